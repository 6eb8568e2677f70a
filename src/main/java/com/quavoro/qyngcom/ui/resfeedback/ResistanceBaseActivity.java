package com.quavoro.qyngcom.ui.resfeedback;

import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quavoro.kit.utils.util.MViewUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.ui.SelectPictreListener;
import com.quavoro.qyngcom.ui.SelectPictureDialog;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 抗性表单的基类：拍照/相册选图（最多 MAXPHOTONUM 张），选中的图片交给 takePicture。
 */
public class ResistanceBaseActivity extends ToolBarActivity {
    public int photoNum = 0;
    public int MAXPHOTONUM = 9;
    private PhotoSelector photoSelector;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机、相册的结果都交给选图器
        if (photoSelector != null) {
            photoSelector.onActivityResult(requestCode, resultCode, data);
        }
    }

    //照相和相册添加图片的返回
    protected void takePicture(ArrayList<String> list) {
    }

    public void setMaxPhotoNum(int n) {
        MAXPHOTONUM = n;
    }

    public void addPhotoNum(int n) {
        photoNum += n;
    }

    public void reducePhotoNum(int n) {
        photoNum -= n;
    }

    public void openDialog() {
        final SelectPictureDialog sdialog = new SelectPictureDialog(this);
        Window window = sdialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog);
        sdialog.setSelectPictreListener(new SelectPictreListener() {
            @Override
            public void photoOnclick() {
                sdialog.dismiss();
                if (photoNum >= MAXPHOTONUM) {
                    ToastUtil.showShort("图片数量达到最大值了!");
                    return;
                }
                photoSelector = PhotoSelector.form(ResistanceBaseActivity.this);
                // 相册只允许选剩余的张数
                photoSelector.setMaxCount(MAXPHOTONUM - photoNum).setCompression(true);
                photoSelector.startPhotoWall(selectorListener);
            }

            @Override
            public void cameraOnclick() {
                sdialog.dismiss();
                if (photoNum >= MAXPHOTONUM) {
                    ToastUtil.showShort("图片数量达到最大值了!");
                } else {
                    photoSelector = PhotoSelector.form(ResistanceBaseActivity.this);
                    photoSelector.setMaxCount(1).setCompression(true);
                    photoSelector.startCamera(selectorListener);
                }
            }

            @Override
            public void cancelOnclick() {
                sdialog.dismiss();
            }
        });
        sdialog.show();
        WindowManager.LayoutParams params = sdialog.getWindow().getAttributes();
        params.width = MViewUtils.GetScreenWidth(this);
        sdialog.getWindow().setAttributes(params);
    }

    private PhotoSelector.PhotoSelectorListener selectorListener = new PhotoSelector.PhotoSelectorListener() {
        @Override
        public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> list) {
            if (list != null) {
                ArrayList<String> trueList = new ArrayList<>();
                for (PhotoSelector.SelectPhotoModel model : list) {
                    trueList.add(model.compressPath);
                }
                takePicture(trueList);
                addPhotoNum(trueList.size());
            }
        }
    };
}
