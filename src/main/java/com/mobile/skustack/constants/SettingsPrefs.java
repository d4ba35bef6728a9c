/*
 * Collects the string keys under which the app's preference values are stored and looked up, so
 * every part of the code that reads or writes a setting refers to the same name. The constant
 * names and their string values often differ. For example, key_productPageEnabled holds
 * "productEnabled", key_receivingEnabledBox holds "putAwayEnabledBox", key_binAutonEnter holds
 * "binAutonScan" and key_rememberWorkTasks holds "key_rememberWorkTask". What reaches storage is
 * the string value, not the constant name.
 */
package com.mobile.skustack.constants;

/**
 * Fields of an interface are implicitly public, static and final, so this single comma-separated
 * declaration defines every key, and implementing classes can use the keys without qualification.
 * Values mix "key_" prefixed and plain forms and vary in case, as in "BIN_UPDATE_QTY_VIA_ADJUST"
 * and "EnforceRestockIntoBin", and keys compare case-sensitively. Changing an existing value would
 * stop the app from finding a setting already saved under the old string. A new constant needs a
 * string that no other constant uses, otherwise both would address the same stored setting.
 */
public interface SettingsPrefs {

    /**
     * These are the keys that are used for each of the preferences in this
     * application.
     */
    public final static String

    key_makeErrorSound = "makeErrorSound",
    key_focusFieldWhenProgressDialogOpen = "focusFieldWhenProgressDialogOpen",
    key_autoCloseSuccessDialog = "autoCloseSuccessDialog",
    key_sortPOsBySKU = "sortPOsBySKU",

    key_rmaPageEnabled = "rmaPageEnabled",
    key_WITRPageEnabled = "witrPageEnabled",
    key_kitAssemblyPageEnabled = "kitAssemblyPageEnabled",
    key_OWTPageEnabled = "owtPageEnabled",
    key_fbaPageEnabled = "fbaPageEnabled",
    key_productPageEnabled = "productEnabled",
    key_Sku2SkuPageEnabled = "sku2skuPageEnabled",
    key_autoPopulateQtyFieldWhenBinSelected = "autoPopulateQtyFieldWhenBinSelected",

    key_autoPrintLabelsOnReceivePO = "autoPrintLabelsOnReceivePO",
    key_autoPrintLabelsOnReceivePOValue = "autoPrintLabelsOnReceivePOValue",
    key_autoPrintProductLabelsOnSkuTransfer = "autoPrintProductLabelsOnSkuTransfer",
    key_autoPrintProductLabelsOnSkuTransferValue = "autoPrintProductLabelsOnSkuTransferValue",

    key_defaultOpenAdjustmentWindow = "defaultOpenAdjustmentWindow",
    key_requireAdjustmentReason = "requireAdjustmentReason",
    key_requireAdjustmentReasonSku2SkuTransfer = "requireAdjustmentReasonSku2SkuTransfer",
    key_allowEditAdjustmentReason = "allowEditAdjustmentReason",
    key_largeAdjustmentWarning = "largeAdjustmentWarning",
    key_enableLargeAdjustmentWarning = "enableLargeAdjustmentWarning",
    key_adjustPhysicalLimit = "key_adjustPhysicalLimit",
    key_excludeBinsWithNoExistingQtyForReceiving = "excludeBinsWithNoExistingQtyForReceiving",
    key_downsizeWarehouseImages = "downsizeWarehouseImages",
    key_requirePOSerialScanIfNecessary = "requirePOSerialScanIfNecessary",
    key_advancedLogging = "advancedLogging",
    key_autoCloseReceiving = "key_autoCloseReceiving",
    key_autoCloseKitAssemblyPrepSession = "autoCloseKitAssemblyPrepSession",
    key_promptSetDimensions = "promptSetDimensions",
    key_useReceivingBin = "useReceivingBin",

