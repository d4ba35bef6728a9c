/*
 * Sends a signed quantity change for one item in an inbound shipment box and, on success, applies
 * it to the open box content screen and to the boxes screen behind it. The QtyToAdd parameter is
 * read in onPreExecute, where it also picks the loading text, and Integer.MIN_VALUE stands for no
 * quantity given. parseResponse builds the success message, updates the item's serials and
 * quantity, bumps the screen's progress, and passes the before and after quantities to the boxes
 * screen keyed by box ID.
 */
package com.mobile.skustack.webservice.wfs;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.singletons.WFSInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.wfs.WFS_InboundShipment_BoxContentItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WFS_InboundShipment_UpdatePackageBoxQty extends WebService
{
    /**
     * Extras key for a String array of serials, added for a positive change and removed otherwise.
     */
    public static final String KEY_Extra_SerialsArray = "serials";

    /**
     * Extras key for the box content item to update; without it the reply changes no UI beyond the
     * toast.
     */
    public static final String KEY_Extra_Item = "Item";
	/**
	 * Request parameter keys; QtyToAdd is signed and BoxID identifies the row on the boxes screen.
	 */
	public static final String KEY_BoxID = "BoxID";
	public static final String KEY_PackageItemID = "PackageItemID";
	public static final String KEY_SerialsList = "SerialsList";
	public static final String KEY_QtyToAdd = "QtyToAdd";

	/**
	 * This sentinel means the quantity is unknown. It stays set when the parameter is absent, and
	 * parseResponse treats it as a change of 0.
	 */
	private int qtyToAdd = Integer.MIN_VALUE;


	
	public WFS_InboundShipment_UpdatePackageBoxQty(Context context, 
											       Map<String, Object> extras,
											       Map<String, Object> webServiceParams)
	{
		super(context, "WFS_InboundShipment_UpdatePackageBoxQty", extras, webServiceParams);
	}
	
	
	
	
	public WFS_InboundShipment_UpdatePackageBoxQty(Context context, 
		       									   Map<String, Object> extras)
	{
		this(context, extras, new HashMap<String, Object>());
	}
	
	
	
	
	

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		// Reading this in onPreExecute lets parseResponse, which runs later, use the same value
		// without parsing the parameter again.
		qtyToAdd = (Integer)getIntParam(KEY_QtyToAdd, Integer.MIN_VALUE);
		
		
		// The sentinel and 0 both show the generic updating text, a positive value shows adding
		// text, and a negative value shows removing text.
		if(qtyToAdd == Integer.MIN_VALUE)
		{
			initLoadingDialog(getContext().getString(R.string.updating_box_qty));
		}
		else if(qtyToAdd > 0)
		{
			initLoadingDialog(getContext().getString(R.string.adding_box_qty));
		}
		else if(qtyToAdd < 0)
		{
			initLoadingDialog(getContext().getString(R.string.removing_box_qty));
		}
		else
		{
			initLoadingDialog(getContext().getString(R.string.updating_box_qty));
		}


        // The dialog cannot be dismissed while the change is in flight.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);

        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);

	}


	
	
	
	@Override
	protected void parseResponse(Object response) 
	{
		if(response instanceof SoapPrimitive)
		{
            boolean result = SoapUtils.convertPrimitiveToBool((SoapPrimitive)response);
			
			if(result)
            {
                ProductProgressQtyDialogInstance.clear();


                // Extract the item from the extras
                WFS_InboundShipment_BoxContentItem item = (extras.containsKey(KEY_Extra_Item) ?
                            (WFS_InboundShipment_BoxContentItem)extras.get(KEY_Extra_Item) : null);
				
				// Example: with qtyToAdd 5 and a known item, the pieces run successfully, added,
				// 5, units of, product, SKU. With the sentinel and no item, only the first piece
				// remains.
				StringBuilder sb = new StringBuilder()
						.append(getContext().getString(R.string.successfully));
						
				// Anything not above 0 is reported as removed with its sign flipped, so -3 reads
				// "removed 3" and 0 reads "removed 0". The MIN_VALUE sentinel reports no count.
				if(qtyToAdd > 0)
				{
					sb.append(getContext().getString(R.string.added)).append(qtyToAdd);
				}
				else if(qtyToAdd != Integer.MIN_VALUE)
				{
					sb.append(getContext().getString(R.string.removed)).append(qtyToAdd * -1);
				}
				
				// Units text follows only when a count was printed.
				if(qtyToAdd != Integer.MIN_VALUE)
				{
					sb.append(getContext().getString(R.string.units_of));
				}
				
				if(item != null)
				{
					sb.append(getContext().getString(R.string.product)).append(item.getSku());
				}

                Trace.logResponseSuccess(getContext(), sb.toString());

                ToastMaker.success(getContext(), sb.toString());


                // If we were unable to get the item object, warn!
                if(item == null)
                {
                    // The success toast has already been shown, so the user sees success even
                    // though no screen data changes here.
                    Trace.logErrorWithMethodName(getContext(), "Did not update the UI because we failed to grab" +
                            " the WFS_InboundShipment_BoxContentItem object from the extras map. item == null." +
                            " Make sure we pass in the item as an extra when we call the web-service", new Object(){});

                    return;
                }



                // Serials are added for a positive change. For zero, a negative change or the
                // sentinel they are removed, provided a non-empty array was passed.
                updateProductSerialsArray(item, qtyToAdd);



                if(getContext() instanceof WFSInboundShipmentsManageBoxContentActivity)
                {
                    WFSInboundShipmentsManageBoxContentActivity manageBoxContentActivity =
                            (WFSInboundShipmentsManageBoxContentActivity)getContext();


                    // Update the quantities accordingly
                    int qtyDelta = (qtyToAdd == Integer.MIN_VALUE) ? 0 : qtyToAdd;
                    // Quantities are captured around the increment so the boxes screen can swap
                    // the old value for the new one. For example, 4 with a delta of -1 gives 4
                    // before and 3 after.
                    int qtyBefore = item.getQty();
                    item.incrementQty(qtyDelta);
                    int qtyAfter = item.getQty();



                    manageBoxContentActivity.highlightRow(item);

                    manageBoxContentActivity.getAdapter().notifyDataSetChanged();

                    // Screen progress moves by the signed delta, so a removal lowers it.
                    manageBoxContentActivity.incrementTotalProgress(qtyDelta);


                    // Now we update the previous page too
                    if(!WFSInboundShipmentsManageBoxesInstance.isNull() && qtyDelta != 0)
                    {
                        // Get the box's ID
                        long boxID = getLongParam(KEY_BoxID, -1L);


                        // -1 is the fallback from getLongParam and marks a BoxID parameter that is
                        // missing or unreadable.
                        if(boxID != -1)
                        {
                            WFSInboundShipmentsManageBoxesInstance.getInstance().updateBoxItem(boxID, qtyBefore, qtyAfter);
                            WFSInboundShipmentsManageBoxesInstance.getInstance().incrementTotalBoxQty(qtyDelta);
                        }
                        else
                        {
                            Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
                                    "Could not update WFSInboundShipmentsManageBoxesActivity list with these changes" +
                                    " because @boxId = -1. Parsing the boxId failed, so we couldn't find which box on " +
                                    "the previous page to update.", new Object(){});
                        }

                    }

                }


			}
			else
			{
				// A false reply leaves the item, its serials and both screens unchanged.
				ToastMaker.error(getContext(), getContext().getString(R.string.edit_box_qty_failure));

				Trace.logResponseError(getContext(), "Failed to edit box quantity! WFS_InboundShipment_UpdatePackageBoxQty response came back FALSE");
			}
		}
	}




    /**
     * Applies the serials extra to the box item's serial list. A positive quantity adds them;
     * zero, a negative quantity or the sentinel removes them. A missing, non-array or empty extra
     * does nothing, and list exceptions are logged rather than passed on.
     */
    private void updateProductSerialsArray(WFS_InboundShipment_BoxContentItem item, int qty)
    {
        if(extras.containsKey(KEY_Extra_SerialsArray) && (extras.get(KEY_Extra_SerialsArray) instanceof String[]))
        {
            String[] serials = (String[])extras.get(KEY_Extra_SerialsArray);

            if(serials != null && serials.length > 0)
            {
                if(qty > 0)
                {
                    try
                    {
                        // We picked these serials
                        item.getSerials().addAll(CollectionConversion.arrayToStringList(serials));

                    }catch(Exception ex)
                    {
                        Trace.printStackTrace(getClass(), ex, "Failed to add serials picked to the WFS_InboundShipment_BoxContentItem serials list");
                    }
                }
                else
                {
                    try
                    {
                        // We UN-picked these serials
                        item.getSerials().removeAll(CollectionConversion.arrayToStringList(serials));
                    }catch(Exception ex)
                    {
                        Trace.printStackTrace(getClass(), ex, "Failed to remove serials unpicked from the WFS_InboundShipment_BoxContentItem serials list");
                    }
                }
            }

        }
    }
}
