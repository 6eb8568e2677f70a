/*
 * Shows a multi-choice list built from objects carrying Id and Name, and on confirm sends the
 * checked ones back to the callback. handler parses the items into ChoiceItem objects and builds a
 * fresh checkedItems array for them. The choice listener writes that array, and the confirm
 * listener reads it, in list order, to build the reply. Cancel closes the dialog without any
 * callback, and an empty list only shows a toast.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.blankj.utilcode.utils.ToastUtils;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifiMultiActionSheetHandler extends BridgeHandler {
    /**
     * One flag per entry in the current list, indexed like items. It is reassigned on each call
     * that has options, and both dialog listeners read the field.
     */
    private boolean[] checkedItems;
    public NotifiMultiActionSheetHandler(Context context) {
        super(context);
    }

    /**
     * otherButtons must be an array of objects, each with the string keys Name and Id (case
     * matters). Otherwise the broad catch swallows the exception, and then no dialog appears.
     */
    @Override
    public void handler(String data, final CallBackFunction function) {
        L.i(data);
        try {
            JSONObject json = new JSONObject(data);
            String title = json.getString("title");
            String cancelButton = json.getString("cancelButton");
            JSONArray otherButtons = json.getJSONArray("otherButtons");
            final ArrayList<ChoiceItem> items = new ArrayList<>();
            for(int i = 0;i<otherButtons.length();i++){
                JSONObject buttons = otherButtons.getJSONObject(i);
                String name = buttons.getString("Name");
                String id = buttons.getString("Id");
                ChoiceItem item = new ChoiceItem(id,name);
                items.add(item);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                    .setNegativeButton(cancelButton, null);
            if(items.size()>0){
                String[] choices = new String[items.size()];
                // A new boolean array starts all false, so nothing is pre-checked. The dialog
                // receives this same array as its initial state.
                checkedItems = new boolean[items.size()];
                for(int i=0;i<items.size();i++){
                    choices[i] = items.get(i).Name;
                }
                builder.setMultiChoiceItems(choices, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        // Mirrors each toggle into the field, so that the confirm listener sees
                        // the final selection.
                        checkedItems[which] = isChecked;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Walks items and checkedItems together by index, so the result keeps the list
                    // order. For example, with items A, B and C where C and A are checked, the
                    // reply is
                    // {"result":{"value":[{"Id":idA,"Name":"A"},{"Id":idC,"Name":"C"}]},"errorCode":"0"}.
                    // If nothing is checked, value is an empty array.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        try {
                            JSONArray selectchoices=new JSONArray();
                            for(int index=0;index<items.size();index++){
                                ChoiceItem item = items.get(index);
                                if(checkedItems[index]){
                                    JSONObject choiceItem = new JSONObject();
                                    choiceItem.put("Id",item.Id);
                                    choiceItem.put("Name",item.Name);
                                    selectchoices.put(choiceItem);
                                }

                            }
                            JSONObject back = new JSONObject();
                            JSONObject objResult = new JSONObject();
                            try {
                                objResult.put("value",selectchoices);            //将选中项数组放到结果对象中
                                back.put("result",objResult);
                                back.put("errorCode","0");
                                function.onCallBack(back.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }).show();
            }else{
                // With no options, only a short toast is shown; the callback is never invoked.
                ToastUtils.showShortToast(context,"暂无选项");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the superclass; nothing in this class calls it.
     */
    @Override
    protected void backData(Object data) {
        super.backData(data);
    }

    /**
     * Holds each option's id and display name, so that the confirm listener can echo both back for
     * every checked entry.
     */
    private class ChoiceItem{
        public String Id;
        public String Name;

        public ChoiceItem(String id,String name) {
            this.Id = id;
            this.Name = name;
        }
    }
}
