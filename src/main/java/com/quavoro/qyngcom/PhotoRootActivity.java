/*
 * Base activity that shows up to maxPhotoNum picked photos as a grid in ll_add_img and hands the
 * chosen paths to subclasses. Tapping the plus tile opens a bottom dialog that starts
 * PhotoSelector for the gallery or the camera. Each returned photo adds its compressed path to
 * compdrr and its source path to orgdrr, then redraws the grid and calls onPicSelectResult.
 * Tapping a photo tile opens ImagePagerActivity, and its delete button removes the same index from
 * both lists. The two lists are paired by index and survive activity recreation through the
 * instance-state bundle.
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
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 照片加载父类
 */
public class PhotoRootActivity extends ToolBarActivity {

    /**
     * Upper bound on photos: it caps the gallery count, blocks the camera once reached, and
     * decides whether dynamicPicture shows the plus tile.
     */
    public int maxPhotoNum = 3;// 最多可选的图片数量
    /**
     * Compressed paths drawn in the grid; entry i pairs with orgdrr entry i because the code in
     * this class adds and removes both lists together at the same index.
     */
    public ArrayList<String> compdrr = new ArrayList<String>();// 保存提交的图片地址
    public ArrayList<String> orgdrr = new ArrayList<String>();// 保存提交的拍摄的图片信息
    /**
     * Tiles in on-screen order, rebuilt by dynamicPicture; a tile's position here is the compdrr
     * index used when it is tapped or deleted.
     */
    public List<PictureItem> img_list = new ArrayList<PictureItem>();
    /**
     * Grid container set by the subclass; while it is null, dynamicPicture draws nothing.
     */
    public LinearLayout ll_add_img;
    /**
     * Kept from the last dialog choice so that onActivityResult can pass results back to it.
     */
    private PhotoSelector photoSelector;
    public float dp;
    /**
     * When true, the grid gets no plus tile and no delete buttons, so tapping a tile can only open
     * the viewer.
     */
    private boolean showOnly = false;//仅显示

