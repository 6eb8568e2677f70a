/*
 * Binds posts from a list shared with the ClearCircleActivity passed in as context, and turns taps
 * on each row into server requests. getView fills each row with the author, time, text and avatar,
 * a comma-separated line of clickable liker names, comment lines from setCommentList and a
 * three-wide grid of thumbnails from greatAddItem. Deleting a post or comment, liking, unliking
 * and commenting each send a request through HttpManagerS. On success they change Weedslist or a
 * post's comment list and call notifyDataSetChanged so rows are rebuilt. Replies go through the
 * activity's ll_comment, et_comment and btn_send: setReplayOther opens the input and binds the
 * send button, httpPostComment posts, and hideKeyboard closes it. Picture downloads in progress
 * are kept in downLoadMap, keyed by thumbnail URL, so callbacks from the shared
 * BitmapDownLoadUtils reach the view that now shows that picture.
 */
package com.quavoro.qyngcom.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavoro.jsbridge.utils.L;
import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.ClearCircleActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.bean.WeedCircleCommentModel;
import com.quavoro.qyngcom.bean.WeedCircleModel;
import com.quavoro.qyngcom.bean.WeedCirclePicModel;
import com.quavoro.qyngcom.bean.WeedCircleZanModel;
import com.quavoro.qyngcom.dialog.HyLoadingDialog;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.friends.ShuoMClickableSpan;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.BitmapDownLoadUtils;
import com.quavoro.qyngcom.utils.CommUtils;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.LinkMovementClickMethod;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.widget.ImageDownloadView;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row is rebuilt in full on every bind, because recycled rows keep the listeners, text and
 * child views of the post they showed before.
 */
public class ClearCircleAdapter extends BaseAdapter implements View.OnClickListener {


    /**
     * The constructor replaces this empty list with the caller's list, so removals and
     * replacements made here are seen by the activity, and changes made there show after
     * notifyDataSetChanged.
     */
    List<WeedCircleModel> Weedslist = new ArrayList<WeedCircleModel>();
    List<WeedCircleModel> NewWeedslist = new ArrayList<WeedCircleModel>();
    private final Context context;
    TextView tv_zan;
    TextView tv_comment;
    /**
     * Content view of the most recent action popup; initPop overwrites it on each call.
     */
    View view_pop;
    /**
     * The action popup last built by initPop; its click handlers dismiss whichever popup this
     * field holds at click time.
     */
    private PopupWindow pw_comment = null;
    /**
     * Shown while a comment delete request runs and dismissed in every outcome of that request.
     */
    private HyLoadingDialog loadingDialog;
    ClearCircleActivity activity;
    private IdentificationDialog dialog;
    BitmapDownLoadUtils bitmapDownLoadUtils;
    /**
     * Maps a thumbnail URL to the view whose progress should change, for each download queued and
     * not yet finished; entries are added in downLoadPicture and removed in onFinish.
     */
    private HashMap<String, ImageDownloadView> downLoadMap = new HashMap<String, ImageDownloadView>();

    /**
     * Precondition: context must be a ClearCircleActivity, since the cast below throws
     * ClassCastException for any other context.
     */
    public ClearCircleAdapter(Context context, List<WeedCircleModel> weedslist) {
        super();
        this.context = context;
        Weedslist = weedslist;
        activity = (ClearCircleActivity) context;
        loadingDialog = new HyLoadingDialog(context);
        // A shared singleton, so the download listener set on it in downLoadPicture replaces any
        // listener set earlier.
        bitmapDownLoadUtils = BitmapDownLoadUtils.getInstance();
    }

    public void setWeedslist(List<WeedCircleModel> newWeedslist) {
        NewWeedslist = newWeedslist;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Weedslist.size();
    }

