package com.quavoro.qyngcom.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.MainActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.qyngcom.bean.GroupMsgModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenu;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuCreator;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuItem;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuListView;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息列表,首页Tab
 */
public class MsgFragment extends RootFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String SP_FLAG = "_code";
    public static int length = 8;
    SwipeMenuListView listView;
    CommonAdapter<GroupMsgModel> adapter = null;
    public MsgListUtils msgutils;

    RefreshLayout swipeRefresh;
    /**
     * This is the adapter's backing list. It is cleared and refilled in place, never reassigned,
     * so the adapter keeps reading the same instance.
     */
    private List<GroupMsgModel> list_msgs = new ArrayList<>();//消息类型列表

    private boolean httpResults = false;

    List<String> pop_items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.frg_main_msg;
    }

    @Override
    protected void initView() {
        ac = getActivity();
        ViewUtils.inject(mainView);
        initview();
        // The spinner is shown before the first request, and onFinished of httpRefreshList turns
        // it off again.
        swipeRefresh.setRefreshing(true);
        httpRefreshList();
        setEmptyViewAttr(1, R.drawable.ic_default_no_msg, getContext().getResources().getString(R.string.msg_empty));

        super.initView();
    }


    /**
     * 数据排序
     */
    private List<GroupMsgModel> sortDatas() {
        for (GroupMsgModel msg : list_msgs) {
            if (msg.getMsgType().equals("清原抗联")) {
                list_msgs.remove(msg);
                list_msgs.add(0, msg);
            }
        }
        return list_msgs;
    }

    /**
     * The adapter is bound to list_msgs itself, so every later change to that list needs
     * notifyDataSetChanged to appear on screen.
     */
    private void initAdapter() {
        listView.setAdapter(adapter = new CommonAdapter<GroupMsgModel>(ac, list_msgs, R.layout.item_msg_fragment) {
            @Override
            public void convert(ViewHolder holder, GroupMsgModel item) {
                //消息标题：消息内容非空 消息类型
                String msgTitle = item.getTitle();
                String content = item.getMtContent();
                int unRedNum = item.getUnReadNum();
                // The row title is the message type. The body shows the content, or falls back to
                // the title when the content is empty.
                holder.setText(R.id.tv_title, item.getMsgType()).setText(R.id.tv_content, TextUtils.isEmpty(content) ? msgTitle : content)
                        .setText(R.id.tv_time, MyTimeUtils.getTime8(item.getCreateTime()))
                        .setImageResource(R.id.iv_img, setImgByType(item.getMsgType()));
                TextView tv_unRead = (TextView) holder.getView(R.id.tv_dot);
                // The badge is shown for any nonzero unread count. INVISIBLE rather than GONE
                // keeps its space, so rows line up with or without it.
                if (unRedNum != 0) {
                    tv_unRead.setVisibility(View.VISIBLE);
                    tv_unRead.setText(String.valueOf(unRedNum));
                } else {
                    tv_unRead.setVisibility(View.INVISIBLE);
                }

            }

            // Every data change also closes any open swipe menu, so a "mark as read" button is not
            // left over a row whose data moved.
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                listView.closeMenu();
            }
        });

    }

    /**
     * Passes 0 when there are rows and 1 when there are none. Type 1 is the empty view configured
     * in initView.
     */
    private void setEmptyView() {
        if (list_msgs != null && list_msgs.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, swipeRefresh);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, swipeRefresh);
        }
    }

    /**
     * Picks an icon by exact message type string, and any unknown type gets the default head icon.
     * A null type throws here, because equals is called on it.
     */
    private int setImgByType(String type) {
        if (type.equals("抗联助手")) {
            return R.drawable.msg_icon_help;
        }
        if (type.equals("专家咨询")) {
            return R.drawable.msg_icon_expert;
        }
        if (type.equals("抗性反馈")) {
            return R.drawable.msg_icon_feedback;
        }
        if (type.equals("抗性调查")) {
            return R.drawable.msg_icon_survey;
        }
        if (type.equals("种子采集")) {
            return R.drawable.msg_icon_gather;
        }
        if (type.equals("示范试验")) {
            return R.drawable.msg_icon_demonstration;
        }
        if (type.equals("新闻中心")) {
            return R.drawable.msg_icon_news;
        }
        if (type.equals("清原抗联")) {
            return R.drawable.msg_icon_work;
        }
        if (type.equals("优惠券销售")) {
            return R.drawable.ic_msg_ic_yhq;
        }
        if (type.equals("客户管理")) {
            return R.drawable.ic_customer_msg;
        }
        //默认返回图片
        return R.drawable.icon_default_head;
    }

    private void initview() {

        // listView must be looked up before setScrollView and initAdapter below, since both use
        // it.
        msgutils = new MsgListUtils(ac);
        listView = (SwipeMenuListView) findViewById(R.id.list);
        swipeRefresh = (RefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setScrollView(listView);

        listView.setVisibility(View.VISIBLE);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(ac);
                // set item background
                openItem.setBackground(R.drawable.msg_bg_yidu);
                // set item width
                openItem.setWidth((int) (11 * dp));
                // set item title
                openItem.setTitle("标记为已读");
                // set item title fontsize
                openItem.setTitleSize(15);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };


        // set creator
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Index 0 is the only menu item, the one built in the creator above.
                    case 0:
                        // 标记为已读
                        httpRead(list_msgs.get(position).getId(), list_msgs.get(position));
                        break;
                }
            }
        });
        supportNetErrorView();
        initAdapter();
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        setList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setList();
        }
    }

    /**
     * With no logged-in user the list is hidden and no request is sent. Otherwise the list is
     * fetched again. Resume, unhiding, pull-to-refresh, onRefreshData and setNewMsg all come
     * through here.
     */
    private void setList() {
        if (MApplication.getUsermodel() == null) {
            listView.setVisibility(View.GONE);
        } else {
            if (!listView.isShown()) {
                listView.setVisibility(View.VISIBLE);
            }

            httpRefreshList();
        }
    }

    @Override
    public void onRefresh() {
        setList();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        setList();
    }

    /**
     * msgStr is not read. Any new message simply triggers a full reload.
     */
    public void setNewMsg(String msgStr) {
        setList();
    }

    // 获取消息列表
    private void httpRefreshList() {
        new HttpManagerS.Builder().build()
                .send(API.MSG_REFRESH_LIST(), HttpManagerS.params(),
                        new RequestCallBack<NetBean<GroupMsgModel, GroupMsgModel>>() {
                            @Override
                            public void onSuccess(NetBean<GroupMsgModel, GroupMsgModel> ntBean) {
                                // On a server error only a toast is shown, and the rows already on
                                // screen stay.
                                if (ntBean.isOk()) {
                                    ArrayList<GroupMsgModel> datas = ntBean.getDatas();
                                    showMsgList(datas);
                                } else {
                                    ToastUtil.showShort(ntBean.getInfo());
                                }
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // Stops the spinner for both pull-to-refresh and the initial load.
                                swipeRefresh.setRefreshing(false);
                            }
                        });
    }

    // 标记消息已读接口
    private void httpRead(String id, final GroupMsgModel beanItem) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        // Without a token the login screen opens and the request is not sent.
        if (MTextUtils.isEmpty(MApplication.getToken())) {
            startActivity(new Intent(ac, LoginActivity.class));
        } else {
            new HttpManagerS.Builder().build().send(API.MSG_MARK_GROUP(), params,
                    new RequestCallBack<NetBean<Integer, Integer>>() {
                        @Override
                        public void onSuccess(NetBean<Integer, Integer> ntBean) {
                            if (ntBean.isOk()) {
                                // Applied locally only after the server confirms. The row's count
                                // is zeroed, then the tab badge is recomputed from the list.
                                beanItem.setUnReadNum(0);
                                adapter.notifyDataSetChanged();
                                refreshMainPageUnread();
                            } else {
                                ToastUtil.showShort(ntBean.getInfo());
                            }
                        }
                    });
        }
    }

    /**
     * A null list keeps the previous rows, but the badge, empty view and adapter are still
     * refreshed.
     */
    private void showMsgList(List<GroupMsgModel> msgAllList) {
        // 消息列表展示(只展示优惠券销售、抗联、示范试验、客户管理消息)
        if (msgAllList != null) {
            list_msgs.clear();
            for (GroupMsgModel msg : msgAllList) {
                // Only these four message types are listed. All others from the server are
                // dropped.
                if (msg.getMsgType().equals("优惠券销售") || msg.getMsgType().equals("清原抗联")
                        || msg.getMsgType().equals("示范试验") || msg.getMsgType().equals("客户管理")) {
                    list_msgs.add(msg);
                    // Sorts descending by type string, comparing UTF-16 code units. The first
                    // characters are 示 U+793A, 清 U+6E05, 客 U+5BA2 and 优 U+4F18, so the order is
                    // 示范试验, 清原抗联, 客户管理, 优惠券销售. The list is re-sorted after each add, which ends in
                    // the same order as sorting once.
                    Collections.sort(list_msgs,
                            new Comparator<GroupMsgModel>() {
                                public int compare(GroupMsgModel arg0,
                                                   GroupMsgModel arg1) {
                                    return arg1.getMsgType().compareTo(
                                            arg0.getMsgType());
                                }
                            });
                }
            }
        }

        // The badge counts only the filtered types kept in list_msgs.
        refreshMainPageUnread();
        setEmptyView();
        adapter.notifyDataSetChanged();
    }


    private void refreshMainPageUnread() {
        int count = 0;
        for (int i = 0; i < list_msgs.size(); i++) {
            // Sums all rows. For example, counts 3, 0 and 2 give 5 on the main page.
            count += list_msgs.get(i).getUnReadNum();
        }
        MainActivity.setUnread(count);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Closes any open swipe menu before navigating away.
        listView.closeMenu();
        if (!MTextUtils.isEmpty(MApplication.getToken())) {
            String msgType = ((GroupMsgModel) listView.getItemAtPosition(position)).getMsgType();
            // Where the tap leads is decided only by the message type.
            MsgListUtils.DataList(ac, msgType);
        } else {
            startActivity(new Intent(ac, LoginActivity.class));
        }

    }

}
