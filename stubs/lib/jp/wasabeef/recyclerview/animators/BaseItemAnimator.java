/*
 * A small replacement written here for the base item animator of the recyclerview-animators library,
 * with the members the app calls. Removals, moves and changes run as in DefaultItemAnimator; each added
 * item is first placed by its subclass (off to one side, or scaled) and then animated back into its
 * place with the add duration and the interpolator set here.
 */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAnimator extends DefaultItemAnimator {

    private Interpolator interpolator;
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();
    private boolean removalsPending;

    public BaseItemAnimator() {
    }

    public BaseItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** The interpolator of the add animations; null keeps the platform default. */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Puts the view where its add animation starts from. */
    protected abstract void preAnimateAdd(View view);

    /** Resets every property the subclass may have changed. */
    private static void clear(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        removalsPending = true;
        return super.animateRemove(holder);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        clear(holder.itemView);
        preAnimateAdd(holder.itemView);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        if (pendingAdds.isEmpty()) {
            removalsPending = false;
            return;
        }
        // As in DefaultItemAnimator, the new items come in after the removed ones have gone.
        long delay = removalsPending ? getRemoveDuration() : 0;
        removalsPending = false;
        List<RecyclerView.ViewHolder> adds = new ArrayList<>(pendingAdds);
        pendingAdds.clear();
        for (final RecyclerView.ViewHolder holder : adds) {
            final View view = holder.itemView;
            runningAdds.add(holder);
            dispatchAddStarting(holder);
            view.animate()
                    .alpha(1f).translationX(0f).translationY(0f).scaleX(1f).scaleY(1f)
                    .setDuration(getAddDuration())
                    .setStartDelay(delay)
                    .setInterpolator(interpolator)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            clear(view);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // DefaultItemAnimator sets no start delay of its own, so it must not
                            // inherit this one on its next animation of the view.
                            view.animate().setListener(null).setStartDelay(0);
                            clear(view);
                            if (runningAdds.remove(holder)) {
                                dispatchAddFinished(holder);
                                finishedWhenDone();
                            }
                        }
                    })
                    .start();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        if (pendingAdds.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        if (runningAdds.contains(holder)) {
            // cancel() runs the listener, which clears the view and reports the add finished.
            view.animate().cancel();
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            pendingAdds.remove(holder);
            clear(holder.itemView);
            dispatchAddFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !runningAdds.isEmpty() || super.isRunning();
    }

    private void finishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
