/*
 * Runs one device-registration check on a background thread when started. If the current user is
 * logged in it issues a silent registration check through WebServiceCaller, then stops itself and
 * schedules the next alarm an hour later through BackgroundServiceManager, which keeps the
 * periodic check going. isRunning keeps the single Thread from being started twice.
 */
package com.mobile.skustack.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mobile.skustack.APITask;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.manager.BackgroundServiceManager;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.Date;

public class ValidateDeviceIDService extends Service {
	
	/** instance fields */
	private boolean isRunning;
	private Thread backgroundThread;
	private final IBinder mBinder = new MyBinder();
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		ConsoleLogger.infoConsole(getClass(), "ValidateDeviceIDService.onCreate");
		this.isRunning = false;
		this.backgroundThread = new Thread(myTask);
	}
	
	private final Runnable myTask = new Runnable() {
		public void run() {
			ConsoleLogger.infoConsole(getClass(), "(1) UPDATE AT " + (new Date()).toLocaleString());
			Context context = getApplicationContext();
			// Logged-out users skip the server call, but the steps below still run.
			if(CurrentUser.getInstance().isLoggedIn()) {
                WebServiceCaller.isSkustackDeviceRegistered(context, APITask.CallType.Silent);
            }
			stopSelf();
			// Rescheduling happens on every run, logged in or not, so the alarm chain never breaks
			// here.
			BackgroundServiceManager.setupValidateDeviceIDService(context);
		}
	};
	
	@Override
	public void onDestroy() {
		this.isRunning = false;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!this.isRunning) {
			this.isRunning = true;
			this.backgroundThread.start();
		}
		return START_STICKY;
	}

	public class MyBinder extends Binder {
        ValidateDeviceIDService getService() {
			return ValidateDeviceIDService.this;
		}
	}
	
}
