/*
 * Keeps the app's workflow settings in one static map. init() reads each stored preference through
 * Skustack, falling back to a default, and then copies every value into settings under the same
 * key string. The many small getters read that map through getBooleanSetting or getIntegerSetting
 * and pass the matching default; those two helpers rerun init() once when a key is missing.
 * updateSetting changes a value only for a key init() has already created, and only after
 * Skustack.postPref reports success. Two nested enums turn the stored int codes for
 * progress-dialog focus and unit of measure into typed values.
 */
package com.mobile.skustack;

import com.mobile.skustack.constants.SettingsPrefs;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without an instance. The map stays empty until
 * init() runs, or until the first getter miss triggers init() through the recovery path.
 */
public class AppSettings implements SettingsPrefs {


    /**
     * Maps each preference key string to the boxed Boolean or Integer that init() wrote;
     * updateSetting may later put any Object under an existing key. Keys are case-sensitive, so
     * "EnforceRestockIntoBin" and "enforceRestockIntoBin" would be two entries, and a getter using
     * the wrong case misses every time. It is a public plain HashMap with no locking in this
     * class, and nothing reads well from it before init() has filled it.
     */
    public static HashMap<String, Object> settings = new HashMap<String, Object>();
    
    // our default values. used when looking up a value fails.
    public static final boolean DEFAULT_AUTO_FOCUS_SCAN_TO_ADD_QTY          = true;
    /**
     * Constants such as this one are passed both to the preference read in init() and to the
     * matching getter. A setting that was never saved and a lookup that fails therefore resolve to
     * the same value, here false.
     */
    public static final boolean DEFAULT_IS_REMEMBER_WORK_TASKS              = false;
    public static final boolean DEFAULT_ADVANCED_LOGGING                    = false;
    public static final boolean DEFAULT_ENABLE_SHIP_VERIFY                  = false;
    public static final boolean DEFAULT_FORCE_PRODUCT_SCAN                  = false;
    /**
     * Defaults to true, so the success dialog auto-closes unless the autoCloseSuccessDialog
     * preference was saved as false.
     */
    public static final boolean DEFAULT_AUTO_CLOSE_SUCCESS_DIALOG           = true;
    public static final boolean DEFAULT_MAKE_ERROR_SOUND                    = false;
    public static final boolean DEFAULT_FORCE_PRODUCT_SCAN_TO_EDIT_PROGRESS_QTY = false;
    public static final boolean DEFAULT_FORCE_BIN_SCAN                      = false;
    public static final boolean DEFAULT_FORCE_BIN_SCAN_DURING_PUTAWAY       = false;
    /**
     * Defaults to true: autoPopulateQtyFieldWhenBinSelected reads as enabled on a fresh install
     * and after any failed map lookup.
     */
    public static final boolean DEFAULT_AUTO_POPULATE_QTY_FIELD_WHEN_BIN_SELECTED = true;
    public static final boolean DEFAULT_PRINT_QR_LABELS                     = false;
    public static final boolean DEFAULT_ALLOW_BIN_SEARCH                    = true;
    public static final boolean DEFAULT_ALLOW_BIN_CREATE                    = true;
    public static final boolean DEFAULT_ALLOW_BIN_ADJUST                    = true;
    /**
     * The limit returned by getDefaultAdjustPhysicalLimit() when the key_adjustPhysicalLimit entry
     * is missing or unreadable. Both init() and that getter pass 500.
     */
    public static final int     DEFAULT_ADJUST_PHYSICAL_LIMIT               = 500;
    public static final boolean DEFAULT_ALLOW_ADD_PRODUCT                   = true;
    public static final boolean DEFAULT_DISPLAY_NAME_IN_ADJUST_TRANSFER_DIALOG = false;
    public static final boolean DEFAULT_IS_REQUIRE_ADJUSTMENT_REASON        = false;
    public static final boolean DEFAULT_ALLOW_EDIT_ADJUSTMENT_REASON        = true;
    public static final boolean DEFAULT_IS_REQUIRE_ADJUSTMENT_REASON_SKU_2_SKU = false;
    public static final boolean DEFAULT_ALLOW_BIN_TRANSFER                  = true;
    public static final boolean DEFAULT_ENABLE_LARGE_ADJUSTMENT_WARNING     = false;
    /**
     * The threshold returned by largeAdjustmentWarning() when the largeAdjustmentWarning entry is
     * missing or unreadable. It is paired with the enable flag just above, whose default is false.
     */
    public static final int     DEFAULT_LARGE_ADJUSTMENT_WARNING            = 500;
    public static final boolean DEFAULT_ALLOW_BIN_CYCLE_COUNT_START         = true;
    public static final boolean DEFAULT_ALLOW_BIN_CYCLE_COUNT_COMMIT        = true;
    public static final boolean DEFAULT_HIDE_ZERO_QTY_BINS                  = false;
    public static final boolean DEFAULT_PROMPT_TRANSFER_TYPE                = false;
    /**
     * The serial-scan requirements for bin transfer and bin cycle count both default to true. They
     * are read under the key_binTransfer_ and key_binCycleCount_ prefixed keys in init().
     */
    public static final boolean DEFAULT_BIN_TRANSFER_REQUIRE_SERIAL_SCAN    = true;
    public static final boolean DEFAULT_BIN_CYCLE_COUNT_REQUIRE_SERIAL_SCAN = true;
    public static final boolean DEFAULT_OPEN_ADJUSTMENT_WINDOW_FIRST        = true;
    public static final boolean DEFAULT_ENFORCE_RESTOCK_INTO_BIN            = false;
    public static final boolean DEFAULT_ALLOW_OVERPICK_RESTOCKLIST          = false;
    public static final boolean DEFAULT_RESTRICT_BIN_TRANSFER_BETWEEN_REGIONS = false;
    public static final boolean DEFAULT_ALLOW_PRODUCT_SEARCH                = true;
    public static final boolean DEFAULT_ALLOW_PRODUCT_CREATE                = true;
    /**
     * Defaults to true, so isProductCreateSimpleOnly() answers true for the
     * productSimpleCreateOnly key until a saved preference says otherwise.
     */
    public static final boolean DEFAULT_PRODUCT_CREATE_SIMPLE_ONLY          = true;
    public static final boolean DEFAULT_PRODUCT_ALLOW_MANAGE_SERIALS        = false;
    public static final boolean DEFAULT_PRODUCT_ALLOW_MANAGE_ALIASES        = true;
    public static final boolean DEFAULT_PRODUCT_ALLOW_EDIT_INFO             = false;
    public static final boolean DEFAULT_ALLOW_SKU_TO_SKU_TRANSFER           = true;
    public static final boolean DEFAULT_AUTO_PRINT_PRODUCT_LABELS_ON_SKU_TRANSFER = true;
    /**
     * The int companion to the boolean above it, read under
     * autoPrintProductLabelsOnSkuTransferValue. Its meaning is decided by the callers of
     * autoPrintProductLabelsOnSkuTransferValue().
     */
    public static final int     DEFAULT_AUTO_PRINT_PRODUCT_LABELS_ON_SKU_TRANSFER_VALUE = 0;
    public static final boolean DEFAULT_AUTO_PRINT_PRODUCT_LABELS_ON_RECEIVE = false;
    public static final boolean DEFAULT_DOWNSIZE_WAREHOUSE_IMAGES           = true;
    public static final boolean DEFAULT_ENFORCE_PALLET_QTY                  = false;
    public static final boolean DEFAULT_HIDE_PRODUCT_IMAGES                = false;
    public static final boolean DEFAULT_ENTER_EXPIRATION_DATE_ON_FBA_LABELS = false;
    public static final boolean DEFAULT_REQUIRE_OLDEST_EXPIRY_DATE          = false;
    public static final boolean DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO     = false;
    public static final boolean DEFAULT_PICKLIST_AUTO_UPDATE                = false;
    public static final boolean DEFAULT_PICKLIST_USE_REGION                 = false;
    public static final boolean DEFAULT_PICKLIST_AUTO_PRINT_FULL_PICKED     = false;
    public static final boolean DEFAULT_PICKLIST_AUTO_PRINT_AFRER_EVERY_PICK = false;
    public static final boolean DEFAULT_AUTO_PRINT_SKU_LABEL_FOR_EVERY_UNIT_PICKED = false;
    public static final boolean DEFAULT_ALLOW_PARTIAL_PICK_PRINT            = true;
    public static final boolean DEFAULT_SHOW_ORDER_STATUS_WHEN_PRINTING     = true;
    public static final boolean DEFAULT_PICKLIST_AUTO_CLOSE                 = false;
    public static final boolean DEFAULT_AUTO_PRINT_PICKLIST_CONFIRMATION_LABELS_PARENT_SETTING = false;
    public static final boolean DEFAULT_PICKLIST_FORCE_ID                   = false;
    public static final boolean DEFAULT_PICKLIST_SLIDE_TO_PICK              = false;
    public static final boolean DEFAULT_AUTO_PICK_WHEN_PRODUCT_FULLY_PICKED = false;
    public static final boolean DEFAULT_ADD_INITIAL_SCAN_TO_QTYPICKED       = true;
    public static final boolean DEFAULT_SHOW_NAME_IN_PICK_DIALOG            = false;
    /**
     * Defaults to true: with no saved key_RequireSerialScanWhenPicking preference, init() stores
     * true and isRequireSerialScanWhenPicking() falls back to true on any failed lookup.
     */
    public static final boolean DEFAULT_REQUIRE_SERIAL_SCAN_WHEN_PICKING    = true;
    public static final boolean DEFAULT_REQUIRE_SERIAL_SCAN_WHEN_GRADING    = false;
    public static final boolean DEFAULT_BYPASS_SERIAL_NUMBER_VALIDATION_WHEN_PICKING = false;
    public static final boolean DEFAULT_AUTO_PRINT_FBA_BOX_LABEL            = false;
    public static final boolean DEFAULT_AUTO_PRINT_FNSKU_LABEL              = false;
    public static final boolean DEFAULT_ALLOW_UNPICK                        = true;
    public static final boolean DEFAULT_ENABLE_PICK_AND_SHIP                = false;
    public static final boolean DEFAULT_PICKLIST_INCLUDE_NON_REGION_SUGESSTIONS = false;
    public static final boolean DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_INCLUDE_USER_NAME = true;
    public static final boolean DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_USE_KIT_PARENT_SKU = false;
    public static final boolean DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_USE_UPC            = false;
    public static final boolean DEFAULT_RESTRICT_PICKING_ORDER_NOT_ON_PICKLIST             = false;
    /**
     * The kit-assembly page flag and most of its sub-flags below default to true; the force-user
     * flag is the exception and defaults to false.
     */
    public static final boolean DEFAULT_KIT_PAGE_ENABLED                    = true;
    public static final boolean DEFAULT_KIT_ASSEMBLY_SCAN_TO_ASSEMBLE       = true;
    public static final boolean DEFAULT_KIT_ASSEMBLY_FORCE_USER             = false;
    public static final boolean DEFAULT_KIT_ASSEMBLY_ALLOW_ASSEMBLE         = true;
    public static final boolean DEFAULT_KIT_ASSEMBLY_ALLOW_DISASSEMBLE      = true;
    public static final boolean DEFAULT_KIT_ASSEMBLY_REQUIRE_COMPONENT_SERIAL_SCAN = true;
    public static final boolean DEFAULT_KIT_ASSEMBLY_AUTO_PRINT_KIT_LABELS  = true;
    public static final boolean DEFAULT_KIT_ASSEMBLY_AUTO_CLOSE             = true;
    public static final boolean DEFAULT_WORK_ORDER_ALLOW_UNLOCK             = false;
    /**
     * The receiving-enabled default is read and stored under the key "putAwayEnabledBox", not
     * under a name containing "receiving".
     */
    public static final boolean DEFAULT_RECEIVING_ENABLED                   = true;
    public static final boolean DEFAULT_RECEIVING_INCLUDED_ONLY_OPEN_POs    = false;
    public static final boolean DEFAULT_RECEIVING_ONLY_RELEASE_FOR_RECEIVING= false;
    public static final boolean DEFAULT_RECEIVING_ALLOW_SEARCH_POs          = true;
    public static final boolean DEFAULT_RECEIVING_ALLOW_RECEIVE_POs         = true;
    public static final boolean DEFAULT_RECEIVING_PROMPT_DIMENSIONS         = false;
    public static final boolean DEFAULT_RECEIVING_ALLOW_MANUAL_SERIAL_INPUT = false;
    public static final boolean DEFAULT_RECEIVING_AUTO_ENTER                = false;
    public static final boolean DEFAULT_USE_RECEIVING_BIN                   = false;
    public static final boolean DEFAULT_PREFILL_PREVIOUS_RECEIVED_INTO_BIN  = false;
    public static final boolean DEFAULT_AUTO_RECEIVE_WHEN_PRODUCT_FULLY_RECEIVED = false;
    public static final boolean DEFAULT_REQUIRE_PO_SERIAL_SCAN              = true;
    public static final boolean DEFAULT_SEND_RECEIVED_EMAIL_ON_LEAVE_PO_PARENT_SETTING = false;
    /**
     * The int companion to the send-email parent flag above. It is read under
     * key_sendPOReceivedEmailOnLeavePO and returned by getDefaultSendPOReceivedEmailOnLeavePO().
     */
    public static final int     DEFAULT_SEND_RECEIVED_EMAIL_ON_LEAVE_PO     = 0;
    public static final int     DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO_VALUE = 0;
    public static final boolean DEFAULT_PRINT_EXPIRATION_DATES_ON_AUTO_PRINT_LABELS_PO = false;
    /**
     * The int companion to the picklist confirmation-label parent flag. It is read under
     * key_autoPrintPickListOrderConfirmationLabels and returned by
     * getDefaultAutoPrintPicklistConfirmationLabels().
     */
    public static final int     DEFAULT_AUTO_PRINT_PICKLIST_CONFIRMATION_LABELS = 0;
    public static final boolean DEFAULT_EXCLUDE_BINS_WITH_NO_EXISTING_QTY_FOR_RECEIVING = false;
    public static final boolean DEFAULT_SORT_POS_BY_SKU                     = false;
    public static final boolean DEFAULT_ALLOW_BACKORDER_PICKLIST_PRINTING   = false;
    public static final boolean DEFAULT_USE_LICENSE_PLATED_BIN              = false;
    public static final boolean DEFAULT_ENFORCE_SINGLE_UNIT_SCANNING_RECEIVE_TO_LIGHT = false;
    public static final boolean DEFAULT_ENABLE_SHIP_FROM_WAREHOUSE_WARNING  = false;
    public static final boolean DEFAULT_ENFORCE_SINGLE_UNIT_SCANNING_PUTAWAY = false;
    public static final boolean DEFAULT_ONE_WAY_TRANSFER_ENABLED            = false;
    public static final boolean DEFAULT_AUTO_CLOSE_WHEN_SHIP_VERIFIED       = true;
    public static final boolean DEFAULT_AUTO_CLOSE_WHEN_PRODUCT_QTY_VERIFIED_FULL = false;
    /**
     * Defaults to true, so the key_ScanAndShipIsCacheItems entry reads as enabled unless a saved
     * preference turns it off.
     */
    public static final boolean DEFAULT_SCAN_AND_SHIP_IS_CACHE_ITEMS        = true;
    public static final boolean DEFAULT_DISPLAY_IMAGE_NAMES                 = false;
    public static final boolean DEFAULT_GRADE_WHILE_PICKING_IN_GRADING_WORK_ORDERS = true;
    /**
     * Evaluates to 1, the code of ScanToAddQtyField in the nested enum. Because it is taken from
     * the enum rather than written as a literal, renumbering the enum shifts this default with it.
     * The setting is stored as an int because the preference holds an int.
     */
    public static final int     DEFAULT_FOCUS_FIELD_PROGRESS_DIALOG         = FocusFieldProgressDialogType.ScanToAddQtyField.getValue();
    /**
     * Evaluates to 0, the code of Imperial. getUnitOfMeasureType() converts the stored int back
     * into the enum.
     */
    public static final int     DEFAULT_UNIT_OF_MEASURE                     = UnitOfMeasureType.Imperial.getValue();


    
    /*
     * loads all of the setting values from the stored preferences into the settings map.
     */
    public static void init() {
        
        // Logs on every call. Since getBooleanSetting and getIntegerSetting call init() on each
        // miss, the count of these lines shows how often that recovery path runs.
        ConsoleLogger.infoConsole(AppSettings.class, "init() called in AppSettings");
    
        // Each preference is read into a local first and written to settings only afterwards.
        // Nothing in init() catches exceptions, so a read that throws stops init() before any put
        // and leaves the map as it was. Every key string here must match the put below and the
        // getter's key exactly.
        boolean key_autoFocusScanQtyField = Skustack.getAppSettingBooleanPreference("key_autoFocusScanQtyField", DEFAULT_AUTO_FOCUS_SCAN_TO_ADD_QTY);
        
        boolean key_rememberWorkTask = Skustack.getAppSettingBooleanPreference("key_rememberWorkTask", DEFAULT_IS_REMEMBER_WORK_TASKS);
        
        boolean advancedLogging = Skustack.getAppSettingBooleanPreference("advancedLogging", DEFAULT_ADVANCED_LOGGING);
        
        boolean enableShipVerify = Skustack.getAppSettingBooleanPreference("enableShipVerify", DEFAULT_ENABLE_SHIP_VERIFY);
        
        boolean forceProductScan = Skustack.getAppSettingBooleanPreference("forceProductScan", DEFAULT_FORCE_PRODUCT_SCAN);
        
        boolean autoCloseSuccessDialog = Skustack.getAppSettingBooleanPreference("autoCloseSuccessDialog", DEFAULT_AUTO_CLOSE_SUCCESS_DIALOG);
        
        boolean makeErrorSound = Skustack.getAppSettingBooleanPreference("makeErrorSound", DEFAULT_MAKE_ERROR_SOUND);
        
        boolean forceScanToEditQtyFieldInProductProgressQtyDialog = Skustack.getAppSettingBooleanPreference("forceScanToEditQtyFieldInProductProgressQtyDialog", DEFAULT_FORCE_PRODUCT_SCAN_TO_EDIT_PROGRESS_QTY);

        // The raw int is kept in the map; only getFocusFieldOnProgressDialogOpen() turns it into a
        // FocusFieldProgressDialogType.
        int focusFieldWhenProgressDialogOpen = Skustack.getAppSettingIntegerPreference("focusFieldWhenProgressDialogOpen", DEFAULT_FOCUS_FIELD_PROGRESS_DIALOG);
        
        boolean autoPopulateQtyFieldWhenBinSelected = Skustack.getAppSettingBooleanPreference("autoPopulateQtyFieldWhenBinSelected", DEFAULT_AUTO_POPULATE_QTY_FIELD_WHEN_BIN_SELECTED);
        
        boolean forceScanBinField = Skustack.getAppSettingBooleanPreference("forceScanBinField", DEFAULT_FORCE_BIN_SCAN);
        
        boolean forceScanBinFieldDuringPutAway = Skustack.getAppSettingBooleanPreference("forceScanBinFieldDuringPutAway", DEFAULT_FORCE_BIN_SCAN_DURING_PUTAWAY);
        
        // Stored as a raw int code (0 by default) and mapped to UnitOfMeasureType only by
        // getUnitOfMeasureType().
        int unitOfMeasure = Skustack.getAppSettingIntegerPreference("unitOfMeasure", DEFAULT_UNIT_OF_MEASURE);
        
        // The key starts with a capital P ("PrintQRLabelsWhenPossible"). The put below and
        // isPrintQrLabels() use the same spelling, which the lookup needs.
        boolean printQrLabelsWhenPossible = Skustack.getAppSettingBooleanPreference("PrintQRLabelsWhenPossible", DEFAULT_PRINT_QR_LABELS);
        
       
        // Uses the literal true as its fallback rather than a DEFAULT_ constant.
        boolean binUpdateEnabledBox = Skustack.getAppSettingBooleanPreference("binUpdateEnabledBox", true);
        
        boolean allowBinSearch = Skustack.getAppSettingBooleanPreference("allowBinSearch", DEFAULT_ALLOW_BIN_SEARCH);
        
        boolean allowBinCreation = Skustack.getAppSettingBooleanPreference("allowBinCreation", DEFAULT_ALLOW_BIN_CREATE);
        
        boolean allowTransferInventory = Skustack.getAppSettingBooleanPreference("allowTransferInventory", DEFAULT_ALLOW_BIN_TRANSFER);
        
        boolean allowAdjustPhysical = Skustack.getAppSettingBooleanPreference("allowAdjustPhysical", DEFAULT_ALLOW_BIN_ADJUST);
        
        // The local name drops the prefix, but the preference, the map entry and
        // getDefaultAdjustPhysicalLimit() all use "key_adjustPhysicalLimit".
        int adjustPhysicalLimit = Skustack.getAppSettingIntegerPreference("key_adjustPhysicalLimit", DEFAULT_ADJUST_PHYSICAL_LIMIT);
        
        boolean allowAddProduct = Skustack.getAppSettingBooleanPreference("allowAddProduct", DEFAULT_ALLOW_ADD_PRODUCT);
        
        boolean binAutonScan = Skustack.getAppSettingBooleanPreference("binAutonScan", false);
        // Not read from preferences: every init() run stores true under BIN_UPDATE_QTY_VIA_ADJUST.
        // A value placed by updateSetting lasts only until the next init(), which puts true back.
        boolean BIN_UPDATE_QTY_VIA_ADJUST = true;
        
        boolean displayNameInAdjustTransferDialog = Skustack.getAppSettingBooleanPreference("key_displayNameInAdjustTransferDialog", DEFAULT_DISPLAY_NAME_IN_ADJUST_TRANSFER_DIALOG);       
        
        boolean requireAdjustmentReason = Skustack.getAppSettingBooleanPreference("requireAdjustmentReason", DEFAULT_IS_REQUIRE_ADJUSTMENT_REASON);
        
        boolean allowEditAdjustmentReason = Skustack.getAppSettingBooleanPreference("allowEditAdjustmentReason", DEFAULT_ALLOW_EDIT_ADJUSTMENT_REASON);
        
        boolean requireAdjustmentReasonSku2SkuTransfer = Skustack.getAppSettingBooleanPreference("requireAdjustmentReasonSku2SkuTransfer", DEFAULT_IS_REQUIRE_ADJUSTMENT_REASON_SKU_2_SKU);
        
        boolean enableLargeAdjustmentWarning = Skustack.getAppSettingBooleanPreference("enableLargeAdjustmentWarning", DEFAULT_ENABLE_LARGE_ADJUSTMENT_WARNING);
        
        int largeAdjustmentWarning = Skustack.getAppSettingIntegerPreference("largeAdjustmentWarning", DEFAULT_LARGE_ADJUSTMENT_WARNING);
        
        boolean allowBinCycleCountStart = Skustack.getAppSettingBooleanPreference("allowBinCycleCountStart", DEFAULT_ALLOW_BIN_CYCLE_COUNT_START);
        
        boolean allowBinCycleCountCommit = Skustack.getAppSettingBooleanPreference("allowBinCycleCountCommit", DEFAULT_ALLOW_BIN_CYCLE_COUNT_COMMIT);
        
        boolean hideZeroQtyBins = Skustack.getAppSettingBooleanPreference("hideZeroQtyBins", DEFAULT_HIDE_ZERO_QTY_BINS);
        
        boolean promptTransferType = Skustack.getAppSettingBooleanPreference("promptTransferType", DEFAULT_PROMPT_TRANSFER_TYPE);
        
        boolean binTransferRequireComponentSerialScaIfNecessary = Skustack.getAppSettingBooleanPreference("key_binTransfer_requireComponentSerialScaIfNecessary", DEFAULT_BIN_TRANSFER_REQUIRE_SERIAL_SCAN);       
       
        boolean binCycleCountRequireComponentSerialScaIfNecessary = Skustack.getAppSettingBooleanPreference("key_binCycleCount_requireComponentSerialScaIfNecessary", DEFAULT_BIN_CYCLE_COUNT_REQUIRE_SERIAL_SCAN);
        
        boolean defaultOpenAdjustmentWindow = Skustack.getAppSettingBooleanPreference("defaultOpenAdjustmentWindow", DEFAULT_OPEN_ADJUSTMENT_WINDOW_FIRST);
        
        boolean enforceRestockIntoBin = Skustack.getAppSettingBooleanPreference("EnforceRestockIntoBin", DEFAULT_ENFORCE_RESTOCK_INTO_BIN);       
       
        boolean allowOverpickRestockList = Skustack.getAppSettingBooleanPreference("allowOverpickRestockList", DEFAULT_ALLOW_OVERPICK_RESTOCKLIST);
        
        boolean restrictBinTransferBetweenRegions = Skustack.getAppSettingBooleanPreference("key_restrictBinTransferBetweenRegions", DEFAULT_RESTRICT_BIN_TRANSFER_BETWEEN_REGIONS);

                
        // These three product flags fall back to the literal true. isAllowProductSearch() and
        // isAllowProductCreate() also pass true, so the init default and the getter default agree.
        boolean productEnabled = Skustack.getAppSettingBooleanPreference("productEnabled", true);
        
        boolean productAllowSearch = Skustack.getAppSettingBooleanPreference("productAllowSearch", true);
        
        boolean productAllowCreate = Skustack.getAppSettingBooleanPreference("productAllowCreate", true);
        
        boolean productSimpleCreateOnly = Skustack.getAppSettingBooleanPreference("productSimpleCreateOnly", DEFAULT_PRODUCT_CREATE_SIMPLE_ONLY);
        
        boolean allowManageSerials = Skustack.getAppSettingBooleanPreference("allowManageSerials", DEFAULT_PRODUCT_ALLOW_MANAGE_SERIALS);
        
        boolean allowManageAliases = Skustack.getAppSettingBooleanPreference("allowManageAliases", DEFAULT_PRODUCT_ALLOW_MANAGE_ALIASES);
        
        boolean productAllowEditInfo = Skustack.getAppSettingBooleanPreference("productAllowEditInfo", DEFAULT_PRODUCT_ALLOW_EDIT_INFO);

        
        boolean allowSkuToSkuTransfer = Skustack.getAppSettingBooleanPreference("allowSkuToSkuTransfer", DEFAULT_ALLOW_SKU_TO_SKU_TRANSFER);
        
        boolean autoPrintProductLabelsOnSkuTransfer = Skustack.getAppSettingBooleanPreference("autoPrintProductLabelsOnSkuTransfer", DEFAULT_AUTO_PRINT_PRODUCT_LABELS_ON_SKU_TRANSFER);
        
        // The getter passes the same DEFAULT_AUTO_PRINT_PRODUCT_LABELS_ON_SKU_TRANSFER_VALUE, so a
        // fresh install and a failed lookup agree.
        int autoPrintProductLabelsOnSkuTransferValue = Skustack.getAppSettingIntegerPreference("autoPrintProductLabelsOnSkuTransferValue", DEFAULT_AUTO_PRINT_PRODUCT_LABELS_ON_SKU_TRANSFER_VALUE);
        
        boolean downsizeWarehouseImages = Skustack.getAppSettingBooleanPreference("downsizeWarehouseImages", DEFAULT_DOWNSIZE_WAREHOUSE_IMAGES);
        
        boolean enforcePalletQtyPerPalletItem = Skustack.getAppSettingBooleanPreference("key_EnforcePalletQtyPerPalletItem", DEFAULT_ENFORCE_PALLET_QTY);
        boolean hideProductImages = Skustack.getAppSettingBooleanPreference("key_hideProductImages", DEFAULT_HIDE_PRODUCT_IMAGES);
        boolean enterExpirationDateOnFBALabels = Skustack.getAppSettingBooleanPreference("key_EnterExpirationDateOnFBALabels", DEFAULT_ENTER_EXPIRATION_DATE_ON_FBA_LABELS);
        boolean requireOldestExpiryDate = Skustack.getAppSettingBooleanPreference("key_requireOldestExpiryDate", DEFAULT_REQUIRE_OLDEST_EXPIRY_DATE);

        // picklist settings
        boolean pickListEnabledBox = Skustack.getAppSettingBooleanPreference("pickListEnabledBox", true);
        // Falls back to the literal false; the put below stores it under key_pickListAutoScan.
        boolean pickListAutoScan = Skustack.getAppSettingBooleanPreference("key_pickListAutoScan", false);
        boolean pickListAutoUpdate = Skustack.getAppSettingBooleanPreference("key_pickListAutoUpdate", DEFAULT_PICKLIST_AUTO_UPDATE);
        boolean pickListUseWarehouseRegion = Skustack.getAppSettingBooleanPreference("key_pickListUseWarehouseRegion", DEFAULT_PICKLIST_USE_REGION);
        // The boolean parent flag for confirmation-label printing. The int count that follows is
        // read separately, so each can be saved without the other.
        boolean autoPrintPickListOrderConfirmationLabelsParentSetting = Skustack.getAppSettingBooleanPreference("key_autoPrintPickListOrderConfirmationLabelsParentSetting", DEFAULT_AUTO_PRINT_PICKLIST_CONFIRMATION_LABELS_PARENT_SETTING);
        // getDefaultAutoPrintPicklistConfirmationLabels() passes the same default.
        int autoPrintPickListOrderConfirmationLabels = Skustack.getAppSettingIntegerPreference("key_autoPrintPickListOrderConfirmationLabels", DEFAULT_AUTO_PRINT_PICKLIST_CONFIRMATION_LABELS);
        boolean autoPrintWhenFullyPicked = Skustack.getAppSettingBooleanPreference("key_autoPrintWhenFullyPicked", DEFAULT_PICKLIST_AUTO_PRINT_FULL_PICKED);
        boolean autoPrintAfterEveryPicked = Skustack.getAppSettingBooleanPreference("key_autoPrintAfterEveryPicked", DEFAULT_PICKLIST_AUTO_PRINT_AFRER_EVERY_PICK);
        boolean autoPrintSkuLabelForEveryUnitPicked = Skustack.getAppSettingBooleanPreference("key_autoPrintSkuLabelForEveryUnitPicked", DEFAULT_AUTO_PRINT_SKU_LABEL_FOR_EVERY_UNIT_PICKED);
        boolean allowPartialPickedPrint = Skustack.getAppSettingBooleanPreference("key_allowPartialPickedPrint", DEFAULT_ALLOW_PARTIAL_PICK_PRINT);
        boolean showOrderStatusWhenPrinting = Skustack.getAppSettingBooleanPreference("key_showOrderStatusWhenPrinting", DEFAULT_SHOW_ORDER_STATUS_WHEN_PRINTING);
        // Read and stored under key_pickListUseLiveData, but isPickListUseLiveData() returns a
        // constant rather than this map entry.
        boolean pickListUseLiveData = Skustack.getAppSettingBooleanPreference("key_pickListUseLiveData", false);
        boolean autoClosePickList = Skustack.getAppSettingBooleanPreference("key_autoClosePickList", DEFAULT_PICKLIST_AUTO_CLOSE);
        boolean picklistIncludeNonRegionSuggestions = Skustack.getAppSettingBooleanPreference("key_picklistIncludeNonRegionSuggestions", DEFAULT_PICKLIST_INCLUDE_NON_REGION_SUGESSTIONS);
        boolean forcePicklistID = Skustack.getAppSettingBooleanPreference("key_forcePicklistID", DEFAULT_PICKLIST_FORCE_ID);
        boolean slideToPick = Skustack.getAppSettingBooleanPreference("key_slideToPick", DEFAULT_PICKLIST_SLIDE_TO_PICK);
        boolean autoPickWhenProductQtyIsFullyPicked = Skustack.getAppSettingBooleanPreference("key_autoPick_WhenProductQtyIsFullyPicked", DEFAULT_AUTO_PICK_WHEN_PRODUCT_FULLY_PICKED);
        boolean addInitialScanToQtyPicked = Skustack.getAppSettingBooleanPreference("key_AddInitialScanToQtyPicked", DEFAULT_ADD_INITIAL_SCAN_TO_QTYPICKED);
        boolean displayNameInPickDialog = Skustack.getAppSettingBooleanPreference("key_displayNameInPickDialog", DEFAULT_SHOW_NAME_IN_PICK_DIALOG);
        boolean requireSerialScanWhenPicking = Skustack.getAppSettingBooleanPreference("key_RequireSerialScanWhenPicking", DEFAULT_REQUIRE_SERIAL_SCAN_WHEN_PICKING);
        boolean allowUnpick = Skustack.getAppSettingBooleanPreference("key_allowUnpick", DEFAULT_ALLOW_UNPICK);
        boolean autoPrintFBALabelWhenPicking = Skustack.getAppSettingBooleanPreference("key_AutoPrintFBALabelWhenPicking", DEFAULT_AUTO_PRINT_FBA_BOX_LABEL);
        boolean autoPrintFNSKULabelWhenPicking = Skustack.getAppSettingBooleanPreference("key_AutoPrintFNSKULabelWhenPicking", DEFAULT_AUTO_PRINT_FNSKU_LABEL);
        boolean enablePickAndShip = Skustack.getAppSettingBooleanPreference("key_enablePickAndShip", DEFAULT_ENABLE_PICK_AND_SHIP);
        boolean picklistOrderConfirmationLabelIncludeUserName = Skustack.getAppSettingBooleanPreference("picklistOrderConfirmationLabelIncludeUserName", DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_INCLUDE_USER_NAME);
        boolean printKitParentSKUOnConfirmationLabel = Skustack.getAppSettingBooleanPreference("key_printKitParentSKUOnConfirmationLabel", DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_USE_KIT_PARENT_SKU);
        boolean UPCOnConfirmationLabel = Skustack.getAppSettingBooleanPreference("key_UPCOnConfirmationLabel", DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_USE_UPC);
        boolean restrictPickingAnOrderNotOnAPicklist = Skustack.getAppSettingBooleanPreference("key_RestrictPickingAnOrderNotOnAPicklist", DEFAULT_RESTRICT_PICKING_ORDER_NOT_ON_PICKLIST);
        boolean bypassSerialNumberValidationWhilePicking = Skustack.getAppSettingBooleanPreference("key_bypassSerialNumberValidationWhilePicking", DEFAULT_BYPASS_SERIAL_NUMBER_VALIDATION_WHEN_PICKING);
        boolean kitAssemblyPageEnabled = Skustack.getAppSettingBooleanPreference("kitAssemblyPageEnabled", DEFAULT_KIT_PAGE_ENABLED);
        boolean kitAssemblyAllowForceUser = Skustack.getAppSettingBooleanPreference("kitAssemblyAllowForceUser", DEFAULT_KIT_ASSEMBLY_FORCE_USER);
        boolean kitAssemblyAllowAssemble = Skustack.getAppSettingBooleanPreference("kitAssembly_AllowAssemble", DEFAULT_KIT_ASSEMBLY_ALLOW_ASSEMBLE);
        boolean kitAssemblyAllowDisassemble = Skustack.getAppSettingBooleanPreference("kitAssembly_AllowDisassemble", DEFAULT_KIT_ASSEMBLY_ALLOW_DISASSEMBLE);
        boolean requireComponentSerialScaIfNecessary = Skustack.getAppSettingBooleanPreference("requireComponentSerialScaIfNecessary", DEFAULT_KIT_ASSEMBLY_REQUIRE_COMPONENT_SERIAL_SCAN);
        boolean kitAssemblyScanToAssemble = Skustack.getAppSettingBooleanPreference("kitAssembly_scanToAssemble", DEFAULT_KIT_ASSEMBLY_SCAN_TO_ASSEMBLE);
        boolean kitAssemblyAutoPrintLabels = Skustack.getAppSettingBooleanPreference("kitAssembly_AutoPrintLabels", DEFAULT_KIT_ASSEMBLY_AUTO_PRINT_KIT_LABELS);
        boolean autoCloseKitAssemblyPrepSession = Skustack.getAppSettingBooleanPreference("autoCloseKitAssemblyPrepSession", DEFAULT_KIT_ASSEMBLY_AUTO_CLOSE);
        boolean allowUnlockWorkOrder = Skustack.getAppSettingBooleanPreference("key_allowUnlockWorkOrder", DEFAULT_WORK_ORDER_ALLOW_UNLOCK);

        // receiving settings
        boolean putAwayEnabledBox = Skustack.getAppSettingBooleanPreference("putAwayEnabledBox", DEFAULT_RECEIVING_ENABLED);
        boolean includeOnlyOpenPOs = Skustack.getAppSettingBooleanPreference("includeOnlyOpenPOs", DEFAULT_RECEIVING_INCLUDED_ONLY_OPEN_POs);
        // The key is spelled "OnlyLoadReleaseforReceiving" with a lowercase f.
        // onlyReleaseForReceiving() reads that exact spelling.
        boolean onlyLoadReleaseForReceiving = Skustack.getAppSettingBooleanPreference("OnlyLoadReleaseforReceiving", DEFAULT_RECEIVING_ONLY_RELEASE_FOR_RECEIVING);
        boolean allowSearchMorePOs = Skustack.getAppSettingBooleanPreference("allowSearchMorePOs", DEFAULT_RECEIVING_ALLOW_SEARCH_POs);
        boolean allowReceivePO = Skustack.getAppSettingBooleanPreference("allowReceivePO", DEFAULT_RECEIVING_ALLOW_RECEIVE_POs);
        boolean promptSetDimensions = Skustack.getAppSettingBooleanPreference("promptSetDimensions", DEFAULT_RECEIVING_PROMPT_DIMENSIONS);
        boolean receivingAutoEnter = Skustack.getAppSettingBooleanPreference("receivingAutoEnter", DEFAULT_RECEIVING_AUTO_ENTER);
        boolean allowManualSerialInput = Skustack.getAppSettingBooleanPreference("allowManualSerialInput", DEFAULT_RECEIVING_ALLOW_MANUAL_SERIAL_INPUT);
        boolean useReceivingBin = Skustack.getAppSettingBooleanPreference("useReceivingBin", DEFAULT_USE_RECEIVING_BIN);
        boolean prefillPreviousReceivedIntoBin = Skustack.getAppSettingBooleanPreference("key_prefillPreviousReceivedIntoBin", DEFAULT_PREFILL_PREVIOUS_RECEIVED_INTO_BIN);
        // Falls back to the literal false; isAutoCloseReceiving() passes false too.
        boolean autoCloseReceiving = Skustack.getAppSettingBooleanPreference("key_autoCloseReceiving", false);
        boolean autoReceiveWhenProductQtyIsFullyReceived = Skustack.getAppSettingBooleanPreference("key_autoReceive_WhenProductQtyIsFullyReceived", DEFAULT_AUTO_RECEIVE_WHEN_PRODUCT_FULLY_RECEIVED);
        boolean requirePOSerialScanIfNecessary = Skustack.getAppSettingBooleanPreference("requirePOSerialScanIfNecessary", DEFAULT_REQUIRE_PO_SERIAL_SCAN);
        boolean sendEmailOnLeavePOParentSetting = Skustack.getAppSettingBooleanPreference("key_sendEmailOnLeavePOParentSetting", DEFAULT_SEND_RECEIVED_EMAIL_ON_LEAVE_PO_PARENT_SETTING);
        // getDefaultSendPOReceivedEmailOnLeavePO() passes the same default.
        int sendPOReceivedEmailOnLeavePO = Skustack.getAppSettingIntegerPreference("key_sendPOReceivedEmailOnLeavePO", DEFAULT_SEND_RECEIVED_EMAIL_ON_LEAVE_PO);
        boolean autoPrintLabelsOnReceivePO = Skustack.getAppSettingBooleanPreference("autoPrintLabelsOnReceivePO", DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO);
        // The int companion to autoPrintLabelsOnReceivePO, read with
        // DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO_VALUE (0) as its fallback.
        int autoPrintLabelsOnReceivePOValue = Skustack.getAppSettingIntegerPreference("autoPrintLabelsOnReceivePOValue", DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO_VALUE);
        boolean printExpirationDateOnAutoPrintLabelsPO = Skustack.getAppSettingBooleanPreference("key_printExpirationDateOnAutoPrintLabelsPO", DEFAULT_PRINT_EXPIRATION_DATES_ON_AUTO_PRINT_LABELS_PO);
        boolean excludeBinsWithNoExistingQtyForReceiving = Skustack.getAppSettingBooleanPreference("excludeBinsWithNoExistingQtyForReceiving", DEFAULT_EXCLUDE_BINS_WITH_NO_EXISTING_QTY_FOR_RECEIVING);
        boolean sortPOsBySKU = Skustack.getAppSettingBooleanPreference("sortPOsBySKU", DEFAULT_SORT_POS_BY_SKU);
        // The key "AllowBackOrderPicklistPrinting" starts with a capital A; the put and
        // isAllowBackOrderPicklistPrinting() match it.
        boolean allowBackOrderPicklistPrinting = Skustack.getAppSettingBooleanPreference("AllowBackOrderPicklistPrinting", DEFAULT_ALLOW_BACKORDER_PICKLIST_PRINTING);
        boolean useLicensePlatedBin = Skustack.getAppSettingBooleanPreference("useLicensePlatedBin", DEFAULT_USE_LICENSE_PLATED_BIN);
        boolean enforceSingleUnitScanReceiveToLight = Skustack.getAppSettingBooleanPreference("key_EnforceSingleUnitScanReceiveToLight", DEFAULT_ENFORCE_SINGLE_UNIT_SCANNING_RECEIVE_TO_LIGHT);
        boolean shipFromWarehouseWarning = Skustack.getAppSettingBooleanPreference("key_ShipFromWarehouseWarning", DEFAULT_ENABLE_SHIP_FROM_WAREHOUSE_WARNING);
        boolean enforceSingleUnitScanPutAway = Skustack.getAppSettingBooleanPreference("key_EnforceSingleUnitScanPutAway", DEFAULT_ENFORCE_SINGLE_UNIT_SCANNING_PUTAWAY);


        // other / un-grouped / individual settings
        boolean witrPageEnabled = Skustack.getAppSettingBooleanPreference("witrPageEnabled", true);
        // The page flags for witr, sku2sku, fba and rma fall back to the literal true.
        // owtPageEnabled below uses DEFAULT_ONE_WAY_TRANSFER_ENABLED, which is false.
        boolean sku2skuPageEnabled = Skustack.getAppSettingBooleanPreference("sku2skuPageEnabled", true);
        boolean fbaPageEnabled = Skustack.getAppSettingBooleanPreference("fbaPageEnabled", true);
        boolean rmaPageEnabled = Skustack.getAppSettingBooleanPreference("rmaPageEnabled", true);
        boolean owtPageEnabled = Skustack.getAppSettingBooleanPreference("owtPageEnabled", DEFAULT_ONE_WAY_TRANSFER_ENABLED);
        boolean autoCloseWhenShipVerified = Skustack.getAppSettingBooleanPreference("key_autoCloseWhenShipVerified", DEFAULT_AUTO_CLOSE_WHEN_SHIP_VERIFIED);
        boolean autoCloseWhenProductQtyVerifiedIsFull = Skustack.getAppSettingBooleanPreference("key_autoClose_WhenProductQtyVerifiedIsFull", DEFAULT_AUTO_CLOSE_WHEN_PRODUCT_QTY_VERIFIED_FULL);
        boolean scanAndShipIsCacheItems = Skustack.getAppSettingBooleanPreference("key_ScanAndShipIsCacheItems", DEFAULT_SCAN_AND_SHIP_IS_CACHE_ITEMS);
        boolean displayImageNames = Skustack.getAppSettingBooleanPreference("key_displayImageNames", DEFAULT_DISPLAY_IMAGE_NAMES);
        boolean gradeWhilePickingInGradingWorkOrders = Skustack.getAppSettingBooleanPreference("key_gradeWhilePickingInGradingWorkOrders", DEFAULT_GRADE_WHILE_PICKING_IN_GRADING_WORK_ORDERS);
        boolean requireSerialScanWhenGrading = Skustack.getAppSettingBooleanPreference("key_requireSerialScanWhenGrading", DEFAULT_REQUIRE_SERIAL_SCAN_WHEN_GRADING);


            // put the data in our settings map
            settings.put("key_autoFocusScanQtyField", key_autoFocusScanQtyField);
            // Each put stores the boxed local under the key used to read it, so getters and
            // updateSetting share the preference names. put replaces an earlier value: calling
            // init() again refreshes every entry listed here but never removes any entry.
            settings.put("key_rememberWorkTask", key_rememberWorkTask);
            settings.put("advancedLogging", advancedLogging);
            settings.put("enableShipVerify", enableShipVerify);
            settings.put("forceProductScan", forceProductScan);
            settings.put("autoCloseSuccessDialog", autoCloseSuccessDialog);
            settings.put("makeErrorSound", makeErrorSound);
            settings.put("forceScanToEditQtyFieldInProductProgressQtyDialog", forceScanToEditQtyFieldInProductProgressQtyDialog);
            // Stored as an Integer. getIntegerSetting casts with (Integer), so a Long or a String
            // under this key would fail the cast and yield the default.
            settings.put("focusFieldWhenProgressDialogOpen", focusFieldWhenProgressDialogOpen);
            settings.put("autoPopulateQtyFieldWhenBinSelected", autoPopulateQtyFieldWhenBinSelected);
            settings.put("forceScanBinField", forceScanBinField);
            settings.put("forceScanBinFieldDuringPutAway", forceScanBinFieldDuringPutAway);            
            settings.put("unitOfMeasure", unitOfMeasure);
            settings.put("PrintQRLabelsWhenPossible", printQrLabelsWhenPossible);
            
            settings.put("binUpdateEnabledBox", binUpdateEnabledBox);
            settings.put("allowBinSearch", allowBinSearch);
            settings.put("allowBinCreation", allowBinCreation);
            settings.put("allowTransferInventory", allowTransferInventory);
            settings.put("allowAdjustPhysical", allowAdjustPhysical);
            settings.put("key_adjustPhysicalLimit", adjustPhysicalLimit);
            settings.put("allowAddProduct", allowAddProduct);
            settings.put("binAutonScan", binAutonScan);
            // This key exists only in the map, not in preferences. isUpdateQtyViaAdjustment()
            // reads it.
            settings.put("BIN_UPDATE_QTY_VIA_ADJUST", BIN_UPDATE_QTY_VIA_ADJUST);
            settings.put("key_displayNameInAdjustTransferDialog", displayNameInAdjustTransferDialog); 
            settings.put("requireAdjustmentReason", requireAdjustmentReason); 
            settings.put("allowEditAdjustmentReason", allowEditAdjustmentReason);
            settings.put("requireAdjustmentReasonSku2SkuTransfer", requireAdjustmentReasonSku2SkuTransfer);
            settings.put("enableLargeAdjustmentWarning", enableLargeAdjustmentWarning);
            settings.put("largeAdjustmentWarning", largeAdjustmentWarning);
            settings.put("allowBinCycleCountStart", allowBinCycleCountStart);
            settings.put("allowBinCycleCountCommit", allowBinCycleCountCommit);
            settings.put("hideZeroQtyBins", hideZeroQtyBins);
            settings.put("promptTransferType", promptTransferType);
            settings.put("key_binTransfer_requireComponentSerialScaIfNecessary", binTransferRequireComponentSerialScaIfNecessary);
            settings.put("key_binCycleCount_requireComponentSerialScaIfNecessary", binCycleCountRequireComponentSerialScaIfNecessary);
            settings.put("defaultOpenAdjustmentWindow", defaultOpenAdjustmentWindow);
            settings.put("EnforceRestockIntoBin", enforceRestockIntoBin);
            settings.put("allowOverpickRestockList", allowOverpickRestockList);
            settings.put("key_restrictBinTransferBetweenRegions", restrictBinTransferBetweenRegions);

            // products
            settings.put("productEnabled", productEnabled);
            settings.put("productAllowSearch", productAllowSearch);
            settings.put("productAllowCreate", productAllowCreate);
            settings.put("productSimpleCreateOnly", productSimpleCreateOnly);
            settings.put("allowManageSerials", allowManageSerials);
            settings.put("allowManageAliases", allowManageAliases);
            settings.put("productAllowEditInfo", productAllowEditInfo);
            settings.put("allowSkuToSkuTransfer", allowSkuToSkuTransfer);
            
            settings.put("autoPrintProductLabelsOnSkuTransfer", autoPrintProductLabelsOnSkuTransfer);
            settings.put("autoPrintProductLabelsOnSkuTransferValue", autoPrintProductLabelsOnSkuTransferValue);
            settings.put("downsizeWarehouseImages", downsizeWarehouseImages);
            settings.put("key_EnforcePalletQtyPerPalletItem", enforcePalletQtyPerPalletItem);
            settings.put("key_hideProductImages", hideProductImages);
            settings.put("key_EnterExpirationDateOnFBALabels", enterExpirationDateOnFBALabels);
            settings.put("key_requireOldestExpiryDate", requireOldestExpiryDate);

            // picklist settings
            settings.put("pickListEnabledBox", pickListEnabledBox);
            // The parent flag and the int count are stored as separate entries under their own
            // keys, read by isAutoPrintPickListOrderConfirmationLabelsParentSetting() and
            // getDefaultAutoPrintPicklistConfirmationLabels().
            settings.put("key_autoPrintPickListOrderConfirmationLabelsParentSetting", autoPrintPickListOrderConfirmationLabelsParentSetting);
            settings.put("key_autoPrintPickListOrderConfirmationLabels", autoPrintPickListOrderConfirmationLabels);
            settings.put("key_autoPrintWhenFullyPicked", autoPrintWhenFullyPicked);
            settings.put("key_autoPrintAfterEveryPicked", autoPrintAfterEveryPicked);
            settings.put("key_autoPrintSkuLabelForEveryUnitPicked", autoPrintSkuLabelForEveryUnitPicked);
            settings.put("key_allowPartialPickedPrint", allowPartialPickedPrint);
            settings.put("key_showOrderStatusWhenPrinting", showOrderStatusWhenPrinting);
            settings.put("key_pickListUseWarehouseRegion", pickListUseWarehouseRegion);
            settings.put("key_pickListAutoScan", pickListAutoScan);
            settings.put("key_pickListUseLiveData", pickListUseLiveData);
            settings.put("key_autoClosePickList", autoClosePickList);
            settings.put("key_picklistIncludeNonRegionSuggestions", picklistIncludeNonRegionSuggestions);
            settings.put("key_forcePicklistID", forcePicklistID);
            settings.put("key_slideToPick", slideToPick);
            settings.put("key_autoPick_WhenProductQtyIsFullyPicked", autoPickWhenProductQtyIsFullyPicked);
            settings.put("key_AddInitialScanToQtyPicked", addInitialScanToQtyPicked);
            settings.put("key_displayNameInPickDialog", displayNameInPickDialog);
            settings.put("key_RequireSerialScanWhenPicking", requireSerialScanWhenPicking);
            settings.put("key_allowUnpick", allowUnpick);
            settings.put("key_enablePickAndShip", enablePickAndShip);
            settings.put("key_AutoPrintFBALabelWhenPicking", autoPrintFBALabelWhenPicking);
            settings.put("key_AutoPrintFNSKULabelWhenPicking", autoPrintFNSKULabelWhenPicking);
            settings.put("key_pickListAutoUpdate", pickListAutoUpdate);
            settings.put("picklistOrderConfirmationLabelIncludeUserName", picklistOrderConfirmationLabelIncludeUserName);
            settings.put("key_printKitParentSKUOnConfirmationLabel", printKitParentSKUOnConfirmationLabel);
            settings.put("key_UPCOnConfirmationLabel", UPCOnConfirmationLabel);
            settings.put("key_RestrictPickingAnOrderNotOnAPicklist", restrictPickingAnOrderNotOnAPicklist);
            settings.put("key_bypassSerialNumberValidationWhilePicking", bypassSerialNumberValidationWhilePicking);

            // KIT / Assemble page
            settings.put("kitAssemblyPageEnabled", kitAssemblyPageEnabled);
            settings.put("kitAssemblyAllowForceUser", kitAssemblyAllowForceUser);
            settings.put("kitAssembly_AllowAssemble", kitAssemblyAllowAssemble);
            settings.put("kitAssembly_AllowDisassemble", kitAssemblyAllowDisassemble);
            // The kit-assembly serial-scan entry uses the bare key
            // "requireComponentSerialScaIfNecessary". The bin transfer and cycle count variants
            // carry their own prefixes, so the three never collide.
            settings.put("requireComponentSerialScaIfNecessary", requireComponentSerialScaIfNecessary);
            settings.put("kitAssembly_scanToAssemble", kitAssemblyScanToAssemble);
            settings.put("kitAssembly_AutoPrintLabels", kitAssemblyAutoPrintLabels);
            settings.put("autoCloseKitAssemblyPrepSession", autoCloseKitAssemblyPrepSession);

            // work orders
            settings.put("key_allowUnlockWorkOrder", allowUnlockWorkOrder);

            // receiving settings
            settings.put("putAwayEnabledBox", putAwayEnabledBox);
            settings.put("includeOnlyOpenPOs", includeOnlyOpenPOs);
            settings.put("OnlyLoadReleaseforReceiving", onlyLoadReleaseForReceiving);
            settings.put("allowSearchMorePOs", allowSearchMorePOs);
            settings.put("allowReceivePO", allowReceivePO);
            settings.put("promptSetDimensions", promptSetDimensions);
            settings.put("receivingAutoEnter", receivingAutoEnter);
            settings.put("allowManualSerialInput", allowManualSerialInput);
            settings.put("useReceivingBin", useReceivingBin);
            settings.put("key_prefillPreviousReceivedIntoBin", prefillPreviousReceivedIntoBin);
            settings.put("key_autoReceive_WhenProductQtyIsFullyReceived", autoReceiveWhenProductQtyIsFullyReceived);
            settings.put("key_autoCloseReceiving", autoCloseReceiving);
            settings.put("requirePOSerialScanIfNecessary", requirePOSerialScanIfNecessary);
            // As with the picklist labels, the boolean parent flag and its int companion below are
            // separate entries and can differ independently.
            settings.put("key_sendEmailOnLeavePOParentSetting", sendEmailOnLeavePOParentSetting);
            settings.put("key_sendPOReceivedEmailOnLeavePO", sendPOReceivedEmailOnLeavePO);            
            settings.put("autoPrintLabelsOnReceivePO", autoPrintLabelsOnReceivePO);
            settings.put("autoPrintLabelsOnReceivePOValue", autoPrintLabelsOnReceivePOValue);
            settings.put("key_printExpirationDateOnAutoPrintLabelsPO", printExpirationDateOnAutoPrintLabelsPO);
            settings.put("excludeBinsWithNoExistingQtyForReceiving", excludeBinsWithNoExistingQtyForReceiving);
            settings.put("sortPOsBySKU", sortPOsBySKU);
            settings.put("AllowBackOrderPicklistPrinting", allowBackOrderPicklistPrinting);
            settings.put("useLicensePlatedBin", useLicensePlatedBin);
            settings.put("key_EnforceSingleUnitScanReceiveToLight", enforceSingleUnitScanReceiveToLight);
            settings.put("key_ShipFromWarehouseWarning", shipFromWarehouseWarning);
            settings.put("key_EnforceSingleUnitScanPutAway", enforceSingleUnitScanPutAway);

            // other / un-grouped / individual settings
            settings.put("witrPageEnabled", witrPageEnabled);
            settings.put("sku2skuPageEnabled", sku2skuPageEnabled);
            settings.put("fbaPageEnabled", fbaPageEnabled);
            settings.put("rmaPageEnabled", rmaPageEnabled);
            settings.put("owtPageEnabled", owtPageEnabled);
            settings.put("key_autoCloseWhenShipVerified", autoCloseWhenShipVerified);
            settings.put("key_autoClose_WhenProductQtyVerifiedIsFull", autoCloseWhenProductQtyVerifiedIsFull);
            settings.put("key_ScanAndShipIsCacheItems", scanAndShipIsCacheItems);
            settings.put("key_displayImageNames", displayImageNames);
            settings.put("key_gradeWhilePickingInGradingWorkOrders", gradeWhilePickingInGradingWorkOrders);
            settings.put("key_requireSerialScanWhenGrading", requireSerialScanWhenGrading);
    }




