/*
 * Runs the advanced ship-verify screen for one order-based pick list, taking the order's products
 * from the response already held by the shared singleton and listing them with its own row
 * adapter. The screen is titled with the order number from that response. A scanned product found
 * in the list is routed to a row that still needs units, and a pick dialog is opened for it. A
 * scan not found in the list goes to the identify-scan web service, and onIdentifyScanResponse
 * handles that result with duplicate-serial checks. Log entries collect as JSON objects in the
 * logs array, which is handed back as a string result when the user backs out, and the singleton
 * is cleared at that point.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PickListOrderBasedWithShipVerifyInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.responses.picklist.PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipVerifyAdvancedModeActivity
        extends PickListActivity
{

    /**
     * Stays -1 until setList receives the ship-verify response type that carries an order ID.
     */
    private int orderID = -1;
    /**
     * Keyed by a long ID with an integer count; getQtyScannedMap hands out this same map object,
     * so callers see and change the activity's own copy.
     */
    private Map<Long, Integer> qtyScannedMap = new HashMap<>();
    private int action = -1;
    /**
     * Each entry is an object with a "text" string and an integer "color"; the whole array is
     * serialized into the result intent in onBackPressed.
     */
    private JSONArray logs = new JSONArray();

    @Override
    public void onBackPressed()
    {
        // The caller receives the log as a JSON array string under the "logs" extra; the same
        // intent is passed both to setResult and to the launcher's back transition.
        Intent data = new Intent();
        data.putExtra("logs", this.logs.toString());
        this.setResult(RESULT_OK, data);

        ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(
                ShipVerifyAdvancedModeActivity.this,
                data);


        // Make sure the singleton instance is cleared.
        PickListOrderBasedWithShipVerifyInstance.getInstance().clear();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The type is set before super.onCreate so it is already in place during base creation,
        // and so openPickDialog later finds it non-null.
        this.setPickListType(PickListType.ShipVerify_Advanced);
        super.onCreate(bundle);
        // Pull-to-refresh is turned off because the rows come from the singleton's stored response
        // and not from a reload.
        this.swipeRefreshLayout.setEnabled(false);

        // Building the list here also replaces the adapter and sets the title from the order ID,
        // if the stored response is the ship-verify type.
        setList(PickListOrderBasedWithShipVerifyInstance.getInstance().getResponse());

        // Set the drawable
        this.progressBar.setIconImageResource(R.drawable.ic_check_marked_circle_outline);

        // The action code starts at 0 once creation is done.
        this.action = 0;

        // Start the TimerTask that sets request focus to the UPC field constantly
        UpcFocusRequestTimer.start(this.scanField, 750, 750);
    }

    /**
     * Shared scratch buffer for both log methods, emptied after each entry is built so one
     * message's text never leads into the next.
     */
    private StringBuilder logBuilder = new StringBuilder();

    /**
     * Builds a line such as "<time>: Scanned 3 units of Product ABC-1." in the primary color,
     * appends it to logs and also writes it to the trace log.
     */
    public void addItemScanToLog(String sku, int qtyPicked)
    {
        try
        {
            final int color = getResources().getColor(R.color.colorPrimary);
            final JSONObject logObject = new JSONObject();
            final DateTime dateTime = new DateTime();
            logBuilder.append(dateTime.toStringCustom());
            logBuilder.append(": Scanned ");
            logBuilder.append(qtyPicked);
            logBuilder.append(" units of Product ");
            logBuilder.append(sku);

            logBuilder.append(".");
            String message = logBuilder.toString();
            logObject.put("text", message);
            logObject.put("color", color);
            // Cleared only after toString, because the message string must be taken before the
            // buffer is reused.
            StringUtils.clearStringBuilder(this.logBuilder);

            this.logs.put(logObject);

            Trace.logActionWithMethodName(
                    ShipVerifyAdvancedModeActivity.this,
                    message,
                    new Object(){});
        }
        catch (final JSONException e)
        {
            Trace.printStackTrace(this.getClass(),e);
        }
    }
    /**
     * The timestamp is prepended with no separator, so the message must bring its own, for example
     * ": Order complete"; the caller picks the color.
     */
    public void addMessageToLog(String message, int color)
    {
        try
        {
            final JSONObject logObject = new JSONObject();
            logBuilder.append(new DateTime().toStringCustom());
            logBuilder.append(message);
            message = logBuilder.toString();
            logObject.put("text", message);
            logObject.put("color", color);
            StringUtils.clearStringBuilder(this.logBuilder);

            this.logs.put(logObject);

            Trace.logActionWithMethodName(
                    ShipVerifyAdvancedModeActivity.this,
                    message,
                    new Object(){});
        }
        catch (final JSONException e)
        {
            Trace.printStackTrace(this.getClass(),e);
        }
    }

    /**
     * Returns a new empty map; the action argument is not read.
     */
    private Map<String, Object> getWebServiceParams(final int action)
    {
        getPickListID();
        final Map<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    public void setList(final PickListResponse response)
    {
        super.setList(response);
        // A fresh adapter is made on every call and bound to the list view, so highlight state
        // from a previous adapter does not carry over.
        this.adapter = new ShipVerifyAdvancedMode_Adapter(
                this,
                this.list);
        this.listView.setAdapter(adapter);

        // Only this response type carries an order ID, so any other response leaves orderID and
        // the title unchanged.
        if(response instanceof PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response)
        {
            final PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response
                    products = (PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response)
                    this.response;
            this.orderID = products.getOrderID();

            // For order ID 1052 the title becomes "#1052" and is written to the title view, the
            // activity title and the title text.
            final String title = "#" + String.valueOf(this.orderID);
            this.titleView.setText(title);
            this.setTitle(title);
            this.setTitleText(title);
        }

        // The new adapter is stored on the singleton next to the response it was built from.
        PickListOrderBasedWithShipVerifyInstance.getInstance().setAdapter(adapter);
    }

    @Override
    public void onRefreshStart()
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
            }
        }, 200);
    }

    /**
     * Stops the refresh spinner 200 ms later by posting to a handler on the calling thread's
     * looper; any exception while posting is logged and not rethrown.
     */
    @Override
    public void onRefreshFinished()
    {
        try
        {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        catch(final Exception ex)
        {
            Trace.printStackTrace(this.getClass(), ex);
        }

    }

    /**
     * Returns true without inflating anything, so the menu is shown with no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public void onFabClicked(View view)
    {

    }

    /**
     * A tap opens the dialog as a non-scan with no serial, for whichever product is currently
     * focused; the tapped position and id are not read.
     */
    @Override
    public void onListRowClicked(
            AdapterView<?> list,
            View listItem,
            int position,
            long id)
    {
        this.openPickDialog(false, "");
    }

    /**
     * Infinite scrolling is off because the whole order's product list is already loaded.
     */
    @Override
    protected boolean getIsInfiniteScrollingSavedPrefValue()
    {
        return false;
    }

    /**
     * Returning false leaves every menu selection to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void highlightRow(Product productToHighlight)
    {
        this.adapter.setProductToHighlight(productToHighlight);
    }

    /**
     * The extras must not be null, since they are logged with toString before the dialog is shown.
     */
    @Override
    public void openPickDialog(Map<String, Object> extras)
    {
        ConsoleLogger.infoConsole(getClass(), "extras: " + extras.toString());
        // 43 is the pick dialog
        DialogManager.getInstance().show(
                this,
                43,
                extras);
    }


    /**
     * Builds the dialog extras: the pick-list type and whether a scan opened it, plus serial
     * details only when the focused row needs a serial scan and has none yet.
     */
    protected void openPickDialog(
            boolean scanToOpen,
            String serialNumber)
    {
        ConsoleLogger.infoConsole(getClass(),"openPickDialog() called: serial number = " + serialNumber);
        // Without a type the dialog cannot be configured, so the user gets a generic error toast
        // and nothing opens.
        if(this.pickListType == null)
        {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logErrorWithMethodName(ShipVerifyAdvancedModeActivity.this,
                    "this.pickListType == null, cannot open the PickDialog from this " +
                            "module without specifying the pickListType",
                    new Object(){});
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("PickListType", this.pickListType);
        extras.put("ScanToOpenDialog", scanToOpen);

        if (this.currentFocusedProduct instanceof PickListProduct)
        {
            final PickListProduct currentFocusedProduct = (PickListProduct) this.currentFocusedProduct;

            // A serial scan is requested when the product requires one and has no serial numbers yet
            if (currentFocusedProduct.getSerialNumbers().size() == 0  && currentFocusedProduct.isRequireSerialScan())
            {
                ConsoleLogger.infoConsole(getClass(),"Serial Numbers size = " + currentFocusedProduct.getSerialNumbers().size());
                extras
                        .put("KEY_IS_REQUIRE_SERIAL_SCAN",
                        this.currentFocusedProduct.isRequireSerialScan());
                // An empty serial string adds no SerialNumber entry, which is how the non-serial
                // callers ask the dialog to collect one itself.
                if(serialNumber.length() > 0)
                    extras.put("SerialNumber", serialNumber);
            }
        }

        this.openPickDialog(extras);
    }

    /**
     * Picks the row for an identified product, refuses a serial already recorded, and opens the
     * pick dialog with that serial; any exception is logged and swallowed.
     */
    public void onIdentifyScanResponse(
            final Product identifiedProduct,
            final String serialNumber)
    {
        try
        {
            // The loop does not stop at a match, so the last row with the SKU wins; if rows 2 and
            // 5 share the SKU, index ends as 5.
            int index = -1;
            for (int i = 0; i < list.size(); i++)
            {
                IProgressQtyProduct item = this.list.get(i);
                if (item instanceof PickListProduct)
                {
                    final PickListProduct pickListProduct = (PickListProduct) item;
                    if (pickListProduct.skuEquals(identifiedProduct.getSku()))
                        index = i;
                }
            }

            IProgressQtyProduct listItem = null;
            if (index >= 0)
            {
                listItem = this.list.get(index);
            }
            if (listItem instanceof PickListProduct)
            {
                final PickListProduct listProduct = (PickListProduct) listItem;

                // The matched row still needs units, for example 1 picked of 3, so only that row's
                // serials are checked for a duplicate.
                if (listProduct.getQtyPicked() < listProduct.getQtyRequired())
                {
                    //if product quantity picked is less than required then system asks for quantity to pick
                    //if product with this serial number is already present in list then we show error
                    if (listProduct.getSerials().contains(serialNumber))
                    {
                        ToastMaker.error(this, this.getString(R.string.already_scanned3) + serialNumber + this.getString(R.string.for_product) +
                                listProduct.getSku() + "!");
                        return;
                    }
                    this.setCurrentFocusedProduct(listProduct);
                    // The serial is passed on, but openPickDialog adds it to the extras only when
                    // the row requires a serial scan and has none yet.
                    this.openPickDialog(true, serialNumber);
                }

                //check the list if already an item is present for same product which quantity is not filled yet
                else
                {
                    // Rows are walked in order: each row's serials are checked before the flag is
                    // tested, so a duplicate anywhere up to and including the first unfilled row
                    // with this SKU ends with an error toast.
                    boolean flag = false;
                    for (IProgressQtyProduct itemObj : this.list)
                    {
                        if (itemObj instanceof PickListProduct)
                        {
                            final PickListProduct itemObj2 = (PickListProduct) itemObj;
                            if (itemObj2.getSku().equalsIgnoreCase(listProduct.getSku()) && (itemObj2.getQtyPicked() < itemObj2.getQtyRequired()))
                                flag = true;
                            //if serial number is already present in list then we show error
                            if (itemObj2.getSerials().contains(serialNumber))
                            {
                                ToastMaker.error(this, this.getString(R.string.already_scanned3) + serialNumber + this.getString(R.string.for_product) +
                                        itemObj2.getSku() + "!");
                                return;
                            }
                            //open dialog for same product
                            else if (flag)
                            {
                                this.setCurrentFocusedProduct(itemObj2);
                                this.openPickDialog(true, serialNumber);
                                return;
                            }
                        }
                    }

                    // Every row with this SKU is filled, so focus the matched row anyway
                    this.setCurrentFocusedProduct(listProduct);
                    // No serial is passed here, so the dialog gets no serial number from this
                    // scan.
                    this.openPickDialog(true, "");

                }
            }

            // Only PickListProduct rows can match the SKU, so a null item means no row had it, and
            // the user is told the product is not in the order.
            if (listItem == null)
                ToastMaker.error(this, this.getString(R.string.product_not_in_order));
        }
        catch (final Exception ex)
        {
            Trace.printStackTrace(this.getClass(), ex);
        }
    }

    /**
     * Sends a matched scan to a row that still needs units; for example, if row A with this SKU
     * has 3 of 3 and row B has 1 of 2, row B is focused.
     */
    @Override
    public void onScanProductMatchFoundInList(Product identifiedProduct)
    {
        if(identifiedProduct instanceof PickListProduct)
        {
            PickListProduct plp = (PickListProduct) identifiedProduct;
            if(plp.getQtyPicked() < plp.getQtyRequired())
            {
                this.setCurrentFocusedProduct(identifiedProduct);
                this.openPickDialog(true, "");
            }
            else
            {
                // Look for another row with the same SKU that is not filled yet
                boolean flag = false;
                for (IProgressQtyProduct item : this.list)
                {
                    if (item instanceof PickListProduct)
                    {
                        final PickListProduct item2 = (PickListProduct) item;
                        final boolean skusAreEqual =
                                item2.getSku().equalsIgnoreCase(plp.getSku());
                        final boolean qtyPickedIsLessThanQtyRequired =
                                item2.getQtyPicked() < item2.getQtyRequired();
                        // The flag is checked right after it is set, so the first unfilled row
                        // with an equal SKU, ignoring case, wins and the loop returns.
                        if(skusAreEqual && qtyPickedIsLessThanQtyRequired)
                            flag = true;
                        if(flag)
                        {
                            this.setCurrentFocusedProduct(item2);
                            this.openPickDialog(true, "");
                            return;
                        }
                    }
                }

                // When every row with this SKU is filled, the scanned product itself is focused.
                this.setCurrentFocusedProduct(identifiedProduct);
                this.openPickDialog(true, "");
            }
        }
        else
        {
            this.setCurrentFocusedProduct(identifiedProduct);
            this.openPickDialog(true, "");
        }
    }

    /**
     * The raw UPC is sent to the identify-scan web service call.
     */
    @Override
    public void onScanProductMatchNotFoundInList(String upc)
    {
        WebServiceCaller.warehouseBinCycleCountIdentifyScan(this, upc);
    }

    @Override
    public void getNewPage(int amount, APITask.CallType callType)
    {

    }

    /**
     * Same as the two-argument form with an empty extra string.
     */
    public Map<String, Object> getWebServiceParamsMap(final int action)
    {
        return this.getWebServiceParamsMap(action, "");
    }

    /**
     * Reads each set filter and the current warehouse ID but stores none of them, so the returned
     * map is empty and the action and extra arguments are unused.
     */
    public Map<String, Object> getWebServiceParamsMap(final int action, final String extra)
    {
        final Map<String, Object> params = new HashMap<>();

        if(PickListFilters.inventoryFilter != null)
            PickListFilters.inventoryFilter.toString();
        if(PickListFilters.itemsFilter != null)
            PickListFilters.itemsFilter.toString();
        if(PickListFilters.rushOrderfilter != null)
            PickListFilters.rushOrderfilter.toString();
        if(PickListFilters.pickedFilter != null)
            PickListFilters.pickedFilter.toString();
        if(PickListFilters.flaggedFilter != null)
            PickListFilters.flaggedFilter.toString();

        if(PickListFilters.warehouseRegion != null)
        {
            PickListFilters.warehouseRegion.getLocationRegionID();
        }
        CurrentUser.getInstance().getWarehouseID();

        return params;
    }


    /**
     * Returns -1 until setList receives the ship-verify response type.
     */
    public int getOrderID()
    {
        return this.orderID;
    }

    public Map<Long, Integer> getQtyScannedMap()
    {
        return this.qtyScannedMap;
    }



    /**
     * Reuses the pick-list row layout and hides the bin name on rows that hold a product.
     */
    public class ShipVerifyAdvancedMode_Adapter extends PickListAdapter
    {
        public ShipVerifyAdvancedMode_Adapter(Context context, List<IProgressQtyProduct> values)
        {
            super(context, values);
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final View itemView = super.getView(position, convertView, parent);
            final Product_ProgressTotalAdapter.ViewHolder holder = (Product_ProgressTotalAdapter.ViewHolder) itemView.getTag();
            final IProgressQtyProduct itemObj = this.getItem(position);
            // A row whose item is not a Product is returned as the base adapter built it, with the
            // bin name left as it was.
            final PickListProduct plp = (itemObj instanceof Product) ? ((PickListProduct)itemObj) : null;
            if(plp == null)
            {
                ConsoleLogger.errorConsole(getClass(), "plp == null");
                return itemView;
            }

            // Hide the bin name
            holder.binNameView.setVisibility(View.INVISIBLE);

            return itemView;
        }

        /**
         * Chooses the quantity color: below 0 is red, 0 is primary, between 0 and the required
         * quantity is accent, equal is green and above is red. With 4 required, 2 gives accent, 4
         * gives green and 5 gives red. When 0 are required and 0 are picked, the zero case is
         * checked first, so the text is primary, not green.
         */
        private void changeProgressQtyColor(int qtyPicked, int qtyRequired, TextView qtyProgressTextView)
        {
            int color = ShipVerifyAdvancedModeActivity.this.getResources().getColor(R.color.colorPrimary);
            if(qtyPicked < 0)
            {
                color = ShipVerifyAdvancedModeActivity.this.getResources().getColor(R.color.red);
            }
            // qtyPicked is 0
            else if(qtyPicked == 0)
            {
                color = ShipVerifyAdvancedModeActivity.this.getResources().getColor(R.color.colorPrimary);
            }
            //if picked list are less than required then
            else if (qtyPicked > 0 && qtyPicked < qtyRequired)
            {
                color = ShipVerifyAdvancedModeActivity.this.getResources().getColor(R.color.colorAccent);
            }
            //if picked list are equal to required then
            else if (qtyPicked == qtyRequired)
            {
                color = ShipVerifyAdvancedModeActivity.this.getResources().getColor(R.color.greenMedium);
            }
            else if (qtyPicked > qtyRequired)
            {
                color = ShipVerifyAdvancedModeActivity.this.getResources().getColor(R.color.red);
            }
            qtyProgressTextView.setTextColor(color);
        }
    }

}
