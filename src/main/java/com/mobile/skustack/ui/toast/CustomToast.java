/*
 * Builds a platform Toast from a text and a CustomToastStyle. create and the chained setters write
 * into the style, and show() copies it onto the Toast, tinting the view and text when the platform
 * still supplies a view. Each shown Toast stays in a static list until its view detaches or, on
 * Android 11 and later without a view, its hidden callback fires. cancelAllSuperToasts cancels and
 * clears whatever is still listed. Every access to the list holds the list's own lock.
 */
package com.mobile.skustack.ui.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * A toast with a colored background, a text color and an icon, built with chained setters and
 * shown with show(). cancelAllSuperToasts() hides every one still shown.
 */
public class CustomToast
{
    /**
     * It is static, so cancelAllSuperToasts reaches toasts from every CustomToast instance.
     */
    private static final List<Toast> shownToasts = new ArrayList<>();

    protected final Context context;
    protected final CustomToastStyle style;
    protected String text = "";

    protected CustomToast(Context context, CustomToastStyle style)
    {
        this.context = context;
        // A null style is replaced, so show() and the setters always have an object to write to. A
        // non-null style is used as given, so setters on one toast also change any other toast
        // sharing that style object.
        this.style = style != null ? style : new CustomToastStyle();
    }

    public static CustomToast create(Context context, String text, int duration, CustomToastStyle style)
    {
        CustomToast toast = new CustomToast(context, style);
        toast.text = text;
        toast.style.duration = duration;
        return toast;
    }

    public CustomToast setText(String text)
    {
        this.text = text;
        return this;
    }

    public CustomToast setIconResource(int iconResource)
    {
        style.iconResource = iconResource;
        return this;
    }

    public CustomToast setDuration(int duration)
    {
        style.duration = duration;
        return this;
    }

    public CustomToast setGravity(int gravity)
    {
        style.gravity = gravity;
        return this;
    }

    public CustomToast setTextColor(int textColor)
    {
        style.textColor = textColor;
        return this;
    }

    public CustomToast setColor(int color)
    {
        style.color = color;
        return this;
    }

    public CustomToast setAnimations(int animations)
    {
        style.animations = animations;
        return this;
    }

    public void show()
    {
        // The platform has only two lengths, so the millisecond duration is reduced to one of
        // them. The default of 2000 gives LENGTH_SHORT, and 2001 gives LENGTH_LONG.
        Toast toast = Toast.makeText(context, text, style.duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(style.gravity, 0, 0);

        // getView can return null, as it does for text toasts on recent Android versions. In that
        // case color, text color and icon are not applied.
        View view = toast.getView();
        if (view != null)
        {
            if (view.getBackground() != null)
            {
                // SRC_IN keeps the background's shape and transparency but paints it in
                // style.color.
                view.getBackground().setColorFilter(style.color, PorterDuff.Mode.SRC_IN);
            }
            TextView textView = view.findViewById(android.R.id.message);
            if (textView != null)
            {
                textView.setTextColor(style.textColor);
                // An icon resource of 0 means no icon. Otherwise the icon sits left of the text
                // with 16 pixels of padding.
                if (style.iconResource != 0)
                {
                    textView.setCompoundDrawablesWithIntrinsicBounds(style.iconResource, 0, 0, 0);
                    textView.setCompoundDrawablePadding(16);
                }
            }
        }

        // The toast is listed before show(), so a cancelAllSuperToasts call made right afterwards
        // still finds it.
        synchronized (shownToasts)
        {
            shownToasts.add(toast);
        }
        if (view != null)
        {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
            {
                @Override
                public void onViewAttachedToWindow(View v)
                {
                }

                @Override
                public void onViewDetachedFromWindow(View v)
                {
                    // Detaching from the window is when the toast leaves the screen, so the list
                    // drops it then.
                    forget(toast);
                }
            });
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            // Below Android 11 with no view, neither hook is attached, so such a toast stays
            // listed until cancelAllSuperToasts clears the list.
            toast.addCallback(new Toast.Callback()
            {
                @Override
                public void onToastHidden()
                {
                    forget(toast);
                }
            });
        }
        toast.show();
    }

    private static void forget(Toast toast)
    {
        synchronized (shownToasts)
        {
            shownToasts.remove(toast);
        }
    }

    /**
     * Hides every toast shown by this class
     */
    public static void cancelAllSuperToasts()
    {
        synchronized (shownToasts)
        {
            for (Toast toast : shownToasts)
            {
                toast.cancel();
            }
            // After the clear, any later detach or hidden callback calls forget on a toast that is
            // no longer listed, and remove then does nothing.
            shownToasts.clear();
        }
    }
}
