/*
 * Runnable that adds one username to the EaseMob contact blacklist. It runs off the caller's
 * thread, and any failure is printed and dropped.
 */
package com.cyvirix.chat.utils;

import com.easemob.exceptions.EaseMobException;

final class AddToBlacklistTask implements Runnable {

	AddToBlacklistTask(String username) {
		this.username = username;
	}

	final String username;

	@Override
	public void run() {
		try {
			com.easemob.chat.EMContactManager.getInstance()
					.addUserToBlackList(username, false);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

}
