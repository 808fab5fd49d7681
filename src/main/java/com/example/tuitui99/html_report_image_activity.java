/*
 * Edits the photos of one saved house listing in three groups: floor plans (hu), interior (shi)
 * and community (xiao). Each group is kept in an ArrayList<PicInfo> and shown in its own grid
 * through its own adapter, capped at 5, 10 and 10 pictures. When a tmpid extra is given, loaddata
 * fills the lists from the ff_rent or ff_second_sale row. Pickers, the camera and the grid's child
 * screens report back through onActivityResult, which edits the lists and the cover state held in
 * fengUrl and in each adapter's cover index. Saving runs CollectDate, then saveinfo, then
 * SynchroNewHouse on a worker thread.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.html_report_activity_gridview_adapter;
import com.example.tuitui99.api.PicInfo;
import com.example.tuitui99.api.custom_gridview;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_select_dialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class html_report_image_activity extends Activity implements View.OnClickListener {
	/**
	 * Column name to value map for the listing row. It is shared statically, replaced by a fresh
	 * map in onCreate and by the loaded row in loaddata, and CollectDate writes the picture
	 * columns into it just before saveinfo stores it.
	 */
	public static Map<String, String> PostDate = new HashMap<String, String>(); // 上传数据
	private ArrayList<String> dataList = new ArrayList<String>();//上传数据
	private SQLiteDatabase db;
	private SqlInterface dbHelper;
	private MyAppData myApp;

	private Button huButton;
	private Button shiButton;
	private Button xiaoButton;
	private Button MyhuButton;
	private Button MyshiButton;
	private Button MyxiaoButton;
	private ImageView leftbtn;
	private ImageView rightbtn;
	private TextView center_text;
	private custom_gridview huGridView;
	private custom_gridview shiGridView;
	private custom_gridview xiaoGridView;
	private ServiceCheck network;
	private Button baocun;

	/**
	 * Local _id of the listing row. It is used both as the lookup key in loaddata and as the where
	 * argument in saveinfo and SynchroNewHouse.
	 */
	private String tmpid;

	private html_report_activity_gridview_adapter huAdapter;
	private html_report_activity_gridview_adapter shiAdapter;
	public html_report_activity_gridview_adapter xiaoAdapter;
	private Map<String, String> PostDateH = new HashMap<String, String>();



	/**
	 * One list per picture group. Their order is the display order, and their sizes are checked
	 * against the 5/10/10 limits before any picker opens.
	 */
	private ArrayList<PicInfo> mData_hu = new ArrayList<PicInfo>();
	private ArrayList<PicInfo> mData_shi = new ArrayList<PicInfo>();
	private ArrayList<PicInfo> mData_xiao = new ArrayList<PicInfo>();
	private int houseTypeID = 0;// 是否是急售 非急售
	/**
	 * In loaddata 1 selects ff_rent. In saveinfo and SynchroNewHouse 0 selects ff_second_sale and
	 * anything else ff_rent, so only 0 and 1 behave the same in all three places.
	 */
	private int housezushouTypeID = 0; // 是租房还是二手房
	private int picTypeID = 0; // 图片操作类型
	ArrayList<String> hubitmapArray = new ArrayList<String>();
	ArrayList<String> shibitmapArray = new ArrayList<String>();
	ArrayList<String> xiaobitmapArray = new ArrayList<String>();
	boolean flag = true;
	private int i = 0;
	private String cityID = "2";
	/**
	 * Path of the cover picture. An empty string means no cover, and the save button then asks for
	 * confirmation. It is compared with PicInfo paths to find which entry is the cover.
	 */
	protected String fengUrl = "";
	private boolean flags = true;
	/**
	 * Group (1, 2 or 3) whose picture matched the cover in loaddata.
	 */
	public int fengmiantype = -1;
	/**
	 * Scratch cover position. It is reset to -1 before each group is scanned and handed to that
	 * group's adapter through setfengmian.
	 */
	public int fengmianindex = -1;
	private String Community_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature has to be requested before setContentView, so that
		// setFeatureInt can then install the titlebar layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_report_activity_img);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		// Starts each screen with an empty map so values from a previous listing are not carried
		// over through the static field.
		PostDate = new HashMap<String, String>();
		dbHelper = new SqlInterface(this);
		myApp = (MyAppData) getApplication();
		network = myApp.getServiceCheck();
		// If the application has no ServiceCheck yet, it is built here and the screen density is
		// recorded alongside it.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		MyAppData.getInstance().addActivity(this);

		// 获取传递过来的参数
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			tmpid = intent.getExtras().getString("tmpid");
			houseTypeID = intent.getExtras().getInt("houseTypeID");
			housezushouTypeID = intent.getExtras().getInt("housezushouTypeID");
			Community_ID = intent.getExtras().getString("Community_ID");
			// The cityid extra replaces the default "2". The next check can replace it again with
			// network.city whenever that is not "2". openOnlineImage parses this value as a
			// 1-based index into CityName.
			cityID = intent.getExtras().getString("cityid");
		}

		if(!network.city.equals("2"))
			cityID = network.city;
		
		Log.e("cityID--:", cityID + "");
		// 获取控件
		this.getView();
		// 设置控件监听事件
		this.setListener();

		// With no tmpid the lists stay empty and the adapters stay null until the first picture
		// arrives.
		if (!TextUtils.isEmpty(tmpid))  // 有记录时加载已保存的数据
			loaddata();
	}

	/**
	 * Rebuilds the three lists from the stored row. URLs are comma-separated and titles are
	 * semicolon-separated in the same positions. Each group gets a new adapter that is told the
	 * cover position.
	 */
	private void loaddata() {
		String sql;
		if (housezushouTypeID == 1) {
			sql = "select * from ff_rent"
					+ " where _id=" + DatabaseUtils.sqlEscapeString(tmpid);
		} else {
			sql = "select * from ff_second_sale"
					+ " where _id=" + DatabaseUtils.sqlEscapeString(tmpid);
		}
		List<HashMap<String, String>> list = dbHelper.selectListMapData(sql);
		// Keeps the last row returned. If no row is returned, PostDate stays the empty map set in
		// onCreate and no group is loaded.
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> fileds = list.get(i);
			PostDate = fileds;
		}
		// The loaded path sets houseTypeID to 1 no matmatter what the intent passed.
		houseTypeID = 1;		
		// A Thumbnail only counts as the cover when it is longer than 5 characters, so blank or
		// very short values leave fengUrl empty.
		if (PostDate.get("Thumbnail") != null && PostDate.get("Thumbnail").length() > 5){
			String Thumbnail = PostDate.get("Thumbnail");
			fengUrl = Thumbnail;
		}
		// 户型图
		if (PostDate.get("Floorplans") != null) {
			// The two split arrays line up by index. CollectDate writes ",,p1,p2" and ";;a;",
			// which split into ["","","p1","p2"] and ["","","a"]. The "jpg" filter skips the empty
			// slots. Index 2 pairs p1 with "a", and index 3 finds no title because split drops
			// trailing empty strings, which the bounds check handles.
			String[] FloorplansArray = PostDate.get("Floorplans").split(",");
			String[] txtFloorplansArray = PostDate.get("txtFloorplans").split(
					";");
			fengmianindex = -1;
			for (int w = 0; w < FloorplansArray.length; w++) {
				if (FloorplansArray[w].indexOf("jpg") > 0) {
					PicInfo hupic = new PicInfo();
					hupic.setFengmian(fengUrl);
					if (w < txtFloorplansArray.length && txtFloorplansArray[w] != null) {
						hupic.setTexttitle(txtFloorplansArray[w]);
					}
					hupic.setPicpath(FloorplansArray[w]);
					// The picture whose path equals fengUrl records its position in the list
					// before it is added, so the index matches the adapter's order.
					if(hupic.getPicpath().equals(hupic.getFengmian())){
						fengmiantype = 1;
						fengmianindex = mData_hu.size();
					}
					mData_hu.add(hupic);
				}
			}

			huAdapter = new html_report_activity_gridview_adapter(
					html_report_image_activity.this, mData_hu,myApp);
			// The first argument passes the group number (1 for floor plans), so the adapter knows
			// which group its cover index belongs to.
			huAdapter.setfengmian(1, fengmianindex);
			huGridView.setAdapter(huAdapter);
		}
		// 室内图
		if (PostDate.get("PhotoInterior") != null) { 
			String[] PhotoInterior = PostDate.get("PhotoInterior")
					.split(",");
			// Same index pairing as for floor plans. The interior cover is recorded as group 2.
			String[] txtPhotoInterior = PostDate.get("txtPhotoInterior").split(
					";");		
			fengmianindex = -1;
			for (int t = 0; t < PhotoInterior.length; t++) {
				if (PhotoInterior[t].indexOf("jpg") > 0) {
					PicInfo shipic = new PicInfo();
					shipic.setFengmian(fengUrl);
					if (t < txtPhotoInterior.length && txtPhotoInterior[t] != null) {
						shipic.setTexttitle(txtPhotoInterior[t]);
					}
					shipic.setPicpath(PhotoInterior[t]);
					if(shipic.getPicpath().equals(shipic.getFengmian())){
						fengmiantype = 2;
						fengmianindex = mData_shi.size();
					}
					mData_shi.add(shipic);
				}
			}
			shiAdapter = new html_report_activity_gridview_adapter(
					html_report_image_activity.this, mData_shi,myApp);
			shiAdapter.setfengmian(2, fengmianindex);
			shiGridView.setAdapter(shiAdapter);
		}

		// 室外图
		if (PostDate.get("PhotoOutdoor") != null) { 
			String[] PhotoOutdoor = PostDate.get("PhotoOutdoor").split(",");
			// Same index pairing for community pictures, which are recorded as cover group 3.
			String[] txtPhotoOutdoor = PostDate.get("txtPhotoOutdoor").split(
					";");
			fengmianindex = -1;
			for (int e = 0; e < PhotoOutdoor.length; e++) {
				if (PhotoOutdoor[e].indexOf("jpg") > 0) {
					PicInfo xiaopic = new PicInfo();
					xiaopic.setFengmian(fengUrl);
					if (e < txtPhotoOutdoor.length && txtPhotoOutdoor[e] != null) {
						xiaopic.setTexttitle(txtPhotoOutdoor[e]);
					}
					xiaopic.setPicpath(PhotoOutdoor[e]);
					if(xiaopic.getPicpath().equals(xiaopic.getFengmian())){
						fengmiantype = 3;
						fengmianindex = mData_xiao.size();
					}
					mData_xiao.add(xiaopic);
				}
			}
			xiaoAdapter = new html_report_activity_gridview_adapter(
					html_report_image_activity.this, mData_xiao,myApp);
			xiaoAdapter.setfengmian(3, fengmianindex);
			xiaoGridView.setAdapter(xiaoAdapter);

		}
	}

	@Override
	protected void onDestroy() {
		// Asks each adapter that exists to clear its image cache before requesting a garbage
		// collection.
		super.onDestroy();

		// 清理图片缓存
		if (huAdapter != null)
			huAdapter.clearmap();
		if (shiAdapter != null)
			shiAdapter.clearmap();
		if (xiaoAdapter != null)
			xiaoAdapter.clearmap();

		System.gc();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen and sets network.first2report to 1. Returning false reports the key
		// as not consumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			network.first2report = 1;
			break;
		}
		return false;
	}

	@Override
	public void onClick(View arg0) {
		// The left title button behaves like Back and sets the same first2report flag.
		if (arg0 == leftbtn) {
			this.finish();
			network.first2report = 1;
		}
		// 保存数据
		if (arg0 == rightbtn || arg0 == baocun) {
			// 判断是否有封面图
			if (TextUtils.isEmpty(fengUrl)) {
				// Saving without a cover only proceeds after the user confirms. Cancel just closes
				// the dialog and keeps the screen open.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("没有设置封面图，确认保存吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// saveinfo has just removed ServiceID from PostDate, so this check
								// sees null after a successful save and the sync thread is
								// started.
								if (saveinfo()) {// 保存得到数据
									// 判断是新增还是编辑
									String ServiceID = PostDate
											.get("ServiceID");
									Log.e("sss", "ddd       " + ServiceID);
									if (ServiceID == null)
										SynchroNewHouse(tmpid); // 同步网络
									Toast toast = Toast.makeText(
											getApplicationContext(), "房源信息保存成功!",
											Toast.LENGTH_SHORT);
									toast.show();
									// Asks MyAppData to drop the html_report_activity entry by
									// component name, then closes this screen, so both steps of
									// the entry flow end together.
									ComponentName cname = new ComponentName("com.example.tuitui99","com.example.tuitui99.html_report_activity");
									MyAppData.getInstance().delActivity(cname);
									html_report_image_activity.this.finish();
								}
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int which) {
								dialog.dismiss();

							}
						});
				builder.create().show();
			} else {
				// Same save sequence as the confirmed branch, used when a cover is already set.
				if (saveinfo()) {// 保存得到数据
					// 判断是新增还是编辑
					String ServiceID = PostDate.get("ServiceID");
					Log.e("sss", "ddd       " + ServiceID);
					if (ServiceID == null)
						SynchroNewHouse(tmpid); // 同步网络
					Toast toast = Toast.makeText(getApplicationContext(),
							"房源信息保存成功!", Toast.LENGTH_SHORT);
					toast.show();
					
					ComponentName cname = new ComponentName("com.example.tuitui99","com.example.tuitui99.html_report_activity");
					MyAppData.getInstance().delActivity(cname);
					html_report_image_activity.this.finish();
				}
			}

		}
		// 户型图
		
		if (arg0 == huButton) {
			StatService.onEvent(this, "OnlineImgHu", "在线图库户型图（录入房源）", 1);
			// The cap is checked here and checked again inside showdialog. A full group shows a
			// toast and no chooser opens.
			if (mData_hu.size() >= 5) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"户型图最多5张", Toast.LENGTH_SHORT);
				toast.show();
				return ;
			}
			showdialog(1);
		}
		// 室内图
		if (arg0 == shiButton) {
			if (mData_shi.size() >= 10) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"室内图最多10张", Toast.LENGTH_SHORT);
				toast.show();
				return ;
			}
			showdialog(2);
		}
		// 小区图
		if (arg0 == xiaoButton) {
			StatService.onEvent(this, "OnlineImgXiao", "在线图库小区图（录入房源）", 1);
			if (mData_xiao.size() >= 10) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"小区图最多10张", Toast.LENGTH_SHORT);
				toast.show();
				return ;
			}
			showdialog(3);
		}

		// 我的图库中户型图列表
		if (arg0 == MyhuButton) {
			// An empty or missing folder makes listFiles return null or an empty array, and either
			// one stops here with a toast.
			File file = new File("/mnt/sdcard/tuitui99/hu_pic");
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"图库中没有图片", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			if (mData_hu.size() >= 5) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"户型图最多5张", Toast.LENGTH_SHORT);
				toast.show();
				return;
			} else {
				// The album receives the folder, the current count, the maximum of 5 and the
				// current paths. Request 100 then replaces the whole floor-plan list with whatever
				// set comes back.
				Intent it = new Intent(this, AlbumActivity.class);
				it.putExtra("filepath", "/mnt/sdcard/tuitui99/hu_pic");
				it.putExtra("piccount", mData_hu.size());
				// 设置当前位置
				it.putExtra("picssize", 5);
				it.putStringArrayListExtra("dataList", getIntentArrayList(1));
				startActivityForResult(it, 100);
			}
		}
		// 我的图库中室内图列表
		if (arg0 == MyshiButton) {
			File file = new File("/mnt/sdcard/tuitui99/shi_pic");
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"图库中没有图片", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			if (mData_shi.size() >= 10) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"室内图最多10张", Toast.LENGTH_SHORT);
				toast.show();
				return;
			} else {
				// Interior version of the album flow, with a maximum of 10 pictures and result
				// code 101.
				Intent it = new Intent(this, AlbumActivity.class);
				it.putExtra("filepath", "/mnt/sdcard/tuitui99/shi_pic");
				it.putExtra("piccount", mData_shi.size());
				// 设置当前位置
				it.putExtra("picssize", 10);
				it.putStringArrayListExtra("dataList", getIntentArrayList(2));
				startActivityForResult(it, 101);
			}
		}
		// 我的图库中小区图列表
		if (arg0 == MyxiaoButton) {
			File file = new File("/mnt/sdcard/tuitui99/xiao_pic");
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"图库中没有图片", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			if (mData_xiao.size() >= 10) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"小区图最多10张", Toast.LENGTH_SHORT);
				toast.show();
				return;
			} else {
				// Community version of the album flow, with a maximum of 10 pictures and result
				// code 102.
				Intent it = new Intent(this, AlbumActivity.class);
				it.putExtra("filepath", "/mnt/sdcard/tuitui99/xiao_pic");
				it.putExtra("piccount", mData_xiao.size());
				// 设置当前位置
				it.putExtra("picssize", 10);
				it.putStringArrayListExtra("dataList", getIntentArrayList(3));
				startActivityForResult(it, 102);
			}
		}
	}
	/**
	 * j selects the group: 1 floor plan, 2 interior, 3 community. The limit check repeats so the
	 * method is safe to call directly. It then shows a four-choice chooser and acts on the choice
	 * when the dialog is dismissed.
	 */
	private void showdialog(final int j){
		switch (j) {
		case 1:
			if (mData_hu.size() >= 5) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"户型图最多5张", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			break;
		case 2:
			if (mData_shi.size() >= 10) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"室内图最多10张", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			break;
		case 3:
			if (mData_xiao.size() >= 10) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"小区图最多10张", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			break;
		default: 
			break;
		}		
		String[] AlertContent = new String[] { "取消", "本地图库", "在线图库" ,"相机" };	
		final html_select_dialog dlg = new html_select_dialog(this,R.style.mydialog,3,AlertContent); 
		dlg.show();
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {		
			@Override
			public void onDismiss(DialogInterface dialog) {			
					// Qbutton values follow AlertContent: 0 is cancel (nothing happens), 1 local
					// album, 2 online gallery, 3 camera.
					if (dlg.Qbutton != 0) { 
						if (dlg.Qbutton == 1) { // 本地图库
							openLocalImage(j);
						}
						if (dlg.Qbutton == 2) { // 在线图库
							openOnlineImage(j);
						}
						// 拍照
						if (dlg.Qbutton == 3) {
								// Floor-plan and community photos use the system capture intent
								// writing to tuitui99temp.jpg, while interior photos go through
								// MyCamera. Both use request code j+3, which is 4, 5 or 6.
								if (j != 2) {
									String imageFilePath = Environment
											.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/tuitui99temp.jpg";
									File imageFile = new File(imageFilePath);
									Uri imageFileUri = Uri.fromFile(imageFile); 
									Intent it = new Intent(
											"android.media.action.IMAGE_CAPTURE");
									it.putExtra(MediaStore.EXTRA_OUTPUT,
											imageFileUri);
									startActivityForResult(it, j + 3);
								} else {
									Intent intent = new Intent();
									intent.setClass(html_report_image_activity.this,MyCamera.class);
									startActivityForResult(intent, j + 3);
								}
						}
					}
			}
		});
	}
	// 本地图片上传
	private void openLocalImage(int j) {
		// mynum is the number of free slots, for example 5 - 3 = 2 when three floor plans are
		// already present. The request code j sends the result to cases 1 to 3, which append the
		// returned paths.
		int mynum  = 0;
		if (j == 1) { mynum = 5 - mData_hu.size(); } 
		else if(j==2){ mynum = 10 - mData_shi.size(); }
		else { mynum = 10 - mData_xiao.size();  }					
		Intent it = new Intent(this, AlbumActivity.class);
		it.putExtra("piccount",0);  
		it.putExtra("picssize", mynum);	
		it.putExtra("imageStyle", j);
		startActivityForResult(it,j);
	}
	// 在线图片上传
	private void openOnlineImage(int j) {

		// The URL takes the city name at index cityID-1 (cityID "2" gives CityName[1]), the
		// community id, 0 for floor plans or 1 for community pictures, and the number of free
		// slots. Results come back as 301 or 302.
		if (j == 1) {
			String mynum = new StringBuilder(String.valueOf(5 - mData_hu.size())).toString();
			String requsturl = "http://"+ config_stringarray.CityName[Integer.parseInt(cityID) - 1]+".listings.example/v5/?ios/gallery/"+cityID+"/"+Community_ID+"/0/"+mynum+".html";
			Intent it = new Intent(this, html_report_online_activity.class);
			it.putExtra("imageStrye", 0);
			it.putExtra("requsturl", requsturl);
			startActivityForResult(it, 301);
		} else if(j  == 2){
			// The interior group has no online gallery, so it only shows a toast.
			Toast.makeText(getApplicationContext(), "室内图没有在线图库", Toast.LENGTH_SHORT).show();			
		}else{
			String mynum = new StringBuilder(String.valueOf(10 - mData_xiao.size())).toString();			
			String requsturl = "http://"+ config_stringarray.CityName[Integer.parseInt(cityID) - 1]+".listings.example/v5/?ios/gallery/"+cityID+"/"+Community_ID+"/1/"+mynum+".html";
			Intent it = new Intent(this, html_report_online_activity.class);
			it.putExtra("imageStrye", 1);
			it.putExtra("requsturl", requsturl);
			startActivityForResult(it, 302);
		}
		

	}

	// 更新室内图
	private void updateshiImg() {
		// Makes sure the interior folder exists, records the group in picTypeID, and opens the
		// system content picker with request code 2.
		File destDir = new File("/mnt/sdcard/tuitui99/shi_pic");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		picTypeID = 2; // 室内
		IntentOpen(2); // 调用相册,文件管理器
	}

	// 更新小区图
	private void updatexiaoImg() {
		// Community version: it uses xiao_pic and request code 3.
		File destDir = new File("/mnt/sdcard/tuitui99/xiao_pic");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		picTypeID = 3; // 小区
		IntentOpen(3); // 调用相册
	}

	// 户型图
	private void updateHuImg() {
		// Floor-plan version: it uses hu_pic and request code 1.
		File destDir = new File("/mnt/sdcard/tuitui99/hu_pic");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		picTypeID = 1; // 户型
		IntentOpen(1); // 调用相册
	}

	/**
	 * Turns each group that has an adapter back into the string columns that loaddata parses. A
	 * group whose adapter is null keeps whatever values PostDate already had. Pics receives the
	 * total count over all written groups.
	 */
	public void CollectDate() {
		// 获取户型图片信息
		int picNum = 0;
		String UrlStr,txtStr;
		if (null != huAdapter) { 
			ArrayList<PicInfo> huUrlList = huAdapter.getMData();
			if (huUrlList != null) {
				// Each list starts with a doubled separator. Two pictures, p1 titled "a" and p2
				// untitled, give ",,p1,p2" and ";;a;", keeping the leading blanks that loaddata's
				// index pairing expects.
				UrlStr = ",";
				txtStr = ";";
				for (int q = 0; q < huUrlList.size(); q++) { 
					UrlStr += ",";
					UrlStr += huUrlList.get(q).getPicpath().toString();
					// An untitled picture still adds a separator, so title slots stay aligned with
					// picture slots.
					if(!TextUtils.isEmpty(huUrlList.get(q).getTexttitle())){
						txtStr += ";";
						txtStr += huUrlList.get(q).getTexttitle().toString();
					}else{
						txtStr += ";";
					}
					picNum++;
				}
				
				PostDate.put("Floorplans", UrlStr);
				PostDate.put("txtFloorplans", txtStr);
			}
		}

		// 获取室内图信息
		if (null != shiAdapter) { 
			ArrayList<PicInfo> shiUrlList = shiAdapter.getMData();
			if (shiUrlList != null) {
				UrlStr = ",";
				txtStr = ";";
				for (int q = 0; q < shiUrlList.size(); q++) {
					UrlStr += ",";
					UrlStr += shiUrlList.get(q).getPicpath().toString();
					if(!TextUtils.isEmpty(shiUrlList.get(q).getTexttitle())){
						txtStr += ";";
						txtStr += shiUrlList.get(q).getTexttitle().toString();
					}
					else{
						txtStr += ";";
					}
					picNum++;
				}
				PostDate.put("PhotoInterior", UrlStr);
				PostDate.put("txtPhotoInterior", txtStr);
			}
		}

		// 获取小区图图片信息
		if (null != xiaoAdapter) {
			ArrayList<PicInfo> xiaoUrlList = xiaoAdapter.getMData();
			if (xiaoUrlList != null) {
				UrlStr = ",";
				txtStr = ";";
				for (int q = 0; q < xiaoUrlList.size(); q++) {
					UrlStr += ",";
					UrlStr += xiaoUrlList.get(q).getPicpath().toString();
					if(!TextUtils.isEmpty(xiaoUrlList.get(q).getTexttitle())){
						txtStr += ";";
						txtStr += xiaoUrlList.get(q).getTexttitle().toString();
					}
					else{
						txtStr += ";";
					}
					picNum++;
				}		
				PostDate.put("PhotoOutdoor", UrlStr);
				PostDate.put("txtPhotoOutdoor", txtStr);
			}
		}
		// A null cover is stored as an empty string, so the Thumbnail column is always written.
		if (fengUrl != null) {
			PostDate.put("Thumbnail", fengUrl);
		} else {
			PostDate.put("Thumbnail", "");
		}

		MyAppData myApp = (MyAppData) getApplication();
		myApp.getServiceCheck();
		PostDate.put("Pics", Integer.toString(picNum)); 
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) { // 判断是否成功选择图片
			PicInfo picinfo = new PicInfo();

			switch (requestCode) {
			case 1: // 户型
				Bundle hubundle = data.getExtras();
				// Appends the returned paths with the current cover path. The adapter is created
				// on the first picture so later returns only need a refresh.
				ArrayList<String> ttDataList = (ArrayList<String>) hubundle.getSerializable("dataList"); // 顯示當前選定的圖片
				if (ttDataList != null) {
					for (int i = 0; i < ttDataList.size(); i++) {
						PicInfo picinfohu = new PicInfo();
						picinfohu.setPicpath(ttDataList.get(i));
						picinfohu.setFengmian(fengUrl);
						mData_hu.add(picinfohu);
					}
					if (huAdapter == null) {
						huAdapter = new html_report_activity_gridview_adapter(
								html_report_image_activity.this, mData_hu,myApp);
						huGridView.setAdapter(huAdapter);
					}
					huAdapter.notifyDataSetChanged(); 
				}

				break;
			case 2: // 室内图
				Bundle shibundleshi = data.getExtras();
				ArrayList<String> ttDataListshi = (ArrayList<String>) shibundleshi.getSerializable("dataList"); // 顯示當前選定的圖片
				if (ttDataListshi != null) {
					for (int i = 0; i < ttDataListshi.size(); i++) {
						PicInfo picinfoshi = new PicInfo();
						picinfoshi.setPicpath(ttDataListshi.get(i));
						picinfoshi.setFengmian(fengUrl);
						mData_shi.add(picinfoshi);
					}
					shiAdapter.notifyDataSetChanged();  
				}
				break;
			case 3: // 小区
				Bundle xiaobundlexiao = data.getExtras();
				ArrayList<String> ttDataListxiao = (ArrayList<String>) xiaobundlexiao.getSerializable("dataList"); // 顯示當前選定的圖片
				if (ttDataListxiao != null) {
					for (int i = 0; i < ttDataListxiao.size(); i++) {
						PicInfo picinfoxiao = new PicInfo();
						picinfoxiao.setPicpath(ttDataListxiao.get(i));
						picinfoxiao.setFengmian(fengUrl);
						mData_xiao.add(picinfoxiao);
					}
					xiaoAdapter.notifyDataSetChanged(); 
				}
				break;
			
			// Camera returns: the photo is scaled and rotated, written into the group folder, and
			// the temporary file deleted. A null bitmap means decoding failed. A null path means
			// the JPEG could not be written, and nothing is added in either case.
			case 4:
				Bitmap hubtm = compressImage("/mnt/sdcard/tuitui99temp.jpg");
				if (hubtm == null) {
					Toast.makeText(getApplicationContext(), "图片可能大于5M，请更换图片重试", Toast.LENGTH_SHORT).show();
					return;
				}
				String hupicpath = storeInSD(hubtm, "hu_pic/");
				// storeInSD may already have recycled the bitmap, so it is checked first.
				if (!hubtm.isRecycled())
					hubtm.recycle();
				File file = new File("/mnt/sdcard/tuitui99temp.jpg");
				if (file != null)
					file.delete();
				if (hupicpath == null) {
					Toast.makeText(getApplicationContext(),"图片保存失败，请检查存储空间", Toast.LENGTH_SHORT).show();
					return;
				}
				picinfo.setPicpath(hupicpath);
				mData_hu.add(picinfo);
				// A new adapter is built on the updated list rather than refreshing the old one.
				huAdapter = new html_report_activity_gridview_adapter(
						html_report_image_activity.this, mData_hu,myApp);
				huGridView.setAdapter(huAdapter);
				break;
			case 5:
				Bitmap btm = compressImage("/mnt/sdcard/tuitui99temp.jpg");
				if (btm == null) {
					Toast.makeText(getApplicationContext(), "图片可能大于5M，请更换图片重试", Toast.LENGTH_SHORT).show();
					return;
				}
				String shipicpath = storeInSD(btm, "shi_pic/");
				if (!btm.isRecycled()) 
					btm.recycle();
				File file2 = new File("/mnt/sdcard/tuitui99temp.jpg");
				if (file2 != null)
					file2.delete();
				if (shipicpath == null) {
					Toast.makeText(getApplicationContext(),"图片保存失败，请检查存储空间", Toast.LENGTH_SHORT).show();
					return;
				}
				picinfo.setPicpath(shipicpath);
				mData_shi.add(picinfo);
				shiAdapter = new html_report_activity_gridview_adapter(
						html_report_image_activity.this, mData_shi,myApp);
				shiGridView.setAdapter(shiAdapter);
				break;
			case 6:
				Bitmap xiaobtm = compressImage("/mnt/sdcard/tuitui99temp.jpg");
				if (xiaobtm == null) {
					Toast.makeText(getApplicationContext(), "图片可能大于5M，请更换图片重试", Toast.LENGTH_SHORT).show();
					return;
				}
				String xiaopicpath = storeInSD(xiaobtm, "xiao_pic/");
				if (!xiaobtm.isRecycled()) 
					xiaobtm.recycle();
				File file3 = new File("/mnt/sdcard/tuitui99temp.jpg");
				if (file3 != null)
					file3.delete();
				if (xiaopicpath == null) {
					Toast.makeText(getApplicationContext(),"图片保存失败，请检查存储空间", Toast.LENGTH_SHORT).show();
					return;
				}
				picinfo.setPicpath(xiaopicpath);
				mData_xiao.add(picinfo);
				xiaoAdapter = new html_report_activity_gridview_adapter(
						html_report_image_activity.this, mData_xiao,myApp);
				xiaoGridView.setAdapter(xiaoAdapter);
				break;
			// The album returns the complete new selection, so the list is rebuilt from it.
			case 100: // 户型图片
				// 获取data值
				Bundle bundle = data.getExtras();
				// 从data值中获取其中的列表信息数组
				ArrayList<String> tDataList = (ArrayList<String>) bundle.getSerializable("dataList");
				// 设置集合是否有数据
				if (tDataList != null) {	
					// The old list is snapshotted so titles and the cover can be carried over to
					// paths that stay selected. If the cover was in this group it is cleared first
					// and restored only if its path comes back. For example old [A(cover), B] and
					// new [B, A] give A at index 1 as cover and B keeping its title.
					ArrayList<PicInfo> temdata = (ArrayList<PicInfo>) mData_hu.clone();
					for(PicInfo info : temdata)
						if(info.getPicpath().equals(fengUrl))
							fengUrl = "";
					fengmianindex = -1;
					mData_hu.clear();
					for (int i = 0; i < tDataList.size(); i++) {
						PicInfo picinfohu = new PicInfo();
						picinfohu.setPicpath(tDataList.get(i));
						picinfohu.setFengmian(fengUrl);
						for( PicInfo info :temdata){
							if(info.getPicpath().equals(picinfohu.getPicpath()))
								picinfohu.setTexttitle(info.getTexttitle());
							// Restores fengUrl when the new path matches an old entry's recorded
							// cover path.
							if(picinfohu.getPicpath().equals(info.getFengmian())){
								picinfohu.setFengmian(info.getFengmian());
								fengUrl = info.getFengmian();
							}
						}
						if(picinfohu.getPicpath().equals(picinfohu.getFengmian())){
							fengmianindex = mData_hu.size();
						}
						mData_hu.add(picinfohu);
					}
					huAdapter = new html_report_activity_gridview_adapter(html_report_image_activity.this, mData_hu,myApp);
					huAdapter.setfengmian(1, fengmianindex);
					huGridView.setAdapter(huAdapter);
				}
				
				break;
			// Same rebuild for interior pictures. A null new path also clears the cover.
			case 101: // 室内图
				Bundle bundleshi = data.getExtras();
				ArrayList<String> tDataListshi = (ArrayList<String>) bundleshi.getSerializable("dataList");
				if (tDataListshi != null) {	
					ArrayList<PicInfo> temdata = (ArrayList<PicInfo>) mData_shi.clone();
					for(PicInfo info : temdata){
						if(info.getPicpath().equals(fengUrl))
							fengUrl = "";
					}
					fengmianindex = -1;
					mData_shi.clear();
					for (int i = 0; i < tDataListshi.size(); i++) {
						PicInfo picinfoshi = new PicInfo();
						picinfoshi.setPicpath(tDataListshi.get(i));						
						picinfoshi.setFengmian(fengUrl);
						for(PicInfo info : temdata){
							if(info.getPicpath().equals(picinfoshi.getPicpath()))
								picinfoshi.setTexttitle(info.getTexttitle());
							if(picinfoshi.getPicpath()!= null){
								if(picinfoshi.getPicpath().equals(info.getFengmian())){
									picinfoshi.setFengmian(info.getFengmian());
									fengUrl = info.getFengmian();
								}
							}else{
								fengUrl = "";
							}
						}
						if(picinfoshi.getPicpath().equals(picinfoshi.getFengmian())){
							fengmianindex = mData_shi.size();
						}
						mData_shi.add(picinfoshi);
					}
					shiAdapter = new html_report_activity_gridview_adapter(html_report_image_activity.this, mData_shi,myApp);
					shiAdapter.setfengmian(2, fengmianindex);
					shiGridView.setAdapter(shiAdapter);
					
				}
				break;		
			// Same rebuild for community pictures.
			case 102: // 小区图
				Bundle bundlexiao = data.getExtras();
				ArrayList<String> tDataListxiao = (ArrayList<String>) bundlexiao.getSerializable("dataList");
				if (tDataListxiao != null) {
					ArrayList<PicInfo> temdata = (ArrayList<PicInfo>) mData_xiao.clone();
					for(PicInfo info : temdata)
						if(info.getPicpath().equals(fengUrl))
							fengUrl = "";
					fengmianindex = -1;
					mData_xiao.clear();
					for (int i = 0; i < tDataListxiao.size(); i++) {
						PicInfo picinfoxiao = new PicInfo();
						picinfoxiao.setPicpath(tDataListxiao.get(i));
						picinfoxiao.setFengmian(fengUrl);
						for(PicInfo info : temdata){
							if(info.getPicpath().equals(picinfoxiao.getPicpath()))
								picinfoxiao.setTexttitle(info.getTexttitle());
							if(picinfoxiao.getPicpath().equals(info.getFengmian())){
								picinfoxiao.setFengmian(info.getFengmian());
								fengUrl = info.getFengmian();
							}
						}
						if(picinfoxiao.getPicpath().equals(picinfoxiao.getFengmian())){
							fengmianindex = mData_xiao.size();
						}
						mData_xiao.add(picinfoxiao);
					}
					xiaoAdapter = new html_report_activity_gridview_adapter(html_report_image_activity.this, mData_xiao,myApp);
					xiaoAdapter.setfengmian(3, fengmianindex);
					xiaoGridView.setAdapter(xiaoAdapter);
				}
				break;
			// Swaps two pictures. The entry at postion moves to mypostion and the returned PicInfo
			// goes to postion. A cover index sitting on either slot follows its picture, so a
			// cover at 0 after swapping 0 and 2 ends at 2.
			case 200:
				int mypostion = data.getExtras().getInt("mypostion"); // 原始位置
				int postion = data.getExtras().getInt("position"); // 替换位置
				int pichype = data.getExtras().getInt("pichype"); // 图片类型
				PicInfo picinfo1 = (PicInfo) data.getExtras().getSerializable("imagelist");
				if (pichype == 1) {
					PicInfo huanpath = mData_hu.get(postion);
					mData_hu.set(mypostion, huanpath); // 原始地址 换 目标
					mData_hu.set(postion, picinfo1); // 传回的目标 换原始地址
					huAdapter.notifyDataSetChanged();
					huAdapter.setpostion(postion);
					huAdapter.setdata(mData_hu);
					if (huAdapter.getfengmianindex() == mypostion) {
						huAdapter.setfengmian(1, postion);
					} else if (huAdapter.getfengmianindex() == postion) {
						huAdapter.setfengmian(1, mypostion);
					}
					huGridView.setAdapter(huAdapter);
				} else if (pichype == 2) {
					PicInfo shipath = mData_shi.get(postion);
					mData_shi.set(mypostion, shipath);
					mData_shi.set(postion, picinfo1);

					shiAdapter.notifyDataSetChanged();
					shiAdapter.setdata(mData_shi);
					if (shiAdapter.getfengmianindex() == mypostion) {
						shiAdapter.setfengmian(1, postion);
					} else if (shiAdapter.getfengmianindex() == postion) {
						shiAdapter.setfengmian(1, mypostion);
					}
					shiGridView.setAdapter(shiAdapter);
				} else if (pichype == 3) {
					PicInfo xiaopath = mData_xiao.get(postion);
					mData_xiao.set(mypostion, xiaopath);
					mData_xiao.set(postion, picinfo1);

					xiaoAdapter.notifyDataSetChanged();
					xiaoAdapter.setdata(mData_xiao);
					if (xiaoAdapter.getfengmianindex() == mypostion) {
						xiaoAdapter.setfengmian(1, postion);
					} else if (xiaoAdapter.getfengmianindex() == postion) {
						xiaoAdapter.setfengmian(1, mypostion);
					}
					xiaoGridView.setAdapter(xiaoAdapter);
				}
				break;
			// Online floor-plan picks are appended with empty titles and the current cover path.
			case 301: //在线图片
				String[] myimage = data.getStringArrayExtra("myimage");
				for(int i = 0;i<myimage.length;i++){
					PicInfo hupic = new PicInfo();
					hupic.setFengmian(fengUrl);
					hupic.setTexttitle("");
					hupic.setPicpath(myimage[i]);				
					mData_hu.add(hupic);
				}							
				if (huAdapter == null)
					huAdapter = new html_report_activity_gridview_adapter(
							html_report_image_activity.this, mData_hu,myApp);
				huAdapter.notifyDataSetChanged();
				huAdapter.setdata(mData_hu);
				huGridView.setAdapter(huAdapter);
				break;
			// Online community picks are appended the same way.
			case 302: //在线图片
				String[] myimage1 = data.getStringArrayExtra("myimage");
				for(int i = 0;i<myimage1.length;i++){
					PicInfo xiaopic = new PicInfo();
					xiaopic.setFengmian(fengUrl);
					xiaopic.setTexttitle("");				
					xiaopic.setPicpath(myimage1[i]);	
				
					mData_xiao.add(xiaopic);
				}
				if (xiaoAdapter == null)
					xiaoAdapter = new html_report_activity_gridview_adapter(
							html_report_image_activity.this, mData_xiao,myApp);
				xiaoAdapter.notifyDataSetChanged();
				xiaoAdapter.setdata(mData_xiao);
				xiaoGridView.setAdapter(xiaoAdapter);
			case 0:
			default:
				break;
			}
		}
		// Deletes one picture at position in group pichype. If the removed path ends with fengUrl,
		// the cover is cleared. The adapter's cover index becomes -1 if the cover itself was
		// removed, or moves down one if the removal was before it: cover at 3 with index 1 removed
		// gives 2.
		if (resultCode == 1) { // 删除单张图片
			int pichype = data.getIntExtra("pichype", 0); // 图片类型
			int postion = data.getIntExtra("position", 0); // 删除位置
			switch (pichype) {
			case 1: // 删除户型
				if(!TextUtils.isEmpty(fengUrl) && mData_hu.get(postion).getPicpath().endsWith(fengUrl)){
					fengUrl = "";
				}
				mData_hu.remove(postion);
				huAdapter.notifyDataSetChanged();
				huAdapter.setdata(mData_hu);
				if (huAdapter.getfengmianindex() == postion) {
					huAdapter.setfengmian(1, -1);
				}
				if (postion < huAdapter.getfengmianindex()) {
					huAdapter.setfengmian(1, huAdapter.getfengmianindex()-1);
				}
				huGridView.setAdapter(huAdapter);
				break;
			case 2:
				if(!TextUtils.isEmpty(fengUrl) && mData_shi.get(postion).getPicpath().endsWith(fengUrl)){
					fengUrl = "";
				}
				mData_shi.remove(postion);
				shiAdapter.notifyDataSetChanged();
				shiAdapter.setdata(mData_shi);
				if (shiAdapter.getfengmianindex() == postion) {
					shiAdapter.setfengmian(1, -1);
				}
				if (postion < shiAdapter.getfengmianindex()) {
					shiAdapter.setfengmian(1, shiAdapter.getfengmianindex()-1);
				}
				shiGridView.setAdapter(shiAdapter);
				break;
			case 3:
				if(!TextUtils.isEmpty(fengUrl) && mData_xiao.get(postion).getPicpath().endsWith(fengUrl)){
					fengUrl = "";
				}
				mData_xiao.remove(postion);
				xiaoAdapter.notifyDataSetChanged();
				xiaoAdapter.setdata(mData_xiao);
				if (xiaoAdapter.getfengmianindex() == postion) {
					xiaoAdapter.setfengmian(1, -1);
				}
				if (postion < xiaoAdapter.getfengmianindex()) {
					xiaoAdapter.setfengmian(1, xiaoAdapter.getfengmianindex()-1);
				}
				xiaoGridView.setAdapter(xiaoAdapter);
				break;
			default:
				break;
			}
		}
		// Marks one picture as cover. fengUrl takes the returned path, the chosen group's adapter
		// gets the position, and the other adapters get -1. Every PicInfo reached by the loops has
		// its recorded cover path updated, and only the chosen one takes the returned title.
		if (resultCode == 2) { // 设置封面
			int pichype = data.getIntExtra("pichype", 0); // 图片类型
			int postion = data.getIntExtra("position", 0); // 封面位置
			PicInfo picinfo = (PicInfo) data.getExtras().getSerializable("imagelist");
			fengUrl = picinfo.getPicpath();
			switch (pichype) {
			case 1:
				// This i belongs to the whole switch block, so cases 2 and 3 reuse it after
				// assigning it. It hides the field of the same name.
				int i;
				huAdapter.setfengmian(1, postion);
				if (shiAdapter != null)
					shiAdapter.setfengmian(2, -1);
				if (xiaoAdapter != null)
					xiaoAdapter.setfengmian(3, -1);
				// Loop bounds come from each grid's child view count, not from the list sizes.
				for(i = 0 ;i<huGridView.getChildCount();i++){
					if(i==postion){
						mData_hu.get(postion).setTexttitle(picinfo.getTexttitle());
						mData_hu.get(postion).setFengmian(fengUrl);
						huAdapter.notifyDataSetChanged();
					}else{
						mData_hu.get(i).setFengmian(fengUrl);
						huAdapter.notifyDataSetChanged();
					}
				}
				
				for(i = 0 ;i<shiGridView.getChildCount();i++){
					mData_shi.get(i).setFengmian(fengUrl);
					shiAdapter.notifyDataSetChanged();
				}
				for(i = 0 ;i<xiaoGridView.getChildCount();i++){
					mData_xiao.get(i).setFengmian(fengUrl);
					xiaoAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (huAdapter != null)
					huAdapter.setfengmian(1, -1);
				shiAdapter.setfengmian(2, postion);
				if (xiaoAdapter != null)
					xiaoAdapter.setfengmian(3, -1);
				for(i = 0 ;i<shiGridView.getChildCount();i++){
					if(i==postion){
						mData_shi.get(postion).setTexttitle(picinfo.getTexttitle());
						mData_shi.get(postion).setFengmian(fengUrl);
						shiAdapter.notifyDataSetChanged();
					}else{
						mData_shi.get(i).setFengmian(fengUrl);
						shiAdapter.notifyDataSetChanged();
					}
				}
				for(i = 0 ;i<huGridView.getChildCount();i++){
					mData_hu.get(i).setFengmian(fengUrl);
					huAdapter.notifyDataSetChanged();
				}
				for(i = 0 ;i<xiaoGridView.getChildCount();i++){
					mData_xiao.get(i).setFengmian(fengUrl);
					xiaoAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				if (huAdapter != null)
					huAdapter.setfengmian(1, -1);
				if (shiAdapter != null)
					shiAdapter.setfengmian(2, -1);
				xiaoAdapter.setfengmian(3, postion);
				for(i = 0 ;i<xiaoGridView.getChildCount();i++){
					if(i==postion){
						mData_xiao.get(postion).setTexttitle(picinfo.getTexttitle());
						mData_xiao.get(postion).setFengmian(fengUrl);
						xiaoAdapter.notifyDataSetChanged();
					}else{
						mData_xiao.get(i).setFengmian(fengUrl);
						xiaoAdapter.notifyDataSetChanged();
					}
				}
				for(i = 0 ;i<shiGridView.getChildCount();i++){
					mData_shi.get(i).setFengmian(fengUrl);
					shiAdapter.notifyDataSetChanged();
				}
				for(i = 0 ;i<huGridView.getChildCount();i++){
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
	 * Writes the bitmap as a JPEG at quality 70 into /mnt/sdcard/tuitui99/ followed by url. It
	 * returns the file path, or null when the file cannot be created or opened. It recycles the
	 * bitmap after a successful write.
	 */
	private String storeInSD(Bitmap bitmap, String url) {
		String filepath = null;
		File file = new File("/mnt/sdcard/tuitui99/" + url);
		if (!file.exists()) {
			file.mkdirs();
		}
		Random random = new Random();
		// The file name is the current time in milliseconds, then the fixed text 666666, then six
		// random digits, which makes name clashes between quick saves unlikely.
		String result = "666666";
		for (int i = 0; i < 6; i++) {
			result += random.nextInt(10);
		}
		File imageFile = new File(file, Long.toString(System.currentTimeMillis()) + result + ".jpg");

		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			filepath = imageFile.getPath();
			fos.flush();
			fos.close();
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filepath;
	}

	/** 压缩图片 */
	private Bitmap compressImage(String path) {
		// Returns null for an empty path or when decoding fails. Otherwise the result is a
		// downsampled, EXIF-rotated bitmap whose longer side is scaled toward 800 pixels.
		Bitmap tBitmap = null;
		if (path == null || path.length() < 1) {
			return tBitmap;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 1;
		// This first decode reads only the dimensions into opt and allocates no pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int digree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		if (exif != null) {
			// Only the 90, 180 and 270 orientation tags rotate the image. Any other value, or an
			// unreadable EXIF, leaves it as decoded.
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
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
		// The sample size is the larger of the two ceiling ratios, applied only when either one
		// exceeds 1. A 3264 by 2448 image gives 5 across and 4 down, so 5 is used.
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
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565; // 565代表对应三原色占的位数
		tBitmap = BitmapFactory.decodeFile(path, opt);
		if (digree != 0) {
			if (tBitmap != null) {
				Matrix m = new Matrix();
				m.postRotate(digree);
				// Rotation builds a new bitmap with filtering. The unrotated one is not recycled
				// here.
				tBitmap = Bitmap.createBitmap(tBitmap, 0, 0, tBitmap.getWidth(), tBitmap.getHeight(), m, true);
			}
		}
		return tBitmap;
	}

	/**
	 * Opens any app that can return an image. reqnum is handed back unchanged as the request code.
	 */
	public void IntentOpen(int reqnum) { // 调用相册，文件管理器
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, reqnum); 
	}

	/**
	 * Binds the views and sets the title. Only the two title-bar buttons get their listener here,
	 * and the rest are wired in setListener.
	 */
	private void getView() {
		center_text = (TextView) findViewById(R.id.center_text);
		center_text.setText("录入房源");
		huButton = (Button) findViewById(R.id.huButton);
		shiButton = (Button) findViewById(R.id.shiButton);
		xiaoButton = (Button) findViewById(R.id.xiaoButton);
		MyhuButton = (Button) findViewById(R.id.MyhuButton);
		MyshiButton = (Button) findViewById(R.id.MyshiButton);
		MyxiaoButton = (Button) findViewById(R.id.MyxiaoButton);
		huGridView = (custom_gridview) findViewById(R.id.huGridView);
		shiGridView = (custom_gridview) findViewById(R.id.shiGridView);
		xiaoGridView = (custom_gridview) findViewById(R.id.xiaoGridView);
		baocun = (Button) findViewById(R.id.baocun);
		leftbtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		rightbtn = (ImageView) findViewById(R.id.titlebar_right_imagebtn);
		rightbtn.setBackgroundResource(R.drawable.persion_save_ok);
		rightbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(this);
		rightbtn.setOnClickListener(this);

	}

	// 设置控件监听事件
	private void setListener() {
		huButton.setOnClickListener(this);
		shiButton.setOnClickListener(this);
		xiaoButton.setOnClickListener(this);
		MyhuButton.setOnClickListener(this);
		MyshiButton.setOnClickListener(this);
		MyxiaoButton.setOnClickListener(this);
		baocun.setOnClickListener(this);
	}

	// 自己集合转为intent
	private ArrayList<String> getIntentArrayList(int typeid) {

		ArrayList<String> tDataList = new ArrayList<String>();
		switch (typeid) {
		case 1:
			for (PicInfo pinfo : mData_hu) {
				tDataList.add(pinfo.getPicpath());
			}
			break;
		case 2:
			for (PicInfo pinfo : mData_shi) {
				tDataList.add(pinfo.getPicpath());
			}
			break;
		case 3:
			for (PicInfo pinfo : mData_xiao) {
				tDataList.add(pinfo.getPicpath());
			}
			break;
		}
		return tDataList;
	}

	// 将获取的数据插入到数据库
	private boolean saveinfo() {
		boolean rInfo = false;

		this.CollectDate();  

		long Uid = 0;
		PostDate.remove("ServiceID");
		// The array is sized after the removal, so its length matches the number of remaining
		// entries.
		String[][] TruePostDate = new String[PostDate.size()][2];
		Iterator<Map.Entry<String, String>> iter = PostDate.entrySet().iterator();
		int numidd = 0;
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			TruePostDate[numidd][0] = entry.getKey().toString();
			if (entry.getValue() == null)
				TruePostDate[numidd][1] = null;
			else
				TruePostDate[numidd][1] = entry.getValue().toString();
			numidd++;
		}

		String[] tmpidA = { tmpid };
		if (housezushouTypeID == 0) {
			Uid = dbHelper.update("ff_second_sale", "_id=?",
					tmpidA, TruePostDate);
		} else {
			Uid = dbHelper.update("ff_rent", "_id=?", tmpidA,
					TruePostDate);
		}
		if (Uid < 0) { // 保存数据库失败，弹出提示
			Toast toast = Toast.makeText(getApplicationContext(), "房源信息保存失败!",
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			rInfo = true;


		}
		return rInfo;
	}

	// 向网络同步数据
	public void SynchroNewHouse(final String LacatID) {
		new Thread(new Runnable() {
			public void run() {
				String UpDates = "";
				String ServiceID = "";
				String houseTable;
				if (housezushouTypeID == 0) {
					houseTable = "ff_second_sale";
				} else {
					houseTable = "ff_rent";
				}
				String[][] tmpData;
				String sql = "select * from " + houseTable + " where _id = "
						+ DatabaseUtils.sqlEscapeString(LacatID) + "  limit 1";
				List<HashMap<String, String>> list = dbHelper
						.selectListMapData(sql);
				// The row must exist, because list.get(0) is read without a size check.
				tmpData = new String[list.get(0).size()][2];
				Iterator<Map.Entry<String, String>> iter = list.get(0).entrySet()
						.iterator();
				int num = 0;
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					tmpData[num][0] = entry.getKey().toString();
					tmpData[num][1] = entry.getValue().toString();
					num++;
				}
				network.CheckHouseData(tmpData, houseTable.substring(
						houseTable.length() - 4, houseTable.length()),
						ServiceID, LacatID, UpDates, dbHelper);

			}
		}).start();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are reported to StatService as a pair so page time can be measured.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
