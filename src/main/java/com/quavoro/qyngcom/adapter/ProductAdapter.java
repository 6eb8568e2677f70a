/*
 * Shows ProductModel entries as rows with a name and an image loaded through LoadImgUtils,
 * recycling rows through the Panel stored as the view tag. addItem appends a batch and refreshes
 * the list, while setList swaps the list without refreshing.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ProductModel;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0, so getItem and getView are not reached.
     */
    List<ProductModel> list = null;
    private Context context;

    public ProductAdapter(Context context, List<ProductModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Appends in place to the list held by reference, which may be the caller's own list, so 10
     * items plus a batch of 10 gives 20. If no list is held yet, the batch list itself is adopted;
     * a null batch with an existing list throws from addAll.
     */
    public void addItem(List<ProductModel> productModels){
        if(this.list != null){
            this.list.addAll(productModels);
        }else {
            this.list = productModels;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list !=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductModel productModel = list.get(position);

        final LayoutInflater inflater = LayoutInflater.from(context);
        Panel panel = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_product, null);
            panel = new Panel(convertView);
            convertView.setTag(panel);
        } else {
            panel = (Panel) convertView.getTag();
        }

        panel.tv_product_name.setText(productModel.getName());


        String img_url = productModel.getPicUrl();
        // The image request is made on every bind, so a recycled row asks for the current
        // product's URL.
        LoadImgUtils.loadImg(panel.img_product,img_url);

        return convertView;
    }

    public void setList(List<ProductModel> list) {
        // Swaps the reference without calling notifyDataSetChanged, unlike addItem.
        this.list = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Looks up the image and name views once per inflated adapter_product row.
     */
    public class Panel extends BasePanel {

        ImageView img_product;
        TextView tv_product_name;

        public Panel(View convertView) {
            super(convertView);
            img_product = (ImageView) convertView.findViewById(R.id.img_product);
            tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
        }
    }
}
