/*
 * Checks the full app's home menu as seen by a signed-in user. fromHome follows one or more entry
 * titles and returns the intent they started, or null when nothing started. Web entries open the
 * web screen with a url and a title. "更多" opens a list whose entries start screens. An unfinished
 * entry or an entry outside the user's type starts nothing and shows a toast instead.
 */
package com.quavoro.qyngcom.content;

import android.content.Intent;
import android.widget.ListView;

import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.DayaoAssistantActivity;
import com.quavoro.qyngcom.FullApp;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.more.MoreContentActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The full app's home menu from the stand-in: entries open a web page, the "更多" list, screens
 * by class name; unfinished entries wait; rights follow the user type.
 */
@Category(FullApp.class)
public class HomeMenuTest extends ContentTestBase {

    @Test
    public void entriesOpenWebPagesTheMoreListAndScreens() {
        signIn("1002");
        Intent web = fromHome("在线考试");
        // A web entry opens the web screen, with the page address in "url" and the entry title in
        // "title_key".
        assertEquals(CircleProcessActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http://app.agri-app.example/Service/ExamTest/ExamTestIndex"));
        assertEquals("在线考试", web.getStringExtra("title_key"));

        MoreContentActivity more = Robolectric.buildActivity(MoreContentActivity.class, fromHome("更多")).setup().get();
        // The "更多" list has six entries for this user.
        assertEquals(6, ((ListView) more.findViewById(R.id.morelv)).getAdapter().getCount());
        Intent dayao = fromHome("更多", "打药助手");
        assertEquals(DayaoAssistantActivity.class.getName(), dayao.getComponent().getClassName());
        // Building the assistant from the menu's intent checks that it starts with the extras the
        // menu supplies.
        Robolectric.buildActivity(DayaoAssistantActivity.class, dayao).setup();

        // A null intent means the placeholder entry started no screen; the toast is the only
        // reaction.
        assertNull(fromHome("更多", "敬请期待"));
        assertEquals("更多功能，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOutsideTheUsersTypeAreRefused() {
        // User 1003's type has no right to the stock activation entry, so it starts nothing and
        // only the refusal toast shows.
        signIn("1003");
        assertNull(fromHome("库存激活"));
        assertEquals("暂无权限使用此功能！", ShadowToast.getTextOfLatestToast());
    }
}
