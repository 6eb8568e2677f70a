/*
 * Lists WeedStrategyModel records as rows of the adapter_grass layout, each with a picture,
 * Chinese and English names, common name, family and a rating bar for risk. Rows are recycled
 * through a Panel held in the view tag, and every field is rewritten on each bind. addItem appends
 * and refreshes, while setList only replaces the reference.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.List;

public class GrassAdapter extends BaseAdapter {
    private Context context;
    List<WeedStrategyModel> list = null;

    public GrassAdapter(Context context, List<WeedStrategyModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Appends into the held list, which is the same object the caller supplied, and refreshes. A
     * null held list takes the argument instead.
     */
    public void addItem(List<WeedStrategyModel> list) {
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
        WeedStrategyModel model = list.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel hold = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_grass, null);
            hold = new Panel(convertView);
            convertView.setTag(hold);
        } else {
            hold = (Panel) convertView.getTag();
        }

        String sc = model.getCommonName();//杂草通俗名字
        String kb = model.getKe();//杂草科
        String xj = model.getRisk();//风险等级
        // An empty common name or family becomes "" so that a recycled row never keeps old text.
        // An empty risk becomes "0" so that the parse below gives a zero rating.
        if (MTextUtils.isEmpty(sc)) {
            sc = "";
        }
        if (MTextUtils.isEmpty(kb)) {
            kb = "";
        }
        if (MTextUtils.isEmpty(xj)) {
            xj = "0";
        }
        // The risk text is parsed as a float and given to the rating bar, so 2.5 sets a rating of
        // 2.5. Text that is not a number makes parseFloat throw, and the catch sets 0 instead.
        try {
            float xjs = Float.parseFloat(xj);
            hold.ratingBar1.setRating(xjs);
        } catch (Exception e) {
            hold.ratingBar1.setRating(0);
        }
        hold.tv_grass_sc.setText(sc);
        hold.tv_grass_kb.setText(kb);
        hold.tv_grass_name.setText(model.getChName());
        hold.tv_grass_sss.setText(model.getEnName());

        String picUrl = model.getPicUrl();
        // The image is requested on every bind at a fixed 90 by 90, so a recycled row's image view
        // always receives the current record's url.
        LoadImgUtils.loadImg(hold.img_grass, picUrl, 90, 90);
        return convertView;
    }

    public void setList(List<WeedStrategyModel> list) {
        this.list = list;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public class Panel extends BasePanel {

        ImageView img_grass;
        TextView tv_grass_name;
        TextView tv_grass_sss;
        TextView tv_grass_sc;
        TextView tv_grass_kb;
        RatingBar ratingBar1;


        public Panel(View view) {
            super(view);
            img_grass = (ImageView) view.findViewById(R.id.img_grass);
            tv_grass_name = (TextView) view.findViewById(R.id.tv_grass_name);
            tv_grass_sss = (TextView) view.findViewById(R.id.tv_grass_sss);
            tv_grass_sc = (TextView) view.findViewById(R.id.tv_grass_sc);
            tv_grass_kb = (TextView) view.findViewById(R.id.tv_grass_kb);
            ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
        }
    }
}
