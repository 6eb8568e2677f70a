package com.quavoro.qyngcom.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavoro.qyngcom.AppTestBase;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A seeded user signed in as a login leaves it (token t&lt;Id&gt;, the user in MApplication), and
 * the texts a screen shows.
 */
public abstract class ContentTestBase extends AppTestBase {

    protected UserModel signIn(String id) {
        for (JsonObject u : server.records("app:/Service/User/")) {
            if (id.equals(u.get("Id").getAsString())) {
                UserModel user = new Gson().fromJson(u, UserModel.class);
                MApplication.setToken("t" + id);
                MApplication.setUsermodel(user);
                return user;
            }
        }
        throw new AssertionError("no seeded user " + id);
    }

    /** Every non-empty text shown (visible or not) under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
