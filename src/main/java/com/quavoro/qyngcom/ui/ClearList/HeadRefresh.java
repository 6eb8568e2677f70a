/*
 * Draws a pull-to-refresh header whose look follows its own laid-out height, which is changed
 * through its layout params. onLayout records the size and picks PULL_DOWN or DRAG_DOWN, and
 * onDraw paints the matching state. Past a drag threshold a rotating spinner starts and redraws
 * itself every 10 ms. SPRING_UP and the done collapse shrink the height frame by frame through
 * requestLayout, so each draw feeds the next layout. Callers drive the remaining states through
 * the public setters and fields.
 */
package com.quavoro.qyngcom.ui.ClearList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quavoro.qyngcom.R;

/**
 * 本类描述：刷新view
 */

public class HeadRefresh extends View {

    /**
     * Header states; the view itself only switches between PULL_DOWN and DRAG_DOWN, and toString
     * gives readable labels.
     */
    public enum AnimatorStatus {
        PULL_DOWN, DRAG_DOWN, REFRESHING, SPRING_UP, DONE, STOP;

        @Override
        public String toString() {
            switch (this) {
                case PULL_DOWN:
                    return "pull down";
                case DRAG_DOWN:
                    return "drag down";
                case REFRESHING:
                    return "refreshing";
                case SPRING_UP:
                    return "spring up";
                case DONE:
                    return "done!";
                case STOP:
                    return "stop";
                default:
                    return "unknown state";
            }
        }
    }

    ;

    /**
     * Current state, read by onDraw; the view never enters SPRING_UP itself, so that state must be
     * set from outside.
     */
    public AnimatorStatus mAniStatus = AnimatorStatus.PULL_DOWN;

    /**
     * Set once a drag passes the refresh threshold; while true, every draw paints the spinner and
     * schedules another frame.
     */
    public boolean mIsRefreshing = false;
    public boolean mIsRefreshDone = false;


    Matrix mMatrix = new Matrix();
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /* 圆圈图 */
    Bitmap circle_loading;
    /**
     * Height in pixels of the top strip and of the spinner's band; 50 dp, e.g. 100 px at density
     * 2.
     */
    public int PULL_HEIGHT;// 下拉长度
    int LOADINGWIDTH;  //图片的宽度
    float dp;
    Context context;

    /**
     * Extra drag beyond PULL_HEIGHT needed to start refreshing; 100 dp.
     */
    int refreshHeigth;


    /* for draw drag down */
    private Paint mBackPaint;
    private Path mPath;
    private int mWidth;
    private int mHeight;
    /**
     * Fraction of the width where the curve's control point sits; 0.5 centres the bulge.
     */
    private float mWidthOffset;


    public HeadRefresh(Context context) {
        this(context, null);
    }

