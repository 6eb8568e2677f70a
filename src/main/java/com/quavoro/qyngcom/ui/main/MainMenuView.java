/*
 * Shows one page of menu items as a four-column grid. Each cell shows an icon loaded from picId
 * and the item's name. Tapping a cell passes that item's model to MainMenuUtil.changePage, which
 * opens the matching page.
 */
package com.quavoro.qyngcom.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.main.AppMenuModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.MainMenuUtil;
import com.quavoro.qyngcom.widget.DivLineGridView;

import java.util.ArrayList;

/**
 * 首页：菜单条目
 */
public class MainMenuView extends FrameLayout {

  private Context context;

  private ArrayList<AppMenuModel> appMenuModels;
  private DivLineGridView divLineGridView;
  private  CommonAdapter<AppMenuModel> menuAdapter;
  public MainMenuView(Context context, ArrayList<AppMenuModel> appMenuModels) {
    super(context);
    this.context = context;
    this.appMenuModels = appMenuModels;
    init();
  }

  private void init() {
    int dp2 = 1;
    divLineGridView = new DivLineGridView(context);
    divLineGridView.setNumColumns(4);
    // Adds a bottom padding of four pixels, since dp2 is 1.
    divLineGridView.setPadding(0, 0, 0, dp2 * 4);
    //GridView的数据适配器
    if (appMenuModels == null) {
      // With a null list, the grid is never added, so the page is an empty frame.
      return;
    }
    menuAdapter = new CommonAdapter<AppMenuModel>(context, appMenuModels, R.layout.adapter_appfragment) {

      @Override
      public void convert(ViewHolder holder, AppMenuModel appMenuModel) {
        String picId = appMenuModel.getPicId();
        String name = appMenuModel.getName();

        ImageView img_info = (ImageView) holder.getView(R.id.img_info);
        LoadImgUtils.loadImg(img_info, picId);

        holder.setText(R.id.tv_info, name);
      }
    };
    divLineGridView.setAdapter(menuAdapter);
    addView(divLineGridView);
    divLineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid's adapter is built from this same list, so the tapped index i points to the
        // matching model.
        AppMenuModel appMenuModel = appMenuModels.get(i);
        MainMenuUtil.changePage(context, appMenuModel);
      }
    });

  }


}
