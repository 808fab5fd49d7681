/*
 * Shows the signed-in user's owner-listed houses from local SQLite tables as a pull-to-refresh
 * list, with sale and rent tabs. onCreate sets up the network/session object. It may start a
 * server sync when an unread type-2 system message exists, wires the title bar and tab buttons,
 * then calls getData and bindList. getData sets the tab badges, loads the rows for the current
 * HouseTypeID, clears their new flag and turns each row into a map of display strings in mData;
 * bindList copies mData into the list the adapter reads. Work off the main thread reaches views
 * only through the two Handlers, and the adapter masks phone numbers for group 8 users except on
 * the first house dated today.
 */
package com.example.tuitui99;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.pulltorefresh.PullToRefreshBase;
import com.example.tuitui99.pulltorefresh.PullToRefreshListView;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_personal_house extends ListActivity {

	/**
	 * Rows built by getData; every caller clears it before calling getData, because getData only
	 * appends.
	 */
	private List<Map<String, Object>> mData=new ArrayList<Map<String, Object>>();
	/**
	 * Copy of mData handed to the adapter by bindList, so refilling mData on the refresh worker
	 * thread leaves the drawn list unchanged until bindList runs again.
	 */
	private List<Map<String, Object>> mDataUpVlaue=new ArrayList<Map<String, Object>>();
	
	private PullToRefreshListView mPullRefreshListView; 
	private ListView ListView;
	private Button saleButton;
	private Button rentButton;
	private ImageView NewSaleImage;
	private ImageView NewRentImage;
	private LinearLayout LinearLayout;
	
	private MyAdapter adapter;
	private SqlInterface dbHelper;
	private MyAppData myApp;
	private ServiceCheck network;
	private ProgressDialog m_pDialog;
	/**
	 * _id of the earliest house dated today, set by selectTodayData; 0 means none was found, and
	 * then no phone number is masked.
	 */
	private int todaylist = 0;
	/**
	 * Multiplied by 3 to get the Type column value: 1 gives 3 for rent, 2 gives 6 for sale.
	 */
	private int HouseTypeID=0;            //0-全部 1-出租;2-出售
	/**
	 * Shared by every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder = null;
	
    /**
     * Receives the result of the thread started by TPersonalHhouse: 1 reloads the current tab and
     * confirms, any other value reports failure. The progress dialog is dismissed in both cases,
     * and TPersonalHhouse creates m_pDialog before starting the thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {  
            if (msg.what==1)
            {            	
            	mData.clear();
            	getData();
            	bindList();
            	Toast toast = Toast.makeText(getApplicationContext(), "房源同步成功！", Toast.LENGTH_SHORT);
            	toast.show(); 
            }
            else
            {
            	Toast toast = Toast.makeText(getApplicationContext(), "房源同步失败！", Toast.LENGTH_SHORT);
            	toast.show(); 
            }
            m_pDialog.dismiss();
         } 
    };
    
    /**
     * Created on the main thread, so getData can change badges and the overlay through it even
     * while running on GetDataTask's worker thread. 1 and 2 show or hide the new-sale badge, 3 and
     * 4 the new-rent badge, 5 shows the overlay, which only onCreate hides.
     */
    private Handler UpImageUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {  
        	if (msg.what==1)
        	{
        		NewSaleImage.setVisibility(View.VISIBLE);
        	}
            if (msg.what==2)
            {
            	NewSaleImage.setVisibility(View.GONE);
            }   
            if (msg.what==3)
            {
            	NewRentImage.setVisibility(View.VISIBLE);
            }
            if (msg.what==4)
            {
            	NewRentImage.setVisibility(View.GONE);
            }  
            if (msg.what==5)
            {      
            	LinearLayout.setVisibility(View.VISIBLE);
            }             
         } 
    };
 
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A custom title must be requested before setContentView, and its layout can only be set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_personal_house);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);  
		
		dbHelper = new SqlInterface(this);
		myApp = (MyAppData)getApplication();
		network = myApp.getServiceCheck();   

		//是否需要登陆
        if (network==null)
        {        	
        	// Without a session object, rebuild it from the database and store the screen density
        	// in the application object.
        	myApp.UpGetNetwork(dbHelper);
        	network = myApp.getServiceCheck();        	
        	DisplayMetrics metric = new DisplayMetrics(); 
        	getWindowManager().getDefaultDisplay().getMetrics(metric);  
            myApp.SetDisplayID(metric.density);
        }
        
        //是否首次登陆,调用推送
        if (network.userId==null || network.userId.length()<5)
        {
        	// A userId that is null or shorter than five characters starts push service
        	// registration.
        	PushManager.startWork(this,0,"YOUR_BAIDU_PUSH_API_KEY");
        	PushSettings.enableDebugMode(this, true);
        }
        
	    //通过Application来管理多个activity
		MyAppData.getInstance().addActivity(this);
		
		// Computed before the first bind so the masking check in getView already has its value.
		todaylist = selectTodayData();
		
		//有未读的房源消息时同步房源，并标记为已读
		String sql = "select msgRead from ff_system_msg where UID = " +network.UID+ " and msgRead = 1 and msgType = 2 limit 1";	
		// Any returned row means this user has an unread message of msgType 2.
		List<String[]> userdata = dbHelper.selectListData(sql);
		if (userdata.size()>0)
		{				
    		// The sync runs on its own thread, so the local load below still happens now, and the
    		// Handler reloads the list when the sync reports back.
    		TPersonalHhouse();		
			// All type-2 messages for this user are marked read at once, before the sync result is
			// known.
			String[][] datearray={{"msgRead","0"}};
	    	String[] tmpidA={Integer.toString(network.UID),"2"}; 	
	    	dbHelper.update("ff_system_msg", "UID=? and msgType = ?", tmpidA,datearray);
		}
				
		//房屋列表新
    	mPullRefreshListView = (com.example.tuitui99.pulltorefresh.PullToRefreshListView)findViewById(R.id.ListView);
		ListView = mPullRefreshListView.getRefreshableView();
		
		//设置上拉下拉事件
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {				
				new GetDataTask().execute();			
			}
		});
		
		LinearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		// The overlay is drawn at alpha 150 of 255 and stays hidden until getData finds neither
		// houses nor an area setting.
		LinearLayout.getBackground().setAlpha(150);
		LinearLayout.setVisibility(View.GONE);
		saleButton = (Button)findViewById(R.id.saleButton);
		rentButton = (Button)findViewById(R.id.rentButton);	
		NewSaleImage = (ImageView)findViewById(R.id.NewSaleImage);
		NewRentImage = (ImageView)findViewById(R.id.NewRentImage);
	
		ImageButton mianbtn = (ImageButton)findViewById(R.id.titlebar_right_imagebtn);
	    ImageButton backbtn = (ImageButton)findViewById(R.id.titlebar_left_imagebtn);
      
		//主窗口标题
	    TextView titlestr =(TextView)findViewById(R.id.center_text);
    	titlestr.setText("业主房源");  
		
		//显示主页按钮
		mianbtn.setBackgroundResource(R.drawable.top_right_icon);
		mianbtn.setVisibility(View.VISIBLE);
		mianbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
			    intent.setClass(html_personal_house.this, html_personal_house_area.class);
			    startActivity(intent);
			    // Finishing here removes this screen from the back stack, so Back on the area
			    // screen does not return to it.
			    finish();
			}
		});
		
		//显示返回按钮
		backbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
			    intent.setClass(html_personal_house.this, html_main_activity.class);
			    startActivity(intent);
			    finish();
			}
		});
		
		saleButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				// Reloads only on a tab switch; tapping the tab already shown does nothing.
				if(HouseTypeID!=2)
				{
					saleButton.setBackgroundResource(R.drawable.phone_button_bj2);	
					rentButton.setBackgroundResource(R.drawable.left);
					HouseTypeID=2;
					
					// Cleared first because getData appends to mData.
					mData.clear();
					getData();
					bindList();				
				}
			} 	
		});
		
		rentButton.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) 
		{

			if(HouseTypeID!=1)		
				{
				rentButton.setBackgroundResource(R.drawable.phone_button_bj2);
				saleButton.setBackgroundResource(R.drawable.left);
				HouseTypeID=1;
				
				mData.clear();			
				getData();
				bindList();		            
				} 
		       
		} 	
		});
		
		// Sale is the starting tab, so the first load queries Type 6.
		saleButton.setBackgroundResource(R.drawable.phone_button_bj2);	
		rentButton.setBackgroundResource(R.drawable.left);
		HouseTypeID=2; 

		getData();
		bindList();     	         
    }
    
    /**
     * Rebuilds mData for the current tab from ff_personal_house, filtered by network.UID, so
     * network must already be set and mData cleared.
     */
    private void getData()
	{	
		
    	//更新出租提示和出售提示
		String saleSql = "select count(*)  from ff_personal_house where UID = " + Integer.toString(network.UID) + " and isNew = 1 and Type = " + 6;
		String rentSql = "select count(*)  from ff_personal_house where UID = " + Integer.toString(network.UID) + " and isNew = 1 and Type = " + 3;
			
		List<String[]> SaledateNum = dbHelper.selectListData(saleSql);	
		dbHelper = new SqlInterface(this);	
		List<String[]> RentdateNum = dbHelper.selectListData(rentSql);

		// A tab's badge shows only while that tab has new rows and is not the tab on screen; the
		// counts are read before this load clears any flags. Example: on the sale tab with 2 new
		// rentals, the sale badge hides and the rent badge shows.
		if (Integer.parseInt(SaledateNum.get(0)[0])>0 && HouseTypeID!=2)
		{
			UpImageUI.sendEmptyMessage(1);
		}
		else 
			{
			UpImageUI.sendEmptyMessage(2);
			}
		
		if (Integer.parseInt(RentdateNum.get(0)[0])>0 && HouseTypeID!=1)
		{
			UpImageUI.sendEmptyMessage(3);
		}
		else
		{
			UpImageUI.sendEmptyMessage(4);
		}    		
		//判断是出租还是出售
    	String sql=null;
    	// HouseTypeID 0 lists every type; otherwise A.Type must equal HouseTypeID*3, e.g. 2 gives
    	// Type 6.
    	if (HouseTypeID==0)
    	{
    		sql = "select A.*,B.Streetname " +
					" from ff_personal_house A left join ff_street B ON A.street=B.fid " +
					" where A.UID = " + Integer.toString(network.UID) + 
					" GROUP BY A._id order by Date desc ";
    	}
    	else
    	{	
    		sql = "select A.*,B.Streetname " +
					" from ff_personal_house A left join ff_street B ON A.street=B.fid " +
					" where A.UID = " + Integer.toString(network.UID) + " and A.Type = " + HouseTypeID*3 +
					" GROUP BY A._id order by Date desc ";
    	}   
		// Fields below are read by position, so the column order of ff_personal_house followed by
		// Streetname decides which index holds which value.
		List<String[]> isupdate = dbHelper.selectListData(sql);
							
		for (int i=0;i<isupdate.size();i++)
		{
			HashMap<String, Object> hm = new HashMap<String, Object>();
			
			// Clears the new flag on each listed row; isNew shown this time still comes from the
			// query result taken before the update.
			String[] tmpidA={isupdate.get(i)[0],String.valueOf(HouseTypeID*3)}; 
			String[][] Updatedate={{"isNew","0"}};
			dbHelper.update("ff_personal_house", "_id=? and Type = ?", tmpidA,Updatedate);
			
			// A null at index 20 shows the place as unknown after the index-21 value.
			if (isupdate.get(i)[20]==null)
    		{
				hm.put("StreetName", isupdate.get(i)[21]+" - 未知");
    		}
			else
    		{
				hm.put("StreetName", isupdate.get(i)[21]+" - "+isupdate.get(i)[20]);
    		}
			hm.put("TitleString", isupdate.get(i)[2]);
			// Type 3 is shown as a rental priced per month; any other type is shown as a sale
			// priced in units of ten thousand yuan.
			if (Integer.parseInt(isupdate.get(i)[1])==3)
			{
				// The layout string is split into characters: element 0 gives the room count and
				// element 1 the hall count, while column 13 goes to getFloor for the floor and the
				// total.
				hm.put("TypeRoomFloor", "出租; "+isupdate.get(i)[12].split("")[0] + "室" + isupdate.get(i)[12].split("")[1] + "厅   楼层："+config_oftenFunction.getFloor(isupdate.get(i)[13],"floor")+"/"+config_oftenFunction.getFloor(isupdate.get(i)[13],"total")+"层");									
				hm.put("SquareTotal", "面积："+ isupdate.get(i)[11] +"平  价格："+ isupdate.get(i)[10] +"元/月");
			}
			else
			{
				hm.put("TypeRoomFloor", "出售; "+isupdate.get(i)[12].split("")[0] + "室" + isupdate.get(i)[12].split("")[1] + "厅   楼层："+config_oftenFunction.getFloor(isupdate.get(i)[13],"floor")+"/"+config_oftenFunction.getFloor(isupdate.get(i)[13],"total")+"层");									
				hm.put("SquareTotal", "面积："+ isupdate.get(i)[11] +"平  价格："+ isupdate.get(i)[10] +"万元");
			}
			// Property code 4 is a villa, 11 a shop, 12 an office, 13 a factory, and any other
			// number residential; null or empty shows unknown.
			if(isupdate.get(i)[4]==null||isupdate.get(i)[4].equals("")){
				hm.put("Type4Property",isupdate.get(i)[21]+"未知");
			}else{
				if(Integer.parseInt(isupdate.get(i)[4])==4){
					hm.put("Type4Property", "别墅");
				}else if(Integer.parseInt(isupdate.get(i)[4])==11){
					hm.put("Type4Property", "商铺");
				}else if(Integer.parseInt(isupdate.get(i)[4])==12){
					hm.put("Type4Property", "写字楼");
				}else if(Integer.parseInt(isupdate.get(i)[4])==13){
					hm.put("Type4Property", "厂房");
				}else{
					hm.put("Type4Property", "住宅");
				}
			}
			hm.put("HouseID", isupdate.get(i)[0]);
			hm.put("TrueName", isupdate.get(i)[5]+" :");
			hm.put("PostTime", isupdate.get(i)[3]);
						
			// A phone value may carry a city after a colon. "number:city" fills both fields;
			// "number:" splits into one element because trailing empty strings are dropped, so the
			// city becomes unknown; with no colon the whole value is the number.
			if (isupdate.get(i)[6].contains(":"))
			{
				hm.put("PhoneButton", isupdate.get(i)[6].split(":")[0]);
				if (isupdate.get(i)[6].split(":").length>1)
				{
					hm.put("PhoneCityName", isupdate.get(i)[6].split(":")[1]);
				}
				else
				{
					hm.put("PhoneCityName", "未知");
				}
			}
			else
			{
				hm.put("PhoneButton", isupdate.get(i)[6]);
				hm.put("PhoneCityName", "未知");
			}
			// Keeps the raw value, including any city suffix.
			hm.put("AddClientele", isupdate.get(i)[6]);
			// A null flag counts as not new, so getView's parseInt always receives a number.
			if (isupdate.get(i)[19]==null)
			{
				hm.put("isNew", "0");	
			}
			else
			{
				hm.put("isNew", isupdate.get(i)[19]);	
			}
			
			
			mData.add(hm);
		}
		
		// With no houses and no saved street/community setting, message 5 shows the overlay.
		if (mData.size()<1)
		{
			String SetSql = "select Street,Community from ff_personal_house_area where UID="  + Integer.toString(network.UID) + " limit 1";	
			List<String[]> SetNum = dbHelper.selectListData(SetSql);
			if (SetNum.size()<1)
			{
				UpImageUI.sendEmptyMessage(5);
			}
		}
	}								
    
    /**
     * Sets a new adapter over a fresh copy of mData; it touches the ListView, so it must run on
     * the main thread.
     */
    public void bindList() 
    {  
    	mDataUpVlaue.clear();
		mDataUpVlaue.addAll(mData);
		adapter = new MyAdapter(this,mDataUpVlaue);
        ListView.setAdapter(adapter); 
        adapter.notifyDataSetChanged();        
    }
    
    
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();	
		// Dismissing here keeps a sync dialog that is still showing from outliving the destroyed
		// window.
		if(m_pDialog!=null&&m_pDialog.isShowing())  
        {  
            m_pDialog.dismiss();  
        }  
	}  

    /***当天首个供页面查询业主房源**/
	private int selectTodayData() {
		// Earliest house dated from today's start onward; by SQLite rules date('now','start of
		// day') is midnight in UTC.
		String sql = "SELECT  _id FROM ff_personal_house WHERE Date >= date('now','start of day') order by Date asc limit 1";
		List<String[]> list = dbHelper.selectListData(sql);
		// With no match, todaylist keeps its earlier value, which is 0 on a freshly created
		// screen.
		if (list.size() > 0) {			
			if (list.get(0)[0] != null){
				todaylist = Integer.parseInt(list.get(0)[0]);		
			}			
		}
		return todaylist;
	}
	
	/****添加菜单****/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group 0, item id 1, order 1; onOptionsItemSelected matches the id 1.
		menu.add(0, 1, 1, "删除今天以前的记录");
		return super.onCreateOptionsMenu(menu);
	}
	
	/***菜单点击事件*****/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			// Takes the highest _id among rows dated before today and deletes by id: if that id is
			// 50, rows with _id below 50 are removed.
			String sqlID = "SELECT _id FROM ff_personal_house WHERE Date < date('now','start of day') ORDER BY _id DESC LIMIT 1";
			List<HashMap<String,String>> ListID = dbHelper.selectListMapData(sqlID);
			
			if(ListID.size()>0)				
			{
				String IDstr = ListID.get(0).get("_id").toString();            	
		    	String[] condition = {IDstr};
		    	dbHelper.delete("ff_personal_house", "_id < ?", condition);	            
		    	
		    	mData.clear();			
				getData();
				bindList();
	            
			}		          			    
            // The helper's connection is closed after this menu action if it is still open.
            if (dbHelper .db.isOpen()) {
            	dbHelper.db.close();
            }
			
		}
		return true;
	}
	
    private void TPersonalHhouse()
	{
		
		// Non-cancelable spinner; only the result Handler or onDestroy dismisses it.
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		m_pDialog.setTitle("温馨提示");
		m_pDialog.setMessage("正在同步业主房源，请耐心等待.");		
		m_pDialog.setIndeterminate(false);  		 
	    m_pDialog.setCancelable(false);		
		m_pDialog.setMax(100);
		m_pDialog.show();

		new Thread(new Runnable() {	
		@Override
		public void run() {			
			// Runs off the main thread; only a return of 1 counts as success.
			int ret = network.getPersonalHhouse(html_personal_house.this);
			if (ret==1)
			{					
				handler.sendEmptyMessage(1);
			}
			else
			{	
				handler.sendEmptyMessage(0);	
			}		
			}}).start();
	}
    
	@Override
	public void onResume()
	{
		super.onResume();		
		// StatService calls are paired in onResume and onPause so the library can measure time on
		// this page.
		StatService.onResume(this);				
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		StatService.onPause(this);	
	}
	
    /**
     * Builds each row view from one of getData's maps in the list given by bindList.
     */
    public class MyAdapter extends BaseAdapter
    {	
        private LayoutInflater mInflater;
        private List<Map<String,Object>> mDataA;
        
        public MyAdapter(Context context,List<Map<String, Object>> mDataA)
        {
            this.mInflater = LayoutInflater.from(context);
            this.mDataA=mDataA;
        }
        
        @Override
        public int getCount() 
        {
            return mDataA.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {        
            // Child views are looked up only when a new row view is inflated; recycled views reuse
            // the holder kept in their tag.
            if (convertView == null)
            {
            	holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.html_personal_house_item, null);  
                holder.StreetName = (TextView)convertView.findViewById(R.id.StreetName);
                holder.TitleString = (TextView)convertView.findViewById(R.id.TitleString);
                holder.TypeRoomFloor = (TextView)convertView.findViewById(R.id.TypeRoomFloor);
                holder.SquareTotal = (TextView)convertView.findViewById(R.id.SquareTotal);
                holder.TrueName = (TextView)convertView.findViewById(R.id.TrueName); 
                holder.PostTime = (TextView)convertView.findViewById(R.id.PostTime);
                holder.PhoneButton = (Button)convertView.findViewById(R.id.PhoneButton);
                holder.AddClientele = (Button)convertView.findViewById(R.id.AddClientele);
                holder.newhouse = (ImageView)convertView.findViewById(R.id.newhouse);
                holder.BaiduButton = (ImageButton)convertView.findViewById(R.id.BaiduButton);
                convertView.setTag(holder);
            }
            else
            {
            	holder = (ViewHolder)convertView.getTag();
            }
            holder.TitleString.setSelected(true);
            // isNew is stored as a String, so it is parsed; INVISIBLE keeps the badge's space, so
            // row layout stays the same.
            if (Integer.parseInt((String)mDataA.get(position).get("isNew"))==1)
            {
            	holder.newhouse.setVisibility(View.VISIBLE);
            }
            else 
				{
            	holder.newhouse.setVisibility(View.INVISIBLE);
				}
            //免费用户只显示当天首条房源的电话
			String PhoneStr = (String)mDataA.get(position).get("PhoneButton");
			// Group 8 users see a masked number on every row except the house whose id equals
			// todaylist; when todaylist is 0, nothing is masked.
			if (network.Group == 8 && todaylist > 0) {
				int id = Integer.parseInt((String)mDataA.get(position).get("HouseID"));
				if (id != todaylist) {
					PhoneStr = "1**********";
				}
			}
			holder.PhoneButton.setText(PhoneStr);
			   
            // Listeners are set again on every bind because a recycled view may now show another
            // position; each one repeats the mask check before acting.
            holder.PhoneButton.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View v)
    			{					
    				StatService.onEvent(html_personal_house.this,"CallPersonalPbone","打电话（业主房源）",1);
    				//免费用户只可查看当天首条房源
					String PhoneStr = (String)mDataA.get(position).get("PhoneButton");
					if (network.Group == 8 && todaylist > 0) {
						int id = Integer.parseInt((String)mDataA.get(position).get("HouseID"));
						if (id != todaylist) {
							PhoneStr = "1**********";
						}
					}					
					// The masked value is recognised by its run of asterisks.
					if (PhoneStr.contains("*****"))
					{
						config_oftenFunction.ToastFunction(html_personal_house.this, "免费用户每天只可以查看1条业主房源");
					}
					else
					{				
						// Dials the stored number directly with ACTION_CALL, which needs the
						// CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+(String)mDataA.get(position).get("PhoneButton")));
		    			startActivity(intent); 
	                }           	           				
    			} 
            });
            //百度一下
            holder.BaiduButton.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View v)
    			{					
    				StatService.onEvent(html_personal_house.this,"BaiDu","百度一下（业主房源）",1);
    				//免费用户只可查看当天首条房源
					String PhoneStr = (String)mDataA.get(position).get("PhoneButton");
					if (network.Group == 8 && todaylist > 0) {
						int id = Integer.parseInt((String)mDataA.get(position).get("HouseID"));
						if (id != todaylist) {
							PhoneStr = "1**********";
						}
					}					
					if (PhoneStr.contains("*****"))
					{
						config_oftenFunction.ToastFunction(html_personal_house.this, "免费用户每天只可以查看1条业主房源");
					}
					else
					{				
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						// Opens a browser web search for the stored number.
						Uri content_url = Uri.parse("http://www.baidu.com/s?wd="+(String)mDataA.get(position).get("PhoneButton")); 
						intent.setData(content_url); 
						startActivity(intent);
	                }           	           				
    			} 
            });
            
    		holder.AddClientele.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View v)
    			{					
    				StatService.onEvent(html_personal_house.this,"SaveCustom","另存为客源（业主房源））",1);
    				
    				String PhoneStr = (String)mDataA.get(position).get("PhoneButton");
					if (network.Group == 8 && todaylist > 0) {
						int id = Integer.parseInt((String)mDataA.get(position).get("HouseID"));
						if (id != todaylist) {
							PhoneStr = "1**********";
						}
					}					
					if (PhoneStr.contains("*****"))
					{
						config_oftenFunction.ToastFunction(html_personal_house.this, "免费用户每天只可以查看1条业主房源");
					}
					else
					{		
						Intent intent = new Intent();
						intent.setClass(html_personal_house.this, html_postclientele_activity.class);	
						// Passes the house _id to the client-entry screen and closes this one.
						intent.putExtra("HouseID", (mDataA.get(position).get("HouseID").toString()));
						startActivity(intent);
						finish();
					}
    			}				
    		});
    		// Row texts come from the same map; the title is prefixed with the property type.
    		holder.StreetName.setText((String)mDataA.get(position).get("StreetName"));
    		holder.TitleString.setText(mDataA.get(position).get("Type4Property")+":"+(String)mDataA.get(position).get("TitleString"));
    		holder.TypeRoomFloor.setText((String)mDataA.get(position).get("TypeRoomFloor"));
    		holder.SquareTotal.setText((String)mDataA.get(position).get("SquareTotal"));
    		holder.TrueName.setText("业主："+(String)mDataA.get(position).get("TrueName")+"(手机号来自于 "+(String)mDataA.get(position).get("PhoneCityName")+" )");
    		holder.PostTime.setText((String)mDataA.get(position).get("PostTime"));
            return convertView;
        }
    }
    
    public final class ViewHolder {
		
    	public TextView StreetName;
    	public TextView TitleString;	    	
    	public TextView TypeRoomFloor;
    	public TextView SquareTotal;	    	
    	public TextView TrueName;
    	public TextView PostTime;	    	
    	public Button PhoneButton;
    	public Button AddClientele;
    	public ImageView newhouse;
		public ImageButton BaiduButton;
	}
     
    
    /**
     * Pull-to-refresh syncs from the server and rebuilds mData in the background, then rebinds the list.
     * onRefreshComplete must run in every case, or the refresh header stays visible.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(Void... params) {  
    		// The sync's return value is not checked here; the list is rebuilt from whatever the
    		// local table holds afterwards.
    		network.getPersonalHhouse(html_personal_house.this);
            // mData is cleared and refilled on the worker thread, while the adapter keeps reading
            // mDataUpVlaue until bindList runs in onPostExecute.
            mData.clear();
            getData();
            return mData;          
		}
		
		@Override  
		protected void onPostExecute(List<Map<String, Object>> result) {  
			// onPostExecute runs on the main thread, so rebinding the ListView is allowed here.
			bindList();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
    
}
