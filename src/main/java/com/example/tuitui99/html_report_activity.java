/*
 * Runs the form for entering or editing a second-hand sale or rental listing and saves it to local
 * SQLite tables. When a local ID arrives in the intent, loaddata copies the stored row into the
 * static PostDate map, and onCreate fills the fields and picker labels from it. Each picker opens
 * a wheel dialog; on confirm it writes the code into PostDate and the label onto the button, and
 * the zone and street spinners are filled per city from ff_street. The description is styled with
 * spans and turned into HTML by CollectDate. On "next", CollectDate and the checks run, saveinfo
 * writes ff_second_sale or ff_rent plus any villa, shop or office extension row, and the photo
 * screen opens with the local ID.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.html_report_activity_CommunityAdpter;
import com.example.tuitui99.api.DataValid;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.dialog.html_report_activity_color_ziti_dialog;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every picker, editor and title-bar view registers this activity as its click listener, so the
 * one onClick method tells them apart by comparing the clicked view by identity.
 */
public class html_report_activity extends Activity implements View.OnClickListener {

	/**
	 * Used for every local query, insert and update in this screen, including the zone, street,
	 * community and template lookups and both listing tables.
	 */
	private SqlInterface dbHelper; // 自写的SQL工具类
	private SQLiteDatabase db;

	private MyAppData myApp;
	/**
	 * The shared ServiceCheck holds the logged-in user's contact data, UID, city and company
	 * fields. It also holds the download buffer content, which UpZoneStreet and UpCommunity parse
	 * right after each network call.
	 */
	private ServiceCheck network;

	/**
	 * Total holds the sale price and zujin holds the rent. Only the one that matches
	 * housezushouTypeID is read or written, and both go under the same "Total" key in PostDate.
	 */
	private EditText Addresscon, // 地址
			D_Floor, // 楼层
			Z_Floor, // 总楼层
			Total, // 总价
			Topic, // 标题
			ID2, // 楼栋号
			Square, // 面积
			Square2, // 套内面积
			zujin, // 租金
			Years; // 年代
	/**
	 * Topic_size shows the title counter that TextWatcher_Enum updates on every change to Topic.
	 */
	private TextView textView2,hp_write_companyContent,Topic_size;
	private AutoCompleteTextView Communitycon; // 小区
	/**
	 * CollectDate joins the ticked boxes' labels into the comma-separated Infrastructure and
	 * Configuration strings. loaddata ticks them again by testing whether the stored string
	 * contains each label.
	 */
	private CheckBox cbyouxian, cbkuandai, cbdianti, cbchewei, // 配套设施
			cbreshui, cbkongtiao, cbbingxiang, cbxiyiji, cbchuang, cbother, // 设备配置
			cbdian, cbmeiqi, cbnuanqi; // 能源
	/**
	 * Each picker button only shows a label. The matching code from column 0 of the same
	 * config_stringarray row is kept in PostDate, and that code is what gets saved.
	 */
	private Button houseStyle, Towards, Decorate, // 户型,朝向,装修
			CityBtn, // 城市
			ZoneBtn, // 区域
			streetBtn, // 街道
			Type4Property2ID, // 类型
			Paymentcon, // 租金支付方式
			extType2con,// 别墅类型
			extLobbycon,// 别墅客厅
			extProper4Shopcon, // 商铺物业权性质
			extType4Shopcon, // 商铺类型
			extTargetcon, // 商铺适合经营方向
			extLevelcon, // 写字楼等级
			Type4Propertycon, // 住宅类型
			Type4Property3con, // 住宅用途
			webviewbtn,
			Infrastructure_quan, // 配套设施全选
			Configuration_quan, // 设备配置全选
			Infrastructure_quan_del, // 配套设施全部消除
			Configuration_quan_del; // 设备配置全部消除
	/**
	 * The spinners hold the real zone and street selection. ZoneBtn and streetBtn show its label
	 * and open a wheel dialog that moves the spinner, and the spinner's listener then updates
	 * PostDate.
	 */
	private Spinner Zonespinner, streetspinner;
	private TextView center_text,hp_write_title,hp_write_content;
	/**
	 * These are parallel arrays, so a name and its ID share an index. The zone arrays have a
	 * placeholder at 0, while the street arrays start directly with the first database row.
	 */
	private String[] zonesIds, zonesName, streetsname, streetsIds; // ，区县
	private View rightbtn; // 屏幕右侧按钮
	/**
	 * leftbtn closes the screen. The bianji buttons apply bold, italic, underline, size and colour
	 * spans to the selected part of the description.
	 */
	private ImageView leftbtn,bianji_btn_b,bianji_btn_i,bianji_btn_u,bianji_btn_a,bianji_btn_reda; // 屏幕左侧按钮
	/**
	 * communitylayout appears once a real zone is chosen. HouseType switches the shop, villa and
	 * office blocks, and onCreate shows rent in place of saleprice for rentals.
	 */
	private LinearLayout communitylayout, shopslayout, villalayout,
			officeslayout, saleprice, rent;
	private ProgressDialog mProgress;
	/**
	 * saveinfo copies PostDate into this map with putAll and removes form-only keys, then writes
	 * the result to the table. The map is never cleared.
	 */
	private Map<String, String> PostDateH = new HashMap<String, String>();
	/**
	 * houseTypeID is 1 while editing or after a first insert. saveinfo sets it to 3 when the row
	 * must be updated in place.
	 */
	private int houseTypeID = 0, // 0新增1编辑
			housezushouTypeID = 0; // 0二手房  1租赁
	/**
	 * tmpid is the local _id of the listing row. When it is empty, saveinfo inserts a new row.
	 */
	private String tmpid; // 本地ID
	private EditText content;
	/**
	 * One flag is shared by setbold, setitalic and setunderline. It flips on every press of any of
	 * the three, and that decides which background the pressed button gets.
	 */
	boolean flag = true;
	private boolean flags = true;
	/**
	 * fengUrl is set from the stored Thumbnail in loaddata, but only when that value is longer
	 * than five characters.
	 */
	protected String fengUrl = null;
	private WebView webView1; // /显示网页
	/**
	 * These maps are static, so they outlive the activity instance. onCreate replaces PostDate
	 * with an empty map, loaddata swaps in the database row, and loadHouseStyle and
	 * insertVillaData reuse villaPostDate for the extension row.
	 */
	public static HashMap<String, String> villaPostDate = new HashMap<String, String>();
	public static Map<String, String> shopPostDate = new HashMap<String, String>();;
	public static Map<String, String> officePostDate = new HashMap<String, String>();;
	public static Map<String, String> PostDate = new HashMap<String, String>();;
	private ScrollView myScroll;
	/**
	 * outStr holds the message returned by CheckTrueData. The value "OK" means the data passed and
	 * the next step may go on.
	 */
	private String outStr; // 表单验证返回提示
	/**
	 * city_gz is the city code used in every ff_street and ff_community query and saved as City.
	 * It starts from network.city, and in multi-city mode it follows the label on CityBtn.
	 */
	private String city_gz = "2"; // 城市
	/**
	 * UpCommunity sets this to 1. progressDialog checks it before the community download, so a
	 * value set during one sync makes the next sync skip UpCommunity and report code 2.
	 */
	private int Tongtrue = 0;

