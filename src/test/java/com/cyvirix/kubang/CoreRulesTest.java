package com.cyvirix.kubang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cs.interval.IntervalSplitter;
import com.cyvirix.kubang.adapter.BitmapLruCache;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ImageCacheImp;
import com.cyvirix.kubang.utils.JsonRequester;
import com.cyvirix.kubang.views.RandomTextView;
import com.cyvirix.kubang.widget.AdItem;
import com.cyvirix.kubang.widget.Bean;
import com.cyvirix.kubang.widget.BeanRenderer;
import com.cyvirix.testing.TestServer;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Rules the jobs rest on: request signing, reply codes, amounts in fen, chat times. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	@Test
	public void signCoversSortedNonEmptyParamsPlusSecret() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "42");
		params.put("callType", "android");
		params.put("empty", "");
		params.put("sign", "old");
		String sign = AppUtils.signMd5(params, "secret");
		assertEquals(md5("callType=android&userId=42secret"), sign);
		assertFalse("an old sign is never signed", params.containsKey("sign"));
	}

	@Test
	public void signedQueryCarriesSignLast() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("b", "2");
		params.put("a", "1");
		params.put("sign", AppUtils.signMd5(params, "k"));
		assertEquals("a=1&b=2&sign=" + md5("a=1&b=2k"), AppUtils.buildPlainQuery(params));
	}

	@Test
	public void amountsInFenShowAsYuan() {
		assertEquals("12.34", AmountFormatter.format("1234"));
		assertEquals("2.5", AmountFormatter.format(250));
		assertEquals("2", AmountFormatter.format("200"));
		assertEquals("0.05", AmountFormatter.format(5));
		assertEquals("0", AmountFormatter.format("abc"));
		assertEquals("1230", AmountFormatter.yuanToFen("12.3"));
	}

	@Test
	public void chatTimesDependOnTheDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 5);
		assertEquals("09:05", ChatTimeFormatter.formatMessageTime(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals("昨天 09:05", ChatTimeFormatter.formatMessageTime(c.getTime()));
		Calendar old = Calendar.getInstance();
		old.set(2001, Calendar.MARCH, 4, 18, 30);
		Date d = old.getTime();
		assertEquals("2001年3月4日 18:30", ChatTimeFormatter.formatMessageTime(d));
		assertEquals("2001年3月4日", ChatTimeFormatter.formatTime(d));
	}

	@Test
	public void replyCodesOfTheServerAndTheNetwork() throws Exception {
		String root = TestServer.url();
		assertEquals("a bare 302 body is an expired session", "302",
				JsonRequester.getJson(root + "apihttp/havePayAccount?userId=nobody", false, null).optString("code"));
		assertEquals("a JSON reply keeps its code", "404",
				JsonRequester.getJson(root + "apihttp/noSuchEndpoint", false, null).optString("code"));
		assertEquals("a body that is not JSON", "9999",
				JsonRequester.getJson(root + "captcha/?uuid=t1", false, null).optString("code"));
		assertEquals("nobody listening reads as a timeout", "408",
				JsonRequester.getJson("http://127.0.0.1:1/api/x", false, null).optString("code"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			Shadows.shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertEquals("no network", "-1", JsonRequester.getJson(root + "apihttp/noSuchEndpoint", false, null).optString("code"));
	}

	@Test
	public void theVolleyImageCacheKeepsWhatItIsGiven() {
		ImageCacheImp cache = new ImageCacheImp();
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cache.putBitmap("http://x/a.png", bitmap);
		assertSame(bitmap, cache.getBitmap("http://x/a.png"));
	}

	@Test
	public void theAdapterBitmapCacheKeepsWhatItIsGiven() {
		BitmapLruCache cache = new BitmapLruCache() {
		};
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cache.put("http://x/a.png", bitmap);
		assertSame(bitmap, cache.get("http://x/a.png"));
	}

	@Test
	public void aNewAmountReplacesTheDigitsOfTheOldOne() {
		RandomTextView amount = new RandomTextView(RuntimeEnvironment.getApplication(), null);
		amount.setTargetNum("12");
		amount.setTargetNum("3.5");
		assertEquals("3, a dot and 5", 3, amount.getChildCount());
	}

	@Test
	public void aPendingBarrageItemSpawnsABeanAtTheRightEdge() {
		AdItem.instances.clear();
		AdItem.instances.add(new AdItem("u1", null, "hello"));
		BeanRenderer renderer = new BeanRenderer(RuntimeEnvironment.getApplication(), new RectF(0, 0, 480, 300));
		Bean bean = null;
		for (int y = 0; y < 300 && bean == null; y++) {
			bean = renderer.findBeanAt(480, y);
		}
		renderer.release();
		AdItem.instances.clear();
		assertNotNull(bean);
	}

	@Test
	public void aFreeSpanSplitsIntoSlotsOfAtLeastTheBeanHeight() {
		ArrayList<int[]> free = new ArrayList<int[]>();
		IntervalSplitter.split(new int[] { 0, 10 }, null, 3, free);
		assertEquals("[[0, 3], [3, 6], [6, 10]]", Arrays.deepToString(free.toArray()));
	}
}
