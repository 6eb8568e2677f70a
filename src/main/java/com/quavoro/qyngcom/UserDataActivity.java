/*
 * Shows and edits the signed-in user's profile. On creation it builds gender, age and area rows
 * inside view_contents, then fetches the current user and fills those rows, the nickname, phone,
 * signature and head picture from the returned model. Area picking and photo picking or cropping
 * run on other screens and come back through onActivityResult, which updates userModel's region
 * ids or str_photo. Saving gathers the row values, region ids, nickname, signature and, once a
 * cropped photo path is held, that file into one request, with the save button disabled until the
 * reply arrives. Changing the mobile number first asks for the login password in a dialog.
 */
package com.quavoro.qyngcom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.MViewUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.ui.BaseUiInfoDataUtils;
import com.quavoro.qyngcom.ui.BaseUiInfoView;
import com.quavoro.qyngcom.ui.BaseUiInfoViewUtils;
import com.quavoro.qyngcom.ui.ChangeMobileActivity;
import com.quavoro.qyngcom.ui.SelectPictreListener;
import com.quavoro.qyngcom.ui.SelectPictureDialog;
import com.quavoro.qyngcom.ui.com.AreaSelectActivity;
import com.quavoro.qyngcom.utils.Bimp;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

/**
 * Handles its own clicks for the photo row, the save button and the replace-phone link through
 * onClick, and replaces the parent's openDialog with a bottom sheet for gallery or camera.
 */
public class UserDataActivity extends PhotoRootActivitycopy implements View.OnClickListener {

    private EditText etNickname;
    private TextView tvPhone;
    private TextView tvReplacePhone;

