/*
 * Picks circles or persons level by level through the circle tree. The presenter loads a level's
 * child circles and persons, and its requestData callback puts them into structs and persons. The
 * navigation bar holds the path and reloads a level when one of its nodes is tapped. Picks live in
 * checkMap, which both adapters share, so toggles, check-all, search picks and the edited
 * selected-list all write to the same map and then redraw both lists and the count. Single modes
 * finish with one model; multi modes finish with checkMap's values in pick order.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.PartnerPersonSelectAdapter;
import com.quavoro.qyngcom.adapter.PartnerStructSelectAdapter;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.interfaces.OnPartnerSelectListener;
import com.quavoro.qyngcom.presenter.PartnerStructSelectView;
import com.quavoro.qyngcom.presenter.impl.PartnerStructSelectPresenterImpl;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.quavoro.qyngcom.widget.StructNavView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择组织或人员 through the circle structure. The mode comes from "data_actioncode" (PartnerEnum,
 * default 组织多选_圈子管理), the child circle type to load from "circleType"; "dataes_key" holds the
 * preselected entries. Single modes return at the first pick, multi modes collect picks until 确定
 * (or 完成 in the selected list). The choice goes back with RESULT_OK as an
 * ArrayList&lt;CircleCommonModel&gt; under "dataes_key".
 */
