package com.mobile.skustack.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards every selection except the first one.
 */
public abstract class OnItemSelectedListenerWithCounter implements AdapterView.OnItemSelectedListener
{

    private int counter = 0;

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // The first call is skipped
        if(counter > 0)
        {
            // The counter starts at 0, so only the first callback is swallowed.
            onItemSelectedWithCounter(parent, view, position, id);
        }//End if

        //Increment till MAX_VALUE - 2 then reset
        if(counter < (Integer.MAX_VALUE - 2))
        {
            counter++;
        } else{
            // Reset to 1, not 0, so wrapping around never skips another callback.
            counter = 1;//Reset to 1 p much
        }//End if else
    }//End method

    public abstract void onItemSelectedWithCounter(final AdapterView<?> parent, final View view, final int position, final long id);

}
