/*
 * Shows a list of CircleCommonModel entries with name, leader mobile and content text, and
 * highlights one chosen entry. The chosen entry is held in SelectModel. getView compares each
 * row's data id with it: on a match, name and phone turn red and the tick layout shows; otherwise
 * they are black and the tick is hidden. setSelectModel does not redraw, so the caller calls
 * notifyDataSetChanged afterwards. A group type id picks the icon drawn to the right of the
 * content text.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.List;

public class OutPutManageAdapter extends BaseAdapter {
	//数据
	List<CircleCommonModel> list = null;
	//上下文
	private Context context;
	//点击选中实体类
	private CircleCommonModel SelectModel;

	public OutPutManageAdapter(Context con, List<CircleCommonModel> catchs) {
		context = con;
		list = catchs;
	}
	
	@Override
	public int getCount() {
		// size() is called with no null check, so the constructor must receive a non-null list.
		return list.size();//返回数组的长度
	}

	@Override
	public CircleCommonModel getItem(int position) {
		return list.get(position);//根据位置获取对应的数据
	}

	@Override
	public long getItemId(int position) {
		return position;//返回位置作为Id
	}

	//每个对象的视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;//ViewHolder类，以减少节省计算的时间。
		CircleCommonModel dataSet = list.get(position);
		if (convertView == null) 
		{
			viewHolder = new ViewHolder();
			// 获取layout中所有控件的信息
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_output, null);

			viewHolder.tv_user_name= (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.tv_user_phone= (TextView) convertView.findViewById(R.id.tv_user_phone);
			viewHolder.tv_user_address= (TextView) convertView.findViewById(R.id.tv_user_address);
			viewHolder.tv_checked=(LinearLayout)convertView.findViewById(R.id.tv_checked);

			convertView.setTag(viewHolder);

		}else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_user_name.setText(dataSet.getShowName());
		viewHolder.tv_user_address.setText(dataSet.getShowContent());
		viewHolder.tv_user_phone.setText(dataSet.getLeaderMobile());
		int circleGroupTypeId =dataSet.getCircleGroupTypeId();
		int icon;
		// Type ids 1, 2 and 3 give the dealer, retailer and farmer icons; any other value, such as
		// 0 or 7, falls back to qy.
		if (circleGroupTypeId==1){
			icon=R.drawable.icon_dealer;
		}else if (circleGroupTypeId==2){
			icon=R.drawable.icon_retailer;
		}else if (circleGroupTypeId==3){
			icon=R.drawable.icon_farmer;
		}else {
			icon=R.drawable.qy;
		}
		if(icon!=0){
			Drawable dra = context.getResources().getDrawable(icon);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first.
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			viewHolder.tv_user_address.setCompoundDrawables(null, null, dra, null);
		}
		// Both branches set colours and tick visibility, because a recycled row would otherwise
		// keep the previous row's highlight.
		if (SelectModel!=null&&dataSet.getDataId()==SelectModel.getDataId()){
			viewHolder.tv_user_name.setTextColor(Color.RED);
			viewHolder.tv_user_phone.setTextColor(Color.RED);
			viewHolder.tv_checked.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_user_name.setTextColor(Color.BLACK);
			viewHolder.tv_user_phone.setTextColor(Color.BLACK);
			viewHolder.tv_checked.setVisibility(View.GONE);
		}
		return convertView;
	}


	
	static final class ViewHolder {
		TextView tv_user_name,tv_user_phone,tv_user_address;
		LinearLayout tv_checked;
	}

	public CircleCommonModel getSelectModel() {
		return SelectModel;
	}

	/**
	 * Only stores the choice; rows change colour after the next notifyDataSetChanged.
	 */
	public void setSelectModel(CircleCommonModel selectModel) {
		SelectModel = selectModel;
	}


}
