// Stand-in for the page runtime's message queue: runs each message on the main looper.
package io.dcloud.common.adapter.util;

import android.os.Handler;
import android.os.Looper;

public class MessageHandler {
	public interface IMessages {
		void execute(Object pArgs);
	}

	public static void sendMessage(final IMessages pMessage, final Object pArgs) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				pMessage.execute(pArgs);
			}
		});
	}
}