public class PartnerSelectActivity extends ToolBarActivity implements PartnerStructSelectView,
        OnPartnerSelectListener, View.OnClickListener {

    /**
     * Intent keys. DATAES_KEY carries the preselected list in and the chosen list back out.
     */
    public static final String DATA_ACTIONCODE = "data_actioncode";
    public static final String DATAES_KEY = "dataes_key";
    public static final String DATA_GROUPTYPE = "data_grouptype";
    public static final String DATAES_CIRCLETYPE = "circleType";
    public static final String DATA_SELECT_GROUP = "selectGroup";
    public static final String DATAES_USERID = "dataes_userid";

    /**
     * Request codes for the search screen and the selected-list screen.
     */
    private static final int REQUEST_SEARCH = 1;
    private static final int REQUEST_SELECTED = 2;

    private PartnerEnum partnerEnum;
    private String circleType;
    private String userId;
    /**
     * 0 when absent. Passed to the struct adapter and to the search screen.
     */
    private int groupTypeId;
    private boolean weixinBindlimit;

    /** Keyed by dataId + "", in pick order. */
    private LinkedHashMap<String, CircleCommonModel> checkMap = new LinkedHashMap<>();
    /**
     * The level shown now. The adapters hold these same list objects, so the lists are cleared and
     * refilled, never reassigned.
     */
    private List<CircleCommonModel> structs = new ArrayList<>();
    private List<CircleCommonModel> persons = new ArrayList<>();

    private PartnerStructSelectPresenterImpl presenter;
    private PartnerStructSelectAdapter structAdapter;
    private PartnerPersonSelectAdapter personAdapter;
    private StructNavView structNavView;
    private RefreshLayout refreshLayout;
    private CheckedTextView ctvCheckAll;
    private TextView tvSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_select);
        initData();
        initView();
        presenter = new PartnerStructSelectPresenterImpl(this);
        // The first load has no parent, which means the root level, and does not add a node to the
        // bar.
        presenter.requestData(false, null, userId, circleType);
    }

    private void initData() {
        Intent intent = getIntent();
        // The null check covers a code for which valueOf returns null; the mode then falls back to
        // 组织多选_圈子管理.
        partnerEnum = PartnerEnum.valueOf(intent.getIntExtra(DATA_ACTIONCODE, PartnerEnum.组织多选_圈子管理.getCode()));
        if (partnerEnum == null) {
            partnerEnum = PartnerEnum.组织多选_圈子管理;
        }
        circleType = intent.getStringExtra(DATAES_CIRCLETYPE);
        userId = intent.getStringExtra(DATAES_USERID);
        groupTypeId = intent.getIntExtra(DATA_GROUPTYPE, 0);
        weixinBindlimit = intent.getBooleanExtra(PartnerSelectSearchActivity.DATA_SELECT_WEIXINBINDLIMIT, false);
        Serializable selected = intent.getSerializableExtra(DATAES_KEY);
        if (selected != null) {
            // The extra must be a List of CircleCommonModel. Entries are keyed like later picks,
            // so dataId 15 becomes key "15", and a repeated dataId replaces the earlier entry.
            for (CircleCommonModel model : (List<CircleCommonModel>) selected) {
                checkMap.put(model.getDataId() + "", model);
            }
        }
        setTitle(isPersonMode() ? "选择人员" : "选择组织");
    }

    private void initView() {
        structNavView = (StructNavView) findViewById(R.id.struct_nv_hs);
        // The bar starts with a single root label, 圈子.
        structNavView.addRootNode("圈子");
        structNavView.setOnNavClickListener(new StructNavView.OnNavClickListener() {
            @Override
            public void onNavClick(CircleCommonModel model) {
                // Tapping a node reloads that level without updateUI, so no node is added to the
                // bar.
                presenter.requestData(false, model, userId, circleType);
            }

            @Override
            public void onNavChangle(int nodeCount) {
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the deepest level in the bar through the five-argument
                // form of requestData.
                presenter.requestData(false, structNavView.getLastNode(), userId, circleType, true);
            }
        });

        NoScrollListView structLv = (NoScrollListView) findViewById(R.id.struct_lv);
        // Both adapters get the same checkMap instance, so every change made here shows in both
        // lists after a redraw.
        structAdapter = new PartnerStructSelectAdapter(this, structs, checkMap, partnerEnum, 0);
        // When the extra is missing, group selection is on.
        structAdapter.setSelectGroup(getIntent().getBooleanExtra(DATA_SELECT_GROUP, true));
        structAdapter.setCircleGroupTypeId(groupTypeId);
        structAdapter.setWeixinBindlimit(weixinBindlimit);
        structAdapter.setOnPartnerSelectListener(this);
        structLv.setAdapter(structAdapter);

        NoScrollListView personLv = (NoScrollListView) findViewById(R.id.person_lv);
        personAdapter = new PartnerPersonSelectAdapter(this, persons, checkMap, partnerEnum);
        personAdapter.setOnPartnerSelectListener(this);
        personLv.setAdapter(personAdapter);

        ctvCheckAll = (CheckedTextView) findViewById(R.id.ctv_check_all);
        ctvCheckAll.setOnClickListener(this);
        tvSelected = (TextView) findViewById(R.id.tv_selected);
        tvSelected.setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // The bottom bar serves only the multi modes; single modes return at the first pick.
        findViewById(R.id.ll_bottom).setVisibility(isMultiMode() ? View.VISIBLE : View.GONE);
        // Shows the count of preselected entries right away.
        showSelectedCount();
    }

    private boolean isPersonMode() {
        // Only the two person modes count as person mode; every other mode is titled 选择组织.
        return partnerEnum == PartnerEnum.人员单选 || partnerEnum == PartnerEnum.人员多选;
    }

    private boolean isMultiMode() {
        // The three multi modes; every other PartnerEnum value is treated as single.
        return partnerEnum == PartnerEnum.人员多选 || partnerEnum == PartnerEnum.组织多选
                || partnerEnum == PartnerEnum.组织多选_圈子管理;
    }

    private void showSelectedCount() {
        tvSelected.setText("已选择(" + checkMap.size() + ")");
    }

    /**
     * Adds the model if its key is absent and removes it if present. Both lists are redrawn
     * because a model can appear in either one.
     */
    private void toggle(String id, CircleCommonModel model) {
        if (checkMap.containsKey(id)) {
            checkMap.remove(id);
        } else {
            checkMap.put(id, model);
        }
        structAdapter.notifyDataSetChanged();
        personAdapter.notifyDataSetChanged();
        showSelectedCount();
    }

    /**
     * An ArrayList, because the result goes into a Serializable extra.
     */
    private void finishWith(ArrayList<CircleCommonModel> models) {
        Intent data = new Intent();
        data.putExtra(DATAES_KEY, models);
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithOne(CircleCommonModel model) {
        ArrayList<CircleCommonModel> models = new ArrayList<>();
        models.add(model);
        finishWith(models);
    }

    @Override
    public void onPersonSelectItem(String id, CircleCommonModel model) {
        // In any mode other than the two person modes, a tap on a person does nothing here.
        if (partnerEnum == PartnerEnum.人员单选) {
            finishWithOne(model);
        } else if (partnerEnum == PartnerEnum.人员多选) {
            toggle(id, model);
        }
    }

    @Override
    public void onStructSelectItem(String id, CircleCommonModel model) {
        // In any multi mode a struct tap toggles the pick. In every other mode, 人员单选 included, it
        // finishes at once with that one model.
        if (isMultiMode()) {
            toggle(id, model);
        } else {
            finishWithOne(model);
        }
    }

    @Override
    public void onItemNext(CircleCommonModel model) {
        // Going down a level passes updateUI true, so requestData adds the model to the bar.
        presenter.requestData(true, model, userId, circleType);
    }

    @Override
    public void onCheckAll(boolean isCheck) {
        // The box only mirrors what the person adapter reports.
        ctvCheckAll.setChecked(isCheck);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent search = new Intent(this, PartnerSelectSearchActivity.class);
                search.putExtra(PartnerSelectSearchActivity.DATA_ACTIONCODE, partnerEnum.getCode());
                search.putExtra(PartnerSelectSearchActivity.DATAES_USERID, userId);
                search.putExtra(PartnerSelectSearchActivity.DATAES_CIRCLETYPE, circleType);
                search.putExtra(PartnerSelectSearchActivity.DATA_GROUPTYPE, groupTypeId);
                search.putExtra(PartnerSelectSearchActivity.DATA_SELECT_WEIXINBINDLIMIT, weixinBindlimit);
                startActivityForResult(search, REQUEST_SEARCH);
                break;
            case R.id.tv_selected:
                Intent selected = new Intent(this, PartnerStructSelectedActivity.class);
                // A new list of the current values is sent, so the selected-list screen works on
                // its own copy.
                selected.putExtra(PartnerStructSelectedActivity.DATAES_KEY, new ArrayList<>(checkMap.values()));
                startActivityForResult(selected, REQUEST_SELECTED);
                break;
            case R.id.tv_ok:
                finishWith(new ArrayList<>(checkMap.values()));
                break;
            case R.id.ctv_check_all:
                // Acts on the box's state before the change: checked calls cancelCheck, unchecked
                // calls setCheckAll. After the person adapter's change, the struct list and the
                // count are redrawn too.
                if (ctvCheckAll.isChecked()) {
                    personAdapter.cancelCheck();
                } else {
                    personAdapter.setCheckAll();
                }
                structAdapter.notifyDataSetChanged();
                showSelectedCount();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SEARCH) {
            // A result with no model is ignored.
            CircleCommonModel model = (CircleCommonModel) data.getSerializableExtra(PartnerSelectSearchActivity.RESULT_DATA_KEY);
            if (model == null) {
                return;
            }
            String id = model.getDataId() + "";
            // In single modes a search pick finishes just like a direct pick.
            if (!isMultiMode()) {
                finishWithOne(model);
            } else {
                // A search pick is added (never removed) and its level is shown.
                if (!checkMap.containsKey(id)) {
                    toggle(id, model);
                }
                // For any pick other than a user, the bar is rebuilt to the model's path and its
                // level is loaded. A person pick leaves the current level on screen.
                if (!CircleCommonModel.CIRCLE_TYPE_USER.equals(model.getCircleType())) {
                    presenter.requestNavDatas(model, true);
                    presenter.requestData(false, model, userId, circleType);
                }
            }
        } else if (requestCode == REQUEST_SELECTED) {
            List<CircleCommonModel> models = (List<CircleCommonModel>) data.getSerializableExtra(PartnerStructSelectedActivity.DATAES_KEY);
            // The selected-list screen's answer replaces checkMap as a whole, in the order
            // returned. A null list empties the selection.
            checkMap.clear();
            if (models != null) {
                for (CircleCommonModel model : models) {
                    checkMap.put(model.getDataId() + "", model);
                }
            }
            // When FINISH_KEY is true, the screen returns the edited list at once instead of
            // redrawing.
            if (data.getBooleanExtra(PartnerStructSelectedActivity.FINISH_KEY, false)) {
                finishWith(new ArrayList<>(checkMap.values()));
            } else {
                structAdapter.notifyDataSetChanged();
                personAdapter.notifyDataSetChanged();
                showSelectedCount();
            }
        }
    }

    @Override
    public void headRefresh(boolean updateUI) {
        // The presenter drives the pull-to-refresh spinner through this callback.
        refreshLayout.setRefreshing(updateUI);
    }

    @Override
    public void requestNavDatas(CircleCommonModel parent, boolean canClick, List<CircleCommonModel> models) {
        // With canClick true the bar is cleared before the nodes are added, so it shows only that
        // path; otherwise the nodes are appended.
        if (canClick) {
            structNavView.clearNav();
        }
        structNavView.addDatas(models);
    }

    @Override
    public void requestData(boolean updateUI, CircleCommonModel parent, List<CircleCommonModel> selectsParentModels,
                            List<CircleCommonModel> selectItems) {
        // Cleared and refilled in place, because the adapters hold these list objects.
        structs.clear();
        structs.addAll(selectsParentModels);
        persons.clear();
        persons.addAll(selectItems);
        // updateUI true (going down a level) appends the parent to the bar. false with a null
        // parent (the root) clears the bar back to its label. false with a parent (a nav tap, a
        // search pick or a refresh) leaves the bar as it is.
        if (updateUI) {
            structNavView.addData(parent);
        } else if (parent == null) {
            structNavView.clearNav();
        }
        // The check-all row only serves several persons at one level.
        findViewById(R.id.ll_check_all).setVisibility(partnerEnum == PartnerEnum.人员多选 && !persons.isEmpty()
                ? View.VISIBLE : View.GONE);
        structAdapter.notifyDataSetChanged();
        personAdapter.notifyDataSetChanged();
    }
}
