/*
 * Builds the HTTP endpoint strings the app requests, each by joining a base host to a fixed route
 * path. Seven base-host methods (getIP, getIP2, getIpCoupon, getIpCouponDetail, getActivationIp,
 * getCustomerClientIp, getCustomerManageIp) choose between two hosts on every call, depending on
 * what AppUtil.isPeiXunMode returns for MApplication.getContext(). getIpFixed, getPkList and
 * getStockIP return one value no matter what. The static nested classes group endpoint methods by
 * feature area, and several of them also hold pr_ constants naming request parameter keys. Nothing
 * is cached: each URL is rebuilt from the current mode on every call, and the only shared state is
 * the static final constants.
 */
package com.quavoro.qyngcom.base;

import com.quavoro.qyngcom.utils.AppUtil;

public class API {
    /**
     * These three document addresses are plain constants, so unlike the method-built endpoints
     * they never follow the mode check and stay the same in both modes.
     */
    public static final String PRIVACYPOLICY_BASE = "http://doc.agri-app.example/Privacy/kanglian_privacy.html";
    public static final String PRIVACYPOLICY_PREMIUM = "http://doc.agri-app.example/Privacy/premium_privacy.html";
    public static final String QR_DOC = "http://doc.agri-app.example/handbook3.5/qrdoc-android.html";

    /**
     * Primary base host, used by most endpoint methods here and in the nested classes, whether
     * written as getIP() or API.getIP(). The mode check runs again on every call and nothing is
     * stored, so a mode change takes effect on the very next URL built. Because it reads
     * MApplication.getContext() each time, it depends on that accessor being ready before the
     * first URL is requested.
     */
    public static String getIP() {
        if (AppUtil.isPeiXunMode(MApplication.getContext())) {
            return "http://203.0.113.10:1002";
        } else {
            return "http://app.agri-app.example";//正式环境
        }
    }

    /**
     * Second base host, built on by most Order methods, by
     * ProductsController.GET_PRODUCT_INFO_LIST and by Vip.SECURITYCHECK. It runs the same check on
     * the same context as getIP, so for a given moment both hosts come from the same branch.
     */
    public static String getIP2() {
        if (AppUtil.isPeiXunMode(MApplication.getContext())) {
            return "http://203.0.113.10:1001";
        } else {
            return "http://fch.agri-app.example";//正式环境
        }
    }

    /**
     * Base for the Coupon class: every Coupon method except TICKET_DETIAL appends its Ticket, Bill
     * or Sup route to the value returned here.
     */
    public static String getIpCoupon() {
        if (AppUtil.isPeiXunMode(MApplication.getContext())) {
            return "http://203.0.113.11:1002";
        } else {
            return "http://api.wxticket.agri-app.example";//正式环境
        }
    }

    /**
     * Within this class only Coupon.TICKET_DETIAL builds on this host, so the ticket detail page
     * can live on a different host from the ticket data routes while still following the same mode
     * check.
     */
    public static String getIpCouponDetail() {
        if (AppUtil.isPeiXunMode(MApplication.getContext())) {
            return "http://testdoc.wxticket.agri-app.example";
        } else {
            return "http://doc.wxticket.agri-app.example";//正式环境
        }
    }

    /**
     * Base for the /Active/ routes in Activation. ActivationMain in that class builds on getIP
     * instead, so one feature area spans two hosts and changing this method leaves ActivationMain
     * untouched.
     */
    public static String getActivationIp() {

        if (AppUtil.isPeiXunMode(MApplication.getContext())) {
            return "http://172.16.70.221:10054";
        } else {
            return "http://swxticket.agri-app.example";//正式环境
        }
    }

    /**
     * 客户中心客户端域名
     */
    public static String getCustomerClientIp() {
        // Client-side customer host. The read-style Customer methods (duty, share and next lists,
        // base, contact, bank, address and cert info, queries) append their /Customer/ routes to
        // this value.
        if (AppUtil.isPeiXunMode(MApplication.getContext())) {
            return "http://203.0.113.12:30008";
        } else {
            return "http://crmapi.app.agri-app.example";
        }
    }

    /**
     * Management-side customer host. Customer's Get/Edit pairs, uploads, duty and share changes
     * and change records append /Admin/ or /Util/ routes here, so a single customer screen often
     * reads through getCustomerClientIp and writes through this host.
     */
    public static String getCustomerManageIp() {
        if (AppUtil.isPeiXunMode(MApplication.getContext())) {
            return "http://203.0.113.12:30007";
        } else {
            return "http://crmapi.manage.agri-app.example";
        }
    }

    /**
     * 固定的ip
     */
    public static String getIpFixed() {
        // No mode check here: this returns the same text as the non-mode branch of getIP.
        // ErrorLog, UpdateController.mt_Index and UpdateController.ANDROID_WEB_VIEW build on it,
        // so those three keep that host even when getIP switches.
        return "http://app.agri-app.example";
    }


    public static String getPkList() {
        // Unlike the other base methods, this returns a complete route rather than a host, and no
        // method in this class appends anything to it.
        return "http://kapp.agri-app.example/PkList";
    }


    /**
     * 库存IP
     */
    public static String getStockIP() {
        // Mode-independent base. In this class only Order.stockUpData builds on it, with a
        // /PkManage route rather than the /Service prefix used by the getIP-based methods.
        return "http://order.agri-app.example";
    }


    /**
     * IP地址
     *
     * @return 获取图片地址
     */
    public static String OSS_PATH() {
        // The value is recomputed on each call. A caller that stores the returned string keeps the
        // host that was current at that moment and will not see a later mode change.
        return getIP() + "/Service/Img/Index";
    }

    /**
     * Builds exactly the same string as ExperienceController.mt_DelegateUserList, so a change to
     * this route has to be repeated there or the two callers will diverge.
     */
    public static String DelegateUserList() {
        return getIP() + "/Service/Experience/DelegateUserList";
    }

    /**
     * Builds exactly the same string as ExperienceController.List; the two are separate methods,
     * so editing one path does not update the other.
     */
    public static String search_All() {
        return getIP() + "/Service/Experience/List";
    }

    /**
     * Start-screen slide list. The other slide routes are GUIDEPPTLIST below and the four methods
     * in PptController, all on the same Ppt controller of getIP.
     */
    public static String StartPptList() {
        return getIP() + "/Service/Ppt/StartPptList";
    }

    /**
     * Area list fetched by version. API.getIP() and the bare getIP() used elsewhere are the same
     * static method, so the qualifier makes no difference to the result.
     */
    public static String URL_ALLAREA() {
        return API.getIP() + "/Service/BaseInfo/AllListVersion";
    }

    /**
     * app隐私声明
     */

    public static String APPPROTECT() {
        // The title query value is embedded as literal non-ASCII characters. This method does no
        // percent-encoding, so whatever encoding happens is up to the HTTP layer that sends it.
        // The path is ContentController.mt_Content with a title added.
        return API.getIP() + "/Service/Content/WebView?title=《清原抗联使用条款和隐私声明》";
    }

    public static String ErrorLog() {
        // Error reports go to getIpFixed, so they reach the same host in both modes, unlike the
        // getIP-based routes around them.
        return getIpFixed() + "/Service/ErrorLog/Index";
    }


    /**
     * 消息 刷新群列表
     */

    public static String MSG_REFRESH_LIST() {

        // Message-center group list; MSG_MARK_GROUP below targets ReadGroup on the same MsgCenter
        // controller, and URL_MSG.LIST holds the message list route of that controller.
        return getIP() + "/Service/MsgCenter/GroupList";
    }

    public static String MSG_MARK_GROUP() {

        return getIP() + "/Service/MsgCenter/ReadGroup";
    }

    /**
     * 点击超链去联系农化助手
     */
    public static String HELPER() {
        // Lives on the MsgCenter controller too, so it moves host together with the other message
        // routes whenever getIP switches.
        return getIP() + "/Service/MsgCenter/TalkWithHelper";
    }

    /**
     * 意见建议
     */

    public static String OPINTIONVIEW() {

        return getIP() + "/Service/Option/OpintionView";
    }


    /**
     * 确认申请设置里加入圈子
     */

    public static String CONFIRMINVITE() {

        // CONFIRMINVITE and REFUSEINVITE are the accept and reject pair on the Circle controller;
        // both use getIP, so they always reach the same host as each other.
        return getIP() + "/Service/Circle/ConfirmInvite";
    }


    /**
     * 拒绝邀请
     */

    public static String REFUSEINVITE() {

        return getIP() + "/Service/Circle/RefuseInvite";
    }

    /**
     * 添加评论
     */
    public static String FIND_CLEAR_CIRCLE_AddCOMMENT() {

        // WeedCircle comment and publish routes are kept at top level, while the list, like,
        // delete and unread routes of the same controller sit in URL_CIRCLE.
        return getIP() + "/Service/WeedCircle/AddComment";
    }

    /**
     * 除草圈发布
     */

    public static String FIND_CLEAR_CIRCLE_ADD() {

        return getIP() + "/Service/WeedCircle/Add";
    }

    /**
     * 我的访客列表
     */

    public static String FIND_AROUND_LIST() {

        // NearbyPeople list and delete share one controller; both are rebuilt from getIP on each
        // call.
        return getIP() + "/Service/NearbyPeople/List";
    }

    /**
     * 删除其他用户的位置标记
     */
    public static String FIND_AROUND_CLEAR() {

        return getIP() + "/Service/NearbyPeople/Delete";
    }


