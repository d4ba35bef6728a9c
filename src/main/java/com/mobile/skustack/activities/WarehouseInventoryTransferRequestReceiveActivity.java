package com.mobile.skustack.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductActionScanToAddQtyDialog;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReceiveActivity;
import com.mobile.skustack.interfaces.IWarehouseInventoryTransferRequestActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receive screen for one warehouse inventory transfer request taken from the singleton. Progress
 * counts received quantity against required quantity.
 */
public class WarehouseInventoryTransferRequestReceiveActivity extends IProgressQtyListActivity implements IReceiveActivity, IWarehouseInventoryTransferRequestActivity
{

    private WarehouseInventoryTransferRequest transferRequest;


    @Override
    public void onBackPressed()
    {
        // The base back handling runs first, and the shared request holder is cleared afterwards.
        super.onBackPressed();
        WarehouseInventoryTransferRequestInstance.clear();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // setList uses listView, titleView and progressBar, so it runs after super.onCreate.
        super.onCreate(savedInstanceState);


        /** The request comes from the WarehouseInventoryTransferRequestInstance singleton: */
        setList(WarehouseInventoryTransferRequestInstance.getInstance().getRequest());
        // Pull-to-refresh is turned off, because this screen never reloads the request.
        swipeRefreshLayout.setEnabled(false);
    }//END of onCreate method




    @Override
    public void onAppBarLayoutCollapsed()
    {
        // An empty stored title falls back to "#" plus the request id, e.g. id 42 gives "#42".
        if(getTitleText().length() == 0)
        {
            setTitle("#" + transferRequest.getId());
        }
        else
        {
            setTitle(getTitleText());
        }


        if(getSubTitleText().length() == 0)
        {
            setSubtitle(getString(R.string.products) + list.size());
        }
        else
        {
            setSubtitle(getSubTitleText());
        }
    }


    @Override
    public void onAppBarLayoutExpanded()
    {
        // The expanded app bar already shows the title views, so the toolbar texts are cleared.
        setTitle("");
        setSubtitle("");
    }


    @Override
    public void initProgressBar()
    {
        /** The total amount of products received,
         * the progress starts at the value of the
         * already received inventory of the request: */
        final int progress;

        /** Total number of products required: */
        final int max;


        // Progress starts at the quantity already received. For example, 4 received of 10 required
        // starts the bar at 4 with a maximum of 10.
        progress = transferRequest.getTotalQtyReceived();
        max = transferRequest.getTotalQtyRequired();


        ConsoleLogger.infoConsole(getClass(), "progress: " + progress);
        ConsoleLogger.infoConsole(getClass(), "max: " + max);


        progressBar.setMax(max);
        progressBar.setProgress(progress);

        ConsoleLogger.infoConsole(getClass(), "progressBar set");


        setProgressRatio(progress);
    }//END of initProgressBar method


    @Override
    public void onRefreshStart()
    {
    }//END of onRefreshStart method


    @Override
    public void onRefreshFinished()
    {
        try
        {
            swipeRefreshLayout.setRefreshing(false);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }//END of onRefreshFinished method


    @Override
    public void initSwipeMenuCreator()
    {

    }

    @Override
    public void onFabClicked(final View view)
    {
    }


    public void setList(final WarehouseInventoryTransferRequest transferRequest)
    {
        setTransferRequest(transferRequest);
        // The raw cast does not copy anything. list is the request's own product list, so changes
        // made through either one show in the other.
        this.list = (List<IProgressQtyProduct>)(List)this.transferRequest.getProducts();
        this.adapter = new Product_ProgressTotalAdapter(this, list);
        listView.setAdapter(adapter);

        /** NOTE: must set WarehouseInventoryTransferRequestInstance's receive adapter
         * to the adapter of this new list, so the highlighting features will work properly: */
        WarehouseInventoryTransferRequestInstance.getInstance().setReceiveAdapter(adapter);


        titleView.setText("#" + transferRequest.getId());
        titleView2.setText(R.string.witr_receive);
        initProgressBar();
        hidePageNumbers();


        /** Set the expanded app-bar-layout title text */
        try
        {
            setTitleText("#" + this.transferRequest.getId());
        }
        catch(NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e, "Error trying to set the title. Possible that the transferRequest property was null when calling this.transferRequest.getId()");
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }


        try
        {
            setSubTitleText(getString(R.string.products) + list.size());
        }
        catch(NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e, "Error trying to set the sub-title. Possible that the list property was null when calling this.list.size()");
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }//END of setList method


    /**
     * Callback method for when a row in the ListView was clicked.
     * <p>
     * Description:
     * Used to open the receive dialog when the user clicked a item row in the ListView.
     *
     * @param parent   The Listview parent
     * @param view     The Row of the ListView
     * @param position The position of the row in the listView
     * @param id       The id of the row
     */
    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long id)
    {
        final Map<String, Object> extras = new HashMap<>();
        // A row tap opens the dialog with ScanToOpenDialog false. A matched scan uses true.
        extras.put("ScanToOpenDialog", false);
        openReceiveDialog(extras);
    }//onListRowClicked(AdapterView<?>, View, int, long) method





    @Override
    public void onScanProductMatchNotFoundInList(String searchTerm)
    {
    }//END of onScanProductMatchNotFoundInList(String) method




    @Override
    public void highlightRow(final Product product)
    {
        if(adapter != null)
        {
            adapter.setProductToHighlight(product);
        }
    }


    @Override
    public void incrementTotalReceivedCount(final int offset)
    {
        incrementTotalProgress(offset);
    }


    public void openReceiveDialog(final Product product, final Map<String, Object> extras)
    {
        setCurrentFocusedProduct(product);
        openReceiveDialog(extras);
    }

    public void openReceiveDialog(final Product product)
    {
        setCurrentFocusedProduct(product);
        openReceiveDialog();
    }

    @Override
    public void openReceiveDialog()
    {
        openReceiveDialog(new HashMap<>());
    }

    @Override
    public void getNewPage(int page, APITask.CallType callType)
    {

    }

    @Override
    public void openReceiveDialog(final Map<String, Object> extras)
    {
        // DialogType is written into the caller's map, so the map passed in must be mutable.
        extras.put("DialogType", ProductActionScanToAddQtyDialog.ProductProgressQtyDialogType.WITR);


        DialogManager.getInstance().show(
                this,
                11,
                extras
        );
    }



    @Override
    public void onScanProductMatchFoundInList(final Product product)
    {
        // The scanned product becomes the focused product before the dialog opens.
        setCurrentFocusedProduct(product);

        final Map<String, Object> extras = new HashMap<>();
        extras.put("ScanToOpenDialog", true);

        openReceiveDialog(extras);
    }



    @Override
    public WarehouseInventoryTransferRequest getTransferRequest()
    {
        return transferRequest;
    }

    public void setTransferRequest(final WarehouseInventoryTransferRequest transferRequest)
    {
        this.transferRequest = transferRequest;
    }

    @Override
    protected boolean getIsInfiniteScrollingSavedPrefValue()
    {
        return false;
    }
}//END of WarehouseInventoryTransferRequestReceiveActivity class
