/*
 * Adapts CommonMsgModel lists through CommonMsgAdapter and, like MsgCommonAdapter, hides the news
 * view for type 1 and shows it for any other type.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.bean.CommonMsgModel;

import java.util.List;

public class MsgNewAdapter extends CommonMsgAdapter {

    public MsgNewAdapter(Context context, List<CommonMsgModel> list) {
        super(context,list);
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
        // The read-full-text label is set before the parent's setLook runs.
        tv_look.setText("阅读全文");
        super.setLook(tv_look);
    }

}
