/*
 * Stores the list's scrollX and scrollY on each scroll callback so callers can read them through
 * the getters, and forwards scroll-state changes to a ScrollDirectionListenerWithNumbers. It
 * doesn't work out scroll direction itself. If the listener is null, state changes are only logged
 * as errors.
 */
package com.mobile.skustack.ui.listeners;

import android.widget.AbsListView;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

public class OnScrollListenerWithNumbers implements AbsListView.OnScrollListener
{


	private ScrollDirectionListenerWithNumbers directionListenerWithNumbers;
	/**
	 * Both stay 0 until the first onScroll and then hold the values read in the latest one.
	 */
	private int scrollX = 0, scrollY = 0;
	
	public OnScrollListenerWithNumbers(ScrollDirectionListenerWithNumbers directionListenerWithNumbers)
	{
		this.directionListenerWithNumbers = directionListenerWithNumbers;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		setDirectionListenerScrollState(scrollState);
	}//End method

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
        // If reading either value throws, the exception is logged and the earlier value stays in
        // place.
        try
        {
            setScrollX(listView.getScrollX());
            setScrollY(listView.getScrollY());
        }catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
	}//End method
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	private void setDirectionListenerScrollState(int scrollState)
	{
        if(directionListenerWithNumbers != null){
            directionListenerWithNumbers.setScrollState(scrollState);
        }else{
            ConsoleLogger.errorConsole(getClass(), "ScrollDirectionListenerWithNumbers == null!");
        }
	}//End method

	public int getScrollX()
	{
		return scrollX;
	}

	private void setScrollX(int scrollX)
	{
		this.scrollX = scrollX;
	}

	public int getScrollY()
	{
		return scrollY;
	}

	private void setScrollY(int scrollY)
	{
		this.scrollY = scrollY;
	}	

	
	
	
}//End class
