/*
 * Collects loan inputs on a loan calculator screen and hands them to a result screen. onCreate
 * inflates the layout with a custom title bar, binds the views, registers this activity as the
 * click handler and resets the fields to defaults. Two RadioGroup listeners keep rb_loan_value and
 * pay_method_value in step with the selected loan type and repayment method. onClick switches
 * which amount and rate rows are visible and opens wheel dialogs to pick a term or a rate preset.
 * On compute it validates the rates the current loan type needs, then packs every field as a
 * string into a Bundle for html_CalculatorReaultActivity.
 */
package com.example.tuitui99;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.tuitui99.adpter.html_ListYearmAdapter;
import com.example.tuitui99.appaction.MyAppData;
import com.example.tuitui99.configs.config_oftenFunction;
import com.example.tuitui99.db.SqlInterface;
import com.example.tuitui99.dialog.html_wheelview_dialog;

/**
 * The activity implements OnClickListener itself, so one onClick switch dispatches every
 * registered view by its id.
 */
public class html_CalculatorLoanActivity extends Activity implements
		View.OnClickListener {
	private TextView center_text;
	private ImageView left_image_btn;

	private LinearLayout linearlayout_et_totals;
	private LinearLayout linearlayout_et_total_m;
	private LinearLayout linearlayout_et_total_g;
	private LinearLayout linearlayout_tv_rate_g;
	private LinearLayout linearlayout_tv_rate_m;
	private LinearLayout ly_pay_method_benjin;
	private LinearLayout ly_pay_method_benxi;
	private RadioGroup rg_switch,ragr_paymethod;
	private RadioButton rb_loan_s, rb_loan_g, rb_loan_mix,pay_method_benjin,pay_method_benxi;
	private EditText et_totals, et_total_m, et_total_g, edit_rate_g,
			edit_rate_m;

	private TextView tv_pay_year_m,// 年限
			tv_select_rate_m,// 利率选择
			tv_rate_g,// 公积金基准利率
			tv_rate_m,// 商贷基准利率
			tv_header_return;
	private RelativeLayout rl_pay_year_m, // 切换列表
			rl_select_rate_m;

	private Button  btn_compute, btn_reset;
	/**
	 * Loan type label written by the rg_switch listener. onClick tests it with contains() on
	 * substrings to decide which rates to validate, so each label must keep those substrings.
	 */
	private String rb_loan_value="商业贷款";
	/**
	 * Repayment method label updated by the ragr_paymethod listener and passed unchanged to the
	 * result screen. It defaults to the same label that the ra_benx button sets.
	 */
	private String pay_method_value="等额本息";
	/**
	 * Term labels for 1 to 30 years, where the index plus one is the year count. For example,
	 * index 19 is the 20-year, 240-period default that startSet applies.
	 */
	private String[] years_pay = { "1年(12)期", "2年(24)期", "3年(36)期", "4年(48)期",
			"5年(60)期", "6年(72)期", "7年(84)期", "8年(96)期", "9年(108)期",
			"10年(120)期", "11年(132)期", "12年(144)期", "13年(156)期",
			"14年(168)期", "15年(180)期", "16年(192)期", "17年(204)期",
			"18年(216)期", "19年(228)期", "20年(240)期", "21年(252)期",
			"22年(264)期", "23年(276)期", "24年(288)期", "25年(300)期",
			"26年(312)期", "27年(324)期", "28年(336)期", "29年(348)期",
			"30年(360)期", };

	/**
	 * Rate preset labels. Index i here matches index i in ratesllv and rategllv, so all three
	 * arrays must keep the same length (14) and the same order.
	 */
	private String[] ratenums = { "14年11月22日利率上限（1.1倍）", "14年11月22日基准利率",
			"14年11月22日利率下限（95折）", "14年11月22日利率下限（9折）", "12年7月6日利率下限(7折)",
			"12年7月6日利率下限(85折)", "12年7月6日利率上限(1.1倍)", "12年7月6日基准利率",
			"12年6月8日利率上限(1.1倍)", "12年6月8日利率下限(85折)",

			"12年6月8日基准利率",

			"11年7月6日利率上限(1.1倍)", "11年7月6日利率下限(85折)", "11年7月6日基准利率" };
	// 商贷利率
	private double[] ratesllv = { 6.77, 6.15, 5.84, 5.53, 4.59, 5.57, 7.21,
			6.55, 7.48, 5.78, 6.8, 7.75, 5.78, 7.05 };
	// 公积金利率
	private double[] rategllv = { 4.68, 4.25, 4.03, 3.83, 4.5, 4.5, 4.5, 4.5,
			4.7, 4.7, 4.7, 4.9, 4.9, 4.7 };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the custom title feature cannot
		// be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.html_loan_compute);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		MyAppData.getInstance().addActivity(this);
		// dbHelper is passed into each wheel dialog opened from onClick.
		dbHelper = new SqlInterface(html_CalculatorLoanActivity.this);
		// findViewByIds must run before setlisteners and rb_loan_selected, because both
		// dereference the views it binds.
		getView();
		findViewByIds();
		setlisteners();
		rb_loan_selected();
		
		// Matches the initial commercial-loan state, in which only the commercial rate row shows.
		linearlayout_tv_rate_g.setVisibility(View.GONE);
		linearlayout_tv_rate_m.setVisibility(View.VISIBLE);
		// Registered after startSet, so the radio listeners only track later user changes; the
		// initial labels come from the field defaults.
		radiogrouplisteners();
		
	}
	/**
	 * These listeners only record labels. The layout changes for each loan type happen in onClick,
	 * which receives clicks on the same radio buttons through setlisteners.
	 */
	private void radiogrouplisteners(){
		rg_switch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// An id outside the three cases leaves rb_loan_value unchanged.
				switch (checkedId) {

				case R.id.rb_loan_s:
					rb_loan_value="商业贷款";
					break;
				case R.id.rb_loan_g:
					rb_loan_value="公积金贷款";
					break;
				case R.id.rb_loan_mix:
					rb_loan_value="组合贷款";
					break;
				}
			}
		});
		ragr_paymethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.ra_benx:
					pay_method_value="等额本息";
					break;
				case R.id.ra_benj:
					pay_method_value="等额本金";
					break;
				}
				
			}
		});
	}
	/**
	 * Shows the single total-amount row and hides the two split rows, then resets every input
	 * through startSet.
	 */
	private void rb_loan_selected() {
		linearlayout_et_totals.setVisibility(View.VISIBLE);
		linearlayout_et_total_m.setVisibility(View.GONE);
		linearlayout_et_total_g.setVisibility(View.GONE);
		startSet();
	}
	/**
	 * Clears all three amount fields and restores the default term (index 19). It also restores
	 * the preset at index 1 together with its two rates, so the label and the rate fields agree.
	 */
	private void startSet(){
		et_totals.setText("");
		et_total_g.setText("");
		et_total_m.setText("");
		tv_pay_year_m.setText(years_pay[19]);
		tv_select_rate_m.setText(ratenums[1]);
		edit_rate_g.setText(String.valueOf(rategllv[1]));
		edit_rate_m.setText(String.valueOf(ratesllv[1]));

		
		
	}
	private SqlInterface dbHelper;
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_loan_s:
			rb_loan_selected();
			linearlayout_tv_rate_g.setVisibility(View.GONE);
			linearlayout_tv_rate_m.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_loan_g:
			rb_loan_selected();
			linearlayout_tv_rate_g.setVisibility(View.VISIBLE);
			linearlayout_tv_rate_m.setVisibility(View.GONE);
			break;
		// Unlike the other two loan types, this branch does not call startSet, so typed amounts
		// and rates remain.
		case R.id.rb_loan_mix:
			rb_loan_mix_selected();
			break;
		case R.id.rl_pay_year_m:

			// d is the position of the current term label and serves as the wheel's initial
			// selection.
			int d = config_oftenFunction.binarySearch(years_pay, tv_pay_year_m.getText().toString());
			final html_wheelview_dialog dlg = new html_wheelview_dialog(html_CalculatorLoanActivity.this, R.style.mydialog,dbHelper,6,years_pay,d);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					
					// A Qbutton of zero is treated as cancel and leaves the label unchanged.
					// Otherwise getindex() gives the chosen position in years_pay.
					if (dlg.Qbutton != 0) {
						int arg2=dlg.getindex();
						tv_pay_year_m.setText(years_pay[arg2]);
					}
				}
			});
			break;
		case R.id.rl_select_rate_m:
			
			Log.e("d2----:", tv_select_rate_m.getText().toString() + "");
			int d2 = config_oftenFunction.binarySearch(ratenums,tv_select_rate_m.getText().toString());
			Log.e("d2----:", d2 + "");
			final html_wheelview_dialog dlg2 = new html_wheelview_dialog(html_CalculatorLoanActivity.this, R.style.mydialog,dbHelper,6,ratenums,d2);
			dlg2.show();
			dlg2.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// On confirm, one index updates the label and both rate fields, which relies
					// on the parallel arrays.
					if(dlg2.Qbutton!=0){
						int arg2=dlg2.getindex();
						tv_select_rate_m.setText(ratenums[arg2]);
						edit_rate_g.setText(rategllv[arg2]+"");
						edit_rate_m.setText(ratesllv[arg2]+"");
					}
					
					
				}
			});
			break;
			
		// Reset keeps the current loan type and visible rows; only the field contents are
		// restored.
		case R.id.btn_reset:
			startSet();
			break;
		case R.id.btn_compute:
			String etvalue = et_totals.getText().toString().trim();
			String pay_year_value = tv_pay_year_m.getText().toString();
			String rate_m_value = edit_rate_m.getText().toString().trim();
			String rate_g_value = edit_rate_g.getText().toString().trim();
			String et_total_g_value = et_total_g.getText().toString().trim();
			String et_total_m_value = et_total_m.getText().toString().trim();
			// All three amount fields are read whatever is visible, so one non-empty field
			// anywhere passes this check.
			if (etvalue.equals("")&&et_total_g_value.equals("")&&et_total_m_value.equals("")) {

				
				Toast.makeText(getApplicationContext(), 
						"请填写贷款总额！", Toast.LENGTH_SHORT).show();
				
			} else {
				// Each break inside these checks leaves the switch, so the first failed rate check
				// shows its toast and skips navigation.
				if(rb_loan_value.contains("商业")){
					if(rate_m_value.equals("")){
						Toast.makeText(getApplicationContext(), 
								"商业贷款利率不能为空！", Toast.LENGTH_SHORT).show();
						break;
					}
					if(isRateInvalid(rate_m_value)){
						Toast.makeText(getApplicationContext(), 
								"商业贷款利率不合法！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				if(rb_loan_value.contains("公积金")){
					if(rate_g_value.equals("")){
						Toast.makeText(getApplicationContext(), 
								"公积金贷款利率不能为空！", Toast.LENGTH_SHORT).show();
						break;
					}
					if(isRateInvalid(rate_g_value)){
						Toast.makeText(getApplicationContext(), 
								"公积金贷款利率不合法！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// A combination loan needs both rates, and the commercial rate is checked first.
				if(rb_loan_value.contains("组合")){
					if(rate_m_value.equals("")){
						Toast.makeText(getApplicationContext(), 
								"商业贷款利率不能为空！", Toast.LENGTH_SHORT).show();
						break;
					}
					if(isRateInvalid(rate_m_value)){
						Toast.makeText(getApplicationContext(), 
								"商业贷款利率不合法！", Toast.LENGTH_SHORT).show();
						break;
					}
					
					if(rate_g_value.equals("")){
						Toast.makeText(getApplicationContext(), 
								"公积金贷款利率不能为空！", Toast.LENGTH_SHORT).show();
						break;
					}
					if(isRateInvalid(rate_g_value)){
						Toast.makeText(getApplicationContext(), 
								"公积金贷款利率不合法！", Toast.LENGTH_SHORT).show();
						break;
					}
					
				}
				// pay_method_value starts non-empty and is only ever set to non-empty labels, so
				// this branch runs whenever validation passes.
				if (!pay_method_value.equals("")) {
					
					// Values travel as raw text, including the full term label, so the receiver
					// gets the 240-period label rather than the number 240.
					Bundle bundle = new Bundle();
					bundle.putString("rb_loan_value", rb_loan_value);
					bundle.putString("pay_method_value", pay_method_value);
					bundle.putString("etvalue", etvalue);
					bundle.putString("pay_year_value", pay_year_value);
					bundle.putString("rate_m_value", rate_m_value);
					bundle.putString("rate_g_value", rate_g_value);
					bundle.putString("et_total_g_value", et_total_g_value);
					bundle.putString("et_total_m_value", et_total_m_value); 
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(getApplicationContext(), html_CalculatorReaultActivity.class);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.titlebar_left_imagebtn:
			this.finish();
		break;
		default:
			break;
		}
	}

	/**
	 * Returns true when the text is not a number or exceeds 20. For example, "6.15" passes, while
	 * "25" and "6,15" fail; 20 itself and anything below it, negatives included, are accepted.
	 */
	private boolean isRateInvalid(String rate) {
		try {
			return Double.parseDouble(rate) > 20;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Shows both amount rows and both rate rows without touching field contents.
	 */
	private void rb_loan_mix_selected() {
		linearlayout_et_totals.setVisibility(View.GONE);
		linearlayout_et_total_m.setVisibility(View.VISIBLE);
		linearlayout_et_total_g.setVisibility(View.VISIBLE);
		linearlayout_tv_rate_g.setVisibility(View.VISIBLE);
		linearlayout_tv_rate_m.setVisibility(View.VISIBLE);

	}

	/**
	 * Binds the title bar views inflated by setFeatureInt in onCreate and sets the title text.
	 */
	private void getView() {
		center_text = (TextView) findViewById(R.id.center_text);
		left_image_btn = (ImageView) findViewById(R.id.titlebar_left_imagebtn);
		center_text.setText("贷款计算器");

	}

	protected void findViewByIds() {
		linearlayout_et_totals = (LinearLayout) findViewById(R.id.linearlayout_et_totals);
		linearlayout_et_total_m = (LinearLayout) findViewById(R.id.linearlayout_et_total_m);
		linearlayout_et_total_g = (LinearLayout) findViewById(R.id.linearlayout_et_total_g);
		linearlayout_tv_rate_g = (LinearLayout) findViewById(R.id.linearlayout_tv_rate_g);
		linearlayout_tv_rate_m = (LinearLayout) findViewById(R.id.linearlayout_tv_rate_m);
		rg_switch = (RadioGroup) findViewById(R.id.rg_switch);
		rb_loan_s = (RadioButton) findViewById(R.id.rb_loan_s);
		rb_loan_g = (RadioButton) findViewById(R.id.rb_loan_g);
		rb_loan_mix = (RadioButton) findViewById(R.id.rb_loan_mix);
		tv_pay_year_m = (TextView) findViewById(R.id.tv_pay_year_m);
		rl_pay_year_m = (RelativeLayout) findViewById(R.id.rl_pay_year_m);
		rl_select_rate_m = (RelativeLayout) findViewById(R.id.rl_select_rate_m);

		tv_select_rate_m = (TextView) findViewById(R.id.tv_select_rate_m);

		tv_rate_m = (TextView) findViewById(R.id.tv_rate_m);
		tv_rate_g = (TextView) findViewById(R.id.tv_rate_g);

		edit_rate_g = (EditText) findViewById(R.id.edit_rate_g);
		edit_rate_m = (EditText) findViewById(R.id.edit_rate_m);

		et_totals = (EditText) findViewById(R.id.et_totals);
		et_total_m = (EditText) findViewById(R.id.et_total_m);
		et_total_g = (EditText) findViewById(R.id.et_total_g);

		
		btn_compute = (Button) findViewById(R.id.btn_compute);
		btn_reset=(Button) findViewById(R.id.btn_reset);
		ragr_paymethod=(RadioGroup) findViewById(R.id.ragr_paymethod);

	}

	/**
	 * The two RadioGroups get their change listeners separately, in radiogrouplisteners.
	 */
	protected void setlisteners() {
		rb_loan_g.setOnClickListener(this);
		rb_loan_s.setOnClickListener(this);
		rb_loan_mix.setOnClickListener(this);
		rl_pay_year_m.setOnClickListener(this);
		rl_select_rate_m.setOnClickListener(this);

	

		btn_compute.setOnClickListener(this);
		btn_reset.setOnClickListener(this);

		left_image_btn.setOnClickListener(this);

	}

	private PopupWindow popupWindow;
	private View view;
	private ListView pop_listview;

	/**
	 * Builds a popup list: n of 1 lists terms and n of 2 lists rate presets, each with its own
	 * item listener. Any other n or layout shows the inflated view without a list. The popup is
	 * centred in the window that holds rl_select_rate_m.
	 */
	public void showPopupwindow(int n, int layoutID) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(layoutID, null);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (layoutID == R.layout.html_popup_list_year_m_item) {
			pop_listview = (ListView) view.findViewById(R.id.pop_listview);
			if (n == 1) {
				html_ListYearmAdapter adapter = new html_ListYearmAdapter(
						getApplicationContext(), R.layout.html_list_item,
						years_pay);
				pop_listview.setAdapter(adapter);
				pop_listview.setOnItemClickListener(new OnItemClickListener1());
			} else if (n == 2) {
				html_ListYearmAdapter adapter = new html_ListYearmAdapter(
						getApplicationContext(), R.layout.html_list_item,
						ratenums);
				pop_listview.setAdapter(adapter);
				pop_listview.setOnItemClickListener(new OnItemClickListener2());
			}

		}
		
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimations);
		// A background drawable is set alongside setOutsideTouchable, because on older platform
		// versions a PopupWindow without a background ignores outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation((View) findViewById(R.id.rl_select_rate_m),Gravity.CENTER, 0, 0);
		

	}

	/**
	 * location indexes years_pay directly, because the adapter was built from that same array.
	 */
	class OnItemClickListener1 implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> adapterView, View view,
				int location, long Id) {

			tv_pay_year_m.setText(years_pay[location]);
			popupWindow.dismiss();

		}
	}

	/**
	 * Writes the chosen preset's rates, with a percent sign, into the tv_rate_g and tv_rate_m text
	 * views, not into the edit_rate fields that the compute step reads.
	 */
	class OnItemClickListener2 implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> adapterView, View view,
				int location, long Id) {

			tv_select_rate_m.setText(ratenums[location]);

			tv_rate_g.setText(rategllv[location] + "%");
			tv_rate_m.setText(ratesllv[location] + "%");

			popupWindow.dismiss();

		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the statistics service; it pairs with the StatService.onPause call
		// in onPause.
		StatService.onResume(this);
	}

		@Override
		public void onPause() {
			super.onPause();
			StatService.onPause(this);
			
		}
		
}
