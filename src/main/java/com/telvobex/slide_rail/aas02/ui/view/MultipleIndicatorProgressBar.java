/*
 * Draws a horizontal progress bar with a grey back line, a coloured fore line whose length follows
 * getProgress()/getMax(), and vertical marker lines, each with a circle and a letter label above
 * it. Markers are given as plain values. The view keeps their running totals in ratios and their
 * sum in sumValue, and places marker i at ratios[i]/sumValue along the track. addIndicator,
 * addIndicators and removeIndicator reset max to sumValue*1000, so progress is measured in
 * thousandths of the summed values. onMeasure sets the track end that onDraw uses. The label list
 * has four entries, which caps the marker count at four.
 */
package com.telvobex.slide_rail.aas02.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.telvobex.slide_rail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控件：可以设置多个指示器的进度条控件
 */
public class MultipleIndicatorProgressBar extends ProgressBar {

    /**
     * Horizontal inset in dp, applied to both ends of the track.
     */
    private static final int DEFAULT_VALUES = 10;
    private int progress_width;       //进度条的总宽度
    /**
     * The track starts this many pixels after the left padding, and line_endX stops the same
     * distance before progress_width.
     */
    private int progress_margin_horizontal = dp2px(DEFAULT_VALUES);
    private int progress_height;      //进度条的总高度
    private int indicator_height = dp2px(DEFAULT_INDICATOR_HEIGHT);     //指示器的高度
    private int indicator_color = DEFAULT_INDICATOR_COLOR;             //指示器的颜色
    private int back_height = dp2px(DEFAULT_BACK_LINE_HEIGHT);      //“后面”进度条的高度
    private int back_color = DEFAULT_BACK_LINE_COLOR;         //“后面”进度条的背景色
    private int fore_height = dp2px(DEFAULT_FORE_LINE_HEIGHT);      //“前面”进度条的高度
    private int fore_color = DEFAULT_FORE_LINE_COLOR;         //“前面”进度条的背景色
    /**
     * Set in onMeasure, so it stays zero until the first measure pass.
     */
    private int line_endX;          //进度条末尾的X轴坐标

    private Paint indicator_paint;      //画笔
    private Paint text_paint;           //文字画笔
    /**
     * Raw marker values in insertion order. ratios holds their running totals at the same indices,
     * so its last entry equals sumValue. For example, adding 2, 3 and 5 gives indicators [2,3,5],
     * ratios [2,5,10] and a sum of 10.
     */
    private final ArrayList<Integer> indicators = new ArrayList<>();        //指示器
    private final ArrayList<Integer> ratios = new ArrayList<>();          //指示器的累计值
    private int sumValue = 0;                 //所有指示器值的总和

    private Paint back_paint;           //"后面"进度条画笔
    private Paint fore_paint;           //“前面”进度条画笔
    /**
     * Label for each marker by index. Its size is the most markers the add methods accept.
     */
    private List<String> textList;

    private final static int DEFAULT_INDICATOR_HEIGHT = 18;                              //指示器高度
    private final static int DEFAULT_BACK_LINE_HEIGHT = 10;                  //“后面”进度条高度（灰色）
    private final static int DEFAULT_FORE_LINE_HEIGHT = 10;     //“前面”进度条高度（蓝色）
    private final static int DEFAULT_INDICATOR_COLOR = 0xFF383A3E;     //指示器颜色
    private final static int DEFAULT_BACK_LINE_COLOR = 0xFF585858;                       //“后面进度条颜色”
    private final static int DEFAULT_FORE_LINE_COLOR = 0xFF0982E8;               //“前面进度条颜色”

    private static final int DEFAULT_INDICATOR_MARGIN = 2;

    private static final int DEFAULT_INDICATOR_RADIUS = 8;


    private static final String TAG = MultipleIndicatorProgressBar.class.getSimpleName();

    public MultipleIndicatorProgressBar(Context context) {
        this(context, null);
    }

