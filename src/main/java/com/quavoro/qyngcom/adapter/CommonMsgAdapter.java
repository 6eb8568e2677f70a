/*
 * Binds a list of CommonMsgModel records to rows of the adapter_commonmsg layout for an Android
 * list view. getView inflates a row only when no recycled view is offered. It keeps the looked-up
 * child views in a Panel stored as the row's tag, and refills every field from the model at that
 * position. The list passed to the constructor or setList is held by reference, so the adapter
 * reads the caller's own list. Creation times go through gettime, which shortens times from the
 * current year.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonMsgAdapter extends BaseAdapter {
    List<CommonMsgModel> list = new ArrayList<>();
    Context context;
    LookListener lookListener;

    public CommonMsgAdapter(Context context, List<CommonMsgModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks getItem or getView for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonMsgModel model = list.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel hold;
        // A recycled row already carries its Panel as its tag, so the findViewById lookups run
        // only for a freshly inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_commonmsg, null);
            hold = new Panel(convertView);
            convertView.setTag(hold);
        } else {
            hold = (Panel) convertView.getTag();
        }
        hold.tv_titel.setText(model.getApproveName());
        String conntetn = model.getContent();
        // Visibility is set in both branches because a recycled row may still be shown or hidden
        // from the model it displayed before. Empty content collapses the view with GONE so that
        // it takes no space.
        if (MTextUtils.isEmpty(conntetn)) {
            hold.tv_conntent.setVisibility(View.GONE);
        } else {
            hold.tv_conntent.setVisibility(View.VISIBLE);
            hold.tv_conntent.setText(conntetn.trim());
        }
        hold.tv_time.setText(gettime(model.getCreateTime()));
        //图片
        String imgUrl = model.getImgUrl();
        if (MTextUtils.isEmpty(imgUrl)) {
            hold.img_info.setVisibility(View.GONE);
        } else {
            hold.img_info.setVisibility(View.VISIBLE);

            // The image width is the screen width less a 20 margin passed through dip2px. That
            // result goes through px2dip before it and the fixed height of 150 are handed to
            // LoadImgUtils.
            int viewWidth = SystemUtils.GetScreenWidth(context) - DisplayUtil.dip2px(context, 20);
            int viewWidthDip = DisplayUtil.px2dip(context, viewWidth);
            LoadImgUtils.loadImg(hold.img_info, imgUrl, viewWidthDip, 150);
        }

        //阅读
        int isRead = model.getIsRead();
        setNews(hold.tv_news, isRead);

        //标题
        final String title = model.getTitle();//标题

        hold.tv_look.setText(title);

        return convertView;
    }

    private static BitmapDisplayConfig config(Context context) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.no_picture_big));
        config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.no_picture_big));
        return config;
    }

    public interface LookListener {
        void jump(String title);
    }


    public void setNews(TextView tv_news, int isRead) {
    }

    public void setLook(TextView tv_look) {
    }

    public List<CommonMsgModel> getList() {
        return list;
    }

    /**
     * Parses origin with the pattern yyyy-MM-dd HH:mm:ss and compares its four-digit year with the
     * current year from Calendar. A time in the current year is shown as month, day, hour and
     * minute with Chinese month and day markers. A time from any other year shows only the full
     * date as yyyy-MM-dd, without the time.
     */
    public static String gettime(String origin) {
        String result = "";
        String originFormat = "yyyy-MM-dd HH:mm:ss";
        String yearFormat = "yyyy";
        Date originDate = MyTimeUtils.toDate(origin, originFormat);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String currentYear = year + "";
        String originYear = MyTimeUtils.toString(originDate, yearFormat);
        // The comparison is between year strings, so both sides must be in the four-digit yyyy
        // form to match.
        if (currentYear.equals(originYear)) {
            result = MyTimeUtils.toString(originDate, "MM月dd日 HH:mm");

        } else {
            result = MyTimeUtils.toString(originDate, "yyyy-MM-dd");
        }
        return result;
    }

    public void setList(List<CommonMsgModel> list) {
        this.list = list;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row; getView gets it
     * back through the view tag.
     */
    public class Panel extends BasePanel {
        public TextView tv_titel;
        public TextView tv_time;
        public TextView tv_conntent;
        public TextView tv_look;
        public ImageView img_info;
        public TextView tv_news;

        public Panel(View view) {
            super(view);
            tv_titel = (TextView) view.findViewById(R.id.tv_titel);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_conntent = (TextView) view.findViewById(R.id.tv_conntent);
            tv_look = (TextView) view.findViewById(R.id.tv_look);
            tv_news = (TextView) view.findViewById(R.id.tv_news);
            img_info = (ImageView) view.findViewById(R.id.img_info);
        }
    }

}
