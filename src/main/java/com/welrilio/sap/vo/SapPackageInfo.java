/*
 * Carries one package entry as a title, package name, image name and two flags, and is
 * Serializable so instances can go through Java serialization. Each constructor sets a different
 * subset of fields and leaves the rest at their defaults.
 */
package com.welrilio.sap.vo;

import java.io.Serializable;

public class SapPackageInfo implements Serializable {

	/**
	 * Fixed so stored instances stay readable; changing it makes earlier serialized data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -395246598280398285L;

	/**
	 * Fields are package-private and start as empty strings and false, so they hold no null unless
	 * a setter passes one.
	 */
	String title="";
	String packageName="";
	String imageName="";
	boolean isBookmark=false;
	boolean isAddBtn=false;
	
	/**
	 * Sets only the add-button flag; title and package name stay empty.
	 */
	public SapPackageInfo(boolean isAddBtn) {
		this.isAddBtn = isAddBtn;
	}
	
	public SapPackageInfo(String title, String packageName) {
		this.title = title;
		this.packageName = packageName;
	}
	
	public SapPackageInfo(String title, String packageName, boolean isBookmark) {
		this.title = title;
		this.packageName = packageName;
		this.isBookmark = isBookmark;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public String getImageName() {
		return imageName;
	}
	public void setBookmark(boolean isBookmark) {
		this.isBookmark = isBookmark;
	}
	public boolean isBookmark() {
		return isBookmark;
	}
	public void setAddBtn(boolean addbtn) {
		this.isAddBtn = addbtn;
	}
	public boolean isAddBtn() {
		return isAddBtn;
	}
	
	@Override
	public String toString() {
		return "PackageInfo{" +
				"title='" + title + '\'' +
				", packageName='" + packageName + '\'' +
				", imageName='" + imageName + '\'' +
				", isBookmark=" + isBookmark +
				", isAddBtn=" + isAddBtn +
				'}';
	}
}
