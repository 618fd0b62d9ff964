// Stand-in server: account endpoints (SMS code, image captcha, register, login, logout, passwords).
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class AccountApi {

	static void register(KzServer s) {
		Store st = s.store();
		s.route("apihttp/sendAuthCodeRegOrLogin", c -> sendAuthCode(st, c));
		s.route("apihttp/validateImageCaptcha", c -> st.checkCaptcha(c.param("uuid"), c.param("validateCode"))
				? Reply.ok() : Reply.error("320", "图片验证码错误"));
		s.route("captcha/", c -> captcha(st, c));
		s.route("account/register", c -> registerUser(st, c));
		s.route("account/login", c -> login(st, c));
		s.route("api/logout", c -> logout(st, c));
		s.route("api/changeLoginPassword", c -> changeLoginPassword(st, c));
		s.route("apihttp/havePayAccount", c -> {
			User u = st.session(c.param("userId"));
			return u == null ? Reply.notLoggedIn() : Reply.text(u.payPassword != null ? "303" : "304");
		});
	}

	static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	/** The login password as sent: register and login send it under a blank key. */
	static String password(Call c) {
		return c.has("loginPassword") ? c.param("loginPassword") : c.param("");
	}

	static Reply sendAuthCode(Store st, Call c) {
		String phone = c.param("mobileNumber");
		if (!isPhone(phone)) {
			return Reply.error("301", "请输入正确的手机号码");
		}
		// from the fourth code to one number on, the device must pass an image captcha first
		if (st.smsSent(phone) >= 3 && !st.takeCaptchaPass(c.param("uuid"))) {
			return Reply.error("321", "请输入图片验证码");
		}
		st.newSmsCode(phone);
		return Reply.ok("验证码已发送").put("mobileStatus", st.userByPhone(phone) != null ? "1" : "0")
				.put("sendStatus", "1");
	}

	static Reply captcha(Store st, Call c) throws Exception {
		String text = st.newCaptcha(c.param("uuid"));
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 96, 40);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
		g.drawString(text, 14, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Reply.bytes("image/png", out.toByteArray());
	}

	static Reply registerUser(Store st, Call c) {
		String phone = c.param("mobileNumber");
		if (!isPhone(phone)) {
			return Reply.error("301", "请输入正确的手机号码");
		}
		if (!st.useSmsCode(phone, c.param("authCode"))) {
			return Reply.error("306", "验证码错误");
		}
		User u = st.userByPhone(phone);
		if (u != null) {
			// the number is already registered: the SMS code proves it, so log in
			st.logIn(u);
			return session(u, "001", "该手机号已注册，已为您登录");
		}
		u = st.addUser(phone, password(c));
		u.registerChannel = c.param("registerChannel");
		u.baiduUuid = c.param("baiduUuid");
		st.logIn(u);
		return session(u, "000", "注册成功");
	}

	static Reply login(Store st, Call c) {
		String phone = c.param("mobileNumber");
		if (!isPhone(phone)) {
			return Reply.error("301", "请输入正确的手机号码");
		}
		User u = st.userByPhone(phone);
		if ("quickLogin".equals(c.param("loginMode")) || !c.has("loginMode") && c.has("authCode")) {
			if (!st.useSmsCode(phone, c.param("authCode"))) {
				return Reply.error("306", "验证码错误");
			}
			if (u == null) {
				u = st.addUser(phone, null);
			}
		} else {
			if (u == null) {
				return Reply.error("318", "该手机号还没有注册，请使用快捷登录");
			}
			if (u.failedLogins >= 3 && !st.takeCaptchaPass(c.param("uuid"))
					&& !st.checkCaptcha(c.param("uuid"), c.param("imgAuthCode"))) {
				return Reply.error("321", "请输入图片验证码");
			}
			if (u.password == null) {
				return Reply.error("319", "您还没有设置登录密码，请使用快捷登录");
			}
			if (!u.password.equalsIgnoreCase(password(c))) {
				u.failedLogins++;
				return Reply.error("305", "密码错误");
			}
		}
		if (c.has("baiduUuid")) {
			u.baiduUuid = c.param("baiduUuid");
		}
		st.logIn(u);
		return session(u, "000", "登录成功");
	}

	/** Reply of a register or login that opened a session. */
	static Reply session(User u, String code, String msg) {
		// the app reads the access token under a blank key
		return Reply.error(code, msg).put("", u.token).put("remindCount", "0").put("cyvirixCardId", u.kubangId).put("userInfo", u.loginJson());
	}

	static Reply logout(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		u.loggedIn = false;
		u.sig = null;
		return Reply.ok("已退出登录");
	}

	/**
	 * Modify (old password given, logged in), find back (SMS code given) or set (logged in).
	 * Passwords come in plain and are kept as md5 hex.
	 */
	static Reply changeLoginPassword(Store st, Call c) {
		String newPwd = password(c);
		if (newPwd.isEmpty()) {
			return Reply.error("307", "请输入新密码");
		}
		User u;
		if (c.has("oriLoginPassword")) {
			u = st.session(c.param("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
			if (u.password == null || !u.password.equals(Store.md5(c.param("oriLoginPassword")))) {
				return Reply.error("305", "原密码错误");
			}
		} else if (c.has("authCode")) {
			u = st.userByPhone(c.param("mobileNumber"));
			if (u == null) {
				return Reply.error("318", "该手机号还没有注册");
			}
			if (!st.useSmsCode(u.mobileNumber, c.param("authCode"))) {
				return Reply.error("306", "验证码错误");
			}
		} else {
			u = st.session(c.param("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
		}
		u.password = Store.md5(newPwd);
		u.failedLogins = 0;
		return Reply.ok("密码设置成功");
	}
}
