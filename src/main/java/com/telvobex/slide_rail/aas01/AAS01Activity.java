/*
 * Drives one connected slide rail from a single screen. It receives connection, signal, joint and
 * upgrade events through SliderRailCallbackFilter and syncs with the device shortly after start.
 * It offers a guided reconnect when the link drops, and runs a two-stage firmware upgrade. In the
 * first stage, slideRailUpgrade reads the device's firmware and hardware versions, fetches the
 * firmware descriptor, and lets createCheckDialog decide whether to offer the upgrade; confirming
 * tells the device to enter upgrade mode. In the second stage, the device's later
 * onReceivedUpgradeRequest fetches the descriptor again and streams the upload with a progress
 * dialog. hardwareVersion, the two upgrade flags and compositeDisposable tie these steps together,
 * and onDestroy disposes every subscription.
 */
package com.telvobex.slide_rail.aas01;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.alog.ALog;
import com.telvobex.blesliderail.SlideRailManager;
import com.telvobex.blesliderail.aas01.ISlideRailConnectionCallback;
import com.telvobex.blesliderail.aas01.connection.ISyncCallback;
import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.blesliderail.aas01.device.Joint2Model;
import com.telvobex.blesliderail.aas01.device.Joint3Model;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;
import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas01.ui.CurrentDevice;
import com.telvobex.slide_rail.aas01.ui.CustomPopupAdapter;
import com.telvobex.slide_rail.aas01.ui.CustomPopupData;
import com.telvobex.slide_rail.aas01.ui.DialogUtils;
import com.telvobex.slide_rail.aas01.ui.FirmwareVersionUtils;
import com.telvobex.slide_rail.aas01.ui.HorizontalProgressDialog;
import com.telvobex.slide_rail.aas01.ui.MainUIDataManager;
import com.telvobex.slide_rail.aas01.ui.MainUIViewModel;
import com.telvobex.slide_rail.aas01.ui.OnAutoSuggestUpdataCallback;
import com.telvobex.slide_rail.aas01.ui.StatusBarModel;
import com.telvobex.slide_rail.databinding.ActivityMainAas01Binding;
import com.telvobex.slide_rail.network.UpgradeHelper;
import com.telvobex.slide_rail.tools.AToast;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as a connection callback in onCreate and unregistered in onDestroy. It also handles
 * key events from DialogUtils dialogs, so Back on a dialog leaves the screen the same way Back on
 * the activity does.
 */
public class AAS01Activity extends AppCompatActivity implements ISlideRailConnectionCallback, DialogUtils.OnDialogKeyCallback {

    private static final String TAG = "MainActivity";

    private ActivityMainAas01Binding binding;
    private Handler mainHandler;

    private MainUIViewModel mainUIViewModel;
    /**
     * Guards onReceivedUpgradeRequest so that a second request arriving while an upload flow is
     * active is ignored.
     */
    private boolean isUpgrading = false;

    /**
     * Set when the user confirms an upgrade in the check dialog. onValidated reads and clears it
     * once, so only the first validation after that confirmation shows the waiting toast.
     */
    private final AtomicBoolean isUpgradingReconnect = new AtomicBoolean(false);

    HorizontalProgressDialog dialog;
    /**
     * Shown after the user confirms an upgrade, and replaced by the progress dialog when the
     * device's upgrade request arrives. onDestroy also dismisses it.
     */
    private HorizontalProgressDialog mWaitingReconnectDialog;
    private byte[] buf;
    /**
     * Filled from the device's version reply in slideRailUpgrade, or from the device name when it
     * is still 0 at upload time. It is passed both to the descriptor download and to the firmware
     * upload.
     */
    private int hardwareVersion; // 硬件版本号
    /**
     * Shared singleton holding the battery percent, mode flags and firmware version.
     * createCheckDialog and slideRailUpgrade read it to gate the upgrade.
     */
    private MainUIDataManager dataManager;
    /**
     * A new popup is built on every press of the more button; onKeyDown and onDestroy dismiss the
     * current one and drop the reference.
     */
    private ListPopupWindow listPopupWindow;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private StatusBarModel statusBarModel;

