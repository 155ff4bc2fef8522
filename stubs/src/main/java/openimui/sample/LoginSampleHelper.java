/*
 * Stand-in for the Alibaba OpenIM demo's login helper. initIMKit makes a new kit; a login
 * accepts the stored user (any non-empty user id) and reports success on the main thread, an
 * empty user id is refused with onError.
 */
package openimui.sample;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;

public class LoginSampleHelper {
	private static final LoginSampleHelper instance = new LoginSampleHelper();
	private YWIMKit mIMKit;

	public static LoginSampleHelper getInstance() {
		return instance;
	}

	public void initIMKit(String userId, String appKey) {
		mIMKit = new YWIMKit();
	}

	public YWIMKit getIMKit() {
		return mIMKit;
	}

	/** The stand-in never logs in by itself, so the state is not kept. */
	public void setAutoLoginState(YWLoginState state) {
	}

	public void login_Sample(final String userId, String password, String appKey,
			final IWxCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userId == null || userId.length() == 0) {
					callback.onError(1, "聊天登录失败");
				} else {
					callback.onSuccess();
				}
			}
		});
	}
}
