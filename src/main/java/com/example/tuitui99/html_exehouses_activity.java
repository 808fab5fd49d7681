/*
 * Lists the user's saved sale or rental houses from the local database and lets the user filter
 * them by community, property type and push status. The user can tick up to five houses and push
 * them to the configured posting sites, hand them on for a refresh, or share one house to WeChat
 * Moments. GetView reads housezushouTypeID from the intent and fixes the table, the type prefixes
 * and the views that every later query and button uses. getData rebuilds mData and the thumbnail
 * and checkbox maps and clears checkData, which the adapter's checkboxes refill and which the push
 * paths read. Worker threads run the network and sync calls and report back through the handlers,
 * which reload the list on the UI thread.
 */
package com.example.tuitui99;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.personal_house_area_community_Adapter;
import com.example.tuitui99.api.ContactInfo;
import com.example.tuitui99.api.PopMenu;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_networkTools;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.example.tuitui99.pulltorefresh.PullToRefreshGridView;
import com.example.tuitui99.rocket.LocationChangeListener;
import com.example.tuitui99.rocket.Rocket;
import com.example.tuitui99.webservice.ServiceCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * The activity is its own click listener: onClick tells the title bar and filter buttons apart by
 * comparing the clicked view with each stored button field.
 */
public class html_exehouses_activity extends Activity implements OnClickListener{
	/**
	 * A new adapter is built on every bindList call, and GetDataTask's onPostExecute notifies
	 * whichever adapter is current at that moment.
	 */
	private MyAdapter adapter;
	private PullToRefreshGridView PullToRefreshGridView;
	/**
	 * Holds the GridView inside PullToRefreshGridView; its item clicks and each cell's own click
	 * both open the detail screen for the row's local id.
	 */
	private GridView ListView;
	private ImageButton backbtn,mianbtn;
	private Button ExeButton,DelButton,Community,isexehouse,houseType;
	private TextView titletext;
	/**
	 * One map per house shown in the list, with keys such as isExe, LocalID, HouseID, Thumbnail
	 * and UpdateTime. getData clears and refills it, and GetDataTask reads its first and last
	 * UpdateTime.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * The list the adapter actually reads. It only changes in bindList, where it is replaced by a
	 * copy of mData.
	 */
	private List<Map<String, Object>> mDataUpVlaue = new ArrayList<Map<String, Object>>();
	/**
	 * Houses ticked for pushing, keyed by list position plus one as a string. Each value is a
	 * ten-element array: ServiceID, local id, thumbnail key, community and room text, price text,
	 * floor and area text, title, contact, contact mobile and table name. getshareData reads the
	 * same layout.
	 */
	private HashMap<String,String[]> checkData = new HashMap<String,String[]>();
	/**
	 * Checkbox state per local _id. getData sets every listed row to false, and getView uses the
	 * map to restore the box when a cell view is reused.
	 */
	private Map<String, Boolean> HouseCheckboxData = new HashMap<String, Boolean>(); 
	/**
	 * Thumbnail per local _id: either a value containing "jpg" or a generated key of the form
	 * prefix + "ServiceID" + id, which AsyncViewTask resolves to a cached file or a download.
	 */
	private Map<String, String> ThumbnailData = new HashMap<String, String>(); 
	/**
	 * Site status per site WID, sent with each push. TruePostWeb stores "0" for any WID it has not
	 * seen yet.
	 */
	private Map<String, String> JiaMap = new HashMap<String, String>(); 

