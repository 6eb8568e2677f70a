/*
 * Backs a list of DetailModel rows that show name, trimmed bar code, specification and shelf-life
 * text, each with an optional check mark. Selection lives in a map from row position to the model
 * at that position. setCheck, checkAll and clearCheck edit that map, getView reads it to choose
 * the selected or default background, and getItemCheck, IscheckAll and getMap query it. setFalg
 * only switches whether the check mark is visible, then redraws. Because the keys are positions, a
 * selection stays tied to an index, not to a model, if the list is later replaced or reordered.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.DetailModel;

import java.util.HashMap;
import java.util.List;

public class OutPutListAdapter extends BaseAdapter {
	//数据
	List<DetailModel> list = null;
	//上下文
	private Context context;
	//标志
	private Boolean falg = false;// 姑且先当标记，用于标志CheckBox是否显示
	//标志集合
	HashMap<Integer, DetailModel> map = new HashMap<>();
	
	public OutPutListAdapter(Context con, List<DetailModel> catchs) {
		context = con;
		list = catchs;
	}
	
	@Override
	public int getCount() {
		if (list == null) return 0;
		return list.size();//返回数组的长度
	}

	@Override
	public Object getItem(int position) {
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
		final DetailModel dataSet = list.get(position);
		// A new row is inflated and its views looked up once, then the holder rides on the view's
		// tag for later reuse.
		if (convertView == null) 
		{
			viewHolder = new ViewHolder();
			// 获取layout中所有控件的信息
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_output_list, null);

			viewHolder.tv_checked= (TextView) convertView.findViewById(R.id.tv_checked);
			viewHolder.tv_product_number= (TextView) convertView.findViewById(R.id.tv_product_number);
			viewHolder.tv_product_name= (TextView) convertView.findViewById(R.id.tv_product_name);
			viewHolder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
			viewHolder.tv_timer= (TextView) convertView.findViewById(R.id.tv_timer);
			viewHolder.ll_cheacked= (LinearLayout) convertView.findViewById(R.id.ll_cheacked);
			convertView.setTag(viewHolder);

		}else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Keeps the check area from taking focus, so a tap on the row still reaches the list's
		// item click handling.
		viewHolder.ll_cheacked.setFocusable(false);
		// Both branches here and below set the state explicitly, because a recycled view still
		// carries the previous row's visibility and background.
		if(falg) {
			viewHolder.tv_checked.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tv_checked.setVisibility(View.GONE);
		}//判断是否显示对号
		
		if(map.containsKey(position)) {
			viewHolder.tv_checked.setBackgroundResource(R.drawable.option_select);
		}else {
			viewHolder.tv_checked.setBackgroundResource(R.drawable.option_default);
		}//判断是否选中

		String barCodeNumber = dataSet.getBarCodeNumber().trim();
		viewHolder.tv_product_name.setText(dataSet.getProname());//名称
		viewHolder.tv_product_number.setText(barCodeNumber);//产品码
		String specifications = dataSet.getSpecifications();//规格
		// For a 16-character code only the first four characters of the spec are shown, e.g.
		// "abcdefg" becomes "abcd". A shorter or missing spec is shown as it is.
		if (barCodeNumber.length()==16 && specifications != null && specifications.length() >= 4){
			viewHolder.tv_number.setText("规格："+specifications.substring(0, 4));
		}else {
			viewHolder.tv_number.setText("规格："+specifications);
		}
		viewHolder.tv_timer.setText(dataSet.getSpecificationsTime());//保质期
		return convertView;
	}

	/**
	 * check数据的选中和取消
	 * */
	public void setCheck(boolean ischecked, int position){
		// Checking a row that is already checked, or unchecking one that is not, changes nothing;
		// no redraw is triggered, so the caller refreshes the list afterwards.
		if(ischecked) {
			if(!map.containsKey(position)) {
				map.put(position, list.get(position));
			}
		}else {
			if(map.containsKey(position)) {
				map.remove(position);
			}
		}
		
	} 
	/**
	 * 根据位置获取是否选中
	 * 
	 * @param position
	 * @return
	 */
	public  boolean getItemCheck(int position){
		// True only while this position is a key in map.
		return map.containsKey(position);
	}
	
	/**
	 * 全选
	 * */
	public void checkAll() {
		int num = this.getCount();
		DetailModel datamodle = null;
		// Adds positions 0 to getCount()-1; rows already present keep the model stored when they
		// were first checked.
		for(int i = 0; i < num; i++) {
			datamodle=list.get(i);
			if(!map.containsKey(i)) {
				map.put(i, list.get(i));
			}
		}
		notifyDataSetChanged();
	} 
	
	/**
	 * 取消全选
	 * */
	public void clearCheck() {
		if (map!=null) map.clear();
		// Redraw so every row drops back to the default background.
		notifyDataSetChanged();
	}
	
	/**
	 * 是否全部选中
	 * */
	public boolean IscheckAll() {
	    int AllCount=this.getCount();
	    boolean flag = true;
	    DetailModel datamodle = null;
	    // Every position must be a key for the result to stay true, so an empty list reports true.
	    for(int i =0; i < AllCount; i++) {
	        datamodle=list.get(i);
	        if(!map.containsKey(i)){
	            flag = false;
	        }
	    }
		return flag;
	} 
	
	static final class ViewHolder {
		TextView tv_product_number,tv_product_name,tv_timer,tv_number;
		TextView tv_checked;
		LinearLayout ll_cheacked;
	}
	/**
	 * Hands out the live map, so changes made through it show up on the next redraw.
	 */
	public HashMap<Integer, DetailModel> getMap() {
		return map;
	}
	
	public void setFalg(Boolean falg){
		this.falg = falg;
		notifyDataSetChanged();
	}
	
	public List<DetailModel> getCheckedModels() {
		return list;
	}


}
