/*
 * Part of the host engine's stand-in, for Robolectric only: on SDK 35 an activity that
 * LocalActivityManager starts dies on the SDK-sandbox flag check of ActivityThread, whose system
 * context Robolectric leaves unset. Registered in robolectric.properties; the flag reads false.
 */
package org.sytavik.wbpalmstar.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.sdksandbox.flags.FeatureFlagsImpl", isInAndroidSdk = false)
public class SandboxFlagsShadow {

	@Implementation
	protected boolean sandboxActivitySdkBasedContext() {
		return false;
	}
}
