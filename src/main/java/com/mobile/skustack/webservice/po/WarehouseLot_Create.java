/*
 * Handles the server's reply to a lot-creation request. A positive ID in the reply becomes a new
 * WarehouseLot, built from that ID plus the warehouse, purchase, lot number and expiry values that
 * were sent as request parameters. onPreExecute first shows a progress dialog the user cannot
 * dismiss. parseResponse then hands the lot to the screen that started the call, chosen by the
 * runtime type of the context. Most branches put the lot at the front of that screen's singleton
 * lot lists and mark it as the focused lot; if a matching dialog is open, they reload its lot list
 * and fill its lot number and expiry fields from the new lot.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.POReceiveSetWarehouseLotActivity;
import com.mobile.skustack.activities.ProductWarehouseBinsActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.activities.singletons.EditPalletActivityInstance;
import com.mobile.skustack.activities.singletons.ManageBinActivityInstance;
import com.mobile.skustack.activities.singletons.OneWayTransferRequestInstance;
import com.mobile.skustack.activities.singletons.POReceiveContainerActivityInstance;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.activities.singletons.ProductWarehouseBinsActivityInstance;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.AddProductToBinDialog;
import com.mobile.skustack.dialogs.AdjustQtyDialogView;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.DialogView;
import com.mobile.skustack.dialogs.KitAssemblySelectComponentLots;
import com.mobile.skustack.dialogs.ReceiveProductDialog;
import com.mobile.skustack.dialogs.W2WTransferAddProductDialogView;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Web call whose parseResponse acts only on a SoapPrimitive reply; any other reply type leaves
 * every screen and singleton unchanged.
 */
public class WarehouseLot_Create extends WebService
{

    public WarehouseLot_Create(
            final Context context,
            final Map<String, Object> parameters)
    {
        // Delegates with a new empty HashMap for the extended properties, so callers that need
        // none can leave it out.
        this(context, parameters, new HashMap<>());
    }


    public WarehouseLot_Create(
            final Context context,
            final Map<String, Object> parameters,
            final Map<String, Object> extendedProperties)
    {
        // The literal passed to super is the remote method name, the same as the class name; the
        // parameters map carries the request values that parseResponse reads back by key, such as
        // WarehouseID and LotNumber.
        super(context, "WarehouseLot_Create", parameters, extendedProperties);
    }

    @Override
    protected void onPreExecute()
    {
        // The base setup runs first; the loading text for lot creation is set afterwards.
        super.onPreExecute();

        initLoadingDialog(getContext().
                getString(R.string.creating_lot));

        // Both flags are set on the shared static progress dialog after initLoadingDialog, so the
        // user can neither tap outside it nor press back to close it while the lot is being
        // created.
        MaterialDialogManager.indeterminateProgressDialog.
                setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog
                .setCancelable(false);
    }




