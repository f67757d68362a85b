/*
 * Wraps a dialog that lists Bluetooth LE scan results in a RecyclerView backed by its own manager
 * and adapter. Incoming results are filtered, added to the manager, re-sorted by signal strength
 * and redrawn. A row click travels from the holder through the adapter and the manager to the
 * callback given to setDataManagerCallback, which stores the result and closes the dialog. The
 * dismiss callback receives the milliseconds since the last showDialog. After onDestroy the dialog
 * reference is null, so the show, dismiss and dismiss-callback methods do nothing.
 */
package com.telvobex.slide_rail.bluetooth;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.slide_rail.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class BlueToothResultShowUILogicScreen implements DefaultLifecycleObserver {

    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private View contentView;
    private RecyclerView recyclerView;
    private BlueToothScanResultDataManager manager;
    private BlueToothResultAdapter adapter;
    private ScanResult currentScanResult;
    private static final String TAG = "BlueToothResultShowUILogicScreen";

    private long showTimestamp;
    private long dismissTimestamp;

    public BlueToothResultShowUILogicScreen(Context context) {
        this.context = context;
        // The builder's static type selects the AlertDialog.Builder overload of initDialog, which
        // adds row dividers.
        builder = new AlertDialog.Builder(context, R.style.CustomDialog3);
        initDialog(builder);
    }

    private void initDialog(MaterialAlertDialogBuilder builder) {
        View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.scan_result_list_layout, null);
        alertDialog = builder.setView(dialogView).create();
        recyclerView = dialogView.findViewById(R.id.scanResultListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(builder.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        bindAdapter();
    }

    /**
     * Inflated with no parent because the dialog takes the view through setView.
     */
    private void initDialog(AlertDialog.Builder builder) {
        contentView = LayoutInflater.from(builder.getContext()).inflate(R.layout.scan_result_list_layout, null);
        alertDialog = builder.setView(contentView).create();
        recyclerView = contentView.findViewById(R.id.scanResultListView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(builder.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        bindAdapter();
    }

    /**
     * Each call creates a new manager, so a click listener registered on an earlier manager would
     * no longer be reached.
     */
    private void bindAdapter() {
        manager = new BlueToothScanResultDataManager();
        adapter = new BlueToothResultAdapter(manager);
        recyclerView.setAdapter(adapter);
    }

    public void addScanResultData(ScanResult scanResult) {
        // Results without a device are dropped, since the device's address and name are read next.
        if (scanResult == null || (scanResult != null && scanResult.getDevice() == null)) {   //扫描到的结果是空，或者不满足条件，则不显示
            return;
        }
        // The address becomes the entry's key. The manager returns false for a duplicate device
        // name or when it already holds 10 entries, and then nothing is refreshed.
        if (manager.addScanResultData(new BlueToothScanResultData(scanResult.getDevice().getAddress(), scanResult))) {
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            // Sorting can move the new entry, so the full data-set notification that follows
            // redraws every row.
            manager.sortByRSSI();
            adapter.notifyDataSetChanged();
        }
    }

    public int getSize() {
        // Returns 0 if the manager has not been created.
        return null != manager ? manager.getSize() : 0;
    }

    public void clear() {
        // Notifies the adapter only when something was actually removed.
        if (getSize() > 0) {
            manager.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void showDialog() {
        if (alertDialog != null) {
            alertDialog.show();
            // Recorded only when the dialog exists. The dismiss listener subtracts it to report
            // how long the dialog was shown.
            showTimestamp = System.currentTimeMillis();
        }

    }

    public void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Replaces any listener set earlier, because the manager holds only one. A null callback
     * leaves clicks with no effect.
     */
    public void setDataManagerCallback(OnManagerCallback onManagerCallback) {
        if (null != manager) {
            manager.setOnItemClickChangedListener(new BlueToothScanResultDataManager.OnItemClickChangedListener() {
                @Override
                public void onItemClick(ScanResult scanResult) {
                    if (onManagerCallback != null) {
                        onManagerCallback.onManagerCallback(scanResult);
                        setCurrentScanResult(scanResult);
                        dismissDialog();
                    }
                }
            });
        }
    }

    private void setCurrentScanResult(ScanResult scanResult) {
        this.currentScanResult = scanResult;
    }


    public interface OnManagerCallback {
        void onManagerCallback(ScanResult result);
    }

    /**
     * The manager removes entries whose device name matches and reports each removed index. The
     * list is then re-sorted, and the rows from that index onward are refreshed.
     */
    public void removeScanResultData(ScanResult scanResult) {
        if (manager != null && manager.getSize() > 0) {
            manager.remove(scanResult, new BlueToothScanResultDataManager.OnDataChangedLisenter() {
                @Override
                public void onRemoveData(int position) {
                    adapter.notifyItemRemoved(position);
                    manager.sortByRSSI();
                    adapter.notifyItemRangeChanged(position, getSize());
                }
            });
        }
    }

    /**
     * The listener also fires when a row click dismisses the dialog. If showDialog never ran,
     * showTimestamp is 0 and the reported duration equals the current time in milliseconds.
     */
    public void setOnDismissCallback(OnDismissCallback onDismissCallback) {
        if (alertDialog != null) {
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissCallback != null) {
                        dismissTimestamp = System.currentTimeMillis();
                        onDismissCallback.onDismissCallback(dismissTimestamp - showTimestamp);
                    }
                }
            });
        }
    }


    public interface OnDismissCallback {
        void onDismissCallback(long duration);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * Dismisses the dialog and drops the reference when the observed owner is destroyed.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
