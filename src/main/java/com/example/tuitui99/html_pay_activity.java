/*
 * Runs an online payment screen: it loads the user's sales managers and the purchasable packages,
 * lets the user pick a package, a sales manager and Alipay or WeChat Pay, and then starts the
 * chosen payment. Manager data is parsed at once from the shared ServiceCheck, while packages and
 * orders are fetched on worker threads that report back to handler_1 by message code. Codes 1 and
 * 2 finish loading the packages or end the screen on error, 3 hands a JSON order to the WeChat SDK
 * and 4 passes an order string to AliPay. The AliPay result goes through mHandler to
 * html_pay_reasult_activity. The selection fields and network.content are shared between these
 * threads and handlers, so each step relies on the previous one having filled them.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.baidu.mobstat.StatService;
import com.example.tuitui99.alipay.Result;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_networkTools;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.SafeProgressDialog;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.ServiceCheck;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class html_pay_activity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	
	private SqlInterface dbHelper;
	private MyAppData myApp;
	private ServiceCheck network;
	
	private TextView titletext,tv_phonenumber,tv_sale_manager,tv_btn_pay;
	private ImageView left_image,savebtn;
	private EditText et_paymoney;
	private RadioGroup paytype_radioGroup,changeComboRadioGroup;
	private RadioButton paytype_radio0,paytype_radio1,Radiobtn0,Radiobtn1,Radiobtn2;
	private LinearLayout ll_btn_sale_manager;
	
	/**
	 * Starts as "alipay" and is switched by paytype_radioGroup; onClick and CollectionData only
	 * test it with contains.
	 */
	private String paytypeStr="alipay";
	/**
	 * ManagerArr ends up holding "name phone" display strings, because getManager rewrites each
	 * entry in place; paygroup holds the raw package records before they are split into fields.
	 */
	private String[] ManagerArr = null,paygroup = null;
	/**
	 * Parallel to ManagerArr by index, so a wheel-dialog index can be used on both lists.
	 */
	private List<Map<String,String>> managerlist=new ArrayList<Map<String,String>>();
	private List<Map<String,String>> grouplist=new ArrayList<Map<String,String>>();
	
	/**
	 * The current selection, sent to GetGeneratePay; setdata fills it with the first package and
	 * manager, and the radio and dialog listeners overwrite it.
	 */
	private String groupId="",groupName="",payMoney="",payType="",mangerName="",managerPhone="";
	
	// 微信支付参数  
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * The message code the AliPay thread uses to post its result to mHandler.
	 */
	private static final int RQF_PAY = 1;  
	private static final int RQF_LOGIN = 2;  
	private IWXAPI api; 
	
	private config_networkTools cft = new config_networkTools();
    /**
     * Replaced by a new dialog each time loading starts; handler_1 dismisses whichever one is
     * current.
     */
    private ProgressDialog m_pDialog;               //进度条,耗时等待
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Must come before setContentView, or the custom title feature cannot be requested.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_pay_activity_view);
		//-------------设置标题布局---------------------------------------------
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
	    //-------------微信支付参数--------------------------------------------
	    api = WXAPIFactory.createWXAPI(this, APP_ID); 
		//-------------设置全局信息---------------------------------------------
		myApp = (MyAppData)getApplication();
		MyAppData.getInstance().addActivity(this); 
		dbHelper = new SqlInterface(this);
        // network is still null in a new instance, so this block refreshes the ServiceCheck from
        // the application data before anything reads it, and also records the screen density.
        if(network == null){//判断是否为空，若为空则表示断掉就获取数据
 	       myApp.UpGetNetwork(dbHelper);
 	       network = myApp.getServiceCheck();
 	       //-----------获取分辨率----------------------------------------  
 		   DisplayMetrics metric = new DisplayMetrics();  
 	       getWindowManager().getDefaultDisplay().getMetrics(metric); 
 	       myApp.SetDisplayID(metric.density);  		   
}
		// Views must be bound before listeners are attached and before any handler writes to them.
		initView();
		onclicklistener();
		// getManager parses data that is already held by network, so it runs synchronously;
		// gettaocans loads packages in the background. Without a network the screen closes at
		// once.
		if(cft.checkNetworkAvailable(this)){//  判断网络
			getManager();//获取销售经理
			gettaocans();//获取套餐数据
		}else{
			config_oftenFunction.ToastFunction(getApplicationContext(), "请先连接网络！");
			finish();
		}
	}
	
	/**
	 * Shows a spinner that cannot be cancelled, then calls GetPayGroup off the UI thread. A result
	 * of 1 splits network.content into package records and posts message 1; any other result posts
	 * 2.
	 */
	private void gettaocans(){
		//-------------进度条--------------------------------------------------
		m_pDialog = new SafeProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在获取信息...");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.setMax(100);
		m_pDialog.show();
		
		new Thread(new Runnable() {			
			@Override
			public void run() {
				int dd=network.GetPayGroup();
				if(dd==1){
					// The regex matches the literal "|.|". For example,
					// "A|,|x|,|30|,|7|.|B|,|y|,|50|,|8" yields two records.
					paygroup=network.content.split("\\|\\.\\|");
					handler_1.sendEmptyMessage(1);
				}else{
					handler_1.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	/**
	 * Built during construction on the UI thread, so handleMessage runs there and may touch views.
	 */
	private Handler handler_1=new Handler(){
	       @Override
		    public void handleMessage(Message msg) {
		    	switch (msg.what) {
		    	//获取套餐
				case 1:
					// Cleared first so that a repeated load does not append duplicates. Each
					// record is split on the literal "|,|" into name, description, money and
					// number, at indexes 0 to 3.
					grouplist.clear();
					for(int i=0;i<paygroup.length;i++){
						Map<String,String> map = new HashMap<String,String>();
						map.put("groupName", paygroup[i].split("\\|\\,\\|")[0]);
						map.put("groupDescr", paygroup[i].split("\\|\\,\\|")[1]);
						map.put("groupMoney", paygroup[i].split("\\|\\,\\|")[2]);
						map.put("groupNumber", paygroup[i].split("\\|\\,\\|")[3]);
						grouplist.add(map);
					}
					// Runs only after grouplist is complete, because setdata reads element 0 as
					// the default.
					setdata();
					m_pDialog.dismiss();
					break;
				// Shared failure path for both package loading and order generation, and both end
				// the screen. Messages about timeouts or a missing address are reduced to a
				// generic network toast.
				case 2:
					m_pDialog.dismiss();
					Log.e("network.errInfo", network.errInfo);
					if(network.errInfo.contains("No address")||network.errInfo.contains("timed out")){
						config_oftenFunction.ToastFunction(getApplicationContext(), "网络异常...");
					}else if(!TextUtils.isEmpty(network.errInfo)){
						config_oftenFunction.ToastFunction(getApplicationContext(), network.errInfo+"...");
					}else{
						config_oftenFunction.ToastFunction(getApplicationContext(), "套餐更新失败...");
					}
					finish();
					break;
					//获取订单号
				case 3:
					// WeChat path: network.content must be a JSON object with the seven prepay
					// fields. A missing key throws JSONException, which is only printed, so no
					// payment starts; sendReq launches WeChat, and its result does not come back
					// through this class.
					m_pDialog.dismiss();
					try {
						config_oftenFunction.ToastFunction(getApplicationContext(), "订单生成中...");
						JSONObject json = new JSONObject(network.content);
				        if(null != json ){
				            PayReq req = new PayReq();
				            req.appId = json.getString("appid");
				            req.partnerId = json.getString("partnerid");
				            req.prepayId = json.getString("prepayid");
				            req.nonceStr = json.getString("noncestr");
				            req.timeStamp = json.getString("timestamp");
				            req.packageValue = json.getString("package");
				            req.sign = json.getString("sign");

				            api.sendReq(req);
				        }else{
							config_oftenFunction.ToastFunction(getApplicationContext(), "订单生成异常...");
				        }
				    } catch (JSONException e) {
				        e.printStackTrace();
				    }
					break;
				// Alipay path: the order string is copied into a final local before the thread
				// starts, so later writes to network.content cannot change it. alipay.pay blocks,
				// so it runs on its own thread and posts its result to mHandler as RQF_PAY.
				case 4:
					m_pDialog.dismiss();
					if(network.content!=null){
	                    final String orderInfo=network.content;
		                Thread thread = new Thread() {
		                    public void run() {
		                        AliPay alipay = new AliPay(html_pay_activity.this, mHandler);
		                        Log.e("----", "123");
		                        Log.e("----", orderInfo);
		                        // 调用支付接口
		                        String result = alipay.pay(orderInfo);
		                        Log.i(TAG, "result = " + result);
		                        Message msg = new Message();
		                        msg.what = RQF_PAY;
		                        msg.obj = result;
		                        mHandler.sendMessage(msg);
		                    }
		                };
		                thread.start();						
					}else{
						config_oftenFunction.ToastFunction(getApplicationContext(), "订单生成异常...");
					}
					break;
				default:
					break;
		    	}
	       }
	};
	
	   /**
	    * Receives only the AliPay result. The raw result text is toasted first; text containing
	    * "取消" only toasts a cancel notice, and anything else opens the result screen labelled
	    * success if it contains "成功" and failure otherwise.
	    */
	   Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Result result = new Result((String) msg.obj);
            switch(msg.what){
            case RQF_PAY:
                Toast.makeText(html_pay_activity.this, result.getResult(),
                        Toast.LENGTH_SHORT).show();
                if(result.getResult().contains("取消")){
                	config_oftenFunction.ToastFunction(getApplicationContext(), "操作已经取消！");
                }else{
                	String type;
                	if(result.getResult().contains("成功")){
                		type="支付宝支付成功";
                	}else{
                		type="支付宝支付失败";
                	}
		 			Intent intent = new Intent();
		 			intent.setClass(html_pay_activity.this, html_pay_reasult_activity.class);
		 			intent.putExtra("type", type);
		 			startActivity(intent);
                }
                break;
            default:
                break;
            }
        };
    };
    
	/**
	 * network.Manager is read as "name,phone;name,phone". Each entry must contain a comma, because
	 * index 1 is read, so "A,1;B,2" becomes ManagerArr ["A 1","B 2"]. Input shorter than five
	 * characters adds one "暂无" entry with an empty phone and leaves ManagerArr null.
	 */
	private void getManager(){
		Log.i("123", "123"+network.Manager);
		if(network.Manager!=null&&network.Manager.length()>=5){
		    ManagerArr=network.Manager.split(";");	
		    if(ManagerArr.length>=1){
		    	managerlist.clear();
		        for(int i=0;i<ManagerArr.length;i++){
		    	    String[] ManagerA=ManagerArr[i].split(",");
		    	    ManagerArr[i]=ManagerA[0]+" "+ManagerA[1];
		    	    Map<String,String> map = new HashMap<String,String>();
		    	    map.put("ManagerNam", ManagerA[0]);
		    	    map.put("ManagerPho", ManagerA[1]);  	    
		    	    managerlist.add(map); 
		        }
		    }				
	    }else{
    	    Map<String,String> map = new HashMap<String,String>();
    	    map.put("ManagerNam", "暂无");
    	    map.put("ManagerPho", "");  	    
    	    managerlist.add(map);    	    	    		    	
	    }
    }
	
    /**
     * Shows the account mobile and the first manager. Two or three packages reveal that many radio
     * buttons, a single package hides them all, and other counts leave the layout's visibility as
     * it is. The first package and the first manager then become the default selection.
     */
    private void setdata(){
    	tv_phonenumber.setText(network.mobile);
    	if(ManagerArr!=null&&ManagerArr.length>=1){
    		tv_sale_manager.setText(ManagerArr[0]);
    	}else{
    		tv_sale_manager.setText("暂无");
    		// With no parsed managers the label is disabled, and onClick also ignores the manager
    		// button because ManagerArr is null.
    		tv_sale_manager.setEnabled(false);
    	}
    	if(grouplist.size()>1){
    		if(grouplist.size()==2){
    			Radiobtn0.setVisibility(View.VISIBLE);
    			Radiobtn1.setVisibility(View.VISIBLE);
    			Radiobtn2.setVisibility(View.GONE);
    			Radiobtn0.setText(grouplist.get(0).get("groupName")+grouplist.get(0).get("groupDescr"));
    			Radiobtn1.setText(grouplist.get(1).get("groupName")+grouplist.get(1).get("groupDescr"));
        	}else if(grouplist.size()==3){
    			Radiobtn0.setVisibility(View.VISIBLE);
    			Radiobtn1.setVisibility(View.VISIBLE);
    			Radiobtn2.setVisibility(View.VISIBLE);		
    			Radiobtn0.setText(grouplist.get(0).get("groupName")+grouplist.get(0).get("groupDescr"));
    			Radiobtn1.setText(grouplist.get(1).get("groupName")+grouplist.get(1).get("groupDescr"));
    			Radiobtn2.setText(grouplist.get(2).get("groupName")+grouplist.get(2).get("groupDescr"));
        	}
    	}else{
			Radiobtn0.setVisibility(View.GONE);
			Radiobtn1.setVisibility(View.GONE);
			Radiobtn2.setVisibility(View.GONE);
    	}
    	// Sets defaults, so a payment can be made without touching any radio button.
    	et_paymoney.setText(grouplist.get(0).get("groupMoney"));
    	groupId=grouplist.get(0).get("groupNumber");
    	groupName=grouplist.get(0).get("groupName");
    	payMoney=grouplist.get(0).get("groupMoney");
    	mangerName=managerlist.get(0).get("ManagerNam");
    	managerPhone=managerlist.get(0).get("ManagerPho");
    }
	
	private void onclicklistener() {
		left_image.setOnClickListener(this);
		tv_btn_pay.setOnClickListener(this);
		ll_btn_sale_manager.setOnClickListener(this);
		// The watcher has empty callbacks; edits to the amount are read later by CollectionData.
		et_paymoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		paytype_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.paytype_radio0:
					paytypeStr="alipay";
					break;
				case R.id.paytype_radio1:
					paytypeStr="wechatpay";
					break;
				default:
					break;
				}
			}
		});
		// Each button maps to a fixed grouplist index and copies that package's money into the
		// editable field and the pay fields; Radiobtn2 is visible only when there are three
		// packages.
		changeComboRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.Radiobtn0:
					et_paymoney.setText(grouplist.get(0).get("groupMoney"));
					payMoney=grouplist.get(0).get("groupMoney");
					groupName=grouplist.get(0).get("groupName");
			    	groupId=grouplist.get(0).get("groupNumber");
					break;
				case R.id.Radiobtn1:
					et_paymoney.setText(grouplist.get(1).get("groupMoney"));
					payMoney=grouplist.get(1).get("groupMoney");
					groupName=grouplist.get(1).get("groupName");
			    	groupId=grouplist.get(1).get("groupNumber");
					break;
				case R.id.Radiobtn2:
					et_paymoney.setText(grouplist.get(2).get("groupMoney"));
					payMoney=grouplist.get(2).get("groupMoney");
					groupName=grouplist.get(2).get("groupName");
			    	groupId=grouplist.get(2).get("groupNumber");
					break;
				default:
					break;
				}
			}
		});
	}

	private void initView() {
		//------------标题栏--------------------------------
		titletext=(TextView)findViewById(R.id.center_text); 
		titletext.setText("在线支付");
		left_image=(ImageView)findViewById(R.id.titlebar_left_imagebtn);
		savebtn=(ImageView)findViewById(R.id.titlebar_right_imagebtn);
		// The title bar's right button has no use on this screen.
		savebtn.setVisibility(View.GONE);
		//-------------------------------------------------
		tv_phonenumber=(TextView)findViewById(R.id.tv_phonenumber);//手机号
		et_paymoney=(EditText)findViewById(R.id.et_paymoney);//输入金额
		//-------------支付方式-------------------------
		paytype_radioGroup=(RadioGroup)findViewById(R.id.paytype_radioGroup);//微信支付宝支付
		paytype_radio0=(RadioButton)findViewById(R.id.paytype_radio0);//支付宝支付
		paytype_radio1=(RadioButton)findViewById(R.id.paytype_radio1);//微信支付
		//----------------切换套餐----------------------
		changeComboRadioGroup=(RadioGroup)findViewById(R.id.changeComboRadioGroup);//切换套餐
		Radiobtn0=(RadioButton)findViewById(R.id.Radiobtn0);
		Radiobtn1=(RadioButton)findViewById(R.id.Radiobtn1);
		Radiobtn2=(RadioButton)findViewById(R.id.Radiobtn2);
		//---------------销售经理---------------------------------
		tv_sale_manager=(TextView)findViewById(R.id.tv_sale_manager);//销售经理
		ll_btn_sale_manager=(LinearLayout)findViewById(R.id.ll_btn_sale_manager);//销售经理Button
		//---------现在支付---------------------
		tv_btn_pay=(TextView)findViewById(R.id.tv_btn_pay);//现在支付
	}

	@Override
	public void onClick(View arg0) {
		// These are independent ifs rather than else-ifs, but each compares against a different
		// view, so only one branch matches a given click.
		if(arg0==left_image){
			finish();
		}
		if(arg0==ll_btn_sale_manager){
			if(ManagerArr==null||ManagerArr.length<1){
				return;
			}
	        // The index found for the currently shown manager text is passed to the dialog as its
	        // starting position.
	        int d=config_oftenFunction.binarySearch(ManagerArr,tv_sale_manager.getText().toString());
	        final html_wheelview_dialog dlg=new html_wheelview_dialog(html_pay_activity.this, R.style.mydialog,dbHelper,6,ManagerArr,d);//选择销售经理
	        dlg.show();
	        //dialog消失事件
	        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {		
	        @Override
	        public void onDismiss(DialogInterface arg0) {
				// Applies the choice only when Qbutton is nonzero, using the same index for the
				// display array and managerlist.
				if(dlg.Qbutton!=0){
					int loca=dlg.getindex();
		            tv_sale_manager.setText(ManagerArr[loca]);
		            mangerName=managerlist.get(loca).get("ManagerNam");
		            managerPhone=managerlist.get(loca).get("ManagerPho");
				}
			}
		    });			
		}
		if(arg0==tv_btn_pay){
    		// The statistics event is logged on every press, before the network check.
    		StatService.onEvent(this,"NowPay", "现在支付（主界面）", 1);
			if(cft.checkNetworkAvailable(this)){
				// paytypeStr holds exactly one of the two values and "wechatpay" does not contain
				// "alipay", so at most one payment path runs.
				if(paytypeStr.contains("wechatpay")){
					// 微信支付所需的最低微信版本
					boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;  
			        if(isPaySupported){  
			        	wechatPeyMethoud();
			        }else{  
			        	config_oftenFunction.ToastFunction(getApplicationContext(), "没有安装微信或微信的版本过低！");
			        } 
				}
				if(paytypeStr.contains("alipay")){
					aliPeyMethoud();
				}
			}else{
				config_oftenFunction.ToastFunction(getApplicationContext(), "请先连接网络！");
			}
		}
	}
	/**
	 * Returns true if any character is a letter by Character.isLetter, which also counts non-Latin
	 * letters; the loop always scans the whole string.
	 */
	public boolean isLetter(String str) {
		boolean flag=false;
		   for (int i = 0; i < str.length(); i++) {
		    if (Character.isLetter(str.charAt(i))) {// 从字符串的第一个字符判断到最后一个字符
		    	flag=true;
		    }
		   }
		   return flag;
		  }
	
	//数据检验
	public String CollectionData(){
		String errwarr="";
		if(TextUtils.isEmpty(payMoney)
				||TextUtils.isEmpty(groupName)
				  ||isLetter(et_paymoney.getText().toString())){
			errwarr="数据异常！";
		}else if(TextUtils.isEmpty(et_paymoney.getText())){
			errwarr="付款金额不能为空！";
		}else if((int)Double.parseDouble(et_paymoney.getText().toString())<10){
			errwarr="付款金额少于套餐价格！";
		}else{	
			payMoney=et_paymoney.getText().toString();
			network.payMoney=payMoney;
		    if(paytypeStr.contains("wechatpay")){
		    	payType="1";
		    }else{
		    	payType="0";
		    }
		}
		return errwarr;
	}
	
	//支付宝支付
	private void aliPeyMethoud(){
		// On failure CollectionData runs a second time just to get the message; its error branches
		// change no fields, so both calls return the same text.
		if(!TextUtils.isEmpty(CollectionData())){
			config_oftenFunction.ToastFunction(getApplicationContext(), CollectionData());
		}else{
		    //-------------进度条--------------------------------------------------
		    m_pDialog = new SafeProgressDialog(this);
		    m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    m_pDialog.setMessage("正在获取数据...");
		    m_pDialog.setIndeterminate(false);
		    m_pDialog.setCancelable(false);
		    m_pDialog.setMax(100);
		    m_pDialog.show();
            new Thread(new Runnable() {
   			
   			@Override
   			public void run() {
   				// Sends the selection plus the account name and mobile. A result of 1 posts
   				// message 4 to start AliPay; anything else posts 2, which shows the error and
   				// closes the screen.
   				int i=network.GetGeneratePay(groupId,groupName,payMoney,payType,mangerName,managerPhone,network.Name,network.mobile);
   				if(i==1){
   					handler_1.sendEmptyMessage(4);//支付宝支付
   				}else{
   					handler_1.sendEmptyMessage(2);
   				}
   			}
   		    }).start();
		}
	}
	
	//微信端支付
	private void wechatPeyMethoud(){
		if(!TextUtils.isEmpty(CollectionData())){
			config_oftenFunction.ToastFunction(getApplicationContext(), CollectionData());
		}else{
		    //-------------进度条--------------------------------------------------
		    m_pDialog = new SafeProgressDialog(this);
		    m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    m_pDialog.setMessage("正在获取数据...");
		    m_pDialog.setIndeterminate(false);
		    m_pDialog.setCancelable(false);
		    m_pDialog.setMax(100);
		    m_pDialog.show();

            new Thread(new Runnable() {
   			
   			@Override
   			public void run() {
   				// The WeChat request appends "00" to the amount string, so "30" is sent as "3000".
   				// On success message 3 hands the JSON order to WeChat.
   				int i=network.GetGeneratePay(groupId,groupName,payMoney+"00",payType,mangerName,managerPhone,network.Name,network.mobile);
   				if(i==1){
   					handler_1.sendEmptyMessage(3);//微信支付
   				}else{
   					handler_1.sendEmptyMessage(2);
   				}
   			}
   		    }).start();
		}
	}
	@Override
    public void onResume() {
        super.onResume();
        // The statistics onResume and onPause calls are paired so page time can be tracked.
        StatService.onResume(this);
    }
	@Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
