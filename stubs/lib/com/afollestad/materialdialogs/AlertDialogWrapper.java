/*
 * A small replacement written here for AlertDialogWrapper of the material-dialogs library, with the
 * members the app calls: its Builder wraps androidx.appcompat.app.AlertDialog.Builder and adds the title
 * and content colours, which are applied to the title and message text when the dialog is built.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogWrapper {

    public static class Builder {

        private final AlertDialog.Builder builder;
        private CharSequence title;
        private CharSequence message;
        private Integer titleColor;
        private Integer contentColor;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            builder.setIcon(icon);
            return this;
        }

        public Builder setIcon(int iconResId) {
            builder.setIcon(iconResId);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public AlertDialog create() {
            if (title != null) {
                builder.setTitle(colored(title, titleColor));
            }
            if (message != null) {
                builder.setMessage(colored(message, contentColor));
            }
            return builder.create();
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private static CharSequence colored(CharSequence text, Integer color) {
            if (color == null) {
                return text;
            }
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }
    }
}