    public HeadRefresh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // 最大的下拉距离
        PULL_HEIGHT = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources()
                        .getDisplayMetrics());
        mWidthOffset = 0.5f;
        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
        initData();
    }

    private void initData() {
        // The drawable must be a BitmapDrawable or the cast throws; its width sets the spinner
        // size used in drawRefreshing.
        circle_loading = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.circle_loading)).getBitmap();
        mPaint.setAntiAlias(true);
        LOADINGWIDTH = circle_loading.getWidth();
        dp = getResources().getDimension(R.dimen.dp);
        refreshHeigth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources()
                        .getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size and state are only refreshed when bounds change, so mWidth and mHeight hold the
        // last laid-out size.
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
            // Falling below PULL_HEIGHT resets any state to PULL_DOWN; a height exactly equal to
            // PULL_HEIGHT keeps PULL_DOWN, and only a taller one moves to DRAG_DOWN.
            if (mHeight < PULL_HEIGHT) {
                mAniStatus = AnimatorStatus.PULL_DOWN;
            }
            switch (mAniStatus) {
                case PULL_DOWN:
                    if (mHeight > PULL_HEIGHT) {
                        mAniStatus = AnimatorStatus.DRAG_DOWN;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mAniStatus) {
            case PULL_DOWN:
                if (!mIsRefreshing) {
                    canvas.drawRect(0, 0, mWidth, mHeight, mBackPaint);
                }
                break;
            case DRAG_DOWN:
                drawDrag(canvas);
                // With PULL_HEIGHT 100 px and refreshHeigth 200 px, refreshing begins once the
                // height passes 300 px and stays on after the drag ends.
                if (!mIsRefreshing && mHeight > PULL_HEIGHT + refreshHeigth) {
                    mIsRefreshing = true;
                }
                break;
            case SPRING_UP:
                drawBack(canvas);
                break;
            default:
                break;
        }

        if (mIsRefreshing) {
            drawRefreshing(canvas);
            // Schedules the next frame so the spinner keeps turning until mIsRefreshing is
            // cleared, as drawDone does at zero height.
            postInvalidateDelayed(10);
        }

        if (mIsRefreshDone) {
            // The done collapse only runs once the header is back in PULL_DOWN, so a SPRING_UP
            // must finish first.
            if (mAniStatus == AnimatorStatus.PULL_DOWN) {
                drawDone(canvas);
            }
        }
    }

    private void drawBack(Canvas canvas) {
        // Shrinks mHeight by 20 px per frame; once under PULL_HEIGHT it is pinned six pixels below
        // it, a height onLayout keeps as PULL_DOWN.
        int height = mHeight -= 20;
        if (height < PULL_HEIGHT) {
            height = PULL_HEIGHT;
            height -= 6;
            mHeight = height;
            mAniStatus = AnimatorStatus.PULL_DOWN;
            getLayoutParams().height = mHeight;
            requestLayout();
        } else {
            canvas.drawRect(0, 0, mWidth, PULL_HEIGHT, mBackPaint);
            mPath.reset();
            mPath.moveTo(0, PULL_HEIGHT);
            // Same bulge as drawDrag, built from the already reduced mHeight.
            mPath.quadTo(mWidthOffset * mWidth, 2 * (mHeight - PULL_HEIGHT)
                    + PULL_HEIGHT, mWidth, PULL_HEIGHT);
            canvas.drawPath(mPath, mBackPaint);
            drawRefreshing(canvas);
            getLayoutParams().height = mHeight;
            requestLayout();
        }
    }

    private void drawDrag(Canvas canvas) {
        canvas.drawRect(0, 0, mWidth, PULL_HEIGHT, mBackPaint);
        mPath.reset();
        mPath.moveTo(0, PULL_HEIGHT);
        // The curve runs edge to edge at PULL_HEIGHT and its midpoint lies halfway to the control
        // point, so the bulge tip reaches mHeight; with PULL_HEIGHT 100 and mHeight 300 the
        // control y is 500 and the tip 300.
        mPath.quadTo(mWidthOffset * mWidth, 2 * (mHeight - PULL_HEIGHT)
                + PULL_HEIGHT, mWidth, PULL_HEIGHT);
        canvas.drawPath(mPath, mBackPaint);
    }

    int roat;

    private void drawRefreshing(Canvas canvas) {
        // Angle steps 10 degrees per frame and wraps after passing 360, giving 350, 360, 0, 10.
        roat += 10;
        if (roat > 360)
            roat = 0;
        int linewidth = PULL_HEIGHT - LOADINGWIDTH;
        int topline = linewidth / 2;
        int x = mWidth / 2;
        // Centres the spinner in the bottom PULL_HEIGHT band: with PULL_HEIGHT 100, LOADINGWIDTH
        // 40 and mHeight 300, topline is 30 and y is 250, so the bitmap spans 230 to 270.
        int y = mHeight - LOADINGWIDTH  / 2 - topline;
        mMatrix.setRotate(roat, x, y);
        canvas.save();//保存原矩阵
        // setMatrix replaces the canvas matrix with a rotation about the spinner centre; restore
        // undoes it for later drawing.
        canvas.setMatrix(mMatrix);
        canvas.drawBitmap(circle_loading, x - LOADINGWIDTH / 2, y - LOADINGWIDTH / 2, mPaint);
        canvas.restore();// 恢复原矩阵
    }

    private void drawDone(Canvas canvas) {
        // Shrinks the header 11 px per draw; at zero both flags are cleared, which also ends the
        // 10 ms redraw loop.
        int height = mHeight - 11;
        if (height <= 0) {
            mIsRefreshDone = false;
            mIsRefreshing = false;
            height = 0;
        }
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setAniBackColor(int color, int alpha) {
        // setAlpha after setColor overrides the color's own alpha, so this order matters.
        mBackPaint.setColor(color);
        mBackPaint.setAlpha(alpha);
    }

    public void setmAniStatus(AnimatorStatus mAniStatus) {
        this.mAniStatus = mAniStatus;
    }


    public void setmIsRefreshing(boolean mIsRefreshing) {
        this.mIsRefreshing = mIsRefreshing;
    }

    public boolean ismIsRefreshDone() {
        return mIsRefreshDone;
    }

    /**
     * Setting true starts the collapse in onDraw once the state is PULL_DOWN.
     */
    public void setmIsRefreshDone(boolean mIsRefreshDone) {
        this.mIsRefreshDone = mIsRefreshDone;
    }

}
