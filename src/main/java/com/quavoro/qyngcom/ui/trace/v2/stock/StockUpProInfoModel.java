/*
 * Plain data holder for one product entry in a stock upload: code, name, specification, scanned
 * quantity, an int clear flag and the scanned box numbers in the nested holder class. Setters
 * store values without checks.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import java.util.List;

public class StockUpProInfoModel {
    private String ProCode;
    private String ProName;
    private String ProSpecifications;
    /**
     * Kept apart from ScanCodeDetails; nothing here keeps it equal to that list's size.
     */
    private int ScanQuantity;
    private int IsClear;
    private List<StockScanBarNumberModel> ScanCodeDetails;

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public String getProSpecifications() {
        return ProSpecifications;
    }

    public void setProSpecifications(String proSpecifications) {
        ProSpecifications = proSpecifications;
    }

    public int getScanQuantity() {
        return ScanQuantity;
    }

    public void setScanQuantity(int scanQuantity) {
        ScanQuantity = scanQuantity;
    }

    public int getIsClear() {
        return IsClear;
    }

    public void setIsClear(int isClear) {
        IsClear = isClear;
    }

    public List<StockScanBarNumberModel> getScanCodeDetails() {
        return ScanCodeDetails;
    }

    public void setScanCodeDetails(List<StockScanBarNumberModel> scanCodeDetails) {
        ScanCodeDetails = scanCodeDetails;
    }

    /**
     * Holds a single scanned box number for one entry in ScanCodeDetails.
     */
    public static class StockScanBarNumberModel {
        private String BarCodeNumber;

        public String getBarCodeNumber() {
            return BarCodeNumber;
        }

        public void setBarCodeNumber(String barCodeNumber) {
            BarCodeNumber = barCodeNumber;
        }
    }
}
