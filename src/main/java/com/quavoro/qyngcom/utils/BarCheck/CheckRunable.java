/*
 * Checks one barcode string against one verify rule on a pool thread and reports the outcome
 * through the BarCallBack the manager sets. The rule's URL fragments are stripped and the length
 * is checked. Then the rule's product entries and their field items are loaded from the database.
 * The first product whose code and every item match yields a result listing each matched field,
 * with its code type taken from the rule's verifyType. Any failure reports the unknown type
 * instead. Cancle only clears the callback, so a running check still finishes but reports nothing.
 */
package com.quavoro.qyngcom.utils.BarCheck;

import com.quavoro.qyngcom.interfaces.VerifyRuleDBI;
import com.quavoro.qyngcom.interfaces.impl.VerifyRuleDBImpl;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;
import com.quavoro.qyngcom.utils.barcode.BarCodeVaule;

import java.util.List;

public class CheckRunable extends CheckBaseRunable {
    private BarCallBack callback;
    private String barCodeString;
    private VerifyRuleDBI verifyRuleDBI;
    private VerifyRuleModel verifyRuleModel;

    public CheckRunable(VerifyRuleModel verifyRuleModel, String barCodeString) {
        this.verifyRuleModel = verifyRuleModel;
        this.barCodeString = barCodeString;
        // Each task builds its own database accessor; it is only used inside run.
        verifyRuleDBI = new VerifyRuleDBImpl();

    }

    @Override
    public void Cancle() {
        callback = null;

    }


    @Override
    public void setCallBack(BarCallBack barCallBack) {
        this.callback = barCallBack;
    }


