/*
 * Gives subclasses a SearchView placed ahead of their own content. onCreate inflates a root layout
 * holding the SearchView, and both setContentView overloads append the subclass view to it before
 * installing that root. Query edits and submissions are forwarded to the overridable
 * onQueryTextChange and onQueryTextSubmit hooks. The static helpers launch a search screen with a
 * shared-element transition named "searchview".
 */
package com.quavoro.qyngcom.ui.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootActivity;

/**
 * SearchView 容器父类
 */

public class SearchViewActivity extends RootActivity {
    private LinearLayout rootView;
    private View contentView;
    protected SearchView searchView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_search_view,null);
        searchView = (SearchView) rootView.findViewById(R.id.searchview);
        initSet();
    }

    @Override
    public void setContentView(int layoutResID) {
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        // rootView is only assigned in onCreate, so subclasses must call setContentView after
        // super.onCreate.
        rootView.addView(contentView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View contentView) {
        this.contentView = contentView;
        rootView.addView(contentView);
        super.setContentView(rootView);
    }
    private void initSet() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchViewActivity.this.onQueryTextSubmit(query);
                // Returning false leaves the SearchView's default handling of the event in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                SearchViewActivity.this.onQueryTextChange(newText);
                return false;
            }
        });

        // Posted so the expansion happens after the view is attached, so the screen opens with the
        // search field expanded.
        searchView.post(new Runnable() {
            @Override
            public void run() {
                searchView.onActionViewExpanded();

            }
        });

    }

    protected void onQueryTextSubmit(String query) {

    }

    protected void onQueryTextChange(String newText) {

    }

    protected void setQueryHint(CharSequence hint) {
        searchView.setQueryHint(hint);
    }

    protected void setQueryHint(int id) {
        setQueryHint(getString(id));
    }

    protected void setQuery(CharSequence query) {
        // The true flag submits the query, which reaches onQueryTextSubmit through the listener.
        searchView.setQuery(query,true);
    }

    protected String getQuery() {
        return searchView.getQuery().toString();
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 搜索页面跳转
     *
     * @param activity     共享的activity
     * @param intent       Intent
     * @param shareElement 共享view
     */
    public static void startSearchActivity(Activity activity, Intent intent, View shareElement) {
        // For the shared-element animation to pair the views, the target activity's matching view
        // needs the transition name "searchview".
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, shareElement, "searchview");
        ActivityCompat.startActivity(activity, intent, optionsCompat.toBundle());
    }


    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, View shareElement) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, shareElement, "searchview");
        ActivityCompat.startActivityForResult(activity, intent, requestCode, optionsCompat.toBundle());

    }
}
