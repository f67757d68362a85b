/*
 * Connects the AAS01 screen's controls to a slide-rail device: it wraps the activity's views in
 * small UI models, turns their callbacks into SlideRailManager commands, and redraws every control
 * from each Joint1Model status update. State is shared through the MainUIDataManager singleton.
 * Both user callbacks and status updates read and write its flags (calibration triggers,
 * shutter-pressed flag, A/B positions, loop and mode flags). Callers are expected to construct it,
 * call initDialogUtils and setViewModelItemClickListener, then feed each status to notifyUpdateUI.
 * A status pass copies device state into the data manager, places the A/B markers and progress,
 * then runs updateState to enable or disable each control.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvobex.blesliderail.SlideRailManager;
import com.telvobex.blesliderail.aas01.ICurrentPositionCallback;
import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.blesliderail.common.ISendDataCallback;
import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas01.AAS01Activity;
import com.telvobex.slide_rail.tools.AToast;

import java.lang.ref.WeakReference;

/**
 * Also serves as the single "calibrate first" handler registered on the five button models at the
 * end of setViewModelItemClickListener.
 */
public class MainUIViewModel implements OnRequireCalibrateCallback {
    private static final String TAG = "MainUIViewModel";
    /**
     * Held weakly so this model does not keep the activity alive; every use goes through get()
     * again.
     */
    private final WeakReference<AAS01Activity> activityRef;
    private ImageView return_btn;
    private ImageView start_btn;
    private ImageView calibration_btn;
    private ImageView more_btn;

    private StartModel startModel;
    private TakeModel takeModel;
    private EnableLoopModel enableLoopModel;
    private ABUIModel abuiModel;
    private VideoUIModel videoUIModel;
    private TimeLapseParamsUILogicScreen paramsUILogicScreen;
    private TimelapseParamsDataManager timelapseParamsDataManager;

    private DirectionCotrolUIModel directionCotrolUIModel;
    private CalibrationUtils calibrationUtils;
    private RemainderModel remainderModel;
    private FirmwareVersionInfo versionInfo;

    private MainUIDataManager dataManager;

    private SlideProgressBar slideProgressBar;
    /**
     * Set to true only by the return button, just before it asks the manager to disconnect, so
     * callers can tell that disconnect apart from others.
     */
    public boolean isActiveDisConnected;
    /**
     * Dispatches each status update to the five models registered in bindCalibrateObserver.
     */
    private CalibrateObserverManager calibrateObserverManager;
    /**
     * Bound to the main looper; it only serves the 200 ms delayed joystick commands after a
     * shutter press.
     */
    private Handler handler;
    /**
     * Last status passed to notifyUpdateUI.
     */
    private Joint1Model model;
    private DialogUtils dialogUtils;
    /**
     * Invoked when calibration completes; nothing here checks it for null.
     */
    private OnAutoSuggestUpdataCallback autoSuggestUpdataCallback;

