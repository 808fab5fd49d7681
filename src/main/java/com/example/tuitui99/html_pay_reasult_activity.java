/*
 * Shows the result of an online payment. onCreate reads the "type" extra, binds the title bar and
 * result views, and setdata picks a message by looking for a channel name and a success marker in
 * that string. On success the amount comes from the shared ServiceCheck's payMoney, so that field
 * must be set before this screen opens. On failure the amount and unit views are hidden instead.
 * The back key and the second button return to html_main_activity, while the first button places a
 * phone call.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

public class html_pay_reasult_activity extends Activity implements View.OnClickListener {

	private TextView titletext,textView3,pay_yuan;
	private ImageView left_image, savebtn;
	
	private MyAppData myApp;
    private ServiceCheck network;
    private SqlInterface dbHelper;
    private LinearLayout ll_pay_reasult;
    private TextView tv_pay_content,tv_pay_money,tv_btn1,tv_btn2;
    
    private String typeStr = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before super.onCreate and setContentView, or
		// the window rejects it; setFeatureInt afterwards installs the title bar layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_pay_result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
    	myApp = (MyAppData) this.getApplication();
        MyAppData.getInstance().addActivity(this);
        
        // network is null on every new instance, so this block runs once per creation and also
        // records the screen density in the application object.
        if (network == null) {
        	network = myApp.getServiceCheck();
        	
        	DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            myApp.SetDisplayID(metric.density);
        }
        
        Intent in = getIntent();
        // The launching intent must carry a "type" extra, since getExtras() and get() are
        // dereferenced without checks.
        typeStr = in.getExtras().get("type").toString();
		
		initview();
		onclickListener();
		setdata();
	}
	
	private void setdata() {
		// A type string naming neither channel leaves the layout's default texts as they are; the
		// channel check comes before the success check.
		if(typeStr.contains("微信")){
			if(typeStr.contains("成功")){
				tv_pay_content.setText("恭喜您！微信在线支付成功 充值：");
				tv_pay_money.setText(network.payMoney);
			}else{
				tv_pay_content.setText("很抱歉！微信在线支付失败");
				tv_pay_money.setVisibility(View.GONE);
				pay_yuan.setVisibility(View.GONE);
			}
			 
		}else if(typeStr.contains("支付宝")){
			if(typeStr.contains("成功")){
				tv_pay_content.setText("恭喜您！支付宝在线支付成功 充值：");
				tv_pay_money.setText(network.payMoney);
			}else{
				tv_pay_content.setText("很抱歉！支付宝在线支付失败");
				tv_pay_money.setVisibility(View.GONE);
				pay_yuan.setVisibility(View.GONE);
			}
			
		}
		
	}

	private void onclickListener() {
		tv_btn1.setOnClickListener(this);
		tv_btn2.setOnClickListener(this);
	}

	private void initview() {
		// 初始化控件
		titletext = (TextView) findViewById(R.id.center_text);
		titletext.setText("在线支付");
		left_image = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		left_image.setVisibility(View.GONE);

		savebtn = (ImageView) findViewById(R.id.titlebar_right_imagebtn);
		savebtn.setVisibility(View.GONE);

		ll_pay_reasult = (LinearLayout) findViewById(R.id.ll_pay_reasult);
		tv_pay_content = (TextView) findViewById(R.id.tv_pay_content);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		textView3 = (TextView) findViewById(R.id.textView3);
		pay_yuan = (TextView) findViewById(R.id.pay_yuan);
		tv_btn1 = (TextView) findViewById(R.id.tv_btn1);
		tv_btn2 = (TextView) findViewById(R.id.tv_btn2);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the main screen and finishes this one, rather than returning to
		// whatever screen started the payment.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕捉返回键
			Intent intent = new Intent();
			intent.setClass(html_pay_reasult_activity.this,
					html_main_activity.class);
			startActivity(intent);
			this.finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (tv_btn2 == v) {
			Intent intent = new Intent();
			intent.setClass(html_pay_reasult_activity.this,html_main_activity.class);
			startActivity(intent);
			this.finish();
		}
		if (tv_btn1 == v) {
			// ACTION_CALL dials at once without showing the dialer, and it needs the call-phone
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Statistics tracking is paired with the lifecycle: resume here, pause in onPause.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
}
