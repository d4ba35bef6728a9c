/*
 * Keeps a process-wide FIFO queue of WebServiceQueueNode calls and runs at most one node per
 * service instance: onStartCommand launches a background thread that polls the head, executes it
 * if present, and stops the service. Each node's parseResponse calls notify, which sets an alarm
 * 25 ms later; that alarm's broadcast is addressed to ValidateDeviceIDReceiver, which starts
 * ValidateDeviceIDService, not this service. isRunning keeps the thread from being started twice.
 */
package com.mobile.skustack.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mobile.skustack.receivers.ValidateDeviceIDReceiver;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebServiceQueueNode;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class AsyncTaskQueueService extends Service {
	
	/** static fields */
	private static final String ACTION_START_ASYNC_TASK_QUEUE_SERVICE = "ACTION_START_ASYNC_TASK_QUEUE_SERVICE";
	/**
	 * Static, so queued nodes outlive service instances; addToQueue appends at the tail and next
	 * polls the head.
	 */
	private static Queue<WebServiceQueueNode> myQueue = new LinkedList<WebServiceQueueNode>();
	
	/** instance fields */
	private boolean isRunning;
	private Thread backgroundThread;
	private final IBinder mBinder = new MyBinder();
	
	/** static methods */
	public static boolean addToQueue(WebServiceQueueNode webService) {
		// LinkedList.add returns true; queuing alone does not start the service.
		return myQueue.add(webService);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		ConsoleLogger.infoConsole(getClass(), "AsyncTaskQueueService.onCreate");
		this.isRunning = false;
		// A Java Thread can be started only once, so onStartCommand relies on isRunning to skip
		// start() on later start requests to the same instance.
		this.backgroundThread = new Thread(myTask);
	}
	
	private Runnable myTask = new Runnable() {
		public void run() {
			ConsoleLogger.infoConsole(getClass(), "AsyncTaskQueueService RUN AT " + (new Date()).toLocaleString());
			Context context = getApplicationContext();
			next();
		}
	};
	
	/**
	 * On an empty queue nothing executes but the service still stops; params are forwarded
	 * unchanged to the node's execute.
	 */
	public void next(Object...params) {
		WebServiceQueueNode webService = myQueue.poll();
		if(webService != null) {
			webService.execute(params);
		}
		stopSelf();
	}
	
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
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

	public class MyBinder extends Binder {
		AsyncTaskQueueService getService() {
			return AsyncTaskQueueService.this;
		}
	}
	
	public static void notify(Context context) {
		AlarmManager alarmManager = ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
		PendingIntent pendingIntent = getStartPendingIntent(context);
		// One-shot alarm 25 ms after the current time.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 25, pendingIntent);
	}
    private static PendingIntent getStartPendingIntent(Context context) {
        Intent intent = new Intent(context, ValidateDeviceIDReceiver.class);
        intent.setAction(ACTION_START_ASYNC_TASK_QUEUE_SERVICE);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
