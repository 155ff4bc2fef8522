/*
 * Stand-in for the Alibaba OpenIM demo's notification helper: the stand-in kit receives no
 * messages, so there are no notifications to set up.
 */
package openimui.sample;

public class NotificationInitSampleHelper {

	public static void init() {
	}
}
