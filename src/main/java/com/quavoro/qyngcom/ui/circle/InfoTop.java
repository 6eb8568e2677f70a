/*
 * Binds a circle's details to a header view tree that the hosting screen supplies and attaches.
 * The constructor looks up each widget and wires the back and QR buttons. setCirCleModel then
 * fills the text fields, queues one gallery page per picture and reveals the QR button. onClick
 * sends back presses to the listener inherited from BaseInfoTop. It opens UserBarCodeActivity for
 * the QR button, but only after setCirCleModel has completed and stored the model.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.bean.CircleBaseInfoPic;
import com.quavoro.qyngcom.ui.circle.LssManage.UserBarCodeActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.LssInfoTitel;

import java.util.List;

public class InfoTop extends BaseInfoTop implements View.OnClickListener {

    LssInfoTitel lss_img;
    TextView tv_type,tv_name,tv_adress,tv_product,tv_charge,tv_post,tv_phone,tv_more;
    ImageButton imbtn_left;
    /**
     * QR entry button; it stays hidden from construction until a model has been bound without
     * error.
     */
    TextView tvQr;

    private CircleBaseInfo circleBaseInfo;
    private String circleID;

    public InfoTop(Context context, View rootView) {
        super(context, rootView);
        initView();
    }

    private void initView() {
        lss_img = (LssInfoTitel) rootView.findViewById(R.id.lss_img);
        tv_type = (TextView) rootView.findViewById(R.id.tv_type);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_adress = (TextView) rootView.findViewById(R.id.tv_adress);
        tv_product = (TextView) rootView.findViewById(R.id.tv_product);
        tv_charge = (TextView) rootView.findViewById(R.id.tv_charge);
        tv_post = (TextView) rootView.findViewById(R.id.tv_post);
        tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
        imbtn_left = (ImageButton) rootView.findViewById(R.id.imbtn_left);
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        imbtn_left.setOnClickListener(this);

        tvQr = (TextView) rootView.findViewById(R.id.tv_qr);
        // Hidden here so it cannot be tapped before circle data exists; setCirCleModel shows it as
        // its last step.
        tvQr.setVisibility(View.GONE);
        tvQr.setOnClickListener(this);
    }

    @Override
    public void setCirCleModel(CircleBaseInfo circleBaseInfo) {
        // A null anywhere along the way, such as the model or its picture list, is caught and
        // logged. The model field and the QR visibility are set last, so a failure leaves the QR
        // button hidden and later clicks reach the toast branch, though some text fields may
        // already be filled.
        try {
            tv_type.setText(circleBaseInfo.getCircleGroupType());
            tv_name.setText(circleBaseInfo.getName());
            tv_adress.setText(circleBaseInfo.getAddress());
            tv_product.setText(circleBaseInfo.getSaleProduct());
            tv_charge.setText(circleBaseInfo.getUserName());
            tv_post.setText(circleBaseInfo.getPostName());
            tv_phone.setText(circleBaseInfo.getTel());
            // Concatenation turns the id into its string form for the intent extra.
            circleID = circleBaseInfo.getId() + "";

            List<CircleBaseInfoPic> list = circleBaseInfo.getImgList();
            int size = list.size();

            int wid = SystemUtils.GetScreenWidth(context);
            // Pictures are requested at screen width and at width divided by 1.7, truncated; a
            // 1080-pixel-wide screen gives a height of 635 (1080 / 1.7 = 635.29).
            int hig = (int) ((float) wid / 1.7f);
            // With no pictures, a single local placeholder page is added instead of URL pages.
            if (size == 0) {
                lss_img.addPageImageViewByBitmap(R.drawable.no_picture_big);
                lss_img.setIndex(false);
            }
            for (int i = 0; i < size; i++) {
                // Each picture id is appended to the API.URL_PARANT.ViewFile() prefix along with
                // the computed size, e.g. "&height=635&width=1080". Each call adds pages to
                // lss_img rather than replacing them.
                String url = API.URL_PARANT.ViewFile() + list.get(i).getPicId() + "&height=" + hig + "&width=" + wid;
                lss_img.addPageImageViewByUrl(url);
            }
            this.circleBaseInfo = circleBaseInfo;
            tvQr.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            Log.e("InfoTop", "setCirCleModel failed", e);
        }
    }

    @Override
    public void setMoreVis(boolean b) {

    }

    @Override
    public View getRootView() {
        return super.getRootView();
    }

    @Override
    public boolean isAtTop() {
        return super.isAtTop();
    }

    @Override
    public boolean isAtBottom() {
        return super.isAtBottom();
    }

    @Override
    public void onClick(View view) {
        if (view == imbtn_left) {
            if (infoTopListener != null) {
                infoTopListener.back();
            }
        } else if (view == tvQr) {
            // circleBaseInfo is non-null only after setCirCleModel has run without error, so taps
            // before data loads fall through to a short toast saying the circle info was not
            // obtained.
            if (circleBaseInfo != null) {
                Context context = view.getContext();
                Intent intent = new Intent(context, UserBarCodeActivity.class);
                intent.putExtra("intent_key_circleid", circleID);
                intent.putExtra("intent_key_organizationname", circleBaseInfo.getUserQrName());
                context.startActivity(intent);
            } else {
                ToastUtil.showShort("未获取到圈子信息！");
            }
        }
    }
}
