/*
 * Plain holder for colour and font-size strings used by the news list, buttons and banner. The
 * fields are public and not validated.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

public class ConfigJsonModel {
	public String newsListBgColor;
	public String btnNormalFontColor;
	public String btnNormalFontSize;
	public String typeBgColor;
	public String btnSelectedFontColor;
	public String btnSelectedFontSize;
	public String btnSelectedBgColor;
	public String bannerBackColor;
	public String bannerFontColor;
	
}
