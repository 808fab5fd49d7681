/*
 * Lists the follow-up records of one client, named by the "kid" extra, from the local
 * ff_followrecord table for the current user. If MyAppData has no session, as after a process
 * restart, the session is rebuilt from the latest saved login before the query, because the query
 * needs network.UID. Each row shows the formatted time and the follow-up type label, with the
 * record text below.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.tuitui99.api.fieldPosition;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 跟进日志：一个客源（extra kid）的全部跟进记录，新的在前
 */
public class html_postclientele_genjinlog_activity extends Activity implements View.OnClickListener {
	private MyAppData myApp;
	private ServiceCheck network;
	private SqlInterface dbHelper;
	private ImageView left_image_btn;
	private ListView listview;
	private List<HashMap<String, String>> myData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_postclientele_activity_show_keyuan_genjinlog);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		dbHelper = new SqlInterface(this);
		myApp = (MyAppData) getApplication();
		network = myApp.getServiceCheck();
		if (network == null) {
			// The activity's own helper is passed in, so UpGetNetwork reuses it and leaves it open
			// for getdatas.
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Density is stored as well, for screens that later read it from MyAppData.
			myApp.SetDisplayID(metric.density);
		}
		MyAppData.getInstance().addActivity(this);
		((TextView) findViewById(R.id.center_text)).setText("跟进日志");
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		left_image_btn.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_jilu_listview);
		getdatas(getIntent().getStringExtra("kid"));
		listview.setAdapter(new SimpleAdapter(this, myData, R.layout.html_postclientele_activity_show_keyuan_info_list_item,
				new String[] { "Time", "Content" }, new int[] { R.id.html_postclientele_activity_show_keyuan_info_list_item_time,
						R.id.html_postclientele_activity_show_keyuan_info_list_item_content }));
	}

	private void getdatas(String kid) {
		// UID is a number and goes in as it is; kid is quoted by sqlEscapeString, so any quotes in
		// it stay part of the literal.
		List<String[]> list = dbHelper.selectListData("select * from ff_followrecord where UID=" + network.UID
				+ " and KID=" + DatabaseUtils.sqlEscapeString(kid) + " order by NowFlollowTime desc");
		for (int i = 0; i < list.size(); i++) {
			// Indexes into the select * row come from fieldPosition.ff_followrecord and must match
			// the table's column order.
			String[] fileds = list.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			// getStrTime shows an epoch-millisecond value as "yyyy-MM-dd HH:mm"; after two spaces
			// the status number picks the label, so status "2" shows GenJinType[2].
			map.put("Time", timedatettrun.getStrTime(fileds[fieldPosition.ff_followrecord.NowFlollowTime]) + "  "
					+ config_stringarray.GenJinType[Integer.valueOf(fileds[fieldPosition.ff_followrecord.FlollowStatus])]);
			map.put("Content", fileds[fieldPosition.ff_followrecord.FlollowContent]);
			myData.add(map);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == left_image_btn) {
			finish();
		}
	}
}
