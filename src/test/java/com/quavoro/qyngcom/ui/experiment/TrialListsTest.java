/*
 * Drives the trial menu of MsgTrailActivity under Robolectric. messages() signs a member in and
 * builds that screen. rows() waits until a screen's mListView shows an exact number of data rows,
 * and tap() clicks one data row and returns its ExperienceModel. Each test opens a list by its
 * menu label, checks the request the list sent, then follows a tapped row to the screen it starts.
 * rows and tap are static so TrialMenuTest reuses them on its records screen.
 */
package com.quavoro.qyngcom.ui.experiment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.quavoro.qyngcom.MsgTrailActivity;
import com.quavoro.qyngcom.MyCirCleExperimentActivity;
import com.quavoro.qyngcom.MyExperimentActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.interfaces.impl.ExperimentDBImpl;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpDescDetailFragment;
import com.quavoro.qyngcom.ui.experiment.fragment.ExpProDetailFragment;
import com.quavoro.qyngcom.widget.ListView.mListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The trial lists of the messages' trial menu (mine, my circle's, the records of a type with the
 * drafts first) and the trial they open.
 */
public class TrialListsTest extends ExpTestBase {

    MsgTrailActivity messages() throws Exception {
        member();
        return Robolectric.buildActivity(MsgTrailActivity.class).setup().get();
    }

    /**
     * Counts data rows only, because getCount includes header and footer views. With one header,
     * one footer and 20 trials the list holds 22, and the check compares 22 − 1 − 1 = 20. Waiting
     * for an exact count, not just a set adapter, lets a test tell one page from two.
     */
    static ListView rows(Activity a, final int count) {
        final ListView list = ((mListView) a.findViewById(R.id.list_feedback)).getListView();
        waitUntil(count + " rows", new Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        });
        return list;
    }

    static ExperienceModel tap(ListView list, int row) {
        // performItemClick and getItemAtPosition take adapter positions, which count the headers
        // first, so row 0 under one header is position 1.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(null, position, 0);
        return (ExperienceModel) list.getItemAtPosition(position);
    }

    @Test
    public void myTrialsOpenTheTrialWithBothTabs() throws Exception {
        MsgTrailActivity msgs = messages();
        msgs.onClick("我的试验");
        MyExperimentActivity mine = follow(msgs, MyExperimentActivity.class);
        ListView list = rows(mine, 2);
        assertEquals("示范试验", request("/Experience/MyList").param("experienceType"));
        assertEquals("302", tap(list, 0).getId());
        ExperimentDetailActivity detail = follow(mine, ExperimentDetailActivity.class);
        assertEquals("302", request("/Experience/GetExperienceById").param("id"));
        ExpDescDetailFragment desc = fragment(detail, ExpDescDetailFragment.class);
        assertEquals("张示范", text(desc.getView(), R.id.tv_person_duty));
        assertEquals("李协助", text(desc.getView(), R.id.tv_person_help));
        assertEquals("王大田", text(desc.getView(), R.id.tv_person_ncz));
        click(desc.getView().findViewById(R.id.ll_weather));
        WeatherListActivity weather = follow(detail, WeatherListActivity.class);
        final ListView days = (ListView) weather.findViewById(R.id.listview);
        waitUntil("the weather", new Condition() {
            public boolean holds() {
                return days.getAdapter() != null && days.getAdapter().getCount() == 2;
            }
        });
        // The second day's row is built straight from the adapter to read its text; the double
        // space is part of the expected text.
        assertEquals("北风小雨  3级", text(days.getAdapter().getView(1, null, days), R.id.tv_detail));
        ExpProDetailFragment pro = fragment(detail, ExpProDetailFragment.class);
        assertEquals("大豆", text(pro.getView(), R.id.tv_crop_name));
        assertEquals(2, ((ListView) pro.getView().findViewById(R.id.lv_weed)).getAdapter().getCount());
    }

    @Test
    public void aFailedLoadOfMoreOfMyTrialsIsAskedForAgain() throws Exception {
        MsgTrailActivity msgs = messages();
        // 21 trials of mine: a full first page and one more on the second
        JsonArray more = new JsonArray();
        for (int i = 0; i < 19; i++) {
            more.add(JsonParser.parseString("{\"Id\": " + (400 + i) + ", \"ExperienceType\": \"示范试验\", \"CreateMan\": 1001, \"CreateTime\": \"2024-01-01 08:00:00\"}"));
        }
        server.add(BackendServer.key("app", "/Service/Experience/MyList"), more.toString());
        msgs.onClick("我的试验");
        MyExperimentActivity mine = follow(msgs, MyExperimentActivity.class);
        // The first page holds 20 of the 21 trials, so the last one needs a later page.
        rows(mine, 20);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the next loadMore cannot succeed. awaitAnswers is called before
        // the network comes back, so that attempt has ended first.
        shadowOf(cm).setActiveNetworkInfo(null);
        mine.loadMore();
        awaitAnswers();
        shadowOf(cm).setActiveNetworkInfo(online);
        mine.loadMore();
        rows(mine, 21);
        // The failed attempt must not have moved the page counter: the retry still asks for page
        // 2, and only the call after it asks for page 3.
        assertEquals("2", server.last("/Experience/MyList").param("page"));
        mine.loadMore();
        waitUntil("the third page", new Condition() {
            public boolean holds() {
                return "3".equals(server.last("/Experience/MyList").param("page"));
            }
        });
    }

    @Test
    public void circleTrialsSearchOpensTheRecordsWithTheDraftsFirst() throws Exception {
        MsgTrailActivity msgs = messages();
        ExperienceModel draft = TrialFormTest.complete();
        // The locally saved draft is what adds the third row to the records list, and the only row
        // that opens the form instead of the detail.
        new ExperimentDBImpl().saveExperienceModel(ExperienceType.示范试验, draft);
        msgs.onClick("圈子试验");
        MyCirCleExperimentActivity circle = follow(msgs, MyCirCleExperimentActivity.class);
        rows(circle, 2);
        request("/Experience/CircleList");
        menu(circle, 0);
        RecodesActivity records = follow(circle, RecodesActivity.class);
        // Three rows: the draft first, then the server's records. So tap 0 is the draft d1 and tap
        // 1 is the server's trial 302.
        ListView list = rows(records, 3);
        assertEquals("示范试验", request("/Experience/List").param("experienceType"));
        assertEquals("d1", tap(list, 0).getId());
        Intent edit = next(records, NewExperienceActivity.class);
        // The draft reaches the form under the key ExperienceModel.getSerialVersionUID(), so
        // reading it back checks that the same model travels, not just the screen class.
        assertEquals("d1", ((ExperienceModel) edit.getSerializableExtra(ExperienceModel.getSerialVersionUID())).getId());
        assertEquals("302", tap(list, 1).getId());
        next(records, ExperimentDetailActivity.class);
    }
}
