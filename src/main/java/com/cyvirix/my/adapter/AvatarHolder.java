/*
 * Caches the avatar view found in a grid cell, so recycled cells skip findViewById.
 */
package com.cyvirix.my.adapter;

import com.cyvirix.kubang.views.CircleImageView;

class AvatarHolder {

	final AvatarGridAdapter adapter;

	AvatarHolder(AvatarGridAdapter owner) {
		adapter = owner;
	}

	CircleImageView avatar;
}
