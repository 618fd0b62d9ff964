// Local stand-in of the chat SDK: connection state listener.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
