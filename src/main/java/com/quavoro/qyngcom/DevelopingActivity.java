package com.quavoro.qyngcom;

import android.os.Bundle;
import android.text.TextUtils;

import com.quavoro.qyngcom.ui.com.ToolBarActivity;

/**
 * 尚在开发的功能："敬请期待"页，标题取自 TITLE_KEY。
 */
public class DevelopingActivity extends ToolBarActivity {
    public static final String TITLE_KEY = "title_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developing);
        String title = getIntent().getStringExtra(TITLE_KEY);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
