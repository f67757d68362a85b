/*
 * Shows a dialog at the bottom of the screen with one scroll wheel listing frame-rate strings
 * supplied by the caller, and returns the chosen entry. The constructor builds the dialog and
 * wires cancel and confirm. show fills the wheel, selects the first entry or a requested value,
 * attaches the selection listener and opens the dialog. currentFrameRate is the state shared by
 * the wheel listener, the default selection and the confirm button, which passes it to the
 * ResultHandler.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvobex.slide_rail.R;

import java.util.ArrayList;

/**
 * description：自定义帧率选择器
 */
public class CustomFrameRatePicker {
    private final String TAG = "CustomFrameRatePicker";
    /**
     * 上下文
     */
    private Context context;
    /**
     * 结果处理器
     */
    private ResultHandler handler;
    /**
     * 滚动条
     */
    private DatePickerView frameRatio_pv;
    /**
     * 取消/选中/标题
     */
    private ImageButton tv_cancle, tv_select;
    private TextView tv_title;
    /**
     * 当前帧率-形式-20
     */
    private String currentFrameRate;
    /**
     * 弹框标题
     */
    private String title;
    /**
     * 倍率选择弹框
     */
    private Dialog frameRateDialog;
    /**
     * 数组来源
     */
    private ArrayList<String> datas;
    /**
     * 单位
     */
    private String unit;
    /**
     * 选中监听返回
     */
    private CustomExposurePicker.OnEventCallback onEventCallback;


    /**
     * 构造方法
     *
     * @param context 上下文
     * @param title   标题
     */
    public CustomFrameRatePicker(Context context, String title, ResultHandler resultHandler, ArrayList<String> datas, String unit) {
        // datas is kept by reference and shown as given, so its order is the wheel order. unit is
        // passed to the wheel's setUnitText.
        this.context = context;
        this.handler = resultHandler;
        this.title = title;
        this.datas = datas;
        this.unit = unit;
        //初始化弹框
        initDialog();
        //加载弹框组件
        initView();
    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        if (frameRateDialog == null) {
            frameRateDialog = new Dialog(context, R.style.TimePickerDialog);
            //点击空白处是否消失
            frameRateDialog.setCancelable(true);
            //设置无标题
            frameRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //设置弹框UI布局
            frameRateDialog.setContentView(R.layout.custom_frame_rate_picker);
            //置底部显示
            Window window = frameRateDialog.getWindow();
            WindowManager.LayoutParams lp;
            // Uses the same bottom, full-width placement as the exposure picker. No key listener
            // is set here, so back keeps its default handling until setOnKeyCallback is called.
            window.setGravity(Gravity.BOTTOM);
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d);
            lp = window.getAttributes();
            // 设置宽度
            lp.width = d.widthPixels;
            window.setAttributes(lp);

        }
    }

    /**
     * 加载弹框组件
     */
    private void initView() {
        frameRatio_pv = frameRateDialog.findViewById(R.id.frame_ratio_pv);
        tv_title = frameRateDialog.findViewById(R.id.tv_title);
        tv_cancle = frameRateDialog.findViewById(R.id.tv_cancle);
        tv_select = frameRateDialog.findViewById(R.id.tv_select);
        tv_title.setText(title);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameRateDialog.dismiss();
            }
        });
        // Confirm returns the entry text itself, e.g. "30", not a parsed number.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调选中值
                handler.handle(currentFrameRate);
                frameRateDialog.dismiss();
            }
        });
    }

    /**
     * 加载数据、默认[第一]项，数据为未格式化的时间
     */
    private void initTimer() {
        //到此处变量已全部赋值
        loadComponent();
    }

    /**
     * 加载默认值
     */
    private void loadComponent() {
        //帧率
        updateCurrentFrameRate(datas.get(0));
        // Selection always starts at index 0, which is also where currentFrameRate comes from, so
        // datas must be non-empty or get throws. show(int) may move the selection afterwards.
        frameRatio_pv.setData(datas);
        frameRatio_pv.setSelected(0);
        frameRatio_pv.setUnitText(unit);
        executeAnimator(frameRatio_pv);
        //滚动判断
        executeScroll();
    }


    /**
     * 执行动画
     *
     * @param view
     */
    private void executeAnimator(DatePickerView view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f));
        animator.setDuration(200);
        animator.start();
    }


    /**
     * 判断是否可以滚动
     */
    private void executeScroll() {
        // One entry or fewer locks the wheel.
        frameRatio_pv.setCanScroll(datas.size() > 1);
    }

    /**
     * 展示弹框-默认值
     */
    public void show() {
        //加载数据
        initTimer();
        //添加监听器
        addListener();
        //弹框展示
        frameRateDialog.show();
    }

    /**
     * 倍率的展示-加载默认值
     *
     * @param frameRate 帧率默认值
     */
    public void show(int frameRate) {
        //加载数据
        initTimer();
        //设置默认选中帧率
        setDefaultSelected(frameRate);
        //添加监听器
        addListener();
        //弹框展示
        frameRateDialog.show();
    }

    /**
     * 选中监听
     */
    private void addListener() {
        // Every wheel change overwrites currentFrameRate, so confirm returns the last entry
        // scrolled to.
        frameRatio_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String fr) {
                updateCurrentFrameRate(fr);
            }
        });
    }

    /**
     * 设置默认帧率位置
     * @param fps
     */
    private void setDefaultSelected(int fps) {
        if (datas == null) {
            updateCurrentFrameRate(datas.get(0));
            frameRatio_pv.setSelected(0);
            return;
        }
        // Matching is exact string equality with String.valueOf(fps), so 30 matches "30" but not
        // "30.0". With "24","25","30" and fps 30, index 2 is selected. With no match, the index-0
        // selection from loadComponent stays. With a single entry, that entry is selected
        // directly.
        if (datas.size() > 1) {
            for (int i = 0; i < datas.size(); i++) {
                if (String.valueOf(fps).equals(datas.get(i))) {
                    updateCurrentFrameRate(datas.get(i));
                    frameRatio_pv.setSelected(i);
                    return;
                }
            }
        } else {
            updateCurrentFrameRate(datas.get(0));
            frameRatio_pv.setSelected(0);
        }

    }


    /**
     * 设置循环-帧率
     *
     * @param isLoop
     */
    public void setFrameRatioIsLoop(boolean isLoop) {
        frameRatio_pv.setIsLoop(isLoop);
    }


    /**
     * 更新当前选中帧率
     *
     * @param fr
     */
    private void updateCurrentFrameRate(String fr) {
        currentFrameRate = fr;
    }

    /**
     * 设置时间的回调
     */
    public interface ResultHandler {
        /**
         * Receives the selected entry string.
         */
        void handle(String time);
    }

    /**
     * 设置手机返回键的事件
     *
     * @param onEventCallback
     */
    public void setOnKeyCallback(final CustomExposurePicker.OnEventCallback onEventCallback) {
        // Takes CustomExposurePicker.OnEventCallback rather than the interface declared in this
        // class. Back with repeat count 0 and a non-null callback runs the callback, dismisses the
        // dialog and consumes the key. Otherwise it returns false and keeps the default handling.
        if (frameRateDialog != null) {
            frameRateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (onEventCallback != null) {
                            onEventCallback.onBackCallback(dialog);
                            dialog.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }


    /**
     * 返回键的回调
     */
    public interface OnEventCallback {
        public void onBackCallback(DialogInterface dialog);
    }
}
