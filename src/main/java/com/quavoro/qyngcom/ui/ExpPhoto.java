/*
 * One editable picture row with an image, a delete button and a caption field. The row finds its
 * position live from indexOfChild in its parent LinearLayout. Image clicks, deletes and caption
 * edits are forwarded to ExpPhotoListener with that index. Events are dropped when no listener is
 * set or the row is not inside a LinearLayout.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.LoadImgUtils;

public class ExpPhoto extends RelativeLayout {


    View view;

    Context context;

    public ImageView imgview;

    public Button btn_delete;


    EditText et_input;

    ExpPhotoListener expphotolistener;

    static ExpPhoto picture_item;

    String type;

    public ExpPhoto(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;
        initView(context);
        // The static field points to the most recently created item until that item is detached.
        picture_item = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears only if the field still points here, so detaching an older row keeps the
        // reference to a newer one.
        if (picture_item == this) {
            picture_item = null;
        }
    }

    /**
     * The XML constructor sets neither type nor picture_item.
     */
    public ExpPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.adapter_uploadphotoitem_new, this, true);
        imgview = (ImageView) view.findViewById(R.id.imgview);
        btn_delete = (Button) view.findViewById(R.id.item_grida_bt);
        et_input = (EditText) view.findViewById(R.id.et_input);
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        // Each new row takes focus, so the most recently built row holds it.
        et_input.requestFocus();
        imgview.setOnClickListener(imge_pictureclicklistener);
        btn_delete.setOnClickListener(btnclicklistener);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setContent also goes through this watcher, so filling the caption from code
                // reports a change as well.
                int index = getIndex();
                if (expphotolistener != null) {
                    if (index != -1) {
                        expphotolistener.changeText(index, s.toString());
                    }
                }
            }
        });
    }

    public void setImgePicture(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        imgview.setImageDrawable(bd);
    }

    public void setImgePicture(String url) {
        LoadImgUtils.loadLocalImg(imgview, url, null);
    }


    public ImageView getpicture() {
        return imgview;
    }

    public Button getDelete() {
        return btn_delete;
    }

    public void setContent(String content) {
        et_input.setText(content);
    }


    public void setBtnDeleteVisibility(boolean isShow) {
        if (isShow) {
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.GONE);
        }
    }

    public ExpPhotoListener getExpphotolistener() {
        return expphotolistener;
    }

    public void setExpphotolistener(ExpPhotoListener expphotolistener) {
        this.expphotolistener = expphotolistener;
    }


    private View.OnClickListener imge_pictureclicklistener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (expphotolistener != null) {
                int index = getIndex();
                if (index != -1) {
                    expphotolistener.onPictureClick(index);
                }
            }
        }
    };
    private View.OnClickListener btnclicklistener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (expphotolistener != null) {
                // The index is read before removal, because indexOfChild returns -1 once the row
                // has left its parent. Removal happens only when a listener is set.
                int index = getIndex();

                ViewParent parent = getParent();
                if (parent != null) {
                    LinearLayout ll = (LinearLayout) parent;
                    ll.removeView(ExpPhoto.this);
                }

                if (index != -1) {
                    expphotolistener.delete(index);
                }
            }
        }
    };

    /**
     * A row that is the third child returns 2; without a LinearLayout parent it returns -1.
     */
    public int getIndex() {

        ViewParent parent = getParent();
        if (parent != null && parent instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) parent;
            return ll.indexOfChild(this);
        }
        return -1;
    }

    public interface ExpPhotoListener {
        void onPictureClick(int index);

        void delete(int index);

        void changeText(int index, String s);
    }
}
