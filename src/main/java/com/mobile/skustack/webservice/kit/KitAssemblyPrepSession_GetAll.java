/*
 * Fetches kit assembly prep sessions from the web service and then decides, from the concrete
 * activity held as the context, whether to create a session, open one session's details, or show a
 * list of sessions. The constructor picks the remote method name from which shipment key the
 * extras hold, and it cancels the call when the "Status" param maps to no known status.
 * parseResponse wraps the SOAP result in a response model and reads optional IDs and a quantity
 * from extras and the kit parent ID from params. It then branches on the session count. Several
 * sessions are stored in the list screen's singleton before that activity starts, or are written
 * into the open list screen itself. promptToCreateNewPrepSession asks whether to create a new
 * session and, on Yes, opens a further dialog carrying the kit parent ID, quantity and shipment
 * ID.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.FindKitAssemblyPrepSessionsActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyPrepSessionsInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepSession;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSession_GetActive_Response;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Each instance is one call. The remote method it targets is fixed at construction from the
 * extras, and parseResponse chooses the follow-up from the activity type of the context.
 */
public class KitAssemblyPrepSession_GetAll extends WebService
{

    /**
     * Delegates with a fresh empty options map, so callers that have no options need not build
     * one.
     */
    public KitAssemblyPrepSession_GetAll(Context context, Map<String, Object> extras)
    {
       this(context, extras, new HashMap<>());
    }


