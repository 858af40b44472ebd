/*
 * Drives the column editor. Each test opens it with the chosen and the other channel sets as JSON
 * arrays, then acts on its grids with synthesized touch events or item clicks. It checks the sets
 * the editor reports, its page changes, the page's children and the callback scripts. The
 * drag-and-drop grid is child 1 of the layout root, and the GridView of the other set is child 3.
 * Touch timing comes from idling the main looper, so long presses and edge holds happen without
 * real waiting.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews.select;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.sytavik.wbpalmstar.plugin.uexxhsnews.HostTestBase;

public class ColumnEditTest extends HostTestBase {

	private EUExXHWITEM editor;

	@Before
	public void createEditor() {
		// Each test gets a fresh editor bound to the shared host and page.
		editor = new EUExXHWITEM(host, page);
	}

	/**
	 * Builds a channel array whose ids are the lower-cased names; for the Chinese names the id
	 * equals the name.
	 */
	private static String channels(String... names) {
		JSONArray array = new JSONArray();
		for (String name : names) {
			array.put(new org.json.JSONObject(java.util.Map.of("optionId", name.toLowerCase(), "optionName", name)));
		}
		return array.toString();
	}

	private ColumnEditActivity open(String chosen, String others) {
		// The parameters are x, y, width and height, then the chosen set and the other set.
		editor.open(new String[] {"0", "100", "480", "600", chosen, others});
		settle();
		// The editor's activity is looked up under its id in the host's LocalActivityManager.
		return (ColumnEditActivity) host.getLocalActivityManager().getActivity("ColumnEditActivity");
	}

	private ViewGroup root(ColumnEditActivity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private PagedDragDropGrid grid(ColumnEditActivity activity) {
		return (PagedDragDropGrid) root(activity).getChildAt(1);
	}

	private List<String> names(ViewGroup group) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			names.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return names;
	}

	private void touch(PagedDragDropGrid grid, boolean longPress, float x0, float y0, float x1, float y1) {
		long time = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
		if (longPress) {
			// Idling the main looper past the long-press timeout, plus 50 ms, lets the grid's long
			// press fire before any move.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		}
		// Five equal moves: from x 10 to 470 they land at 102, 194, 286, 378 and 470.
		for (int i = 1; i <= 5; i++) {
			grid.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		// A long-press drag that ends past x 440 is held for 700 ms before release, giving the
		// grid time to turn the page at the edge.
		if (longPress && x1 > 440) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
		settle();
	}

	@Test
	public void openShowsBothChannelSets() {
		ColumnEditActivity activity = open(channels("要闻", "体育", "科技"), channels("财经", "汽车"));
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) page.getChildAt(0).getLayoutParams();
		assertEquals(Arrays.asList(0, 100, 480, 600), Arrays.asList(place.leftMargin, place.topMargin, place.width, place.height));
		assertEquals(Arrays.asList("要闻", "体育", "科技"), names(grid(activity)));
		assertEquals(Arrays.asList("财经", "汽车"), names((GridView) root(activity).getChildAt(3)));
	}

	@Test
	public void tapsMoveChannelsBetweenTheSetsAndADragReordersThem() {
		ColumnEditActivity activity = open(channels("要闻", "体育", "科技"), channels("财经", "汽车"));
		PagedDragDropGrid grid = grid(activity);
		// The grid is taken as four cells wide, so cell + 10 hits the second cell and cell * 2 +
		// 10 hits the third.
		int cell = grid.getWidth() / 4;
		// Tapping 体育 moves it to the other set, and clicking 财经 there adds it to the chosen set,
		// giving 要闻, 科技, 财经. Long-press dragging 要闻 onto the third cell then gives 科技, 财经, 要闻.
		touch(grid, false, cell + 10, 10, cell + 10, 10);
		GridView others = (GridView) root(activity).getChildAt(3);
		others.performItemClick(others.getChildAt(0), 0, 0);
		touch(grid, true, 10, 10, cell * 2 + 10, 10);
		assertEquals(channels("科技", "财经", "要闻"), activity.getDefaultJson());
		assertEquals(channels("汽车", "体育"), activity.getUnDefaultJson());
	}

	@Test
	public void swipeAndDragToTheEdgeTurnThePage() {
		ColumnEditActivity activity = open(channels("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), "[]");
		PagedDragDropGrid grid = grid(activity);
		final List<Integer> pages = new ArrayList<Integer>();
		grid.setOnPageChangedListener(new OnPageChangedListener() {
			public void onPageChanged(PagedDragDropGrid gridView, int newPage) {
				pages.add(newPage);
			}
		});
		// With ten channels, a leftward swipe turns to page 1 and a rightward one back to 0. A
		// long-press drag of 1 to the right edge turns to page 1 again and drops 1 after 10.
		touch(grid, false, 400, 20, 100, 20);
		assertEquals(Arrays.asList(1), pages);
		touch(grid, false, 100, 20, 400, 20);
		touch(grid, true, 10, 10, 470, 10);
		assertEquals(Arrays.asList(1, 0, 1), pages);
		assertEquals(channels("2", "3", "4", "5", "6", "7", "8", "9", "10", "1"), activity.getDefaultJson());
	}

	@Test
	public void closeHandsBothSetsToThePageUnlessAskedNotTo() {
		open(channels("要闻"), channels("财经"));
		// Closing with no arguments hands both sets to the page and removes the editor.
		editor.close(new String[0]);
		assertEquals(0, page.getChildCount());
		open(channels("体育"), "[]");
		// Argument 1 closes without a callback, so only two callBack scripts are recorded; an
		// empty argument still sends one.
		editor.close(new String[] {"1"});
		assertEquals(0, page.getChildCount());
		open("[{\"optionId\":\"r\",\"optionName\":\"Rock'n'Roll \\\"Live\\\"\"}]", "[]");
		editor.close(new String[] {""});
		assertEquals(0, page.getChildCount());
		// Single quotes in the JSON become \' and its backslashes are doubled. For example, the
		// name's JSON text Rock'n'Roll \"Live\" reaches the script as Rock\'n\'Roll \\"Live\\".
		assertEquals(Arrays.asList("uexXHWItemMgr.callBack('" + channels("要闻") + "','" + channels("财经") + "');}",
				"uexXHWItemMgr.callBack('[{\"optionId\":\"r\",\"optionName\":\"Rock\\'n\\'Roll \\\\\"Live\\\\\"\"}]','[]');}"),
				scripts("uexXHWItemMgr.callBack"));
	}

	@Test
	public void badGeometryGivesAnError() {
		// A non-numeric y adds nothing to the page and gives one onError script.
		editor.open(new String[] {"0", "x", "480", "600", "[]", "[]"});
		assertEquals(0, page.getChildCount());
		assertEquals(1, scripts("onError").size());
	}
}
