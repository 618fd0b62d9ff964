package com.cyvirix.testing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceNumbersTest {
	@Test
	public void pinnedNumbers() {
		assertEquals("Kzhuo", RuntimeEnvironment.getApplication().getString(com.cyvirix.kubang.R.string.app_name));
		assertEquals(2131624928, com.cyvirix.kubang.R.id.AlipayTitle);
		assertEquals(0x7f030022, com.cyvirix.kubang.R.layout.activity_start);
	}
}
