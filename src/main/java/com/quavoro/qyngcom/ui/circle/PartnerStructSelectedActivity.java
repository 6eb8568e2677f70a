/*
 * Shows the list of selected CircleCommonModel entries passed in by the caller and lets the user
 * delete entries one at a time. The 完成 menu item returns the remaining list together with a finish
 * flag. Each deletion refreshes the adapter and rechecks whether the empty view should show.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.OrleTypeEnum;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;

import java.io.Serializable;
import java.util.ArrayList;

public class PartnerStructSelectedActivity extends ToolBarActivity {

    public static final String DATAES_KEY = "dataes_key";
    public static final String FINISH_KEY = "finish_key";
    private mListView listview;
    ArrayList<CircleCommonModel> circleCommonModels = new ArrayList<>();
    private CommonAdapter<CircleCommonModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_selected);
        initView();
        initData();
    }

    /**
     * Pull-to-refresh and load-more are both turned off, because the list only shows data handed
     * in through the intent.
     */
    private void initView() {
        listview = (mListView) findViewById(R.id.listview);
        listview.EnableFootLoadMore(false);
        listview.FootRrefreshEnd();
        listview.EnableHeadRrefresh(false);
    }

    /**
     * The caller must put an ArrayList of CircleCommonModel under DATAES_KEY. The cast replaces
     * the field's initial empty list, and the adapter, setEmpty and the returned result all read
     * that list.
     */
    private void initData() {

        Serializable serializableExtra = getIntent().getSerializableExtra(DATAES_KEY);
        circleCommonModels = (ArrayList<CircleCommonModel>) serializableExtra;
        adapter = new CommonAdapter<CircleCommonModel>(this, circleCommonModels, R.layout.adapter_circle_struct_selected) {
            @Override
            public void convert(final ViewHolder holder, CircleCommonModel circleCommonModel) {

                String tvTitle = circleCommonModel.getShowName();
                String tvSubTitle = circleCommonModel.getStructNav();
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView subTitle = holder.getView(R.id.tv_subtitle);
                TextView tv_content = holder.getView(R.id.tv_content);
                ImageView img_delete = holder.getView(R.id.img_delete);
                tv_title.setText(tvTitle);
                subTitle.setText(tvSubTitle);
                // Group type CIRCLE_GROUP_TYPE_DQ shows no icon and no content line. Every other
                // type looks up its icon through OrleTypeEnum and draws it at the right of the
                // title.
                if (circleCommonModel.getCircleGroupTypeId() == CircleCommonModel.CIRCLE_GROUP_TYPE_DQ) {
                    tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_content.setVisibility(View.GONE);
                } else {
                    OrleTypeEnum circleTypeEnum = OrleTypeEnum.valueOf(circleCommonModel.getCircleGroupTypeId());
                    Drawable drawable = getResources().getDrawable(circleTypeEnum.getIcon());
                    tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(circleCommonModel.getShowContent());
                }

                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the button is clicked, not when the row is
                        // bound, because rows shift after each removal and a stored index would
                        // point at the wrong entry.
                        int position = holder.getPosition();
                        circleCommonModels.remove(position);
                        adapter.notifyDataSetChanged();
                        setEmpty();
                    }
                });
            }

        };
        listview.setAdapter(adapter);
        // The empty view is checked here, at creation, and again after each removal.
        setEmpty();
    }

    /**
     * A list with zero entries shows the empty title and image; any other size hides the empty
     * view.
     */
    private void setEmpty() {
        if (circleCommonModels.size() <= 0) {
            listview.setEmptyTitel("没有数据!");
            listview.setEmptyImage(R.drawable.img_collect_no);
            listview.showEmptyView(true);
        } else {
            listview.showEmptyView(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    /**
     * The single item is added with id Menu.NONE, which is the id that onOptionsItemSelected
     * matches.
     */
    private void addMenuItem(Menu menu) {
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any other id, such as the toolbar's own items, goes only to the super call. The 完成 item
        // sets the result and finishes, then still falls through to super.
        switch (item.getItemId()) {
            case Menu.NONE:
                Intent data = new Intent();
                data.putExtra(FINISH_KEY, true);
                // The returned list is the one passed in, minus any rows deleted here; FINISH_KEY
                // is always true.
                data.putExtra(DATAES_KEY, circleCommonModels);
                setResult(RESULT_OK, data);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
