package com.welrilio.sap.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages that embed the SDK and take part in the notification bar, shared through external
 * storage.
 */
public class NotiActionPkgListObject {

    /**
     * Starts as an empty list, so a new default object can be added to without a null check.
     */
    @SerializedName("noti_action_pkg_list")
    private List<String> notiActionPkgList = new ArrayList<>();

    /**
     * The live list is returned, and setNotiActionPackage adds to it before writing the object
     * back.
     */
    public List<String> getNotiActionPkgList() {
        return notiActionPkgList;
    }
}
