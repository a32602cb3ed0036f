package com.welrilio.sap.vo;

import com.google.gson.annotations.SerializedName;

/**
 * Parameters posted to the config server as the form field "params".
 */
public class BaseParamsObject {

    /**
     * The SerializedName values are the keys the server gets; Java field names can change freely,
     * these can't.
     */
    @SerializedName("version_info")
    private String versionInfo;
    @SerializedName("base_json_tag")
    private int baseJsonTag;
    @SerializedName("pkg_name")
    private String pkgName;
    @SerializedName("device_level")
    private int deviceLevel;

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setBaseJsonTag(int baseJsonTag) {
        this.baseJsonTag = baseJsonTag;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setDeviceLevel(int deviceLevel) {
        this.deviceLevel = deviceLevel;
    }
}
