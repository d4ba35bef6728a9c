/*
 * Loads a product's notes with the ProductNotes_List_New SOAP method, turning each child of the
 * reply into a ProductNote. The notes are sorted newest-first by creation time and stored in the
 * ProductNotesActivityInstance singleton. An Initial call then opens ProductNotesActivity with the
 * ProductID param, while a Refresh call refreshes the current activity.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductNotesActivity;
import com.mobile.skustack.activities.singletons.ProductNotesActivityInstance;
import com.mobile.skustack.models.products.info.ProductNote;
import com.mobile.skustack.sorts.INoteSort;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ProductNotes_List extends WebService {

	public ProductNotes_List(Context context, Map<String, Object> params) {
		this(context, params, new HashMap<String, Object>());
	}

	public ProductNotes_List(Context context, Map<String, Object> params,
			Map<String, Object> extras) {
		super(context, "ProductNotes_List_New", params, extras);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only an Initial call shows the loading dialog.
		switch (callType)
		{
			case Initial:
				initLoadingDialog(getContext().getString(R.string.fetching_notes));
				break;
		}
		
	}

	@Override
	protected void parseResponse(Object result)
	{
		if (result instanceof SoapObject)
		{
			SoapObject obj = (SoapObject) result;

			int propertyCount = obj.getPropertyCount();

			List<ProductNote> notes = new ArrayList<ProductNote>();

			for (int propIndex = 0; propIndex < propertyCount; propIndex++)
			{
				SoapObject childPropery = SoapUtils.getPropertyAsSoapObject(
						obj, propIndex);
				
				// A null from getPropertyAsSoapObject is skipped rather than added; a reply with
				// no children gives an empty list.
				if(childPropery != null)
					notes.add(new ProductNote(childPropery));
			}

			// Sorted before the switch, so the list stored by either case is in CreatedOnDesc
			// order.
			Collections.sort(notes, new INoteSort(INoteSort.INoteSortType.CreatedOnDesc));
			// Any other call type sorts the notes but stores nothing and opens nothing.
			switch (callType)
			{
				case Initial:
					ProductNotesActivityInstance.getInstance().setNotes(notes);
					String productID = getStringParam("ProductID");
					startActivityWithSlideTransition_WithObjectExtra(
							ProductNotesActivity.class, "ProductID", productID);
					break;
				case Refresh:
					ProductNotesActivityInstance.getInstance().setNotes(notes);
					refreshActivity();
					break;
			}
		}
	}

}
