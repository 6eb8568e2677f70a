/*
 * Opens PartnerSelectActivity with the extras each starter passes and drives it by taps. The
 * extras are a PartnerEnum code in data_actioncode, a circleType, and for the group picker a
 * preselected list in dataes_key. Each test reads the chosen CircleCommonModel list from
 * dataes_key in the result. The selected-list and search flows run two screens by hand: the intent
 * the picker started is opened as its own activity, and that activity's result is passed back with
 * receiveResult, because Robolectric doesn't deliver results between activities. Level changes are
 * awaited on the parentId of the latest /Circle/List_v2 request.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.presenter.impl.PartnerStructSelectPresenterImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Recorded;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle picker (PartnerSelectActivity) as its starters open it, its search and its list of
 * chosen entries.
 */
public class PartnerSelectTest extends CircleTestBase {

    /** The order form's organisation picker: one tap on a circle returns it. */
    @Test
    public void orderFormPicksOneCircle() {
        PartnerSelectActivity activity = orderPicker();
        // The first list request carries the starter's circleType.
        assertEquals("圈子", request("/Circle/List_v2").param("circleType"));
        // In single choice (组织单选 with selectGroup false), one tap on a row's ll_content finishes
        // the picker at once, with no 确定 step.
        clickUp(waitText(activity, "第二经销商"), R.id.ll_content);

        assertEquals(PartnerSelectActivity.RESULT_OK, shadowOf(activity).getResultCode());
        // dataes_key holds a list even in single mode; the tapped circle, id 502, is its first
        // entry.
        List<CircleCommonModel> chosen = (List<CircleCommonModel>) shadowOf(activity).getResultIntent().getSerializableExtra("dataes_key");
        assertEquals(502, chosen.get(0).getDataId());
    }

    /** The reply form's @ picker: people over two levels, 全选 on the lower one. */
    @Test
    public void replyFormPicksPeople() {
        loginMember();
        // 人员多选 with circleType 组织 is the people picker. The next line selects 业务员丁 by clicking the
        // parent of its name view.
        final PartnerSelectActivity activity = open(PartnerSelectActivity.class, intent(PartnerSelectActivity.class)
                .putExtra("data_actioncode", PartnerEnum.人员多选.getCode()).putExtra("circleType", "组织"));
        ((View) waitText(activity, "业务员丁").getParent()).performClick();
        // Tapping the content of 沈阳办事处 opens its lower level, whose list request carries parentId
        // 301.
        clickUp(waitText(activity, "沈阳办事处"), R.id.ll_content);
        // The top level lists every person group (the stand-in can't filter an empty parentId),
        // 会员甲 of 501 among them: the level of 301 is in once he is gone.
        waitUntil("the level of 301", new Condition() {
            @Override
            public boolean holds() {
                // All three parts must hold, so the wait ends only once the request went out and
                // the shown rows were actually replaced by the new level's.
                return "301".equals(server.last("/Circle/List_v2").param("parentId"))
                        && find(root(activity), "会员甲") == null && find(root(activity), "管培生戊") != null;
            }
        });
        // The counter is read right after the click without waiting, so 全选 must update it
        // synchronously.
        activity.findViewById(R.id.ctv_check_all).performClick();
        assertEquals("已选择(2)", ((TextView) activity.findViewById(R.id.tv_selected)).getText().toString());
        // tv_ok returns the whole selection in dataes_key, expected as 1004 then 1005.
        activity.findViewById(R.id.tv_ok).performClick();

        List<CircleCommonModel> chosen = (List<CircleCommonModel>) shadowOf(activity).getResultIntent().getSerializableExtra("dataes_key");
        assertEquals(1004, chosen.get(0).getDataId());
        assertEquals(1005, chosen.get(1).getDataId());
    }

    /** The retailer editor's group picker: several groups over two levels, 确定 returns them. */
    @Test
    public void managerPicksGroupsOverLevels() {
        PartnerSelectActivity activity = groupPicker();
        // In group multi-select a tap adds 第二经销商 to the preselected 示例零售商, so the counter reads
        // 已选择(2) at once.
        clickUp(waitText(activity, "第二经销商"), R.id.ll_content);
        assertEquals("已选择(2)", ((TextView) activity.findViewById(R.id.tv_selected)).getText().toString());
        // find returns the first 下级 text in view order. clickUp climbs to that row's ll_next,
        // which opens the circle's lower level, awaited below on parentId 501.
        clickUp(find(root(activity), "下级"), R.id.ll_next);
        waitUntil("the level of 501", new Condition() {
            @Override
            public boolean holds() {
                return "501".equals(server.last("/Circle/List_v2").param("parentId"));
            }
        });
        // Confirming on the lower level still returns the choices made on the upper one.
        activity.findViewById(R.id.tv_ok).performClick();

        List<CircleCommonModel> chosen = (List<CircleCommonModel>) shadowOf(activity).getResultIntent().getSerializableExtra("dataes_key");
        assertEquals(2, chosen.size());
        // The preselected 601 comes first, followed by 502 tapped in this test.
        assertEquals(601, chosen.get(0).getDataId());
        assertEquals(502, chosen.get(1).getDataId());
    }

