/*
 * Drives the assembly of product kits: it shows each component row of a kit parent with the
 * quantity prepared against the quantity required, and lets the user fill rows by scanning or by
 * tapping a row and using a pick dialog. setList is the single entry point for data. It copies the
 * kit details response into fields, binds the rows to the adapter and recomputes progress, so it
 * must run before the menu, progress or assembly code has anything to work with. From the prepared
 * quantities the activity works out how many kits are ready and switches the assemble icon and
 * flag. Assembling validates every row, builds a SOAP list of kit items and hands it with the
 * header keys to WebServiceCaller. The KitAssemblyInstance singleton carries the latest response
 * into onCreate and refreshes, and receives the adapter back.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.KitAssemblyInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.kit.KitProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.responses.kit.KitPrepareGetKitDetailsResult;
import com.mobile.skustack.sorts.QtySorter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.DoubleClickPreventClickListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Screen for one kit parent. Its rows are the KitProduct children of the current response, stored
 * in the inherited list and viewed as IProgressQtyProduct.
 */
public class KitAssemblyActivity extends IProgressQtyListActivity implements IReplaceProductsActivity
{

    //=========================================================================
    //                       Instance Variables
    //=========================================================================

    private boolean areProductsReady;
    /**
     * Last kit details response passed to setList. It is null until then, which
     * getProductFromKitParentData and the FBA and work order getters check for.
     */
    private KitPrepareGetKitDetailsResult response;
    /**
     * Starts as the signed-in user, but setList replaces it with the response's AssemblyUserID
     * whenever that value is positive.
     */
    private int assemblyUserID = CurrentUser.getInstance().getUserID();
    /**
     * Kit parent SKU taken from the response. assembleKit refuses to run while it is null or
     * empty, and both happen before setList.
     */
    private String kitParentProductID = "";
    /**
     * Number of kits to build. It sets the progress bar maximum and the label copies, and it is
     * the divisor in getTotalKitsReadyToAssemble, where 0 yields an empty result.
     */
    private int qtyToCreate = 1;
    /**
     * Kept at -1 until setList copies the response's value in. It is sent with the refresh, remove
     * and assemble calls.
     */
    private long fbaShipmentID = -1;
    private long workOrderID = -1;
    private boolean isKitAssemblyFinished = false;
    private boolean isPrintingKitLabels = false;
    /**
     * Null until onCreateOptionsMenu runs. toggleWarehouseSaveButtonResource catches the exception
     * raised while it is still null.
     */
    private MenuItem assembleKitButton = null;

