/*
 * EditText that intercepts the Paste item of its text context menu and hands it to a listener
 * instead of inserting the clipboard itself. Every other menu item keeps the default behavior. The
 * listener is called directly, so it has to be set before a paste.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class mVerifyEditTextView extends EditText {
    public mVerifyEditTextView(Context context) {
        this(context,null);
    }

    public mVerifyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mVerifyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private onTextMenuItemClickListener onTextMenuItemClickListener;

    public interface onTextMenuItemClickListener {
        void onPaste();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            onTextMenuItemClickListener.onPaste();
            // Returning true marks the item handled, so the default paste never runs.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setOnTextMenuItemClickListener(onTextMenuItemClickListener listener) {
        this.onTextMenuItemClickListener = listener;
    }
}
