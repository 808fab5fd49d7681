/*
 * Shows one client record from the local ff_clientmanage table and lets the agent log a follow-up
 * on it. onCreate binds the views, attaches this activity as the single click listener and, when a
 * "kid" extra is present, getdatas fills the clientinfo and every label; onStart repeats that load
 * so the labels refresh on each return. onClick dispatches by comparing the clicked view against
 * the fields. Submitting marks the client's older ff_followrecord rows with status "2", then
 * inserts a new row assembled in PostDateG. The reminder time row in ff_flollowtime is per user,
 * and changing it restarts MyService.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.clientinfo;
import com.example.tuitui99.api.fieldPosition;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.MyService;
import com.example.tuitui99.webservice.ServiceCheck;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Nearly every field is filled by getview before any listener can fire; keyinfo stays null until
 * getdatas finds a matching row, and onClick relies on that.
 */
public class html_postclientele_activity_show_keyuan_info extends Activity implements View.OnClickListener {
	private MyAppData myApp;
	private ServiceCheck network;// 网络接口变量
	private SqlInterface dbHelper;// 数据库接口变量
	private List<String[]> mydatalist;// 数据列表
	private clientinfo keyinfo;// 客源信息
	private ImageView left_image_btn;// 返回按钮
	private ImageButton titlebar_right_imagebtn;// 编辑按钮
	private TextView center_text;
	private ImageView sex;// 客源的性别图片
	private ImageView msg;// 短信图标
	private TextView intenttype;// 客源求租/求售
	private TextView name;// 客源姓名
	private TextView phone;// 客源电话
	private TextView genjstates;// 客源的跟进状态
	private TextView housetype;// 客源的房屋类型
	private TextView huxing;// 客源的户型
	private TextView price;// 客源的价格
	private TextView phonenum;// 客源电话
	private TextView zone;// 客源的意向区域
	private TextView huxingtext;// 客源的户型
	private TextView area;// 客源的面积
	private EditText jilutext;// 我的跟进记录
	private TextView genji_date;// 跟进时间
	private TextView checkTime;// 选择的时间
	private Button genjistates;// 用来点击选择跟进情况，提交时附加上去
	private Button match_btn;// 匹配房源
	private Button submit;// 提交数据
	private Button looklog;// 查看日志
	/**
	 * Written only by the date-set listener in onCreateDialog; getview and the dialog callbacks
	 * use their own local calendars.
	 */
	private Calendar c;
	private LinearLayout timesetting;
	/**
	 * 提交的数据
	 */
	Map<String, String> PostDateG = new HashMap<String, String>();// 跟进的数据
	/**
	 * Holds only FlollowStatus "2", applied to all existing follow-up rows of this client just
	 * before the new row is inserted.
	 */
	private Map<String, String> PostDateH = new HashMap<String, String>();// 更新旧跟进记录的数据

