package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the app's dialogs by id: show(context, id, params) builds the DialogView that the id
 * stands for, with params as its extras, shows it and keeps it as the current dialog
 * (getDialog()). The static helpers show plain message and list dialogs.
 *
 * Ids and their dialogs:
 * 0 bin search, 1 product search, 2 change warehouse, 3 adjust qty, 4 bin transfer,
 * 5 pick list search, 6 pick product, 7 replacement products, 8 pick list filters, 9 confirm orders,
 * 10 PO search, 11 receive product, 12 kit assembly start, 13 open kit assemblies, 15 FBA shipments,
 * 16 flag product, 17 flagged products, 18 add product to bin, 20 create bin, 21 create product, 22 bin movements,
 * 25 add product to a transfer (put-away list on the put-away list screen), 26 colour picker,
 * 32 security PIN, 34 ship verify packages, 35 how many to assemble,
 * 37 create put-away list (PO screens) or product search for receiving, 39 put away product,
 * 40 transfer success, 41 and 110 confirm FBA / WFS packages, 42 FBA filters, 43 ship verify pick, 45 bin free space,
 * 46 restock list search, 47 restock list generate, 48 pick lists found (cross dock), 49 product information, 50 serials list,
 * 51 and 119 simple text field, 54 print product labels, 61 box dimensions, 62 add kit component,
 * 67 warehouse transfers, 70 put-away list search, 71 receive container search, 72 saved views of bins to count, 73 debug window,
 * 74 a receiving container's PO lines for the quantity received,
 * 77 add manual serial, 82 order details, 89 ITF-14 barcode, 97 create ticket, 126 a log for a ticket, 138 open tickets,
 * 98 upgrade (contact info), 99 receiving filters, 100 Vendor Central shipments, 101 SkuBlox barcode
 * scan, 102 light wall, 103 confirm SkuBlox sort, 104 batch ship results, 105 select transfer to bin (bin screen) or a scanned pallet's bin, 106 kit component lots,
 * 111 WFS filters, 112 language, 116 reprint FBA box labels, 117 warehouse transfer filters, 118 credit memo filters,
 * 120 product info search, 121 print ITF-14 labels, 122 duplicate FBA box, 123 enter pick list, 124 cycle count report filters,
 * 113 scan tracking numbers into a shipping container, 125 shipping containers, 129 create a shipping container, 128 a warehouse transfer's product for a photo, 135 mark containers picked up, 136 ship verify, 137 work order filters, 139 restock list filters,
 * 142 pallet, 143 Amazon shipment of a pallet, 144 add a repair instruction, 145 work order bulk pick, 146 pallet item qty, 147 put-away filters, 149 warehouse event scan, 153 AWD filters,
 * 160 kit assembly / disassembly start, 161 create put-away list, 162 create work order.
 * Also: 28 pick list order labels (product), 29 orders to print, 30 product dimensions (receive screen),
 * 55 a quantity (cycle count row, bulk receive, lot labels), 64 a kit component's replacement SKUs,
 * 66 FBA box content search, 68 a box label, 69 complete put-away list, 79 serial filters, 80 kit assembly sessions search,
 * 84 scan component serials and assemble a kit, 86 disassemble a kit, 87 print kit serials, 90 lot and expiry for the receive dialog, 91 new lot (PO lots),
 * 115 reprint the SkuBlox license plate label.
 * Products, bins, cycle count: 27 flag type created, 63 a kit component's qty, 75 a cycle-counted unit's serial,
 * 96 expiry dates of the counted lots, 130 products found by name (SKU-to-SKU transfer).
 * Also: 33 on the light wall screens, the bin a unit goes back into; 48 on the home screen, restock lists found;
 * 93 log in with a 2D code; 140 start a pallet (transfer pick screen).
 * Any other id shows a "not available" toast.
 */
public class DialogManager
{
    private static DialogManager instance = null;

    /**
     * The DialogView shown last by show(context, id, params)
     */
    private DialogView dialog = null;


    public static DialogManager getInstance()
    {
        if (instance == null)
        {
            instance = new DialogManager();
        }

        return instance;
    }

    public static boolean isNull()
    {
        return instance == null;
    }

    /**
     * @return the DialogView shown last, or null if none was shown
     */
    public DialogView getDialog()
    {
        return dialog;
    }

