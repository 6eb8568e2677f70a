/*
 * Loads one circle post and shows it in full. onCreate reads a serialized tip model from the
 * intent and asks CircleUtils to fetch the post by its circle id. When OnSussess delivers the
 * CIRCLEMODEL result, initDate draws the author header, a comma-separated line of clickable liker
 * names, one TextView per comment and a grid of thumbnails with three per row that open
 * ImagePagerActivity. Tapping another user's comment opens the reply bar and rebinds the send
 * button. Long-pressing a comment can open a copy/delete popup. After adding or deleting a
 * comment, the code updates the shared weedcirclemodel field and calls initDate again to redraw
 * every section.
 */
package com.quavoro.qyngcom;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.WeedCircleCommentModel;
import com.quavoro.qyngcom.bean.WeedCircleModel;
import com.quavoro.qyngcom.bean.WeedCirclePicModel;
import com.quavoro.qyngcom.bean.WeedCircleTipModel;
import com.quavoro.qyngcom.bean.WeedCircleZanModel;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.tyTest.OnLoadingDialog;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.friends.ShuoMClickableSpan;
import com.quavoro.qyngcom.utils.CircleUtils;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends ToolBarActivity implements CircleUtils.CircleListener {

    /**
     * Static handle to the live activity, used as the Context for clickable spans, the loading
     * dialog, CircleUtils and the delete request's HTTP builder.
     */
    static CircleDetailActivity me;
    ImageView img_head;
    TextView tv_name, tv_content, tv_time, tv_addzan;
    LinearLayout ll_add_pics, ll_add_comments, ll_add_mainzan;
    CircleUtils circleUtils;
    /**
     * Tip model passed in by the launching screen; only its circle id is read, to request the full
     * post.
     */
    WeedCircleTipModel WeedCircleTipModel;
    /**
     * Post currently on screen, set by OnSussess and by a successful comment post. The delete flow
     * indexes its comment list by the rendered row's position, so it must be the same list
     * initDate last drew from.
     */
    WeedCircleModel weedcirclemodel;
    EditText et_comment;
    RelativeLayout ll_comment;
    TextView btn_send;
    private OnLoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        me = this;
        circleUtils=new CircleUtils(me);
        circleUtils.setCircleListener(this);
        // The launching intent must carry the tip model under the key "modle". The fetch started
        // on the next line completes later, through OnSussess.
        WeedCircleTipModel= (WeedCircleTipModel) getIntent().getSerializableExtra("modle");
        circleUtils.getCircleModel(""+WeedCircleTipModel.getCircleId());
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points at this instance, so a newer detail
        // screen that replaced it is not wiped.
        if (me == this) {
            me = null;
        }
    }
    private void initView() {
        // The loading dialog is shown while a comment delete request is in flight.
        loadingDialog =new OnLoadingDialog(me);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_addzan = (TextView) findViewById(R.id.tv_addzan);
        ll_add_mainzan = (LinearLayout) findViewById(R.id.ll_add_mainzan);
        ll_add_comments = (LinearLayout) findViewById(R.id.ll_add_comments);
        ll_add_pics = (LinearLayout) findViewById(R.id.ll_add_pics);
        ll_comment = (RelativeLayout) findViewById(R.id.ll_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        btn_send = (TextView) findViewById(R.id.btn_send);
        // This listener does nothing. Sending only works after setReplayOther installs its own
        // listener on the button.
        btn_send.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }
        );
    }
    /**
     * Redraws every section from the model. It runs on first load and after each comment add or
     * delete, so each section resets its old views or text before adding new ones.
     */
    private void initDate(WeedCircleModel model) {
        String nickName = model.getNickName();
        String headPic = model.getHeadPic();
        String CreateTime = model.getCreateTime();
        String MtContent = model.getMtContent();
        List<WeedCirclePicModel> picList = model.getPicList();
        // Logs the picture count, or 0 when the list is null.
        Out.d("pic : "+(null == picList ? 0 : picList.size()));
        tv_name.setText(nickName);
        tv_time.setText(MyTimeUtils.getTime7(CreateTime));
        tv_content.setText(MtContent);
        LoadImgUtils.loadImg(img_head, headPic);
        List<WeedCircleZanModel> zanList = model.getZanList();
        // With no likers the whole like row is hidden. Otherwise the text is reset first, so
        // repeated redraws don't keep appending names.
        if (null == zanList || zanList.size() <= 0) {
            ll_add_mainzan.setVisibility(View.GONE);
        } else {
            tv_addzan.setText("");
            for (int i = 0; i < zanList.size(); i++) {
                // Each liker's nickname becomes a clickable span carrying that liker's createMan
                // id. Commas go between names only, so likers A, B and C give "A,B,C" with no
                // trailing comma.
                SpannableString ss = new SpannableString(zanList.get(i).getNickName());
                ss.setSpan(new ShuoMClickableSpan(zanList.get(i).getNickName(), this, "" + zanList.get(i).getCreateMan(), me), 0, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_addzan.append(ss);
                if (i != zanList.size() - 1) {
                    tv_addzan.append(",");
                }
                // Without LinkMovementMethod the ClickableSpans would be drawn but taps on them
                // would not reach the spans.
                tv_addzan.setMovementMethod(LinkMovementMethod.getInstance());
            }


            ll_add_mainzan.setVisibility(View.VISIBLE);
        }
        List<WeedCircleCommentModel> commentList = model.getCommentList();
        if (null == commentList || commentList.size() <= 0) {
            // Old rows are removed before hiding, so deleting the last comment leaves no stale row
            // behind.
            ll_add_comments.removeAllViews();
            ll_add_comments.setVisibility(View.GONE);
        } else {
            ll_add_comments.setVisibility(View.VISIBLE);
            setCommentList(model);
        }

        // The grid is emptied in both branches, so each redraw rebuilds it from scratch.
        if (null == picList || picList.size() <=0) {
            ll_add_pics.removeAllViews();
        } else {
            ll_add_pics.removeAllViews();
            // Cell width is the screen width minus 7.5 units of the dp dimension, split three
            // ways. If that dimension resolves to 3.0 px on a 1080 px screen: 7.5 × 3.0 = 22.5,
            // cast to 22, giving (1080 − 22) / 3 = 352 px per cell.
            float density = getResources().getDimension(R.dimen.dp);
            int itemWidth = (getResources().getDisplayMetrics().widthPixels
                    - (int) (density * 7.5f)) / 3;
            int rowCount = getrow(picList);
            // The list is reversed, so the model's last picture is shown first. The reversed list
            // is also passed to each cell, so the index a cell hands to the viewer points at that
            // same picture.
            final List<WeedCirclePicModel> picList1 = new ArrayList<>();
            for (int i = picList.size() - 1; i >= 0; i--) {
                picList1.add(picList.get(i));
            }
            for (int i = 0; i < rowCount; i++) {
                LinearLayout ll = greatLinearLayout();
                for (int k = 0; k < 3; k++) {
                    // The last row may be partial. With 5 pictures there are 2 rows, and the
                    // second row adds indices 3 and 4, then stops when k reaches index 5.
                    if (picList1.size() - 1 < i * 3 + k) {
                        break; //图片已全部添加
                    }
                    // i * 3 + k is the picture's position in the reversed list; it becomes the
                    // viewer's starting page.
                    ll.addView(greatAddItem(itemWidth, picList1.get(i * 3 + k).getThumbnailImgPic(), i * 3 + k, picList1));
                }
                ll_add_pics.addView(ll);
            }


        }
    }


    /**
     * 得到应该分多少行显示，每行3张
     */
    private int getrow(List<WeedCirclePicModel> imagePathList) {
        // Ceiling division by 3. For example, 7 pictures gives quotient 2 with remainder 1, so 3
        // rows; 6 gives 2 rows; 0 gives 0 rows.
        int listsize = imagePathList.size();
        int shang = listsize / 3;
        int yushu = listsize % 3;
        if (yushu >= 1) {
            shang = shang + 1;
        }
        return shang;
    }

    /**
     * 创建LinearLayout
     */
    private LinearLayout greatLinearLayout() {
        // One wrap-content row of the picture grid, with 5 px margins on each side given in raw
        // pixels.
        LinearLayout linearParames = new LinearLayout(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(5, 5, 5, 5);
        linearParames.setLayoutParams(linearParams);
        return linearParames;
    }

    /**
     * Opens the full-screen pager with every full-size URL and the index to start on. The extra
     * keys must match what ImagePagerActivity reads.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    private ImageView greatAddItem(int itemWidth, String path, final int k,
                                   final List<WeedCirclePicModel> picList) {
        // Square cell of itemWidth by itemWidth with an 8 px right gap. FIT_XY stretches the
        // thumbnail to fill the square, and the placeholder background shows until the load
        // finishes.
        final ImageView itemImage = new ImageView(this);
        LinearLayout.LayoutParams layoutParamesItem = new LinearLayout.LayoutParams(
                itemWidth, itemWidth);
        layoutParamesItem.setMargins(0, 0, 8, 0);
        itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
        itemImage.setLayoutParams(layoutParamesItem);
        itemImage.setBackgroundResource(R.drawable.default_clearpart);
        itemImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The cell displays the thumbnail path, but a click builds the list of full-size
                // getImgPic URLs. It is built at click time from the same reversed list used for
                // layout.
                ArrayList<String> urls = new ArrayList<>();  //查看大图使用
                for (int i = 0; i <picList.size() ; i++) {
                    urls.add(picList.get(i).getImgPic());
                }
                imageBrower(k, urls);
            }
        });           //这里是多图片信息的添加
        LoadImgUtils.loadImg(itemImage, path);
        return itemImage;
    }
    /*添加评论*/
    private void setCommentList(final WeedCircleModel model) {
        // Both the clear and the row adds below are posted to the same view's queue. Queue order
        // ensures the old rows are removed before the new ones are added, even though the new
        // TextViews are built immediately.
        ll_add_comments.post(new Runnable() {
            @Override
            public void run() {
                ll_add_comments.removeAllViews();
            }
        });

        List<WeedCircleCommentModel> commentList = model
                .getCommentList();
        for (int i = 0; i < commentList.size(); i++) {
            final TextView tv;
            final WeedCircleCommentModel weedCircleCommentModel = commentList.get(i);
            // Comments whose trimmed nickname is empty produce no row at all.
            final String nickName = commentList.get(i).getNickName().trim();//评论人
            final String replyNickName = commentList.get(i).getReplyNickName();//回复人,为空时没有回复人
            String mtContent = commentList.get(i).getMtContent();
            // k is the index in the full comment list, not the row count, so skipped comments
            // don't shift it. The delete flow relies on this to find the same comment in
            // weedcirclemodel.
            final int k = i;
            if (MTextUtils.notEmpty(nickName)) {
                // The reply layout is used only when the reply name is non-empty and not the
                // literal text "null"; otherwise the comment is drawn as a plain comment.
                if (!MTextUtils.isEmpty(replyNickName) && !"null".equals(replyNickName)) {
                    tv = new TextView(this);
                    tv.setTextSize(13);
                    tv.setTextColor(Color.parseColor("#070707"));
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp1.setMargins(20, 0, 0, 0);
                    tv.setLayoutParams(lp1);
                    tv.setLineSpacing(12, 1);
                    SpannableString ss = new SpannableString(nickName);
                    SpannableString ss1 = new SpannableString(replyNickName);
                    // Two spans: the commenter links to createMan and the replied-to name links to
                    // getReplyUserId. Ann replying "hi" to Bo renders as "Ann回复Bo:hi".
                    ss.setSpan(new ShuoMClickableSpan(nickName, this, "" + weedCircleCommentModel.getCreateMan(), me), 0, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss1.setSpan(new ShuoMClickableSpan(replyNickName, this, "" +
                                    weedCircleCommentModel.getReplyUserId(), me), 0, ss1.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(ss);
                    tv.append("回复");
                    tv.append(ss1);
                    tv.append(":");
                    tv.append(mtContent);
                    tv.setBackgroundResource(R.drawable.bg_circle_comment_selector);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // Same object as weedCircleCommentModel, captured again for the reply call
                    // below.
                    final WeedCircleCommentModel finalCommentModel = commentList.get(i);
                    tv.setOnLongClickListener(new View.OnLongClickListener() {   //删除评论
                        @Override
                        public boolean onLongClick(View v) {
                            // Here only the comment's author gets the copy/delete popup. Ids are
                            // compared as strings because createMan is numeric.
                            if (MApplication.getUsermodel().getId().equals("" + weedCircleCommentModel.getCreateMan())) {
                                delePingLun(tv, k);
                                return true;
                            }
                            // Otherwise the long press is left unconsumed, so the row's click
                            // listener can still run when the finger lifts.
                            return false;
                        }
                    });
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the reply bar is already open, a tap only closes it and discards
                            // the draft; a second tap is needed to start a new reply.
                            if (ll_comment.getVisibility() == View.VISIBLE) {
                                hideKeyboard(ll_comment.getWindowToken());
                            } else {
                                // Tapping one's own comment shows a notice instead of opening a
                                // reply.
                                if (MApplication.getUsermodel().getId().equals("" + weedCircleCommentModel.getCreateMan())) {
                                    Alert.ShowInfo(CircleDetailActivity.this, "抱歉，你不能回复自己");
                                } else {
                                    setReplayOther(model, finalCommentModel);
                                }
                            }
                        }
                    });
                    // Queued after the clear posted at the top of this method, so the row appears
                    // in the freshly emptied list.
                    ll_add_comments.post(new Runnable() {
                        @Override
                        public void run() {
                            ll_add_comments.addView(tv);
                        }
                    });

                } else { //没有回复人的评论
                    // Plain comment rendered as "Name:content". When the content is empty, only
                    // "Name:" is shown.
                    tv = new TextView(this);
                    tv.setTextSize(13);
                    tv.setTextColor(Color.parseColor("#070707"));
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp1.setMargins(20, 0, 0, 0);
                    tv.setLayoutParams(lp1);
                    tv.setLineSpacing(12, 1);
                    SpannableString ss;
                    ss = new SpannableString(nickName);
                    ss.setSpan(new ShuoMClickableSpan(nickName, this, "" + weedCircleCommentModel.getCreateMan(), me), 0, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv.setText(ss);
                    tv.append(":");
                    tv.setBackgroundResource(R.drawable.bg_circle_comment_selector);
                    if (!MTextUtils.isEmpty(mtContent)) {
                        tv.append(mtContent);
                    }
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ll_comment.getVisibility() == View.VISIBLE) {
                                hideKeyboard(ll_comment.getWindowToken());
                            } else {
                                if (MApplication.getUsermodel().getId().equals("" + weedCircleCommentModel.getCreateMan())) {
                                    Alert.ShowInfo(CircleDetailActivity.this, "抱歉，你不能回复自己");
                                } else {
                                    setReplayOther(model, weedCircleCommentModel);
                                }
                            }
                        }
                    });
                    tv.setOnLongClickListener(new View.OnLongClickListener() {   //删除评论

                        @Override
                        public boolean onLongClick(View view) {
                            // Besides the author, a user whose id parses to 94 can also open the
                            // popup. Integer.parseInt runs only when the first test fails, and
                            // throws if the current user id is not numeric.
                            if (MApplication.getUsermodel().getId().equals("" + weedCircleCommentModel.getCreateMan())
                                    || Integer.parseInt(MApplication.getUsermodel().getId()) == 94) {
                                delePingLun(tv, k);
                            } //只有评论人自己或指定用户可以删除
                            // Unlike the reply branch, this listener returns false whether or not
                            // the popup was shown.
                            return false;
                        }
                    });

                    ll_add_comments.post(new Runnable() {
                        @Override
                        public void run() {
                            ll_add_comments.addView(tv);
                        }
                    });
                }
            }
        }
    }

    /**
     * 删除评论
     *
     * @param k 评论在列表中的位置
     */

    protected void delePingLun(final TextView textView, final int k) {
        // Popup 45 dp high with copy and delete actions. Copy puts the row's whole visible text on
        // the clipboard, including the name and reply prefix.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_clear_circle_dele, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dip2px(this, 45), true);
        TextView tv_copy = (TextView) view.findViewById(R.id.pop_tv_copy);
        TextView tv_dele = (TextView) view.findViewById(R.id.pop_tv_dele);
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(textView.getText());
                popupWindow.dismiss();
                Alert.ShowInfo(CircleDetailActivity.this, "已复制到粘贴板");
            }
        });
        tv_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdentificationDialog.Builder builder=new IdentificationDialog.Builder(CircleDetailActivity.this);
                builder.setTitle("移除确定");
                builder.setMessage("是否要删除本条评论");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming shows the loading dialog, closes the confirmation and sends
                        // the comment's id to the delete endpoint.
                        loadingDialog.show();
                        dialog.dismiss();
                        RequestParams params= HttpManagerS.params();
                        // Looks up the id by position k in weedcirclemodel, so that list must
                        // still match the rows on screen when this runs.
                        params.addBodyParameter("id",weedcirclemodel.getCommentList().get(k).getId());

                        new HttpManagerS.Builder().setContext(me).build().send(API.URL_CIRCLE.DELE_CLEAR_CIRCLE_PINGLUN(), params,
                                new RequestCallBack<NetBean<CircleCommonModel, CircleCommonModel>>() {
                                    @Override
                                    public void onSuccess(NetBean<CircleCommonModel, CircleCommonModel> netBean) {
                                        if (netBean.isOk() && netBean != null) {
                                            // On success the comment is removed locally instead of
                                            // refetching the post. The redraw then rebuilds the
                                            // rows, so later indices line up with the shortened
                                            // list.
                                            weedcirclemodel.getCommentList().remove(k);
                                            loadingDialog.dismiss();
                                            popupWindow.dismiss();
                                            initDate(weedcirclemodel);
                                        } else {
                                            Alert.ShowInfo(CircleDetailActivity.this, netBean.getInfo());
                                            loadingDialog.dismiss();
                                            popupWindow.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e, String s) {
                                        // On failure the dialogs close and the comment list is
                                        // left unchanged.
                                        super.onFailure(e, s);
                                        loadingDialog.dismiss();
                                        popupWindow.dismiss();
                                    }
                                });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.pop);// 动画效果
        // 先得到评论所在位置
        int[] h = new int[2];
        textView.getLocationOnScreen(h);
        int i = DisplayUtil.dip2px(this, 45);
        popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, h[0], h[1] - i);
    }

    /**
     * Does two things: opens and focuses the reply bar on the UI thread, and rebinds the send
     * button to this post and comment. The next send then replies to whichever comment was tapped
     * last.
     */
    private void setReplayOther(final WeedCircleModel model, final WeedCircleCommentModel weedCircleCommentModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After a 10 ms sleep on a background thread, the UI changes are posted back
                    // through tv_name; any attached view's post reaches the main thread.
                    Thread.sleep(10);
                    tv_name.post(new Runnable() {  //在主线程操作ui
                        @Override
                        public void run() {
                            ll_comment.setVisibility(View.VISIBLE);
                            // The hint starts as "回复" and gains the commenter's nickname when one
                            // is present.
                            et_comment.setHint("回复");
                            ll_comment.clearFocus();
                            et_comment.setFocusable(true);
                            et_comment.setFocusableInTouchMode(true);
                            et_comment.requestFocus();
                            if(null!=weedCircleCommentModel && !MTextUtils.isEmpty(weedCircleCommentModel.getNickName())){
                                et_comment.setHint("回复"+weedCircleCommentModel.getNickName());
                            }
                            InputMethodManager inputManager =
                                    (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput flips the keyboard state, so it shows the keyboard
                            // when it is hidden.
                            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Each call replaces the previous listener, so the latest tapped comment is the reply
        // target.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendContent = et_comment.getText().toString();
                // Nothing is sent if the post id, the text or the user id is null or "". A null
                // comment model sends a top-level comment with no reply target.
                if (!hasNullVar(model.getId(), sendContent, MApplication.getUsermodel().getId())) {
                    if (weedCircleCommentModel!=null){
                        httpPostComment(model.getId(), sendContent, "" +weedCircleCommentModel.getCreateMan(),weedCircleCommentModel.getNickName()
                                , MApplication.getUsermodel().getNickName(), MApplication.getUsermodel().getUserId());
                    }else {
                        httpPostComment(model.getId(), sendContent, null,null
                                , MApplication.getUsermodel().getNickName(), MApplication.getUsermodel().getUserId());
                    }

                }

            }
        });
    }
    /**
     * Builds the new comment and sends it both as form fields from
     * HttpManagerS.params(commentModel) and as JSON under "strJson". On success the server's
     * returned post replaces weedcirclemodel and the screen is redrawn from it.
     */
    protected void httpPostComment(String modelId,String comment,String createManId,String replayName,String nickName,String userId) {
        WeedCircleCommentModel commentModel=new WeedCircleCommentModel();
        // modelId must be numeric, or parseInt throws before any request is made.
        commentModel.setWeedCircleId(Integer.parseInt(modelId));
        commentModel.setMtContent(comment);
        // Reply fields are filled only when a reply name is given; createManId must then also
        // parse as an int.
        if (replayName!=null) {
            commentModel.setReplyUserId(Integer.parseInt(createManId));
            commentModel.setReplyNickName(replayName);
        }
        commentModel.setNickName(nickName);
        // The sender's user id is stored as both the comment id and createMan.
        commentModel.setId(userId);
        commentModel.setCreateMan(Integer.parseInt(userId));
        RequestParams params = HttpManagerS.params(commentModel);
        params.addBodyParameter("strJson",GsonUtils.toJSON(commentModel));
        new HttpManagerS.Builder().setContext(this).build().send(API.FIND_CLEAR_CIRCLE_AddCOMMENT(), params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {
            @Override
            public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> netBean) {
                if (netBean.isOk() && netBean != null) {
                    // Collapses the reply bar before the redraw. The keyboard is hidden on every
                    // onSuccess, which also clears the typed text.
                    setComment(false);
                    weedcirclemodel = netBean.getData();
                    initDate(weedcirclemodel);
                }
                hideKeyboard(ll_comment.getWindowToken());
            }
        });
    }

    /**
     * true shows the reply bar; false removes it from layout.
     */
    public void setComment(boolean satus) {
        if (satus) {
            ll_comment.setVisibility(View.VISIBLE);
        } else {
            ll_comment.setVisibility(View.GONE);
        }
    }
    /**
     * Returns true if any argument is null or exactly "". Whitespace-only text counts as content,
     * and a call with no arguments returns false.
     */
    private boolean hasNullVar(String... var) {
        for (int i = 0; i < var.length; i++) {
            if (null == var[i] || var[i].equals("")) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on finger down, so each gesture is tested once, before it reaches the child
        // views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            // A touch outside the reply bar hides the keyboard, the bar and the draft.
            if (isShouldHideKeyboard(ll_comment, ev)) {
                hideKeyboard(ll_comment.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Views that are neither LinearLayouts nor RelativeLayouts never ask for the keyboard to be hidden.
        if (v != null && (v instanceof LinearLayout || v instanceof RelativeLayout)) {
            // The bar's rectangle comes from its position in the window and its size, and is
            // compared with the touch's x and raw y. For a bar at top 1700 with size 1080 × 120, a
            // touch at raw y 1750 lies inside, so the keyboard stays. The edges are strict, so a
            // touch exactly on a border counts as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }
    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // With a null token nothing happens, including leaving the bar and the draft untouched.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            // Hiding always collapses the bar and discards whatever was typed.
            ll_comment.setVisibility(View.GONE);
            et_comment.setText("");
        }
    }

    @Override
    public void OnSussess(CircleUtils.Type type, Object data) {
        // Only the CIRCLEMODEL result is handled; other result types are ignored.
        switch (type) {
            case CIRCLEMODEL:
                weedcirclemodel=(WeedCircleModel)data;
                initDate(weedcirclemodel);
                break;
        }
    }

    /**
     * Load errors are ignored, so a failed fetch leaves the views as initView bound them, with no
     * data.
     */
    @Override
    public void OnError(CircleUtils.Type type, String message) {

    }

    /**
     * Failures are also ignored, without any message to the user.
     */
    @Override
    public void OnFila(CircleUtils.Type type, String info) {

    }

}
