/*
 * Shows the current user's type-1 messages from ff_system_msg as rows of time and content.
 * onCreate reads the user's UID from the application's ServiceCheck, fills showlist once with
 * createData, and binds the list through a SimpleAdapter. The list is not reloaded on resume. The
 * left title image closes the screen.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 * */
public class html_SystemMsgaInfoactivity extends Activity{
	private ServiceCheck network;
	private SqlInterface dbHelper;//数据库操作
	private MyAppData myApp;
	private TextView center_text;
	private ImageView left_image_btn;
	private ListView listView1;
	ArrayList<HashMap<String, Object>> showlist = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.html_systemmsg_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		myApp = (MyAppData)this.getApplication();
		MyAppData.getInstance().addActivity(this);
		// Must be set before createData, which builds its query from network.UID.
		network = myApp.getServiceCheck();
		dbHelper = new SqlInterface(this);
		getview();
		getlistener();
		// showlist is never cleared, so createData is called only once, before the adapter is
		// attached.
		createData();
		// Keys and view IDs pair by position: msgTime goes to msg_info_time and msgContent goes to
		// msg_info_content.
		listView1.setAdapter(new SimpleAdapter(this, showlist, R.layout.html_systemmsg_info_item,
				new String[] { "msgTime", "msgContent" }, new int[] { R.id.msg_info_time, R.id.msg_info_content }));
	}

	//创建列表内容
	private void createData() {
		// The query has no ORDER BY, so rows come back in whatever order the database returns
		// them.
		String sql = "select * from ff_system_msg where UID=\"" + network.UID + "\" and msgType=1";
		List<String[]> datalist = dbHelper.selectListData(sql);
		if(datalist.size()>0)
		{
			for (int i = 0; i < datalist.size(); i++) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				String msgType=datalist.get(i)[2];
				String UID=datalist.get(i)[1];

				String msgContent=datalist.get(i)[3];
				String msgTime=datalist.get(i)[4];
				String msgRead=datalist.get(i)[5];

				map.put("UID", UID);
				map.put("msgType", msgType);
				map.put("msgContent", msgContent);
				// Stores the display string from timedatettrun.getStrTimet instead of the raw
				// value. UID, msgType and msgRead are stored but not bound to any view.
				map.put("msgTime", timedatettrun.getStrTimet(msgTime));
				map.put("msgRead", msgRead);
				showlist.add(map);
			}
		}
	}

	private void getlistener() {
		left_image_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getview() {
		center_text = (TextView)this.findViewById(R.id.center_text);
		left_image_btn = (ImageView)this.findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("系统通知");
		listView1 = (ListView) findViewById(R.id.listView1);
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
