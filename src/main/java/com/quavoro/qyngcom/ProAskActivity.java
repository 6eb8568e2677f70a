/*
 * Shows one question with its author, time, text, address, up to three thumbnails and its collect,
 * like and reply counts, and shows a single list below that switches between the comment, like and
 * collect lists. The question comes from the intent extras or, if no model is there, is fetched by
 * ID through AskUtils. setData then fills the views and starts the comment, like and collect
 * requests, whose results come back through Onsucces or OnFail. The flags collectclick and
 * supportclick, and the disabled send controls, block repeat requests until a callback arrives.
 * After setData and after each success, setBackResult stores the current model as the activity
 * result so the caller can refresh the entry at INDEX.
 */
package com.quavoro.qyngcom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavoro.jsbridge.utils.L;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.adapter.CommentAdapter;
import com.quavoro.qyngcom.adapter.ProAskAdapter;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.ProQuestionPicsModel;
import com.quavoro.qyngcom.bean.ProQuestionReplyModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.EmptyView;
import com.quavoro.qyngcom.ui.MyScrollView;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AskUtils;
import com.quavoro.qyngcom.utils.CommUtils;
import com.quavoro.qyngcom.utils.HeadPicUtils;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as listener for every tapped view and for scroll changes, AskUtils request results, reply
 * taps from CommentAdapter (via comment(index)) and row taps on the shared list.
 */
