/*
 * Stores the logged-in user and the current circle customer. The user is kept only in ShareData as
 * Gson JSON under USET_MODEL_KEY. The circle customer goes both to a CustomerModel table in
 * login_db and to ShareData, and reads prefer the table with the JSON as fallback. getToken reads
 * the UserModel table, not the JSON that saveUserModel writes. deleteAll wipes both stores for
 * both kinds.
 */
package com.quavoro.qyngcom.interfaces.impl;

import android.text.TextUtils;

import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.NetCacheDataDBI;
import com.quavoro.qyngcom.interfaces.UserModelDBI;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.lidroid.xutils.exception.DbException;

public class UserModelDBImpl extends BaseDaoImpl implements UserModelDBI {

    private static final String DB_NAME = "login_db";
    private final String USET_MODEL_KEY = "current_user_model";
    private final String CURRENT_CIRCLE_MODEL = "current_circle_model";
    private NetCacheDataDBI netCacheDataDBI;

    public UserModelDBImpl() {
        super(DB_NAME);
        netCacheDataDBI = new NetCacheDataDBImpl("qyngapp");
    }

    /**
     * Any exception from serialising or storing is logged and reported as false.
     */
    @Override
    public boolean saveUserModel(UserModel userModel) {
        try {
            ShareData.saveData(USET_MODEL_KEY, GsonUtils.toJSON(userModel));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public UserModel getUserModel() {
        try {
            // After deleteUserModel the stored value is blank; what GsonUtils makes of that is up
            // to it, and any exception it throws yields null here.
            String userStr = (String) ShareData.getData(USET_MODEL_KEY, "");
            return GsonUtils.parseJson(userStr, UserModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean deleteUserModel(UserModel userModel) {
        try {
            ShareData.saveData(USET_MODEL_KEY, "");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public String getToken() {
        String token = "";
        try {
            // The default "" is kept when the table has no row or the query fails.
            UserModel useModel = dbUtils.findFirst(UserModel.class);
            if (useModel != null) {
                token = useModel.getToken();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return token;
    }

    @Override
    public boolean saveCircleCommonModel(CustomerModel circle) {
        try {
            // Dropping the table first discards any earlier circle customer before this one is
            // written. A database failure is only logged: the ShareData copy is still written and
            // true is returned.
            dbUtils.dropTable(CustomerModel.class);
            dbUtils.saveOrUpdate(circle);
        } catch (DbException e) {
            e.printStackTrace();
        }
        saveCircleCommonModelWithSp(circle);
        return true;
    }

    private void saveCircleCommonModelWithSp(CustomerModel model) {
        ShareData.saveData(CURRENT_CIRCLE_MODEL, GsonUtils.toJSON(model));
    }

    @Override
    public CustomerModel getCircleCommonModel() {
        CustomerModel circle = null;
        try {
            circle = dbUtils.findFirst(CustomerModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Falls back to the JSON copy when the table has no row or the query fails; a blank stored
        // string gives null.
        if (circle == null) {
            circle = getCustomerModelWithSp();
        }
        return circle;
    }

    private CustomerModel getCustomerModelWithSp() {
        String circleStr = (String) ShareData.getData(CURRENT_CIRCLE_MODEL, "");
        if (!TextUtils.isEmpty(circleStr)) {
            return GsonUtils.parseJson(circleStr, CustomerModel.class);
        }
        return null;
    }

    @Override
    public boolean deleteCircleCommonModel() {
        try {
            dbUtils.dropTable(CustomerModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        deleteCircleWithSp();
        return true;
    }

    private void deleteCircleWithSp() {
        ShareData.saveData(CURRENT_CIRCLE_MODEL, "");
    }


    @Override
    public boolean deleteAll() {
        // Each table drop has its own try, so a failure on UserModel does not stop CustomerModel
        // being dropped; true is returned regardless.
        deleteUserModel(null);
        deleteCircleWithSp();
        try {
            dbUtils.dropTable(UserModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            dbUtils.dropTable(CustomerModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return true;
    }
}
