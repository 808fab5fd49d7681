/*
 * Estimates transfer taxes for a resale home and forwards new-home inputs to a separate result
 * screen. onCreate binds the views, attaches listeners and resets the form. Area and unit price
 * fill in the total price as they change, and the radio groups keep four string fields in step
 * with the user's choices. The compute button runs Collections to copy inputs into the static
 * CollectionDate map and checks that they parse. jiSuanJieGuo then derives each tax into the
 * static PostDate map and shows the result panel, while the jieguo flag lets the back arrow return
 * to the form instead of closing the screen.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_wheelview_dialog;
import com.example.tuitui99.webservice.ServiceCheck;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class html_second_taxCalculator_activity extends Activity implements View.OnClickListener{

	private MyAppData myApp;
	private ServiceCheck network;
	private TextView center_text;
	private ImageView left_image_btn;
	private EditText thsquare;
	private EditText thprice_s;
	private EditText thprice_t;
	private EditText thyuanjia;
	private RadioGroup jzfangshiGroup;
	private RadioGroup man5Group;
	private RadioGroup shougoGroup;
	private RadioGroup weiyiGroup;
	private TextView thxingzhi;
	private Button btn_reset;
	private Button btn_submit;
	private LinearLayout hyuanjia;
	private LinearLayout kaishijisuan;
	private LinearLayout jisuanjieguo;
	private TextView tqishui;
	private TextView tyingyeshui;
	private TextView tyinhuashui;
	private TextView tgeren;
	private TextView tgongben;
	private TextView tzonghe;
	private TextView theji;
	private Button send_sms;
	
	private RadioGroup shuifei_switch;
	private RadioButton newhouse;
	private RadioButton secondhouse;
	private LinearLayout newshuifei;
	private View yuanjia_view;
	//计算完成后数据临时保存
	public static Map<String,String> PostDate = new HashMap<String,String>();
	//选项
	private String jzfangshivalue = "总价";
	/**
	 * These defaults match the first button of each group that initdata checks; jiSuanJieGuo only
	 * ever compares them with "是", so any other value takes the "否" path.
	 */
	private String man5value = "是";
	private String shougovalue = "是";
	private String weiyivalue = "是";
	
	private SqlInterface dbHelper;
	//新房评估控件
	private Button new_btn_tax_reset , new_btn_tax_compute;
	private EditText et_price , et_area;
	
	//房屋性质列表
	public static String[] dataArr = {"普通住宅","非普通住宅","经济适用房"};	
	//是否显示计算结果(true为显示结果,false为显示计算控件)
	public boolean jieguo = false;
	/**
	 * Static, so values outlive this activity instance; Collections overwrites keys on each
	 * compute, and jiSuanJieGuo reads the same keys back.
	 */
	public static Map<String,String> CollectionDate = new HashMap<String,String>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.html_second_tax_caculator);	
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		myApp = (MyAppData) this.getApplication();
		MyAppData.getInstance().addActivity(this);
		dbHelper = new SqlInterface(this);
		
		// network is not assigned before this point, so the block runs on every creation,
		// refreshing the network check and storing the screen density in the application object.
		if(network == null) {/* 检测网络服务是否可用 */
			myApp.UpGetNetwork(dbHelper);
			network = myApp.getServiceCheck();			
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			myApp.SetDisplayID(metric.density);
		}
		// getView must run first because setlisteners and initdata dereference the view fields it
		// assigns; initdata runs after the listeners so its check() calls reach them.
		getView();
		setlisteners();
		initdata();
	}
	
	/**
	 * 事件监听
	 */
	
	private void radiogrouplisteners() {
		
		// Choosing the difference basis shows the original-price row and its divider; choosing the
		// total basis hides them, though any original price already typed is still collected.
		jzfangshiGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.jzfangshi0:
						//按照总价征收
						jzfangshivalue = "总价";
						hyuanjia.setVisibility(View.GONE);
						yuanjia_view.setVisibility(View.GONE);
					break;
				case R.id.jzfangshi1:
						//按照差价征收
						jzfangshivalue = "差价";
						hyuanjia.setVisibility(View.VISIBLE);
						yuanjia_view.setVisibility(View.VISIBLE);
					break;
				default:					
					break;
				}
			}
		});
		
		man5Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.man50:
						man5value = "是";
					break;
				case R.id.man51:
						man5value = "否";
					break;
				default:
					break;
				}
			}
		});
		shougoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.shougo0:
						shougovalue = "是";
					break;
				case R.id.shougo1:
						shougovalue = "否";
					break;
				default:
					break;
				}
			}
				});
		weiyiGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.weiyi0:
							weiyivalue = "是";
						break;
					case R.id.weiyi1:
							weiyivalue = "否";
						break;
					default:
						break;
				}
			}
		});
	}
	private void getView() {
		center_text = (TextView) findViewById(R.id.center_text);
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("税费计算器");
		thsquare = (EditText) findViewById(R.id.thsquare);
		thprice_s = (EditText) findViewById(R.id.thprice_s);
		thprice_t = (EditText) findViewById(R.id.thprice_t);
		hyuanjia = (LinearLayout) findViewById(R.id.hyuanjia);
		thyuanjia = (EditText) findViewById(R.id.thyuanjia);
		yuanjia_view = (View) findViewById(R.id.yuanjia_view);
		jzfangshiGroup = (RadioGroup) findViewById(R.id.jzfangshiGroup);
		man5Group = (RadioGroup) findViewById(R.id.man5Group);
		shougoGroup = (RadioGroup) findViewById(R.id.shougoGroup);
		weiyiGroup = (RadioGroup) findViewById(R.id.weiyiGroup);
		thxingzhi = (TextView) findViewById(R.id.thxingzhi);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		kaishijisuan = (LinearLayout) findViewById(R.id.kaishijisuan);
		jisuanjieguo = (LinearLayout) findViewById(R.id.jisuanjieguo);
		tqishui = (TextView) findViewById(R.id.tqishui);
		tyingyeshui = (TextView) findViewById(R.id.tyingyeshui);
		tyinhuashui = (TextView) findViewById(R.id.tyinhuashui);
		tgeren = (TextView) findViewById(R.id.tgeren);
		tgongben = (TextView) findViewById(R.id.tgongben);
		tzonghe = (TextView) findViewById(R.id.tzonghe);
		theji = (TextView) findViewById(R.id.theji);
		send_sms = (Button) findViewById(R.id.send_sms);	
		
		shuifei_switch = (RadioGroup) findViewById(R.id.shuifei_switch);//新房//二手房
		newhouse = (RadioButton)findViewById(R.id.newhouse);
		secondhouse = (RadioButton)findViewById(R.id.secondhouse);
		newshuifei = (LinearLayout)findViewById(R.id.newshuifei);//新房税费
		//实例化新房评估控件
		new_btn_tax_reset = (Button) findViewById(R.id.new_btn_tax_reset);
		new_btn_tax_compute = (Button) findViewById(R.id.new_btn_tax_compute);
		et_price = (EditText) findViewById(R.id.et_price);
		et_area = (EditText) findViewById(R.id.et_area);
	}

	private void setlisteners() {
		left_image_btn.setOnClickListener(this);
		btn_reset.setOnClickListener(this);	
		btn_submit.setOnClickListener(this);
		//新房评估事件监听
		new_btn_tax_reset.setOnClickListener(this);
		new_btn_tax_compute.setOnClickListener(this);
		thxingzhi.setOnClickListener(this);		
		send_sms.setOnClickListener(this);
		radiogrouplisteners();
		// Both fields share one watcher type, so editing either recomputes thprice_t; a total
		// typed by hand is overwritten on the next change to area or unit price.
		thsquare.addTextChangedListener(new TextWatcher_Enum());
		thprice_s.addTextChangedListener(new TextWatcher_Enum());
		
		// The selector stays visible in both modes; only the resale form and the new-home panel
		// swap.
		shuifei_switch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.newhouse:
					kaishijisuan.setVisibility(View.GONE);
					shuifei_switch.setVisibility(View.VISIBLE);
					newshuifei.setVisibility(View.VISIBLE);
					break;
				case R.id.secondhouse:
					kaishijisuan.setVisibility(View.VISIBLE);
					shuifei_switch.setVisibility(View.VISIBLE);
					newshuifei.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
		
		
	}

	/**
	 * 数据采集
	 * @return "ok"或错误提示
	 */
	public String Collections() {
		String result = "";//数据采集结果
		// Fields are checked in order area, unit price, total, and the first empty one decides the
		// message; earlier fields have already been written into CollectionDate, so a failed
		// attempt leaves a mix of new and old values.
		if(TextUtils.isEmpty(thsquare.getText().toString()) || ("").equals(thsquare.getText().toString())) {
			result = "房屋面积不能为空！";
		}
		else {
			CollectionDate.put("thsquareValue", thsquare.getText().toString());
			if(TextUtils.isEmpty(thprice_s.getText().toString()) || ("").equals(thprice_s.getText().toString())) {
				result = "房屋单价不能为空！";
			}
			else {
				CollectionDate.put("thprice_sValue", thprice_s.getText().toString());
				if(TextUtils.isEmpty(thprice_t.getText().toString()) || ("").equals(thprice_t.getText().toString())) {
					result = "房屋总价不能为空！";
				}
				else {
					CollectionDate.put("thprice_tValue", thprice_t.getText().toString());
					// An empty original price becomes "0", so the difference-based formulas then
					// use the whole total price.
					if(TextUtils.isEmpty(thyuanjia.getText().toString()) || ("").equals(thyuanjia.getText().toString())) {						
						CollectionDate.put("thyuanjiaValue", "0");
					}
					else {
						CollectionDate.put("thyuanjiaValue", thyuanjia.getText().toString());
					}
					CollectionDate.put("jzfangshiValue", jzfangshivalue);
					CollectionDate.put("man5Value", man5value);
					CollectionDate.put("shougoValue", shougovalue);
					CollectionDate.put("weiyiValue", weiyivalue);
					CollectionDate.put("thxingzhiValue", thxingzhi.getText().toString());
					result = "ok";
				}
			}
		}	
		return result;
	}
	/**
	 * Several separate if blocks compare v by identity, so exactly one of them matches a given
	 * view.
	 */
	public void onClick(View v) {
		//返回键监听
		if(v == left_image_btn) {
			// jieguo is true only while the result panel is showing; back then restores the form
			// and the selector instead of finishing.
			if(jieguo) {
				shuifei_switch.setVisibility(View.VISIBLE);
				kaishijisuan.setVisibility(View.VISIBLE);
				jisuanjieguo.setVisibility(View.GONE);
				jieguo = false;
			}
			else if(!jieguo) {
				finish();
			}		
		}
		//重置键监听
		if(v== btn_reset) {
			initdata();
		}
		//计算 按钮监听
		if(v== btn_submit) {
			String result = Collections();
			// Only area, total and original price are parsed here, since those three are what
			// jiSuanJieGuo passes to Double.parseDouble; unit price only feeds the watcher and is
			// not checked.
			if("ok".equals(result) && !(isNumber(CollectionDate.get("thsquareValue")) && isNumber(CollectionDate.get("thprice_tValue")) && isNumber(CollectionDate.get("thyuanjiaValue")))) {
				result = "请输入有效的数字！";
			}
			if("ok".equals(result)) {
			jieguo = true;
			kaishijisuan.setVisibility(View.GONE);
			shuifei_switch.setVisibility(View.GONE);
			newshuifei.setVisibility(View.GONE);
			jisuanjieguo.setVisibility(View.VISIBLE);
			jiSuanJieGuo();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(result);
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
		if(v==thxingzhi) {
	        // The current text's position in dataArr is looked up and passed to the wheel dialog
	        // as its starting selection.
	        int index = config_oftenFunction.binarySearch(dataArr, thxingzhi.getText().toString());
	        final html_wheelview_dialog dlg = new html_wheelview_dialog(this, R.style.mydialog,dbHelper,6,dataArr,index);
	        dlg.show();
	        // 设置窗口消失的监听器
	        dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
	        {
	           public void onDismiss(DialogInterface dialog) 
	           {
	            // The chosen index replaces the text only when the dialog's Qbutton is nonzero;
	            // otherwise the previous type stays.
	            if(dlg.Qbutton != 0)
	           {
	                int arg2 = dlg.getindex();
	                // 将用户选中的项设置为显示文本
	                thxingzhi.setText(dataArr[arg2]);
	           }
	           }
	        });
		}
		
		//发送短信
		if(v==send_sms) {
			// The text views are refilled from PostDate before the message is built, so the
			// message always reflects the last computed result even if the views changed since.
			tqishui.setText(PostDate.get("qishui"));
			tyingyeshui.setText(PostDate.get("yyshui"));
			tyinhuashui.setText(PostDate.get("yhshui"));
			tgeren.setText(PostDate.get("grsdshui"));
			tgongben.setText(PostDate.get("gbshui"));
			tzonghe.setText(PostDate.get("zhdijikuai"));
			theji.setText(PostDate.get("heji"));
			// Entries are joined with <br> and run through Html.fromHtml, which turns each break
			// into a newline in the plain SMS text.
			String mms = "契 税："+tqishui.getText().toString()+"<br>营业税："+tyingyeshui.getText().toString()+
			"<br>印花税："+tyinhuashui.getText().toString()+"<br>个人所得税："+tgeren.getText().toString()
			+"<br>工本印花税："+tgongben.getText().toString()+"<br>综合地价款："+tzonghe.getText().toString()
			+"<br>合计："+theji.getText().toString();
			// A bare smsto: URI opens a message composer with no recipient, leaving the user to
			// choose one.
			Uri uri = Uri.parse("smsto:"); 
			Intent it = new Intent(Intent.ACTION_SENDTO, uri); 
			it.putExtra("sms_body", Html.fromHtml(mms).toString());
			startActivity(it); 
			
		}
		
		//新房评估
		if(v==new_btn_tax_reset){
			et_price.setText("");
			et_area.setText("");
		}
		if(v==new_btn_tax_compute){
			String et_pr = et_price.getText().toString().trim();
			String et_are = et_area.getText().toString().trim();
			// Both fields are trimmed and must be non-empty, but they are not checked as numbers
			// before being passed on under the keys et_pr and et_are.
			if(et_pr.equals("")||et_are.equals("")){
				Toast.makeText(getApplicationContext(), "请输入单价和面积", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("et_pr", et_pr);
				bundle.putString("et_are", et_are);
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(), html_CalculatorResulTaxActivity.class);
				startActivity(intent);
			}
		}
	}
		
	/**
	 * 计算税费
	 */
	public void jiSuanJieGuo() {		
		// gbshui starts at 5, so every house type carries this fixed fee, which is later rounded
		// but not scaled by 10000.
		double qishui = 0;
		double yyshui = 0;
		double yhshui = 0;
		double grsdshui = 0;
		double gbshui = 5;
		double zhdijikuai = 0;
		//房屋面积
		double housearea = Double.parseDouble(CollectionDate.get("thsquareValue").toString());
		//房屋总价
		double houseprice = Double.parseDouble(CollectionDate.get("thprice_tValue").toString());
		//房屋原价
		double houseyprice = Double.parseDouble(CollectionDate.get("thyuanjiaValue").toString());
		

		//普通住宅(契税,个人所得税,营业税,房产证工本费)
		if("普通住宅".equals(CollectionDate.get("thxingzhiValue").toString())) {
			// 契税
			if("是".equals(CollectionDate.get("shougoValue").toString())) {
				// On the first-purchase path, area under 90 gives 1%, 90 up to but not including
				// 140 gives 1.5%, and 140 or more gives 3%; for example, area 100 with total 200
				// gives 3.0, later scaled to 30000.0.
				if(housearea<90){qishui = (1*houseprice)/100;}
				else if((90<=housearea)&&(housearea<140)){qishui = (1.5*houseprice)/100;}					
				if(housearea>140||(housearea==140)){qishui = (3*houseprice)/100;}
				}else{qishui = (3*houseprice)/100;}
			//营业税
			if("是".equals(CollectionDate.get("man5Value").toString())) {
					// When man5Value is "是", the 5.6% business tax applies only from 140 in area;
					// for example, total 300, original 200 on the difference basis gives
					// (100×56)/1000 = 5.6, scaled to 56000.0.
					if((housearea>140)||(housearea==140)){
					if("总价".equals(CollectionDate.get("jzfangshiValue").toString())) { 
						yyshui = (houseprice*56)/1000;}
					else { 
						yyshui = ((houseprice-houseyprice)*56)/1000;}
					}else{yyshui = 0;}
					//个人所得税
				if("是".equals(CollectionDate.get("weiyiValue").toString())) {
					grsdshui = 0;
				}
				else {
					if("总价".equals(CollectionDate.get("jzfangshiValue").toString())) {
					grsdshui = (1*houseprice)/100;
					}
					else {				
						grsdshui = ((houseprice-houseyprice)*20)/100;
					}
				}						
			}else{
				//营业税
				yyshui = (houseprice*56)/1000;
				//个人所得税
				if("总价".equals(CollectionDate.get("jzfangshiValue").toString())) {
					// With man5Value "否", business tax always applies on the full total, and
					// income tax ignores weiyiValue.
					grsdshui = (1*houseprice)/100;
				}
				else {
					grsdshui = ((houseprice-houseyprice)*20)/100;
				}
			}	
		}
		
		//非普通住宅(契税,个人所得税,营业税,房产证工本费)
		else if("非普通住宅".equals(CollectionDate.get("thxingzhiValue").toString())){
			//契税
			qishui = (3*houseprice)/100;
			//营业税
			if("总价".equals(CollectionDate.get("jzfangshiValue").toString())) { 
				// For this type the deed tax is a flat 3%, and business tax applies regardless of
				// area or holding choice.
				yyshui = (houseprice*56)/1000;}
			else {
				yyshui = ((houseprice-houseyprice)*56)/1000;}	
			//个人所得税			
			if("是".equals(CollectionDate.get("man5Value").toString())) {
				// Both shougoValue branches use the same formulas, so income tax here depends only
				// on the basis choice, and weiyiValue is not consulted for this type.
				if("是".equals(CollectionDate.get("shougoValue").toString())) {
				if("总价".equals(CollectionDate.get("jzfangshiValue").toString())) {
					grsdshui = (1*houseprice)/100;
				}
				else {
					grsdshui = ((houseprice-houseyprice)*20)/100;
				}
			} else {
				if("总价".equals(CollectionDate.get("jzfangshiValue").toString())) {
					grsdshui = (1*houseprice)/100;
				}
				else {
					grsdshui = ((houseprice-houseyprice)*20)/100;
				}
			}
		} else {
			if("总价".equals(CollectionDate.get("jzfangshiValue").toString())) {
				grsdshui = (1*houseprice)/100;
			}
			else {
				grsdshui = ((houseprice-houseyprice)*20)/100;
			}
		}
		}
		//经济适用房(契税,综合地价款)
		else {
			//契税
			if("是".equals(CollectionDate.get("shougoValue").toString())) {
				// Any type text other than the first two reaches this branch, and the deed tax
				// follows the same area bands as the ordinary-home case.
				if(housearea<90){qishui = (1*houseprice)/100;}
				else if((90<=housearea)&&(housearea<140)){qishui = (1.5*houseprice)/100;}					
				if(housearea>140||(housearea==140)){qishui = (3*houseprice)/100;}
				}
			else{qishui = (3*houseprice)/100;}
			//综合地价款
			zhdijikuai = (10*houseprice)/100;
			//营业税
			if((housearea>140)||(housearea==140)){yyshui = (houseprice*56)/1000;}else{yyshui = 0;}
			//印花税 0
			yhshui = 0;
			//个人所得税
			if("是".equals(CollectionDate.get("weiyiValue").toString())) {
				// For this type business tax depends only on area, while income tax follows the
				// same weiyiValue rule as the ordinary-home case.
				grsdshui = 0;
			}
			else {
				if("总价".equals(CollectionDate.get("jzfangshiValue").toString())) {
				grsdshui = (1*houseprice)/100;
				}
				else {				
					grsdshui = ((houseprice-houseyprice)*20)/100;
				}
			}
			// 房屋证工本费
			gbshui = 5;
		}
		
		//契税
		qishui = jieQulweixiaoshu(qishui*10000);
		//个人所得税
		grsdshui = jieQulweixiaoshu(grsdshui*10000);
		//房屋证工本费
		gbshui = jieQulweixiaoshu(gbshui);
		//营业税
		yyshui = jieQulweixiaoshu(yyshui*10000);
		//印花税
		yhshui = jieQulweixiaoshu(yhshui*10000);
		//综合地价款
		zhdijikuai =jieQulweixiaoshu(zhdijikuai*10000);
		
		// Each tax was scaled by 10000 before rounding because totals are entered in units of ten
		// thousand; for example, area 100, total 200, first purchase, both answers "是" gives
		// 30000.0, 0.0, 0.0, 5.0, 0.0, 0.0 and a sum of 30005.0.
		PostDate.put("qishui", String.valueOf(qishui));
		PostDate.put("yyshui", String.valueOf(yyshui));
		PostDate.put("grsdshui", String.valueOf(grsdshui));
		PostDate.put("gbshui", String.valueOf(gbshui));
		PostDate.put("yhshui", String.valueOf(yhshui));
		PostDate.put("zhdijikuai", String.valueOf(zhdijikuai));
		// The sum is taken from the already rounded doubles, so String.valueOf may still show
		// binary artefacts in the last digits.
		PostDate.put("heji", String.valueOf(qishui+yyshui+grsdshui+gbshui+yhshui+zhdijikuai));
		tqishui.setText(PostDate.get("qishui"));
		tyingyeshui.setText(PostDate.get("yyshui"));
		tyinhuashui.setText(PostDate.get("yhshui"));
		tgeren.setText(PostDate.get("grsdshui"));
		tgongben.setText(PostDate.get("gbshui"));
		tzonghe.setText(PostDate.get("zhdijikuai"));
		theji.setText(PostDate.get("heji"));
	}
		/**
		 * 取小数点后两位有效数字
		 * @param pay_everymonth
		 * @return
		 */
		private double jieQulweixiaoshu(double pay_everymonth) {
			// new BigDecimal(double) keeps the exact binary value, so half-up rounding acts on
			// that value: 0.125 becomes 0.13, but 1.005 is stored just below and becomes 1.0.
			double f1 = new BigDecimal(pay_everymonth).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  
	        return f1;
		}
		
	/**
	 * Accepts whatever Double.parseDouble accepts, including surrounding whitespace, exponents,
	 * "NaN" and "Infinity"; a null argument would throw NullPointerException, which this catch
	 * does not handle.
	 */
	private boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
		
	/**
	 * 内置初始化
	 */
	public void initdata(){
		// Only the resale form is reset here; the new-home fields, jieguo and the selector's
		// visibility are left unchanged.
		kaishijisuan.setVisibility(View.VISIBLE);
		jisuanjieguo.setVisibility(View.GONE);
		thsquare.setText("");
		thprice_s.setText("");
		thprice_t.setText("");
		thxingzhi.setText("普通住宅");
		thyuanjia.setText("");
		// check() fires the listeners only when the selection actually changes, so the string
		// fields are also assigned directly below to guarantee the defaults.
		jzfangshiGroup.check(R.id.jzfangshi0);
		man5Group.check(R.id.man50);
		shougoGroup.check(R.id.shougo0);
		weiyiGroup.check(R.id.weiyi0);
		jzfangshivalue = "总价";
		man5value = "是";
		shougovalue = "是";
		weiyivalue = "是";
	}
	/**
	 * 监听自定义类：根据面积和单价计算总价
	 */
	class TextWatcher_Enum implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {	
			// An empty field counts as "0", so typing only the area leaves the total at 0.0 until
			// a unit price is entered.
			String square="",sprice="";
			double total = 0;
			if(!TextUtils.isEmpty(thsquare.getText().toString()) && !("").equals(thsquare.getText().toString())) {
				square = thsquare.getText().toString();
			}else{square = "0";}	
			if(!TextUtils.isEmpty(thprice_s.getText().toString()) && !("").equals(thprice_s.getText().toString())) {
				sprice = thprice_s.getText().toString();
			}else{sprice = "0";}
			try {
				// Dividing by 10000 expresses the total in ten-thousands; for example, area 100
				// with unit price 20000 gives 2000000/10000 = 200.0, and unparseable input yields
				// 0.
				total = (Double.parseDouble(square)*Double.parseDouble(sprice))/10000;
			} catch (NumberFormatException e) {
				total = 0;
			}
			// No watcher is attached to thprice_t, so writing it here does not trigger another
			// recomputation.
			thprice_t.setText(String.valueOf(total));		
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}	 
	}

	public void onResume() {
		super.onResume();
		// The statistics service is notified on every resume and pause so that its per-page timing
		// calls stay paired.
		StatService.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
