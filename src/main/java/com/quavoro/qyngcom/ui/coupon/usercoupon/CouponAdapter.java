/*
 * Binds a list of CouponModel items to coupon card rows, reusing each row's Panel holder kept in
 * the view tag. For each row it fills the face value, name, intro, code and expiry date, then sets
 * badges, background and text colors from the coupon's state code.
 */
package com.quavoro.qyngcom.ui.coupon.usercoupon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.coupon.CouponStatusEnum;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.List;

/**
 * 优惠券适配器
 */

public class CouponAdapter extends BaseAdapter {
    /**
     * Backing list held by reference as passed in; it must be non-null, and the caller has to
     * notify the adapter after changing it.
     */
    List<CouponModel> list = null;

    private Context context;

    public CouponAdapter(Context context, List<CouponModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public CouponModel getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CouponModel model = list.get(position);
        LayoutInflater mInflater = LayoutInflater.from(context);
        Panel holder;
        // Only fresh rows are inflated and given a Panel; recycled rows carry theirs in the tag,
        // so the view lookups happen once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_coupon, null);
            holder = this.new Panel(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Panel) convertView.getTag();
        }
        //面值
        String priceFormat = model.getFaceValueFormat();
        // Long face values get a smaller font: "1000" (length 4) is drawn at 28sp and "50" at
        // 40sp, while a null value falls to 40sp.
        if (priceFormat != null && priceFormat.length() >= 4) {
            holder.tvCouponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
        } else {
            holder.tvCouponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40.0f);
        }
        holder.tvCouponPrice.setText(priceFormat);
        //券名
        holder.tvCouponNumber.setText(model.getName());
        //券描述
        holder.tvCouponInfo.setText(model.getIntro());
        //流水码
        holder.tvCouponCode.setText(model.getCode());
        //过期时间
        String time = MyTimeUtils.toString(model.getExpire_Time(), "yyyy-MM-dd");
        holder.tvCouponDate.setText("有效期至" + time);

        //点击详情
        holder.tvCouponDetails.setVisibility(View.GONE);

        /**
         * 根据状态显示
         */
        int state = model.getState();
        // Each branch sets every state-dependent view because a recycled row may still carry
        // another state's styling; a state code matching none of the three branches keeps whatever
        // the recycled row last had.
        if (CouponStatusEnum.已绑定.code == state) {
            holder.ivActivation.setVisibility(View.GONE);
            holder.ivInvalid.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the label's space, so bound and activated cards
            // keep the same layout as expired ones.
            holder.tvCouponState.setVisibility(View.INVISIBLE);
            holder.llCouponPrice.setBackgroundResource(R.drawable.ic_coupon_left_yellow);
            holder.tvCouponNumber.setTextColor(Color.BLACK);
            holder.tvCouponCode.setTextColor(Color.parseColor("#666666"));
            holder.tvCouponCodeName.setTextColor(Color.parseColor("#666666"));
        } else if (CouponStatusEnum.已激活.code == state) {
            holder.ivActivation.setVisibility(View.VISIBLE);
            holder.ivInvalid.setVisibility(View.GONE);
            holder.tvCouponState.setText("已激活");
            // The label text is set but kept hidden; the activation image marks this state
            // instead.
            holder.tvCouponState.setVisibility(View.INVISIBLE);
            holder.llCouponPrice.setBackgroundResource(R.drawable.ic_coupon_left_yellow);
            holder.tvCouponNumber.setTextColor(Color.BLACK);
            holder.tvCouponCode.setTextColor(Color.parseColor("#666666"));
            holder.tvCouponCodeName.setTextColor(Color.parseColor("#666666"));
        } else if (CouponStatusEnum.已失效.code == state) {
            holder.ivActivation.setVisibility(View.GONE);
            holder.ivInvalid.setVisibility(View.VISIBLE);
            holder.tvCouponState.setVisibility(View.VISIBLE);
            holder.tvCouponState.setText(model.getState_Option_Text()); //描述
            // The color string from the model is parsed only when there is label text to color;
            // otherwise the label keeps its previous color.
            if (!TextUtils.isEmpty(model.getState_Option_Text())) {
                holder.tvCouponState.setTextColor(Color.parseColor(model.getState_Option_Color()));
            }
            holder.llCouponPrice.setBackgroundResource(R.drawable.ic_yhq_left_gray);
            holder.tvCouponNumber.setTextColor(0xFFA1A1A1);
            holder.tvCouponCode.setTextColor(Color.parseColor("#999999"));
            holder.tvCouponCodeName.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }

    /**
     * Inner class created with this.new, holding the row's views looked up once from the inflated
     * layout.
     */
    public class Panel extends BasePanel {
        private TextView tvCouponPrice;
        private TextView tvCouponNumber;
        private TextView tvCouponState;
        private TextView tvCouponInfo;
        private TextView tvCouponDate;
        private ImageView ivActivation;
        private ImageView ivInvalid;
        private TextView tvCouponDetails;
        private TextView tvCouponCode;
        private LinearLayout llCouponPrice;
        private TextView tvCouponCodeName;

        public Panel(View view) {
            super(view);
            tvCouponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
            tvCouponNumber = (TextView) view.findViewById(R.id.tv_coupon_number);
            tvCouponState = (TextView) view.findViewById(R.id.tv_coupon_state);
            tvCouponInfo = (TextView) view.findViewById(R.id.tv_coupon_info);
            tvCouponDate = (TextView) view.findViewById(R.id.tv_coupon_date);
            ivActivation = (ImageView) view.findViewById(R.id.iv_activation);
            ivInvalid = (ImageView) view.findViewById(R.id.iv_invalid);
            tvCouponDetails = (TextView) view.findViewById(R.id.tv_coupon_details);
            tvCouponCode = (TextView) view.findViewById(R.id.tv_coupon_code);
            llCouponPrice = (LinearLayout) view.findViewById(R.id.ll_coupon_price);
            tvCouponCodeName = (TextView) view.findViewById(R.id.tv_coupon_code_name);
        }
    }
}
