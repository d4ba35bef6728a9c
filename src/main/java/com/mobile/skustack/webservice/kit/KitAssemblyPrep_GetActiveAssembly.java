/*
 * Fetches the kit assemblies currently active for a kit parent, then either loads kit details for
 * a user or shows a chooser dialog. The choice rests on the size of the returned list and on
 * whether an entry matches the current user and the FBAShipmentID and WorkOrderID extras. A valid
 * case calls WebServiceCaller.kitParentGetDetails_ForUser. The loading dialog is not dismissed
 * automatically, so parseResponse closes it itself once it has picked a path or caught an
 * exception. Any exception in that logic, such as a missing QtyToCreate extra, ends in an error
 * toast.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitActiveUserForAssembly;
import com.mobile.skustack.models.responses.kit.KitActiveUserForAssemblyResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrep_GetActiveAssembly extends WebService {

    /**
     * Key names matching the literals read from extras in parseResponse.
     */
    public static final String KEY_Extra_FBAShipmentID = "FBAShipmentID";
    public static final String KEY_Extra_WorkOrderID = "WorkOrderID";
    public static final String KEY_Extra_QtyToCreate = "QtyToCreate";

    public KitAssemblyPrep_GetActiveAssembly(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public KitAssemblyPrep_GetActiveAssembly(Context context,
                                             Map<String, Object> params, Map<String, Object> extras) {
        super(context, "KitAssemblyPrep_GetActiveAssembly", params, extras);
        // parseResponse closes the loading dialog itself: before the follow-up request or dialog,
        // and again in its catch block.
        setAutoDismissLoadingDialog(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.getting_active_assemblies));
    }

    @Override
    protected void parseResponse(Object result) {
        if (result instanceof SoapObject) {
            ConsoleLogger.infoConsole(getClass(), "Requests Found !");
            SoapObject soapObject = (SoapObject) result;
            final KitActiveUserForAssemblyResponse response = new KitActiveUserForAssemblyResponse(soapObject);
            ConsoleLogger.infoConsole(getClass(), response.getList().toString());

            ArrayList<KitActiveUserForAssembly> responseList = response.getList();
            // Entries are compared against the signed-in user's ID from CurrentUser.
            int currentUserId = CurrentUser.getInstance().getUserID();
            try {
                KitActiveUserForAssembly activeAssembly = null;

                boolean foundValidActiveAssembly;

                String fetchNewKitProperties_kitParentProductID;
                int fetchNewKitProperties_userID;
                int fetchNewKitProperties_qtyOfKits;

                int responseListSize = responseList.size();
                // Missing shipment or work-order extras default to -1, so an entry matches them
                // only when its own value is also -1.
                long fbaShipmentID = getLongExtra("FBAShipmentID", -1);
                long workOrderID = getLongExtra("WorkOrderID", -1);

                // With no active assembly, the kit is loaded fresh for the current user. The
                // product ID comes from params and the quantity from extras.
                if(responseListSize == 0){
                    fetchNewKitProperties_kitParentProductID = (String)params.get("KitParentProductId");
                    fetchNewKitProperties_userID = currentUserId;
                    fetchNewKitProperties_qtyOfKits = (int)extras.get("QtyToCreate");
                    foundValidActiveAssembly = true;
                    ConsoleLogger.infoConsole(getClass(), "CASE 1 (responseListSize == 0); fbaShipmentID = " + fbaShipmentID);
                }
                else if(responseListSize == 1){

                    // A single entry leads to loading only if it belongs to the current user and
                    // carries the same shipment and work-order IDs; its own kit parent and user
                    // IDs are then used for the load. Example: user 7, shipment -1 and work order
                    // 12 against an entry with user 7, shipment -1 and work order 12 matches. The
                    // same entry with user 9 goes to the dialog.
                    KitActiveUserForAssembly mTempActiveAssembly = responseList.get(0);
                    foundValidActiveAssembly = mTempActiveAssembly.getUserId() == currentUserId &&
                            mTempActiveAssembly.getFbaShipmentID() == fbaShipmentID &&
                            mTempActiveAssembly.getWorkOrderID() == workOrderID;

                    if(foundValidActiveAssembly)
                        activeAssembly = mTempActiveAssembly;

                    fetchNewKitProperties_kitParentProductID = mTempActiveAssembly.getKitParentId();
                    fetchNewKitProperties_userID = mTempActiveAssembly.getUserId();
                    fetchNewKitProperties_qtyOfKits = (int)extras.get("QtyToCreate");
                    // The work order ID is taken from the entry only when the entry matches, so
                    // the dialog otherwise receives the work order ID from the extra.
                    if(foundValidActiveAssembly)
                        workOrderID = mTempActiveAssembly.getWorkOrderID();
                    ConsoleLogger.infoConsole(getClass(), "CASE 2 (responseListSize == 1); fbaShipmentID = " + fbaShipmentID);
                }
                else{

                    // With several entries, the loop keeps the first one matching user, shipment
                    // and work order and stops there. That entry is passed to the dialog as
                    // CurrentUserActiveAssembly; if none match, the value stays null.
                    for(int i = 0; i < responseListSize; i++){
                        KitActiveUserForAssembly mTempActiveAssembly = responseList.get(i);
                        foundValidActiveAssembly =
                                mTempActiveAssembly.getUserId() == currentUserId &&
                                        mTempActiveAssembly.getFbaShipmentID() == fbaShipmentID &&
                                        mTempActiveAssembly.getWorkOrderID() == workOrderID;

                        if(foundValidActiveAssembly) {
                            activeAssembly = mTempActiveAssembly;
                            ConsoleLogger.infoConsole(getClass(), "activeAssembly found: \n\n"
                                    + mTempActiveAssembly.toString());
                            break;
                        }
                    }
                    // The flag is then forced false, so several entries always lead to the dialog.
                    // The placeholder fetch values give every local a value on this path but are
                    // not read.
                    fetchNewKitProperties_kitParentProductID = "";
                    fetchNewKitProperties_userID = -1;
                    fetchNewKitProperties_qtyOfKits = 0;
                    foundValidActiveAssembly = false;
                    ConsoleLogger.infoConsole(getClass(), "CASE 3 (responseListSize > 1); fbaShipmentID = " + fbaShipmentID);
                }

                // Closed here, before the branch, because auto-dismiss is off; the catch block
                // closes it instead when an exception interrupts this sequence.
                dismissLoadingDialog();
                if(foundValidActiveAssembly){
                    WebServiceCaller.kitParentGetDetails_ForUser(getContext(),
                            fetchNewKitProperties_kitParentProductID, fetchNewKitProperties_qtyOfKits,
                            fetchNewKitProperties_userID, fbaShipmentID,
                            workOrderID);
                }
                else{
                    // The dialog gets the full list, the matching entry or null, the requested
                    // quantity, and the product, shipment and work-order IDs.
                    String kitParentProductId = (String)params.get("KitParentProductId");
                    int qtyToCreate = (int)extras.get("QtyToCreate");
                    DialogManager.getInstance().show(getContext(), 13,
                            new HashMapBuilder()
                                    .add("ActiveAssemblies", responseList)
                                    .add("QtyToCreate", qtyToCreate)
                                    .add("CurrentUserActiveAssembly", activeAssembly)
                                    .add("KitParentProductId", kitParentProductId)
                                    .add("FBAShipmentID", fbaShipmentID)
                                    .add("WorkOrderID", workOrderID)
                                    .build()
                    );
                }

            } catch (Exception ex) {
                // Any exception inside the try, such as unboxing a missing QtyToCreate, is traced.
                // The loading dialog is then closed and an error toast points the user to the log.
                Trace.printStackTrace(getClass(), ex);
                dismissLoadingDialog();
                ToastMaker.error(getContext(), getContext().getString(R.string.error_check_log));
            }
        }
    }

}
