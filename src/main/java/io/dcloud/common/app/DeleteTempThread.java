/*
 * Deletes the app's temp path on its own thread; an IOException is only printed, not rethrown.
 */
package io.dcloud.common.app;

import io.dcloud.common.adapter.io.DHFile;

import java.io.IOException;

class DeleteTempThread extends Thread {
	 
	final App app;
	DeleteTempThread(App napp)
	{
		super();
		app = napp;
	}
	
	@Override
	public void run()
	{
		try
		{
			DHFile.deleteFile(app.obtainAppTempPath());
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}
}