    public MainUIViewModel(AAS01Activity activity) {
        activityRef = new WeakReference<>(activity);
        //数据管理类
        dataManager = MainUIDataManager.getInstance();
        //校准观察者
        calibrateObserverManager = new CalibrateObserverManager();
        // Must run before bindCalibrateObserver, because the five observed models are created
        // inside initView; if the activity is already gone they stay null.
        initView();
        // 绑定校准观察者
        bindCalibrateObserver();
        //可以触发校准
        dataManager.setTriggerCalibration(true);
        //拍照标志为false
        dataManager.setIsTakePhotos(false);
        //初始化handle
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers the take, A/B, joystick, loop and start models, so each status pass can update
     * their calibration-dependent state.
     */
    private void bindCalibrateObserver() {
        calibrateObserverManager.addObserver(takeModel);
        calibrateObserverManager.addObserver(abuiModel);
        calibrateObserverManager.addObserver(directionCotrolUIModel);
        calibrateObserverManager.addObserver(enableLoopModel);
        calibrateObserverManager.addObserver(startModel);
    }

    /**
     * Stores the dialog helper that the calibration button, the start button and the calibration
     * listener all use; it should be set before setViewModelItemClickListener's buttons are used.
     */
    public void initDialogUtils(DialogUtils dialogUtils) {
        this.dialogUtils = dialogUtils;
    }


    private void initView() {
        // Every view lookup sits behind this check, so a cleared activity leaves all view and
        // model fields null.
        if (activityRef.get() != null) {
            //初始化enableLoopModel模块
            enableLoopModel = new EnableLoopModel(activityRef.get().findViewById(R.id.cycleMode_btn));
            //初始化ABuiModel模块
            abuiModel = new ABUIModel(activityRef.get().findViewById(R.id.ABMode_layout));
            //初始化videoUIModel模块
            videoUIModel = new VideoUIModel(activityRef.get().findViewById(R.id.video_mode_layout));
            // Starts the tab with false, the value updateTabState uses for AB runs; true marks the
            // time-lapse tab.
            videoUIModel.updateState(false);
            //初始化手柄UI模块
            directionCotrolUIModel = new DirectionCotrolUIModel(activityRef.get().findViewById(R.id.RockerControl_layout));
            //初始化时间模块
            remainderModel = new RemainderModel(activityRef.get().findViewById(R.id.remainder_root_layout));
            //初始化进度条
            slideProgressBar = activityRef.get().findViewById(R.id.slideProgressBar);
            // 初始化延时摄影设置模块
            paramsUILogicScreen = new TimeLapseParamsUILogicScreen(activityRef.get().findViewById(R.id.timeLapseSet_layout));
            // 保存时间参数相关的数据
            //时间参数设置所涉及到的recycleview数据管理器
            timelapseParamsDataManager = new TimelapseParamsDataManager(TimeParamsSave.getInstance().init(activityRef.get()));
            //recycleview数据绑定
            paramsUILogicScreen.bindRecycleView(activityRef.get(), timelapseParamsDataManager);
            //隐藏延时参数布局
            paramsUILogicScreen.dismissParentLayout();
            // Only the return, start, calibration and more buttons are kept as raw ImageViews;
            // start_btn and calibration_btn are also used for post() in the calibration listener.
            return_btn = activityRef.get().findViewById(R.id.return_btn);
            start_btn = activityRef.get().findViewById(R.id.record_btn);
            // The start model wraps the same view as start_btn, so its enable state and image
            // change that button.
            startModel = new StartModel(start_btn);
            calibration_btn = activityRef.get().findViewById(R.id.calibration_btn);
            takeModel = new TakeModel(activityRef.get().findViewById(R.id.takePhoto_btn));
            more_btn = activityRef.get().findViewById(R.id.more_btn);
            //校准工具
            calibrationUtils = new CalibrationUtils();
            //固件版本信息
            versionInfo = FirmwareVersionInfo.getInstance();
        }
    }

    /**
     * Wires every UI model callback to slideRailManager commands and to data-manager flags;
     * initView must have succeeded, since the views and models are used without null checks.
     */
    public void setViewModelItemClickListener(AAS01Activity activity, SlideRailManager slideRailManager) {
        //断开连接
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the disconnect as user-started before calling disconnect, so the flag is
                // already true when the disconnect runs.
                if (slideRailManager != null) {
                    isActiveDisConnected = true;
                    slideRailManager.disconnect();
                }
            }
        });
        //校准按钮
        calibration_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideRailManager != null) {
                    // Asks for confirmation first; nothing is sent to the device unless the user
                    // confirms.
                    dialogUtils.showCalibrationDialog(view.getContext(), new DialogUtils.OnClickCallback() {
                        @Override
                        public void onConfirmed() {
                            Log.d(TAG, " updateState Test onConfirmed: ");
                            // Both flags are set before tryStartCalibrationMode, so when the
                            // device reports calibration starting, onStartCalibration sees the
                            // click flag and goes straight to auto-calibration without asking
                            // again.
                            dataManager.setTriggerCalibration(true);//能触发校准模式
                            dataManager.setClickTriggerCalibration(true); // 用户主动点击弹窗
                            slideRailManager.tryStartCalibrationMode();   //此处是开始触发校准
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onClose() {
                            // Closing the dialog clears only the click flag; the trigger flag
                            // keeps its value.
                            dataManager.setClickTriggerCalibration(false);
                        }
                    });
                }
            }
        });
        //ABModuide回调
        abuiModel.setModelCallback(new ABUIModel.OnModelCallback() {
            @Override
            public void onSetAPoint(ABUIModel.UpdateUiCallback callback) {
                //如果点击了A点
                //未打开AB延时摄影模式
                if ((!dataManager.isAB_Mode() && !dataManager.isInTimeLapseMode())) {
                    // The current position is read from the device only when neither an AB run nor
                    // a time lapse is active; otherwise the stored point is shown again.
                    if (slideRailManager != null) {
                        //获得当前位置
                        slideRailManager.getCurrentPosition(new ICurrentPositionCallback() {
                            @Override
                            public void onSuccess(float currentPosition) {
                                //设置A点的阶段位置
                                slideRailManager.setAPosition(currentPosition, new ISendDataCallback() {
                                    @Override
                                    public void onSuccess(int i, int i1, int i2) {
                                        // Only positions strictly inside 0 to 1 are kept, e.g.
                                        // 0.42 is stored and drawn, while 0 or 1.0 falls back to 0
                                        // for point A.
                                        if (currentPosition > 0 && currentPosition < 1) {
                                            //设置A点的位置进度
                                            dataManager.setPosition_A(currentPosition);
                                            Log.i("ABsetTest", "a 点标定成功 位置 = " + currentPosition);
                                            //进度条上显示A点的ui
                                            slideProgressBar.setPositionA(currentPosition, true);
                                        } else {
                                            // Out-of-range reads pin A to the start of travel, 0.
                                            dataManager.setPosition_A(0f);
                                            slideProgressBar.setPositionA(0f, true);
                                        }
                                        //显示A点的位置
                                        activityRef.get().runOnUiThread(() -> callback.onPositionGet(currentPosition));
                                    }

                                    @Override
                                    public void onFailed(int i, int i1, String i2) {

                                    }
                                });
                            }

                            @Override
                            public void onFailed(int i, String s) {

                            }
                        });
                    }
                } else {
                    //如果已经在AB模式下，设置A点的位置到进度条上
                    slideProgressBar.setPositionA(dataManager.getPosition_A(), true);
                    // Re-shows the stored A point without asking the device.
                    activityRef.get().runOnUiThread(() -> callback.onPositionGet(dataManager.getPosition_A()));
                }
            }

            @Override
            public void onSetBPoint(ABUIModel.UpdateUiCallback callback) {
                // Mirrors the A-point flow, except that out-of-range reads pin B to the end of
                // travel, 1.
                if ((!dataManager.isAB_Mode() && !dataManager.isInTimeLapseMode())) {
                    if (slideRailManager != null) {
                        slideRailManager.getCurrentPosition(new ICurrentPositionCallback() {
                            @Override
                            public void onSuccess(float currentPosition) {
                                slideRailManager.setBPosition(currentPosition, new ISendDataCallback() {
                                    @Override
                                    public void onSuccess(int i, int i1, int i2) {
                                        // For example, 0.8 is stored, while 0 or 1.2 becomes 1 in
                                        // the data manager and on the bar.
                                        if (currentPosition > 0 && currentPosition < 1) {
                                            dataManager.setPosition_B(currentPosition);
                                            Log.i("ABsetTest", "b 点标定成功 位置 = " + currentPosition);
                                            slideProgressBar.setPositionB(currentPosition, true);
                                        } else {
                                            dataManager.setPosition_B(1f);
                                            slideProgressBar.setPositionB(1f, true);
                                        }
                                        // The UI callback gets the raw position, not the value
                                        // stored when it fell back to 1.
                                        activityRef.get().runOnUiThread(() -> callback.onPositionGet(currentPosition));
                                    }

                                    @Override
                                    public void onFailed(int i, int i1, String i2) {

                                    }
                                });
                            }

                            @Override
                            public void onFailed(int i, String s) {

                            }
                        });
                    }
                } else {
                    //如果已经在AB模式下，设置B点的位置到进度条上
                    slideProgressBar.setPositionB(dataManager.getPosition_B(), true);
                    activityRef.get().runOnUiThread(() -> callback.onPositionGet(dataManager.getPosition_B()));
                }
            }

            // The bar markers are cleared and onCanceled runs only after the device acknowledges
            // the cancel; a failed cancel leaves the markers as they were.
            @Override
            public void onCancelAB(Runnable onCanceled) {
                //取消AB点
                slideRailManager.cancelABPosition(new ISendDataCallback() {
                    @Override
                    public void onSuccess(int i, int i1, int i2) {
                        //取消A，B到进度条上
                        slideProgressBar.cancelAB();
                        activityRef.get().runOnUiThread(onCanceled);
                    }

                    @Override
                    public void onFailed(int i, int i1, String i2) {

                    }
                });
            }
        });

        //视频界面的回调
        videoUIModel.setModelCallback(new VideoUIModel.OnModelCallback() {
            // Video mode shows the shutter button, hides the time-lapse settings and allows loop
            // switching; time-lapse mode does the reverse.
            @Override
            public void onSelectedVideoMode() {
                takeModel.show();
                paramsUILogicScreen.dismissParentLayout();
                enableLoopModel.setDisEnableClickSwitch(false);
            }

            @Override
            public void onSelectedTimeLapseMode() {
                takeModel.dismiss();
                paramsUILogicScreen.showParentLayout();
                enableLoopModel.setDisEnableClickSwitch(true);
            }
        });

        //AB位置重合的回调
        slideProgressBar.setOnPointsOverlapListener(() -> {
            // Shown whenever the progress bar reports that the A and B markers overlap.
            AToast.show(activityRef.get(), activity.getString(R.string.AB重合), Toast.LENGTH_SHORT);
        });
        //方向控制的回调
        directionCotrolUIModel.setOnModelCallback(new DirectionCotrolUIModel.OnModelCallback() {
            @Override
            public void onStartLeftMovement() {
                // After a shutter press, the movement command is posted 200 ms later instead of
                // being sent at once.
                if (dataManager.isTakePhotos()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (slideRailManager != null) {
                                //开始正向移动摇杆
                                slideRailManager.tryStartForwardMovement();
                                // The flag is cleared only inside the delayed runnable, so only
                                // the first joystick event after a shutter press is delayed.
                                dataManager.setIsTakePhotos(false);
                            }
                        }
                    }, 200);
                } else {
                    if (slideRailManager != null) {
                        //开始正向移动摇杆
                        slideRailManager.tryStartForwardMovement();
                    }
                }
            }

            @Override
            public void onStopLeftMovement() {
                // Same delay rule as the other joystick events, applied to stopping forward
                // movement.
                if (dataManager.isTakePhotos()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (slideRailManager != null) {
                                //停止左移摇杆
                                slideRailManager.tryStopForwardMovement();
                                dataManager.setIsTakePhotos(false);
                            }
                        }
                    }, 200);
                } else {
                    if (slideRailManager != null) {
                        //停止左移摇杆
                        slideRailManager.tryStopForwardMovement();
                    }
                }
            }

            @Override
            public void onStartRightMovement() {
                // Right movement maps to the manager's back movement, with the same 200 ms delay
                // after a shutter press.
                if (dataManager.isTakePhotos()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (slideRailManager != null) {
                                //开始反向移动摇杆
                                slideRailManager.tryStartBackMovement();
                                dataManager.setIsTakePhotos(false);
                            }
                        }
                    }, 200);
                } else {
                    if (slideRailManager != null) {
                        //开始反向移动摇杆
                        slideRailManager.tryStartBackMovement();
                    }
                }
            }

            @Override
            public void onStopRightMovement() {
                // Stopping back movement follows the same rule, clearing the shutter flag once it
                // runs.
                if (dataManager.isTakePhotos()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (slideRailManager != null) {
                                //停止右移摇杆
                                slideRailManager.tryStopBackMovement();
                                dataManager.setIsTakePhotos(false);
                            }
                        }
                    }, 200);
                } else {
                    if (slideRailManager != null) {
                        //停止右移摇杆
                        slideRailManager.tryStopBackMovement();
                    }

                }
            }


        });
        //拍照按钮
        takeModel.setOnModelCallback(new TakeModel.OnModelCallback() {
            @Override
            public void onDownButton() {
                if (slideRailManager != null) {
                    // The shutter is triggered first, then the flag is set that makes the next
                    // joystick command wait 200 ms.
                    slideRailManager.triggerShutter(true);
                    dataManager.setIsTakePhotos(true);
                }
            }

            @Override
            public void onUpButton() {
            }
        });
        //循环按钮
        enableLoopModel.setEnableLoopModelCallBack(new EnableLoopModel.OnModelCallback() {
            @Override
            public void onOpenLoop() {
                //打开了循环按钮
                Log.v(TAG, " enableLoopModel onOpenLoop");
                // The device and the local loop flag change together, and only when a manager
                // exists.
                if (slideRailManager != null) {
                    slideRailManager.enableLoopMode(true);
                    dataManager.setEnableLoopMode(true);
                }

            }

            @Override
            public void onCloseLoop() {
                //关闭了循环按钮
                Log.v(TAG, "enableLoopModel onCloseLoop");
                // Turning the loop off mirrors onOpenLoop.
                if (slideRailManager != null) {
                    slideRailManager.enableLoopMode(false);
                    dataManager.setEnableLoopMode(false);
                }
            }

            @Override
            public void onDisableLoop() {
            }
        });
        //启动按钮
        //1.询问是否在延时摄影模式
        //2.检查时间摄影参数的合法性
        //3.检查AB点是否设置
        startModel.setOnModelCallback(new StartModel.OnModelCallback() {
            @Override
            public void onButtonClick(View view) {
                // On the time-lapse tab, the press either stops a running time lapse or validates
                // the parameters and starts one; it never reaches the AB branch below.
                if (videoUIModel.isTimeLapseMode()) {
                    // If the device already reports a time lapse running, the button asks to stop
                    // it instead of starting another.
                    if (dataManager.isInTimeLapseMode()) {
                        dialogUtils.showStopTimeLapseDialog(activity, new DialogUtils.OnClickCallback() {
                            @Override
                            public void onConfirmed() {
                                if (slideRailManager != null) {
                                    slideRailManager.tryStopCurrentMovement();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        // Returns here so that a stop prompt is not followed by a new start.
                        return;
                    }
                    // 确认参数的合法性，进行开始启动
                    timelapseParamsDataManager.isDataValidity(new TimelapseParamsDataManager.DataValidityCallback() {
                        // When the parameters are invalid, only a log line is written and nothing
                        // is sent.
                        @Override
                        public void onContainsIllegalData() {
                            Log.v(TAG, "onContainsIllegalData");
                        }

                        @Override
                        public void onALLDataValid() {
                            // 如果AB点已经标定，则将AB点的位置传过去
                            if (abuiModel.isSetABPosition()) {
                                Log.v(TAG, "onALLDataValid: 设置了AB点延时摄影");
                                // Interval is truncated to an int, and total time is divided by
                                // 1000 because the parameter manager keeps it in milliseconds
                                // (updateRemaining subtracts elapsed milliseconds from it).
                                slideRailManager.tryTimeLapseMovement(dataManager.getPosition_A(), dataManager.getPosition_B(), timelapseParamsDataManager.getExposureTime(),
                                        (int) (timelapseParamsDataManager.getInterval()), timelapseParamsDataManager.getTotaltime() / 1000);
                            } else {
                                Log.v(TAG, "onALLDataValid: 没设AB点延时摄影");
                                // Without A/B points, the time lapse covers the full travel from 0
                                // to 1.
                                slideRailManager.tryTimeLapseMovement(0f, 1f, timelapseParamsDataManager.getExposureTime(),
                                        (int) (timelapseParamsDataManager.getInterval()), timelapseParamsDataManager.getTotaltime() / 1000);
                            }
                        }
                    });
                    return;
                }
                //是否在AB运动中取消
                if (dataManager.isPowerOn() && dataManager.isAB_Mode()) {
                    // On the video tab, a press while the device is powered and in AB mode cancels
                    // the run rather than starting a new one.
                    if (slideRailManager != null) {
                        slideRailManager.tryStopCurrentMovement();
                        AToast.show(activity, activity.getString(R.string.正在取消AB运动), Toast.LENGTH_SHORT);
                    }
                } else {
                    //如果设置了AB点，则将AB点的位置传过去(找到AB点开始运动)
                    if (abuiModel.isSetABPosition()) {
                        // Starts between the stored points, using the loop flag kept in the data
                        // manager.
                        if (slideRailManager != null) {
                            slideRailManager.tryStartABMovement(dataManager.getPosition_A(), dataManager.getPosition_B(), dataManager.isEnableLoopMode());
                            Log.v(TAG, "start_btn: AB点运动");
                        }
                    } else {
                        //如果没有设置AB点，则直接启动(从0-1全行程)
                        if (slideRailManager != null) {
                            // Without A/B points, the run covers the full travel, 0 to 1.
                            slideRailManager.tryStartABMovement(0f, 1f, dataManager.isEnableLoopMode());
                            Log.v(TAG, "start_btn: AB全行程");
                        }
                    }
                }
            }
        });
        //校准UI回调
        //1.开始校准
        //2.校准中
        //3.校准中断
        //4.校准完成
        calibrationUtils.setOnCalibrationListener(new CalibrationUtils.OnCalibrationListener() {
            @Override
            public void onStartCalibration() {
                // Posted to the button's view so the dialog work runs on the UI thread.
                calibration_btn.post(() -> {
                    if (dialogUtils != null) {
                        // A calibration the user started from the button is confirmed
                        // automatically: auto-calibrate and show the wait dialog.
                        if (dataManager.isClickTriggerCalibration()) {  //如果是客户主动在主界面点击了校准，则自动确认
                            slideRailManager.tryAutoCalibrate();
                            dialogUtils.showCalibrationWaitDialog(activity);
                            return;
                        }
                        // Otherwise the prompt appears only while the trigger flag is set; closing
                        // it clears the flag, so later start reports stay silent until completion
                        // sets it again.
                        if (dataManager.isTriggerCalibration()) { //如果我们有了上次校准标志，这里需要使能校准通知
                            dialogUtils.showCalibrationDialog(activity, new DialogUtils.OnClickCallback() {
                                @Override
                                public void onConfirmed() {
                                    slideRailManager.tryAutoCalibrate();
                                    dialogUtils.showCalibrationWaitDialog(activity);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onClose() {
                                    // Clearing the flag also changes what updateState passes to
                                    // calibrationUtils on later status updates.
                                    dataManager.setTriggerCalibration(false);
                                    dialogUtils.dismissCalibrationDialog();
                                }
                            });
                        }
                    }

                });
            }

            @Override
            public void onCalibrating() {
                start_btn.post(() -> {
                    if (dialogUtils != null) {
                        // Swaps any confirmation dialog for the wait dialog while the device
                        // calibrates.
                        dialogUtils.dismissCalibrationDialog();
                        dialogUtils.showCalibrationWaitDialog(activity);
                    }
                });
            }

            @Override
            public void onCalibrateInterpreter() {
                start_btn.post(() -> {
                    // Uses the start button's context for the toast, so it runs from the posted
                    // UI-thread task.
                    Toast.makeText(start_btn.getContext(), activity.getString(R.string.校准中断), Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onCalibrationComplete() {
                start_btn.post(() -> {
                    if (dialogUtils != null) {
                        // Resets the flags to their constructor state: no click pending, prompts
                        // enabled.
                        dataManager.setClickTriggerCalibration(false);
                        dataManager.setTriggerCalibration(true);
                        dialogUtils.dismissCalibrationWaitDialog();
                        // setAutoSuggestUpdataCallback must have been called before a calibration
                        // completes.
                        autoSuggestUpdataCallback.onNeedSuggest();
                    }
                });
            }
        });

        // Each of the five models calls onRequireCalibrateCallback when used before calibration,
        // which shows the toast.
        abuiModel.setOnRequireCalibratedCallback(this);

        directionCotrolUIModel.setOnRequireCalibratedCallback(this);

        takeModel.setOnRequireCalibratedCallback(this);

        startModel.setOnRequireCalibratedCallback(this);

        enableLoopModel.setOnRequireCalibratedCallback(this);

    }

    //更新UI
    public void notifyUpdateUI(Joint1Model model) {
        // Keeps the latest status; the data manager below receives copies of each field.
        this.model = model;
        //设置电机的当前位置
        dataManager.setCurrentPosition(model.getCurrentPos());
        //设置电机相机的曝光时间ms
        dataManager.setExposure_time(model.getCameraExposureTimeMs());
        //电机到达指定时间需要消耗的总时间秒
        dataManager.setTotal_time(model.getTotalTimeSecond());
        //设置电机相机快门拍摄事件间隔秒
        dataManager.setInterval(model.getCameraCaptureIntervalSecond());
        //设置电机是否在ab模式下
        dataManager.setAB_Mode(model.isInABMode());
        //设置电机是否在延时摄影模式下
        dataManager.setInTime_lapse_Mode(model.isInTimeLapseMode());
        //设置电机是否打开
        dataManager.setPowerOn(model.isPowerOn());
        //设置电机是否在循环模式下
        dataManager.setInLoop(model.isInLoopMode());
        //设置电机是否在校准模式下
        dataManager.setIsCalibration(model.isInCalibrationMode());
        //设置电机是否在完整行程模式下
        dataManager.setIsCompleteCourse(model.isInCompleteCourseMode());
        //设置电机的固件版本
        dataManager.setFirmWareVersion(model.getFirmwareVersion());

        //重新设置进度条方向
        if (slideProgressBar != null) {
            // Uses the direction flag stored by the previous update, because the new direction is
            // written only at the end of this method.
            slideProgressBar.setChangedDirection(dataManager.isOppositeDirection());
        }


        model.getTotalTimeSecond();
        model.getCameraCaptureIntervalSecond();
        model.getCameraExposureTimeMs();


        Log.d(TAG, "notifyUpdateUI: " + model.isInCalibrationMode() + "---- " + model.getCurrentPos() + "---- " + model.getStationAPos() + "---------- " + model.getStationBPos());
        // Station positions are clamped to 0 to 1, e.g. -0.1 becomes 0 and 1.3 becomes 1.
        float position_A = Math.min(Math.max(0.0f, model.getStationAPos()), 1.0f);
        float position_B = Math.min(Math.max(0.0f, model.getStationBPos()), 1.0f);
        // A set A point on the device overrides any locally stored A and is drawn visible.
        if (model.isStationASet()) {
            //AB底下两个按钮默认位置 顺序固定为 set A  set B  cancel
            abuiModel.updateView(true, ABUIModel.ABStateEnum.a_set);
            //固定进度条上a点的位置
            dataManager.setPosition_A(position_A);
            slideProgressBar.setPositionA(position_A, true);
        }
        // The B point is handled the same way when the device reports it set.
        if (model.isStationBSet()) {
            abuiModel.updateView(true, ABUIModel.ABStateEnum.b_set);
            //固定进度条上b点的位置
            dataManager.setPosition_B(position_B);
            slideProgressBar.setPositionB(position_B, true);
        }
        // When neither point is set, both markers are hidden (false) at the clamped positions, and
        // the stored A/B values are left unchanged.
        if (!model.isStationBSet() && !model.isStationASet()) {
            abuiModel.updateView(true, ABUIModel.ABStateEnum.none_set);
            slideProgressBar.setPositionA(position_A, false);
            slideProgressBar.setPositionB(position_B, false);
        }

        // The progress marker takes the raw current position, without the clamping used for the
        // stations.
        slideProgressBar.setProgress(model.getCurrentPos()); //进度条位置更新
        dataManager.setIsOppositeDirection(model.getDirection());  //是否反向，决定了A和B之间位置的设置
        // Runs after the data manager is filled, because updateState and its observers read those
        // flags.
        updateState(model);  //更新进度条互动模型状态
    }

    /**
     * Order matters: calibrationUtils and the calibration observers run before the per-control
     * updates, and updateTakeState runs last, so its shutter enable overrides the one
     * updatePlayState sets for forward/back moves.
     */
    public void updateState(Joint1Model model) {
        if (calibrationUtils != null) {
            //设置校准的状态 电机是否在校准模式下  电机是否已经开机     电机是否触发了校准
            calibrationUtils.updateCalibrationState(model.isInCalibrationMode(), model.isPowerOn(), dataManager.isTriggerCalibration());
        }

        //校准更新的状态
        Log.v(TAG, "updateState: 校准标志位以后 ");
        // Passes both the status and the data manager to every registered model.
        notifyUpdateCalibrationState(model);

        //更新tab的状态
        updateTabState(model);
        //更新播放状态
        updatePlayState(model);
        //更新AB模式状态
        updateABButtonState(model);
        //摇杆模式状态更新
        updateStickState(model);
        //更新循环模式状态
        updateLoopState(model);
        //更新时间进度
        updateRemaining(model);

        //更新拍照状态
        updateTakeState(model);
    }

    private void notifyUpdateCalibrationState(Joint1Model model) {
        calibrateObserverManager.updateCalibrateStateNotify(model, dataManager);
    }

    private void updateTakeState(Joint1Model model) {
        // The shutter button is disabled only while a powered AB run is active.
        if (model.isPowerOn() && model.isInABMode()) {
            takeModel.setEnable(false);
        } else {
            takeModel.setEnable(true);
        }
    }

    /**
     * Fills the remaining-time panel from the saved time-lapse parameters and the device's elapsed
     * time and photo count.
     */
    private void updateRemaining(Joint1Model model) {
        //设置了总时长时
        if (timelapseParamsDataManager.getTotaltime() > 0) {
            //剩余时间
            long remainingTime = timelapseParamsDataManager.getTotaltime() - model.getSpeedTimeMillisecond();
            // While a time lapse is running, the count shown is planned minus captured.
            // Otherwise it is the planned photo count.
            int remainingPhotos;
            // Captured photos are subtracted only while a powered time lapse is running; otherwise
            // the planned count is shown.
            if (model.isInTimeLapseMode() && model.isPowerOn()) {
                //设置的拍摄张数减设备已拍张数
                remainingPhotos = timelapseParamsDataManager.getPhotoNum() - model.getCapturedPhotoAmount();
            } else {
                //设置的拍摄张数
                remainingPhotos = timelapseParamsDataManager.getPhotoNum();
            }
            //剩余时间和总时间之间的占比 进度条显示的就是占比
            float progress = (float) (remainingTime / (timelapseParamsDataManager.getTotaltime() * 1.0));

            Log.d(TAG, "updateRemaining: "
                    + "设置的总时长:" + timelapseParamsDataManager.getTotaltime()
                    + "---已经过时长:" + model.getSpeedTimeMillisecond()
                    + "---设备已拍张数:" + model.getCapturedPhotoAmount()
                    + "----剩余时长:" + remainingTime
                    + "----时长占比:" + progress
                    + "----剩余张数:" + remainingPhotos);
            // Progress is the remaining fraction, e.g. a total of 60000 ms with 15000 ms elapsed
            // gives remainingTime 45000 and progress 0.75.
            remainderModel.setProgress(progress); // 时间
            remainderModel.setShowText(remainingTime, remainingPhotos); // 剩余张数

        } else {
            // With no total time set, the bar is emptied and the time shows 0, but the photo count
            // is still planned minus captured.
            int remainingPhotos = timelapseParamsDataManager.getPhotoNum() - model.getCapturedPhotoAmount();
            remainderModel.setProgress(0f);
            remainderModel.setShowText(0L, remainingPhotos); // 剩余张数
        }

    }

    /**
     * When AB and loop are both on, none of the branches match, so the stored loop flag keeps its
     * previous value.
     */
    private void updateLoopState(Joint1Model model) {
        //更新循环模型状态
        enableLoopModel.updateState(model.isInABMode(), model.isInLoopMode());
        if (!model.isInABMode() && model.isInLoopMode()) {
            dataManager.setEnableLoopMode(true);
        } else if (!model.isInABMode() && !model.isInLoopMode()) {
            dataManager.setEnableLoopMode(false);
        } else if (model.isInABMode() && !model.isInLoopMode()) {
            dataManager.setEnableLoopMode(false);
        }
    }

    private void updateStickState(Joint1Model model) {
        // The joystick is disabled while a powered AB run or time lapse is active.
        if (model.isPowerOn() && (model.isInABMode() || model.isInTimeLapseMode())) {
            directionCotrolUIModel.setDownEnable(false);
        } else {
            directionCotrolUIModel.setDownEnable(true);
        }
    }

    private void updateTabState(Joint1Model model) {
        // If a status reports both AB and time lapse, the later call wins and the tab shows time
        // lapse (true).
        if (model.isPowerOn() && (model.isInABMode() || model.isInTimeLapseMode())) {
            if (model.isInABMode()) {
                videoUIModel.updateState(false);
            }

            if (model.isInTimeLapseMode()) {
                videoUIModel.updateState(true);
            }
            videoUIModel.setDisEnableClickSwitch(true);
        } else {
            videoUIModel.setDisEnableClickSwitch(false);
        }
    }

    /**
     * Chooses button looks by mode: AB and time-lapse runs show the selected start icon and lock
     * calibration; time lapse also locks the settings and refreshes them from the device.
     */
    private void updatePlayState(Joint1Model model) {

        if (model.isPowerOn() && model.isInABMode()) {
            startModel.setImageResource(R.mipmap.start_selected_icon);
            startModel.setEnable(true);
            calibration_btn.setEnabled(false);
        } else if (model.isPowerOn() && model.isInTimeLapseMode()) {
            startModel.setImageResource(R.mipmap.start_selected_icon);
            startModel.setEnable(true);
            calibration_btn.setEnabled(false);
            // 设置整体延时设置布局
            paramsUILogicScreen.setEnable(false);
            paramsUILogicScreen.updateDataByQuerySlide(model);

        } else if (model.isPowerOn() && (model.isInForwardMode() || model.isInBackMode())) {
            // During forward or back joystick movement, the start button, calibration and shutter
            // are disabled, and the settings stay editable.
            startModel.setImageResource(R.mipmap.start_normal_icon);
            startModel.setEnable(false);
            calibration_btn.setEnabled(false);
            paramsUILogicScreen.setEnable(true);
            takeModel.setEnable(false);
        } else {
            // Idle or powered-off state: everything re-enabled, normal start icon.
            Log.v(TAG, "updatePlayState: 其他");
            startModel.setImageResource(R.mipmap.start_normal_icon);
            startModel.setEnable(true);
            calibration_btn.setEnabled(true);
            paramsUILogicScreen.setEnable(true);
        }

    }

    private void updateABButtonState(Joint1Model model) {
        // A/B switching is locked whenever a powered AB run or time lapse is active.
        if (model.isPowerOn() && (model.isInABMode() || model.isInTimeLapseMode())) {
            abuiModel.setDisEnableClickSwitch(true);
        } else {
            abuiModel.setDisEnableClickSwitch(false);
        }
    }

    /**
     * Writes the current time-lapse parameters back through the same singleton that initView
     * loaded them from, then closes the calibration dialog.
     */
    public void saveTimeLapseParams() {
        TimeParamsSave.getInstance().save(timelapseParamsDataManager);
        dialogUtils.dismissCalibrationDialog();
    }

    /**
     * True from the first return-button disconnect; nothing in this class resets it.
     */
    public boolean isActiveDisConnected() {
        return isActiveDisConnected;
    }

    @Override
    public void onRequireCalibrateCallback() {
        // Shows the "calibrate first" toast for whichever of the five models reported it.
        AToast.show(activityRef.get(), activityRef.get().getString(R.string.请先校准), Toast.LENGTH_SHORT);
    }

    /**
     * Must be set before any calibration completes, since onCalibrationComplete calls it without a
     * check.
     */
    public void setAutoSuggestUpdataCallback(OnAutoSuggestUpdataCallback autoSuggestUpdataCallback) {
        this.autoSuggestUpdataCallback = autoSuggestUpdataCallback;
    }
}