    @Override
    protected void parseResponse(Object input)
    {
        if(input instanceof SoapPrimitive)
        {
            SoapPrimitive primitive = (SoapPrimitive)input;
            // The reply holds the new lot's ID as a number, and it is converted to long before any
            // check.
            long LOT_ID = SoapUtils.convertPrimitiveToLong(primitive);
            // Only a positive ID counts as a created lot. An ID of 0 or below skips this whole
            // block, so no lot is built, no toast appears and no screen or dialog changes.
            if(LOT_ID > 0)
            {
                // The lot's other fields are not in the reply. They come from this request's own
                // parameters, with -1 or null given as the fallback values.
                int warehouseID = getIntParam("WarehouseID", -1);
                int purchaseID = getIntParam("PurchaseID", -1);
                String lotNumber = getStringParam("LotNumber", null);
                String expiryDateString = getStringParam("ExpiryDate", null);
                ConsoleLogger.infoConsole(getClass(), "expiryDateString: " + expiryDateString);

                // The expiry is rebuilt from the same string that was sent, so the local lot
                // carries the date the user submitted; the two log lines print the raw string and
                // its VB.NET-style form side by side.
                DateTime expiryDate = new DateTime(expiryDateString);

                ConsoleLogger.infoConsole(getClass(), "expiryDate.toStringForVB_NET: " +
                        expiryDate.toStringForVB_NET());

                // The lot is assembled locally from the reply ID and the request values instead of
                // being fetched again, so the screen can update without a second call.
                WarehouseLot lot = new WarehouseLot();
                lot.setId(LOT_ID);
                lot.setWarehouseID(warehouseID);
                lot.setPurchaseID(purchaseID);
                lot.setLotNumber(lotNumber);
                lot.setExpiryDate(expiryDate);

                // The success toast appends the lot number directly to the localized text; string
                // concatenation turns a null lot number into the text null.
                ToastMaker.success(getContext(), getContext().
                        getString(R.string.lot_created) + lotNumber);

                Trace.logResponseSuccessAndInfoConsole(getContext(), "Successfully created new " +
                        "WarehouseLot. ID = " + LOT_ID + ", LotNumber = " + lotNumber + ", " +
                        "ExpiryDate");


                // The first branch whose instanceof check matches the context wins, and each
                // screen type gets its own handling; the order matters only where one of these
                // activity classes extends another.
                if(getContext() instanceof POReceiveSetWarehouseLotActivity)
                {
                    // This screen just receives the lot through addItem; no singleton list or open
                    // dialog is touched.
                    ConsoleLogger.infoConsole(getClass(), "instance of POReceiveSetWarehouseLotActivity");
                    ((POReceiveSetWarehouseLotActivity)getContext()).addItem(lot);
                }

                else if(getContext() instanceof POReceiveActivity)
                {
                    ConsoleLogger.infoConsole(getClass(), "instance of POReceiveActivity");
                  // The new lot becomes the focused lot in the receiving singleton, and inserting
                  // at index 0 in both the received-for-PO list and the full lot list puts it
                  // ahead of older lots.
                  POReceiveInstance.getInstance().setCurrentFocusedLot(lot);

                    POReceiveInstance.getInstance().getLotsReceivedForPO().add(0, lot);


                    POReceiveInstance.getInstance().getLots().add(0, lot);



                    // The open dialog is updated only when it is a ReceiveProductDialog; with any
                    // other dialog, or none, only the singleton lists change.
                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        DialogView currentOpenDialogView = DialogManager.getInstance().getDialog();
                        if(currentOpenDialogView instanceof ReceiveProductDialog)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof ReceiveProductDialog");
                            final ReceiveProductDialog dialog = (ReceiveProductDialog) currentOpenDialogView;
                            // The dialog gets the singleton's lot list, which already holds the
                            // new lot at index 0, then the new lot's expiry and number; the title
                            // call follows setLotNumber, and toggleLayouts(false) comes last, the
                            // same order used in every branch.
                            dialog.setMoreLotsArray(POReceiveInstance.getInstance().getLots());
                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            dialog.toggleLayouts(false);
                        }
                    }


                }

                else if(getContext() instanceof POReceiveContainerActivity)
                {
                    ConsoleLogger.infoConsole(getClass(), "instance of POReceiveContainerActivity");
                    // Same steps as the PO branch, but against the container-receiving singleton,
                    // so the lot lands in that screen's lists instead.
                    POReceiveContainerActivityInstance.getInstance().setCurrentFocusedLot(lot);

                   POReceiveContainerActivityInstance.getInstance().getLotsReceivedForPO().add(0, lot);


                    POReceiveContainerActivityInstance.getInstance().getLots().add(0, lot);



                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        DialogView currentOpenDialogView = DialogManager.getInstance().getDialog();
                        if(currentOpenDialogView instanceof ReceiveProductDialog)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof ReceiveProductDialog");
                            final ReceiveProductDialog dialog = (ReceiveProductDialog) currentOpenDialogView;
                            // The list comes from the container singleton, matching the lists
                            // updated just above.
                            dialog.setMoreLotsArray(POReceiveContainerActivityInstance.getInstance().getLots());
                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            dialog.toggleLayouts(false);
                        }
                    }


                }

                else if(getContext() instanceof RMAReceiveActivity)
                {
                    // RMA receiving keeps a received-for-RMA list instead of a per-PO one; the lot
                    // goes to the front of both that list and the full list.
                    RMAReceiveInstance.getInstance().setCurrentFocusedLot(lot);

                    RMAReceiveInstance.getInstance().getLotsReceivedForRMA().add(0, lot);


                   RMAReceiveInstance.getInstance().getLots().add(0, lot);



                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        DialogView currentOpenDialogView = DialogManager.getInstance().getDialog();
                        if(currentOpenDialogView instanceof ReceiveProductDialog)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof ReceiveProductDialog");
                            final ReceiveProductDialog dialog = (ReceiveProductDialog) currentOpenDialogView;
                            // The lot list, expiry date, lot number and title are refreshed here
                            // from the new lot.
                            dialog.setMoreLotsArray(RMAReceiveInstance.getInstance().getLots());
                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            dialog.toggleLayouts(false);
                        }
                    }

                }


                else if(getContext() instanceof WarehouseInventoryTransferRequestProgressActivity)
                {
                    ConsoleLogger.infoConsole(getClass(), "getContext() instanceof " +
                            "WarehouseInventoryTransferRequestProgressActivity");

                    // Transfer requests use the same three updates: focused lot, front of the
                    // received-for-transfer list, front of the full list.
                    WarehouseInventoryTransferRequestInstance.getInstance().setCurrentFocusedLot(lot);

                    WarehouseInventoryTransferRequestInstance.getInstance().
                            getLotsReceivedForWarehouseTransfer().add(0, lot);
                    WarehouseInventoryTransferRequestInstance.getInstance().getLots().add(0, lot);


                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        DialogView currentOpenDialogView = DialogManager.getInstance().getDialog();
                        if(currentOpenDialogView instanceof ReceiveProductDialog)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof ReceiveProductDialog");
                            final ReceiveProductDialog dialog = (ReceiveProductDialog) currentOpenDialogView;
                            // As in the RMA branch, the lot fields are set before the title.
                            dialog.setMoreLotsArray(WarehouseInventoryTransferRequestInstance.
                                    getInstance().getLots());
                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            dialog.toggleLayouts(false);
                        }
                    }
                }


                else if(getContext() instanceof ProductWarehouseBinsActivity ||
                        getContext() instanceof ManageBinActivity)
                {
                    // These two screens share one branch. The inner check decides which singleton
                    // stores the lot, and neither keeps a separate received list, so only the full
                    // list grows.
                    if(getContext() instanceof ProductWarehouseBinsActivity)
                    {
                        ProductWarehouseBinsActivityInstance.getInstance().setCurrentFocusedLot(lot);
                        ProductWarehouseBinsActivityInstance.getInstance().getLots().add(0, lot);
                    }

                    else
                    {
                        ManageBinActivityInstance.getInstance().setCurrentFocusedLot(lot);
                        ManageBinActivityInstance.getInstance().getLots().add(0, lot);
                    }



                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        DialogView currentOpenDialogView = DialogManager.getInstance().getDialog();
                        // Two dialog types can be open here, and both are refreshed the same way.
                        if (currentOpenDialogView instanceof AdjustQtyDialogView)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof AdjustQtyDialogView");
                            final AdjustQtyDialogView dialog = (AdjustQtyDialogView) currentOpenDialogView;
                            // The list is chosen by which singleton exists, not by the current
                            // screen: the product-bins list if that singleton is non-null,
                            // otherwise the manage-bin list, otherwise a new empty list. For
                            // example, in ManageBinActivity with no product-bins singleton, the
                            // dialog gets the manage-bin list, whose index 0 is the new lot.
                            dialog.setMoreLotsArray(ProductWarehouseBinsActivityInstance.isNull() ?
                                    (ManageBinActivityInstance.isNull() ?
                                            new ArrayList<>() :
                                            ManageBinActivityInstance.getInstance().getLots()) :
                                    ProductWarehouseBinsActivityInstance.getInstance().getLots());

                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            dialog.toggleLayouts(false);
                        }

                        else if(currentOpenDialogView instanceof AddProductToBinDialog)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof AddProductToBinDialog");
                            final AddProductToBinDialog dialog = (AddProductToBinDialog) currentOpenDialogView;
                            // Same three-way choice of list as for AdjustQtyDialogView above.
                            dialog.setMoreLotsArray(ProductWarehouseBinsActivityInstance.isNull() ?
                                    (ManageBinActivityInstance.isNull() ?
                                            new ArrayList<>() :
                                            ManageBinActivityInstance.getInstance().getLots()) :
                                    ProductWarehouseBinsActivityInstance.getInstance().getLots());

                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            dialog.toggleLayouts(false);
                        }
                    }
                }



                else if(getContext() instanceof OneWayTransferActivity)
                {
                    // One-way transfers keep a single lot list, with the new lot inserted first,
                    // and refresh only an open AddProductToBinDialog.
                    OneWayTransferRequestInstance.getInstance().setCurrentFocusedLot(lot);
                    OneWayTransferRequestInstance.getInstance().getLots().add(0, lot);


                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        DialogView currentOpenDialogView = DialogManager.getInstance().getDialog();


                        if(currentOpenDialogView instanceof AddProductToBinDialog)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof AddProductToBinDialog");
                            final AddProductToBinDialog dialog = (AddProductToBinDialog) currentOpenDialogView;
                            dialog.setMoreLotsArray(OneWayTransferRequestInstance.getInstance().getLots());
                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            dialog.toggleLayouts(false);
                        }
                    }
                }

                else if(getContext() instanceof CycleCountBinAuditActivity)
                {
                    // Cycle counts update their singleton the same way as one-way transfers.
                    CycleCountBinAuditActivityInstance.getInstance().setCurrentFocusedLot(lot);
                    CycleCountBinAuditActivityInstance.getInstance().getLots().add(0, lot);


                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        DialogView currentOpenDialogView = DialogManager.getInstance().getDialog();


                        if(currentOpenDialogView instanceof AddProductToBinDialog)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof AddProductToBinDialog");
                            final AddProductToBinDialog dialog = (AddProductToBinDialog) currentOpenDialogView;
                            dialog.setMoreLotsArray(CycleCountBinAuditActivityInstance.getInstance().getLots());
                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            // Only this branch moves focus to the scan-to-add quantity field. This
                            // happens after the lot details are filled and before
                            // toggleLayouts(false), so the next input lands in that field.
                            dialog.getScanToAddQtyField().requestFocus();
                            dialog.toggleLayouts(false);
                        }
                    }
                }



                else if(getContext() instanceof WarehouseManagementActivity ||
                        getContext() instanceof KitDefinitionActivity ||
                        getContext() instanceof KitAssemblyWorkOrderPickListActivity)
                {
                    // Select the new lot in the open component lots dialog and add it to its list
                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        // Only KitAssemblySelectComponentLots is handled. These three screens keep
                        // no lot singleton here, so without that dialog open the new lot is not
                        // stored anywhere on the client.
                        DialogView dialogView = DialogManager.getInstance().getDialog();
                        if(dialogView instanceof KitAssemblySelectComponentLots)
                        {
                            KitAssemblySelectComponentLots dialog = (KitAssemblySelectComponentLots)
                                    dialogView;
                            // The lot is passed to onMoreLotsRowClicked as if its row had been
                            // picked. It is then appended to the end of the dialog's original
                            // list, unlike the index-0 inserts elsewhere, and that list is set
                            // back on the dialog.
                            dialog.onMoreLotsRowClicked(lot);
                            List<WarehouseLot> originalList = dialog.getMoreLotsOriginal();
                            originalList.add(lot);
                            dialog.setMoreLotsOriginal(originalList);
                        }
                    }
                }

                else if(getContext() instanceof EditPalletActivity)
                {
                    // Pallet editing stores the lot in its own singleton, then refreshes an open
                    // W2WTransferAddProductDialogView.
                    EditPalletActivityInstance.getInstance().setCurrentFocusedLot(lot);
                    EditPalletActivityInstance.getInstance().getLots().add(0, lot);


                    if (DialogManager.getInstance().isDialogShowing())
                    {
                        DialogView currentOpenDialogView = DialogManager.getInstance().getDialog();


                        if(currentOpenDialogView instanceof W2WTransferAddProductDialogView)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "currentOpenDialogView instanceof W2WTransferAddProductDialogView");
                            final W2WTransferAddProductDialogView dialog = (W2WTransferAddProductDialogView) currentOpenDialogView;
                            dialog.setMoreLotsArray(EditPalletActivityInstance.getInstance().isNull() ?
                                    new ArrayList<>() : EditPalletActivityInstance.getInstance().getLots());
                            dialog.setExpiryDate(lot.getExpiryDate());
                            dialog.setLotNumber(lot.getLotNumber());
                            dialog.setMainLayoutTitleWithLotNumber();
                            dialog.toggleLayouts(false);
                        }
                    }
                }

                else
                {
                    ToastMaker.error(getContext(), getContext().
                            getString(R.string.lot_not_created));

                    Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                            "Sorry, failed to create new WarehouseLot. The ID returned was < 0. " +
                            "ID = " + LOT_ID, new Object(){});

                }


            }
        }
    }
}
