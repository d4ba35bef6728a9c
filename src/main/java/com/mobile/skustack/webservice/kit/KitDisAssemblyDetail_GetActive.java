/*
 * Fetches the active kit disassemblies for a product and, unless the list is empty or its single
 * entry belongs to the current user, shows a dialog listing them. It follows
 * KitAssemblyPrep_GetActiveAssembly, but an entry matches on the current user's ID alone. The
 * dialog receives the disassembly quantity under the QtyToCreate key, with no shipment or
 * work-order IDs. Automatic dismissal is off, so parseResponse closes the loading dialog itself.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitActiveUserForDisAssembly;
import com.mobile.skustack.models.responses.kit.KitDisAssemblyDetail_GetActive_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitDisAssemblyDetail_GetActive extends WebService {

    public KitDisAssemblyDetail_GetActive(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public KitDisAssemblyDetail_GetActive(Context context,
                                          Map<String, Object> params, Map<String, Object> extras) {
        super(context, "KitDisAssemblyDetail_GetActive", params, extras);
        // parseResponse closes the loading dialog itself on both its normal and its exception
        // path.
        setAutoDismissLoadingDialog(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.getting_active_disassemblies));
    }

    @Override
    protected void parseResponse(Object result) {
        if (result instanceof SoapObject) {
            ConsoleLogger.infoConsole(getClass(), "Requests Found !");
            SoapObject soapObject = (SoapObject) result;
            final KitDisAssemblyDetail_GetActive_Response response = new KitDisAssemblyDetail_GetActive_Response(soapObject);
            ConsoleLogger.infoConsole(getClass(), response.getList().toString());


            List<KitActiveUserForDisAssembly> responseList = response.getList();
            int currentUserId = CurrentUser.getInstance().getUserID();
            try {
                KitActiveUserForDisAssembly activeDisAssembly = null;

                boolean foundValidActiveDisAssembly;

                int responseListSize = responseList.size();
                // An empty list sets the flag true, so no dialog is shown for it.
                if(responseListSize == 0) {    // Not Prepared

                    // unboxing throws if the quantity extra is missing
                    int fetchNewKitProperties_qtyToDisassemble = (int) extras.get("QtyToDisassemble");
                    foundValidActiveDisAssembly = true;
                }
                else if(responseListSize == 1){     // Active Disassembly for this products

                    KitActiveUserForDisAssembly mTempActiveDisassembly = responseList.get(0);
                    // A single entry counts only when its user ID equals the signed-in user's.
                    // Otherwise the dialog opens with CurrentUserActiveAssembly left null.
                    foundValidActiveDisAssembly = mTempActiveDisassembly.getUserId() == currentUserId;
                    if(foundValidActiveDisAssembly)
                        activeDisAssembly = mTempActiveDisassembly;
                }
                else{       // Found multiple Disassembly for this products

                    // The loop keeps the first entry owned by the current user for the dialog. The
                    // flag is then forced false, so several entries always open the dialog.
                    for(int i = 0; i < responseListSize; i++){
                        KitActiveUserForDisAssembly mTempActiveDisassembly =
                                responseList.get(i);
                        foundValidActiveDisAssembly =
                                mTempActiveDisassembly.getUserId() == currentUserId;

                        if(foundValidActiveDisAssembly) {
                            activeDisAssembly = mTempActiveDisassembly;
                            break;
                        }
                    }
                    foundValidActiveDisAssembly = false;
                }

                dismissLoadingDialog();
                if(foundValidActiveDisAssembly){
                    ConsoleLogger.errorConsole(getClass(), "NO CODE HERE TO LOAD THE ASSEMBLY. JUST RETURN WITHOUT ANY LOGIC BEFORE RETURN");
                }
                else{
                    // The dialog uses the same id and key names as the assembly lookup, with the
                    // disassembly quantity placed under QtyToCreate.
                    String kitParentProductId = (String)params.get("KitParentProductId");
                    int qtyToDisassemble = (int)extras.get("QtyToDisassemble");
                    DialogManager.getInstance().show(getContext(), 13,
                            new HashMapBuilder()
                                    .add("ActiveAssemblies", responseList)
                                    .add("QtyToCreate", qtyToDisassemble)
                                    .add("CurrentUserActiveAssembly", activeDisAssembly)
                                    .add("KitParentProductId", kitParentProductId)
                                    .build()
                    );
                }

            } catch (Exception ex) {
                // Any exception inside the try, such as unboxing a missing QtyToDisassemble extra,
                // is traced. The loading dialog is then closed and an error toast shown.
                Trace.printStackTrace(getClass(), ex);
                dismissLoadingDialog();
                ToastMaker.error(getContext(), getContext().getString(R.string.error_check_log));
            }
        }
    }

}