    /** The chosen list: a row removed there, 完成 returns what is left from the picker. */
    @Test
    public void selectedListRemovesEntry() {
        PartnerSelectActivity activity = groupPicker();
        // Tapping the counter starts PartnerStructSelectedActivity for a result. Its intent
        // carries the current selection, which is why 示例零售商 is listed there.
        activity.findViewById(R.id.tv_selected).performClick();
        Intent listed = shadowOf(activity).getNextStartedActivityForResult().intent;
        PartnerStructSelectedActivity selected = open(PartnerStructSelectedActivity.class, listed);
        ((View) waitText(selected, "示例零售商").getParent().getParent()).findViewById(R.id.img_delete).performClick();
        // Menu item 0 of the chosen list finishes it with the remaining entries.
        menu(selected, 0);

        // The chosen list's result is handed back by hand. The picker then finishes with that
        // list, empty here because its only entry was removed.
        shadowOf(activity).receiveResult(listed, PartnerSelectActivity.RESULT_OK, shadowOf(selected).getResultIntent());
        List<CircleCommonModel> chosen = (List<CircleCommonModel>) shadowOf(activity).getResultIntent().getSerializableExtra("dataes_key");
        assertEquals(0, chosen.size());
    }

    /** The picker's search: a found circle is picked and the key kept in this mode's history. */
    @Test
    public void searchPicksCircle() {
        PartnerSelectActivity picker = orderPicker();
        // ll_search starts PartnerSelectSearchActivity for a result; that intent is opened as the
        // search screen.
        picker.findViewById(R.id.ll_search).performClick();
        Intent started = shadowOf(picker).getNextStartedActivityForResult().intent;
        PartnerSelectSearchActivity search = open(PartnerSelectSearchActivity.class, started);
        ((SearchView) search.findViewById(R.id.searchview)).setQuery("经销商", false);
        // setQuery with submit false still leads to a /Circle/Search request, so the screen
        // searches as the text changes.
        Recorded sent = request("/Circle/Search");
        assertEquals("圈子", sent.param("circleType"));
        assertEquals("1", sent.param("isuseStop"));
        // clickRow taps through the ListView, as a user does, rather than clicking the text view.
        clickRow(waitText(search, "示例经销商"));

        Intent found = shadowOf(search).getResultIntent();
        // In single mode the picker finishes with the found circle as soon as the search result is
        // received.
        shadowOf(picker).receiveResult(started, PartnerSelectActivity.RESULT_OK, found);
        List<CircleCommonModel> chosen = (List<CircleCommonModel>) shadowOf(picker).getResultIntent().getSerializableExtra("dataes_key");
        assertEquals(501, chosen.get(0).getDataId());
        // The key is stored under the mode code of 组织单选 and read back through the presenter, built
        // here with a null argument.
        assertEquals("经销商", new PartnerStructSelectPresenterImpl(null).getSearchHis(PartnerEnum.组织单选.getCode()).get(0).getData());
    }

    /**
     * A single-choice circle picker with selectGroup false, as the order form starts it.
     */
    private PartnerSelectActivity orderPicker() {
        loginMember();
        return open(PartnerSelectActivity.class, intent(PartnerSelectActivity.class)
                .putExtra("data_actioncode", PartnerEnum.组织单选.getCode()).putExtra("selectGroup", false)
                .putExtra("circleType", "圈子"));
    }

    /** As CompileGroupAcivity opens it for a retailer already in 示例零售商. */
    private PartnerSelectActivity groupPicker() {
        loginMember();
        // structNav holds the path text shown for the preselected retailer 601.
        CircleCommonModel current = new CircleCommonModel();
        current.setDataId(601);
        current.setName("示例零售商");
        current.setStructNav("示例经销商>示例零售商");
        // An ArrayList is used because putExtra takes a Serializable list only through a concrete
        // serializable type.
        ArrayList<CircleCommonModel> selected = new ArrayList<>();
        selected.add(current);
        // 组织多选_圈子管理 with data_grouptype 2 makes this the multi-select group picker.
        return open(PartnerSelectActivity.class, intent(PartnerSelectActivity.class)
                .putExtra("data_actioncode", PartnerEnum.组织多选_圈子管理.getCode()).putExtra("data_grouptype", 2)
                .putExtra("circleType", "圈子").putExtra("dataes_key", selected));
    }
}