    /**
     * @return true if the DialogView shown last is still on the screen
     */
    public boolean isDialogShowing()
    {
        try
        {
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Makes a dialog still on the screen the current one again (a dialog opened on top of it hands
     * its answer back and closes)
     */
    void setDialog(DialogView dialog)
    {
        this.dialog = dialog;
    }

    public void dismiss()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    public void show(Context context, int dialogId)
    {
        show(context, dialogId, new HashMap<String, Object>());
    }

    /**
     * Builds and shows the dialog the id stands for.
     *
     * @param params the extras of the dialog. The dialog keeps this map itself.
     */
    public void show(Context context, int dialogId, Map<String, Object> params)
    {
        if (params == null)
        {
            params = new HashMap<>();
        }

        try
        {
            DialogView dialogView = create(context, dialogId, params);

            if (dialogView == null)
            {
                ConsoleLogger.errorConsole(getClass(), "No dialog for dialog id " + dialogId);
                Trace.logError(context, "DialogManager: no dialog for dialog id " + dialogId);
                ToastMaker.error(context, context.getString(R.string.dialog_not_available));
                return;
            }

            this.dialog = dialogView;
            ConsoleLogger.infoConsole(getClass(), "show dialog id " + dialogId + ": " + dialogView.getClass().getSimpleName());
            dialogView.show();
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Could not show dialog id " + dialogId);
        }
    }

    private DialogView create(Context context, int dialogId, Map<String, Object> params)
    {
        switch (dialogId)
        {
            case 0:
                return new BinSearchDialogView(context, params);
            case 1:
                return new ProductSearchDialogView(context, params);
            case 2:
                return new ChangeWarehouseDialogView(context, params);
            case 3:
                return new AdjustQtyDialogView(context, params);
            case 4:
                return new BinTransferDialogView(context, params);
            case 5:
                return new PickListSearchDialogView(context, params);
            case 6:
                return new PickProductDialog(context, params);
            case 7:
                return new ReplacementProductsDialogView(context, params);
            case 8:
                return new PickListFiltersDialogView(context, params);
            case 9:
                return new PickListOrderConfirmDialogView_Advanced(context, params);
            case 10:
                return new POSearchDialogView(context, params);
            case 11:
                return new ReceiveProductDialog(context, params);
            case 12:
                return new KitAssemblyStartDialog(context, params);
            case 13:
                return new ActiveAssembliesDialogView(context, params);
            case 14:
                return new KitPutAwayBinDialogView(context, params);
            case 15:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.FBAShipments);
                return new SearchDialogView(context, params);
            case 16:
                return new FlagProductDialogView(context, params);
            case 17:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.ProductFlags);
                return new SearchDialogView(context, params);
            case 18:
                return new AddProductToBinDialog(context, params);
            case 20:
                return new CreateBinDialogView(context, params);
            case 21:
                return new CreateProductDialogView(context, params);
            case 22:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.BinMovements);
                return new SearchDialogView(context, params);
            case 25:
                // also the put-away list's add dialog (its lots, serials and putAwayListProduct_Add):
                // PutAwayListAddProductDialogView's add does nothing
                return new W2WTransferAddProductDialogView(context, params);
            case 26:
                return new ColorPickerDialogView(context, params);
            case 27:
                return new FlagCreatedDialogView(context, params);
            case 28:
                return new PickListPrintOrderLabelsDialogView(context, params);
            case 29:
                return new PrintOrderLabelsListDialogView(context, params);
            case 30:
                // the receive screen keeps the product information it fetched, by SKU
                if (!params.containsKey("ProductInformation") && context instanceof POReceiveActivity
                        && ((POReceiveActivity) context).getCurrentFocusedProduct() != null)
                {
                    params.put("ProductInformation", ((POReceiveActivity) context).getProductDetailsMap()
                            .get(((POReceiveActivity) context).getCurrentFocusedProduct().getSku().trim()));
                }
                return new SetProductInformationDialogView(context, params);
            case 32:
                return new SecurityPinDialogView(context, params);
            case 33:
                // the bin of a product on the SKU to SKU screen; on the light wall screens, the bin a unit goes back into
                if (context instanceof SkuToSkuTransferActivity)
                {
                    return new SkuToSkuSelectBinDialogView(context, params);
                }
                return new LightWallSelectBinDialogView(context, params);
            case 34:
                return new ShipVerifyMultiPackageDialogView(context, params);
            case 35:
                return new HowManyToAssembleDialogView(context, params);
            case 37:
                if (context instanceof POReceiveActivity || context instanceof POReceiveContainerActivity)
                {
                    return new PutAwayListCreate_DialogView(context, params);
                }
                if (!params.containsKey(ProductSearchDialogView.KEY_Action))
                {
                    params.put(ProductSearchDialogView.KEY_Action, ProductSearchDialogView.ProductSearchAction.OpenReceiveProductDialog);
                }
                return new ProductSearchDialogView(context, params);
            case 39:
                return new PutAwayProductDialog(context, params);
            case 40:
                return new ProductTransferSuccessDialog(context, params);
            case 41:
            case 110:
                return new ConfirmPackagesDialogView(context, params);
            case 42:
                return new FBAFiltersDialogView(context, params);
            case 43:
                return new ShipVerifyAdvancedDialogView(context, params);
            case 45:
                return new BinFreeSpaceDialogView(context, params);
            case 46:
                return new RestockListSearchDialogView(context, params);
            case 47:
                return new RestockListGenerateDialogView(context, params);
            case 48:
                // the pick lists found for the receive screens' cross dock, or the restock lists found on the home screen
                return new SelectPickListDialogView(context, params);
            case 49:
                return new SetProductInformationDialogView(context, params);
            case 50:
                return new SerialsListDialogView(context, params);
            case 51:
            case 119:
                return new SimpleEditTextDialogView(context, params);
            case 54:
                return new PrintProductLabelsDialogView(context, params);
            case 55:
                return new QtyInputDialogView(context, params);
            case 59:
                return new FBACreateBoxDialogView(context, params);
            case 61:
                return new FBABoxDimensionsDialogView(context, params);
            case 62:
                return new AddKitComponentDialogView(context, params);
            case 63:
                return new KitComponentQtyDialogView(context, params);
            case 68:
                // the print icon of an FBA box's contents: that box's label
                if (!params.containsKey("BoxIDList") && context instanceof FBAInboundShipmentsManageBoxContentActivity
                        && ((FBAInboundShipmentsManageBoxContentActivity) context).getBox() != null)
                {
                    List<String> boxIDs = new ArrayList<>();
                    boxIDs.add(String.valueOf(((FBAInboundShipmentsManageBoxContentActivity) context).getBox().getId()));
                    params.put("BoxIDList", boxIDs);
                }
                return new ReprintFBABoxLabelsDialogView(context, params);
            case 69:
                return new CompletePutAwayListDialogView(context, params);
            case 64:
                return new ReplacementSkusDialogView(context, params);
            case 66:
                return new FBABoxContentSearchDialogView(context, params);
            case 67:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.WarehouseTransfers);
                return new SearchDialogView(context, params);
            case 70:
                return new PutAwayListSearchDialogView(context, params);
            case 71:
                return new ReceiveContainerSearchDialogView(context, params);
            case 72:
                return new CycleCountSavedViewsDialogView(context, params);
            case 73:
                return new DebugWindowDialogView(context, params);
            case 74:
                return new POContainerItemsDialogView(context, params);
            case 75:
                return new CycleCountSerialScanDialogView(context, params);
            case 77:
                return new AddManualSerialDialogView(context, params);
            case 82:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.OrderDetails);
                return new SearchDialogView(context, params);
            case 90:
                // the answer goes back to the receive dialog it was opened from
                params.put(LotExpiryDialogView.KEY_Receiver, this.dialog);
                return new LotExpiryDialogView(context, params);
            case 91:
                return new LotExpiryDialogView(context, params);
            case 96:
                return new LotExpiryDatesDialogView(context, params);
            case 79:
                return new SerialFiltersDialogView(context, params);
            case 80:
                return new KitAssemblySessionsSearchDialogView(context, params);
            case 84:
                return new KitAssemblyScanComponentSerialDialog(context, params);
            case 86:
                return new KitDisassembleDialogView(context, params);
            case 87:
                return new PrintKitSerialsDialogView(context, params);
            case 89:
                return new ITF14BarcodeDialogView(context, params);
            case 97:
                return new CreateTicketDialog(context, params);
            case 126:
                return new TicketLogFilesDialogView(context, params);
            case 138:
                return new OpenTicketsDialogView(context, params);
            case 98:
                return new GetInfoDialog(context, params);
            case 99:
                return new ReceiveFiltersDialogView(context, params);
            case 100:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.VendorCentralShipments);
                return new SearchDialogView(context, params);
            case 101:
                return new SkubloxBarcodeScanDialogView(context, params);
            case 102:
                return new SelectWallDialogView(context, params);
            case 103:
                return new ConfirmSkubloxSortDialogView(context, params);
            case 104:
                return new BatchShipResultsDialogView(context, params);
            case 105:
                // the bin screen's bulk transfer; elsewhere the bin of a scanned pallet
                if (context instanceof ManageBinActivity)
                {
                    return new SelectTransferToBInDialogView(context, params);
                }
                return new PalletBinDialogView(context, params);
            case 106:
                return new KitAssemblySelectComponentLots(context, params);
            case 111:
                params.put(ListFiltersDialogView.KEY_FilterSet, ListFiltersDialogView.FilterSet.WFS);
                return new ListFiltersDialogView(context, params);
            case 112:
                return new LanguageDialogView(context, params);
            case 113:
                return new ScanTrackingNumberDialogView(context, params);
            case 115:
                return new ReprintSkubloxLabelDialogView(context, params);
            case 116:
                return new ReprintFBABoxLabelsDialogView(context, params);
            case 117:
                params.put(ListFiltersDialogView.KEY_FilterSet, ListFiltersDialogView.FilterSet.WarehouseTransfers);
                return new ListFiltersDialogView(context, params);
            case 118:
                params.put(ListFiltersDialogView.KEY_FilterSet, ListFiltersDialogView.FilterSet.CreditMemos);
                return new ListFiltersDialogView(context, params);
            case 120:
                if (!params.containsKey(ProductSearchDialogView.KEY_Action))
                {
                    params.put(ProductSearchDialogView.KEY_Action, ProductSearchDialogView.ProductSearchAction.GetBasicProductInfo);
                }
                return new ProductSearchDialogView(context, params);
            case 121:
                return new PrintITF14LabelsDialogView(context, params);
            case 122:
                return new DuplicateFBABoxDialogView(context, params);
            case 123:
                return new EnterPicklistDialogView(context, params);
            case 130:
                return new ProductsFoundDialogView(context, params);
            case 128:
                return new WITRSelectProductDialogView(context, params);
            case 129:
                return new CreateShippingContainerDialogView(context, params);
            case 125:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.ShippingContainers);
                return new SearchDialogView(context, params);
            case 135:
                return new MarkContainerPickedUpDialogView(context, params);
            case 136:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.ShipVerify);
                return new SearchDialogView(context, params);
            case 137:
                params.put(ListFiltersDialogView.KEY_FilterSet, ListFiltersDialogView.FilterSet.WorkOrders);
                return new ListFiltersDialogView(context, params);
            case 139:
                params.put(ListFiltersDialogView.KEY_FilterSet, ListFiltersDialogView.FilterSet.RestockLists);
                return new ListFiltersDialogView(context, params);
            case 124:
                params.put(ListFiltersDialogView.KEY_FilterSet, ListFiltersDialogView.FilterSet.CycleCountReport);
                return new ListFiltersDialogView(context, params);
            case 142:
                params.put(StartPalletDialogView.KEY_Build, true);
                return new StartPalletDialogView(context, params);
            case 144:
                return new AddRepairInstructionDialogView(context, params);
            case 143:
                return new FBAPalletShipmentSelectDialogView(context, params);
            case 145:
                return new WorkOrderBulkPickDialogView(context, params);
            case 146:
                return new AddPalletItemDialogView(context, params);
            case 147:
                params.put(ListFiltersDialogView.KEY_FilterSet, ListFiltersDialogView.FilterSet.PutAway);
                return new ListFiltersDialogView(context, params);
            case 149:
                params.put(SearchDialogView.KEY_SearchType, SearchDialogView.SearchType.WarehouseEventScan);
                return new SearchDialogView(context, params);
            case 153:
                params.put(ListFiltersDialogView.KEY_FilterSet, ListFiltersDialogView.FilterSet.AWD);
                return new ListFiltersDialogView(context, params);
            case 160:
                return new KitAssemblyStartDialog(context, params);
            case 161:
                return new PutAwayListCreate_DialogView(context, params);
            case 162:
                return new CreateWorkOrderDialogView(context, params);
            case 140:
                return new StartPalletDialogView(context, params);
            case 93:
                return new LoginCodeScanDialogView(context, params);
            default:
                return null;
        }
    }


    // ========================================================================
    //                          Message dialogs
    // ========================================================================

    public static void showMessage(Context context, HashMapBuilder options)
    {
        showMessage(context, options.build());
    }

    public static void showMessage(Context context, Map<String, ?> options)
    {
        showMessage(context, options, null, null);
    }

    public static AlertDialog showMessage(Context context, Map<String, ?> options, DialogInterface.OnClickListener listener)
    {
        return showMessage(context, options, listener, null);
    }

    /**
     * Shows a message dialog. Keys of options:
     * [title] the title (String), [msg] the message (String),
     * [pos], [neg], [neu] the button texts (String) or DialogActionButton (text and own listener); [pos] also a string resource id,
     * [logo] the icon (drawable resource id or Drawable), [icon] the icon (Drawable),
     * [iconTintedPrimary] the icon (drawable resource id, tinted with the primary color).
     *
     * @param listener       gets the clicks of the buttons given as text
     * @param cancelListener called when the dialog is cancelled (back key or touch outside)
     */
    public static AlertDialog showMessage(Context context, Map<String, ?> options, DialogInterface.OnClickListener listener,
                                          DialogInterface.OnCancelListener cancelListener)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            for (Map.Entry<String, ?> entry : options.entrySet())
            {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (key == null || value == null)
                {
                    continue;
                }

                try
                {
                    switch (key)
                    {
                        case "title":
                            builder.setTitle(value.toString());
                            break;
                        case "msg":
                            builder.setMessage(value.toString());
                            break;
                        case "pos":
                            if (value instanceof DialogActionButton)
                            {
                                builder.setPositiveButton(((DialogActionButton) value).getText(), ((DialogActionButton) value).getListener());
                            }
                            else if (value instanceof Integer)
                            {
                                builder.setPositiveButton((Integer) value, listener);
                            }
                            else
                            {
                                builder.setPositiveButton(value.toString(), listener);
                            }
                            break;
                        case "neg":
                            if (value instanceof DialogActionButton)
                            {
                                builder.setNegativeButton(((DialogActionButton) value).getText(), ((DialogActionButton) value).getListener());
                            }
                            else
                            {
                                builder.setNegativeButton(value.toString(), listener);
                            }
                            break;
                        case "neu":
                            if (value instanceof DialogActionButton)
                            {
                                builder.setNeutralButton(((DialogActionButton) value).getText(), ((DialogActionButton) value).getListener());
                            }
                            else
                            {
                                builder.setNeutralButton(value.toString(), listener);
                            }
                            break;
                        case "logo":
                        case "icon":
                            if (value instanceof Drawable)
                            {
                                builder.setIcon((Drawable) value);
                            }
                            else if (value instanceof Integer)
                            {
                                builder.setIcon((Integer) value);
                            }
                            break;
                        case "iconTintedPrimary":
                            builder.setIcon(Skustack.getTintedDrawableFromResourcesCompat(context, (Integer) value,
                                    ContextCompat.getColor(context, R.color.colorPrimary)));
                            break;
                        default:
                            break;
                    }
                }
                catch (Exception e)
                {
                    ConsoleLogger.errorConsole(DialogManager.class, "showMessage: key " + key + " skipped: " + e.getMessage());
                }
            }

            if (cancelListener != null)
            {
                builder.setOnCancelListener(cancelListener);
            }

            return builder.show();
        }
        catch (Exception e)
        {
            Trace.printStackTrace(DialogManager.class, e);
            return null;
        }
    }


    // ========================================================================
    //                          List selector dialog
    // ========================================================================

    /**
     * Shows the values of data as a list. A tap passes that entry's key and value to the listener.
     */
    public static void showListSelectorDialog(Context context, String title, Map<String, String> data,
                                              ListSelectorDialog.ListSelectorInterface listener)
    {
        new ListSelectorDialog(context, title, data, listener).show();
    }


    /**
     * A button of a message dialog, with its own click listener
     */
    public static class DialogActionButton
    {
        private final String text;
        private final DialogInterface.OnClickListener listener;

        public DialogActionButton(String text, DialogInterface.OnClickListener listener)
        {
            this.text = text;
            this.listener = listener;
        }

        public String getText()
        {
            return text;
        }

        public DialogInterface.OnClickListener getListener()
        {
            return listener;
        }
    }


    /**
     * A dialog listing the values of a map; the user taps one or cancels.
     */
    public static class ListSelectorDialog
    {
        public interface ListSelectorInterface
        {
            void selectedItem(String key, String value);

            void selectorCanceled();
        }

        private final Context context;
        private final String title;
        private final List<String> keys = new ArrayList<>();
        private final List<String> values = new ArrayList<>();
        private final ListSelectorInterface listener;

        public ListSelectorDialog(Context context, String title, Map<String, String> data, ListSelectorInterface listener)
        {
            this.context = context;
            this.title = title;
            this.listener = listener;

            if (data != null)
            {
                for (Map.Entry<String, String> entry : data.entrySet())
                {
                    keys.add(entry.getKey());
                    values.add(String.valueOf(entry.getValue()));
                }
            }
        }

        public void show()
        {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(values.toArray(new String[0]), (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        if (listener != null)
                        {
                            listener.selectedItem(keys.get(which), values.get(which));
                        }
                    })
                    .setNegativeButton(context.getString(R.string.Cancel), (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        if (listener != null)
                        {
                            listener.selectorCanceled();
                        }
                    })
                    .setOnCancelListener(dialogInterface -> {
                        if (listener != null)
                        {
                            listener.selectorCanceled();
                        }
                    })
                    .show();
        }
    }
}
