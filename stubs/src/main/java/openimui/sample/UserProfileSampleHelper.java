/*
 * Stand-in for the Alibaba OpenIM demo's profile helper: the stand-in kit shows no user profiles,
 * so there is no profile callback to set up.
 */
package openimui.sample;

public class UserProfileSampleHelper {

	public static void initProfileCallback() {
	}
}
