/*
 * Shows and edits a user's membership certification profile, with form rows that depend on the
 * user's role. onCreate reads the user id and edit flag from the intent, then loads the user from
 * the server. The role label in the response picks the rows that fillDataByType builds and fills,
 * and setButtonCanEnable then locks or unlocks the form. Address, product and crop rows open
 * picker screens, and their results come back through onActivityResult keyed by the "RANK" extra
 * rather than the request code. Saving collects the role's row values plus region ids, posts them
 * to a role-specific endpoint and reloads the user; the first save with "2" opens a dialog that
 * saves again with "0" or "2".
 */
package com.quavoro.qyngcom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.MemberCertification;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.bean.UserDistributorModel;
import com.quavoro.qyngcom.bean.UserFarmerModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserRetailerModel;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.BaseUiInfoDataUtils;
import com.quavoro.qyngcom.ui.BaseUiInfoView;
import com.quavoro.qyngcom.ui.BaseUiInfoViewUtils;
import com.quavoro.qyngcom.utils.InfoData;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class MemberCertificationActivity2 extends RootActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners, dialogs and intents can use it as their
     * Context.
     */
    private MemberCertificationActivity2 me;

    TextView tv_tag = null;

    TextView tv_x = null;

    TextView tv_role = null;

    LinearLayout view_contents = null;

    Button btn_save = null;

    RelativeLayout rl_notice = null;

    ImageView iv_star = null;

    TextView tv_userinfo = null;

    View top = null;

    /**
     * Sent as "id" to the user lookup; taken from the "ID" extra and "" when the extra is absent.
     */
    public String userId = "";

    /**
     * Owns the rows inside view_contents and finds them again by their tag text, so the tags used
     * by setText and setData must match those added in fillDataByType character for character.
     */
    BaseUiInfoViewUtils baseUiInfoViewUtils = null;

    String vaild;

    /**
     * Detail address from the last address pick; it stays null until a pick is made, and httpSave
     * then falls back to the loaded distributor address.
     */
    String address;

    /**
     * From the "EDITABLE" extra, false by default; setButtonCanEnable uses it to decide whether
     * the form can be changed and saved.
     */
    boolean editable;

    /**
     * Used only by the address picker; the product and crop pickers pass 10, and onActivityResult
     * never looks at the code.
     */
    private final int REQUEST_CODE = 8;

    /**
     * The last user loaded or returned by a save; null until the first load succeeds, and onClick
     * keeps the role picker closed until then.
     */
    UserModel userModel = null;

    /**
     * Each helper is created when that role's form is built, and httpSave reads it to turn the
     * rows back into request parameters; a helper whose role form was never built stays null.
     */
    BaseUiInfoDataUtils lsUiInfoDataUtils, jxUiInfoDataUtils, ncUiInfoDataUtils;

    /**
     * onActivityResult sets this false so that the onResume after a picker skips the reload, which
     * would rebuild the form and drop the picked value.
     */
    public boolean isInitData = true;

    /**
     * Current role label; it picks the form, the row that receives a picker result, and the
     * endpoint httpSave uses.
     */
    String mRole = "";

    /**
     * Comma-joined product ids such as "3,7", set by getProducts or by a product pick, sent as
     * "productIds" and cleared at each save.
     */
    public String productsId = "";

    /**
     * Lets warnDialog open at most once per activity instance.
     */
    boolean saved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_certification);
        me = this;

        // Must run before initView, because initView starts the load with userId.
        getBundle();

        initView();

    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            userId = bundle.getString("ID", "");
            editable = bundle.getBoolean("EDITABLE", false);
        }
    }

    private void initView() {

        view_contents = (LinearLayout) findViewById(R.id.view_contents);

        baseUiInfoViewUtils = new BaseUiInfoViewUtils(view_contents);

        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_x = (TextView) findViewById(R.id.tv_x);
        tv_role = (TextView) findViewById(R.id.tv_role);
        // Registered regardless of editable; setButtonCanEnable registers it again or removes it
        // once the user has loaded.
        tv_role.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);

        rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
        iv_star = (ImageView) findViewById(R.id.iv_star);
        tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);

        btn_save.setOnClickListener(this);

        initData();

    }

    private void initData() {

        httpUserById(userId);

    }

    private void httpUserById(String id) {
        // Shows the refresh indicator; onFinished hides it again.
        setRefreshing(true);
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        new HttpManagerS.Builder().setContext(this).build().send(API.UserController.GETUSERBYID(), params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                // A result that is not ok leaves the screen as it was; only a good one replaces
                // userModel and rebuilds the form for the returned role.
                if (result.isOk()) {

                    userModel = result.getData();
                    mRole = userModel.getRoleType();

                    tv_role.setText("" + mRole);

                    fillDataByType(mRole);

                }
            }

            @Override
            public void onFailure(Exception ex, String strMsg) {
                super.onFailure(ex, strMsg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

    /**
     * 根据角色填充数据
     *
     * @param type
     */
    private void fillDataByType(String type) {
        // Each role branch clears the rows, adds that role's rows in display order, wraps them in
        // a data helper, fills them from the matching sub-model when the server sent one, and sets
        // the notice text. setIsMust marks required rows; rows with setIsNext(true) get a next
        // event, which is either a fixed list with a prompt or a listener that opens a picker
        // screen.
        if (type.equals("零售商")) {//零售商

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
                    new BaseUiInfoView(me).setTag("经销产品").setIsMust(true).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseProduct();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("上级单位").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("用户姓名").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("用户电话").setIsMust(true).setIsNext(false));
            lsUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            // When the server sends no retailer sub-model, the rows stay empty and productsId
            // keeps its previous value, because getProducts is not called.
            UserRetailerModel retaModel = userModel.getUserRetailerModel();
            if (retaModel != null) {
                lsUiInfoDataUtils.setRetaData(retaModel);
                // getProducts also replaces productsId with the product ids, which httpSave sends as
                // "productIds".
                lsUiInfoDataUtils.setData("经销产品", getProducts(retaModel.getProductList()));
            }

            iv_star.setVisibility(View.VISIBLE);
            tv_userinfo.setVisibility(View.VISIBLE);
            tv_userinfo.setText("带“*”请正确填写上级单位名称，用户，联系电话，以便我们进行实名认证。");

        } else if (type.equals("农场主")) {//农场主

            baseUiInfoViewUtils.clear();

            // Unlike the other roles, the farm name, product, user name, purchase channel and user
            // phone rows are optional here.
            baseUiInfoViewUtils.add(
                    new BaseUiInfoView(me).setTag("真实姓名").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("手机号码").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("农场名称").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(me).setTag("农场职务").setIsMust(true).setIsNext(true).setNextEvent(MemberCertification.zw_ncz, "请选择职务", true),
                    new BaseUiInfoView(me).setTag("农场地址").setIsMust(true).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseZone();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("种植面积").setIsMust(true).setIsNext(false),
                    new BaseUiInfoView(me).setTag("种植结构").setIsMust(true).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseZZJG();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("使用产品").setIsMust(false).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseProduct();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("用户姓名").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(me).setTag("购买渠道").setIsMust(false).setIsNext(false),
                    new BaseUiInfoView(me).setTag("用户电话").setIsMust(false).setIsNext(false));

            ncUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            UserFarmerModel farmerModel = userModel.getUserFarmerModel();
            if (farmerModel != null) {
                ncUiInfoDataUtils.setFarmData(farmerModel);
                ncUiInfoDataUtils.setData("使用产品", getProducts(farmerModel.getProductList()));
            }

            iv_star.setVisibility(View.VISIBLE);
            tv_userinfo.setVisibility(View
                    .VISIBLE);
            tv_userinfo.setText("带“*”的个人资料项目必须填写，否则无法完成认真，感谢您的配合。");

        } else if (type.equals("经销商")) {//经销商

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
                    new BaseUiInfoView(me).setTag("经销产品").setIsMust(true).setIsNext(true).setNextEvent(new BaseUiInfoView.MOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseProduct();
                        }
                    }),
                    new BaseUiInfoView(me).setTag("上级单位").setIsMust(true).setIsNext(false));

            jxUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
            UserDistributorModel distributorModel = userModel.getUserDistributorModel();
            if (distributorModel != null) {
                jxUiInfoDataUtils.setDisData(distributorModel);
                jxUiInfoDataUtils.setData("经销产品", getProducts(distributorModel.getProductList()));
            }

            iv_star.setVisibility(View.VISIBLE);
            tv_userinfo.setVisibility(View.VISIBLE);
            tv_userinfo.setText("示例企业经销商上级单位请选择“示例企业总部”");

        } else if (type.equals("农资人")) {//农资人
            // Clears the rows and hides the star and notice; no data helper is created for this
            // role.
            baseUiInfoViewUtils.clear();
            iv_star.setVisibility(View.GONE);
            tv_userinfo.setVisibility(View.GONE);
        } else {
            // A label that matches no branch, whether from the server or elsewhere, leaves the
            // previous rows in place and only changes the label text.
            tv_role.setText("暂无角色信息");
        }

        // Runs after every branch and reads userModel, so the user must already be loaded; this is
        // reached only from a successful load or from the role picker, which waits for that load.
        setButtonCanEnable();
    }

    /**
     * 设置按钮可用性
     */
    private void setButtonCanEnable() {
        vaild = userModel.getIsValidate();

        // Editable mode attaches the role click again and unlocks the rows; read-only mode also
        // removes the role label's compound drawables and its click listener.
        if (editable) {
            tv_role.setOnClickListener(this);
            btn_save.setEnabled(true);
            baseUiInfoViewUtils.setCanEdit(true);
        }
        else {
            btn_save.setEnabled(false);
            btn_save.setFocusable(false);
            tv_role.setEnabled(false);
            tv_role.setCompoundDrawables(null, null, null, null);
            tv_role.setOnClickListener(null);
            baseUiInfoViewUtils.setCanEdit(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every return, even a cancelled one, so the next onResume does not reload;
        // onResume then sets it back to true.
        isInitData = false;

        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Picker results are told apart by the "RANK" extra; results with no RANK or with
            // "SELECTPICTURE" are ignored.
            if (bundle != null && bundle.getString("RANK") != null && !bundle.getString("RANK").equals("SELECTPICTURE")) {
                //接收返回的数据
                String string = bundle.getString("DATA");
                Out.w("typeinfo", string);

                Out.w("DATA", "data:" + string);
                Out.w("type", "mRole:" + mRole);

                //地址
                if (bundle.getString("RANK").equals(InfoData.USER_ADDRESS)) {
                    // The row shows DATA followed by ADD, so DATA "X" and ADD "Y" show "XY". The
                    // region ids from the P, C and Z extras go into userModel, and httpSave sends
                    // them as ProvinceId, CityId and DistrictId.
                    System.out.println(userModel.getProvinceId() + "" + userModel.getCityId() + "" + userModel.getDistrictId());
                    address = bundle.getString("ADD");

                    // Whatever the current role, the retailer sub-model is replaced with a new one
                    // that holds only the address.
                    UserRetailerModel model = new UserRetailerModel();
                    model.setAddress(address);
                    userModel.setUserRetailerModel(model);
                    userModel.setProvinceId(bundle.getString("P"));
                    userModel.setCityId(bundle.getString("C"));
                    userModel.setDistrictId(bundle.getString("Z"));

                    if (mRole.equals("零售商")) {
                        baseUiInfoViewUtils.setText("公司地址", string + address);
                    } else if (mRole.equals("经销商")) {
                        baseUiInfoViewUtils.setText("公司地址", string + address);
                    } else if (mRole.equals("农场主")) {
                        baseUiInfoViewUtils.setText("农场地址", string + address);
                    }

                }
                //产品
                else if (bundle.getString("RANK").equals(InfoData.USER_COM_PRODUCTS)) {
                    // The product names go into the role's product row and the ids from "ID" are
                    // kept for the next save; for 农资人 or an unknown role only productsId changes.
                    if (mRole.equals("零售商")) {
                        baseUiInfoViewUtils.setText("经销产品", string);

                    } else if (mRole.equals("经销商")) {
                        baseUiInfoViewUtils.setText("经销产品", string);

                    } else if (mRole.equals("农场主")) {
                        baseUiInfoViewUtils.setText("使用产品", string);

                    }
                    productsId = bundle.getString("ID");
                    Out.w("productsid", "productsid:" + productsId);
                }
                //种植结构
                else if (bundle.getString("RANK").equals(InfoData.USERDATA.FARM_CROPS)) {
                    // Crop structure exists only on the farmer form, so for any other role the
                    // result is dropped.
                    if (mRole.equals("农场主")) {
                        baseUiInfoViewUtils.setText("种植结构", string);
                    }
                }

            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInitData starts true, so on first start the user is loaded here as well as from
        // onCreate; after a picker returns, this load is skipped once.
        if (isInitData) {
            initData();
        }
        isInitData = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-right exit animation with no enter animation each time the screen closes
        // through finish.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 修改地址
     */
    protected void chooseZone() {
        Intent intent = new Intent();
        // Opens TextChangeActivity in address mode; onActivityResult handles the reply when its
        // RANK equals InfoData.USER_ADDRESS.
        intent.putExtra("type", InfoData.USER_ADDRESS);
        intent.putExtra("str", "");
        intent.putExtra("adresstyep", "adresstyep");
        intent.setClass(me, TextChangeActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 选择种植结构
     */
    public void chooseZZJG() {
        Intent intent = new Intent();
        intent.putExtra("type", InfoData.USERDATA.FARM_CROPS);
        intent.putExtra("str", "");
        intent.setClass(me, ChooseTypeActivity.class);
        // Request code 10 is shared with chooseProduct; the result is matched by RANK
        // InfoData.USERDATA.FARM_CROPS instead.
        startActivityForResult(intent, 10);
    }

    /**
     * 修改可供（经销）产品
     */
    public void chooseProduct() {
        Intent intent = new Intent();
        intent.putExtra("type", InfoData.USER_COM_PRODUCTS);
        intent.setClass(me, TextChangeActivity.class);
        // Uses the same picker class as the address, told apart by the "type" extra;
        // onActivityResult matches the reply on InfoData.USER_COM_PRODUCTS.
        startActivityForResult(intent, 10);
    }

    //获取多个产品
    private String getProducts(List<ProductModel> models) {
        productsId = "";
        if (models != null) {
            int length = models.size();
            String products = "";
            for (int i = 0; i < length; i++) {
                products += models.get(i).getName() + ",";
                products = products.replace("null", "");
                productsId += models.get(i).getId() + ",";
                Out.w("PRO", products);
            }
            if (MTextUtils.notEmpty(products) && MTextUtils.notEmpty(productsId)) {
                products = products.substring(0, products.length() - 1);
                productsId = productsId.substring(0, productsId.length() - 1);
            }
            return products;
        }
        return null;
    }

    /**
     * Wraps setRefreshing so httpSave turns the indicator on before the request and off in both
     * callbacks.
     */
    private void httpingState(boolean isHttping) {
        if (isHttping) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
        }
    }

    /**
     * The role equal to the current label is preselected; if the label matches none, the first
     * item is.
     */
    public void setShowSingleChoice(final String... items) {

        int index = 0;

        for (int i = 0; i < MemberCertification.roles.length; i++) {
            if (MemberCertification.roles[i].equals(tv_role.getText().toString())) {
                index = i;
            }
        }
        new AlertDialog.Builder(me)
                .setTitle("请选择角色")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(items, index,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The choice rebuilds the form for the new role from userModel, so
                                // rows typed under the old role are discarded; nothing is sent
                                // until a save.
                                tv_role.setText(items[which]);
                                mRole = items[which];
                                fillDataByType(items[which]);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
    }

    /**
     * 上传个人资料
     *
     * @param IsValid 认证状态
     */
    public void httpSave(final String IsValid) {
        //判断是否有必填项为空
        if (baseUiInfoViewUtils.isSomeNull()) {
            // Returns before anything is sent or cleared, so productsId survives a failed
            // required-row check.
            return;
        }

        //根据不同角色填充不同字段
        RequestParams params;
        String url;
        // Each role branch sends productIds only when productsId is non-empty. 农资人 goes out
        // with an empty URL and just the common fields below; any other role (or none, before
        // the user has loaded) sends nothing.
        if (mRole.equals("零售商")) {
            RequestParams aps = lsUiInfoDataUtils.getRetaData();
            Out.d("aps返回值: " + aps.toString());
            if (MTextUtils.notEmpty(productsId)) {
                aps.addBodyParameter("productIds", productsId);
            }
            params = aps;
            url = API.UserController.mt_UpdateUserRetailer();
        } else if (mRole.equals("经销商")) {
            RequestParams aps = jxUiInfoDataUtils.getDisData();
            if (MTextUtils.notEmpty(productsId)) {
                aps.addBodyParameter("productIds", productsId);
            }
            //经销商公司地址
            UserDistributorModel distributorModel = userModel.getUserDistributorModel();
            // CompanyAddress is the address picked on this screen if any, otherwise it is taken
            // from the loaded distributor model, and is "" when that model is absent.
            aps.addBodyParameter("CompanyAddress", address != null ? address : (distributorModel != null ? distributorModel.getCompanyAddress() : ""));
            params = aps;
            url = API.UserController.mt_UpdateUserDistributor();
        } else if (mRole.equals("农场主")) {
            RequestParams aps = ncUiInfoDataUtils.getFarmData();
            if (MTextUtils.notEmpty(productsId)) {
                aps.addBodyParameter("productIds", productsId);
            }
            params = aps;
            url = API.UserController.mt_UpdateUserFarmer();
        } else if (mRole.equals("农资人")) {
            params = new RequestParams();
            url = "";
        } else {
            ToastUtil.showShort("请选择用户角色");
            return;
        }
        // Cleared before sending, so a later save sends productIds only after a new pick or a
        // reload fills it again; a successful save reloads the user, which fills it again.
        productsId = "";

        // These fields are added in every branch that sends, including 农资人 with its empty URL.
        params.addBodyParameter("IsValid", IsValid);
        // These ids come from the loaded user or from the last address pick in onActivityResult.
        params.addBodyParameter("ProvinceId", userModel.getProvinceId());
        params.addBodyParameter("CityId", userModel.getCityId());
        params.addBodyParameter("DistrictId", userModel.getDistrictId());

        Out.d("上传前", "上传前aps:" + params.toString());

        httpingState(true);
        new HttpManagerS.Builder().setContext(this).build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                // A good result stores the returned user application-wide and then reloads it from
                // the server, which rebuilds the form.
                if (result.isOk()) {
                    userModel = result.getData();
                    MApplication.setUsermodel(result.getData());

                    initData();

                    // Only the first save with "2" opens warnDialog; its buttons save again, and
                    // the repeated "2" does not open it again because saved is already true.
                    if (IsValid.equals("2") && !saved) {
                        saved = true;
                        warnDialog();
                    }


                    Alert.ShowInfo(me, result.getInfo());
                } else {
                    Alert.ShowInfo(me, result.getInfo());
                }
                httpingState(false);
            }

            @Override
            public void onFailure(Exception ex, String strMsg) {
                super.onFailure(ex, strMsg);
                // Only the indicator is reset here, after the callback's own failure handling has
                // run.
                httpingState(false);
            }
        });

    }


    /**
     * Each button starts a new save and then dismisses the dialog, so that save also goes out only
     * if the required rows pass the check.
     */
    public void warnDialog() {
        IdentificationDialog.Builder builder = new IdentificationDialog.Builder(me);
        builder.setTitle("尊敬的用户：");
        builder.setMessage("您好！为更好的为会员服务，要成为抗联会员必须进行实名认证，我们将在1-3个工作日内为您审核认证信息，敬请谅解。");
        builder.setPositiveButton("马上认证", new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                httpSave("0");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("稍后认证", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                httpSave("2");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // btn_save always saves with "2", while the ll_photo branch only shows a message.
        int id = v.getId();
        if (id == R.id.ll_photo) {
            Alert.ShowInfo(me, "修改中......");

        } else if (id == R.id.btn_save) {

            httpSave("2");

        } else if (id == R.id.tv_role && userModel != null) {
            // A role's form is built from the loaded user, so there is nothing to pick before it.
            setShowSingleChoice(MemberCertification.roles);
        }
    }
}
