/*
 * One dialog serves several lookups. The SearchType extra, read through getSearchType each time it
 * is needed, chooses the button text in the constructor and the title and hint in init. In
 * onSubmit it chooses which input is required, how the text is parsed, and which WebServiceCaller
 * or service call is made. Input errors show a toast and return false, while starting a call
 * returns true. FBAShipments and WarehouseTransfers share one title branch, told apart by the type
 * and by the isWFSRemoval extra.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.warehouse.LogWarehouseEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * A one-field search from the home screen; the extra "SearchType" says what is looked up:
 * an order's details, a bin's movements, a product's flags, FBA shipments by product, FBA removals
 * by product ("isWFSRemoval" for WFS removals), or a scanned
 * warehouse event code to log, Vendor Central shipments by
 * name, shipping containers (all, or one by its id), or an order to ship verify (by tracking
 * number or order number).
 */
public class SearchDialogView extends FieldsDialogView
{
    /**
     * Key under which callers store a SearchType value in the extras map.
     */
    public static final String KEY_SearchType = "SearchType";

    public enum SearchType
    {
        OrderDetails,
        BinMovements,
        ProductFlags,
        FBAShipments,
        WarehouseTransfers,
        WarehouseEventScan,
        VendorCentralShipments,
        ShippingContainers,
        ShipVerify
    }

    private EditText searchField;

