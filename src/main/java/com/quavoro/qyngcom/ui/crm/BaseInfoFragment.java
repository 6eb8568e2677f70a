/*
 * Displays a customer's base details from a CustomerDetailModel passed in the arguments; nothing
 * is fetched over the network. setData fills the text fields, rebuilds the store-photo grid and
 * the sale-product list, and shows a static map when coordinates exist. Photos are laid out by
 * setPicList as rows of three square thumbnails; each opens the full-screen pager at its own
 * index. The map image opens navigation to the customer address. Views are looked up in initView,
 * so setData must not run before it.
 */
package com.quavoro.qyngcom.ui.crm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.ProBaseAdapter;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.crm.CustomerDetailModel;
import com.quavoro.qyngcom.photo.ScreenUtils;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 基本信息
 */
public class BaseInfoFragment extends CustomInfoPageFragment {
    private TextView tvBasePlatform;
    private TextView tvBaseContactName;
    private TextView tvBaseContactTel;
    private TextView tvBaseTax;
    private TextView tvBaseAddress;
    private LinearLayout llBasePic;
    private TextView tvBaseCreatePerson;
    private TextView tvBaseCreateDate;
    /**
     * Photo ids of the current model, kept in display order; clicked thumbnails pass this whole
     * list to the pager.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private ProBaseAdapter adapter;
    private NoScrollListView lvBasePro;
    /**
     * Backing list for the product adapter, refilled in place by setData.
     */
    private List<CustomerDetailModel.SaleProduct> saleProducts = new ArrayList<>();
    private TextView tvNoPic;
    private TextView tvNoPro;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_info_base;
    }

    @Override
    protected void initView() {
        tvBasePlatform = (TextView) findViewById(R.id.tv_base_platform);
        tvBaseContactName = (TextView) findViewById(R.id.tv_base_contact_name);
        tvBaseContactTel = (TextView) findViewById(R.id.tv_base_contact_tel);
        tvBaseTax = (TextView) findViewById(R.id.tv_base_tax);
        tvBaseAddress = (TextView) findViewById(R.id.tv_base_address);
        llBasePic = (LinearLayout) findViewById(R.id.ll_base_pic);
        tvBaseCreatePerson = (TextView) findViewById(R.id.tv_base_create_person);
        tvBaseCreateDate = (TextView) findViewById(R.id.tv_base_create_date);
        tvNoPro = (TextView) findViewById(R.id.tv_no_pro);
        tvNoPic = (TextView) findViewById(R.id.tv_no_pic);
        lvBasePro = (NoScrollListView) findViewById(R.id.lv_base_pro);
        adapter = new ProBaseAdapter(getActivity(), saleProducts);
        lvBasePro.setAdapter(adapter);
        // The model arrives serialized under DATA_CUSTOMER_BASE_KEY; if it is missing, no field is
        // filled.
        CustomerDetailModel baseModel = (CustomerDetailModel) getArguments().getSerializable("DATA_CUSTOMER_BASE_KEY");
        if (baseModel != null) {
            setData(baseModel);
        }
    }

    public void setData(CustomerDetailModel model) {
        if (model != null) {
            tvBasePlatform.setText(model.getChannelType());
            tvBaseContactName.setText(model.getContactName());
            tvBaseContactTel.setText(model.getContactMobile());
            // An empty tax code shows "未填写" in light grey, while a real code uses the normal grey
            // text.
            if (MTextUtils.isEmpty(model.getTaxCode())) {
                tvBaseTax.setText("未填写");
                tvBaseTax.setTextColor(Color.parseColor("#d9d9d9"));
            } else {
                tvBaseTax.setText(model.getTaxCode());
                tvBaseTax.setTextColor(Color.parseColor("#FF999999"));
            }
            tvBaseAddress.setText(model.getCustomerAddress());
            tvBaseCreatePerson.setText(model.getCreateManName());
            tvBaseCreateDate.setText(model.getCreateTime());
            String[] storePhotoIds = model.getStorePhotoList();
            // A non-empty photo array builds the grid and hides the "no picture" text; an empty
            // one shows only that text.
            if (storePhotoIds.length > 0) {
                setFlBasePic(storePhotoIds);
                tvNoPic.setVisibility(View.GONE);
                llBasePic.setVisibility(View.VISIBLE);
            } else {
                tvNoPic.setVisibility(View.VISIBLE);
                llBasePic.setVisibility(View.GONE);
            }
            // Products replace the adapter's list only when there is at least one; otherwise the
            // list is hidden and the "no product" text is shown.
            if (model.getSaleProducts() != null && model.getSaleProducts().size() > 0) {
                saleProducts.clear();
                saleProducts.addAll(model.getSaleProducts());
                adapter.notifyDataSetChanged();
                tvNoPro.setVisibility(View.GONE);
                lvBasePro.setVisibility(View.VISIBLE);
            } else {
                tvNoPro.setVisibility(View.VISIBLE);
                lvBasePro.setVisibility(View.GONE);
            }
            // A position of exactly (0,0) is treated as no location, so the map keeps its hint and
            // gets no click handler.
            if (model.getCustomerLng() != 0 || model.getCustomerLat() != 0) {
                ImageView mapImage = (ImageView) findViewById(R.id.img_map);
                mapImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomerNavActivity.CustomerAddress customerAddress = new CustomerNavActivity.CustomerAddress();
                        customerAddress.detailAddress = model.getCustomerAddress();
                        customerAddress.Latitude = model.getCustomerLat();
                        // Coordinates and address are copied into the object that
                        // CustomerNavActivity reads from the extra "intent_key_map_info".
                        customerAddress.Longitude = model.getCustomerLng();

                        Intent intent = new Intent(getContext(), CustomerNavActivity.class);
                        intent.putExtra("intent_key_map_info", customerAddress);
                        startActivity(intent);
                    }
                });
                findViewById(R.id.img_map_hint).setVisibility(View.GONE);
                setMap(model.getCustomerLat(), model.getCustomerLng());
            }

            // Shown for every non-null model, even one with no photos or products, since those
            // have their own placeholders.
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }

    private void setMap(float latitude, float longitude) {
        // The static map takes the center as longitude first, then latitude; for example, lat 31.2
        // and lng 121.5 give "121.5,31.2".
        String center = longitude + "," + latitude;
        ImageView view = (ImageView) findViewById(R.id.img_map);
        // Requests a 540x225 Baidu static map at zoom 18, with a marker placed on the same center
        // point.
        String url = "http://api.map.baidu.com/staticimage/v2?dpiType=ph&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE&width=540&height=225&zoom=18&center=" + center + "&markers=" + center;
        loadImg(view, url);
    }

    private void loadImg(ImageView view, String url) {
        Context context = MApplication.getContext();
        // Images are cached under the app image path, and a failed load shows the no_picture_big
        // drawable.
        BitmapUtils utils = new BitmapUtils(context, AppConfig.getImagePath());
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.no_picture_big));
        utils.display(view, url, config);
    }

    private void setFlBasePic(String[] storePhotoIds) {
        //门店照片
        picList.clear();
        // Old rows are removed before rebuilding, so calling setData again does not stack a second
        // grid.
        llBasePic.removeAllViews();
        Collections.addAll(picList, storePhotoIds);
        setPicList();
    }

    private void setPicList() {
        // 设置线性布局
        float dp = getResources().getDimension(R.dimen.dp);
        // The dimension resource is already in pixels; 5.8 of those units are subtracted to leave
        // room for the margins before the width is split into three columns.
        int scrWidth = SystemUtils.GetScreenWidth(ac) - (int) (dp * 5.8f); //这个dp不是实际的dp(px = dp*density)，
        int childCount = 3;
        // Square thumbnail side in pixels; for example, 1080 px of usable width gives 360.
        int p = (scrWidth) / childCount;

        LinearLayout.LayoutParams linearMarParams;
        RelativeLayout.LayoutParams imageViewParams;

        //计算行数
        int size = 0;
        int hang = 0;
        if (picList != null) {
            size = picList.size();
            hang = size / childCount;
            // Rows round up: 7 photos give 7/3 = 2 plus one for the remainder, so 3 rows.
            if ((size % childCount) >= 1) hang++;
        }

        List<ImageView> imageViewList = new ArrayList<ImageView>();
        int n = 0;
        for (int i = 0; i < hang; i++) {
            LinearLayout linearLayout = new LinearLayout(ac);
            linearMarParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            linearMarParams.setMargins(0, 5, 0, 5);
            linearLayout.setLayoutParams(linearMarParams);

            for (int j = 0; j < childCount; j++) {
                // n counts every slot, filled or not, so it equals i*3+j; slots past the last
                // photo in the final row stay empty.
                if (n < size) {
                    ImageView imageView = new ImageView(ac);
                    imageViewParams = new RelativeLayout.LayoutParams(p, p);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageViewParams.setMargins(0, 0, 10, 0);
                    imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                    imageView.setLayoutParams(imageViewParams);
                    // The placeholder stays visible until LoadImgUtils finishes loading the photo
                    // id.
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.no_picture_big));
                    LoadImgUtils.loadImg(imageView, picList.get(i * 3 + j), ScreenUtils.dp2px(40), ScreenUtils.dp2px(40));
                    linearLayout.addView(imageView, imageViewParams);

                    imageViewList.add(imageView);
                }
                n++;
            }

            llBasePic.addView(linearLayout);
            // This loop covers every image collected so far, not just the current row. The index k
            // matches the photo's position in picList because images were added in the same order.
            for (int k = 0; k < imageViewList.size(); k++) {
                final int position = k;
                imageViewList.get(k).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                        intent.putExtra("image_urls", picList);
                        // The pager receives the full photo list and starts at the tapped photo's
                        // index.
                        intent.putExtra("image_index", position);

                        startActivity(intent);
                    }
                });
            }
        }
    }


}
