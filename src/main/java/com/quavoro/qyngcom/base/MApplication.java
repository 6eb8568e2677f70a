package com.quavoro.qyngcom.base;

import android.app.Application;
import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.impl.UserModelDBImpl;
import com.quavoro.qyngcom.model.entity.BillEntity;

/**
 * The application. Holds the app-wide state screens share: the logged-in user and token, the
 * current circle user, the saved login, the filter of the bill list, the unread counters.
 * The user and the circle user are kept by UserModelDBImpl, token and saved login in MSPUtils'
 * default file, so they outlive the process.
 */
public class MApplication extends Application {

    private static final String SP_MOBILE = "login_mobile";
    private static final String SP_PASS = "login_pass";

    private static Context context;

    private static UserModel usermodel;
    private static boolean usermodelLoaded;

    private static CustomerModel circleUser;
    private static boolean circleUserLoaded;

    private static String token;

    private static BillEntity billEntity;

    private static String stockOrderNumber;

    /**
     * The area list read last (all provinces, cities and districts).
     */
    private static NetBean responseT;

    /**
     * Set once the splash has led to the main screen; a later splash goes straight on.
     */
    public static boolean appIsRun = false;

    /**
     * Unread messages: the total, and by message group.
     */
    public static int unreadnum = 0;
    public static int unreadnumklzs = 0;
    public static int unreadnumxwzx = 0;
    public static int unreadnumkxfk = 0;
    public static int unreadnumzjzx = 0;
    public static int unreadnumkxdc = 0;
    public static int unreadnumzzcj = 0;
    public static int unreadnumsfsy = 0;
    public static int unreadnumwork = 0;
    public static int unreadnumcoupon = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // A new process starts with nothing in memory; the stored user, circle and token are
        // read again on first use.
        context = getApplicationContext();
        usermodel = null;
        usermodelLoaded = false;
        circleUser = null;
        circleUserLoaded = false;
        token = null;
        billEntity = null;
        stockOrderNumber = null;
        responseT = null;
        appIsRun = false;
        unreadnum = unreadnumklzs = unreadnumxwzx = unreadnumkxfk = unreadnumzjzx = 0;
        unreadnumkxdc = unreadnumzzcj = unreadnumsfsy = unreadnumwork = unreadnumcoupon = 0;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The logged-in user, null when nobody is logged in.
     */
    public static UserModel getUsermodel() {
        if (usermodel == null && !usermodelLoaded && context != null) {
            usermodelLoaded = true;
            usermodel = new UserModelDBImpl().getUserModel();
        }
        return usermodel;
    }

    /**
     * Keeps the user (null logs out). A user's login name and password are saved for the next
     * start's automatic login.
     */
    public static void setUsermodel(UserModel model) {
        usermodel = model;
        usermodelLoaded = true;
        UserModelDBImpl dbImpl = new UserModelDBImpl();
        if (model == null) {
            dbImpl.deleteUserModel(null);
        } else {
            dbImpl.saveUserModel(model);
            MSPUtils spUtils = new MSPUtils(context);
            if (MTextUtils.notEmpty(model.getLoginName())) {
                spUtils.setString(SP_MOBILE, model.getLoginName());
            }
            if (MTextUtils.notEmpty(model.getPassword())) {
                spUtils.setString(SP_PASS, model.getPassword());
            }
        }
    }

    public static boolean isLogon() {
        return getUsermodel() != null;
    }

    /**
     * The user's type, null when nobody is logged in or the type is unknown.
     */
    public static UserTypeEnum getUserTypeEnum() {
        UserModel model = getUsermodel();
        if (model == null || !UserTypeEnum.contains(model.getUserType())) {
            return null;
        }
        return UserTypeEnum.valueOf(model.getUserType());
    }

    public static String getToken() {
        if (token == null && context != null) {
            token = new MSPUtils(context).getString(ConstantData.TOKEN_KEY);
        }
        return token;
    }

    public static void setToken(String value) {
        token = value;
        new MSPUtils(context).setString(ConstantData.TOKEN_KEY, value);
    }

    /**
     * The customer (circle) the user works for.
     */
    public static CustomerModel getCircleUser() {
        if (circleUser == null && !circleUserLoaded && context != null) {
            circleUserLoaded = true;
            circleUser = new UserModelDBImpl().getCircleCommonModel();
        }
        return circleUser;
    }

    public static void setCircleUser(CustomerModel model) {
        if (model == null) {
            clearCircleUser();
            return;
        }
        circleUser = model;
        circleUserLoaded = true;
        new UserModelDBImpl().saveCircleCommonModel(model);
    }

    public static void clearCircleUser() {
        circleUser = null;
        circleUserLoaded = true;
        new UserModelDBImpl().deleteCircleCommonModel();
    }

    /**
     * The login name saved at the last login; it stays after logging out.
     */
    public static String getMobile() {
        return new MSPUtils(context).getString(SP_MOBILE);
    }

    /**
     * The password saved at the last login; "" after logging out.
     */
    public static String getPass() {
        return new MSPUtils(context).getString(SP_PASS);
    }

    public static void setPass(String pass) {
        new MSPUtils(context).setString(SP_PASS, pass);
    }

    /**
     * The filter last chosen on the bill list.
     */
    public static BillEntity getBillEntity() {
        return billEntity;
    }

    public static void setBillEntity(BillEntity entity) {
        billEntity = entity;
    }

    /**
     * The stock order being edited.
     */
    public static String getStockOrderNumber() {
        return stockOrderNumber;
    }

    public static void setStockOrderNumber(String orderNumber) {
        stockOrderNumber = orderNumber;
    }

    public static NetBean getResponseT() {
        return responseT;
    }

    public static void setResponseT(NetBean netBean) {
        responseT = netBean;
    }
}