    /**
     * 确认收货
     */
    public static String ME_MY_ORDER_CONFIRM() {

        // Although this is an order action, it builds on getIP, not on getIP2 like most methods in
        // the Order class.
        return getIP() + "/Service/Order/ConfirmReceive";
    }


    /**
     * pptList
     */
    public static String GUIDEPPTLIST() {
        // Guide slide list; shares the Ppt controller with StartPptList and PptController's banner
        // lists.
        return getIP() + "/Service/Ppt/GuidePptList";
    }

    /**
     * 上传图片
     */
    public static String URL_UPLOAD_PHOTO() {
        // Multi-file upload route; UploadController.mt_Index targets the Index route of the same
        // Upload controller, and Customer.addCustomerPic uploads through a different host.
        return getIP() + "/Service/Upload/Multi";
    }

    /**
     * 获取表单选项列表
     */

    public static String GET_FORM_OPTION_BY_VERSION() {

        // Form option lists are fetched by version, like URL_ALLAREA and BaseData.mt_data, each on
        // its own controller.
        return getIP() + "/Service/DataConfig/GetByVersion";
    }

    public static String ScanCodeLogin() {

        // Login by scanned code sits on the User controller, next to the UserController login
        // routes but outside that class.
        return getIP() + "/Service/User/ScanCodeLogin";

    }

    /**
     * Picture-collection routes on the DocLog controller. pr_strJson names the request field that
     * carries the payload as a JSON string for the add and edit calls.
     */
    public static class Pic {
        /**
         * 图片采集列表
         */
        public static String MT_PIC_COLLECT_LIST() {

            return API.getIP() + "/Service/DocLog/PicCollectList";
        }


        /**
         * Same key text as Farm.pr_strJson, Seed.pr_strJson and Order.pr_strJson; each class keeps
         * its own copy, so renaming the key means changing all four.
         */
        public static final String pr_strJson = "strJson";

        /**
         * 添加图片采集
         */
        public static String MT_PIC_COLLECT_ADD() {

            return API.getIP() + "/Service/DocLog/PicCollectAdd";
        }

        /**
         * 编辑图片采集
         */

        public static String MT_PIC_COLLECT_EDIT() {

            return API.getIP() + "/Service/DocLog/PicCollectEdit";
        }

        /**
         * 删除图片采集
         */

        public static String MT_PIC_COLLECT_DELETE() {
            return API.getIP() + "/Service/DocLog/PicCollectDelete";
        }
    }


    /**
     * 租种关系接口
     */
    public static class Farm {
        /**
         * 地块列表
         */
        public static String mt_List() {

            // Farm groups plot and tenancy routes under the FarmCollect controller, all on getIP,
            // and has its own pr_strJson key for JSON payloads.
            return API.getIP() + "/Service/FarmCollect/List";
        }


        public static final String pr_strJson = "strJson";

        /**
         * 添加地块
         */
        public static String mt_Add() {

            return API.getIP() + "/Service/FarmCollect/Add";
        }

        /**
         * 编辑地块信息
         */

        public static String mt_Edit() {

            return API.getIP() + "/Service/FarmCollect/Edit";
        }

        /**
         * 租种关系列表
         */
        public static String FARMERCOLLECTLIST_V2() {

            // The _v2 suffix is part of the route text. URL_PARANT.FARMERCOLLECTLIST targets a
            // similarly named route on the Circle controller instead.
            return API.getIP() + "/Service/FarmCollect/FarmerCollectList_v2";
        }

        /**
         * 编辑租种关系
         */
        public static String EDITFARMERCOLLECTION() {

            return API.getIP() + "/Service/FarmCollect/EditFarmerCollection";
        }

        /**
         * 获取互联次数列表
         */

        public static String getGridList() {

            // Grid list route on FarmCollect; the result moves host with getIP like the other Farm
            // methods.
            return API.getIP() + "/Service/FarmCollect/GridList";
        }

        public static String SHAREINFO() {

            return API.getIP() + "/Service/FarmCollect/ShareInfo";
        }


        /**
         * 转移地块信息
         */

        public static String DELETEINFO() {

            // Requests the DeleteInfo route; the route text is what decides the server action,
            // whatever the method name or comment suggests.
            return API.getIP() + "/Service/FarmCollect/DeleteInfo";
        }


    }


    /**
     * 种子
     */
    public static class Seed {
        /**
         *  /Service/Seed/List
         * 种子列表
         */
        public static String mt_List() {

            // Seed list route; mt_Add below shares this class's pr_strJson key for its payload.
            return API.getIP() + "/Service/Seed/List";
        }


        public static final String pr_strJson = "strJson";

        /**
         * 添加种子
         */
        public static String mt_Add() {

            return API.getIP() + "/Service/Seed/Add";
        }

    }


    /**
     * 审批
     */

    public static class Approve {

        /**
         * Approve methods call getIP() without the API qualifier, reaching the enclosing class's
         * static method from inside the nested class.
         */
        public static String APPROVE_LIST() {

            return getIP() + "/Service/Approve/List";
        }

        public static String GET_APPROVE_NUM() {

            // Approval count route on the same Approve controller as the list.
            return getIP() + "/Service/Approve/GetApproveNum";
        }


        /**
         * 获取用户有审批权限的流程类型
         */
        public static String GETUSERAPPROVEGROUPLIST() {

            // Returns the route for the approval group types the user may act on; it shares the
            // host with the rest of Approve.
            return getIP() + "/Service/Approve/GetUserApproveGroupList";
        }

        /**
         * 填写申请
         */


        public static String AddView() {

            // AddView and DetailView end in View routes on the Approve controller;
            // Order.APPROVE_CONNECT_VIEW adds a third View route there.
            return getIP() + "/Service/Approve/AddView";
        }


        /**
         * 申请详情
         */


        public static String DETAIL_VIEW() {

            return getIP() + "/Service/Approve/DetailView";
        }


    }


    /**
     * 新订单二层url
     */
    public static class Order {

        /**
         * Order mostly builds on getIP2, but its circle, approve and header lookups use getIP and
         * stockUpData uses getStockIP, so changing one base method moves only part of this class.
         */
        public static final String pr_strJson = "strJson";

        /**
         * 根据订单号获取详情
         */
        public static String GET_DETAILS_BY_ORDER_NO() {

            // Order details by order number on the InventoryVipCenter controller of getIP2.
            return getIP2() + "/Service/InventoryVipCenter/GetDetailsByOrderNo";
        }

        public static String GETSTORELIST() {

            return getIP2() + "/Service/InventoryVipCenter/GetStoreList";
        }

        /**
         * 代理商
         */

        public static String GET_AGENT_BY_ID() {

            return getIP2() + "/Service/InventoryVipCenter/GetAgentByID";
        }


        /**
         * 获取用户所在圈子列表
         */

        public static String GET_IN_CIRCLE_LIST() {

            // Circle route on getIP, unlike the getIP2 inventory routes around it; the _Ext suffix
            // is part of the route.
            return getIP() + "/Service/Circle/GetInCircleList_Ext";

        }


        /**
         * 运送方式
         */

        public static String GET_SEND_TYPE_LIST() {

            return getIP2() + "/Service/InventoryVipCenter/GetSendTypeList";

        }

        /**
         * 根据订单类型获取产品类型
         */
        public static String GET_PRO_TYPE_BY_ORDER_TYPE() {

            // Uses the InvVipCenterV2 controller rather than InventoryVipCenter; both controllers
            // sit on the getIP2 host.
            return getIP2() + "/Service/InvVipCenterV2/GetProTypeByOrderType";

        }

        /**
         * 关联审批
         */

        public static String APPROVE_CONNECT_VIEW() {

            // Approve route placed in Order but built on getIP, so it follows that host rather
            // than getIP2.
            return getIP() + "/Service/Approve/ConnectView";

        }

        public static String GET_PRODUCT_LIST() {

            return getIP2() + "/Service/InventoryVipCenter/GetProductList";

        }

        /**
         * 产品规格
         */

        public static String GET_PRODUCT_SPEC_LIST() {

            return getIP2() + "/Service/InventoryVipCenter/GetProductSpecList";

        }


        /**
         * 创建预售订单
         */

        public static String CREATE_PREV_SALE_ORDER() {

            return getIP2() + "/Service/InventoryVipCenter/CreatePrevSaleOrder";

        }

        /**
         * 预售列表
         */

        public static String GET_PREV_SALE_LIST() {

            return getIP2() + "/Service/InventoryVipCenter/GetPrevSaleList";

        }

        /**
         * 查看列表
         */

        public static String GETORDERS() {

            return getIP2() + "/Service/InventoryVipCenter/GetOrders";

        }

        /**
         * 所有仓库
         */

        public static String GET_ALL_STORE_HOUSE() {

            return getIP2() + "/Service/InventoryVipCenter/GetAllStoreHouse";

        }

        /**
         * 订单日志
         */

        public static String QUERYLOG() {

            return getIP2() + "/Service/InventoryVipCenter/QueryLog";

        }

        /**
         * 修改产品
         */

        public static String UPDATE_PRODUCT_LIST() {

            return getIP2() + "/Service/InventoryVipCenter/UpdateProductList";
        }


        /**
         * 获取待签收数量
         */
        public static String GetUnSignedCount() {

            // The signed and unsigned counts and lists below use the Order controller of getIP2,
            // not InventoryVipCenter.
            return getIP2() + "/Service/Order/GetUnSignedCount";
        }


