/*
 * A small replacement written here for SlideInRightAnimator of the recyclerview-animators library, with
 * the members the app calls: added items slide into place from the right edge of the list.
 */
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class SlideInRightAnimator extends BaseItemAnimator {

    public SlideInRightAnimator() {
    }

    public SlideInRightAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void preAnimateAdd(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        int width = parent != null ? parent.getWidth() : view.getWidth();
        view.setTranslationX(width);
    }
}
