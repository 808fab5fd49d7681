/*
 * Shows the signed-in user's locally stored clients in a list, filtered by a follow-up status
 * chosen from a spinner or pop-up menu and by text typed in the search box, and offers deletion,
 * backup and restore. Every refresh goes through getdatas, which rebuilds myData from the
 * ff_clientmanage, ff_street and ff_followrecord tables, and then notifyDataSetChanged is called.
 * When the screen is opened with a "kids" list, it shows only those clients, and flag is set to 1
 * so onResume does not reload. Backup turns both tables into quoted, delimiter-joined text,
 * encrypts it with the user name, and sends it to the server, to a timestamp-named SD card file,
 * or both. Restore fetches such text, decrypts it, empties both tables and re-inserts the rows
 * through insertAllInfo, insertRow and parseValues. Worker threads report back only through
 * codeHandler messages 1 to 5.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.html_ListYearmAdapter;
import com.example.tuitui99.adpter.html_postclientele_activity_show_list_Adapter;
import com.example.tuitui99.api.Encryption;
import com.example.tuitui99.api.PopMenu;
import com.example.tuitui99.api.clientinfo;
import com.example.tuitui99.api.fieldPosition;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * Handles its own view clicks, list item clicks, long clicks and spinner selections; onClick tells
 * the views apart by comparing references.
 */
public class html_postclientele_activity_show extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {
	private html_postclientele_activity_show context;
	private ListView listview;
	private Button add_keyuan;
	private ImageButton titlebar_right_imagebtn;
	/**
	 * Raw rows from the latest selectListData call on ff_clientmanage; every load overwrites it,
	 * so it is only read inside the loop that filled it.
	 */
	private List<String[]> mydatalist;
	private SqlInterface dbHelper;
	private html_postclientele_activity_show_list_Adapter myAdapter;
	private int flag = 0;// 全部客源 0; 联想客源 1;
	/**
	 * The rows the list shows. getdatas, getkydata and deletedata clear or edit this list in place
	 * and then notify the adapter. Item clicks and context-menu deletion index into it by list
	 * position, so it must match what is on screen.
	 */
	private ArrayList<clientinfo> myData;
	private ServiceCheck network;
	private MyAppData myApp;
	private EditText edit_search;
	private Spinner genjinstates;
	private Button genjinstates_btn;
	private LinearLayout nokeyuan;
	private PopMenu popMenu;
	private PopupWindow popupWindow;
	private ImageView searchdel, left_image_btn;
	private TextView center_text;
	/**
	 * False until the spinner's first onItemSelected call, which only flips it, so the load
	 * already done in onCreate is not repeated.
	 */
	boolean spinnerReady = false;
	private ListView multiChoiceListView;
	private Encryption encryption;
	/**
	 * Progress dialog of the operation in flight; each backup or restore creates a new one, and
	 * codeHandler dismisses whichever one this field holds when its message arrives.
	 */
	private ProgressDialog m_pDialog;
	/**
	 * Created in getView during onCreate, so it runs its messages on the UI thread; worker threads
	 * post to it instead of touching views.
	 */
	private Handler codeHandler;
	/**
	 * Filled together by backupPath with matching indices: names[i] is the label shown for the
	 * file at paths[i], and showPopupwindow looks up paths by the tapped position.
	 */
	private static String[] names;
	private static String[] paths;
	/**
	 * Writable database opened lazily by insertAllInfo and then used by insertRow, which assumes
	 * it is already open.
	 */
	private SQLiteDatabase db;

	/**
	 * The index is both the spinner position and the follow-status value that getdatas filters on;
	 * 0 means all clients.
	 */
	private String[] items = { "所有客源", "待跟进", "不跟进", "结束" };