    key_allowPartialPickedPrint = "key_allowPartialPickedPrint",
    key_autoPrintWhenFullyPicked = "key_autoPrintWhenFullyPicked",
    key_bypassSerialNumberValidationWhilePicking = "key_bypassSerialNumberValidationWhilePicking",
    key_autoPrintAfterEveryPicked = "key_autoPrintAfterEveryPicked",
    key_AllowBackOrderPicklistPrinting = "AllowBackOrderPicklistPrinting",
    key_autoClosePickList = "key_autoClosePickList",
    key_RequireOldestExpiryDate = "key_requireOldestExpiryDate",
    key_includeOnlyOpenPOs = "includeOnlyOpenPOs",
    key_pickListUseWarehouseRegion = "key_pickListUseWarehouseRegion",
    key_pickListUseLiveData = "key_pickListUseLiveData",
    key_hideReadAnnouncements = "key_hideReadAnnouncements",

    key_displayNameInPickDialog = "key_displayNameInPickDialog",
    key_displayNameInAdjustTransferDialog = "key_displayNameInAdjustTransferDialog",
    key_displayImageNames = "key_displayImageNames",
    key_hideProductImages = "key_hideProductImages",

    key_sendPOReceivedEmailOnLeavePO = "key_sendPOReceivedEmailOnLeavePO",
    key_sendEmailOnLeavePOParentSetting = "key_sendEmailOnLeavePOParentSetting",
    key_productSimpleCreateOnly = "productSimpleCreateOnly",


    key_autoReceive_WhenProductQtyIsFullyReceived = "key_autoReceive_WhenProductQtyIsFullyReceived",
    key_autoClose_WhenProductQtyVerifiedIsFull = "key_autoClose_WhenProductQtyVerifiedIsFull",
    key_autoCloseWhenShipVerified = "key_autoCloseWhenShipVerified",
    key_autoPick_WhenProductQtyIsFullyPicked = "key_autoPick_WhenProductQtyIsFullyPicked",

    key_ShipFromWarehouseWarning = "key_ShipFromWarehouseWarning",
    key_enablePickAndShip = "key_enablePickAndShip",
    key_slideToPick = "key_slideToPick",

    key_enforceRestockIntoBin = "EnforceRestockIntoBin",
    key_allowOverpickRestockList = "allowOverpickRestockList",
    key_allowBinCycleCountStart = "allowBinCycleCountStart",
    key_allowBinCycleCountCommit = "allowBinCycleCountCommit",

    key_rememberWorkTasks = "key_rememberWorkTask",

    key_autoPrintSkuLabelForEveryUnitPicked = "key_autoPrintSkuLabelForEveryUnitPicked",
    key_showOrderStatusWhenPrinting = "key_showOrderStatusWhenPrinting",

    key_ScanAndShipIsCacheItems = "key_ScanAndShipIsCacheItems",
    key_autoFocusScanQtyField = "key_autoFocusScanQtyField",

    key_allowSearchMorePOs = "allowSearchMorePOs",
    key_RequireSerialScanWhenGrading = "key_requireSerialScanWhenGrading",
    key_EnforceSingleUnitScanReceiveToLight = "key_EnforceSingleUnitScanReceiveToLight",
    key_EnforceSingleUnitScanPutAway = "key_EnforceSingleUnitScanPutAway",
    key_allowAddProduct = "allowAddProduct",
    key_allowAdjustPhysical = "allowAdjustPhysical",
    key_allowBinCreation = "allowBinCreation",
    key_allowBinSearch = "allowBinSearch",
    key_allowReceivePO = "allowReceivePO",
    key_allowSkuToSkuTransfer = "allowSkuToSkuTransfer",
    key_allowTransferInventory = "allowTransferInventory",
    key_printExpirationDateOnAutoPrintLabelsPO = "key_printExpirationDateOnAutoPrintLabelsPO",

    key_forceScanToEditQtyFieldInProductProgressQtyDialog = "forceScanToEditQtyFieldInProductProgressQtyDialog",
    key_receivingAutoEnter = "receivingAutoEnter",
    key_binAutonEnter = "binAutonScan",
    key_receivingEnabledBox = "putAwayEnabledBox",
    key_pickListEnabledBox = "pickListEnabledBox",
    key_binUpdateEnabledBox = "binUpdateEnabledBox",

