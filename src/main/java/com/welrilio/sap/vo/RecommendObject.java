/*
 * Holds one recommended app entry that Gson reads from or writes to JSON, with each field bound to
 * a snake_case key through @SerializedName. The constructor fills all six fields at once, the
 * setters change them one at a time, and toString prints them all for logging.
 */
package com.welrilio.sap.vo;

import com.google.gson.annotations.SerializedName;

public class RecommendObject {

    /**
     * The JSON keys in these annotations, not the field names, define the wire format: renaming a
     * field leaves the JSON unchanged, while changing a key string breaks parsing of existing
     * payloads.
     */
    @SerializedName("recommend_uid")
    private String recommendUid;
    @SerializedName("recommend_name")
    private NameObject recommendName;
    @SerializedName("recommend_pkg_name")
    private String recommendPkgName;
    /**
     * Bound to recommend_download_url even though the field name shortens it to DownUrl.
     */
    @SerializedName("recommend_download_url")
    private String recommendDownUrl;
    @SerializedName("recommend_pkg_default_icon")
    private String recommendPkgDefaultIcon;
    @SerializedName("recommend_pkg_over_icon")
    private String recommendPkgOverIcon;

    /**
     * With no no-argument constructor, Gson creates instances without running this constructor and
     * sets the fields directly, so any key missing from the JSON leaves its field null.
     */
    public RecommendObject(String recommendUid, NameObject recommendName,
                           String recommendPkgName, String recommendDownUrl,
                           String recommendPkgDefaultIcon, String recommendPkgOverIcon) {
        this.recommendUid = recommendUid;
        this.recommendName = recommendName;
        this.recommendPkgName = recommendPkgName;
        this.recommendDownUrl = recommendDownUrl;
        this.recommendPkgDefaultIcon = recommendPkgDefaultIcon;
        this.recommendPkgOverIcon = recommendPkgOverIcon;
    }

    public String getRecommendUid() {
        return recommendUid;
    }

    public void setRecommendUid(String recommendUid) {
        this.recommendUid = recommendUid;
    }

    public NameObject getRecommendName() {
        return recommendName;
    }

    public void setRecommendName(NameObject recommendName) {
        this.recommendName = recommendName;
    }

    public String getRecommendPkgName() {
        return recommendPkgName;
    }

    public void setRecommendPkgName(String recommendPkgName) {
        this.recommendPkgName = recommendPkgName;
    }

    public String getRecommendDownUrl() {
        return recommendDownUrl;
    }

    public void setRecommendDownUrl(String recommendDownUrl) {
        this.recommendDownUrl = recommendDownUrl;
    }

    public String getRecommendPkgDefaultIcon() {
        return recommendPkgDefaultIcon;
    }

    public void setRecommendPkgDefaultIcon(String recommendPkgDefaultIcon) {
        this.recommendPkgDefaultIcon = recommendPkgDefaultIcon;
    }

    public String getRecommendPkgOverIcon() {
        return recommendPkgOverIcon;
    }

    public void setRecommendPkgOverIcon(String recommendPkgOverIcon) {
        this.recommendPkgOverIcon = recommendPkgOverIcon;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and recommendName is added through its own
        // toString; a null field prints as null without quotes.
        return "RecommendObject{" +
                "recommendUid='" + recommendUid + '\'' +
                ", recommendName=" + recommendName +
                ", recommendPkgName='" + recommendPkgName + '\'' +
                ", recommendDownUrl='" + recommendDownUrl + '\'' +
                ", recommendPkgDefaultIcon='" + recommendPkgDefaultIcon + '\'' +
                ", recommendPkgOverIcon='" + recommendPkgOverIcon + '\'' +
                '}';
    }
}
