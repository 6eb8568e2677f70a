/*
 * Holds the outcome of classifying one scanned code: the raw string, a CodeTypeEnum code, product
 * and standard codes, and a list of parsed BarCodeVaule fields. The class is mapped to a table
 * through xUtils annotations, but the field list carries no Column annotation. getBoxCount,
 * getSequenceCode and getYearData each scan that list by field type. errorResult builds the
 * fallback value, and clone deep-copies the list so a copy can be changed without touching the
 * original.
 */
package com.quavoro.qyngcom.utils.barcode;

import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;
import com.quavoro.qyngcom.utils.BarCheck.FieldTypeEnum;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "BarCodeCheckResult")
public class BarCodeCheckResult implements Serializable, Cloneable {
    @Id
    private String id;
    @Column(column = "barCodeString")
    String barCodeString;
    @Column(column = "codeTypeEnum")
    int codeTypeEnum = CodeTypeEnum.未知二维码.code;
    @Column(column = "ProCode")
    String ProCode;
    @Column(column = "StandCode")
    String StandCode;

    /**
     * Starts empty rather than null, but setBarCodeVaules can store null, so every reader below
     * checks for null before looping.
     */
    private List<BarCodeVaule> barCodeVaules = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBarCodeString() {
        return barCodeString;
    }

    public void setBarCodeString(String barCodeString) {
        this.barCodeString = barCodeString;
    }

    public int getCodeTypeEnum() {
        return codeTypeEnum;
    }

    public void setCodeTypeEnum(int codeTypeEnum) {
        this.codeTypeEnum = codeTypeEnum;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    public String getStandCode() {
        return StandCode;
    }

    public void setStandCode(String standCode) {
        StandCode = standCode;
    }


    public List<BarCodeVaule> getBarCodeVaules() {
        return barCodeVaules;
    }

    public void setBarCodeVaules(List<BarCodeVaule> barCodeVaules) {
        this.barCodeVaules = barCodeVaules;
    }


    /**
     * Returns 1 unless this is a CodeTypeEnum.托码 result that holds both a 箱顺序码 field and a 箱结束码
     * field; in that case it counts the boxes from the tail of the order code up to the end code.
     */
    public int getBoxCount() {
        int boxCount = 1;
        if (this.codeTypeEnum == CodeTypeEnum.托码.code && barCodeVaules != null) {
            BarCodeVaule xOrderBarCodeVaule = null;
            BarCodeVaule xEnBarCodeVaule = null;
            // Until both fields are found, a later field of the same type replaces the earlier
            // one; the loop stops as soon as the second of the pair appears.
            for (BarCodeVaule barCodeVaule : barCodeVaules) {
                if (barCodeVaule.getFieldType() == FieldTypeEnum.箱顺序码.code) {
                    xOrderBarCodeVaule = barCodeVaule;
                    if (xEnBarCodeVaule == null) continue;
                    break;

                } else if (barCodeVaule.getFieldType() == FieldTypeEnum.箱结束码.code) {
                    xEnBarCodeVaule = barCodeVaule;
                    if (xOrderBarCodeVaule == null) continue;
                    break;

                }
            }
            if (xOrderBarCodeVaule != null && xEnBarCodeVaule != null) {
                // Lines the end code up with the last characters of the order code: for lengths 7
                // and 3, begin is 4 and substring(4, 7) takes the final three characters.
                int begin = xOrderBarCodeVaule.length - xEnBarCodeVaule.length;
                try {
                    int start = Integer.parseInt(xOrderBarCodeVaule.value.substring(begin, begin + xEnBarCodeVaule.length));
                    int end = Integer.parseInt(xEnBarCodeVaule.value);
                    // A start above the end means the count wrapped past 999: start 998 and end 2
                    // give 1000 - 998 + 2 + 1 = 5 boxes, while start 5 and end 8 give 4.
                    if (start <= end) {
                        boxCount = end - start + 1;
                    } else {
                        boxCount = 1000 - start + end + 1;
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return boxCount;

    }


    /**
     * Returns the first 箱顺序码 field that parses as a long, skipping any that don't, or -1 when none
     * parses or the list is null.
     */
    public long getSequenceCode() {
        if (barCodeVaules != null) {

            for (BarCodeVaule barCodeVaule : barCodeVaules) {
                if (barCodeVaule.getFieldType() == FieldTypeEnum.箱顺序码.code) {
                    try {
                        return Long.parseLong(barCodeVaule.value);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return -1l;
    }

    /**
     * Returns the raw text of the first 批号年 field, or an empty string when there is none.
     */
    public String getYearData() {
        if (barCodeVaules != null) {

            for (BarCodeVaule barCodeVaule : barCodeVaules) {
                if (barCodeVaule.getFieldType() == FieldTypeEnum.批号年.code) {
                    try {
                        return barCodeVaule.value;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }


    /**
     * Fallback result: empty product and standard codes, unknown type, null id and barcode string,
     * and an empty field list; BarCodeCheckStrategy.startCheck sets the barcode string afterwards.
     */
    public static BarCodeCheckResult errorResult() {
        BarCodeCheckResult result = new BarCodeCheckResult();
        result.ProCode = "";
        result.StandCode = "";
        result.codeTypeEnum = CodeTypeEnum.未知二维码.code;
        return result;
    }


    /**
     * super.clone copies fields shallowly, so the list is rebuilt from clones of each element; a
     * null list becomes an empty list in the copy.
     */
    @Override
    protected BarCodeCheckResult clone() {
        try {

             BarCodeCheckResult result = (BarCodeCheckResult) super.clone();
            List<BarCodeVaule> copyList = new ArrayList<>();
            if(barCodeVaules != null) {
                for (BarCodeVaule copy : barCodeVaules) {
                    copyList.add((BarCodeVaule) copy.clone());
                }
            }
           result.setBarCodeVaules(copyList);
            return result;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // If super.clone throws, the caller gets a new errorResult that carries none of this
        // object's data.
        return errorResult();
    }
}
