/*
 * Groups medicines under one first letter: the outer object holds the letter and its list, and
 * each nested MedicamentModel is one medicine row with audit fields. Annotations on the nested
 * fields mark which field is the id and which is the title. They also mark which fields carry the
 * idName values "tv_letter" and "tv_title".
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.util.List;

public class MedicamentSearchModel {
    private String FirstLetter;

    /**
     * Not initialised here, so it is null until setMedicamentList is called or a deserializer
     * fills it.
     */
    private List<MedicamentModel> MedicamentList;

    public String getFirstLetter() {
        return FirstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        FirstLetter = firstLetter;
    }

    public List<MedicamentModel> getMedicamentList() {
        return MedicamentList;
    }

    public void setMedicamentList(List<MedicamentModel> medicamentList) {
        MedicamentList = medicamentList;
    }

    /**
     * Only the nested class implements Serializable, so a single medicine row can go through Java
     * serialization while the outer group cannot. Its fields have package access, so code in this
     * package can read them without the getters.
     */
    public static class MedicamentModel implements Serializable {
        /**
         * 自增id
         */
        @SelectModelId
        int Id;
        /**
         * Each row carries its own FirstLetter alongside the one on the outer group, and nothing
         * here keeps the two in step.
         */
        @SelectLetter(idName = "tv_letter")
        String FirstLetter;
        /**
         * 药品
         */
        @SelectModelTitle
        @SelectColumn(idName = "tv_title")
        String Name;
        /**
         * 创建时间
         */
        String CreateTime;
        /**
         * 创建人
         */
        int CreateMan;
        /**
         * 更新时间
         */
        String UpdateTime;
        /**
         * 更新人
         */
        int UpdateMan;
        /**
         * 删除状态
         */
        int DelFlag;

        /**
         * 创建人名称
         */
        String CreateName;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getCreateMan() {
            return CreateMan;
        }

        public void setCreateMan(int createMan) {
            CreateMan = createMan;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public int getUpdateMan() {
            return UpdateMan;
        }

        public void setUpdateMan(int updateMan) {
            UpdateMan = updateMan;
        }

        public int getDelFlag() {
            return DelFlag;
        }

        public void setDelFlag(int delFlag) {
            DelFlag = delFlag;
        }

        public String getCreateName() {
            return CreateName;
        }

        public void setCreateName(String createName) {
            CreateName = createName;
        }

        public String getFirstLetter() {
            return FirstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            FirstLetter = firstLetter;
        }
    }
}
