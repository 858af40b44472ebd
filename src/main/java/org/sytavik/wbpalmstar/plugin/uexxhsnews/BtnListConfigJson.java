/*
 * Turns a JSON string into a ConfigJsonModel holding nine colour and font-size strings for the
 * news view.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import org.json.JSONException;
import org.json.JSONObject;

public class BtnListConfigJson {

    public static ConfigJsonModel getConfigJson(String str) {
        ConfigJsonModel bean = new ConfigJsonModel();
        // A null string returns the model with its default fields. getString throws on the first
        // absent key, so fields before it are filled and later ones keep their defaults; the error
        // is printed, never thrown to the caller.
        if (str != null) {
            try {
                JSONObject obj = new JSONObject(str);
                bean.typeBgColor = obj.getString("typeBgColor");
                bean.newsListBgColor = obj.getString("newsListBgColor");
                bean.btnNormalFontSize = obj.getString("btnNormalFontSize");
                bean.btnNormalFontColor = obj.getString("btnNormalFontColor");
                bean.btnSelectedFontSize = obj.getString("btnSelectedFontSize");
                bean.btnSelectedFontColor = obj.getString("btnSelectedFontColor");
                bean.btnSelectedBgColor = obj.getString("btnSelectedBgColor");
                bean.bannerFontColor = obj.getString("bannerFontColor");
                bean.bannerBackColor = obj.getString("bannerBackColor");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

}
