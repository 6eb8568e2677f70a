/*
 * A FrameLayout overlay that puts a placeholder over part of the screen: a spinner while loading,
 * or an image and a message for no data or a network error. It can also be hidden. A map keyed by
 * the TYPE_ constants holds each state's image and text; setEmptyView edits those entries and
 * showEmptyView reads them. Each show call first repositions the overlay over a reference view, or
 * below a bar view when there is none. Pull-to-refresh and the clickable part of the error message
 * both call the registered listener and then stop the refresh spinner.
 */
package com.quavoro.qyngcom.ui.com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.widget.RefreshLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class EmptyLayout extends FrameLayout {
  private Context context;
  private RefreshLayout refreshLayout;
  private View rootView;
  private ProgressBar progressBar;
  private ImageView ivError;
  private TextView tvInfo;

  public static final int TYPE_HIDE = 0;
  public static final int TYPE_NO_DATA = 1;
  public static final int TYPE_LOADING = 2;
  public static final int TYPE_NETWORK_ERROR = 3;


  /**
   * Kept only in source, so it marks int parameters that take the TYPE_ constants without any
   * runtime effect.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ViewType {
  }

  /**
   * TYPE_HIDE maps to null; only the other three types have a model to read or edit.
   */
  private HashMap<Integer, EmptyViewModel> emptyhMap;

  private View refArea;

  private class EmptyViewModel {
    int iamgeResId;
    CharSequence info;

    EmptyViewModel(int iamgeResId, CharSequence info) {
      this.iamgeResId = iamgeResId;
      this.info = info;
    }
  }

  public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    init();
  }

  public EmptyLayout(Context context) {
    this(context, null);
  }

  public EmptyLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init() {
    // With attachToRoot true, inflate returns this layout itself, so rootView's visibility hides
    // or shows the whole overlay.
    rootView = LayoutInflater.from(context).inflate(R.layout.layout_empty, this, true);
    rootView.setVisibility(GONE);
    initView();
    initData();
    // The spinner is stopped right after the listener returns, so it does not wait for any loading
    // the listener starts.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        if (emptyViewListener != null) {
          emptyViewListener.onRefresh();
        }
        delayHide();
      }
    });

  }

  private void initView() {
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    ivError = (ImageView) findViewById(R.id.iv_error);
    tvInfo = (TextView) findViewById(R.id.tv_info);
    refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
  }

  /**
   * Attached to part of the network-error text; a tap does nothing unless a listener is set.
   */
  ClickableSpan span = new ClickableSpan() {
    @Override
    public void onClick(View view) {
      if (emptyViewListener != null) {
        emptyViewListener.onRefresh();
        delayHide();
      }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
    }
  };

  private void initData() {
    SpannableString errorMsg = new SpannableString("连接失败刷新试试");

    // 设置下划线文字
    int startIndex = 4;
    // The end index is exclusive, so only the characters at index 4 and 5 become clickable and
    // coloured.
    int endIndex = 6;

    errorMsg.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    // 设置文字的前景色
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0091fe"));
    errorMsg.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

    emptyhMap = new HashMap<>();
    emptyhMap.put(TYPE_HIDE, null);
    emptyhMap.put(TYPE_LOADING, new EmptyViewModel(-1, "加载中..."));
    emptyhMap.put(TYPE_NETWORK_ERROR, new EmptyViewModel(R.drawable.ic_default_no_net, errorMsg));
    emptyhMap.put(TYPE_NO_DATA, new EmptyViewModel(R.drawable.ic_default_no_data, "暂无数据"));
  }

  public void enableRefresh(boolean enable) {
    refreshLayout.setRefresh(enable);
  }

  private void delayHide() {
    refreshLayout.setRefreshing(false);
  }

  public void setRefreshing(boolean enable) {
    refreshLayout.setRefreshing(enable);
  }


  /**
   * 更换emptyviews
   */

  public void setEmptyView(@ViewType int type, int iamgeResId, CharSequence info) {
    // The model object is shared, so the new image and text apply to every later showEmptyView
    // call for this type.
    EmptyViewModel emptyViewModel = emptyhMap.get(type);
    emptyViewModel.iamgeResId = iamgeResId;
    emptyViewModel.info = info;
  }

  public void showEmptyView(@ViewType int type) {
    // Reuses the reference view from the last call; before any was given it is null, and the
    // bar-layout positioning is used.
    showEmptyView(type, refArea);
  }


  public void showEmptyView(@ViewType int type, View refArea) {
    // Runs for every type, including TYPE_HIDE, so the stored reference view is replaced even when
    // hiding.
    setEmptyViewLocatuion(refArea);
    if (type == TYPE_HIDE) {
      rootView.setVisibility(GONE);
    } else {
      rootView.setVisibility(VISIBLE);
      EmptyViewModel model = emptyhMap.get(type);
      // Loading shows only the spinner and text, so its image id of -1 is never read.
      if (type == TYPE_LOADING) {
        progressBar.setVisibility(VISIBLE);
        ivError.setVisibility(GONE);
        tvInfo.setText(model.info);
      } else {
        ivError.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        ivError.setImageResource(model.iamgeResId);
        if (model.info instanceof SpannableString) {
          // Once set, the movement method stays on tvInfo for later plain-text messages too.
          tvInfo.setMovementMethod(LinkMovementMethod.getInstance());  // 必须设置否则没有点击事件
        }
        tvInfo.setText(model.info);
      }
    }
  }

  private void setEmptyViewLocatuion(View refArea) {
    this.refArea = refArea;
    final Activity activity = (Activity) context;
    if (refArea != null) {
      // Posting waits until the reference view has been laid out, so its measured size and screen
      // location are filled in.
      refArea.post(new Runnable() {
        @Override
        public void run() {
          int[] targetvLocation = new int[2];
          refArea.getLocationOnScreen(targetvLocation);

          View decorView = (View) getParent();

          int[] location = new int[2];
          decorView.getLocationOnScreen(location);

          // The reference view's layout params must be MarginLayoutParams, or this cast fails.
          MarginLayoutParams t = (MarginLayoutParams) refArea.getLayoutParams();
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

          int width = refArea.getMeasuredWidth();
          int height = refArea.getMeasuredHeight();
          // An unmeasured view keeps the overlay at MATCH_PARENT; otherwise a 300-wide view with
          // left and right margins of 10 gives a width of 320.
          if (width != 0 && height != 0) {
            params.width = width + t.leftMargin + t.rightMargin;
            params.height = height + t.topMargin + t.bottomMargin;
          }

          // The left and top margins are the reference view's screen x and y relative to this
          // view's parent, minus its left and top margins. With the reference at y 300, the parent
          // at y 100 and a top margin of 20, the top margin here is 180.
          params.setMargins(targetvLocation[0] - location[0] - t.leftMargin, targetvLocation[1] - location[1] - t.topMargin, 0, 0);
          rootView.setLayoutParams(params);
        }
      });

    } else {
      // If the parent has no bar_layout, nothing is posted and the overlay keeps its earlier
      // layout params.
      final View view = ((View) getParent()).findViewById(R.id.bar_layout);
      if (view != null) {
        view.post(new Runnable() {
          @Override
          public void run() {
            int height = view.getMeasuredHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // A top margin equal to the bar's height places the overlay directly below the bar.
            params.setMargins(0, height, 0, 0);
            rootView.setLayoutParams(params);
          }
        });
      }

    }

  }

  private int getRootContentTop(Activity activity) {
    int[] location = new int[2];
    View view = activity.findViewById(R.id.root_content);
    view.getLocationOnScreen(location);
    return location[1];
  }


  /**
   * May stay null; both the refresh listener and the clickable span check it before calling.
   */
  private EmptyViewListener emptyViewListener;

  public void setEmptyViewListener(EmptyViewListener emptyViewListener) {
    this.emptyViewListener = emptyViewListener;
  }

  public interface EmptyViewListener {
    void onRefresh();
  }

}
