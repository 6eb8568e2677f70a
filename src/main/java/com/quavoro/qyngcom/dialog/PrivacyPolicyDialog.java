/*
 * Shows the consent text in a dialog 85% of the screen wide. It wires three clicks: the policy
 * link, which opens WebViewActivity on the page that matches the app variant, and the agree and
 * refuse buttons, which only forward to the listener. The dialog never dismisses itself, so
 * closing it and remembering the choice are left to whoever sets the listener.
 */
package com.quavoro.qyngcom.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.WebViewActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.utils.AppUtil;

/**
 * The privacy-policy consent shown on first launch: the policy text, a link to the version's
 * policy page, and agree / refuse, reported to the listener.
 */
public class PrivacyPolicyDialog extends AppCompatDialog implements View.OnClickListener {

    private AppCompatActivity activity;
    private OnPrivacyPolicyDialogListner onPrivacyPolicyDialogListner;

    public PrivacyPolicyDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and before any content is
        // set; requesting it later throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        // The width comes from the screen width, e.g. a 1080 px screen gives (int)(1080 × 0.85) =
        // 918 px, while the height follows the content.
        getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_privacy_policy) {
            // The basic app and the full app each have their own policy page.
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("URL", AppUtil.isBasicApp(activity) ?
                    API.PRIVACYPOLICY_BASE : API.PRIVACYPOLICY_PREMIUM);
            intent.putExtra("TITEL", "隐私政策");
            // The page opens above the dialog, which stays shown with its choice still pending.
            activity.startActivity(intent);
        } else if (id == R.id.btn_agree) {
            // With no listener set, both buttons do nothing and the dialog stays open.
            if (onPrivacyPolicyDialogListner != null) {
                onPrivacyPolicyDialogListner.onAgree();
            }
        } else if (id == R.id.btn_refuse) {
            if (onPrivacyPolicyDialogListner != null) {
                onPrivacyPolicyDialogListner.onRefuse();
            }
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown.
     */
    public void setOnPrivacyPolicyDialogListner(OnPrivacyPolicyDialogListner onPrivacyPolicyDialogListner) {
        this.onPrivacyPolicyDialogListner = onPrivacyPolicyDialogListner;
    }

    public interface OnPrivacyPolicyDialogListner {
        void onAgree();

        void onRefuse();
    }
}
