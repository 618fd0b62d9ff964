/*
 * Abstract holder that builds a value with create() in load(), passes it to restore() on refresh()
 * and to dispose() on release(). The loading flag is true from construction until load() finishes,
 * and again after release().
 */
package com.cyvirix.kubang.callback;

public abstract class CachedLoader<ResultType> {

	private ResultType cachedValue;
	private boolean loading;

	public CachedLoader() {
		super();
		loading = true;
	}
	
	public void load() {
		loading = true;
		cachedValue = create();
		loading = false;
	}
	
	public void refresh() {
    	if (!loading) {
    		loading = true;
        	restore(cachedValue);
        	loading = false;
    	}
	}
	
	public void release() {
    	if (!loading) {
    		dispose(cachedValue);
    		// Setting loading again makes later refresh() and release() calls do nothing until
    		// load() runs.
    		loading = true;
    	}
	}

	protected abstract void dispose(ResultType cachedValue);

	protected abstract ResultType create();
	
	protected abstract void restore(ResultType initializedValue);
}
