/*
 * Drives the package payment screen under Robolectric. Each test logs a user in through
 * TestSession, builds html_pay_activity and waits for the package list to fill. pay() clicks the
 * pay button, takes the intent the screen starts and builds html_pay_reasult_activity from it.
 * AliPay.setAnswer fixes what the Alipay call returns, and the @After method resets it to null, so
 * a test that sets no answer sees the unpaid outcome. A refusal is checked two ways: no activity
 * is started, and the latest toast carries the message.
 */
package com.example.tuitui99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying for a package with the Alipay / WeChat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@After
	public void unpaid() {
		// Resetting after every test keeps a paid answer from one test out of the next;
		// alipayUnpaidShowsTheFailure relies on the answer being null.
		AliPay.setAnswer(null);
	}

	private static html_pay_activity open(String user) {
		TestSession.login(user);
		final html_pay_activity a = Robolectric.buildActivity(html_pay_activity.class).setup().get();
		// The packages arrive asynchronously, and the first radio button stays empty until they
		// do, so price and selection checks made earlier would race the load.
		TestSession.waitUntil(() -> ((TextView) a.findViewById(R.id.Radiobtn0)).length() > 0);
		return a;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Clicks pay and waits for the result screen the pay screen starts. */
	private static html_pay_reasult_activity pay(html_pay_activity a) {
		a.findViewById(R.id.tv_btn_pay).performClick();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so the lambda keeps it in a one-element
		// array (a lambda cannot assign a local) instead of asking for it again.
		TestSession.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(html_pay_reasult_activity.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(html_pay_reasult_activity.class, next[0]).setup().get();
	}

	@Test
	public void packagesShowFirstChosenAndAmountRefusals() {
		html_pay_activity a = open("13990001801");
		assertEquals("白金会员月卡30天，每天推送50条", text(a.findViewById(R.id.Radiobtn0)));
		assertEquals("钻石会员年卡365天，每天推送200条", text(a.findViewById(R.id.Radiobtn2)));
		assertTrue(((RadioButton) a.findViewById(R.id.Radiobtn0)).isChecked());
		// The first package is checked on open, so the amount field starts at its price; clicking
		// the second package replaces it with 269.
		assertEquals("99", text(a.findViewById(R.id.et_paymoney)));
		assertEquals("13990001801", text(a.findViewById(R.id.tv_phonenumber)));
		assertEquals("王经理 13900000001", text(a.findViewById(R.id.tv_sale_manager)));
		a.findViewById(R.id.Radiobtn1).performClick();
		assertEquals("269", text(a.findViewById(R.id.et_paymoney)));

		// Each pair is the text typed into the amount field and the toast expected for it: empty,
		// below the package price, and not a number.
		String[][] cases = { { "", "付款金额不能为空！" }, { "5", "付款金额少于套餐价格！" }, { "abc", "数据异常！" } };
		EditText amount = (EditText) a.findViewById(R.id.et_paymoney);
		for (String[] c : cases) {
			amount.setText(c[0]);
			a.findViewById(R.id.tv_btn_pay).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
			// The toast text is wrapped in a CRLF on each side, so the expected string is built
			// the same way.
			assertEquals("\r\n" + c[1] + "\r\n", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void alipayUnpaidShowsTheFailure() {
		html_pay_reasult_activity r = pay(open("13990001802"));
		assertEquals("很抱歉！支付宝在线支付失败", text(r.findViewById(R.id.tv_pay_content)));
		assertEquals(View.GONE, r.findViewById(R.id.tv_pay_money).getVisibility());
	}

	@Test
	public void alipayPaidShowsTheAmountAndReturnsToTheMenu() {
		// Set before open() so the screen uses this answer; resultStatus 9000 leads to the success
		// screen.
		AliPay.setAnswer("resultStatus={9000};memo={};result={}");
		html_pay_activity a = open("13990001803");
		((EditText) a.findViewById(R.id.et_paymoney)).setText("120");
		html_pay_reasult_activity r = pay(a);
		assertEquals("恭喜您！支付宝在线支付成功 充值：", text(r.findViewById(R.id.tv_pay_content)));
		assertEquals("120", text(r.findViewById(R.id.tv_pay_money)));
		r.findViewById(R.id.tv_btn2).performClick();
		// The second button starts the main menu and finishes the result screen, so it is not left
		// on the back stack.
		assertEquals(html_main_activity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		assertTrue(r.isFinishing());
	}

	@Test
	public void wechatNotInstalled() {
		html_pay_activity a = open("13990001804");
		// Choosing the second pay type and paying starts nothing when that app is absent, only the
		// toast below.
		a.findViewById(R.id.paytype_radio1).performClick();
		a.findViewById(R.id.tv_btn_pay).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("\r\n没有安装微信或微信的版本过低！\r\n", ShadowToast.getTextOfLatestToast());
	}
}
