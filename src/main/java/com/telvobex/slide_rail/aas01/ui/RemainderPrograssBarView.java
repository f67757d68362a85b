/*
 * Draws a circular dial of 72 radial ticks spaced 5 degrees apart, starting straight up and
 * running clockwise, as a progress indicator. setProgress stores a fraction, expected 0 to 1, and
 * invalidates. onDraw then paints each tick cyan when its angular offset is below progress × 360
 * and black otherwise, and drawLine turns each angle into pixel endpoints. onMeasure forces a
 * square based on the measured height, and onDraw reads that size from viewWidth and viewHeight.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RemainderPrograssBarView extends View {
    private static final String TAG = "RemainderPrograssBarView";
    private ViewGroup parent;
    private Paint progressPaint;
    private TextPaint textPaint;//中间的文字
    private float progress;//进度百分比
    private static final float totalDegrees = 360;//总的度数
    private static final float scaleNum = 72;//总的刻度数
    private int viewWidth, viewHeight;

    public RemainderPrograssBarView(Context context) {
        super(context);
        init();
    }

    public RemainderPrograssBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemainderPrograssBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RemainderPrograssBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        //进度线
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#000000"));

        //中间的文字
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // getDefaultSize falls back to these 200 px minimums only when the measure spec is
        // UNSPECIFIED.
        setMinimumHeight(200);
        setMinimumWidth(200);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //通用方法获取广义上的默认宽高
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((ConstraintLayout) getParent()).getLayoutParams();
        Log.d(TAG, "onMeasure 1: " + layoutParams.height + "---" + layoutParams.matchConstraintPercentHeight + "---" + layoutParams.topToBottom);
        Log.d(TAG, "onMeasure 2: " + getMinimumHeight());
        int defaultWidth = getDefaultSize(getMinimumWidth(), widthMeasureSpec);
        int defaultHeight = getDefaultSize(getMinimumHeight(), heightMeasureSpec);
        // 宽高都取测量得到的高度,保持正方形
        if (defaultWidth != 0 && defaultHeight != 0) {
            // Both sides take the height, e.g. a 300×200 measure gives 200×200, so onDraw's use of
            // viewWidth for the radii stays consistent with viewHeight.
            viewWidth = defaultHeight;
            viewHeight = defaultHeight;
            setMeasuredDimension(defaultHeight, defaultHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画线
        float[] centerPoint = new float[]{viewWidth / 2f, viewHeight / 2f};//中心点
        // Outer radius is half the width minus half the stroke; the inner radius is 30 px shorter,
        // so each tick runs 30 px inward from the rim.
        float[] lineLenth = new float[]{viewWidth / 2f - progressPaint.getStrokeWidth() / 2f, viewWidth / 2f - progressPaint.getStrokeWidth() / 2f - 30};//线条长度
        for (int i = 0; i < scaleNum; i++) {
            // Canvas y grows downward, so 270° points straight up and larger angles turn
            // clockwise.
            int angle = 270 + i * 5;
            // With progress 0.5 the threshold is 180, so ticks 0 to 35 (offsets 0–175) are cyan
            // and the other 36 are black; with 1.0 all 72 are cyan, because the largest offset,
            // 355, is below 360.
            if (i * 5 < progress * totalDegrees) {
                progressPaint.setColor(Color.parseColor("#62D0ED"));
            } else {
                progressPaint.setColor(Color.parseColor("#000000"));
            }
            drawLine(canvas, progressPaint, centerPoint, angle, lineLenth);
        }


    }

    private void drawLine(Canvas canvas, Paint paint, float[] centerPoint, int angle, float[] lineLenth) {
        // Both arrays must hold exactly two values, or the tick is skipped.
        if (centerPoint.length != 2 || lineLenth.length != 2) {
            return;
        }
        // Polar to screen coordinates; endpoints are truncated to whole pixels.
        int sx = (int) (centerPoint[0] + lineLenth[0] * Math.cos(Math.toRadians(angle)));
        int sy = (int) (centerPoint[1] + lineLenth[0] * Math.sin(Math.toRadians(angle)));

        int ex = (int) (centerPoint[0] + lineLenth[1] * Math.cos(Math.toRadians(angle)));
        int ey = (int) (centerPoint[1] + lineLenth[1] * Math.sin(Math.toRadians(angle)));

        canvas.drawLine(sx, sy, ex, ey, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
