package com.welrilio.sap.vo;

import com.google.gson.annotations.SerializedName;

/**
 * User property shared by every app that embeds the SDK: the package that started it last.
 */
public class UserPropertyObject {

    /**
     * Only this one key is bound; when it is absent the field stays null.
     */
    @SerializedName("last_action_pkg_name")
    private String mLastActionPkgName;

    public String getmLastActionPkgName() {
        return mLastActionPkgName;
    }

    public void setmLastActionPkgName(String mLastActionPkgName) {
        this.mLastActionPkgName = mLastActionPkgName;
    }
}