    /**
     * The remote method name is chosen before super runs, from the extras keys alone.
     * "FBAShipmentID" is checked first, so extras holding both it and "WFSShipmentID" go to the
     * FBA method, and extras holding neither go to KitAssemblyPrepSession_GetAll. These key checks
     * are case-sensitive, so they do not match the lowercase "fbaShipmentID" and "wfsShipmentID"
     * keys that parseResponse reads.
     */
    public KitAssemblyPrepSession_GetAll(Context context, Map<String, Object> extras, Map<String, Object> options)
    {
        super(context, extras.containsKey("FBAShipmentID") ?
                        "KitAssemblyPrepSession_GetByFBAShipmentID" :
                        extras.containsKey("WFSShipmentID") ?
                                "KitAssemblyPrepSession_GetByWFSShipmentID" :
                                "KitAssemblyPrepSession_GetAll",
                extras,
                options);

        // ERROR CHECK: Ensure "Status" param is set
        KitAssemblyPrepSessionStatus sessionStatus =
                KitAssemblyPrepSessionStatus
                        .fromValue(this.getStringParam("Status", ""));
        // The "Status" param must map to a known session status, with "" given as the fallback
        // when it is absent. When fromValue yields null, the user sees an error toast, the error
        // is logged and cancel(true) is called on this call.
        if(sessionStatus == null)
        {
            final String msg = getContext()
                    .getString(R.string.sessionStatus_null);
            ToastMaker.error(msg);
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), msg,
                    new Object() {
            });
            cancel(true);
        }
    }


    @Override
    protected void onPreExecute()
    {
        // The base setup runs first, and then the loading dialog is given the text for fetching
        // prep sessions.
        super.onPreExecute();
        initLoadingDialog(getContext().getString(
                R.string.fetching_assembly_prep_sessions));
    }


    @Override
    protected void parseResponse(Object response)
    {
        // Only SOAP object responses are handled. Anything else, null included, fails the
        // instanceof test, and parsing does nothing.
        if (response instanceof SoapObject)
        {
            final SoapObject SOAP_RESPONSE = (SoapObject) response;
            // The list held by this model drives every branch below. When several sessions come
            // back, the same object is handed to the list screen's singleton.
            final KitAssemblyPrepSession_GetActive_Response RESPONSE =
                    new KitAssemblyPrepSession_GetActive_Response(SOAP_RESPONSE);

            // The numbered console messages 1 to 6 mark how far parsing got, so a log that stops
            // short points to the read that failed.
            ConsoleLogger.infoConsole(
                    getClass(),
                    "KitAssemblyPrepSession_GetAll > parse response: 1");

            // get optional IDs
            long fbaShipmentID = 0;
            // Shipment and work order IDs come from extras, not params, with 0 standing for
            // absent. Because of the key check and the 0 default, a missing key and a stored 0
            // look the same further down.
            if (this.extras.containsKey("fbaShipmentID"))
            {
                fbaShipmentID = getLongExtra("fbaShipmentID",
                        0);
            }

            ConsoleLogger.infoConsole(
                    getClass(),
                    "KitAssemblyPrepSession_GetAll > parse response: 2");

            // The WFS shipment ID follows the same rule, 0 when the key is absent.
            long wfsShipmentID = 0;
            if (this.extras.containsKey("wfsShipmentID"))
            {
                wfsShipmentID = getLongExtra("wfsShipmentID",
                        0);
            }

            ConsoleLogger.infoConsole(
                    getClass(),
                    "KitAssemblyPrepSession_GetAll > parse response: 3");

            // The kit parent product ID is read from the request params rather than extras. The
            // branches that may create a session test its length and treat an empty string as
            // missing.
            String kitParentProductID =
                    getStringParam("KitParentProductId");

            ConsoleLogger.infoConsole(
                    getClass(),
                    "KitAssemblyPrepSession_GetAll > parse response: 4");

            // The quantity defaults to 0. It is passed to the create prompt and to the list screen
            // in the shipment and work order branches.
            int qtyToAssemble = getIntExtra("qtyToAssemble",
                    0);

            ConsoleLogger.infoConsole(
                    getClass(),
                    "KitAssemblyPrepSession_GetAll > parse response: 5");

            long workOrderID = 0;
            if (extras.containsKey("workOrderID"))
            {
                ConsoleLogger.infoConsole(getClass(),
                        "extras.containsKey('workOrderID')");
                workOrderID = getLongExtra("workOrderID",
                        0);
            }

            // final copies for use inside the dialog listeners
            final long FBA_SHIPMENT_ID = fbaShipmentID;
            // fbaShipmentID and workOrderID are each assigned twice, so the anonymous dialog
            // listeners cannot capture them. These single-assignment copies can be captured.
            // sessionStatus, kitParentProductID and RESULTS_SIZE are assigned once and are
            // captured directly.
            final long WORK_ORDER_ID = workOrderID;

            ConsoleLogger.infoConsole(
                    getClass(),
                    "KitAssemblyPrepSession_GetAll > parse response: 6");

            // Unlike the constructor's check, this read has no fallback. The resulting status,
            // which may be null, is passed to the list screen under "sessionStatus" only in the
            // warehouse management and kit definition branches.
            KitAssemblyPrepSessionStatus sessionStatus =
                    KitAssemblyPrepSessionStatus
                            .fromValue(this.getStringParam("Status"));

            // Any exception thrown while routing is caught below, where only its stack trace is
            // printed and no message is shown from here.
            try
            {
                final List<KitAssemblyPrepSession> RESULTS = RESPONSE
                        .getListResults();

                // The count is taken once, and the dialog listeners read this same value later.
                // Most branches choose their action by whether it is 0, exactly 1, or more than 1.
                final int RESULTS_SIZE = RESULTS.size();

                // Routing depends on the concrete activity held as the context. A context of any
                // type not tested here gets no follow-up after parsing.
                if (getContext() instanceof WarehouseManagementActivity)
                {
                    final WarehouseManagementActivity CONTEXT =
                            (WarehouseManagementActivity) getContext();

                    // see if there is a start qty for this KitParentProduct
                    if (this.extras.containsKey("KitAssemblyStartQty"))
                    {
                        // Start New Session (0 active sessions)
                        if (RESULTS_SIZE == 0)
                        {
                            // With a start quantity and no open sessions, a session is created at
                            // once for the kit parent from params, using the start quantity from
                            // extras. Every create call in this class passes -1 for its last two
                            // arguments.
                            WebServiceCaller.kitAssemblyPrepSessionCreate(getContext(),
                                    kitParentProductID, // from @params Map
                                    getIntExtra(
                                            "KitAssemblyStartQty"),
                                    -1,
                                    -1  );

                        } else
                        {
                            // When sessions are open, the user chooses between "pos" (Yes), which
                            // continues to them, and "neg", which creates a new assembly anyway.
                            // The message names the kit parent ID of the first result, not the
                            // params value.
                            HashMap<String, String> dialogParams = new HashMap<>();
                            dialogParams.put("title", getContext().getString(
                                    R.string.existing_assemblies));
                            dialogParams.put("msg",
                                    "There are open assemblies for Kit " +
                                    "Parent " +
                                    RESPONSE.getListResults().get(0)
                                            .getKitParentProductId() +
                                    ". Would you like to continue to these " +
                                    "assemblies?");
                            dialogParams.put("neg", getContext()
                                    .getString(R.string.create_new_assembly));
                            dialogParams.put("pos", getContext().getString(
                                    R.string.Yes));
                            DialogManager.showMessage(getContext(), dialogParams,
                                    new DialogClickListener()
                            {
                                // On continuing, a single open session goes straight to its
                                // details. Two or more store the response in the list screen's
                                // singleton before that activity is started with extras.
                                @Override
                                public void listenForPositiveClick(DialogInterface dialog)
                                {
                                    dialog.dismiss();
                                    // Check if there was only 1 open assembly.
                                    if (RESULTS_SIZE == 1)
                                    {
                                        // If only 1 log session then that is
                                        // all we want
                                        final long PREP_SESSION_ID = RESULTS
                                                .get(0).getId();
                                        ConsoleLogger.infoConsole(getClass(),
                                                "Only 1 Session is active, " +
                                                "ID = " + PREP_SESSION_ID);
                                        WebServiceCaller
                                                .kitAssemblyPrepSessionGetDetails(
                                                        getContext(),
                                                        PREP_SESSION_ID);
                                    } else
                                    {
                                        // open the list of all open sessions
                                        FindKitAssemblyPrepSessionsInstance
                                                .getInstance().setResponse(
                                                RESPONSE);
                                        // This local map hides the field named extras. It starts
                                        // as a copy of the outer call's params, so the list screen
                                        // receives the same request values, and then gains the
                                        // first result's kit parent ID, the captured IDs and the
                                        // status.
                                        Map<String, Object> extras = new HashMap<>
                                                (KitAssemblyPrepSession_GetAll.this
                                                        .params);
                                        extras.put("KitParentProductId",
                                                RESPONSE.getListResults()
                                                        .get(0).getKitParentProductId());
                                        extras.put("fbaShipmentID",
                                                FBA_SHIPMENT_ID);
                                        extras.put("workOrderID",
                                                WORK_ORDER_ID);
                                        extras.put("sessionStatus",
                                                sessionStatus);
                                        ActivityLauncher
                                                .getInstance()
                                                .startActivityWithSlideTransition_WithExtras
                                                        (
                                                                CONTEXT,
                                                                FindKitAssemblyPrepSessionsActivity.class,
                                                                extras);
                                    }
                                }


                                // The neutral button only closes the dialog, and no "neutral"
                                // label is put into dialogParams here.
                                @Override
                                public void listenForNeutralClick(DialogInterface dialog)
                                {
                                    dialog.dismiss();
                                }


                                // Declining the existing sessions falls back to the same create
                                // call used when none are open. The start quantity is read from
                                // extras again at the moment the button is pressed.
                                @Override
                                public void listenForNegativeClick(DialogInterface dialog)
                                {
                                    dialog.dismiss();
                                    // now continue the call to create new session
                                    WebServiceCaller.kitAssemblyPrepSessionCreate(getContext(),
                                            kitParentProductID,
                                            getIntExtra("KitAssemblyStartQty"),
                                            -1,
                                            -1 ) ;
                                }
                            });
                        }

                    // (BELOW) NO start qty, and therefore cannot create new
                    } else
                    {
                        // Without a start quantity no session can be created, so the count alone
                        // decides. A count of 0 gives an error toast, 1 loads that session's
                        // details, and more opens the list screen.
                        if (RESULTS_SIZE == 0)
                        {
                            // no active assemblies for this product, and no way
                            // to create new
                            ToastMaker.error(getContext(),
                                    getContext().getString(
                                            R.string.no_assembly_prep_sessions_found));
                        } else if (RESULTS_SIZE == 1)
                        {
                            // if only 1 log session then that is all we want
                            final long PREP_SESSION_ID = RESULTS.get(0).getId();
                            ConsoleLogger.infoConsole(getClass(),
                                    "Only 1 Session is active, ID = " + PREP_SESSION_ID);
                            WebServiceCaller.kitAssemblyPrepSessionGetDetails(
                                    getContext(), PREP_SESSION_ID);
                        } else
                        {
                            // This is the same hand-off to the list screen as in the dialog, but
                            // it uses the non-final locals because no listener captures them. No
                            // "KitParentProductId" entry is added beyond what params already hold.
                            FindKitAssemblyPrepSessionsInstance.getInstance()
                                    .setResponse(RESPONSE);
                            Map<String, Object> extras = new HashMap<>(params);
                            extras.put("fbaShipmentID", fbaShipmentID);
                            extras.put("workOrderID", workOrderID);
                            extras.put("sessionStatus", sessionStatus);
                            ActivityLauncher.getInstance()
                                    .startActivityWithSlideTransition_WithExtras(
                                            CONTEXT,
                                            FindKitAssemblyPrepSessionsActivity.class,
                                            extras);
                        }
                    }

                } else if (getContext() instanceof FBAInboundShipmentsPickActivity)
                {
                    final FBAInboundShipmentsPickActivity CONTEXT =
                            (FBAInboundShipmentsPickActivity) getContext();

                    // On the FBA shipment pick screen, no sessions leads to a create prompt only
                    // when a kit parent ID was supplied. For example, params "KitParentProductId"
                    // = "K1" with extras fbaShipmentID 12 and qtyToAssemble 3 show the prompt
                    // titled K1, carrying 12 and 3.
                    if (RESULTS_SIZE == 0) // no logged sessions for shipment
                    {
                        if (kitParentProductID.length() != 0)
                        {
                            // If the product is a kit, and no log sessions are
                            // available; then let the user know, and prompt
                            // them to create a new session
                            promptToCreateNewPrepSession(CONTEXT,
                                    kitParentProductID,
                                    fbaShipmentID,
                                    qtyToAssemble);
                            return;
                        } else
                        {
                            // An empty kit parent ID leaves nothing to create a session for, so
                            // the user gets an error toast and the error is logged.
                            final String msg = getContext().getString(
                                    R.string.kitParentProductId_0);
                            ToastMaker.error(msg);
                            Trace.logErrorAndErrorConsoleWithMethodName(
                                    getClass(),
                                    "kitParentProductId.length() == 0. Did not " +
                                            "find kitParentProductId in the @params map.",
                                    new Object() {});
                            return;
                        }

                    } else if (RESULTS_SIZE == 1)
                    {
                        // if only 1 log session then that is all we want
                        final long PREP_SESSION_ID = RESULTS.get(0).getId();
                        ConsoleLogger.infoConsole(getClass(),
                                "Only 1 Session is active, ID = " + PREP_SESSION_ID);
                        // A single session is opened directly by requesting its details by ID.
                        WebServiceCaller.kitAssemblyPrepSessionGetDetails(getContext(),
                                PREP_SESSION_ID);
                        return;
                    } else
                    {
                        FindKitAssemblyPrepSessionsInstance.getInstance().setResponse(
                                RESPONSE);
                        // The FBA hand-off to the list screen adds qtyToAssemble instead of the
                        // session status. The work order ID is passed even when it stayed 0.
                        Map<String, Object> extras = new HashMap<>(params);
                        extras.put("fbaShipmentID", fbaShipmentID);
                        extras.put("workOrderID", workOrderID);
                        extras.put("qtyToAssemble", qtyToAssemble);
                        ActivityLauncher.getInstance()
                                .startActivityWithSlideTransition_WithExtras(
                                CONTEXT,
                                FindKitAssemblyPrepSessionsActivity.class,
                                extras);
                    }

                } else if(getContext() instanceof WFSInboundShipmentsPickActivity)
                {
                    final WFSInboundShipmentsPickActivity CONTEXT = (WFSInboundShipmentsPickActivity)getContext();

                    // The WFS branch has no single-session case. Any nonzero count, exactly 1
                    // included, opens the list screen.
                    if (RESULTS_SIZE == 0) // No sessions for shipment
                    {
                        if (kitParentProductID.length() != 0)
                        {
                            // If the product is a kit, and no log sessions are
                            // available; then let the user know, and prompt
                            // them to create a new session
                            promptToCreateNewPrepSession(CONTEXT,
                                    kitParentProductID,
                                    wfsShipmentID,
                                    qtyToAssemble);
                            return;
                        } else
                        {
                            // Here an empty kit parent ID shows a generic check-the-logs error
                            // rather than the string resource used in the FBA branch.
                            ToastMaker.genericErrorCheckLogFiles(
                                    "kitParentProductId.length() == 0");
                            Trace.logErrorAndErrorConsoleWithMethodName(
                                    getClass(),
                                    "kitParentProductId.length() == 0. Did not " +
                                            "find kitParentProductId in the @params map.",
                                    new Object() {});
                            return;
                        }

                    } else
                    {
                        FindKitAssemblyPrepSessionsInstance.getInstance()
                                .setResponse(RESPONSE);
                        // The list hand-off carries the WFS shipment ID under "wfsShipmentID",
                        // along with the work order ID and the quantity.
                        Map<String, Object> extras = new HashMap<>(
                                params);
                        extras.put("wfsShipmentID",
                                wfsShipmentID);
                        extras.put("workOrderID", workOrderID);
                        extras.put("qtyToAssemble", qtyToAssemble);
                        ActivityLauncher.getInstance()
                                .startActivityWithSlideTransition_WithExtras(CONTEXT,
                                        FindKitAssemblyPrepSessionsActivity.class,
                                        extras);
                    }

                } else if(getContext() instanceof KitAssemblyWorkOrderPickListActivity)
                {
                    // The work order type comes from the pick list singleton's response. The call
                    // chain expects that response and its work order to be set already, and any
                    // exception it throws is caught by the handler below.
                    final KitAssemblyWorkOrderPickListActivity CONTEXT =
                            (KitAssemblyWorkOrderPickListActivity)getContext();

                    // Get the WorkOrder type from singleton
                    final WorkOrder.WorkOrderType TYPE =
                            KitAssemblyWorkOrderPickListActivityInstance
                                    .getInstance()
                                    .getResponse()
                                    .getWorkOrder()
                                    .getType();

                    // With no sessions and a kit parent ID, the user is prompted to create a
                    // session tied to the shipment ID picked by the work order type.
                    if (RESULTS_SIZE == 0) // No sessions for KitParent
                    {
                        // ERROR CHECK
                        if(kitParentProductID.length() == 0)
                        {
                            final String msg = getContext().getString(
                                    R.string.kitParentProductId_0);
                            ToastMaker.error(msg);
                            Trace.logErrorAndErrorConsoleWithMethodName(
                                    getClass(),
                                    "kitParentProductId.length() == 0. Did not " +
                                            "find kitParentProductId in the @params map.",
                                    new Object() {});
                            return;
                        }

                        // An FBA work order uses fbaShipmentID, and every other type, WFS
                        // included, uses wfsShipmentID. For example, type WFS with fbaShipmentID 0
                        // and wfsShipmentID 8 passes 8.
                        final long ID_TYPE = TYPE ==
                                WorkOrder.WorkOrderType.FBA ?
                                fbaShipmentID : wfsShipmentID;

                        promptToCreateNewPrepSession(
                                CONTEXT,
                                kitParentProductID,
                                ID_TYPE,
                                qtyToAssemble);
                        return;

                    } else if (RESULTS_SIZE == 1)
                    {
                        // if only 1 log session then that is all we want
                        final long PREP_SESSION_ID = RESULTS.get(0).getId();
                        ConsoleLogger.infoConsole(getClass(),
                                "Only 1 Session is active, ID = " +
                                        PREP_SESSION_ID);
                        WebServiceCaller.kitAssemblyPrepSessionGetDetails(getContext(),
                                PREP_SESSION_ID);
                        return;
                    } else
                    {
                        FindKitAssemblyPrepSessionsInstance.
                                getInstance().setResponse(RESPONSE);
                        // Only the shipment key that matches the work order type is added. A type
                        // that is neither FBA nor WFS adds no shipment key.
                        Map<String, Object> extras = new HashMap<>(params);
                        if (TYPE == WorkOrder.WorkOrderType.FBA)
                        {
                            extras.put("fbaShipmentID", fbaShipmentID);
                        } else if (TYPE ==
                                WorkOrder.WorkOrderType.WFS)
                        {
                            extras.put("wfsShipmentID", wfsShipmentID);
                        }
                        extras.put("workOrderID", workOrderID);
                        extras.put("qtyToAssemble", qtyToAssemble);
                        ActivityLauncher.getInstance()
                                .startActivityWithSlideTransition_WithExtras(CONTEXT,
                                        FindKitAssemblyPrepSessionsActivity.class,
                                        extras);
                        return;
                    }

                }else if (getContext() instanceof FindKitAssemblyPrepSessionsActivity)
                {
                    // When the list screen itself made the call, the new response replaces the one
                    // in the singleton. The call type then decides whether the shown list is
                    // replaced or extended.
                    FindKitAssemblyPrepSessionsInstance.getInstance()
                            .setResponse(RESPONSE);
                    final FindKitAssemblyPrepSessionsActivity GET_ALL_ACTIVITY =
                            (FindKitAssemblyPrepSessionsActivity) getContext();

                    switch(getCallType())
                    {
                        // Refresh replaces the list contents and then ends the refresh state. Call
                        // types other than these two only update the singleton.
                        case Refresh:
                            GET_ALL_ACTIVITY.setList(RESPONSE);
                            GET_ALL_ACTIVITY.onRefreshFinished();
                            break;
                        // Paging appends the newly fetched page to the items already shown.
                        case InfinitePaging:
                            ConsoleLogger.infoConsole(getClass(),
                                    "`...InfinitePaging...");
                            GET_ALL_ACTIVITY.addItemsToList(RESPONSE);
                            break;
                    }

                } else if(getContext() instanceof KitDefinitionActivity)
                {
                    // The kit definition screen follows the warehouse management rules, with two
                    // differences. The dialog message names the kit parent ID from params, and the
                    // hand-off to the list screen adds no "KitParentProductId" beyond what params
                    // hold.
                    KitDefinitionActivity CONTEXT =
                            (KitDefinitionActivity)getContext();

                    if(this.extras.containsKey("KitAssemblyStartQty"))
                    {
                       if (RESULTS_SIZE == 0) // no active sessions for KitParent
                       {
                           // Start New Session (0 active sessions)
                           WebServiceCaller.kitAssemblyPrepSessionCreate(getContext(),
                               kitParentProductID, // from @params Map
                               this.getIntExtra("KitAssemblyStartQty"),
                               -1,
                               -1  );

                       } else
                       {
                           HashMap<String, String> dialogParams = new HashMap<>();
                           dialogParams.put("title", getContext().getString(
                                   R.string.existing_assemblies));
                           dialogParams.put("msg",
                                   "There are open assemblies for Kit Parent " +
                                           kitParentProductID +
                                           ". Would you like to continue to" +
                                           " these assemblies?");
                           dialogParams.put("neg", getContext()
                                   .getString(R.string.create_new_assembly));
                           dialogParams.put("pos", getContext().getString(
                                   R.string.Yes));
                           // This offers the same choice as in the warehouse branch. The listener
                           // uses the RESULTS, RESULTS_SIZE and RESPONSE captured at parse time,
                           // so it acts on the sessions this call fetched, however long the user
                           // waits.
                           DialogManager.showMessage(getContext(), dialogParams,
                                   new DialogClickListener()
                           {
                               @Override
                               public void listenForPositiveClick(DialogInterface dialog)
                               {
                                   dialog.dismiss();
                                   if (RESULTS_SIZE == 1) // if only 1 log session
                                   {
                                       // let's just get that session
                                       final long PREP_SESSION_ID = RESULTS.get(0).getId();
                                       ConsoleLogger.infoConsole(getClass(),
                                               "Only 1 Session is active, ID = " + PREP_SESSION_ID);
                                       WebServiceCaller.kitAssemblyPrepSessionGetDetails(
                                               getContext(), PREP_SESSION_ID);
                                   } else
                                   {
                                       FindKitAssemblyPrepSessionsInstance.getInstance()
                                               .setResponse(RESPONSE);
                                       Map<String, Object> extras = new HashMap<>(params);
                                       extras.put("fbaShipmentID",
                                               FBA_SHIPMENT_ID);
                                       extras.put("workOrderID", WORK_ORDER_ID);
                                       extras.put("sessionStatus",
                                               sessionStatus);
                                       ActivityLauncher.getInstance()
                                               .startActivityWithSlideTransition_WithExtras(
                                                   CONTEXT,
                                                   FindKitAssemblyPrepSessionsActivity.class,
                                                   extras);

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
                                   // Creating anyway reads the start quantity from extras at the
                                   // moment of the click.
                                   WebServiceCaller.kitAssemblyPrepSessionCreate(getContext(),
                                       kitParentProductID,
                                       getIntExtra("KitAssemblyStartQty"),
                                       -1,
                                       -1  );
                               }
                           });
                       }
                    } else if (RESULTS_SIZE == 0) // no active assemblies for this product
                    {
                        // no active assemblies for this product, and no way to create new
                        ToastMaker.error(getContext(),
                               getContext().getString(
                                       R.string.no_assembly_prep_sessions_found));

                    } else if (RESULTS_SIZE == 1) // if only 1 log session
                    {
                       // let's just get that session
                       final long PREP_SESSION_ID = RESULTS.get(0).getId();
                       ConsoleLogger.infoConsole(getClass(),
                               "Only 1 Session is active, ID = " +
                                       PREP_SESSION_ID);
                       WebServiceCaller.kitAssemblyPrepSessionGetDetails(
                           getContext(), PREP_SESSION_ID);

                    } else
                    {
                       // More than one session without a start quantity opens the list screen with
                       // the local IDs and the status.
                       FindKitAssemblyPrepSessionsInstance.getInstance()
                               .setResponse(RESPONSE);
                       Map<String, Object> extras =
                               new HashMap<>(params);
                       extras.put("fbaShipmentID", fbaShipmentID);
                       extras.put("workOrderID", workOrderID);
                       extras.put("sessionStatus", sessionStatus);
                       ActivityLauncher.getInstance()
                               .startActivityWithSlideTransition_WithExtras(
                                       CONTEXT,
                                       FindKitAssemblyPrepSessionsActivity.class,
                                       extras);
                    }
                 }
            } catch (Exception e)
            {
                // Only the stack trace is recorded, and the method then ends without any further
                // navigation.
                Trace.printStackTrace(getClass(), e);
            }
        }
    }

    /**
     * Asks the user whether to create a new prep session for the kit parent. On Yes it opens a
     * further dialog selected by the number 35, passing the kit parent ID, the quantity and a
     * shipment ID keyed by the caller's screen type. Only the positive click is overridden, so the
     * other buttons keep whatever SimpleDialogClickListener does by default.
     */
    private void promptToCreateNewPrepSession(
            final Context context,
            String kitParentProductID,
            long shipmentID,
            int qtyToCreate)
    {
        // EXTRAS is final so that the positive-click listener can capture it, and it is filled
        // completely before the dialog is shown.
        final Map<String, Object> EXTRAS = new HashMap<>();
        EXTRAS.put("KitParentProductId", kitParentProductID);
        EXTRAS.put("QtyToCreate", qtyToCreate);

        // Add the ID to extras depending on ShipmentType
        if (context instanceof WFSInboundShipmentsPickActivity)
        {
            // A WFS pick screen stores the ID under "WFSShipmentID", the same key the constructor
            // checks to choose the WFS method.
            EXTRAS.put("WFSShipmentID", shipmentID);
        } else if (context instanceof FBAInboundShipmentsPickActivity)
        {
            // An FBA pick screen stores the ID under "FBAShipmentID".
            EXTRAS.put("FBAShipmentID", shipmentID);

        } else if (context instanceof KitAssemblyWorkOrderPickListActivity)
        {
            // The work order pick list also stores the ID under "FBAShipmentID", whichever work
            // order type chose it. Any other context adds no shipment key.
            EXTRAS.put("FBAShipmentID", shipmentID);

        }

        // The dialog title is the kit parent ID itself, and only the Yes and No buttons are given
        // labels.
        HashMap<String, String> dialogParams = new HashMapBuilder()
                .add("title", kitParentProductID)
                .add("msg", getContext().getString(
                        R.string.prep_session_prompt))
                .add("pos", getContext()
                        .getString(R.string.Yes))
                .add("neg", getContext()
                        .getString(R.string.No))
                .build();

        DialogManager.showMessage(context, dialogParams,
                new SimpleDialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();
                // Dialog 35 receives EXTRAS as built above. This method does not create the
                // session itself.
                DialogManager.getInstance().show(
                        context,
                        35,
                        EXTRAS);
            }

        });
    }
}
