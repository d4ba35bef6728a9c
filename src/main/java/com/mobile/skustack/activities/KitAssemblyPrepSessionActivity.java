/*
 * Runs the screen for one kit-assembly prep session. It lists the session's component items with
 * pick progress, works out when enough components are picked to build the planned kits, and routes
 * the user through assembly, put-away, serial or lot selection, label printing and cancellation.
 * Data enters through setList, which takes the KitAssemblyPrepSessionGetDetailsResponse held by
 * the KitAssemblyPrepSessionInstance singleton on create and after a pull-to-refresh. setList
 * copies its ids and counts into fields, rebuilds the adapter and recomputes the progress bar and
 * assemble icon. The cached response is the state later steps read, and its session status gates
 * menu actions, row taps and scans. Server calls go through WebServiceCaller, and follow-up
 * screens open through DialogManager with a map of parameters.
 */
package com.mobile.skustack.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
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
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.KitAssemblyInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.KitAssemblyMode;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitProduct;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSessionGetDetailsResponse;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.sorts.QtySorter;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.DoubleClickPreventClickListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends the shared progress-quantity list screen. This class fills and reads that screen's list,
 * adapter, listView, progressBar, title views and currentFocusedProduct fields. It implements
 * IReplaceProductsActivity through the replacement-product getter and setter near the end.
 */
