/*
 * Executed when posted through MessageHandler: it parses the command text and turns each update
 * command into a WindowMgr event, ignoring other actions.
 */
package io.dcloud.common.app;

import io.dcloud.common.DHInterface.IMgr;
import io.dcloud.common.adapter.util.MessageHandler.IMessages;

import java.util.ArrayList;

class UpdateCommandTask implements IMessages
{
	final UpdateCommandParser parser;
	final String commandText;
	UpdateCommandTask(UpdateCommandParser nparser, String ncommandText)
	{
		parser = nparser;
		commandText = ncommandText;
	}


	@Override
	public void execute(Object pArgs) 
	{
		ArrayList<UpdateCommand> updateCommands = parser.parseCommands(commandText);
		for(UpdateCommand command:updateCommands)
		{
			if("update".equals(command.action))
			{
				String argument = command.argument;
				// "all" maps to event 13 and "current" to 12; any other argument, null included,
				// is passed as the data of event 14.
				if("all".equals(argument))
				{
					parser.mgr.processEvent(IMgr.MgrType.WindowMgr, 13, null);
				}
				else if("current".equals(argument))
				{
					parser.mgr.processEvent(IMgr.MgrType.WindowMgr, 12, null);
				}
				else
				{
					parser.mgr.processEvent(IMgr.MgrType.WindowMgr, 14, argument);
				}
			}
		}

	}
	
}