	// 同步结果提示：0 成功，其他失败
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The handler runs on the main looper so the sync thread can trigger a toast. Code 0
			// means the sync succeeded; 1 (zone and street step failed) and 2 (community step
			// skipped) both report failure.
			if (msg.what != 0) {
				config_oftenFunction.ToastFunction(html_report_activity.this, "同步失败");
			} else {
				config_oftenFunction.ToastFunction(html_report_activity.this, "同步成功");
			}
		}
	};

	/**
	 * Builds the screen in a fixed order. Views are bound first, then the stored listing is
	 * loaded, and only then are the spinners and picker labels filled, because they read PostDate
	 * and houseTypeID.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView adds content, or the
		// framework throws. The custom title layout can only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 自定义标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_report_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		// PostDate gets a fresh map here so values left in the static map by an earlier screen do
		// not leak into a new listing.
		PostDate = new HashMap<String, String>();

		dbHelper = new SqlInterface(this); // 自写的SQL工具类
		myApp = (MyAppData) getApplication();
		network = myApp.getServiceCheck();
		// When the application has no ServiceCheck yet, it is rebuilt from the database, and the
		// screen density is stored alongside it. Neither step runs when a ServiceCheck already
		// exists.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();

			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);

		}

		MyAppData.getInstance().addActivity(this);
		Intent intent = getIntent();
		// Any of the three extras may be missing. getInt then returns 0, which means a new
		// second-hand sale listing.
		if (intent.getExtras() != null) {
			tmpid = intent.getExtras().getString("tmpid");
			houseTypeID = intent.getExtras().getInt("houseTypeID");
			housezushouTypeID = intent.getExtras().getInt("housezushouTypeID");

		}
		city_gz = network.city;
		// Resetting first2report means a fresh form is inserted on save, unless tmpid names an
		// existing row.
		network.first2report = 0;
		// getView must come before setListener, because it reads network.CompanyID and binds every
		// view that setListener and the rest of onCreate use.
		getView();
		setListener();



		if (housezushouTypeID == 1) {
			saleprice.setVisibility(View.GONE);
			rent.setVisibility(View.VISIBLE);
		}
		// network.UpCommunityD runs on a plain background thread, so its work stays off the main
		// thread while the form is built.
		new Thread(new Runnable() {
			@Override
			public void run() {
				network.UpCommunityD(html_report_activity.this);
			}
		}).start();
		// loaddata also sets houseTypeID to 1, so every later "houseTypeID == 1" branch in
		// onCreate treats a listing passed by ID as an edit.
		if (!TextUtils.isEmpty(tmpid)) {
			loaddata();
		}

		// Setting a WebViewClient keeps page loads inside webView1 instead of handing them to a
		// browser. Both callbacks here only call super.
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
			}


		});

		
		// City "2" turns on multi-city mode. CityBtn is shown and city_gz is derived from its
		// label: a loaded listing labelled 佛山 gives "26", 中山 gives "30", and 其他 gives "2".
		if (network.city.equals("2")) {
			textView2.setVisibility(View.GONE);
			CityBtn.setVisibility(View.VISIBLE);
			if (CityBtn.getText().toString().equals("其他")) {
				city_gz = "2";
			}
			if (CityBtn.getText().toString().equals("佛山")) {
				city_gz = "26";
			}
			if (CityBtn.getText().toString().equals("中山")) {
				city_gz = "30";
			}

		} else {
			textView2.setVisibility(View.VISIBLE);
			CityBtn.setVisibility(View.GONE);

		}

		// Grouping by fup gives one row per zone. Adding '0' makes SQLite compare the values as
		// numbers, so zone 10 sorts after zone 9 rather than after zone 1.
		List<String[]> zones = dbHelper
				.selectListData("select fup,Zonename  from ff_street where  City="
						+ city_gz
						+ " group by fup  order by fup+'0' asc");
		if (zones.size() > 0) {
			// Slot 0 is the "请选择" placeholder with ID "0", so database row i sits at spinner
			// position i+1. If the city has no zones, the arrays stay null and the spinner has no
			// adapter, and ZoneBtn then asks the user to sync first.
			zonesIds = new String[zones.size() + 1];
			zonesName = new String[zones.size() + 1];
			zonesIds[0] = "0";
			zonesName[0] = "请选择";
			for (int i = 0; i < zones.size(); i++) {
				String[] fileds = zones.get(i);
				zonesIds[i + 1] = fileds[0];
				zonesName[i + 1] = fileds[1];
			}
			ArrayAdapter(Zonespinner, zonesName);
			// When editing, selecting the stored Zone makes the spinner listener fire, and that
			// listener loads the streets and restores the street, community and address.
			if (houseTypeID == 1)
				Zonespinner.setSelection(config_oftenFunction.findArrays(zonesIds, PostDate.get("Zone")));
		}
			Zonespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Position 0 is the placeholder, so the street button and the community block
					// are hidden and nothing is written to PostDate.
					if (arg2 == 0) {
						ZoneBtn.setText(zonesName[arg2]);
						streetBtn.setVisibility(View.GONE);
						communitylayout.setVisibility(View.GONE);
					} else {
						// The community and address belong to the zone that was chosen before, so
						// both are cleared whenever a real zone is picked.
						communitylayout.setVisibility(View.VISIBLE);
						Communitycon.setText("");
						Addresscon.setText("");
						ZoneBtn.setText(zonesName[arg2]);

						// The streets of the chosen zone are read in numeric fid order. The zone
						// ID comes from the spinner's current position in zonesIds.
						List<String[]> streets = dbHelper
								.selectListData("select fid,streetname  from ff_street where  City="
										+ city_gz
										+ " and fup="
										+ zonesIds[Zonespinner
												.getSelectedItemPosition()]
										+ "   order by fid+'0' asc");
						if (streets.size() > 0) {
							streetsIds = new String[streets.size()];
							streetsname = new String[streets.size()];
							for (int i = 0; i < streets.size(); i++) {
								String[] fileds = streets.get(i);
								streetsIds[i] = fileds[0];
								streetsname[i] = fileds[1];
							}

							ArrayAdapter(streetspinner, streetsname);
							// While editing, the street, community and address saved in PostDate
							// are put back, right after the clearing above.
							if (houseTypeID == 1) {
								streetBtn
										.setVisibility(View.VISIBLE);
								streetspinner
										.setSelection(config_oftenFunction.findArrays(streetsIds,
												PostDate.get("Street")));
								Communitycon.setText(PostDate
										.get("Community"));
								Addresscon
										.setText(PostDate
												.get("Address"));
							}

							// The spinner also calls this listener for positions set in code, such
							// as the setSelection call in the community click handler. Street
							// therefore always follows the visible street.
							streetspinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											PostDate.put("Street",
													streetsIds[arg2]);
											streetBtn.setText(streetsname[arg2]);
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> arg0) {
										}
									});

							// /////////////////////以上街道表单
							PostDate.put(
									"Zone",
									zonesIds[Zonespinner
											.getSelectedItemPosition()]);
							ZoneBtn.setText(zonesName[arg2]);

							// 小区联想词
							final html_report_activity_CommunityAdpter adpter = new html_report_activity_CommunityAdpter(
									html_report_activity.this, null, 5,
									dbHelper, 1, city_gz);
							// The suggestion adapter is given city_gz. Picking a suggestion fills
							// the community, its ID, the address, the street and the year from
							// that cursor row.
							Communitycon.setAdapter(adpter);
							// A touch scrolls the form so the field sits at the bottom of the
							// visible area. Returning false lets the text field still handle the
							// touch itself.
							Communitycon.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									myScroll.scrollTo(0, Communitycon.getBottom());
									return false;
								}
							});
							Communitycon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// The clicked position arg2 is read from the adapter's cursor,
									// and each column is looked up by name.
									Cursor Cursor1 = adpter.getCursor();
									Cursor1.moveToPosition(arg2);
									int CommunityID = Cursor1
											.getColumnIndex("Community");
									String CommunityStr = Cursor1
											.getString(CommunityID);
									PostDate.put("Community", CommunityStr);

									int CommunityIDS = Cursor1
											.getColumnIndex("Community_ID");
									String Communitystrs = Cursor1
											.getString(CommunityIDS);
									PostDate.put("Community_ID",
											Communitystrs);

									int AddressID = Cursor1
											.getColumnIndex("Address");
									String AddressStr = Cursor1
											.getString(AddressID);
									PostDate.put("Address", AddressStr);
									Addresscon.setText(AddressStr);

									int StreetINT = Cursor1
											.getColumnIndex("Street");
									String StreetStr = Cursor1
											.getString(StreetINT);
									// The community's Street ID is turned into a spinner position
									// through findArrays, and selecting that position updates the
									// street label.
									int Str_i = config_oftenFunction.findArrays(
											streetsIds, StreetStr);
									PostDate.put("Street", StreetStr);
									streetspinner.setSelection(Str_i);
									streetBtn
											.setVisibility(View.VISIBLE);

									int CompleteINT = Cursor1
											.getColumnIndex("Complete");
									String CompleteStr = Cursor1
											.getString(CompleteINT);
									// When the community has no completion year, "2000" is put in
									// both the field and PostDate.
									if (CompleteStr != null) {
										Years.setText(CompleteStr);
										PostDate.put("Years",
												CompleteStr);
									} else {
										Years.setText("2000");
										PostDate.put("Years", "2000");
									}

									Cursor1.close();
								}
							});
						}

						// 以上小区联想词
						arg0.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		// /////////////////////以上城区表单

		String[] Type4Property2Str = config_oftenFunction.zonestr(config_stringarray.Type4Property2);
		// The same Type4Property2 list serves both modes. A rental stores its code under
		// Type4Property2 and a sale stores it under Type4Property, and HouseType reads the key
		// that matches the mode.
		if (houseTypeID == 1) {
			String[] Type4Property2IDArray = config_oftenFunction.zoneID(config_stringarray.Type4Property2);
			if (housezushouTypeID == 1) {
				final int index = config_oftenFunction.findArrays(Type4Property2IDArray, PostDate.get("Type4Property2"));
				Type4Property2ID.setText(Type4Property2Str[index]);
				PostDate.put("Type4Property2", Type4Property2IDArray[index]);
				// HouseType switches the layout on the list position (3 villa, 5 shop, 6 office)
				// and loads extension rows by the stored type ID (4, 11, 12).
				HouseType(index);
			} else {
				final int index = config_oftenFunction.findArrays(Type4Property2IDArray, PostDate.get("Type4Property"));
				Type4Property2ID.setText(Type4Property2Str[index]);
			
				HouseType(index);
			}
		} else {
			// A new listing starts on the first property type, and its code is written under the
			// key for the current mode.
			Type4Property2ID.setText(Type4Property2Str[0]);
			if (housezushouTypeID == 1) {
				PostDate.put("Type4Property2", config_stringarray.Type4Property2[0][0]);
			} else {
				PostDate.put("Type4Property", config_stringarray.Type4Property2[0][0]);
			}
		}
		Type4Property2ID.setOnClickListener(this);

		
		 //住宅类型Buttond的适配器
		 String[] Type4PropertyA = config_oftenFunction.zonestr(config_stringarray.Type4Property);
		
		 // The residential-type picker is set up only for rentals. A negative binarySearch result
		 // counts as not found and falls back to the first entry.
		 if (housezushouTypeID == 1) {
		 if (houseTypeID == 1) {
		 String[] Type4PropertyIDArray = config_oftenFunction.zoneID(config_stringarray.Type4Property);
		 int index = config_oftenFunction.binarySearch(Type4PropertyIDArray,
		 PostDate.get("Type4Property"));
		 if (index < 0) {
		 index = 0;
		 }
				Type4Propertycon.setText(Type4PropertyA[index]);
			
		 } else {
		 PostDate.put("Type4Property", config_stringarray.Type4Property[0][0]);
		 Type4Propertycon.setText(Type4PropertyA[0]);
		 }
		 }
		 Type4Propertycon.setOnClickListener(this);
		
		//住宅用途Buttond的适配器
		 String[] Type4Property3A = config_oftenFunction.zonestr(config_stringarray.Type4Property3);
		 // The usage picker follows the same pattern. When editing a rental the stored code picks
		 // the label, and a new rental starts on the first entry.
		 if (houseTypeID == 1) {
		 if (housezushouTypeID == 1) {
		 String[] Type4Property3IDArray = config_oftenFunction.zoneID(config_stringarray.Type4Property3);
		 int index = config_oftenFunction.binarySearch(Type4Property3IDArray,
					PostDate.get("Type4Property3"));
		 if (index < 0) {
			 index = 0;
		 }
			Type4Property3con.setText(Type4Property3A[index]);
		 }
		 } else {
		 if (housezushouTypeID == 1) {
		 PostDate.put("Type4Property3", config_stringarray.Type4Property3[0][0]);
			Type4Property3con.setText(Type4Property3A[0]);
		 }
		 }
			Type4Property3con.setOnClickListener(this);
		
		// 租金支付方式的适配器
		 
		 String[] PaymentA = config_oftenFunction.zonestr(config_stringarray.Payment);
		 // The rent payment picker is also set up only for rentals. When editing, the stored
		 // Payment code picks the label, with index 0 as the fallback.
		 if (houseTypeID == 1) {
		 if (housezushouTypeID == 1) {
		 String[] PaymentIDArray = config_oftenFunction.zoneID(config_stringarray.Payment);
		 int index = config_oftenFunction.binarySearch(PaymentIDArray,
		 PostDate.get("Payment"));
		 if (index < 0) {
		 index = 0;
		 }
			 Paymentcon.setText(PaymentA[index]);
		 }
		 } else {
		 if (housezushouTypeID == 1) {
		 PostDate.put("Payment", config_stringarray.Payment[0][0]);
			 Paymentcon.setText(PaymentA[0]);
		 }
		 }
		 Paymentcon.setOnClickListener(this);
		
		
		// When editing, the label is built from the five room parts that loaddata split out of
		// Room. A new listing sets each part to "1", which gives "1室1厅1厨1卫1阳台".
		if (houseTypeID == 1) {
			houseStyle.setText(new StringBuilder().append(PostDate.get("shi"))
					.append("室").append(PostDate.get("ting")).append("厅")
					.append(PostDate.get("chu")).append("厨")
					.append(PostDate.get("wei")).append("卫")
					.append(PostDate.get("yangtai")).append("阳台").toString());
		} else {
			PostDate.put("shi", "1");
			PostDate.put("ting", "1");
			PostDate.put("chu", "1");
			PostDate.put("wei", "1");
			PostDate.put("yangtai", "1");
			houseStyle.setText(new StringBuilder().append(PostDate.get("shi"))
					.append("室").append(PostDate.get("ting")).append("厅")
					.append(PostDate.get("chu")).append("厨")
					.append(PostDate.get("wei")).append("卫")
					.append(PostDate.get("yangtai")).append("阳台").toString());
		}

		//朝向
		String[] TowardsStr = config_oftenFunction.zonestr(config_stringarray.Towards);
		// When editing, the stored Towards code picks the label, and a missing code falls back to
		// index 0. A new listing starts on the first orientation.
		if (houseTypeID == 1) {
			String[] TowardsIDArray = config_oftenFunction.zoneID(config_stringarray.Towards);
			int index = config_oftenFunction.binarySearch(TowardsIDArray, PostDate.get("Towards"));
			if (index < 0) {
				index = 0;
			}
			Towards.setText(TowardsStr[index]);
		} else {
			PostDate.put("Towards", config_stringarray.Towards[0][0]);
			Towards.setText(TowardsStr[0]);
		}
		Towards.setOnClickListener(this);

		//装修Buttond的适配器
		String[] DecorateStr = config_oftenFunction.zonestr(config_stringarray.Decorate);
		if (houseTypeID == 1) {
			String[] DecorateIDArray = config_oftenFunction.zoneID(config_stringarray.Decorate);
			int index = config_oftenFunction.binarySearch(DecorateIDArray, PostDate.get("Decorate"));
			if (index < 0) {
				index = 0;
			}
			Decorate.setText(DecorateStr[index]);
		} else {
			// A new listing starts on the second decoration entry, index 1, not the first.
			PostDate.put("Decorate", config_stringarray.Decorate[1][0]);
			Decorate.setText(DecorateStr[1]);
		}
		Decorate.setOnClickListener(this);

		// 标题，内容
		if (houseTypeID == 1) {
			Topic.setText(PostDate.get("Topic"));
		}
		// The stored HTML is shown twice: as styled spans in the editable field and as a rendered
		// page in webView1. HtmlContent keeps the raw string.
		if (houseTypeID == 1) {
			content.setText((Html.fromHtml(PostDate.get("Content"))),
					TextView.BufferType.SPANNABLE);
			HtmlContent = PostDate.get("Content");
			webView1.loadDataWithBaseURL(null, HtmlContent,  "text/html",  "utf-8",null); 
		}

		// For a rental being edited, the residential type, usage and payment labels are set once
		// more from PostDate, using the same lookups as above.
		if (housezushouTypeID == 1) {
			if (houseTypeID == 1) {
				String[] Type4PropertyIDArray = config_oftenFunction.zoneID(config_stringarray.Type4Property);
				int index = config_oftenFunction.binarySearch(Type4PropertyIDArray,
						PostDate.get("Type4Property"));
				if (index < 0) {
					index = 0;
				}
				Type4Propertycon.setText(Type4PropertyA[index]);
			}
			if (houseTypeID == 1) {
				String[] Type4Property3IDArray = config_oftenFunction.zoneID(config_stringarray.Type4Property3);
				int index = config_oftenFunction.binarySearch(Type4Property3IDArray,
						PostDate.get("Type4Property3"));
				if (index < 0) {
					index = 0;
				}
				Type4Property3con.setText(Type4Property3A[index]);
			}
			if (houseTypeID == 1) {
				String[] PaymentIDArray = config_oftenFunction.zoneID(config_stringarray.Payment);
				int index = config_oftenFunction.binarySearch(PaymentIDArray,
						PostDate.get("Payment"));
				if (index < 0) {
					index = 0;
				}
				Paymentcon.setText(PaymentA[index]);
			}
		}
	}

	/**
	 * Loads the extension row for localId into villaPostDate. Sort '3' selects rental rows and '6'
	 * selects sale rows, the same values insertVillaData writes. When several rows match the last
	 * one wins, and when none match the map stays cleared.
	 */
	private void loadHouseStyle(String table, String localId) {
		if (villaPostDate != null)
			villaPostDate.clear();
		String sql = null;
		if (housezushouTypeID == 1) { // 0二手房1租赁
			sql = "select * from " + table + " where locaID='" + localId
					+ "' and Sort='3'";
		} else {
			sql = "select * from " + table + " where locaID='" + localId
					+ "' and Sort='6'";
		}
		final List<HashMap<String, String>> list = dbHelper
				.selectListMapData(sql);
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> fileds = list.get(i);
			villaPostDate = fileds;
		}
	}

	/**
	 * Replaces PostDate with the listing row whose _id is tmpid, taking the last row if more than
	 * one comes back. The form fields are then filled from that row.
	 */
	private void loaddata() {
		String sql = null;
		if (housezushouTypeID == 1) { // 0二手房1租赁
			sql = "select * from ff_rent where _id=" + tmpid;
		} else {
			sql = "select * from ff_second_sale where _id=" + tmpid;
		}
		final List<HashMap<String, String>> list = dbHelper
				.selectListMapData(sql);

		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> fileds = list.get(i);
			PostDate = fileds;
		}

		// The stored Room value is split into five parts with getRoom. The balcony part is asked
		// for as "yang" but stored under yangtai.
		PostDate.put("shi", config_oftenFunction.getRoom(PostDate.get("Room"), "shi"));
		PostDate.put("ting", config_oftenFunction.getRoom(PostDate.get("Room"), "ting"));
		PostDate.put("chu", config_oftenFunction.getRoom(PostDate.get("Room"), "chu"));
		PostDate.put("wei", config_oftenFunction.getRoom(PostDate.get("Room"), "wei"));
		PostDate.put("yangtai", config_oftenFunction.getRoom(PostDate.get("Room"), "yang"));

		// houseTypeID is forced to 1 so the rest of onCreate treats this as an edit, whatever the
		// intent carried.
		houseTypeID = 1;
		// In multi-city mode, a stored City of "26" or "30" puts the label from city2 row 1 or row
		// 2 onto CityBtn. onCreate later maps that label back to city_gz.
		if (network.city.equals("2")
				&& PostDate.get("City").equals("26"))
			CityBtn.setText(config_stringarray.city2[1][1]);
		if (network.city.equals("2")
				&& PostDate.get("City").equals("30"))
			CityBtn.setText(config_stringarray.city2[2][1]);

		Square.setText(PostDate.get("Square"));
		if (PostDate.get("Square2") != null)
			Square2.setText(PostDate.get("Square2"));
		else
			Square2.setText("");
		if (housezushouTypeID == 1)
			zujin.setText(PostDate.get("Total"));
		else
			Total.setText(PostDate.get("Total"));
		Years.setText(PostDate.get("Years"));
		// Floor holds both the floor number and the total floor count. getFloor returns one or the
		// other, chosen by "floor" or "total".
		D_Floor.setText(config_oftenFunction.getFloor(PostDate.get("Floor"), "floor"));
		Z_Floor.setText(config_oftenFunction.getFloor(PostDate.get("Floor"), "total"));
		ID2.setText(PostDate.get("ID2"));

		// Each box is ticked when its label appears anywhere in the stored string, so the string
		// must not be null.
		if (PostDate.get("Infrastructure").contains("电"))
			cbdian.setChecked(true);
		if (PostDate.get("Infrastructure").contains("煤气/天然气"))
			cbmeiqi.setChecked(true);
		if (PostDate.get("Infrastructure").contains("暖气"))
			cbnuanqi.setChecked(true);

		if (PostDate.get("Infrastructure").contains("有线电视"))
			cbyouxian.setChecked(true);
		if (PostDate.get("Infrastructure").contains("宽带"))
			cbkuandai.setChecked(true);
		if (PostDate.get("Infrastructure").contains("电梯"))
			cbdianti.setChecked(true);
		if (PostDate.get("Infrastructure").contains("车位"))
			cbchewei.setChecked(true);

		if (PostDate.get("Configuration").contains("热水器"))
			cbreshui.setChecked(true);
		if (PostDate.get("Configuration").contains("空调"))
			cbkongtiao.setChecked(true);

		if (PostDate.get("Configuration").contains("冰箱"))
			cbbingxiang.setChecked(true);
		if (PostDate.get("Configuration").contains("洗衣机"))
			cbxiyiji.setChecked(true);
		if (PostDate.get("Configuration").contains("床"))
			cbchuang.setChecked(true);
		if (PostDate.get("Configuration").contains("其它家具"))
			cbother.setChecked(true);

		if (PostDate.get("Thumbnail") != null) {
			if (PostDate.get("Thumbnail").length() > 5) {
				String Thumbnail = PostDate.get("Thumbnail");
				fengUrl = Thumbnail;
			}
		}
	}

	// 根据类型设置
	private void HouseType(int HouseTypeId) {
		// Resets all six extension pickers to their first rows and codes, then reloads any stored
		// extension row. It then shows the block chosen by the list position HouseTypeId: 3 villa,
		// 5 shop, 6 office, anything else none. The reset runs first so a type switch never keeps
		// codes from another type.
		extType2con.setText(config_stringarray.extType2[0][1]);
		PostDate.put("extType2con", config_stringarray.extType2[0][0]);
		extType2con.setOnClickListener(this);

		extLobbycon.setText(config_stringarray.extLobby[0][1]);
		PostDate.put("extLobbycon", config_stringarray.extLobby[0][0]);
		extLobbycon.setOnClickListener(this);

		extProper4Shopcon.setText(config_stringarray.extProper4Shop[0][1]);
		PostDate.put("extProper4Shopcon", config_stringarray.extProper4Shop[0][0]);
		extProper4Shopcon.setOnClickListener(this);

		extType4Shopcon.setText(config_stringarray.extType4Shop[0][1]);
		PostDate.put("extType4Shopcon", config_stringarray.extType4Shop[0][0]);
		extType4Shopcon.setOnClickListener(this);

		extTargetcon.setText(config_stringarray.extTarget[0][1]);
		PostDate.put("extTargetcon", config_stringarray.extTarget[0][0]);
		extTargetcon.setOnClickListener(this);

		extLevelcon.setText(config_stringarray.extLevel[0][1]);
		PostDate.put("extLevelcon", config_stringarray.extLevel[0][0]);
		extLevelcon.setOnClickListener(this);


		// The stored type code is parsed with Integer.valueOf, so it must be a number. Codes 4, 11
		// and 12 load from the villa, shop and office extension tables.
		if (housezushouTypeID == 1) {
			if (Integer.valueOf(PostDate.get("Type4Property2")) == 4) {
				loadHouseStyle("ff_tmp_ext_villa", tmpid);
			}
			if (Integer.valueOf(PostDate.get("Type4Property2")) == 11) {
				loadHouseStyle("ff_tmp_ext_shop", tmpid);
			}
			if (Integer.valueOf(PostDate.get("Type4Property2")) == 12) {
				loadHouseStyle("ff_tmp_ext_office", tmpid);
			}
		} else {

			if (Integer.valueOf(PostDate.get("Type4Property")) == 4) {
				loadHouseStyle("ff_tmp_ext_villa", tmpid);
			}
			if (Integer.valueOf(PostDate.get("Type4Property")) == 11) {
				loadHouseStyle("ff_tmp_ext_shop", tmpid);
			}
			if (Integer.valueOf(PostDate.get("Type4Property")) == 12) {
				loadHouseStyle("ff_tmp_ext_office", tmpid);
			}
		}

		switch (HouseTypeId) {
		case 0:
			shopslayout.setVisibility(View.GONE);
			villalayout.setVisibility(View.GONE);
			officeslayout.setVisibility(View.GONE);
			break;
		case 1:
			shopslayout.setVisibility(View.GONE);
			villalayout.setVisibility(View.GONE);
			officeslayout.setVisibility(View.GONE);
			break;
		case 2:
			shopslayout.setVisibility(View.GONE);
			villalayout.setVisibility(View.GONE);
			officeslayout.setVisibility(View.GONE);
			break;
		case 3:
			shopslayout.setVisibility(View.GONE);
			villalayout.setVisibility(View.VISIBLE);
			officeslayout.setVisibility(View.GONE);
			if (houseTypeID == 1) {
				// Only an edit with a stored extension row replaces the defaults. Each stored code
				// is mapped to its row, whose column 1 is shown and column 0 is put in PostDate.
				if (villaPostDate.size()>0) {
					String[] extType2IDArray = config_oftenFunction.zoneID(config_stringarray.extType2);
					int extType2IDindex = config_oftenFunction.findArrays(extType2IDArray,
							villaPostDate.get("Type4Villa"));
					extType2con.setText(config_stringarray.extType2[extType2IDindex][1]);
					PostDate.put("extType2con",
							config_stringarray.extType2[extType2IDindex][0]);
					
					String[] LobbyIDArray = config_oftenFunction.zoneID(config_stringarray.extLobby);
					int LobbyIDindex = config_oftenFunction.findArrays(LobbyIDArray,
							villaPostDate.get("Lobby"));
					extLobbycon.setText(config_stringarray.extLobby[LobbyIDindex][1]);
					PostDate.put("extLobbycon",
							config_stringarray.extLobby[LobbyIDindex][0]);
				}
			}
			
			break;
		case 4:
			shopslayout.setVisibility(View.GONE);
			villalayout.setVisibility(View.GONE);
			officeslayout.setVisibility(View.GONE);
			break;
		case 5:
			shopslayout.setVisibility(View.VISIBLE);
			villalayout.setVisibility(View.GONE);
			officeslayout.setVisibility(View.GONE);

			if (houseTypeID == 1) {
				if (villaPostDate.size()>0) {
				// All three shop fields are read from villaPostDate, which loadHouseStyle filled
				// from ff_tmp_ext_shop.
				String[] extProper4ShopIDArray = config_oftenFunction.zoneID(config_stringarray.extProper4Shop);
				int extProper4ShopIDindex = config_oftenFunction.findArrays(extProper4ShopIDArray,
						villaPostDate.get("Proper4Shop"));
				extProper4Shopcon.setText(config_stringarray.extProper4Shop[extProper4ShopIDindex][1]);
				PostDate.put("extProper4Shopcon",
						config_stringarray.extProper4Shop[extProper4ShopIDindex][0]);
				
				
				String[] extType4ShopIDArray = config_oftenFunction.zoneID(config_stringarray.extType4Shop);
				int extType4ShopIDindex = config_oftenFunction.findArrays(extType4ShopIDArray,
						villaPostDate.get("Type4Shop"));
				extType4Shopcon.setText(config_stringarray.extType4Shop[extType4ShopIDindex][1]);
				PostDate.put("extType4Shopcon",
						config_stringarray.extType4Shop[extType4ShopIDindex][0]);
				
				String[] extTargetIDArray= config_oftenFunction.zoneID(config_stringarray.extTarget);
				int extTargetIDindex = config_oftenFunction.findArrays(extTargetIDArray,
						villaPostDate.get("Target"));
				extTargetcon.setText(config_stringarray.extTarget[extTargetIDindex][1]);
				PostDate.put("extTargetcon",
						config_stringarray.extTarget[extTargetIDindex][0]);
				}
			}
			break;

		case 6:
			shopslayout.setVisibility(View.GONE);
			villalayout.setVisibility(View.GONE);
			officeslayout.setVisibility(View.VISIBLE);
			if (houseTypeID == 1) {
				if (villaPostDate.size()>0) {
				// The office level is restored the same way, from the Level column of the office
				// extension row.
				String[] extLevelIDArray = config_oftenFunction.zoneID(config_stringarray.extLevel);
				int extLevelIDindex = config_oftenFunction.findArrays(extLevelIDArray,
						villaPostDate.get("Level"));
				extLevelcon.setText(config_stringarray.extLevel[extLevelIDindex][1]);
				PostDate.put("extLevelcon",
						config_stringarray.extLevel[extLevelIDindex][0]);
				}
				}
			break;
		}

	}

	/**
	 * Binds a spinner to the given names. Items use cunstom_dropdowndiew and the open list uses
	 * spinner_dialog. The spinner shows this array as it is, so any later change to the array
	 * shows up too.
	 */
	public void ArrayAdapter(Spinner spinner, String[] spinnerstr) {
		String[] spinnerArray = spinnerstr;
		ArrayAdapter<CharSequence> adapter;
		adapter = new ArrayAdapter<CharSequence>(this,
				R.layout.cunstom_dropdowndiew, spinnerArray);
		adapter.setDropDownViewResource(R.layout.spinner_dialog);
		spinner.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Handles every registered view in one method. Each branch compares arg0 with a field, so
	 * exactly one branch acts per click.
	 */
	@Override
	public void onClick(View arg0) {
		// When DataValid reports a fast repeated click, the click is ignored, so a double tap
		// cannot open two dialogs.
		if (DataValid.isFastDoubleClick()) {
			return;
		}
		// Every list picker works the same way. The current label's index becomes the wheel's
		// start row. On dismiss, a non-zero Qbutton means the user confirmed, and getindex gives
		// the row whose column 0 goes into PostDate and column 1 onto the button.
		if (arg0 == Decorate) {
			String[] DecorateStr = config_oftenFunction.zonestr(config_stringarray.Decorate);
			int d = config_oftenFunction.binarySearch(DecorateStr, Decorate.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, DecorateStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("Decorate",
								config_stringarray.Decorate[arg2][0]);
						Decorate.setText(config_stringarray.Decorate[arg2][1]);
					}
				}
			});
		}
		if (arg0 == Towards) {
			String[] TowardsStr = config_oftenFunction.zonestr(config_stringarray.Towards);
			int d = config_oftenFunction.binarySearch(TowardsStr, Towards.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, TowardsStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("Towards",
								config_stringarray.Towards[arg2][0]);
						Towards.setText(config_stringarray.Towards[arg2][1]);
					}
				}
			});
		}

		if (arg0 == Paymentcon) {
			String[] PaymentStr = config_oftenFunction.zonestr(config_stringarray.Payment);
			int d = config_oftenFunction.binarySearch(PaymentStr, Paymentcon.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, PaymentStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("Payment", config_stringarray.Payment[arg2][0]);
						Paymentcon.setText(config_stringarray.Payment[arg2][1]);
					}
				}
			});
		}
		if (arg0 == Type4Property3con) {
			String[] Type4Property3Str = config_oftenFunction.zonestr(config_stringarray.Type4Property3);
			int d = config_oftenFunction.binarySearch(Type4Property3Str, Type4Property3con.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, Type4Property3Str, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("Type4Property3",
								config_stringarray.Type4Property3[arg2][0]);
						Type4Property3con.setText(config_stringarray.Type4Property3[arg2][1]);
					}
				}
			});
		}

		if (arg0 == Type4Propertycon) {
			String[] Type4PropertyStr = config_oftenFunction.zonestr(config_stringarray.Type4Property);
			int d = config_oftenFunction.binarySearch(Type4PropertyStr, Type4Propertycon.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, Type4PropertyStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("Type4Property",
								config_stringarray.Type4Property[arg2][0]);
						Type4Propertycon.setText(config_stringarray.Type4Property[arg2][1]);
					}
				}
			});
		}

		if (arg0 == extProper4Shopcon) {
			String[] extProper4ShopStr = config_oftenFunction.zonestr(config_stringarray.extProper4Shop);
			int d = config_oftenFunction.binarySearch(extProper4ShopStr, extProper4Shopcon.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, extProper4ShopStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("extProper4Shopcon",
								config_stringarray.extProper4Shop[arg2][0]);
						extProper4Shopcon
								.setText(config_stringarray.extProper4Shop[arg2][1]);
					}
				}
			});
		}
		if (arg0 == extType4Shopcon) {
			String[] extType4ShopStr = config_oftenFunction.zonestr(config_stringarray.extType4Shop);
			int d = config_oftenFunction.binarySearch(extType4ShopStr, extType4Shopcon.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, extType4ShopStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("extType4Shopcon",
								config_stringarray.extType4Shop[arg2][0]);
						extType4Shopcon.setText(config_stringarray.extType4Shop[arg2][1]);
					}
				}
			});
		}
		if (arg0 == extTargetcon) {
			String[] extTargetStr = config_oftenFunction.zonestr(config_stringarray.extTarget);
			int d = config_oftenFunction.binarySearch(extTargetStr, extTargetcon.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, extTargetStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("extTargetcon",
								config_stringarray.extTarget[arg2][0]);
						extTargetcon.setText(config_stringarray.extTarget[arg2][1]);
					}
				}
			});
		}
		if (arg0 == extLevelcon) {
			String[] extLevelStr = config_oftenFunction.zonestr(config_stringarray.extLevel);
			int d = config_oftenFunction.binarySearch(extLevelStr, extLevelcon.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, extLevelStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("extLevelcon",
								config_stringarray.extLevel[arg2][0]);
						extLevelcon.setText(config_stringarray.extLevel[arg2][1]);
					}
				}
			});
		}
		if (arg0 == extType2con) {
			String[] extType2Str = config_oftenFunction.zonestr(config_stringarray.extType2);
			int d = config_oftenFunction.binarySearch(extType2Str, extType2con.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, extType2Str, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("extType2con",
								config_stringarray.extType2[arg2][0]);
						extType2con.setText(config_stringarray.extType2[arg2][1]);
					}
				}
			});
		}
		if (arg0 == extLobbycon) {
			String[] extLobbyStr = config_oftenFunction.zonestr(config_stringarray.extLobby);
			int d = config_oftenFunction.binarySearch(extLobbyStr, extLobbycon.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, extLobbyStr, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						PostDate.put("extLobbycon",
								config_stringarray.extLobby[arg2][0]);
						extLobbycon.setText(config_stringarray.extLobby[arg2][1]);
					}
				}
			});
		}

		// Changing the property type writes the code under Type4Property2 for a rental and
		// Type4Property for a sale. HouseType then swaps the extension blocks for the new list
		// position.
		if (arg0 == Type4Property2ID) {
			String[] Type4Property2Str = config_oftenFunction.zonestr(config_stringarray.Type4Property2);
			int d = config_oftenFunction.binarySearch(Type4Property2Str, Type4Property2ID.getText()
					.toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, Type4Property2Str, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						if(housezushouTypeID==1)
						{ 	PostDate.put("Type4Property2",
								config_stringarray.Type4Property2[arg2][0]);
							Type4Property2ID.setText(config_stringarray.Type4Property2[arg2][1]);
						}
						
							else
							{	PostDate.put("Type4Property",
								config_stringarray.Type4Property2[arg2][0]);
							Type4Property2ID.setText(config_stringarray.Type4Property2[arg2][1]);
							}
		
						HouseType(arg2);
				 }
				}
			});

		}

		// Choosing the "0" entry maps city_gz to "2" with no further check. Any other city becomes
		// city_gz and runs updateDatas, which offers a sync when that city's local data looks
		// empty.
		if (arg0 == CityBtn) {
			String[] city2Str = config_oftenFunction.zonestr(config_stringarray.city2);
			int d = config_oftenFunction.binarySearch(city2Str, CityBtn.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, city2Str, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						CityBtn.setText(config_stringarray.city2[arg2][1]);
						if (config_stringarray.city2[arg2][0].equals("0")) {
							city_gz = "2";
						} else {
							city_gz = config_stringarray.city2[arg2][0];
							updateDatas();// 更新数据
						}

					}
				}
			});
		}

		// The zone list is read again on every press, using the current city_gz, so a city changed
		// through CityBtn shows its own zones.
		if (arg0 == ZoneBtn) {
			List<String[]> zones = dbHelper
					.selectListData("select fup,Zonename  from ff_street where  City="
							+ city_gz
							+ " group by fup  order by fup+'0' asc");
			if (zones.size() > 0) {
				zonesIds = new String[zones.size() + 1];
				zonesName = new String[zones.size() + 1];
				zonesIds[0] = "0";
				zonesName[0] = "请选择";
				for (int i = 0; i < zones.size(); i++) {
					String[] fileds = zones.get(i);
					zonesIds[i + 1] = fileds[0];
					zonesName[i + 1] = fileds[1];
				}
				

				// The spinner's position is the wheel's start row. It is forced to 0 when it lies
				// outside the rebuilt name array, for example after switching to a city with fewer
				// zones.
				int d = Zonespinner.getSelectedItemPosition();
				if (d < 0 || d >= zonesName.length) {
					d = 0;
				}
				final html_wheelview_dialog dlg = new html_wheelview_dialog(
						this, R.style.mydialog, dbHelper, 6, zonesName, d);
				dlg.show();
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (dlg.Qbutton != 0) {
							int arg2 = dlg.getindex();
							// The adapter is set again with the new names, then setSelection
							// triggers the zone listener, which loads that zone's streets.
							ArrayAdapter(Zonespinner, zonesName);
							Zonespinner.setSelection(arg2);
						}
					}
				});

			} else {
				config_oftenFunction.ToastFunction(getApplicationContext(), "请先同步区域街道！");
			}
		}

		if (arg0 == streetBtn) {

			// The wheel uses streetsname from the last real zone selection. Moving the street
			// spinner then updates Street through its listener.
			int d = streetspinner.getSelectedItemPosition();
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, streetsname, d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						int arg2 = dlg.getindex();
						streetspinner.setSelection(arg2);
					}
				}
			});

		}

		if (arg0 == leftbtn) {

			this.finish();
		}
		if (arg0 == rightbtn) {
			// The photo screen opens only after saveinfo succeeds. saveinfo has already set tmpid
			// and houseTypeID to the saved row's values, and those travel along with the city and
			// community ID.
			if (saveinfo()) {
				Intent intent = new Intent();
				Bundle bd = new Bundle();
				bd.putInt("housezushouTypeID", housezushouTypeID);
				bd.putInt("houseTypeID", houseTypeID);
				bd.putString("tmpid", tmpid);
				bd.putString("cityid", city_gz);
				bd.putString("Community_ID",
						PostDate.get("Community_ID"));
				intent.putExtras(bd);
				intent.setClass(this, html_report_image_activity.class);
				startActivity(intent);
			}
		}

		if (arg0 == hp_write_title) {
			// StatService records a help-title event before the title helper runs. The
			// help-description branch below does the same with its own event.
			StatService.onEvent(this, "HelpTitle", "帮我写标题（录入房源）", 1);
			// 帮我写标题

			hp_write_title();
		}

		if (arg0 == hp_write_companyContent) {
		
			// 帮我写公司模板
			hp_write_companyContent();
		}
		if (arg0 == hp_write_content) {
			StatService.onEvent(this, "HelpContent", "帮我写描述（录入房源）", 1);
			hp_write_content();

		}
	/*	bianji_btn_b 	加粗
		bianji_btn_i 	斜体
		bianji_btn_u 	下划线
		bianji_btn_a 	放大
		bianji_btn_reda 	颜色*/

		if (arg0 ==bianji_btn_b){
			setbold();
		}
		if (arg0 ==bianji_btn_i){
			setitalic();
		}
		if (arg0 ==bianji_btn_u){
			setunderline();
		}
		if (arg0 ==bianji_btn_a){
			setsize();
		}
		if (arg0 ==bianji_btn_reda){
			setcolor();
		}

		
		// These two buttons tick all the facility or equipment boxes, and the two _del buttons
		// below clear them. PostDate only changes when CollectDate reads the boxes.
		if (arg0 == Infrastructure_quan) {
			cbdian.setChecked(true);
			cbmeiqi.setChecked(true);
			cbnuanqi.setChecked(true);
			cbyouxian.setChecked(true);
			cbkuandai.setChecked(true);
			cbdianti.setChecked(true);
			cbchewei.setChecked(true);
		}
		if (arg0 == Configuration_quan) {
			cbreshui.setChecked(true);
			cbkongtiao.setChecked(true);
			cbbingxiang.setChecked(true);
			cbxiyiji.setChecked(true);
			cbchuang.setChecked(true);
			cbother.setChecked(true);
		}
		if (arg0 == Infrastructure_quan_del) {
			cbdian.setChecked(false);
			cbmeiqi.setChecked(false);
			cbnuanqi.setChecked(false);
			cbyouxian.setChecked(false);
			cbkuandai.setChecked(false);
			cbdianti.setChecked(false);
			cbchewei.setChecked(false);
		}
		if (arg0 == Configuration_quan_del) {
			cbreshui.setChecked(false);
			cbkongtiao.setChecked(false);
			cbbingxiang.setChecked(false);
			cbxiyiji.setChecked(false);
			cbchuang.setChecked(false);
			cbother.setChecked(false);
		}
		// dataArr stays null when the room parts are missing. The dialog gets mode 3 and
		// network.city. On confirm all five parts and the combined label are updated together.
		if (arg0 == houseStyle) {
			String[] dataArr = null;
			if (PostDate.get("shi") != null) {
				dataArr = new String[5];
				dataArr[0] = PostDate.get("shi");
				dataArr[1] = PostDate.get("ting");
				dataArr[2] = PostDate.get("chu");
				dataArr[3] = PostDate.get("wei");
				dataArr[4] = PostDate.get("yangtai");
			}
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 3, dataArr, network.city);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						PostDate.put("shi",
								String.valueOf(dlg.getShi()));
						PostDate.put("ting",
								String.valueOf(dlg.getTing()));
						PostDate.put("chu",
								String.valueOf(dlg.getChu()));
						PostDate.put("wei",
								String.valueOf(dlg.getWei()));
						PostDate.put("yangtai",
								String.valueOf(dlg.getYangtai()));
						houseStyle.setText((new StringBuilder()
								.append(String.valueOf(dlg.getShi()))
								.append("室")
								.append(String.valueOf(dlg.getTing()))
								.append("厅")
								.append(String.valueOf(dlg.getChu()))
								.append("厨")
								.append(String.valueOf(dlg.getWei()))
								.append("卫")
								.append(String.valueOf(dlg.getYangtai()))
								.append("阳台").toString()));

					}
				}
			});

		}
	}

	/**
	 * Shows a progress bar that cannot be cancelled and syncs on a worker thread. Progress moves
	 * 10, 40, then 15, 25, 30 inside UpCommunity, then 100. The result code goes through the
	 * handler, and the worker thread dismisses the dialog.
	 */
	private void progressDialog() {
		mProgress = new SafeProgressDialog(this);
		mProgress.setIcon(R.drawable.ic_launcher);
		mProgress.setTitle("您是首次使用，请先加载小区库");
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setCancelable(false);
		// The cancel button only shows a toast. The sync thread keeps running until it finishes.
		mProgress.setButton2("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				config_oftenFunction.ToastFunction(html_report_activity.this, "取消");
			}
		});

		// 同步数据
		new Thread(new Runnable() {
			int progress = 0;

			@Override
			public void run() {
				int e = 0;
				progress = 10;
				mProgress.setProgress(progress);
				// UpCommunity only runs when the zone and street step returned 1 and Tongtrue is
				// still 0. Otherwise e becomes 1 (zone step failed) or 2 (community step skipped).
				if (UpZoneStreet() == 1) {
					progress = 40;
					mProgress.setProgress(progress);
					if (Tongtrue == 0) {
						UpCommunity();
						progress = 100;
						mProgress.setProgress(progress);
					} else {
						e = 2;
					}

				} else {
					e = 1;
				}

				handler.sendEmptyMessage(e);
				mProgress.dismiss();
			}
		}).start();
		mProgress.show();
	}

	/** 获取区域街道 **/
	private int UpZoneStreet() {
		// Incremental zone and street sync: the highest local fid for the city is sent, so only
		// newer rows come back. Returns the network result, 1 when already up to date, and 0
		// when no download was made otherwise.
		int ResultID = 0;
		// Ordering by fid+0 descending with LIMIT 1 gives the largest numeric fid for the city. No
		// rows means "0". A null value also gives "0" and deletes every ff_help_id row with _id
		// above 0.
		List<String[]> MaxServiceID = dbHelper
				.selectListData("select fid from ff_street where City = "
						+ city_gz + " ORDER BY fid+0 DESC LIMIT 1");
		String MaxID = "0";
		if (MaxServiceID.size() < 1) {
			MaxID = "0";
		} else if (MaxServiceID.get(0)[0] != null) {
			MaxID = MaxServiceID.get(0)[0];
		} else {
			MaxID = "0";
			String[] condition = { "0" };
			dbHelper.delete("ff_help_id", "_id > ?", condition);
		}
		// ///////////////////////////////////////////////////////////判断是否已经同步了

		String Sql2 = "select MaxDateID from ff_realtors";
		// MaxDateID is split on commas and needs more than two parts, with part 1 compared to the
		// local max fid. For "a,b,c", a local max of "b" returns 1 with no download. Fewer parts
		// return 0.
		List<String[]> llist = dbHelper.selectListData(Sql2);
		if (llist != null && llist.size() > 0) {
			String maxid[] = llist.get(0)[0].split(",");
			if (maxid.length > 2) {
				ResultID = 1;
				if (!MaxID.equals(maxid[1])) {
					ResultID = network.UpZoneStreet2(MaxID, city_gz);
					if (ResultID == 1) {
						// The key list gives the column order that StringSwitchList uses to turn
						// network.content into rows. Each row is then inserted into ff_street one
						// by one.
						String keyStr = "fid,fup,Zonename,Streetname,sales,pinyin,shouzimu,MapX,MapY,City";
						List<String[][]> list = config_oftenFunction.StringSwitchList(keyStr,
								network.content);
						if (list.size() > 0) {
							for (int q = 0; q < list.size(); q++) {
								dbHelper.insertData("ff_street", list.get(q));
							}
						}
					}
				}
			}
		} else {
			// Without any ff_realtors row, the download always runs from MaxID.
			ResultID = network.UpZoneStreet2(MaxID, city_gz);

			if (ResultID == 1) {
				String keyStr = "fid,fup,Zonename,Streetname,sales,pinyin,shouzimu,MapX,MapY,City";
				List<String[][]> list = config_oftenFunction.StringSwitchList(keyStr,
						network.content);
				if (list.size() > 0) {
					for (int q = 0; q < list.size(); q++) {
						dbHelper.insertData("ff_street", list.get(q));
					}
				}
			}
		}
		return ResultID;
	}

	/** 获取社区 **/
	private void UpCommunity() {
		// The local max Community_ID, compared as a number, is the starting point for the
		// download. A missing or null value sends "0".
		List<String[]> MaxServiceID = dbHelper
				.selectListData("select Community_ID from ff_community where City = "
						+ city_gz
						+ " ORDER BY Community_ID+0 DESC LIMIT 1"); // +0获取最大值
		String MaxID = "0";
		if (MaxServiceID.size() < 1) {
			MaxID = "0";
		} else if (MaxServiceID.get(0)[0] != null) {
			MaxID = MaxServiceID.get(0)[0];
		} else {
			MaxID = "0";
		}
		mProgress.setProgress(15);
		int ResultID = network.UpCommunity2(MaxID, city_gz);
		mProgress.setProgress(25);

		if (ResultID == 1) {
			String keyStr = "City,Zone,Street,Community_ID,Community,Address,ShouZiMu,PinYin,Complete";
			List<String[][]> list = config_oftenFunction.StringSwitchList(keyStr, network.content);
			mProgress.setProgress(30);
			if (list.size() > 0) {
				// Downloaded communities are written in one InsertMassData call rather than one
				// row at a time.
				dbHelper.InsertMassData("ff_community", list);
			}
		} else if (MaxID.length() < 4) {
			Tongtrue = 1;
		}
	}

	/**
	 * 更新数据
	 */

	private void updateDatas() {
		// Checks whether the local data for city_gz looks empty and, if so, offers a sync through
		// progressDialog.
		List<String[]> zones = dbHelper
				.selectListData("select fup,Zonename  from ff_street where  City="
						+ city_gz
						+ " group by fup  order by fup+'0' asc");

		String sql = "select count(*) from ff_community where City=" + city_gz
				+ " limit 1";
		List<String[]> Checkcommunity = dbHelper.selectListData(sql);

		// count(*) always returns one row. Its text is shorter than 3 characters below 100
		// communities, so "57" prompts and "120" does not. Fewer than three zones also prompts.
		if (Checkcommunity.get(0)[0].length() < 3 || zones.size() < 3) {// 如果区域和街道为空
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您是首次使用，请同步区域街道和小区库。(建议使用wifi进行同步，大小：2.5M)")
					.setPositiveButton("同步",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									progressDialog();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	/**
	 * 帮我写公司模板
	 */
	private void hp_write_companyContent() {


		// When a company template is stored locally, the form goes on to the template screen.
		// Otherwise only a background download of templates starts, and nothing else happens on
		// this tap.
		List<String[]> comTem = dbHelper
				.selectListData("select *  from CompanyTemplate");

		if (comTem.size() > 0) {
			met_toreportcontent();
		} else {

			new Thread(new Runnable() {
				@Override
				public void run() {
					network.updateCompanyTemplate(getBaseContext());
				}
			}).start();
		}
	}

	/*****
	 * 开始填写
	 **/

	private void met_toreportcontent() {
		// Collects the form and checks it with the rule set for rent or sale. Both modes use
		// template type 11. The result comes back under request code 222.
		CollectDate();

		int HouseTitleType = 0; // 模板Type
		if (housezushouTypeID == 1) { // 0二手房 1租赁
			// Housetitle
			outStr = config_oftenFunction.CheckTrueData(PostDate, "rent");
			HouseTitleType = 11;
		} else {
			// Housesale
			outStr = config_oftenFunction.CheckTrueData(PostDate, "sale");
			HouseTitleType = 11;
		}
		if (outStr != "OK") {
			Toast toast = Toast.makeText(getApplicationContext(), outStr,
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			Intent intent = new Intent(this, html_report_moban_activity.class);
			// network.helpContent is given the PostDate map object itself, which is how the
			// template screen gets the form data.
			network.helpContent = PostDate;
			intent.putExtra("HouseTitleType", HouseTitleType);
			startActivityForResult(intent, 222);
		}
	}

	

	/**
	 * Works on the selection with its ends put in order. When any italic span overlaps it, every
	 * such span is removed; otherwise one italic span is added. The button background flips even
	 * when nothing is selected.
	 */
	private void setitalic() {
		int selectionStart = content.getSelectionStart();
		int selectionEnd = content.getSelectionEnd();
		if (selectionStart > selectionEnd) {
			int temp = selectionEnd;
			selectionEnd = selectionStart;
			selectionStart = temp;
		}
		if (selectionEnd > selectionStart) {
			Spannable str = content.getText();
			StyleSpan[] ss = str.getSpans(selectionStart, selectionEnd,
					StyleSpan.class);

			boolean exists = false;
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].getStyle() == android.graphics.Typeface.ITALIC) {
					str.removeSpan(ss[i]);
					exists = true;
				}
			}
			if (!exists) {
				str.setSpan(
						new StyleSpan(android.graphics.Typeface.ITALIC),
						selectionStart, selectionEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Because the flag is shared, pressing bold and then italic alternates the two
		// backgrounds. A first press of any of the three, with flag true, sets bianji_head_bj and
		// flag false, and the next press sets bianji_hover.
		if (flag== false){
			bianji_btn_i.setBackgroundResource(R.drawable.bianji_hover);
			flag = (flag == true) ? false : true;
		}else {
			bianji_btn_i.setBackgroundResource(R.drawable.bianji_head_bj);
			flag = (flag == true) ? false : true;
		}
	}

	/**
	 * The view is looked up by R.id.content, the same view getView stores in content. Any
	 * overlapping underline span counts, with no style check, so one press removes them all.
	 */
	private void setunderline() {
	    EditText contentText = (EditText) findViewById(R.id.content);
		int selectionStart = contentText.getSelectionStart();
		int selectionEnd = contentText.getSelectionEnd();
		if (selectionStart > selectionEnd) {
			int temp = selectionEnd;
			selectionEnd = selectionStart;
			selectionStart = temp;
		}
		if (selectionEnd > selectionStart) {
			Spannable str = contentText.getText();
			UnderlineSpan[] ss = str.getSpans(selectionStart, selectionEnd,
					UnderlineSpan.class);

			boolean exists = false;
			for (int i = 0; i < ss.length; i++) {
					str.removeSpan(ss[i]);
					exists = true;
			}
			if (!exists) {
				str.setSpan(
						new UnderlineSpan(),
						selectionStart, selectionEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (flag== false){
			bianji_btn_u.setBackgroundResource(R.drawable.bianji_hover);
			flag = (flag == true) ? false : true;
		}else {
			bianji_btn_u.setBackgroundResource(R.drawable.bianji_head_bj);
			flag = (flag == true) ? false : true;
		}
	}

	/**
	 * Opens the size list in mode 2. On dismiss the chosen entry loses its "PX" suffix and is
	 * parsed, so "16PX" gives 16, and AbsoluteSizeSpan(int) takes pixels.
	 */
	private void setsize() {
		final html_report_activity_color_ziti_dialog dlg = new html_report_activity_color_ziti_dialog(this,
				R.style.dlg_priority, config_stringarray.SizeArr, 2);
		dlg.show();
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				int sizepx=Integer.parseInt(config_stringarray.SizeArr[dlg.getPosition()].replaceAll("PX", ""));//去掉单位
				int selectionStart = content.getSelectionStart();
				int selectionEnd = content.getSelectionEnd();
				// An empty selection leaves the text unchanged. Otherwise every size span
				// overlapping the selection is replaced by the new one, so sizes are set rather
				// than toggled.
				if (selectionStart == selectionEnd) {
					return;
				}
				if (selectionStart > selectionEnd) {
					int temp = selectionEnd;
					selectionEnd = selectionStart;
					selectionStart = temp;
				}
				Spannable str = content.getText();
				AbsoluteSizeSpan[] ss = str.getSpans(selectionStart, selectionEnd,
						AbsoluteSizeSpan.class);
				for (int i = 0; i < ss.length; i++) {
					str.removeSpan(ss[i]);
				}
				str.setSpan(new AbsoluteSizeSpan(sizepx), selectionStart,
						selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		});

	}

	/**
	 * Opens the colour list in mode 1. The chosen value is parsed with 0xFFFFFFFF as the fallback
	 * and then made fully opaque.
	 */
	private void setcolor() {
		final html_report_activity_color_ziti_dialog dlg = new html_report_activity_color_ziti_dialog(this,
				R.style.dlg_priority, config_stringarray.ColorArr, 1);
		dlg.show();
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// OR-ing 0xFF000000 forces the alpha byte to full, so a value like 0xFF0000
				// becomes 0xFFFF0000, an opaque red.
				int color = config_oftenFunction.convertValueToInt(
						config_stringarray.ColorArr[dlg.getPosition()], 0xFFFFFFFF)
						| 0xFF000000;
				int selectionStart = content.getSelectionStart();
				int selectionEnd = content.getSelectionEnd();
				if (selectionStart == selectionEnd) {
					return;
				}
				if (selectionStart > selectionEnd) {
					int temp = selectionEnd;
					selectionEnd = selectionStart;
					selectionStart = temp;
				}
				Spannable str = content.getText();
				ForegroundColorSpan[] ss = str.getSpans(selectionStart,
						selectionEnd, ForegroundColorSpan.class);
				// Existing colour spans overlapping the selection are removed before the new
				// colour is set, so only one colour applies there.
				for (int i = 0; i < ss.length; i++) {
					str.removeSpan(ss[i]);
				}
				str.setSpan(new ForegroundColorSpan(color), selectionStart,
						selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		});

	}

	/**
	 * Toggles bold the same way setitalic toggles italic. Only StyleSpan objects whose style is
	 * BOLD count as existing, so italic spans on the same text stay.
	 */
	private void setbold() {
		int selectionStart = content.getSelectionStart();// 获取选中文字的开始点
		int selectionEnd = content.getSelectionEnd();// 获取选中文字的结束点
		if (selectionStart > selectionEnd) {
			int temp = selectionEnd;
			selectionEnd = selectionStart;
			selectionStart = temp;
		}
		if (selectionEnd > selectionStart) {
			// Spannable（可拉伸性的、可变的文本）
			Spannable str = content.getText();
			// 存储样式对象的跨度
			StyleSpan[] ss = str.getSpans(selectionStart, selectionEnd,
					StyleSpan.class);

			boolean exists = false;
			for (int i = 0; i < ss.length; i++) {
				// 获取跨度的样式 ss[i].getStyle()
				if (ss[i].getStyle() == android.graphics.Typeface.BOLD) {
					str.removeSpan(ss[i]);
					exists = true;
				}
			}
			if (!exists) {
				str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
						selectionStart, selectionEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (flag== false){
			bianji_btn_b.setBackgroundResource(R.drawable.bianji_hover);
			flag = (flag == true) ? false : true;
		}else {
			bianji_btn_b.setBackgroundResource(R.drawable.bianji_head_bj);
			flag = (flag == true) ? false : true;
		}
		
	}

	/**
	 * 帮我写描述
	 */
	private void hp_write_content() {
		// Description help uses template type 4 for rentals and 1 for sales. The checks must pass
		// first, and the HTML comes back under request code 222.
		CollectDate();


		int HouseTitleType = 0; // 模板Type
		if (housezushouTypeID == 1) { // 0二手房 1租赁
			// Housetitle
			outStr = config_oftenFunction.CheckTrueData(PostDate, "rent");
			HouseTitleType = 4;
		} else {
			// Housesale
			outStr = config_oftenFunction.CheckTrueData(PostDate, "sale");
			HouseTitleType = 1;
		}
		if (outStr != "OK") {
			Toast toast = Toast.makeText(getApplicationContext(), outStr,
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			Intent intent = new Intent(this, html_report_moban_activity.class);
			network.helpContent = PostDate;
			intent.putExtra("HouseTitleType", HouseTitleType);
			startActivityForResult(intent, 222);
		}
	}

	/**
	 * 帮我写标题
	 */
	private void hp_write_title() {
		// Title help uses type 3 for rentals and 0 for sales and opens the topic helper. The
		// chosen title comes back under request code 111.
		CollectDate();
		int HouseTitleType = 0; // 模板Type
		if (housezushouTypeID == 1) { // 0二手房 1租赁
			// Housetitle
			outStr = config_oftenFunction.CheckTrueData(PostDate, "rent");
			HouseTitleType = 3;
		} else {
			// Housesale
			outStr = config_oftenFunction.CheckTrueData(PostDate, "sale");
			HouseTitleType = 0;
		}
		if (outStr != "OK") {
			Toast toast = Toast.makeText(getApplicationContext(), outStr,
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			network.helpContent = PostDate;
			Intent intent = new Intent(this,
					html_report_helpTopic_activity.class);
			intent.putExtra("HouseTitleType", HouseTitleType);
			startActivityForResult(intent, 111);
		}
	}
	/**
	 * The last HTML description from a template or a loaded listing.
	 */
	private String HtmlContent;
	/**
	 * When data is null, as after leaving a helper with back, nothing changes. Code 111 replaces
	 * the title. Code 222 replaces the description in PostDate, the editor and the web preview.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// get the result from different activity, according to
		// its named return code
		switch (requestCode) {
		case 111:
			if (data != null) {
				Topic.setText("");
				Topic.setText(data.getStringExtra("title"));
			}
			break;
		case 222:
			if (data != null) {
				 // The chosen HTML goes into the text field too, which CollectDate reads as Content.
				 HtmlContent = data.getStringExtra("content");
				PostDate.put("Content",HtmlContent);
				content.setText(Html.fromHtml(HtmlContent), TextView.BufferType.SPANNABLE);
				
				webView1.loadDataWithBaseURL(null, HtmlContent,"text/html","utf-8",null);

			}
			break;
		}
	}

	/**
	 * 保存房源信息
	 * 
	 * @return
	 */

	private boolean saveinfo() {
		// The checks run in order and stop at the first failure: login UID, a title of at least 5
		// characters, then a description of at least 30 characters. The description length is that
		// of the HTML string, so markup counts toward it.
		CollectDate();

		if (PostDate.get("UID") == null || PostDate.get("UID").length() < 1) {
			Toast toast = Toast.makeText(getApplicationContext(), "保存失败，请重新登陆!",
					Toast.LENGTH_SHORT);
			toast.show();
			return false;
		} else if (PostDate.get("Topic").length() < 5) {
			Toast toast = Toast.makeText(getApplicationContext(), "房源标题不能少于5个字!",
					Toast.LENGTH_SHORT);
			toast.show();
			return false;
		} else if (PostDate.get("Content") == null
				|| PostDate.get("Content").length() < 30) {
			Toast toast = Toast.makeText(getApplicationContext(), "房源描述不能少于30个字!",
					Toast.LENGTH_SHORT);
			toast.show();
			return false;
		} else {
			if (housezushouTypeID == 1) { // 0二手房 1租赁
				// Housetitle
				outStr = config_oftenFunction.CheckTrueData(PostDate, "rent");
			} else {
				// Housesale
				outStr = config_oftenFunction.CheckTrueData(PostDate, "sale");
			}
			if (outStr != "OK") {
				Toast toast = Toast.makeText(getApplicationContext(), outStr,
						Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
		}

		// A loaded listing (edit) or a row saved before (first2report set when coming back from
		// the photos) is updated in place.
		if (network.first2report == 1 || !TextUtils.isEmpty(tmpid)) {
			houseTypeID = 3;
		}

		// An update only refreshes Updated. An insert also sets Date, and both timestamps come
		// from the same helper.
		if (houseTypeID == 3) {
			PostDate.put("Updated", timedatettrun.getDateTime());
		} else {
			PostDate.put("Date", timedatettrun.getDateTime());
			PostDate.put("Updated", timedatettrun.getDateTime());
		}

		// The removed keys are fields of the form or of the extension row, not columns written to
		// the listing table, so they are dropped before the write. Extension codes go through
		// insertVillaData instead.
		PostDateH.putAll(PostDate);
		PostDateH.remove("shi");
		PostDateH.remove("ting");
		PostDateH.remove("chu");
		PostDateH.remove("wei");
		PostDateH.remove("yangtai");
		PostDateH.remove("D_Floor");
		PostDateH.remove("Z_Floor");
		PostDateH.remove("dataType");
		PostDateH.remove("_id");
		
		PostDateH.remove("extType2con");
		PostDateH.remove("extLobbycon");
		PostDateH.remove("extProper4Shopcon");
		PostDateH.remove("extType4Shopcon");
		PostDateH.remove("extTargetcon");
		PostDateH.remove("extLevelcon");
		PostDateH.remove("ServiceID");
		// The map becomes an n×2 array of key and value pairs, the form SqlInterface takes for
		// both insert and update. Null values stay null.
		int[] is = { PostDateH.size(), 2 };
		String[][] TruePostDate = new String[is[0]][is[1]];

		Iterator<Map.Entry<String, String>> iter = PostDateH.entrySet()
				.iterator();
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

		long Uid = 0;
		// 3 updates the row at tmpid. Otherwise a new row is inserted, after which tmpid becomes
		// the new ID and houseTypeID becomes 1.
		if (houseTypeID == 3) {
			// The row is updated where _id equals tmpid. A type code of 4, 11 or 12 then writes
			// the villa, shop or office extension row, with Sort 6 for sales and 3 for rentals.
			String[] tmpidA = { tmpid };

			if (housezushouTypeID == 0) { // 0二手房 1租赁
				Uid = dbHelper.update("ff_second_sale", "_id=?", tmpidA,
						TruePostDate);
				

				
				if (Integer.valueOf(PostDateH.get("Type4Property")) == 4) {
					insertVillaData(4,6,"ff_tmp_ext_villa",tmpid);
				}
				if (Integer.valueOf(PostDateH.get("Type4Property")) == 11) {
					insertVillaData(11,6,"ff_tmp_ext_shop",tmpid);
				}
				if (Integer.valueOf(PostDateH.get("Type4Property")) == 12) {
					insertVillaData(12,6,"ff_tmp_ext_office",tmpid);
				}
			} else {
				Uid = dbHelper.update("ff_rent", "_id=?", tmpidA, TruePostDate);
				
				if (Integer.valueOf(PostDateH.get("Type4Property2")) == 4) {
					insertVillaData(4,3,"ff_tmp_ext_villa",tmpid);
				}
				if (Integer.valueOf(PostDateH.get("Type4Property2")) == 11) {
					insertVillaData(11,3,"ff_tmp_ext_shop",tmpid);
				}
				if (Integer.valueOf(PostDateH.get("Type4Property2")) == 12) {
					insertVillaData(12,3,"ff_tmp_ext_office",tmpid);
				}
			}

		} else {
			if (housezushouTypeID == 0) { // 0二手房 1租赁
				// A new row's ID comes back from insertData and is used as the LocaID of the
				// extension row.
				Uid = dbHelper.insertData("ff_second_sale", TruePostDate);
				if (Integer.valueOf(PostDateH.get("Type4Property")) == 4) {
					insertVillaData(4,6,"ff_tmp_ext_villa",String.valueOf(Uid));
				}
				if (Integer.valueOf(PostDateH.get("Type4Property")) == 11) {
					insertVillaData(11,6,"ff_tmp_ext_shop",String.valueOf(Uid));
				}
				if (Integer.valueOf(PostDateH.get("Type4Property")) == 12) {
					insertVillaData(12,6,"ff_tmp_ext_office",String.valueOf(Uid));
				}

			} else {
				Uid = dbHelper.insertData("ff_rent", TruePostDate);
				if (Integer.valueOf(PostDateH.get("Type4Property2")) == 4) {
					insertVillaData(4,3,"ff_tmp_ext_villa",String.valueOf(Uid));
				}
				if (Integer.valueOf(PostDateH.get("Type4Property2")) == 11) {
					insertVillaData(11,3,"ff_tmp_ext_shop",String.valueOf(Uid));
				}
				if (Integer.valueOf(PostDateH.get("Type4Property2")) == 12) {
					insertVillaData(12,3,"ff_tmp_ext_office",String.valueOf(Uid));
				}
			}
			// tmpid and houseTypeID are set before the Uid check. A negative Uid makes the method
			// show a toast and return false.
			tmpid = String.valueOf(Uid);
			houseTypeID = 1;
		}

		if (Uid < 0) {
			Toast toast = Toast.makeText(getApplicationContext(), "房源信息保存失败!",
					Toast.LENGTH_SHORT);
			toast.show();
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Builds the extension row from the ext*con codes in PostDate. j chooses the columns: 4 villa,
	 * 11 shop, 12 office. k is the Sort value. The row is inserted when no row exists for this
	 * LocaID and Sort, and updated otherwise.
	 */
	private void insertVillaData(int j, int k, String table, String LocalId) {
		if (villaPostDate != null)
			villaPostDate.clear();
		// tmpidA supplies the two "?" values of the update's where clause, in the order LocaID
		// then Sort.
		String[] tmpidA = { LocalId, String.valueOf(k) };
		switch (j) {
		case 4: {
			villaPostDate.put("LocaID", LocalId);
			villaPostDate.put("Type4Villa",
					PostDate.get("extType2con"));
			villaPostDate.put("Lobby",
					PostDate.get("extLobbycon"));
			villaPostDate.put("Sort", String.valueOf(k));
		}
			;
			break;
		case 11: {
			villaPostDate.put("LocaID", LocalId);
			villaPostDate.put("Proper4Shop",
					PostDate.get("extProper4Shopcon"));
			villaPostDate.put("Type4Shop",
					PostDate.get("extType4Shopcon"));
			villaPostDate.put("Target",
					PostDate.get("extTargetcon"));
			villaPostDate.put("Sort", String.valueOf(k));
		}
			;
			break;
		case 12: {
			villaPostDate.put("LocaID", LocalId);
			villaPostDate.put("Level",
					PostDate.get("extLevelcon"));
			villaPostDate.put("Sort", String.valueOf(k));
		}
			break;
		}
		int[] is = { villaPostDate.size(), 2 };
		String[][] villaTruePostDate = new String[is[0]][is[1]];
		Iterator<Map.Entry<String, String>> villaiter = villaPostDate
				.entrySet().iterator();
		int villanumidd = 0;
		while (villaiter.hasNext()) {
			Map.Entry entry = (Map.Entry) villaiter.next();
			entry.getKey();
			villaTruePostDate[villanumidd][0] = entry.getKey().toString();
			if (entry.getValue() == null) {
				villaTruePostDate[villanumidd][1] = null;
			} else {
				villaTruePostDate[villanumidd][1] = entry.getValue()
						.toString();
			}
			villanumidd++;
		}

		// SQLite matches column names without regard to case, so this LocaID lookup reads the same
		// column that loadHouseStyle reads as locaID.
		List<String[]> list = dbHelper.selectListData("select * from " + table
				+ "  where LocaID='" + LocalId + "' and Sort='"
				+ String.valueOf(k) + "'");
		if (list.size() < 1) {
			dbHelper.insertData(table, villaTruePostDate);
		} else {
			long l = dbHelper.update(table, "LocaID=? and Sort=?", tmpidA,
					villaTruePostDate);
		}
	}
	
	/**
	 * Copies the fields into PostDate (the description as HTML of the text field), together with
	 * contact details and UID from the logged-in ServiceCheck and the current city_gz.
	 */
	public void CollectDate() {

		// Every field is read into PostDate on each call, so values typed after loading or after a
		// helper always replace the stored ones.
		PostDate.put("ID2", ID2.getText().toString());

		PostDate.put("Square", Square.getText().toString());
		PostDate.put("Square2", Square2.getText().toString());
		if (housezushouTypeID == 1)
			PostDate.put("Total", zujin.getText().toString());
		else
			PostDate.put("Total", Total.getText().toString());
		PostDate.put("Years", Years.getText().toString());
		PostDate.put("D_Floor", D_Floor.getText().toString());
		PostDate.put("Z_Floor", Z_Floor.getText().toString());

		// Ticked labels are joined with a trailing comma in a fixed order. Ticking 电 and 宽带 gives
		// "电,宽带,", and ticking nothing gives "".
		String Infrastructure = "";
		String Configuration = "";
		if (cbdian.isChecked())
			Infrastructure += "电" + ",";
		if (cbmeiqi.isChecked())
			Infrastructure += "煤气/天然气" + ",";
		if (cbnuanqi.isChecked())
			Infrastructure += "暖气" + ",";
		if (cbkuandai.isChecked())
			Infrastructure += "宽带" + ",";
		if (cbdianti.isChecked())
			Infrastructure += "电梯" + ",";
		if (cbchewei.isChecked())
			Infrastructure += "车位" + ",";
		if (cbyouxian.isChecked())
			Infrastructure += "有线电视" + ",";
		
		PostDate.put("Infrastructure", Infrastructure);
		if (cbbingxiang.isChecked())
			Configuration += "冰箱" + ",";
		if (cbkongtiao.isChecked())
			Configuration += "空调" + ",";
		if (cbreshui.isChecked())
			Configuration += "热水器" + ",";
		if (cbxiyiji.isChecked())
			Configuration += "洗衣机" + ",";
		if (cbchuang.isChecked())
			Configuration += "床" + ",";
		if (cbother.isChecked())
			Configuration += "其它家具" + ",";
		PostDate.put("Configuration", Configuration);

		PostDate.put("Topic", Topic.getText().toString());
		// An empty field stays null, so CheckTrueData and saveinfo still refuse it.
		PostDate.put("Community", Communitycon.length() > 0 ? Communitycon.getText().toString() : null);
		PostDate.put("Address", Addresscon.length() > 0 ? Addresscon.getText().toString() : null);
		// Html.toHtml writes each non-ASCII character as "&#n;": the characters are put back.
		Matcher m = Pattern.compile("&#(\\d+);").matcher(Html.toHtml(content.getText()));
		// Each decimal "&#n;" becomes the code point n, so "&#25151;" becomes 房. Character.toChars
		// also handles characters beyond the basic plane. quoteReplacement keeps "$" and "\" from
		// being read as group references.
		StringBuffer html = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(html, Matcher.quoteReplacement(
					new String(Character.toChars(Integer.parseInt(m.group(1))))));
		}
		m.appendTail(html);
		// An empty editor stores null rather than the HTML of empty text.
		PostDate.put("Content", content.length() > 0 ? html.toString() : null);

		// These local variables hide the fields of the same names and read the current
		// ServiceCheck from the application.
		MyAppData myApp = (MyAppData) getApplication();
		ServiceCheck network = myApp.getServiceCheck();
		PostDate.put("Contact", network.Name);
		PostDate.put("ContactMobile", network.mobile);
		PostDate.put("ContactMail", network.email);
		PostDate.put("ContactQQ", network.qq);
		PostDate.put("ContactMSN", network.msn);

		PostDate.put("Type4Info", "2");
		// UID is stored as text, and saveinfo rejects a missing or empty value.
		PostDate.put("UID", Integer.toString(network.UID));
		PostDate.put("Company", network.company1);
		
		PostDate.put("City", city_gz);
	}


	/**
	 * Binds every view. The company-template link is shown only when network.CompanyID is above 0,
	 * and INVISIBLE keeps its space in the layout.
	 */
	private void getView() {
		// Every later method relies on these bindings, so getView must run before setListener and
		// before any field is filled.
		webView1=(WebView) findViewById(R.id.webView1);
		webviewbtn=(Button)findViewById(R.id.webviewbtn);
		center_text = (TextView) findViewById(R.id.center_text);
		center_text.setText("录入房源");

		
		myScroll = (ScrollView) findViewById(R.id.report_scrollview);

		Zonespinner = (Spinner) findViewById(R.id.Zone);
		streetspinner = (Spinner) findViewById(R.id.Street);
		ZoneBtn = (Button) findViewById(R.id.Zone_btn);
		streetBtn = (Button) findViewById(R.id.Street_btn);
		CityBtn = (Button) findViewById(R.id.City_btn);
		textView2 = (TextView) findViewById(R.id.textView2);
		communitylayout = (LinearLayout) findViewById(R.id.CommunityLayout);
		Communitycon = (AutoCompleteTextView) findViewById(R.id.Communitycon);

		Addresscon = (EditText) findViewById(R.id.Addresscon);
		Type4Property2ID = (Button) findViewById(R.id.Type4Property2ID); // 类型选项
		extType2con = (Button) findViewById(R.id.extType2con); // 别墅类型
		extLobbycon = (Button) findViewById(R.id.extLobbycon); // 别墅客厅
		extProper4Shopcon = (Button) findViewById(R.id.extProper4Shopcon); // 商铺物业权性质
		extType4Shopcon = (Button) findViewById(R.id.extType4Shopcon); // 商铺类型
		extTargetcon = (Button) findViewById(R.id.extTargetcon); // 商铺适合经营方向
		extLevelcon = (Button) findViewById(R.id.extLevelcon); // 写字楼等级
		Type4Propertycon = (Button) findViewById(R.id.Type4Propertycon); // 住宅类型
		Type4Property3con = (Button) findViewById(R.id.Type4Property3con); // 住宅用途
		Paymentcon = (Button) findViewById(R.id.Paymentcon); // 租金支付方式
		houseStyle = (Button) findViewById(R.id.html_report_activity_house_style); // 户型
		Square = (EditText) findViewById(R.id.Square); // 面积
		Square2 = (EditText) findViewById(R.id.Square2); // 赠送面积
		Total = (EditText) findViewById(R.id.Total); // 总价
		zujin = (EditText) findViewById(R.id.zujin); // 租金
		Years = (EditText) findViewById(R.id.Years); // 建筑年代
		D_Floor = (EditText) findViewById(R.id.D_Floor); // 底楼层
		Z_Floor = (EditText) findViewById(R.id.Z_Floor); // 总楼层
		Towards = (Button) findViewById(R.id.Towards); // 朝向
		Decorate = (Button) findViewById(R.id.Decorate); // 装修
		Infrastructure_quan = (Button) findViewById(R.id.Infrastructure_quan); // 配套设施全选
		Infrastructure_quan_del = (Button) findViewById(R.id.Infrastructure_quan_del); // 配套设施全部消除
		cbdian = (CheckBox) findViewById(R.id.cbdian);
		cbmeiqi = (CheckBox) findViewById(R.id.cbmeiqi);
		cbnuanqi = (CheckBox) findViewById(R.id.cbnuanqi);
		cbyouxian = (CheckBox) findViewById(R.id.cbyouxian);
		cbkuandai = (CheckBox) findViewById(R.id.cbkuandai);
		cbdianti = (CheckBox) findViewById(R.id.cbdianti);
		cbchewei = (CheckBox) findViewById(R.id.cbchewei);

		Configuration_quan = (Button) findViewById(R.id.Configuration_quan); // 设备配置全选
		Configuration_quan_del = (Button) findViewById(R.id.Configuration_quan_del); // 设备配置全部消除
		cbreshui = (CheckBox) findViewById(R.id.cbreshui);
		cbkongtiao = (CheckBox) findViewById(R.id.cbkongtiao);
		cbbingxiang = (CheckBox) findViewById(R.id.cbbingxiang);
		cbxiyiji = (CheckBox) findViewById(R.id.cbxiyiji);
		cbchuang = (CheckBox) findViewById(R.id.cbchuang);
		cbother = (CheckBox) findViewById(R.id.cbother);
		ID2 = (EditText) findViewById(R.id.ID2); // 房源编号(选填)
		
		Topic_size=(TextView) findViewById(R.id.Topic_size);
		Topic = (EditText) findViewById(R.id.Topic); // 房源标题*
		Topic.addTextChangedListener(new TextWatcher_Enum());
		
		hp_write_companyContent = (TextView) findViewById(R.id.CompanyContent); // 帮我写公司模板*
		// CompanyID is parsed with Integer.valueOf, so a non-empty value must be numeric.
		if (!TextUtils.isEmpty(network.CompanyID) && Integer.valueOf(network.CompanyID) > 0) { // 大于0项显示，否则隐藏
			hp_write_companyContent.setVisibility(View.VISIBLE);
		} else {
			hp_write_companyContent.setVisibility(View.INVISIBLE);
		}
		hp_write_title = (TextView) findViewById(R.id.hp_write_title); // 帮我写标题
		content = (EditText) findViewById(R.id.content); // 房源描述*
		hp_write_content = (TextView) findViewById(R.id.hp_write_content); // 帮我写描述
		shopslayout = (LinearLayout) findViewById(R.id.Shops); // 商铺特有属性
		villalayout = (LinearLayout) findViewById(R.id.villa); // 别墅特有属性
		officeslayout = (LinearLayout) findViewById(R.id.offices); // 写字楼特有属性
		saleprice = (LinearLayout) findViewById(R.id.saleprice); // 出售价格
		rent = (LinearLayout) findViewById(R.id.rent); // 租赁价格
		bianji_btn_b = (ImageView) findViewById(R.id.bianji_btn_b);
		bianji_btn_i = (ImageView) findViewById(R.id.bianji_btn_i);
		bianji_btn_u= (ImageView) findViewById(R.id.bianji_btn_u);
		bianji_btn_a= (ImageView) findViewById(R.id.bianji_btn_a);
		bianji_btn_reda= (ImageView) findViewById(R.id.bianji_btn_reda);
		leftbtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		// The next-step view is cast to ImageView but kept in a View field. It gets the next-step
		// image and is made visible here.
		rightbtn = (ImageView) findViewById(R.id.titlebar_right_imagebtn); // 下一步
		rightbtn.setBackgroundResource(R.drawable.top_nextstep);
		rightbtn.setVisibility(View.VISIBLE);// 显示”下一步“
	}

	/**
	 * Registers this activity on the views that are not set up inside onCreate, and configures the
	 * preview WebView.
	 */
	private void setListener() {
		leftbtn.setOnClickListener(this);
		rightbtn.setOnClickListener(this);
		webView1.setScrollbarFadingEnabled(true);    
		webView1.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);    
		WebSettings webSettings = webView1.getSettings();
		webSettings.setBuiltInZoomControls(true);// 内置缩放控件
		webSettings.setSupportZoom(true);       //多点缩放
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		WindowManager wm = getWindowManager();
		
		int width = wm.getDefaultDisplay().getWidth();
		// The initial scale is the screen width relative to 320, in percent. A 720-pixel-wide
		// display gives 720 / 320 × 100 = 225.
		float t  = (float) width / 320 * (float) 100;//320为手机宽
		int viewscala = (int) t;
		webView1.setInitialScale(viewscala);//自适应第4步
		// LOAD_CACHE_ELSE_NETWORK serves cached content whenever it exists, even expired, and goes
		// to the network only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK );// 离线优先

		CityBtn.setOnClickListener(this);
		ZoneBtn.setOnClickListener(this);
		streetBtn.setOnClickListener(this);
		Infrastructure_quan.setOnClickListener(this);
		Infrastructure_quan_del.setOnClickListener(this);
		Configuration_quan.setOnClickListener(this);
		Configuration_quan_del.setOnClickListener(this);
        
		hp_write_title.setOnClickListener(this);
		hp_write_content.setOnClickListener(this);
		hp_write_companyContent.setOnClickListener(this);
		bianji_btn_b.setOnClickListener(this);
		bianji_btn_i.setOnClickListener(this);
		bianji_btn_u.setOnClickListener(this);
		bianji_btn_a.setOnClickListener(this);
		bianji_btn_reda.setOnClickListener(this);
		houseStyle.setOnClickListener(this);
		// The preview button collects the form and opens the template screen in mode 100 with the
		// current HTML. The edited result comes back under request code 222.
		webviewbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(html_report_activity.this, html_report_moban_activity.class);
				intent.putExtra("HouseTitleType", 100);
				CollectDate();
				intent.putExtra("content", PostDate.get("Content"));
			
				startActivityForResult(intent, 222);
			}

	

		});


	}

	/**
	 * 获取公司标题
	 * 
	 * @param Data
	 * @return
	 */
	private List<String> getCompanyContent(Map<String, String> Data) {
		// Returns the CompanyTemplate texts, in query order, with their fixed tokens replaced: the
		// literal 13800000000 by the user's mobile, and CODE0000 to CODE0005 by the listing
		// number, street name, community, contact, company2 and city.
		List<String> list = new ArrayList<String>();
		List<String[]> dlist = dbHelper
				.selectListData("select Conent  from CompanyTemplate");
		for (int i = 0; i < dlist.size(); i++) {
			String str = dlist.get(i)[0];
			if (str.contains("13800000000")) {
				str = str.replace("13800000000", network.mobile);
			}
			if (str.contains("CODE0000")) {
				str = str.replace("CODE0000", Data.get("ID2"));
			}
			if (str.contains("CODE0001")) {
				str = str.replace("CODE0001", getStreets(Data));
			}
			if (str.contains("CODE0002")) {
				str = str.replace("CODE0002", Data.get("Community"));
			}
			if (str.contains("CODE0003")) {
				str = str.replace("CODE0003", Data.get("Contact"));
			}

			if (str.contains("CODE0004")) {
				str = str.replace("CODE0004", network.company2);
			}

			if (str.contains("CODE0005")) {
				str = str.replace("CODE0005", Data.get("City"));
			}
			list.add(str);
		}
		return list;
	}

	/**
	 * 获取街道
	 * 
	 * @param Data
	 * @return
	 */
	private String getStreets(Map<String, String> Data) {
		// Gets the street name for the stored Zone and Street in network.city. An empty zone
		// becomes "1", and no matching row gives "".
		String zIds = Data.get("Zone");
		String sIds = Data.get("Street");
		if (TextUtils.isEmpty(zIds)) {
			zIds = "1";
		}
		List<String[]> streets = dbHelper
				.selectListData("select fid,streetname  from ff_street where City="
						+ network.city
						+ " and fup="
						+ zIds
						+ " and fid=" + sIds + " order by fid+'0' asc");
		String strstreet = "";
		if (streets.size() > 0) {
			strstreet = streets.get(0)[1];
		}
		return strstreet;

	}

	/**
	 * StatService.onResume here and StatService.onPause below are called as a pair, around the
	 * time the page is visible.
	 */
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
	   /**
	    * After every change, the counter shows half the title length, using integer division, so
	    * an 11-character title shows 5.
	    */
	   class TextWatcher_Enum implements TextWatcher {
		   @Override 
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			Topic_size.setText(String.valueOf(Topic.getText().length()/2));
		}
		   
	   }
}
