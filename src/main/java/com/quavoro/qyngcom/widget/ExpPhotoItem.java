/*
 * One titled group of experiment photos that stays in step with an ImageListModel. The constructor
 * inflates the title and container, adds an ExpPhoto row for each model already in the list, then
 * adds an ExPhotoEmpty placeholder if no row was added. Tapping the title asks the outside
 * listener to add an image. The result comes back through addPicture, which appends both to the
 * model list and to the container. Each ExpPhoto row calls back into this view, through
 * ExpPhotoListener, to delete, open the viewer, or edit a description. Those callbacks act on the
 * shared model list by position.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;
import com.quavoro.qyngcom.bean.experiment.ImageListModel;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.ExPhotoEmpty;
import com.quavoro.qyngcom.ui.ExpPhoto;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpPhotoItem extends LinearLayout implements ExpPhoto.ExpPhotoListener {
    private Context context;

    private TextView tvTitle1;

    private LinearLayout linItem;
    private onExpPhotoItemListenr onExpPhotoItemListenr;
    private ImageListModel imageListModel;
    private ExPhotoEmpty item;

    public ExpPhotoItem(Context context, ImageListModel imageListModel) {
        super(context);
        this.context = context;
        this.imageListModel = imageListModel;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_expphoto_item, this);
        tvTitle1 = view.findViewById(R.id.tv_title1);
        linItem = view.findViewById(R.id.lin_item);
        tvTitle1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded straight to the listener, so setOnExpPhotoItemListenr has
                // to be called before the title can be tapped.
                onExpPhotoItemListenr.onClickAddImage(ExpPhotoItem.this);
            }
        });
        tvTitle1.setText(imageListModel.getType());
        initItem();
        // This runs after initItem, so the placeholder appears only when the model list starts
        // empty.
        addEmpty();
    }

    //初始化item
    private void initItem() {
        List<ExperiencePicModel> models = imageListModel.getModels();
        for (int i = 0; i < models.size(); i++) {
            ExperiencePicModel model = models.get(i);
            addExpPhoto(model);
        }
    }

    public void addPicture(String path, String picUrl) {
        ExperiencePicModel model = new ExperiencePicModel();
        model.setPicUrl(path);
        model.setPicType(imageListModel.getType());
        ExperiencePicModel picModel = new ExperiencePicModel();
        picModel.setPicUrl(picUrl);
        picModel.setPicType(imageListModel.getType());

        // An empty model list means the container holds only the placeholder, so it is cleared
        // before the first real photo row is added.
        if (imageListModel.getModels().size() <= 0) {
            linItem.removeAllViews();
        }
        // This is the same list object held by imageListModel, so the new picture becomes visible
        // to every holder of that model.
        imageListModel.getModels().add(model);
        addExpPhoto(model);
    }

    private void addExpPhoto(ExperiencePicModel model) {
        ExpPhoto expPhoto = new ExpPhoto(context, model.getPicType());
        expPhoto.setContent(model.getPicText());//添加照片的描述
        expPhoto.setExpphotolistener(this);
        // Loads the image at the model's picUrl, which addPicture set to the path argument, into
        // the row's picture view.
        LoadImgUtils.loadImg(expPhoto.getpicture(), model.getPicUrl());
        linItem.addView(expPhoto);
    }


    public void setOnExpPhotoItemListenr(onExpPhotoItemListenr onExpPhotoItemListenr) {
        this.onExpPhotoItemListenr = onExpPhotoItemListenr;
    }

    //图片浏览
    protected void imageBrower(int position, ArrayList<String> urls2, ArrayList<String> describe) {

        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("DESCRIPTION", describe);//描述语句判断
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    @Override
    public void delete(int position) {
        List<ExperiencePicModel> models = imageListModel.getModels();
        if (models != null) {
            int size = models.size();
            // Out-of-range and -1 positions are ignored. Only the model list is changed here, not
            // the container's child views.
            if (position != -1 && position < size) {
                imageListModel.getModels().remove(position);
            }
        }
        // The placeholder is added only if the container already has no children.
        addEmpty();
    }

    @Override
    public void onPictureClick(int position) {

        ArrayList<String> urls2 = new ArrayList<>();
        ArrayList<String> describe = new ArrayList<>();
        for (int i = 0; i < imageListModel.getModels().size(); i++) {
            ExperiencePicModel model = imageListModel.getModels().get(i);
            // The URL list and the description list are built in model order, so index i in both
            // lists refers to the same picture, and position selects from them.
            urls2.add("" + model.getPicUrl().toString());
            describe.add(model.getPicText());
        }
        imageBrower(position, urls2, describe);
    }

    @Override
    public void changeText(int position, String text) {
        // The position is not range-checked. It must be a valid index into the model list.
        imageListModel.getModels().get(position).setPicText(text);
    }

    private void addEmpty() {
        // Any existing child, real row or placeholder, prevents a second placeholder.
        if (linItem.getChildCount() == 0) {
            ExPhotoEmpty empty = new ExPhotoEmpty(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            empty.setLayoutParams(params);
            linItem.addView(empty);
        }
    }

    public interface onExpPhotoItemListenr {
        //新增
        public void onClickAddImage(ExpPhotoItem expPhotoItem);

    }
}
