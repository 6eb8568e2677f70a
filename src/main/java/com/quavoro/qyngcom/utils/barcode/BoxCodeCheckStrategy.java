/*
 * Picks the first box-code format that accepts the trimmed string, trying BoxCodeVersion,
 * BoxCodeVersion0713, BoxCodeVersion0808 and BoxCodeVersion0808Url in that order. Product,
 * sequence and standard-code reads are then delegated to that format. Each getter runs the check
 * lazily on first use and returns an empty string or -1 when no format matched.
 */
package com.quavoro.qyngcom.utils.barcode;

/**
 * 已经不用
 */
@Deprecated
public class BoxCodeCheckStrategy extends BarCodeBase {
    BarCodeBase barCodeBase;
    boolean isSupport = false;

    boolean hasCheck = false;
    public BoxCodeCheckStrategy(String barCodeString) {
        // The string is trimmed here, so surrounding whitespace cannot break the whole-string
        // patterns in the format classes.
        super(barCodeString.trim());
    }

    @Override
    public boolean isSupport() {
        // The formats are tried in a fixed order, so a string accepted by two of them is handled
        // by the earlier one.
        BarCodeBase version = new BoxCodeVersion(barCodeString);
        BarCodeBase version0713 = new BoxCodeVersion0713(barCodeString);
        BarCodeBase version0808 = new BoxCodeVersion0808(barCodeString);
        BarCodeBase version0808url = new BoxCodeVersion0808Url(barCodeString);
        if(version.isSupport()){
            isSupport = true;
            barCodeBase = version;
        }else if(version0713.isSupport()){
            isSupport = true;
            barCodeBase = version0713;
        }
        else if(version0808.isSupport()){
            isSupport = true;
            barCodeBase = version0808;
        }else if(version0808url.isSupport()){
            isSupport = true;
            barCodeBase = version0808url;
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
        return -1l;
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
