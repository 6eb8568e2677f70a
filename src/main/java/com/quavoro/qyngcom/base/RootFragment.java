package com.quavoro.qyngcom.base;

import android.content.Context;

/**
 * Base of the home tabs and the circle and trial fragments: BaseFragment's layout, empty view
 * and refresh wiring, plus dp, the pixels of one dp.
 */
public class RootFragment extends BaseFragment {

    protected float dp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dp = context.getResources().getDisplayMetrics().density;
    }
}
