/*
 * Shows the HTML text from the "content" extra in a zoomable WebView under the shared title bar,
 * whose left button closes the screen.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.tuitui99.appaction.MyAppData;

/**
 * 房源描述的网页全屏显示: extra content 是房源的 HTML 描述
 */
public class html_exehouse_show_web_activity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_exehouse_show_web_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		// Registering with MyAppData lets delActivity close this screen by its component.
		MyAppData.getInstance().addActivity(this);
		((TextView) findViewById(R.id.center_text)).setText("房源描述");
		findViewById(R.id.titlebar_left_imagebtn).setOnClickListener(this);
		WebView web = (WebView) findViewById(R.id.web_content);
		web.getSettings().setBuiltInZoomControls(true);
		// With a null base URL, relative links and images in the HTML have no base to resolve
		// against.
		web.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "utf-8", null);
	}

	/**
	 * Only the title bar's left button is wired to this listener, so any click it receives closes
	 * the screen.
	 */
	public void onClick(View v) {
		finish();
	}
}
