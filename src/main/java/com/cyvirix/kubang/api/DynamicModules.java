/*
 * Describes one module: its name, id, wap URL, icon, login requirement and a name icon. Most
 * string getters turn null into an empty string, so their results can be used without null checks;
 * getModuleNameIcon returns the field as stored.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;

public class DynamicModules implements Serializable {

    public String moduleName;
    public String moduleId;
    public String wapUrl;
    public String icon;
    public int isNeedLogin;
    private String moduleNameIcon;
    /**
     * Only the value 1 means login is needed; 0, 2 or a negative number all return false.
     */
    public boolean isNeedLogin(){
    	return isNeedLogin==1;
    }

    public String getModuleName() {
        return moduleName==null? "":moduleName;
    }
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    public String getModuleId() {
        return moduleId ==null? "": moduleId;
    }
    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
    public String getWapUrl() {
        return wapUrl ==null? "": wapUrl;
    }
    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }
    public String getIcon() {
        return icon ==null? "": icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    @Override
    public String toString() {
        // toString prints the raw fields, so a null prints as null here even though the getters
        // return an empty string.
        return "DynamicModules [moduleName=" + moduleName + 
                ", moduleId=" + moduleId + 
                ", wapUrl=" + wapUrl + 
                ", icon=" + icon  +"]";
    }
	public void setModuleNameIcon(String moduleNameIcon) {
		this.moduleNameIcon = moduleNameIcon;
	}
	public String getModuleNameIcon() {
		return moduleNameIcon;
	}

    
}