	/**
	 * 下拉筛选框各项点击事件的处理
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Reloads with the picked status and current search text, then copies the choice to
			// the button label and the spinner, so later reloads that read getSelectedItemPosition
			// use the same filter.
			getdatas(position, edit_search.getText().toString());
			myAdapter.notifyDataSetChanged();
			genjinstates_btn.setText(items[position]);
			genjinstates.setSelection(position);
			popMenu.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before the content view is set, so this call comes
		// before setContentView; the title layout is installed right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_postclientele_activity_show);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		this.dbHelper = new SqlInterface(this);
		myApp = (MyAppData) getApplication();
		network = myApp.getServiceCheck();
		// When the app-wide ServiceCheck is missing, it is rebuilt from the database and the
		// screen density is recorded; density is set only on this path.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		MyAppData.getInstance().addActivity(this);
		myData = new ArrayList<clientinfo>();
		encryption = Encryption.getInstance();
		// Views must be looked up before getlistener attaches handlers to them.
		this.getView();
		this.getlistener();
		// 获取联想客源跳进本地客源管理页面的客源
		Intent intent = getIntent();
		Bundle bd = new Bundle();
		bd = intent.getExtras();
		// Any extras mean the screen was opened with client ids under "kids". In that case it
		// switches to filter 1 and shows only those clients. Otherwise all clients load with the
		// current filter and search text.
		if (bd != null) {
			ArrayList<String> kids = bd.getStringArrayList("kids");
			flag = 1;
			genjinstates.setSelection(1);
			genjinstates_btn.setText(items[1]);
			getkydata(kids);

		} else {
			getdatas(genjinstates.getSelectedItemPosition(), edit_search
					.getText().toString());
		}
		// The adapter is built after the first load; getdatas and getkydata fill myData without
		// using myAdapter, so they can run before it exists.
		myAdapter = new html_postclientele_activity_show_list_Adapter(this,
				myData);
		listview.setAdapter(myAdapter);
	}

	/**
	 * 获取联想客源跳进本地客源管理页面的客源
	 * 
	 * @param kids
	 */
	private void getkydata(ArrayList<String> kids) {
		// Each id is looked up for the current UID and mapped the same way getdatas does. Only
		// clients that already have follow records are added, taking the last row the unordered
		// follow query returns. No status or search filter is applied here.
		if (!myData.isEmpty()) {
			myData.clear();
		}
		// The empty view is hidden as soon as any id was passed, even before the rows are looked
		// up.
		if (kids.size() > 0) {
			nokeyuan.setVisibility(View.GONE);
		}
		for (int i = 0; i < kids.size(); i++) {
			mydatalist = dbHelper
					.selectListData("select * from ff_clientmanage where UID="
							+ network.UID + " and _id=" + kids.get(i));
			clientinfo clinfo = new clientinfo();
			String[] fileds = mydatalist.get(0);
			clinfo.setUID(fileds[fieldPosition.ff_clientmanage.UID]);
			clinfo.setSex(fileds[fieldPosition.ff_clientmanage.Sex]);
			clinfo.setIntenttionType(fileds[fieldPosition.ff_clientmanage.IntentionType]);
			clinfo.setName(fileds[fieldPosition.ff_clientmanage.Name]);
			clinfo.setPhone(fileds[fieldPosition.ff_clientmanage.Phone]);
			String houseTypeindex = fileds[fieldPosition.ff_clientmanage.HouseType];
			// A stored value found inside "0123", such as "2", is used as an index into HouseTypeS
			// and replaced by that label; any other value is shown as stored.
			if ("0123".contains(houseTypeindex)) {
				String HouseType = config_stringarray.HouseTypeS[Integer
						.valueOf(houseTypeindex)];
				clinfo.setHouseType(HouseType);
			} else {
				clinfo.setHouseType(fileds[fieldPosition.ff_clientmanage.HouseType]);
			}
			clinfo.setRoomS(fileds[fieldPosition.ff_clientmanage.RoomS]);
			clinfo.setRoomT(fileds[fieldPosition.ff_clientmanage.RoomT]);
			clinfo.setRoomW(fileds[fieldPosition.ff_clientmanage.RoomW]);
			clinfo.setPriceMin(fileds[fieldPosition.ff_clientmanage.PriceMin]);
			clinfo.setPriceMax(fileds[fieldPosition.ff_clientmanage.PriceMax]);
			clinfo.setCity(fileds[fieldPosition.ff_clientmanage.City]);
			clinfo.setKID(fileds[fieldPosition.ff_clientmanage._id]);
			clinfo.setSquareMax(fileds[fieldPosition.ff_clientmanage.SquareMax]);
			clinfo.setSquareMin(fileds[fieldPosition.ff_clientmanage.SquareMin]);
			// Zone and street codes are turned into names from ff_street for the user's city; if
			// nothing matches, the client keeps no zone or street.
			List<String[]> list = dbHelper
					.selectListData("select Zonename,Streetname  from ff_street   where fup='"
							+ fileds[fieldPosition.ff_clientmanage.Zone]
							+ "' and fid='"
							+ fileds[fieldPosition.ff_clientmanage.Street]
							+ "' and City=" + network.city + "");
			if (list.size() > 0) {
				String[] filds = list.get(0);
				String zone = filds[0];
				String street = filds[1];
				clinfo.setZone(zone);
				clinfo.setStreet(street);
			}
			List<String[]> followdatalist = dbHelper
					.selectListData("select * from ff_followrecord where UID="
							+ network.UID + " and KID=" + kids.get(i));
			if (!followdatalist.isEmpty()) {
				clinfo.setFlollowStatus(followdatalist
						.get(followdatalist.size() - 1)[4]);
				clinfo.setNextFlollowTime(followdatalist
						.get(followdatalist.size() - 1)[5]);
				clinfo.setFlollowContent(followdatalist
						.get(followdatalist.size() - 1)[6]);
				clinfo.setNowFlollowTime(followdatalist
						.get(followdatalist.size() - 1)[7]);
				myData.add(clinfo);
			}
		}

	}

	/**
	 * Makes this activity the handler for every clickable view; the search box also gets a
	 * TextWatcher that reloads the list on each change.
	 */
	private void getlistener() {
		titlebar_right_imagebtn.setOnClickListener(this);
		left_image_btn.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		edit_search.setOnClickListener(this);
		edit_search.addTextChangedListener(new TextWatcher_Enum());
		genjinstates.setOnItemSelectedListener(this);
		genjinstates_btn.setOnClickListener(this);
		searchdel.setOnClickListener(this);
		add_keyuan.setOnClickListener(this);
	}

