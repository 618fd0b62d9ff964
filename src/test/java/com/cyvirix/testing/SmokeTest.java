package com.cyvirix.testing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeTest {
	@Test
	public void resources() {
		assertEquals("Kzhuo", RuntimeEnvironment.getApplication().getString(com.cyvirix.kubang.R.string.app_name));
		assertEquals(2131624928, com.cyvirix.kubang.R.id.AlipayTitle);
	}
}
