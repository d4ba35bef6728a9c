package com.mobile.skustack.observer;

import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;

/**
 * This class subscribes to the AsyncTaskQueueObservable, which notifies whenever an asyncTask finishes.
 *
 */
public class AsyncTaskQueueObserver implements Observer{

	/**
	 * Pending calls run in the order they were added, one call per notification.
	 */
	private Queue<WebService> mTaskQueue = new LinkedList<>();
	
	/**
	 * Registers at once, so the instance starts receiving notifications as soon as it is built.
	 */
	public AsyncTaskQueueObserver(){

			addObserver();
	}

	/** Registers this observer with the AsyncTaskQueueObservable so it gets notified of changes. */
	public void addObserver() {
		AsyncTaskQueueObservable.getInstance().addObserver(this);
	}

	/** All Observer objects must delete themselves after completing their operations.
	 * Otherwise, the observer objects stay active and keep working when they shouldn't. */
	public void deleteObserver() {
		AsyncTaskQueueObservable.getInstance().deleteObserver(this);
	}
	
	public boolean addToQueue(WebService ws){
		return mTaskQueue.add(ws);
	}
	
	/**
	 * Returns the live queue, so changes made through it change what update() polls next.
	 */
	public Queue<WebService> getmTaskQueue(){
		return mTaskQueue;
	}

	/**
	 * This method will run every time the asyncTask finishes.
	 * 
	 * Runs, if the observable called notifyObservers()
	 * 
	 * @param observable
	 * @param o
	 */
	@Override
	public void update(Observable observable, Object o) {
		ConsoleLogger.infoConsole(WebServiceCaller.class, "update(Observable observable, Object o)");
		
	    // Notifications from any other observable are ignored.
	    if(observable instanceof AsyncTaskQueueObservable){
	    	AsyncTaskQueueObservable aobs = (AsyncTaskQueueObservable) observable;

			ConsoleLogger.infoConsole(WebServiceCaller.class, "observable instanceof AsyncTaskQueueObservable");


			String taskString = mTaskQueue.toString();
			ConsoleLogger.infoConsole(WebServiceCaller.class, "mTaskQueue = " + taskString);


			//will return a null asyncTask if head is null
			WebService nextTask = mTaskQueue.poll();
			
			if(nextTask != null){

				String nextTaskString = mTaskQueue.toString();
				ConsoleLogger.infoConsole(WebServiceCaller.class, "mTaskQueue = " + nextTaskString);

				ConsoleLogger.infoConsole(WebServiceCaller.class, "nextTask != null. Call WS");

				// Only one call starts per notification; the next queued call waits for the next
				// notification.
				WebServiceHelper.getInstance().makeSCServicesCall(nextTask.getContext(), nextTask);

			}
			else{
				
				ConsoleLogger.infoConsole(WebServiceCaller.class, "nextTask == null. deleteObserver(). AsyncTaskQueueObserver finished processing all calls");

				// Once unregistered, calls added later will not run until addObserver() is called
				// again.
				deleteObserver();//no more tasks in queue. remove the listeners
				
			}//else nextTask == null
			
	    }//if observable instanceof AsyncTaskQueueObservable
		
	}//update
	
	
}//class AsyncTaskQueueObserver
