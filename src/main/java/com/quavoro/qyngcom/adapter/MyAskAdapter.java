/*
 * Lists the user's questions, one row per ProQuestionModel showing its description, a month-day
 * date, a reply count and the asker's name. Rows are reused through a Panel kept as the view tag.
 * The list can be replaced with setList or extended with addItem.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.utils.CommUtils;

import java.util.List;

public class MyAskAdapter extends BaseAdapter {

    List<ProQuestionModel> list = null;
    private Context context;

    public MyAskAdapter(Context context, List<ProQuestionModel> list) {
        this.context = context;
        this.list = list;
    }
    public void addItem(List<ProQuestionModel> llist){
        // Appends into the list already held, which is the caller's own list when it came from the
        // constructor or setList; only when no list is held does it adopt the new one.
        if(list!=null){
            list.addAll(llist);
        }else{
            list = llist;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        else
            return 0;

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProQuestionModel model = list.get(position);
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Panel panel;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.adapter_myask, null);
            panel = new Panel(view);
            view.setTag(panel);
        } else {
            view = convertView;
            panel = (Panel) view.getTag();
        }
        String tv_feedback = model.getDescription();
        panel.tv_feedback.setText(tv_feedback);
        String time = model.getCreateTime();
        panel.tv_date.setText(CommUtils.getTime(time, "MM-dd"));
        // A null reply count becomes the text "null" after concatenation and is mapped to "0"
        // before parsing.
        String replyNum = model.getReplyNum() + "";
        if (replyNum.equals("null")) {
            replyNum = "0";
        }
        float parseFloat = Float.parseFloat(replyNum);
        Out.i("TKINFO", parseFloat + "");
        String anser;
        // Counts above 10000 are shown in units of 万, ten thousand: 25000 becomes 2.5 and the
        // label "2.5万". Exactly 10000 is not above the limit, so it stays "10000".
        if (parseFloat > 10000) {

            anser = parseFloat / 10000 + "万";

        } else {
            anser = replyNum;
        }

        panel.tv_answer.setText(anser + "人回答");
        String authorName = model.getNickName();
        // With an empty name only the asker prefix is shown.
        if (MTextUtils.notEmpty(authorName)) {
            panel.tv_author.setText("咨询者:" + authorName);
        } else {
            panel.tv_author.setText("咨询者:");
        }

        return view;
    }

    /**
     * Does not redraw the list; call notifyDataSetChanged after replacing it.
     */
    public void setList(List<ProQuestionModel> list) {
        this.list = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class Panel extends BasePanel {
        TextView tv_feedback, tv_date, tv_answer, tv_author;

        public Panel(View view) {
            super(view);
            tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
        }
    }
}
