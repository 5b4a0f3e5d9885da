/*
 * Posted by CopyResourceThread when copying ends; executing it calls that thread's callback with
 * type 0 and no arguments.
 */
package io.dcloud.common.app;

import io.dcloud.common.adapter.util.MessageHandler.IMessages;

class CopyDoneMessage implements IMessages
{
	final CopyResourceThread task;
	
	CopyDoneMessage(CopyResourceThread ntask)
	{
		task = ntask;
	}
	
	@Override
	public void execute(Object pArgs)
	{
		task.callback.onCallBack(0, null);
	}
}
