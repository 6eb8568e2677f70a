/*
 * Applies one toolbar or screen setting that is encoded as a key=value substring in the raw bridge
 * data, not as JSON. The setting is read from data in a fixed order: navigation colour, then
 * orientation, then the showmenu flag. Only the first kind found is applied, and then the method
 * returns. The context must be a BridgeBaseActivity, and the callback is never used.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.graphics.Color;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetToolBarHandler extends BridgeHandler {


    public SetToolBarHandler(Context context) {
        super(context);
    }

    //dd_nav_bgcolor=FF0E70E2  颜色为#FF0E70E2
    //dd_orientation=landscape 为横向
    //dd_orientation=portrait  为纵向
    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            // Matches exactly eight uppercase hex digits; a lowercase value such as ff0e70e2 does
            // not match and falls through to the later checks.
            Pattern colorPattern = Pattern.compile("dd_nav_bgcolor=[0123456789ABCDEF]{8}");
            Matcher colorMatcher = colorPattern.matcher(data);
            // find() looks anywhere in data and takes the first match. If the data also holds an
            // orientation, that part is ignored because of the return.
            if(colorMatcher.find()){
                String colorString = colorMatcher.group(0);
                 // For example, "dd_nav_bgcolor=FF0E70E2" becomes "#FF0E70E2", which
                 // Color.parseColor reads as alpha FF followed by the RGB 0E70E2.
                 colorString = colorString.replace("dd_nav_bgcolor=","#");
                int color = Color.parseColor(colorString);
                ((BridgeBaseActivity)context).setToolBarBackground(color);
                return;
            }
            // Reached only when no colour was found. A context that is not a BridgeBaseActivity
            // throws ClassCastException on the casts, and the broad catch swallows it.
            Pattern orientationPattern = Pattern.compile("dd_orientation=(landscape|portrait)");
           Matcher  orientationMatcher = orientationPattern.matcher(data);

           if(orientationMatcher.find()){
               String regex = orientationMatcher.group(0);
               String orientation = regex.replace("dd_orientation=","");
               BridgeBaseActivity activity = (BridgeBaseActivity) context;
               // landscape passes 0 to setScreenOrientation; portrait, the only other value the
               // pattern allows, passes 1.
               if(orientation.equals("landscape")){
                   activity.setScreenOrientation(0);
               }else {
                   activity.setScreenOrientation(1);
               }
               return;
           }
            Pattern showMenuPattern = Pattern.compile("showmenu=(true|false)");
            Matcher showMenuMatcher =showMenuPattern.matcher(data);
            // Checked last; showmenu=false hides the menu, and true shows it.
            if(showMenuMatcher.find()){
                String regex = showMenuMatcher.group(0);
                String showmenu = regex.replace("showmenu=","");
                BridgeBaseActivity activity = (BridgeBaseActivity) context;
                if(showmenu.equals("false")){
                    activity.setShowMenu(false);
                }else{
                    activity.setShowMenu(true);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
