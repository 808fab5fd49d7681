/*
 * A tap on submit, or an auto-login with the latest saved account, checks the input and
 * connectivity and then runs ServiceCheck.login on a worker thread. On success that thread saves
 * the profile locally and refreshes the zone, community and help tables before it posts the result
 * code to codeHandler. On the UI thread the handler then either hands the session to MyAppData and
 * starts MyService and the main menu, or shows the server's error text.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.MyService;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.List;

/**
 * 登录 (启动界面)
 */
public class html_login_activity extends Activity implements OnClickListener {

	private EditText login_user;
	private EditText login_pass;
	private Button login_city;
	private Button login_submit;
	private TextView login_reg;
	private TextView login_forget;
	/**
	 * Defaults to the first city until a saved account or the picker changes it.
	 */
	private String cityid = config_stringarray.city[0][0];
	/**
	 * A new dialog is created for each login attempt; codeHandler dismisses it and assumes login
	 * has already created it.
	 */
	private ProgressDialog m_pDialog;
	/**
	 * Session object filled in by login and handed to MyAppData only on success.
	 */
	private ServiceCheck network;
	private SqlInterface dbHelper;
	private MyAppData myApp;
	private Handler codeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_login_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		myApp = (MyAppData) getApplication();
		MyAppData.getInstance().addActivity(this);
		dbHelper = new SqlInterface(this);
		network = new ServiceCheck(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Density is stored before any other screen can rebuild a session, because a rebuilt
		// session copies it.
		myApp.SetDisplayID(metric.density);
		// getView must run before the saved account is loaded, because setCity writes to
		// login_city.
		getView();

		// 保存的帐号: 没有 TypeID=1 (注册、改密码后回到登录) 时自动登录
		List<String[]> list = dbHelper
				.selectListData("select UserName,PassWord,City from ff_realtors order by LogTime desc limit 1");
		// The fields are filled from the saved row even when auto-login is suppressed, so the user
		// only has to tap submit.
		if (list.size() > 0) {
			login_user.setText(list.get(0)[0]);
			login_pass.setText(list.get(0)[1]);
			setCity(list.get(0)[2]);
			if (getIntent().getIntExtra("TypeID", 0) != 1) {
				login();
			}
		}
	}

