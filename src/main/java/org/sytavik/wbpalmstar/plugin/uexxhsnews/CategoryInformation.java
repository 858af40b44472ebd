/*
 * Turns news-server JSON into CategoryInformation objects. parseCategoryTitle turns a JSON array
 * of channels into a list. parseCategoryArticleList first checks the response through JsonResult,
 * then builds a MyCategoryInformation that holds article and banner lists plus paging values.
 * Image paths are prefixed with the static Constants.baseimgUrl, so that must be set before
 * parsing. Failures come back as null; for an unsuccessful response the fail reason is also left
 * in the static errorMessage, which all callers share.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInformation implements JsonInterface  {

	private String ID;
	private String Name;
	private String Description;
	private String Thumbnail;
	private String Title;
	private String IsMoreImg;
	private String CreateTime;
	private String SourceName;
	private String[] imgUrls;
	/**
	 * Both option fields start at "0", and their setters turn null or empty input into YES, which
	 * is also "0", so neither ever holds null or empty.
	 */
	private String optionType = "0";
	private String optionUrl = "0";

	
	/**
	 * Written only by parseCategoryArticleList when JsonResult reports failure, and never reset on
	 * success, so it keeps the most recent failure reason.
	 */
	public static String errorMessage;

	/**
	 * Expects an array of objects keyed by optionName and optionId, and keeps their order in the
	 * list. An empty array gives an empty list, and a string that isn't a JSON array gives null.
	 */
	public static ArrayList<CategoryInformation> parseCategoryTitle(
			String strjson) {
		ArrayList<CategoryInformation> titleList = new ArrayList<CategoryInformation>();
		JSONArray array;
		try {
			array = new JSONArray(strjson);
			if (array != null) {
				for (int i = 0, length = array.length(); i < length; i++) {
					JSONObject object = array.optJSONObject(i);
					CategoryInformation categoryinfo = new CategoryInformation();
					categoryinfo.setName(object.optString(TITLE_NAME));
					categoryinfo.setID(object.optString(TITLE_ID));
					// A missing key and an empty value both end as YES: the missing key here, the
					// empty value inside setOptionType.
					if(object.has(JsonInterface.TITLE_OPTIONTYPE)){
						categoryinfo.setOptionType(object.optString(JsonInterface.TITLE_OPTIONTYPE));
					}else{
						categoryinfo.setOptionType(JsonInterface.YES);
					}
					if(object.has(JsonInterface.TITLE_OPTIONURL)){
						categoryinfo.setOptionUrl(object.optString(JsonInterface.TITLE_OPTIONURL));
					}else{
						categoryinfo.setOptionUrl(JsonInterface.YES);
					}
					
					titleList.add(categoryinfo);
				}
			}
			return titleList;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The content must hold a "list" object that contains a "list" array of articles and a
	 * "banner" array. If that object is missing, an empty MyCategoryInformation is returned with
	 * nothing set. A failed response or any exception while parsing returns null and drops
	 * anything built so far.
	 */
	public static MyCategoryInformation parseCategoryArticleList(String strjsonArticle) {
		JsonResult jsonResult = new JsonResult(strjsonArticle);
		MyCategoryInformation myCategoryInformation = null;
		if(!jsonResult.isSuccess()){
			setErrorMessage(jsonResult.getFailReason());
			return null;
		}else{
			JSONObject contentData = jsonResult.getJsContent();
			myCategoryInformation = new MyCategoryInformation();
			try {
				JSONObject listObject = contentData.optJSONObject("list");
				if(listObject != null){
					JSONArray array = listObject.optJSONArray("list");
					if (array != null) {
						ArrayList<CategoryInformation> articleList = new ArrayList<CategoryInformation>();
						for (int i = 0, length = array.length(); i < length; i++) {
							JSONObject object = array.optJSONObject(i);
							// Elements that aren't objects are skipped, so the article list can be
							// shorter than the array.
							if (object != null) {
								CategoryInformation categoryinfo = new CategoryInformation();
								// The thumbnail is set only when PicLinks is non-empty, so
								// articles without one keep a null thumbnail. For example, base
								// "/img/" and "a.jpg" give "/img/a.jpg".
								if(!TextUtils.isEmpty(object.optString(ARTICLE_PICLINKS))){
									Log.i("baseimgUrl", Constants.baseimgUrl+object.optString(ARTICLE_PICLINKS));
									categoryinfo.setThumbnail(Constants.baseimgUrl+object.optString(ARTICLE_PICLINKS));
								}
								categoryinfo.setTitle(object.optString(ARTICLE_TITLE));
								categoryinfo.setDescription(object
										.optString(ARTICLE_DESCRIPTION));
								categoryinfo.setID(object
										.optString(ARTICLE_ID));
								categoryinfo.setIsMoreImg(object.optString(ARTICLE_ISMOREIMG));
								String createStr = object.optString(ARTICLE_CREATETIME);
								Log.i("PubTime", "createStr---"+createStr);
								categoryinfo.setCreateTime(createStr);
								categoryinfo.setSourceName(object.optString(ARTICLE_SOURCENAME));
								String imgStr = object.optString(ARTICLE_IMGARRAY);
								// imgarray is a string that itself holds a JSON array and is
								// parsed on its own. If that parse fails, imgUrls ends up null.
								if(!TextUtils.isEmpty(imgStr)){
									categoryinfo.setImgUrls(getJsonToStringArray(imgStr));
								}
								articleList.add(categoryinfo);
							}
							
						}
						myCategoryInformation.setContentList(articleList);
					}
					//banner
					JSONArray bannerJsArray = listObject.optJSONArray(ARTICLE_BANNER);
					if(bannerJsArray !=null){
						ArrayList<CategoryInformation> bannerList = new ArrayList<CategoryInformation>();
						for (int i = 0, length = bannerJsArray.length(); i < length; i++) {
							JSONObject object = bannerJsArray.optJSONObject(i);
							if (object != null) {
								CategoryInformation categoryinfo = new CategoryInformation();
								// Unlike articles, banners get the prefix even when PicLinks is
								// empty, which leaves just the base URL.
								categoryinfo.setThumbnail(Constants.baseimgUrl+object.optString(ARTICLE_PICLINKS));
								categoryinfo.setTitle(object.optString(ARTICLE_TITLE));
								// A banner's description is filled from its SourceName, not from
								// Abstract.
								categoryinfo.setDescription(object
										.optString(ARTICLE_SOURCENAME));
								categoryinfo.setID(object
										.optString(ARTICLE_DOCID));
								Log.i("category", object.optString(ARTICLE_DOCID));
								bannerList.add(categoryinfo);
							}
							
						}
						myCategoryInformation.setBannerList(bannerList);
					}
					// num is read from the inner list object, while isNews and nowtime are read
					// from the outer content object.
					myCategoryInformation.setNumber(listObject.optString(ARTICLE_NUM));
					myCategoryInformation.setIsNew(contentData.optString(ARTICLE_ISNEWS));
					myCategoryInformation.setNowTime(contentData.optString(ARTICLE_NOWTIME));
				}
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return myCategoryInformation;
	}
	
	/**
	 * Prefixes each element with the base URL. For example, '["a.jpg","b.jpg"]' with base "/img/"
	 * gives {"/img/a.jpg", "/img/b.jpg"}. Malformed JSON returns null.
	 */
	public static String[] getJsonToStringArray(String str){
		String[] imgUrls = null;
		try {
			JSONArray jsonarray = new JSONArray(str);
			imgUrls = new String[jsonarray.length()];
			for (int i = 0, length = jsonarray.length(); i < length; i++) {
				imgUrls[i] = Constants.baseimgUrl+jsonarray.optString(i);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		return imgUrls;
	}

	public static String getErrorMessage() {
		return errorMessage;
	}

	public static void setErrorMessage(String errorMessage) {
		CategoryInformation.errorMessage = errorMessage;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	
	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		if(optionType != null && !optionType.equals("")){
			this.optionType = optionType;
		}else{
			this.optionType = YES;
		}
	}
	
	public String getOptionUrl() {
		return optionUrl;
	}

	public void setOptionUrl(String optionUrl) {
		if(optionUrl != null && !optionUrl.equals("")){
			this.optionUrl = optionUrl;
		}else{
			this.optionUrl = YES;
		}
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		// Null or empty becomes a single space, so after any set the description is never empty.
		if(description != null && !description.equals("")){
			Description = description;
		}else{
			Description = " ";
		}
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getIsMoreImg() {
		return IsMoreImg;
	}

	public void setIsMoreImg(String isMoreImg) {
		IsMoreImg = isMoreImg;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getSourceName() {
		return SourceName;
	}

	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}

	public String[] getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(String[] imgUrls) {
		this.imgUrls = imgUrls;
	}


}
