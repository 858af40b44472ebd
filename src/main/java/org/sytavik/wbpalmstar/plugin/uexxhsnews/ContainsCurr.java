/*
 * Callback with one method, which receives the current index as an int.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

public interface ContainsCurr {
	public void callCurr(int currentIndex);
	
}
