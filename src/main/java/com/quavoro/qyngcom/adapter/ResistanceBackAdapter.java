/*
 * Binds a list of resistance survey records to list rows, reusing each row's Panel of looked-up
 * child views through the view tag. For each row it shows a picture icon and count when the record
 * has pictures, and turns the stored resistance level into display text through the form-option
 * lookup. It also shows the status marker only for records whose status matches one literal. The
 * list may start null: addItem either appends to it or adopts the new data, while setList swaps it
 * without refreshing.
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
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.List;

public class ResistanceBackAdapter extends BaseAdapter {

    /**
     * Null until set; getCount reports zero then, but getItem and getView expect it to be present.
     */
    List<ResistanceModel> list = null;
    private Context context;
    /**
     * Option lookup used on every bind to turn the record's level code into text.
     */
    FormOptionDBI formOptionDBI;
    public ResistanceBackAdapter(Context context, List<ResistanceModel> list) {
        this.context = context;
        this.list = list;
        formOptionDBI = FormOptionDBImpl.getInstance();
    }

    /**
     * Appends into the current list object itself, so a list handed to the constructor or setList
     * grows too. With no list yet, the given list becomes the backing list. The refresh at the end
     * runs in both cases.
     */
    public void addItem(List<ResistanceModel> data) {
        if (list != null) {
            this.list.addAll(data);
        } else {

            this.list = data;
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Panel holder = null;


        ResistanceModel model = list.get(position);

        // Only a freshly inflated row builds a Panel; recycled rows reuse the one in their tag.
        // Every field below must therefore be set in both branches, or a recycled row would keep
        // the previous record's values.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_resistanceback, null);

            holder = new Panel(convertView);

            convertView.setTag(holder);
        } else {
            holder = (Panel) convertView.getTag();
        }

        List<ResistancePicsModel> picList = model.getPicList();
        // A null or empty picture list hides both the icon and the count; a list of three pictures
        // shows the count "3".
        if(picList!=null&&picList.size()>0){
            holder.imgPicture.setVisibility(View.VISIBLE);
            holder.tvPictureNum.setVisibility(View.VISIBLE);
            holder.tvPictureNum.setText(String.valueOf(picList.size()));
        }else{
            holder.imgPicture.setVisibility(View.GONE);
            holder.tvPictureNum.setVisibility(View.GONE);
        }
        holder.tv_weedname.setText("杂草名称:" + model.getWeedName());
        // Looks up the option under the resistance-survey form code and the resistance-level
        // option type for this record's level. When nothing matches, the level text is blanked
        // rather than left showing a recycled row's value.
        ExperimentDetailsModel experimentDetailsModel = formOptionDBI.getExperimentDetailsModel(
                FormOptionEnum.抗性调查.getCode(),
                FormOptionsEnum.抗性水平,
                model.getRlevel());
        if (experimentDetailsModel!=null){
            holder.tv_relvel.setText("抗性水平:" + experimentDetailsModel.getKeyDetails());
        } else {
            holder.tv_relvel.setText("");
        }
        holder.tv_adress.setText(model.getHarmAddress());
        holder.tv_name.setText(model.getUserName());
        holder.tv_time.setText(MyTimeUtils.toString(model.getCreateTime(),
                "yyyy年MM月dd日"));


        // The marker is visible only for this one status literal; any other status hides it, again
        // so recycled rows are reset.
        if (model.getStatus().equals("未提交")) {
            holder.tv_status.setVisibility(View.VISIBLE);
        }
        else {
            holder.tv_status.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * 存放控件
     */
    public class Panel extends BasePanel {
        /**
         * Filled once in the constructor from the inflated row and reused on every later bind of
         * that row.
         */
        TextView tv_weedname = null;
        LinearLayout tv_status = null;
        TextView tv_relvel = null;
        TextView tv_name = null;
        ImageView imgPicture = null;
        TextView tv_adress = null;
        TextView tv_time = null;
        TextView tvPictureNum = null;

        public Panel(View view) {
            super(view);

            tv_weedname = (TextView) view.findViewById(R.id.tv_weedname);
            tv_status = (LinearLayout) view.findViewById(R.id.tv_status);
            tv_relvel = (TextView) view.findViewById(R.id.tv_relvel);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_adress = (TextView) view.findViewById(R.id.tv_adress);
            imgPicture = (ImageView) view.findViewById(R.id.img_picture);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tvPictureNum = (TextView) view.findViewById(R.id.tv_picture_num);




        }
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards so the list redraws with the
     * new rows.
     */
    public void setList(List<ResistanceModel> list) {
        this.list = list;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
