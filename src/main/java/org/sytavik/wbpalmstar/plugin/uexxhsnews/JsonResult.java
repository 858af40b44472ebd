package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the article server. It succeeded when its status is "ok" and it has a content
 * object; text that is not a JSON object is a failed reply.
 */
public class JsonResult implements JsonInterface {

	private JSONObject jsObject;

	public JsonResult(String text) {
		try {
			jsObject = new JSONObject(text);
		} catch (JSONException e) {
			jsObject = new JSONObject();
		}
	}

	public boolean isSuccess() {
		return "ok".equals(jsObject.optString(STATUS)) && getJsContent() != null;
	}

	public String getFailReason() {
		return jsObject.optString(JK_FAIL_REASON);
	}

	public JSONObject getJsContent() {
		return jsObject.optJSONObject("content");
	}
}
