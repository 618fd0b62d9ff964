/*
 * Contact model whose equality and hash depend only on the username, so two instances for the same
 * account match in sets and maps; toString shows the nick, or the username when the nick is null.
 */
package com.cyvirix.kubang.chat.dao;

import com.easemob.chat.EMContact;

/**
 * 环信好友的Model
 */
public class User extends EMContact {

	private String header;
	private int unreadMsgCount;

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (!(o instanceof User)) {
			return false;
		}
		return getUsername().equals(((User) o).getUsername());
	}

	public String getHeader() {
		return header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	@Override
	public String toString() {
		return nick == null ? username : nick;
	}
}
