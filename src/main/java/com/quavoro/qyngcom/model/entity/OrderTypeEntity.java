/*
 * Query parameters for an order list request. Four strings default to empty, so they are not null
 * unless a setter is given null. Five int codes default to 0. Getters return fields unchanged.
 */
package com.quavoro.qyngcom.model.entity;

public class OrderTypeEntity {
    private String Fuzzy="";//模糊搜索
    private String BeginTime="";//开始时间
    private String EndTime="";//结束时间
    private String CircleId="";//圈子ID

    public int getQueryType() {
        return QueryType;
    }

    public void setQueryType(int queryType) {
        QueryType = queryType;
    }

    /**
     * Any int is stored as given; no range or allowed-value check happens in this class.
     */
    private  int QueryType;
    private  int OrderType;
    private  int MarkType;
    /**
     * PageIndex starts at 0 and nothing here advances it, so callers set each page explicitly.
     */
    private int PageIndex;
    private int SearchType;
    public String getFuzzy() {
        return Fuzzy;
    }

    public int getOrderType() {
        return OrderType;
    }

    public int getMarkType() {
        return MarkType;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getCircleId() {
        return CircleId;
    }


    public int getPageIndex() {
        return PageIndex;
    }
    public int getSearchType() {
        return SearchType;
    }
    /**
     * Accepts null, which replaces the empty-string default with null.
     */
    public void setFuzzy(String fuzzy) {
        Fuzzy = fuzzy;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public void setMarkType(int markType) {
        MarkType = markType;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }
    public void setSearchType(int searchType) {
        SearchType = searchType;
    }
}