	/**
	 * houseTable is the local table for the current mode. Gtmp1 and Gtmp2 are "sale," or "rent,",
	 * and their first four characters become the type sent to the server. HouseTypeID is "6" for
	 * sale and "3" for rent; it also serves as the Sort code and as the first path segment of
	 * downloaded thumbnails.
	 */
	private String houseTable,Gtmp1,Gtmp2,HouseTypeID;
	/**
	 * housezushouTypeID is 0 for sale and any other value for rent. UpTypeID holds the scroll
	 * offset taken when a pull-to-refresh starts; a negative value makes GetDataTask ask for newer
	 * rows.
	 */
	private int housezushouTypeID,UpTypeID;
	/**
	 * Several operations share this dialog, and each one replaces it with a new instance. The
	 * handlers and TimeCount dismiss whichever instance is current.
	 */
	ProgressDialog m_pDialog;
	/**
	 * Used only by SynchroNewHouse. Unlike the shared dialog it is not set non-cancelable.
	 */
	ProgressDialog housem_pDialog;
	private SqlInterface dbHelper;
	private MyAppData myApp;
	private ServiceCheck network;
	private PopMenu  popMenu;
	private  String CommunityArray[],Type4PropertyArray[]; 
	private List<String> Type4PropertyArrayList = new ArrayList<String>();
	/**
	 * Push-status filter options. getData decides what to show from the label text copied into the
	 * isexehouse button, not from the chosen index.
	 */
	private String isExeArray[] = {"已推/未推","已推","未推"};
	private String ServiceIDstr,ServiceID="",ButtonType="";
	/**
	 * Index of the last chosen push-status option, so that picking the same option again only
	 * closes the menu.
	 */
	private int Whereisexehouse = 0;
	/**
	 * WhereType4Property is an SQL fragment beginning with " and ", appended to the where clause.
	 * WhereCommunity is a community name, applied only when it is longer than two characters.
	 */
	private String WhereType4Property = "",WhereCommunity="";
	private Rocket rockets;
	private MediaPlayer mediaPlayer;     // 媒体对象
	private ImageLoader imageLoader;
	private NetworkInfo info;
	private HashMap<String, SoftReference<Drawable>> imageCacheN = new HashMap<String, SoftReference<Drawable>>();
	private String TiShi="";
	private Map<String, String> CommunityIDArray = new HashMap<String, String>();
	/**
	 * Comma-separated community ids and house ServiceIDs built by the popup's confirm button and
	 * then read by its sync thread.
	 */
	private String communityIDstr = "";
	private String houseIDstr = "";
	/**
	 * stopSDK here pairs with the initSDK call in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before the content view is set, and setFeatureInt
		// must run after it so that the titlebar layout is applied.
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //获取自定义标题
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.html_exehouse_activity);
		super.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);  
		ShareSDK.initSDK(this);
		MyAppData.getInstance().addActivity(html_exehouses_activity.this);
		// The order matters: the image options must exist before any getView runs, and GetView
		// must resolve the table, the network object and the views before SetClickListener,
		// getRocket and the queries below use them.
		imageinitcache();
		GetView();
		SetClickListener();	
		// A 60-second countdown whose only effect is to dismiss m_pDialog when it runs out;
		// shareWechet restarts it as a fallback in case no share callback arrives.
		time = new TimeCount(60000,1000);
		getRocket();
		PullToRefreshGridView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The offset is taken before the task starts, so GetDataTask can tell a pull at
				// the top (negative value) from one at the bottom.
				UpTypeID = PullToRefreshGridView .getScrollY();
				new GetDataTask().execute();
			}
		});
		ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("HouseID", (String) mData.get(position).get("LocalID"));
				intent.putExtra("TypeID", Integer.toString(housezushouTypeID));
				intent.setClass(html_exehouses_activity.this,html_exehouse_show_activity.class);
				startActivity(intent);
			}
		});
		// Network info is read once here. AsyncViewTask compares its type with
		// ConnectivityManager.TYPE_WIFI (1) and TYPE_MOBILE (0) to decide whether to download
		// thumbnails.
		ConnectivityManager connectMgr =(ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		info = connectMgr.getActiveNetworkInfo();
		// Counts the user's rows in the current table. With none, a full server sync runs and
		// househandler loads the list when it finishes; otherwise the list loads from the local
		// table at once. onResume reloads the list again right after onCreate.
		String sql = "select count(*)  from "+houseTable+" where uid = "+network.UID;
		int MaxHouseCount = Integer.parseInt(dbHelper.selectListData(sql).get(0)[0]);
		if(MaxHouseCount < 1){
			SynchroHouse();
		}else{
			getData();
			bindList();
		}
	}	
	/**
	 * Reads the user's posting sites (FlagStr 'Post') from ff_pushsitelog as maps of SID, WID and
	 * WID2 strings. Both branches return the same list, which is empty when no site is set up, and
	 * an empty list keeps the rocket hidden.
	 */
	private List<Map<String, Object>>  getSiteCheckedData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); 
		String sql = "select SID,WID,WID2 from ff_pushsitelog where UID = "+Integer.toString(network.UID)+" and FlagStr = 'Post'";
		List<HashMap<String, String>> UserArr = dbHelper.selectListMapData(sql);
		if(UserArr.size()>0 ){
			for (int i = 0 ;i<UserArr.size() ;i++){
				HashMap<String, Object> hm = new HashMap<String, Object>();  
				hm.put("SID", UserArr.get(i).get("SID").toString());  
				hm.put("WID", UserArr.get(i).get("WID").toString());  
				hm.put("WID2", UserArr.get(i).get("WID2").toString()); 
				list.add(hm);
			}
			return list;
		}else{
			return list;
		}
	}
	private TimeCount time;
	private ImageView rocket_flys,clouds,rocket_lines;
	/**
	 * Receives the message sent after exehouseMethod finishes on the rocket thread. exehouseMethod
	 * has set postActionLog before the message is sent, so the toast shows its outcome after the
	 * selection is cleared and the list is reloaded.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			checkData.clear();
			getData();
			bindList();
			Toast toast = Toast.makeText(getApplicationContext(),
					postActionLog, Toast.LENGTH_SHORT);
			toast.show();
		}
	};	
	/**
	 * Its ticks do nothing; only onFinish matters.
	 */
	class TimeCount extends CountDownTimer {        
		public TimeCount(long millisInFuture, long countDownInterval) {          
			super(millisInFuture, countDownInterval);        
		}          
		public void onFinish() {            
			if(m_pDialog != null && m_pDialog.isShowing()){
				m_pDialog.dismiss();
			}
		}          
		public void onTick(long millisUntilFinished) {}   
		} 

	/**
	 * Caps share text at 300 characters; for example, a 450-character text keeps its first 300.
	 * Null and shorter text are returned unchanged.
	 */
	private String wordsNumber(String content){
		if(content != null){
			int charint = content.length();
			if(charint > 300){
				content = content.substring(0, 300); 
			}
		}		
		return content;
	}
	/**
	 * Does nothing but show a toast when config_networkTools reports the network type "none".
	 * Otherwise it shows a non-cancelable dialog and shares a webpage, with the trimmed text used
	 * as both title and text and an image added only when the path is non-empty. The listener
	 * dismisses the dialog on error, success and cancel.
	 */
	private void shareWechet(String filePath,String text,String linkUrl){
		config_networkTools cnt = new config_networkTools();
		if ( cnt.getNetworkType(html_exehouses_activity.this).contains("none"))
			Toast.makeText(html_exehouses_activity.this, " 请检查网络...", Toast.LENGTH_SHORT).show();
		else {
			m_pDialog = new SafeProgressDialog(html_exehouses_activity.this);
			m_pDialog.setMessage("正在加载...");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.setMax(100);
			m_pDialog.show();
			String shareText = wordsNumber(text);
			Platform wechat = ShareSDK.getPlatform(html_exehouses_activity.this, WechatMoments.NAME);
			WechatMoments.ShareParams sp1 = new WechatMoments.ShareParams();
			sp1.title = shareText; 
			sp1.text = shareText;
			sp1.shareType = Platform.SHARE_WEBPAGE;
			sp1.url = linkUrl;
			if (!TextUtils.isEmpty(filePath)) {
				sp1.imagePath = filePath;
				Log.e("imagePath", filePath + "");
			}
			wechat.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform plat, int action, Throwable arg2) {
					Log.i("------","onError---");
					arg2.printStackTrace();
					m_pDialog.dismiss();
				  	config_oftenFunction.ToastFunction(html_exehouses_activity.this,"分享失败");
				}
				public void onComplete(Platform plat, int action,HashMap<String, Object> arg2) {
					Log.i("------","success---");
					m_pDialog.dismiss();
					config_oftenFunction.ToastFunction(html_exehouses_activity.this," 分享成功");
				}
				public void onCancel(Platform plat, int action) {	
					Log.i("------","onCancel---");
					m_pDialog.dismiss();
				}
			});
			wechat.share(sp1);
			// Cancelling first means each share gets the full 60-second window before the timer
			// forces the dialog closed.
			time.cancel();
			time.start();
		}
	}
	/**
	 * Failed and empty URIs show the default house picture. Each view is reset before loading, so
	 * a reused cell does not keep the previous house's image. Images are cached on disk and
	 * decoded as RGB_565, which takes half the memory per pixel of ARGB_8888, and fade in over 300
	 * ms.
	 */
	private void imageinitcache(){
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.html_exehouse_housepic_default)
					.showImageOnFail(R.drawable.html_exehouse_housepic_default)
					.resetViewBeforeLoading(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300)).build();		
	}	
	/**
	 * Copies the list into an array of the same size and order; an empty list gives an empty
	 * array.
	 */
	public String[] listToStrings(List<String> ArrList) {  
		String[] strarrays=new String[ArrList.size()];
		for(int j=0;j<ArrList.size();j++){  
			strarrays[j] = ArrList.get(j);
		} 
		return strarrays;
	}
	
	/**
	 * Each button is tested in its own if; every button is a different view, so at most one branch
	 * runs per click.
	 */
	public  void onClick(View v)
	{
		// Does the same as the back key: it opens the main screen and finishes this one.
		if (v ==backbtn)
		{
			Intent intent = new Intent();
			intent.setClass(html_exehouses_activity.this, html_main_activity.class);
			startActivity(intent);	
			finish();
		}
		if (v ==Community)
		{
			StatService.onEvent(this, "ChangeCommunity", "选择小区（房源管理）", 1);
				// Selects the distinct communities of the user's rows and puts an "all
				// communities" entry at index 0, so popmenuItemCommunity treats position 0 as no
				// filter and any other position as CommunityArray[position].
				String sql = "select  Community from  "+houseTable +" where uid = "+network.UID+"  group by Community ";
				List<String[]> CommunityList = dbHelper.selectListData(sql);
				CommunityArray = new String[CommunityList.size()+1];
				CommunityArray[0] = "所有小区";
				for(int i = 0 ;i<CommunityList.size();i++){
					CommunityArray[i+1] = CommunityList.get(i)[0];
				}
			popMenu = new PopMenu(this,Community);
			popMenu.addItems(CommunityArray);
			popMenu.setOnItemClickListener(popmenuItemCommunity);
			popMenu.showAsDropDown(Community);
		}
		if (v ==isexehouse)
		{
			StatService.onEvent(this, "PushYesNO", "已推/未推（房源管理）", 1);
			popMenu = new PopMenu(this,isexehouse);
			popMenu.addItems(isExeArray);
			popMenu.setOnItemClickListener(popmenuItemisexehouse);			
			popMenu.showAsDropDown(isexehouse);			
		}		
		if (v ==houseType)
		{
			// A placeholder sits at index 0 in front of the config_stringarray.ExehouseType4P
			// entries, so position 0 in popmenuType4Property clears the type filter.
			Type4PropertyArray = new String[config_stringarray.ExehouseType4P.length+1];
			Type4PropertyArray[0] = "...";
			for(int i = 0 ;i<config_stringarray.ExehouseType4P.length;i++){
				Type4PropertyArray[i+1] = config_stringarray.ExehouseType4P[i];
			}
			popMenu = new PopMenu(this,houseType);
			popMenu.addItems(Type4PropertyArray);
			popMenu.setOnItemClickListener(popmenuType4Property);			
			popMenu.showAsDropDown(houseType);			
		}
		if (v ==mianbtn)
		{
			// Sends the server a per-community row count for the current city, encoded as
			// "id|,|count|.|" per community. For example, communities 12 with 3 rows and 40 with 1
			// row give "12|,|3|.|40|,|1|.|". handler1 receives the result and, on 1, opens the
			// community picker; when no rows are found, 0 is sent and a failure toast follows.
			StatService.onEvent(this, "TopRefresh", "同步（房源管理）", 1);
			if(!ServiceCheck.detect(this)){
				config_oftenFunction.ToastFunction(this,"没有找到可用网络，当前为离线状态！");
			}else{
				m_pDialog = new ProgressDialog(this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setTitle("温馨提示");
				m_pDialog.setMessage("正在同步");	
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(false);
				m_pDialog.setMax(100);
				m_pDialog.show();
				new Thread(new Runnable() { 
					public void run() {
						String sql = "";
						// HouseTypeID "6" marks sale mode, so that mode counts ff_second_sale and
						// any other mode counts ff_rent.
						if(HouseTypeID.contains("6")){
							sql = "select Community_ID,Community, count(*) from ff_second_sale where City = '"+network.city.replace("'", "''")+"' group by Community_ID order by _id";
						}else{
							sql = "select Community_ID,Community, count(*) from ff_rent where City = '"+network.city.replace("'", "''")+"' group by Community_ID order by _id";
						}
						List<String[]>  housedate = dbHelper.selectListData(sql);
						if(housedate.size() > 0){
							String CommunityIDstr = "";
							for(int i = 0 ; i < housedate.size();i++){
								CommunityIDstr =CommunityIDstr+ housedate.get(i)[0]+"|,|"+housedate.get(i)[2]+"|.|";									
							}
							String[][] datearray = {{"CommunityIDstr",CommunityIDstr},{"sort",houseTable}};
							int result =  	network.SynchroCommunity(datearray);
							handler1.sendEmptyMessage(result);
						}else{
							handler1.sendEmptyMessage(0);
						}
					}
			    }).start();
			}			
		}
		// ExeButton and DelButton share this path and differ only in the ButtonType passed on:
		// "Post" or "Refresh".
		if (v ==ExeButton||v ==DelButton)
		{
			ButtonType = "Post";
			if (v ==DelButton){
				StatService.onEvent(this, "AllRefresh", "全网刷新（房源管理）", 1);
				ButtonType = "Refresh";
			}else{
				StatService.onEvent(this, "AllPush", "全网推送（房源管理）", 1);
			}
			if(!ServiceCheck.detect(this)){
			config_oftenFunction.ToastFunction(this,"没有找到可用网络，当前为离线状态！");
			}
			else{
				// Between one and five ticked houses are accepted; any other count only shows a
				// toast.
				if(checkData.size() < 1){
					config_oftenFunction.ToastFunction(this, "请选择需要推送的房源");
				}else if(checkData.size() >5){
					config_oftenFunction.ToastFunction(this, "一次推送房源不能超过5条");
				}else{
					m_pDialog = new SafeProgressDialog(this);
					m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_pDialog.setTitle("温馨提示");
					m_pDialog.setMessage("正在同步房源，请耐心等待");	
					m_pDialog.setIndeterminate(false);
					m_pDialog.setCancelable(false);
					m_pDialog.setMax(100);
					m_pDialog.show();
					new Thread(new Runnable() { 
						public void run() { 
							// Builds comma lists of ServiceIDs and local ids from checkData,
							// skipping entries whose local id is null, then drops the trailing
							// comma. For example, ServiceIDs 101 and 205 with local ids 7 and 9
							// give "101,205" and "7,9", in HashMap iteration order.
							String gtmpare1Str = "";
							String gtmpare2Str = "";
							Iterator itor = checkData.keySet().iterator();
							while(itor.hasNext()){
								String key = itor.next().toString();
								String tmpPara1 = checkData.get(key)[0];
								String tmpPara2 = checkData.get(key)[1];
								if(tmpPara2 != null){
									gtmpare1Str = gtmpare1Str + tmpPara1+",";
									gtmpare2Str = gtmpare2Str + tmpPara2+",";
								}
							}
							gtmpare1Str=gtmpare1Str.substring(0, gtmpare1Str.length()-1);
							gtmpare2Str=gtmpare2Str.substring(0, gtmpare2Str.length()-1);
							m_pDialog.cancel();
							Intent intent = new Intent();
							intent.setClass(html_exehouses_activity.this, html_exeaction_activity.class);
							intent.putExtra("ButtonType", ButtonType);
							// type is "sale" or "rent", while the extras keep the full prefix, for
							// example "sale,101,205" and "sale,7,9".
							intent.putExtra("type",Gtmp1.substring(0, 4));
							intent.putExtra("extra",Gtmp1+gtmpare1Str);
							intent.putExtra("extra2",Gtmp2+gtmpare2Str);
							startActivity(intent);
						}
					}).start();
				}
			}
		}
	}
	/**
	 * Turns each entry (checkData layout) into share text, a local thumbnail path and a house page
	 * link. The share button passes a single entry, so only the first map is used.
	 */
	private List<Map<String, String>>  getshareData(HashMap<String,String[]> checkData){
		String filepath = "";
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();  	
		Iterator<String> itor = checkData.keySet().iterator();
		while(itor.hasNext()){
			String key = itor.next();
			Map<String, String> map = new HashMap<String, String>();  
			String[] datalist = checkData.get(key);
					String ServiceIDStr = datalist[0];
					String localId = datalist[1];
					String Thumbnail = datalist[2];
					String CommunityAddress = datalist[3];
					String TotalString = datalist[4];
					String RoomPriceSquare = datalist[5];
					String TitleString = datalist[6];
					String Contact = datalist[7];
					String ContactMobile = datalist[8];
					String houseTable = datalist[9];
					String FenXiangCon = "给大家分享一套 "+CommunityAddress+" 的房源, "+TotalString+""+RoomPriceSquare+" , 推荐理由 ："+TitleString +" 联系人:"+
							Contact+" "+ContactMobile;
					// A thumbnail key containing "ServiceID" maps to the text after it plus ".jpg"
					// in the SD-card thumbnail folder; for example, a key ending "ServiceID12345"
					// gives ".../Thumbnail/12345.jpg". A key without "ServiceID" sets no path.
					if(Thumbnail != null){
						Thumbnail = Thumbnail.replace(",", "");
						String LocalUrl = "/mnt/sdcard/tuitui99/Thumbnail/";
						String Thumbnails[] = Thumbnail.split("ServiceID");
						if(Thumbnails.length > 1){
							String PicName = Thumbnail.split("ServiceID")[1]+".jpg";
							filepath = LocalUrl + PicName;
						}
					}
					
					// network.city is read as a 1-based index into CityName2 to pick the host. An
					// empty ServiceID links to the broker page of network.UID; otherwise the link
					// goes to the sale or rent info page, chosen by the table name.
					int cityIndex = Integer.parseInt(network.city);
					String HouseURL = "";
					if(ServiceIDStr.length() < 1){
				  		HouseURL = "http://"+config_stringarray.CityName2[cityIndex-1]+".house-portal.example/Broker-"+network.UID+".html";
				  	}else if(houseTable.equals("ff_second_sale")){
				  		HouseURL = "http://"+config_stringarray.CityName2[cityIndex-1]+".house-portal.example/Sale2Info"+ServiceIDStr+".html";
				  	}else{
				  		HouseURL = "http://"+config_stringarray.CityName2[cityIndex-1]+".house-portal.example/RentInfo"+ServiceIDStr+".html";
				  	}
					// When network.msn contains this fixed marker, all three kinds of link use a
					// single fixed host instead of the per-city one.
					if(network.msn.contains("yufeng")){
				  		if(ServiceIDStr.length() < 1){
				  			HouseURL = "http://www.agency-portal.example/Broker-"+network.UID+".html";
				  		}else if(houseTable.equals("ff_second_sale")){
				  			HouseURL = "http://www.agency-portal.example/Sale2Info"+ServiceIDStr+".html";
				  		}else{
				  			HouseURL = "http://www.agency-portal.example/RentInfo"+ServiceIDStr+".html";
				  		}
				  	}
					map.put("ServiceIDStr", ServiceIDStr);
					map.put("FenXiangCon", FenXiangCon);
					map.put("filepath", filepath);
					map.put("HouseURL", HouseURL);
					listData.add(map);
		}
		return listData;
	}
	/**
	 * Outcome text written by exehouseMethod on the worker thread and shown by handler on the UI
	 * thread.
	 */
	private String   postActionLog="";
	/**
	 * Sends every button click to onClick; mianbtn is also made visible here, since it acts as
	 * this screen's sync button.
	 */
	private void SetClickListener()
	{	
		mianbtn.setVisibility(View.VISIBLE);
		mianbtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);			
		ExeButton.setOnClickListener(this);
		DelButton.setOnClickListener(this);
		Community.setOnClickListener(this);
		houseType.setOnClickListener(this);		
		isexehouse.setOnClickListener(this);
		
	}
	/**
	 * Requires the intent extras to carry housezushouTypeID. When the application has no
	 * ServiceCheck yet, it rebuilds one from the database and records the display density before
	 * anything reads network.
	 */
	private void GetView()
	{
		Intent intent = getIntent();	
		housezushouTypeID = intent.getExtras().getInt("housezushouTypeID");
		if(housezushouTypeID==0){
			houseTable = "ff_second_sale";
			Gtmp1 = "sale,";
			Gtmp2 = "sale,";
			HouseTypeID = "6";
		}else{
			Gtmp1 = "rent,";
			Gtmp2 = "rent,";
			houseTable = "ff_rent";
			HouseTypeID = "3";
		}			
		dbHelper=new SqlInterface(this);
		myApp = (MyAppData) getApplication();
		network = myApp.getServiceCheck();
		if(network == null){			
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			DisplayMetrics  metric = new  DisplayMetrics ();   
			getWindowManager ().getDefaultDisplay ().getMetrics(metric);  
			myApp.SetDisplayID(metric.density);			
		}
		MyAppData.getInstance().addActivity(html_exehouses_activity.this);
		PullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.ListView);
		// getRefreshableView returns the inner GridView that receives the adapter and the item
		// clicks.
		ListView =PullToRefreshGridView.getRefreshableView();
		Community = (Button) findViewById(R.id.Community);
		houseType = (Button) findViewById(R.id.houseType);
		isexehouse = (Button) findViewById(R.id.isexehouse);
		ExeButton = (Button) findViewById(R.id.ExeButton);
		DelButton = (Button) findViewById(R.id.DelButton);
		backbtn= (ImageButton) findViewById(R.id.titlebar_left_imagebtn);
		mianbtn= (ImageButton) findViewById(R.id.titlebar_right_imagebtn);
		titletext = (TextView) findViewById(R.id.center_text);
		titletext.setText("推送房源");
		mianbtn.setBackgroundResource(R.drawable.top_refresh);
		
	}
	/**
	 * Returns one array per posting site: SID, WID, and JiaMap's status for that WID, which
	 * defaults to "0". For example, a site with SID 2 and WID 15 and no status yet gives
	 * {"2","15","0"} and stores "0" for 15.
	 */
	public List<String[]>  TruePostWeb(){
		List<Map<String, Object>>   mSite = getSiteCheckedData();
		List<String[]> webList = new ArrayList<String[]>();
		for(int i = 0 ; i < mSite.size();i++){
			if(JiaMap.get(mSite.get(i).get("WID").toString()) == null){
				JiaMap.put(mSite.get(i).get("WID").toString(), "0");
			}
			String[] ids = {mSite.get(i).get("SID").toString(),mSite.get(i).get("WID").toString(),JiaMap.get(mSite.get(i).get("WID").toString()).toString()};
			webList.add(ids);
		}
		return webList;		
	}
	/**
	 * The Rocket view stays hidden until the checkbox rules show it. When it reports a change
	 * through its listener, the flight, cloud and line animations play with sound, and the push
	 * runs on a background thread.
	 */
	private void getRocket(){
		rocket_flys = (ImageView)findViewById(R.id.fly_rockets);
		clouds = (ImageView)findViewById(R.id.clouds);
		rocket_lines = (ImageView)findViewById(R.id.cloud_lines);
		rockets = (Rocket)findViewById(R.id.rocket);
		rockets.setVisibility(View.GONE);
		
		// Moves the rocket image up by the full display height over one second, speeding up as it
		// goes. setFillAfter keeps it off-screen afterwards.
		TranslateAnimation animation = new TranslateAnimation(0,0,0,-getWindowManager().getDefaultDisplay().getHeight());//代表飞机从起始纵坐标到结束的长度
		animation.setDuration(1000);//动画播放时间回长度
		animation.setFillAfter(true);//保持在最后,不恢复 
		animation.setInterpolator(new AccelerateInterpolator());//由慢到快开始动画
		
		// Used by the clouds and the lines after the flight; when it ends, all three images are
		// hidden.
		final AlphaAnimation alphaAnimation3 =new AlphaAnimation(1, 0);//由不透明到透明渐变效果
		alphaAnimation3.setDuration(1000);//动画播放时间回长度
		alphaAnimation3.setFillAfter(true);//保持在最后,不恢复 
		final AlphaAnimation alphaAnimation =new AlphaAnimation((float) 0.1, 1);//由透明到不透明渐变效果
		alphaAnimation.setDuration(500);//动画播放时间回长度
		// Same fade-in as the clouds but started 300 ms later, so the lines appear after the
		// clouds.
		final AlphaAnimation alphaAnimation2 =new AlphaAnimation((float) 0.1, 1);//由透明到不透明渐变效果
		alphaAnimation2.setDuration(500);//动画播放时间回长度
		alphaAnimation2.setStartOffset(300);//动画偏移播放时间回长度
		alphaAnimation3.setAnimationListener(new AnimationListener() {
			 
			@Override
			public void onAnimationStart(Animation animation) {}
 
			@Override
			public void onAnimationRepeat(Animation animation) {}
 
			@Override
			public void onAnimationEnd(Animation animation) {
				rocket_flys.setVisibility(View.GONE);
				clouds.setVisibility(View.GONE);
				rocket_lines.setVisibility(View.GONE);
			}
		}); 
		animation.setAnimationListener(new AnimationListener() {
			 
			@Override
			public void onAnimationStart(Animation animation) {
				// The player is created and started when the flight begins, and stopped and
				// released when it ends.
				mediaPlayer = MediaPlayer.create(html_exehouses_activity.this, R.raw.rocket);
		        mediaPlayer.start(); // no need to call prepare(); create() does that for you	
			}
 
			@Override
			public void onAnimationRepeat(Animation animation) {}
 
			@Override
			public void onAnimationEnd(Animation animation) {
				mediaPlayer.stop();
				mediaPlayer.release(); 
				clouds.startAnimation(alphaAnimation3);
				rocket_lines.startAnimation(alphaAnimation3);
			}
		}); 
		rockets.setOnChangeListener(new LocationChangeListener() {
			public void onchange() {
				rocket_flys.setVisibility(View.VISIBLE);
				clouds.setVisibility(View.VISIBLE);
				rocket_lines.setVisibility(View.VISIBLE);
				rocket_flys.startAnimation(animation);
				clouds.startAnimation(alphaAnimation);
				rocket_lines.startAnimation(alphaAnimation2);
				// The rocket is hidden and reset at once, so it cannot start a second push while
				// this one runs.
				rockets.setVisibility(View.GONE);
				rockets.reset();
				// exehouseMethod makes network and database calls, so it runs off the UI thread;
				// the handler message then brings the result back to the UI thread.
				new Thread(new Runnable() { 
					public void run() { 						
						exehouseMethod();
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
	}
	/**
	 * Builds the ServiceID and local id lists as the push button does, but tolerates an empty
	 * selection, then posts to every site from TruePostWeb through network.exeData. result1[0]
	 * holds comma-separated "FeedID&ServiceID" pairs. When the array has more than one element,
	 * [1] and [2] hold the pushed ids and the push count.
	 */
	private void exehouseMethod(){
		String gtmpare1Str = "";
		String gtmpare2Str = "";
		Iterator<String> itor = checkData.keySet().iterator();
		while(itor.hasNext()){
			String key = itor.next().toString();
			String tmpPara1 = checkData.get(key)[0];
			String tmpPara2 = checkData.get(key)[1];
			if(tmpPara2 != null){
				gtmpare1Str = gtmpare1Str + tmpPara1+",";
				gtmpare2Str = gtmpare2Str + tmpPara2+",";
			}
		}
		if(gtmpare1Str.length() > 0){
			gtmpare1Str=gtmpare1Str.substring(0, gtmpare1Str.length()-1);
		}
		if(gtmpare2Str.length() > 0){
			gtmpare2Str=gtmpare2Str.substring(0, gtmpare2Str.length()-1);
		}					
		String type = Gtmp1.substring(0, 4);
		String housePara = gtmpare1Str;
		String localPara = gtmpare2Str;
		String tmpS1 = Gtmp1.substring(0, 4);
		List<String[]>  webList = TruePostWeb();
		if(webList.size() >= 1){
			// j always equals i, so both arrays run parallel to webList.
			String[] siteID = new String[webList.size()]; 
			String[] siteStatus = new String[webList.size()]; 
			String[] houseID = housePara.split("\\,");
			String[] localID = localPara.split("\\,");
			int i=0 ,j = 0;
			for(i= 0; i<webList.size(); i++) {
				String[] tmpS = webList.get(i);
				siteID[j] = tmpS[1];
				siteStatus[j] = tmpS[2];
				j++;
			}				
			String[] result1 = network.exeData(houseID, siteID,  siteStatus, type,"post");
			// A null result stores nothing and keeps network.errInfo for the toast.
			if(result1 == null ){
				postActionLog = "推送失败，"+network.errInfo;
				return;
			}
			if(result1.length > 1){
				// The ids are wrapped in commas, so "101,205" is stored as ",101,205,". getData's
				// LIKE '%,101,%' then matches whole ids only, not 1011, and the time is in
				// seconds, matching its 'unixepoch' test. The table is emptied first, so only the
				// latest push is kept.
				String[][] tmpR = {{"UID",String.valueOf(network.UID)},{"PushNum",result1[2]},{"HouseID",","+result1[1]+","},{"times",Long.toString(System.currentTimeMillis()/1000)}};
				dbHelper.deleteAllData("ff_pastpushhouse");
				dbHelper.insertData("ff_pastpushhouse", tmpR);
			}
			String[] result =  result1[0].split(",");
			// A single timestamp is shared by all feedback rows of this push.
			String sTime = Long.toString(System.currentTimeMillis()/1000);
			// Converts the type to the same Sort codes as HouseTypeID: 3 for rent, 6 for sale.
			if("rent".equals(tmpS1)){
				tmpS1 = "3";
			}else{
				tmpS1 = "6";
			}
			for(i= 0; i<result.length; i++) {
				String[] tmp1 = result[i].split("&");
				// A pair without "&" ends the loop with an error message; rows already inserted
				// for earlier pairs remain.
				if(tmp1.length <=1){	
					postActionLog = "返回数据异常，请稍新推送";
					return;
				}
				 // The value config_oftenFunction.findArrays returns for the ServiceID is used as
				 // an index into localID. For example, "88&101,89&205" with houseID ["101","205"]
				 // and localID ["7","9"] stores feed 88 for local 7 and feed 89 for local 9.
				 String[][] tmpR = {{"UID",String.valueOf(network.UID)},{"FeedID",tmp1[0]},{"ServiceID",tmp1[1]},{"localID",localID[config_oftenFunction.findArrays(houseID,tmp1[1])]},{"Sort", tmpS1},{"Time",sTime}};
				dbHelper.insertData("ff_feedback", tmpR);
			}
			postActionLog = "推送指令已下发，稍后可查看推送记录";
		}else{
			postActionLog = "要推送的网站为空！";
		}		
	}
	/**
	 * Builds the where clause from the user, the community filter and the type fragment. It counts
	 * matching rows first and only then loads them, newest Updated first, working out each row's
	 * push status and whether the status filter keeps it. It also collects ServiceIDstr for
	 * GetDataTask.
	 */
	private void getData() {
		ServiceIDstr="";
		String whereStr = "";
		// Names of two characters or fewer are treated as no community filter.
		if(WhereCommunity.length()>2){
			// quotes in the community name are doubled for the SQL literal
			whereStr = " where Community = '"+WhereCommunity.replace("'", "''")+"' and UID = "+network.UID;
		}else{
			whereStr = " where  UID = "+network.UID;
		}
		if(WhereType4Property.length()>2){
			whereStr = whereStr+WhereType4Property;
		}
		mData.clear();
		checkData.clear();
		String sql = "select count(*)  from "+houseTable+whereStr;
		String[] String = dbHelper.selectListData(sql).get(0);
		int Maxcount = Integer.parseInt(String[0]);
		if(Maxcount>0){
			// Column indexes used below follow this order: 0 _id, 1 ServiceID, 2 Topic, 3
			// Community, 5 Room, 6 Total, 7 Square, 8 Floor, 9 Updated, 11 Thumbnail, 12 Content,
			// 13 Date, 14 Contact, 15 ContactMobile.
			String keyStr = "_id,ServiceID,Topic,Community,Address,Room,Total,Square,Floor,Updated,Pics,Thumbnail,Content,Date,Contact,ContactMobile";
			sql = "select "+keyStr+" from "+houseTable+whereStr+" order by Updated desc ";
			List<String[]> isupdate = dbHelper.selectListData(sql);
			String isexeString = isexehouse.getText().toString();
			if (isupdate.size() > 0) {
				for (int i = 0; i < isupdate.size(); i++) {
					HashMap<String, Object> hm = new HashMap<String, Object>();
					if(isupdate.get(i)[1] != null &&!isupdate.get(i)[1].equals("")){
						// The status check has three steps. A row is pushed when its ServiceID is
						// in the push list stored today, pushing when ff_feedlog has a row for it
						// today, and not pushed otherwise. Rows without a ServiceID count as not
						// pushed and pass every filter.
						String Pushsql = "SELECT * FROM ff_pastpushhouse WHERE datetime(times, 'unixepoch') >= date('now','start of day') and HouseID like '%,"+isupdate.get(i)[1].replace("'", "''")+",%' and UID = "+network.UID;
						List<String[]> havePush = dbHelper.selectListData(Pushsql);
						List<String[]> havePush12 = dbHelper.selectListData("SELECT * FROM ff_pastpushhouse");
						if(havePush.size()>0){
							// How the label decides. "已推/未推" contains both characters and keeps
							// every row. "已推" keeps pushed and pushing rows only. With "未推", this
							// test is false and the row is skipped, while the test in the last
							// branch is true, so only unpushed rows remain.
							if(isexeString.contains("已") || !isexeString.contains("未")){
								hm.put("isExe", "已推");
							}else{
								continue;
							}
						}else{
							havePush = dbHelper.selectListData("SELECT * FROM ff_feedlog WHERE datetime(Time, 'unixepoch') >= date('now','start of day') and UID = "+network.UID+ " and localID =  "
										+isupdate.get(i)[0]+" and Sort = "+HouseTypeID);
							if(havePush.size()>0){
								if(isexeString.contains("已") || !isexeString.contains("未")){
									hm.put("isExe", "正在推送");
								}else{
									continue;
								}
							}else{
								if(!isexeString.contains("已") || isexeString.contains("未")){
									hm.put("isExe", "未推");
								}else{
									continue;
								}
							}
						}
					}else{
						hm.put("isExe", "未推");
					}

					// Only ServiceIDs longer than four characters are collected, each preceded by
					// a comma; for example, 10001 and 10002 give ",10001,10002".
					if(isupdate.get(i)[1] != null&&isupdate.get(i)[1].length()>4){
						ServiceIDstr =ServiceIDstr+","+isupdate.get(i)[1];
					}
					hm.put("houseTable", houseTable);
					hm.put("Contact", isupdate.get(i)[14]);
					hm.put("ContactMobile", isupdate.get(i)[15]);
					hm.put("TitleString",  isupdate.get(i)[2]);	
					String roomNum =  config_oftenFunction.getRoom(isupdate.get(i)[5],"shi");
					String TingNum =  config_oftenFunction.getRoom(isupdate.get(i)[5],"ting");
					String Room =  roomNum+"室"+TingNum+"厅  ";
					hm.put("CommunityAddress", isupdate.get(i)[3]+"  "+Room);
					hm.put("HouseID", isupdate.get(i)[1]);
					hm.put("LocalID", isupdate.get(i)[0]);
					// Every listed row starts unchecked, and checkData is cleared above, so each
					// reload drops the selection.
					HouseCheckboxData.put(isupdate.get(i)[0], false);	
					// isSynchro is "1" when the row has no Content and "0" otherwise.
					if(isupdate.get(i)[12] == null){
						hm.put("isSynchro", "1");
					}else{
						hm.put("isSynchro", "0");
					}
					String Floor = config_oftenFunction.getFloor(isupdate.get(i)[8],"floor");
					String FloorTotal = config_oftenFunction.getFloor(isupdate.get(i)[8],"total");
					String Price = Floor+"/"+FloorTotal+"层  ";
					String Square = isupdate.get(i)[7]+"平";
					hm.put("RoomPriceSquare", Price+Square);
					// A missing or all-zero Updated value falls back to the row's Date.
					if(isupdate.get(i)[9] == null || isupdate.get(i)[9].contains("0000-00-00")){
						hm.put("UpdateTime", isupdate.get(i)[13]);
					}else{
						hm.put("UpdateTime", isupdate.get(i)[9]);
					}	
					if(housezushouTypeID==0){
						hm.put("TotalString", isupdate.get(i)[6]+"万元");
					}
					else{
						hm.put("TotalString", isupdate.get(i)[6]+"元/月");
					}
					// Always "1", so the adapter always hides the multi-picture marker.
					hm.put("isduotu", "1");	
					String data = "";
					// A Date of ten or more characters keeps characters 2 to 9; shorter values are
					// used whole. This prefix starts the generated thumbnail key, whose dashes
					// AsyncViewTask turns into path separators.
					if(isupdate.get(i)[13].length() >= 10){
						data = isupdate.get(i)[13].substring(2, 10);
					}else{
						data = isupdate.get(i)[13];
					}
						
					// With no Thumbnail, a row without a ServiceID gets an empty key and others
					// get the generated key. A Thumbnail containing "jpg" once commas are removed
					// is used directly: ThumbnailData gets it without commas, while the row map
					// keeps it as stored. Any other Thumbnail falls back to the generated key.
					if(isupdate.get(i)[11] == null){
						if(isupdate.get(i)[1] == null){
							ThumbnailData.put(isupdate.get(i)[0], "");
							hm.put("Thumbnail", "");
						}else{
							ThumbnailData.put(isupdate.get(i)[0], data+"ServiceID"+isupdate.get(i)[1]);
							hm.put("Thumbnail", data+"ServiceID"+isupdate.get(i)[1]);
						}
					}else{
						if(isupdate.get(i)[11].replace(",", "").contains("jpg")){
							ThumbnailData.put(isupdate.get(i)[0], isupdate.get(i)[11].replace(",", ""));
							hm.put("Thumbnail", isupdate.get(i)[11]);
						}else{
							ThumbnailData.put(isupdate.get(i)[0], data+"ServiceID"+isupdate.get(i)[1]);
							hm.put("Thumbnail", data+"ServiceID"+isupdate.get(i)[1]);
						}
					}
					mData.add(hm);
				}
			}
		}	
	}
	/**
	 * Copies mData into the adapter's list and attaches a new adapter, so later changes to mData
	 * reach the grid only through another bindList call.
	 */
	public void bindList() {
		mDataUpVlaue.clear();
		mDataUpVlaue.addAll(mData);
		adapter = new MyAdapter(this, mDataUpVlaue);
		ListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs a full sync with empty id, time, direction and community arguments. househandler
	 * receives 1 for success or 2 for failure; both close the dialog and reload the list.
	 */
	public void SynchroHouse(){
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setTitle("温馨提示");
		m_pDialog.setMessage("正在同步房源，请耐心等待");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.setMax(100);
		m_pDialog.show();
		new Thread(new Runnable() { 
			public void run() { 
				int res = network.SynchroHouse(houseTable,"","","","",dbHelper) ;
				if(res == 1){
					househandler.sendEmptyMessage(1);
				}else{
					househandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	/**
	 * Uploads one local row that has no server id. Every column of the row becomes a name/value
	 * pair in an n-by-2 array built with Array.newInstance, and this array goes to CheckHouseData
	 * with the four-letter type and empty ServiceID and update values. A positive result is
	 * reported as 1, anything else as 2.
	 */
	public void SynchroNewHouse(final String LacatID){
		housem_pDialog  = new SafeProgressDialog(this);
		housem_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		housem_pDialog.setTitle("温馨提示");
		housem_pDialog.setMessage("正在同步房源，请耐心等待.");
		housem_pDialog.setIndeterminate(false);
		housem_pDialog.setMax(100);
		housem_pDialog.show();
		new Thread(new Runnable() { 
			public void run() { 
				String UpDates ="";
				String ServiceID = "";
				List<HashMap<String, String>>  dataArr = dbHelper.selectListMapData("select * from "+houseTable+ " where _id = "+LacatID+"  limit 1");
				int dims[] = {dataArr.get(0).size(),2};
				String[][] tmpData = (String[][]) Array.newInstance(String.class, dims);
				 Iterator<Map.Entry<String, String>> iter = dataArr.get(0).entrySet().iterator(); 
			        Map.Entry entry; 
			        int num = 0;
			        while (iter.hasNext()) {
			            entry = (Map.Entry) iter.next(); 		           
			                tmpData[num][0] = entry.getKey().toString(); 
			                tmpData[num][1] = entry.getValue().toString(); 	    
			                num++;
			        }			        
				int result =  	network.CheckHouseData(tmpData,Gtmp2.substring(0, 4), ServiceID, LacatID,UpDates,dbHelper);
				if(result > 0){
					househandler.sendEmptyMessage(1);
				}else{
					househandler.sendEmptyMessage(2);
				}
			}
	    }).start();
	}
	/**
	 * The back key opens the main screen and finishes this one. The method returns false for every
	 * key, including back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent ev) 
	{
	switch(keyCode)
	{
	case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setClass(html_exehouses_activity.this, html_main_activity.class);
			startActivity(intent);		
			finish();
		break;
	}
	return false;
	}
	/**
	 * Clears the selection and hides the rocket, then reloads from the database, so the list shows
	 * the current tables each time the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		checkData.clear();
		rockets.setVisibility(View.GONE);
		getData();
		bindList();
	}
	/**
	 * Codes 1 and 2 close whichever dialogs exist and reload the list, with 2 also showing a
	 * failure toast. Code 3, from GetDataTask, only shows the toast, because that task finishes
	 * the refresh itself. Any other code shows TiShi and closes housem_pDialog.
	 */
	private Handler househandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("123", "-----");
			if(msg.what==1||msg.what==2)
			{
				if (m_pDialog != null)
	 					m_pDialog.dismiss();
	 			 
	 			if (housem_pDialog != null)
	 					housem_pDialog.dismiss();
	 			if(msg.what==2)
  	 				   config_oftenFunction.ToastFunction(html_exehouses_activity.this, "房源同步失败");
				getData();
				bindList();	 			
			}
			else if(msg.what==3)
	   			{
	   				config_oftenFunction.ToastFunction(html_exehouses_activity.this, "房源同步失败");
	   			}
	   			else
	   			{
	   				config_oftenFunction.ToastFunction(html_exehouses_activity.this, TiShi);
	 				housem_pDialog.dismiss();
	   			}
		}    
	};
	/**
	 * Handles the community sync from mianbtn. On 1 it splits network.content on ";" into picker
	 * entries and opens the popup; on anything else it shows a failure toast. The dialog is
	 * dismissed in both cases.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1)
			{
				String[] datelist = network.content.split(";");
				contactlist = getCommunityDate(datelist);
				showPopupwindow();
				m_pDialog.dismiss();
			}
			else 
			{
				config_oftenFunction.ToastFunction(html_exehouses_activity.this, "房源同步失败");
				m_pDialog.dismiss();
			}
			
		}
	};
	/**
	 * Handles the result of SynchroCommunityHouse started by the popup's confirm button: on 1 the
	 * list is reloaded, and in every case the dialog is dismissed.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1)
			{
				config_oftenFunction.ToastFunction(html_exehouses_activity.this, "房源同步成功");
				getData();
				bindList();
				bindList();
				m_pDialog.dismiss();
			}
			else 
			{
				config_oftenFunction.ToastFunction(html_exehouses_activity.this, "房源同步失败");
				m_pDialog.dismiss();
			}
			
		}
	};
	/**
	 * A new push-status choice resets the community and type filters to "all" before reloading.
	 * Choosing the current option again only closes the menu.
	 */
	AdapterView.OnItemClickListener popmenuItemisexehouse   =new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			if(Whereisexehouse != position){
				Whereisexehouse = position;
				isexehouse.setText(isExeArray[position]);
				Community.setText("所有小区");
				WhereCommunity = "";
				houseType.setText("");
				houseType.setBackgroundResource(R.drawable.moredia);
				WhereType4Property = "";
				mData.clear();
				getData();
				bindList();
			}
			popMenu.dismiss();
		}
	};
	
	/**
	 * Maps the chosen label to property codes, filtering on Type4Property in sale mode and
	 * Type4Property2 in rent mode. For example, a label containing "商铺" in rent mode gives " and
	 * Type4Property2 in(11)". Position 0 clears the fragment.
	 */
	AdapterView.OnItemClickListener popmenuType4Property   =new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			String strText = "";
			if(position >0){
				if(Type4PropertyArray[position].contains("别墅")){
					if(houseTable.contains("ff_second_sale")){
						WhereType4Property = " and Type4Property in(4)";	
					}else{
						WhereType4Property = " and Type4Property2 in(4)";	
					}
					
				}else if(Type4PropertyArray[position].contains("商铺")){
					if(houseTable.contains("ff_second_sale")){
						WhereType4Property = " and Type4Property in(11)";	
					}else{
						WhereType4Property = " and Type4Property2 in(11)";	
					}
					
				}else if(Type4PropertyArray[position].contains("写字楼")){
					if(houseTable.contains("ff_second_sale")){
						WhereType4Property = " and Type4Property in(12)";	
					}else{
						WhereType4Property = " and Type4Property2 in(12)";	
					}
					
				}else if(Type4PropertyArray[position].contains("住宅")){
					if(houseTable.contains("ff_second_sale")){
						WhereType4Property = " and Type4Property in(0,1,2,3,8,9)";	
					}else{
						WhereType4Property = " and Type4Property2 in(0,1,2,3,8,9)";	
					}
				}
				// A chosen type shows its label on a transparent background, while position 0
				// restores the empty text and the default drawable.
				strText = Type4PropertyArray[position];
				houseType.setBackgroundResource(R.color.transparent);
			}else{
				WhereType4Property = "";
				houseType.setBackgroundResource(R.drawable.moredia);
			}
			// The community filter and the push-status label are reset, so only the type filter
			// applies after this choice.
			isexehouse.setText("已推/未推");
			WhereCommunity = "";
			Community.setText("所有小区");
			houseType.setText(strText);
			mData.clear();
			getData();
			bindList();
		    popMenu.dismiss();
		}
	};
	
	/**
	 * Position 0 is the "all communities" entry and clears the filter; any other position filters
	 * on that community name.
	 */
	AdapterView.OnItemClickListener popmenuItemCommunity   =new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			if(position > 0){
				WhereCommunity = CommunityArray[position];
			}else{
				WhereCommunity = "";
			}
			isexehouse.setText("已推/未推");
			Community.setText(CommunityArray[position]);
			houseType.setText("");
			houseType.setBackgroundResource(R.drawable.moredia);
			WhereType4Property = "";
			mData.clear();
			getData();
			bindList();
 			popMenu.dismiss();
		}
	};
	/**
	 * Child views of one grid cell, stored as the cell's tag so that reused cells skip the
	 * findViewById calls.
	 */
	public final class ViewHolder {
		public TextView TitleString;
		public TextView CommunityAddress;
		public ImageView Thumbnail;
		public ImageView share_wx_img;
		public TextView RoomPriceSquare;
		public TextView UpdateTime;
		public TextView TotalString; 
		public TextView isExe; 
		public ImageView isduotu;
		public CheckBox HhouseCheckBox;
		public RelativeLayout RelativeLayout;
	}
	/**
	 * One shared holder that getView reassigns on every call; the listeners capture position, not
	 * the holder.
	 */
	private ViewHolder holder = null; 
	/**
	 * Reads the list it was built with. Each getView binds the texts, the status colour, the
	 * checkbox state and listeners, and starts a thumbnail load for the cell.
	 */
	public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext; 
        private List<Map<String, Object>> mDataA;
        public MyAdapter(Context context, List<Map<String, Object>> mDataA) {
                mInflater = LayoutInflater.from(context);
                mContext = context; 
                this.mDataA = mDataA;
        }

        public int getCount() {
                return mDataA.size();
        }

        public Object getItem(int arg0) {
                return null;
        }

        public long getItemId(int arg0) {
                return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) { 
                        holder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.html_exehouse_activity_item, null); 
                        holder.RelativeLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout);
                        holder.TitleString = (TextView) convertView.findViewById(R.id.TitleString);
                        holder.CommunityAddress = (TextView) convertView.findViewById(R.id.CommunityAddress);
                        holder.RoomPriceSquare = (TextView) convertView.findViewById(R.id.RoomPriceSquare);
                        holder.UpdateTime = (TextView) convertView.findViewById(R.id.UpdateTime);
                        holder.TotalString = (TextView) convertView.findViewById(R.id.TotalString);  
                        holder.isExe = (TextView) convertView.findViewById(R.id.isExe);   
                        holder.HhouseCheckBox= (CheckBox) convertView.findViewById(R.id.HhouseCheckBox);
                        holder.isduotu = (ImageView) convertView.findViewById(R.id.isduotu);
                        holder.Thumbnail = (ImageView) convertView.findViewById(R.id.Thumbnail);
                        holder.share_wx_img = (ImageView) convertView.findViewById(R.id.share_wx_img);
                        convertView.setTag(holder);
                } else {
                        holder = (ViewHolder) convertView.getTag();
                }
                holder.TitleString.setText((String)  mDataA.get(position).get("TitleString")); 
                holder.TitleString.setSelected(true);
                holder.CommunityAddress.setText((String)mDataA.get(position).get("CommunityAddress")); 
                holder.RoomPriceSquare.setText((String) mDataA.get(position).get("RoomPriceSquare"));
                holder.UpdateTime.setText((String) mDataA.get(position).get("UpdateTime"));
                holder.TotalString.setText((String) mDataA.get(position).get("TotalString")); 
                holder.isExe.setText((String) mDataA.get(position).get("isExe")); 
                // The badge colour depends on the characters in the status label: labels with "未"
                // get purple, labels with "中" get yellow, and all others get green, each at alpha
                // 200.
                if(mDataA.get(position).get("isExe").toString().contains("未")){
                	holder.isExe.setBackgroundColor(Color.argb(200, 121, 72, 153));
                }else if(mDataA.get(position).get("isExe").toString().contains("中")){
                	holder.isExe.setBackgroundColor(Color.argb(200, 200, 188, 29));
                }else{
                	holder.isExe.setBackgroundColor(Color.argb(200, 150, 200, 98));
                }
                holder.HhouseCheckBox= (CheckBox) convertView.findViewById(R.id.HhouseCheckBox);
            	if(Integer.parseInt((String) mDataA.get(position).get("isduotu")) != 1){
            		holder.isduotu.setVisibility(View.VISIBLE);
            	}else{
            		holder.isduotu.setVisibility(View.INVISIBLE);
            	} 
            	// Builds a one-entry map in checkData layout for this row alone and shares the
            	// first result, so sharing leaves the push selection untouched.
            	holder.share_wx_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {HashMap<String,String[]>checkDataValue = new HashMap<String,String[]>(); 
				    String[] detaArrayValue = {(String) mDataA.get(position).get("HouseID"),(String) mDataA.get(position).get("LocalID"),(String) mDataA.get(position).get("Thumbnail"),(String) mDataA.get(position).get("CommunityAddress"),
					(String) mDataA.get(position).get("TotalString"),(String) mDataA.get(position).get("RoomPriceSquare"),(String) mDataA.get(position).get("TitleString"),(String) mDataA.get(position).get("Contact"),(String) mDataA.get(position).get("ContactMobile"),(String) mDataA.get(position).get("houseTable")};						 	 							       
					checkDataValue.put(Integer.toString(position+1), detaArrayValue);
					List<Map<String, String>> wxlist = getshareData(checkDataValue);
					shareWechet(wxlist.get(0).get("filepath"),wxlist.get(0).get("FenXiangCon"),wxlist.get(0).get("HouseURL"));
					}
				}); 
            	// The listener is attached before setChecked below. When a reused cell's box
            	// changes state while it is restored, this listener runs for the new position.
            	holder.HhouseCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {  
            		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {  
            			if(isChecked)   
            			{   
            				String[] detaArray;
            				// A house whose server id is missing or shorter than five characters
            				// is uploaded instead of selected. The reload that follows unchecks
            				// every row.
            				if((String) mDataA.get(position).get("HouseID")==null||mDataA.get(position).get("HouseID").toString().length()<5){
            					SynchroNewHouse((String) mDataA.get(position).get("LocalID"));
            				}else{
            					HouseCheckboxData.put((String) mDataA.get(position).get("LocalID"), true);
            					detaArray = new String[] {(String) mDataA.get(position).get("HouseID"),(String) mDataA.get(position).get("LocalID"),(String) mDataA.get(position).get("Thumbnail"),(String) mDataA.get(position).get("CommunityAddress"),
    							(String) mDataA.get(position).get("TotalString"),(String) mDataA.get(position).get("RoomPriceSquare"),(String) mDataA.get(position).get("TitleString"),(String) mDataA.get(position).get("Contact"),(String) mDataA.get(position).get("ContactMobile"),(String) mDataA.get(position).get("houseTable")};						 	 							       
    							checkData.put(Integer.toString(position+1), detaArray);
            				}           				
    						List<Map<String, Object>>  mSite=getSiteCheckedData();
    						// The rocket is shown only when one to five houses are ticked and at
    						// least one posting site exists; the first tick also shows a custom
    						// centred toast.
    						if(!((checkData.size()>0) && (checkData.size()<6))){
    							rockets.setVisibility(View.GONE);
    						}else if(mSite.size()>0){
    							if(checkData.size() == 1){
    								LayoutInflater inflater = LayoutInflater.from(html_exehouses_activity.this);
    								View view = inflater.inflate(R.layout.mytoast,(ViewGroup)html_exehouses_activity.this.findViewById(R.id.toast_layout_root));
    								Toast toast = new Toast(html_exehouses_activity.this);
    								toast.setDuration(Toast.LENGTH_LONG);
    								toast.setView(view);
    								toast.setGravity(Gravity.CENTER, 0, 0);
    								toast.show();
    							}
    							rockets.setVisibility(View.VISIBLE);
    						}else{
    							rockets.setVisibility(View.GONE);
    						}
            			}
            			else   
            			{   
            				HouseCheckboxData.put((String) mDataA.get(position).get("LocalID"), false);
            				checkData.remove(Integer.toString(position+1));  
    						List<Map<String, Object>>  mSite=getSiteCheckedData();      
						// Unticking applies the same rule: at least one site and one to five
						// ticked houses keep the rocket shown.
						if(!(mSite.size()>0&&(checkData.size()>=1)&&(checkData.size()<=5))){
							rockets.setVisibility(View.GONE);
    						}else{
    							rockets.setVisibility(View.VISIBLE);
    						}
            			}   
            		}   
            	});
            	String aa = (String) mDataA.get(position).get("LocalID");
            	// Unboxing is safe for listed rows because getData puts a false entry for every
            	// LocalID it adds.
            	if(HouseCheckboxData.get(aa)){
            		holder.HhouseCheckBox.setChecked(true);   
            	}else{
            		holder.HhouseCheckBox.setChecked(false);
            	}
            	String ThumbnailURL = ThumbnailData.get(aa); 
            	holder.Thumbnail.setImageResource(R.drawable.html_exehouse_housepic_default);
            	// Shows the default picture first so a reused cell does not keep an old image
            	// while loading. The tag "localId||thumbnailKey" is what AsyncViewTask reads.
            	holder.Thumbnail.setTag(aa+"||"+ThumbnailURL);		 	
			 	// Each getView call starts a separate task for this cell's image view.
			 	new AsyncViewTask(mContext, null).execute(holder.Thumbnail);
            	
            	holder.RelativeLayout.setOnClickListener(new OnClickListener() {
 					@Override
	        		public void onClick(View v) {
 						Intent intent = new Intent();
 	    				intent.putExtra("TypeID", Integer.toString(housezushouTypeID));
 						intent.putExtra("HouseID", (String) mDataA.get(position).get("LocalID"));
 	    				intent.setClass(html_exehouses_activity.this,html_exehouse_show_activity.class);
 	    				startActivity(intent);
	        		}
	    		});
				return convertView;
		}	
	}

	/**
	 * Turns a cell's thumbnail key into a local file path off the UI thread. A "ServiceID" key
	 * uses the cached file, or downloads and saves it, when image loading is enabled or the
	 * connection is Wi-Fi. Any other value is passed through as it is. Both constructor arguments
	 * are ignored.
	 */
	public class AsyncViewTask extends AsyncTask<ImageView, Integer, String> { 
		private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
        public AsyncViewTask(Context mContext, String mobileinfo) {

        }
        private ImageView mView;
        int progress = -1;      
        @SuppressLint("SdCardPath")
		@Override
        protected String doInBackground(ImageView... ImageViews) {
        	// The tag set in getView is split on the literal "||" into the local id and the
        	// thumbnail key.
        	ImageView view = ImageViews[0]; 
            String imageUrl = null; 
            if(view.getTag() != null){
            	String [] picURLarr = view.getTag().toString().split("\\|\\|");
				try { 
					if(picURLarr[1] != null && picURLarr[1].contains("ServiceID") && 
							(network.isloadImgStr.contains("1") || (info != null && info.getType() ==1))){
						String s1 = picURLarr[1];
						// For example, with HouseTypeID "6", a key "AA-BB-CCServiceID12345" gives
						// the server path "6/AA/BB/CC/12345.jpg" and the local file
						// ".../Thumbnail/12345.jpg".
						String picUrl =HouseTypeID+"/"+picURLarr[1].split("ServiceID")[0].replace("-", "/")+"/"+picURLarr[1].split("ServiceID")[1] +".jpg";
						String LocalUrl = "/mnt/sdcard/tuitui99/Thumbnail/";
						String PicName = picURLarr[1].split("ServiceID")[1] +".jpg"; 
						String fileStr = LocalUrl+PicName;
						File file = new File(fileStr);
						// A file already present is used without any network call, so each picture
						// is downloaded at most once while its file exists.
						if(file.exists()){
							imageUrl = fileStr;
						}else{
			 				String imgURL;
							// The image base URL comes from GetFengMianImgURL, given "100" under
							// the marker account and the city code otherwise.
							if(network.msn.contains("yufeng")){
								imgURL = config_stringarray.GetFengMianImgURL("100");
							}else{
								imgURL = config_stringarray.GetFengMianImgURL(network.city);
							}
							byte[] bitmap = network.network.getBitmapFromServer(imgURL+picUrl);
							// A null download is retried once before the save.
							if(bitmap == null){
								bitmap = network.network.getBitmapFromServer(imgURL+picUrl);
							}
							try {
								config_oftenFunction.saveBitmapToFile(bitmap,LocalUrl+PicName);
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The path is returned even when saving failed; ImageLoader then shows
							// the failure picture.
							imageUrl = fileStr;
						}	
					}
					else if(picURLarr[1] != null && picURLarr[1].contains("ServiceID") && 
							( network.isloadImgStr.contains("0") || (info != null && info.getType() ==0))){
						// image loading is off for this connection: the default picture stays
					}else{
						imageUrl = picURLarr[1]; 
					}
				}
				catch (Exception e) {  
					// Any exception ends the task with null, which onPostExecute ignores.
					return null;
				 }	
            }
            mView = view;
            imageUrl = "file://"+imageUrl;
            return imageUrl;

        }

        @Override
        protected void onPostExecute(String imgURL) {
        	// Only values longer than five characters, which excludes the bare prefix, are handed
        	// to ImageLoader.
        	if(imgURL != null &&imgURL.length() >5){
        		imageLoader.displayImage(imgURL, mView,options, null);            
        		mView=null;
        	}
            super.onPostExecute(imgURL);
        }      
    }	
	DisplayImageOptions options;
	  
	private class GetDataTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {
 
		/**
		 * Runs when the grid is pulled. It first sends every shown ServiceID to CheckAllDelHouse
		 * and reloads, then asks the server for changes from the list's edge. With an empty list,
		 * nothing is sent.
		 */
		@Override
		protected  List<Map<String, Object>>  doInBackground(Void... params) {	
			String ServiceStr="";
			if(mData.size()>0){
				for(int i=0;i<mData.size();i++){
					ServiceStr = ServiceStr+","+(String) mData.get(i).get("HouseID");					
				}
				if(Gtmp1.length()>=5){
					network.CheckAllDelHouse(Gtmp1.substring(0, 4), ServiceStr,dbHelper);
				}	
				
				getDataOnUiThread();
				if(mData.size()<1){
					return mData;
				}
				String Updatestr = "";
				String UpType = "";
				// A pull at the top (negative offset) asks for rows newer than the first row's
				// UpdateTime ("Up"); any other pull asks for rows older than the last row's
				// ("Down").
				if(UpTypeID < 0){
					Updatestr = (String) mData.get(0).get("UpdateTime");
					UpType = "Up";
				}
				else{
					Updatestr = (String) mData.get(mData.size()-1).get("UpdateTime");
					UpType = "Down";
				}
				int res = network.SynchroHouse(houseTable,ServiceIDstr,Updatestr,UpType,WhereCommunity,dbHelper) ;
				// A result below 1 posts code 3 (toast only). Otherwise the list is reloaded and
				// code 1 is posted, which reloads and rebinds on the UI thread.
				if(res<1){
					househandler.sendEmptyMessage(3);
				}else{
					getDataOnUiThread();
					househandler.sendEmptyMessage(1);
				}
			}
			return mData;
		}

		// getData refills mData and the check maps that the list reads on the UI thread, so it
		// runs there while this worker waits for it.
		private void getDataOnUiThread() {
			// load.get blocks this worker until getData has finished on the UI thread; any failure
			// there is rethrown as a RuntimeException.
			FutureTask<Void> load = new FutureTask<Void>(new Runnable() {
				public void run() {
					getData();
				}
			}, null);
			runOnUiThread(load);
			try {
				load.get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		/**
		 * Notifies the adapter and stops the refresh spinner whether or not a sync took place.
		 */
		@Override
		protected void onPostExecute(  List<Map<String, Object>>  result) {
			adapter.notifyDataSetChanged();
			PullToRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	
	private List<ContactInfo> contactlist;
	/**
	 * Parses entries of the form "id||name" into unchecked ContactInfo items tagged with the
	 * current city; for example, "12||Name" gives id 12. Entries with fewer than two parts are
	 * skipped, and the id must parse as an integer.
	 */
	private List<ContactInfo> getCommunityDate(String[] list) {
		List<ContactInfo> colist = new ArrayList<ContactInfo>();
		for (int i = 0; i < list.length; i++) {
			if(list[i].split("\\|\\|").length >= 2){
				String CommunityIDStr = list[i].split("\\|\\|")[0];
				String CommunityStr = list[i].split("\\|\\|")[1];
				ContactInfo cif = new ContactInfo();
				cif.setId(Integer.parseInt(CommunityIDStr));
				cif.setCommunityName(CommunityStr);
				cif.setCity(network.city);
				cif.setChecked(false);
				colist.add(cif);
			}
		}
		return colist;
	}
	
	/**
	 * Shows a full-screen popup listing contactlist with checkboxes. Cancel only closes it;
	 * confirm turns the ticked communities into a house sync.
	 */
	public void showPopupwindow() {

		LayoutInflater inflaterDl = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflaterDl.inflate( R.layout.popup_personal_house_area_item, null);
		final PopupWindow popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Button quxiao = (Button) view.findViewById(R.id.quxiao);
        Button queding = (Button) view.findViewById(R.id.queding);
        ListView listV = (ListView) view.findViewById( R.id.listV);
        personal_house_area_community_Adapter community_Adapter = new personal_house_area_community_Adapter(contactlist,this,network,1); 
        listV.setAdapter(community_Adapter);
		quxiao.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		
		// Joins the ticked community ids (for example 12 and 40 become "12,40"), collects the
		// ServiceIDs of those communities in the current city from the matching table, and then
		// syncs them on a worker thread, sending the result to handler2.
		queding.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Log.i("qws","wq");
				popupWindow.dismiss();
				communityIDstr = "";
				if(contactlist.size()>0){
					for(int i1 = 0 ;i1<contactlist.size();i1++){
						if(contactlist.get(i1).getChecked()){
							communityIDstr=communityIDstr+contactlist.get(i1).getId()+",";
						}
					}
				}
				String[] CommunityArr = communityIDstr.split(",");
				if(communityIDstr.length()>0){
					communityIDstr=communityIDstr.substring(0,communityIDstr.length()-1);
				}
				String sql ="";
				// HouseTypeID "3" marks rent mode, so rent reads ff_rent and sale reads
				// ff_second_sale.
				if(HouseTypeID.contains("3")){
					sql = "select ServiceID from ff_rent where City = '"+network.city.replace("'", "''")+"' and Community_ID in ("+communityIDstr+")";
				}else{
					sql = "select ServiceID from ff_second_sale where City = '"+network.city.replace("'", "''")+"' and Community_ID in ("+communityIDstr+")";
				}
				List<String[]> ddlist =dbHelper.selectListData(sql);
				houseIDstr="";
				if(ddlist.size()>0){
					for(int j= 0 ;j<ddlist.size();j++){
						houseIDstr=houseIDstr+ddlist.get(j)[0]+",";
					}
				}
				// Drops the trailing comma, so ServiceIDs 101 and 205 give "101,205".
				if(houseIDstr.length()>0){
					houseIDstr=houseIDstr.substring(0,houseIDstr.length()-1);
				}
				if(!ServiceCheck.detect(html_exehouses_activity.this)){
					config_oftenFunction.ToastFunction(html_exehouses_activity.this,"没有找到可用网络，当前为离线状态！");
				}
 				m_pDialog = new SafeProgressDialog(html_exehouses_activity.this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				m_pDialog.setTitle("温馨提示");
				m_pDialog.setMessage("正在同步");	
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(false);
				m_pDialog.setMax(100);
				m_pDialog.show(); 
				new Thread(new Runnable() { 
					public void run() { 
						// The worker reads the two id strings from fields; they were set just
						// before the thread starts.
						String[][] datearray = {{"HouseIDstr",houseIDstr},{"CommunityIDstr",communityIDstr},{"sort",houseTable}};
						int result =  	network.SynchroCommunityHouse(houseTable,dbHelper,datearray);
						handler2.sendEmptyMessage(result);
					}
			    }).start();
			}
		});
		// A focusable popup receives the key and touch input, and with outside touch off, only the
		// two buttons close it.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimations);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation((View) this.findViewById(R.id.ListView), Gravity.BOTTOM, 0, 0);
	}
	
}
