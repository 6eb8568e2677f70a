/*
 * Shows and edits a member's certification data in a form whose rows depend on the member's role.
 * onCreate reads the "ID" extra. When it is empty, the signed-in user's model from MApplication is
 * shown and may be edited; otherwise that user is fetched over HTTP and shown read-only. Both
 * paths end in type(), which rebuilds the form for the role, fills it from the matching role
 * submodel and then applies setButtonCanEnable's lock rules. The address, planting-structure and
 * product pickers return through onActivityResult, which writes into the form, userModel and
 * productsId; httpSave posts those values and reloads the screen from the server's reply.
 */
package com.quavoro.qyngcom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.MemberCertification;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.bean.UserDistributorModel;
import com.quavoro.qyngcom.bean.UserFarmerModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserRetailerModel;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.jsbridge.MutiSheetActionActivity;
import com.quavoro.qyngcom.ui.BaseUiInfoDataUtils;
import com.quavoro.qyngcom.ui.BaseUiInfoView;
import com.quavoro.qyngcom.ui.BaseUiInfoViewUtils;
import com.quavoro.qyngcom.ui.CircleImageView;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.InfoData;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.ZoomPhotoUitl;
import com.quavoro.uihelper.window.Alert;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：会员认证信息<br>
 */
public class MemberCertificationActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * 上下文
     */
    private MemberCertificationActivity me;
    /**
     * Request code 11 for the product multi-select screen. onActivityResult checks it before
     * anything else, so it must stay distinct from REQUEST_CODE (8) and REQUEST_CODE + 2 (10).
     */
    private static final int SELECT_PRODUCT_CODE = 0x0b;
    TextView tv_tag = null;
    TextView tv_x = null;
    TextView tv_role = null;
    LinearLayout view_contents = null;
    Button btn_save = null;
    RelativeLayout rl_notice = null;
    ImageView iv_star = null;
    TextView tv_userinfo = null;
    /**
     * Shown only when another user's data is viewed; in that case top is hidden instead.
     */
    View viewById = null;
    View top = null;

    RelativeLayout rl_photo_by_id = null;
    CircleImageView iv_photo_by_id = null;
    ImageView iv_level_by_id = null;
    LinearLayout ll_user_by_id = null;
    RelativeLayout rl_back_by_id = null;
    TextView tv_name_by_id = null;
    TextView tv_level_by_id = null;
    TextView tv_signature_by_id = null;
    TextView tv_user_data1_by_id = null;
    TextView tv_user_data2_by_id = null;


    /**
     * Null or empty means the signed-in user's own data. Any other value is the id passed to
     * httpUserById and makes the screen read-only.
     */
    public String userId = "";
    /**
     * Certification status copied from userModel in setButtonCanEnable; only "0", "1", "2" and
     * "-1" change the lock state.
     */
    String vaild;

    /**
     * Holds the form rows. type() clears and refills it, and the row tags are the keys used by
     * setText and setData.
     */
    BaseUiInfoViewUtils baseUiInfoViewUtils = null;
    /**
     * One data helper per role, each built on baseUiInfoViewUtils right after the form is rebuilt
     * for that role. httpSave reads request parameters from the one matching mRole, so a helper is
     * usable only after type() has run for its role.
     */
    BaseUiInfoDataUtils lsUiInfoDataUtils;
    BaseUiInfoDataUtils ncUiInfoDataUtils;
    BaseUiInfoDataUtils jxUiInfoDataUtils;
    BaseUiInfoView nickName = null;
    BaseUiInfoView phone = null;
    BaseUiInfoView gender = null;
    BaseUiInfoView age = null;
    BaseUiInfoView area = null;

    /**
     * The address picker uses 8 and the planting-structure picker 10. onActivityResult tells their
     * results apart by the "RANK" extra, not by this code.
     */
    private final int REQUEST_CODE = 8;
    /**
     * Address detail from the last address pick; for a distributor, httpSave sends it as
     * CompanyAddress ahead of the stored one.
     */
    String address;
    /**
     * The own user from MApplication, another user from the server, or after a save the model the
     * server returns. type, setButtonCanEnable, onActivityResult and httpSave all read it without
     * a null check.
     */
    UserModel userModel = null;
    public boolean isInitData = true;
    /**
     * Decides which role branch type(), setProductData, onActivityResult and httpSave take; it is
     * compared against role names such as "零售商".
     */
    String mRole = "";//当前用户角色

    /**
     * Comma-joined product ids, set by getProducts when a role's stored data loads and by
     * setProductData after a pick. It must be non-empty for the three product roles to save.
     */
    public String productsId = "";
    /**
     * Set after the first successful save with status "2", so warnDialog appears at most once per
     * instance of this screen.
     */
    boolean saved = false;//是否保存过
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_certification);
        me = this;
        // getStringExtra gives null when no "ID" extra is sent, which initData treats like empty.
        userId = getIntent().getStringExtra("ID");
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        view_contents = (LinearLayout) findViewById(R.id.view_contents);
        // The helper wraps view_contents, so rows added later through it land inside that layout.
        baseUiInfoViewUtils = new BaseUiInfoViewUtils(view_contents);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_x = (TextView) findViewById(R.id.tv_x);
        tv_role = (TextView) findViewById(R.id.tv_role);
        tv_role.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
        iv_star = (ImageView) findViewById(R.id.iv_star);
        tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
        btn_save.setOnClickListener(this);
        viewById = findViewById(R.id.include_top_common);
        top = findViewById(R.id.top);

        iv_photo_by_id = (CircleImageView) findViewById(R.id.iv_photo_by_id);
        iv_level_by_id = (ImageView) findViewById(R.id.iv_level_by_id);
        ll_user_by_id = (LinearLayout) findViewById(R.id.ll_user_by_id);
        tv_name_by_id = (TextView) findViewById(R.id.tv_name_by_id);
        tv_level_by_id = (TextView) findViewById(R.id.tv_level_by_id);
        tv_signature_by_id = (TextView) findViewById(R.id.tv_signature_by_id);
        tv_user_data1_by_id = (TextView) findViewById(R.id.tv_user_data1_by_id);
        tv_user_data2_by_id = (TextView) findViewById(R.id.tv_user_data2_by_id);
        rl_back_by_id = (RelativeLayout) findViewById(R.id.rl_back_by_id);
        // The me field is what the listeners below and the role and crop pickers use as
        // their context.
        iv_photo_by_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For another user userModel stays null until httpUserById succeeds, and there is
                // no photo to show until then.
                if (userModel != null) {
                    ZoomPhotoUitl.imageBrowerHead(me, 1, userModel.getHeadPic());
                }

            }
        });
        rl_back_by_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                me.finish();
            }
        });
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Own data comes straight from MApplication with no request, so type runs synchronously
        // here.
        if (MTextUtils.isEmpty(userId)) {//自己的信息
            UserModel user = MApplication.getUsermodel();
            if (user != null) {
                this.userModel = user;
                mRole = this.userModel.getRoleType();
                tv_role.setText("" + mRole);
                type(userModel.getUserType(), mRole);
            } else {
                // With no stored user the form stays empty and setButtonCanEnable is never
                // reached.
                Alert.ShowInfo(me, "数据获取异常");
            }

        } else {//他人的信息
            // The request is asynchronous: the header and form are filled in its callback, while
            // the locking below takes effect immediately.
            httpUserById(userId);
            // Viewing someone else's data is read-only: the save button, notice and top bar are
            // hidden and the role picker and fields are locked.
            viewById.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            tv_role.setOnClickListener(null);
            baseUiInfoViewUtils.setCanEdit(false);
            rl_notice.setVisibility(View.GONE);
            top.setVisibility(View.GONE);

            // Restyles the two labels under the header. The first becomes a plain 14sp "个人资料"
            // entry with a left icon that closes this screen; the second becomes a bold 15sp
            // "认证资料" label with no icon. setBounds is required because setCompoundDrawables draws
            // a drawable only within bounds already set.
            tv_user_data1_by_id.setTypeface(Typeface.DEFAULT);
            tv_user_data1_by_id.setTextSize(14);
            Drawable drawable = me.getResources().getDrawable(R.drawable.icon_info_last);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_user_data1_by_id.setCompoundDrawables(drawable, null, null, null);
            tv_user_data1_by_id.setText("个人资料");
            tv_user_data1_by_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    me.finish();
                }
            });
            tv_user_data2_by_id.setCompoundDrawables(null, null, null, null);
            tv_user_data2_by_id.setTypeface(Typeface.DEFAULT_BOLD);
            tv_user_data2_by_id.setTextSize(15);
            tv_user_data2_by_id.setText("认证资料");
        }
    }

    /**
     * Fetches the model for id. Only an ok response changes anything, and a failure is left to
     * RequestCallBack's default handling.
     */
    private void httpUserById(final String id) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        new HttpManagerS.Builder()
                .setContext(this).build()
                .send(API.UserController.GETUSERBYID(), params,
                        new RequestCallBack<NetBean<UserModel, UserModel>>() {

                            @Override
                            public void onSuccess(
                                    NetBean<UserModel, UserModel> m) {
                                if (m.isOk()) {
                                    userModel = m.getData();
                                    mRole = userModel.getRoleType();
                                    tv_role.setText("" + mRole);
                                    String sig = userModel.getIndividualSignature();
                                    String photourl = userModel.getHeadPic();
                                    String level = userModel.getUserLevel();
                                    String nickname = userModel.getNickName();
                                    // A missing signature is replaced by a fixed placeholder text.
                                    // The photo is loaded only for a non-empty URL, so otherwise
                                    // the view keeps whatever image it already has.
                                    if (TextUtils.isEmpty(sig)) {
                                        sig = "此人很懒，什么都没有写!";
                                    }
                                    if (MTextUtils.notEmpty(photourl)) {
                                        LoadImgUtils.loadImg(me, iv_photo_by_id, photourl);
                                    }
                                    tv_name_by_id.setText(nickname);
                                    tv_level_by_id.setText(level);
                                    tv_signature_by_id.setText(sig);
                                    // Builds the role form from the fetched model;
                                    // setButtonCanEnable inside type then locks everything,
                                    // because userId is set.
                                    type(userModel.getUserType(), mRole);

                                }
                            }

                            @Override
                            public void onFailure(Exception exception, String msg) {
                                super.onFailure(exception, msg);
                            }

                        });
    }

    /**
     * 设置显示差异数据
     *
     * @param userType
     * @param type
     */
    private void type(String userType, String type) {
        // Prefixing "" turns a null into "null", so the equals checks below never throw and an
        // unknown value falls to the last branch. The userType test comes first, so a "抗联专家" user
        // gets "暂无角色信息" and an untouched form whatever the role.
        String userTypeStr = "" + userType;
        String roleType = "" + type;
        if (userTypeStr.equals("抗联专家")) {
            tv_role.setText("暂无角色信息");
        } else if (roleType.equals("零售商")) {
            // Each role branch clears the form before adding its rows, so switching roles replaces
            // rows rather than appending. Row order here is the on-screen order. "门店职务" opens a
            // choice from MemberCertification.zw_lss, and the address and product rows open the
            // pickers.
            baseUiInfoViewUtils.clear();
            baseUiInfoViewUtils.add(
                    new BaseUiInfoView(me).setTag("真实姓名").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("手机号码").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("门店名称").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("门店职务").setIsMust(true).setIsNext(true).setNextEvent(MemberCertification.zw_lss, "请选择职务", true),
                    new BaseUiInfoView(me).setTag("公司地址").setIsMust(true).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseZone();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("经销产品").setIsMust(true).setIsNext(true).setContentLength(100).setNextEvent(new BaseUiInfoView.MOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseProduct();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("上级单位").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("联系人姓名").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("联系人电话").setIsMust(true).setIsNext(false)
            );
            // The helper must be created after the rows exist. setRetaData then fills rows from
            // the stored retailer data, and the product row is set separately through getProducts,
            // which also resets productsId to the stored ids. With no retailer data the rows stay
            // empty and productsId keeps its previous value.
            lsUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            UserRetailerModel retailerModel = userModel.getUserRetailerModel();
            if (retailerModel != null) {
                lsUiInfoDataUtils.setRetaData(retailerModel);
                lsUiInfoDataUtils.setData("经销产品", getProducts(retailerModel.getProductList()));
            }
            // The star and the required-fields note are shown for the three form roles and hidden
            // for "农资人".
            iv_star.setVisibility(View.VISIBLE);
            tv_userinfo.setVisibility(View.VISIBLE);
        } else if (roleType.equals("农场主")) {
            baseUiInfoViewUtils.clear();
            baseUiInfoViewUtils.add(
                    new BaseUiInfoView(me).setTag("真实姓名").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("手机号码").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("农场名称").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("种植面积").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("农场地址").setIsMust(true).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseZone();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("农场职务").setIsMust(true).setIsNext(true).setNextEvent(MemberCertification.zw_ncz, "请选择职务", true),
                    new BaseUiInfoView(me).setTag("种植结构").setIsMust(true).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseZZJG();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("使用产品").setIsMust(true).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseProduct();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("购买渠道").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("联系人姓名").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("联系人电话").setIsMust(true).setIsNext(false)
            );
            // The same pattern for a farmer, using setFarmData and the "使用产品" row.
            ncUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            UserFarmerModel farmerModel = userModel.getUserFarmerModel();
            if (farmerModel != null) {
                ncUiInfoDataUtils.setFarmData(farmerModel);
                ncUiInfoDataUtils.setData("使用产品", getProducts(farmerModel.getProductList()));
            }
            iv_star.setVisibility(View.VISIBLE);
            tv_userinfo.setVisibility(View.VISIBLE);
        } else if (roleType.equals("经销商")) {
            baseUiInfoViewUtils.clear();
            baseUiInfoViewUtils.add(
                    new BaseUiInfoView(me).setTag("真实姓名").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("手机号码").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("公司名称").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("公司职务").setIsMust(true).setIsNext(true).setNextEvent(MemberCertification.zw_jxs, "请选择职务", true),
                    new BaseUiInfoView(me).setTag("公司地址").setNextEvent(new BaseUiInfoView.MOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseZone();
                        }
                    }).setIsMust(true).setIsNext(true),
                    new BaseUiInfoView(me).setTag("经销产品").setIsMust(true).setIsNext(true).setContentLength(100).setNextEvent(new BaseUiInfoView.MOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chooseProduct();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("上级单位").setIsMust(true).setIsNext(false)
            );
            // The same for a distributor via setDisData; this form has no contact-person rows.
            jxUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            UserDistributorModel userDistributorModel = userModel.getUserDistributorModel();
            if (userDistributorModel != null) {

				jxUiInfoDataUtils.setDisData(userDistributorModel);
				jxUiInfoDataUtils.setData("经销产品", getProducts(userDistributorModel.getProductList()));
            }
            iv_star.setVisibility(View.VISIBLE);
            tv_userinfo.setVisibility(View.VISIBLE);
        } else if (roleType.equals("农资人")) {
            // "农资人" has no extra fields: the form is emptied, and httpSave sends only the shared
            // fields for it.
            baseUiInfoViewUtils.clear();
            iv_star.setVisibility(View.GONE);
            tv_userinfo.setVisibility(View.GONE);
        } else {
            // Any other role leaves the current rows in place and only changes the label.
            tv_role.setText("暂无角色信息");
        }
        // The span from 2 to 3 covers exactly the asterisk. In "带“*”…" index 0 is "带", 1 the
        // opening quote, 2 "*" and 3 the closing quote, so only "*" turns red.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder builder = new SpannableStringBuilder("带“*”的个人资料项目必须填写，否则无法完成认证，感谢您的配合。");
        builder.setSpan(redSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_userinfo.setText(builder);
        //判断认证状态
        setButtonCanEnable();

    }

    /**
     * 根据认证状态 锁住或开放保存按钮与编辑
     */
    private void setButtonCanEnable() {
        // Status rules: another user's data, or status "0" or "1", lock the save button, the role
        // picker and every field; "2" or "-1" unlock the user's own; any other value leaves the
        // current state unchanged. getIsValidate() must be non-null here.
        vaild = userModel.getIsValidate();
        Out.d("认证状态:", "vaild:" + vaild);
        if (MTextUtils.isEmpty(userId) && !vaild.equals("0") && !vaild.equals("1")) {//状态为2或-1时可编辑
            if (vaild.equals("2") || vaild.equals("-1")) {
                tv_role.setOnClickListener(this);
                btn_save.setEnabled(true);
                baseUiInfoViewUtils.setCanEdit(true);
            }
        } else {
            btn_save.setEnabled(false);
            btn_save.setFocusable(false);
            tv_role.setEnabled(false);
            tv_role.setOnClickListener(null);
            tv_role.setCompoundDrawables(null, null, null, null);
            baseUiInfoViewUtils.setCanEdit(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, before the resultCode check.
        isInitData = false;
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Product results are handled first and return early, so their bundle is never checked
            // for "RANK".
            if (requestCode == SELECT_PRODUCT_CODE) {
                setProductData(bundle);
                return;
            }
            if (bundle != null) {
                String rank = bundle.getString("RANK");
                // A null "RANK" or "SELECTPICTURE" is ignored.
                if (rank != null && !rank.equals("SELECTPICTURE")) {
                    String typeinfo = bundle.getString("DATA");
                    Out.w("typeinfo", typeinfo);
                    Out.w("DATA", "data:" + typeinfo);
                    Out.w("type", "mRole:" + mRole);
                    String rank1 = bundle.getString("RANK");
                    // For an address pick, the province, city and district ids from "P", "C" and
                    // "Z" go into userModel for httpSave. A new retailer submodel holding only the
                    // address replaces the stored one, whatever the role. The shown text is the
                    // region text from "DATA" followed by the detail, placed in the current role's
                    // address row; other roles show nothing.
                    if (rank1.equals(InfoData.USER_ADDRESS)) {
                        System.out.println(userModel.getProvinceId() + userModel.getCityId() + userModel.getDistrictId());

                        address = data.getExtras().getString("ADD");
                        UserRetailerModel retailerModel = new UserRetailerModel();
                        retailerModel.setAddress(address);
                        userModel.setUserRetailerModel(retailerModel);
                        userModel.setProvinceId(bundle.getString("P"));
                        userModel.setCityId(bundle.getString("C"));
                        userModel.setDistrictId(bundle.getString("Z"));
                        if (mRole.equals("零售商")) {
                            baseUiInfoViewUtils.setText("公司地址", typeinfo + address);
                        } else if (mRole.equals("经销商")) {
                            baseUiInfoViewUtils.setText("公司地址", typeinfo + address);

                        } else if (mRole.equals("农场主")) {
                            baseUiInfoViewUtils.setText("农场地址", typeinfo + address);

                        }
                    } else if (rank1.equals(InfoData.USER_COM_PRODUCTS)) {

                    } else if (rank1.equals(InfoData.USERDATA.FARM_CROPS) && mRole.equals("农场主")) {
                        baseUiInfoViewUtils.setText("种植结构", typeinfo);
                    }

                }
            }
        }
    }

    private void setProductData(Bundle bundle) {
        // "data" is the JSON list of SortModel that the multi-select screen returns.
        String data = bundle.getString("data");
        List<SortModel> listModel = new Gson().fromJson(data, new TypeToken<ArrayList<SortModel>>(

        ) {
        }.getType());
        String type = "";
        String ids = "";
        // Joins names and ids with commas and no trailing comma. For picks (A, id 5) and (B, id
        // 7), type is "A,B" and ids is "5,7"; an empty list gives "" for both.
        for (int i = 0; i < listModel.size(); i++) {
            SortModel sortModel = listModel.get(i);
            if (i == 0) {
                type = type + sortModel.getName();
                ids = ids + sortModel.getUserId();
            } else {
                type = type + "," + sortModel.getName();
                ids = ids + "," + sortModel.getUserId();
            }
        }
        // The names go into the current role's product row, and productsId is replaced even when
        // no role matches.
        if (mRole.equals("零售商")) {
            baseUiInfoViewUtils.setText("经销产品", type);
        } else if (mRole.equals("经销商")) {
            baseUiInfoViewUtils.setText("经销产品", type);
        } else if (mRole.equals("农场主")) {
            baseUiInfoViewUtils.setText("使用产品", type);
        }
        productsId = ids;
        Out.w("productsid", "productsid:" + productsId);
    }

    /**
     * Loads every product and converts each to a SortModel whose userId field carries the product
     * id, which setProductData reads back as the id. It then opens the multi-select screen with
     * that list as JSON. The result arrives in onActivityResult under SELECT_PRODUCT_CODE; an
     * error reply shows the server's message instead.
     */
    private void getAllProduct() {
        new HttpManagerS.Builder()
                .setContext(this).build()
                .send(API.ProductsController.mt_AllList(), HttpManagerS.params(),
                        new RequestCallBack<NetBean<ProductModel, ProductModel>>() {

                            @Override
                            public void onSuccess(
                                    NetBean<ProductModel, ProductModel> m) {
                                if (m.isOk()) {
                                    ArrayList<ProductModel> listModels = m.getDatas();
                                    List<SortModel> listModel = new ArrayList<>();
                                    for (int i = 0; i < listModels.size(); i++) {
                                        ProductModel pm = listModels.get(i);
                                        SortModel sm = new SortModel();
                                        sm.setName(pm.getName());
                                        sm.setUserId(pm.getId());
                                        listModel.add(sm);
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("data", GsonUtils.toJSON(listModel));
                                    // The title is "经销产品" for every role, farmers included.
                                    intent.putExtra(MutiSheetActionActivity.TITLE_KEY, "经销产品");
                                    intent.setClass(me, MutiSheetActionActivity.class);
                                    startActivityForResult(intent, SELECT_PRODUCT_CODE);
                                } else {
                                    Alert.ShowInfo(me, m.getInfo());
                                }
                            }

                            @Override
                            public void onFailure(Exception exception, String msg) {
                                super.onFailure(exception, msg);
                            }

                        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens TextChangeActivity for an address; its result is recognised by a RANK equal to
     * InfoData.USER_ADDRESS.
     */
    protected void chooseZone() {
        Intent intent = new Intent();
        intent.putExtra("type", InfoData.USER_ADDRESS);
        intent.putExtra("str", "");
        intent.putExtra("adresstyep", "adresstyep");
        intent.setClass(me, TextChangeActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Opens ChooseTypeActivity for planting structure with request code 10; the result is matched
     * by a RANK equal to InfoData.USERDATA.FARM_CROPS.
     */
    public void chooseZZJG() {
        Intent intent_zone = new Intent();
        intent_zone.putExtra("type", InfoData.USERDATA.FARM_CROPS);
        intent_zone.putExtra("str", "");
        intent_zone.setClass(me, ChooseTypeActivity.class);
        startActivityForResult(intent_zone, REQUEST_CODE + 2);
    }

    /**
     * The picker opens only after getAllProduct's request succeeds.
     */
    public void chooseProduct() {
        getAllProduct();
    }

    /**
     * productsId is reset and rebuilt from the same list as a side effect, so loading a role's
     * stored data overwrites any earlier pick. A null list returns null and leaves productsId as
     * "".
     */
    private String getProducts(List<ProductModel> productList) {
        productsId = "";
        if (productList != null) {
            int size = productList.size();
            String productName = "";
            for (int i = 0; i < size; i++) {
                //1.拼接产品名称：
                productName = (productName + productList.get(i).getName() + ",").replace("null", "");
                //2.拼接产品id：
                productsId = productsId + productList.get(i).getId() + ",";
                Out.w("PRO", productName);
            }
            // Drops the trailing comma from both strings. For products (A,1) and (B,2) the result
            // is "A,B" with productsId "1,2"; an empty list returns "".
            if (MTextUtils.notEmpty(productName) && MTextUtils.notEmpty(productsId)) {
                productName = productName.substring(0, productName.length() - 1);
                productsId = productsId.substring(0, productsId.length() - 1);
            }
            return productName;
        }
        return null;
    }

    public void setShowSingleChoice(final String... items) {
        // Preselects the row whose text equals the role label. With no match, such as "暂无角色信息",
        // the first row is preselected; with repeated names the last match wins.
        int chooseIndex = 0;
        for (int i = 0; i < MemberCertification.roles.length; i++) {
            if (MemberCertification.roles[i].equals(tv_role.getText().toString())) {
                chooseIndex = i;
            }
        }
        new AlertDialog.Builder(me)
                .setTitle("请选择角色")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(items, chooseIndex,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                tv_role.setText(items[which]);
                                mRole = items[which];
                                // Passing "抗联会员" as the user type keeps type() out of its expert
                                // branch. The form is then rebuilt for the picked role and
                                // prefilled from that role's stored data.
                                type("抗联会员", items[which]);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null)
                .show();
    }

    /**
     * isNoValid becomes the IsValid field: the save button sends "2", and warnDialog sends "0" or
     * "2".
     */
    public void httpSave(final String isNoValid) {
        // Stops when isSomeNull reports an unfilled row.
        if (baseUiInfoViewUtils.isSomeNull()) {
            return;
        }
        RequestParams params = null;
        String path = "";
        // Each product role needs a product id list; when it is empty the code falls through to
        // the role toast, even if a role is chosen. Parameters come from that role's data helper,
        // which type() must have created.
        if (mRole.equals("零售商") && MTextUtils.notEmpty(productsId)) {
            params = lsUiInfoDataUtils.getRetaData();
            Out.d("aps返回值: " + params.toString());
            params.addBodyParameter("productIds", productsId);
            path = API.UserController.mt_UpdateUserRetailer();
        } else if (mRole.equals("经销商") && MTextUtils.notEmpty(productsId)) {
            params = jxUiInfoDataUtils.getDisData();
			params.addBodyParameter("productIds", productsId);
            UserDistributorModel userDistributorModel = userModel.getUserDistributorModel();
            String companyAddress = "";
            if (address != null) {
                companyAddress = address;
            } else if (userDistributorModel != null) {
                companyAddress = userDistributorModel.getCompanyAddress();
            }
            // The company address is the one picked on this screen, else the one in the stored
            // distributor model, or "" when there is neither.
            params.addBodyParameter("CompanyAddress", companyAddress);
			path = API.UserController.mt_UpdateUserDistributor();
        } else if (mRole.equals("农场主") && MTextUtils.notEmpty(productsId)) {
            params = ncUiInfoDataUtils.getFarmData();
            params.addBodyParameter("productIds", productsId);
			path = API.UserController.mt_UpdateUserFarmer();
        } else if (mRole.equals("农资人")) {
            // "农资人" sends only the status and the region ids added below.
            params = new RequestParams();
        } else {
            ToastUtil.showShort("请选择用户角色");
            return;
        }
        // The region ids come from userModel, which an address pick updates.
        params.addBodyParameter("IsValid", isNoValid);
        params.addBodyParameter("ProvinceId", userModel.getProvinceId());
        params.addBodyParameter("CityId", userModel.getCityId());
        params.addBodyParameter("DistrictId", userModel.getDistrictId());

        Out.d("上传前", "上传前aps:" + params.toString());
        httpingState(true);
        new HttpManagerS.Builder()
                .setContext(this).build()
                .send(path, params,
                        new RequestCallBack<NetBean<UserModel, UserModel>>() {

                            @Override
                            public void onSuccess(
                                    NetBean<UserModel, UserModel> m) {
                                if (m.isOk()) {
                                    userModel = m.getData();
                                    // The shared model is updated before initData, because for the
                                    // own user initData reads the data back from MApplication and
                                    // rebuilds the form and lock state from it.
                                    MApplication.setUsermodel(m.getData());
                                    initData();
                                    // Only the first successful save with "2" shows warnDialog.
                                    // Its buttons call httpSave again, and saved keeps that second
                                    // save from reopening the dialog.
                                    if (isNoValid.equals("2") && !saved) {
                                        saved = true;
                                        warnDialog();
                                    }
                                    Alert.ShowInfo(me, m.getInfo());
                                } else {
                                    Alert.ShowInfo(me, m.getInfo());
                                }
                                httpingState(false);
                            }

                            @Override
                            public void onFailure(Exception exception, String msg) {
                                super.onFailure(exception, msg);
                                httpingState(false);
                            }

                        });
    }

    private void httpingState(boolean status) {

    }

    /**
     * Both buttons save again: "马上认证" with status "0", which setButtonCanEnable locks once the
     * server's model carries it, and "稍后认证" with "2".
     */
    public void warnDialog() {
        IdentificationDialog.Builder builder = new IdentificationDialog.Builder(me);
        builder.setTitle("尊敬的用户：");
        builder.setMessage("您好！为更好的为会员服务，要成为抗联会员必须进行实名认证，我们将在1-3个工作日内为您审核认证信息，敬请谅解。");

        // positive button text and action
        builder.setPositiveButton("马上认证", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                httpSave("0");
                dialog.dismiss();

            }
        });

        // negative button text and action
        builder.setNegativeButton("稍后认证", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                httpSave("2");
                dialog.dismiss();

            }
        });

        // create and show the dialog
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // btn_save saves with status "2" and tv_role opens the role picker, whose listener is
        // removed while the screen is locked; R.id.ll_photo only shows a notice.
        switch (v.getId()) {
            case R.id.ll_photo:
                Alert.ShowInfo(me, "修改中......");
                break;
            case R.id.btn_save:
                httpSave("2");
                break;
            case R.id.tv_role:
                setShowSingleChoice(MemberCertification.roles);
                break;
        }
    }
}
