/*
 * Places a column-editing activity inside the host ActivityGroup at a given rectangle, then
 * removes it and reports its two JSON strings back to the page. open checks and parses six string
 * parameters and passes them to openPlugin. openPlugin starts ColumnEditActivity on the UI thread
 * under a fixed id and adds that activity's decor view to the browser's current window. close
 * finds the activity by the same id, may send a script callback, then removes the stored decor
 * view and destroys the activity. Both paths cast mContext to an ActivityGroup, and close relies
 * on openPlugin having stored mMapDecorView first.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews.select;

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

import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.universalex.EUExBase;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexxhsnews.EUExXHSNews;

public class EUExXHWITEM extends EUExBase {
    // 回调函数名
    private static final String CALLBACK = "uexXHWItemMgr.callBack";

    /**
     * Decor view of the most recently started edit activity; each openPlugin call overwrites it,
     * and close removes whatever it holds.
     */
    private View mMapDecorView;

    public EUExXHWITEM(Context context, EBrowserView parent) {
        super(context, parent);
        EUExUtil.init(context);
    }


    @Override
    protected boolean clean() {
        return false;
    }

    public void open(String[] params) {

        // Any other parameter count returns silently, without an error callback.
        if (params.length == 6) {
            String defaultJson = params[4];
            String unDefaultJson = params[5];
            Log.i("defaultJson", "defaultJson---" + defaultJson);
            Log.i("unDefaultJson", "unDefaultJson---" + unDefaultJson);
            int x = 0;
            int y = 0;
            int width = 0;
            int height = 0;
            try {
                x = Integer.parseInt(params[0]);
                y = Integer.parseInt(params[1]);
                width = Integer.parseInt(params[2]);
                height = Integer.parseInt(params[3]);
                Log.i("EUExXHWITEM", "width--" + width + "height---" + height);
            } catch (Exception e) {
                // Any of the first four values that is not an integer stops the call here; the two
                // JSON strings are not checked.
                errorCallback(0, 0, "传入参数错误");
                return;
            }
            openPlugin(x, y, width, height, defaultJson, unDefaultJson);
        }
    }

    //此方法专门用于开启一个频道编辑activity
    public void openPlugin(final int x, final int y, final int width, final int height, final String defaultJson, final String unDefaultJson) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(mContext, ColumnEditActivity.class);
                    intent.putExtra("defaultJson", defaultJson);
                    intent.putExtra("unDefaultJson", unDefaultJson);
                    // The fixed id "ColumnEditActivity" is the key close uses to find and destroy
                    // this activity.
                    Window window = ((ActivityGroup) mContext).getLocalActivityManager().startActivity("ColumnEditActivity", intent);
                    mMapDecorView = window.getDecorView();
                    RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width, height);
                    parms.leftMargin = x;
                    parms.topMargin = y;
                    addView2CurrentWindow(mMapDecorView, parms);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void addView2CurrentWindow(View child, RelativeLayout.LayoutParams parms) {
        // Copies size and margins into frame layout params. With NO_GRAVITY, x=10 and y=20 place
        // the view 10 pixels from the left and 20 from the top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(parms.width, parms.height);
        lp.gravity = Gravity.NO_GRAVITY;
        lp.leftMargin = parms.leftMargin;
        lp.topMargin = parms.topMargin;
        Log.i("addView2CurrentWindow", "addView2CurrentWindow");
        mBrwView.addViewToCurrentWindow(child, lp);
    }

    public void close(final String[] params) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a value of 1 suppresses the callback, so "2", "abc" or no argument all send
                // it.
                int closeType = 0;
                if (params.length > 0) {
                    try {
                        closeType = Integer.parseInt(params[0]);
                    } catch (NumberFormatException e) {
                        // Not a number: closes as without an argument.
                    }
                }
                LocalActivityManager mgr = ((ActivityGroup) mContext).getLocalActivityManager();
                ColumnEditActivity activity = (ColumnEditActivity) mgr.getActivity("ColumnEditActivity");
                // With no activity under the id, nothing is removed and no callback is sent.
                if (activity != null) {
                    String defaultJson = activity.getDefaultJson();
                    String unDefaultJson = activity.getUnDefaultJson();
                    Log.i("defaultJson", defaultJson + "---" + unDefaultJson);
                    if (closeType != 1) {
                        // Both strings are escaped before going into single-quoted script
                        // literals, and the guard skips the call when the callback function is not
                        // defined on the page.
                        String js = SCRIPT_HEADER + "if(" + CALLBACK + "){" + CALLBACK + "('" + EUExXHSNews.escapeJsString(defaultJson) + "','" + EUExXHSNews.escapeJsString(unDefaultJson) + "');}";
                        onCallback(js);
                    }
                    removeViewFromCurrentWindow(mMapDecorView);
                    mgr.destroyActivity("ColumnEditActivity", true);
                }
            }
        });
    }

}
