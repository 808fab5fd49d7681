/*
 * Shows port assistant log lines for the current UID in a list. The lines come first from the
 * local ff_port_assistant_logs table, joined with ff_websites. A background thread then fetches
 * rows through network.nurseData. If that returns a non-null result, the thread replaces the UID's
 * local rows with it. It then messages the handler, which reloads logarr on the main thread and
 * refreshes the adapter. The close button only finishes the activity, while the delete button
 * first empties the whole log table.
 */
package com.example.tuitui99.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.tuitui99.R;
import com.example.tuitui99.adpter.html_port_assistant_log_adapter;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//端口助手日志窗口
public class html_port_assistant_log_dialog  extends Activity implements View.OnClickListener{
private ImageView  redcha;			//红叉关闭按钮	
private Button      log_del;                   //删除本地数据
private ListView listview;			//列表显示
private ArrayList<String> logarr;		//日志列表数据
private SqlInterface dbHelper;			//数据库组件
private MyAppData myApp;			//全局数据	
private html_port_assistant_log_adapter  myadapter; 			//listview适配接口
private ServiceCheck network;
@Override
protected void onCreate(Bundle savedInstanceState) {
	//窗口无标题
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	// The no-title feature is requested before setContentView, because Android accepts window
	// features only before content is added.
	super.onCreate(savedInstanceState);
	//布局
	setContentView(R.layout.html_port_assistant_log_dialog);
	logarr = new ArrayList<String>();
	dbHelper = new SqlInterface(this);
	myApp = (MyAppData) getApplication();		
	network=myApp.getServiceCheck();
	MyAppData.getInstance().addActivity(this);
	// getview must run before getlistener, which attaches listeners to the views it finds. getdata
	// fills logarr before the adapter wraps it.
	getview();                      		//初始化视图
	getlistener();
	getdata();
	myadapter=new html_port_assistant_log_adapter(this,logarr);
	listview.setAdapter(myadapter);
	//从服务器获取日志，替换本地的
	new Thread(new Runnable() {
		public void run() {
			List<String[][]> rows = network.nurseData(new String[][] { { "UID", String.valueOf(network.UID) } });
			if (rows != null) {
				// Local rows are deleted only when the server returned a non-null result, so a
				// failed fetch leaves the old list in place.
				dbHelper.delete("ff_port_assistant_logs", "UID=?", new String[] { String.valueOf(network.UID) });
				for (String[][] row : rows)
					dbHelper.insertData("ff_port_assistant_logs", Arrays.copyOf(row, 5));
			}
			// Sent even when the fetch returned null, so the list is always reloaded.
			handler.sendEmptyMessage(0);
		}
	}).start();
}

/**
 * Created while the activity is being constructed on the main thread, so handleMessage runs there
 * and can safely touch the adapter.
 */
private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		getdata();
		myadapter.notifyDataSetChanged();
	}
};
	
	//从本地数据库获取日志
	private void getdata() {
		if (logarr != null) {
			logarr.clear();
		}
		// Newest entries come first. Because of the left join, a log whose SID has no matching
		// website gets a null name, which shows as "null" in the line.
		List<String[]> listdata=dbHelper.selectListData("select info,receivedTime,name  from ff_port_assistant_logs A left join ff_websites B ON A.SID=B.WID  where UID="+ network.UID +" order by receivedTime desc");
		
		if(listdata!=null&&listdata.size()>0)
		for (int i = 0; i < listdata.size(); i++) {
			String[] filds=listdata.get(i);
			// Each line reads receivedTime:name:info, in a different order from the selected
			// columns.
			logarr.add(filds[1]+":"+filds[2]+":"+filds[0]);
		}
	}
	private void getlistener() {
		redcha.setOnClickListener(this);
		log_del.setOnClickListener(this);	//添加点击监听事件
	}
	
	//加载视图
	private void getview() {
		redcha =(ImageView) findViewById(R.id.editimage_redcha);
		log_del=(Button) findViewById(R.id.port_log_del);
		listview=(ListView) findViewById(R.id.html_port_assistant_listview);
	}
	
	//事件监听
	@Override
	public void onClick(View v) {
		if (v == redcha) {

			finish();
		}
		if (v == log_del) 
			
		{
			// Clears the entire table, rows of every UID included, unlike the per-UID delete done
			// by the refresh thread.
			dbHelper.deleteAllData("ff_port_assistant_logs");
			finish();
			
		}
	}
		
	
}
