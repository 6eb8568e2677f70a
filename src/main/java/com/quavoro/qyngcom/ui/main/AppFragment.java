/*
 * Builds the home menu page. It lays out a menu pager, an image banner and two shortcut tiles.
 * initView wires the click listeners, then initdata shows any cached menu and requests the latest
 * menu and banner images. Each menu group that has children becomes one MainMenuView page in
 * MenuAdapter, and each menu response is saved to the cache under a key that depends on the user
 * type. Banner pages are rebuilt from pptlist, and a tap on a page opens its link in the web view
 * activity. refreshMenu runs the whole load again.
 */
package com.quavoro.qyngcom.ui.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.AppWebViewActiviry;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.HomePptModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.main.AppMenuModel;
import com.quavoro.qyngcom.bean.main.MenuInfoModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.NetCacheDataDBI;
import com.quavoro.qyngcom.interfaces.impl.NetCacheDataDBImpl;
import com.quavoro.qyngcom.ui.BannerPager;
import com.quavoro.qyngcom.ui.MyViewPager;
import com.quavoro.qyngcom.ui.farm.ListFarmerActivity;
import com.quavoro.qyngcom.ui.pic.PicCollectActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页:菜单页
 */
public class AppFragment extends AppBaseFragment implements View.OnClickListener, BannerPager.OnPageClickListner {
  /**
   * Holds one MainMenuView page per menu group; every render sets a new MenuAdapter on it.
   */
  MyViewPager tab_content_pager;

  LinearLayout ll_opinion;

  LinearLayout ll_ask;
  BannerPager banner = null;
  /**
   * Replaced by each successful banner response. onClick(View, int) looks it up by page position,
   * so the banner pages must be added in the same order as this list.
   */
  List<HomePptModel> pptlist = new ArrayList<>();
  Drawable drawable = null;
  private NetCacheDataDBI netCacheDataDBI;

  @Override
  protected int initViewLayoutId() {

    return R.layout.fagment_main_menu;
  }

  @Override
  protected void initView() {
    ll_ask = (LinearLayout) findViewById(R.id.ll_ask);
    ll_opinion = (LinearLayout) findViewById(R.id.ll_opinion);
    tab_content_pager = (MyViewPager) findViewById(R.id.tab_content_pager);
    banner = (BannerPager) findViewById(R.id.bannerPager);
    banner.setOnPageClickListner(this);
    ll_ask.setOnClickListener(this);
    ll_opinion.setOnClickListener(this);
    // Keeps up to four pages on each side of the current one attached, so swiping through nearby
    // menu pages does not rebuild them.
    tab_content_pager.setOffscreenPageLimit(4);
    initdata();
    // Runs after the views are bound, because it resizes ll_ask and ll_opinion through their
    // existing layout params.
    test();
    super.initView();
  }

