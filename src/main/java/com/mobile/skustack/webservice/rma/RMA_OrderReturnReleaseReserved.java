/*
 * Releases reserved units of an order return and updates the receive screen to match. A true reply
 * builds a success message from the QtyToRelease param. On the RMA receive screen, each RMA item
 * related to the OrderReturn in the extras has its returned quantity lowered by that amount and is
 * highlighted, and its SKU is added to the message. A false reply shows an error toast, and the
 * loading dialog cannot be cancelled while the call runs.
 */
package com.mobile.skustack.webservice.rma;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.order.OrderReturn;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.rma.RMAItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class RMA_OrderReturnReleaseReserved extends WebService
{
    public RMA_OrderReturnReleaseReserved(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public RMA_OrderReturnReleaseReserved(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "RMA_OrderReturnReleaseReserved", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        initLoadingDialog(getContext().getString(R.string.releasing_reserved));

        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object obj)
    {
        if(obj instanceof SoapPrimitive)
        {
            if(SoapUtils.convertPrimitiveToBool((SoapPrimitive) obj) == true)
            {
                // products were successfully released

                final int qtyToRelease = this.getIntParam("QtyToRelease", 0);

                // The message starts as the success text, the quantity and the reserved-units
                // text, e.g. QtyToRelease 3 puts 3 between those two strings; each matched item
                // then appends the "of" text and its SKU.
                StringBuilder sb = new StringBuilder();
                sb.append(getContext().getString(R.string.successfully_released));
                sb.append(qtyToRelease);
                sb.append(getContext().getString(R.string.reserved_units));

                // get the current managed list of products:
                if(getContext() instanceof RMAReceiveActivity)
                {
                    final RMAReceiveActivity context = (RMAReceiveActivity)getContext();

                    // Stays null when the extras lack OrderReturn; then no item is changed below
                    // and only the quantity message is shown.
                    OrderReturn orderReturn = null;

                    // get the OrderReturn that item(s) were released from, passed in the extras:
                    if(extras.containsKey("OrderReturn"))
                    {
                        orderReturn = (OrderReturn)extras.get("OrderReturn");
                    }

                    // iterate through each product in current list of products:
                    for(Product p : context.getProducts())
                    {
                        // Products that are not RMA items are skipped. Every related item is
                        // updated, so two items related to the same order return are each lowered
                        // by the full quantity and both SKUs are appended.
                        if(p instanceof RMAItem && orderReturn != null)
                        {
                            ConsoleLogger.infoConsole(getClass(), "p instanceof RMAItem");

                            final RMAItem rmaItem = (RMAItem)p;

                            ConsoleLogger.infoConsole(getClass(), "rmaItem.getSku(): " + rmaItem.getSku());
                            ConsoleLogger.infoConsole(getClass(), "orderReturn.getProductID(): " + orderReturn.getProductID());
                            ConsoleLogger.infoConsole(getClass(), "rmaItem.getOriginalOrderID(): " + rmaItem.getOriginalOrderID());
                            ConsoleLogger.infoConsole(getClass(), "orderReturn.getWitrID(): " + orderReturn.getOrderID());
                            ConsoleLogger.infoConsole(getClass(), "rmaItem.getOriginalOrderItemID(): " + rmaItem.getOriginalOrderItemID());
                            ConsoleLogger.infoConsole(getClass(), "orderReturn.getOrderItemID(): " + orderReturn.getOrderItemID());

                            // Matching is left to relatedToOrderReturn, and the values logged
                            // above are printed to trace it. For a match, a QtyToRelease of 3
                            // becomes an increment of -3.
                            if(rmaItem.relatedToOrderReturn(orderReturn))
                            {
                                ConsoleLogger.infoConsole(getClass(), "rmaItem.relatedToOrderReturn(orderReturn) == TRUE");

                                // rma item is related to the OrderReturn whose reserved units were just released:
                                // decrement the Qty Returned for that RMAItem by the Qty to Release
                                rmaItem.incrementQtyReturnedDoNotCount(-1 * qtyToRelease);

                                // highlight the row that was modified
                                context.highlightRow(rmaItem);
                                // The adapter is notified after each change, so the new quantity
                                // and highlight show in the list.
                                context.getAdapter().notifyDataSetChanged();

                                sb.append(getContext().getString(R.string.of));
                                sb.append(rmaItem.getSku());
                            }
                            else
                            {
                                ConsoleLogger.infoConsole(getClass(), "rmaItem.relatedToOrderReturn(orderReturn) == FALSE");
                            }
                        }
                    }
                }

                // Shown for every true reply, even when no item matched or the screen is not the
                // receive screen; in those cases it holds only the quantity part.
                ToastMaker.success(getContext(), sb.toString());
            }
            else
            {
                // error, products were not released
                ToastMaker.error(getContext(), getContext().getString(R.string.reserve_not_released));
            }
        }

    }
}
