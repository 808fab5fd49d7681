/*
 * Shows the result of a home-loan calculation whose inputs arrive as Intent extras, and lets the
 * user send it by SMS. onCreate reads the extras and binds the views. Then loanCaculator parses
 * the amounts, rates and term, and picks one calculator by loan type and repayment method. Each
 * calculator fills the summary TextViews and also stores matching strings in the to_* fields,
 * which onClick later joins into the message, so the SMS reflects whichever calculator wrote last.
 * Equal-installment results show a single monthly figure, while equal-principal results hide it
 * and fill the ListView with one row per month.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.html_ListPayEverMonthAdapter;
import com.example.tuitui99.appaction.MyAppData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class html_CalculatorReaultActivity extends Activity implements OnClickListener{
	private ImageView left_image_btn;
	private TextView center_text;
	
	private String rb_loan_value;//贷款方式
	private String pay_method_value;//还款方式
	private String etvalue;//总款
	private String et_total_g_value;//公积金总额
	private String et_total_m_value;//商业贷款总额
	private String pay_year_value;//贷款年限
	private String rate_m_value;//商业贷款利率
	private String rate_g_value;//公积金贷款利率
	
	//计算结果
	private TextView tv_loan_all_money;
	private TextView tv_pay_allmoney;
	private TextView tv_pay_interest;
	private TextView tv_loan_allmonth;
	private TextView tv_pay_everymonth;
	private ListView lv_pay_everymonth;
	private Button send_mms_btn;
	
	/**
	 * Text copies of the displayed results, kept for the SMS; they stay empty if loanCaculator
	 * matches no loan type and method pair.
	 */
	private String to_dai="";
	private String to_huan="";
	private String to_li="";
	private String to_yue="";
	private String to_mm="";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.html_caculator_result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Binds the title views, which must exist before setlisteners registers the back button.
		getView();
		
		// getExtras is used without a null check, so the launcher must supply these extras; a
		// missing amount key reads as null and counts as 0, but a missing rate or term key makes
		// loanCaculator throw.
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		rb_loan_value=bundle.getString("rb_loan_value");
		pay_method_value=bundle.getString("pay_method_value");
		etvalue=bundle.getString("etvalue");
		et_total_g_value=bundle.getString("et_total_g_value");
		et_total_m_value=bundle.getString("et_total_m_value");
		pay_year_value=bundle.getString("pay_year_value");
		rate_m_value=bundle.getString("rate_m_value");
		rate_g_value=bundle.getString("rate_g_value");
		
		MyAppData.getInstance().addActivity(this);
		
		findViewByIds();
		setlisteners();
		// Runs last because it writes to the views bound by findViewByIds.
		loanCaculator();
		
	}
	private void getView(){
		center_text=(TextView)findViewById(R.id.center_text);
		left_image_btn=(ImageView)findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("计算结果");
	}

	public void findViewByIds(){
		tv_loan_all_money=(TextView)findViewById(R.id.tv_loan_all_money);
		tv_pay_allmoney=(TextView)findViewById(R.id.tv_pay_allmoney);
		tv_pay_interest=(TextView)findViewById(R.id.tv_pay_interest);
		tv_loan_allmonth=(TextView)findViewById(R.id.tv_loan_allmonth);
		tv_pay_everymonth=(TextView)findViewById(R.id.tv_pay_everymonth);
		lv_pay_everymonth=(ListView)findViewById(R.id.lv_pay_everymonth);
		send_mms_btn=(Button)findViewById(R.id.send_mms_btn);

	}

	protected void setlisteners() {
		left_image_btn.setOnClickListener(this);
		send_mms_btn.setOnClickListener(this);
	}

	protected void loanCaculator() {
		// Amount texts are in units of ten thousand and are multiplied by 10000, so 50 becomes
		// 500000; an empty or absent amount stays 0.
		double etvalues=0;//由万转成元
		double g_etvalues=0;
		double m_etvalues=0;
		
		if(!TextUtils.isEmpty(etvalue)){
			etvalues=Double.parseDouble(etvalue)*10000;
		}
		if(!TextUtils.isEmpty(et_total_g_value)){
			g_etvalues=Double.parseDouble(et_total_g_value)*10000;
		}
		if(!TextUtils.isEmpty(et_total_m_value)){
			m_etvalues=Double.parseDouble(et_total_m_value)*10000;
		}
		
		
		// Rates and term have no empty check, so they must hold numbers.
		double rate_m_values=Double.parseDouble(rate_m_value);
		double rate_g_values=Double.parseDouble(rate_g_value);
		// The month count is taken from the text after the first 年, dropping its first character
		// and its last two; the rest must parse as an int, and a term with no 年 throws.
		String years = pay_year_value.split("年")[1];
		String month_year=years.substring(1, years.length() - 2).trim();
		int month_years=Integer.parseInt(month_year);
		
		// Only six exact pairs of loan type and method are handled; any other text leaves every
		// result view and to_* field unchanged.
		if(rb_loan_value.equals("商业贷款")&&pay_method_value.equals("等额本息")){
			
			loanCaculatorSGbenxi(etvalues, rate_m_values, month_years);
			
		}else if(rb_loan_value.equals("商业贷款")&&pay_method_value.equals("等额本金")){
			
			loanCaculatorSGbenjin(etvalues, rate_m_values, month_years);
			
		}else if(rb_loan_value.equals("公积金贷款")&&pay_method_value.equals("等额本息")){
			// A fund-only loan uses the single total amount, not the separate fund total.
			g_etvalues=etvalues;
			loanCaculatorSGbenxi( g_etvalues, rate_g_values, month_years);
			
		}else if(rb_loan_value.equals("公积金贷款")&&pay_method_value.equals("等额本金")){
			g_etvalues=etvalues;
			loanCaculatorSGbenjin(g_etvalues, rate_g_values, month_years);
			
		}else if(rb_loan_value.equals("组合贷款")&&pay_method_value.equals("等额本息")){
			//公积金
			double gvlaues = loanCaculatorSGbenxi(g_etvalues, rate_g_values, month_years);
			//商业贷款
			double mvalues=loanCaculatorSGbenxi(m_etvalues, rate_m_values, month_years);
			to_yue=month_years+"";
			// Below 900000 the sum is shown in plain units, otherwise divided by 10000 with the 万元
			// suffix; the totals below use the same rule.
			if(gvlaues+mvalues<900000){
				tv_pay_everymonth.setText(jieQulweixiaoshu(gvlaues+mvalues)+"元");
				to_mm=jieQulweixiaoshu(gvlaues+mvalues)+"元";
			}else{
				tv_pay_everymonth.setText(jieQulweixiaoshu((gvlaues+mvalues)/10000)+"万元");
				to_mm=jieQulweixiaoshu((gvlaues+mvalues)/10000)+"万元";
			}
			tv_loan_all_money.setText(deformat((g_etvalues+m_etvalues)/10000)+"万元");
			to_dai=deformat((g_etvalues+m_etvalues)/10000)+"万元";
			double pay_allmoney=(gvlaues+mvalues)*month_years;
			
			if(pay_allmoney<900000){
				tv_pay_allmoney.setText(jieQulweixiaoshu(pay_allmoney)+"元");
				to_huan=jieQulweixiaoshu(pay_allmoney)+"元";
				tv_pay_interest.setText(jieQulweixiaoshu(pay_allmoney-(g_etvalues+m_etvalues))+"元");
				to_li=jieQulweixiaoshu(pay_allmoney-(g_etvalues+m_etvalues))+"元";
			}else{
				tv_pay_allmoney.setText(jieQulweixiaoshu(pay_allmoney/10000)+"万元");
				to_huan=jieQulweixiaoshu(pay_allmoney/10000)+"万元";
				tv_pay_interest.setText(jieQulweixiaoshu((pay_allmoney-(g_etvalues+m_etvalues))/10000)+"万元");
				to_li=jieQulweixiaoshu((pay_allmoney-(g_etvalues+m_etvalues))/10000)+"万元";
			}
		}else if(rb_loan_value.equals("组合贷款")&&pay_method_value.equals("等额本金")){
			// A combined equal-principal loan needs per-month sums of both parts, so it runs one
			// joint loop instead of two calls.
			taxCaculatorSGbenjin(g_etvalues, m_etvalues, rate_g_values, rate_m_values, month_years);
			
		}

	}

	/**
	 * Equal-principal: each month repays etvalue/month of principal plus interest on what is still
	 * owed. With 120000 at 12% over 12 months the monthly rate is 0.01, month 1 pays
	 * 10000+1200=11200, month 12 pays 10000+100=10100, and the total is 127800. Months are
	 * collected both as adapter rows and as an HTML string joined by <br> for the SMS.
	 */
	protected void loanCaculatorSGbenjin(double etvalue, double rate_value, int month) {
		//利率
		double m_values=rate_value/100/12;
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		double pay_all=0;
		String mm="";
		for (int i = 1; i <=month; i++) {
			Map<String,Object > map=new HashMap<String, Object>();
			double pay_every_month=etvalue/month+(etvalue*m_values-(etvalue/month)*m_values*(i-1));
			pay_all+=pay_every_month;
			map.put("pay_every_month", i+"月");
			map.put("pay_every_month_value", jieQulweixiaoshu(pay_every_month));
			list.add(map);
			String ms=i+"月"+jieQulweixiaoshu(pay_every_month)+"元"+"<br>";
			mm=mm+ms;
		}
		// The list of monthly amounts replaces the single monthly figure.
		tv_pay_everymonth.setVisibility(View.GONE);
		lv_pay_everymonth.setVisibility(View.VISIBLE);
		html_ListPayEverMonthAdapter adapter=new html_ListPayEverMonthAdapter(getApplicationContext(), R.layout.pay_evermonth_list_item, list);
		lv_pay_everymonth.setAdapter(adapter);
		
		tv_loan_all_money.setText(deformat(etvalue/10000)+"万元");
		tv_loan_allmonth.setText(month+"(月)");
		tv_pay_allmoney.setText(jieQulweixiaoshu(pay_all/10000)+"万元");
		tv_pay_interest.setText(jieQulweixiaoshu((pay_all-etvalue)/10000)+"万元");
		
		to_dai=deformat(etvalue/10000)+"万元";
		to_huan=jieQulweixiaoshu(pay_all/10000)+"万元";
		to_li=jieQulweixiaoshu((pay_all-etvalue)/10000)+"万元";
		to_yue=month+"(月)";
		to_mm=mm;
	}
	
	/**
	 * Runs the same schedule as loanCaculatorSGbenjin for the fund part and the commercial part,
	 * each at its own rate. Each month's row holds the sum of both parts, and the totals use the
	 * combined principal.
	 */
	protected void taxCaculatorSGbenjin(double g_etvalue, double m_etvalue, double rate_g_value, double rate_m_value, int month) {
		//利率
		double year_g_values=rate_g_value/100;
		double year_m_values=rate_m_value/100;
		
		//月利率
		double g_values=year_g_values/12;
		double m_values=year_m_values/12;
		
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		double pay_all=0;
		double et_valu=g_etvalue+m_etvalue;
		String mm="";
		for (int i = 1; i <=month; i++) {
			Map<String,Object > map=new HashMap<String, Object>();
			//商业贷款
			double pay_m_month=m_etvalue/month+(m_etvalue*m_values-(m_etvalue/month)*m_values*(i-1));
			//公积金
			double pay_g_month=g_etvalue/month+(g_etvalue*g_values-(g_etvalue/month)*g_values*(i-1));
			double pay_every_month=pay_g_month+pay_m_month;
			pay_all+=pay_every_month;
			map.put("pay_every_month", i+"月");
			map.put("pay_every_month_value", jieQulweixiaoshu(pay_every_month));
			list.add(map);
			String ms=i+"月"+jieQulweixiaoshu(pay_every_month)+"元"+"<br>";
			mm=mm+ms;
		}
		tv_pay_everymonth.setVisibility(View.GONE);
		lv_pay_everymonth.setVisibility(View.VISIBLE);
		html_ListPayEverMonthAdapter adapter=new html_ListPayEverMonthAdapter(getApplicationContext(), R.layout.pay_evermonth_list_item, list);
		lv_pay_everymonth.setAdapter(adapter);
		
		tv_loan_all_money.setText(deformat(et_valu/10000)+"万元");
		tv_loan_allmonth.setText(month+"(月)");
		tv_pay_allmoney.setText(jieQulweixiaoshu(pay_all/10000)+"万元");
		tv_pay_interest.setText(jieQulweixiaoshu((pay_all-(g_etvalue+m_etvalue))/10000)+"万元");
		
		to_dai=deformat(et_valu/10000)+"万元";
		to_huan=jieQulweixiaoshu(pay_all/10000)+"万元";
		to_li=jieQulweixiaoshu((pay_all-(g_etvalue+m_etvalue))/10000)+"万元";
		to_yue=month+"(月)";
		to_mm=mm;
	}

	/**
	 * Equal-installment payment computed as P*r + P*r/((1+r)^month - 1), with monthly rate r. For
	 * 120000 at 12% over 12 months, r=0.01 and (1.01)^12-1≈0.126825, so each month is
	 * 1200+9461.86≈10661.86. The payment is returned so the combined case can add two loans. A
	 * zero rate makes the divisor zero and the result NaN.
	 */
	protected double loanCaculatorSGbenxi(double etvalue, double rate_value, int month) {
		//月利率
		double m_values=rate_value/100/12;
		
		//月还款
		double d = etvalue*m_values;
		
		double n = Math.pow(1 + m_values,month);
		double d1 = etvalue*m_values/(n-1);
		double pay_everymonth=(etvalue*m_values)+(etvalue*m_values)/(n-1);
		
		double d2 = pay_everymonth*month;
		// Shows the single monthly figure and hides the per-month list, the reverse of what the
		// equal-principal calculators do.
		tv_pay_everymonth.setVisibility(View.VISIBLE);
		lv_pay_everymonth.setVisibility(View.GONE);
		
		tv_loan_all_money.setText(deformat(etvalue/10000)+"万元");
		tv_pay_allmoney.setText(jieQulweixiaoshu(month*pay_everymonth/10000)+"万元");
		tv_loan_allmonth.setText(month+"(月)");
		tv_pay_interest.setText(jieQulweixiaoshu((month*pay_everymonth-etvalue)/10000)+"万元");
		
		if(pay_everymonth<900000){
			tv_pay_everymonth.setText(jieQulweixiaoshu(pay_everymonth)+"元");
			to_mm=jieQulweixiaoshu(pay_everymonth)+"元";
		}else{
			tv_pay_everymonth.setText(jieQulweixiaoshu(pay_everymonth/10000)+"万元");
			to_mm=jieQulweixiaoshu(pay_everymonth/10000)+"万元";
		}
		to_dai=deformat(etvalue/10000)+"万元";
		to_huan=jieQulweixiaoshu(month*pay_everymonth/10000)+"万元";
		to_li=jieQulweixiaoshu((month*pay_everymonth-etvalue)/10000)+"万元";
		to_yue=month+"(月)";
		return pay_everymonth;
		
	}

	//金额处理
	private double jieQulweixiaoshu(double pay_everymonth){
		// Rounds half up to two decimals: 1234.567 becomes 123456.7, rounds to 123457, and returns
		// 1234.57.
		double everymonth=(double) Math.round(pay_everymonth*100);
		return everymonth/100;
	}
	
	//贷款总额,保留二位小鼠数点
	private String deformat(double number){
		// The #.00 pattern always prints two decimals but drops a zero integer part, so 0.5
		// formats as .50.
		java.text.DecimalFormat df=new java.text.DecimalFormat("#.00");
		return df.format(number);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_imagebtn:
				finish();
				break;
			case R.id.send_mms_btn:
				// Html.fromHtml turns the <br> separators into line breaks, and toString drops the
				// markup before the text goes into the SMS body.
				String mms="贷款总额："+to_dai+"<br>"+"还款总额："+to_huan+"<br>"+"支付利息："+to_li+
				"<br>"+"贷款月数："+to_yue+"<br>"  +"月均还款 : "+to_mm;
				// An empty smsto: address opens a messaging screen with no recipient filled in.
				Uri uri = Uri.parse("smsto:");   
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);   
				it.putExtra("sms_body",Html.fromHtml(mms).toString());   
				startActivity(it);
				break;

			default:
				break;
		}
	}
	
 	@Override
	public void onResume() {
		super.onResume();
		// The statistics calls are paired, one in onResume and one in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
