/*
 * Shows the current user's own sale or rental listings from the local database that match the
 * criteria passed in the launching intent. onCreate reads the intent extras, getdata fills the
 * shared myData list with the rows that pass the filters, and MyAdapter draws one row per entry.
 * The item click listener uses the tapped position as an index into that same list, then opens the
 * detail screen. getview must run before getlistener, and dbHelper must exist before getdata runs.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.MatchHouseInfo;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.List;

public class html_match_houses_activity extends Activity implements View.OnClickListener {
	private TextView center_text;
	
	private ImageView	titlebar_left_imagebtn;	
	private ListView listview;
	private MyAdapter adapter;
	/**
	 * Shared by getdata, the adapter and the click listener, so list positions in the ListView are
	 * always indexes into this list.
	 */
	private ArrayList<MatchHouseInfo> myData = new ArrayList<MatchHouseInfo>();
	private MyAppData myApp; //数据存储
	private ServiceCheck network;  //网络方法管理
	private SqlInterface dbHelper; //数据库操作
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_match_houses_activity);
		myApp = (MyAppData)this.getApplication();  //获取数据缓存列表
		MyAppData.getInstance().addActivity(html_match_houses_activity.this); //将该目标缓存于总缓存容器
		network = myApp.getServiceCheck();
		//重新获取网络连接方法
		if(network == null){	
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();//保存网络操作方法
			//网络操作方法为空时，同时获取设备分辨率
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density); //保存分辨率
		}
		// Created here, before getdata, because getdata runs its queries through this helper.
		dbHelper = new SqlInterface(html_match_houses_activity.this);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		// Views are looked up first because getlistener attaches listeners to them.
		getview();
		getlistener();
		Intent it=getIntent();
		new Bundle();
		// The launching intent must carry extras, and "housetype" must be present, because getdata
		// calls equalsIgnoreCase on it whenever a row's property code is one it recognises.
		Bundle bd=it.getExtras();
		
		String housetype = bd.getString("housetype");
		int IntenttionType = bd.getInt("IntenttionType");
		// Missing bounds default to 0, and a maximum of 0 switches that filter off in getdata.
		int minPrice = bd.getInt("minPrice", 0);
		int maxPrice = bd.getInt("maxPrice", 0);
		int minSquare = bd.getInt("minSquare", 0);
		int maxSquare = bd.getInt("maxSquare", 0);
		
		getdata(housetype,IntenttionType,minPrice,maxPrice,minSquare,maxSquare);
		// The adapter is built after getdata has filled myData, so the list shows the full result
		// as soon as it is attached.
		adapter = new MyAdapter(html_match_houses_activity.this);
		
		listview.setAdapter(adapter);
		
	}
	/**
	 * Clears myData and reads rows for network.UID from ff_second_sale when IntenttionType is 0,
	 * or from ff_rent otherwise. Each row becomes a MatchHouseInfo, and the row is kept only if it
	 * passes the price, area and property-type checks.
	 */
	private void getdata(String housetype, int IntenttionType, int minPrice, int maxPrice, int minSquare, int maxSquare) {
		
		
		if(!myData.isEmpty()) 
			myData.clear();
		
		List<String[]> mydatalist ;
		// The column order here fixes the indexes used below: 0 _id, 2 Topic, 3 Community, 4
		// Address, 5 Room, 6 Total, 7 Square, 8 Floor, 9 Updated, 11 Thumbnail, 13 Type4Property.
		String keyStr = "_id,ServiceID,Topic,Community,Address," +
				"Room,Total,Square,Floor,Updated,Pics,Thumbnail," +
				"Content,Type4Property";
		if(IntenttionType==0){
			mydatalist  = dbHelper.selectListData("select "+ keyStr+" from ff_second_sale" +" where UID="+network.UID);
		}else{
			mydatalist  = dbHelper.selectListData("select "+ keyStr+" from ff_rent" +" where UID="+network.UID);
		}
		String RoomPriceSquare="";
		if (mydatalist.size()>0) {
			for (int i = 0; i < mydatalist.size(); i++) {
				MatchHouseInfo HouseInfo = new MatchHouseInfo();   //创建MatchHouseInfo对象
				String[] fileds=mydatalist.get(i);  //一次查询会返回多行数据串，在此依次获取
				HouseInfo.setCommunityAddress(fileds[3]+" "+fileds[4]);   //设置小区的详细地址	
				HouseInfo.setHouseid(fileds[0]);///设置进入详细房源的ID
				HouseInfo.setHousetype(String.valueOf(IntenttionType));  
				
				/*格式化房源信息，拼成如“1室0厅  0/6层  45平”的形式，
				 * 室、厅数取自Room字段的各个字符
				 */
				String Room  = (fileds[5].length()>0 ? fileds[5].charAt(0)+"室" : "")+(fileds[5].length()>1 ? fileds[5].charAt(1)+"厅" : "")+"  ";
				// The floor part joins two values that config_oftenFunction.getFloor takes from
				// the Floor column, one for the key "floor" and one for "total".
				String Floor = config_oftenFunction.getFloor(fileds[8],"floor")+"/"+config_oftenFunction.getFloor(fileds[8],"total")+"层"+"  ";
				String Square = fileds[7]+"平";
				// For example, Room "21", getFloor values 3 and 6, and Square "45" give "2室1厅
				// 3/6层  45平". An empty Room contributes only the two spaces.
				RoomPriceSquare = Room+Floor+Square; 
				HouseInfo.setRoomPriceSquare(RoomPriceSquare); //设置户型、面积、楼层等信息
				HouseInfo.setThumbnail(fileds[11]);
				HouseInfo.setTitleString(fileds[2]);
				if(IntenttionType==0){
					HouseInfo.setTotalString(fileds[6]+"万");//二手房的总价单位为“万元”
				}else{
					HouseInfo.setTotalString(fileds[6]+"元");//租房的总价单位为“元”
				}
				HouseInfo.setUpdateTime(fileds[9]);
				// Both bounds are inclusive. An empty Total or Square fits only a bound of 0.
				Boolean price = !TextUtils.isEmpty(fileds[6]) && Double.valueOf(fileds[6])<=maxPrice && Double.valueOf(fileds[6])>=minPrice;
				Boolean square = !TextUtils.isEmpty(fileds[7]) && Double.valueOf(fileds[7])<=maxSquare && Double.valueOf(fileds[7])>=minSquare;
				
				// Starts as false, so a row whose Type4Property is empty or is not one of the
				// listed codes is never shown. A non-integer code makes Integer.valueOf throw.
				Boolean house = false;
				if (!TextUtils.isEmpty(fileds[13])) {
					if (Integer.valueOf(fileds[13])==11) {
						house = housetype.equalsIgnoreCase("商铺");
					}
					if (Integer.valueOf(fileds[13])==12) {
						house = housetype.equalsIgnoreCase("写字楼");
					}
					if (Integer.valueOf(fileds[13])==4) {
						house = housetype.equalsIgnoreCase("别墅");
					}
					if (Integer.valueOf(fileds[13])==1||Integer.valueOf(fileds[13])==2||Integer.valueOf(fileds[13])==3||Integer.valueOf(fileds[13])==9) {
						house=housetype.equalsIgnoreCase("住宅");
					}
				}
				// A maximum of 0 turns the range check off entirely, even when a minimum is set.
				// With minPrice 50 and maxPrice 0, every row passes on price.
				if (maxPrice==0) {
					price = true;
				}
				if (maxSquare==0) {
					square = true;
				}
				
				if (price && square && house) {
					myData.add(HouseInfo);
				}
				
			}
		}
	}

	/**
	 * A tap passes TypeID (IntenttionType as a string) and HouseID (the row's _id) to
	 * html_exehouse_show_activity.
	 */
	private void getlistener() {
		titlebar_left_imagebtn.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();    
				intent.putExtra("TypeID", myData.get(position).getHousetype()); //0:二手房，1：租房
				intent.putExtra("HouseID", myData.get(position).getHouseid());			
				intent.setClass(html_match_houses_activity.this,
						html_exehouse_show_activity.class);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * Looks up the title text, the list and the back button, and sets the fixed title text.
	 */
	private void getview() {
		center_text = (TextView)this.findViewById(R.id.center_text);
		center_text.setText("匹配房源");
		listview    = (ListView) findViewById(R.id.html_match_house_listview);
	     
		//titlebar_left_imagebtn={返回}
		titlebar_left_imagebtn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Compares by reference, so only the back button in the title bar closes the screen.
		if(v== titlebar_left_imagebtn){
			html_match_houses_activity.this.finish();
		}
	}
	@Override
	public void onResume() {
	    super.onResume();
	    //集成到百度移动统计
	    StatService.onResume(this);
	}
	@Override
	public void onPause() {
	   super.onPause();
	   //集成到百度移动统计
	   StatService.onPause(this);
	}    
    /**
     * Reads the enclosing activity's myData directly. getItem and getItemId return fixed values,
     * so the code indexes myData by position instead.
     */
    public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyAdapter(Context context) {
			super();
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return myData.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row view is inflated only when there is none to recycle. The holder is
			// attached as its tag, and the unused widgets are hidden once, at inflation time.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.html_exehouse_activity_item,
						null);
				holder = new ViewHolder();
			
				holder.RelativeLayout  = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout);
				holder.TitleString     = (TextView)convertView.findViewById(R.id.TitleString);
				holder.CommunityAddress= (TextView)convertView.findViewById(R.id.CommunityAddress);
				holder.RoomPriceSquare = (TextView)convertView.findViewById(R.id.RoomPriceSquare);
				holder.UpdateTime      = (TextView)convertView.findViewById(R.id.UpdateTime);
				holder.TotalString     = (TextView)convertView.findViewById(R.id.TotalString);
				holder.isExe           = (TextView)convertView.findViewById(R.id.isExe);	
				holder.isExe.setVisibility(View.INVISIBLE);
				
				holder.HhouseCheckBox = (CheckBox)convertView.findViewById(R.id.HhouseCheckBox);	
				holder.HhouseCheckBox.setVisibility(View.INVISIBLE);
				
				holder.isduotu        = (ImageView)convertView.findViewById(R.id.isduotu);
                holder.isduotu.setVisibility(View.INVISIBLE);
                
				holder.Thumbnail      = (ImageView)convertView.findViewById(R.id.Thumbnail);
						
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				
			}
			// Every text field is set on every call, so a recycled row never keeps text from an
			// earlier position.
			holder.TitleString.setText(myData.get(position).getTitleString());          //标题
			holder.CommunityAddress.setText(myData.get(position).getCommunityAddress());//详细地址
			holder.RoomPriceSquare.setText(myData.get(position).getRoomPriceSquare());  //户型、楼层与面积
			holder.UpdateTime.setText(myData.get(position).getUpdateTime());            //更新时间
			holder.TotalString.setText(myData.get(position).getTotalString());          //总价

			// Thumbnail is treated as a file path. BitmapFactory.decodeFile returns null when it
			// cannot decode the file, which leaves the image empty. An empty path shows the
			// default drawable instead, which also replaces the previous row's picture in a
			// recycled view.
			String pic = myData.get(position).getThumbnail();
			if(!TextUtils.isEmpty(pic)){
				Bitmap bm = BitmapFactory.decodeFile( pic);
				holder.Thumbnail.setImageBitmap(bm);
			}else{
				holder.Thumbnail.setImageResource(R.drawable.html_exehouse_housepic_default);
			}
			
			return convertView;
		}

		/**
		 * Caches the row's child views so that recycled rows skip findViewById.
		 */
		public final class ViewHolder {
			public RelativeLayout RelativeLayout;
			public TextView TitleString;
			public TextView CommunityAddress;
			public TextView RoomPriceSquare;
			public TextView UpdateTime;
			public TextView TotalString;
			public TextView isExe;
			public ImageView isduotu;

			public CheckBox HhouseCheckBox;
			public ImageView Thumbnail;
			
		}
	}

}