        /**
         * 已配送界面数量
         */
        public static String GET_SIGNED_ALLO_COUNT() {

            return getIP2() + "/Service/Order/GetSignedAlloCount";
        }


        /**
         * 待签收列表
         */
        public static String GetUnSignedList() {

            return getIP2() + "/Service/Order/GetUnSignedList";
        }


        /**
         * 提交配送
         */
        public static String SubmitSignLogAdd() {

            // Submits a sign log through the Order controller; the sign detail and list routes
            // that follow share that controller.
            return getIP2() + "/Service/Order/SubmitSignLogAdd";
        }


        /**
         * 获取签收详情页
         */
        public static String GetSignDetail() {

            return getIP2() + "/Service/Order/GetSignDetail";
        }


        /**
         * 订单列表
         */
        public static String BILL_List() {

            return getIP2() + "/Service/Order/List";
        }


        /**
         * 根据扫码获取内容
         */
        public static String GetDetail() {

            return getIP2() + "/Service/Order/GetDetail";
        }


        /**
         * 根据Id获取详情
         */
        public static String GetDetailById() {

            return getIP2() + "/Service/Order/GetDetailById";
        }

        /**
         * 自有产品
         */
        public static String SelfList() {
            // Own-product list on the Product controller of getIP2, distinct from
            // ProductsController's getIP routes.
            return getIP2() + "/Service/Product/SelfList";
        }


        /**
         * 获取仓库
         */
        public static String STORE_LIST() {
            // Requests GetUserStoreList; GETSTORELIST above targets GetStoreList on the same
            // controller, so the two are different routes.
            return getIP2() + "/Service/InventoryVipCenter/GetUserStoreList";
        }


        /**
         * 获取我的配送列表
         */
        public static String getUserStorePKList() {

            // The PK variant of the user store list; GetUserNonStoreList below is a third route on
            // the same controller.
            return getIP2() + "/Service/InventoryVipCenter/GetUserStorePKList";
        }


        public static String GetUserNonStoreList() {
            return getIP2() + "/Service/InventoryVipCenter/GetUserNonStoreList";
        }


        /**
         * 盘库
         */
        public static String CHECK_STORE() {
            // CheckStore differs from STOR_ECHECK further down, which requests the StoreCheck
            // route; the two are not interchangeable.
            return getIP2() + "/Service/InventoryVipCenter/CheckStore";
        }


        /**
         * 配送确认
         */
        public static String SIGNIN() {
            return getIP2() + "/Service/InventoryVipCenter/SignIn";
        }


        /**
         * 物流单号
         */
        public static String GETLOGISTICSLISTBYORDERNO() {
            return getIP2() + "/Service/InventoryVipCenter/GetLogisticsListByOrderNo";
        }


        /**
         * 新增订单
         */
        public static String CREATESALEORDER() {
            // Sale, refund and allocation creation use InventoryVipCenter Create* routes, while
            // the finance checks use InvVipCenterV2.
            return getIP2() + "/Service/InventoryVipCenter/CreateSaleOrder";
        }
        /**
         * 仓储确认返单
         */
        public static String FINANCECHECKRETURNORDER() {
            // Requests FinanceCheckRefundOrder on the V2 controller, the refund counterpart of
            // FINANCECHECKALLOCATIONORDER; the route text decides what the server does.
            return getIP2() + "/Service/InvVipCenterV2/FinanceCheckRefundOrder";
        }

        /**
         * 新增返单
         */
        public static String CREATEREFUNDORDER() {
            return getIP2() + "/Service/InventoryVipCenter/CreateRefundOrder";
        }


        /**
         * 调拨创建
         */

        public static String CREATEALLOCATIONORDER() {
            return getIP2() + "/Service/InventoryVipCenter/CreateAllocationOrder";
        }

        /**
         * 仓储确认调拨
         */
        public static String FINANCECHECKALLOCATIONORDER() {
            // V2 finance check for allocations, paired with CREATEALLOCATIONORDER above.
            return getIP2() + "/Service/InvVipCenterV2/FinanceCheckAllocationOrder";
        }


        /**
         * 审核数量
         */
        public static String GETWAITFORNUM() {
            return getIP2() + "/Service/InventoryVipCenter/GetWaitForNum";
        }

        /**
         * 盘库入口
         */


        public static String STOR_ECHECK() {
            // Requests StoreCheck, a separate route from CHECK_STORE's CheckStore on the same
            // controller.
            return getIP2() + "/Service/InventoryVipCenter/StoreCheck";
        }

        /**
         * 根据订单号获取产品详情
         */
        public static String GetBoxCodesByOrder() {
            return getIP2() + "/Service/InventoryVipCenter/GetBoxCodesByOrder";
        }


        public static String GetStoreBoxCodeByProCode() {
            // Box codes by product code; getStoreBoxCodeByProCodePk below differs only by the PK
            // suffix on the route.
            return getIP2() + "/Service/InventoryVipCenter/GetStoreBoxCodeByProCode";
        }


        /**
         * 从K3同步获取的orderNumber扫码出库
         */
        public static String getStoreBoxCodeByProCodePk() {
            return getIP2() + "/Service/InventoryVipCenter/GetStoreBoxCodeByProCodePK";
        }


        /**
         * 获取地址
         */
        public static String CIRCLE_ADDRESS() {
            // Circle address lookup on getIP, even though it sits in the Order class.
            return getIP() + "/Service/Circle/CircleAddress";
        }


        /**
         * 经销协议链接
         */
        public static String GETBYCIRCLEANDPRODUCT() {
            // Agreement lookup by circle and product, on its own Agreement controller of getIP2.
            return getIP2() + "/Service/Agreement/GetByCircleAndProduct";
        }

        /**
         * 销售订单增加
         */
        public static String SALEORDER_ADD() {
            // SaleOrder, RefundsOrder and AllocationOrder each have an Add route on its own
            // controller, separate from the InventoryVipCenter Create* routes above.
            return getIP2() + "/Service/SaleOrder/Add";
        }

        /**
         * 退货订单增加
         */
        public static String REFUNDSORDER_ADD() {
            return getIP2() + "/Service/RefundsOrder/Add";
        }

        /**
         * 调拨订单增加
         */
        public static String ALLOCATIONORDER_ADD() {
            return getIP2() + "/Service/AllocationOrder/Add";
        }


        /**
         * K3盘库和装车上传盘库结果
         */
        public static String stockUpData() {

            // The only method built on getStockIP, so this upload does not follow the mode check
            // and reaches the same host in both modes.
            return getStockIP() + "/PkManage/PkRecord/SaveCustomerRecord";
        }


        /**
         * 通过瓶码获取箱码
         */
        public static String GETBOXCODEBYBOTTLECODE() {
            // Bottle-code and bag-code lookups both go to the LogisticsCode controller of getIP2,
            // as does CHECKBOXCODE below.
            return getIP2() + "/Service/LogisticsCode/GetBoxCodeByBottleCode";
        }

        /**
         * 根据C码和仓库的销售客户编号，获取箱码信息
         */
        public static String GETBOXCODEBYBAGCODE() {
            return getIP2() + "/Service/LogisticsCode/GetBoxCodeByBagCode";
        }


        /**
         * 获取扫码规则
         */
        public static String VERIFYRULE() {
            // Scan rule list on the VerifyRule controller; its host follows getIP2.
            return getIP2() + "/Service/VerifyRule/GetList";
        }


        /**
         * 根据箱码查询采购单号和入库订单编号
         */
        public static String CHECKBOXCODE() {
            return getIP2() + "/Service/LogisticsCode/CheckBoxCode";
        }


        /**
         * 扫码快速出库
         */
        public static String SCANCODEQUICKDELIVER() {
            // Quick deliver by scanned code on InventoryVipCenter; NOORDERNUMBERADD below is the
            // allocation route for the no-order case.
            return getIP2() + "/Service/InventoryVipCenter/ScanCodeQuickDeliver";
        }

        /**
         * 获取二维码或电话号码获取抬头
         */
        public static String GETQRRECEIVERBASEINFO() {
            // The three header lookups (by QR or phone, by agent phone, and the sender's own) are
            // Circle routes built on getIP.
            return getIP() + "/Service/Circle/GetQRReceiverBaseInfo";
        }

        /**
         * 获取代理商抬头
         */
        public static String GETTELBASEINFO() {
            return getIP() + "/Service/Circle/GetTelBaseInfo";
        }

        /**
         * 获取自己抬头
         */
        public static String GETSENDERBASEINFO() {
            return getIP() + "/Service/Circle/GetSenderBaseInfo";
        }


        /**
         * 配送快速出库无订单从K3同步
         */
        public static String NOORDERNUMBERADD() {
            // No-order allocation add on the AllocationOrder controller of getIP2.
            return getIP2() + "/Service/AllocationOrder/NoOrderNumberAdd";
        }

    }

    public static class Vip {

        public static String SECURITYCHECK() {

            // The single Vip route builds on getIP2 and follows its mode check.
            return getIP2() + "/Service/InventoryVipCenter/SecurityCheck";
        }

    }

    public static class Game {

        public static String URL_CRAZY_GRASS() {

            // Both Game routes use the WildGrass controller of getIP; the answer upload pairs with
            // this list request.
            return getIP() + "/Service/WildGrass/GetListByTypeId";
        }

