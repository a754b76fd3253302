/*
 * Uncaught-exception handler that reports the error, relaunches the app's launch activity and then
 * terminates the process with status 2. It terminates even when no activity was given.
 */
package net.dorsabex.android.exception;

import android.app.Activity;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;

import net.dorsabex.android.commons.IApplication;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Activity         activity;

	public DefaultExceptionHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable t) {

		if (activity != null) {
			Crashlytics.logException(t);
			IApplication.exceptionLog(t);

			// The launch intent restarts the app from its entry screen; NEW_TASK lets it start
			// while the old activity is finishing.
			Intent i = activity.getPackageManager().getLaunchIntentForPackage( activity.getPackageName() );
			i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			activity.finish();
			activity.startActivity(i);
		}

		// Quits the app after the error.
		System.exit(2);
	}
}
