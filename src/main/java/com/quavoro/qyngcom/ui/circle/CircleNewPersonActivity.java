/*
 * Collects one person's details for a circle group and submits them through CircleManageUitls. In
 * mode 1 it creates the group together with its manager through AddCircle; in mode 2 it adds a
 * member to an existing group through one of four Add calls chosen by type. onCreate reads the
 * intent extras, and init shows one of four form sections chosen by type2 or type. The 完成 menu
 * item then calls creatPeffrson or creatPerson, which validate the matching form and block
 * resubmission through setCanUpload. In mode 1 a popup lets the user fill the forms from phone
 * contacts or from an existing circle member, and onActivityResult copies the pick into all four
 * sections and sets isExistUse. The CircleManageUitls callbacks either finish with an "isok"
 * result or re-enable 完成.
 */
package com.quavoro.qyngcom.ui.circle;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.bean.HaveModel;
import com.quavoro.qyngcom.bean.MemberCertification;
import com.quavoro.qyngcom.ui.circle.LssManage.CircleManageUitls;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.PhoneContactsUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;

public class CircleNewPersonActivity extends ToolBarActivity implements View.OnClickListener, CircleManageUitls.CircleManageUitlsListner {

    private View line_jiange;
    private TextView organization_type;
    /**
     * Read from the "IsManager" extra; in mode 2 only a value of exactly 0 hides LL_manage, so the
     * -1 default when absent leaves it shown.
     */
    private int isManager;
    /**
     * Circle id from the "dateid" extra, -1 when absent; sent as the person's circleId, as the
     * group's pid in mode 1, and passed to the member picker.
     */
    private int dateid;
    private View contentView;
    private PopupWindow popupWindow;
    private Intent intent;
    /**
     * Taken from the "id" extra: 1 creates a group with its manager, 2 adds a member, and any
     * other value leaves every form section hidden and makes 完成 do nothing.
     */
    private int mode;
    private LinearLayout ll_addzhuanjia, ll_addjingxiaoshang, ll_add_lingshoushang, ll_add_nongchangzhu, LL_manage;
    private ImageView btn_seleter, btn_seleter_jxs, btn_seleter_lss, btn_seleter_ncz;
    private ImageButton delete_people, delete_people_jxs, delete_people_lss, delete_people_ncz;
    private InputMethodManager imm;
    private TextView tv_company_work, tv_nongchang_address;
    private EditText et_name_zhuanjia, et_zhuanjia_phone, et_password, et_name_jingxiaoshang,
            et_phone_jingxiaoshang, et_company_name, et_store_name, et_nongchangzhu_name, et_nongchangzhu_phone,
            et_lingshoushang_name, et_lingshoushang_phone, et_password_NCZ, et_role_jingxiaoshang, et_role_lingshoushang;
    private SwitchCompat cb_mode;
    /**
     * Row chosen in the company-post dialog, starting at 0 and kept between openings, so the
     * dialog preselects the last choice.
     */
    private int index = 0;
    /**
     * Window attributes fetched at the start of each click; alpha 0.5 dims the activity while the
     * selector popup is up, and the dismiss listener puts it back to 1.
     */
    private WindowManager.LayoutParams params;
    /**
     * Chooses the visible section in mode 1 and is passed to the member picker as the group type.
     */
    private String type2;
    /**
     * Chooses the visible section in mode 2 and the validation and submit branch in both modes.
     */
    private String type;
    private String prodectID;
    private String address1;
    CircleManageUitls circleManageUitls;
    private CircleNewPersonActivity me;
    /**
     * Stays 0 until a picked person with a non-"0" id arrives, then becomes 1; in mode 1 a value
     * of 1 submits only userId and skips form validation, and the delete buttons reset it to 0.
     */
    private int isExistUse;
    private String userId;
    /**
     * Shared by the contacts picker and the member picker, so both results arrive through the same
     * branch of onActivityResult.
     */
    private final int REQUEST_CODE = 8;
    /**
     * Blocks a second submission while a request is pending; it is cleared before each Add call
     * and set again by onFiall and onError.
     */
    private boolean canUpload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criclenewperson);
        // Extras are read before init because init picks the visible section and the title from
        // mode, type and type2.
        intent = getIntent();
        dateid = this.intent.getIntExtra("dateid", -1);
        isManager = intent.getIntExtra("IsManager", -1);
        mode = intent.getIntExtra("id", -1);
        type = intent.getStringExtra("type");
        type2 = intent.getStringExtra("type2");
        prodectID = intent.getStringExtra("prodectId");
        me = this;
        // Default title; init replaces it with "新建人员" in mode 2 when type matches one of the four
        // kinds.
        setTitle("新建主管");
        init();
        // Created after init because it is only used once 完成 is pressed; its outcomes return to
        // this activity through onSucess, onFiall and onError.
        circleManageUitls = new CircleManageUitls(this);
        circleManageUitls.setCircleManageUitlsListner(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        MenuItem item = menu.add(0, 0, 0, "完成");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // While a request is pending, the click is consumed without sending anything.
                if (!canUpload) {
                    return true;
                }
                // Mode 1 builds a new group with its manager and mode 2 adds a member; other modes
                // fall through and only consume the click.
                if (mode == 1) {
                    creatPeffrson();
                } else if (mode == 2) {
                    creatPerson();
                }
                return true;
            }
        });
    }

    private void init() {
        line_jiange = findViewById(R.id.line_jiange);
        imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // The popup offers three actions: pick from contacts, pick an existing circle member, or
        // close. All three are routed to onClick.
        contentView = getLayoutInflater().inflate(R.layout.seleter_person, null);
        TextView tv_address_book = (TextView) contentView.findViewById(R.id.tv_address_book);
        tv_address_book.setOnClickListener(this);
        TextView tv_have_person = (TextView) contentView.findViewById(R.id.tv_have_person);
        tv_have_person.setOnClickListener(this);
        TextView tv_finish = (TextView) contentView.findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable, so tapping outside closes it and runs the dismiss
        // listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // params is assigned in onClick before the popup can be shown, so it is already
                // set whenever this runs.
                params.alpha = 1f;
                me.getWindow().setAttributes(params);
            }
        });
        organization_type = (TextView) findViewById(R.id.organization_type);
        ll_addzhuanjia = (LinearLayout) findViewById(R.id.ll_addzhuanjia);
        ll_addjingxiaoshang = (LinearLayout) findViewById(R.id.ll_addjingxiaoshang);
        ll_add_lingshoushang = (LinearLayout) findViewById(R.id.ll_add_lingshoushang);
        ll_add_nongchangzhu = (LinearLayout) findViewById(R.id.ll_add_nongchangzhu);
        LL_manage = (LinearLayout) findViewById(R.id.LL_manage);

        et_name_zhuanjia = (EditText) findViewById(R.id.et_name_zhuanjia);
        btn_seleter = (ImageView) findViewById(R.id.btn_seleter);
        btn_seleter.setOnClickListener(this);
        et_zhuanjia_phone = (EditText) findViewById(R.id.et_zhuanjia_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        et_name_jingxiaoshang = (EditText) findViewById(R.id.et_name_jingxiaoshang);
        et_phone_jingxiaoshang = (EditText) findViewById(R.id.et_phone_jingxiaoshang);
        et_role_jingxiaoshang = (EditText) findViewById(R.id.et_role_jingxiaoshang);
        btn_seleter_jxs = (ImageView) findViewById(R.id.btn_seleter_jxs);
        btn_seleter_jxs.setOnClickListener(this);
        tv_company_work = (TextView) findViewById(R.id.tv_company_work);
        tv_company_work.setOnClickListener(this);
        et_lingshoushang_name = (EditText) findViewById(R.id.et_lingshoushang_name);
        et_lingshoushang_phone = (EditText) findViewById(R.id.et_lingshoushang_phone);
        btn_seleter_lss = (ImageView) findViewById(R.id.btn_seleter_lss);
        btn_seleter_lss.setOnClickListener(this);
        et_role_lingshoushang = (EditText) findViewById(R.id.et_role_lingshoushang);
        et_nongchangzhu_name = (EditText) findViewById(R.id.et_nongchangzhu_name);
        et_nongchangzhu_phone = (EditText) findViewById(R.id.et_nongchangzhu_phone);
        btn_seleter_ncz = (ImageView) findViewById(R.id.btn_seleter_ncz);
        btn_seleter_ncz.setOnClickListener(this);
        et_password_NCZ = (EditText) findViewById(R.id.et_password_NCZ);
        cb_mode = (SwitchCompat) findViewById(R.id.cb_mode);
        delete_people = (ImageButton) findViewById(R.id.delete_people);
        delete_people.setOnClickListener(this);
        delete_people_jxs = (ImageButton) findViewById(R.id.delete_people_jxs);
        delete_people_jxs.setOnClickListener(this);
        delete_people_lss = (ImageButton) findViewById(R.id.delete_people_lss);
        delete_people_lss.setOnClickListener(this);
        delete_people_ncz = (ImageButton) findViewById(R.id.delete_people_ncz);
        delete_people_ncz.setOnClickListener(this);

        // Mode 1 picks the section from type2 and always hides LL_manage; its submit path never
        // reads cb_mode. If type2 matches none of the four strings, no section is shown.
        if (mode == 1) {
            if (type2.equals("部门")) {
                organization_type.setText("抗联专家");
                ll_addzhuanjia.setVisibility(View.VISIBLE);
                line_jiange.setVisibility(View.GONE);
            } else if (type2.equals("经销商")) {
                organization_type.setText("经销商");
                ll_addjingxiaoshang.setVisibility(View.VISIBLE);
            } else if (type2.equals("零售商")) {
                organization_type.setText("零售商");
                ll_add_lingshoushang.setVisibility(View.VISIBLE);
            } else if (type2.equals("农场主")) {
                organization_type.setText("农场主");
                ll_add_nongchangzhu.setVisibility(View.VISIBLE);
                line_jiange.setVisibility(View.GONE);
            }
            LL_manage.setVisibility(View.GONE);
        }

        // Mode 2 picks the section from type and hides all four selector buttons, so the
        // contacts/member popup can only be opened in mode 1.
        if (mode == 2) {
            if (type.equals("部门")) {
                setTitle("新建人员");
                organization_type.setText("抗联专家");
                ll_addzhuanjia.setVisibility(View.VISIBLE);
                line_jiange.setVisibility(View.GONE);
            } else if (type.equals("经销商")) {
                setTitle("新建人员");
                organization_type.setText("经销商");
                ll_addjingxiaoshang.setVisibility(View.VISIBLE);
            } else if (type.equals("零售商")) {
                setTitle("新建人员");
                organization_type.setText("零售商");
                ll_add_lingshoushang.setVisibility(View.VISIBLE);
            } else if (type.equals("农场主")) {
                setTitle("新建人员");
                organization_type.setText("农场主");
                ll_add_nongchangzhu.setVisibility(View.VISIBLE);
                line_jiange.setVisibility(View.GONE);
            }
            if (isManager == 0) {
                LL_manage.setVisibility(View.GONE);
            }
            btn_seleter.setVisibility(View.GONE);
            btn_seleter_jxs.setVisibility(View.GONE);
            btn_seleter_lss.setVisibility(View.GONE);
            btn_seleter_ncz.setVisibility(View.GONE);
        }

    }

    private void creatPeffrson() {

        CircleManageUitls.PersonModlel personModlel = new CircleManageUitls.PersonModlel();

        // Group description built from the launching intent's extras, with dateid as its parent id
        // and prodectID as the sold product.
        CircleManageUitls.OrgModle modle = new CircleManageUitls.OrgModle();
        modle.setName(intent.getStringExtra("name"));
        modle.setAddress(intent.getStringExtra("address"));
        modle.setCircleGroupType(intent.getStringExtra("type"));
        // Sent as "0" or "1"; for example, a picked member with id 57 gives "1" here and "57" as
        // the person's id.
        modle.setIsExistUser(isExistUse + "");
        modle.setPid(dateid + "");
        modle.setSaleProduct(prodectID);

        // A picked existing user is submitted by id alone, and the form fields are not validated
        // in this branch.
        if (isExistUse == 1) {
            personModlel.setId(userId);
            setCanUpload(false);
            circleManageUitls.AddCircle(personModlel, modle, intent.getStringArrayListExtra("picture"));
        } else if (isExistUse == 0) {
            personModlel.setCircleId(dateid + "");
            if (type.equals("部门")) {
                personModlel = getZhuanJiaModle(personModlel);
                if (null != personModlel) {
                    setCanUpload(false);
                    circleManageUitls.AddCircle(personModlel, modle, intent.getStringArrayListExtra("picture"));
                }
            } else if (type.equals("经销商")) {
                personModlel = getJXSModle(personModlel);
                if (null != personModlel) {
                    setCanUpload(false);
                    circleManageUitls.AddCircle(personModlel, modle, intent.getStringArrayListExtra("picture"));
                }
            } else if (type.equals("零售商")) {
                personModlel = getLSSModle(personModlel);
                if (null != personModlel) {
                    setCanUpload(false);
                    circleManageUitls.AddCircle(personModlel, modle, intent.getStringArrayListExtra("picture"));
                }
            } else if (type.equals("农场主")) {
                personModlel = getNCZModle(personModlel);
                if (null != personModlel) {
                    setCanUpload(false);
                    circleManageUitls.AddCircle(personModlel, modle, intent.getStringArrayListExtra("picture"));
                }
            }
        }

    }


    private void creatPerson() {

        CircleManageUitls.PersonModlel personModlel = new CircleManageUitls.PersonModlel();

        // The switch maps to "1" when checked and "0" otherwise, and is sent as IsHighMode with
        // every kind.
        String IsHighMode = cb_mode.isChecked() ? "1" : "0";

        personModlel.setCircleId(dateid + "");
        personModlel.setIsHighMode(IsHighMode);
        // Each kind of person has its own Add call. A null form result means the validation alert
        // was shown and no request is made.
        if (type.equals("部门")) {
            personModlel = getZhuanJiaModle(personModlel);
            if (null != personModlel) {
                setCanUpload(false);
                circleManageUitls.AddExpert(personModlel);
            }
        } else if (type.equals("经销商")) {
            personModlel = getJXSModle(personModlel);
            if (null != personModlel) {
                // Here the request is started before 完成 is blocked, while the other three kinds
                // block it first.
                circleManageUitls.AddUserDistributor(personModlel);
                setCanUpload(false);
            }
        } else if (type.equals("零售商")) {
            personModlel = getLSSModle(personModlel);
            if (null != personModlel) {
                setCanUpload(false);
                circleManageUitls.AddUserRetailer(personModlel);
            }
        } else if (type.equals("农场主")) {
            personModlel = getNCZModle(personModlel);
            if (null != personModlel) {
                setCanUpload(false);
                circleManageUitls.AddUserFarmer(personModlel);
            }
        }
    }

    /**
     * False clears the toolbar's menu-item listener and blocks the 完成 item until true is passed
     * again.
     */
    private void setCanUpload(boolean isu) {
        canUpload = isu;
        if (!isu) {
            toolbar.setOnMenuItemClickListener(null);
        }
    }

    /**
     * Checks name, then phone, and shows only the first failing message. On success it fills
     * userName, mobile and password into the given model and returns it; otherwise it returns
     * null. Name and phone are taken untrimmed, and an empty password is sent as the empty string.
     */
    private CircleManageUitls.PersonModlel getZhuanJiaModle(CircleManageUitls.PersonModlel personModlel) {
        String name = et_name_zhuanjia.getText().toString();
        String phone = et_zhuanjia_phone.getText().toString();
        String password = et_password.getText().toString().trim();
        boolean isOk = false;
        if (MTextUtils.isEmpty(name)) {
            Alert.ShowInfo(this, "专家姓名不能为空!");
        } else if (MTextUtils.isEmpty(phone)) {
            Alert.ShowInfo(this, "手机号不能为空!");
        } else {
            isOk = true;
            if (MTextUtils.isEmpty(password)) {
                password = "";
            }
        }

        if (isOk) {
            personModlel.setUserName(name);
            personModlel.setMobile(phone);
            personModlel.setPassword(password);
        } else {
            personModlel = null;
        }
        return personModlel;
    }

    /**
     * Same order of checks as the expert form, with name and phone trimmed. The password comes
     * from et_role_jingxiaoshang and becomes null when empty, and companyPost is whatever
     * tv_company_work currently shows.
     */
    private CircleManageUitls.PersonModlel getJXSModle(CircleManageUitls.PersonModlel personModlel) {
        String name = et_name_jingxiaoshang.getText().toString().trim();
        String phone = et_phone_jingxiaoshang.getText().toString().trim();
        String password = et_role_jingxiaoshang.getText().toString().trim();
        String companyPost = tv_company_work.getText().toString().trim();
        boolean isOk = false;
        if (MTextUtils.isEmpty(name)) {
            Alert.ShowInfo(this, "真实姓名不能为空!");
        } else if (MTextUtils.isEmpty(phone)) {
            Alert.ShowInfo(this, "手机号不能为空!");
        } else {
            isOk = true;
            if (MTextUtils.isEmpty(password)) {
                password = null;
            }
        }
        if (isOk) {
            personModlel.setTrueName(name);
            personModlel.setTel(phone);
            personModlel.setCompanyPost(companyPost);
            personModlel.setPassword(password);
        } else {
            personModlel = null;
        }
        return personModlel;
    }

    /**
     * Same checks as the expert form but fills trueName and tel; an empty password from
     * et_role_lingshoushang becomes the empty string.
     */
    private CircleManageUitls.PersonModlel getLSSModle(CircleManageUitls.PersonModlel personModlel) {
        String name = et_lingshoushang_name.getText().toString();
        String phone = et_lingshoushang_phone.getText().toString();
        String password = et_role_lingshoushang.getText().toString().trim();
        boolean isOk = false;
        if (MTextUtils.isEmpty(name)) {
            Alert.ShowInfo(this, "真实姓名不能为空!");
        } else if (MTextUtils.isEmpty(phone)) {
            Alert.ShowInfo(this, "手机号不能为空!");
        } else {
            isOk = true;
            if (MTextUtils.isEmpty(password)) {
                password = "";
            }
        }

        if (isOk) {
            personModlel.setTrueName(name);
            personModlel.setTel(phone);
            personModlel.setPassword(password);
        } else {
            personModlel = null;
        }
        return personModlel;
    }

    /**
     * Same checks as the retailer form, except that an empty password becomes null.
     */
    private CircleManageUitls.PersonModlel getNCZModle(CircleManageUitls.PersonModlel personModlel) {
        String name = et_nongchangzhu_name.getText().toString();
        String phone = et_nongchangzhu_phone.getText().toString();
        String password = et_password_NCZ.getText().toString().trim();
        boolean isOk = false;
        if (MTextUtils.isEmpty(name)) {
            Alert.ShowInfo(this, "真实姓名不能为空!");
        } else if (MTextUtils.isEmpty(phone)) {
            Alert.ShowInfo(this, "手机号不能为空!");
        } else {
            // isOk is still false at this point, so negating it sets it to true.
            isOk = !isOk;
            if (MTextUtils.isEmpty(password)) {
                password = null;
            }
        }
        if (isOk) {
            personModlel.setTrueName(name);
            personModlel.setTel(phone);
            personModlel.setPassword(password);
        } else {
            personModlel = null;
        }
        return personModlel;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Fetched on every click and written back after the branch runs, so any alpha change made
        // here takes effect at the end of onClick.
        params = getWindow().getAttributes();
        if (id == R.id.tv_company_work) {
            // Single-choice dialog over MemberCertification.zw_jxs. Tapping a row only records
            // index, and 确认 copies that entry into tv_company_work.
            new AlertDialog.Builder(this).setTitle("公司职务").setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(MemberCertification.zw_jxs, index, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            index = which;
                        }
                    })
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_company_work.setText(MemberCertification.zw_jxs[index]);
                            tv_company_work.setGravity(Gravity.CENTER_VERTICAL);
                        }
                    }).show();
        } else if (id == R.id.btn_seleter) {
            Hideinpute();
            // All four selector buttons open the same popup with btn_seleter as the parent view.
            // It only supplies the window, because the popup is placed at the bottom with zero
            // offsets.
            popupWindow.showAtLocation(btn_seleter, Gravity.BOTTOM, 0, 0);
            params.alpha = 0.5f;
        } else if (id == R.id.btn_seleter_jxs) {
            Hideinpute();
            popupWindow.showAtLocation(btn_seleter, Gravity.BOTTOM, 0, 0);
            params.alpha = 0.5f;
        } else if (id == R.id.btn_seleter_lss) {
            Hideinpute();
            popupWindow.showAtLocation(btn_seleter, Gravity.BOTTOM, 0, 0);
            params.alpha = 0.5f;
        } else if (id == R.id.btn_seleter_ncz) {
            Hideinpute();
            popupWindow.showAtLocation(btn_seleter, Gravity.BOTTOM, 0, 0);
            params.alpha = 0.5f;
        } else if (id == R.id.tv_address_book) {


            // Asks for READ_CONTACTS with openSetting enabled. Once it is granted, contacts load
            // behind a refreshing indicator and are handed to NewSingleSelectActivity under
            // "dataes_key".
            EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
            easyParam.onResumeCheck = false;
            easyParam.openSetting = true;
            easyParam.permission = Manifest.permission.READ_CONTACTS;
            checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                @Override
                public void onRequestResult(String permissions, boolean isok) {
                    if (isok) {
                        setRefreshing(true);
                        PhoneContactsUtils.getAllContacts(CircleNewPersonActivity.this, new PhoneContactsUtils.onPhoneContactListener() {
                            @Override
                            public void onResult(final ArrayList<HaveModel> contacts) {
                                // Posted to the main thread so the indicator and the activity
                                // start run there, whichever thread delivers the contacts.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRefreshing(false);
                                        Intent intent = new Intent(CircleNewPersonActivity.this, NewSingleSelectActivity.class);
                                        intent.putExtra(ConstantData.TITLE_KEY, "人员选择");
                                        intent.putExtra("dataes_key", contacts);
                                        startActivityForResult(intent, REQUEST_CODE);
                                    }
                                });

                            }
                        });
                    }
                }
            });


            // The popup closes at once, without waiting for the permission answer or the contact
            // load.
            params.alpha = 1f;
            popupWindow.dismiss();
        } else if (id == R.id.tv_have_person) {
            Intent intent = null;
            // Existing-member picker, given the group type from type2 and the circle id.
            intent = new Intent(me, MyCircleSelectorPersonActivity.class);
            intent.putExtra(ConstantData.TITLE_KEY, "人员选择");
            intent.putExtra("datas_circlegroup_type", type2);
            intent.putExtra("datas_circlegroup_di", dateid);
            startActivityForResult(intent, REQUEST_CODE);
            params.alpha = 1f;
            popupWindow.dismiss();
        } else if (id == R.id.tv_finish) {
            params.alpha = 1f;
            popupWindow.dismiss();
        } else if (id == R.id.delete_people | id == R.id.delete_people_jxs | id == R.id.delete_people_lss | id == R.id.delete_people_ncz) {
            isExistUse = 0;
            et_name_zhuanjia.setText("");
            et_name_jingxiaoshang.setText("");
            et_lingshoushang_name.setText("");
            et_nongchangzhu_name.setText("");
            et_zhuanjia_phone.setText("");
            et_phone_jingxiaoshang.setText("");
            et_lingshoushang_phone.setText("");
            et_nongchangzhu_phone.setText("");
            delete_people.setVisibility(View.GONE);
            delete_people_jxs.setVisibility(View.GONE);
            delete_people_lss.setVisibility(View.GONE);
            delete_people_ncz.setVisibility(View.GONE);
            btn_seleter.setImageResource(R.drawable.select_people_no);
            btn_seleter_jxs.setImageResource(R.drawable.select_people_no);
            btn_seleter_lss.setImageResource(R.drawable.select_people_no);
            btn_seleter_ncz.setImageResource(R.drawable.select_people_no);

        }
        me.getWindow().setAttributes(params);
    }

    private void Hideinpute() {
        // Any view in this window would serve, since only its window token is used to hide the
        // keyboard.
        imm.hideSoftInputFromWindow(et_name_jingxiaoshang.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the forms and isExistUse unchanged.
        if (resultCode == RESULT_CANCELED)
            return;
        Bundle bundle = data.getExtras();
        // The chosen HaveModel fills every section, so whichever one init showed receives the
        // pick. Its password value goes into both the password fields and the role fields.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            HaveModel person = (HaveModel) data.getSerializableExtra("result_data_key");
            String phone = person.getMobile();
            String name = person.getUserName();
            String post = person.getPassword();
            userId = String.valueOf(person.getId());
            // An id of 0 sets isExistUse to 0, so creatPeffrson validates and submits the
            // filled-in fields; any other id sets 1, and only that id is sent.
            if (userId.equals("0")) {
                isExistUse = 0;
            } else {
                isExistUse = 1;
            }

            et_name_zhuanjia.setText(name);
            et_name_jingxiaoshang.setText(name);
            et_lingshoushang_name.setText(name);
            et_nongchangzhu_name.setText(name);
            et_zhuanjia_phone.setText(phone);
            et_phone_jingxiaoshang.setText(phone);
            et_lingshoushang_phone.setText(phone);
            et_nongchangzhu_phone.setText(phone);
            delete_people.setVisibility(View.VISIBLE);
            delete_people_jxs.setVisibility(View.VISIBLE);
            delete_people_lss.setVisibility(View.VISIBLE);
            delete_people_ncz.setVisibility(View.VISIBLE);
            et_password.setText(post);
            et_role_lingshoushang.setText(post);
            et_role_jingxiaoshang.setText(post);
            et_password_NCZ.setText(post);
            btn_seleter.setImageResource(R.drawable.select_people_yes);
            btn_seleter_jxs.setImageResource(R.drawable.select_people_yes);
            btn_seleter_lss.setImageResource(R.drawable.select_people_yes);
            btn_seleter_ncz.setImageResource(R.drawable.select_people_yes);
        }
    }

    @Override
    public void onSucess(CircleManageUitls.TYPE type, Object obj) {
        // Any successful Add call ends the screen with RESULT_OK and "isok" 1.
        ToastUtil.showShort("添加成功");
        Intent intent = new Intent();
        intent.putExtra("isok", 1);
        me.setResult(RESULT_OK, intent);
        me.finish();
    }

    @Override
    public void onFiall(CircleManageUitls.TYPE type, String msg) {
        // The server message is shown only when present. The screen records "isok" 2 but stays
        // open with 完成 re-enabled so the user can retry; that result is returned if the user then
        // leaves.
        if (MTextUtils.notEmpty(msg)) {
            Alert.ShowInfo(this, msg);
        }
        Intent intent = new Intent();
        intent.putExtra("isok", 2);
        me.setResult(RESULT_OK, intent);
        setCanUpload(true);
    }

    @Override
    public void onError(CircleManageUitls.TYPE type, String msg) {
        // Errors only re-enable 完成; no message is shown and the recorded result is left as it was.
        setCanUpload(true);
    }
}
