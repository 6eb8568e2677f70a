/*
 * Shows search results with the same four-way row scheme as the main news list, but inflates the
 * search layouts. Each NewsModel gets a layout chosen by its count of comma-separated picture
 * URLs: one, none, exactly three, or any other. getView calls getItemViewType first, and that call
 * stores the split URLs in list_img as a side effect. The three-picture and many-picture branches
 * read list_img, so the two steps must run in that order for the same item. Each call inflates a
 * new row, and setList replaces the data without redrawing.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.NewsModel;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.Arrays;
import java.util.List;

public class NewsSearchAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    List<NewsModel> list = null;
    /**
     * Holds the URLs split by the most recent getItemViewType call, and is valid only for the item
     * being bound right after it.
     */
    List<String> list_img;
    /**
     * Layout codes: TYPE_1 for one picture, TYPE_2 for none, TYPE_3 for exactly three, TYPE_4 for
     * two, four or more.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;

    public NewsSearchAdapter(Context context, List<NewsModel> list) {
        super();
        this.context = context;
        this.list = list;

    }


    @Override
    public int getCount() {

        if (list != null) return list.size();
        else return 0;


    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }


    /**
     * An overload taking the item, not BaseAdapter's position-based method. "x,y,z" splits into
     * three parts and gives TYPE_3, while "x" gives TYPE_1. Trailing empty parts are dropped by
     * split, so "x,y," counts 2 and gives TYPE_4.
     */
    public int getItemViewType(NewsModel newbean) {

        String newsUrl = newbean.getPicUrl();
        if (newsUrl != null &&!newsUrl.equals("")){
            list_img= Arrays.asList(newsUrl.replace("", "").split(","));
            int n=list_img.size();
            if (n==1){
                return TYPE_1;
            }else if(n==3){
                return TYPE_3;
            }else{
                return TYPE_4;
            }
        }else{
            return TYPE_2;
        }

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder1 viewHolder1 = new ViewHolder1();
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;


        NewsModel newbean = (NewsModel) getItem(position);
        // Must precede the binding below, which reads list_img for TYPE_3 and TYPE_4.
        int type = getItemViewType(newbean);
        inflater = LayoutInflater.from(context);

        // The view argument is overwritten in every branch, so a fresh row is inflated per call.
        switch (type) {
            case TYPE_1:

                view = inflater.inflate(R.layout.adapter_news_one_search, parent, false);
                viewHolder1.img_news=(ImageView)view.findViewById(R.id.img_news);
                viewHolder1.tv_news_title=(TextView)view.findViewById(R.id.tv_news_title);
                viewHolder1.tv_news_content=(TextView)view.findViewById(R.id.tv_news_content);
                viewHolder1.tv_news_data=(TextView)view.findViewById(R.id.tv_news_data);
                viewHolder1.tv_news_collect=(TextView)view.findViewById(R.id.tv_news_collect);
                view.setTag(viewHolder1);

                break;
            case TYPE_2:

                view = inflater.inflate(R.layout.adapter_news_two_search, parent, false);
                viewHolder2=new ViewHolder2();
                viewHolder2.tv_news_title=(TextView)view.findViewById(R.id.tv_news_title);
                viewHolder2.tv_news_data=(TextView)view.findViewById(R.id.tv_news_data);
                viewHolder2.tv_news_collect=(TextView)view.findViewById(R.id.tv_news_collect);
                view.setTag(viewHolder2);

                break;
            case TYPE_3:

                view = inflater.inflate(R.layout.adapter_news_three_search, parent, false);
                viewHolder3=new ViewHolder3();
                viewHolder3.img_one=(ImageView)view.findViewById(R.id.img_one);
                viewHolder3.img_two=(ImageView)view.findViewById(R.id.img_two);
                viewHolder3.img_three=(ImageView)view.findViewById(R.id.img_three);
                viewHolder3.tv_news_title=(TextView)view.findViewById(R.id.tv_news_title);
                viewHolder3.tv_news_data=(TextView)view.findViewById(R.id.tv_news_data);
                viewHolder3.tv_news_collect=(TextView)view.findViewById(R.id.tv_news_collect);

                view.setTag(viewHolder3);

                break;
            case TYPE_4:

                view = inflater.inflate(R.layout.adapter_news_four_search, parent, false);
                viewHolder4=new ViewHolder4();
                viewHolder4.img_lone=(ImageView)view.findViewById(R.id.img_lone);
                viewHolder4.tv_news_title=(TextView)view.findViewById(R.id.tv_news_title);
                viewHolder4.tv_news_data=(TextView)view.findViewById(R.id.tv_news_data);
                viewHolder4.tv_news_collect=(TextView)view.findViewById(R.id.tv_news_collect);
                viewHolder4.tv_num=(TextView)view.findViewById(R.id.tv_num);
                view.setTag(viewHolder4);

                break;


        }
        switch (type) {

            case TYPE_1:
                //进行相应的赋值操作
                viewHolder1.tv_news_title.setText(newbean.getTitle());
                // Posted because getLineCount is only meaningful after layout. A title that wraps
                // takes 2 lines and the content 2, and a single-line title leaves the content 3
                // lines; overflow ends in an ellipsis.
                viewHolder1.tv_news_title.post(new Runnable() {
                    @Override
                    public void run() {
                        if(viewHolder1.tv_news_title.getLineCount()>1){
                            viewHolder1.tv_news_title.setLines(2);
                            viewHolder1.tv_news_title.setEllipsize(TextUtils.TruncateAt.END);
                            viewHolder1.tv_news_content.setLines(2);
                            viewHolder1.tv_news_content.setEllipsize(TextUtils.TruncateAt.END);

                        }else{
                            viewHolder1.tv_news_title.setLines(1);
                            viewHolder1.tv_news_title.setEllipsize(TextUtils.TruncateAt.END);
                            viewHolder1.tv_news_content.setLines(3);
                            viewHolder1.tv_news_content.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        // The content is filled only when the posted task runs, not during
                        // getView.
                        viewHolder1.tv_news_content.setText(newbean.getContent());
                    }
                });
                viewHolder1.tv_news_data.setText(MyTimeUtils.getTime(newbean.getCreateTime()));
                viewHolder1.tv_news_collect.setText(newbean.getCollectNum());
                LoadImgUtils.loadImg(viewHolder1.img_news,newbean.getPicUrl(),100,80);
                break;
            case TYPE_2:

                viewHolder2.tv_news_title.setText(newbean.getTitle());
                viewHolder2.tv_news_data.setText(MyTimeUtils.getTime(newbean.getCreateTime()));
                viewHolder2.tv_news_collect.setText(newbean.getCollectNum());
                break;
            case TYPE_3:

                // Safe indexing relies on TYPE_3 meaning exactly three split URLs.
                LoadImgUtils.loadImg(viewHolder3.img_one,list_img.get(0));
                LoadImgUtils.loadImg(viewHolder3.img_two,list_img.get(1));
                LoadImgUtils.loadImg(viewHolder3.img_three,list_img.get(2));
                viewHolder3.tv_news_title.setText(newbean.getTitle());
                viewHolder3.tv_news_data.setText(MyTimeUtils.getTime(newbean.getCreateTime()));
                viewHolder3.tv_news_collect.setText(newbean.getCollectNum());

                break;
            case TYPE_4:

                LoadImgUtils.loadImg(viewHolder4.img_lone,list_img.get(0));
                // The counter shows how many URLs were split, for example "4", though only index 0
                // is loaded.
                viewHolder4.tv_num.setText(String.valueOf(list_img.size()));
                viewHolder4.tv_news_title.setText(newbean.getTitle());
                viewHolder4.tv_news_data.setText(MyTimeUtils.getTime(newbean.getCreateTime()));
                viewHolder4.tv_news_collect.setText(newbean.getCollectNum());

                break;

        }

        return view;
    }

    /**
     * No redraw happens here; the caller must call notifyDataSetChanged.
     */
    public void setList(List<NewsModel> list) {
        this.list = list;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    //文章一（单图片）
    private class ViewHolder1{

        ImageView img_news;
        TextView  tv_news_title;
        TextView  tv_news_content;
        TextView  tv_news_data;
        TextView  tv_news_collect;

    }

    //文章二（无图片）
    private class ViewHolder2{

        TextView  tv_news_title;
        TextView  tv_news_data;
        TextView  tv_news_collect;
    }
    //文章三（三图片）
    private class ViewHolder3{

        ImageView img_one;
        ImageView img_two;
        ImageView img_three;
        TextView  tv_news_title;
        TextView  tv_news_data;
        TextView  tv_news_collect;
    }
    //文章四（多图片，只显示第一张）
    private class ViewHolder4{

        ImageView img_lone;
        TextView  tv_news_title;
        TextView  tv_num;
        TextView  tv_news_data;
        TextView  tv_news_collect;
    }

}