public class KitAssemblyPrepSessionActivity
        extends IProgressQtyListActivity
        implements
        IReplaceProductsActivity
{

    //=================================================================================================
    //== Fields
    //=================================================================================================

    protected LayerDrawable wrenchIconDrawable;
    /**
     * Holds the last session details passed to setList and is null until then. getSessionStatus
     * and getProductFromKitParentData handle a null value, while most other methods read it
     * directly once the screen is running.
     */
    private KitAssemblyPrepSessionGetDetailsResponse response;
    /**
     * Holds the user credited with the assembly. The constructor seeds it with the current user,
     * and setList replaces it with the session's StartedBy. setList falls back to the current user
     * again when StartedBy is zero or negative.
     */
    private long assemblyUserID;
    private long sessionID;
    private String kitParentProductID;
    /**
     * Holds the number of kits the session plans to build, copied from getQtyOfKits in setList. It
     * is the divisor in getTotalKitsReadyToAssemble, the progress bar maximum and the default
     * label copy count. The constructor starts it at 1 rather than 0.
     */
    private int qtyToCreate;
    //==
    private long fbaShipmentID;
    /**
     * Both ids are copied from the response in setList. Their getters below re-read the response
     * only when the stored value is negative.
     */
    private long workOrderID;
    //==
    private boolean areProductsReady;
    private boolean isKitAssemblyFinished;
    //==
    private boolean requiresComponentSerialScan;
    /**
     * Both component flags are derived at the end of setList. The serial flag is true only when a
     * component needs a serial scan, the component-serial app setting is on and the user validates
     * serials globally. This lot flag is true when a component is expirable and the lot-expiry
     * workflow is on. assembleKit checks the serial flag first, so serial scanning wins when both
     * hold.
     */
    private boolean requiresComponentLotNumberSelection;
    //
    private Context previousContext;
    //
    private boolean isPrintingKitLabels;
    /**
     * Mirrors the user's lot-expiry setting. It decides whether the adapter draws a lot icon and
     * whether openPickDialog passes KEY_IS_EXPIRABLE to the pick dialog.
     */
    private boolean isEnableLotExpiryWorkflowInSkustack;
    //=================================================================================================
    //== Constructor
    //=================================================================================================

    public KitAssemblyPrepSessionActivity()
    {
        // The constructor runs before onCreate, so these values are only defaults. setList
        // overwrites all three once a response is loaded.
        this.assemblyUserID = CurrentUser.getInstance().getUserID();
        this.kitParentProductID = "";
        this.qtyToCreate = 1;
    }

    //=================================================================================================
    //== Event Listeners - Override
    //=================================================================================================

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.kit_assembly_menu, menu);
        try
        {
            // The assemble menu icon must be a LayerDrawable so BadgeDrawableUtils can draw a
            // badge on it. A failed cast or a missing item is only logged, and wrenchIconDrawable
            // is not assigned here.
            wrenchIconDrawable = (LayerDrawable) menu.findItem(R.id.kitActivityAssembleKit).getIcon();
        } catch(final Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }

        //==============================================================
        //== 3) Toggle whether the assemble kit wrenchIcon appears
        //==============================================================

        final ArrayList<Integer> list = getTotalKitsReadyToAssemble();
        // The first entry after QtySorter ordering is taken as the count of kits ready. An empty
        // list, from no items or a qtyToCreate of 0, counts as zero kits ready.
        int maxTotalKitsReadyToAssemble = 0;
        if(!list.isEmpty())
        {
            maxTotalKitsReadyToAssemble = list.get(0);
        }

        final int assembled = response.getQtyOfKitsAssembled();
        final int qtyOfKits = response.getQtyOfKits();

        // Example: qtyToCreate 5, first entry 5 and 2 of 5 kits assembled gives true, so the badge
        // shows "!". Once 5 of 5 are assembled the test is false and the badge shows "0".
        // initProgressBar repeats the same test.
        toggleAssembleReadyIcon( maxTotalKitsReadyToAssemble  == this.qtyToCreate  && assembled < qtyOfKits);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem)
    {
        final int id = menuItem.getItemId();
        if(id == R.id.kitActivityAssembleKit)
        {
            // Assembly is offered only while the status is Open. Any other status, including the
            // Void fallback from getSessionStatus, shows a warning with the status name and
            // consumes the click.
            final KitAssemblyPrepSessionStatus status = getSessionStatus();
            if(status != KitAssemblyPrepSessionStatus.Open)
            {
                final String msg = getString(R.string.invalid_status) + status.name();
                ToastMaker.warning(this, msg);
                return true;
            }

            // areProductsReady holds the result of the last toggleAssembleReadyIcon call, so the
            // confirm dialog opens only after pick progress has reached the planned quantity.
            if(areProductsReady)
            {
                showAssembleKitDialog();
            }
            else
            {
                final String msg = getString(R.string.products_not_prepped_error);
                ToastMaker.error(this, msg);
            }
            return true;
        }
        else if(id == R.id.kitActivityTrashIcon)
        {
            // Canceling is also limited to Open sessions, but this branch shows an error toast
            // rather than a warning.
            final KitAssemblyPrepSessionStatus status = getSessionStatus();
            if(status != KitAssemblyPrepSessionStatus.Open)
            {
                final String msg = getString(R.string.invalid_status_cancel) + status.name();
                ToastMaker.error(this, msg);
                return true;
            }
            showTrashDialog();
            return true;
        }
        else if(id == R.id.printIcon)
        {
            showPrintDialog();
            return true;
        }
        else if(id == R.id.productIDIcon)
        {
            DialogManager.getInstance().show(this, 120);
            return true;
        }
        // Menu items not handled above go to the base class.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read before setList below, because setList uses it to derive
        // requiresComponentLotNumberSelection.
        isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
        ConsoleLogger.infoConsole(getClass(), "KitAssemblyPrepSessionActivity > isEnableLotExpiryWorkflowInSkustack: " + isEnableLotExpiryWorkflowInSkustack);

        // The screen depends on the singleton already holding a response. With none, it closes and
        // returns before any field is read.
        if(!KitAssemblyPrepSessionInstance.isNull())
        {
            setList(KitAssemblyPrepSessionInstance.getInstance().getResponse());
        }
        else
        {
            finish();
            return;
        }

        // These logs dereference response, so they rely on setList having run from the singleton
        // above; without one (e.g. after process recreation) the screen has closed.
        ConsoleLogger.infoConsole(getClass(), "this.response.isKitParentRequireSerialScan(): " + this.response.isKitParentRequireSerialScan());
        ConsoleLogger.infoConsole(getClass(), "this.response.isAnyComponentRequireSerialScan(): " + this.response.isAnyComponentRequireSerialScan());
        ConsoleLogger.infoConsole(getClass(), "this.requiresComponentSerialScan: " + this.requiresComponentSerialScan);

        if(getIntent() != null)
        {
            final Intent i = getIntent();
            ConsoleLogger.infoConsole(getClass(), "Intent Exists!");
            // The previous context arrives as a Serializable extra. When present, assembleKit uses
            // the WebServiceCaller overload that takes it.
            if(i.hasExtra(WebServiceCaller.KEY_previous_context))
            {
                ConsoleLogger.infoConsole(getClass(), "Previous Context Exists!");
                previousContext = (Context) i.getSerializableExtra(WebServiceCaller.KEY_previous_context);
                ConsoleLogger.infoConsole(getClass(), "Previous Context = " + previousContext.toString());
            }
            else
            {
                ConsoleLogger.infoConsole(getClass(), "Previous Context Does NOT Exist!");
            }
        }

    }
    //=================================================================================================
    //== Methods - Overrides
    //=================================================================================================

    @SuppressWarnings("all")
    protected void setWrenchIconBadge()
    {
        try
        {
            if(areProductsReady)
            {
                // The badge reads "!" when assembly is possible and "0" otherwise. Failures, such
                // as wrenchIconDrawable not being set, are only logged.
                BadgeDrawableUtils.setBadgeCount(this, wrenchIconDrawable, "!");
            }
            else
            {
                BadgeDrawableUtils.setBadgeCount(this, wrenchIconDrawable, "0");
            }
        } catch(final Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }

    }
    //=================================================================================================
    //== Event Listeners - Override
    //=================================================================================================


    @Override/*OnAppBarLayoutCollapsed*/
    public void onAppBarLayoutCollapsed()
    {
        // The collapsed toolbar shows the same title and subtitle that setList writes into
        // titleView and titleView3. The expanded state clears the toolbar text, so the text
        // appears only in the header there.
        setTitle(getTitleText());
        setSubtitle(getSubTitleText());
    }


    @Override/*OnAppBarLayoutExpanded*/
    public void onAppBarLayoutExpanded()
    {
        setTitle("");
        setSubtitle("");
    }


    @Override/*OnRefreshStart*/
    public void onRefreshStart()
    {
        try
        {
            //Fetch the data after a short delay
            final Handler handler = new Handler();
            // After a 200 ms delay the details are fetched again with the Refresh call type. The
            // runnable goes to the looper of the thread that created the Handler.
            handler.postDelayed(() ->
            {
                WebServiceCaller.kitAssemblyPrepSessionGetDetails(KitAssemblyPrepSessionActivity.this, getSessionID(), APITask.CallType.Refresh);
            }, 200L);

        } catch(final Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

    }

    @Override/*OnRefreshFinished*/
    public void onRefreshFinished()
    {
        try
        {
            //After the data has been populated, stop the refresh indicator.
            if(!KitAssemblyPrepSessionInstance.isNull())
            {
                // Reloads from the singleton, so setList rebuilds the adapter, the titles and the
                // progress bar. If the singleton is empty, the old list stays and only the spinner
                // is stopped.
                setList(KitAssemblyPrepSessionInstance.getInstance().getResponse());
            }

            final Handler handler = new Handler();
            handler.postDelayed(() ->
            {
                // Stops the refresh spinner 200 ms after the list has been reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }, 200L);

        } catch(final Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

    }
    //=================================================================================================
    //== Methods - Override
    //=================================================================================================

    @Override/*GetNewPage*/
    public void getNewPage(int currentPage, APITask.CallType callType)
    {
    }


    /**
     * Returning false keeps infinite scrolling off for this screen. All rows come from
     * response.getItems() in setList, and getNewPage above does nothing.
     */
    @Override/*GetIsInfiniteScrollingSavedPrefValue*/
    protected boolean getIsInfiniteScrollingSavedPrefValue()
    {
        return false;
    }

    @Override/*OnFabClicked*/
    public void onFabClicked(View view)
    {
    }
    //=================================================================================================
    //== Methods
    //=================================================================================================

    /**
     * This method will package the necessary fields of the 'response' object into a Product object in order to be used for printing kit labels and serials.
     *
     * @return the kit parent as a Product, or null if there is no response
     */
    private Product getProductFromKitParentData()
    {
        if(response == null)
        {
            return null;
        }

        // Copies only the SKU, the UPC, ASIN and FNSKU barcodes and the name. A new Product is
        // built on each call.
        final Product kit = new Product();
        //== Set some essential barcode data
        kit.setSku(response.getKitParentProductID());
        kit.setUPC(response.getKitParentUPC());
        kit.setASIN(response.getKitParentASIN());
        kit.setFNSKU(response.getKitParentFNSKU());
        //== Set some of the name
        kit.setName(response.getKitParentProductName());
        return kit;
    }

    public void showPrintProductLabelsDialog()
    {
        //==============================================================
        //2) Setup the input data Map
        //==============================================================
        final Map<String, Object> map = new HashMap<>();
        // The dialog gets the kit parent as a product and one label per planned kit, for example 5
        // copies when qtyToCreate is 5.
        map.put("product", this.getProductFromKitParentData());
        map.put("labelCopies", qtyToCreate);
        // This method only sets the flag. The printKitLabels and printKitLabelAndSerials overloads
        // set it back to false after their printer calls.
        isPrintingKitLabels = true;

        //==============================================================
        //3) Show the dialog
        //==============================================================
        DialogManager.getInstance().show(this, 54, map);
    }

    public void printKitLabels()
    {
        // The no-argument call starts at label space 0. The one-argument version adds no 2D
        // addendum and qtyToCreate copies, and all of them end in the three-argument version.
        printKitLabels(0);
    }

    public void printKitLabels(final int labelSpaceNumber)
    {
        printKitLabels(labelSpaceNumber, false, qtyToCreate);
    }

    public void printKitLabels(final int labelSpaceNumber, final boolean print2DAddendum, final int labelCopies)
    {
        final Product product = this.getProductFromKitParentData();
        // The flag is set just before printProductLabel and reset right after it returns.
        isPrintingKitLabels = true;
        PrinterManager.getInstance().printProductLabel(product, labelSpaceNumber, print2DAddendum, labelCopies);
        isPrintingKitLabels = false;
    }

    //########## SERIALS

    public void printKitParentSerialNumbers(final List<String> serialNumbers)
    {
        // Prints only the given serial labels, with no kit product label.
        PrinterManager.getInstance().printSerials(serialNumbers);
    }

    public void printKitLabelAndSerials(final boolean print2DAddendum, final String... serialNumbers)
    {
        printKitLabelAndSerials(0, print2DAddendum, serialNumbers);
    }


    public void printKitLabelAndSerials(final int startFromSpaceNumber, final boolean print2DAddendum, final String... serialNumbers)
    {
        // Null or empty serials stop here, before any list is built. The error is logged and a
        // toast refers the user to the log files.
        if(serialNumbers == null || serialNumbers.length == 0)
        {
            final String message = "serialNumbers == null || serialNumbers.length == 0";
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), message, new Object()
            {
            });
            ToastMaker.genericErrorCheckLogFiles(getString(R.string.serial_numbers_null));
            return;
        }

        // The array is copied into an ArrayList before the List overload is called.
        printKitLabelAndSerials(startFromSpaceNumber, print2DAddendum, new ArrayList<>(Arrays.asList(serialNumbers)));
    }

    public void printKitLabelAndSerials(final int startFromSpaceNumber, final boolean print2DAddendum, final List<String> serialNumbers)
    {
        // Prints one kit label copy per serial, so three serials give three copies.
        this.printKitLabelAndSerials(startFromSpaceNumber, print2DAddendum, serialNumbers.size(), serialNumbers);
    }

    public void printKitLabelAndSerials(final int startFromSpaceNumber, final boolean print2DAddendum, final int labelCopies, final List<String> serialNumbers)
    {
        final Product kit = getProductFromKitParentData();
        isPrintingKitLabels = true;
        // With auto-print labels on, one call prints both the kit labels and the serials.
        // Otherwise only the serials go to the printer, and the label arguments play no part.
        if(AppSettings.isKitAssemblyAutoPrintLabels())
        {
            PrinterManager.getInstance().printProductLabelAndSerials(kit, startFromSpaceNumber, print2DAddendum, labelCopies, serialNumbers);
        }
        else
        {
            PrinterManager.getInstance().printSerials(serialNumbers);
        }
        isPrintingKitLabels = false;
    }

    public void printLotNumberLabel(String lotNumber, String expirationDate, int qty)
    {
        ConsoleLogger.infoConsole(getClass(), "KitAssemblyPrepSessionActivity > printLotNumberLabel");

        Product kit = getProductFromKitParentData();
        ConsoleLogger.infoConsole(getClass(), "got product from kit data");
        ConsoleLogger.infoConsole(getClass(), "kit.getSku(): " + kit.getSku());
        // Prints a lot label keyed by the kit parent's SKU. It relies on setList having loaded
        // response, because getProductFromKitParentData returns null without it.
        PrinterManager.getInstance().printLotNumberLabel(kit.getSku(), lotNumber, expirationDate, qty);

    }



    //########## UI

    private void showAssembleKitDialog()
    {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("title", getString(R.string.assemble_kit));
        map.put("msg", getString(R.string.assemble_kit_prompt));
        map.put("neg", getString(R.string.No));
        map.put("pos", getString(R.string.Yes));
        // On Yes, three cases apply. With scan-to-assemble on and a work-order pick list as the
        // previous screen, a KitAssembly work order switches the session to Assemble mode and
        // reloads details. Other work order types assemble straight into the temp bin when bins
        // are on. In every other case, bins decide between the put-away prompt and assembling with
        // no bin.
        DialogManager.showMessage(this, map, new DialogClickListener()
        {
            @SuppressWarnings("all") @Override public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();
                // The previous activity comes from ActivityLauncher, not from previousContext.
                final Activity a = ActivityLauncher.getInstance().getPreviousActivity();
                if(AppSettings.isKitAssemblyScanToAssemble())
                {
                    if(a instanceof KitAssemblyWorkOrderPickListActivity)
                    {
                        // Reads the work order from the pick-list singleton, which must still hold
                        // a response when that screen is the previous one.
                        final WorkOrder wo = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder();
                        if(wo.getType() == WorkOrder.WorkOrderType.KitAssembly)
                        {
                            KitAssemblyPrepSessionInstance.getInstance().setMode(KitAssemblyMode.Assemble);
                            // Nothing is assembled here. The session details are requested again,
                            // with this activity placed under FromClass.
                            getPrepSessionDetails();
                        }
                        else
                        {
                            if(CurrentUser.getInstance().isWarehouseBinEnabled())
                            {
                                final String tempBinName = CurrentUser.getInstance().getTempBinName();
                                // Passing the temp bin satisfies the non-empty bin check in
                                // assembleKit when warehouse bins are enabled.
                                assembleKit(tempBinName);
                            }
                            else
                            {
                                assembleKit();
                            }
                        }
                    }
                    else
                    {
                        if(CurrentUser.getInstance().isWarehouseBinEnabled())
                        {
                            promptPutAwayKit();
                        }
                        else
                        {
                            assembleKit();
                        }
                    }
                }
                else
                {
                    if(CurrentUser.getInstance().isWarehouseBinEnabled())
                    {
                        promptPutAwayKit();
                    }
                    else
                    {
                        assembleKit();
                    }
                }

            }

            @Override public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        });
    }

    private void getPrepSessionDetails()
    {
        final Map<String, Object> map = new HashMap<>();
        map.put("FromClass", this);
        // Uses the Initial call type, unlike onRefreshStart, and carries this activity in the
        // extra map under FromClass.
        WebServiceCaller.kitAssemblyPrepSessionGetDetails(this, sessionID, APITask.CallType.Initial, map);


    }

    /**
     * Asks whether to go and scan component serials. On Yes, it opens dialog 84 with the session
     * id, the assembly user and the destination bin chosen earlier. No and neutral only close the
     * prompt.
     */
    private void showGoToScanComponentsDialog(final String destinationBinName)
    {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("title", getString(R.string.serials_required));
        map.put("msg", getString(R.string.serial_scanning_prompt));
        map.put("neg", getString(R.string.No));
        map.put("pos", getString(R.string.Yes));

        DialogManager.showMessage(this, map, new DialogClickListener()
        {
            @Override public void listenForPositiveClick(final DialogInterface dialog)
            {
                dialog.dismiss();
                final Map<String, Object> map = new HashMap<>();
                map.put("kitAssemblyPrepSessionID", response.getSessionID());
                map.put("assemblyUserID", assemblyUserID);
                map.put("destinationBinName", destinationBinName);
                DialogManager.getInstance().show(KitAssemblyPrepSessionActivity.this, 84, map);
            }

            @Override public void listenForNeutralClick(final DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override public void listenForNegativeClick(final DialogInterface dialog)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same flow as the serial prompt but for component lot selection. It opens dialog
     * 106 with the same three values.
     */
    private void showGoToSelectCompLotsDialog(final String destinationBinName)
    {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("title", getString(R.string.lot_numbers_required));
        map.put("msg", getString(R.string.lot_numbers_prompt));
        map.put("neg", getString(R.string.No));
        map.put("pos", getString(R.string.Yes));

        DialogManager.showMessage(this, map, new DialogClickListener()
        {
            @Override public void listenForPositiveClick(final DialogInterface dialog)
            {
                dialog.dismiss();

                final Map<String, Object> map = new HashMap<>();
                map.put("kitAssemblyPrepSessionID", response.getSessionID());
                map.put("assemblyUserID", assemblyUserID);
                map.put("destinationBinName", destinationBinName);
                DialogManager.getInstance().show(KitAssemblyPrepSessionActivity.this, 106, map);
            }

            @Override public void listenForNeutralClick(final DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override public void listenForNegativeClick(final DialogInterface dialog)
            {
                dialog.dismiss();
            }
        });
    }


    /**
     * Offers to put the assembled kit away, with the user's temp bin name appended to the message.
     */
    private void promptPutAwayKit()
    {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("title", getString(R.string.put_away_kit));
        final String tempBinName = CurrentUser.getInstance().getTempBinName();
        map.put("msg", getString(R.string.put_away_kit_prompt) + tempBinName);
        map.put("pos", getString(R.string.Yes));
        map.put("neg", getString(R.string.No));
        DialogManager.showMessage(this, map, new DialogClickListener()
        {
            @Override public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();
                final Map<String, Object> map = new HashMap<>();

                // The put-away quantity is qtyToCreate normally but 1 when component serials are
                // required, for example 1 instead of 5.
                int qtyToAssembly = !requiresComponentSerialScan ? getQtyToCreate() : 1;
                map.put("Qty", qtyToAssembly);
                // Opens dialog 14 with that quantity. Choosing No instead assembles directly into
                // the temp bin.
                DialogManager.getInstance().show(KitAssemblyPrepSessionActivity.this, 14, map);
            }

            @Override public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
                final String tempBinName = CurrentUser.getInstance().getTempBinName();
                assembleKit(tempBinName);
            }
        });
    }

    //########## CALLERS

    public void assembleKit()
    {
        // An empty bin name passes only when warehouse bins are disabled. With bins enabled, this
        // call logs an error and does nothing visible to the user.
        assembleKit("");
    }

    /**
     * Picks one of three paths in priority order: component serial scanning, then component lot
     * selection, then a direct assemble call to the server.
     */
    public void assembleKit(final String destinationBinName)
    {
        Trace.logAction(this, "KitAssemblyPrepSessionActivity.assembleKit(String destinationBinName) java method called");

        if(CurrentUser.getInstance().isWarehouseBinEnabled())
        {
            if(destinationBinName.isEmpty())
            {
                ConsoleLogger.errorConsole(getClass(), "Error when assembling kit. DestinationBinName.length() <= 0");
                Trace.logError(this, "Error when assembling kit. DestinationBinName.length() <= 0");
                return;
            }
        }

        ConsoleLogger.infoConsole(getClass(), "this.response.isKitParentRequireSerialScan(): " + this.response.isKitParentRequireSerialScan());
        ConsoleLogger.infoConsole(getClass(), "this.response.isAnyComponentRequireSerialScan(): " + this.response.isAnyComponentRequireSerialScan());
        ConsoleLogger.infoConsole(getClass(), "this.requiresComponentSerialScan: " + this.requiresComponentSerialScan);

        Trace.logInfo(this, "this.response.isAnyComponentRequireSerialScan(): " + this.response.isAnyComponentRequireSerialScan()
                + "\nAppSettings.isKitAssemblyRequireComponentSerialScaIfNecessary(): " + AppSettings.isKitAssemblyRequireComponentSerialScaIfNecessary()
                + "\nrequiresComponentSerialScan: " + this.requiresComponentSerialScan);

        if(requiresComponentSerialScan)
        {

            final int qtyOfKitsAssembled = this.response.getQtyOfKitsAssembled();
            final int qtyOfKits = this.response.getQtyOfKits();
            ConsoleLogger.infoConsole(getClass(), "qtyOfKitsAssembled: " + qtyOfKitsAssembled);
            ConsoleLogger.infoConsole(getClass(), "qtyOfKits: " + qtyOfKits);
            // Once the assembled count reaches the planned count, for example 5 of 5, the serial
            // prompt is not shown. The method logs the counts and returns with no toast.
            if(qtyOfKitsAssembled >= qtyOfKits)
            {
                final String message = "You have already fully assembled all kits for this prep session. QtyOfKitsAssembled = " + qtyOfKitsAssembled + ", QtyOfKits =" + qtyOfKits;
                Trace.logErrorAndErrorConsoleWithMethodName(getClass(), message, new Object()
                {
                });

                return;
            }

            showGoToScanComponentsDialog(destinationBinName);
        }
        else
        {
            if(requiresComponentLotNumberSelection){
                showGoToSelectCompLotsDialog(destinationBinName);
            }
            else
            {
                // With a previous context, the longer overload is used, passing null and an empty
                // serial array. Otherwise, the short overload gets only the session, bin and user.
                if(previousContext != null)
                {

                    WebServiceCaller.kitAssemblyPrepSessionAssemble(this, previousContext, sessionID, destinationBinName, assemblyUserID, null, new String[0]);
                }
                else
                {
                    WebServiceCaller.kitAssemblyPrepSessionAssemble(this, sessionID, destinationBinName, assemblyUserID);
                }
            }
        }
    }


    /**
     * Stores the flag before refreshing the badge, because setWrenchIconBadge reads
     * areProductsReady.
     */
    public void toggleAssembleReadyIcon(final boolean show)
    {
        areProductsReady = show;
        setWrenchIconBadge();
    }


    /**
     * Zeroes the prepared quantity on each row. It then redraws the list and recomputes the
     * progress bar and assemble icon through initProgressBar.
     */
    public void resetProgress()
    {
        try
        {
            for(int i = 0; i < list.size(); i++)
            {
                final KitProduct kapi = (KitProduct) list.get(i);
                kapi.setQtyPrepared(0);
            }
            adapter.notifyDataSetChanged();
            initProgressBar();
        } catch(final Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

    }

    //=================================================================================================
    //== Event Listeners - Overrides
    //=================================================================================================


    @SuppressWarnings("all") @Override/*OnListRowClicked*/
    public void onListRowClicked(
            final AdapterView<?> parent,
            final View view,
            final int position,
            final long id)
    {
        // Row taps are blocked for Canceled, Void and Completed sessions, in that order of checks.
        // Otherwise the pick dialog opens with an empty map and relies on currentFocusedProduct
        // already being set.
        if(isSessionCanceled())
        {
            ToastMaker.warning(this, getString(R.string.session_canceled));
            return;
        }
        else if(isSessionVoid())
        {
            ToastMaker.warning(this, getString(R.string.session_void));
            return;
        }
        else if(isSessionCompleted())
        {
            ToastMaker.warning(this, getString(R.string.session_completed));
            return;
        }

        openPickDialog(new HashMap<>());
    }


    //=================================================================================================
    //== Methods
    //=================================================================================================

    public void setList(final KitAssemblyPrepSessionGetDetailsResponse response)
    {
        this.response = response;
        // The item list is cast through a raw List to the interface type the base adapter expects,
        // so each item is handled as an IProgressQtyProduct.
        this.list = (List<IProgressQtyProduct>) (List) response.getItems();

        //==============================================================
        //== 2) Update the necessary fields
        //==============================================================

        //== Session
        this.sessionID = this.response.getSessionID();
        this.kitParentProductID = this.response.getKitParentProductID();
        // The planned kit count replaces the constructor default of 1.
        this.qtyToCreate = this.response.getQtyOfKits();
        this.assemblyUserID = this.response.getStartedBy();
        // A zero or negative StartedBy falls back to the current user, logs an error and warns
        // with a toast.
        if(assemblyUserID <= 0)
        {
            this.assemblyUserID = CurrentUser.getInstance().getUserID();
            final String message = "Error @ KitAssemblyActivity_New.setList(response): this.assemblyUserID < 0, so we set it to CurrentUser.getInstance().getUserID()."
                    + " This could cause issues, the AssemblyUserID should have been set on the response object inside of KitPrepare_GetKitDetails_ForUser!";
            Trace.logError(this, message);
            ToastMaker.warning(this, getString(R.string.assembly_userID_error));
        }
        this.fbaShipmentID = this.response.getFbaShipmentID();
        this.workOrderID = this.response.getWorkOrderID();

        ConsoleLogger.errorConsole(getClass(), "sessionID: " + sessionID);
        ConsoleLogger.errorConsole(getClass(), "kitParentProductID: " + kitParentProductID);
        ConsoleLogger.errorConsole(getClass(), "qtyToCreate: " + qtyToCreate);
        ConsoleLogger.errorConsole(getClass(), "assemblyUserID: " + assemblyUserID);
        ConsoleLogger.errorConsole(getClass(), "fbaShipmentID: " + fbaShipmentID);
        ConsoleLogger.errorConsole(getClass(), "workOrderID: " + workOrderID);

        //==============================================================
        //== 3) Do other necessary actions
        //==============================================================

        this.adapter = new KitAssemblyActivityAdapter(this, list);
        // A new adapter is built on each setList call, so rows reflect the latest response. The
        // same adapter is later handed to KitAssemblyInstance.
        listView.setAdapter(adapter);
        ConsoleLogger.infoConsole(getClass(), "ADAPTER SET");


        //== Title Text Views
        this.setTitleText(kitParentProductID);
        // The title is the kit parent product id and the subtitle is the planned quantity. The
        // second header line shows the assembled count.
        this.setSubTitleText(getString(R.string.qtyToAssemble) + qtyToCreate);
        titleView.setText(getTitleText());
        final String titleView2Text = getString(R.string.qtyAssembled) + this.response.getQtyOfKitsAssembled();
        titleView2.setText(titleView2Text);

        titleView3.setText(getSubTitleText());
        titleView3.setVisibility(View.VISIBLE);

        // Tapping the subtitle uses the same status gates as row taps, then opens dialog 35 only
        // when isReady passes.
        titleView3.setOnClickListener(new DoubleClickPreventClickListener()
        {
            @Override public void onClick(final View v)
            {
                if(isSessionCanceled())
                {
                    ToastMaker.warning(KitAssemblyPrepSessionActivity.this, getString(R.string.session_canceled));
                    return;
                }
                else if(isSessionVoid())
                {
                    ToastMaker.warning(KitAssemblyPrepSessionActivity.this, getString(R.string.session_void));
                    return;
                }
                else if(isSessionCompleted())
                {
                    ToastMaker.warning(KitAssemblyPrepSessionActivity.this, getString(R.string.session_completed));
                    return;
                }

                if(isReady())
                {
                    //kitParentProductID, assemblyUserID and qtyToCreate are set by 'setList()'
                    final Map<String, Object> map = new HashMapBuilder<String, Object>()
                            .add("KitParentProductId", kitParentProductID)
                            .add("AssemblyUserID", assemblyUserID)
                            .add("QtyToCreate", qtyToCreate)
                            .build();
                    DialogManager.getInstance().show(KitAssemblyPrepSessionActivity.this, 35, map);
                }
                // The superclass onClick runs last, after any dialog request, and also runs when
                // isReady is false.
                super.onClick(v);
            }
        });

        //== ProgressBar
        initProgressBar();

        // Shares the adapter through the KitAssemblyInstance singleton.
        KitAssemblyInstance.getInstance().setAdapter(adapter);
        // Example: a component needs serial scanning and the setting is on, but the user does not
        // validate serials globally. The result is false, so assembleKit skips the serial prompt.
        requiresComponentSerialScan = this.response.isAnyComponentRequireSerialScan() && AppSettings.isKitAssemblyRequireComponentSerialScaIfNecessary() && CurrentUser.getInstance().isValidateSerialGlobally();
        // Computed after the adapter and progress bar are set up, so neither of those steps reads
        // it.
        requiresComponentLotNumberSelection = this.response.isAnyComponentExpirable() && isEnableLotExpiryWorkflowInSkustack;

        ConsoleLogger.infoConsole(getClass(), "this.requiresComponentLotNumberSelection: " + requiresComponentLotNumberSelection);
    }

    /**
     * For each item, how many kits its picked quantity is enough for, sorted with QtySorter.
     */
    private ArrayList<Integer> getTotalKitsReadyToAssemble()
    {
        ConsoleLogger.infoConsole(getClass(), "getTotalKitsReadyToAssemble(): qtyToCreate = " + StringUtils.valueOf(qtyToCreate));
        final ArrayList<Integer> totalKitsReadyToAssemble_PerProductList = new ArrayList<>();

        // A planned quantity of zero would make the per-kit division below divide by zero. The
        // method logs and returns the empty list, which callers treat as zero kits ready.
        if(this.qtyToCreate == 0)
        {
            final String methodName = "Error inside getTotalKitsReadyToAssemble(). "
                    + "We could not make the correct calculations because this.qtyToCreate = 0";
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), methodName, new Object()
            {
            });
            return totalKitsReadyToAssemble_PerProductList;
        }

        try
        {
            for(final KitAssemblyPrepItem kapi : response.getItems())
            {
                // The per-kit need is the required total divided by the planned kits, and kits
                // ready is the picked quantity divided by that need. Example: qtyToCreate 5,
                // required 10 and picked 7 give 2 per kit and 3 kits ready.
                final int qtyRequiredPerKit = (int) Math.floor(kapi.getQtyRequired() / qtyToCreate);
                final int qtyReadyToAssemble = (int) Math.floor(kapi.getQtyPicked() / qtyRequiredPerKit);
                totalKitsReadyToAssemble_PerProductList.add(qtyReadyToAssemble);
            }

            // Ordering is left to QtySorter, and both callers take the first entry.
            Collections.sort(totalKitsReadyToAssemble_PerProductList, new QtySorter());

        } catch(final Exception e)
        {
            // Any exception is logged, and the entries built so far are returned. A failure
            // partway can therefore leave fewer entries than items.
            Trace.printStackTrace(getClass(), e);
        }

        return totalKitsReadyToAssemble_PerProductList;
    }

    //=================================================================================================
    //== Methods - ProgressBarRowAdapter Overrides
    //=================================================================================================

    @Override
    public void highlightRow(final Product product)
    {
        // Delegates highlighting to the adapter. The product's SKU is logged first, so product
        // must not be null.
        ConsoleLogger.infoConsole(getClass(), "highlightRow called for " + product.getSku());
        adapter.setProductToHighlight(product);
    }

    public void openPickDialog(Map<String, Object> map)
    {
        // Without a focused product nothing opens, and a generic toast refers the user to the log
        // files.
        if(this.currentFocusedProduct == null)
        {
            final String message = "Error, this.currentFocusedProduct == null. Can't open dialog!";
            Trace.logErrorWithMethodName(this, message, new Object()
            {
            });
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }

        ConsoleLogger.infoConsole(getClass(), "KitAssemblyPrepSessionActivity > openPickDialog");
        try
        {
            // This block only logs the selected lot and does not change what the dialog receives.
            if(this.currentFocusedProduct instanceof KitAssemblyPrepItem)
            {
                KitAssemblyPrepItem kitAssemblyPrepItem = (KitAssemblyPrepItem) this.currentFocusedProduct;
                ConsoleLogger.infoConsole(getClass(), "SelectedLotNumber: " + kitAssemblyPrepItem.getSelectedLotNumber());
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // The expirable flag is added only when the lot-expiry workflow is on. Entries the caller
        // already put in the map, such as ITF14Scan, are kept.
        if(isEnableLotExpiryWorkflowInSkustack)
        {
            map.put("KEY_IS_EXPIRABLE", this.currentFocusedProduct.isExpirable());
        }
        // Dialog 6 receives the map the caller built.
        DialogManager.getInstance().show(this, 6, map);
    }

    public void openPickDialog()
    {
        openPickDialog(new HashMap<>());

    }

    //=================================================================================================
    //== Inherited Methods
    //=================================================================================================

    @Override /*InitSwipeMenuCreator*/
    public void initSwipeMenuCreator()
    {
        // Swiping a row offers only the MoreBins and ProductInfo actions.
        SwipeMenuItemType[] types = {SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo};
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, types);
    }

    public void updateTotalQtyAssembled(final int qtyAssembled)
    {
        // Writes the new count into the session object inside the response, so later reads of
        // getQtyOfKitsAssembled see it.
        this.response.getSession().setQtyOfKitsAssembled(qtyAssembled);

        //now update the UI
        final String titleView2Text = getString(R.string.qtyAssembled) + this.response.getQtyOfKitsAssembled();
        titleView2.setText(titleView2Text);

        // Example: 5 of 5 assembled turns the icon off and marks the session Completed. That
        // status then blocks row taps, list scans and the assemble menu item.
        if(this.response.getQtyOfKitsAssembled() >= this.response.getQtyOfKits())
        {
            toggleAssembleReadyIcon(false);//All kits are assembled, so the assemble icon is no longer needed
            updateSessionStatusLocally(KitAssemblyPrepSessionStatus.Completed);
        }
    }

    public void updateSessionStatusLocally(final KitAssemblyPrepSessionStatus status)
    {
        try
        {

            // Only the local session object changes here. No server call is made.
            response.getSession().setStatus(status);

        } catch(final Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

    }

    //====================================================
    // Removes from the response the serials that match any of the given serial numbers
    //====================================================
    public void removeValidSerials(final String[] serials)
    {
        // The input array is copied into a list so matched numbers can be removed while iterating.
        final List<String> serialNumbersLeft = new ArrayList<>(Arrays.asList(serials));
        final List<PurchaseItemReceiveSerial> dupes = new ArrayList<>();
        for(PurchaseItemReceiveSerial p : response.getSerials())
        {
            for(Iterator<String> it = serialNumbersLeft.iterator(); it.hasNext(); )
            {
                final String serialNumber = it.next();
                // Matching ignores case and trims the given number but not the stored one. So "
                // abc " matches a stored "ABC", but "abc" does not match a stored " ABC ".
                if(p.getSerialNumber().equalsIgnoreCase(serialNumber.trim()))
                {
                    dupes.add(p);
                    // Once a number is removed, it cannot match a later response serial.
                    it.remove();
                }
            }
        }

        // All matched serial objects are removed from the response in one call after the scan.
        response.removeSerials(dupes);
    }

    //=================================================================================================
    //== Methods - KitAssemblyBase Overrides
    //=================================================================================================

    @Override
    public void initProgressBar()
    {
        //== ProgressBar
        final List<Integer> maxKitAssemblies = getTotalKitsReadyToAssemble();
        // Uses the same first-entry rule as onCreateOptionsMenu, so an empty list counts as 0 kits
        // ready.
        int maxTotalKitsReadyToAssemble = 0;
        if(!maxKitAssemblies.isEmpty())
        {
            maxTotalKitsReadyToAssemble = maxKitAssemblies.get(0);
        }

        // Example: qtyToCreate 5 and 3 kits ready fill the bar to 3 of 5.
        progressBar.setMax(qtyToCreate);
        setProgressBarProgress(maxTotalKitsReadyToAssemble);

        final int assembled = response.getQtyOfKitsAssembled();
        final int qtyOfKits = response.getQtyOfKits();
        toggleAssembleReadyIcon(maxTotalKitsReadyToAssemble == this.qtyToCreate && assembled < qtyOfKits);
    }

    //=================================================================================================
    //== Methods - ReplaceItem Overrides
    //=================================================================================================

    @Override public Product getReplacementProduct()
    {
        // currentFocusedReplacementProduct is a base-class field. These two methods expose it for
        // IReplaceProductsActivity.
        return currentFocusedReplacementProduct;
    }

    @Override
    public void setReplacementProduct(Product product)
    {
        currentFocusedReplacementProduct = product;
    }
    //=================================================================================================
    //== Methods - UI
    //=================================================================================================

    public void showTrashDialog()
    {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("title", getString(R.string.cancel_prep_session));
        map.put("msg", getString(R.string.cancel_prep_session_prompt));
        map.put("pos", getString(R.string.set_cancel));
        map.put("neg", getString(R.string.close));
        // Confirming calls the server through cancelSession. The local status is not changed here.
        DialogManager.showMessage(this, map, new DialogClickListener()
        {

            @Override public void listenForPositiveClick(final DialogInterface dialog)
            {
                dialog.dismiss();
                cancelSession();
            }

            @Override public void listenForNeutralClick(final DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override public void listenForNegativeClick(final DialogInterface dialog)
            {
                dialog.dismiss();
            }
        });
    }

    public void showPrintDialog()
    {
        // The list dialog returns one of these two keys. SKU opens the product label dialog,
        // SERIAL opens the kit serial dialog, and canceling does nothing.
        final String printSkuKEY = "SKU";
        final String printSerialKEY = "SERIAL";
        final HashMap<String, String> data = new HashMapBuilder<String, String>()
                .add(printSkuKEY, getString(R.string.print_kit_product_labels))
                .add(printSerialKEY, getString(R.string.print_kit_parent_serials))
                .build();
        DialogManager.showListSelectorDialog(this, getString(R.string.print_labels), data, new DialogManager.ListSelectorDialog.ListSelectorInterface()
        {
            @Override public void selectorCanceled()
            {

            }

            @Override public void selectedItem(String key, String data)
            {
                if(key == printSkuKEY)
                {
                    ConsoleLogger.infoConsole(getClass(), "printSKUKey: " + data);
                    showPrintProductLabelsDialog();
                }
                else if(key == printSerialKEY)
                {
                    ConsoleLogger.infoConsole(getClass(), "printSerialsKEY: " + data);
                    showPrintKitSerialDialog();
                }
            }

        });
    }

    private void showPrintKitSerialDialog()
    {
        // Opens dialog 87 with no parameters.
        DialogManager.getInstance().show(this, 87);
    }
    //=================================================================================================
    //== Methods - Callers
    //=================================================================================================


    public void fetchAllKitSerials()
    {
        // Requests all kit serials for this session using the sessionID field.
        WebServiceCaller.kitAssemblyPrepSessionGetKitSerials(this, sessionID);
    }

    public void fetchKitSerialForComponent(String scannedValue)
    {
        // An empty scan shows an error toast and is logged, and no server request is sent.
        if(scannedValue.isEmpty())
        {
            final String message = getString(R.string.forgot_kit_component_serial);
            ToastMaker.error(message);
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), message, new Object()
            {
            });
            return;
        }

        WebServiceCaller.kitAssemblyPrepSessionGetKitSerialForComponentSerial(this, scannedValue);
    }

    public void cancelSession()
    {
        // Uses getSessionID, so a negative stored id is reloaded from the response first.
        WebServiceCaller.kitAssemblyPrepSessionCancel(this, getSessionID());
    }

    /**
     * Returns false when the status cannot be set, for example when response is null, and true
     * otherwise.
     */
    public boolean cancelSessionLocally()
    {
        try
        {

            response.getSession().setStatus(KitAssemblyPrepSessionStatus.Canceled);
        } catch(final Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            return false;
        }
        return true;
    }

    //=================================================================================================
    //== Getters / Setters - Variables
    //=================================================================================================

    private boolean isSessionCanceled()
    {
        return getSessionStatus() == KitAssemblyPrepSessionStatus.Canceled;
    }

    private boolean isSessionVoid()
    {
        return getSessionStatus() == KitAssemblyPrepSessionStatus.Void;
    }

    private boolean isSessionCompleted()
    {
        return getSessionStatus() == KitAssemblyPrepSessionStatus.Completed;
    }

    /**
     * Falls back to Void when reading the status throws, for example with a null response. That
     * makes isSessionVoid true and makes the Open checks in the menu fail.
     */
    private KitAssemblyPrepSessionStatus getSessionStatus()
    {
        try
        {
            return response.getSession().getStatus();
        } catch(final Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            return KitAssemblyPrepSessionStatus.Void;
        }
    }

    public String getKitParentProductID()
    {
        // Reloads from the response when the field is still empty, as it is after the constructor.
        if(this.kitParentProductID.isEmpty())
        {
            this.kitParentProductID = response.getKitParentProductID();
        }
        return this.kitParentProductID;
    }

    public long getAssemblyUserID()
    {
        return this.assemblyUserID;
    }

    public int getQtyToCreate()
    {
        return this.qtyToCreate;
    }

    public long getFBAShipmentID()
    {
        // Only a negative stored value triggers a reload, which uses 0 when response is null.
        // Because the field starts at 0, a screen without setList returns 0.
        if(this.fbaShipmentID < 0)
        {
            this.fbaShipmentID = (response != null) ? response.getFbaShipmentID() : 0;
        }
        return this.fbaShipmentID;
    }

    public long getWorkOrderID()
    {
        if(this.workOrderID < 0)
        {
            // Follows the same reload rule as getFBAShipmentID.
            this.workOrderID = (response != null) ? response.getWorkOrderID() : 0;
        }
        return this.workOrderID;
    }

    public long getSessionID()
    {
        if(this.sessionID < 0)
        {
            // Follows the same reload rule. cancelSession and onRefreshStart read the id through
            // this getter.
            this.sessionID = (response != null) ? response.getSessionID() : 0;
        }
        return this.sessionID;
    }

    //=================================================================================================
    //== Event Listeners - Implemented
    //=================================================================================================

    /*OnScanProductMatchNotFoundInList*/
    @Override
    public void onScanProductMatchNotFoundInList(final String scannedValue)
    {
        // An unmatched scan reports the session status first, so a closed session never shows the
        // not-found error.
        if(isSessionCanceled())
        {
            ToastMaker.warning(this, getString(R.string.session_canceled));
            return;
        }
        else if(isSessionVoid())
        {
            ToastMaker.warning(this, getString(R.string.session_void));
            return;
        }
        else if(isSessionCompleted())
        {
            ToastMaker.warning(this, getString(R.string.session_completed));
            return;
        }

        final String message = getString(R.string.productNotFound_ErrorMsg);
        ToastMaker.error(this, message);
    }

    @Override/*OnScanProductMatchFoundInList*/
    public void onScanProductMatchFoundInList(final Product product)
    {
        if(isSessionCanceled())
        {
            ToastMaker.warning(this, getString(R.string.session_canceled));
            return;
        }
        else if(isSessionVoid())
        {
            ToastMaker.warning(this, getString(R.string.session_void));
            return;
        }
        else if(isSessionCompleted())
        {
            ToastMaker.warning(this, getString(R.string.session_completed));
            return;
        }

        // Focuses the scanned product before opening the pick dialog, so the null check in
        // openPickDialog passes.
        setCurrentFocusedProduct(product);
        openPickDialog();
    }

    /*OnScanProductMatchFoundInList*/
    public void onScanProductMatchFoundInList(final Product product, final ProductCasePack casePack, final ProductITF14 productITF14)
    {
        // Unlike the single-argument overload, this case-pack path does not check the session
        // status before opening the dialog.
        ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n" +
                "            casePack, ProductITF14 productITF14): " + product.getSku());
        setCurrentFocusedProduct(product);

        final Map<String, Object> map = new HashMap<>();
        // The ITF-14 quantity takes precedence, and the case-pack quantity is used only when
        // productITF14 is null.
        map.put("ITF14Scan", productITF14 != null ? productITF14.getQty() : casePack.getQty());
        openPickDialog(map);
    }

    public void setKitAssemblyFinished(boolean flag)
    {
        this.isKitAssemblyFinished = flag;
    }

    public boolean isKitAssemblyFinished()
    {
        return this.isKitAssemblyFinished;
    }

    /**
     * Reads true between the set and reset around the printer calls. It also reads true after
     * showPrintProductLabelsDialog until one of those calls resets it.
     */
    public boolean isPrintingKitLabels()
    {
        return isPrintingKitLabels;
    }
    //=================================================================================================
    //== Getters and Setters
    //=================================================================================================

    public KitAssemblyPrepSessionGetDetailsResponse getResponse()
    {
        return response;
    }

    public Product_ProgressTotalAdapter getPickListAdapter()
    {
        // Returns the base adapter field, which setList replaces with a new
        // KitAssemblyActivityAdapter on each load.
        return this.adapter;
    }
    //=================================================================================================
    //== Overridden class
    //=================================================================================================

    public class KitAssemblyActivityAdapter
            extends Product_ProgressTotalAdapter
    {
        //=============================================================================================
        //== Fields
        //=============================================================================================

        private final byte TAG_ICON_FLAG = 0;
        private final byte TAG_ICON_BIN_QTY_AVAILABLE = 1;
        private final byte TAG_ICON_IS_KIT = 2;
        private final byte TAG_ICON_RequiresFNSKULabel = 5;

        //=============================================================================================
        //== Constructor
        //=============================================================================================

        public KitAssemblyActivityAdapter(
                final Context cxt,
                final List<IProgressQtyProduct> list)
        {
            // Uses the base row layout, and getView adds per-item icons on top of it.
            super(cxt, list);
        }

        //=============================================================================================
        //== Implemented Methods - public
        //=============================================================================================

        //== Row selected
        @Override
        public View getView(final int rowViewIndex,
                            final View convertView,
                            final ViewGroup parent)
        {
            // The base class builds or recycles the row and keeps its ViewHolder as the view tag.
            final View rowView = super.getView(rowViewIndex, convertView, parent);
            final ViewHolder holder = (ViewHolder) rowView.getTag();

            final IProgressQtyProduct item = getItem(rowViewIndex);
            KitAssemblyPrepItem kapi = null;
            // Any Product row is handled as a KitAssemblyPrepItem. Items that are not Products
            // keep only the base row.
            if(item instanceof Product)
            {
                kapi = (KitAssemblyPrepItem) item;
            }

            if(kapi == null)
            {
                ConsoleLogger.errorConsole(getClass(), "kapi == null");
                return rowView;
            }

            handleProductIcons(kapi, holder);
            return rowView;
        }

        //=============================================================================================
        //== Methods - private
        //=============================================================================================
        private void handleProductIcons(KitAssemblyPrepItem kitAssemblyPrepItem, ViewHolder holder){
            try
            {

                // Each icon is added at most once per row view and removed when its flag is false,
                // so recycled row views do not keep icons from an earlier item.
                if(kitAssemblyPrepItem.isRequireSerialScan())
                {
                    ConsoleLogger.warningConsole(getClass(), "kapi.isRequireSerialScan() = TRUE. Sku = " + kitAssemblyPrepItem.getSku());
                    //Tag 3 marks the serial scan icon
                    View v = holder.iconLayout.findViewWithTag((byte) 3);
                    if(v == null)
                    {
                        ImageView iv = new ImageView(context);
                        // The tag is stored as a boxed Byte because findViewWithTag compares tags
                        // with equals, and a Byte equals only another Byte of the same value.
                        iv.setTag(Byte.valueOf((byte) 3));
                        LinearLayout.LayoutParams lparams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                        // Icons are 30 dp square on tablets and 20 dp otherwise, with a 10 dp
                        // right margin.
                        int size = (ScreenManager.getInstance().isTablet()) ? 30 : 20;
                        lparams.width = lparams.height = ViewUtils.convertDpToPixelScaled(context, size);
                        lparams.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10.0F);
                        iv.setLayoutParams(lparams);
                        iv.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.serial_number, KitAssemblyPrepSessionActivity.this.getResources().getColor(R.color.colorAccent)));
                        MultiTag multiTag = getIconMultiTag(KitAssemblyPrepSessionActivity.this.getString(R.string.require_serial_scan), kitAssemblyPrepItem);
                        holder.iconLayout.setTag(multiTag);//this is needed for the long icon listener below
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);
                        holder.iconLayout.addView(iv);
                    }
                }
                else
                {
                    View v = holder.iconLayout.findViewWithTag((byte) 3);
                    if(v != null)
                    {
                        holder.iconLayout.removeView(v);
                    }
                    ConsoleLogger.warningConsole(getClass(), "kapi.isRequireSerialScan() = FALSE. Sku = " + kitAssemblyPrepItem.getSku());
                }
            }
            catch(Exception ex)
            {
                // A failure here is logged and does not stop the lot icon step below.
                Trace.printStackTrace(getClass(), ex, "Error add/removing serial icon from iconLayout");
            }

            try
            {

                // The lot icon also needs the lot-expiry workflow flag, so expirable items show no
                // icon when the workflow is off.
                if(kitAssemblyPrepItem.isExpirable() && isEnableLotExpiryWorkflowInSkustack )
                {
                    ConsoleLogger.warningConsole(getClass(), "plp.isExpirable() = TRUE. Sku = " + kitAssemblyPrepItem.getSku());
                    //Tag 4 marks the lot expiry icon
                    View v = holder.iconLayout.findViewWithTag((byte) 4);
                    if(v == null)
                    {
                        ImageView iv = new ImageView(context);
                        iv.setTag(Byte.valueOf((byte) 4));
                        LinearLayout.LayoutParams lparams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                        int size = (ScreenManager.getInstance().isTablet()) ? 30 : 20;
                        lparams.width = lparams.height = ViewUtils.convertDpToPixelScaled(context, size);
                        lparams.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10.0F);
                        iv.setLayoutParams(lparams);
                        iv.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_lot_exp, KitAssemblyPrepSessionActivity.this.getResources().getColor(R.color.colorAccent)));
                        MultiTag multiTag = getIconMultiTag(KitAssemblyPrepSessionActivity.this.getString(R.string.is_expirable), kitAssemblyPrepItem);
                        // When a row shows both icons, this replaces the layout's serial-scan tag,
                        // so the long-press listener receives the lot tag.
                        holder.iconLayout.setTag(multiTag);//this is needed for the long icon listener below
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);
                        holder.iconLayout.addView(iv);
                    }
                }
                else
                {
                    View v = holder.iconLayout.findViewWithTag((byte) 4);
                    if(v != null)
                    {
                        holder.iconLayout.removeView(v);
                    }
                    ConsoleLogger.warningConsole(getClass(), "kapi.isExpirable() = FALSE. Sku = " + kitAssemblyPrepItem.getSku());
                }
            }
            catch(Exception ex)
            {
                Trace.printStackTrace(getClass(), ex, "Error add/removing kit icon from iconLayout");
            }
        }
    }//END class - KitAssemblyActivityAdapter
}
