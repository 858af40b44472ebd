/*
 * Checks the plug-in's parsing and helper rules directly, without opening the view: which replies
 * count as success, where article and title fields come from, and how GET requests report failure.
 * It also checks that a reused list row keeps its own image and how publish times are formatted.
 * Constants.baseimgUrl is static, so each test that depends on image URLs sets it before parsing
 * or loading.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.sytavik.wbpalmstar.base.cache.ImageLoaderManager;

public class RulesTest extends HostTestBase {

	@Test
	public void aReplySucceedsOnlyWithStatusOkAndContent() {
		// A reply that is not JSON, such as the FAIL marker of a failed request, is no success and
		// has no content; status ok without content also fails.
		assertFalse(new JsonResult("FAIL").isSuccess());
		assertNull(new JsonResult("FAIL").getJsContent());
		assertFalse(new JsonResult("{\"status\":\"ok\"}").isSuccess());
		assertTrue(new JsonResult("{\"status\":\"ok\",\"content\":{}}").isSuccess());
		// A failed reply parses to null and leaves its failReason in a static error message that
		// is read afterwards.
		assertNull(CategoryInformation.parseCategoryArticleList("{\"status\":\"fail\",\"failReason\":\"no channel\"}"));
		assertEquals("no channel", CategoryInformation.getErrorMessage());
	}

	@Test
	public void anArticleListTakesItsFieldsFromTheirPlaces() {
		Constants.baseimgUrl = "http://img/";
		MyCategoryInformation list = CategoryInformation.parseCategoryArticleList("{\"status\":\"ok\",\"content\":{"
				+ "\"isNews\":\"1\",\"nowtime\":\"100\",\"list\":{\"num\":\"2\",\"list\":["
				+ "{\"DocID\":\"a\",\"Title\":\"A\",\"PicLinks\":\"\",\"IsMoreImg\":\"1\",\"imgarray\":[\"1.png\",\"2.png\"]},"
				+ "{\"DocID\":\"b\",\"Title\":\"B\",\"PicLinks\":\"b.png\",\"Abstract\":\"\"}],"
				+ "\"banner\":[{\"DocID\":\"c\",\"Title\":\"C\",\"SourceName\":\"S\"}]}}}");
		assertEquals(Arrays.asList("2", "1", "100"), Arrays.asList(list.getNumber(), list.getIsNew(), list.getNowTime()));
		ArrayList<CategoryInformation> articles = list.getContentList();
		// An empty PicLinks gives no thumbnail; the names in imgarray are prefixed with baseimgUrl
		// instead.
		assertNull(articles.get(0).getThumbnail());
		assertArrayEquals(new String[] {"http://img/1.png", "http://img/2.png"}, articles.get(0).getImgUrls());
		assertEquals("http://img/b.png", articles.get(1).getThumbnail());
		// An empty Abstract is shown as a single space.
		assertEquals(" ", articles.get(1).getDescription());
		// A banner with no PicLinks gets baseimgUrl alone as its thumbnail, and its description
		// comes from SourceName.
		assertEquals("http://img/", list.getBannerList().get(0).getThumbnail());
		assertEquals("S", list.getBannerList().get(0).getDescription());
	}

	@Test
	public void titlesDefaultToListChannelsAndNeedAnArray() {
		ArrayList<CategoryInformation> titles = CategoryInformation.parseCategoryTitle(
				"[{\"optionId\":\"a\",\"optionName\":\"A\"},{\"optionId\":\"w\",\"optionType\":\"1\",\"optionUrl\":\"http://w\"}]");
		// A missing optionType and a missing optionUrl both default to 0.
		assertEquals(Arrays.asList("0", "0", "1", "http://w"), Arrays.asList(titles.get(0).getOptionType(),
				titles.get(0).getOptionUrl(), titles.get(1).getOptionType(), titles.get(1).getOptionUrl()));
		// A JSON object where an array is expected gives null.
		assertNull(CategoryInformation.parseCategoryTitle("{}"));
	}

	@Test
	public void requestsAnswerTheBodyOrFail() {
		assertTrue(NetUtility.sendHttpRequestByGet(server.listUrl() + "tech").contains("新型电池问世"));
		// A 404 reply gives the FAIL marker and a null bitmap; a stopped server also gives FAIL.
		assertEquals("FAIL", NetUtility.sendHttpRequestByGet(server.imageUrl() + "none.png"));
		assertNull(NetUtility.downloadNetworkBitmap(server.imageUrl() + "none.png"));
		server.stop();
		assertEquals("FAIL", NetUtility.sendHttpRequestByGet(server.listUrl() + "tech"));
	}

	/** Waits until the image of the article server has been downloaded into the image cache. */
	private void waitForImage(final ImageLoaderManager images, final String name) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return images.getCacheBitmap(server.imageUrl() + name) != null;
			}
		});
	}

	@Test
	public void aReusedRowShowsOnlyTheImageOfItsOwnArticle() {
		Constants.baseimgUrl = server.imageUrl();
		// The manager is a single shared instance, so the test reads the same cache that the
		// adapter's loads fill.
		final ImageLoaderManager images = ImageLoaderManager.initImageLoaderManager(host);
		ListViewAdapter adapter = new ListViewAdapter(host, null, CategoryInformation.parseCategoryArticleList(
				NetUtility.sendHttpRequestByGet(server.listUrl() + "news")).getContentList());
		FrameLayout parent = new FrameLayout(host);
		// Row 4 is built first and its image b.png is awaited. The same row view is then reused
		// for row 3 and again for row 4.
		View row = adapter.getView(4, null, parent);
		waitForImage(images, "b.png");
		adapter.getView(3, row, parent);
		adapter.getView(4, row, parent);
		// Waiting for c.png, row 3's image, lets its late callback run. The row must still show
		// b.png, the exact bitmap instance held in the cache.
		waitForImage(images, "c.png");
		ImageView image = (ImageView) row.findViewById(id("imageView"));
		assertSame(images.getCacheBitmap(server.imageUrl() + "b.png"), ((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void publishTimesAreShownInChinaTimeOrUnknown() {
		ListViewAdapter adapter = new ListViewAdapter(host, null, null);
		// Time 0 shows as 08:00, eight hours after the epoch, so times are formatted at UTC+8; an
		// empty time gives 未知.
		assertEquals("1970 年 01 月 01 日  08:00", adapter.formatTime("0"));
		assertEquals("未知", adapter.formatTime(""));
	}
}
