// Local stand-in of the chat SDK: the content of a message.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
