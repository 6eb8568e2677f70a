/*
 * Shows one dispatch order's sign-in picture and either lets the user submit it with a remark or
 * only displays it, depending on the integer mode passed in the launching intent. onCreate reads
 * the mode and the order number and sets which sections are visible. For modes 1 to 3 it then
 * calls GetSignDetail, whose response goes to setSignPicData to fill the picture lists, the texts
 * and the editability. The single picture lives in the inherited compdrr and orgdrr lists. Picking
 * a new picture sets newPic, which decides whether SignInPic uploads a file or resends the stored
 * picId inside the JSON built by getModel.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.qyngcom.PhotoRootActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.trace.SignPicDetailModel;
import com.quavoro.qyngcom.bean.trace.SubmitSignLogModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class SignInPicActivity extends PhotoRootActivity {

    /**
     * Intent extra keys read in onCreate; launching code must use them to pass the mode and the
     * order number.
     */
    public static final String DATA_TYPE = "dataType";
    public static final String ORDER_NUMBER = "OrderNumber";

    // 数据类型 0签收入库，1查看签收详情，2重新上传签收图片, 3查看详情（不可修改）
    private int type;

    // 调度单编号
    private String orderNumber;

    private LinearLayout llEdit;       // 可编辑部分的布局（备注、按钮）
    // 签收信息
    private LinearLayout llSignInfo;  // 签收信息的布局
    private TextView tvSignCompany;    // 签收人客户名
    private TextView tvSignPerson;     // 签收人姓名
    private TextView tvSignPhone;      // 签收人手机号
    private TextView tvSignDate;       // 签收日期
    private EditText etSignMark;      // 输入签收备注
    private Button btnSignInPic;      // 签收入库按钮

    /**
     * Hint shown while no picture is present; deletePicture shows it and onPicSelectResult hides
     * it.
     */
    private TextView tvPicHint;

    private final int MAX_LENGTH = 200;   // 签收说明输入最大长度
    private TextView tvTextNum;           // 已输入字符数

    // 拒绝原因
    private LinearLayout llReason;
    private TextView tvRefuseReason;  // 拒绝原因
    private TextView tvRemark;   // 签收说明

    /**
     * Starts as an empty model so it is not null before GetSignDetail succeeds; replaced by the
     * server's data on an ok response.
     */
    private SignPicDetailModel signPicDetailModel = new SignPicDetailModel();
    /**
     * Stays null until the user picks a picture; getModel and SignInPic both branch on whether it
     * is null.
     */
    private String newPic;    // 要上传的图片路径

    /**
     * Server id of the stored sign picture, copied from the detail response; it stays empty if the
     * detail was never loaded.
     */
    private String picId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_pic);
        // init runs before the visibility calls below so every view field, including the inherited
        // ll_add_img, is already bound.
        init();
        // Only one picture is allowed for a sign-in.
        maxPhotoNum = 1; //最大数量=1
        dynamicPicture(compdrr);
        Bundle extra = getIntent().getExtras();
        // Without extras, type keeps its default 0, so the screen opens in sign-in mode with a
        // null order number.
        if (extra != null) {
            type = extra.getInt(DATA_TYPE);
            orderNumber = extra.getString(ORDER_NUMBER);
        }
        // Mode 0 loads nothing from the server: it starts with an empty form, the hint and the
        // submit button.
        if (type == 0) {
            setTitle("签收入库");
            llReason.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
            llSignInfo.setVisibility(View.GONE);
            tvPicHint.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.VISIBLE);
            btnSignInPic.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            setTitle("签收详情");
            llReason.setVisibility(View.GONE);
            tvPicHint.setVisibility(View.GONE);
            llEdit.setVisibility(View.GONE);
            llSignInfo.setVisibility(View.GONE);
            btnSignInPic.setVisibility(View.GONE);
            tvRemark.setVisibility(View.VISIBLE);
            GetSignDetail();
        } else if (type == 2) {
            setTitle("重新上传图片");
            GetSignDetail();
            llReason.setVisibility(View.VISIBLE);
            llSignInfo.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
            tvPicHint.setVisibility(View.GONE);
        } else if (type == 3) {
            setTitle("签收详情");
            GetSignDetail();
            tvPicHint.setVisibility(View.GONE);
            llReason.setVisibility(View.GONE);
            llEdit.setVisibility(View.GONE);
            btnSignInPic.setVisibility(View.GONE);
            llSignInfo.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        ll_add_img = (LinearLayout) findViewById(R.id.ll_picture);
        tvPicHint = (TextView) findViewById(R.id.tv_pic_hint);
        llReason = (LinearLayout) findViewById(R.id.ll_reason);
        tvRefuseReason = (TextView) findViewById(R.id.tv_refuse_reason);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        etSignMark = (EditText) findViewById(R.id.et_sign_mark);
        tvTextNum = (TextView) findViewById(R.id.tv_text_num);
        llSignInfo = (LinearLayout) findViewById(R.id.ll_sign_info);
        tvSignCompany = (TextView) findViewById(R.id.tv_sign_company);
        tvSignPerson = (TextView) findViewById(R.id.tv_sign_person);
        tvSignPhone = (TextView) findViewById(R.id.tv_sign_phone);
        tvSignDate = (TextView) findViewById(R.id.tv_sign_date);
        btnSignInPic = (Button) findViewById(R.id.btn_sign_in_pic);

        // The length filter caps the remark at 200 characters, so the counter never goes past
        // 200/200.
        etSignMark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etSignMark.addTextChangedListener(textWatcher);
        // Sets the counter before any typing, giving "0/200" for an empty field.
        tvTextNum.setText(etSignMark.getText().length() + "/" + MAX_LENGTH);
        btnSignInPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs a picture in compdrr. In mode 2 the list already holds the
                // server's picture id once the detail has loaded.
                if (compdrr == null || compdrr.size() == 0) {
                    ToastUtil.showShort("请上传图片！");
                } else {
                    SignInPic();
                    // Disabled so a second tap cannot send a duplicate request; SignInPic's
                    // onFinished enables it again whether the request succeeded or failed.
                    btnSignInPic.setEnabled(false);
                }
            }
        });
        btnSignInPic.setEnabled(true);
    }

    @Override
    public void deletePicture(View view) {
        super.deletePicture(view);
        // The hint reappears after any deletion, whatever the mode.
        tvPicHint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPicSelectResult() {
        super.onPicSelectResult();
        // Acts only when both lists have an entry; newPic takes compdrr's first entry, which is
        // the only one because maxPhotoNum is 1.
        if (orgdrr != null && compdrr != null && orgdrr.size() > 0 && compdrr.size() > 0) {
            tvPicHint.setVisibility(View.GONE);
            newPic = compdrr.get(0);
        }
    }

    private SubmitSignLogModel submitSignLogModel;

    /**
     * Builds a fresh model on each call from the order number and the current remark. The stored
     * picId is sent only when no new picture was picked; otherwise the OSS id is left unset and
     * SignInPic attaches the file.
     */
    private SubmitSignLogModel getModel() {
        submitSignLogModel = new SubmitSignLogModel();
        submitSignLogModel.setOrderNumber(orderNumber);
        submitSignLogModel.setRemark(etSignMark.getText().toString());
        if (newPic == null) {
            submitSignLogModel.setOssId(picId);
        }
        return submitSignLogModel;
    }

    /**
     * Keeps the counter in step with the remark; for example, typing 12 characters shows "12/200".
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvTextNum.setText(s.length() + "/" + MAX_LENGTH);
            tvTextNum.setText(s.length() + "/" + MAX_LENGTH);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Replaces both picture lists with the server's picture id so the view shows the stored image.
     */
    private void setSignPicData(SignPicDetailModel bean) {
        int markType = bean.getMarkType();
        String signOssId = bean.getSignOssId();
        compdrr.clear();
        orgdrr.clear();
        compdrr.add(signOssId);
        orgdrr.add(signOssId);
        dynamicPicture(compdrr);
        // markType 7 with signState 1 is read-only and shows the remark. signState 2 reopens
        // editing with the old remark filled in and shows the refusal reason, so the user can
        // retry.
        if (markType == 7) {
            int signState = bean.getSignState(); // 签收状态，1 :签收成功,2:签收失败
            if (signState == 1) {
                setShowOnly(true);
                tvRemark.setText(bean.getSignRemark());
            } else if (signState == 2) {
                setShowOnly(false);
                etSignMark.setText(bean.getSignRemark());
                tvRefuseReason.setText(bean.getRefuseRemark());
            }
        } else if (markType > 7) { // 签收信息无法修改
            setShowOnly(true);
            tvSignCompany.setText(bean.getReceiverName());
            tvSignPerson.setText(bean.getReceiverUserName());
            tvSignPhone.setText(bean.getReceiverUserMobile());
            tvSignDate.setText(bean.getReceiverSignTime());
            tvRemark.setText(bean.getSignRemark());
        }
    }

    /**
     * Posts the order number to the detail endpoint. An ok response is stored, applied to the
     * screen, and its picture id is kept in picId for a resubmission without a new picture.
     */
    private void GetSignDetail() {
        setRefreshing(true);
        String url = API.Order.GetSignDetail();
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        HttpManagerS manager = builder.build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("OrderNumber", orderNumber);
        manager.send(url, params, new RequestCallBack<NetBean<SignPicDetailModel, SignPicDetailModel>>() {
            @Override
            public void onSuccess(NetBean<SignPicDetailModel, SignPicDetailModel> bean) {
                if (bean.isOk()) {
                    signPicDetailModel = bean.getData();
                    setSignPicData(signPicDetailModel);
                    picId = signPicDetailModel.getSignOssId();
                }
            }

            @Override
            public void onFinished() {
                // Clears the refreshing indicator whether or not the response was ok.
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

    /**
     * Sends the model as JSON under strJson.
     */
    private void SignInPic() {
        setRefreshing(true, false);
        String url = API.Order.SubmitSignLogAdd();
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        HttpManagerS manager = builder.build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", GsonUtils.toJSON(getModel()));
        // When a new picture was chosen, the file at orgdrr's first path is attached as well,
        // while getModel has left the OSS id out.
        if (newPic != null) {
            File file = new File(orgdrr.get(0));
            params.addBodyParameter("", file);
        }
        manager.send(url, params, new RequestCallBack<NetBean<SubmitSignLogModel, SubmitSignLogModel>>() {
            @Override
            public void onSuccess(NetBean<SubmitSignLogModel, SubmitSignLogModel> bean) {
                // On success, closes this screen and also the static SignInfoActivity instance
                // when it is set. The server's message is shown in both outcomes.
                if (bean.isOk()) {
                    finish();
                    if (SignInfoActivity.signInfoActivity != null) {
                        SignInfoActivity.signInfoActivity.finish();
                    }
                }
                ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Re-enables the button so a failed submit can be retried.
                btnSignInPic.setEnabled(true);
                setRefreshing(false);
            }
        });
    }
}
