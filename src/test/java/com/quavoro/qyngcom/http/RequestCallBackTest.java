/*
 * Checks that RequestCallBack's mType holds the generic type argument of each concrete subclass,
 * so Gson can parse a reply body straight into it. An anonymous subclass of an intermediate
 * abstract class must give the same type as a direct one, and a String callback gets String.class.
 */
package com.quavoro.qyngcom.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.bean.UserModel;

import org.junit.Test;

public class RequestCallBackTest {

    /**
     * A callback class of its own, subclassed again anonymously.
     */
    abstract static class UserCallBack extends RequestCallBack<NetBean<UserModel, UserModel>> {
    }

    @Test
    public void replyIsParsedIntoTheCallbacksTypeArgument() {
        RequestCallBack<NetBean<UserModel, UserModel>> callBack = new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> bean) {
            }
        };
        String body = "{\"isOk\":true,\"info\":\"登录成功\",\"data\":{\"token\":\"t-1\",\"Id\":\"1001\"},"
                + "\"datas\":[{\"Id\":\"1002\"}]}";
        // As HttpManagerS parses a reply.
        NetBean<UserModel, UserModel> bean = new Gson().fromJson(body, callBack.mType);
        assertTrue(bean.isOk());
        assertEquals("t-1", bean.getData().getToken());
        assertEquals("1002", bean.getDatas().get(0).getId());

        UserCallBack nested = new UserCallBack() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> bean) {
            }
        };
        // Here the type argument is declared one class higher, on UserCallBack, and must still
        // equal the direct subclass's.
        assertEquals(callBack.mType, nested.mType);

        RequestCallBack<String> raw = new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }
        };
        // HttpManagerS hands a String callback the body unparsed.
        assertEquals(String.class, raw.mType);
    }
}
