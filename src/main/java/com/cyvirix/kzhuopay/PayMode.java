package com.cyvirix.kzhuopay;

public enum PayMode {
	NORMAL(0),// 普通模式 选择银行卡支付
	COMBINEPAY(1),// 可结合余额试用
	BALANCEPAY(2),// 只用余额
	GETPWD(3),// 获取支付密码
	BALANCEPAYWITHOUTAMT(4);// 仅获取支付密码，数量等内容共用余额界面

	private int type;

	private PayMode(int i) {
		type = i;
	}
}
