/*
 * Tries four box-code formats in a fixed order and forwards product code, sequence and standard
 * box code to the first format that accepts the trimmed code. Detection runs lazily on the first
 * getter call and is cached in the shared fields, so later getters reuse one delegate;
 * unrecognised codes give empty text or -1.
 */
package com.quavoro.qyngcom.utils.barcode;

/**
 * 这个类已经弃用
 * 二维码校验策略。
 */
@Deprecated
public class BagCodeCheckStrategy extends BarCodeBase{
    /**
     * Delegate chosen by isSupport; it stays null while no format matches.
     */
    BarCodeBase barCodeBase;
    boolean isSupport=false;
    /**
     * Set even after a failed detection, so getters do not retry; a direct isSupport call still
     * re-runs every check.
     */
    boolean hasCheck=false;
    /**
     * trim() is called directly on the argument, so a null code throws here.
     */
    public BagCodeCheckStrategy(String barCode) {
        super(barCode.trim());
    }

    @Override
    public boolean isSupport() {
        BagCodeVersion0723 bagCodeVersion0723 =new BagCodeVersion0723(barCodeString);
        BagCodeVersion0723Url bagCodeVersion0723Url=new BagCodeVersion0723Url(barCodeString);
        BagCodeVersion0724 bagCodeVersion0724=new BagCodeVersion0724(barCodeString);
        BagCodeVersion0724Url bagCodeVersion0724Url=new BagCodeVersion0724Url(barCodeString);
        // When several formats accept the same string, the earliest check in this chain wins.
        if(bagCodeVersion0723.isSupport()){
            barCodeBase= bagCodeVersion0723;
            isSupport=true;
        }else if(bagCodeVersion0723Url.isSupport()){
            barCodeBase= bagCodeVersion0723Url;
            isSupport=true;
        }else if(bagCodeVersion0724.isSupport()){
            barCodeBase= bagCodeVersion0724;
            isSupport=true;
        }else if(bagCodeVersion0724Url.isSupport()){
            barCodeBase= bagCodeVersion0724Url;
            isSupport=true;
        }else{
            isSupport=false;
        }
        hasCheck=true;
        return isSupport;
    }

    @Override
    public String getProCode() {
        if(!hasCheck){
            isSupport();
        }
        if(isSupport){
            return barCodeBase.getProCode();
        }
        return "";
    }

    @Override
    public long getSequenceCode() {
        if(!hasCheck){
            isSupport();
        }
        if(isSupport){
            return barCodeBase.getSequenceCode();
        }
        return -1;
    }

    @Override
    public String getStandBoxCode() {
        if(!hasCheck){
            isSupport();
        }
        if(isSupport){
            return barCodeBase.getStandBoxCode();
        }
        return "";
    }
}
