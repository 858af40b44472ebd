package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sytavik.wbpalmstar.engine.EBrowserActivity;
import org.sytavik.wbpalmstar.engine.EBrowserView;

import articleserver.ArticleServer;

/** The host's part: the stand-in page activity and article server, and a plug-in made as the host makes it. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

	protected ArticleServer server;
	protected EBrowserActivity host;
	protected EBrowserView page;
	protected EUExXHSNews news;

	@Before
	public void startHost() throws Exception {
		server = new ArticleServer(new File("stubs/articleserver/articles.json"), 0);
		host = Robolectric.buildActivity(EBrowserActivity.class).setup().get();
		page = host.getBrowserView();
		news = new EUExXHSNews(host, page);
	}

	@After
	public void stopHost() {
		server.stop();
	}

	protected String titles(String... ids) {
		StringBuilder json = new StringBuilder("[");
		for (String id : ids) {
			json.append(json.length() > 1 ? "," : "").append(id.startsWith("web")
					? "{\"optionId\":\"web\",\"optionName\":\"网页\",\"optionType\":\"1\",\"optionUrl\":\"http://127.0.0.1/web/index.html?q=a%20b&page=2\"}"
					: "{\"optionId\":\"" + id + "\",\"optionName\":\"" + id + "频道\"}");
		}
		return json.append("]").toString();
	}

	protected static final String STYLE = "{\"typeBgColor\":\"#C62828\",\"newsListBgColor\":\"#F5F5F5\","
			+ "\"btnNormalFontSize\":\"14\",\"btnNormalFontColor\":\"#FFCDD2\",\"btnSelectedFontSize\":\"17\","
			+ "\"btnSelectedFontColor\":\"#FFFFFF\",\"btnSelectedBgColor\":\"#8E1B1B\","
			+ "\"bannerFontColor\":\"#FFFFFF\",\"bannerBackColor\":\"#80000000\"}";

	protected String[] openParams(String titleJson, String imgMode, String showMode) {
		return new String[] {"0", "0", "480", "800", titleJson, server.listUrl(), server.imageUrl(), imgMode,
				showMode, "banner_bg.png", "item_bg.png", STYLE};
	}

	/** Opens the news view and waits for its first lists. */
	protected MainPageActivity open(String titleJson, String imgMode, String showMode) {
		news.open(openParams(titleJson, imgMode, showMode));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity() != null && activity().getAsyncTask() == null && pager().getAdapter() != null;
			}
		});
		return activity();
	}

	protected MainPageActivity activity() {
		return (MainPageActivity) host.getLocalActivityManager().getActivity("MainPageActivity");
	}

	protected android.support.v4.view.ViewPager pager() {
		return (android.support.v4.view.ViewPager) activity().findViewById(id("viewpager"));
	}

	/** The row of channel titles in the title bar. */
	protected android.widget.LinearLayout titleRow() {
		return (android.widget.LinearLayout) ((MyHorizontalScrollView) activity().findViewById(id("scrollView"))).getChildAt(0);
	}

	/** The list of the page that the pager shows. */
	protected XListView shownList() {
		for (int i = 0; i < pager().getChildCount(); i++) {
			android.view.View list = pager().getChildAt(i).findViewById(id("list"));
			if (pager().getChildAt(i).getLeft() == pager().getCurrentItem() * pager().getWidth() && list != null) {
				return (XListView) list;
			}
		}
		return null;
	}

	/** The titles of the rows that a list shows. */
	protected List<String> rows(XListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			android.widget.TextView title = (android.widget.TextView) list.getChildAt(i).findViewById(id("title"));
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** A finger put down at one point, moved to another in steps and lifted. */
	protected void drag(android.view.View view, float x0, float y0, float x1, float y1) {
		long time = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 10, android.view.MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 110, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
	}

	protected int id(String name) {
		return host.getResources().getIdentifier(name, "id", host.getPackageName());
	}

	/** Runs the main thread, with its clock, until the condition holds (10 s at most). */
	protected void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		settle();
	}

	/** Lets the main thread and the background work that it waits for go on for a while. */
	protected void settle() {
		try {
			for (int i = 0; i < 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected List<String> scripts(String name) {
		List<String> found = new ArrayList<String>();
		for (String script : page.scripts) {
			if (script.contains(name + "(")) {
				found.add(script.substring(script.lastIndexOf(name + "(")));
			}
		}
		return found;
	}
}
