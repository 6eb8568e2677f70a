/*
 * Draws a vertical index of 27 letters (A to Z, then #), each in an equal slice of the view's
 * height, and turns touches on it into letter choices. dispatchTouchEvent maps the finger's y to a
 * slot and reports each change of slot to the listener. It also shows the letter in the optional
 * text dialog and stores the slot in choose, so onDraw paints that letter in the highlight colour.
 * Lifting or cancelling clears choose, the shaded background and the dialog.
 */
package com.quavoro.qyngcom.ui.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a pinyin-sorted list: touching or sliding over a letter reports it to
 * the listener and shows it large in the given TextView until the finger lifts.
 */
public class SideBar extends View {

    /**
     * The array index is both the drawing slot and the value a touch maps to, so the order here is
     * the order on screen, and onDraw divides the height by its length.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Slot of the highlighted letter, or -1 when none; only dispatchTouchEvent changes it.
     */
    private int choose = -1;
    /**
     * A single Paint is shared by all letters; onDraw resets it after each one, so every pass of
     * the loop has to set colour, typeface, anti-aliasing and size again.
     */
    private final Paint paint = new Paint();
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view that shows the touched letter.
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 540 gives 20-pixel slots, and any remainder stays blank at
        // the bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
            // Centres the letter horizontally by its measured width.
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slot i: with 20-pixel slots, A is drawn at y 20
            // and # at y 540.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int height = getHeight();
        // Scales y to the full height: y 100 in a 540-high view gives 100 / 540 * 27 = 5.0, which
        // is slot 5 ("F"). Points at or below the bottom give 27 or more, which the range check
        // below ignores. A view not yet laid out gives -1.
        int c = height <= 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
        // Up or cancel ends the gesture: the highlight, the shading and the dialog are all
        // cleared.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // Down and move both shade the bar while the finger stays on it.
        setBackgroundColor(Color.parseColor("#22000000"));
        // Fires only when the slot changes, so sliding within one letter reports it once; an
        // out-of-range slot keeps the previous highlight.
        if (c != choose && c >= 0 && c < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Returning true for every event keeps the whole gesture in this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
