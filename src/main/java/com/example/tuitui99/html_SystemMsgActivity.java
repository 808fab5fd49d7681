/*
 * Lists the current user's system messages from the local ff_system_msg table, highest _id first.
 * The user can tap a row to open its target screen, long-press to delete one message, or use the
 * right title image to delete all. createData clears and refills showlist in place, and MyAdapter
 * holds that same list object, so each reload is followed by notifyDataSetChanged instead of a new
 * adapter. network.UID scopes every query, and onResume reloads the list so read flags changed
 * elsewhere show up.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.fieldPosition;
import com.example.tuitui99.api.flollowrecord;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 系统消息
 * */
public class html_SystemMsgActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ServiceCheck network;
	private MyAdapter adapter;
	private SqlInterface dbHelper;//数据库操作
	private MyAppData myApp;
	private TextView center_text;
	private ImageView left_image_btn;
	private ImageView right_image_btn;
	private ListView listsystemmsg;
	/**
	 * Client IDs whose next follow-up time has passed. getClientData fills this list, and
	 * onItemClick sends it to the client screen for type-3 messages.
	 */
	ArrayList<String> kids = new ArrayList<String>();
	/**
	 * Shared by reference with MyAdapter, so it must be cleared and refilled, never reassigned.
	 */
	ArrayList<HashMap<String, Object>> showlist = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Title features must be requested before any content is added, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.html_systemmsg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		myApp = (MyAppData)this.getApplication();
		MyAppData.getInstance().addActivity(this);
		dbHelper = new SqlInterface(this);
		// network is only assigned inside this block. On a new activity instance it is null, so
		// this setup runs on every onCreate.
		if(network == null)
		{
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();

			DisplayMetrics metric = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metric);

	        // The density is stored on the application object for later use.
	        float density  = metric.density;//获取屏幕密度

			myApp.SetDisplayID(density);
		}
		
		getview();
		getlistener();
		createData();
		// The adapter keeps the showlist reference, so later calls to createData change what it
		// shows.
		adapter = new MyAdapter(this, R.layout.html_systemmsg_item, showlist);
		listsystemmsg.setAdapter(adapter);
	}

	//创建列表内容
	private void createData() {
		// The list is cleared in place rather than replaced, so the adapter created in onCreate
		// keeps seeing current data.
		if(showlist.size()>0){
			showlist.clear();
		}
		String sql = "select * from ff_system_msg where UID=\"" + network.UID + "\" order by _id desc";
		List<String[]> datalist = dbHelper.selectListData(sql);
		
		if(datalist.size()>0)
		{
			for (int i = 0; i < datalist.size(); i++) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				// Column order in each row is 0 _id, 1 UID, 2 msgType, 3 content, 4 time, 5 read
				// flag.
				String _id=datalist.get(i)[0];
				String msgType=datalist.get(i)[2];
				String UID=datalist.get(i)[1];
				String msgContent=datalist.get(i)[3];
				String msgTime=datalist.get(i)[4];
				String msgRead=datalist.get(i)[5];
				map.put("_id", _id);
				map.put("UID", UID);
				map.put("msgType", msgType);
				map.put("msgContent", msgContent);
				map.put("msgTime", msgTime);
				map.put("msgRead", msgRead);
				showlist.add(map);
				
			}
		}
	}

	private void getlistener() {
		left_image_btn.setOnClickListener(this);
		right_image_btn.setOnClickListener(this);
		listsystemmsg.setOnItemClickListener(this);
		listsystemmsg.setOnItemLongClickListener(this);
	}

	private void getview() {

		center_text	= (TextView)this.findViewById(R.id.center_text);
		left_image_btn = (ImageView)this.findViewById(R.id.titlebar_left_imagebtn);
		right_image_btn = (ImageView)this.findViewById(R.id.titlebar_right_imagebtn);
		right_image_btn.setVisibility(View.VISIBLE);
		center_text.setText("系统消息");

		right_image_btn.setBackgroundResource(R.drawable.delall);
		listsystemmsg = (ListView) findViewById(R.id.listsystemmsg);
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.titlebar_right_imagebtn:
			//删除所有系统消息
			delAllSMS();
			break;
		case R.id.titlebar_left_imagebtn:
			finish();
			break;
		}

	}
	
	//删除所有系统消息
	private void delAllSMS(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除所有系统信息吗？");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the table name is passed here. The list is then rebuilt from the database
				// and the adapter is told to redraw.
				dbHelper.deleteAllData("ff_system_msg");
				createData();
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click marks every message of this type for this user as read, not just the clicked
		// row. It then acts by type: 1 opens the system notices, 2 opens the personal house screen, and 3
		// opens the client list only when some follow-up is due.
		String msgtype = showlist.get(position).get("msgType").toString();
		
		String[] value={showlist.get(position).get("msgType").toString(),showlist.get(position).get("UID").toString()};
		String[][] data={
				{"msgRead","0"}
		};
		dbHelper.update("ff_system_msg", "msgType=? and UID=?", value, data);
		
		// "1".endsWith(msgtype) is true for "1" and also for an empty string. The three checks are
		// separate ifs, not else-ifs.
		if("1".endsWith(msgtype))
		{
			startActivity(new Intent(html_SystemMsgActivity.this, html_SystemMsgaInfoactivity.class));
		}
		if("2".endsWith(msgtype))
		{
			Intent intent = new Intent();
			intent.setClass(html_SystemMsgActivity.this, html_personal_house.class);
			startActivity(intent);

		}
		if("3".endsWith(msgtype))
		{
			// getClientData returns 2 only if at least one follow-up is due. Otherwise the tap
			// only marks the messages read.
			if(getClientData()==2){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("kids", kids);
				intent.putExtras(bundle);
				intent.setClass(html_SystemMsgActivity.this, html_postclientele_activity_show.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除该条系统信息吗？");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// position is read when the user confirms. It is the row that was long-pressed,
				// and its _id picks the single row to delete.
				String[] whereValue={showlist.get(position).get("_id").toString()};
				dbHelper.delete("ff_system_msg", "_id=?", whereValue);
				createData();
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
		// Returning true consumes the long press, so releasing does not also deliver
		// onItemClick.
		return true;
	}
	
	//判断是否有已到跟进时间的客户
	private int getClientData(){
		// Returns 1 by default. It returns 2 when at least one record with FlollowStatus '1' has a
		// next follow-up time at or before now, and it refills kids with those client IDs.
		int type =1;
		if(network!=null)
		{
			String sql = "select * from ff_followrecord where UID="+network.UID+" and FlollowStatus='1'";
			List<String[]> mydatalist = dbHelper.selectListDataC(sql);
			Calendar c = Calendar.getInstance(Locale.CHINA);//时间
			Date date = c.getTime();
			if(!mydatalist.isEmpty()){
				// kids is replaced only when the query returns rows. The type stays 1 when nothing
				// is due, so an older list is not sent.
				kids = new ArrayList<String>();
				for(int i = 0; i<mydatalist.size();i++)
				{
					flollowrecord flrecord = new flollowrecord();
					String[] fileds=mydatalist.get(i);
					flrecord.set_id(fileds[0]);
					flrecord.setFlollowContent(fileds[fieldPosition.ff_followrecord.FlollowContent]);
					flrecord.setFlollowStatus(fileds[fieldPosition.ff_followrecord.FlollowStatus]);
					flrecord.setKID(fileds[fieldPosition.ff_followrecord.KID]);
					flrecord.setName(fileds[fieldPosition.ff_followrecord.Name]);
					flrecord.setNextFlollowTime(fileds[fieldPosition.ff_followrecord.NextFlollowTime]);
					flrecord.setNowFlollowTime(fileds[fieldPosition.ff_followrecord.NowFlollowTime]);
					flrecord.setUID(fileds[fieldPosition.ff_followrecord.UID]);
					// A null next time stays 0, so that record always counts as due. A non-numeric
					// value makes Long.parseLong throw NumberFormatException.
					long nexttime = 0;
					if(fileds[fieldPosition.ff_followrecord.NextFlollowTime] !=null){
						nexttime = Long.parseLong(fileds[fieldPosition.ff_followrecord.NextFlollowTime]);
					}
					// Both times are epoch milliseconds. For example, a next time of 1000 and a
					// current time of 5000 give -4000, which is at or below 0, so the client is
					// due.
					long isout = (nexttime - date.getTime());
					if(isout<=0){
						kids.add(fileds[fieldPosition.ff_followrecord.KID]);
					}
				}
				if(kids.size()>0){
					type = 2;
				}
			}
		}
		return type;
	}
	
	/**
	 * Returns column 2 of the first ff_flollowtime row for this user. If there are no rows, get(0)
	 * throws IndexOutOfBoundsException.
	 */
	private String getsettime(){
		String sql = "select * from ff_flollowtime where UID=\""+network.UID+"\"" ;
		List<String[]> datalist = dbHelper.selectListData(sql);
		String nowtime =datalist.get(0)[2];
		return nowtime;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Reloads on every resume, so messages marked read by onItemClick show the read icon after
		// returning.
		createData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Draws one row per map in the shared showlist. It shows a read or unread icon, a type label,
	 * the formatted time and the content.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, Object>> dataArrayList;
		private LayoutInflater layoutInflater;
		private int layouts;

		public MyAdapter(Context context, int layouts,
				ArrayList<HashMap<String, Object>> showlist) {
			this.context = context;
			this.dataArrayList = showlist;
			layoutInflater = LayoutInflater.from(context);
			this.layouts = layouts;
		}

		@Override
		public int getCount() {
			return dataArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// A new row view is inflated on every call, and convertView is not reused.
			View view = layoutInflater.inflate(layouts, viewGroup, false);
			
			ImageView myread  = (ImageView)view.findViewById(R.id.myread);
			TextView msgType = (TextView) view.findViewById(R.id.msgType);
			TextView msgTime = (TextView) view.findViewById(R.id.msgTime);
			TextView msgContent = (TextView) view.findViewById(R.id.msgContent);
			
			String  msgread = dataArrayList.get(position).get("msgRead").toString();
			// Only "1" means unread. Any other value, including the "0" that onItemClick writes,
			// shows the read icon.
			if("1".equals(msgread))
			{
				myread.setBackgroundResource(R.drawable.msg_noread);//未读
			}else
			{
				myread.setBackgroundResource(R.drawable.msg_read);//已读
			}
			// msgType is 1-based and config_stringarray.msgType is 0-based, so type 3 reads row 2,
			// and column 1 of that row is the label.
			int mtype = Integer.parseInt(dataArrayList.get(position).get("msgType").toString());
			mtype-=1;
			msgType.setText(config_stringarray.msgType[mtype][1]);
			String times = dataArrayList.get(position).get("msgTime").toString();
			
			// msgTime holds epoch milliseconds as text. The format uses the device's default time
			// zone, so "0" shows as 1970-01-01 00:00:00 only in UTC.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String tt = sdf.format(new Date(Long.parseLong(times)));			

			msgTime.setText(tt);
			msgContent.setText(dataArrayList.get(position).get("msgContent").toString());
			return view;
		}

	}

}
