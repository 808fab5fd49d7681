/*
 * Shows the current user's website accounts for their city as a checkable list and sends a push or
 * refresh command for the houses passed in by the calling screen. onCreate reads the intent
 * extras, loads the sites ticked last time for the same mode from ff_pushsitelog, and builds
 * mData, which MyAdapter renders. When the action button is pressed, TruePostWeb turns the ticked
 * rows into {SID, WID, option index} triples. These are written back to ff_pushsitelog and sent
 * over the network on a background thread. The thread stores a message in postActionLog and
 * signals handler, which shows it, dismisses m_pDialog and opens html_exehouses_activity.
 */
package com.example.tuitui99;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_exeaction_activity extends Activity
{
	/**
	 * Bound to MyAdapter at the end of onCreate; each row of mData becomes one list item.
	 */
	private ListView ListView;
	/**
	 * One map per account row with the keys TagID, SID, WID, userName, userKey and free, all
	 * string values; a row's position here is the key used in isCheckedMap.
	 */
	private List<Map<String, Object>> mData;
	private MyAdapter adapter;

	private SqlInterface dbHelper;
	private ServiceCheck network;
	private List<Map<String, Object>> mData22 = new ArrayList<Map<String, Object>>(); // 选定已选择的网站
	private String housePara;                   //操作的House ID
	private String localPara;					//localID
	private String ButtonType;					//用于是否是推送的标示
	/**
	 * Maps an SID to the row index, as a string, of the row most recently ticked for that SID, so
	 * getView can find and untick that earlier row.
	 */
	private HashMap<String, Object> checkID = new HashMap<String, Object>(); // 记录mData中不为空的CheckBox按钮的SiteID
	/**
	 * Row index to ticked state; getData puts a value for every row, so the unboxing in
	 * TruePostWeb and getView has an entry for every index below mData.size().
	 */
	private Map<Integer, Boolean> isCheckedMap = new HashMap<Integer, Boolean>(); // 存放CheckBox的初使状态
	/**
	 * Maps a WID to the chosen option index as a string, for example "1" for the second entry that
	 * AddSpinner lists for that site; TruePostWeb sends it as the site's push style.
	 */
	private Map<String, String> JiaMap = new HashMap<String, String>(); // 付费渠道加价

	private List<String[]> webList = new ArrayList<String[]>();
	/**
	 * Filled by TruePostWeb with every ticked site; in refresh mode it may later be cut down to
	 * freeWebList.
	 */
	List<String[]> allWebList = new ArrayList<String[]>();
	/**
	 * Only filled in refresh mode, with ticked sites whose free flag is "1" and whose WID is not
	 * "374".
	 */
	List<String[]> freeWebList = new ArrayList<String[]>();

	/**
	 * Taken from the "type" extra; handler uses it to choose whether the next screen opens on rent
	 * or sale.
	 */
	private String housetypes;

	/**
	 * The text before the first comma of the "extra" extra; it is sent to the server and picks the
	 * statistics event and the feedback Sort code.
	 */
	private String sort;

	/**
	 * Shared by the push and refresh paths; it is shown before the worker thread starts and
	 * dismissed only in handler.
	 */
	private ProgressDialog m_pDialog;// 提示信息

	public void onCreate(Bundle savedInstanceState)
	{

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.html_exeaction_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		// 用于标记点某按钮的类型，推送/刷新
		ButtonType = this.getIntent().getStringExtra("ButtonType").toString();

		// 接收页面数据
		String[] tmpPara = this.getIntent().getStringExtra("extra").split("\\,", 2);
		sort = tmpPara[0];
		housePara = tmpPara[1];
		String[] tmpPara2 = this.getIntent().getStringExtra("extra2").split("\\,", 2);
		// The first part of "extra2" is discarded; the remainder is a comma list of local IDs,
		// matched to houseID by position when feedback rows are stored.
		localPara = tmpPara2[1];

		housetypes = this.getIntent().getStringExtra("type");

		MyAppData.getInstance().addActivity(this);

		// 判断网络是否存在
		MyAppData myApp = (MyAppData) this.getApplication();
		network = myApp.getServiceCheck();
		dbHelper = new SqlInterface(this);
		// When the application has no ServiceCheck yet, one is built from the database, and the
		// screen density is recorded only in this branch.
		if (network == null)
		{
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();

			// 获取屏幕大小
			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}

		/********************************************立即推送按钮*******************************************************/
		final Button selectAll = (Button) this.findViewById(R.id.selectAll);
		if (ButtonType.contains("Post"))
		{selectAll.setText("立即推送");}
		else { selectAll.setText("立即刷新"); }
		selectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The button is enabled again when this handler returns, before the worker thread
				// or the dialog callbacks run.
				selectAll.setEnabled(false);

				if (ButtonType.contains("Post"))
				{
					List<String[]> webList = TruePostWeb();
					if (webList == null)
					{
						showInfo("请选择需要推送的网站!");
					}
					else
					{
						if (webList.size() < 1)
						{
							showInfo("请选择需要推送的网站!");
						}
						else
						{
							if (ButtonType.contains("Post"))
							{
								if (sort.contains("rent"))
								{
									StatService.onEvent(html_exeaction_activity.this, "AllRentPush", "推送出租房源（房源管理）", 1);
								}
								else if (sort.contains("sale"))
								{
									StatService.onEvent(html_exeaction_activity.this, "AllSalePush", "推送出售房源（房源管理）", 1);
								}
							}

							m_pDialog = new ProgressDialog(html_exeaction_activity.this);
							// 设置进度条风格，风格为圆形，旋转的
							m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							// 设置ProgressDialog 标题
							m_pDialog.setTitle("温馨提示");
							// 设置ProgressDialog 提示信息
							m_pDialog.setMessage("正在下发推送指令，请耐心等待.");
							// 设置ProgressDialog 进度是否不确定
							m_pDialog.setIndeterminate(false);
							// 设置ProgressDialog 是否可以按退回键取消
							m_pDialog.setCancelable(false);
							// 设置ProgressDialog 进度条最大值
							m_pDialog.setMax(100);
							// 让ProgressDialog显示
							m_pDialog.show();

							// 将推送标签全部删除
							String[] vlist = { Integer.toString(network.UID), "Post" };
							// Clears this user's earlier push selection before writing the current
							// one, so ff_pushsitelog holds exactly the latest set that
							// getSiteCheckedData restores next time.
							dbHelper.delete("ff_pushsitelog", "UID = ? and FlagStr = ?", vlist);

							// 将网站信息录入数据库,
							for (int i = 0; i < webList.size(); i++)
							{
								// WID2 stores the chosen option index taken from JiaMap, not a
								// second site ID.
								String[][] Userarr = { { "UID", Integer.toString(network.UID) }, { "SID", webList.get(i)[0] }, { "WID", webList.get(i)[1] }, { "WID2", webList.get(i)[2] }, { "FlagStr", "Post" } };
								dbHelper.insertData("ff_pushsitelog", Userarr);

							}
							// 使用handler
							new Thread(new Runnable() {
								public void run()
								{

									// j always equals i here, so the two arrays run parallel to
									// webList; sitesID is filled from index 1, the WID, not from
									// the SID.
									String[] sitesID = new String[webList.size()];// 网站的siteID
									String[] sitesStatus = new String[webList.size()]; // 网站推送样式
									String[] houseID = housePara.split("\\,");
									String[] localID = localPara.split("\\,");

									int j = 0;
									for (int i = 0; i < webList.size(); i++)
									{
										String[] tmpS = webList.get(i);
										sitesID[j] = tmpS[1];
										sitesStatus[j] = tmpS[2];// 网站推送样式
										j++;
									}
									// The result is read as: part 0, a comma list of
									// "FeedID&ServiceID" pairs; part 1, the house list; and an
									// optional part 2, the push count.
									String[] result1 = network.exeData(houseID, sitesID, sitesStatus, sort, "post"); // 网站结果

									if (result1 != null)
									{
										if (result1.length > 1)
										{
											// Without a third part PushNum is "0". The table is
											// cleared first, so it keeps one row. The house list
											// "12,34" is stored as ",12,34,", and times is in
											// seconds.
											String[][] tmpR = { { "UID", String.valueOf(network.UID) }, { "PushNum", result1.length > 2 ? result1[2] : "0" }, { "HouseID", "," + result1[1] + "," }, { "times", Long.toString(System.currentTimeMillis() / 1000) } };
											dbHelper.deleteAllData("ff_pastpushhouse");
											dbHelper.insertData("ff_pastpushhouse", tmpR);
										}
										// Each pair's ServiceID is located in houseID, and that
										// position selects the local ID from localID, so both
										// lists from the intent must be in the same order.
										String[] result = result1[0].split(",");
										String sTime = Long.toString(System.currentTimeMillis() / 1000);
										String tmpS;
										// Only an exact "rent" gives Sort 3; every other sort
										// value, including ones that merely contain "rent", is
										// stored as 6.
										if ("rent".equals(sort))
										{
											tmpS = "3";
										}
										else
										{
											tmpS = "6";
										}

										for (int i = 0; i < result.length; i++)
										{
											// Parts without an "&" produce no ff_feedback row.
											if (!result[i].contains("&"))
											{
												postActionLog = "推送失败,数据异常！";
											}
											else
											{
												String[] tmp1 = result[i].split("&");
												String[][] tmpR = { { "UID", String.valueOf(network.UID) }, { "FeedID", tmp1[0] }, { "ServiceID", tmp1[1] }, { "localID", localID[config_oftenFunction.findArrays(houseID, tmp1[1])] },
														{ "Sort", tmpS }, { "Time", sTime } };
												dbHelper.insertData("ff_feedback", tmpR);
											}
										}
										postActionLog = "推送指令已下发，稍后可查看推送记录";
									}
									else
									{
										// A null result means the call failed, and the service's
										// own error text is shown to the user.
										postActionLog = "推送失败，" + network.errInfo;
									}
									// UI work must run on the main thread, so the result travels
									// through postActionLog and an empty message to handler.
									handler.sendEmptyMessage(0);
								}
							}).start();
						}
					}
				}
				else
				{
					List<String[]> webList = TruePostWeb();
					if (webList == null)
					{
						showInfo("请选择需要刷新的网站!");
					}
					else
					{
						if (webList.size() < 1)
						{
							showInfo("请选择需要刷新的网站!");
						}
						else
						{
							// Both lists were just rebuilt by TruePostWeb, so a larger allWebList
							// means at least one ticked site is paid or has WID 374, and the user
							// is asked before it is refreshed.
							if (allWebList.size() > freeWebList.size())
							{
								String content = "您的刷新选择包含付费网站房源刷新，可能会占用其他刷新设置点数，是否要继续操作？";
								final AlertDialog dlg = new AlertDialog.Builder(html_exeaction_activity.this).create();
								dlg.show();
								Window window = dlg.getWindow();
								window.setContentView(R.layout.custom_tishi_dialog);
								TextView content_tv = (TextView) window.findViewById(R.id.content_tv);
								TextView ok = (TextView) window.findViewById(R.id.queding_tv);
								TextView cancel = (TextView) window.findViewById(R.id.quxiao_tv);

								content_tv.setText(content);
								ok.setText("全部刷新");
								ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0)
									{
										dlg.cancel();
										refushHouse(allWebList);
									}
								});
								cancel.setText("只刷免费");
								cancel.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0)
									{
										dlg.cancel();
										// Refills allWebList with the free entries only, so the
										// refresh and the saved Refresh selection cover just those
										// sites.
										allWebList.clear();
										for (int j = 0; j < freeWebList.size(); j++)
										{
											allWebList.add(freeWebList.get(j));
										}
										refushHouse(allWebList);
									}
								});
							}
							else
							{
								// Here webList is the same object as allWebList, because
								// TruePostWeb returns that field.
								refushHouse(webList);
							}
						}
					}
				}
				selectAll.setEnabled(true);
			}

		});

		/********************************************全选/全不选按钮*******************************************************/
		final Button unSelectAll = (Button) this.findViewById(R.id.unSelectAll);
		// The label doubles as the state: while it reads "全不选", a click clears every tick;
		// otherwise it ticks rows and flips the label.
		unSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				// 如果点击后的文字是全不选就全部不选 反之全选
				if (unSelectAll.getText().toString().contains("不"))
				{
					unSelectAll.setText("全选");
					for (int i = 0; i < mData.size(); i++)
					{
						// 用来判断点的是全不选就把这些值初始化 用来控制上面发布按钮里todo方法里面的错误
						if (checkID.get(mData.get(i).get("SID")) != null)
						{
							// Clears the SID-to-row record so that a later tick in getView does
							// not untick a row that is already clear.
							checkID.remove(mData.get(i).get("SID").toString());
						}
						isCheckedMap.put(i, false);
					}
					adapter.notifyDataSetChanged();
				}
				else
				{
					unSelectAll.setText("全不选");
					for (int i = 0; i < mData.size(); i++)
					{
						// 和上面的if中的一样逻辑，意思就是每次点击全选的时候就把判断的checkID里面的SiteId做好排重复操作
						if (checkID.get(mData.get(i).get("SID")) == null)
						{
							isCheckedMap.put(i, true);
							checkID.put(mData.get(i).get("SID").toString(), Integer.toString(i));
						}
					}
					adapter.notifyDataSetChanged();
				}
			}

		});

		/********************************************返回按钮*******************************************************/
		ImageButton backbtn12;
		backbtn12 = (ImageButton) this.findViewById(R.id.titlebar_left_imagebtn);
		TextView title = (TextView) this.findViewById(R.id.center_text);
		title.setText("选择网站");
		backbtn12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				html_exeaction_activity.this.finish();
			}
		});

		// mData22 must be loaded before getData, because getData reads it to preset the ticks; the
		// adapter is built last because it reads mData and isCheckedMap.
		mData22 = this.getSiteCheckedData();

		mData = this.getData();
		adapter = new MyAdapter(this);
		ListView = (ListView) this.findViewById(R.id.ListView);
		ListView.setAdapter(adapter);
	}

	/**
	 * Writes the Refresh selection to ff_pushsitelog the same way the push path does, then calls
	 * RefreshData on a worker thread; a return value of 0 is reported as failure with errInfo, and
	 * any other value as success.
	 */
	private void refushHouse(List<String[]> webList)
	{
		m_pDialog = new ProgressDialog(html_exeaction_activity.this);
		// 设置进度条风格，风格为圆形，旋转的
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 标题
		m_pDialog.setTitle("温馨提示");
		// 设置ProgressDialog 提示信息
		m_pDialog.setMessage("正在下发刷新指令，请耐心等待.");
		// 设置ProgressDialog 进度是否不确定
		m_pDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回键取消
		m_pDialog.setCancelable(false);
		// 设置ProgressDialog 进度条最大值
		m_pDialog.setMax(100);
		// 让ProgressDialog显示
		m_pDialog.show();

		// 将刷新标签全部删除
		String[] vlist = { Integer.toString(network.UID), "Refresh" };
		dbHelper.delete("ff_pushsitelog", "UID = ? and FlagStr = ?", vlist);

		// 将网站信息录入数据库,
		for (int i = 0; i < webList.size(); i++)
		{
			String[][] Userarr = { { "UID", Integer.toString(network.UID) }, { "SID", webList.get(i)[0] }, { "WID", webList.get(i)[1] }, { "WID2", webList.get(i)[2] }, { "FlagStr", "Refresh" } };
			dbHelper.insertData("ff_pushsitelog", Userarr);
		}

		new Thread(new Runnable() {
			public void run()
			{

				String[] sitesID = new String[webList.size()];// 网站的siteID
				String[] sitesStatus = new String[webList.size()]; // 网站推送样式
				String[] houseID = housePara.split("\\,");
				localPara.split("\\,");

				int j = 0;
				for (int i = 0; i < webList.size(); i++)
				{
					String[] tmpS = webList.get(i);
					sitesID[j] = tmpS[1];
					sitesStatus[j] = tmpS[2];// 网站推送样式
					j++;
				}
				int result = network.RefreshData(houseID, sitesID, sitesStatus, sort, "post");
				if (result == 0)
				{
					postActionLog = "刷新失败，" + network.errInfo;
				}
				else
				{
					postActionLog = "刷新指令已下发";
				}
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	// 已经选定过的网站
	private List<Map<String, Object>> getSiteCheckedData()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String sql = "select SID,WID,WID2 from ff_pushsitelog where UID = " + Integer.toString(network.UID) + " and FlagStr = '" + ButtonType + "'";

		List<HashMap<String, String>> UserArr = dbHelper.selectListMapData(sql);
		if (UserArr.size() > 0)
		{
			for (int i = 0; i < UserArr.size(); i++)
			{
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("SID", UserArr.get(i).get("SID").toString());
				hm.put("WID", UserArr.get(i).get("WID").toString());
				hm.put("WID2", UserArr.get(i).get("WID2").toString());
				list.add(hm);
			}
			return list;
		}
		return list;
	}

	/**
	 * Joins each account to its website by A.SID = B.WID and keeps rows for this user and city
	 * that are not disabled; "Weight+0" sorts the weight numerically, highest first.
	 */
	private List<Map<String, Object>> getData()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String sql = "select A.SID,A.WID,A.userName,A.userKey,B.free  from ff_websites_account A left join ff_websites  B ON A.SID=B.WID  where B.`city` = "+network.city+" and  houseTypes!='disabled' and A.UID = " + network.UID + " order by Weight+0 desc ";

		List<HashMap<String, String>> UserArr = dbHelper.selectListMapData(sql);
		if (UserArr.size() > 0)
		{
			for (int i = 0; i < UserArr.size(); i++)
			{
				HashMap<String, Object> hm = new HashMap<String, Object>();
				// TagID is the row index as a string; getView uses it as the CheckBox tag and view
				// ID.
				hm.put("TagID", Integer.toString(i));
				hm.put("SID", UserArr.get(i).get("SID").toString());
				hm.put("WID", UserArr.get(i).get("WID").toString());
				hm.put("userName", UserArr.get(i).get("userName").toString());
				hm.put("userKey", UserArr.get(i).get("userKey").toString());
				hm.put("free", UserArr.get(i).get("free").toString());
				list.add(hm);

				// Every row starts unticked and is ticked only when both its SID and its WID match
				// a saved selection. Preset ticks are not entered into checkID.
				isCheckedMap.put(i, false);

				// 判断当前的SiteID和WID是否在已选择的列表里面（ff_pushsitelog）
				if (mData22.size() > 0)
				{
					for (int j = 0; j < mData22.size(); j++)
					{
						if (mData22.get(j).get("SID").equals(UserArr.get(i).get("SID").toString()) && (mData22.get(j).get("WID").equals(UserArr.get(i).get("WID").toString())))
						{
							isCheckedMap.put(i, true);// 赋值ischecked使得checkbox选定
							break;
						}
					}
				}
			}
			return list;
		}
		return list;
	}

	// 选择网站方法,赋值
	public List<String[]> TruePostWeb()
	{
		allWebList = new ArrayList<String[]>();
		freeWebList = new ArrayList<String[]>();


		for (int i = 0; i < mData.size(); i++)
		{
			if (isCheckedMap.get(i))
			{

				if (JiaMap.get(mData.get(i).get("WID").toString()) == null){
					JiaMap.put(mData.get(i).get("WID").toString(), "0");
				}
				String[] ids = { mData.get(i).get("SID").toString(), mData.get(i).get("WID").toString(), JiaMap.get(mData.get(i).get("WID").toString()).toString() };
				allWebList.add(ids);
				if(!ButtonType.contains("Post")){//是刷新
					//免费网站加入免费列表，WID为374的除外
					if (mData.get(i).get("free").toString().equals("1") && !mData.get(i).get("WID").toString().equals("374")){
						if (JiaMap.get(mData.get(i).get("WID").toString()) == null){
							JiaMap.put(mData.get(i).get("WID").toString(), "0");
						}
						String[] ids2 = { mData.get(i).get("SID").toString(), mData.get(i).get("WID").toString(), JiaMap.get(mData.get(i).get("WID").toString()).toString() };
						freeWebList.add(ids2);
					}
				}
			}
		}
		return allWebList;
	}

	/**
	 * Shows the given text in a dialog whose only button just closes it.
	 */
	public void showInfo(String position)
	{
		new AlertDialog.Builder(this).setTitle("我的listview").setMessage(position).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{}
		}).show();
	}

	/**
	 * Caches a row's views on the row view's tag, so reused rows skip findViewById.
	 */
	public final class ViewHolder
	{
		public CheckBox CheckBox;
		public Button Spinner;
		public ImageView webLogo;
		public TextView username;
	}

	public class MyAdapter extends BaseAdapter
	{
		private Context mContext;
		private LayoutInflater mInflater;

		// 构造函数
		public MyAdapter(Context context)
		{
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// getItem and getItemId return fixed values; rows are read straight from mData by
			// position.
			return mData.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// 避免ListView每次刷新都刷新页面
			if (convertView == null)
			{
				// 利用内省优化getview,只实例化一次
				holder = new ViewHolder();

				// 获得容器
				convertView = mInflater.inflate(R.layout.html_exeaction_activity_item, null);

				holder.CheckBox = (CheckBox) convertView.findViewById(R.id.CheckBox);
				holder.Spinner = (Button) convertView.findViewById(R.id.Spinner);
				holder.webLogo = (ImageView) convertView.findViewById(R.id.webLogo);
				holder.username = (TextView) convertView.findViewById(R.id.username);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep their old check state, so it is set from isCheckedMap every time.
			if (isCheckedMap.get(position))
			{
				holder.CheckBox.setChecked(true);
			}
			else
			{
				holder.CheckBox.setChecked(false);
			}

			// checkBox按钮点击事件
			holder.CheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					// HashMap<Integer,Boolean>
					Map<Integer, Boolean> map = isCheckedMap;
					// HashMap<String ,Object>
					HashMap<String, Object> map1 = checkID;
					// Ticking a row whose SID already has a recorded row normally unticks that
					// earlier row. In cities "1", "5", "18" and "31", a Group of 1 or more other
					// than 40 or 41 skips this. For example, with city "5" and Group 2, both rows
					// stay ticked, and the record now points only to the new one.
					if (!isCheckedMap.get(position))
					{
						if (checkID.get(mData.get(position).get("SID")) != null)
						{
							if (network.city.equals("1") || network.city.equals("5") || network.city.equals("18") || network.city.equals("31"))
							{
								if (network.Group >= 1)
								{
									if (network.Group == 40 || network.Group == 41)
									{
										isCheckedMap.put(Integer.parseInt(checkID.get((String) mData.get(position).get("SID")).toString()), false);
										checkID.remove(mData.get(position).get("SID").toString());
									}
								}
								else
								{
									isCheckedMap.put(Integer.parseInt(checkID.get((String) mData.get(position).get("SID")).toString()), false);
									checkID.remove(mData.get(position).get("SID").toString());
								}
							}
							else
							{
								// 取消此前记录的同一SID的勾选
								isCheckedMap.put(Integer.parseInt(checkID.get((String) mData.get(position).get("SID")).toString()), false);
								// checkId删除checkID当前点击过的
								checkID.remove(mData.get(position).get("SID").toString());
							}
						}
						checkID.put(mData.get(position).get("SID").toString(), Integer.toString(position));
						isCheckedMap.put(position, true);
					}
					else
					{
						// 当前点击过的
						if (checkID.get(mData.get(position).get("SID")) != null)
						{
							checkID.remove(mData.get(position).get("SID").toString());
						}
						isCheckedMap.put(position, false);
					}
					adapter.notifyDataSetChanged();
				}
			});

			// The options are a comma list, so nameArray holds one label per option; an empty
			// string gives a single empty label.
			final String SpinnerStr = AddSpinner(mData.get(position).get("SID").toString());

			final String[] nameArray = SpinnerStr.split("\\,");

			// 4 and 0 are View.INVISIBLE and View.VISIBLE; the option button stays hidden in
			// refresh mode and for sites without options, but keeps its space in the row.
			if (SpinnerStr.equals("") || ButtonType.equals("Refresh"))
			{
				holder.Spinner.setVisibility(Integer.parseInt("4"));
			}
			else
			{
				holder.Spinner.setVisibility(Integer.parseInt("0"));
				holder.Spinner.setText(nameArray[0]);
			}
			if (JiaMap.get(mData.get(position).get("WID").toString()) != null)
			{
				// JiaMap is keyed by WID while the options come from the SID; for SID "206", a
				// stored "2" shows "放心房".
				holder.Spinner.setText(nameArray[Integer.parseInt((String) JiaMap.get(mData.get(position).get("WID").toString()))]);
			}

			final Button SpinnerText = holder.Spinner;
			holder.Spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The dialog opens at the position of the label currently shown, or -1 if that
					// label is not among the options.
					int d = Arrays.asList(nameArray).indexOf(SpinnerText.getText().toString());
					final html_wheelview_dialog dlg = new html_wheelview_dialog(html_exeaction_activity.this, R.style.mydialog, dbHelper, 6, nameArray, d);
					dlg.show();
					dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							// The chosen index is stored only when the dialog's Qbutton is
							// non-zero; otherwise the label and JiaMap stay unchanged.
							if (dlg.Qbutton != 0)
							{
								SpinnerText.setText(nameArray[dlg.getindex()]);
								JiaMap.put((String) mData.get(position).get("WID"), Integer.toString(dlg.getindex()));
							}
						}

					});
				}
			});

			holder.CheckBox.setTag((String) mData.get(position).get("TagID"));
			holder.CheckBox.setId(Integer.parseInt((String) mData.get(position).get("TagID")));

			// 获取webLogo
			AssetManager am = mContext.getAssets();
			Bitmap bm = null;

			try
			{
				// Logos are looked up first in assets as websitelogo/<SID>.jpg; a missing asset
				// throws an IOException, which is logged and leaves bm null.
				bm = BitmapFactory.decodeStream(am.open("websitelogo/" + (String) mData.get(position).get("SID") + ".jpg"));
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}

			// The fallback reads the same file name from the logopic folder on the SD card; if
			// that is missing too, a null bitmap is set on the row.
			if (bm == null)
			{
				String LocalUrl = "/mnt/sdcard/tuitui99/logopic/";
				String localpath = (LocalUrl + (String) mData.get(position).get("SID") + ".jpg");
				bm = getLoacalBitmap(localpath);
			}

			holder.webLogo.setImageBitmap(bm);

			holder.username.setText((String) mData.get(position).get("userName"));

			return convertView;
		}
	}

	// ----------------------增加各网站的加价Array-------------------------------------------------------------------
	protected String AddSpinner(String SID)
	{
		String tmp1;
		if (SID.equals("220"))
		{
			tmp1 = "上架,待上架";
		}
		else if (SID.equals("119"))
		{
			tmp1 = "上架,待上架";
		}
		else if (SID.equals("159"))
		{
			tmp1 = "精选,置顶";
		}
		else if (SID.equals("206"))
		{
			tmp1 = "推荐,非推荐,放心房";
		}
		else if (SID.equals("218"))
		{
			tmp1 = "推广,非推广,诚信房";
		}
		else if (SID.equals("236"))
		{
			tmp1 = "上架,待发布";
		}
		else
		{
			tmp1 = "";
		}

		return tmp1;
	}

	// --------------------------------推送参数转换--------------------------------------
	private String getSiteStatus(String name)
	{
		String status;
		// 生成的sitesStatus
		if (name.equals("推荐") || name.equals("上架") || name.equals("精选") || name.equals("推广"))
		{
			status = "0";
		}
		else if (name.equals("普通") || name.equals("待上架") || name.equals("置顶") || name.equals("非推广") || name.equals("非推荐"))
		{
			status = "1";
		}
		else if (name.equals("替换推荐"))
		{
			status = "3";
		}
		else
		{
			status = "0";
		}
		return status;
	}

	// ----------------------------获取网站的logo---------------------------------------------
	// 将sd卡的bitmap转化为本地bitmap
	public Bitmap getLoacalBitmap(String url)
	{
		Bitmap bitmap;

		try
		{
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Written by the push or refresh worker thread just before it sends its message, and read by
	 * handler on the main thread.
	 */
	private String postActionLog = "";
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			// 在这里可以进行UI操作
			Toast toast = Toast.makeText(html_exeaction_activity.this.getApplicationContext(), postActionLog, Toast.LENGTH_SHORT);
			toast.show();
			m_pDialog.dismiss();
			Intent intent = new Intent();
			// A housetypes value containing "rent" opens the next screen with type ID 1; any other
			// value opens it with 0.
			if (housetypes.contains("rent"))
			{
				intent.putExtra("housezushouTypeID", 1);
			}
			else
			{
				intent.putExtra("housezushouTypeID", 0);
			}
			intent.setClass(html_exeaction_activity.this, html_exehouses_activity.class);
			html_exeaction_activity.this.startActivity(intent);
			// Finishing this screen keeps it off the back stack once the houses screen opens.
			finish();
		}
	};

	/**
	 * 百度统计 START
	 */
	public void onResume()
	{
		// StatService needs these onResume and onPause calls in pairs to time the visits to this
		// page.
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}
	/**
	 * 百度统计 END
	 */
}
