package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewsViewTest extends HostTestBase {

	@Test
	public void openShowsTitlesAndFirstLists() {
		MainPageActivity activity = open(titles("news", "sports", "tech", "web"), "0", "0");
		System.out.println(page.scripts);
		System.out.println(page.getChildCount() + " " + pager().getChildCount() + " " + shownList() + " " + rows(shownList()));
		assertEquals(1, page.getChildCount() - 0);
		assertTrue(scripts("uexXHWNews.callBackTitleIndex").get(0).startsWith("uexXHWNews.callBackTitleIndex(0"));
	}
}
