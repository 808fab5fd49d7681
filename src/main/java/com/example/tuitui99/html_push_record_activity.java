/*
 * Shows the signed-in user's push records, which are ff_feedlog rows with Status 9, read from the
 * local database through SqlInterface. There are three grids: every record, record counts per site
 * (SID) and record counts per listing (ServiceID), switched by a radio group. The
 * "housezushouTypeID" extra sets zushou, which picks Sort 3 or Sort 6 in every query. getData,
 * getMyAllSiteData and getMyAllHouseData refill lists that the adapters hold by reference, so each
 * reload is followed by notifyDataSetChanged or setAdapter. Pull-to-refresh runs GetDataTask to
 * sync through MyAppData. The footer deletes or refreshes checked records on worker threads, which
 * report back to codeHandler with codes 1 to 3.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.html_push_record_activity_listview_allhouse_adapter;
import com.example.tuitui99.adpter.html_push_record_activity_listview_allsite_adapter;
import com.example.tuitui99.api.AlwaysMarqueeTextView;
import com.example.tuitui99.api.pushRecordInfo;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.pulltorefresh.PullToRefreshBase;
import com.example.tuitui99.pulltorefresh.PullToRefreshGridView;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for the footer buttons and both title-bar buttons, and
 * dispatches on the view's identity in onClick.
 */
public class html_push_record_activity  extends Activity implements View.OnClickListener{
    /**
     * Inner grid of the main pull-to-refresh view; it shows myData through myAdapter.
     */
    private GridView listview;
	private LinearLayout footer;
	private mydataAdapter myAdapter;
	/**
	 * Records for the main grid, filled by getData and shared by reference with myAdapter. The
	 * per-record check flags chosen here drive select-all, delete and refresh.
	 */
	private ArrayList<pushRecordInfo> myData;
	private Button footer_allcheck;
	private Button footer_del;
	private Button footer_refresh;
	private ImageButton titlebar_left_imagebtn;
	private GridView allsite_listview;
	private GridView allhouse_listview;
	private RadioGroup btnGroup;
	private RadioButton btnGroupLeft;
	private RadioButton btnGroupRight;
	private RadioButton btnGroupAll;
	private LinearLayout listview_allsite;
	private LinearLayout listview_allhouse;
	private RelativeLayout  listview_all;
	private mysiteadapter myAllSiteAdapter;
	private myhouseadapter myAllHouseAdapter;
	/**
	 * Per-site summaries from getMyAllSiteData, holding a count and an SID; shared with
	 * myAllSiteAdapter.
	 */
	private ArrayList<pushRecordInfo> myAllSiteData;
	/**
	 * Per-listing summaries from getMyAllHouseData, holding a count, a ServiceID and listing
	 * details; shared with myAllHouseAdapter.
	 */
	private ArrayList<pushRecordInfo> myAllHouseData;
	private MyAppData myApp;
	private PullToRefreshGridView PullToRefreshGridView;
	private PullToRefreshGridView PullToRefreshGridViewMyAllHouse;
	private PullToRefreshGridView PullToRefreshGridViewMyAllSite;
	/**
	 * Scroll offset of whichever pull-to-refresh view fired last. GetDataTask sends "Up" when it
	 * is negative and "Down" otherwise.
	 */
	private int UpTypeID;
	/**
	 * Read from the launching intent and stays 0 when there are no extras. A value of 1 selects
	 * Sort 3 records; any other value selects Sort 6.
	 */
	private int zushou;
	/**
	 * Raw Time values, in seconds as text, for records from the last three days, in query order
	 * (newest first). Index 0 is therefore the newest and the last entry the oldest; getData
	 * rebuilds the list.
	 */
	private ArrayList<String> pushtimes=new ArrayList<String>();
	/**
	 * FeedIDs of the same recent records, each followed by a comma. GetDataTask strips the
	 * trailing comma before sending.
	 */
	private String pushidStr=""; 
	private ArrayList<String[]> deldata;
	/**
	 * Checked records that count as free for refresh (Free is "1" and WID is not 374), in the same
	 * row format as datalist.
	 */
	ArrayList<String[]> freeDatalist =new ArrayList<String[]>();
	/**
	 * Every checked record for refresh. Each row is {position,
	 * "RemoteHref,RemoteID,Sort,WID,ServiceID,rent|second_sale"}.
	 */
	ArrayList<String[]> datalist=new ArrayList<String[]>();
	private int flagd2=0;
	/**
	 * Payload handed to refush, with row indexes renumbered from 0. The footer refresh path or its
	 * dialog buttons set it just before refush runs.
	 */
	private String[][] datas2=null;
	private TextView center_text;
	private ImageButton titlebar_right_imagebtn;
	/**
	 * Created in getView on the main thread, so handleMessage runs there even when worker threads
	 * post to it.
	 */
	private Handler codeHandler;
	private SqlInterface dbHelper;
	/**
	 * Supplies UID and city for the queries, the delete and refresh calls, and errInfo for error
	 * toasts.
	 */
	private ServiceCheck network;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// A custom title has to be requested before any content is set; the platform rejects
			// the request afterwards.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
			super.onCreate(savedInstanceState);
			setContentView(R.layout.html_push_record_activity);
	        // The title layout can only be applied once the window has content, so this follows
	        // setContentView.
	        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// The lists are created before loading because the loaders clear and append to them,
			// and the adapters keep these same instances.
			myData=new ArrayList<pushRecordInfo>();
			myAllSiteData=new ArrayList<pushRecordInfo>();
			myAllHouseData=new ArrayList<pushRecordInfo>();
			dbHelper=new SqlInterface(this);
			//获取全局变量
			myApp=(MyAppData)getApplication();
			network=myApp.getServiceCheck();
			// When the application has no ServiceCheck yet, it is asked to set one up from the
			// database helper, then read again. Every query below concatenates network.UID.
			if(network==null){
				myApp.UpGetNetwork(dbHelper);
				network=myApp.getServiceCheck();
			}
			//添加此Activity到管理器中
			MyAppData.getInstance().addActivity(this);
			// Finds the views and creates codeHandler. This must precede getlistener, which
			// attaches listeners to those views.
			getView();
			Intent it=getIntent();
			if(it.getExtras()!=null){
				zushou=it.getExtras().getInt("housezushouTypeID",0);
			}
			
