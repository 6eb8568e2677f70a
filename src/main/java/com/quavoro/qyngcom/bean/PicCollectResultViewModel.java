/*
 * Serializable result row carrying an id, type, name, a list of picture ids and creator details,
 * each held exactly as the setters were given it. Equality comes from Id alone through equals and
 * hashCode, so hash-based collections treat two rows with the same Id as one.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;
import java.util.List;

public class PicCollectResultViewModel implements Serializable {
    private static final long serialVersionUID = -2077125155595872140L;
    private String Id;
    private String Type;
    private String Name;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through here.
     */
    private List<String> PicIdList;
    private String CreateTime;
    private String CreateMan;
    private String CreateManName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<String> getPicIdList() {
        return PicIdList;
    }

    public void setPicIdList(List<String> picIdList) {
        PicIdList = picIdList;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getCreateManName() {
        return CreateManName;
    }

    public void setCreateManName(String createManName) {
        CreateManName = createManName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check means a subclass instance never equals an instance of this class,
        // even with the same Id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PicCollectResultViewModel 	 other=(PicCollectResultViewModel) obj;
        // Only Id is compared, so rows that differ in Name or PicIdList are still equal. Id must
        // be non-null here and in hashCode, since both call methods on it.
        if (Id.equals(other.Id)) {
            return true;
        }
        return false;
    }
    @Override
    public int hashCode() {
        return Id.hashCode();
    }
}