        public static String URL_CRAZY_GRASS_UPLOADANSWER() {
            return getIP() + "/Service/WildGrass/SubmitAnswer";
        }

    }
    public static class Activation {
        /**
         * 激活活动首页
         */
        public static String ActivationMain() {
            // The controller selector is already in the query string, so a caller adding
            // parameters must start with '&'. This is the one Activation route on getIP.
            return getIP() + "/Service/Approve/OtherView?controller=coinactive";
        }

        /**
         * 扫码加积分
         */
        public static String ScanCodeAddIntegral() {
            // This route and the two below append /Active/ paths to getActivationIp.
            return getActivationIp() + "/Active/ScanCodeAddIntegral";
        }

        /**
         * 获取会员积分
         */
        public static String GetOperateList() {
            return getActivationIp() + "/Active/GetOperateList";
        }

        /**
         * 获取会员积分详情
         */
        public static String GetOperateByBilldId() {
            return getActivationIp() + "/Active/GetOperateByBilldId";
        }
    }

    public static class Customer {
        /**
         * 查询负责的客户
         */
        public static String myDutyList() {
            // Each Customer method is tied to one base: the client host for /Customer/ routes, the
            // manage host for /Admin/ and /Util/ routes, and getIP only for getCustomerListInfo.
            return getCustomerClientIp() + "/Customer/MyDutyList";
        }

        /**
         * 查询我占用的客户
         */
        public static String myNextList() {
            return getCustomerClientIp() + "/Customer/MyNextList";
        }

        /**
         * 被分享方查询被分享的客户列表
         */
        public static String shareToMeList() {
            return getCustomerClientIp() + "/Customer/ShareToMeList";
        }


        /**
         * 查询客户基础信息
         */
        public static String customerBaseInfo() {
            return getCustomerClientIp() + "/Customer/BaseInfo";
        }

        /**
         * 查询他人负责的客户
         */
        public static String taDutyList() {
            return getCustomerClientIp() + "/Customer/TaDutyList";
        }

        /**
         * 客户联系人信息
         */
        public static String contactInfo() {
            return getCustomerClientIp() + "/Customer/ContactInfo";
        }


        /**
         * 客户银行信息
         */
        public static String bankInfo() {
            return getCustomerClientIp() + "/Customer/BankInfo";
        }

        /**
         * 客户地址
         */
        public static String addressInfo() {
            return getCustomerClientIp() + "/Customer/AddressInfo";
        }


        /**
         * 客户认证信息
         */
        public static String certInfo() {
            return getCustomerClientIp() + "/Customer/CertInfo";
        }

        /**
         * 查询客户负责人员工信息
         */
        public static String customerDutySaler() {
            return getCustomerClientIp() + "/Customer/CustomerDutySaler";
        }

        /**
         * 查询客户占用人员信息
         */
        public static String customerShareSaler() {
            return getCustomerClientIp() + "/Customer/CustomerShareSaler";
        }

        /**
         * 客户中心查询分销
         */
        public static String childAndParentCustomer() {
            // Parent-and-child lookup; parentCustomer and childCustomer below split the same data
            // into separate routes on the client host.
            return getCustomerClientIp() + "/Customer/ChildAndParentCustomer";
        }

        public static String parentCustomer() {
            return getCustomerClientIp() + "/Customer/ParentCustomer";
        }

        public static String childCustomer() {
            return getCustomerClientIp() + "/Customer/ChildCustomer";
        }

        public static String configData() {
            return getCustomerClientIp() + "/Customer/ConfigData";
        }

        public static String query() {
            return getCustomerClientIp() + "/Customer/Query";
        }

        /**
         * 根据客户Id获取客户参与活动列表（已参加）
         */
        public static String getInCprListByCustomer() {
            return getCustomerClientIp() + "/Customer/GetInCprListByCustomer";
        }

        /**
         * 客户中心新增客户上传图片
         */
        public static String addCustomerPic() {
            // Picture upload for new customers goes to the manage host's Util controller, not to
            // URL_UPLOAD_PHOTO on getIP.
            return getCustomerManageIp() + "/Util/Upload";
        }

        /**
         * 客户中心添加客户
         */
        public static String addCustomer() {
            // Adding a customer goes through the Admin Customer controller on the manage host,
            // like the edit routes that follow.
            return getCustomerManageIp() + "/Admin/Customer/Add";
        }

        /**
         * 客户中心通过手机号获取用户
         */
        public static String getUserByMobile() {
            return getCustomerManageIp() + "/Admin/Basics/GetUserByMobile";
        }

        /**
         * 客户中心通过客户Id获取所属人信息
         */
        public static String getProListByCustomerId() {
            return getCustomerManageIp() + "/Admin/Basics/GetProListByCustomerId";
        }

        /**
         * 客户中心获取银行名称列表
         */
        public static String getBankNameList() {
            return getCustomerManageIp() + "/Admin/Basics/GetBankNameList";
        }

        /**
         * <p>获取用户基础信息</p>
         */
        public static String getEditBaseInfo() {
            // The Get/Edit pairs below read and save one section each on the manage host; several
            // sections also have a separate SyncK3 route that is requested on its own.
            return getCustomerManageIp() + "/Admin/Customer/GetEditBaseInfo";
        }

        /**
         * <p>保存用户基础信息</p>
         */
        public static String editBaseInfo() {
            return getCustomerManageIp() + "/Admin/Customer/EditBaseInfo";
        }

        /**
         * <p>更新客户坐标</p>
         */
        public static String editBaseInfoCoordinate() {
            return getCustomerManageIp() + "/Admin/Customer/EditBaseInfoCoordinate";
        }

        /**
         * <p>保存客户信息到k3</p>
         */
        public static String editBaseInfoSyncK3() {
            // SyncK3 variant of editBaseInfo; editBankListSyncK3 is the matching pair for bank
            // data.
            return getCustomerManageIp() + "/Admin/Customer/EditBaseInfoSyncK3";
        }

        /**
         * <p>获取用户联系人</p>
         */
        public static String getEditContactUsers() {
            return getCustomerManageIp() + "/Admin/Customer/GetEditContactUsers";
        }

        /**
         * <p>保存用户联系人</p>
         */
        public static String editContactsUsers() {
            return getCustomerManageIp() + "/Admin/Customer/EditContactsUsers";
        }

        /**
         * <p>获取用户地址</p>
         */
        public static String getEditAddressInfo() {
            return getCustomerManageIp() + "/Admin/Customer/GetEditAddressInfo";
        }

        /**
         * <p>保存用户地址信息</p>
         */
        public static String editAddressInfo() {
            return getCustomerManageIp() + "/Admin/Customer/EditAddressInfo";
        }

        /**
         * <p>获取客户上级客户</p>
         */
        public static String getEditParentCustomer() {
            return getCustomerManageIp() + "/Admin/Customer/GetEditParentCustomer";
        }

        /**
         * <p>保存客户上级信息以及层级关系</p>
         */
        public static String editParentCustomer() {
            return getCustomerManageIp() + "/Admin/Customer/EditParentCustomer";
        }

        /**
         * <p>获取银行信息</p>
         */
        public static String getEditBankList() {
            return getCustomerManageIp() + "/Admin/Customer/GetEditBankList";
        }

        /**
         * <p>保存客户银行信息到crm</p>
         */
        public static String editBankList() {
            return getCustomerManageIp() + "/Admin/Customer/EditBankList";
        }


        /**
         * <p>保存客户银行信息到k3</p>
         */
        public static String editBankListSyncK3() {
            return getCustomerManageIp() + "/Admin/Customer/EditBankListSyncK3";
        }

        /**
         * <p>获取客户认证信息</p>
         */
        public static String getEditCertInfo() {
            return getCustomerManageIp() + "/Admin/Customer/GetEditCertInfo";
        }

        /**
         * <p>保存客户认证信息</p>
         */
        public static String editCertInfo() {
            return getCustomerManageIp() + "/Admin/Customer/EditCertInfo";
        }

        /**
         * 获取客户分销
         */
        public static String getQueryChild() {
            return getCustomerClientIp() + "/Customer/QueryChild";
        }

        /**
         * 客户中心查询工单
         */
        public static String getCustomerContactSalerList() {
            // Contact work-order list on the Dialog controller of the manage host.
            return getCustomerManageIp() + "/Admin/Dialog/CustomerContactSalerList";
        }

        /**
         * 客户中心客户列表
         */
        public static String getAllCustomerList() {
            return getCustomerClientIp() + "/Customer/AllCustomerList";
        }

        public static String GetAllAPPCustomer() {
            return getCustomerClientIp() + "/Customer/GetAllAPPCustomer";
        }

        /**
         * 销售人员搜索下拉列表
         */
        public static String getAllSalerList() {
            return getCustomerClientIp() + "/Customer/AllSalerList";
        }


        /**
         * 销售人员下级搜索下拉列表
         */
        public static String getMyNextSalerList() {
            return getCustomerClientIp() + "/Customer/MyNextSalerList";
        }

        /**
         * 获取负责人变更记录 查询当前客户负责人
         */
        public static String getGetDutyModel() {
            // Duty and share models are read here, while getUpdateListDuty and getUpdateListShare
            // below write the changes.
            return getCustomerManageIp() + "/Admin/Customer/GetDutyModel";
        }

        /**
         * 获取共享人变更记录 获取查询已共享人集合
         */
        public static String getGetShareModel() {
            return getCustomerManageIp() + "/Admin/Customer/GetShareModel";
        }

