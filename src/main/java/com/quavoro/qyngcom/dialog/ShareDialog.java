/*
 * Shows a title and two actions. Send builds a plain-text share intent, wraps it in the system
 * chooser and closes the sheet. Cancel only closes it.
 */
package com.quavoro.qyngcom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

/**
 * Bottom sheet that shares a page: its title and link go to the apps the system offers for
 * sending text. The caller places the window (gravity, width, animation) and shows it.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final String url;
    private final String title;

    public ShareDialog(Context context, String url, String title) {
        super(context, R.style.mystyle_dialog);
        this.url = url;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ((TextView) findViewById(R.id.tv_share_title)).setText(title);
        findViewById(R.id.tv_share_send).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_send) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            // Many targets ignore the subject, so the title is repeated ahead of the link, e.g.
            // title 新闻 and url u give "新闻 u".
            send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
            Intent chooser = Intent.createChooser(send, "分享到");
            // NEW_TASK lets the chooser start even when the dialog's context is not an Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(chooser);
            // The sheet closes as soon as the chooser is handed off, and the chooser runs as its
            // own activity.
            dismiss();
        } else if (id == R.id.tv_share_cancel) {
            dismiss();
        }
    }
}
