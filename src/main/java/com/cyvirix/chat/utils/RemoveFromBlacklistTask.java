/*
 * Runnable that removes one username from the EaseMob contact blacklist off the caller's thread. A
 * failure is printed and dropped.
 */
package com.cyvirix.chat.utils;

import com.easemob.exceptions.EaseMobException;

final class RemoveFromBlacklistTask implements Runnable {

	RemoveFromBlacklistTask(String username) {
		this.username = username;
	}

	final String username;

	@Override
	public void run() {
		try {
			com.easemob.chat.EMContactManager.getInstance()
					.deleteUserFromBlackList(username);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

}
