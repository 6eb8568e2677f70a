/*
 * Collects a reply for a caller that started this activity for a result: typed text, optional
 * mentions of people and optional photos, returned in a result Intent. Each mention is kept in the
 * text as a "<gid>id</gid>" token drawn as an "@name " image through an ImageSpan. getContent
 * strips the tokens to get the plain text, and getId pulls the ids out with the same regex. When
 * mentions are enabled, typing "@" opens the person picker, and its result flows through
 * onActivityResult into insertEditText. On confirm, picked photos are compressed and uploaded
 * first, and setDatas builds the result only after the server returns picture ids; with no photos,
 * setDatas runs at once.
 */
package com.quavoro.qyngcom.ui.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MViewUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.ui.NoScrollGridView;
import com.quavoro.qyngcom.ui.SelectPictreListener;
import com.quavoro.qyngcom.ui.SelectPictureDialog;
import com.quavoro.qyngcom.ui.circle.PartnerSelectActivity;
import com.quavoro.qyngcom.utils.DensityUtils;
import com.quavoro.qyngcom.utils.ImageCompressTask;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回复信息-JS调用activity
 */
public class JSReplyActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener, View.OnClickListener {
    /** 是否提醒 */
    public static final String AT_KEY = "at_key";
    /** 最大长度 */
    public static final String MAX_LENGTH_KEY = "max_length_key";
    /** 提示语 */
    public static final String MESSAGE_KEY = "message_key";
    /** 是否必填 */
    public static final String REQUIRED_KEY = "required_key";
    /** 返回提醒人ID */
    public static final String RESULT_REMIND_ID_KEY = "result_remind_id_key";
    /** 返回照片ID */
    public static final String RESULT_PIC_ID_KEY = "result_pic_id_key";
    /** 返回内容 */
    public static final String RESULT_CONTENT_KEY = "result_content_key";
    /** 返回附件ID */
    public static final String RESULT_ATTACHID_KEY = "result_attachId_key";
    /** 标题 */
    public static final String TITLE_KEY = "title_key";


    /**
     * Request code for the person picker; onActivityResult inserts mentions only for results
     * carrying this code.
     */
    private final int REQUEST_PERSON_CODE = 10001;
    private TextView tvRemind;
    /**
     * Matches one mention token: "<gid>", any run of word characters, then "</gid>". The same
     * pattern strips tokens in getContent and in the filter, and extracts ids in getId.
     */
    private final String ID_MATCHER = "<gid>\\w*</gid>";
    private TextView tvLeft;
    private EditText etContent;
    private PhotoSelector photoSelector;
    /**
     * Flags and limits read from the launching Intent in init. isAt 1 enables the "@" picker,
     * required 1 makes text mandatory, and maxLength counts characters with tokens removed.
     */
    private int isAt;
    private int required;
    private int maxLength;
    private String hintMessage;
    private String title;
    /**
     * Count of photos added so far, kept in step with PicList by addPhotoNum and reducePhotoNum.
     * MAXPHOTONUM minus this value is the number of slots the photo wall may still fill.
     */
    public  int photoNum = 0;
    public  int MAXPHOTONUM = 9;
    private NoScrollGridView gv_pic;
    private RelativeLayout rl_pic;
    CommonAdapter<String> picsCommonAdapter;
    /**
     * Local file paths of the chosen images; they back the grid adapter and are the input to
     * UpLoadPhoto.
     */
    ArrayList<String> PicList = new ArrayList<>();
    private ArrayList<String> attachIds = new ArrayList<>();

