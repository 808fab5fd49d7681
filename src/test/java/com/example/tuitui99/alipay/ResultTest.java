/*
 * Checks that Result gives a cancel status text that mentions cancellation but not success, and
 * gives a service-unavailable status text that mentions neither.
 */
package com.example.tuitui99.alipay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultTest {

	@Test
	public void cancelReadsAsCancelledAndNotPaid() {
		String r = new Result("resultStatus={6001};memo={用户中途取消};result={}").getResult();
		assertTrue(r.contains("取消"));
		assertFalse(r.contains("成功"));
		String unpaid = new Result("resultStatus={4000};memo={支付服务不可用};result={}").getResult();
		assertFalse(unpaid.contains("成功") || unpaid.contains("取消"));
	}
}
