/*
 * Lets the user write a short text post with up to nine pictures and send it to the server. On
 * creation the screen binds its views and then reads any share intent. Shared text goes into the
 * editor, and shared image paths go into the parent's orgdrr and compdrr lists before the picture
 * strip is redrawn. The publish menu item validates the text and builds a multipart request. That
 * request carries the parent's province, city and district names, the text, and the compressed
 * pictures. The screen finishes with RESULT_OK when the server accepts the post, and also when
 * Back is pressed.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.WeedCircleModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.tyTest.RotateLoading;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.UriUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

public class ClearCirclePublishActivity extends BaiDuMapNavActivity {

    /**
     * Set by isContentValid to the trimmed editor text, then passed to httpPostData.
     */
    String content;

    RelativeLayout top = null;
    EditText et_content = null;

    RotateLoading httpLoading;
    LinearLayout ll_loading;

    /**
     * Used as the Context inside the request callback, where this is the callback object.
     */
    private ClearCirclePublishActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_circle_publish);
        me = this;

        // Must be set before share() runs, because handleSendMultipleImages stops once compdrr
        // reaches this count.
        maxPhotoNum = 9;

        setTitle("");

        initView();


        // Runs after initView because handleSendText writes into et_content, which is only bound
        // there.
        share();

    }

    private void share() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/*".equals(type)) {
                handleSendText(intent); // 处理发送来的文字
            } else if (type.startsWith("text/plain")) {
                handleSendText(intent); // 处理发送来的文字
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // 处理图片
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                   && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // 处理多张图片
            }
        }

        // Redraws the strip after the lists are filled, even when no share intent arrived.
        dynamicPicture(compdrr);

    }

    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        String sharedTitle = intent.getStringExtra(Intent.EXTRA_TITLE);

        if (sharedText != null) {
            et_content.setText(sharedText);
        }
    }

    void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            // The original path goes into orgdrr even if compression yields an empty path, so
            // orgdrr can hold more entries than compdrr.
            String path = UriUtil.Uri2File(imageUri);
            orgdrr.add(path);
            path = PhotoSelector.imageCompress(path);
            if (!TextUtils.isEmpty(path)) compdrr.add(path);
        }
    }

    void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        int imageCount = imageUris != null ? imageUris.size() : 0;
        // Only successfully compressed images count toward the cap. For example, with 12 shared
        // images and no compression failures, the loop stops after the ninth, and the last three
        // are never read.
        for (int i = 0; i < imageCount && compdrr.size() < maxPhotoNum; i++) {
            Uri uri = imageUris.get(i);
            String path = UriUtil.Uri2File(uri);
            orgdrr.add(path);
            path = PhotoSelector.imageCompress(path);
            if (!TextUtils.isEmpty(path)) compdrr.add(path);
        }
    }


    private void initView() {

        top = (RelativeLayout) findViewById(R.id.top);
        ll_add_img = (LinearLayout) findViewById(R.id.ll_picture);
        // 信息或问题初始化
        et_content = (EditText) findViewById(R.id.et_content);

        // This first draw shows whatever compdrr already holds, before share() adds to it.
        dynamicPicture(compdrr);
    }


    // 非空验证
    private boolean isContentValid() {
        // Returns true when the content is valid.
        boolean valid = true;
        content = et_content.getText().toString().trim();
        // The compact form is used only for the checks, so content keeps its inner spaces and line
        // breaks. For example, "  a b \n" becomes content "a b" and compact "ab", which has length
        // 2.
        String compactContent = content.replace(" ", "").replace("\n", "");
        if ("".equals(compactContent)) {
            Toast.makeText(me, "多少还是写点", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (compactContent.length() > 200) {// 判断是否超过大小
            Toast.makeText(me, "抱歉,内容限制最多200个字!",
                    Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    private void httpPostData(String content) {

        WeedCircleModel model = new WeedCircleModel();

        // The location names come from the parent's fields.
        model.setProvinceName(ProvinceName);
        model.setCityName(CityName);
        model.setDistrictName(DistrictName);

        model.setMtContent(content);

        RequestParams params = HttpManagerS.params(model);

        // The same model is also sent whole as JSON under strJson, alongside the fields
        // HttpManagerS.params derives from it.
        params.addBodyParameter("strJson", GsonUtils.toJSON(model));

        int picCount = compdrr != null ? compdrr.size() : 0;

        // 图片按倒序依次作为 pic0, pic1 ... 上传
        for (int i = 0; i < picCount; i++) {

            // With compdrr [a, b, c], pic0 is c, pic1 is b and pic2 is a.
            File file = new File(compdrr.get(picCount - i - 1));

            params.addBodyParameter("pic" + i, file
            );

        }

        new HttpManagerS.Builder()
                .setContext(this)
                .build()
                .send(API.FIND_CLEAR_CIRCLE_ADD(),
                        params,
                        new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {

                            @Override
                            public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> netBean) {

                                if (netBean.isOk()) {
                                    Intent intent = new Intent();
                                    // The screen closes only when the server accepts the post.
                                    me.setResult(RESULT_OK, intent);
                                    me.finish();
                                }

                                // The server's info message is shown whether or not the post was
                                // accepted.
                                Alert.ShowInfo(me, netBean.getInfo());

                            }

                            @Override
                            public void onFailure(Exception e, String s) {
                                // Failure handling is left entirely to the base callback.
                                super.onFailure(e, s);


                            }
                        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    // 创建完成按钮
    private void addMenuItem(Menu menu) {
        // Id 0 is the value onOptionsItemSelected matches to trigger publishing.
        MenuItem menuItem = menu.add(0, 0, 0, "发布");
        menuItem.setIcon(R.drawable.nav_icon_done_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 完成
        if (item.getItemId() == 0) {

            // Each tap whose text passes validation sends a new request.
            if (isContentValid()) {

                httpPostData(content);

            }
        }
        // The base result is returned even after the publish item has been handled.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                // Back also reports RESULT_OK, so a caller cannot tell from the result code alone
                // whether anything was posted.
                this.setResult(RESULT_OK, intent);
                this.me.finish();
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
