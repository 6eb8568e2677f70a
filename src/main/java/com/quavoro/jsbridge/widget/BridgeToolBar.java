package com.quavoro.jsbridge.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quavoro.jsbridge.handlers.NavSetLeftHandler;
import com.quavoro.jsbridgetlib.R;
import com.quavoro.jsbridge.model.MenuModle;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar of the bridge screens: a back arrow (onback), a "关闭" text that closes the screen
 * (onfinish), the title, and the menu a page or the screen sets (setMenuModles + initMenu).
 * <p>
 * Each MenuModle becomes an item with the model's id and text; the model rides in the item's
 * intent under MenuModle.getSerialVersionUID(). A model with show set stays on the bar, the others
 * go to the overflow (drop-down) menu; showIcon with a numeric iconId shows that drawable. The
 * host activity's own options menu (onCreateOptionsMenu / onPrepareOptionsMenu) comes first, and
 * its items go to onOptionsItemSelected; model items go to the listener's onMenuItemClick.
 */
public class BridgeToolBar extends Toolbar {

    private onBridgeToolBarListener listener;
    private List<MenuModle> menuModles = new ArrayList<>();
    private MenuModle leftMenu;
    private final TextView tvClose;

    public BridgeToolBar(Context context) {
        this(context, null);
    }

    public BridgeToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        tvClose = new TextView(context);
        tvClose.setText("关闭");
        tvClose.setTextColor(Color.parseColor("#333333"));
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvClose.setGravity(Gravity.CENTER_VERTICAL);
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftMenu != null) {
                    // the page made this text its back button
                    onBackClick();
                } else if (listener != null) {
                    listener.onfinish();
                }
            }
        });
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(tvClose, params);

        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = item.getIntent();
                if (intent != null && intent.hasExtra(MenuModle.getSerialVersionUID())) {
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                    return true;
                }
                Context host = getContext();
                return host instanceof Activity && ((Activity) host).onOptionsItemSelected(item);
            }
        });
    }

    /**
     * The back arrow: answers the page when it took control of it (biz.navigation.setLeft with
     * control), else tells the listener.
     */
    private void onBackClick() {
        if (leftMenu != null && leftMenu.isControl() && leftMenu.getBridgeHandler() instanceof NavSetLeftHandler) {
            ((NavSetLeftHandler) leftMenu.getBridgeHandler()).backData(leftMenu.getText());
            return;
        }
        if (listener != null) {
            listener.onback();
        }
    }

    public void setOnBridgeToolBarListener(onBridgeToolBarListener listener) {
        this.listener = listener;
    }

    public void setMenuModles(List<MenuModle> menuModles) {
        this.menuModles = menuModles == null ? new ArrayList<MenuModle>() : menuModles;
    }

    /**
     * Rebuilds the menu: the host activity's options first, then the models.
     */
    public void initMenu() {
        Menu menu = getMenu();
        menu.clear();
        Context host = getContext();
        if (host instanceof Activity) {
            Activity activity = (Activity) host;
            activity.onCreateOptionsMenu(menu);
            activity.onPrepareOptionsMenu(menu);
        }
        for (MenuModle modle : menuModles) {
            MenuItem item = menu.add(Menu.NONE, modle.getId(), Menu.NONE, modle.getText() == null ? "" : modle.getText());
            Intent intent = new Intent();
            intent.putExtra(MenuModle.getSerialVersionUID(), modle);
            item.setIntent(intent);
            if (modle.isShowIcon() && !TextUtils.isEmpty(modle.getIconId()) && TextUtils.isDigitsOnly(modle.getIconId())) {
                try {
                    item.setIcon(Integer.parseInt(modle.getIconId()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            item.setShowAsAction(modle.isShow() ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the host's own options show once the screen is up
        initMenu();
    }

    /**
     * The view holding the menu items (created on demand).
     */
    public ActionMenuView getActionMenuView() {
        getMenu();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ActionMenuView) {
                return (ActionMenuView) child;
            }
        }
        return null;
    }

    /**
     * The left part as a page sets it (biz.navigation.setLeft): show hides or shows it, showIcon the
     * back arrow, text labels the back button in place of "关闭"; control hands back clicks to the
     * page.
     */
    public void setLeftMenu(MenuModle modle) {
        this.leftMenu = modle;
        if (modle == null) {
            return;
        }
        if (!modle.isShow()) {
            setNavigationIcon(null);
            tvClose.setVisibility(GONE);
            return;
        }
        if (modle.isShowIcon()) {
            setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        } else {
            setNavigationIcon(null);
        }
        if (!TextUtils.isEmpty(modle.getText())) {
            tvClose.setText(modle.getText());
        }
        tvClose.setVisibility(VISIBLE);
    }

    public interface onBridgeToolBarListener {
        void onback();

        void onfinish();

        void onMenuItemClick(MenuItem item);
    }
}
