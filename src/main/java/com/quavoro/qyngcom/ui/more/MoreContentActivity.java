/*
 * Lists the menu items passed in the "appMenuModelList" extra as a serializable ArrayList. Each
 * row shows the item's name and image. A tap hands the item to MainMenuUtil.changePage, and a
 * missing or empty list shows the no-data empty view instead.
 */
package com.quavoro.qyngcom.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.main.AppMenuModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.MainMenuUtil;

import java.util.ArrayList;

/**
 * 更多菜单
 */
public class MoreContentActivity extends ToolBarActivity {

  private ListView moreLv;
  private MoreContentActivity me;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.morecontentlayout);
    // Keeps a reference to the activity, so the anonymous click listener can pass it to changePage
    // as the context.
    me = this;
    initView();
    initDate();
  }

  private void initView(){
    moreLv = (ListView) findViewById(R.id.morelv);
    moreLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the model from the adapter at the tapped position, so the row and the model always
        // match.
        AppMenuModel appMenuModel = (AppMenuModel) adapterView.getItemAtPosition(i);
        MainMenuUtil.changePage(me, appMenuModel);
      }
    });
  }
  //数据初始化
  private void initDate() {

    ArrayList<AppMenuModel> appMenuModelList = (ArrayList<AppMenuModel>) getIntent().getSerializableExtra("appMenuModelList");
    if (appMenuModelList != null && appMenuModelList.size() > 0) {
      CommonAdapter<AppMenuModel> menuAdapter = new CommonAdapter<AppMenuModel>(this,appMenuModelList,R.layout.adapter_moreappfragment) {
        @Override
        public void convert(ViewHolder holder, AppMenuModel t) {
          holder.setText(R.id.nametv,t.getName());
          holder.setImageByUri(R.id.img,t.getPicId());
        }
      };
      moreLv.setAdapter(menuAdapter);
    } else{
      // Shown when the extra is absent or the list is empty. In that case no adapter is set on
      // moreLv.
      showEmptyView(EmptyLayout.TYPE_NO_DATA);
    }


  }
}
