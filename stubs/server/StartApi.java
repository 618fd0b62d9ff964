// Stand-in server: endpoints of the start path and main screen (update check, pay modes, dynamic modules and menus).
package server;

import java.util.Map;

class StartApi {

	/** Version of the pay-mode list served by ad.php?method=payMode. */
	static final String PAY_MODES_VERSION = "1.0";

	static void register(KzServer s) {
		s.route("app/appUpdate.php", c -> appUpdate(s.store(), c));
		s.route("app/ad.php", c -> "payMode".equals(c.param("method")) ? payModes(s.store(), c)
				: Reply.error("404", "unknown method " + c.param("method")));
		// the home tab's modules, banners and shops are HomeHandler's
		s.route("apihttp/myWalletDynamicModules", c -> Reply.ok().put("list", s.store().walletModules()));
		s.route("apihttp/getAllDynamicMenu", c -> Reply.ok().put("list", s.store().chatMenu(c.param("chatType"))));
	}

	/** The newest version the store holds, which a client at it or past it (appV) has; the store's campaign. */
	static Reply appUpdate(Store st, Call c) {
		Map<String, Object> newest = st.newestVersion();
		Map<String, Object> campaign = st.campaign();
		return Reply.ok().put("filePath", newest.get("filePath")).put("isFresh", compareVersions(c.param("appV"), (String) newest.get("version")) >= 0)
				.put("updateType", newest.get("updateType")).put("isMustUpdate", newest.get("updateType").equals(2))
				.put("updateTime", "").put("version", newest.get("version")).put("description", newest.get("description"))
				.put("campaignShowContent", campaign.get("campaignShowContent")).put("campaignShowType", campaign.get("campaignShowType"))
				.put("campaignTitle", campaign.get("campaignTitle")).put("campaignUrl", campaign.get("campaignUrl"))
				.put("haveNewCampaign", !campaign.get("campaignShowType").equals(1000)).put("medalList", "");
	}

	/** Compares dotted versions part by part as numbers ("3.10.0" is past "3.9.1"); a missing or empty part is 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
					i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** The list changes only when the client's dataV differs from the served version. */
	static Reply payModes(Store st, Call c) {
		boolean update = !PAY_MODES_VERSION.equals(c.param("dataV"));
		return Reply.ok().put("result", Reply.obj("update", update,
				"data", Reply.obj("version", PAY_MODES_VERSION, "payMode", st.payModes())));
	}
}
