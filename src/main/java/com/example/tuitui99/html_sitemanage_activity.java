/*
 * Shows the signed-in user's websites for the current city as a grid, each with the account saved
 * for it, and lets the user add, change or delete those accounts. Site and account rows come from
 * the local SQLite tables ff_websites and ff_websites_account through SqlInterface. Account
 * changes are first sent to the remote service through ServiceCheck on a worker thread. On success
 * they are copied into the local tables, and codeHandler reloads the grid on the UI thread. The
 * refresh button and pull-to-refresh have MyAppData sync logos, websites and accounts before the
 * lists are rebuilt. sitelist is shared by reference with the grid's adapter, and the dialog
 * fields index and temppostion are read later by the worker threads.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.siteinfo;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.dialog.html_select_dialog;
import com.example.tuitui99.pulltorefresh.PullToRefreshBase;
import com.example.tuitui99.pulltorefresh.PullToRefreshGridView;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every UI callback, Handler and worker thread here shares the activity's fields, so list contents
 * and dialog state outlive the method that set them.
 */
public class html_sitemanage_activity extends Activity implements View.OnClickListener {
	private TextView center_text ;
	private ImageView titlebar_right_imagebtn ,titlebar_left_imagebtn ;
	private GridView sitelistview;

	private html_sitemanage_list_adapter myadapter;
	/**
	 * The same ArrayList object is handed to the adapter, so getdata must clear and refill it in
	 * place; assigning a new list would leave the grid showing stale rows.
	 */
	private ArrayList<siteinfo> sitelist;
	/**
	 * Parallel lists: entry i of each comes from the same ff_websites row, so an index chosen in
	 * the name spinner also picks the matching site ID.
	 */
	private ArrayList<String> sitenamelist, sitenameIDlist;
	

	private ProgressDialog progressDialog; // 进度窗口
	private ProgressDialog m_pDialog;

 
	/**
	 * Written by the refresh worker thread just before it posts to handler, which shows it as the
	 * toast text.
	 */
	private String toStr = "";
	/**
	 * Position in the spinner and in sitenameIDlist; the add-account request takes its site ID
	 * from sitenameIDlist at this index.
	 */
	private int index; // 选中的网站下标

	// dabase
	private SQLiteDatabase db;
	private SqlInterface dbHelper; // 定义表格管理工具类

	private MyAppData myApp; // 全局变量
	private ServiceCheck network; // 全局变量


	/**
	 * handler serves the refresh button and ignores the message content; codeHandler serves
	 * account operations by message what codes 1 to 4. Both are created on the UI thread, so their
	 * handleMessage runs there.
	 */
	private Handler handler,codeHandler;

	/**
	 * Captured on long-press and read later by the dialog's dismiss listener, after the press
	 * callback has returned.
	 */
	int longClickPosition;

	/**
	 * Row of sitelist the open dialog works on; set when the dialog opens and read by its buttons
	 * and worker threads.
	 */
	private int temppostion;

	private PullToRefreshGridView sitePullToRefreshGridView;

	// 刷新位置
	private int UpTypeID;

	/**
	 * requestWindowFeature must come before setContentView, and setFeatureInt only after it, or
	 * the custom title bar layout is not applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_sitemanage_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		dbHelper = new SqlInterface(this);

		// 取得全局变量
		myApp = (MyAppData) this.getApplication();

		// 网络检查
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();

			// 取得屏幕显示ID
			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		// 把自己加入到列表
		MyAppData.getInstance().addActivity(this);

		// 网站信息列表
		this.sitelist = new ArrayList<siteinfo>();

		// 网站名列表
		sitenamelist = new ArrayList<String>();
		sitenameIDlist = new ArrayList<String>();

		// getview must run first because the listeners and handlers need the bound views. getdata
		// and getsitename fill the lists before the adapter is built over sitelist.
		getview();
		getlisnter();
		getdata();
		getsitename();
		myadapter = new html_sitemanage_list_adapter(html_sitemanage_activity.this, sitelist);
		sitelistview.setAdapter(myadapter);

		// Created after myadapter, which handleMessage uses; messages arrive only from the
		// refresh-button thread, started later by a click.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				config_oftenFunction.ToastFunction(html_sitemanage_activity.this, toStr);
				getdata();
				getsitename();
				myadapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Rebuilds the spinner lists from every ff_websites row, with no city filter. Weight+0 makes
	 * SQLite order by number, so weight 10 sorts above 9 instead of after it as text.
	 */
	private void getsitename() {
		if (!sitenamelist.isEmpty())
			sitenamelist.clear();
		if (!sitenameIDlist.isEmpty())
			sitenameIDlist.clear();

		List<String[]> sitenames = dbHelper.selectListData("select wid ,name  from ff_websites  order by Weight+0 desc");
		if (sitenames.size() > 0)
			for (int i = 0; i < sitenames.size(); i++) {
				// Column 0 is wid and column 1 is name, so both lists grow together and stay
				// aligned.
				String[] fileds = sitenames.get(i);
				sitenamelist.add(fileds[1]);
				sitenameIDlist.add(fileds[0]);
			}
	}

