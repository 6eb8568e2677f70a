package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Bigkoo pickerview's selection listener, written from the app's calls: told the
 * chosen index of each level when the picker is confirmed.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