    /*
     * attempts getting a String value from the AppSettings map.
     */
    public static String getStringSetting(String key) {
        // Passes "" as the fallback, so the caller cannot tell a missing key from one whose stored
        // string is empty.
        return getStringSetting(key, "");
    }
    /**
     * Unlike the boolean and int readers, it never calls init() on a miss and catches nothing. A
     * missing or null entry is logged and the default returned. A non-String entry, such as a
     * Boolean flag, makes the cast below throw a ClassCastException, which reaches the caller.
     */
    public static String getStringSetting(String key, String defaultValue) {
        // An entry present with a null value counts as missing here, the same as an absent key.
        if (settings.get(key) != null) {
            return (String) settings.get(key);
        } else {
            Trace.logErrorAndErrorConsole(
                Skustack.context,
                "Error finding AppSetting data from getBooleanSetting(String key, boolean defaultValue). " +
                "[Key] = " + key
            ); 
        }
        return defaultValue;
    }


    
    /*
     * attempts getting a boolean value from the AppSettings map.
     * if the key is missing, init() is called once before giving up.
     */
    public static boolean getBooleanSetting(String key) {
        // Falls back to false, so a flag whose real default is true reads false through this
        // overload when lookup fails.
        return getBooleanSetting(key, false);
    }
    /**
     * Rejects a null or empty key with a log entry. It returns a present, non-null entry cast to
     * Boolean; on a miss it runs init() once and checks again. Every failure path ends at the
     * final return of defaultValue. For example, calling getBooleanSetting("forceProductScan",
     * false) before any init() finds no key, init() fills the map, and the stored preference is
     * returned.
     */
    public static boolean getBooleanSetting(String key, boolean defaultValue) {
        try {
            // Checked before isEmpty(), which would throw on null. This path logs a specific
            // message instead of going through the NullPointerException handler.
            if (key == null) {
                Trace.logErrorAndErrorConsole("Error: AppSettings.getBooleanSetting(key,defaultValue): Could not retrieve boolean setting value. The @param(key) == null");
                return defaultValue;
            }
            
            if (key.isEmpty()) {
                Trace.logErrorAndErrorConsole("Error: AppSettings.getBooleanSetting(key,defaultValue): Could not retrieve boolean setting value. The @param(key) length == 0");
                return defaultValue;
            }            
            
            // A key that is present but holds null skips both returns and falls through to
            // defaultValue without a log line.
            if (settings.containsKey(key)) {
                if (settings.get(key) != null) {
                    // If the entry is not a Boolean, the cast throws. For example,
                    // "largeAdjustmentWarning" holds an Integer, so
                    // getBooleanSetting("largeAdjustmentWarning", true) logs the
                    // ClassCastException and returns true.
                    return (Boolean) settings.get(key);
                }
            } else {
                // init() reloads every entry from preferences, not just this key, and overwrites
                // values already in the map. Since it runs on each miss, repeated calls with an
                // unknown key reload everything each time.
                init(); // attempt recovery with init()
                if (settings.containsKey(key)) {
                    if (settings.get(key) != null) {
                        return (Boolean) settings.get(key);
                    }
                } else {
                    // Reached when even a fresh init() did not create the key, meaning no put in
                    // init() uses this string.
                    Trace.logErrorAndErrorConsole("Error: AppSettings.getBooleanSetting(key,defaultValue): AppSettings.settings.containsKey(key) == false. This key does not exist in our AppSetting map. Either the key is invalid, or we never initialized this key with a value. [Key] = " + key);
                }
            }
        } catch (ClassCastException e0) {
                // Covers a cast of a non-Boolean entry. The handler logs and prints the trace,
                // then falls through to return defaultValue.
                Trace.logErrorAndErrorConsole(
                    Skustack.context,
                    "Error finding AppSetting data from getBooleanSetting(String key, boolean defaultValue). " +
                    "The value returned was supposed to be of type boolean but it wasn't, so a ClassCastException has been thrown. " +
                    "[Key] = " + key + ". StackTrace below: "
                );
                Trace.printStackTrace(AppSettings.class, e0);
                
        } catch (NullPointerException e1) {
                // Covers a NullPointerException raised inside the try, including one from init()
                // during recovery. The result is again defaultValue.
                Trace.logErrorAndErrorConsole(
                    Skustack.context,
                    "Error finding AppSetting data from getBooleanSetting(String key, boolean defaultValue). " +
                    "[Key] = " + key + ". StackTrace below: "
                ); 
                Trace.printStackTrace(AppSettings.class, e1);
                
        } catch (StackOverflowError e2) {
            // Printed to standard error only, without the Trace logging the other handlers use,
            // and then defaultValue is returned.
            e2.printStackTrace();
        }
        
        // The common exit for every path that did not return a stored value: a null entry, a key
        // still missing after init(), or any caught throwable.
        return defaultValue;
    }


    
    