    public MultipleIndicatorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * obtainAttributes runs before initPaint so the paints pick up the heights and colours from
     * XML rather than the field defaults.
     */
    public MultipleIndicatorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        obtainAttributes(attrs);
        initPaint();
        initTextList();
    }

    /**
     * Exactly four labels, so at most four markers can be shown.
     */
    private void initTextList() {
        textList = new ArrayList<>();
        textList.add("A");
        textList.add("B");
        textList.add("C");
        textList.add("D");
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        indicator_paint = new Paint();
        indicator_paint.setAntiAlias(true);
        indicator_paint.setStyle(Paint.Style.FILL);
        indicator_paint.setColor(indicator_color);


        text_paint = new Paint();
        text_paint.setColor(0xCC000000);
        text_paint.setTextSize(35f);
        text_paint.setFakeBoldText(true);

        back_paint = new Paint();
        back_paint.setStyle(Paint.Style.FILL);
        back_paint.setColor(back_color);
        back_paint.setStrokeWidth(back_height);
        // Round caps extend each line by half its stroke width beyond both end points.
        back_paint.setStrokeCap(Paint.Cap.ROUND);

        fore_paint = new Paint();
        fore_paint.setStyle(Paint.Style.FILL);
        fore_paint.setColor(fore_color);
        // The fore stroke is 4 px thinner than fore_height. With the default heights equal to the
        // back line, the blue line sits inside the grey one.
        fore_paint.setStrokeWidth(fore_height - 4);
        fore_paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 获取用户自定义属性
     */
    private void obtainAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MultipleIndicatorProgressBar);
        // getDimension returns pixels. The fallback is the dp2px value the field already holds.
        indicator_height = (int) ta.getDimension(R.styleable.MultipleIndicatorProgressBar_indicator_height, indicator_height);
        indicator_color = ta.getColor(R.styleable.MultipleIndicatorProgressBar_indicator_color, DEFAULT_INDICATOR_COLOR);
        back_height = (int) ta.getDimension(R.styleable.MultipleIndicatorProgressBar_back_line_height, back_height);
        back_color = ta.getColor(R.styleable.MultipleIndicatorProgressBar_back_line_color, DEFAULT_BACK_LINE_COLOR);
        fore_height = (int) ta.getDimension(R.styleable.MultipleIndicatorProgressBar_fore_line_height, fore_height);
        fore_color = ta.getColor(R.styleable.MultipleIndicatorProgressBar_fore_line_color, DEFAULT_FORE_LINE_COLOR);

        // The TypedArray must be recycled after the reads and is not used afterwards.
        ta.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        Log.d("TAG", "onMeasure: " + width + " " + height);
        setMeasuredDimension(width, height);
        // Both values are recomputed on every measure pass, so a width change moves the track end
        // and the marker positions.
        progress_width = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();            //进度条宽度 = 控件宽度 - 左右的内边距
        line_endX = progress_width - progress_margin_horizontal;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) { //如果match_parent或者具体的值，直接赋值
            return height;
        }

        //计算出所有的内容需要的高度
        int desired = getPaddingTop() + indicator_height + getPaddingBottom() + Math.max(back_height, fore_height) * 3;
        // AT_MOST caps the desired height at the parent's limit. UNSPECIFIED uses the desired
        // height unchanged.
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(desired, height);
        } else {
            return desired;
        }
    }

    /**
     * 绘制进度条和指示器
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //进度条所占的宽度 = 进度条宽度 - 左右的缩进
        canvas.save();
        // Moves the origin to the left padding and the vertical centre. Lines drawn at y=0 then
        // sit on the midline, and negative y points upward for the circles and text.
        canvas.translate(getPaddingLeft(), getHeight() / 2f);

        //画"后面"进度条
        canvas.drawLine(progress_margin_horizontal, 0, line_endX, 0, back_paint);
        // For example, progress 5000 with max 10000 gives 0.5.
        float progressFraction = getProgress() * 1f / getMax();
        //画“前面”进度条
        canvas.drawLine(progress_margin_horizontal + 1, 0, (int) (progressFraction * (line_endX - progress_margin_horizontal)) + progress_margin_horizontal - 1, 0, fore_paint);
        // Usable track length between the two insets.
        float progress_item = line_endX - progress_margin_horizontal;
        //画指示器
        if (!ratios.isEmpty() && sumValue != 0) {
            for (int i = 0; i < ratios.size(); i++) {
                Log.d(TAG, "onDraw: " + i + " ratios.size=" + ratios.size());
                // For example, with ratios [2,5,10], a sum of 10 and a length of 970, the offsets
                // are 194, 485 and 970, so the last marker always sits at the track end. Labels
                // follow the index, so after a removal the remaining markers are relabelled A, B
                // and so on in order.
                drawIndicator(canvas, ratios.get(i) / (float) sumValue * progress_item, textList.get(i));
            }
        }
        canvas.restore();
    }

    /**
     * item is an offset from the track start. The margin is added back for every shape drawn here.
     */
    private void drawIndicator(Canvas canvas, float item, String text) {
        //画竖直指示器
        canvas.drawLine(item + progress_margin_horizontal, back_height, item + progress_margin_horizontal, -back_height, indicator_paint);
        //画圆
        canvas.drawCircle(item + progress_margin_horizontal, -back_height / 2f - dp2px(DEFAULT_INDICATOR_RADIUS) - dp2px(DEFAULT_INDICATOR_MARGIN),
                dp2px(DEFAULT_INDICATOR_RADIUS), indicator_paint);
        //画文字
        int textWidth = (int) text_paint.measureText(text);
        // The text is centred on the marker by subtracting half its measured width. The baseline
        // is raised by a third of the text width, plus 10 dp, plus both vertical paddings.
        canvas.drawText(text, (int) (item + progress_margin_horizontal) - textWidth / 2, -textWidth / 3 - dp2px(10) - getPaddingBottom() - getPaddingTop(), text_paint);
    }


    /**
     * Converts dp to pixels using the display density and truncates toward zero. At a density of
     * 3, for example, 10 dp becomes 30 px.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }


    /**
     * 新增指示器
     */
    public void addIndicator(int ratio) {
        // Once the label count is reached, further values are ignored.
        if (ratios.size() >= textList.size()) return;
        sumValue += ratio;
        indicators.add(ratio);
        // Re-sums every stored value. After the append this equals sumValue, and it becomes the
        // new marker's running total.
        int runningTotal = 0;
        for (Integer item : indicators) {
            runningTotal += item;
        }
        ratios.add(runningTotal);
        Log.d(TAG, "addIndicator: " + "value=" + ratio + " tmp=" + runningTotal + " sumValue=" + sumValue);
        // For example, a sum of 10 gives a max of 10000. setProgress(5000) then ends the fore line
        // at the marker whose running total is 5.
        setMax(sumValue * 1000);
        invalidate();
    }

    public void addIndicators(ArrayList<Integer> values) {
        // A list longer than the label count is rejected as a whole and the current markers stay.
        // Otherwise the list replaces them.
        if (values.size() > textList.size()) return;
        indicators.clear();
        ratios.clear();
        sumValue = 0;
        // Builds the same running totals as addIndicator, one value at a time.
        for (int value : values) {
            sumValue += value;
            indicators.add(value);
            int runningTotal = 0;
            for (Integer item : indicators) {
                runningTotal += item;
            }
            ratios.add(runningTotal);
        }
        setMax(sumValue * 1000);
        invalidate();
    }

    public void removeIndicator(int index) {
        if (index > indicators.size() - 1 || indicators.isEmpty()) return;
        // For example, removing index 1 from [2,3,5] leaves indicators [2,5], ratios [2,7] after
        // the shift below, and a sum of 7.
        int removedValue = indicators.remove(index);
        ratios.remove(index);
        sumValue -= removedValue;
        // The later running totals lose the removed value, and max follows the new sum.
        for (int i = index; i < ratios.size(); i++) ratios.set(i, ratios.get(i) - removedValue);
        setMax(sumValue * 1000);
        invalidate();
    }

    /**
     * max is left as the last add or remove set it. onDraw then draws no markers because ratios is
     * empty.
     */
    public void removeAllIndicator() {
        indicators.clear();
        ratios.clear();
        sumValue = 0;
        invalidate();
    }


}
