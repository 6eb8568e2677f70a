/*
 * Opens a date, time or date-time picker, chosen by the request's "format", and returns the
 * selected string to the page. handler dispatches to one of three private helpers. Each helper
 * wires a DatePickerUtil dialog whose select and cancel events both lead to backData. backData
 * wraps the value and sends it through the callback kept in the function field.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.DatePickerUtil;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日期选择框
 */

public class UtilDatePickerHandler extends BridgeHandler {
    public UtilDatePickerHandler(Context context) {
        super(context);
    }

    CallBackFunction function;

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String format = jsonObject.getString("format");
            String value = jsonObject.getString("value");
            // Only these three exact format strings are recognised; any other format opens no
            // picker and sends nothing back, though the callback is still stored.
            if (format.equals("yyyy-MM-dd")) {
                datePicker(value, function);
            } else if (format.equals("HH:mm")) {
                timePicker(value, function);
            } else if (format.equals("yyyy-MM-dd HH:mm")) {
                Picker(value, format, function);
            }
            // The callback is kept in a field because backData, reached from the dialog listeners,
            // reads it from there; the helpers do not use their own function parameter.
            this.function = function;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选择日期
    private void datePicker(String defaultDate, CallBackFunction function) {
        DatePickerUtil.createDatePickerDialog(context, defaultDate, new DatePickerUtil.OnDateSelectLisener() {
            @Override
            public void onSelect(String date) {
                backData(date);
            }

            @Override
            public void onCancle() {
                // Cancelling still answers the page, with an empty string as the value, so an
                // empty value means the dialog was dismissed.
                backData("");
            }
        });
    }

    // 选择时间
    private void timePicker(String defaultTime, CallBackFunction function) {
        DatePickerUtil.createTimePickerDialog(context, defaultTime, new DatePickerUtil.OnDateSelectLisener() {
            @Override
            public void onSelect(String date) {
                backData(date);
            }

            @Override
            public void onCancle() {
                backData("");
            }
        });
    }

    // 选择日期时间
    private void Picker(String defauleValue, String format, CallBackFunction function) {
        DatePickerUtil.creatTimeDialog(context, format, defauleValue, new DatePickerUtil.OnDateSelectLisener() {
            @Override
            public void onSelect(String date) {
                backData(date);
            }

            @Override
            public void onCancle() {
                backData("");
            }
        });
    }

    @Override
    protected void backData(Object data) {
        super.backData(data);
        // Reply shape is {"result":{"value":<picked string or "">},"errorCode":"0"}.
        String data1 = data.toString();
        JSONObject jsonObject = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            result.put("value", data1);
            jsonObject.put("result", result);
            jsonObject.put("errorCode", "0");
            function.onCallBack(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
