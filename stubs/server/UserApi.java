// Stand-in server: user endpoints (profiles, profile edits, note names, location, push id, files).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserApi {

	static void register(KzServer s) {
		Store st = s.store();
		s.route("apihttp/userInfo", c -> userInfo(st, c));
		s.route("apihttp/usersInfo", c -> usersInfo(st, c));
		s.route("apihttp/updateUser", c -> updateUser(st, c));
		s.route("apihttp/updateUserInfo", c -> updateUserInfo(st, c));
		s.route("apihttp/updateNickName", c -> updateNickName(st, c));
		s.route("base/uploadAppear", c -> uploadAppear(st, c));
		s.route("apihttp/fillDataImage", c -> fillDataImage(st, c));
		s.route("apihttp/updateUuid", c -> {
			User u = st.session(c.param("userId"));
			if (u == null) {
				return Reply.notLoggedIn();
			}
			u.baiduUuid = c.param("baiduUuid");
			return Reply.text("000");
		});
		s.route("image/f/", c -> {
			byte[] data = st.file(c.path.substring("image/f/".length()));
			return data == null ? Reply.error("404", "no such file").status(404) : Reply.bytes("image/jpeg", data);
		});
	}

	/** userId1 is the one looked at, userId the viewer. */
	static Reply userInfo(Store st, Call c) {
		User u = st.user(c.has("userId1") ? c.param("userId1") : c.param("userId"));
		if (u == null) {
			return Reply.error("310", "用户不存在");
		}
		return Reply.ok().put("userInfo", u.profileJson(st.user(c.param("userId"))));
	}

	static Reply usersInfo(Store st, Call c) {
		User viewer = st.user(c.param("userId"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String hx : c.param("hxUserIds").split(",")) {
			User u = st.userByHxId(hx.trim());
			if (u != null) {
				list.add(u.rowJson(viewer));
			}
		}
		return Reply.ok().put("list", list);
	}

	/** Copies the profile fields that were sent. */
	static void applyFields(User u, Call c) {
		if (c.params.containsKey("name")) u.name = c.param("name");
		if (c.params.containsKey("gender")) u.gender = c.param("gender");
		if (c.params.containsKey("birthday")) u.birthday = c.param("birthday");
		if (c.params.containsKey("signature")) u.signature = c.param("signature");
		if (c.params.containsKey("job")) u.job = c.param("job");
		if (c.params.containsKey("homeland")) u.homeland = c.param("homeland");
		if (c.params.containsKey("favoriteFood")) u.favoriteFood = c.param("favoriteFood");
	}

	static Reply updateUser(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		applyFields(u, c);
		return Reply.ok().put("success", true);
	}

	/** Profile edit; iconData is the photo wall, its URLs each ended by ';', the avatar first. */
	static Reply updateUserInfo(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		applyFields(u, c);
		if (c.params.containsKey("iconData")) {
			u.imageWall.clear();
			for (String url : c.param("iconData").split(";")) {
				if (!url.trim().isEmpty()) {
					u.imageWall.add(url.trim());
				}
			}
			if (!u.imageWall.isEmpty()) {
				u.icon = u.imageWall.get(0);
			}
		}
		return Reply.ok("保存成功").put("bean", Reply.obj("icon", u.icon, "imageWallList", u.wallJson()));
	}

	static Reply updateNickName(Store st, Call c) {
		User u = st.session(c.param("userId"));
		if (u == null) {
			return Reply.notLoggedIn();
		}
		User tag = st.user(c.param("tagUserId"));
		if (tag == null) {
			return Reply.error("310", "用户不存在");
		}
		u.notes.put(tag.userId, c.param("noteName"));
		return Reply.ok();
	}

	/** The profile wizard's sample photos: up to six avatars of users of the other gender than the one asked. */
	static Reply fillDataImage(Store st, Call c) {
		String other = "男".equals(c.param("gender")) ? "女" : "女".equals(c.param("gender")) ? "男" : null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (User u : st.users()) {
			if (list.size() < 6 && u.gender.equals(other) && !u.icon.isEmpty()) {
				list.add(Reply.obj("icon", u.icon));
			}
		}
		return Reply.ok().put("list", list);
	}

	/** Where the user was seen; kept only for a known user. */
	static Reply uploadAppear(Store st, Call c) {
		User u = st.user(c.param("userId"));
		if (u != null) {
			u.xpos = c.param("xpos");
			u.ypos = c.param("ypos");
			u.appear = c.param("appear");
			u.city = c.param("city");
			u.appearTime = System.currentTimeMillis();
		}
		return Reply.ok();
	}
}
