/*
 * Collects three kinds of house pictures (floor plan, interior, community) from the album, the
 * camera or an online gallery, shows them in three grids, tracks one cover picture across all
 * three, and uploads the result. Button clicks in onClick check a per-kind limit taken from the
 * "uppicNum" extra, then showdialog starts an album or camera screen whose request code tells
 * onActivityResult which list to grow. Result codes 1 and 2 from the grid item screens delete a
 * picture or pick the cover, and the cover index kept by each adapter is shifted to match. Saving
 * runs CollectDate to fill the static PostDate map, turns it into a two-column array, uploads it
 * on a worker thread through the shared ServiceCheck, and whandler reports the outcome on the main
 * thread.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.html_report_activity_gridview_adapter;
import com.example.tuitui99.api.PicInfo;
import com.example.tuitui99.api.custom_gridview;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_networkTools;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements OnClickListener so the single onClick method serves every button registered in
 * getView and setListener; it tells them apart by comparing view references.
 */
public class html_cloudcamera_activity extends Activity implements View.OnClickListener{
	private SQLiteDatabase db;
	/**
	 * Application object; it supplies the shared ServiceCheck and keeps the list of open
	 * activities.
	 */
	private MyAppData myApp;
	/**
	 * Shared network service from the application; it holds the user id, city and errInfo, and
	 * performs the picture upload.
	 */
	private ServiceCheck network;

	/** 页面标题 */
	private TextView center_text;
	/** 返回 */
	private ImageView leftbtn;
	/** 保存 */
	private ImageView rightbtn;
	/** 户型图按钮 */
	private Button huButton; 
	/** 室内图按钮 */
	private Button shiButton;
	/** 小区图按钮 */
	private Button xiaoButton;
	/**
	 * Camera button for floor plans; the "My" buttons go through showdialog with style 2
	 * (capture), the plain ones with style 1 (album).
	 */
	private Button MyhuButton; 
	/** 室内图按钮 */
	private Button MyshiButton;
	/** 小区图按钮 */
	private Button MyxiaoButton;

	/**
	 * Visible save button; it runs saveinfo just like rightbtn, which getView hides.
	 */
	private Button baocun;
	/** 新房ID */
	private String tmpid;

	/**
	 * Built at the end of onCreate and fed from the upload thread in saveinfo; arg1 is 1 for
	 * success, 0 for a server-side refusal and -1 for a network error.
	 */
	private Handler whandler;
	/** 户型图Grid */
	private custom_gridview huGridView;
	/** 室内图Grid */
	private custom_gridview shiGridView;
	/** 小区图Grid */
	private custom_gridview xiaoGridView;
	/** 数据库更新数据缓存 */
	public static Map<String,String> PostDate = new HashMap<String,String>();

	/**
	 * Several onActivityResult branches replace this adapter with a new instance, so code must
	 * always read it through the field rather than keep its own reference.
	 */
	private html_report_activity_gridview_adapter huAdapter;
	/** 室内图GridView的Adapter */
	private html_report_activity_gridview_adapter shiAdapter;
	/** 小区图GirdView的Adapter */
	public html_report_activity_gridview_adapter xiaoAdapter;
	/** 房型ID */

	private int houseTypeID = 0;	

	/** 租售类型ID */
	private int housezushouTypeID = 0;


    /** 小区ID */
	private String Community_ID;

	/** 图型ID */
	private int picTypeID = 0;

	/**
	 * Local database helper; it is passed to the application when the network service has to be
	 * rebuilt, and it is queried in SynchroNewHouse.
	 */
	private SqlInterface dbHelper;
	/**
	 * Created by showprogress just before the upload thread starts, and dismissed from that thread
	 * once a result arrives.
	 */
	private ProgressDialog m_pDialog;

	private ArrayList<String> dataList = new ArrayList<String>();

	/** 每个图片路径的缓存 */
	private Map<String ,String> PostDateH = new HashMap<String ,String>();
	/** 户型图数据源 */
	private  ArrayList<PicInfo> mData_hu  = new ArrayList<PicInfo>();
	/** 室内图数据源 */
	private  ArrayList<PicInfo> mData_shi = new ArrayList<PicInfo>();
	/** 小区图 数据源 */
	private  ArrayList<PicInfo> mData_xiao = new ArrayList<PicInfo>();
	/**
	 * Record id received from the caller and sent as the "ID" field when saving.
	 */
	public String uppicId;
	/** 各类图片的最大数量 */
	String[] picnumlist;

    /** 显示户型图数量 */
	ArrayList<String> hubitmapArray = new ArrayList<String>();
	/** 显示室内图数量 */
	ArrayList<String> shibitmapArray = new ArrayList<String>();
	/** 显示小区图数量 */
	ArrayList<String> xiaobitmapArray = new ArrayList<String>();

	boolean flag = true;
	private int i = 0;
	/**
	 * Path of the current cover picture, or "" when there is none; it becomes the "Thumbnail"
	 * field and is also copied into each PicInfo's fengmian so that rebuilt lists can find the
	 * cover again by path.
	 */
	protected String fengUrl="";

	private boolean flags = true;
	public int fengmiantype = -1;
	/** 封面索引 */
	public int fengmianindex = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A custom title feature has to be requested before setContentView, so this call comes
		// before super.onCreate and the layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_cloudcamera_activity_img);
		// After the layout is set, installs the titlebar layout into the custom title area
		// requested above.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		// PostDate is static and so outlives any single instance; it is reset here so that fields
		// from an earlier upload do not leak into this one.
		PostDate = new HashMap<String,String>(); 
		dbHelper = new SqlInterface(this);

