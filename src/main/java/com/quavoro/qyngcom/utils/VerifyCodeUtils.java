/*
 * Requests SMS verification codes for a phone number over HTTP and reports the outcome through
 * onVerifyCodeListener. One path has two steps: getSmsKey fetches a server key, decodes it with
 * the date and cuts an 8-character key from the result, then hands both strings to getVerifyCode.
 * getVerifyCode sends the phone number and the decoded string, each encoded, as request headers.
 * getUnDecodeSendSms is a single plain request with the phone, device number and purpose code in
 * the body. The two-step path calls the listener field, so setOnVerifyCodeListener must be called
 * before getSmsKey or getVerifyCode.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.util.Calendar;
import java.util.Date;

/**
 * Description: 获取验证码工具类
 */
public class VerifyCodeUtils {

    /**
     * Purpose of the code request. getCode supplies the number that getUnDecodeSendSms sends as
     * registerFlag: 1 for registration, 2 for password recovery and 3 for changing the phone
     * number.
     */
    public enum VerifyCodeEnum {
        注册(1), 找回密码(2) , 更改手机号(3);
        int code;

        VerifyCodeEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }



    public interface onVerifyCodeListener{
        void onSuccess();

        void onFail();
    }

    /**
     * Only getUnDecodeSendSms uses this, passing it to the HTTP builder; the no-argument
     * constructor leaves it null.
     */
    Context context;


    /**
     * Set through setOnVerifyCodeListener and called from the getSmsKey and getVerifyCode
     * callbacks; getUnDecodeSendSms uses its own parameter instead.
     */
    onVerifyCodeListener onVerifyCodeListener;

    public VerifyCodeUtils() {
    }

    /**
     * The constructor.
     * @param context
     */
    public VerifyCodeUtils(Context context) {
        this.context = context;
    }


    /**
     * 获取验证码的sms key
     *
     * @param phone
     */
    public void getSmsKey(final String phone) {
        RequestParams params = HttpManagerS.params();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        httpManager.send(API.UserController.RegistSendSmsKey(), params,
                new RequestCallBack<NetBean<String, String>>() {
                    @Override
                    public void onSuccess(NetBean<String, String> result) {
                        if (result.isOk()) {
                            String key = result.getData();
                            // Decodes the server key together with today's date formatted as
                            // yyyyMMdd, so the result depends on the device's local date.
                            String _DECstr = Des.decode(MyTimeUtils.toString(new Date(System.currentTimeMillis()), "yyyyMMdd"), key);
                            // The day of month (1 to 31) picks where an 8-character slice starts.
                            // On day 23, twKey is 3 and cutKey is the characters at indexes 3
                            // through 10 of _DECstr, so the decoded string needs at least 17
                            // characters to cover every day.
                            int date = Calendar.getInstance().get(Calendar.DATE);
                            int twKey = date % 10;
                            if(twKey < 0) {
                                twKey = 0;
                            }
                            String cutKey = _DECstr.substring(twKey, twKey + 8);
                            getVerifyCode(phone, cutKey, _DECstr);
                        } else {
                            // A rejected key request ends the flow here, and the server's info
                            // text is shown as a toast.
                            onVerifyCodeListener.onFail();
                            ToastUtil.showShort(result.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(Exception error, String msg) {
                        super.onFailure(error, msg);
                        onVerifyCodeListener.onFail();
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void getVerifyCode(String phone, String cutKey, String _DECstr){
        RequestParams params = HttpManagerS.params();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        // Line breaks are stripped from the encoded output because a header value cannot span
        // lines; the phone number is encoded with the day-dependent cutKey.
        params.addHeader("mobile", Des.encode(cutKey, phone).replace("\n", ""));
        // The decoded string is encoded with the date in MMddyyyy order, which differs from the
        // yyyyMMdd order used to decode it in getSmsKey.
        params.addHeader("encrypt", Des.encode(MyTimeUtils.toString(System.currentTimeMillis(), "MMddyyyy"), _DECstr).replace("\n", ""));
        httpManager.send(API.UserController.REGISTSENDSMSV2(), params,
                new RequestCallBack<NetBean<String, String>>() {
                    @Override
                    public void onSuccess(NetBean<String, String> result) {
                        if (result.isOk()) {
                            onVerifyCodeListener.onSuccess();
                        } else {
                            onVerifyCodeListener.onFail();
                        }
                        // Unlike in getSmsKey, the server's info text is shown on success as well
                        // as on failure.
                        ToastUtil.showShort(result.getInfo());
                    }

                    @Override
                    public void onFailure(Exception error, String msg) {
                        super.onFailure(error, msg);
                        onVerifyCodeListener.onFail();
                    }
                });
    }


    /**
     * 发送短信接口，统一三种注册、找回密码、修改手机号的短信验证码处理
     *
     * @param phone  手机号
     * @param imme  设备号
     * @param vce 注册、找回密码、修改手机号
     *  @param onVerifyCodeListener 网络回调
     */
    public void getUnDecodeSendSms(String phone, String imme, VerifyCodeEnum vce, onVerifyCodeListener onVerifyCodeListener){
        RequestParams params = HttpManagerS.params();
        // Unlike the other two requests, this builder receives the context.
        HttpManagerS httpManager = new HttpManagerS.Builder().setContext(context).build();
        // The enum code tells the server which of the three flows the SMS is for.
        params.addBodyParameter("registerFlag", String.valueOf(vce.getCode()));
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("imme",imme);
        httpManager.send(API.UserController.SendSms(), params,
                new RequestCallBack<NetBean<String, String>>() {
                    @Override
                    public void onSuccess(NetBean<String, String> result) {
                        if (result.isOk()) {
                            // Uses the listener passed to this call, not the field, so this path
                            // works without setOnVerifyCodeListener.
                            onVerifyCodeListener.onSuccess();
                        } else {
                            onVerifyCodeListener.onFail();
                            ToastUtil.showShort(result.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(Exception error, String msg) {
                        super.onFailure(error, msg);
                        onVerifyCodeListener.onFail();
                    }
                });
    }

    public void setOnVerifyCodeListener(VerifyCodeUtils.onVerifyCodeListener onVerifyCodeListener) {
        this.onVerifyCodeListener = onVerifyCodeListener;
    }
}
