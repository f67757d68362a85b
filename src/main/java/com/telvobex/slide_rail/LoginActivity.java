/*
 * Runs the app's entry screen, from Bluetooth setup through scan, connect and hand-off to a model
 * screen. onCreate wires the singleton manager and both model callback filters to this activity,
 * then the button triggers scan(), which first asks the user to turn Bluetooth on if needed. Scan
 * hits arrive through the manager callback and are shown in a dialog. Tapping one calls connect(),
 * which binds the device to both filters and starts the connection. The model screen opens only
 * when onValidated follows a connect from this screen, and the filters are unhooked in onDestroy.
 */
package com.telvobex.slide_rail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.blesliderail.SlideRailManager;
import com.telvobex.blesliderail.aas01.ISlideRailConnectionCallback;
import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.blesliderail.aas01.device.Joint2Model;
import com.telvobex.blesliderail.aas01.device.Joint3Model;
import com.telvobex.blesliderail.aas02.ISlideRailConnection2Callback;
import com.telvobex.blesliderail.common.ISlideRailManagerCallback;
import com.telvobex.blesliderail.common.ProductType;
import com.telvobex.slide_rail.aas01.AAS01Activity;
import com.telvobex.slide_rail.aas01.SliderRailCallbackFilter;
import com.telvobex.slide_rail.aas01.ui.CurrentDevice;
import com.telvobex.slide_rail.aas02.AAS02Activity;
import com.telvobex.slide_rail.aas02.AAS02TestActivity;
import com.telvobex.slide_rail.aas02.SliderRail2CallbackFilter;
import com.telvobex.slide_rail.bluetooth.BlueToothResultShowUILogicScreen;
import com.telvobex.slide_rail.databinding.ActivityLoginBinding;

import java.util.Collection;
import java.util.List;

/**
 * The launcher: the connect button scans for rails and connects to the one tapped; once the link is
 * validated the rail's model screen opens with the device in its intent.
 */
public class LoginActivity extends AppCompatActivity implements ISlideRailManagerCallback,
        ISlideRailConnectionCallback, ISlideRailConnection2Callback {

    private ActivityLoginBinding binding;
    private BlueToothResultShowUILogicScreen scanScreen;
    private ActivityResultLauncher<Intent> openBluetooth;
    /** Set by a connect from the scan list: only that link's validation opens the model's screen. */
    private boolean connecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The rail's model is unknown until validation, so this activity listens through both the
        // AAS01 and AAS02 filters.
        SlideRailManager manager = SlideRailManager.getInstance();
        manager.init(this);
        manager.setManagerCallback(this);
        manager.requestPermission(this);
        SliderRailCallbackFilter.getInstance().registerConnectionCallback(this);
        SliderRail2CallbackFilter.INSTANCE.registerConnectionCallback(this);

        scanScreen = new BlueToothResultShowUILogicScreen(this);
        getLifecycle().addObserver(scanScreen);
        // A tap in the scan list goes straight to connect with that result.
        scanScreen.setDataManagerCallback(this::connect);
        // Closing the dialog stops scanning, so scanning does not outlive the list that shows it.
        scanScreen.setOnDismissCallback(duration -> SlideRailManager.getInstance().stopScan());
        // The AndroidX launcher must be registered during onCreate. Only RESULT_OK from the
        // enable-Bluetooth prompt retries the scan; a refusal leaves the screen idle.
        openBluetooth = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        scan();
                    }
                });

        binding.butConnection.setOnClickListener(v -> scan());
        binding.testBtn.setOnClickListener(v -> startActivity(new Intent(this, AAS02TestActivity.class)));
    }

    private void scan() {
        // openBluetooth() returning false means the adapter is off; the scan restarts from the
        // launcher result.
        if (!SlideRailManager.getInstance().openBluetooth()) {
            openBluetooth.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        // Old results are cleared so the list holds only this scan's devices.
        scanScreen.clear();
        scanScreen.showDialog();
        SlideRailManager.getInstance().scanDevice();
    }

    private void connect(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // Scanning stops before the connection attempt begins.
        SlideRailManager.getInstance().stopScan();
        // The flag and both filter bindings are set before tryConnection, so a validation arriving
        // for this device is recognised.
        connecting = true;
        CurrentDevice.getInstance().setCurrentDevice(device);
        SliderRailCallbackFilter.getInstance().bindDevice(device);
        SliderRail2CallbackFilter.INSTANCE.bindDevice(device);
        SlideRailManager.getInstance().tryConnection(device);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the filters from calling back into this activity once it is gone.
        SliderRailCallbackFilter.getInstance().unregisterConnectionCallback(this);
        SliderRail2CallbackFilter.INSTANCE.unregisterConnectionCallback(this);
        super.onDestroy();
    }

    @Override
    public void onDeviceFound(ScanResult device) {
        // The dialog is UI, so each hit is posted to the main thread.
        runOnUiThread(() -> scanScreen.addScanResultData(device));
    }

    @Override
    public void onDevicesFound(Collection<ScanResult> list) {
        for (ScanResult result : list) {
            onDeviceFound(result);
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedList) {
    }

    @Override
    public void onValidated() {
        runOnUiThread(() -> {
            // The flag is read and cleared on the main thread, so one connect opens at most one
            // model screen; later validations without a new tap are ignored.
            if (!connecting) {
                return;
            }
            connecting = false;
            // Any type other than AAS02 opens the AAS01 screen.
            Class<?> screen = SlideRailManager.getInstance().getProductType() == ProductType.AAS02
                    ? AAS02Activity.class : AAS01Activity.class;
            Intent intent = new Intent(this, screen);
            // The chosen device travels in the intent, so the model screen knows which rail to
            // drive.
            CurrentDevice.getInstance().putCurrentDeviceToIntent(intent);
            startActivity(intent);
        });
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onDisconnecting() {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onJoint1ModelRefreshed(Joint1Model joint1Model) {
    }

    @Override
    public void onJoint2ModelRefreshed(Joint2Model joint2Model) {
    }

    @Override
    public void onJoint3ModelRefreshed(Joint3Model joint3Model) {
    }

    @Override
    public void onReceivedUpgradeRequest(int code) {
    }

    @Override
    public void onRssiChanged(int rssi) {
    }
}
