/*
 * Wraps the app's remote web API: each request method builds a query string on one PHP endpoint
 * (checkSum, uid, City and an Action name), posts key/value pairs through the shared NetInterface,
 * and reads the reply in network.Content. Replies are tested for a "success:" or "error" marker;
 * the text after "success:" usually goes into the public field content, and failure text goes into
 * errInfo, which most calls clear first. login must run first, because it fills checkSum, UID,
 * city, msn and the profile fields that every later call sends or reads. Several methods chain a
 * request with SqlInterface reads and writes, and some read content right after an inner call, so
 * the order of calls matters. Images named by the server are downloaded once into fixed folders on
 * external storage and reused when the file already exists.
 */
package com.example.tuitui99.webservice;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the logged-in session and the last reply, so one instance is meant to be reused across
 * calls; every request overwrites content, errInfo and network.Content, so read them before
 * starting the next call.
 */
public class ServiceCheck {
	/**
	 * One NetInterface serves every request, and its Content and errInfo hold the last reply,
	 * which each method copies into its own fields.
	 */
	public NetInterface network;
	public String userName;
	public String userKey;
	public String payMoney = "";
	/**
	 * Numeric city code, sent as City in most URLs and passed to GetImgURL. UpPicDate parses it
	 * and subtracts one to index CityName, so it must stay a 1-based integer string.
	 */
	public String city = "1";
	/**
	 * Empty until login succeeds; afterwards it is appended to the query string of nearly every
	 * request together with UID.
	 */
	public String checkSum = "";
	/**
	 * Cleared at the start of most calls and then filled with either NetInterface's error text or
	 * the server's error text, depending on which step failed.
	 */
	public String errInfo = "";
	/**
	 * After a successful call this usually holds the payload that follows "success:";
	 * UpZoneStreetD, UpCommunityD and getPersonalHhouse parse it right after their inner request.
	 */
	public String content = "";
	/**
	 * Stays -1 until login parses a group value from the reply.
	 */
	public int Group = -1;
	public int UID = 0;
	public String Name = "";
	public String company1 = "";
	public String company2 = "";
	public String mobile = "";
	public String email = "";
	public String tel = "";
	public String qq = "";
	public String msn = "";
	public String Manager = "";
	public String Street = "";	
	public String Company3="";
	public String Gender="";
	public String IDCard="";
	public String Zone="";
	public String webaccount="";
	public String WebCheckcontent = "";
	public String GroupName = "";
	public String TestTime = "";
	public String Photo = "";
	public String PhotoIDCard = "";
	public String PhotoBusinessCard = "";
	public String Photodatas = "";
	public String CompanyID = "";
	public String MaxDateID = "";
	public String MaxPushNum = "";
	public String WebdisabledID = "";
	public String userId = "";
	public String channelId = "";
	public String appid = "";
	public String isloadImgStr = "0";
	public float DisplayID = 1;
	public int first2report = 0;
	public boolean isLoginEasemob = false;
	public boolean isRegisetrEasemob = false;
	public String shopTitleStr = "";
	public Map<String, String> helpContent = new HashMap<String, String>();
	/**
	 * Base endpoint for almost every request; the Action parameter added by each method picks the
	 * operation on the server.
	 */
	private final String android_web = "http://bj.agency.example/mobile/NewAndroidFileV3/Android_web.php";	
	private Context context;
	/**
	 * 判断是否联网
	 * @param act
	 * @return
	 */
	public static boolean detect(Activity act) {
		boolean net = false;
	    ConnectivityManager cManager = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cManager != null) {
	        NetworkInfo network = cManager.getActiveNetworkInfo();
	        if (network != null && network.isAvailable()) {
	            net = true;
	        }
	    }
	    return net;
	}
	
	/**
	 * Leaves userName and userKey null, so this form fits calls that do not need them, or callers
	 * that set the fields before login.
	 */
	public ServiceCheck(Context context) {
		network = new NetInterface(context);
	}
	
	/**
	 * The third argument becomes city, which login posts and which the image and URL helpers use
	 * until login replaces it with the server's value.
	 */
	public ServiceCheck(Context context,String u,String p,String c) {
		userName = u;
		userKey = p;
		city = c;
		network = new NetInterface(context);
	}
	
	/**
	 * Returns a local file path for a server image path. The file name is the text after the last
	 * slash, so "a/b/c.jpg" maps to the Photo folder plus "c.jpg"; if that file exists, no
	 * download happens. Otherwise the image host comes from GetImgURL, using code "100" when msn
	 * contains a fixed marker and city otherwise. An empty string means the download returned
	 * null.
	 */
	public String downPic(String value){
		String LocalUrl = "/mnt/sdcard/tuitui99/Photo/";
		// 获取图片名
		String fileName = value.substring(value.lastIndexOf("/") + 1); 
		if(!(new File(LocalUrl+fileName).exists()))
		{
			String imgURL = "";
			if(msn.contains("yufeng")) {
				imgURL = config_stringarray.GetImgURL("100");
			}
			else {
				imgURL = config_stringarray.GetImgURL(city);
			}				
			byte[] pic =  network.getBitmapFromServer(imgURL + value);
			if (pic == null) {
				return "";
			}			
			try {
				config_oftenFunction.saveBitmapToFile(pic,LocalUrl+fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		return LocalUrl+fileName;
	}
	
	/**
	 * Sends the credentials plus UserPhone and parses a reply shaped like
	 * "success:key:value||key:value". Each pair is split at its first colon only, so values may
	 * contain colons, and a key without a value gets "". For example "success:group:3||uid:42"
	 * sets Group to 3 and UID to 42. Unknown keys are ignored. Returns -1 on network failure, 1 on
	 * success and 0 otherwise.
	 */
	public int login(String UserPhone){
		errInfo = "";
		content = "";
		String[][]  data= {{"userName",userName},{"userKey",userKey},{"city",city},{"UserPhone",UserPhone}};		
		// City is fixed to 1 in the URL here, while the caller's city goes in the posted fields.
		boolean res = network.methodPost(android_web+"?Action=login&City=1", data);		
		if (!res){	
			errInfo = network.errInfo;
			return -1;
		}
		// This local variable hides the content field, so the field stays at the "" set above
		// after login.
		String content = network.Content;
		if (content.contains("success:")) {
			String[] tmp,tmp1;
			// Takes the text after the first "success:" and splits it on the literal "||"; the
			// pipes are escaped because split takes a regular expression.
			tmp = content.split("success:")[1].split("\\|\\|");
			for(int i=0;i<tmp.length;i++){
				// The limit of 2 keeps any later colons inside the value, so "Photo:x:y" yields
				// the value "x:y".
				tmp1 = tmp[i].split(":",2);
				String value = "";
				if(tmp1.length>1){
					value = tmp1[1];
				}
				if(tmp1[0].equals("group")){
					// The group value must be a decimal integer, or Integer.parseInt throws and
					// login ends with an exception instead of a return code.
					Group = Integer.parseInt(value,10);
				}
				else if(tmp1[0].equals("checkSum")){
					checkSum = value;
				}
				else if(tmp1[0].equals("name")){
					Name = value;
				}
				else if(tmp1[0].equals("uid")){
					UID = Integer.parseInt(value,10);
				}
				else if(tmp1[0].equals("company1")){
					company1 = value;
				}
				else if(tmp1[0].equals("company2")){
					company2 = value;
				}
				else if(tmp1[0].equals("mobile")){
					mobile = value;
				}
				else if(tmp1[0].equals("email")){
					email = value;
				}
				else if(tmp1[0].equals("tel")){
					tel = value;
				}
				else if(tmp1[0].equals("qq")){
					qq = value;
				}
				else if(tmp1[0].equals("msn")){
					// msn is read later in this same loop to choose the image host for Photo,
					// PhotoIDCard and PhotoBusinessCard, so the server has to send msn before
					// those keys for the choice to apply.
					msn = value;
				}
				else if(tmp1[0].equals("city")){
					city = value;
				}
				else if(tmp1[0].equals("Company3")){
					Company3 = value;
				}
				else if(tmp1[0].equals("IDCard")){
					IDCard = value;
				}
				else if(tmp1[0].equals("Zone")){
					Zone = value;
				}
				else if(tmp1[0].equals("Manager")){
					// The raw Manager string is kept in the field. When it is longer than five
					// characters it is also read as a semicolon-separated list, and each entry's
					// image is fetched if missing: the local name is the text after the entry's
					// last slash, and the download path is the text after its last comma.
					Manager = value;
					if (Manager != null && Manager.length()>5) {
						String[] ManagerArr = Manager.split(";");
						if (ManagerArr.length>0) {
							String LocalUrl = "/mnt/sdcard/tuitui99/Photo/";
							for (int p = 0; p < ManagerArr.length; p++) {
								// 获取图片名
								String fileName = ManagerArr[p].substring(ManagerArr[p].lastIndexOf("/") + 1); 
								if(!(new File(LocalUrl+fileName).exists()))
								{
									byte[] pic =  network.getBitmapFromServer("http://img.photos.example/"+ManagerArr[p].substring(ManagerArr[p].lastIndexOf(",") + 1));
									// A failed download is simply skipped here; the other entries
									// are still tried and the loop over reply pairs goes on.
									if (pic == null) {
									} else {
										try {
											config_oftenFunction.saveBitmapToFile(pic,LocalUrl+fileName);
										} catch (IOException e) {
											e.printStackTrace();
										}										
									}
								}
							}
						}
					}
				}
				else if(tmp1[0].equals("Street")){
					Street = value;
				}
				else if(tmp1[0].equals("Gender")){
					Gender = value;
				}
				else if(tmp1[0].equals("webaccount")){
					webaccount = value;
				}
				else if(tmp1[0].equals("WebCheckcontent")){
					WebCheckcontent = value;
				}
				else if(tmp1[0].equals("GroupName")){
					GroupName = value;
				}
				else if(tmp1[0].equals("TestTime")){
					TestTime = value;
				}
				else if(tmp1[0].equals("Photo")){
					// Same cache-or-download step as downPic. On a cache hit or a saved download,
					// Photo becomes the local path; if the download returns null, the continue
					// skips the assignment and Photo keeps its earlier value.
					String LocalUrl = "/mnt/sdcard/tuitui99/Photo/";
					String fileName = value.substring(value.lastIndexOf("/") + 1); 
					if(!(new File(LocalUrl+fileName).exists()))
					{
						String imgURL = "";
						if(msn.contains("yufeng")) {
							imgURL = config_stringarray.GetImgURL("100");
						}
						else {
							imgURL = config_stringarray.GetImgURL(city);
						}						
						byte[] pic =  network.getBitmapFromServer(imgURL + value);
						
						if (pic == null) {
							continue;
						}
						try {
							config_oftenFunction.saveBitmapToFile(pic,LocalUrl+fileName);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					value = LocalUrl+fileName;
					Photo = value;
				}
				else if(tmp1[0].equals("PhotoIDCard")){
					// Same download and caching as Photo, stored into PhotoIDCard; a null download
					// leaves the old value.
					String LocalUrl = "/mnt/sdcard/tuitui99/Photo/";
					String fileName = value.substring(value.lastIndexOf("/") + 1); 
					if(!(new File(LocalUrl+fileName).exists()))
					{
						String imgURL = "";
						if(msn.contains("yufeng")) {
							imgURL = config_stringarray.GetImgURL("100");
						}
						else {
							imgURL = config_stringarray.GetImgURL(city);
						}			
						byte[] pic =  network.getBitmapFromServer(imgURL + value);
						if (pic == null) {
							continue;
						}
						try {
							config_oftenFunction.saveBitmapToFile(pic,LocalUrl+fileName);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					value = LocalUrl+fileName;
					PhotoIDCard = value;
				}
				else if(tmp1[0].equals("PhotoBusinessCard")){

					// Same download and caching as Photo, stored into PhotoBusinessCard; a null
					// download leaves the old value.
					String LocalUrl = "/mnt/sdcard/tuitui99/Photo/";
					String fileName = value.substring(value.lastIndexOf("/") + 1); 
					if(!(new File(LocalUrl+fileName).exists()))
					{
						String imgURL = "";
						if(msn.contains("yufeng")) {
							imgURL = config_stringarray.GetImgURL("100");
						}
						else {
							imgURL = config_stringarray.GetImgURL(city);
						}							
						byte[] pic =  network.getBitmapFromServer(imgURL + value);
						if (pic == null) {
							continue;
						}
						try {
							config_oftenFunction.saveBitmapToFile(pic,LocalUrl+fileName);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					value = LocalUrl+fileName;
					PhotoBusinessCard = value;
				}
				else if(tmp1[0].equals("CompanyID")){
					CompanyID = value;
				}
				else if(tmp1[0].equals("MaxDateID")){
					MaxDateID = value;
				}
				else if(tmp1[0].equals("MaxPushNum")){
					MaxPushNum = value;
				}
				else if(tmp1[0].equals("WebdisabledID")){
					WebdisabledID = value;
				}
			}
			// Any reply that contains "success:" counts as a login, whatever keys it carried.
			return 1;
		}
		else if (content.contains("error")) {
			String[] tmp = content.split("\\|\\|");
			String[] tmp1 = tmp[0].split(":");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
	
	/**
	 * 更新区域街道
	 * @param MaxID
	 * @return
	 */
	public int UpZoneStreet(String MaxID){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=GetZoneStreet";
		String[][] data = {{"MaxID",MaxID}}; 
		boolean res = network.methodPost(GetUrl,data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			if(content.split("success:").length>=2)
			content = content.split("success:")[1];
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Same as UpZoneStreet, but the given city code replaces the city field in the URL and is also
	 * posted as cityID; the city field itself is not changed.
	 */
	public int UpZoneStreet2(String MaxID,String citys){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+citys+"&Action=GetZoneStreet";
		String[][] data = {{"MaxID",MaxID},{"cityID",citys}}; 
		boolean res = network.methodPost(GetUrl,data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			if(content.split("success:").length>=2)
			content = content.split("success:")[1];
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Same request and parsing as UpZoneStreet, with HelpType posted next to MaxID and a different
	 * Action.
	 */
	public int UpHelpTitleContent(String MaxID,String HelpType){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=GetHelpTitleContent";
		String[][] data = {{"MaxID",MaxID},{"HelpType",HelpType}};
		boolean res = network.methodPost(GetUrl,data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			int sdfsf=content.split("success:").length;
			if(sdfsf>=2)
			content = content.split("success:")[1];
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
	public void ceshi() {
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=ceshi";
		String[][] data = {{"WID","啊撒大法师打发士大夫打算"}}; 		
		String url="http://bj.agency.example/mobile/NewAndroidFile/synAccount.php";
		network.methodPost(url,data);
		network.methodPostF(url,data);
		network.Content.replace("success:", "");
		network.methodPost(GetUrl,data);
		network.methodPost(GetUrl,data);
		network.methodPost(GetUrl,data);					 
		network.methodPost(GetUrl,data);
		network.methodPost(GetUrl,data);
	}
	/**
	 * 获取钥之屋信息数据
	 */
	public int getPersonalHhouseS(String checkSum,String OldServiceID,int UID,String Street,String HouseType,
	String Community,String ReminType){
		this.errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City=" + city+"&Action="+"GetNewPersonalHouse2";
		String[][]  data= {{"OldServiceID",OldServiceID},{"Community",Community},{"Street",Street},{"HouseType",HouseType},{"ReminType",ReminType}};
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			this.errInfo = network.errInfo;
			return -1;
		}
		this.content = network.Content;
		if (content.contains("success:")) {
			String [] contentArr = content.split("success:");
			if(contentArr.length > 1){
				this.content = contentArr[1];
			}
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			if(tmp1.length>1){
			this.errInfo = tmp1[1];
			return 0;
			}
		}
		else
			return 0;
		return 0;
	}
	
	/**
	 * Posts the caller's pairs unchanged. Success returns 1 and leaves the raw reply, marker
	 * included, in content.
	 */
	public int SavePersonalHouseSet(String[][] data){
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City=" 
		+city+"&Action="+"SavePersonalHouseSet";
		
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}	
	
	/**
	 * Returns the payload after "success:" split on semicolons. It returns null for a network
	 * failure, a reply without the marker, or an empty payload; errInfo is set only in the network
	 * case.
	 */
	public String[] GetWebHouseCommunity(String sort){
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="
		+city+"&Action="+"SynchroHouse";
		String[][]  data= {{"ServiceID","Community"},{"sort",sort}};
		
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		String content = network.Content;
		if (content.contains("success:")) {
			String [] tmp = content.split("success:");
			if(tmp.length>=2)
				return tmp[1].split(";");
		}
		return null;
	}	
	

	/**
	 * Returns the whole reply split on "success:", so index 0 is whatever came before the marker
	 * (usually empty) and index 1 is the payload; null when the marker is missing or the request
	 * failed.
	 */
	public String[] GetWebHouse(String sort,String ServiceID,String CommunityName){
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="
		+city+"&Action="+"SynchroHouse";
		String[][]  data= {{"1",ServiceID},{"2",CommunityName},{"sort",sort},{"ServiceID","123"}}; 
		
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		String content = network.Content;
		if (content.contains("success:")) {
			return content.split("success:");
			
		}
		return null;
	}

	
	/**
	 * On success, content becomes the text after "success:". Any other reply returns 0 without
	 * setting errInfo.
	 */
	public int UpWebsites(String MaxID){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=UpWebsites";
		String[][] data = {{"MaxID",MaxID}};
		boolean res = network.methodPost(GetUrl,data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			content = content.split("success:")[1];
			return 1;
		}
		else
			return 0;
	}
	
	/**
	 * Same result shape as GetWebHouse: the split array, where index 1 holds the payload.
	 */
	public String[] GetWebHousePicCon(String sort,String ServiceID){
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=GetWebHousePicCon";
		String[][]  data= {{"ServiceID",ServiceID},{"sort",sort}};
		
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return null;
	}
	String content = network.Content;
	if (content.contains("success:")) {		
		return content.split("success:");		
	}
	return null;
}

	
	/**
	 * Uses GET with the caller's City and no checkSum or uid, so it does not depend on login
	 * state. On success, content holds the text after "success:".
	 */
	public int GetVersion(String City){
		errInfo = "";
		String GetUrl = "http://bj.agency.example/mobile/NewAndroidFile/getVersion.php";		
		GetUrl += "?City=" + City;
		
		boolean res = network.methodGet(GetUrl);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			content = content.split("success:")[1];
			return 1;
		}
		else
			return 0;
	}
	
	/**
	 * Posts the caller's pairs and returns the payload split on the literal "#*#", so
	 * "success:a#*#b" gives {"a","b"}. A reply without the marker is copied whole into errInfo; an
	 * empty payload returns null.
	 */
	public String[] getRes(String[][] pushdata) {
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=getRes";
		
		boolean res = network.methodPost(GetUrl,pushdata);		
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		String content = network.Content;
		if (!content.contains("success:")){
			errInfo = content;
			return null;
		}
		String [] tmp;
		tmp = content.split("success:");
		if(tmp.length>1 && tmp[1].length()>0){
			return tmp[1].split("#\\*#");
		}
		return null;
	}

	/**
	 * Joins the arrays into comma lists, for example houseID {"5","9"} gives "5,9". siteStatus is
	 * indexed by siteID's positions, so it must be at least as long as siteID. Empty arrays give
	 * empty strings.
	 */
	public String[] exeData(String[] houseID,String[] siteID,String[] siteStatus,String sort,String action) {
		errInfo = "";
		
		String houseIdStr = "";
		for (int i = 0; i < houseID.length; i++) {
			if (i < houseID.length - 1) {
				houseIdStr += houseID[i] + ",";
			} else {
				houseIdStr += houseID[i];
			}
		}

		String siteIdStr = "";
		String siteStatusStr = "";
		for (int i = 0; i < siteID.length; i++) {
			if (i < siteID.length - 1) {
				siteIdStr += siteID[i] + ",";
				siteStatusStr += siteStatus[i] + ",";
			} else {
				siteIdStr += siteID[i];
				siteStatusStr = siteStatusStr+siteStatus[i];
			}
		}
		
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=exeData";
		String[][]  data= {{"houseID",houseIdStr},{"siteID",siteIdStr},{"siteStatus",siteStatusStr},{"sort",sort}};
				
		boolean res = network.methodPost(GetUrl,data);		
		// When NetInterface's error text contains "error:", splitting on "ror:" keeps what follows
		// it, so "error:busy" becomes "busy".
		if(!res){
			errInfo = network.errInfo;
			if(errInfo.contains("error:")){
				String [] tmp = errInfo.split("ror:");
				errInfo = tmp[1];
			}
			return null;
		}
		
		String content = network.Content;
		if(!content.contains("success:")){
			errInfo = content;
			return null;
		}
		String [] tmp;
		// In the regex "\\|.\\|" the dot matches any one character, so records separated by "|.|",
		// "|,|" or any other "|x|" are all split apart.
		tmp = content.split("success:")[1].split("\\|.\\|");
		return tmp;
	}
	
	
	/**
	 * Packs the arrays exactly as exeData does, but reports only 1 for success and 0 for any
	 * failure, network failures included, with errInfo filled as in exeData.
	 */
	public int RefreshData(String[] houseID,String[] siteID,String[] siteStatus,String sort,String action) {
		errInfo = "";
		
		String houseIdStr = "";
		for (int i = 0; i < houseID.length; i++) {
			if (i < houseID.length - 1) {
				houseIdStr += houseID[i] + ",";
			} else {
				houseIdStr += houseID[i];
			}
		}

		String siteIdStr = "";
		String siteStatusStr = "";
		for (int i = 0; i < siteID.length; i++) {
			if (i < siteID.length - 1) {
				siteIdStr += siteID[i] + ",";
				siteStatusStr += siteStatus[i] + ",";
			} else {
				siteIdStr += siteID[i];
				siteStatusStr = siteStatusStr+siteStatus[i];
			}
		}
		
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=RefreshData";
		String[][]  data= {{"houseID",houseIdStr},{"siteID",siteIdStr},{"siteStatus",siteStatusStr},{"sort",sort}};
				
		boolean res = network.methodPost(GetUrl,data);		
		if(!res){
			errInfo = network.errInfo;
			if(errInfo.contains("error:")){
				String [] tmp = errInfo.split("ror:");
				errInfo = tmp[1];
			}
			return 0;
		}
		
		String content = network.Content;
		if(!content.contains("success:")){
			errInfo = content;
			return 0;
		}
		return 1;
	}
	
	
	/**
	 * Posts no fields. On an error reply, errInfo gets the text after "error:", or the whole reply
	 * when that exact marker is absent.
	 */
	public int GetupPic(){
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=GetupPic";
		String[][] data = {};
		boolean res = network.methodPost(GetUrl,data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			content = content.split("success:")[1];
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			if(tmp1.length>1)
				errInfo = tmp1[1];
			else
				errInfo = tmp1[0];
			return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Builds a parallel array of the same length, but fills only the Photo, PhotoIDCard and
	 * PhotoBusinessCard rows; all other rows stay null pairs. Null values in the caller's array
	 * are replaced with "" in place. A value containing "jpg" becomes a row named "pic" whose
	 * value starts with "@", and its key joins the Type list.
	 */
	public int upPic(String[][] charArray){
		errInfo = "";
		String type = "";
		String[][] charArrayR=new String[charArray.length][2];
		for(int i=0;i<charArray.length;i++){
			if(charArray[i][1]==null){
				charArray[i][1]="";
			}
			if(charArray[i][0].equals("Photo")||charArray[i][0].equals("PhotoIDCard")||
					charArray[i][0].equals("PhotoBusinessCard")){
				// Example: Photo "/x/a.jpg" and PhotoIDCard "" give the rows {"pic","@/x/a.jpg"}
				// and {"PhotoIDCard",""}, and Type becomes "Photo".
				if(charArray[i][1].contains("jpg")){
					charArrayR[i][0]="pic";
					charArrayR[i][1]="@"+charArray[i][1];
					Log.e("charArray[i][1]  :", charArray[i][1]);
					type+=charArray[i][0]+",";
				}
				else{
					charArrayR[i][0] = charArray[i][0];
					charArrayR[i][1] = charArray[i][1];
				}
			}
		}
		// Drops the trailing comma, so "Photo,PhotoIDCard," becomes "Photo,PhotoIDCard".
		if(type.length()>0)
			type = type.substring(0,type.length()-1);		

		
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=upPic&Type="+type;
		// Uses methodPostF rather than methodPost, the same call the other image uploads use for
		// rows whose values start with "@".
		boolean res = network.methodPostF(GetUrl,charArrayR);		
		if (!res){			
			errInfo = network.errInfo;
			Log.e("errInfo",errInfo);
			return -1;
		}
		String content = network.Content;
		if (content.contains("success:")) {
			String s = content.split("success:")[1];
			return 1;
		}
		else if (content.contains("error")) {
			errInfo = content;
			return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Works in two passes. The first counts image entries to size the output array: one row per
	 * input row, three spare rows, plus one per image. The second copies every row and, after a
	 * Floorplans, PhotoInterior or PhotoOutdoor row, appends one "@" file row per comma-separated
	 * entry.
	 */
	public int UpPicDate(String[][] charArray){
		errInfo = "";
		int imgCount = 0;
		String FloorplansStr="";
		String PhotoInteriorStr="";
		String PhotoOutdoorStr="";
		for(int i=0;i<charArray.length;i++){
			if(charArray[i][1]==null){
				charArray[i][1]="";
			}
			if(charArray[i][0].equals("Floorplans")||charArray[i][0].equals("PhotoInterior")||
					charArray[i][0].equals("PhotoOutdoor")){
				// Only values containing "jpg" are counted, and only entries of at least two
				// characters, so the count can exceed the rows the second pass writes but never
				// falls short of them.
				if(charArray[i][1].contains("jpg")){
					String[] tmp = charArray[i][1].split("\\,");
					for(int w=0;w<tmp.length;w++){
						if(tmp[w].length()>=2){
							imgCount++;
						}
					}
				}
			}
		}
		String[][] charArrayR=new String[charArray.length+3+imgCount][2];
		int k = 0;
		for(int i=0;i<charArray.length;i++){
			charArrayR[k][0]=charArray[i][0];
			charArrayR[k][1]=charArray[i][1];
			k++;
			if(charArray[i][0].equals("Floorplans")){
				// Extra rows are added only when the value has a comma. Names use the entry's
				// index in the list: "a.jpg,b.jpg" gives floor0 "@a.jpg" and floor1 "@b.jpg".
				if(charArray[i][1].contains(",")){
					String[] tmp = charArray[i][1].split("\\,");
					for(int j=0;j<tmp.length;j++){
						if(tmp[j].length()>1){
							FloorplansStr +=","+"floor"+j;
							charArrayR[k][0]="floor"+j;
							charArrayR[k][1]="@"+tmp[j];
							k++;
						}
					}
				}
			}
			else if(charArray[i][0].equals("PhotoInterior")){
				if(charArray[i][1].contains(",")){
					String[] tmp = charArray[i][1].split("\\,");
					for(int j=0;j<tmp.length;j++){
						if(tmp[j].length()>1){
							PhotoInteriorStr +=","+"interior"+j;
							charArrayR[k][0]="interior"+j;
							charArrayR[k][1]="@"+tmp[j];
							k++;
						}
					}
				}
			}
			else if(charArray[i][0].equals("PhotoOutdoor")){
				if(charArray[i][1].contains(",")){
					String[] tmp = charArray[i][1].split("\\,");
					for(int j=0;j<tmp.length;j++){
						if(tmp[j].length()>1){
							PhotoOutdoorStr +=","+"outdoor"+j;
							charArrayR[k][0]="outdoor"+j;
							charArrayR[k][1]="@"+tmp[j];
							k++;
						}
					}
				}
			}
		}
		
		// The host name comes from CityName at index city minus one, so city "1" uses CityName[0].
		// The next line swaps in a different fixed host when msn contains the marker string.
		String GetUrl = "http://"+config_stringarray.CityName[(Integer.parseInt(city))-1]+".agency.example/v5/?ios/photo/upfile.html";
		if(this.msn.contains("yufeng"))
			GetUrl = "http://www.partner.example/v5/?ios/photo/upfile.html";
		boolean res = network.methodPostF(GetUrl,charArrayR);
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		String content = network.Content;
		// Success here means only that the reply contains the character "9"; any other reply is
		// copied into errInfo and returns 0.
		if (content.contains("9")) {
			return 1;
		}
		else{
			errInfo = content;
			return 0;
		}
	}
	
	/**
	 * Uploads a listing, skipping images that were already uploaded. Each local path in the three
	 * photo lists is looked up in ff_webLocatPic; known ones reuse the stored WebUrl, and only
	 * unknown ones are counted toward the size of the output array. Single quotes are doubled so
	 * the path fits inside the SQL string literal.
	 */
	public int upData(String[][] charArray,String sort,SqlInterface dbHelper){
		errInfo = "";
		int imgCount = 0;
		String FloorplansStr="";
		String PhotoInteriorStr="";
		String PhotoOutdoorStr="";
		HashMap<String, String> Pic=new HashMap<String, String>();
		for(int i=0;i<charArray.length;i++){
			if(charArray[i][1]==null){
				charArray[i][1]="";
			}
			if(charArray[i][0].equals("Floorplans")||charArray[i][0].equals("PhotoInterior")||
					charArray[i][0].equals("PhotoOutdoor")){
				if(charArray[i][1].contains("jpg")){
					String[] tmp = charArray[i][1].split("\\,");
					for(int w=0;w<tmp.length;w++){
						if(tmp[w].length()>=2){							
							List<String[]> list=dbHelper.selectListData("select WebUrl from ff_webLocatPic where LocatUrl = '"+tmp[w].replace("'", "''")+"' limit 1");
							if(list.size()>0){								
								Pic.put(tmp[w],list.get(0)[0]);
							}
							else{								
								imgCount++;
							}
							
						}
					}
				}
			}
		}
		// Reserves one row per input row, one per new image, and three for the summary rows
		// written after the loop.
		String[][] charArrayR=new String[charArray.length+3+imgCount][2];
		int k = 0;
		for(int i=0;i<charArray.length;i++){
			charArrayR[k][0]=charArray[i][0];
			charArrayR[k][1]=charArray[i][1];
			k++;
			if(charArray[i][0].equals("Floorplans")){
				if(charArray[i][1].contains(",")){
					String[] tmp = charArray[i][1].split("\\,");
					for(int j=0;j<tmp.length;j++){
						if(tmp[j].length()>1){
							// Only stored URLs longer than five characters are reused. For
							// example, Floorplans "a.jpg,b.jpg" where only a.jpg is known as W
							// gives FloorplansStr ",W,floor1" and a single file row floor1
							// "@b.jpg".
							if(Pic.get(tmp[j])!=null&&Pic.get(tmp[j]).length()>5){
								FloorplansStr+=","+Pic.get(tmp[j]);
							}
							else{
								FloorplansStr +=","+"floor"+j ;																						
								charArrayR[k][0]="floor"+j;
								charArrayR[k][1]="@"+tmp[j] ;
								k++;
							}
						}
					}
				}
			}
			else if(charArray[i][0].equals("PhotoInterior")){
				if(charArray[i][1].contains(",")){
					String[] tmp = charArray[i][1].split("\\,");
					for(int j=0;j<tmp.length;j++){
						if(tmp[j].length()>1){
							if(Pic.get(tmp[j])!=null&&Pic.get(tmp[j]).length()>5){
								PhotoInteriorStr+=","+Pic.get(tmp[j]);
							}
							else{
								PhotoInteriorStr +=","+"interior"+j;
								charArrayR[k][0]="interior"+j;
								charArrayR[k][1]="@"+tmp[j];
								k++;
							}
						}
					}
				}
			}
			else if(charArray[i][0].equals("PhotoOutdoor")){
				if(charArray[i][1].contains(",")){
					String[] tmp = charArray[i][1].split("\\,");
					for(int j=0;j<tmp.length;j++){
						if(tmp[j].length()>1){
							if(Pic.get(tmp[j])!=null&&Pic.get(tmp[j]).length()>5){
								PhotoOutdoorStr+=","+Pic.get(tmp[j]);
							}
							else{
								PhotoOutdoorStr +=","+"outdoor"+j;
								charArrayR[k][0]="outdoor"+j;
								charArrayR[k][1]="@"+tmp[j];
								k++;
							}
						}
					}
				}
			}
			else if(charArray[i][0].equals("Thumbnail")){
				// Thumbnail rows are copied first and then, if their local path is known, the
				// just-copied value at k-1 is replaced by the stored WebUrl.
				if(charArray[i][1]!=null&&charArray[i][1].length()>=5){
					List<String[]> list=dbHelper.selectListData("select WebUrl from ff_webLocatPic where LocatUrl = '"+charArray[i][1].replace("'", "''")+"' limit 1");
					if(list.size()>0){
						charArrayR[k-1][1]=list.get(0)[0];
					}
				}
			}
		}
		// Summary rows reuse the keys Floorplans, PhotoInterior and PhotoOutdoor, so the request
		// carries both the original values and these lists, which start with a comma.
		charArrayR[k][0]="Floorplans";
		charArrayR[k][1]=FloorplansStr;
		k++;
		charArrayR[k][0]="PhotoInterior";
		charArrayR[k][1]=PhotoInteriorStr;
		k++;
		charArrayR[k][0]="PhotoOutdoor";
		charArrayR[k][1]=PhotoOutdoorStr;
		k++;
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=upData"+"&sort="+sort;
		boolean res = network.methodPostF(GetUrl,charArrayR);
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		String content = network.Content;
		// Expects "success:name:number" and returns the number, so "success:id:123" gives 123. A
		// non-numeric value makes parseInt throw; a reply with nothing after the marker returns
		// -1.
		if (content.contains("success:")) {
			String [] tmp = content.split("success:");
			if(tmp.length>=2){
				String [] tmp1 = tmp[1].split(":");
				return Integer.parseInt(tmp1[1], 10);
			}
			else{
				return -1;
			}
		}
		else{
			errInfo = content;
			return 0;
		}
	}
	
	/**
	 * Syncs one local listing with the server. A ServiceID shorter than five characters means the
	 * record has no server ID yet: it is uploaded through upData and the new ID is saved into the
	 * local row whose _id equals locaID. Otherwise the server is asked whether its copy is newer,
	 * and if so the full record is downloaded into the local table.
	 */
	public int CheckHouseData(String [][]charArray,String sort,String ServiceID,String locaID,String Updated,SqlInterface dbHelper){
		errInfo = "";		
		String tableStr="";
		if(sort.contains("rent")){
			tableStr="ff_rent";
		}
		else{
			tableStr="ff_second_sale";
		}
		if(ServiceID.length()<5){
			int upData=upData(charArray,sort,dbHelper);
			// A zero or negative upload result returns 0. If the local update changes no rows,
			// execution falls through to the update check below, still using the old short
			// ServiceID.
			if(upData<=0){
				return 0;
			}
			String[][] updateData = {{"ServiceID", String.valueOf(upData)}};
			String [] conditionID = {locaID};
			int re = dbHelper.update(tableStr, "_id = ?", conditionID, updateData);
			if(re>0){
				return upData;
			}
		}
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=CheckHouseData";
		String[][]  data= {{"sort",sort},{"ServiceID",ServiceID},{"Updated",Updated},{"Action","checkhouse"}};
		boolean res = network.methodPost(GetUrl,data);		
		if(!res){
			errInfo = network.errInfo;
			return -1;
		}

		String content = network.Content;
		if (content.contains("success:")) {
			// "success:No" means the server copy is not newer, so 1 is returned without touching
			// the database.
			if(content.contains("success:No")){
				return 1;
			}
			else if(content.contains("success:Yes")){
				GetUrl = android_web;		
				GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=CheckHouseData";
				// The second request is the same URL with Action DownHouseData in the posted
				// fields, and Updated sent as the literal word rather than the caller's value.
				String[][]  data2= {{"sort",sort},{"ServiceID",ServiceID},{"Updated","Updated"},{"Action","DownHouseData"}};
				
				res = network.methodPost(GetUrl,data2);		
				if(!res){
					errInfo = network.errInfo;
					return -1;
				}

				content = network.Content;
				if (content.contains("success:")) {
					String keyStr = "";
					if(sort.contains("rent")){
						keyStr = "UID,ServiceID,ID2,Topic,Pics,Date,Contact,Thumbnail,City,Zone,Street,ContactPhone,ContactMobile,ContactMail,ContactQQ," 
								+"ContactMSN,Company,Type4Info,Type4Property,Type4Property2,Type4Property3,Payment,Community,Community_ID,Content,"
						        +"Total,Square,Square2,Address,Room,Years,Floor,Towards,Decorate,Updated,Retention,"
								+"Floorplans,PhotoInterior,PhotoOutdoor,txtFloorplans,txtPhotoInterior,txtPhotoOutdoor,Source,Infrastructure,Configuration";
					}
					else{
						keyStr = "UID,ServiceID,ID2,Topic,Pics,Date,Contact,Thumbnail,City,Zone,Street,ContactPhone,ContactMobile,ContactMail,ContactQQ,"
						        +"ContactMSN,Company,Type4Info,Type4Property,Community,Community_ID,Content,"
						        +"Total,Square,Square2,Address,Room,Years,Floor,Towards,Decorate,Updated,Retention,"
						        +"Floorplans,PhotoInterior,PhotoOutdoor,txtFloorplans,txtPhotoInterior,txtPhotoOutdoor,Source,Infrastructure,Configuration";
					}
					// The -1 limit keeps trailing empty fields, so the value count lines up with
					// the column list; any mismatch returns 0 and changes nothing.
					String [] valArr=content.split("success:")[1].split("\\|\\,\\|", -1);
					String [] keyArr=keyStr.split(",");
					String ThumbnailStr="";
					if(valArr.length!=keyArr.length)
						return 0;
					String[][] UpdataArr = new String[keyArr.length][2];
					for(int q=0;q<keyArr.length;q++){
						// Image columns go through a download step. Each jpg entry is fetched into
						// the matching local folder when missing, recorded as a LocatUrl/WebUrl
						// pair in ff_WebLocatPic, and added to a comma list of local paths.
						if(keyArr[q].contains("Floorplans")){
							String FloorplansStr=",";
							String FloorplansUrl="/mnt/sdcard/tuitui99/hu_pic/";
							if(valArr[q]!=null){
								for(int i=0;i<valArr[q].split(",").length;i++){
									if(valArr[q].split(",")[i].contains("jpg")){
										String fileName=valArr[q].split(",")[i].substring(valArr[q].split(",")[i].lastIndexOf("/") + 1);
										if(!(new File(FloorplansUrl+fileName).exists())){
											String imgURL = "";
											if(msn.contains("yufeng")) {
												imgURL = config_stringarray.GetImgURL("100");
											}
											else {
												imgURL = config_stringarray.GetImgURL(city);
											}							
											byte[] pic =  network.getBitmapFromServer(imgURL + valArr[q].split(",")[i]);
											if (pic == null) {
												// A null download skips that entry completely: no
												// mapping row, no list entry, and no thumbnail
												// match.
												continue;
											}
											try {
												config_oftenFunction.saveBitmapToFile(pic,FloorplansUrl+fileName);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										// Index 7 is the Thumbnail column in both key lists; an
										// image whose server path contains that value becomes the
										// thumbnail's local path.
										if(valArr[q].split(",")[i].contains(valArr[7])){
											ThumbnailStr=FloorplansUrl+fileName;
										}
										String[][] PicArray = new String[2][2];
										PicArray[0][0]="LocatUrl";
										PicArray[0][1]=FloorplansUrl+fileName;
										PicArray[1][0]="WebUrl";
										PicArray[1][1]=valArr[q].split(",")[i];
										dbHelper.insertData("ff_WebLocatPic", PicArray);
										FloorplansStr+=FloorplansUrl+fileName+",";
									}
								}
							}
							UpdataArr[q][0]=keyArr[q];
							// The list starts as "," and each path adds "path,", so dropping the
							// last character gives ",p1,p2" for two images, or "" when none were
							// saved.
							UpdataArr[q][1]=FloorplansStr.substring(0, FloorplansStr.length()-1);
						}
						else if(keyArr[q].contains("PhotoInterior")){
							String PhotoInteriorStr=",";
							String PhotoInteriorUrl="/mnt/sdcard/tuitui99/shi_pic/";
							if(valArr[q]!=null){
								for(int i=0;i<valArr[q].split(",").length;i++){
									if(valArr[q].split(",")[i].contains("jpg")){
										String fileName=valArr[q].split(",")[i].substring(valArr[q].split(",")[i].lastIndexOf("/") + 1);
										if(!(new File(PhotoInteriorUrl+fileName).exists()))
										{
											String imgURL = "";
											if(msn.contains("yufeng")) {
												imgURL = config_stringarray.GetImgURL("100");
											}
											else {
												imgURL = config_stringarray.GetImgURL(city);
											}				
											byte[] pic =  network.getBitmapFromServer(imgURL + valArr[q].split(",")[i]);
											if (pic == null) {
												continue;
											}
											try {
												config_oftenFunction.saveBitmapToFile(pic,PhotoInteriorUrl+fileName);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										if(valArr[q].split(",")[i].contains(valArr[7])){
											ThumbnailStr=PhotoInteriorUrl+fileName;
										}
										String[][] PicArray = new String[2][2];
										PicArray[0][0]="LocatUrl";
										PicArray[0][1]=PhotoInteriorUrl+fileName;
										PicArray[1][0]="WebUrl";
										PicArray[1][1]=valArr[q].split(",")[i];
										dbHelper.insertData("ff_WebLocatPic", PicArray);
										PhotoInteriorStr+=PhotoInteriorUrl+fileName+",";
									}
								}
							}
							UpdataArr[q][0]=keyArr[q];
							UpdataArr[q][1]=PhotoInteriorStr.substring(0, PhotoInteriorStr.length()-1);
						}
						else if(keyArr[q].contains("PhotoOutdoor")){
							String PhotoOutdoorStr=",";
							String PhotoOutdoorUrl="/mnt/sdcard/tuitui99/xiao_pic/";
							if(valArr[q]!=null){
								for(int i=0;i<valArr[q].split(",").length;i++){
									if(valArr[q].split(",")[i].contains("jpg")){
										String fileName=valArr[q].split(",")[i].substring(valArr[q].split(",")[i].lastIndexOf("/") + 1);
										if(!(new File(PhotoOutdoorUrl+fileName).exists()))
										{
											String imgURL = "";
											if(msn.contains("yufeng")) {
												imgURL = config_stringarray.GetImgURL("100");
											}
											else {
												imgURL = config_stringarray.GetImgURL(city);
											}				
											byte[] pic =  network.getBitmapFromServer(imgURL + valArr[q].split(",")[i]);
											if (pic == null) {
												continue;
											}
											try {
												config_oftenFunction.saveBitmapToFile(pic,PhotoOutdoorUrl+fileName);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										if(valArr[q].split(",")[i].contains(valArr[7])){
											ThumbnailStr=PhotoOutdoorUrl+fileName;
										}
										String[][] PicArray = new String[2][2];
										PicArray[0][0]="LocatUrl";
										PicArray[0][1]=PhotoOutdoorUrl+fileName;
										PicArray[1][0]="WebUrl";
										PicArray[1][1]=valArr[q].split(",")[i];
										dbHelper.insertData("ff_WebLocatPic", PicArray);
										PhotoOutdoorStr+=PhotoOutdoorUrl+fileName+",";
									}
								}
							}
							UpdataArr[q][0]=keyArr[q];
							UpdataArr[q][1]=PhotoOutdoorStr.substring(0, PhotoOutdoorStr.length()-1);
						}
						else{
							UpdataArr[q][0]=keyArr[q];
							UpdataArr[q][1]=valArr[q];
						}
					}
					// 第 8 列是 Thumbnail
					UpdataArr[7][1]=ThumbnailStr;
					String [] conditionID = {ServiceID};
					// Rows are matched by ServiceID, not by the local _id used in the upload
					// branch.
					dbHelper.update(tableStr, "ServiceID = ?", conditionID, UpdataArr);
					return 1;
				}
				else{
					errInfo = content;
					return 0;
				}
			}
		}
		else {
			// Here errInfo takes NetInterface's text, not the reply, even though the request
			// itself succeeded.
			errInfo = network.errInfo;
			return 0;
		}
		// Reached when the reply has "success:" but neither "No" nor "Yes" after it.
		return -1;
	}

	/**
	 * Downloads listings for the given IDs and inserts each record into the table named by sort,
	 * so sort must be an existing local table name. Records are parsed from the payload with
	 * StringSwitchList against the key list; rent tables use the longer rent list.
	 */
	public int SynchroHouse(String sort,String ServiceID, String Updatestr,
			String IsNew, String CommunityString,SqlInterface dbHelper) {
		errInfo = "";
				
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=SynchroHouse";
		
		String[][] charArray = {{"sort",sort},{"ServiceIDstr",ServiceID},{"Updatestr",Updatestr},{"IsNew",IsNew},{"CommunityString",CommunityString}};
		
		boolean res = network.methodPost(GetUrl,charArray);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		String content = network.Content;
		if (content.contains("success:")) {
			String [] contentArr = content.split("success:");			
			if(contentArr.length > 0){
				content = contentArr[1];			
				String keyStr = "ServiceID,ID2,Type4Info,Type4Property,UID,Community_ID,Community,Topic,Pics," 
								+"Date,Contact,ContactMobile,Company,City,Zone,Street,Total,Price,Square,Room,Floor," 
								+"Towards,Decorate,MagnitudeTotal,MagnitudePrice,MagnitudeSquare,Updated";
				if(sort.contains("rent")){
					keyStr = "ServiceID,ID2,Type4Info,Type4Property,Type4Property2,Type4Property3,Payment,UID,Community_ID,Community,Topic,Pics," 
								+"Date,Contact,ContactMobile,Company,City,Zone,Street,Total,Square,Room,Floor,Towards,Decorate,MagnitudeTotal,MagnitudeSquare,Updated";
				}
				List<String[][]> list = new ArrayList<String[][]>();
				list =  config_oftenFunction.StringSwitchList(keyStr,content);
				if(list.size() > 0){		
					for(int q = 0; q < list.size(); q++){
						dbHelper.insertData(sort, list.get(q));
					}
				}
			}
			return 1;
		}
		else{
			return 0;
		}
	}
	
	/**
	 * Returns 1 when the reply contains "success:", 0 for any other reply, and -1 on network
	 * failure; errInfo is not filled on a rejection.
	 */
	public int DelHouse(String sort,String ServiceID){
		errInfo = "";				
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=DelHouse";
		
		String[][] charArray = {{"sort",sort},{"ServiceID",ServiceID}};
		
		boolean res = network.methodPost(GetUrl,charArray);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		String content = network.Content;
		if (content.contains("success:")) {
			return 1;
		}
		else{
			return 0;
		}
	}
	
	
	/**
	 * The payload is a comma list of ServiceIDs whose last character is dropped first, so
	 * "success:12,15," deletes 12 and 15. Rows go from ff_rent when sort contains "rent" or
	 * "Rent", otherwise from ff_second_sale.
	 */
	public int CheckAllDelHouse(String sort,String ServiceID,SqlInterface dbHelper){
		errInfo = "";		
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"AllDelHouse";
		String[][]  data= {{"sort",sort},{"ServiceIDstr",ServiceID}};
		boolean res = network.methodPost(GetUrl, data);
		if(!res){
			errInfo = network.errInfo;
			return -1;
		}

		String content = network.Content;
		if (content.contains("success:")) {
 			String []conArr=content.split("success:");
 			if(conArr.length>0){
 				String condition[]=conArr[1].substring(0, conArr[1].length()-1).split(",");
 				for(int j=0;j<condition.length;j++){
 					String[] conditionID = {condition[j]};
 					if(sort.contains("rent")||sort.contains("Rent"))
 						dbHelper.delete("ff_rent", "ServiceID = ? ", conditionID);
 					else
 						dbHelper.delete("ff_second_sale", "ServiceID = ? ", conditionID);
 				}
 				
 			}
			return 1;
		}
		else{
			return 0;
		}
	}
	
	
	/**
	 * On success, content keeps the full reply including the marker; on rejection the reply goes
	 * to errInfo.
	 */
	public int synAccount(){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=GetAccount";
		String[][] data = {{"W","123456"}};
		boolean res = network.methodPost(GetUrl,data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {

			return 1;
		}
		else{
			errInfo = content;
			return 0;
		}
	}
	
	
	/**
	 * On success, content becomes the community rows after "success:", which UpCommunityD parses
	 * next.
	 */
	public int UpCommunity(String MaxID){
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"UpCommunity";
		String[][] data = {{"MaxID",MaxID}};
		
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			content = content.split("success:")[1];
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Same as UpCommunity, but the given city code replaces the city field in the URL and is also
	 * posted as cityID.
	 */
	public int UpCommunity2(String MaxID,String citys){
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+citys+"&Action="+"UpCommunity";
		String[][] data = {{"MaxID",MaxID},{"cityID",citys}};
		
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			content = content.split("success:")[1];
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Posts no fields; on success content holds the text after "success:".
	 */
	public int GetGroupName(){
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"GetGroupName";
		String[][] data = {};
		
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			content = content.split("success:")[1];
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
	
	public String getErrInfo(){
		return errInfo;
	}
	
	/**
	 * The Action comes from the caller. Unlike most methods, the markers must begin the reply.
	 * Returns the payload after "success:", or the whole reply when nothing follows it; an error
	 * reply is stored whole in errInfo and null is returned.
	 */
	public String addAcc_changepass_del_SiteAcc(String action,String[][] data){
		errInfo = "";
		content = "";
		String url = android_web+"?Action="+action+"&City="+city+"&checkSum="+checkSum+"&uid="+String.valueOf(UID);
		boolean res = network.methodPost(url,data);
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		content = network.Content;
		if (content.startsWith("success:")) {
			return content.split("success:").length>1?content.split("success:")[1]:content;
		}
		else if (content.startsWith("error:")) {
			errInfo = content;
			return null;
		}
		else
			return null;
	}

	/**
	 * Parses the payload with a twelve-column key list and returns one key/value array per record,
	 * or null on failure, a reply not starting with "success:", or no records.
	 */
	public List<String[][]> nurseData(String[][] data){	
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"Nursestate";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		content = network.Content;
		if (!content.startsWith("success:")){
			errInfo = content;
			return null;
		}
		String [] success =  content.split("success:");
		String KeyStr = "UID,SID,WID,info,receivedTime,canUsed,housesNum,picHousesNum,A,B,C,NO";
		List<String[][]> sitelist = config_oftenFunction.StringSwitchList(KeyStr, success[1]);
		if(sitelist.size()>0){
			return sitelist;
		}
		return null;
	}
	
	/**
	 * Records are split on "|.|" and fields on "|,|". A record whose second field has exactly four
	 * characters becomes a local row whose SID is its first three characters, so "0011" gives
	 * "001", with the third field as ErrorStr.
	 */
	public List<String[][]> ExecuteAide(String[][] data){
		List<String[][]> resultlist = new ArrayList<String[][]>();
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"ExecuteAide";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		content = network.Content;
		if (!content.startsWith("success:")){
			errInfo = content;
			return null;
		}
		content = content.split("success:")[1];
		String[] d = content.split("\\|\\.\\|");
		int q = 0;
		String s = "";
		for(int i = 0 ; i < d.length; i++){
			String e [] =  d[i].split("\\|\\,\\|");
			String Sid = e[1];
			if(Sid.length() == 4){
				// Rows are stamped with the phone's current time in the given pattern, for example
				// "2000-01-02-03:04:05" style.
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
				String time = formatter.format(new Date());
				String [][]data1 = {{"UID",String.valueOf(UID)},{"WID",e[0]},{"SID",Sid.substring(0,3)},{"N1",""},
						{"N2",""},{"N3",""},{"N4",""},{"N5",""},{"N6",""},{"N7",""},{"ErrorStr",e[2]},{"CheckDated",time}};
				resultlist.add(data1);
			}else{
				// Records with any other SID length are only counted, and the third field of the
				// last such record is kept for the follow-up request.
				q++;
				s = e[2];
			}
		}
		if(q>0){
			String [][]datas = {{"Times",s},{"Num",String.valueOf(q)}};
			// When any record was counted, the list built above is thrown away and replaced by the
			// follow-up result, which may be null.
			resultlist = executeAideActionOut(datas);
		}
		return resultlist;
	}
	
	/**
	 * Every record must have at least ten fields, or the whole result becomes null. Field 0 is
	 * ignored, fields 1 to 9 fill WID, SID and N1 to N7, and ErrorStr is empty. A success reply
	 * with no payload also returns null.
	 */
	public List<String[][]> executeAideActionOut(String[][] data){
		List<String[][]> resultlist = null; 
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"ExecuteAideOut";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		content = network.Content;
		if (!content.startsWith("success:")){
			errInfo = content;
			return null;
		}
		String[] success =  content.split("success:");
		if(success.length > 1){
			content = success[1];
			String[] d = content.split("\\|\\.\\|");
			resultlist = new ArrayList<String[][]>();
			for(int i = 0; i < d.length; i++){
				String[] e = d[i].split("\\|\\,\\|");
				if(e.length<10){
					return null;
				}
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
				String time = formatter.format(new Date());
				String [][]data1 = {{"UID",String.valueOf(UID)},{"WID",e[1]},{"SID",e[2]},{"N1",e[3]},{"N2",e[4]},
						{"N3",e[5]},{"N4",e[6]},{"N5",e[7]},{"N6",e[8]},{"N7",e[9]},{"ErrorStr",""},{"CheckDated",time}};
				resultlist.add(data1);
			}
		}
		return resultlist;
	}
	
	/**
	 * Registration needs no login: no checkSum or uid is sent and City is fixed to 1. Returns the
	 * reply split on the marker, so index 1 holds the payload.
	 */
	public String[] regAcc(String [][]data){
		content = "";
		errInfo = "";
		String GetUrl = android_web;		
		GetUrl += "?City=1&Action=register";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		content = network.Content;
		if (!content.startsWith("success:")){
			errInfo = content;
			return null;
		}
		return content.split("success:");
	}
	
	/**
	 * A rejection returns false without setting errInfo; the raw reply is still in content.
	 */
	public boolean PerfectRegister(String[][] data){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=PerfectRegister";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return false;
		}
		content = network.Content;
		if (!content.contains("success:")){
			
			return false;
		}
		return true;
	}

	/**
	 * On rejection errInfo gets the text between the first and second colon, so "error:wrong
	 * password" gives "wrong password".
	 */
	public boolean AlterPassword(String[][] data){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=AlterPassword";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return false;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			return true;
		}
		else{
			errInfo = content.split(":")[1];
			return false;
		}
	}
	
	/**
	 * Sends no checkSum or uid and fixes City to 1, so it can run before login.
	 */
	public boolean retrievepass(String[][] data){
		errInfo = "";
		content = "";
		String GetUrl = android_web;
		GetUrl += "?Action=RetrievePassword"+"&City="+1;
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){	
			errInfo = network.errInfo;
			return false;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			return true;
		}
		else{
			errInfo = content.split(":")[1];
			return false;
		}
	}
	
	/**
	 * Success returns a fixed thank-you message in Chinese for display; an error reply is stored
	 * whole in errInfo and null is returned.
	 */
	public String upOpinionFeedback(String UpContent,String ActionID){
		errInfo = "";
		content = "";
		String[][] data = {{"UpContent",UpContent},{"ActionID",ActionID}};
		boolean res = network.methodPost(android_web + "?Action=OpinionFeedback&City=" + city + "&checkSum="+checkSum + "&uid=" + String.valueOf(UID),data);
		if (!res){			
			errInfo = network.errInfo;
			return null;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			return "感谢您的参与";
		}
		else if(content.startsWith("error:")){
			errInfo = content;
		}
		return null;
	}
	
	/**
	 * Success requires the reply to start with "success:"; otherwise errInfo gets the text after
	 * the first colon.
	 */
	public boolean RefreshExeData(String[][] data){
		errInfo = "";
		content = "";
		String GetUrl = android_web;
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=RefreshExeData";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return false;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			return true;
		}
		else{
			errInfo = content.split(":")[1];
			return false;
		}
	}
	
	/**
	 * Same reply handling as RefreshExeData, with Action DeleteExeData.
	 */
	public boolean DeleteExeData(String[][] data){
		errInfo = "";
		content = "";
		String GetUrl = android_web;
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=DeleteExeData";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return false;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			return true;
		}
		else{
			errInfo = content.split(":")[1];
			return false;
		}
	}
	
	
	/**
	 * Posts to the same Action as upOpinionFeedback; success needs a reply starting with
	 * "success:".
	 */
	public boolean backup(String[][] data){
		errInfo = "";
		content = "";
		String GetUrl = android_web;
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=OpinionFeedback";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return false;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			return true;
		}
		else{
			errInfo = content.split(":")[1];
			return false;
		}
	}
	
	/**
	 * Success needs a reply starting with "success:"; otherwise errInfo gets the text after the
	 * first colon.
	 */
	public boolean restore(String[][] data){
		errInfo = "";
		content = "";
		String GetUrl = android_web;
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=RecoverCustomers";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return false;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			return true;
		}
		else{
			errInfo = content.split(":")[1];
			return false;
		}
	}
	
	/**
	 * Returns 0 for both network failure and rejection, so callers cannot tell them apart from the
	 * return code alone.
	 */
	public int ExecuteAideActionAllGuang(String[][] data) {
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"ExecuteAideAllGuang";
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){			
			errInfo = network.errInfo;
			return 0;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			return 1;
		}
		else{
			errInfo = content;
			return 0;
		}	
	}
	
	/**
	 * Fetches the list of past pushed houses and saves it as one local row. The request is retried
	 * once if the first try fails.
	 */
	public int getPastPushHouse(Context context){
		errInfo = "";
		content = "";
		SqlInterface dbHelper = new SqlInterface(context);
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"getPastHouse";
		String [][] data2 = {{"",""}};
		boolean res = network.methodPost(GetUrl, data2);
		if(!res){
			res = network.methodPost(GetUrl, data2);
		}
		if (!res){			
			errInfo = network.errInfo;
			return 0;
		}
		content = network.Content;
		if (content.startsWith("success:") ){
			String [] conArr=content.split("success:");
			if(conArr.length>1){
				content = conArr[1];
			}else{
				return 0;
			}
			// Payload fields are split on "|.|": field 0 is the house ID list and field 1 the push
			// count.
			String[] datelist=content.split("\\|\\.\\|");
			String[]whereValue = { String.valueOf(UID), Long.toString(System.currentTimeMillis()/1000)};
			// Deletes this user's rows stamped before the current second before inserting the new
			// one, so an insert that fails leaves no row behind.
			dbHelper.delete("ff_pastpushhouse", "UID = ? and times < ?", whereValue);
			if(datelist.length>0){
				String pushnum="";
				// The push count defaults to "0" when field 1 is missing or empty; "".endsWith is
				// true only for an empty string.
				if(datelist.length<2||datelist[1]==null||"".endsWith(datelist[1])){
					pushnum="0";
				}else{
					pushnum=datelist[1];
				}
				// The ID list is wrapped in commas, so "3,7" becomes ",3,7,", which lets every ID,
				// including the first and last, be matched as ",id,".
				String [][]data = {{"HouseID","," + datelist[0] + ","},{"PushNum",pushnum},
						{"UID",String.valueOf(UID)},{"times",Long.toString(System.currentTimeMillis()/1000)}};
				long ths = dbHelper.insertData("ff_pastpushhouse", data);
				if(ths != -1){
					return 1;
				}
				return 0;
			}
		}
		else{
			errInfo = content;
		}
		return 0;
	}
	
	/**
	 * Finds the highest street fid stored for this city (the +0 forces numeric order, so 10 sorts
	 * above 9) or "0", then decides whether to fetch newer streets.
	 */
	public int UpZoneStreetD(Context context){
		int ResultID = 0;
		String MaxID;
		SqlInterface dbHelper = new SqlInterface(context);
		List<String[]> MaxServiceID=dbHelper.selectListData("select fid from ff_street"
		+" where City = "+city+" ORDER BY fid+0 DESC LIMIT 1");
		if(MaxServiceID!=null&&MaxServiceID.size()>0){
			
				MaxID=MaxServiceID.get(0)[0];
		}else{
			MaxID = "0";
		}
		
		String Sql2 = "select MaxDateID from ff_realtors";
		List<String[]> llist=dbHelper.selectListData(Sql2);
		if(llist!=null&&llist.size()>0){
			String[] maxid=llist.get(0)[0].split(",");
			// Element 1 of the comma-separated MaxDateID is compared with the local maximum; a
			// fetch runs only when they differ. With two or fewer elements nothing is fetched and
			// 0 is returned.
			if(maxid.length>2){
				if(!(MaxID.equals(maxid[1]))){
					ResultID = UpZoneStreet(MaxID);
					if(ResultID==1){
						String keyStr = "fid,fup,Zonename,Streetname,sales,pinyin,shouzimu,MapX,MapY,City";
						List<String[][]> list = new ArrayList<String[][]>();
						// Parses the content field that UpZoneStreet just filled, so no other
						// request may run between the two calls.
						list = config_oftenFunction.StringSwitchList(keyStr,content);
						if(list.size() > 0){
							for(int q = 0; q < list.size(); q++){
								dbHelper.insertData("ff_street", list.get(q));
							}
						}
					}
				}
			}
		}else{
			// With no ff_realtors row there is nothing to compare against, so new streets are
			// always fetched.
			ResultID = UpZoneStreet(MaxID);
			if(ResultID==1){
				String keyStr = "fid,fup,Zonename,Streetname,sales,pinyin,shouzimu,MapX,MapY,City";
				List<String[][]> list = new ArrayList<String[][]>();
				list = config_oftenFunction.StringSwitchList(keyStr,content);
				if(list.size() > 0){
					for(int q = 0; q < list.size(); q++){
						dbHelper.insertData("ff_street", list.get(q));
					}
				}
			}
		}
		return ResultID;
	}
	
	/**
	 * Same flow as UpZoneStreetD for communities: the local maximum Community_ID is compared with
	 * element 2 of MaxDateID, and new rows are inserted in one InsertMassData call.
	 */
	public int UpCommunityD( Context context ) {
		int ResultID = 0;
		SqlInterface dbHelper = new SqlInterface(context);
		List<String[]> MaxServiceID=dbHelper.selectListData("select Community_ID from ff_community"
				+" where City = "+city+" ORDER BY Community_ID+0 DESC LIMIT 1");
		String MaxID;
		if(MaxServiceID.size()>0){
			if(MaxServiceID.get(0)[0]!=null){
				MaxID=MaxServiceID.get(0)[0];
			}
			else{
				MaxID="0";
			}
		}
		else {
			MaxID="0";
		}
			String Sql2 = "select MaxDateID from ff_realtors";
			List<String[]> llist=dbHelper.selectListData(Sql2);
			if(llist.size()>0){
				String[] maxid=llist.get(0)[0].split(",");
				if(maxid.length>2){
					if(!(MaxID.equals(maxid[2]))){
						
						ResultID = UpCommunity(MaxID);
						if(ResultID==1){
							String keyStr = "City,Zone,Street,Community_ID,Community,Address,ShouZiMu,PinYin,Complete";
							List<String[][]> list = new ArrayList<String[][]>();
							list = config_oftenFunction.StringSwitchList(keyStr,content);
							if(list.size() > 0){
								dbHelper.InsertMassData("ff_community",list);
							}
						}
					}
				}
			}else{
				ResultID = UpCommunity(MaxID);
				if(ResultID==1){
					String keyStr = "City,Zone,Street,Community_ID,Community,Address,ShouZiMu,PinYin,Complete";
					List<String[][]> list = new ArrayList<String[][]>();
					list = config_oftenFunction.StringSwitchList(keyStr,content);
					if(list.size() > 0){
						dbHelper.InsertMassData("ff_community",list);
					}
				}
			}
				
			return ResultID;
	}	


	/**
	 * Replaces the local CompanyTemplate table with the server's templates for CompanyID, which
	 * login fills.
	 */
	public boolean updateCompanyTemplate(Context context){
		SqlInterface dbHelper=new SqlInterface(context);
		errInfo = "";
		content = "";
		String GetUrl = android_web;
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"GetCompanyTemplate";
		String[][] data = {{"CompanyID",this.CompanyID}};
		boolean res = network.methodPost(GetUrl, data);		
		if (!res){				
			errInfo = network.errInfo;
			return false;
		}
		content = network.Content;
		if (content.contains("success:")) {
			if(content.split("success:").length>=2){
				content = content.split("success:")[1];
				// Drops the last three characters of the payload before splitting records on
				// "|.|", so the payload must end with a three-character trailer.
				content=content.substring(0, content.length()-3);
				String[] datelist=content.split("\\|\\.\\|");
				String keys="CompanyID,ID,Name,Conent";
				List<String[]> templateList=dbHelper.selectListData("select * from CompanyTemplate");
				if(templateList.size()>0){
					// Existing templates are deleted before the insert; if the insert fails, the
					// table is left empty.
					dbHelper.deleteAllData("CompanyTemplate");
				}
				
				Boolean aa=dbHelper.InsertCompanyTemplteData("CompanyTemplate", keys, datelist, "\\|\\,\\|");
				return aa;
			}
			// A success reply with nothing after the marker returns true and leaves the local
			// table unchanged.
			return true;
		}
		else if (content.contains("error")) {
			this.errInfo = content.split("error:")[1];
			return false;
		}
		else
			return false;
	}
	
//	获取钥之屋信息
	public int getPersonalHhouse(Context context){
		SqlInterface dbHelper=new SqlInterface(context);
		String OldServiceID = "";
		if(dbHelper==null||network==null){
			return -1;
		}
		//从数据库中得到限制
		String sql="select * " +
		" from ff_personal_house_area where UID = " + String.valueOf(UID)+" order by _id desc "+" limit 1";
		List<String[]> housearea = dbHelper.selectListDataC(sql);
		//检测是否开启
		if(housearea.size()<1){
			return -1;
		}else if(Integer.parseInt(housearea.get(0)[7])<1){
			return -1;
		}
			
		// Normalises bare hours to HH:MM: "9" becomes "09:00" and "18" becomes "18:00"; a
		// five-character value such as "09:00" is left alone.
		if(housearea.get(0)[8].length()==1){
			housearea.get(0)[8] = "0"+housearea.get(0)[8]+":00";
		}
		if(housearea.get(0)[8].length()==2){
			housearea.get(0)[8] = housearea.get(0)[8] +":00";
		}
		if(housearea.get(0)[9].length()==1){
			housearea.get(0)[9] = "0"+housearea.get(0)[9]+":00";
		}
		if(housearea.get(0)[9].length()==2){
			housearea.get(0)[9] = housearea.get(0)[9]+":00";
		}
		SimpleDateFormat df=new SimpleDateFormat("HH:mm");
		String Times = df.format(new Date(System.currentTimeMillis())).toString();
		// Times are compared as HHMM integers, so 14:30 gives 1430 and a window from 09:00 to
		// 18:00 gives 900 to 1800; both ends count as inside.
		if(Integer.parseInt(Times.replace(":", ""))<Integer.parseInt(housearea.get(0)[8].replace(":", ""))
				||Integer.parseInt(Times.replace(":", ""))>Integer.parseInt(housearea.get(0)[9].replace(":", ""))){
			return -1;
		}						
	
		sql="select Date " +
				" from ff_personal_house where UID = " + String.valueOf(UID)+" and Type = 3" +
						" order by Date desc" + 
						" limit 1";
		List<String[]> dataArr = dbHelper.selectListDataC(sql);
		if(dataArr.size() > 0){						
			OldServiceID = dataArr.get(0)[0];
		}else{
			// The last Date of Type 3 and of Type 6 are joined with a comma, and "-110-" stands in
			// for a missing one, so an empty table gives "-110-,-110-".
			OldServiceID = "-110-";
		}
		 sql="select Date " +
							" from ff_personal_house where UID = " + String.valueOf(UID)+" and Type = 6" +
									" order by Date desc" + 
									" limit 1";
		dataArr = dbHelper.selectListDataC(sql);
		if(dataArr.size() > 0){						
			OldServiceID += ","+dataArr.get(0)[0];
		}else{
			OldServiceID +=","+"-110-";
		}
		 
		String street = "";//得到限制的地段
		// The stored street and community lists have their last character dropped, which removes a
		// trailing separator; values of one character or less become "".
		if(housearea.get(0)[4].length() > 1){
			street = housearea.get(0)[4].substring(0,housearea.get(0)[4].length() - 1);
		}
		
		String community = "";//得到限制的小区
		if(housearea.get(0)[11] != null && housearea.get(0)[11].length() > 1){
			community = housearea.get(0)[11].substring(0,housearea.get(0)[11].length() - 1);
		}
		// Column 10 is sent as HouseType and column 12 as ReminType. content, read below, is
		// filled by this call.
		int res = getPersonalHhouseS(checkSum,OldServiceID,UID,street,housearea.get(0)[10],community,housearea.get(0)[12]);
		if(res != 1){
			return -1;
		}
		
		String keyStr = "ServiceID,Type4Property,Type,Topic,Date,Contact,ContactMobile,"+
				"City,Zone,Street,Total,Square,Room,Floor,Towards,Decorate,SourceURL,UID,isNew,Community";
		List<String[][]> list = config_oftenFunction.StringSwitchList(keyStr,content);
		if(list.size() > 0){
			// Records are inserted from last to first, reversing the order the server sent them
			// in.
			for(int q = list.size()-1; q >= 0; q--){
				if(list.get(q) != null){
					dbHelper.insertData("ff_personal_house",list.get(q));
				}
			}
		}
		return 1;
	}
	
	/**
	 * Retries once on network failure. On success, content holds the payload after "success:", or
	 * the full reply when none follows it.
	 */
	public int checkUpDate(){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action="+"CheckUpPicDate";
		String[][] data = {{"",""}}; 
		
		boolean res = network.methodPost(GetUrl, data);
		if(!res)
		{
			res = network.methodPost(GetUrl, data);			
		}
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.startsWith("success:") ){
			int sdfsf=content.split("success:").length;
			if(sdfsf>=2)
			content = content.split("success:")[1];
		}
		else{
			errInfo = content;
			return 0;
		}
		return 1;
	}	
	/**
	 * Posts the caller's pairs. On success content holds the payload after "success:"; an error
	 * reply puts the text after "error:" into errInfo.
	 */
	public int SynchroCommunity(String[][] data){
		errInfo = "";		
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=SynchroCommunity";
        boolean res = network.methodPost(GetUrl,data);		
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			if(content.split("success:").length > 1){
				content = content.split("success:")[1];
			}
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
		
	/**
	 * Same parsing and inserts as SynchroHouse, but the posted pairs come from the caller and the
	 * content field is left holding the payload.
	 */
	public int  SynchroCommunityHouse(String sort,SqlInterface dbHelper,String[][] data){
		errInfo = "";
	
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=SynchroCommunityHouse";
		boolean res = network.methodPost(GetUrl,data);
	
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if (content.contains("success:")) {
			String [] contentArr = content.split("success:");
				if(contentArr.length > 1){
					content = contentArr[1];
					String keyStr = "ServiceID,ID2,Type4Info,Type4Property,UID,Community_ID,Community,Topic,Pics," 
						    +"Date,Contact,ContactMobile,Company,City,Zone,Street,Total,Price,Square,Room,Floor," 
					   +"Towards,Decorate,MagnitudeTotal,MagnitudePrice,MagnitudeSquare,Updated";
					if(sort.contains("rent")){
						  keyStr = "ServiceID,ID2,Type4Info,Type4Property,Type4Property2,Type4Property3,Payment,UID,Community_ID,Community,Topic,Pics," 
					+"Date,Contact,ContactMobile,Company,City,Zone,Street,Total,Square,Room,Floor,Towards,Decorate,MagnitudeTotal,MagnitudeSquare,Updated";
				}
				List<String[][]> list = new ArrayList<String[][]>();
				list =  config_oftenFunction.StringSwitchList(keyStr,content);
				if(list.size() > 0){		
					for(int q = 0; q < list.size(); q++){
						dbHelper.insertData(sort, list.get(q));
					}
				}
			}
			return 1;
		}
		else{
		    if(content.contains("error")) {
			String [] tmp1 = content.split("error:");
			errInfo = tmp1[1];			
			}
		  return 0;
			
		}
		
	}
	
	/**
	 * Retries once on network failure. On an error reply both content and errInfo end up with the
	 * text after "error:", or the whole reply when nothing follows it.
	 */
	public int GetPayGroup(){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=GetPayGroup";
		String [][] data = {{"",""}};
		boolean res = network.methodPost(GetUrl, data);
		if(!res){
			res = network.methodPost(GetUrl, data);
		}
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			String [] conArr=content.split("success:");
			if(conArr.length>1){
				content = conArr[1];
			}
			return 1;
		}
		else{
			if(content.startsWith("error:")){
				String [] conArr;
				conArr=content.split("error:");
				if(conArr.length>1){
					content = conArr[1];
				}
			}
			errInfo = content;
			return 0;
		}
	}
	
	/**
	 * The payMoney and Name parameters hide the fields of the same names, so the posted values
	 * come from the arguments and the fields stay unchanged.
	 */
	public int GetGeneratePay(String groupId, String groupName, String payMoney, 
			String payType,String mangerName, String managerPhone, String Name, String Mobile){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=GeneratePay";
		String [][] data = {{"GroupId",groupId},{"GroupName",groupName},{"PayMoney",payMoney},
		{"PayType",payType},{"MangerName",mangerName},{"ManagerPhone",managerPhone},{"Name",Name},{"Mobile",Mobile}};
		boolean res = network.methodPost(GetUrl, data);
		if(!res){
			res = network.methodPost(GetUrl, data);
		}
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			String [] conArr=content.split("success:");
			if(conArr.length>1){
				content = conArr[1];
			}
			return 1;
		}
		else{
			if(content.startsWith("error:")){
				String [] conArr;
				conArr=content.split("error:");
				if(conArr.length>1){
					content = conArr[1];
				}
			}
			errInfo = content;
			return 0;
		}
	}
	
	/**
	 * Posts UID as a field as well as in the URL. Retry and reply handling match GetPayGroup.
	 */
	public int GetPersonalHouseSet(String UserPushID){
		errInfo = "";
		content = "";
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=GetPersonalHouseSet";
		String [][] data = {{"UID",String.valueOf(UID)},{"UserPushID",UserPushID}};
		boolean res = network.methodPost(GetUrl, data);
		if(!res){
			res = network.methodPost(GetUrl, data);
		}
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		if(content.startsWith("success:") ){
			String [] conArr=content.split("success:");
			if(conArr.length>1){
				content = conArr[1];
			}
			return 1;
		}
		else{
			if(content.startsWith("error:")){
				String [] conArr;
				conArr=content.split("error:");
				if(conArr.length>1){
					content = conArr[1];
				}
			}
			errInfo = content;
			return 0;
		}
	}
	
	/**
	 * Retries once. It checks for "success" without the colon, but only text after "success:"
	 * replaces content. An error reply is parsed as in login: the text between the first two
	 * colons of the first "||" segment.
	 */
	public int getResStatus(){
		errInfo = "";
		content = "";	
		String GetUrl = android_web;		
		GetUrl += "?checkSum=" + checkSum + "&uid=" + String.valueOf(UID)+"&City="+city+"&Action=getResStatus";
		String[][] data = {{"",""}}; 
		boolean res = network.methodPost(GetUrl, data);
		if(!res){
			res = network.methodPost(GetUrl, data);
		}
		if (!res){			
			errInfo = network.errInfo;
			return -1;
		}
		content = network.Content;
		Log.e("content---:", network.Content);
		if (content.contains("success")) {
			String[] success = content.split("success:");
			if(success.length > 1){
				content = success[1];
			}
			return 1;
		}
		else if (content.contains("error")) {
			String [] tmp,tmp1;
			tmp = content.split("\\|\\|");
			tmp1 = tmp[0].split(":");
			errInfo = tmp1[1];
			return 0;
		}
		else
			return 0;
	}
	
}
