/*
 * Computes house transaction fees from the extras et_pr and et_are and shows them in plain or
 * ten-thousand units. onCreate binds the views, then shuifei parses the two values, multiplies
 * them into a total and fills each fee view. onClick later reads those same views back to build an
 * SMS, so the message carries whatever shuifei wrote.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.appaction.MyAppData;

public class html_CalculatorResulTaxActivity extends Activity implements OnClickListener{
	private ImageView left_image_btn;
	private TextView center_text;

	//计算结果
	private TextView tv_house_total_money;
	private TextView tv_pay_yinhua;
	private TextView tv_pay_chanquan;
	private TextView tv_pay_gonzheng;
	private TextView tv_pay_house_buyorsell;
	private TextView tv_pay_qis;
	
	
	double pr=0;
	double are=0;
	
	double total=0;
	
	private Button submit_sms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.html_tax_resulate);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		MyAppData.getInstance().addActivity(this);
		
		getView();
		findViewByIds();
		setlisteners();
		// Runs after findViewByIds because it writes to those views.
		shuifei();
	}
	private void getView(){
		center_text=(TextView)findViewById(R.id.center_text);
		left_image_btn=(ImageView)findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("计算结果");
	}
	
	
	protected void findViewByIds(){
		tv_house_total_money=(TextView) findViewById(R.id.tv_house_total_money);
		tv_pay_yinhua=(TextView) findViewById(R.id.tv_pay_yinhua);
		tv_pay_chanquan=(TextView) findViewById(R.id.tv_pay_chanquan);
		tv_pay_gonzheng=(TextView) findViewById(R.id.tv_pay_gonzheng);
		tv_pay_house_buyorsell=(TextView) findViewById(R.id.tv_pay_house_buyorsell);
		tv_pay_qis=(TextView) findViewById(R.id.tv_pay_qis);
		submit_sms=(Button) findViewById(R.id.submit_sms);
	}
	public void setlisteners(){
		left_image_btn.setOnClickListener(this);
		submit_sms.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_imagebtn:
				finish();
				break;
			case R.id.submit_sms:
				// The text is read back from the views, so if parsing failed the message carries
				// whatever the views held before.
				String mms="房款总价："+tv_house_total_money.getText().toString()
				+"<br>  "+"印花税："+tv_pay_yinhua.getText().toString()
				+"<br>  "+"公证费："+tv_pay_gonzheng.getText().toString()+"<br>"
				+"  "+"契税："+tv_pay_qis.getText().toString()+"<br>  "+"委托办理产权手续费 : "+tv_pay_chanquan.getText().toString()+"  "
				+"房屋买卖手续费 : "+tv_pay_house_buyorsell.getText().toString();
				Uri uri = Uri.parse("smsto:");   
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);   
				it.putExtra("sms_body",Html.fromHtml(mms).toString());   
				startActivity(it);
			break;
		}
	}
	/**
	 * The fixed fee depends only on are: 120 or less gives 500, over 120 up to 5000 gives 1500,
	 * and anything larger gives 5000.
	 */
	protected void shuifei(){
		double buyorsell=0;
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		String et_pr = bundle.getString("et_pr");
		String et_are = bundle.getString("et_are");
		
		double pr;
		double are;
		// A non-numeric value shows a toast and returns before any view is written.
		try {
			pr=Double.parseDouble(et_pr);
			are=Double.parseDouble(et_are);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入有效的数值", Toast.LENGTH_SHORT).show();
			return;
		}
		double total=pr*are;
		
		if(are<=120){
			buyorsell=500;
		}else if(120<are&&are<=5000){
			buyorsell=1500;
		}else{
			buyorsell=5000;
		}
		
		
		tv_house_total_money.setText(jieQulweixiaoshu((are*pr/10000))+"万元");
		
		// The units switch on the 0.003 fee: below 1000000 every percentage fee shows in plain
		// units, otherwise divided by 10000. For pr 8000 and are 100 the total is 800000, so the
		// 0.0005 fee is 400, each 0.003 fee is 2400, and, since pr is at most 9432, the last fee
		// is 12000 at 1.5%.
		if(total*0.003<1000000){
			tv_pay_yinhua.setText(jieQulweixiaoshu(total*0.0005)+"元");
			tv_pay_chanquan.setText(jieQulweixiaoshu(total*0.003)+"元");
			tv_pay_gonzheng.setText(jieQulweixiaoshu(total*0.003)+"元");
			// The fixed fee is a double, so it prints with one decimal, such as 500.0元, in both
			// branches.
			tv_pay_house_buyorsell.setText(buyorsell+"元");
			if (pr<=9432) {
				tv_pay_qis.setText(jieQulweixiaoshu(total*0.015)+"元");
			} else if(pr>9432){
				tv_pay_qis.setText(jieQulweixiaoshu(total*0.03)+"元");
			}
		}else{
			tv_pay_yinhua.setText(jieQulweixiaoshu((total*0.0005)/10000)+"万元");
			tv_pay_chanquan.setText(jieQulweixiaoshu((total*0.003)/10000)+"万元");
			tv_pay_gonzheng.setText(jieQulweixiaoshu((total*0.003)/10000)+"万元");
			tv_pay_house_buyorsell.setText(buyorsell+"元");
			if (pr<=9432) {
				tv_pay_qis.setText(jieQulweixiaoshu((total*0.015)/10000)+"万元");
			} else if(pr>9432){
				tv_pay_qis.setText(jieQulweixiaoshu((total*0.03)/10000)+"万元");
			}
		}
	}
	
	//金额处理
		private double jieQulweixiaoshu(double pay_everymonth){
			// Rounds to two decimals by scaling by 100, rounding half up and scaling back.
			double everymonth=(double) Math.round(pay_everymonth*100);
			return everymonth/100;
		}
		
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
