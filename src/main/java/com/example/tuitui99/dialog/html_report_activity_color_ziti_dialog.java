/*
 * Shows a modal grid of choices and records which cell was tapped. The constructor fixes TypeID,
 * which picks the source array in getData and the adapter mode and grid spacing in onCreate.
 * Tapping a cell stores its index and dismisses the dialog, so a caller reads getPosition after
 * dismissal, typically from a dismiss listener.
 */
package com.example.tuitui99.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.tuitui99.R;
import com.example.tuitui99.adpter.html_report_activity_color_ziti_adpter;
import com.example.tuitui99.configs.config_stringarray;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_report_activity_color_ziti_dialog extends Dialog {
	/**
	 * Index of the tapped cell; it stays 0 until a tap, so a first dismissal without one reports
	 * 0.
	 */
	private int position;
	private GridView	GridView 			= 	null;
	List <Map<String, Object>>  mData = new ArrayList<Map<String, Object>>(); 
	Context contextCon;
	private Context context; 
	/**
	 * 1 selects the color list and 2 the size list; any other value yields an empty grid.
	 */
	private int TypeID;//字体颜色   字体
	private String [] data;
	public html_report_activity_color_ziti_dialog(Context context, int theme,String []data,int TypeID) {
		super(context, theme);
		this.context=context;
		this.TypeID=TypeID;
		this.data=data;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_report_activity_color_ziti_dialog);
		// Built here rather than in the field initializer because getData reads TypeID, which is
		// set only in the constructor body, after field initializers run.
		mData=(List<Map<String, Object>>) getData();
		GridView=(GridView) findViewById(R.id.GridView);
		contextCon=context;
		html_report_activity_color_ziti_adpter adpPeijian;
		// Mode 1 gets spacing 70, everything else mode 2 with spacing 50, so a TypeID of 3 shows
		// an empty mode-2 grid.
		if(TypeID==1){
			adpPeijian=new html_report_activity_color_ziti_adpter(contextCon,
					mData,GridView,1);
			GridView.setHorizontalSpacing(70);
		}else{
			adpPeijian=new html_report_activity_color_ziti_adpter(contextCon,
					mData,GridView,2);//字体
			GridView.setHorizontalSpacing(50);
		}
		GridView.setAdapter(adpPeijian);
		GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The outer class is named explicitly because the callback's own position
				// parameter shadows the field.
				html_report_activity_color_ziti_dialog.this.position=position;
				html_report_activity_color_ziti_dialog.this.dismiss();
			}

		});
		
	}

	/**
	 * Wraps each entry of ColorArr or SizeArr in its own map under the key "color" for both types,
	 * so the adapter reads one key in either mode; for example, a three-entry SizeArr gives three
	 * single-key maps in the same order.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (TypeID==1) {
			for(int i=0;i<config_stringarray.ColorArr.length;i++){
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("color", config_stringarray.ColorArr[i]);
				list.add(hm);
			}
		}
		
		if (TypeID==2) {
			for(int i=0;i<config_stringarray.SizeArr.length;i++){
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("color", config_stringarray.SizeArr[i]);
				list.add(hm);
			}
		}else{
			return list;
		}
		return list;
		
		
	}
	public int getPosition() {
		return position;
	}	
	
		//获取优先级
	private List<HashMap<String, Object>> getPriorityList(String searchCategoryId){
		
		List<HashMap<String, Object>> priorityList = new ArrayList<HashMap<String, Object>>();
		// Always four entries, each holding the launcher drawable id under "list_value".
		for(int i=0;i<4;i++){
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("list_value", R.drawable.ic_launcher);
			priorityList.add(item);
		}
		return priorityList;
	}
	/**
	 * Collects the absolute path of every entry directly under the directory and sorts them as
	 * strings, so "img10" comes before "img2".
	 */
	private static ArrayList<String> imagePath (File IMAGE_DIR) {
		ArrayList<String> imagePathList = new ArrayList<String>();
		File [] filse= IMAGE_DIR.listFiles();
		for(File file:filse){
			imagePathList.add(file.getAbsolutePath());
		}
		Collections.sort(imagePathList);
		
		return imagePathList;
	}
}
