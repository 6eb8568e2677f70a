/*
 * Manages a small grid of picked pictures for fragments that extend it. Pictures come from a
 * gallery wall or the camera through PhotoSelector, whose results arrive via onActivityResult.
 * Each pick appends a path to both picRouteList and picRouteCompressList, and the two lists are
 * kept index-aligned so deletes and saved state match up. dynamicPicture rebuilds llAddImg from
 * the compressed paths in rows of three, plus an "add" tile while there is room and showOnly is
 * off. Taps on a tile, routed through pictureListener, either open the picker dialog or the
 * full-screen image pager.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavoro.kit.utils.util.MViewUtils;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.PictureItem;
import com.quavoro.qyngcom.ui.PictureListener;
import com.quavoro.qyngcom.ui.SelectPictreListener;
import com.quavoro.qyngcom.ui.SelectPictureDialog;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoBaseFragment extends BaseFragment {
    public LinearLayout llAddImg;
    protected PhotoSelector photoSelector;
    public final int TAKE_PICTURE = 0x000000;
    public final int RESULT_LOAD_IMAGE = 0x000001;
    public int maxPhotoNum = 3;//最多只能添加图片数,默认3张
    public float dp;
    /**
     * Compressed paths shown in the grid; index i matches index i of picRouteList.
     */
    public ArrayList<String> picRouteCompressList = new ArrayList<>();//图片总集合
    public ArrayList<String> picRouteList=new ArrayList<>();
    public List<PictureItem> imgList = new ArrayList<PictureItem>();
    /**
     * When true, the grid shows no add tile and no delete buttons.
     */
    private boolean showOnly;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores both path lists from the count and the "compdrr"/"orgdrr" keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            int compNum = savedInstanceState.getInt("compNum");
            int oriNum = savedInstanceState.getInt("oriNum");
            picRouteCompressList.clear();
            picRouteList.clear();

            for (int i = 0; i < compNum; i++) {
                String fileName = savedInstanceState.getString("compdrr" + i);
                picRouteCompressList.add(fileName);
            }
            for (int i = 0; i < oriNum; i++) {
                String fileName = savedInstanceState.getString("orgdrr" + i);
                picRouteList.add(fileName);
            }
        }
        dp=getResources().getDimension(R.dimen.dp);
    }

    public void setShowOnly(boolean showOnly) {
        this.showOnly = showOnly;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards results when a picker was started; other results are dropped here.
        if(photoSelector!=null)
            photoSelector.onActivityResult(requestCode, resultCode, data);
    }

    public void openDialog(){
        final SelectPictureDialog dialog=new SelectPictureDialog(ac);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog);
        dialog.setSelectPictreListener(new SelectPictreListener() {
            @Override
            public void photoOnclick() {
                dialog.dismiss();
                photoSelector = PhotoSelector.form(PhotoBaseFragment.this);
                // The wall may select only the remaining slots, so with a limit of 3 and 1 picture
                // already added it allows 2.
                photoSelector.setMaxCount(maxPhotoNum - picRouteList.size()).setCompression(true);
                photoSelector.startPhotoWall(new PhotoSelector.PhotoSelectorListener() {
                    @Override
                    public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> mSelectedPhotoModel) {
                        if (mSelectedPhotoModel != null) {
                            for (PhotoSelector.SelectPhotoModel photoModel : mSelectedPhotoModel) {
                                picRouteCompressList.add(photoModel.compressPath);
                                picRouteList.add(photoModel.path);
                                dynamicPicture(picRouteCompressList);
                            }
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
                // The camera path checks the limit itself because it always asks for one photo.
                if (picRouteList.size() >= maxPhotoNum) {
                    ToastUtil.showShort("图片数量达到最大值了!");
                    return;
                }
                photoSelector = PhotoSelector.form(PhotoBaseFragment.this);
                photoSelector.setMaxCount(1).setCompression(true);
                photoSelector.startCamera(new PhotoSelector.PhotoSelectorListener() {
                    @Override
                    public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> mSelectedPhotoModel) {
                        if (mSelectedPhotoModel != null) {
                            for (PhotoSelector.SelectPhotoModel photoModel : mSelectedPhotoModel) {
                                picRouteCompressList.add(photoModel.compressPath);
                                picRouteList.add(photoModel.path);
                                dynamicPicture(picRouteCompressList);
                            }
                        }
                    }
                });
            }
        });
        dialog.show();
        // Width is set after show so the bottom dialog spans the whole screen width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = MViewUtils.GetScreenWidth(ac);
        dialog.getWindow().setAttributes(params);
    }


    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(ac, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Shared by every grid tile and the add tile, so taps are matched back to a position by view
     * identity.
     */
    public PictureListener pictureListener = new PictureListener() {
        @Override
        public void onPictureDelete(View view) {
            deletePicture(view);
        }

        @Override
        public void onPictureClickListener(View view) {
            addImge(view);
        }
    };

    public void deletePicture(View view) {
        // Finds the tile whose delete button was tapped and removes the same index from both
        // lists; if no tile matches, position stays 0.
        int position = 0;
        for (int i = 0; i < imgList.size(); i++) {
            PictureItem item = imgList.get(i);
            if (view == item.getDelete())
                position = i;
        }
        picRouteList.remove(position);
        picRouteCompressList.remove(position);
        dynamicPicture(picRouteCompressList);
    }

    private void addImge(View view) {
        int position = 0;
        for (int i = 0; i < imgList.size(); i++) {
            PictureItem item = imgList.get(i);
            if (view == item.getpicture())
                position = i;
        }
        // The add tile sits right after the last picture, so with 2 pictures a tap at position 2
        // means add and opens the dialog only when external storage is mounted.
        if (position == picRouteCompressList.size()) {
            if ("mounted".equals(Environment.getExternalStorageState()))
                openDialog();
            else
                Toast.makeText(ac.getApplicationContext(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
        } else{
            imageBrower(position, picRouteCompressList);
        }
    }

    /**
     * Rebuilding is posted to llAddImg so its screen location is known when the width is measured;
     * nothing happens if llAddImg was never set.
     */
    public void dynamicPicture(final List<String> picRouteCompressList) {
        if (llAddImg == null){
            return;
        }
        llAddImg.post(new Runnable() {
            @Override
            public void run() {
                boolean hasAdd = false;
                // Works on a copy so the "add" marker never enters the caller's list.
                final List<String> list = new ArrayList<>();
                if (picRouteCompressList != null)
                    list.addAll(picRouteCompressList);
                int[] location = new int[2];
                llAddImg.getLocationOnScreen(location);
                // Three tiles share the row width left after the container's left offset on both
                // sides and 30 px; a 1080 px screen with an offset of 30 gives (1080 - 60 - 30) /
                // 3 = 330 px square tiles.
                final int itemWidth = (me.getResources().getDisplayMetrics().widthPixels - location[0] * 2 - 30) / 3;
                if (imgList != null)
                    imgList.clear();
                llAddImg.removeAllViews();
                if (!showOnly) {
                    list.add("add");
                    hasAdd = true;
                    // With the grid full the marker is cut off; for a limit of 3 and 3 pictures
                    // the list reaches 4, index 3 is removed and no add tile is shown.
                    if (list != null && list.size() > maxPhotoNum) {
                        list.remove(maxPhotoNum);//只留下前maxPhotoNum个元素
                        hasAdd = false;
                    }
                }


                int size = list.size();
                int rows = getrow(list);
                int position = 0;
                for (int i = 0; i < rows; i++) {
                    LinearLayout ll = greatLinearLayout();
                    for (int j = 0; j < 3; j++) {
                        if (position < size) {
                            PictureItem item = new PictureItem(ac);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                            params.setMargins(5, 0, 5, 0);
                            item.setLayoutParams(params);
                            item.setBtnDeleteVisibility(!showOnly);
                            // i * 3 + j equals position here, so tiles are laid out in list order,
                            // three per row.
                            String url = list.get(i * 3 + j);
                            if (url.equals("add") && !showOnly) {
                                item = greatAddItem(itemWidth);
                            } else if (url.contains("storage")) {
                                item.setImgePicture(url);
                            } else {
                                LoadImgUtils.loadImg(item.getpicture(), url, itemWidth, itemWidth);
                            }
                            item.setpictureListener(pictureListener);
                            imgList.add(item);
                            ll.addView(item);
                        }
                        position++;
                    }
                    llAddImg.addView(ll);
                }

                if (hasAdd)
                    list.remove(list.size() - 1);
            }
        });
    }


    /**
     * Rounds up to whole rows of three; 7 items give 7 / 3 = 2 plus 1 for the remainder, so 3
     * rows.
     */
    public int getrow(List<String> urlList) {
        int size = urlList.size();
        int rows = size / 3;
        if (size % 3 >= 1) {
            rows = rows + 1;
        }
        return rows;
    }


    public LinearLayout greatLinearLayout() {
        LinearLayout ll = new LinearLayout(ac);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        params1.setMargins(0, 5, 0, 5);
        ll.setLayoutParams(params1);
        return ll;
    }


    /**
     * Builds the add tile with no delete button; its tap reaches addImge through pictureListener.
     */
    private PictureItem greatAddItem(int dp) {
        PictureItem item = new PictureItem(ac);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp, dp);
        params.setMargins(5, 0, 5, 0);
        item.setLayoutParams(params);
        item.setImagePiceture(R.drawable.ic_icon_image_add);
        item.setpictureListener(pictureListener);
        item.setBtnDeleteVisibility(false);
        return item;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each list is stored as a count plus one indexed key per path, which onCreate reads back
        // in the same order.
        outState.putInt("compNum", picRouteCompressList.size());
        outState.putInt("oriNum", picRouteList.size());

        for (int i = 0; i < picRouteCompressList.size(); i++) {
            outState.putString("compdrr" + i, picRouteCompressList.get(i));
        }

        for (int i = 0; i < picRouteList.size(); i++) {
            outState.putString("orgdrr" + i, picRouteList.get(i));
        }
    }
}
