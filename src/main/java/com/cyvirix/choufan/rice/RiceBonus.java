/*
 * Holds a bonus amount, the game id it belongs to as a long, and a bonus type, reached only
 * through plain setters and getters. It appears as begInfo inside RiceDiscountInfo.
 */
package com.cyvirix.choufan.rice;

import java.io.Serializable;

public class RiceBonus implements Serializable{

	private int amount;
	private long gameId;
	private int bonusType;

	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	public void setBonusType(int bonusType) {
		this.bonusType = bonusType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public long getGameId() {
		return gameId;
	}

	public int getBonusType() {
		return bonusType;
	}

	public int getAmount() {
		return amount;
	}
}
