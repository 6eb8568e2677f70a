/*
 * Runs the "my" profile tab: it shows either a logged-in card with avatar, name, user type and
 * login name, or a not-logged-in prompt, and sends taps on menu rows to other activities.
 * onCreateView inflates the layout and initView binds views and listeners; onResume refreshes the
 * card from MApplication each time the tab becomes visible. Toggling the training switch signs the
 * user out, stores the new system type, resets cached data and reloads app data, then opens login.
 * After the card is filled, a one-shot layout listener measures the name row and narrows the name
 * so it and the user type fit side by side.
 */
package com.quavoro.qyngcom.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.MemberCertificationActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.SystemSettingActivity;
import com.quavoro.qyngcom.UserDataActivity;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.base.SystemtTypeEnum;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.circlecache.BaseCircleLoader;
import com.quavoro.qyngcom.dialog.ShareDialog;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.model.imp.AppDataIniter;
import com.quavoro.qyngcom.ui.circle.LssManage.UserBarCodeActivity;
import com.quavoro.qyngcom.ui.trace.v2.HelpUserActivity;
import com.quavoro.qyngcom.utils.AppUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.ZoomPhotoUitl;
import com.quavoro.uihelper.window.Alert;

/**
 * 我的
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * View fields stay null until initView binds them from the inflated layout.
     */
    LinearLayout ll_notlogin = null;
    TextView tv_tishi = null;
    Button btn_login = null;
    ImageView iv_user = null;
    TextView tvLoginName = null;
    TextView tv_name = null;
    TextView tv_level = null;


    LinearLayout ll_vip_authentication = null;
    LinearLayout ll_kl_recommend = null;
    LinearLayout ll_system_setting = null;
    LinearLayout rl_login = null;
    private View me;
    /**
     * Host activity captured in onCreateView; used as the context for intents, alerts and the
     * share dialog.
     */
    private Context activity;
    private LinearLayout llMyBarcode;
    private LinearLayout ll_name;
    private TextView neiCeTv;
    private LinearLayout llSystemHelp;
    private LinearLayout llSystemPeixun;
    private SwitchCompat switchPeixun;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        me = inflater.inflate(R.layout.frg_main_me, container, false);
        this.activity = getActivity();
        initView();
        return me;
    }

    private void initView() {
        ll_notlogin = (LinearLayout) me.findViewById(R.id.ll_notlogin);
        neiCeTv = (TextView) me.findViewById(R.id.neice_tv);
        tv_tishi = (TextView) me.findViewById(R.id.tv_tishi);
        btn_login = (Button) me.findViewById(R.id.btn_login);

        rl_login = (LinearLayout) me.findViewById(R.id.rl_login);

        iv_user = (ImageView) me.findViewById(R.id.iv_user);
        tv_name = (TextView) me.findViewById(R.id.tv_name);
        tvLoginName = (TextView) me.findViewById(R.id.tv_loginname);
        tv_level = (TextView) me.findViewById(R.id.tv_level);
        setVip();

        ll_vip_authentication = (LinearLayout) me.findViewById(R.id.ll_vip_authentication);
        ll_kl_recommend = (LinearLayout) me.findViewById(R.id.ll_kl_recommend);
        ll_system_setting = (LinearLayout) me.findViewById(R.id.ll_system_setting);
        ll_name = (LinearLayout) me.findViewById(R.id.ll_name);

        llMyBarcode = (LinearLayout) me.findViewById(R.id.ll_my_barcode);
        llSystemHelp = (LinearLayout) me.findViewById(R.id.ll_system_help);
        llSystemPeixun = (LinearLayout) me.findViewById(R.id.ll_system_peixun);
        switchPeixun = (SwitchCompat) me.findViewById(R.id.switch_peixun);

        btn_login.setOnClickListener(this);

        rl_login.setOnClickListener(this);

        iv_user.setOnClickListener(this);

        ll_vip_authentication.setOnClickListener(this);

        ll_kl_recommend.setOnClickListener(this);
        ll_system_setting.setOnClickListener(this);
        llMyBarcode.setOnClickListener(this);
        llSystemHelp.setOnClickListener(this);

        // Test and IP-config rows are hidden in every build and get no click listener.
        me.findViewById(R.id.ll_func_test).setVisibility(View.GONE);
        me.findViewById(R.id.ll_ipconfig).setVisibility(View.GONE);


        // The basic app hides the training row, so the switch below cannot be reached there.
        if( AppUtil.isBasicApp(getContext())){
            llSystemPeixun.setVisibility(View.GONE);
        }
        // The saved state is applied before the listener is attached, so this setChecked does not
        // trigger a sign-out.
        if( AppUtil.isPeiXunMode(getContext())){
            switchPeixun.setChecked(true);
        }

        switchPeixun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Either direction signs out first, then stores the chosen system name under
                // "sp_key_system_type".
                LogInUtils.signOut(getContext());
                if(b){
                    ShareData.saveData("sp_key_system_type", SystemtTypeEnum.培训.systemName);
                }else{
                    ShareData.saveData("sp_key_system_type", SystemtTypeEnum.默认.systemName);
                }

                // The form-option store and the circle loader are told of the new system type
                // before AppDataIniter reloads data for it.
                FormOptionDBImpl.changSystemType();
                BaseCircleLoader.changSystemType();
                AppDataIniter appDataIniter = new AppDataIniter(getContext());
                appDataIniter.start(new AppDataIniter.AppDataIniterLisener() {
                    @Override
                    public void onFinish() {
                        ((RootActivity)getActivity()).setRefreshing(false);
                    }
                });
                // Login opens at once, without waiting for the data reload to finish.
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Refreshing on each resume makes a return from login or user-data screens show the
        // current account.
        freshUserData();
        setVip();
        super.onResume();
    }

    /**
     * 刷新用户信息显示
     */
    private void freshUserData() {
        // The barcode row is hidden by default and shown again only for 抗联会员 users.
        llMyBarcode.setVisibility(View.GONE);
        UserModel usermodel = MApplication.getUsermodel();
        if (usermodel != null) {
            String headPgic = usermodel.getHeadPic();
            if (TextUtils.isEmpty(headPgic)) {
                // An empty avatar address falls back to the bundled head image.
                iv_user.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_login_head));
            } else {
                LoadImgUtils.loadImg(iv_user, headPgic);
            }
            rl_login.setVisibility(View.VISIBLE);
            ll_notlogin.setVisibility(View.GONE);

            String userName = usermodel.getUserName();
            // An empty user name falls back to the nickname.
            if(TextUtils.isEmpty(userName)){
                userName = usermodel.getNickName();
            }

            String showUserType = usermodel.getShowUserType();
            tv_name.setText(userName);
            tv_level.setText(""+showUserType);
            tvLoginName.setText("帐号："+usermodel.getLoginName());
            // Called after the texts are set, so the width fitting measures the new name and type.
            getNameWidth();

            if(MApplication.getUserTypeEnum() == UserTypeEnum.抗联会员){
                llMyBarcode.setVisibility(View.VISIBLE);
            }
        } else {
            ll_notlogin.setVisibility(View.VISIBLE);
            rl_login.setVisibility(View.GONE);
        }



    }

    private void setVip() {
    }

    @Override
    public void onClick(View view) {
        // This branch runs before the shared login gate and does its own token check.
        if(view.getId() == R.id.ll_func_test){
            if (MTextUtils.isEmpty(MApplication.getToken())) {
                startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            UserModel userModel = MApplication.getUsermodel();
            if (userModel != null) {
                    Intent intent = new Intent(activity, CircleProcessActivity.class);
                    intent.putExtra("url", "http://abc.xyz?dd_nav_bgcolor=FF5E97F6");
                    intent.putExtra("title_key", "");
                    startActivity(intent);
            }
            return;
        }



        // Every remaining row needs a token; an empty one redirects to login whichever row was
        // tapped.
        if (MTextUtils.isEmpty(MApplication.getToken())) {
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        int i = view.getId();
        if (i == R.id.rl_login) {
            startActivity(new Intent(activity, UserDataActivity.class));

        } else if (i == R.id.btn_login) {
            startActivity(new Intent(activity, LoginActivity.class));

        } else if (i == R.id.iv_user) {
            ZoomPhotoUitl.imageBrowerHead(activity, 1, MApplication.getUsermodel().getHeadPic());

        } else if (i == R.id.ll_vip_authentication) {
            startActivity(new Intent(activity, MemberCertificationActivity.class));

        } else if (i == R.id.ll_kl_recommend) {
            openShareDialog();
        } else if (i == R.id.ll_system_setting) {
            // System settings also need a loaded user model beyond the token.
            if (MApplication.getUsermodel() != null) {
                startActivity(new Intent(activity, SystemSettingActivity.class));
            } else {
                Alert.ShowInfo(activity, "你还未登录");
            }
        } else if (i == R.id.ll_my_barcode) {
            if (MApplication.getUsermodel() != null) {
                // The barcode screen needs the circle customer; its id is passed as a string along
                // with its name.
                CustomerModel customerModel = MApplication.getCircleUser();
                if (customerModel != null) {
                    Intent intent = new Intent(activity, UserBarCodeActivity.class);
                    intent.putExtra("intent_key_isme", true);
                    intent.putExtra("intent_key_circleid", "" + customerModel.getCustomerId());
                    intent.putExtra("intent_key_organizationname", customerModel.getCustomerName());
                    startActivity(intent);
                }else{
                    ToastUtil.showShort("没有获取到你的圈子信息");
                }
            } else {
                Alert.ShowInfo(activity, "你还未登录");
            }
        }else if (i == R.id.ll_system_help) {
            Intent intent = new Intent(activity, HelpUserActivity.class);
            // The help screen gets a type chosen by whether this is the basic app.
            if(AppUtil.isBasicApp(activity)){
                intent.putExtra(HelpUserActivity.STR_TYPE, HelpUserActivity.STR_KL);
            }else{
                intent.putExtra(HelpUserActivity.STR_TYPE, HelpUserActivity.STR_NG);
            }
            activity.startActivity(intent);

        }

    }

    private void openShareDialog() {
        String url = "http://203.0.113.10:8080/Weixin/Download/Index#mp.weixin.qq.com";
        String title = "推荐抗联";
        // The share dialog gets a fixed download address and title.
        ShareDialog shareDialog = new ShareDialog(activity,url, title);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//可以设置显示的位置
        window.setWindowAnimations(R.style.dialog);  //添加动画
        shareDialog.show();
        // Width is set after show() and written back with setAttributes, so the dialog spans the
        // full screen width.
        final WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        int screenWith = SystemUtils.GetScreenWidth(activity);
        lp.width = screenWith; // 宽度
        shareDialog.getWindow().setAttributes(lp);
    }


    private void getNameWidth() {
        ViewTreeObserver vto = ll_name.getViewTreeObserver();
        // The listener removes itself on its first callback, so the fitting runs once per call,
        // after ll_name has a real width; each refresh adds a fresh one.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = ll_name.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                MeFragment.this.setNameWidth(ll_name.getWidth());
            }
        });
    }

    private void setNameWidth(int llwidth) {
        // Reset the name to wrap content first, so an earlier narrowed width does not carry over
        // to the new text.
        tv_name.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        ll_name.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int vipspec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.AT_MOST);
        tv_level.measure(spec, vipspec);
        // The value named height holds tv_level's measured width, taken without a width limit.
        int height = tv_level.getMeasuredWidth();

        tv_name.measure(spec, vipspec);
        int nameWidth = tv_name.getMeasuredWidth();

        // Example: row 300, type 80, name 260; 340 exceeds 300, so the name width becomes 220.
        if ((nameWidth + height) > (llwidth)) {
            tv_name.getLayoutParams().width = llwidth - height;

        }
        tv_name.invalidate();
        // requestLayout applies the changed width; invalidate redraws the name.
        tv_name.requestLayout();
    }
}
