/*
 * Holds the static, settable image base URL that the parsers prefix to image paths, plus query
 * fragments for nowtime and num.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

public class Constants {
	
	public static String baseimgUrl;
	public static final String ARTICLE_ADD_NOWTIME = "&nowtime=";
	public static final String ARTICLE_ADD_NUM = "&num=";
}
