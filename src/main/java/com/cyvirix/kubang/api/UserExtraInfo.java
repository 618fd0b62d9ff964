package com.cyvirix.kubang.api;

/**
 * Holds one user's session and login state. Every field starts at its Java default (false, 0 or
 * null) until a setter runs, so a null token or session id means it was never set.
 */
public class UserExtraInfo {
    /**
     * 登陆是否成功
     */
    private boolean loggedIn;

    public String nickName;

    private String token;

    private String secret;
    /**
     * mobile number
     */
    private String phone;

    private String extraData;

    private String sessionId;

    /**
     * An unset error code and a stored zero look the same here.
     */
    private int errorCode;

    private String region;

    private boolean autoLogin;

    /**
     * Holds whatever count the caller stores. Nothing here increments or bounds it.
     */
    private int retryCount;

    private String avatar;

    private boolean remembered;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isRemembered() {
        return remembered;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

}