    /*
     * attempts getting a int value from the AppSettings map.
     * if the key is missing, init() is called once before giving up.
     */
    public static int getIntegerSetting(String key) {
        // Falls back to 0 when no default is given.
        return getIntegerSetting(key, 0);
    }
    /**
     * Follows the same steps as getBooleanSetting, except that a present entry is cast with no
     * null check first. An entry holding null unboxes into a NullPointerException, which is
     * caught, so getIntegerSetting(key, 500) on a null entry still returns 500 after logging.
     */
    public static int getIntegerSetting(String key, int defaultValue) {
        try {
            if (key == null) {
                Trace.logErrorAndErrorConsole("Error: AppSettings.getIntegerSetting(key,defaultValue): Could not retrieve int setting value. The @param(key) == null");
                return defaultValue;
            }
            
            if (key.isEmpty()) {
                Trace.logErrorAndErrorConsole("Error: AppSettings.getIntegerSetting(key,defaultValue): Could not retrieve int setting value. The @param(key) length == 0");
                return defaultValue;
            }              
            
            if (settings.containsKey(key)) {
                // The (Integer) cast followed by unboxing to int: a Boolean entry throws
                // ClassCastException and a null entry throws NullPointerException. Both are
                // handled below.
                return (Integer) settings.get(key);
            } else {
                // Same full reload as in getBooleanSetting. It overwrites all map values from
                // preferences before the key is checked again.
                init(); // attempt recovery with init()
                if (settings.containsKey(key)) {
                    return (Integer) settings.get(key);
                } else {
                    // The key is absent even after init(), so no preference is ever loaded under
                    // this name.
                    Trace.logErrorAndErrorConsole("Error: AppSettings.getIntegerSetting(key,defaultValue): AppSettings.settings.containsKey(key) == false. This key does not exist in our AppSetting map. Either the key is invalid, or we never initialized this key with a value. [Key] = " + key);
                }
            }
        } catch (ClassCastException e0) {
                // Reached when an entry such as a Boolean flag is read as an int. After logging,
                // control falls through to return defaultValue.
                Trace.logErrorAndErrorConsole(
                    Skustack.context,
                    "Error finding AppSetting data from getIntegerSetting(String key, int defaultValue). " +
                    "The value returned was supposed to be of type boolean but it wasn't, so a ClassCastException has been thrown. " +
                    "[Key] = " + key + ". StackTrace below: "
                );
                Trace.printStackTrace(AppSettings.class, e0);
                
        } catch (NullPointerException e1) {
                // Also catches the case of a key present with a null value, since unboxing null
                // throws here.
                Trace.logErrorAndErrorConsole(
                    Skustack.context,
                    "Error finding AppSetting data from getIntegerSetting(String key, int defaultValue). " +
                    "[Key] = " + key + ". StackTrace below: "    
                ); 
                Trace.printStackTrace(AppSettings.class, e1);
                
        } catch (StackOverflowError e2) {
            // Printed to standard error only; the method then returns defaultValue.
            e2.printStackTrace();
        }
        
        // Every unsuccessful path ends here.
        return defaultValue;
    }


    
    
