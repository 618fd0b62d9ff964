package com.cyvirix.kubang.bean.consume;

import java.io.Serializable;

/** A wallet module (Gson-parsed from the module list): name, icon and the page it opens. */
public class CampaignItem implements Serializable {
	public String moduleId;
	public String moduleName;
	public String icon;
	public String wapUrl;

	public String getModuleId() {
		return moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getIcon() {
		return icon;
	}

	public String getWapUrl() {
		return wapUrl;
	}
}
