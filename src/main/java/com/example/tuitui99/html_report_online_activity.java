/*
 * Opens a remote image gallery page in a WebView and returns the images the page reports as local
 * files. The save button calls alerts() in the page, which answers with a JavaScript alert.
 * onJsAlert shows messages containing 超 as a toast and treats anything else as a '|'-separated
 * list handed to dolondImage. A worker thread downloads each URL, saves it as JPEG through
 * storeInSD into a folder chosen by imageStrye and collects the paths in myimage. It then sends
 * message 1 to codeHandler, which returns the paths as the "myimage" extra and finishes.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class html_report_online_activity extends Activity implements
		View.OnClickListener {
	
	private WebView webView1;
	private TextView centerText;
	private ImageView leftbtn;// 返回
	private ImageView titlebar_right_imagebtn;// 完成
	private SqlInterface dbHelper;// 数据库工具类
	private ServiceCheck network;// 网络请求工具类
	private MyAppData myApp;// 程序主体
	private LinearLayout mobanBootView;// 按钮父视图
	private String HtmlData;// webview 返回数据
	private List<String> datelist;
	private String requsturl;
	/**
	 * Filled by the download thread and read by codeHandler only after that thread has sent its
	 * completion message.
	 */
	private List<String> myimage;// 本地图片地址
	private int ids = 0;
	/**
	 * 2 selects shi_pic/, 1 selects xiao_pic/, anything else hu_pic/.
	 */
	private int imageStrye = 0;// 图片类型
	private ProgressDialog m_pDialog;
	private Handler codeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_report_image_online);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		dbHelper = new SqlInterface(this);// 实例化数据库工具类
		myApp = (MyAppData) getApplication();// 获得主程序对象
		// 调用添加方法
		MyAppData.getInstance().addActivity(this);// 添加入数组管理，退出时统一推出
		// network has not been assigned before this point, so this branch always runs.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();// 得到请求对象
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		Intent intent = getIntent();
		imageStrye = intent.getIntExtra("imageStrye", 0);
		requsturl = intent.getStringExtra("requsturl");
		myimage = new ArrayList<String>();
		// 调用获得参数方法
		getView();
		setListener();// 事件写在里边
		// Created on the main thread, so message 1 from the worker thread is handled where the
		// dialog and activity result can be touched.
		codeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "下载成功！",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(
							html_report_online_activity.this,
							html_report_image_activity.class);
					// An empty array is returned when every download failed.
					String[] l = new String[myimage.size()];
					myimage.toArray(l);
					intent.putExtra("myimage", l);
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
				}
			}
		};
	}

	public void onClick(View mView) {
		if (mView == titlebar_right_imagebtn) {
			webView1.loadUrl("javascript:alerts()");// 调用javascript的alerts()方法
		}
		if (mView == leftbtn) {
			finish();
		}
	}

	// 初始化View
	private void getView() {
		webView1 = (WebView) findViewById(R.id.online_webview);// 加载WebView控件
		webView1.setWebChromeClient(new MyWebChromeClient());// 设置支持多种脚本语言对话框
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
			}
		});

		leftbtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		leftbtn.setOnClickListener(this);
		mobanBootView = (LinearLayout) findViewById(R.id.mobanBootView);
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("在线图库");
		titlebar_right_imagebtn = (ImageView) findViewById(R.id.titlebar_right_imagebtn);
		titlebar_right_imagebtn.setBackgroundResource(R.drawable.persion_save_ok);
		titlebar_right_imagebtn.setVisibility(View.VISIBLE);
	}

	// View控件事件响应
	private void setListener() {
		WebSettings webSettings = webView1.getSettings();
		webSettings.setJavaScriptEnabled(true);// html5
		webSettings.setUseWideViewPort(true); 
		webSettings.setLoadWithOverviewMode(true);    
		webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
		webSettings.setSupportZoom(true);// 支持缩放
		Log.e("-------url", requsturl);
		webView1.loadUrl(requsturl);
		// 完成
		titlebar_right_imagebtn.setOnClickListener(this);
	}

	// 回调界面
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			super.onJsAlert(view, url, message, result);
			HtmlData = message;
			if(message!=null){
				Log.e("message", "dddddddddddddddddddddddd   " + message);
				// Any message containing 超 is only shown as a toast, with no download.
				if (message.contains("超")) {
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
					result.cancel();// 关闭对话框
				} else {
					dolondImage(message);
					// 循环执行图片下载
					result.cancel();// 关闭对话框
				}
			}
			
			
			
			// Returning true marks the alert as handled, so no native dialog appears.
			return true;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);// 百度自定义日志
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);// 百度自定义日志
	}

	// 从网络上下载图片
	private void dolondImage(final String imageURL) {
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setMessage("正在下载图片，请耐心等待.");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
		// Clears paths from an earlier save so only this batch is returned.
		if (!myimage.isEmpty()) {
			myimage.clear();
		}
		//有网络就获取数据
		if (ServiceCheck.detect(this)) {
			new Thread(new Runnable() {
				public void run() {
					myApp = (MyAppData) getApplication();// 获得主程序对象
					myApp.setServiceCheck(network);// 存入对象
					String[] myurl = imageURL.split("\\|");
					//从索引1开始是图片链接
					for (int i = 1; i < myurl.length; i++) {
						String stringurl = myurl[i];
						Log.e("-------stringurl", stringurl);
						Bitmap bitmap =null;
						try {
							// A failed request or decode leaves bitmap null, and that URL is
							// skipped.
							bitmap = BitmapFactory.decodeStream(getImageStream(stringurl));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if(bitmap!=null){
							// The last URL path segment becomes the file name, so two URLs ending
							// in the same name write the same file.
							String[] names = stringurl.split("/");
							String mulu = "hu_pic/";
							String filePath=null;
							if(imageStrye == 2){
								mulu = "shi_pic/";
							}else if (imageStrye == 1) {
								mulu = "xiao_pic/";
							}
							filePath = storeInSD(bitmap, mulu, names[names.length - 1]);
						// 执行释放图片内存
							if(!bitmap.isRecycled()) {
								bitmap.recycle();//回收位图占用的内存空间
							}
							if (filePath!=null) {
								myimage.add(filePath);
							}
						}
						
					}
					// Sent after the loop whatever the outcome, so the dialog is always dismissed.
					Message ms = new Message();
					ms.what = 1;
					codeHandler.sendMessage(ms);
				}
			}).start();
		} else {
			m_pDialog.dismiss();
			Toast.makeText(getApplicationContext(), "没有找到可用网络！",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 存储图片到SD卡，路径地址url,文件名称filename
	private String storeInSD(Bitmap bmp, String url, String filename) {
		String filepath = null;

		// Fixed base directory plus the subfolder chosen from imageStrye.
		File file = new File("/mnt/sdcard/tuitui99/" + url);
		// 如果没有此目录先创建它
		if (!file.exists()) {
			file.mkdirs();// 创建
		}
		File imageFile = new File(file, filename);
		try {
			imageFile.createNewFile();
			FileOutputStream fout = new FileOutputStream(imageFile);
			// Saved as JPEG at quality 70, whatever format was downloaded.
			bmp.compress(Bitmap.CompressFormat.JPEG, 70, fout);
			filepath = imageFile.getPath();
			fout.flush();
			fout.close();
			bmp.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// null when creating or writing the file throws.
		return filepath;
	}
	
	/**
	 * 根据URL得到输入流
	 * 
	 * @param path 网络连接地址
	 * @return InputStream
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Five-second connect timeout; any status other than 200 gives null.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