    /*
     * attempts getting a JSONObject value from the AppSettings map.
     */
    public static JSONObject getJSONObjectSetting(String key, JSONObject defaultValue) {
        // Unlike the boolean and int readers, it does not call init() on a miss, so a key missing
        // from the map is reported and answered with defaultValue straight away.
        try {
            if (key == null) {
                Trace.logErrorAndErrorConsole("Error: AppSettings.getJSONObjectSetting(key,defaultValue): Could not retrieve JSONObject setting value. The @param(key) == null");
                return defaultValue;
            }
            
            if (key.isEmpty()) {
                Trace.logErrorAndErrorConsole("Error: AppSettings.getJSONObjectSetting(key,defaultValue): Could not retrieve JSONObject setting value. The @param(key) length == 0");
                return defaultValue;
            }            
            
            // The stored entry must be a String holding JSON text; each call parses it into a new
            // JSONObject.
            if (settings.containsKey(key)) {
                // The "{}" starting value is replaced in both branches below, so it is never what
                // gets parsed.
                String json = "{}";
                if (settings.get(key) != null) {
                    // A Boolean or Integer entry fails this cast, so the ClassCastException
                    // handler logs it and defaultValue is returned.
                    json = (String) settings.get(key);
                } else {
                    // For a null entry, the default is turned into text and parsed again, giving a
                    // new object with the same content rather than the default instance. A null
                    // defaultValue here throws NullPointerException, and the method returns null.
                    json = defaultValue.toString();
                }
                
                // JSONObject(String) throws JSONException on malformed text; that is caught below
                // and the unparsed default is returned.
                JSONObject result = new JSONObject(json);
                return result;
            } else {
                Trace.logErrorAndErrorConsole("Error: AppSettings.getJSONObjectSetting(key,defaultValue): AppSettings.settings.containsKey(key) == false. This key does not exist in our AppSetting map. Either the key is invalid, or we never initialized this key with a value. [Key] = " + key);
            }
        } catch (ClassCastException e0) {
                Trace.logErrorAndErrorConsole(
                    Skustack.context,
                    "Error finding AppSetting data from getJSONObjectSetting(String key, JSONObject defaultValue). " +
                    "The value returned was supposed to be of type JSONObject but it wasn't, so a ClassCastException has been thrown. " +
                    "[Key] = " + key + ". StackTrace below: "
                );
                Trace.printStackTrace(AppSettings.class, e0);
                
        } catch (NullPointerException e1) {
                Trace.logErrorAndErrorConsole(
                    Skustack.context,
                    "Error finding AppSetting data from getJSONObjectSetting(String key, JSONObject defaultValue). " +
                    "[Key] = " + key + ". StackTrace below: "
                ); 
                Trace.printStackTrace(AppSettings.class, e1);
                
        } catch (JSONException e2) {
                // Malformed JSON gets a stack trace only, with no error-log line, before
                // defaultValue is returned.
                Trace.printStackTrace(AppSettings.class, e2);
                
        } catch (StackOverflowError e3) {
            e3.printStackTrace();
        }
        
        return defaultValue;
    }

    
    
    
    /*
     * update a boolean setting value
     */
    public static void updateBooleanSetting(String key, boolean value) {
        // Autoboxing turns the value into a Boolean, so getBooleanSetting's cast succeeds on it
        // later.
        updateSetting(key, value);
    }

    
    
    
    /*
     * set a new value for any existing setting
     */
    public static void updateSetting(String key, Object value) {
        // The key must already be in the map, so init() has to have run first. The value's type
        // should match what the reader casts to: updateSetting("largeAdjustmentWarning", "600")
        // would store a String, and getIntegerSetting would then hit a ClassCastException and
        // return 500.
        try {
            // The key is checked first, so an unknown key never reaches Skustack.postPref and
            // nothing is written anywhere.
            if (settings.containsKey(key)) {
                // only update our local map once the preference was posted successfully
                if (Skustack.postPref(key, value)) {
                    // Reached only when postPref returned true. If posting fails, the map keeps
                    // its old value and the two stay consistent.
                    settings.put(key, value);
                }
            } else {
                // An unknown key is logged together with the rejected value; neither the map nor
                // preferences change.
                Trace.logErrorAndErrorConsole(
                    Skustack.context,
                    "App Setting not updated via updateSetting(String key, Object value). " +
                    "AppSettings HashMap does not contain that key! Not a valid setting name ! " +
                    "[Key] = " + key + " [Value] = " + value
                );
            }

        } catch (Exception e) {
            // Any exception from postPref or put ends up here. If postPref threw, the map still
            // holds the old value.
            Trace.printStackTrace(AppSettings.class, Skustack.context, e);
        }
    }

    
    
    
    /*
     * getter method - autoFocusScanToAddQtyField
     * default true
     */
    public static boolean autoFocusScanToAddQtyField() {
        // Reads "key_autoFocusScanQtyField", a different wording from the method name, with true
        // as the fallback.
        return getBooleanSetting("key_autoFocusScanQtyField", DEFAULT_AUTO_FOCUS_SCAN_TO_ADD_QTY);
    }

    
    
    
    /*
     * getter method - isRememberWorkTasks
     */
    public static boolean isRememberWorkTasks() {
        // Returns false, the DEFAULT_IS_REMEMBER_WORK_TASKS value, whenever lookup fails.
        return getBooleanSetting("key_rememberWorkTask", DEFAULT_IS_REMEMBER_WORK_TASKS);
    }
    
    
    
    
    /*
     * getter method - isAdvancedLogging
     */
    public static boolean isAdvancedLogging() {
        // Returns false whenever the advancedLogging entry is missing after recovery, null or not
        // a Boolean.
        return getBooleanSetting("advancedLogging", DEFAULT_ADVANCED_LOGGING);
    }

    
    
    
    /*
     * returns true if ship verify is enabled.
     */
    public static boolean isEnableShipVerify() {
        // Reads enableShipVerify and falls back to false.
        return getBooleanSetting("enableShipVerify", DEFAULT_ENABLE_SHIP_VERIFY);
    }

    
    
    
    /*
     * getter method - isForceProductScan
     * default is false;
     */
    public static boolean isForceProductScan() {
        // Falls back to false for the forceProductScan key.
        return getBooleanSetting("forceProductScan", DEFAULT_FORCE_PRODUCT_SCAN);
    }

    
    
    
    /*
     * getter method - isAutoCloseSuccessDialog
     * default is true.
     * determines whether a success dialog should automatically close.
     */
    public static boolean isAutoCloseSuccessDialog() {
        // Falls back to true, so a failed lookup leaves success dialogs auto-closing.
        return getBooleanSetting("autoCloseSuccessDialog", DEFAULT_AUTO_CLOSE_SUCCESS_DIALOG);
    }
    
    
    
    
    /*
     * getter method - isMakeErrorSound
     * default is false.
     */
    public static boolean isMakeErrorSound() {
        // Falls back to false for makeErrorSound.
        return getBooleanSetting("makeErrorSound", DEFAULT_MAKE_ERROR_SOUND);
    }
    
        
    
    
    /*
     * getter method - isForceScanToEditProductProgressQty.
     * default is false.
     */
    public static boolean isForceScanToEditProductProgressQty() {
        // The key is the long name "forceScanToEditQtyFieldInProductProgressQtyDialog", which
        // init() uses for both the read and the put.
        return getBooleanSetting("forceScanToEditQtyFieldInProductProgressQtyDialog", DEFAULT_FORCE_PRODUCT_SCAN_TO_EDIT_PROGRESS_QTY);
    }
    
    
    
    
    /*
     * getter method - isForceBinFieldScan.
     * default is false.
     */
    public static boolean isForceBinFieldScan() {
        // Reads forceScanBinField with false as the fallback.
        return getBooleanSetting("forceScanBinField", DEFAULT_FORCE_BIN_SCAN);
    }
    
    
    
