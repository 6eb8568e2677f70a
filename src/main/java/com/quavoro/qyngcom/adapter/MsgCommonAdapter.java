/*
 * Adapts CommonMsgModel lists through CommonMsgAdapter and adds one rule of its own: the news view
 * is hidden when type is 1 and shown for any other type, and only then does the parent's setNews
 * run.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.bean.CommonMsgModel;

import java.util.List;

public class MsgCommonAdapter extends CommonMsgAdapter {

    public MsgCommonAdapter(Context context, List<CommonMsgModel> list) {
        super(context, list);
        this.context = context;
        this.list = list;

    }

    @Override
    public void setNews(TextView tv_news, int type) {
        if(type ==1){
            tv_news.setVisibility(View.GONE);
        }else{
            tv_news.setVisibility(View.VISIBLE);
        }
        super.setNews(tv_news,type);
    }

    @Override
    public void setLook(TextView tv_look) {
        super.setLook(tv_look);
    }

}