    key_productAllowSearch = "productAllowSearch",
    key_productAllowCreate = "productAllowCreate",
    key_productAllowEditInfo = "productAllowEditInfo",
    key_onlyReleaseForReceiving = "OnlyLoadReleaseforReceiving",
    key_forceProductScan = "forceProductScan",
    key_forceScanBinField = "forceScanBinField",
    key_forceScanBinFieldDuringPutAway = "forceScanBinFieldDuringPutAway",

    key_promptTransferType = "promptTransferType",
    key_hideZeroQtyBins = "hideZeroQtyBins",

    key_restrictBinTransferBetweenRegions = "key_restrictBinTransferBetweenRegions",

    key_pickListAutoEnter = "key_pickListAutoScan",
    key_pickListAutoUpdate = "key_pickListAutoUpdate",
    key_RestrictPickingAnOrderNotOnAPicklist = "key_RestrictPickingAnOrderNotOnAPicklist",
    key_forcePicklistID = "key_forcePicklistID",
    key_gradeWhilePickingInGradingWorkOrders = "key_gradeWhilePickingInGradingWorkOrders",
    key_allowUnpick = "key_allowUnpick",
    key_printerPrefs = "key_printerPrefs",


    key_enableShipVerify = "enableShipVerify",
    key_useLicensePlatedBin = "useLicensePlatedBin",

    key_RequireSerialScanWhenPicking = "key_RequireSerialScanWhenPicking",
    key_EnforcePalletQtyPerPalletItem = "key_EnforcePalletQtyPerPalletItem",
    key_autoPrintPickListOrderConfirmationLabelsParentSetting = "key_autoPrintPickListOrderConfirmationLabelsParentSetting",
    key_autoPrintPickListOrderConfirmationLabels = "key_autoPrintPickListOrderConfirmationLabels",
    key_PrintQRLabelsWhenPossible = "PrintQRLabelsWhenPossible",

    key_UPCOnConfirmationLabel = "key_UPCOnConfirmationLabel",
    key_picklistOrderConfirmationLabelIncludeUserName = "picklistOrderConfirmationLabelIncludeUserName",
    key_bin_update_qty_via_adjust = "BIN_UPDATE_QTY_VIA_ADJUST",
    key_unitOfMeasure = "unitOfMeasure",
    key_AutoPrintFBALabelWhenPicking = "key_AutoPrintFBALabelWhenPicking",
    key_AutoPrintFNSKULabelWhenPicking = "key_AutoPrintFNSKULabelWhenPicking",
    key_EnterExpirationDateOnFBALabels = "key_EnterExpirationDateOnFBALabels",
    key_AddInitialScanToQtyPicked = "key_AddInitialScanToQtyPicked",

    // kitassembly
    key_kitAssembly_AllowAssemble = "kitAssembly_AllowAssemble",
    key_kitAssembly_AllowDisassemble = "kitAssembly_AllowDisassemble",
    key_kitAssembly_AutoPrintLabels = "kitAssembly_AutoPrintLabels",
    key_kitAssemblyAllowForceUser = "kitAssemblyAllowForceUser",
    key_kitAssembly_requireComponentSerialScaIfNecessary = "requireComponentSerialScaIfNecessary",
    key_kitAssembly_scanToAssemble = "kitAssembly_scanToAssemble",
    key_allowManageSerials = "allowManageSerials",
    key_allowManageAliases = "allowManageAliases",
    key_allowManualSerialInput = "allowManualSerialInput",
    key_allowUnlockWorkOrder = "key_allowUnlockWorkOrder",

    key_printKitParentSKUOnConfirmationLabel = "key_printKitParentSKUOnConfirmationLabel",

    key_prefillPreviousReceivedIntoBin = "key_prefillPreviousReceivedIntoBin",

    key_binCycleCount_requireComponentSerialScaIfNecessary = "key_binCycleCount_requireComponentSerialScaIfNecessary",

    key_picklistIncludeNonRegionSuggestions = "key_picklistIncludeNonRegionSuggestions",
    key_binTransfer_requireComponentSerialScaIfNecessary = "key_binTransfer_requireComponentSerialScaIfNecessary";

    /**
     * A separate declaration whose value is upper case with no "key_" prefix. It follows the same
     * rule that the string itself is what addresses the stored value.
     */
    public static final String

    SCREEN_ORIENTATION = "SCREEN_ORIENTATION";
}
