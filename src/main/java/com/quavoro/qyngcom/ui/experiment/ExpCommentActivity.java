/*
 * Lets the logged-in user post a star rating and a text comment for an experience, either for the
 * whole experience or for one item of it. The ids and the optional type come from the intent
 * extras, and the rating bar stores its value in scoreRat. Tapping the done icon in the toolbar
 * validates the input and sends one request. A non-empty type selects the whole-experience
 * endpoint; otherwise the item endpoint is used. The isupdata flag blocks a second send until a
 * callback clears it, and a successful response closes the screen.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExpCommentActivity extends ToolBarActivity {

    static ExpCommentActivity me = null;
    TextView tvCom = null;
    TextView tv_commentname = null;
    TextView tv_in = null;
    EditText et_info = null;
    TextView tv_t = null;
    TextView tv_time = null;
    private RatingBar ratingBar;
    String name, content, testId;
    private String itemId;
    private String testType;
    /**
     * The rounded star count; 0 means no star has been chosen, and submission is refused.
     */
    int scoreRat = 0;
    /**
     * Set once a request is sent and cleared in both callbacks, so the user can send again after a
     * failure or a rejected response.
     */
    boolean isupdata = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expcomment);
        me = this;
        setTitle("评价");
        initview();
        initdata();

    }

    @Override
    protected void onDestroy() {
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // The item has an empty title and shows only its icon.
        MenuItem item = menu.add(0, 0, 0, "");
        item.setIcon(R.drawable.nav_icon_done_normal);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                content = et_info.getText().toString().trim();
                // While a request is pending, a tap only shows a message.
                if (isupdata) {
                    Alert.ShowInfo(me, "请不要重复评价");
                    return true;
                }
                if (MTextUtils.notEmpty(content)) {
                    if (scoreRat > 0) {
                        // If TYPE is set, the whole-experience endpoint is used with DataType;
                        // otherwise the item endpoint is used with ITEM_ID.
                        if (testType != null && !MTextUtils.isEmpty(testType)) {
                            upDataAll(testId, String.valueOf(scoreRat), content, testType);
                        } else {
                            upData(testId, String.valueOf(scoreRat), content, itemId);
                        }

                        isupdata = true;
                    } else {
                        Alert.ShowInfo(me, "请选择评价的星级");
                    }
                } else {
                    Alert.ShowInfo(me, "评价内容不能为空");
                }
                return true;
            }
        });
    }

    private void initview() {
        tvCom = (TextView) findViewById(R.id.tv_com);
        tv_commentname = (TextView) findViewById(R.id.tv_commentname);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tv_in = (TextView) findViewById(R.id.tv_in);
        et_info = (EditText) findViewById(R.id.et_info);
        tv_t = (TextView) findViewById(R.id.tv_t);
        tv_time = (TextView) findViewById(R.id.tv_time);


    }

    private void initdata() {
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.CHINA);
        // The current time is only displayed; neither request sends it.
        String time = df.format(new Date());
        tv_time.setText(time);
        testId = this.getIntent().getExtras().getString("TEST_ID");
        itemId = this.getIntent().getExtras().getString("ITEM_ID");
        testType = this.getIntent().getExtras().getString("TYPE");
        UserModel model = MApplication.getUsermodel();
        if (model != null) {
            name = model.getNickName();
            tv_commentname.setText(name);
        } else {
            // With no logged-in user, the login screen is opened on top and this screen stays
            // underneath.
            startActivity(new Intent(me, LoginActivity.class));
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Fractional ratings are rounded half up, so 3.5 stars becomes 4 and 2.4 becomes
                // 2.
                scoreRat = Math.round(rating);
            }
        });

    }

    private void upData(String id, String scoreRate, String data, String itemIds) {
        RequestParams params = HttpManagerS.params();
        String url = API.ExperienceController.addExperienceItemComment();
        params.addBodyParameter("ExperienceId", id);
        params.addBodyParameter("Score", scoreRate);
        params.addBodyParameter("Content", data);
        params.addBodyParameter("ExperienceItemId", itemIds);
        new HttpManagerS.Builder()
                .setContext(this)
                .build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> netBean) {
                // The flag is cleared first; the screen closes only on an ok response, and the
                // server's message is shown either way.
                isupdata = false;
                if (netBean.isOk()) {
                    ExpCommentActivity.this.finish();
                }
                Alert.ShowInfo(ExpCommentActivity.this, netBean.getInfo());
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                // A failure only clears the flag, so the same input can be sent again.
                isupdata = false;
            }
        });
    }

    private void upDataAll(String id, String scoreRate, String data, String dataType) {
        RequestParams params = HttpManagerS.params();
        String url = API.ExperienceController.addExperienceComment();
        params.addBodyParameter("ExperienceId", id);
        params.addBodyParameter("Score", scoreRate);
        params.addBodyParameter("Content", data);
        params.addBodyParameter("DataType", dataType);

        new HttpManagerS.Builder()
                .setContext(this)
                .build().send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> netBean) {
                // Same handling as the item request: the flag is cleared, the screen closes only
                // on an ok response, and the server message is shown.
                isupdata = false;
                if (netBean.isOk()) {
                    ExpCommentActivity.this.finish();
                }
                Alert.ShowInfo(ExpCommentActivity.this, netBean.getInfo());
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                isupdata = false;
            }
        });
    }
}
