/*
 * Shows a user's stored check results for their site accounts and lets them start an all-points
 * run (刷光光) for one account. onCreate restores the shared ServiceCheck if needed, then cereateData
 * joins local tables into one map per account and binds the maps to MyAdapter. A row's button
 * copies that account's fields into the shared map and posts 0x1 to myhandler, which checks the
 * hour and asks for confirmation. The confirmed call runs on a worker thread, whose result text
 * goes through tiStr to tshandler, which closes the progress dialog and shows a toast.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class html_port_assistant_show_activity extends Activity implements View.OnClickListener {  
	private ImageView titlebar_left_imagebtn;
	private ListView list_port_assistant_show;
	private MyAppData myApp;
	private ServiceCheck network;
	/**
	 * Result text for the last run: written by the worker thread, then read by tshandler on the
	 * main thread after the message arrives; an empty value means the failure toast.
	 */
	private String tiStr = "";
	/**
	 * Account filter from the launching Intent; a value shorter than two characters lists every
	 * account of the user, anything longer limits the query to that WID.
	 */
	private String WIDType;
	/**
	 * One map per account row, filled once by cereateData and read by position in
	 * MyAdapter.getView.
	 */
	ArrayList<HashMap<String, Object>> showlist=new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> submitlist=new ArrayList<HashMap<String, Object>>();
    /**
     * Single shared map whose userName, userKey, WID and SID entries are overwritten on each row
     * tap and read back when the run is confirmed.
     */
    HashMap<String, Object> map=new HashMap<String, Object>();
	private Handler tshandler;
	private ProgressDialog m_pDialog;
	private SqlInterface dbHelper;
	private TextView center_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, or the
		// custom title bar is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_port_assistant_show_activity);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Views are looked up before listeners are attached and before cereateData binds the
		// adapter, since both use these fields.
		getView();
		setlisenters();
		
		Intent intent=getIntent();
		// getExtras() is used without a check, so this activity expects to be started with the
		// WIDType extra present.
		WIDType=intent.getExtras().getString("WIDType");
		
        /***********************读取本地缓存**************************************/
		dbHelper = new SqlInterface(this);
		
		myApp=((MyAppData)getApplication());//程序全局变量
		network=myApp.getServiceCheck();//读取数据
		// When the app-wide ServiceCheck is not set, it is rebuilt from the database and the
		// screen density is stored as well; cereateData needs network.UID, so this must run first.
		if(network==null){//当全局变量为空时，读取数据库内数据
			myApp.UpGetNetwork(dbHelper);
			network=myApp.getServiceCheck();
			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		MyAppData.getInstance().addActivity(this);
		/*************************读取本地缓存 结束****************************************/
		cereateData();
		
		// Receives the single message sent by the worker thread; both branches close the progress
		// dialog opened by showprogress.
		tshandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if("".equals(tiStr)){
					m_pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "刷光光刷失败", Toast.LENGTH_SHORT).show();
				}else{
					m_pDialog.dismiss();
            		Toast.makeText(getApplicationContext(), tiStr, Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		// Handles 0x1, which the row buttons send after filling the shared map.
		myhandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x1:
					// The event is counted on every tap, including taps before the allowed hour.
					StatService.onEvent(html_port_assistant_show_activity.this, "ShuaGuang", "刷光光（端口检查）", 1);
					Calendar calender=Calendar.getInstance();
					// HOUR_OF_DAY is 0 to 23 in local time, so hours 0 through 20 get only the
					// notice, while 21, 22 and 23 get the confirmation dialog.
					int houNum=calender.get(Calendar.HOUR_OF_DAY);
					if(houNum<21){
						AlertDialog.Builder builder = new AlertDialog.Builder(html_port_assistant_show_activity.this); 
						builder.setMessage("该功能每天21点后才可使用！使用刷光光功能将一键刷光今天所有点数！");
						builder.setTitle("温馨提示");
						builder.setPositiveButton("确定", 
								new android.content.DialogInterface.OnClickListener() {
						    @Override 
						    public void onClick(DialogInterface dialog, 
						        int which) { 
						    	dialog.dismiss();
						    	}
						    }); 
						      builder.create().show();
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(html_port_assistant_show_activity.this);   
			            builder.setMessage("启用刷光光功能将一键刷光今天所有点数是否启用？");   
			            builder.setTitle("温馨提示");    
			            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						    	// The first entry of submitlist is the map that the tapped
						    	// row's 刷光光 filled.
						    	String userName=submitlist.get(0).get("userName").toString();
						    	String userKey=submitlist.get(0).get("userKey").toString();
						    	String WID=submitlist.get(0).get("WID").toString();
						    	String SID=submitlist.get(0).get("SID").toString();
						    	// Request parameters for ExecuteAideActionAllGuang, as name and
						    	// value pairs.
						    	final String data[][] = {{ "userName",userName },{ "userKey",userKey }, {"WID",WID }, {"SID",SID }};
						    	// The dialog is created here on the main thread before the thread
						    	// starts, so m_pDialog is set by the time tshandler dismisses it.
						    	showprogress();
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Network call kept off the main thread; a result of 1
										// means success, while any other value takes the message
										// from network.errInfo.
										int result=network.ExecuteAideActionAllGuang(data);
										if(result==1){
											tiStr="刷光光刷成功";
						            	}else{
						            		tiStr=network.errInfo;
						            	}
										Message msg=new Message();
										// The message carries no data; tshandler reads tiStr
										// instead.
										tshandler.sendMessage(msg);
									}
								}).start();
						    }
			            }); 
			                 
			            builder.setNegativeButton("取消", 
			            new android.content.DialogInterface.OnClickListener() { 
			                 @Override
			                 public void onClick(DialogInterface dialog, int which) { 
			                      dialog.dismiss();
			                 } 
			            }); 

			            builder.create().show(); 
					}
					break;

				default:
					break;
				}
				
			}
			
		};
		
	}
	private Handler myhandler;
	/**
	 * Builds a progress dialog that the back key cannot cancel, so it stays up until tshandler
	 * dismisses it.
	 */
	public void showprogress(){
		m_pDialog=new SafeProgressDialog(this);
		m_pDialog.setMessage("正在刷光光,请等待");//设置提示信息
		m_pDialog.setIndeterminate(false);//设置ProgressDialog 的进度条是否不明确
		m_pDialog.setCancelable(false);//设置ProgressDialog 是否可以按退回按键取消
		m_pDialog.setMax(100);
		m_pDialog.show();
	}
	private void setlisenters() {
		titlebar_left_imagebtn.setOnClickListener(this);
	}
	private void getView() {
		titlebar_left_imagebtn=(ImageView) this.findViewById(R.id.titlebar_left_imagebtn);
		list_port_assistant_show=(ListView) findViewById(R.id.list_port_assistant_show);
		center_text=(TextView) this.findViewById(R.id.center_text);
		center_text.setText("检查结果");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left image closes this screen.
		case R.id.titlebar_left_imagebtn:
			this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 读取检查结果并填充列表
	 */
	
	private void cereateData() {  
        // Maps a site SID to the name shown at the top of each row.
        HashMap<String, String> map = new HashMap<String, String>();  
        map.put("119", "搜房帮");  
        map.put("220", "新浪乐居");  
        map.put("236", "焦点");
        map.put("336", "安居客");
        map.put("206", "赶集付费");
        map.put("218", "58付费");
        map.put("324", "新浪二手房");
		String SQL="";
		// Example: with WIDType "0" every account of network.UID is listed; with a longer WIDType
		// the WID clause is added, with any single quotes doubled inside the literal.
		if(WIDType.length()<2){
			SQL="SELECT A.*,B.userName,B.userKey FROM ff_ExecuteAide A LEFT JOIN ff_websites_account B ON A.WID = B.WID WHERE A.UID = "+network.UID+"";	
		}else{
			SQL="SELECT A.*,B.userName,B.userKey FROM ff_ExecuteAide A LEFT JOIN ff_websites_account B ON A.WID = B.WID WHERE A.UID = "+network.UID+" and A.WID = '"+WIDType.replace("'", "''")+"'";	
		}
		
		List<String[]> acclist = dbHelper.selectListData(SQL);
        for (int i = 0; i < acclist.size(); i++) {
            //取出对应字段的值
        	String N1Str=acclist.get(i)[4];
        	String N2Str=acclist.get(i)[5];
        	String N3Str=acclist.get(i)[6];
        	String N4Str=acclist.get(i)[7];
        	String N5Str=acclist.get(i)[8];
        	String N6Str=acclist.get(i)[9];
        	String N7Str=acclist.get(i)[10];
        	String ErrorStr=acclist.get(i)[11];
        	String CheckDatedStr=acclist.get(i)[12];
        	String SIDStr=acclist.get(i)[2];
        	String WIDStr=acclist.get(i)[3];
        	String UsernameDStr=acclist.get(i)[13];
        	String UserkeyStr=acclist.get(i)[14];
        	// Fetches the second set of seven values for this site; only the first matching row is
        	// used, reading columns 2 to 8.
        	String SQL1="SELECT * FROM ff_ExecuteAideN WHERE SID = "+SIDStr+"";
    		List<String[]> accitemlist = dbHelper.selectListData(SQL1);
    		String N1StrN=null;
    		String N2StrN=null;
    		String N3StrN=null;
    		String N4StrN=null;
    		String N5StrN=null;
    		String N6StrN=null;
    		String N7StrN=null;
    		// With no matching row the error text is replaced, so getView takes its error branch
    		// and never reads the N*StrN values that stay null here.
    		if(accitemlist.size()<1){
    			ErrorStr="没有找到该网站记录";
    		}else{
    			N1StrN=accitemlist.get(0)[2];
    			N2StrN=accitemlist.get(0)[3];
    			N3StrN=accitemlist.get(0)[4];
    			N4StrN=accitemlist.get(0)[5];
    			N5StrN=accitemlist.get(0)[6];
    			N6StrN=accitemlist.get(0)[7];
    			N7StrN=accitemlist.get(0)[8];
    		}
        	String WebNameStr=map.get(SIDStr);
            // 设置对应的信息给HashMap  
            HashMap<String, Object> accmap = new HashMap<String, Object>();  
            accmap.put("N1Str", N1Str);  
            accmap.put("N2Str", N2Str);  
            accmap.put("N3Str", N3Str);  
            accmap.put("N4Str", N4Str);  
            accmap.put("N5Str", N5Str);  
            accmap.put("N6Str", N6Str);  
            accmap.put("N7Str", N7Str);
            accmap.put("N1StrN", N1StrN);  
            accmap.put("N2StrN", N2StrN);  
            accmap.put("N3StrN", N3StrN);  
            accmap.put("N4StrN", N4StrN);  
            accmap.put("N5StrN", N5StrN);  
            accmap.put("N6StrN", N6StrN);  
            accmap.put("N7StrN", N7StrN);
            accmap.put("ErrorStr", ErrorStr);
            accmap.put("CheckDatedStr", CheckDatedStr);
            accmap.put("SIDStr", SIDStr);
            accmap.put("WebNameStr", WebNameStr);
            accmap.put("UsernameDStr", UsernameDStr);
            accmap.put("WIDStr", WIDStr);
            accmap.put("UserkeyStr", UserkeyStr);
            showlist.add(accmap);
        }
        
        // showlist is the same list the adapter holds, so getView can read it directly as well.
        MyAdapter myAdapter = new MyAdapter(getApplicationContext(), R.layout.html_port_assistant_item_show_view, showlist);  
        //配置适配器  
        list_port_assistant_show.setAdapter(myAdapter);  
    }  
	/**
	 * Renders one result row per map, either as an error line or as the two sets of values, with
	 * site-specific fields hidden by SID.
	 */
	private class MyAdapter extends BaseAdapter{  
		  private Context context;  
		  private int layouts;  
		  private ArrayList<HashMap<String, Object>> dataArrayList;  
		  private LayoutInflater layoutInflater;  
		  
		  public MyAdapter(Context context,int layouts,  
		        ArrayList<HashMap<String, Object>> showlist){  
		   this.context=context;  
		   this.dataArrayList=showlist;  
		   this.layoutInflater=LayoutInflater.from(context);  
		   this.layouts=layouts;  
		  }  
		  
		  @Override  
		  public int getCount() {  
		   return dataArrayList.size();  
		  }  
		  
		  @Override  
		  public Object getItem(int position) {  
		   return dataArrayList.get(position);  
		  }  
		  
		  @Override  
		  public long getItemId(int position) {  
		   return position;  
		  }  
		  
		@Override  
		  public View getView(final int position, View convertView, ViewGroup viewGroup) {  
			  // A new row is inflated on every call and convertView is not reused, so visibility
			  // changes made for one SID do not carry over into another row.
			  View view = layoutInflater.inflate(layouts, viewGroup,false); 
			  TextView webname=(TextView) view.findViewById(R.id.webname);
			  TextView CheckDated=(TextView) view.findViewById(R.id.CheckDated);
			  TextView webusername=(TextView) view.findViewById(R.id.webusername);
			  LinearLayout linearLayoutzz1z2z8shua=(LinearLayout) view.findViewById(R.id.linearLayoutzz1z2z8shua);
			  LinearLayout linearLayoutz3c3z4c4=(LinearLayout) view.findViewById(R.id.linearLayoutz3c3z4c4);
			  LinearLayout linearLayoutz5c5z6c6=(LinearLayout) view.findViewById(R.id.linearLayoutz5c5z6c6);
			  LinearLayout linearLayoutz7c7z9c9=(LinearLayout) view.findViewById(R.id.linearLayoutz7c7z9c9);
			  LinearLayout linearlyout_guang=(LinearLayout) view.findViewById(R.id.linearlyout_guang);
			  TextView C1=(TextView) view.findViewById(R.id.C1);
			  TextView C2=(TextView) view.findViewById(R.id.C2);
			  TextView C3=(TextView) view.findViewById(R.id.C3);
			  TextView C4=(TextView) view.findViewById(R.id.C4);
			  TextView C5=(TextView) view.findViewById(R.id.C5);
			  TextView C6=(TextView) view.findViewById(R.id.C6);
			  TextView C7=(TextView) view.findViewById(R.id.C7);
			  TextView Z1=(TextView) view.findViewById(R.id.Z1);
			  TextView Z2=(TextView) view.findViewById(R.id.Z2);
			  TextView Z3=(TextView) view.findViewById(R.id.Z3);
			  TextView Z4=(TextView) view.findViewById(R.id.Z4);
			  TextView Z5=(TextView) view.findViewById(R.id.Z5);
			  TextView Z6=(TextView) view.findViewById(R.id.Z6);
			  TextView Z7=(TextView) view.findViewById(R.id.Z7);
			  TextView Z8=(TextView) view.findViewById(R.id.Z8);
			  TextView Z9=(TextView) view.findViewById(R.id.Z9);
			  TextView C9=(TextView) view.findViewById(R.id.C9);
			  TextView Errorstr=(TextView) view.findViewById(R.id.Errorstr);
			  TextView shuaguan=(TextView) view.findViewById(R.id.shuaguan);
			  webname.setText(showlist.get(position).get("WebNameStr").toString());
			  CheckDated.setText(showlist.get(position).get("CheckDatedStr").toString());
			  webusername.setText(showlist.get(position).get("UsernameDStr").toString());
			  // A non-empty error text hides every value group and the run button, so only error
			  // rows get no click listener.
			  if(!TextUtils.isEmpty(showlist.get(position).get("ErrorStr").toString())){
				  C7.setVisibility(View.GONE);
				  Z7.setVisibility(View.GONE);
				  C9.setVisibility(View.GONE);
				  Z9.setVisibility(View.GONE);
				  linearlyout_guang.setVisibility(View.GONE);
				  linearLayoutzz1z2z8shua.setVisibility(View.GONE);
				  linearLayoutz3c3z4c4.setVisibility(View.GONE);
				  linearLayoutz5c5z6c6.setVisibility(View.GONE);
				  linearLayoutz7c7z9c9.setVisibility(View.GONE);
				  Errorstr.setVisibility(View.VISIBLE);
				  shuaguan.setVisibility(View.GONE);
				  Z8.setVisibility(View.GONE);
				  Errorstr.setText(showlist.get(position).get("ErrorStr").toString());
			  }else{
				  Errorstr.setVisibility(View.GONE);
				  Z1.setText(showlist.get(position).get("N1Str").toString());
				  Z1.setVisibility(View.VISIBLE);
				  Z2.setText(showlist.get(position).get("N2Str").toString());
				  Z2.setVisibility(View.VISIBLE);
				  Z3.setText(showlist.get(position).get("N3Str").toString());
				  Z3.setVisibility(View.VISIBLE);
				  Z4.setText(showlist.get(position).get("N4Str").toString());
				  Z4.setVisibility(View.VISIBLE);
				  Z5.setText(showlist.get(position).get("N5Str").toString());
				  Z5.setVisibility(View.VISIBLE);
				  Z6.setText(showlist.get(position).get("N6Str").toString());
				  Z6.setVisibility(View.VISIBLE);
				  Z7.setText(showlist.get(position).get("N7Str").toString());
				  Z7.setVisibility(View.VISIBLE);
				  // By default Z8 repeats N2Str, the same value shown in Z2.
				  Z8.setText(showlist.get(position).get("N2Str").toString());
				  Z8.setVisibility(View.VISIBLE);
				  C1.setText(showlist.get(position).get("N1StrN").toString());
				  C1.setVisibility(View.VISIBLE);
				  C2.setText(showlist.get(position).get("N2StrN").toString());
				  C2.setVisibility(View.VISIBLE);
				  C3.setText(showlist.get(position).get("N3StrN").toString());
				  C3.setVisibility(View.VISIBLE);
				  C4.setText(showlist.get(position).get("N4StrN").toString());
				  C4.setVisibility(View.VISIBLE);
				  C5.setText(showlist.get(position).get("N5StrN").toString());
				  C5.setVisibility(View.VISIBLE);
				  C6.setText(showlist.get(position).get("N6StrN").toString());
				  C6.setVisibility(View.VISIBLE);
				  C7.setText(showlist.get(position).get("N7StrN").toString());
				  C7.setVisibility(View.VISIBLE);
				  linearlyout_guang.setVisibility(View.VISIBLE);
				  // The SID checks below run after the defaults and only hide or relabel fields;
				  // each parses SIDStr again, so a non-numeric SID would throw here.
				  if(Integer.parseInt(showlist.get(position).get("SIDStr").toString())==119){
					  Z2.setVisibility(View.GONE);
					  linearLayoutz7c7z9c9.setVisibility(View.GONE);
				  }
				  if(Integer.parseInt(showlist.get(position).get("SIDStr").toString())==220){
					  Z2.setVisibility(View.GONE);
					  // Site 220 shows the seventh-value line only when N7Str has text.
					  if(!TextUtils.isEmpty(showlist.get(position).get("N7Str").toString()) && (showlist.get(position).get("N7Str").toString()!=null)){
						  linearLayoutz7c7z9c9.setVisibility(View.VISIBLE);
					  }else{
						  linearLayoutz7c7z9c9.setVisibility(View.GONE);
					  }
				  }
				  if(Integer.parseInt(showlist.get(position).get("SIDStr").toString())==336){
					  linearLayoutz5c5z6c6.setVisibility(View.GONE);
					  linearLayoutz7c7z9c9.setVisibility(View.GONE);
					  linearlyout_guang.setVisibility(View.GONE);
				  }
				  if(Integer.parseInt(showlist.get(position).get("SIDStr").toString())==206){
					  Z2.setVisibility(View.GONE);
					  linearLayoutz5c5z6c6.setVisibility(View.GONE);
					  linearLayoutz7c7z9c9.setVisibility(View.GONE);
				  }
				  if(Integer.parseInt(showlist.get(position).get("SIDStr").toString())==236){
					  Z2.setVisibility(View.GONE);
					  linearLayoutz7c7z9c9.setVisibility(View.GONE);
				  }
				  // For site 218 the values shift down by one field: for example Z3 shows N2Str
				  // instead of N3Str, and Z8 shows N5Str.
				  if(Integer.parseInt(showlist.get(position).get("SIDStr").toString())==218){
					  Z2.setVisibility(View.GONE);
					  Z3.setText(showlist.get(position).get("N2Str").toString());
					  Z3.setVisibility(View.VISIBLE);
					  Z4.setText(showlist.get(position).get("N3Str").toString());
					  Z4.setVisibility(View.VISIBLE);
					  Z5.setText(showlist.get(position).get("N4Str").toString());
					  Z5.setVisibility(View.VISIBLE);
					  Z8.setText(showlist.get(position).get("N5Str").toString());
					  Z8.setVisibility(View.VISIBLE);
					  linearLayoutz7c7z9c9.setVisibility(View.GONE);
				  }
				  // Site 324 blanks the fourth pair and hides the guang line and the fifth and
				  // seventh rows.
				  if(Integer.parseInt(showlist.get(position).get("SIDStr").toString())==324){
					  C4.setText("");
					  Z4.setText("");
					  linearlyout_guang.setVisibility(View.GONE);
					  linearLayoutz7c7z9c9.setVisibility(View.GONE);
					  linearLayoutz5c5z6c6.setVisibility(View.GONE);
				  }
				  // submitlist holds the activity's one map field; a tap puts the tapped row's
				  // account fields into it.
				  submitlist.add(map);
				  shuaguan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The fields are copied before the message is sent, so the confirmation
						// reads the tapped row; a later tap on another row overwrites them before
						// the next confirmation.
						map.put("userName", showlist.get(position).get("UsernameDStr").toString());
						map.put("userKey", showlist.get(position).get("UserkeyStr").toString());
						map.put("WID", showlist.get(position).get("WIDStr").toString());
						map.put("SID", showlist.get(position).get("SIDStr").toString());
						Message message=new Message();
						message.what=0x1;
						myhandler.sendMessage(message);	
					}
				});
				  
			  }
			  return view;  
		  }  
		   
		 }
	
	/**
	 * onResume and onPause are paired so that StatService can measure time on this page.
	 */
	@Override  
    public void onResume() {  
        super.onResume();  
        StatService.onResume(this);    
    }  
    @Override  
    public void onPause() {  
        super.onPause();  
        StatService.onPause(this);    
    } 
}
