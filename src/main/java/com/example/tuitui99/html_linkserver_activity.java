/*
 * Opens a cloud-camera upload session. Tapping tvloudcammera runs network.checkUpDate on a worker
 * thread. A positive result with a two-part content string opens html_cloudcamera_activity with
 * the upload id and count. Every other outcome sets errStr and sends a message to whandler, which
 * shows an alert on the main thread. The ServiceCheck is shared through the application object and
 * is rebuilt via UpGetNetwork when absent.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

public class html_linkserver_activity extends Activity implements OnClickListener {
	private TextView center_text;
	private ImageView left_image_btn;
	private TextView tvloudcammera;
	private SqlInterface dbHelper;

	private ServiceCheck network;
	private MyAppData myApp;
	private Handler whandler;
	private ProgressDialog m_pDialog;
	/**
	 * The default alert text. The worker overwrites it for specific outcomes, and it keeps its
	 * last value across later taps.
	 */
	private String errStr="无法连接服务器请重试。";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		 setContentView(R.layout.html_linkserver_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		 getWindow()
			.setSoftInputMode(
					android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 myApp = (MyAppData) getApplication();
		 MyAppData.getInstance().addActivity(this); 
		 // Reuses the app-wide ServiceCheck. Only when that is null does it ask the app to build
		 // one and record the screen density.
		 network = myApp.getServiceCheck();
		
		 if(network==null){
			 myApp.UpGetNetwork(dbHelper);
			 network = myApp.getServiceCheck();
			 DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				myApp.SetDisplayID(metric.density);
		 }
		  dbHelper = new SqlInterface(this);
		  getView();
		  findViewByIds();
		  setOnclicks();
		  // Created on the main thread. Any message, whatever its what value, shows the alert with
		  // the current errStr.
		  whandler=new Handler(){
				public void handleMessage(Message msg) {
						errorSMS();
				}
				};
	 }
	private void setOnclicks() {
		left_image_btn.setOnClickListener(this);
		tvloudcammera.setOnClickListener(this);
	}
	private void findViewByIds() {
		tvloudcammera=(TextView)findViewById(R.id.tvloudcammera);
	}
	private void getView() {
		center_text = (TextView) findViewById(R.id.center_text);
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("云传图");		
		
	}
	
	public void onClick(View v) {
		if (v == left_image_btn) {
			finish();
		}
		if(v==tvloudcammera){
			m_pDialog = new SafeProgressDialog(html_linkserver_activity.this);
			m_pDialog.setMessage("正在连接服务器，请耐心等待.");
			m_pDialog.setIndeterminate(false);
			// The dialog is non-cancelable; every branch of the worker dismisses it.
			m_pDialog.setCancelable(false);
			m_pDialog.setMax(100);
			m_pDialog.show();

			new Thread(new Runnable() {
				
				public void run() {
					// A positive value means content holds session data; zero and negative values
					// both end in an alert.
					int ii=network.checkUpDate();
					if(ii>0){
						// server content is "uppicId|,|uppicNum"
						String uppiclist[]=network.content.split("\\|,\\|");
							// For example, "12|,|5" splits into ["12","5"]. Content without the
							// separator gives one element, so uppicNum is null and the error path
							// runs.
							String uppicId=uppiclist[0];
							String uppicNum=uppiclist.length>1?uppiclist[1]:null;
							if (uppicNum != null) {
								m_pDialog.dismiss();
								Intent intent = new Intent();
								intent.putExtra("uppicId", uppicId);
								intent.putExtra("uppicNum", uppicNum);
								intent.setClass(html_linkserver_activity.this, html_cloudcamera_activity.class);
								startActivity(intent);	
							} else {
								// Server error text replaces errStr only when it is non-empty.
								if (!TextUtils.isEmpty(network.errInfo)) {
									errStr=network.errInfo;
								}
								m_pDialog.dismiss();
								Message msg = new Message();
								whandler.sendMessage(msg);
							}
					}else if(ii==0){
						// For a zero result, the fixed hint is used only when errInfo is
						// non-empty; otherwise errStr keeps whatever value it had before.
						if (!TextUtils.isEmpty(network.errInfo)) {
							errStr="请先在电脑录入房源界面，点击手机传图按钮。";
						}
						m_pDialog.dismiss();
						Message msg = new Message();
						whandler.sendMessage(msg);	
					}else{
						// A negative result is reported as a connection timeout.
						errStr="网络连接超时！";
						m_pDialog.dismiss();
						Message msg = new Message();
						whandler.sendMessage(msg);	
					}
					
				}
			}).start();
		}
	}
/**
 * Builds the alert from the current errStr, with one button that only dismisses it.
 */
public void errorSMS() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(html_linkserver_activity.this);
		builder.setMessage(errStr);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
		});              
		builder.create().show();
	}
	
	 /**
	  * Reports this page's resume and pause to StatService.
	  */
	 public void onResume() {
	        super.onResume();
	        StatService.onResume(this);
	    }

	    public void onPause() {
	        super.onPause();
	        StatService.onPause(this);
	    }
}
