/*
 * Builds a searchable screen of warehouse device settings, grouped under section headers, and
 * sends every stored preference to the server when the user presses back. getListItems returns a
 * fresh list of rows each time it is called. The search view reloads that list and narrows it
 * through filter, then refreshes the inherited list, adapter and recyclerView. When the activity
 * finishes or is destroyed, a background task traces the settings, and the tracedSettings flag
 * makes sure it is started at most once. On back, a token request hands its result to
 * updateSettings, which posts the settings asynchronously with Retrofit.
 */
package com.mobile.skustack.unused;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.settings.BasicSettingsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ui.BasicStringListItem;
import com.mobile.skustack.retrofit.api.calls.DeltaTokenAPICall;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.CreateTicket.APIService;
import com.mobile.skustack.webservice.devices.UpdateDeviceSettingsRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Supplies its rows through getListItems and reacts to the toolbar search as a
 * SearchView.OnQueryTextListener. The list, adapter and recyclerView fields it uses are not
 * declared here, so they come from BasicSettingsActivity.
 */
public class WarehouseManagementSettingsActivity
        extends BasicSettingsActivity
        implements SearchView.OnQueryTextListener {

    /**
     * Becomes true once a TraceSettingsTask has been started. isFinishing and onDestroy both check
     * and set it, so together they start at most one trace per activity instance. Nothing resets
     * it.
     */
    private boolean tracedSettings;

    private final byte INDEX_GLOBAL = 0, INDEX_SCANNER = 1, INDEX_WHM = 2,
                       INDEX_SHIP_VERIFY = 3, INDEX_PRINTER = 4, INDEX_BLUETOOTH = 5, INDEX_FLAGS = 6;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setTitle so the base activity finishes its setup first. Android throws if an
        // override of onCreate skips the super call.
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.WH_Management));
    }

    /**
     * The base hook is overridden with an empty body, so this class adds no adapter setup of its
     * own.
     */
    @Override
    protected void initRecyclerViewAdapter() {
    }


    /**
     * Builds a new list on every call from string resources. Callers can therefore clear their own
     * list and refill it without sharing items with an earlier result. The order of the add calls
     * is the order of the returned list. Three constructor shapes appear: (title, true) for
     * section headers; (title, description, isTitle, key) for keyed rows; and (title, description,
     * false, MultiTag, int) for rows whose options travel in a tag.
     */
    @Override
    protected LinkedList<BasicStringListItem> getListItems() {
        LinkedList<BasicStringListItem> list = new LinkedList<>();

        String title = this.getString(R.string.Global);
        // key, description and isTitle are scratch variables that every row reuses. A row that
        // skips an assignment leaves the previous row's value in place, so each constructor call
        // must be checked for what it actually receives.
        String key = "";
        String description = "";
        Boolean isTitle = true;
        // The two-argument constructor marks this row as a header. filter later drops every row
        // whose isTitle is true, so headers never appear in search results.
        list.add(new BasicStringListItem(title, isTitle));

        String key_advancedLogging = "advancedLogging";
        title = this.getString(R.string.Advanced_Trace_Logs);
        key = key_advancedLogging;
        // A literal false and an empty description are passed here. isTitle is still true from the
        // header above, but that value does not reach this row, because the variable is not read
        // until it is reset on the next row.
        list.add(new BasicStringListItem(title, "", false, key));

        String key_enableShipVerify = "enableShipVerify";
        title = this.getString(R.string.Enable_ShipVerify);
        key = key_enableShipVerify;
        isTitle = false;
        list.add(new BasicStringListItem(title, "", isTitle, key));

        // Despite the Title suffix, this variable holds the key string. Only the literal value
        // reaches the row; the variable name has no effect.
        String forceProductScanTitle = "forceProductScan";
        title = this.getString(R.string.Force_product_scan);
        key = forceProductScanTitle;
        isTitle = false;
        description = this.getString(R.string.Force_product_scan_desc);
        list.add(new BasicStringListItem(title, description, false, key));

        String forceScanToEditQtyFieldInProductProgressQtyDialog = "forceScanToEditQtyFieldInProductProgressQtyDialog";
        title = this.getString(R.string.Force_scan_to_edit);
        description = this.getString(R.string.Force_scan_to_edit_desc);
        // The key variable is not updated for this row. The literal is passed directly, so key
        // still holds forceProductScan until the next row reassigns it.
        list.add(new BasicStringListItem(title, description, false, forceScanToEditQtyFieldInProductProgressQtyDialog));



        String key_forceScanBinField = "forceScanBinField";
        title = this.getString(R.string.Force_bin_scans);
        key = key_forceScanBinField;
        isTitle = false;
        description = this.getString(R.string.Force_bin_scans_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String forceScanBinFieldDuringPutAway = "forceScanBinFieldDuringPutAway";
        title = this.getString(R.string.Force_bin_scans_PutAway);
        key = forceScanBinFieldDuringPutAway;
        isTitle = false;
        description = this.getString(R.string.Force_bin_scans_PutAway_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_autoCloseSuccessDialog = "autoCloseSuccessDialog";
        title = this.getString(R.string.Auto_Close_Success);
        key = key_autoCloseSuccessDialog;
        isTitle = false;
        description = this.getString(R.string.Auto_Close_Success_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        // Unlike most keys in this section, this literal itself starts with key_. The string
        // passed to the constructor is what identifies the row, whatever the variable is called.
        String key_AddInitialScanToQtyPicked = "key_AddInitialScanToQtyPicked";
        title = this.getString(R.string.Add_Initial_Scan);
        key = key_AddInitialScanToQtyPicked;
        isTitle = false;
        description = this.getString(R.string.Add_Initial_Scan_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_autoPopulateQtyField = "autoPopulateQtyFieldWhenBinSelected";
        title = this.getString(R.string.Auto_Populate);
        key = key_autoPopulateQtyField;
        isTitle = false;
        description = this.getString(R.string.Auto_Populate_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_allowManualSerialDialog = "allowManualSerialInput";
        title = this.getString(R.string.Manual_Serial_Dialog);
        key = key_allowManualSerialDialog;
        isTitle = false;
        description = this.getString(R.string.Manual_Serial_Dialog_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String makeErrorSound = "makeErrorSound";
        title = this.getString(R.string.Play_Error_Sound);
        key = makeErrorSound;
        isTitle = false;
        description = this.getString(R.string.Play_Error_Sound_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Focus Field choices
        Map<String, Object> focusFieldButtons = new HashMap<>();
        // Each entry uses the enum constant's name() as the map key and its getValue() as the
        // paired value. A HashMap keeps no insertion order, so code that iterates it gets the two
        // choices in no fixed order.
        focusFieldButtons.put(AppSettings.FocusFieldProgressDialogType.BinField.name(), AppSettings.FocusFieldProgressDialogType.BinField.getValue());
        focusFieldButtons.put(AppSettings.FocusFieldProgressDialogType.ScanToAddQtyField.name(), AppSettings.FocusFieldProgressDialogType.ScanToAddQtyField.getValue());

        // The tag groups three named entries: key, buttons and defaultValue. The row receives this
        // tag instead of a plain key string.
        MultiTag focusFieldTag = new MultiTag();
        focusFieldTag.add("key", "focusFieldWhenProgressDialogOpen");
        focusFieldTag.add("buttons", focusFieldButtons);
        focusFieldTag.add("defaultValue", AppSettings.DEFAULT_FOCUS_FIELD_PROGRESS_DIALOG);

        title = this.getString(R.string.Focus_Field);
        description = this.getString(R.string.Focus_Field_Desc);
        // Every row here whose tag carries a buttons map passes 1. The threshold row further down,
        // whose tag has no buttons entry, passes 2.
        list.add(new BasicStringListItem(title, description, false, focusFieldTag, 1));


/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Unit Of Measure choices
        Map<String, Object> unitOfMeasureButtons = new HashMap<>();
        // Same pattern as the focus-field choices. The Imperial and Metric names map to their enum
        // values, with the default taken from AppSettings.DEFAULT_UNIT_OF_MEASURE.
        unitOfMeasureButtons.put(AppSettings.UnitOfMeasureType.Imperial.name(), AppSettings.UnitOfMeasureType.Imperial.getValue());
        unitOfMeasureButtons.put(AppSettings.UnitOfMeasureType.Metric.name(), AppSettings.UnitOfMeasureType.Metric.getValue());

        // Initialize tag
        MultiTag unitOfMeasureTag = new MultiTag();
        unitOfMeasureTag.add("key", "unitOfMeasure");
        unitOfMeasureTag.add("buttons", unitOfMeasureButtons);
        unitOfMeasureTag.add("defaultValue", AppSettings.DEFAULT_UNIT_OF_MEASURE);

        title = this.getString(R.string.Unit_Of_Measure);
        description = this.getString(R.string.Unit_Of_Measure_Desc);
        list.add(new BasicStringListItem(title, description, false, unitOfMeasureTag, 1));


        // WAREHOUSE MANAGEMENT
        title = this.getString(R.string.Manage_Bins);
        // This header opens the bin-management rows. isTitle goes back to false on each row that
        // follows.
        isTitle = true;
        list.add(new BasicStringListItem(title, isTitle));

        String allowSearch = "allowBinSearch";
        title = this.getString(R.string.Allow_Bin_Search);
        key = allowSearch;
        isTitle = false;
        description = this.getString(R.string.Allow_Search_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String allowCreate = "allowBinCreation";
        title = this.getString(R.string.Allow_Create_Bins);
        key = allowCreate;
        isTitle = false;
        description = this.getString(R.string.Allow_Create_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String allowBinTransfer = "allowTransferInventory";
        title = this.getString(R.string.Allow_Bin_Transfer);
        key = allowBinTransfer;
        isTitle = false;
        description = this.getString(R.string.Allow_Transfer_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String allowUpdate = "allowAdjustPhysical";
        title = this.getString(R.string.Allow_Quantity_Updates);
        key = allowUpdate;
        isTitle = false;
        description = this.getString(R.string.Allow_Quantity_Updates_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String allowAddProductToBin = "allowAddProduct";
        title = this.getString(R.string.Allow_Add_Product_To_Bin);
        key = allowAddProductToBin;
        isTitle = false;
        description = this.getString(R.string.Allow_Add_Product_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        // The literal carries a key_ prefix and names the adjust/transfer dialog, while the
        // variable is named differently. Only the literal is passed on.
        String adjustTransferDialogNameInProductCard = "key_displayNameInAdjustTransferDialog";
        title = this.getString(R.string.display_product_name_bin);
        key = adjustTransferDialogNameInProductCard;
        isTitle = false;
        description = this.getString(R.string.display_product_name_bin_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String adjustmentReason = "requireAdjustmentReason";
        title = this.getString(R.string.Adjustment_Reason);
        key = adjustmentReason;
        isTitle = false;
        description = this.getString(R.string.Adjustment_Reason_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String requireAdjustmentReasonSku2SkuTransfer = "requireAdjustmentReasonSku2SkuTransfer";
        title = this.getString(R.string.Sku_To_Sku_Transfer_Adjustment_Reason);
        key = requireAdjustmentReasonSku2SkuTransfer;
        isTitle = false;
        description = this.getString(R.string.Sku_To_Sku_Transfer_Adjustment_Reason_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String editAdjustmentReason = "allowEditAdjustmentReason";
        title = this.getString(R.string.Edit_Adjustment_Reason);
        key = editAdjustmentReason;
        isTitle = false;
        description = this.getString(R.string.Edit_Adjustment_Reason_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String adjustmentWarning = "enableLargeAdjustmentWarning";
        title = this.getString(R.string.adjustment_warning);
        key = adjustmentWarning;
        isTitle = false;
        description = this.getString(R.string.adjustment_warning_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        // Threshold for the large adjustment warning, 500 when not set
        MultiTag multiTag = new MultiTag();
        // The tag has only key and defaultValue and no buttons entry, unlike the choice rows
        // above.
        multiTag.add("key", "largeAdjustmentWarning");
        // AppSettings.largeAdjustmentWarning() is read twice. A nonzero value is kept and zero
        // falls back to DEFAULT_LARGE_ADJUSTMENT_WARNING. For example, a stored 250 shows 250,
        // while a stored 0 shows the default constant. As a result, zero can never be offered as
        // the default here.
        multiTag.add("defaultValue", AppSettings.largeAdjustmentWarning() != 0 ? AppSettings.largeAdjustmentWarning() : AppSettings.DEFAULT_LARGE_ADJUSTMENT_WARNING);
        title = this.getString(R.string.set_adjustment_warning);
        description = this.getString(R.string.set_adjustment_warning_desc);
        // Passes 2, the only row in this list that uses that value.
        list.add(new BasicStringListItem(title, description, false, multiTag, 2));



        String cycleCountStart = "allowBinCycleCountStart";
        title = this.getString(R.string.Start_Cycle_Count);
        key = cycleCountStart;
        isTitle = false;
        description = this.getString(R.string.Start_Cycle_Count_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String cycleCountCommit = "allowBinCycleCountCommit";
        title = this.getString(R.string.Allow_Commit_Cycle_Count);
        key = cycleCountCommit;
        isTitle = false;
        description = this.getString(R.string.Allow_Commit_Cycle_Count_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String hideOutOfStockItems = "hideZeroQtyBins";
        title = this.getString(R.string.Hide_Products);
        key = hideOutOfStockItems;
        isTitle = false;
        description = this.getString(R.string.Hide_Products_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String promptTransferType = "promptTransferType";
        title = this.getString(R.string.Prompt_Transfer_Type);
        key = promptTransferType;
        isTitle = false;
        description = this.getString(R.string.Prompt_Transfer_Type_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        // The key literal is kept exactly as spelled. It differs from the cycle-count key below
        // only in its binTransfer segment, so the two rows refer to separate settings.
        String key_binTransfer_requireComponentSerialScaIfNecessary = "key_binTransfer_requireComponentSerialScaIfNecessary";
        title = this.getString(R.string.Require_Serial_Bin_Transfers);
        key = key_binTransfer_requireComponentSerialScaIfNecessary;
        isTitle = false;
        description = this.getString(R.string.Require_Serial_Bin_Transfers_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_binCycleCount_requireComponentSerialScaIfNecessary = "key_binCycleCount_requireComponentSerialScaIfNecessary";
        title = this.getString(R.string.Require_Serial_Cycle_Count);
        key = key_binCycleCount_requireComponentSerialScaIfNecessary;
        isTitle = false;
        description = this.getString(R.string.Require_Serial_Cycle_Count_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String defaultOpenAdjustmentWindow = "defaultOpenAdjustmentWindow";
        title = this.getString(R.string.Open_Adjustment_Window);
        key = defaultOpenAdjustmentWindow;
        isTitle = false;
        description = this.getString(R.string.Open_Adjustment_Window_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));


        // PRODUCT RELATED SETTINGS
        title = this.getString(R.string.product);
        isTitle = true;
        list.add(new BasicStringListItem(title, isTitle));

        String productAllowEditInfo = "productAllowEditInfo";
        title = this.getString(R.string.Allow_Edit_Product_Info);
        key = productAllowEditInfo;
        isTitle = false;
        description = this.getString(R.string.Allow_Edit_Info_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String productAllowCreate = "productAllowCreate";
        title = this.getString(R.string.Allow_Create_Products);
        key = productAllowCreate;
        isTitle = false;
        // Reuses the Allow_Create_Desc description resource that the bin-creation row also uses.
        // Only the key literal tells the two rows apart.
        description = this.getString(R.string.Allow_Create_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String allowManageSerials = "allowManageSerials";
        title = this.getString(R.string.Allow_Manage_Serials);
        key = allowManageSerials;
        isTitle = false;
        description = this.getString(R.string.Allow_Manage_Serials_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String allowManageAliases = "allowManageAliases";
        title = this.getString(R.string.allow_manage_aliases);
        key = allowManageAliases;
        isTitle = false;
        // An empty description is passed, and no description resource is read for this row. The
        // description variable keeps its previous value but is not used.
        list.add(new BasicStringListItem(title, "", isTitle, key));

        String allowSkuToSkuTransfer = "allowSkuToSkuTransfer";
        title = this.getString(R.string.Allow_sku_to_sku);
        key = allowSkuToSkuTransfer;
        isTitle = false;
        description = this.getString(R.string.Allow_sku_to_sku_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String autoPrintSkuToSkuTransferLabels = "autoPrintProductLabelsOnSkuTransfer";
        title = this.getString(R.string.auto_print_new_product_labels);
        key = autoPrintSkuToSkuTransferLabels;
        isTitle = false;
        description = this.getString(R.string.auto_print_new_product_labels_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String downsizeWhseImages = "downsizeWarehouseImages";
        title = this.getString(R.string.downsize_warehouse_images);
        key = downsizeWhseImages;
        isTitle = false;
        list.add(new BasicStringListItem(title, "", isTitle, key));


        // KIT ASSEMBLY / PREP
        title = this.getString(R.string.Kit_Assembly);
        isTitle = true;
        list.add(new BasicStringListItem(title, isTitle));

        // This literal has no binTransfer or binCycleCount segment, which keeps it distinct from
        // the two similarly named keys in the bin section.
        String requireComponentSerialForKitAssembly = "requireComponentSerialScaIfNecessary";
        title = this.getString(R.string.Require_Component_Serial);
        key = requireComponentSerialForKitAssembly;
        isTitle = false;
        description = this.getString(R.string.Require_Component_Serial_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String scanToAssembleKit = "kitAssembly_scanToAssemble";
        title = this.getString(R.string.Scan_To_Assemble_Kit);
        key = scanToAssembleKit;
        isTitle = false;
        description = this.getString(R.string.Scan_To_assemble_Kit_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String autoPrintKitLabels = "kitAssembly_AutoPrintLabels";
        title = this.getString(R.string.Auto_Print_Kit_Labels);
        key = autoPrintKitLabels;
        isTitle = false;
        description = this.getString(R.string.Auto_Print_Kit_Labels_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String autoCloseKitPrepSession = "autoCloseKitAssemblyPrepSession";
        title = this.getString(R.string.Auto_Close_Kit);
        key = autoCloseKitPrepSession;
        isTitle = false;
        description = this.getString(R.string.Auto_Close_Kit_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        // PICK LIST
        title = this.getString(R.string.PickList);
        isTitle = true;
        // Pick-list header. As with the other headers, isTitle is set to true only for this add
        // call.
        list.add(new BasicStringListItem(title, isTitle));

        String key_autoPrintWhenFullyPicked = "key_autoPrintWhenFullyPicked";
        title = this.getString(R.string.Auto_Print_Fully_Picked);
        key = key_autoPrintWhenFullyPicked;
        isTitle = false;
        description = this.getString(R.string.Auto_Print_Fully_Picked_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_autoPrintAfterEveryPicked = "key_autoPrintAfterEveryPicked";
        title = this.getString(R.string.Auto_Print_Unit_Picked);
        key = key_autoPrintAfterEveryPicked;
        isTitle = false;
        description = this.getString(R.string.Auto_Print_Unit_Picked_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_enablePartialPrint = "key_allowPartialPickedPrint";
        title = this.getString(R.string.Allow_Partial_Label);
        key = key_enablePartialPrint;
        isTitle = false;
        description = this.getString(R.string.Allow_Partial_Label_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_allowAutomaticallyClosePickList = "key_autoClosePickList";
        title = this.getString(R.string.Auto_Close_PickList);
        key = key_allowAutomaticallyClosePickList;
        isTitle = false;
        description = this.getString(R.string.Auto_Close_PickList_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_autoPick_WhenProductQtyIsFullyPicked = "key_autoPick_WhenProductQtyIsFullyPicked";
        title = this.getString(R.string.Auto_Close_Full);
        key = key_autoPick_WhenProductQtyIsFullyPicked;
        isTitle = false;
        description = this.getString(R.string.Auto_Close_Full_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_displayNameInPickDialog = "key_displayNameInPickDialog";
        title = this.getString(R.string.Display_Product_Name);
        key = key_displayNameInPickDialog;
        isTitle = false;
        description = this.getString(R.string.Display_Product_Name_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_slideToPick = "key_slideToPick";
        title = this.getString(R.string.Slide_to_Pick);
        key = key_slideToPick;
        isTitle = false;
        description = this.getString(R.string.Slide_to_Pick_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_RequireSerialScanWhenPicking = "key_RequireSerialScanWhenPicking";
        title = this.getString(R.string.Require_Serial_Picking);
        key = key_RequireSerialScanWhenPicking;
        isTitle = false;
        description = this.getString(R.string.Require_Serial_Picking_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_allowUnpick = "key_allowUnpick";
        title = this.getString(R.string.Allow_Unpick);
        key = key_allowUnpick;
        isTitle = false;
        description = this.getString(R.string.Allow_Unpick_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));


        // The short variable name stands for the longer key_AutoPrintFBALabelWhenPicking literal,
        // and that literal is the value passed.
        String key_autoPrintFBA = "key_AutoPrintFBALabelWhenPicking";
        title = this.getString(R.string.auto_print_fba_box_label);
        key = key_autoPrintFBA;
        isTitle = false;
        description = this.getString(R.string.auto_print_fba_box_label_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_autoPrintFNSKULabelWhenPicking = "key_AutoPrintFNSKULabelWhenPicking";
        title = this.getString(R.string.auto_print_fnsku);
        key = key_autoPrintFNSKULabelWhenPicking;
        isTitle = false;
        // Another row with an empty description and no description resource.
        list.add(new BasicStringListItem(title, "", isTitle, key));


        // RECEIVING
        title = this.getString(R.string.Receiving);
        isTitle = true;
        list.add(new BasicStringListItem(title, isTitle));

        String key_includeOnlyOpenPOs = "includeOnlyOpenPOs";
        title = this.getString(R.string.Only_Open_POs);
        key = key_includeOnlyOpenPOs;
        isTitle = false;
        description = this.getString(R.string.Only_Open_POs_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_sortPosBySku = "sortPOsBySKU";
        title = this.getString(R.string.sort_pos_by_sku);
        key = key_sortPosBySku;
        isTitle = false;
        description = this.getString(R.string.sort_pos_by_sku_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String useReceivingBin = "useReceivingBin";
        title = this.getString(R.string.Use_Receiving_Bin);
        key = useReceivingBin;
        isTitle = false;
        description = this.getString(R.string.Use_Receiving_Bin_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_AllowBackOrderPicklistPrinting = "AllowBackOrderPicklistPrinting";
        title = this.getString(R.string.AllowBackOrderPicklistPicking);
        key = key_AllowBackOrderPicklistPrinting;
        isTitle = false;
        description = this.getString(R.string.AllowBackOrderPicklistPrinting_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        // The variable name speaks of suggesting bins with existing quantity, while the literal
        // speaks of excluding bins with none. The literal is what the row carries.
        String suggestBinsWithExistingQty = "excludeBinsWithNoExistingQtyForReceiving";
        title = this.getString(R.string.suggest_bins_with_existing_qty);
        key = suggestBinsWithExistingQty;
        isTitle = false;
        description = this.getString(R.string.suggest_bins_with_existing_qty_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_promptSetDimensions = "promptSetDimensions";
        title = this.getString(R.string.Prompt_for_Dimension);
        key = key_promptSetDimensions;
        isTitle = false;
        description = this.getString(R.string.Prompt_for_Dimension_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_requirePoSerialScaIfNecessary = "requirePOSerialScanIfNecessary";
        title = this.getString(R.string.Require_Serial_Receiving);
        key = key_requirePoSerialScaIfNecessary;
        isTitle = false;
        description = this.getString(R.string.Require_Serial_Receiving_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String autoCloseReceiving = "key_autoCloseReceiving";
        title = this.getString(R.string.Auto_Close_Receiving);
        key = autoCloseReceiving;
        isTitle = false;
        description = this.getString(R.string.Auto_Close_Receiving_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String autoPrintLabelsOnReceive = "autoPrintLabelsOnReceivePO";
        title = this.getString(R.string.auto_print_labels_on_receive_PO);
        key = autoPrintLabelsOnReceive;
        isTitle = false;
        description = this.getString(R.string.auto_print_labels_on_receive_PO_desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Auto Print Labels on Receive Value

        // Label value choices
        Map<String, Integer> printLabelOnReceiveTypeButtons = new HashMap<>();
        // The four label names are paired with the integers 0 to 3. Unlike the Object-valued maps
        // above, this map is typed Map<String, Integer>, and its default comes from
        // DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO_VALUE.
        printLabelOnReceiveTypeButtons.put("SKU", 0);
        printLabelOnReceiveTypeButtons.put("UPC", 1);
        printLabelOnReceiveTypeButtons.put("ASIN", 2);
        printLabelOnReceiveTypeButtons.put("FNSKU", 3);

        MultiTag printLabelOnReceiveTypeMultiTag = new MultiTag();
        printLabelOnReceiveTypeMultiTag.add("key", "autoPrintLabelsOnReceivePOValue");
        printLabelOnReceiveTypeMultiTag.add("buttons", printLabelOnReceiveTypeButtons);
        printLabelOnReceiveTypeMultiTag.add("defaultValue", AppSettings.DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO_VALUE);

        title = this.getString(R.string.auto_print_labels_on_receive_PO_value);
        description = this.getString(R.string.auto_print_labels_on_receive_PO_value_desc);
        // Passes 1, the same value as the other rows whose tag carries buttons.
        list.add(new BasicStringListItem(title, description, false, printLabelOnReceiveTypeMultiTag, 1));


        // SHIP VERIFY
        title = this.getString(R.string.ShipVerify);
        isTitle = true;
        // Ship-verify header. The rows after it are the last in the list.
        list.add(new BasicStringListItem(title, isTitle));

        String key_autoCloseWhenShipVerified = "key_autoCloseWhenShipVerified";
        title = this.getString(R.string.Auto_Close_ShipVerify);
        key = key_autoCloseWhenShipVerified;
        isTitle = false;
        description = this.getString(R.string.Auto_Close_ShipVerify_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        String key_autoClose_WhenProductQtyVerifiedIsFull = "key_autoClose_WhenProductQtyVerifiedIsFull";
        title = this.getString(R.string.Auto_Close_Full_ShipVerify);
        key = key_autoClose_WhenProductQtyVerifiedIsFull;
        isTitle = false;
        description = this.getString(R.string.Auto_Close_Full_ShipVerify_Desc);
        list.add(new BasicStringListItem(title, description, isTitle, key));

        // Returns the newly built list, which the caller now owns.
        return list;
    }




    /**
     * Declared as a non-static inner class so doInBackground can pass the enclosing activity to
     * Trace.traceSettings on a background thread. The task keeps a reference to the activity until
     * it completes. It returns null, the only possible Void result, and does nothing on the main
     * thread afterwards.
     */
    private class TraceSettingsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            com.mobile.skustack.log.Trace.traceSettings(WarehouseManagementSettingsActivity.this);
            return null;
        }
    }

    /**
     * Adds a side effect to a framework query. The first time super reports true, the trace task
     * is started. Any code that polls isFinishing can set this off, but the value returned is
     * exactly what super returned.
     */
    @Override
    public boolean isFinishing() {
        boolean isFinishing = super.isFinishing();
        if (isFinishing) {
            try {
                if (!tracedSettings) {
                    // The flag is set before execute, so if execute throws, the failure is logged
                    // by the catch and onDestroy does not try again.
                    tracedSettings = true;
                    TraceSettingsTask traceSettingsTask = new TraceSettingsTask();
                    traceSettingsTask.execute();
                }
            } catch (Exception e) {
                Trace.printStackTrace(this.getClass(), e, "Failed to trace settings on isFinishing()");
            }
        }
        return isFinishing;
    }

    /**
     * Starts the trace here if isFinishing has not already done so, using the same flag, so at
     * most one task runs in total.
     */
    @Override
    protected void onDestroy () {
        try {
            if (!tracedSettings) {
                tracedSettings = true;
                TraceSettingsTask traceSettingsTask = new TraceSettingsTask();
                traceSettingsTask.execute();
            }
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e, "Failed to trace settings on onDestroy()");
        }
        // Called after the try/catch, so a failure to start the task cannot skip it. Android
        // throws if an onDestroy override does not reach super.onDestroy.
        super.onDestroy();
    }


    /**
     * Inflates the menu, finds the action_search item and registers this activity as the query
     * listener. Typing then calls onQueryTextChange and submitting calls onQueryTextSubmit.
     * Returning true makes Android show the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ConsoleLogger.infoConsole(this.getClass(), "onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_warehouse_management_settings_activity, menu);
        ConsoleLogger.infoConsole(this.getClass(), "inflated menu");

        MenuItem menuItem = menu.findItem(R.id.action_search);
        ConsoleLogger.infoConsole(this.getClass(), "got menu item");
        // getActionView returns the view declared for the menu item. The cast requires the menu
        // resource to declare an androidx SearchView, or it throws ClassCastException.
        SearchView searchView = (SearchView) menuItem.getActionView();
        ConsoleLogger.infoConsole(this.getClass(), "got search view");
        if (searchView == null) {
            ConsoleLogger.infoConsole(this.getClass(), "searchview is null");
        } else {
            ConsoleLogger.infoConsole(this.getClass(), "searchview is NOT null");
        }
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * A static method that leaves the input list unchanged and returns a new one. It compares
     * lowercase copies of getText() and the query, keeps rows whose text contains the query, and
     * drops header rows even when they match. For example, the query BIN becomes bin, and a row
     * whose text is Allow Bin Search becomes allow bin search, so it is kept. An empty query is
     * contained in every string, so every non-header row would pass. toLowerCase uses the default
     * locale.
     */
    private static LinkedList<BasicStringListItem> filter(LinkedList<BasicStringListItem> settings, String query) {
        ConsoleLogger.infoConsole(WarehouseManagementSettingsActivity.class, "filter");
        int size = settings.size();
        ConsoleLogger.infoConsole(WarehouseManagementSettingsActivity.class, "original settings.size: " +size);

        query = query.toLowerCase();
        LinkedList<BasicStringListItem> filteredSettingsList = new LinkedList<>();
        for (BasicStringListItem setting : settings) {
            String text = setting.getText().toLowerCase();
            // The isTitle field is read directly instead of through a getter.
            if (text.contains(query) && !setting.isTitle) {
                filteredSettingsList.add(setting);
            }
        }
        int filteredSize = filteredSettingsList.size();
        ConsoleLogger.infoConsole(WarehouseManagementSettingsActivity.class, "filtered settings list size: " +filteredSize);
        return filteredSettingsList;
    }


    /**
     * Discards the submitted text and restores the full list from getListItems, then refreshes the
     * adapter and scrolls to the top. Returning true tells SearchView the submit was handled, so
     * it does not run its default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        list.clear();
        list.addAll(getListItems());
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        return true;
    }

    /**
     * Reloads the full list before filtering, so each query is applied to every row and not to the
     * previous result. For example, after typing bins and deleting back to bin, rows that bins
     * removed come back. Empty text skips filtering and leaves the full list, headers included.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ConsoleLogger.infoConsole(this.getClass(), "onQueryTextChange");
        ConsoleLogger.infoConsole(this.getClass(), "newText: " +newText);
        list.clear();
        list.addAll(getListItems());
        if (!newText.isEmpty()) {
            // filter reads the refreshed list and builds a separate result before list is cleared.
            // Clearing first would leave nothing to filter.
            LinkedList<BasicStringListItem> filteredList = filter(list, newText);
            ConsoleLogger.infoConsole(this.getClass(), "filteredSettingsList.size: " + filteredList.size());
            list.clear();
            list.addAll(filteredList);
        }
        // Notifies the adapter once after all the list changes, on both the empty and non-empty
        // paths, then scrolls to the first row.
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        return true;
    }


    /**
     * Starts the asynchronous token request before super.onBackPressed finishes the activity, so
     * the request and its callbacks can outlive the screen. In the code shown, this is the only
     * path that calls getTokenAndUpdateSettings.
     */
    @Override
    public void onBackPressed() {
        getTokenAndUpdateSettings();
        super.onBackPressed();
    }

    private void getTokenAndUpdateSettings() {
        // Passes updateSettings as a method reference that receives the token string; its Void
        // return type lets it be used where a value-returning function is expected. The second
        // argument is a lambda that does nothing and returns null.
        DeltaTokenAPICall.getToken(this::updateSettings, () -> null);
    }


    /**
     * Sends all of the device settings for the current user to the API.
     *
     * @param authorization Auth token
     * @return null
     */
    private Void updateSettings(String authorization) {
        // Builds the request from the current user's ID, the client ID and the full map returned
        // by Skustack.prefs.getAll(). Every stored entry is sent, whichever rows the search has
        // left on screen.
        UpdateDeviceSettingsRequest settingsUpdateRequest = new UpdateDeviceSettingsRequest();

        settingsUpdateRequest.setUserID(CurrentUser.getInstance().getUserID());
        settingsUpdateRequest.setClientId(CurrentUser.getInstance().getClientID());
        settingsUpdateRequest.setSettings(Skustack.prefs.getAll());

        // A new APIService is created through its Factory on each call.
        APIService apiService = APIService.Factory.create();

        Call<Void> call = apiService.syncDeviceSettings(authorization, settingsUpdateRequest);

        // enqueue sends the request asynchronously and returns at once. On Android, Retrofit
        // delivers these callbacks on the main thread by default, which is where the Toast calls
        // run. The toasts use Skustack.getContext() rather than the activity.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Inside the anonymous Callback, this.getClass() is the anonymous class, so the
                // log is tagged with that class and not the activity.
                ConsoleLogger.infoConsole(this.getClass(), "Updating Device Settings On Response");
                // A successful response shows a toast. An error response is logged and also tells
                // the user, as onFailure does when no response is received.
                if(response.isSuccessful()) {
                    Toast.makeText(Skustack.getContext(), "Settings updated", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("LOG", "Unable to update settings, response code: " + response.code());
                    Toast.makeText(Skustack.getContext(), "Unable to update settings.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Reached when no response arrives at all, for example on a network error. The
                // throwable is logged, and the user sees the same toast as for an error response.
                Log.e("LOG", "Unable to submit post to API.");
                Log.e("LOG", t.toString());
                Toast.makeText(Skustack.getContext(), "Unable to update settings.", Toast.LENGTH_SHORT).show();
            }
        });

        // null is the only value a Void method can return.
        return null;
    }

    /**
     * The override has an empty body, so clicking a row triggers nothing in this class.
     */
    @Override
    protected void onRowClicked(View view, int position) {

    }

}
