package com.quavoro.qyngcom.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.qyngcom.interfaces.EmptyLayoutContex;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

/**
 * Base of the app's fragments. A subclass names its layout in initViewLayoutId and binds its
 * views in initView, which runs once the layout is inflated. The layout sits in a frame that
 * also holds an EmptyLayout for the empty, loading and network-error states (showEmptyView);
 * its refresh link calls onRefreshData. setRefreshing drives the host RootActivity's progress
 * indicator.
 */
public class BaseFragment extends Fragment implements EmptyLayoutContex {

    /**
     * The host activity, set when the fragment is attached.
     */
    protected Context ac;

    protected BaseFragment me;

    /**
     * The inflated layout of initViewLayoutId.
     */
    protected View mainView;

    private FrameLayout rootView;
    private EmptyLayout emptyLayout;
    private boolean supportNetErrorView = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ac = context;
        me = this;
    }

    /**
     * The layout of this fragment; 0 for a subclass that builds its view in onCreateView itself.
     */
    protected int initViewLayoutId() {
        return 0;
    }

    /**
     * Binds the views of the layout; runs at the end of onCreateView.
     */
    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = initViewLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = new FrameLayout(inflater.getContext());
        emptyLayout = null;
        mainView = inflater.inflate(layoutId, rootView, false);
        rootView.addView(mainView);
        initView();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = mainView != null ? mainView : getView();
        return view == null ? null : (T) view.findViewById(id);
    }

    private EmptyLayout getEmptyLayout() {
        if (emptyLayout == null && rootView != null && getActivity() != null) {
            emptyLayout = new EmptyLayout(getActivity());
            emptyLayout.setEmptyViewListener(new EmptyLayout.EmptyViewListener() {
                @Override
                public void onRefresh() {
                    onRefreshData();
                }
            });
            rootView.addView(emptyLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return emptyLayout;
    }

    /**
     * Shows state type (EmptyLayout.TYPE_*; 0 hides) over refArea, or over the whole fragment when
     * refArea is null.
     */
    @Override
    public void showEmptyView(int type, View refArea) {
        EmptyLayout layout = getEmptyLayout();
        if (layout != null) {
            layout.showEmptyView(type, refArea);
        }
    }

    @Override
    public void showEmptyView(int type) {
        EmptyLayout layout = getEmptyLayout();
        if (layout != null) {
            layout.showEmptyView(type);
        }
    }

    /**
     * Replaces the picture and text of state type.
     */
    @Override
    public void setEmptyViewAttr(int type, int resId, CharSequence msg) {
        EmptyLayout layout = getEmptyLayout();
        if (layout != null) {
            layout.setEmptyView(type, resId, msg);
        }
    }

    /**
     * Called by the refresh link of the empty view; subclasses load their data again.
     */
    @Override
    public void onRefreshData() {
    }

    /**
     * From now on each resume without a network shows the network-error state.
     */
    public void supportNetErrorView() {
        supportNetErrorView = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (supportNetErrorView && !MSysUtils.isNetworkConnected(ac)) {
            showEmptyView(EmptyLayout.TYPE_NETWORK_ERROR);
        }
    }

    /**
     * Shows or hides the host screen's progress indicator.
     */
    public void setRefreshing(boolean refreshing) {
        if (getActivity() instanceof RootActivity) {
            ((RootActivity) getActivity()).setRefreshing(refreshing);
        }
    }

    /**
     * Hides the soft keyboard; false when none was shown.
     */
    public boolean hidInput() {
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(
                getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
