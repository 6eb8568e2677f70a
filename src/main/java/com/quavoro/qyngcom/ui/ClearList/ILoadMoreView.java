/*
 * Contract for a load-more footer that switches between normal, loading, failed and no-more
 * states.
 */
package com.quavoro.qyngcom.ui.ClearList;

import android.view.View;

public interface ILoadMoreView {

    View getFooterView();

    void hideFooterView(boolean show);

    void  showNormal();

    void  showLoading();

    void  showFail();

    void  showNoMore();

}
