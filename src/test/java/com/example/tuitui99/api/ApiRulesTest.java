/*
 * Checks DataValid's input rules, timedatettrun's conversions between date text and millisecond
 * strings, and Encryption's keyed round trip. It runs under Robolectric so that SystemClock.sleep
 * moves the clock that the double-click check reads.
 */
package com.example.tuitui99.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

	@Test
	public void dataValidChecks() {
		assertTrue(DataValid.isEmail("agent@mail.example.com"));
		assertFalse(DataValid.isEmail("agent@mail"));
		assertFalse(DataValid.isEmail("agent mail@example.com"));
		assertTrue(DataValid.isMobileNo("13800000000"));
		assertFalse(DataValid.isMobileNo("1380000000"));
		assertFalse(DataValid.isMobileNo("23800000000"));
		assertTrue(DataValid.isNumeric("110101199001011234"));
		assertFalse(DataValid.isNumeric("11010119900101123X"));
		assertFalse(DataValid.isNumeric(""));
		assertTrue(DataValid.isPassShort("12345"));
		assertFalse(DataValid.isPassShort("123456"));
		assertTrue(DataValid.isPasssame("abc123", "abc123"));
		assertFalse(DataValid.isPasssame("abc123", "abc124"));

		// The first call comes a full second after start, so nothing earlier counts. A call 100 ms
		// later counts as a double click, and one 600 ms after that does not.
		SystemClock.sleep(1000);
		assertFalse(DataValid.isFastDoubleClick());
		SystemClock.sleep(100);
		assertTrue(DataValid.isFastDoubleClick());
		SystemClock.sleep(600);
		assertFalse(DataValid.isFastDoubleClick());
	}

	@Test
	public void timeTextRoundTrip() {
		// Text with two spaces between date and time still parses. The output has one space, with
		// seconds from getStrTimet and minutes from getStrTime, and getTime on getStrTimet's
		// output gives back the same millisecond string.
		String ms = timedatettrun.getTime("2015-03-08  09:30:05");
		assertEquals("2015-03-08 09:30:05", timedatettrun.getStrTimet(ms));
		assertEquals("2015-03-08 09:30", timedatettrun.getStrTime(ms));
		assertEquals(ms, timedatettrun.getTime(timedatettrun.getStrTimet(ms)));
		// Text with no date part gives null rather than a number.
		assertNull(timedatettrun.getTime(" 09:30:00"));
		Long.valueOf(timedatettrun.getNowDateTime());
		assertNotNull(timedatettrun.getTime(timedatettrun.getDateTime()));
	}

	@Test
	public void backupEncryptionRoundTripAndWrongKey() {
		Encryption e = Encryption.getInstance();
		String text = "'1','张三','13800000000',|@||$|'1','2','回访'|@|";
		String blob = e.encrypt("agent01", text);
		assertFalse(blob.contains("张三"));
		assertEquals(text, e.decrypt("agent01", blob));
		// A different key, or text that is not an encrypted blob, gives null rather than an
		// exception.
		assertNull(e.decrypt("agent02", blob));
		assertNull(e.decrypt("agent01", "not a backup"));
	}
}
