/*
 * Plugin entry point called from the web page. open checks twelve string arguments; openPlugin
 * then, on the UI thread, starts MainPageActivity in the host ActivityGroup's LocalActivityManager
 * and places its decor view over the browser window at the given rectangle. Events from the native
 * view go back to the page as JavaScript callbacks: item selected, page scrolled, add-item
 * clicked, title index and URL. isOpened gates open and close, and updateTitle forwards new title
 * data to the running activity. mContext must be both an Activity and an ActivityGroup.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.sytavik.wbpalmstar.base.BUtility;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.universalex.EUExBase;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

@SuppressWarnings("deprecation")
public class EUExXHSNews extends EUExBase {

	public EUExXHSNews(Context context, EBrowserView view) {
		super(context, view);
		EUExUtil.init(context);
	}

	/**
	 * Each script built from these names first checks that the page defines the function, so a
	 * page without one does not raise an error.
	 */
	public static final String CALLBACK_GET_ARTICLE_SCROLLRIGHTPAGE = "uexXHWNews.scrollRightPage";
	public static final String CALLBACK_CALLBACK_WEBVIEWURL = "uexXHWNews.cbWebViewURL";
	public static final String CALLBACK_GET_ARTICLE_LIST_ITEM = "uexXHWNews.onItemSelected";
	public static final String TAG = "EUExXHSNews";
	public static final String CALLBACK_GET_ARTICLE_CALLADDITEM = "uexXHWNews.callAddItem";
	public static final String CALLBACK_TITLE_INDEX = "uexXHWNews.callBackTitleIndex";
	/**
	 * Decor view of the embedded activity's window. It is kept so close can detach it, and set to
	 * null after close.
	 */
	private View mMapDecorView;
	private boolean isOpened = false;

	/**
	 * This map is keyed only by TAG, so it holds at most one instance. The instance opened last
	 * receives the callbacks routed through pageCallBack.
	 */
	private static Map<String,EUExXHSNews> instances = new HashMap<String,EUExXHSNews>();
	
	/**
	 * This is static and replaced on every open. Its methods look up the instance in instances at
	 * call time.
	 */
	public static CallBackIndexId pageCallBack;

	/**
	 * Argument layout: 0–3 are left, top, width and height as integers; 4 titleJson; 5 baseUrl; 6
	 * baseimgUrl; 7 imgModeType; 8 showModeType; 9 and 10 are image paths; 11 configJson. Any
	 * other count returns silently.
	 */
	public void open(String[] parm) {
		if (!(parm.length == 12)){
			return;
		}
        if(isOpened){
        	return;
        }
		String titleJson = parm[4];
		String baseUrl = parm[5];
		String baseimgUrl = parm[6];
		Log.i("titleJson", "titleJson----"+titleJson);
		Log.i("baseUrl", "baseUrl----"+baseUrl);
		Log.i("baseimgUrl", "baseimgUrl----"+baseimgUrl);
		String imgModeType = parm[7];
		String showModeType = parm[8];
		// makeUrl resolves the path against the current page URL, and makeRealPath maps the result
		// into the current widget's storage.
		String bannerImgBgPath = BUtility.makeRealPath(BUtility.makeUrl(mBrwView.getCurrentUrl(), parm[9]), mBrwView.getCurrentWidget().m_widgetPath, mBrwView.getCurrentWidget().m_wgtType);
		String itemImgBgPath =BUtility.makeRealPath(BUtility.makeUrl(mBrwView.getCurrentUrl(), parm[10]), mBrwView.getCurrentWidget().m_widgetPath, mBrwView.getCurrentWidget().m_wgtType);
		String configJson = parm[11];
		Log.i("configJson", "configJson===---"+configJson);
		int left, top, width, height;
		// Non-integer geometry reports an error callback and returns before anything is opened.
		try {
			left = Integer.parseInt(parm[0]);
			top = Integer.parseInt(parm[1]);
			width = Integer.parseInt(parm[2]);
			height = Integer.parseInt(parm[3]);
			Log.i("open", "width---"+width+"height---"+height);
		} catch (Exception e) {
			errorCallback(0, 0, "传入参数错误");
			return;
		}
		openPlugin(left, top, width, height,titleJson,baseUrl,baseimgUrl,imgModeType,showModeType,bannerImgBgPath,itemImgBgPath,configJson);
	}
	
	/**
	 * 
	 * @param childX
	 *            布局位置X
	 * @param childY
	 *            布局位置Y
	 * @param width
	 *            布局宽度
	 * @param height
	 *            布局高度
	 */
	public void openPlugin(final int childX, final int childY, final int width, final int height,final String titleJson,final String baseUrl,final String baseimgUrl,
			final String imgModeType, final String showModeType, final String bannerImgBgPath, final String itemImgBgPath, final String configJson) {

		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The activity id "MainPageActivity" is also used by close, updateTitle and
					// getActivity, so every use must match.
					Intent intent = new Intent(mContext, MainPageActivity.class);
					intent.putExtra("baseUrl", baseUrl);
					intent.putExtra("titleJson", titleJson);
					intent.putExtra("baseimgUrl", baseimgUrl);
					intent.putExtra("imgModeType", imgModeType);
					intent.putExtra("showModeType", showModeType);
					intent.putExtra("bannerImgBgPath", bannerImgBgPath);
					intent.putExtra("itemImgBgPath", itemImgBgPath);
					intent.putExtra("configJson", configJson);
					LocalActivityManager mgr = ((ActivityGroup) mContext).getLocalActivityManager();
					Window w = mgr.startActivity("MainPageActivity", intent);
					mMapDecorView = w.getDecorView();
					// These params carry only size and margins; addView2CurrentWindow copies them
					// into FrameLayout params for the browser view.
					RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(
							width, height);
					layoutParms.leftMargin = childX;
					layoutParms.topMargin = childY;
					addView2CurrentWindow(mMapDecorView, layoutParms);
					// isOpened is set only after the view is attached, so a failure above leaves it
					// false and open can be called again.
					isOpened = true;
					// The callbacks below fetch the instance from instances when they run instead
					// of capturing this, so they reach whichever instance was stored last.
					instances.put(TAG, EUExXHSNews.this);
					pageCallBack = new CallBackIndexId() {
						@Override
						public void callBackUrl(String url) {
							  
							// The URL is escaped because it is placed inside a single-quoted
							// JavaScript literal.
							String js = SCRIPT_HEADER + "if("+CALLBACK_CALLBACK_WEBVIEWURL+"){"+CALLBACK_CALLBACK_WEBVIEWURL+"('" +escapeJsString(url)  + "');}";
							instances.get(TAG).onCallback(js);
						}

						@Override
						public void callBack(int indexId) {
							Log.i("currentIndex", "indexId=-----==" + indexId);
							// Only the index is meaningful here; the other two int arguments are
							// always 0.
							instances.get(TAG).jsCallback(CALLBACK_TITLE_INDEX, indexId, 0, 0);
						}
					};
					MainPageActivity act = (MainPageActivity)mgr.getActivity("MainPageActivity");
					// Gives the activity a back-reference to this plugin, along with a listener
					// that fires callAddItem on the page.
					act.setEUExXHSNews(EUExXHSNews.this);
					act.setCallImgBack(new CallImgBack() {
						
						@Override
						public void onClick() {
							String js = SCRIPT_HEADER + "if("+CALLBACK_GET_ARTICLE_CALLADDITEM+"){"+CALLBACK_GET_ARTICLE_CALLADDITEM+"();}";
							onCallback(js);
						}
					});
				} catch (Exception e) {
					// Any failure is only printed, and isOpened stays false when it happens before
					// the flag is set.
					e.printStackTrace();
				}
			}
		});
	}


	public interface CallImgBack{
		void onClick();
	}
	
	/**
	 * Builds FrameLayout params with NO_GRAVITY, so the position comes only from the margins. For
	 * example, left 10 and top 20 become leftMargin 10 and topMargin 20 at the given width and
	 * height.
	 */
	public void addView2CurrentWindow(View childView, RelativeLayout.LayoutParams parms) {
		FrameLayout.LayoutParams layoutParam2 = new FrameLayout.LayoutParams(parms.width, parms.height);
		layoutParam2.gravity = Gravity.NO_GRAVITY;
		layoutParam2.leftMargin = parms.leftMargin;
		layoutParam2.topMargin = parms.topMargin;
		Log.i(TAG, "addView2CurrentWindow");
		mBrwView.addViewToCurrentWindow(childView, layoutParam2);
	}

	@Override
	protected boolean clean() {
		// Always returns false; it releases nothing.
		return false;
	}

	/**
	 * The page callback receives the id first and the title second. For example, title "A'B" with
	 * id "7" produces ('7','A\'B').
	 */
	public void onItemSelected(final String articleTitle, final String articleId) {
		Log.i("onItemSelected", "articleTitle---"+articleTitle+"------articleId----"+articleId);
		String js = SCRIPT_HEADER + "if("+CALLBACK_GET_ARTICLE_LIST_ITEM+"){"+CALLBACK_GET_ARTICLE_LIST_ITEM+"('" + escapeJsString(articleId) + "','" + escapeJsString(articleTitle)  + "');}";
		onCallback(js);
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	public static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added for quotes and newlines are not
		// doubled again. For example, "a'b" becomes "a\'b". A null value returns null, which
		// string concatenation then writes as null.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public void scrollRightPage() {
		String js = SCRIPT_HEADER + "if("+CALLBACK_GET_ARTICLE_SCROLLRIGHTPAGE+"){"+CALLBACK_GET_ARTICLE_SCROLLRIGHTPAGE+"();}";
		onCallback(js);
	}

	/**
	 * The argument is ignored. The view is removed before the activity is destroyed with finish
	 * set to true, and the reset flag allows open again. instances and pageCallBack keep their
	 * last values.
	 */
	public void close(String[] parm) {
		if(!isOpened){
			return;
		}
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LocalActivityManager mgr = ((ActivityGroup) mContext).getLocalActivityManager();
				removeViewFromCurrentWindow(mMapDecorView);
				mgr.destroyActivity("MainPageActivity", true);
				mMapDecorView = null;
				isOpened = false;
			}
		});
	}

	@SuppressWarnings("unchecked")
	public static boolean destroy(ActivityGroup activityGroup, String id) {
		LocalActivityManager activityManager = activityGroup.getLocalActivityManager();
		if (activityManager != null) {
			activityManager.destroyActivity(id, false);

			try {
				Field mActivitiesField = LocalActivityManager.class.getDeclaredField("mActivities");
				if (mActivitiesField != null) {
					mActivitiesField.setAccessible(true);
					Map<String, Object> mActivities =
							(Map<String, Object>) mActivitiesField.get(activityManager);
					if (mActivities != null) {
						mActivities.remove(id);
					}
				}
				Field mActivityArrayField =
						LocalActivityManager.class.getDeclaredField("mActivityArray");
				if (mActivityArrayField != null) {
					mActivityArrayField.setAccessible(true);
					ArrayList<Object> mActivityArray =
							(ArrayList<Object>) mActivityArrayField.get(activityManager);
					if (mActivityArray != null) {
						for (Object record : mActivityArray) {
							Field idField = record.getClass().getDeclaredField("id");
							if (idField != null) {
								idField.setAccessible(true);
								String _id = (String) idField.get(record);
								if (id.equals(_id)) {
									// The loop breaks right after removing the record, so the
									// for-each iterator is never advanced past a changed list.
									mActivityArray.remove(record);
									break;
								}
							}
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
        public void updateTitle(final String[] parm){
            // Needs exactly three values, passed to updateTitleData in the same order. Any other
            // count, or a call while the news view isn't open, is ignored.
            if(parm.length == 3){
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LocalActivityManager mgr = ((ActivityGroup) mContext).getLocalActivityManager();
                        MainPageActivity act = (MainPageActivity)mgr.getActivity("MainPageActivity");
                        if (act != null) {
                            act.updateTitleData(parm[0], parm[1], parm[2]);
                        }
                    }
                });
            }
        }

}
