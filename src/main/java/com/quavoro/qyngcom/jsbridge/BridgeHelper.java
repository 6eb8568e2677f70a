/*
 * Builds the table a JS bridge uses to route a call name from web code to its native handler. Each
 * call of getDefaultHandler returns a new HashMap filled with new handler instances, so callers
 * can add or replace entries without affecting other bridges. The device.* and biz.* handlers
 * receive the Context, while the three util.domainStorage handlers are built without arguments.
 */
package com.quavoro.qyngcom.jsbridge;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.NotifPromptHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.RelateApproveHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.StorageGetItemHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.StorageRemoveItemHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.StorageSetItemHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.UploadImageFormCameraHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.UtilOpenLinkHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mAdressHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mContactChooseHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mContactMultiplechooseHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mEnclouseHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mGeoLoactionHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mMapLocateHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mMapViewHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mUploadAttachment;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mUtilOpenHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mUtilPreviewImageHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mUtilScanHandler;
import com.quavoro.qyngcom.jsbridge.bridgehandler.mUtilUploadImageHandler;

import java.util.HashMap;

public class BridgeHelper {

    public static HashMap<String, BridgeHandler> getDefaultHandler(Context context) {
        // Keys are the exact method strings the page sends. A repeated key would replace the
        // earlier handler, because put overwrites.
        HashMap<String, BridgeHandler> handlerData = new HashMap<>();

        // The Context is handed to each handler at construction, so the map keeps references to it
        // for as long as the map lives.
        handlerData.put("device.geolocation.get", new mGeoLoactionHandler(context));
        handlerData.put("biz.map.locate", new mMapLocateHandler(context));
        handlerData.put("biz.map.view", new mMapViewHandler(context));
        handlerData.put("biz.util.uploadImage", new mUtilUploadImageHandler(context));
        handlerData.put("biz.util.open", new mUtilOpenHandler(context));
        handlerData.put("biz.util.previewImage", new mUtilPreviewImageHandler(context));
        handlerData.put("biz.contact.choose", new mContactChooseHandler(context));
        handlerData.put("device.notification.prompt", new NotifPromptHandler(context));
        handlerData.put("biz.customContact.multipleChoose", new mContactMultiplechooseHandler(context));
        handlerData.put("biz.util.uploadAttachment", new mUploadAttachment(context));
        handlerData.put("biz.util.openLink", new UtilOpenLinkHandler(context));
        handlerData.put("device.geolocation.address", new mAdressHandler(context));
        handlerData.put("device.geolocation.enclouse", new mEnclouseHandler(context));
        // The returnData key is served by RelateApproveHandler, so key names and class names do
        // not line up one-to-one.
        handlerData.put("biz.util.returnData", new RelateApproveHandler(context));
        handlerData.put("biz.util.scan", new mUtilScanHandler(context));

        //本地存储
        handlerData.put("util.domainStorage.setItem", new StorageSetItemHandler());
        // This entry and its neighbours share the util.domainStorage prefix and take no Context.
        handlerData.put("util.domainStorage.getItem", new StorageGetItemHandler());
        handlerData.put("util.domainStorage.removeItem", new StorageRemoveItemHandler());

        //调用相机
        handlerData.put("biz.util.uploadImageFromCamera", new UploadImageFormCameraHandler(context));
        return handlerData;

    }
}
