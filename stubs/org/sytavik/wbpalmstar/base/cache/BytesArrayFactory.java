/*
 * Stand-in for the host engine's byte buffers of its image cache; the plug-ins only name the type.
 */
package org.sytavik.wbpalmstar.base.cache;

public class BytesArrayFactory {

	public static class BytesArray {
	}
}
