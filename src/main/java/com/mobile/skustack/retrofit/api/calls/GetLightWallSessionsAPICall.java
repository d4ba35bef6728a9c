/*
 * Checks that no other user holds the given picklist on a different light wall, then connects the
 * current user to that wall and records the session. getSessions gets a token from
 * BaseTokenAPICall and fetches all sessions with it. Only if no session conflicts does it call
 * connectToWall with the same token. connectToWall stores the returned session and the wall in the
 * PicklistPickToLightInstance singleton before running onSuccess. Both steps are asynchronous
 * Retrofit calls, so onSuccess runs only after both responses succeed; any failure ends the chain
 * with a toast or a log line. The service is created lazily into a static field that both methods
 * share.
 */
package com.mobile.skustack.retrofit.api.calls;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.PicklistPickToLightInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.UserSession;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.requests.putToLight.ConnectToWallBody;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.LightWallAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLightWallSessionsAPICall
{
    /**
     * Created on first use by getSessions and then reused. connectToWall relies on it already
     * being set, which holds because connectToWall is only reached from inside getSessions.
     */
    private static LightWallAPIService lightWallAPIService;

    public static void getSessions(int pickListID, WallWithSummary wall, Supplier<Void> onSuccess)
    {
        if (lightWallAPIService == null)
            lightWallAPIService = ApiUtils_New.getApiService();

        // The error supplier only returns null, so a failed token fetch ends the flow here without
        // a message, and onSuccess never runs.
        BaseTokenAPICall.getToken(
                token -> {
                    lightWallAPIService.getSessions(token).enqueue(
                            new Callback<List<UserSession>>()
                            {
                                @Override
                                public void onResponse(
                                        Call<List<UserSession>> call,
                                        Response<List<UserSession>> response)
                                {
                                    if (response.isSuccessful())
                                    {
                                        List<UserSession> sessions = response.body();
                                        for (UserSession session : sessions)
                                        {
                                            // Sessions owned by the current user are skipped, so
                                            // the user's own earlier session on any wall never
                                            // blocks the connect.
                                            if (session.getUser().getId() != CurrentUser.getInstance().getUserID())
                                            {
                                                // A conflict needs both the same picklist and a
                                                // different wall. For example, picklist 12 held by
                                                // another user on wall 3 blocks connecting to wall
                                                // 5, but the same picklist held on wall 5 itself
                                                // lets the loop continue.
                                                if (session.getPicklistId() == pickListID && session.getWallId() != wall.getId())
                                                {
                                                    ToastMaker.errorAndTrace(
                                                            Skustack.getContext(),
                                                            "Picklist # " + pickListID + " is in use by "
                                                            + session.getUser().getFullName() + " on wall with ID "
                                                            + session.getWallId() + ". If you would "
                                                            + "like to continue, please disconnect this session.");
                                                    // Stops at the first conflicting session, so
                                                    // connectToWall is not called and onSuccess never
                                                    // runs.
                                                    return;
                                                }
                                            }
                                        }
                                        // Reached only after every session passed the check. The
                                        // token from the enclosing lambda is reused rather than
                                        // fetched again.
                                        connectToWall(token, pickListID, wall, onSuccess);
                                    }
                                    else
                                    {
                                        // On an HTTP error the status message is both logged and
                                        // shown as a toast, and the chain stops without
                                        // connecting.
                                        ConsoleLogger.infoConsole(GetLightWallSessionsAPICall.class, response.message());
                                        ToastMaker.error(Skustack.getContext(), response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<UserSession>> call, Throwable t)
                                {
                                    ConsoleLogger.infoConsole(GetLightWallSessionsAPICall.class, "onFailure called");
                                    // A network failure is only logged: no toast is shown and
                                    // onSuccess is not called.
                                    Trace.printStackTrace(GetLightWallSessionsAPICall.class,t);
                                }
                            });

                    return null;
                },
                () -> null);
    }

    /**
     * Second step of getSessions. It sends the connect request for the picklist, and on success
     * makes the returned session and the wall the current pick-to-light state before calling
     * onSuccess.
     */
    private static void connectToWall(
            String token,
            int pickListId,
            WallWithSummary wall,
            Supplier<Void> onSuccess)
    {
        ConsoleLogger.infoConsole(GetLightWallSessionsAPICall.class, "connectToWall called");
        ConsoleLogger.infoConsole(GetLightWallSessionsAPICall.class, "token = <redacted>");
        ConnectToWallBody connectToWallBody = new ConnectToWallBody();
        // Only the picklist goes in the body; the wall ID is passed to the service as its own
        // argument.
        connectToWallBody.setPicklistId(pickListId);

        lightWallAPIService
                .connectToWall(token, wall.getId(), connectToWallBody)
                .enqueue(new Callback<UserSession>()
                {
                    @Override
                    public void onResponse(Call<UserSession> call, Response<UserSession> response)
                    {
                        if (response.isSuccessful())
                        {
                            ConsoleLogger.infoConsole(GetLightWallSessionsAPICall.class, "connect to wall Successful");
                            UserSession userSession = response.body();
                            // Both values are stored before onSuccess so that the callback can
                            // read them from the singleton. Later calls read them too: sort box
                            // lookup by wall reads the wall, and barcode scan submission reads the
                            // session token.
                            PicklistPickToLightInstance.getInstance().setUserSession(userSession);
                            PicklistPickToLightInstance.getInstance().setWall(wall);
                            onSuccess.get();
                        }
                        else
                        {
                            try
                            {
                                // The error body is read as JSON and its "message" field is shown.
                                // A body that is not JSON or lacks that field falls into the
                                // catch, which shows the exception text instead.
                                JSONObject errorJSON = new JSONObject(response.errorBody().string());
                                ConsoleLogger.infoConsole(GetLightWallSessionsAPICall.class, errorJSON.getString("message"));
                                ToastMaker.error(Skustack.getContext(), errorJSON.getString("message"));
                            } catch (Exception e)
                            {
                                ToastMaker.errorAndTrace(Skustack.getContext(), e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserSession> call, Throwable t)
                    {
                        // Inside the anonymous callback, getClass() returns the callback's own
                        // class, so these log lines carry that class rather than
                        // GetLightWallSessionsAPICall.
                        ConsoleLogger.infoConsole(getClass(), "onFailure called");
                        Trace.printStackTrace(getClass(),t);
                    }
                });
    }
}
