// Stand-in for the location module's event: asks listeners to refresh (posted on EventBus).
package com.yunying.event;

public class RefreshEvent {
	public boolean refresh;
}
