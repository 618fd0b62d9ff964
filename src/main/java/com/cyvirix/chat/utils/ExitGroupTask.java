/*
 * Runnable that leaves one EaseMob group by id off the caller's thread. A failure is printed and
 * dropped.
 */
package com.cyvirix.chat.utils;

import com.easemob.exceptions.EaseMobException;

final class ExitGroupTask implements Runnable {

	ExitGroupTask(String group_hx_id){
		this.groupId = group_hx_id;
	}

	final String groupId;

	@Override
	public void run() {
		try {
			com.easemob.chat.EMGroupManager.getInstance().exitFromGroup(groupId);
			
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

}
