/*
 * Shows a short card message at the top of an Activity's content view, inflated from the
 * card_message layout with an icon and text. Plain and success cards slide in with a YoYo
 * animation, start a countdown when the slide-in ends, and then slide out and remove themselves;
 * success cards also slide out when tapped. Failure cards are added under a LayoutTransition and
 * are removed by a tap or by a countdown started right away. Success and failure cards carry the
 * CARD_MESSAGE_ID tag, so each new one first removes the previous tagged card. Any exception is
 * traced and the message is dropped.
 */
package com.mobile.skustack.helpers;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.CountDownTimerUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.nineoldandroids.animation.Animator;

public class CardMessageHelper
{
    /**
     * A tag value, not a view id: it is stored with setTag and found with findViewWithTag to
     * locate the current success or failure card.
     */
    public static final int CARD_MESSAGE_ID = 1010101;
    /**
     * Read when each countdown starts, so changing it affects only cards scheduled afterwards. The
     * 500 ms slide-in and 1000 ms slide-out come on top of this time.
     */
    public static long       millisInFuture  = 3500; //How long to display the message
    /**
     * Tick interval handed to CountDownTimerUtils. Only the finish callback is used in this class.
     */
    public static long       countDownInterval = 1000; //countdown is interval of 1 second


    /*
      This method will display a message with the supplied icon and text
     */
    public static void showMessage(Activity activity, String messageText, int outputIcon)
    {
        try
        {
            // android.R.id.content is the Activity's content frame. Cards are added to it as its
            // last child.
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            // Inflated with a null parent, so the root element's layout attributes are not applied
            // and addView gives it the container's default params.
            final RelativeLayout messageLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R
                    .layout.card_message, null);

            ImageView icon = (ImageView) messageLayout.findViewById(R.id.icon);
            TextView message = (TextView) messageLayout.findViewById(R.id.message);

            // Passing -1 keeps whatever icon the layout already defines.
            if(outputIcon != -1)
                icon.setImageResource(outputIcon);
            message.setText(messageText);
            // No tag is set here, so these cards are never replaced by later success or failure
            // cards and stay until their own slide-out ends.
            rootView.addView(messageLayout);
            slideIn(rootView, messageLayout);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(CardMessageHelper.class, e);
        }
    }

    /*
       This method will display a message with the supplied text and a predetermined "success" icon
    */
    public static void showSuccessMessage(Activity activity, String messageText)
    {
        try
        {
            final ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);

            // Removes any previous tagged card at once, without animation, so only one success or
            // failure card shows at a time.
            if(rootView.findViewWithTag(CARD_MESSAGE_ID) != null)
                rootView.removeView(rootView.findViewWithTag(CARD_MESSAGE_ID));
            final RelativeLayout messageLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R
                    .layout.card_message, null);
            // Tagged so the next success or failure call can find and replace this card.
            messageLayout.setTag(CARD_MESSAGE_ID);
            ImageView icon = (ImageView) messageLayout.findViewById(R.id.icon);
            TextView message = (TextView) messageLayout.findViewById(R.id.message);
            icon.setImageResource(R.mipmap.ic_check_circle);
            message.setTextColor(Skustack.getColorFromResources(R.color.greenDark));
            message.setText(messageText);
            rootView.addView(messageLayout);
            // A tap starts the slide-out early. The countdown started by slideIn still fires
            // later.
            messageLayout.setOnClickListener(v -> slideOut(rootView, messageLayout));
            slideIn(rootView, messageLayout);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(CardMessageHelper.class, e);
        }


    }

    public static void showFailureMessage(Activity activity, String messageText)
    {
        try
        {
            final ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);

            if(rootView.findViewWithTag(CARD_MESSAGE_ID) != null)
                rootView.removeView(rootView.findViewWithTag(CARD_MESSAGE_ID));
            final RelativeLayout messageLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R
                    .layout.card_message, null);
            messageLayout.setTag(CARD_MESSAGE_ID);

            ImageView icon = (ImageView) messageLayout.findViewById(R.id.icon);
            TextView message = (TextView) messageLayout.findViewById(R.id.message);
            icon.setImageResource(R.mipmap.ic_fail_circle);
            message.setTextColor(Skustack.getColorFromResources(R.color.red));
            message.setText(messageText);
            // Slides in through a LayoutTransition on the root instead of YoYo. The offset is
            // minus half the screen height, for example -960F on a 1920-pixel-high screen. The
            // transition stays set on rootView for later child changes.
            rootView.setLayoutTransition(LayoutTransitionHelper.getSlideInDownXTransition(-ScreenManager.getInstance().getScreenHeight() / 2.0F));
            rootView.addView(messageLayout);

            messageLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The slide-out-up transition is set before removing, so the removal itself is
                    // animated.
                    LayoutTransition transition = LayoutTransitionHelper.getSlideOutUpXTransition(-ScreenManager.getInstance().getScreenHeight() / 2.0F);
                    rootView.setLayoutTransition(transition);
                    rootView.removeView(messageLayout);
                }
            });
            // Starts right after the card is added, not after an animation ends, so the failure
            // card is removed about millisInFuture ms after it appears unless it is tapped first.
            CountDownTimerUtils.startTimer(millisInFuture, countDownInterval, new CountDownTimerUtils.CustomCountDownTimer.CountDownTimerCallback(){
                @Override
                public void notifyFinish()
                {
                    LayoutTransition transition = LayoutTransitionHelper.getSlideOutUpXTransition(-ScreenManager.getInstance().getScreenHeight() / 2.0F);
                    rootView.setLayoutTransition(transition);
                    rootView.removeView(messageLayout);

                }
            });
        }
        catch(Exception e)
        {
            Trace.printStackTrace(CardMessageHelper.class, e);

        }

    }

    /**
     * Sets the slide-down transition before adding, so the addition animates with the same
     * half-screen offset that showFailureMessage uses.
     */
    private static void addMessageLayout(ViewGroup rootView, ViewGroup messageLayout)
    {
        rootView.setLayoutTransition(LayoutTransitionHelper.getSlideInDownXTransition(-ScreenManager.getInstance().getScreenHeight() / 2.0F));
        rootView.addView(messageLayout);
    }

    private static void removeMessageLayout(ViewGroup rootView, ViewGroup messageLayout)
    {
        rootView.setLayoutTransition(LayoutTransitionHelper.getSlideInDownXTransition(-ScreenManager.getInstance().getScreenHeight() / 2.0F));
        rootView.addView(messageLayout);
    }

    private static void slideIn(final ViewGroup rootView, final ViewGroup messageLayout)
    {
        // Only when this 500 ms slide-in ends does the display countdown begin, so a card sits on
        // screen for about 500 + millisInFuture ms before slide-out starts.
        YoYo.with(Techniques.SlideInDown)
                .duration(500)
                .withListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        CountDownTimerUtils.startTimer(millisInFuture, countDownInterval, new CountDownTimerUtils.CustomCountDownTimer.CountDownTimerCallback() {
                            @Override
                            public void notifyFinish() {
                                slideOut(rootView, messageLayout);
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }
                })
                .playOn(messageLayout);
    }

    private static void slideOut(final ViewGroup rootView, final ViewGroup messageLayout)
    {
        // Runs for 1000 ms. The view is detached from rootView only once the animation reports its
        // end.
        YoYo.with(Techniques.SlideOutUp)
                .duration(1000)
                .withListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        rootView.removeView(messageLayout);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }
                })
                .playOn(messageLayout);
    }

}
