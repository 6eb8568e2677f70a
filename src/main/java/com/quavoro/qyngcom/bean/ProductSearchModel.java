/*
 * Groups products under one first letter. FirstLetter names the group, and ProductList holds its
 * items, each an InventoryDataModel with an int id, a product name and its own FirstLetter.
 * Nothing here keeps each item's FirstLetter equal to the group's.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;
import java.util.List;

public class ProductSearchModel {
    private String FirstLetter;
    private List<InventoryDataModel> ProductList;

    public String getFirstLetter() {
        return FirstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        FirstLetter = firstLetter;
    }

    public List<InventoryDataModel> getProductList() {
        return ProductList;
    }

    public void setProductList(List<InventoryDataModel> productList) {
        ProductList = productList;
    }

    /**
     * Only this nested class is Serializable, not the outer group. It declares no
     * serialVersionUID, so Java derives one from the class shape, and editing its members changes
     * that value.
     */
    public static class InventoryDataModel implements Serializable{
        @SelectModelId
        int id;
        @SelectColumn(idName = "tv_title")
        @SelectModelTitle
        String ProName;
        @SelectLetter(idName = "tv_letter")
        String FirstLetter;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProName() {
            return ProName;
        }

        public void setProName(String proName) {
            ProName = proName;
        }

        public String getFirstLetter() {
            return FirstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            FirstLetter = firstLetter;
        }
    }
}
