/*
 * Handles callbacks from the cloud push SDK. On a successful bind it copies the push identifiers
 * onto the shared ServiceCheck held by the MyAppData application, and saves the push user id on a
 * realtor row. Pass-through messages with open_type 1 or 2 are stored in ff_system_msg and shown
 * as a notification that opens the system-message or personal-house screen. Notification clicks
 * are stored the same way, keyed by type_code, and type 2 also sends a broadcast. The tag
 * callbacks only log; the unbind callback also clears the bound flag.
 */
package com.example.tuitui99.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.example.tuitui99.R;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.html_SystemMsgActivity;
import com.example.tuitui99.html_personal_house;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
    
    /**
     * The only action this class broadcasts; onNotificationClicked sends it for type_code 2.
     */
    public static String PERSONAL_HOUSE_ACTION = "personalhouse"; 
    public static List<String> listTypeIds = new ArrayList<String>();
    
    
    /**
     * onBind, onMessage and onNotificationClicked each set these again from the context, so they
     * hold whatever the latest of those callbacks put there.
     */
    public MyAppData myApp;
  	public SqlInterface dbHelper;
  	public ServiceCheck network;
  	
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // This string is only used for logging.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        // The cast requires the application object to be MyAppData. The push data lives on its
        // ServiceCheck, and nothing is recorded when that is null.
        myApp = (MyAppData)context.getApplicationContext();
		network = myApp.getServiceCheck(); 
		
		if(network!=null){
			// These fields are written before errorCode is checked, so they are stored even when
			// binding failed.
			network.appid=appid;
			network.channelId=channelId;
			network.userId=userId;
			
			Log.e("responseString--", "--------" + responseString); 
			Log.e("*************", "-------" + errorCode);
			// 绑定成功，设置已绑定flag
			if (errorCode == 0) {
			    // errorCode 0 means the bind succeeded; onUnbind clears this flag again.
			    Utils.setBind(context, true);
			    dbHelper = new SqlInterface(context);
		        // Only the row with the newest LogTime is read, and only to learn whether any
		        // realtor row exists. The update below matches by network.UID, not by this row.
		        List<String[]> Loginlist = dbHelper.selectListData("select * from ff_realtors Order By LogTime  DESC limit 1 ");
			    if (Loginlist.size() > 0) {
			    	// A single column/value pair: PushID gets the push user id on the row whose
			    	// UID equals the UID held on ServiceCheck.
			    	String[][] Userarr = {{"PushID",userId},};
			    	String UID = Integer.toString(network.UID);
			    	String[] MUID = {UID}; 
			    	dbHelper.update("ff_realtors", "UID=?", MUID, Userarr);
			    }
			}
		}
        
        
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context 上下文
     * @param message 推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
    	// These stay null unless they are parsed below. A null open_type matches neither branch,
    	// so nothing is stored or shown.
    	String title = null;
    	String description = null;
    	String open_type = null;
    	
    	myApp = (MyAppData)context.getApplicationContext();
		network = myApp.getServiceCheck(); 
		
		if(network!=null){
	
	    	String messageString = "透传消息 " + "message=\"" + message + "\" " + "customContentString="
	                + customContentString;
	        Log.e("messageString--", messageString);
	        
	        if(message!=null && !TextUtils.isEmpty(message)){
	        	try {
	        		// Each getString throws JSONException when its key is missing, which skips the
	        		// remaining reads but keeps the values already assigned. For example, a
	        		// message with title, description, notification_builder_id and open_type "1"
	        		// but no custom_content is still stored and notified, because open_type is
	        		// read first.
	        		JSONObject msgJson = new JSONObject(message);
					title = msgJson.getString("title");
					description = msgJson.getString("description");
					
					// The returned value is discarded, but a missing key still throws here, before
					// open_type is read.
					msgJson.getString("notification_builder_id");
					open_type = msgJson.getString("open_type");
					String custom_content = msgJson.getString("custom_content");
					
					// custom_content is itself a JSON string, and it must contain type_code and
					// type_content or the parse ends here.
					JSONObject msgJson1 = new JSONObject(custom_content);
					msgJson1.getString("type_code");
					msgJson1.getString("type_content");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	        	
	        	Log.e("title:"+title, "description:"+description);
	        	
	    		// Type 1 stores the message in ff_system_msg with a millisecond timestamp and
	    		// msgRead "1", then notifies with id 40, which opens html_SystemMsgActivity.
	    		// Because the id is fixed, a later type 1 message replaces the earlier
	    		// notification.
	    		if("1".equals(open_type)){
	    			dbHelper = new SqlInterface(context);
					long dd = System.currentTimeMillis();
					// Each row entry is a [column, value] pair. description is always set when
					// open_type is, because description is read first.
					String[][] vlist = new String[5][];
					vlist[0] = new String[] { "UID", String.valueOf(network.UID) };
					vlist[1] = new String[] { "msgType", open_type };
					vlist[2] = new String[] { "msgContent", description };
					vlist[3] = new String[] { "msgTime", String.valueOf(dd) };
					vlist[4] = new String[] { "msgRead", "1" };
					dbHelper.insertData("ff_system_msg", vlist);
					
					OpenNotification(context,html_SystemMsgActivity.class,title,description,40,0);
	    		}
	    		// Type 2 stores the same row shape with msgType "2" and notifies with id 50, which
	    		// opens html_personal_house.
	    		if("2".equals(open_type)){
	    			dbHelper = new SqlInterface(context);
					long dd = System.currentTimeMillis();
					String[][] vlist = new String[5][];
					vlist[0] = new String[] { "UID", String.valueOf(network.UID) };
					vlist[1] = new String[] { "msgType", open_type };
					vlist[2] = new String[] { "msgContent", description };
					vlist[3] = new String[] { "msgTime", String.valueOf(dd) };
					vlist[4] = new String[] { "msgRead", "1" };
					dbHelper.insertData("ff_system_msg", vlist);
					
					OpenNotification(context,html_personal_house.class,title,description,50,0);
	    		}
	    		
	    		
	        
		}
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
        String notifyString = "通知点击 " + "title=\"" + title + "\" " + "description=\"" + description
                + "\" " + "customContent=" + customContentString;
        Log.e("notifyString--", notifyString);
        
        myApp = (MyAppData)context.getApplicationContext();
		network = myApp.getServiceCheck();
        
        // Only the custom content decides what happens. Both type_code and type_content must be
        // present, or the JSONException skips everything.
        if(customContentString!=null && !TextUtils.isEmpty(customContentString)){
        	
        	try {
        		JSONObject customJson = new JSONObject(customContentString);
        		String type_code = customJson.getString("type_code");
        		String type_content = customJson.getString("type_content");
        		
        		Log.e("type_code--", type_code);
    			Log.e("type_content--", type_content);
        		// A type 1 click writes a system-message row with the notification's description,
        		// but only when a ServiceCheck exists.
        		if("1".equals(type_code) && network!=null){
        			dbHelper = new SqlInterface(context);
        			long dd = System.currentTimeMillis();
        			String[][] vlist = { { "UID", String.valueOf(network.UID) },
        					{ "msgType", "1" }, { "msgContent", description },
        					{ "msgTime", String.valueOf(dd) }, { "msgRead", "1" } };
        			dbHelper.insertData("ff_system_msg", vlist);
        		}
        		// Type 2 writes the row only when a ServiceCheck exists, but it sends the
        		// broadcast either way.
        		if("2".equals(type_code)){
        			if(network!=null){
        			dbHelper = new SqlInterface(context);
        			long dd = System.currentTimeMillis();
        			String[][] vlist = { { "UID", String.valueOf(network.UID) },
        					{ "msgType", "2" }, { "msgContent", description },
        					{ "msgTime", String.valueOf(dd) }, { "msgRead", "1" } };
        			dbHelper.insertData("ff_system_msg", vlist);
        			}
        			Intent aIntent = new Intent();
        			// The intent carries only the action, with no target component or extras.
        			aIntent.setAction(PERSONAL_HOUSE_ACTION);
        			context.sendBroadcast(aIntent);
        		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
		}
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        // The results are only logged; errorCode is not acted on.
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        Log.e("responseString--", responseString);
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {        
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        Log.e("responseString--", responseString);
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags 当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {      
        // Only errorCode and tags are logged; requestId is left out.
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.e("responseString--", responseString);
    }

    /**
     * 解绑定的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Log.e("responseString--", responseString);

        // 解绑定成功，设置未绑定flag，
        if (errorCode == 0) {
            // This clears the flag set in onBind. On failure the flag keeps its previous value.
            Utils.setBind(context, false);
        }
        
    }
    
    /**
     * Shows the notification with id TypeID, or cancels it when isover is 1. A later call with the
     * same TypeID replaces or removes it. The callers here pass 40 or 50 with isover 0.
     */
    public void OpenNotification(Context context , Class<?> goalActivity ,String title, String description , int TypeID , int isover)
    {
         Intent m_Intent = new Intent(context, goalActivity);
         // With request code 0 and flags 0, a click starts goalActivity with no extras.
         PendingIntent m_PendingIntent = PendingIntent.getActivity(context, 0,
         m_Intent, 0);

         // The notification is built even when isover is 1, but in that case only cancel is
         // called.
         Notification m_Notification = new Notification();
         m_Notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击自动消失
         m_Notification.icon = R.drawable.logo;
         String activityname = goalActivity.getName();
         if(activityname.contains("")){
        	 m_Notification.defaults = Notification.DEFAULT_SOUND;
         }
         m_Notification.tickerText = title;
         m_Notification.setLatestEventInfo(context, title, description, m_PendingIntent);
         NotificationManager m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         if (isover == 1) {
    		 m_NotificationManager.cancel(TypeID);
		   }else{
		  	 m_NotificationManager.notify(TypeID, m_Notification);
		   }
    }

}