    public SearchDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SearchDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        // Runs before init, so the type must already be in the extras passed to the constructor.
        positiveButtonText = context.getString(getSearchType() == SearchType.WarehouseEventScan ? R.string.OK : R.string.search);
        init(view);
    }

    public SearchType getSearchType()
    {
        // A missing extra, or one that is not a SearchType, falls back to OrderDetails; the string
        // "BinMovements", for instance, is not accepted.
        Object type = getExtra(KEY_SearchType, SearchType.OrderDetails);
        return type instanceof SearchType ? (SearchType) type : SearchType.OrderDetails;
    }

    @Override
    protected void init(View view)
    {
        String hint;
        switch (getSearchType())
        {
            case OrderDetails:
                title = context.getString(R.string.order_details);
                hint = context.getString(R.string.order_number);
                break;
            case BinMovements:
                title = context.getString(R.string.bin_movements);
                hint = context.getString(R.string.enter_bin_name);
                break;
            case ProductFlags:
                title = context.getString(R.string.flagged_products);
                hint = context.getString(R.string.sku_or_upc);
                break;
            case WarehouseEventScan:
                title = context.getString(R.string.scan_warehouse_event);
                hint = context.getString(R.string.warehouse_event_code);
                break;
            case VendorCentralShipments:
                title = context.getString(R.string.vendor_central_shipments);
                hint = context.getString(R.string.shipment_name);
                break;
            case ShippingContainers:
                title = context.getString(R.string.shipping_containers);
                hint = context.getString(R.string.container_id_optional);
                break;
            case ShipVerify:
                title = context.getString(R.string.ship_verify);
                hint = context.getString(R.string.tracking_or_order_number);
                break;
            // Reached by FBAShipments and WarehouseTransfers, the two types with no case of their
            // own. Both use an optional SKU hint.
            default:
                // FBAShipments gets its own title. WarehouseTransfers gets the WFS removal title
                // when isWFSRemoval is true and the FBA removal title otherwise.
                title = context.getString(getSearchType() == SearchType.FBAShipments ? R.string.fba_shipments
                        : getBooleanExtra("isWFSRemoval", false) ? R.string.wfs_removal : R.string.fba_removal);
                hint = context.getString(R.string.sku_optional);
                break;
        }
        searchField = addTextField(hint);
    }

    @Override
    protected boolean onSubmit()
    {
        String text = text(searchField);
        SearchType type = getSearchType();
        // Only these three types may search with an empty field; every other type needs text.
        boolean optional = type == SearchType.FBAShipments || type == SearchType.WarehouseTransfers
                || type == SearchType.ShippingContainers;
        if (text.isEmpty() && !optional)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }
        // Checked after the empty-text rule, so a non-Activity host still sees the validation
        // toast but then gets no call.
        if (!(context instanceof Activity))
        {
            return true;
        }
        Activity activity = (Activity) context;

        switch (type)
        {
            case OrderDetails:
            {
                long orderID;
                try
                {
                    // Order numbers must fit a long: "10452" is looked up as 10452, while
                    // "SO-10452" shows a number error and returns false.
                    orderID = Long.parseLong(text);
                }
                catch (NumberFormatException e)
                {
                    ToastMaker.error(context, context.getString(R.string.enter_a_number));
                    return false;
                }
                WebServiceCaller.getOrderDetails(activity, orderID, APITask.CallType.Initial);
                break;
            }
            case BinMovements:
                WebServiceCaller.warehouseBinMovement_Get_ByBinName(activity, text, "", "All");
                break;
            case ProductFlags:
                WebServiceCaller.productProblemGetAll(activity, new HashMapBuilder()
                        .add("ProductIdentifier", text)
                        .add("ReferenceID", -1)
                        .add("ProblemType", ProductProblem.ProductProblemTypeID.All.toString())
                        .add("IsFixed", 0)
                        .build());
                break;
            case FBAShipments:
                // Starts page 1 as an initial call with the optional SKU text exactly as typed,
                // possibly empty, and the current user's warehouse.
                WebServiceCaller.fbaInboundShipmentList_New(activity, 1, -1, -1, "All", text, "All",
                        CurrentUser.getInstance().getWarehouseID(), APITask.CallType.Initial);
                break;
            case WarehouseTransfers:
                // dialog 67 is the removal search: FBA unless "isWFSRemoval" (reopened with no extras after a removal)
                if (getBooleanExtra("isWFSRemoval", false))
                {
                    // Both removal lists start from page 1 with the ALL status, filtered only by
                    // the optional SKU text.
                    WebServiceCaller.warehouseInventoryTransferRequestGetList_ForWFSRemoval(activity, 1, text,
                            WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.ALL, APITask.CallType.Initial);
                }
                else
                {
                    WebServiceCaller.warehouseInventoryTransferRequestGetList_ForFBARemoval(activity, 1, text,
                            WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.ALL, APITask.CallType.Initial);
                }
                break;
            case VendorCentralShipments:
                // Vendor Central shipments are looked up by the required name, starting from page
                // 1.
                WebServiceCaller.getVendorCentralShipmentsByName(activity, 1, text, APITask.CallType.Initial);
                break;
            case ShippingContainers:
                // An empty field lists all containers from page 1. Otherwise the text must parse
                // as an int: "37" fetches container 37, and "C37" shows a number error.
                if (text.isEmpty())
                {
                    WebServiceCaller.getAllShippingContainers(activity, 1, APITask.CallType.Initial);
                }
                else
                {
                    try
                    {
                        WebServiceCaller.getShippingContainer(activity, Integer.parseInt(text));
                    }
                    catch (NumberFormatException e)
                    {
                        ToastMaker.error(context, context.getString(R.string.enter_a_number));
                        return false;
                    }
                }
                break;
            case ShipVerify:
                // a number of digits only is taken as an order number, anything else as a tracking number
                if (text.matches("\\d{1,10}"))
                {
                    // The pattern caps order numbers at 10 digits, so parseLong cannot overflow.
                    // "4512" begins from order 4512, while an all-digit tracking number of 12
                    // digits goes to the tracking branch.
                    WebServiceCaller.shipVerifyBeginFromFromOrder(activity, Long.parseLong(text), true);
                }
                else
                {
                    // Any text with a non-digit character, or with more than 10 digits, is passed
                    // on whole as a tracking number.
                    WebServiceCaller.shipVerifyBeginFromTracking(activity, text, true);
                }
                break;
            case WarehouseEventScan:
            {
                int eventID;
                try
                {
                    // Event codes must parse as ints. The parsed id is the only parameter sent to
                    // LogWarehouseEvent.
                    eventID = Integer.parseInt(text);
                }
                catch (NumberFormatException e)
                {
                    ToastMaker.error(context, context.getString(R.string.enter_a_number));
                    return false;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("WarehouseEventID", eventID);
                WebServiceHelper.getInstance().makeSCServicesCall(context, new LogWarehouseEvent(context, params));
                break;
            }
        }
        // Reached only after a call has been started for the chosen type; every parse failure has
        // already returned false.
        return true;
    }
}
