/*
 * One parsed action with its argument, which may be null, and the parser that made it.
 */
package io.dcloud.common.app;

class UpdateCommand
{
		String action;
		String argument;
		final UpdateCommandParser parser;
		UpdateCommand(UpdateCommandParser nparser)
		{
			parser = nparser;
		}
}