    @Override
    public  void run() {

        BarCodeCheckResult barCodeCheckResult = checkVerifyRule(verifyRuleModel);
        if (barCodeCheckResult == null) {
            // A failed check still reports a result, so the manager's countdown of awaited tasks
            // can reach zero.
            barCodeCheckResult = new BarCodeCheckResult();
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.未知二维码.code);
        }
        barCodeCheckResult.setBarCodeString(barCodeString);
        // 取本地副本，防止 Cancle() 在判断之后把回调置空
        BarCallBack callback = this.callback;
        if (callback != null) {
            callback.onResult(barCodeCheckResult);
        }
    }


    private BarCodeCheckResult checkVerifyRule(VerifyRuleModel verifyRuleModel) {
        // replace removes every occurrence of each fragment, not only a leading one. Example: with
        // fragment "AB" and length 8, "AB12345678" becomes "12345678" and passes the length check.
        String barcode = barCodeString;
        List<String> url = verifyRuleModel.getUrl();
        if (url != null) {
            for (String str : url) {
                barcode = barcode.replace(str, "");
            }
        }
        if (barcode.length() != verifyRuleModel.getLength()) {
            //判断长度不正确直接返回null
            return null;
        }
        List<VerifyProductItemModel> verifyRuleProduct = verifyRuleDBI.getVerifyRuleProduct(verifyRuleModel.getId());
        if (verifyRuleProduct == null)

            return null;
        BarCodeCheckResult result = null;
        // Products are tried in database order; a code match whose items fail does not stop the
        // loop, and only a full match ends it.
        for (VerifyProductItemModel verifyProductItemModel : verifyRuleProduct) {
            if (checkProduct(barcode, verifyProductItemModel)) {
                result = chekVerifyItemModels(barcode, verifyProductItemModel);
                if (result != null) {
                    result.setProCode(verifyProductItemModel.getCode());
                    // The stored standard code is the stripped barcode, not the raw scanned
                    // string.
                    result.setStandCode(barcode);
                    break;
                }
            }
        }

        if (result != null) {
            return getBarCodeCheckResult(result, verifyRuleModel.getVerifyType());
        } else {
            return null;
        }

    }

    /**
     * 验证商品
     *
     * @param barcode
     * @param verifyProductItemModel
     * @return
     */
    private boolean checkProduct(String barcode, VerifyProductItemModel verifyProductItemModel) {
        // Compares the slice [start, start+length) of the stripped barcode with the product code.
        // Example: start 2 and length 3 on "12345678" give "345".
        String proCode = barcode.substring(verifyProductItemModel.start, verifyProductItemModel.start + verifyProductItemModel.length);
        if (verifyProductItemModel.code.equals(proCode)) {
            return true;
        }
        return false;
    }

    /**
     * 验证商品里面的items
     *
     * @param barcode
     * @param verifyProductItemModel
     * @return
     */
    private BarCodeCheckResult chekVerifyItemModels(String barcode, VerifyProductItemModel verifyProductItemModel) {
        // All items must match; a null or empty item list counts as no match, so a product with no
        // items never produces a result.
        List<VerifyItemModel> verifyRuleItem = verifyRuleDBI.getVerifyRuleItem(verifyProductItemModel.getId());
        if (verifyRuleItem == null) {
            return null;
        }
        if (verifyRuleItem.size() == 0) {
            return null;
        }
        BarCodeCheckResult result = new BarCodeCheckResult();
        for (VerifyItemModel verifyItemModel : verifyRuleItem) {
            try {
                String filedvalue = barcode.substring(verifyItemModel.getStart(), verifyItemModel.getStart() + verifyItemModel.getLength());
                boolean matched = false;
                List<String> field = verifyItemModel.getField();
                // Type 0 requires the slice to equal one of the listed values exactly.
                if (verifyItemModel.getType() == 0) {
                    if (field != null) {
                        for (String s : field) {
                            if (s.equals(filedvalue)) {
                                matched = true;
                                break;
                            }
                        }
                    }

                } else if (verifyItemModel.getType() == 1) {
                    if (field != null) {
                        try {
                            // Type 1 matches when the number is at most any listed bound, so
                            // effectively at most the largest one. Example: slice "0500" with
                            // ["300","800"] matches through 800. A slice or bound that isn't a
                            // number fails the whole product.
                            long curValue = Long.parseLong(filedvalue);
                            for (String s : field) {
                                if (curValue <= Long.parseLong(s)) {
                                    matched = true;
                                    break;
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                } else {
                    // Any other type accepts whatever the slice holds and only records it.
                    matched = true;
                }
                if (matched) {
                    //所以的条件都满足这里才能会不位null
                    setBarCodeCheckResult(result, verifyItemModel, filedvalue);
                } else {
                    return null;
                }
            } catch (StringIndexOutOfBoundsException e) {
                // A slice reaching past the barcode's end fails the product instead of ending the
                // task.
                e.printStackTrace();
                return null;
            }

        }
        return result;
    }


    /**
     * Old and new pallet rules map to 托码, old and new box rules to 箱码, old bottle to 旧瓶码, and new
     * bottle to 袋码或新瓶码. Any other verifyType leaves the code type unchanged.
     */
    private BarCodeCheckResult getBarCodeCheckResult(BarCodeCheckResult barCodeCheckResult, int verifyType) {
        if (verifyType == verifyTypeEnum.旧托码.getCode() || verifyType == verifyTypeEnum.新托码.getCode()) {
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.托码.code);
        } else if (verifyType == verifyTypeEnum.旧箱码.getCode() || verifyType == verifyTypeEnum.新箱码.getCode()) {
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.箱码.code);
        } else if (verifyType == verifyTypeEnum.旧瓶码.getCode()) {
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.旧瓶码.code);

        } else if (verifyType == verifyTypeEnum.新瓶码.getCode()) {
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.袋码或新瓶码.code);
        }
        return barCodeCheckResult;
    }

    /**
     * Records the field type, position and extracted text of one matched item in the result's
     * value list.
     */
    private void setBarCodeCheckResult(BarCodeCheckResult barCodeCheckResult, VerifyItemModel verifyItemModel, String filedvalue) {
        BarCodeVaule barCodeVaule = new BarCodeVaule();
        barCodeVaule.setFieldType(verifyItemModel.getFieldType());
        barCodeVaule.setStart(verifyItemModel.getStart());
        barCodeVaule.setLength(verifyItemModel.getLength());
        barCodeVaule.setValue(filedvalue);
        barCodeCheckResult.getBarCodeVaules().add(barCodeVaule);
    }
}