	/**
	 * Rebuilds sitelist from sites in network.city joined to their accounts. A site with no
	 * account still appears, with null account columns, because of the left join and the UID is
	 * null test. Rows for other users' accounts are dropped, as are sites whose houseTypes is
	 * disabled.
	 */
	private void getdata() {

		// datalist is always null at this point, so the clear is never reached; the list comes
		// only from the query below.
		List<String[]> datalist = null;
		if (datalist != null)
			datalist.clear();
		if (!sitelist.isEmpty())
			sitelist.clear();

		String sql1 = "select A.`ModName`,A.`name`,A.`free`,B.`userName`,B.`userKey`,B.`WID`,A.`WID` from ff_websites A left join ff_websites_account B ON A.WID=B.SID  where A.`city` = "
				+ network.city + " and   houseTypes!='disabled' and (UID is null or UID=" + network.UID + ") order by A.Weight+0 desc ";
		datalist = dbHelper.selectListData(sql1);
		// Result columns: 0 ModName, 1 name, 2 free, 3 userName, 4 userKey, 5 account WID, 6 site
		// WID.
		for (int i = 0; i < datalist.size(); i++) {
			siteinfo stinfo = new siteinfo();
			stinfo.setModname(datalist.get(i)[0]);
			stinfo.setSiteaccout(datalist.get(i)[3]);
			stinfo.setSitepass(datalist.get(i)[4]);
			stinfo.setSitename(datalist.get(i)[1]);
			// A site without an account has no account WID, so WID becomes 0, and the row shows
			// the add-account text instead of a name.
			if (datalist.get(i)[5] != null && !TextUtils.isEmpty(datalist.get(i)[5]) && !"".equals(datalist.get(i)[5]))
				stinfo.setWID(Integer.parseInt(datalist.get(i)[5]));
			else {
				stinfo.setWID(0);
			}
			stinfo.setFree(datalist.get(i)[2]);
			// The site's own WID is stored as SID. Logos, the spinner preselect and the change and
			// delete requests all key on it.
			if (datalist.get(i)[6] == null)
				stinfo.setSID(0);
			else {
				stinfo.setSID(Integer.parseInt(datalist.get(i)[6]));
			}
			// Every row gets the current UID, including rows that have no account.
			stinfo.setUID(network.UID);
			sitelist.add(stinfo);
			stinfo = null;
		}

	}

