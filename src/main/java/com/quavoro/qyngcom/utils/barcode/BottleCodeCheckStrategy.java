/*
 * Wraps BottleCodeVersion. isSupport asks it whether the trimmed string fits, and each getter runs
 * that check lazily on first use, then delegates to it or returns an empty string or -1 when the
 * string does not fit.
 */
package com.quavoro.qyngcom.utils.barcode;

/**
 * 暂时不用
 */
@Deprecated
public class BottleCodeCheckStrategy extends BarCodeBase {

    BarCodeBase barCodeBase;
    boolean isSupport = false;
    boolean hasCheck = false;
    public BottleCodeCheckStrategy(String barCodeString) {
        // The string is trimmed once here, so every later check and substring works on the trimmed
        // text; a null string throws here.
        super(barCodeString.trim());
    }

    @Override
    public boolean isSupport() {
        BarCodeBase version = new BottleCodeVersion(barCodeString);
        if(version.isSupport()){
            barCodeBase = version;
            isSupport = true;
        }else {
            isSupport = false;
        }
        hasCheck = true;
        return isSupport;
    }


    @Override
    public String getProCode() {
        if(!hasCheck){
            isSupport();
        }
        return isSupport?barCodeBase.getProCode() : "";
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
        return isSupport?barCodeBase.getStandBoxCode() : "";
    }

}