        /**
         * 描  述：共享人更改客户共享人
         */
        public static String getUpdateListShare() {
            return getCustomerManageIp() + "/Admin/Customer/UpdateListShare";
        }

        /**
         * 描  述：负责人更改客户负责人
         */
        public static String getUpdateListDuty() {
            return getCustomerManageIp() + "/Admin/Customer/UpdateListDuty";
        }

        /**
         * 描  述 ：客户相关操作记录(负责人、占用人变动记录)
         */
        public static String getChangeRecordPageList() {
            return getCustomerManageIp() + "/Admin/Customer/GetChangeRecordPageList";
        }

        /**
         * 描  述 ：客户相关操作记录变动详情
         */
        public static String getRecodeDetail() {
            // Returns a Pop page whose ctrl and at parameters are already in the query string, so
            // extra parameters must be joined with '&'.
            return getCustomerManageIp() + "/Admin/Index/Pop?ctrl=dialog&at=changeinfo";
        }

        /**
         * 描  述：更改客户状态
         */
        public static String getEditCustomerStopFlag() {
            return getCustomerManageIp() + "/Admin/Customer/EditCustomerStopFlag";
        }

        /**
         * 描  述：彻底删除客户
         */
        public static String getEditCustomerDel() {
            // Deletion request on the manage host; getEditCustomerStopFlag above requests the
            // separate status route.
            return getCustomerManageIp() + "/Admin/Customer/EditCustomerDel";
        }

        /**
         * 描  述：取消共享
         */
        public static String getShareSalerCancelShare() {
            return getCustomerManageIp() + "/Admin/Customer/ShareSalerCancelShare";
        }


        /**
         * 描  述：只获取用户型基础信息
         */
        public static String getQRReceiverBaseInfo() {

            return getCustomerClientIp() + "/Customer/GetQRReceiverBaseInfo";

        }

        /**
         * 描  述：获取分销数量
         */
        public static String getQueryChildWithNum() {
            return getCustomerClientIp() + "/Customer/QueryChildWithNum";

        }

        /**
         * 描  述：重置密码是否需要判断是否是当前客户最新占用人
         */
        public static String getSkipoOperationAgoJudgeCoustomer() {

            return getCustomerManageIp() + "/Admin/Customer/SkipoOperationAgoJudgeCoustomer";
        }


        /**
         * 描  述： 工作圈-客户工作台 我的客户列表
         */
        public static String getMyCustomerList() {
           // Route name used as it stands; the list is built on the client host like the other
           // /Customer/ reads.
           return getCustomerClientIp() + "/Customer/GetKlhyOwnerCustomerList";
        }


        /**
         * 描  述： 工作圈-派发工作单-查询活动记录
         */
        public static String GetCprListBySendAndReceiver() {
           return getCustomerClientIp() + "/Customer/GetCprListBySendAndReceiver";
        }


        /**
         * 描  述:主界面::客户动向
         */
        public static String getCustomerListInfo() {

            // The one Customer method built on getIP, on the Form controller, so it does not
            // follow the customer hosts.
            return getIP() + "/Service/Form/GridListView";
        }


    }

    public static class Coupon {

        //优惠券列表(在路上)
        public static String GetLssTicketTJList() {
            // Coupon routes use three controllers on one host: Ticket, Bill and Sup.
            return getIpCoupon() + "/Ticket/GetLssTicketTJList";
        }

        public static String GetTicketBindInfo() {
            return getIpCoupon() + "/Ticket/GetTicketBindInfo";
        }

        public static String BindTicketInfo() {
            return getIpCoupon() + "/Ticket/BindTicketInfo";
        }
        public static String GetUnTicketBindInfo() {
            return getIpCoupon() + "/Ticket/GetUnTicketBindInfo";
        }

        public static String VerifyCode() {
            return getIpCoupon() + "/Ticket/VerifyCode";
        }

        /**
         * 解绑二维码
         */
        public static String UnBindTicketInfo() {
            return getIpCoupon() + "/Ticket/UnBindTicketInfo";
        }
        /**
         * 获取日流水
         */
        public static String GetDayBillFlow() {
            return getIpCoupon() + "/Ticket/GetDayBillFlow";
        }

        public static String getHomeData() {
            return getIpCoupon() + "/Bill/HomeData";
        }

        public static String getGroupList() {
            return getIpCoupon() + "/Bill/GroupList";
        }

        public static String getGroupDetaiList() {
            return getIpCoupon() + "/Bill/DetaiList";
        }


        public static String getOrderCodeList() {
            return getIpCoupon() + "/Bill/OrderCodeList";
        }
        public static String getSupHomeData() {
            return getIpCoupon() + "/Sup/HomeData";
        }
        public static String getSupList() {
            return getIpCoupon() + "/Sup/GetList";
        }
        /**
         * Sup variants of binding and unbinding, separate routes from the Ticket BindTicketInfo
         * and UnBindTicketInfo.
         */
        public static String SupBindTicketInfo() {
            return getIpCoupon() + "/Sup/BindTicketInfo";
        }
        public static String SupUnBindTicketInfo() {
            return getIpCoupon() + "/Sup/UnBindTicketInfo";
        }

        public static String GetTicketLogList() {
            return getIpCoupon() + "/Ticket/GetTicketLogList";
        }

        public static String GetProductListByTicketCode() {
            return getIpCoupon() + "/Ticket/GetProductListByTicketCode";
        }

        public static String GetLssTicketStateNum() {
            return getIpCoupon() + "/Ticket/GetLssTicketStateNum";
        }

        public static String GetLssTicketListByState() {

            return getIpCoupon() + "/Ticket/GetLssTicketListByState";
        }

        public static String TICKET_DETIAL() {

            // Only method built on getIpCouponDetail, so the detail page can sit on a different
            // host from the Ticket data routes.
            return getIpCouponDetail() + "/Ticket/Index";
        }


    }

    /**
     * 七日预警 气象
     */
    public static class Weather {

        public static String WEATHERReport() {

            // The _v2 suffix is part of the route; the weather request moves host with getIP.
            return getIP() + "/Service/Weather/Index_v2";
        }

    }


    public static class TestAPI {

        /**
         * 试卷列表
         */
        public static String GetPaperList() {

            // Exam routes all sit on the ExamTest controller of getIP.
            return getIP() + "/Service/ExamTest/GetPaperList";
        }

        /**
         * 试题详情
         */
        public static String GetPaperExamList() {

            return getIP() + "/Service/ExamTest/GetPaperExamList";
        }

        /**
         * 答案提交
         */
        public static String PostDetail() {

            return getIP() + "/Service/ExamTest/PostDetail";
        }
        /**
         * 全部答案提交
         */
        public static String PostAllDetail() {

            // Requests PostAllDetails, a separate route from PostDetail above.
            return getIP() + "/Service/ExamTest/PostAllDetails";
        }
        /**
         * 获取上次时间
         */
        public static String GetLastTime() {

            return getIP() + "/Service/ExamTest/GetLastTime";
        }


    }


    /**
     * 圈子列表相关接口
     */

    public static class URL_CIRCLE {

        /**
         * 抗联圈子列表
         */

        public static String FIND_CLEAR_CIRCLE_LIST() {

            // WeedCircle list, like, delete and unread routes; the add and comment routes of the
            // same controller are the top-level FIND_CLEAR_CIRCLE_ADD methods.
            return getIP() + "/Service/WeedCircle/List";
        }


        /**
         * 抗联圈子点赞
         */
        public static String CIRCLE_ADD_ZAN() {

            // AddZan and RemoveZan below form the like and unlike pair.
            return getIP() + "/Service/WeedCircle/AddZan";
        }

        /**
         * 抗联圈子取消点赞
         */
        public static String CIRCLE_REMOVE_ZAN() {

            return getIP() + "/Service/WeedCircle/RemoveZan";
        }

        /**
         * 抗联我的圈子列表
         */

        public static String FIND_CLEAR_CIRCLE_MYLIST() {

            return getIP() + "/Service/WeedCircle/MyList";
        }

        /**
         * 抗联删除圈子
         */

        public static String DELE_CLEAR_CIRCLE() {

            return getIP() + "/Service/WeedCircle/RemoveCircle";
        }

        /**
         * 抗联删除圈子评论
         */
        public static String DELE_CLEAR_CIRCLE_PINGLUN() {

            return getIP() + "/Service/WeedCircle/RemoveCircleComment";
        }

        /**
         * 抗联更新消息
         */
        public static String UPDATE_CLEAR_CIRCLE_MESG() {

            return getIP() + "/Service/WeedCircle/IsWeedCircleRead";
        }

        /**
         * 未读消息条数
         */
        public static String UPDATE_CLEAR_CIRCLE_UnReadMESGCount() {

            // Unread count and unread list share the WeedCircle controller; ClearAllTip below
            // requests the route for clearing tips.
            return getIP() + "/Service/WeedCircle/UnReadMsgCount";
        }


        /**
         * 未读消息列表
         */
        public static String UPDATE_CLEAR_CIRCLE_UnReadMsgList() {

            return getIP() + "/Service/WeedCircle/UnReadMsgList";
        }


        /**
         * 根据Id获取圈子
         */
        public static String UPDATE_CLEAR_CIRCLE_GetById() {

            return getIP() + "/Service/WeedCircle/GetById";
        }