	/**
	 * Wires the title bar buttons, pull-to-refresh and the long-press menu; requires getview to
	 * have bound the views first.
	 */
	private void getlisnter() {

		titlebar_right_imagebtn.setOnClickListener(this);
		titlebar_left_imagebtn.setOnClickListener(this);

		sitePullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i("refush1", "----");
				// Records the scroll offset at the moment of refresh. GetDataTask runs a remote
				// sync only when this is below zero; otherwise it just reloads local data.
				UpTypeID = sitePullToRefreshGridView.getScrollY();
				new GetDataTask().execute();
			}
		});
		
		// Opens a four-choice dialog and acts only after it is dismissed, reading dlg.Qbutton: 0
		// does nothing, and 1, 2 and 3 log a StatService event and map to items 0, 1 and 2 of
		// onlongClickItemSelected.
		sitelistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				longClickPosition = 0;
				longClickPosition = position;
				
				String[] AlertContent = { "取消", "添加账号", "修改密码", "删除账号" };
				final html_select_dialog dlg = new html_select_dialog(html_sitemanage_activity.this,
						R.style.mydialog, 3, AlertContent);
				dlg.show();
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (dlg.Qbutton != 0) {
							if (dlg.Qbutton == 1) {
								StatService.onEvent(html_sitemanage_activity.this, "AddSiteAccount",
										"添加账号(网站管理)", 1);
								onlongClickItemSelected(0, longClickPosition);
							}
							if (dlg.Qbutton == 2) {
								StatService.onEvent(html_sitemanage_activity.this, "UpdateSiteAccount",
										"修改账号(网站管理)", 1);
								onlongClickItemSelected(1, longClickPosition);
							}
							if (dlg.Qbutton == 3) {
								StatService.onEvent(html_sitemanage_activity.this, "DeleteSiteAccount",
										"删除账号(网站管理)", 1);
								onlongClickItemSelected(2, longClickPosition);
							}
						}
					}
				});
				// Returns false, so the long click is reported as not consumed.
				return false;
			}
		});		
		

	}
	/**
	 * Item 0 opens the add dialog (type 1), item 1 change password (type 2) and item 2 delete
	 * (type 3). Items 1 and 2 first require the row to have an account name; otherwise they show a
	 * toast. Item 3 ends the process. Other values return false.
	 */
	public boolean onlongClickItemSelected(int item, int position) {
		boolean result = false;
		switch (item) {
		case 0:
			showCustomAlertDialog(1, position, sitenamelist);
			result = true;
			break;
		case 1:
			if (!TextUtils.isEmpty(sitelist.get(position).getSiteaccout()))
				showCustomAlertDialog(2, position, sitenamelist);
			else
				Toast.makeText(getApplicationContext(), "没有帐号", Toast.LENGTH_SHORT).show();
			result = true;
			break;
		case 2:
			if (!TextUtils.isEmpty(sitelist.get(position).getSiteaccout()))
				showCustomAlertDialog(3, position, sitenamelist);
			else
				Toast.makeText(getApplicationContext(), "没有帐号", Toast.LENGTH_SHORT).show();
			result = true;
			break;
		case 3:
			result = true;
			System.exit(0);
			break;
		}
		return result;
	}

	/**
	 * Binds the title bar and takes the inner GridView from the pull-to-refresh wrapper; listeners
	 * and the adapter attach to that inner view.
	 */
	private void getview() {

		center_text = (TextView) findViewById(R.id.center_text);
		titlebar_right_imagebtn = (ImageView) findViewById(R.id.titlebar_right_imagebtn);

		titlebar_left_imagebtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		
		center_text.setText("网站管理");
		
		titlebar_right_imagebtn.setBackgroundResource(R.drawable.top_refresh);
		titlebar_right_imagebtn.setVisibility(View.VISIBLE);
		

		sitePullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.html_sitemanage_activity_listview);
		sitelistview = sitePullToRefreshGridView.getRefreshableView();

		// Result of account operations on the UI thread. Each case dismisses m_pDialog, which the
		// click handler must assign before starting a worker. Codes 1, 3 and 4 reload sitelist and
		// redraw the grid.
		codeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					m_pDialog.dismiss();
					getdata();
					myadapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "添加成功！", Toast.LENGTH_SHORT).show();

					break;
				case 2:
					m_pDialog.dismiss();
					String errinfo = network.errInfo;
					// An error text such as "error:timeout" is shown as "timeout"; substring(6)
					// drops the six characters of the prefix. Any other text gets the generic
					// failure toast.
					if (errinfo.startsWith("error:")) {
						String toasttext = errinfo.substring(6).toString();
						Toast.makeText(getApplicationContext(), toasttext, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "添加失败！", Toast.LENGTH_SHORT).show();
					}

					break;
				case 3:
					m_pDialog.dismiss();
					getdata();
					myadapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();

					break;

				case 4:
					m_pDialog.dismiss();
					getdata();
					myadapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};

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
	 * Returns null for an empty array rather than decoding; a null array would throw at the length
	 * check.
	 */
	private Bitmap Bytes2Bimap(byte[] bytes) {//  将字节数组转换成图片
		if (bytes.length != 0) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
		} else {
			return null;
		}
	}

	// 刷新增加数据
	private class GetDataTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {

		/**
		 * Runs off the UI thread and only touches MyAppData and the database. It syncs logos, then
		 * websites, then accounts, and only when the grid has rows and UpTypeID is negative. It
		 * always returns null, so onPostExecute gets null.
		 */
		@Override
		protected List<Map<String, Object>> doInBackground(Void... params) {
			Log.e("----U-p-T-y-p-e-I-D----", "----:" + UpTypeID);
			
			if(sitelist.size()>0)
			{
				if (UpTypeID < 0) {
					Log.e("----U-p----", "----:" + UpTypeID);
					myApp.chacklogos(dbHelper, html_sitemanage_activity.this);
					myApp.UpWebsites(dbHelper, html_sitemanage_activity.this);					
					myApp.synAccount(dbHelper);
				} else {
					Log.e("---D-o-w-n---", "----:" + UpTypeID);
				}
			}		

			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {

			// Ends the pull-to-refresh animation whether or not a sync ran. The lists are reloaded
			// here, on the UI thread, because the grid's adapter reads sitelist.
			getdata();
			getsitename();
			myadapter.notifyDataSetChanged();
			sitePullToRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * The refresh button shows a progress dialog and syncs on a plain thread. Accounts are synced
	 * only when UpWebsites returns 1, and each outcome sets a different toStr. The back button
	 * just finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		if (v == this.titlebar_right_imagebtn) {
			progressDialog = SafeProgressDialog.show(html_sitemanage_activity.this, null, "正在刷新请稍等...", true);
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					myApp.chacklogos(dbHelper, html_sitemanage_activity.this);
					int counts = myApp.UpWebsites(dbHelper, html_sitemanage_activity.this);
					if (counts == 1) {
						boolean d = myApp.synAccount(dbHelper);
						if (d) {
							toStr = "更新成功";
						} else {
							toStr = "账号更新失败或你没有可用账号";
						}
					} else {
						toStr = "网站更新失败";
					}

					// The message carries nothing; toStr is set before it is sent because handler
					// reads that field for its toast and then reloads both lists.
					Message msg = new Message();
					handler.sendMessage(msg);
					progressDialog.dismiss();
				}
			}).start();
		}
		
		//返回键
		if (v == this.titlebar_left_imagebtn) {
			finish();
		}

	}

	/**
	 * Single dialog for four modes sharing one layout: type 1 add account, 2 change password, 3
	 * delete account, 4 show the stored password. Sections are shown or hidden per type. position
	 * indexes sitelist and is kept in temppostion for the buttons.
	 */
	private void showCustomAlertDialog(final int type, final int position, ArrayList<String> siteName) {

		final Dialog alertDialog = new Dialog(this, R.style.dlg_addacc);
		alertDialog.show();
		final Window win = alertDialog.getWindow();
		win.setBackgroundDrawableResource(R.drawable.purple_bj);
		win.setContentView(R.layout.html_sitemanage_activity_addacc_dialog);

		final Spinner sp = (Spinner) win.findViewById(R.id.html_sitemanage_activity_addacc_dialog_sitelist);
		// Spinner entries come from the names, while IDs come from the parallel sitenameIDlist, so
		// a spinner position maps straight to a site ID.
		String[] sitenamearry = siteName.toArray(new String[siteName.size()]);
		String[] sitenameIDarry = sitenameIDlist.toArray(new String[sitenameIDlist.size()]);
		ArrayAdapter(sp, sitenamearry);
    
		// Looks up the row's SID among the site IDs and uses the result both as the spinner's
		// first selection and as index.
		index = config_oftenFunction.findArrays(sitenameIDarry, String.valueOf(sitelist.get(position).getSID()));

		
		sp.setSelection(index);
		temppostion = position;
		// A user pick overrides index, so adding an account can target a site other than the
		// long-pressed row.
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				index = pos;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 设置布局显示
		final LinearLayout addacc = (LinearLayout) win.findViewById(R.id.dialog_add_account);
		final LinearLayout changepass = (LinearLayout) win.findViewById(R.id.dialog_change_pass);
		final LinearLayout delacc = (LinearLayout) win.findViewById(R.id.dialog_del_account);
		final ImageView delimg = (ImageView) win.findViewById(R.id.delimg);

		// 添加帐号
		final EditText accout = (EditText) win.findViewById(R.id.html_sitemanage_activity_dialog_account);
		final EditText password = (EditText) win.findViewById(R.id.html_sitemanage_activity_dialog_pass);

		// 修改帐号
		final EditText oldpass = (EditText) win.findViewById(R.id.html_sitemanage_activity_changepass_oldpass);
		final EditText newpass = (EditText) win.findViewById(R.id.html_sitemanage_activity_changepass_newpass);
		final EditText newpass1 = (EditText) win.findViewById(R.id.html_sitemanage_activity_changepass_newpass1);

		// 删除 or 显示帐号
		TextView showpass = (TextView) win.findViewById(R.id.dialog_del_account_text);
		Button enterBtn = (Button) win.findViewById(R.id.html_sitemanage_addacc_dialog_cancel);

		// Type 2 prefills the old password from the row. Type 4 reuses the delete section, hiding
		// its image and the cancel button, and shows the stored password in a 150-pixel-high text.
		switch (type) {
		case 1:
			addacc.setVisibility(View.VISIBLE);
			changepass.setVisibility(View.GONE);
			delacc.setVisibility(View.GONE);
			break;
		case 2:
			addacc.setVisibility(View.GONE);
			changepass.setVisibility(View.VISIBLE);
			delacc.setVisibility(View.GONE);
			oldpass.setText(sitelist.get(temppostion).getSitepass());
			break;
		case 3:
			addacc.setVisibility(View.GONE);
			changepass.setVisibility(View.GONE);
			delacc.setVisibility(View.VISIBLE);
			break;
		case 4:
			addacc.setVisibility(View.GONE);
			changepass.setVisibility(View.GONE);
			delacc.setVisibility(View.VISIBLE);
			delimg.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
			showpass.setLayoutParams(layoutParams);
			showpass.setText(sitelist.get(temppostion).getSitepass());

			enterBtn.setVisibility(View.GONE);
			break;
		}

		// Despite its id this button is the dialog's dismiss action; it performs no request.
		enterBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		// Validation failures return before the final cancel, so the dialog stays open for
		// correction; otherwise the dialog closes as soon as the work is started.
		Button exitBtn = (Button) win.findViewById(R.id.html_sitemanage_addacc_dialog_ok);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			private String returnStr;

			public void onClick(View v) {

				// 这里做接口
				switch (type) {
				// Adding needs a non-empty account and password before any database or network
				// work.
				case 1:
					if (TextUtils.isEmpty(accout.getText())) {
						Toast.makeText(getApplicationContext(), "帐号不能为空", Toast.LENGTH_SHORT).show();
						return;
					} else if (TextUtils.isEmpty(password.getText())) {
						Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
						return;
					} else {

						// 已添加的账号不允许重复添加；付费账号数量有上限
						List<String[]> checkO = dbHelper.selectListDataC("SELECT * FROM ff_websites_account WHERE UID = " + network.UID
								+ " AND SID = " + sitenameIDlist.get(index) + " AND userName ='"
								+ accout.getText().toString().trim().replace("'", "''") + "' limit 1");
						if (checkO.size() > 0) {
							Toast.makeText(getApplicationContext(), "此账号已添加，请勿重复添加", Toast.LENGTH_SHORT).show();
							return;

						}

						// get(0) expects the chosen site ID to exist in ff_websites;
						// aParameters[0] is that site's free value.
						String[] aParameters = dbHelper.selectListDataC("select free from ff_websites where WID = "
								+ sitenameIDlist.get(index)).get(0);

						// A free value containing "0" marks a paid site; the user's accounts on
						// enabled paid sites are then counted. With three existing the fourth is
						// allowed, and a fifth is refused because the count would exceed 3.
						if (aParameters[0].contains("0")) {
							List<String[]> checkF = dbHelper.selectListDataC("select A.SID  from ff_websites_account A left join ff_websites B ON A.SID=B.WID  where houseTypes!='disabled' AND free =='0' and  UID = "
									+ network.UID + " order by Weight+0 desc");
							if (checkF.size() > 3) {
								Toast.makeText(getApplicationContext(),
										"添加失败，付费账号最多添加4个。",
										Toast.LENGTH_SHORT).show();
								return;
							}

						}

						// The site ID follows the spinner choice through index, while modname
						// comes from the long-pressed row.
						final String[][] addAccdata = {
								{ "id", sitenameIDlist.get(index) },
								{ "modname", sitelist.get(temppostion).getModname() }, { "team", "" },
								{ "userName", accout.getText().toString().trim() },
								{ "userKey", password.getText().toString().trim() } };

						// Assigned before the worker starts because codeHandler dismisses this
						// field when the reply arrives.
						m_pDialog = new SafeProgressDialog(html_sitemanage_activity.this);
						m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						m_pDialog.setTitle("温馨提示");
						m_pDialog.setMessage("正在发送请求，请耐心等待.");
						m_pDialog.setIndeterminate(false);
						m_pDialog.setCancelable(false);
						m_pDialog.setMax(100);
						m_pDialog.show();
						// Without a network the progress dialog is dismissed at once and no
						// request is sent.
						if (ServiceCheck.detect(html_sitemanage_activity.this)) {

							new Thread(new Runnable() {
							
								public void run() {
									String s = network.addAcc_changepass_del_SiteAcc("AddAccount", addAccdata);
									returnStr = s;
									// A null reply, or one that is not the new account's WID (a
									// decimal integer), means failure and goes to message 2.
									if (returnStr != null && returnStr.matches("\\d+")) {
										// The local row is inserted on the worker thread before
										// message 1 is sent, so the reload in codeHandler already
										// sees it. The service reply becomes the account's WID.
										addacc(network.UID, Integer.valueOf(sitenameIDlist.get(index)),
												Integer.valueOf(returnStr),
												accout.getText().toString().trim(),
												password.getText().toString().trim());
										Message ms = new Message();
										ms.what = 1;
										codeHandler.sendMessage(ms);
									} else {
										Message ms = new Message();
										ms.what = 2;
										codeHandler.sendMessage(ms);
									}
								}

								
								// Writes the new account row with the user, site ID, returned WID,
								// credentials and Hot fixed at 9.
								private void addacc(int Uid, int SID, int WID, String userName, String userKey) {
									ContentValues cv = new ContentValues();
									cv.put("UID", Uid);
									cv.put("SID", SID);
									cv.put("WID", WID);
									cv.put("userName", userName);
									cv.put("userKey", userKey);
									cv.put("Hot", 9);
									dbHelper.insert("ff_websites_account", cv);
								}
								

							}).start();
						} else {
							m_pDialog.dismiss();
							Toast.makeText(getApplicationContext(), "没有找到可用网络！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// Both new-password fields must be non-empty and match after trimming, ignoring
				// case.
				case 2:
					if (TextUtils.isEmpty(newpass.getText()) || TextUtils.isEmpty(newpass1.getText())) {
						Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
						return;
					} else if (!newpass.getText().toString().trim().equalsIgnoreCase(newpass1.getText().toString().trim())) {
						Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
						return;
					} else {

						// The request names the existing account by the row's SID, user name and
						// WID, with the new password as userKey.
						final String[][] UpPasswordAccountdata = {
								{ "id", String.valueOf(sitelist.get(temppostion).getSID()) },
								{ "modname", sitelist.get(temppostion).getModname() },
								{ "team", "" },
								{ "userName", sitelist.get(temppostion).getSiteaccout() },
								{ "userKey", newpass.getText().toString().trim() },
								{ "WID", String.valueOf(sitelist.get(temppostion).getWID()) } };

						m_pDialog = new SafeProgressDialog(html_sitemanage_activity.this);
						m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						m_pDialog.setTitle("温馨提示");
						m_pDialog.setMessage("正在发送请求，请耐心等待.");
						m_pDialog.setIndeterminate(false);
						m_pDialog.setCancelable(false);
						m_pDialog.setMax(100);
						m_pDialog.show();
						if (ServiceCheck.detect(html_sitemanage_activity.this)) {

							new Thread(new Runnable() {
								public void run() {
									String s = network.addAcc_changepass_del_SiteAcc("UpPasswordAccount", UpPasswordAccountdata);
									returnStr = s;
									// Any non-null reply counts as success here, unlike adding,
									// which also requires digits.
									if (returnStr != null) {
										changepass(newpass, oldpass);
										Message ms = new Message();
										ms.what = 3;
										codeHandler.sendMessage(ms);
									} else {
										Message ms = new Message();
										ms.what = 2;
										codeHandler.sendMessage(ms);
									}
								}

								// Rewrites the local account row whose WID matches the row's,
								// storing the new password and Hot 9.
								private void changepass(EditText newpass, EditText oldpass) {
									String[] MWID = { String.valueOf(sitelist.get(temppostion).getWID()) };
									ContentValues cv = new ContentValues();
									cv.put("UID", network.UID);
									cv.put("SID", sitelist.get(temppostion).getSID());
									cv.put("WID", sitelist.get(temppostion).getWID());
									cv.put("userName", sitelist.get(temppostion).getSiteaccout());
									cv.put("userKey", newpass.getText().toString().trim());
									cv.put("Hot", 9);
									dbHelper.updateSiteAcc("ff_websites_account", cv, "WID=?", MWID);
								}
							}).start();
						} else {
							m_pDialog.dismiss();
							Toast.makeText(getApplicationContext(), "没有找到可用网络！", Toast.LENGTH_SHORT).show();
						}
						break;
					}
				// Deleting has no input checks; the account is named by the row's SID, user name
				// and WID.
				case 3:
					final String[][] DelAccountAccountdata = {
							{ "id", String.valueOf(sitelist.get(temppostion).getSID()) },
							{ "modname", sitelist.get(temppostion).getModname() },
							{ "team", "" },
							{ "userName", sitelist.get(temppostion).getSiteaccout() },
							{ "userKey", newpass.getText().toString().trim() },
							{ "WID", String.valueOf(sitelist.get(temppostion).getWID()) } };

					m_pDialog = new SafeProgressDialog(html_sitemanage_activity.this);
					m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_pDialog.setTitle("温馨提示");
					m_pDialog.setMessage("正在发送请求，请耐心等待.");
					m_pDialog.setIndeterminate(false);
					m_pDialog.setCancelable(false);
					m_pDialog.setMax(100);
					m_pDialog.show();
					if (ServiceCheck.detect(html_sitemanage_activity.this)) {

						new Thread(new Runnable() {
							public void run() {
								String s = network.addAcc_changepass_del_SiteAcc("DelAccount", DelAccountAccountdata);
								returnStr = s;
								// On a non-null reply the local row with the same WID is removed
								// before message 4 triggers the reload.
								if (returnStr != null) {
									delAcc();
									Message ms = new Message();
									ms.what = 4;
									codeHandler.sendMessage(ms);
								} else {
									Message ms = new Message();
									ms.what = 2;
									codeHandler.sendMessage(ms);
								}
							}

							private void delAcc() {
								String[] MWID = { String.valueOf(sitelist.get(temppostion).getWID()) };
								dbHelper.delete("ff_websites_account", "WID=?", MWID);
							}
						}).start();
					} else {
						m_pDialog.dismiss();
						Toast.makeText(getApplicationContext(), "没有找到可用网络！", Toast.LENGTH_SHORT).show();
					}
					break;

				}
				// Reached by every type after work starts; for type 4 no case matches, so this
				// button only closes the dialog.
				alertDialog.cancel();
			}
		});
	}

	/**
	 * Fills the spinner with the given names, using spinner_item for the closed view and
	 * spinner_dialog for the drop-down rows.
	 */
	public void ArrayAdapter(Spinner spinner, String[] spinnerstr) {
		CharSequence[] spinnerArray = spinnerstr;

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item, spinnerArray);

		adapter.setDropDownViewResource(R.layout.spinner_dialog);
		spinner.setAdapter(adapter);
	}

	/**
	 * Same item mapping as onlongClickItemSelected, except that item 2 opens the delete dialog
	 * without checking for an account. Unknown ids defer to super and return false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int selectedPosition = menuInfo.position;
		boolean result = false;
		switch (item.getItemId()) {
		case 0:
			showCustomAlertDialog(1, selectedPosition, sitenamelist);
			result = true;
			break;
		case 1:
			if (!TextUtils.isEmpty(sitelist.get(selectedPosition).getSiteaccout()))
				showCustomAlertDialog(2, selectedPosition, sitenamelist);
			else
				Toast.makeText(getApplicationContext(), "没有帐号", Toast.LENGTH_SHORT).show();
			result = true;
			break;
		case 2:
			showCustomAlertDialog(3, selectedPosition, sitenamelist);
			result = true;
			break;
		case 3:
			result = true;
			System.exit(0);
			break;
		default:
			super.onContextItemSelected(item);
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The StatService resume and pause calls are paired so the analytics library can time this
		// page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Draws one grid cell per sitelist row; siteArray is the activity's sitelist itself, so
	 * clearing and refilling it followed by notifyDataSetChanged updates the grid.
	 */
	public class html_sitemanage_list_adapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<siteinfo> siteArray = new ArrayList<siteinfo>();

		public html_sitemanage_list_adapter(Context c, ArrayList<siteinfo> mData) {
			mContext = c;
			siteArray = mData;
		}

		@Override
		public int getCount() {
			return siteArray.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed; callers use the position to index sitelist directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles cells through ViewHolder. The click listeners are rebound on every call because
		 * a recycled cell may now show a different position.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder viewholder = null;
			if (view == null) {

				view = LayoutInflater.from(mContext).inflate(R.layout.html_sitemanage_activity_list_item, null);
				viewholder = new ViewHolder();
				viewholder.weblogo = (ImageView) view.findViewById(R.id.html_sitemanage_activity_listview_logo);
				viewholder.account = (TextView) view.findViewById(R.id.html_sitemanage_activity_listview_account);

				viewholder.addacc = (TextView) view.findViewById(R.id.html_sitemanage_activity_listview_add_account);

				viewholder.lookpass = (Button) view.findViewById(R.id.html_sitemanage_activity_listview_item_lookpass);

				view.setTag(viewholder);

			} else {
				// 通过以到的view中得到viewholder
				viewholder = (ViewHolder) view.getTag();

			}
			// A row with an account shows its name; a row without one shows the add-account text,
			// which opens the add dialog.
			if (!TextUtils.isEmpty(siteArray.get(position).getSiteaccout())) {
				viewholder.account.setText(siteArray.get(position).getSiteaccout());
				viewholder.account.setVisibility(View.VISIBLE);
				viewholder.addacc.setVisibility(View.GONE);
			} else {
				viewholder.account.setVisibility(View.GONE);
				viewholder.addacc.setVisibility(View.VISIBLE);
			}
		
			if (sitelist.get(position).getSiteaccout() == null) {
				viewholder.lookpass.setVisibility(View.INVISIBLE);
			} else {
				viewholder.lookpass.setVisibility(View.INVISIBLE);
			}

			viewholder.lookpass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCustomAlertDialog(4, position, sitenamelist);
				}
			});

			viewholder.addacc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCustomAlertDialog(1, position, sitenamelist);
				}
			});

			// Logo lookup by site ID: for SID 12, first the asset websitelogo/12.jpg, then
			// /mnt/sdcard/tuitui99/logopic/12.jpg. If neither decodes, the image view is left
			// unchanged.
			Bitmap bm = null;
			try {
				bm = BitmapFactory.decodeStream(mContext.getAssets().open("websitelogo/" + siteArray.get(position).getSID() + ".jpg"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bm == null) {
				String LocalUrl = "/mnt/sdcard/tuitui99/logopic/";
				String localpath = LocalUrl + siteArray.get(position).getSID() + ".jpg";
				bm = getLoacalBitmap(localpath);
			}

			if (bm != null) {
				viewholder.weblogo.setImageBitmap(bm);

			}
			return view;
		}

		/**
		 * Holds the views looked up once per inflated cell, stored as the cell's tag.
		 */
		public class ViewHolder {
			public TextView free, nofree, account, addacc;
			public Button lookpass;
			public ImageView weblogo;
		}

		/**
		 * Returns null when the file does not exist; a file that exists but cannot be decoded also
		 * yields null from decodeStream.
		 */
		public Bitmap getLoacalBitmap(String url) {
			Bitmap bitmap = null;
			try {
				FileInputStream fis = new FileInputStream(url);
				bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			return bitmap;
		}

		// 网络加载图片
		public Bitmap getHttpBitmap(String url) {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				Log.i("------url:", url);
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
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

}
