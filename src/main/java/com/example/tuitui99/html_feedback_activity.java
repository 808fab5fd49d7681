/*
 * Shows a feedback form and call shortcuts to a fixed service number and up to four account
 * managers. The managers come from the Manager column of the local ff_realtors row for the current
 * UID. That text is split into "name,phone" entries separated by ";". Each entry with a comma
 * fills one row's label and its phone field. Submitting shows a dialog, then a background thread
 * checks the length, checks connectivity and calls upOpinionFeedback. The result text is passed
 * through ToastStr to the handler, which dismisses the dialog, shows the toast, and closes the
 * screen only for message 1.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.List;

public class html_feedback_activity extends Activity implements
		OnClickListener {
	private ImageView left_image_btn;
	private ServiceCheck network;
	private TextView set_service_phone;
	private MyAppData myApp;
	private ProgressDialog m_pDialog;
	private TextView center_text;
	private Button feedback_submit_btn;
	private EditText editText1;
	private SqlInterface dbHelper;
	/**
	 * Written by the worker thread before it sends a message; the handler reads it, so the
	 * assignment must come before the send.
	 */
	private String ToastStr;
	
	private TextView Manager1;
	private TextView Manager2;
	private TextView Manager3;
	private TextView Manager4;
	
	//客户经理电话号码
	private String Manager1Tel = "";
	private String Manager2Tel = "";
	private String Manager3Tel = "";
	private String Manager4Tel = "";
	
	/**
	 * Every message dismisses m_pDialog, so messages are sent only after a submit has shown it.
	 * Message 1 means the server returned a reply, and it also closes the screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			m_pDialog.dismiss();
			config_oftenFunction.ToastFunction(html_feedback_activity.this,
					ToastStr);
			if (msg.what == 1) {
				finish();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_feedback_activity);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		myApp = (MyAppData) getApplication();
		MyAppData.getInstance().addActivity(this);
		network = myApp.getServiceCheck();
		dbHelper = new SqlInterface(this);
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
		}
		getView();
		getlistener();
		
		// Rows start hidden; each manager found below shows its own.
		Manager1.setVisibility(View.GONE);
		Manager2.setVisibility(View.GONE);
		Manager3.setVisibility(View.GONE);
		Manager4.setVisibility(View.GONE);
		// Only the Manager column of the first returned row is used.
		List<String[]> Data = dbHelper.selectListData("select Manager from ff_realtors where UID = "+network.UID);
		if (Data.size() > 0) {
			if (Data.get(0)[0] != null) {
				// For example, "A,111;B,222" yields two entries: row 1 shows "营销顾问：A 111" and
				// dials 111. An entry without a comma, such as "A", splits into one part and is
				// skipped.
				String[] ManagerArr = Data.get(0)[0].split(";");
				// 营销顾问1
				if (ManagerArr.length > 0
						&& ManagerArr[0] != null
						&& ManagerArr[0].length() > 0
						&& ManagerArr[0].split(",").length > 1) {
					Manager1Tel = ManagerArr[0].split(",")[1].trim();
					Manager1.setText("营销顾问：" + ManagerArr[0].split(",")[0].trim()
							+ " " + ManagerArr[0].split(",")[1].trim());
					Manager1.setVisibility(View.VISIBLE);
				}
				// 营销顾问2
				if (ManagerArr.length > 1 && ManagerArr[1].length() > 0
						&& ManagerArr[1] != null
						&& ManagerArr[1].split(",").length > 1) {
					Manager2Tel = ManagerArr[1].split(",")[1].trim();
					Manager2.setText("营销顾问："
							+ ManagerArr[1].split(",")[0].trim() + " "
							+ ManagerArr[1].split(",")[1].trim());
					Manager2.setVisibility(View.VISIBLE);
				}
				// 营销顾问3
				if (ManagerArr.length > 2 && ManagerArr[2].length() > 0
						&& ManagerArr[2] != null
						&& ManagerArr[2].split(",").length > 1) {
					Manager3Tel = ManagerArr[2].split(",")[1].trim();
					Manager3.setText("营销顾问："
							+ ManagerArr[2].split(",")[0].trim() + " "
							+ ManagerArr[2].split(",")[1].trim());
					Manager3.setVisibility(View.VISIBLE);
				}
				// 营销顾问4
				if (ManagerArr.length > 3 && ManagerArr[3].length() > 0
						&& ManagerArr[3] != null
						&& ManagerArr[3].split(",").length > 1) {
					Manager4Tel = ManagerArr[3].split(",")[1].trim();
					Manager4.setText("营销顾问："
							+ ManagerArr[3].split(",")[0].trim() + " "
							+ ManagerArr[3].split(",")[1].trim());
					Manager4.setVisibility(View.VISIBLE);
				}
			}
		}
		
		feedback_submit_btn.setOnClickListener(this);
	}

	private void getlistener() {
		left_image_btn.setOnClickListener(this);
		set_service_phone.setOnClickListener(this);
		feedback_submit_btn.setOnClickListener(this);
		Manager1.setOnClickListener(this);
		Manager2.setOnClickListener(this);
		Manager3.setOnClickListener(this);
		Manager4.setOnClickListener(this);
	}

	private void getView() {
		center_text = (TextView) findViewById(R.id.center_text);
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("意见反馈");
		set_service_phone = (TextView) findViewById(R.id.set_service_phone);
		feedback_submit_btn = (Button) findViewById(R.id.feedback_submit_btn);
		editText1 = (EditText) findViewById(R.id.editText1);
		
		Manager1 = (TextView) findViewById(R.id.Manager1);
		Manager2 = (TextView) findViewById(R.id.Manager2);
		Manager3 = (TextView) findViewById(R.id.Manager3);
		Manager4 = (TextView) findViewById(R.id.Manager4);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Each branch compares the clicked view by identity. ACTION_CALL dials at once instead of
	 * opening the dialer, which needs the CALL_PHONE permission.
	 */
	@Override
	public void onClick(View arg0) {
		if (arg0 == left_image_btn) {
			finish();
		}
		if (arg0 == set_service_phone) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ "4000000000"));
			startActivity(intent);
		}
		
		if (arg0 == Manager1 ){
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ Manager1Tel));
			startActivity(intent);
		}
		
		if (arg0 == Manager2 ){
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ Manager2Tel));
			startActivity(intent);
		}
		
		if (arg0 == Manager3 ){
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ Manager3Tel));
			startActivity(intent);
		}
		
		if (arg0 == Manager4 ){
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ Manager4Tel));
			startActivity(intent);
		}
		if (arg0 == feedback_submit_btn) {
			// The text is not trimmed, so spaces count toward the length rule.
			final String opinion = editText1.getText().toString();
			m_pDialog = new SafeProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("温馨提示");
			m_pDialog.setMessage("正在提交中，请耐心等待.");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.setMax(100);
			m_pDialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Needs more than four characters: four are rejected and five are accepted, as
					// the message states.
					if (opinion.length() > 4) {
						if (ServiceCheck.detect(html_feedback_activity.this)) {
							String backInt = network.upOpinionFeedback(opinion,
									"2");
							// A non-null reply is shown as is and closes the screen; null keeps
							// the form open so the user can retry.
							if (backInt != null) {
								ToastStr = backInt;
								handler.sendEmptyMessage(1);
							} else {
								ToastStr = "提交失败，请检查网络。";
								handler.sendEmptyMessage(0);
							}
						} else {
							// The CR-LF pairs pad the toast text with a blank line above and
							// below.
							ToastStr = "\r\n亲~您的网络没有开启，记得检查网络\r\n";
							handler.sendEmptyMessage(0);
						}

					} else {
						ToastStr = "\r\n亲~意见不能少于5个字哦\r\n";
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
