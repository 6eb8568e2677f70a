/*
 * Shows the replies to a question, where a reply id of "0" marks a top-level comment and any other
 * value names the reply it answers within the same list. getView looks that parent up with
 * getReply to show who is being answered. It also wires taps to profile pages and to the avatar
 * viewer, and a tap by the question's creator on a top-level comment goes to the replayListener.
 * setListDate swaps both the replies and the question, and callers then call notifyDataSetChanged
 * to redraw.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.ProQuestionReplyModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.utils.CommUtils;
import com.quavoro.qyngcom.utils.HeadPicUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Receives the position of a top-level comment that the question's creator tapped; it may be
     * null, and then such taps do nothing.
     */
    replayListener replaylistener;

    List<ProQuestionReplyModel> list = new ArrayList<ProQuestionReplyModel>();

    private Context context;

    private ProQuestionModel Proquestionmodel;


    public CommentAdapter(Context context,
                          List<ProQuestionReplyModel> list, ProQuestionModel Proquestionmodel) {
        this.context = context;
        this.list = list;
        this.Proquestionmodel = Proquestionmodel;
    }


    /**
     * Linear search of the current list by id that returns null when the list is null or no entry
     * matches; every entry's id must be non-null.
     */
    private ProQuestionReplyModel getReply(String replyId) {

        int size = list != null ? list.size() : 0;
        for (int i = 0; i < size; i++) {
            ProQuestionReplyModel model = list.get(i);
            if (model.getId().equals(replyId)) {
                return model;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ProQuestionReplyModel notice = list.get(position);
        View view = convertView;
        Panel panel;
        if (view == null) {// 没有缓存的View，重新创建View。
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_comment, null);
            panel = new Panel(view);
            view.setTag(panel);
        } else {// 有缓存的View，直接拿来使用。
            panel = (Panel) view.getTag();
        }
        ImageView img_user = panel.img_user;
        // Concatenating with "" turns a null picture into the text "null", which the avatar tap
        // handler checks for.
        final String headPic = "" + notice.getHeadPic();
        HeadPicUtils.getHeadPic(headPic, img_user, context);

        // A reply id of "0" marks a top-level comment, so only the plain name row shows; any other
        // id shows the reply row with the replier and the parent reply's author.
        if (notice.getReplyId().equals("0")) {
            panel.tv_name.setText(notice.getNickName());
            panel.rl_reply.setVisibility(View.GONE);
            panel.rl_otherreplay.setVisibility(View.VISIBLE);
        } else {
            panel.rl_reply.setVisibility(View.VISIBLE);
            panel.rl_otherreplay.setVisibility(View.GONE);
            panel.tv_namereply.setText(notice.getNickName());

            // An id that is not in the current list leaves parent null, which is shown as an empty
            // name.
            ProQuestionReplyModel parent = getReply(notice.getReplyId());
            String parentName = parent != null ? parent.getNickName() : null;

            // A missing name or the literal text "null" is shown as an empty name.
            parentName = (parentName == null || parentName.equals("null")) ? "" : parentName;
            String replierName = notice.getNickName();
            replierName = MTextUtils.isEmpty(replierName) ? "" : replierName;
            panel.tv_namereply2.setText(parentName);
            panel.tv_namereply.setText(replierName);
        }
        panel.tv_context.setText(notice.getContent());
        panel.tv_time.setText(MyTimeUtils.getTime3(notice.getCreateTime()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps from a user who is not logged in only show an info alert.
                UserModel usermodel = MApplication.getUsermodel();
                if (usermodel == null) {
                    Alert.ShowInfo(context, "亲! 您还没有登录。");
                } else {


                    // Only top-level comments react to the row tap; taps on replies do nothing.
                    if (notice.getReplyId().equals("0")) {

                        // Ownership is checked against the question passed to this adapter.
                        if (Proquestionmodel.getCreateMan().equals(usermodel.getId())) {
                            if (replaylistener != null) {
                                replaylistener.comment(position);
                            }
                        } else {
                            return;
                        }

                    }

                }


            }
        });


        panel.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommUtils.goUserInfoActivity(context, notice.getCreateMan());
            }
        });


        panel.img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer gets a one-item list holding this avatar; a missing avatar shows an
                // info alert instead.
                ArrayList<String> imgarry = new ArrayList<>();
                imgarry.add(headPic);
                if (MTextUtils.notEmpty(headPic) && !headPic.equals("null")) {
                    imageBrowerHead(1, imgarry);
                } else {
                    Alert.ShowInfo(context, "该用户没有设置头像");
                }
            }
        });

        panel.tv_namereply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CommUtils.goUserInfoActivity(context, notice.getCreateMan());
            }
        });

        // Looks the parent up again at tap time, so it uses the list current at that moment;
        // nothing happens if the parent is no longer in it.
        panel.tv_namereply2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ProQuestionReplyModel parent = getReply(notice.getReplyId());
                if (parent != null) {
                    CommUtils.goUserInfoActivity(context, parent.getCreateMan());
                }
            }
        });

        return view;
    }

    /**
     * Opens the image pager with the given URL list and start index, adding the SHOWINDEX extra
     * set to NOTSHOW.
     */
    protected void imageBrowerHead(int i, ArrayList<String> imgarry) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imgarry);
        intent.putExtra("image_index", i);
        intent.putExtra("SHOWINDEX", "NOTSHOW");
        context.startActivity(intent);

    }

    /**
     * Same launch as imageBrowerHead but without the SHOWINDEX extra.
     */
    protected void imageBrower(int i, ArrayList<String> imgarry) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imgarry);
        intent.putExtra("image_index", i);
        context.startActivity(intent);

    }

    /**
     * Replaces the data without redrawing; call notifyDataSetChanged afterwards.
     */
    public void setListDate(List<ProQuestionReplyModel> list,
                            ProQuestionModel promodel) {
        this.list = list;
        this.Proquestionmodel = promodel;
    }

    @Override
    public void notifyDataSetChanged() {


        super.notifyDataSetChanged();
    }

    /**
     * Holds the row's child views and is stored in the view tag for recycled rows.
     */
    public class Panel extends BasePanel {

        ImageView img_user;
        TextView tv_name;
        TextView tv_time;
        TextView tv_context;
        TextView tv_namereply2;
        TextView tv_namereply;

        RelativeLayout rl_otherreplay;
        RelativeLayout rl_reply;


        public Panel(View view) {
            super(view);

            this.img_user = (ImageView) view.findViewById(R.id.img_user);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_time = (TextView) view.findViewById(R.id.tv_time);
            this.tv_context = (TextView) view.findViewById(R.id.tv_context);
            this.tv_namereply2 = (TextView) view
                    .findViewById(R.id.tv_namereply2);
            this.tv_namereply = (TextView) view.findViewById(R.id.tv_namereply);


            this.rl_otherreplay = (RelativeLayout) view
                    .findViewById(R.id.rl_otherreplay);
            this.rl_reply = (RelativeLayout) view.findViewById(R.id.rl_reply);

        }
    }

    public replayListener getReplaylistener() {
        return replaylistener;
    }

    public void setReplaylistener(replayListener listener) {
        this.replaylistener = listener;
    }

    /**
     * Callback for the question creator's tap on a top-level comment, given that comment's list
     * position.
     */
    public interface replayListener {
        public void comment(int i);
    }

}
