/*
 * Shows a list of text menu items in a 120dp wide popup and reports the tapped item's text to a
 * listener. The constructor inflates the layout, sets the popup window options, and then binds the
 * items, applying the given gravity to each row's text. Showing it with showAtLocation dims the
 * host window to 0.9 alpha, and dismiss sets it back to 1.0, so the context passed in must be an
 * Activity.
 */
package com.quavoro.qyngcom.ui.crm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.utils.DisplayUtil;

import java.util.List;

/**
 * 编辑菜单弹窗
 */
public class CustomerEditMeunPop extends PopupWindow {
    private View contentView;
    private ListView listView;
    private CommonAdapter<String> adapter;
    private List<String> menuItems;
    /**
     * Overwritten by the constructor's value and used to align each row's text.
     */
    private int gravity = Gravity.RIGHT;

    /**
     * May be null, in which case clicks are ignored.
     */
    private OnCustomerEditMeunPopListener onCustomerEditMeunPopListener;

    public CustomerEditMeunPop(Context context, List<String> menuItems, int gravity) {
        super(context);
        this.menuItems = menuItems;
        this.gravity = gravity;
        initView(context);
        initData();
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_customer_user_edit_menu, null);
        // The content must be set first, because getPopWidth below reads its context.
        setContentView(contentView);
        //包围部分点击回缩
        setFocusable(true);
        // With focus, outside touches and a background drawable set, a tap outside closes the
        // popup through dismiss.
        setOutsideTouchable(true);
        update();
        setWidth(getPopWidth());
        //设置背景色
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //设置z轴阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation exists only from API 21, hence the version check.
            setElevation(10);
        }

        listView = (ListView) contentView.findViewById(R.id.list_data);
    }

    private void initData() {
        listView.setAdapter(adapter = new CommonAdapter<String>(contentView.getContext(), menuItems, R.layout.adapter_customer_user_menu) {
            @Override
            public void convert(ViewHolder holder, String data) {
                TextView textView = (TextView) holder.getView(R.id.tv_text);
                textView.setGravity(gravity);
                textView.setText(data);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onCustomerEditMeunPopListener != null) {
                    // Hands back the item's text rather than its position, so items with the same
                    // label cannot be told apart.
                    onCustomerEditMeunPopListener.onMenuClick(menuItems.get(position));
                }
            }
        });
    }

    public int getPopHeight() {
        // (1 << 30) - 1 is the largest size a MeasureSpec can carry; with AT_MOST the content
        // measures to its natural height, which a caller can use to place the popup.
        int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        contentView.measure(w, h);
        return contentView.getMeasuredHeight();
    }

    public int getPopWidth() {
        // A fixed 120dp converted to pixels for the current screen density.
        return DisplayUtil.dip2px(contentView.getContext(), 120);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the whole host window while the popup is shown.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        //不透明度
        lp.alpha = 0.9f;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity, so any close that goes through dismiss undoes the dimming.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        //不透明度
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }

    private Activity getActivity() {
        // The cast fails if the popup was built with a context that is not an Activity.
        return (Activity) contentView.getContext();
    }

    public void setOnCustomerEditMeunPopListener(OnCustomerEditMeunPopListener onCustomerEditMeunPopListener) {
        this.onCustomerEditMeunPopListener = onCustomerEditMeunPopListener;
    }

    public interface OnCustomerEditMeunPopListener {
        void onMenuClick(String item);
    }

}
