/*
 * Chat contact type whose equality and hash both come from the username, so equal usernames give
 * equal hashes; display text prefers the nick and falls back to the username.
 */
package com.cyvirix.chat.dao;

import com.easemob.chat.EMContact;

public class User extends EMContact {

	@Override
	public int hashCode() {
		return getUsername().hashCode() * 17;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof User))
			return false;

		String userName = getUsername();
		String objName = ((User) o).getUsername();
		return userName.equals(objName);
	}

	@Override
	public String toString() {
		return this.nick == null ? this.username : this.nick;
	}
}
