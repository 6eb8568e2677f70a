package com.quavoro.qyngcom.bean.crm;

import java.util.List;

/**
 * 上下级单位: the superior and subordinate units of a customer with their counts, as the
 * ChildAndParentCustomer reply gives them in data.
 */
public class DepartNumModel {
    private String ParentNum;
    private String ChildNum;
    private List<DepartInfoModel> ParentList;
    private List<DepartInfoModel> ChildList;

    public String getParentNum() {
        return ParentNum;
    }

    public String getChildNum() {
        return ChildNum;
    }

    public List<DepartInfoModel> getParentList() {
        return ParentList;
    }

    public List<DepartInfoModel> getChildList() {
        return ChildList;
    }
}
