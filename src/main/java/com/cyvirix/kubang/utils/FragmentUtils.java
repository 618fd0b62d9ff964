/*
 * Shows fragments in container views through the support FragmentManager and remembers which
 * fragment each container shows. showFragment replaces a container's content, while switchFragment
 * hides the current fragment and shows or adds the new one, so earlier fragments keep their views
 * and state. Both ask findFragment for the visible fragment first and do nothing when the
 * requested one is already it. After each transaction the fragment goes into the shared cache.
 * checkFragmentActivity drops that cache once the activity owning its first entry has a destroyed
 * manager, and removeAllFragments removes every fragment in a manager and clears the cache.
 */
package com.cyvirix.kubang.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;

import java.util.List;

/**
 * fragmentCache is static and keyed by container id, so it outlives activities; findFragment
 * takes a cached fragment only when it belongs to the manager asked.
 */
public class FragmentUtils
{
    /*** 缓存着显示在屏幕上的Fragment的ID和如果FragmnetActivity意外被销毁后需要清空 */
    public static ArrayMap<Integer, Fragment> fragmentCache = new ArrayMap<Integer,Fragment>(); 
    
    /** 只用来显示Fragment */
    public static void showFragment(FragmentActivity activity, int containerViewId, Fragment fragment, boolean addBackStack)
    {  
        if (fragment == null || activity == null) return;
        try {
        	// Runs before the lookup so that entries left by a finished activity are dropped
        	// before findFragment reads the cache.
        	checkFragmentActivity(activity);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment originFragment = findFragment(fragmentManager, containerViewId);
            // This is a reference comparison, so asking for the fragment this container already
            // shows commits nothing and adds no duplicate back stack entry.
            if (fragment != originFragment){
                FragmentTransaction ft = fragmentManager.beginTransaction(); 
                if (addBackStack) {             
                    // commitAllowingStateLoss lets the replace go through even after the activity
                    // has saved its state; the change is then not part of that saved state.
                    ft.replace(containerViewId, fragment).addToBackStack(null)
                    .commitAllowingStateLoss();
                }else {
                    ft.replace(containerViewId, fragment)
                    .commitAllowingStateLoss();
                } 
                // The next findFragment call for this container checks this entry before asking
                // the manager.
                fragmentCache.put(containerViewId, fragment);
            }
        } catch (Exception e)
        {
            // Any failure is only printed, so the caller cannot tell whether the fragment was
            // shown.
            e.printStackTrace();
        }
    }
    
    /**切换显示*/
    public static void switchFragment(FragmentActivity activity, int containerViewId, Fragment fragment, boolean addBackStack)
    {  
        if (fragment == null || activity == null) return;
        try
        {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The transaction is begun before the comparison, so when the fragment is already
            // visible it is simply never committed.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment originFragment = findFragment(fragmentManager, containerViewId);
            if(fragment != originFragment)
            {
            	// In this method the stale-cache check runs after findFragment has already read
            	// the cache.
            	checkFragmentActivity(activity);
                // A fragment already in the manager is only shown again and keeps its view. The
                // old fragment is hidden rather than removed, so it keeps its view too.
                if (fragment.isAdded())
                {
                    if (originFragment != null)
                    {
                        if (addBackStack) {
                            // Plain commit throws IllegalStateException once the activity has
                            // saved its state, and the catch below only prints it.
                            ft.hide(originFragment).show(fragment).addToBackStack(null).commit();    
                        }else {
                            ft.hide(originFragment).show(fragment).commit();    
                        }                         
                    }
                    else
                    {
                        if (addBackStack) {
                            ft.show(fragment).addToBackStack(null).commit();
                        }else {
                           ft.show(fragment).commit();
                        }                         
                    }
                }
                else
                {
                    // Example: with A visible, B not yet added and addBackStack true, the
                    // transaction is hide(A).add(B) plus a back stack entry, so pressing Back
                    // removes B and shows A again.
                    if (originFragment != null)
                    {
                        if (addBackStack) {
                            ft.hide(originFragment).add(containerViewId, fragment).addToBackStack(null).commit();  
                        }else {
                            ft.hide(originFragment).add(containerViewId, fragment).commit();                           
                            
                        }                         
                    }
                    else
                    {
                        if (addBackStack) {
                            ft.add(containerViewId, fragment).addToBackStack(null).commit();
                        }else {
                            ft.add(containerViewId, fragment).commit();
                        }                         
                    }
                }
                fragmentCache.put(containerViewId, fragment);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /** 找出显示的Fragment */
    public static Fragment findFragment(FragmentManager fragmentManager, int containerViewId){
        // The cache takes precedence over the manager's own lookup when its fragment is in this manager.
        Fragment fragment = fragmentCache.get(containerViewId);
        // Falls back to the manager when there is no cache entry, when the entry belongs to
        // another manager, or when the entry has since been hidden.
        if(fragment == null || fragment.getFragmentManager() != fragmentManager || fragment.isHidden()){
            fragment = fragmentManager.findFragmentById(containerViewId);
            // switchFragment stacks several fragments in one container, so findFragementById can
            // return a hidden one; the list is then scanned for an added, visible fragment with
            // this container id.
            if(fragment != null && fragment.isHidden()){
                fragment = null;
                List<Fragment> fragmentLists = fragmentManager.getFragments();
                if(fragmentLists != null){
                    for(Fragment targetFragment : fragmentLists){
                        // The loop does not break, so the last match wins. For example, with [A
                        // hidden, B visible, C visible] in the container, the result is C.
                        if(targetFragment != null && targetFragment.getId() == containerViewId && targetFragment.isAdded() && !targetFragment.isHidden()){
                            fragment = targetFragment;
                        }
                    }
                }
            }
        }
        
        // Null means no visible fragment was found for this container.
        return fragment;
    }
    /** 移除所有的Fragment, 一般用来在FragmnetActivity意外销毁时 */
    public static void removeAllFragments(FragmentManager fragmentManager){
        try
        {
		// All fragments in the manager are removed in one transaction, whatever container they are
		// in.
		List<Fragment> fragmentLists = fragmentManager.getFragments(); 
        FragmentTransaction transaction = fragmentManager.beginTransaction(); 
        if(fragmentLists != null){
			for(Fragment targetFragment : fragmentLists){
				transaction.remove(targetFragment);
			}
			// The commit only happens when the list is non-null, but the cache is cleared either
			// way.
			transaction.commitAllowingStateLoss();
		}
        fragmentCache.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private static void checkFragmentActivity(FragmentActivity activity){
    	try{
    		// Only the owner of the entry at index 0 is checked. If that owner is another activity
    		// whose manager is destroyed, the whole cache is cleared, including any other entries.
    		if(fragmentCache.size()>0){
    			Fragment cacheFragment = fragmentCache.get(fragmentCache.keyAt(0));
    			// getActivity is null for a detached fragment, and in that case the cache is kept.
    			FragmentActivity lastActivity = cacheFragment.getActivity();
    			if(lastActivity !=null && !lastActivity.equals(activity)){
    				if(lastActivity.getSupportFragmentManager().isDestroyed()){
    					fragmentCache.clear();
    				}
    			}
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    }
}
