/*
 * Gathers every language from LocaleController, sorts them, and lists their names in an
 * AlertDialog that show builds instead of using the base dialog's view. Tapping a name dismisses
 * the list and applies that language, with the second argument set to true. Cancel only dismisses
 * the list.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.utils.LocaleController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the app's languages; the one chosen is applied and kept for the next start, and the
 * screen is rebuilt in it.
 */
public class LanguageDialogView extends DialogView
{
    private final List<LocaleController.LocaleInfo> languages = new ArrayList<>();

    public LanguageDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public LanguageDialogView(Context context, Map<String, Object> extras)
    {
        // The base view is an empty LinearLayout that show never uses.
        super(context, new LinearLayout(context), extras);
        title = context.getString(R.string.language);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        languages.addAll(LocaleController.getInstance().languagesDict.values());
        // Sorted by English name, ignoring case; String.valueOf turns a missing name into "null",
        // so the comparison never sees null.
        Collections.sort(languages, (a, b) -> String.valueOf(a.nameEnglish).compareToIgnoreCase(String.valueOf(b.nameEnglish)));
    }

    @Override
    public void show()
    {
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++)
        {
            // names[i] comes from languages.get(i), so the tapped index which maps back to the
            // same entry.
            names[i] = languages.get(i).name;
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (DialogInterface d, int which) -> {
                    d.dismiss();
                    // saved, the language rebuilds the open screens (CommonActivity's preference listener)
                    LocaleController.getInstance().applyLanguage(languages.get(which), true);
                })
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