	private String kid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise the framework rejects the
		// custom title feature; setFeatureInt then installs the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_postclientele_activity_show_keyuan_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);// 添加标题栏样式
		dbHelper = new SqlInterface(this);
		myApp = (MyAppData) getApplication();
		network = myApp.getServiceCheck();
		// When the application has no ServiceCheck yet, it is rebuilt from the database and the
		// screen density is stored on the application at the same time.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		MyAppData.getInstance().addActivity(html_postclientele_activity_show_keyuan_info.this);// 添加activity信息
		Intent it=getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras; a
		// missing "kid" leaves keyinfo null and the screen unfilled.
		kid=it.getExtras().getString("kid");
		getview();// 获得控件
		getlistener();// 获得监听器
		if (kid!=null) {
			getdatas();// 获得数据
		}
	}

	/**
	 * 获得数据
	 */
	private void getdatas() {
		// kid is quoted through sqlEscapeString while network.UID is concatenated as a number;
		// only the first returned row is used.
		mydatalist = dbHelper
				.selectListData("select * from ff_clientmanage where UID="
						+ network.UID + " and _id="
						+ DatabaseUtils.sqlEscapeString(kid));
		if (mydatalist.size() > 0) {
			keyinfo = new clientinfo();
			String[] fileds = mydatalist.get(0);
			keyinfo.setUID(fileds[fieldPosition.ff_clientmanage.UID]);
			keyinfo.setSex(fileds[fieldPosition.ff_clientmanage.Sex]);
			keyinfo.setIntenttionType(fileds[fieldPosition.ff_clientmanage.IntentionType]);
			keyinfo.setName(fileds[fieldPosition.ff_clientmanage.Name]);
			keyinfo.setPhone(fileds[fieldPosition.ff_clientmanage.Phone]);
			String houseTypeindex = fileds[fieldPosition.ff_clientmanage.HouseType];
			// A single character among 0–3 is treated as an index into HouseTypeS, e.g. "2"
			// becomes HouseTypeS[2]; any other value, such as "12" or a name, is shown as stored.
			if (houseTypeindex.length() == 1 && "0123".contains(houseTypeindex)) {
				String houseType = config_stringarray.HouseTypeS[Integer.valueOf(houseTypeindex)];
				keyinfo.setHouseType(houseType);
			} else {
				keyinfo.setHouseType(fileds[fieldPosition.ff_clientmanage.HouseType]);
			}
			keyinfo.setRoomS(fileds[fieldPosition.ff_clientmanage.RoomS]);
			keyinfo.setRoomT(fileds[fieldPosition.ff_clientmanage.RoomT]);
			keyinfo.setRoomW(fileds[fieldPosition.ff_clientmanage.RoomW]);
			keyinfo.setPriceMin(fileds[fieldPosition.ff_clientmanage.PriceMin]);
			keyinfo.setPriceMax(fileds[fieldPosition.ff_clientmanage.PriceMax]);
			keyinfo.setCity(fileds[fieldPosition.ff_clientmanage.City]);
			keyinfo.setKID(fileds[fieldPosition.ff_clientmanage._id]);
			keyinfo.setSquareMax(fileds[fieldPosition.ff_clientmanage.SquareMax]);
			keyinfo.setSquareMin(fileds[fieldPosition.ff_clientmanage.SquareMin]);
			// Resolves the stored zone and street ids into names through ff_street filtered by the
			// current city; with no match keyinfo keeps no zone, and the area label later falls
			// back to "不限".
			List<String[]> list = dbHelper
					.selectListData("select Zonename,Streetname  from ff_street   where fup='"
							+ fileds[fieldPosition.ff_clientmanage.Zone]
							+ "' and fid='"
							+ fileds[fieldPosition.ff_clientmanage.Street]
							+ "' and City=" + network.city);
			if (list.size() > 0) {
				String[] filds = list.get(0);
				String zone = filds[0];
				String street = filds[1];
				keyinfo.setZone(zone);
				keyinfo.setStreet(street);
			}
			// 获得跟进记录，取最后一条
			List<String[]> followdatalist = dbHelper
					.selectListData("select * from ff_followrecord where UID="
							+ network.UID + " and KID="
							+ DatabaseUtils.sqlEscapeString(kid));
			// Columns 4–7 of the last row the query returns supply status, next time, content and
			// current time; with no rows the status stays null and "待跟进" is shown.
			if (!followdatalist.isEmpty()) {
				keyinfo.setFlollowStatus(followdatalist
						.get((followdatalist.size() - 1))[4]);
				keyinfo.setNextFlollowTime(followdatalist
						.get((followdatalist.size() - 1))[5]);
				keyinfo.setFlollowContent(followdatalist
						.get((followdatalist.size() - 1))[6]);
				keyinfo.setNowFlollowTime(followdatalist
						.get((followdatalist.size() - 1))[7]);
			}
			// Integer.parseInt throws NumberFormatException for an empty or non-numeric Sex value;
			// only 1 selects the boy icon, and any other number selects the girl icon.
			if (Integer.parseInt(keyinfo.getSex()) == 1) {
				sex.setImageResource(R.drawable.ren_boy);
			} else {
				sex.setImageResource(R.drawable.ren_girl);
			}
			intenttype.setText(keyinfo.getIntenttionType());
			name.setText(keyinfo.getName());
			phone.setText(keyinfo.getPhone());
			if (keyinfo.getFlollowStatus() != null) {
				// 当跟进状态不等于空时
				if (keyinfo.getFlollowStatus().equalsIgnoreCase("1")) {
					String genjintype = config_stringarray.GenJinType[1];
					genjstates.setText(genjintype);
				} else {
					String genjtype = config_stringarray.GenJinType[Integer.valueOf(keyinfo
							.getFlollowStatus())];
					genjstates.setText(genjtype);
				}

			} else {
				genjstates.setText("待跟进");
			}
			housetype.setText(keyinfo.getHouseType());
			// Both bounds empty gives "价格不限"; otherwise an intention type containing "租" is
			// labelled as rent in 元, and anything else as sale price in 万元.
			if (TextUtils.isEmpty(keyinfo.getPriceMin())
					&& TextUtils.isEmpty(keyinfo.getPriceMax())) {
				price.setText("价格不限");
			} else if (keyinfo.getIntenttionType().contains("租")) {
				price.setText("租金：" + keyinfo.getPriceMin() + "~"
						+ keyinfo.getPriceMax() + "元");
			} else {
				price.setText("售价：" + keyinfo.getPriceMin() + "~"
						+ keyinfo.getPriceMax() + "万元");
			}

			phonenum.setText(keyinfo.getPhone());
			// A zone name alone is not shown: both the zone and the street must be present, or the
			// label reads "不限".
			if (TextUtils.isEmpty(keyinfo.getZone())
					|| TextUtils.isEmpty(keyinfo.getStreet())) {
				zone.setText("不限");
			} else {
				zone.setText(keyinfo.getZone() + " " + keyinfo.getStreet());
			}
			// Each room count must parse as an integer; 0/0/0 shows "户型不限" on both labels, while
			// e.g. 3/2/1 shows "3室2厅1卫".
			if (Integer.valueOf(keyinfo.getRoomS()) == 0
					&& Integer.valueOf(keyinfo.getRoomT()) == 0
					&& Integer.valueOf(keyinfo.getRoomW()) == 0) {
				huxingtext.setText("户型不限");
				huxing.setText("户型不限");
			} else {
				huxing.setText(keyinfo.getRoomS() + "室" + keyinfo.getRoomT()
						+ "厅" + keyinfo.getRoomW() + "卫");
				huxingtext.setText(keyinfo.getRoomS() + "室" + keyinfo.getRoomT()
						+ "厅" + keyinfo.getRoomW() + "卫");
			}
			// The area text is shown as "min~max平米" when at least one bound is set, so an empty
			// side appears blank around the "~".
			if (TextUtils.isEmpty(keyinfo.getSquareMin())
					&& TextUtils.isEmpty(keyinfo.getSquareMax())) {
				area.setText("不限");
			} else {
				area.setText(keyinfo.getSquareMin() + "~"
						+ keyinfo.getSquareMax() + "平米");
			}
			// Clients whose intention type contains "出" get no house-matching button.
			if (keyinfo.getIntenttionType().contains("出")) {
				match_btn.setVisibility(View.GONE);
			} else {
				match_btn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置监听器
	 */
	private void getlistener() {
		// All clickable views share this activity's onClick, which tells them apart by reference.
		submit.setOnClickListener(this);
		genji_date.setOnClickListener(this);
		genjistates.setOnClickListener(this);
		left_image_btn.setOnClickListener(this);
		titlebar_right_imagebtn.setOnClickListener(this);
		match_btn.setOnClickListener(this);
		checkTime.setOnClickListener(this);
		phone.setOnClickListener(this);
		msg.setOnClickListener(this);
		looklog.setOnClickListener(this);
	}

	/**
	 * 获得控件
	 */
	private void getview() {
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		titlebar_right_imagebtn = (ImageButton) findViewById(R.id.titlebar_right_imagebtn);
		titlebar_right_imagebtn.setBackgroundResource(R.drawable.edit_custem_icon);
		titlebar_right_imagebtn.setVisibility(View.VISIBLE);
		center_text=(TextView) findViewById(R.id.center_text);
		center_text.setText("客源管理");
		match_btn = (Button) findViewById(R.id.html_postclientele_activity_show_keyuan_info_match_house_btn);
		sex = (ImageView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_sex);
		intenttype = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_intenttype);
		name = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_name);
		msg = (ImageView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_msg);
		phone = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_phone);
		genjstates = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_genjstates);
		housetype = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_housetype);
		huxing = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_huxing);
		price = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_price);
		phonenum = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_phonenumn);
		zone = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_zone);
		huxingtext = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_huxingtext);
		area = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_area);
		jilutext = (EditText) findViewById(R.id.html_postclientele_activity_show_keyuan_info_jilutext);
		genjistates = (Button) findViewById(R.id.html_postclientele_activity_show_keyuan_genji);
		timesetting=(LinearLayout) findViewById(R.id.html_postclientele_activity_show_keyuan_info_time_setting);
		genji_date = (TextView) findViewById(R.id.html_postclientele_activity_show_keyuan_info_genji_date);
		// A local calendar that shadows the field c; the default follow-up date label is today
		// formatted as "yyyy-MM-dd ".
		Calendar c = Calendar.getInstance(Locale.CHINA);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
		Date date = (Date) c.getTime();
		String str = formatter.format(date);
		genji_date.setText(str);
		submit = (Button) findViewById(R.id.html_postclientele_activity_show_keyuan_info_submit);
		looklog = (Button) findViewById(R.id.html_postclientele_activity_show_keyuan_info_looklog);
		checkTime = (TextView) findViewById(R.id.seting_check_time);
		// Default status is GenJinType[1], the first of the three choices offered by the status
		// dialog.
		genjistates.setText(config_stringarray.GenJinType[1]);
		// The stored reminder time keeps seconds; dropping the last three characters turns
		// "09:30:00" into "09:30", the "HH:mm" form later split on ":".
		List<String[]> mydatalist = dbHelper.selectListData("select Time from ff_flollowtime where UID="+network.UID);
		if (mydatalist.size() > 0) {
			String[] time = mydatalist.get(0);
			// 去掉秒，只显示时分
			checkTime.setText(time[0].subSequence(0,time[0].length()-3));
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reloading here refreshes the labels after returning from the edit or log screens; on first
	 * launch the data is therefore loaded twice, once in onCreate and once here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (kid!=null) {
			getdatas();
		}
	}

	@Override
	public void onClick(View v) {
		// These branches read keyinfo, so they are ignored until a client row has been loaded.
		if (keyinfo == null && (v == submit || v == phone || v == msg
				|| v == match_btn || v == titlebar_right_imagebtn)) {
			return;
		}
		if (v == genjistates) {
			// Status choices are GenJinType entries 1–3; d, the position returned for the current
			// button text, preselects the wheel.
			final String[] genjinArr = { config_stringarray.GenJinType[1], config_stringarray.GenJinType[2], config_stringarray.GenJinType[3] };
			int d = config_oftenFunction.binarySearch(genjinArr, genjistates.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 6, genjinArr,d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// A nonzero Qbutton is treated as a confirmed choice; choosing position 0
					// reveals the time-setting row, and other choices hide it.
					if (dlg.Qbutton != 0) {
						int index = dlg.getindex();
						if (index == 0) {
							timesetting.setVisibility(View.VISIBLE);
						} else {
							timesetting.setVisibility(View.GONE);
						}
						genjistates.setText(genjinArr[index]);
					}
				}
			});
		}
		if (v == looklog) {
			Intent intent = new Intent();
			intent.putExtra("kid", kid);
			intent.setClass(html_postclientele_activity_show_keyuan_info.this,
					html_postclientele_genjinlog_activity.class);
			startActivity(intent);
		}
		// 拨打电话
		if (v == phone) {
			StatService.onEvent(this, "CustomPhone", "打电话（客源管理）", 1);
			// ACTION_CALL dials at once instead of opening the dialer, which needs the call-phone
			// permission.
			Uri uri = Uri.parse("tel:"+keyinfo.getPhone());
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
		}
		//短信
		if (v == msg) {
			StatService.onEvent(this, "CustomSMS", "短信（客源管理）", 1);
			Uri uri = Uri.parse("smsto:"+keyinfo.getPhone());  
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it);
		}
		// 点击选择日期的时候
		if (v == genji_date) {
			// Dialog mode 5 returns a "yyyy-MM-dd" string; its parts and the "HH:mm" of checkTime
			// are combined into epoch milliseconds for NextFlollowTime.
			final html_wheelview_dialog dlg = new html_wheelview_dialog(this,
					R.style.mydialog, dbHelper, 5, null,network.city);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (dlg.Qbutton != 0) {
						genji_date.setText(dlg.getdate());
						String[] datearr = dlg.getdate().split("-");
						int year = Integer.valueOf(datearr[0].trim());
						int month = Integer.valueOf(datearr[1].trim());
						int dayOfMonth = Integer.valueOf(datearr[2].trim());
						String[] times = checkTime.getText().toString().split(":");
						Calendar c = Calendar.getInstance(Locale.CHINA);
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, month);
						c.set(Calendar.DATE, dayOfMonth);
						c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0]));
						c.set(Calendar.MINUTE, Integer.valueOf(times[1]));
						c.set(Calendar.SECOND, 0);
						c.set(Calendar.MILLISECOND, 0);
						String timestr = String.valueOf(c.getTimeInMillis());
						PostDateG.put("NextFlollowTime", timestr);
					}
				}
			});
		}
		// 匹配房源
		if (v == match_btn) {
			// An intention containing "求售" is sent as IntenttionType 0 and anything else as 1;
			// empty price or area bounds are passed as 0, and non-numeric ones throw
			// NumberFormatException.
			if (keyinfo.getIntenttionType().contains("求售")) {
				Intent it = new Intent(
						html_postclientele_activity_show_keyuan_info.this,
						html_match_houses_activity.class);
				Bundle bd = new Bundle();
				bd.putString("housetype", keyinfo.getHouseType());
				bd.putInt("IntenttionType", 0);
				int PriceMin = 0;
				if (!TextUtils.isEmpty(keyinfo.getPriceMin())) {
					PriceMin = Integer.valueOf(keyinfo.getPriceMin());
				}
				int PriceMax = 0;
				if (!TextUtils.isEmpty(keyinfo.getPriceMax())) {
					PriceMax = Integer.valueOf(keyinfo.getPriceMax());
				}
				int SquareMin = 0;
				if (!TextUtils.isEmpty(keyinfo.getSquareMin())) {
					SquareMin = Integer.valueOf(keyinfo.getSquareMin());
				}
				int SquareMax = 0;
				if (!TextUtils.isEmpty(keyinfo.getSquareMax())) {
					SquareMax = Integer.valueOf(keyinfo.getSquareMax());
				}
				bd.putInt("minPrice",PriceMin);
				bd.putInt("maxPrice", PriceMax);
				bd.putInt("minSquare", SquareMin);
				bd.putInt("maxSquare", SquareMax);
				it.putExtras(bd);
				startActivity(it);
			} else {
				Intent it = new Intent(
						html_postclientele_activity_show_keyuan_info.this,
						html_match_houses_activity.class);
				Bundle bd = new Bundle();
				bd.putString("housetype", keyinfo.getHouseType());
				bd.putInt("IntenttionType", 1);
				int PriceMin = 0;
				if (!TextUtils.isEmpty(keyinfo.getPriceMin())) {
					PriceMin = Integer.valueOf(keyinfo.getPriceMin());
				}
				int PriceMax = 0;
				if (!TextUtils.isEmpty(keyinfo.getPriceMax())) {
					PriceMax = Integer.valueOf(keyinfo.getPriceMax());
				}
				int SquareMin = 0;
				if (!TextUtils.isEmpty(keyinfo.getSquareMin())) {
					SquareMin = Integer.valueOf(keyinfo.getSquareMin());
				}
				int SquareMax = 0;
				if (!TextUtils.isEmpty(keyinfo.getSquareMax())) {
					SquareMax = Integer.valueOf(keyinfo.getSquareMax());
				}
				bd.putInt("minPrice", PriceMin);
				bd.putInt("maxPrice", PriceMax);
				bd.putInt("minSquare", SquareMin);
				bd.putInt("maxSquare", SquareMax);
				it.putExtras(bd);
				startActivity(it);
			}
		}
		// 提交
		if (v == submit) {
			StatService.onEvent(this, "AddCustomRecord", "添加跟进记录（客源管理）", 1);
			// checkValid returns an empty string when the record text is present, or the message
			// to toast otherwise.
			String isvalid = checkValid();
			if (TextUtils.isEmpty(isvalid)) {
				PostDateG.put("UID", keyinfo.getUID());
				PostDateG.put("Name", keyinfo.getName());
				PostDateG.put("KID", keyinfo.getKID());
				final String[] genjinArr = { config_stringarray.GenJinType[1], config_stringarray.GenJinType[2], config_stringarray.GenJinType[3] };
				// d+1 turns a position in genjinArr back into a GenJinType index, so position 0 is
				// stored as status "1".
				int d = config_oftenFunction.binarySearch(genjinArr, genjistates.getText().toString());
				PostDateG.put("FlollowStatus",String.valueOf(d+1));
				PostDateG.put("FlollowContent", jilutext.getText().toString());
				PostDateG.put("NowFlollowTime",String.valueOf(System.currentTimeMillis()));
				// Built from the displayed date, the displayed time and ":00", then converted by
				// timedatettrun.getTime, replacing any value a date dialog stored earlier.
				String timestr = genji_date.getText().toString()+" "+checkTime.getText().toString()+":00";
				PostDateG.put("NextFlollowTime", timedatettrun.getTime(timestr));
				PostDateH.put("FlollowStatus", "2");
				// Each map becomes an n×2 array of key/value rows, the form dbHelper.update and
				// insertData take; null values are kept as null.
				int[] is = { PostDateG.size(), 2 };
				String[][] TruePostDate1 = (String[][]) Array.newInstance(String.class, is);
				Iterator iter1 = PostDateG.entrySet().iterator();
				int numidd1 = 0;
				while (iter1.hasNext()) {
					Map.Entry entry = (Map.Entry) iter1.next();
					TruePostDate1[numidd1][0] = entry.getKey().toString();
					if (entry.getValue() == null) {
						TruePostDate1[numidd1][1] = null;
					} else {
						TruePostDate1[numidd1][1] = entry.getValue().toString();
					}
					numidd1++;
				}
				int[] is1 = { PostDateH.size(), 2 };
				String[][] TruePostDate2 = (String[][]) Array.newInstance(String.class, is1);
				Iterator iter2 = PostDateH.entrySet().iterator();
				int numidd2 = 0;
				while (iter2.hasNext()) {
					Map.Entry entry = (Map.Entry) iter2.next();
					TruePostDate2[numidd2][0] = entry.getKey().toString();
					if (entry.getValue() == null) {
						TruePostDate2[numidd2][1] = null;
					} else {
						TruePostDate2[numidd2][1] = entry.getValue().toString();
					}
					numidd2++;
				}
				String[] ids = new String[]{keyinfo.getUID(), keyinfo.getKID()};
				// The update must run before the insert; in the reverse order the new row would
				// also be set to status "2".
				dbHelper.update("ff_followrecord", "UID=? and KID=?",ids , TruePostDate2);
				dbHelper.insertData("ff_followrecord", TruePostDate1);
				jilutext.setText("");
			} else {
				Toast.makeText(
						html_postclientele_activity_show_keyuan_info.this
								.getApplicationContext(), isvalid,
						Toast.LENGTH_SHORT).show();
			}
		}
		// The reminder time is one row per user in ff_flollowtime, so changing it affects every
		// client; a confirmation is asked first.
		if (v == checkTime) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					html_postclientele_activity_show_keyuan_info.this);
			builder.setMessage("更改此时间将会更改所有客源的提醒时间点。");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String[] times = checkTime.getText().toString().split(":");
							// Dialog mode 2 is seeded with the current "HH:mm" parts and returns
							// hour and minute through getTime().
							final html_wheelview_dialog dlg = new html_wheelview_dialog(
									html_postclientele_activity_show_keyuan_info.this,
									R.style.mydialog, dbHelper,2, times,network.city);
							dlg.show();
							dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface dialog) {
									if (dlg.Qbutton != 0) {
										checkTime.setText(dlg.getTime()[0] + ":" + dlg.getTime()[1]);
										String[] whereValue = { String.valueOf(network.UID) };
										// Delete-then-insert keeps a single time row per UID; the
										// time is stored with ":00" seconds, the form getview
										// trims back off.
										dbHelper.delete("ff_flollowtime","UID=? ", whereValue);
										String[][] Userarr = {
												{ "UID", Integer.toString(network.UID) },
												{ "Time", checkTime.getText().toString() + ":00" },
												{ "Date", timedatettrun.getNowDateTime() }, };
										dbHelper.insertData("ff_flollowtime", Userarr);
										Intent intent = new Intent();
										// MyService is started with ActionType "2" and UpID "1"
										// after each time change.
										intent.putExtra("ActionType", "2");
										intent.putExtra("UpID", "1");
										intent.setClass(html_postclientele_activity_show_keyuan_info.this, MyService.class);
										startService(intent);
									}
								}
							});
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		//关闭界面
		if (v==left_image_btn) {
			finish();
		}
		//编辑客源
		if (v==titlebar_right_imagebtn) {
			Intent it=new Intent(this,html_postclientele_activity.class);
			it.putExtra("tempid", keyinfo.getKID());
			startActivity(it);
		}
	}

	/**
	 * 时分对话框
	 */
	private void showDialog() {
		// Opens a 24-hour picker at the current time; on confirm it performs the same delete,
		// insert and service restart as the checkTime dialog.
		Calendar c = Calendar.getInstance();
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		TimePickerDialog time = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						checkTime.setText(format(hourOfDay) + ":"
								+ format(minute));
						String[] whereValue = { String.valueOf(network.UID) };
						dbHelper.delete("ff_flollowtime", "UID=? ", whereValue);
						String[][] Userarr = {
								{ "UID", Integer.toString(network.UID) },
								{ "Time", checkTime.getText().toString() + ":00" },
								{ "Date", timedatettrun.getNowDateTime() }, };
						dbHelper.insertData("ff_flollowtime", Userarr);
						Intent intent = new Intent();
						intent.putExtra("ActionType", "2");
						intent.putExtra("UpID", "1");
						intent.setClass(html_postclientele_activity_show_keyuan_info.this, MyService.class);
						startService(intent);
					}
				}, hourOfDay, minute, true);
		time.show();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int Dp2Px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10dp at density 1.5 gives
		// 15.5, which becomes 15.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Only the follow-up text is checked, after trimming, so a record of spaces alone is rejected.
	 */
	private String checkValid() {
		if (TextUtils.isEmpty(jilutext.getText().toString().trim())) {
			return "跟进记录不能为空";
		}
		return "";
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on today's date in the China locale.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePicker, int year, int month,
					int dayOfMonth) {
				// DatePicker months start at 0, so +1 is needed for display, e.g. month 0 shows as
				// "01"; the unadjusted month goes to Calendar, which also counts from 0.
				genji_date.setText(format(year)+"-"+format(month+1)+"-"+format(dayOfMonth));
				String[] times = checkTime.getText().toString().split(":");
				c = Calendar.getInstance(Locale.CHINA);
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, month);
				c.set(Calendar.DATE, dayOfMonth);
				// checkTime must hold "HH:mm", otherwise times[1] is missing or parsing fails.
				c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0]));
				c.set(Calendar.MINUTE, Integer.valueOf(times[1]));
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				String timestr = String.valueOf(c.getTimeInMillis());
				PostDateG.put("NextFlollowTime", timestr);
			}
		};
		Dialog dialog = new DatePickerDialog(this, dateListener, calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	/**
	 * Pads single characters with a leading zero, e.g. 7 gives "07"; values of two or more
	 * characters, including "-5", are returned unchanged.
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Statistics resume and pause calls are paired with the activity lifecycle so page time is
		// recorded.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
