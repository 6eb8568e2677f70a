/*
 * Builds one name-to-handler table for a bridge screen and installs it on the inner BridgeWebView.
 * A library handler is made for each listed name the screen leaves open, the screen's own map is
 * laid over those, and the result is registered in one pass. The swipe-refresh gesture of the
 * wrapper view is then tied to whatever UIRefreshEnableHandler ended up under the refresh-enable
 * name, before toolbar settings are applied and the page is loaded. The Builder only gathers the
 * four values; all the work happens in initBidgeView, which needs a web view set on the builder.
 */
package com.quavoro.jsbridge;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.quavoro.jsbridge.core.JSBridgeAPI;
import com.quavoro.jsbridge.handlers.BaseGetInterfaceHandler;
import com.quavoro.jsbridge.handlers.BaseGetUUIDHandler;
import com.quavoro.jsbridge.handlers.BaseNfcReadHandler;
import com.quavoro.jsbridge.handlers.BaseNfcWriteHandler;
import com.quavoro.jsbridge.handlers.ClipboardDataHandler;
import com.quavoro.jsbridge.handlers.ConnGetNetworkTypeHandler;
import com.quavoro.jsbridge.handlers.ContactChooseHandler;
import com.quavoro.jsbridge.handlers.ContactMultiplechooseHandler;
import com.quavoro.jsbridge.handlers.CspacePreviewFileHandler;
import com.quavoro.jsbridge.handlers.CspaceSaveFileHandler;
import com.quavoro.jsbridge.handlers.GeoLoactionHandler;
import com.quavoro.jsbridge.handlers.LaunCheckAppsHandler;
import com.quavoro.jsbridge.handlers.LaunLaunchAppHandler;
import com.quavoro.jsbridge.handlers.MapLocateHandler;
import com.quavoro.jsbridge.handlers.MapSearchHandler;
import com.quavoro.jsbridge.handlers.MapViewHandler;
import com.quavoro.jsbridge.handlers.NavCloseHandler;
import com.quavoro.jsbridge.handlers.NavSetIconHandler;
import com.quavoro.jsbridge.handlers.NavSetLeftHandler;
import com.quavoro.jsbridge.handlers.NavSetMenuHandler;
import com.quavoro.jsbridge.handlers.NavSetRightHandler;
import com.quavoro.jsbridge.handlers.NavSetTitleHandler;
import com.quavoro.jsbridge.handlers.NotifActionsheetHandler;
import com.quavoro.jsbridge.handlers.NotifAlterHandler;
import com.quavoro.jsbridge.handlers.NotifConfirmHandler;
import com.quavoro.jsbridge.handlers.NotifHidepreloaderHander;
import com.quavoro.jsbridge.handlers.NotifModalHandler;
import com.quavoro.jsbridge.handlers.NotifPromptHandler;
import com.quavoro.jsbridge.handlers.NotifShowpreloaderHander;
import com.quavoro.jsbridge.handlers.NotifToastHandler;
import com.quavoro.jsbridge.handlers.NotifVibrateHandler;
import com.quavoro.jsbridge.handlers.NotifiMultiActionSheetHandler;
import com.quavoro.jsbridge.handlers.SetToolBarHandler;
import com.quavoro.jsbridge.handlers.UIInputHandler;
import com.quavoro.jsbridge.handlers.UIRefreshDisableHandler;
import com.quavoro.jsbridge.handlers.UIRefreshEnableHandler;
import com.quavoro.jsbridge.handlers.UIRefreshStopHandler;
import com.quavoro.jsbridge.handlers.UISetColorsHandler;
import com.quavoro.jsbridge.handlers.UtilChosenHandler;
import com.quavoro.jsbridge.handlers.UtilDatePickerHandler;
import com.quavoro.jsbridge.handlers.UtilOpenHandler;
import com.quavoro.jsbridge.handlers.UtilPreviewImageHandler;
import com.quavoro.jsbridge.handlers.UtilScanHandler;
import com.quavoro.jsbridge.handlers.UtilUploadImageCameraHandler;
import com.quavoro.jsbridge.handlers.UtilUploadImageHandler;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.BridgeWebView;
import com.quavoro.jsbridge.jsbridge.DefaultHandler;
import com.quavoro.jsbridge.widget.JsBridgeWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins a bridge screen, its JsBridgeWebView and the page: registers the library's handlers for
 * every name of JSBridgeAPI, then the screen's own handlers (which replace the library's under the
 * same name), the default handler for unknown names, routes pull refreshes to the page that
 * enabled them, applies the toolbar settings of the URL and loads it.
 */
