/*
 * Wraps five form-post requests about a circle (fetch base info, update base info, list sale-year
 * groups, list sale records by year, list farmer collections) and reports each outcome to one
 * listener. Every request builds its params with HttpManagerS.params(), sends them through a fresh
 * HttpManagerS, and routes the reply to one of three listener calls tagged with a TYPE value.
 * onSucess fires when the NetBean reports isOk, onFiall carries the server's info text when it
 * does not, and onError carries the message of a transport failure. The listener is read when each
 * response arrives, so it only has to be set before replies come back.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.bean.CircleNCZSaleInfo;
import com.quavoro.qyngcom.bean.Salerecord;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class LssInfoUtils {
    /**
     * Passed to HttpManagerS.Builder.setContext by every request except SaleInfoGroupList.
     */
    Context context;

    public LssInfoUtils(Context context) {
        this.context = context;
    }

    /**
     * Posts the circle id and hands the single object from netBean.getData() to the listener as
     * the BASEINFO payload.
     */
    public void getBaseInfo(String id) {
        String url = API.URL_PARANT.GETBASEINFO();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        // The NetBean type arguments decide how the reply is parsed, so they must match the
        // payload the listener casts to.
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<CircleBaseInfo, CircleBaseInfo>>() {
            @Override
            public void onSuccess(NetBean<CircleBaseInfo, CircleBaseInfo> netBean) {
                if (netBean.isOk()) {
                    CircleBaseInfo modle = netBean.getData();
                    if (lssinfoutilslistner != null) {
                        lssinfoutilslistner.onSucess(TYPE.BASEINFO, modle);
                    }
                } else if (lssinfoutilslistner != null) {
                    lssinfoutilslistner.onFiall(TYPE.BASEINFO, netBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // The base callback's failure handling runs first, then the listener gets the
                // message under the same TYPE tag.
                super.onFailure(e, msg);
                if (lssinfoutilslistner != null) {
                    lssinfoutilslistner.onError(TYPE.BASEINFO, msg);
                }
            }
        });
    }

    /**
     * Sends the four area strings as given, with no parsing or range check; callers such as
     * LssSalesInfoFragment validate and format them first.
     */
    public void UpdateBaseInfo(String id, String FarmArea, String WheatArea, String CornArea, String RiceArea) {
        String url = API.URL_PARANT.UPDATEBASEINFO();
        RequestParams params = HttpManagerS.params();
        upInfo info = new upInfo();
        info.setId(id);
        info.setFarmArea(FarmArea);
        info.setWheatArea(WheatArea);
        info.setCornArea(CornArea);
        info.setRiceArea(RiceArea);
        // Gson serialises upInfo by its field names, so the posted strJson has keys id, FarmArea,
        // WheatArea, CornArea and RiceArea, and renaming a field changes the payload. Gson leaves
        // out fields that are still null by default.
        String json = GsonUtils.toJSON(info);
        params.addBodyParameter("strJson", json);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<?, CircleBaseInfo>>() {
            @Override
            public void onSuccess(NetBean<?, CircleBaseInfo> netBean) {
                if (netBean.isOk()) {
                    if (lssinfoutilslistner != null) {
                        // The update reply carries nothing the caller uses, so success is
                        // signalled with a null payload.
                        lssinfoutilslistner.onSucess(TYPE.UPDATEBASEINFO, null);
                    }
                } else {
                    if (lssinfoutilslistner != null) {
                        lssinfoutilslistner.onFiall(TYPE.UPDATEBASEINFO, netBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (lssinfoutilslistner != null) {
                    lssinfoutilslistner.onError(TYPE.UPDATEBASEINFO, msg);
                }
            }
        });
    }

    /**
     * Reports the server's list of strings through getDatas(); LssSalesInfoFragment turns each
     * string into a history row.
     */
    public void SaleInfoGroupList(String circleId, String year) {
        String url = API.URL_PARANT.SALEINFOGROUPLIST();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("circleId", circleId);
        params.addBodyParameter("year", year);
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<String, String>>() {
            @Override
            public void onSuccess(NetBean<String, String> netBean) {
                if (netBean.isOk()) {
                    ArrayList<String> datas = netBean.getDatas();
                    if (lssinfoutilslistner != null) {
                        lssinfoutilslistner.onSucess(TYPE.SALEINFOGROUPLIST, datas);
                    }
                } else {
                    if (lssinfoutilslistner != null) {
                        lssinfoutilslistner.onFiall(TYPE.SALEINFOGROUPLIST, netBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (lssinfoutilslistner != null) {
                    lssinfoutilslistner.onError(TYPE.SALEINFOGROUPLIST, msg);
                }
            }
        });
    }

    /**
     * Same request shape as SaleInfoGroupList, but the reply is parsed as Salerecord items and
     * passed on as an ArrayList.
     */
    public void SaleInfoListByYear(String circleId, String year) {
        String url = API.URL_PARANT.SALEINFOLISTBYYEAR();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("circleId", circleId);
        params.addBodyParameter("year", year);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<Salerecord, Salerecord>>() {
            @Override
            public void onSuccess(NetBean<Salerecord, Salerecord> netBean) {
                if (netBean.isOk()) {
                    ArrayList<Salerecord> datas = netBean.getDatas();
                    if (lssinfoutilslistner != null) {
                        lssinfoutilslistner.onSucess(TYPE.SALEINFOLISTBYYEAR, datas);
                    }
                } else {
                    if (lssinfoutilslistner != null) {
                        lssinfoutilslistner.onFiall(TYPE.SALEINFOLISTBYYEAR, netBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (lssinfoutilslistner != null) {
                    lssinfoutilslistner.onError(TYPE.SALEINFOLISTBYYEAR, msg);
                }
            }
        });
    }

    /**
     * Posts circleId and year and passes the CircleNCZSaleInfo list from getDatas() as the
     * FARMERCOLLECTLIST payload.
     */
    public void FarmerCollectList(String circleId, String year) {
        String url = API.URL_PARANT.FARMERCOLLECTLIST();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("circleId", circleId);
        params.addBodyParameter("year", year);
        new HttpManagerS.Builder().setContext(context).build().send(url, params, new RequestCallBack<NetBean<CircleNCZSaleInfo, CircleNCZSaleInfo>>() {
            @Override
            public void onSuccess(NetBean<CircleNCZSaleInfo, CircleNCZSaleInfo> netBean) {
                if (netBean.isOk()) {
                    ArrayList<CircleNCZSaleInfo> datas = netBean.getDatas();
                    if (lssinfoutilslistner != null) {
                        lssinfoutilslistner.onSucess(TYPE.FARMERCOLLECTLIST, datas);
                    }
                } else {
                    if (lssinfoutilslistner != null) {
                        lssinfoutilslistner.onFiall(TYPE.FARMERCOLLECTLIST, netBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (lssinfoutilslistner != null) {
                    lssinfoutilslistner.onError(TYPE.FARMERCOLLECTLIST, msg);
                }
            }
        });
    }

    /**
     * Tags each callback with the request that produced it, because one listener receives the
     * results of every request.
     */
    public enum TYPE {BASEINFO, UPDATEBASEINFO, SALEINFOGROUPLIST, SALEINFOLISTBYYEAR, FARMERCOLLECTLIST}

    /**
     * Single shared listener: setting it again replaces the previous one for responses that are
     * still pending.
     */
    LssInfoUtilsListner lssinfoutilslistner;

    public void setLssinfoutilslistner(LssInfoUtilsListner lssinfoutilslistner) {
        this.lssinfoutilslistner = lssinfoutilslistner;
    }

    /**
     * onSucess receives an untyped payload whose real type depends on the TYPE tag: CircleBaseInfo
     * for BASEINFO, null for UPDATEBASEINFO, and an ArrayList for the three list requests.
     */
    public interface LssInfoUtilsListner {
        void onError(TYPE type, String msg);

        void onFiall(TYPE type, String msg);

        void onSucess(TYPE type, Object obj);
    }

    /**
     * JSON body for UpdateBaseInfo; its field names are the wire keys.
     */
    class upInfo {
        String id;
        String FarmArea;
        String WheatArea;
        String CornArea;
        String RiceArea;

        public void setId(String id) {
            this.id = id;
        }

        public void setFarmArea(String farmArea) {
            FarmArea = farmArea;
        }

        public void setWheatArea(String wheatArea) {
            WheatArea = wheatArea;
        }

        public void setCornArea(String cornArea) {
            CornArea = cornArea;
        }

        public void setRiceArea(String riceArea) {
            RiceArea = riceArea;
        }
    }
}
