/*
 * Shows a grid of generated texts, either titles or body texts for sale or rent, chosen by
 * FileTypeID and built by config_texture from data. Tapping a cell records its index and dismisses
 * the dialog. The caller then reads getPosition or GetTrueContent. The huan button regenerates the
 * texts and installs a new adapter, which also replaces TrueContent so that later lookups match
 * the grid being shown.
 */
package com.example.tuitui99.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.example.tuitui99.R;
import com.example.tuitui99.adpter.html_report_activity_biaoti_neirong_dialog_adpter;
import com.example.tuitui99.configs.config_texture;
import com.example.tuitui99.db.SqlInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_report_activity_biaoti_neirong_dialog extends Dialog {

	List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private GridView GridView = null;
	private int position;// 所点击的位置
	private Context context;// 上下文窗口
	Context contextCon;// 上下文
	private Map<String, String> data;
	/**
	 * Only 0, 1, 3 and 4 produce texts. Any other value yields an empty list and leaves
	 * TrueContent unchanged.
	 */
	private int FileTypeID;//文件类型编号 0表示销售短文字，1表示销售长文字，3表示出租短文字，4表示出租长文字
	private SqlInterface dbHelper;//数据库接口
	/**
	 * Holds the most recently generated array. getData builds the grid rows from it one to one and
	 * in the same order, so a tapped index is also an index into this array.
	 */
	private String[] TrueContent;//真实文章内容

	public html_report_activity_biaoti_neirong_dialog(
			Context context,
			int theme,
			Map<String, String> data,
			SqlInterface dbHelper,
			int FileTypeID) 
	{
		super(context, theme);
		
		this.context = context;
		this.FileTypeID=FileTypeID;
		this.data = data;
		this.dbHelper=dbHelper;
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.html_report_activity_biaoti_neirong_dialog);// 背景布局

		// getData returns null when config_texture returns null, and that null goes straight to
		// the adapter.
		mData = getData();
		GridView = (GridView) findViewById(R.id.GridView);
		contextCon = context;
		//单选的adapter
		html_report_activity_biaoti_neirong_dialog_adpter adapter = new html_report_activity_biaoti_neirong_dialog_adpter(
				contextCon, mData, GridView, 1);
		GridView.setAdapter(adapter);
		GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Stored for the caller. It stays 0 if the dialog closes without a tap.
				position = arg2;// 获取点击第几项
				html_report_activity_biaoti_neirong_dialog.this.dismiss();
			}
		});

		Button huan = (Button) findViewById(R.id.huan);

		huan.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Calls config_texture again. The new TrueContent replaces the old one, so
				// GetTrueContent stays aligned with the grid now on screen.
				if (mData != null) mData.clear();
				mData = getData();
				GridView = (GridView) findViewById(R.id.GridView);
				html_report_activity_biaoti_neirong_dialog_adpter adapter = new html_report_activity_biaoti_neirong_dialog_adpter(
						contextCon, mData, GridView, 1);
				GridView.setAdapter(adapter);
			}
		});

	}

	// 新建数据
	private List<Map<String, Object>> getData() {
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		// A new config_texture backed by dbHelper is built on every call, including each press of
		// huan.
		config_texture config_texture=new config_texture(dbHelper);//文字管理类
		
		//销售短文字
		if(FileTypeID==0)
		{
			
			//获取标题内容
			TrueContent=config_texture.getTopic(data,"second_sale",5,40);
			// A null result from config_texture makes the whole method return null instead of an
			// empty list.
			if(TrueContent==null)return null;
			
			for (int i = 0; i <TrueContent.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("CON", TrueContent[i]);
     	        list.add(hm);
			}			
		}
		
		//销售长文字
		if(FileTypeID==1)
		{
			//获取正文内容
			TrueContent=config_texture.getContent(data,"second_sale","");
			if(TrueContent==null)return null;
			
			
			for (int i = 0; i <TrueContent.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("CON", TrueContent[i]);
     	        list.add(hm);
			}			
		}
		
		//出租短文字
		if(FileTypeID==3)
		{
			//获取标题内容
			TrueContent=config_texture.getTopic(data,"rent",5,40);
			if(TrueContent==null)return null;
			
			for (int i = 0; i <TrueContent.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("CON", TrueContent[i]);
     	        list.add(hm);
			}			
		}
		
		//出租长文字
		if(FileTypeID==4)
		{
			//获取正文内容
			TrueContent=config_texture.getContent(data,"rent","");
			if(TrueContent==null)return null;
			
			for (int i = 0; i <TrueContent.length; i++) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("CON", TrueContent[i]);
     	        list.add(hm);
			}			
		}
		
		
		// Each entry holds one string under the key "CON", which is the key the grid adapter
		// receives.
		return list;

	}
	
	
	
	
	// 获取优先级列表
	private List<HashMap<String, Object>> getPriorityList(String UID) {
		// Builds four entries that all hold the same launcher drawable id. The UID argument is not
		// read.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("list_value", R.drawable.ic_launcher);
			list.add(map);
		}
		return list;
	}

	// 获取所点击的第几项
	public int getPosition() {
		return position;
	}

	// 获取真实的标题
	public String GetTrueContent()
	{
		// Needs a non-null TrueContent. Without a tap, position is 0 and this returns the first
		// text.
		return TrueContent[position];
	}
	
	// 获取文件夹下的所有文件或文件夹并按路径的自然排序进行排序
	private static ArrayList<String> imagePath(File f) {
		// f must be a readable directory, because listFiles returns null otherwise and the loop
		// would then throw.
		ArrayList<String> list = new ArrayList<String>();
		File[] file = f.listFiles();
		for (File n : file) {
			list.add(n.getAbsolutePath());
		}
		// Sorts by String order on the absolute path, so, for example, ".../img10" comes before
		// ".../img2".
		Collections.sort(list);
		return list;
	}
}