    /**
     * Replaced by the id list from the server after a successful upload, then returned under
     * RESULT_PIC_ID_KEY.
     */
    private ArrayList<String> picIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_jsreply );
        init();
    }

    /**
     * Binds the views, installs the length filter and the image grid, then applies the Intent
     * extras. The filter and the watcher read maxLength and isAt when they run, not when they are
     * installed, so both see the Intent values by the time the user types.
     */
    private void init() {
        etContent = (EditText) findViewById( R.id.et_content );
        etContent.setFilters( new InputFilter[]{new MyInputFilter()} );
        tvRemind = (TextView) findViewById( R.id.tv_remind );
        tvLeft = (TextView) findViewById( R.id.tv_left );
        rl_pic = (RelativeLayout) findViewById( R.id.rl_pic );
        gv_pic = (NoScrollGridView) findViewById( R.id.gv_pic );
        rl_pic.setOnClickListener(this);
        //图片展示
        picsCommonAdapter = new CommonAdapter<String>(this, PicList,R.layout.item_picture_grida) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setImageByLocalUri(R.id.item_grida_image,s)
                        .setOnClickListener(R.id.item_grida_bt, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//删除图片
                                // Removes the clicked row and lowers photoNum by one, so the photo
                                // wall limit (MAXPHOTONUM - photoNum) frees a slot again.
                                PicList.remove(holder.getPosition());
                                reducePhotoNum(1);
                                picsCommonAdapter.notifyDataSetChanged();
                            }
                        });
            }
        };
        gv_pic.setAdapter( picsCommonAdapter );

        Intent intent = getIntent();
        title = intent.getStringExtra( TITLE_KEY );
        hintMessage = intent.getStringExtra( MESSAGE_KEY );
        // Defaults when an extra is absent: mentions off (the remind view is hidden), limit 1000
        // characters, text optional.
        isAt = intent.getIntExtra( AT_KEY, 0 );
        maxLength = intent.getIntExtra( MAX_LENGTH_KEY, 1000 );
        required = intent.getIntExtra( REQUIRED_KEY, 0 );
        setTitle( title );
        etContent.setHint( hintMessage );
        if (isAt == 0) {
            tvRemind.setVisibility( View.GONE );
        }

        // The counter starts at the full limit because the field starts empty.
        tvLeft.setText( String.valueOf( maxLength ) );

        etContent.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                // Counts the text with mention tokens removed, so mentions do not use up the
                // limit.
                String content = getContent();
                int len = content.length();
                /**剩余数=最大数-现有的*/


                int remaining = maxLength - len;
                // A negative remainder is never shown, so the counter keeps its last non-negative
                // value. For example, with maxLength 10, an insert ending in "@" that the filter
                // lets through at 12 characters leaves the counter at its previous number.
                if(remaining>=0){
                    tvLeft.setText( "" + remaining );

                }
            }
        } );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenu(menu);
        return super.onCreateOptionsMenu( menu );
    }

    private void addMenu(Menu menu) {
        // A single confirm item with id 0; its clicks go to onMenuItemClick through the listener
        // set below.
        MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE, "确定");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The required check runs before any upload, so a mandatory reply with no text starts no
        // network request. setDatas checks again because it is also reached from the upload
        // callback.
        String content = getContent();

        if (required == 1 && TextUtils.isEmpty( content )) {
            ToastUtil.showShort( "请输入内容" );
        } else {
            if(PicList!=null && PicList.size()>0){
                UpLoadPhoto( API.URL_UPLOAD_PHOTO(),PicList );
            }else{
                setDatas();
            }

        }

        // Returning false reports the click as not consumed, so the activity's normal menu
        // handling also runs.
        return false;
    }
    /**
     * Builds the result from the current state: mention ids from the tokens, picIds (empty unless
     * an upload succeeded), attachIds and the plain text. It then sets RESULT_OK and finishes.
     */
    private void setDatas() {
        String content = getContent();
        ArrayList<String> id = getId();
        if (required == 1 && TextUtils.isEmpty( content )) {
            ToastUtil.showShort( "请输入内容" );
        } else {
            Intent intent = new Intent();
            intent.putStringArrayListExtra( RESULT_REMIND_ID_KEY, id );
            intent.putStringArrayListExtra( RESULT_PIC_ID_KEY, picIds );
            intent.putStringArrayListExtra( RESULT_ATTACHID_KEY, attachIds );
            intent.putExtra( RESULT_CONTENT_KEY, content );
            setResult( RESULT_OK, intent );
            finish();
        }
    }

    /**
     * Shows a progress dialog, compresses the images on ImageCompressTask, then sends every
     * compressed file in one request. The callback owns the rest of the flow, calling setDatas on
     * success and closing the dialog when the request finishes.
     */
    protected void UpLoadPhoto(String url, ArrayList<String> pathList) {
        if (pathList == null || pathList.size() == 0) return;
        ProgressDialogUtil.show( this, "文件上传中..." );
        //以下为多线程压图后上传
        ImageCompressTask imageCompressTask = new ImageCompressTask();
        imageCompressTask.execute( pathList );
        imageCompressTask.setOnImageCompressListener(new ImageCompressTask.OnImageCompressListener() {
            @Override
            public void onPostExecute(List<String> pathList) {
                String url = API.URL_UPLOAD_PHOTO();

                int maxSize = pathList.size();
                RequestParams requestParams = HttpManagerS.params();
                // 按倒序添加文件,参数名从 picIds0 开始
                int i = 0;
                // Parameter names count up while files are taken from the end of the list. For
                // three paths [a, b, c]: picIds0 gets c (index 3-1), picIds1 gets b and picIds2
                // gets a.
                while (i < pathList.size()) {
                    String name = "picIds" + i;
                    int reverseIndex = maxSize - (++i);
                    File file = new File( pathList.get( reverseIndex ) );
                    requestParams.addBodyParameter( name, file );
                }
                new HttpManagerS.Builder().build().send( url, requestParams, new RequestCallBack<NetBean<String, String>>() {

                    @Override
                    public void onSuccess(NetBean<String, String> responseBean) {
                        if (responseBean.isOk()) {
                            // The server's id list replaces picIds before setDatas, so the
                            // returned ids belong to the uploaded pictures.
                            picIds = responseBean.getDatas();
                            setDatas();

                        } else {
                            // On a failed response the activity stays open with its text and
                            // photos, so the user can confirm again. A toast appears only when the
                            // server sent a message.
                            String info = responseBean.getInfo();
                            if (!TextUtils.isEmpty( info )) {
                                ToastUtil.showShort( info );
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Closes the progress dialog opened in UpLoadPhoto.
                        ProgressDialogUtil.stop();
                    }
                } );
            }
        });
    }

    /**
     * A View-taking click handler that opens the same multi-select picker as typing "@".
     */
    public void onRemindClick(View view) {
        seletePerson();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Every result is forwarded, so camera and photo wall results reach the selector. The
        // selector stays null until the picture dialog has started one.
        if (photoSelector != null) {
            photoSelector.onActivityResult( requestCode, resultCode, data );
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_PERSON_CODE) {
            int  selectionStart = etContent.getSelectionStart();
            Editable editable = etContent.getText();
            /** 删除光标前触发选人的@ */
            String text = editable.toString();
            // Deletes the "@" or "＠" just before the cursor, since the inserted image replaces it.
            // For example, "hi @" with the cursor at 4 becomes "hi ", and the mention lands at the
            // cursor.
            if(selectionStart >=1){
                char  charBefore= text.charAt (selectionStart-1);
                if (charBefore=='@' ||charBefore==  '＠'){
                    editable.replace( selectionStart-1,selectionStart, "" );

                }
            }
            // The picker returns an ArrayList of CircleCommonModel under "dataes_key". Each entry
            // becomes an "@name " token in list order, and people already mentioned are skipped in
            // insertEditText.
            Serializable serializableExtra = data.getSerializableExtra( "dataes_key" );
            if (serializableExtra != null) {
                ArrayList<CircleCommonModel> dataes = (ArrayList<CircleCommonModel>) serializableExtra;
                for (int i = 0; i < dataes.size(); i++) {
                    CircleCommonModel circleCommonModel = dataes.get( i );
                    String name = circleCommonModel.getName();
                    int dataId = circleCommonModel.getDataId();
                    insertEditText( "@" + name + " ", String.valueOf( dataId ) );
                }
            }
        }
    }
    //照相和相册添加图片的返回
    protected void takePicture(ArrayList<String> list) {
        // Copies the incoming paths; a null list adds nothing, but the grid is still refreshed.
        List mlist =new ArrayList();
        if(list  !=null) {
            for (int i = 0; i < list.size(); i++) {
                mlist.add(list.get(i));
            }
        }

        PicList .addAll(mlist);
        picsCommonAdapter .notifyDataSetChanged();

    }
    public  void setMaxPhotoNum(int n){
        MAXPHOTONUM =n;
    }
    public  void addPhotoNum(int n){
        photoNum  +=n;
    }
    public  void reducePhotoNum(int n){
        photoNum -=n;
    }
    @Override
    public void onClick(View v) {
        // Registered only on rl_pic, so any click here opens the picture source dialog.
        openDialog();
    }
    public void openDialog(){
        // Builds a dialog pinned to the bottom of the screen that offers the photo wall, the
        // camera or cancel. Its width is set to the screen width after show().
        final SelectPictureDialog sdialog = new SelectPictureDialog(this);
        Window window = sdialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog);
        sdialog.setSelectPictreListener(new SelectPictreListener() {
            @Override
            public void photoOnclick() {
                sdialog.dismiss();

                photoSelector = PhotoSelector.form(JSReplyActivity.this);
                // The wall may pick only the remaining slots; for example, with 4 photos already
                // added, 9 - 4 = 5.
                photoSelector.setMaxCount(MAXPHOTONUM-photoNum).setCompression(true);
                photoSelector.startPhotoWall(new PhotoSelector.PhotoSelectorListener() {
                    @Override
                    public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> list) {
                        if (list!=null){
                            ArrayList<String> trueList = new ArrayList<>();
                            for (PhotoSelector.SelectPhotoModel model : list){
                                trueList.add(model.compressPath);
                            }
                            takePicture(trueList);
                            addPhotoNum(trueList.size());
                        }
                    }
                });
            }
            @Override
            public void cameraOnclick() {
                sdialog.dismiss();
                // The camera takes one picture at a time, so this path refuses outright once the
                // count has reached the maximum.
                if (photoNum  >= MAXPHOTONUM) {
                    ToastUtil.showShort("图片数量达到最大值了!");
                }else{
                    photoSelector = PhotoSelector.form(JSReplyActivity.this);
                    photoSelector.setMaxCount(1).setCompression(true);
                    photoSelector.startCamera(new PhotoSelector.PhotoSelectorListener() {
                        @Override
                        public void onSelectPhoto(List<PhotoSelector.SelectPhotoModel> list) {
                            if (list!=null){
                                ArrayList<String> trueList = new ArrayList<>();
                                for (PhotoSelector.SelectPhotoModel model : list){
                                    trueList.add(model.compressPath);
                                }
                                takePicture(trueList);
                                addPhotoNum(trueList.size());
                            }
                        }
                    });
                }
            }

            @Override
            public void cancelOnclick() {
                sdialog.dismiss();
            }
        });

        sdialog.show();
        // The width is applied after show(), and the window attributes are set again to take
        // effect.
        WindowManager.LayoutParams params = sdialog.getWindow().getAttributes();
        params.width = MViewUtils.GetScreenWidth(this);
        sdialog.getWindow().setAttributes(params);
    }

    private void seletePerson() {
        Intent intent = new Intent(JSReplyActivity.this, PartnerSelectActivity.class);
        // Asks the picker for multi-select of people; its result comes back under
        // REQUEST_PERSON_CODE.
        intent.putExtra("data_actioncode", PartnerEnum.人员多选.getCode());
        intent.putExtra( "circleType", "组织" );
        startActivityForResult( intent, REQUEST_PERSON_CODE );
    }

    /**
     * 根据名字,获取一张图片,
     *
     * @param name 用户名
     */
    private Bitmap getNameBitmap(String name) {

        String nameSpan = "" + name;
        Paint paint = new Paint();
        paint.setAntiAlias( true );
        paint.setColor( Color.BLUE );
        int textSize = 14;/**添加内容字体大小*/
        paint.setTextSize(DensityUtils.sp2px( this, textSize ));
        Rect bounds = new Rect();
        // The width comes from measureText (the advance), and the height from the ink bounds. The
        // baseline y = height - bounds.bottom puts the descenders on the bottom edge. For example,
        // bounds top -30 and bottom 8 give height 38 and baseline 30, so the glyphs fill rows 0 to
        // 38.
        paint.getTextBounds( nameSpan, 0, nameSpan.length(), bounds );
        int leftW = bounds.left;
        float textWidth = paint.measureText( nameSpan );
        int height = bounds.height();
        Bitmap bitmap = Bitmap.createBitmap( (int) textWidth, height, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bitmap );
        int y = height - bounds.bottom;
        canvas.drawText( nameSpan, leftW, y, paint );
        return bitmap;

    }

    /**
     * 插入用户名
     *
     * @param nameStr 用户名
     */
    private void insertEditText(String nameStr, String id) {

        // For example, id "42" becomes "<gid>42</gid>". This token text is what getId and
        // getContent later find with ID_MATCHER.
        String remindId = formID( id );
        // A person whose token is already in the text is not inserted again, so one insert never
        // duplicates an existing mention.
        boolean contains = etContent.getText().toString().contains( remindId );
        if (contains) {
            return;
        }
        Bitmap bitmap = getNameBitmap( nameStr );
        if (null != bitmap) {
            ImageSpan imageSpan = new ImageSpan( this, bitmap );
            SpannableString spannableString = new SpannableString( remindId );
            // The image covers the whole token, so the raw tag never shows.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
            spannableString.setSpan( imageSpan, 0, remindId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            //从这里开始插入,
            int selectionStart = etContent.getSelectionStart();
            Editable editable = etContent.getEditableText();
            // With no cursor (-1), or the cursor at or past the end, the token is appended;
            // otherwise it is inserted at the cursor.
            if (selectionStart < 0 || selectionStart >= editable.length()) {
                editable.append( spannableString );
            } else {
                editable.insert( selectionStart, spannableString );
            }
        }
    }

    private String formID(String id) {
        return "<gid>" + id + "</gid>";
    }

    /**
     * 获取ID
     */
    private ArrayList<String> getId() {
        // Collects the tokens in text order, then cuts the 5-character "<gid>" and the 6-character
        // "</gid>". For example, "<gid>42</gid>" (13 characters) gives substring(5, 7) = "42".
        ArrayList<String> list = new ArrayList<>();
        String content = etContent.getText().toString();
        Pattern p = Pattern.compile( ID_MATCHER );
        Matcher matcher = p.matcher( content );
        List<String> idStr = new ArrayList<>();
        while (matcher.find()) {
            idStr.add( matcher.group() );
        }
        for (int i = 0; i < idStr.size(); i++) {
            String s = idStr.get( i );
            String substring = s.substring( 5, s.length() - 6 ); //6是去掉 </gid>
            list.add( substring );
        }
        return list;
    }

    public String getContent() {
        // Text made only of mentions yields an empty string, so it fails the required check.
        return etContent.getText().toString().replaceAll( ID_MATCHER, "" );
    }

    private boolean isEndWithAt(String nameStr) {
        return nameStr.endsWith( "@" ) || nameStr.endsWith( "＠" );
    }

    private class MyInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence newSnb, int start, int end, Spanned des, int desStart, int desEnd) {
            /** 算上新输入的 */
            String content = getContent();
            // Tokens are also removed from the range being overwritten. Its length is subtracted
            // because that text leaves the field.
            String replaced = des.subSequence( desStart, desEnd ).toString().replaceAll( ID_MATCHER, "" );
            String newContent = newSnb.toString();
            int newLen = newContent.length();
            // Over the limit, the insert is rejected by returning the replaced range unchanged.
            // Exceptions: a whole mention token, text ending in "@" (so the picker can still be
            // opened) and empty input (deletions). The replaced range is not counted in the
            // current length.
            if (content.length() - replaced.length() + newLen > maxLength && !newContent.matches( ID_MATCHER ) && !newContent.endsWith( "@" ) && !newContent.endsWith( "＠" ) && !TextUtils.isEmpty( newContent )) {
                return des.subSequence( desStart, desEnd );
            } else if ((newContent.equalsIgnoreCase( "@" ) || newContent.equalsIgnoreCase( "＠" )) && isAt == 1) {
                // The picker opens while the "@" itself is still accepted by the return below.
                // onActivityResult later deletes that "@" and puts the mention in its place.
                seletePerson();
            }
            return newSnb;
        }
    }
}
