/*
 * Styles and looks up parts of Android dialogs: button text and background colors, the title,
 * divider and message views, and the enabled or disabled look of a button. Each method first
 * locates its view through AlertDialog.getButton, through a framework id resolved by name at
 * runtime, or through android.R.id.message, and skips the change when that lookup yields null. The
 * String overloads parse the color with Color.parseColor and then delegate to or mirror the int
 * overloads, so a malformed color string throws IllegalArgumentException before any view is
 * touched.
 */
package com.mobile.skustack.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.skustack.R;

public class AlertDialogUtils {


    public static void changeButtonTextColor(
            AlertDialog alertDialog,
            int which,
            int color) {
        // getButton returns null when the dialog has no button of that kind or has not been
        // created yet; the null check turns both cases into a no-op.
        Button button = alertDialog.getButton(which);
        if (button != null)
            button.setTextColor(color);
    }


    public static void changeButtonTextColor(
            AlertDialog alertDialog,
            int which,
            String color) {
        Button button = alertDialog.getButton(which);
        if (button != null)
            button.setTextColor(Color.parseColor(color));
    }


    public static void changeButtonColor(
            AlertDialog alertDialog,
            int which,
            int color) {
        // setBackgroundColor replaces the button's whole background drawable with a flat color,
        // unlike changeButtonBackground, which takes a drawable resource id.
        Button button = alertDialog.getButton(which);
        if (button != null)
            button.setBackgroundColor(color);
    }


    public static void changeButtonColor(
            AlertDialog alertDialog,
            int which,
            String color) {
        Button button = alertDialog.getButton(which);
        if (button != null)
            button.setBackgroundColor(Color.parseColor(color));
    }


    public static void changeButtonBackground(
            AlertDialog alertDialog,
            int which,
            int background) {
        Button button = alertDialog.getButton(which);
        if (button != null)
            button.setBackgroundResource(background);
    }


    public static void changeDialogDividerColor(Dialog dialog, int color) {
        // getIdentifier resolves the framework id by name at runtime and returns 0 when no such id
        // exists; the null check then covers a dialog layout that has no divider.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null)
            divider.setBackgroundColor(color);
    }


    public static void changeDialogDividerColor(Dialog dialog, String color) {
        changeDialogDividerColor(dialog, Color.parseColor(color));
    }


    public static void changeDialogTitleColor(Dialog dialog, int color) {
        int titleId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        // The cast assumes the view under that id is a TextView; any other view type there would
        // throw ClassCastException.
        TextView textView = (TextView) dialog.findViewById(titleId);
        if (textView != null)
            textView.setTextColor(color);
    }


    public static void changeDialogTitleColor(Dialog dialog, String color) {
        changeDialogTitleColor(dialog, Color.parseColor(color));
    }


    public static void changeDialogMessageColor(Dialog dialog, int color) {
        TextView textView = getMessageView(dialog);
        if (textView != null)
            textView.setTextColor(color);
    }


    public static void changeDialogMessageColor(Dialog dialog, String color) {
        changeDialogMessageColor(dialog, Color.parseColor(color));
    }


    public static TextView getMessageView(Dialog dialog) {
        // android.R.id.message is the text view AlertDialog uses for its message; the result is
        // null when the dialog shows none.
        return (TextView) dialog.findViewById(android.R.id.message);
    }

    public static TextView getMessageView(Dialog dialog, int gravity) {
        // Same lookup as the one-argument overload, but the gravity (for example Gravity.CENTER)
        // is applied before returning; a null view is returned unchanged.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        if (textView != null)
            textView.setGravity(gravity);
        return textView;
    }

    public static View getDivider(Dialog dialog) {
        // Unlike changeDialogDividerColor this does no null check, so callers get null when the id
        // or the view is not found.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        return divider;
    }


    public static TextView getTitle(Dialog dialog) {
        int titleId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView title = (TextView) dialog.findViewById(titleId);
        return title;
    }


    public static Button getButton(AlertDialog alertDialog, int whichButton) {
        Button button = alertDialog.getButton(whichButton);
        return button;
    }

    public static void enableButton(Button button, boolean setTextColorToGreen) {
        // Null buttons are ignored; otherwise the button is enabled and its text gets greenMedium
        // from resources when the flag is set, or the fixed hex color below when it is not.
        if(button != null) {
            button.setEnabled(true);
            if(setTextColorToGreen) {
                button.setTextColor(ResourceUtils.getColor(R.color.greenMedium));
            }else {
                button.setTextColor(Color.parseColor("#006DA5"));
            }
        }
    }

    public static void disableButton(Button button) {
        // Counterpart of enableButton: disables the button and grays its text with grayLight; a
        // null button is ignored.
        if(button != null) {
            button.setEnabled(false);
            button.setTextColor(ResourceUtils.getColor(R.color.grayLight));
        }
    }


}