    @Override
    public Object getItem(int i) {
        return Weedslist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        Holder holder;
        // Final so the click handlers created below keep the post this row is bound to at the time
        // of this bind.
        final WeedCircleModel model = Weedslist.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the root of the item
            // layout are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_find_clear_circle, null);
            holder = new Holder();
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.ll_add_pics = (LinearLayout) view.findViewById(R.id.ll_add_pics);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_support = (TextView) view.findViewById(R.id.tv_support);
            holder.ll_add_comments = (LinearLayout) view.findViewById(R.id.ll_add_comments);
            holder.ll_add_mainzan = (LinearLayout) view.findViewById(R.id.ll_add_mainzan);
            holder.tv_addzan = (TextView) view.findViewById(R.id.tv_addzan);
            holder.tv_dele = (TextView) view.findViewById(R.id.tv_dele);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a userId extra, the activity shows one user's posts. Tapping that same user
                // opens their profile. Tapping another author opens that author's list and
                // finishes this one, so such screens do not stack. Without the extra, the author's
                // list opens over this screen.
                if (!MTextUtils.isEmpty(activity.getIntent().getStringExtra("userId"))) {
                    // Integer.parseInt throws NumberFormatException if the userId extra is not a
                    // whole number.
                    if (model.getCreateMan() == Integer.parseInt(activity.getIntent().getStringExtra("userId"))) {
                        CommUtils.goUserInfoActivity(context, model.getCreateMan() + "");
                    } else {
                        goClearcleHome(model);
                        activity.finish();
                    }
                } else {
                    goClearcleHome(model);
                }
            }
        });
        String nickName = model.getNickName(); //发表人
        String headPic = model.getHeadPic(); //用户头像
        String createTime = model.getCreateTime();//时间
        String mtContent = model.getMtContent(); //状态content
        // Debug log of how many pictures the post has, or "null" when its picture list is absent.
        Out.d("pic : " + (model.getPicList() == null ? "null" : model.getPicList().size()));

        holder.tv_name.setText(nickName);
        // createTime is reformatted by MyTimeUtils into the "MM-dd HH:mm" pattern.
        holder.tv_time.setText(MyTimeUtils.toString(createTime, "MM-dd HH:mm"));
        holder.tv_content.setText(mtContent);
        LoadImgUtils.loadImg(holder.iv_img,headPic);

        //点击头像显示
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> mList = new ArrayList<>();
                mList.add(model.getHeadPic());
                // Opens ImagePagerActivity with a one-element list holding only the avatar URL.
                imageBrower(1, mList);
            }
        });
        //显示删除
        if (model.getCreateMan() == Integer.parseInt(MApplication.getUsermodel().getUserId())|| Integer.parseInt(MApplication.getUsermodel().getUserId())==94) { //证明是自己删除
            holder.tv_dele.setVisibility(View.VISIBLE);
        } else {
            holder.tv_dele.setVisibility(View.GONE);
        }
        //删除
        holder.tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before anything is sent; the negative button only closes
                // the dialog.
                IdentificationDialog.Builder builder = new IdentificationDialog.Builder(context);
                builder.setTitle("删除确定");
                builder.setMessage("是否要删除本条除草圈");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {//点击删除
                        RequestParams params = HttpManagerS.params();
                        params.addBodyParameter("id", model.getId());
                        // Copied to a new name because the callback parameter below is also named
                        // model and hides the row's post inside onSuccess.
                        final WeedCircleModel deletedModel = model;
                        new HttpManagerS.Builder()
                                .setContext(context)
                                .build()
                                .send(API.URL_CIRCLE.DELE_CLEAR_CIRCLE(), params, new RequestCallBack<NetBean<CommonMsgModel, CommonMsgModel>>() {
                                    @Override
                                    public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> model) {
                                        // Only a response marked OK removes the post; any other
                                        // response shows an alert and leaves the list as it was.
                                        if (model.isOk() && model != null) {
                                            // The post bound to this row is removed by reference.
                                            // The removal also changes the list passed to
                                            // the constructor, because the adapter holds that same
                                            // list.
                                            Weedslist.remove(deletedModel);
                                            notifyDataSetChanged();
                                        } else {
                                            Alert.ShowInfo(context, "删除失败，请重试");
                                        }

                                    }

                                    @Override
                                    public void onFailure(Exception e, String s) {
                                        // Transport failures are left to the base callback, so the
                                        // post stays listed.
                                        super.onFailure(e, s);

                                    }
                                });
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the response.
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        //点赞列表
        List<WeedCircleZanModel> zanList = model.getZanList();
        // Builds one clickable span per liker, each linked to that liker's createMan id, separated
        // by commas, for example three likes give "A,B,C". The text is cleared first because a
        // recycled row still holds the previous post's names.
        if (zanList != null && zanList.size() > 0) {
            holder.tv_addzan.setText("");
            for (int zanSize = 0; zanSize < zanList.size(); zanSize++) {
                String nickName1 = zanList.get(zanSize).getNickName();  //发表人
                SpannableString spanstr = new SpannableString(nickName1);
                spanstr.setSpan(new ShuoMClickableSpan(zanList.get(zanSize).getNickName(), context, zanList.get(zanSize).getCreateMan() + "", activity), 0, spanstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_addzan.append(spanstr);
                if (zanSize != (zanList.size() - 1)) {
                    holder.tv_addzan.append(",");
                }
                // LinkMovementClickMethod lets the spans receive taps; without a movement method,
                // clickable spans in a TextView do nothing.
                holder.tv_addzan.setMovementMethod(LinkMovementClickMethod.getInstance());
            }
            holder.ll_add_mainzan.setVisibility(View.VISIBLE);
        } else {
            // Only the container is hidden here; tv_addzan keeps its old text until a post with
            // likes is bound again.
            holder.ll_add_mainzan.setVisibility(View.GONE);
        }

        //点击中间回复
        holder.tv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped view so the popup can be placed beside it.
                initPop(holder, position, view);
            }
        });


        //评论
        List<WeedCircleCommentModel> commentList = model.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            holder.ll_add_comments.setVisibility(View.VISIBLE);
            // setCommentList does its own clearing; the else branch must clear here because a
            // recycled row may still hold another post's comment lines.
            setCommentList(model, holder, position);
        } else {
            holder.ll_add_comments.removeAllViews();
            holder.ll_add_comments.setVisibility(View.GONE);
        }

        List<WeedCirclePicModel> picList = model.getPicList();
        if (picList != null && picList.size() > 0) {
            holder.ll_add_pics.removeAllViews();
            // Each thumbnail side is one third of the screen width after 7.5 dp units of spacing.
            // For example, widthPixels 1080 and a dimension of 3.0 give (1080 - 22) / 3 = 352 px.
            float dp = context.getResources().getDimension(R.dimen.dp);
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int wh = (widthPixels - (int) (2.5F * 3 * dp)) / 3;
            int getrow = getrow(picList);
            List<WeedCirclePicModel> newList = new ArrayList<>();

            // The grid shows pictures in reverse list order, last first. newList is also passed to
            // each thumbnail, so the pager opened by a tap uses the same order and index.
            for (int prow = picList.size() - 1; prow >= 0; prow--) {
                newList.add(picList.get(prow));
            }
            for (int listrow = 0; listrow < getrow; listrow++) {
                LinearLayout linearLayout = greatLinearLayout();
                for (int listPic = 0; listPic < 3; listPic++) {
                    // Stops the last row early when the pictures run out. With 5 pictures there
                    // are 2 rows; row 1 takes indexes 3 and 4, then index 5 exceeds 4 and the loop
                    // breaks.
                    if ((newList.size() - 1) < (listrow * 3 + listPic))
                        break;
                    ImageDownloadView imageView = greatAddItem(wh, newList.get(listrow * 3 + listPic).getThumbnailImgPic(), newList.get(listrow * 3 + listPic).getId(), listrow * 3 + listPic, newList);
                    linearLayout.addView(imageView);
                }
                holder.ll_add_pics.addView(linearLayout);
            }
        } else {
            // Clears the grid so a recycled row does not show the previous post's thumbnails.
            holder.ll_add_pics.removeAllViews();
        }
        return view;
    }

    /**
     * Builds one square thumbnail of side wh. A tap opens the device gallery when the picture is
     * already saved. Otherwise it opens the pager over the full-size getImgPic URLs of picList,
     * starting at index.
     */
    private ImageDownloadView greatAddItem(int wh, String record, String modelId, final int index, final List<WeedCirclePicModel> picList) {
        // Where a saved copy of this picture is expected: the system picture path, the thumbnail
        // URL, then ".jpeg".
        String path = AppConfig.getSystemPicturePath() + record + ".jpeg";
        final ImageDownloadView imageView = new ImageDownloadView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh, wh);
        // The 8 is in raw pixels, not dp, so the gap between thumbnails varies with screen
        // density.
        layoutParams.setMargins(0, 0, 8, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDownloadView idv = (ImageDownloadView) view;
                if (idv.isLocal()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    context.startActivity(intent);
                } else {
                    ArrayList<String> mList = new ArrayList<>();
                    for (int i = 0; i < picList.size(); i++) {
                        mList.add(picList.get(i).getImgPic());
                    }
                    imageBrower(index, mList);
                }

            }
        });
        // A picture already saved is marked local and its progress indicator stopped before the
        // view is shown.
        if (new File(path).exists()) {
            imageView.setLocal(true);
            imageView.stop();
        }
        imageView.setUrl(record);
        imageView.setModelId(modelId);
        // A download for this URL is still running from a view that is no longer shown. When the
        // entry belongs to the same picture id, the new view copies its local state and restarts
        // its indicator. It then takes the map entry, so onChange and onFinish update this view
        // instead.
        ImageDownloadView imageDownLoad = downLoadMap.get(record);
        if (imageDownLoad != null && imageDownLoad.getModelId().equals(modelId)) {
            boolean local = imageDownLoad.isLocal();
            imageView.setLocal(local);
            if (!local) {
                imageView.start();
            }
            downLoadMap.put(record, imageView);
        }
        // Loads the thumbnail image scaled to wh by wh into the view's inner image.
        LoadImgUtils.loadImg(imageView.getImg(), record, wh, wh);
        return imageView;
    }

    /**
     * Returns how many three-wide rows the pictures need, which is size divided by three rounded
     * up. 6 pictures give 2 rows, 7 give 3, and 0 give 0.
     */
    private int getrow(List<WeedCirclePicModel> picList) {
        int size = picList.size();
        int fullRows = size / 3 < 0 ? size / 3 : size / 3;
        int remainder = size % 3;
        int rows = 0;
        if (remainder >= 1) {
            rows = fullRows + 1;
        } else {
            rows = fullRows;
        }
        return rows;
    }

    /**
     * One row of the picture grid. A new LinearLayout lays out horizontally by default, so
     * thumbnails sit side by side, with 5 px margins on every side.
     */
    private LinearLayout greatLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }


    /**
     * Sends a new comment, or a reply when replayName is non-null, then swaps the post in the list
     * for the server's updated copy. weedCircleId and userId must parse as integers, or
     * Integer.parseInt throws before any request is made.
     */
    protected void httpPostComment(String weedCircleId, String content, String replyUserId, String replayName, String nickName, String userId, final int position, final Holder holder) {
        WeedCircleCommentModel comment = new WeedCircleCommentModel();
        comment.setWeedCircleId(Integer.parseInt(weedCircleId));
        comment.setMtContent(content);
        // A reply carries the target's id and name. setReplayOther passes null for both when the
        // comment is on the post itself.
        if (replayName != null) {
            comment.setReplyUserId(Integer.parseInt(replyUserId));
            comment.setReplyNickName(replayName);
        }
        comment.setNickName(nickName);
        comment.setId(userId);
        comment.setCreateMan(Integer.parseInt(userId));

        RequestParams params = HttpManagerS.params(comment);
        // The comment is sent twice: as fields built by HttpManagerS.params(comment), and as its
        // Gson JSON under strJson.
        params.addBodyParameter("strJson", GsonUtils.toJSON(comment));
        new HttpManagerS.Builder()
                .setContext(context)
                .build()
                .send(API.FIND_CLEAR_CIRCLE_AddCOMMENT(), params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {
                    @Override
                    public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> netBean) {
                        if (netBean.isOk() && netBean != null) {
                            // Marks the activity's comment state as no longer in progress before
                            // the list is refreshed.
                            activity.setComment(false);
                            WeedCircleModel dataBean = netBean.getData();
                            //最新数据
                            // 替换数据
                            replacePost(dataBean);
                            notifyDataSetChanged();
                        }
                        // Runs for every response that reaches onSuccess, OK or not. It closes the
                        // keyboard and the input row and clears the typed text. A transport
                        // failure leaves the input open.
                        hideKeyboard(activity.ll_comment.getWindowToken());

                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        super.onFailure(e, s);
                    }
                });
    }

    /**
     * Puts the server's copy of a post in place of the listed post with the same id, wherever the
     * list has moved it since the request was sent.
     */
    private void replacePost(WeedCircleModel post) {
        // When no listed post has the id, for example after that post was deleted while the
        // request ran, the list is left unchanged.
        for (int i = 0; i < Weedslist.size(); i++) {
            if (Weedslist.get(i).getId().equals(post.getId())) {
                Weedslist.set(i, post);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * 添加评论
     *
     * @param model
     * @param holder
     * @param position
     */
    private void setCommentList(final WeedCircleModel model, final Holder holder, final int position) {
        // Clearing and each later addView are both posted to the same view's message queue. Posted
        // runnables run in order, so the clear always runs before the new lines are added and
        // cannot remove them.
        holder.ll_add_comments.post(new Runnable() {
            @Override
            public void run() {
                holder.ll_add_comments.removeAllViews();
            }
        });
        List<WeedCircleCommentModel> listComment = model.getCommentList();
        for (int comlistS = 0; comlistS < listComment.size(); comlistS++) {
            final WeedCircleCommentModel weedCircleCommentModel = listComment.get(comlistS);
            String nickName = listComment.get(comlistS).getNickName().trim();
            final String replayNickName = listComment.get(comlistS).getReplyNickName();
            final String subject = listComment.get(comlistS).getMtContent();
            // Comments whose trimmed nickname is empty are skipped and get no line.
            if (!MTextUtils.notEmpty(nickName)) {
                continue;
            }

            // A reply line reads "author回复target: text", with both names as clickable spans linked
            // to createMan and replyUserId. A replyNickName that is empty or the literal string
            // "null" falls to the plain format in the else branch.
            if (!MTextUtils.isEmpty(replayNickName) && !("null".equals(replayNickName))) {

                final TextView textView = new TextView(context);
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#070707"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 0, 0, 0);
                textView.setLayoutParams(lp);
                // Adds 12 px extra spacing between lines, with a multiplier of 1.
                textView.setLineSpacing(12, 1);

                SpannableString spanstr = new SpannableString(nickName);  //发表人
                SpannableString replaySpanstr = new SpannableString(replayNickName);  //返回人userid -- 回复人id
                spanstr.setSpan(new ShuoMClickableSpan(nickName, context, weedCircleCommentModel.getCreateMan() + "", activity), 0, spanstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replaySpanstr.setSpan(new ShuoMClickableSpan(replayNickName, context, weedCircleCommentModel.getReplyUserId() + "", activity), 0, replaySpanstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanstr);
                textView.append("回复");
                textView.append(replaySpanstr);
                textView.append(": ");
                textView.append(subject);
                textView.setBackgroundResource(R.drawable.bg_circle_comment_selector);
                textView.setMovementMethod(LinkMovementClickMethod.getInstance());

                // The index in the post's full comment list, counting skipped comments too, so
                // delePingLun can find the same comment.
                final int k = comlistS;
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Only the comment's author gets the copy and delete popup; getId of the
                        // signed-in user is compared as text with createMan.
                        if (MApplication.getUsermodel().getId().equals(weedCircleCommentModel.getCreateMan() + "")) {
                            delePingLun(textView, holder, position, k);

                        }
                        return true;
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the reply input is open, tapping a comment only closes the input,
                        // so a second tap is needed to start a reply.
                        if (activity.ll_comment.getVisibility() == View.VISIBLE) {
                            hideKeyboard(activity.ll_comment.getWindowToken());
                            return;
                        }
                        // Replying to one's own comment is refused with an alert.
                        if (MApplication.getUsermodel().getId().equals(weedCircleCommentModel.getCreateMan() + "")) {
                            Alert.ShowInfo(context, "抱歉，你不能回复自己");
                            return;
                        }
                        // Opens the reply input aimed at this comment's author.
                        setReplayOther(model, position, holder, weedCircleCommentModel);
                    }
                });
                holder.ll_add_comments.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.ll_add_comments.addView(textView);
                    }
                });

            } else {
                // Plain line, "author: text", with only the author name clickable; the text is
                // appended only when it is non-empty.
                final TextView textView = new TextView(context);
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#070707"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 0, 0, 0);
                textView.setLayoutParams(lp);
                textView.setLineSpacing(12, 1);

                SpannableString spanstr = new SpannableString(nickName);
                spanstr.setSpan(new ShuoMClickableSpan(nickName, context, weedCircleCommentModel.getCreateMan() + "", activity), 0, spanstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanstr);
                textView.append(": ");
                textView.setBackgroundResource(R.drawable.bg_circle_comment_selector);
                if (!MTextUtils.isEmpty(subject)) {
                    textView.append(subject);
                }
                textView.setMovementMethod(LinkMovementClickMethod.getInstance());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.ll_comment.getVisibility() == View.VISIBLE) {
                            hideKeyboard(activity.ll_comment.getWindowToken());
                            return;
                        }
                        if (MApplication.getUsermodel().getId().equals(weedCircleCommentModel.getCreateMan() + "")) {
                            Alert.ShowInfo(context, "抱歉，你不能回复自己");
                            return;
                        }
                        setReplayOther(model, position, holder, weedCircleCommentModel);
                    }
                });
                final int k = comlistS;
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // In this branch the popup also opens for a signed-in user id that parses
                        // to 94. That parse throws NumberFormatException on a non-numeric id.
                        if (MApplication.getUsermodel().getId().equals(weedCircleCommentModel.getCreateMan() + "") || Integer.parseInt(MApplication.getUsermodel().getId())==94) {
                            delePingLun(textView, holder, position, k);
                        }
                        return true;
                    }
                });

                holder.ll_add_comments.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.ll_add_comments.addView(textView);
                    }
                });

            }

        }
    }

    /**
     * 删除评论
     */
    protected void delePingLun(final TextView tv, final Holder holder, final int position, final int k) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_clear_circle_dele, null);
        // The popup is 45 dp tall and focusable, so it takes key events such as back while shown.
        final PopupWindow pw_dele = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 45), true);
        TextView pop_tv_copy = (TextView) view.findViewById(R.id.pop_tv_copy);
        TextView pop_tv_dele = (TextView) view.findViewById(R.id.pop_tv_dele);
        pop_tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);// 将文本内容放到系统剪贴板里。
                // Copies the whole line as shown, including the names, not just the comment body.
                cm.setText(tv.getText());
                pw_dele.dismiss();
                Alert.ShowInfo(context, "已复制到粘贴板");

            }
        });
        pop_tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentificationDialog.Builder builder = new IdentificationDialog.Builder(context);
                builder.setTitle("移除确定");
                builder.setMessage("是否要删除本条评论");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {//点击移除
                        // The loading dialog is dismissed in every callback branch below, so it
                        // cannot stay on screen after a response.
                        loadingDialog.show();
                        dialog.dismiss();
                        RequestParams params = HttpManagerS.params();
                        // The post and comment are looked up by position and k when delete is
                        // confirmed. Both must still point to the post and comment the row was
                        // bound to.
                        final List<WeedCircleCommentModel> comments = Weedslist.get(position).getCommentList();
                        params.addBodyParameter("id", comments.get(k).getId());
                        new HttpManagerS.Builder()
                                .setContext(context)
                                .build()
                                .send(API.URL_CIRCLE.DELE_CLEAR_CIRCLE_PINGLUN(), params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {
                                    @Override
                                    public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> model) {
                                        if (model.isOk() && model != null) {
                                            // The comment is removed locally by index once the
                                            // server confirms; the response body is not used,
                                            // unlike when a comment is added.
                                            comments.remove(k);
                                            loadingDialog.dismiss();
                                            pw_dele.dismiss();
                                            notifyDataSetChanged();
                                        } else {
                                            // On a non-OK response the server's info text is shown
                                            // and the comment stays.
                                            Alert.ShowInfo(context, model.getInfo());
                                            loadingDialog.dismiss();
                                            pw_dele.dismiss();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e, String s) {
                                        super.onFailure(e, s);
                                        loadingDialog.dismiss();
                                        pw_dele.dismiss();
                                        if (ClearCircleAdapter.this.dialog != null) {
                                            ClearCircleAdapter.this.dialog.dismiss();
                                        }
                                    }
                                });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // A background drawable is needed on older Android versions for outside touches and back
        // to dismiss a PopupWindow.
        pw_dele.setBackgroundDrawable(new BitmapDrawable());
        pw_dele.setFocusable(true);
        pw_dele.setOutsideTouchable(true);

        pw_dele.setAnimationStyle(R.style.pop); //设置加载动画

        int[] locations = new int[2];
        tv.getLocationOnScreen(locations);
        int dip2 = DisplayUtil.dip2px(context, 45);
        int realx = locations[0];
        // Puts the popup directly above the long-pressed text, since it is 45 dp tall. For
        // example, text top at 800 px and 45 dp of 135 px at density 3 give y = 665.
        int realy = locations[1] - dip2;
        pw_dele.showAtLocation(tv, Gravity.NO_GRAVITY, realx, realy);
    }


    /**
     * 初始化弹出框
     *
     * @param view
     */
    private void initPop(final Holder holder, final int position, final View view) {
        // A background thread waits 100 ms, then posts the popup building to the UI thread. All
        // view work happens inside the posted runnable, never on the background thread.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(100);
                    holder.tv_support.post(new Runnable() {
                        @Override
                        public void run() {
                            LayoutInflater inflater = LayoutInflater.from(context);
                            view_pop = inflater.inflate(R.layout.pop_clear_circle_reply, null);
                            view_pop.measure(0, 0);// 计算拿到宽高
                            pw_comment = new PopupWindow(view_pop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                            final TextView tv_zan = (TextView) view_pop.findViewById(R.id.pop_tv_zan);
                            // The post is read from the list when the popup opens, not when the
                            // row was bound.
                            final WeedCircleModel model = Weedslist.get(position);
                            // The button label and heart icon show whether the user has already
                            // liked the post, so the same button unlikes or likes.
                            if (model.getIsZan() == 1) { //是否点过赞 展示当前状态
                                tv_zan.setText("取消");
                                Drawable drawable_left = context.getResources().getDrawable(R.drawable.privacy_icon_love_big_selected);
                                // setCompoundDrawables draws only drawables with bounds set, so
                                // setBounds must come first.
                                drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
                                tv_zan.setCompoundDrawables(drawable_left, null, null, null);
                            } else {
                                tv_zan.setText("赞");
                                Drawable drawable_left = context.getResources().getDrawable(R.drawable.privacy_icon_love_big);
                                drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
                                tv_zan.setCompoundDrawables(drawable_left, null, null, null);
                            }
                            List<WeedCirclePicModel> piclist = model.getPicList();
                            // The download entry is hidden when the post has no pictures.
                            if (piclist == null || piclist.size() <= 0) {
                                view_pop.findViewById(R.id.ll_download).setVisibility(View.GONE);
                            }
                            //测量PopupWindow宽高
                            int widht = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            // Measuring with UNSPECIFIED specs gives the popup's natural size,
                            // which the placement below needs before it is shown.
                            view_pop.measure(widht, height);
                            //popupWindow 的宽高 分别为popupView的Measure的宽高
                            int pop_wr = view_pop.getMeasuredWidth();
                            int pop_wr_h = view_pop.getMeasuredHeight();

                            int width = view.getWidth();
                            int height1 = view.getHeight();
                            //view 在屏幕中位置
                            int[] locations = new int[2];
                            view.getLocationOnScreen(locations);
                            // x puts the popup's right edge the anchor's width plus 10 dp from the
                            // screen's right edge. For example, a 1080 px screen, a 400 px popup,
                            // a 60 px anchor and 10 dp of 30 px give x = 590.
                            int realx = SystemUtils.GetScreenWidth(context) - pop_wr - width - DisplayUtil.dip2px(context, 10);
                            // y centres the popup on the anchor vertically. An anchor top of 1000,
                            // a popup height of 120 and an anchor height of 40 give y = 960.
                            int realy = locations[1] - ((pop_wr_h - height1) / 2);
                            //点赞
                            view_pop.findViewById(R.id.pop_tv_zan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View views) {
                                    RequestParams params = HttpManagerS.params();
                                    // The JSON is built by string concatenation with the id
                                    // unquoted; for example, id "12" gives {"WeedCircleId":12}.
                                    params.addBodyParameter("strJson", "{\"WeedCircleId\":" + model.getId() + "}");
                                    model.getNickName();
                                    // The request chosen depends on the like state read when the
                                    // popup opened: unlike when isZan is 1, otherwise like.
                                    if (model.getIsZan() == 1) {
                                        new HttpManagerS.Builder()
                                                .setContext(context)
                                                .build()
                                                .send(API.URL_CIRCLE.CIRCLE_REMOVE_ZAN(), params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {
                                                    @Override
                                                    public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> netBean) {
                                                        if (netBean.isOk() && netBean != null) {
                                                            // The flag is set on the post held by this popup;
                                                            // replacePost then puts the server's copy in the
                                                            // list, and that copy is what the next bind shows.
                                                            model.setIsZan(0);
                                                            WeedCircleModel request = netBean.getData();
                                                            replacePost(request);
                                                            notifyDataSetChanged();
                                                            pw_comment.dismiss();
                                                            tv_zan.setText("赞");
                                                        } else {
                                                            Alert.ShowInfo(context, netBean.getInfo());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Exception e, String s) {
                                                        super.onFailure(e, s);
                                                    }
                                                });
                                    } else {
                                        new HttpManagerS.Builder()
                                                .setContext(context)
                                                .build()
                                                .send(API.URL_CIRCLE.CIRCLE_ADD_ZAN(), params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {
                                                    @Override
                                                    public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> netBean) {
                                                        if (netBean.isOk() && netBean != null) {
                                                            model.setIsZan(1);
                                                            WeedCircleModel request = netBean.getData();
                                                            replacePost(request);
                                                            //显示
                                                            holder.ll_add_mainzan.setVisibility(View.VISIBLE);
                                                            notifyDataSetChanged();
                                                            tv_zan.setText("取消");
                                                            pw_comment.dismiss();
                                                        } else {
                                                            Alert.ShowInfo(context, netBean.getInfo());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Exception e, String s) {
                                                        super.onFailure(e, s);

                                                    }
                                                });

                                    }
                                }
                            });
                            //评论
                            view_pop.findViewById(R.id.pop_tv_comment).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pw_comment.dismiss();
                                    // A null target makes this a comment on the post itself, not a
                                    // reply.
                                    setReplayOther(model, position, holder, null);
                                }
                            });

                            //下载
                            view_pop.findViewById(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pw_comment.dismiss();
                                    // Downloads only the thumbnails shown in this row's grid.
                                    downLoadPicture(holder.ll_add_pics);


                                }
                            });
                            pw_comment.setBackgroundDrawable(new BitmapDrawable());
                            pw_comment.setFocusable(true);
                            pw_comment.setOutsideTouchable(true);
                            pw_comment.setAnimationStyle(R.style.pop); //设置加载动画
                            pw_comment.showAtLocation(view, Gravity.NO_GRAVITY, realx, realy);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * Collects every thumbnail view in a row's grid. Those neither saved nor already downloading
     * are started, queued and recorded in downLoadMap. When none are new, a confirmation dialog
     * offers to queue again every picture not already downloading, saved ones included.
     */
    private void downLoadPicture(LinearLayout ll_add_pics) {
        final List<String> newlist = new ArrayList<>();
        // Keyed by URL in grid order, so a URL that appears twice is queued once and maps to its
        // last view.
        final LinkedHashMap<String, ImageDownloadView> ItemImags = new LinkedHashMap<>();
        for (int listrow = 0; listrow < ll_add_pics.getChildCount(); listrow++) {
            View childAt = ll_add_pics.getChildAt(listrow);
            if (childAt instanceof LinearLayout) {
                LinearLayout chlidnearlayout = (LinearLayout) childAt;
                for (int chlidlayout = 0; chlidlayout < chlidnearlayout.getChildCount(); chlidlayout++) {
                    View child = chlidnearlayout.getChildAt(chlidlayout);
                    if (child instanceof ImageDownloadView) {
                        ImageDownloadView idv = (ImageDownloadView) child;
                        final String url = idv.getUrl();
                        ItemImags.put(url, idv);
                        // Skipping URLs already in downLoadMap stops the same picture from being
                        // queued twice while its first download runs.
                        if (!idv.isLocal()&&!downLoadMap.containsKey(url)) {
                            idv.start();
                            newlist.add(url);
                            downLoadMap.put(url,idv);
                        }
                    }
                }
            }
        }
        // An empty list means every picture is saved or already downloading, so the user must
        // confirm before they are saved again.
        if (newlist.size() <= 0) {
            AlertDialogUtil.confirmDialog(context, "提示", "该组图片已保存，确定再次保存？", new AlertDialogUtil.onAlertDialogListener() {
                @Override
                public void onSure() {
                    List<String> strings=new ArrayList<>();
                    for (Map.Entry<String, ImageDownloadView> next : ItemImags.entrySet()) {
                        String key = next.getKey();
                        ImageDownloadView value = next.getValue();
                        if (!downLoadMap.containsKey(key)) {
                            value.start();
                            strings.add(key);
                            downLoadMap.put(key,value);
                        }
                    }
                    bitmapDownLoadUtils.addDownLoad(strings);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            bitmapDownLoadUtils.addDownLoad(newlist);
        }
        // Replaces the singleton's listener on each call. The listener reads the shared
        // downLoadMap, so progress for URLs queued by earlier calls still reaches their views.
        bitmapDownLoadUtils.setOnBitmapDownloadListener(new BitmapDownLoadUtils.OnBitmapDownloadListener() {
            @Override
            public void onFinish(String url) {
                L.i("onFinish:" + url);
                // A URL missing from the map, for example one already finished, is ignored.
                ImageDownloadView imageDownLoad = downLoadMap.get(url);
                if (imageDownLoad != null) {
                    imageDownLoad.stop();
                    imageDownLoad.setLocal(true);
                    imageDownLoad.setProgress(0f);
                    // Removing the entry lets a later request for the same URL be queued again.
                    downLoadMap.remove(url);
                }

            }

            @Override
            public void onStart(String url) {
                L.i("onStart:" + url);
            }

            @Override
            public void onChange(String url, float count) {
                L.i("onChange:" + count);
                // Forwards the progress count to the view now mapped to this URL.
                ImageDownloadView imageDownLoad = downLoadMap.get(url);
                if (imageDownLoad != null) {
                    imageDownLoad.setProgress(count);
                }
            }
        });
    }

    /**
     * 回复他人
     *
     * @param model
     * @param position
     * @param holder
     * @param weedCircleCommentModel
     */
    private void setReplayOther(final WeedCircleModel model, final int position, final Holder holder, final WeedCircleCommentModel weedCircleCommentModel) {
        // A background thread waits 10 ms, then posts the input setup to the UI thread through
        // tv_name's queue.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    holder.tv_name.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.ll_comment.setVisibility(View.VISIBLE);
                            activity.et_comment.setHint("回复");
                            activity.ll_comment.clearFocus();
                            activity.et_comment.setFocusable(true);
                            activity.et_comment.setFocusableInTouchMode(true);
                            activity.et_comment.requestFocus();
                            activity.et_comment.setModel(model);
                            // The post is bound to et_comment, and the text it keeps for that post
                            // is put back into the field.
                            activity.et_comment.setText(activity.et_comment.getComment());

                            // Replies to a comment name its author in the hint; otherwise the hint
                            // is plain "回复".
                            if (weedCircleCommentModel != null) {
                                if (!MTextUtils.isEmpty(weedCircleCommentModel.getNickName()))
                                    activity.et_comment.setHint("回复" + weedCircleCommentModel.getNickName());
                            }
                            InputMethodManager inputMgr = (InputMethodManager) activity.et_comment.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
                            // Toggles the soft keyboard so it opens over the focused input.
                            inputMgr.toggleSoftInput(0, 2);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        // The send button's listener is replaced on each call, so Send always targets the post and
        // comment chosen most recently.
        activity.btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String comment = activity.et_comment.getText().toString();
                // Nothing is sent, with no message, when the post id, the typed text or the user
                // id is null or empty.
                if (hasNullVar(model.getId(), comment, MApplication.getUsermodel().getId())) return;

                if (weedCircleCommentModel != null) {
                    // A reply takes its target's id and nickname from the comment being answered;
                    // the sender's nickname and user id come from the signed-in user.
                    httpPostComment(model.getId(), comment, weedCircleCommentModel.getCreateMan() + "", weedCircleCommentModel.getNickName(), MApplication.getUsermodel().getNickName(), MApplication.getUsermodel().getUserId(), position, holder);
                } else {
                    httpPostComment(model.getId(), comment, null, null, MApplication.getUsermodel().getNickName(), MApplication.getUsermodel().getUserId(), position, holder);
                }
            }

        });
    }

    /**
     * Returns true when any argument is null or exactly empty. ("12", "", "5") gives true at index
     * 1. Whitespace-only strings count as present.
     */
    private boolean hasNullVar(String... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null || args[i].equals("")) return true;
        }
        return false;
    }

    protected void imageBrowerHead(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        // The SHOWINDEX extra set to "NOTSHOW" is the only difference from imageBrower; it tells
        // the pager whether to show the position.
        intent.putExtra("SHOWINDEX", "NOTSHOW"); //图片浏览器控制是否显示位置
        context.startActivity(intent);
    }

    /**
     * Starts ImagePagerActivity with the URL list under "image_urls" and the starting index under
     * "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * 前往某个userId的除草圈列表
     *
     * @param model
     */
    private void goClearcleHome(WeedCircleModel model) {
        Intent intent;
        intent = new Intent(context, ClearCircleActivity.class);
        // The "userId" extra set here is read back by the name-tap handler in getView on the
        // screen this opens.
        intent.putExtra("type", "MY");
        intent.putExtra("userId", model.getCreateMan() + "");
        intent.putExtra("userName", model.getNickName());
        context.startActivity(intent);
    }

    /**
     * 隐藏输入键盘
     *
     * @param windowToken
     */
    private void hideKeyboard(IBinder windowToken) {
        // With a null token nothing happens, so the input row stays visible with its text.
        if (windowToken != null) {
            InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            activity.ll_comment.setVisibility(View.GONE);
            activity.et_comment.setText("");
            // After clearing the field, sPDelete is called on et_comment.
            activity.et_comment.sPDelete();
        }
    }


    ////////////内部类
    class Holder {
        /**
         * getView finds these views once, when a row is inflated, and reads them back from the
         * row's tag when the row is reused.
         */
        TextView tv_addzan;
        TextView tv_dele;
        ImageView iv_img = null;
        LinearLayout ll_content = null;
        TextView tv_name = null;
        TextView tv_zan = null;
        TextView tv_content = null;
        LinearLayout ll_add_pics = null;
        TextView tv_time = null;
        TextView tv_support = null;
        LinearLayout ll_add_comments = null;

        LinearLayout ll_add_mainzan = null;    //显示赞列表
        LinearLayout ll_add_zan = null;
    }
}
