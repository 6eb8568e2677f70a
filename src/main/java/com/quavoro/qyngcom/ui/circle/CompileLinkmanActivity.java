/*
 * Shows and edits one circle member's details. onCreate reads the user id, circle id and two role
 * flags from the Intent, asks CircleUtils for the member's UserModel and binds the views.
 * OnSussess then fills one of four input panels and records the member kind in type. The single
 * menu item calls upPerson, which validates the panel matching type, builds a PersonModlel and
 * sends it through the matching CircleManageUitls update call. A successful update returns
 * RESULT_OK and closes the screen, and when IsManager is 0 and IsLeader is 1 the screen is
 * read-only, with inputs disabled and no menu item.
 */
package com.quavoro.qyngcom.ui.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.MemberCertification;
import com.quavoro.qyngcom.bean.UserDistributorModel;
import com.quavoro.qyngcom.bean.UserFarmerModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserRetailerModel;
import com.quavoro.qyngcom.ui.circle.LssManage.CircleManageUitls;
import com.quavoro.qyngcom.ui.circle.LssManage.CircleManageUitls.PersonModlel;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.CircleUtils;
import com.quavoro.uihelper.window.Alert;

/**
 * Listens to both helpers: the CircleUtils callbacks (OnSussess, OnError, OnFila) deliver the
 * loaded member, and the CircleManageUitls callbacks (onSucess, onError, onFiall) report the
 * outcome of an update.
 */
public class CompileLinkmanActivity extends ToolBarActivity implements View.OnClickListener, CircleUtils.CircleListener,CircleManageUitls.CircleManageUitlsListner{
    /**
     * Position last tapped in the MemberCertification.zw_jxs dialog, starting at 0; it is kept
     * between openings, so the dialog preselects the previous choice.
     */
    private int index = 0;
    private TextView tv_company_work;
    private LinearLayout ll_addzhuanjia;
    TextView organization_type;
    /**
     * Member kind that picks both the panel read and the update call in upPerson; it stays empty
     * until OnSussess runs, and while empty no branch in upPerson matches, so nothing is sent.
     */
    String type = "";
    private EditText et_name_zhuanjia, et_zhuanjia_phone, et_password;
    private EditText et_name_jingxiaoshang;
    private EditText et_phone_jingxiaoshang;
    private LinearLayout ll_addjingxiaoshang;
    private LinearLayout LL_company_product, LL_company_product_lss, LL_manage;
    private LinearLayout ll_add_lingshoushang;
    private LinearLayout ll_add_nongchangzhu;

    private EditText et_lingshoushang_name;
    private EditText et_lingshoushang_phone;
    private EditText et_nongchangzhu_name;
    private EditText et_nongchangzhu_phone;

    CircleUtils utils;
    CircleManageUitls circleManageUitls;

    SwitchCompat cb_mode;

    private EditText et_pass_lss;
    private EditText et_pass_ncz;
    private EditText et_role_jingxiaoshang;

    String circleId;
    String userId;
    /**
     * Id of the loaded UserModel; it is sent as id for the expert kind and as createMan for the
     * other three kinds.
     */
    private String userModelId;

    /**
     * Role flags from the Intent, -1 when an extra is absent. The pair 1/0 shows LL_manage and 0/1
     * makes the screen read-only; any other pair keeps the layout defaults with editing enabled.
     */
    private int IsManager, IsLeader;
    private UserModel modle;

