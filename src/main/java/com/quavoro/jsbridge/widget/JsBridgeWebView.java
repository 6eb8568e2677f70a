package com.quavoro.jsbridge.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavoro.jsbridge.jsbridge.BridgeWebView;

import org.json.JSONArray;

/**
 * The page area of the JS-bridge screens: a BridgeWebView inside a pull-to-refresh layout (off
 * until setRefreshEnable(true)), with an input bar below it that a page opens through
 * setShowInput and whose sent text goes to the OnSendInputLisenter.
 */
public class JsBridgeWebView extends LinearLayout {
    private final RefreshLayout refreshLayout;
    private final BridgeWebView webView;
    private final LinearLayout inputBar;
    private final EditText etInput;
    private OnSendInputLisenter onSendInputLisenter;

    public JsBridgeWebView(Context context) {
        this(context, null);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLayout = new RefreshLayout(context);
        refreshLayout.setEnabled(false);
        webView = new BridgeWebView(context);
        refreshLayout.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        inputBar = new LinearLayout(context);
        inputBar.setOrientation(HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        etInput = new EditText(context);
        inputBar.addView(etInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button btnSend = new Button(context);
        btnSend.setText("发送");
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendInputLisenter != null) {
                    onSendInputLisenter.onSend(etInput.getText().toString());
                }
                etInput.setText("");
                inputBar.setVisibility(GONE);
            }
        });
        inputBar.addView(btnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inputBar.setVisibility(GONE);
        addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Goes one page back in the web history. Returns true when there was no page to go back to,
     * so the caller closes the screen.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Called on each pull refresh (the bridge's refresh handler answers the page there).
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Colours of the refresh circle, as colour strings such as "#E13E3F". Unreadable entries are
     * skipped.
     */
    public void setColor(JSONArray colors) {
        if (colors == null || colors.length() == 0) {
            return;
        }
        int[] values = new int[colors.length()];
        int count = 0;
        for (int i = 0; i < colors.length(); i++) {
            try {
                values[count] = Color.parseColor(colors.optString(i));
                count++;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        if (count > 0) {
            int[] scheme = new int[count];
            System.arraycopy(values, 0, scheme, 0, count);
            refreshLayout.setColorSchemeColors(scheme);
        }
    }

    /**
     * Opens the input bar with the placeholder as hint and the text filled in.
     */
    public void setShowInput(String placeholder, String text) {
        etInput.setHint(placeholder);
        etInput.setText(TextUtils.isEmpty(text) ? "" : text);
        inputBar.setVisibility(VISIBLE);
        etInput.requestFocus();
    }

    public void setOnSendInputLisenter(OnSendInputLisenter onSendInputLisenter) {
        this.onSendInputLisenter = onSendInputLisenter;
    }

    public interface OnSendInputLisenter {
        void onSend(String text);
    }
}
