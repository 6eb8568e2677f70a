/*
 * Keeps an ordered list of BaseUiInfoView rows alongside the LinearLayout that hosts them, and
 * runs edit, change, required-field and text operations across that list, picking rows by their
 * tag. add puts each row into both the list and the layout, and clear empties both. The list and
 * the layout stay in step only while rows go through this class. intiPViewBefore and
 * intiPViewAfter hand the whole parent layout to one shared TextChangUtils instance.
 */
package com.quavoro.qyngcom.ui;

import android.widget.LinearLayout;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.utils.TextChangUtils;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.List;

public class BaseUiInfoViewUtils {

    List<BaseUiInfoView> mBaseUiInfoViews = new ArrayList<>();

    LinearLayout ll_parent = null;

    public BaseUiInfoViewUtils(LinearLayout ll_parent) {
        this.ll_parent = ll_parent;
    }

    public void clear() {
        mBaseUiInfoViews.clear();
        ll_parent.removeAllViews();
    }

    public void setCanEdit(boolean isCan) {
        for (BaseUiInfoView baseUiInfoView : mBaseUiInfoViews) {
            baseUiInfoView.setCanEdit(isCan);
        }
    }

    public void add(BaseUiInfoView... baseUiInfoViews) {
        int index = 0;
        for (BaseUiInfoView baseUiInfoView : baseUiInfoViews) {
            mBaseUiInfoViews.add(baseUiInfoView);
            // index restarts at 0 on every call, so each call's views go to the top of the layout
            // in argument order while the list appends them; add(A,B) then add(C) gives layout
            // C,A,B but list A,B,C.
            ll_parent.addView(baseUiInfoView, index);
            index++;
        }
    }

    TextChangUtils textChangUtils = new TextChangUtils();

    public void intiPViewBefore() {
        textChangUtils.intiPViewBefore(ll_parent);
    }

    public void intiPViewAfter() {
        textChangUtils.intiPViewAfter(ll_parent);
    }

    /**
     * Returns true at the first row whose IsChange is set; an empty list or no changed row gives
     * false.
     */
    public boolean isChange() {
        for (BaseUiInfoView baseUiInfoView : mBaseUiInfoViews) {
            if (baseUiInfoView.IsChange) {
                return baseUiInfoView.IsChange;
            }
        }
        return false;
    }


    // 检查必填项是否为空
    public boolean isSomeNull() {
        // Stops at the first required row with empty text, shows a prompt built from that row's
        // tag and returns true, so only one missing field is reported per call.
        for (BaseUiInfoView baseUiInfoView : mBaseUiInfoViews) {
            if (baseUiInfoView.isMust) {
                if (MTextUtils.isAbsolutelyEmpty(baseUiInfoView.getText())) {
                    Alert.ShowInfo(ll_parent.getContext(), "请输入" + baseUiInfoView.getTag());
                    return true;
                }
            }
        }
        return false;
    }

    public String getText(String name) {
        String result = "";
        // Every row is checked without breaking, so when several rows share a tag the last match
        // wins; no match returns "".
        for (BaseUiInfoView baseUiInfoView : mBaseUiInfoViews) {
            if (baseUiInfoView.getTag().equals(name)) {
                result = baseUiInfoView.getText();
            }
        }
        return result;
    }

    public void setText(String name, String text) {
        // Every row whose tag equals name gets the text, not just the first.
        for (BaseUiInfoView baseUiInfoView : mBaseUiInfoViews) {
            if (baseUiInfoView.getTag().equals(name)) {
                baseUiInfoView.setText(text);
            }
        }
    }

    //计算文字
    public void intiText(String name) {
        // Runs intSetCount on each row whose tag equals name.
        for (BaseUiInfoView baseUiInfoView : mBaseUiInfoViews) {
            if (baseUiInfoView.getTag().equals(name)) {
                baseUiInfoView.intSetCount();
            }
        }
    }
}
