/*
 * A small replacement written here for LandingAnimator of the recyclerview-animators library, with the
 * members the app calls: added items "land" in place, shrinking from one and a half times their size
 * while fading in.
 */
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.animation.Interpolator;

public class LandingAnimator extends BaseItemAnimator {

    public LandingAnimator() {
    }

    public LandingAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void preAnimateAdd(View view) {
        view.setAlpha(0f);
        view.setScaleX(1.5f);
        view.setScaleY(1.5f);
    }
}