    /**
     * Shared by every tile: delete goes to deletePicture and a tap goes to addImge, and both find
     * the tile by view reference in img_list.
     */
    public PictureListener pictureListener = new PictureListener() {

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
        // Rebuilds both lists from the indexed keys written in onSaveInstanceState, so the key
        // names and counts here must match that method.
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
     * 设置仅仅显示
     *
     * @param showOnly
     */
    public void setShowOnly(boolean showOnly) {
        this.showOnly = showOnly;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoSelector completes gallery and camera picks through activity results, so they are
        // forwarded to the selector from the last dialog choice; before any choice it is null and
        // nothing is forwarded.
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
                photoSelector = PhotoSelector.form(PhotoRootActivity.this);
                // The gallery limit is the remaining room: with maxPhotoNum 3 and one photo
                // already held, at most 2 can be picked.
                photoSelector.setMaxCount(maxPhotoNum - orgdrr.size()).setCompression(true);
                photoSelector.startPhotoWall(new PhotoSelector.PhotoSelectorListener() {
                    @Override
                    public void onSelectPhoto(final List<PhotoSelector.SelectPhotoModel> photoModels) {
                        // Each returned photo is added to both lists, then the grid is redrawn and
                        // the hook is called, once per photo rather than once per batch.
                        if (photoModels != null) {
                            for (PhotoSelector.SelectPhotoModel photoModel : photoModels) {
                                compdrr.add(photoModel.compressPath);
                                orgdrr.add(photoModel.path);
                                //刷新界面
                                dynamicPicture(compdrr);
                                onPicSelectResult();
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
                // The camera path checks the limit itself and asks for one photo at a time.
                if (orgdrr.size() >= maxPhotoNum) {
                    ToastUtil.showShort("图片数量达到最大值了!");
                } else {
                    photoSelector = PhotoSelector.form(PhotoRootActivity.this);
                    photoSelector.setMaxCount(1).setCompression(true);
                    photoSelector.startCamera(new PhotoSelector.PhotoSelectorListener() {
                        @Override
                        public void onSelectPhoto(final List<PhotoSelector.SelectPhotoModel> photoModels) {
                            if (photoModels != null) {
                                for (PhotoSelector.SelectPhotoModel photoModel : photoModels) {
                                    compdrr.add(photoModel.compressPath);
                                    orgdrr.add(photoModel.path);
                                    //刷新界面
                                    dynamicPicture(compdrr);
                                    onPicSelectResult();
                                }
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
        // The width is set on the window after show() so that the bottom sheet spans the full
        // screen width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = MViewUtils.GetScreenWidth(this);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 图片回调
     */
    protected void onPicSelectResult() {

    }


    /**
     * Opens the full-screen viewer at position; addImge passes compdrr, so the index matches the
     * tapped tile.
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
    public void deletePicture(View v) {

        // 找到图片位置
        int index = 0;
        // Matches the tapped delete button by reference; if no tile matches, index stays 0.
        for (int i = 0; i < img_list.size(); i++) {
            if (v == img_list.get(i).getDelete()) {
                index = i;
            }
        }
        // Removing the same index from both lists keeps them paired; the grid is then redrawn from
        // compdrr.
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
        // Finds the tile whose image view was tapped, again by reference.
        for (int i = 0; i < img_list.size(); i++) {
            if (v == img_list.get(i).getpicture()) {
                index = i;
            }
        }
        // Photo tiles take indexes 0 to compdrr.size()-1, so an index equal to the size is the
        // plus tile; with two photos, for example, the plus tile is index 2. Picking needs mounted
        // external storage, otherwise a toast is shown.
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
    public void dynamicPicture(final List<String> drr) {
        // With no container, nothing happens. The rebuild is posted so it runs after layout, when
        // getLocationOnScreen below reports the container's real left offset.
        if (ll_add_img != null) {
            // 在加载布局常完成后加载图片
            ll_add_img.post(new Runnable() {

                @Override
                public void run() {
                    // The copy keeps the "add" marker out of the caller's list.
                    List<String> dataList = new ArrayList<>();
                    //添加图片数据
                    if (drr != null) {
                        dataList.addAll(drr);
                    }
                    int[] local = new int[2];
                    ll_add_img.getLocationOnScreen(local);
                    // Tile size is the screen width, minus the container's left offset on both
                    // sides, minus 30 px for the three tiles' 5 px side margins, split three ways;
                    // 1080 px wide with an offset of 30 gives (1080 - 60 - 30) / 3 = 330 px
                    // squares.
                    int width = getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度
                    // 具体余多少自己计算（屏幕宽度-控件宽度-左右外边距-每个之间的缝隙宽度）/3
                    final int w = (width - local[0] * 2 - 30) / 3;

                    // img_list is cleared along with the old rows so its indexes stay in step with
                    // the new tiles.
                    if (img_list != null) {
                        img_list.clear();
                    }
                    ll_add_img.removeAllViews();
                    // 动态加载控件
                    // 最大选成的3 不到3就添加一个加号
                    boolean addHasAdded = false;
                    // The plus tile is a trailing "add" entry, and if it pushes the list past
                    // maxPhotoNum, the entry at that index is removed. With maxPhotoNum 3, two
                    // photos give [p1, p2, add], while three photos give four entries and the add
                    // is dropped.
                    if (!showOnly) {
                        dataList.add("add");
                        addHasAdded = true;
                        if (dataList.size() > maxPhotoNum) {
                            dataList.remove(maxPhotoNum);
                            addHasAdded = false;
                        }
                    }
                    int photoCount = dataList.size();
                    // getrow rounds up, so the last row may be partial and footer < photoCount
                    // stops it early; inside that check, i * 3 + j equals footer.
                    int rowNum = getrow(dataList);
                    for (int i = 0, footer = 0; i < rowNum; i++) {
                        // 行的动态添加LinearLayout
                        LinearLayout lineLayout = greatLinearLayout();

                        for (int j = 0; j < 3; j++) {
                            // //列的动态添加 在每行中再循环3次
                            if (footer < photoCount) {
                                PictureItem item = new PictureItem(PhotoRootActivity.this);
                                LinearLayout.LayoutParams layoutParams =
                                        new LinearLayout.LayoutParams(w, w);
                                layoutParams.setMargins(5, 0, 5, 0);
                                item.setLayoutParams(layoutParams);
                                // Delete buttons show only in edit mode; greatAddItem hides its
                                // own.
                                item.setBtnDeleteVisibility(!showOnly);
                                // 通过foot计算当前图片
                                String str = dataList.get(i * 3 + j);
                                // The plus tile replaces the item just built and carries its own
                                // size and margins. Paths containing "storage" are set as local
                                // images, and anything else goes to LoadImgUtils at w by w.
                                if (str.equals("add") && !showOnly) {// 如果是“add”字符串表示当前的位置是添加照片的位置
                                    item = greatAddItem(w);
                                } else if (str.contains("storage")) {
                                    item.setImgePicture(str);
                                } else {
                                    LoadImgUtils.loadImg(item.getpicture(), str, w, w);
                                }
                                item.setpictureListener(pictureListener);// 设置监听事件
                                // Adding tiles in data order makes the img_list index equal the
                                // compdrr index that deletePicture and addImge rely on.
                                img_list.add(item);
                                lineLayout.addView(item);
                                footer++;// 每行中增加控件的位置
                            }
                        }
                        ll_add_img.addView(lineLayout);

                    }
                    //添加后,将加号删除掉
                    if (addHasAdded) {
                        dataList.remove(dataList.size() - 1);
                    }
                }
            });

        }
    }

    /**
     * 计算图片行列
     *
     * @param drr
     * @return
     */
    public int getrow(List<String> drr) {
        // Rows needed for three columns, rounded up: 4 entries give 2 rows, 3 give 1 and 0 give 0.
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
    public LinearLayout greatLinearLayout() {

        // One row of tiles that wraps its content, with 5 px above and below.
        LinearLayout linearLayout1 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 0, 5);
        linearLayout1.setLayoutParams(layoutParams);
        return linearLayout1;
    }

    /**
     * 创建添加图片窗口
     *
     * @param w 宽度
     * @return
     */
    private PictureItem greatAddItem(int w) {
        // Same size and margins as a photo tile, with the add icon and no delete button; its tap
        // reaches addImge, where this last tile's index equals compdrr.size().
        PictureItem item = new PictureItem(PhotoRootActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
        layoutParams.setMargins(5, 0, 5, 0);
        item.setLayoutParams(layoutParams);
        item.setImagePiceture(R.drawable.ic_icon_image_add);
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
        // Each path is stored under its index, with a count per list, in the form onCreate reads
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
