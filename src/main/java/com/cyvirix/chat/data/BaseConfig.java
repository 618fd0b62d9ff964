package com.cyvirix.chat.data;

/**
 * Chat SDK settings a ChatServiceBase reads: credentials, environment and message options.
 */
public abstract class BaseConfig {

	public abstract boolean isLoggedIn();

	public abstract boolean isPushEnabled();

	public abstract boolean saveUsername(String username);

	public abstract String getUsername();

	public abstract boolean savePassword(String password);

	public abstract String getPassword();

	public abstract String getPackageName();

	/**
	 * The sandbox environment is used only when a subclass says so.
	 */
	public boolean isSandbox() {
		return false;
	}

	public boolean validateUserName(String username) {
		return true;
	}

	public boolean validatePassword(String password) {
		return true;
	}

	public boolean requireAck() {
		return false;
	}

	public boolean requireDeliveryAck() {
		return false;
	}

	public boolean showNotificationInBackground() {
		return true;
	}
}
