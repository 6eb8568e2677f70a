/*
 * Draws grid lines over the cells after the children are drawn, using a 1-pixel light grey paint.
 * A transparent selector removes the press highlight.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 带分割线的宫格：每格右边和下边画一条细线，最后一列不画右线。
 */
public class DivLineGridView extends GridView {
    private final Paint linePaint = new Paint();

    public DivLineGridView(Context context) {
        super(context);
        init();
    }

    public DivLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setColor(Color.parseColor("#E0E0E0"));
        linePaint.setStrokeWidth(1);
        setSelector(android.R.color.transparent);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getNumColumns can be AUTO_FIT (-1) before the grid is measured, so no lines are drawn
        // until a real column count is known.
        int columns = getNumColumns();
        if (columns <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // A child whose index plus one divides evenly by the column count is in the last
            // column: with 3 columns, children 2 and 5 get no right line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
        }
    }
}