    LinearLayout view_contents = null; //共用的数据元素
    LinearLayout ll_photo = null;
    EditText et_signature = null;
    Button btn_save = null;
    RelativeLayout rl_notice = null;
    TextView tv_point = null;
    ImageView iv_photo = null;
    View top = null;
    /**
     * baseUiInfoViewUtils holds the row views added to view_contents; baseUiInfoDataUtils writes
     * those rows from a UserModel (setBaseData) and reads them back into RequestParams
     * (getBaseData).
     */
    BaseUiInfoViewUtils baseUiInfoViewUtils = null;
    BaseUiInfoDataUtils baseUiInfoDataUtils = null;
    BaseUiInfoView gender = null;
    BaseUiInfoView age = null;
    BaseUiInfoView area = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the cropped photo path after the activity is recreated, so a later save still
        // uploads it; onSaveInstanceState writes it under the same key.
        if (null != savedInstanceState) {
            str_photo = savedInstanceState.getString("str_photo");
        }
        setContentView(R.layout.activity_user_data);
        // initView ends by calling initData, so the profile request starts on every onCreate.
        initView();
    }

    private void initView() {
        view_contents = (LinearLayout) findViewById(R.id.view_contents);
        et_signature = (EditText) findViewById(R.id.et_signature);
        btn_save = (Button) findViewById(R.id.btn_save);
        rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
        tv_point = (TextView) findViewById(R.id.tv_point);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        top = findViewById(R.id.top);

        etNickname = (EditText) findViewById(R.id.et_nickname);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvReplacePhone = (TextView) findViewById(R.id.tv_replace_phone);
        // This link has no case in onClick's id switch; onClick matches it by reference after the
        // switch.
        tvReplacePhone.setOnClickListener(this);

        ll_photo.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        baseUiInfoViewUtils = new BaseUiInfoViewUtils(view_contents);
        // Built on the row helper; fillDataByModel builds a fresh one around the same row helper
        // each time data arrives.
        baseUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);

        gender = new BaseUiInfoView(UserDataActivity.this);
        gender.setAll("性别", true, true);
        // Gender opens a two-choice picker with the given prompt, while age gets no next event at
        // all.
        gender.setNextEvent(new String[]{"男", "女"}, "请选择性别", true);

        age = new BaseUiInfoView(UserDataActivity.this);
        age.setAll("年龄", false, true);

        area = new BaseUiInfoView(UserDataActivity.this);
        area.setAll("地区", true, true);
        // Area runs chooseZone instead of a fixed list; the picked value comes back in
        // onActivityResult under ADDRESS_REQUEST_CODE.
        area.setNextEvent(new BaseUiInfoView.MOnClickListener() {
            @Override
            public void onClick(View v) {
                chooseZone();
            }
        });


        // All three rows are registered before initData starts the fetch, so they exist when
        // fillDataByModel writes into them.
        baseUiInfoViewUtils.add(gender, age, area);
        initData();
    }

    public boolean isInitData = true;

    private void initData() {
        httpUserMe();
    }


    private void fillDataByModel(UserModel userModel) {
        // setBaseData fills every registered row from the model; the fields below are set
        // separately because they are not rows.
        baseUiInfoDataUtils = new BaseUiInfoDataUtils(baseUiInfoViewUtils);
        baseUiInfoDataUtils.setBaseData(userModel);//全部赋值
        String signature = userModel.getIndividualSignature();
        String photo = userModel.getHeadPic();
        // The hint only shows for a null or empty signature; the text is still set afterwards, so
        // an empty signature leaves the field blank with the hint visible.
        if (TextUtils.isEmpty(signature))
            et_signature.setHint("此人很懒，什么都没有写!");
        LoadImgUtils.loadImg(this, iv_photo, photo);
        et_signature.setText(signature);
        etNickname.setText(userModel.getNickName());
        tvPhone.setText(userModel.getMobile());

    }

    /**
     * Holds whichever selector step is current (gallery, camera or crop); each step reassigns it
     * so onActivityResult forwards results to the active one.
     */
    private PhotoSelector photoSelector;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area picker's code with RESULT_OK and non-null data is handled here; every
        // result, this one included, still reaches photoSelector below.
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The picked area with the detail address typed in is what the 地区 row shows and saves;
            // its ids go to the model httpSave sends them from, as the certification screens do.
            // Before the profile has loaded (or when it failed) that model is a new, empty one.
            AreaModel areaModel = (AreaModel) data.getSerializableExtra("result_key");
            area.setText(areaModel.getFullname() + areaModel.getDetailAddress());
            if (userModel == null) {
                userModel = new UserModel();
            }
            userModel.setProvinceId(data.getStringExtra("result_Province_id_key"));
            userModel.setCityId(data.getStringExtra("result_City_id_key"));
            userModel.setDistrictId(data.getStringExtra("result_District_id_key"));
        }
        // Stays null until the photo dialog has been used, so earlier results go nowhere else.
        if (photoSelector != null) {
            photoSelector.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isInitData) {
            isInitData = true;
        }
    }

    /**
     * Request code that marks the area picker's result in onActivityResult.
     */
    private final int ADDRESS_REQUEST_CODE = 8;

    protected void chooseZone() {//选择地区
        Intent intent = new Intent(UserDataActivity.this, AreaSelectActivity.class);
        // Enables the picker's detail address, which onActivityResult appends to the full area
        // name.
        intent.putExtra("DETAIL_ENABLE_KEY", true);
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    /**
     * 保存个人信息
     */
    public void httpSave() {
        // Returns before building any request or touching the button, so the save button stays
        // enabled.
        if (baseUiInfoViewUtils.isSomeNull())
            return;
        // Starts from the params built from the three rows, then adds region ids, nickname and
        // signature on top.
        RequestParams params = baseUiInfoDataUtils.getBaseData();
        params.addBodyParameter("ProvinceId", userModel.getProvinceId());
        params.addBodyParameter("CityId", userModel.getCityId());
        params.addBodyParameter("DistrictId", userModel.getDistrictId());
        params.addBodyParameter("DistrictId", userModel.getDistrictId());
        params.addBodyParameter("NickName", etNickname.getText().toString());
        String signature = et_signature.getText().toString();
        // Text that MTextUtils.isAbsolutelyEmpty accepts is sent as an empty string; any other
        // text is sent unchanged.
        signature = (MTextUtils.isAbsolutelyEmpty(signature)) ? "" : signature;
        params.addBodyParameter("IndividualSignature", signature);
        // The photo is attached as a file only after a crop has set a path; with the initial empty
        // string no ppic part is added.
        if (!TextUtils.isEmpty(str_photo)) {
            params.addBodyParameter("ppic", new File(str_photo));
        }
        // Disabled here and re-enabled in both callbacks, so the button cannot start a second save
        // while one is pending.
        httpingState(true);
        // Unlike httpUserMe, no context is set on this builder.
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        HttpManagerS httpManagerS = builder.build();
        String url = API.UserController.mt_UpdateInfo();
        RequestCallBack<NetBean<UserModel, UserModel>> callBack = new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> netBodyNetBean) {
                // Returned data replaces both this screen's userModel and the app-wide model, so
                // later saves and the password check in changeMobile use it; the server's info
                // message is shown either way.
                if (null != netBodyNetBean.getData()) {
                    userModel = netBodyNetBean.getData();
                    MApplication.setUsermodel(netBodyNetBean.getData());
                    Alert.ShowInfo(UserDataActivity.this, netBodyNetBean.getInfo());
                } else {
                    Alert.ShowInfo(UserDataActivity.this, netBodyNetBean.getInfo());
                }
                httpingState(false);
            }

            @Override
            public void onFailure(Exception e, String s) {
                // Failure only re-enables the button; the form keeps what the user entered.
                super.onFailure(e, s);
                httpingState(false);
            }
        };
        httpManagerS.send(url, params, callBack);
    }

    /**
     * Null until httpUserMe succeeds or an area is picked; httpSave reads its region ids.
     */
    UserModel userModel = null;

    private void httpUserMe() {//获取用户信息
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        builder.setContext(UserDataActivity.this);
        HttpManagerS httpManagerS = builder.build();
        String url = API.UserController.mt_CurrentUser();
        RequestParams params = HttpManagerS.params();
        RequestCallBack<NetBean<UserModel, UserModel>> callBack = new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> netBodyNetBean) {
                // A null bean or null data leaves the form unfilled and userModel unchanged.
                if (null != netBodyNetBean && null != netBodyNetBean.getData()) {
                    userModel = netBodyNetBean.getData();
                    fillDataByModel(userModel);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
            }
        };

        httpManagerS.send(url, params, callBack);
    }

    /**
     * Empty means no new picture; either crop callback sets it to the compressed output path.
     */
    private String str_photo = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("str_photo", str_photo);
    }

    private void httpingState(boolean ishttping) {//网络请求的状态
        if (ishttping) {
            btn_save.setEnabled(false);
        } else {
            btn_save.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The photo row and save button are matched by view id; the replace-phone link is checked
        // by reference after the switch.
        switch (v.getId()) {
            case R.id.ll_photo:
                openDialog();
                break;
            case R.id.btn_save:
                httpSave();
                break;
        }

        if (v == tvReplacePhone) {
            changeMobile();
        }
    }

    private void changeMobile() {


        // The dialog body is a single input from a shared layout, configured here as a text
        // password field.
        View verifiView = View.inflate(this, R.layout.dialog_input_view, null);
        final EditText editText = (EditText) verifiView.findViewById(R.id.et_input);
        editText.setHint("登录密码");
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        editText.requestFocus();
        // The soft keyboard is toggled after a 200 ms delay, by which point the dialog below has
        // been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);

        new AlertDialog.Builder(this)
                .setTitle("安全操作")
                .setMessage("为了保护用户安全信息，请验证登录密码")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Compares the typed text with the password on the app-wide model that
                        // httpSave refreshes; a match opens ChangeMobileActivity, anything else
                        // shows a short toast.
                        UserModel userModel = MApplication.getUsermodel();

                        String input = editText.getText().toString();
                        if (userModel.getPassword().equals(input)) {

                            startActivity(new Intent(UserDataActivity.this, ChangeMobileActivity.class));

                        } else {
                            ToastUtil.showShort("密码错误");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setView(verifiView)
                .show();


    }

    @Override
    public void openDialog() {//用来替换父类中显示dialog的方法 我们使用自己的
        final SelectPictureDialog dialog = new SelectPictureDialog(this);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处设置dialog显示的位置为底部
        window.setWindowAnimations(R.style.dialog);  //添加动画
        // Gallery and camera both pick one uncompressed image, then a fresh selector crops it with
        // compression on, and the crop's compressPath becomes str_photo.
        dialog.setSelectPictreListener(new SelectPictreListener() {
            @Override
            public void photoOnclick() {
                dialog.dismiss();
                photoSelector = PhotoSelector.form(UserDataActivity.this);
                photoSelector.setMaxCount(1).setCompression(false);
                photoSelector.startPhotoWall(new PhotoSelector.PhotoSelectorListener() {
                    @Override
                    public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> models) {
                        if (models != null && models.size() > 0) {
                            // A new selector is made for the crop so that photoSelector, and so
                            // onActivityResult, follows the crop step.
                            photoSelector = PhotoSelector.form(UserDataActivity.this);
                            photoSelector.getSelectorParam().setCompression(true);
                            photoSelector.startCropPhoto(models.get(0).path, new PhotoSelector.PhotoSelectorListener() {
                                @Override
                                public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> models) {
                                    if (null != models && models.size() > 0) {
                                        str_photo = models.get(0).compressPath;
                                        // The gallery path loads the cropped file straight into
                                        // iv_photo.
                                        LoadImgUtils.loadImg(iv_photo, str_photo);
                                    }
                                }
                            });
                        }
                    }
                });
                dialog.dismiss();
            }

            @Override
            public void cancelOnclick() {
                dialog.dismiss();
            }

            @Override
            public void cameraOnclick() {
                dialog.dismiss();
                photoSelector = PhotoSelector.form(UserDataActivity.this);
                photoSelector.setMaxCount(1).setCompression(false);
                photoSelector.startCamera(new PhotoSelector.PhotoSelectorListener() {
                    @Override
                    public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> models) {
                        if (models != null && models.size() > 0) {
                            photoSelector = PhotoSelector.form(UserDataActivity.this);
                            photoSelector.getSelectorParam().setCompression(true);
                            photoSelector.startCropPhoto(models.get(0).path, new PhotoSelector.PhotoSelectorListener() {
                                @Override
                                public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> models) {
                                    if (null != models && models.size() > 0) {
                                        str_photo = models.get(0).compressPath;
                                        // The camera path instead decodes the file, passes it to
                                        // createFramedPhoto with 240, 240 and 1.6 times R.dimen.dp
                                        // truncated to int (a 2 px dimen gives 3), then rounds it
                                        // before display.
                                        Bitmap bitmap = Bimp.getLoacalBitmap(str_photo);//通过路径得到bitmap
                                        bitmap = Bimp.createFramedPhoto(240, 240, bitmap,
                                                (int) (getResources().getDimension(R.dimen.dp) * 1.6f));
                                        bitmap = Bimp.toRoundBitmap(bitmap);
                                        iv_photo.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }
                });

            }
        });
        dialog.show();

        // Width is changed after show(), on the attributes the window has at that point, so the
        // sheet spans the screen width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参值
        params.width = MViewUtils.GetScreenWidth(this); //宽度为屏幕宽度
        dialog.getWindow().setAttributes(params);
    }

}
