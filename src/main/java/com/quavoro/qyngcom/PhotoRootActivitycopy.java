/*
 * Photo-grid base activity that keeps paired compressed and original path lists, picks photos
 * through PhotoSelector from a bottom dialog, and draws them three per row in ll_add_img.
 * Selection callbacks here only add to compdrr and orgdrr and call takePicture, so the grid
 * changes only when dynamicPicture is called. dynamicPicture runs at once on the calling thread
 * and for the duration of the call adds an "add" marker to the list it is given. Paths are saved
 * and restored through indexed bundle keys when the activity is recreated.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavoro.kit.utils.util.MViewUtils;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.PictureItem;
import com.quavoro.qyngcom.ui.PictureListener;
import com.quavoro.qyngcom.ui.SelectPictreListener;
import com.quavoro.qyngcom.ui.SelectPictureDialog;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.Bimp;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoRootActivitycopy extends ToolBarActivity {

    public final int TAKE_PICTURE = 0x00000000;
    public final int RESULT_LOAD_IMAGE = 0x00000001;
    public int maxPhotoNum = 3;// 最多可选的图片数量
    /**
     * Compressed paths shown in the grid; index i pairs with orgdrr index i because both lists are
     * added to and removed from together.
     */
    public ArrayList<String> compdrr = new ArrayList<String>();// 保存提交的图片地址
    public ArrayList<String> orgdrr = new ArrayList<String>();// 保存提交的拍摄的图片信息
    /**
     * Tiles in display order; a tile's position here is its compdrr index.
     */
    private List<PictureItem> img_list = new ArrayList<PictureItem>();
    public LinearLayout ll_add_img;
    /**
     * Pixel value of R.dimen.dp, read in onCreate and used to size the tiles.
     */
    float dp;
    private PhotoSelector photoSelector;
    /**
     * Routes a tile's delete button to deletePicture and a tap to addImge, and both look the tile
     * up by reference in img_list.
     */
    private PictureListener pictureListener = new PictureListener() {

        @Override
        public void onPictureDelete(View v) {
            deletePicture(v);

        }

        @Override
        public void onPictureClickListener(View v) {
            addImge(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilds both lists from the count and indexed keys written in onSaveInstanceState, so
        // the key names must match that method.
        if (savedInstanceState != null) {// 恢复功能
            int compNum = savedInstanceState.getInt("compNum");
            int oriNum = savedInstanceState.getInt("oriNum");
            compdrr.clear();
            orgdrr.clear();
            for (int i = 0; i < compNum; i++) {
                compdrr.add(savedInstanceState.getString("compdrr" + i));
            }
            for (int i = 0; i < oriNum; i++) {
                orgdrr.add(savedInstanceState.getString("orgdrr" + i));
            }
        }
        dp = getResources().getDimension(R.dimen.dp);
    }

    /**
     * Compresses the image at the given path with Bimp.imageCompress and returns the new file's
     * absolute path, or an empty string when no file is returned.
     */
    public String startPhotoZoom(String uri) {
        File file = Bimp.imageCompress(uri);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and camera picks come back as activity results, so they are forwarded to the
        // selector from the last dialog choice, if any.
        super.onActivityResult(requestCode, resultCode, data);
        if (photoSelector != null) {
            photoSelector.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 打开dialog
     */
    public void openDialog() {
        SelectPictureDialog dialog = new SelectPictureDialog(this);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 从底部弹出
        window.setWindowAnimations(R.style.dialog);
        dialog.setSelectPictreListener(new SelectPictreListener() {

            @Override
            public void photoOnclick() {
                dialog.dismiss();
                photoSelector = PhotoSelector.form(PhotoRootActivitycopy.this);
                // Gallery picks are capped at the remaining room, for example 3 - 1 = 2.
                photoSelector.setMaxCount(maxPhotoNum - orgdrr.size()).setCompression(true);
                photoSelector.startPhotoWall(new PhotoSelector.PhotoSelectorListener() {
                    @Override
                    public void onSelectPhoto(final List<PhotoSelector.SelectPhotoModel> photoModels) {
                        if (photoModels != null) {
                            for (PhotoSelector.SelectPhotoModel photoModel : photoModels) {
                                compdrr.add(photoModel.compressPath);
                                orgdrr.add(photoModel.path);
                                // Only the lists and the takePicture hook are updated; the grid is
                                // not redrawn here.
                                takePicture(photoModel.path, photoModel.compressPath);
                            }
                        }
                    }
                });
            }

            @Override
            public void cancelOnclick() {
                dialog.dismiss();
            }

            @Override
            public void cameraOnclick() {
                dialog.dismiss();
                // The camera is refused once orgdrr reaches the limit; otherwise the same
                // remaining-room cap is passed.
                if (orgdrr.size() >= maxPhotoNum) {
                    ToastUtil.showShort("图片数量达到最大值了!");
                } else {
                    photoSelector = PhotoSelector.form(PhotoRootActivitycopy.this);
                    photoSelector.setMaxCount(maxPhotoNum - orgdrr.size()).setCompression(true);
                    photoSelector.startCamera(new PhotoSelector.PhotoSelectorListener() {
                        @Override
                        public void onSelectPhoto(final List<PhotoSelector.SelectPhotoModel> photoModels) {
                            if (photoModels != null) {
                                for (PhotoSelector.SelectPhotoModel photoModel : photoModels) {
                                    compdrr.add(photoModel.compressPath);
                                    orgdrr.add(photoModel.path);
                                    takePicture(photoModel.path, photoModel.compressPath);

                                }
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
        // After show(), the dialog window is widened to the full screen width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = MViewUtils.GetScreenWidth(this);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 拍照回调方法
     */
    protected void takePicture(String path, String compondPath) {

    }

    /**
     * Opens the viewer on the given list at position; addImge passes compdrr, so the index matches
     * the tapped tile.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * 删除图片
     *
     * @param v
     */
    private void deletePicture(View v) {

        // 找到图片位置
        int index = 0;
        // Matches the tapped delete button by reference; if none matches, index stays 0.
        for (int i = 0; i < img_list.size(); i++) {
            if (v == img_list.get(i).getDelete()) {
                index = i;
            }
        }
        // The same index is removed from both lists to keep them paired, and the grid is redrawn
        // from compdrr.
        orgdrr.remove(index);
        compdrr.remove(index);// 删除图片
        dynamicPicture(compdrr);
    }

    /**
     * 添加图片
     *
     * @param v
     */
    private void addImge(View v) {
        // 找到图片位置
        int index = 0;
        for (int i = 0; i < img_list.size(); i++) {
            if (v == img_list.get(i).getpicture()) {
                index = i;
            }
        }
        // Photo tiles fill indexes below compdrr.size(), so an equal index is the plus tile; it
        // opens the dialog only while external storage is mounted.
        if (index == compdrr.size()) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                openDialog();
            } else {
                Toast.makeText(getApplicationContext(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
            }
        } else {
            imageBrower(index, compdrr);
        }
    }

    /**
     * 动态设置添加的图片
     *
     * @param drr 图片的list
     */
    public void dynamicPicture(List<String> drr) {
        List<String> list = new ArrayList<String>();
        // Tile size is the screen width minus dp * 5.8 cut to an int, split three ways; a width of
        // 1080 with dp 3.0 gives (1080 - 17) / 3 = 354 px.
        int width = getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度
        // 具体余多少自己计算（屏幕宽度-控件宽度-左右外边距-每个之间的缝隙宽度）/3
        int w = (width - (int) (dp * 5.8F)) / 3;
        if (img_list != null) {
            img_list.clear();
        }
        // ll_add_img is used without a null check, so it must be set before this is called;
        // img_list is cleared above so its indexes match the new tiles.
        ll_add_img.removeAllViews();
        // 动态加载控件
        drr.add("add");// 最后一张显示添加按钮
        // The marker goes into drr itself, the caller's list. If that makes it longer than
        // maxPhotoNum, the entry at index maxPhotoNum is removed, so with max 3 and three photos
        // the add is dropped. Otherwise the add is removed again at the end, so drr ends with only
        // its original entries.
        boolean addIsAdded = true;
        if (drr.size() > maxPhotoNum) {// 超过最大数量时去掉加号
            drr.remove(maxPhotoNum);
            addIsAdded = false;
        }
        int photoCount = drr.size();
        // getrow rounds up, so foot < photoCount stops the last partial row; inside that check, i
        // * 3 + j equals foot.
        int row = getrow(drr);
        for (int i = 0, foot = 0; i < row; i++) {// 行的动态添加LinearLayout
            LinearLayout lineLayout = greatLinearLayout();

            for (int j = 0; j < 3; j++) { // //列的动态添加 在每行中再循环3次
                if (foot < photoCount) {
                    PictureItem item = new PictureItem(this);
                    // Photo tiles get a fixed w by w size with no margins; delete button
                    // visibility is not set on them here.
                    item.setLayoutParams(new LinearLayout.LayoutParams(w, w));
                    // "add" becomes the plus tile with the selector drawable, an "http:" or "https:"
                    // prefix loads from the network, and anything else is shown as a local path.
                    String str = drr.get(i * 3 + j);// 通过foot计算当前图片

                    // The plus tile is replaced by one from greatAddItem that uses the selector
                    // drawable.
                    if (str.equals("add")) {// 如果是“add”字符串表示当前的位置是添加照片的位置
                        int resId = R.drawable.ic_icon_image_add_selector;
                        item = greatAddItem(w, resId);// 设置图片

                    } else {
                        if (str.startsWith("http:") || str.startsWith("https:")) {// 网络图片加载
                            LoadImgUtils.loadImg(item.getpicture(), str);
                        } else {// 本地图片加载
                            item.setImgePicture(str);
                        }
                    }
                    item.setpictureListener(pictureListener);// 设置监听事件
                    // Adding tiles in list order keeps the img_list index equal to the compdrr
                    // index used by deletePicture and addImge.
                    img_list.add(item);
                    lineLayout.addView(item);
                    foot++;// 每行中增加控件的位置
                }

            }
            ll_add_img.addView(lineLayout);
        }
        // Taking the marker back out leaves the caller's list as it was before the call.
        if (addIsAdded) {
            drr.remove(drr.size() - 1);
        }

    }

    /**
     * 计算图片行列
     *
     * @param drr
     * @return
     */
    private int getrow(List<String> drr) {
        // Rows for three columns, rounded up: 4 entries give 2 rows, 3 give 1 and 0 give 0.
        int total = drr.size(); // 传过来的图片长度
        if (total % 3 >= 1) {
            return (total / 3) + 1;
        } else {
            return total / 3;
        }
    }

    /**
     * 图片净行控件
     *
     * @return
     */
    private LinearLayout greatLinearLayout() {

        // One row of tiles that wraps its content, with 5 px above and below.
        LinearLayout linearLayout1 = new LinearLayout(this);
        LinearLayout.LayoutParams LayoutParams1 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams1.setMargins(0, 5, 0, 5);
        linearLayout1.setLayoutParams(LayoutParams1);
        return linearLayout1;
    }

    /**
     * 创建添加图片窗口
     *
     * @param w         宽度
     * @param resfandId 图片资源
     * @return
     */
    private PictureItem greatAddItem(int w, int resfandId) {
        // Plus tile with the given drawable and no delete button; its tap reaches addImge with
        // index equal to compdrr.size().
        PictureItem item = new PictureItem(this);
        item.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        item.setImagePiceture(resfandId);
        item.setpictureListener(pictureListener);
        item.setBtnDeleteVisibility(false);
        return item;
    }

    /**
     * 横竖屏切换时，回调控件变量
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a count per list plus each path under an indexed key, the form onCreate reads
        // back.
        outState.putInt("compNum", compdrr.size());
        outState.putInt("oriNum", orgdrr.size());
        for (int i = 0; i < compdrr.size(); i++) {
            outState.putString("compdrr" + i, compdrr.get(i));
        }
        for (int i = 0; i < orgdrr.size(); i++) {
            outState.putString("orgdrr" + i, orgdrr.get(i));
        }
    }

}
