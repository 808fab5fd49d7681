/*
 * Shows the signed-in user's profile: four rounded lists of label/value rows read from the local
 * ff_realtors table for the current UID, plus the portrait, ID-card and business-card pictures
 * with their review badges. onCreate finds the views, fills the four row lists and binds each to a
 * SimpleAdapter. onStart refills those same list objects in place and notifies the adapters.
 * onResume asks the server for picture review states on a worker thread, and codeHandler parses
 * the reply on the UI thread, updating the pictures and badges and recording each status and url
 * in photoMap. The edit screen receives those photoMap values as extras, and the ServiceCheck in
 * network supplies the UID, city, picture names and server replies to every step.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.CornerListView;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 * 
 * @Description:人员信息明细
 * 
 */
public class html_personal_activity extends Activity implements
		View.OnClickListener {
	private ImageView left_image_btn;
	private ImageView right_image_btn;
	private SqlInterface dbHelper;
	private TextView titletext, photo_stat_p;
	/**
	 * Picture views and their badge overlays; img_idcard_states and img_n_states are shown, hidden
	 * or swapped between the uncheck and alcheck drawables by the *state methods.
	 */
	private ImageView img_photo, img_idcard, img_idcard_states, img_bcards,
			img_n_states;
	private MyAppData myApp;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ServiceCheck network;
	private String UID;
	private CornerListView BasicListView = null;
	private CornerListView contactListView = null;
	private CornerListView personalListView = null;
	private CornerListView companyListView = null;
	private LinearLayout improve_layout, all_info;
	private Button improve_btn;
	/**
	 * Backing data of the four adapters; these objects are only cleared and refilled, never
	 * replaced after onCreate, so the adapters keep pointing at live data.
	 */
	ArrayList<HashMap<String, String>> baseinfo_list = null;
	ArrayList<HashMap<String, String>> contactinfo_list = null;
	ArrayList<HashMap<String, String>> personalinfo_list = null;
	ArrayList<HashMap<String, String>> companyinfo_list = null;
	/**
	 * Review status and url of each picture, keyed PhotoS/PhotoU style; reset to empty strings on
	 * each status request and forwarded to the edit screen by onClick.
	 */
	HashMap<String, String> photoMap = new HashMap<String, String>();
	private SimpleAdapter baseinfoadapter, contactinfoadapter,
			personalinfoadapter, companyinfoadapter;

	/**
	 * Spinner shown while picture states load; dismissed by handler cases 1 and 2 or by the
	 * offline branch.
	 */
	private ProgressDialog m_pDialog;
	private Handler codeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_personal_activity);
		// Installs the custom title layout; the title views it holds are looked up later in
		// getview.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar); // 自定义标题栏的布局
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		myApp = (MyAppData) getApplication();
		MyAppData.getInstance().addActivity(this);
		network = myApp.getServiceCheck();
		// With no ServiceCheck held by the application, UpGetNetwork is called, the ServiceCheck
		// is read again and the screen density is recorded; onResume repeats the same recovery.
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics(); // 得到分辨率
			getWindowManager().getDefaultDisplay().getMetrics(metric); // 方法得到分辨率
			myApp.SetDisplayID(metric.density);
		}
		// Created before the data-source methods below, which all query through it.
		dbHelper = new SqlInterface(this);
		companyinfo_list = new ArrayList<HashMap<String, String>>();
		baseinfo_list = new ArrayList<HashMap<String, String>>();
		contactinfo_list = new ArrayList<HashMap<String, String>>();
		personalinfo_list = new ArrayList<HashMap<String, String>>();

		// Order matters: setImages inside initImagesdata needs imageLoader and options, and
		// getlistener needs the views that getview finds; getview also creates codeHandler.
		imageinitcache();
		getview();
		getlistener();
		initImagesdata();
		// 列表的数据
		getbaseDataSource();
		getcontactDataSource();
		getpersonalDataSource();
		getcompanyDataSource();
		// Each row map supplies "item" as the label in CheckDated and "valve" as the value in
		// textView_right; all four adapters share this mapping.
		baseinfoadapter = new SimpleAdapter(this, baseinfo_list,
				R.layout.html_personal_activity_item, new String[] { "item",
						"valve" }, new int[] { R.id.CheckDated,
						R.id.textView_right });
		contactinfoadapter = new SimpleAdapter(this, contactinfo_list,
				R.layout.html_personal_activity_item, new String[] { "item",
						"valve" }, new int[] { R.id.CheckDated,
						R.id.textView_right });
		personalinfoadapter = new SimpleAdapter(this, personalinfo_list,
				R.layout.html_personal_activity_item, new String[] { "item",
						"valve" }, new int[] { R.id.CheckDated,
						R.id.textView_right });
		companyinfoadapter = new SimpleAdapter(this, companyinfo_list,
				R.layout.html_personal_activity_item, new String[] { "item",
						"valve" }, new int[] { R.id.CheckDated,
						R.id.textView_right });
		BasicListView = (CornerListView) findViewById(R.id.cornerListView1);
		contactListView = (CornerListView) findViewById(R.id.cornerListView2);
		personalListView = (CornerListView) findViewById(R.id.cornerListView3);
		companyListView = (CornerListView) findViewById(R.id.cornerListView4);
		BasicListView.setAdapter(baseinfoadapter);
		contactListView.setAdapter(contactinfoadapter);
		personalListView.setAdapter(personalinfoadapter);
		companyListView.setAdapter(companyinfoadapter);
		// 编辑资料 / 意见反馈 / 关于 (the rows are in the layout)
		((CornerListView) findViewById(R.id.html_personal_menu))
				.setOnItemClickListener(new OnItemListSelectedListener());
	}

	/**
	 * 图片集
	 * 
	 */
	private void initImagesdata() {

		// Shows whatever pictures are already stored locally under the names held by network,
		// before any server state arrives.
		setImages(img_photo, network.Photo, R.drawable.default_phpto1);
		setImages(img_idcard, network.PhotoIDCard, R.drawable.idcard_default);
		setImages(img_bcards, network.PhotoBusinessCard,R.drawable.name_card_default);
	}

	private void imageinitcache() {
		imageLoader = ImageLoader.getInstance();
		// Empty URIs and failed loads both show the default house picture; RGB_565 uses 2 bytes
		// per pixel instead of 4, and each image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.html_exehouse_housepic_default)
				.showImageOnFail(R.drawable.html_exehouse_housepic_default)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * 获取所有图片的审核状态信息
	 */
	private void getPhotosCheckStates() {
		// Cleared first so that, if the request fails, the edit screen receives empty strings
		// rather than values from an earlier resume.
		photoMap.put("PhotoS", "");
		photoMap.put("PhotoIDCardS", "");
		photoMap.put("PhotoBusinessCardS", "");
		photoMap.put("PhotoU", "");
		photoMap.put("PhotoIDCardU", "");
		photoMap.put("PhotoBusinessCardU", "");
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在获取数据，请耐心等待.");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.setMax(100);
		m_pDialog.show();
		// Only starts the request when a network is detected; GetupPic runs off the UI thread and
		// its result is posted as what 1 (returned 1) or what 2 (any other value).
		if (ServiceCheck.detect(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int dd = network.GetupPic();
					if (dd == 1) {
						Message ms = new Message();
						ms.what = 1;
						codeHandler.sendMessage(ms);
					} else {
						Message ms = new Message();
						ms.what = 2;
						codeHandler.sendMessage(ms);
					}
				}
			}).start();
		} else {
			// Offline path: shows local pictures and replays the last successful reply kept in
			// network.Photodatas by handler case 1.
			m_pDialog.dismiss();
			Toast.makeText(getApplicationContext(), "没有找到可用网络！", 0).show();
			initImagesdata();
			initviewselect(network.Photodatas);
		}

	}

	private void getlistener() {
		left_image_btn.setOnClickListener(this);
		improve_btn.setOnClickListener(this);
		right_image_btn.setOnClickListener(this);
	}

	// 在线解析图片
	public void setonLineImages(ImageView view, String name, int ids) {
		String imgURL;
		// Accounts whose msn contains "sampleuser" use the image base for code "100"; others use
		// the base for their city, and the picture name is appended as is.
		if (network.msn.contains("sampleuser")) {
			imgURL = config_stringarray.GetImgURL("100");
		} else {
			imgURL = config_stringarray.GetImgURL(network.city);
		}
		Log.e("file--:", imgURL + name);
		imageLoader.displayImage(imgURL + name, view,options, null);
	}

	// 从本地图片目录显示图片
	public void setImages(ImageView view, String name, int ids) {
		String url = "file:///mnt/sdcard/tuitui99/Photo/";
		String fileName = url + name.substring(name.lastIndexOf("/") + 1);
		
		// Names of five characters or fewer, or without "jpg", show the fallback resource ids
		// instead, so an empty name shows the default picture.
		if (name.length() > 5 && name.contains("jpg")) {
			try {
				imageLoader.displayImage(fileName, view, options, null);
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		} else {
			view.setImageResource(ids);
		}
	}

	// JSON 解析
	public void initviewselect(String content) {
		try {
			// Expects an object with Photo, PhotoIDCard and PhotoBusinessCard, each holding Status
			// and url; a missing sub-object throws before any view changes, while a missing field
			// stops partway and leaves the rest of photoMap unchanged.
			JSONObject object = new JSONObject(content);
			JSONObject data1 = object.getJSONObject("Photo");
			JSONObject data2 = object.getJSONObject("PhotoIDCard");
			JSONObject data3 = object.getJSONObject("PhotoBusinessCard");
			photoStates(data1);// 个人头像状态
			idcardstate(data2);// 身份证照片状态
			namecardstate(data3);// 名片状态
			photoMap.put("PhotoS", data1.getString("Status"));
			photoMap.put("PhotoIDCardS", data2.getString("Status"));
			photoMap.put("PhotoBusinessCardS", data3.getString("Status"));
			photoMap.put("PhotoU", data1.getString("url"));
			photoMap.put("PhotoIDCardU", data2.getString("url"));
			photoMap.put("PhotoBusinessCardU", data3.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 下载图片
	public void downPics(final ImageView view, final String path) {
		// Without a network nothing is downloaded and the view keeps what the caller already set.
		if (ServiceCheck.detect(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on the worker thread; once it returns, the local file is shown again so
					// a newly downloaded copy replaces the older one.
					network.downPic(path);
					// the picture is shown on the UI thread, which alone may set the view
					runOnUiThread(new Runnable() {
						public void run() {
							setImages(view, path, R.drawable.name_card_default);
						}
					});
				}
			}).start();
		}
	}

	private void namecardstate(JSONObject data3) throws JSONException {
		// Status "proc" (in review) starts a download, shows the uncheck badge and immediately
		// displays any local copy; "yes" shows the alcheck badge; comparisons ignore case.
		if (data3.getString("Status").equalsIgnoreCase("proc")) {
			downPics(img_bcards, data3.getString("url"));
			img_n_states.setVisibility(View.VISIBLE);
			img_n_states.setImageResource(R.drawable.uncheck);
			setImages(img_bcards, data3.getString("url"),
					R.drawable.name_card_default);

		} else if (data3.getString("Status").equalsIgnoreCase("yes")) {
			img_n_states.setVisibility(View.VISIBLE);
			img_n_states.setImageResource(R.drawable.alcheck);
			setImages(img_bcards, data3.getString("url"),
					R.drawable.name_card_default);
		} else {
			// Any other status falls back to the locally known name, with the alcheck badge only
			// when that name contains ".jpg"; otherwise the badge is hidden.
			if (!TextUtils.isEmpty(network.PhotoBusinessCard)
					&& network.PhotoBusinessCard.contains(".jpg")) {
				img_n_states.setVisibility(View.VISIBLE);
				img_n_states.setImageResource(R.drawable.alcheck);
			} else {
				img_n_states.setVisibility(View.GONE);
			}
			setImages(img_bcards, network.PhotoBusinessCard,
					R.drawable.name_card_default);
		}
	}

	private void idcardstate(JSONObject data2) throws JSONException {
		if (data2.getString("Status").equalsIgnoreCase("proc")) {// 审核中
			downPics(img_idcard, data2.getString("url")); // 下载新照片
			img_idcard_states.setVisibility(View.VISIBLE);
			img_idcard_states.setImageResource(R.drawable.uncheck);
			setImages(img_idcard, data2.getString("url"),R.drawable.idcard_default);

		} else if (data2.getString("Status").equalsIgnoreCase("yes")) {// 已通过
			img_idcard_states.setVisibility(View.VISIBLE);
			img_idcard_states.setImageResource(R.drawable.alcheck);
			setImages(img_idcard, data2.getString("url"),R.drawable.idcard_default);

		} else {
			// Same fallback as the business card: badge shown only for a stored ".jpg" name,
			// picture taken from network.PhotoIDCard.
			if (!TextUtils.isEmpty(network.PhotoIDCard)
					&& network.PhotoIDCard.contains(".jpg")) {
				img_idcard_states.setVisibility(View.VISIBLE);
				img_idcard_states.setImageResource(R.drawable.alcheck);
			} else {
				img_idcard_states.setVisibility(View.GONE);
			}
			setImages(img_idcard, network.PhotoIDCard,R.drawable.idcard_default);

		}
	}

	/**
	 * Unlike the two cards, the portrait reports its state as text in photo_stat_p instead of a
	 * badge image, and an unknown status clears that text.
	 */
	private void photoStates(JSONObject data1) throws JSONException {
		if (data1.getString("Status").equalsIgnoreCase("proc")) {// 审核中
			downPics(img_photo, data1.getString("url")); // 下载新头像
			setImages(img_photo, data1.getString("url"),R.drawable.default_phpto1);
			photo_stat_p.setText("审核中");
		} else if (data1.getString("Status").equalsIgnoreCase("yes")) {
			setImages(img_photo, data1.getString("url"),R.drawable.default_phpto1);
			photo_stat_p.setText("已通过");
		} else {
			setImages(img_photo, network.Photo,R.drawable.default_phpto1);
			photo_stat_p.setText("");
		}
	}

	private void getview() {
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		right_image_btn = (ImageView) findViewById(R.id.titlebar_right_imagebtn);
		titletext = (TextView) findViewById(R.id.center_text);
		photo_stat_p = (TextView) findViewById(R.id.photo_stat_p);
		improve_layout = (LinearLayout) findViewById(R.id.html_personal_improve_btn);
		all_info = (LinearLayout) findViewById(R.id.html_personal_all_info);
		improve_btn = (Button) findViewById(R.id.html_personal_improve_info_btn);
		right_image_btn.setBackgroundResource(R.drawable.edit_custem_icon);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		img_idcard = (ImageView) findViewById(R.id.img_idcardp);
		img_idcard_states = (ImageView) findViewById(R.id.img_idcard_states);
		img_bcards = (ImageView) findViewById(R.id.img_bcards);
		img_n_states = (ImageView) findViewById(R.id.img_n_states);
		right_image_btn.setVisibility(View.VISIBLE);
		photo_stat_p.setText("");
		titletext.setText("个人资料管理");

		// Created inside onCreate, so it handles messages on the UI thread; the worker in
		// getPhotosCheckStates posts what 1 or 2 here.
		codeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String errinfo;
				int what = msg.what;
				switch (what) {
				case 1: // 获取图片审核状态成功
					m_pDialog.dismiss();
					// Keeps the successful reply so the offline branch of getPhotosCheckStates can
					// replay it later.
					network.Photodatas = network.content;
					initviewselect(network.content);
					break;
				case 2:
					m_pDialog.dismiss();
					errinfo = network.errInfo;
					// Only errors prefixed "error:" are shown, minus the six-character prefix,
					// e.g. "error:timeout" toasts "timeout"; other error text is dropped silently.
					if (errinfo.startsWith("error:")) {
						String toasttext = errinfo.substring(6).toString();
						Toast.makeText(getApplicationContext(), toasttext, 0)
								.show();
					}
					break;
				case 3:
					// Case 3 sends the user to the login screen with TypeID 1 and closes this
					// screen.
					Intent it = new Intent(html_personal_activity.this,
							html_login_activity.class);
					Bundle bd = new Bundle();
					bd.putInt("TypeID", 1);
					it.putExtras(bd);
					html_personal_activity.this.startActivity(it);
					Toast.makeText(getApplicationContext(), "获取数据异常，请重新登陆。", 0)
							.show();
					finish();
					break;
				}
			}
		};
	}

	/**
	 * 基础库
	 **/
	public ArrayList<HashMap<String, String>> getbaseDataSource() {
		String username = "";// 用户名
		String citystr = "";// 城市
		String city = "";// 城市

		// Cleared and refilled in place so the adapter bound in onCreate sees the new rows after
		// notifyDataSetChanged.
		if (baseinfo_list != null) { // 先清除，然后添加
			baseinfo_list.clear();
		}
		HashMap<String, String> map1 = new HashMap<String, String>();
		HashMap<String, String> map2 = new HashMap<String, String>();
		String sql = "select UserName,City from ff_realtors where UID="
				+ network.UID;
		List<String[]> list = dbHelper.selectListData(sql);
		// With no row for this UID the list stays empty and the section shows no rows; only the
		// first row is read.
		if (list.size() > 0) {
			// list大于0 的时候，提取值
			String[] filds = list.get(0);
			username = filds[0];
			city = filds[1];
			// config_stringarray.city holds code/name pairs; the code is matched ignoring case and
			// the last match wins, and an unknown code leaves the city value empty.
			for (int i = 0; i < config_stringarray.city.length; i++) {
				if (config_stringarray.city[i][0].equalsIgnoreCase(city)) {
					citystr = config_stringarray.city[i][1];
				}
			}

			map1.put("item", "用户名:");
			map1.put("valve", username);
			map2.put("item", "城市:");
			map2.put("valve", citystr);

			baseinfo_list.add(map1);
			baseinfo_list.add(map2);
		}
		return baseinfo_list;
	}

	public ArrayList<HashMap<String, String>> getcontactDataSource() {

		if (contactinfo_list != null) {
			contactinfo_list.clear();
		}
		HashMap<String, String> map1 = new HashMap<String, String>();
		HashMap<String, String> map2 = new HashMap<String, String>();
		String sql = "select Email,QQ from ff_realtors where UID="
				+ network.UID;
		List<String[]> list = dbHelper.selectListData(sql);
		if (list.size() > 0) {
			String[] filds = list.get(0);// 取值
			String Email = filds[0];
			String QQ = filds[1];

			map1.put("item", "邮箱:");
			map1.put("valve", Email);
			map2.put("item", "QQ:");
			map2.put("valve", QQ);

			contactinfo_list.add(map1);
			contactinfo_list.add(map2);
		}
		return contactinfo_list;
	}

	public ArrayList<HashMap<String, String>> getpersonalDataSource() {

		if (personalinfo_list != null) {
			personalinfo_list.clear();
		}
		HashMap<String, String> map1 = new HashMap<String, String>();
		HashMap<String, String> map2 = new HashMap<String, String>();
		HashMap<String, String> map3 = new HashMap<String, String>();
		String sql = "select Name,IDCard,Gender from ff_realtors where UID="
				+ network.UID;
		List<String[]> list = dbHelper.selectListData(sql);
		if (list.size() > 0) {
			String[] filds = list.get(0);// 取值
			String Name = filds[0];
			String IDCard = filds[1];
			String Gender = filds[2];
			String sex = "";
			// An empty Gender (a new account) counts as "1" (male). Values other than 0 and 1 leave
			// sex empty, and a non-numeric value makes Integer.valueOf throw NumberFormatException.
			if (TextUtils.isEmpty(Gender)) {
				Gender = "1";
			}
			if (Integer.valueOf(Gender).intValue() == 0) {
				sex = "女";
			}
			if (Integer.valueOf(Gender).intValue() == 1) {
				sex = "男";
			}

			map1.put("item", "真实姓名:");
			map1.put("valve", Name);
			map2.put("item", "身份证号:");
			map2.put("valve", IDCard);
			map3.put("item", "性别:");
			map3.put("valve", sex);

			personalinfo_list.add(map1);
			personalinfo_list.add(map2);
			personalinfo_list.add(map3);
		}
		return personalinfo_list;
	}

	public ArrayList<HashMap<String, String>> getcompanyDataSource() {

		if (companyinfo_list != null) {
			companyinfo_list.clear();
		}
		HashMap<String, String> map1 = new HashMap<String, String>();
		HashMap<String, String> map2 = new HashMap<String, String>();
		HashMap<String, String> map3 = new HashMap<String, String>();
		HashMap<String, String> map4 = new HashMap<String, String>();
	
		// Columns come back in select order, so filds[0] is Zone through filds[4] Street.
		String sql = "select Zone,Company1,Company2,Company3,Street from ff_realtors where UID="
				+ network.UID;
		List<String[]> list = dbHelper.selectListData(sql);
		if (list.size() > 0) {
			String[] filds = list.get(0);
			String Zone = filds[0];
			String Company1 = filds[1];
			String Company2 = filds[2];
			String Company3 = filds[3];
			List<String[]> zones = new ArrayList<String[]>();
			// With no Zone stored (a new account) there is no work address. With no Street stored,
			// the earliest-dated street row in the zone is used. Otherwise the row matching the
			// stored fid is used.
			if (TextUtils.isEmpty(Zone)) {
			} else if (TextUtils.isEmpty(filds[4])) {
				zones = dbHelper
						.selectListData("select Zonename,Streetname from ff_street where City="
								+ network.city
								+ " and fup="
								+ Zone
								+ " order by Date asc limit 1");
			} else {
				String Street = filds[4];
				zones = dbHelper
						.selectListData("select Zonename,Streetname from ff_street where City="
								+ network.city
								+ " and fup="
								+ Zone
								+ " and fid="
								+ Street);
			}
			String workaddr = "";
			// The address is "Zonename-Streetname" from the first street row, e.g. zone "A" and
			// street "B" give "A-B"; with no match it stays empty.
			if (zones.size() > 0) {
				String[] zonestr = zones.get(0);
				workaddr = zonestr[0] + "-" + zonestr[1];
			}

			map1.put("item", "工作地点:");
			map1.put("valve", workaddr);
			map2.put("item", "公司名称:");
			map2.put("valve", Company1);
			map3.put("item", "所属门店:");
			map3.put("valve", Company2);
			map4.put("item", "主营小区:");
			map4.put("valve", Company3);

			companyinfo_list.add(map1);
			companyinfo_list.add(map2);
			companyinfo_list.add(map3);
			companyinfo_list.add(map4);
		}
		return companyinfo_list;
	}

	class OnItemListSelectedListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// Positions 0, 1 and 2 open the edit, feedback and about screens, and other
			// positions are ignored.
			switch (position) {
			case 0:
				openpersonalActivity();
				break;
			case 1:
				openfeedbackActivity();
				break;
			case 2:
				openaboutActivity();
				break;
			}

		}

		private void openaboutActivity() {
			Intent it = new Intent(html_personal_activity.this,
					html_about_activity.class);
			html_personal_activity.this.startActivity(it);
		}

		private void openfeedbackActivity() {
			Intent it = new Intent(html_personal_activity.this,
					html_feedback_activity.class);
			html_personal_activity.this.startActivity(it);
		}

		private void openpersonalActivity() {
			// Reuses the edit-button path so the edit screen gets the same photoMap extras.
			onClick(right_image_btn);
		}

	}

	@Override
	public void onClick(View arg0) {
		// Each click is tested against both branches; the buttons are distinct views, so at most
		// one branch runs.
		if (arg0 == left_image_btn) {
			finish();
		}
		if (arg0 == right_image_btn || arg0 == improve_btn) {
			Intent it = new Intent();
			Bundle bd = new Bundle();
			// Values are whatever the last status request left in photoMap, empty strings if it
			// failed or is still running.
			bd.putString("PhotoS", photoMap.get("PhotoS"));
			bd.putString("PhotoIDCardS", photoMap.get("PhotoIDCardS"));
			bd.putString("PhotoBusinessCardS",
					photoMap.get("PhotoBusinessCardS"));
			bd.putString("PhotoU", photoMap.get("PhotoU"));
			bd.putString("PhotoIDCardU", photoMap.get("PhotoIDCardU"));
			bd.putString("PhotoBusinessCardU",
					photoMap.get("PhotoBusinessCardU"));
			it.setClass(html_personal_activity.this,
					html_editpersonal_activity.class);
			it.putExtras(bd);
			startActivity(it);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A stored IDCard decides between the full information block and the prompt to complete
		// the profile; with no row for this UID both keep their current visibility.
		String sql = "select IDCard from ff_realtors where UID=" + network.UID;
		List<String[]> list = dbHelper.selectListData(sql);
		if (list.size() != 0) {
			String[] filds = list.get(0);
			if (!TextUtils.isEmpty(filds[0])) {
				improve_layout.setVisibility(View.GONE);
				all_info.setVisibility(View.VISIBLE);
			} else {
				improve_layout.setVisibility(View.VISIBLE);
				all_info.setVisibility(View.GONE);
			}
		}
		// Refills the lists on every start so edits made on the edit screen appear on return, then
		// notifies each adapter.
		getbaseDataSource();
		getcontactDataSource();
		getpersonalDataSource();
		getcompanyDataSource();
		baseinfoadapter.notifyDataSetChanged();
		contactinfoadapter.notifyDataSetChanged();
		personalinfoadapter.notifyDataSetChanged();
		companyinfoadapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause for usage statistics.
		StatService.onResume(this);
		myApp = (MyAppData) getApplication();
		MyAppData.getInstance().addActivity(this);
		// The ServiceCheck is read from the application again on every resume and rebuilt if it is
		// missing, as in onCreate.
		network = myApp.getServiceCheck();
		if (network == null) {
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics(); // 得到分辨率
			getWindowManager().getDefaultDisplay().getMetrics(metric); // 方法得到分辨率
			myApp.SetDisplayID(metric.density);
		}
		// Runs on every resume, so each return to this screen shows the spinner and reloads
		// picture review states.
		getPhotosCheckStates();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
