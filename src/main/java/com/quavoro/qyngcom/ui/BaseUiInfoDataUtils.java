/*
 * Copies values between model objects and a form managed by BaseUiInfoViewUtils, for four kinds of
 * profile. Each of the four maps, filled by intiData in the constructor, pairs a label string (a
 * form field key) with a property name. setXData reads each matching getter on a model by
 * reflection and writes its value into the labelled field. getXData reads each labelled field back
 * into RequestParams, using the property name as the body parameter name.
 */
package com.quavoro.qyngcom.ui;

import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseUiInfoDataUtils  {

	/**
	 * Each map links a form label (key) to a property name (value) that is used both for getter
	 * matching and as the request parameter name.
	 */
	HashMap<String, String> baseInfoMap=new HashMap<String, String>();
	HashMap<String, String> disInfoMap=new HashMap<String, String>();
	HashMap<String, String> retaInfoMap=new HashMap<String, String>();
	HashMap<String, String> farmInfoMap=new HashMap<String, String>();
	
	BaseUiInfoViewUtils baseUiInfoViewUtils =null;
	public BaseUiInfoDataUtils(BaseUiInfoViewUtils baseUiInfoViewUtils) {
		super();
		this.baseUiInfoViewUtils = baseUiInfoViewUtils;
		intiData();
	}

	/**
	 * intiText is called for the label before its value is written.
	 */
	public void setData(String fieldName,String value) {
		baseUiInfoViewUtils.intiText(fieldName);
		baseUiInfoViewUtils.setText(fieldName, value);
	}
	
	public void setRetaData(Object object) {
		setData(object, retaInfoMap);
	}

	public void setDisData(Object object) {
		setData(object, disInfoMap);
	}
	
	public void setFarmData(Object object) {
		setData(object, farmInfoMap);
	}
	
	public void setBaseData(Object object) {
		setData(object, baseInfoMap);
	}
	
	public RequestParams getRetaData() {
		return getData(retaInfoMap);
	}
	
	public RequestParams getDisData() {
		return getData(disInfoMap);
	}
	
	public RequestParams getFarmData() {
		return getData(farmInfoMap);
	}
	
	public RequestParams getBaseData() {
		return getData(baseInfoMap);
	}
	
	/**
	 * Because these are HashMaps, the parameters come out in no fixed order; each parameter holds
	 * whatever text the form currently shows for that label.
	 */
	public RequestParams getData(HashMap<String, String> hashMap) {
		RequestParams params=HttpManagerS.params();
		Iterator<Map.Entry<String, String>>  iterator =hashMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String key=entry.getKey();
			String val=entry.getValue();
			params.addBodyParameter(val,baseUiInfoViewUtils.getText(key));
			Out.d("getData==tag","key "+ key+",val "+ val+",ans"+baseUiInfoViewUtils.getText(key));
		}
		return params;
	}
	
	@SuppressWarnings("rawtypes")
	public void setData(Object object,HashMap<String, String> hashMap) {
		Class modelClass =object.getClass();
		Method[] methods =modelClass.getMethods();
		for (Method method : methods) {
			Iterator<Map.Entry<String, String>>  iterator =hashMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String fieldName=entry.getKey();
				String field=entry.getValue();
				try {
					if (method.getName().contains("get"+field)) {
						// The getter is called with no arguments, so a matching method that takes
						// parameters throws IllegalArgumentException, which is caught below, and
						// that entry is skipped.
						Object value=method.invoke(object);
						// A null property turns into an empty string, so the form never shows the
						// text "null".
						value=value==null?"":value;
						// For the 种植面积 label, a String "0" is shown as empty; an Integer 0 does
						// not equal the String "0" and is shown as 0.
						if ("种植面积".equals(fieldName)&&value.equals("0")) {
							value="";
						}
						
						Out.d("tag", "fieldName "+fieldName+",value "+value);
						setData(fieldName,""+value);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs once from the constructor; within each map every label is unique, so no entry
	 * overwrites another.
	 */
	public void intiData() {

		disInfoMap.put("手机号码", "Tel");
		disInfoMap.put("真实姓名", "TrueName");
		disInfoMap.put("公司名称", "CompanyName");
		disInfoMap.put("公司地址", "FullName");
		disInfoMap.put("上级单位", "ParentCompany");
		disInfoMap.put("公司职务", "CompanyPost");
		
		
		retaInfoMap.put("手机号码", "Tel");
		retaInfoMap.put("真实姓名", "TrueName");
		retaInfoMap.put("门店名称", "StoreName");
		retaInfoMap.put("公司地址", "Address");
		retaInfoMap.put("门店职务", "StorePost");
		retaInfoMap.put("上级单位", "ParentCompany");
		
		retaInfoMap.put("联系人姓名", "Name");
		retaInfoMap.put("联系人电话", "Mobile");
		
		farmInfoMap.put("手机号码", "Tel");
		farmInfoMap.put("真实姓名", "TrueName");
		farmInfoMap.put("农场名称", "StoreName");
		farmInfoMap.put("农场职务", "FarmerPost");
		farmInfoMap.put("详细地址", "Address");
		
		farmInfoMap.put("种植面积", "PlantingArea");
		farmInfoMap.put("种植结构", "PlantingCrops");
		
		farmInfoMap.put("联系人姓名", "Name");
		farmInfoMap.put("联系人电话", "Mobile");
		farmInfoMap.put("购买渠道", "Channel");
		farmInfoMap.put("农场地址", "FullName");
		
		baseInfoMap.put("帐号",  "LoginName");
		baseInfoMap.put("角色",  "RoleType2");
		baseInfoMap.put("性别",  "Sex");
		
		baseInfoMap.put("年龄",  "Age");
		baseInfoMap.put("电话",  "Mobile");
		baseInfoMap.put("地区",  "BusinessArea");

	}
}
