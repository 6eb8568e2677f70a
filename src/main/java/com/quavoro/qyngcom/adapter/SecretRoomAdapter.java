/*
 * Builds a chat view for one conversation, with a spacer row before and after the messages. Each
 * message row is inflated fresh rather than recycled. Messages of the one chat data type go to
 * right-side rows when sent by the current user and left-side rows otherwise, using a text or an
 * image layout depending on whether the message has an image URL. Timestamps show the time only
 * for today, a prefixed time for one or two days ago, and a full date otherwise. Tapping an image
 * opens the image pager activity with that single URL.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.MsgHead;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecretRoomAdapter extends BaseAdapter {

    List<CommonMsgModel> list = new ArrayList<>();
    Context context;
    //用户ID
    String userid;
    public SecretRoomAdapter(Context context, List<CommonMsgModel> list) {
        this.context = context;
        this.list = list;
        // The user id is read once here, so sides are decided by whoever was logged in when the
        // adapter was created.
        userid = MApplication.getUsermodel().getId();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        // Two extra slots hold the top and bottom spacer rows. With three messages the count is 5:
        // positions 1 to 3 show messages 0 to 2, and positions 0 and 4 show spacers. A null list
        // gives zero, with no spacers.
        return list.size() + 2;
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
        // convertView is replaced in every branch, so recycled rows are never reused; this keeps
        // the five different layouts from being mixed up, at the cost of inflating on every bind.
        if (position == 0) {
            convertView = top();
        } else if (position == getCount() - 1) {
            convertView = top();
        } else {
            // Subtract one to skip the top spacer slot.
            final CommonMsgModel model = list.get(position - 1);


            // Messages of any other data type still take a slot but render as an empty View.
            if (model.getDataType().equals("密室聊天")) {
                // A sender id equal to the current user's id puts the message on the right.
                if (model.getFromUserId().equals(userid)) {
                    if (MTextUtils.isEmpty(model.getImgUrl())) {
                        convertView = RightText(model);
                    } else {
                        convertView = RightImg(model);
                    }
                } else {

                    if (MTextUtils.isEmpty(model.getImgUrl())) {
                        convertView = LeftText(model);
                    } else {
                        convertView = LeftImg(model);
                    }
                }
            } else {
                convertView = new View(context);
            }

        }
        return convertView;
    }

    /**
     * Both the top and the bottom spacer use this same layout.
     */
    private View top() {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.adapter_top, null);
    }

    private View LeftText(final CommonMsgModel model) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.adapter_msg_left_text, null);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        MsgHead mh_head = (MsgHead) convertView.findViewById(R.id.mh_user);
        // The avatar view is hidden in all four message layouts, so the picture set on it below is
        // not shown.
        mh_head.setVisibility(View.GONE);
        tv_content.setText(model.getContent());

        mh_head.setImgePicture(MApplication.getUsermodel().getHeadPic());


        tv_time.setText(gettime(model));


        return convertView;
    }

    private View LeftImg(final CommonMsgModel model) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.adapter_msg_left_img, null);
        MsgHead mh_user = (MsgHead) convertView.findViewById(R.id.mh_user);
        mh_user.setVisibility(View.GONE);
        ImageView img_titlecontent = (ImageView) convertView.findViewById(R.id.img_content);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

        LoadImgUtils.loadImg(img_titlecontent, model.getImgUrl());

        mh_user.setImgePicture(model.getFromHeadPic());


        tv_time.setText(gettime(model));
        // The click builds a one-element URL list holding just this message's image for the
        // viewer.
        img_titlecontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> alstImage = new ArrayList<>();
                alstImage.add(model.getImgUrl());
                imageBrower(1, alstImage);
            }
        });
        return convertView;
    }

    private View RightText(final CommonMsgModel model) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.adapter_msg_rigth_text, null);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        MsgHead mh_user = (MsgHead) convertView.findViewById(R.id.mh_user);
        mh_user.setVisibility(View.GONE);

        tv_content.setText(model.getContent());

        mh_user.setImgePicture(model.getFromHeadPic());


        tv_time.setText(gettime(model));


        return convertView;
    }

    private View RightImg(final CommonMsgModel model) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.adapter_msg_rigth_img, null);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        MsgHead mh_user = (MsgHead) convertView.findViewById(R.id.mh_user);
        mh_user.setVisibility(View.GONE);
        ImageView img_title_content = (ImageView) convertView.findViewById(R.id.img_content);

        LoadImgUtils.loadImg(img_title_content, model.getImgUrl());

        mh_user.setImgePicture(model.getFromHeadPic());


        tv_time.setText(gettime(model));
        img_title_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> alstImage = new ArrayList<>();
                alstImage.add(model.getImgUrl());
                imageBrower(1, alstImage);
            }
        });
        return convertView;
    }

    /**
     * The day difference comes from MyTimeUtils.daysOfTwo between the message time and now. A
     * difference of 0 gives only "HH:mm", while 1 and 2 put a day-word prefix before the time.
     * Anything else, for example 5, gives "yyyy-MM-dd HH:mm".
     */
    private String gettime(CommonMsgModel model) {
        Date date = MyTimeUtils.toDate(model.getCreateTime());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        int days = MyTimeUtils.daysOfTwo(date, new Date());

        String timestr = "";
        switch (days) {
            case 0:
                timestr = MyTimeUtils.toString(date, timeFormat);
                break;
            case 1:
                timestr = "昨天" + MyTimeUtils.toString(date, timeFormat);
                break;
            case 2:
                timestr = "前天" + MyTimeUtils.toString(date, timeFormat);
                break;
            default:
                timestr = MyTimeUtils.toString(date, dateTimeFormat);
                break;
        }
        return timestr;
    }


    /**
     * Starts the image pager with the URLs under "image_urls", the index under "image_index" and
     * "SHOWINDEX" set to "NOTSHOW". The context must be able to start activities.
     */
    public void imageBrower(int position, ArrayList<String> related_picUrl) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", related_picUrl);
        intent.putExtra("image_index", position);
        intent.putExtra("SHOWINDEX", "NOTSHOW");
        context.startActivity(intent);
    }

    /**
     * Returns the live list, so edits made through it change what is shown after the next refresh.
     */
    public List<CommonMsgModel> getList() {
        return list;
    }

    /**
     * Swaps the list without notifying; callers must refresh for the view to update.
     */
    public void setList(List<CommonMsgModel> list) {
        this.list = list;
    }
}
