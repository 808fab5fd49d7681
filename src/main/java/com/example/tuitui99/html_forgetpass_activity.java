/*
 * Provides a password-reset screen with two routes: account name plus email, or phone number plus
 * device IMEI. Each button first runs its check method, which returns null when the input passes
 * or a message to toast otherwise. When the input passes, the button shows a non-cancelable
 * spinner and, if ServiceCheck.detect finds a network, calls network.retrievepass on a worker
 * thread. The worker posts 1 (email success), 3 (phone success) or 2 (failure) to codeHandler. The
 * handler runs on the main thread, where it dismisses the shared m_pDialog, toasts, and finishes
 * the activity on success.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.DataValid;
import com.example.tuitui99.api.PhoneInfo;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

public class html_forgetpass_activity extends Activity implements
		OnClickListener {
	private TextView center_text;
	private ImageView left_image_btn;

	private EditText account;
	private EditText email;
	private EditText phone;
	private Button done1;
	private Button done2;

	private ServiceCheck network;
	private MyAppData myApp;
	private ProgressDialog m_pDialog;
	private Handler codeHandler;
	private SqlInterface dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A custom title has to be requested before any content view is set, so this call comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_forgetpass_activity);
		// Puts the titlebar layout into the custom title area; getview later looks up center_text
		// and the left image button inside it.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		dbHelper = new SqlInterface(this);
		myApp = (MyAppData) getApplication();
		// On a fresh instance the field is null, so a ServiceCheck bound to this activity is
		// created here.
		if (network == null)
			network = new ServiceCheck(html_forgetpass_activity.this);
		
				DisplayMetrics metric = new DisplayMetrics();			
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				// Stores the screen density on the application object for other screens to read.
				myApp.SetDisplayID(metric.density);
		MyAppData.getInstance().addActivity(this);
		getview();
        getlistener();
	}
	/**
	 * Binds the views and builds codeHandler. The handler is created on the main thread, so its
	 * handleMessage can safely touch the dialog and toasts for results sent from worker threads.
	 */
	private void getview() {
		center_text = (TextView) findViewById(R.id.center_text);
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
        center_text.setText("找回密码");
		account = (EditText) findViewById(R.id.html_forgetpass_acc);
		email= (EditText) findViewById(R.id.html_forgetpass_email);
		phone= (EditText) findViewById(R.id.html_forgetpass_phone);
		
		done1 = (Button) findViewById(R.id.html_forgetpass_done1);
		done2 = (Button) findViewById(R.id.html_forgetpass_done2);
		
		codeHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The codes are 1 for email success, 3 for phone success and 2 for failure on
				// either route.
				switch (msg.what) {
				case 1:
					
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"请求成功！请到邮箱完成重置密码操作", Toast.LENGTH_LONG).show();
					html_forgetpass_activity.this.finish();
					break;
				case 3:

					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"请求成功！稍后将收到密码短信", Toast.LENGTH_LONG).show();
					html_forgetpass_activity.this.finish();
					break;
					
				// On failure the activity stays open, so the user can correct the account and
				// retry.
				case 2:
	
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"请求失败！请检查帐号并请重试", Toast.LENGTH_LONG).show();
					
					break;
				}

			}
		};
		
	}
	/**
	 * Must run after getview, because it uses the fields that getview assigns.
	 */
	private void getlistener() {
		left_image_btn.setOnClickListener(this);
		done1.setOnClickListener(this);
		done2.setOnClickListener(this);
	}
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// These checks are separate ifs, but a click comes from a single view, so only one branch
		// acts.
		if (v == left_image_btn) {
			finish();
		}
		if (v == done1) {
			// A null result means every rule passed. On failure checkEmailYES is called again to
			// get the message for the toast.
			if (TextUtils.isEmpty(checkEmailYES())) {
				// Request pairs: the mode "Email", then the trimmed email and user name.
				final String[][] data = { { "RetrieveFunction", "Email" },
						{ "Email", email.getText().toString()
								.trim() },{ "UserName", account.getText().toString()
									.trim() } };
				m_pDialog = new SafeProgressDialog(html_forgetpass_activity.this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setTitle("温馨提示");
				m_pDialog.setMessage("正在发送请求，请耐心等待.");
				m_pDialog.setIndeterminate(false);
				// Being non-cancelable prevents a second submit; the dialog is closed either by
				// codeHandler or by the no-network branch below.
				m_pDialog.setCancelable(false);
				m_pDialog.setMax(100);
				m_pDialog.show();

				if(ServiceCheck.detect(html_forgetpass_activity.this)){
					new Thread(new Runnable() {
						
						public void run() {

							// A blocking call on the worker thread; its outcome reaches the UI
							// only through a message.
							boolean ok = network.retrievepass(data);
							if (ok) {
								Message m = new Message();
								m.what = 1;
								codeHandler.sendMessage(m);
							} else {
								Message m = new Message();
								m.what = 2;
								codeHandler.sendMessage(m);
							}
						}
					}).start();
				}else {
					// With no network, no request is made and the dialog is closed at once.
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "没有找到可用网络！",
							Toast.LENGTH_SHORT).show();

				}
				
			} else {
				Toast.makeText(getApplicationContext(), checkEmailYES(), Toast.LENGTH_SHORT)
						.show();
			}

		}
		
		if (v == done2) {
			if (TextUtils.isEmpty(checkPhoneYES())) {
				// The phone route sends the trimmed number and the IMEI from PhoneInfo; success
				// posts code 3 instead of 1.
				final String[][] data = { { "RetrieveFunction", "Phone" },
						{ "Phone", phone.getText().toString()
								.trim() },{ "IMEI", PhoneInfo.getPhoneInfo(getApplicationContext()).mIMEI } };
				m_pDialog = new SafeProgressDialog(html_forgetpass_activity.this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setTitle("温馨提示");
				m_pDialog.setMessage("正在发送请求，请耐心等待.");
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(false);
				m_pDialog.setMax(100);
				m_pDialog.show();

				if(ServiceCheck.detect(html_forgetpass_activity.this)){
					new Thread(new Runnable() {
						
						public void run() {

							boolean ok = network.retrievepass(data);
							if (ok) {
								Message m = new Message();
								m.what = 3;
								codeHandler.sendMessage(m);
							} else {
								Message m = new Message();
								m.what = 2;
								codeHandler.sendMessage(m);
							}
						}
					}).start();
				}else {
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "没有找到可用网络！",
							Toast.LENGTH_SHORT).show();

				}
				
			} else {
				Toast.makeText(getApplicationContext(), checkPhoneYES(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	/**
	 * Returns null when DataValid.isMobileNo accepts the trimmed text, otherwise the error
	 * message.
	 */
	private String checkPhoneYES() {
		String back = null;
		if (!DataValid.isMobileNo(phone.getText().toString().trim())) {
			back = "不是正确的手机号";
		}
		return back;
	}
	/**
	 * Rules are checked in order and the first one that fails wins: non-empty name, trimmed length
	 * 5 to 15 inclusive, then email format. For example, "abcd" has length 4, so it fails the
	 * length rule and the email is never checked.
	 */
	private String checkEmailYES() {
		String back = null;
		if (TextUtils.isEmpty(account.getText().toString().trim())) {
			back = "用户名不能为空";

		} else if (account.getText().toString().trim().length() < 5
				|| account.getText().toString().trim().length() > 15) {
			back = "用户名长度最小5个字符,最大15个字符";
		}else if (!DataValid.isEmail(email.getText().toString().trim())){
			back="填写正确的邮箱";
		}
			
		return back;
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
