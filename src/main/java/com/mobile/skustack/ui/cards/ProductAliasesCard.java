/*
 * Builds two alias-management panels for a product. One lists the aliases passed in the extras,
 * sorted, with a delete icon on each row; the other is an input field with an Add button. The host
 * reads both panels through the getters and places them itself. Adding, from the button or the
 * keyboard's done action, and deleting, after a Yes/No dialog, both check the manage-aliases
 * setting first. They also need the context to be a ProductAttributesActivity, whose product ID is
 * passed as the master SKU to ProductAttributesManager.
 */
package com.mobile.skustack.ui.cards;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.interfaces.IMEOptionPressed;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ProductAttributesManager;
import com.mobile.skustack.sorts.AlphabeticalSorter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ProductAliasesCard extends CardLayout {
    /**
     * Assigned once in the constructor and read by add(); it can be null if the input layout has
     * no searchField view.
     */
    private EditText addNewField;

    private DeleteAliasClickListener deleteAliasClickListener;
    /**
     * One instance is shared by every row's delete icon; the alias to delete is carried in the
     * clicked view's tag, not in the listener.
     */
    public class DeleteAliasClickListener implements View.OnClickListener
    {
        private DeleteAliasClickListener() { }

        @Override
        public void onClick(View v)
        {
            // Ignores clicks from views whose tag is not a String, so a row without an alias tag
            // does nothing.
            if(v == null || v.getTag() == null || !(v.getTag() instanceof String))
                return;

            // Checked before the dialog opens, so a user without permission never sees the delete
            // prompt.
            if(AppSettings.isAllowManageAliases() == false)
            {
                ToastMaker.error(context, context.getString(R.string.cant_manage_aliases));
                return;
            }
            final String alias = (String) v.getTag();
            showDeleteAliasDialog(alias);
        }
    }

    /**
     * The list panel; it is inflated with no parent, so the caller must attach it to a container.
     */
    private final RelativeLayout editAliasesLayout;
    private final RelativeLayout addNewAliasContainer;

    public ProductAliasesCard(Context context, Bundle extras) {
        super(context, extras);
        // Stores the listener in the field and also keeps a local reference to it, which every row
        // in the loop below uses.
        DeleteAliasClickListener deleteAliasClickListener = this.deleteAliasClickListener = new DeleteAliasClickListener();
        editAliasesLayout = (RelativeLayout)inflater.inflate(R.layout.product_attrs_action_layout_shadows, null);
        LinearLayout shadowsContainer = (LinearLayout)editAliasesLayout.findViewById(R.id.shadowsContainer);
        ImageView icon = (ImageView)shadowsContainer.findViewById(R.id.icon);
        TextView title = (TextView)shadowsContainer.findViewById(R.id.title);
        TextView noShadowsLabel = (TextView)shadowsContainer.findViewById(R.id.noShadowsLabel);
        title.setText(context.getString(R.string.manage_aliases));
        noShadowsLabel.setText(context.getString(R.string.no_aliases));
        icon.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.mipmap.ic_fab_alias, ResourceUtils.getColor(R.color.colorPrimary)));
        LinearLayout.LayoutParams params;
        // for each shadow, insert it to the list, programmatically
        final ArrayList<String> aliases = extras.getStringArrayList("aliases");
        if(aliases != null)
        {
            if(aliases.isEmpty() == false)
            {
                // Sorts the list in place before building rows, so the rows appear in the order
                // AlphabeticalSorter gives.
                Collections.sort(aliases, new AlphabeticalSorter());
                noShadowsLabel.setVisibility(View.GONE);
                // If any lookup inside the loop returns null, the exception stops the loop there;
                // rows added before that point remain in the container.
                try {
                    for (String alias : aliases) {
                        RelativeLayout aliasRow = (RelativeLayout) inflater.inflate(R.layout.product_attrs_action_layout_shadows_row, null);
                        TextView text = (TextView) aliasRow.findViewById(R.id.text);
                        text.setText(alias);

                        // A new params object is made for each row so that each row's top margin
                        // is set on its own params object.
                        params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
                        // Converts 7 dp to pixels for the current screen density, spacing each row
                        // from the one above it.
                        params.topMargin = ViewUtils.convertDpToPixelScaled(context, 7);

                        ImageView deleteButton = (ImageView) aliasRow.findViewById(R.id.deleteButton);

                        // The tag is how the shared listener learns which alias this icon deletes.
                        deleteButton.setTag(alias);
                        deleteButton.setOnClickListener(deleteAliasClickListener);
                        shadowsContainer.addView(aliasRow, params);
                    }
                }
                catch(NullPointerException e)
                {
                    Trace.printStackTrace(getClass(), getContext(),e);
                }
            }
            else
            {
                // An empty list keeps the "no aliases" label shown and adds no rows.
                noShadowsLabel.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // With no list at all, the label is left as the layout defines it and no rows are
            // added.
            Trace.logError(getContext(), "Error @ ProductAliasesCard constructor: aliases array == null. Returned from extras.getStringArrayList(\"aliases\")");
        }

        // Built after the list panel and returned separately, so the host can place the add field
        // apart from the list.
        addNewAliasContainer = (RelativeLayout)inflater.inflate(R.layout.product_attrs_action_layout_shadows_search, null);

        Button addAliasButton = (Button)addNewAliasContainer.findViewById(R.id.searchButton);
        addNewField = (EditText)addNewAliasContainer.findViewById(R.id.searchField);
        TextInputLayout addNewFieldLayout = (TextInputLayout)addNewAliasContainer.findViewById(R.id.searchFieldLayout);
        // Focus and hint are set only when both views exist; otherwise the field keeps its layout
        // defaults.
        if(addNewField != null && addNewFieldLayout != null) {
            addNewField.requestFocus();
            addNewFieldLayout.setHint(context.getString(R.string.enter_alias));
            ConsoleLogger.infoConsole(getClass(), "this.addNewField.setHint(\"Enter Alias Sku\");");
        }
        addAliasButton.setText(context.getString(R.string.Add));
        // Both this button and the keyboard's done action below call the same add() method.
        addAliasButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });

        // The helper is given addNewField even when it is null; a NullPointerException from it is
        // logged and the card is still built.
        try {
            EditTextUtils.setEditTextOnDoneListener(this.addNewField, new IMEOptionPressed() {
                @Override
                public void IMEoptionPressed()
                {
                    add();
                }
            });
        }
        catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Checks run in order: permission, field present, host activity, empty alias, then empty
     * master SKU. The first failure shows a toast and stops, so nothing is sent to the manager.
     */
    private void add()
    {
        if(AppSettings.isAllowManageAliases() == false)
        {
            ToastMaker.error(context, context.getString(R.string.cant_manage_aliases));
            return;
        }

        if(addNewField != null)
        {
            String alias = StringUtils.getStringFromEditText(addNewField);
            // The master SKU comes from the host activity, so a card created with any other
            // context cannot add aliases.
            if((getContext() instanceof ProductAttributesActivity) == false)
            {
                ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
                Trace.logError(getContext(), "ProductAliasesCard.add():  getContext() instanceof ProductAttributesActivity == false");
                return;
            }
            String masterSku = ((ProductAttributesActivity)getContext()).getProductID();
            // An empty alias is reported as user input missing, while an empty product ID is
            // reported as a generic error to check the logs.
            if(alias.length() == 0)
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.forgot_alias));
                Trace.logError(getContext(), "ProductAliasesCard.add(): alias.length() == 0: StringUtils.getStringFromTextView(productIDTextView) returned an empty String.");
                return;
            }
            else if(masterSku.length() == 0)
            {
                ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
                Trace.logError(getContext(), "ProductAliasesCard.add(): masterSku.length() == 0: ProductAttributesActivity.getProductID() returned an empty String.");
                return;
            }
            ProductAttributesManager.getInstance().addAlias(masterSku, alias);
        }
        else
        {
            Trace.logErrorAndErrorConsole(getContext(), "ProductAliasesCard.add() failed because (@view)searchField == null!");
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
        }
    }
    /**
     * Runs only after the dialog's Yes button; the permission check happens in the click listener
     * before the dialog, not here.
     */
    private void delete(String alias)
    {
        if((getContext() instanceof ProductAttributesActivity))
        {
            String masterSku = ((ProductAttributesActivity)getContext()).getProductID();
            ProductAttributesManager.getInstance().deleteAlias(masterSku, alias);
        }
        else
        {
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
            Trace.logError(getContext(), "Error @ ProductAliasesCard.delete(alias):  getContext() instanceof ProductAttributesActivity == false");
        }
    }

    public DeleteAliasClickListener getDeleteAliasClickListener()
    {
        // The constructor always sets the field, so this returns the shared listener; the fallback
        // would make a new listener tied to this same card.
        return this.deleteAliasClickListener == null? new DeleteAliasClickListener() : this.deleteAliasClickListener;
    }

    private void showDeleteAliasDialog(final String alias)
    {
        // The dialog reads its button labels, title and message from these four keys.
        final HashMap<String, String> dialogStrings = new HashMapBuilder<String, String>()
                .add("pos",     context.getString(R.string.Yes))
                .add("neg",     context.getString(R.string.No))
                .add("title",   context.getString(R.string.Delete))
                .add("msg",     context.getString(R.string.delete_alias_warning))
                .build();

        DialogManager.showMessage(context, dialogStrings, new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                delete(alias);
            }
            @Override
            public void listenForNeutralClick(DialogInterface dialog) { }
            @Override
            public void listenForNegativeClick(DialogInterface dialog) { }
        });
    }

    public RelativeLayout getEditAliasesLayout() { return this.editAliasesLayout; }
    public RelativeLayout getAddNewAliasContainer() { return this.addNewAliasContainer; }

}
