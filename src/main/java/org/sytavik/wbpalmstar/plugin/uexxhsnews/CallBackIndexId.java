package org.sytavik.wbpalmstar.plugin.uexxhsnews;

/**
 * Callback that receives either the index of the selected title or the URL of a link.
 */
public interface CallBackIndexId {
    void callBack(int index);
    void callBackUrl(String url);
}
