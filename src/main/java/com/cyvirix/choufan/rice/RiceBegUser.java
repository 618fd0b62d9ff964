/*
 * Holds the user asking to be tipped, in camelCase fields. The list fragment casts rows to this
 * type and opens details only when gameId is non-empty. The fixed serialVersionUID keeps stored
 * objects readable after compatible field changes.
 */
package com.cyvirix.choufan.rice;

import java.io.Serializable;

/**
 * 打赏者
 */

public class RiceBegUser implements Serializable {
	private static final long serialVersionUID = 4378641434281165659L;

	public String userId;
	public String name;
	public String gender;
	public int age;
	public String constellation;
	public String icon;
	public int currentAmt;
	public int minAmt = 1;
	public int maxAmt = 1;
	public String gameId;
	public String begMsg;
	public String providerId;
	public String providerName;
	public String expireTime;
	public String begExplain;
	public int status;
	public int isMyself; // 0不是，1是
}
