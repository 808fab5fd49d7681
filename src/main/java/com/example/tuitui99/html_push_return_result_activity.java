/*
 * Shows the outcome of a push: a background thread asks the shared ServiceCheck for a response
 * status, and the main-thread handler turns the JSON in network.content into one list row per
 * listing. Each row can be expanded into a nested list of per-site outcomes. That list is parsed
 * from the listing's "data" JSON and drawn by MySiteAdapter with a logo and a status text, plus a
 * link that opens the remote page after confirmation on successful sites. The first load shows a
 * blocking progress dialog; pull-to-refresh sends the same request through GetDataTask, and both
 * paths end in the same handler.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tuitui99.api.AlwaysMarqueeTextView;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.example.tuitui99.pulltorefresh.PullToRefreshListView;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class html_push_return_result_activity extends Activity implements
		OnClickListener {
	private TextView center_text;
	private ImageButton titlebar_right_imagebtn;
	private ImageButton titlebar_left_imagebtn;
	// 网络
	private ServiceCheck network;
	private MyAppData myApp;
	private SqlInterface dbHelper;
	private ProgressDialog m_pDialog;

	private LinearLayout html_push_return_result_listview_allhouse;
	private PullToRefreshListView html_push_return_result_allhouse_list;
	private ListView allhouse_listview;

	private MyDataAdapter myAdapter;

	/**
	 * Parsed listing rows, one map per JSON object with keys Room, Time, Square, PID, data, Topic,
	 * Floor and Total; getData resets it to an empty list before the first load, and getReturnData
	 * replaces it when parsing starts.
	 */
	private List<Map<String, Object>> listhsd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature has to be requested before the content view is set, and the
		// title layout can only be installed with setFeatureInt after setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_push_return_reuslt);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		dbHelper = new SqlInterface(this);
		myApp = (MyAppData) this.getApplication();
		network = myApp.getServiceCheck();
		// The application may not have a cached ServiceCheck yet; UpGetNetwork rebuilds it from
		// the database helper, which is why dbHelper is created first.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
		}
		MyAppData.getInstance().addActivity(this);

		// Order matters: getlistener and getData use the views that getView looks up.
		getView();
		getlistener();
		getData();
	}

	/**
	 * Runs on the main thread from the handler once the status is 1. A missing key makes getString
	 * throw, so the loop stops and the rows parsed before it are kept. The adapter is replaced
	 * only when at least one row exists, so an empty or unparseable response leaves the rows
	 * already on screen.
	 */
	private void getReturnData() {
		JSONArray jsonArray;
		String dataStr = network.content;
		try {
			jsonArray = new JSONArray(dataStr);
			if (jsonArray == null) {
				return;
			} else {
				listhsd = new ArrayList<Map<String, Object>>();
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject arr = (JSONObject) jsonArray.get(j);

					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("Room", arr.getString("Room"));
					map1.put("Time", arr.getString("Time"));
					map1.put("Square", arr.getString("Square"));
					map1.put("PID", arr.getString("PID"));
					map1.put("data", arr.getString("data"));
					map1.put("Topic", arr.getString("Topic"));
					map1.put("Floor", arr.getString("Floor"));
					map1.put("Total", arr.getString("Total"));

					listhsd.add(map1);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (listhsd.size() > 0) {
			myAdapter = new MyDataAdapter(this, listhsd);
			allhouse_listview.setAdapter(myAdapter);
		}
	}

	/**
	 * Starts a request only when ServiceCheck.detect reports connectivity; otherwise a toast asks
	 * the user to connect. The dialog cannot be cancelled by the user and is dismissed only in the
	 * handler branches for codes 1, -1 and 0.
	 */
	private void getData() {
		// 这里获取加载数据
		if (ServiceCheck.detect(this)) {
			m_pDialog = new SafeProgressDialog(this);
			m_pDialog.setMessage("正在加载...");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.setMax(100);
			m_pDialog.show();

			listhsd = new ArrayList<Map<String, Object>>();
			// getResStatus performs the request, so it runs off the main thread; only its int
			// status crosses back, as the message's what field.
			new Thread(new Runnable() {
				@Override
				public void run() {
					int dd = network.getResStatus();
					handler.sendEmptyMessage(dd);
				}
			}).start();

		} else {
			config_oftenFunction.ToastFunction(this, "请先连接网络！");
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views and dialogs. Code 1 means the response is in network.content, -1
	 * shows a generic network error toast, and 0 shows the text in network.errInfo.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				getReturnData();
				if (m_pDialog != null) m_pDialog.dismiss();
			}

			if (msg.what == -1) {
				config_oftenFunction.ToastFunction(
						html_push_return_result_activity.this, "网络错误！");
				if (m_pDialog != null) m_pDialog.dismiss();
			}
			if (msg.what == 0) {
				config_oftenFunction.ToastFunction(
						html_push_return_result_activity.this,
						network.errInfo);
				if (m_pDialog != null) m_pDialog.dismiss();
			}

		}
	};

	private void getView() {
		center_text = (TextView) findViewById(R.id.center_text);
		titlebar_right_imagebtn = (ImageButton) findViewById(R.id.titlebar_right_imagebtn);
		titlebar_right_imagebtn.setBackgroundResource(R.drawable.top_refresh);

		center_text.setText("推送返回结果");

		titlebar_left_imagebtn = (ImageButton) findViewById(R.id.titlebar_left_imagebtn);

		html_push_return_result_allhouse_list = (PullToRefreshListView) findViewById(R.id.html_push_return_result_allhouse_list);

		html_push_return_result_listview_allhouse = (LinearLayout) findViewById(R.id.html_push_return_result_listview_allhouse);

		// The pull-to-refresh widget wraps a plain ListView; rows and adapters are attached to
		// that inner view.
		allhouse_listview = (ListView) html_push_return_result_allhouse_list
				.getRefreshableView();

	}

	private void getlistener() {
		titlebar_left_imagebtn.setOnClickListener(this);
		titlebar_right_imagebtn.setOnClickListener(this);

		html_push_return_result_allhouse_list
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Each pull gesture launches a fresh GetDataTask, since an AsyncTask
						// instance can be executed only once.
						new GetDataTask().execute();
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled here, closing the screen.
		if (v == titlebar_left_imagebtn) {
			this.finish();
		}
	}

	/**
	 * Adapter for listing rows that keeps at most one row expanded, tracked by RowNum.
	 */
	class MyDataAdapter extends BaseAdapter {
		private List<Map<String, Object>> pushResultArray;
		private Context mContext;

		public MyDataAdapter(Context c, List<Map<String, Object>> listh) {
			mContext = c;
			pushResultArray = listh;
		}

		@Override
		public int getCount() {
			return pushResultArray.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		private class ViewHolder {
			public AlwaysMarqueeTextView recordTitle;
			public ListView ListviewAllSite;
			public TextView content;
			public TextView returnResult;
		}

		/**
		 * Index of the expanded row, or -1 when none is; it is shared by every row's click
		 * handlers, so expanding one row collapses any other.
		 */
		private int RowNum = -1;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public View getView(final int index, View view, ViewGroup viewGroup) {

			ViewHolder viewHolder;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.html_push_return_listview_allhouse_item, null);

				viewHolder = new ViewHolder();
				viewHolder.recordTitle = (AlwaysMarqueeTextView) view
						.findViewById(R.id.html_pusth_return_listview_item_recordTitle);
				viewHolder.content = (TextView) view
						.findViewById(R.id.html_pusth_return_listview_item_content);
				viewHolder.returnResult = (TextView) view
						.findViewById(R.id.html_push_record_activity_listview_allhouse_item_return);
				viewHolder.ListviewAllSite = (ListView) view
						.findViewById(R.id.ListviewAllSite);
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) view.getTag();

			}
			
			// Visibility is set on every bind because a recycled view keeps whatever state the
			// previous row left in it.
			if (RowNum == -1) {
				viewHolder.ListviewAllSite.setVisibility(View.GONE);	
            }else if (index == RowNum) {
            	viewHolder.ListviewAllSite.setVisibility(View.VISIBLE);
            } else {
            	viewHolder.ListviewAllSite.setVisibility(View.GONE);	
            }
			
			String square = pushResultArray.get(index).get("Square").toString();
			String price = pushResultArray.get(index).get("Total").toString();
			
			String Room = pushResultArray.get(index).get("Room").toString();
			String shi = config_oftenFunction.getRoom(Room, "shi");
			String ting = config_oftenFunction.getRoom(Room, "ting");
			
			String ZFloor = config_oftenFunction.getFloor(pushResultArray.get(index).get("Floor").toString(), "total");
			String DFloor = config_oftenFunction.getFloor(pushResultArray.get(index).get("Floor").toString(), "floor");
			String time =timedatettrun.getStrTimet(pushResultArray.get(index).get("Time").toString() + "000");
			
			// For example, area 89 and total 120 give "89平米  120 " followed by rooms and halls
			// from Room, current/total floor from Floor, and the formatted time; the Time string
			// gets three zeros appended first, so 1400000000 becomes 1400000000000.
			String content = square + "平米  " + price + " " + shi + "室" + ting + "厅" + " " + DFloor + "/" + ZFloor + " " + time;
			viewHolder.recordTitle.setText(pushResultArray.get(index).get("Topic").toString());
			viewHolder.content.setText(content);
			

			// The nested site list is reparsed and a new MySiteAdapter built on every bind; an
			// empty result clears the adapter so a recycled row does not keep the previous
			// listing's sites.
			List<Map<String, Object>> listh = fromJsonToString(pushResultArray
					.get(index).get("data").toString());

			if (listh.size() > 0) {
				MySiteAdapter adapter = new MySiteAdapter(mContext, listh);
				viewHolder.ListviewAllSite.setAdapter(adapter);
			} else {
				viewHolder.ListviewAllSite.setAdapter(null);
			}

			// Tapping the result label or the whole row toggles: the same index collapses (RowNum
			// back to -1), another index moves the expansion there, and notifyDataSetChanged
			// rebinds the visible rows so their visibility follows RowNum.
			viewHolder.returnResult.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (index == RowNum) {
	                    RowNum = -1;
	                } else {
	                    RowNum = index;
	                }
	                notifyDataSetChanged();
				}
			});
			
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index == RowNum) {
	                    RowNum = -1;
	                } else {
	                    RowNum = index;
	                }
	                notifyDataSetChanged();
				}
			});
			return view;
		}

		/**
		 * Turns a listing's "data" JSON array into maps with SID, RemoteHref, Status and Error. On
		 * malformed JSON or a missing key it logs the exception and returns what was parsed up to
		 * that point, possibly an empty list but never null.
		 */
		private List<Map<String, Object>> fromJsonToString(String DataString) {

			JSONArray jsonArray;
			List<Map<String, Object>> listSite = new ArrayList<Map<String, Object>>();
			try {
				jsonArray = new JSONArray(DataString);

				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject arr = (JSONObject) jsonArray.get(j);

					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("SID", arr.getString("SID"));
					map1.put("RemoteHref", arr.getString("RemoteHref"));
					map1.put("Status", arr.getString("Status"));
					map1.put("Error", arr.getString("Error"));

					listSite.add(map1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return listSite;
		}
	}

	/**
	 * Adapter for one listing's per-site outcomes: status 9 with a non-empty RemoteHref counts as
	 * success, 1 or 7 as still pushing, anything else as an error.
	 */
	class MySiteAdapter extends BaseAdapter {
		private List<Map<String, Object>> pushResultArray;
		private Context mContext;

		public MySiteAdapter(Context c, List<Map<String, Object>> listh) {
			mContext = c;
			pushResultArray = listh;
		}

		@Override
		public int getCount() {
			return pushResultArray.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		private class ViewHolder {
			public ImageView imgLogo;
			public TextView returnStatic;
		}

		@Override
		public View getView(final int index, View view, ViewGroup viewGroup) {

			ViewHolder viewHolder;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.html_push_return_listview_allsite_item, null);

				viewHolder = new ViewHolder();
				viewHolder.imgLogo = (ImageView) view
						.findViewById(R.id.html_push_return_listview_allsite_item_logo);
				viewHolder.returnStatic = (TextView) view
						.findViewById(R.id.html_push_return_listview_allsite_item_static);

				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) view.getTag();

			}
			// The logo is looked up first in bundled assets as websitelogo/<SID>.jpg, then on
			// external storage; if neither gives a bitmap, the ImageView is left as it was.
			Bitmap bm = null;
			try {
				AssetManager assetManager = mContext.getAssets();
				bm = BitmapFactory.decodeStream(assetManager
						.open("websitelogo/"
								+ pushResultArray.get(index).get("SID")
								+ ".jpg"));
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (bm == null) {
				String LocalUrl = "/mnt/sdcard/tuitui99/logopic/";
				String localpath = LocalUrl
						+ pushResultArray.get(index).get("SID") + ".jpg";
				bm = getLoacalBitmap(localpath);
			}

			if (bm != null) {
				viewHolder.imgLogo.setImageBitmap(bm);
			}
			// Clears any listener left on a recycled view, so that only successful rows become
			// clickable.
			view.setOnClickListener(null);

			if (pushResultArray.get(index).get("Status").toString().trim()
					.equals("9")
					&& !pushResultArray.get(index).get("RemoteHref")
							.equals("")) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Asks for confirmation before handing RemoteHref to the system as an
						// ACTION_VIEW intent; the negative button just closes the dialog.
						new AlertDialog.Builder(
								html_push_return_result_activity.this)
								.setTitle("提示")
								.setMessage("您确定要浏览此房源吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 链接到网站
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												intent.setData(Uri
														.parse(pushResultArray
																.get(index)
																.get("RemoteHref")
																.toString()));
												mContext.startActivity(intent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();

					}
				});

			}

			if (pushResultArray.get(index).get("Status").toString().trim()
					.equals("9")
					&& !pushResultArray.get(index).get("RemoteHref")
							.equals("")) {
				viewHolder.returnStatic.setTextColor(Color.BLACK);
				viewHolder.returnStatic.setText("成功");
			} else {
				if (pushResultArray.get(index).get("Status").toString().trim().equals("1") || pushResultArray.get(index).get("Status").toString().trim().equals("7")) {
					viewHolder.returnStatic.setTextColor(Color.BLACK);
					viewHolder.returnStatic.setText("推送中...");
				} else {
					viewHolder.returnStatic.setTextColor(Color.RED);
					String errorContent = pushResultArray.get(index).get("Error").toString();
					// Only the text before the first @ is shown, e.g. "timeout@code 12" becomes
					// "timeout"; text without @ is shown whole.
					if (errorContent.contains("@")) {
						  String[] errorFenceng = errorContent.split("@");
						  errorContent = errorFenceng[0];
					}
					viewHolder.returnStatic.setText(errorContent);
				}

				
			}
			return view;

		}

		/**
		 * Reads an image file from a filesystem path; a missing file yields null instead of an
		 * exception.
		 */
		public Bitmap getLoacalBitmap(String url) {
			Bitmap bitmap = null;
			try {
				FileInputStream fis = new FileInputStream(url);
				bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Downloads and decodes an image over HTTP. A connect timeout of 0 means wait
		 * indefinitely, and since the call blocks on the network it must not run on the main
		 * thread. I/O failures are logged and give null.
		 */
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
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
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
	 * Refresh path: doInBackground only launches the same status-request thread as getData and
	 * returns null at once. So onPostExecute ends the refresh animation before the response
	 * arrives, and the data still reaches the handler. No progress dialog is shown here, and
	 * without connectivity the refresh just completes.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(Void... params) {
			// 从网络中获取数据
			if (ServiceCheck.detect(html_push_return_result_activity.this)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						int dd = network.getResStatus();
						handler.sendEmptyMessage(dd);
					}
				}).start();

			}

			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {

			html_push_return_result_allhouse_list.onRefreshComplete();
			super.onPostExecute(result);

		}
	}
}
