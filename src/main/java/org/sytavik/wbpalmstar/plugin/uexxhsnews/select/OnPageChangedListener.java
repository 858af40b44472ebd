package org.sytavik.wbpalmstar.plugin.uexxhsnews.select;

/**
 * Callback function that is invoked when the page changes with a drag and drop
 * event.
 * 
 */
public interface OnPageChangedListener {

	/**
	 * called when the page of the grid view changes
	 * 
	 * @param gridView
	 *            grid view where the page has changed
	 * @param newPage
	 *            new page selected
	 */
	void onPageChanged(PagedDragDropGrid gridView, int newPage);
}
