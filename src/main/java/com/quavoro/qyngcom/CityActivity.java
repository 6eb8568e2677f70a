/*
 * Lets the user pick a city or one of its districts under a given area, then enter a detailed
 * address. getCitys reads the area file and keeps entries whose parent code matches the passed
 * code. It then starts a chain in which getchildens and getArea load each city's child list one at
 * a time into area, at the same index as the city. Once all child lists have arrived, the
 * expandable list gets its adapter. A click on a child, or on a city with no children, opens the
 * address dialog, which returns the name, the text entered and the p/c/z ids as the activity
 * result.
 */
package com.quavoro.qyngcom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.kit.net.BeanUtils;
import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.FileService;
import com.quavoro.qyngcom.utils.InfoData;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityActivity extends ToolBarActivity {
	private CityActivity me;
	/**
	 * city holds the groups. area.get(i) holds the children of city.get(i). The adapter and both
	 * click listeners rely on the two lists having the same length and order.
	 */
	List<AreaModel> city=new ArrayList<>();
	List<List<AreaModel>> area=new ArrayList<>();
	String cityid;
	String p_ID;
	String c_ID;
	String z_ID;
	String areaid;
	/**
	 * groupnum is the index of the next city whose children are requested. groupsum is the city
	 * count. finsh stops the chain once every city has been requested.
	 */
	int groupnum=0;
	int groupsum=0;
	boolean finsh=false;
	/**
	 * Maximum number of characters allowed in the address field of the dialog.
	 */
	int maxnum = 50;
	ExpandableListView exp_list;
	CityAdapter cityadapter;
	AreaModel areamodel;
	String adresstyep;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		// The starting intent must carry extras, or getExtras() returns null and this line throws.
		adresstyep=this.getIntent().getExtras().getString("adresstyep");
		me=this;
		areamodel=(AreaModel) this.getIntent().getExtras().getSerializable(AreaModel.getSerialversionuid());
		if(areamodel!=null){
			// If no AreaModel was passed, cityid stays null. getCitys then matches no parent code
			// and shows the no-data dialog.
			cityid=areamodel.getCode();
			p_ID=areamodel.getId();
		}
		
		exp_list=(ExpandableListView) findViewById(R.id.exp_list);
		exp_list.setOnGroupClickListener(onGroupClickListener);
		exp_list.setOnChildClickListener(onChildClickListener);
		getCitys(cityid);
	}
	
	//二级
	private   ExpandableListView.OnChildClickListener onChildClickListener =new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			// Records the chosen district's id in z_ID and opens the dialog with its full name.
			String name=	area.get(groupPosition).get(childPosition).getFullname();
			z_ID=area.get(groupPosition).get(childPosition).getId();
			showDialog(name);
			return false;
		}
	};
	
	//一级
	private   ExpandableListView.OnGroupClickListener onGroupClickListener =new ExpandableListView.OnGroupClickListener() {
		
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			String code=	city.get(groupPosition).getCode();
			// c_ID is recorded on every group click. The dialog opens only when the city has no
			// children. Returning false keeps the normal expand and collapse behaviour.
			c_ID=city.get(groupPosition).getId();
			Out.i("TK", ""+code);
			if(area.get(groupPosition).isEmpty()){
				String name=city.get(groupPosition).getFullname();
				showDialog(name);
				return false;
			}
			return false;
		}
	};
	
	//弹出地址完善对话框
	private void showDialog(String AREA){
		AlertDialog.Builder builder = new AlertDialog.Builder(me);
		View v = LayoutInflater.from(me).inflate(R.layout.dialog_add, null);
		builder.setTitle("地址完善");
		builder.setView(v);
		TextView tv_add_address=(TextView) v.findViewById(R.id.tv_add_address);
		EditText et_add_address=(EditText) v.findViewById(R.id.et_add_address);
		tv_add_address.setText(AREA);
				MTextUtils.notEmpty(adresstyep);
				et_add_address.addTextChangedListener(new TextWatcher() {
							private CharSequence text;  
					        private int selectionStart;  
					        private int selectionEnd;  
					        public void beforeTextChanged(CharSequence s, int start, int count,  
					                int after) {  
					           
					        }  
					  
					        public void onTextChanged(CharSequence s, int start, int before,  
					                int count) {  
					        	this.text = s;  
					        	System.out.println("s=" + s);
					        }

							@Override
							public void afterTextChanged(Editable s) {
								 selectionStart = et_add_address.getSelectionStart();  
						            selectionEnd = et_add_address.getSelectionEnd();  
						              
						            // Once the text is longer than maxnum, the character just
						            // before the cursor is removed and a warning is shown. With
						            // maxnum 50, typing a 51st character removes the one just
						            // typed. The setText call fires this watcher again, but that
						            // pass sees at most maxnum characters and does nothing.
						            if (text.length() > maxnum) {  
						                s.delete(selectionStart - 1, selectionEnd);  
						                int tempSelection = selectionStart;  
						                et_add_address.setText(s);  
						                et_add_address.setSelection(tempSelection);  
						                Alert.ShowInfo(me, "您输入的字数过多，已超过限制");
						            }  
							}
					    });  
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The result is returned only while the network is connected; otherwise a toast is
				// shown and nothing is returned. Either way, pressing the button closes the
				// dialog.
				if (MSysUtils.isNetworkConnected(me)) {
					String address = et_add_address.getText().toString();
					Intent data = new Intent();
			        Bundle bundle = new Bundle();
					// RANK is a fixed InfoData value. DATA is the clicked area name and ADD is the
					// typed address. P, C and Z are the ids of the parent area, the clicked city
					// and the clicked district.
					bundle.putString("RANK", InfoData.USER_COM_ADDRESS);
					bundle.putSerializable("DATA", AREA);
					bundle.putString("ADD", address);
					bundle.putSerializable("P",p_ID);
					bundle.putSerializable("C",c_ID);
					bundle.putSerializable("Z",z_ID);
					data.putExtras(bundle);
					setResult(RESULT_OK, data);
					finish();
					
				} else {
					ToastUtil.showShort("网络连接失败");
				}
				
			}
		});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		}
		});
		builder.create().show();
	}
	
	private void refredate(List<AreaModel> list){
		if(list!=null){
			// Called only once area holds a child list for every city, so the adapter never
			// indexes past the end of area.
			exp_list.setAdapter(new CityAdapter());
		}
	}
	
	private void getgroupsize(List<AreaModel> list){
		if(list!=null){
			// Sets the bound that getchildens compares groupnum against.
			groupsum=list.size();
		}
	}
	
	/**
	 * Each call requests the children of the city at groupnum, then moves on. Example: with 3
	 * cities, calls at groupnum 0, 1 and 2 start three requests. The third call sets finsh; the
	 * list is shown once every child list has been added.
	 */
	private void getchildens(List<AreaModel> list){
		if(finsh==false){
			if(list!=null){
				// groupnum indexes list, so the chain requests the cities in list order and stops
				// at list.size().
				areaid=list.get(groupnum).getCode();
				getArea(areaid);
			 	this.setRefreshing(true);
				groupnum++;
				if(groupnum>=groupsum){
					
					finsh=true;
					this.setRefreshing(false);
				}
			}
		}
	}
	
	//显示适配器
	class CityAdapter extends BaseExpandableListAdapter{

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return area.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Child count comes from the matching area entry; a city whose lookup found nothing
			// reports 0.
			if(area==null)return 0;
			return (area.get(groupPosition)!=null)?area.get(groupPosition).size():0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			AreaModel areaModel=area.get(groupPosition).get(childPosition);
			
			 LayoutInflater inflater = LayoutInflater.from(me);
			 Panel panel;
    	        if (convertView == null) {
    	            convertView = inflater.inflate(R.layout.adapter_userinfo, null);
    	            panel=new Panel(convertView);
    	            convertView.setTag(panel);
    	        }else{
    	            panel=(Panel) convertView.getTag();
    	        }
    	        panel.img_user.setFocusable(false);
    	        panel.tv_name.setText(areaModel.getName());
    	        // Group and child rows use the same layout with an 80-pixel left padding on the
    	        // name.
    	        panel.tv_name.setPadding(80, 0, 0, 0);
	        
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return city.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return (city!=null)?city.size():0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			 	AreaModel	areaModel=city.get(groupPosition);
				LayoutInflater inflater = LayoutInflater.from(me);
				Panel panel;
	    	        if (convertView == null) {
	    	            convertView = inflater.inflate(R.layout.adapter_userinfo, null);
	    	            panel=new Panel(convertView);
	    	            convertView.setTag(panel);
	    	        }else{
	    	            panel=(Panel) convertView.getTag();
	    	        }
	    	        panel.img_user.setFocusable(false);
	    	        panel.tv_name.setText(areaModel.getName());
	    	       panel.tv_name.setPadding(80, 0, 0, 0);
				
	        return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		  public class Panel extends BasePanel{
			  ImageButton img_user;
	    		TextView tv_name;

	    		public Panel(View view) {
	    			super(view);
	                img_user = (ImageButton) view.findViewById(R.id.imgbtn_other);
	                tv_name = (TextView) view.findViewById(R.id.tv_titel);
	    		}
	    	}
		}

	//查找市
	private void getCitys(String code){
	new AsyncTask<Void, Integer, String>() {
		
		@Override
		protected String doInBackground(Void... params) {
			FileService sdCardFileService = new FileService(me);
			try {
				// Reads myarea.txt under the app's area path and parses it into a NetBean of
				// AreaModel. It keeps the entries whose parent code equals code. On an IOException
				// the stack trace is printed and city stays empty.
				String result=sdCardFileService.read(AppConfig.getAreFilePath()+"/myarea.txt");
				 TypeToken<NetBean<AreaModel, AreaModel>> token = new TypeToken<NetBean<AreaModel, AreaModel>>() {};
				 BeanUtils<AreaModel, AreaModel> beanUtils = new BeanUtils<AreaModel, AreaModel>(me, result, token.getType());
		          NetBean<AreaModel, AreaModel> responseT = beanUtils.getNetBean();
		          ArrayList<AreaModel> datas =responseT.getDatas();
		          if(datas!=null&&datas.size()>0){
		        	  int size=datas.size();
		        	  for (int i = 0; i < size; i++) {
		        		  AreaModel areaModel=datas.get(i);
		        		  if(areaModel.getParentcode().equals(code)){
		        			  city.add(areaModel);
		        			
		        		  }
		        		  
					}
		          }
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// With at least one city, the child loading chain starts. With none, a confirm dialog
			// is shown and closing it finishes the activity.
			if(city!=null&&city.size()>0){
				getgroupsize(city);
				getchildens(city);
			}else{
				Alert.MakeSureInfo(me, "该地区暂无数据", "提示", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						me.finish();
					}
				});
				
			}
			setRefreshing(false);
			super.onPostExecute(result);
		}
	}.execute();
	}

	//查找区
	private void getArea(final String code){
		new AsyncTask<Void, Integer, String>() {
			// Each task starts with an empty list and replaces it only when matching children are
			// found. A city without children still adds an empty entry, which onGroupClick treats
			// as directly selectable.
			List<AreaModel> children=new ArrayList<>();
			@Override
			protected void onPostExecute(String result) {
				// execute() runs these tasks one at a time in submission order. So the list added
				// here sits at the same index as its city.
				area.add(children);
				// Example: with groupsum 3, the adapter is set when the third child list arrives
				// and area.size() reaches 3.
				if(area.size()==groupsum){
					refredate(city);
				}
				// Each completion calls getchildens to start the next city's request. Once finsh
				// is true, these calls do nothing.
				getchildens(city);
				if(city!=null){
					getgroupsize(city);
					getchildens(city);
				}else{
					Alert.MakeSureInfo(me, "该地区暂无数据", "提示", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							me.finish();
						}
					});
					
				}
				setRefreshing(false);
			}
			@Override
			protected String doInBackground(Void... params) {
				// The children are taken from the response data held by MApplication, not from the
				// file read in getCitys. Entries whose parent code equals this city's code are
				// kept.
				ArrayList<AreaModel> datas=(ArrayList<AreaModel>) MApplication.getResponseT().getDatas();
				if(datas!=null&&datas.size()>0){
					int size=datas.size();
					List<AreaModel> list=new ArrayList<>();
					for (int i = 0; i < size; i++) {
						AreaModel areaModel=datas.get(i);
						if(areaModel.getParentcode().equals(code)){
							list.add(areaModel);
						}
					}
					children=list;
				}
				return null;
			}
		}.execute();
		
		
	}
}
