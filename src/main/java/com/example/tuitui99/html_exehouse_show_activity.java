/*
 * Shows one rental or sale listing stored in the local SQLite database for the current user, with
 * its text fields, an HTML description in a WebView and a swipeable photo gallery with dot
 * indicators. onCreate reads the intent extras through GetView, which fixes the table and sort for
 * the listing type, then wires the listeners. onStart calls init, which queries the row, fills
 * every view, rebuilds the gallery and finishes the screen if the row is missing.
 * SynchroHouseAction runs ServiceCheck.CheckHouseData on a worker thread and posts the result to
 * househandler, which dismisses the dialog and reruns init. PicString, table, sort, FenXiangCon
 * and ServiceIDStr are fields filled by GetView or init and read later by the click handlers,
 * addList and imageBrower.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.GuideGallery;
import com.example.tuitui99.adpter.Im;
import com.example.tuitui99.adpter.ImageAdapter;
import com.example.tuitui99.api.ImagePagerActivity;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.configs.config_stringarray;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.dialog.html_exehouse_dialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//--------------------------------------------------------------------------出租，出售查看列表详细信息
public class html_exehouse_show_activity extends Activity implements View.OnClickListener {
	private ImageButton backbtn,mianbtn;
	private TextView     PriceString,TotalString ,unitString,TopicString ,RoomString ,SquareString,FloorString ,
	                     TowardsString, YearsString,CommunityString;
    private WebView      ContentString;
	
	/**
	 * HouseID and TypeID come from intent extras. TypeID "1" means rental and any other number
	 * means sale. Both go through Integer.parseInt or into SQL text, so they must be numeric
	 * strings.
	 */
	private String HouseID,TypeID;
	private SqlInterface dbHelper;
	private ImageButton DownButton1,DownButton2,DownButton3,DownButton4;
	private ServiceCheck network ;
	private ProgressDialog housem_pDialog ;
	/**
	 * Index of the dot that is currently highlighted. It starts at 0 because init highlights the
	 * first dot, and changePointView updates it.
	 */
	private int positon = 0;
	private Button  webviewbtn;
	/**
	 * Set only when the stored description is longer than 10 characters, so webviewbtn opens the
	 * full-page view only for real content.
	 */
	private String htmlContent;
	/**
	 * Once true it stays true for the life of this activity. The manual sync from mianbtn does not
	 * check it.
	 */
	private boolean contentSynced = false;
	//-------轮选--------------------
	private Thread timeThread = null;
	public boolean timeFlag = true;
	private boolean isExit = false; 
	public ImageTimerTask timeTaks = null;
	public List<Im> im_Modle;
	public GuideGallery images_ga;
	private ImageAdapter imageAdapter;
	int gallerypisition =0;
	int isMaxPic = 0;
    /**
     * PicString is a comma-separated list of image names built by init, or "wutupian" when there
     * are none. table and sort are chosen in GetView from TypeID. FenXiangCon is the share text,
     * and filepath is the thumbnail name passed to the share screen.
     */
    private String PicString="",table="",sort="",FenXiangCon="",filepath ="";
	/**
	 * Remote ID of the listing. When it is empty, the share link points to the broker's page
	 * instead of the listing page.
	 */
	private String ServiceIDStr = "";
	/**
	 * Receives messages from ImageTimerTask, which uses what = 1 and puts the next gallery
	 * position under "pos".
	 */
	final Handler autoGalleryHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int pos = msg.what;
		};
	};
	Timer autoGallery = new Timer();
	
    /**
     * Created on the main thread, so its messages run on the UI thread. The sync dialog is
     * dismissed first, then what 1 reloads the row through init so that the synced values show,
     * and any other value only shows a failure toast.
     */
    private Handler househandler = new Handler() {  
 	   public void handleMessage(Message msg) {   //定义一个Handler，用于处理下载线程与UI间通讯
 		           	housem_pDialog.dismiss();
 		           	if(msg.what == 1)
 		           	{
	 		           	config_oftenFunction.ToastFunction(html_exehouse_show_activity.this, "房源同步成功！");
	 		           	init();
 		           	}
 		           	else config_oftenFunction.ToastFunction(html_exehouse_show_activity.this, "房源同步失败！");
 		                             
 	   }
    };
	
	@Override
    protected void onCreate(Bundle savedInstanceState) { 
		// A custom title feature has to be requested before setContentView. setFeatureInt is
		// called after it to inflate the title bar layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.html_exehouse_show_activity);
	    
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
	    
	    // The helper is created first because the fallback below rebuilds the network object from
	    // the database.
	    dbHelper    = new SqlInterface(this);
 	    MyAppData myApp = (MyAppData) this.getApplication();
	    this.network = myApp.getServiceCheck();
	    // When the application holds no ServiceCheck, it is rebuilt from the database and the
	    // screen density is stored on the application along the way.
	    if (this.network==null)
		{
			myApp.UpGetNetwork(dbHelper);
			this.network = myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);  
		}
	    

	    MyAppData.getInstance().addActivity(html_exehouse_show_activity.this);
	    
	    // GetView must run before SetClickListener and init, because both rely on the views it
	    // finds and on TypeID, table and sort.
	    GetView();
	    
	    SetClickListener();

        // onPause clears this task's timeCondition flag.
        timeTaks = new ImageTimerTask();
	}
	
    @Override
    protected void onStart()
    {
    	super.onStart();
    	// Runs on every start, so coming back from another screen re-reads the row from the
    	// database.
    	init();
    }
    
	private void init()
	{
	    // This local variable hides the field of the same name and is used only for this query.
	    String table;
	    int unitID;
		// unitID converts the stored total to yuan: sale totals are in 万 (10,000 yuan), so they
		// are multiplied by 10000, while rental totals are used as they are.
		if(Integer.parseInt(TypeID)==1)   //---出租
	    {
			table = "ff_rent";
			unitString.setText("元/月");
			unitID = 1;
	    }
	    else{
		    table = "ff_second_sale";//---出售
		    unitID = 10000;
		    unitString.setText("万");
	    }
		// The query is limited to rows owned by the logged-in user's UID. Without a match, the
		// else branch closes the screen.
		String sqlc = "select * from "+table+" where _id="+HouseID+" and UID="+network.UID+" limit 1";
	    List<HashMap<String, String>> housecontent  = dbHelper.selectListMapData(sqlc);
	    if(housecontent.size() >= 1)
	    {   
	    	 if( housecontent.get(0).get("Topic")!=null)
	        TopicString.setText(housecontent.get(0).get("Topic").toString());
	    	 else TopicString.setText("未知");
	    	
	    	if( housecontent.get(0).get("Total")!=null) 
	        TotalString.setText(housecontent.get(0).get("Total").toString());
	    	else TotalString.setText("未知");

	    	// Unit price is Total × unitID / Square, rounded half up to whole yuan through
	    	// BigDecimal. For example, a sale of 150 over 100 m² gives 1500000/100 = 15000, and a
	    	// rental of 3000 over 80 m² gives 37.5, which rounds to 38. Non-numeric fields throw
	    	// NumberFormatException.
	    	if(!TextUtils.isEmpty(housecontent.get(0).get("Total")) && !TextUtils.isEmpty(housecontent.get(0).get("Square")))
	        {
		        String T = housecontent.get(0).get("Total").toString();
				String S = housecontent.get(0).get("Square").toString();
				String priceStr = ""+new BigDecimal(Double.toString(((Double.parseDouble(T)*unitID) / Double.parseDouble(S)))).setScale(0, BigDecimal.ROUND_HALF_UP);
		        PriceString.setText(priceStr+"元/平米/月") ;
	        }else PriceString.setText("未知") ;
		    // The Room value is decoded three times by config_oftenFunction.getRoom, with the keys
		    // "shi", "ting" and "wei" giving the three counts.
		    if( housecontent.get(0).get("Room")!=null) 
		    RoomString.setText(config_oftenFunction.getRoom(housecontent.get(0).get("Room").toString(), "shi")+"室"+config_oftenFunction.getRoom(housecontent.get(0).get("Room").toString(), "ting")+"厅"+config_oftenFunction.getRoom(housecontent.get(0).get("Room").toString(), "wei")+"卫");
		    else RoomString.setText("未知");
		    if( housecontent.get(0).get("Square")!=null) 
		    SquareString.setText(housecontent.get(0).get("Square").toString()+"平米");
		    else SquareString.setText("未知");
		    if( housecontent.get(0).get("Floor")!=null) 
		    FloorString.setText(config_oftenFunction.getFloor(housecontent.get(0).get("Floor").toString(), "floor")+"/"+config_oftenFunction.getFloor(housecontent.get(0).get("Floor").toString(), "total"));
		    else FloorString.setText("未知");
		    // Towards is stored 1-based. A value of "3" reads Towards[2][1], where column 1 holds
		    // the display text.
		    if(!TextUtils.isEmpty(housecontent.get(0).get("Towards"))) 
		    TowardsString.setText(config_stringarray.Towards[(Integer.parseInt(housecontent.get(0).get("Towards").toString())-1)][1]);
		    else TowardsString.setText("未知");
		    if( housecontent.get(0).get("Years")!=null) 
		    YearsString.setText(housecontent.get(0).get("Years").toString()+" 年");
		    else YearsString.setText("未知");
		    if( housecontent.get(0).get("Community")!=null) 
		    CommunityString.setText(housecontent.get(0).get("Community").toString());
		    else CommunityString.setText("未知");
		    
		     // Content of 10 characters or fewer counts as missing. The first time that happens, a
		     // type 0 sync is started, and its handler calls init again.
		     if(housecontent.get(0).get("Content")!=null && housecontent.get(0).get("Content").toString()!=null && housecontent.get(0).get("Content").toString().length()>10 )
		     {
		    	 ContentString.loadDataWithBaseURL(null, housecontent.get(0).get("Content").toString(), "text/html", "utf-8", null);
		    	 htmlContent = housecontent.get(0).get("Content").toString();
		     }
		     else if(!contentSynced)
		     {
		    	 // Only once per screen: a description that stays short after the sync is shown
		    	 // as it is.
		    	 contentSynced = true;
		    	 SynchroHouseAction(0);
		     }
		    // Built from the text already placed in the views, so fields that were missing appear
		    // as "未知". Both the SMS and share buttons send this text.
		    FenXiangCon = "给大家分享一套 "+CommunityString.getText().toString()+" 的房源, "+TotalString.getText().toString()+unitString.getText().toString()+RoomString.getText().toString()+FloorString.getText().toString()+" , 推荐理由 ："+TopicString.getText().toString()+" 联系人:"+(housecontent.get(0).get("Contact")!=null ? housecontent.get(0).get("Contact").toString() : "")+" "+(housecontent.get(0).get("ContactMobile")!=null ? housecontent.get(0).get("ContactMobile").toString() : "");
		    //----------------图片部分-------------------------------
		    String Thumbnail = "";
		    if( housecontent.get(0).get("Thumbnail")!=null) 
		    {
		    	// Commas are removed so that the thumbnail acts as a single name, both for the
		    	// duplicate check below and as the first gallery entry.
		    	Thumbnail = housecontent.get(0).get("Thumbnail").toString().replace(",", "");
				filepath = Thumbnail;
		    }
			if(housecontent.get(0).get("ServiceID")!=null)
			{
				ServiceIDStr = housecontent.get(0).get("ServiceID").toString();
			}
		    String  Floorplans = "";
		    String  PhotoInterior = "";
		    String  PhotoOutdoor = "";
		    
		    if( housecontent.get(0).get("Floorplans")!=null) 
		    Floorplans = housecontent.get(0).get("Floorplans").toString();
		    if( housecontent.get(0).get("PhotoInterior")!=null) 
		    PhotoInterior = housecontent.get(0).get("PhotoInterior").toString();
		    if( housecontent.get(0).get("PhotoOutdoor")!=null) 
		    PhotoOutdoor = housecontent.get(0).get("PhotoOutdoor").toString();
		    // Joining with commas leaves empty pieces when a column is empty. The length test in
		    // the filter drops them.
		    String [] picStr = (Floorplans+","+PhotoInterior+","+PhotoOutdoor).split(",");
		    PicString = "";
		    for(int i = 0;i<picStr.length;i++)
		    {
		    	// A name is kept only if it has at least 10 characters, contains "jpg" and is not
		    	// already part of the thumbnail, so the thumbnail is not shown twice.
		    	if(picStr[i].length() >= 10 && picStr[i].contains("jpg") && Thumbnail.contains(picStr[i])==false)
		    	PicString = PicString+picStr[i]+",";
		    }
		    
		    // The thumbnail goes first, so the gallery opens on it and index 0 of PicString is the
		    // thumbnail.
		    if(Thumbnail.contains("jpg")) PicString = Thumbnail+","+PicString;
		    
		    // Removes the one trailing comma. For example, "t_0001.jpg,p_0002.jpg," becomes
		    // "t_0001.jpg,p_0002.jpg". This check works only because every added name ends with a
		    // comma.
		    if(PicString.contains(",")) PicString = PicString.substring(0, PicString.length()-1);
		    // With no images PicString is empty, and the placeholder "wutupian" gives addList and
		    // the gallery exactly one entry.
		    if(PicString.length()<5) PicString = "wutupian";  //没有照片的情况
		    
		    images_ga.setImageActivity(this);
			im_Modle = addList();
			Rect frame = new Rect();
			// The visible window frame and the raw screen size are passed to the adapter along
			// with the image list.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            final WindowManager manager = getWindowManager(); 
            int window_width = manager.getDefaultDisplay().getWidth();   //得到屏幕的宽和高
            int window_height = manager.getDefaultDisplay().getHeight();
            imageAdapter = new ImageAdapter(im_Modle, this, 0,frame,window_width,window_height,this);
		    images_ga.setAdapter(imageAdapter);
		    LinearLayout pointLinear = (LinearLayout) this.findViewById(R.id.gallery_point_linear);
		    pointLinear.setBackgroundColor(0);
		    //动态添加非选中的点
			pointLinear.removeAllViews();
			for (int i = 0; i < im_Modle.size(); i++) {
				ImageView pointView = new ImageView(this);
				if (i == 0) {
					pointView.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					pointView.setBackgroundResource(R.drawable.feature_point);
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 0, 0);
				pointView.setLayoutParams(params);
				pointLinear.addView(pointView);
			}
			isMaxPic =1;
		    
	        //--------点击看大图--------------------------
	        images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {					
					System.out.println(arg2+"arg2");
					imageBrower(arg2);
				}
			}); 	
	    }
	    else//---不存在，退出
	    {
	    	finish();
	    }
	}
	
	/**
	 * Swaps the highlight from the dot at positon to the dot at cur. An index with no child view,
	 * for example before init has added the dots, leaves everything unchanged, including positon.
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);

		if (view == null || curView == null)
			return;

		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		positon = cur;
	}
	
	/**
	 * Makes one Im per comma-separated entry of PicString, keeping their order, so the placeholder
	 * string becomes a single item.
	 */
	public ArrayList<Im> addList() {
		String[] path = PicString.split(",");
		ArrayList<Im> listPaths = new ArrayList<Im>();
		for (int i = 0; i < path.length; i++) {
			Im im = new Im();
			im.setPath(path[i]);
			listPaths.add(im);
		}
		return listPaths;
	}
	
    private void SetClickListener()
    {
    	// The right title button turns into a refresh button that starts a manual sync.
    	mianbtn.setBackgroundResource(R.drawable.top_refresh);//--------------同步信息
    	mianbtn.setVisibility(View.VISIBLE);
    	mianbtn.setOnClickListener(this);
    	DownButton1.setOnClickListener(this);
    	DownButton2.setOnClickListener(this);
    	DownButton3.setOnClickListener(this);
    	DownButton4.setOnClickListener(this);
    	backbtn.setOnClickListener(this);
        webviewbtn.setOnClickListener(this) ;
    	
        ContentString.setScrollbarFadingEnabled(true); //让Scroll Bar显示出来再慢慢淡出

        ContentString.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings =  ContentString.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//将网页内容变为永远1列,水平无需拖动
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        
        // The initial zoom scales from a 320-pixel-wide baseline. A 720-pixel screen gives 720/320
        // × 100 = 225 percent, and a 320-pixel screen gives 100.
        float t= (width/320.0f)*100;//----------按比例显示
        int viewscala = (int)t;
        
        ContentString.setInitialScale(viewscala);  //设置缩放比例
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
    }

	public void onClick(View v) {
		// Each check is a separate if on the clicked view, so exactly one branch matches per
		// click. A type 1 sync sends the row's stored Updated value.
		if (v==mianbtn)  
		{
			SynchroHouseAction(1);
		}
		
		if (v==DownButton1)  
		{
			// Opens the SMS composer with the share text as its body and no recipient filled in.
			Uri uri = Uri.parse("smsto: ");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", FenXiangCon);
			startActivity(it);
		}
		
		// The dialog reports its choice only after it closes, so the button ID is read in the
		// dismiss listener, and 1 means the user confirmed. The remote delete runs on its own
		// thread while the local row and the matching ff_feedlog rows are removed right away. The
		// screen then returns to the list for the same TypeID.
		if (v==DownButton2)  //------------------删除
		{
			String [] data=new String[1];
			data[0] = "您确定要全网删除此房源吗？";
			
			final html_exehouse_dialog html_exehouse_dialog1 = new html_exehouse_dialog(html_exehouse_show_activity.this,R.style.dlg_addacc,8,data);
			html_exehouse_dialog1.show();
			html_exehouse_dialog1.setOnDismissListener(new DialogInterface.OnDismissListener(){
				public void onDismiss(DialogInterface dialog) {
					int ButtonID = html_exehouse_dialog1.GetButtonID();
					if(ButtonID==1)
					{				
						final List<String[]> ServiceIDlist = dbHelper.selectListData("select ServiceID from "+table+" where _id = "+HouseID+" limit 1");
						if(ServiceIDlist.size()>0 && ServiceIDlist.get(0)[0]!=null)
						{
							new Thread(new  Runnable()
					   		   { 
								public void run() { 
									 network.DelHouse(sort, ServiceIDlist.get(0)[0]);
								}
					   		   }).start();
						}      
                         String [] condition = {HouseID};
                         dbHelper.delete(table, "_id = ?", condition);  //数据库中删除
                        // This local HouseID holds the ServiceID and hides the field. Only IDs
                        // longer than 2 characters are used to clear the feed log.
                        String HouseID=ServiceIDlist.get(0)[0];
						if(HouseID!=null && HouseID.length()>2)
						{
							String [] conditionlog = {HouseID};
							dbHelper.delete("ff_feedlog", "ServiceID = ? ", conditionlog);  
						}
						
						 Intent intent = new Intent();
		        		 Bundle bd=new Bundle();
		        		 bd.putInt("housezushouTypeID",Integer.parseInt(TypeID));
		        		 intent.putExtras(bd);
		        		 intent.setClass(html_exehouse_show_activity.this, html_exehouses_activity.class);
		        		 startActivity(intent); 
                         finish();  
					}
				}});
		}
		
		if (v==DownButton3)  //-----------报告
		{
			String sqlc = "select Content from "+table+" where _id = "+HouseID; 
			String [] fields =(String[])dbHelper.selectListData(sqlc).get(0);
			// A null description means the listing has not been fully synced yet, so a sync runs
			// instead of the report. Otherwise the report screen opens and this screen closes.
			if(fields[0]==null)
			{
				SynchroHouseAction(0);//---------同步
			}
			else {
						Intent intent = new Intent();
		        		Bundle bd=new Bundle();
		        		bd.putString("tmpid", HouseID);
		        		bd.putInt("houseTypeID",1);
		        		bd.putInt("housezushouTypeID",Integer.parseInt(TypeID));
		        		intent.putExtras(bd);
		        		intent.setClass(html_exehouse_show_activity.this, html_report_activity.class);
		        		startActivity(intent); 
		        		html_exehouse_show_activity.this.finish();  
			}
		}
		
		if (v==DownButton4)   //----------分享
		{
			Intent intent=new Intent();
    		Bundle bundle=new Bundle();
            intent.putExtra("filepath", filepath);
            // network.city is 1-based, so city c maps to CityName2[c-1] for the subdomain. The
            // page is the broker page when there is no ServiceID, the sale page when TypeID is not
            // 1, and the rental page otherwise.
            int c = Integer.parseInt(network.city);
            String HouseURL;
            if(ServiceIDStr.length()<1)
            {
            	HouseURL = "http://"+config_stringarray.CityName2[c-1]+".housing-portal.example/Broker-"+network.UID+".html";
            }else {
            	if(Integer.parseInt(TypeID)!=1)
            	{
            		HouseURL = "http://"+config_stringarray.CityName2[c-1]+".housing-portal.example/Sale2Info"+ServiceIDStr+".html";
            	}else{
            		HouseURL = "http://"+config_stringarray.CityName2[c-1]+".housing-portal.example/RentInfo"+ServiceIDStr+".html";
            	}
            }
            // When the account's msn field contains that marker, the same three link forms are
            // built on a different host and replace the ones above.
            if(network.msn.contains("yufeng")) 
            {
            	if(ServiceIDStr.length()<1)
                {
                	HouseURL = "http://www.partner-agency.example/Broker-"+network.UID+".html";
                }else {
                	if(Integer.parseInt(TypeID)!=1)
                	{
                		HouseURL = "http://www.partner-agency.example/Sale2Info"+ServiceIDStr+".html";
                	}else{
                		HouseURL = "http://www.partner-agency.example/RentInfo"+ServiceIDStr+".html";
                	}
                }
            }
            bundle.putString("message",FenXiangCon);
            bundle.putString("weixin_link",HouseURL);
    		intent.putExtras(bundle);
            intent.setClass(this, html_weibosharemainactivity.class);
            startActivity(intent);
		}
		
		if (v==backbtn) 
	        finish();
		
		if(v == webviewbtn)
		{
			if(!TextUtils.isEmpty(htmlContent))
			{
				Intent intent = new Intent(this,html_exehouse_show_web_activity.class);
				intent.putExtra("content", htmlContent);
				startActivity(intent);
			}
		}
		
		
	}
	
    /**
     * Reads the listing ID and type from the launching intent. A missing or non-numeric TypeID
     * makes parseInt throw here, before any view is looked up.
     */
    private void GetView()
	{
    	//--------传入参数--------------------------------//
		  Intent intent = getIntent();
		  HouseID = intent.getStringExtra("HouseID");
	      TypeID = intent.getStringExtra("TypeID"); //--------1出租；0 出售		
	      if(Integer.parseInt(TypeID)==1)   //---出租
	      {
				table = "ff_rent";
				sort = "rent";
		  }
	      else
	      {
	    	    table = "ff_second_sale";//---出售
	    	    sort = "sale";
	      }
        //----------控件定义------------------------------------//
	      images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
	      PriceString = (TextView) findViewById(R.id.PriceString); //-------价格
		  TotalString= (TextView) findViewById(R.id.TotalString); //-------总价
		  unitString= (TextView) findViewById(R.id.unitString); // 单位
		  TopicString= (TextView) findViewById(R.id.TopicString); //-------介绍
		  RoomString= (TextView) findViewById(R.id.RoomString); //----房间
		  SquareString= (TextView) findViewById(R.id.SquareString);//----面积
		  FloorString= (TextView) findViewById(R.id.FloorString); //----楼层
		  TowardsString= (TextView) findViewById(R.id.TowardsString);//----朝向
		  YearsString= (TextView) findViewById(R.id.YearsString);//----楼龄
		  CommunityString= (TextView) findViewById(R.id.CommunityString);//----小区
		  ContentString= (WebView) findViewById(R.id.ContentString);//----内容
		  
		  mianbtn = (ImageButton) findViewById(R.id.titlebar_right_imagebtn);
          backbtn = (ImageButton) findViewById(R.id.titlebar_left_imagebtn);
          TextView center_text = (TextView) findViewById(R.id.center_text) ;
		  center_text.setText("房源详细");
		  
		  DownButton1 = (ImageButton) findViewById(R.id.DownButton1);
		  DownButton2 = (ImageButton) findViewById(R.id.DownButton2);
		  DownButton3 = (ImageButton) findViewById(R.id.DownButton3);
		  DownButton4 = (ImageButton) findViewById(R.id.DownButton4);

          webviewbtn = (Button)findViewById(R.id.onwebBtn);
	}
    /**
     * 启动图片浏览器
     * @param position
     */
    private void imageBrower(int position) {  
    	// Sends the full image name array and the clicked index, so the pager opens on the same
    	// picture that was tapped.
    	Intent intent = new Intent(this, ImagePagerActivity.class);
    	intent.putExtra("image_urls", PicString.split(",") );
    	intent.putExtra("image_index", position);
    	startActivity(intent);
    	
    }
	
	/**
	 * The progress dialog cannot be cancelled, and only househandler dismisses it. The worker
	 * thread copies the row into an n×2 key/value array. For type 1 it keeps the stored Updated
	 * value, and for type 0 it sends a fixed constant instead. Keys are matched with contains, so
	 * any column name containing "_id" or "ServiceID" also matches. A positive result from
	 * CheckHouseData posts success (1), and anything else posts failure (0).
	 */
	private void SynchroHouseAction(final int SynchrotypeID)        //---------同步 
	{
			housem_pDialog = new SafeProgressDialog(this);
			housem_pDialog.setProgressStyle(SafeProgressDialog.STYLE_SPINNER);
			housem_pDialog.setTitle("温馨提示");
			housem_pDialog.setMessage("正在同步房源，请耐心等待.");
			housem_pDialog.setIndeterminate(false);
			housem_pDialog.setCancelable(false);
			housem_pDialog.setMax(100);
			housem_pDialog.show();
			new Thread(new  Runnable()
	   		   { 
				public void run() { 
		            
					String UpDates="",ServiceID = "",locaID="";
                    List<HashMap<String, String>> dataArr = dbHelper.selectListMapData("select * from "+table+" where _id = "+HouseID+"  limit 1");
                    String [][] tmpData = new String[dataArr.get(0).size()][2];
                    Iterator<Map.Entry<String, String>> iter = dataArr.get(0).entrySet().iterator();
                    int num = 0;
                    while (iter.hasNext()) {  
                        Map.Entry<String, String> entry = iter.next();  
                        Object key = entry.getKey();  
                        Object val = entry.getValue();  
                        tmpData[num][0]=key.toString();
                        tmpData[num][1]=val.toString();
                        if(tmpData[num][0].contains("Updated"))
        			    {
        			    	if(SynchrotypeID==1) UpDates = tmpData[num][1];
        			    	else UpDates =" 2000-01-01 00:00:00";
        			    }
        			    if(tmpData[num][0].contains("_id")) locaID = tmpData[num][1];
                        if(tmpData[num][0].contains("ServiceID")) 
                           if(tmpData[num][1]!=null) ServiceID = tmpData[num][1];
                           else ServiceID = "";
                        num++;
                    }
                    
                   if( network.CheckHouseData(tmpData,sort,ServiceID,locaID,UpDates,dbHelper)>0) househandler.sendEmptyMessage(1);
                   else househandler.sendEmptyMessage(0);
				}
	   		   }).start();
		
	}


    
	protected void onDestroy()
	{
		super.onDestroy();
		if(imageAdapter!=null)
		{
			// Drops the adapter's references to its image views when the activity is destroyed.
			imageAdapter.imageView = null;
			imageAdapter.imageView2 = null;
		}
	}
	
	public void onResume() {
		super.onResume();
		timeFlag = false;
		// Paired with StatService.onPause below, so the analytics library can record time spent on
		// this screen.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		// While this flag is false, ImageTimerTask.run stays in its wait loop.
		timeTaks.timeCondition = false;
		StatService.onPause(this);
	}
	
	//************************************************************************************************************
	
	public class ImageTimerTask extends TimerTask{
		
		/**
		 * Checked under the task's own monitor. While the flag is false, run sleeps 100 ms, then
		 * waits until it is notified or interrupted, and checks the flag again. After that it
		 * posts the next gallery position, which is the selected index plus 1, to
		 * autoGalleryHandler.
		 */
		public volatile boolean timeCondition = true;
		@Override
		public void run(){
			synchronized (this) {
				while (timeCondition == false) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}

			try {
				gallerypisition = images_ga.getSelectedItemPosition()+1;
				System.out.println(gallerypisition+"");
				Message msg = new Message();
				Bundle date = new Bundle(); // 数据
				date.putInt("pos", gallerypisition); // 往Bundle中放入数据
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
