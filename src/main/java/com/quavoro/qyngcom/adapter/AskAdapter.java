/*
 * Binds question rows to a recycled list layout and lets the user toggle like and favourite on a
 * row through AskUtils requests. getView fills a cached Panel from a ProQuestionModel. It uses
 * adapter-wide scratch fields for up to three thumbnail URLs, which getPictureUrl refills on every
 * call. A like or favourite tap sends one request, records the row in actionindex and blocks
 * further taps through clickenable. Onsucces then adjusts that row's flag and count and redraws,
 * while OnFail only unblocks taps, so at most one request is in flight across all rows.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.ProQuestionPicsModel;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.utils.AskUtils;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AskAdapter extends BaseAdapter implements AskUtils.AskUtilListener{

    private Context context;
    List<ProQuestionModel> list = null;
    ProQuestionPicsModel picsmodel;
    /**
     * Scratch thumbnail URLs for the row being bound; getPictureUrl overwrites them at the start
     * of each getView, so they only hold meaning inside that call.
     */
    String imgoneurl = null;
    String imgtwourl = null;
    String imgthreeurl = null;
    String imgurl[] = null;
    /**
     * Screen mode fixed at construction; the value "SEARCH" hides the action bar on every row.
     */
    String type;
    /**
     * Looked up by isItemM with keys of the form "E" plus the row position.
     */
    HashMap<String,Boolean> enableMap = new HashMap<String, Boolean>();
    AskUtils askUtils;
    boolean suport,collect;
    /**
     * Shared by all rows: it is cleared when a like or favourite request is sent and set again
     * only by Onsucces or OnFail, so taps on any row are ignored meanwhile.
     */
    boolean clickenable = true;
    /**
     * Position of the row whose request is pending; Onsucces applies the result to
     * list.get(actionindex).
     */
    int actionindex;

    public AskAdapter(Context context,List<ProQuestionModel> list,String type){
        this.context = context;
        this.list = list;
        this.type = type;
        askUtils = new AskUtils(context);
        askUtils.setAskListener(this);
    }

    /**
     * Appends in place when a list exists, so the caller's original list object grows too; with no
     * list yet the given list is adopted as is.
     */
    public void addItem(List<ProQuestionModel> models) {
        if (list != null) {
            list.addAll(models);
        } else {
            this.list = models;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }else{
            return  0;
        }
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A missing key or a null value yields false, because Boolean.TRUE.equals never throws on
     * null.
     */
    public boolean isItemM(int  i){
      return   Boolean.TRUE.equals(enableMap.get("E" + i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        final int index = i;
        final ProQuestionModel model = list.get(i);
        final Panel panel;
        LayoutInflater inflater = LayoutInflater.from(this.context);

        // Recycled rows keep their Panel in the view tag, so findViewById runs once per inflated
        // row; every field below must be reset on each bind or old row data shows through.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_ask, null);
            panel = new Panel(view);
            view.setTag(panel);
        } else {
            panel = (Panel) view.getTag();
        }

        ImageView img_user = panel.img_user;
        // Both icon branches are set on each bind because a recycled Panel may still show another
        // row's favourite state.
        if(model.getIsCollect() != 0){
            panel.img_collect.setImageResource(R.drawable.bg_iscollect_selector);
        }else{
            panel.img_collect.setImageResource(R.drawable.bg_collect_selector);
        }
        // Must run before the thumbnail block further down, which reads the scratch URLs this call
        // fills.
        getPictureUrl(model.getPicList());
        if (model.getIsZan() != 0) {
            panel.img_support.setImageResource(R.drawable.bg_issupport_selector);
        }else{
            panel.img_support.setImageResource(R.drawable.bg_support_selector);
        }

        final String headurl = model.getHeadPic();
        LoadImgUtils.loadImg(img_user, headurl);
        panel.tv_name.setText(model.getNickName());
        panel.tv_context.setText(model.getDescription());
        panel.tv_time.setText(MyTimeUtils.toString(model.getCreateTime(), "yyyy-MM-dd HH:mm"));
        panel.tv_collect.setText(model.getCollectNum());
        panel.tv_comment.setText(model.getReplyNum());
        panel.tv_support.setText(model.getZanNum());
        // This local shadows the type field; the row's user type is compared here, while this.type
        // below is the adapter's screen mode.
        String type = model.getUserType();
        // Null or empty user types become "" so the equals call cannot throw.
        if (MTextUtils.isEmpty(type)) {
            type = "";
        }
        if(type.equals("普通用户")){
            panel.tv_authenticate.setVisibility(View.VISIBLE);
        }else{
            panel.tv_authenticate.setVisibility(View.GONE);
        }

        // Only hidden, never made visible again; this holds because this.type cannot change after
        // construction, so every row of a given adapter gets the same setting.
        if(this.type.equals("SEARCH")){
            panel.ll_action.setVisibility(View.GONE);
        }

        panel.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favouriting one's own question is refused with an info alert and no request is
                // sent.
                if(model.getCreateMan().equals(MApplication.getUsermodel().getId())){
                    Alert.ShowInfo(context,"不能收藏自己的咨询");
                }else{
                    if (clickenable) {
                        // A zero isCollect means not yet favourited, so the tap adds; any other
                        // value removes.
                        if (model.getIsCollect() == 0) {
                            askUtils.AddCollect(model.getId());

                        } else {
                            askUtils.deleteCollect(model.getId());
                        }
                        clickenable = false;
                        actionindex = index;
                    }
                }
            }
        });

        // Unlike favourite, liking has no own-question check, and one Support call serves both
        // like and unlike; Onsucces decides the direction from isZan.
        panel.ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickenable) {
                    askUtils.Support(model.getId());
                    clickenable = false;
                    actionindex = index;
                }
            }
        });

        // Each thumbnail slot is shown and loaded at 60 by 60 only when getPictureUrl found a
        // picture for it; otherwise it is hidden so a recycled row's image does not remain.
        if (imgoneurl != null) {
            panel.img_one.setVisibility(View.VISIBLE);
            LoadImgUtils.loadImg(panel.img_one,imgoneurl,60,60);
        } else {
            panel.img_one.setVisibility(View.GONE);
        }

        if (imgtwourl != null) {
            panel.img_two.setVisibility(View.VISIBLE);
            LoadImgUtils.loadImg(panel.img_two,imgtwourl,60,60);
        } else {
            panel.img_two.setVisibility(View.GONE);
        }

        if (imgthreeurl != null) {
            panel.img_three.setVisibility(View.VISIBLE);
            LoadImgUtils.loadImg(panel.img_three,imgthreeurl,60,60);
        } else {
           panel.img_three.setVisibility(View.GONE);
        }

        panel.img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a one-element URL list for the pager, but opens it only when the avatar
                // URL is non-empty; otherwise an info alert is shown.
                ArrayList<String> list = new ArrayList<String>();
                list.add(headurl);
                if(MTextUtils.notEmpty(headurl)) {
                    imageBrower(1,list);
                }else{
                 Alert.ShowInfo(context,"该用户没有设置头像");
                }
            }
        });

        panel.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return view;
    }

    /**
     * Opens ImagePagerActivity with the URL list, the starting index and the "SHOWINDEX" extra set
     * to "NOTSHOW".
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("SHOWINDEX", "NOTSHOW");
        context.startActivity(intent);
    }

    /**
     * Clears all scratch URLs first so a row with fewer pictures cannot inherit a previous row's.
     * Only the first three thumbnails are used: with two pictures, one and two are set and three
     * stays null, so img_three is hidden.
     */
    private void getPictureUrl(List<ProQuestionPicsModel> picsmodels){
        imgoneurl = null;
        imgtwourl = null;
        imgthreeurl = null;
        imgurl = null;
        if (picsmodels != null) {
            if (picsmodels.size() >= 1) {
                imgoneurl = picsmodels.get(0).getThumbnailPicUrl();
            }
            if (picsmodels.size() >= 2) {
                imgtwourl = picsmodels.get(1).getThumbnailPicUrl();
            }
            if (picsmodels.size() >= 3) {
                imgthreeurl = picsmodels.get(2).getThumbnailPicUrl();
            }
        }
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the view.
     */
    public void setList(List<ProQuestionModel> list) {
        this.list = list;
    }

    /**
     * View holder: looks up the row's child views once, when the row is inflated, and is then
     * reused through the view tag.
     */
    public class Panel extends BasePanel{

        RelativeLayout rl_pro;
        ImageView img_user;
        ImageView img_one,img_two,img_three;
        ImageView img_collect,img_comment,img_support;
        TextView tv_name,tv_time,tv_context,tv_collect,tv_comment,tv_support,tv_authenticate;
        LinearLayout ll_action,ll_collect,ll_support,ll_comment;


        public Panel(View view) {
            super(view);
            this.rl_pro = (RelativeLayout)view.findViewById(R.id.rl_pro);
            this.img_user = (ImageView)view.findViewById(R.id.img_user);
            this.img_one = (ImageView)view.findViewById(R.id.img_one);
            this.img_two = (ImageView)view.findViewById(R.id.img_two);
            this.img_three = (ImageView)view.findViewById(R.id.img_three);
            this.tv_name = (TextView)view.findViewById(R.id.tv_name);
            this.tv_time = (TextView)view.findViewById(R.id.tv_time);
            this.tv_context = (TextView)view.findViewById(R.id.tv_context);
            this.tv_collect = (TextView)view.findViewById(R.id.tv_collect);
            this.tv_comment = (TextView)view.findViewById(R.id.tv_comment);
            this.tv_support = (TextView)view.findViewById(R.id.tv_support);
            this.ll_action = (LinearLayout)view.findViewById(R.id.ll_action);
            this.tv_authenticate = (TextView)view.findViewById(R.id.tv_authenticate);

            this.ll_support = (LinearLayout)view.findViewById(R.id.ll_support);
            this.ll_comment = (LinearLayout)view.findViewById(R.id.ll_comment);
            this.ll_collect = (LinearLayout)view.findViewById(R.id.ll_collect);
            this.img_support = (ImageView)view.findViewById(R.id.img_support);
            this.img_comment = (ImageView)view.findViewById(R.id.img_comment);
            this.img_collect = (ImageView)view.findViewById(R.id.img_collect);
        }
    }

    /**
     * Applies a successful result to the row at actionindex, re-enables clicks and redraws. Counts
     * are kept as decimal strings and parsed with Integer.parseInt, so they must hold plain
     * integers.
     */
    @Override
    public void Onsucces(AskUtils.AskFlags flags,Object  o) {
        if(flags == AskUtils.AskFlags.support){
            ProQuestionModel model = list.get(actionindex);
            // Toggle example: zanNum "5" with isZan 0 becomes "6" with isZan 1; with isZan 1 it
            // becomes "4" with isZan 0.
            int i = Integer.parseInt(model.getZanNum());
            if(model.getIsZan() != 0){
               model.setIsZan(0);
                i = i - 1;
            }else {
                model.setIsZan(1);
                i = i + 1;
            }
            model.setZanNum("" + i);
            clickenable = true;
            // Removing and re-inserting the same object at actionindex keeps the row in place.
            list.remove(actionindex);
            list.add(actionindex,model);
        }else if(flags == AskUtils.AskFlags.addCollect){
            ProQuestionModel model = list.get(actionindex);
            int i = Integer.parseInt(model.getCollectNum());
            // Adding a favourite raises the count by one and sets isCollect to 1; removing one
            // below lowers it by one and sets isCollect to 0.
            model.setCollectNum("" + (i+1));
            model.setIsCollect(1);
            clickenable = true;
            list.remove(actionindex);
            list.add(actionindex,model);
        }else if(flags == AskUtils.AskFlags.deleteCollect){
            ProQuestionModel model = list.get(actionindex);
            int i = Integer.parseInt(model.getCollectNum());
            model.setCollectNum("" + (i-1));
            model.setIsCollect(0);
            clickenable = true;
            list.remove(actionindex);
            list.add(actionindex,model);
        }
        // Runs for every flag, so the list redraws even when no branch above matched.
        notifyDataSetChanged();
    }

    @Override
    public void OnFail(AskUtils.AskFlags flags) {
        // re-enable clicks so the user can retry after a failed request
        clickenable = true;
    }

}
