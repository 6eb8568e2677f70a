/*
 * Shows an existing experiment read-only: the id comes from the extras under DATA_ID, the
 * presenter loads the model, and the callback builds two detail tabs. Both tabs receive the model
 * and experiment type in one shared bundle. The tabs and pager are only set up once that callback
 * delivers the model.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.TabAdapter;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.interfaces.ExperiencePresenterLisetener;
import com.quavoro.qyngcom.presenter.ExperiencePresenterI;
import com.quavoro.qyngcom.presenter.impl.ExperiencePresenterIImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpDescDetailFragment;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpProDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看试验
 */
public class NewExperienceDetialActivity extends ToolBarActivity {
    /**
     * Extras key under which callers pass the experiment id that getBundle reads.
     */
    public static String DATA_ID = "data_id";
    private ViewPager viewpager;
    private TabLayout tab;
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    ExpDescDetailFragment descDetailFragment;
    ExpProDetailFragment proDetailFragment;
    ExperiencePresenterI presenterI;
    String experienceID;
    private ExperienceType experienceType;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_experience);
        // The id has to be read before getExperienceModel is called, and the type before the
        // presenter is created.
        getBundle();
        experienceType = (ExperienceType) getIntent().getSerializableExtra("intent_key_expType");
        presenterI = new ExperiencePresenterIImpl(this, experienceType);
        presenterI.getExperienceModel(experienceID, new ExperiencePresenterLisetener.ExperienceModellisetener() {
            @Override
            public void onExperienceModel(ExperienceModel experienceModel) {
                // The model is handed straight to initialize, so the tab views are set up only
                // when the presenter calls back.
                initialize(experienceModel);
            }
        });
    }

    private void initialize(ExperienceModel experienceModel) {
        tab = (TabLayout) findViewById(R.id.tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Titles are appended without clearing, so they stay in step with the fragments only if
        // initialize runs once.
        tabs.add("试验描述");
        tabs.add("试验方案");

        tab.setTabTextColors(Color.BLACK, getResources().getColor(R.color.tv_main_red));
        tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExperienceModel.getSerialVersionUID(), experienceModel);
        bundle.putSerializable("intent_key_expType", experienceType);
        // Fresh fragments are created on every call, without checking the fragment manager for
        // restored ones as the edit screen does.
        descDetailFragment = new ExpDescDetailFragment();
        descDetailFragment.setArguments(bundle);
        proDetailFragment = new ExpProDetailFragment();
        proDetailFragment.setArguments(bundle);
        fragments.add(descDetailFragment);
        fragments.add(proDetailFragment);
        viewpager.setAdapter(new TabAdapter(getSupportFragmentManager(), tabs, fragments));
        tab.setupWithViewPager(viewpager);
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // experienceID stays null when the extra is absent, and that null is what gets passed
            // to the presenter.
            experienceID = bundle.getString(DATA_ID);
        }
    }
}
