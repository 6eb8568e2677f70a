/*
 * Shows a resistance record's detail screen, with picture and navigation support. On create it
 * reads a model, an id and a title from the launch intent. If no model arrived, it fetches one by
 * id through ResistanceUtils, and ForResult stores the answer and passes it to the setData hook.
 * dynamicPicture2 lays out pictures in three-column rows inside ll_add_img, and tapping one opens
 * ImagePagerActivity at that picture's index. Tapping the address view asks for fine location
 * permission, starts the location client, checks the device location settings and then calls the
 * inherited goToNav.
 */
package com.quavoro.qyngcom;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.photo.ScreenUtils;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.OtherViewAdress;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.ResistanceUtils;

import java.util.ArrayList;
import java.util.List;

public class ResitanceRootAcitvity extends BaiDuMapNavActivity implements View.OnClickListener, ResistanceUtils.Result{
    /**
     * Holds this activity so it can be passed as the Context to ResistanceUtils and to the views
     * built in dynamicPicture2.
     */
    private ResitanceRootAcitvity me;
    OtherViewAdress adressview;
    ResistanceModel model;
    ResistanceUtils resistanceUtils;
    String resistanceId;
    String titel;
    /**
     * Container that receives one horizontal LinearLayout per picture row; it must be non-null by
     * the time dynamicPicture2 runs.
     */
    public LinearLayout ll_add_img;
    /**
     * Kept parallel with imagurl: the view at index i shows the URL at index i, and that shared
     * index is what the click listeners send to the pager.
     */
    List<ImageView> imagelist=new ArrayList<>();
    /**
     * Both lists only grow, so a second call to dynamicPicture2 appends to the lists and adds more
     * rows beneath the existing ones.
     */
    ArrayList<String> imagurl=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me=this;
        getBundleData();
    }
    private void getBundleData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // The launching intent must carry extras; the model is read under the key returned by
            // ResistanceModel.getSerialversionuid(), and the id and title under "ID" and "TITLE".
            model = (ResistanceModel) intent.getExtras().getSerializable(ResistanceModel.getSerialversionuid());
            resistanceId = intent.getExtras().getString("ID");
            titel = intent.getExtras().getString("TITEL");
            // A missing or empty title becomes "", so setTop and later users never get null.
            if(MTextUtils.isEmpty(titel)){
                titel="";
            }
        }
        // With no model in the extras, an empty placeholder is used until the fetch by resistanceId
        // answers through ForResult.
        if (model == null) {
            model = new ResistanceModel();
            resistanceUtils = new ResistanceUtils(me);
            resistanceUtils.getById(resistanceId);
            resistanceUtils.setResultListener(this);
        }
    }
    /**
     * Sets the activity's title bar text to the given string.
     */
    public void setTop(String titel){
        setTitle(titel);
    }
    public void dynamicPicture2(List<ResistancePicsModel> querList) {
        int width = SystemUtils.GetScreenWidth(this);
        // Screen width minus a margin of 5.8 dp, split into three square cells; for example, width
        // 1080 with dp 3 gives (1080 - 17) / 3 = 354 px per side.
        int imgWidth = (width-(int)(dp*5.8f))/3;
        int imgHeight = imgWidth;
        int count = 0;
        int row = 0;
        if (querList != null) {
            count = querList.size();
            // Row count is the ceiling of count / 3: seven pictures give 7 / 3 = 2 plus one for
            // the remainder, so 3 rows; a null or empty list gives 0 rows and adds nothing.
            row = count / 3;
            if(count % 3 >=  1)
                row++;
        }
        int index = 0;
        //create rows
        for (int rowIndex = 0; rowIndex < row; rowIndex++) {
            //创建一行
            LinearLayout linkLayout = new LinearLayout(me);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 5, 0, 5);
            linkLayout.setLayoutParams(layoutParams);
            //三列
            for (int colIndex = 0; colIndex < 3; colIndex++) {
                // index counts every grid cell, including empty ones, so the last row holds only
                // the one or two pictures that remain.
                if (index < count) {
                    ImageView imageView = new ImageView(me);

                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                            imgWidth, imgHeight);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    layoutParams1.setMargins(0, 0, 10, 0);
                    imageView.setLayoutParams(layoutParams1);
                    // A placeholder drawable shows until LoadImgUtils fills the view from the
                    // full-size picture URL.
                    imageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.no_picture_big));
                    // This equals index, because index rises once per column.
                    int position = rowIndex*3+colIndex;
                    querList.get(position).getThumbnailPicUrl();
                    final String url_big = querList.get(position).getPicUrl();
                    LoadImgUtils.loadImg(imageView, url_big, ScreenUtils.dp2px(40f), ScreenUtils.dp2px(40f));
                    linkLayout.addView(imageView);
                    imagurl.add(""+url_big);
                    imagelist.add(imageView);
                }
                index ++;
            }
            //成功添加一行视图到指定容器
            ll_add_img.addView(linkLayout);
            // Every image collected so far is re-bound on each row pass, and each listener
            // captures its own index i so the pager opens at the tapped picture.
            if(imagelist!=null) {
                for (int i = 0; i < imagelist.size();  i++) {
                    final int index1 = i;
                    imagelist.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageBrower(index1, imagurl);
                        }
                    });
                }
            }

        }
    }
    /**
     * Opens the full-screen pager with the whole URL list under "image_urls" and the starting
     * position under "image_index".
     */
    @Override
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // 图片的url地址
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        if (v == adressview) {
            EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
            param.onResumeCheck = true;
            param.openSetting = true;
            // Only fine location is requested, and the callback reports whether it was granted.
            param.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
                @Override
                public void onRequestResult(String permission, boolean isAllOpen) {
                    if (isAllOpen) {
                        // The location client starts as soon as permission is granted; navigation
                        // follows only if the settings check also reports location enabled, and
                        // otherwise nothing more happens.
                        mLocClient.start();
                        final LocationSetting setting = new LocationSetting(ResitanceRootAcitvity.this);
                        setting.checkSetting(new LocationSetting.LocationSetCallBack() {
                            @Override
                            public void onLocationSettingEnable(boolean enable) {
                                if(enable){
                                    goToNav();
                                }
                            }
                        });
                    }
                }
            });
            return;
        }
    }

    @Override
    public void ForResult(boolean ok, String msg, ResistanceModel model) {
        if(ok){
            this.model=model;
            setData(model);
        }
    }
    /**
     * Empty hook that receives the fetched model; subclasses override it to fill their views.
     */
    protected void setData(ResistanceModel model){

    }

}
