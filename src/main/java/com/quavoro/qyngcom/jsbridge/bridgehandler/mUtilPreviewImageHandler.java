/*
 * Opens a full-screen image pager for a list of image urls sent from the web page. handler reads
 * the urls array and the start index current. look copies the array into an ArrayList of strings,
 * and imageBrower passes both to ImagePagerActivity as extras.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.content.Context;
import android.content.Intent;

import com.quavoro.jsbridge.handlers.UtilPreviewImageHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mUtilPreviewImageHandler extends UtilPreviewImageHandler {

    public mUtilPreviewImageHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        super.handler(data, function);
        try {
            JSONObject o = new JSONObject(data);
            JSONArray urls = o.getJSONArray("urls");
            // getInt throws when "current" is missing or not numeric. The exception is caught
            // below and no pager opens.
            int current = o.getInt("current");
            look(urls, current);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void look(JSONArray jsonArray, int current) {

        // A null or empty array returns here, so no pager opens with zero images.
        if (null == jsonArray || jsonArray.length() < 1) {
            return;
        }

        ArrayList<String> img_url = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // An entry whose read fails is printed and left out of the list; the remaining
                // urls keep their order.
                img_url.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // current is passed on as given, without being compared to the list size.
        imageBrower(current, img_url);
    }

    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);

        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("SHOWINDEX","NOTSHOW");
        context.startActivity(intent);
    }
}
