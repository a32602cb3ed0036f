/*
 * Saves and loads the QR code list as JSON, wrapped in a QRCodeListObject, in a fixed file under
 * the QR code folder. getInstance creates one shared instance lazily, without synchronization.
 */
package com.welrilio.sap.qrcode;

import com.welrilio.sap.browser.utils.Sap_Constants;
import com.welrilio.sap.utils.JsonUtils;
import com.welrilio.sap.utils.Sap_FileUtil;
import com.welrilio.sap.vo.QRCodeListObject;
import com.welrilio.sap.vo.QRCodeObject;

import java.util.ArrayList;
import java.util.List;

public class QRCodeManager {

    private static QRCodeManager mInstance;

    public static QRCodeManager getInstance() {
        if (mInstance == null) {
            mInstance = new QRCodeManager();
        }
        return mInstance;
    }

    /**
     * Failures are swallowed, so callers get no signal that the write did not happen.
     */
    public void setQRList(List<QRCodeObject> qrCodeList) {
        try {
            Sap_FileUtil.writeCommonData(Sap_Constants.BASE_FOLDER + Sap_Constants.QRCODE_FOLDER, Sap_Constants.QRCODE_SETTING_FILE, JsonUtils.JsonToString(new QRCodeListObject(qrCodeList)));
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty list when the file is missing or when reading, parsing or casting throws.
     */
    public ArrayList<QRCodeObject> getQRList() {
        try {
            if (Sap_FileUtil.isFile(Sap_Constants.BASE_FOLDER + Sap_Constants.QRCODE_FOLDER + Sap_Constants.QRCODE_SETTING_FILE)) {
                return (ArrayList<QRCodeObject>) JsonUtils.JsonToObj((String) Sap_FileUtil.readCommonData(Sap_Constants.BASE_FOLDER + Sap_Constants.QRCODE_FOLDER + Sap_Constants.QRCODE_SETTING_FILE), QRCodeListObject.class).getQrCodeList();
            }
        } catch (Exception e) {

        }

        return new ArrayList<QRCodeObject>();
    }
}
