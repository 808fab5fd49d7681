package com.example.tuitui99.appaction;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppDataTest {

	@Test
	public void startMakesTheApplication() {
		assertNotNull(MyAppData.getInstance());
	}
}