    //=========================================================================
    //                    Activity Lifecycle Methods
    //=========================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Looks up the button and, when the ready count equals qtyToCreate, turns it on. This only
        // ever switches the ready state on, never off, because initProgressBar may have tried to
        // set the icon before the menu existed.
        getMenuInflater().inflate(R.menu.kit_assembly_menu, menu);
        ArrayList<Integer> list = getTotalKitsReadyToAssemble();
        // Element 0 of the QtySorter-sorted per-row counts is taken as the kit count. An empty
        // list, produced when qtyToCreate is 0 or the very first row throws, counts as 0.
        int totalKitsReadyToAssemble =  list.size() > 0 ? list.get(0) : 0;
        assembleKitButton = menu.findItem(R.id.kitActivityAssembleKit);
        if (totalKitsReadyToAssemble == this.qtyToCreate)
        {
            toggleWarehouseSaveButtonResource(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The assemble action only works once areProductsReady has been set through
        // toggleWarehouseSaveButtonResource. Otherwise it shows an error toast and reports the
        // item as unhandled.
        if(item.getItemId() == R.id.kitActivityAssembleKit)
        {
            if (areProductsReady)
            {
                showAssembleKitDialog();
                return true;
            }
            else
            {
                ToastMaker.error(this, getString(R.string.products_not_prepped_error));
                return false;
            }
        }
        else if(item.getItemId() == R.id.kitActivityTrashIcon)
        {
            showTrashDialog();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Rebuilds the screen from a response already held by the singleton. Without one, the
        // fields keep their defaults and the list stays unset.
        if(!KitAssemblyInstance.getInstance().isNull())
        {
            setList(KitAssemblyInstance.getInstance().getResponse());
        }
    }

    //=================================================================================================================
    //                          CollapsingToolbarLayout Control
    //=================================================================================================================
    @Override
    public void onAppBarLayoutCollapsed()
    {
        // The title and subtitle show in the toolbar only when it is collapsed. When it is
        // expanded they are cleared, because titleView and titleView2 in the expanded header show
        // the same text.
        setTitle(getTitleText());
        setSubtitle(getSubTitleText());
    }

    @Override
    public void onAppBarLayoutExpanded()
    {
        setTitle("");
        setSubtitle("");
    }

    //=========================================================================
    //                       Swipe-To-Refresh Methods
    //=========================================================================
    @Override
    public void onRefreshStart()
    {
        try
        {
            // Sends the refresh request 200 ms later on a Handler bound to the thread that called
            // this method. The call uses the parent SKU, quantity, user and FBA shipment that
            // setList stored, and marks itself with CallType.Refresh.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    WebServiceCaller.kitParentGetDetails_ForUser(KitAssemblyActivity.this, kitParentProductID, qtyToCreate, assemblyUserID, fbaShipmentID, APITask.CallType.Refresh);
                }
            }, 200);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Rebinds the rows from whatever response the singleton now holds. The spinner is
            // stopped 200 ms later whether or not a response was there.
            if (!KitAssemblyInstance.getInstance().isNull())
            {
                setList(KitAssemblyInstance.getInstance().getResponse());
            }
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Builds a plain Product holding only the parent's SKU, UPC, ASIN, FNSKU and name, for the
     * label dialog. It returns null before setList has run.
     */
    private Product getProductFromKitParentData()
    {
        if (response == null) return null;
        Product product_ParentData = new Product();
        product_ParentData.setSku(response.getKitParentSku());
        product_ParentData.setUPC(response.getKitParentUPC());
        product_ParentData.setASIN(response.getKitParentASIN());
        product_ParentData.setFNSKU(response.getKitParentFNSKU());
        product_ParentData.setName(response.getKitParentProductName());
        return product_ParentData;
    }

    /**
     * Opens dialog 54 with the parent product and one label copy per kit to create, for example 5
     * copies when qtyToCreate is 5. It raises isPrintingKitLabels first, and no shown code clears
     * that flag again.
     */
    public void showPrintProductLabelsDialog()
    {
        Map<String, Object> KEYS = new HashMap<String, Object>();
        KEYS.put("product", getProductFromKitParentData());
        KEYS.put("labelCopies", qtyToCreate);
        this.isPrintingKitLabels = true;
        DialogManager.getInstance().show(this, 54, KEYS);
    }

    //=========================================================================
    //                          Kit Assemble Methods
    //=========================================================================
    private void showAssembleKitDialog()
	{
        // Confirms assembly. On Yes, a user with warehouse bins enabled goes through the put-away
        // prompt, and any other user assembles straight away with an empty destination bin.
        HashMap SKDialogValues = new HashMap();
        SKDialogValues.put("title", getString(R.string.assemble_kit));
        SKDialogValues.put("msg", getString(R.string.assemble_kit_prompt));
        SKDialogValues.put("neg", getString(R.string.No));
        SKDialogValues.put("pos", getString(R.string.Yes));
        DialogManager.showMessage(this, SKDialogValues, new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();
                boolean isBinningEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
                if (isBinningEnabled)
                {
                    promptPutAwayKit();
                }
                else
                {
                    assembleKit();
                }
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

    private void promptPutAwayKit()
    {
        // Asks whether to put the kit away; the prompt text ends with the temp bin name. Yes opens
        // dialog 14. No assembles into that temp bin, which is read again when the button is
        // tapped.
        HashMap SKDialogValues = new HashMap();
        SKDialogValues.put("title", getString(R.string.put_away_kit));
        String tempBinName = CurrentUser.getInstance().getTempBinName();
        SKDialogValues.put("msg", getString(R.string.put_away_kit_prompt) + tempBinName);
        SKDialogValues.put("pos", getString(R.string.Yes));
        SKDialogValues.put("neg", getString(R.string.No));
        DialogManager.showMessage(this, SKDialogValues, new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();
                DialogManager.getInstance().show(KitAssemblyActivity.this, 14);
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
                // assemble straight into the temporary bin
                String tempBinName = CurrentUser.getInstance().getTempBinName();
                assembleKit(tempBinName);
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends an empty destination bin. When warehouse bins are enabled, assembleKit rejects an
     * empty destination, so this overload only reaches the web service for users without binning.
     */
    public void assembleKit()
    {
        assembleKit("");
    }

    /**
     * @param destinationBinName - the name of the warehouse bin into which the
     *                           kits will be assembled.
     */
    public void assembleKit(String destinationBinName)
    {
        // Each guard below logs to the console and to Trace, then returns without a user message.
        // The guards check, in order: the parent SKU is set, the warehouse ID is positive, and,
        // when binning is on, both the assemble bin name and the destination name are non-empty.
        Trace.logAction(this, "KitAssemblyActivity.assembleKit_New() java method called");
        int warehouseID = CurrentUser.getInstance().getWarehouseID();
        // The source bin is the user's assemble bin name. It is only checked for length when
        // warehouse bins are enabled.
        String orginalBinName = CurrentUser.getInstance().getAssembleBinName();
        if (kitParentProductID == null)
        {
            ConsoleLogger.infoConsole(getClass(), "Error when assembling kit via web-service ProductKit_Assemble_New_2. this.kitParentProductID == null!");
            Trace.logError(this, "Error when assembling kit via web-service ProductKit_Assemble_New_2. this.kitParentProductID == null!");
            return;
        }
        if (kitParentProductID.length() == 0)
        {
            ConsoleLogger.infoConsole(getClass(), "Error when assembling kit via web-service ProductKit_Assemble_New_2. this.kitParentProductID.length == 0");
            Trace.logError(this, "Error when assembling kit via web-service ProductKit_Assemble_New_2. this.kitParentProductID.length == 0");
            return;
        }
        if (warehouseID <= 0)
        {
            ConsoleLogger.infoConsole(getClass(), "Error when assembling kit via web-service ProductKit_Assemble_New_2. The User object's warehouseID <= 0");
            Trace.logError(this, "Error when assembling kit via web-service ProductKit_Assemble_New_2. The User object's warehouseID <= 0");
            return;
        }
        if (CurrentUser.getInstance().isWarehouseBinEnabled())
        {
            if (orginalBinName.length() <= 0)
            {
                ConsoleLogger.infoConsole(getClass(), "Error when assembling kit. OriginalBinName.length() <= 0");
                Trace.logError(this, "Error when assembling kit. OriginalBinName.length() <= 0");
                return;
            }
            if (destinationBinName.length() <= 0)
            {
                ConsoleLogger.infoConsole(getClass(), "Error when assembling kit. DestinationBinName.length() <= 0");
                Trace.logError(this, "Error when assembling kit. DestinationBinName.length() <= 0");
                return;
            }
        }
        ConsoleLogger.debugConsole(getClass(), "kitParentProductID:  " + kitParentProductID);
        ConsoleLogger.debugConsole(getClass(), "qtyToCreate:  " + qtyToCreate);
        // Header keys for the assemble call. Row details are gathered into kitItemsDetails first,
        // and the remaining keys are only added once every row has passed.
        Map<String, Object> KEYS = new HashMap<String, Object>();
        KEYS.put("KitParentProductID", kitParentProductID);
        KEYS.put("QtyToAssemble", qtyToCreate);
        KEYS.put("AssembleIntoWarehouseID", warehouseID);
        KEYS.put("OriginalBinName", orginalBinName);
        KEYS.put("DestinationBinName", destinationBinName);
        KitProduct productDefinition;
        SoapObject kitItemsDetails = new SoapObject("http://api.vendor.example/", "kitItemsDetails");
        SoapObject obj = null;
        try
        {
            // Every row must have exactly qtyRequired prepared. A short row stops here with a
            // toast, and canAssemble catches the over-prepared case. Either way nothing is sent,
            // even though earlier rows were already added to kitItemsDetails.
            for (int i = 0; i < list.size(); i++)
            {
                productDefinition = (KitProduct) list.get(i);
                // One KitItemToAssembleDetail per row. It carries the row's SKU, its replacement
                // SKU, the user's warehouse as source, and the prepared count as KitQty, which at
                // that point equals the required count.
                obj = new SoapObject("http://api.vendor.example/", "KitItemToAssembleDetail");
                int qtyPrepared;
                int qtyRequired;
                qtyPrepared = productDefinition.getQtyPrepared();
                qtyRequired = productDefinition.getQtyRequired();
                if (qtyPrepared < qtyRequired)
                {
                    ToastMaker.error(this, getString(R.string.assembly_unfinished) + productDefinition.getSku() + getString(R.string.more_to_pick));
                    return;
                }
                obj.addProperty("KitItemProductId", productDefinition.getSku());
                obj.addProperty("ReplacementSKU", productDefinition.getReplacementSKU());
                obj.addProperty("AssembleFromWarehouseID", warehouseID);
                obj.addProperty("KitQty", qtyPrepared);
                kitItemsDetails.addSoapObject(obj);
                if (!canAssemble(productDefinition))
                {
                    return;
                }
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            return;
        }
        KEYS.put("FBAShipmentID", fbaShipmentID);
        KEYS.put("AssemblyUserID", assemblyUserID);
        KEYS.put("WorkOrderID", workOrderID);
        KEYS.put("kitItemsDetails", kitItemsDetails);
        // Sends the assembled keys together with a new, empty second map. What happens after the
        // call is left to WebServiceCaller.
        WebServiceCaller.productKitAssembleNew(this, KEYS, new HashMap<>());
    }

    /**
     * Returns true only when the prepared count equals the required count. Otherwise it shows and
     * logs the message "cant_assemble_kit + SKU + more_qty or less_qty + prepared +
     * than_qty_required + required + ' )'". Called from assembleKit, only the over-prepared branch
     * can fire, because short rows return before this check.
     */
    private boolean canAssemble(KitProduct ko)
    {
        if (ko.getQtyPrepared() > ko.getQtyRequired())
        {
            String msg = "";
            msg = msg + getString(R.string.cant_assemble_kit);
            msg = msg + ko.getSku();
            msg = msg + getString(R.string.more_qty);
            msg = msg + ko.getQtyPrepared();
            msg = msg + getString(R.string.than_qty_required);
            msg = msg + ko.getQtyRequired();
            msg = msg + " )";
            ToastMaker.error(this, msg);
            Trace.logError(this, msg);
            return false;
        }
        else if (ko.getQtyPrepared() < ko.getQtyRequired())
        {
            String msg = "";
            msg = msg + getString(R.string.cant_assemble_kit);
            msg = msg + ko.getSku();
            msg = msg + getString(R.string.less_qty);
            msg = msg + ko.getQtyPrepared();
            msg = msg + getString(R.string.than_qty_required);
            msg = msg + ko.getQtyRequired();
            msg = msg + " )";
            ToastMaker.error(this, msg);
            Trace.logError(this, msg);
            return false;
        }
        return true;
    }

    //=========================================================================
    //                         OptionMenu Helper Methods
    //=========================================================================

    public void toggleWarehouseSaveButtonResource(boolean areProductsReady)
    {
        // The flag is stored before the icon is touched, so it stays correct even when
        // assembleKitButton is still null and setIcon throws.
        this.areProductsReady = areProductsReady;
        try
        {
            if(areProductsReady)
            {
                assembleKitButton.setIcon(R.mipmap.ic_ab_assemble_rdy);
            }
            else
            {
                assembleKitButton.setIcon(R.mipmap.ic_ab_assemble);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes every row's prepared count on the client only, then redraws and recomputes progress.
     * When qtyToCreate is positive and each row needs at least qtyToCreate pieces, every count
     * becomes 0 and the button turns not-ready.
     */
    public void resetProgress()
    {
        try
        {
            KitProduct kitPrdHelper;
            for (int i = 0; i < list.size(); i++)
            {
                kitPrdHelper = (KitProduct) list.get(i);
                kitPrdHelper.setQtyPrepared(0);
            }
            adapter.notifyDataSetChanged();
            initProgressBar();
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void showTrashDialog()
    {
        // Confirms removal of this user's prepared items. The request keeps already assembled
        // products, because deleteAssembledProducts is passed as false, and it carries the parent
        // SKU, user, FBA shipment and work order.
        HashMap SKDialogValues = new HashMap();
        SKDialogValues.put("title", getString(R.string.trash_prep));
        SKDialogValues.put("msg", getString(R.string.kit_definition_error));
        SKDialogValues.put("pos", getString(R.string.remove));
        SKDialogValues.put("neg", getString(R.string.Cancel));
        DialogManager.showMessage(this, SKDialogValues, new DialogClickListener()
        {

            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();
                boolean deleteAssembledProducts = false;
                WebServiceCaller.kitPrepareRemovePreparedForUser(
                        KitAssemblyActivity.this, kitParentProductID,
                        assemblyUserID, fbaShipmentID, workOrderID,
                        deleteAssembledProducts);
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        });
    }

    //=========================================================================
    //                              Methods
    //=========================================================================

    @Override
    public void onListRowClicked(AdapterView<?> arg0, View arg1, int position, final long id)
    {
        // Ignores the clicked position and opens the pick dialog for currentFocusedProduct.
        // openPickDialog refuses to open when that product is null.
        openPickDialog(new HashMap());
    }

    public void setList(KitPrepareGetKitDetailsResult response)
    {
        this.response = response;
        // The raw List cast reuses the response's KitProduct list object rather than copying it.
        // Prepared quantities changed through list are therefore changed in that response object
        // too.
        this.list = (List<IProgressQtyProduct>) (List) response.getKitParent();

        kitParentProductID = response.getKitParentSku();
        qtyToCreate = response.getQtyToCreate();
        assemblyUserID = response.getAssemblyUserID();
        // A missing or non-positive AssemblyUserID in the response falls back to the signed-in
        // user. That case is logged and the user gets a warning toast.
        if(assemblyUserID <= 0)
        {
            assemblyUserID = CurrentUser.getInstance().getUserID();
            Trace.logError(this, "Error @ KitAssemblyActivity.setList(response): this.assemblyUserID < 0, so we set it to CurrentUser.getInstance().getUserID(). " +
                    "This could cause issues, the AssemblyUserID should have been set on the response object inside of KitPrepare_GetKitDetails_ForUser!");
            ToastMaker.warning(this, getString(R.string.assembly_userID_error));
        }
        fbaShipmentID = response.getFbaShipmentID();
        workOrderID = response.getWorkOrderID();

        ConsoleLogger.errorConsole(getClass(), "kitParentProductID: " + kitParentProductID);
        ConsoleLogger.errorConsole(getClass(), "qtyToCreate: " + qtyToCreate);
        ConsoleLogger.errorConsole(getClass(), "assemblyUserID: " + assemblyUserID);
        ConsoleLogger.errorConsole(getClass(), "fbaShipmentID: " + fbaShipmentID);
        ConsoleLogger.errorConsole(getClass(), "workOrderID: " + workOrderID);

        // A new adapter is built for every response. It is also stored in KitAssemblyInstance so
        // the singleton holds the adapter that is currently bound.
        adapter = new Product_ProgressTotalAdapter(this, list);
        listView.setAdapter(adapter);
        ConsoleLogger.infoConsole(getClass(), "ADAPTER SET");
        setTitleText(kitParentProductID);
        setSubTitleText(getString(R.string.qtyToCreate) + qtyToCreate);
        titleView.setText(getTitleText());
        titleView2.setText(getSubTitleText());
        // Tapping the subtitle opens dialog 35 with the parent SKU, assembly user and quantity,
        // but only when isReady() is true. The superclass onClick runs in either case.
        titleView2.setOnClickListener(new DoubleClickPreventClickListener() {
            @Override
            public void onClick(View v)
            {
                if(isReady())
                {
                    HashMap<String, Object> keys = new HashMapBuilder<String, Object>()
                            .add("KitParentProductId", kitParentProductID)
                            .add("AssemblyUserID", assemblyUserID)
                            .add("QtyToCreate", qtyToCreate)
                            .build();
                    DialogManager.getInstance().show(KitAssemblyActivity.this, 35, keys);
                }
                super.onClick(v);
            }
        });
        // Runs after the list is bound, because it reads response and qtyToCreate to set the
        // progress bar and the ready state.
        initProgressBar();

        // Keep the adapter in the kit assembly singleton
        KitAssemblyInstance.getInstance().setAdapter(adapter);
    }

    /**
     * Returns one entry per kit row giving how many whole kits that row's prepared pieces can
     * cover, sorted with QtySorter. Callers read element 0 as the kit count.
     */
    private ArrayList<Integer> getTotalKitsReadyToAssemble()
    {
        ConsoleLogger.infoConsole(getClass(), "getTotalKitsReadyToAssemble(): qtyToCreate = " + StringUtils.valueOf(qtyToCreate));
        ArrayList<Integer> readyToAssemble = new ArrayList<Integer>();
        // qtyToCreate is the divisor below, so 0 cannot be calculated
        if (qtyToCreate == 0)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Error inside getTotalKitsReadyToAssemble(). We could not make the correct calculations because this.qtyToCreate = 0", new Object() {});
            return readyToAssemble;
        }
        try
        {
            for (KitProduct kitProduct : response.getKitParent())
            {
                int numPiecesRequired = kitProduct.getQtyRequired();
                int numPiecesAvailable = kitProduct.getQtyPrepared();
                // Pieces one kit needs from this row, found by integer division. For example,
                // qtyRequired 8 with qtyToCreate 4 gives 2 per kit, so 6 prepared covers 6 / 2 = 3
                // kits. When qtyRequired is less than qtyToCreate this is 0, the next division
                // throws ArithmeticException, and the counts gathered so far are returned
                // unsorted.
                int numTimesNeeded = (int) Math.floor(numPiecesRequired/qtyToCreate);
                int numPiecesAvailable_Divided = numPiecesAvailable / numTimesNeeded;
                int numReadyForAssembly = (int) Math.floor(numPiecesAvailable_Divided);
                readyToAssemble.add(numReadyForAssembly);
            }
            Collections.sort(readyToAssemble, new QtySorter());
        }
        catch (ArithmeticException e)
        {
            Trace.printStackTrace(getClass(), e);
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
        return readyToAssemble;
    }

    @Override
    public void highlightRow(Product activeProduct)
    {
        ConsoleLogger.infoConsole(getClass(), "highlightRow called for " + activeProduct.getSku());
        // The adapter is told which product to highlight; how the row is drawn is up to the
        // adapter.
        adapter.setProductToHighlight(activeProduct);
    }

    //=================================================================================
    //                    HANDLE DIALOG AND COUNT CREATION
    //=================================================================================
    public void openPickDialog(Map<String, Object> KEYS)
    {
        // Needs a focused product, set by a scan or by the superclass. Without one it logs the
        // problem, shows a generic error toast and opens nothing.
        if (this.currentFocusedProduct == null)
        {
            Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() {});
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }
        // The expirable flag is only added to the keys when the user has the lot expiry workflow
        // enabled. Dialog 6 then receives whatever keys the caller supplied, plus this flag.
        if(CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack())
        {
            KEYS.put("KEY_IS_EXPIRABLE", currentFocusedProduct.isExpirable());
        }
        DialogManager.getInstance().show(this, 6, KEYS);
    }

    public void openPickDialog()
    {
        Map<String, Object> KEYS = new HashMap<String, Object>();
        openPickDialog(KEYS);
    }

    //=================================================================================
    //                    INIT METHODS FOR SWIPE-MENU-CREATOR
    //=================================================================================

    @Override
    public void initSwipeMenuCreator()
    {
        // The order of this array fixes the swipe indices below: 0 opens the SKU's bin list and 1
        // opens the product details.
        SwipeMenuItemType[] types = new SwipeMenuItemType[]{
                SwipeMenuItemType.MoreBins,
                SwipeMenuItemType.ProductInfo};

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(KitAssemblyActivity.this, listView, new SwipeMenuListView.OnMenuItemClickListener()
        {
            private final int SWIPE_INDEX_MORE_BINS = 0;
            private final int SWIPE_INDEX_PRODUCT_INFO = 1;

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                try
                {
                    if (index == SWIPE_INDEX_MORE_BINS)
                    {
                        // Only KitProduct rows act on a swipe. A null row or a failed cast is
                        // logged, and the method returns false in every case.
                        if (list.get(position) instanceof KitProduct)
                        {
                            KitProduct ko = (KitProduct) list.get(position);
                            String sku = ko.getSku();
                            WebServiceCaller.productWarehouseBinListAll(KitAssemblyActivity.this, sku);
                        }
                    }
                    else if (index == SWIPE_INDEX_PRODUCT_INFO)
                    {
                        if (list.get(position) instanceof KitProduct)
                        {
                            KitProduct ko = (KitProduct) list.get(position);
                            String sku = ko.getSku();
                            WebServiceCaller.getProductDetails(KitAssemblyActivity.this, sku);
                        }
                    }
                }
                catch (NullPointerException e)
                {
                    Trace.printStackTrace(getClass(), e);
                }
                catch (ClassCastException e)
                {
                    Trace.printStackTrace(getClass(), e);
                }
                return false;
            }
        }, true, types);
    }

    @Override
    public void getNewPage(int page, APITask.CallType callType)
    {
    }

    //=================================================================================
    //                    INIT METHOD FOR PROGRESS-BAR
    //=================================================================================
    @Override
    public void initProgressBar()
    {
        // The bar runs from 0 to qtyToCreate and shows the kit count. The assemble button turns
        // ready only when the count reaches exactly qtyToCreate, so a count of 3 with 4 to create
        // keeps it off.
        ArrayList<Integer> total = getTotalKitsReadyToAssemble();
        int kitsReadyToAssemble =  total.size() > 0 ? total.get(0) : 0;
        int maxProgress = qtyToCreate;
        progressBar.setMax(maxProgress);
        setProgressBarProgress(kitsReadyToAssemble);

        toggleWarehouseSaveButtonResource(kitsReadyToAssemble == this.qtyToCreate);
    }

    //=================================================================================
    //                            REPLACEMENT PRODUCT HELPER METHODS
    //=================================================================================
    @Override
    public Product getReplacementProduct()
    {
        // Holds the replacement chosen for the focused product. It lives in the inherited field
        // currentFocusedReplacementProduct.
        return currentFocusedReplacementProduct;
    }

    @Override
    public void setReplacementProduct(Product product)
    {
        this.currentFocusedReplacementProduct = product;
    }

    //=================================================================================
    //                            GET/SET METHODS
    //=================================================================================

    public String getKitParentProductID()
    {
        return this.kitParentProductID;
    }

    public int getAssemblyUserID()
    {
        return this.assemblyUserID;
    }

    public int getQtyToCreate()
    {
        return this.qtyToCreate;
    }

    /**
     * Reads the value from the stored response rather than from fbaShipmentID, and returns -1
     * before setList has run.
     */
    public long getFBAShipmentID()
    {
        if (response != null)
            return this.response.getFbaShipmentID();
        else
            return -1;
    }

    public long getWorkOrderID()
    {
        // Like getFBAShipmentID, it returns the response's work order ID, or -1 when there is no
        // response.
        if (response != null)
            return this.response.getWorkOrderID();
        else
            return -1;
    }

    @Override
    public void onFabClicked(View view)
    {

    }

    @Override
    protected boolean getIsInfiniteScrollingSavedPrefValue()
    {
        // Infinite scrolling is always off on this screen, whatever the saved preference says.
        return false;
    }

    @Override
    public void onScanProductMatchNotFoundInList(String upcScanned)
    {
        // A scanned code that matches no row shows an error toast and changes neither the focus
        // nor the quantities.
        ToastMaker.error(this, getString(R.string.productNotFound_ErrorMsg));
    }

    @Override
    public void onScanProductMatchFoundInList(Product product)
    {
        // A matching scan focuses that product and opens the pick dialog with no extra keys.
        setCurrentFocusedProduct(product);
        openPickDialog();
    }

    public void onScanProductMatchFoundInList(Product product, ProductCasePack casePack, ProductITF14 productITF14)
    {
        ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n" +
                "            casePack, ProductITF14 productITF14): " + product.getSku());
        setCurrentFocusedProduct(product);
        Map<String, Object> KEYS = new HashMap<String, Object>();
        // The ITF-14 quantity wins when it is present. Otherwise the case pack quantity is used,
        // so a scan where both are null fails here.
        int addedQty = productITF14 != null ? productITF14.getQty() : casePack.getQty();
        KEYS.put("ITF14Scan", addedQty);
        openPickDialog(KEYS);
    }

    public void setKitAssemblyFinished(boolean isKitAssemblyFinished)
    {
        // Only stored and reported back through isKitAssemblyFinished; nothing in this class reads
        // it.
        this.isKitAssemblyFinished = isKitAssemblyFinished;
    }

    public boolean isKitAssemblyFinished()
    {
        return this.isKitAssemblyFinished;
    }

    public boolean isPrintingKitLabels()
    {
        // True from the first label dialog opened by showPrintProductLabelsDialog onwards, since
        // nothing here sets it back to false.
        return this.isPrintingKitLabels;
    }
}
