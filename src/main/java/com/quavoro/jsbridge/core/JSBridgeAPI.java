/*
 * Collects the string identifiers of the bridge calls as public constants, grouped by area:
 * navigation, notifications, pull-to-refresh, utilities, images and contacts, storage, location,
 * device base, connection and launcher. Each value is a dotted path whose first part is biz,
 * device, ui or util, followed by a module name and a method name.
 */
package com.quavoro.jsbridge.core;

public class JSBridgeAPI {
	/**
	 * 以下为导航条的桥
	 */
	public static final String NAV_SETTITLE = "biz.navigation.setTitle";// 设置导航标题

	public static final String NAV_SETLEFT = "biz.navigation.setLeft";// 设置导航左边图标

	public static final String NAV_SETMENU = "biz.navigation.setMenu";// 设置导航下拉菜单

	public static final String NAV_SETRIGHT = "biz.navigation.setRight";// 设置导航右边图标

	public static final String NAV_CLOSE = "biz.navigation.close";// 关闭当前页面

	public static final String NAV_SETICON = "biz.navigation.setIcon";// 设置导航图标

	/**
	 * 以下为通知类<性桥
	 */
	public static final String CLIPBOARDDATA = "biz.clipboardData.setData";// 复制文本到剪切板

	public static final String NOTIFICATION_ALERT = "device.notification.alert";// 展示alert对话框

	public static final String NOTIFICATION_CONFIRM = "device.notification.confirm";// 展示confirm对话框

	public static final String NOTIFICATION_PROMPT = "device.notification.prompt";// 显示对话框

	public static final String NOTIFICATION_ACTIONSHEET = "device.notification.actionSheet";// 显示对话框

	public static final String NOTIFICATION_MULTIACTIONSHEET = "device.notification.multiActionSheet";// 显示多选操作菜单

	/**
	 * The value sits in device.notification even though the field name has no NOTIFICATION_
	 * prefix.
	 */
	public static final String SELECTAREA = "device.notification.areaActionSheet";// 地区弹出框

	public static final String NOTIFICATION_HIDEPRELOADER = "device.notification.hidePreloader";// 隐藏自带的HUD

	public static final String NOTIFICATION_SHOWPRELOADER = "device.notification.showPreloader";// 显示自带的HUD

	public static final String NOTIFICATION_TOAST = "device.notification.toast";// 显示自带的Toast

	public static final String NOTIFICATION_VIBRATE = "device.notification.vibrate";// 手机震动

	public static final String NOTIFICATION_MODAL = "device.notification.modal";// 显示自带的Notification

	/**
	 * 以下为下拉刷新的桥
	 */
	public static final String UI_REFRESHE_DISABLE = "ui.pullToRefresh.disable";// 下拉刷新不可用

	public static final String UI_REFRESH_ENABLE = "ui.pullToRefresh.enable";// 下拉刷新可用

	public static final String UI_REFRESHE_STOP = "ui.pullToRefresh.stop";// 下拉刷新停止

	public static final String UI_INPUT = "ui.input.plain";// 带文本的输入框

	public static final String UI_SETCOLORS = "ui.progressBar.setColors";// 设置滚动条

	/**
	 * 以下为给 Biz 项目提供的一些UTIL
	 */
	public static final String RELATE_APPROVE = "biz.util.returnData";// 关联审批

	public static final String UTIL_PREVIEWIMAGE = "biz.util.previewImage";// 预览图片

	public static final String UTIL_DATEPICKER = "biz.util.datepicker";// 时间弹出选择框

	public static final String UTIL_CHOSEN = "biz.util.chosen";// 选择框

	public static final String UTIL_ENCRYPT = "biz.util.encrypt";// 加密服务

	public static final String UTIL_DECRYPT = "biz.util.decrypt";// 解密服务
	
	public static final String UTIL_SCAN = "biz.util.scan";//扫描二维码

	/**
	 * 以下为Hybrid 项目提供的一些UTIL
	 * 
	 */
	public static final String UTIL_UPLOADATTACHMENT = "biz.util.uploadAttachment";// 上传任意附件
	
	public static final String UTIL_OPENLINK = "biz.util.openLink";//打开网页
	

	/**
	 * 以下为打开图片桥
	 */
	public static final String UTIL_OPEN = "biz.util.open";// 打开图片

	public static final String UTIL_UPLOADIMAGE = "biz.util.uploadImage";// 上传图片

	public static final String UTIL_UPLOADIMAGEFROMCAMERA = "biz.util.uploadImageFromCamera";// 上传今照片

	public static final String CONTACT_CHOOSE = "biz.contact.choose";// 选择并添加联系人

	/**
	 * This value uses the biz.customContact module, not biz.contact as CONTACT_CHOOSE does.
	 */
	public static final String CONTACT_MULTIPLECHOOSE = "biz.customContact.multipleChoose"; // 选择多个联系人

	public static final String CSPACE_PREVIEW = "biz.cspace.preview";// 预览文件

	public static final String CSPACE_SAVEFILE = "biz.cspace.saveFile";// 保存文件到企业文档

	/**
	 * 以下为缓存用的桥
	 */
	public static final String STORAGE_GET_ITEM = "util.domainStorage.getItem";// 得到对应键的缓存

	public static final String STORAGE_SET_ITEM = "util.domainStorage.setItem";// 设置对应键的缓存

	public static final String STORAGE_REMOVE_ITEM = "util.domainStorage.removeItem";// 删除对应键的缓存

	/**
	 * 以下为位置相关的桥
	 */

	public static final String GEO_LOCATION = "device.geolocation.get";// 获取定位信息

	public static final String MAP_SEARCH = "biz.map.search";// 搜索POI

	public static final String MAP_LOCATE = "biz.map.locate";// 定位

	public static final String MAP_VIEW = "biz.map.view";// 查看地图

	public static final String ADDRESS = "device.geolocation.address";// 通讯地址录入

	/**
	 * The spelling enclouse is part of the identifier and has to be matched exactly as written.
	 */
	public static final String ENCLOUSE = "device.geolocation.enclouse"; // 电子围栏

	/**
	 * 以下为Base
	 */
	public static final String BASE_NFCREAD = "device.base.nfcRead"; // NFC读取

	public static final String BASE_NFCWRITE = "device.base.nfcWrite"; // NFC写入

	public static final String BASE_GETUUID = "device.base.getUUID"; // 获取UUID

	public static final String BASE_GETINTERFACE = "device.base.getInterface"; // 境况接口列表


	/**Connection 连接状态*/
	public static final String CONNECTION_GETNETWORKTYPE = "device.connection.getNetworkType";

	public static final String LAUNCHER_CHECKINSTALLEDAPPS = "device.launcher.checkInstalledApps";

	public static final String LAUNCHER_LAUNCHAPP = "device.launcher.launchApp";
}