    /**
     * Name of the Bluetooth device from the launching intent, used only to infer a hardware
     * version when none was read from the device.
     */
    private String deviceName;
    private DialogUtils dialogUtils;

    /**
     * Marks the disconnect as user-initiated before calling disconnect, so the resulting
     * onDisconnected closes the screen instead of offering a reconnect.
     */
    @Override
    public void onKeyCallback(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() >= 0) {
            mainUIViewModel.isActiveDisConnected = true;
            SlideRailManager.getInstance().disconnect();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set as content before findViewById can locate the status bar further
        // down.
        binding = ActivityMainAas01Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mainUIViewModel = new MainUIViewModel(this);
        // Lets the view model start the same firmware check flow that the menu's upgrade item
        // starts.
        mainUIViewModel.setAutoSuggestUpdataCallback(this::slideRailUpgrade);
        dialogUtils = new DialogUtils();
        dialogUtils.setOnDialogKeyCallback(this);


        mainUIViewModel.initDialogUtils(dialogUtils);
        dataManager = MainUIDataManager.getInstance();

        statusBarModel = new StatusBarModel(findViewById(R.id.statusBar));
        // Registered before the delayed sync is scheduled, so that refresh and RSSI events from
        // the sync reach this activity.
        SliderRailCallbackFilter.getInstance().registerConnectionCallback(this);
        mainUIViewModel.setViewModelItemClickListener(this, SlideRailManager.getInstance());
        binding.moreBtn.setOnClickListener(this::createMoreOptionsMenu);
        ALog.initialize(this);
        ALog.enableLogcat(true);
        // The sync waiting dialog stays up until the sync callback reports either finish or error.
        dialogUtils.showSyncWaitingDialog(AAS01Activity.this);
        mainHandler = new Handler(Looper.getMainLooper());
        // The sync request is posted to the main looper 1500 ms after creation rather than issued
        // immediately.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SlideRailManager.getInstance().syncWithDevice(new ISyncCallback() {
                    @Override
                    public void onSyncFinish() {
                        if (null != dialogUtils) {
                            dialogUtils.dismissSyncWaitingDialog();
                        }
                        // The heartbeat is enabled only after a successful sync; on error just the
                        // waiting dialog closes and no heartbeat starts.
                        SlideRailManager.getInstance().enableHeartbeat();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (null != dialogUtils) {
                            dialogUtils.dismissSyncWaitingDialog();
                        }
                    }
                });
            }
        }, 1500);


        // The device has to be read from the intent before getDevice is called on the next line.
        CurrentDevice.getInstance().readDeviceByIntent(getIntent());
        deviceName = CurrentDevice.getInstance().getDevice().getName();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SliderRailCallbackFilter.getInstance().unregisterConnectionCallback(this);
        if (null != reconnectDialog) {
            reconnectDialog.dismiss();
        }
        if (null != mWaitingReconnectDialog) {
            mWaitingReconnectDialog.dismiss();
        }
        if (null != dialogUtils) {
            dialogUtils.destroyDialog();
        }
        if (null != listPopupWindow) {
            listPopupWindow.dismiss();
            listPopupWindow = null;
        }
        // Only this activity's reference is cleared; the singleton behind
        // MainUIDataManager.getInstance keeps its state.
        if (dataManager != null) {
            dataManager = null;
        }
        // Disposing cancels a firmware check, descriptor download or upload still in flight; an
        // upload's progress dialog closes with it.
        compositeDisposable.dispose();
    }


    /**
     * Invoked by the Next button of the check dialogs to start the device-side upgrade.
     */
    public interface OnUpdateCallback {
        void notifyUpgrade();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the default back handling does not run on top of the
        // explicit disconnect and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != listPopupWindow) {
                listPopupWindow.dismiss();
                listPopupWindow = null;
            }
            mainUIViewModel.isActiveDisConnected = true;
            SlideRailManager.getInstance().disconnect();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConnected() {
        Log.v(TAG, "onConnected");
    }

    @Override
    public void onValidated() {
        Log.i(TAG, "onValidated");
        // Only the first validation after an upgrade confirmation shows the toast, because the
        // flag is cleared right after showing it.
        if (isUpgradingReconnect.get()) {
            runOnUiThread(() -> AToast.show(this, getString(R.string.等待设备), Toast.LENGTH_SHORT));
            isUpgradingReconnect.set(false);
        }
    }

    @Override
    public void onDisconnecting() {
        Log.v(TAG, "onDisconnecting");
    }

    AlertDialog reconnectDialog;

    @Override
    public void onDisconnected() {
        // Disconnect callbacks are handled on the UI thread because each branch either finishes
        // the activity or shows a dialog.
        runOnUiThread(() -> {
            // A disconnect the user asked for (Back, or the dialog key callback) closes the screen
            // and resets the flag, so a later unexpected drop shows the dialog again.
            if (mainUIViewModel.isActiveDisConnected()) {
                finish();
                mainUIViewModel.isActiveDisConnected = false;
                return;
            }
            if (null != dialogUtils) {
                dialogUtils.showDisConnectDialog(this, new DialogUtils.OnClickCallback() {
                    @Override
                    public void onConfirmed() {
                        BluetoothDevice device = CurrentDevice.getInstance().getDevice();
                        if (null != device) {
                            dialogUtils.showWaitingDialog(AAS01Activity.this, getString(R.string.正在重连中));
                            SliderRailCallbackFilter.getInstance().bindDevice(device);
                            SlideRailManager.getInstance().tryConnection(device);
                            SlideRailManager.getInstance().registerConnectionCallback(new ISlideRailConnectionCallback() {
                                @Override
                                public void onRssiChanged(int rssi) {
                                }

                                @Override
                                public void onConnected() {
                                    // On success, after 200 ms the retry count is reset and both
                                    // the disconnect and waiting dialogs close.
                                    mainHandler.postDelayed(() -> {
                                        CurrentDevice.resetTryCount();
                                        dialogUtils.dismissDisConnectDialog();
                                        dialogUtils.dismissWaitingDialog();
                                        SlideRailManager.getInstance().unregisterConnectionCallback(this);
                                    }, 200);
                                }

                                @Override
                                public void onDisconnected() {
                                    // Each failed attempt disconnects and increments the retry
                                    // count. Once getReConnectedCount exceeds 1 the screen
                                    // finishes; otherwise only a toast is shown and the disconnect
                                    // dialog stays up.
                                    mainHandler.postDelayed(() -> {
                                        SlideRailManager.getInstance().disconnect();
                                        CurrentDevice.increaseTryCount();
                                        if (CurrentDevice.getReConnectedCount() > 1) {
                                            AToast.show(AAS01Activity.this, getString(R.string.第二次重连失败), Toast.LENGTH_SHORT);
                                            dialogUtils.dismissCalibrationDialog();
                                            finish();
                                        } else {
                                            AToast.show(AAS01Activity.this, getString(R.string.第一次重连失败), Toast.LENGTH_SHORT);
                                        }
                                        dialogUtils.dismissWaitingDialog();
                                        SlideRailManager.getInstance().unregisterConnectionCallback(this);
                                    }, 200);
                                }

                                @Override
                                public void onDisconnecting() {
                                }

                                @Override
                                public void onValidated() {
                                }

                                @Override
                                public void onJoint1ModelRefreshed(@NonNull Joint1Model joint1Model) {
                                }

                                @Override
                                public void onJoint2ModelRefreshed(@NonNull Joint2Model joint2Model) {
                                }

                                @Override
                                public void onJoint3ModelRefreshed(@NonNull Joint3Model joint3Model) {
                                }

                                @Override
                                public void onError(int code, String msg) {

                                }

                                @Override
                                public void onReceivedUpgradeRequest(int versionCode) {
                                }
                            });
                        } else {
                            // With no stored device there is nothing to reconnect to, so
                            // confirming closes the screen.
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onClose() {
                        // Closing releases the connection completely, not just the link, before
                        // the dialogs are dismissed and the screen finishes.
                        SlideRailManager.getInstance().disconnect();
                        SlideRailManager.getInstance().releaseConnection();
                        dialogUtils.dismissCalibrationDialog();
                        dialogUtils.dismissWaitingDialog();
                        finish();
                    }
                });
            }
        });
    }


    @Override
    public void onRssiChanged(int rssi) {
        // Signal strength updates are posted to the UI thread because the status bar shows them.
        runOnUiThread(() -> {
            if (statusBarModel != null) {
                statusBarModel.showSSid(rssi);
            }
        });
    }

    @Override
    public void onJoint1ModelRefreshed(@NonNull Joint1Model joint1Model) {
        runOnUiThread(() -> {
            if (statusBarModel != null) {
                // The battery percent is both shown and stored in dataManager, where
                // createCheckDialog reads it for its low-battery gate.
                statusBarModel.showBattery(joint1Model.getPowerPercent());
            }

            if (dataManager != null) {
                dataManager.setPowerPercent(joint1Model.getPowerPercent());
            }

            // Updates the main controls from the same joint 1 model.
            mainUIViewModel.notifyUpdateUI(joint1Model);
        });

    }

    @Override
    public void onJoint2ModelRefreshed(@NonNull Joint2Model joint2Model) {

    }

    @Override
    public void onJoint3ModelRefreshed(@NonNull Joint3Model joint3Model) {

    }

    @Override
    public void onError(int code, String msg) {
        // Any error reported on the connection triggers a fresh RSSI request.
        SlideRailManager.getInstance().requestDeviceRssi();
    }

    // 固件升级参考
    @Override
    public void onReceivedUpgradeRequest(int versionCode) {
        // Arrives once the device has entered upgrade mode, after notifyDeviceUpgrade in
        // slideRailUpgrade. The versionCode is forwarded to the upload.
        Log.v(TAG, "receive update request");
        // Only one upgrade flow runs at a time. The flag is cleared again when the descriptor
        // download fails or the upload stream errors or completes.
        if (!isUpgrading) {
            isUpgrading = true;
            // 进度条UI展示
            runOnUiThread(() -> {
                // The waiting dialog from the confirmation step gives way to the progress dialog
                // built below.
                if (mWaitingReconnectDialog != null) {
                    mWaitingReconnectDialog.dismiss();
                }
                // This local dialog is created now but shown only when the upload reports status
                // 1.
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setTitle("Upgrading...");
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setCancelable(false);
                dialog.setMax(100);
                // When slideRailUpgrade did not run first, the version is still 0 and is inferred
                // from the device name instead.
                if (hardwareVersion == 0) {
                    hardwareVersion = getHardwareVersionByDeviceName(this.deviceName, hardwareVersion);
                }
                Log.i(TAG, "this.hardwareVersion = " + hardwareVersion + "\n this.deviceName = " + deviceName);
                // The firmware descriptor is fetched for AAS01, the known hardware version and
                // JointNumber.ROW. If the bean carries an exception, it is reported as a network
                // error and the dialog closes. Each step's own handler takes an error, which then
                // ends the stream (onErrorComplete) instead of reaching RxJava's global handler.
                compositeDisposable.add(UpgradeHelper.INSTANCE.downloadJson(PtypeEnum.aas01, hardwareVersion, JointNumber.ROW)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(firmwareJsonBean -> {
                            if (null != firmwareJsonBean.getException()) {
                                Toast.makeText(AAS01Activity.this, getString(R.string.网络异常), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                isUpgrading = false;
                                return;
                            }

                            // The upload takes the server descriptor's file name and MD5 together
                            // with the device's request code and the hardware version.
                            compositeDisposable.add(SlideRailManager.getInstance().uploadFirmwareFile_AAS02(versionCode, PtypeEnum.aas01, hardwareVersion, firmwareJsonBean.getFirmwareName(), firmwareJsonBean.getMD5())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(uploaded -> runOnUiThread(() -> {
                                        // Upload status codes: 0 means preparing (logged only), 1
                                        // means started (shows the dialog), 2 means progress
                                        // (updates the bar), and 3 means uploaded and the device
                                        // is upgrading (logged only).
                                        switch (uploaded.getStatus()) {
                                            case 0:
                                                ALog.d(TAG, "Preparing upgrade...");
                                                break;
                                            case 1:
                                                ALog.d(TAG, "Start upgrade...");
                                                dialog.show();
                                                break;
                                            case 2:
                                                // Max and progress use raw counts. The percentage
                                                // text multiplies as a long, so large counts times
                                                // 100 cannot overflow int: 512 of 2048 gives 51200 /
                                                // 2048 = 25, shown as "Progress: 25%".
                                                dialog.setMax(uploaded.getTotalCount());
                                                dialog.setProgress(uploaded.getUploadedCount());
                                                dialog.setMessage("Progress: "
                                                        + (uploaded.getUploadedCount() * 100L / uploaded.getTotalCount())
                                                        + "%");
                                                break;
                                            case 3:
                                                ALog.d(TAG, "Upload success, start upgrade...");
                                                break;
                                            default:
                                                break;
                                        }
                                    }))
                                    .doOnError(throwable -> {
                                        ALog.e(TAG, "target device-$versionCode upgrade failed. ${throwable.message}");
                                        // The failure message is set on the dialog just before it
                                        // is dismissed; the flag reset lets the next request start
                                        // a new flow.
                                        dialog.setMessage(getString(R.string.升级失败及原因) + throwable.getMessage());
                                        dialog.dismiss();
                                        isUpgrading = false;
                                    })
                                    .doOnComplete(() -> {
                                        Log.d(TAG, "target device-$versionCode upgrade success.");
                                        dialog.dismiss();
                                        isUpgrading = false;
                                    }).doOnDispose(dialog::dismiss).onErrorComplete().subscribe());
                        })
                        .doOnError(throwable -> {
                            // A failed descriptor download shows the throwable's message as a
                            // toast and re-arms the upgrade guard.
                            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            ALog.d(TAG, "onReceivedUpgradeRequest: ${error.message}");
                            dialog.dismiss();
                            isUpgrading = false;
                        }).onErrorComplete().subscribe());
            });
        }
    }

    private void createMoreOptionsMenu(View view) {
        // Item positions follow the list order below: 0 shares a log, 1 starts the firmware check,
        // and 2 shows the app version.
        listPopupWindow = new ListPopupWindow(this);
        List<CustomPopupData> customPopupData = new ArrayList<>();
        customPopupData.add(new CustomPopupData(R.mipmap.log_iocn, R.string.log));
        customPopupData.add(new CustomPopupData(R.mipmap.update_icon, R.string.固件升级));
        customPopupData.add(new CustomPopupData(R.mipmap.app_version_icon, R.string.APP版本));
        CustomPopupAdapter adapter = new CustomPopupAdapter(customPopupData);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        // The width is in pixels, and the height wraps the three rows.
        listPopupWindow.setWidth(550); // 设置 PopupWindow 的宽度
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable drawable = getDrawable(R.drawable.popupwindow_bg);
        listPopupWindow.setBackgroundDrawable(drawable); // 设置背景
        listPopupWindow.setOnItemClickListener((parent, view1, position, id) -> {
            switch (position) {
                case 0:
                    // 检查WRITE_EXTERNAL_STORAGE权限
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 申请权限
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 100);
                    } else {
                        List<File> fileList = ALog.logfileList(this);
                        if (fileList.isEmpty()) {
                            AToast.show(this, getString(R.string.暂无日志), Toast.LENGTH_SHORT);
                        } else {
                            // Shares the last file in the list returned by ALog.logfileList.
                            ALog.shareLog(this, fileList.get(fileList.size() - 1));
                        }
                    }
                    break;
                case 1:
                    slideRailUpgrade();
                    break;
                case 2:
                    showAPPVersion();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + view1.toString());
            }
            // Every handled item closes the popup after its action.
            listPopupWindow.dismiss();
        });
        listPopupWindow.show();
        // The list view is only reachable once the popup is showing, so the divider is set after
        // show.
        if (listPopupWindow.isShowing()) {
            ListView listView = listPopupWindow.getListView();
            listView.setDivider(getDrawable(R.drawable.divider2));
        }
    }

    private void showUserManual() {
        // Starts WebActivity with a plain intent and no extras.
        startActivity(new Intent(this, WebActivity.class));
    }

    private void aboutUS() {
        // Starts WebActivity with a plain intent, identical to showUserManual.
        startActivity(new Intent(this, WebActivity.class));
    }

    private void showAPPVersion() {
        dialogUtils.showAPPVersionDialog(AAS01Activity.this);
    }

    /**
     * Public so that the view model's auto-suggest callback can call it too. A running AB or
     * time-lapse movement is asked to stop before the check, and the whole chain is added to
     * compositeDisposable so that onDestroy cancels it.
     */
    public void slideRailUpgrade() {
        if (dataManager.isAB_Mode() || dataManager.isInTimeLapseMode()) {
            SlideRailManager.getInstance().tryStopCurrentMovement();
            AToast.show(this, getString(R.string.停止当前运动), Toast.LENGTH_SHORT);
        }
        Disposable disposable = SlideRailManager.getInstance().singleCheckFirmWareAndHardWare()
                .flatMap(firmwareAndHardwareRoot -> {
                    hardwareVersion = Integer.parseInt(firmwareAndHardwareRoot.second);
                    return UpgradeHelper.INSTANCE.downloadJson(PtypeEnum.aas01, hardwareVersion, JointNumber.ROW)
                            .flatMap(firmwareJsonBean -> {
                                Log.i("http", "json: " + hardwareVersion);
                                // A descriptor without a file name, or with server version 0, is
                                // turned into an error, so the check dialog never opens with an
                                // unusable descriptor.
                                if (firmwareJsonBean.getFirmwareName() == null
                                        || firmwareJsonBean.getServerVersion() == 0) {
                                    return Single.error(new IllegalStateException(getString(R.string.error_network_or_firmware)));
                                } else {
                                    return Single.just(new Pair<>(firmwareAndHardwareRoot, firmwareJsonBean));
                                }
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataPair -> {
                    dialogUtils.dismissWaitingDialog();
                    // A descriptor that carries an exception shows that exception's msg and stops
                    // before any dialog.
                    if (null != dataPair.second.getException()) {
                        Toast.makeText(this, dataPair.second.getException().msg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The device's firmware version is stored in dataManager before the dialog
                    // opens.
                    dataManager.setFirmWareVersion(dataPair.first.first);
                    hardwareVersion = Integer.parseInt(dataPair.first.second); //硬件
                    // 是否需要升级及升级选择
                    createCheckDialog(dataPair.first.first, dataPair.second.getServerVersion(), dataPair.second.getFirmwareDescCN(), dataPair.second.getFirmwareDescEN(), dataManager, () -> {
                        isUpgradingReconnect.set(true);
                        SliderRailCallbackFilter.getInstance().notifyUpgradingReconnect();
                        SlideRailManager.getInstance().notifyDeviceUpgrade();
                        mWaitingReconnectDialog = HorizontalProgressDialog.show(AAS01Activity.this, R.style.CustomDialog, null, getString(R.string.等待设备), true, false);
                    });
                }, e -> {
                    //  这里有可能捕获主动抛出的异常
                    dialogUtils.dismissWaitingDialog();
                    // Both network errors and the IllegalStateException raised above land here as
                    // a toast with their message.
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                });
        compositeDisposable.add(disposable);
    }

    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100 from the log menu item is handled, and only the first result (write
        // storage) is checked before logging is reinitialized.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ALog.initialize(this);
                ALog.enableLogcat(true);
            }
        }
    }



    // 是否升级对话框弹出
    private void createCheckDialog(String firmVersion, int newVersion, String cnDesc, String enDesc, MainUIDataManager dataManager, OnUpdateCallback onUpdateCallback) {

        // With no firmware version from the device, no dialog appears at all.
        if (firmVersion == null || firmVersion.isEmpty()) return;
        // Versions are integers split by FirmwareVersionUtils. Only the major and minor parts are
        // compared, major first: a newer major wins outright, and otherwise the minor parts decide
        // only when the majors are equal.
        int versionCode = Integer.parseInt(firmVersion);
        int newMajorVersion, newMinorVersion, currentMajorVersion;
        newMajorVersion = FirmwareVersionUtils.getMajorVersion(newVersion);
        newMinorVersion = FirmwareVersionUtils.getMinorVersion(newVersion);

        currentMajorVersion = FirmwareVersionUtils.getMajorVersion(versionCode);

        int currentMinorVersion = FirmwareVersionUtils.getMinorVersion(versionCode);

        if (newMajorVersion > currentMajorVersion || (newMajorVersion == currentMajorVersion && newMinorVersion > currentMinorVersion)) {
            // The low-battery notice blocks the upgrade only on battery power: at 20% the notice
            // shows and nothing else happens, while at 21%, or on DC power at any level, the
            // upgrade dialog opens.
            if (!statusBarModel.isIsDCPower() && dataManager.getPowerPercent() <= 20) {
                // 更新提示不建议升级
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout2, null);
                AlertDialog dialog2 = new AlertDialog.Builder(this, R.style.CustomDialog).setView(dialogView).setCancelable(false).create();
                dialog2.show();
                TextView textViewTitle = dialogView.findViewById(R.id.text_title2);
                ImageView textViewTitleIcon = dialogView.findViewById(R.id.text_title_icon);
                // Clears the title icon of the shared layout for this notice.
                textViewTitleIcon.setImageResource(0);
                TextView textView = dialogView.findViewById(R.id.textMsg);
                Button button = dialogView.findViewById(R.id.confirm_button2);

                textViewTitle.setText(R.string.温馨提示);
                textView.setText(R.string.电量小于阈值升级提示);
                button.setText(R.string.我知道了);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                return;
            }
        } else {
            // When the server version is not newer, an informational dialog shows both versions
            // and offers no upgrade.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout2, null);
            AlertDialog dialog1 = new AlertDialog.Builder(this, R.style.CustomDialog).setView(dialogView).setCancelable(false).create();
            dialog1.show();
            TextView dialogTitle = dialogView.findViewById(R.id.text_title2);
            TextView textView = dialogView.findViewById(R.id.textMsg);
            Button button = dialogView.findViewById(R.id.confirm_button2);
            dialogTitle.setText(R.string.版本检测);
            textView.setText(String.format("%s:%s", getString(R.string.当前固件版本), FirmwareVersionUtils.convertToVersionString(versionCode))
                    + "\n" + String.format("%s:%s", getString(R.string.最新固件版本), FirmwareVersionUtils.convertToVersionString(newVersion))
                    + "\n\n" + getString(R.string.已经是最新版));
            button.setText(R.string.我知道了);
            button.setOnClickListener(v -> {
                // The dialog closes only when a callback was passed; slideRailUpgrade always
                // passes one.
                if (null != onUpdateCallback) {
                    dialog1.dismiss();
                }
            });
            return;
        }

        // 自定义布局的视图
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout3, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).setView(dialogView).setCancelable(false).create();
        dialog.show();

        TextView dialogTitle = dialogView.findViewById(R.id.text_title3);
        TextView textView = dialogView.findViewById(R.id.textMsg);
        Button button = dialogView.findViewById(R.id.confirm_button);
        dialogTitle.setText(R.string.版本检测);
        // Only a language code ending in "zh" gets the Chinese description; every other language
        // gets the English one.
        String locale = getResources().getConfiguration().locale.getLanguage();
        String msg = String.format("%s:%s\n%s:%s", getString(R.string.当前固件版本), FirmwareVersionUtils.convertToVersionString(versionCode)
                , getString(R.string.最新固件版本), FirmwareVersionUtils.convertToVersionString(newVersion));
        if (!locale.endsWith("zh")) {
            textView.setText(String.format("%s\n%s", msg, enDesc));
        } else {
            textView.setText(String.format("%s\n%s", msg, cnDesc));
        }
        button.setText(R.string.下一步);
        button.setOnClickListener(v -> {
            if (null != onUpdateCallback) {
                // Starts the device-side upgrade and then closes the dialog.
                onUpdateCallback.notifyUpgrade();
                dialog.dismiss();
            }
        });
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        cancelButton.setText(android.R.string.cancel);
        // 点击cancel按钮关闭对话框
        cancelButton.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Uses the same major/minor comparison and battery gate as createCheckDialog, but returns
     * silently unless an upgrade is both newer and allowed. For non-Chinese languages it
     * lowercases the version strings, and it shows no description text.
     */
    private void createSuggestUpdateDialog(String firmVersion, int newVersion, String cnDesc, String enDesc, MainUIDataManager dataManager, OnUpdateCallback onUpdateCallback) {

        if (firmVersion == null || firmVersion.equals("")) return;
        int versionCode = Integer.parseInt(firmVersion);
        int newMajorVersion, newMinorVersion, currentMajorVersion;
        newMajorVersion = FirmwareVersionUtils.getMajorVersion(newVersion);
        newMinorVersion = FirmwareVersionUtils.getMinorVersion(newVersion);

        currentMajorVersion = FirmwareVersionUtils.getMajorVersion(versionCode);

        int currentMinorVersion = FirmwareVersionUtils.getMinorVersion(versionCode);


        if (newMajorVersion > currentMajorVersion || (newMajorVersion == currentMajorVersion && newMinorVersion > currentMinorVersion)) {
            if (!statusBarModel.isIsDCPower() && dataManager.getPowerPercent() <= 20) {
                // 更新提示不建议升级
                return;
            }
        } else {
            return;
        }

        // 自定义布局的视图
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout3, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        dialog.show();

        TextView dialogTitle = dialogView.findViewById(R.id.text_title3);
        TextView textView = dialogView.findViewById(R.id.textMsg);

        Button button = dialogView.findViewById(R.id.confirm_button);
        dialogTitle.setText(R.string.检测到新的固件版本);
        String locale = getResources().getConfiguration().locale.getLanguage();
        if (!locale.endsWith("zh")) {
            textView.setText(String.format("%s:%s\n%s:%s"
                    , getString(R.string.当前固件版本), FirmwareVersionUtils.convertToVersionString(versionCode).toLowerCase()
                    , getString(R.string.最新固件版本), FirmwareVersionUtils.convertToVersionString(newVersion).toLowerCase()));
        } else {
            textView.setText(String.format("%s:%s\n%s:%s"
                    , getString(R.string.当前固件版本), FirmwareVersionUtils.convertToVersionString(versionCode)
                    , getString(R.string.最新固件版本), FirmwareVersionUtils.convertToVersionString(newVersion)));
        }
        button.setText(R.string.下一步);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onUpdateCallback) {
                    onUpdateCallback.notifyUpgrade();
                    dialog.dismiss();
                }
            }
        });

        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        cancelButton.setText(android.R.string.cancel);
        // 点击cancel按钮关闭对话框
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mainUIViewModel != null) {
            // Time-lapse settings are saved each time the screen pauses, so they survive the
            // activity being closed.
            mainUIViewModel.saveTimeLapseParams();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 根据蓝牙设备名称推断硬件版本
     *
     * @param deviceName          蓝牙设备名称
     * @param curHardwareVersion  当前硬件版本
     * @return 硬件版本
     */
    private int getHardwareVersionByDeviceName(String deviceName, int curHardwareVersion) {
        // A version of 2 or more is returned unchanged. Otherwise the name is matched
        // case-insensitively, with "slider2" checked before "slider" because any name containing
        // the first also contains the second: "Slider2-A" gives 3 and "Slider-A" gives 2. The
        // match writes the hardwareVersion field and the field is returned, so a name matching
        // neither keeps the field's current value.
        deviceName = deviceName.toLowerCase(Locale.US);
        if (curHardwareVersion >= 2) {
            return curHardwareVersion;
        } else {
            if (deviceName.contains("slider2")) {
                hardwareVersion = 3;
            } else if (deviceName.contains("slider")) {
                hardwareVersion = 2;
            }
        }
        return hardwareVersion;
    }

}
