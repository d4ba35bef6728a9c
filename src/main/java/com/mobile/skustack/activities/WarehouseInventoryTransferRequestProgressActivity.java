/*
 * Runs the detail screen for one warehouse inventory transfer request, where the user picks or
 * receives its products, changes its status, ships or unships it, builds pallets and attaches
 * photos. setList is the hub. It takes a detail response, at first from the shared
 * WarehouseInventoryTransferRequestInstance and later after each refresh, then stores the request
 * and rebuilds the adapter, titles, progress bar, paging and filter badge. Scans and row taps go
 * through openProductActionDialog, which refuses work while the screen is locked and otherwise
 * opens a pick or receive dialog according to the request's mode. setRequestStatus changes only
 * the local request, but it also drives the progress text, the bar color and the lock. The inner
 * adapter adds kit and lot-expiry icons to each row.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.camera.SkustackCamera;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductActionScanToAddQtyDialog;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IPopupMenuItem;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IWarehouseInventoryTransferRequestActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferRequestDetailResponse;
import com.mobile.skustack.models.warehouse.InventoryTransferRequestStatusAction;
import com.mobile.skustack.models.warehouse.WITRFilters;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestMode;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarehouseInventoryTransferRequestProgressActivity extends IProgressQtyListActivity implements IWarehouseInventoryTransferRequestActivity
{
    /**
     * Last detail response accepted by setList. initProgressBar reads its totals, so it must be
     * assigned before that call. It stays null if no valid response has arrived yet.
     */
    private WarehouseInventoryTransferRequestDetailResponse response;
    /**
     * Request taken from the same response as the field above. Many methods dereference it without
     * checking, so they assume setList has succeeded at least once. getMode and
     * getTransferRequestStatus are the ones that handle it being null.
     */
    private WarehouseInventoryTransferRequest mTransferRequest;
    /**
     * Assigned only in onCreateOptionsMenu, and only when the mode is Picking and
     * validateStatusForPicking passes. startStopPallet and onPalletSet use it without a null
     * check.
     */
    MenuItem palletMenuItem;
    /**
     * Set by lockActivity when the status becomes Rejected or Cancelled, or from outside through
     * setLocked. While it is true, isLocked(boolean) blocks the pick, receive and pallet dialogs,
     * and SET_PENDING is refused for a FullyPicked request.
     */
    private boolean isLocked;
    /**
     * Icon of the filter menu item, held as a LayerDrawable so a badge layer can be drawn onto it.
     * It is null until the options menu has been built.
     */
    protected LayerDrawable filterIconDrawable;
    private SkustackCamera camera;
    /**
     * Read once in onCreate from the current user. It gates the KEY_IS_EXPIRABLE entries passed to
     * dialogs, the ship warning text and the lot-expiry row icon.
     */
    private boolean isEnableLotExpiryWorkflowInSkustack;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read before setList runs, because setList builds the adapter and that adapter's rows
        // check this flag when they draw.
        isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();

        // Fills the screen from the response the shared singleton already holds. If that response
        // or its request is null, setList only shows an error and the list stays empty.
        setList(WarehouseInventoryTransferRequestInstance.getInstance().getResponse());
        // The camera helper is kept for the whole activity because onActivityResult later asks it
        // to decode and encode the returned image.
        camera = new SkustackCamera(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.warehouse_inv_transfer_details_menu, menu);
        MenuItem edit = menu.findItem(R.id.edit);
        // The edit item is always hidden on this screen, whatever the mode or status.
        edit.setVisible(false);

        MenuItem setStatusItem = menu.findItem(R.id.setStatus);

        try
        {
            // getMode returns Error when no request was loaded, so in that case the set-status
            // item stays visible.
            if (getMode() == InventoryTransferRequestMode.Receiving)
            {
                setStatusItem.setVisible(false);
            }
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex, "(e1) Error trying to hide the 'setStatus' menu item");
        }


        try
        {
            //Show or hide the Filter menu item depending on Modes
            MenuItem filterIconMenuItem = menu.findItem(R.id.filterIcon);

            try {
                // The filter item is kept only in Receiving and Picking modes. It is still looked
                // up and badged below even when hidden here.
                if (getMode() != InventoryTransferRequestMode.Receiving && getMode() != InventoryTransferRequestMode.Picking)
                {
                    filterIconMenuItem.setVisible(false);
                }

            } catch (Exception ex) {
                Trace.printStackTrace(getClass(), ex, "(e1) Error trying to hide the 'filter' menu item");
            }

            // The cast assumes the menu icon is a LayerDrawable. Any other drawable throws a
            // ClassCastException, which the outer catch logs, so the pallet item below is still
            // handled.
            filterIconDrawable = (LayerDrawable) filterIconMenuItem.getIcon(); //get the drawable from the menuItem
            setFiltersIconBadge();

        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex, "Error setting badge on filterIcon");
        }

        // The pallet item is made visible only in Picking mode when the status allows picking.
        // This is also the only place that gives palletMenuItem a value.
        if ((getMode() == InventoryTransferRequestMode.Picking) && validateStatusForPicking())
        {
            palletMenuItem = menu.findItem(R.id.generatePallet);
            palletMenuItem.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When inFromWarehouse() is true the picking filters decide the badge, otherwise the receive
     * filter does. "!" marks an active filter and "0" marks none. Both onCreateOptionsMenu and
     * every setList call this, and setList can run before the menu exists, while
     * filterIconDrawable is still null. Any exception is logged and ignored.
     */
    public void setFiltersIconBadge()
    {
        try
        {
            //If either filter is turned on, see if any searches are enabled and place an indicator if so
            if((WarehouseInventoryTransferRequestInstance.getInstance().getRequest().inFromWarehouse()
                    ? WITRFilters.arePickingFiltersEnabled()
                    : WITRFilters.isReceiveFilterEnabled()))
            {
                BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
            }

            else
            {
                BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
            }

        }
        catch(Exception ex) { Trace.printStackTrace(getClass(), ex, "Error setting badge on filterIcon"); }
    }


    /**
     * Branches that return true consume the click here. productIDIcon, printProductLabels,
     * generatePallet and addPhotoFromGallery run their action and then also fall through to the
     * super call at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        if(item.getItemId() == R.id.setStatus)
        {
            showSetStatusPopup();
            return true;
        }

        else if(item.getItemId() == R.id.filterIcon)
        {
            DialogManager.getInstance().show(this, 117);
            return true;
        }
        else if(item.getItemId() == R.id.productIDIcon)
        {
            DialogManager.getInstance().show(this, 120);
        }

        else if (item.getItemId() == R.id.takePhoto)
        {
            camera.openCameraHighResWithPermission();
            return true;
        }
        else if (item.getItemId() == R.id.notes)
        {
            // Notes are fetched by the loaded request's id, so this item needs a successful
            // setList first.
            WebServiceCaller.witrGetNotes(this, mTransferRequest.getId());
            return true;
        }
        else if (item.getItemId() == R.id.printProductLabels)
        {
            // Bulk printing receives the whole currently loaded page list, not only the focused
            // product, together with the IsBulkPrint flag.
            Map<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("productList", list);
            resultMap.put("IsBulkPrint", true);
            DialogManager.getInstance().show(this, 54, resultMap);
        }

        else if (item.getItemId() == R.id.generatePallet)
        {
            startStopPallet();
        }
        else if (item.getItemId() == R.id.addPhotoFromGallery)
        {
            openGalleryPhotoPicker();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles both the camera and the gallery result. Any result other than RESULT_CANCELED goes
     * on. Both paths turn the image into a base64 string through camera, then open the same
     * association prompt. A request code that matches neither path leaves base64Photo empty, which
     * openAddPhotoToProductDialog only logs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED)
        {
            String base64Photo = "";

            if (requestCode == SkustackCamera.CAMERA_PIC_REQUEST_HIGH_RES)
            {
                // resultPhoto stores the high-resolution bitmap inside camera, and
                // getResultBitmapBase64 then encodes what was stored.
                camera.resultPhoto(requestCode, resultCode, data);
                base64Photo = camera.getResultBitmapBase64();
            }
            else if (requestCode == SkustackCamera.PICK_IMAGE)
            {
                Uri selectedImage = data.getData();
                // The "_data" column of the media content provider holds the picked image's file
                // path. It is looked up by name, so a provider without that column gives index -1
                // and picturePath stays null.
                String[] filePathColumn = { "_data" };

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = null;
                try
                {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0)
                    {
                        picturePath = cursor.getString(columnIndex);
                    }
                }
                finally
                {
                    // Closing in finally releases the cursor even when moveToFirst or getString
                    // throws.
                    cursor.close();
                }

                // With no file path the decode is skipped and base64Photo stays empty, so no
                // upload prompt appears.
                if (picturePath != null)
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

                    // The gallery bitmap is pushed into camera so that both image sources share
                    // one base64 encoding step.
                    camera.setResultBitmap(bitmap);
                    base64Photo = camera.getResultBitmapBase64();
                }
            }

            openAddPhotoToProductDialog(base64Photo);
        }
    }

    /**
     * Asks whether the photo belongs to one product. Yes opens a product selection dialog carrying
     * FileName and Base64. No uploads the photo straight to the request, passing 0 as the product
     * argument. Cancel is left to SimpleDialogClickListener's default handling. An empty string
     * stops at the console error, and no dialog is shown.
     */
    public void openAddPhotoToProductDialog(String base64Photo)
    {
        // Copied into a final local so the anonymous listener below can capture it.
        final String finalBase64Photo = base64Photo;
        if(base64Photo.isEmpty())
        {
            ConsoleLogger.errorConsole(getClass(), "base64Photo.length() == 0");
        }
        else
        {
            // The file name is the current time, a dash, the request id and ".jpg". For request 42
            // it reads "<time>-42.jpg", so two photos of the same request differ only in the time
            // part.
            final String fileName = (new DateTime().getTime()) + "-" + mTransferRequest.getId() + ".jpg";

            HashMap<String, String> hashMap = new HashMapBuilder()
                    .add("title", getString(R.string.select_request_product))
                    .add("msg", getString(R.string.associate_pic_prompt))
                    .add("pos", getString(R.string.Yes))
                    .add("neg", getString(R.string.No))
                    .add("neu", getString(R.string.Cancel))
                    .build();

            DialogManager.showMessage(this, hashMap, new SimpleDialogClickListener()
            {
                @Override
                public void listenForPositiveClick(DialogInterface dialog)
                {
                    dialog.dismiss();

                    HashMap<String, Object> dataMap = new HashMap<String, Object>();

                    dataMap.put("FileName", fileName);
                    dataMap.put("Base64", finalBase64Photo);

                    DialogManager.getInstance().show(WarehouseInventoryTransferRequestProgressActivity.this, 128, dataMap);
                }

                @Override
                public void listenForNegativeClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                    WebServiceCaller.witr_AddNewDocument(WarehouseInventoryTransferRequestProgressActivity.this, fileName, mTransferRequest.getId(), 0, finalBase64Photo);
                }
            });
        }
    }

    @Override
    public void onFabClicked(View v)
    {
        // The floating action button always starts a product search, whatever the mode.
        openSearchProductDialog();
    }

    public void openSearchProductDialog()
    {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        // Tells the search dialog what to open once a product is found. This same action is sent
        // whatever the request's mode is.
        dataMap.put("action", ProductSearchDialogView.ProductSearchAction.OpenPickListPickDialog);
        DialogManager.getInstance().show(this, 1, dataMap);
    }

    @Override
    public void onAppBarLayoutCollapsed()
    {
        // The collapsed toolbar shows the "#id" title and subtitle that setList stored. Before any
        // request has loaded the title text is empty, so a generic transfer title is used instead.
        if(getTitleText().isEmpty())
        {
            setTitle(getString(R.string.wh_transfer));
        }
        else
        {
            setTitle(getTitleText());
            setSubtitle(getSubTitleText());
        }
    }

    @Override
    public void onAppBarLayoutExpanded()
    {
        // Both texts are cleared while expanded, and the next collapse restores them from the
        // stored title text.
        setTitle("");
        setSubtitle("");
    }

    /**
     * Returns the inherited adapter field. After a successful setList it is the inner
     * WarehouseInventoryTransferRequestProgressAdapter.
     */
    public Product_ProgressTotalAdapter getPickListAdapter()
    {
        return adapter;
    }

    @Override
    public void getNewPage(int pageNumber, APITask.CallType callType)
    {
        // Infinite paging stops once currentPage equals totalPages. For example, on page 3 of 3 no
        // call is made. Other call types always request pageNumber, and the page values come from
        // what setList copied out of the last response.
        if(callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling())
        {
            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
            return;
        }
        WebServiceCaller.warehouseInventoryTransferRequestDetail(this, mTransferRequest.getId(), pageNumber, false, callType);
    }

    /**
     * Builds the status choices for the set-status popup, and only Picking mode produces any.
     * Requested or PartiallyPicked offers Pending. FullyPicked offers Pending and Shipped. Shipped
     * offers FullyPicked. A picking request in any other status gets an error toast and an empty
     * list. Other modes return an empty list without a toast, and showSetStatusPopup then returns
     * without showing a popup.
     */
    private ArrayList<IPopupMenuItem> getPopupMenuItems(WarehouseInventoryTransferRequest wtrh)
    {
        if(wtrh == null)
        {
            // The empty anonymous Object handed to Trace is the caller argument its
            // ...WithMethodName methods take. The same pattern recurs throughout this class.
            Trace.logErrorWithMethodName(this, "Error populating the status dropdown items. request == null", new Object() {});
            ToastMaker.genericErrorCheckLogFiles(getString(R.string.status_dropdown_error));
            return new ArrayList<IPopupMenuItem>();
        }

        ArrayList<IPopupMenuItem> items = new ArrayList<IPopupMenuItem>();

        InventoryTransferRequestStatusType currentTransferStatus = wtrh.getStatus();

        //Get the Mode
        InventoryTransferRequestMode mode = wtrh.getMode();
        if(mode == InventoryTransferRequestMode.Picking)
        {
            //If the request is in Requested or Partially Picked state
            if(currentTransferStatus == InventoryTransferRequestStatusType.Requested
                    || currentTransferStatus == InventoryTransferRequestStatusType.PartiallyPicked)
            {
                InventoryTransferRequestStatusAction cancelled = new InventoryTransferRequestStatusAction();
                InventoryTransferRequestStatusAction pending = new InventoryTransferRequestStatusAction();

                cancelled.setStatus(InventoryTransferRequestStatusType.Cancelled);
                pending.setStatus(InventoryTransferRequestStatusType.Pending);

                items.add(pending);
            }

            //If the request is in FullyPicked state
            else if(currentTransferStatus == InventoryTransferRequestStatusType.FullyPicked)
            {
                InventoryTransferRequestStatusAction cancelled = new InventoryTransferRequestStatusAction();
                InventoryTransferRequestStatusAction pending = new InventoryTransferRequestStatusAction();
                InventoryTransferRequestStatusAction shipped = new InventoryTransferRequestStatusAction();

                cancelled.setStatus(InventoryTransferRequestStatusType.Cancelled);
                pending.setStatus(InventoryTransferRequestStatusType.Pending);
                shipped.setStatus(InventoryTransferRequestStatusType.Shipped);

                items.add(pending);
                items.add(shipped);
            }

            //If the request is in Shipped state
            else if(currentTransferStatus == InventoryTransferRequestStatusType.Shipped)
            {
                InventoryTransferRequestStatusAction cancelled = new InventoryTransferRequestStatusAction();
                InventoryTransferRequestStatusAction fullyPicked = new InventoryTransferRequestStatusAction();

                cancelled.setStatus(InventoryTransferRequestStatusType.Cancelled);
                fullyPicked.setStatus(InventoryTransferRequestStatusType.FullyPicked);

                items.add(fullyPicked);
            }

            if(items.isEmpty())
            {
                Trace.logErrorWithMethodName(this, "Error populating the status dropdown items. currentTransferStatus must have not been a valid status that we check for in the if statement to populate the items.", new Object() {});
                ToastMaker.genericErrorCheckLogFiles(getString(R.string.status_dropdown_error));
                return items;
            }
        }

        return items;
    }

    /**
     * Builds status choices for the current request and handles the one picked. Menu item ids are
     * the status action ids that InventoryTransferRequestStatusAction.fromId reads, which is why
     * the cases are its SET_ constants.
     */
    private void showSetStatusPopup()
    {

        View view = findViewById(R.id.setStatus);
        final WarehouseInventoryTransferRequest request = mTransferRequest;

        if(request != null)
        {
            // The status is captured when the popup opens. The validations below check this
            // snapshot, while the inner checks for unship and ship read mTransferRequest's status
            // at click time.
            final InventoryTransferRequestStatusType currentTransferStatus = request.getStatus();
            final ArrayList<IPopupMenuItem> items = getPopupMenuItems(request);

            if(items.isEmpty()) { return; }

            // A single builder is created per popup and shared by every error branch of the click
            // listener.
            final StringBuilder error = new StringBuilder();

            PopupHelper.showPopup(this, view, items, item ->
                {
                    final int menuItemId = item.getItemId();

                    final int transferRequestId = mTransferRequest.getId();

                    // Logged before the switch, so every click is traced even when validation then
                    // rejects it.
                    logSetStatusAction(menuItemId, currentTransferStatus);

                    switch(menuItemId)
                    {
                        //Cancelled
                        case InventoryTransferRequestStatusAction.SET_CANCELLED:
                        {
                            // Cancel is sent to the server without any local status validation.
                            WebServiceCaller.warehouseInventoryTransferRequest_SetStatus(this, transferRequestId, InventoryTransferRequestStatusType.Cancelled);
                            break;
                        }

                        //Pending
                        case InventoryTransferRequestStatusAction.SET_PENDING:
                        {
                            // Pending is refused when the current status is Pending, Cancelled,
                            // Rejected, Shipped, PartiallyReceived or Received. In each of those
                            // cases validateStatusDuringSetStatusPopup has already shown the
                            // warning.
                            if(validateStatusDuringSetStatusPopup(currentTransferStatus,
                                InventoryTransferRequestStatusType.Pending,
                                InventoryTransferRequestStatusType.Cancelled,
                                InventoryTransferRequestStatusType.Rejected,
                                InventoryTransferRequestStatusType.Shipped,
                                InventoryTransferRequestStatusType.PartiallyReceived,
                                InventoryTransferRequestStatusType.Received))
                            {
                                // A locked request that is FullyPicked only gets a warning and no
                                // server call, as the message says a ship job was already queued.
                                if(isLocked && mTransferRequest.getStatus().equals(InventoryTransferRequestStatusType.FullyPicked))
                                {
                                    ToastMaker.warning(this, "A queued job was submitted to ship this transfer, please do not attempt to set pending!");
                                    Trace.logWarningAndWarningConsoleWithMethodName(this, "A queued job was submitted to ship this transfer, please do not attempt to set pending!", new Object() {});
                                }
                                else
                                {
                                    WebServiceCaller.warehouseInventoryTransferRequest_SetStatus(this, transferRequestId, InventoryTransferRequestStatusType.Pending);
                                }
                            }
                            break;
                        }

                        //Fully Picked
                        case InventoryTransferRequestStatusAction.SET_UNSHIPPED:
                        {
                            // Unshipping is refused for FullyPicked, Cancelled, Rejected,
                            // PartiallyReceived and Received, and any other status passes this
                            // check.
                            if(validateStatusDuringSetStatusPopup(currentTransferStatus,
                                InventoryTransferRequestStatusType.FullyPicked,
                                InventoryTransferRequestStatusType.Cancelled,
                                InventoryTransferRequestStatusType.Rejected,
                                InventoryTransferRequestStatusType.PartiallyReceived,
                                InventoryTransferRequestStatusType.Received))
                            {
                                // After validation, only a live Shipped status reaches the unship
                                // confirmation. For example, PartiallyPicked passes the check
                                // above but lands here with the text cant_unship + current_status
                                // + "PartiallyPicked".
                                if(getTransferRequest().getStatus() == InventoryTransferRequestStatusType.Shipped)
                                {
                                    showConfirm_Ship_Unship_Dialog(transferRequestId, false);
                                }
                                else
                                {
                                    error.append(getString(R.string.cant_unship));
                                    error.append(getString(R.string.current_status));
                                    error.append(currentTransferStatus.name());

                                    ToastMaker.error(this, error.toString());
                                    Trace.logErrorWithMethodName(this, error.toString(), new Object() {});
                                }
                            }
                            break;
                        }

                        //Shipped
                        case InventoryTransferRequestStatusAction.SET_SHIPPED:
                        {
                            // Shipping is refused up front for Shipped, Cancelled and Rejected.
                            // The inner switch then decides using the live status.
                            if(validateStatusDuringSetStatusPopup(currentTransferStatus,
                                InventoryTransferRequestStatusType.Shipped,
                                InventoryTransferRequestStatusType.Cancelled,
                                InventoryTransferRequestStatusType.Rejected))
                            {
                                // Only FullyPicked leads to the ship confirmation. Requested and
                                // PartiallyPicked are told to pick first, and every other status
                                // gets the matching error text followed by the current status
                                // name.
                                switch(mTransferRequest.getStatus())
                                {
                                    case Requested:
                                    case PartiallyPicked:
                                    {
                                        error.append(getString(R.string.pick_before_ship));
                                        error.append(getString(R.string.current_status));
                                        error.append(currentTransferStatus.name());

                                        ToastMaker.error(this, error.toString());
                                        Trace.logErrorWithMethodName(this, error.toString(), new Object() {});
                                        break;
                                    }

                                    case FullyPicked:
                                    {
                                        showConfirm_Ship_Unship_Dialog(transferRequestId, true);
                                        break;
                                    }

                                    case Shipped:
                                    {
                                        error.append(getString(R.string.transfer_request_shipped));
                                        error.append(getString(R.string.current_status));
                                        error.append(currentTransferStatus.name());

                                        ToastMaker.error(this, error.toString());
                                        Trace.logErrorWithMethodName(this, error.toString(), new Object() {});
                                        break;
                                    }

                                    case Rejected:
                                    {
                                        error.append(getString(R.string.transfer_request_rejected));
                                        error.append(getString(R.string.current_status));
                                        error.append(currentTransferStatus.name());

                                        ToastMaker.error(this, error.toString());
                                        Trace.logErrorWithMethodName(this, error.toString(), new Object() {});
                                        break;
                                    }

                                    case Cancelled:
                                    {
                                        error.append(getString(R.string.transfer_request_cancelled));
                                        error.append(getString(R.string.current_status));
                                        error.append(currentTransferStatus.name());

                                        ToastMaker.error(this, error.toString());
                                        Trace.logErrorWithMethodName(this, error.toString(), new Object() {});
                                        break;
                                    }

                                    default:
                                    {
                                        error.append(getString(R.string.invalid_status2));
                                        error.append(getString(R.string.current_status));
                                        error.append(currentTransferStatus.name());

                                        ToastMaker.error(this, error.toString());
                                        Trace.logErrorWithMethodName(this, error.toString(), new Object() {});
                                    }
                                }
                            }
                            break;
                        }
                    }

                    return false;
                });
        }
        else
        {
            // With no request loaded, the same message goes to a toast, the trace log and the
            // console.
            String errorMsg = getString(R.string.cant_change_status);
            ToastMaker.error(this, errorMsg);
            Trace.logErrorWithMethodName(this, errorMsg, new Object() {});
            ConsoleLogger.errorConsole(getClass(), errorMsg);
        }
    }

    /**
     * Toggles pallet work. When the singleton holds no pallet, dialog 140 opens. When it holds
     * one, the icon goes back to start and a print prompt appears. Cancel and neutral clear the
     * pallet. Print clears it after printing, except when the reference number is empty, in which
     * case the pallet is kept and an error is shown. palletMenuItem must already be non-null.
     */
    private void startStopPallet()
    {
        if (WarehouseInventoryTransferRequestInstance.getInstance().getPallet() == null)
        {
            DialogManager.getInstance().show(this, 140);
        }
        else
        {
            // The icon flips to start before the user answers, so it shows start even when the
            // pallet is kept after an empty-reference error.
            palletMenuItem.setIcon(R.drawable.ic_startpallet);

            HashMap<String, String> hashMap  = new HashMapBuilder()
                    .add("title", getString(R.string.print_pallet_label))
                    .add("msg", getString(R.string.print_pallet_label_prompt))
                    .add("icon", Skustack.getTintedDrawableFromResourcesCompat(this, R.drawable.printer_primary,
                            getResources().getColor(R.color.colorPrimary)))
                    .add("pos", getString(R.string.print))
                    .add("neg", getString(R.string.Cancel))
                    .add("referenceID", WarehouseInventoryTransferRequestInstance.getInstance().getPallet().getReferenceNumber())
                    .build();

            DialogManager.showMessage(this, hashMap, new DialogClickListener()
            {
                @Override
                public void listenForPositiveClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                    // The reference number is read again from the singleton at click time, not
                    // taken from the value shown in the prompt.
                    final String referenceNumber = WarehouseInventoryTransferRequestInstance.getInstance().getPallet().getReferenceNumber();

                    if(referenceNumber.isEmpty())
                    {
                        Trace.logErrorAndErrorConsoleWithMethodName("Did not try to print the pallet label because getReferenceNumber().length == 0", new Object() {});
                        ToastMaker.error(getString(R.string.binNames_unfound));
                    }
                    else
                    {
                        // One bin label is printed using the pallet's reference number. The pallet
                        // is cleared only after the print call.
                        PrinterManager.getInstance().printBinLabel(referenceNumber, 1);
                        WarehouseInventoryTransferRequestInstance.getInstance().setPallet(null);
                    }
                }

                @Override
                public void listenForNeutralClick(DialogInterface dialog)
                {
                    WarehouseInventoryTransferRequestInstance.getInstance().setPallet(null);
                    dialog.dismiss();
                }

                @Override
                public void listenForNegativeClick(DialogInterface dialog)
                {
                    WarehouseInventoryTransferRequestInstance.getInstance().setPallet(null);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Counterpart to the reset in startStopPallet: it shows the stop icon once a pallet is held.
     * It has the same non-null requirement on palletMenuItem.
     */
    public void onPalletSet()
    {
        palletMenuItem.setIcon(R.drawable.ic_stoppallet);
    }

    /**
     * Confirms a ship (isShip true) or an unship before calling the ship-products service with
     * that flag. The message is normally are_you_sure. When the lot-expiry workflow is on, the
     * from-warehouse enforces bins, the to-warehouse does not, and at least one product is
     * expirable, a ship uses ship_transfer_prompt instead. An unship always reads are_you_sure.
     */
    private void showConfirm_Ship_Unship_Dialog(final int requestID, final boolean isShip)
    {
        Trace.logAdvancedWithMethodName(this, "Showing confirm ship/unship dialog", new Object() {}, Trace.LogType.AdvancedLogAction);
        boolean enforceBinsFromWarehouseWarning = false;

        // The singleton is checked before use. The products examined belong to the singleton's
        // request, not to mTransferRequest.
        if(isEnableLotExpiryWorkflowInSkustack &&
            !WarehouseInventoryTransferRequestInstance.isNull())
        {
            WarehouseInventoryTransferRequest transferRequest = WarehouseInventoryTransferRequestInstance.getInstance().getRequest();

            boolean hasExpirableProduct = false;

            // Stops at the first expirable product, since a single one is enough to trigger the
            // warning.
            for(int i=0; i<transferRequest.getProducts().size(); i++)
            {
                if(transferRequest.getProducts().get(i).isExpirable())
                {
                    hasExpirableProduct = true;
                    break;
                }
            }

            if(transferRequest.isFromWarehouseEnforceBins() &&
                !transferRequest.isToWarehouseEnforceBins() &&
                hasExpirableProduct)
            {
                enforceBinsFromWarehouseWarning = true;
            }
        }

        HashMap<String, String> hashMap = (enforceBinsFromWarehouseWarning
                ? new HashMapBuilder()
                .add("msg", getString(isShip
                        ? R.string.ship_transfer_prompt
                        : R.string.are_you_sure))
                .add("title", isShip
                        ? getString(R.string.ship)
                        : getString(R.string.unship))
                .add("neg", getString(R.string.No))
                .add("pos", getString(R.string.Yes))
                .build()
                : new HashMapBuilder()
                .add("msg", getString(R.string.are_you_sure))
                .add("title", isShip
                        ? getString(R.string.ship)
                        : getString(R.string.unship))
                .add("neg", getString(R.string.No))
                .add("pos", getString(R.string.Yes))
                .build());

        DialogManager.showMessage(this, hashMap, new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();
                // Only Yes calls the service. No and the neutral button just dismiss the dialog.
                WebServiceCaller.warehouseInventoryTransferRequestShipProducts(WarehouseInventoryTransferRequestProgressActivity.this, requestID, isShip);
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * A null response or a null request shows a toast, logs, and returns before any field changes,
     * so the screen keeps whatever it showed before.
     */
    public void setList(WarehouseInventoryTransferRequestDetailResponse response)
    {
        if (response == null)
        {
            ToastMaker.error(this, getString(R.string.transfer_request_response_null));
            Trace.logErrorWithMethodName(this, "Error. The Response was null! We terminated the method and did not go any further!", new Object() {});
            return;
        }

        WarehouseInventoryTransferRequest wtr = response.getTransferRequest();
        if (wtr == null)
        {
            ToastMaker.error(this, getString(R.string.transfer_request_null));
            Trace.logErrorWithMethodName(this, "Error. The Response was WarehouseInventoryTransferRequest! We terminated the method and did not go any further!", new Object() {});
            return;
        }

        // Both fields are assigned only after both checks pass, so response and mTransferRequest
        // always come from the same response.
        this.response = response;
        mTransferRequest = wtr;

        // The double cast through List<?> reinterprets the product list without copying it. list
        // and the response share the same list object.
        list = (List<IProgressQtyProduct>)(List<?>) this.response.getProducts();

        // A new adapter is built on every call, so a refreshed or filtered page replaces all rows.
        adapter = new WarehouseInventoryTransferRequestProgressAdapter(this, list);
        listView.setAdapter(adapter);

        int tId = mTransferRequest.getId();
        // For example, id 1234 gives the title "#1234", which onAppBarLayoutCollapsed shows.
        setTitleText("#" + tId);
        setSubTitleText( getString(R.string.transferRequest) );
        titleView.setText(getString(R.string.transfer_request_number) + tId);

        InventoryTransferRequestStatusType status = mTransferRequest.getStatus();

        titleView2.setText(getString(R.string.status) + status.name());

        // The progress label follows the mode. Any mode other than Picking or Receiving shows "#".
        if ( mTransferRequest.getMode() == InventoryTransferRequestMode.Picking)
        {
            progressLabelView.setText(getString(R.string.picked));
        }
        else if ( mTransferRequest.getMode() == InventoryTransferRequestMode.Receiving)
        {
            progressLabelView.setText(getString(R.string.rec));
        }
        else
        {
            progressLabelView.setText("#");
        }

        // Must come after the response is stored, because initProgressBar reads this.response's
        // totals.
        initProgressBar();

        //Set page number
        currentPage = this.response != null
                ? this.response.getCurrentPage()
                : 1; //Returns <int> CurrentPage

        // currentPage and totalPages feed getNewPage's last-page guard and setupPageNumbers, and
        // getTransferDetails refetches currentPage.
        totalPages = this.response != null
                ? this.response.getTotalPages()
                : 1; //Returns <int> TotalPages
        //Set the page label and enable/disable page buttons as appropriate
        setupPageNumbers();

        // Refreshed on each load because the filters may have changed. It also runs while the menu
        // is not yet built.
        setFiltersIconBadge();
    }

    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long id)
    {
        ConsoleLogger.infoConsole(getClass(), "onListRowClicked");
        // Acts on whatever currentFocusedProduct already holds, because this method does not set
        // it. false marks the call as a tap rather than a scan, which chooses the log prefix in
        // isLocked.
        openProductActionDialog(false, "");
    }

    @Override
    public void initSwipeMenuCreator()
    {
        // MoreBins is offered only when warehouse bins are enabled, and FBA removal requests add
        // ProductBarcode and Disassemble. For example, FBA removal with bins off gives
        // ProductInfo, ProductBarcode and Disassemble.
        boolean isWarehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();

        SwipeMenuItemType[] swipeMenuItemTypesToUse = null;

        if(isFBARemoval())
        {
            swipeMenuItemTypesToUse = (isWarehouseBinEnabled
                    ? new SwipeMenuItemType[] { SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo, SwipeMenuItemType.ProductBarcode, SwipeMenuItemType.Disassemble }
                    : new SwipeMenuItemType[] { SwipeMenuItemType.ProductInfo, SwipeMenuItemType.ProductBarcode, SwipeMenuItemType.Disassemble });
        }
        else
        {
            swipeMenuItemTypesToUse = (isWarehouseBinEnabled
                    ? new SwipeMenuItemType[] { SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo }
                    : new SwipeMenuItemType[] { SwipeMenuItemType.ProductInfo });
        }

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, swipeMenuItemTypesToUse);
    }

    public void refreshPageForNewFilters()
    {
        ConsoleLogger.infoConsole(getClass(), "refreshPageForNewFilters() called!");
        // Refetches the current page with the ChangeFilters call type, and the result comes back
        // through the detail web call.
        getTransferDetails(APITask.CallType.ChangeFilters);
    }

    @Override
    public void onRefreshFinished()
    {
        try {
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread for the delayed block to execute.
            Handler handler = new Handler();
            handler.postDelayed(() ->
            {
                // After 200 ms, the screen is rebuilt from whatever response the singleton holds,
                // and then the refresh spinner stops.
                WarehouseInventoryTransferRequestDetailResponse response = WarehouseInventoryTransferRequestInstance.getInstance().getResponse();
                setList(response);
                swipeRefreshLayout.setRefreshing(false);
            }, 200);
        }
        catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void onRefreshStart()
    {
        Handler handler = new Handler();
        // After 200 ms, currentPage is fetched again with the Refresh call type.
        handler.postDelayed(() ->
        {
            getTransferDetails(APITask.CallType.Refresh);
        }, 200);
    }

    /**
     * Derives a local status from the progress totals, with no server call. In Picking, 0 gives
     * Requested, 0 < p < max gives PartiallyPicked and p == max gives FullyPicked. Receiving maps
     * the same way to Shipped, PartiallyReceived and Received. For example, picking 4 of 10 gives
     * PartiallyPicked. Progress above max matches nothing and leaves the status unchanged.
     */
    public void updateRequestStatus()
    {
        try
        {
            InventoryTransferRequestMode mode = mTransferRequest.getMode();
            int progress = getTotalProgress();
            int max = getMaxProgress();

            if (mode == InventoryTransferRequestMode.Picking)
            {
                if (progress == 0)
                {
                    setRequestStatus(InventoryTransferRequestStatusType.Requested);
                } else if ((progress > 0) && (progress < max))
                {
                    setRequestStatus(InventoryTransferRequestStatusType.PartiallyPicked);
                } else if (progress == max)
                {
                    setRequestStatus(InventoryTransferRequestStatusType.FullyPicked);
                }
            } else if (mode == InventoryTransferRequestMode.Receiving)
            {
                if (progress == 0)
                {
                    setRequestStatus(InventoryTransferRequestStatusType.Shipped);
                } else if ((progress > 0) && (progress < max))
                {
                    setRequestStatus(InventoryTransferRequestStatusType.PartiallyReceived);
                } else if (progress == max)
                {
                    setRequestStatus(InventoryTransferRequestStatusType.Received);
                }
            }

            ConsoleLogger.infoConsole(getClass(), "progressBar ratio set");
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    public void openProductActionDialog(boolean isProductSerialScan, String serialNumber)
    {
        // A locked screen warns and opens nothing.
        if(isLocked(isProductSerialScan)) { return; }

        // Modes other than Picking and Receiving open no dialog. An empty serialNumber means no
        // serial was scanned.
        InventoryTransferRequestMode mode = mTransferRequest.getMode();

        if (mode == InventoryTransferRequestMode.Picking)
        {
            openPickDialog(isProductSerialScan, serialNumber);
        } else if (mode == InventoryTransferRequestMode.Receiving)
        {
            openReceiveDialog(isProductSerialScan, serialNumber);
        }
    }

    /**
     * Returns true and warns when the screen is locked. Rejected or Cancelled requests show the
     * locked status, and any other status shows the queued ship job warning. The tap or scan
     * prefix is inserted after the toast, so only the log carries it.
     */
    private boolean isLocked(boolean isProductSerialScan)
    {
        if(isLocked)
        {
            StringBuilder errorMessage = new StringBuilder();

            if (mTransferRequest.getStatus().equals(InventoryTransferRequestStatusType.Rejected) || mTransferRequest.getStatus().equals(InventoryTransferRequestStatusType.Cancelled))
            {
                //Activity Locked, not open dialog
                errorMessage.append(Skustack.getContext().getString(R.string.activity_locked));
                errorMessage.append(mTransferRequest.getStatus().name());
                errorMessage.append(Skustack.getContext().getString(R.string.cant_pick_receive_units));

                ToastMaker.warning(this, errorMessage.toString());
                errorMessage.insert(0, isProductSerialScan ? "onScanProductMatchFoundInList. " : "onListRowClicked. ");
                Trace.logWarningAndWarningConsoleWithMethodName(this, errorMessage.toString(), new Object() {});
            }
            else
            {
                errorMessage.append("A queued job was submitted to ship this transfer, please do not attempt to unpick!");
                ToastMaker.warning(this, errorMessage.toString());
                errorMessage.insert(0, isProductSerialScan ? "onScanProductMatchFoundInList. " : "onListRowClicked. ");
                Trace.logWarningAndWarningConsoleWithMethodName(this, errorMessage.toString(), new Object() {});
            }

            return true;
        }

        return false;
    }

    public void openPickDialog(boolean isProductSerialScan)
    {
        // Convenience overload that passes no serial number.
        openPickDialog(isProductSerialScan, "");
    }

    /**
     * Always puts ScanToOpenDialog. A focused transfer product that requires a serial scan also
     * gets KEY_IS_REQUIRE_SERIAL_SCAN, plus SerialNumber when one was passed. Focused products of
     * any other type get only the scan flag.
     */
    public void openPickDialog(boolean isProductSerialScan, String serialNumber)
    {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();

        dataMap.put("ScanToOpenDialog", isProductSerialScan);

        if(currentFocusedProduct instanceof WarehouseInventoryTransferRequestProduct)
        {
            WarehouseInventoryTransferRequestProduct focusedProduct = (WarehouseInventoryTransferRequestProduct) this.currentFocusedProduct;

            if(focusedProduct.isRequireSerialScan())
            {
                ConsoleLogger.infoConsole(getClass(), "Serial Numbers size = " + ((WarehouseInventoryTransferRequestProduct) this.currentFocusedProduct).getPickedSerials().size());
                dataMap.put("KEY_IS_REQUIRE_SERIAL_SCAN", this.currentFocusedProduct.isRequireSerialScan());
                if(!serialNumber.isEmpty())
                {
                    dataMap.put("SerialNumber", serialNumber);
                    ConsoleLogger.infoConsole(getClass(), "Serial Number = " + serialNumber);
                }
            }
        }

        openPickDialog(dataMap);
    }

    private void openPickDialog(Map<String, Object> resultMap)
    {
        // With no focused product, an error is logged and shown and no dialog opens.
        if(currentFocusedProduct == null)
        {
            Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() {});
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }

        // Picking needs a status that validateStatusForPicking accepts. If it passes,
        // KEY_IS_EXPIRABLE is added when the lot-expiry flag is on, and PalletID is added when a
        // pallet is held, so the pick is recorded against that pallet.
        if (validateStatusForPicking())
        {
            ConsoleLogger.infoConsole(getClass(), "WITR > openPickDialog > isExpirable: " + currentFocusedProduct.isExpirable());
            if(isEnableLotExpiryWorkflowInSkustack) { resultMap.put("KEY_IS_EXPIRABLE", currentFocusedProduct.isExpirable()); }
            if(WarehouseInventoryTransferRequestInstance.getInstance().getPallet() != null) { resultMap.put("PalletID", WarehouseInventoryTransferRequestInstance.getInstance().getPallet().getId()); }

            DialogManager.getInstance().show(this, 6, resultMap);
        }

        else
        {
            // On failure, the warning reads request_status_must_be, followed by
            // request_status_equals and the current status name when a status is known.
            InventoryTransferRequestStatusType currentStatus = getTransferRequestStatus();
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append(Skustack.getContext().getString(R.string.request_status_must_be));

            if(currentStatus != null)
            {
                errorMsg.append(Skustack.getContext().getString(R.string.request_status_equals));
                errorMsg.append(currentStatus.name());
            }

            Trace.logWarningWithMethodName(this, errorMsg.toString(), new Object() {});
            ToastMaker.warning(this, errorMsg.toString());
        }
    }

    public void openReceiveDialog(boolean isProductSerialScan)
    {
        // Convenience overload that passes no serial number.
        openReceiveDialog(isProductSerialScan, "");
    }

    /**
     * Mirrors the pick path's serial handling, but logs the count of received serials instead of
     * picked ones.
     */
    public void openReceiveDialog(boolean isProductSerialScan, String serialNumber)
    {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();

        dataMap.put("ScanToOpenDialog", isProductSerialScan);

        if(currentFocusedProduct instanceof WarehouseInventoryTransferRequestProduct)
        {
            if(((WarehouseInventoryTransferRequestProduct) this.currentFocusedProduct).isRequireSerialScan())
            {
                ConsoleLogger.infoConsole(getClass(), "Serial Numbers size = " + ((WarehouseInventoryTransferRequestProduct) this.currentFocusedProduct).getReceivedSerials().size());
                dataMap.put("KEY_IS_REQUIRE_SERIAL_SCAN", this.currentFocusedProduct.isRequireSerialScan());
                if(!serialNumber.isEmpty())
                {
                    dataMap.put("SerialNumber", serialNumber);
                    ConsoleLogger.infoConsole(getClass(), "Serial Number = " + serialNumber);
                }
            }
        }

        openReceiveDialog(dataMap);
    }

    public void openReceiveDialog(Map<String, Object> resultMap)
    {
        // DialogType WITR tells the shared scan-to-add dialog which request type it serves. The
        // receive path runs no status validation before the dialog opens.
        resultMap.put("DialogType", ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.WITR);
        if(isEnableLotExpiryWorkflowInSkustack) { resultMap.put("KEY_IS_EXPIRABLE", currentFocusedProduct.isExpirable()); }

        DialogManager.getInstance().show(this, 11, resultMap);
    }

    @Override
    public void onScanProductMatchFoundInList(Product productFoundViaScan)
    {
        ConsoleLogger.infoConsole(getClass(), "Product found via scan. Sku = " + productFoundViaScan.getSku());
        // The scanned product becomes the focus before the dialog opens, and true marks the call
        // as a scan.
        setCurrentFocusedProduct(productFoundViaScan);
        openProductActionDialog(true, "");
    }

    @Override
    public void onScanProductMatchNotFoundInList(String sku)
    {
        ConsoleLogger.infoConsole(getClass(), "onScanProductMatchNotFoundInList() called!");
        // A SKU that is not on the loaded page is searched on the server from page 1, using the
        // Search call type.
        WebServiceCaller.warehouseInventoryTransferRequestDetail(this, mTransferRequest.getId(), 1, sku, false, APITask.CallType.Search);
    }

    public void getTransferDetails(APITask.CallType callType)
    {
        // Uses the page number setList stored, so a refresh reloads the page the user is on.
        WebServiceCaller.warehouseInventoryTransferRequestDetail(this, mTransferRequest.getId(), currentPage, false, callType);
    }

    @Override
    public void initProgressBar()
    {
        // The bar's max is the total required quantity and its progress is the response's total
        // progress, so both come from the server response, not from the rows.
        int progress = response.getTotalProgress();
        int max = response.getTotalQtyRequired();

        ConsoleLogger.infoConsole(getClass(), "progress: " + progress);
        ConsoleLogger.infoConsole(getClass(), "max: " + max);

        progressBar.setMax(max);
        progressBar.setProgress(progress);

        ConsoleLogger.infoConsole(getClass(), "this.progressBar.getProgress(): " + progressBar.getProgress());
        ConsoleLogger.infoConsole(getClass(), "this.progressBar.getMax(): " + progressBar.getMax());
        ConsoleLogger.infoConsole(getClass(), "progressBar set");

        // The text and color are then set from the same progress value.
        setProgressRatio(progress);
    }

    /**
     * The bar's max is read back, so the text uses the max that initProgressBar set. For example,
     * 7 of 10 gives "7 / 10" in the primary color. 10 of 10 while picking gives fully_picked, or
     * shipped2 once Shipped, in green. Progress above max also counts as complete.
     */
    @Override
    protected void setProgressRatio(int progress)
    {
        ConsoleLogger.infoConsole(getClass(), "setProgressRatio(" + progress + ") called");

        int max = (int) progressBar.getMax();
        StringBuilder progressStringSb = new StringBuilder();
        boolean isComplete = progress >= max;

        if (progress < max)
        {
            progressStringSb.append(progress).append(" / ").append(max);

        }
        else if (mTransferRequest.getMode() == InventoryTransferRequestMode.Picking)
        {
            if(mTransferRequest.getStatus() == InventoryTransferRequestStatusType.Shipped)
            {
                progressStringSb.append(Skustack.getContext().getString(R.string.shipped2));
            }
            else
            {
                progressStringSb.append(Skustack.getContext().getString(R.string.fully_picked));
            }
        }
        else if (mTransferRequest.getMode() == InventoryTransferRequestMode.Receiving)
        {
            progressStringSb.append(Skustack.getContext().getString(R.string.fully_received));
        }
        else
        {
            progressStringSb.append(Skustack.getContext().getString(R.string.complete));
        }

        progressBar.setProgressText(progressStringSb.toString());

        int color = getResources().getColor(R.color.colorPrimary);

        if(isComplete)
        {
            color = getResources().getColor(R.color.greenMedium);
        }

        changeProgressBarColor(color);
    }

    /**
     * Changes only the local request object and the header. No server call is made, and a null
     * status is ignored.
     */
    public void setRequestStatus(InventoryTransferRequestStatusType status)
    {
        if(status == null) { return; }

        try
        {
            mTransferRequest.setStatus(status);
            Trace.logInfoAndInfoConsoleWithMethodName(this, "Transfer request status updated to " + status.name(), new Object() {});

            // Partial statuses keep the current text. Finished statuses show their label in green.
            // Rejected and Cancelled show orange and lock the screen, and nothing here unlocks it
            // again. Any other status, such as Requested, recomputes the bar from the stored
            // response.
            switch(status)
            {
                case PartiallyPicked:
                {
                    break;
                }

                case FullyPicked:
                {
                    getProgressBar().setProgressText(Skustack.getContext().getString(R.string.fully_picked));
                    changeProgressBarColor(getResources().getColor(R.color.greenMedium));
                    break;
                }

                case Shipped:
                {
                    getProgressBar().setProgressText(Skustack.getContext().getString(R.string.shipped2));
                    changeProgressBarColor(getResources().getColor(R.color.greenMedium));
                    break;
                }

                case PartiallyReceived:
                {
                    break;
                }

                case Received:
                {
                    getProgressBar().setProgressText(Skustack.getContext().getString(R.string.fully_received));
                    changeProgressBarColor(getResources().getColor(R.color.greenMedium));
                    break;
                }

                case Rejected:
                {
                    getProgressBar().setProgressText(Skustack.getContext().getString(R.string.rejected));
                    changeProgressBarColor(getResources().getColor(R.color.orange));
                    lockActivity();
                    break;
                }

                case Cancelled:
                {
                    getProgressBar().setProgressText(Skustack.getContext().getString(R.string.cancelled));
                    changeProgressBarColor(getResources().getColor(R.color.orange));
                    lockActivity();
                    break;
                }

                default:
                {
                    initProgressBar();
                    break;
                }
            }


            // The status label updates for every non-null status, after the switch, unless an
            // exception was thrown above.
            titleView2.setText(Skustack.getContext().getString(R.string.status) + status.name());
        }
        catch(Exception ex) { Trace.printStackTrace(getClass(), ex, "Error update the local request object's status"); }
    }

    /**
     * Returns false at the first entry in invalidStatuses equal to currentStatus, with a warning
     * that names the attempted status and the current one. For example, currentStatus Cancelled
     * with attempted Shipped returns false. An empty list always returns true.
     */
    private boolean validateStatusDuringSetStatusPopup(InventoryTransferRequestStatusType currentStatus, InventoryTransferRequestStatusType attemptedAction, InventoryTransferRequestStatusType... invalidStatuses)
    {
        for(InventoryTransferRequestStatusType statusType : invalidStatuses)
        {
            if(currentStatus == statusType)
            {
                StringBuilder errorMessage = new StringBuilder();

                errorMessage.append(Skustack.getContext().getString(R.string.cant_set_current_status));
                errorMessage.append(attemptedAction.name());
                errorMessage.append(Skustack.getContext().getString(R.string.while_current_status_is));
                errorMessage.append(currentStatus.name());

                ToastMaker.warning(this, errorMessage.toString());
                Trace.logWarningAndWarningConsoleWithMethodName(this, errorMessage.toString(), new Object() {});
                return false;
            }
        }

        return true;
    }

    /**
     * Matches by ordinal, so the result depends on the declaration order of
     * InventoryTransferRequestStatusType. Reordering or inserting constants changes which statuses
     * allow picking. A null status, as when no request is loaded, throws on ordinal(), which is
     * caught, and the method returns false.
     */
    private boolean validateStatusForPicking()
    {
        boolean isValid = false;

        try
        {
            InventoryTransferRequestStatusType status = getTransferRequestStatus();

            //Ordinal positions of the statuses that allow picking
            switch(status.ordinal())
            {
                case 4:
                case 5:
                case 6:
                {
                    isValid = true;
                    break;
                }

                default:
                {
                    isValid = false;
                }
            }
        }
        catch(Exception ex) { Trace.printStackTrace(getClass(), ex, "Error while trying to validate the status for picking"); }

        return isValid;
    }

    /**
     * The lock is one-way here, and only setLocked can clear it.
     */
    private void lockActivity()
    {
        //Lock the activity, disallowing modification
        isLocked = true;
    }

    /**
     * fromId resolves the menu id to its status action, which supplies the name, id and target
     * status in the logged message together with the current status name.
     */
    private void logSetStatusAction(int menuItemID, InventoryTransferRequestStatusType currentStatus)
    {
        InventoryTransferRequestStatusAction poStatusAction = InventoryTransferRequestStatusAction.fromId(menuItemID);
        logSetStatusAction("Popup menu item click. Attempting to change status....\n\n" +
            "InventoryTransferRequestStatusAction: " +
            "Name = " + poStatusAction.getName() + ", " +
            "Id = " + poStatusAction.getId() + "\n" +
            getString(R.string.request_status) + currentStatus.name() + ", " +
            "StatusToSet = " + poStatusAction.getStatus().name(),
            new Object() {}
        );
    }

    private void logSetStatusAction(String details, Object caller)
    {
        Trace.logActionWithMethodName(this, details, caller);
        // The Trace entry carries the details, and the console line only marks that a trace was
        // written.
        ConsoleLogger.infoConsole(getClass(), "trace");
    }

    @Override
    public WarehouseInventoryTransferRequest getTransferRequest()
    {
        return this.mTransferRequest;
    }

    /**
     * Returns Error instead of failing when nothing is loaded, which lets the menu code run safely
     * before a request arrives.
     */
    public InventoryTransferRequestMode getMode()
    {
        if (mTransferRequest != null)
            return mTransferRequest.getMode();
        else
            return InventoryTransferRequestMode.Error;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isLocked() {
        return isLocked;
    }


    public InventoryTransferRequestStatusType getTransferRequestStatus()
    {
        // Returns null when no request is loaded. validateStatusForPicking turns that null into
        // false, and openPickDialog leaves the status out of its message.
        return mTransferRequest != null ? mTransferRequest.getStatus() : null;
    }


    public boolean isFBARemoval()
    {
        // A request counts as an FBA removal when its FBA shipment id is non-null and non-empty.
        // If mTransferRequest is null, the singleton's request is checked instead.
        if(mTransferRequest != null) { return mTransferRequest.getFbaShipmentID() != null && !mTransferRequest.getFbaShipmentID().isEmpty(); }
        else { return WarehouseInventoryTransferRequestInstance.getInstance().getRequest().getFbaShipmentID() != null && !WarehouseInventoryTransferRequestInstance.getInstance().getRequest().getFbaShipmentID().isEmpty(); }
    }

    public void showPalletBinDialog(String referenceNumber)
    {
        // Pallet scans are refused while the screen is locked, and the refusal is logged with the
        // scan prefix.
        if(isLocked(true)) { return; }

        InventoryTransferRequestMode mode = mTransferRequest.getMode();

        // Receiving into a to-warehouse that does not enforce bins confirms the whole pallet with
        // no bin. Otherwise the user's receiving bin is used when that setting is on. Failing
        // both, the bin dialog below opens. The enforce-bin flags come from the singleton's
        // request.
        if (mode == InventoryTransferRequestMode.Receiving)
        {
            //If to warehouse does not enforce bins, pick/receive using the whole pallet
            if(!WarehouseInventoryTransferRequestInstance.getInstance().getRequest().isToWarehouseEnforceBins())
            {
                showPalletConfirmPrompt(referenceNumber, "");
                return;
            }

            //If the user has the receiving bin enabled, receive using that
            if(AppSettings.useReceivingBin())
            {
                showPalletConfirmPrompt(referenceNumber, CurrentUser.getInstance().getReceivingBinName());
                return;
            }
        }
        else if (mode == InventoryTransferRequestMode.Picking)
        {
            // Picking from a from-warehouse that does not enforce bins confirms with no bin, and
            // otherwise the bin dialog opens.
            if(!WarehouseInventoryTransferRequestInstance.getInstance().getRequest().isFromWarehouseEnforceBins())
            {
                showPalletConfirmPrompt(referenceNumber, "");
                return;
            }
        }

        HashMap<String, Object> resultMap = new HashMap<String, Object>();

        resultMap.put("ReferenceNumber", referenceNumber);

        // A mode other than Picking or Receiving reaches dialog 105 with only ReferenceNumber set
        // and no Message.
        if (mode == InventoryTransferRequestMode.Picking)
            resultMap.put("Message", getString(R.string.pick_pallet_bin));
        else if (mode == InventoryTransferRequestMode.Receiving)
            resultMap.put("Message", getString(R.string.receive_pallet_bin));

        DialogManager.getInstance().show(this, 105, resultMap);
    }

    /**
     * Builds the confirmation text and, on Continue, calls the pick or receive pallet service. For
     * example, Picking with pallet "P7" and bin "a-01" gives abt_to + pick2 + " Pallet P7" +
     * from_bin + "A-01" + continue_prompt. An empty bin name leaves out the bin part. Modes other
     * than Picking use the receive wording, but only Picking and Receiving make a service call.
     */
    public void showPalletConfirmPrompt(final String palletID, final String binName)
    {
        final InventoryTransferRequestMode mode = mTransferRequest.getMode();
        StringBuilder confirmMessage = new StringBuilder(getString(R.string.abt_to));

        int modeRes = R.string.receive2;

        if(mode == InventoryTransferRequestMode.Picking)
        {
            modeRes = R.string.pick2;
        }

        confirmMessage.append(getString(modeRes));
        confirmMessage.append(" Pallet ");
        confirmMessage.append(palletID);

        if(!binName.isEmpty())
        {
            modeRes = R.string.into_bin;

            if(mode == InventoryTransferRequestMode.Picking)
            {
                modeRes = R.string.from_bin;
            }

            confirmMessage.append(getString(modeRes));
            confirmMessage.append(binName.toUpperCase());
        }

        confirmMessage.append(getString(R.string.continue_prompt));

        int modeTitleIDRes = R.string.receive_pallet;

        if(mode == InventoryTransferRequestMode.Picking)
        {
            modeTitleIDRes = R.string.pick_pallet;
        }

        HashMap<String, String> hashMap = new HashMapBuilder()
            .add("title", getString(modeTitleIDRes))
            .add("msg", confirmMessage.toString())
            .add("pos", getString(R.string.Continue))
            .add("neg", getString(R.string.Cancel))
            .build();

        DialogManager.showMessage(this, hashMap, new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();

                if(mode == InventoryTransferRequestMode.Picking)
                {
                    WebServiceCaller.warehouseInventoryTransferRequest_PickPallet(WarehouseInventoryTransferRequestProgressActivity.this, mTransferRequest.getId(), palletID, binName);
                }
                else if(mode == InventoryTransferRequestMode.Receiving)
                {
                    WebServiceCaller.warehouseInventoryTransferRequest_ReceivePallet(WarehouseInventoryTransferRequestProgressActivity.this, mTransferRequest.getId(), palletID, binName);
                }
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) { dialog.dismiss(); }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) { dialog.dismiss(); }
        });
    }


    /**
     * While a pallet is held, leaving asks for confirmation first, and Yes exits through
     * onBackPressedClicked. With no pallet, back behaves normally.
     */
    @Override
    public void onBackPressed()
    {
        if(WarehouseInventoryTransferRequestInstance.getInstance().getPallet() != null)
        {
            HashMap<String, String> hashMap = new HashMapBuilder()
                .add("title", getString(R.string.pick_pallet))
                .add("msg", "The pallet is not complete. Are you sure you want to exit?")
                .add("pos", getString(R.string.Yes))
                .add("neg", getString(R.string.Cancel))
                .build();

            DialogManager.showMessage(this, hashMap, new DialogClickListener()
            {
                @Override
                public void listenForPositiveClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                    onBackPressedClicked();
                }

                @Override
                public void listenForNeutralClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                }

                @Override
                public void listenForNegativeClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                }
            });
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Inside the anonymous listener, super would refer to the listener's own superclass. This
     * method reaches the activity's inherited back handling and skips the pallet check in the
     * override above.
     */
    public void onBackPressedClicked()
    {
        super.onBackPressed();
    }

    /**
     * Row adapter that uses the base progress row and then adds or removes kit and lot-expiry
     * icons for each product.
     */
    public class WarehouseInventoryTransferRequestProgressAdapter extends Product_ProgressTotalAdapter
    {
        /**
         * The tags are byte constants. setTag boxes them into Byte, and findViewWithTag compares
         * with equals, so lookups must use these same constants: an Integer 0 would not match a
         * Byte 0.
         */
        private final byte TAG_ICON_IS_KIT = 0;
        private final byte TAG_ICON_IS_EXPIRABLE = 1;

        public WarehouseInventoryTransferRequestProgressAdapter(Context context, List<IProgressQtyProduct> list)
        {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rootView;
            Product_ProgressTotalAdapter.ViewHolder viewHolder;
            WarehouseInventoryTransferRequestProduct witrp = null;

            // The base adapter builds or recycles the row and stores its ViewHolder as the root
            // view's tag.
            rootView = super.getView(position, convertView, parent);
            viewHolder = (Product_ProgressTotalAdapter.ViewHolder) rootView.getTag();

            IProgressQtyProduct item = getItem(position);
            // Items that are not a Product come back with the base row only and no icons.
            witrp = item instanceof Product
                ? (WarehouseInventoryTransferRequestProduct) item
                : null;

            if(witrp == null)
            {
                ConsoleLogger.errorConsole(getClass(), "witrp == null");
                return rootView;
            }

            handleIcons(witrp, viewHolder);
            return rootView;
        }

        /**
         * Sets visibility from the child counts. With none, both layouts are GONE. With icons
         * only, the bin layout is GONE. With both, both are visible. With bin icons only, the icon
         * layout is INVISIBLE so it keeps its space. This method adds no children to
         * binIconLayout.
         */
        private void handleIcons(WarehouseInventoryTransferRequestProduct witrp, Product_ProgressTotalAdapter.ViewHolder viewHolder)
        {
            handleProductIcons(witrp, viewHolder);

            int ic = viewHolder.iconLayout.getChildCount();
            int sc = viewHolder.binIconLayout.getChildCount();

            if(ic == 0 && sc == 0)
            {
                viewHolder.iconLayout.setVisibility(View.GONE);
                viewHolder.binIconLayout.setVisibility(View.GONE);
            }
            else if(ic > 0 && sc == 0)
            {
                viewHolder.iconLayout.setVisibility(View.VISIBLE);
                viewHolder.binIconLayout.setVisibility(View.GONE);
            }
            else if(ic > 0 && sc > 0)
            {
                viewHolder.iconLayout.setVisibility(View.VISIBLE);
                viewHolder.binIconLayout.setVisibility(View.VISIBLE);
            }
            else if(ic == 0 && sc > 0)
            {
                viewHolder.iconLayout.setVisibility(View.INVISIBLE);
                viewHolder.binIconLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Rows are recycled, so a row may still hold icons from an earlier product. Each icon is
         * added when it applies and removed when it does not, and the findViewWithTag check stops
         * duplicates when a row is bound again. The kit icon is considered only for FBA removal
         * requests. The expirable icon needs an expirable product and the lot-expiry flag.
         */
        private void handleProductIcons(WarehouseInventoryTransferRequestProduct witrp, Product_ProgressTotalAdapter.ViewHolder viewHolder)
        {
            try
            {
                if(isFBARemoval())
                {
                    if(witrp.isKit())
                    {
                        ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(), "witrp.isKit() = TRUE. Sku = " + witrp.getSku());

                        if(viewHolder.iconLayout.findViewWithTag(TAG_ICON_IS_KIT) == null)
                        {
                            ImageView imageView = new ImageView(context);
                            imageView.setTag(TAG_ICON_IS_KIT);

                            //Set the layoutparams based on the icon layouts LayoutParams
                            LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                            // Icons are 30 dp on tablets and 20 dp elsewhere. The value is
                            // converted to pixels and used for both width and height, so the icon
                            // is square.
                            int maxWidthAndHeight = 30;

                            if(!ScreenManager.getInstance().isTablet())
                            {
                                maxWidthAndHeight = 20;
                            }

                            maxWidthAndHeight = ViewUtils.convertDpToPixelScaled(context, maxWidthAndHeight);
                            layoutParams.height = layoutParams.width = maxWidthAndHeight;
                            // Only the kit icon gets a 10 dp right margin, and the expirable icon
                            // below has none.
                            layoutParams.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10.0f);
                            imageView.setLayoutParams(layoutParams);

                            //Set the image to be used and its color
                            imageView.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_kit, getResources().getColor(R.color.colorAccent)));

                            //Create the multitag
                            MultiTag multiTag = getIconMultiTag("IsKit", witrp);

                            //Set the tags
                            viewHolder.iconLayout.setTag(multiTag);
                            // Long presses are handled on the whole icon layout, not on the image,
                            // and the listener receives the MultiTag set on that layout.
                            viewHolder.iconLayout.setOnLongClickListener(iconLongClickListener);

                            //Add the view
                            viewHolder.iconLayout.addView(imageView);
                        }
                    }
                    else
                    {
                        View kitIcon = viewHolder.iconLayout.findViewWithTag(TAG_ICON_IS_KIT);

                        if(kitIcon != null)
                        {
                            viewHolder.iconLayout.removeView(kitIcon);
                        }

                        ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(), "witrp.isKit() = FALSE. Sku = " + witrp.getSku());
                    }
                }

                if(witrp.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
                {
                    ConsoleLogger.warningConsole(getClass(), "witrp.isExpirable() = TRUE. Sku = " + witrp.getSku());

                    if(viewHolder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE) == null)
                    {
                        ImageView imageView = new ImageView(context);
                        imageView.setTag(TAG_ICON_IS_EXPIRABLE);

                        //Set the layoutparams based on the icon layouts LayoutParams
                        LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                        // Same square size rule as the kit icon: 30 dp on tablets, 20 dp
                        // otherwise, converted to pixels.
                        int maxWidthAndHeight = 30;

                        if(!ScreenManager.getInstance().isTablet())
                        {
                            maxWidthAndHeight = 20;
                        }

                        maxWidthAndHeight = ViewUtils.convertDpToPixelScaled(context, maxWidthAndHeight);
                        layoutParams.height = layoutParams.width = maxWidthAndHeight;
                        imageView.setLayoutParams(layoutParams);

                        //Set the image to be used and its color
                        imageView.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_lot_exp, getResources().getColor(R.color.colorAccent)));

                        //Create the multitag
                        MultiTag multiTag = getIconMultiTag(getString(R.string.is_expirable), witrp);

                        //Set the tags
                        viewHolder.iconLayout.setTag(multiTag);
                        // As with the kit icon, the tag and the long-press listener go on the icon
                        // layout itself.
                        viewHolder.iconLayout.setOnLongClickListener(iconLongClickListener);

                        //Add the view
                        viewHolder.iconLayout.addView(imageView);
                    }
                }
                else
                {
                    // Removing the icon when the product is not expirable or the flag is off keeps
                    // a recycled row from showing the icon of a previous product.
                    View expirableIcon = viewHolder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE);

                    if(expirableIcon != null)
                    {
                        viewHolder.iconLayout.removeView(expirableIcon);
                    }

                    ConsoleLogger.warningConsole(getClass(), "witrp.isExpirable() = FALSE. Sku = " + witrp.getSku());
                }
            }
            catch(Exception ex) { Trace.printStackTrace(getClass(), ex, "Error add/removing kit icon from iconLayout"); }
        }
    }
}
