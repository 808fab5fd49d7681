/*
 * Lists the current user's accounts on a fixed set of sites for the current city and runs a port
 * check for the account the user taps. createData reads the accounts from the local database into
 * showlist, and MyAdapter shows each one with a site logo. onItemClick shows a blocking progress
 * dialog and sends a comma-joined account command to ServiceCheck.ExecuteAide on a worker thread.
 * It stores the returned rows in ff_ExecuteAide and then posts to myhandler on the main thread.
 * Message 1 records a check time ten minutes ahead, starts a one-second countdown through handler
 * and runnable, and opens the result screen. Message 2 reports failure, and message 3 ends the
 * countdown by re-enabling the nowCheck button.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.OnChangedListener;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class html_port_assistant_activity extends Activity implements
		OnChangedListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView titlebar_left_imagebtn;
	private ImageView titlebar_right_imagebtn;
	private Spinner souFangAcc, ganJiFuFeiAcc, souHuAcc, sinaLejuAcc, wuBafuAcc;
	private String[][] souFangAccArray, ganJiFuFeiAccArray, souHuAccArray,
			sinaLejuAccArray, wuBafuAccArray;
	/**
	 * Has the same [row][id, label] shape as the spinner account tables, so it can stand in as a
	 * one-row table when an account table is empty.
	 */
	private String[][] empytAccArray = new String[][] { { "wid", "没有可用帐号" } };
	private Button switchBtn;

	private SqlInterface dbHelper;
	/**
	 * A check only runs while this is "1". onCreate sets it, and OnChanged updates it.
	 */
	private String checkstate = "0";

	private ListView list_port_assistant;
	private ProgressDialog m_pDialog;
	private ServiceCheck network;
	private TextView firstTime, secondTime, thirdTime, center_text;
	private MyAppData myApp;
	private Button showLog, nowCheck;
	private String WIDType;

	private Handler myhandler;
	/**
	 * Seconds left in the countdown started after a successful check. runnable decrements it once
	 * per second.
	 */
	private long recLen = 0;
	/**
	 * Rows built by createData, one map per account. MyAdapter and onItemClick both index it by
	 * list position.
	 */
	ArrayList<HashMap<String, Object>> showlist = new ArrayList<HashMap<String, Object>>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_port_assistant_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		// 弹出软键盘时调整窗口大小，初始隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// getView has to run before setListener and createData, because both of them dereference
		// the views it finds. createData also needs network, which is set just below.
		getView();
		setListener();

		dbHelper = new SqlInterface(this);
		myApp = (MyAppData) this.getApplication();
		network = myApp.getServiceCheck();
		// If the application has no ServiceCheck yet, one is built from the database and the
		// screen density is stored. Without this, createData would fail on network.city.
		if (network == null) 
		{
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
				
		}

		MyAppData.getInstance().addActivity(this);
		checkstate = "1";
		createData();

		// The handler is created on the main thread, so messages that the worker thread in
		// onItemClick sends are handled here, where UI changes are allowed.
		myhandler = new Handler() {

			public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:

					// m_pDialog is created in onItemClick before the worker thread starts, so it
					// exists by the time message 1 or 2 arrives.
					if (m_pDialog.isShowing())
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "端口检查成功",
							Toast.LENGTH_SHORT).show();
					Calendar c = Calendar.getInstance(Locale.CHINA); // 当时的日期和时间
					SharedPreferences Guideinfo = getSharedPreferences(
							"guide_info", MODE_PRIVATE);
					// checktime is stored as now plus 600000 ms; a check finishing at 10:00:00
					// stores the millisecond value for 10:10:00.
					Guideinfo.edit()
							.putLong("checktime",
									(c.getTimeInMillis() + 10 * 60 * 1000))
							.commit();
					// 600 seconds matches the ten-minute window. runnable ticks once a second, so
					// message 3 arrives about ten minutes later.
					recLen = 600;
					handler.postDelayed(runnable, 1000);
					
					Bundle bundle = new Bundle();
					bundle.putString("WIDType", WIDType);

					Intent intent = new Intent();
					// 把参数放到Intent中
					intent.putExtras(bundle);
					intent.setClass(getApplicationContext(),
							html_port_assistant_show_activity.class);
					startActivity(intent);
					
					break;
				case 2:
				if (m_pDialog.isShowing())
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "端口检查失败",
							Toast.LENGTH_SHORT).show();
					break;
				// Sent by runnable when the countdown reaches zero; it puts nowCheck back into its
				// ready state.
				case 3:
					nowCheck.setEnabled(true);
					nowCheck.setText("立即检查");
					break;
				}
				super.handleMessage(msg);
			}
		};		
	}	

	private void createData() {
		String SQL = "";
		String whereStr = "";
		// City "4" adds site 324 to the IN list; every other city uses the six shared site IDs.
		if (network.city.equals("4")) {
			whereStr = "(336 , 220 , 119 , 236, 218, 206, 324 )";
		} else {
			whereStr = "(336 , 220 , 119 , 236, 218, 206 )";
		}
		// The query joins each account to its site on A.SID = B.WID and keeps rows for this city
		// and user, not disabled, within the site list. Its four columns fill SIDStr, WIDStr,
		// UsernameDStr and UserkeyStr in that order.
		SQL = "select A.SID,A.WID,A.userName,A.userKey from ff_websites_account  A left join ff_websites B ON A.SID = B.WID WHERE B.`city` = "
				+ network.city
				+ " and  B.houseTypes !='disabled' and A.UID = "
				+ network.UID + " AND A.SID IN " + whereStr;

		List<String[]> acclist;
		acclist = dbHelper.selectListData(SQL);

		// Rows are appended to showlist without clearing it first. An empty result gives an empty
		// list.
		for (int i = 0; i < acclist.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String SIDStr = acclist.get(i)[0];
			String WIDStr = acclist.get(i)[1];
			String UsernameDStr = acclist.get(i)[2];
			String UserkeyStr = acclist.get(i)[3];
			map.put("SIDStr", SIDStr);
			map.put("WIDStr", WIDStr);
			map.put("UsernameDStr", UsernameDStr);
			map.put("UserkeyStr", UserkeyStr);
			showlist.add(map);
		}

		MyAdapter myAdapter = new MyAdapter(html_port_assistant_activity.this,
				R.layout.html_port_assistant_item_view, showlist);
		list_port_assistant.setAdapter(myAdapter);
	}

	private void setListener() {
		nowCheck.setOnClickListener(this);
		titlebar_left_imagebtn.setOnClickListener(this);
		list_port_assistant.setOnItemClickListener(this);
	}

	private void getView() {

		titlebar_left_imagebtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		titlebar_right_imagebtn = (ImageView) findViewById(R.id.titlebar_right_imagebtn);
		titlebar_right_imagebtn.setVisibility(View.GONE);

		switchBtn = (Button) findViewById(R.id.html_port_assistant_activity_switchBtn);
		list_port_assistant = (ListView) findViewById(R.id.list_port_assistant);
		center_text = (TextView) findViewById(R.id.center_text);
		center_text.setText("端口检查");
		nowCheck = (Button) findViewById(R.id.html_port_assistant_activity_nowCheck_btn);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the countdown while the activity is not visible; recLen keeps the value it had.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void OnChanged(String strName, boolean CheckState) {

		if (CheckState) {
			checkstate = "1"; // 开
		} else {
			checkstate = "0";
		}
	}

	public void onClick(View v) {
		if (v == titlebar_left_imagebtn) {
			finish();
		}
		// Opens the result screen with WIDType "0" without running a new check.
		if (v == nowCheck) {
			Bundle bundle = new Bundle();
			bundle.putString("WIDType", "0");

			Intent intent = new Intent();
			// 把参数放到Intent中
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(),
					html_port_assistant_show_activity.class);
			startActivity(intent);
		}

	}

	/**
	 * Returns false only when all five spinner account tables are null.
	 */
	private boolean checkValid() {
		boolean f = true;
		if (souFangAccArray == null && ganJiFuFeiAccArray == null
				&& souHuAccArray == null && sinaLejuAccArray == null
				&& wuBafuAccArray == null) {
			f = false;
		}

		return f;
	}

	/**
	 * The time picker opens at the current time in 24-hour mode, and the chosen time goes to the
	 * label picked by the dialog id, 1 to 3; other ids change nothing. Minutes are not
	 * zero-padded, so 9:05 shows as "9:5".
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		Calendar.getInstance(Locale.CHINA);
		Calendar c = Calendar.getInstance(Locale.CHINA); // 当时的日期和时间
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE); // 当前分钟
		dialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						String timestr = new StringBuilder().append(hourOfDay)
								.append(":").append(minute).toString();
						switch (id) {
						case 1:
							firstTime.setText(timestr);
							break;
						case 2:
							secondTime.setText(timestr);
							break;
						case 3:
							thirdTime.setText(timestr);
							break;
						}

					}
				}, hourOfDay, minute, true);

		return dialog;
	}

	/**
	 * Fills the spinner with the column 1 labels in row order, so a selected position is also the
	 * row index into spinnerstr for its id in column 0. An empty table leaves the spinner
	 * untouched.
	 */
	public   void ArrayAdapter(Spinner spinner, String[][] spinnerstr) {
		int contentLength = spinnerstr.length;
		if (contentLength > 0) {
			CharSequence[] items = new CharSequence[contentLength];
			for (int i = 0; i < contentLength; i++) {
				items[i] = spinnerstr[i][1];
			}

			ArrayAdapter<CharSequence> arrAdap = new ArrayAdapter<CharSequence>(
					this, R.layout.cunstom_dropdowndiew, items);
			arrAdap.setDropDownViewResource(R.layout.spinner_dialog);

			spinner.setAdapter(arrAdap);
		}
	}

	
	private class MyAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> dataArrayList;
		private LayoutInflater layoutInflater;
		private Context context;
		private int layouts;

		public MyAdapter(Context c, int layouts,
				ArrayList<HashMap<String, Object>> showlist) {
			context = c;
			dataArrayList = showlist;
			layoutInflater = LayoutInflater.from(context);
			this.layouts = layouts;
		}

		public int getCount() {
			return dataArrayList.size();
		}

		public Object getItem(int arg0) {
			return dataArrayList.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View view, ViewGroup viewGroup) {

			Bitmap bm = null;
			// A new row is inflated on every call; convertView is not reused.
			view = layoutInflater.inflate(layouts, viewGroup, false);

			ImageView web_logo = (ImageView) view.findViewById(R.id.web_logo);
			TextView web_username = (TextView) view
					.findViewById(R.id.web_username);
			// The logo for SID 336 is looked up as assets/websitelogo/336.jpg first and then as
			// the file path "336.jpg". If neither can be decoded, the layout's default image stays
			// in place.
			try {
				bm = BitmapFactory.decodeStream(context.getAssets().open(
						"websitelogo/" + dataArrayList.get(position).get("SIDStr").toString() + ".jpg"));
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (bm == null) {
				String localpath = dataArrayList.get(position).get("SIDStr").toString()
						+ ".jpg";
				bm = getLoacalBitmap(localpath);
			}

			if (bm != null) {
				web_logo.setImageBitmap(bm);
			}

			web_username.setText(dataArrayList.get(position).get("UsernameDStr").toString());
			return view;
		}

		/**
		 * Returns null when the file cannot be opened or decoded.
		 */
		public Bitmap getLoacalBitmap(String url) {
			Bitmap bitmap = null;
			try {
				FileInputStream fis = new FileInputStream(url);
				bitmap = BitmapFactory.decodeStream(fis);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Downloads and decodes an image. A connect timeout of 0 means wait without limit, and an
		 * IOException yields null.
		 */
		public Bitmap getHttpBitmap(String url) {
			Bitmap bitmap = null;
			URL myFileUrl = null;

			try {
				Log.i("------url:", url);
				myFileUrl = new URL(url);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			try {
				HttpURLConnection conn;
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}
	}

	/**
	 * Builds a notification that opens goalActivity and clears itself when tapped. TypeID is the
	 * notification id, so isover 1 cancels an earlier notification with that id instead of posting
	 * a new one.
	 */
	public void OpenNotification(Class<?> goalActivity, String PromptContent,
			int TypeID, int isover) {
		Intent m_Intent = new Intent(this, goalActivity);

		PendingIntent m_PendingIntent = PendingIntent.getActivity(this, 0,
				m_Intent, 0);

		Notification m_Notification = new Notification();
		m_Notification.flags = Notification.FLAG_AUTO_CANCEL;
		m_Notification.icon = R.drawable.logo;
		goalActivity.getName();
		if (goalActivity.getName().contains(""))
			m_Notification.defaults = Notification.DEFAULT_SOUND;
		m_Notification.tickerText = "推推微店";
		m_Notification.setLatestEventInfo(this, "推推微店", PromptContent,
				m_PendingIntent);
		// 获取状态管理器
		NotificationManager m_NotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		if (isover == 1) {
			// 取消
			m_NotificationManager.cancel(TypeID);
		} else {
			m_NotificationManager.notify(TypeID, m_Notification);
		}
	}

	Handler handler = new Handler();
	/**
	 * Each run either takes one from recLen and posts itself again one second later, or, once
	 * recLen is 0, sends message 3. Starting from 600, the 601st run sends the message.
	 */
	Runnable runnable = new Runnable() {
		Message message;

		@Override
		public void run() {
			// handler自带方法实现定时器
			if (recLen == 0) {
				message = new Message();
				message.what = 3;
				myhandler.sendMessage(message);

			} else {
				recLen--;
				
				handler.postDelayed(this, 1000);
				
			}
		}
	};

	
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// When checkstate is not "1", only the failure toast is shown and no request is made.
		if (checkstate.equalsIgnoreCase("1")) {
			m_pDialog = new SafeProgressDialog(this);

		
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("提示");
			m_pDialog.setMessage("正在检查中，请耐心等待.");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.setMax(100);
			m_pDialog.show();

			String cmd = "";
			// The command joins WID, SID, user name and key with commas. A row with WID 12, SID
			// 336, name a and key b gives "12,336,a,b".
			cmd = showlist.get(arg2).get("WIDStr").toString()
					+ "," + showlist.get(arg2).get("SIDStr").toString()
					+ "," + showlist.get(arg2).get("UsernameDStr").toString()
					+ ","
					+ showlist.get(arg2).get("UserkeyStr").toString();

			WIDType = showlist.get(arg2).get("WIDStr").toString();
			// This is a one-row request: column 0 holds "0" and column 1 holds the command.
			String[][] data = new String[1][2];
			for (int i = 0; i < data.length; i++) {
				data[i][0] = "0";
				data[i][1] = cmd;
			}
			new Thread(new Runnable() {
				public void run() {

					List<String[][]> resultdata;
					// The network call runs on this worker thread to keep it off the main thread;
					// a null result is treated as failure and reported with message 2.
					resultdata = network.ExecuteAide(data);

					Message message = new Message();

					if (resultdata != null) {

						for (int l = 0; l < resultdata.size(); l++) {
							// Cell [1][1] of each returned table is used as the WID. Rows for this
							// UID and WID are deleted before the insert, so each account keeps
							// only its latest result.
							String strss = resultdata.get(l)[1][1];
							String[] value = new String[] {
									Integer.toString(network.UID), strss };
							dbHelper.delete("ff_ExecuteAide",
									" UID = ? AND WID = ? ", value);
						

							dbHelper.insertData("ff_ExecuteAide",
									resultdata.get(l));

						}
						// The handler is told to report success only after every result has been
						// written, so the result screen it opens sees the new rows.
						message.what = 1;
						myhandler.sendMessage(message);
					} else {
						message.what = 2;
						myhandler.sendMessage(message);
					}

				}
			}).start();
		} else {
			Toast.makeText(getApplicationContext(), "端口检查失败",
					Toast.LENGTH_SHORT).show();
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
