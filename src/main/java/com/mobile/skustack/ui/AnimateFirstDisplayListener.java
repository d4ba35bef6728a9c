/*
 * Fades in a loaded image only the first time its URI completes. Each shown URI is recorded in a
 * static synchronized list that every instance of the listener shares.
 */
package com.mobile.skustack.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    public static long press_enter_after = 750;
    boolean disableTextChange = false;

    private Handler customHandler = new Handler();
    long lasttime = 0;

    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            // Once a timestamp is set and more than press_enter_after ms have passed, this clears
            // the timestamp and sets disableTextChange. It reposts itself every 10 ms.
            if(lasttime != 0 && (System.currentTimeMillis() - lasttime) > press_enter_after) {
                lasttime = 0;
                disableTextChange = true;
            }
            customHandler.postDelayed(this, 10);
        }
    };

    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap records nothing, so a later successful load of the same URI still fades
        // in.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