        /**
         * 清除全部提示
         */
        public static String UPDATE_CLEAR_CIRCLE_ClearAllTip() {

            return getIP() + "/Service/WeedCircle/ClearAllTip";
        }



    }

    //===============================消息二层url


    /**
     * 消息二层url
     */
    public static class URL_MSG {

        /**
         * 消息列表
         */


        public static String LIST() {

            // The single message list route; it shares the MsgCenter controller with the group
            // routes at top level.
            return getIP() + "/Service/MsgCenter/List";
        }

    }


    public static class URL_PARANT {

        /**
         * 圈子列表
         */

        public static String LIST() {

            // LIST, LIST_V2 and LIST_V3 request List, List_v2 and List_v5; the method suffix and
            // route suffix differ for the third, so check the route text before choosing one.
            return getIP() + "/Service/Circle/List";
        }

        /**
         * 圈子列表
         */

        public static String LIST_V2() {

            return getIP() + "/Service/Circle/List_v2";
        }

        /**
         * 圈子列表
         */
        public static String LIST_V3() {

            return getIP() + "/Service/Circle/List_v5";
        }


        /**
         * 客户圈子列表
         */
        public static String CUSTOMERCIRCLELIST() {

            return getIP() + "/Service/Circle/CustomerCircleList";
        }


        /**
         * 设置里全员搜索
         */

        public static String QUANSEARCH() {

            return getIP() + "/Service/Circle/SearchUserList";
        }


        /**
         * 设置里全员展示
         */

        public static String CIRCLEEXISTUSERLIST() {

            return getIP() + "/Service/Circle/CircleExistUserList";
        }

        /**
         * 邀请审批
         */


        public static String ADDCIRCLEAPPROVE() {

            return getIP() + "/Service/Approve/AddCircleApprove";
        }

        /**
         * 删除设置里的人
         */


        public static String DELEPERSON() {

            return getIP() + "/Service/Circle/DeleteCircleUser";
        }

        /**
         * 添加经销
         */


        public static String CIRCLE_ADDLSS() {

            // Ends with '?', so callers append the query string directly; a query that itself
            // starts with '?' would give two in a row.
            return getIP() + "/Service/Circle/AddUser?";
        }

        /**
         * 编辑经销
         */

        public static String CIRCLE_EDITLSS() {

            // Ends with '?' like CIRCLE_ADDLSS, so parameters are appended straight after it.
            return getIP() + "/Service/Circle/EditUser?";
        }


        /**
         * 销售情况列表
         */

        public static String CIRCLE_SALEINFO() {

            return getIP() + "/Service/Circle/SaleInfoList";
        }

        /**
         * 销售情况分类列表
         */
        public static String CIRCLE_SORTNUM() {

            return getIP() + "/Service/Circle/SaleInfoTypeList";
        }




        /**
         * 搜索历史
         */

        public static String SEARCH() {

            return getIP() + "/Service/Circle/Search";
        }

        /**
         * 随手拍列表
         */

        public static String ROUTE_LIST() {

            return getIP() + "/Service/Circle/RouteList";
        }


        /**
         * 设置基本信息
         */

        public static String GETBASEINFO() {

            return getIP() + "/Service/Circle/GetBaseInfo";
        }

        /**
         * 圈子延期
         */

        public static String CIRCLEEXTEND() {

            return getIP() + "/Service/Circle/CircleExtend";
        }


        /**
         * 销售情况分组列表
         */

        public static String SALEINFOGROUPLIST() {

            return getIP() + "/Service/Circle/SaleInfoGroupList";
        }

        /**
         * 编辑圈子
         */

        public static String UPDATEBASEINFO() {

            return getIP() + "/Service/Circle/UpdateBaseInfo";
        }


        /**
         * 编辑销售预期
         */

        public static String EDITSALE() {

            // Also ends with '?', ready for a directly appended query string.
            return getIP() + "/Service/Circle/EditSale?";
        }


        /**
         * 按年份的销售情况列表
         */

        public static String SALEINFOLISTBYYEAR() {

            return getIP() + "/Service/Circle/SaleInfoListByYear";
        }

        /**
         * 删除圈子
         */


        public static String DELETECIRCLE() {

            return getIP() + "/Service/Circle/DeleteCircle";
        }

        /**
         * 删除圈子申请
         */


        public static String REMOVECIRCLEUSER() {

            return getIP() + "/Service/Circle/RemoveCircleUser";
        }


        /**
         * 地块列表
         */
        public static String FARMERCOLLECTLIST() {

            return API.getIP() + "/Service/Circle/FarmerCollectList";
        }


        /**
         * 添加推广专家
         */


        public static String AddExpert() {

            // Expert, distributor, retailer and farmer each have Add and Update routes on the
            // Circle controller; the UserController mt_Update* routes use the User controller
            // instead.
            return getIP() + "/Service/Circle/AddExpert";
        }

        /**
         * 编辑推广专家
         */


        public static String UpdateExpert() {

            return getIP() + "/Service/Circle/UpdateExpert";
        }

        /**
         * 添加经销商
         */


        public static String AddUserDistributor() {

            return getIP() + "/Service/Circle/AddUserDistributor";
        }

        /**
         * 修改经销商
         */


        public static String UpdateUserDistributor() {

            return getIP() + "/Service/Circle/UpdateUserDistributor";
        }


        /**
         * 圈子-基本信息-经销商-终端-
         */

        public static String AddUserRetailer() {

            return getIP() + "/Service/Circle/AddUserRetailer";
        }


        /**
         * 圈子-基本信息-修改终端
         */

        public static String UpdateUserRetailer() {

            return getIP() + "/Service/Circle/UpdateUserRetailer";
        }


        /**
         * 创建-修改
         * 圈子-基本信息-经销商-种植户-
         */

        public static String AddUserFarmer() {

            return getIP() + "/Service/Circle/AddUserFarmer";
        }


        /**
         * 创建-修改
         * 需要审批的。所以要转换为审批
         * 圈子-基本信息-经销商-种植户-
         */

        public static String UpdateUserFarmer() {

            return getIP() + "/Service/Circle/UpdateUserFarmer";
        }

        /**
         * 创建-圈子
         */

        public static String AddCircle() {

            return getIP() + "/Service/Circle/AddCircle";
        }


        /**
         * 创建-修改
         * 圈子-基本信息-修改圈子
         */

        public static String UpdateCircle() {

            return getIP() + "/Service/Circle/UpdateCircle";
        }


        /**
         * 图片浏览 某些图片需要审批
         */

        public static String ViewFile() {

            // Ends with 'fileName=', so the caller appends the file name as the value; this method
            // applies no encoding to it. The route uses the ExpService prefix, not /Service.
            return getIP() + "/ExpService/Util/ViewFile?fileName=";
        }


        /**
         * CopyCircle
         * 这个用于走访
         */
        public static String COPYCIRCLE() {

            // Copy route on the Circle controller of getIP.
            return getIP() + "/Service/Circle/CopyCircle";
        }
    }


    //================================随手拍

    /**
     * 随手拍
     */
    public static class ExperienceController {

        /**
         * Parameter key names for paging and status, sent exactly as spelled.
         */
        public static final String page = "page";

        public static final String pr_Status = "Status";

        public static String List() {

            // Same string as the top-level search_All.
            return getIP() + "/Service/Experience/List";
        }

        /**
         * 分配人
         */
        public static String mt_DelegateUserList() {

            // Same string as the top-level DelegateUserList.
            return getIP() + "/Service/Experience/DelegateUserList";
        }

        /**
         * 添加跟进人
         */
        public static String mt_AddDelegate() {

            return getIP() + "/Service/Experience/AddDelegate";
        }

        /**
         * 添加跟进
         */
        public static String AddFollow() {

            return getIP() + "/Service/Experience/AddFollow";
        }


        /**
         * 单独提交随手拍
         */
        public static String AddExperienceItem() {

            return getIP() + "/Service/Experience/AddExperienceItem";
        }


        /**
         * 获取随手拍详情
         */
        public static String GET_EXPERIENCE_BY_ID() {

            return getIP() + "/Service/Experience/GetExperienceById";
        }


        /**
         * 随手拍直接提交作物相关
         */
        public static String AddExperience() {

            return getIP() + "/Service/Experience/AddExperience";
        }

        /**
         * 查看详情
         */
        public static String GetExperienceItemById() {

            return getIP() + "/Service/Experience/GetExperienceItemById";
        }


        /**
         * 修改随手拍状态
         */
        public static String mt_UpdateStatus() {

            return getIP() + "/Service/Experience/UpdateStatus";
        }

        /**
         * 添加评论
         */
        public static String mt_comment() {

            // Builds the same string as addExperienceItemComment further down; a path change needs
            // both.
            return getIP() + "/Service/Experience/AddExperienceItemComment";
        }


        /**
         * 我的发布
         */

        public static String MYLIST() {

            return getIP() + "/Service/Experience/MyList";
        }

        /**
         * 圈子列表
         */

        public static String CIRCLELIST() {

            return getIP() + "/Service/Experience/CircleList";
        }


        /**
         * 随手拍总评论
         */

        public static String addExperienceComment() {

            // Comment on the whole post, distinct from the item comment route of mt_comment and
            // addExperienceItemComment.
            return getIP() + "/Service/Experience/AddExperienceComment";
        }


        /**
         * 随手拍评论
         */

        public static String addExperienceItemComment() {

            return getIP() + "/Service/Experience/AddExperienceItemComment";
        }




    }

