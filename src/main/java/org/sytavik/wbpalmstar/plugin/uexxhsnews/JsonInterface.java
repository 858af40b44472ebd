package org.sytavik.wbpalmstar.plugin.uexxhsnews;

/**
 * Shared JSON key names and defaults. Implementing classes such as CategoryInformation can use
 * them unqualified. ARTICLE_THUMBNAIL and ARTICLE_PICLINKS share "PicLinks", and ARTICLE_ID and
 * ARTICLE_DOCID share "DocID". YES is the default for option type and URL.
 */
public interface JsonInterface {

	String JK_ERROR_MESSAGE = "errorMassage";
	String TITLE_ID = "optionId";
	String TITLE_NAME = "optionName";
	String TITLE_DESCRIPTION = "Description";

	String ARTICLE_SOURCENAME = "SourceName";
	String ARTICLE_CREATETIME = "PubTime";
	String ARTICLE_DATA = "list";
	String ARTICLE_THUMBNAIL = "PicLinks";
	String ARTICLE_TITLE = "Title";
	String ARTICLE_ISMOREIMG = "IsMoreImg";
	String ARTICLE_IMGARRAY = "imgarray";
	String ARTICLE_DESCRIPTION = "Abstract";
	String ARTICLE_PICLINKS = "PicLinks";
	String ARTICLE_ID = "DocID";
	String ARTICLE_NUM = "num";
	String ARTICLE_NOWTIME = "nowtime";
	String ARTICLE_DOCID = "DocID";
	String ARTICLE_BANNER = "banner";
	String ARTICLE_ISNEWS = "isNews";
	
	String TITLE_DATA = "Data";
	String CHANNELGROUPS = "ChannelGroups";
	
	String TITLE_OPTIONTYPE="optionType";
	String TITLE_OPTIONURL="optionUrl";
	String YES = "0";
	
	String JK_FAIL_REASON = "failReason";
	String STATUS = "status";
}