    /*
     * getter method - isForceBinFieldScanDuringPutAway.
     * default is false.
     */
    public static boolean isForceBinFieldScanDuringPutAway() {
        // A separate key from forceScanBinField, so bin scanning can be forced during put-away
        // alone.
        return getBooleanSetting("forceScanBinFieldDuringPutAway", DEFAULT_FORCE_BIN_SCAN_DURING_PUTAWAY);
    }
    
    
    
    
    /*
     * getter method - which dialog field should be set to default focus 
     * when the progress dialog opens.
     */
    public static FocusFieldProgressDialogType getFocusFieldOnProgressDialogOpen() {
        // Starts as null so the catch below can tell whether the fallback conversion succeeded.
        FocusFieldProgressDialogType defaultField = null;
        
        // fallback value used when reading the setting fails
        try {
            // fromValue(1) gives ScanToAddQtyField. The one-argument overload returns null for an
            // unknown code, which the catch's null check covers.
            defaultField = FocusFieldProgressDialogType.fromValue(
                DEFAULT_FOCUS_FIELD_PROGRESS_DIALOG
            );
        } catch (Exception e1) {
            Trace.printStackTrace(AppSettings.class, e1);
        }
        
        // getIntegerSetting handles its own errors and falls back to 1. The two-argument fromValue
        // then maps the stored code: 0 gives BinField, 1 gives ScanToAddQtyField, and anything
        // else, such as 5, gives ScanToAddQtyField. As a result this method never returns null.
        try {
            // fetch value from settings and return the appropriate enum type
            return FocusFieldProgressDialogType.fromValue(
                getIntegerSetting(
                    "focusFieldWhenProgressDialogOpen", 
                    DEFAULT_FOCUS_FIELD_PROGRESS_DIALOG    
                ),
                FocusFieldProgressDialogType.ScanToAddQtyField
            );
        } catch (Exception e1) {
            // Any exception thrown inside the try lands here. The result is the converted default,
            // or ScanToAddQtyField if that conversion gave null.
            Trace.printStackTrace(AppSettings.class, e1);
            
            // if defaultField is null, 
            // return our default failsafe value (ScanToAddQtyField)
            return ((defaultField != null) ? defaultField : FocusFieldProgressDialogType.ScanToAddQtyField);
        }
    }

    
    
    
    
