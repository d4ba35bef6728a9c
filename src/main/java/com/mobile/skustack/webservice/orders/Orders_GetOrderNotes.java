/*
 * Fetches an order's notes over SOAP, turns each child property of the reply into an OrderNote,
 * sorts them newest first by creation date and stores them in the shared
 * OrderNotesActivityInstance singleton. An Initial call shows a loading dialog and then opens
 * OrderNotesActivity with the OrderID parameter. A Refresh call stores the new list and refreshes
 * the current activity.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.OrderNotesActivity;
import com.mobile.skustack.activities.singletons.OrderNotesActivityInstance;
import com.mobile.skustack.models.order.OrderNote;
import com.mobile.skustack.sorts.INoteSort;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class Orders_GetOrderNotes extends WebService
{
	
	public Orders_GetOrderNotes(Context context, Map<String, Object> map)
	{
		this(context, map, new HashMap<>());
	}
	
	public Orders_GetOrderNotes(final Context context, final Map<String, Object> map,
			final Map<String, Object> extras)
	{
		super(context, "Orders_GetOrderNotes", map, extras);
	}
	
	@SuppressWarnings("incomplete-switch")
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Only Initial calls get the fetching dialog; Refresh and any other call type start with
		// no dialog.
		switch (this.callType)
		{
			case Initial:
				this.initLoadingDialog(this.getContext().
						getString(R.string.fetching_notes));
				break;
				
		}
	}
	
	@SuppressWarnings("incomplete-switch")
	@Override
	protected void parseResponse(final Object result)
	{
		// A reply that is not a SoapObject is ignored, so the singleton keeps its old notes and no
		// screen opens.
		if (result instanceof SoapObject)
		{
			final SoapObject response = (SoapObject) result;
			SoapObject soap;
			final int count = response.getPropertyCount();
			final List<OrderNote> notes = new ArrayList<>();
			for (int i = 0; i < count; i++)
			{
				soap = SoapUtils.getPropertyAsSoapObject(response, i);
				
				// A child that comes back null is skipped, so the list can be shorter than count.
				if (soap != null)
				{
					notes.add(new OrderNote(soap));
				}
			}
			// Sorting happens before the switch so that both Initial and Refresh store the same
			// order.
			Collections.sort(notes, new INoteSort(INoteSort.INoteSortType.CreatedOnDesc));
			switch (this.callType)
			{
				case Initial:
					OrderNotesActivityInstance.getInstance().setNotes(notes);
					this.startActivityWithSlideTransition_WithObjectExtra(OrderNotesActivity.class,
							"OrderID", this.getIntParam("OrderID", 0));
					break;
				
				case Refresh:
					OrderNotesActivityInstance.getInstance().setNotes(notes);
					this.refreshActivity();
					break;
			}
		}
	}
	
}
