/*
 * Drives a picker over an organization tree. requestData builds the query for one parent node and
 * fetches its children through the shared circle loader, optionally checking the cache. It then
 * splits the returned groups into structure nodes and person nodes before passing both lists to
 * the view. requestNavDatas fetches the route for a node so the view can build its navigation
 * path. The search-history methods read, save and remove PartnerSearchHisModel rows through xUtils
 * DbUtils, keyed by an action code. The isApplyOrder flag, set through setApplyOrder before a
 * request, chooses between the two list endpoints and decides whether showSelf is sent.
 */
package com.quavoro.qyngcom.presenter.impl;

import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerSearchHisModel;
import com.quavoro.qyngcom.circlecache.BaseCircleLoader;
import com.quavoro.qyngcom.circlecache.CircleLoaderInterface;
import com.quavoro.qyngcom.circlecache.OnCircleDataListener;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.impl.BaseDaoImpl;
import com.quavoro.qyngcom.presenter.PartnerStructSelectView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * partnerStructSelectPresenter 的实现类
 */
public class PartnerStructSelectPresenterImpl {
    PartnerStructSelectView partnerStructSelectView;
    /**
     * Holds the last group read by getPersonData; it is overwritten for every group in each
     * response, so after a call it holds the final group and not necessarily the user group.
     */
    CircleCommonModel personRootModel;
    DbUtils dbUtils;
    /**
     * Comes from BaseCircleLoader.getInstance(), so every presenter instance goes through the same
     * loader.
     */
    private CircleLoaderInterface circleLoader;
    /**
     * Defaults to true, which selects LIST_V2 with no showSelf; false selects LIST_V3 and adds
     * showSelf=1.
     */
    boolean isApplyOrder=true;
    public PartnerStructSelectPresenterImpl(PartnerStructSelectView partnerStructSelectView){
        this.partnerStructSelectView =partnerStructSelectView;
        dbUtils = new BaseDaoImpl().getDbUtils();
        circleLoader = BaseCircleLoader.getInstance();
    }

    /**
     * 请求数据
     * @param menu 是否需要添加导航状态
     * @param circleCommonModel 数据父节点
     * @param userId 用户id
     * @param childCircleType (child 圈子的类型)
     */
    public void requestData(boolean menu, CircleCommonModel circleCommonModel,
                            String userId, final String childCircleType){
        // Delegates with checkCache passed as false.
        requestData(menu,circleCommonModel, userId, childCircleType, false);
    }

    /**
     * 请求数据
     * @param menu 是否需要添加导航状态
     * @param circleCommonModel 数据父节点
     * @param userId 用户id
     * @param childCircleType (child 圈子的类型)
     * @param checkCache  是否检查缓存
     */
    public void requestData(final boolean menu, final CircleCommonModel circleCommonModel,
                            final String userId, final String childCircleType, boolean checkCache){
        String url=isApplyOrder?API.URL_PARANT.LIST_V2():API.URL_PARANT.LIST_V3();
        String parentId="",changeCode="";
        // A null node or a node with id -1 stands for the root, so parentId and ChangeCode both go
        // out as empty strings; otherwise the node's id as text and its change code are sent.
        if(null==circleCommonModel||-1==circleCommonModel.getDataId()){
            changeCode="";
            parentId="";
        }else {
            parentId=circleCommonModel.getDataId()+"";
            changeCode=circleCommonModel.getChangeCode();
        }

        Map<String, String> map = new HashMap<>();
        map.put("parentId",parentId);
        map.put("ChangeCode",changeCode);

        // userId and circleType are added only when non-empty, so the server sees no such keys
        // rather than blank ones.
        if(!TextUtils.isEmpty(userId))
            map.put("userId", userId);
        if(!TextUtils.isEmpty(childCircleType))
            map.put("circleType", childCircleType);
        if(!isApplyOrder){
            map.put("showSelf", "1");
        }

        // The head refresh indicator is turned on before the load and turned off in both onResult
        // and onFinish, so it is cleared whichever of those two callbacks runs.
        partnerStructSelectView.headRefresh(true);
        circleLoader.getData(checkCache,url, map, new OnCircleDataListener() {
            @Override
            public void onResult(List<CircleCommonModel> datas) {
                // The view gets the original menu flag and parent node back, along with the two
                // lists built from the same response.
                partnerStructSelectView.requestData(menu, circleCommonModel, getStructData(datas, childCircleType),getPersonData(datas));
                partnerStructSelectView.headRefresh(false);
            }

			@Override
			public void onError() {
			}

            @Override
            public void onFinish() {
                partnerStructSelectView.headRefresh(false);
            }
		});
    }

