/*
 * Shows a circle's organization as a drill-down tree: a navigation path on top, then a list of
 * child groups and a list of member persons for the level on screen. Each level is fetched through
 * the circle loader, using a parent id and change code taken from a path node, or rootId for the
 * top level. Tapping a non-parent group loads it and pushes it onto the path once data arrives.
 * Tapping a path node, pulling to refresh, going back or returning OK from an opened screen
 * reloads a level without pushing. Every load shows the spinner and disables the add buttons until
 * onFinish. Swipe menus send delete and remove requests through CircleOrgManageUtils, whose
 * callbacks update the adapters in place.
 */
package com.quavoro.qyngcom.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.CircleManagePersonAdapter;
import com.quavoro.qyngcom.adapter.CircleStructManageAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.circlecache.BaseCircleLoader;
import com.quavoro.qyngcom.circlecache.CircleLoaderInterface;
import com.quavoro.qyngcom.circlecache.OnCircleDataListener;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenu;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuCreator;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuItem;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuListView;
import com.quavoro.qyngcom.ui.circle.LssManage.AddLssGroupActivity;
import com.quavoro.qyngcom.ui.circle.LssManage.CompileGroupAcivity;
import com.quavoro.qyngcom.ui.friends.PinyinComparator;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.quavoro.qyngcom.widget.StructNavView;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as click listener for the two bottom add buttons, as receiver of delete and remove
 * results from CircleOrgManageUtils, and as swipe listener that pauses pull-to-refresh while a
 * list row is being swiped.
 */