			getlistener();
			// All three lists are loaded before the adapters are built, so the first layout
			// already has rows.
			getData(null,null);
			getMyAllSiteData();
			getMyAllHouseData();
			
			myAdapter=new mydataAdapter(this, myData);
			myAllSiteAdapter=new mysiteadapter(this, myAllSiteData);
			myAllHouseAdapter=new myhouseadapter(this, myAllHouseData);
			listview.setAdapter(myAdapter);
			allsite_listview.setAdapter(myAllSiteAdapter);
			allhouse_listview.setAdapter(myAllHouseAdapter);
		}

		/**
		 * Builds one summary per ServiceID among matching records. Details come first from
		 * ff_pushloginfo and otherwise from ff_rent or ff_second_sale. A record is still added,
		 * with empty details, when no source has a row.
		 */
		private void getMyAllHouseData() {
			List<String[]> datalist = null;
			if(datalist!=null){
				datalist.clear();
			}
			if(myAllHouseData!=null){
				myAllHouseData.clear();
			}
			dbHelper.selectListData("select  *   from   ff_feedlog");
			if(zushou==1){
				// With "select *, count(ServiceID)", ff_feedlog's 13 columns fill indexes 0 to 12
				// and the group count lands at index 13, which becomes Tiaoshu below. Index 2 is
				// ServiceID, 6 is Sort and 10 is Time.
				String sql="select  *  ,count(ServiceID)  from   ff_feedlog   where UID="+network.UID+" and Status = 9 and Sort=3 group   by   ServiceID "; 
				datalist=dbHelper.selectListData(sql);
			}else{
				String sql="select  *  ,count(ServiceID)  from   ff_feedlog   where UID="+network.UID+" and Status = 9 and Sort=6 group   by   ServiceID "; 
				datalist=dbHelper.selectListData(sql); 
			}
			// No matching rows leaves myAllHouseData empty, because it was cleared above.
			if(datalist.size()>=1){
				for(int i=0;i<datalist.size();i++){
					pushRecordInfo pushinfo=new pushRecordInfo();
					int serviceID=Integer.parseInt(datalist.get(i)[2]);
					// The first joined row with a non-empty Topic supplies the details by column
					// name. Otherwise the listing table is read by column position.
					List<HashMap<String, String>> mypush=dbHelper.selectListMapData("select A.*,B.*  from  ff_feedlog  A left join ff_pushloginfo B where A.UID="+network.UID+" and A.ServiceID=B.ServiceID and A.UID=B.UID and B.ServiceID = "+datalist.get(i)[2]);
					if(mypush.size()>0&&! TextUtils.isEmpty(mypush.get(0).get("Topic"))){
						HashMap<String, String> fileds=mypush.get(0);
						String recordtitle=fileds.get("Topic");
						String area=fileds.get("Square");
						String price=fileds.get("Total");
						String floors=fileds.get("Floor");
						String rooms=fileds.get("Room");
						pushinfo.setRecordtitle(recordtitle);
						pushinfo.setArea(area);
						pushinfo.setPrice(price);
						// The floor text is the "floor" part of getFloor, a slash, and the "total"
						// part, both taken from the same Floor value.
						String floor=String.valueOf(config_oftenFunction.getFloor(floors, "floor"))+"/"+config_oftenFunction.getFloor(floors, "total");
						pushinfo.setFloor(floor);
						pushinfo.setShi(config_oftenFunction.getRoom(rooms, "shi"));
						pushinfo.setTing(config_oftenFunction.getRoom(rooms, "ting"));
						pushinfo.setWei(config_oftenFunction.getRoom(rooms, "wei"));
					}else{
						// Sort "3" reads ff_rent, where Topic, Total, Square, Room and Floor sit
						// at positions 4, 25, 26, 29 and 31. ff_second_sale uses positions 4, 24,
						// 25, 28 and 30.
						if(datalist.get(i)[6].equalsIgnoreCase("3")){
							List<String[]> myhouse=dbHelper.selectListData("select *  from ff_rent where UID="+network.UID+" and ServiceID="+serviceID);
							if(myhouse.size()>0){
								String[] fileds=myhouse.get(0);
								String recordtitle=fileds[4];//Topic
								String area=fileds[26];//Square
								String price=fileds[25];//Total
								String floors=fileds[31];
								String rooms=fileds[29];
								pushinfo.setRecordtitle(recordtitle);
								pushinfo.setArea(area);
								pushinfo.setPrice(price);
								String floor=String.valueOf(config_oftenFunction.getFloor(floors, "floor"))+"/"+config_oftenFunction.getFloor(floors, "total");
								pushinfo.setFloor(floor);
								pushinfo.setShi(config_oftenFunction.getRoom(rooms, "shi"));
								pushinfo.setTing(config_oftenFunction.getRoom(rooms, "ting"));
								pushinfo.setWei(config_oftenFunction.getRoom(rooms, "wei"));
							}
						}else{
							List<String[]> myhouse=dbHelper.selectListData("select *  from ff_second_sale where UID="+network.UID+" and ServiceID="+serviceID);
							if(myhouse.size()>0){
								String[] fileds=myhouse.get(0);
								String recordtitle=fileds[4];//Topic
								String area=fileds[25];//Square
								String price=fileds[24];//Total
								String floors=fileds[30];
								String rooms=fileds[28];
								pushinfo.setRecordtitle(recordtitle);
								pushinfo.setArea(area);
								pushinfo.setPrice(price);
								String floor=String.valueOf(config_oftenFunction.getFloor(floors, "floor"))+"/"+config_oftenFunction.getFloor(floors, "total");
								pushinfo.setFloor(floor);
								pushinfo.setShi(config_oftenFunction.getRoom(rooms, "shi"));
								pushinfo.setTing(config_oftenFunction.getRoom(rooms, "ting"));
								pushinfo.setWei(config_oftenFunction.getRoom(rooms, "wei"));
							}
						}
					}
					pushinfo.setServiceID(serviceID);
					pushinfo.setSort(datalist.get(i)[6]);
					pushinfo.setTiaoshu(datalist.get(i)[13]);
					// Time is stored in seconds; appending "000" gives the milliseconds text that
					// getStrTimet takes. For example, "1234" becomes "1234000".
					pushinfo.setTime(timedatettrun.getStrTimet(datalist.get(i)[10]+"000"));
					myAllHouseData.add(pushinfo);
				}
			}
		}

		/**
		 * Counts matching records per site. Each result row is {count(SID), SID}, so index 0
		 * becomes Tiaoshu and index 1 the SID.
		 */
		private void getMyAllSiteData() {
			List<String[]> datalist = null;
			if(datalist!=null){
				datalist.clear();
			}
			if(myAllSiteData!=null){
				myAllSiteData.clear();
			}
			if(zushou==1){
				String sql="select count(SID),SID from   ff_feedlog  where UID="+network.UID+" and Status = 9 and Sort=3 group   by   SID "; 
				datalist=dbHelper.selectListData(sql);
			}else{
				String sql="select count(SID),SID from   ff_feedlog  where UID="+network.UID+" and Status = 9 and Sort=6 group   by   SID "; 
				datalist=dbHelper.selectListData(sql); 
			}
			// No matching rows leaves myAllSiteData empty, because it was cleared above.
			if(datalist.size()>=1){
				for(int i=0;i<datalist.size();i++){
					pushRecordInfo pushinfo=new pushRecordInfo();
					pushinfo.setTiaoshu(datalist.get(i)[0]);
					pushinfo.setSID(Integer.parseInt(datalist.get(i)[1]));
					myAllSiteData.add(pushinfo);
				}
			}
		}

		/**
		 * Reloads myData with matching records, newest first. A non-null ServiceID keeps just that
		 * listing's records. Otherwise a non-null SID keeps that site's records, and with both
		 * null every record is kept.
		 */
		private void getData(String ServiceID,String SID) {
			List<String[]> datalist = null;
			if(datalist!=null){
				datalist.clear();
			}
			if(myData!=null){
				myData.clear();
			}
			// pushtimes and pushidStr are reset here and rebuilt from every row in the date
			// window, before the ServiceID or SID filter is applied, so they can include records
			// that the filter hides.
			if(pushtimes!=null&&pushtimes.size()>0){
				pushtimes.clear();
			}
			if(pushidStr!=null&&!pushidStr.equals("")){
				pushidStr="";
			}
			if(zushou==1){
				// A.* fills indexes 0 to 12, then B.name lands at 13 and B.free at 14. The city
				// condition is on the joined websites table, so a record whose SID has no
				// ff_websites row is left out.
				String sql="select A.* ,B.name,B.free  from ff_feedlog A left join ff_websites B ON A.SID=B.WID where B.`city` = "+network.city+" and UID="+network.UID+" and Status =9 and Sort=3 order by Time desc"; 
				datalist=dbHelper.selectListData(sql);
			}else{
				String sql="select A.* ,B.name,B.free from ff_feedlog A left join ff_websites B ON A.SID=B.WID where B.`city` = "+network.city+" and UID="+network.UID+" and Status =9 and Sort=6  order by Time desc"; 
				datalist=dbHelper.selectListData(sql); 
			}
			if(datalist.size()>=1){
				for(int i=0;i<datalist.size();i++){
					pushRecordInfo pushinfo=new pushRecordInfo();
					pushinfo.setCheck(false);
					pushinfo.setSitename(datalist.get(i)[13]);
					pushinfo.set_id(Integer.parseInt(datalist.get(i)[0]));
					pushinfo.setUID(Integer.parseInt(datalist.get(i)[1]));
					int serviceID=Integer.parseInt(datalist.get(i)[2]);
					pushinfo.setServiceID(serviceID);
					pushinfo.setFeedID(Integer.parseInt(datalist.get(i)[4]));
					pushinfo.setStatus(Integer.parseInt(datalist.get(i)[5]));
					pushinfo.setSort(datalist.get(i)[6]);
					pushinfo.setRemoteHref(datalist.get(i)[7]);
					pushinfo.setRemoteID(datalist.get(i)[8]);
					pushinfo.setTime(timedatettrun.getStrTimet(datalist.get(i)[10]+"000"));
					long longtime=Long.valueOf(datalist.get(i)[10]+"000");
					// 3*24*60*60*1000 is 259,200,000 ms, which fits in an int. Records at most
					// three days old feed pushtimes and pushidStr.
					if(new Date().getTime()-longtime<=3*24*60*60*1000){
						pushtimes.add(datalist.get(i)[10]);
						pushidStr+=datalist.get(i)[4]+",";
					}
					pushinfo.setLongtime(datalist.get(i)[10]);
					pushinfo.setSID(Integer.parseInt(datalist.get(i)[11]));
					pushinfo.setWID(Integer.parseInt(datalist.get(i)[12]));
					pushinfo.setFree(datalist.get(i)[14]);
					// The same detail lookup as in getMyAllHouseData: ff_pushloginfo by column
					// name first, then ff_rent or ff_second_sale by column position.
					List<HashMap<String, String>> mypush=dbHelper.selectListMapData("select A.*,B.*  from  ff_feedlog  A left join ff_pushloginfo B where A.UID="+network.UID+" and A.ServiceID=B.ServiceID and A.UID=B.UID and B.ServiceID = "+datalist.get(i)[2]);
					if(mypush.size()>0&&! TextUtils.isEmpty(mypush.get(0).get("Topic"))){
						HashMap<String, String> fileds=mypush.get(0);
						String recordtitle=fileds.get("Topic");
						String area=fileds.get("Square");
						String price=fileds.get("Total");
						String floors=fileds.get("Floor");
						String rooms=fileds.get("Room");
						pushinfo.setRecordtitle(recordtitle);
						pushinfo.setArea(area);
						pushinfo.setPrice(price);
						String floor=String.valueOf(config_oftenFunction.getFloor(floors, "floor"))+"/"+config_oftenFunction.getFloor(floors, "total");
						pushinfo.setFloor(floor);
						pushinfo.setShi(config_oftenFunction.getRoom(rooms, "shi"));
						pushinfo.setTing(config_oftenFunction.getRoom(rooms, "ting"));
						pushinfo.setWei(config_oftenFunction.getRoom(rooms, "wei"));
					}else{
						if(datalist.get(i)[6].equalsIgnoreCase("3")){
							List<String[]> myhouse=dbHelper.selectListData("select *  from ff_rent where UID="+network.UID+" and ServiceID="+serviceID);
							if(myhouse.size()>0){
								String[] fileds=myhouse.get(0);
								String recordtitle=fileds[4];//Topic
								String area=fileds[26];//Square
								String price=fileds[25];//Total
								String floors=fileds[31];
								String rooms=fileds[29];
								pushinfo.setRecordtitle(recordtitle);
								pushinfo.setArea(area);
								pushinfo.setPrice(price);
								String floor=String.valueOf(config_oftenFunction.getFloor(floors, "floor"))+"/"+config_oftenFunction.getFloor(floors, "total");
								pushinfo.setFloor(floor);
								pushinfo.setShi(config_oftenFunction.getRoom(rooms, "shi"));
								pushinfo.setTing(config_oftenFunction.getRoom(rooms, "ting"));
								pushinfo.setWei(config_oftenFunction.getRoom(rooms, "wei"));
							}
						}else{
							List<String[]> myhouse=dbHelper.selectListData("select *  from ff_second_sale where UID="+network.UID+" and ServiceID="+serviceID);
							if(myhouse.size()>0){
								String[] fileds=myhouse.get(0);
								String recordtitle=fileds[4];//Topic
								String area=fileds[25];//Square
								String price=fileds[24];//Total
								String floors=fileds[30];
								String rooms=fileds[28];
								pushinfo.setRecordtitle(recordtitle);
								pushinfo.setArea(area);
								pushinfo.setPrice(price);
								String floor=String.valueOf(config_oftenFunction.getFloor(floors, "floor"))+"/"+config_oftenFunction.getFloor(floors, "total");
								pushinfo.setFloor(floor);
								pushinfo.setShi(config_oftenFunction.getRoom(rooms, "shi"));
								pushinfo.setTing(config_oftenFunction.getRoom(rooms, "ting"));
								pushinfo.setWei(config_oftenFunction.getRoom(rooms, "wei"));
							}
						}
					}
					// ServiceID and SID are compared as text against the parsed integers, so "07"
					// would not match 7.
					if(ServiceID!=null){
						if(String.valueOf(pushinfo.getServiceID()).equalsIgnoreCase(ServiceID)){
							myData.add(pushinfo);
						}
					}else{
						if(SID!=null){
							if(String.valueOf(pushinfo.getSID()).equalsIgnoreCase(SID)){
								myData.add(pushinfo);
							}
						}else{
							myData.add(pushinfo);
						}
					}
				}
			}
		}

		
		/**
		 * Wires the view switch, the footer and title buttons, and the three pull-to-refresh
		 * listeners.
		 */
		private void getlistener() {
			btnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The chosen grid is reloaded from the database each time its tab is picked.
					// The footer is visible only with the full list, because its actions work on
					// myData.
					if (checkedId == btnGroupAll.getId()) {
						getData(null,null);
						myAdapter.notifyDataSetChanged();
						listview_allsite.setVisibility(View.GONE);
						listview_allhouse.setVisibility(View.GONE);
						listview_all.setVisibility(View.VISIBLE);
						footer.setVisibility(View.VISIBLE);
					}
					if (checkedId == btnGroupLeft.getId()) {
						getMyAllSiteData();
						myAllSiteAdapter.notifyDataSetChanged();
						listview_allsite.setVisibility(View.VISIBLE);
						listview_allhouse.setVisibility(View.GONE);
						listview_all.setVisibility(View.GONE);
						footer.setVisibility(View.GONE);
					}
					if (checkedId == btnGroupRight.getId()) {
						getMyAllHouseData();
						myAllHouseAdapter.notifyDataSetChanged();
						listview_allsite.setVisibility(View.GONE);
						listview_allhouse.setVisibility(View.VISIBLE);
						listview_all.setVisibility(View.GONE);
						footer.setVisibility(View.GONE);
					}
				}
			  });
			footer_allcheck.setOnClickListener(this);
			footer_del.setOnClickListener(this);
			footer_refresh.setOnClickListener(this);
			titlebar_left_imagebtn.setOnClickListener(this);
			titlebar_right_imagebtn.setOnClickListener(this);
			// Each pull view stores its own scroll offset before starting a new GetDataTask, so
			// the direction sent depends on which view fired.
			PullToRefreshGridView
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i("refush1", "----");
					UpTypeID=PullToRefreshGridView.getScrollY();
					new GetDataTask().execute();
				}
			});
			PullToRefreshGridViewMyAllSite
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i("refush2", "----");
					UpTypeID=PullToRefreshGridViewMyAllSite.getScrollY();
					new GetDataTask().execute();
				}
			});
			PullToRefreshGridViewMyAllHouse
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i("refush3", "----");
					UpTypeID=PullToRefreshGridViewMyAllHouse.getScrollY();
					new GetDataTask().execute();
				}
			});
		}
		/**
		 * Syncs push records through MyAppData.getFeedN in the background. On the main thread, it
		 * reloads the three lists when the sync reports 1 and then ends the refresh animation on
		 * all three views.
		 */
		private class GetDataTask extends
		AsyncTask<Void, Void, List<Map<String, Object>>> {
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask orders these two steps across
	 * the threads.
	 */
	private int feedN;

	@Override
	protected List<Map<String, Object>> doInBackground(Void... params) {
			// Without a detected network, nothing is sent and feedN keeps its previous value, so
			// onPostExecute does nothing beyond ending the refresh.
			String Updatestr="";
			Log.i("refush", "----");
			if (ServiceCheck.detect(html_push_record_activity.this)) {
				String sort="";
				if(zushou==1){
					sort="3";
				}else{
					sort="6";
				}
				String[][] temdata;
				String UpType="";
				// With records on screen, "Up" sends the newest recent time, pushtimes[0], and
				// "Down" sends the oldest, the last entry. Updatestr stays empty when nothing
				// falls in the three-day window.
				if(myData.size()>0){
					if(UpTypeID<0){
						if(pushtimes.size()>0){
							Updatestr=pushtimes.get(0);
						}
						UpType="Up";
						}else{
							if(pushtimes.size()>0){
								Updatestr=pushtimes.get(pushtimes.size()-1);
							}
							UpType="Down";
					}
					// No recent time means the request carries an empty serverID and PushID
					// "-110-", the same shape used when myData is empty.
					if(TextUtils.isEmpty(Updatestr)){
					temdata=new String[][]{{ "serverID", "" },
					{ "PushID", "-110-" },{ "Sort", sort },{ "Type", UpType },
					{ "Update", Updatestr } };
					}else{
						// Drops the trailing comma, so "12,15," is sent as "12,15". serverID comes
						// from the first record shown, which reflects any active filter.
						if(pushidStr.endsWith(",")){
							pushidStr=pushidStr.substring(0, pushidStr.length()-1);
						}
					temdata=new String[][]{{ "serverID", String.valueOf(myData.get(0).getServiceID()) },
					{ "PushID", pushidStr },{ "Sort", sort },{ "Type", UpType },
					{ "Update", Updatestr } };
					}
			}else{
				if(UpTypeID<0){
					UpType="Up";
					}else{
						UpType="Down";
				}
				temdata=new String[][]{{ "serverID", "" },
				{ "PushID", "-110-" },{ "Sort", sort },{ "Type", UpType },
				{ "Update", Updatestr } };
			}
				// Only a result of 1 reloads the three lists (in onPostExecute). Any other value
				// leaves them as they were.
				feedN=myApp.getFeedN(dbHelper, true, temdata);
				Log.i("refushii", "----"+feedN);
			}
			// The result is unused; onPostExecute relies on feedN.
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			// feedN is reset so a later task that does not set it cannot trigger a second reload.
			// The reloads run here because adapters must be notified on the main thread.
			if(feedN==1){
				feedN=0;
				getData(null,null);
				getMyAllSiteData();
				getMyAllHouseData();
				myAdapter.notifyDataSetChanged();
				myAllSiteAdapter.notifyDataSetChanged();
				myAllHouseAdapter.notifyDataSetChanged();
			}
		// 完成刷新
			PullToRefreshGridView.onRefreshComplete();
			PullToRefreshGridViewMyAllSite.onRefreshComplete();
			PullToRefreshGridViewMyAllHouse.onRefreshComplete();
			super.onPostExecute(result);
	}
	}
		/**
		 * Binds the title bar, the three pull-to-refresh grids, the tab buttons, the panels and
		 * the footer, then creates codeHandler.
		 */
		private void getView() {
			center_text=(TextView)findViewById(R.id.center_text);
			titlebar_right_imagebtn=(ImageButton)findViewById(R.id.titlebar_right_imagebtn);
			titlebar_right_imagebtn.setBackgroundResource(R.drawable.top_refresh);
			center_text.setText("推送记录");
			titlebar_left_imagebtn=(ImageButton)findViewById(R.id.titlebar_left_imagebtn);
			PullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.html_pusth_record_activity_list);
	        listview = PullToRefreshGridView.getRefreshableView();
	        PullToRefreshGridViewMyAllSite = (PullToRefreshGridView) findViewById(R.id.html_push_record_activity_listview_allsite_list);
	        allsite_listview = PullToRefreshGridViewMyAllSite.getRefreshableView();
	        PullToRefreshGridViewMyAllHouse = (PullToRefreshGridView) findViewById(R.id.html_push_record_activity_listview_allhouse_list);
	        allhouse_listview = PullToRefreshGridViewMyAllHouse.getRefreshableView();
			btnGroup=(RadioGroup)findViewById(R.id.html_pusth_record_activity_btnGroup);
			btnGroupLeft=(RadioButton)findViewById(R.id.html_pusth_record_activity_btnGroup_left);
			btnGroupRight=(RadioButton)findViewById(R.id.html_pusth_record_activity_btnGroup_right);
			btnGroupAll=(RadioButton)findViewById(R.id.html_pusth_record_activity_btnGroup_all);
			listview_all=(RelativeLayout)findViewById(R.id.html_push_record_activity_listview);
			footer=(LinearLayout)findViewById(R.id.footer);
			listview_allsite = (LinearLayout)findViewById(R.id.html_push_record_activity_listview_allsite);
			listview_allhouse = (LinearLayout)findViewById(R.id.html_push_record_activity_listview_allhouse);
			footer_allcheck=(Button)findViewById(R.id.footer_allcheck);
			footer_del=(Button)findViewById(R.id.footer_del);
			footer_refresh=(Button)findViewById(R.id.footer_refresh);
			
			 // The no-argument Handler binds to the current thread's looper, which is the main
			 // thread in onCreate.
			 codeHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {

					// Code 1 comes from a successful refresh. Clearing every check flag stops a
					// second tap on refresh from resending the same records.
					case 1: // 请求已发送
						 Toast.makeText(html_push_record_activity.this.getApplicationContext(), "请求已经发送，请稍后查看！", 0).show();
						 for(int i=0;i<myData.size();i++){
								myData.get(i).setCheck(false);
							} 
						 myAdapter.notifyDataSetChanged();
						break;
					case 2: // 提示错误
						// Code 2 comes from a failed delete or refresh, and shows the message left
						// in network.errInfo.
						String showMs = network.errInfo;
						 Toast.makeText(html_push_record_activity.this.getApplicationContext(), showMs, 0).show();
						break;
					case 3: // 删除记录成功
						// The local rows are deleted before getData runs, because getData clears
						// myData and the check flags along with it.
						for(int i=0;i<myData.size();i++){
							if(myData.get(i).getCheck()){
								String[] ids = {String.valueOf(myData.get(i).get_id())};
								dbHelper.delete("ff_feedlog", "_id=?", ids);
							}
						}
						getData(null,null);
						getMyAllSiteData();
						getMyAllHouseData();
						// Re-setting the adapters redraws all three grids with the reloaded lists.
						listview.setAdapter(myAdapter);
						allsite_listview.setAdapter(myAllSiteAdapter);
						allhouse_listview.setAdapter(myAllHouseAdapter);
						Toast.makeText(html_push_record_activity.this.getApplicationContext(),
							"删除成功", 0).show();
						break;
					}
				}

			};
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}

		@Override
		protected void onStart() {
			super.onStart();
		}
		/**
		 * An empty array returns null instead of decoding. A null array is not checked and fails
		 * on b.length.
		 */
		private Bitmap Bytes2Bimap(byte[] b) {
			if (b.length != 0) {
				return BitmapFactory.decodeByteArray(b, 0, b.length, null);
			} else {
				return null;
			}
		}
		/**
		 * Grid adapter for the full record list. getItem and getItemId return placeholders, so
		 * rows are read from pushRecordArray by position.
		 */
		class mydataAdapter extends BaseAdapter {
		    private Context mContext;
		    private ArrayList<pushRecordInfo> pushRecordArray;

		    public mydataAdapter(Context c,ArrayList<pushRecordInfo> mData ) {
		        mContext = c;
		        pushRecordArray = mData;
		    }

		    public int getCount() {
		        return pushRecordArray.size();
		    }

		    public Object getItem(int arg0) {
		        return null;
		    }

		    public long getItemId(int arg0) {
		        return 0;
		    }

		    /**
		     * Rows are reused through ViewHolder. Every call rebinds the checkbox listener, the
		     * text and the click handler for the current position.
		     */
		    public View getView(final int position, View view, ViewGroup arg2) {
		    	  ViewHolder viewHolder;
		    	if (view  == null) {
		    		view  = LayoutInflater.from(mContext).inflate(R.layout.html_pusth_record_activity_listview_item,  null);
		    		viewHolder = new ViewHolder();
		    		viewHolder.cb = (CheckBox) view .findViewById(R.id.html_pusth_record_activity_listview_item_cb);
		    		viewHolder.recordTitle = (AlwaysMarqueeTextView) view 
		    				.findViewById(R.id.html_pusth_record_activity_listview_item_recordTitle);
		  viewHolder.content = (TextView) view
		    				.findViewById(R.id.html_pusth_record_activity_listview_item_content);
		    		view .setTag(viewHolder);
		    	} else
		    		viewHolder = (ViewHolder) view .getTag();

		    	viewHolder.cb
		    			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    				public void onCheckedChanged(CompoundButton buttonView,
		    						boolean isChecked) {
		    					Log.e("737","@@@"+position);
		    					Log.e("738","@@@"+myData.size());
		    					// Writes to myData, which is the list this adapter was built with,
		    					// so check flags reach the footer actions.
		    					myData.get(position).setCheck(isChecked);
		    				}
		    			});
		    	// Set after this row's listener, so a recycled row's old listener does not write
		    	// into another record.
		    	viewHolder.cb.setChecked(pushRecordArray.get(position).getCheck());
		    	viewHolder.recordTitle.setText(pushRecordArray.get(position).getRecordtitle());
		    	String price="";
		    	// Sort "3" prices are suffixed "元", others "万元". For example, area "90", price
		    	// "120", Sort "6", 3 室, 2 厅 and floor "5/18" give "90平米  120万元 3室2厅5/18 " followed
		    	// by the time.
		    	if(pushRecordArray.get(position).getSort().equalsIgnoreCase("3")){
		    		price=pushRecordArray.get(position).getPrice()+"元";
		    	}else{
		    		price=pushRecordArray.get(position).getPrice()+"万元";
		    	}
		    	String content=pushRecordArray.get(position).getArea()+"平米  "+price+" "+pushRecordArray.get(position).getShi()+
		    			"室"+pushRecordArray.get(position).getTing()+"厅"+pushRecordArray.get(position).getFloor()+" "+pushRecordArray.get(position).getTime();
		    	viewHolder.content.setText(content);
		    	// Tapping a row asks for confirmation, then opens the record's RemoteHref with
		    	// ACTION_VIEW. Cancelling does nothing.
		    	view .setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
		    	new AlertDialog.Builder(html_push_record_activity.this) 
		    			.setTitle("提示") 
		    			.setMessage("您确定要浏览此房源吗？") 
		    			.setPositiveButton("确定",
		    							new android.content.DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog,
		    									int which) { 
		    								Intent intent = new Intent(); 
		    								intent.setAction(Intent.ACTION_VIEW); //调用浏览模式
		    								intent.setData(Uri.parse(pushRecordArray.get(position).getRemoteHref()));
		    								mContext.startActivity(intent);
		    							}
		    					})
		    			.setNegativeButton("取消",
		    							new android.content.DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, 
		    									int which) {
		    									
		    							}
		    				                 }).show();
		    	}
		    	});
		        return view ;
		    }
		    class ViewHolder {
		    	public CheckBox cb;
		    	public AlwaysMarqueeTextView recordTitle;
		    	public TextView content;
		    	}
		}
		/**
		 * Adds a tap action to the per-site rows drawn by the base adapter. The tap filters the
		 * main grid to that site's SID and shows the full-list panel, without changing the checked
		 * tab.
		 */
		class mysiteadapter extends html_push_record_activity_listview_allsite_adapter{
			private Context mContext;
		    private ArrayList<pushRecordInfo> pushRecordArray;
			public mysiteadapter(Context context,
					ArrayList<pushRecordInfo> myData) {
				super(context, myData);
				this.mContext=context;
				this.pushRecordArray=myData;
			}
			public View getView(final int position, View view, ViewGroup arg2) {
				View view1=super.getView(position, view, arg2);
				view1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int SID=pushRecordArray.get(position).getSID();
						getData(null,String.valueOf(SID));
						listview.setAdapter(myAdapter);
						listview_allsite.setVisibility(View.GONE);
						listview_allhouse.setVisibility(View.GONE);
						listview_all.setVisibility(View.VISIBLE);
						footer.setVisibility(View.VISIBLE);
					}
				});
				return view1;
			}
		}
		/**
		 * Adds a tap action to the per-listing rows. The tap filters the main grid to that
		 * ServiceID and shows the full-list panel, without changing the checked tab.
		 */
		class myhouseadapter extends html_push_record_activity_listview_allhouse_adapter{
			private Context mContext;
		    private ArrayList<pushRecordInfo> pushRecordArray;
			public myhouseadapter(Context context,
					ArrayList<pushRecordInfo> myData) {
				super(context, myData);
				this.mContext=context;
				this.pushRecordArray=myData;
			}
			public View getView(final int position, View view, ViewGroup arg2) {
				View view1=super.getView(position, view, arg2);
				view1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int ServiceID=pushRecordArray.get(position).getServiceID();
						getData(String.valueOf(ServiceID),null);
						listview.setAdapter(myAdapter);
						listview_allsite.setVisibility(View.GONE);
						listview_allhouse.setVisibility(View.GONE);
						listview_all.setVisibility(View.VISIBLE);
						footer.setVisibility(View.VISIBLE);
					}
				});
				return view1;
			}
		}

		/**
		 * Handles the footer's select-all, delete and refresh buttons and the title bar's back
		 * button.
		 */
		public void onClick(View arg0) {
			// The button's own label holds the toggle state: "全选" checks every record and switches
			// the label, and the other label clears them.
			if(arg0==footer_allcheck){
				if(footer_allcheck.getText().toString().equalsIgnoreCase("全选")){
					for(int i=0;i<myData.size();i++){
						myData.get(i).setCheck(true);
					}
					footer_allcheck.setText("取消选择");
					
				}else{
					for(int i=0;i<myData.size();i++){
						myData.get(i).setCheck(false);
					}
					footer_allcheck.setText("全选");
				}
				myAdapter.notifyDataSetChanged();
			}
			if(arg0==footer_del){
				if(myData==null||myData.size()==0){
					return;
				}
				// Each checked record becomes {position, "RemoteHref,RemoteID,Sort,WID,ServiceID"}
				// with ",rent" appended for Sort 3 and ",second_sale" for other sorts.
				ArrayList<String[]> datalist = new ArrayList<String[]>();
				for(int i=0;i<myData.size();i++){
					if(myData.get(i).getCheck()){
						String[] filds={String.valueOf(i),myData.get(i).getRemoteHref()+","+String.valueOf(myData.get(i).getRemoteID())+","+myData.get(i).getSort()+","+String.valueOf(myData.get(i).getWID())+","+String.valueOf(myData.get(i).getServiceID())};
						if(Integer.valueOf(myData.get(i).getSort())==3){
							filds[1]+=",rent";
						}else{
							filds[1]+=",second_sale";
						}
						datalist.add(filds);
					}
				}
				// Rows are renumbered from 0, so checked positions 2 and 5 are sent as "0" and
				// "1". The row arrays are reused, not copied.
				String[][] datas = new String[datalist.size()][2];
				if (datalist.size() > 0) {
					for (int i = 0; i < datalist.size(); i++) {
						datas[i] = datalist.get(i);
						datas[i][0] = String.valueOf(i);
					}
				}
				if (datas.length < 1) {
					Toast.makeText(getApplicationContext(), "没有选择数据！",
							Toast.LENGTH_SHORT).show();
					return;
				}
		    	// 发起网络请求
				if (ServiceCheck.detect(this)) {
					// The network call runs off the main thread, and its result returns through
					// codeHandler.
					new Thread(new Runnable() {
						public void run() {
							Boolean onLogin = network.DeleteExeData(datas);
							// 3 deletes the rows here too, 2 shows the server's error.
							codeHandler.sendEmptyMessage(onLogin ? 3 : 2);
						}
					}).start();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), "没有找到可用网络！",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			if(arg0==footer_refresh){
				if(myData==null||myData.size()==0){
					return;
				}
			    // Every checked record goes into datalist, and the free ones also go into
			    // freeDatalist. datalist is therefore larger exactly when a non-free record is
			    // checked.
			    freeDatalist = new ArrayList<String[]>();
				datalist = new ArrayList<String[]>();
				for(int i=0;i<myData.size();i++){
						if(myData.get(i).getCheck()){
							String[] filds={"",""};
							if(myData.get(i).getFree().equals("1")&&myData.get(i).getWID()!=374) {
								filds = new String[]{String.valueOf(i),myData.get(i).getRemoteHref()+","+String.valueOf(myData.get(i).getRemoteID())+","+myData.get(i).getSort()+","+String.valueOf(myData.get(i).getWID())+","+String.valueOf(myData.get(i).getServiceID())};
								if(Integer.valueOf(myData.get(i).getSort())==3){
									filds[1]+=",rent";
								}else{
									filds[1]+=",second_sale";
								}
								freeDatalist.add(filds);
							}
							filds = new String[]{String.valueOf(i),myData.get(i).getRemoteHref()+","+String.valueOf(myData.get(i).getRemoteID())+","+myData.get(i).getSort()+","+String.valueOf(myData.get(i).getWID())+","+String.valueOf(myData.get(i).getServiceID())};
							if(Integer.valueOf(myData.get(i).getSort())==3){
								filds[1]+=",rent";
							}else{
								filds[1]+=",second_sale";
							}
							datalist.add(filds);
						}
					}
			       // Only in that case the dialog offers "全部刷新", which sends datalist, or "只刷免费",
			       // which sends freeDatalist. If no free record is checked, refush reports that
			       // nothing was chosen.
			       if (datalist.size() > freeDatalist.size()) {
			    	   // 创建确认对话框
			    	   String content ="您的刷新选择包含付费网站房源刷新，可能会占用其他刷新设置点数，是否要继续操作？";
			    	   final AlertDialog dlg = new AlertDialog.Builder(this).create();
			    	   dlg.show();
			    	   Window window = dlg.getWindow();
			    	   // 设置布局
			    	   window.setContentView(R.layout.custom_tishi_dialog);
			    	   // 设置显示内容
	    			    TextView content_tv = (TextView) window
	    							.findViewById(R.id.content_tv);
	    				TextView ok = (TextView) window
	    							.findViewById(R.id.queding_tv);
	    				TextView cancel = (TextView) window
	    							.findViewById(R.id.quxiao_tv);
	    				content_tv.setText(content);
		    			ok.setText("全部刷新");
		    			ok.setOnClickListener(new View.OnClickListener() {
	    				public void onClick(View v) {
	    					dlg.cancel();
	    					datas2 = new String[datalist.size()][2];
	    					if (datalist.size() > 0) {
	    						for (int i = 0; i < datalist.size(); i++) {
	    							datas2[i] = datalist.get(i);
	    							datas2[i][0] = String.valueOf(i);
	    						}
	    					}
	    					refush();
	    				}
	    			});
		    			cancel.setText("只刷免费");
		    			cancel.setOnClickListener(new View.OnClickListener() {
	    				public void onClick(View v) {
	    					dlg.cancel();
	    					datas2 = new String[freeDatalist.size()][2];
	    					if (freeDatalist.size() > 0) {
	    						for (int i = 0; i < freeDatalist.size(); i++) {
	    							datas2[i] = freeDatalist.get(i);
	    							datas2[i][0] = String.valueOf(i);
	    						}
	    					}
	    					refush();
	    				}
	    			});
			       }else{
						// With no paid record checked, the whole selection is sent without asking.
						// An empty selection stops here with a toast.
						datas2 = new String[datalist.size()][2];
						if (datalist.size() > 0) {
							for (int i = 0; i < datalist.size(); i++) {
								datas2[i] = datalist.get(i);
								datas2[i][0] = String.valueOf(i);
							}
						}
						if (datas2.length < 1) {
							Toast.makeText(getApplicationContext(), "没有选择数据！",Toast.LENGTH_SHORT).show();
							return;
						}
						refush();
			    }
			}			
			if(arg0==titlebar_left_imagebtn){
				finish();
			}
		}
		/**
		 * Sends datas2 from a worker thread and reports 1 on success or 2 on failure. The
		 * select-all label is reset as soon as the request starts, while the check flags are
		 * cleared only when code 1 arrives.
		 */
		private void refush(){
			if (datas2.length < 1) {
				Toast.makeText(getApplicationContext(), "没有选择数据！",
						Toast.LENGTH_SHORT).show();
				return;
			}
	    	// 发起网络请求
			if (ServiceCheck.detect(this)) {
				new Thread(new Runnable() {
					public void run() {
						Boolean onLogin = network.RefreshExeData(datas2);
						codeHandler.sendEmptyMessage(onLogin ? 1 : 2);
					}
				}).start();
				footer_allcheck.setText("全选");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "没有找到可用网络！",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		/**
		 * The analytics session starts here and ends in onPause, so the two hooks stay paired.
		 */
		public void onResume() {
			super.onResume();
			StatService.onResume(this);
		}

		public void onPause() {
			super.onPause();
			StatService.onPause(this);
		}
		

}
