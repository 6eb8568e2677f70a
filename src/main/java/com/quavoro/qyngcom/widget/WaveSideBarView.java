/*
 * Splits its height evenly among the letters, maps a touch's y to a letter slot, and keeps that
 * slot in choose (-1 for none). onDraw uses choose to colour the letter and to place a bubble
 * showing it. A gesture must start in the barWidth strip at the right edge. The listener hears a
 * letter only when the slot changes, and lifting or cancelling clears the choice.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Letter index drawn down the side of a list. Touching or dragging over it reports the letter
 * under the finger (each letter once, as the finger reaches it) and shows that letter in a
 * bubble left of the bar. The letters are A-Z and # until setLetters gives the list's own.
 */
public class WaveSideBarView extends View {
    private List<String> letters = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnTouchLetterChangeListener listener;
    private int choose = -1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final float barWidth;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(Color.parseColor("#E13E3F"));
    }

    public void setLetters(List<String> letters) {
        // A null list becomes empty, which makes itemHeight 0, so touches pick nothing and no
        // letters are drawn. The old choice is dropped because its index may not fit the new list.
        this.letters = letters == null ? new ArrayList<String>() : letters;
        choose = -1;
        invalidate();
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // A height of 540 with 27 letters gives 20-pixel slots.
        return letters.isEmpty() ? 0 : (float) getHeight() / letters.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the bar strip at the right edge takes touches; the bubble area lets them through.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < getWidth() - barWidth) {
            // Returning false on a down outside the strip means the rest of that gesture is not
            // delivered here.
            return false;
        }
        float itemHeight = itemHeight();
        // With 20-pixel slots, y 65 gives slot 3. A y just above the top, such as -5, truncates to
        // 0; only a y a full slot above the top gives a negative index.
        int index = itemHeight == 0 ? -1 : (int) (event.getY() / itemHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Slots outside the list, from dragging past either end, are ignored, but the move
                // is still consumed.
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChange(letters.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < letters.size(); i++) {
            textPaint.setColor(i == choose ? Color.parseColor("#E13E3F") : Color.parseColor("#666666"));
            float y = itemHeight * i + itemHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(letters.get(i), x, y, textPaint);
        }
        // The bubble is drawn only while a letter is chosen and the view is wider than three bar
        // widths.
        if (choose >= 0 && choose < letters.size() && getWidth() > barWidth * 3) {
            float radius = barWidth;
            // The bubble's centre is 2.5 bar widths in from the right edge with a radius of one
            // bar width, so its right side ends half a bar width left of the strip.
            float cx = getWidth() - barWidth * 2.5f;
            // The bubble follows the chosen slot's middle, clamped so the whole circle stays
            // within the view's height.
            float cy = Math.max(radius, Math.min(getHeight() - radius, itemHeight * choose + itemHeight / 2));
            canvas.drawCircle(cx, cy, radius, bubblePaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(letters.get(choose), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }
}
