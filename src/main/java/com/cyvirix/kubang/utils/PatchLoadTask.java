/*
 * Runs in the background: initialises the AndFix manager with patchUrl and loads its stored
 * patches. It then calls ApiRequests.updateFixPatch; on success, it swaps all patches for
 * fix.apatch in PATCH_DIR.
 */
package com.cyvirix.kubang.utils;

import android.os.AsyncTask;

class PatchLoadTask extends AsyncTask<String, Integer,  Boolean>{
	final PatchManager manager;
	final String patchUrl;

	PatchLoadTask(PatchManager p_manager, String p_patchUrl)
	{
		manager=p_manager;
		patchUrl=p_patchUrl;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		boolean bRet=false;
		manager.fixManager.init(patchUrl);
		manager.fixManager.loadPatch();
    	try
		{
			//应用补丁
			bRet=ApiRequests.updateFixPatch();
			if(bRet)
			{
				// Removing first leaves only the newly fetched file applied.
				manager.fixManager.removeAllPatch();
				manager.fixManager.addPatch(PatchManager.PATCH_DIR+"fix.apatch");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bRet;
	}
	
}
