package com.welrilio.sap.vo;

import com.google.gson.annotations.SerializedName;

/**
 * One scanned QR code: its text and the time it was read.
 */
public class QRCodeObject {

    @SerializedName("qr_text")
    private String qrText;
    @SerializedName("read_date")
    private long readDate;

    /**
     * Neither value is checked; a null text is stored and returned as given.
     */
    public QRCodeObject(String qrText, long readDate) {
        this.qrText = qrText;
        this.readDate = readDate;
    }

    public String getQrText() {
        return qrText;
    }

    public long getReadDate() {
        return readDate;
    }
}
