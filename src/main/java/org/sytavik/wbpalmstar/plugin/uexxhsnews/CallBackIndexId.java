package org.sytavik.wbpalmstar.plugin.uexxhsnews;

/**
 * Callback that receives either an integer type or an image URL.
 */
public interface CallBackIndexId {
    void callBack(int type);
    void callBackUrl(String imageUrl);
}
