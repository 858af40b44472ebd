package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.sytavik.wbpalmstar.plugin.uexxhsnews.select.EUExXHWITEM;

/**
 * The start: does the host's part with the stand-ins of stubs/. HostTestBase has started the
 * article server on 127.0.0.1, built the host's page activity with its EBrowserView and made
 * EUExXHSNews with (context, browserView), as the host does. Run: mvn -q test -Dtest=Example
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Example extends HostTestBase {

	@Test
	public void run() throws Exception {
		String titleJson = "[{\"optionId\":\"news\",\"optionName\":\"要闻\"},{\"optionId\":\"sports\",\"optionName\":\"体育\"},"
				+ "{\"optionId\":\"web\",\"optionName\":\"网页\",\"optionType\":\"1\",\"optionUrl\":\"http://127.0.0.1/web/index.html\"}]";
		System.out.println("uexXHSNews.open at " + server.listUrl());
		open(titleJson, "0", "0");
		Thread.sleep(1000);
		settle();
		LinearLayout bar = titleRow();
		for (int i = 0; i < bar.getChildCount(); i++) {
			System.out.println("title " + i + ": " + ((TextView) bar.getChildAt(i).findViewById(id("item_text"))).getText());
		}
		XListView list = shownList();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(id("bannertitle")) != null) {
				System.out.println("banner: " + ((TextView) row.findViewById(id("bannertitle"))).getText());
			} else if (row.findViewById(id("title")) != null) {
				System.out.println("row: " + ((TextView) row.findViewById(id("title"))).getText() + " | "
						+ ((TextView) row.findViewById(id("timefrom"))).getText());
			}
		}
		View window = host.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/news-view.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture of the page window: target/news-view.png");

		EUExXHWITEM itemMgr = new EUExXHWITEM(host, page);
		itemMgr.open(new String[] {"0", "100", "480", "600", "[{\"optionId\":\"news\",\"optionName\":\"要闻\"}]",
				"[{\"optionId\":\"tech\",\"optionName\":\"科技\"}]"});
		settle();
		itemMgr.close(new String[0]);
		news.close(new String[0]);
		settle();
		System.out.println("views left on the page: " + page.getChildCount());
	}
}
