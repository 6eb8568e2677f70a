/*
 * Search history entry stored by xUtils in table OrgSearchHisModel; it extends CircleCommonModel
 * with a creation time, the search key and the colour level list saved as a JSON string, which the
 * overridden getter turns back into a list.
 */
package com.quavoro.qyngcom.bean.dto;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.CircleLevelMode;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <pre>
 *     desc   : 经销商搜搜历史
 * </pre>
 */
@Table(name = "OrgSearchHisModel")
public class OrgSearchHisModel extends CircleCommonModel {

    private long createTime;
    private String searchKey;
    private String CircleLevelModeJson;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getCircleLevelModeJson() {
        return CircleLevelModeJson;
    }

    public void setCircleLevelModeJson(String circleLevelModeJson) {
        CircleLevelModeJson = circleLevelModeJson;
    }

    /**
     * On first call parses CircleLevelModeJson through GsonUtils with a TypeToken for
     * List<CircleLevelMode> and caches it in the inherited ColorLevelList field; once that field
     * is non-null, later changes to the JSON string are not seen, and a null result is parsed
     * again on the next call.
     */
    @Override
    public List<CircleLevelMode> getColorLevelList() {
        if (ColorLevelList == null) {
            Type type = new TypeToken<List<CircleLevelMode>>() {
            }.getType();
            ColorLevelList = GsonUtils.parseJson(CircleLevelModeJson, type);
        }
        return ColorLevelList;
    }

}