public class JsBridgeManager {

    /**
     * The names the library answers itself unless the screen brings a handler of its own.
     */
    static final String[] LIBRARY_NAMES = {
            JSBridgeAPI.NAV_SETTITLE, JSBridgeAPI.NAV_SETLEFT, JSBridgeAPI.NAV_SETMENU,
            JSBridgeAPI.NAV_SETRIGHT, JSBridgeAPI.NAV_CLOSE, JSBridgeAPI.NAV_SETICON,
            JSBridgeAPI.CLIPBOARDDATA, JSBridgeAPI.NOTIFICATION_ALERT, JSBridgeAPI.NOTIFICATION_CONFIRM,
            JSBridgeAPI.NOTIFICATION_PROMPT, JSBridgeAPI.NOTIFICATION_ACTIONSHEET,
            JSBridgeAPI.NOTIFICATION_MULTIACTIONSHEET, JSBridgeAPI.NOTIFICATION_HIDEPRELOADER,
            JSBridgeAPI.NOTIFICATION_SHOWPRELOADER, JSBridgeAPI.NOTIFICATION_TOAST,
            JSBridgeAPI.NOTIFICATION_VIBRATE, JSBridgeAPI.NOTIFICATION_MODAL,
            JSBridgeAPI.UI_REFRESHE_DISABLE, JSBridgeAPI.UI_REFRESH_ENABLE, JSBridgeAPI.UI_REFRESHE_STOP,
            JSBridgeAPI.UI_INPUT, JSBridgeAPI.UI_SETCOLORS, JSBridgeAPI.UTIL_PREVIEWIMAGE,
            JSBridgeAPI.UTIL_DATEPICKER, JSBridgeAPI.UTIL_CHOSEN, JSBridgeAPI.UTIL_SCAN,
            JSBridgeAPI.UTIL_OPEN, JSBridgeAPI.UTIL_UPLOADIMAGE, JSBridgeAPI.UTIL_UPLOADIMAGEFROMCAMERA,
            JSBridgeAPI.CONTACT_CHOOSE, JSBridgeAPI.CONTACT_MULTIPLECHOOSE, JSBridgeAPI.CSPACE_PREVIEW,
            JSBridgeAPI.CSPACE_SAVEFILE, JSBridgeAPI.GEO_LOCATION, JSBridgeAPI.MAP_SEARCH,
            JSBridgeAPI.MAP_LOCATE, JSBridgeAPI.MAP_VIEW, JSBridgeAPI.BASE_NFCREAD,
            JSBridgeAPI.BASE_NFCWRITE, JSBridgeAPI.BASE_GETUUID, JSBridgeAPI.BASE_GETINTERFACE,
            JSBridgeAPI.CONNECTION_GETNETWORKTYPE, JSBridgeAPI.LAUNCHER_CHECKINSTALLEDAPPS,
            JSBridgeAPI.LAUNCHER_LAUNCHAPP
    };

    /**
     * The activity every handler is built with; DefaultHandler and SetToolBarHandler get it as
     * well.
     */
    private AppCompatActivity context;
    /**
     * The wrapper view: its inner BridgeWebView receives the handlers, while the wrapper itself
     * takes the refresh listener and the URL load.
     */
    private JsBridgeWebView webView;
    /**
     * The screen's own handlers by bridge name; null means the library answers every listed name.
     */
    private Map<String, BridgeHandler> bridgeHandlers;
    /**
     * Page to open; null or empty means handlers are registered but nothing is loaded.
     */
    private String url;

    /**
     * Takes the builder's values as they stand, with no checks; the handler map is the same object
     * the screen passed in, so changes made to it before initBidgeView still count.
     */
    private JsBridgeManager(Builder builder) {
        this.context = builder.context;
        this.webView = builder.webView;
        this.bridgeHandlers = builder.bridgeHandlers;
        this.url = builder.url;
    }

