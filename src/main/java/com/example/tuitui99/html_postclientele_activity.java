/*
 * Lets a user add a customer to the local SQLite table ff_clientmanage, or edit one, and records
 * an initial follow-up in ff_followrecord. Picker dialogs and click handlers keep the PostDate map
 * in step with the buttons they relabel, while plain text fields are copied into PostDate only at
 * save time by collectData. A "tempid" extra switches to edit mode through echoData, which
 * replaces PostDate with the stored row and sets SourceID to 1. A "HouseID" extra prefills the
 * form from a row of ff_personal_house. Saving runs checkValid, then collectData, then submitData,
 * which updates or inserts depending on SourceID.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.api.DataValid;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_HanZiToPinYin;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.MyService;
import com.example.tuitui99.webservice.ServiceCheck;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class html_postclientele_activity extends Activity implements View.OnClickListener {
	private TextView center_text;// 标题
    private ImageView left_image_btn;
    private ImageButton titlebar_right_imagebtn;
	private MyAppData myApp;
	private ServiceCheck network;
	// xml init
	private EditText Name;//姓名	
	private EditText Phone;//手机	
	private EditText email;//邮箱	
	/**
	 * Checked state maps to Sex "1" and unchecked to "0" in onClick.
	 */
	private ToggleButton xingbie;//性别
	private Button intenttype;//意向类型
	private Button housetype;//房源类型
	private Button zones;//区域
	private Button huStyle;//户型
	private EditText minprice;//最低价格 既总价	
	private EditText maxprice;//最高价格 既总价	
	/**
	 * Shows the price unit, switched between "  元" and "万元" by the chosen intention type or, when
	 * prefilled from a house, by the house Type.
	 */
	private TextView pricedawei;//价格单位
	private EditText minarea;//最低面积	
	private EditText maxarea;//最高面积	
	private Button genjin;//跟进状态
	private Button importcontacts;//导入联系人
	/**
	 * Follow-up settings block, made visible only when the first of the three follow-up states
	 * offered by the dialog is picked.
	 */
	private LinearLayout genjin_setting;//跟进设置
	private TextView genjintime;//提醒时间
	private EditText beizhu;//备注		
	private Button save;// 保存按钮
	private SqlInterface dbHelper;//数据库访问接口	
	private SQLiteDatabase db;//定义本地数据库	
	private LinearLayout beizhulayout;	
	private RelativeLayout footer;
	private TextView nowdate;
	private Calendar c;
	private int mYear;
	private 	int mMonth;
	private int	mDay;
	private int mHour;
	private int mMinute;
	
	
	/**
	 * 0 while adding a new customer; echoData sets it to 1, which makes collectData and submitData
	 * update the row tmpid instead of inserting a new one.
	 */
	private int SourceID=0;
	/**
	 * Zone and street IDs as strings, written by the zone dialog; both start at "0".
	 */
	private String[] ZoneIDStrrrtID={"0","0"};	
    /**
     * Column name to value pairs for ff_clientmanage; submitData turns every entry into a column
     * of the insert or update. getlistener loads defaults, and echoData may replace the whole map
     * with a stored row.
     */
    Map<String,String> PostDate = new HashMap<String, String>();
    /**
     * Column values for the ff_followrecord row written after a new customer is inserted; the date
     * pickers store NextFlollowTime here, though submitData sets that key again before writing.
     */
    Map<String,String> PostDateG = new HashMap<String, String>();
	/**
	 * _id of the customer being edited, taken from the "tempid" extra; null when adding.
	 */
	private String tmpid;
	/**
	 * _id of the ff_personal_house row used to prefill the form, from the "HouseID" extra; when
	 * non-null a successful save also opens html_postclientele_activity_show.
	 */
	private String HouseID;
	
	   /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        // A custom title must be requested before any content is added to the window, otherwise
        // Android throws; setFeatureInt then places the titlebar layout into it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_postclientele_activity);
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
        R.layout.titlebar);       
        myApp=(MyAppData)getApplication();// 获得全局变量实例
        MyAppData.getInstance().addActivity(this);
		network=myApp.getServiceCheck();// 获得网络信息
		dbHelper=new SqlInterface(this);// 数据库访问接口
		// When the application holds no ServiceCheck yet, one is built from the database and the
		// screen density is recorded, so network.UID and network.city are usable by the queries
		// below.
		if (network==null)
		{
			myApp.UpGetNetwork(dbHelper);
			network=myApp.getServiceCheck();// 获得网络信息
            DisplayMetrics metric = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metric);
            myApp.SetDisplayID(metric.density);
		}
		// Views must be found before getlistener attaches listeners and writes default labels into
		// them.
		getview();//获取界面内容
		getlistener();// 获取事件接口
        Intent intent=this.getIntent();	
        tmpid=intent.getStringExtra("tempid");
        HouseID=intent.getStringExtra("HouseID");
        // Edit mode hides the remarks block and loads the stored customer, overwriting the
        // defaults getlistener put into PostDate.
        if (tmpid!=null){
        	beizhulayout.setVisibility(View.GONE);
        	echoData();      	
        }
        // Prefill mode hides the title-bar contact import button and copies fields from the house
        // row.
        if (HouseID!=null){        	  
        	titlebar_right_imagebtn.setVisibility(View.INVISIBLE);
        	createData(); 
        }
	}
    /**
     * 根据房源数据填充客源内容
     */
    private void createData(){
    	// Joins the house to ff_street for zone and street names, limited to the current user and
    	// this HouseID; quotes in the ID are doubled so it stays one SQL string literal. Grouping
    	// by A._id while filtering on a single _id yields at most one row.
    	String Sql="select A.*,B.Streetname,B.Zonename from ff_personal_house A left join ff_street B ON A.street=B.fid where A.UID =  "+Integer.toString(network.UID)+" and A._id='"+HouseID.replace("'", "''")+"' GROUP BY A._id order by Date desc"; 
        List<HashMap<String,String>> list =dbHelper.selectListMapData(Sql);
        String HouseTypeStr;
        String ZoneNameStr;
        String StreetNameStr;
        
        for (int i=0;i<list.size();i++)
        {  
          HashMap<String,String> filds=list.get(i);      
          // Zone and street names are shown on the zone button, while their IDs go into PostDate
          // below so the zone dialog later opens on this position.
          ZoneNameStr=filds.get("Zonename").toString();
          StreetNameStr=filds.get("Streetname").toString();
          zones.setText(ZoneNameStr+"-"+StreetNameStr);        		  
          // House Type "3" is treated as a rental priced in 元; any other type is a sale priced in
          // 万元.
          if (filds.get("Type").equals("3")){
        	  HouseTypeStr="出租";
        	  pricedawei.setText("  元");
          }else{
        	  HouseTypeStr="出售";
        	  pricedawei.setText("万元");
          }
	      intenttype.setText(HouseTypeStr); 	      
	      // A house has one price and one area, so both ends of each range receive the same value.
	      minprice.setText(filds.get("Total").toString());
	      maxprice.setText(filds.get("Total").toString());	      
	      minarea.setText(filds.get("Square").toString());
	      maxarea.setText(filds.get("Square").toString());	      
	      
	      
	      // config_oftenFunction.getRoom pulls the three counts out of the Room string; the same
	      // values later preset the layout dialog.
	      String Room=filds.get("Room").toString();
	      String shi=config_oftenFunction.getRoom(Room,"shi");
	      String ting=config_oftenFunction.getRoom(Room,"ting");
	      String wei=config_oftenFunction.getRoom(Room,"wei");
	      huStyle.setText(shi+"室"+ting+"厅"+wei+"卫");	      
	     
	      Name.setText(filds.get("Contact").toString());
	      // Only the text before the first colon is kept, so "123:456" becomes "123".
	      Phone.setText(filds.get("ContactMobile").toString().split(":")[0]);
	      
	      // PostDate takes the labels now on the intention and house type buttons, so the dialogs
	      // reopen on them; Sex is set to "1".
	      PostDate.put("IntentionType", intenttype.getText().toString());
	      PostDate.put("HouseType", housetype.getText().toString());
	      PostDate.put("Zone", filds.get("Zone").toString());
	      PostDate.put("Street", filds.get("Street").toString());	  
	      PostDate.put("RoomS",shi);
	      PostDate.put("RoomT",ting);
	      PostDate.put("RoomW",wei);
	      PostDate.put("Sex", "1");	      
        }
        
    }
	/**
	 * 取得界面中的内容	
	 */
	private void getview(){
		footer=(RelativeLayout)findViewById(R.id.footer);
		center_text=(TextView)findViewById(R.id.center_text);
		left_image_btn=(ImageView)findViewById(R.id.titlebar_left_imagebtn);
		// Title text reads "add customer" for both adding and editing.
		center_text.setText("添加客源");
		titlebar_right_imagebtn=(ImageButton)findViewById(R.id.titlebar_right_imagebtn);
		// This title button opens contact import; onCreate hides it in prefill mode.
		titlebar_right_imagebtn.setBackgroundResource(R.drawable.import_contact);
		titlebar_right_imagebtn.setVisibility(View.VISIBLE);
		importcontacts=(Button)findViewById(R.id.html_postclientele_activity_importcontacts_btn);
		Name=(EditText)findViewById(R.id.html_postclientele_name);// 姓名	
		Phone=(EditText)findViewById(R.id.html_postclientele_phone);// 手机
		xingbie=(ToggleButton)findViewById(R.id.html_postclientele_xingbie);// 性别
		email=(EditText)findViewById(R.id.html_postclientele_email);// 邮箱
		intenttype=(Button)findViewById(R.id.html_postclientele_intent_type);// 意向类型
		housetype=(Button)findViewById(R.id.html_postclientele_housetype);// 房源类型
		zones=(Button)findViewById(R.id.html_postclientele_zone_btn);// 区域
		huStyle=(Button)findViewById(R.id.html_postclientele_huxing);// 户型
		// Initial layout label with zero counts, matching the "0" RoomS, RoomT and RoomW defaults
		// set in getlistener.
		huStyle.setText("0室0厅0卫");
		minprice=(EditText)findViewById(R.id.html_postclientele_minprice);// 最低价格 既总价	
		maxprice=(EditText)findViewById(R.id.html_postclientele_maxprice);// 最高价格 既总价	
		pricedawei=(TextView)findViewById(R.id.html_postclientele_price_danwei);// 价格单位
		minarea=(EditText)findViewById(R.id.html_postclientele_minarea);// 最低面积	
		maxarea=(EditText)findViewById(R.id.html_postclientele_maxarea);// 最高面积	
		genjin=(Button)findViewById(R.id.html_postclientele_genjin);// 跟进
		genjin_setting=(LinearLayout)findViewById(R.id.html_postclientele_genjin_setting);// 跟进
		genjintime=(TextView)findViewById(R.id.html_postclientele_genjin_time);// 提醒时间
        beizhu=(EditText)findViewById(R.id.html_postclientele_beizhu);// 备注
		save=(Button)findViewById(R.id.html_postclientele_save);// 保存按钮
		beizhulayout=(LinearLayout)findViewById(R.id.html_postclientele_beizhu_layout);// 备注布局
		nowdate=(TextView)findViewById(R.id.nowdate);// 跟进日期
			
		// Shows today's date as the follow-up date; the pattern leaves a trailing space after the
		// day.
		Calendar c = Calendar.getInstance(Locale.CHINA);		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
		Date curDate =c.getTime(); 
		String str = formatter.format(curDate);
		nowdate.setText(str);
	}
	
	/**
	 * 设置事件接口	
	 */
	private void getlistener(){
		
		left_image_btn.setOnClickListener(this);
		titlebar_right_imagebtn.setOnClickListener(this);		
		importcontacts.setOnClickListener(this);
		xingbie.setOnClickListener(this);
		intenttype.setOnClickListener(this);
		housetype.setOnClickListener(this);
		huStyle.setOnClickListener(this);
		genjin.setOnClickListener(this);	
		nowdate.setOnClickListener(this);
		genjintime.setOnClickListener(this);
		zones.setOnClickListener(this);		
		save.setOnClickListener(this);	
		// Phone edits toggle the footer; see TextWatcher_Enum.
		Phone.addTextChangedListener(new TextWatcher_Enum());//开启半实时检测接口
		
		//读取已设置的提醒时间
		List<String[]> mydatalist=dbHelper. selectListData("select Time from ff_flollowtime where UID="+network.UID);		
        // Only the first row of the user's stored reminder time is used; with no row the label
        // keeps its layout text.
        if (mydatalist.size()>0){
        	String[] fild=mydatalist.get(0);
        	// Drops the last three characters, the seconds, so "08:30:00" becomes "08:30"; times
        	// are stored with ":00" appended, so the label holds only hours and minutes.
        	String time=fild[0].substring(0, fild[0].length()-3);
        	genjintime.setText(time);        	
        } 
        
        // Defaults are the first intention type, the first house type, and GenJinType[1], which is
        // index 0 of the three states the follow-up dialog offers.
        intenttype.setText(config_stringarray.IntentionType[0]);
        housetype.setText(config_stringarray.HouseTypeS[0]);
	    genjin.setText(config_stringarray.GenJinType[1]);
	    
	  //载入默认值
	  	PostDate.put("IntentionType", intenttype.getText().toString());
	    PostDate.put("HouseType", housetype.getText().toString());
	    PostDate.put("Zone", "");
	    PostDate.put("Street", "");	    
	    PostDate.put("RoomS", "0");
	    PostDate.put("RoomT", "0");
	    PostDate.put("RoomW", "0");
	    PostDate.put("Sex", "1");	     
	}
	@Override
	protected void onDestroy()
	{		
		super.onDestroy();
		finish();
		
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		
	}
	/**
	 * Each view is tested in its own if, so a click runs only the branch of that view. Picker
	 * dialogs report through onDismiss, and their result is applied only when Qbutton is non-zero;
	 * otherwise the form stays as it was.
	 */
	public void onClick(View v) 
	{
		// The toggle has already changed state when this runs, so its new checked state decides
		// Sex.
		if (v==xingbie){
			if (xingbie.isChecked()){
				PostDate.put("Sex", "1");
			}else{
				PostDate.put("Sex", "0");
			}
		}
		if (v==intenttype){
			// The dialog opens at the index config_oftenFunction.binarySearch reports for the
			// stored label.
			int d=config_oftenFunction.binarySearch(config_stringarray.IntentionType, PostDate.get("IntentionType"));
			final html_wheelview_dialog dlg = new html_wheelview_dialog(html_postclientele_activity.this, R.style.mydialog, dbHelper,6,config_stringarray.IntentionType,d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
	  		{
	  			public void onDismiss(DialogInterface iface)
	  			{    				
	  				if (dlg.Qbutton!=0){
	  					int arg2=dlg.getindex();
	  					PostDate.put("IntentionType", config_stringarray.IntentionType[arg2]);
	  					// IntentionType indexes 1 and 2 get the unit 元, every other index 万元.
	  					if ((arg2==1)||(arg2==2)){
	  						pricedawei.setText("  元");
	  					}else{
	  						pricedawei.setText("万元");
	  						
	  					}
	  				    intenttype.setText(config_stringarray.IntentionType[arg2]); 	                 
	  				}	
	  			}
	  			});
		}
		
		if (v==housetype){
			int d=config_oftenFunction.binarySearch(config_stringarray.HouseTypeS, PostDate.get("HouseType"));
			final html_wheelview_dialog dlg = new html_wheelview_dialog(html_postclientele_activity.this, R.style.mydialog, dbHelper,6,config_stringarray.HouseTypeS,d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
	  		{
	  			public void onDismiss(DialogInterface iface)
	  			{    				
	  				if (dlg.Qbutton!=0){
	  					  int arg2=dlg.getindex();
		  					PostDate.put("HouseType", config_stringarray.HouseTypeS[arg2]);
		  				    housetype.setText(config_stringarray.HouseTypeS[arg2]); 	               
	  				}	
	  			}
	  			});
		}
		
		//跟进状态
		if (v==genjin){
			// Only entries 1 to 3 of GenJinType are offered, so dialog index 0 means
			// GenJinType[1]; that choice shows genjin_setting and the other two hide it.
			final String[] genjinArr=new String[]{config_stringarray.GenJinType[1],config_stringarray.GenJinType[2],config_stringarray.GenJinType[3]};
			int d=config_oftenFunction.binarySearch(genjinArr, genjin.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(html_postclientele_activity.this, R.style.mydialog, dbHelper,6,genjinArr,d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
	  		{
	  			public void onDismiss(DialogInterface iface)
	  			{    				
	  				if (dlg.Qbutton!=0){
	  					int arg2=dlg.getindex();
	  	                
	  					if (arg2==0){genjin_setting.setVisibility(View.VISIBLE);}else{genjin_setting.setVisibility(View.GONE);}
	  					genjin.setText(genjinArr[arg2]);              
	  				}	
	  			}
	  			});
		}
		//选择户型
		if (v==huStyle)
		{		
			String[] dataArr=null;
			// The current counts preset the dialog when RoomS exists; otherwise the dialog
			// receives null.
			if (PostDate.get("RoomS")!=null){
				dataArr=new String[]{PostDate.get("RoomS"),PostDate.get("RoomT"),PostDate.get("RoomW")};
			}
			final html_wheelview_dialog dlg = new html_wheelview_dialog(html_postclientele_activity.this, R.style.mydialog, dbHelper,4,dataArr,network.city);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
	  		{
	  			public void onDismiss(DialogInterface iface)
	  			{    				
	  				if (dlg.Qbutton!=0){
	  					// Counts are stored as strings and shown in the form "2室1厅1卫".
	  					PostDate.put("RoomS",String.valueOf(dlg.getShi()));
	  					PostDate.put("RoomT",String.valueOf(dlg.getTing()));
	  					PostDate.put("RoomW",String.valueOf(dlg.getWei()));
	  					huStyle.setText(String.valueOf(dlg.getShi())+"室"+String.valueOf(dlg.getTing())+"厅"+String.valueOf(dlg.getWei())+"卫");	   				
	  				}	
	  			}
	  			});
		}
		//选择区域
		if (v==zones)
		{			
			String[] dataArr=null;
			// A preset position is passed only once a zone is known, from a prefill, an edited row
			// or an earlier pick.
			if (!TextUtils.isEmpty(PostDate.get("Zone"))){
				dataArr=new String[]{PostDate.get("Zone"),PostDate.get("Street")};
			}		
			final html_wheelview_dialog dlg = new html_wheelview_dialog(html_postclientele_activity.this, R.style.mydialog, dbHelper,1,dataArr,network.city);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
	  		{
	  			public void onDismiss(DialogInterface iface)
	  			{    				
	  				if (dlg.Qbutton!=0){
	  					// Each result row holds at index 0 the value stored in PostDate and at
	  					// index 1 the name shown, zone first and street second.
	  					String[][] data=dlg.getPosition();
	  					ZoneIDStrrrtID[0]=Integer.toString(dlg.ZoneID);
	  					ZoneIDStrrrtID[1]=Integer.toString(dlg.StreetID2);
	  					zones.setText(data[0][1]+"-"+data[1][1]); 
	  					PostDate.put("Zone", data[0][0]);
	  					PostDate.put("Street", data[1][0]);	  
	  				}		
	  			}
	  			});
		}
		if (v==left_image_btn){
			finish();
		}
		//右边导入通讯录图标
		if (v==titlebar_right_imagebtn){			
			// Both import entries start the contacts screen with request code 1, handled in
			// onActivityResult.
			Intent it=new Intent(this,html_postclientele_contacts_activity.class);
			startActivityForResult(it, 1);
		}
		// An error message stops the save and is shown as a toast; otherwise the text fields are
		// copied into PostDate before submitData writes it.
		if (v==save){
			String isvalid=checkValid();
			if (!TextUtils.isEmpty(isvalid)){
				Toast.makeText(getApplicationContext(), isvalid, Toast.LENGTH_SHORT).show();
			}else{
				collectData();
				submitData();
			}
		}
		//导入通讯录
		if (v==importcontacts){
			Intent it=new Intent(this,html_postclientele_contacts_activity.class);
			startActivityForResult(it, 1);
		}
		//跟进日期设置
		if (v==nowdate){

    		// Picks a follow-up date and combines it with the current reminder time into epoch
    		// milliseconds, stored as NextFlollowTime in PostDateG.
    		final html_wheelview_dialog dlg = new html_wheelview_dialog(html_postclientele_activity.this, R.style.mydialog, dbHelper,5,null,network.city);
  		  	dlg.show();
  		  	dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
  		  	{
  			public void onDismiss(DialogInterface iface)
  				{    				
  					if (dlg.Qbutton!=0){
  						nowdate.setText(dlg.getdate());	
  						// The date text is split on "-" into year, month and day, each trimmed,
  						// and the reminder label on ":" into hour and minute, so the label must
  						// read like "08:30".
  						String[] datearr=dlg.getdate().split("-");
  						int year=Integer.valueOf(datearr[0].trim());
  						int month=Integer.valueOf(datearr[1].trim());
  						int day=Integer.valueOf(datearr[2].trim());
  						String[] times=genjintime.getText().toString().split(":");
  						
  						Calendar c = Calendar.getInstance(Locale.CHINA);
  				        c.set(Calendar.YEAR, year);
  				        c.set(Calendar.MONTH, month);
  				        c.set(Calendar.DAY_OF_MONTH,day);
  				        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0]));
  				        c.set(Calendar.MINUTE, Integer.valueOf(times[1]));
  				        // Seconds and milliseconds are cleared so the value falls on the whole
  				        // minute.
  				        c.set(Calendar.SECOND, 0);
  				        c. set(Calendar.MILLISECOND,0);
  				        String timestr=String.valueOf(c.getTimeInMillis());
  						PostDateG.put("NextFlollowTime",timestr);
  					}
  				}
  			});	
			
		}
	
		//提醒时间更改
		if (v==genjintime){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 
	        // The reminder time is kept as one ff_flollowtime row per user, so changing it affects
	        // every customer, as this prompt warns.
	        builder.setMessage("更改此时间将会更改所有客源的提醒时间点。");
	        builder.setTitle("提示");
	        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
	 
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();	               
	        		// The time dialog opens on the current hour and minute.
	        		final String[] times=genjintime.getText().toString().split(":");
	        		final html_wheelview_dialog dlg = new html_wheelview_dialog(html_postclientele_activity.this, R.style.mydialog, dbHelper,2,times,network.city);
		  		  	dlg.show();
		  		  	dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
		  		  	{
		  			public void onDismiss(DialogInterface iface)
		  				{    				
		  					if (dlg.Qbutton!=0){
		  						genjintime.setText(dlg.getTime()[0]+":"+dlg.getTime()[1]);
	  			                // Replaces the user's reminder row by delete then insert; Time
	  			                // gets ":00" appended, which getlistener strips again when
	  			                // loading.
	  			                String[] whereValue = { String.valueOf(network.UID) };
	  			                dbHelper.delete("ff_flollowtime", "UID=? ",whereValue);          
	  			                  //建立数据关联数组           
	  			                String[][] Userarr={{"UID",Integer.toString(network.UID)},{"Time",genjintime.getText().toString()+":00"},{"Date",timedatettrun.getNowDateTime()}};
	  			                dbHelper.insertData("ff_flollowtime", Userarr);
	  			                //启动后台服务
	  			                Intent intent=new Intent();
	  			                // MyService is started with ActionType "2" and UpID "1" once the
	  			                // new time is stored.
	  			                intent.putExtra("ActionType","2");
	  			                intent.putExtra("UpID","1");
	  			                intent.setClass(html_postclientele_activity.this,MyService.class);
			                    startService(intent); 
		  					}
		  				}
		  			});
	            }
	        });
	        
	        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
	                 
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	        Dialog dlg=builder.create();
	        dlg.show();       
		}
	}
	/**
	 * Each map entry becomes a {column, value} row of a two-column array sized to the map, in the
	 * map's iteration order, which the database helper writes as columns.
	 */
	private void submitData(){
		String[][] TruePostDate=new String[PostDate.size()][2];
		int numidd=0;
		Iterator<Map.Entry<String, String>> iter= PostDate.entrySet().iterator();		
		while (iter.hasNext()){
			Map.Entry entry = (Map.Entry) iter.next();
			TruePostDate[numidd][0]=entry.getKey().toString();
			// Null values stay null rather than becoming text.
			if (entry.getValue()==null){
				TruePostDate[numidd][1]=null;
			}
			else{
				TruePostDate[numidd][1]=entry.getValue().toString();
			}
			numidd++;
		}

	     // Edit mode updates the row whose _id is tmpid with every collected column and closes;
	     // with a HouseID the show screen is opened first.
	     if (SourceID==1){	
	            String[] tmpidA={tmpid};
		        long l=dbHelper.update("ff_clientmanage", "_id=?", tmpidA, TruePostDate);
				String s=tmpidA[0];
				if (HouseID!=null){
					Intent intent=new Intent();	        	
		        	intent.setClass(this, html_postclientele_activity_show.class);
		        	startActivity(intent);	        	
					finish();	        
		        }else{
				     finish();
			   }
	     }else{  	    	 
	    	    //判断是否有重复数据
				List<String[]> list =dbHelper.
				selectListData("select _id from ff_clientmanage where UID="+network.UID+" "+
								  " and Phone='"+Phone.getText().toString().replace(" ", "").replace("'", "''")+"'"+
								  " and IntentionType='"+intenttype.getText().toString()+"'");
				// A new customer is refused when this user already has a row with the same phone,
				// spaces removed, and the same intention type label; entering one number twice
				// with the same intention is rejected the second time.
				if (list.size()<=0){//没有
			        // The value insertData returns becomes KID, linking the follow-up row to the
			        // new customer.
			        long Uid=dbHelper.insertData("ff_clientmanage", TruePostDate);
			        String KID=String.valueOf(Uid);     

			        PostDateG.put("UID", Integer.toString(network.UID));
			        PostDateG.put("Name",Name.getText().toString());
			        PostDateG.put("KID",KID);
			        
			        // FlollowStatus is the position binarySearch reports for the follow-up label
			        // within the full GenJinType array.
			        int d=config_oftenFunction.binarySearch(config_stringarray.GenJinType,genjin.getText().toString());
			        PostDateG.put("FlollowStatus", String.valueOf(d));    	       
			        PostDateG.put("FlollowContent", beizhu.getText().toString());
			        // Follow-up times are stored as epoch milliseconds in string form.
			        PostDateG.put("NowFlollowTime",String.valueOf(System.currentTimeMillis()));						
					// The next follow-up time is rebuilt from the date label, a space, the
					// reminder label and ":00", then converted by timedatettrun.getTime; this
					// replaces any NextFlollowTime a date picker stored earlier.
					String timestr=nowdate.getText().toString()+" "+genjintime.getText().toString() +":00";	
					
			        PostDateG.put("NextFlollowTime",timedatettrun.getTime(timestr));				
			       
			        // Same map-to-pairs conversion as for PostDate, applied to PostDateG.
			        String[][] TruePostDate1=new String[PostDateG.size()][2];
					int numidd1=0;
					Iterator<Map.Entry<String, String>> iter1= PostDateG.entrySet().iterator();		
					while (iter1.hasNext()){
						Map.Entry entry1 = (Map.Entry) iter1.next();
						TruePostDate1[numidd1][0]=entry1.getKey().toString();
						if (entry1.getValue()==null){
							TruePostDate1[numidd1][1]=null;
						}
						else{
							TruePostDate1[numidd1][1]=entry1.getValue().toString();
						}
						numidd1++;
					}
			        dbHelper.insertData("ff_followrecord", TruePostDate1);		
			        if (HouseID!=null){
			        	Intent intent=new Intent();	        	
			        	intent.setClass(this, html_postclientele_activity_show.class);
					    startActivity(intent);
					    finish();
			        }else{
				        finish();
				    }
				}else{//有
					// The toast says this phone number is already saved with the same intention
					// type; the activity stays open for correction.
					Toast.makeText(getApplicationContext(), "此手机号码已经存入了相同的意向类型！", Toast.LENGTH_SHORT).show();
				}
	    } 
	}
	
	/**
	 * Copies the text fields into PostDate at save time: the phone loses every space, prices,
	 * areas and remarks are trimmed, and City and UID come from the network state.
	 */
	private void collectData(){		
		PostDate.put("Name",Name.getText().toString());
        PostDate.put("Phone",Phone.getText().toString().replace(" ", ""));
        PostDate.put("Email",email.getText().toString());	        
        PostDate.put("City",network.city);
        PostDate.put("UID",Integer.toString(network.UID));
        PostDate.put("PriceMin",minprice.getText().toString().trim());
        PostDate.put("PriceMax",maxprice.getText().toString().trim()); 
        PostDate.put("SquareMin",minarea.getText().toString().trim());
        PostDate.put("SquareMax",maxarea.getText().toString().trim());
        PostDate.put("RemarksContent",beizhu.getText().toString().trim());
        
        
        String ShouZiMu="";
        String PinYin = "";
		// Builds a full pinyin string and a string of initials from the name.
		char[] chars = Name.getText().toString().toCharArray();
		String P;
		for (char c : chars) 
		{
			// 汉字转拼音，其余字符原样保留
			if (c >= 0x4E00 && c <= 0x9FBB) 
			{
				// Only characters from 0x4E00 to 0x9FBB reach this branch; if a character converts
				// to "li", PinYin gains "li" and ShouZiMu gains "l".
				P = config_HanZiToPinYin.toPinYin(c);				
				PinYin += P;
				ShouZiMu+=P.charAt(0);
			}
			else
			{
				PinYin += c;
				ShouZiMu+=c;
			}			
		}
		PostDate.put("PinYin", PinYin);
		PostDate.put("ShouZiMu", ShouZiMu);
		
		// One timestamp serves both fields: an update sets only UpDatas, while a new row gets
		// equal Times and UpDatas.
		String T=Long.toString(System.currentTimeMillis());
        if (SourceID==1){
		     PostDate.put("UpDatas",T);
	    }
        else{
				 PostDate.put("Times",T);
				 PostDate.put("UpDatas",T);	
		}    
		// In edit mode PostDate is the stored row and carries _id; removing it keeps the key
		// column out of the written pairs.
		PostDate.remove("_id");
	}
    
	
	/**
	 * 对提交内容进行验证	
	 */
	private String checkValid()
	{
    	// Returns an empty string when the form passes, otherwise the first failing message in the
    	// order below; the failing field then takes focus.
    	String errstr="";   
    	 //姓名不能为空
    	View v=null;
 	   if(TextUtils.isEmpty(Name.getText().toString()))
 	   {
 		   v=Name; 
 		   errstr="名字不能为空";
 	   }
 	  else if(TextUtils.isEmpty(Phone.getText())){
 		   v=Phone;
 		   errstr="手机号不能为空";
 	  }
 	  else if(Phone.getText().toString().length()<5){
		   // Phones shorter than five characters are refused, with spaces still counted here.
		   v=Phone; 
		   errstr="手机号长度不够";
	  }
 	    else if (!TextUtils.isEmpty(email.getText().toString()) && !DataValid.isEmail(email.getText().toString())){
 		   // Email is optional and checked with DataValid.isEmail only when filled in.
 		   v=email; 
 		   errstr="请输入正确的邮箱地址";
 	  }
 	  else if ((!TextUtils.isEmpty(minprice.getText().toString().trim()) )
 			 && (!TextUtils.isEmpty(maxprice.getText().toString().trim()) )
 			 && Double.valueOf(minprice.getText().toString().trim()) > Double.valueOf(maxprice.getText().toString().trim())){
 			 // Price and area ranges are compared as doubles only when both ends are filled; equal
 			 // ends pass, so 100 and 100 is accepted while 120 and 100 is refused.
 			 v=minprice;
 			 errstr="最高价不能小于最低价";
 	  }
 	  else if ((!TextUtils.isEmpty(minarea.getText().toString().trim()) )
 			 && (!TextUtils.isEmpty(maxarea.getText().toString().trim()) )
 			 && Double.valueOf(minarea.getText().toString().trim()) > Double.valueOf(maxarea.getText().toString().trim())){
 			 v=minarea;
 			errstr="最大面积不能小于最小面积";
 	  }
 	   
 	   
 	   if(v!=null){
 		   v.requestFocus();
 	   }
 	   return errstr;
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) 
	{        
		// Request code 1 comes from both contact import buttons.
		switch (requestCode){
		//选择联系人
		   case 1:
	        	if (data==null){
	        		break;
	        	}
	        	String name=data.getStringExtra("Name");
	        	String phone=data.getStringExtra("Phone");
	        	// Nothing changes when the contact screen returns neither a name nor a phone; if
	        	// only one is present, both fields are still overwritten.
	        	if(TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)){
	        		break;
	        	}
	        	
				Name.setText(data.getStringExtra("Name")); 
				Phone.setText(data.getStringExtra("Phone"));
	        	break;
			default:
				break;
		}
	}
	private void echoData(){//回显数据		
		// Loads the edited customer for the current user; quotes in tmpid are doubled to keep it
		// one literal.
		String sql="select * from ff_clientmanage where _id='"+tmpid.replace("'", "''")+"' and UID = "+network.UID;
		
		List<HashMap<String, String>> listdata=dbHelper.selectListMapData(sql);		 
		 for (int i=0;i<listdata.size();i++)
	        {
			 HashMap<String, String> fileds=listdata.get(i);  
			 // PostDate is replaced, not merged, by the row read last, so the getlistener defaults
			 // are gone and every column of the row goes back on save.
			 PostDate = fileds;	
	        } 		 
		 			// Marks edit mode for collectData and submitData.
		 			SourceID=1;  		 
	                Name.setText(PostDate.get("Name")); 				
	                Phone.setText(PostDate.get("Phone"));	                
	                email.setText(PostDate.get("Email"));	        
	                minprice.setText(PostDate.get("PriceMin"));
	                maxprice.setText(PostDate.get("PriceMax")); 
	                minarea.setText(PostDate.get("SquareMin"));
	                maxarea.setText(PostDate.get("SquareMax"));
	                beizhu.setText(PostDate.get("RemarksContent"));
	                
	                // Sex "1" checks the toggle; any other number unchecks it.
	                if (Integer.parseInt(PostDate.get("Sex"))==1){xingbie.setChecked(true);}else{xingbie.setChecked(false);};	                
	                intenttype.setText(PostDate.get("IntentionType"));
	                // A stored HouseType that is a substring of "0123", such as "2", is read as an
	                // index into HouseTypeS; any other value is shown as stored.
	                if ("0123".contains(PostDate.get("HouseType"))){
	                	int index=Integer.valueOf(PostDate.get("HouseType"));
	                	housetype.setText(config_stringarray.HouseTypeS[index]); 
	                }
	                else{housetype.setText(PostDate.get("HouseType")); 
	                }
        		    // Zone and street names are looked up by the stored IDs within the user's
        		    // city; with no match the zone button keeps its current text.
        		    List<String[]> list=dbHelper.
        		    selectListData("select Zonename,Streetname  from ff_street   where fup='"+
        		    PostDate.get("Zone")+"'"+
  				    " and fid='"+PostDate.get("Street")+"' and City="+network.city);
        		    if (list.size()>0){
        		    	String[] filds=list.get(0);
        		    	String zone=filds[0];
        		    	String street=filds[1];
        		    	zones.setText(zone+"-"+street);
        		    } 	   
        		    huStyle.setText(PostDate.get("RoomS")+"室"+PostDate.get("RoomT")+"厅"+PostDate.get("RoomW")+"卫");//户型
	} 
	
	// 弹出时间对话框
	private void showDialog() {
		final Calendar c = Calendar.getInstance();
		int hourOfDay=c.get(Calendar.HOUR_OF_DAY);
		int minute =c.get(Calendar.MINUTE);
		
		TimePickerDialog time=new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {				
				genjintime.setText(format(hourOfDay)+ ":"+ format(minute));
				String[] whereValue = { String.valueOf(network.UID) };
                dbHelper.delete("ff_flollowtime", "UID=? ",whereValue);
                  //建立数据关联数组           
                String[][] Userarr={{"UID",Integer.toString(network.UID)},{"Time",genjintime.getText().toString()+":00"},{"Date",timedatettrun.getNowDateTime()}};
                dbHelper.insertData("ff_flollowtime", Userarr);
                //启动后台服务
                Intent intent=new Intent();
                intent.putExtra("ActionType","2");
                intent.putExtra("UpID","1");
                intent.setClass(html_postclientele_activity.this,MyService.class);
            	startService(intent);               
			}
		}, hourOfDay, minute, true);
		time.show();
	}
	
	/**
	 * Builds a date picker opened on today; the chosen day is shown zero-padded and combined with
	 * the reminder label into NextFlollowTime.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    final Calendar calendar = Calendar.getInstance(Locale.CHINA); // 创建日历

	        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
	 
	            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
	            	// DatePicker months count from 0, so the label adds 1 while Calendar.MONTH
	            	// takes the raw value; picking the third month shows "03" and sets MONTH to 2.
	            	nowdate.setText(format(year) + "-" + format(month + 1) + "-" + format(dayOfMonth));
					String[] times=genjintime.getText().toString().split(":");
					
					Calendar c = Calendar.getInstance(Locale.CHINA);
			        c.set(Calendar.YEAR, year);
			        c.set(Calendar.MONTH, month);
			        c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
			        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0]));
			        c.set(Calendar.MINUTE, Integer.valueOf(times[1]));
			        c.set(Calendar.SECOND, 0);
			        c. set(Calendar.MILLISECOND,0);
			        String timestr=String.valueOf(c.getTimeInMillis());
					PostDateG.put("NextFlollowTime",timestr);
	            }
	 
	        };
	 
	        Dialog dialog=new DatePickerDialog(this, dateListener, 
	            calendar.get(Calendar.YEAR),
	            calendar.get(Calendar.MONTH),
	            calendar.get(Calendar.DATE));
	        return dialog;
	}
	//处理日期时间
	private String format(int x) {
		// Pads one-digit values to two digits: 7 gives "07", while 12 stays "12".
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}
	
	/**
	 * Shows the footer only while the phone field is empty and hides it as soon as it holds text.
	 */
	class TextWatcher_Enum implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(Phone.getText())){
				footer.setVisibility(View.VISIBLE);				
			}else{
				footer.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}	
	
	@Override 
	public void onResume() {
	    super.onResume();	   
	    // Reports the resume of this screen to the statistics library; onPause reports the
	    // matching pause.
	    StatService.onResume(this);//百度移动应用数据统计
	}
	
	@Override
	public void onPause() {
	    super.onPause();	    
	    StatService.onPause(this);//百度移动应用数据统计
	}
	
}
