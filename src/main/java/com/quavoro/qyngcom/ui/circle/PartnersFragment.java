/*
 * Shows a drill-down browser of circles: a list of sub-circles, a list of member persons below it,
 * and a breadcrumb bar (StructNavView) that records the path taken. requestData loads the children
 * of one node through the shared circle loader. It splits the result into persons, taken from
 * entries whose circle type is "用户", and structure rows, then updates the breadcrumb, title and
 * back arrow. Tapping a row that is not a parent drills in and pushes a breadcrumb node.
 * Breadcrumb taps, pull-to-refresh, search results and onBack reload without pushing one. In
 * choice mode a tapped person is reported through OnChoicCallBack instead of opening a detail
 * page.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.UserDetailActivity;
import com.quavoro.qyngcom.adapter.CircleStructAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.circlecache.BaseCircleLoader;
import com.quavoro.qyngcom.circlecache.CircleLoaderInterface;
import com.quavoro.qyngcom.circlecache.OnCircleDataListener;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.friends.PinyinComparator;
import com.quavoro.qyngcom.utils.AppUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.quavoro.qyngcom.widget.StructNavView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnersFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for CircleSearchActivity; onActivityResult only handles results that carry this
     * code.
     */
    public static final int REQUEST_CODE_SEARCH = 100;
    FragmentActivity activity;
    private TextView partnerNameTv;
    private ListView structListView;
    private ListView personListView;
    private StructNavView structNavView;

    /**
     * Backing list handed to structAdapter by reference, so requestData clears and refills it in
     * place before notifyDataSetChanged; assigning a new list object would leave the adapter
     * showing the old one.
     */
    List<CircleCommonModel> circleCommonModels = new ArrayList<>();

    private CircleStructAdapter structAdapter;
    /**
     * Backing list of personAdapter; row positions in personListView index it directly, which
     * click handling and removPerson rely on.
     */
    private List<CircleCommonModel> persons = new ArrayList<>();
    private CommonAdapter<CircleCommonModel> personAdapter;
    PinyinComparator pinyinComparator = new PinyinComparator();
    private RefreshLayout refreshLayout;
    /**
     * Set on every loop pass in addPerson, so it ends as the last entry of the latest non-empty
     * result, whatever its type; long-press removal is offered only when this entry reports
     * hasManager().
     */
    private CircleCommonModel personRootModel;
    private LinearLayout groupDiverTitle;
    private ImageView ivBack;
    private CircleLoaderInterface circleCache;

    public static final String PARENTID_KEY = "parentid_key";
    public static final String PARENT_NAME_KEY = "parent_name_key";
    public static final String IS_CHOICE_MODEL_KEY = "is_choice_model_key";
    private EmptyLayout emptyLayout;
    /**
     * Read from the arguments in init before either adapter is built, because CircleStructAdapter
     * and the search screen both receive it.
     */
    private boolean isChoiceModel = false;

    /**
     * Puts the choice flag in the arguments bundle rather than a field, so init can read it back
     * when the fragment is created again.
     */
    public static PartnersFragment newInstance(boolean isChoiceModel) {
        Bundle args = new Bundle();
        args.putBoolean(IS_CHOICE_MODEL_KEY, isChoiceModel);
        PartnersFragment fragment = new PartnersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the search item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partners, container, false);
        init(view);
        initSet();
        // Assigned before the first requestData because that call uses circleCache.getData; init
        // and initSet run first since requestData also touches refreshLayout and the adapters.
        circleCache = BaseCircleLoader.getInstance();

        // A null node loads the top level; on a non-empty result this clears the breadcrumb and
        // sets the "常用联系人" title.
        requestData(false, null);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            UserModel usermodel = MApplication.getUsermodel();
            // With no logged-in model, or for the 普通用户 user type, the tap is consumed and search
            // is not opened.
            if (usermodel == null || usermodel.getUserType().equals(UserTypeEnum.普通用户.name())) {
                return true;
            }

            activity.findViewById(R.id.menu_search);
            Intent intent = new Intent(activity, CircleSearchActivity.class);
            intent.putExtra(IS_CHOICE_MODEL_KEY, isChoiceModel);
            // Started from the fragment so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }
        return super.onOptionsItemSelected(item);
    }

    private OnChoicCallBack onChoicCallBack;

    private void init(View view) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            isChoiceModel = arguments.getBoolean(IS_CHOICE_MODEL_KEY, false);
        }

        activity = getActivity();
        structNavView = (StructNavView) view.findViewById(R.id.struct_nv_hs);
        // Root label of the breadcrumb; the circle nodes that requestData pushes follow it.
        structNavView.addRootNode("圈子");

        structListView = (ListView) view.findViewById(R.id.struct_lv);
        personListView = (ListView) view.findViewById(R.id.person_lv);
        partnerNameTv = (TextView) view.findViewById(R.id.parter_name_tv);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        groupDiverTitle = (LinearLayout) view.findViewById(R.id.group_diver);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);

        view.findViewById(R.id.ll_search).setOnClickListener(this);
        ivBack.setOnClickListener(this);

        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        structAdapter = new CircleStructAdapter(activity, circleCommonModels, isChoiceModel, structNavView);


        structListView.setAdapter(structAdapter);
    }

    private void initSet() {
        // Each person row shows the name, a leader badge only when getIsLeader() is 1, and the
        // avatar loaded from getHeadPic().
        personAdapter = new CommonAdapter<CircleCommonModel>(activity, persons, R.layout.item_friends) {
            @Override
            public void convert(ViewHolder helper, CircleCommonModel circleCommonModel) {
                ImageView headImageView = helper.getView(R.id.headurl);
                TextView nameView = helper.getView(R.id.title);
                nameView.setText(circleCommonModel.getName());
                if (circleCommonModel.getIsLeader() == 1) {
                    helper.setVisible(R.id.image_leader, true);
                } else {
                    helper.setVisible(R.id.image_leader, false);
                }
                LoadImgUtils.loadImg(headImageView, circleCommonModel.getHeadPic());
            }
        };
        personListView.setAdapter(personAdapter);

        structNavView.setOnNavClickListener(new StructNavView.OnNavClickListener() {
            @Override
            public void onNavClick(CircleCommonModel model) {
                // Reloads the tapped breadcrumb node with isAddNav false, so no extra node is
                // pushed.
                requestData(false, model);
            }

            @Override
            public void onNavChangle(int size) {
            }
        });


        //圈子列表
        structListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list stays disabled while a request is in flight, to block repeat taps; it
                // is re-enabled by the loader callbacks or, when no request is made, right away in
                // the branches below.
                structListView.setEnabled(false);
                CircleCommonModel item = (CircleCommonModel) parent.getAdapter().getItem(position);

                //基础应用
                if (AppUtil.isBasicApp(getContext())) {
                    // In the basic app, parent entries and the adapter's base-app-first circle
                    // entry do not drill in.
                    if (item.isParent() || structAdapter.isBaseAppFirstCircleModel(item)) {
                        structListView.setEnabled(true);
                    } else {
                        requestData(true, item);
                    }
                } else {
                    if (!item.isParent()) {
                        requestData(true, item);
                    } else {
                        structListView.setEnabled(true);
                    }
                }
            }
        });

        structAdapter.setOnStructListener(new CircleStructAdapter.OnStructListener() {
            @Override
            public void onManagerClick(CircleCommonModel model) {
                toManagerPage(model);
            }

            @Override
            public void onDetail(CircleCommonModel circleCommonModel) {
                toDetailPage(circleCommonModel);
            }

            @Override
            public void itemClick(CircleCommonModel item) {
                // Same drill-in rule as the non-basic branch above: only non-parent items trigger
                // a load that pushes a breadcrumb node.
                structListView.setEnabled(false);
                if (!item.isParent()) {
                    requestData(true, item);
                } else {
                    structListView.setEnabled(true);
                }
            }

            @Override
            public void onMarkerClick() {
                startActivity(new Intent(activity, CircleMarkerDesActivity.class));
            }
        });

        //人员
        personListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-press only opens the removal dialog when personRootModel has a manager; the
                // event is consumed either way.
                if (personRootModel.hasManager()) {
                    CircleCommonModel person = (CircleCommonModel) parent.getAdapter().getItem(position);
                    SortModel sortModel = new SortModel();
                    sortModel.setName(person.getName());
                    // The dialog and removPerson work with SortModel, so the int data id is
                    // carried over as a string.
                    sortModel.setUserId(person.getDataId() + "");
                    Dialog(sortModel, position);
                }
                return true;
            }
        });
        personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes persons directly with the list position, which stays valid because
                // addPerson and removPerson both notify personAdapter after every change.
                CircleCommonModel circleCommonModel = persons.get(position);
                if (!isChoiceModel) {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    intent.putExtra("ID", String.valueOf(circleCommonModel.getDataId()));
                    startActivity(intent);
                } else {
                    if (onChoicCallBack != null) {
                        String userId = circleCommonModel.getDataId() + "";
                        String name = circleCommonModel.getName();
                        String headPic = circleCommonModel.getHeadPic();
                        onChoicCallBack.onChoice(userId, name, headPic);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the deepest breadcrumb node, or the top level when getLastNode()
                // is null. It is the only caller that passes true for isCircleCach.
                CircleCommonModel model = structNavView.getLastNode();
                requestData(false, model, true);
            }
        });

    }

    private void toDetailPage(CircleCommonModel circleCommonModel) {
        // Concatenating with "" turns a null type into the text "null", so equals never throws;
        // any type other than the three below opens nothing.
        String type = "" + circleCommonModel.getCircleGroupType();

        if (type.equals("零售商")) {
            Intent intent = new Intent(getActivity(), LssInfoActivity.class);
            intent.putExtra("circleId", "" + circleCommonModel.getDataId());
            startActivity(intent);
        } else if (type.equals("经销商")) {
            Intent intent = new Intent(getActivity(), JXSInfoActivity.class);
            intent.putExtra("circleId", "" + circleCommonModel.getDataId());
            startActivity(intent);
        } else if (type.equals("农场主")) {
            Intent intent = new Intent(getActivity(), LCZInfoActivity.class);
            intent.putExtra("circleId", "" + circleCommonModel.getDataId());
            startActivity(intent);
        }
    }

    /**
     * Opens the management screen with the circle's manager flag, numeric id and name as extras.
     */
    private void toManagerPage(CircleCommonModel circleCommonModel) {
        Intent intent = new Intent(getActivity(), CircleManageActivity.class);
        int did = circleCommonModel.getDataId();
        intent.putExtra("isManager", circleCommonModel.getIsManager());
        intent.putExtra("id", did);
        intent.putExtra("CircleName", circleCommonModel.getName());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {

            CircleCommonModel model;
            model = (CircleCommonModel) data.getSerializableExtra("result_data_key");
            if (model != null) {
                // A picked person is only passed on when a choice callback is set; otherwise the
                // result is dropped.
                if ("用户".equals(model.getCircleType())) {
                    if (onChoicCallBack != null) {
                        String userId = String.valueOf(model.getDataId());
                        String name = model.getName();
                        String headPic = model.getHeadPic();
                        onChoicCallBack.onChoice(userId, name, headPic);

                    }


                } else {
                    int dataId = model.getDataId();
                    String name = model.getName();
                    // Rebuilds the breadcrumb from the server's route for this id. At the same
                    // time requestData loads the node's children with isAddNav false, so the node
                    // is not pushed twice. The two requests are independent and may finish in
                    // either order.
                    requestNavDatas(dataId);
                    CircleCommonModel item = new CircleCommonModel();
                    item.setDataId(dataId);
                    item.setName(name);
                    requestData(false, item);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
        }
    }

    /**
     * Convenience overload that passes false for the loader's cache flag.
     */
    public void requestData(final boolean isAddNav, final CircleCommonModel circleCommonModel ) {
        requestData(isAddNav, circleCommonModel, false);
    }

    public void requestData(final boolean isAddNav, final CircleCommonModel circleCommonModel, boolean isCircleCach) {

        refreshLayout.setRefreshing(true);
        String circleListUrl;
        // The basic app lists circles from CUSTOMERCIRCLELIST; any other build uses LIST_V2.
        boolean basicApp = AppUtil.isBasicApp(MApplication.getContext());
        if (basicApp) {
            circleListUrl = API.URL_PARANT.CUSTOMERCIRCLELIST();
        } else {
            circleListUrl = API.URL_PARANT.LIST_V2();
        }
        Map<String, String> params = new HashMap<>();
        String id = "",
                changeCode = "";
        // A null node or a data id of -1 sends an empty parentId and ChangeCode, which requests
        // the top level. For example, onBack with an empty breadcrumb gets null from popBack and
        // ends up here.
        if (circleCommonModel != null && circleCommonModel.getDataId() != -1) {
            id = circleCommonModel.getDataId() + "";
            changeCode = circleCommonModel.getChangeCode();
        }
        params.put("parentId", id);
        params.put("ChangeCode", changeCode);

        circleCache.getData(isCircleCach, circleListUrl, params, new OnCircleDataListener() {
            @Override
            public void onResult(List<CircleCommonModel> modles) {

                UserModel usermodel = MApplication.getUsermodel();

                // Checked on every result, so for no user or a 普通用户 user the empty-state message
                // replaces the lists whatever the server returned, and the lists themselves are
                // left unchanged.
                if (usermodel == null || usermodel.getUserType().equals(UserTypeEnum.普通用户.name())) {
                    emptyLayout.setEmptyView(1, R.drawable.ic_default_no_data, "您还未有圈子，请联系所在区域的业务员");
                    emptyLayout.showEmptyView(EmptyLayout.TYPE_NO_DATA, refreshLayout);
                    return;
                }

                emptyLayout.showEmptyView(EmptyLayout.TYPE_HIDE, refreshLayout);

                // A null or empty result leaves the lists, breadcrumb and title as they were, so a
                // failed drill-in keeps the current level on screen.
                if (modles != null && !modles.isEmpty()) {
                    addPerson(modles);

                    // The node is pushed only after its children load successfully, so a level
                    // with nothing to show never appears in the breadcrumb.
                    if (isAddNav)
                        structNavView.addData(circleCommonModel);

                    if(circleCommonModel!=null && "组织架构".equals(circleCommonModel.getName())){
                        groupDiverTitle.setVisibility(View.GONE);
                    }else{
                        groupDiverTitle.setVisibility(View.VISIBLE);
                    }

                    // Loading the top level clears the breadcrumb and falls back to the fixed
                    // "常用联系人" title; any other node shows its own name.
                    if (circleCommonModel != null && circleCommonModel.getDataId() != -1) {
                        partnerNameTv.setText(circleCommonModel.getName());
                    } else {
                        structNavView.clearNav();
                        partnerNameTv.setText("常用联系人");
                    }

                    circleCommonModels.clear();
                    circleCommonModels.addAll(modles);

                    structAdapter.notifyDataSetChanged();

                    // The back arrow shows only while the breadcrumb has a node that onBack can
                    // pop.
                    if (structNavView.getLastNode() != null) {
                        ivBack.setVisibility(View.VISIBLE);
                    } else {
                        ivBack.setVisibility(View.GONE);
                    }
                }
                // Runs for empty results too, so the spinner stops and the list is re-enabled even
                // when nothing changed.
                refreshLayout.setRefreshing(false);
                structListView.setEnabled(true);
            }

            @Override
            public void onError() {
                refreshLayout.setRefreshing(false);
                structListView.setEnabled(true);
            }

            @Override
            public void onFinish() {
                refreshLayout.setRefreshing(false);
                structListView.setEnabled(true);
            }
        });
    }

    /**
     * Asks the server to remove the user from the circle at the end of the breadcrumb. With no
     * breadcrumb node there is no circle id, so the request is not sent and a toast is shown. On
     * success the row at the position captured at long-press is removed locally, with no reload.
     */
    public void removPerson(final SortModel model, final int position) {
        final String url = API.URL_PARANT.DELEPERSON();
        CircleCommonModel lastNode = structNavView.getLastNode();
        if (lastNode == null) {
            ToastUtil.showShort("删除失败");
            return;
        }
        String circleId = lastNode.getDataId() + "";
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("circleId", circleId);
        params.addBodyParameter("userId", model.getUserId());
        new HttpManagerS.Builder()
                .setContext(activity)
                .build()
                .send(url, params, new RequestCallBack<NetBean<?, ?>>() {
                    @Override
                    public void onSuccess(NetBean<?, ?> netBean) {
                        if (netBean != null) {
                            if (netBean.isOk()) {
                                persons.remove(position);
                                personAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShort(netBean.getInfo());
                            }
                        } else {
                            onFailure(null, "删除失败");
                        }

                    }
                });

    }

    /**
     * Fetches the path of nodes down to the given id and replaces the whole breadcrumb with it. A
     * response that is not ok shows the server's message, and a null response is ignored.
     */
    public void requestNavDatas(int id) {
        final String url = API.URL_PARANT.ROUTE_LIST();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("parentId", id + "");
        new HttpManagerS.Builder()
                .setContext(activity)
                .build()
                .send(url, params, new RequestCallBack<NetBean<?, CircleCommonModel>>() {
                    @Override
                    public void onSuccess(NetBean<?, CircleCommonModel> netBean) {
                        if (netBean != null) {
                            if (netBean.isOk()) {
                                ArrayList<CircleCommonModel> datas = netBean.getDatas();
                                structNavView.clearNav();
                                structNavView.addDatas(datas);
                            } else {
                                ToastUtil.showShort(netBean.getInfo());
                            }
                        }
                    }
                });
    }

    /*
    * 长按dialog提示删除
    * */
    public void Dialog(final SortModel sortModel, final int position) {

        // Confirmation before removal; the positive button passes the same model and list position
        // on to removPerson, and the negative button has no listener.
        IdentificationDialog.Builder builder = new IdentificationDialog.Builder(getActivity());
        builder.setTitle("移除确定");
        builder.setMessage("是否要将  " + sortModel.getName() + " 移除此圈?");

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        removPerson(sortModel, position);
                    }
                });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Collects the children of every entry whose circle type is "用户" into persons. For example, a
     * result [A(用户, 3 children), B(other type)] gives 3 person rows and leaves personRootModel
     * pointing at B. All entries, including the 用户 ones, still go to the structure list in
     * requestData.
     */
    private void addPerson(List<CircleCommonModel> circleCommonModels) {
        persons.clear();
        for (int i = 0; i < circleCommonModels.size(); i++) {
            personRootModel = circleCommonModels.get(i);
            if ("用户".equals(personRootModel.getCircleType())) {
                List<CircleCommonModel> childrens = personRootModel.getChildrenList();
                persons.addAll(childrens);
            }
        }
        personAdapter.notifyDataSetChanged();
    }


    /**
     * Pops the deepest breadcrumb node and reloads it; when the stack was already empty the top
     * level is reloaded and false is returned.
     */
    public boolean onBack() {
        CircleCommonModel model = structNavView.popBack();
        requestData(false, model);
        return model != null;
    }

    /**
     * Only consulted in choice mode, for person taps and for user results from search; it may stay
     * null.
     */
    public void setOnChoicCallBack(OnChoicCallBack onChoicCallBack) {
        this.onChoicCallBack = onChoicCallBack;
    }

    /**
     * Receives the picked person's id as a string, with their name and avatar URL.
     */
    public interface OnChoicCallBack {
        void onChoice(String id, String name, String headPic);
    }
}