public class ProAskActivity extends ToolBarActivity implements View.OnClickListener, MyScrollView.OnScrollListener,
        AskUtils.AskUtilListener, CommentAdapter.replayListener, AdapterView.OnItemClickListener {
    /**
     * This screen's question. getBundleData replaces it from the extras.
     */
    public ProQuestionModel Proquestionmodel = new ProQuestionModel();
    ImageView img_user = null;
    TextView tv_name = null;
    TextView tv_time = null;
    TextView tv_context = null;
    ImageView img_one = null;
    ImageView img_two = null;
    ImageView img_three = null;
    TextView tv_collect = null;
    TextView tv_comment = null;
    TextView tv_support = null;
    ListView list_comment = null;
    TextView tv_adress = null;
    RelativeLayout ll_file;
    Button btn_send;
    EditText et_input;
    TextView tv_authenticate;
    LinearLayout l_top;
    LinearLayout tab_top;
    LinearLayout tab;
    LinearLayout tab_action;
    MyScrollView myScrollView;
    private LinearLayout llSupport;
    private ImageView imgSupport;
    private LinearLayout llComment;
    private ImageView imgComment;
    private LinearLayout llCollect;
    private ImageView imgCollect;
    TextView tv_action_collect = null;
    TextView tv_action_comment = null;
    TextView tv_action_support = null;
    RelativeLayout rl_input;

    /**
     * Set from replylist by comment(index) and cleared to null after a comment or reply succeeds;
     * commitComment sends no reply while it is null.
     */
    ProQuestionReplyModel model;        // 被回复人的model
    ProAskAdapter zanadapter;
    ProAskAdapter collectadapter;
    /**
     * This same instance is handed to CommentAdapter, so callbacks refill it in place with clear
     * and addAll rather than assigning a new list.
     */
    List<ProQuestionReplyModel> replylist = new ArrayList<ProQuestionReplyModel>();
    /**
     * Handed to zanadapter in setData and edited in place by the like callbacks, so the adapter
     * always sees the current contents.
     */
    List<UserModel> zanList = new ArrayList<UserModel>();
    /**
     * Handed to collectadapter in setData and edited in place by the collect callbacks.
     */
    List<UserModel> collectlist = new ArrayList<UserModel>();
    CommentAdapter commentadapter;
    AskUtils askUtils;

    String[] imgurl = null;
    /**
     * Thumbnail URLs appended by getThumbnailPicUrl; setData reads positions 0 to 2 to decide
     * which thumbnail views to show.
     */
    ArrayList<String> imageurl = new ArrayList<String>();
    private ProAskActivity me;
    /**
     * List position passed in under "INDEX"; it is only read back in setBackResult.
     */
    int index;
    String questionId;
    /**
     * "comment" or "replycomment" selects which request commitComment sends; it is reset to ""
     * after a successful send.
     */
    String commenttype;
    String commentcontent;
    /**
     * Height of l_top, re-read on every onScroll call and used as the point where the tab bar
     * docks.
     */
    private int searchLayoutTop;

    /**
     * Order matters here: views must exist before the watcher is attached and before setData
     * writes to them, and askUtils must exist with its listener set before getBundleData, which
     * may call askUtils.getData.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proask2);
        me = this;
        initView();

        // Switches the send button's look between a filled and an empty input.
        et_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing one character gives white text on the send background, and
                // deleting back to empty restores black text.
                if (s.toString().length() > 0) {
                    btn_send.setBackgroundResource(R.drawable.bg_send_selector);
                    btn_send.setTextColor(Color.WHITE);
                } else {
                    btn_send.setBackgroundResource(R.drawable.btn_msg_fasong_selected);
                    btn_send.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ll_file = (RelativeLayout) findViewById(R.id.ll_file);
        // The listener is registered before any request is sent so that Onsucces and OnFail
        // receive every result.
        askUtils = new AskUtils(me);
        askUtils.setAskListener(me);

        getBundleData();
    }

    /**
     * Reads the model, list index and question ID from the extras. With a model present it fills
     * the screen at once; otherwise it resets the model and asks AskUtils to load it by ID, and
     * the data branch of Onsucces calls setData later.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        //获得传递过来的数据
        if (bundle != null) {
            //解析出bundle中的数据
            Proquestionmodel = (ProQuestionModel) bundle.getSerializable(ProQuestionModel.getSerialversionuid());
            index = bundle.getInt("INDEX");
            // questionId is only used when no serialized model was passed.
            questionId = getIntent().getExtras().getString("ID");
        }

        if (Proquestionmodel == null) {
            Proquestionmodel = new ProQuestionModel();
            askUtils.getData(questionId);
        } else {
            setData();
        }
    }

    /**
     * Fills the header views and icons from the model, shows up to three thumbnails, starts the
     * comment, like and collect requests, creates the like and collect adapters and records the
     * result. The comment adapter is created later, in the comment callback.
     */
    private void setData() {
        tv_name.setText(Proquestionmodel.getNickName());
        // Formats the creation time as year-month-day hour:minute.
        tv_time.setText(MyTimeUtils.toString(Proquestionmodel.getCreateTime(), "yyyy-MM-dd HH:mm"));
        tv_context.setText(Proquestionmodel.getDescription());
        tv_adress.setText(Proquestionmodel.getAddress());
        String collectnum = Proquestionmodel.getCollectNum();
        // Counts are kept as strings on the model and shown after a fixed label.
        tv_collect.setText("收藏 " + collectnum);
        String zannum = Proquestionmodel.getZanNum();
        tv_support.setText("点赞 " + zannum);
        String replynum = Proquestionmodel.getReplyNum();
        tv_comment.setText("回复 " + replynum);

        // 个人头像
        HeadPicUtils.getHeadPic(Proquestionmodel.getHeadPic(), img_user, me);
        // 问题图片
        getThumbnailPicUrl(Proquestionmodel.getPicList());
        // Each thumbnail is shown only if its slot exists and is not empty; for two pictures
        // img_one and img_two become visible and img_three keeps its layout visibility. Images
        // load at 60 by 60.
        if (imageurl.size() >= 1 && MTextUtils.notEmpty(imageurl.get(0))) {
            img_one.setVisibility(View.VISIBLE);
            LoadImgUtils.loadImg(img_one, imageurl.get(0), 60, 60);
        }
        if (imageurl.size() >= 2 && MTextUtils.notEmpty(imageurl.get(1))) {
            img_two.setVisibility(View.VISIBLE);
            LoadImgUtils.loadImg(img_two, imageurl.get(1), 60, 60);
        }
        if (imageurl.size() >= 3 && MTextUtils.notEmpty(imageurl.get(2))) {
            img_three.setVisibility(View.VISIBLE);
            LoadImgUtils.loadImg(img_three, imageurl.get(2), 60, 60);
        }
        // 收藏 点赞 图标
        String iscollect_str = "" + Proquestionmodel.getIsCollect();
        if (iscollect_str.equals("null") || iscollect_str.equals("0")) {
            imgCollect.setImageResource(R.drawable.bg_collect_selector);
        } else {
            imgCollect.setImageResource(R.drawable.bg_iscollect_selector);
        }
        // Same rule for the like icon: "null" or "0" means not liked.
        String iszan_str = "" + Proquestionmodel.getIsZan();
        if (iszan_str.equals("null") || iszan_str.equals("0")) {
            imgSupport.setImageResource(R.drawable.bg_support_selector);
        } else {
            imgSupport.setImageResource(R.drawable.bg_issupport_selector);
        }
        // 是否认证
        String usertype = Proquestionmodel.getUserType();
        // An empty user type counts as a plain user, which shows tv_authenticate; any other type
        // hides it.
        if (MTextUtils.isEmpty(usertype)) usertype = "普通用户";
        if (usertype.equals("普通用户")) tv_authenticate.setVisibility(View.VISIBLE);
        else tv_authenticate.setVisibility(View.GONE);

        // 请求评论数据
        askUtils.getCommentData(Proquestionmodel.getId(), "1");
        // 请求赞数据
        askUtils.getZan(Proquestionmodel.getId());
        // 请求收藏数据
        askUtils.getCollect(Proquestionmodel.getId());

        // The adapters wrap the list objects that the like and collect callbacks fill later; those
        // callbacks do not notify, and change() notifies when a tab is selected.
        collectadapter = new ProAskAdapter(me, collectlist);
        zanadapter = new ProAskAdapter(me, zanList);

        // Records a result right away so going back returns the model even if nothing changes.
        setBackResult();
    }

    /**
     * Result code 10 carries the model under the same key used for the input and the original
     * INDEX. It is called again after each success, and each setResult call replaces the previous
     * result, so the caller receives the latest counts and flags.
     */
    private void setBackResult() {
        Intent intent = new Intent();
        intent.putExtra(ProQuestionModel.getSerialversionuid(), Proquestionmodel);
        intent.putExtra("INDEX", index);
        setResult(10, intent);
    }

    // 获取缩略图，追加到 imageurl
    private void getThumbnailPicUrl(List<ProQuestionPicsModel> perlist) {
        if (perlist != null) {
            if (perlist.size() >= 1) imageurl.add(perlist.get(0).getThumbnailPicUrl());
            if (perlist.size() >= 2) imageurl.add(perlist.get(1).getThumbnailPicUrl());
            if (perlist.size() >= 3) imageurl.add(perlist.get(2).getThumbnailPicUrl());
        }
    }

    /**
     * Dispatches on the identity of the tapped view. Collect, comment and like need a logged-in
     * user; without one the user sees a login prompt and the login screen opens.
     */
    public void onClick(View v) {
        String createman = Proquestionmodel.getCreateMan();
        UserModel usermodel = MApplication.getUsermodel();
        if (v == llCollect)        // 收藏
        {
            if (usermodel != null) {
                // The gate stays false until the addCollect or deleteCollect callback, or OnFail,
                // sets it back, so a double tap sends only one request.
                if (collectclick) {
                    collectclick = false;
                    // An isCollect of 0 adds the collect; any other value removes it.
                    if (Proquestionmodel.getIsCollect() == 0) {        // 添加收藏
                        askUtils.AddCollect(Proquestionmodel.getId());
                    } else {    // 取消收藏
                        askUtils.deleteCollect(Proquestionmodel.getId());
                    }
                }

            } else {
                Alert.ShowInfo(this, "请先登录");
                startActivity(new Intent(this, LoginActivity.class));

            }

        } else if (v == llComment)    // 评论
        {
            if (usermodel != null) {
                // Users whose type is the plain-user label may not comment, and nobody may comment
                // on their own question; the creator is compared by user ID.
                if (MApplication.getUsermodel().getUserType().equals("普通用户")) {
                    Alert.ShowInfo(this, "对不起，您没有权限回复");
                } else if (createman.equals(MApplication.getUsermodel().getId())) {
                    Alert.ShowInfo(this, "不能评论自己的咨询");
                } else {
                    // Marks the next send as a top-level comment and opens the input bar.
                    commenttype = "comment";
                    rl_input.setVisibility(View.VISIBLE);
                    et_input.requestFocus();
                    InputMethodManager imm = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard, which opens it when it is hidden.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            } else {
                Alert.ShowInfo(this, "请先登录");
                startActivity(new Intent(this, LoginActivity.class));

            }

        } else if (v == llSupport)        // 点赞
        {
            if (usermodel != null) {        // 登陆了
                // One Support call serves both like and unlike; the success callback decides the
                // direction from IsZan.
                if (supportclick) {
                    supportclick = false;
                    askUtils.Support(Proquestionmodel.getId());
                }

            } else {
                Alert.ShowInfo(this, "请先登录");
                startActivity(new Intent(this, LoginActivity.class));

            }

        } else if (v == img_one)        // 问题图片一
        {
            // Full-size URLs are built in the same order as the thumbnails, so position 0 to 2
            // matches img_one to img_three.
            ArrayList<String> pic_url = getPictureUrl(Proquestionmodel.getPicList());
            imageBrower(0, pic_url);

        } else if (v == img_two)        // 问题图片二
        {
            ArrayList<String> pic_url = getPictureUrl(Proquestionmodel.getPicList());
            imageBrower(1, pic_url);

        } else if (v == img_three)        // 问题图片三
        {
            ArrayList<String> pic_url = getPictureUrl(Proquestionmodel.getPicList());
            imageBrower(2, pic_url);

        } else if (v == btn_send)        // 添加评论
        {
            commitComment();

        } else if (v == tv_name)        // 点击进入个人信息
        {
            CommUtils.goUserInfoActivity(this, Proquestionmodel.getCreateMan());

        } else if (v == img_user)        // 查看头像大图
        {
            ArrayList<String> pic_url = new ArrayList<String>();
            // The URL is added before the empty check, but the viewer only opens when the URL is
            // not empty.
            String headpic = Proquestionmodel.getHeadPic();
            pic_url.add(headpic);
            if (MTextUtils.notEmpty(headpic)) {
                imageBrowerHead(1, pic_url);

            } else {
                Alert.ShowInfo(me, "该用户没有设置头像");
            }

        } else if (v == tv_collect)        // 收藏
        {
            // Tapping a count label switches the shared list to that tab.
            change(1);

        } else if (v == tv_comment)        // 评论
        {
            change(2);

        } else if (v == tv_support)        // 点赞
        {
            change(3);
        }
    }

    /**
     * Creates the empty view only once, because getEmptyView is non-null after the first call. It
     * attaches the view to the list's parent with match-parent layout params, and the ListView
     * then shows it whenever its adapter is empty.
     */
    private void addEmptyView(ListView view) {
        if (view.getEmptyView() == null) {
            EmptyView emptyView = new EmptyView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(params);
            emptyView.setImgPoint(R.drawable.ic_default_no_reply);
            emptyView.setTextPoint(getResources().getString(R.string.comment_empty));
            ((ViewGroup) view.getParent()).addView(emptyView);
            view.setEmptyView(emptyView);
        }
    }

    /**
     * Does nothing until addEmptyView has run, so tab switches before the first comment result
     * leave no hint.
     */
    private void setEmptyImg(int res) {
        EmptyView emptyView = (EmptyView) list_comment.getEmptyView();
        if (emptyView != null) {
            emptyView.setImgPoint(res);
        }
    }

    private void setEmptyText(String str) {
        EmptyView emptyView = (EmptyView) list_comment.getEmptyView();
        if (emptyView != null) {
            emptyView.setTextPoint(str);
        }
    }

    boolean collectclick = true;
    boolean supportclick = true;

    /**
     * Before switching, re-runs onScroll so the tab bar sits correctly. It then highlights the
     * chosen label, sets the matching empty hint and swaps the adapter. The like and collect
     * adapters are notified first because their lists were refilled without notification.
     */
    private void change(int i)        // 切换标签背景和列表内容
    {
        onScroll(myScrollView.getScrollY());
        if (i == 1)        // 收藏列表
        {
            tv_collect.setBackgroundResource(R.drawable.tab_collect_bg_order);
            tv_comment.setBackgroundColor(Color.WHITE);
            tv_support.setBackgroundColor(Color.WHITE);
            setEmptyImg(R.drawable.ic_default_no_data);
            setEmptyText(getResources().getString(R.string.empty_hint));
            if (collectadapter != null) collectadapter.notifyDataSetChanged();
            list_comment.setAdapter(collectadapter);

        } else if (i == 2)        // 评论列表
        {
            tv_comment.setBackgroundResource(R.drawable.tab_collect_bg_order);
            tv_collect.setBackgroundColor(Color.WHITE);
            tv_support.setBackgroundColor(Color.WHITE);
            setEmptyImg(R.drawable.ic_default_no_reply);
            setEmptyText(getResources().getString(R.string.comment_empty));
            // commentadapter is null until the first comment result, so this tab shows no adapter
            // before then.
            list_comment.setAdapter(commentadapter);

        } else if (i == 3)        // 赞列表
        {
            tv_support.setBackgroundResource(R.drawable.tab_collect_bg_order);
            tv_comment.setBackgroundColor(Color.WHITE);
            tv_collect.setBackgroundColor(Color.WHITE);
            setEmptyImg(R.drawable.ic_default_no_data);
            setEmptyText(getResources().getString(R.string.empty_hint));
            if (zanadapter != null) zanadapter.notifyDataSetChanged();
            list_comment.setAdapter(zanadapter);

        }
    }

    // 点击输入栏以外区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down outside the input bar, hides the keyboard and the bar; the event is
        // still passed to super so the tap goes on to its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            if (isShouldHideKeyboard(rl_input, ev)) {
                hideKeyboard(rl_input.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据输入栏所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，点击在输入栏内时不隐藏
     */
    @Override
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof RelativeLayout)) {
            int[] leftTop = {0, 0};
            //获取输入栏当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击在输入栏内，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 不是RelativeLayout则忽略
        return false;
    }

    /**
     * 隐藏软键盘并清空、隐藏输入栏
     */
    private void hideKeyboard(IBinder token) {
        // A null token does nothing. Otherwise, clearing the text discards any draft, and the text
        // watcher turns the send button back to its empty look.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            rl_input.setVisibility(View.GONE);
            et_input.setText("");
        }
    }

    /**
     * Same as imageBrower, but adds "SHOWINDEX" set to "NOTSHOW" for the viewer.
     */
    protected void imageBrowerHead(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        intent.putExtra("SHOWINDEX", "NOTSHOW");
        startActivity(intent);
    }

    // 获取大图
    private ArrayList<String> getPictureUrl(List<ProQuestionPicsModel> perlist) {
        ArrayList<String> pictureUrls = new ArrayList<String>();
        if (perlist != null) {
            if (perlist.size() >= 1) pictureUrls.add(perlist.get(0).getPicUrl());
            if (perlist.size() >= 2) pictureUrls.add(perlist.get(1).getPicUrl());
            if (perlist.size() >= 3) pictureUrls.add(perlist.get(2).getPicUrl());
        }
        return pictureUrls;
    }

    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    // 提交评论
    private void commitComment() {
        commentcontent = et_input.getText().toString();
        if (commentcontent.length() <= 0) {
            Alert.ShowInfo(me, "回复内容不能为空!");
            return;
        }
        if (commenttype.equals("comment"))  // 评论
        {
            String id_proquesion = Proquestionmodel.getId();
            askUtils.SubmitComment(id_proquesion, commentcontent);
        } else if (commenttype.equals("replycomment"))        // 回复评论
        {
            if (model != null) {
                String id_proreplycomment = model.getId();
                String id_proquesion = model.getProQuestionId();
                askUtils.repComment(id_proquesion, id_proreplycomment, commentcontent);
            }

        }
        et_input.setEnabled(false);
        btn_send.setEnabled(false);
    }

    // 回复评论
    public void comment(int index) {
        commenttype = "replycomment";
        model = replylist.get(index);
        rl_input.setVisibility(View.VISIBLE);
        et_input.requestFocus();
        InputMethodManager imm = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Docks the tab bar once the scroll reaches the height of l_top; with a height of 400, a
     * scrollY of 399 leaves it in tab and 400 moves it into tab_top.
     */
    public void onScroll(int scrollY) {
        searchLayoutTop = l_top.getHeight();
        L.i("scrollY:" + scrollY);
        if (scrollY >= searchLayoutTop) {
            changeTab(true);
        } else {
            changeTab(false);
        }
    }

    /**
     * The parent checks make repeat calls do nothing. The view is removed from its old parent
     * first because Android throws if a view that already has a parent is added to another.
     */
    private void changeTab(boolean isScroll) {
        if (isScroll) {        // 滚动到这个位置，改变父亲
            if (tab_action.getParent() != tab_top) {
                tab.removeView(tab_action);
                tab_top.addView(tab_action);
            }
        } else {
            if (tab_action.getParent() != tab) {
                tab_top.removeView(tab_action);
                tab.addView(tab_action);
            }
        }
    }

    // 从列表中移除与给定用户 id 相同的用户
    private void removeUser(List<UserModel> commentList, UserModel model) {
        Iterator<UserModel> it = commentList.iterator();
        while (it.hasNext()) {
            if (it.next().getId().equals(model.getId())) {
                it.remove();
            }
        }
    }

    /**
     * Each flag updates the model, the views or a list; after any branch, setBackResult runs so
     * the stored result reflects the change.
     */
    @SuppressWarnings("unchecked")
    public void Onsucces(AskUtils.AskFlags success, Object object) {
        UserModel usermodel = MApplication.getUsermodel();
        if (success == AskUtils.AskFlags.support)        // 点赞回调
        {
            // IsZan decides the direction because the same Support request both likes and unlikes.
            if (Proquestionmodel.getIsZan() == 0)        // 点赞
            {
                // Counts are parsed from their strings, so "7" becomes 8 and is stored back as
                // "8"; text that is not a number makes parseInt throw NumberFormatException.
                int zannum = Integer.parseInt(Proquestionmodel.getZanNum()) + 1;
                Proquestionmodel.setZanNum(zannum + "");
                Proquestionmodel.setIsZan(1);
                tv_support.setText("点赞 " + zannum);
                imgSupport.setImageResource(R.drawable.bg_issupport_selector);
                // The current user is appended locally so the like list updates without a refetch,
                // and on unlike is removed by ID.
                zanList.add(usermodel);
                zanadapter.notifyDataSetChanged();
                ToastUtil.showShort("点赞成功");

            } else        // 取消点赞
            {
                int zannum = Integer.parseInt(Proquestionmodel.getZanNum()) - 1;
                Proquestionmodel.setZanNum(zannum + "");
                Proquestionmodel.setIsZan(0);
                tv_support.setText("点赞 " + zannum);
                imgSupport.setImageResource(R.drawable.bg_support_selector);
                removeUser(zanList, usermodel);
                zanadapter.notifyDataSetChanged();
                ToastUtil.showShort("已取消点赞");
            }
            // Reopens the like button gate that onClick closed.
            supportclick = true;

        } else if (success == AskUtils.AskFlags.addCollect)        // 添加收藏回调
        {
            // Same local counting as for likes: "3" becomes "4", and the current user joins
            // collectlist.
            int collectnum = Integer.parseInt(Proquestionmodel.getCollectNum()) + 1;
            Proquestionmodel.setCollectNum(collectnum + "");
            Proquestionmodel.setIsCollect(1);
            tv_collect.setText("收藏 " + collectnum);
            imgCollect.setImageResource(R.drawable.bg_iscollect_selector);
            collectlist.add(usermodel);
            collectadapter.notifyDataSetChanged();
            collectclick = true;
            ToastUtil.showShort("收藏成功");

        } else if (success == AskUtils.AskFlags.deleteCollect)        // 删除收藏回调
        {
            int collectnum = Integer.parseInt(Proquestionmodel.getCollectNum()) - 1;
            Proquestionmodel.setCollectNum(collectnum + "");
            Proquestionmodel.setIsCollect(0);
            tv_collect.setText("收藏 " + collectnum);
            imgCollect.setImageResource(R.drawable.bg_collect_selector);
            removeUser(collectlist, usermodel);
            collectadapter.notifyDataSetChanged();
            collectclick = true;
            ToastUtil.showShort("已取消收藏");

        } else if (success == AskUtils.AskFlags.zan)        // 赞
        {
            // Replaces the likers in place; a null result keeps the previous list. The adapter is
            // notified when the like tab is selected.
            List<UserModel> list = (List<UserModel>) object;
            if (list != null) {
                zanList.clear();
                zanList.addAll(list);
            }

        } else if (success == AskUtils.AskFlags.collect)        // 收藏
        {
            List<UserModel> list = (List<UserModel>) object;
            if (list != null) {
                collectlist.clear();
                collectlist.addAll(list);
            }

        } else if (success == AskUtils.AskFlags.data)        // 设置数据
        {
            // Replaces the model with the fetched one. setData then issues the comment, zan
            // and collect requests.
            Proquestionmodel = (ProQuestionModel) object;
            setData();

        } else if (success == AskUtils.AskFlags.submitcomment || success == AskUtils.AskFlags.replay) // 提交评论
        {
            //隐藏键盘
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            rl_input.setVisibility(View.GONE);
            et_input.setText("");
            // Reloads page 1 so the new entry appears; that result reaches the comment branch,
            // which scrolls to the bottom.
            askUtils.getCommentData(Proquestionmodel.getId(), "1");

            commenttype = "";
            model = null;
            // Both a comment and a reply raise the local reply count by one, so "5" becomes "6".
            int replynum = Integer.parseInt(Proquestionmodel.getReplyNum()) + 1;
            Proquestionmodel.setReplyNum(replynum + "");
            tv_comment.setText("回复 " + replynum);

            et_input.setEnabled(true);
            btn_send.setEnabled(true);


        } else if (success == AskUtils.AskFlags.comment)        // 评论回调
        {
            // A null result keeps the previous comments. The first result creates the adapter and
            // makes it the list adapter, so the comment tab is shown first.
            List<ProQuestionReplyModel> reply_list = (List<ProQuestionReplyModel>) object;
            if (reply_list != null) {
                replylist.clear();
                replylist.addAll(reply_list);
            }
            if (commentadapter == null) {
                commentadapter = new CommentAdapter(me, replylist, Proquestionmodel);
                list_comment.setAdapter(commentadapter);
                commentadapter.setReplaylistener(me);

            } else {
                commentadapter.notifyDataSetChanged();
                // Queued on the main thread to run after the current message, so the scroll
                // reaches the new bottom; onScroll then re-checks where the tab bar belongs.
                mHandler.post(new Runnable() {
                    public void run() {
                        myScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        onScroll(myScrollView.getScrollY());
                    }
                });
            }
            addEmptyView(list_comment);
        }

        setBackResult();
    }

    Handler mHandler = new Handler();

    /**
     * Estimates the list's scroll offset from its first visible child as minus that child's top,
     * plus its position times the child height, plus the list height once past the first row. For
     * position 2, a top of -30, a row height of 100 and a list height of 800 this gives 30 + 200 +
     * 800 = 1030.
     */
    public int getScrollY() {
        View c = list_comment.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = list_comment.getFirstVisiblePosition();
        int top = c.getTop();
        int listviewtop = 0;
        if (firstVisiblePosition >= 1) {
            listviewtop = list_comment.getHeight(); // listview的所有高度
        }
        return -top + firstVisiblePosition * c.getHeight() + listviewtop;
    }

    /**
     * Only reopens the gates and the send controls; counts, icons and lists stay as they were, and
     * other flags are ignored.
     */
    public void OnFail(AskUtils.AskFlags success) {
        if (success == AskUtils.AskFlags.support)        // 点赞失败
        {
            supportclick = true;
        } else if (success == AskUtils.AskFlags.addCollect)        // 添加收藏失败
        {
            collectclick = true;
        } else if (success == AskUtils.AskFlags.deleteCollect)        // 删除收藏失败
        {
            collectclick = true;
        } else if (success == AskUtils.AskFlags.submitcomment || success == AskUtils.AskFlags.replay) {
            btn_send.setEnabled(true);
            et_input.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows of the like and collect lists open a profile; comment rows are handled by
        // CommentAdapter.
        if (list_comment.getAdapter() == zanadapter || list_comment.getAdapter() == collectadapter)        // 点赞和收藏
        {
            UserModel model = (UserModel) list_comment.getItemAtPosition(position);
            CommUtils.goUserInfoActivity(this, model.getId() + "");
        }

    }

    /**
     * Looks up every view used by the screen and registers this activity as the click, scroll and
     * row listener.
     */
    private void initView() {
        img_user = (ImageView) findViewById(R.id.img_user);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_context = (TextView) findViewById(R.id.tv_context);
        img_one = (ImageView) findViewById(R.id.img_one);
        img_two = (ImageView) findViewById(R.id.img_two);
        img_three = (ImageView) findViewById(R.id.img_three);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_support = (TextView) findViewById(R.id.tv_support);
        list_comment = (ListView) findViewById(R.id.list_comment);
        // Keeps the list inside the scroll view from taking focus.
        list_comment.setFocusable(false);
        list_comment.setOnItemClickListener(this);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_authenticate = (TextView) findViewById(R.id.tv_authenticate);
        tv_action_collect = (TextView) findViewById(R.id.tv_action_collect);
        tv_action_comment = (TextView) findViewById(R.id.tv_action_comment);
        tv_action_support = (TextView) findViewById(R.id.tv_action_support);
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (Button) findViewById(R.id.btn_send);
        tab_top = (LinearLayout) findViewById(R.id.tab_top);
        tab = (LinearLayout) findViewById(R.id.tab);
        tab_action = (LinearLayout) findViewById(R.id.tab_action);
        l_top = (LinearLayout) findViewById(R.id.l_top);
        myScrollView = (MyScrollView) findViewById(R.id.msv);

        llSupport = (LinearLayout) findViewById(R.id.ll_support);
        imgSupport = (ImageView) findViewById(R.id.img_support);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        imgComment = (ImageView) findViewById(R.id.img_comment);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        imgCollect = (ImageView) findViewById(R.id.img_collect);

        myScrollView.setOnScrollListener(this);
        tv_name.setOnClickListener(this);
        img_user.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_support.setOnClickListener(this);
        img_one.setOnClickListener(this);
        img_two.setOnClickListener(this);
        img_three.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llSupport.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
    }

}
