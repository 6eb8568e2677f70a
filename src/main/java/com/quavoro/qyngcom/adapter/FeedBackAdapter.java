/*
 * Renders ResistanceModel records as rows of the adapter_feedback layout, reusing rows through a
 * Panel kept in each view's tag. For each record getView shows a picture count when pictures
 * exist, plus the weed name, medication history and address. It also shows a person label chosen
 * from the record type, and either a status block or the creation date depending on the record
 * status. addItem appends to the held list and refreshes, while setList only swaps the reference.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {

    private Context context;
    List<ResistanceModel> list = null;

    public FeedBackAdapter(Context context, List<ResistanceModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Appends into the held list object, which is the caller's list from the constructor or
     * setList, then refreshes. A null held list is replaced by the argument.
     */
    public void addItem(List<ResistanceModel> list) {
        if (this.list != null) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ResistanceModel model = list.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel hold = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_feedback, null);
            hold = new Panel(convertView);
            convertView.setTag(hold);
        } else {
            hold = (Panel) convertView.getTag();
        }


        List<ResistancePicsModel> picModels = model.getPicList();
        // The icon and the count are shown only for a non-empty picture list; for example, three
        // pictures show 3. Each branch sets visibility so that a recycled row does not keep the
        // previous record's state.
        if (picModels != null && picModels.size() > 0) {
            hold.imgPicture.setVisibility(View.VISIBLE);
            hold.tvPictureNum.setVisibility(View.VISIBLE);
            hold.tvPictureNum.setText(String.valueOf(picModels.size()));
        } else {
            hold.imgPicture.setVisibility(View.GONE);
            hold.tvPictureNum.setVisibility(View.GONE);
        }

        hold.tv_weedname.setText(model.getWeedName());

        hold.tv_medhis.setText("用药历史：" + model.getCurrentStatus());
        hold.tv_adress.setText(model.getAddress());
        String nickname = "";
        String dution = "";
        String type = model.getType();
        // The label before the nickname depends on which ResistanceTypeEnum constant's text equals
        // the type. A type matching none of them gets the same label as a feedback record.
        if (type.equals(ResistanceTypeEnum.抗性反馈.toString())) {
            dution = "反馈人员：";
        } else if (type.equals(ResistanceTypeEnum.抗性调查.toString())) {
            dution = "调查人员：";
        } else if (type.equals(ResistanceTypeEnum.种子采集.toString())) {
            dution = "采集人员：";
        } else {
            dution = "反馈人员：";
        }
        nickname = model.getNickName();
        nickname = dution + nickname;
        hold.tv_name.setText(nickname);
        // A record with the unsubmitted status shows the tv_status layout instead of a date. Every
        // other record hides that layout and shows createTime as year, month and day. Both views
        // are set on each bind because rows are recycled.
        if (model.getStatus().equals("未提交")) {
            hold.tv_status.setVisibility(View.VISIBLE);
            hold.tv_time.setVisibility(View.GONE);
        } else {
            hold.tv_status.setVisibility(View.GONE);
            hold.tv_time.setVisibility(View.VISIBLE);
            hold.tv_time.setText(MyTimeUtils.toString(model.getCreateTime(), "yyyy年MM月dd日"));
        }
        return convertView;
    }

    public void setList(List<ResistanceModel> list) {
        this.list = list;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public class Panel extends BasePanel {
        TextView tv_weedname = null;
        LinearLayout tv_status = null;
        TextView tv_medhis = null;
        TextView tv_name = null;
        TextView tv_time = null;
        TextView tv_adress = null;
        ImageView imgPicture = null;
        TextView tvPictureNum = null;

        public Panel(View view) {
            super(view);
            tv_weedname = (TextView) view.findViewById(R.id.tv_weedname);
            tv_status = (LinearLayout) view.findViewById(R.id.tv_status);
            tv_medhis = (TextView) view.findViewById(R.id.tv_medhis);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_adress = (TextView) view.findViewById(R.id.tv_adress);
            imgPicture = (ImageView) view.findViewById(R.id.img_picture);
            tvPictureNum = (TextView) view.findViewById(R.id.tv_picture_num);
        }
    }
}
