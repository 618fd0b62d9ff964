// Stand-in server: endpoints of the start path and main screen (update check, pay modes, dynamic modules and menus).
package server;

class StartApi {

	/** Version of the pay-mode list served by ad.php?method=payMode. */
	static final String PAY_MODES_VERSION = "1.0";

	static void register(KzServer s) {
		s.route("app/appUpdate.php", StartApi::appUpdate);
		s.route("app/ad.php", c -> "payMode".equals(c.p("method")) ? payModes(s.store(), c)
				: Reply.error("404", "unknown method " + c.p("method")));
		// the home tab's modules, banners and shops are HomeHandler's
		s.route("apihttp/myWalletDynamicModules", c -> Reply.ok().put("list", s.store().walletModules()));
		s.route("apihttp/getAllDynamicMenu", c -> Reply.ok().put("list", s.store().chatMenu(c.p("chatType"))));
	}

	/** There is never a newer version than the one asking (appV); no campaign to show. */
	static Reply appUpdate(Call c) {
		return Reply.ok().put("filePath", "").put("isFresh", true).put("updateType", 0).put("isMustUpdate", false)
				.put("updateTime", "").put("version", c.p("appV")).put("description", "")
				.put("campaignShowContent", "").put("campaignShowType", 1000).put("campaignTitle", "")
				.put("campaignUrl", "").put("haveNewCampaign", false).put("medalList", "");
	}

	/** The list changes only when the client's dataV differs from the served version. */
	static Reply payModes(Store st, Call c) {
		boolean update = !PAY_MODES_VERSION.equals(c.p("dataV"));
		return Reply.ok().put("result", Reply.obj("update", update,
				"data", Reply.obj("version", PAY_MODES_VERSION, "payMode", st.payModes())));
	}
}
