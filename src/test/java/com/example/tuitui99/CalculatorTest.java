/*
 * Robolectric tests of the calculator screens. They type values, press the compute buttons and
 * compare the formatted strings on the results with hand-worked figures. The loan and fee screens
 * start a result activity, and next rebuilds it from the sent intent so its extras carry the
 * inputs. The second-hand tax screen shows its result in place and names missing fields in an
 * alert dialog. Expected values are exact strings, so they pin down the arithmetic as well as the
 * rounding and units each screen uses.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The loan, fee and second-hand tax calculators. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads a TextView inside any view, such as a list row.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, so ids anywhere on the screen are found.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Clicks a screen's compute button and opens the screen it starts with the intent it sent. */
	private static <T extends Activity> T next(Activity a, int button, Class<T> screen) {
		a.findViewById(button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Builds the loan screen with its defaults, then sets the amount (10 shows as 10.00万元) and the
	 * commercial rate.
	 */
	private static html_CalculatorLoanActivity loan(String amount, String rate) {
		html_CalculatorLoanActivity a = Robolectric.buildActivity(html_CalculatorLoanActivity.class).setup().get();
		type(a, R.id.et_totals, amount);
		type(a, R.id.edit_rate_m, rate);
		return a;
	}

	@Test
	public void commercialEqualInstalmentsAndTheSms() {
		// 10万 at 6% over the default 240 months: r = 0.005, 1.005^240 = 3.3102,
		// 100000 * 0.005 * 3.3102 / 2.3102 = 716.43 a month; 716.43 * 240 = 171943 repaid.
		html_CalculatorReaultActivity r = next(loan("10", "6"), R.id.btn_compute, html_CalculatorReaultActivity.class);
		// The monthly payment is rounded to two decimals. Total and interest are in 万元, e.g.
		// 171943 becomes 17.19.
		assertEquals("10.00万元", text(r, R.id.tv_loan_all_money));
		assertEquals("716.43元", text(r, R.id.tv_pay_everymonth));
		assertEquals("17.19万元", text(r, R.id.tv_pay_allmoney));
		assertEquals("7.19万元", text(r, R.id.tv_pay_interest));
		assertEquals("240(月)", text(r, R.id.tv_loan_allmonth));

		// The SMS button opens a compose screen with no recipient, carrying every figure in its
		// body.
		r.findViewById(R.id.send_mms_btn).performClick();
		Intent sms = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		for (String part : new String[] { "贷款总额：10.00万元", "还款总额：17.19万元", "支付利息：7.19万元", "贷款月数：240(月)",
				"月均还款 : 716.43元" }) {
			assertTrue(body, body.contains(part));
		}
	}

	@Test
	public void commercialEqualPrincipalListsEveryMonth() {
		// 12万 at 6% over 240 months: 500 principal a month; month 1 adds 120000 * 0.005 = 600 interest,
		// month 240 adds 500 * 0.005 = 2.5; interest in all 600 * 241 / 2 = 72300.
		html_CalculatorLoanActivity a = loan("12", "6");
		// Switches to equal principal, whose result lists one row per month.
		a.findViewById(R.id.ra_benj).performClick();
		html_CalculatorReaultActivity r = next(a, R.id.btn_compute, html_CalculatorReaultActivity.class);
		assertEquals("19.23万元", text(r, R.id.tv_pay_allmoney));
		assertEquals("7.23万元", text(r, R.id.tv_pay_interest));
		ListView months = (ListView) r.findViewById(R.id.lv_pay_everymonth);
		assertEquals(View.VISIBLE, months.getVisibility());
		ListAdapter rows = months.getAdapter();
		assertEquals(240, rows.getCount());
		View first = rows.getView(0, null, months), last = rows.getView(239, null, months);
		assertEquals("1月", text(first, R.id.tv_evermonth_item));
		// Month 1 pays 500 principal plus 600 interest, giving 1100.0; the last month pays 500 +
		// 2.5 = 502.5.
		assertEquals("1100.0", text(first, R.id.tv_evermonth_item_value));
		assertEquals("元", text(first, R.id.textView4));
		assertEquals("502.5", text(last, R.id.tv_evermonth_item_value));
	}

	@Test
	public void mixedLoanAddsBothLoans() {
		// 10万 commercial at 6% (716.43) plus 10万 provident at the default 4.25% (619.23).
		html_CalculatorLoanActivity a = Robolectric.buildActivity(html_CalculatorLoanActivity.class).setup().get();
		// Selects the mixed loan, which reads the commercial and provident amounts separately; the
		// provident rate is left at its default.
		a.findViewById(R.id.rb_loan_mix).performClick();
		type(a, R.id.et_total_m, "10");
		type(a, R.id.et_total_g, "10");
		type(a, R.id.edit_rate_m, "6");
		html_CalculatorReaultActivity r = next(a, R.id.btn_compute, html_CalculatorReaultActivity.class);
		assertEquals("20.00万元", text(r, R.id.tv_loan_all_money));
		assertEquals("1335.67元", text(r, R.id.tv_pay_everymonth));
		// In this case the total and interest are shown in 元, not 万元; interest is the total repaid
		// minus 200000.
		assertEquals("320559.73元", text(r, R.id.tv_pay_allmoney));
		assertEquals("120559.73元", text(r, R.id.tv_pay_interest));
	}

	@Test
	public void loanScreenRefusesNoAmountAndBadRates() {
		// Each case is amount, commercial rate and the expected toast; a rate of 25 is refused,
		// and no result screen is started.
		String[][] cases = { { "", "6", "请填写贷款总额！" }, { "10", "", "商业贷款利率不能为空！" }, { "10", "25", "商业贷款利率不合法！" } };
		for (String[] c : cases) {
			html_CalculatorLoanActivity a = loan(c[0], c[1]);
			a.findViewById(R.id.btn_compute).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		// The provident loan checks its own rate.
		html_CalculatorLoanActivity a = loan("", "6");
		a.findViewById(R.id.rb_loan_g).performClick();
		type(a, R.id.et_totals, "10");
		// 21 is refused for the provident rate.
		type(a, R.id.edit_rate_g, "21");
		a.findViewById(R.id.btn_compute).performClick();
		assertEquals("公积金贷款利率不合法！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Fills the price per m2 and the area, computes, and returns the fee result screen.
	 */
	private static html_CalculatorResulTaxActivity fee(String price, String area) {
		html_CalculatorTaxActivity a = Robolectric.buildActivity(html_CalculatorTaxActivity.class).setup().get();
		type(a, R.id.et_price, price);
		type(a, R.id.et_area, area);
		return next(a, R.id.btn_tax_compute, html_CalculatorResulTaxActivity.class);
	}

	@Test
	public void feeCalculatorTiers() {
		// 10000 x 100 = 1000000: stamp 0.05%, title and notary 0.3% each, deed tax 3% above 9432 a m2,
		// 500 handling up to 120 m2.
		html_CalculatorResulTaxActivity r = fee("10000", "100");
		// Total price 1000000, shown as 100.0万元.
		assertEquals("100.0万元", text(r, R.id.tv_house_total_money));
		assertEquals("500.0元", text(r, R.id.tv_pay_yinhua));
		assertEquals("3000.0元", text(r, R.id.tv_pay_chanquan));
		assertEquals("3000.0元", text(r, R.id.tv_pay_gonzheng));
		assertEquals("30000.0元", text(r, R.id.tv_pay_qis));
		assertEquals("500.0元", text(r, R.id.tv_pay_house_buyorsell));
		// 9432 a m2 still takes 1.5%: 9432 x 121 x 0.015 = 17119.08; above 120 m2 the handling is 1500.
		r = fee("9432", "121");
		assertEquals("17119.08元", text(r, R.id.tv_pay_qis));
		assertEquals("1500.0元", text(r, R.id.tv_pay_house_buyorsell));
		// 600000000 in all: the fees switch to 万元, and above 5000 m2 the handling is 5000.
		r = fee("100000", "6000");
		// 0.05% of 600000000 is 300000, shown as 30.0万元; the 3% deed tax is 18000000, shown as
		// 1800.0万元.
		assertEquals("30.0万元", text(r, R.id.tv_pay_yinhua));
		assertEquals("1800.0万元", text(r, R.id.tv_pay_qis));
		assertEquals("5000.0元", text(r, R.id.tv_pay_house_buyorsell));
	}

	@Test
	public void secondHandTaxOneCaseAndTheNewHousePart() {
		html_second_taxCalculator_activity a = Robolectric.buildActivity(html_second_taxCalculator_activity.class).setup().get();
		type(a, R.id.thsquare, "150");
		type(a, R.id.thprice_s, "20000");
		// The total fills itself from area times unit price: 150 × 20000 = 3000000, shown as 300.0
		// in 万.
		assertEquals("300.0", text(a, R.id.thprice_t));
		// Ordinary home of 150 m2 for 300万, held under five years, not the first purchase, taxed on the
		// total: deed 3% = 90000, business 5.6% = 168000, income 1% = 30000, certificate 5.
		a.findViewById(R.id.man51).performClick();
		a.findViewById(R.id.shougo1).performClick();
		a.findViewById(R.id.btn_submit).performClick();
		// The result panel appears in place; its total is 90000 + 168000 + 30000 + 5 = 288005.
		assertEquals(View.VISIBLE, a.findViewById(R.id.jisuanjieguo).getVisibility());
		assertEquals("90000.0", text(a, R.id.tqishui));
		assertEquals("168000.0", text(a, R.id.tyingyeshui));
		assertEquals("30000.0", text(a, R.id.tgeren));
		assertEquals("5.0", text(a, R.id.tgongben));
		assertEquals("288005.0", text(a, R.id.theji));

		// Back shows the form again; the new-house part hands its figures to the fee result screen.
		a.findViewById(R.id.titlebar_left_imagebtn).performClick();
		a.findViewById(R.id.newhouse).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.newshuifei).getVisibility());
		type(a, R.id.et_price, "10000");
		type(a, R.id.et_area, "100");
		html_CalculatorResulTaxActivity r = next(a, R.id.new_btn_tax_compute, html_CalculatorResulTaxActivity.class);
		// The same 10000 × 100 inputs as feeCalculatorTiers, so the same 3% deed tax of 30000.
		assertEquals("30000.0元", text(r, R.id.tv_pay_qis));
	}

	@Test
	public void secondHandTaxResetShowsTheChoicesItComputesWith() {
		html_second_taxCalculator_activity a = Robolectric.buildActivity(html_second_taxCalculator_activity.class).setup().get();
		// Picks a choice that shows the original-price field and fills it; reset must then hide
		// that field again.
		a.findViewById(R.id.jzfangshi1).performClick();
		type(a, R.id.thyuanjia, "100");
		a.findViewById(R.id.man51).performClick();
		a.findViewById(R.id.shougo1).performClick();
		a.findViewById(R.id.btn_reset).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.hyuanjia).getVisibility());
		// the same case as secondHandTaxOneCaseAndTheNewHousePart, chosen again on the reset screen
		a.findViewById(R.id.man51).performClick();
		a.findViewById(R.id.shougo1).performClick();
		type(a, R.id.thsquare, "150");
		type(a, R.id.thprice_s, "20000");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("288005.0", text(a, R.id.theji));
	}

	@Test
	public void secondHandTaxNamesTheFirstEmptyField() {
		html_second_taxCalculator_activity a = Robolectric.buildActivity(html_second_taxCalculator_activity.class).setup().get();
		a.findViewById(R.id.btn_submit).performClick();
		// Area is checked first, so it is the field named while everything is empty.
		assertEquals("房屋面积不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(a, R.id.thsquare, "100");
		type(a, R.id.thprice_s, "20000");
		// Clearing the total after the unit price filled it makes the total the first empty field;
		// the result panel stays hidden.
		type(a, R.id.thprice_t, "");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("房屋总价不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, a.findViewById(R.id.jisuanjieguo).getVisibility());
	}
}