		myApp = (MyAppData)getApplication();
		network = myApp.getServiceCheck();
		// When the application has no ServiceCheck yet, it is rebuilt from the database, and the
		// screen density is recorded at the same point.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();

			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}

		MyAppData.getInstance().addActivity(this);

		/** 获取传递过来的值 */
		Intent intent = this.getIntent();
		// picnumlist is assigned only here, so the limit checks in onClick, showdialog and
		// openLocalImage rely on this screen being started with a "uppicNum" extra.
		if(intent.getExtras()!=null){
			tmpid = intent.getExtras().getString("tmpid");
			houseTypeID = intent.getExtras().getInt("houseTypeID");
			housezushouTypeID = intent.getExtras().getInt("housezushouTypeID");
			Community_ID = intent.getExtras().getString("Community_ID");
			uppicId =  intent.getExtras().getString("uppicId");
			// Splits into at most three limits in the order floor plan, interior, community; for
			// example "5|10|10" gives {"5","10","10"}.
			picnumlist=intent.getExtras().getString("uppicNum").split("\\|",3);
		}
		
		// getView has to run first, because setListener and loaddata use the views it looks up.
		getView();
		setListener();
		loaddata();     
				
		// Runs on the main thread, which lets the upload result from the worker thread show toasts
		// and start activities.
		whandler = new Handler(){
			public void handleMessage(Message msg){
				if (msg.arg1==1) {
					Toast toast = Toast.makeText(html_cloudcamera_activity.this.getApplicationContext(), "图片上传成功!",Toast.LENGTH_SHORT);
					toast.show();
					Intent intent = new Intent();
					intent.setClass(html_cloudcamera_activity.this, html_main_activity.class);
					html_cloudcamera_activity.this.startActivity(intent);
				}
				if(msg.arg1==0){
					// The two errInfo checks are independent, so a text containing both "2" and
					// "0" shows both toasts; "2" also opens the server link screen.
					if (network.errInfo.contains("2") ) {
						Toast toast = Toast.makeText(html_cloudcamera_activity.this.getApplicationContext(), "上传的图片失败",Toast.LENGTH_SHORT);
						toast.show();
						Intent intent = new Intent();
						intent.setClass(html_cloudcamera_activity.this, html_linkserver_activity.class);
						html_cloudcamera_activity.this.startActivity(intent);
					}
					if(network.errInfo.contains("0")){
						Toast toast = Toast.makeText(html_cloudcamera_activity.this.getApplicationContext(), "请先选择要上传的图片",Toast.LENGTH_SHORT);
						toast.show();
					}
				}

				if(msg.arg1==-1){
					Toast toast = Toast.makeText(html_cloudcamera_activity.this.getApplicationContext(), "网络异常,图片上传失败，请重新尝试!",Toast.LENGTH_SHORT);
					toast.show();
				}

			}
		};
		
	};
	/**
	 * Shows a simple alert with the given text and one confirm button that only closes it.
	 */
	public void errorSMS(String SMS){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setMessage(SMS);  
		builder.setTitle("温馨提示");                
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();                   
			}  
		});  
		builder.create().show();  
	}
	
	
	/** 设置gridview的数据源 */
	private void loaddata() {
		// Adapters are built over the mData lists; later code adds items to those lists and calls
		// notifyDataSetChanged on these adapters. fengmianindex is -1 at this point, so no cover
		// is marked; the first setfengmian argument (1, 2, 3) selects the picture kind.
		huAdapter = new html_report_activity_gridview_adapter(1,this,mData_hu,myApp);
		huAdapter.setfengmian(1,fengmianindex);
		huGridView.setAdapter(huAdapter);
		

		shiAdapter = new html_report_activity_gridview_adapter(1,this,mData_shi,myApp);
		shiAdapter.setfengmian(2,fengmianindex);
		shiGridView.setAdapter(shiAdapter);
		xiaoAdapter = new html_report_activity_gridview_adapter(1,this,mData_xiao,myApp);
		xiaoAdapter.setfengmian(3,fengmianindex);
		xiaoGridView.setAdapter(xiaoAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets each adapter clear its internal map before the activity goes away; System.gc
		// afterwards is only a hint to the runtime.
		huAdapter.clearmap();
		shiAdapter.clearmap();
		xiaoAdapter.clearmap();
		System.gc();
	}

	@Override
    protected void onStop() {
        super.onStop();
    }
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			network.first2report = 1;
			break;
		}
		return false;
	}

	@Override
	public void onClick(View arg0) {
		
		
		// The checks are separate ifs rather than an else chain, but a click comes from exactly
		// one view, so at most one branch matches.
		if (arg0==leftbtn) {
			this.finish();
		}
		if (arg0==rightbtn || arg0==baocun) {
			saveinfo();
		}
		if (arg0==huButton) {
			// A kind is full when its list size reaches its limit; with limit "5" and five floor
			// plans the toast appears and no picker opens.
			if (mData_hu.size() >= Integer.parseInt(picnumlist[0].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "户型图最多5张,请先删除一些图片",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			showdialog(1,1);
		}
		if (arg0==shiButton) {
			if (mData_shi.size() >= Integer.parseInt(picnumlist[1].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "室内图最多10张,请先删除一些图片",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			showdialog(2,1);
		}
		if (arg0==xiaoButton) {
			if (mData_xiao.size() >= Integer.parseInt(picnumlist[2].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "小区图最多10张,请先删除一些图片",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			showdialog(3,1);
		}
		if (arg0==MyhuButton) {
			// The camera branches create the storage folder before the limit check, so the folder
			// exists even when the limit stops the action.
			File file = new File("/mnt/sdcard/tuitui99/hu_pic");
			if (!file.exists()) {
				file.mkdirs();
			}
			if (mData_hu.size() >= Integer.parseInt(picnumlist[0].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "户型图最多5张,请先删除一些图片",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			showdialog(1,2);
		}
		if (arg0==MyshiButton) {
			File file = new File("/mnt/sdcard/tuitui99/shi_pic");
			if (!file.exists()) {
				file.mkdirs();
			}
			if (mData_shi.size() >= Integer.parseInt(picnumlist[1].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "室内图最多10张,请先删除一些图片",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			showdialog(2,2);
		}
		if (arg0==MyxiaoButton) {
			File file = new File("/mnt/sdcard/tuitui99/xiao_pic");
			if (!file.exists()) {
				file.mkdirs();
			}
			if (mData_xiao.size() >= Integer.parseInt(picnumlist[2].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "小区图最多10张,请先删除一些图片",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			showdialog(3,2);
		}
		
	}
	/**
	 * 显示照相或者打开本地图片选择菜单
	 * @param typenum
	 * @param stye 1代表本地图库，2代表拍照上传 
	 */
	private void showdialog(final int typenum,final int stye) {
		// Repeats the limit check from onClick so the picker never opens for a full kind whatever
		// the caller; typenum values outside 1 to 3 skip the check.
		switch (typenum) {
		case 1:
			if (mData_hu.size() >= Integer.parseInt(picnumlist[0].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "户型图最多5张",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			break;
		case 2:
			if (mData_shi.size() >= Integer.parseInt(picnumlist[1].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "室内图最多10张",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			break;
		case 3:
			if (mData_xiao.size() >= Integer.parseInt(picnumlist[2].toString())) {
				Toast toast = Toast.makeText(getApplicationContext(), "小区图最多10张",Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			break;
		default:
			break;
		}
		
		// Style 1 opens the album (request codes 1 to 3); style 2 opens a camera with request code
		// typenum+3, so 4 is floor plan, 5 interior and 6 community.
		if (stye==1) {
			openLocalImage(typenum);
		}else if(stye==2){
			// Interior pictures go through the in-app MyCamera screen; the other kinds use the
			// system camera, which writes its photo to a fixed temp file under external storage.
			if (typenum == 2) {
				Intent intent = new Intent();
				intent.setClass(html_cloudcamera_activity.this,MyCamera.class);
			    // 4 户型图 5 室内图 6 小区图
				html_cloudcamera_activity.this.startActivityForResult(intent, typenum+3);
			}else{
				// Cases 4 to 6 of onActivityResult read this temp file back and delete it once the
				// picture has been saved.
				String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tuitui99temp.jpg";
				File  imageFile = new File(imageFilePath);
				Uri imageFileUri = Uri.fromFile(imageFile);
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageFileUri);
				// 4 户型图 5 室内图 6 小区图
				html_cloudcamera_activity.this.startActivityForResult(it, typenum+3);
			}

		}

	}


	/** 打开本地图库
	 * 
	 * @param typenum
	 *            用于识别是那个图片 1 户型图 2 室内图 3 小区图
	 */
	private void openLocalImage(int typenum) {
		// The album receives how many more pictures fit: the limit minus the current count, e.g.
		// limit 10 with 3 interior pictures gives 7. Any typenum other than 1 or 2 is treated as
		// community.
		int mynum = 0;
		if (typenum == 1) {
			mynum = Integer.parseInt(picnumlist[0].toString())-mData_hu.size();
		}else if(typenum == 2){
			mynum = Integer.parseInt(picnumlist[1].toString())-mData_shi.size();
		}else{
			mynum = Integer.parseInt(picnumlist[2].toString())-mData_xiao.size();
		}
		Intent it = new Intent(html_cloudcamera_activity.this,AlbumActivity.class);
		it.putExtra("piccount", 0);
		/** 剩余图片数量 */
		it.putExtra("picssize", mynum);
		
		it.putExtra("imageStyle", typenum);
		// The request code equals typenum, so the chosen paths come back through cases 1 to 3 of
		// onActivityResult under the "dataList" extra.
		html_cloudcamera_activity.this.startActivityForResult(it,typenum);
	}
	
	/**
	 * 打开在线图片
	 * @param typenum
	 */
	private void openOnlineImage(int typenum){
		// Builds a gallery URL from the city table, indexed by the 1-based city number minus one,
		// plus the community id, a kind flag (0 for floor plans, 1 for community) and the number
		// of free slots, fixed at 5 or 10 minus the current count. The results arrive under
		// request codes 301 and 302.
		if (typenum == 1) {
			String mynum = String.valueOf(5-mData_hu.size());			
			String requsturl="http://"+config_stringarray.CityName[Integer.parseInt(network.city)-1]+".house-portal.example/v5/?ios/gallery/"+network.city+"/"+Community_ID+"/0/"+mynum+".html";
			Intent it = new Intent(html_cloudcamera_activity.this,html_report_online_activity.class);
			it.putExtra("imageStrye", 0);
			it.putExtra("requsturl", requsturl);
			html_cloudcamera_activity.this.startActivityForResult(it,301);
		}else if(typenum == 2){
			Toast.makeText(getApplicationContext(), "室内图没有在线图库", 0).show();
		}else{
			String mynum = String.valueOf(10-mData_xiao.size());
			String requsturl="http://"+config_stringarray.CityName[Integer.parseInt(network.city)-1]+".house-portal.example/v5/?ios/gallery/"+network.city+"/"+Community_ID+"/1/"+mynum+".html";
			Intent it = new Intent(html_cloudcamera_activity.this,html_report_online_activity.class);
			it.putExtra("imageStrye", 1);
			it.putExtra("requsturl", requsturl);
			html_cloudcamera_activity.this.startActivityForResult(it,302);
		}
		
	}
	
	//上传这个阶段都是调用 IntentOpen fun
	private void updateshiImg() {
		// Makes sure the folder exists, records the picture kind, and opens the system content
		// picker; IntentOpen uses the kind as request code, so the result is handled by the same
		// cases as the album.
		File destDir = new File("/mnt/sdcard/tuitui99/shi_pic");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		picTypeID = 2;
		IntentOpen(2);

	}

	private void updatexiaoImg() {
		File destDir = new File("/mnt/sdcard/tuitui99/xiao_pic");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		picTypeID = 3;
		IntentOpen(3);
		

	}

	private void updateHuImg() {
		File destDir = new File("/mnt/sdcard/tuitui99/hu_pic");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		picTypeID = 1;
		IntentOpen(1);

	}

	/**
	 * 搜集要上传的信息
	 */
	public void CollectDate() {
		// Turns each kind's list into two strings for upload and counts every picture across all
		// three kinds into "Pics".
		String UrlStr;
		int picNum = 0;
		String txtStr;
		int index;

		/// 户型图
		if (huAdapter != null) {
			ArrayList<PicInfo> huUrlList = huAdapter.getMData();
			if (huUrlList != null) {
				UrlStr = ",";
				txtStr = "";
				// Paths are joined after a leading ","; captions each get a ";" prefix, empty for
				// a picture without a caption. For example, p1 with caption "A" and p2 without one
				// give ",,p1,p2" and ";A;".
				for (index = 0; index < huUrlList.size(); index++) {
					UrlStr += ","+ huUrlList.get(index).getPicpath().toString();
					if(!TextUtils.isEmpty(huUrlList.get(index).getTexttitle())){
						txtStr += ";"+ huUrlList.get(index).getTexttitle().toString();
					}else {
						txtStr += ";";
					}
					picNum++;
				}
				PostDate.put("Floorplans", UrlStr);
				PostDate.put("txtFloorplans", txtStr);
			}
		}
		// 室内图
		if(shiAdapter!=null){
			ArrayList<PicInfo> shiUrlList = shiAdapter.getMData();
			if(shiUrlList!=null){
				UrlStr = ",";
				txtStr = "";
				for (index = 0; index < shiUrlList.size(); index++) {
					// Only interior paths are checked for null; a picture without a path is left
					// out of the path string but still adds a caption slot and still counts in
					// picNum.
					if (shiUrlList.get(index).getPicpath() != null) {
						UrlStr += "," + shiUrlList.get(index).getPicpath().toString();
					}
					
					if(!TextUtils.isEmpty(shiUrlList.get(index).getTexttitle())){
						txtStr += ";"+ shiUrlList.get(index).getTexttitle().toString();
					}else {
						txtStr += ";";
					}
					picNum++;
				}
				PostDate.put("PhotoInterior", UrlStr);
				PostDate.put("txtPhotoInterior", txtStr);
			}
		}

		//小区图
		if(xiaoAdapter!=null){
			ArrayList<PicInfo> xiaoUrlList = xiaoAdapter.getMData();
			if(xiaoUrlList!=null){
				UrlStr = ",";
				txtStr = "";
				for (index = 0; index < xiaoUrlList.size(); index++) {
					UrlStr += "," + xiaoUrlList.get(index).getPicpath().toString();
					if(!TextUtils.isEmpty(xiaoUrlList.get(index).getTexttitle())){
						txtStr += ";"+ xiaoUrlList.get(index).getTexttitle().toString();
					}else {
						txtStr += ";";
					}
					picNum++;
				}
				PostDate.put("PhotoOutdoor", UrlStr);
				PostDate.put("txtPhotoOutdoor", txtStr);
			}
		}
		/** 封面图字段 Thumbnail*/
		if(fengUrl!=null){
			PostDate.put("Thumbnail", fengUrl);
		}else{
			PostDate.put("Thumbnail", "");//默认值
		}
		
		MyAppData myApp = (MyAppData) this.getApplication();
		myApp.getServiceCheck();
		// Example: 2 floor plans, 3 interior and 0 community pictures give "5".
		PostDate.put("Pics", Integer.toString(picNum));
	}


	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three separate result codes are handled in turn: RESULT_OK adds or rearranges pictures,
		// 1 deletes a picture, and 2 picks the cover. RESULT_OK is -1, so at most one of the three
		// blocks runs.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only the camera cases 4 to 6 fill and add this object; the other cases create their
			// own PicInfo instances.
			PicInfo picinfo = new PicInfo();
			Bundle hubundle;
			ArrayList<String> ttDataList;
			ArrayList<String> ttDataListshi;
			Bundle shibundleshi;
			switch (requestCode) {

			case 1:// 户型图
				// Each returned path becomes a new entry with no caption, stamped with the current
				// cover path so it agrees with the other entries.
				hubundle = data.getExtras();
				ttDataList = (ArrayList<String>) hubundle.getSerializable("dataList");
				if (ttDataList != null) {
					for (int i = 0; i < ttDataList.size(); i++) {
						PicInfo picinfohu = new PicInfo();
						picinfohu.setPicpath(ttDataList.get(i));
						picinfohu.setFengmian(fengUrl);
						mData_hu.add(picinfohu);
					}
					// 更新剪切或其他改变图像时候的刷新
					huAdapter.notifyDataSetChanged();
				}
				break;
			// 室内图
			case 2:
				shibundleshi = data.getExtras();
				ttDataListshi = (ArrayList<String>) shibundleshi.getSerializable("dataList");
				if (ttDataListshi != null) {
					for(int i=0;i<ttDataListshi.size();i++){
						PicInfo picinfoshi = new  PicInfo();
						picinfoshi.setPicpath(ttDataListshi.get(i));
						picinfoshi.setFengmian(fengUrl);
						mData_shi.add(picinfoshi);
					}
					shiAdapter.notifyDataSetChanged();
				}
				break;
			// 小区图
			case 3:
				Bundle xiaobundlexiao = data.getExtras();
				ArrayList<String> ttDataListxiao = (ArrayList<String>) xiaobundlexiao.getSerializable("dataList");
				if (ttDataListxiao != null) {
					for(int i=0;i<ttDataListxiao.size();i++){
						PicInfo picinfoxiao = new  PicInfo();
						picinfoxiao.setPicpath(ttDataListxiao.get(i));
						picinfoxiao.setFengmian(fengUrl);
						mData_xiao.add(picinfoxiao);
					}
					xiaoAdapter.notifyDataSetChanged();
				}
				break;
			// 拍照上传 户型图
			case 4:
				// Decodes the temp photo scaled down and turned upright; null means the file could
				// not be decoded, and the method returns without saving anything.
				Bitmap hubtm = compressImage("/mnt/sdcard/tuitui99temp.jpg");
				if (hubtm == null) {
					Toast.makeText(getApplicationContext(),"图片可能大于5M，请更换图片重试", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				// storeInSD writes a JPEG into the kind's folder under a unique name and already
				// recycles the bitmap on success; the isRecycled check here keeps it from being
				// recycled twice.
				String hupicpath = storeInSD(hubtm, "hu_pic/"); 
				if (!hubtm.isRecycled()) {
					hubtm.recycle();
				}
				// 删除本地temp文件
				File file = new File("/mnt/sdcard/tuitui99temp.jpg");
				if (file != null) {
					file.delete();
				}
				// 更新gridview
				if (hupicpath == null) {
					// A null path means the JPEG could not be written, so nothing is added to the
					// list.
					Toast.makeText(getApplicationContext(),"图片保存失败，请检查存储空间", Toast.LENGTH_SHORT).show();
					return;
				}
				picinfo.setPicpath(hupicpath);
				mData_hu.add(picinfo);
				// A fresh adapter is built over the grown list and attached, instead of notifying
				// the old one.
				huAdapter = new html_report_activity_gridview_adapter(1,html_cloudcamera_activity.this,mData_hu,myApp);
				huGridView.setAdapter(huAdapter);
				break;
			// 拍照上传 室内图	
			case 5:
				// Same steps as case 4, but for the interior list and the shi_pic folder.
				Bitmap btm = compressImage("/mnt/sdcard/tuitui99temp.jpg");
				if (btm == null) {
					Toast.makeText(getApplicationContext(),
							"图片可能大于5M，请更换图片重试", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				String shipicpath = storeInSD(btm, "shi_pic/"); // 目前存 SDCard
																// tuitui99
				// 回收Bitmap
				if (!btm.isRecycled()) {
					btm.recycle();
				}
				File file2 = new File("/mnt/sdcard/tuitui99temp.jpg");
				if (file2 != null) {
					file2.delete();
				}

				if (shipicpath == null) {
					Toast.makeText(getApplicationContext(),"图片保存失败，请检查存储空间", Toast.LENGTH_SHORT).show();
					return;
				}
				picinfo.setPicpath(shipicpath);
				mData_shi.add(picinfo);

				shiAdapter = new html_report_activity_gridview_adapter(1,html_cloudcamera_activity.this,mData_shi,myApp);
				shiGridView.setAdapter(shiAdapter);

				break;
			// 拍照上传 小区图
			case 6:
				// Same steps as case 4, but for the community list and the xiao_pic folder.
				Bitmap xiaobtm = compressImage("/mnt/sdcard/tuitui99temp.jpg");
				if (xiaobtm == null) {
					Toast.makeText(getApplicationContext(),"图片可能大于5M，请更换图片重试", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				String xiaopicpath = storeInSD(xiaobtm, "xiao_pic/"); 
				if (!xiaobtm.isRecycled()) {
					xiaobtm.recycle();
				}
				// 删除本地temp文件
				File file3 = new File("/mnt/sdcard/tuitui99temp.jpg");
				if (file3 != null) {
					file3.delete();
				}
				// 更新gridview
				if (xiaopicpath == null) {
					Toast.makeText(getApplicationContext(),"图片保存失败，请检查存储空间", Toast.LENGTH_SHORT).show();
					return;
				}
				picinfo.setPicpath(xiaopicpath);
				mData_xiao.add(picinfo);
				xiaoAdapter = new html_report_activity_gridview_adapter(1,html_cloudcamera_activity.this,mData_xiao,myApp);
				xiaoGridView.setAdapter(xiaoAdapter);
				break;
			// The returned list replaces the floor plan list after the pictures were edited
			// elsewhere. Captions are copied from old entries with the same path, and the cover is
			// kept only if its path is still present.
			case 100:
				Bundle bundle = data.getExtras();
				ArrayList<String> tDataList = (ArrayList<String>) bundle.getSerializable("dataList");
				if (tDataList != null) {
					// A clone of the old list is taken before clear(), so captions and cover paths
					// can still be looked up while the list is rebuilt.
					ArrayList<PicInfo> temdata = (ArrayList<PicInfo>)mData_hu.clone();
					for(PicInfo info : temdata){
						// fengUrl is cleared whenever the cover was one of these pictures; the
						// inner loop below restores it if that picture survived.
						if (info.getPicpath().equals(fengUrl)) {
							fengUrl="";
						}
					}
					fengmianindex = -1;
					mData_hu.clear();
					for(int i=0;i<tDataList.size();i++){
						PicInfo picinfohu = new PicInfo();
						picinfohu.setPicpath(tDataList.get(i));
						picinfohu.setFengmian(fengUrl);
						for(PicInfo info : temdata){
							if (info.getPicpath().equals(picinfohu.getPicpath())) {
								picinfohu.setTexttitle(info.getTexttitle());
							}
							// Example: the old list holds a and b, both with fengmian "b", and
							// fengUrl is "b". The returned list is [b]. fengUrl is cleared first,
							// then b matches a's fengmian "b", so fengUrl becomes "b" again and
							// fengmianindex ends at 0.
							if (picinfohu.getPicpath().equals(info.getFengmian())) {
								picinfohu.setFengmian(info.getFengmian());
								fengUrl = info.getFengmian();
							}
							
						}
						if (picinfohu.getPicpath().equals(picinfohu.getFengmian())) {
							fengmianindex = mData_hu.size();
						}
						mData_hu.add(picinfohu);
					}				
					huAdapter = new html_report_activity_gridview_adapter(1,html_cloudcamera_activity.this,mData_hu,myApp);
					huAdapter.setfengmian(1,fengmianindex);
					huGridView.setAdapter(huAdapter);
				}
				break;
			case 101:
				// Same rebuild as case 100, for the interior list with cover kind 2.
				Bundle bundleshi = data.getExtras();
				ArrayList<String> tDataListshi = (ArrayList<String>) bundleshi.getSerializable("dataList");
				if (tDataListshi != null) {
					ArrayList<PicInfo> temdata = (ArrayList<PicInfo>)mData_shi.clone();
					for(PicInfo info : temdata){
						if (info.getPicpath().equals(fengUrl)) {
							fengUrl="";
						}
					}
					fengmianindex = -1;
					mData_shi.clear();
					for(int i=0;i<tDataListshi.size();i++){
						PicInfo picinfoshi = new PicInfo();
						picinfoshi.setPicpath(tDataListshi.get(i));
						picinfoshi.setFengmian(fengUrl);
						for(PicInfo info : temdata){
							if (info.getPicpath().equals(picinfoshi.getPicpath())) {
								picinfoshi.setTexttitle(info.getTexttitle());
							}
							if (picinfoshi.getPicpath().equals(info.getFengmian())) {
								picinfoshi.setFengmian(info.getFengmian());
								fengUrl = info.getFengmian();
							}
						}
						if (picinfoshi.getPicpath().equals(picinfoshi.getFengmian())) {
							fengmianindex = mData_shi.size();
						}
						 mData_shi.add(picinfoshi);
					}
                    shiAdapter = new html_report_activity_gridview_adapter(1,html_cloudcamera_activity.this,mData_shi,myApp);
					shiAdapter.setfengmian(2,fengmianindex);
					shiGridView.setAdapter(shiAdapter);
				}
				break;
			case 102:
				// Same rebuild as case 100, for the community list with cover kind 3.
				Bundle bundlexiao = data.getExtras();				
				ArrayList<String> tDataListxiao = (ArrayList<String>) bundlexiao.getSerializable("dataList");
				if (tDataListxiao != null) {
					ArrayList<PicInfo> temdata = (ArrayList<PicInfo>)mData_xiao.clone();
					for(PicInfo info : temdata){
						if (info.getPicpath().equals(fengUrl)) {
							fengUrl="";
						}
					}
					fengmianindex = -1;
					mData_xiao.clear();
					for(int i=0;i<tDataListxiao.size();i++){
						PicInfo picinfoxiao = new PicInfo();
						picinfoxiao.setPicpath(tDataListxiao.get(i));
						picinfoxiao.setFengmian(fengUrl);
						for(PicInfo info : temdata){
							if (info.getPicpath().equals(picinfoxiao.getPicpath())) {
								picinfoxiao.setTexttitle(info.getTexttitle());
							}
							if (picinfoxiao.getPicpath().equals(info.getFengmian())) {
								picinfoxiao.setFengmian(info.getFengmian());
								fengUrl = info.getFengmian();
							}
						}
						if (picinfoxiao.getPicpath().equals(picinfoxiao.getFengmian())) {
							fengmianindex = mData_xiao.size();
						}
						 mData_xiao.add(picinfoxiao);
					}
				 
					xiaoAdapter = new html_report_activity_gridview_adapter(1,html_cloudcamera_activity.this,mData_xiao,myApp);
					xiaoAdapter.setfengmian(3,fengmianindex);
					xiaoGridView.setAdapter(xiaoAdapter);
				}
				
				break;
				
				// 图片更换位置
			case 200: 
				// Swaps two pictures: the entry at position moves to mypostion, and the returned
				// PicInfo takes its place at position.
				int mypostion =  data.getExtras().getInt("mypostion");
				int postion = data.getExtras().getInt("position");
				int pichype = data.getExtras().getInt("pichype");
				PicInfo picinfo1 = (PicInfo) data.getExtras().getSerializable("imagelist");
				if (pichype == 1) {
					PicInfo huanpath = mData_hu.get(postion);
					mData_hu.set(mypostion, huanpath);
					mData_hu.set(postion,picinfo1);

					huAdapter.notifyDataSetChanged();
					huAdapter.setpostion(postion);
					huAdapter.setdata(mData_hu);
					/** 上面数据源对换后，相应的需要对换封面索引 */
					if (huAdapter.getfengmianindex() == mypostion) {
						huAdapter.setfengmian(1, postion);
					}else if(huAdapter.getfengmianindex() == postion){
						huAdapter.setfengmian(1, mypostion);
					}
					huGridView.setAdapter(huAdapter);
					
				}else if (pichype==2) {
					PicInfo shipath = mData_shi.get(postion);
					mData_shi.set(mypostion, shipath);
					mData_shi.set(postion,picinfo1);
					shiAdapter.notifyDataSetChanged();
					shiAdapter.setdata(mData_shi);
					/** 上面数据源对换后，相应的需要对换封面索引 */
					if (shiAdapter.getfengmianindex() == mypostion) {
						shiAdapter.setfengmian(1, postion);
					}else if(shiAdapter.getfengmianindex() == postion){
						shiAdapter.setfengmian(1, mypostion);
					}
					shiGridView.setAdapter(shiAdapter);
					
				}else if(pichype==3){
					PicInfo xiaopath = mData_xiao.get(postion);
					mData_xiao.set(mypostion, xiaopath);
					mData_xiao.set(postion,picinfo1);
					xiaoAdapter.notifyDataSetChanged();
					xiaoAdapter.setdata(mData_xiao);
					/** 上面数据源对换后，相应的需要对换封面索引 */
					if (xiaoAdapter.getfengmianindex() == mypostion) {
						xiaoAdapter.setfengmian(1, postion);
					}else if(xiaoAdapter.getfengmianindex() == postion){
						xiaoAdapter.setfengmian(1, mypostion);
					}
					xiaoGridView.setAdapter(xiaoAdapter);
					
				}				
				break;
				/** 在线图片 户型图 */
			case 301:
				// Each online image URL is added as a picture with an empty caption and the
				// current cover path.
				String[] myimage = data.getStringArrayExtra("myimage");
				for(int i =0;i<myimage.length;i++){
					PicInfo hupic = new PicInfo();
					hupic.setFengmian(fengUrl);
					hupic.setTexttitle("");
					hupic.setPicpath(myimage[i]);
					mData_hu.add(hupic);
				}
				huAdapter.notifyDataSetChanged();
				huAdapter.setdata(mData_hu);
				huGridView.setAdapter(huAdapter);
				break;
				
				/** 在线图片，小区图 */
			case 302:
				String[] myimage1 = data.getStringArrayExtra("myimage");
				for (int i = 0; i < myimage1.length; i++) {
					PicInfo xiaopic = new PicInfo();
					xiaopic.setFengmian(fengUrl);
					xiaopic.setTexttitle("");
					xiaopic.setPicpath(myimage1[i]);
					mData_xiao.add(xiaopic);
				}
				xiaoAdapter.notifyDataSetChanged();
				xiaoAdapter.setdata(mData_xiao);
				xiaoGridView.setAdapter(xiaoAdapter);
				break;
			default:
				break;
			}

		}
		//删除
        if (resultCode == 1) {
        	int pichype =  data.getIntExtra("pichype", 0);
			int postion = data.getIntExtra("position", 0);
			switch (pichype) {
			case 1:
				
				// If the deleted picture's path ends with the cover path, the cover is dropped
				// from fengUrl as well.
				if (!TextUtils.isEmpty(fengUrl)) {
					if (mData_hu.get(postion).getPicpath().endsWith(fengUrl)) {
						fengUrl = "";
					}
				}
				mData_hu.remove(postion);
				huAdapter.notifyDataSetChanged();
				huAdapter.setdata(mData_hu);
				//删除某一项，相应的需要改变封面索引
				if (huAdapter.getfengmianindex() == postion) {
					huAdapter.setfengmian(1,-1);
				}
				if (postion < huAdapter.getfengmianindex()) {
					huAdapter.setfengmian(1,huAdapter.getfengmianindex()-1);
				}
				huGridView.setAdapter(huAdapter);
				break;
			case 2:
				// Same delete handling for interior pictures.
				if (!TextUtils.isEmpty(fengUrl)) {
					if (mData_shi.get(postion).getPicpath().endsWith(fengUrl)) {
						fengUrl = "";
					}
				}
				mData_shi.remove(postion);
				shiAdapter.notifyDataSetChanged();
				shiAdapter.setdata(mData_shi);

				//删除某一项，相应的需要改变封面索引
				if (shiAdapter.getfengmianindex() == postion) {
					shiAdapter.setfengmian(1,-1);
				}
				if (postion < shiAdapter.getfengmianindex()) {
					shiAdapter.setfengmian(1,shiAdapter.getfengmianindex()-1);
				}
				
				shiGridView.setAdapter(shiAdapter);
				break;
			case 3:
				// Same delete handling for community pictures.
				if (!TextUtils.isEmpty(fengUrl)) {
					if (mData_xiao.get(postion).getPicpath().endsWith(fengUrl)) {
						fengUrl = "";
					}
				}
				mData_xiao.remove(postion);
				xiaoAdapter.notifyDataSetChanged();
				xiaoAdapter.setdata(mData_xiao);
				//删除某一项，相应的需要改变封面索引
				if (xiaoAdapter.getfengmianindex() == postion) {
					xiaoAdapter.setfengmian(1,-1);
				}
				if (postion < xiaoAdapter.getfengmianindex()) {
					xiaoAdapter.setfengmian(1,xiaoAdapter.getfengmianindex()-1);
				}
				
				xiaoGridView.setAdapter(xiaoAdapter);
				break;
			}
		}
        // 封面图
        if (resultCode == 2) {
        	// The chosen picture becomes the single cover: the other two adapters get -1, so only
        	// one grid marks a cover at a time.
        	int pichype =  data.getIntExtra("pichype", 0);
			int postion = data.getIntExtra("position", 0);
			PicInfo picinfo = (PicInfo) data.getExtras().getSerializable("imagelist");
			fengUrl = picinfo.getPicpath();
			switch (pichype) {
			case 1:
				huAdapter.setfengmian(1,postion);
				shiAdapter.setfengmian(2,-1);
				xiaoAdapter.setfengmian(3,-1);
				// Walks indices up to the grid's current child view count, stamps every entry with
				// the new cover path, and also copies the returned caption onto the chosen entry.
				for(int i = 0;i<huGridView.getChildCount();i++){
					if (i==postion) {
						mData_hu.get(postion).setTexttitle(picinfo.getTexttitle());
						mData_hu.get(postion).setFengmian(fengUrl);
						huAdapter.notifyDataSetChanged();
					}else {
						mData_hu.get(i).setFengmian(fengUrl);
						huAdapter.notifyDataSetChanged();
					}
				}
				// Entries of the other kinds are stamped with the same cover path, so a later
				// rebuild in cases 100 to 102 can find it there.
				for(int j = 0;j<shiGridView.getChildCount();j++){
					mData_shi.get(j).setFengmian(fengUrl);
					shiAdapter.notifyDataSetChanged();
				}
				for(int k = 0;k<xiaoGridView.getChildCount();k++){
					mData_xiao.get(k).setFengmian(fengUrl);
					xiaoAdapter.notifyDataSetChanged();
				}				
				break;
			case 2:
				huAdapter.setfengmian(1,-1);
				shiAdapter.setfengmian(2,postion);
				xiaoAdapter.setfengmian(3,-1);	
				for(int j = 0;j<shiGridView.getChildCount();j++){
					if (j==postion) {
						mData_shi.get(postion).setTexttitle(picinfo.getTexttitle());
						mData_shi.get(postion).setFengmian(fengUrl);
						shiAdapter.notifyDataSetChanged();
					}else {
						mData_shi.get(j).setFengmian(fengUrl);
						shiAdapter.notifyDataSetChanged();
					}
				}
				for(int k = 0;k<huGridView.getChildCount();k++){
					mData_hu.get(k).setFengmian(fengUrl);
					huAdapter.notifyDataSetChanged();
				}
				for(int i = 0;i<xiaoGridView.getChildCount();i++){
					mData_xiao.get(i).setFengmian(fengUrl);
					xiaoAdapter.notifyDataSetChanged();
				}
				break;
			case 3:				
				huAdapter.setfengmian(1,-1);
				shiAdapter.setfengmian(2,-1);
				xiaoAdapter.setfengmian(3,postion);
				for(int k = 0;k<xiaoGridView.getChildCount();k++){
					if (k == postion) {
						mData_xiao.get(postion).setTexttitle(picinfo.getTexttitle());
						mData_xiao.get(postion).setFengmian(fengUrl);
						xiaoAdapter.notifyDataSetChanged();
					}else {
						mData_xiao.get(k).setFengmian(fengUrl);
						xiaoAdapter.notifyDataSetChanged();
					}
				}
				for(int j = 0;j<shiGridView.getChildCount();j++){
					mData_shi.get(j).setFengmian(fengUrl);
					shiAdapter.notifyDataSetChanged();
				}
				for(int i = 0;i<huGridView.getChildCount();i++){
					mData_hu.get(i).setFengmian(fengUrl);
					huAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
        
	}

	/**
	 * Builds the file name from the current milliseconds, then "666666", then six random digits,
	 * giving names like <millis>666666042917.jpg. It writes a JPEG at quality 70 and returns the
	 * path, or null if creating or writing the file throws.
	 */
	private String storeInSD(Bitmap bitmap, String url) {
		String filepath = null;
		String filename = Long.toString(System.currentTimeMillis());

		File file = new File("/mnt/sdcard/tuitui99/" + url);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		Random random = new Random();
		String result = "666666";
		for (int i = 0; i < 6; i++) {
			result = result + (random.nextInt(10));
		}
		File imageFile = new File(file, filename + result + ".jpg");
		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile); // /mnt/sdcard/tuitui99/
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			filepath = imageFile.getPath();
			fos.flush();
			fos.close();
			// The bitmap is recycled here only when writing succeeded; on an exception it stays
			// alive for the caller.
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filepath;
	}

	/**
	 * Returns null for a null or empty path, or when the final decode fails. Otherwise it returns
	 * a bitmap scaled down to roughly 800 pixels per side and rotated to match the EXIF
	 * orientation.
	 */
	private Bitmap compressImage(String path) {
		Bitmap tBitmap = null;
		if (path == null || path.length() < 1)
			return tBitmap;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 1;
		// With inJustDecodeBounds the first decode only fills outWidth and outHeight, without
		// allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);

		int digree = 0;
		ExifInterface exif = null;
		try {
			// If the EXIF data cannot be read, the rotation stays 0 and the image is used as
			// stored.
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
			default:
				digree = 0;
				break;
			}
		}
		float imagew = 800;
		float imageh = 800;
		// The sample size is the larger of ceil(height/800) and ceil(width/800). For example,
		// 3000x4000 gives 4 and 5, so 5 is used; BitmapFactory may round this down to a power of
		// two.
		int yRatio = (int) Math.ceil(opt.outHeight / imageh);
		int xRatio = (int) Math.ceil(opt.outWidth / imagew);
		if (yRatio > 1 || xRatio > 1) {
			if (yRatio > xRatio) {
				opt.inSampleSize = yRatio;
			} else {
				opt.inSampleSize = xRatio;
			}
		}
		opt.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, at the cost of the alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565; // 根据情况进行修改
		tBitmap = BitmapFactory.decodeFile(path, opt);
		if (digree != 0 && tBitmap != null) {
			// 旋转图片
			Matrix m = new Matrix();
			m.postRotate(digree);
			// Builds a rotated copy with filtering; the unrotated decode is simply replaced in the
			// local variable.
			tBitmap = Bitmap.createBitmap(tBitmap, 0, 0, tBitmap.getWidth(),
					tBitmap.getHeight(), m, true);
		}
		return tBitmap;
	}

	// IntentOpen 接受参数类型 1 户型展 2 室内展 3 小区展
	public void IntentOpen(int reqnum) {
		// Opens the system content picker for images, using reqnum as the request code, so the
		// result comes back under that code in onActivityResult.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, reqnum);

	}

	/** 初始化控件 */
	private void getView() {
		// 标题
		center_text = (TextView)findViewById(R.id.center_text);
		// Only the title views get their listeners here; the picture and save buttons get theirs
		// in setListener.
		center_text.setText("云传图");
		// 户型图
		huButton = (Button)findViewById(R.id.huButton);
		// 室内图
		shiButton = (Button)findViewById(R.id.shiButton);
		// 小区图
		xiaoButton = (Button)findViewById(R.id.xiaoButton);
		
		MyhuButton = (Button)findViewById(R.id.MyhuButton);
		// 室内图
		MyshiButton = (Button)findViewById(R.id.MyshiButton);
		// 小区图
		MyxiaoButton = (Button)findViewById(R.id.MyxiaoButton);
		


		huGridView = (custom_gridview)findViewById(R.id.huGridView);

		shiGridView = (custom_gridview)findViewById(R.id.shiGridView);

		xiaoGridView = (custom_gridview)findViewById(R.id.xiaoGridView);
		
		baocun = (Button)this.findViewById(R.id.baocun);

		// title左上角图标
		leftbtn = (ImageView)this.findViewById(R.id.titlebar_left_imagebtn);
		// title右上角图标
		rightbtn = (ImageView)this.findViewById(R.id.titlebar_right_imagebtn);

		// The save icon is set but the button is then hidden, which leaves baocun as the visible
		// way to save.
		rightbtn.setBackgroundResource(R.drawable.persion_save_ok);
		/** 隐藏保存按钮 */
		rightbtn.setVisibility(View.GONE);

		leftbtn.setOnClickListener(this);
		rightbtn.setOnClickListener(this);

	}

	/** 设置点击事件 */
	private void setListener() {

		huButton.setOnClickListener(this);

		shiButton.setOnClickListener(this);
		
		xiaoButton.setOnClickListener(this);
		
		MyhuButton.setOnClickListener(this);
		MyshiButton.setOnClickListener(this);
		MyxiaoButton.setOnClickListener(this);

		baocun.setOnClickListener(this);
	}

	/** 返回某类图片的路径列表 */
	private ArrayList<String> getIntentArrayList(int typeid) {
		// Collects the paths of one kind in list order; any typeid other than 1 to 3 yields an
		// empty list.
		ArrayList<String> tDataList = new ArrayList<String>();
		switch (typeid) {

		case 1:
			// 户型图列表
			for (PicInfo pinfo : mData_hu) {
				tDataList.add(pinfo.getPicpath());
			}
			break;
		case 2:
			// 室内图列表
			for (PicInfo pinfo : mData_shi) {
				tDataList.add(pinfo.getPicpath());
			}
			break;
		case 3:
			// 小区图列表
			for (PicInfo pinfo : mData_xiao) {
				tDataList.add(pinfo.getPicpath());
			}
			break;
		default:
			break;
		}

		return tDataList;
	}

	/** 保存 */
	private boolean saveinfo() {

		// The map is filled first, then ServiceID is dropped and the record id and user id are
		// added, so those values win over anything CollectDate wrote.
		CollectDate();
		PostDate.remove("ServiceID");
		PostDate.put("ID", uppicId);

		PostDate.put("UID", String.valueOf(network.UID));
		// 存储调用
		int[] sizes = { PostDate.size(), 2 };
		// Copies the map into an n by 2 array of key and value, in the map's iteration order; a
		// map with 10 entries becomes String[10][2].
		final String[][] TruePostDate = (String[][]) Array.newInstance(String.class, sizes);
		Iterator<Map.Entry<String, String>> iter = PostDate.entrySet().iterator();
		int numidd = 0;
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			TruePostDate[numidd][0] = entry.getKey().toString();
			if (entry.getValue() == null) {
				TruePostDate[numidd][1] = null;
			} else {
				TruePostDate[numidd][1] = entry.getValue().toString();
			}

			numidd++;
		}
		config_networkTools cn = new config_networkTools();
		// Without a network connection nothing is sent and no message appears; the method returns
		// true in both cases.
		if (cn.checkNetworkAvailable(this)) {
			showprogress();

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on a worker thread; each handled result closes the progress dialog and
					// hands its code to whandler as arg1.
					int ss = network.UpPicDate(TruePostDate);
					if (ss == 1) {
						m_pDialog.setProgress(100);
						m_pDialog.dismiss();
						Message msg = new Message();
						msg.arg1 = 1;
						whandler.sendMessage(msg);
					} else if (ss == -1) {
						m_pDialog.setProgress(100);
						m_pDialog.dismiss();
						Message msg = new Message();
						msg.arg1 = -1;
						whandler.sendMessage(msg);
					} else if (ss == 0) {
						m_pDialog.setProgress(100);
						m_pDialog.dismiss();
						Message msg = new Message();
						msg.arg1 = 0;
						whandler.sendMessage(msg);
					}
				}
			}).start();
		}
		return true;
	}

	public void showprogress() {
		// Progress dialog that cannot be cancelled by the user; it stays up until the upload
		// thread dismisses it.
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setMessage("正在上传图片，请耐心等待.");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.setMax(100);
		m_pDialog.show();
	}

	// 上传新房信息
	public void SynchroNewHouse(final String LacatID) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				String UpDates = "";
				String ServiceID = "";

				String houseTable = "";
				if (housezushouTypeID == 0) { // 售房
					houseTable = "ff_second_sale";
				} else {
					houseTable = "ff_rent";
				}
				int[] sizes = new int[2];
				String sql;

				// ID 作为 SQL 字符串字面量转义后拼接
				sql = "select * from " + houseTable + " where _id = " + DatabaseUtils.sqlEscapeString(LacatID)
						+ "  limit 1";

				List<HashMap<String, String>> list = dbHelper.selectListMapData(sql);
				// Assumes the query returns a row, and that every column value is non-null, since
				// each value is converted with toString below.
				sizes[0] = list.get(0).size();
				sizes[1] = 2;
				String[][] tmpData = (String[][]) Array.newInstance(String.class, sizes);

				Iterator<Map.Entry<String, String>> iter = list.get(0).entrySet().iterator();
				int num = 0;
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					tmpData[num][0] = entry.getKey().toString();
					tmpData[num][1] = entry.getValue().toString();
					num++;
				}

				// The last four characters of the table name, "sale" or "rent", tell
				// CheckHouseData which kind of record it gets.
				network.CheckHouseData(tmpData,
						houseTable.substring(houseTable.length() - 4, houseTable.length()), 
						ServiceID, LacatID, UpDates, dbHelper);

			}
		}).start();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's resume to the StatService analytics library; onPause reports the
        // matching pause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
