/*
 * Routes a tap on a main-screen menu entry to the screen it describes. changePage sends logged-out
 * users to login when the entry needs auth. Next it matches the user's type against the entry's
 * allowed types. Then it either opens a web page built from androidKey or reads androidKey as JSON
 * whose className names the activity to start. Some target classes get special handling, and
 * toTraceCenter adds a customer-selection prompt for one user type. Every exception on the way is
 * caught and only printed, so a bad entry does nothing.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.DevelopingActivity;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.MapMeasureActivity;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.main.AppMenuModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.ui.activation.ActivationManagerActivity;
import com.quavoro.qyngcom.ui.experiment.RecodesActivity;
import com.quavoro.qyngcom.ui.farm.ListFarmerActivity;
import com.quavoro.qyngcom.ui.more.MoreContentActivity;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceMapActivity;
import com.quavoro.qyngcom.ui.trace.TraceCenterActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class MainMenuUtil {
    /**
     * JSON key in androidKey holding the fully qualified activity class name; it is the one key
     * not copied into intent extras.
     */
    static final String CLASS_NAME_KEY = "className";
    /**
     * 主界面跳转到各个页面
     *
     * @param context
     * @param menuModel 菜单数据
     */
    public static void changePage(final Context context, AppMenuModel menuModel) {
        if (menuModel.isNeedAuth() && !MApplication.isLogon()) {//需要登录权限
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        final String androidKey = menuModel.getAndroidKey();
        // An empty androidKey means the entry has no target, and nothing happens.
        if (!TextUtils.isEmpty(androidKey)) {
            try {
                if (menuModel.isNeedAuth()) {//权限控制
                    boolean isHasAuth = false;
                    UserModel usermodel = MApplication.getUsermodel();
                    // A user whose second type is UserTypeEnum.管培生 is checked only against that
                    // name; every other user is checked by main type, and a null main type is
                    // denied.
                    if (usermodel.getUserType2() != null && usermodel.getUserType2().equals(UserTypeEnum.管培生.name())) {
                        if (menuModel.getUserType().contains(UserTypeEnum.管培生.name())) {
                            isHasAuth = true;
                        }
                    } else {
                        if (usermodel.getUserType() != null) {
                            if (menuModel.getUserType().contains(usermodel.getUserType())) {
                                isHasAuth= true;
                            }
                        }
                    }
                    if (!isHasAuth) {
                        ToastUtil.showShort("暂无权限使用此功能！");
                        return;
                    }
                }

                // Web entries pass androidKey to HttpManagerS.getUrl and open
                // CircleProcessActivity with the entry name as title.
                if (menuModel.isWeb()) {
                    String url = HttpManagerS.getUrl(androidKey, null);
                    Intent intent = new Intent(context, CircleProcessActivity.class);
                    intent.putExtra("title_key", menuModel.getName());
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else {
                    // Native entries hold JSON such as {"className": "...", "pageType": "..."}; a
                    // parse failure or an unknown class name lands in the catch below.
                    JSONObject jsonObject = new JSONObject(androidKey);
                    Class aClass = Class.forName(jsonObject.getString(CLASS_NAME_KEY));
                    // The cast needs the submenu list to be an ArrayList or null so it can go into
                    // the intent as an extra; anything else throws and is swallowed by the catch.
                    ArrayList<AppMenuModel> appMenuModelList = (ArrayList<AppMenuModel>) menuModel.getAppMenuModelList();
                    // A MoreContentActivity entry with no submenu, or any DevelopingActivity
                    // target, only shows a toast and returns.
                    if ((aClass == MoreContentActivity.class && (appMenuModelList == null || appMenuModelList.size() == 0))
                            || aClass == DevelopingActivity.class) {
                        ToastUtil.showShort("更多功能，敬请期待！");
                        return;
                    }
                    if (aClass == TraceCenterActivity.class) {
                        toTraceCenter(context);
                    } else if (aClass == ListFarmerActivity.class) {
                        // The farmer list needs a current circle on the user model; without one
                        // the user gets a toast instead.
                        if (MApplication.getUsermodel().getCurrentUserCircle() != null) {
                            context.startActivity(new Intent(context, ListFarmerActivity.class));
                        } else {
                            ToastUtil.showShort("您没有圈子信息，不能使用该功能！");
                        }
                    } else if (aClass == MapMeasureActivity.class) {//地图仅弹出，不返回数据
                        Intent intent = new Intent(context, MapMeasureActivity.class);
                        // The map screen gets key_need_backdata set to false and is started with
                        // startActivity, so no result comes back here.
                        intent.putExtra("key_need_backdata", false);
                        context.startActivity(intent);
                    } else if (aClass == ActivationManagerActivity.class) {
                        // Only users whose main type is UserTypeEnum.抗联专家 open this screen; for
                        // anyone else nothing happens and no message is shown.
                        if (MApplication.getUsermodel().getUserType().equals(UserTypeEnum.抗联专家.name())) {
                            context.startActivity(new Intent(context, ActivationManagerActivity.class));
                        }
                    } else {
                        // Every other JSON key is copied as a string extra under the same name,
                        // e.g. pageType.
                        Iterator<String> iterator = jsonObject.keys();
                        Intent intent = new Intent(context, aClass);
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            String value = jsonObject.getString(next);
                            if (!CLASS_NAME_KEY.equals(next)) {
                                intent.putExtra(next, value);
                            }
                        }
                        if (aClass == RecodesActivity.class) {
                            // getString throws JSONException when pageType is absent, so such an
                            // entry never opens. Any value other than the 示范试验 name falls back to
                            // 探索试验.
                            String pageType = jsonObject.getString("pageType");
                            ExperienceType experienceType = ExperienceType.探索试验;
                            if (!TextUtils.isEmpty(pageType) && pageType.equals(ExperienceType.示范试验.toString())) {
                                experienceType = ExperienceType.示范试验;
                            }
                            intent.putExtra("intent_key_expType", experienceType);
                        } else if (aClass == ResistanceMapActivity.class) {
                            // valueOf throws IllegalArgumentException for a pageType naming no
                            // ResistanceTypeEnum constant, and the catch then leaves the screen
                            // unopened.
                            intent.putExtra("Res_Type_value", ResistanceTypeEnum.valueOf(jsonObject.getString("pageType")));
                        } else if (aClass == DevelopingActivity.class) {
                            intent.putExtra(DevelopingActivity.TITLE_KEY, menuModel.getName());
                        }
                        if (appMenuModelList != null && appMenuModelList.size() > 0) {
                            intent.putExtra("appMenuModelList", appMenuModelList);
                        }
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Users of type 抗联专家 need a selected circle user. Without one, a confirm dialog appears whose
     * confirm button opens the trace center anyway, while cancel and dismiss do nothing. Other
     * users go straight there.
     */
    private static void toTraceCenter(final Context context) {
        if(MApplication.getUsermodel().getUserType().equals(UserTypeEnum.抗联专家.name())){
            if(MApplication.getCircleUser() != null){
                context.startActivity(new Intent(context, TraceCenterActivity.class));
            }else {
                AlertDialogUtil.confirmDialog(context, "温馨提示", "请选择您需要服务的客户", new AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(context, TraceCenterActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        }else {
            context.startActivity(new Intent(context, TraceCenterActivity.class));
        }
    }
}