    /**
     * 获取导航信息
     * @param parentId 父Id
     * @param partnerStructModel 导航节点
     * @param isClear 是否清除后面的节点
     */
    public void requestNavDatas(String parentId, final CircleCommonModel partnerStructModel, final boolean isClear){
        String url = API.URL_PARANT.ROUTE_LIST();
        RequestParams requestParams = HttpManagerS.params();
        requestParams.addBodyParameter("parentId", parentId);

        new HttpManagerS.Builder().build().send(url, requestParams, new RequestCallBack<NetBean<?, CircleCommonModel>>() {
            @Override
            public void onSuccess(NetBean<?, CircleCommonModel> result) {
                // Only a non-null, successful result reaches the view; a failed one shows its info
                // text as a toast, and a null result does nothing.
                if(null!=result){
                    if(result.isOk()){
                        ArrayList<CircleCommonModel> listItems = result.getDatas();
                        partnerStructSelectView.requestNavDatas(partnerStructModel, isClear, listItems);
                    }else{
                        ToastUtil.showShort(result.getInfo());
                    }
                }
            }
        });
    }

    /**
     * 获取导航信息
     * @param partnerStructModel 导航节点
     * @param isClear 是否清除后面的节点
     */
    public void requestNavDatas(CircleCommonModel partnerStructModel, boolean isClear){
        // Uses the node's data id as the parentId text; for example, id 42 is sent as "42".
        requestNavDatas(partnerStructModel.getDataId() + "", partnerStructModel,isClear);
    }

    /**
     * 获取搜索信息
     * @param action 种类
     * @return
     */
    public List<PartnerSearchHisModel> getSearchHis(int action) {
        try {
            // Returns every history row whose action column equals the given code, or null when
            // the query throws a DbException.
            List<PartnerSearchHisModel> in = dbUtils.findAll(Selector.from(PartnerSearchHisModel.class)
                    .where("action", "=", action)
                    );
            return in;
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * 删除之前的搜索记录
     * @param action
     */
    public void deleteSearchHis(int action) {
        try {
            dbUtils.deleteById(PartnerSearchHisModel.class, action);
        } catch (DbException e) {
        }
    }
    /**
     * 删除所有搜索记录
     */
    public void deleteSearchHisAll() {
        try {
            // Drops the whole PartnerSearchHisModel table, removing the history for every action
            // code at once.
            dbUtils.dropTable(PartnerSearchHisModel.class);
        } catch (DbException e) {
        }
    }
    /**
     * 保存搜索信息
     * @param data 信息
     * @param action 种类
     */
    public void saveSearchHis(int action, String data) {
        PartnerSearchHisModel hisModel =new PartnerSearchHisModel();
        hisModel.setData(data);
        hisModel.setAction(action);
        try {
            // Looks for an existing row with the same action and data, and saves a new one only
            // when none is found, so repeated searches for the same text under one action are
            // stored once.
            PartnerSearchHisModel byId = dbUtils.findFirst(Selector.from(PartnerSearchHisModel.class)
                    .where("action", "=", action).and("data", "=", data));
            if(null==byId){
                dbUtils.saveOrUpdate(hisModel);
            }
        } catch (DbException e) {
        }
    }

    /**
     * 获取组织页面数据
     * @param datas 组装过的数据
     * @param childCircleType 类型(圈子)
     * @return
     */
    private List<CircleCommonModel> getStructData(List<CircleCommonModel> datas, String childCircleType) {
        List<CircleCommonModel> strucs =new ArrayList<>();
        if(null!=datas){
            for (int i = 0; i < datas.size(); i++) {
                CircleCommonModel datasModel = datas.get(i);
                String type = datasModel.getCircleType();
                // Only groups whose circle type is 组织 or 圈子 contribute here; other groups, such as
                // 用户, are skipped and handled by getPersonData.
                if(!type.equals("组织")&&!type.equals("圈子")){
                    continue;
                }
                // Each kept group is marked as a parent and each of its children as a non-parent;
                // the returned list holds only the children, flattened in order.
                datasModel.setIsParent(true);
                List<CircleCommonModel> childrenList = datasModel.getChildrenList();
                for (int j = 0; j <childrenList.size() ; j++) {
                    CircleCommonModel circleCommonModel = childrenList.get(j);
                    circleCommonModel.setIsParent(false);
                    strucs.add(circleCommonModel);
                }
            }
        }

        return strucs;
    }

    /**
     * 获取人员结构数据
     * @param datas 获取到的数据
     * @return
     */
    private List<CircleCommonModel> getPersonData(List<CircleCommonModel> datas) {
        List<CircleCommonModel> strucs =new ArrayList<>();
        if(null!=datas){
            for (int i = 0; i < datas.size(); i++) {
                // The assignment stores each group in personRootModel as it is read, so the field
                // ends up holding the last group of the response.
                String circleType=(personRootModel=datas.get(i)).getCircleType();
                if("用户".equals(circleType)){
                    List<CircleCommonModel> childrenList = personRootModel.getChildrenList();
                    // Children of each 用户 group are added in reverse; for children A, B and C, the
                    // list receives C, B, A.
                    for (int j = childrenList.size()-1; j >=0 ; j--) {
                        CircleCommonModel circleCommonModel = childrenList.get(j);
                        strucs.add(circleCommonModel);
                    }
                }
            }
        }
        return strucs;
    }

    /**
     * 设置是否是下单的结构
     * @param applyOrder
     */
    public void setApplyOrder(boolean applyOrder) {
        // Read by the next requestData call; changing it does not affect a request that was
        // already sent.
        isApplyOrder = applyOrder;
    }
}
