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
		manager.fixManager.a(patchUrl);
		manager.fixManager.b();
    	try
		{
			//应用补丁
			bRet=ApiRequests.updateFixPatch();
			if(bRet)
			{
				manager.fixManager.a();
				manager.fixManager.b(PatchManager.PATCH_DIR+"fix.apatch");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bRet;
	}
	
}
