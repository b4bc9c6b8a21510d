/*
 * Input callback that passes the entered verify code to the thread activity's login. mode is
 * always 0, so every input starts a new login.
 */
package com.zenmenix.liba.activity;

import com.zenmenix.bbsframework.callback.InputCallback;

final class ReplyCallback implements InputCallback{
	
	final ThreadActivity activity;
	final int mode;
	
	ReplyCallback(ThreadActivity app){
		this.activity = app;
		this.mode = 0;
	}
	
	@Override
	public final void onInput(String code) {
		
		if(mode == 0)
		{
			this.activity.login(code);
		}
	}
}
