package com.quavoro.qyngcom.me;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.ui.BaseUiInfoView;

/**
 * A seeded user logged in, and the form rows (BaseUiInfoView) of the profile screens by label.
 */
public abstract class MeTestBase extends AppTestBase {

    /** The seeded user record (live: a change shows in the stand-in's replies). */
    protected JsonObject user(String id) {
        for (JsonObject u : server.records("app:/Service/User/")) {
            if (id.equals(u.get("Id").getAsString())) {
                return u;
            }
        }
        throw new AssertionError("no seeded user " + id);
    }

    /** Logs the seeded user in through the app's login (LogInUtils). */
    protected UserModel signIn(String id) throws Exception {
        JsonObject record = user(id);
        return login(record.get("LoginName").getAsString(), record.get("Password").getAsString());
    }

    /** The form row with that label under root, or null. */
    protected static BaseUiInfoView row(View root, String tag) {
        if (root instanceof BaseUiInfoView && tag.equals(((BaseUiInfoView) root).getTag())) {
            return (BaseUiInfoView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                BaseUiInfoView found = row(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the form row with that label, or null when there is no such row. */
    protected static String text(View root, String tag) {
        BaseUiInfoView row = row(root, tag);
        return row == null ? null : row.getText();
    }
}
