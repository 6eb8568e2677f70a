package com.quavoro.qyngcom;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AuthorUser;
import com.quavoro.qyngcom.bean.AuthorUserTypeEnum;
import com.quavoro.qyngcom.bean.GroupMsgModel;
import com.quavoro.qyngcom.bean.JpushModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.fragment.MeFragment;
import com.quavoro.qyngcom.fragment.MsgFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.crm.CustomerForBaseAppFragment;
import com.quavoro.qyngcom.ui.crm.CustomerFragment;
import com.quavoro.qyngcom.ui.main.AppBaseFragment;
import com.quavoro.qyngcom.utils.AppUtil;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.UpdateUtil;
import com.quavoro.qyngcom.utils.VerifyRuleUpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends ToolBarActivity implements RadioGroup.OnCheckedChangeListener {
    // 功能界面控件
    FrameLayout fl_main = null;
    View bottom_line = null;
    public static RadioGroup radioGroup_home;
    RadioButton rbt_msg = null;
    RadioButton rbt_app = null;
    public static RadioButton rbt_friends = null;
    RadioButton rbt_me = null;
    View imgbtnQr;

    private FragmentManager fragmentManager;
    MsgFragment msgFragment = null;
    AppBaseFragment appFragment = null;
    BaseFragment partnersFragment = null;
    MeFragment meFragment = null;

    public static TextView tv_dot;

    public static void setUnread(int unread) {

        tv_dot.setText(String.valueOf(unread));
        if (unread == 0) {
            tv_dot.setVisibility(View.GONE);
        } else {
            tv_dot.setVisibility(View.VISIBLE);
            tv_dot.setText(String.valueOf(unread));
        }
    }

    // 表示选中的RadioButton
    int checkid;

    private long exitTime = 0;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        initView();
        initData();
    }


    private void init() {
        setToolbarTitle(R.id.rbt_app);
        setBackEnable(false);

        UpdateUtil util = new UpdateUtil(this);
        util.checkVersion();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginActivity.BROADCAST_ACTION_LOGIN);
        filter.addAction(LoginActivity.BROADCAST_ACTION_LOGOUT);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LoginActivity.BROADCAST_ACTION_LOGOUT.equals(action)) {
                requestUnReadCount();
                if (partnersFragment != null) {
                    if (partnersFragment instanceof CustomerFragment) {
                        ((CustomerFragment) partnersFragment).loginOut();
                    } else if (partnersFragment instanceof CustomerForBaseAppFragment) {
                        ((CustomerForBaseAppFragment) partnersFragment).loginOut();
                    }

                }
            }
            if (appFragment != null) {
                appFragment.refreshMenu();
            }
        }
    };


    /**
     * 初始化界面控件、数据
     */
    private void initView() {
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        bottom_line = findViewById(R.id.bottom_line);
        radioGroup_home = (RadioGroup) findViewById(R.id.radioGroup_home);
        rbt_msg = (RadioButton) findViewById(R.id.rbt_msg);
        rbt_app = (RadioButton) findViewById(R.id.rbt_app);
        rbt_friends = (RadioButton) findViewById(R.id.rbt_friends);
        rbt_me = (RadioButton) findViewById(R.id.rbt_me);
        tv_dot = (TextView) findViewById(R.id.tv_dot);
        imgbtnQr = findViewById(R.id.imgbtn_qr);

        radioGroup_home.setOnCheckedChangeListener(this);
        UserModel model = MApplication.getUsermodel();
        if (model != null && model.getUserType().equals("普通用户")) {
            radioGroup_home.setWeightSum(4);
        }

        imgbtnQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyRuleUpUtils utils = new VerifyRuleUpUtils();
                if (!utils.isUpVerifyRuleData()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setTitle("");
                        progressDialog.setMessage("数据更新中，请稍后...");
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    progressDialog.show();
                    utils.requestVerifyRule(new VerifyRuleUpUtils.VerifyRuleUpUtilsListner() {
                        @Override
                        public void onFinish(boolean success) {

                            progressDialog.dismiss();
                            onQRActivity();
                        }
                    });
                } else {
                    onQRActivity();
                }
            }
        });

        if (AppUtil.isBasicApp(this)) {
            rbt_friends.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_bottom_rb_partners), null, null);
            rbt_friends.setText("圈子");
        } else {
            rbt_friends.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_bottom_rb_customer), null, null);
            rbt_friends.setText("客户");
        }

    }


    private void initData() {
        fragmentManager = getSupportFragmentManager();
        setTabSelection(1);
        checkid = R.id.rbt_app;
        Intent intent = getIntent();
        String action = intent.getAction() + "";
        if (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            toShare(intent);
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                getJpush(bundle);
            }
        }
        requestUnReadCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction() + "";
        if (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            toShare(intent);
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                getJpush(bundle);
            }
        }
    }

    private void onQRActivity() {
        Intent msgQRAcitivty = new Intent(this, MsgQRAcitivty.class);
        startActivity(msgQRAcitivty);
        this.overridePendingTransition(R.anim.alpha_in_anim, R.anim.alpha_stay_anim);
    }

    private void toShare(Intent intent) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        UserModel model = MApplication.getUsermodel();
        if (checkedId == R.id.rbt_msg) {
            if (model == null) {
                startActivity(new Intent(this, LoginActivity.class));
                radioGroup_home.check(checkid);
            } else {
                setTitle("消息");
                setTabSelection(0);
                checkid = checkedId;
                setToolbarTitle(checkedId);
            }
        } else if (checkedId == R.id.rbt_app) {
            setTitle("");
            setTabSelection(1);
            checkid = checkedId;
            setToolbarTitle(checkedId);
        } else if (checkedId == R.id.rbt_friends) {
            if (model == null) {
                startActivity(new Intent(this, LoginActivity.class));
                radioGroup_home.check(checkid);
            } else {

                AuthorUser auth = model.getAuth();
                if (AppUtil.isBasicApp(this)) {
                    if (MApplication.getUserTypeEnum() == UserTypeEnum.抗联会员) {
                        if (MApplication.getCircleUser() != null) {
                            setTitle("圈子");
                            setTabSelection(3);
                            checkid = checkedId;
                            setToolbarTitle(checkedId);
                        } else {
                            ToastUtil.showShort("您没有圈子信息，不能使用该功能！");
                            radioGroup_home.check(checkid);
                        }
                    } else {
                        ToastUtil.showLong("暂无权限查看");
                        radioGroup_home.check(checkid);
                    }
                } else {
                    if (auth != null && (auth.getUserType().IsAdmin == AuthorUserTypeEnum.客户管理员.code
                            || auth.getUserType().IsAdmin == AuthorUserTypeEnum.业务员.code)) {
                        setTitle("客户");
                        setTabSelection(3);
                        checkid = checkedId;
                        setToolbarTitle(checkedId);
                    } else {
                        ToastUtil.showLong("用户角色二级类型不是业务员、销售内勤或者管理员，无权使用CRM系统");
                        radioGroup_home.check(checkid);
                    }
                }
            }
        } else if (checkedId == R.id.rbt_me) {
            setTitle("我");
            setTabSelection(4);
            checkid = checkedId;
            setToolbarTitle(checkedId);
        }
    }

    private void setToolbarTitle(int checkedID) {
        if (checkedID == R.id.rbt_app) {
            String packageName = getPackageName();
            int resourceId = getResources().getIdentifier("ic_nav_logo", "drawable", packageName);
            toolbar.setLogo(resourceId);
            setTitle("");
        } else {
            toolbar.setLogo(null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                transaction.hide(fragment);
            }
        }

        switch (index) {
            case 0: {
                msgFragment = (MsgFragment) getSupportFragmentManager().findFragmentByTag("MsgFragment");
                if (msgFragment == null) {
                    msgFragment = new MsgFragment();
                    transaction.add(R.id.fl_main, msgFragment, "MsgFragment");
                } else {
                    transaction.show(msgFragment);
                }
                break;
            }
            case 1: {
                appFragment = (AppBaseFragment) fragmentManager.findFragmentByTag("AppFragment");
                if (appFragment == null) {
                    appFragment = getAppFragment();
                    transaction.add(R.id.fl_main, appFragment, "AppFragment");
                } else {
                    transaction.show(appFragment);
                }
                break;
            }
            case 3: {
                partnersFragment = (BaseFragment) fragmentManager.findFragmentByTag("PartnersFragment");
                if (partnersFragment == null) {
                    partnersFragment = getCustomerFragment();
                    transaction.add(R.id.fl_main, partnersFragment, "PartnersFragment");
                } else {
                    transaction.show(partnersFragment);
                }
                break;
            }
            case 4: {
                meFragment = (MeFragment) fragmentManager.findFragmentByTag("MeFragment");
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.fl_main, meFragment, "MeFragment");
                } else {
                    transaction.show(meFragment);
                }
                break;
            }
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onBroadcastReceive(Intent intent) {
        super.onBroadcastReceive(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            JpushModel jpush = (JpushModel) bundle.getSerializable(JpushModel.getSerialversionuid());

            if (rbt_msg.isChecked()) {
                if (msgFragment == null) {
                    msgFragment = new MsgFragment();
                }
                msgFragment.setNewMsg(jpush.getInfoType());
            }
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (msgFragment != null) {
            transaction.hide(msgFragment);
        }
        if (appFragment != null) {
            transaction.hide(appFragment);
        }
        if (partnersFragment != null) {
            transaction.hide(partnersFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void getJpush(Bundle bundle) {
        JpushModel Jimpush = (JpushModel) bundle.getSerializable(JpushModel.getSerialversionuid());
        if (Jimpush != null) {
            MsgListUtils.DataList(this, Jimpush.getInfoType());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private AppBaseFragment getAppFragment() {
        try {
            if (AppUtil.isBasicApp(this)) {
                return (AppBaseFragment) Class.forName("com.quavoro.qyngbasic.ui.app.AppFragment").newInstance();
            } else {
                return (AppBaseFragment) Class.forName("com.quavoro.qyngcom.ui.main.AppFragment").newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private BaseFragment getCustomerFragment() {
        try {
            if (AppUtil.isBasicApp(this)) {
                return new CustomerForBaseAppFragment();
            } else {
                return new CustomerFragment();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void requestUnReadCount() {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(API.MSG_REFRESH_LIST(), HttpManagerS.params(), new RequestCallBack<NetBean<GroupMsgModel, GroupMsgModel>>() {
            @Override
            public void onSuccess(NetBean<GroupMsgModel, GroupMsgModel> netBean) {
                ArrayList<GroupMsgModel> datas = netBean.getDatas();
                if (netBean.isOk() && netBean.getDatas() != null && datas.size() > 0) {
                    filterListItem(datas);
                }
            }

            @Override
            public void onFailure(Exception ex, String msg) {

            }
        });
    }

    /**
     * 过滤还没有分类的消息
     *
     * @param items list
     */
    private void filterListItem(ArrayList<GroupMsgModel> items) {
        List<GroupMsgModel> beens = new ArrayList<>();
        MsgListUtils utils = new MsgListUtils(this);
        if (items != null) {
            for (int i = 0; i < MsgFragment.length; i++) {
                String item = utils.getItem("_code" + i);
                for (GroupMsgModel bean : items) {
                    if (item.equals(bean.getMsgType()) && !item.equals("-1")) {
                        beens.add(bean);
                    }
                }
            }
            // 去重 一级一级的比较
            for (int i = 0; i < beens.size(); i++) {
                for (int j = beens.size() - 1; j > i; j--) {
                    if (beens.get(i).getMsgType().equals(beens.get(j).getMsgType())) {
                        beens.remove(beens.get(j));
                    }
                }
            }
        }
        int count = 0;
        for (int i = 0; i < beens.size(); i++) {
            count += beens.get(i).getUnReadNum();
        }

        MainActivity.setUnread(count);
    }

}
