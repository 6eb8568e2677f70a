/*
 * Drives a form screen for adding or editing a retailer organization, set up from the intent's
 * model and flags. When the screen is not a fresh creation, LssInfoUtils loads the organization's
 * base info; that fills the picture rows, the province, city and area fields, and the list of
 * linked organizations. The area picker and the organization picker, both started for a result,
 * update the address fields and that list. The menu action validates the form and calls
 * CircleManageUitls to update, copy or add. Any success callback from CircleManageUitls finishes
 * the screen with RESULT_OK.
 */
package com.quavoro.qyngcom.ui.circle.LssManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.PhotoRootActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.bean.CircleBaseInfoPic;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.ui.PictureItem;
import com.quavoro.qyngcom.ui.circle.LssInfoUtils;
import com.quavoro.qyngcom.ui.circle.PartnerSelectActivity;
import com.quavoro.qyngcom.ui.com.AreaSelectActivity;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改零售商组织
 */
public class CompileGroupAcivity extends PhotoRootActivity
        implements View.OnClickListener, CircleManageUitls.CircleManageUitlsListner, LssInfoUtils.LssInfoUtilsListner
{
    //区域点击请求码
    private final int REQUEST_CODE = 8;
    /**
     * Extra keys this screen reads. The model extra must be present unless INTENT_KEY_NEWCREAT is
     * true, because initData and the menu actions dereference it.
     */
    public static final String INTENT_KEY_MODEL = "model";
    public static final String INTENT_KEY_ADD = "intent_key_add";
    public static final String INTENT_KEY_EDIT = "intent_key_edit";
    private CircleCommonModel circleCommonModel;
    private EditText etPassWord;
    private EditText etUserName;
    private TextView tvPhone;
    /**
     * isAdd picks the title and the menu item, and isEdit decides whether fields, picture deletion
     * and linked-circle deletion stay enabled.
     */
    boolean isAdd;
    boolean isEdit;
    private CircleManageUitls circleManageUitls;
    private TextView et_organization_address;
    private EditText et_organization_name;
    /**
     * Region names sent with the organization data. They are set from loaded base info or from the
     * area picker, and stay null if neither has run.
     */
    String Province;
    String City;
    String Area;
    private TextView photo_tv1;
    private ImageButton ib_add_photo;
    private LssInfoUtils lssInfoUtils;
    /**
     * Base info from LssInfoUtils. It stays null until that callback runs, and the edit action
     * does nothing while it is null.
     */
    private CircleBaseInfo selfBaseInfo;
    private LinearLayout llStructSelect;
    private TextView tvStructNext;
    private NoScrollListView lvCircle;
    /**
     * Backs the linked-circle adapter and is sent whole with UpdateCircle. Root-parent entries are
     * never removed by the screen.
     */
    private List<CircleBaseInfo> circleBaseInfos;
    private LinearLayout llPassword;
    private CommonAdapter<CircleBaseInfo> adapter;
    /**
     * True when a brand-new retailer is being created. Then no base info is loaded, the
     * organization picker is hidden and the password row stays visible.
     */
    public static final String INTENT_KEY_NEWCREAT = "intent_key_newcreat";
    boolean isNewCreat;
    /**
     * First root-parent entry found in the loaded copy-circle list. The organization picker's
     * result skips any entry with the same id.
     */
    private CircleBaseInfo   defautCircle;
    private final int REQUEST_STRUCT_CODE = 10002;//选组织
    /**
     * Id from the "intent_key_dataid" extra, default 0. It becomes the parent id of a new retailer
     * and the first argument of copyCircle.
     */
    private int dateid = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // init must run first because initView, through initData, reads the flags and calls
        // lssInfoUtils. initSet runs after initView because it needs lvCircle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_group);
        init();
        initView();
        initSet();
    }

    private void init()
    {
        Intent intent = getIntent();
        circleCommonModel = (CircleCommonModel) intent.getSerializableExtra(INTENT_KEY_MODEL);
        isAdd = intent.getBooleanExtra(INTENT_KEY_ADD, false);
        isEdit = intent.getBooleanExtra(INTENT_KEY_EDIT, false);
        isNewCreat = intent.getBooleanExtra(INTENT_KEY_NEWCREAT, false);
        dateid = intent.getIntExtra("intent_key_dataid",0);

        if (isAdd)
        {
            setTitle("添加零售商");
        }
        else
        {
            setTitle("编辑零售商");
        }

        // Created before initView so the adapter in initSet and the LssInfoUtils callback share
        // this one list.
        circleBaseInfos = new ArrayList<>();

        lssInfoUtils = new LssInfoUtils(this);
        lssInfoUtils.setLssinfoutilslistner(this);
        circleManageUitls = new CircleManageUitls(this);
        circleManageUitls.setCircleManageUitlsListner(this);
    }

    private void initView()
    {
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPassWord = (EditText) findViewById(R.id.et_password);
        ll_add_img = (LinearLayout) findViewById(R.id.ll_picture);
        et_organization_name = (EditText) findViewById(R.id.et_organization_name);
        et_organization_address = (TextView) findViewById(R.id.et_organization_address);
        et_organization_address.setGravity(Gravity.CENTER_VERTICAL);
        lvCircle = (NoScrollListView) findViewById(R.id.lv_circle);
        llStructSelect = (LinearLayout) findViewById(R.id.ll_struct_select);
        tvStructNext = (TextView) findViewById(R.id.tv_struct_next);
        llStructSelect.setOnClickListener(this);
        et_organization_address.setOnClickListener(this);
        photo_tv1 = (TextView) findViewById(R.id.photo_tv1);
        ib_add_photo = (ImageButton) findViewById(R.id.ib_add_photo);
        llPassword = (LinearLayout) findViewById(R.id.ll_password);
        ib_add_photo.setOnClickListener(this);
        initData();
    }

    private void initSet(){
        // Each row shows the circle's framework path, and its delete icon is set up according to
        // the root-parent flag and the edit mode.
        adapter = new CommonAdapter<CircleBaseInfo>(this, circleBaseInfos, R.layout.item_group_circle) {
            @Override
            public void convert(ViewHolder holder, final CircleBaseInfo circleBaseInfo) {
                String framework = circleBaseInfo.getFramework();
                 final int isRootParent = circleBaseInfo.getIsRootParent();
                View ivDlete = holder.getView(R.id.iv_delete);

                holder.setText(R.id.tv_circle_path,framework);
                // A value of 1 marks the root circle, which never gets a visible delete icon.
                if (isRootParent == 1){
                    //主圈子不能删除
                    ivDlete.setVisibility(View.INVISIBLE);
                }  else {
                    if (isEdit){
                        ivDlete.setVisibility(View.VISIBLE);
                        ivDlete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the bound object from the shared list and refreshes. The
                                // next UpdateCircle then sends the list without it.
                                circleBaseInfos.remove(circleBaseInfo);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }else {
                       ivDlete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        lvCircle.setAdapter(adapter);
    }

    private void initData()
    {
        // Draws the "no photos" placeholder before any server pictures are known.
        List<String> listpictrue = new ArrayList<String>();
        dynamicPicture(listpictrue);
        if (circleCommonModel != null){
            tvPhone.setText(circleCommonModel.getLeaderMobile());
            etUserName.setText(circleCommonModel.getLeaderUserName());
            et_organization_name.setText(circleCommonModel.getName());
            et_organization_address.setText(circleCommonModel.getAddress());
        }
        // For anything but a new creation, the password row is hidden and base info is requested
        // by the model's data id. The pictures and linked circles arrive later through onSucess.
        if (!isNewCreat){
            llPassword.setVisibility(View.GONE);
            lssInfoUtils.getBaseInfo("" + circleCommonModel.getDataId());
        }else {
            llStructSelect.setVisibility(View.GONE);
        }
        // In view-only mode the inputs are disabled and the arrow drawables are cleared, so
        // nothing looks tappable. The add-photo button and the organization picker are also
        // disabled.
        if(!isEdit){
            etUserName.setEnabled(false);
            et_organization_name.setEnabled(false);
            et_organization_address.setEnabled(false);
            et_organization_address.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvStructNext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            etPassWord.setEnabled(false);
            ib_add_photo.setVisibility(View.GONE);
            llStructSelect.setEnabled(false);
        }
    }
    //加载图片
    private void initImgpicture(){
         // Turns each server picture id into a full view URL and adds it to both inherited path
         // lists. The display is then rebuilt from compdrr, and a null image list adds nothing.
         List<CircleBaseInfoPic> imgLists = selfBaseInfo.getImgList();
        int size = imgLists != null ? imgLists.size() : 0;
        for (int i = 0; i < size; i++) {
            String url = API.URL_PARANT.ViewFile()+imgLists.get(i).getPicId();
            orgdrr.add(url);
            compdrr.add(url);
        }
        dynamicPicture(compdrr);
    }

    //获取基础信息
    private CircleManageUitls.OrgModle getOrgData()
    {
        // Checks real name, store name and address in that order. Only the first empty one raises
        // an alert, and the method returns null so callers abort.
        CircleManageUitls.OrgModle orgModle = new CircleManageUitls.OrgModle();
        String newaddress = et_organization_name.getText().toString().trim();
        String address = et_organization_address.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        boolean isOk = true;
        if (MTextUtils.isEmpty(userName))
        {
            Alert.ShowInfo(this, "真实姓名不能为空!");
            isOk = false;
        }
        else if (MTextUtils.isEmpty(newaddress))
        {
            Alert.ShowInfo(this, "店名不能为空!");
            isOk = false;
        }
        else if (MTextUtils.isEmpty(address))
        {
            Alert.ShowInfo(this, "组织地址不能为空!");
            isOk = false;
        }
        if (isOk)
        {
            orgModle.setName(newaddress);
            orgModle.setAddress(address);
            orgModle.setUserName(userName);
            orgModle.setProvince(Province);
            orgModle.setCity(City);
            orgModle.setArea(Area);
        }
        else
        {
            orgModle = null;
        }
        return orgModle;
    }

    //获取管理员信息
    private CircleManageUitls.PersonModlel getPersionData()
    {
        CircleManageUitls.PersonModlel personModlel = new CircleManageUitls.PersonModlel();
        String mobile = tvPhone.getText().toString().trim();
        // The password is neither trimmed nor checked here. Only the mobile number and the real
        // name are required.
        String password = etPassWord.getText().toString();
        String userName = etUserName.getText().toString().trim();
        boolean isOk = true;

        if (MTextUtils.isEmpty(mobile))
        {
            Alert.ShowInfo(this, "手机号码不能为空!");
            isOk = false;
        }
        else if (MTextUtils.isEmpty(userName))
        {
            Alert.ShowInfo(this, "真实姓名不能为空!");
            isOk = false;
        }

        if (isOk)
        {
            // The real name is sent as both true name and user name, and the mobile number as both
            // mobile and tel.
            personModlel.setPassword(password);
            personModlel.setTrueName(userName);
            personModlel.setUserName(userName);
            personModlel.setMobile(mobile);
            personModlel.setTel(mobile);
        }
        else
        {
            personModlel = null;
        }
        return personModlel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu)
    {
        // Add mode always uses item id 1, whether labelled "完成" for a new creation or "增加零售商".
        // Edit mode uses id 0.
        if (isAdd)
        {
            if (isNewCreat) {
                menu.add(Menu.NONE, 1, Menu.NONE, "完成").setShowAsAction(1);
            }else {
                menu.add(Menu.NONE, 1, Menu.NONE, "增加零售商").setShowAsAction(1);
            }
        }
        else
        {
            menu.add(Menu.NONE, 0, Menu.NONE, "完成").setShowAsAction(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            //编辑
            case 0:
                // Edit path. It needs valid form data and loaded base info, and it sends the kept
                // server picture ids, the current paths in compdrr, the root code and the
                // linked-circle list.
                CircleManageUitls.OrgModle orgModle = getOrgData();
                if (orgModle != null && selfBaseInfo != null)
                {
                    // The organization id comes from the intent model, not from the loaded base
                    // info.
                    orgModle.setId("" + circleCommonModel.getDataId());
                    orgModle.setImgList(getOldImg());
                    String rootCode = selfBaseInfo.getRootCode();
                    setRefreshing(true, false);
                    circleManageUitls.UpdateCircle(orgModle,compdrr,rootCode,circleBaseInfos);
                }
                break;
            //add 增加零售商
            case 1:
                //复制圈子
                if (!isNewCreat) {
                    // Copies the existing circle under dateid instead of creating a new
                    // organization, so no form validation happens.
                    setRefreshing(true, false);
                    circleManageUitls.copyCircle(""+dateid,""+circleCommonModel.getDataId());
                }else {
                    // Both validators run, so each can show its own alert. The request is sent
                    // only when both return data.
                    CircleManageUitls.PersonModlel personData = getPersionData();
                    CircleManageUitls.OrgModle orgData = getOrgData();
                    if (personData != null && orgData != null) {
                        orgData.setPid(""+dateid);
                        orgData.setCircleGroupType("零售商");
                        setRefreshing(true, false);
                        circleManageUitls.AddCircle(personData, orgData, compdrr);
                    }
                }
                break;
        }
        // Every menu item still reaches the parent handler after the switch.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void deletePicture(View view) {
        super.deletePicture(view);
        // The parent removes the picture first, and the add button is re-evaluated after that.
        addPhotoVis();
    }

    private void addPhotoVis(){
        // Below maxPhotoNum the add button appears only in edit mode. At the limit it is hidden
        // whatever the mode.
        if (compdrr.size() < maxPhotoNum) {
            if(isEdit) {
                ib_add_photo.setVisibility(View.VISIBLE);
            }
        }else {
            ib_add_photo.setVisibility(View.GONE);
        }
    }

    @Override
    public void dynamicPicture(List<String> datas)
    {
        int SelfWidth_RH = getResources().getDisplayMetrics().widthPixels;
        // Total spacing between three pictures in a row. For example, with widthPixels 1080 and a
        // spacing of 17, imgWidth is (1080 - 17) / 3 = 354, used for both width and height.
        int width = (int) (dp * 5.8f);//dp => px 图片之间的间距

        int imgWidth = (SelfWidth_RH - width) / 3;//算得图片的实际宽度
        if (img_list != null)
            img_list.clear();
        ll_add_img.removeAllViews();
        LinearLayout.LayoutParams layoutParams_h = null;
        int SIZE = datas.size();//实际有几张图片
        // Rows of three are built. j runs across rows, so datas.get(i * 3 + j2) equals
        // datas.get(j), and the j < SIZE check leaves the last row short.
        int number_i = getrow(datas);//表示有几行
        // The counter shows the picture count out of 3, for example "(2/3)".
        photo_tv1.setText("(" + SIZE + "/3)");

        // With no pictures, one placeholder row of height imgWidth is shown. The method returns
        // before addPhotoVis, so the add button keeps its current visibility.
        if (SIZE == 0)
        {
            greatLinearLayout();
            layoutParams_h = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgWidth);
            TextView textView = new TextView(this);//暂无照片
            textView.setGravity(Gravity.CENTER);
            textView.setText("暂无照片");
            photo_tv1.setTextColor(getResources().getColor(R.color.gray));
            textView.setLayoutParams(layoutParams_h);
            ll_add_img.addView(textView);
            return;
        }
        else
        {
            photo_tv1.setTextColor(0xFFFF811C);
            LinearLayout linearLayout;
            int j = 0;
            for (int i = 0; i < number_i; i++)
            {
                linearLayout = greatLinearLayout();
                for (int j2 = 0; j2 < 3; j2++, j++)
                {
                    if (j < SIZE)
                    {
                        PictureItem view = new PictureItem(this);
                        view.setDeleteBg(R.drawable.bg_circle_manage_picture);
                        view.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
                        if (!isEdit){
                            view.setBtnDeleteVisibility(false);
                        }
                        // Reads the same index as j, which the j < SIZE check above bounds.
                        String strSecond = datas.get(i * 3 + j2);
                        // Paths starting with "http:" or "https:" are server images loaded by URL;
                        // anything else is shown as a local picture.
                        if (!strSecond.startsWith("http:") && !strSecond.startsWith("https:"))
                        {
                            view.setImgePicture(strSecond);
                        }
                        else
                        {
                            LoadImgUtils.loadImg(view.getpicture(), strSecond);
                        }
                        // The inherited listener handles taps and deletion for each picture, and
                        // img_list keeps the views in display order.
                        view.setpictureListener(pictureListener);
                        img_list.add(view);
                        linearLayout.addView(view);
                    }
                }
                ll_add_img.addView(linearLayout);
            }
        }
        addPhotoVis();
    }

    private List<CircleManageUitls.oldPic> getOldImg(){
        List<CircleManageUitls.oldPic> imgList = new ArrayList<>();
        int size = compdrr != null ? compdrr.size() : 0;
        for (int i = 0; i < size; i++) {
            String path = compdrr.get(i);
            // Only paths starting with "http:" count as existing server pictures. The id is the
            // text after the first "=": a path ending "?id=42" gives picId "42", and a path with
            // no "=" is skipped.
            if (path.startsWith("http:")){
                String[] split_picid = path.split("=");
                CircleManageUitls.oldPic oldPic = new CircleManageUitls.oldPic();
                if (split_picid != null && split_picid.length >= 2) {
                    oldPic.setPicId(split_picid[1]);
                    imgList.add(oldPic);
                }
            }
        }

        return imgList;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ib_add_photo:
                openDialog();
                break;
            case R.id.et_organization_address:
                chooseZone();
                break;
            case R.id.ll_struct_select:
                selectStruct();
                break;
        }
    }

    private void selectStruct() {
        // The current linked circles are converted back into models and passed in "dataes_key", so
        // the organization picker receives the present selection.
        ArrayList<CircleCommonModel> dataes = new ArrayList<>();
        Intent intent = new Intent(this, PartnerSelectActivity.class);
        intent.putExtra("data_actioncode", PartnerEnum.组织多选_圈子管理.getCode());
        intent.putExtra("data_grouptype", circleCommonModel.getCircleGroupTypeId());
        intent.putExtra("circleType", circleCommonModel.getCircleType());
        for (int i = 0; i < circleBaseInfos.size(); i++) {
            CircleBaseInfo circleBaseInfo = circleBaseInfos.get(i);
            CircleCommonModel circleModel = new CircleCommonModel();
            circleModel.setDataId(circleBaseInfo.getId());
            circleModel.setRootCode(circleBaseInfo.getRootCode());
            circleModel.setStructNav(circleBaseInfo.getFramework());
            dataes.add(circleModel);
        }
        intent.putExtra("dataes_key", dataes);

        startActivityForResult(intent, REQUEST_STRUCT_CODE);
    }

    private void chooseZone()
    {
        Intent intent = new Intent(this, AreaSelectActivity.class);

        // Asks the area picker to collect a detailed address too, which is appended to the full
        // area name on return.
        intent.putExtra("DETAIL_ENABLE_KEY", true);//是否写入详细地址
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves the address and the
        // linked list unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REQUEST_CODE)
            {
                AreaModel aModel = (AreaModel) data.getSerializableExtra("result_key");
                if (aModel != null)
                {
                    et_organization_address.setText(aModel.getFullname() + aModel.getDetailAddress());
                    et_organization_address.setGravity(Gravity.CENTER_VERTICAL);
                    // Province, city and district names are kept apart from the displayed text so
                    // getOrgData can send them.
                    Province = data.getStringExtra("result_Province_name_key");
                    City = data.getStringExtra("result_City_name_key");
                    Area = data.getStringExtra("result_District_name_key");
                }
            } else if (requestCode == REQUEST_STRUCT_CODE) {
                showSelectedGroup(data);
            }
        }
    }

    private void showSelectedGroup(Intent data) {
        Serializable structGroups = data.getSerializableExtra("dataes_key");
        // The picked set replaces every non-root entry. Root entries stay, and addSelectedGroup
        // skips the default circle so it is not listed twice.
        if (structGroups != null){
            ArrayList<CircleCommonModel> circleCommonModels = (ArrayList<CircleCommonModel>) structGroups;
            clearSelectedGroups();//清空选中的组
            addSelectedGroup(circleCommonModels);//添加选中的组
        }
    }

    private void clearSelectedGroups() {
        List<CircleBaseInfo> list = new ArrayList<>();
        // Collects the entries to drop first, so the list is not changed while it is being
        // indexed.
        for (int i = 0; i < circleBaseInfos.size(); i++) {
            CircleBaseInfo circleBaseInfo = circleBaseInfos.get(i);
            if (circleBaseInfo.getIsRootParent() == 1){
            }else {
                list.add(circleBaseInfo);
            }
        }
        // removeAll drops every element equal to a collected one.
        circleBaseInfos.removeAll(list);
    }

    private void addSelectedGroup(ArrayList<CircleCommonModel> circleCommonModels) {
        for (int i = 0; i < circleCommonModels.size(); i++) {
            CircleCommonModel circleCommonModel = circleCommonModels.get(i);
            // An entry with the same data id as the default root circle is skipped, because
            // clearSelectedGroups already kept that circle.
            if (defautCircle != null && circleCommonModel.getDataId() == defautCircle.getId()) {
            }else {
                CircleBaseInfo circleBaseInfo = new CircleBaseInfo();
                circleBaseInfo.setFramework(circleCommonModel.getStructNav());
                circleBaseInfo.setRootCode(circleCommonModel.getRootCode());
                circleBaseInfo.setId(circleCommonModel.getDataId());
                circleBaseInfos.add(circleBaseInfo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSucess(CircleManageUitls.TYPE type, Object object)
    {
        if (type == CircleManageUitls.TYPE.COPYCIRCLE
                || type == CircleManageUitls.TYPE.UPDATECIRCLE
                || type == CircleManageUitls.TYPE.ADDCIRCLE)
        {
            // The toast text is the callback object's toString. Success of any type then clears
            // the spinner and finishes with RESULT_OK and "isok" = 1.
            ToastUtil.showShort(object.toString());
        }
        setRefreshing(false);
        Intent intent = new Intent();
        intent.putExtra("isok", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFiall(CircleManageUitls.TYPE type, String result)
    {
        // Failure or error only shows a message and stops the spinner, so the form stays open and
        // can be submitted again.
        if (type == CircleManageUitls.TYPE.COPYCIRCLE
                || type == CircleManageUitls.TYPE.UPDATECIRCLE
                || type == CircleManageUitls.TYPE.ADDCIRCLE)
        {
            ToastUtil.showShort(result);
        }
        setRefreshing(false);
    }

    @Override
    public void onError(CircleManageUitls.TYPE type, String error)
    {
        if (type == CircleManageUitls.TYPE.COPYCIRCLE
                || type == CircleManageUitls.TYPE.UPDATECIRCLE
                || type == CircleManageUitls.TYPE.ADDCIRCLE)
        {
            ToastUtil.showShort(R.string.net_connect_error);
        }
        setRefreshing(false);
    }

    @Override
    public void onSucess(LssInfoUtils.TYPE type, Object object) {
        // The object is cast to CircleBaseInfo. Its region names are taken so an untouched address
        // can be resubmitted, and its pictures are drawn through initImgpicture.
        selfBaseInfo = (CircleBaseInfo) object;
        Province = selfBaseInfo.getProvince();
        City = selfBaseInfo.getCity();
        Area = selfBaseInfo.getArea();
        initImgpicture();
        List<CircleBaseInfo> copyCircleArray = selfBaseInfo.getCopyCircleArray();
        // A null copy list leaves defautCircle null and the linked list empty.
        if (copyCircleArray != null) {
            for (int i = 0; i < copyCircleArray.size(); i++) {
                CircleBaseInfo circleBaseInfo = copyCircleArray.get(i);
                // Only the first entry flagged as root parent becomes defautCircle.
                if (circleBaseInfo.getIsRootParent() == 1){
                    defautCircle = circleBaseInfo;
                    break;
                }
            }
            // All copy circles, including the root, are appended without clearing, so each call
            // adds to the existing list.
            circleBaseInfos.addAll(copyCircleArray);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFiall(LssInfoUtils.TYPE type, String error) {
        // Failure shows the returned text, and the form keeps the values set from the intent
        // model.
        ToastUtil.showShort(error);
    }

    /**
     * A network error while loading base info shows no message, and the screen stays as filled
     * from the intent.
     */
    @Override
    public void onError(LssInfoUtils.TYPE type, String error) {
    }

}