    /*
     * getter method - unit of measure type
     */
    public static UnitOfMeasureType getUnitOfMeasureType() {
        // Holds the converted default for the catch path below; it stays null if the conversion
        // fails.
        UnitOfMeasureType defaultField = null;
        
        // fallback value used when reading the setting fails
        try {
            // fromValue(0) gives Imperial.
            defaultField = UnitOfMeasureType.fromValue(
                DEFAULT_UNIT_OF_MEASURE
            );
        } catch (Exception e1) {
            Trace.printStackTrace(AppSettings.class, e1);
        }
        
        // The stored code maps 0 to Imperial and 1 to Metric. Any other value, such as 2, becomes
        // Imperial through the second argument, so the result is never null.
        try {
            // fetch value from settings and return the appropriate enum type
            return UnitOfMeasureType.fromValue(
                getIntegerSetting(
                    "unitOfMeasure", 
                    DEFAULT_UNIT_OF_MEASURE    
                ),
                UnitOfMeasureType.Imperial
            );
        } catch (Exception e1) {
            // Returns the precomputed default, or Imperial if that conversion gave null.
            Trace.printStackTrace(AppSettings.class, e1);
            
            // if defaultField is null, 
            // return our default failsafe value (Imperial)
            return ((defaultField != null) ? defaultField : UnitOfMeasureType.Imperial);
        }
    }
    
    
    
    
    /*
     * whether to print qr labels or not
     * default false
     */
    public static boolean isPrintQrLabels() {
        // The key "PrintQRLabelsWhenPossible" must keep its capital P to match the entry init()
        // stores.
        return getBooleanSetting("PrintQRLabelsWhenPossible", DEFAULT_PRINT_QR_LABELS);
    }
        
    
    
    
    /*
     * auto populate the qty field once a bin is selected
     */
    public static boolean isAutoPopulateQtyFieldWhenBinSelected() {
        // Falls back to true, matching the default used when init() read the preference.
        return getBooleanSetting("autoPopulateQtyFieldWhenBinSelected", DEFAULT_AUTO_POPULATE_QTY_FIELD_WHEN_BIN_SELECTED);
    }

    
    
    
    /*
     * getter method - is adjust qty via adjustment
     */
    public static boolean isUpdateQtyViaAdjustment() {
        // init() always stores true under this key, so this returns true unless updateSetting
        // changed the entry after the last init().
        return getBooleanSetting("BIN_UPDATE_QTY_VIA_ADJUST", true);
    }
    
    
    
    
    /*
     * getter method - isDisplayNameInAdjustTransferDialog
     * determines whether to display the product name in the adjust/transfer dialog.
     */
    public static boolean isDisplayNameInAdjustTransferDialog() {
        // Reads key_displayNameInAdjustTransferDialog and falls back to false.
        return getBooleanSetting("key_displayNameInAdjustTransferDialog", DEFAULT_DISPLAY_NAME_IN_ADJUST_TRANSFER_DIALOG);
    }
    
       
    
    
    /*
     * getter method - isRequireAdjustmentReason
     * forces the user to choose an adjustment reason.
     */
    public static boolean isRequireAdjustmentReason() {
        // Falls back to false, so a failed lookup does not force the user to pick a reason.
        return getBooleanSetting("requireAdjustmentReason", DEFAULT_IS_REQUIRE_ADJUSTMENT_REASON);
    }
    
    
    
    
    /*
     * getter method - isAllowEditAdjustmentReason
     */
    public static boolean isAllowEditAdjustmentReason() {
        // Falls back to true for allowEditAdjustmentReason.
        return getBooleanSetting("allowEditAdjustmentReason", DEFAULT_ALLOW_EDIT_ADJUSTMENT_REASON);
    }
    
    
    
    
    /*
     * getter method - isRequireAdjustmentReasonSku2Sku
     * forces the user to choose an adjustment reason before performing sku2sku.
     */
    public static boolean isRequireAdjustmentReasonSku2Sku() {
        // Reads the key "requireAdjustmentReasonSku2SkuTransfer", which is longer than the method
        // name, and falls back to false.
        return getBooleanSetting("requireAdjustmentReasonSku2SkuTransfer", DEFAULT_IS_REQUIRE_ADJUSTMENT_REASON_SKU_2_SKU);
    }
    
    
    
    
    /*
     * getter method - isEnableLargeAdjustmentWarning
     */
    public static boolean isEnableLargeAdjustmentWarning() {
        // Falls back to false; when this is false, the threshold from largeAdjustmentWarning() is
        // the value callers pair with it.
        return getBooleanSetting("enableLargeAdjustmentWarning", DEFAULT_ENABLE_LARGE_ADJUSTMENT_WARNING);
    }
    
    
    
    
    /*
     * getter method - large adjustment warning threshold, default: 500
     * intended to call this after calling isEnableLargeAdjustmentWarning()
     */
    public static int largeAdjustmentWarning() {
        // Returns 500 when the entry is missing after recovery, null or not an Integer.
        return getIntegerSetting("largeAdjustmentWarning", DEFAULT_LARGE_ADJUSTMENT_WARNING);
    }

    
    
    
    /*
     * getter method - allow search a bin.
     */
    public static boolean isAllowBinSearch() {
        // Reads allowBinSearch and falls back to true.
        return getBooleanSetting("allowBinSearch", DEFAULT_ALLOW_BIN_SEARCH);
    }

    
    
    
    /*
     * getter method - allow create a bin.
     */
    public static boolean isAllowBinCreate() {
        // Reads the key "allowBinCreation" and falls back to true.
        return getBooleanSetting("allowBinCreation", DEFAULT_ALLOW_BIN_CREATE);
    }
    
    
    
    
    /*
     * getter method - allow add product.
     */
    public static boolean isAllowAddProduct() {
        // Reads allowAddProduct and falls back to true.
        return getBooleanSetting("allowAddProduct", DEFAULT_ALLOW_ADD_PRODUCT);
    }

    
    
    
    /*
     * getter method - allow adjust inventory qty
     */
    public static boolean isAllowAdjustBinQty() {
        // Reads the key "allowAdjustPhysical", not a name about bin quantity, and falls back to
        // true.
        return getBooleanSetting("allowAdjustPhysical", DEFAULT_ALLOW_BIN_ADJUST);
    }
     
    
    
      
    /*
     * getter method - adjust physical limit, default 500
     */
    public static int getDefaultAdjustPhysicalLimit() {
        // Despite the "Default" in its name, it returns the stored limit; 500 is used only when
        // lookup fails.
        return getIntegerSetting("key_adjustPhysicalLimit", DEFAULT_ADJUST_PHYSICAL_LIMIT);
    }
       
    
    
    
    /*
     * getter method - allow transfer bin to bin
     * default is true
     */
    public static boolean isAllowTransferBinQty() {
        // Reads the key "allowTransferInventory" and falls back to true.
        return getBooleanSetting("allowTransferInventory", DEFAULT_ALLOW_BIN_TRANSFER);
    }
    

    
    
    /*
     * getter method - allow bin cycle count start
     */
    public static boolean isAllowBinCycleCountStart() {
        // Reads allowBinCycleCountStart and falls back to true.
        return getBooleanSetting("allowBinCycleCountStart", DEFAULT_ALLOW_BIN_CYCLE_COUNT_START);
    }
    
    
    
    
    /*
     * getter method - allow bin cycle count commit
     */
    public static boolean isAllowBinCycleCountCommit() {
        // A separate key from the start flag, so starting and committing a cycle count can be
        // allowed independently; it also falls back to true.
        return getBooleanSetting("allowBinCycleCountCommit", DEFAULT_ALLOW_BIN_CYCLE_COUNT_COMMIT);
    }
    
    
    
    
    /*
     * getter method - hide bins with zero qty
     */
    public static boolean isHideZeroQtyBins() {
        // Falls back to false for hideZeroQtyBins.
        return getBooleanSetting("hideZeroQtyBins", DEFAULT_HIDE_ZERO_QTY_BINS);
    }
    
    
    
    
    /*
     * getter method - prompt transfer type
     * default false
     */
    public static boolean isPromptTransferType() {
        // Falls back to false for promptTransferType.
        return getBooleanSetting("promptTransferType", DEFAULT_PROMPT_TRANSFER_TYPE);
    }
    
        
    
    
    /*
     * getter method - is require serial scan for bin transfer
     */
    public static boolean isRequireSerialScanForBinTransfer() {
        // Reads the prefixed key key_binTransfer_requireComponentSerialScaIfNecessary and falls
        // back to true.
        return getBooleanSetting("key_binTransfer_requireComponentSerialScaIfNecessary", DEFAULT_BIN_TRANSFER_REQUIRE_SERIAL_SCAN);
    }

    
    
    
    /*
     * getter method - is require serial scan for bin cycle count
     */
    public static boolean isRequireSerialScanForBinCycleCount() {
        // Reads the prefixed key key_binCycleCount_requireComponentSerialScaIfNecessary and falls
        // back to true.
        return getBooleanSetting("key_binCycleCount_requireComponentSerialScaIfNecessary", DEFAULT_BIN_CYCLE_COUNT_REQUIRE_SERIAL_SCAN);
    }
    
    
    
    
    /*
     * getter method - Default isOpenAdjustmentWindowFirst
     */
    public static boolean isDefaultIsOpenAdjustmentWindowFirst() {
        // Reads the key "defaultOpenAdjustmentWindow" and falls back to true.
        return getBooleanSetting("defaultOpenAdjustmentWindow", DEFAULT_OPEN_ADJUSTMENT_WINDOW_FIRST);
    }
     
    
    
    /*
     * enforce adding to bin when restocking items
     */
    public static boolean isEnforceRestockIntoBin() {
        // The key "EnforceRestockIntoBin" starts with a capital E, matching the entry in init();
        // the fallback is false.
        return getBooleanSetting("EnforceRestockIntoBin", DEFAULT_ENFORCE_RESTOCK_INTO_BIN);
    }
    
    
    
    
    /*
     * allowOverpickRestockList
     */
    public static boolean isAllowOverpickRestockList() {
        // Reads allowOverpickRestockList and falls back to false.
        return getBooleanSetting("allowOverpickRestockList", DEFAULT_ALLOW_OVERPICK_RESTOCKLIST);
    }
    
    
    
    
    /*
     * getter method - key_restrictBinTransferBetweenRegions
     */
    public static boolean isRestrictBinTransferBetweenRegions() {
        // Falls back to false for key_restrictBinTransferBetweenRegions.
        return getBooleanSetting("key_restrictBinTransferBetweenRegions", DEFAULT_RESTRICT_BIN_TRANSFER_BETWEEN_REGIONS);
    }
    
    
    
    
    /*
     * getter method - allowProductSearch
     */
    public static boolean isAllowProductSearch() {
        // Uses the literal true, the same fallback init() used for productAllowSearch.
        return getBooleanSetting("productAllowSearch", true);
    }
        
    
    
    
    /*
     * getter method - allowProductCreate
     */
    public static boolean isAllowProductCreate() {
        // Uses the literal true, the same fallback init() used for productAllowCreate.
        return getBooleanSetting("productAllowCreate", true);
    }
    
    
    
    
    /*
     * getter method - productCreateSimpleOnly
     */
    public static boolean isProductCreateSimpleOnly() {
        // Reads productSimpleCreateOnly and falls back to true.
        return getBooleanSetting("productSimpleCreateOnly", DEFAULT_PRODUCT_CREATE_SIMPLE_ONLY);
    }
    
    
    
    
    /*
     * getter method - allowManageSerials
     */
    public static boolean isAllowManageSerials() {
        // Falls back to false for allowManageSerials.
        return getBooleanSetting("allowManageSerials", DEFAULT_PRODUCT_ALLOW_MANAGE_SERIALS);
    }

    
    
    
    /*
     * getter method - allowManageAliases
     */
    public static boolean isAllowManageAliases() {
        // Falls back to true for allowManageAliases.
        return getBooleanSetting("allowManageAliases", DEFAULT_PRODUCT_ALLOW_MANAGE_ALIASES);
    }
    
    
    
    
    /*
     * getter method - productAllowEditInfo
     */
    public static boolean isAllowProductEditInfo() {
        // Falls back to false for productAllowEditInfo.
        return getBooleanSetting("productAllowEditInfo", DEFAULT_PRODUCT_ALLOW_EDIT_INFO);
    }
    
    
    
    
    /*
     * getter method - allowSkuToSkuTransfer
     */
    public static boolean isAllowSkuToSkuTransfer() {
        // Reads allowSkuToSkuTransfer and falls back to true.
        return getBooleanSetting("allowSkuToSkuTransfer", DEFAULT_ALLOW_SKU_TO_SKU_TRANSFER);
    }
    
    
    
    
    /*
     * getter method - autoPrintProductLabelsOnSkuTransfer
     */
    public static boolean isAutoPrintProductLabelsOnSkuTransfer() {
        // The boolean half of the SKU-transfer label pair; the int half is
        // autoPrintProductLabelsOnSkuTransferValue(). The fallback is true.
        return getBooleanSetting("autoPrintProductLabelsOnSkuTransfer", DEFAULT_AUTO_PRINT_PRODUCT_LABELS_ON_SKU_TRANSFER);
    }

    
    
    
     /*
     * getter method - autoPrintProductLabelsOnSkuTransferValue
     */
    public static int autoPrintProductLabelsOnSkuTransferValue() {
        // Returns the stored int, or 0 when lookup fails.
        return getIntegerSetting("autoPrintProductLabelsOnSkuTransferValue", DEFAULT_AUTO_PRINT_PRODUCT_LABELS_ON_SKU_TRANSFER_VALUE);
    }
    
    
    
    
    /*
     * getter method - downsizeWarehouseImages
     */
    public static boolean isDownsizeWarehouseImages() {
        // Falls back to true for downsizeWarehouseImages.
        return getBooleanSetting("downsizeWarehouseImages", DEFAULT_DOWNSIZE_WAREHOUSE_IMAGES);
    }
    
    
    
    
    /*
     * enforcePalletQtyPerPalletItem getter method
     */
    public static boolean isEnforcePalletQty() {
        // Reads the key "key_EnforcePalletQtyPerPalletItem" and falls back to false.
        return getBooleanSetting("key_EnforcePalletQtyPerPalletItem", DEFAULT_ENFORCE_PALLET_QTY);
    } 

    
    

