package com.cyvirix.kubang.api;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** One row of a bonus list: who, how much (fen), when. */
@Getter
@Setter
public class BonusRecord implements Serializable {
	private String userId;
	private String name;
	private String label;
	private String iconUrl;
	private String amount;
	private String time;
}