    /**
     * Same object as this; onSucess finishes the activity through it.
     */
    private CompileLinkmanActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criclenewperson_manage);
        Intent intent = getIntent();
        userId = intent.getStringExtra("UserId");
        circleId = intent.getStringExtra("circleId");
        IsManager = intent.getIntExtra("IsManager", -1);
        IsLeader = intent.getIntExtra("IsLeader", -1);
        // Starts loading the member for this circle; the answer arrives in OnSussess, or in OnFila
        // on failure.
        getUsermodel(userId);
        me = this;
        init();
        // Every update call in upPerson goes through this helper, which answers through onSucess,
        // onError or onFiall.
        circleManageUitls = new CircleManageUitls(this);
        circleManageUitls.setCircleManageUitlsListner(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the read-only pair 0/1 gets no menu, so upPerson cannot be triggered from it;
        // missing extras (-1) still get the menu.
        if (!(IsManager == 0 && IsLeader == 1)) {
            addMenuItem(menu);
        }
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Group, id and order are all 0, since this is the only item added.
        MenuItem item = menu.add(0, 0, 0, "完成");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                upPerson();
                return true;
            }
        });
    }

    private void getUsermodel(String id) {
        // A new helper is created on each call, with this activity as its listener.
        utils = new CircleUtils(this);
        utils.getCircleUserModle(id, circleId);
        utils.setCircleListener(this);
    }

    private void init() {
        ll_addzhuanjia = (LinearLayout) findViewById(R.id.ll_addzhuanjia);
        ll_addjingxiaoshang = (LinearLayout) findViewById(R.id.ll_addjingxiaoshang);
        ll_add_lingshoushang = (LinearLayout) findViewById(R.id.ll_add_lingshoushang);
        ll_add_nongchangzhu = (LinearLayout) findViewById(R.id.ll_add_nongchangzhu);
        LL_company_product = (LinearLayout) findViewById(R.id.LL_company_product);
        // Both product sections start hidden, and no code here makes them visible again.
        LL_company_product.setVisibility(View.GONE);
        LL_company_product_lss = (LinearLayout) findViewById(R.id.LL_company_product_lss);
        LL_manage = (LinearLayout) findViewById(R.id.LL_manage);

        LL_company_product_lss.setVisibility(View.GONE);
        organization_type = (TextView) findViewById(R.id.organization_type);
        et_name_zhuanjia = (EditText) findViewById(R.id.et_name_zhuanjia);
        et_zhuanjia_phone = (EditText) findViewById(R.id.et_zhuanjia_phone);
        et_password = (EditText) findViewById(R.id.et_password);

        et_name_jingxiaoshang = (EditText) findViewById(R.id.et_name_jingxiaoshang);
        et_phone_jingxiaoshang = (EditText) findViewById(R.id.et_phone_jingxiaoshang);
        et_role_jingxiaoshang = (EditText) findViewById(R.id.et_role_jingxiaoshang);
        tv_company_work = (TextView) findViewById(R.id.tv_company_work);
        tv_company_work.setOnClickListener(this);

        et_lingshoushang_name = (EditText) findViewById(R.id.et_lingshoushang_name);
        et_lingshoushang_phone = (EditText) findViewById(R.id.et_lingshoushang_phone);

        et_nongchangzhu_name = (EditText) findViewById(R.id.et_nongchangzhu_name);
        et_nongchangzhu_phone = (EditText) findViewById(R.id.et_nongchangzhu_phone);

        et_pass_lss = (EditText) findViewById(R.id.et_role_lingshoushang);
        et_pass_ncz = (EditText) findViewById(R.id.et_password_NCZ);

        cb_mode = (SwitchCompat) findViewById(R.id.cb_mode);
        // All four selector buttons are hidden on this screen.
        findViewById(R.id.btn_seleter).setVisibility(View.GONE);
        findViewById(R.id.btn_seleter_jxs).setVisibility(View.GONE);
        findViewById(R.id.btn_seleter_ncz).setVisibility(View.GONE);
        findViewById(R.id.btn_seleter_lss).setVisibility(View.GONE);
        if (IsManager == 1 && IsLeader == 0) {
            LL_manage.setVisibility(View.VISIBLE);
        } else if (IsManager == 0 && IsLeader == 1) {
            // read-only view: lock all input fields and drop the menu
            et_name_zhuanjia.setEnabled(false);
            et_name_zhuanjia.setFocusable(false);
            et_zhuanjia_phone.setEnabled(false);
            et_zhuanjia_phone.setFocusable(false);
            et_password.setEnabled(false);
            et_password.setFocusable(false);
            et_name_jingxiaoshang.setEnabled(false);
            et_name_jingxiaoshang.setFocusable(false);
            et_phone_jingxiaoshang.setEnabled(false);
            et_phone_jingxiaoshang.setFocusable(false);
            et_role_jingxiaoshang.setEnabled(false);
            et_role_jingxiaoshang.setFocusable(false);
            tv_company_work.setEnabled(false);
            tv_company_work.setFocusable(false);
            et_lingshoushang_name.setEnabled(false);
            et_lingshoushang_name.setFocusable(false);
            et_lingshoushang_phone.setEnabled(false);
            et_lingshoushang_phone.setFocusable(false);
            cb_mode.setEnabled(false);

            et_nongchangzhu_name.setEnabled(false);
            et_nongchangzhu_name.setFocusable(false);
            et_nongchangzhu_phone.setEnabled(false);
            et_nongchangzhu_phone.setFocusable(false);

            et_pass_lss.setEnabled(false);
            et_pass_lss.setFocusable(false);
            et_pass_ncz.setEnabled(false);
            et_pass_ncz.setFocusable(false);
            // Clears any items already on the toolbar; onCreateOptionsMenu also skips addMenuItem
            // for this pair.
            toolbar.getMenu().clear();
        }
    }

    private void upPerson() {
        PersonModlel modlel = new PersonModlel();
        String password = et_password.getText().toString();
        // A checked switch maps to "1", and an unchecked one to "0".
        String mode = cb_mode.isChecked() ? "1":"0";
        modlel.setCircleId(circleId);
        // This untrimmed expert-field password is only provisional; each get*Modle below
        // overwrites it with its own trimmed password field or null.
        modlel.setPassword(password);
        modlel.setIsHighMode(mode);
        // Each branch fills the model from one panel. A null from the validator means an alert was
        // already shown, and nothing is sent. Example: type "零售商" reads et_lingshoushang_* and
        // et_pass_lss, then calls UpdateUserRetailer.
        if (type.equals("抗联专家")) {
            // Experts are updated by their own id; the other kinds carry the same id as createMan
            // instead.
            modlel.setId(userModelId);
            PersonModlel modlel1 =getZhuanJiaModle(modlel);
            if (modlel1 !=null){
                circleManageUitls.UpdateExpert(modlel1);
            }
        } else if (type.equals("经销商")) {
            modlel.setCreateMan(userModelId);
            PersonModlel modlel1 = getJXSModle(modlel);
            if (modlel1 !=null){
                circleManageUitls.UpdateUserDistributor(modlel1);
            }
        } else if (type.equals("零售商")) {
            modlel.setCreateMan(userModelId);
            PersonModlel modlel1 = getLSSModle(modlel);
            if (modlel1 !=null){
                circleManageUitls.UpdateUserRetailer(modlel1);
            }
        } else if (type.equals("农场主")) {
            modlel.setCreateMan(userModelId);
            PersonModlel modlel1 = getNCZModle(modlel);
            if (modlel1 !=null){
                circleManageUitls.UpdateUserFarmer(modlel1);
            }
        }
    }
    /**
     * Reads the expert panel, trims each field and returns the filled model or null. Checks stop
     * at the first empty field, so only one alert appears: a blank name and a blank phone together
     * alert only about the name.
     */
    private PersonModlel getZhuanJiaModle(PersonModlel modlel){
        String userName = et_name_zhuanjia.getText().toString().trim();
        String mobile = et_zhuanjia_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // When MTextUtils.isEmpty reports the trimmed password empty, null is sent in its place
        // rather than the text.
        modlel.setPassword(MTextUtils.isEmpty(password)? null:password);
        boolean flag = true;
        if (MTextUtils.isEmpty(userName)) {
            flag = false;
            Alert.ShowInfo(this,"专家名称不能为空!");
        } else if (MTextUtils.isEmpty(mobile)) {
            flag = false;
            Alert.ShowInfo(this,"手机号不能为空!");
        }
        if (flag) {
            modlel.setUserName(userName);
            modlel.setMobile(mobile);
        }else {
            modlel = null;
        }
        return modlel;
    }
    /**
     * Same pattern for the distributor panel, with a third required field: the post text chosen in
     * the onClick dialog. The password comes from et_role_jingxiaoshang.
     */
    private PersonModlel getJXSModle(PersonModlel modlel){
        String trueName = et_name_jingxiaoshang.getText().toString().trim();
        String tel = et_phone_jingxiaoshang.getText().toString().trim();
        String companyPost = tv_company_work.getText().toString().trim();
        String password = et_role_jingxiaoshang.getText().toString().trim();
        modlel.setPassword(MTextUtils.isEmpty(password)? null:password);
        boolean flag = true;
        if (MTextUtils.isEmpty(trueName)) {
            flag = false;
            Alert.ShowInfo(this,"真实姓名不能为空!");
        } else if (MTextUtils.isEmpty(tel)) {
            flag = false;
            Alert.ShowInfo(this,"手机号不能为空!");
        } else if (MTextUtils.isEmpty(companyPost)) {
            flag = false;
            Alert.ShowInfo(this,"公司职务不能为空!");
        }
        if (flag) {
            modlel.setTrueName(trueName);
            modlel.setTel(tel);
            modlel.setCompanyPost(companyPost);
        }else {
            modlel = null;
        }
        return modlel;
    }
    /**
     * Retailer panel: name and phone are required, and the password comes from et_pass_lss.
     */
    private PersonModlel getLSSModle(PersonModlel modlel){
        String trueName = et_lingshoushang_name.getText().toString().trim();
        String tel = et_lingshoushang_phone.getText().toString().trim();
        String password = et_pass_lss.getText().toString().trim();
        modlel.setPassword(MTextUtils.isEmpty(password)? null:password);
        boolean flag = true;
        if (MTextUtils.isEmpty(trueName)) {
            flag = false;
            Alert.ShowInfo(this,"真实姓名不能为空!");
        } else if (MTextUtils.isEmpty(tel)) {
            flag = false;
            Alert.ShowInfo(this,"手机号不能为空!");
        }
        if (flag) {
            modlel.setTrueName(trueName);
            modlel.setTel(tel);
        }else {
            modlel = null;
        }
        return modlel;
    }
    /**
     * Farmer panel: same checks as the retailer panel, with the password taken from et_pass_ncz.
     */
    private PersonModlel getNCZModle(PersonModlel modlel){
        String trueName = et_nongchangzhu_name.getText().toString().trim();
        String tel = et_nongchangzhu_phone.getText().toString().trim();
        String password = et_pass_ncz.getText().toString().trim();
        modlel.setPassword(MTextUtils.isEmpty(password)? null:password);
        boolean flag = true;
        if (MTextUtils.isEmpty(trueName)) {
            flag = false;
            Alert.ShowInfo(this,"真实姓名不能为空!");
        } else if (MTextUtils.isEmpty(tel)) {
            flag = false;
            Alert.ShowInfo(this,"手机号不能为空!");
        }

        if (flag) {
            modlel.setTrueName(trueName);
            modlel.setTel(tel);
        }else {
            modlel = null;
        }
        return modlel;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Single-choice dialog over MemberCertification.zw_jxs that preselects index. Tapping an
        // item only moves index; the text view changes on the positive button. Because it is not
        // cancelable, back and outside taps do not close it.
        if (id == R.id.tv_company_work) {
            new AlertDialog.Builder(this).setTitle("公司职务")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(MemberCertification.zw_jxs, index, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            index = which;
                        }
                    })
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writes the last tapped entry. For example, tapping position 2 and
                            // confirming shows zw_jxs[2], and the next dialog opens on 2.
                            tv_company_work.setText(MemberCertification.zw_jxs[index]);
                            tv_company_work.setGravity(Gravity.CENTER_VERTICAL);
                        }
                    }).setCancelable(false)
                    .show();
        }
    }

    @Override
    public void OnSussess(CircleUtils.Type resultType, Object listData) {
        // The result is cast to UserModel; its id and user name set userModelId and the screen
        // title.
        modle = (UserModel) listData;
        userModelId = modle.getId();
        setTitle(modle.getUserName());
        String userType = modle.getUserType();
        // This local type shadows the field. The field first gets the role type and is overwritten
        // with the user type only for the expert kind.
        String type = modle.getRoleType();
        organization_type.setText(type);
        this.type = type;
        // The user type alone selects the expert panel. Otherwise the role type selects one of the
        // three member panels; with & both comparisons are always evaluated.
        if (userType.equals("抗联专家")) {
            this.type = userType;
            organization_type.setText(userType);
            ll_addzhuanjia.setVisibility(View.VISIBLE);
            et_name_zhuanjia.setText(modle.getNickName());
            et_zhuanjia_phone.setText(modle.getMobile());
            et_password.setText(modle.getPassword());
            // Appending "" turns the value into text whatever its type, so 1 or "1" checks the
            // switch, while null (giving "null") or any other value leaves it as is. This code
            // only ever sets the switch and never clears it.
            boolean IsHighMode = (modle.getIsHighMode() + "").equals("1");
            if (IsHighMode) {
                cb_mode.setChecked(true);
            }
        } else if (userType.equals("抗联会员") & type.equals("经销商")) {
            ll_addjingxiaoshang.setVisibility(View.VISIBLE);
            UserDistributorModel model = modle.getUserDistributorModel();
            // With no distributor record the panel stays visible but empty, and the switch is left
            // untouched.
            if (model == null) {
                return;
            }
            et_name_jingxiaoshang.setText(model.getTrueName());
            et_phone_jingxiaoshang.setText(model.getTel());
            // The password shown here comes from the UserModel, not from the distributor record;
            // the same holds for the other two member panels.
            et_role_jingxiaoshang.setText(modle.getPassword());
            tv_company_work.setText(model.getCompanyPost());
            boolean IsHighMode = (model.getIsHighMode() + "").equals("1");
            if (IsHighMode) {
                cb_mode.setChecked(true);
            }
        } else if (userType.equals("抗联会员") & type.equals("零售商")) {
            ll_add_lingshoushang.setVisibility(View.VISIBLE);
            UserRetailerModel model = modle.getUserRetailerModel();
            if (model == null) {
                return;
            }
            et_lingshoushang_name.setText(model.getTrueName());
            et_lingshoushang_phone.setText(model.getTel());
            et_pass_lss.setText(modle.getPassword());
            boolean IsHighMode = (model.getIsHighMode() + "").equals("1");
            if (IsHighMode) {
                cb_mode.setChecked(true);
            }
        } else if (userType.equals("抗联会员") & type.equals("农场主")) {
            ll_add_nongchangzhu.setVisibility(View.VISIBLE);
            UserFarmerModel model = modle.getUserFarmerModel();
            if (model == null) {
                return;
            }
            et_nongchangzhu_name.setText(model.getTrueName());
            et_nongchangzhu_phone.setText(model.getTel());
            et_pass_ncz.setText(modle.getPassword());
            boolean IsHighMode = (model.getIsHighMode() + "").equals("1");
            if (IsHighMode) {
                cb_mode.setChecked(true);
            }
        }
    }

    @Override
    public void OnError(CircleUtils.Type type, String erroMessage) {

    }

    @Override
    public void OnFila(CircleUtils.Type type, String erroMessage) {
        // Load failures only show the message, and the screen stays open.
        Alert.ShowInfo(this, erroMessage);

    }

    @Override
    public void onSucess(CircleManageUitls.TYPE type, Object listData) {
        Alert.ShowInfo(this, "编辑成功");
        Intent intent =new Intent();
        intent.putExtra("isok",1);
        setResult(RESULT_OK,intent);
        me.finish();
    }

    @Override
    public void onError(CircleManageUitls.TYPE type, String erroMessage) {
        Alert.ShowInfo(this, erroMessage);

    }
    @Override
    public void onFiall(CircleManageUitls.TYPE type, String erroMessage) {
        // Update failures are handled the same way as errors: only the message is shown.
        Alert.ShowInfo(this, erroMessage);
    }
}