	private void getView() {
		((TextView) findViewById(R.id.center_text)).setText("登录");
		findViewById(R.id.titlebar_left_imagebtn).setVisibility(View.INVISIBLE);
		login_user = (EditText) findViewById(R.id.login_user);
		login_pass = (EditText) findViewById(R.id.login_pass);
		login_city = (Button) findViewById(R.id.login_city);
		login_submit = (Button) findViewById(R.id.login_submit);
		login_reg = (TextView) findViewById(R.id.login_reg);
		login_forget = (TextView) findViewById(R.id.login_forget);
		setCity(cityid);
		login_city.setOnClickListener(this);
		login_submit.setOnClickListener(this);
		login_reg.setOnClickListener(this);
		login_forget.setOnClickListener(this);

		// The handler is created on the main thread, so handleMessage runs there and may touch
		// views; msg.what carries the code returned by network.login.
		codeHandler = new Handler() {
			public void handleMessage(Message msg) {
				m_pDialog.dismiss();
				if (msg.what == 1) {
					// Only at this point does the new session replace MyAppData's, so screens
					// opened afterwards see the logged-in user.
					myApp.setServiceCheck(network);
					startService(new Intent(html_login_activity.this, MyService.class));
					startActivity(new Intent(html_login_activity.this, html_main_activity.class));
					finish();
				} else {
					Toast.makeText(getApplicationContext(), network.errInfo,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	private void setCity(String id) {
		// An id that is not in config_stringarray.city leaves both cityid and the button text as
		// they were.
		for (int i = 0; i < config_stringarray.city.length; i++) {
			if (config_stringarray.city[i][0].equals(id)) {
				cityid = id;
				login_city.setText(config_stringarray.city[i][1]);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == login_city) {
			String[] cityStr = config_oftenFunction.zonestr(config_stringarray.city);
			// The button's current text gives the wheel its starting position.
			int cityIndex = config_oftenFunction.binarySearch(cityStr,
					login_city.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, cityStr, cityIndex);
			dlg.show();
			dlg.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// Qbutton 0 means the picker was cancelled; otherwise getindex is the chosen
					// row, used as an index into config_stringarray.city.
					if (dlg.Qbutton != 0) {
						setCity(config_stringarray.city[dlg.getindex()][0]);
					}
				}
			});
		}
		if (view == login_submit) {
			login();
		}
		if (view == login_reg) {
			startActivity(new Intent(this, html_reg_activity.class));
		}
		if (view == login_forget) {
			startActivity(new Intent(this, html_forgetpass_activity.class));
		}
	}

	private void login() {
		final String user = login_user.getText().toString().trim();
		final String pass = login_pass.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pass)) {
			Toast.makeText(getApplicationContext(), "用户名和密码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ServiceCheck.detect(this)) {
			Toast.makeText(getApplicationContext(), "没有找到可用网络！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setTitle("温馨提示");
		m_pDialog.setMessage("正在登录，请耐心等待.");
		// The dialog cannot be cancelled, so the user cannot start a second login while one is
		// running.
		m_pDialog.setCancelable(false);
		m_pDialog.show();
		new Thread(new Runnable() {
			public void run() {
				// Credentials and city are written into the shared session on the worker thread
				// just before the call.
				network.userName = user;
				network.userKey = pass;
				network.city = cityid;
				int backcode = network.login("");
				if (backcode == 1) {
					// The follow-up syncs run only on code 1, and their own results do not change
					// the code sent to the handler.
					insertData();
					// 区域街道、小区库: 录入房源等界面只读本地表
					network.UpZoneStreetD(html_login_activity.this);
					network.UpCommunityD(html_login_activity.this);
					upHelp("ff_help_id", "1", "MaxServiceID,type,en,cn,content");
					upHelp("ff_help_content", "2", "MaxServiceID,type,falt,look,content");
				}
				codeHandler.sendEmptyMessage(backcode);
			}
		}).start();
	}

	/**
	 * 标题、描述模板: 取本地最大 MaxServiceID 之后的行
	 */
	private void upHelp(String table, String helpType, String keys) {
		// MaxServiceID+0 compares the values as numbers; a null or empty maximum, as from an empty
		// table, falls back to "0" so that the whole set is fetched.
		List<String[]> max = dbHelper.selectListData("select max(MaxServiceID+0) from " + table);
		String maxID = max.size() > 0 && !TextUtils.isEmpty(max.get(0)[0]) ? max.get(0)[0] : "0";
		if (network.UpHelpTitleContent(maxID, helpType) == 1) {
			// Rows are appended as they are returned; nothing here removes older rows with the
			// same id.
			dbHelper.InsertMassData(table, config_oftenFunction.StringSwitchList(keys, network.content));
		}
	}

	private void insertData() {
		// Group is quoted because GROUP is an SQL keyword; LogTime is stored in whole seconds.
		String[][] Userarr = {
				{ "UID", Integer.toString(network.UID) },
				{ "'Group'", Integer.toString(network.Group) },
				{ "Name", network.Name },
				{ "LogTime", Long.toString(System.currentTimeMillis() / 1000) },
				{ "Company1", network.company1 },
				{ "Company2", network.company2 },
				{ "Mobile", network.mobile }, { "Email", network.email },
				{ "Tel", network.tel }, { "QQ", network.qq },
				{ "MSN", network.msn }, { "UserName", network.userName },
				{ "PassWord", network.userKey },
				{ "checkSum", network.checkSum }, { "City", network.city },
				{ "Company3", network.Company3 },
				{ "IDCard", network.IDCard }, { "Zone", network.Zone },
				{ "Gender", network.Gender }, { "Street", network.Street },
				{ "Manager", network.Manager }, { "GroupName", network.GroupName },
				{ "TestTime", network.TestTime }, { "Photo", network.Photo },
				{ "PhotoIDCard", network.PhotoIDCard },
				{ "PhotoBusinessCard", network.PhotoBusinessCard },
				{ "CompanyID", network.CompanyID }, { "MaxDateID", network.MaxDateID },
				{ "MaxPushNum", network.MaxPushNum },
				{ "WebdisabledID", network.WebdisabledID } };
		String[] MUID = { Integer.toString(network.UID) };
		// Updates by UID and inserts only when no row changed, so each user keeps one profile row.
		if (dbHelper.update("ff_realtors", "UID=?", MUID, Userarr) == 0) {
			dbHelper.insertData("ff_realtors", Userarr);
		}
		// A default follow-up time of 10:00:00 is added once per user and is never overwritten by
		// later logins.
		if (DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "ff_flollowtime", "UID=?", MUID) == 0) {
			String[][] timeArr = { { "UID", MUID[0] }, { "Time", "10:00:00" } };
			dbHelper.insertData("ff_flollowtime", timeArr);
		}
	}
}
