package io.dcloud.common.app;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.adapter.util.MessageHandler;

import java.util.ArrayList;

class UpdateCommandParser
{
	AbsMgr mgr = null;
	UpdateCommandParser(AbsMgr pMgr)
	{
		mgr = pMgr;
	}
	ArrayList<UpdateCommand> parseCommands(String pCommands)
	{
		ArrayList<UpdateCommand> ret = new ArrayList<UpdateCommand>(1);
		boolean hasSNCHeader = pCommands.startsWith("snc:");
		if(hasSNCHeader){
			pCommands = pCommands.substring("snc:".length());
		}
		
		pCommands = pCommands.trim();
		int tokenStart = 0;
		int index = 0;
		int len = pCommands.length();
		ArrayList<String> tokens = new ArrayList<String>();
		while(index<len){
			char ch = pCommands.charAt(index);
			index++;
			// split the action at whitespace, the argument only at a line break
			boolean isTokenEnd = index==len||(isWhitespace(ch)&&tokens.size() % 2 == 0)||isLineBreak(ch);
			if(isTokenEnd){
				String token = pCommands.substring(tokenStart,index).trim();
				if(!"".equals(token)){
					tokens.add(token);
					tokenStart = index;
				}
			}
		
		}
		int size = tokens.size();
		for(int i=0;i<size;i=i+2){
			UpdateCommand command = new UpdateCommand(this);
			command.action = tokens.get(i);
			// an action at the end with no argument after it gets a null argument
			command.argument = i+1<size ? tokens.get(i+1) : null;
			ret.add(command);
		}
		return ret;
	}

	void dispatchUpdate(final String pCommands)
	{
		MessageHandler.sendMessage(new UpdateCommandTask(this, pCommands), null);
	}
	boolean isWhitespace(char ch)
	{
		return ch == '\t' ||// \t - /u0009
		ch == '\u000B' ||// \v - /u000B
		ch == '\f' || // \f - /u000C
		ch == ' ' || // space - /u0020
		ch == '\u00A0' || // nbsp - /u00A0
		ch == '\u3000'; // idespace - /u3000
	}
	
	boolean isLineBreak(char ch){
		return ch == '\r' ||// \r - /u000D
		ch == '\n';
	}

}
