/*
 * Serializable bean for one seed entry with an id, type name, name, package text, creation time
 * and weight, matching the sample JSON in the comment below; every accessor passes its value
 * through.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class SeedModel implements Serializable {
    private static final long serialVersionUID = 3623482843959059675L;

//        "Id": 88,
//                "TypeName": "生产商",
//                "Name": "",
//                "Package": "0",
//                "CreateTime": "2015-10-29 23:48:31",
//                "Weight": 1

    private int Id;
    private String TypeName;
    private String Name;
    private String Package;
    private String CreateTime;
    /**
     * Boxed Float, so a missing weight stays null, whereas the int Id defaults to 0; unboxing a
     * null getWeight result into a float throws NullPointerException.
     */
    private Float Weight;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public Float getWeight() {
        return Weight;
    }

    public void setWeight(Float weight) {
        Weight = weight;
    }
}
