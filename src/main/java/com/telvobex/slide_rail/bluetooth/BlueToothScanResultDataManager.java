/*
 * Keeps up to 10 scan entries in an ArrayList, unique by device name. It sorts them by signal
 * strength on request and routes a clicked position to a single listener. The adapter reads
 * through getSize and getDataByPosition, while the dialog screen adds, removes, sorts and
 * registers the click listener.
 */
package com.telvobex.slide_rail.bluetooth;

import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlueToothScanResultDataManager {

    private List<BlueToothScanResultData> blueToothScanResultDatas;
    private static final String TAG = "BlueToothScanResultDataManager";

    public BlueToothScanResultDataManager() {
        initData();
    }

    private void initData() {
        blueToothScanResultDatas = new ArrayList<>();
    }

    public boolean addScanResultData(BlueToothScanResultData scanResultData) {
        // Capacity is 10 entries. A full list returns false without comparing names.
        if (blueToothScanResultDatas == null || blueToothScanResultDatas.size() >= 10) {
            return false;
        }
        if (blueToothScanResultDatas.size() > 0) {
            boolean isDataExist = false;  //标记，数据源中是否存在该设备
            // Duplicates are judged by device name, not address. Stored entries with a null name
            // never match, so unnamed devices are all added until the cap is reached. The incoming
            // entry's device must be non-null, which the caller checks.
            for (int i = 0; i < blueToothScanResultDatas.size(); i++) {
                BlueToothScanResultData data = blueToothScanResultDatas.get(i);
                if (data.getScanResult() != null && data.getScanResult().getDevice() != null && data.getScanResult().getDevice().getName() != null &&
                        data.getScanResult().getDevice().getName().equals(scanResultData.getScanResult().getDevice().getName())) {
                    isDataExist = true;
                }
            }
            if (!isDataExist) {
                blueToothScanResultDatas.add(scanResultData);
            } else {
                return false;
            }
        } else {
            blueToothScanResultDatas.add(scanResultData);
        }
        return true;
    }

    /**
     * Every entry whose address matches is updated, not only the first.
     */
    public void updateConnectStateByAddress(String address, int connectState) {
        if (blueToothScanResultDatas != null && blueToothScanResultDatas.size() > 0) {
            for (BlueToothScanResultData item : blueToothScanResultDatas) {
                if (item != null && item.getBlueAddress().equals(address)) {
                    item.setConnectState(connectState);   //状态更新
                }
            }
        }
    }

    public int getSize() {
        return blueToothScanResultDatas != null ? blueToothScanResultDatas.size() : 0;
    }

    public BlueToothScanResultData getDataByPosition(int position) {
        // An out-of-range position throws, as ArrayList.get does.
        return blueToothScanResultDatas != null ? blueToothScanResultDatas.get(position) : null;
    }

    public void clear() {
        if (blueToothScanResultDatas != null) {
            blueToothScanResultDatas.clear();
        }
    }

    /**
     * Sorts ascending by the absolute RSSI value. Because RSSI is given in negative dBm, −40
     * (magnitude 40) comes before −70 (magnitude 70), so the strongest signals come first.
     */
    public void sortByRSSI() {
        if (blueToothScanResultDatas != null) {
            Collections.sort(blueToothScanResultDatas, new Comparator<BlueToothScanResultData>() {
                @Override
                public int compare(BlueToothScanResultData o1, BlueToothScanResultData o2) {
                    int result1 = Math.abs(o1.getScanResult().getRssi());
                    int result2 = Math.abs(o2.getScanResult().getRssi());
                    if (result1 == result2)
                        return 0;
                    else
                        return result1 - result2;
                }
            });
        }
    }

    public interface OnItemClickChangedListener {
        void onItemClick(ScanResult scanResult);
    }

    /**
     * Nothing happens when no listener is set.
     */
    public void setOnItemClickChanged(int position) {
        if (onItemClickChanged != null) {
            BlueToothScanResultData scanResultData = getDataByPosition(position);
            if (scanResultData != null) {
                onItemClickChanged.onItemClick(scanResultData.getScanResult());
            }
        }
    }

    private OnItemClickChangedListener onItemClickChanged;

    public void setOnItemClickChangedListener(OnItemClickChangedListener listener) {
        this.onItemClickChanged = listener;
    }

    public interface OnDataChangedLisenter {
        void onRemoveData(int position);
    }

    /**
     * Removes entries whose device name matches that of the given result. The listener receives
     * each index at the moment it is removed, before the loop moves on.
     */
    public void remove(ScanResult scanResult, OnDataChangedLisenter listener) {
        if (blueToothScanResultDatas != null) {
            for (int i = 0; i < blueToothScanResultDatas.size(); i++) {
                BlueToothScanResultData data = blueToothScanResultDatas.get(i);

                if (data.getScanResult() != null && data.getScanResult().getDevice() != null &&
                        data.getScanResult().getDevice().getName() != null &&
                        data.getScanResult().getDevice().getName().equals(scanResult.getDevice().getName())) {
                    blueToothScanResultDatas.remove(i);
                    if (listener != null) {
                        listener.onRemoveData(i);
                    }
                }
            }
        }
    }
}
