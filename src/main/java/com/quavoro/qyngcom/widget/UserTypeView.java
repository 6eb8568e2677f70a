/*
 * Shows a user-type label whose background and logo are tinted with a colour chosen by type name.
 * setUserType sets the text, maps the name to a private enum carrying a colour resource and
 * applies it through setLogoColor. Names the enum does not know fall back to the 普通用户 colour.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

public class UserTypeView extends FrameLayout {
    private Context context;
    private View rootView;
    private TextView tvText;
    private ImageView ivLogo;

    public UserTypeView(Context context) {
        super(context);
        init();
    }

    public UserTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors run this, so tvText and ivLogo are set before any setter is called.
     */
    private void init() {
        context = getContext();
        rootView = LayoutInflater.from(context).inflate(R.layout.user_type_view, this);
        initView();
    }

    private void initView() {
        tvText = (TextView) findViewById(R.id.tv_text);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
    }

    public void setText(CharSequence text) {
        tvText.setText(text);
    }

    /**
     * The tv_text background must be a GradientDrawable, or the cast throws ClassCastException.
     * The same colour tints both the label background and the logo.
     */
    public void setLogoColor(int color) {
        ((GradientDrawable) tvText.getBackground()).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        ivLogo.setColorFilter(color);
    }

    public void setUserType(String userType) {
        // A null type leaves the current text and colours unchanged.
        if (userType == null) {
            return;
        }
        setText(userType);
        try {
            UserTypeEnum userTypeModel;
            // Checking contains first keeps valueOf from throwing on unknown names.
            if (UserTypeEnum.contains(userType)) {
                userTypeModel = UserTypeEnum.valueOf(userType);
            } else {
                userTypeModel = UserTypeEnum.valueOf(UserTypeEnum.普通用户.name());
            }
            setLogoColor(getResources().getColor(userTypeModel.logoColor));
        } catch (IllegalArgumentException e) {
            // If an IllegalArgumentException still occurs, tv_main_red is used as the fallback
            // colour.
            setLogoColor(getResources().getColor(R.color.tv_main_red));
        }

    }

    /**
     * Constants must match the incoming type strings exactly, since lookup uses name().
     */
    private enum UserTypeEnum {
        仓库内勤(R.color.u_type_cknq),
        抗联会员(R.color.u_type_klhy),
        抗联专家(R.color.u_type_klzj),
        普通用户(R.color.u_type_ptyh),
        业务员(R.color.u_type_ywy);

        private int logoColor = R.color.tv_main_red;

        UserTypeEnum(int logoColor) {
            this.logoColor = logoColor;
        }

        /**
         * Runs a linear, case-sensitive scan over the enum names and returns false for null.
         */
        public static boolean contains(String type) {
            UserTypeEnum[] userTypes = UserTypeEnum.values();
            boolean contain = false;
            for (UserTypeEnum userType : userTypes) {
                if (userType.name().equals(type)) {
                    contain = true;
                    break;
                }
            }
            return contain;
        }
    }

}