    public static class JpushController {
        /**
         * 消息列表接口
         */

        public static String mt_list() {

            // Push list and read routes use the Jpush controller, while DELETE_MSG below requests
            // a MsgCenter route.
            return API.getIP() + "/Service/Jpush/List";
        }


        /**
         * 设置推送已读接口
         */
        public static String mt_read() {

            return API.getIP() + "/Service/Jpush/ReadJpush";
        }


        /**
         * 删除系统推送
         */
        public static String DELETE_MSG() {

            return API.getIP() + "/Service/MsgCenter/DeleteMsg";
        }

    }


    public static class ContentController {
        /**
         * 内容地址
         */
        public static String mt_Content() {

            // Base web view route; APPPROTECT at top level adds a title query to this path.
            return API.getIP() + "/Service/Content/WebView";
        }
    }


    /**
     * 产品建议
     */
    public static class ResistanceController {
        /**
         * 建议首页
         */
        public static String mt_Index() {

            // Returns the same Add route as mt_add below, so both names request one server action.
            return API.getIP() + "/Service/Resistance/Add";
        }

        /**
         * 建议提交
         */
        public static String mt_add() {

            return API.getIP() + "/Service/Resistance/Add";
        }

        /**
         * 建议列表
         */
        public static String mt_list() {

            return API.getIP() + "/Service/Resistance/List";
        }


        /**
         * 农情上报圈子列表
         */
        public static String CircleList() {

            return API.getIP() + "/Service/Resistance/CircleList";
        }


        /**
         * 农情上报-我的发布列表
         */
        public static String MyList() {

            return API.getIP() + "/Service/Resistance/MyList";
        }



        /**
         * 农情上报-农情详情
         */
        public static String GetById() {

            // Same route as GET_BY_ID below; editing one does not change the other.
            return API.getIP() + "/Service/Resistance/GetById";
        }

        /**
         * 抗联统计列表
         */
        public static String GET_STATISTICS_LIST() {

            return API.getIP() + "/Service/Resistance/GetStatisticsList";
        }



        /**
         * 抗联详情
         */
        public static String GET_BY_ID() {

            return API.getIP() + "/Service/Resistance/GetById";
        }



        /**
         * 根据warnId获取随手拍列表
         */
        public static String GET_LIST_BY_USER() {

            // GetListByUser, GetWeedName and GetResistanceDrugs share the Resistance controller of
            // getIP.
            return API.getIP() + "/Service/Resistance/GetListByUser";
        }

               /**
                * 抗联编辑抗联列表随手拍
                */
        public static String GETWEEDNAME() {

            return API.getIP() + "/Service/Resistance/GetWeedName";
        }

        /**
         * 抗联编辑抗联列表药
         */
        public static String GETRESISTANCEDRUGS() {

            return API.getIP() + "/Service/Resistance/GetResistanceDrugs";
        }



    }


    /**
     * 药品接口
     */
    public static class ProductsController {
        /**
         * Request key names for product search; they are sent exactly as spelled.
         */
        public static final String pr_title = "title";
        public static final String pr_productTypeId = "productTypeId";
        public static final String pr_page = "page";

        /**
         * 关键字搜索产品
         *
         * @return productIdList 产品编号列表，多个编号英文逗号隔开
         * @description cateId 产品分类编号
         * @description typeId 产品种类编号
         * @description title  产品关键字 不分页
         * @description page   第几页
         */
        public static String mt_List() {

            // Keyword search route; mt_AllList below requests AllList on the same controller.
            return API.getIP() + "/Service/Product/List";
        }

        /**
         * 所有产品
         *
         * @return productIdList 产品编号列表，多个编号英文逗号隔开
         * @description cateId 产品分类编号
         * @description typeId 产品种类编号
         * @description title  产品关键字 不分页
         * @description page   第几页
         */
        public static String mt_AllList() {

            return API.getIP() + "/Service/Product/AllList";
        }


        /**
         * 获取可以做报账的产品 或者说用药的产品
         */
        public static String GETMEDICAMENTLIST() {

            return API.getIP() + "/Service/Product/GetMedicamentList";
        }


        /**
         * 获取所有产品（所有产品、我的产品）
         */
        public static String GETPRODUCTLIST() {

            return API.getIP() + "/Service/Product/GetProductList";
        }

        /**
         * 产品搜索
         */
        public static String GET_PRODUCT_INFO_LIST() {

            // The one ProductsController method built on getIP2, on the InventoryVipCenter
            // controller.
            return API.getIP2() + "/Service/InventoryVipCenter/GetProductInfoList";
        }

        /**
         * 详情
         */

        public static String mt_Detail() {

            return API.getIP() + "/Service/Product/Detail";
        }

    }


    /**
     * 杂草资讯接口
     */
    public static class WeedController {
        /**
         * Weed request keys, including pr_id for detail lookups.
         */
        public static final String pr_title = "title";
        public static final String pr_typeId = "typeId";
        public static final String pr_page = "page";
        public static final String pr_id = "id";

        /**
         * 关键字搜索问题
         *
         * @return typeId 问题分类编号
         * @description cateId 问题分类id
         * @description title  问题主题
         * @description page   问题页码
         */
        public static String mt_List() {

            return API.getIP() + "/Service/Weed/List";
        }

        /**
         * 获取详情
         */
        public static String GetById() {

            // GetById and mt_Detail request separate routes on the Weed controller.
            return API.getIP() + "/Service/Weed/GetById";
        }


        /**
         * 问题详情
         *
         * @description id 问题编号
         */
        public static String mt_Detail() {

            return API.getIP() + "/Service/Weed/Detail";
        }

    }


    /**
     * 用户接口
     */
    public static class UserController {
        /**
         * Keys are sent exactly as spelled: LoginName, Password and IsValid capitalized, the
         * others in lower camel case.
         */
        public static final String pr_LoginName = "LoginName";
        public static final String pr_Password = "Password";
        public static final String pr_mobile = "mobile";
        public static final String pr_verifyCode = "verifyCode";
        public static final String pr_newPassword = "newPassword";
        public static final String pr_oldPassword = "oldPassword";
        public static final String pr_productIds = "productIds";
        public static final String pr_IsValid = "IsValid";
        public static final String pr_imme = "imme";

        /**
         * 用户登录
         *
         * @description LoginName 跟注册时填写LoginName一样;
         * @description Password 密码;SaveLogin是否保持登录状态,0不保持,1保持;
         */
        public static String mt_Login() {

            // Login route; the pr_LoginName and pr_Password keys above name its fields.
            return API.getIP() + "/Service/User/Login";
        }


        /**
         * 找回密码
         *
         * @description mobile 验证手机号
         * @description verifyCode 验证码
         * @description newPassword 验证新密码
         */
        public static String mt_FindPassword() {

            return API.getIP() + "/Service/User/FindPassword";
        }


        /**
         * 获取当前用户信息
         */
        public static String mt_CurrentUser() {

            return API.getIP() + "/Service/User/CurrentUser";
        }

        /**
         * 新注册方式
         */
        public static String mt_Register() {

            return API.getIP() + "/Service/User/Register";
        }

        /**
         * 发送验证码
         */
        public static String SendSms() {

            // SendSms, RegistSendSmsV2 and RegistSendSmsKey are three separate SMS routes on the
            // User controller.
            return API.getIP() + "/Service/User/SendSms";
        }


        /**
         * 发送验证码
         */

        public static String REGISTSENDSMSV2() {
            return API.getIP() + "/Service/User/RegistSendSmsV2";
        }


        /**
         * 验证码效验
         */
        public static String RegistSendSmsKey() {

            return API.getIP() + "/Service/User/RegistSendSmsKey";
        }


        /**
         * 输入信息修改信息（手机号、邮箱、微信）
         *
         * @description 手机号mobile 邮箱email 微信wechat
         */
        public static String mt_UpdateInfo() {

            return API.getIP() + "/Service/User/UpdateInfo";
        }

        /**
         * 修改登录账号
         */

        public static String UpdateLoginName() {

            return API.getIP() + "/Service/User/UpdateLoginName";
        }


        /**
         * 重置登录密码
         *
         * @description oldPassword 原密码 newPassword 新密码
         */
        public static String mt_UpdatePassword() {

            return API.getIP() + "/Service/User/UpdatePassword";
        }


        /**
         * 圈子-基本信息-更新经销商信息
         */

        public static String mt_UpdateUserDistributor() {

            // Distributor, farmer and retailer updates here use the User controller, unlike
            // URL_PARANT's same-named routes on Circle.
            return API.getIP() + "/Service/User/UpdateUserDistributor";
        }

        /**
         * 圈子-基本信息-更新种植户信息
         */

        public static String mt_UpdateUserFarmer() {

            return API.getIP() + "/Service/User/UpdateUserFarmer";
        }

        /**
         * 圈子-基本信息-更新终端信息
         */


        public static String mt_UpdateUserRetailer() {

            return API.getIP() + "/Service/User/UpdateUserRetailer";
        }


        /**
         * 角色类型列表
         */


        public static String mt_perfect() {

            // Requests RoleTypeList whatever the method name suggests.
            return API.getIP() + "/Service/User/RoleTypeList";
        }


        /**
         * 获取用户信息
         */


        public static String GETUSERBYID() {

            return API.getIP() + "/Service/User/GetUserById";
        }


    }

    /**
     * 上传接口
     */

