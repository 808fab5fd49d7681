/*
 * Shows a local rich-text editor page in a WebView, fills it with one text entry and returns the
 * edited HTML to the caller. When FilTypeID is 100 the text comes straight from the "content"
 * extra and the navigation bar is hidden. Otherwise getData builds a list of templates, and the
 * next/previous buttons move ids through it and reload the page. Each onPageFinished injects the
 * escaped datalistItem through insertHtml. The save button calls getHtml(), whose page answers
 * with a JavaScript alert that MyWebChromeClient turns into the activity result.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_texture;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class html_report_moban_activity extends Activity implements
		View.OnClickListener {

	/**
	 * Stays null when FilTypeID is 100; the navigation buttons that read it are hidden in that
	 * case.
	 */
	private List<String> datelist;// 页面数据List
	/**
	 * Index into datelist of the entry currently shown in the editor.
	 */
	private int ids = 0;// 当前页面索引值
	/**
	 * Read from the "HouseTitleType" extra; 100 uses the passed content, 1 and 4 use
	 * config_texture categories, 11 uses company templates, and any other value gives an empty
	 * list.
	 */
	private int FilTypeID = 0;// 接收页面传递过来的数据
	private WebView webView1;
	private TextView centerText;
	private ImageView leftbtn;// 返回
	private ImageView titlebar_right_imagebtn;// 完成
	private SqlInterface dbHelper;// 数据库工具类
	private ServiceCheck network;// 网络请求工具类
	private MyAppData myApp;// 程序主体
	/**
	 * Text injected into the editor; getView and onPageFinished escape quotes and strip line
	 * breaks from it before injection.
	 */
	private String datalistItem;// 描述数据项
	private LinearLayout mobanBootView;// 按钮父视图
	private Button met_refnext;// 下一个
	private Button met_reflast;// 上一个
	private String HtmlData;// webview 返回数据
	/**
	 * Last progress reported by MyWebChromeClient; the back button only works once this is 100.
	 */
	private int num = 0;// 调转处理值
	/**
	 * Both times are whole seconds, so the two-second back-button gap is measured at one-second
	 * resolution.
	 */
	private long clickTime = 0;// 点击延时
	private long finishTime = 0;// 结束时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before setContentView, and the title layout
		// can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_report_moban);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		dbHelper = new SqlInterface(this);// 实例化数据库工具类
		myApp = (MyAppData) getApplication();// 获得主程序对象
		network = myApp.getServiceCheck();// 得到请求对象
		// When the application holds no ServiceCheck yet, it is rebuilt from the database and the
		// screen density is recorded once.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();// 得到请求对象
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		// 调用添加方法
		MyAppData.getInstance().addActivity(this);// 添加入数组管理，退出时统一推出
		Intent intent = getIntent();
		FilTypeID = intent.getIntExtra("HouseTitleType", 0);// 接收
		mobanBootView = (LinearLayout) this.findViewById(R.id.mobanBootView);
		centerText = (TextView) findViewById(R.id.center_text);
		if(FilTypeID ==100){
			datalistItem = intent.getStringExtra("content");// 第一次进入或者数据源完成後执行
			if (datalistItem == null) {
				datalistItem = "";
			}
			
			centerText.setText("");
			mobanBootView.setVisibility(View.GONE);
		}else{
			// If the first fetch is empty it is tried once more; if that is also empty
			// datalistItem stays null and is replaced by "" below.
			datelist = getData();// 提取数据
			if (datelist.size() > 0) {// 判断是否含有数据
				datalistItem = datelist.get(ids);// 第一次进入或者数据源完成後执行
			} else {
				datelist = getData();// 提取数据
				if (datelist.size() > 0) {// 判断是否含有数据
					datalistItem = datelist.get(ids);// 第一次进入或者数据源完成後执行
				}
			}
			if (datalistItem == null) {
				datalistItem = "";
			}
			if (FilTypeID == 11) {// 公司标题为标签UI调整
				centerText.setText("模版" + (ids + 1));
			} else {
				centerText.setText("描述" + (ids + 1));
			}
		}
		// 调用获得参数方法
		getView();
		setListener();// 事件写在里边
		if(FilTypeID ==100){
			webView1.loadUrl("file:///android_asset/kindeditor/examples/default.html");// 加载本地网页
		}else{
			webView1.loadUrl("file:///android_asset/kindeditor/examples/default1.html");// 加载本地网页
		}
		// Issued right after loadUrl, before the page has finished loading; onPageFinished repeats
		// the same injection once the page is ready.
		webView1.loadUrl("javascript:insertHtml('" + escapeJs(datalistItem) + "')");// 调用javascript的insertHtml()方法
	}

	public void onClick(View mView) {
		if (mView == titlebar_right_imagebtn) {
			// The result is not returned here; the page's getHtml() raises an alert carrying the
			// HTML, handled in onJsAlert.
			webView1.loadUrl("javascript:getHtml()");// 调用javascript的getHtml()方法
		}
		if (mView == leftbtn) {
			clickTime = System.currentTimeMillis() / 1000;
			long times = clickTime - finishTime;// 间隔时间

			// Back is ignored while the page is still loading.
			if (num != 100) {
				return;
			}

			// Back also needs more than two seconds since the load finished. Example: finishTime
			// 1000, a click at 1002 gives times 2 and is ignored; a click at 1003 finishes the
			// activity.
			if (times > 2) {

			} else {
				return;
			}
			num = 0;
			finish();
		}
		if (mView == met_refnext) {
			if (FilTypeID == 11) {// 公司标题为标签UI调整
				// Advances only while another entry exists, so at the last entry repeated presses
				// keep the same index.
				if (ids + 1 < datelist.size()) {
					met_refnext.setText("下一个");
					met_reflast.setText("上一个");
					if (ids < datelist.size()) {
						ids++;
						datalistItem = datelist.get(ids);
					}
				}
				if (ids == datelist.size() - 1) {
					met_reflast.setText("上一个");
				}
				centerText.setText("模版" + ids);// 下一步操作数据源
			} else {
				if (ids + 1 < datelist.size() && ids >= 0) {
					met_refnext.setText("下一个");
					met_reflast.setText("上一个");
					ids++;
					datalistItem = datelist.get(ids);
				} 
				// The 换一批 label is set once the last entry is reached; pressing next again
				// re-fetches the list and shows its last entry. Example with 3 entries: ids goes
				// 0→1→2, the label changes at 2, and the next press reloads and sets ids to 2.
				if ("换一批".equals(met_refnext.getText().toString())) {
					datelist = getData();// 提取数据
					ids = datelist.size() - 1;
					datalistItem = datelist.get(ids);
				}
				if (ids == datelist.size() - 1) {
					met_refnext.setText("换一批");
					met_reflast.setText("上一个");
				}
				centerText.setText("描述" + ids);// 下一步操作数据源
			}
			// Reloading fires onPageFinished, which escapes and injects the newly selected
			// datalistItem.
			webView1.reload();
		}
		if (mView == met_reflast) {
			if (FilTypeID == 11) {// 公司标题为标签UI调整
				if (ids < 0) {
					ids = 0;
				}
				if (ids > 0) {
					met_refnext.setText("下一个");
					met_reflast.setText("上一个");
					ids--;
					datalistItem = datelist.get(ids);
				}
				if (ids == 0) {
					met_refnext.setText("下一个");
				}
				centerText.setText("模版" + ids);// 上一步操作数据源
			} else {
				// Only the next button checks for the 换一批 label, so setting it on met_reflast at
				// index 0 changes the text alone.
				if (ids < datelist.size() && ids - 1 >= 0) {
					met_refnext.setText("下一个");
					met_reflast.setText("上一个");
					ids--;
					datalistItem = datelist.get(ids);
				} 
				if (ids == 0) {
					met_refnext.setText("下一个");
					met_reflast.setText("换一批");
				}
				centerText.setText("描述" + ids);// 上一步操作数据源
			}
			webView1.reload();
		}
	}

	// 初始化View
	private void getView() {
		webView1 = (WebView) findViewById(R.id.myWebView);// 加载WebView控件
		// Quotes are escaped only when the text has no already escaped quote, so a second pass
		// does not double them. Example: a"b becomes a\"b. Line breaks are removed because the
		// text is placed inside a one-line javascript: URL.
		if(!datalistItem.contains("\\\"")&&datalistItem.contains("\"")){
			datalistItem = datalistItem.replace("\"", "\\\"");// 转义双引号
		}
		if(datalistItem.contains("\r")){
			datalistItem = datalistItem.replace("\r", "");
		}
		if(datalistItem.contains("\n")){
			datalistItem = datalistItem.replace("\n", "");
		}
		webView1.setWebChromeClient(new MyWebChromeClient());// 设置支持多种脚本语言对话框
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Repeated here because navigation puts a raw list entry into datalistItem before
				// the reload.
				if(!datalistItem.contains("\\\"")&&datalistItem.contains("\"")){
					datalistItem = datalistItem.replace("\"", "\\\"");// 转义双引号
				}
				if(datalistItem.contains("\r")){
					datalistItem = datalistItem.replace("\r", "");
				}
				if(datalistItem.contains("\n")){
					datalistItem = datalistItem.replace("\n", "");
				}
				Log.e("datalistItem====:", datalistItem);
				// escapeJs protects backslashes and single quotes so the text fits the
				// single-quoted JavaScript argument.
				webView1.loadUrl("javascript:insertHtml('" + escapeJs(datalistItem) + "')");
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 加载网页的错误显示，比如404就是网页找不到等等。
				Log.e("dddddddddddddd", description + "  " + failingUrl + "  "
						+ errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				Log.e("eeeeeeeeeeeeeeeeeeeee", error.toString() + "  ");
				// The default handling leaves the SSL error unresolved instead of proceeding with
				// the load.
				super.onReceivedSslError(view, handler, error);
			}
		});
		leftbtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		leftbtn.setOnClickListener(this);
		met_reflast = (Button) findViewById(R.id.met_reflast);
		met_refnext = (Button) findViewById(R.id.met_refnext);
		titlebar_right_imagebtn = (ImageView) findViewById(R.id.titlebar_right_imagebtn);
		titlebar_right_imagebtn.setBackgroundResource(R.drawable.persion_save_ok);
		titlebar_right_imagebtn.setVisibility(View.VISIBLE);
	}

	// View控件事件响应
	private void setListener() {
		WebSettings webSettings = webView1.getSettings();
		webSettings.setJavaScriptEnabled(true);// html5
		webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置渲染优先级
		WindowManager windowManager;
		windowManager = getWindowManager();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// 设置初始大小
		float t = ((float) screenWidth / 320);
		t = 100 * t;
		int viewscala = (int) t;
		webView1.setInitialScale(viewscala);

		// 按钮事件
		met_reflast.setOnClickListener(this);
		met_refnext.setOnClickListener(this);
		titlebar_right_imagebtn.setOnClickListener(this);
	}

	// 接收数据源
	private List<String> getData() {
		// Returned for any type without data; types 1 and 4 replace it with a fixed-size list from
		// Arrays.asList.
		List<String> list = new ArrayList<String>();
		// 模板
		config_texture con = new config_texture(dbHelper);
		String[] asStrings = null;
		if (FilTypeID == 1) {// 二手房描述
			asStrings = con.getContent(network.helpContent, "second_sale", "");
			if (asStrings == null) {
				return list;
			} else {
				list = Arrays.asList(asStrings);
			}
		}
		if (FilTypeID == 4) {// 租赁描述
			asStrings = con.getContent(network.helpContent, "rent", "");
			if (asStrings == null) {
				return list;
			} else {
				list = Arrays.asList(asStrings);
			}
		}
		if (FilTypeID == 11) {// 公司标题
			list = getCompanyContent(network.helpContent);
		}
		return list;
	}

	// 获得公司信息模版，替换模板中的占位内容
	private List<String> getCompanyContent(Map<String, String> Data) {
		List<String> conList = new ArrayList<String>();
		String sql = "select Conent  from CompanyTemplate";
		// Each row's first column is a template; every marker found in it is replaced by a value
		// from Data, from network, or by the street name.
		List<String[]> dlist = dbHelper.selectListData(sql);
		for (int i = 0; i < dlist.size(); i++) {
			String text = dlist.get(i)[0];// 取出索引，得到模板
			if (text.contains("13800000000")) {
				text = text.replace("13800000000", network.mobile);
			}
			if (text.contains("CODE0000")) {
				text = text.replace("CODE0000", Data.get("ID2"));
			}
			if (text.contains("CODE0001")) {
				text = text.replace("CODE0001", getStreets(Data));
			}
			if (text.contains("CODE0002")) {
				text = text.replace("CODE0002", Data.get("Community"));
			}
			if (text.contains("CODE0003")) {
				text = text.replace("CODE0003", Data.get("Contact"));
			}
			if (text.contains("CODE0004")) {
				text = text.replace("CODE0004", network.company2);
			}
			if (text.contains("CODE0005")) {
				text = text.replace("CODE0005", Data.get("City"));
			}
			// 得到模板
			conList.add(text);
		}
		return conList;
	}

	private String getStreets(Map<String, String> Data) {

		// An empty zone falls back to "1"; the first matching row's streetname is returned, or ""
		// when no row matches.
		String zIds = Data.get("Zone");// 获得区域ID
		String sIds = Data.get("Street");// 获得街道ID

		if (TextUtils.isEmpty(zIds)) {
			zIds = "1";// 区域ID
		}
		String sqlString = "select fid,streetname  from ff_street where City="
				+ network.city
				+ " and fup="
				+ zIds
				+ " and fid="
				+ sIds
				+ " order by fid+'0' asc";
		List<String[]> streets = dbHelper.selectListData(sqlString);
		String strstreet = "";
		if (streets.size() > 0) {
			strstreet = streets.get(0)[1];// 街道
		}
		return strstreet;
	}

	// 转义反斜杠与单引号，供javascript字符串使用
	private String escapeJs(String s) {
		// Doubles every backslash not followed by a double quote, keeping the \" added by getView
		// as a JavaScript escape, then escapes single quotes. Example: a\b'c becomes a\\b\'c.
		return s.replaceAll("\\\\(?!\")", "\\\\\\\\").replace("'", "\\'");
	}

	// 回调界面
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view,
				int newProgress) {
			// Records progress for the back-button check; finishTime is set only at 100 and
			// cleared to 0 by any later lower value.
			num = newProgress;
			if (newProgress == 100) {
				finishTime = System.currentTimeMillis() / 1000;
			} else {
				finishTime = 0;
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			super.onJsAlert(view, url, message, result);
			// The alert message is the HTML from getHtml(); cancelling the result and returning
			// true keep any dialog from showing while the activity returns it as "content".
			HtmlData = message;
			Log.e("message", "dddddddddddddddddddddddd   " + message);
			Intent intent = new Intent(html_report_moban_activity.this,
					html_report_activity.class);
			intent.putExtra("content", HtmlData);
			setResult(Activity.RESULT_OK, intent);
			result.cancel();// 关闭对话框
			finish();
			return true;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService must see matching onResume and onPause calls to record page visits.
		StatService.onResume(this);// 百度自定义日志
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);// 百度自定义日志
	}
}