    /*
     * hideProductImages getter method
     */
    public static boolean isHideProductImages() {
        // Falls back to false, so images are shown when lookup fails.
        return getBooleanSetting("key_hideProductImages", DEFAULT_HIDE_PRODUCT_IMAGES);
    }
    
    
    
    
     /*
     * EnterExpirationDateOnFBALabels getter method
     */
    public static boolean isEnterExpirationDateOnFbaLabels() {
        // Reads key_EnterExpirationDateOnFBALabels and falls back to false.
        return getBooleanSetting("key_EnterExpirationDateOnFBALabels", DEFAULT_ENTER_EXPIRATION_DATE_ON_FBA_LABELS);
    }
    
    
    
    
     /*
     * RequireOldestExpiryDate getter method
     */
    public static boolean isRequireOldestExpiryDate() {        
        getBooleanSetting("key_requireOldestExpiryDate", DEFAULT_REQUIRE_OLDEST_EXPIRY_DATE);
        
        return getBooleanSetting("key_requireOldestExpiryDate", DEFAULT_REQUIRE_OLDEST_EXPIRY_DATE);
    }
    
    
    
    
    /*
     * isPickListAutoUpdate getter method
     */
    public static boolean isAutoUpdatePickList() {        
        // Reads key_pickListAutoUpdate and falls back to false.
        return getBooleanSetting("key_pickListAutoUpdate", DEFAULT_PICKLIST_AUTO_UPDATE);
    }
    
    
    
    
    /*
     * isPickListUseWarehouseRegion getter method
     */
    public static boolean isPickListUseWarehouseRegion() {        
        // Reads key_pickListUseWarehouseRegion and falls back to false.
        return getBooleanSetting("key_pickListUseWarehouseRegion", DEFAULT_PICKLIST_USE_REGION);
    }
    
        
    
    
    /*
     * isAutoClosePickList getter method
     */
    public static boolean isAutoClosePickList() {
        // Falls back to false for key_autoClosePickList.
        return getBooleanSetting("key_autoClosePickList", DEFAULT_PICKLIST_AUTO_CLOSE);
    }
    
    
    
    
     /*
     * getter method - autoPrintPickListOrderConfirmationLabelsParentSetting
     */
    public static boolean isAutoPrintPickListOrderConfirmationLabelsParentSetting() {
        // The boolean parent of the confirmation-label pair;
        // getDefaultAutoPrintPicklistConfirmationLabels() returns the int half. The fallback is
        // false.
        return getBooleanSetting("key_autoPrintPickListOrderConfirmationLabelsParentSetting", DEFAULT_AUTO_PRINT_PICKLIST_CONFIRMATION_LABELS_PARENT_SETTING);
    }

    
    
       
     /*
     * getter method - getDefaultAutoPrintPicklistConfirmationLabels
     */
    public static int getDefaultAutoPrintPicklistConfirmationLabels() {
        // Returns the stored int, or 0 when lookup fails, despite the "Default" in its name.
        return getIntegerSetting("key_autoPrintPickListOrderConfirmationLabels", DEFAULT_AUTO_PRINT_PICKLIST_CONFIRMATION_LABELS);
    }
    
        
    
    
    /*
     * getter method - autoPrintSkuLabelsForEveryUnitPicked
     */
    public static boolean isAutoPrintSkuLabelsForEveryUnitPicked() {
        // Reads key_autoPrintSkuLabelForEveryUnitPicked and falls back to false.
        return getBooleanSetting("key_autoPrintSkuLabelForEveryUnitPicked", DEFAULT_AUTO_PRINT_SKU_LABEL_FOR_EVERY_UNIT_PICKED);
    }
    
        
    
    
    /*
     * getter method - autoPrintWhenFullyPicked
     */
    public static boolean isAutoPrintLabelsWhenFullyPicked() {
        // Reads key_autoPrintWhenFullyPicked and falls back to false.
        return getBooleanSetting("key_autoPrintWhenFullyPicked", DEFAULT_PICKLIST_AUTO_PRINT_FULL_PICKED);
    }
        
        
    
    
    /*
     * getter method - autoPrintAfterEveryPicked
     */
    public static boolean isAutoPrintLabelsAfterEveryPick() {
        // Reads key_autoPrintAfterEveryPicked and falls back to false.
        return getBooleanSetting("key_autoPrintAfterEveryPicked", DEFAULT_PICKLIST_AUTO_PRINT_AFRER_EVERY_PICK);
    }
    
    
    
    
    /*
     * getter method - allowPartialPickedPrint
     */
    public static boolean isAllowPartialPickedPrint() {
        // Falls back to true for key_allowPartialPickedPrint.
        return getBooleanSetting("key_allowPartialPickedPrint", DEFAULT_ALLOW_PARTIAL_PICK_PRINT);
    }
    
    
    
    
    /*
     * getter method - showOrderStatusWhenPrinting
     */
    public static boolean isShowOrderStatusWhenPrinting() {
        // Falls back to true for key_showOrderStatusWhenPrinting.
        return getBooleanSetting("key_showOrderStatusWhenPrinting", DEFAULT_SHOW_ORDER_STATUS_WHEN_PRINTING);
    }
        
    
    
    /*
     * getter method - isPicklistIncludeNonRegionSuggestions
     */
    public static boolean isPicklistIncludeNonRegionSuggestions() {
        // Falls back to false for key_picklistIncludeNonRegionSuggestions.
        return getBooleanSetting("key_picklistIncludeNonRegionSuggestions", DEFAULT_PICKLIST_INCLUDE_NON_REGION_SUGESSTIONS);
    }
        
    
    
    
     /*
     * getter method - isForcePicklistID
     */
    public static boolean isForcePicklistID() {
        // Falls back to false for key_forcePicklistID.
        return getBooleanSetting("key_forcePicklistID", DEFAULT_PICKLIST_FORCE_ID);
    }
    
    
    
    
    /*
     * getter method - isSlideToPick
     */
    public static boolean isSlideToPick() {
        // Falls back to false for key_slideToPick.
        return getBooleanSetting("key_slideToPick", DEFAULT_PICKLIST_SLIDE_TO_PICK);
    }
    
    
    
    
    /*
     * getter method - isAutoPickWhenProductIsFullyPicked
     */
    public static boolean isAutoPickWhenProductIsFullyPicked() {
        // The key contains an underscore, "key_autoPick_WhenProductQtyIsFullyPicked", which any
        // new caller must copy exactly; the fallback is false.
        return getBooleanSetting("key_autoPick_WhenProductQtyIsFullyPicked", DEFAULT_AUTO_PICK_WHEN_PRODUCT_FULLY_PICKED);
    }
        
    
    
    
    /*
     * getter method - isAutoReceiveWhenProductIsFullyReceived
     */
    public static boolean isAutoReceiveWhenProductIsFullyReceived() {
        // The receiving counterpart, also with an underscore in its key, and false as the
        // fallback.
        return getBooleanSetting("key_autoReceive_WhenProductQtyIsFullyReceived", DEFAULT_AUTO_RECEIVE_WHEN_PRODUCT_FULLY_RECEIVED);
    }
            
    
    
    
    /*
     * getter method - isAddInitialScanToQtyPicked
     */
    public static boolean isAddInitialScanToQtyPicked() {
        // Falls back to true for key_AddInitialScanToQtyPicked.
        return getBooleanSetting("key_AddInitialScanToQtyPicked", DEFAULT_ADD_INITIAL_SCAN_TO_QTYPICKED);
    }
            
    
    
    
    /*
     * getter method - isShowNameInPickDialog
     */
    public static boolean isShowNameInPickDialog() {
        // Reads the key "key_displayNameInPickDialog", not "show", and falls back to false.
        return getBooleanSetting("key_displayNameInPickDialog", DEFAULT_SHOW_NAME_IN_PICK_DIALOG);
    }
    
    
            
    
    /*
     * getter method - isRequireSerialScanWhenPicking
     */
    public static boolean isRequireSerialScanWhenPicking() {
        // Falls back to true, so a failed lookup keeps serial scans required while picking.
        return getBooleanSetting("key_RequireSerialScanWhenPicking", DEFAULT_REQUIRE_SERIAL_SCAN_WHEN_PICKING);
    }
        
    
    
    
    /*
     * getter method - isBypassSerialNumberValidationWhenPicking
     */
    public static boolean isBypassSerialNumberValidationWhenPicking() {
        // Reads key_bypassSerialNumberValidationWhilePicking ("While", not "When") and falls back
        // to false.
        return getBooleanSetting("key_bypassSerialNumberValidationWhilePicking", DEFAULT_BYPASS_SERIAL_NUMBER_VALIDATION_WHEN_PICKING);
    }
        
    
    
