/*
 * Builds and sends the app's SOAP web service calls, one public static method per server action.
 * Most methods fill a params map, whose keys become the request's arguments, and a separate extras
 * map that only the client-side handler reads. They wrap both in the webservice task class that
 * parses that action's answer and pass it through call() to WebServiceHelper.makeSCServicesCall.
 * Overloads mostly fill in defaults (page 1, CallType.Initial, empty filters, -1 ids) and fall
 * through to one full variant, and paged lists ask for PAGE_SIZE rows. Several actions reuse one
 * task class under another server method name, given to its constructor or set with setMethodName
 * before the call. Some arguments come from shared state rather than parameters: the current
 * user's warehouse and id, the login session, the device id, static filter fields and the screen
 * passed as context.
 */
package com.mobile.skustack.helpers;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.OrderManagePackageContentActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.BinSearchDialogView;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.enums.PutAwayItemStatus;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.enums.RestockListStatus;
import com.mobile.skustack.enums.RestockListType;
import com.mobile.skustack.enums.filters.AssembledFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.enums.filters.ReceivedFilter;
import com.mobile.skustack.interfaces.GetTeamInterface;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.models.LotExpiry;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.kit.KitComponentLotNumber;
import com.mobile.skustack.models.notes.NoteTagSubType;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest;
import com.mobile.skustack.models.order.OrderNote;
import com.mobile.skustack.models.order.OrderPackageBasic;
import com.mobile.skustack.models.order.OrderPackageItem;
import com.mobile.skustack.models.po.CreditMemoFilters;
import com.mobile.skustack.models.po.POContainerItem;
import com.mobile.skustack.models.po.PurchaseItemReceive;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.po.PurchaseNote;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.products.info.ProductNote;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.models.products.picklist.OrderDataItemList;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.models.putawaylist.PutAwayList;
import com.mobile.skustack.models.requests.fba.FBAInboundShipmentListNewRequest;
import com.mobile.skustack.models.requests.rma.RMAListNewRequest;
import com.mobile.skustack.models.rma.RMAItem;
import com.mobile.skustack.models.rma.RMANote;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentItemInfo;
import com.mobile.skustack.models.warehouse.WITRFilters;
import com.mobile.skustack.models.warehouse.WITRNote;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.models.wfs.WFS_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.workorder.RepairWorkOrderItemUnit;
import com.mobile.skustack.models.workorder.WorkOrderFilters;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.TestLogin;
import com.mobile.skustack.webservice.WebService;
import com.mobile.skustack.webservice.awd.GetAWDInboundOrderPicklist;
import com.mobile.skustack.webservice.awd.ListAWDInboundOrders;
import com.mobile.skustack.webservice.awd.PickAWDInboundOrderItem;
import com.mobile.skustack.webservice.bin.WarehouseBinMovement_Get_ByBinName;
import com.mobile.skustack.webservice.bin.WarehouseBin_AllInBinWithWarehouse;
import com.mobile.skustack.webservice.bin.WarehouseBin_Create;
import com.mobile.skustack.webservice.bin.WarehouseBin_GetAll;
import com.mobile.skustack.webservice.bin.WarehouseBin_GetBinSuggestions_WithFilters;
import com.mobile.skustack.webservice.bin.product.ProductWarehouseBin_BulkTransfer;
import com.mobile.skustack.webservice.bin.product.ProductWarehouseBin_Get;
import com.mobile.skustack.webservice.bin.product.ProductWarehouseBin_ListAll;
import com.mobile.skustack.webservice.bin.product.WarehouseBin_AddProduct;
import com.mobile.skustack.webservice.creditmemo.CreditMemoItem_PickProduct;
import com.mobile.skustack.webservice.creditmemo.CreditMemo_PickPallet;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_Cancel;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_CommitChanges;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_GenerateAudit;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_GetItems;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_GetPending;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_GetSuggestions;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_IdentifyScan;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_ReverseAudit;
import com.mobile.skustack.webservice.devices.IsSkustackDeviceRegistered;
import com.mobile.skustack.webservice.fba.FBA_InboundShipmentList_New;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_CreatePackageBox;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_DeletePackageBox;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_GetBoxAndPalletDetails;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_GetBoxContent;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_GetBoxDetails_PackingGroup;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_GetBoxLabelsForCasesPicked;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_GetBoxes_ByProductID;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_GetPackageDetails;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_GetPickList;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_PickPallet;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_PickProduct_ByBinName;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_UpdatePackageBoxDimensions;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_UpdatePackageBoxQty;
import com.mobile.skustack.webservice.fba.FbaInboundShipment_GetPalletPackagesToPick;
import com.mobile.skustack.webservice.fba.GetFBALabels_ForProductIdentifier;
import com.mobile.skustack.webservice.kit.GetExpirableComponents;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepBulkItem_PickProduct;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepItem_PickProduct;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_Assemble;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_Cancel;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_Create;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_GetAll;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_GetDetails;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_GetKitSerialForComponentSerial;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_GetKitSerials;
import com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_UpdateQtyToAssemble_ReturnList;
import com.mobile.skustack.webservice.kit.KitAssemblyPrep_GetActiveAssembly;
import com.mobile.skustack.webservice.kit.KitAssemblyPrep_GetItems;
import com.mobile.skustack.webservice.kit.KitPrepare_GetKitDetails_ForUser;
import com.mobile.skustack.webservice.kit.KitPrepare_PrepProduct_ForUser;
import com.mobile.skustack.webservice.kit.KitPrepare_RemovePrepared_ForUser;
import com.mobile.skustack.webservice.kit.ProductKit_AssembleNew;
import com.mobile.skustack.webservice.login.Authenticate_And_GetWarehouses;
import com.mobile.skustack.webservice.login.LoginSkustack;
import com.mobile.skustack.webservice.login.LogoutSkustack;
import com.mobile.skustack.webservice.onewaytransfer.OneWayTransferGetDetails;
import com.mobile.skustack.webservice.onewaytransfer.OneWayTransferRequestProduct_Add;
import com.mobile.skustack.webservice.onewaytransfer.OneWayTransferRequestProduct_Delete;
import com.mobile.skustack.webservice.onewaytransfer.OneWayTransferRequestProduct_ReverseTransfer;
import com.mobile.skustack.webservice.onewaytransfer.OneWayTransfer_ListAll;
import com.mobile.skustack.webservice.onewaytransfer.OneWayTransfer_TransferProducts;
import com.mobile.skustack.webservice.orders.DeleteOrderPackages;
import com.mobile.skustack.webservice.orders.GetOrderDetails;
import com.mobile.skustack.webservice.orders.GetPackagesForOrder;
import com.mobile.skustack.webservice.orders.GetShippingCarriers;
import com.mobile.skustack.webservice.orders.ListAllForPackageID;
import com.mobile.skustack.webservice.orders.OrderPackage_Add;
import com.mobile.skustack.webservice.orders.OrderPackage_Delete;
import com.mobile.skustack.webservice.orders.OrderPackage_UpdateQty;
import com.mobile.skustack.webservice.orders.Order_SetConfirmationLabelPrinted;
import com.mobile.skustack.webservice.orders.Orders_AddNewDocument;
import com.mobile.skustack.webservice.orders.Orders_AddNote;
import com.mobile.skustack.webservice.orders.Orders_GetOrderNotes;
import com.mobile.skustack.webservice.orders.Orders_UpdateNote;
import com.mobile.skustack.webservice.picklist.AutoPickForCrossDock;
import com.mobile.skustack.webservice.picklist.OrderBasedPicklist_PickPallet;
import com.mobile.skustack.webservice.picklist.PickList_FindScannedReplacement;
import com.mobile.skustack.webservice.picklist.PickList_GetDetails_CartBased;
import com.mobile.skustack.webservice.picklist.PickList_GetDetails_KitBased_PageOne;
import com.mobile.skustack.webservice.picklist.PickList_GetDetails_KitBased_PageTwo;
import com.mobile.skustack.webservice.picklist.PickList_GetDetails_OrderBased;
import com.mobile.skustack.webservice.picklist.PickList_GetDetails_PickToLight;
import com.mobile.skustack.webservice.picklist.PickList_GetDetails_ProductBased;
import com.mobile.skustack.webservice.picklist.PickList_GetOrderIDs;
import com.mobile.skustack.webservice.picklist.PickList_GetValidSerials;
import com.mobile.skustack.webservice.picklist.PickList_OrderBased_Order_GetProducts;
import com.mobile.skustack.webservice.picklist.PickList_OrderBased_Order_GetProducts_With_ShipVerify;
import com.mobile.skustack.webservice.picklist.PickList_OrderBased_Package_GetProducts_With_ShipVerify_ClearAndReset;
import com.mobile.skustack.webservice.picklist.PickList_OrderBased_Package_GetProducts_With_ShipVerify_FromTracking;
import com.mobile.skustack.webservice.picklist.PickList_PickAndTransfer_Bulk_ByName;
import com.mobile.skustack.webservice.picklist.PickList_Pick_ForTracking_And_ShipVerify;
import com.mobile.skustack.webservice.picklist.PickList_Product_GetOrders_WithFilters;
import com.mobile.skustack.webservice.picklist.PickList_Product_OrderData_Item_GetList_OrderItemAndBundleItem;
import com.mobile.skustack.webservice.picklist.PickList_Product_OrderData_Item_GetList_ToPrint;
import com.mobile.skustack.webservice.picklist.PickLists_GetList;
import com.mobile.skustack.webservice.po.GetCreditMemoInfo;
import com.mobile.skustack.webservice.po.GetPurchaseOrderInfo;
import com.mobile.skustack.webservice.po.GetPurchaseOrderInfosSummary_New;
import com.mobile.skustack.webservice.po.GetReceivingContainerInfo;
import com.mobile.skustack.webservice.po.POContainer_GetAll;
import com.mobile.skustack.webservice.po.POContainer_GetAllForPOID;
import com.mobile.skustack.webservice.po.POContainer_GetItems;
import com.mobile.skustack.webservice.po.PurchaseItemReceive_AddNew3;
import com.mobile.skustack.webservice.po.PurchaseItem_SerialNumbersNew_SaveMultiple;
import com.mobile.skustack.webservice.po.PurchaseNotes_Add;
import com.mobile.skustack.webservice.po.PurchaseNotes_Delete;
import com.mobile.skustack.webservice.po.PurchaseNotes_GetAll;
import com.mobile.skustack.webservice.po.ReceivingContainer_ReceiveProduct;
import com.mobile.skustack.webservice.po.SendPOReceivedEmail;
import com.mobile.skustack.webservice.po.WarehouseLot_Create;
import com.mobile.skustack.webservice.po.WarehouseLot_Delete;
import com.mobile.skustack.webservice.po.WarehouseLot_GetAllForPO;
import com.mobile.skustack.webservice.product.GenerateRandomSerials;
import com.mobile.skustack.webservice.product.GetBasicProductInfo;
import com.mobile.skustack.webservice.product.GetBasicProductInfoWithBinSuggestions;
import com.mobile.skustack.webservice.product.GetProductDetails;
import com.mobile.skustack.webservice.product.GetReplacementProducts;
import com.mobile.skustack.webservice.product.Pallet_Delete;
import com.mobile.skustack.webservice.product.ProductITF14_DeleteMulti;
import com.mobile.skustack.webservice.product.ProductITF14_GetList;
import com.mobile.skustack.webservice.product.ProductIdentifier_GetSku;
import com.mobile.skustack.webservice.product.ProductKit_AddKitItem;
import com.mobile.skustack.webservice.product.Product_AddManualSerial;
import com.mobile.skustack.webservice.product.Product_Create;
import com.mobile.skustack.webservice.product.Products_GetCaseQty;
import com.mobile.skustack.webservice.product.Products_GetInformation;
import com.mobile.skustack.webservice.product.Products_SetInformation;
import com.mobile.skustack.webservice.product.PurchaseItemReceiveSerial_GetInfo;
import com.mobile.skustack.webservice.product.SKU2SKUTransferGradingWorkOrder;
import com.mobile.skustack.webservice.product.SearchPallet;
import com.mobile.skustack.webservice.product.WarehouseBin_SKU2SKUTransferByName;
import com.mobile.skustack.webservice.product.Warehouse_SKU2SKUTransfer;
import com.mobile.skustack.webservice.product.flag.ProductProblemFlagTypeColor_SetColor;
import com.mobile.skustack.webservice.product.flag.ProductProblemFlagType_Create;
import com.mobile.skustack.webservice.product.flag.ProductProblemFlagType_Delete;
import com.mobile.skustack.webservice.product.flag.ProductProblem_Fix;
import com.mobile.skustack.webservice.product.flag.ProductProblem_Get;
import com.mobile.skustack.webservice.product.flag.ProductProblem_GetAll;
import com.mobile.skustack.webservice.product.images.AddWarehouseImage;
import com.mobile.skustack.webservice.product.images.AddWarehouseImagesBulk;
import com.mobile.skustack.webservice.product.images.GetAllProductImages;
import com.mobile.skustack.webservice.product.images.WarehouseImage_Delete;
import com.mobile.skustack.webservice.product.images.WarehouseImage_SetPrimary;
import com.mobile.skustack.webservice.product.info.GetBundleItemsSortBySequence;
import com.mobile.skustack.webservice.product.info.GetProductAliases;
import com.mobile.skustack.webservice.product.info.GetProductCustomColumns_New;
import com.mobile.skustack.webservice.product.info.GetProductsFromNameOrManufacturerSKU;
import com.mobile.skustack.webservice.product.info.ProductNotes_Add;
import com.mobile.skustack.webservice.product.info.ProductNotes_Delete_By_ID;
import com.mobile.skustack.webservice.product.info.ProductNotes_List;
import com.mobile.skustack.webservice.product.info.ProductNotes_Update;
import com.mobile.skustack.webservice.product.info.ProductWarehouseBinLotExpiry_ForProduct;
import com.mobile.skustack.webservice.product.info.Product_UpdateRequireSerialNumberScanWhileShipping;
import com.mobile.skustack.webservice.product.info.PurchaseItemReceiveSerial_All;
import com.mobile.skustack.webservice.product.info.UpdateProductShortInfo;
import com.mobile.skustack.webservice.putaway.PutAwayListProduct_Add;
import com.mobile.skustack.webservice.putaway.PutAwayListProduct_UpdateQtyToPutAway;
import com.mobile.skustack.webservice.putaway.PutAwayList_GetAllLists;
import com.mobile.skustack.webservice.putaway.PutAwayList_GetDetails;
import com.mobile.skustack.webservice.putaway.PutAwayList_PutAway_AndTransfer;
import com.mobile.skustack.webservice.request.PickListProductBasedBulkRequestBody;
import com.mobile.skustack.webservice.restock.RestockListProduct_Pick;
import com.mobile.skustack.webservice.restock.RestockListProduct_PutAway;
import com.mobile.skustack.webservice.restock.RestockList_Generate;
import com.mobile.skustack.webservice.restock.RestockList_GetDetails;
import com.mobile.skustack.webservice.restock.RestockList_ListAll;
import com.mobile.skustack.webservice.rma.RMAGetDetails;
import com.mobile.skustack.webservice.rma.RMA_GetNotes;
import com.mobile.skustack.webservice.rma.RMA_List_New;
import com.mobile.skustack.webservice.rma.RMA_NoteTagSubType_Create;
import com.mobile.skustack.webservice.rma.RMA_Notes_Delete_ById;
import com.mobile.skustack.webservice.rma.RMA_Notes_Save;
import com.mobile.skustack.webservice.rma.RMA_ReceiveItem;
import com.mobile.skustack.webservice.shipverify.GetAllShippingContainers;
import com.mobile.skustack.webservice.shipverify.GetShippingContainer;
import com.mobile.skustack.webservice.shipverify.OrderPackages_ListAllForOrder;
import com.mobile.skustack.webservice.shipverify.Orders_GetShippedVerified;
import com.mobile.skustack.webservice.shipverify.Orders_GetShippingCarrierFromTrackingNumber;
import com.mobile.skustack.webservice.shipverify.Orders_UpdateShippedVerifiedByOrderNumber;
import com.mobile.skustack.webservice.shipverify.Orders_UpdateShippedVerifiedByOrderNumberMulti;
import com.mobile.skustack.webservice.shipverify.Orders_UpdateShippedVerifiedByOrderNumberUndo;
import com.mobile.skustack.webservice.shipverify.Orders_UpdateShippedVerifiedMulti;
import com.mobile.skustack.webservice.shipverify.ShipVerify_Begin;
import com.mobile.skustack.webservice.shipverify.ShipVerify_Update;
import com.mobile.skustack.webservice.shipverify.ShippingContainer_Create;
import com.mobile.skustack.webservice.shipverify.ShippingContainer_DeletePackage;
import com.mobile.skustack.webservice.shipverify.UpdateShippingContainerStatus;
import com.mobile.skustack.webservice.user.ClearCache;
import com.mobile.skustack.webservice.user.TeamNameExists;
import com.mobile.skustack.webservice.vendorCentral.GetVendorCentralShipmentInfo;
import com.mobile.skustack.webservice.vendorCentral.GetVendorCentralShipmentItems;
import com.mobile.skustack.webservice.vendorCentral.GetVendorCentralShipmentList;
import com.mobile.skustack.webservice.vendorCentral.GetVendorCentralShipmentsByName;
import com.mobile.skustack.webservice.vendorCentral.VendorCentral_PickProduct;
import com.mobile.skustack.webservice.warehouse.GetWarehouseEventsHistory;
import com.mobile.skustack.webservice.warehouse.GetWarehouseLots;
import com.mobile.skustack.webservice.warehouse.GetWarehouses;
import com.mobile.skustack.webservice.warehouse.transfers.WITRNotes_Delete_By_ID;
import com.mobile.skustack.webservice.warehouse.transfers.WITRNotes_Update;
import com.mobile.skustack.webservice.warehouse.transfers.WITR_AddNewDocument;
import com.mobile.skustack.webservice.warehouse.transfers.WITR_AddNote;
import com.mobile.skustack.webservice.warehouse.transfers.WITR_GetNotes;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequestDetail;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequestList_New;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_AddPallet;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_AddProduct_New;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_PickPallet;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_PickProduct;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_ReceivePallet;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_ReceiveProduct;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_SetStatus;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_ShipProducts;
import com.mobile.skustack.webservice.warehouse.transfers.WarehouseInventoryTransferRequest_UpdateProductQty;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipmentList_New;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_CreatePackageBox;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_DeletePackageBox;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_GetBoxContent;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_GetBoxDetails;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_GetPackageDetails;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_GetPicklist;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_PickProduct_ByBinName;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_UpdatePackageBoxQty;
import com.mobile.skustack.webservice.workorder.GetRepairInfo;
import com.mobile.skustack.webservice.workorder.GetRepairWorkOrder;
import com.mobile.skustack.webservice.workorder.WorkOrderProduct_Create;
import com.mobile.skustack.webservice.workorder.WorkOrderProduct_SetTotalQuantity;
import com.mobile.skustack.webservice.workorder.WorkOrder_PickPallet;
import com.mobile.skustack.webservice.workorder.WorkOrder_Transfer;
import com.mobile.skustack.webservice.workorder.WorkOrder_TransferAndGrade;
import com.mobile.skustack.webservice.workorder.kit.KitAssemblyWorkOrdersGetAll;
import com.mobile.skustack.webservice.workorder.kit.KitAssembly_GetWorkOrder;
import com.mobile.skustack.webservice.workorder.kit.KitAssembly_GetWorkOrder_PickByComponent;
import com.mobile.skustack.webservice.workorder.kit.WorkOrderKits_DisassembleWithLots;
import com.mobile.skustack.webservice.workorder.kit.WorkOrder_Disassemble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

/**
 * Builds each call to the team's SOAP web service: the SOAP arguments (params, sent in the request
 * body in the order given) and the client-side extras the result screen needs, then the
 * webservice class that reads the answer, and hands it to {@link WebServiceHelper}.
 */
public class WebServiceCaller
{
    /**
     * Extra holding the screen to go back to after a chained call (e.g. after assembling a kit).
     */
    public static final String KEY_previous_context = "previous_context";
    /**
     * Rows asked for per page in the paged lists.
     */
    public static final int PAGE_SIZE = 20;

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    private static void call(Context context, WebService task)
    {
        // The plain path for tasks that need no call type: the task is handed to the
        // WebServiceHelper singleton exactly as it was built.
        WebServiceHelper.getInstance().makeSCServicesCall(context, task);
    }

    private static void call(Context context, WebService task, APITask.CallType callType)
    {
        // A null callType leaves the task's own call type alone rather than overwriting it with
        // null, so the overloads can pass their callType through without checking it first.
        if (callType != null)
        {
            task.setCallType(callType);
        }
        WebServiceHelper.getInstance().makeSCServicesCall(context, task);
    }

    /**
     * Starts a new extras map on every call, so callers can add their own keys to it without
     * touching anyone else's map. A null callType is stored as Initial, so the handler always
     * finds a value under WebService.KEY_CallType, whereas call() skips setting a null type on the
     * task itself.
     */
    private static Map<String, Object> callTypeExtras(APITask.CallType callType)
    {
        Map<String, Object> extras = new HashMap<>();
        extras.put(WebService.KEY_CallType, callType != null ? callType : APITask.CallType.Initial);
        return extras;
    }

    /**
     * A mutable copy, so the caller's map is never changed here.
     */
    private static Map<String, Object> copy(Map<String, Object> map)
    {
        // A LinkedHashMap keeps the source map's iteration order for the arguments. A null source
        // gives an empty map, so callers can put keys into the result without a null check, and
        // keys added later never reach the screen's own map.
        Map<String, Object> result = new LinkedHashMap<>();
        if (map != null)
        {
            result.putAll(map);
        }
        return result;
    }

    private static Map<String, Object> withPageSize(Map<String, Object> params)
    {
        // Example: a screen map {"PickListID": 9} gains "PageSize" 20, while {"PageSize": 50}
        // keeps 50, because a page size the screen already set is never replaced.
        Map<String, Object> result = copy(params);
        if (!result.containsKey("PageSize"))
        {
            result.put("PageSize", PAGE_SIZE);
        }
        return result;
    }

