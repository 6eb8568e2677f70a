package com.quavoro.qyngcom.resfeedback;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceMapActivity;

import org.junit.experimental.categories.Category;

/** ResistanceListsTest's jobs in the full app's build, the records' list from the map's 列表. */
@Category(FullApp.class)
public class ResistanceListsFullAppTest extends ResistanceListsTest {

    @Override
    protected Intent feedbackList() {
        ResistanceMapActivity map = open(ResistanceMapActivity.class, fromMenu(server, "抗性反馈"));
        ((Toolbar) map.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        return started(map);
    }
}
