/*
 * Abstract head page for the circle info snap-scroll view: subclasses render a CircleBaseInfo and
 * toggle the "more" section, and report back presses through InfoTopListener.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Context;
import android.view.View;

import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.widget.snapscrollview.SnapTopPage;

/**
 * 圈子_信息滚动头部 基类
 */
public abstract class  BaseInfoTop extends SnapTopPage  {
    /**
     * Callback for back(); it stays null until setInfoTopListener is called, so subclasses must
     * handle that.
     */
    protected InfoTopListener infoTopListener;

    public BaseInfoTop(Context context, View headView) {
        super(context, headView);
    }

    public void setInfoTopListener(InfoTopListener infoTopListener){
        this.infoTopListener=infoTopListener;
    }

    /**
     * 点击更多显示
     * @param state
     */
    public abstract void setMoreVis(boolean state);

    /**
     * 设置model
     */
    public abstract void setCirCleModel(CircleBaseInfo circleBaseInfo);


    public interface InfoTopListener{
        /**
         * 返回
         */
        public void back();

    }
}
