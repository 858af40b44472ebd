package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import java.util.ArrayList;

/**
 * One channel's loaded data: its banners and articles, the number of articles the server has
 * served so far, whether it has news since the last time and the server's time of the reply.
 */
public class MyCategoryInformation {

	private ArrayList<CategoryInformation> bannerList = new ArrayList<CategoryInformation>();
	private ArrayList<CategoryInformation> contentList = new ArrayList<CategoryInformation>();
	private String number;
	private String isNew;
	private String nowTime;

	public ArrayList<CategoryInformation> getBannerList() {
		return bannerList;
	}

	public void setBannerList(ArrayList<CategoryInformation> bannerList) {
		this.bannerList = bannerList;
	}

	public ArrayList<CategoryInformation> getContentList() {
		return contentList;
	}

	public void setContentList(ArrayList<CategoryInformation> contentList) {
		this.contentList = contentList;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}
}
