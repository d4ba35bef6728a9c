/*
 * Asks the session endpoint for a server ID through Retrofit and keeps it in the serverID field.
 * That field is the only state shared between caller and callback: the response callback writes
 * it, and the next getID on the same instance reads it. A failed request shows a toast and leaves
 * the field as it was.
 */
package com.mobile.skustack.Register.Subscription;

import android.util.Log;
import android.widget.Toast;

import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.SignUpSession.SessionRequest;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroGetSessionInstance;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.utils.ResourceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GetServerID
{
    //Class Variable
    String TAG= "GetServerID";
    /**
     * Written only by the response callback, and only when the server reports success; it stays
     * null until then.
     */
    String serverID;

    public GetServerID()
    {


    }


    /**
     * The request is queued asynchronously and the method returns at once, with the server ID that
     * an earlier call on this object fetched (null until its response has arrived).
     */
    public String getID()
    {
        //Create Retrofit
        Retrofit retrofit = RetroGetSessionInstance.getRetrofitInstance();
        //Create retroservice
        RetroService service = retrofit.create(RetroService.class);
        //calll session
        Call<SessionRequest> call = service.getSessionID();
        //Queue request
        call.enqueue(new Callback<SessionRequest>()
        {
            @Override
            public void onResponse(Call<SessionRequest> call, Response<SessionRequest> response)
            {


                try
                {
                // A null body, as Retrofit gives for a non-2xx reply, makes this line throw; the
                // catch below absorbs that and serverID keeps its earlier value.
                Boolean success = response.body().getSuccess();
                String result = response.body().toString();
                Log.i(TAG, success.toString());
                Log.i(TAG, result);


                // Unboxing a null success value also throws here and lands in the same catch.
                if(success)
                {
                    serverID = response.body().getData().getServerID();
                    Log.i(TAG, serverID);
                }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }




            }

            @Override
            public void onFailure(Call<SessionRequest> call, Throwable t)
            {
                Toast.makeText(Skustack.getContext(), ResourceUtils.getString(R.string.try_later_error), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });


        return serverID;
    }

}
