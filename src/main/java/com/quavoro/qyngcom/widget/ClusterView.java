/*
 * A round badge that draws a text, usually a count, inside a filled circle with a two-layer ring.
 * It sizes itself from the text's pixel bounds plus padding and stroke width. init sets fixed
 * sizes from dp and sp, plus the colors and paints. measureText, called from onMeasure and from
 * setText, computes viewWidth and viewHeight. onDraw draws from those values and from textWidth
 * and textHeight. setText changes the text, measures again, redraws and asks the parent to lay out
 * again.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.DensityUtils;

public class ClusterView extends View {
    private Paint fillPaint;
    private Paint strokerPaint;
    private Paint textPaint;
    private String text;
    private int textWidth;
    private int textHeight;
    private int textPadding;
    private int strokerWidth;
    private int viewWidth;
    private int viewHeight;
    private Context context;
    int fillColor;
    int strokeColor;
    int textColor;

    public ClusterView(Context context) {
        super(context);
        init(context);
    }

    public ClusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClusterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        textPadding = DensityUtils.dp2px(context, 10);
        viewHeight = DensityUtils.dp2px(context, 18);
        // These 18 dp defaults are the size used until a non-empty text is set.
        viewWidth = DensityUtils.dp2px(context, 18);

        strokerWidth = DensityUtils.dp2px(context, 1);

        fillColor = context.getResources().getColor(R.color.res_num1);
        strokeColor = this.context.getResources().getColor(R.color.res_stroker);
        textColor = this.context.getResources().getColor(R.color.res_num_text);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtils.sp2px(context, 12));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);

        strokerPaint = new Paint();
        strokerPaint.setAntiAlias(true);
        strokerPaint.setColor(strokeColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width and height specs from the parent are ignored, so the badge always takes its
        // own computed size.
        measureText();
    }

    private void measureText() {

        Rect rect = new Rect();
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text, 0, text.length(), rect);
            textWidth = rect.width();
            textHeight = rect.height();
            int maxWidth = Math.max(textHeight, textWidth);
            // Width and height are both built from the larger text side, so the view stays square.
            // For example, text bounds 14×10 px, padding 20 px and stroke 2 px give 14 + 40 + 4 =
            // 58 px on each side. An empty text leaves the previous size in place.
            viewWidth = maxWidth + textPadding * 2 + strokerWidth * 2;
            viewHeight = maxWidth + textPadding * 2 + strokerWidth * 2;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制圆形
        float outRadius = viewHeight / 2;
//        透明的
        strokerPaint.setStyle(Paint.Style.STROKE);//空心效果
        strokerPaint.setStrokeWidth(1);
        strokerPaint.setColor(Color.parseColor("#D7DADADA"));
        canvas.drawCircle(outRadius, outRadius, outRadius, strokerPaint);
        //不透明的
        strokerPaint.setStyle(Paint.Style.FILL);
        strokerPaint.setColor(strokeColor);
        canvas.drawCircle(outRadius, outRadius, outRadius - 1, strokerPaint);
        //绘制实心区域
        float inRadius = (viewHeight - strokerWidth * 2) / 2;
        fillPaint.setColor(fillColor);
        canvas.drawCircle(viewHeight / 2, viewHeight / 2, inRadius, fillPaint);

        //绘制文字
        if (!TextUtils.isEmpty(text)) {
            float x = viewWidth / 2 - textWidth / 2;
            // drawText takes the baseline, so adding half the text height to the vertical center
            // places the glyphs roughly centered.
            float y = (viewHeight / 2) + textHeight / 2;
            canvas.drawText(text, x, y, textPaint);
        }
        super.onDraw(canvas);
    }

    public void setText(String text) {
        try {
            // Only a text that parses as an integer resets the fill color. Any other text throws,
            // the trace is printed, and the current fill color is kept.
            Integer.valueOf(text);
            fillColor = getResources().getColor(R.color.res_num1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.text = text;
        strokerWidth = DensityUtils.dp2px(context, 1);
        measureText();
        invalidate();
        // The parent is asked to lay out again because the badge's size may have changed with the
        // new text.
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestLayout();
        }
    }
}
