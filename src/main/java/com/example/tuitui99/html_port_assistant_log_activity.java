/*
 * Shows the port assistant's log for the current user as a list. On create it takes the shared
 * ServiceCheck from the application object, setting it up first if it is missing. It then reads
 * the Memo and Time rows for that UID from ff_assistant_sms into mData. MyAdapter renders each
 * row, parsing the memo as HTML. The delete button empties the table through dbHelper and closes
 * the screen.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import android.text.Html;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_port_assistant_log_activity extends Activity{

	private SqlInterface dbHelper;
	private ServiceCheck network;
	private MyAppData myApp;
	
	private Button DelButton;//删除按钮
	private ListView ListView;
	
	private List<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
	private MyAdapter adapter;
	/**创建布局文件*/
	private ViewHolder holder = null;
	
	public void onCreate(Bundle savedInstanceState) {
	    // The custom title feature has to be requested before setContentView, because Android
	    // rejects feature requests once content has been added.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_port_assistant_log_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);//在标题中设置布局
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		////////////////窗口创建///////////////////
		((TextView) this.findViewById(R.id.center_text)).setText("端口助手日志");
		
		dbHelper = new SqlInterface(this);
		myApp = (MyAppData)this.getApplication();
		network = myApp.getServiceCheck();
		// 应用程序第一次启动到此
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			// 获取屏幕密度、宽度、高度
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		MyAppData.getInstance().addActivity(this);
		////////////////网络获取///////////////////
		
		ImageButton backbtn = (ImageButton) findViewById(R.id.titlebar_left_imagebtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				html_port_assistant_log_activity.this.finish();
			}
		});
		
		DelButton = (Button) findViewById(R.id.DelButton);
		DelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing the activity instead of reloading leaves mData and the adapter
				// untouched, so the list is never redrawn from the emptied table.
				dbHelper.deleteAllData("ff_assistant_sms");
				config_oftenFunction.ToastFunction(html_port_assistant_log_activity.this,"删除成功");
				html_port_assistant_log_activity.this.finish();
			}
		});
		
		ListView=(ListView) findViewById(R.id.ListView);
		
		// mData has to be filled before the adapter is attached, because getCount reads its size;
		// it is filled only here, so the list is not refreshed on resume.
		getData();
		adapter = new MyAdapter(this);
		ListView.setAdapter(adapter);
	}
	
	private void getData(){
		// Each row comes back as a String array with Memo at index 0 and Time at index 1. The
		// query uses network.UID, so it relies on network having been obtained above.
		List<String[]> loglist = dbHelper.selectListData("select Memo,Time from ff_assistant_sms where UID=" + network.UID);
		for (int i = 0; i < loglist.size(); i++) {// Fill Data
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("ContentStr", loglist.get(i)[0]);
			hm.put("TimeStr", loglist.get(i)[1]);
			mData.add(hm);
		}
	}
	
	/**继承Adapter实现自己的适配器*/
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		/**内容数量*/
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when no recycled view is passed in. Its holder is
			// stored as the view's tag, so recycled views skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.html_port_assistant_log_activity_item,null);
				holder.TimeStr = (TextView) convertView.findViewById(R.id.TimeStr);
				holder.ContentStr = (TextView) convertView.findViewById(R.id.ContentStr);
				convertView.setTag(holder);
			} else {
				/* 取得holder */
				holder = (ViewHolder) convertView.getTag();
			}
			holder.TimeStr.setText((String)mData.get(position).get("TimeStr"));
			// The memo is rendered as HTML markup, and the spannable buffer keeps the resulting
			// formatting spans.
			holder.ContentStr.setText(Html.fromHtml((String)mData.get(position).get("ContentStr")), TextView.BufferType.SPANNABLE);
			return convertView;
		}

	}
	
  /**创建布局文件选项*/
    public final class ViewHolder {
		/**日志时间*/
		public TextView TimeStr;
		/**日志内容*/
		public TextView ContentStr;
	}
	
	
  /**OnResume*/    
	@Override
	public void onResume(){
		super.onResume();
		// The statistics service is told about each resume here and each pause below, so the two
		// calls stay paired for this page.
		StatService.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		StatService.onPause(this);
	}
}
