/*
 * Multi-select list of ProductModel. Selection lives in isclick, where each product has two flags,
 * one under its name and one under its id, and every update writes both. The constructor seeds the
 * flags from a comma-separated string of names. Tapping a row's name toggles both flags and shows
 * or hides that row's ImageButton as the marker. getproduct and getAllid join the selected names
 * or ids with commas, in list order.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ProductModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 所有色的产品
 */

public class AllProductAdapter extends BaseAdapter {

    private Context context;
    List<ProductModel> list = null;
    /**
     * init puts an entry for every product's name and id, so the unboxing get calls below do not
     * return null for products present at construction.
     */
    HashMap<String, Boolean> isclick = new HashMap<>();

    /**
     * Comma-separated names to preselect, or null to preselect none.
     */
    String type;


    // region 构造函数：AllProductAdapter(Context context, List<ProductModel> list)
    public AllProductAdapter(Context context, List<ProductModel> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
        init();
    }
    // endregion

    // region 初始化：void init()
    private void init() {
        // Pre-selects products whose name is one of the comma-separated entries in type, so "A"
        // does not count as selected when type is "AB,C".
        int num = list.size();
        for (int i = 0; i < num; i++) {
            String product = list.get(i).getName();
            String productId = list.get(i).getId();
            // A null type leaves every product unselected.
            if (type == null) {
                isclick.put(product, false);
                isclick.put(productId, false);
            } else {
                // Matching is exact per entry: with type "A, B" the entries are "A" and " B", so
                // product "B" is not preselected.
                if (Arrays.asList(type.split(",")).contains(product)) {
                    isclick.put(product, true);
                    isclick.put(productId, true);
                } else {
                    isclick.put(product, false);
                    isclick.put(productId, false);
                }
            }

        }
    }
    // endregion

    // region 获取产品：String getproduct()
    public String getproduct() {
        int num = list.size();
        String strpro = "";
        for (int i = 0; i < num; i++) {
            String product = list.get(i).getName();

            // Example: with "A" and "C" selected, strpro becomes "A,C,", and the trailing comma is
            // cut to give "A,C"; with nothing selected it stays "".
            if (isclick.get(product)) {
                strpro = strpro + product + ",";
            }
        }
        // The length must exceed 1, so a lone "," from a single empty name is returned as it is.
        if (strpro.length() > 1) {
            strpro = strpro.substring(0, strpro.length() - 1);
        }
        return strpro;
    }
    // endregion

    // region 获取所有编号：String  getAllid()
    public String getAllid() {
        int num = list.size();
        String strpro = "";
        for (int i = 0; i < num; i++) {
            String product = list.get(i).getId();

            // Looks up the id flag, which is kept in step with the name flag.
            if (isclick.get(product)) {
                strpro = strpro + product + ",";
            }
        }
        if (strpro.length() > 1) {
            strpro = strpro.substring(0, strpro.length() - 1);
        }
        return strpro;
    }
    // endregion

    // region 获取数量：int getCount()
    @Override
    public int getCount() {
        return list.size();
    }
    // endregion

    // region 获取列表项：Object getItem(int position)
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    // endregion

    // region 获取列表项ID：long getItemId(int position)
    @Override
    public long getItemId(int position) {
        return 0;
    }
    // endregion

    // region 获取View：View getView(final int position, View contentView, ViewGroup parent)
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        final ProductModel productModel = list.get(position);
        LayoutInflater mInflater = LayoutInflater.from(context);

        Panel panel;
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.adapter_userinfo, null);
            panel = new Panel(contentView);
            contentView.setTag(panel);
        } else {
            panel = (Panel) contentView.getTag();
        }
        final ImageButton img_Button = panel.img_user;

        // Visibility is reset on every bind, because a recycled row keeps the marker state of the
        // row it showed before.
        if (isclick.get(productModel.getName())) {
            img_Button.setVisibility(View.VISIBLE);
        } else {
            img_Button.setVisibility(View.GONE);
        }

        panel.tv_name.setText(productModel.getName());
        // The listener goes on the title, not the row, and each bind replaces it, so it always
        // acts on the current product and its button.
        panel.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isclick.get(productModel.getName())) {
                    img_Button.setVisibility(View.GONE);
                    isclick.put(productModel.getName(), false);
                    isclick.put(productModel.getId(), false);
                } else {
                    img_Button.setVisibility(View.VISIBLE);
                    isclick.put(productModel.getName(), true);
                    isclick.put(productModel.getId(), true);
                }
            }
        });

        return contentView;
    }
    // endregion

    // region 面板类：	class Panel extends BasePanel
     public class Panel extends BasePanel {

        ImageButton img_user;
        TextView tv_name;

        // region 构造函数：Panel(View rootView)
        public Panel(View rootView) {
            super(rootView);
            img_user = (ImageButton) rootView.findViewById(R.id.imgbtn_other);
            tv_name = (TextView) rootView.findViewById(R.id.tv_titel);
            // Non-focusable so ListView item clicks still reach the row.
            img_user.setFocusable(false);
        }
    }
    // endregion
}
