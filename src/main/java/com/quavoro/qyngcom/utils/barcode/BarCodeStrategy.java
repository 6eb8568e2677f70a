/*
 * Classifies a scanned string by trying the box, bag and bottle strategies in that order and
 * keeping the first that accepts it, then records its type, product code and standard code in a
 * BarCodeCheckResult. Each getter runs isSupport once, through the hasCheck flag. After that it
 * answers from the stored result or the chosen strategy, and falls back to an empty string or -1
 * when nothing matched.
 */
package com.quavoro.qyngcom.utils.barcode;

import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;

/**
 * 策略模式
 */
@Deprecated
public class BarCodeStrategy extends BarCodeBase {

    BarCodeBase barCodeBase;
    boolean isSupport = false;
    boolean hasCheck = false;
    BarCodeCheckResult barCodeCheckResult = new BarCodeCheckResult();

    public BarCodeStrategy(String barCodeString) {
        super(barCodeString);
    }

    @Override
    public boolean isSupport() {
        // All three candidates are built on every call, but only the first that accepts the string
        // is kept, so a box match wins even when a later strategy would also accept it.
        BarCodeBase boxStrategy = new BoxCodeCheckStrategy(barCodeString);
        BarCodeBase bagStrategy = new BagCodeCheckStrategy(barCodeString);
        BarCodeBase bottleCodeCheckStrategy = new BottleCodeCheckStrategy(barCodeString);
        if(boxStrategy.isSupport()){
            isSupport = true;
            barCodeBase = boxStrategy;
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.箱码.code);
        }else if(bagStrategy.isSupport()){
            isSupport = true;
            barCodeBase = bagStrategy;
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.旧瓶码.code);
        }else if(bottleCodeCheckStrategy.isSupport()){
            isSupport = true;
            barCodeBase = bottleCodeCheckStrategy;
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.袋码或新瓶码.code);
        }else {
            isSupport = false;
            barCodeCheckResult.setCodeTypeEnum(CodeTypeEnum.未知二维码.code);
        }
        // The barcode string is stored whether or not a strategy matched, so an unknown result
        // still shows what was scanned.
        barCodeCheckResult.setBarCodeString(barCodeString);
        // Product and standard codes are filled in only on a match; otherwise they stay null in
        // the stored result.
        if(isSupport) {
            String proCode = barCodeBase.getProCode();
            barCodeBase.getSequenceCode();
            String standBoxCode = barCodeBase.getStandBoxCode();
            barCodeCheckResult.setProCode(proCode);
            barCodeCheckResult.setStandCode(standBoxCode);
        }
        hasCheck = true;
        return isSupport;
    }

    @Override
    public String getProCode() {
        if(!hasCheck){
            isSupport();
        }
        return isSupport?barCodeCheckResult.getProCode() : "";
    }

    @Override
    public long getSequenceCode() {
        if(!hasCheck){
            isSupport();
        }
        return isSupport?barCodeBase.getSequenceCode() : -1l;
    }

    @Override
    public String getStandBoxCode() {
        if(!hasCheck){
            isSupport();
        }
        return isSupport?barCodeCheckResult.getStandCode() : "";
    }

    /**
     * Unlike the other getters, this returns the result even when nothing matched, typed
     * CodeTypeEnum.未知二维码 and without product or standard codes.
     */
    public BarCodeCheckResult getBarCodeCheckResult(){
        if(!hasCheck){
            isSupport();
        }
        return barCodeCheckResult;
    }

}
