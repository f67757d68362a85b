/*
 * Extends a horizontal ProgressBar with overlay drawing: two optional marker labels A and B, a
 * rounded band between them, and a thumb with a pointer triangle and percentage text. Positions
 * are fractions of the bar width, set through setPositionA, setPositionB and setProgress, each of
 * which invalidates. onDraw moves the origin to the start padding and vertical centre, then maps
 * the fractions to x offsets. setPercentText and cancelAB post their work to the view's message
 * queue. The position setters fire OnPointsOverlapListener once when both markers are shown at
 * equal positions, and only cancelAB re-arms it.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.telvobex.slide_rail.R;

public class SlideProgressBar extends ProgressBar {
    private String Tag = "CustomProgress";
    private Paint mPaint;//背景颜色画笔
    private Paint mDistancePaint;//AB距离画笔
    private float positionA;//A点位置
    private float positionB;//B点位置
    private boolean isADraw;//是否绘制A点标签
    private boolean isBDraw;//是否绘制B点标签
    private float A_distance = 0;//A距离
    private float B_distance = 0;//B距离
    private Paint thumbPaint;
    private int mThumbColor = Color.WHITE;//拖动条的颜色
    private int mProgressColor = Color.GRAY;//AB距离的颜色
    private float bgWidth, bgHeight;
    private float progressNewScale = 0;//最新的进度百分比
    private String lableNameA, lableNameB;
    private Path labelPath;
    private Paint labelBackgroundPaint;
    private TextPaint namePaint;
    private Paint.FontMetricsInt labelNameFontMetricsInt;
    private int aBgColor, bBgColor;

    private TextPaint percentPaint;
    private Paint.FontMetricsInt percentFontMetricsInt;

    private RectF thumbRect;
    private String percentText;//临时的百分比文字
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * One-shot guard for the overlap callback; stays true until cancelAB runs.
     */
    private boolean isRemindCoincidenced;
    private boolean isOppositeDirection;//是否反方向

    public SlideProgressBar(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor forces the horizontal style and reads the custom attributes; the other
     * constructors leave both label names null and both label colours 0, which is transparent.
     */
    public SlideProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        //在View的构造方法中获得我们自定义的属性(在attrs.xml中定义的)
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideProgressBar);
        lableNameA = typedArray.getString(R.styleable.SlideProgressBar_lableAName);
        lableNameB = typedArray.getString(R.styleable.SlideProgressBar_lableBName);
        aBgColor = typedArray.getColor(R.styleable.SlideProgressBar_lableAbgColor, Color.parseColor("#FF1100"));
        bBgColor = typedArray.getColor(R.styleable.SlideProgressBar_lableBbgColor, Color.parseColor("#FF1100"));
        //在使用完成后，最后将TypedArray回收
        typedArray.recycle();
        init();
    }

    public SlideProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SlideProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mDistancePaint = new Paint();
        thumbPaint = new Paint();
        mPaint.setColor(100);
        thumbPaint.setColor(mThumbColor);
        mDistancePaint.setColor(mProgressColor);

        //设置最小高度
        setMinimumHeight(2);
        //左右内边距各20dp
        setPadding(SlideProgressBar.dp2px(getContext(), 20), 0, SlideProgressBar.dp2px(getContext(), 20), 0);

        labelPath = new Path();
        namePaint = new TextPaint();
        namePaint.setColor(Color.WHITE);
        namePaint.setTextSize(SlideProgressBar.dp2px(getContext(), 10));
        // Font metrics are cached once here; changing namePaint or percentPaint text size later
        // would leave text centring based on the old size.
        labelNameFontMetricsInt = namePaint.getFontMetricsInt();
        labelBackgroundPaint = new Paint();

        percentPaint = new TextPaint();
        percentPaint.setTextAlign(Paint.Align.CENTER);
        percentPaint.setColor(Color.WHITE);
        percentPaint.setTextSize(SlideProgressBar.dp2px(getContext(), 10));
        percentFontMetricsInt = percentPaint.getFontMetricsInt();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After this translate, x = 0 is the start padding edge and y = 0 is the vertical centre,
        // so every coordinate below is relative to the bar's centre line.
        canvas.translate(getPaddingStart(), getHeight() / 2);
        // drawLabelA and drawLabelB compare against bgWidth, so this must be assigned before they
        // are called.
        bgWidth = getProgressDrawable().getBounds().width() - 10;
        bgHeight = getProgressDrawable().getIntrinsicHeight();

        // Example: with bgWidth 500 and positionA 1.0, A_x = 505, which is over the edge, so it is
        // pulled back to 495; B gets a 2 px offset instead of 5.
        float A_x = bgWidth * positionA + 5;
        float B_x = bgWidth * positionB + 2;
        if (A_x > bgWidth) {
            //防止A点超过右边界,显示不完整
            A_x = bgWidth - 5;
        }
        if (B_x > bgWidth) {
            //防止B点超过右边界,显示不完整
            B_x = bgWidth - 2;
        }

        //初始默认A点在左边  B点在右边
        if (A_x > B_x) {
            //AB 改变了位置
            A_distance = A_x + 10;
            // A lies to the right of B, so A's edge moves right and B's moves left, keeping the
            // band 10 px beyond each marker; with A at the left, the signs flip.
            B_distance = B_x - 10;
        } else {
            //没有改变
            A_distance = A_x - 10;
            B_distance = B_x + 10;
        }
        drawLabelA(canvas, A_x, bgHeight - 3, lableNameA, aBgColor, isADraw);
        drawLabelB(canvas, B_x, bgHeight - 3, lableNameB, bBgColor, isBDraw);
        // The band spans the bar's intrinsic height centred on y = 0 and is drawn only while both
        // markers are shown, after the labels.
        drawDistance(canvas, A_distance, B_distance, -bgHeight / 2, bgHeight / 2, isADraw && isBDraw);

        // Example: with bgWidth 500 and progress 1.0, x = 493, which needs no clamp; the clamp
        // only applies once progress exceeds about 1.014.
        float x = bgWidth * progressNewScale - 7;
        if (x > bgWidth) {
            //防止滑块超过右边界,显示不完整
            x = bgWidth - 2;
        }
        drawThumb(canvas, x);
    }

    private void drawThumb(Canvas canvas, float x) {
        //绘制滑块
        thumbRect = new RectF(x, -15, x + 25, 10);
        thumbPaint.setColor(Color.parseColor("#56CAF0"));
        Path path = new Path();
        path.addRoundRect(thumbRect, 5, 5, Path.Direction.CW);
        path.close();
        canvas.drawPath(path, thumbPaint);


        //绘制指针
        thumbPaint.setColor(Color.parseColor("#FFFFFF"));
        Path path2 = new Path();
        path2.moveTo(thumbRect.centerX(), thumbRect.top);
        // centerY is -2.5 and bottom / 2 is 5, so the triangle's base sits at y = -27.5 and is 40
        // px wide, with its apex touching the thumb's top.
        path2.lineTo(thumbRect.centerX() - 20, thumbRect.centerY() - thumbRect.bottom / 2f - 20);
        path2.lineTo(thumbRect.centerX() + 20, thumbRect.centerY() - thumbRect.bottom / 2f - 20);
        path2.close();
        canvas.drawPath(path2, thumbPaint);
        if (percentText != null) {
            // dy is the offset from the text's vertical centre down to its baseline, e.g. ascent
            // -28 and bottom 8 give 36 / 2 - 8 = 10; percentPaint is centre-aligned, so the text
            // is centred on thumbRect.left.
            int dy = (percentFontMetricsInt.bottom - percentFontMetricsInt.ascent) / 2 - percentFontMetricsInt.bottom;
            canvas.drawText(percentText, thumbRect.left, thumbRect.top - dy - 20
                    , percentPaint);
        }

    }

    /**
     * 绘制AB点下的文字背景,需要动态设置背景宽度,要不然不好居中显示文字
     *
     * @param canvas     画布
     * @param x
     * @param y
     * @param labelName  显示的文字
     * @param bgColor    背景颜色
     * @param isDraw 是否绘制
     */
    private void drawLabelA(Canvas canvas, float x, float y, String labelName, int bgColor, boolean isDraw) {
        // Draws nothing unless isDraw is true.
        if (isDraw) {
            labelPath.reset();//重置Path,清除所有的点和线,留下干净的路径
            // A 3 px dot marks the exact position; the pointer and box are added to the same path
            // and filled together in bgColor.
            labelPath.addCircle(x, y, 3, Path.Direction.CCW);
            RectF rectF;
            // Three layouts, each box 50 px tall starting 10 px below the dot: at or left of 0 an
            // 80 px box extends right, at or beyond bgWidth it extends left, and otherwise it is
            // centred on x.
            if (x <= 0) {
                //x在左边界时,背景向右展开
                labelPath.moveTo(x, y);
                labelPath.lineTo(x, y + 10);
                labelPath.lineTo(x + 10, y + 10);
                labelPath.close();
                rectF = new RectF(x, y + 10, x + 80, y + 60);
            } else if ((x >= bgWidth)) {
                labelPath.moveTo(x, y);
                labelPath.lineTo(x, y + 10);
                labelPath.lineTo(x - 10, y + 10);
                labelPath.close();
                rectF = new RectF(x - 80, y + 10, x, y + 60);
            } else {
                labelPath.moveTo(x, y);
                labelPath.lineTo(x - 5, y + 10);
                labelPath.lineTo(x + 5, y + 10);
                labelPath.close();
                rectF = new RectF(x - 40, y + 10, x + 40, y + 60);
            }
            labelPath.addRoundRect(rectF, 5, 5, Path.Direction.CW);
            labelBackgroundPaint.setColor(bgColor);
            canvas.drawPath(labelPath, labelBackgroundPaint);

            if (labelName != null) {
                // Shifts the baseline so the text sits vertically centred in rectF, and starts the
                // left-aligned text half its width left of the centre.
                int dy = (labelNameFontMetricsInt.bottom - labelNameFontMetricsInt.ascent) / 2 - labelNameFontMetricsInt.bottom;
                float dx = -namePaint.measureText(labelName) / 2f;
                canvas.drawText(labelName, rectF.centerX() + dx, rectF.centerY() + dy, namePaint);
            }
        }
    }

    /**
     * Same geometry and text centring as drawLabelA; both share labelPath, which each call resets
     * first.
     */
    private void drawLabelB(Canvas canvas, float x, float y, String labelName, int bgColor, boolean isDraw) {
        //绘制文字背景,需要动态设置背景宽度,要不然不好居中显示文字
        if (isDraw) {
            labelPath.reset();//重置Path,清除所有的点和线,留下干净的路径
            labelPath.addCircle(x, y, 3, Path.Direction.CCW);
            RectF rectF;
            if (x <= 0) {
                //x在左边界时,背景向右展开
                labelPath.moveTo(x, y);
                labelPath.lineTo(x, y + 10);
                labelPath.lineTo(x + 10, y + 10);
                labelPath.close();
                rectF = new RectF(x, y + 10, x + 80, y + 60);
            } else if ((x >= bgWidth)) {
                labelPath.moveTo(x, y);
                labelPath.lineTo(x, y + 10);
                labelPath.lineTo(x - 10, y + 10);
                labelPath.close();
                rectF = new RectF(x - 80, y + 10, x, y + 60);
            } else {
                labelPath.moveTo(x, y);
                labelPath.lineTo(x - 5, y + 10);
                labelPath.lineTo(x + 5, y + 10);
                labelPath.close();
                rectF = new RectF(x - 40, y + 10, x + 40, y + 60);
            }
            labelPath.addRoundRect(rectF, 5, 5, Path.Direction.CW);
            labelBackgroundPaint.setColor(bgColor);
            canvas.drawPath(labelPath, labelBackgroundPaint);
            if (labelName != null) {
                int dy = (labelNameFontMetricsInt.bottom - labelNameFontMetricsInt.ascent) / 2 - labelNameFontMetricsInt.bottom;
                float dx = -namePaint.measureText(labelName) / 2f;
                canvas.drawText(labelName, rectF.centerX() + dx, rectF.centerY() + dy, namePaint);
            }
        }
    }


    /**
     * 绘制AB两个点之间的距离的背景颜色
     *
     * @param canvas
     * @param x1
     * @param x2
     * @param top
     * @param bottom
     */
    private void drawDistance(Canvas canvas, float x1, float x2, float top, float bottom, boolean isDraw) {
        if (isDraw) {
            // A corner radius of 100 is larger than half the bar height, so the band's ends come
            // out rounded into semicircles.
            canvas.drawRoundRect(x1, top, x2, bottom, 100, 100, mDistancePaint);
        }
    }

    /**
     * dp转px
     *
     * @param context 上下文
     * @param dp      dp 像素
     * @return 像素
     */
    public static int dp2px(Context context, float dp) {
        // The result is truncated, e.g. 10 dp at density 2.625 gives 26.25, which becomes 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        // Uses the font-scaled density, so the result follows the user's text size setting, and is
        // truncated like dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public void setPositionA(float position, boolean isDraw) {
        this.positionA = position;
        this.isADraw = isDraw;
        invalidate();

        // Overlap means exact float equality. Both setters set the one-shot flag; cancelAB clears
        // it.
        if ((isBDraw && isADraw)) {
            // The check runs on the caller's thread right after invalidate. If no listener is set,
            // the flag stays false, so a later overlapping call still fires once a listener
            // exists.
            if (!isRemindCoincidenced && positionA == positionB)
                //ab重合了,触发提醒
                if (onPointsOverlapListener != null) {
                    onPointsOverlapListener.onPointsOverlap();
                    isRemindCoincidenced = true;
                }
        }

    }


    public void setPositionB(float position, boolean isDraw) {
        this.positionB = position;
        this.isBDraw = isDraw;
        invalidate();

        if ((isBDraw && isADraw)) {
            if (!isRemindCoincidenced && positionA == positionB)
                //ab重合了,触发提醒
                if (onPointsOverlapListener != null) {
                    onPointsOverlapListener.onPointsOverlap();
                    //只能触发一次就让他为true不再回调
                    isRemindCoincidenced = true;
                }
        }

    }

    public void setLableNameA(String lableNameA) {
        this.lableNameA = lableNameA;
    }

    public void setLableNameB(String lableNameB) {
        this.lableNameB = lableNameB;
    }

    public void setPercentText(String text) {
        // Posting lets any thread call this; the text and redraw take effect when the queue runs,
        // and null hides the label.
        post(new Runnable() {
            @Override
            public void run() {
                percentText = text;
                invalidate();
            }
        });
    }

    /**
     * 设置滑动条的进度
     *
     * @param newScale 百分比float
     */
    public void setProgress(float newScale) {
            // Unlike setPercentText, this assigns and invalidates directly on the calling thread;
            // values above 1 are limited only by the right-edge clamp in onDraw.
            this.progressNewScale = newScale;
        invalidate();

    }

    public void cancelAB() {
        // Hides both labels and the band and re-arms the overlap callback; positionA and positionB
        // are kept, so showing a marker again at the same value redraws it in place.
        post(new Runnable() {
            @Override
            public void run() {
                isADraw = false;
                isBDraw = false;
                invalidate();
                isRemindCoincidenced = false;
            }
        });
    }

    public interface OnPointsOverlapListener {
        void onPointsOverlap();
    }

    public OnPointsOverlapListener onPointsOverlapListener;

    public void setOnPointsOverlapListener(OnPointsOverlapListener onPointsOverlapListener) {
        this.onPointsOverlapListener = onPointsOverlapListener;
    }

    public void setChangedDirection(boolean isOppositeDirection) {
        this.isOppositeDirection = isOppositeDirection;
    }
}
