/*
 * Shows a swipeable guide carousel whose pages are images fetched from a remote list, with a row
 * of dots marking the current page. The view is first built with no pages in onCreateView, then
 * rebuilt by initview when the request succeeds and replaces datas. initview first calls initData
 * to recreate one image view per entry, then recreates one dot per page and notifies the adapter.
 * MyListener recolors the dots on each page change. A tap on the last page finishes the host
 * activity and is then forwarded to an optional MyViewOnClick listener.
 */
package com.quavoro.qyngcom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.GuidePpt;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class PagerFragment extends BaseFragment implements View.OnClickListener {
	private Context context;
	//底部小点的图片
	ImageView[] imageViews;
	// 页卡内容
	ViewPager viewPager;
	// 分组
	ViewGroup group;
	// 图片集合
	ArrayList<View> list;
	// 图片控件集合
	ArrayList<ImageView> imglist = new ArrayList<>();
	MyAdapter adapter;
	ViewGroup main;
	Button B_Hotel;
	Button B_ktv;
	MyViewOnClick myViewOnClick = null;

	/**
	 * Starts empty, so the first initview call in onCreateView builds no pages and no dots; the
	 * whole list is replaced by the response list in getData.
	 */
	List<GuidePpt> datas = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		list = new ArrayList<View>();
		ViewGroup rootView = (ViewGroup) inflater
				.inflate(R.layout.fragment_viewpager, null);
		group = (ViewGroup) rootView.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyListener());

		// initview runs right after this with whatever datas holds at that moment, which is empty
		// on a fresh fragment; the request callback calls initview again once data arrives.
		getData();

		initview();
		return rootView;
	}

	private void initview() {

		// 加载轮播图
		initData();

		// 小点的图片
		group.removeAllViews();
		// One dot per page: the array length matches list, which initData has just refilled, so
		// dot indices line up with page positions in onPageSelected.
		imageViews = new ImageView[list.size()];
		// 小点的布局参数
		LinearLayout.LayoutParams params = null;
		// 小点逐一实例化
		for (int i = 0; i < list.size(); i++) {
			// 实例化小点
			ImageView imageView = new ImageView(ac);
			// 设置布局参数
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置小点的左右间距
			params.setMargins(5, 0, 5, 0);
			// 设置小点的布局参数
			imageView.setLayoutParams(params);
			// 把刚实例化的小点装入我们存放小点图片的数组中
			imageViews[i] = imageView;
			// 判断，默认图片的第一个小点为选中状态
			if (i == 0) {
				// 选中状态的小圆点
				imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_black);
			} else {
				// 未选中状态的小圆点
				imageViews[i]
						.setBackgroundResource(R.drawable.frmt_guide_dot_gery);
			}
			// 把存放小点图片的数组中每一个小点图片放进小点组
			group.addView(imageViews[i]);
		}

		// Together with getItemPosition returning POSITION_NONE, this makes the pager drop every
		// old page and instantiate the freshly built views.
		adapter.notifyDataSetChanged();

	}

	/**
	 * 加载广告轮播图功能
	 */
	private void initData() {
		// 清空数组
		list.clear();
		// Both lists are rebuilt from scratch; imglist holds the same views as list so the last
		// one can be found for the click listener and in onClick.
		imglist.clear();
		// 实例化图片资源
		for (GuidePpt ppt : datas) {

			ImageView img = new ImageView(context);
			img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imglist.add(img);

			BitmapDisplayConfig config = new BitmapDisplayConfig();
			LoadImgUtils.loadImg(img, ppt.getImageFullPath(), config);
			// 加载进数组 动态添加图片
			list.add(img);
		}
		// 判断图片数量 最后一张图片添加事件按钮
		if (imglist != null && imglist.size() > 0) {
			// Only the last page gets a click listener; when datas is empty no page is clickable.
			imglist.get(imglist.size() - 1).setOnClickListener(this);
		}
	}

	private void getData() {
		String url = API.GUIDEPPTLIST();
		new HttpManagerS.Builder().build().send(url, HttpManagerS.params(),
				new RequestCallBack<NetBean<GuidePpt, GuidePpt>>() {

					@Override
					public void onSuccess(NetBean<GuidePpt, GuidePpt> ntBean) {
						if (ntBean.isOk()) {
							// The response replaces the whole list and triggers a full rebuild of
							// pages and dots; when isOk is false nothing changes and the carousel
							// keeps its previous content.
							datas = ntBean.getDatas();
							initview();
						}
					}

					@Override
					public void onFailure(Exception e, String sMsg) {
						super.onFailure(e, sMsg);
					}
				});

	}

	@Override
	public void onClick(View v) {
		// 判断当前点击事件执行 如果点击的是  最后一张当前界面消失
		if (v == imglist.get(imglist.size() - 1)) {
			// Identity check against the last image: on a four-page guide only a tap on page index
			// 3 finishes the activity.
			getActivity().finish();
		}
		//调用接口
		if (myViewOnClick != null) {
			// Reached after the finish call as well, so the listener still receives the tap on the
			// last page.
			myViewOnClick.onClick(v);
		}

	}

	/**
	 * 实现ViewPager 的监听
	 *
	 */
	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Example with four dots and arg0 = 2: dot 2 becomes black and dots 0, 1 and 3 become
			// grey.
			for (int i = 0; i < imageViews.length; i++) {
				// 当前页的小点设为选中状态
				imageViews[arg0]
						.setBackgroundResource(R.drawable.frmt_guide_dot_black);
				// 其它页的小点设为未选中状态
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.frmt_guide_dot_gery);
				}
			}

		}

	}

	/**
	 * 数据适配器 实现PagerAdapter 适配器的方法
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			if (list == null)
				return 0;
			else
				return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			// The page view itself serves as the key object, which is why isViewFromObject can
			// compare by identity.
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page is treated as removed on each data change, which is needed because
			// initData replaces the views rather than updating them.
			return POSITION_NONE;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	public interface MyViewOnClick {
		void onClick(View v);
	}

	/**
	 * Returns the fragment for chaining; only one listener is held, so a later call replaces the
	 * earlier one.
	 */
	public PagerFragment addMyTextWatcher(MyViewOnClick textWatcher) {
		this.myViewOnClick = textWatcher;
		return this;
	}

	/**
	 * 移除MyTextWatcher
	 */
	public void removeMyTextWatcher() {
		myViewOnClick = null;
	}
}
