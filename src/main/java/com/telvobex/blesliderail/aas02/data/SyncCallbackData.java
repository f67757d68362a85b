/*
 * Holds raw per-axis arrays for two keyframe sets, repeat and timelapse, each with its own index,
 * plus a running status, and turns each set into a list of KeyframesModel on demand. The
 * constructor keeps the arrays by reference. Each list getter reads slot i of every array for the
 * same keyframe, so the seven arrays of a set act as parallel columns. A new list is built on
 * every call.
 */
package com.telvobex.blesliderail.aas02.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncCallbackData {
    /**
     * Index of the repeat keyframe; it is final, unlike the arrays, and is returned as-is with no
     * check against the four-slot list.
     */
    private final int repeatIndex;
    /**
     * 存放四个关键帧滑动时间
     */
    private int[] repeatRunningTimes;
    /**
     * 当前的停顿时间
     */
    private int[] repeatStayTimes;
    /**
     * 横行
     */
    private int[] rowRepeatPositions;
    /**
     * 轨道
     */
    private int[] trackRepeatPositions;
    /**
     * pitch
     */
    private int[] pitchRepeatPositions;
    /**
     * focus 对焦
     */
    private int[] focusRepeatPositions;
    /**
     * 焦距
     */
    private int[] zoomRepeatPositions;
    /**
     * Index of the timelapse keyframe, returned as-is with no range check.
     */
    private final int timelapseIndex;
    /**
     * 存放四个关键帧滑动时间
     */
    private int[] timelapseRunningTimes;
    /**
     * 当前的停顿时间
     */
    private int[] timelapseStayTimes;
    /**
     * 横行
     */
    private int[] rowTimelapsePositions;
    /**
     * 轨道
     */
    private int[] trackTimelapsePositions;
    /**
     * pitch
     */
    private int[] pitchTimelapsePositions;
    /**
     * focus 对焦
     */
    private int[] focusTimelapsePositions;
    /**
     * 焦距
     */
    private int[] zoomTimelapsePositions;
    /**
     * Running status is passed through unchanged; this class gives its values no meaning.
     */
    private final int runningStatus;


    /**
     * Arrays are stored without copying or length checks, so each must hold at least four entries
     * or the list getters throw ArrayIndexOutOfBoundsException, and a null array throws
     * NullPointerException there. Later changes to a caller's array show up in the next list
     * built.
     */
    public SyncCallbackData(int repeatIndex, int[] repeatRunningTimes, int[] repeatStayTimes, int[] rowRepeatPositions, int[] trackRepeatPositions, int[] pitchRepeatPositions, int[] focusRepeatPositions, int[] zoomRepeatPositions, int timelapseIndex, int[] timelapseRunningTimes, int[] timelapseStayTimes, int[] rowTimelapsePositions, int[] trackTimelapsePositions, int[] pitchTimelapsePositions, int[] focusTimelapsePositions, int[] zoomTimelapsePositions, int runningStatus) {
        this.repeatIndex = repeatIndex;
        this.repeatRunningTimes = repeatRunningTimes;
        this.repeatStayTimes = repeatStayTimes;
        this.rowRepeatPositions = rowRepeatPositions;
        this.trackRepeatPositions = trackRepeatPositions;
        this.pitchRepeatPositions = pitchRepeatPositions;
        this.focusRepeatPositions = focusRepeatPositions;
        this.zoomRepeatPositions = zoomRepeatPositions;
        this.timelapseIndex = timelapseIndex;
        this.timelapseRunningTimes = timelapseRunningTimes;
        this.timelapseStayTimes = timelapseStayTimes;
        this.rowTimelapsePositions = rowTimelapsePositions;
        this.trackTimelapsePositions = trackTimelapsePositions;
        this.pitchTimelapsePositions = pitchTimelapsePositions;
        this.focusTimelapsePositions = focusTimelapsePositions;
        this.zoomTimelapsePositions = zoomTimelapsePositions;
        this.runningStatus = runningStatus;
    }

    public List<KeyframesModel> getRepeatKeyframesModels() {
        List<KeyframesModel> keyframesModelList = new ArrayList<>();
        // The count is fixed at four whatever the array length: extra entries are ignored and
        // shorter arrays fail. For i = 1 the model gets index 1, repeatRunningTimes[1],
        // repeatStayTimes[1] and slot 1 of the five position arrays.
        for (int i = 0; i < 4; i++) {
            KeyframesModel keyframesModel = new KeyframesModel(i, repeatRunningTimes[i], repeatStayTimes[i]);
            keyframesModel.setRowPosition(rowRepeatPositions[i]);
            keyframesModel.setTrackPosition(trackRepeatPositions[i]);
            keyframesModel.setPitchPosition(pitchRepeatPositions[i]);
            keyframesModel.setFocusPosition(focusRepeatPositions[i]);
            keyframesModel.setZoomPosition(zoomRepeatPositions[i]);
            // add(i, ...) on a list already holding i elements appends, so each list position
            // equals its keyframe index.
            keyframesModelList.add(i, keyframesModel);
        }
        return keyframesModelList;
    }


    /**
     * Same construction as the repeat getter, but it reads the seven timelapse arrays.
     */
    public List<KeyframesModel> getTimeLapseKeyframesModels() {
        List<KeyframesModel> keyframesModelList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            KeyframesModel keyframesModel = new KeyframesModel(i, timelapseRunningTimes[i], timelapseStayTimes[i]);
            keyframesModel.setRowPosition(rowTimelapsePositions[i]);
            keyframesModel.setTrackPosition(trackTimelapsePositions[i]);
            keyframesModel.setPitchPosition(pitchTimelapsePositions[i]);
            keyframesModel.setFocusPosition(focusTimelapsePositions[i]);
            keyframesModel.setZoomPosition(zoomTimelapsePositions[i]);
            keyframesModelList.add(i, keyframesModel);
        }
        return keyframesModelList;
    }

    public int getRepeatIndex() {
        return repeatIndex;
    }

    public int getTimelapseIndex() {
        return timelapseIndex;
    }

    public int getRunningStatus() {
        return runningStatus;
    }

    /**
     * Arrays.toString prints each array's contents, and a null array prints as "null".
     */
    @Override
    public String toString() {
        return "SyncCallbackData{" + "repeatIndex=" + repeatIndex + ", repeatRunningTimes=" + Arrays.toString(repeatRunningTimes) + ", repeatStayTimes=" + Arrays.toString(repeatStayTimes) + ", rowRepeatPositions=" + Arrays.toString(rowRepeatPositions) + ", trackRepeatPositions=" + Arrays.toString(trackRepeatPositions) + ", pitchRepeatPositions=" + Arrays.toString
                (pitchRepeatPositions) + ", focusRepeatPositions=" + Arrays.toString(focusRepeatPositions) + ", zoomRepeatPositions=" + Arrays.toString(zoomRepeatPositions) + ", timelapseIndex=" + timelapseIndex + ", timelapseRunningTimes=" + Arrays.toString(timelapseRunningTimes) + ", timelapseStayTimes=" + Arrays.toString(

                timelapseStayTimes) + ", rowTimelapsePositions=" + Arrays.toString(rowTimelapsePositions) + ", trackTimelapsePositions=" + Arrays.toString(trackTimelapsePositions) + ", pitchTimelapsePositions=" + Arrays.toString(pitchTimelapsePositions) + ", focusTimelapsePositions=" + Arrays.toString(

                focusTimelapsePositions) + ", zoomTimelapsePositions=" + Arrays.toString(zoomTimelapsePositions) + ", runningStatus=" + runningStatus + '}';
    }
}
