/*
 * Inflates the footer layout once and keeps its views. The four show methods switch the progress
 * circle and the message text for each load state. hideFooterView changes only the inner content.
 */
package com.quavoro.qyngcom.ui.ClearList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

/**
 * The list footer of LoadMoreLayout: a line of text, with a turning circle while loading.
 */
public class DefaultLoadMoreView implements ILoadMoreView {
    private final View footerView;
    private final View content;
    private final ProgressBar progressBar;
    private final TextView tvMsg;

    public DefaultLoadMoreView(Context context) {
        // Inflated with no parent, so the root's layout attributes are not turned into layout
        // params at this point.
        footerView = LayoutInflater.from(context).inflate(R.layout.ui_loadmore_footer, null);
        content = footerView.findViewById(R.id.ll_loadmore);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pb_loadmore);
        tvMsg = (TextView) footerView.findViewById(R.id.tv_loadmore);
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    /**
     * true hides the footer's content, false shows it; the footer row itself stays in the list.
     */
    @Override
    public void hideFooterView(boolean hide) {
        // GONE rather than INVISIBLE, so the hidden content takes up no height in the footer row.
        content.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showNormal() {
        progressBar.setVisibility(View.GONE);
        tvMsg.setText("上拉加载更多");
    }

    @Override
    public void showLoading() {
        // Loading is the only state that shows the progress circle; the normal, failed and no-more
        // states hide it.
        progressBar.setVisibility(View.VISIBLE);
        tvMsg.setText("正在加载…");
    }

    @Override
    public void showFail() {
        progressBar.setVisibility(View.GONE);
        tvMsg.setText("加载失败");
    }

    @Override
    public void showNoMore() {
        progressBar.setVisibility(View.GONE);
        // Unlike the other states, this text comes from a string resource and not from a literal.
        tvMsg.setText(R.string.nomore);
    }
}