    /**
     * Same rule for the warehouse: {"QtyToMove": 2} gains the current user's warehouse id, while
     * {"WarehouseID": 7} is sent with 7 unchanged.
     */
    private static Map<String, Object> withWarehouse(Map<String, Object> params)
    {
        Map<String, Object> result = copy(params);
        if (!result.containsKey("WarehouseID"))
        {
            result.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());
        }
        return result;
    }

    private static Map<String, Object> serialsExtras(String[] serials)
    {
        // A null serials array becomes an empty one, so the "serials" extra built here is never
        // null for the handler that reads it.
        Map<String, Object> extras = new HashMap<>();
        extras.put("serials", serials != null ? serials : new String[0]);
        return extras;
    }

    /**
     * Serials as one comma separated string (for the arguments the server takes as a list string).
     */
    private static String joinSerials(String[] serials)
    {
        // Example: {" A1", null, "", "B2 "} gives "A1,B2". Null and blank entries are skipped and
        // the others are trimmed, and a comma goes only between kept values, so there is never a
        // leading or trailing comma. A null array gives "".
        StringBuilder sb = new StringBuilder();
        if (serials != null)
        {
            for (String serial : serials)
            {
                if (serial == null || serial.trim().isEmpty())
                {
                    continue;
                }
                if (sb.length() > 0)
                {
                    sb.append(",");
                }
                sb.append(serial.trim());
            }
        }
        return sb.toString();
    }

    /**
     * A .NET string array: &lt;ArrayOfString&gt;&lt;string&gt;a&lt;/string&gt;...&lt;/ArrayOfString&gt;.
     */
    private static SoapObject toSoapStringArray(String[] values)
    {
        // Each value becomes one "string" element in array order, and null entries are sent as
        // empty strings so positions stay aligned. A null array still gives an ArrayOfString
        // element, just an empty one, so the argument is always present.
        SoapObject array = new SoapObject(WebServiceHelper.NAMESPACE, "ArrayOfString");
        if (values != null)
        {
            for (String value : values)
            {
                array.addProperty("string", value != null ? value : "");
            }
        }
        return array;
    }

    /**
     * A list of models, each as its SOAP form (or its text when it has none).
     */
    private static SoapObject toSoapList(String name, List<?> items)
    {
        // A model that implements ISoapConvertable is nested as its own SOAP object. Anything
        // else, or a model whose toSOAP returns null, is added as an "Item" property holding its
        // toString text (empty for a null entry). productITF14_DeleteMulti depends on the second
        // path, because it passes plain strings.
        SoapObject list = new SoapObject(WebServiceHelper.NAMESPACE, name);
        if (items != null)
        {
            for (Object item : items)
            {
                SoapObject soap = (item instanceof ISoapConvertable) ? ((ISoapConvertable) item).toSOAP() : null;
                if (soap != null)
                {
                    list.addSoapObject(soap);
                }
                else
                {
                    list.addProperty("Item", item != null ? item.toString() : "");
                }
            }
        }
        return list;
    }

    private static SoapObject toSoapLotNumbers(List<KitComponentLotNumber> lotNumbers)
    {
        // Each lot becomes a KitComponentLotNumber element with ComponentSku and LotNumber
        // children, in list order. A null list gives an empty KitComponentLotNumbers element, so
        // the argument can always be sent.
        SoapObject list = new SoapObject(WebServiceHelper.NAMESPACE, "KitComponentLotNumbers");
        if (lotNumbers != null)
        {
            for (KitComponentLotNumber lotNumber : lotNumbers)
            {
                SoapObject item = new SoapObject(WebServiceHelper.NAMESPACE, "KitComponentLotNumber");
                item.addProperty("ComponentSku", lotNumber.getComponentSku());
                item.addProperty("LotNumber", lotNumber.getLotNumber());
                list.addSoapObject(item);
            }
        }
        return list;
    }
    // ------------------------------------------------------------------------------------------
    // A
    // ------------------------------------------------------------------------------------------

    public static void addPurchaseNote(Context context, PurchaseNote note)
    {
        // The note model is sent as the Note argument and the same object is kept in extras under
        // "note", where the handler can reach it once the answer arrives. updatePurchaseNote
        // reuses this task class with another method name and the same two maps.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Note", note)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("note", note)
                .build();
        call(context, new PurchaseNotes_Add(context, params, extras));
    }

    public static void authenticate_And_GetWarehouses(Context context, String username, String password, String teamName)
    {
        // Sends the credentials, the team name and this device's id from DeviceManager. Unlike
        // loginSkustack, no WarehouseID is part of this request.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("UserName", username)
                .add("Password", password)
                .add("TeamName", teamName)
                .add("DeviceID", DeviceManager.getDeviceId(context))
                .build();
        call(context, new Authenticate_And_GetWarehouses(context, params));
    }

    public static void autoPickForCrossDock(Context context, String sku, long purchaseItemID, int crossDockQty, long pickListID,
                                            String binName, String pickBinName, LotExpiry lotExpiry, Map<String, Object> extras)
    {
        // The sku argument is sent under ProductID. With no lot, LotNumber and ExpiryDate both go
        // as empty strings, so the server always receives both arguments. The expiry is passed as
        // getExpiryDate returns it, without toStringForVB_NET.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", sku)
                .add("PurchaseItemID", purchaseItemID)
                .add("CrossDockQty", crossDockQty)
                .add("PickListID", pickListID)
                .add("BinNameOriginal", binName)
                .add("BinNameDestination", pickBinName)
                .add("LotNumber", lotExpiry != null ? lotExpiry.getLotNumber() : "")
                .add("ExpiryDate", lotExpiry != null ? lotExpiry.getExpiryDate() : "")
                .build();
        // The caller's extras are copied before LotExpiry (possibly null) is added, so the
        // screen's map is left as it was. unPickForCrossDock builds the reverse call with this
        // same task class.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("LotExpiry", lotExpiry);
        call(context, new AutoPickForCrossDock(context, params, taskExtras));
    }

    public static void awdInboundOrderGetPickList(Context context, int pageNumber, long orderID, String productIDFilter,
                                                  boolean onlyLookupItems, APITask.CallType callType)
    {
        // The (int) cast narrows the long order id to the int sent as OrderID. PageSize is fixed
        // at PAGE_SIZE, and OnlyLookupItems is passed through as given.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", (int) orderID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDFilter", productIDFilter)
                .add("OnlyLookupItems", onlyLookupItems)
                .build();
        // The call type goes both into the new extras map and onto the task, so a next-page or
        // refresh answer can be told apart from a first load.
        call(context, new GetAWDInboundOrderPicklist(context, params, callTypeExtras(callType)), callType);
    }

    // ------------------------------------------------------------------------------------------
    // C
    // ------------------------------------------------------------------------------------------

    public static void clearCache(Context context)
    {
        // The server action takes no arguments, so an empty params map is passed to the task.
        call(context, new ClearCache(context, new HashMap<String, Object>()));
    }

    public static void containerShipVerifyGetShippingCarrierFromTrackingNumber(Context context, String trackingNumber)
    {
        // Only the scanned tracking number is sent. Nothing goes to extras, so the handler works
        // from the answer alone.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TrackingNumber", trackingNumber)
                .build();
        call(context, new Orders_GetShippingCarrierFromTrackingNumber(context, params));
    }

    public static void creditMemoItemPickProduct(Context context, long purchaseID, long purchaseItemID, String sku, String binName,
                                                 int qtyToPick, LotExpiry lotExpiry, String[] serials)
    {
        // Serials go as an ArrayOfString (empty when null), while the raw array and the LotExpiry
        // object are kept in extras. With no lot, LotNumber and ExpiryDate are empty strings, so
        // the argument list is the same with or without lot tracking.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("PurchaseItemID", purchaseItemID)
                .add("ProductID", sku)
                .add("BinNameOriginal", binName)
                .add("QtyToPick", qtyToPick)
                .add("LotNumber", lotExpiry != null ? lotExpiry.getLotNumber() : "")
                .add("ExpiryDate", lotExpiry != null ? lotExpiry.getExpiryDate() : "")
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("LotExpiry", lotExpiry)
                .add("serials", serials)
                .build();
        call(context, new CreditMemoItem_PickProduct(context, params, extras));
    }

    public static void creditMemoItemPickProduct(Context context, long purchaseID, long purchaseItemID, String sku, String binName,
                                                 int qtyToPick, String[] serials)
    {
        // Overload for products without lots: it passes a null lot, which the full version turns
        // into empty LotNumber and ExpiryDate arguments.
        creditMemoItemPickProduct(context, purchaseID, purchaseItemID, sku, binName, qtyToPick, null, serials);
    }

    public static void creditMemoPick_Pallet(Context context, long purchaseID, String binName, String palletID)
    {
        // Picks a whole pallet from the bin into the credit memo. purchaseItemReceive_Pallet
        // reuses this task class with the PurchaseItemReceive_Pallet method and a BinName argument
        // instead of BinNameOriginal.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("BinNameOriginal", binName)
                .add("PalletID", palletID)
                .build();
        call(context, new CreditMemo_PickPallet(context, params));
    }

    // ------------------------------------------------------------------------------------------
    // D
    // ------------------------------------------------------------------------------------------

    public static void deleteOrderPackages(Context context, long orderID)
    {
        // Removes the order's packages by order id alone. orderPackage_Delete removes a single
        // package by its own id.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .build();
        call(context, new DeleteOrderPackages(context, params, new HashMap<String, Object>()));
    }

    public static void deletePurchaseNote(Context context, long noteID)
    {
        // Only the note id is sent, and there are no extras, so the handler gets no copy of the
        // deleted note.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("NoteID", noteID)
                .build();
        call(context, new PurchaseNotes_Delete(context, params));
    }

    // ------------------------------------------------------------------------------------------
    // FBA
    // ------------------------------------------------------------------------------------------

    public static void fbaInboundShipment_GetPalletPackagesToPick(Context context, long shipmentID, String amazonShipmentID,
                                                                 String palletID, String binName)
    {
        // The bin name is not a server argument here; it rides only in extras.
        // fbaInboundShipment_PickPallet sends the same shipment and pallet values with the bin as
        // BinNameOriginal.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("AmazonShipmentID", amazonShipmentID)
                .add("PalletID", palletID)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("BinNameOriginal", binName)
                .build();
        call(context, new FbaInboundShipment_GetPalletPackagesToPick(context, params, extras));
    }

    public static void fbaInboundShipment_PickPallet(Context context, long shipmentID, String amazonShipmentID,
                                                     String palletID, String binName)
    {
        // The bin is a real argument in this call, sent as BinNameOriginal next to the shipment
        // ids and the pallet.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("AmazonShipmentID", amazonShipmentID)
                .add("PalletID", palletID)
                .add("BinNameOriginal", binName)
                .build();
        call(context, new FBA_InboundShipment_PickPallet(context, params));
    }

    public static void fbaInboundShipmentDeletePackageBox(Context context, FBAInboundShipmentPackageBox box)
    {
        // Both keys come from constants of the task class: the box id is sent to the server, and
        // the box name stays in extras only.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add(FBA_InboundShipment_DeletePackageBox.KEY_BoxID, box.getId())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(FBA_InboundShipment_DeletePackageBox.KEY_BoxName, box.getBoxName())
                .build();
        call(context, new FBA_InboundShipment_DeletePackageBox(context, params, extras));
    }

    public static void fbaInboundShipmentDuplicatePackageBox(Context context, long boxID, int numBoxes, boolean copyBoxContents,
                                                             int packingOptionGroupID, String packageAmazonID)
    {
        // Asks for numBoxes copies of boxID. CopyBoxContents, the packing option group and the
        // package id are passed through as given.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BoxID", boxID)
                .add("NumberOfBoxes", numBoxes)
                .add("CopyBoxContents", copyBoxContents)
                .add("PackingOptionGroupID", packingOptionGroupID)
                .add("PackageAmazonID", packageAmazonID)
                .build();
        // There is no separate duplicate task class, so the create-box task is built and then
        // switched to the FBA_InboundShipment_DuplicatePackageBox method before it is handed to
        // call().
        WebService task = new FBA_InboundShipment_CreatePackageBox(context, params);
        task.setMethodName("FBA_InboundShipment_DuplicatePackageBox");
        call(context, task);
    }

    public static void fbaInboundShipmentGetBoxAndPalletDetails(Context context, long packageID, String destinationFulfillmentCenter,
                                                                APITask.CallType callType)
    {
        // The server gets only the package id. The destination center is kept in extras under
        // "destCenter", next to the call type.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PackageID", packageID)
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("destCenter", destinationFulfillmentCenter);
        call(context, new FBA_InboundShipment_GetBoxAndPalletDetails(context, params, extras), callType);
    }

    public static void fbaInboundShipmentGetBoxContent(Context context, FBAInboundShipmentPackageBox box)
    {
        // Defaults the call type to Initial for callers that only open a box.
        fbaInboundShipmentGetBoxContent(context, box, APITask.CallType.Initial);
    }

    public static void fbaInboundShipmentGetBoxContent(Context context, FBAInboundShipmentPackageBox box, APITask.CallType callType)
    {
        // Only the box id is sent. The box object itself is kept under "Box" in extras, so the
        // handler has it together with the call type.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BoxID", box.getId())
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("Box", box);
        call(context, new FBA_InboundShipment_GetBoxContent(context, params, extras), callType);
    }

    public static void fbaInboundShipmentGetBoxDetails_PackingGroup(Context context, int shipmentID, int packingGroupID,
                                                                    APITask.CallType callType)
    {
        // The packing group id is sent as an argument and also stored in extras, so the handler
        // can read it without parsing the answer.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("PackingGroupID", packingGroupID)
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("PackingGroupID", packingGroupID);
        call(context, new FBA_InboundShipment_GetBoxDetails_PackingGroup(context, params, extras), callType);
    }

    public static void fbaInboundShipmentGetBoxesByProductID(Context context, String productID, long shipmentID,
                                                             APITask.CallType callType)
    {
        // Sends the shipment and product ids. Extras carry only the call type.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("ProductID", productID)
                .build();
        call(context, new FBA_InboundShipment_GetBoxes_ByProductID(context, params, callTypeExtras(callType)), callType);
    }

    public static void fbaInboundShipmentGetBoxLabelsForCasesPicked(Context context, int casesPicked, String packageItemIDs,
                                                                    FBAInboundShipmentProduct product)
    {
        // packageItemIDs arrives as one prepared string and is sent as is. The product model is
        // kept in extras under the lower-case key "product".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("CasesPicked", casesPicked)
                .add("PackageItemIDs", packageItemIDs)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("product", product)
                .build();
        call(context, new FBA_InboundShipment_GetBoxLabelsForCasesPicked(context, params, extras));
    }

    public static void fbaInboundShipmentGetPackageDetails(Context context, long shipmentID, String sku, String amazonShipmentID,
                                                           boolean isPick, Map<String, Object> extras)
    {
        // The IsPick flag is sent as given. The caller's extras are copied without any key being
        // added.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("ProductID", sku)
                .add("AmazonShipmentID", amazonShipmentID)
                .add("IsPick", isPick)
                .build();
        call(context, new FBA_InboundShipment_GetPackageDetails(context, params, copy(extras)));
    }

    public static void fbaInboundShipmentGetPackagesToManage(Context context, long shipmentID)
    {
        // Reuses the box-and-pallet task with the FBA_InboundShipment_GetPackagesToManage method
        // passed to its constructor. Its extras are empty, so no call type or destination center
        // goes with it.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .build();
        call(context, new FBA_InboundShipment_GetBoxAndPalletDetails(context, "FBA_InboundShipment_GetPackagesToManage", params,
                new HashMap<String, Object>()));
    }

    public static void fbaInboundShipmentGetPackingGroupsToManage(Context context, long shipmentID)
    {
        // Same pattern with the packing-group task and the
        // FBA_InboundShipment_GetPackingGroupsToManage method. Only the shipment id is sent, and
        // the extras are empty.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .build();
        call(context, new FBA_InboundShipment_GetBoxDetails_PackingGroup(context, "FBA_InboundShipment_GetPackingGroupsToManage",
                params, new HashMap<String, Object>()));
    }

    public static void fbaInboundShipmentGetPickList(Context context, int pageNumber, long shipmentID, String productIDFilter,
                                                     String amazonShipmentID, boolean onlyLookupItems, APITask.CallType callType)
    {
        // Paged pick list for one shipment, filtered by product id. OnlyLookupItems is passed
        // through as given.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDFilter", productIDFilter)
                .add("AmazonShipmentID", amazonShipmentID)
                .add("OnlyLookupItems", onlyLookupItems)
                .build();
        call(context, new FBA_InboundShipment_GetPickList(context, params, callTypeExtras(callType)), callType);
    }

    public static void fbaInboundShipmentList_New(Context context, int pageNumber, int shipmentID, int shipmentStatus, String pickedStatus,
                                                  String productIDFilter, String kitStatus, int warehouseID, APITask.CallType callType)
    {
        // A new, empty request object is stored in extras under
        // "FBAInboundShipmentListNewRequest". Every filter is sent as its own argument, with the
        // warehouse coming from the caller rather than from CurrentUser.
        FBAInboundShipmentListNewRequest request = new FBAInboundShipmentListNewRequest();
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ShipmentID", shipmentID)
                .add("ShipmentStatus", shipmentStatus)
                .add("PickedStatus", pickedStatus)
                .add("ProductIDFilter", productIDFilter)
                .add("KitStatus", kitStatus)
                .add("WarehouseID", warehouseID)
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("FBAInboundShipmentListNewRequest", request);
        call(context, new FBA_InboundShipmentList_New(context, params, extras), callType);
    }

    /**
     * The pick of an FBA shipment product, as PickHelper.fbaPick hands it to the pick screen: the
     * package lines (comma-separated item ids and qtys to pick), the bin, the qty, the lot.
     */
    public static void fbaInboundShipmentPickProductByBinName(Context context, long pickListID, String sku, String itemIDList,
                                                              String qtyToPickList, String binName, int quantity, DateTime expiryDate,
                                                              String lotNumber, Map<String, Object> extras, String... serials)
    {
        // The shipment id comes in as pickListID and is sent as ShipmentID. The item id and qty
        // lists go as the comma-separated strings the caller built.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", pickListID)
                .add("ProductID", sku)
                .add("ItemIDList", itemIDList)
                .add("QtyToPickList", qtyToPickList)
                .add("BinNameOriginal", binName)
                .add("QtyPicked", quantity)
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        // LotNumber is added only when it is non-empty, and ExpiryDate only when a date is given,
        // so an untracked product sends neither argument rather than blanks. autoPickForCrossDock,
        // by contrast, always sends both.
        if (lotNumber != null && lotNumber.length() > 0)
        {
            params.put("LotNumber", lotNumber);
        }
        if (expiryDate != null)
        {
            params.put("ExpiryDate", expiryDate.toStringForVB_NET());
        }
        // The caller's extras are copied first, so the "serials" and "ExpiryDate" keys added here
        // never land in the screen's map. The DateTime object itself, not its text, goes to
        // extras.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("serials", serials);
        if (expiryDate != null)
        {
            taskExtras.put("ExpiryDate", expiryDate);
        }
        call(context, new FBA_InboundShipment_PickProduct_ByBinName(context, params, taskExtras));
    }

    /** Saves the dimensions of the box (FBA or WFS) or order package that the dimensions dialog was opened for. */
    public static void fbaInboundShipmentUpdatePackageBoxDimensions(Context context, Object boxOrPackage, double length, double width,
                                                                    double height, double weight)
    {
        // The four measurements are sent the same way for every kind of target. The builder is
        // kept unbuilt here so an id argument can still be added below.
        HashMapBuilder<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Length", length).add("Width", width).add("Height", height).add("Weight", weight);
        // Default method for order packages. It is also kept for any other object, including null,
        // and then no id argument is sent at all.
        String method = "OrderPackage_UpdateDimensions";
        // The runtime type picks both the server method and the id key: an FBA or WFS box sends
        // BoxID to its shipment's method, and either kind of order package sends PackageID.
        // Example: an OrderPackageBasic with package id 31 goes to OrderPackage_UpdateDimensions
        // with PackageID 31.
        if (boxOrPackage instanceof FBAInboundShipmentPackageBox)
        {
            method = "FBA_InboundShipment_UpdatePackageBoxDimensions";
            params.add("BoxID", ((FBAInboundShipmentPackageBox) boxOrPackage).getId());
        }
        else if (boxOrPackage instanceof WFSInboundShipmentPackageBox)
        {
            method = "WFS_InboundShipment_UpdatePackageBoxDimensions";
            params.add("BoxID", ((WFSInboundShipmentPackageBox) boxOrPackage).getId());
        }
        else if (boxOrPackage instanceof OrderPackageBasic)
        {
            params.add("PackageID", ((OrderPackageBasic) boxOrPackage).getPackageID());
        }
        else if (boxOrPackage instanceof com.mobile.skustack.models.json.order.Package)
        {
            params.add("PackageID", ((com.mobile.skustack.models.json.order.Package) boxOrPackage).getId());
        }
        // One task class serves all three server methods; its constructor takes the method chosen
        // above, and the extras are empty.
        call(context, new FBA_InboundShipment_UpdatePackageBoxDimensions(context, method, params.build(), new HashMap<String, Object>()));
    }

    public static void fbaInboundShipmentUpdatePackageBoxQty(Context context, FBA_InboundShipment_BoxContentItem item, int qtyToAdd,
                                                             int totalWeight, String[] serials)
    {
        // The box id is read from the open box-content screen. Called from any other context, -1
        // is sent as the BoxID.
        long boxID = (context instanceof FBAInboundShipmentsManageBoxContentActivity)
                ? ((FBAInboundShipmentsManageBoxContentActivity) context).getBox().getId() : -1;
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add(FBA_InboundShipment_UpdatePackageBoxQty.KEY_BoxID, boxID)
                .add("ProductID", item.getSku())
                .add(FBA_InboundShipment_UpdatePackageBoxQty.KEY_QtyToAdd, qtyToAdd)
                .add("TotalWeight", totalWeight)
                .add(FBA_InboundShipment_UpdatePackageBoxQty.KEY_SerialsList, toSoapStringArray(serials))
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(FBA_InboundShipment_UpdatePackageBoxQty.KEY_Extra_Item, item)
                .add(FBA_InboundShipment_UpdatePackageBoxQty.KEY_Extra_SerialsArray, serials)
                .build();
        // TotalWeight is always sent to the server, but only a positive weight is copied into
        // extras. Example: 0 sends TotalWeight 0 and leaves the extra out.
        if (totalWeight > 0)
        {
            extras.put("TotalWeight", totalWeight);
        }
        call(context, new FBA_InboundShipment_UpdatePackageBoxQty(context, params, extras));
    }

    public static void fbaPick(Context context, Map<String, Object> params, PickListProduct product)
    {
        // The pick screen has already built the whole argument map, which is copied. Only the
        // product is added, under the task's KEY_Product constant.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(FBA_InboundShipment_PickProduct_ByBinName.KEY_Product, product)
                .build();
        call(context, new FBA_InboundShipment_PickProduct_ByBinName(context, copy(params), extras));
    }

    public static void fetchBundleItems(Context context, String productID)
    {
        // Defaults the call type to Initial.
        fetchBundleItems(context, productID, APITask.CallType.Initial);
    }

    public static void fetchBundleItems(Context context, String productID, APITask.CallType callType)
    {
        // Always asks for the current user's warehouse, and uses the
        // GetBundleItemsSortBySequence_WithoutCache_ForWarehouse method named here rather than the
        // task's plain name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ID", productID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetBundleItemsSortBySequence(context, "GetBundleItemsSortBySequence_WithoutCache_ForWarehouse", params,
                callTypeExtras(callType)), callType);
    }

    public static void fetchProductAliases(Context context, String productID)
    {
        // Only the product id is sent, with empty extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .build();
        call(context, new GetProductAliases(context, params, new HashMap<String, Object>()));
    }

    public static void findScannedReplacementInPicklist(Context context, String scannedValue, long pickListID)
    {
        // Sends -1 as OrderID for searches that are not tied to one order.
        findScannedReplacementInPicklist(context, scannedValue, pickListID, -1);
    }

    public static void findScannedReplacementInPicklist(Context context, String scannedValue, long pickListID, long orderID)
    {
        // The scanned value is sent as ProductIdentifier together with the pick list and order
        // ids.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIdentifier", scannedValue)
                .add("PickListID", pickListID)
                .add("OrderID", orderID)
                .build();
        call(context, new PickList_FindScannedReplacement(context, params));
    }

    // ------------------------------------------------------------------------------------------
    // G
    // ------------------------------------------------------------------------------------------

    public static void generateRandomSerials(Context context, int quantity)
    {
        // Asks the server for the given number of serials. Purchase_GenerateRandomSerials reuses
        // this task class for a whole purchase.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Quantity", quantity)
                .build();
        call(context, new GenerateRandomSerials(context, params));
    }

    public static void getAllCreditMemos(Context context, int pageNumber, String productIDOrUPC, APITask.CallType callType)
    {
        // Shares the purchase-order summary task: the GetAllCreditMemos method name selects the
        // list on the server, and POType.CreditMemo in extras marks which kind of summary the
        // handler is reading.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDOrUPC", productIDOrUPC)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("POType", POType.CreditMemo);
        call(context, new GetPurchaseOrderInfosSummary_New(context, "GetAllCreditMemos", params, extras), callType);
    }

    public static void getAllProductImages(Context context, String productID)
    {
        // Only the product id is sent. goToProductImages leads here as well.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .build();
        call(context, new GetAllProductImages(context, params));
    }

    public static void getAllShippingContainers(Context context, int pageNumber, APITask.CallType callType)
    {
        // Paged list of shipping containers, with no filter arguments.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .build();
        call(context, new GetAllShippingContainers(context, params, callTypeExtras(callType)), callType);
    }

    /**
     * Looks a product up by SKU, UPC or alias. source tells the result screen where the search came from (-1 when none).
     */
    public static void getBasicProductInfo(Context context, String productIdentifier, int source)
    {
        // The lookup always runs in the current user's warehouse. Only the source marker travels
        // in extras, under "source".
        Map<String, Object> params = basicProductInfoParams(productIdentifier, CurrentUser.getInstance().getWarehouseID());
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("source", source)
                .build();
        call(context, new GetBasicProductInfo(context, params, extras));
    }

    public static void getBasicProductInfo(Context context, String productIdentifier, boolean searchByBins)
    {
        // SearchByBins is added to the shared params and echoed in extras under the lower-case key
        // "searchByBins", which the handler reads.
        Map<String, Object> params = basicProductInfoParams(productIdentifier, CurrentUser.getInstance().getWarehouseID());
        params.put("SearchByBins", searchByBins);
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("searchByBins", searchByBins)
                .build();
        call(context, new GetBasicProductInfo(context, params, extras));
    }

    public static void getBasicProductInfo(Context context, String productIdentifier, int warehouseID, boolean isBinEnabled, String fromClass)
    {
        // The caller chooses the warehouse here. isBinEnabled is sent as SearchByBins, and
        // fromClass is carried in extras under "FromClass".
        Map<String, Object> params = basicProductInfoParams(productIdentifier, warehouseID);
        params.put("SearchByBins", isBinEnabled);
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("searchByBins", isBinEnabled)
                .add("FromClass", fromClass)
                .build();
        call(context, new GetBasicProductInfo(context, params, extras));
    }

    private static Map<String, Object> basicProductInfoParams(String productIdentifier, int warehouseID)
    {
        // Shared by the three lookups. It returns a map that callers add to, as two of them add
        // SearchByBins after it is built.
        return new HashMapBuilder<String, Object>()
                .add("ProductIdentifier", productIdentifier)
                .add("WarehouseID", warehouseID)
                .build();
    }

    public static void getBasicProductInfoBySerial(Context context, String serialNumber, boolean searchByBins, Map<String, Object> extras)
    {
        // Same task class as the other lookups, but with the GetBasicProductInfo_BySerial method;
        // the serial replaces ProductIdentifier as the key argument.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("SerialNumber", serialNumber)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("SearchByBins", searchByBins)
                .build();
        // The caller's extras are copied before searchByBins is added.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("searchByBins", searchByBins);
        call(context, new GetBasicProductInfo(context, "GetBasicProductInfo_BySerial", params, taskExtras));
    }

    /**
     * action tells GetBasicProductInfoWithBinSuggestions what to do with the answer.
     */
    public static void getBasicProductInfoWithBinSuggestions(Context context, String productIdentifier, byte action)
    {
        // The action byte goes into extras under the task's KEY_action constant; it is not a
        // server argument.
        Map<String, Object> params = basicProductInfoParams(productIdentifier, CurrentUser.getInstance().getWarehouseID());
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(GetBasicProductInfoWithBinSuggestions.KEY_action, action)
                .build();
        call(context, new GetBasicProductInfoWithBinSuggestions(context, params, extras));
    }

    public static void getCreditMemoInfo(Context context, int creditMemoID)
    {
        // Opens page 1 with the picked filter from CreditMemoFilters and no product filter. The
        // region id comes from the static regionFilter as text, or an empty string when no region
        // is set.
        getCreditMemoInfo(context, 1, creditMemoID, CreditMemoFilters.pickedFilter.getValue(), "",
                CreditMemoFilters.regionFilter != null ? String.valueOf(CreditMemoFilters.regionFilter.getLocationRegionID()) : "",
                APITask.CallType.Initial);
    }

    public static void getCreditMemoInfo(Context context, int pageNumber, int creditMemoID, int pickedFilter, String regionID,
                                         APITask.CallType callType)
    {
        // Forwards with an empty product filter, keeping the region as the string it was given.
        getCreditMemoInfo(context, pageNumber, creditMemoID, pickedFilter, "", regionID, callType);
    }

    public static void getCreditMemoInfo(Context context, int pageNumber, int creditMemoID, int pickedFilter, int regionID,
                                         APITask.CallType callType)
    {
        // An int region is turned into text before forwarding, e.g. 4 becomes "4", because
        // LocationRegionID is sent as a string.
        getCreditMemoInfo(context, pageNumber, creditMemoID, pickedFilter, "", String.valueOf(regionID), callType);
    }

    public static void getCreditMemoInfo(Context context, int pageNumber, int creditMemoID, int pickedFilter, String productIDFilter,
                                         String regionID, APITask.CallType callType)
    {
        // All four overloads end here. POType.CreditMemo in extras marks the answer for the
        // handling shared with purchase orders.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", creditMemoID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("PickedFilter", pickedFilter)
                .add("ProductIDFilter", productIDFilter)
                .add("LocationRegionID", regionID)
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("POType", POType.CreditMemo);
        call(context, new GetCreditMemoInfo(context, params, extras), callType);
    }

    public static void getExpirableComponents(Context context, String lotNumber)
    {
        // Only the lot number is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("LotNumber", lotNumber)
                .build();
        call(context, new GetExpirableComponents(context, params));
    }

    public static void getFBALabelsForProductIdentifier(Context context, String productIdentifier)
    {
        // Defaults the call type to Initial.
        getFBALabelsForProductIdentifier(context, productIdentifier, APITask.CallType.Initial);
    }

    public static void getFBALabelsForProductIdentifier(Context context, String productIdentifier, APITask.CallType callType)
    {
        // Only the scanned identifier is sent, and extras carry only the call type.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIdentifier", productIdentifier)
                .build();
        call(context, new GetFBALabels_ForProductIdentifier(context, params, callTypeExtras(callType)), callType);
    }

    public static void GetKitAssemblyPrepItems(Context context, long workOrderID, String sku, boolean isPick, Map<String, Object> extras)
    {
        // Sends the work order, product and IsPick flag; the caller's extras are copied without
        // changes.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("ProductID", sku)
                .add("IsPick", isPick)
                .build();
        call(context, new KitAssemblyPrep_GetItems(context, params, copy(extras)));
    }

    public static void GetPackagesForOrder(Context context, long orderID, APITask.CallType callType)
    {
        // The argument key here is the lower-camel "orderId", and the id is narrowed to int.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("orderId", (int) orderID)
                .build();
        call(context, new GetPackagesForOrder(context, params, callTypeExtras(callType)), callType);
    }

    public static void getPOContainerItems(Context context, long containerID, String sku, boolean isReceive, Map<String, Object> extras)
    {
        // Same shape as the kit-prep items call: container, product and IsReceive flag, with the
        // caller's extras copied.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ContainerID", containerID)
                .add("ProductID", sku)
                .add("IsReceive", isReceive)
                .build();
        call(context, new POContainer_GetItems(context, params, copy(extras)));
    }

    public static void getProductCustomColumns(Context context, String productID)
    {
        // Defaults the call type to Initial.
        getProductCustomColumns(context, productID, APITask.CallType.Initial);
    }

    public static void getProductCustomColumns(Context context, String productID, APITask.CallType callType)
    {
        // The server takes a list of product ids, so the single id is wrapped in a one-element
        // ArrayOfString. The id is also kept in extras under "ProductID".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIDs", toSoapStringArray(new String[] { productID }))
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("ProductID", productID);
        call(context, new GetProductCustomColumns_New(context, params, extras), callType);
    }

    public static void getProductDetails(Context context, String productIDorUPC)
    {
        // Defaults the warehouse to the current user's.
        getProductDetails(context, productIDorUPC, CurrentUser.getInstance().getWarehouseID());
    }

    public static void getProductDetails(Context context, String productIDorUPC, int warehouseID)
    {
        // Sends the identifier and the warehouse, with empty extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIDorUPC", productIDorUPC)
                .add("WarehouseID", warehouseID)
                .build();
        call(context, new GetProductDetails(context, params, new HashMap<String, Object>()));
    }

    public static void getProductDetailsByEAN(Context context, String ean)
    {
        // Same task as getProductDetails, switched to the GetProductDetailsByEAN method. The EAN
        // is sent in the ProductIDorUPC argument.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIDorUPC", ean)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetProductDetails(context, "GetProductDetailsByEAN", params, new HashMap<String, Object>()));
    }

    public static void getProductFromSerialNumber(Context context, String serialNumber)
    {
        // The serial is sent in both ProductIDorUPC and SerialNumber, through the
        // GetProductFromSerialNumber method of the same task.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIDorUPC", serialNumber)
                .add("SerialNumber", serialNumber)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetProductDetails(context, "GetProductFromSerialNumber", params, new HashMap<String, Object>()));
    }

    public static void getProductNotes(Context context, String productID)
    {
        // Defaults the call type to Initial.
        getProductNotes(context, productID, APITask.CallType.Initial);
    }

    public static void getProductNotes(Context context, String productID, APITask.CallType callType)
    {
        // Only the product id is sent; extras carry the call type.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .build();
        call(context, new ProductNotes_List(context, params, callTypeExtras(callType)), callType);
    }

    public static void getProductReplacements(Context context, Map<String, Object> params)
    {
        // The screen supplies every argument; the map is copied and the extras are empty.
        call(context, new GetReplacementProducts(context, copy(params), new HashMap<String, Object>()));
    }

    public static void getProductsFromASINorFNSKU(Context context, int pageNumber, String productIdentifier, APITask.CallType callType)
    {
        // Searches through productSearch with SearchBy "ASINorFNSKU" and its own method name.
        productSearch(context, "GetProductsFromASINorFNSKU", pageNumber, productIdentifier, "ASINorFNSKU", callType);
    }

    public static void getProductsFromLotNumber(Context context, int pageNumber, String lotNumber)
    {
        // Defaults the call type to Initial.
        getProductsFromLotNumber(context, pageNumber, lotNumber, APITask.CallType.Initial);
    }

    public static void getProductsFromLotNumber(Context context, int pageNumber, String lotNumber, APITask.CallType callType)
    {
        // Lot search: the lot number goes in ProductIdentifier with SearchBy "LotNumber".
        productSearch(context, "GetProductsFromLotNumber", pageNumber, lotNumber, "LotNumber", callType);
    }

    public static void getProductsFromNameOrManufacturerSKU(Context context, int pageNumber, String productIdentifier)
    {
        // Defaults the call type to Initial.
        getProductsFromNameOrManufacturerSKU(context, pageNumber, productIdentifier, APITask.CallType.Initial);
    }

    public static void getProductsFromNameOrManufacturerSKU(Context context, int pageNumber, String productIdentifier,
                                                            APITask.CallType callType)
    {
        // Name search: SearchBy "Name" with the GetProductsFromNameOrManufacturerSKU method.
        productSearch(context, "GetProductsFromNameOrManufacturerSKU", pageNumber, productIdentifier, "Name", callType);
    }

    private static void productSearch(Context context, String methodName, int pageNumber, String productIdentifier, String searchBy,
                                      APITask.CallType callType)
    {
        // The three searches differ only in method name and SearchBy value. All of them read their
        // page with the name-or-manufacturer task in the current user's warehouse, PAGE_SIZE rows
        // at a time.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIdentifier", productIdentifier)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("SearchBy", searchBy)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetProductsFromNameOrManufacturerSKU(context, methodName, params, callTypeExtras(callType)), callType);
    }

    /**
     * Opens a purchase order for receiving (Initial) or reloads / pages / searches it on POReceiveActivity.
     */
    public static void getPurchaseOrderInfo(Context context, int pageNumber, int purchaseID, int receivedFilter, String palletFilter,
                                            String productIDFilter, ReceivingMode receivingMode, APITask.CallType callType,
                                            boolean showQtyByUnit, Map<String, Object> extras)
    {
        // Every filter is sent as its own argument, along with the current warehouse and the
        // ShowQtyByUnit flag.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ReceivedFilter", receivedFilter)
                .add("PalletFilter", palletFilter)
                .add("ProductIDFilter", productIDFilter)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("ShowQtyByUnit", showQtyByUnit)
                .build();
        // The caller's extras are copied, then CallType, ReceivingMode and POType.PurchaseOrder
        // are added. A caller key with one of these names is overwritten in the copy.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("CallType", callType);
        taskExtras.put("ReceivingMode", receivingMode);
        taskExtras.put("POType", POType.PurchaseOrder);
        call(context, new GetPurchaseOrderInfo(context, params, taskExtras), callType);
    }

    public static void getPurchaseOrderInfo(Context context, int pageNumber, int purchaseID, int receivedFilter, String productIDFilter,
                                            ReceivingMode receivingMode, APITask.CallType callType, boolean forceNewInstance,
                                            Map<String, Object> extras)
    {
        // ForceNewInstance only reaches extras. The pallet filter comes from the static
        // ReceiveFilters.palletFilter, and ShowQtyByUnit is always false on this path.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("ForceNewInstance", forceNewInstance);
        getPurchaseOrderInfo(context, pageNumber, purchaseID, receivedFilter, ReceiveFilters.palletFilter, productIDFilter, receivingMode,
                callType, false, taskExtras);
    }

    public static void getPurchaseOrderInfosSummary_ByPODescription(Context context, int pageNumber, String description,
                                                                    APITask.CallType callType)
    {
        // Summary search by PO description in the current warehouse, through the _ByPODescription
        // method of the shared summary task.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("PODescription", description)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetPurchaseOrderInfosSummary_New(context, "GetPurchaseOrderInfosSummary_ByPODescription", params,
                callTypeExtras(callType)), callType);
    }

    public static void getPurchaseOrderInfosSummary_ByVendorInvoiceNumber(Context context, int pageNumber, String vendorInvoiceNumber,
                                                                          APITask.CallType callType)
    {
        // Same summary task, searching by vendor invoice number through its own method name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("VendorInvoiceNumber", vendorInvoiceNumber)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetPurchaseOrderInfosSummary_New(context, "GetPurchaseOrderInfosSummary_ByVendorInvoiceNumber", params,
                callTypeExtras(callType)), callType);
    }

    public static void getPurchaseOrderInfosSummary_New(Context context, int pageNumber, String productIDOrUPC, String vendorName,
                                                        APITask.CallType callType)
    {
        // The default summary search by product id or UPC and vendor name, using the task's own
        // method.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDOrUPC", productIDOrUPC)
                .add("VendorName", vendorName)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetPurchaseOrderInfosSummary_New(context, params, callTypeExtras(callType)), callType);
    }

    public static void getReceivingContainerInfo(Context context, long containerID, APITask.CallType callType)
    {
        // Page 1, no product filter, and the static ReceiveFilters.receivedFilter.
        getReceivingContainerInfo(context, containerID, 1, "", ReceiveFilters.receivedFilter, callType);
    }

    public static void getReceivingContainerInfo(Context context, long containerID, String productIDFilter, APITask.CallType callType)
    {
        // Same defaults, but with the caller's product filter.
        getReceivingContainerInfo(context, containerID, 1, productIDFilter, ReceiveFilters.receivedFilter, callType);
    }

    public static void getReceivingContainerInfo(Context context, long containerID, int pageNumber, String productIDFilter,
                                                 ReceivedFilter receivedFilter, APITask.CallType callType)
    {
        // A null received filter is sent as 0. The product filter goes under ProductID.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ContainerID", containerID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductID", productIDFilter)
                .add("ReceivedFilter", receivedFilter != null ? receivedFilter.getValue() : 0)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetReceivingContainerInfo(context, params, callTypeExtras(callType)), callType);
    }

    public static void getRepairInfo(Context context, RepairWorkOrderItemUnit unit, APITask.CallType callType)
    {
        // Without a unit, -1 is sent as WorkOrderItemUnitID, and the null unit is still stored in
        // extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderItemUnitID", unit != null ? unit.getWorkOrderItemUnitID() : -1)
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("RepairWorkOrderItemUnit", unit);
        call(context, new GetRepairInfo(context, params, extras), callType);
    }

    public static void getRepairWorkOrder(Context context, int pageNumber, long workOrderID, Map<String, Object> extras,
                                          APITask.CallType callType)
    {
        // Paged work-order items. The caller's extras are copied before CallType is added.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .build();
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("CallType", callType);
        call(context, new GetRepairWorkOrder(context, params, taskExtras), callType);
    }

    public static void getShippingCarriers(Context context)
    {
        // Takes no arguments, so an empty params map is passed to the task.
        call(context, new GetShippingCarriers(context, new HashMap<String, Object>()));
    }

    public static void getShippingContainer(Context context, int containerID)
    {
        // Defaults the call type to Initial.
        getShippingContainer(context, containerID, APITask.CallType.Initial);
    }

    public static void getShippingContainer(Context context, int containerID, APITask.CallType callType)
    {
        // Only the container id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ContainerID", containerID)
                .build();
        call(context, new GetShippingContainer(context, params, callTypeExtras(callType)), callType);
    }

    public static void getVendorCentralShipmentInfo(Context context, long shipmentID, String productIDFilter)
    {
        // Opens page 1 with CallType.Initial.
        getVendorCentralShipmentInfo(context, 1, shipmentID, productIDFilter, APITask.CallType.Initial);
    }

    public static void getVendorCentralShipmentInfo(Context context, int pageNumber, long shipmentID, String productIDFilter,
                                                    APITask.CallType callType)
    {
        // Paged shipment items; the product filter is sent as ProductID.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductID", productIDFilter)
                .build();
        call(context, new GetVendorCentralShipmentInfo(context, params, callTypeExtras(callType)), callType);
    }

    public static void GetVendorCentralShipmentItems(Context context, long shipmentID, String sku, boolean isPick, Map<String, Object> extras)
    {
        // Sends the shipment, product and IsPick flag; the caller's extras are copied.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("ProductID", sku)
                .add("IsPick", isPick)
                .build();
        call(context, new GetVendorCentralShipmentItems(context, params, copy(extras)));
    }

    public static void getVendorCentralShipmentList(Context context, int pageNumber, String productID, String destinationWarehouseCode,
                                                    APITask.CallType callType)
    {
        // Paged shipment list filtered by product and destination warehouse code.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductID", productID)
                .add("DestinationWarehouseCode", destinationWarehouseCode)
                .build();
        // This task's constructor also takes the namespace, which is passed from
        // WebServiceHelper.NAMESPACE.
        call(context, new GetVendorCentralShipmentList(context, WebServiceHelper.NAMESPACE, params, callTypeExtras(callType)), callType);
    }

    public static void getVendorCentralShipmentsByName(Context context, int pageNumber, String shipmentName, APITask.CallType callType)
    {
        // Paged search by shipment name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ShipmentName", shipmentName)
                .build();
        // This task is built from params only; its extras are attached afterwards with setExtras,
        // before the call.
        WebService task = new GetVendorCentralShipmentsByName(context, params);
        task.setExtras(callTypeExtras(callType));
        call(context, task, callType);
    }

    public static void getWarehouseEventsHistory(Context context, Integer warehouseEventID, String eventNameFilter, int eventType,
                                                 int userID, int warehouseID, int pageNumber, APITask.CallType callType)
    {
        // warehouseEventID is a boxed Integer and is added as given, null included. The other
        // filters and the page go alongside it.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WarehouseEventID", warehouseEventID)
                .add("EventNameFilter", eventNameFilter)
                .add("EventType", eventType)
                .add("UserID", userID)
                .add("WarehouseID", warehouseID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .build();
        call(context, new GetWarehouseEventsHistory(context, params, callTypeExtras(callType)), callType);
    }

    /**
     * extras carries the "Product" whose lots are fetched.
     */
    public static void getWarehouseLots(Context context, Map<String, Object> extras)
    {
        // The product is read from extras under "Product". When it is missing or not a Product,
        // ProductID is sent as an empty string. The whole extras map, product included, is then
        // copied for the handler.
        Object product = extras != null ? extras.get("Product") : null;
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", (product instanceof Product) ? ((Product) product).getSku() : "")
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new GetWarehouseLots(context, params, copy(extras)));
    }

    public static void getWarehouses(Context context)
    {
        // The user name comes from the login session, not from a parameter.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("UserName", LoginSession.getInstance().getUsername())
                .build();
        call(context, new GetWarehouses(context, params));
    }

    public static void goToProductImages(Context context, String productID)
    {
        // Only forwards to getAllProductImages.
        getAllProductImages(context, productID);
    }

    // ------------------------------------------------------------------------------------------
    // I / K
    // ------------------------------------------------------------------------------------------

    public static void isSkustackDeviceRegistered(Context context, APITask.CallType callType)
    {
        // Only this device's id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("DeviceID", DeviceManager.getDeviceId(context))
                .build();
        call(context, new IsSkustackDeviceRegistered(context, params, callTypeExtras(callType)), callType);
    }

    public static void kitAssemblyGetWorkOrder(Context context, int pageNumber, long workOrderID, APITask.CallType callType)
    {
        // Starts from empty extras and no product filter.
        kitAssemblyGetWorkOrder(context, pageNumber, workOrderID, new HashMap<String, Object>(), "", callType);
    }

    public static void kitAssemblyGetWorkOrder(Context context, int pageNumber, long workOrderID, Map<String, Object> extras,
                                               APITask.CallType callType)
    {
        // Keeps the caller's extras and uses no product filter.
        kitAssemblyGetWorkOrder(context, pageNumber, workOrderID, extras, "", callType);
    }

    public static void kitAssemblyGetWorkOrder(Context context, int pageNumber, long workOrderID, Map<String, Object> extras,
                                               String productIDFilter, APITask.CallType callType)
    {
        // PickedFilter comes from the static WorkOrderFilters.pickedFilter, not from a parameter,
        // so the list follows whatever filter was last chosen.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductID", productIDFilter)
                .add("PickedFilter", WorkOrderFilters.pickedFilter.getValue())
                .build();
        // The caller's extras are copied before CallType is added.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("CallType", callType);
        call(context, new KitAssembly_GetWorkOrder(context, params, taskExtras), callType);
    }

    public static void kitAssemblyGetWorkOrderPickByComponent(Context context, int pageNumber, long workOrderID, APITask.CallType callType)
    {
        // Empty product filter and empty extras.
        kitAssemblyGetWorkOrderPickByComponent(context, pageNumber, workOrderID, "", new HashMap<String, Object>(), callType);
    }

    public static void kitAssemblyGetWorkOrderPickByComponent(Context context, int pageNumber, long workOrderID, String productIDFilter,
                                                              Map<String, Object> extras, APITask.CallType callType)
    {
        // Pick-by-component version of the work order page. Unlike kitAssemblyGetWorkOrder, no
        // PickedFilter is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductID", productIDFilter)
                .build();
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("CallType", callType);
        call(context, new KitAssembly_GetWorkOrder_PickByComponent(context, params, taskExtras), callType);
    }

    public static void kitAssemblyPrep_GetActiveAssembly(Context context, String kitParentProductID, int qtyToCreate, long workOrderID,
                                                         long fbaShipmentID)
    {
        // Only the kit and the current warehouse are server arguments. The quantity, work order
        // and shipment ids stay in extras under the task's constants, for use once the answer
        // arrives.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("KitParentProductId", kitParentProductID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(KitAssemblyPrep_GetActiveAssembly.KEY_Extra_QtyToCreate, qtyToCreate)
                .add(KitAssemblyPrep_GetActiveAssembly.KEY_Extra_WorkOrderID, workOrderID)
                .add(KitAssemblyPrep_GetActiveAssembly.KEY_Extra_FBAShipmentID, fbaShipmentID)
                .build();
        call(context, new KitAssemblyPrep_GetActiveAssembly(context, params, extras));
    }

    public static void kitAssemblyPrepBulkItemPickProduct(Context context, long workOrderID, String replacementSKU,
                                                          KitAssemblyPrepBulkItem bulkItem, String binName, String binNameSKU,
                                                          int kitQty, int qtyToPick, Map<String, Object> data, PickType pickType,
                                                          ProductWarehouseBinLotExpiry lotExpiry, Map<String, Object> extras,
                                                          String... serials)
    {
        // Unpick always sends a negative quantity whatever the sign given: 3 and -3 both become
        // -3. Every other pick type sends qtyToPick unchanged.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("BinNameOriginal", binName)
                .add("BinNameDestination", binNameSKU)
                .add("ProductID", bulkItem.getSku())
                .add("KitQty", kitQty)
                .add("QtyToPick", pickType == PickType.Unpick ? -Math.abs(qtyToPick) : qtyToPick)
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        // The data entries are applied after the defaults above, so data can replace any of them;
        // a QtyToPick inside data, for example, overrides the computed one.
        if (data != null)
        {
            for (Map.Entry<String, Object> entry : data.entrySet())
            {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // ReplacementSKU is sent only when one was chosen, so a null or empty value leaves the
        // argument out.
        if (replacementSKU != null && replacementSKU.length() > 0)
        {
            params.put("ReplacementSKU", replacementSKU);
        }
        // A lot sends its number and its date as toStringForVB_NET text, or an empty date when the
        // lot has none. Without a lot, neither argument is sent.
        if (lotExpiry != null)
        {
            params.put("LotNumber", lotExpiry.getLotNumber());
            params.put("ExpiryDate", lotExpiry.getExpiryDate() != null ? lotExpiry.getExpiryDate().toStringForVB_NET() : "");
        }
        // The caller's extras are copied, then the bulk item, pick type and raw serials are added
        // for the handler.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put(KitAssemblyPrepBulkItem_PickProduct.KEY_BulkItem, bulkItem);
        taskExtras.put(KitAssemblyPrepBulkItem_PickProduct.KEY_PickType, pickType);
        taskExtras.put("serials", serials);
        call(context, new KitAssemblyPrepBulkItem_PickProduct(context, params, taskExtras));
    }

    public static void kitAssemblyPrepItemPickProduct(Context context, long workOrderID, String kitProductID, String replacementSKU,
                                                      String originalBinName, String destinationBinName, int destinationBinID,
                                                      int qtyPicked, String notes, DateTime expiryDate, String lotNumber)
    {
        // Lot and expiry are always sent, as empty strings when missing, unlike in the bulk item
        // pick above.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("KitProductID", kitProductID)
                .add("OriginalBinName", originalBinName)
                .add("DestinationBinName", destinationBinName)
                .add("QtyPicked", qtyPicked)
                .add("Notes", notes)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .build();
        // The replacement is sent only when one is given.
        if (replacementSKU != null && replacementSKU.length() > 0)
        {
            params.put("ReplacementSKU", replacementSKU);
        }
        // The destination bin id is not a server argument; it is kept in extras under
        // "DestinationBinID".
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("DestinationBinID", destinationBinID)
                .build();
        call(context, new KitAssemblyPrepItem_PickProduct(context, params, extras));
    }

    public static void kitAssemblyPrepItemPickProduct(Context context, long workOrderID, String kitProductID, String replacementSKU,
                                                      String originalBinName, String destinationBinName, int qtyPicked, String notes,
                                                      DateTime expiryDate, String lotNumber)
    {
        // Passes -1 as the destination bin id when the caller has none.
        kitAssemblyPrepItemPickProduct(context, workOrderID, kitProductID, replacementSKU, originalBinName, destinationBinName, -1,
                qtyPicked, notes, expiryDate, lotNumber);
    }

    public static void kitAssemblyPrepSession_UpdateQtyToAssemble(Context context, long sessionID, int qtyToAssemble)
    {
        // Sends the session and the new quantity to the ..._ReturnList task.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("SessionID", sessionID)
                .add("QtyToAssemble", qtyToAssemble)
                .build();
        call(context, new KitAssemblyPrepSession_UpdateQtyToAssemble_ReturnList(context, params));
    }

    public static void kitAssemblyPrepSessionAssemble(Context context, long sessionID, String destinationBinName, long assemblyUserID)
    {
        // Basic assemble: session, destination bin and assembler only, with no serials and no
        // extras.
        call(context, new KitAssemblyPrepSession_Assemble(context, assembleParams(sessionID, destinationBinName, assemblyUserID)));
    }

    public static void kitAssemblyPrepSessionAssemble(Context context, long sessionID, String destinationBinName, long assemblyUserID,
                                                      String[] serials)
    {
        // Adds the serials as an ArrayOfString, even when the array is empty or null.
        Map<String, Object> params = assembleParams(sessionID, destinationBinName, assemblyUserID);
        params.put(KitAssemblyPrepSession_Assemble.KEY_SerialsList, toSoapStringArray(serials));
        // The raw serials array is kept in extras under "serials".
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("serials", serials)
                .build();
        call(context, new KitAssemblyPrepSession_Assemble(context, params, extras));
    }

    /**
     * previousContext is the screen to go back to after assembling (kept under KEY_previous_context).
     */
    public static void kitAssemblyPrepSessionAssemble(Context context, Context previousContext, long sessionID, String destinationBinName,
                                                      long assemblyUserID, List<KitComponentLotNumber> lotNumbers, String[] serials)
    {
        // Serials and lot numbers are attached only when there are any, so an assembly without
        // them sends neither argument.
        Map<String, Object> params = assembleParams(sessionID, destinationBinName, assemblyUserID);
        if (serials != null && serials.length > 0)
        {
            params.put(KitAssemblyPrepSession_Assemble.KEY_SerialsList, toSoapStringArray(serials));
        }
        if (lotNumbers != null && !lotNumbers.isEmpty())
        {
            params.put("KitComponentLotNumbers", toSoapLotNumbers(lotNumbers));
        }
        // The extras get "serials" even when it is null.
        Map<String, Object> extras = new HashMap<>();
        extras.put("serials", serials);
        // The screen to return to is stored only when one is given.
        if (previousContext != null)
        {
            extras.put(KEY_previous_context, previousContext);
        }
        call(context, new KitAssemblyPrepSession_Assemble(context, params, extras));
    }

    public static void kitAssemblyPrepSessionAssemble(Context context, Integer workOrderProductKitID, long sessionID,
                                                      String destinationBinName, long assemblyUserID,
                                                      List<KitComponentLotNumber> lotNumbers)
    {
        // Targets the _WithLotNumbers method. Unlike the overload above, KitComponentLotNumbers is
        // always sent, empty when the list is null, and a null workOrderProductKitID is sent as
        // -1.
        Map<String, Object> params = assembleParams(sessionID, destinationBinName, assemblyUserID);
        params.put("WorkOrderProductKitID", workOrderProductKitID != null ? workOrderProductKitID : -1);
        params.put("KitComponentLotNumbers", toSoapLotNumbers(lotNumbers));
        call(context, new KitAssemblyPrepSession_Assemble(context, "KitAssemblyPrepSession_Assemble_WithLotNumbers", params,
                new HashMap<String, Object>()));
    }

    private static Map<String, Object> assembleParams(long sessionID, String destinationBinName, long assemblyUserID)
    {
        // Shared by the four assemble overloads. The returned map is added to by all of them
        // except the first.
        return new HashMapBuilder<String, Object>()
                .add("KitAssemblyPrepSessionID", sessionID)
                .add("DestinationBinName", destinationBinName)
                .add("AssemblyUserID", assemblyUserID)
                .build();
    }

    public static void kitAssemblyPrepSessionCancel(Context context, long sessionID)
    {
        // Only the session id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("SessionID", sessionID)
                .build();
        call(context, new KitAssemblyPrepSession_Cancel(context, params));
    }

    public static void kitAssemblyPrepSessionCreate(Context context, String kitParentProductID, int qtyToAssemble, long fbaShipmentID,
                                                    long workOrderID)
    {
        // The assembler is always the current user. The extras echo the quantity, shipment and
        // work order under the task's constants.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("KitParentProductId", kitParentProductID)
                .add("AssemblyUserID", CurrentUser.getInstance().getUserID())
                .add("QtyToAssemble", qtyToAssemble)
                .add("FBAShipmentID", fbaShipmentID)
                .add("WorkOrderID", workOrderID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(KitAssemblyPrepSession_Create.KEY_Extra_QtyToCreate, qtyToAssemble)
                .add(KitAssemblyPrepSession_Create.KEY_Extra_FBAShipmentID, fbaShipmentID)
                .add(KitAssemblyPrepSession_Create.KEY_Extra_WorkOrderID, workOrderID)
                .build();
        call(context, new KitAssemblyPrepSession_Create(context, params, extras));
    }

    public static void kitAssemblyPrepSessionGetAll(Context context, String kitParentProductID, KitAssemblyPrepSessionStatus status,
                                                    APITask.CallType callType)
    {
        // Wraps the call type in new extras before handing off to the shared private variant.
        Map<String, Object> extras = callTypeExtras(callType);
        kitAssemblyPrepSessionGetAll(context, kitParentProductID, status, extras, callType);
    }

    /**
     * extras may hold qtyToAssemble, fbaShipmentID, wfsShipmentID / awdOrderID and workOrderID for the screen that follows.
     */
    public static void kitAssemblyPrepSessionGetAll(Context context, String kitParentProductID, KitAssemblyPrepSessionStatus status,
                                                    Map<String, Object> extras)
    {
        // Uses the caller's extras as given, with CallType.Initial.
        kitAssemblyPrepSessionGetAll(context, kitParentProductID, status, extras, APITask.CallType.Initial);
    }

    private static void kitAssemblyPrepSessionGetAll(Context context, String kitParentProductID, KitAssemblyPrepSessionStatus status,
                                                     Map<String, Object> extras, APITask.CallType callType)
    {
        // A null status asks for Open sessions; the status is sent by enum name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("KitParentProductId", kitParentProductID)
                .add("Status", status != null ? status.name() : KitAssemblyPrepSessionStatus.Open.name())
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        // The caller's extras are copied before CallType is added, so the screen's map stays as it
        // was.
        Map<String, Object> options = copy(extras);
        options.put("CallType", callType);
        call(context, new KitAssemblyPrepSession_GetAll(context, params, options), callType);
    }

    public static void kitAssemblyPrepSessionGetDetails(Context context, long sessionID)
    {
        // Defaults: CallType.Initial and empty extras.
        kitAssemblyPrepSessionGetDetails(context, sessionID, APITask.CallType.Initial, new HashMap<String, Object>());
    }

    public static void kitAssemblyPrepSessionGetDetails(Context context, long sessionID, APITask.CallType callType)
    {
        // Empty extras with the caller's call type.
        kitAssemblyPrepSessionGetDetails(context, sessionID, callType, new HashMap<String, Object>());
    }

    public static void kitAssemblyPrepSessionGetDetails(Context context, long sessionID, APITask.CallType callType, Map<String, Object> extras)
    {
        // Only the session id is sent; the caller's extras are copied, then CallType is added.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("SessionID", sessionID)
                .build();
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("CallType", callType);
        call(context, new KitAssemblyPrepSession_GetDetails(context, params, taskExtras), callType);
    }

    public static void kitAssemblyPrepSessionGetKitSerialForComponentSerial(Context context, String componentSerial)
    {
        // Only the component serial is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ComponentSerial", componentSerial)
                .build();
        call(context, new KitAssemblyPrepSession_GetKitSerialForComponentSerial(context, params));
    }

    public static void kitAssemblyPrepSessionGetKitSerials(Context context, long sessionID)
    {
        // Only the session id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("SessionID", sessionID)
                .build();
        call(context, new KitAssemblyPrepSession_GetKitSerials(context, params));
    }

    public static void kitAssemblyWorkOrdersGetAll(Context context, int pageNumber, int workOrderType, AssembledFilter assembledFilter,
                                                   PickedFilter pickedFilter, String title, long workOrderID, boolean onlyActive,
                                                   APITask.CallType callType, boolean showEmptyOrders)
    {
        // getValue is called on both filters, so neither assembledFilter nor pickedFilter may be
        // null here.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("WorkOrderType", workOrderType)
                .add("AssembledFilter", assembledFilter.getValue())
                .add("PickedFilter", pickedFilter.getValue())
                .add("Title", title)
                .add("WorkOrderID", workOrderID)
                .add("OnlyActive", onlyActive)
                .add("ShowEmptyOrders", showEmptyOrders)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        // The work order type and both filter values are copied into extras as well, next to the
        // call type, for the handler.
        Map<String, Object> settings = callTypeExtras(callType);
        settings.put("WorkOrderType", workOrderType);
        settings.put("AssembledFilter", assembledFilter.getValue());
        settings.put("PickedFilter", pickedFilter.getValue());
        call(context, new KitAssemblyWorkOrdersGetAll(context, params, settings), callType);
    }

    public static void kitParentGetDetails_ForUser(Context context, String kitParentProductID, int qtyToCreate, int assemblyUserID,
                                                   long fbaShipmentID, long workOrderID)
    {
        // Routes to the private variant with CallType.Initial and the given work order.
        kitParentGetDetails_ForUser(context, kitParentProductID, qtyToCreate, assemblyUserID, fbaShipmentID, workOrderID,
                APITask.CallType.Initial);
    }

    public static void kitParentGetDetails_ForUser(Context context, String kitParentProductID, int qtyToCreate, int assemblyUserID,
                                                   long fbaShipmentID, APITask.CallType callType)
    {
        // Passes -1L as workOrderID, so this overload always selects the ForUser4 method.
        kitParentGetDetails_ForUser(context, kitParentProductID, qtyToCreate, assemblyUserID, fbaShipmentID, -1L, callType);
    }

    private static void kitParentGetDetails_ForUser(Context context, String kitParentProductID, int qtyToCreate, int assemblyUserID,
                                                    long fbaShipmentID, long workOrderID, APITask.CallType callType)
    {
        // The warehouse always comes from the current user; the assembler id comes from the
        // caller.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("KitParentProductId", kitParentProductID)
                .add("QtyToCreate", qtyToCreate)
                .add("AssemblyUserID", assemblyUserID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("FBAShipmentID", fbaShipmentID)
                .add("WorkOrderID", workOrderID)
                .build();
        // A positive workOrderID, such as 57, selects KitPrepare_GetKitDetails_ForWorkOrder; 0 or
        // -1 selects KitPrepare_GetKitDetails_ForUser4.
        String methodName = (workOrderID > 0) ? "KitPrepare_GetKitDetails_ForWorkOrder" : "KitPrepare_GetKitDetails_ForUser4";
        call(context, new KitPrepare_GetKitDetails_ForUser(context, methodName, params, callTypeExtras(callType)), callType);
    }

    /**
     * methodName is KitPrepare_PrepProduct_ForUser3 or KitPrepare_PrepProduct_WithReplacement_ForUser3 (the caller picks).
     */
    public static void kitPrepare_PrepProduct_ForUser(Context context, String methodName, Map<String, Object> params)
    {
        // The params map is copied and sent as given, with empty extras.
        call(context, new KitPrepare_PrepProduct_ForUser(context, methodName, copy(params), new HashMap<String, Object>()));
    }

    public static void kitPrepareRemovePreparedForUser(Context context, String kitParentProductID, int assemblyUserID, long fbaShipmentID,
                                                       long workOrderID, boolean deleteAssembledProducts)
    {
        // DeleteAssembledProducts is passed through as given, together with the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("KitParentProductId", kitParentProductID)
                .add("AssemblyUserID", assemblyUserID)
                .add("FBAShipmentID", fbaShipmentID)
                .add("WorkOrderID", workOrderID)
                .add("DeleteAssembledProducts", deleteAssembledProducts)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new KitPrepare_RemovePrepared_ForUser(context, params));
    }

    // ------------------------------------------------------------------------------------------
    // L
    // ------------------------------------------------------------------------------------------

    public static void listAllForPackageID(Context context, long packageID, long orderID)
    {
        // Defaults the call type to Initial.
        listAllForPackageID(context, packageID, orderID, APITask.CallType.Initial);
    }

    public static void listAllForPackageID(Context context, long packageID, long orderID, APITask.CallType callType)
    {
        // Sends the package and order ids.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PackageID", packageID)
                .add("OrderID", orderID)
                .build();
        call(context, new ListAllForPackageID(context, params, callTypeExtras(callType)), callType);
    }

    public static void ListAWDInboundOrders(Context context, int pageNumber, String productID, int orderStatus, int warehouseID,
                                            String pickedStatus, APITask.CallType callType)
    {
        // Paged order list. The warehouse comes from the caller, not from CurrentUser.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductID", productID)
                .add("OrderStatus", orderStatus)
                .add("WarehouseID", warehouseID)
                .add("PickedStatus", pickedStatus)
                .build();
        call(context, new ListAWDInboundOrders(context, params, callTypeExtras(callType)), callType);
    }

    public static void loginSkustack(Context context, String username, String password, String teamName, Warehouse warehouse)
    {
        // Without a chosen warehouse, -1 is sent as WarehouseID. The Warehouse object itself goes
        // to extras, null included.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("UserName", username)
                .add("Password", password)
                .add("TeamName", teamName)
                .add("WarehouseID", warehouse != null ? warehouse.getId() : -1)
                .add("DeviceID", DeviceManager.getDeviceId(context))
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("Warehouse", warehouse)
                .build();
        call(context, new LoginSkustack(context, params, extras));
    }

    public static void logoutSkustack(Context context)
    {
        // Logs out without going back to the login screen.
        logoutSkustack(context, false);
    }

    public static void logoutSkustack(Context context, boolean gotoLoginScreenWhenFinished)
    {
        // The session id is read from LoginSkustack's static getter, so it is the one the last
        // login in this process left there.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("UserLoginSessionID", LoginSkustack.getUserLoginSessionID())
                .add("DeviceID", DeviceManager.getDeviceId(context))
                .build();
        // The flag rides in extras under LogoutSkustack.KEY_GotoLoginScreen; it is not a server
        // argument.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(LogoutSkustack.KEY_GotoLoginScreen, gotoLoginScreenWhenFinished)
                .build();
        call(context, new LogoutSkustack(context, params, extras));
    }

    // ------------------------------------------------------------------------------------------
    // O
    // ------------------------------------------------------------------------------------------

    public static void oneWayTransfer_TransferProducts(Context context, int requestID)
    {
        // Only the request id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestID", requestID)
                .build();
        call(context, new OneWayTransfer_TransferProducts(context, params));
    }

    public static void oneWayTransferAddProduct(Context context, int requestID, String sku, int qty, String binName)
    {
        // No lot: an empty lot number and a null expiry, which the full version sends as an empty
        // string.
        oneWayTransferAddProduct(context, requestID, sku, qty, binName, "", null);
    }

    public static void oneWayTransferAddProduct(Context context, int requestID, String sku, int qty, String binName, String lotNumber,
                                                DateTime expiryDate)
    {
        // Null lot number and bin name become empty strings, and a null expiry an empty string, so
        // every argument is present.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestID", requestID)
                .add("ProductID", sku)
                .add("Qty", qty)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("BinName", binName != null ? binName : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .build();
        call(context, new OneWayTransferRequestProduct_Add(context, params));
    }

    public static void oneWayTransferDeleteProduct(Context context, OneWayTransferRequestProduct product)
    {
        // The request id is read from the open OneWayTransferActivity; from any other screen, -1
        // is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestID", (context instanceof OneWayTransferActivity) ? ((OneWayTransferActivity) context).getRequestId() : -1)
                .add("ProductID", product.getSku())
                .build();
        // The product model goes to extras under "product".
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("product", product)
                .build();
        call(context, new OneWayTransferRequestProduct_Delete(context, params, extras));
    }

    public static void oneWayTransferGetDetails(Context context, long requestID, String productIDFilter, APITask.CallType callType)
    {
        // Sends the request and an optional product filter.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestID", requestID)
                .add("ProductIDFilter", productIDFilter)
                .build();
        call(context, new OneWayTransferGetDetails(context, params, callTypeExtras(callType)), callType);
    }

    public static void oneWayTransferListAll(Context context, int pageNumber, String productIDFilter,
                                             OneWayTransferRequest.OneWayTransferRequestType type,
                                             OneWayTransferRequest.OneWayTransferRequestStatus status, APITask.CallType callType)
    {
        // A null type or status becomes an empty string; otherwise the enum's toString text is
        // sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDFilter", productIDFilter)
                .add("RequestType", type != null ? type.toString() : "")
                .add("Status", status != null ? status.toString() : "")
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new OneWayTransfer_ListAll(context, params, callTypeExtras(callType)), callType);
    }

    public static void oneWayTransferProductReverseTransfer(Context context, OneWayTransferRequestProduct product)
    {
        // Same id lookup as deleting a product: the open OneWayTransferActivity gives the request
        // id, else -1.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestID", (context instanceof OneWayTransferActivity) ? ((OneWayTransferActivity) context).getRequestId() : -1)
                .add("ProductID", product.getSku())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("product", product)
                .build();
        call(context, new OneWayTransferRequestProduct_ReverseTransfer(context, params, extras));
    }

    public static void order_SetConfirmationLabelPrinted(Context context, long orderID, boolean printed)
    {
        // Sends the order id and the printed flag.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .add("Printed", printed)
                .build();
        call(context, new Order_SetConfirmationLabelPrinted(context, params));
    }

    public static void orderBasedPicklist_PickPallet(Context context, long pickListID, long orderID, String palletName, String binName)
    {
        // The pallet is sent by name, along with the pick list, the order and the origin bin.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PickListID", pickListID)
                .add("OrderID", orderID)
                .add("PalletName", palletName)
                .add("BinNameOriginal", binName)
                .build();
        call(context, new OrderBasedPicklist_PickPallet(context, params));
    }

    public static void orderNoteAdd(Context context, OrderNote note)
    {
        // Same pattern as the purchase notes: the model is the argument and is kept in extras
        // under "note".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Note", note)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("note", note)
                .build();
        call(context, new Orders_AddNote(context, params, extras));
    }

    public static void orderNoteDelete(Context context, long noteID)
    {
        // Only the note id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("NoteID", noteID)
                .build();
        // Deleting reuses the update task, switched to Orders_DeleteNote, with empty extras.
        WebService task = new Orders_UpdateNote(context, params, new HashMap<String, Object>());
        task.setMethodName("Orders_DeleteNote");
        call(context, task);
    }

    public static void orderNoteUpdate(Context context, OrderNote note)
    {
        // The model is the argument and is also kept in extras under "note".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Note", note)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("note", note)
                .build();
        call(context, new Orders_UpdateNote(context, params, extras));
    }

    public static void OrderPackage_Add(Context context, long orderID)
    {
        // Only the order id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .build();
        call(context, new OrderPackage_Add(context, params));
    }

    public static void orderPackage_Delete(Context context, long packageID)
    {
        // Only the package id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PackageID", packageID)
                .build();
        call(context, new OrderPackage_Delete(context, params));
    }

    public static void orders_AddNewDocument_2(Context context, String fileName, long salesOrderID, String base64Document)
    {
        // The document arrives already as Base64 text and is sent as is under Document.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", salesOrderID)
                .add("FileName", fileName)
                .add("Document", base64Document)
                .build();
        call(context, new Orders_AddNewDocument(context, params));
    }

    public static void ordersGetOrderNotes(Context context, int orderID)
    {
        // Defaults the call type to Initial.
        ordersGetOrderNotes(context, orderID, APITask.CallType.Initial);
    }

    public static void ordersGetOrderNotes(Context context, int orderID, APITask.CallType callType)
    {
        // Only the order id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .build();
        call(context, new Orders_GetOrderNotes(context, params, callTypeExtras(callType)), callType);
    }

    public static void orderUpdatePackageQty(Context context, OrderPackageItem packageItem, int qty)
    {
        // The package id comes from the open OrderManagePackageContentActivity; from any other
        // context, -1 is sent.
        long packageID = (context instanceof OrderManagePackageContentActivity)
                ? ((OrderManagePackageContentActivity) context).getPackage().getId() : -1;
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PackageID", packageID)
                .add("ProductID", packageItem.getSku())
                .add("Qty", qty)
                .build();
        // The package item model is kept in extras under "PackageItem".
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("PackageItem", packageItem)
                .build();
        call(context, new OrderPackage_UpdateQty(context, params, extras));
    }

    // ------------------------------------------------------------------------------------------
    // P
    // ------------------------------------------------------------------------------------------

    public static void pallet_Delete(Context context, long palletID)
    {
        // Only the pallet id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PalletID", palletID)
                .build();
        call(context, new Pallet_Delete(context, params));
    }

    public static void pickAWDInboundOrderItem(Context context, long pickListID, String sku, long orderItemID, String binName, int qtyToPick,
                                               DateTime expiryDate, String lotNumber, Map<String, Object> extras, String... serials)
    {
        // The pickListID parameter is sent as OrderID. Lot and expiry follow the same
        // only-when-present rule as the FBA pick.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", pickListID)
                .add("OrderItemID", orderItemID)
                .add("ProductID", sku)
                .add("BinNameOriginal", binName)
                .add("QtyPicked", qtyToPick)
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        if (lotNumber != null && lotNumber.length() > 0)
        {
            params.put("LotNumber", lotNumber);
        }
        if (expiryDate != null)
        {
            params.put("ExpiryDate", expiryDate.toStringForVB_NET());
        }
        // The caller's extras are copied before the raw serials are added.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("serials", serials);
        call(context, new PickAWDInboundOrderItem(context, params, taskExtras));
    }

    public static void pickList_Package_Pick_ForTracking_And_ShipVerify(Context context, long orderID, long orderItemID,
                                                                       long orderItemBundleItemID, String sku, int qty, List<String> serialsList,
                                                                       long packageID)
    {
        // A null list becomes an empty array, which serves both the SerialsList argument and the
        // extras.
        String[] serials = serialsList != null ? serialsList.toArray(new String[0]) : new String[0];
        Map<String, Object> params = shipVerifyPickParams(orderID, orderItemID, orderItemBundleItemID, sku, qty, serials);
        // The package variant adds PackageID and uses the _Package_ method name of the same task
        // class.
        params.put("PackageID", packageID);
        call(context, new PickList_Pick_ForTracking_And_ShipVerify(context, "PickList_Package_Pick_ForTracking_And_ShipVerify", params,
                serialsExtras(serials)));
    }

    public static void pickList_Pick_ForTracking_And_ShipVerify(Context context, long orderID, long orderItemID, long orderItemBundleItemID,
                                                               String sku, int qty, List<String> serialsList)
    {
        // Same conversion of the serials list to an array.
        String[] serials = serialsList != null ? serialsList.toArray(new String[0]) : new String[0];
        Map<String, Object> params = shipVerifyPickParams(orderID, orderItemID, orderItemBundleItemID, sku, qty, serials);
        call(context, new PickList_Pick_ForTracking_And_ShipVerify(context, "PickList_Pick_ForTracking_And_ShipVerify", params,
                serialsExtras(serials)));
    }

    private static Map<String, Object> shipVerifyPickParams(long orderID, long orderItemID, long orderItemBundleItemID, String sku, int qty,
                                                            String[] serials)
    {
        // Shared by both ship-verify picks; the package variant adds its PackageID to the returned
        // map.
        return new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .add("OrderItemID", orderItemID)
                .add("OrderItemBundleItemID", orderItemBundleItemID)
                .add("ProductID", sku)
                .add("Qty", qty)
                .add("SerialsList", toSoapStringArray(serials))
                .build();
    }

    /**
     * params come from the screen (PickListID, PageNumber, filters...).
     */
    public static void pickListFetchCartBased(Context context, Map<String, Object> params, APITask.CallType callType)
    {
        // withPageSize copies the screen's params and adds PAGE_SIZE only when the screen set no
        // PageSize.
        call(context, new PickList_GetDetails_CartBased(context, withPageSize(params), callTypeExtras(callType)), callType);
    }

    public static void pickListFetchKitBasedPageOne(Context context, Map<String, Object> params, APITask.CallType callType)
    {
        // Same page-size rule for the first page of the kit-based list.
        call(context, new PickList_GetDetails_KitBased_PageOne(context, withPageSize(params), callTypeExtras(callType)), callType);
    }

    public static void pickListFetchKitBasedPageTwo(Context context, Map<String, Object> params, APITask.CallType callType)
    {
        // Same page-size rule for the second page of the kit-based list.
        call(context, new PickList_GetDetails_KitBased_PageTwo(context, withPageSize(params), callTypeExtras(callType)), callType);
    }

    public static void pickListFetchOrderBased_WithShipVerify(Context context, String trackingNumber)
    {
        // Fetches by tracking number through the _FromTracking method of the order-based
        // ship-verify task. The extras are empty, so no call type is stored.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TrackingNumber", trackingNumber)
                .build();
        call(context, new PickList_OrderBased_Order_GetProducts_With_ShipVerify(context,
                "PickList_OrderBased_Order_GetProducts_With_ShipVerify_FromTracking", params, new HashMap<String, Object>()));
    }

    public static void pickListFetchOrderBased_WithShipVerify_OrderID(Context context, int orderID)
    {
        // Same task with the _FromOrderID method, sending the order id instead of a tracking
        // number.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .build();
        call(context, new PickList_OrderBased_Order_GetProducts_With_ShipVerify(context,
                "PickList_OrderBased_Order_GetProducts_With_ShipVerify_FromOrderID", params, new HashMap<String, Object>()));
    }

    public static void pickListFetchOrderBasedPageOne(Context context, Map<String, Object> params, APITask.CallType callType)
    {
        // Same page-size rule for the order-based details.
        call(context, new PickList_GetDetails_OrderBased(context, withPageSize(params), callTypeExtras(callType)), callType);
    }

    public static void pickListFetchOrderBasedPageTwo(Context context, Map<String, Object> params, APITask.CallType callType)
    {
        // The second order-based page goes to PickList_Product_GetOrders_WithFilters, with the
        // same page-size rule.
        call(context, new PickList_Product_GetOrders_WithFilters(context, withPageSize(params), callTypeExtras(callType)), callType);
    }

    public static void pickListFetchOrderBasedPageThree(Context context, int orderID, int pickListID, APITask.CallType callType)
    {
        // Sends the order and pick list ids; there is no paging on this call.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .add("PickListID", pickListID)
                .build();
        call(context, new PickList_OrderBased_Order_GetProducts(context, params, callTypeExtras(callType)), callType);
    }

    public static void pickListFetchOrderIds(Context context, Map<String, Object> params, APITask.CallType callType)
    {
        // The params are only copied here; unlike the detail fetches, no page size is added.
        call(context, new PickList_GetOrderIDs(context, copy(params), callTypeExtras(callType)), callType);
    }

    public static void pickListFetchPackageBased_WithShipVerify(Context context, String trackingNumber)
    {
        // Defaults the call type to Initial.
        pickListFetchPackageBased_WithShipVerify(context, trackingNumber, APITask.CallType.Initial);
    }

    public static void pickListFetchPackageBased_WithShipVerify(Context context, String trackingNumber, APITask.CallType callType)
    {
        // Only the tracking number is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TrackingNumber", trackingNumber)
                .build();
        call(context, new PickList_OrderBased_Package_GetProducts_With_ShipVerify_FromTracking(context, params, callTypeExtras(callType)),
                callType);
    }

    public static void pickListFetchPackageBased_WithShipVerify_ClearAndReset(Context context, long packageID)
    {
        // Only the package id is sent, with no call type.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PackageID", packageID)
                .build();
        call(context, new PickList_OrderBased_Package_GetProducts_With_ShipVerify_ClearAndReset(context, params));
    }

    public static void pickListFetchPickToLight(Context context, Map<String, Object> params, WallWithSummary wall, APITask.CallType callType)
    {
        // The wall is kept in extras even when null.
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("WallSelected", wall);
        // The page-size copy is made first, so the WallID added next never reaches the screen's
        // map.
        Map<String, Object> taskParams = withPageSize(params);
        // WallID is sent only when a wall is selected.
        if (wall != null)
        {
            taskParams.put("WallID", wall.getId());
        }
        call(context, new PickList_GetDetails_PickToLight(context, taskParams, extras), callType);
    }

    public static void pickListFetchProductBased(Context context, Map<String, Object> params, APITask.CallType callType)
    {
        // Same page-size rule for the product-based details.
        call(context, new PickList_GetDetails_ProductBased(context, withPageSize(params), callTypeExtras(callType)), callType);
    }

    public static void pickListGetValidSerials(Context context, String sku, Map<String, Object> extras)
    {
        // The pick list id comes from the open PickListActivity; from any other context, -1 is
        // sent.
        long pickListID = (context instanceof PickListActivity) ? ((PickListActivity) context).getPickListID() : -1;
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PickListID", pickListID)
                .add("ProductID", sku)
                .build();
        call(context, new PickList_GetValidSerials(context, params, copy(extras)));
    }

    /**
     * Bulk pick (or unpick, with a negative quantity) of a product from a bin over the selected orders.
     */
    public static void pickListPickAndTransferBulk_ByName(Context context, long pickListID, String replacementSKU, Product product,
                                                          String binName, int qtyToPick, OrderDataItemList orders, PickType pickType,
                                                          ProductWarehouseBinLotExpiry lotExpiry)
    {
        // The request body carries the pick details. PickListID (cast to int) and the body's
        // QtyToPick are also sent as top-level arguments next to it.
        PickListProductBasedBulkRequestBody body = bulkRequestBody(pickListID, replacementSKU, product, binName, qtyToPick, orders,
                pickType, lotExpiry);
        // A non-empty replacement SKU selects ..._Replacement2; null or "" keeps
        // PickList_PickProduct_Bulk_ByName2.
        String methodName = (replacementSKU != null && replacementSKU.length() > 0)
                ? "PickList_PickProduct_Bulk_ByName_Replacement2" : "PickList_PickProduct_Bulk_ByName2";
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestBody", body.toSOAP())
                .add("PickListID", (int) pickListID)
                .add("QtyToPick", body.getQtyToPick())
                .build();
        // The product, pick type and selected orders go to extras under the task's constants.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(PickList_PickAndTransfer_Bulk_ByName.KEY_PickListProduct, product)
                .add(PickList_PickAndTransfer_Bulk_ByName.KEY_PickType, pickType)
                .add(PickList_PickAndTransfer_Bulk_ByName.KEY_odiList, orders)
                .build();
        call(context, new PickList_PickAndTransfer_Bulk_ByName(context, methodName, params, extras));
    }

    /**
     * methodName is PickList_PickProduct_Bulk_ByName2 or ..._Replacement2 (the cart screen picks it); params are sent as given.
     */
    public static void pickListPickAndTransferBulk_ByName(Context context, String methodName, Map<String, Object> params,
                                                          Map<String, Object> extras)
    {
        // The cart screen's own params and extras are copied and sent under the method name it
        // chose.
        call(context, new PickList_PickAndTransfer_Bulk_ByName(context, methodName, copy(params), copy(extras)));
    }

    public static void pickListPickToLight(Context context, long pickListID, String replacementSKU, Product product, String binName,
                                           int qtyToPick, OrderDataItemList orders, PickType pickType, ProductWarehouseBinLotExpiry lotExpiry,
                                           String sortBoxItemID)
    {
        // The body is built the same way as for a bulk pick, then sent through the pick-to-light
        // path.
        PickListProductBasedBulkRequestBody body = bulkRequestBody(pickListID, replacementSKU, product, binName, qtyToPick, orders,
                pickType, lotExpiry);
        pickToLight(context, body, product, pickType, orders, sortBoxItemID);
    }

    /**
     * Sends a stored request body again (the unpick after a sort was cancelled on the wall).
     */
    public static void pickListPickToLight(Context context, PickListProductBasedBulkRequestBody body, PickListProduct product,
                                           PickType pickType, DateTime expiryDate, String sortBoxItemID)
    {
        // A new body is built from the stored one and the expiry is set on it, so the caller's
        // stored body is not the object changed here.
        PickListProductBasedBulkRequestBody request = new PickListProductBasedBulkRequestBody(body);
        // The stored expiry is replaced only when a date is given.
        if (expiryDate != null)
        {
            request.setExpiryDate(expiryDate);
        }
        // There is no order list on this path, so the odiList extra is left out.
        pickToLight(context, request, product, pickType, null, sortBoxItemID);
    }

    private static void pickToLight(Context context, PickListProductBasedBulkRequestBody body, Product product, PickType pickType,
                                    OrderDataItemList orders, String sortBoxItemID)
    {
        // Every pick-to-light pick uses PickList_PickToLight_Bulk_ByName with the sort box item
        // id. The quantity sent is the body's, which bulkRequestBody may have replaced with the
        // orders' total.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestBody", body.toSOAP())
                .add("PickListID", (int) body.getPickListId())
                .add("QtyToPick", body.getQtyToPick())
                .add("SortBoxItemID", sortBoxItemID)
                .build();
        // PicklistType is fixed to PickToLight in extras.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(PickList_PickAndTransfer_Bulk_ByName.KEY_PickListProduct, product)
                .add(PickList_PickAndTransfer_Bulk_ByName.KEY_PickType, pickType)
                .add("PicklistType", PickListType.PickToLight)
                .build();
        // The orders are added only when present.
        if (orders != null)
        {
            extras.put(PickList_PickAndTransfer_Bulk_ByName.KEY_odiList, orders);
        }
        call(context, new PickList_PickAndTransfer_Bulk_ByName(context, "PickList_PickToLight_Bulk_ByName", params, extras));
    }

    private static PickListProductBasedBulkRequestBody bulkRequestBody(long pickListID, String replacementSKU, Product product,
                                                                       String binName, int qtyToPick, OrderDataItemList orders,
                                                                       PickType pickType, ProductWarehouseBinLotExpiry lotExpiry)
    {
        // A null product sends an empty product id, and a null replacement an empty replacement
        // id.
        PickListProductBasedBulkRequestBody body = new PickListProductBasedBulkRequestBody();
        body.setPickListId(pickListID);
        body.setProductId(product != null ? product.getSku() : "");
        body.setReplacementProductId(replacementSKU != null ? replacementSKU : "");
        body.setBinNameOriginal(binName);
        body.setQtyToPick(qtyToPick);
        // With orders, the order id list and the picked qty list come from getItemInfoAsMap for
        // this pick type.
        if (orders != null)
        {
            Map<String, Object> info = orders.getItemInfoAsMap(pickType);
            body.setOrderIdList(String.valueOf(info.get("OrderIDList")));
            body.setQtyPickedList(String.valueOf(info.get("QtyPickedList")));
            Object total = info.get("QtyToPick");
            // The orders' total replaces qtyToPick only when it is a non-zero Integer: qtyToPick 5
            // with a total of 8 sends 8, while a total of 0 keeps 5.
            if (total instanceof Integer && (Integer) total != 0)
            {
                body.setQtyToPick((Integer) total);
            }
        }
        // Without a lot, the body's lot and expiry are left as built.
        if (lotExpiry != null)
        {
            body.setLotNumber(lotExpiry.getLotNumber());
            body.setExpiryDate(lotExpiry.getExpiryDate());
        }
        return body;
    }

    public static void pickListProductGetListToPrint(Context context, String productID)
    {
        // Same PickListActivity lookup, -1 elsewhere.
        long pickListID = (context instanceof PickListActivity) ? ((PickListActivity) context).getPickListID() : -1;
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PickListID", pickListID)
                .add("ProductID", productID)
                .build();
        call(context, new PickList_Product_OrderData_Item_GetList_ToPrint(context, params));
    }

    public static void pickListProductGetListToPrintForKit(Context context, String kitParentID, String searchText)
    {
        // Same lookup. The kit version sends the search text as ProductID and the kit parent as
        // KitParentID.
        long pickListID = (context instanceof PickListActivity) ? ((PickListActivity) context).getPickListID() : -1;
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PickListID", pickListID)
                .add("KitParentID", kitParentID)
                .add("ProductID", searchText)
                .build();
        // Uses the PickList_KitChild_OrderData_Item_GetList_ToPrint method of the same task, with
        // empty extras.
        call(context, new PickList_Product_OrderData_Item_GetList_ToPrint(context, "PickList_KitChild_OrderData_Item_GetList_ToPrint",
                params, new HashMap<String, Object>()));
    }

    public static void pickListProductGetOrderDataItemList(Context context, int pickListID, String sku, boolean isForUnpick,
                                                           Map<String, Object> extras)
    {
        // The IsForUnpick flag is sent as given; the caller's extras are copied.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PickListID", pickListID)
                .add("ProductID", sku)
                .add("IsForUnpick", isForUnpick)
                .build();
        call(context, new PickList_Product_OrderData_Item_GetList_OrderItemAndBundleItem(context, params, copy(extras)));
    }

    public static void pickLists_GetList(Context context, int pageNumber, String productIDFilter, PickListType pickListType,
                                         PickedFilter pickedFilter)
    {
        // Defaults: CallType.Initial and empty extras.
        pickLists_GetList(context, pageNumber, productIDFilter, pickListType, pickedFilter, APITask.CallType.Initial,
                new HashMap<String, Object>());
    }

    public static void pickLists_GetList(Context context, int pageNumber, String productIDFilter, PickListType pickListType,
                                         PickedFilter pickedFilter, APITask.CallType callType)
    {
        // Empty extras with the caller's call type.
        pickLists_GetList(context, pageNumber, productIDFilter, pickListType, pickedFilter, callType, new HashMap<String, Object>());
    }

    public static void pickLists_GetList(Context context, int pageNumber, String productIDFilter, PickListType pickListType,
                                         PickedFilter pickedFilter, APITask.CallType callType, Map<String, Object> extras)
    {
        // Searches by product with an empty pick list name, using the PickLists_GetList_New
        // method.
        pickListsGetList(context, "PickLists_GetList_New", pageNumber, productIDFilter, "", pickListType, pickedFilter, callType, extras);
    }

    public static void pickLists_GetListByPicklistName(Context context, int pageNumber, String pickListName, PickListType pickListType,
                                                       PickedFilter pickedFilter, APITask.CallType callType)
    {
        // Empty extras.
        pickLists_GetListByPicklistName(context, pageNumber, pickListName, pickListType, pickedFilter, callType,
                new HashMap<String, Object>());
    }

    public static void pickLists_GetListByPicklistName(Context context, int pageNumber, String pickListName, PickListType pickListType,
                                                       PickedFilter pickedFilter, APITask.CallType callType, Map<String, Object> extras)
    {
        // Searches by pick list name with an empty product filter.
        pickListsGetList(context, "PickLists_GetListByPicklistName", pageNumber, "", pickListName, pickListType, pickedFilter, callType,
                extras);
    }

    private static void pickListsGetList(Context context, String methodName, int pageNumber, String productIDFilter, String pickListName,
                                         PickListType pickListType, PickedFilter pickedFilter, APITask.CallType callType,
                                         Map<String, Object> extras)
    {
        // A null pick list type sends an empty string and a null picked filter sends ALL; both are
        // sent by enum name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductID", productIDFilter)
                .add("PickListName", pickListName)
                .add("PickListType", pickListType != null ? pickListType.name() : "")
                .add("PickedFilter", pickedFilter != null ? pickedFilter.name() : PickedFilter.ALL.name())
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        // CallType and the pick list type are added to a copy of the caller's extras.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("CallType", callType);
        taskExtras.put("PickListType", pickListType);
        call(context, new PickLists_GetList(context, methodName, params, taskExtras), callType);
    }

    public static void poContainerGetAll(Context context, int pageNumber, ReceivedFilter receivedFilter, String productID,
                                         APITask.CallType callType)
    {
        // A null received filter sends ReceivedFilter.ALL's value.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ReceivedFilter", receivedFilter != null ? receivedFilter.getValue() : ReceivedFilter.ALL.getValue())
                .add("ProductID", productID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new POContainer_GetAll(context, params, callTypeExtras(callType)), callType);
    }

    public static void poContainerGetAll_ByContainerName(Context context, int pageNumber, String containerName, APITask.CallType callType)
    {
        // Search by container name, through the POContainer_GetAll_ByContainerName method of the
        // same task.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ContainerName", containerName)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new POContainer_GetAll(context, "POContainer_GetAll_ByContainerName", params, callTypeExtras(callType)), callType);
    }

    public static void poContainerGetAllForPOID(Context context, int pageNumber, int purchaseID, APITask.CallType callType)
    {
        // Containers of one purchase order; no warehouse argument is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("PurchaseID", purchaseID)
                .build();
        call(context, new POContainer_GetAllForPOID(context, params, callTypeExtras(callType)), callType);
    }

    public static void product_AddManualSerial(Context context, List<PurchaseItemReceiveSerial> serials)
    {
        // The serial models go as a nested Serials list for the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Serials", toSoapList("Serials", serials))
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("SerialsList", serials)
                .build();
        // The method name is set explicitly to Product_AddManualSerial on this task.
        WebService task = new Product_AddManualSerial(context, params, extras);
        task.setMethodName("Product_AddManualSerial");
        call(context, task);
    }

    public static void product_AddManualSerial_New(Context context, String productID, boolean incrementInventoryCount, String binName,
                                                   String[] serials)
    {
        // Plain serial strings go as an ArrayOfString. The raw array stays in extras under
        // "Serials", with a capital S.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("IncrementInventoryCount", incrementInventoryCount)
                .add("BinName", binName)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("Serials", serials)
                .build();
        call(context, new Product_AddManualSerial(context, params, extras));
    }

    public static void product_Create(Context context, String sku, String name, String upc)
    {
        // Creates the product in the current warehouse from SKU, name and UPC.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", sku)
                .add("ProductName", name)
                .add("UPC", upc)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new Product_Create(context, params));
    }

    public static void product_PurchaseItemReceiveSerial_All(Context context, String productID, long poNumber, String notes,
                                                             APITask.CallType callType)
    {
        // Sends the product, the PO number, notes and the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("PONumber", poNumber)
                .add("Notes", notes)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new PurchaseItemReceiveSerial_All(context, params, callTypeExtras(callType)), callType);
    }

    public static void productITF14_DeleteMulti(Context context, List<ProductITF14> barcodes)
    {
        // barcodes must not be null. Only the ITF14 strings are sent, and as plain strings they
        // take toSoapList's text path as Item elements.
        List<String> itf14s = new ArrayList<>();
        for (ProductITF14 barcode : barcodes)
        {
            itf14s.add(barcode.getITF14());
        }
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ITF14List", toSoapList("ITF14List", itf14s))
                .build();
        // The full barcode models stay in extras under "ITF14ListToDelete".
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("ITF14ListToDelete", barcodes)
                .build();
        call(context, new ProductITF14_DeleteMulti(context, params, extras));
    }

    public static void productITF14_GetList(Context context, String productID)
    {
        // Defaults the call type to Initial.
        productITF14_GetList(context, productID, APITask.CallType.Initial);
    }

    public static void productITF14_GetList(Context context, String productID, APITask.CallType callType)
    {
        // Only the product id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .build();
        call(context, new ProductITF14_GetList(context, params, callTypeExtras(callType)), callType);
    }

    public static void productKit_AddKitItem(Context context, String kitSku, String itemSku, int qty, boolean setBundle, int warehouseID)
    {
        // Sends -1 as the bin id when no bin is chosen.
        productKit_AddKitItem(context, kitSku, itemSku, qty, setBundle, warehouseID, -1);
    }

    public static void productKit_AddKitItem(Context context, String kitSku, String itemSku, int qty, boolean setBundle, int warehouseID,
                                             int binID)
    {
        // Every argument is sent as given, including the caller's warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("KitProductID", kitSku)
                .add("ItemProductID", itemSku)
                .add("Qty", qty)
                .add("SetBundle", setBundle)
                .add("WarehouseID", warehouseID)
                .add("BinID", binID)
                .build();
        call(context, new ProductKit_AddKitItem(context, params));
    }

    public static void productKit_RemoveKitItem(Context context, String kitSku, String itemSku)
    {
        // Removal sends only the kit and the item.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("KitProductID", kitSku)
                .add("ItemProductID", itemSku)
                .build();
        // Reuses the add-item task with the ProductKit_RemoveKitItem method.
        WebService task = new ProductKit_AddKitItem(context, params);
        task.setMethodName("ProductKit_RemoveKitItem");
        call(context, task);
    }

    /**
     * params come from the assembly screen (kit parent, quantity, bins, "kitItemsDetails"...).
     */
    public static void productKitAssembleNew(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // The assembly screen's params and extras are copied and sent as given.
        call(context, new ProductKit_AssembleNew(context, copy(params), copy(extras)));
    }

    public static void productKitDisassemble(Context context, String kitParentProductID, String originalBinName, String destinationBinName,
                                             Integer qtyToDisassemble, String parentLotNumber, DateTime parentExpiryDate,
                                             List<KitComponentLotNumber> componentLotNumbers)
    {
        // Disassembles outside any work order through the ProductKit_DisassembleWithLots method.
        // workOrderKitDisassembleWithLots sends the same map plus WorkOrderID.
        Map<String, Object> params = disassembleParams(kitParentProductID, originalBinName, destinationBinName, qtyToDisassemble,
                parentLotNumber, parentExpiryDate, componentLotNumbers);
        call(context, new WorkOrderKits_DisassembleWithLots(context, "ProductKit_DisassembleWithLots", params, new HashMap<String, Object>()));
    }

    private static Map<String, Object> disassembleParams(String kitParentProductID, String originalBinName, String destinationBinName,
                                                         Integer qtyToDisassemble, String lotNumber, DateTime expiryDate,
                                                         List<KitComponentLotNumber> componentLotNumbers)
    {
        // A null quantity becomes 0, and a null lot and expiry become empty strings. The component
        // lots are always sent, as an empty list when there are none.
        return new HashMapBuilder<String, Object>()
                .add("KitParentProductID", kitParentProductID)
                .add("OriginalBinName", originalBinName)
                .add("DestinationBinName", destinationBinName)
                .add("QtyToDisAssemble", qtyToDisassemble != null ? qtyToDisassemble : 0)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .add("KitComponentLotNumbers", toSoapLotNumbers(componentLotNumbers))
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
    }

    public static void productNoteAdd(Context context, String productID, ProductNote note)
    {
        // Unlike the purchase and order notes, the note is sent in its SOAP form via toSOAP, next
        // to the product id.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("Note", note.toSOAP())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("note", note)
                .build();
        call(context, new ProductNotes_Add(context, params, extras));
    }

    public static void productNoteDelete(Context context, long noteID)
    {
        // The key here is spelled NoteId, as in rmaDeleteNote.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("NoteId", noteID)
                .build();
        call(context, new ProductNotes_Delete_By_ID(context, params, new HashMap<String, Object>()));
    }

    public static void productNoteUpdate(Context context, ProductNote note, String productID)
    {
        // Same shape as adding: the SOAP form of the note is sent, and the model is kept under
        // "note".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("Note", note.toSOAP())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("note", note)
                .build();
        call(context, new ProductNotes_Update(context, params, extras));
    }

    public static void productProblemFix(Context context, long problemID, String productID, long referenceID, Map<String, Object> extras)
    {
        // Sends the problem, product and reference ids; the caller's extras are copied.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProblemID", problemID)
                .add("ProductID", productID)
                .add("ReferenceID", referenceID)
                .build();
        call(context, new ProductProblem_Fix(context, params, copy(extras)));
    }

    public static void productProblemFlagTypeCreate(Context context, Map<String, String> params, Map<String, Object> extras)
    {
        // The screen's String-to-String map is widened into a new String-to-Object map. A null map
        // sends no arguments.
        Map<String, Object> taskParams = new HashMap<>();
        if (params != null)
        {
            taskParams.putAll(params);
        }
        call(context, new ProductProblemFlagType_Create(context, taskParams, copy(extras)));
    }

    public static void productProblemFlagTypeDelete(Context context, ProductProblemFlag flag)
    {
        // Only the flag id is sent; the model stays in extras under "flag".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ID", flag.getId())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("flag", flag)
                .build();
        call(context, new ProductProblemFlagType_Delete(context, params, extras));
    }

    public static void productProblemGet(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // Params and extras are both copied as given.
        call(context, new ProductProblem_Get(context, copy(params), copy(extras)));
    }

    public static void productProblemGetAll(Context context, Map<String, Object> params)
    {
        // Params are copied, with empty extras.
        call(context, new ProductProblem_GetAll(context, copy(params), new HashMap<String, Object>()));
    }

    public static void products_GetCaseQty(Context context, String productID)
    {
        // Only the product id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .build();
        call(context, new Products_GetCaseQty(context, params, new HashMap<String, Object>()));
    }

    public static void products_GetInformation(Context context, String productID)
    {
        // Only the product id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .build();
        call(context, new Products_GetInformation(context, params, new HashMap<String, Object>()));
    }

    public static void productSetInformation(Context context, ProductInformation information)
    {
        // The ProductInformation model is both the argument and the extra, under the same key.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductInformation", information)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("ProductInformation", information)
                .build();
        call(context, new Products_SetInformation(context, params, extras));
    }

    public static void productUpdateProductShortInfo(Context context, String productID, String productName, String upc, String locationNotes)
    {
        // a null value means unchanged, so it is not sent
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .build();
        // Example: a new name with a null upc and null notes sends only ProductID and ProductName.
        if (productName != null) params.put("ProductName", productName);
        if (upc != null) params.put("UPC", upc);
        if (locationNotes != null) params.put("LocationNotes", locationNotes);
        call(context, new UpdateProductShortInfo(context, params, new HashMap<String, Object>()));
    }

    public static void productUpdateRequireSerialNumberScan(Context context, String productID, boolean isEnabled)
    {
        // Sends the product and the flag.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("IsEnabled", isEnabled)
                .build();
        call(context, new Product_UpdateRequireSerialNumberScanWhileShipping(context, params, new HashMap<String, Object>()));
    }

    public static void productWarehouseBin_BulkTransfer(Context context, String binNameOriginal, String binNameDestination)
    {
        // Sends both bin names with the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BinNameOriginal", binNameOriginal)
                .add("BinNameDestination", binNameDestination)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new ProductWarehouseBin_BulkTransfer(context, params));
    }

    public static void productWarehouseBin_Get(Context context, String productID, int warehouseID, String binName)
    {
        // The warehouse comes from the caller here, not from CurrentUser.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("WarehouseID", warehouseID)
                .add("BinName", binName)
                .build();
        call(context, new ProductWarehouseBin_Get(context, params));
    }

    public static void productWarehouseBinListAll(Context context, String productID)
    {
        // Defaults the call type to Initial.
        productWarehouseBinListAll(context, productID, APITask.CallType.Initial);
    }

    public static void productWarehouseBinListAll(Context context, String productID, APITask.CallType callType)
    {
        // Lists the product's bins in the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new ProductWarehouseBin_ListAll(context, params, callTypeExtras(callType)), callType);
    }

    public static void productWarehouseBinLotExpiryForBinName(Context context, String productID, String binName, boolean onlyAvailable,
                                                              Map<String, Object> extras)
    {
        // OnlyAvailable is sent as given, together with the bin and the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("BinName", binName)
                .add("OnlyAvailable", onlyAvailable)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        // Reuses the for-product task under the ProductWarehouseBinLotExpiry_ForBinName method,
        // with the caller's extras copied.
        WebService task = new ProductWarehouseBinLotExpiry_ForProduct(context, params, copy(extras));
        task.setMethodName("ProductWarehouseBinLotExpiry_ForBinName");
        call(context, task);
    }

    public static void productWarehouseBinLotExpiryForProduct(Context context, String productID, Map<String, Object> extras,
                                                              APITask.CallType callType)
    {
        // Lists the product's lots in the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        // The caller's extras are copied, then CallType is added.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("CallType", callType);
        call(context, new ProductWarehouseBinLotExpiry_ForProduct(context, params, taskExtras), callType);
    }

    public static void productWarehouseImage_Add(Context context, String productID, String base64Image, String fileName)
    {
        // The image arrives as Base64 text and is sent with its file name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("ImageBase64", base64Image)
                .add("FileName", fileName)
                .build();
        call(context, new AddWarehouseImage(context, params));
    }

    public static void purchase_AddNewDocument(Context context, String fileName, int purchaseID, String base64Document)
    {
        // Sends the purchase id, file name and Base64 document.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("FileName", fileName)
                .add("Document", base64Document)
                .build();
        // The order-document task is reused with the Purchase_AddNewDocument method.
        WebService task = new Orders_AddNewDocument(context, params);
        task.setMethodName("Purchase_AddNewDocument");
        call(context, task);
    }

    public static void purchase_GenerateRandomSerials(Context context, int purchaseID, boolean onlyForSerialRequiredItems,
                                                      boolean onlyForUnreceivedItems)
    {
        // Both flags are passed through as given.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("OnlyForSerialRequiredItems", onlyForSerialRequiredItems)
                .add("OnlyForUnreceivedItems", onlyForUnreceivedItems)
                .build();
        // The serial-generation task is reused with the Purchase_GenerateRandomSerials method.
        WebService task = new GenerateRandomSerials(context, params);
        task.setMethodName("Purchase_GenerateRandomSerials");
        call(context, task);
    }

    public static void purchaseItem_SerialNumbersNew_SaveMultiple(Context context, List<PurchaseItemReceiveSerial> serials)
    {
        // The serial models go as a nested list and are kept in extras under "SerialsList".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Serials", toSoapList("Serials", serials))
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("SerialsList", serials)
                .build();
        call(context, new PurchaseItem_SerialNumbersNew_SaveMultiple(context, params, extras));
    }

    public static void purchaseItemDeleteSerials(Context context, String sku, int purchaseID, int locationBinID, String[] serials)
    {
        // Sends the product, purchase, location bin and serials.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", sku)
                .add("PurchaseID", purchaseID)
                .add("LocationBinID", locationBinID)
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        // The save-serials task is reused with the PurchaseItem_DeleteSerials method and empty
        // extras.
        WebService task = new PurchaseItem_SerialNumbersNew_SaveMultiple(context, params, new HashMap<String, Object>());
        task.setMethodName("PurchaseItem_DeleteSerials");
        call(context, task);
    }

    public static void purchaseItemReceive_Pallet(Context context, int purchaseID, String binName, String palletID)
    {
        // The bin is sent as BinName here, not BinNameOriginal.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("BinName", binName)
                .add("PalletID", palletID)
                .build();
        // The credit memo pallet task is reused with the PurchaseItemReceive_Pallet method.
        WebService task = new CreditMemo_PickPallet(context, params);
        task.setMethodName("PurchaseItemReceive_Pallet");
        call(context, task);
    }

    /**
     * Receives the pending progress of each product into binName (bulk receiving).
     */
    public static void purchaseItemReceiveAddNew_Bulk(Context context, int purchaseID, String binName, Set<PurchaseOrderProduct> products)
    {
        // Example: products with item ids 11 and 12 and bulk progress 3 and 5 give "11,12" and
        // "3,5". A comma is added to both lists at the same time, so positions stay paired.
        // products must not be null, and an empty set sends two empty lists.
        StringBuilder items = new StringBuilder();
        StringBuilder qtys = new StringBuilder();
        for (PurchaseOrderProduct product : products)
        {
            if (items.length() > 0)
            {
                items.append(",");
                qtys.append(",");
            }
            items.append(product.getPurchaseItemID());
            qtys.append(product.getBulkProgress());
        }
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("BinName", binName)
                .add("PurchaseItemIDList", items.toString())
                .add("QtyList", qtys.toString())
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        // ReceivingMode.Bulk, the purchase and the bin go to extras for the handler.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("ReceivingMode", ReceivingMode.Bulk)
                .add("PurchaseID", purchaseID)
                .add("BinName", binName)
                .build();
        // This call bypasses call() and hands makeSCServicesCall an extra object array holding the
        // product set and the bin.
        WebServiceHelper.getInstance().makeSCServicesCall(context, new PurchaseItemReceive_AddNew3(context, params, extras),
                new Object[] { products, binName });
    }

    public static void purchaseItemReceiveAddNew_Single(Context context, PurchaseOrderProduct product, int qty, String binName,
                                                        String[] serials)
    {
        // Passes a null lot.
        purchaseItemReceiveAddNew_Single(context, product, qty, binName, null, serials);
    }

    public static void purchaseItemReceiveAddNew_Single(Context context, PurchaseOrderProduct product, int qty, String binName,
                                                        LotExpiry lotExpiry, String... serials)
    {
        // Null serials become an empty array, used for both the argument and the object array.
        String[] serialNumbers = (serials != null) ? serials : new String[0];
        // With no lot, LotNumber and ExpiryDate are sent as empty strings.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", product.getPurchaseID())
                .add("PurchaseItemID", product.getPurchaseItemID())
                .add("ProductID", product.getSku())
                .add("QtyReceived", qty)
                .add("BinName", binName)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("LotNumber", lotExpiry != null ? lotExpiry.getLotNumber() : "")
                .add("ExpiryDate", lotExpiry != null ? lotExpiry.getExpiryDate() : "")
                .add("SerialsList", toSoapStringArray(serialNumbers))
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("ReceivingMode", ReceivingMode.Normal)
                .add("PurchaseID", product.getPurchaseID())
                .add("BinName", binName)
                .build();
        // LotExpiry is added to extras only when present.
        if (lotExpiry != null)
        {
            extras.put("LotExpiry", lotExpiry);
        }
        // Like the bulk receive, this bypasses call(); here the object array holds the product,
        // the serials array and the bin.
        WebServiceHelper.getInstance().makeSCServicesCall(context, new PurchaseItemReceive_AddNew3(context, params, extras),
                new Object[] { product, serialNumbers, binName });
    }

    public static void purchaseItemReceiveSerial_GetInfo(Context context, String serialNumber)
    {
        // Defaults the call type to Initial.
        purchaseItemReceiveSerial_GetInfo(context, serialNumber, APITask.CallType.Initial);
    }

    public static void purchaseItemReceiveSerial_GetInfo(Context context, String serialNumber, APITask.CallType callType)
    {
        // Sends the serial and the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("SerialNumber", serialNumber)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new PurchaseItemReceiveSerial_GetInfo(context, params, callTypeExtras(callType)), callType);
    }

    public static void purchaseNotesGetAll(Context context, int purchaseID, APITask.CallType callType)
    {
        // Only the purchase id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .build();
        call(context, new PurchaseNotes_GetAll(context, params, callTypeExtras(callType)), callType);
    }

    public static void putAwayList_GetAllLists(Context context, int pageNumber, String productIDFilter, PutAwayList.PutAwayListStatus status)
    {
        // Defaults the call type to Initial.
        putAwayList_GetAllLists(context, pageNumber, productIDFilter, status, APITask.CallType.Initial);
    }

    public static void putAwayList_GetAllLists(Context context, int pageNumber, String productIDFilter, PutAwayList.PutAwayListStatus status,
                                               APITask.CallType callType)
    {
        // A null status sends an empty StatusFilter; otherwise its toString text is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDFilter", productIDFilter)
                .add("StatusFilter", status != null ? status.toString() : "")
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new PutAwayList_GetAllLists(context, params, callTypeExtras(callType)), callType);
    }

    public static void putAwayList_GetDetails(Context context, int pageNumber, int putAwayListID)
    {
        // Opens the list on the given page with no product filter.
        putAwayList_GetDetails(context, pageNumber, putAwayListID, "", APITask.CallType.Initial);
    }

    public static void putAwayList_GetDetails(Context context, int pageNumber, int putAwayListID, String productIDFilter,
                                              APITask.CallType callType)
    {
        // Sends the list, the page and the product filter; no warehouse argument goes with it.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PutAwayListID", putAwayListID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDFilter", productIDFilter)
                .build();
        call(context, new PutAwayList_GetDetails(context, params, callTypeExtras(callType)), callType);
    }

    public static void putAwayList_PutAway_AndTransfer(Context context, int putAwayListID, int putAwayListProductID, String sku, int qty,
                                                       String interimBinName, String lotNumber, DateTime expiryDate, String binName,
                                                       String... serials)
    {
        // Null lot and expiry become empty strings. The serials go as an ArrayOfString.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PutAwayListID", putAwayListID)
                .add("PutAwayListProductID", putAwayListProductID)
                .add("ProductID", sku)
                .add("Qty", qty)
                .add("BinNameOriginal", interimBinName)
                .add("BinNameDestination", binName)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        // The raw serials are kept in extras under "serials", null included.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("serials", serials)
                .build();
        call(context, new PutAwayList_PutAway_AndTransfer(context, params, extras));
    }

    public static void putAwayList_PutAwayPallet(Context context, int putAwayListID, String palletReferenceNumber, String binName,
                                                 String interimBinName)
    {
        // The pallet reference replaces product, quantity and lot.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PutAwayListID", putAwayListID)
                .add("PalletReferenceNumber", palletReferenceNumber)
                .add("BinNameDestination", binName)
                .add("BinNameOriginal", interimBinName)
                .build();
        // Same task as putting away one product, switched to PutAwayList_PutAwayPallet, with empty
        // extras.
        WebService task = new PutAwayList_PutAway_AndTransfer(context, params, new HashMap<String, Object>());
        task.setMethodName("PutAwayList_PutAwayPallet");
        call(context, task);
    }

    public static void putAwayList_SetStatus_AndReturnList(Context context, int putAwayListID, PutAwayList.PutAwayListStatus status)
    {
        // A null status sends an empty string.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PutAwayListID", putAwayListID)
                .add("Status", status != null ? status.toString() : "")
                .build();
        // Changes the status and reloads in one call: the details task is reused under
        // PutAwayList_SetStatus_AndReturnList, and both its extras and the task carry
        // CallType.Refresh.
        WebService task = new PutAwayList_GetDetails(context, params, callTypeExtras(APITask.CallType.Refresh));
        task.setMethodName("PutAwayList_SetStatus_AndReturnList");
        call(context, task, APITask.CallType.Refresh);
    }

    public static void putAwayListProduct_Add(Context context, int putAwayListID, String sku, int qty, DateTime expiryDate, String lotNumber,
                                              String[] serials)
    {
        // Null lot and expiry become empty strings.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PutAwayListID", putAwayListID)
                .add("ProductID", sku)
                .add("Qty", qty)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        call(context, new PutAwayListProduct_Add(context, params));
    }

    public static void putAwayListProduct_UpdateQtyToPutAway(Context context, int putAwayListID, String sku, int qty, String[] serials)
    {
        // The new quantity goes as NewQtyToPutAway, with the serials as an ArrayOfString.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PutAwayListID", putAwayListID)
                .add("ProductID", sku)
                .add("NewQtyToPutAway", qty)
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        call(context, new PutAwayListProduct_UpdateQtyToPutAway(context, params));
    }

    // ------------------------------------------------------------------------------------------
    // R
    // ------------------------------------------------------------------------------------------

    public static void receivingContainer_ReceiveProduct(Context context, long containerID, String sku, String binName, int qty,
                                                         LotExpiry lotExpiry, List<POContainerItem> containerItems)
    {
        // The container items go as a nested ArrayOfPOContainerItem list. With no lot, both lot
        // arguments are empty strings.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ContainerID", containerID)
                .add("ProductID", sku)
                .add("BinName", binName)
                .add("Qty", qty)
                .add("LotNumber", lotExpiry != null ? lotExpiry.getLotNumber() : "")
                .add("ExpiryDate", lotExpiry != null ? lotExpiry.getExpiryDate() : "")
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("POContainerItems", toSoapList("ArrayOfPOContainerItem", containerItems))
                .build();
        // LotExpiry and the raw container items are kept in extras.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("LotExpiry", lotExpiry)
                .add("POContainerItems", containerItems)
                .build();
        call(context, new ReceivingContainer_ReceiveProduct(context, params, extras));
    }

    public static void restockListGenerate(Context context, int daysPast, String pickListIDList, RestockListType type, String interimBinName,
                                           boolean forceClose)
    {
        // A null type sends an empty string.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("DaysPast", daysPast)
                .add("PickListIDList", pickListIDList)
                .add("Type", type != null ? type.toString() : "")
                .add("InterimBinName", interimBinName)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("forceClose", forceClose)
                .build();
        // forceClose selects RestockList_Generate_ForceClose instead of RestockList_Generate, and
        // is also kept in extras.
        call(context, new RestockList_Generate(context, forceClose ? "RestockList_Generate_ForceClose" : "RestockList_Generate", params,
                extras));
    }

    public static void restockListGetDetails(Context context, int pageNumber, long restockListID, RestockListMode mode, String productIDFilter,
                                             String interimBinName, int locationRegionID, PutAwayItemStatus statusFilter,
                                             PickedFilter pickedFilter)
    {
        // Defaults the call type to Initial.
        restockListGetDetails(context, pageNumber, restockListID, mode, productIDFilter, interimBinName, locationRegionID, statusFilter,
                pickedFilter, APITask.CallType.Initial);
    }

    public static void restockListGetDetails(Context context, int pageNumber, long restockListID, RestockListMode mode, String productIDFilter,
                                             String interimBinName, int locationRegionID, PutAwayItemStatus statusFilter,
                                             PickedFilter pickedFilter, APITask.CallType callType)
    {
        // A null mode or status filter sends an empty string, and a null picked filter sends ALL.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RestockListID", restockListID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("Mode", mode != null ? mode.toString() : "")
                .add("ProductIDFilter", productIDFilter)
                .add("InterimBinName", interimBinName)
                .add("LocationRegionID", locationRegionID)
                .add("StatusFilter", statusFilter != null ? statusFilter.toString() : "")
                .add("PickedFilter", pickedFilter != null ? pickedFilter.name() : PickedFilter.ALL.name())
                .build();
        call(context, new RestockList_GetDetails(context, params, callTypeExtras(callType)), callType);
    }

    public static void restockListListAll(Context context, int pageNumber, RestockListType type, RestockListStatus status, String productIDFilter,
                                          APITask.CallType callType)
    {
        // Type and status are sent under the keys PreType and PreStatus, empty when null.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("PreType", type != null ? type.toString() : "")
                .add("PreStatus", status != null ? status.toString() : "")
                .add("ProductIDFilter", productIDFilter)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new RestockList_ListAll(context, params, callTypeExtras(callType)), callType);
    }

    public static void restockListPickProduct(Context context, long restockListID, String sku, int qty, String originalBinName,
                                              String interimBinName, String lotNumber, DateTime expiryDate)
    {
        // Null lot and expiry become empty strings.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RestockListID", restockListID)
                .add("ProductID", sku)
                .add("QtyToPick", qty)
                .add("OriginalBinName", originalBinName)
                .add("InterimBinName", interimBinName)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .build();
        call(context, new RestockListProduct_Pick(context, params));
    }

    public static void restockListPutAwayProduct(Context context, long restockListID, String sku, int qty, String originalBinName,
                                                 String destinationBinName, String lotNumber, DateTime expiryDate)
    {
        // Same shape as the restock pick, with DestinationBinName and QtyToPutAway instead.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RestockListID", restockListID)
                .add("ProductID", sku)
                .add("QtyToPutAway", qty)
                .add("OriginalBinName", originalBinName)
                .add("DestinationBinName", destinationBinName)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .build();
        call(context, new RestockListProduct_PutAway(context, params));
    }

    public static void rma_ReceiveItem(Context context, RMAItem item, int qtyToReceive, String binName, int qtyReturnedDoNotCount,
                                       LotExpiry lotExpiry, String... serials)
    {
        // The RMA id is read from the open RMAReceiveActivity; from any other context, 0 is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RMAID", context instanceof com.mobile.skustack.activities.RMAReceiveActivity
                        ? ((com.mobile.skustack.activities.RMAReceiveActivity) context).getRMAID() : 0)
                .add("OriginalOrderItemID", item.getOriginalOrderItemID())
                .add("ProductID", item.getSku())
                .add("QtyToReceive", qtyToReceive)
                .add("QtyReturnedDoNotCount", qtyReturnedDoNotCount)
                .add("DestinationBinName", binName)
                .add("LotNumber", lotExpiry != null ? lotExpiry.getLotNumber() : "")
                .add("ExpiryDate", lotExpiry != null ? lotExpiry.getExpiryDate() : "")
                .add("SerialsList", toSoapStringArray(serials))
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        // Null serials are stored in extras as an empty array.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("RMAItem", item)
                .add("serials", serials != null ? serials : new String[0])
                .build();
        call(context, new RMA_ReceiveItem(context, params, extras));
    }

    public static void rmaAddNote(Context context, RMANote note)
    {
        // The note model is sent and also kept under "note".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Note", note)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("note", note)
                .build();
        // Adding and updating RMA notes share RMA_Notes_Save, told apart only by the method name
        // given here.
        call(context, new RMA_Notes_Save(context, "RMA_Notes_Add", params, extras));
    }

    public static void rmaDeleteNote(Context context, long noteID)
    {
        // Only the note id is sent, under the key NoteId.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("NoteId", noteID)
                .build();
        call(context, new RMA_Notes_Delete_ById(context, params, new HashMap<String, Object>()));
    }

    public static void rmaGetDetails(Context context, int rmaID)
    {
        // Defaults the call type to Initial.
        rmaGetDetails(context, rmaID, APITask.CallType.Initial);
    }

    public static void rmaGetDetails(Context context, int rmaID, APITask.CallType callType)
    {
        // The method name RMA_GetDetails is passed to the task's constructor.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RMAID", rmaID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new RMAGetDetails(context, "RMA_GetDetails", params, callTypeExtras(callType)), callType);
    }

    public static void rmaGetNotes(Context context, long rmaID)
    {
        // Defaults the call type to Initial.
        rmaGetNotes(context, rmaID, APITask.CallType.Initial);
    }

    public static void rmaGetNotes(Context context, long rmaID, APITask.CallType callType)
    {
        // Only the RMA id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RMAID", rmaID)
                .build();
        call(context, new RMA_GetNotes(context, params, callTypeExtras(callType)), callType);
    }

    public static void rmaListNew(Context context, RMAListNewRequest request, APITask.CallType callType)
    {
        // The whole request model is a single argument. PageSize and the warehouse travel next to
        // it, and the request is also kept in extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Request", request)
                .add("PageSize", PAGE_SIZE)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("RMAListNewRequest", request);
        call(context, new RMA_List_New(context, params, extras), callType);
    }

    public static void rmaNoteTagSubTypeCreate(Context context, NoteTagSubType subType)
    {
        // The subtype is sent in SOAP form and kept as a model in extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("SubType", subType.toSOAP())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("SubType", subType)
                .build();
        call(context, new RMA_NoteTagSubType_Create(context, params, extras));
    }

    public static void rmaUpdateNote(Context context, RMANote note)
    {
        // The update goes through the same save task as adding a note.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Note", note)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("note", note)
                .build();
        call(context, new RMA_Notes_Save(context, "RMA_Notes_Update", params, extras));
    }

    // ------------------------------------------------------------------------------------------
    // S
    // ------------------------------------------------------------------------------------------

    public static void searchPallet(Context context, String referenceNumber)
    {
        // Sends the reference number and the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ReferenceNumber", referenceNumber)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new SearchPallet(context, params));
    }

    public static void sendPOReceivedEmail(Context context, int purchaseID, List<PurchaseItemReceive> receives)
    {
        // The receives go as a nested PurchaseItemReceives list.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("PurchaseItemReceives", toSoapList("PurchaseItemReceives", receives))
                .build();
        // The method name is passed to the task's constructor and the extras are empty.
        call(context, new SendPOReceivedEmail(context, "SendPOReceivedEmail", params, new HashMap<String, Object>()));
    }

    public static void sendPOReceivedEmailForContainer(Context context, List<PurchaseItemReceive> receives)
    {
        // The container id comes from the open POReceiveContainerActivity, else -1. This uses the
        // ..._ForContainer method of the same task.
        long containerID = (context instanceof POReceiveContainerActivity) ? ((POReceiveContainerActivity) context).getContainerID() : -1;
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ContainerID", containerID)
                .add("PurchaseItemReceives", toSoapList("PurchaseItemReceives", receives))
                .build();
        call(context, new SendPOReceivedEmail(context, "SendPOReceivedEmailForContainer", params, new HashMap<String, Object>()));
    }

    public static void setProductProblemFlagColor(Context context, String hexColor, ProductProblem.ProductProblemTypeID problemType)
    {
        // A null problem type sends an empty string.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Color", hexColor)
                .add("ProblemType", problemType != null ? problemType.toString() : "")
                .build();
        call(context, new ProductProblemFlagTypeColor_SetColor(context, params, new HashMap<String, Object>()));
    }

    /**
     * Lists the order's packages and opens the basic-mode ship verify screen for them.
     */
    public static void shipVerifyBeginFromFromOrder(Context context, long orderID, boolean verify)
    {
        // No request is built here: ShipVerify_Begin.listPackages is given the order id, the
        // verify flag and an empty tracking number.
        ShipVerify_Begin.listPackages(context, orderID, verify, "");
    }

    /**
     * Finds the package's order, lists its packages and opens the basic-mode ship verify screen,
     * which verifies (or unverifies) the scanned package first.
     */
    public static void shipVerifyBeginFromTracking(Context context, String trackingNumber, boolean verify)
    {
        // First asks for the order id behind the tracking number through
        // Orders_GetOrderIdFromTrackingNumber.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TrackingNumber", trackingNumber)
                .build();
        // The verify flag and the tracking number wait in extras under ShipVerify_Begin's keys for
        // the next step.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(ShipVerify_Begin.KEY_Verify, verify)
                .add(ShipVerify_Begin.KEY_TrackingNumber, trackingNumber)
                .build();
        call(context, new ShipVerify_Begin(context, "Orders_GetOrderIdFromTrackingNumber", params, extras));
    }

    public static void shippingContainer_Create(Context context, String name, String shippingCarrier)
    {
        // Creates the container in the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Name", name)
                .add("ShippingCarrier", shippingCarrier)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new ShippingContainer_Create(context, params));
    }

    public static void shipVerifyContainerDeletePackage(Context context, int packageID, int orderID, int containerID)
    {
        // Sends the package, order and container ids.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PackageID", packageID)
                .add("OrderID", orderID)
                .add("ContainerID", containerID)
                .build();
        call(context, new ShippingContainer_DeletePackage(context, params));
    }

    public static void shipVerifyIsVerified(Context context, String trackingNumber)
    {
        // Only the tracking number is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TrackingNumber", trackingNumber)
                .build();
        call(context, new Orders_GetShippedVerified(context, params));
    }

    public static void shipVerifyIsVerified(Context context, long orderID)
    {
        // Sends the order id twice: as OrderID and as its text under TrackingNumber.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .add("TrackingNumber", String.valueOf(orderID))
                .build();
        // The same task runs the Orders_GetShippedVerifiedByOrderID method.
        WebService task = new Orders_GetShippedVerified(context, params);
        task.setMethodName("Orders_GetShippedVerifiedByOrderID");
        call(context, task);
    }

    public static void shipVerifyListAllForOrder(Context context, int orderID)
    {
        // Only the order id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .build();
        call(context, new OrderPackages_ListAllForOrder(context, params));
    }

    public static void shipVerifyMultiUpdateStatus(Context context, String orderNumber, boolean verify)
    {
        // The order number is parsed to an int, with -1 when it is not a number: "1234" sends
        // 1234, while "A-1" sends -1.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", ValueParser.parseInt(orderNumber, -1))
                .add("IsVerified", verify)
                .build();
        call(context, new Orders_UpdateShippedVerifiedByOrderNumberMulti(context, params));
    }

    public static void shipVerifyUpdate(Context context, String trackingNumber, boolean verify)
    {
        // Uses the ShipVerify_Update task with the Orders_UpdateShippedVerifiedByTrackingNumber
        // method and empty extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TrackingNumber", trackingNumber)
                .add("IsVerified", verify)
                .build();
        call(context, new ShipVerify_Update(context, "Orders_UpdateShippedVerifiedByTrackingNumber", params, new HashMap<String, Object>()));
    }

    public static void shipVerifyUpdatePackageByTrackingNumber(Context context, String trackingNumber, boolean verify,
                                                               Map<String, Object> extras)
    {
        // The package-level method of the same task; the caller's extras are copied.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TrackingNumber", trackingNumber)
                .add("IsVerified", verify)
                .build();
        call(context, new ShipVerify_Update(context, "OrderPackages_UpdateShippedVerifiedByTrackingNumber", params, copy(extras)));
    }

    public static void shipVerifyUpdateStatus(Context context, String trackingNumber, boolean undo)
    {
        // An undo is an update to unverified, so it goes through shipVerifyUpdate with false and
        // returns before the multi-verify call.
        if (undo)
        {
            shipVerifyUpdate(context, trackingNumber, false);
            return;
        }
        // Verifying sends only the tracking number.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TrackingNumber", trackingNumber)
                .build();
        call(context, new Orders_UpdateShippedVerifiedMulti(context, params));
    }

    public static void shipVerifyUpdateStatus(Context context, int orderID, boolean undo)
    {
        // Undo and verify by order id send the same params, but each has its own task class.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .build();
        if (undo)
        {
            call(context, new Orders_UpdateShippedVerifiedByOrderNumberUndo(context, params));
        }
        else
        {
            call(context, new Orders_UpdateShippedVerifiedByOrderNumber(context, params));
        }
    }

    /**
     * params come from the SKU to SKU screen (ProductIDOriginal, ProductIdDestination, QtyToMove, bins, SerialsList...).
     */
    public static void skuToSkuTransfer_NonBinEnabled(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // withWarehouse adds the current warehouse only when the screen set none; the extras are
        // copied.
        call(context, new Warehouse_SKU2SKUTransfer(context, withWarehouse(params), copy(extras)));
    }

    public static void skuToSkuTransferByName(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // Same warehouse rule for the bin-based transfer.
        call(context, new WarehouseBin_SKU2SKUTransferByName(context, withWarehouse(params), copy(extras)));
    }

    // ------------------------------------------------------------------------------------------
    // T / U / V
    // ------------------------------------------------------------------------------------------

    public static void teamNameExists(Context context, String username, String password, String teamName, GetTeamInterface getter)
    {
        // Sends the credentials and the team name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("UserName", username)
                .add("Password", password)
                .add("TeamName", teamName)
                .build();
        // The getter is set on the task's public field before the call, so it is in place by the
        // time the answer is handled.
        TeamNameExists task = new TeamNameExists(context, params);
        task.getter = getter;
        call(context, task);
    }

    public static void testLogin(Context context, String username, String password)
    {
        // Sends only the user name and the password.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("UserName", username)
                .add("Password", password)
                .build();
        call(context, new TestLogin(context, params));
    }

    public static void unPickForCrossDock(Context context, PickListProductBasedBulkRequestBody body, Product product, String sortBoxItemID,
                                          String[] serials)
    {
        // The stored body is sent whole, and its bin and quantity are repeated as arguments, with
        // CrossDockQty taken from the body. ProductID falls back to the body's own when product is
        // null.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestBody", body.toSOAP())
                .add("ProductID", product != null ? product.getSku() : body.getProductId())
                .add("BinNameOriginal", body.getBinNameOriginal())
                .add("CrossDockQty", body.getQtyToPick())
                .add("SortBoxItemID", sortBoxItemID)
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        // The product and serials are kept in extras under "Product" and "Serials".
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("Product", product)
                .add("Serials", serials)
                .build();
        if (product instanceof PurchaseOrderProduct)
        {
            // the unit is un-received from its PO line once it is unpicked (AutoPickForCrossDock.unreceive)
            extras.put("PurchaseOrderProduct", product);
        }
        // Same task class as the cross-dock pick, built with UnPick_ForCrossDock as its method
        // name.
        call(context, new AutoPickForCrossDock("UnPick_ForCrossDock", context, params, extras));
    }

    public static void updatePurchaseNote(Context context, PurchaseNote note)
    {
        // The note model is sent and kept under "note".
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("Note", note)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("note", note)
                .build();
        // The add task is reused with the PurchaseNotes_Update method.
        WebService task = new PurchaseNotes_Add(context, params, extras);
        task.setMethodName("PurchaseNotes_Update");
        call(context, task);
    }

    public static void updateShippingContainerStatus(Context context, int containerID, int status)
    {
        // The status is sent as the int given.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ContainerID", containerID)
                .add("ShipVerifyContainerStatus", status)
                .build();
        call(context, new UpdateShippingContainerStatus(context, params, new HashMap<String, Object>()));
    }

    public static void vendorCentralPickProduct(Context context, long shipmentID, String replacementSKU, VendorCentralShipmentItemInfo product,
                                                String binName, int qtyToPick, Map<String, Object> data, PickType pickType,
                                                ProductWarehouseBinLotExpiry lotExpiry, Map<String, Object> extras, String... serials)
    {
        // Unpick forces a negative quantity, as in the kit bulk pick: 2 becomes -2. Unlike that
        // call, the serials go as one comma-separated string from joinSerials.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("ProductID", product.getSku())
                .add("BinNameOriginal", binName)
                .add("QtyToPick", pickType == PickType.Unpick ? -Math.abs(qtyToPick) : qtyToPick)
                .add("SerialsList", joinSerials(serials))
                .build();
        // putAll lets data replace any default above.
        if (data != null)
        {
            params.putAll(data);
        }
        String methodName = "VendorCentral_PickProduct";
        // A replacement adds ReplacementProductID and switches to the ..._WithReplacement method.
        if (replacementSKU != null && replacementSKU.length() > 0)
        {
            params.put("ReplacementProductID", replacementSKU);
            methodName = "VendorCentral_PickProduct_WithReplacement";
        }
        // A lot sends its number and its date as toStringForVB_NET text, or an empty date when it
        // has none.
        if (lotExpiry != null)
        {
            params.put("LotNumber", lotExpiry.getLotNumber());
            params.put("ExpiryDate", lotExpiry.getExpiryDate() != null ? lotExpiry.getExpiryDate().toStringForVB_NET() : "");
        }
        // The caller's extras are copied before the product and the pick type are added under the
        // task's constants.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put(VendorCentral_PickProduct.KEY_PickListProduct, product);
        taskExtras.put(VendorCentral_PickProduct.KEY_PickType, pickType);
        // The expiry is stored in extras under "expiry" only when a lot is given, possibly as
        // null.
        if (lotExpiry != null)
        {
            taskExtras.put("expiry", lotExpiry.getExpiryDate());
        }
        call(context, new VendorCentral_PickProduct(context, methodName, params, taskExtras));
    }

    // ------------------------------------------------------------------------------------------
    // W
    // ------------------------------------------------------------------------------------------

    public static void warehouseBin_AddProduct(Context context, String productID, String binName, int qty, String reason)
    {
        // No lot: a null expiry and an empty lot number.
        warehouseBin_AddProduct(context, productID, binName, qty, reason, null, "");
    }

    public static void warehouseBin_AddProduct(Context context, String productID, String binName, int qty, String reason, DateTime expiryDate,
                                               String lotNumber)
    {
        // Null lot and expiry become empty strings; the reason is sent as given.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("BinName", binName)
                .add("Qty", qty)
                .add("Reason", reason)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new WarehouseBin_AddProduct(context, params));
    }

    public static void warehouseBin_Create(Context context, String binName)
    {
        // Creates the bin in the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BinName", binName)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new WarehouseBin_Create(context, params));
    }

    public static void warehouseBin_GetBinSuggestions_WithFilters(Context context, String productID, String regionName, boolean forPicking,
                                                                  boolean forReceiving, int maxSuggestions, Map<String, Object> extras)
    {
        // The filters are sent as given, with the current warehouse; the caller's extras are
        // copied.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("RegionName", regionName)
                .add("ForPicking", forPicking)
                .add("ForReceiving", forReceiving)
                .add("MaxSuggestions", maxSuggestions)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new WarehouseBin_GetBinSuggestions_WithFilters(context, params, copy(extras)));
    }

    public static void warehouseBin_skuToSkuTransferGradingWorkOrder(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // Same warehouse rule as the SKU-to-SKU transfers.
        call(context, new SKU2SKUTransferGradingWorkOrder(context, withWarehouse(params), copy(extras)));
    }

    public static void warehouseBinAllInBin(Context context, String binName)
    {
        // Defaults: no quantity-sold data and CallType.Initial.
        warehouseBinAllInBin(context, binName, false, APITask.CallType.Initial);
    }

    public static void warehouseBinAllInBin(Context context, String binName, boolean includeQtySoldData, APITask.CallType callType)
    {
        // No dialog and no screen to launch.
        warehouseBinAllInBin(context, binName, includeQtySoldData, null, null, callType);
    }

    public static void warehouseBinAllInBin(Context context, String binName, boolean includeQtySoldData, BinSearchDialogView dialog,
                                            Class<?> classToLaunch, APITask.CallType callType)
    {
        // Sends the bin, the flag and the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BinName", binName)
                .add("IncludeQtySoldData", includeQtySoldData)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        // The dialog and the target class are stored only when given.
        if (dialog != null)
        {
            extras.put("dialog", dialog);
        }
        if (classToLaunch != null)
        {
            extras.put("classToLaunch", classToLaunch);
        }
        // A null classToLaunch is not the audit class, so only an explicit
        // CycleCountBinAuditActivity target takes this branch.
        if (classToLaunch == com.mobile.skustack.activities.CycleCountBinAuditActivity.class)
        {
            // A new cycle count: the bin's system contents go to the audit screen instead of ManageBinActivity
            call(context, new WarehouseBin_AllInBinWithWarehouse(context, params, extras)
            {
                @Override
                protected void parseResponse(Object response)
                {
                    // The anonymous subclass replaces parseResponse. The screen is opened only
                    // when the answer is a SoapObject and the context is an Activity; otherwise
                    // nothing happens.
                    if (response instanceof SoapObject && getContext() instanceof android.app.Activity)
                    {
                        // The singleton is cleared before the new response is stored, so the audit
                        // screen does not see an earlier bin's contents.
                        com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance.clear();
                        com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance.getInstance().setResponse(
                                new com.mobile.skustack.models.responses.bin.WarehouseBin_AllInBin_Response((SoapObject) response));
                        com.mobile.skustack.ActivityLauncher.getInstance().startActivityWithSlideTransition(
                                (android.app.Activity) getContext(), com.mobile.skustack.activities.CycleCountBinAuditActivity.class);
                    }
                }
            }, callType);
            // Returns so that the plain task below is not sent as well.
            return;
        }
        // Any other target goes through the task's own parseResponse.
        call(context, new WarehouseBin_AllInBinWithWarehouse(context, params, extras), callType);
    }

    public static void warehouseBinCycleCountCancel(Context context, long cycleCountBinAuditID, boolean editCycleCountBinAudit)
    {
        // The edit flag stays on the client, in extras only.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("CycleCountBinAuditID", cycleCountBinAuditID)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("EditCycleCountBinAudit", editCycleCountBinAudit)
                .build();
        call(context, new WarehouseBin_CycleCount_Cancel(context, params, extras));
    }

    public static void warehouseBinCycleCountCommitChanges(Context context, long cycleCountBinAuditID)
    {
        // Only the audit id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("CycleCountBinAuditID", cycleCountBinAuditID)
                .build();
        call(context, new WarehouseBin_CycleCount_CommitChanges(context, params));
    }

    public static void warehouseBinCycleCountGenerateAudit(Context context, int binID, String skuList, String qtyList, String serialsMap,
                                                           String lotNumberMap, Boolean isEmptyAudit)
    {
        // A null isEmptyAudit counts as false.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BinID", binID)
                .add("SkuList", skuList)
                .add("QtyList", qtyList)
                .add("SerialsMap", serialsMap)
                .add("LotNumberMap", lotNumberMap)
                .add("IsEmptyAudit", isEmptyAudit != null && isEmptyAudit)
                .build();
        call(context, new WarehouseBin_CycleCount_GenerateAudit(context, params));
    }

    public static void warehouseBinCycleCountGetItems(Context context, long cycleCountBinAuditID)
    {
        // Only the audit id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("CycleCountBinAuditID", cycleCountBinAuditID)
                .build();
        call(context, new WarehouseBin_CycleCount_GetItems(context, params));
    }

    public static void warehouseBinCycleCountGetPending(Context context, String binName,
                                                        WarehouseBin_CycleCount_GetPending.WarehouseBin_CycleCount_GetPending_Action action)
    {
        // Sends the bin and the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BinName", binName)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        // The action enum is kept in extras under "action".
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("action", action)
                .build();
        call(context, new WarehouseBin_CycleCount_GetPending(context, params, extras));
    }

    public static void warehouseBinCycleCountGetSuggestions(Context context, long savedViewID)
    {
        // Always asks for page 1 with PAGE_SIZE rows.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("SavedViewID", savedViewID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("PageNumber", 1)
                .add("PageSize", PAGE_SIZE)
                .build();
        call(context, new WarehouseBin_CycleCount_GetSuggestions(context, params));
    }

    public static void warehouseBinCycleCountIdentifyScan(Context context, String productIdentifier)
    {
        // No case pack.
        warehouseBinCycleCountIdentifyScan(context, productIdentifier, null);
    }

    public static void warehouseBinCycleCountIdentifyScan(Context context, String productIdentifier, ProductCasePack casePack)
    {
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIdentifier", productIdentifier)
                .build();
        // The extras stay empty unless a case pack was given.
        Map<String, Object> extras = new HashMap<>();
        if (casePack != null)
        {
            extras.put("CasePack", casePack);
        }
        call(context, new WarehouseBin_CycleCount_IdentifyScan(context, params, extras));
    }

    public static void warehouseBinCycleCountReverseAudit(Context context, long cycleCountBinAuditID)
    {
        // Only the audit id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("CycleCountBinAuditID", cycleCountBinAuditID)
                .build();
        call(context, new WarehouseBin_CycleCount_ReverseAudit(context, params));
    }

    public static void warehouseBinMovement_Get_ByBinName(Context context, String binName, String productID, String movementType)
    {
        // Defaults: page 1 and CallType.Initial.
        warehouseBinMovement_Get_ByBinName(context, binName, productID, movementType, 1, APITask.CallType.Initial);
    }

    public static void warehouseBinMovement_Get_ByBinName(Context context, String binName, String productID, String movementType,
                                                          int pageNumber, APITask.CallType callType)
    {
        // Paged movements for the bin, product and movement type in the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BinName", binName)
                .add("ProductID", productID)
                .add("MovementType", movementType)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new WarehouseBinMovement_Get_ByBinName(context, params, callTypeExtras(callType)), callType);
    }

    public static void warehouseBinsGetAll(Context context, int pageNumber, APITask.CallType callType)
    {
        // Paged bins of the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new WarehouseBin_GetAll(context, params, callTypeExtras(callType)), callType);
    }

    public static void warehouseInventoryTransferRequest_AddPallet(Context context, int transferRequestID, String palletID)
    {
        // Sends the transfer and the pallet.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestID", transferRequestID)
                .add("PalletID", palletID)
                .build();
        call(context, new WarehouseInventoryTransferRequest_AddPallet(context, params));
    }

    public static void warehouseInventoryTransferRequest_AddProduct_New(Context context, int transferRequestID, String sku, int qty,
                                                                        Product product)
    {
        // The quantity key and the product extra use constants of the task class.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestID", transferRequestID)
                .add("ProductID", sku)
                .add(WarehouseInventoryTransferRequest_AddProduct_New.KEY_QtyToMove, qty)
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(WarehouseInventoryTransferRequest_AddProduct_New.KEY_productToAdd, product)
                .build();
        call(context, new WarehouseInventoryTransferRequest_AddProduct_New(context, params, extras));
    }

    public static void warehouseInventoryTransferRequest_PickPallet(Context context, int transferRequestID, String palletID, String binName)
    {
        // Picks the pallet from the given bin.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestID", transferRequestID)
                .add("PalletID", palletID)
                .add("BinNameOriginal", binName)
                .build();
        call(context, new WarehouseInventoryTransferRequest_PickPallet(context, params));
    }

    /**
     * params come from the pick screen (TransferRequestID, TransferRequestProductID, ProductID, BinNameOriginal, QtyPicked...).
     */
    public static void warehouseInventoryTransferRequest_PickProduct(Context context, Map<String, Object> params)
    {
        // An empty serials array, so SerialsList is still sent.
        warehouseInventoryTransferRequest_PickProduct(context, params, new String[0]);
    }

    public static void warehouseInventoryTransferRequest_PickProduct(Context context, Map<String, Object> params, String[] serials)
    {
        // The screen's params are copied before SerialsList is added.
        Map<String, Object> taskParams = copy(params);
        taskParams.put("SerialsList", toSoapStringArray(serials));
        call(context, new WarehouseInventoryTransferRequest_PickProduct(context, taskParams, serialsExtras(serials)));
    }

    public static void warehouseInventoryTransferRequest_PickProduct_WithPallet(Context context, Map<String, Object> params, String[] serials)
    {
        // Same as the plain pick; the params are copied first.
        Map<String, Object> taskParams = copy(params);
        taskParams.put("SerialsList", toSoapStringArray(serials));
        WebService task = new WarehouseInventoryTransferRequest_PickProduct(context, taskParams, serialsExtras(serials));
        // Switched to WarehouseInventoryTransferRequest_PickProduct_WithPallet.
        task.setMethodName("WarehouseInventoryTransferRequest_PickProduct_WithPallet");
        call(context, task);
    }

    public static void warehouseInventoryTransferRequest_ReceivePallet(Context context, int transferRequestID, String palletID, String binName)
    {
        // Receives the pallet into the given bin.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestID", transferRequestID)
                .add("PalletID", palletID)
                .add("BinNameDestination", binName)
                .build();
        call(context, new WarehouseInventoryTransferRequest_ReceivePallet(context, params));
    }

    public static void warehouseInventoryTransferRequest_ReceiveProduct(Context context, Map<String, Object> params, Map<String, Object> extras,
                                                                        String[] serials)
    {
        // Both maps are copied before the serials are added to them.
        Map<String, Object> taskParams = copy(params);
        taskParams.put("SerialsList", toSoapStringArray(serials));
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("serials", serials);
        call(context, new WarehouseInventoryTransferRequest_ReceiveProduct(context, taskParams, taskExtras));
    }

    public static void warehouseInventoryTransferRequest_SetShipped_WithOrWithoutBins(Context context, int transferRequestID, boolean ship)
    {
        // Same arguments as warehouseInventoryTransferRequestShipProducts.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestID", transferRequestID)
                .add("SetShipped", ship)
                .build();
        // The ship task is reused under the ..._SetShipped_WithOrWithoutBins method.
        WebService task = new WarehouseInventoryTransferRequest_ShipProducts(context, params);
        task.setMethodName("WarehouseInventoryTransferRequest_SetShipped_WithOrWithoutBins");
        call(context, task);
    }

    public static void warehouseInventoryTransferRequest_SetStatus(Context context, int transferRequestID,
                                                                   WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status)
    {
        // The status is sent by enum name, empty when null.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestID", transferRequestID)
                .add("Status", status != null ? status.name() : "")
                .build();
        call(context, new WarehouseInventoryTransferRequest_SetStatus(context, params));
    }

    public static void warehouseInventoryTransferRequestDetail(Context context, int transferRequestID, boolean trackBackStack)
    {
        // Defaults: page 1, no product filter, CallType.Initial.
        warehouseInventoryTransferRequestDetail(context, transferRequestID, 1, "", trackBackStack, APITask.CallType.Initial);
    }

    public static void warehouseInventoryTransferRequestDetail(Context context, int transferRequestID, int pageNumber, boolean trackBackStack,
                                                               APITask.CallType callType)
    {
        // No product filter.
        warehouseInventoryTransferRequestDetail(context, transferRequestID, pageNumber, "", trackBackStack, callType);
    }

    public static void warehouseInventoryTransferRequestDetail(Context context, int transferRequestID, int pageNumber, String productIdentifier,
                                                               boolean trackBackStack, APITask.CallType callType)
    {
        // PickedFilter comes from the static WITRFilters.pickedFilter, ALL when unset.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestID", transferRequestID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIdentifier", productIdentifier)
                .add("PickedFilter", WITRFilters.pickedFilter != null ? WITRFilters.pickedFilter.name() : PickedFilter.ALL.name())
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        // trackBackStack is stored in extras under the task's constant.
        extras.put(WarehouseInventoryTransferRequestDetail.KEY_trackBackStack, trackBackStack);
        call(context, new WarehouseInventoryTransferRequestDetail(context, params, extras), callType);
    }

    public static void warehouseInventoryTransferRequestGetList(Context context, int pageNumber, String productIDorUPC,
                                                                WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status,
                                                                APITask.CallType callType, boolean excludeFullyReceivedTransfers)
    {
        // The main list, using the caller's exclude flag.
        transferRequestList(context, "WarehouseInventoryTransferRequestList_New", pageNumber, productIDorUPC, status, callType,
                excludeFullyReceivedTransfers);
    }

    public static void warehouseInventoryTransferRequestGetList_ForFBARemoval(Context context, int pageNumber, String productIDorUPC,
                                                                              WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status,
                                                                              APITask.CallType callType)
    {
        // The removal lists never exclude fully received transfers.
        transferRequestList(context, "WarehouseInventoryTransferRequestList_ForFBARemoval", pageNumber, productIDorUPC, status, callType,
                false);
    }

    public static void warehouseInventoryTransferRequestGetList_ForWFSRemoval(Context context, int pageNumber, String productIDorUPC,
                                                                              WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status,
                                                                              APITask.CallType callType)
    {
        // Same rule as the FBA removal list.
        transferRequestList(context, "WarehouseInventoryTransferRequestList_ForWFSRemoval", pageNumber, productIDorUPC, status, callType,
                false);
    }

    private static void transferRequestList(Context context, String methodName, int pageNumber, String productIDorUPC,
                                            WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status,
                                            APITask.CallType callType, boolean excludeFullyReceivedTransfers)
    {
        // A null status sends an empty string.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDorUPC", productIDorUPC)
                .add("Status", status != null ? status.name() : "")
                .add("ExcludeFullyReceivedTransfers", excludeFullyReceivedTransfers)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        // trackBackStack is always true for these lists.
        extras.put(WarehouseInventoryTransferRequestList_New.KEY_trackBackStack, true);
        call(context, new WarehouseInventoryTransferRequestList_New(context, methodName, params, extras), callType);
    }

    public static void warehouseInventoryTransferRequestShipProducts(Context context, int transferRequestID, boolean ship)
    {
        // Sends the transfer and the ship flag.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestID", transferRequestID)
                .add("SetShipped", ship)
                .build();
        call(context, new WarehouseInventoryTransferRequest_ShipProducts(context, params));
    }

    public static void warehouseInventoryTransferRequestUpdateProductQty(Context context, int transferRequestProductID, int newQtyRequired)
    {
        // Sends the product line and its new required quantity.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("TransferRequestProductID", transferRequestProductID)
                .add("NewQtyRequired", newQtyRequired)
                .build();
        call(context, new WarehouseInventoryTransferRequest_UpdateProductQty(context, params));
    }

    public static void warehouseLotCreate(Context context, int purchaseID, String lotNumber, DateTime expiryDate)
    {
        // A null expiry becomes an empty string; the lot number is sent as given.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("LotNumber", lotNumber)
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .build();
        call(context, new WarehouseLot_Create(context, params));
    }

    public static void warehouseLotDelete(Context context, long lotID)
    {
        // Only the lot id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("LotID", lotID)
                .build();
        call(context, new WarehouseLot_Delete(context, params));
    }

    public static void warehouseLotGetAllForPO(Context context, int purchaseID, APITask.CallType callType)
    {
        // Sends the purchase and the current warehouse.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PurchaseID", purchaseID)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new WarehouseLot_GetAllForPO(context, params, callTypeExtras(callType)), callType);
    }

    // ------------------------------------------------------------------------------------------
    // WFS
    // ------------------------------------------------------------------------------------------

    public static void wfsInboundShipmentDeletePackageBox(Context context, WFSInboundShipmentPackageBox box)
    {
        // The box id is sent and the box name is kept in extras, as in the FBA version.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add(WFS_InboundShipment_DeletePackageBox.KEY_BoxID, box.getId())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(WFS_InboundShipment_DeletePackageBox.KEY_BoxName, box.getBoxName())
                .build();
        call(context, new WFS_InboundShipment_DeletePackageBox(context, params, extras));
    }

    public static void wfsInboundShipmentDuplicatePackageBox(Context context, long boxID, int numBoxes, boolean copyBoxContents)
    {
        // There is no packing group or package id in the WFS version.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BoxID", boxID)
                .add("NumberOfBoxes", numBoxes)
                .add("CopyBoxContents", copyBoxContents)
                .build();
        // The create task is reused with the WFS_InboundShipment_DuplicatePackageBox method.
        WebService task = new WFS_InboundShipment_CreatePackageBox(context, params);
        task.setMethodName("WFS_InboundShipment_DuplicatePackageBox");
        call(context, task);
    }

    public static void wfsInboundShipmentGetBoxContent(Context context, WFSInboundShipmentPackageBox box)
    {
        // Only the box id is sent; the box model is kept under "Box", and no call type is stored.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BoxID", box.getId())
                .build();
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add("Box", box)
                .build();
        call(context, new WFS_InboundShipment_GetBoxContent(context, params, extras));
    }

    public static void wfsInboundShipmentGetBoxDetails(Context context, long packageID, String destinationFulfillmentCenter,
                                                       APITask.CallType callType)
    {
        // Only the package id is sent; destCenter stays in extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PackageID", packageID)
                .build();
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("destCenter", destinationFulfillmentCenter);
        call(context, new WFS_InboundShipment_GetBoxDetails(context, params, extras), callType);
    }

    public static void wfsInboundShipmentGetPackageDetails(Context context, long shipmentID, String sku, String walmartShipmentID,
                                                           boolean isPick, Map<String, Object> extras)
    {
        // Sends the shipment, product, external shipment id and IsPick flag; the caller's extras
        // are copied.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("ProductID", sku)
                .add("WalmartShipmentID", walmartShipmentID)
                .add("IsPick", isPick)
                .build();
        call(context, new WFS_InboundShipment_GetPackageDetails(context, params, copy(extras)));
    }

    public static void wfsInboundShipmentGetPackagesToManage(Context context, long shipmentID)
    {
        // Only the shipment id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .build();
        // The box-details task is reused with the WFS_InboundShipment_GetPackagesToManage method.
        call(context, new WFS_InboundShipment_GetBoxDetails(context, "WFS_InboundShipment_GetPackagesToManage", params,
                new HashMap<String, Object>()));
    }

    public static void wfsInboundShipmentGetPickList(Context context, int pageNumber, long shipmentID, String productIDFilter,
                                                     String walmartShipmentID, boolean onlyLookupItems, APITask.CallType callType)
    {
        // Paged pick list for one shipment.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", shipmentID)
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ProductIDFilter", productIDFilter)
                .add("WalmartShipmentID", walmartShipmentID)
                .add("OnlyLookupItems", onlyLookupItems)
                .build();
        call(context, new WFS_InboundShipment_GetPicklist(context, params, callTypeExtras(callType)), callType);
    }

    public static void wfsInboundShipmentList_New(Context context, int pageNumber, int shipmentID, int shipmentStatus, String pickedStatus,
                                                  String productIDFilter, String kitStatus, int warehouseID, APITask.CallType callType)
    {
        // Every filter is sent as its own argument; unlike the FBA list, no request object goes to
        // extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("PageNumber", pageNumber)
                .add("PageSize", PAGE_SIZE)
                .add("ShipmentID", shipmentID)
                .add("ShipmentStatus", shipmentStatus)
                .add("PickedStatus", pickedStatus)
                .add("ProductIDFilter", productIDFilter)
                .add("KitStatus", kitStatus)
                .add("WarehouseID", warehouseID)
                .build();
        call(context, new WFS_InboundShipmentList_New(context, params, callTypeExtras(callType)), callType);
    }

    /**
     * The pick of a WFS shipment product, as PickHelper.wfsPick hands it to the pick screen: the
     * package lines (comma-separated item ids and qtys to pick), the bin, the qty, the lot.
     */
    public static void wfsInboundShipmentPickProductByBinName(Context context, long pickListID, String sku, String itemIDList,
                                                              String qtyToPickList, String binName, int quantity, DateTime expiryDate,
                                                              String lotNumber, Map<String, Object> extras, String... serials)
    {
        // The shipment id comes in as pickListID.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShipmentID", pickListID)
                .add("ProductID", sku)
                .add("ItemIDList", itemIDList)
                .add("QtyToPickList", qtyToPickList)
                .add("BinNameOriginal", binName)
                .add("QtyPicked", quantity)
                .add("SerialsList", toSoapStringArray(serials))
                .build();
        // Lot and expiry are sent only when present, as in the FBA pick.
        if (lotNumber != null && lotNumber.length() > 0)
        {
            params.put("LotNumber", lotNumber);
        }
        if (expiryDate != null)
        {
            params.put("ExpiryDate", expiryDate.toStringForVB_NET());
        }
        // The caller's extras are copied before the serials and the expiry are added.
        Map<String, Object> taskExtras = copy(extras);
        taskExtras.put("serials", serials);
        if (expiryDate != null)
        {
            taskExtras.put("ExpiryDate", expiryDate);
        }
        call(context, new WFS_InboundShipment_PickProduct_ByBinName(context, params, taskExtras));
    }

    public static void wfsInboundShipmentUpdatePackageBoxQty(Context context, WFS_InboundShipment_BoxContentItem item, int qtyToAdd,
                                                             String[] serials)
    {
        // The box id comes from the open WFS box-content screen, else -1. There is no TotalWeight
        // in the WFS version.
        long boxID = (context instanceof WFSInboundShipmentsManageBoxContentActivity)
                ? ((WFSInboundShipmentsManageBoxContentActivity) context).getBox().getId() : -1;
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add(WFS_InboundShipment_UpdatePackageBoxQty.KEY_BoxID, boxID)
                .add("ProductID", item.getSku())
                .add(WFS_InboundShipment_UpdatePackageBoxQty.KEY_QtyToAdd, qtyToAdd)
                .add(WFS_InboundShipment_UpdatePackageBoxQty.KEY_SerialsList, toSoapStringArray(serials))
                .build();
        // The item and the raw serials go to extras under the task's constants.
        Map<String, Object> extras = new HashMapBuilder<String, Object>()
                .add(WFS_InboundShipment_UpdatePackageBoxQty.KEY_Extra_Item, item)
                .add(WFS_InboundShipment_UpdatePackageBoxQty.KEY_Extra_SerialsArray, serials)
                .build();
        call(context, new WFS_InboundShipment_UpdatePackageBoxQty(context, params, extras));
    }

    // ------------------------------------------------------------------------------------------
    // WITR documents and notes
    // ------------------------------------------------------------------------------------------

    /**
     * @param transferRequestProductID the transfer's product line the document shows (dialog 128), or 0 for the transfer itself
     */
    public static void witr_AddNewDocument(Context context, String fileName, int transferRequestID, int transferRequestProductID, String base64Document)
    {
        // Sends the request, file name, product line and Base64 document.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestID", transferRequestID)
                .add("FileName", fileName)
                .add("TransferRequestProductID", transferRequestProductID)
                .add("Document", base64Document)
                .build();
        call(context, new WITR_AddNewDocument(context, params));
    }

    public static void witrGetNotes(Context context, int transferRequestID)
    {
        // Defaults the call type to Initial.
        witrGetNotes(context, transferRequestID, APITask.CallType.Initial);
    }

    public static void witrGetNotes(Context context, int transferRequestID, APITask.CallType callType)
    {
        // Only the request id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("RequestID", transferRequestID)
                .build();
        call(context, new WITR_GetNotes(context, params, callTypeExtras(callType)), callType);
    }

    public static void WITRNoteAdd(Context context, WITRNote note)
    {
        // The three note calls share witrNoteParams; each task class picks its own server method.
        call(context, new WITR_AddNote(context, witrNoteParams(note)));
    }

    public static void WITRNoteDelete(Context context, WITRNote note)
    {
        // Same note params for deleting.
        call(context, new WITRNotes_Delete_By_ID(context, witrNoteParams(note)));
    }

    public static void WITRNoteUpdate(Context context, WITRNote note)
    {
        // Same note params for updating.
        call(context, new WITRNotes_Update(context, witrNoteParams(note)));
    }

    private static Map<String, Object> witrNoteParams(WITRNote note)
    {
        // The note is sent in SOAP form under the lower-case key "note".
        return new HashMapBuilder<String, Object>()
                .add("note", note.toSOAP())
                .build();
    }

    // ------------------------------------------------------------------------------------------
    // Work orders
    // ------------------------------------------------------------------------------------------

    public static void workOrder_PickPallet(Context context, long workOrderID, String palletNumber, int warehouseID, String binName,
                                            String pickIntoBinName, WarehouseBinMovement.WarehouseBinMovementType movementType)
    {
        // A null movement type sends 0.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("PalletNumber", palletNumber)
                .add("WarehouseID", warehouseID)
                .add("BinNameOriginal", binName)
                .add("BinNameDestination", pickIntoBinName)
                .add("MovementType", movementType != null ? movementType.getValue() : 0)
                .build();
        call(context, new WorkOrder_PickPallet(context, params));
    }

    public static void workOrder_Transfer(Context context, long workOrderID, String sku, int warehouseID, int qty, String binNameOriginal,
                                          String binNameDestination, int movementType, ProductWarehouseBinLotExpiry lotExpiry,
                                          String... serials)
    {
        // workOrderMoveParams joins the serials into one string, while the raw array goes to
        // extras.
        Map<String, Object> params = workOrderMoveParams(workOrderID, sku, warehouseID, qty, binNameOriginal, binNameDestination, movementType,
                lotExpiry, serials);
        call(context, new WorkOrder_Transfer(context, params, serialsExtras(serials)));
    }

    public static void workOrder_TransferAndGrade(Context context, long workOrderID, String sku, int warehouseID, int qty,
                                                  String binNameOriginal, String binNameDestination, String disposition,
                                                  WarehouseBinMovement.WarehouseBinMovementType movementType,
                                                  ProductWarehouseBinLotExpiry lotExpiry, String... serials)
    {
        // A null movement type sends 0.
        Map<String, Object> params = workOrderMoveParams(workOrderID, sku, warehouseID, qty, binNameOriginal, binNameDestination,
                movementType != null ? movementType.getValue() : 0, lotExpiry, serials);
        // Disposition is added on top of the move arguments.
        params.put("Disposition", disposition);
        Map<String, Object> extras = serialsExtras(serials);
        // The lot is kept in extras under "pwble".
        extras.put("pwble", lotExpiry);
        call(context, new WorkOrder_TransferAndGrade(context, params, extras));
    }

    private static Map<String, Object> workOrderMoveParams(long workOrderID, String sku, int warehouseID, int qty, String binNameOriginal,
                                                           String binNameDestination, int movementType,
                                                           ProductWarehouseBinLotExpiry lotExpiry, String[] serials)
    {
        // Shared by transfer, transfer-and-grade and set-total-quantity. A lot without a date
        // sends an empty ExpiryDate.
        return new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("ProductID", sku)
                .add("WarehouseID", warehouseID)
                .add("QtyToMove", qty)
                .add("BinNameOriginal", binNameOriginal)
                .add("BinNameDestination", binNameDestination)
                .add("MovementType", movementType)
                .add("LotNumber", lotExpiry != null ? lotExpiry.getLotNumber() : "")
                .add("ExpiryDate", lotExpiry != null && lotExpiry.getExpiryDate() != null ? lotExpiry.getExpiryDate().toStringForVB_NET() : "")
                .add("SerialsList", joinSerials(serials))
                .build();
    }

    public static void workOrderDisassemble(Context context, int workOrderID, String kitParentProductID, String originalBinName,
                                            String destinationBinName, int qty, String lotNumber, DateTime expiryDate)
    {
        // Null lot and expiry become empty strings; the warehouse is the current user's.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("KitParentProductID", kitParentProductID)
                .add("OriginalBinName", originalBinName)
                .add("DestinationBinName", destinationBinName)
                .add("QtyToDisAssemble", qty)
                .add("LotNumber", lotNumber != null ? lotNumber : "")
                .add("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "")
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new WorkOrder_Disassemble(context, params, new HashMap<String, Object>()));
    }

    public static void workOrderKitDisassembleWithLots(Context context, int workOrderID, String kitParentProductID, String originalBinName,
                                                       String destinationBinName, Integer qtyToDisassemble, String parentLotNumber,
                                                       DateTime parentExpiryDate, List<KitComponentLotNumber> componentLotNumbers)
    {
        // Uses the same map as productKitDisassemble.
        Map<String, Object> params = disassembleParams(kitParentProductID, originalBinName, destinationBinName, qtyToDisassemble,
                parentLotNumber, parentExpiryDate, componentLotNumbers);
        // Adds WorkOrderID to it.
        params.put("WorkOrderID", workOrderID);
        call(context, new WorkOrderKits_DisassembleWithLots(context, "WorkOrderKits_DisassembleWithLots", params,
                new HashMap<String, Object>()));
    }

    public static void workOrderProduct_setTotalQuantity(Context context, long workOrderID, String sku, int warehouseID, int qty,
                                                         String binNameOriginal, String binNameDestination, int movementType,
                                                         ProductWarehouseBinLotExpiry lotExpiry, String... serials)
    {
        // Builds the move arguments.
        Map<String, Object> params = workOrderMoveParams(workOrderID, sku, warehouseID, qty, binNameOriginal, binNameDestination, movementType,
                lotExpiry, serials);
        // TotalQuantity repeats qty, so QtyToMove and TotalQuantity carry the same number.
        params.put("TotalQuantity", qty);
        call(context, new WorkOrderProduct_SetTotalQuantity(context, params, serialsExtras(serials)));
    }

    public static void workOrderProductCreate(Context context, int workOrderID, String sku, int warehouseID, int qty, String binNameOriginal,
                                              String binNameDestination, WarehouseBinMovement.WarehouseBinMovementType movementType,
                                              ProductWarehouseBinLotExpiry lotExpiry, String... serials)
    {
        // Unlike workOrderMoveParams, the quantity goes only as TotalQuantity and the origin bin
        // under the key BinNameOrigional.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("ProductID", sku)
                .add("WarehouseID", warehouseID)
                .add("TotalQuantity", qty)
                .add("BinNameOrigional", binNameOriginal)
                .add("BinNameDestination", binNameDestination)
                .add("MovementType", movementType != null ? movementType.getValue() : 0)
                .add("LotNumber", lotExpiry != null ? lotExpiry.getLotNumber() : "")
                .add("ExpiryDate", lotExpiry != null && lotExpiry.getExpiryDate() != null ? lotExpiry.getExpiryDate().toStringForVB_NET() : "")
                .add("SerialsList", joinSerials(serials))
                .build();
        call(context, new WorkOrderProduct_Create(context, params, serialsExtras(serials)));
    }

    public static void workOrderProductCreate(Context context, String sku, int qty, int workOrderID)
    {
        // Minimal product add: current warehouse, no bins, no lot.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WorkOrderID", workOrderID)
                .add("ProductID", sku)
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("TotalQuantity", qty)
                .build();
        call(context, new WorkOrderProduct_Create(context, params, new HashMap<String, Object>()));
    }

    public static void wfsInboundShipmentGetBoxContent(Context context, WFSInboundShipmentPackageBox box, APITask.CallType callType)
    {
        // A null box sends -1 and is still stored in extras.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("BoxID", box != null ? box.getId() : -1)
                .build();
        // This overload stores a call type; the two-argument version does not.
        Map<String, Object> extras = callTypeExtras(callType);
        extras.put("Box", box);
        call(context, new WFS_InboundShipment_GetBoxContent(context, params, extras), callType);
    }

    // ------------------------------------------------------------------------------------------
    // Calls of the screens written with this part
    // ------------------------------------------------------------------------------------------

    public static void getOrderDetails(Context context, long orderID, APITask.CallType callType)
    {
        // Only the order id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("OrderID", orderID)
                .build();
        call(context, new GetOrderDetails(context, params, callTypeExtras(callType)), callType);
    }

    public static void productIdentifier_GetSku(Context context, String productIdentifier)
    {
        // Only the identifier is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductIdentifier", productIdentifier)
                .build();
        call(context, new ProductIdentifier_GetSku(context, params, new HashMap<String, Object>()));
    }

    public static void productWarehouseImages_AddBulk(Context context, String productID, List<String> base64Images, List<String> fileNames)
    {
        // The images and file names go as two ArrayOfString lists in list order; a null list sends
        // an empty array.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", productID)
                .add("ImagesBase64", toSoapStringArray(base64Images != null ? base64Images.toArray(new String[0]) : null))
                .add("FileNames", toSoapStringArray(fileNames != null ? fileNames.toArray(new String[0]) : null))
                .build();
        call(context, new AddWarehouseImagesBulk(context, params));
    }

    public static void warehouseImage_Delete(Context context, long imageID)
    {
        // Only the image id is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ID", imageID)
                .build();
        call(context, new WarehouseImage_Delete(context, params));
    }

    public static void warehouseImage_SetPrimary(Context context, long imageID, String productID, boolean isPrimary)
    {
        // Sends the image, product and flag.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ID", imageID)
                .add("ProductID", productID)
                .add("IsPrimary", isPrimary)
                .build();
        call(context, new WarehouseImage_SetPrimary(context, params));
    }

    /**
     * Starts a new, empty pallet in the user's warehouse (dialog 140)
     */
    public static void pallet_Create(Context context)
    {
        // Only the current warehouse is sent.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .build();
        call(context, new com.mobile.skustack.webservice.product.Pallet_Create(context, params));
    }

    /**
     * Builds a new, empty pallet in a bin of the user's warehouse, opened on the pallet screen (dialog 142)
     */
    public static void pallet_Create(Context context, String binName)
    {
        // Sends the current warehouse and the bin name.
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("WarehouseID", CurrentUser.getInstance().getWarehouseID())
                .add("BinName", binName)
                .build();
        call(context, new com.mobile.skustack.webservice.product.Pallet_Create(context, params));
    }
}
