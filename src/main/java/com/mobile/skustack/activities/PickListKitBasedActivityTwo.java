/*
 * Runs the second page of a kit-based pick list: it lists the products of one kit parent, chosen
 * on page one, from the response held in PickListKitBasedPageTwoInstance. Every refresh and page
 * request asks for page two again, using the kit parent ID read from
 * PickListKitBasedActivityOne.currentFocusedKitParentId, and stops with error toasts if that ID is
 * empty. Row taps open the pick dialog, and a scan that matches no row shows a not-in-kit error.
 * The static wasCancelled flag of PickList_PickAndTransfer_Bulk_ByName is reset both when going
 * back and after a refresh settles.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PickListKitBasedPageTwoInstance;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.picklist.PickList_PickAndTransfer_Bulk_ByName;

import java.util.Map;

public class PickListKitBasedActivityTwo extends PickListActivity {

    @Override
    public void onBackPressed() {

        WorkTaskManager.getInstance().removeWorkTask(WorkTask.WorkTaskType.PickListFetch);
        // The work task and the cancel flag are reset before the base back handling runs, so the
        // next reader of the static flag sees false rather than a cancel left over from this
        // screen.
        PickList_PickAndTransfer_Bulk_ByName.wasCancelled = false;
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.setPickListType(PickListType.KitBased);
        super.onCreate(savedInstanceState);
        // The list is filled from the response already stored in the page two singleton; nothing
        // is fetched here.
        this.setList(PickListKitBasedPageTwoInstance.getInstance().getResponse());
    }

    @Override
    public void highlightRow(Product matchedProduct) {

        adapter.setProductToHighlight(matchedProduct);
    }

    @Override
    public void refreshPageForNewFilters() {

        this.getNewPage(1, APITask.CallType.ChangeFilters);
    }

    @Override
    public void getNewPage(int pageNumber, APITask.CallType CallType) {

        try {

            // All inputs are read fresh on each call. A missing user warehouse throws
            // NullPointerException, which is logged, and no request is sent.
            int PickListID = this.getPickListID();
            int WarehouseID = CurrentUser.getInstance().getWarehouse().getId();
            String KitParentID = PickListKitBasedActivityOne.currentFocusedKitParentId;

            // An empty ID occurs when page one's back handling has cleared it or no kit was
            // chosen. The error is logged, two error toasts are shown, and the method returns
            // without calling the web service.
            if (KitParentID.length() == 0) {
                Trace.logErrorWithMethodName(this,
                        "Error trying to refresh list. PickListKitBasedActivityOne.currentFocusedKitParentId.length() == 0",
                        new Object() {
                        });
                ToastMaker.error(this, getString(R.string.refresh_error));
                ToastMaker.genericErrorCheckLogFiles();
                return;
            }


            // Uses the same keys as page one's goToPageTwo, but passes the requested page number
            // through instead of always asking for 1.
            Map<String, Object> webserviceArgsMap =
                    new HashMapBuilder<String, Object>()
                            .add("PickListID", PickListID)
                            .add("PageNumber", pageNumber)
                            .add("WarehouseID", WarehouseID)
                            .add("WarehouseRegion", -1)
                            .add("KitParentID", KitParentID)
                            .build();

            WebServiceCaller.pickListFetchKitBasedPageTwo(this, webserviceArgsMap, CallType);
        } catch (NullPointerException e) {
            Trace.printStackTrace(this.getClass(), this, e);
        } catch (ClassCastException e) {
            Trace.printStackTrace(this.getClass(), this, e);
        }
    }

    public void pickListFetchKitBasedPageTwo() {

        try {

            // Reloads from page 1 using the Refresh call type.
            this.getNewPage(1, APITask.CallType.Refresh);
        } catch (NullPointerException e) {
            Trace.printStackTrace(this.getClass(), this, e);
        } catch (ClassCastException e) {
            Trace.printStackTrace(this.getClass(), this, e);
        }
    }

    @Override
    public void onRefreshFinished() {

        // After 200 ms, the list is rebuilt from the singleton's current response, the spinner
        // stops, and the cancel flag is cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setList(PickListKitBasedPageTwoInstance.getInstance().getResponse());
                swipeRefreshLayout.setRefreshing(false);
                PickList_PickAndTransfer_Bulk_ByName.wasCancelled = false;
            }
        }, 200);
    }

    @Override
    public void setList(PickListResponse response) {

        super.setList(response);
        // After each setList, the singleton receives this screen's current adapter.
        PickListKitBasedPageTwoInstance.getInstance().setAdapter(adapter);
    }

    /**
     * The floating action button has no action on this page.
     */
    @Override
    public void onFabClicked(View view) {

    }

    @Override
    public void onListRowClicked(AdapterView<?> adapterView, View view, int position, long id) {

        // The tapped position is not passed on to the pick dialog.
        this.openPickDialog(false);
    }

    @Override
    public void onScanProductMatchNotFoundInList(String searchText) {

        // A scan that matches no row on this page only shows an error; unlike page one, no server
        // search is made.
        ToastMaker.error(this, getString(R.string.product_not_in_kit));
    }

    @Override
    public void searchProductOrdersToPrint(String searchText) {

        // The print search is limited to the same static kit parent ID that refreshes use.
        WebServiceCaller.pickListProductGetListToPrintForKit(this,
                PickListKitBasedActivityOne.currentFocusedKitParentId, searchText);
    }

    // infinite scrolling is always off on this page
    @Override
    protected boolean getIsInfiniteScrollingSavedPrefValue() {
        return false;
    }
}
