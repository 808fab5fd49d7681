/*
 * Edits one user's saved reminder settings: an on/off switch, a daily time window, a house type,
 * and either a set of streets (radiocheck 0) or a set of communities (radiocheck 1). onCreate
 * reads the user's row from the local ff_personal_house_area table into PostDate, the ID maps and
 * the grid lists. Dialogs and a popup then change that shared state, and GridViewData redraws the
 * grid from whichever list matches the current mode. The back button is the save action: CheckData
 * validates and fills PostDate, a worker thread sends the settings to the server and writes the
 * local row, and the Handler reports the result, opens html_personal_house and finishes.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.personal_house_area_community_Adapter;
import com.example.tuitui99.api.ContactInfo;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.receiver.Utils;
import com.example.tuitui99.webservice.ServiceCheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class html_personal_house_area extends Activity implements android.view.View.OnClickListener {
	private GridView GridView;
	private Button ZoneStrieet, HouseType,BeginTime,EndTime,btn_community;
	private Button sButton;
	private ImageButton backbtn;
	private TextView titletext,zhangtai;
	/**
	 * ZoneIDStrrrtID holds the zone ID at [0] and the street ID at [1] from the last zone/street
	 * pick, and getCommunityDate queries with them. A HouseTypeArray index maps to a HouseType
	 * code: 0 to "3,6", 1 to "6", 2 to "3".
	 */
	private String[] ZoneIDStrrrtID = { "1", "1" },HouseTypeArray = { "全部房源", "出售房源","出租房源" };
	/**
	 * 1 while the reminder is switched on, 0 while off. PostDate keeps the same value as the
	 * string "OpenID".
	 */
	private int OpenID = 0;
	/**
	 * Every value that is saved is kept here as a string, under the keys that onClick reads when
	 * it builds the save arrays.
	 */
	Map<String, String> PostDate = new HashMap<String, String>(); 
	/**
	 * The saved-row query result, with at most one row. Whether it is empty decides between update
	 * and insert at save time.
	 */
	private List<String[]> isupdate; 
	/**
	 * Both ID maps are used as sets, with each key mapped to itself. CheckData joins the keys into
	 * a comma-terminated list.
	 */
	private Map<String, String> CommunityIDArray = new HashMap<String, String>();
	private Map<String, String> StreetIDArray = new HashMap<String, String>();
	/**
	 * Grid rows for community mode: communityName is the label and communityID is the key into
	 * CommunityIDArray.
	 */
	private List<Map<String, Object>> mDatacomm = new ArrayList<Map<String, Object>>();
	/**
	 * Grid rows for street mode: zoneStreet is the "zone-street" label and zonestreetID is the key
	 * into StreetIDArray.
	 */
	private List<Map<String, Object>> mDatazone = new ArrayList<Map<String, Object>>();
	private ProgressDialog m_pDialog;
	private ServiceCheck network;
	private RadioGroup tixingGroup;
	private RadioButton zonestreetStyleRadio,communityStyleRadio;
	/**
	 * radiocheck selects the mode, 0 for streets and 1 for communities. It is also the value
	 * stored as ReminType.
	 */
	private int radiocheck=0,flagswbtnStr = 0;
	private MyAppData myApp;
	private SqlInterface dbHelper;
	private LinearLayout lin_community;
	private View view_community;
	private List<ContactInfo> contactlist;
	@Override
	public void onCreate(Bundle savedInstanceState) {  
        // Window features must be requested before setContentView, and the custom title layout can
        // only be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_personal_house_area);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        MyAppData.getInstance().addActivity(this);
        // GetView runs first because SetClickListener needs the views, and the code below needs
        // dbHelper and network, which GetView also assigns.
        GetView();
        SetClickListener(); 
        //基础数据
        PostDate.put("BeginTime","06:00");
        PostDate.put("EndTime","23:00");
        PostDate.put("HouseType","3,6");
        PostDate.put("OpenID","0");
        PostDate.put("ReminType","0");
        //查询所有提醒条件        
        isupdate = dbHelper.selectListData("select * from ff_personal_house_area where UID="+Integer.toString(network.UID)+" limit 1");
        if(isupdate.size()>0){  
        	// In the saved row, column 8 is the start time and column 9 the end time. Column 10 is
        	// the house-type code, 7 the open flag, 4 the street IDs, 11 the community IDs and 12
        	// the mode.
        	String S = isupdate.get(0)[8],E = isupdate.get(0)[9];
        	String[] ss = isupdate.get(0);
        	
        	// A bare hour is widened, e.g. "6" becomes "06:00" and "18" becomes "18:00".
        	if(!S.contains(":"))
        	{
        		if(S.length() >1) S = S+":00";
        		else S = "0"+S+":00";
        	}
        	if(!E.contains(":"))
        	{
        		if(E.length() > 1 )E = E+":00";
        		else E = "0"+E+":00";
        	}
        	BeginTime.setText(S);
        	PostDate.put("BeginTime",S);
        	EndTime.setText(E);
        	PostDate.put("EndTime", E);
        	// A stored "3,6" contains both digits, so neither branch runs and the default "3,6"
        	// with the label "全部房源" stays in place.
        	if(isupdate.get(0)[10].contains("3") && !isupdate.get(0)[10].contains("6"))
        	{
        		PostDate.put("HouseType","3");
        		HouseType.setText(HouseTypeArray[2]);
        	}
        	if(isupdate.get(0)[10].contains("6") && !isupdate.get(0)[10].contains("3"))
        	{
        		PostDate.put("HouseType","6");
        		HouseType.setText(HouseTypeArray[1]);
        	}
        	
        	// An empty mode column counts as street mode. Any other value goes through
        	// Integer.parseInt.
        	if(TextUtils.isEmpty(isupdate.get(0)[12]) ||isupdate.get(0)[12] == null){
				radiocheck =0;
			}else{
				flagswbtnStr=  Integer.parseInt(isupdate.get(0)[12]);
			}
        	
        	// Any value containing the digit 0 counts as off. For example, "0" gives off and "1"
        	// gives on.
        	if(isupdate.get(0)[7].contains("0")){
				OpenID = 0;
				sButton.setBackgroundResource(R.drawable.html_button_close);
				zhangtai.setText("已关闭");
				PostDate.put("OpenID","0");
			}
			else{
                OpenID = 1;
				sButton.setBackgroundResource(R.drawable.html_button_open);
				zhangtai.setText("已开启");
				PostDate.put("OpenID","1");
			}
			
			if(TextUtils.isEmpty(isupdate.get(0)[12]) ||isupdate.get(0)[12] == null){
				radiocheck =0;
			}else{
				radiocheck=  Integer.parseInt(isupdate.get(0)[12]);
			}
        	//组装街道Map
        	if(radiocheck == 0){
            	// Column 4 is a comma-terminated ID list. For example, "12,15," loses its final
            	// comma to become "12,15" inside the IN clause. GROUP BY fid keeps one row per
            	// street.
            	if(isupdate.get(0)[4].length() > 0)
            	{
            		List<String[]> StreetD = dbHelper.selectListData("select fid,Zonename,Streetname from ff_street where City  = '"+network.city+"' and fid in ("+isupdate.get(0)[4].substring(0,isupdate.get(0)[4].length()-1)+") GROUP BY fid");
            		for(int i=0;i<StreetD.size();i++)
            		{
            			HashMap<String, Object> hm = new HashMap<String, Object>();
            			String zoneStreet = StreetD.get(i)[1]+"-"+StreetD.get(i)[2];
            			hm.put("zoneStreet", zoneStreet);
            			hm.put("zonestreetID",StreetD.get(i)[0]);
            			mDatazone.add(hm);
            			StreetIDArray.put(StreetD.get(i)[0], StreetD.get(i)[0]);
            		}
            	}
            	
            	
        	}else{
            	// Same as the street branch, but it reads community IDs from column 11 and fills
            	// mDatacomm and CommunityIDArray.
            	if(isupdate.get(0)[11].length() > 0)
            	{
            		List<String[]> CommunityID = dbHelper.selectListData("select Community_ID,Community from ff_community where City  = '"+network.city+"' and Community_ID in ("+isupdate.get(0)[11].substring(0,isupdate.get(0)[11].length()-1)+") GROUP BY Community_ID");
            		for(int i=0;i<CommunityID.size();i++)
            		{
            			HashMap<String, Object> hm = new HashMap<String, Object>();
            			hm.put("communityName", CommunityID.get(i)[1]);
            			hm.put("communityID", CommunityID.get(i)[0]);
            			mDatacomm.add(hm);
            			CommunityIDArray.put(CommunityID.get(i)[0], CommunityID.get(i)[0]);
            		}
            	}
        	}
        	
        }
        
      //设置提醒方式
        if(radiocheck==0)
		{
        	// The group listener is already attached, so changing a button's check state here also
        	// runs it. Since radiocheck already matches, the listener takes its else branch and
        	// only resets ReminType, the community row's visibility and the grid.
        	communityStyleRadio.setChecked(false);          
        	zonestreetStyleRadio.setChecked(true);
			lin_community.setVisibility(View.GONE);
			view_community.setVisibility(View.GONE);
		}else{			
			communityStyleRadio.setChecked(true);          
        	zonestreetStyleRadio.setChecked(false);
			lin_community.setVisibility(View.VISIBLE);
			view_community.setVisibility(View.VISIBLE);
		}
        
        // The adapter is built only after the lists and radiocheck are settled, because getCount
        // and getView read them.
        GridViewData();// 动态替换GridView     
	} 
	
	//获取组件控件
	private void GetView(){
		
		// Besides finding views, this fetches the app object, the shared ServiceCheck and a new
		// SqlInterface, which later code uses for the user ID, city and queries.
		myApp = (MyAppData)getApplication();
        MyAppData.getInstance().addActivity(this);
        network = myApp.getServiceCheck(); 
        dbHelper = new SqlInterface(this);
        
		GridView = (GridView) findViewById(R.id.GridView);
		
		
		// With no ServiceCheck yet, one is rebuilt through UpGetNetwork, and the screen density is
		// passed to the app object at the same time.
		if(network == null)
		{
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();
			
			DisplayMetrics metric = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metric); 
	        myApp.SetDisplayID(metric.density);
		}
		ZoneStrieet = (Button) findViewById(R.id.ZoneStrieet);
		tixingGroup = (RadioGroup) findViewById(R.id.tixingGroup); 
		zonestreetStyleRadio= (RadioButton) findViewById(R.id.zonestreetStyleRadio);
		communityStyleRadio=(RadioButton) findViewById(R.id.communityStyleRadio);
		backbtn =  (ImageButton) findViewById(R.id.titlebar_left_imagebtn);  
		titletext = (TextView) findViewById(R.id.center_text);
		titletext.setText("提醒设置");	
		sButton = (Button) findViewById(R.id.html_port_assistant_activity_switchBtn);
		BeginTime = (Button) findViewById(R.id.BeginTime);
		EndTime = (Button) findViewById(R.id.EndTime);
		HouseType = (Button) findViewById(R.id.HouseType);
		zhangtai =  (TextView) findViewById(R.id.zhangtai);
		btn_community = (Button) findViewById(R.id.btn_community);
		lin_community = (LinearLayout) findViewById(R.id.lin_community);
		view_community = findViewById(R.id.view_community);
	}
	//加载点击事件
	private void SetClickListener(){
		// Every button goes to this activity's single onClick, which tells them apart by comparing
		// the view with each field.
		sButton.setOnClickListener(this);
		HouseType.setOnClickListener(this);
		ZoneStrieet.setOnClickListener(this);
		BeginTime.setOnClickListener(this);
		EndTime.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		btn_community.setOnClickListener(this);
		tixingGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
                case R.id.zonestreetStyleRadio:
                	// The mode cannot be switched while the reminder is on, so the radio check is
                	// put back. Putting it back runs this listener again for the other button,
                	// which takes its else branch because radiocheck has not changed.
                	if(radiocheck ==1 && OpenID ==1)
                	{
                		zonestreetStyleRadio.setChecked(false); 
                		communityStyleRadio.setChecked(true); 
                		config_oftenFunction.ToastFunction(getApplicationContext(), "请先关闭当前开启模块！");
                	}
                	else{
                		lin_community.setVisibility(View.GONE);
                		view_community.setVisibility(View.GONE);
                		radiocheck=0;
                		PostDate.put("ReminType", "0");
                		GridViewData();
                	}
                	break; 
                case R.id.communityStyleRadio:
                	if(radiocheck ==0 && OpenID ==1)
                	{
                		zonestreetStyleRadio.setChecked(true); 
                		communityStyleRadio.setChecked(false);
                		config_oftenFunction.ToastFunction(getApplicationContext(), "请先关闭当前开启模块！");
                	}
                	else{
                		lin_community.setVisibility(View.VISIBLE);
                		view_community.setVisibility(View.VISIBLE);
                		radiocheck=1;
                		PostDate.put("ReminType", "1");
                		GridViewData();
                	}
                	break;
				}
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		if(v ==HouseType)
		{
			 // The current label's position, as returned by config_oftenFunction.binarySearch, is
			 // passed to the mode-6 dialog as its starting choice.
			 int d = config_oftenFunction.binarySearch(HouseTypeArray, HouseType.getText().toString());
	            	final html_wheelview_dialog dlg = new html_wheelview_dialog(html_personal_house_area.this,R.style.mydialog,dbHelper,6,HouseTypeArray,d);
			        dlg.show();
			        dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
			            public void onDismiss(DialogInterface dialog) {
			        		// A non-zero Qbutton is the only case in which the choice is applied.
			        		// The index maps to a code: 0 to "3,6", 1 to "6", 2 to "3".
			        		if(dlg.Qbutton!=0){
			        			int arg2 = dlg.getindex();
			        			if(arg2 ==0) PostDate.put("HouseType", "3,6");
			        			if(arg2 ==1) PostDate.put("HouseType", "6");
			        			if(arg2 ==2) PostDate.put("HouseType", "3");
			        			HouseType.setText(HouseTypeArray[arg2]);
			        		}
			            }});
		}
		// Leaving the screen through the back button is what saves the settings.
		if(v ==backbtn)
		{
			// A userId that is null or shorter than 5 characters triggers a push-service start.
			// The log upload thread and a second startWork run only when push is disabled and
			// Utils.hasBind returns false.
			if(network.userId==null || network.userId.length() < 5)
			{
				PushManager.startWork(this,
						PushConstants.LOGIN_TYPE_API_KEY, 
						"YOUR_BAIDU_PUSH_API_KEY");	
				PushSettings.enableDebugMode(this, true);
				if(!PushManager.isPushEnabled(this)) 
					if(!Utils.hasBind(getApplicationContext()))
						{
						new Thread(new Runnable(){
                    		public void run() {
                    			createpushLog();
                    			}}).start();
					PushManager.startWork(this,
							PushConstants.LOGIN_TYPE_API_KEY, 
							"YOUR_BAIDU_PUSH_API_KEY");
					PushSettings.enableDebugMode(this, true);
				}
			}
		// CheckData also fills Street and Community and may force OpenID to "0". Any result other
		// than one containing "OK" is shown as a toast, and nothing is saved.
		String CheckDataOut = CheckData();
		if(!CheckDataOut.contains("OK"))
		{
			config_oftenFunction.ToastFunction(html_personal_house_area.this, CheckDataOut);
		}else{
		    
            // datearray is written to the local table. datearray2 holds the same fields plus
            // UserType and UserPushID for the server. Zone and dateEX are fixed at "0", and Date
            // is the current time in whole seconds.
            String[][] datearray ={{"UID",Integer.toString(network.UID)},
                    {"City",network.city},
                    {"Zone","0"},
                    {"Street",PostDate.get("Street")},
                    {"ReminType",PostDate.get("ReminType")},
                    {"Community",PostDate.get("Community")},
                    {"dateEX","0"},
                    {"HouseType",PostDate.get("HouseType")},
                    {"StartTime",PostDate.get("BeginTime")},
                    {"EndTime",PostDate.get("EndTime")},
                    {"Date",Long.toString(System.currentTimeMillis()/1000l)},
                    {"Open",PostDate.get("OpenID")}};
            String[][] datearray2 ={{"UID",Integer.toString(network.UID)},
                    {"City",network.city},
                    {"Zone","0"},
                    {"Street",PostDate.get("Street")},
                    {"ReminType",PostDate.get("ReminType")},
                    {"Community",PostDate.get("Community")},
                    {"dateEX","0"},
                    {"HouseType",PostDate.get("HouseType")},
                    {"StartTime",PostDate.get("BeginTime")},
                    {"EndTime",PostDate.get("EndTime")},
                    {"Date",Long.toString(System.currentTimeMillis()/1000l)},
                    {"Open",PostDate.get("OpenID")},
                    {"UserType","Android"},
                    {"UserPushID",network.userId}};

            // The dialog cannot be cancelled. The Handler dismisses it after the worker thread
            // reports back.
            m_pDialog = new SafeProgressDialog(this);
            m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            m_pDialog.setTitle("温馨提示");
            m_pDialog.setMessage("正在设置业主房源，请耐心等待.");
            m_pDialog.setIndeterminate(false);
            m_pDialog.setCancelable(false);
            m_pDialog.setMax(100);
            m_pDialog.show();
            
            new Thread(new Runnable(){
	            public void run() {
	               // The server call runs off the main thread. Only a retID of 1 leads to the
	               // local write, which updates the row when one was loaded in onCreate and
	               // inserts one otherwise.
	               int retID = network.SavePersonalHouseSet(datearray2);
				if(retID == 1)
				  	{
				  		long Uid = 0;
				  		if(isupdate.size() >0)
				  		{
				  			String[] tmpidA = {Integer.toString(network.UID)};
				  			Uid = dbHelper.update("ff_personal_house_area", "UID=?",tmpidA, datearray);   			
				  		}
				  		else
				  		{
				  			Uid = dbHelper.insertData("ff_personal_house_area", datearray);
				  		}
				    	// A positive result from update or insert counts as success: the
				    	// personal-house data is refreshed and message 1 is posted. Every other
				    	// path posts 0. The Handler does the UI work because this thread must not
				    	// touch views.
				    	if(Uid >0)
				    	{
				    		network.getPersonalHhouse(html_personal_house_area.this);
				    		handler.sendEmptyMessage(1);
				    	}
				    	else handler.sendEmptyMessage(0);
				    }else{
					handler.sendEmptyMessage(0);
				}
	            }
	        }).start();
		}
		}
		// Toggles the switch. Only PostDate and the view change here; nothing is saved until the
		// back button is pressed.
		if(v ==sButton)
		{
			if(OpenID ==1)
			{
				OpenID =0;
				zhangtai.setText("已关闭");
				PostDate.put("OpenID", "0");
				sButton.setBackgroundResource(R.drawable.html_button_close);
			}else{
				OpenID =1;
				zhangtai.setText("已开启");
				PostDate.put("OpenID", "1");
				sButton.setBackgroundResource(R.drawable.html_button_open);
				// When the switch is turned on, the current mode is recorded in flagswbtnStr.
				flagswbtnStr = radiocheck;
			}
		}
		if(v == btn_community)
		{	
			showPopupwindow();
		}
		if(v ==ZoneStrieet)
		{
			 // The mode-1 dialog starts from the current zone and street IDs. getPosition returns
			 // two rows of [id, name], with row 0 the zone and row 1 the street.
			 final html_wheelview_dialog dlg = new html_wheelview_dialog(html_personal_house_area.this,R.style.mydialog,dbHelper,1,ZoneIDStrrrtID,network.city);
		            dlg.show();
		            dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
		            public void onDismiss(DialogInterface dialog) {
		            	if(dlg.Qbutton!=0){
		            		String[][] data = dlg.getPosition();
							ZoneIDStrrrtID[0] = data[0][0];
							ZoneIDStrrrtID[1] = data[1][0];
							ZoneStrieet.setText(data[0][1]+"  -  "+data[1][1]);
							
							// In community mode the pick mainly sets the street that
							// showPopupwindow lists. Its ID is also put in StreetIDArray, but no
							// grid row is added, and CheckData ignores StreetIDArray in this mode.
							if(radiocheck==1){
								StreetIDArray.put(data[1][0], data[1][0]);								
							}else{
								// Groups whose name contains any of these three words are limited
								// to 4 streets, and the size is checked before duplicates. With 4
								// streets already followed, even a repeat pick shows the limit
								// toast. Other groups have no limit.
								if(network.GroupName.contains("免费") || network.GroupName.contains("白金") || network.GroupName.contains("普通"))
								{
									if(StreetIDArray.size()<4){
										// A street already in the map is rejected, so each street
										// appears at most once in mDatazone.
										if(StreetIDArray.get(data[1][0]) == null)
										{
											HashMap<String, Object> hm = new HashMap<String, Object>();
											String zoneStreet = data[0][1]+"-"+data[1][1];
											hm.put("zoneStreet", zoneStreet);
											hm.put("zonestreetID", data[1][0]);
											mDatazone.add(hm);
											StreetIDArray.put(data[1][0], data[1][0]);
											GridViewData();
										}else{
											config_oftenFunction.ToastFunction(html_personal_house_area.this, "此街道已经关注");
										}
									}else{
										config_oftenFunction.ToastFunction(html_personal_house_area.this, "关注街道最多4个");
									}
								}else{
									if(StreetIDArray.get(data[1][0]) == null)
									{
										HashMap<String, Object> hm = new HashMap<String, Object>();
										String zoneStreet = data[0][1]+"-"+data[1][1];
										hm.put("zoneStreet", zoneStreet);
										hm.put("zonestreetID", data[1][0]);
										mDatazone.add(hm);
										StreetIDArray.put(data[1][0], data[1][0]);
										GridViewData();
									}else{
										config_oftenFunction.ToastFunction(html_personal_house_area.this, "此街道已经关注");
									}
								}
								
							}
		            	}
		            }});
		}
		if(v==BeginTime)
		{
			// The button text is brought to H:MM form before it is split for the dialog. For
			// example, "7" becomes "7:00" and splits into ["7","00"], while "00:00" is replaced by
			// the start value 06:00.
			String T = BeginTime.getText().toString();
			if(!T.contains(":")) T =T+":00";
			if(T.contains("00:00")) T = "06:00";
			String[] times = T.split(":");
			final html_wheelview_dialog dlg = new html_wheelview_dialog(html_personal_house_area.this,R.style.mydialog,dbHelper,2,times,network.city);
	        dlg.show();
	        dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
	            public void onDismiss(DialogInterface dialog) {
	            	// This handler does not check Qbutton, so every way of closing the dialog
	            	// writes getTime's hour and minute into the label and PostDate.
	            	String[] data = dlg.getTime();
					BeginTime.setText(data[0]+":"+data[1]);
					PostDate.put("BeginTime", data[0]+":"+data[1]);					
	            }});
		}
		if(v==EndTime)
		{
			// Same as BeginTime, except that "00:00" is kept as the starting value.
			String T = EndTime.getText().toString();
			if(!T.contains(":")) T =T+":00";
			if(T.contains("00:00")) {}
			String[] times = T.split(":");
			final html_wheelview_dialog dlg = new html_wheelview_dialog(html_personal_house_area.this,R.style.mydialog,dbHelper,2,times,network.city);
	        dlg.show();
	        dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
	            public void onDismiss(DialogInterface dialog) {
	            	String[] data = dlg.getTime();
					EndTime.setText(data[0]+":"+data[1]);
					PostDate.put("EndTime", data[0]+":"+data[1]);					
	            }});
		}

		
	}
	/**
	 * Shows a full-screen popup that lists the communities of the street last picked, with checks
	 * taken from CommunityIDArray. quxiao closes the popup with no change. queding merges the
	 * checks into CommunityIDArray and rebuilds mDatacomm.
	 */
	public void showPopupwindow() {
		LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = lay.inflate(R.layout.popup_personal_house_area_item, null);
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		Button quxiao = (Button) view.findViewById(R.id.quxiao);
		Button queding =(Button) view.findViewById(R.id.queding);
		ListView listV = (ListView)view.findViewById(R.id.listV);	
		
	    // The list is kept in a field so that the queding handler reads getChecked() from the same
	    // ContactInfo objects given to the adapter.
	    contactlist = getCommunityDate();
	    final personal_house_area_community_Adapter community_Adapter = new personal_house_area_community_Adapter(contactlist,
	    		html_personal_house_area.this,
	    		network,
	    		0);
	    listV.setAdapter(community_Adapter);
	    community_Adapter.notifyDataSetChanged();
		quxiao.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		queding.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Log.i("qws", "wq");
				
				// The limited groups may follow at most 20 communities, and other groups at most
				// 50. The size is checked before each item, so once the limit is reached the loop
				// stops with a toast and the remaining items, unchecks included, are not applied.
				if(network.GroupName.contains("免费") || network.GroupName.contains("白金") || network.GroupName.contains("普通"))
				{
					for(int i =0;i<contactlist.size();i++)
					{
						if(CommunityIDArray.size()>=20)
						{
							config_oftenFunction.ToastFunction(html_personal_house_area.this, "关注小区最多20个");
							break;
						}else{
							 if(contactlist.get(i).getChecked()) {
				                 HashMap<String, Object> map = new HashMap<String, Object>();
				                 String communityName = contactlist.get(i).getCommunityName();
				                 String communityID = String.valueOf(contactlist.get(i).getId());
	                 			 map.put("communityName", communityName);
	                 			 map.put("communityID", communityID);
	                 			 CommunityIDArray.put(communityID, communityID);
							 }else{
								 String communityID = String.valueOf(contactlist.get(i).getId());
								 // An unchecked item is removed from the map, so unticking a
								 // followed community in the popup stops following it.
								 if(!TextUtils.isEmpty(communityID) && CommunityIDArray.get(communityID) !=null ){
									 CommunityIDArray.remove(communityID);
								 }
							 }
						}
					}
					
				}else{
					for(int i =0;i<contactlist.size();i++)
					{
						if(CommunityIDArray.size() >= 50)
						{
							config_oftenFunction.ToastFunction(html_personal_house_area.this, "关注小区最多50个");
							break;
						}else{
							 if(contactlist.get(i).getChecked()) {
				                 HashMap<String, Object> map = new HashMap<String, Object>();
				                 String communityName = contactlist.get(i).getCommunityName();
				                 String communityID = String.valueOf(contactlist.get(i).getId());
	                			 if(CommunityIDArray.get(communityID) == null){
	                 				 map.put("communityName", communityName);
	                 				 map.put("communityID", communityID);
	                 				 CommunityIDArray.put(communityID, communityID);
	                			 }
							 }else{
								 String communityID = String.valueOf(contactlist.get(i).getId());
								 CommunityIDArray.remove(communityID);
							 }
						}
					}		
					
				}

				// mDatacomm is rebuilt from every ID in the map, not only from this street's
				// communities, so the grid shows all communities being followed.
				mDatacomm.clear();
				if(CommunityIDArray.size()>=1){
					
					mDatacomm.clear();	
					
					// Keys are joined as "a,b," and the trailing comma is cut off for the IN
					// clause. This only runs when the map has at least one ID, so the cut never
					// acts on an empty string.
					String Community = "" ;
					Set set2 = CommunityIDArray.entrySet();
					Iterator iterator2 = set2.iterator();
					while (iterator2.hasNext()) {
				Map.Entry mapentry = (Map.Entry) iterator2.next();
				Community = Community + mapentry.getKey()+",";
			}
			List<String[]> CommunityIDs1 = dbHelper
					.selectListData("select Community_ID,Community from ff_community where Community_ID in ("
							+ Community.substring(0, Community.length() - 1) + ") GROUP BY Community_ID");
			if (CommunityIDs1 != null && CommunityIDs1.size() > 0) {
				for (int i = 0; i < CommunityIDs1.size(); i++) {
					HashMap<String, Object> hm = new HashMap<String, Object>();
					hm.put("communityName", CommunityIDs1.get(i)[1]);
					hm.put("communityID", CommunityIDs1.get(i)[0]);
					mDatacomm.add(hm);
				}
			}
		}
	    GridViewData();
				popupWindow.dismiss();
			
			}
		});
		// The popup is focusable and takes no outside touches, and it is anchored to the bottom of
		// the page's root layout.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation((View) findViewById(R.id.lin_personal_house_area), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Loads the communities of the city, zone and street in ZoneIDStrrrtID, sorted by ShouZiMu.
	 * Before any pick, these are the initial IDs "1" and "1". An item is checked when its ID is a
	 * key of CommunityIDArray, and an empty result gives an empty list.
	 */
	private List<ContactInfo> getCommunityDate() {
	    List<ContactInfo> colist = new ArrayList<ContactInfo>();
	    String sql = "select Community_ID,Community,City,Zone,Street,ShouZiMu from ff_community where City = "+network.city+" and Zone = "+ZoneIDStrrrtID[0]+ " and Street = "+ZoneIDStrrrtID[1]+" order by ShouZiMu asc ";
	    List<String[]> commlist = dbHelper.selectListData(sql);
	    if(commlist.size() >0 )
	    {
	        for(int i = 0;i < commlist.size();i++)
	        {
	               ContactInfo cif = new ContactInfo();
	               cif.setId(Integer.parseInt(commlist.get(i)[0]));
	               cif.setCommunityName(commlist.get(i)[1]);
	               cif.setCity(commlist.get(i)[2]);
	               cif.setZone(commlist.get(i)[3]);
	               cif.setStreet(commlist.get(i)[4]);
	               String shouzimu = "";
	               // Only values longer than one character give an initial. For example, "abc"
	               // gives "A", while the single character "a" gives "".
	               if(commlist.get(i)[5].length()>1 && !commlist.get(i)[5].equals("")) shouzimu = commlist.get(i)[5].substring(0, 1).toUpperCase();
	               cif.setShouZiMu(shouzimu);
	               cif.setChecked(false);
	               Set set2 = CommunityIDArray.entrySet();
	               Iterator iterator2 = set2.iterator();
	               while (iterator2.hasNext()) {
					Map.Entry mapentry2 = (Map.Entry) iterator2.next();
					String CommunityIDStr = (String) mapentry2.getKey();
					if(CommunityIDStr.equals(commlist.get(i)[0])){
						cif.setChecked(true);
					}
	               }
	               colist.add(cif);
	        }
	           return colist;
	    }else{
	           return colist;
	    } 
	}
	
	
	/**
	 * A new adapter is set on every change instead of updating the old one. This works because the
	 * adapter keeps no data of its own and reads the activity's lists.
	 */
	private void GridViewData() {  		
		MyAdapter adapter = new MyAdapter(this);
		GridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();	

	}
	
	public class MyAdapter extends BaseAdapter   
	{ 
		private LayoutInflater mInflater;
	    public MyAdapter(Context context) {  
	        mInflater = LayoutInflater.from(context);  
	    } 
	    @Override  
	    public int getCount() 
	    { 
	    	// The row count follows the current mode, so switching radiocheck and calling
	    	// GridViewData shows the other list.
	    	return  radiocheck==0? mDatazone.size():mDatacomm.size(); 
	    }  
	  
	    @Override  
	    public Object getItem(int arg0)  
	    {  
	        return null;  
	    }  
	  
	    @Override  
	    public long getItemId(int arg0)  
	    {  
	        return 0;  
	    }  
	  
	    /**
	     * Views are reused through ViewHolder. The label comes from the list of the current mode,
	     * and position is captured for the button's listener.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {   
	        ViewHolder holder;   
	        if (convertView == null) {    
	        	holder=new ViewHolder();     
	        	convertView = mInflater.inflate(R.layout.html_personal_house_area_item, null);     
	        	holder.zoneStreet = (TextView)convertView.findViewById(R.id.zoneStreet);   
	        	holder.shan = (Button)convertView.findViewById(R.id.shan);
	        	convertView.setTag(holder);    
	        }else {    
	        holder=(ViewHolder)convertView.getTag();    
	        }
	        if(radiocheck==1){
	        	holder.zoneStreet.setText((String) mDatacomm.get(position).get("communityName"));
	        }else{
	        	holder.zoneStreet.setText((String) mDatazone.get(position).get("zoneStreet"));
	        }
	        
	        // The button removes the entry from both the ID map and the grid list, so CheckData
	        // and the grid stay in step, and then rebuilds the grid so that positions are
	        // renumbered.
	        holder.shan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(radiocheck==1)
					{
						CommunityIDArray.remove(mDatacomm.get(position).get("communityID"));
						mDatacomm.remove(position);
					}else{
						StreetIDArray.remove(mDatazone.get(position).get("zonestreetID"));
						mDatazone.remove(position);
					}
					GridViewData();
				}
			});
	        return convertView; 
	    }     
	}
	public final class ViewHolder {    
		public Button shan;
		public TextView zoneStreet; 
	} 
	/**
	 * Created on the main thread, so the save result is handled there. Both outcomes show a toast,
	 * open html_personal_house, dismiss the progress dialog and finish this screen.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
         if(msg.what==1){
       	  Toast toast = Toast.makeText(getApplicationContext(), "房源设置保存成功！", Toast.LENGTH_SHORT);
       	  toast.show();
         }else{
       	  Toast toast = Toast.makeText(getApplicationContext(),"房源设置保存失败！", Toast.LENGTH_SHORT);
       	  toast.show();
         }
       	  Intent intent = new Intent();
           intent.setClass(html_personal_house_area.this, html_personal_house.class);
           html_personal_house_area.this.startActivity(intent);
           m_pDialog.dismiss();
           finish(); 
        }
	};
	/**
	 * Only the active mode's IDs are joined, comma-terminated, and the other list is stored as "".
	 * For example, streets {12,15} give "12,15," in HashMap order. When the switch is on but no
	 * IDs are chosen, the saved OpenID becomes "0", but the OpenID field is left unchanged.
	 */
	private String CheckData(){  
        String StreetIDStr = "";
        String CommunityIDStr = "";
        if(radiocheck==0)
        {
           Set set = StreetIDArray.entrySet();
           Iterator iterator = set.iterator();
           while (iterator.hasNext()) {
           Map.Entry mapentry = (Map.Entry) iterator.next();
           
           StreetIDStr = StreetIDStr + mapentry.getKey()+",";
           }
        }else{
           Set set2 = CommunityIDArray.entrySet();
           Iterator iterator2 = set2.iterator();
           while (iterator2.hasNext()) {
           Map.Entry mapentry = (Map.Entry) iterator2.next();
           
           CommunityIDStr = CommunityIDStr + mapentry.getKey()+",";
           }
        }
        PostDate.put("Community", CommunityIDStr);
        PostDate.put("Street", StreetIDStr);
         //提示
        if(OpenID == 1){  
        if(radiocheck==0)
        {
			if(StreetIDArray.size() <1){
				PostDate.put("OpenID", "0");
			}
        }else{
        	if(CommunityIDArray.size() <1 ){
        		PostDate.put("OpenID", "0");
        	}
           }
        if(PostDate.get("BeginTime") ==null || PostDate.get("EndTime") ==null)
        {return "请选择提醒时间点";}
        else{
           // The time window is checked only while the switch is on. An earlier end hour is
           // rejected. With equal hours, the end minutes must be larger, so 08:30 to 08:30 is
           // rejected and 08:30 to 09:00 passes. When the switch is off, "OK" is always returned.
           if(Integer.parseInt(PostDate.get("EndTime").split(":")[0]) < Integer.parseInt(PostDate.get("BeginTime").split(":")[0])) return "结束时间点必须大于开始时间点";
           if(Integer.parseInt(PostDate.get("EndTime").split(":")[0]) == Integer.parseInt(PostDate.get("BeginTime").split(":")[0]) && 
           Integer.parseInt(PostDate.get("EndTime").split(":")[1]) <= Integer.parseInt(PostDate.get("BeginTime").split(":")[1])) return "结束时间点必须大于开始时间点";
        }
        }
        return "OK";
     }
	/**
	 * Scans the push-service file directory for files whose names contain "msg" followed by the
	 * year, month and day, concatenated without padding. Calendar.MONTH counts from 0.
	 */
	public void createpushLog(){//传日志文件
        try{
        	String filePath ="/mnt/sdcard/baidu/pushservice/files/";
            File f = new File( filePath);
            if(!f.exists()){
                    f.mkdirs();
            }
            

            File[] files=f.listFiles();// 读取文件

            if(files != null){
                int count = files.length;// 文件个数
                // Counts successful uploads only. Once 3 files have been uploaded, any further
                // matching files are deleted without being sent.
                int only = 0;// 计算上传次数
                Calendar   c  =  Calendar.getInstance();
                long   mYear  =  c.get(Calendar.YEAR);    
                long   mMonth  =  c.get(Calendar.MONTH);   
                long   mDay  =  c.get(Calendar.DAY_OF_MONTH);   
     
				for (int i=0;i<count;i++){
					File file = files[i];
					String fileN =file.getName();
					if(fileN.contains("msg"+mYear+mMonth+mDay))
					{
							String versionName = getVersionName();
							// The uploaded text starts with the app version and then holds the
							// file's lines. If the file cannot be read, the errors are dropped and
							// only the version line is sent.
							String fileContent = "版本号："+versionName+"\n";
							
							if(only == 3) {// 上传次数达到3次后直接删除
							
								InputStream instream = new FileInputStream(file);
								if (instream != null) {
									file.delete();
								}
							}else{
								try {
										InputStream instream = new FileInputStream(file);
										if (instream != null) {
											InputStreamReader inputreader = new InputStreamReader(instream);
											BufferedReader buffreader = new BufferedReader(inputreader);
											String line = "";
											//分行读取
											while (( line = buffreader.readLine()) != null) {
												fileContent += line + "\n";
											}
											instream.close();
											}				
								} catch (FileNotFoundException e) {} catch (IOException e) {}
					
								// The text is sent with type "1". A non-null reply counts as
								// success, so the file is deleted and counted. On a null reply the
								// file is kept.
								String out= network.upOpinionFeedback(fileContent, "1");// 上传文件
								if(out != null) {
									file.delete();// 上传成功删除文件
									only++;
								}
						}
					}
				}
            }

    } catch (Exception ex) {
            ex.printStackTrace();
    }
 }
	
	/**
	 * Returns the installed versionName, or "00" when the package info cannot be found.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		String version = "00";
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onResume() { // 百度统计
		super.onResume();
		// StatService.onResume here and StatService.onPause below are called in pairs so the
		// statistics library can measure time spent on this screen.
		StatService.onResume(this); // 统计时长 ，必须
	}

	@Override
	public void onPause() { // 百度统计
		super.onPause();
		StatService.onPause(this); // 统计时长 ，必须
	}


}
