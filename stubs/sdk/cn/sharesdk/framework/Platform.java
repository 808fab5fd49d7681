package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform: keeps whether it is authorised; share and authorize hand the
 * listener a completed result on the main thread (nothing leaves the device).
 */
public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	/** What a share sends; each platform names it as its own ShareParams. */
	public static class ShareParams {
		public String title, text, url, imagePath, titleUrl, site, siteUrl;
		public int shareType;
	}

	private boolean valid;
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public boolean isValid() {
		return valid;
	}

	public void authorize() {
		valid = true;
		complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	/**
	 * With a listener set, a share here ends only in onComplete, whatever sp holds; ShareSDK also
	 * reports failures and cancels.
	 */
	public void share(ShareParams sp) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("text", sp.text);
		res.put("url", sp.url);
		res.put("imagePath", sp.imagePath);
		complete(ACTION_SHARE, res);
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}
}
