/*
 * Declares storage for the user record and a CustomerModel kept as the circle common model. Each
 * has save, get and delete methods, alongside a token lookup and a method that deletes everything.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;

public interface UserModelDBI {

    /**
     * 保存用户信息
     *
     * @param model UserModel
     */
    boolean saveUserModel(UserModel model);

    /**
     * 获取用户信息
     *
     * @return UserModel
     */
    UserModel getUserModel();

    /**
     * 删除用户信息
     */
    boolean deleteUserModel(UserModel model);

    String getToken();

    CustomerModel getCircleCommonModel();

    boolean deleteCircleCommonModel();

    boolean saveCircleCommonModel(CustomerModel model);

    boolean deleteAll();
}
