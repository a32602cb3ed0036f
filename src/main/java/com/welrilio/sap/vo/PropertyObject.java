/*
 * Holds one set of client settings that Gson maps to and from JSON, tying each field to a
 * snake_case key through @SerializedName. The no-argument constructor fills in built-in defaults.
 * Gson uses that constructor when one exists, so any key missing from the parsed JSON keeps its
 * default. The all-arguments constructor instead sets every field from the caller. The getters,
 * setters and toString only read or replace the stored values and share no other state.
 */
package com.welrilio.sap.vo;

import com.google.gson.annotations.SerializedName;

public class PropertyObject {


	/**
	 * The JSON key comes from the annotation string, not the Java field name. Renaming a field
	 * leaves the wire format unchanged, but editing the string breaks matching with existing JSON.
	 */
	@SerializedName("version_info")
	private String versionInfo;
	@SerializedName("base_json_url")
	private String baseJsonUrl;

	@SerializedName("base_json_tag")
	private int baseJsonTag;
	@SerializedName("update_interval")
	private int updateInterval;
	@SerializedName("keyword_flag")
	private boolean keywordFlag;
	@SerializedName("keyword_pop_url")
	private String keywordPopUrl;
	@SerializedName("keyword_push_url")
	private String keywordPushUrl;
	@SerializedName("keyword_call_url")
	private String keywordCallUrl;
	@SerializedName("ping_flag")
	private boolean pingFlag;
	@SerializedName("ping_interval")
	private int pingInterval;
	@SerializedName("push_ping_url")
	private String pushPingUrl;

	@SerializedName("push_result_url")
	private String pushResultUrl;



	/**
	 * These literals are the fallback configuration. Changing one also changes what a parsed
	 * object holds whenever that key is absent from the input.
	 */
	public PropertyObject() {
		this.versionInfo = "3.3.5";
		this.baseJsonUrl = "https://api.example/app/api/myapp/baseJsonCall.do";
		this.baseJsonTag = 0;
		// The interval values are plain ints with no unit conversion here. Callers decide how to
		// read them.
		this.updateInterval = 72000;
		this.keywordFlag = true;
		this.keywordPopUrl = "http://keyword.example/keyword/KeywordPop.php";
		this.keywordPushUrl = "http://keyword.example/keyword/KeywordPush.php";
		this.keywordCallUrl = "http://keyword.example/keyword/KeywordCall.php";
		this.pingFlag = true;
		this.pingInterval = 3100;
		this.pushPingUrl = "";
		this.pushResultUrl = "";
	}
	/**
	 * Assigns all twelve fields exactly as given, with no checks. Nulls and negative intervals are
	 * stored unchanged, and none of the defaults apply.
	 */
	public PropertyObject(String versionInfo, String baseJsonUrl, int baseJsonTag, int updateInterval, boolean keywordFlag, String keywordPopUrl, String keywordPushUrl, String keywordCallUrl, boolean pingFlag, int pingInterval, String pushPingUrl, String pushResultUrl) {
		this.versionInfo = versionInfo;
		this.baseJsonUrl = baseJsonUrl;
		this.baseJsonTag = baseJsonTag;
		this.updateInterval = updateInterval;
		this.keywordFlag = keywordFlag;
		this.keywordPopUrl = keywordPopUrl;
		this.keywordPushUrl = keywordPushUrl;
		this.keywordCallUrl = keywordCallUrl;
		this.pingFlag = pingFlag;
		this.pingInterval = pingInterval;
		this.pushPingUrl = pushPingUrl;
		this.pushResultUrl = pushResultUrl;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public String getBaseJsonUrl() {
		return baseJsonUrl;
	}

	public void setBaseJsonUrl(String baseJsonUrl) {
		this.baseJsonUrl = baseJsonUrl;
	}

	public int getBaseJsonTag() {
		return baseJsonTag;
	}

	public void setBaseJsonTag(int baseJsonTag) {
		this.baseJsonTag = baseJsonTag;
	}

	public int getUpdateInterval() {
		return updateInterval;
	}

	public void setUpdateInterval(int updateInterval) {
		this.updateInterval = updateInterval;
	}

	/**
	 * The boolean getters use the "is" prefix. Gson reads and writes fields directly, so accessor
	 * names have no effect on the JSON keys.
	 */
	public boolean isKeywordFlag() {
		return keywordFlag;
	}

	public void setKeywordFlag(boolean keywordFlag) {
		this.keywordFlag = keywordFlag;
	}

	public String getKeywordPopUrl() {
		return keywordPopUrl;
	}

	public void setKeywordPopUrl(String keywordPopUrl) {
		this.keywordPopUrl = keywordPopUrl;
	}

	public String getKeywordPushUrl() {
		return keywordPushUrl;
	}

	public void setKeywordPushUrl(String keywordPushUrl) {
		this.keywordPushUrl = keywordPushUrl;
	}

	public String getKeywordCallUrl() {
		return keywordCallUrl;
	}

	public void setKeywordCallUrl(String keywordCallUrl) {
		this.keywordCallUrl = keywordCallUrl;
	}

	public boolean isPingFlag() {
		return pingFlag;
	}

	public void setPingFlag(boolean pingFlag) {
		this.pingFlag = pingFlag;
	}

	public int getPingInterval() {
		return pingInterval;
	}

	public void setPingInterval(int pingInterval) {
		this.pingInterval = pingInterval;
	}

	public String getPushPingUrl() {
		return pushPingUrl;
	}

	public void setPushPingUrl(String pushPingUrl) {
		this.pushPingUrl = pushPingUrl;
	}

	public String getPushResultUrl() {
		return pushResultUrl;
	}

	public void setPushResultUrl(String pushResultUrl) {
		this.pushResultUrl = pushResultUrl;
	}

	/**
	 * Lists all twelve fields in declaration order. String fields are wrapped in single quotes and
	 * the others are not, so a null string prints as 'null'. For example, the default object
	 * starts with versionInfo='3.3.5'.
	 */
	@Override
	public String toString() {
		return "PropertyObject{" +
				"versionInfo='" + versionInfo + '\'' +
				", baseJsonUrl='" + baseJsonUrl + '\'' +
				", baseJsonTag=" + baseJsonTag +
				", updateInterval=" + updateInterval +
				", keywordFlag=" + keywordFlag +
				", keywordPopUrl='" + keywordPopUrl + '\'' +
				", keywordPushUrl='" + keywordPushUrl + '\'' +
				", keywordCallUrl='" + keywordCallUrl + '\'' +
				", pingFlag=" + pingFlag +
				", pingInterval=" + pingInterval +
				", pushPingUrl='" + pushPingUrl + '\'' +
				", pushResultUrl='" + pushResultUrl + '\'' +
				'}';
	}
}
