/*
 * A framed image with a progress overlay and a "local" marker, built from layout_image_download.
 * It also holds a url and a model id for the caller. start and stop show or hide the progress row.
 * setProgress forwards a float to the inner MyRoundProcess bar. setLocal records the flag and
 * shows or hides the local marker to match.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavoro.qyngcom.R;

public class ImageDownloadView extends RelativeLayout {
    private ImageView img;
    private LinearLayout llProgress;
    private boolean isLocal;
    private ImageView imgLocal;
    private String url;
    private String ModelId;
    private MyRoundProcess progressBar;

    public ImageDownloadView(Context context) {
        super(context);
        init(context);
    }

    public ImageDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as parent and attach set to true puts the layout's children
        // directly inside this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image_download, this, true);
        img = view.findViewById(R.id.img);
        llProgress = view.findViewById(R.id.ll_progress);
        imgLocal = findViewById(R.id.img_local);
        progressBar = findViewById(R.id.progressBar);


        // Progress starts at 0, so a reused view does not show a stale value before the first
        // update.
        setProgress(0);
    }

    //隐藏进度
    public void stop() {
        llProgress.setVisibility(GONE);
    }

    public void start() {
        llProgress.setVisibility(VISIBLE);
    }

    public ImageView getImg() {

        return img;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * The stored flag and the marker's visibility change together, so isLocal always matches what
     * is shown.
     */
    public void setLocal(boolean local) {
        isLocal = local;
        setImgLocal(local);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void setImgLocal(boolean show) {
        if (show) {
            imgLocal.setVisibility(VISIBLE);
        } else {
            imgLocal.setVisibility(GONE);

        }
    }

    public String getModelId() {
        return ModelId;
    }

    public void setModelId(String modelId) {
        ModelId = modelId;
    }

    /**
     * progressBar is looked up in init, so this works only after construction.
     */
    public void setProgress(float progress) {
        progressBar.setProgress(progress);
    }
}
