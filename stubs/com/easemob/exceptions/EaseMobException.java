// Local stand-in of the chat SDK: checked error of chat operations.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
