/*
 * Renders a chat-style list of assistant and notice messages with a spacer row at the top and
 * bottom. getCount adds two to the message count, and getView maps each inner row to
 * list.get(position - 1). It chooses a left or right text or image bubble for assistant messages
 * and a card for all other data types. getView inflates a fresh view on every call and does not
 * reuse the recycled one. The data type of the row being bound is kept in the type field, and
 * CommonMsgView reads it, so it must be set before that view is built.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.MsgHead;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssistantAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list, so a null argument leaves the adapter with
     * a null list and a count of zero.
     */
    List<CommonMsgModel> list = new ArrayList<>();
    String userid;
    Context context;
    /**
     * Data type of the message currently being bound; written in getView and read by CommonMsgView
     * to pick system-message or approval-style text.
     */
    private String type;

    public AssistantAdapter(Context context, List<CommonMsgModel> list) {
        this.context = context;
        this.list = list;
        // Captured once at construction; messages whose sender id matches it are drawn on the
        // right as the current user's own.
        this.userid = MApplication.getUsermodel().getId();
    }

    @Override
    public int getCount() {
        // Example: three messages give a count of five, where positions 0 and 4 are spacer rows
        // and positions 1 to 3 show list indices 0 to 2; an empty list gives two spacers.
        if (list == null) {
            return 0;
        } else {
            return list.size() + 2;
        }
    }

    /**
     * Takes a message index, not a row position: the message screens shift the tapped row by one
     * before they call getItemAtPosition.
     */
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = null;
        // The first and last positions both use the same top spacer layout.
        if (i == 0) {
            v = top();
        } else if (i == getCount() - 1) {
            v = top();
        } else {

            final CommonMsgModel model = list.get(i - 1);
            type = model.getDataType();
            // Assistant messages become bubbles: the side follows the sender, and text or image
            // follows whether imgUrl is empty. Every other data type, listed or not, falls through
            // to CommonMsgView.
            if (type.equals("抗联助手")) {
                if (model.getFromUserId().equals(userid)) {
                    if (MTextUtils.isEmpty(model.getImgUrl())) {
                        v = RightText(model);
                    } else {
                        v = RightImg(model);
                    }
                } else {
                    if (MTextUtils.isEmpty(model.getImgUrl())) {
                        v = LeftText(model);
                    } else {
                        v = LeftImg(model);
                    }
                }
            } else if (type.equals("系统消息")) {
                v = CommonMsgView(model);
            } else if (type.equals("圈人确认")) {
                v = CommonMsgView(model);
            } else if (type.equals("审批流程") || type.equals("发货通知单")
                    || type.equals("退货通知单") || type.equals("调货通知单")) {
                v = CommonMsgView(model);
            } else {
                v = CommonMsgView(model);
            }
        }

        return v;
    }

    private View top() {
        return LayoutInflater.from(context).inflate(R.layout.adapter_top, null);
    }

    private View LeftText(final CommonMsgModel model) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_msg_left_text, null);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        MsgHead mh_user = (MsgHead) v.findViewById(R.id.mh_user);
        tv_content.setText(model.getContent());
        mh_user.setImgePicture(model.getFromHeadPic(), R.drawable.msg_icon_help);
        tv_time.setText(gettime(model));
        return v;
    }

    private View LeftImg(final CommonMsgModel model) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_msg_left_img, null);
        MsgHead mh_user = (MsgHead) v.findViewById(R.id.mh_user);
        final ImageView img_content = (ImageView) v.findViewById(R.id.img_content);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        // The image size is only known after layout, so loading waits for the first layout pass.
        // The listener removes itself first so the image loads only once, at the measured width in
        // dp and a height of 150.
        img_content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                view.removeOnLayoutChangeListener(this);
                int w = DisplayUtil.px2dip(context, view.getWidth());
                LoadImgUtils.loadImg(img_content, model.getImgUrl(), w, 150);
            }
        });
        mh_user.setImgePicture(model.getFromHeadPic());
        tv_time.setText(gettime(model));
        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(model.getImgUrl());
                imageBrower(1, list);
            }
        });
        return v;
    }

    private View RightText(final CommonMsgModel model) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_msg_rigth_text, null);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        MsgHead mh_user = (MsgHead) v.findViewById(R.id.mh_user);
        tv_content.setText(model.getContent());
        mh_user.setImgePicture(model.getFromHeadPic());
        tv_time.setText(gettime(model));
        return v;
    }

    private View RightImg(final CommonMsgModel model) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_msg_rigth_img, null);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        MsgHead mh_user = (MsgHead) v.findViewById(R.id.mh_user);
        ImageView img_content = (ImageView) v.findViewById(R.id.img_content);
        // Loads without target dimensions, unlike the left-side image bubble.
        LoadImgUtils.loadImg(img_content, model.getImgUrl());
        mh_user.setImgePicture(model.getFromHeadPic());
        tv_time.setText(gettime(model));
        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(model.getImgUrl());
                imageBrower(1, list);
            }
        });
        return v;
    }

    /**
     * The day difference comes from createTime, but the displayed clock time comes from
     * iosCreateTime. A difference of 0, 1 or 2 days gives a relative-day label followed by HH:mm;
     * anything else, including negative values, gives the full date and time.
     */
    private String gettime(CommonMsgModel model) {
        String date = model.getCreateTime();
        Date createDate = MyTimeUtils.toDate(date);
        int i = MyTimeUtils.daysOfTwo(createDate, new Date());
        if (i == 0) {
            return "今天" + MyTimeUtils.toString(model.getIosCreateTime(), "HH:mm");
        } else if (i == 1) {
            return "昨天" + MyTimeUtils.toString(model.getIosCreateTime(), "HH:mm");
        } else if (i == 2) {
            return "前天" + MyTimeUtils.toString(model.getIosCreateTime(), "HH:mm");
        } else {
            return MyTimeUtils.toString(model.getIosCreateTime(), "yyyy-MM-dd HH:mm");
        }
    }

    private View CommonMsgView(CommonMsgModel model) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_commonmsg, null);
        TextView tv_titel = (TextView) v.findViewById(R.id.tv_titel);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        TextView tv_conntent = (TextView) v.findViewById(R.id.tv_conntent);
        TextView tv_look = (TextView) v.findViewById(R.id.tv_look);
        TextView tv_news = (TextView) v.findViewById(R.id.tv_news);
        FrameLayout fl_status = (FrameLayout) v.findViewById(R.id.fl_status);
        TextView tv_poketype = (TextView) v.findViewById(R.id.tv_poketype);
        TextView tv_next = (TextView) v.findViewById(R.id.tv_next);
        ImageView img_info = (ImageView) v.findViewById(R.id.img_info);
        tv_titel.setText(model.getTitle());
        tv_time.setText(gettime(model));
        String content = model.getContent();
        String img = model.getImgUrl();
        if (MTextUtils.isEmpty(img)) {
            img_info.setVisibility(View.GONE);
        } else {
            img_info.setVisibility(View.VISIBLE);
            // Card image width is the screen width minus 20dp, converted back to dp for the
            // loader; for example, a 1080px screen at density 3 gives 1080 - 60 = 1020px, which is
            // 340dp.
            int w = SystemUtils.GetScreenWidth(context) - DisplayUtil.dip2px(context, 20.0F);
            LoadImgUtils.loadImg(img_info, img, DisplayUtil.px2dip(context, w), 150);
        }
        int isread = model.getIsRead();
        // The status frame shows only when isPoke is exactly 1.
        if (model.getIsPoke() == 1) {
            fl_status.setVisibility(View.VISIBLE);
        } else {
            fl_status.setVisibility(View.GONE);
        }
        // Depends on the type field that getView set just before calling this method. System
        // messages use a fixed details label and hide empty content; other types reuse the title
        // slot for the approver name and show the title in the link text.
        if (MsgListUtils.isSysMsg(type)) {
            tv_look.setText("查看详情");
            if (MTextUtils.isEmpty(content)) {
                tv_conntent.setVisibility(View.GONE);
            } else {
                tv_conntent.setVisibility(View.VISIBLE);
                tv_conntent.setText(content);
            }
        } else {
            tv_titel.setText(model.getApproveName());
            tv_conntent.setText(model.getContent());
            tv_look.setText(model.getTitle());
            tv_poketype.setText(model.getPokeType());
        }

        // The unread marker shows for any isRead value other than 1.
        if (isread == 1) {
            tv_news.setVisibility(View.GONE);
        } else {
            tv_news.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect what the adapter
     * shows.
     */
    public List<CommonMsgModel> getList() {
        return list;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh.
     */
    public void setList(List<CommonMsgModel> list) {
        this.list = list;
    }

    public void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("SHOWINDEX", "NOTSHOW");
        context.startActivity(intent);
    }


}
