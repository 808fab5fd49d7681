/*
 * Lets the user edit a message and share it, optionally with an image and a link, to WeChat,
 * WeChat Moments, Sina Weibo, Tencent Weibo or QZone through ShareSDK. onCreate reads the
 * "message", "filepath" and "weixin_link" extras, cuts the message to 300 chars, previews the
 * image and wires every share row to onClick. Each share click calls showprogress first, then
 * checks the network, re-reads the edited text and either shares directly or starts authorization
 * when the platform's stored login is not valid. SDK results are handled in one of two ways: the
 * WeChat listeners dismiss the dialog directly, while the other platforms post a coded Message to
 * whandler, which dismisses the dialog and shows a toast. If no result arrives, TimeCount closes
 * the dialog after 60 seconds.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_networkTools;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.dialog.SafeProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class html_weibosharemainactivity extends Activity implements View.OnClickListener,
		PlatformActionListener {
	private static final String TAG = "MainActivity";
	// 等待
	private ProgressDialog m_pDialog;
	private Map<String, Object> photoes;
	@SuppressWarnings("unused")
	private AssetManager.AssetInputStream stream;
	public static final String YXAppKey = "YOUR_YIXIN_APP_KEY";
	@SuppressWarnings("unused")
	private CheckBox checkBox_kaixin;
	private ImageView kaixin_login, left_image_btn;
	private TextView center_text;
	private ImageView weibosdk_ivDelPic;// 取消按钮
	private FrameLayout weibosdk_flPic;// 分享图
	private Button weibosdk_btnSend;
	private RelativeLayout ly_share_sina, ly_share_tencent, ly_share_qqspace,
			ly_share_weixin, ly_share_yixin,ly_share_duanxin;
	private EditText weibosdk_etEdit;
	private ImageView weibosdk_ivImage;
	@SuppressWarnings("unused")
	private boolean flagess;
	/**
	 * Image to attach, taken from the "filepath" extra. The delete button sets it to "", and every
	 * share branch then leaves imagePath unset.
	 */
	private String filePath;
	@SuppressWarnings("unused")
	private String response;
	private static final String RESTAPI_INTERFACE_POSTRECORD = "/records/add.json";
	private static final String PREFERENCES_NAME_RENREN = "com_renren";
	private static final String PREFERENCES_NAME_TENCENT = "com_tencent";
	private static final String PREFERENCES_NAME_SINA = "com_sina";
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private Context mContext = null;
	private TimeCount times;
	/**
	 * handler is bound to the main looper and is used by showToast. whandler is created in
	 * onCreate on the UI thread and turns coded SDK results into dialog dismissals and toasts.
	 */
	private android.os.Handler handler, mhandler, whandler;
	private static Handler mHandler;

	private String ivImage_value = "";
	/**
	 * weibosdk_etEdit_value holds the last text read from the edit box after the 300-char cut.
	 * weixin_link_url is the share link: it is appended to the Weibo texts and used as the url or
	 * titleUrl for the other platforms.
	 */
	private String weibosdk_etEdit_value, tencent_edit_values = "",
			weixin_link_url;
	private static final int THUMB_SIZE = 150;
	/**
	 * Text of the most recent toast chosen by whandler.
	 */
	private String str = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView. The titlebar layout can
		// only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.html_weibosharemain);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		// The SDK must be initialised before onClick calls ShareSDK.getPlatform. onDestroy stops
		// it again.
		ShareSDK.initSDK(this);
		MyAppData.getInstance().addActivity(this);
		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		// Both "message" and "weixin_link" are read with toString(), so each extra is expected to
		// be present.
		weibosdk_etEdit_value = bundle.getString("message").toString();
		filePath = bundle.getString("filepath");
		weixin_link_url = bundle.getString("weixin_link").toString();

		weibosdk_etEdit_value = wordsNumber(weibosdk_etEdit_value);
		mContext = this;

		// Views are looked up first because getView and setlisteners use the fields filled here.
		findViewByIds();
		getView();
		setlisteners();
		// Sixty-second countdown with one-second ticks. showprogress restarts it, so the timeout
		// always counts from the latest share click.
		times = new TimeCount(60000, 1000);

		handler = new Handler(getMainLooper());
		// arg1 carries the result code: 1 share failed, 2 share succeeded, 3 share cancelled, 4
		// authorization failed, 5 authorization succeeded, 6 authorization cancelled. arg2 carries
		// the SDK action code and obj the platform. Every case dismisses the dialog opened by
		// showprogress before showing its toast.
		whandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Platform obj = (Platform) msg.obj;
				actionToString(msg.arg2);
				switch (msg.arg1) {
				case 1: {
					// 失败
					str = "分享 失败";
					m_pDialog.dismiss();
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				}
					break;
				case 2: {
					// 成功
					str = "分享成功";
					m_pDialog.dismiss();
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				}
					break;
				case 3: {
					// 取消
					str = "取消分享 ";
					m_pDialog.dismiss();
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				}
					break;
				case 4: {
					// 失败
					str = "授权失败";
					m_pDialog.dismiss();
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				}
					break;
				case 5: {
					// 成功
					str = "授权成功,请重新点击分享";
					m_pDialog.dismiss();
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				}

					break;
				case 6: {
					// 取消
					str = "取消授权 ";
					m_pDialog.dismiss();
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				}
					break;

				}
			}
		};

		// With no image path, the delete button and preview frame are removed from layout (8 is
		// View.GONE).
		if (TextUtils.isEmpty(filePath)) {
			weibosdk_ivDelPic.setVisibility(8);
			weibosdk_flPic.setVisibility(8);
		} else {
			weibosdk_ivDelPic.setVisibility(View.VISIBLE);
			weibosdk_flPic.setVisibility(View.VISIBLE);
		}
		Bitmap bitmap = null;
		File file = new File(filePath);
		try {
			// If the file cannot be opened, bitmap stays null and setImageBitmap(null) shows no
			// picture.
			bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		weibosdk_ivImage.setImageBitmap(bitmap);
		weibosdk_etEdit.setText(weibosdk_etEdit_value);
	}

	/**
	 * Maps an SDK action code to a readable name. For example, 9 gives "ACTION_SHARE", while a
	 * code with no case, such as 3, falls through to "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		}
		return "UNKNOWN";
	}

	@SuppressWarnings("deprecation")
	public void showprogress() {
		m_pDialog = new SafeProgressDialog(html_weibosharemainactivity.this);
		m_pDialog.setMessage("正在分享，请耐心等待.");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);// back不可用
		m_pDialog.setMax(100);
		m_pDialog.show();
		// Cancelling before start resets a countdown that may still be running from an earlier
		// click.
		times.cancel();
		times.start();
	}

	@Override
	public void onClick(View v) {
		// A network type containing "none" is treated as offline. Each share branch then dismisses
		// the dialog at once and skips the SDK.
		config_networkTools cnt = new config_networkTools();
		switch (v.getId()) {
		case R.id.titlebar_left_imagebtn:
			finish();
			break;

		case R.id.weibosdk_ivDelPic:
			// Clearing the path makes later share clicks send text and link only. The frame is
			// made INVISIBLE, so it keeps its space, unlike the GONE used in onCreate.
			filePath = "";
			weibosdk_flPic.setVisibility(View.INVISIBLE);
			break;
		case R.id.ly_share_yixin:
			showprogress();
			if (cnt.getNetworkType(this).contains("none")) {
				m_pDialog.dismiss();
				Toast.makeText(mContext, " 请检查网络...", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The text is re-read because the user may have edited it since onCreate. It is
				// cut again because the edit box itself does not limit its length.
				weibosdk_etEdit_value = weibosdk_etEdit.getText().toString();
				weibosdk_etEdit_value = wordsNumber(weibosdk_etEdit_value);
				// This row shares through the WeChat chat platform with the same web-page
				// parameters as the Moments row below. Its listener dismisses the dialog itself
				// instead of going through whandler.
				Platform wechat2 = ShareSDK.getPlatform(this, Wechat.NAME);
				Wechat.ShareParams sp2 = new Wechat.ShareParams();
				sp2.title = weibosdk_etEdit_value;
				sp2.text = weibosdk_etEdit_value;
				// 网页分享
				sp2.shareType = 4;
				sp2.url = weixin_link_url;
				if (!TextUtils.isEmpty(filePath)) {
					sp2.imagePath = filePath;
				}
				wechat2.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform plat, int action, Throwable arg2) {
						Log.i("------", "onError---");
						arg2.printStackTrace();
						m_pDialog.dismiss();
						Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT)
								.show();
					}

					public void onComplete(Platform plat, int action,
							HashMap<String, Object> arg2) {
						Log.i("------", "success---");
						m_pDialog.dismiss();
						Toast.makeText(mContext, " 分享成功", Toast.LENGTH_SHORT)
								.show();
					}

					public void onCancel(Platform plat, int action) {
						Log.i("------", "onCancel---");
						m_pDialog.dismiss();
					}
				});
				// Results arrive only through the listener set just above; this call does not wait
				// for them.
				wechat2.share(sp2);
			}
			break;
		// 朋友圈

		case R.id.ly_share_weixin:
			showprogress();
			if (cnt.getNetworkType(this).contains("none")) {
				m_pDialog.dismiss();
				Toast.makeText(mContext, " 请检查网络...", Toast.LENGTH_SHORT)
						.show();
			} else {
				weibosdk_etEdit_value = weibosdk_etEdit.getText().toString();
				weibosdk_etEdit_value = wordsNumber(weibosdk_etEdit_value);
				// Same parameter set as the row above, but aimed at WeChat Moments.
				Platform wechat = ShareSDK.getPlatform(this,
						WechatMoments.NAME);
				WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
				sp.title = weibosdk_etEdit_value;
				sp.text = weibosdk_etEdit_value;
				// 网页分享
				sp.shareType = 4;
				sp.url = weixin_link_url;
				if (!TextUtils.isEmpty(filePath)) {
					sp.imagePath = filePath;
				}
				wechat.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform plat, int action, Throwable arg2) {
						Log.i("------", "onError---");
						arg2.printStackTrace();
						m_pDialog.dismiss();
						Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT)
								.show();
					}

					public void onComplete(Platform plat, int action,
							HashMap<String, Object> arg2) {
						Log.i("------", "success---");
						m_pDialog.dismiss();
						Toast.makeText(mContext, " 分享成功", Toast.LENGTH_SHORT)
								.show();
					}

					public void onCancel(Platform plat, int action) {
						Log.i("------", "onCancel---");
						m_pDialog.dismiss();
					}
				});
				wechat.share(sp);
			}
			break;
		// =========新浪
		case R.id.ly_share_sina:
			showprogress();
			if (cnt.getNetworkType(this).contains("none")) {
				m_pDialog.dismiss();
				Toast.makeText(mContext, " 请检查网络...", Toast.LENGTH_SHORT)
						.show();
			} else {
				weibosdk_etEdit_value = weibosdk_etEdit.getText().toString();
				weibosdk_etEdit_value = wordsNumber(weibosdk_etEdit_value);

				Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				// Authorized accounts share at once; otherwise authorization is started and its
				// result is reported with codes 4 to 6.
				if (weibo.isValid()) {
					// 首先判断是否授权信息有效
					Log.i("------", "isValid---");
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					// The link is appended after the cut, so the posted text can run past 300
					// chars. For example, "abc" with link "L" becomes "abc L".
					sp.text = weibosdk_etEdit_value + " " + weixin_link_url;
					if (!TextUtils.isEmpty(filePath)) {
						sp.imagePath = filePath;
					}
					// These callbacks only build Messages for whandler, so the dialog dismissal
					// and toast run on the UI thread whatever thread the SDK calls them on.
					weibo.setPlatformActionListener(new PlatformActionListener() {
						public void onError(Platform plat, int action,
								Throwable arg2) {
							Log.i("------", "onError---");
							arg2.printStackTrace();
							Message msg = new Message();
							msg.arg1 = 1;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}

						public void onComplete(Platform plat, int action,
								HashMap<String, Object> arg2) {
							Log.i("------", "success---");
							Message msg = new Message();
							msg.arg1 = 2;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}

						public void onCancel(Platform plat, int action) {
							Log.i("------", "onCancel---");
							Message msg = new Message();
							msg.arg1 = 3;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}
					});
					weibo.share(sp);
				} else {
					Log.i("------", "isNotValid---");
					weibo.setPlatformActionListener(new PlatformActionListener() {
						public void onError(Platform plat, int action,
								Throwable t) {
							Log.i("------", "onError---");
							// 失败返回错误action：操作；plat：执行分享的onError的平台
							Message msg = new Message();
							msg.arg1 = 4;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}

						public void onComplete(Platform plat, int action,
								HashMap<String, Object> arg2) {
							Log.i("------", "success---");
							Message msg = new Message();
							msg.arg1 = 5;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}

						public void onCancel(Platform plat, int action) {
							Log.i("------", "onCancel---");
							Message msg = new Message();
							msg.arg1 = 6;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}
					});// 设置分享事件回调
					// Starts the login flow only; nothing is shared in this click even if the
					// login succeeds.
					weibo.authorize();// 授权
				}
			}
			break;
		// 腾讯微博
		case R.id.ly_share_tencent:
			showprogress();
			if (cnt.getNetworkType(this).contains("none")) {
				m_pDialog.dismiss();
				Toast.makeText(mContext, " 请检查网络...", Toast.LENGTH_SHORT)
						.show();
			} else {
				weibosdk_etEdit_value = weibosdk_etEdit.getText().toString();
				weibosdk_etEdit_value = wordsNumber(weibosdk_etEdit_value);
				Platform tencent = ShareSDK.getPlatform(this,
						TencentWeibo.NAME);
				if (tencent.isValid()) {
					TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
					sp.text = weibosdk_etEdit_value + " " + weixin_link_url;
					if (!TextUtils.isEmpty(filePath)) {
						sp.imagePath = filePath;
					}
					// In the valid case the activity itself is the listener, so its onComplete,
					// onError and onCancel report codes 2, 1 and 3.
					tencent.setPlatformActionListener(this);
					tencent.share(sp);
				} else {
					Log.i("------", "isNotValid---");
					tencent.setPlatformActionListener(new PlatformActionListener() {
						public void onError(Platform plat, int action,
								Throwable arg2) {
							Log.i("------", "onError---");
							Message msg = new Message();
							msg.arg1 = 4;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}

						public void onComplete(Platform plat, int action,
								HashMap<String, Object> arg2) {
							Log.i("------", "success---");
							Message msg = new Message();
							msg.arg1 = 5;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}

						public void onCancel(Platform plat, int action) {
							Log.i("------", "onCancel---");
							Message msg = new Message();
							msg.arg1 = 6;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}
					});
					tencent.authorize();// 授权
				}
			}
			break;
		// QQ空间
		case R.id.ly_share_qqspace:
			showprogress();
			if (cnt.getNetworkType(this).contains("none")) {
				m_pDialog.dismiss();
				Toast.makeText(mContext, " 请检查网络...", Toast.LENGTH_SHORT)
						.show();
			} else {
				weibosdk_etEdit_value = weibosdk_etEdit.getText().toString();
				weibosdk_etEdit_value = wordsNumber(weibosdk_etEdit_value);
				Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
				// QZone gets a separate title and text, with the link placed on the title. site
				// and siteUrl are fixed values, not user input.
				if (qzone.isValid()) {
					QZone.ShareParams sp = new QZone.ShareParams();
					sp.title = weibosdk_etEdit_value;
					sp.titleUrl = weixin_link_url; // 标题的超链接
					sp.text = weibosdk_etEdit_value;
					if (!TextUtils.isEmpty(filePath)) {
						sp.imagePath = filePath;
					}
					sp.site = "示例网站";
					sp.siteUrl = "www.share-site.example";
					qzone.setPlatformActionListener(this);
					qzone.share(sp);
				} else {
					Log.i("------", "isNotValid---");
					qzone.setPlatformActionListener(new PlatformActionListener() {
						public void onError(Platform plat, int action,
								Throwable arg2) {
							Log.i("------", "onError---");
							Message msg = new Message();
							msg.arg1 = 4;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}

						public void onComplete(Platform plat, int action,
								HashMap<String, Object> arg2) {
							Log.i("------", "success---");
							Message msg = new Message();
							msg.arg1 = 5;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}

						public void onCancel(Platform plat, int action) {
							Log.i("------", "onCancel---");
							Message msg = new Message();
							msg.arg1 = 6;
							msg.arg2 = action;
							msg.obj = plat;
							whandler.sendMessage(msg);
						}
					});
					qzone.authorize();// 授权
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 限制字数，超过300字时截断
	 * 
	 * @param value
	 * @return 截断后的内容
	 */
	private String wordsNumber(String value) {
		// Returns null unchanged, and any string of 300 chars or fewer unchanged. For example, a
		// 450-char string comes back as its first 300 chars. Length counts UTF-16 chars, so a
		// character built from a surrogate pair at the boundary can be split.
		int numberz = 0;
		if (value != null) {
			numberz = value.length();
			if (numberz > 300) {
				String temp = value.substring(0, 300);
				return temp;
			}
		}
		return value;
	}

	/**
	 * Must run after setContentView, or every lookup returns null.
	 */
	private void findViewByIds() {
		ly_share_weixin = (RelativeLayout) findViewById(R.id.ly_share_weixin);
		ly_share_yixin = (RelativeLayout) findViewById(R.id.ly_share_yixin);
		ly_share_sina = (RelativeLayout) findViewById(R.id.ly_share_sina);
		ly_share_tencent = (RelativeLayout) findViewById(R.id.ly_share_tencent);
		ly_share_qqspace = (RelativeLayout) findViewById(R.id.ly_share_qqspace);
		weibosdk_ivDelPic = (ImageView) findViewById(R.id.weibosdk_ivDelPic);
		weibosdk_etEdit = (EditText) findViewById(R.id.weibosdk_etEdit);
		weibosdk_ivImage = (ImageView) findViewById(R.id.weibosdk_ivImage);
		weibosdk_flPic = (FrameLayout) findViewById(R.id.weibosdk_flPic);
	}

	/**
	 * These views come from the titlebar layout that onCreate installs as the custom title.
	 */
	private void getView() {
		center_text = (TextView) findViewById(R.id.center_text);
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("分享到...");
	}

	/**
	 * Every registered view is dispatched by id in onClick.
	 */
	private void setlisteners() {
		weibosdk_ivDelPic.setOnClickListener(this);
		left_image_btn.setOnClickListener(this);
		ly_share_yixin.setOnClickListener(this);
		ly_share_sina.setOnClickListener(this);
		ly_share_tencent.setOnClickListener(this);
		ly_share_qqspace.setOnClickListener(this);
		ly_share_weixin.setOnClickListener(this);
	}
	
	/**
	*短信
	*/
	private void duanxinshares(String etEdit_value,String filePath){
		// Empty text only shows a toast. Otherwise an SMS composer is opened with the "smsto:" URI
		// and the text passed as the "sms_body" extra.
		if (TextUtils.isEmpty(etEdit_value)) {
			config_oftenFunction.ToastFunction(html_weibosharemainactivity.this, "请输入发送的消息！");
		}else {
			//创建新信息短信
	        Uri uri = Uri.parse("smsto:");
	        Intent it = new Intent(Intent.ACTION_SENDTO,uri);
	        it.putExtra("sms_body",etEdit_value);
	        startActivity(it);
		}
	}

	private String buildTransaction(final String type) {
		// The current time in milliseconds is appended to the type, or used alone when the type is
		// null. For example, "img" gives "img" followed by the time.
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void showToast(final String message) {
		// Posting to the main-looper handler lets callers on any thread show a toast.
		handler.post(new Runnable() {
			@Override
			public void run() {
				config_oftenFunction.ToastFunction(
						html_weibosharemainactivity.this, message);
			}
		});
	}

	public static Handler getHandler() {
		// Created lazily on the first call and bound to the looper of the thread making that call,
		// then reused for every later call.
		if (mHandler == null)
			mHandler = new Handler();
		return mHandler;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		// 退出时停止SDK
		ShareSDK.stopSDK(this);
	}

	/**
	 * Used as the listener by the Tencent Weibo and QZone branches when the stored login is valid.
	 * The result is forwarded to whandler as code 2.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Log.i("------", "success---");
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		whandler.sendMessage(msg);
	}

	/**
	 * Forwarded to whandler as code 1 after logging the throwable.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		Log.i("------", "onError---" + t);
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		whandler.sendMessage(msg);
	}

	/**
	 * Forwarded to whandler as code 3.
	 */
	public void onCancel(Platform platform, int action) {
		Log.i("------", "onCancel---");
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		whandler.sendMessage(msg);
	}

	/**
	 * Fallback timeout: when the 60 seconds run out with no SDK result, it closes whatever
	 * progress dialog is still showing.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The dialog may already be gone because a callback or the offline check dismissed it,
			// or it may never have been created. Either way the check avoids touching it.
			if (m_pDialog != null && m_pDialog.isShowing()) {
				m_pDialog.dismiss();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Statistics tracking is started here and paired with the onPause call below for this
		// screen.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
