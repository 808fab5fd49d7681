/*
 * Contacts are read once, on the UI thread, into myData before the adapter is attached, so the
 * list needs no later refresh. Tapping a row returns its name and number with RESULT_OK. The back
 * button finishes without setting a result, which the caller receives as RESULT_CANCELED.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录：列出手机联系人，点中一项后把 Name、Phone 交回给客源录入界面
 */
public class html_postclientele_contacts_activity extends Activity implements View.OnClickListener {
	private ImageView left_image_btn;
	private ListView listview;
	/**
	 * Each map holds Name and Phone, the keys that the adapter binds and that the click handler
	 * sends back.
	 */
	private List<HashMap<String, String>> myData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_postclientele_contacts_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		((TextView) findViewById(R.id.center_text)).setText("通讯录");
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		left_image_btn.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview_contacts);
		getdatas();
		listview.setAdapter(new SimpleAdapter(this, myData, R.layout.html_postclientele_contacts_listview_item,
				new String[] { "Name", "Phone" }, new int[] { R.id.html_postclientele_contacts_item_name,
						R.id.html_postclientele_contacts_item_phone }));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("Name", myData.get(position).get("Name"));
				data.putExtra("Phone", myData.get(position).get("Phone"));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * 读取手机联系人的姓名和号码
	 */
	private void getdatas() {
		// The query reads phone data rows sorted by display name, one row per number, so a contact
		// with two numbers appears twice.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		// A null cursor leaves the list empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Column indexes follow the projection order: 0 is the name and 1 is the number.
			map.put("Name", cursor.getString(0));
			map.put("Phone", cursor.getString(1));
			myData.add(map);
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		if (v == left_image_btn) {
			finish();
		}
	}
}
