package com.cyvirix.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.cyvirix.kubang.api.LoginReturn;
import com.cyvirix.kubang.api.RegisterReturn;
import com.cyvirix.kubang.api.SendAuthCodeReturn;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.my.model.UserInfoResponse;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Account jobs through the app's own request code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {

	private Store store;

	@Before
	public void startServer() {
		store = TestServer.store();
	}

	/** Register with the SMS code sent, log in with the password, fetch one's own profile. */
	@Test
	public void registerLoginAndFetchOwnProfile() throws Exception {
		String phone = "13900000001";
		SendAuthCodeReturn sent = ApiRequests.sendAuthCode(phone, null, 0, "0");
		assertEquals("000", sent.getCode());

		RegisterReturn reg = ApiRequests.register(phone, store.smsCode(phone), "secret123", "test");
		assertEquals("000", reg.getCode());
		String userId = reg.getUserInfo().getUserId();
		assertEquals(store.userByPhone(phone).userId, userId);

		LoginReturn login = ApiRequests.loginWithMode(phone, null, false, AppUtils.md5Hex("secret123"), null);
		assertEquals("000", login.getCode());
		assertEquals(userId, login.getUserInfo().getUserId());
		AppPrefs.setLoginStatus(true, login.getUserInfo());

		RequestFuture<String> reply = RequestFuture.newFuture();
		StringRequest request = ApiRequests.buildUserInfoRequest(AppPrefs.getUserId(), null, null, reply, reply);
		RequestQueueHolder.getRequestQueue().add(request);
		for (int i = 0; i < 100 && !reply.isDone(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		UserInfoResponse profile = new Gson().fromJson(AppUtils.ensureJson(reply.get()), UserInfoResponse.class);
		assertEquals("000", profile.getCode());
		assertEquals(userId, profile.getUserInfo().getUserId());
		assertEquals(store.userByPhone(phone).name, profile.getUserInfo().getName());
	}

	@Test
	public void registerWithWrongSmsCodeMakesNoAccount() {
		String phone = "13900000002";
		ApiRequests.sendAuthCode(phone, null, 0, "0");
		String wrong = "000000".equals(store.smsCode(phone)) ? "111111" : "000000";

		RegisterReturn reg = ApiRequests.register(phone, wrong, "secret123", "test");

		assertEquals("306", reg.getCode());
		assertNull(store.userByPhone(phone));
	}

	/** A wrong password is refused; after three the image captcha is asked, and passing it lets the right one in. */
	@Test
	public void wrongPasswordsThenCaptcha() throws Exception {
		String phone = "13900000003";
		AppPrefs.putString(RuntimeEnvironment.getApplication(), "IMEI", "device-3");
		ApiRequests.sendAuthCode(phone, null, 0, "0");
		ApiRequests.register(phone, store.smsCode(phone), "secret123", "test");
		String right = AppUtils.md5Hex("secret123");
		String wrong = AppUtils.md5Hex("secret124");

		for (int i = 0; i < 3; i++) {
			LoginReturn r = ApiRequests.loginWithMode(phone, null, false, wrong, null);
			assertEquals("305", r.getCode());
			assertEquals("密码错误", r.getMsg());
		}
		assertEquals("321", ApiRequests.loginWithMode(phone, null, false, right, null).getCode());

		assertNotNull(ApiRequests.fetchCaptcha());
		String text = store.captcha("device-3");
		assertEquals("000", ApiRequests.validateImageCaptcha(text, 5).code);
		assertEquals("000", ApiRequests.loginWithMode(phone, null, false, right, null).getCode());
	}
}