	/**
	 * Looks up the views, fills the spinner from items and creates codeHandler, which drives the
	 * UI side of the backup and restore threads.
	 */
	private void getView() {
		center_text = (TextView)this.findViewById(R.id.center_text);
		left_image_btn = (ImageView)this.findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("客源管理");

		nokeyuan = (LinearLayout)this.findViewById(R.id.html_postclientele_activity_show_nokeyuan);
		listview = (ListView) this
				.findViewById(R.id.html_postclientele_activity_show_listview);
		titlebar_right_imagebtn = (ImageButton) this
				.findViewById(R.id.titlebar_right_imagebtn);
		titlebar_right_imagebtn.setBackgroundResource(R.drawable.add_custem_bj);
		titlebar_right_imagebtn.setVisibility(View.VISIBLE);

		edit_search = (EditText) this.findViewById(R.id.html_postclientele_activity_show_editext_search);
		genjinstates = (Spinner) this.findViewById(R.id.html_postclientele_activity_show_spinner_filter);
		ArrayAdapter(genjinstates, items);
		genjinstates_btn = (Button) this.findViewById(R.id.html_postclientele_activity_show_btn_filter);
		searchdel = (ImageView) this.findViewById(R.id.html_postclientele_activity_show_search_del);
		genjinstates_btn.setText("所有客源");
		add_keyuan = (Button)this.findViewById(R.id.html_postclientele_add_keyuan);
		
		codeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes posted by worker threads: 1 means the backup was uploaded (obj is a Bundle
				// with fileName and content), 2 means the backup failed, 3 means the server's
				// backup list arrived, 4 means a restore request failed, and 5 means backup
				// content arrived.
				switch (msg.what) {
				/* 备份客源信息 */
				case 1:
					m_pDialog.dismiss();
					Bundle bd = new Bundle();
					bd = (Bundle) msg.obj;
					// The upload succeeded, so the same encrypted text is also saved locally under
					// the upload time; the local file name then equals the UpTime sent to the
					// server.
					boolean ok = savelocal(bd.getString("fileName"), bd.getString("content"));
					if (ok) {
						Toast.makeText(getApplicationContext(), "备份成功！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "远程备份成功，本地备份失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "备份失败！", Toast.LENGTH_SHORT).show();
					break;

				/* 获取备份文件列表 */
				case 3:
					m_pDialog.dismiss();
					String timestr =(String) msg.obj;
					if (!TextUtils.isEmpty(timestr)) {
						// The reply carries backup times after "success:", joined by "|,|". For
						// example, "success:A|,|B" lists two entries, each labelled through
						// timedatettrun.getStrTime. A reply without the marker opens no dialog.
						String[] data = timestr.split("success:");
						if (data.length>1) {
							// Kept final because the click listener reads the raw time at the
							// tapped position.
							final String[] listBackup = data[1].split("\\|\\,\\|");
							String[] listBackups = new String[listBackup.length];
							for (int i = 0; i < listBackup.length; i++) {
								listBackups[i] = "恢复到:"+timedatettrun.getStrTime(listBackup[i]);
							}
							final Dialog alertDialog = new Dialog(html_postclientele_activity_show.this,R.style.dlg_addacc);
							alertDialog.setTitle("选择要恢复的备份文件");
							alertDialog.show();
							Window win = alertDialog.getWindow();
							win.setBackgroundDrawableResource(R.drawable.dialog_bj);
							win.setContentView(R.layout.html_popup_list_year_m_item1);
							ListView pop_listview = (ListView) win.findViewById(R.id.pop_listview);
							html_ListYearmAdapter adapter = new html_ListYearmAdapter(getApplicationContext(),R.layout.html_list_item, listBackups);
							pop_listview.setAdapter(adapter);
							
							pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,final View view, final int position, long id) {
									m_pDialog = new SafeProgressDialog(html_postclientele_activity_show.this);
									m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									m_pDialog.setTitle("温馨提示");
									m_pDialog.setMessage("正在恢复备份数据...");
									m_pDialog.setIndeterminate(false);
									m_pDialog.setCancelable(false);
									m_pDialog.show();
									// The chosen raw time is sent as BackupsTime with ActionID 2;
									// the content comes back as message 5, and a failure comes
									// back as message 4.
									if (ServiceCheck.detect(html_postclientele_activity_show.this)) {
										new Thread(new Runnable() {
											public void run() {
												String[][] data = {{"ActionID", "2"},{"BackupsTime", listBackup[position]}};
												boolean backcode = network.restore(data);
												if (backcode) {
													Message ms = new Message();
													ms.what = 5;
													ms.obj = network.content;
													codeHandler.sendMessage(ms);
												}else {
													Message ms = new Message();
													ms.what = 4;
													codeHandler.sendMessage(ms);
												}
											}
										}).start();
									}else {
										m_pDialog.dismiss();
										Toast.makeText(getApplicationContext(), "没有找到可用网络！",Toast.LENGTH_SHORT).show();
									}
									// The picker closes whether or not a network was found.
									alertDialog.cancel();
								}
							});
						}
					}
					break;
				case 4:
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "恢复失败！", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					m_pDialog.dismiss();
					String content =(String) msg.obj;
					if (!TextUtils.isEmpty(content)) {
						// Only the text after "success:" is decrypted with the user name. Both
						// tables are emptied before insertAllInfo, so restored rows replace the
						// current data rather than merge with it.
						String[] data = content.split("success:");
						if (data.length>1) {
							String allinfoStr = encryption.decrypt(network.userName,data[1]);
							dbHelper.deleteAllData("ff_clientmanage");
							dbHelper.deleteAllData("ff_followrecord");
							insertAllInfo(allinfoStr);
							getdatas(genjinstates.getSelectedItemPosition(), edit_search.getText().toString());
							myAdapter.notifyDataSetChanged();
							Toast.makeText(getApplicationContext(), "恢复成功！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		};
	}

	/**
	 * 从本地获取客源信息
	 */
	private void getdatas(int filtertype, String input) {
		// Rebuilds myData from all of this user's clients. filtertype is a position in items, or
		// -1 when the spinner has no selection, and input is the search text.
		if (!myData.isEmpty()) {
			myData.clear();
		}
		mydatalist = dbHelper
				.selectListData("select * from ff_clientmanage where UID="
						+ network.UID + "");
		// With no stored clients, the empty view is shown and myData stays empty.
		if (mydatalist.size() == 0) {
			nokeyuan.setVisibility(View.VISIBLE);
		} else {
			nokeyuan.setVisibility(View.GONE);
			for (int i = 0; i < mydatalist.size(); i++) {
				clientinfo clinfo = new clientinfo();
				String[] fileds = mydatalist.get(i);
				clinfo.setUID(fileds[fieldPosition.ff_clientmanage.UID]);
				clinfo.setSex(fileds[fieldPosition.ff_clientmanage.Sex]);
				clinfo.setIntenttionType(fileds[fieldPosition.ff_clientmanage.IntentionType]);
				clinfo.setName(fileds[fieldPosition.ff_clientmanage.Name]);
				clinfo.setPhone(fileds[fieldPosition.ff_clientmanage.Phone]);
				String houseTypeindex = fileds[fieldPosition.ff_clientmanage.HouseType];
				if ("0123".contains(houseTypeindex)) {
					String HouseType = config_stringarray.HouseTypeS[Integer
							.valueOf(houseTypeindex)];
					clinfo.setHouseType(HouseType);
				} else {
					clinfo.setHouseType(fileds[fieldPosition.ff_clientmanage.HouseType]);
				}
				clinfo.setRoomS(fileds[fieldPosition.ff_clientmanage.RoomS]);
				clinfo.setRoomT(fileds[fieldPosition.ff_clientmanage.RoomT]);
				clinfo.setRoomW(fileds[fieldPosition.ff_clientmanage.RoomW]);
				clinfo.setPriceMin(fileds[fieldPosition.ff_clientmanage.PriceMin]);
				clinfo.setPriceMax(fileds[fieldPosition.ff_clientmanage.PriceMax]);
				clinfo.setCity(fileds[fieldPosition.ff_clientmanage.City]);
				clinfo.setKID(fileds[fieldPosition.ff_clientmanage._id]);
				clinfo.setSquareMax(fileds[fieldPosition.ff_clientmanage.SquareMax]);
				clinfo.setSquareMin(fileds[fieldPosition.ff_clientmanage.SquareMin]);
				List<String[]> list = dbHelper
						.selectListData("select Zonename,Streetname  from ff_street   where fup='"
								+ fileds[fieldPosition.ff_clientmanage.Zone]
								+ "' and fid='"
								+ fileds[fieldPosition.ff_clientmanage.Street]
								+ "' and City=" + network.city + "");
				if (list.size() > 0) {
					String[] filds = list.get(0);
					String zone = filds[0];
					String street = filds[1];
					clinfo.setZone(zone);
					clinfo.setStreet(street);
				}
				// Only the newest follow record, ordered by NowFlollowTime, decides the client's
				// status and times.
				List<String[]> followdatalist = dbHelper
						.selectListData("select * from ff_followrecord where UID="
								+ network.UID
								+ " and KID="
								+ fileds[fieldPosition.ff_clientmanage._id]
								+ " order by NowFlollowTime DESC limit 1");
				// A client with no follow record gets one inserted here, with status "1" and both
				// times set to the current milliseconds, and is then re-read. Every listed client
				// therefore has a status, and later loads find this record.
				if (followdatalist.size() < 1) {
					String[][] TruePostDate = {{"UID",Integer.toString(network.UID)},{"Name",clinfo.getName()},{"KID",clinfo.getKID()},
							{ "FlollowStatus", "1" }, { "FlollowContent", "" },{ "NowFlollowTime", String.valueOf(System.currentTimeMillis()) },
							{ "NextFlollowTime",String.valueOf(System.currentTimeMillis()) } };
					dbHelper.insertData("ff_followrecord", TruePostDate);
					followdatalist = dbHelper.selectListData("select * from ff_followrecord where UID="
									+ network.UID
									+ " and KID="
									+ fileds[fieldPosition.ff_clientmanage._id]
									+ " order by NowFlollowTime DESC limit 1");
				}
				// Columns 4 to 7 of the follow record hold status, next follow time, content and
				// the current follow time, in that order.
				if (followdatalist.size() > 0) {
					clinfo.setFlollowStatus(followdatalist.get(0)[4]);
					clinfo.setNextFlollowTime(followdatalist.get(0)[5]);
					clinfo.setFlollowContent(followdatalist.get(0)[6]);
					clinfo.setNowFlollowTime(followdatalist.get(0)[7]);
					// With search text, a client is kept only if the text appears in its name,
					// phone, intention type or status; the clear button is visible only while text
					// is present.
					if (!TextUtils.isEmpty(input)) {
						searchdel.setVisibility(View.VISIBLE);
						if (clinfo.getName().contains(input)
								|| clinfo.getPhone().contains(input)
								|| clinfo.getIntenttionType().contains(input)
								|| clinfo.getFlollowStatus().contains(input)) {
							// The status is parsed as an int and compared with the filter. For
							// example, with filtertype 2, a client whose newest status is "2" is
							// added. Filter 0 or -1 also adds every client that passed the text
							// test.
							if (Integer.valueOf(clinfo.getFlollowStatus())== filtertype) {
								myData.add(clinfo);
							}
							if (filtertype == 0 || filtertype == -1) {
								// filtertype == 0所有客源
								myData.add(clinfo);
							}
						}
					} else {
						searchdel.setVisibility(View.INVISIBLE);
						if (Integer.valueOf(clinfo.getFlollowStatus()) == filtertype) {
							myData.add(clinfo);
						}
						if (filtertype == 0 || filtertype == -1) {
							// filtertype == 0所有客源
							myData.add(clinfo);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the empty view whenever myData holds nothing at start, including when the filter
		// or search hides every client.
		if (myData.size() < 1) {
			nokeyuan.setVisibility(View.VISIBLE);
		} else {
			nokeyuan.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.titlebar_right_imagebtn) {
			// 发布客源
			Intent it = new Intent(this, html_postclientele_activity.class);
			startActivity(it);
		}
		if (v == searchdel) {
			edit_search.setText("");
		}
		if (v == edit_search) {
			edit_search.requestFocus();
		}
		if (v == this.left_image_btn) {
			finish();
		}

		// A new PopMenu is built on each tap; its item listener reloads the list and keeps the
		// spinner in step.
		if (v == genjinstates_btn) {
			// 点击状态筛选按钮
			popMenu = new PopMenu(this, genjinstates_btn);
			popMenu.addItems(items);
			popMenu.setOnItemClickListener(popmenuItemClickListener);
			popMenu.showAsDropDown(genjinstates_btn);
		}
		if (v == add_keyuan) {
			//添加客源
			Intent it = new Intent(this, html_postclientele_activity.class);
			startActivity(it);
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The detail screen receives the tapped client's id, the current list size and the row
		// position within the current list.
		Intent it = new Intent(this, html_postclientele_activity_show_keyuan_info.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("kid", myData.get(position).getKID());
		mBundle.putInt("keyuancount", myData.size());
		mBundle.putInt("position", position);
		it.putExtras(mBundle);
		startActivity(it);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
//		position 0：所有客源，1：待跟进，2：不跟进，3,结束
		if (spinnerReady) {
			getdatas(position, edit_search.getText().toString());
		}
		spinnerReady = true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 下拉选择框设置
	 */
	public void ArrayAdapter(Spinner spinner, String[] spinnerstr) {
		// The spinner_item layout draws the closed spinner and spinner_dialog draws the drop-down
		// rows.
		final CharSequence[] spinnerArray = spinnerstr;
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this, R.layout.spinner_item, spinnerArray);
		adapter.setDropDownViewResource(R.layout.spinner_dialog);
		spinner.setAdapter(adapter);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// Each long press installs a context-menu builder with a single delete entry, id 0.
		// Returning false leaves the long press unconsumed, so the list goes on to open that
		// context menu.
		listview.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "删除客源");
			}
		});
		return false;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info's position is the row index, which is also the client's index in myData.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int selectedPosition = info.position;
		switch (item.getItemId()) {
		case 0:
			//删除客源的联系记录
			deletedata(selectedPosition);
			return true;
		default:
			onContextItemSelected(item);
			return false;
		}
	}

	/**
	 * 删除本地数据库中该客户的ff_clientmanage和ff_followrecord数据
	 * 
	 * @param selectedPosition
	 */
	private void deletedata(int selectedPosition) {
		// The client row and all its follow records are removed by client id and owner UID.
		String kid = myData.get(selectedPosition).getKID();
		String uid = myData.get(selectedPosition).getUID();
		String[] MKID = { kid, uid };
		dbHelper.delete("ff_clientmanage", "_id=? and UID=?", MKID);
		dbHelper.delete("ff_followrecord", "KID=? and UID=?", MKID);
		// In the kids view the row is removed from myData directly, because a reload would list
		// all clients instead of the passed ids. Otherwise the list is rebuilt with the current
		// filter and search text.
		if (flag == 1) {
			// 删除该客源在界面中
			myData.remove(selectedPosition);
			myAdapter.notifyDataSetChanged();
		} else {
			// 重新加载所有客源
			getdatas(genjinstates.getSelectedItemPosition(), edit_search
					.getText().toString());
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 多项选择框，选择提醒时间点
	 */
	private void showMultiChoiceItems() {
		// One flag per hour of the day. A stored Time such as "9:00:00" checks index 9, matching
		// how times are written below.
		final boolean[] selects = new boolean[24];
		final String[] province = config_stringarray.ShiTime2;
		List<String[]> listtimes = dbHelper
				.selectListData("select Time from ff_flollowtime where UID="
						+ network.UID);
		if (listtimes.size() > 0) {
			for (int i = 0; i < listtimes.size(); i++) {
				String[] fileds = listtimes.get(i);
				int index = Integer.valueOf(fileds[0].split(":")[0]);
				selects[index] = true;
			}
		}
		AlertDialog builder = new AlertDialog.Builder(this)
				.setTitle("请选择跟进提醒时间：")
				.setMultiChoiceItems(province, selects,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								selects[which] = isChecked;
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int size = 0;
						for (int i = 0; i < selects.length; i++) {
							if (selects[i]) {
								size++;
							}
						}
						// Between one and three hours must be checked, or a toast is shown and
						// nothing is saved. On success all of the user's rows are replaced, one
						// per checked hour; for example, checking 8 and 20 stores "8:00:00" and
						// "20:00:00".
						if (size < 1) {
							Toast.makeText(getApplicationContext(), "至少一个时间点",
									Toast.LENGTH_SHORT).show();
						} else if (size > 3) {
							Toast.makeText(getApplicationContext(), "多三个时间点",
									Toast.LENGTH_SHORT).show();
						} else {
							String[] whereValue = { String.valueOf(network.UID) };
							dbHelper.delete("ff_flollowtime", "UID=? ",
									whereValue);
							for (int i = 0; i < selects.length; i++) {
								if (selects[i]) {
									String[][] Userarr = {
											{ "UID", Integer.toString(network.UID) },
											{ "Time", i + ":00:00" } };
									dbHelper.insertData("ff_flollowtime", Userarr);
								}
							}
						}
					}
				}).setNegativeButton("取消", null).create();
		multiChoiceListView = builder.getListView();
		builder.show();
	}

	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids Menu.FIRST and Menu.FIRST+1 are matched in onOptionsItemSelected for backup and
		// restore.
		menu.add(1, Menu.FIRST, 1, "备份客源");
		menu.add(1, Menu.FIRST + 1, 2, "恢复客源");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		//备份客源
		case Menu.FIRST:
			showDialog();
			break;
		//恢复客源
		case Menu.FIRST+1:
			// The positive button restores from the server and the negative button restores from a
			// local file.
			new AlertDialog.Builder(html_postclientele_activity_show.this)
			.setTitle("客源恢复")
			.setMessage("选择从网络恢复还是本地恢复。")
			.setPositiveButton("网络",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					restoreDialog(1);
				}
			}).setNegativeButton("本地",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					restoreDialog(2);
				}
			}).show();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Mode 1 asks the server for its backup list on a worker thread with ActionID 1, answered by
	 * message 3 or 4. Mode 2 lists this user's backup files and opens the picker, or shows a toast
	 * when there are none.
	 */
	private void restoreDialog(int i) {
		switch (i) {
		//从网络恢复
		case 1:
			m_pDialog = new SafeProgressDialog(html_postclientele_activity_show.this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("温馨提示");
			m_pDialog.setMessage("正在获取备份文件列表...");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
			if (ServiceCheck.detect(html_postclientele_activity_show.this)) {
				new Thread(new Runnable() {
					public void run() {
						String[][] data = {{"ActionID", "1"}};
						boolean backcode = network.restore(data);
						if (backcode) {
							Message ms = new Message();
							ms.what = 3;
							ms.obj = network.content;
							codeHandler.sendMessage(ms);
						}else {
							Message ms = new Message();
							ms.what = 4;
							codeHandler.sendMessage(ms);
						}
					}
				}).start();
			}else {
				m_pDialog.dismiss();
				Toast.makeText(getApplicationContext(), "没有找到可用网络！",Toast.LENGTH_SHORT).show();
			}
			break;
		//从本地恢复
		case 2:
			// The same folder savelocal writes to, one per UID.
			File backupDir = new File("/mnt/sdcard/tuitui99/"+network.UID+"/");
			String [] backups = backupPath(backupDir);
			if (backups!=null && backups.length>0) {
				showPopupwindow(backups,R.layout.html_popup_list_year_m_item1);
			}else {
				Toast.makeText(getApplicationContext(), "没有备份的数据！",Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	//从sd卡中获取备份文件
	private static String[] backupPath(File file) {
		// Fills the shared names and paths arrays with matching indices. Each label is the file
		// name, a millisecond time as savelocal writes it, passed through getStrTime. Returns null
		// when the folder is missing or cannot be listed.
		File[] files = file.listFiles();
		if (files != null) {
			names = new String[files.length];
			paths = new String[files.length];
			for (int i = 0; i < paths.length; i++) {
				names[i] ="恢复到:"+timedatettrun.getStrTime(files[i].getName());
				paths[i] = files[i].getAbsolutePath();
			}
			return names;
		}
		return null;
	}

	/**
	 * 插入客源信息
	 * @param info
	 */
	private void insertAllInfo(String info){
//		分割ff_clientmanage客源信息和ff_followrecord跟进记录
		String[] backupArr = info.split("\\|\\$\\|");
		// Text without the "|$|" separator between the client part and the follow part inserts
		// nothing, so tables emptied beforehand stay empty.
		if (backupArr.length>1) {
			if(db == null || !db.isOpen()) {
				db = dbHelper.getWritableDatabase();
			}
			String allffclient = backupArr[0];// 客源信息ff_clientmanage
			String ff_followrecord = backupArr[1];// 跟进记录ff_followrecord
			// Rows are split on "|@|". Because backupInfo ends every row with that separator,
			// "r1|@|r2|@|" yields only r1 and r2, since split drops trailing empty strings.
			String[] clientarr = allffclient.split("\\|\\@\\|");// ff_clientmanage客源信息
			String[] followrecordarr = ff_followrecord.split("\\|\\@\\|");// ff_followrecord跟进记录
			for (int i = 0; i < clientarr.length; i++) {
				// 构造SQL语句
				insertRow("ff_clientmanage", clientarr[i]);
			}
			for (int i = 0; i < followrecordarr.length; i++) {
				// 构造SQL语句
				insertRow("ff_followrecord", followrecordarr[i]);
			}
		}
	}

	/**
	 * 将一条备份记录按参数绑定插入指定表
	 */
	private void insertRow(String table, String row) {
		// A row that fails to parse is skipped without stopping the restore. One placeholder is
		// built per value, so three values give VALUES(?,?,?). Values bind by position, so they
		// must follow the column order of the select * in backupInfo.
		String[] values = parseValues(row);
		if (values == null || values.length == 0) {
			return;
		}
		StringBuilder marks = new StringBuilder();
		for (int j = 0; j < values.length; j++) {
			marks.append(j == 0 ? "?" : ",?");
		}
		db.execSQL("INSERT INTO " + table + " VALUES(" + marks + ");", values);
	}

	/**
	 * 解析备份记录中以单引号包围、逗号分隔的字段值
	 */
	private static String[] parseValues(String row) {
		// Reads quoted values, each followed by a comma or the end of the row; a doubled quote
		// inside a value is one literal quote. For example, 'it''s','5', gives it's and 5, and the
		// trailing comma simply ends the loop.
		List<String> values = new ArrayList<String>();
		int i = 0;
		int n = row.length();
		while (i < n) {
			// Any text outside quotes makes the whole row invalid.
			if (row.charAt(i) != '\'') {
				return null;
			}
			i++;
			StringBuilder sb = new StringBuilder();
			while (true) {
				// Reaching the end inside a value means an unclosed quote, so the row is rejected.
				if (i >= n) {
					return null;
				}
				char c = row.charAt(i);
				if (c == '\'') {
					// A quote followed by another quote is an escaped quote and stays in the
					// value; a single quote closes the value.
					if (i + 1 < n && row.charAt(i + 1) == '\'') {
						sb.append('\'');
						i += 2;
						continue;
					}
					i++;
					break;
				}
				sb.append(c);
				i++;
			}
			values.add(sb.toString());
			// After a value, only a comma or the end of the row may follow.
			if (i < n) {
				if (row.charAt(i) != ',') {
					return null;
				}
				i++;
			}
		}
		return values.toArray(new String[values.size()]);
	}

	/**
	 * 从本地恢复数据
	 * @param path sd卡路径和备份文件名
	 * @return
	 */
	private String restoreinfo(String path) {
		try {
			// Reads the whole file with one buffer sized by available() and decodes it as UTF-8;
			// any failure returns null.
			FileInputStream fin = new FileInputStream(path);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			String res = EncodingUtils.getString(buffer,"UTF-8");
			fin.close();
			return res;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 客源备份
	 */
	private String backupInfo() {
		String allffclient = "";
		// Each row becomes its values in column order, each wrapped in single quotes with inner
		// quotes doubled and followed by a comma, then "|@|". For example, values 1 and it's give
		// '1','it''s',|@|.
		String sql = "select * from ff_clientmanage";
		// 按表的列顺序写出，恢复时按位置插入
		List<String[]> list = dbHelper.selectListData(sql);
		for (int i = 0; i < list.size(); i++) {
			String ffclient = "";
			for (String value : list.get(i)) {
				// 单引号转义，恢复时作为SQL字面量插入
				ffclient += "\'" + value.replace("'", "''") + "\',";
			}
			allffclient += ffclient + "|@|";
		}
		String ff_followrecord = "";
		String sql1 = "select * from ff_followrecord";
		List<String[]> list1 = dbHelper.selectListData(sql1);
		for (int i = 0; i < list1.size(); i++) {
			String followrecord = "";
			for (String value : list1.get(i)) {
				followrecord += "\'" + value.replace("'", "''") + "\',";
			}
			ff_followrecord += followrecord + "|@|";
		}
		String backupStr = null;
		// If either table has no rows, null is returned and callers show the nothing-to-back-up
		// toast. Otherwise both parts are joined by "|$|" and encrypted with the user name that
		// restore decrypts with.
		if (!TextUtils.isEmpty(allffclient) && !TextUtils.isEmpty(ff_followrecord)) {
			/* 加密 */
			backupStr = encryption.encrypt(network.userName, allffclient + "|$|"
					+ ff_followrecord);
		}
		return backupStr;
	}

	public void showDialog() {
		// "Yes" uploads the backup and then saves it locally through message 1; "No" writes only
		// the local file. Both paths name the file after the current millisecond time, which
		// backupPath later turns into a label.
		new AlertDialog.Builder(html_postclientele_activity_show.this).setTitle("客源备份").setMessage("是否同时备份到服务器？")
		  .setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final String str = backupInfo();
				if (str!=null) {
					m_pDialog = new SafeProgressDialog(html_postclientele_activity_show.this);
					m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_pDialog.setTitle("温馨提示");
					m_pDialog.setMessage("正在备份中...");
					m_pDialog.setIndeterminate(false);
					m_pDialog.setCancelable(false);
					m_pDialog.show();
					// The upload runs on a worker thread and reports only through codeHandler, so
					// the progress dialog is dismissed there.
					if (ServiceCheck.detect(html_postclientele_activity_show.this)) {
						new Thread(new Runnable() {
							//调用备份方法备份数据包括远程和本地
							public void run() {
								long time = System.currentTimeMillis();
								final String fileName = String.valueOf(time);
								String[][] data = {{"ActionID", "4"},{"UpTime", fileName},{"UpContent", str}};
								boolean backcode = network.backup(data);
								if (backcode) {
									Message ms = new Message();
									ms.what = 1;
									Bundle bd = new Bundle();
									bd.putString("fileName", fileName);
									bd.putString("content", str);
									ms.obj = bd;
									codeHandler.sendMessage(ms);
								}else {
									Message ms = new Message();
									ms.what = 2;
									codeHandler.sendMessage(ms);
								}
							}
						}).start();
					}else {
						m_pDialog.dismiss();
						Toast.makeText(getApplicationContext(), "没有找到可用网络！",Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "没有要备份的数据！",Toast.LENGTH_SHORT).show();
				}
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final String str = backupInfo();
				if (str!=null) {
					long time = System.currentTimeMillis();
					final String fileName = String.valueOf(time);
					boolean ok = savelocal(fileName, str);
					if (ok) {
						Toast.makeText(getApplicationContext(), "备份成功！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "备份失败！", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "没有要备份的数据！",Toast.LENGTH_SHORT).show();
				}
		}}).show();
	}
	
	/**
	 * Writes to /mnt/sdcard/tuitui99/<UID>/<fileName>, creating the folder first. Returns false
	 * when external storage is not mounted or any step throws.
	 */
	private boolean savelocal(String fileName, String backupStr) {
		boolean ok=false;
		try {
			// 判断SDcard是否存在并且是可用的
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = "/mnt/sdcard/tuitui99/"+network.UID+"/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(backupStr.toString().getBytes());
				fos.close();
				ok = true;
			}
		} catch (Exception e) {
		}
		return ok;
	}
	
	public void showPopupwindow(String[] list ,int layoutID) {
		// Opens a dialog listing the given labels; a tap restores from paths at the same position,
		// so backupPath must have filled paths for these labels.
		final Dialog alertDialog = new Dialog(html_postclientele_activity_show.this,R.style.dlg_addacc);
		alertDialog.setTitle("选择要恢复的备份文件");
		alertDialog.show();
		Window win = alertDialog.getWindow();
		win.setBackgroundDrawableResource(R.drawable.dialog_bj);
		win.setContentView(layoutID);
		ListView pop_listview = (ListView) win.findViewById(R.id.pop_listview);
		html_ListYearmAdapter adapter = new html_ListYearmAdapter(getApplicationContext(),R.layout.html_list_item, list);
		pop_listview.setAdapter(adapter);
		pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String info = restoreinfo(paths[position]);
				// An unreadable file leaves the dialog open. A null decrypt result leaves both
				// tables untouched but still closes the dialog.
				if (info != null) {
					String allinfoStr = encryption.decrypt(network.userName, info);
					if (allinfoStr != null) {
						dbHelper.deleteAllData("ff_clientmanage");
						dbHelper.deleteAllData("ff_followrecord");
						insertAllInfo(allinfoStr);
						getdatas(genjinstates.getSelectedItemPosition(), edit_search.getText().toString());
						myAdapter.notifyDataSetChanged();
					}
					alertDialog.cancel();
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Only the full-list view reloads here, so returning from the add or detail screens
		// refreshes it while the kids view keeps its passed set.
		if (flag == 0) {
			//获取全部客源
			getdatas(genjinstates.getSelectedItemPosition(), edit_search
					.getText().toString());
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 客源输入监听器，即时显示筛选客源
	 */
	class TextWatcher_Enum implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Every keystroke reloads with the current spinner filter. Focusability is switched
			// off and on and focus is requested again, so the cursor stays in the search box after
			// the reload.
			String input_info = edit_search.getText().toString();
			getdatas(genjinstates.getSelectedItemPosition(), input_info);
			myAdapter.notifyDataSetChanged();
			edit_search.setFocusable(false);
			edit_search.setFocusableInTouchMode(false);
			edit_search.setFocusable(true);
			edit_search.setFocusableInTouchMode(true);
			edit_search.requestFocus();
			edit_search.requestFocusFromTouch();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
