/*
 * A small replacement written here for SlideInLeftAnimator of the recyclerview-animators library, with
 * the members the app calls: added items slide into place from the left, from just outside the list.
 */
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.animation.Interpolator;

public class SlideInLeftAnimator extends BaseItemAnimator {

    public SlideInLeftAnimator() {
    }

    public SlideInLeftAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void preAnimateAdd(View view) {
        view.setTranslationX(-view.getRootView().getWidth());
    }
}
