package com.welrilio.sap.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stored list of scanned QR codes.
 */
public class QRCodeListObject {

    /**
     * Bound to the JSON key qr_code_list; changing the key leaves older stored lists unread.
     */
    @SerializedName("qr_code_list")
    private List<QRCodeObject> qrCodeList;

    public QRCodeListObject(List<QRCodeObject> qrCodeList) {
        // The caller's list itself is kept, not copied, so later changes to it show here.
        this.qrCodeList = qrCodeList;
    }

    public List<QRCodeObject> getQrCodeList() {
        return qrCodeList;
    }
}
