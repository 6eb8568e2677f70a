/*
 * Runs password and scan-code login requests and sign-out, reporting results through a LogInResult
 * listener that must be set before a request completes. A successful password login is checked
 * against the app variant, then stores the user and token on MApplication, resumes push with the
 * user id as alias and starts LogSendService. Rejection or failure clears the local user table.
 * signOut clears the same state and broadcasts a logout action. The static intent and to fields
 * let a caller queue one screen, which Jump opens and then clears.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.content.Intent;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.impl.UserModelDBImpl;
import com.quavoro.qyngcom.jpush.MJPushInterface;
import com.quavoro.qyngcom.ui.trace.v2.LogSendService;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInUtils {
    /**
     * Set by callers together with to. Jump calls setClass on it whenever to is non-null, so it
     * must be set whenever to is.
     */
    public static Intent intent;
    public static Class<? extends RootActivity> to;
    Context context;

    public LogInUtils(Context context) {
        super();
        this.context = context;
    }

    //监听登陆接口
    LogInResult logInResultListener;

    /**
     * 登陆
     *
     * @param name
     * @param pass
     */
    public void loginAction(String name, String pass) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("LoginName", name);
        params.addBodyParameter("Password", pass);
        // The device id, and a device description with the SDK level, go along with the
        // credentials as EpId and EpInfo.
        String getUUID = MSysUtils.getUUID(context);
        String phoneInfoMaition = MSysUtils.getPhoneInfoMaition();
        int sdkVersion = MSysUtils.getSdkVersion();
        params.addBodyParameter("EpId", getUUID);
        params.addBodyParameter("EpInfo", phoneInfoMaition + "  sdk:" + sdkVersion);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(API.UserController.mt_Login(), params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> userModelUserModelNetBean) {
                // A null response is handled like a refusal and falls to the else branch.
                if (userModelUserModelNetBean != null && userModelUserModelNetBean.isOk()) {
                    final UserModel data = userModelUserModelNetBean.getData();
                    // Each app variant refuses one user type: the basic app refuses 抗联专家 users and
                    // the other refuses 抗联会员. A refused login clears the stored user and returns
                    // before any token, push or service setup.
                    if (AppUtil.isBasicApp(context)) {
                        if (data.getUserType().equals(UserTypeEnum.抗联专家.name())) {
                            new UserModelDBImpl().deleteAll();
                            MApplication.setUsermodel(null);
                            if (logInResultListener != null) {
                                logInResultListener.ForResult(false, context.getString(R.string.author_app_enable_klzj));
                            }
                            return;
                        }
                    } else {
                        if (data.getUserType().equals(UserTypeEnum.抗联会员.name())) {
                            new UserModelDBImpl().deleteAll();
                            MApplication.setUsermodel(null);
                            if (logInResultListener != null) {
                                logInResultListener.ForResult(false, context.getString(R.string.auther_app_enable_klhy));
                            }
                            return;
                        }
                    }
                    // Must run before setUsermodel, because saveCircleData compares the user
                    // already on MApplication with the one just returned.
                    saveCircleData(data);
                    // setUsermodel must also come before JpushInit just below, which reads its
                    // alias from the stored user.
                    MApplication.setUsermodel(data);//刷新数据
                    MApplication.setToken(data.getToken());
                    //初始化极光推送
                    JpushInit(data);
                    Intent intent = new Intent(context, LogSendService.class);
                    context.startService(intent);

                    if (logInResultListener != null) {
                        // isOk() is true on this path, so the listener gets true with the server's
                        // info text.
                        logInResultListener.ForResult(userModelUserModelNetBean.isOk(), userModelUserModelNetBean.getInfo());
                    }
                } else {
                    // This path clears only the local table and leaves MApplication's user as it
                    // was.
                    new UserModelDBImpl().deleteAll();
                    if (logInResultListener != null) {
                        logInResultListener.ForResult(false,
                                userModelUserModelNetBean != null ? userModelUserModelNetBean.getInfo() : null);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String error) {
                super.onFailure(e, error);
                // A request failure also clears the local user table before it is reported through
                // onError.
                new UserModelDBImpl().deleteAll();
                if (logInResultListener != null) {
                    logInResultListener.onError(e, error);
                }
            }
        });
    }

    //判断是否存在圈子的信息，存在的话，如果登陆用户不是基础用户进行数据重新设置
    private void saveCircleData(UserModel user) {
        // Example: if user 7 is stored with a circle user and user 7 logs in again as 抗联专家, the
        // circle user is kept. A different user, any other type, or nothing stored replaces it
        // with the new user's CustomerModel.
        UserModel usermodel = MApplication.getUsermodel();
        CustomerModel circleUser = MApplication.getCircleUser();
        if (usermodel != null && circleUser != null) {//用户信息不为空
            if (usermodel.getUserId().equals(user.getUserId())) {//同一个用户
                if (user.getUserType().equals(UserTypeEnum.抗联专家.name())) {//基础用户
                    return;
                }
            }
        }
        MApplication.setCircleUser(user.getCustomerModel());
    }

    public static void signOut(Context context) {
        // Clears the in-memory session first, then push, the TestModleDB data and the saved token
        // preference, and last broadcasts LoginActivity.BROADCAST_ACTION_LOGOUT.
        MApplication.setToken(null);
        //清除用户id/
        MApplication.setUsermodel(null);
        MApplication.setPass("");
        MApplication.clearCircleUser();//登陆置空角色id信息
        //停止极光推送
        if (!MJPushInterface.isPushStopped(MApplication.getContext())) {
            MJPushInterface.stopPush(MApplication.getContext());
        }
        new TestModleDB(context).clearDb();
        MSPUtils mspUtils = new MSPUtils(context);
        mspUtils.setString(ConstantData.TOKEN_KEY, null);
        Intent i = new Intent(LoginActivity.BROADCAST_ACTION_LOGOUT);
        context.sendBroadcast(i);
    }

    /*************************************************************/
    public static void Jump(Context context) {
        if (to != null) {
            intent.setClass(context, to);
            context.startActivity(intent);
            // Clearing to makes the queued jump happen once; later calls do nothing until to is
            // set again.
            to = null;
        }
    }

    //初始化极光推送
    private void JpushInit(UserModel data) {
        final Context context = MApplication.getContext();
        if (MJPushInterface.isPushStopped(context)) {
            MJPushInterface.resumePush(context);
        }
        // The alias is the stored user's getId(), not the getUserId() that saveCircleData
        // compares.
        MJPushInterface.setAlias(context, 1, MApplication.getUsermodel().getId());
    }


    /**
     * 扫码登陆
     *
     * @param text
     */
    public void ScanCodeLogin(String text) {
        // Sends the scanned text as Guid inside a JSON string in strJson. Success here stores no
        // user, token or push state and only reports the server's answer.
        String url = API.ScanCodeLogin();
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject json = new JSONObject();
            json.put("Guid", text);
            params.addBodyParameter("strJson", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(url, params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> userModelUserModelNetBean) {
                if (userModelUserModelNetBean.isOk()) {
                    if (logInResultListener != null) {

                        logInResultListener.ForResult(true, userModelUserModelNetBean.getInfo());
                    }
                } else {

                    if (logInResultListener != null) {
                        logInResultListener.ForResult(false, userModelUserModelNetBean.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(Exception e, String error) {
                super.onFailure(e, error);
                if (logInResultListener != null) {
                    logInResultListener.onError(e, error);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();

            }
        });

    }

    public LogInResult getLogInResultListener() {
        return logInResultListener;
    }

    public void setLogInResultListener(LogInResult logInResultListener) {
        this.logInResultListener = logInResultListener;
    }

    /**
     * ForResult carries the server's info text in its second argument on success as well as on
     * refusal. onError is used only when the request itself fails.
     */
    public interface LogInResult {
        void ForResult(boolean result, String error);

        void onError(Exception e, String error);
    }
}
