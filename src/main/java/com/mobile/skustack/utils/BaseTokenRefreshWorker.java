package com.mobile.skustack.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;

/**
 * Background work (scheduled by WorkManagerUtils) that refreshes the skustack API (base) token before it expires. The
 * refresh call reports success, failure or retry through the completer.
 */
public class BaseTokenRefreshWorker extends ListenableWorker {

    public BaseTokenRefreshWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            BaseTokenAPICall.refreshToken(completer);
            return "BaseTokenRefreshWorker.refreshToken";
        });
    }
}
