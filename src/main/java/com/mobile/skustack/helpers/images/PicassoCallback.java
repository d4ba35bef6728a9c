package com.mobile.skustack.helpers.images;

import com.mobile.skustack.utils.ConsoleLogger;
import com.squareup.picasso.Callback;

/**
 * A Picasso load callback that only logs the outcome.
 */
public class PicassoCallback implements Callback {

    @Override
    public void onSuccess() {
        ConsoleLogger.infoConsole(getClass(), "Image loaded");
    }

    @Override
    public void onError() {
        ConsoleLogger.errorConsole(getClass(), "Image failed to load");
    }
}
