/*
 * Lets the user pick one suggested title or description for a listing from a grid and hands the
 * chosen text back to the calling screen. The HouseTitleType extra picks the set: 0 and 1 give
 * second_sale titles and descriptions, 3 and 4 the rent ones, built by config_texture from
 * network.helpContent. getData fills TrueContent with the raw strings and mData with display maps
 * in the same order, so a grid position indexes both. Tapping an item returns its text as the
 * title extra with RESULT_OK and finishes.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.html_report_activity_biaoti_neirong_dialog_adpter;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_texture;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_report_helpTopic_activity extends Activity implements
		OnClickListener {

	private TextView center_text;
	private ImageView titlebar_right_imagebtn;
	private ImageView titlebar_left_imagebtn;

	private GridView GridView = null;
	/**
	 * Grid index of the last tapped item, used by GetTrueContent to pick from TrueContent.
	 */
	private int position;

	private Map<String, String> data;
	// 网络
	private ServiceCheck network;
	private MyAppData myApp;
	private SqlInterface dbHelper;
	List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	private int FileTypeID;
	/**
	 * Raw strings behind the grid, without any display prefix; replaced on every getData call.
	 */
	private String[] TrueContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_report_activity_biaoti_neirong_dialog);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		myApp = (MyAppData) this.getApplication();
		MyAppData.getInstance().addActivity(this);
		network = myApp.getServiceCheck();
		// When no ServiceCheck is cached yet, it is rebuilt through the application, and the
		// screen density is recorded there as well.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		dbHelper = new SqlInterface(this);

		data = network.helpContent;

		Intent intent = getIntent();
		// Defaults to 0, the second_sale title set, when the caller passes no type.
		FileTypeID = intent.getIntExtra("HouseTitleType", 0);

		mData = getData();

		GridView = (GridView) findViewById(R.id.GridView);

		html_report_activity_biaoti_neirong_dialog_adpter adapter = new html_report_activity_biaoti_neirong_dialog_adpter(
				getBaseContext(), mData, GridView, 1);
		GridView.setAdapter(adapter);

		// The result is set before finish so it reaches the caller; the chosen text travels in the
		// intent's extras.
		GridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				position = arg2;
				Intent intent = new Intent();
				intent.setClass(html_report_helpTopic_activity.this,
						html_report_activity.class);

				intent.putExtra("title", GetTrueContent());
				setResult(RESULT_OK, intent);
				finish();

			}
		});

		Button huan = (Button) findViewById(R.id.huan);

		// Rebuilds mData and TrueContent together and installs a new adapter, which keeps grid
		// positions aligned with TrueContent.
		huan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mData != null)
					mData.clear();
				mData = getData();
				GridView = (GridView) findViewById(R.id.GridView);
				html_report_activity_biaoti_neirong_dialog_adpter adapter = new html_report_activity_biaoti_neirong_dialog_adpter(
						getBaseContext(), mData, GridView, 1);
				GridView.setAdapter(adapter);
			}
		});

		center_text = (TextView) findViewById(R.id.center_text);

		titlebar_right_imagebtn = (ImageView) findViewById(R.id.titlebar_right_imagebtn);
		titlebar_left_imagebtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);

		titlebar_right_imagebtn.setVisibility(View.INVISIBLE);

		titlebar_left_imagebtn.setOnClickListener(this);
	}

	/**
	 * Returns null when config_texture gives no strings for types 0, 1, 3 or 4, and an empty list
	 * for any other type. For title types, when company1 contains a fixed company marker, a fixed
	 * prefix is added to the displayed text only, not to TrueContent.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		config_texture config_texture1 = new config_texture(dbHelper);
		if (FileTypeID == 0) { // topic
			TrueContent = config_texture1.getTopic(data, "second_sale", 5, 40);
			if (TrueContent == null) {
				return null;
			}
			for (int i = 0; i < TrueContent.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				if (network.company1.contains("爱屋吉屋")) {
					hm.put("CON", "【爱屋吉屋 佣金五折】" + TrueContent[i]);
				}else {
					hm.put("CON", TrueContent[i]);
				}
				
				
				list.add(hm);
			}

		}

		if (FileTypeID == 1) { // neirong
			TrueContent = config_texture1
					.getContent(data, "second_sale", "");

			if (TrueContent == null) {
				return null;
			}
			for (int i = 0; i < TrueContent.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("CON", TrueContent[i]);
				list.add(hm);
			}
		}

		if (FileTypeID == 3) { // topic
			TrueContent = config_texture1.getTopic(data, "rent", 5, 40);
			if (TrueContent == null) {
				return null;
			}
			for (int i = 0; i < TrueContent.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				if (network.company1.contains("爱屋吉屋")) {
					hm.put("CON", "【爱屋吉屋 佣金五折】" + TrueContent[i]);
				}else {
					hm.put("CON", TrueContent[i]);
				}
				
				list.add(hm);
			}

		}

		if (FileTypeID == 4) {// neirong
			TrueContent = config_texture1
					.getContent(data, "rent", "");
			if (TrueContent == null) {
				list = null;
			} else {
				for (int i = 0; i < TrueContent.length; i++) {
					HashMap<String, Object> hm = new HashMap<String, Object>();
					hm.put("CON", TrueContent[i]);
					list.add(hm);
				}
			}

		}

		return list;
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * Adds the same prefix getData shows for titles, because TrueContent holds the unprefixed
	 * text; the prefix is applied whenever the marker matches, whatever the type.
	 */
	public String GetTrueContent() {
		if (network.company1.contains("爱屋吉屋")) {
			return "【爱屋吉屋 佣金五折】" +TrueContent[position];
		}else {
			return TrueContent[position];
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		if (v == titlebar_left_imagebtn) {
			this.finish();
		}
	}

	/**
	 * Reports resume and pause to the Baidu statistics SDK so time on this page is tracked.
	 */
	public void onResume() {
		super.onResume();
		StatService.onResume(html_report_helpTopic_activity.this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(html_report_helpTopic_activity.this);
	}
}