    /*
     * getter method - isAutoPrintFBABoxLabel
     */
    public static boolean isAutoPrintFBABoxLabel() {
        // Reads key_AutoPrintFBALabelWhenPicking and falls back to false.
        return getBooleanSetting("key_AutoPrintFBALabelWhenPicking", DEFAULT_AUTO_PRINT_FBA_BOX_LABEL);
    }
        
    
    
    
    /*
     * getter method - isAutoPrintFnskuLabel
     */
    public static boolean isAutoPrintFNSKULabel() {
        // Reads key_AutoPrintFNSKULabelWhenPicking and falls back to false.
        return getBooleanSetting("key_AutoPrintFNSKULabelWhenPicking", DEFAULT_AUTO_PRINT_FNSKU_LABEL);
    }
        
    
    
    
    /*
     * getter method - isAllowUnpick
     */
    public static boolean isAllowUnpick() {
        // Falls back to true for key_allowUnpick.
        return getBooleanSetting("key_allowUnpick", DEFAULT_ALLOW_UNPICK);
    }
        
    
    
    
    /*
     * getter method - enablePickAndShip
     */
    public static boolean enablePickAndShip() {
        // Falls back to false for key_enablePickAndShip.
        return getBooleanSetting("key_enablePickAndShip", DEFAULT_ENABLE_PICK_AND_SHIP);
    }
        
    
    
    
    /*
     * getter method - isRestrictPickingOrderNotOnPicklist
     */
    public static boolean isRestrictPickingOrderNotOnPicklist() {
        // Reads key_RestrictPickingAnOrderNotOnAPicklist and falls back to false.
        return getBooleanSetting("key_RestrictPickingAnOrderNotOnAPicklist", DEFAULT_RESTRICT_PICKING_ORDER_NOT_ON_PICKLIST);
    }
        
    
    
    
     /*
     * getter method - isPicklistConfirmationListLabelIncludeUserName
     */
    public static boolean isPicklistConfirmationListLabelIncludeUserName() {
        // The key has no "key_" prefix: "picklistOrderConfirmationLabelIncludeUserName". The
        // fallback is true.
        return getBooleanSetting("picklistOrderConfirmationLabelIncludeUserName", DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_INCLUDE_USER_NAME);
    }
    
    
    
    
     /*
     * getter method - isPicklistConfirmationListLabelUseKitParentSku
     */
    public static boolean isPicklistConfirmationListLabelUseKitParentSku() {
        // Reads key_printKitParentSKUOnConfirmationLabel and falls back to false.
        return getBooleanSetting("key_printKitParentSKUOnConfirmationLabel", DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_USE_KIT_PARENT_SKU);
    }
        
    
    
    
     /*
     * getter method - isPicklistConfirmationListLabelUseUPC
     */
    public static boolean isPicklistConfirmationListLabelUseUPC() {
        // Reads key_UPCOnConfirmationLabel and falls back to false.
        return getBooleanSetting("key_UPCOnConfirmationLabel", DEFAULT_PICKLIST_CONFIRMATION_LIST_LABEL_USE_UPC);
    }
        
    
    
    
    /*
     * KIT ASSEMBLY / page
     * getter method - isKitAssemblyEnabled
     */
    public static boolean isKitAssemblyEnabled() {
        // Reads kitAssemblyPageEnabled and falls back to true.
        return getBooleanSetting("kitAssemblyPageEnabled", DEFAULT_KIT_PAGE_ENABLED);
    }

    
    
    
    /*
     * getter method - isKitAssemblyAllowForceUser
     */
    public static boolean isKitAssemblyAllowForceUser() {
        // The only kit-assembly flag here that falls back to false.
        return getBooleanSetting("kitAssemblyAllowForceUser", DEFAULT_KIT_ASSEMBLY_FORCE_USER);
    }
    
    
    
    
    /*
     * getter method - isKitAssemblyAllowAssemble
     */
    public static boolean isKitAssemblyAllowAssemble() {
        // The key uses an underscore: "kitAssembly_AllowAssemble". The fallback is true.
        return getBooleanSetting("kitAssembly_AllowAssemble", DEFAULT_KIT_ASSEMBLY_ALLOW_ASSEMBLE);
    }

    
    
    
    /*
     * getter method - isKitAssemblyAllowDisassemble
     */
    public static boolean isKitAssemblyAllowDisassemble() {
        // The key uses an underscore: "kitAssembly_AllowDisassemble". The fallback is true.
        return getBooleanSetting("kitAssembly_AllowDisassemble", DEFAULT_KIT_ASSEMBLY_ALLOW_DISASSEMBLE);
    }

    
    
    
    /*
     * getter method - isKitAssemblyRequireComponentSerialScaIfNecessary
     */
    public static boolean isKitAssemblyRequireComponentSerialScaIfNecessary() {
        // Reads the unprefixed key "requireComponentSerialScaIfNecessary" and falls back to true.
        return getBooleanSetting("requireComponentSerialScaIfNecessary", DEFAULT_KIT_ASSEMBLY_REQUIRE_COMPONENT_SERIAL_SCAN);
    }
        
    
    
    
      /*
     * getter method - isKitAssemblyScanToAssemble
     */
    public static boolean isKitAssemblyScanToAssemble() {
        // Reads kitAssembly_scanToAssemble and falls back to true.
        return getBooleanSetting("kitAssembly_scanToAssemble", DEFAULT_KIT_ASSEMBLY_SCAN_TO_ASSEMBLE);
    }
            
    
    
     
    /*
     * getter method - isKitAssemblyAutoPrintLabels
     */
    public static boolean isKitAssemblyAutoPrintLabels() {
        // Reads kitAssembly_AutoPrintLabels and falls back to true.
        return getBooleanSetting("kitAssembly_AutoPrintLabels", DEFAULT_KIT_ASSEMBLY_AUTO_PRINT_KIT_LABELS);
    }

    
    
    
    /*
     * getter method - isAutoCloseKitAssemblyPrepSession
     */
    public static boolean isAutoCloseKitAssemblyPrepSession() {
        // Reads autoCloseKitAssemblyPrepSession and falls back to true.
        return getBooleanSetting("autoCloseKitAssemblyPrepSession", DEFAULT_KIT_ASSEMBLY_AUTO_CLOSE);
    }
    
    
    
    
    /*
     * getter method - isAllowUnlockWorkOrder
     */
    public static boolean isAllowUnlockWorkOrder() {
        // Falls back to false for key_allowUnlockWorkOrder.
        return getBooleanSetting("key_allowUnlockWorkOrder", DEFAULT_WORK_ORDER_ALLOW_UNLOCK);
    }

    
    
    
    /*
     * getter method - receivingEnabled
     */
    public static boolean receivingEnabled() {
        // Reads the key "putAwayEnabledBox" and falls back to true.
        return getBooleanSetting("putAwayEnabledBox", DEFAULT_RECEIVING_ENABLED);
    }
        
    
    
    
     /*
     * getter method - includeOnlyOpenPOs
     */
    public static boolean includeOnlyOpenPOs() {
        // Falls back to false for includeOnlyOpenPOs.
        return getBooleanSetting("includeOnlyOpenPOs", DEFAULT_RECEIVING_INCLUDED_ONLY_OPEN_POs);
    }
    
    
    
    
     /*
     * getter method - onlyReleaseForReceiving
     */
    public static boolean onlyReleaseForReceiving() {
        // Reads "OnlyLoadReleaseforReceiving" with its capital O and lowercase f, and falls back
        // to false.
        return getBooleanSetting("OnlyLoadReleaseforReceiving", DEFAULT_RECEIVING_ONLY_RELEASE_FOR_RECEIVING);
    }
    
    
    
    
     /*
     * getter method - allowSearchMorePOs
     */
    public static boolean allowSearchMorePOs() {
        // Falls back to true for allowSearchMorePOs.
        return getBooleanSetting("allowSearchMorePOs", DEFAULT_RECEIVING_ALLOW_SEARCH_POs);
    }

    
    
    
     /*
     * getter method - allowReceivePO
     */
    public static boolean allowReceivePO() {
        // Falls back to true for allowReceivePO.
        return getBooleanSetting("allowReceivePO", DEFAULT_RECEIVING_ALLOW_RECEIVE_POs);
    }
    
    
    
    
     /*
     * getter method - promptSetDimensions
     */
    public static boolean promptSetDimensions() {
        // Falls back to false for promptSetDimensions.
        return getBooleanSetting("promptSetDimensions", DEFAULT_RECEIVING_PROMPT_DIMENSIONS);
    }

    
    
    
     /*
     * getter method - allowManualSerialInput
     */
    public static boolean allowManualSerialInput() {
        // Falls back to false for allowManualSerialInput.
        return getBooleanSetting("allowManualSerialInput", DEFAULT_RECEIVING_ALLOW_MANUAL_SERIAL_INPUT);
    }

    
    
    
     /*
     * getter method - receivingAutoEnter
     */
    public static boolean receivingAutoEnter() {
        // Falls back to false for receivingAutoEnter.
        return getBooleanSetting("receivingAutoEnter", DEFAULT_RECEIVING_AUTO_ENTER);
    }

    
    
    
     /*
     * getter method - useReceivingBin
     */
    public static boolean useReceivingBin() {
        // Falls back to false for useReceivingBin.
        return getBooleanSetting("useReceivingBin", DEFAULT_USE_RECEIVING_BIN);
    }

        
    
    
     /*
     * getter method - prefillPreviousReceivedIntoBin
     */
    public static boolean prefillPreviousReceivedIntoBin() {
        // Falls back to false for key_prefillPreviousReceivedIntoBin.
        return getBooleanSetting("key_prefillPreviousReceivedIntoBin", DEFAULT_PREFILL_PREVIOUS_RECEIVED_INTO_BIN);
    }
    
    
        
    
    /*
     * getter method - isAutoCloseReceiving
     */
    public static boolean isAutoCloseReceiving() {
        // Uses the literal false, the same fallback init() passes for key_autoCloseReceiving.
        return getBooleanSetting("key_autoCloseReceiving", false);
    }
    
        
    
    
     /*
     * getter method - isRequirePOSerialScanIfNecessary
     */
    public static boolean isRequirePOSerialScanIfNecessary() {
        // Falls back to true, so a failed lookup keeps the purchase-order serial scan required.
        return getBooleanSetting("requirePOSerialScanIfNecessary", DEFAULT_REQUIRE_PO_SERIAL_SCAN);
    }
    
        
    
    
    /*
     * sendEmailOnLeavePOParentSetting getter method
     */
    public static boolean getDefaultSendEmailOnLeavePOParentSetting() {
        // Returns the stored parent flag, or false when lookup fails, despite the "Default" in its
        // name.
        return getBooleanSetting("key_sendEmailOnLeavePOParentSetting", DEFAULT_SEND_RECEIVED_EMAIL_ON_LEAVE_PO_PARENT_SETTING);
    }
    
    
    
    
    /*
     * getDefaultSendPOReceivedEmailOnLeavePO getter method
     */
    public static int getDefaultSendPOReceivedEmailOnLeavePO() {
        // Returns the stored int for key_sendPOReceivedEmailOnLeavePO, or 0 when lookup fails.
        return getIntegerSetting("key_sendPOReceivedEmailOnLeavePO", DEFAULT_SEND_RECEIVED_EMAIL_ON_LEAVE_PO);
    }
    
    
    
    
    /*
     * autoPrintLabelsOnReceivePO getter method
     */
    public static boolean isDefaultAutoPrintLabelsOnReceivePO() {
        // Returns the stored flag for autoPrintLabelsOnReceivePO, or false when lookup fails.
        return getBooleanSetting("autoPrintLabelsOnReceivePO", DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO);
    }
    
        
    
    
    /*
     * autoPrintLabelsOnReceivePOValue getter method
     */
    public static int getAutoPrintLabelsOnReceivePOValue() {
        // Returns the stored int companion of the flag above, or 0 when lookup fails.
        return getIntegerSetting("autoPrintLabelsOnReceivePOValue", DEFAULT_AUTO_PRINT_LABELS_ON_RECEIVE_PO_VALUE);
    }
    
        
    
    
    /*
     * isPrintExpirationDatesOnAutoPrintLabelsPO getter method
     */
    public static boolean isDefaultPrintExpirationDatesOnAutoPrintLabelsPo() {
        // Reads key_printExpirationDateOnAutoPrintLabelsPO and falls back to false.
        return getBooleanSetting("key_printExpirationDateOnAutoPrintLabelsPO", DEFAULT_PRINT_EXPIRATION_DATES_ON_AUTO_PRINT_LABELS_PO);
    }
    
    
    
    
    /*
     * excludeBinsWithNoExistingQtyForReceiving getter method
     */
    public static boolean isExcludeBinsWithNoExistingQtyForReceiving() {
        // Falls back to false for excludeBinsWithNoExistingQtyForReceiving.
        return getBooleanSetting("excludeBinsWithNoExistingQtyForReceiving", DEFAULT_EXCLUDE_BINS_WITH_NO_EXISTING_QTY_FOR_RECEIVING);
    }
    
    
    
    
    /*
     * isSortPOsBySKU getter method
     */
    public static boolean isSortPOsBySKU() {
        // Falls back to false for sortPOsBySKU.
        return getBooleanSetting("sortPOsBySKU", DEFAULT_SORT_POS_BY_SKU);
    }
    
    
    
    
    /*
     * isAllowBackOrderPicklistPrinting getter method
     */
    public static boolean isAllowBackOrderPicklistPrinting() {
        // The key "AllowBackOrderPicklistPrinting" begins with a capital A. The fallback is false.
        return getBooleanSetting("AllowBackOrderPicklistPrinting", DEFAULT_ALLOW_BACKORDER_PICKLIST_PRINTING);
    }
    
    
    
    
    /*
     * isUseLicensePlatedBin getter method
     */
    public static boolean isUseLicensePlatedBin() {
        // Falls back to false for useLicensePlatedBin.
        return getBooleanSetting("useLicensePlatedBin", DEFAULT_USE_LICENSE_PLATED_BIN);
    }
    
    
    
    
    /*
     * isEnforceSingleUnitScanningReceiveToLight getter method
     */
    public static boolean isEnforceSingleUnitScanningReceiveToLight() {
        // Reads key_EnforceSingleUnitScanReceiveToLight and falls back to false.
        return getBooleanSetting("key_EnforceSingleUnitScanReceiveToLight", DEFAULT_ENFORCE_SINGLE_UNIT_SCANNING_RECEIVE_TO_LIGHT);
    }
    
    
    
    
    /*
     * isEnableShipFromWarehouseWarning getter method
     */
    public static boolean isEnableShipFromWarehouseWarning() {
        // Reads the key "key_ShipFromWarehouseWarning" and falls back to false.
        return getBooleanSetting("key_ShipFromWarehouseWarning", DEFAULT_ENABLE_SHIP_FROM_WAREHOUSE_WARNING);
    }
    
    
    
    
    /*
     * isEnforceSingleUnitScanningPutAway getter method
     */
    public static boolean isEnforceSingleUnitScanningPutAway() {
        // Reads key_EnforceSingleUnitScanPutAway and falls back to false.
        return getBooleanSetting("key_EnforceSingleUnitScanPutAway", DEFAULT_ENFORCE_SINGLE_UNIT_SCANNING_PUTAWAY);
    }
    
    
    
    
    /*
     * isOneWayTransferEnabled getter method
     */
    public static boolean isOneWayTransferEnabled() {
        // Reads the page flag "owtPageEnabled" and falls back to false.
        return getBooleanSetting("owtPageEnabled", DEFAULT_ONE_WAY_TRANSFER_ENABLED);
    }
    
    
    
    
    /*
     * autoCloseWhenShipVerified getter method
     */
    public static boolean isAutoCloseWhenShipVerified() {
        // Falls back to true for key_autoCloseWhenShipVerified.
        return getBooleanSetting("key_autoCloseWhenShipVerified", DEFAULT_AUTO_CLOSE_WHEN_SHIP_VERIFIED);
    }
    
    
    
    
    /*
     * autoCloseWhenProductQtyVerifiedIsFull getter method
     */
    public static boolean isAutoCloseWhenProductQtyVerifiedIsFull() {
        // The key contains an underscore, "key_autoClose_WhenProductQtyVerifiedIsFull". The
        // fallback is false.
        return getBooleanSetting("key_autoClose_WhenProductQtyVerifiedIsFull", DEFAULT_AUTO_CLOSE_WHEN_PRODUCT_QTY_VERIFIED_FULL);
    }
    
    
    
    
    /*
     * scanAndShipIsCacheItems getter method
     */
    public static boolean isScanAndShipCacheItems() {
        // Falls back to true for key_ScanAndShipIsCacheItems.
        return getBooleanSetting("key_ScanAndShipIsCacheItems", DEFAULT_SCAN_AND_SHIP_IS_CACHE_ITEMS);
    }
    
    
    
    
    /*
     * defaultDisplayImageNames getter method
     */
    public static boolean defaultDisplayImageNames() {
        // Falls back to false for key_displayImageNames.
        return getBooleanSetting("key_displayImageNames", DEFAULT_DISPLAY_IMAGE_NAMES);
    }
        
    
    
    
    /*
     * isGradeWhilePickingInGradingWorkOrders getter method
     */
    public static boolean isGradeWhilePickingInGradingWorkOrders() {
        // Falls back to true for key_gradeWhilePickingInGradingWorkOrders.
        return getBooleanSetting("key_gradeWhilePickingInGradingWorkOrders", DEFAULT_GRADE_WHILE_PICKING_IN_GRADING_WORK_ORDERS);
    }
    
    
    
    
    /*
     * isRequireSerialScanWhenGrading getter method
     */
    public static boolean isRequireSerialScanWhenGrading() {
        // Falls back to false for key_requireSerialScanWhenGrading.
        return getBooleanSetting("key_requireSerialScanWhenGrading", DEFAULT_REQUIRE_SERIAL_SCAN_WHEN_GRADING);
    }        

    
    
    
    /*
    * getter method - saved screen orientation
    * defaults to the fullSensor resource value.
    */
    public static int getSavedScreenOrientation() {
        // Reads the preference directly and bypasses the settings map. init() does not load
        // SCREEN_ORIENTATION, so updateSetting would reject that key as unknown. The fallback is
        // the int held in the fullSensor resource.
        return Skustack.getPreferenceInt("SCREEN_ORIENTATION", Skustack.getIntFromResources(R.integer.fullSensor));        
    }
    
    
    
    
    /*
     * reads the settings file into a single string
     */
    private static String getSettingsFileText() {
        // Builds one string from the settings file's lines. readLine() drops line terminators and
        // nothing is added between lines, so a file with "a" and "b" on separate lines gives "ab".
        StringBuilder text = new StringBuilder();
        
        try {            
            // The file location comes from Trace, not from the preferences read elsewhere in this
            // class.
            File file = Trace.getSettingsFile();

            // A missing file yields an empty string without opening a reader.
            if (file.exists() == false) {
                return "";
            }

            BufferedReader br = new BufferedReader(new FileReader(file));            
            String line;
            // Reads until readLine() returns null at end of file, appending each line as it comes.
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            
            br.close();
        }  catch (IOException e) {
            // On an IOException the trace is printed and the text read so far is returned, which
            // may be only part of the file.
            e.printStackTrace();
        }
        
        return text.toString();
    }
    
    
    
    
    /**
     * Maps the int stored under focusFieldWhenProgressDialogOpen to a field choice: 0 is BinField
     * and 1 is ScanToAddQtyField. These codes are what preferences hold, so changing them
     * reinterprets values already saved.
     */
    public enum FocusFieldProgressDialogType {
        BinField(0),
        ScanToAddQtyField(1);
        
        /**
         * The persisted code, set once by the constructor and read back through getValue().
         */
        int value;           
        
        private FocusFieldProgressDialogType(int value) {
            this.value = value;
        }
     
        public int getValue() {
            return this.value;
        }
     
        /**
         * Passes null as the fallback, so fromValue(2) returns null and callers must check for it.
         */
        public static FocusFieldProgressDialogType fromValue(int code) {   
            return fromValue(code, null);
        }
       
        /**
         * A switch on the code: 0 and 1 pick a constant, and any other value returns defaultMode
         * unchanged.
         */
        public static FocusFieldProgressDialogType fromValue(int code, FocusFieldProgressDialogType defaultMode) {     
            
            try {
                switch (code) {
                    case 0: return BinField;
                    case 1: return ScanToAddQtyField;
                    default: return defaultMode;
                }
            } catch (Exception e) {
                Trace.printStackTrace(FocusFieldProgressDialogType.class, e);
            }
            
            return defaultMode;
        }
    }   
    
    
    
    
    /**
     * Maps the int stored under unitOfMeasure: 0 is Imperial and 1 is Metric. The codes are
     * persisted, so they must stay stable.
     */
    public enum UnitOfMeasureType {
        Imperial(0),
        Metric(1);
        
        /**
         * The persisted code, set by the constructor and exposed through getValue().
         */
        int value;
        
        private UnitOfMeasureType(int value) {
            this.value = value;
        }
     
        public int getValue() {
            return this.value;
        }
     
        /**
         * Passes null as the fallback; an unknown code such as 3 returns null.
         */
        public static UnitOfMeasureType fromValue(int code) {  
            return fromValue(code, null);
        }
       
        /**
         * 0 and 1 select a constant; any other code returns defaultMode.
         */
        public static UnitOfMeasureType fromValue(int code, UnitOfMeasureType defaultMode) {
            
            try {
                switch (code) {
                    case 0: return Imperial;
                    case 1: return Metric;
                    default: return defaultMode;
                }
            } catch (Exception e) {
                Trace.printStackTrace(UnitOfMeasureType.class, e);
            }
            
            return defaultMode;
        }
    }   
    
    
    
    
    /*
     * isPickListUseLiveData getter method
     * live picklist data is currently always disabled
     */
    public static boolean isPickListUseLiveData() {
        // Ignores the key_pickListUseLiveData entry that init() stores, so saving that preference
        // does not change this result.
        return false;
    }
    
}