public class CricleOrganizationFragment extends RootFragment implements View.OnClickListener,
        CircleOrgManageUtils.CircleOrgListener, SwipeMenuListView.OnSwipeListener {

    private View view; //返回View

    /**
     * Holds the path of opened levels; its last node is the level whose lists are shown, and back
     * and onBack treat a popped node with dataId -1 as the top level.
     */
    private StructNavView structNavView;
    SwipeMenuListView structListView; //结果树
    private View emptyview;
    private CircleManagePersonAdapter personAdapter;//人员适配
    private CircleStructManageAdapter structAdapter; //机构组织适配
    private RefreshLayout refresh_layout;//刷新View
    private WindowManager.LayoutParams params;// 窗口属性

    private SwipeMenuListView personListView; //人员列表

    /**
     * Id of the top circle; used as parentId whenever a load has no node or a node with dataId -1,
     * and by getParentId when the path has no last node.
     */
    private int rootId;
    private View groupDiver;
    PinyinComparator pinyinComparator = new PinyinComparator();

    private LinearLayout LL_manage;//底部按钮
    private TextView tv_quanren;//直接添加人员
    private TextView tv_organization;//添加小组
    private ScrollView scrolliew; //用于判断下拉刷新

    private CircleLoaderInterface circleLoader; //圈子插件业务层
    public static final String ISMANGER = "ismanger"; // 是否管理员 固定的KeyName
    public static final String ROOT_ID_KEY = "root_id_key"; // rootId 固定的KeyName
    private static String CIRCLENAME; //名称Key;

    //一级页面导航用栏目控制页面返回
    private CircleCommonModel lastNode1; // 导航控制上一级
    /**
     * Starts from the arguments, where 1 means manager (see the person swipe menu), then is
     * overwritten by the first entry of every non-empty load.
     */
    private int IsManager;// 判断是不是管理员判断
    /**
     * Set at the start of every LoadDates call to the node being loaded, so it is null while the
     * top level is requested.
     */
    private CircleCommonModel pCircleCommonModel; //传值过来的一级控制圈子
    private CircleCommonModel personRootModel; // 人员中间模型
    private TextView tv_line;
    CircleOrgManageUtils circleOrgManageUtils; //圈子业务处理
    FragmentActivity activity;  //上下文实例
    // 请求码
    private final int REQUEST_CODE = 8;
    private String circleName;
    MenuItem menuItemClose;
    /**
     * Taken from the first entry of the latest non-empty result, or from the node itself on an
     * empty non-drill-down load; selects the "type" extra for the add-person screen.
     */
    int circleGroupTypeId; // 圈子分类
    /**
     * Set the same way as circleGroupTypeId; sent as circleId to person details, as dateid to
     * add-person and as intent_key_dataid to add-group.
     */
    private int dataId;
    CircleManageActivity circleManageActivity; //标题栏

    /**
     * init reads these three values back through getArguments, so they must be set before the
     * fragment's view is created.
     */
    public static CricleOrganizationFragment getInstance(int rootId, int IsManager, String circleName) {
        CricleOrganizationFragment cricleOrganizationFragment = new CricleOrganizationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ROOT_ID_KEY, rootId);
        bundle.putInt(ISMANGER, IsManager);
        bundle.putString(CIRCLENAME, circleName);
        cricleOrganizationFragment.setArguments(bundle);
        return cricleOrganizationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: init reads the arguments and binds views before initset attaches
        // listeners to them, and circleLoader is assigned before the first LoadDates, which calls
        // circleLoader.getData.
        view = inflater.inflate(R.layout.frafment_cricleorganization, container, false);
        // The cast throws ClassCastException unless ac is a CircleManageActivity; LoadDates sets
        // titles through this reference.
        circleManageActivity = (CircleManageActivity) ac;
        init(view);
        initset();

        circleLoader = BaseCircleLoader.getInstance(); //初始化
        // First load: a null node asks for the top level with getRootManagerList=1 and the title
        // set to circleName.
        LoadDates(false, null);
        circleOrgManageUtils = new CircleOrgManageUtils(ac); //初始化
        circleOrgManageUtils.setCircleOrgListener(this);
        // Needed so onCreateOptionsMenu runs and adds the close item.
        setHasOptionsMenu(true);
        return view;
    }

    List<CircleCommonModel> circleCommonModels = new ArrayList<>(); //机构组织
    private List<SortModel> sortModels = new ArrayList<>();//人员列表

    private void init(View view) {

        Bundle bundle = getArguments();
        rootId = bundle.getInt(ROOT_ID_KEY); //获取rootId
        IsManager = bundle.getInt(ISMANGER); //判断是不是管理员
        circleName = bundle.getString(CIRCLENAME);

        refresh_layout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        // A pull reloads the level at the end of the path with isPullLoad true and never pushes;
        // with no last node it becomes a top-level load.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastNode1 = structNavView.getLastNode(); //获取上一级
                LoadDates(false, lastNode1, true);
            }
        });

        LL_manage = (LinearLayout) view.findViewById(R.id.LL_manage);
        scrolliew = (ScrollView) view.findViewById(R.id.scrolliew);

        tv_organization = (TextView) view.findViewById(R.id.tv_organization);
        tv_line = (TextView) view.findViewById(R.id.tv_line);
        tv_organization.setOnClickListener(this);
        tv_quanren = (TextView) view.findViewById(R.id.tv_quanren);
        tv_quanren.setOnClickListener(this);
        activity = getActivity();
        //结构树
        structNavView = (StructNavView) view.findViewById(R.id.struct_nv_hs);
        structNavView.addRootNode("圈子管理");
        structListView = (SwipeMenuListView) view.findViewById(R.id.struct_lv);
        emptyview = view.findViewById(R.id.emptyview);
        groupDiver = view.findViewById(R.id.group_diver);

        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // Rows of view type 0 get no menu; other rows get edit first and delete second,
                // matching index 0 and 1 in the click listener below.
                if (menu.getViewType() != 0) {
                    // create "edit" item
                    SwipeMenuItem editItem = new SwipeMenuItem(ac);
                    editItem.setBackground(R.drawable.yellow_left);
                    // set item width
                    editItem.setWidth((int) (6.5 * dp));
                    // set item title
                    editItem.setTitle("编辑");
                    editItem.setTitleSize(15);
                    editItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(editItem);
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(ac);
                    deleteItem.setBackground(R.drawable.btn_entrustdelete);
                    // set item width
                    deleteItem.setWidth((int) (6.5 * dp));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);

                }

            }
        };
        structListView.setMenuCreator(menuCreator);

        structListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                //循环获取CircleCommonModel
                CircleCommonModel circleCommonModel = structAdapter.getItem(position);
                // index follows the order the items were added in menuCreator: 0 is edit, 1 is
                // delete.
                switch (index) {
                    case 0:
                        //编辑
                        Intent intent = new Intent(getActivity(), CompileGroupAcivity.class);
                        // Opens the group editor in edit mode with the swiped model; an OK result
                        // with isok 1 makes onActivityResult reload the current level.
                        intent.putExtra("intent_key_edit", true);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", circleCommonModel);
                        if (pCircleCommonModel != null)
                            pCircleCommonModel.getRootCode();
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    case 1:
                        // Runs asynchronously; onSucess then removes the model from structAdapter,
                        // and onFiall shows the returned message.
                        circleOrgManageUtils.DeleteCircle(circleCommonModel);
                        break;
                }
            }
        });

        personListView = (SwipeMenuListView) view.findViewById(R.id.person_lv);

        SwipeMenuCreator menuCreator1 = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(ac);
                deleteItem.setBackground(R.drawable.btn_entrustdelete);
                // set item width
                deleteItem.setWidth((int) (6.5 * dp));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // The person delete menu is bound only if the fragment was created as manager; later loads
        // change IsManager but do not bind or unbind it.
        if (IsManager == 1) {
            //绑定菜单模式
            personListView.setMenuCreator(menuCreator1);
        }

        // The adapter shares the sortModels list, so addPerson, emptyLists and onSucess change
        // what it shows by editing that list and notifying.
        personAdapter = new CircleManagePersonAdapter(activity, sortModels);
        personListView.setAdapter(personAdapter);

        personListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:

                        // The person is removed from the circle of the level on screen: the last
                        // path node's dataId, or rootId when there is no last node.
                        int circleId = getParentId();
                        circleOrgManageUtils.RemoveCircleUser(circleId, personAdapter.getItem(position));
                        break;
                }

            }
        });

        structListView.setOnSwipeListener(this);
        personListView.setOnSwipeListener(this);

        // Pull-to-refresh is enabled only while the scroll view is at the top, so scrolling back
        // up through the content does not start a reload.
        scrolliew.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (refresh_layout != null)
                    refresh_layout.setEnabled(scrolliew.getScrollY() == 0 ? true : false);
            }
        });
    }

    /**
     * 获取当前路径最后一级ID，没有时返回rootId
     */
    public int getParentId() {
        //首先获取路径上最后一个节点的ID
        int circleId = 0;
        // Example: with a last node of dataId 12 this returns 12; when getLastNode returns null it
        // returns rootId.
        CircleCommonModel circleCommonModel = structNavView.getLastNode();

        if (circleCommonModel != null) {
            circleId = circleCommonModel.getDataId();
        } else {
            circleId = rootId;
        }
        return circleId;
    }

    private void initset() {

        // A tap on a path node reloads that node without pushing it again.
        structNavView.setOnNavClickListener(new StructNavView.OnNavClickListener() {
            @Override
            public void onNavClick(CircleCommonModel circleCommonModel) {
                LoadDates(false, circleCommonModel);
            }

            @Override
            public void onNavChangle(int typeCount) {
                if (menuItemClose != null) {
                    // The close item shows only when the path reports more than two entries, e.g.
                    // 3 shows it and 2 hides it.
                    menuItemClose.setVisible(typeCount > 2 ? true : false);
                }
            }
        });

        //结构树
        structListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleCommonModel circleCommonModel = (CircleCommonModel) parent.getAdapter().getItem(position);
                // The list is disabled so a second tap cannot start another load; loadFinish
                // re-enables it, and parent items re-enable it at once without loading.
                structListView.setEnabled(false);
                if (!circleCommonModel.isParent()) {
                    LoadDates(true, circleCommonModel);
                } else {
                    structListView.setEnabled(true);
                }
            }
        });

        //用户界面
        personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortModel sortModel = (SortModel) parent.getAdapter().getItem(position);

                // Opens person details for the tapped row; dataId is sent as a String, and an OK
                // result with isok 1 reloads the level.
                Intent intent = new Intent(getActivity(), CompileLinkmanActivity.class);
                intent.putExtra("UserId", sortModel.getUserId()); //根据id 获取圈友详情
                intent.putExtra("circleId", dataId + ""); //该圈ID
                intent.putExtra("IsManager", IsManager); //是不是管理员
                intent.putExtra("IsLeader", sortModel.getIsLeader()); //是不是组长
                startActivityForResult(intent, REQUEST_CODE);
            }
        });


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is the one onOptionsItemSelected matches; it stays hidden until the path grows
        // past two entries.
        menuItemClose = menu.add(Menu.NONE, 1, Menu.NONE, "");

        menuItemClose.setIcon(R.drawable.nav_close_selector);
        menuItemClose.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItemClose.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) { // 具体要验证的Item
            case 1:
                // Closes the whole host activity, not just one level of the path.
                getActivity().finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one level: sets the bottom bar and title, builds params, and passes the callbacks
     * that fill or empty the lists; isPullLoad is handed to the loader unchanged.
     */
    private void LoadDates(final boolean isAddNav, final CircleCommonModel circleCommonModel, boolean isPullLoad) {

        pCircleCommonModel = circleCommonModel;
        // The bottom add bar shows only for a node of type JXS or LSS; the top level and all other
        // types hide it.
        if (circleCommonModel == null || (circleCommonModel.getCircleGroupTypeId() != CircleCommonModel.CIRCLE_GROUP_TYPE_JXS && circleCommonModel.getCircleGroupTypeId() != CircleCommonModel.CIRCLE_GROUP_TYPE_LSS)) {
            LL_manage.setVisibility(View.GONE);
        } else {
            LL_manage.setVisibility(View.VISIBLE);
        }
        // A null node or one with dataId -1 keeps rootId and an empty ChangeCode; any other node
        // sends its own dataId and change code.
        String parentId = rootId + "";
        String ChangeCode = "";
        if (null != circleCommonModel && circleCommonModel.getDataId() != -1) {
            parentId = circleCommonModel.getDataId() + "";
            ChangeCode = circleCommonModel.getChangeCode();
            circleManageActivity.setTitle(circleCommonModel.getName());
        } else {
            circleManageActivity.setTitle(circleName);
        }

        Map<String, String> params = new HashMap<>();
        if (null == circleCommonModel) {
            // Only a null node adds getRootManagerList=1, so a dataId -1 node loads rootId without
            // it.
            params.put("getRootManagerList", "1");
        }
        params.put("parentId", parentId);
        params.put("ChangeCode", ChangeCode);
        // Spinner on and add buttons off until onFinish calls loadFinish.
        refresh_layout.setRefreshing(true);
        setUnEnable();

        circleLoader.getData(isPullLoad, API.URL_PARANT.LIST_V2(), params, new OnCircleDataListener() {
            // Set once a list of this level, cached or loaded, is on screen.
            private boolean shown;

            @Override
            public void onResult(List<CircleCommonModel> circleCommonModels) {

                // On a null or empty result, a drill-down keeps the lists of the level shown;
                // any other load has already moved the path, so the lists are emptied and the add
                // actions take this level's id and type. loadFinish still runs from onFinish, so
                // the refresh spinner and the buttons are restored there.
                if (null == circleCommonModels || circleCommonModels.size() == 0) {
                    if (!isAddNav) {
                        if (null != circleCommonModel) {
                            circleGroupTypeId = circleCommonModel.getCircleGroupTypeId();
                            dataId = circleCommonModel.getDataId();
                        }
                        emptyLists();
                    }
                    return;
                }
                shown = true;

                // Level values are read from the first entry only.
                circleGroupTypeId = circleCommonModels.get(0).getCircleGroupTypeId();
                IsManager = circleCommonModels.get(0).getIsManager();
                dataId = circleCommonModels.get(0).getDataId();
                // The person list is rebuilt before the group adapter is replaced.
                addPerson(circleCommonModels); //先添加人员
                if (isAddNav) {
                    // The path grows only after data arrives, so an empty or failed drill-down
                    // leaves it on the previous level.
                    structNavView.addData(circleCommonModel);
                }
                // Copies into the field list, shadowed here by the parameter, and sets a fresh
                // adapter on every load.
                CricleOrganizationFragment.this.circleCommonModels.clear();
                CricleOrganizationFragment.this.circleCommonModels.addAll(circleCommonModels);
                structAdapter = new CircleStructManageAdapter(activity, CricleOrganizationFragment.this.circleCommonModels);
                structListView.setAdapter(structAdapter);
                // Posted so the scroll reset and focus happen after the list has taken the new
                // adapter.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrolliew.scrollTo(0, 0);
                        structListView.requestFocus();
                    }
                });
                structAdapter.notifyDataSetChanged();

                if (circleCommonModel == null) {
                    // The group divider is hidden on the top level and shown below it.
                    groupDiver.setVisibility(View.GONE);
                } else {
                    groupDiver.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                loadFinish(circleCommonModel);
            }

            @Override
            public void onError() {
                // The loader has already shown the failure. A failed drill-down leaves the path and
                // the lists on the level shown before, so the title goes back to it; any other
                // load has already moved the path, so lists of another level are emptied.
                if (isAddNav) {
                    CircleCommonModel lastNode = structNavView.getLastNode();
                    circleManageActivity.setTitle(null != lastNode && lastNode.getDataId() != -1 ? lastNode.getName() : circleName);
                } else if (!shown) {
                    emptyLists();
                }
            }
        });
    }

    /** Empties the group and person lists of a level that has no entries to show. */
    private void emptyLists() {
        // Both lists are cleared; structAdapter is null until the first non-empty load.
        sortModels.clear();
        personAdapter.notifyDataSetChanged();
        circleCommonModels.clear();
        if (null != structAdapter)
            structAdapter.notifyDataSetChanged();
    }

    /**
     * Plain loads never pass isPullLoad true; only the refresh listener does.
     */
    private void LoadDates(final boolean isAddNav, final CircleCommonModel circleCommonModel) {

        LoadDates(isAddNav, circleCommonModel, false);

    }

    /**
     * Called from onFinish for every load; re-enables the list disabled by a group tap and the add
     * buttons disabled by LoadDates.
     */
    private void loadFinish(CircleCommonModel circleCommonModel) {
        refresh_layout.setRefreshing(false);

        structListView.setEnabled(true);
        if (null == circleCommonModel) {
            // The empty view is shown only on the top level; a deeper level without groups shows
            // none.
            structListView.setEmptyView(emptyview);
        } else {
            structListView.setEmptyView(null);
        }

        setEnable();
    }

    /**
     * Only entries whose circleType is "用户" contribute; their children become SortModels, read
     * from last to first, before PinyinComparator fixes the final order.
     */
    private void addPerson(List<CircleCommonModel> circleCommonModels2) {
        sortModels.clear();
        for (int i = 0; i < circleCommonModels2.size(); i++) {
            personRootModel = circleCommonModels2.get(i);
            if ("用户".equals(personRootModel.getCircleType())) {
                List<CircleCommonModel> childModels = personRootModel.getChildrenList();
                for (int j = childModels.size() - 1; j >= 0; j--) {
                    CircleCommonModel circleCommonModel = childModels.get(j);

                    SortModel sortModel = new SortModel();
                    sortModel.setName(circleCommonModel.getName());
                    sortModel.setPicPath(circleCommonModel.getHeadPic());
                    sortModel.setUserId(circleCommonModel.getDataId() + "");
                    sortModel.setIsLeader(circleCommonModel.getIsLeader());

                    // Example: "z" becomes "Z" and sorts under Z, while "ZH" or "3" fails the
                    // single-letter match and gets "*".
                    String pinyin = circleCommonModel.getFirstpinyin().toUpperCase();

                    //是不是组长
                    if (circleCommonModel.getIsLeader() == 1) {
                        // Leaders are always keyed "#", whatever their pinyin.
                        sortModel.setSortLetters("#");
                    } else { // 判断是否在A-Z范围内
                        // 正则表达式，判断首字母是否是英文字母
                        if (pinyin.matches("[A-Z]")) {
                            sortModel.setSortLetters(pinyin);
                        } else {
                            sortModel.setSortLetters("*");
                        }
                    }
                    sortModels.add(sortModel);
                }

            }
        }
        Collections.sort(sortModels, pinyinComparator);
        personAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when the path had nothing to pop, so the caller can close; a popped dataId
     * -1 node reloads the top level.
     */
    public boolean back() {

        CircleCommonModel circleCommonModel = structNavView.popBack();
        boolean isfinish = false;
        if (circleCommonModel == null) {

            isfinish = true;
        } else if (circleCommonModel.getDataId() == -1) {
            LoadDates(false, null);
        } else {

            LoadDates(false, circleCommonModel);
        }
        return isfinish;
    }

    /**
     * Returns false when nothing was popped and true otherwise; a popped node with a real id
     * reloads that node, a dataId -1 node reloads the top level.
     */
    public boolean onBack() {
        boolean isfinish = true;
        CircleCommonModel circleCommonModel = structNavView.popBack();
        if (circleCommonModel == null) {
            isfinish = false;
        } else if (circleCommonModel.getDataId() != -1) {
            LoadDates(false, circleCommonModel);
        } else {
            LoadDates(false, null);
        }
        // Adapters are notified at once; the new level's data arrives later through LoadDates.
        if (null != personAdapter)
            personAdapter.notifyDataSetChanged();

        if (null != structAdapter)
            structAdapter.notifyDataSetChanged();
        return isfinish;
    }


    @Override
    public void onClick(View v) {

        // The window attributes read here are set back on the window at the end of onClick.
        params = getActivity().getWindow().getAttributes();
        switch (v.getId()) {
            case R.id.tv_organization:
                addGroup();

                break;

            case R.id.tv_quanren:
                Intent intent = new Intent(getActivity(), CircleNewPersonActivity.class);
                // The "type" extra follows the level's group type; a type outside these four sends
                // no "type".
                if (circleGroupTypeId == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ) {
                    intent.putExtra("type", "部门");
                } else if (circleGroupTypeId == CircleCommonModel.CIRCLE_GROUP_TYPE_JXS) {
                    intent.putExtra("type", "经销商");
                } else if (circleGroupTypeId == CircleCommonModel.CIRCLE_GROUP_TYPE_LSS) {
                    intent.putExtra("type", "零售商");
                } else if (circleGroupTypeId == CircleCommonModel.CIRCLE_GROUP_TYPE_NCZ) {
                    intent.putExtra("type", "农场主");
                }
                structNavView.getLastNode();

                intent.putExtra("IsManager", IsManager);
                intent.putExtra("dateid", dataId);
                intent.putExtra("id", 2);

                startActivityForResult(intent, REQUEST_CODE);
                break;

        }

        getActivity().getWindow().setAttributes(params);
    }

    /**
     * 添加部门
     */
    private void addGroup() {
        // Passes the current level's dataId and the path text so the new group is created under
        // the level on screen.
        String navPath = structNavView.getStructNav();
        Intent intent = new Intent(getActivity(), AddLssGroupActivity.class);
        intent.putExtra("intent_key_dataid", dataId);
        intent.putExtra("struct_path_key", navPath);
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    public void onSucess(CircleOrgManageUtils.TYPE type, Object resultObject) {

        // Removal uses the object handed back by CircleOrgManageUtils, then the matching adapter
        // is notified.
        switch (type) {
            case DELETECIRCLE:
                CircleCommonModel circleCommonModel = (CircleCommonModel) resultObject;
                structAdapter.remove(circleCommonModel);
                structAdapter.notifyDataSetChanged();
                break;

            case REMOVECIRCLEUSER:
                SortModel sortModel = (SortModel) resultObject;
                // Removing from sortModels is enough because personAdapter shows that same list.
                sortModels.remove(sortModel);
                personAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(CircleOrgManageUtils.TYPE type, String errorMessage) {

    }

    @Override
    public void onFiall(CircleOrgManageUtils.TYPE type, String resultMessage) {

        // Both request kinds only show the returned message; the lists are left as they were.
        switch (type) {
            case DELETECIRCLE:
                Alert.ShowInfo(ac, resultMessage);
                break;

            case REMOVECIRCLEUSER:
                Alert.ShowInfo(ac, resultMessage);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSwipeStart(int position) {
        // Refresh is switched off for the length of a row swipe so a horizontal drag cannot start
        // a reload.
        refresh_layout.setRefresh(false);
    }

    @Override
    public void onSwipeEnd(int position) {
        // Refresh is switched back on once the swipe ends.
        refresh_layout.setRefresh(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before super is called.
        if (resultCode == Activity.RESULT_CANCELED) {
            //取消返回
            return;
        }
        // Only an OK result carrying isok 1 reloads, and it reloads the level on screen: the last
        // path node, or the top level when there is none.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            int result = data.getIntExtra("isok", -1);

            if (result == 1) {
                CircleCommonModel circleCommonModel = structNavView.getLastNode();

                if (circleCommonModel != null) {
                    LoadDates(false, circleCommonModel);
                } else {
                    LoadDates(false, null);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Paired with setUnEnable: the add buttons stay off while a load is running.
     */
    private void setEnable() {
        tv_organization.setEnabled(true);
        tv_quanren.setEnabled(true);
    }

    private void setUnEnable() {
        tv_organization.setEnabled(false);
        tv_quanren.setEnabled(false);
    }
}
