/*
 * A small replacement written here for SlideInUpAnimator of the recyclerview-animators library, with the
 * members the app calls: added items rise into place from one item height below, fading in.
 */
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.animation.Interpolator;

public class SlideInUpAnimator extends BaseItemAnimator {

    public SlideInUpAnimator() {
    }

    public SlideInUpAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void preAnimateAdd(View view) {
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }
}