  private void test() {
    int dp2 = 1;
    int screenWidth = SystemUtils.GetScreenWidth(ac);
    dp = ac.getResources().getDimension(R.dimen.dp);
    // Example: a screenWidth of 1080 and a dp of 2.0 give a width of 1078 and, after integer
    // division, a oneWidth of 269. Each tile fills the parent's width and gets a height of about a
    // quarter of the screen width.
    int width = (int) (screenWidth - dp * dp2);
    int oneWidth = width / 4;

    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ll_ask.getLayoutParams();
    ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
    ll.height = oneWidth;
    ll_ask.setLayoutParams(ll);

    LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) ll_opinion.getLayoutParams();
    ll2.width = ViewGroup.LayoutParams.MATCH_PARENT;
    ll2.height = oneWidth;
    ll_opinion.setLayoutParams(ll2);
  }

  protected void initdata() {
    //获取菜单
    requestMenuData();

    //获取底部列表轮播图
    int bannerWidth = MSysUtils.getScreenWight(ac);
    // The banner height is 40% of the screen width, so 1080 gives 432. Both sizes go into each
    // image URL, so the server returns images cut to the banner's size.
    int bannerHeight = (int) (bannerWidth * 0.4);
    getBannerSrc(bannerWidth, bannerHeight);
  }

  private void getBannerSrc(final int width, final int height) {
    HttpManagerS hms = new HttpManagerS.Builder().build();
    RequestParams params = HttpManagerS.params();
    String url = API.PptController.mt_HomePptList();
    hms.send(url, params, new RequestCallBack<NetBean<HomePptModel, HomePptModel>>() {
      @Override
      public void onSuccess(NetBean<HomePptModel, HomePptModel> res) {
        if (res.isOk()) {
          pptlist = res.getDatas();
          // Clears the old pages first so that a repeated call, such as one from refreshMenu, does
          // not stack duplicates. A failed response leaves both the banner and pptlist unchanged.
          banner.clear();
          for (HomePptModel ppt : pptlist) {
            // Uri.encode keeps special characters in the picture path from breaking the query
            // string.
            String url = API.getIP() + "/Service/Img/Index?fileName=" + Uri.encode(ppt.getPicUrl()) + "&width=" + width + "&height=" + height + "&mode=Cut";
            banner.addPageImageViewByUrl(url, drawable);
          }
          banner.startPlay();
        }
      }
    });
  }

  @Override
  public void onClick(View v, int position) {
    String Url = pptlist.get(position).getLinkUrl();
    // Pages with an empty link do nothing when tapped.
    if (MTextUtils.notEmpty(Url)) {
      Intent intent = new Intent(ac, AppWebViewActiviry.class);
      Bundle b = new Bundle();
      b.putString("LinkUrl", Url);
      b.putString("TYPE", "WEEDPPT");
      intent.putExtras(b);
      startActivity(intent);
    }
  }

  @Override
  public void onClick(View view) {
    UserModel user = MApplication.getUsermodel();
    // For both tiles, a null user is sent to the login screen. ll_opinion also needs a user type
    // equal to 抗联专家; any other type only gets a toast.
    if (view == ll_opinion) {
      if (user == null) {
        startActivity(new Intent(ac, LoginActivity.class));
      } else {
        if (UserTypeEnum.抗联专家.toString().equals(user.getUserType())) {
          startActivity(new Intent(getContext(), ListFarmerActivity.class));
        } else {
          ToastUtil.showShort("您没有圈子信息，不能使用该功能！");
        }
      }
    } else if (view == ll_ask) {
      if (user == null) {
        startActivity(new Intent(ac, LoginActivity.class));
      } else {
        Intent pushIntent = new Intent(ac, PicCollectActivity.class);
        ac.startActivity(pushIntent);
      }
    }
  }

  /**
   * 请求首页菜单数据组装成页面
   */
  private void requestMenuData() {

    // Created here because showLocaMenu and the network callback below both use it. Any call to
    // them must come after this line.
    netCacheDataDBI = new NetCacheDataDBImpl();

    // The cache key is the menu API path plus the user type's name, so each user type keeps its
    // own cached menu. With no user type, the key is the bare path. The request itself always goes
    // to the bare path.
    String localDataKey = API.BaseData.APP_MENU_LIS();
    UserTypeEnum userTypeEnum = MApplication.getUserTypeEnum();
    if (userTypeEnum != null) {
      localDataKey = localDataKey + userTypeEnum.toString();
    }

    //显示本地菜单
    showLocaMenu(localDataKey);

    //请求接口获取最新配置
    int dataVersion = netCacheDataDBI.getDataVersion(localDataKey);
    HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
    RequestParams params = HttpManagerS.params();
    // Sends the version of the cached menu for this key so the server can tell which menu the
    // client already has.
    params.addBodyParameter("appMenuVersion", dataVersion + "");
    // A final copy, so that the anonymous callback can read the key.
    final String finalLocalDataKey = localDataKey;

    httpManagerS.send(API.BaseData.APP_MENU_LIS(), params, new RequestCallBack<NetBean<MenuInfoModel, ?>>() {
      @Override
      public void onSuccess(NetBean<MenuInfoModel, ?> res) {
        if (res.isOk()) {
          //渲染数据
          MenuInfoModel menuInfoModel = res.getData();
          int version = menuInfoModel.getVersion();
          List<AppMenuModel> appMenuModels = menuInfoModel.getAppMenuModelList();
          showMenuData(appMenuModels);
          //存储数据
          String json = GsonUtils.toJSON(menuInfoModel);
          // Saves the whole MenuInfoModel as JSON with its version under the same key. The next
          // load then shows it at once through showLocaMenu and sends this version.
          netCacheDataDBI.saveOrUpdate(finalLocalDataKey, version, json);
        }

      }
    });

  }

  /**
   * 获取本地菜单数据
   *
   * @param localDataKey
   */
  private void showLocaMenu(String localDataKey) {

    // Returns null when nothing is cached for the key. In that case the pager stays as it is until
    // the network reply arrives.
    AppMenuModel localAppMenuModel = netCacheDataDBI.getCacheData(AppMenuModel.class, localDataKey);
    if (localAppMenuModel != null) {
      List<AppMenuModel> appMenuModelList = localAppMenuModel.getAppMenuModelList();
      showMenuData(appMenuModelList);
    }


  }

  /**
   * 渲染菜单数据
   *
   * @param appMenuModels
   */
  private void showMenuData(List<AppMenuModel> appMenuModels) {

    // Returns without replacing the adapter, so a menu that is already shown stays on screen.
    if (appMenuModels == null || appMenuModels.size() == 0) {
      return;
    }

    ArrayList<View> mainMenuViews = new ArrayList<>();
    //每个含子菜单的分组为一页
    for (int i = 0; i < appMenuModels.size(); i++) {
      // The top-level entries are groups, and only their children are shown. For example, three
      // groups where one has no children give two pages.
      ArrayList<AppMenuModel> appMenuModels1 = (ArrayList<AppMenuModel>) appMenuModels.get(i).getAppMenuModelList();
      if (appMenuModels1 != null && appMenuModels1.size() > 0) {
        mainMenuViews.add(new MainMenuView(ac, appMenuModels1));
      }
    }


    //这里我用一个Adapter来管理这些view.
    MenuAdapter mviewpagerAdapter = new MenuAdapter(mainMenuViews);
    tab_content_pager.setAdapter(mviewpagerAdapter);
  }

  @Override
  public void refreshMenu() {
    initdata();
  }


  /**
   * Pages are the prebuilt views themselves. instantiateItem returns the view, and
   * isViewFromObject matches it by identity.
   */
  private class MenuAdapter extends PagerAdapter {
    //界面列表
    ArrayList<View> viewItems = new ArrayList<>();

    public MenuAdapter(ArrayList<View> viewItems) {
      super();
      this.viewItems = viewItems;

    }

    @Override
    public int getCount() {
      return viewItems.size();
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
      // Skips positions past the end of the list, so a removal from a shorter list does not go out
      // of bounds.
      if (position < viewItems.size())
        ((ViewPager) view).removeView(viewItems.get(position));
    }

    @Override
    public Object instantiateItem(View view, int position) {
      ((ViewPager) view).addView(viewItems.get(position));
      return viewItems.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE marks every existing page as stale when the data changes, so the ViewPager
      // removes and re-adds them instead of keeping them.
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

  }


}
