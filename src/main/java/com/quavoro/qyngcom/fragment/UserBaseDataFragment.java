/*
 * Displays another user's profile, read-only, from a UserModel passed in the arguments.
 * onCreateView inflates the layout and calls initViews. initViews builds five labeled rows
 * (nickname, phone, gender, age, area) and adds them to the container through baseUiInfoViewUtils.
 * initData then turns editing off and fills the rows and the signature from the model. The phone
 * number is masked unless the viewer's user type equals a fixed string or the viewer is that same
 * user.
 */
package com.quavoro.qyngcom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.ui.BaseUiInfoDataUtils;
import com.quavoro.qyngcom.ui.BaseUiInfoView;
import com.quavoro.qyngcom.ui.BaseUiInfoViewUtils;

/**
 * 其他人的基本资料
 */
public class UserBaseDataFragment extends BaseFragment implements View.OnClickListener {
    private UserModel userDetailModel;
    private View me;

    LinearLayout view_contents=null;
    EditText et_signature=null;
    ImageView iv_photo=null;
    BaseUiInfoViewUtils baseUiInfoViewUtils=null;
    BaseUiInfoDataUtils baseUiInfoDataUtils=null;

    BaseUiInfoView nickName=null;
    BaseUiInfoView phone=null;
    BaseUiInfoView gender=null;
    BaseUiInfoView age=null;
    BaseUiInfoView area=null;
    UserModel userModel=null;

    public String userId="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        me = inflater.inflate(R.layout.fragment_user_data_base, container, false);
        // ac is set before initViews, which passes it to each row view.
        ac = getActivity();
        // The fragment must be created with arguments holding this key.
        userDetailModel = (UserModel) getArguments().getSerializable("data_usermodel_key");
        initViews();
        return me;
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        view_contents=(LinearLayout)me.findViewById(R.id.view_contents);
        et_signature=(EditText) me.findViewById(R.id.et_signature);
        iv_photo=(ImageView)me.findViewById(R.id.iv_photo);
        baseUiInfoViewUtils=new BaseUiInfoViewUtils(view_contents);
        baseUiInfoDataUtils=new BaseUiInfoDataUtils(baseUiInfoViewUtils);


        //昵称
        nickName=new BaseUiInfoView(ac);
        nickName.setCanEdit(true);
        nickName.setAll("昵称",false,false);
        //电话
        phone=new BaseUiInfoView(ac);
        phone.setCanEdit(false);
        phone.setAll("电话",false,false);
        //性别
        gender=new BaseUiInfoView(ac);
        gender.setAll("性别",true,false);
        // The gender row offers a two-option picker with the given title.
        gender.setNextEvent(new String[]{"男","女"},"请选择性别",true);
        //年龄
        age = new BaseUiInfoView(ac);
        age.setAll("年龄", false, false);
        //地区
        area=new BaseUiInfoView(ac);
        area.setAll("地区",true,false);
        // The area row's click handler is empty, so tapping it does nothing.
        area.setNextEvent(new BaseUiInfoView.MOnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });





        // Rows must be added before initData, which sets edit mode and fills them through the same
        // utils.
        baseUiInfoViewUtils.add(nickName,phone,gender,age,area);

        initData();
    }

    /**
     * 设置基本数据 ,1.先调用baseUiInfoViewUtils.setCanEdit设置是否可编辑,
     */
    private void initData(){
        // Turns editing off for the rows already added, before setBaseData fills them.
        baseUiInfoViewUtils.setCanEdit(false);

        fillDataByModel(userDetailModel);
    }

    /**
     * 组合所有的基本数据
     */
    private void fillDataByModel(UserModel userModel){
        String phone=userModel.getMobile();
        UserModel myUser= MApplication.getUsermodel();
        // Masking applies only when the viewer's type is not the fixed string, the ids differ, and
        // getIsMask is nonzero.
        if (!"抗联专家".equals(myUser.getUserType())&&!myUser.getId().equals(userModel.getUserId())){
            if(userModel.getIsMask()!=0){
                // Keeps the first 3 and last 4 digits of a 3+4+4 digit run, for example
                // 13812345678 becomes 138****5678. The masked value is written back into the model
                // so setBaseData shows it.
                phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                userModel.setMobile(phone);
            }
        }
        // Replaces the instance created in initViews with a new one wrapping the same view utils.
        baseUiInfoDataUtils=new BaseUiInfoDataUtils(baseUiInfoViewUtils);
        baseUiInfoDataUtils.setBaseData(userModel);

        String signature=userModel.getIndividualSignature();
        userModel.getUserLevel();
        userModel.getUserType();


        // An empty signature becomes placeholder text with the field's default color; a real
        // signature is drawn in black.
        if(TextUtils.isEmpty(signature)){
            signature="此人很懒，什么都没有写!";
        }else {
            et_signature.setTextColor(Color.BLACK);
        }
        MTextUtils.isEmpty(userId);
        et_signature.setText(signature);
    }


    @Override
    public void onClick(View v) {

    }




}
