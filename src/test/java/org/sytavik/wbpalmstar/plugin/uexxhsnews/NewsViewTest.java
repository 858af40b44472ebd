/*
 * Drives the news view end to end under Robolectric. Each test opens it with channel titles
 * through the inherited helpers, then taps, swipes and drags. It then checks the title bar, the
 * rows of the shown list, the request paths the server recorded, toasts and the script strings
 * recorded under a prefix. Loads run asynchronously, so any step that starts one is followed by
 * waitForLoad or waitForRequests before asserting. The server's request list grows across a whole
 * test, so each expected request list holds every earlier request in order.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.sytavik.wbpalmstar.plugin.uexxhsnews.select.EUExXHWITEM;

public class NewsViewTest extends HostTestBase {

	/**
	 * Reads the label of each title-row entry, left to right, from its item_text view. The
	 * expected values show list channels with a 频道 suffix and the web channel as 网页.
	 */
	private List<String> titleBar() {
		LinearLayout bar = titleRow();
		String[] titles = new String[bar.getChildCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((TextView) bar.getChildAt(i).findViewById(id("item_text"))).getText().toString();
		}
		return Arrays.asList(titles);
	}

	/**
	 * Waits after the click because selecting a channel can start a load; without the wait,
	 * assertions would still see the previous rows.
	 */
	private void tapTitle(int index) {
		LinearLayout bar = titleRow();
		bar.getChildAt(index).performClick();
		waitForLoad();
	}

	/**
	 * Polls until the activity no longer holds an async task, which is how a finished load is
	 * recognised.
	 */
	private void waitForLoad() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity().getAsyncTask() == null;
			}
		});
	}

	/**
	 * A request is recorded before its reply is shown, so reaching the count is not enough; the
	 * wait for the async task to end follows it.
	 */
	private void waitForRequests(final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests.size() >= count;
			}
		});
		waitForLoad();
	}

	/** A finger put down on a row's title and lifted there. */
	private void tapRow(XListView list, int position) {
		// The position is an adapter position, so the first visible position is subtracted to find
		// the child view that holds it.
		View title = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id("title"));
		android.graphics.Rect place = new android.graphics.Rect(0, 0, title.getWidth(), title.getHeight());
		// Converts the title's own bounds into list coordinates, so the drag lands on the title's
		// centre.
		list.offsetDescendantRectToMyCoords(title, place);
		// Starting and ending the drag at the same point gives a press and release with no
		// movement, which the list takes as a tap.
		drag(list, place.centerX(), place.centerY(), place.centerX(), place.centerY());
		settle();
	}

	@Test
	public void openShowsTitlesAndTheFirstTwoLists() {
		// The first two parameters are overwritten to place the view at x 10, y 20; the width and
		// height asserted below, 480 by 800, come from the rest of openParams.
		String[] params = openParams(titles("news", "sports", "tech", "web"), "0", "0");
		params[0] = "10";
		params[1] = "20";
		news.open(params);
		// Opening fetches the first two channels, news then sports, so two requests are awaited.
		waitForRequests(2);
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) page.getChildAt(0).getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 480, 800), Arrays.asList(place.leftMargin, place.topMargin, place.width, place.height));
		assertEquals(Arrays.asList("news频道", "sports频道", "tech频道", "网页"), titleBar());
		assertEquals(Arrays.asList("/list?id=news", "/list?id=sports"), server.requests);
		assertEquals(Arrays.asList("城市新开三条公交线路", "三图看秋收", "图书馆延长开放时间"), rows(shownList()).subList(0, 3));
		assertEquals(Arrays.asList("uexXHWNews.callBackTitleIndex(0,0,0);}"), scripts("uexXHWNews.callBackTitleIndex"));
	}

	@Test
	public void badOpenGivesAnErrorOrNothing() {
		// Two parameters are too few: nothing is added to the page.
		news.open(new String[] {"0", "0"});
		assertEquals(0, page.getChildCount());
		String[] params = openParams(titles("news"), "0", "0");
		// A non-numeric width gives exactly one onError script.
		params[2] = "wide";
		news.open(params);
		assertEquals(1, scripts("onError").size());
		open(titles("news", "sports"), "0", "0");
		// A second open while one is shown is ignored: the page keeps one child and the first
		// titles.
		news.open(openParams(titles("tech"), "0", "0"));
		assertEquals(1, page.getChildCount());
		assertEquals(Arrays.asList("news频道", "sports频道"), titleBar());
	}

	@Test
	public void titleTapAndSwipeChangeTheChannel() {
		open(titles("news", "sports", "tech", "web"), "0", "0");
		// Index 2 is the tapped tech channel, after the two requests made on opening.
		tapTitle(2);
		assertEquals("/list?id=tech", server.requests.get(2));
		assertEquals(Arrays.asList("新型电池问世", "卫星发射成功"), rows(shownList()));
		// Swiping to sports shows its rows; the title-index callbacks then read 0, 2, 1, the order
		// in which the channels became current.
		pager().setCurrentItem(1, true);
		waitForLoad();
		assertEquals(Arrays.asList("主队主场取胜", "马拉松周日开跑", "青少年足球赛闭幕"), rows(shownList()));
		assertEquals(Arrays.asList("uexXHWNews.callBackTitleIndex(0,0,0);}", "uexXHWNews.callBackTitleIndex(2,0,0);}",
				"uexXHWNews.callBackTitleIndex(1,0,0);}"), scripts("uexXHWNews.callBackTitleIndex"));
	}

	@Test
	public void tappingARowSelectsItsArticleWithAndWithoutBanners() {
		open(titles("news", "sports", "tech"), "0", "0");
		// Position 2 of news is its first article because its banner row takes position 1; tech
		// has no banner, so its first article sits at position 1.
		tapRow(shownList(), 2);
		pager().setCurrentItem(1, true);
		pager().setCurrentItem(2, true);
		waitForLoad();
		tapRow(shownList(), 1);
		assertEquals(Arrays.asList("uexXHWNews.onItemSelected('news-1','城市新开三条公交线路');}",
				"uexXHWNews.onItemSelected('tech-1','新型电池问世');}"), scripts("uexXHWNews.onItemSelected"));
	}

	@Test
	public void bannerShowsDotsAndTitleAdvancesAndSelectsOnTap() {
		open(titles("news", "sports"), "0", "0");
		View bannerRow = shownList().getChildAt(1);
		final ChildViewPager banner = (ChildViewPager) bannerRow.findViewById(id("banner_viewpager"));
		final TextView title = (TextView) bannerRow.findViewById(id("bannertitle"));
		assertEquals("江边夜景", title.getText().toString());
		// The banner advances on its own; once its index reaches 1, the title shows the second
		// banner's text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banner.getmIndex() == 1;
			}
		});
		assertEquals("山村清晨", title.getText().toString());
		// A drag in place taps the current banner, so it selects news-b2 rather than the first
		// banner.
		drag(banner, 100, 100, 100, 100);
		assertEquals(Arrays.asList("uexXHWNews.onItemSelected('news-b2','山村清晨');}"), scripts("uexXHWNews.onItemSelected"));
	}

	/**
	 * Scrolls to the bottom, then drags up from y 600 to 100. The requests argument is the total
	 * request count the pull should reach, not the number it adds.
	 */
	private void pullUp(int requests) {
		shownList().scrollListBy(10000);
		settle();
		drag(shownList(), 200, 600, 200, 100);
		waitForRequests(requests);
	}

	@Test
	public void pullingDownRefreshesTheList() {
		open(titles("news", "sports"), "0", "0");
		pullUp(3);
		assertEquals(13, shownList().getAdapter().getCount() - 2);
		shownList().scrollListBy(-10000);
		settle();
		// At the top, a drag down from y 100 to 600 refreshes; the fourth request carries the
		// nowtime parameter.
		drag(shownList(), 200, 100, 200, 600);
		waitForRequests(4);
		assertTrue(server.requests.get(3).startsWith("/list?id=news&nowtime="));
		// The count falls from 13 to 11 after the refresh, so the refresh replaces the rows loaded
		// with num=10 instead of adding to them.
		assertEquals(11, shownList().getAdapter().getCount() - 2);
	}

	@Test
	public void pullingUpLoadsMoreUntilTheEnd() {
		open(titles("news", "sports"), "0", "0");
		// The first pull asks for num=10. The second asks for num=12, a page after all 12
		// articles, and no toast appears yet. The third pull sends no request, since the count of
		// 4 is already met, and shows the toast saying there is no more data.
		pullUp(3);
		pullUp(4);
		assertNull(ShadowToast.getTextOfLatestToast());
		pullUp(4);
		assertEquals(Arrays.asList("/list?id=news", "/list?id=sports", "/list?id=news&num=10", "/list?id=news&num=12"),
				server.requests);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		List<String> rows = rows(shownList());
		assertEquals("要闻第12条", rows.get(rows.size() - 1));
	}

	@Test
	public void aOneArticleChannelShowsItsRow() {
		// A channel with a single article still shows that article as a row.
		open(titles("notice"), "0", "0");
		assertEquals(Arrays.asList("周末停水通知"), rows(shownList()));
	}

	@Test
	public void webChannelShowsItsPageAndHandsOtherLinksToThePage() {
		open(titles("news", "web"), "0", "0");
		tapTitle(1);
		WebView web = null;
		// The web channel's page is found as the WebView child of the pager.
		for (int i = 0; i < pager().getChildCount(); i++) {
			if (pager().getChildAt(i) instanceof WebView) {
				web = (WebView) pager().getChildAt(i);
			}
		}
		// The query of the loaded URL stays encoded, with %20 for the space.
		assertEquals("http://127.0.0.1/web/index.html?q=a%20b&page=2", shadowOf(web).getLastLoadedUrl());
		// The WebViewClient lets the channel's own URL load in place by returning false. It takes
		// over any other link by returning true and passes that link to the page through
		// cbWebViewURL.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/web/index.html?q=a%20b&page=2"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/web/2.html"));
		assertEquals(Arrays.asList("uexXHWNews.cbWebViewURL('http://127.0.0.1/web/2.html');}"), scripts("uexXHWNews.cbWebViewURL"));
	}

	@Test
	public void swipingLeftOnTheLastChannelScrollsTheHostPage() {
		open(titles("news", "sports"), "0", "0");
		// A leftward drag from x 400 to 100 on the first of two channels sends no scrollRightPage;
		// the same drag on the last channel sends exactly one.
		drag(shownList(), 400, 300, 100, 300);
		assertEquals(0, scripts("uexXHWNews.scrollRightPage").size());
		pager().setCurrentItem(1, true);
		waitForLoad();
		drag(shownList(), 400, 300, 100, 300);
		assertEquals(Arrays.asList("uexXHWNews.scrollRightPage();}"), scripts("uexXHWNews.scrollRightPage"));
	}

	@Test
	public void addButtonCallsTheHost() {
		open(titles("news"), "0", "0");
		activity().findViewById(id("addItem")).performClick();
		assertEquals(Arrays.asList("uexXHWNews.callAddItem();}"), scripts("uexXHWNews.callAddItem"));
	}

	@Test
	public void updateTitleKeepsTheCurrentChannelAndTakesTheMode() {
		// Called before open, this update has no visible effect; the titles asserted below come
		// only from the later call.
		news.updateTitle(new String[] {titles("tech"), "0", "1"});
		open(titles("news", "sports", "tech"), "0", "0");
		pager().setCurrentItem(1, true);
		waitForLoad();
		// Reorders the channels while sports is current. Sports stays current at its new index 2
		// and is requested again. The third parameter, 1, gives the dark background and grey title
		// colours also checked in imageModeAndNightModeDrawTheRows.
		news.updateTitle(new String[] {titles("tech", "news", "sports"), "0", "1"});
		waitForLoad();
		waitForLoad();
		assertEquals(Arrays.asList("tech频道", "news频道", "sports频道"), titleBar());
		assertEquals(2, pager().getCurrentItem());
		assertEquals("/list?id=sports", server.requests.get(server.requests.size() - 1));
		assertEquals(Arrays.asList("主队主场取胜", "马拉松周日开跑", "青少年足球赛闭幕"), rows(shownList()));
		assertEquals(0xFF1E1F20, ((ColorDrawable) activity().findViewById(id("loadingDialog")).getBackground()).getColor());
		assertEquals(0xFF7F7F7F, ((TextView) shownList().getChildAt(1).findViewById(id("title"))).getCurrentTextColor());
	}

	@Test
	public void imageModeAndNightModeDrawTheRows() {
		// With both flags at 1, the first row after the header is an article rather than the
		// banner, its image area is GONE, and the list takes the dark colours.
		open(titles("news", "sports"), "1", "1");
		View firstRow = shownList().getChildAt(1);
		assertEquals("城市新开三条公交线路", ((TextView) firstRow.findViewById(id("title"))).getText().toString());
		assertEquals(View.GONE, firstRow.findViewById(id("rImageLinearLayout")).getVisibility());
		assertEquals(0xFF7F7F7F, ((TextView) firstRow.findViewById(id("title"))).getCurrentTextColor());
		assertEquals(0xFF1E1F20, ((ColorDrawable) shownList().getBackground()).getColor());
		TextView selected = (TextView) titleRow().getChildAt(0).findViewById(id("item_text"));
		assertEquals(0xFFFFFFFF, selected.getCurrentTextColor());
		// The selected title is 17 scaled pixels, so its size in pixels is 17 times scaledDensity.
		assertEquals(17f * host.getResources().getDisplayMetrics().scaledDensity, selected.getTextSize(), 0.01);
		shownList().scrollListBy(10000);
		settle();
		List<String> rows = rows(shownList());
		// Scrolling to the end reaches only the tenth article, the last one of the first page.
		assertEquals("要闻第10条", rows.get(rows.size() - 1));
	}

	@Test
	public void dayModeDrawsBannerAndThreeImageRows() {
		open(titles("news", "sports"), "0", "0");
		View bannerRow = shownList().getChildAt(1);
		// In day mode the banner title is white on a half-transparent black strip with alpha 0x80,
		// and the article titles are black.
		assertEquals(0xFFFFFFFF, ((TextView) bannerRow.findViewById(id("bannertitle"))).getCurrentTextColor());
		assertEquals(0x80000000, ((ColorDrawable) bannerRow.findViewById(id("bannertitleLinearLayout")).getBackground()).getColor());
		View threeImages = shownList().getChildAt(3);
		// Child 3 is an article drawn with three images in imgLinearLayout.
		assertEquals(3, ((LinearLayout) threeImages.findViewById(id("imgLinearLayout"))).getChildCount());
		assertEquals(0xFF000000, ((TextView) threeImages.findViewById(id("title"))).getCurrentTextColor());
	}

	@Test
	public void closeRemovesTheViewAndItOpensAgain() {
		// Threads alive before the test, so any timer threads this test starts can be told apart
		// from them.
		final java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
		open(titles("news"), "0", "0");
		// The column editor is opened beside the news view so the test can show that closing news
		// leaves the editor in place.
		new EUExXHWITEM(host, page).open(new String[] {"0", "100", "480", "600", "[]", "[]"});
		news.close(new String[0]);
		settle();
		assertEquals(1, page.getChildCount());
		assertNull(activity());
		assertNotNull(host.getLocalActivityManager().getActivity("ColumnEditActivity"));
		page.removeAllViews();
		// Waits until every Timer- thread started during this test has ended, so none still runs
		// when the view opens again.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
						return false;
					}
				}
				return true;
			}
		});
		open(titles("sports"), "0", "0");
		assertEquals(1, page.getChildCount());
		assertEquals(Arrays.asList("sports频道"), titleBar());
	}

	@Test
	public void destroyDropsTheActivityFromTheGroup() {
		open(titles("news"), "0", "0");
		// destroy reports success for the named activity, and afterwards the group no longer holds
		// it.
		assertTrue(EUExXHSNews.destroy(host, "MainPageActivity"));
		assertNull(activity());
	}

	@Test
	public void aLoadThatASwipeCancelsCachesItsOwnChannel() {
		open(titles("news", "sports", "tech"), "0", "0");
		// Clicks without waiting, so the tech load is still running while the loading dialog
		// shows.
		titleRow().getChildAt(2).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity().findViewById(id("loadingDialog")).getVisibility() == View.VISIBLE;
			}
		});
		// Swiping to sports cancels that load. Four requests means both the tech request and the
		// one the swipe starts have reached the server.
		pager().setCurrentItem(1, true);
		waitForRequests(4);
		// With the server stopped, tech's rows can only come from the reply that the cancelled
		// load stored for tech itself.
		server.stop();
		tapTitle(2);
		assertEquals(Arrays.asList("新型电池问世", "卫星发射成功"), rows(shownList()));
	}

	@Test
	public void offlineShowsTheCacheOrSaysSo() {
		open(titles("news", "sports", "tech"), "0", "0");
		// Keeps the sports page built on opening, to compare with the one shown after going
		// offline.
		View sportsList = pager().getChildAt(1);
		server.stop();
		tapTitle(1);
		// Offline, tapping sports builds a new page filled from the cache and shows no toast.
		assertTrue(sportsList != shownList().getParent());
		assertEquals(Arrays.asList("主队主场取胜", "马拉松周日开跑", "青少年足球赛闭幕"), rows(shownList()));
		assertNull(ShadowToast.getTextOfLatestToast());
		ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, tapping tech, which has nothing cached here, shows the 网络故障
		// toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tapTitle(2);
		assertEquals("网络故障", ShadowToast.getTextOfLatestToast());
	}
}
