/*
 * Runs in the background to drive client follow-up reminders, update notices and log uploads.
 * onCreate sets up the shared ServiceCheck and database helper, starts a version check whose
 * result reaches the main thread through handler, and registers one receiver for connectivity
 * changes and the personal-house action. Daily repeating alarms built by ClientManagAlert fire
 * AlarmReceiver, which restarts this service with ActionType "2". onStartCommand then calls
 * getClientData, which fills kids with due client IDs before OpenNotification puts that list into
 * the notification. Without an ActionType, a start uploads local log files and may post a reminder
 * at once if today's has not yet been shown.
 */
package com.example.tuitui99.webservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.example.tuitui99.R;
import com.example.tuitui99.api.UpdateManager;
import com.example.tuitui99.api.fieldPosition;
import com.example.tuitui99.api.flollowrecord;
import com.example.tuitui99.api.timedatettrun;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_update_dialog;
import com.example.tuitui99.html_personal_house;
import com.example.tuitui99.html_postclientele_activity_show;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyService extends Service {
	/**
	 * Set by insertData to the logged-in user's ID as text; being static, it can be read without a
	 * service instance.
	 */
	public static String UID;
	private SqlInterface dbHelper;
	private ArrayList<String> kids;
	private UpdateManager manager;
	boolean aa=false;           //表示需不需要升级
	private int PersonalHouseAlertID=0;//业主房源要跟进闹铃
	private int portAssistantAlertID=0;//客户联络助手 
	/**
	 * ClientManagAlert writes 0 here when it cancels and 2 when it schedules.
	 */
	private int ClientManagAlertID=0;//客户管理闹铃
	/**
	 * Shared login and server helper taken from the application object; several paths check it for
	 * null, and onStartCommand reloads it when it is missing.
	 */
	private ServiceCheck  network;
	
	private Thread mthread;
	private Thread mlogthread;
	/**
	 * Guards the connectivity receiver so mthread's task is launched only once per service
	 * instance: 0 until the first connected-network broadcast, then 1.
	 */
	private int mlogID=0;
	
	/**
	 * Action string the receiver listens for; a broadcast with it opens the personal-house screen.
	 */
	public static String PERSONAL_HOUSE_ACTION="personalhouse";
	 BroadcastReceiver broadcastReceiver;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// These are set before anything else because the receiver, the threads and onStartCommand
		// all read dbHelper, myApp and network.
		dbHelper=new SqlInterface(this);
		myApp=(MyAppData)getApplication();
		network = myApp.getServiceCheck();
		myFlollowData=new ArrayList<flollowrecord>();
		super.onCreate();
		manager=new UpdateManager(MyService.this);
		// The version check runs off the main thread; its boolean travels in a Bundle under key
		// "aa" so handler can post the update notice on the main thread.
		new Thread(new Runnable(){
			public void run(){
				Message msg=new Message();
				Bundle bundle=new Bundle();
				aa=manager.getVesions();
				bundle.putBoolean("aa", aa);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
		// Daily re-login task: built here but started only from the connectivity receiver, after a
		// 5 second wait.
		mthread=new Thread( new Runnable() {  
	            public void run() { 
	            	try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	            	
	            	if(network!=null){
						List<String[]> list = dbHelper.selectListDataC("select LogTime from ff_realtors where UID="+Integer.toString(network.UID));					
						// No row for this UID leaves nothing to compare, so the task ends without
						// logging in.
						if(list.size()>0){
							//大于-》登录（登陆的回来更新内存）
							String[] strings = list.get(0);
							String times=strings[0];//秒
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");			
							// LogTime is stored in seconds, so appending "000" turns it into
							// milliseconds before it is formatted as yyyy-MM-dd and compared with
							// today's date.
							Long time = new Long(Long.parseLong(times+"000"));
							String d=simpleDateFormat.format(time);
							String date=simpleDateFormat.format(new Date()); 
							if(!d.equals(date)){//当天第一次登录的时候
						      // A login result of 1 is the only case that rewrites the local
						      // realtor row through insertData.
						      int aa = network.login("");
								if(aa==1){
									insertData();
								}
							}
						}  
	            	}
	               
	            }  
	        });  
	
		// Uploads user action log rows at least three days old: 259200 seconds is 3 × 86400,
		// subtracted from the current Unix time in seconds.
		mlogthread=new Thread( new Runnable() {  
            public void run() {            	
            	try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            	
            	if(network!=null){
            		String minTimes = Long.toString((System.currentTimeMillis() / 1000)-259200);
            		List<String[]>  gg =dbHelper.selectListDataC("select * from ff_UserActionLog where Times <="+minTimes);
            		if (gg.size()>0){
            			//客户组装
            			String DataStr = "";
                		for(int i=0;i<gg.size();i++){
                			// Columns 1 to 3 of each row are joined with commas and every row ends
                			// with a semicolon, e.g. two rows give "a,b,c;d,e,f;".
                			DataStr=DataStr+gg.get(i)[1]+","+gg.get(i)[2]+","+gg.get(i)[3]+";";
                		}
                	
                		// Sent with type "3"; a null reply means failure, and the rows are then
                		// kept.
                		String O= network.upOpinionFeedback(DataStr,"3");
                		if (O!=null){//成功
                			String[] whereValue =  { minTimes };
                			// The delete uses the same cut-off as the query, so rows with newer
                			// times stay.
                			dbHelper.delete("ff_UserActionLog","Times <= ?", whereValue);
        				}
            			
            		} 
            	}
            }  
        });  
            
		// One receiver serves both registered actions; registerBroadcastReceiver must run after it
		// is assigned, which is why it is the last step of onCreate.
		broadcastReceiver =new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {//广播接收器
				if(intent.getAction().equals(PERSONAL_HOUSE_ACTION)){
					Log.e("业主房源接收广播", "--------！");
					//转入业主房源
					  Intent intent2=new Intent();  
					   intent2.setClass(MyService.this, html_personal_house.class);
					   // A service has no activity task, so FLAG_ACTIVITY_NEW_TASK is required to
					   // start an activity from here.
					   intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   startActivity(intent2);  
					
				} else if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){			
					ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);      		
		            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 		           
		            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
		            // Either mobile or Wi-Fi must be both available and connected; a null
		            // NetworkInfo for a missing radio counts as not connected.
		            if ((mobNetInfo != null && mobNetInfo.isAvailable() && mobNetInfo.isConnected())||(wifiNetInfo != null && wifiNetInfo.isAvailable() && wifiNetInfo.isConnected())) {
		            	// Push registration is repeated on every qualifying connectivity
		            	// broadcast; only the login task below is limited to once.
		            	PushManager.startWork(MyService.this, 0,"YOUR_BAIDU_PUSH_API_KEY");
		                //开启推送调试模式
		                PushSettings.enableDebugMode(MyService.this, true);
		                
		                if(mlogID==0){
		                	// mthread serves as a Runnable here, so its run method executes on
		                	// this new thread rather than by starting mthread itself.
		                	new Thread (mthread).start();
		                	mlogID=1;
		                }
		               
		                
		            }
		            
				}
			}	
		};
		registerBroadcastReceiver();
	}
	
	  
	/**
	 * Copies the profile held by network into ff_realtors as column/value pairs, stamping LogTime
	 * with the current Unix seconds so the daily check in mthread sees today's date.
	 */
	private void insertData(){
		// Group is quoted because GROUP is a reserved SQL word; the other column names are used
		// bare.
		String[][] Userarr={{"UID",Integer.toString(network.UID)},		                
                 {"'Group'",Integer.toString(network.Group)},
                 {"Name",network.Name},
                 {"LogTime",Long.toString(System.currentTimeMillis() / 1000)},
                 {"Company1",network.company1},
                 {"Company2",network.company2},
                 {"Mobile",network.mobile},
                 {"Email",network.email},
                 {"Tel",network.tel},
                 {"QQ",network.qq},
                 {"MSN",network.msn},
                 {"UserName",network.userName},
                 {"PassWord",network.userKey},
                 {"checkSum",network.checkSum},
                 {"City",network.city},
                 {"Company3",network.Company3},
                 {"IDCard",network.IDCard},
                 {"Zone",network.Zone},
                 {"Gender",network.Gender},
                 {"Manager",network.Manager},
                 {"Street",network.Street}
                 
	            }; 
		
   	 	UID = Integer.toString(network.UID);
   	   	String[] MUID =  { UID };	
   		List<String[]> list= dbHelper.selectListDataC("select * from ff_realtors where UID="+UID);	   
   	 	if (list.size() != 0){//有数据，在表更新，本地更新	 	   		
   	 		dbHelper.update("ff_realtors", "UID=?" , MUID, Userarr); 
   	 	}else{//表插入，本地插入数据
   	 		dbHelper.insertData("ff_realtors", Userarr);		
   	 	}
   	 	
   	 	//插入 到 提醒表
     	List<String[]> listtime = dbHelper.selectListDataC("select * from ff_flollowtime where UID="+UID);	   
	 	if (listtime.size() == 0){//s表数据为0，插入默认时间
	 		 // This default reminder time is what setnoling later splits into hour 10 and minute
	 		 // 0.
	 		 String[][] timeArr={{"UID",Integer.toString(network.UID)},
             		           {"Time","10:00:00"}
                          	};
	 		dbHelper.insertData("ff_flollowtime", timeArr);
	 	}
	}
	
	//注册广播
	private void registerBroadcastReceiver() {
	    // Both filters go to the same receiver, which tells the actions apart by
	    // intent.getAction().
	    IntentFilter ittFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
	    registerReceiver(broadcastReceiver, ittFilter);      
	    
	    IntentFilter ittFilter2 = new IntentFilter(PERSONAL_HOUSE_ACTION);
	    registerReceiver(broadcastReceiver, ittFilter2);
	}
	
	/**
	 * Schedules one daily alarm per ff_flollowtime row of the user. Column 2 holds an H:M:S time;
	 * for "10:00:00" the split gives hour 10, minute 0. start is passed as TypeID, so a non-zero
	 * value schedules and 0 would cancel; every row uses request code 6 and so shares one
	 * PendingIntent.
	 */
	private void setnoling(int start) {
		if (network != null) {
			List<String[]> listtime = dbHelper
					.selectListDataC("select * from ff_flollowtime where UID="
							+ network.UID);
			for (int i = 0; i < listtime.size(); i++) {
				String[] times = listtime.get(i)[2].split(":");
				ClientManagAlert(MyService.this, Integer.valueOf(times[0]),
						Integer.valueOf(times[1]), start, 6);
			}
		}
	}

	 /**
	  * Cancels by rebuilding the matching PendingIntent (same receiver, extra and request code 6)
	  * and passing TypeID 0; hour and minute play no part in cancelling.
	  */
	 private void cancelnoling(){
		 if (network != null) {
			List<String[]> listtime = dbHelper
					.selectListData("select * from ff_flollowtime where UID="
							+ network.UID);
			for (int i = 0; i < listtime.size(); i++) {
				String[] times = listtime.get(i)[2].split(":");
				ClientManagAlert(MyService.this, Integer.valueOf(times[0]),
						Integer.valueOf(times[1]), 0, 6);
			}
		}
	 }
	
	/**
	 * Application object holding the shared ServiceCheck; assigned in onCreate.
	 */
	private MyAppData myApp;//内存
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the application has no ServiceCheck, it is rebuilt from the database before any
		// branch below reads network.
		if(network==null){
			myApp.UpGetNetwork(dbHelper);
			network=myApp.getServiceCheck();
		}
		
		// An ActionType extra marks a start through AlarmReceiver; its absence marks an ordinary
		// start.
		if(intent.getStringExtra("ActionType")!=null){
			String Aintent=intent.getStringExtra("ActionType");
			// Only the value 2 has a case; other numbers do nothing in the switch.
			int ActionType= Integer.parseInt(Aintent);		
			switch(ActionType){
				case 2://客户联络助手到点
					if(portAssistantAlertID==0){//重新设它
						setnoling(2);
					}
					// An UpID extra means the follow-up times changed, so alarms are cancelled and
					// rescheduled from the current ff_flollowtime rows instead of showing a
					// reminder.
					String upID=intent.getStringExtra("UpID");
					if(upID!=null){//客户联络工能来的
						cancelnoling();
						setnoling(2);
					}else{
					// getClientData must run first: it refreshes kids, which OpenNotification
					// attaches for notification id 4. Any result other than 1 means at least one
					// client is due.
					int clibenact = getClientData();
					if(clibenact!=1){					
						OpenNotification( html_postclientele_activity_show.class, "有客户需要跟进", 4,0);
						//信息入库
						String[][] vlist=new String[5][] ; 
		    			long dd = System.currentTimeMillis();
		    			vlist[0]=new String[]{"UID",String.valueOf(network.UID)};
		    			vlist[1]=new String[]{"msgType","3"};
		    			vlist[2]=new String[]{"msgContent","有客户需要跟进"};
		    			vlist[3]=new String[]{"msgTime",String.valueOf(dd)};
		    			vlist[4]=new String[]{"msgRead","1"};
		    			dbHelper.insertData("ff_system_msg", vlist);
		    			/////信息入库结束
		    			String[] whereValue=new String[1];
			 	    	whereValue[0]=String.valueOf(network.UID);
			 	    	// Stamping Date on the user's ff_flollowtime row records that a reminder
			 	    	// was shown; the ordinary-start branch reads it to avoid a second one that
			 	    	// day.
			 	    	String[][] data={{"Date",timedatettrun.getNowDateTime()}};
			 	    	dbHelper.update("ff_flollowtime", "UID=?", whereValue,data);
					}
					}
					break;
		}
		
        }else{
			//上传日志
			if(detect(this)){
				 // createLog makes network uploads, so it runs on its own thread and only when
				 // detect finds an active connection.
				 new Thread(new Runnable() {  
				 public void run() {  
					 createLog();
				   }
				 }).start(); 
			}
	       
			
			int clibenact = getClientData();
			if(clibenact!=1){
				// Alarms are scheduled here only when some client is due; with none due, this
				// start sets no alarm.
				setnoling(2);
				//在有客户跟进的情况下(这里时间默认是在10:00点启用)
				List<String[]>  listtime=dbHelper.selectListDataC("select time,Date from ff_flollowtime where UID="+network.UID+" order by Time desc limit 1");		
				if(listtime.size()>0){
				String[] fileds=listtime.get(0);
				String[] time=fileds[0].split(":");		
				Calendar c = Calendar.getInstance(Locale.CHINA); 
				  c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
				  c.set(Calendar.MINUTE,Integer.valueOf(time[1]));
				  c.set(Calendar.SECOND, 0);
				  c.set(Calendar.MILLISECOND, 0);
				  Calendar calendar = Calendar.getInstance();	
			    // Example: with a 10:00 reminder and the service starting at 14:30, c is earlier
			    // than now, so today's reminder time has passed and an immediate reminder is
			    // considered.
			    if(c.getTimeInMillis()<calendar.getTimeInMillis()){//启动时间比设置时间晚
					 Calendar day = Calendar.getInstance(Locale.CHINA); 					 
					 day.set(Calendar.HOUR_OF_DAY, 0);
					 day.set(Calendar.MINUTE, 0);
					 day.set(Calendar.SECOND, 0);
					 day.set(Calendar.MILLISECOND, 0);
					 // fileds[1] is read as milliseconds; a value at or before today's midnight
					 // means no reminder was recorded today. An empty stamp skips the reminder.
					 if(!TextUtils.isEmpty(fileds[1])&&Long.valueOf(fileds[1])<=day.getTimeInMillis()){//当天还没有提醒过
						   OpenNotification( html_postclientele_activity_show.class, "有客户需要跟进", 4,0);
						   //信息入库
						   String[][] vlist=new String[5][] ; 
			    			long dd = System.currentTimeMillis();
			    			vlist[0]=new String[]{"UID",String.valueOf(network.UID)};
			    			vlist[1]=new String[]{"msgType","3"};
			    			vlist[2]=new String[]{"msgContent","有客户需要跟进"};
			    			vlist[3]=new String[]{"msgTime",String.valueOf(dd)};
			    			vlist[4]=new String[]{"msgRead","1"};
			    			dbHelper.insertData("ff_system_msg", vlist);
			    			/////信息入库结束
			    			String[] whereValue=new String[1];
				 	    	whereValue[0]=String.valueOf(network.UID);
				 	    	String[][] data={{"Date",timedatettrun.getNowDateTime()}};
				 	    	dbHelper.update("ff_flollowtime", "UID=?", whereValue,data);
				    }
				  }
				}
			}
			
		}   
		
		// START_NOT_STICKY: the system does not recreate the service after killing it; alarms
		// start it again through AlarmReceiver.
		return Service.START_NOT_STICKY;
	}

	
	@Override
	public void onDestroy() {
		// The receiver registered in onCreate is removed and the daily alarms cancelled, so none
		// fire after the service ends.
		unregisterReceiver(broadcastReceiver);
		
		cancelnoling();
	}
	
	// 更新升级
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			boolean bb=msg.getData().getBoolean("aa");		
			if (bb) {
				// The notice needs both the thread's result and manager.isUpdate(); it uses
				// notification id 5.
				if (manager.isUpdate()) {				
					OpenNotification( html_update_dialog.class, "推推微店有新的版本需要更新",5,0);
				} 
			}
			
		}
	};
	
	/**
	 * 发送通知
	* @param goalActivity 目的窗体
	 * @param PromptContent 内容
	 * @param TypeID  ID
	 * @param isover //是否要去掉点阵，1是适用于说明窗体开始启用
	 */
		public void OpenNotification(Class<?> goalActivity, String PromptContent, int TypeID,int isover) {
			Intent m_Intent = new Intent(this,goalActivity);//这里传入要转到那个窗口
			//Kid传入
			if(TypeID==4){//客户跟进要传ID进入查找		
				Bundle bd = new Bundle();
			    bd.putStringArrayList("kids", kids);  
			    m_Intent.putExtras(bd);
			} 
		
			// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an existing matching
			// PendingIntent, so a tapped notice opens with the newest kids list.
			PendingIntent m_PendingIntent = PendingIntent.getActivity(this, 0,m_Intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification m_Notification = new Notification();
			m_Notification.flags = Notification.FLAG_AUTO_CANCEL;
			m_Notification.icon = R.drawable.logo;// 设置托盘的图标
			String dd=goalActivity.getName();
	        if(goalActivity.getName().contains("")){//提示时播放声音
	        	m_Notification.defaults = Notification.DEFAULT_SOUND;
	        }
			m_Notification.tickerText = "推推微店";
			m_Notification.setLatestEventInfo(this, "推推微店",PromptContent, m_PendingIntent);
			NotificationManager m_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//获取通知管理器对象
			if(isover==1){
				m_NotificationManager.cancel(TypeID);
			}else{
				m_NotificationManager.notify(TypeID, m_Notification);// 开启托盘
			}
			
		}
			
		/**
		 * Schedules or cancels the daily alarm that broadcasts to AlarmReceiver with ActionType
		 * "2". The request code and intent identify the PendingIntent, so a cancel must use the
		 * same code as the schedule. TypeID 0 cancels; any other value schedules.
		 */
		public void ClientManagAlert(Context Activity,int hourOfDay,int minute,int TypeID,int requstcode){
			//获得闹钟管理对象，时间设定
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Calendar c = Calendar.getInstance(Locale.CHINA);  
			  //设置闹钟提醒的时间
			  c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			  c.set(Calendar.MINUTE,minute);
			  c.set(Calendar.SECOND, 0);
			  c.set(Calendar.MILLISECOND, 0);
			  //设置闹钟提醒的动作
			  Intent intent = new Intent(Activity,AlarmReceiver.class);
			  intent.putExtra("ActionType", "2");
			  // Flags 0 reuses an existing matching PendingIntent, which is what lets
			  // alarmManager.cancel find the scheduled alarm.
			  PendingIntent pi = PendingIntent.getBroadcast(Activity, requstcode, intent, 0);
			  //设置全局变量，用于取消该闹钟
			  if(TypeID==0){
				  ClientManagAlertID=0;
				 
				  alarmManager.cancel(pi);
			  }else{
				  ClientManagAlertID=2;
				  //启用闹钟
				  Calendar calendar = Calendar.getInstance(Locale.CHINA);	
				   // Example: at 14:30 a 10:00 alarm has passed, so the first trigger is tomorrow
				   // 10:00 (c plus 86400000 ms, one day); at 08:00 it fires today. Either way it
				   // repeats every 86400000 ms.
				   if(calendar.getTimeInMillis()>c.getTimeInMillis()){
					  //今天的时间已过，从明天开始
					  alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis()+86400000, 86400000, pi);
				 }else{
					 alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), 86400000, pi);
				 }
			  }
		  }
		
		/**
		 * Follow-up records loaded by getClientData; cleared and rebuilt on each call.
		 */
		private ArrayList<flollowrecord> myFlollowData;
		private List<String[]> mydatalist;
		/**
		 * Loads the user's open follow-ups (FlollowStatus '1') and collects into kids the KID of
		 * each whose NextFlollowTime, in milliseconds, is at or before now. Returns 2 if any are
		 * due, otherwise 1, including when network is null or there are no rows; kids is replaced
		 * only when rows exist.
		 */
		private int getClientData(){
			if(!myFlollowData.isEmpty()){
				myFlollowData.clear();
			}
		   int strutab=1;
		   if(network!=null){
			mydatalist= dbHelper.selectListDataC("select * from ff_followrecord where UID="+network.UID+" and FlollowStatus='1'");		   
		   Calendar c = Calendar.getInstance(Locale.CHINA); 
		   Date date = c.getTime();
		   if (!mydatalist.isEmpty()){/////////////////有跟进客户
			    kids= new ArrayList<String>();
				for(int i=0;i<mydatalist.size();i++){				   
					 flollowrecord flrecord = new flollowrecord();
					 String[] fileds=mydatalist.get(i);
					 flrecord.set_id(fileds[0]);
					 flrecord.setFlollowContent(fileds[fieldPosition.ff_followrecord.FlollowContent]);
					 flrecord.setFlollowStatus(fileds[fieldPosition.ff_followrecord.FlollowStatus]);
					 flrecord.setKID(fileds[fieldPosition.ff_followrecord.KID]);
					 flrecord.setName(fileds[fieldPosition.ff_followrecord.Name]);
					 flrecord.setNextFlollowTime(fileds[fieldPosition.ff_followrecord.NextFlollowTime]);
					 flrecord.setNowFlollowTime(fileds[fieldPosition.ff_followrecord.NowFlollowTime]);
					 flrecord.setUID(fileds[fieldPosition.ff_followrecord.UID]);
					 long l=0;
					 // A null next time counts as 0, so that record is treated as due.
					 if(fileds[fieldPosition.ff_followrecord.NextFlollowTime]!=null){
					  l= Long.parseLong(fileds[fieldPosition.ff_followrecord.NextFlollowTime]);
					 }
					 if((l-date.getTime()<=0)){//跟进时间减当前时间：结果是和当前时间相同或比当前时间小。
						 kids.add(fileds[fieldPosition.ff_followrecord.KID]);
					}
					myFlollowData.add(flrecord);
				}
				
               if(kids.size()>0){
            	   return 2;
               }
			   return 1;
		  }
		  }
		   strutab= 1;
		   return strutab;
		}
		
		
		
		
		//推送log
		public void createpushLog() {
		   // Uploads today's push-service message files, each prefixed with the app version;
		   // successful uploads are deleted, and after three of them further matches are deleted
		   // without upload.
		   try {
		        String filePath = "/mnt/sdcard/baidu/pushservice/files/";
		        File f = new File(filePath);
		        if (!f.exists()) {
		                f.mkdirs();
		        }
		        
		        File[] files = f.listFiles();

				if (files != null) {
					int count = files.length;
					int only = 0;
					Calendar c = Calendar.getInstance();
					long mYear = c.get(Calendar.YEAR);
					long mMonth = c.get(Calendar.MONTH);
					long mDay = c.get(Calendar.DAY_OF_MONTH);
					for (int i = 0; i < count; i++) {
						 File file =files[i];
						 String fileN=file.getName();
						// Today's name part is year, zero-based month and day with no padding,
						// e.g. month index 2 and day 5 become "25" after the year.
						if (fileN.contains("msg"+mYear+""+mMonth+""+mDay+"")){//今天的
						        String versionName=getVersionName();//加了版本号
						        String fileContent = "版本号："+versionName+"\n";
								       if(only==3){//已上传三个后，其余的直接删除
											InputStream instream = new FileInputStream(file);
											if (instream != null) {
												file.delete();
											}
								       }else{
								    	   try {
												InputStream instream = new FileInputStream( file );
												if (instream != null) {
												        InputStreamReader inputreader = new InputStreamReader(instream);
												        BufferedReader buffreader = new BufferedReader(inputreader);
												        String line = "";
												        while ((line = buffreader.readLine()) != null) {
												        	fileContent+= line+"\n";
												        }
	
												        instream.close();
												} 
											} catch (FileNotFoundException e) {
											} catch (IOException e) {
											}
	
										// Type "1" is the log upload kind; a non-null reply counts
										// as success, and only then is the file deleted and
										// counted.
										String  out= network.upOpinionFeedback(fileContent,"1");//上传到服务器						
										if(out!=null){
											file.delete();
											only=only+1;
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
		 * Same scheme as createpushLog for files in the app's folder whose names contain
		 * "TuiTui99Log", without the version header: each is read line by line, uploaded with type
		 * "1" and deleted on success; after three successes the rest are deleted without upload.
		 * If reading fails, whatever was read so far is still uploaded.
		 */
		public void createLog() {
		   try {
		        String filePath = "/mnt/sdcard/tuitui99/";
		        File f = new File(filePath);
		        if (!f.exists()) {
		                f.mkdirs();
		        }
		        
		        File[] files = f.listFiles();

				// listFiles returns null when the path is not a readable directory, and then
				// nothing is done.
				if (files != null) {
					int count = files.length;
					int only = 0;
					for (int i = 0; i < count; i++) {
						 File file =files[i];	
						 String fileN=file.getName();						
						if (fileN.contains("TuiTui99Log")){
						        String fileContent = "";
							       if(only==3){//已上传三个后，其余的直接删除
										InputStream instream = new FileInputStream(file);
										if (instream != null) {
											file.delete();
										}
							       }else{
							    	   try {
											InputStream instream = new FileInputStream( file );
											if (instream != null) {
											        InputStreamReader inputreader = new InputStreamReader(instream);
											        BufferedReader buffreader = new BufferedReader(inputreader);
											        String line = "";
											        while ((line = buffreader.readLine()) != null) {
											        	fileContent+= line+"\n";
											        }

											        instream.close();
											} 
										} catch (FileNotFoundException e) {
										} catch (IOException e) {
										}
	
										String  out= network.upOpinionFeedback(fileContent,"1");//上传到服务器						
										if(out!=null){
											file.delete();
											only=only+1;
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
		 * True only when an active network exists and is both available and connected; static, so
		 * any Context can be passed.
		 */
		public static boolean detect(Context context) {
			boolean result = false;
			// 得到网络连接信息
			ConnectivityManager manager = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			// 去进行判断网络是否连接
			if (manager != null) {
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if (networkinfo != null && networkinfo.isAvailable()
						&& networkinfo.isConnected()) {
					result = true;
				}
			}
			return result;
		}
		
		/**
		 * Returns the installed versionName, or "00" when the package lookup fails.
		 */
		private String getVersionName() {
		        String version = "00";
		        PackageManager packageManager = getPackageManager();
		        PackageInfo packInfo;
		        try {
		            packInfo = packageManager.getPackageInfo( getPackageName(), 0 );
		            version = packInfo.versionName;
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        }
		        return version;
	    }
		 
}