    /**
     * Registers the handlers and loads the URL.
     */
    public void initBidgeView() {
        // Dereferences webView at once, so a manager built without setWebView throws a
        // NullPointerException here, before anything is registered.
        BridgeWebView bridgeWebView = webView.getWebView();
        // A fresh table on every call, so calling initBidgeView again builds a new set of library
        // handlers instead of reusing the earlier ones.
        Map<String, BridgeHandler> handlers = new HashMap<>();
        for (String name : LIBRARY_NAMES) {
            // A library handler is only built where the screen brings none: some register
            // broadcast receivers when they are built.
            if (bridgeHandlers == null || !bridgeHandlers.containsKey(name)) {
                // Example: if the screen's map holds only UTIL_SCAN, this runs for the other 43
                // names and no UtilScanHandler is ever built.
                handlers.put(name, createLibraryHandler(name));
            }
        }
        // Added after the library entries, so the screen wins for any shared name. Names in the
        // screen's map that are outside LIBRARY_NAMES are registered too; a map of UTIL_SCAN plus
        // one extra name gives 45 entries in all.
        if (bridgeHandlers != null) {
            handlers.putAll(bridgeHandlers);
        }
        // Each name appears once in the table, so HashMap's unspecified order does not matter.
        // registerHandler skips a null value, so a screen entry mapped to null leaves that name to
        // the default handler.
        for (Map.Entry<String, BridgeHandler> entry : handlers.entrySet()) {
            bridgeWebView.registerHandler(entry.getKey(), entry.getValue());
        }
        // Replaces the BridgeWebView's own fallback with one built on the activity; it answers any
        // name missing from the table.
        bridgeWebView.setDefaultHandler(new DefaultHandler(context));

        // Looked up in the merged table, so a screen-supplied handler under this name is the one
        // considered.
        BridgeHandler refresh = handlers.get(JSBridgeAPI.UI_REFRESH_ENABLE);
        // instanceof is also false for null, so if the screen put a handler of another type (or
        // null) here, no refresh listener is installed at all; a subclass of
        // UIRefreshEnableHandler still qualifies.
        if (refresh instanceof UIRefreshEnableHandler) {
            // Final so that the anonymous listener below can capture it.
            final UIRefreshEnableHandler refreshHandler = (UIRefreshEnableHandler) refresh;
            webView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The pull gesture on the wrapper goes to the same handler instance the page
                    // reaches through the bridge.
                    refreshHandler.onRefresh();
                }
            });
        }

        // TextUtils.isEmpty covers both null and the empty string.
        if (!TextUtils.isEmpty(url)) {
            // A one-off SetToolBarHandler, not registered under any name. It gets the URL as its
            // data and a null callback, so nothing is answered, and it runs before loadUrl.
            new SetToolBarHandler(context).handler(url, null);
            // Loaded last, once the table is registered, so calls from the page find their
            // handlers.
            webView.loadUrl(url);
        }
    }

    /**
     * The library's own handler for a name of LIBRARY_NAMES.
     */
    private BridgeHandler createLibraryHandler(String name) {
        // String switch over the JSBridgeAPI constants; duplicate case labels would not compile,
        // so the 44 names here are distinct and the merged table holds one entry per listed name.
        switch (name) {
            case JSBridgeAPI.NAV_SETTITLE:
                return new NavSetTitleHandler(context);
            case JSBridgeAPI.NAV_SETLEFT:
                return new NavSetLeftHandler(context);
            case JSBridgeAPI.NAV_SETMENU:
                return new NavSetMenuHandler(context);
            case JSBridgeAPI.NAV_SETRIGHT:
                return new NavSetRightHandler(context);
            case JSBridgeAPI.NAV_CLOSE:
                return new NavCloseHandler(context);
            case JSBridgeAPI.NAV_SETICON:
                return new NavSetIconHandler(context);
            case JSBridgeAPI.CLIPBOARDDATA:
                return new ClipboardDataHandler(context);
            case JSBridgeAPI.NOTIFICATION_ALERT:
                return new NotifAlterHandler(context);
            case JSBridgeAPI.NOTIFICATION_CONFIRM:
                return new NotifConfirmHandler(context);
            case JSBridgeAPI.NOTIFICATION_PROMPT:
                return new NotifPromptHandler(context);
            case JSBridgeAPI.NOTIFICATION_ACTIONSHEET:
                return new NotifActionsheetHandler(context);
            case JSBridgeAPI.NOTIFICATION_MULTIACTIONSHEET:
                return new NotifiMultiActionSheetHandler(context);
            case JSBridgeAPI.NOTIFICATION_HIDEPRELOADER:
                return new NotifHidepreloaderHander(context);
            case JSBridgeAPI.NOTIFICATION_SHOWPRELOADER:
                return new NotifShowpreloaderHander(context);
            case JSBridgeAPI.NOTIFICATION_TOAST:
                return new NotifToastHandler(context);
            case JSBridgeAPI.NOTIFICATION_VIBRATE:
                return new NotifVibrateHandler(context);
            case JSBridgeAPI.NOTIFICATION_MODAL:
                return new NotifModalHandler(context);
            // The refresh, input and colour handlers also take the wrapper view; the rest need
            // only the activity.
            case JSBridgeAPI.UI_REFRESHE_DISABLE:
                return new UIRefreshDisableHandler(context, webView);
            case JSBridgeAPI.UI_REFRESH_ENABLE:
                return new UIRefreshEnableHandler(context, webView);
            case JSBridgeAPI.UI_REFRESHE_STOP:
                return new UIRefreshStopHandler(context, webView);
            case JSBridgeAPI.UI_INPUT:
                return new UIInputHandler(context, webView);
            case JSBridgeAPI.UI_SETCOLORS:
                return new UISetColorsHandler(context, webView);
            case JSBridgeAPI.UTIL_PREVIEWIMAGE:
                return new UtilPreviewImageHandler(context);
            case JSBridgeAPI.UTIL_DATEPICKER:
                return new UtilDatePickerHandler(context);
            case JSBridgeAPI.UTIL_CHOSEN:
                return new UtilChosenHandler(context);
            case JSBridgeAPI.UTIL_SCAN:
                return new UtilScanHandler(context);
            case JSBridgeAPI.UTIL_OPEN:
                return new UtilOpenHandler(context);
            case JSBridgeAPI.UTIL_UPLOADIMAGE:
                return new UtilUploadImageHandler(context);
            case JSBridgeAPI.UTIL_UPLOADIMAGEFROMCAMERA:
                return new UtilUploadImageCameraHandler(context);
            case JSBridgeAPI.CONTACT_CHOOSE:
                return new ContactChooseHandler(context);
            case JSBridgeAPI.CONTACT_MULTIPLECHOOSE:
                return new ContactMultiplechooseHandler(context);
            case JSBridgeAPI.CSPACE_PREVIEW:
                return new CspacePreviewFileHandler(context);
            case JSBridgeAPI.CSPACE_SAVEFILE:
                return new CspaceSaveFileHandler(context);
            case JSBridgeAPI.GEO_LOCATION:
                return new GeoLoactionHandler(context);
            case JSBridgeAPI.MAP_SEARCH:
                return new MapSearchHandler(context);
            case JSBridgeAPI.MAP_LOCATE:
                return new MapLocateHandler(context);
            case JSBridgeAPI.MAP_VIEW:
                return new MapViewHandler(context);
            case JSBridgeAPI.BASE_NFCREAD:
                return new BaseNfcReadHandler(context);
            case JSBridgeAPI.BASE_NFCWRITE:
                return new BaseNfcWriteHandler(context);
            case JSBridgeAPI.BASE_GETUUID:
                return new BaseGetUUIDHandler(context);
            case JSBridgeAPI.BASE_GETINTERFACE:
                return new BaseGetInterfaceHandler(context);
            case JSBridgeAPI.CONNECTION_GETNETWORKTYPE:
                return new ConnGetNetworkTypeHandler(context);
            case JSBridgeAPI.LAUNCHER_CHECKINSTALLEDAPPS:
                return new LaunCheckAppsHandler(context);
            case JSBridgeAPI.LAUNCHER_LAUNCHAPP:
                return new LaunLaunchAppHandler(context);
            // Reached only for a name outside the cases above; every entry of LIBRARY_NAMES has
            // its own case.
            default:
                return new DefaultHandler(context);
        }
    }

    /**
     * Gathers the four values through chained setters; build requires none of them, so unset
     * values stay null. Example: new
     * Builder().setContext(activity).setWebView(view).setUrl(url).build().initBidgeView().
     */
    public static class Builder {
        private AppCompatActivity context;
        private JsBridgeWebView webView;
        private Map<String, BridgeHandler> bridgeHandlers;
        private String url;

        public Builder setContext(AppCompatActivity context) {
            this.context = context;
            return this;
        }

        public Builder setWebView(JsBridgeWebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * Kept by reference; entries here replace library handlers of the same name.
         */
        public Builder setBridgeHandlers(Map<String, BridgeHandler> bridgeHandlers) {
            this.bridgeHandlers = bridgeHandlers;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Does no validation; missing values show up only when initBidgeView runs.
         */
        public JsBridgeManager build() {
            return new JsBridgeManager(this);
        }
    }
}