    public static class UploadController {
        /**
         * 上传首页
         *
         * @description strJson;  文件列表 Json字符串
         */
        public static String mt_Index() {

            // Upload index route, separate from URL_UPLOAD_PHOTO's Multi route on the same
            // controller.
            return API.getIP() + "/Service/Upload/Index";
        }
    }


    /**
     * 版本控制
     */
    public static class UpdateController {

        /**
         * 使用手册
         */
        public static final String HAND_BOOK = "http://doc.agri-app.example/handbook/";
        /**
         * Handbook addresses are constants and do not follow the mode check.
         */
        public static final String HAND_BOOK_VEGETABLE = "http://doc.agri-app.example/handbook/vegetable.html";


        public static String mt_Index() {

            // Update check on getIpFixed, so it reaches the same host in both modes.
            return getIpFixed() + "/Service/Update/Index";
        }

        /**
         * 检查条码扫描的情况 ANDROID_BARSCAN_WEB_VIEW
         */

        public static String BARSCAN_VERSION() {

            // Scanner version check on getIP, so unlike mt_Index it follows the mode.
            return getIP() + "/Service/Update/AndroidBarScanVersion";
        }


        /**
         * android新闻
         */
        public static String ANDROID_WEB_VIEW() {

            // On getIpFixed and ending in '?', so a query string is appended directly.
            return getIpFixed() + "/Service/Update/AndroidWebView?";
        }


        /**
         * 检查基础数据脚本更新情况 ANDROID_BASIC_WEB_VIEW
         */

        public static String BASIC_VERSION() {

            // Basic data version check on getIP, moving host with the mode.
            return getIP() + "/Service/Update/BasicVersion";
        }


        /**
         * 基础版本新闻
         */
        public static String ANDROID_BASIC_WEB_VIEW() {

            // Ends with '?' for a directly appended query string.
            return getIP() + "/Service/Update/AndroidBasicWebView?";
        }


        /**
         *条码扫描新闻
         */
        public static String ANDROID_GUN_WEB_VIEW() {

                // Ends with '?' for a directly appended query string, like the other web view
                // routes here.
                return getIP() + "/Service/Update/AndroidBarScanWebView?";
        }

    }

    /**
     * 问题接口
     */

    public static class ProQuestionController {
        /**
         * Question keys; pr_content is sent capitalized as Content, the others are lower camel
         * case.
         */
        public static final String pr_page = "page";
        public static final String pr_content = "Content";
        public static final String pr_keyword = "keyword";
        public static final String pr_proQuestionId = "proQuestionId";

        /**
         * 添加问题
         *
         * @description Content    问题内容
         * @description ImgUrl     问题图片 json
         * @description CategoryId 问题分类id
         * @description CultrueId  作物id
         * @description TypeId     作物分类id
         * @description ProductId  产品Id多个以逗号分隔如"23232,19313"
         */
        public static String mt_Add() {

            // Add, comment and zan routes below share the ProQuestion controller of getIP.
            return API.getIP() + "/Service/ProQuestion/Add";
        }


        /**
         * 评论问题
         *
         * @description id      问题id
         * @description 评论内容   input字符串（0-200字）
         */
        public static String mt_Comment() {

            return API.getIP() + "/Service/ProQuestion/Comment";
        }

        /**
         * 问题评论列表
         *
         * @description id      问题id
         */
        public static String mt_CommentList() {

            return API.getIP() + "/Service/ProQuestion/CommentList";
        }


        /**
         * 问题点赞列表
         *
         * @description id      问题id
         */
        public static String mt_zanList() {

            return API.getIP() + "/Service/ProQuestion/ZanList";
        }

        /**
         * 问题收藏列表
         *
         * @description id      问题id
         */
        public static String mt_collectlist() {

            return API.getIP() + "/Service/ProQuestion/CollectList";
        }


        /**
         * 问题关键字搜索
         *
         * @return productIdList 产品编号列表，多个编号英文逗号隔开
         * @description cateId 产品分类编号
         * @description typeId 产品种类编号
         * @description title  产品关键字 不分页
         * @description page   第几页
         */
        public static String mt_List() {

            return API.getIP() + "/Service/ProQuestion/List";
        }


        /**
         * 圈子问题关键字搜索
         *
         * @description productIdList 产品编号列表，多个编号英文逗号隔开
         * @description cateId 产品分类编号
         * @description typeId 产品种类编号
         * @description title  产品关键字 不分页
         * @description page   第几页
         */

        public static String mt_Search() {

            // Search route, separate from mt_List's List route above.
            return API.getIP() + "/Service/ProQuestion/Search";
        }



        /**
         * 圈子问题列表
         */

        public static String CircleList() {

            // Circle question list on the ProQuestion controller.
            return API.getIP() + "/Service/ProQuestion/CircleList";
        }



        /**
         * 根据Id获取问题
         */

        public static String GetById() {

            return API.getIP() + "/Service/ProQuestion/GetById";
        }

        /**
         * 问题点赞
         */

        public static String mt_Zan() {

            return API.getIP() + "/Service/ProQuestion/Zan";
        }



    }


    /**
     * 首页获取ppt
     */
    public static class PptController {
        /**
         * 首页横幅图
         */
        public static String mt_HomePptList() {

            // Four banner lists share the Ppt controller, alongside StartPptList and GUIDEPPTLIST
            // at top level.
            return API.getIP() + "/Service/Ppt/HomePptList";
        }


        /**
         * 百科横幅图
         */
        public static String mt_WeedPptList() {

            return API.getIP() + "/Service/Ppt/WeedPptList";
        }


        /**
         * 产品横幅图
         */
        public static String mt_ProductPptList() {

            return API.getIP() + "/Service/Ppt/ProductPptList";
        }


        /**
         * 资讯横幅图
         */
        public static String mt_NewsPptList() {

            return API.getIP() + "/Service/Ppt/NewsPptList";
        }

    }


    /**
     * 资讯
     */
    public static class NewsController {
        /**
         * Paging and title keys for news search.
         */
        public static final String pr_title = "title";

        public static final String pr_page = "page";

        /**
         * 资讯关键字搜索
         *
         * @description title 关键字
         * @description page  页码
         */
        public static String mt_List() {

            return API.getIP() + "/Service/News/List";
        }

        /**
         * 根据Id获取资讯
         */
        public static String GETBYID() {

            return API.getIP() + "/Service/News/GetById";
        }
        /**
         * 系统消息
         */
        public static String SYSTEMINFO() {

            // Requests a MsgCenter route even though it sits in NewsController.
            return API.getIP() + "/Service/MsgCenter/SystemInfo";
        }


        /**
         * 资讯详情
         *
         * @description id 资讯id
         */
        public static String mt_Detail() {

            return API.getIP() + "/Service/News/Detail";
        }

    }

    /**
     * 收藏接口
     */
    public static class CollectController {
        /**
         * Collect keys for news and weed ids; the add, delete and list routes below cover news,
         * questions and weeds.
         */
        public static final String pr_newsId = "newsId";
        public static final String pr_weedId = "weedId";

        /**
         * 添加收藏
         *
         * @description id 资讯id
         */
        public static String mt_NewsAdd() {

            return API.getIP() + "/Service/Collect/NewsAdd";
        }

        /**
         * 删除收藏
         *
         * @description id 资讯id
         */
        public static String mt_NewsDelete() {

            return API.getIP() + "/Service/Collect/NewsDelete";
        }


        /**
         * 收藏列表
         *
         * @description Page 页码
         */
        public static String mt_NewsList() {

            return API.getIP() + "/Service/Collect/NewsList";
        }

        /**
         * 添加收藏
         *
         * @description id 问题id
         */
        public static String mt_ProQuestionAdd() {

            return API.getIP() + "/Service/Collect/ProQuestionAdd";
        }

        /**
         * 删除收藏
         *
         * @description id 问题id
         */
        public static String mt_ProQuestionDelete() {

            return API.getIP() + "/Service/Collect/ProQuestionDelete";
        }

        /**
         * 收藏列表
         *
         * @description page 页码
         */
        public static String mt_ProQuestionList() {

            return API.getIP() + "/Service/Collect/ProQuestionList";
        }


        /**
         * 添加百科收藏
         *
         * @description id 百科id
         */
        public static final String mt_WeedAdd() {

            // Declared static final; final on a static method only stops a subclass from hiding
            // it, and calls return the same route.
            return API.getIP() + "/Service/Collect/WeedAdd";
        }


        /**
         * 删除百科
         *
         * @description id 百科id
         */
        public static String mt_WeedDelete() {

            return API.getIP() + "/Service/Collect/WeedDelete";
        }


        /**
         * 百科列表
         *
         * @description page 页码
         */
        public static String mt_WeedList() {

            return API.getIP() + "/Service/Collect/WeedList";
        }
    }


    /**
     * 基础数据
     */
    public static class BaseData {
        public static String mt_data() {
            // Versioned weed data route on the Weed controller.
            return API.getIP() + "/Service/Weed/AllListByVersion";
        }

        /**
         * 苗带标签 等
         */
        public static final String GET_CONFIG_LIST_BY_TYPE() {
            // Also declared static final, which changes nothing for callers.
            return API.getIP() + "/Service/Config/GetConfigListByType";
        }

        /**
         * 基础APP数据
         */
        public static String APP_MENU_LIS() {
            // App menu list route on the AppMenu controller of getIP.
            return API.getIP() + "/Service/AppMenu/List";
        }
    }
}
