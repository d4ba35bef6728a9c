/*
 * Shows a message above one text field with a camera scan button, and routes the trimmed text
 * according to the "action" extra. The constructor reads the action and sets the OK and Cancel
 * labels. initTexts then picks the title and message before init builds the layout, because the
 * message view is filled from that message. On OK, onPositiveClick rejects empty text (except for
 * custom column edits) and dismisses the dialog. It then starts a web service call, hands the text
 * to a KitAssemblyWorkOrderPickListActivity, or passes it to the host screen through
 * OnTextEnteredListener.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.info.UserDefinedColumnValue;
import com.mobile.skustack.ui.EditTextWithButton;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.webservice.bin.WarehouseBin_GetByName;
import com.mobile.skustack.webservice.product.info.UpdateCustomColumnNew;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog with a message and one text field (with a scan button). The "action" extra
 * (SimpleEditTextDialogAction) says what the entered text is for; the positive button hands it
 * on. A host screen that takes the text itself implements OnTextEnteredListener.
 */
public class SimpleEditTextDialogView extends DialogView
{
    /**
     * Key of the extra that holds the action. A value that is not a SimpleEditTextDialogAction
     * leaves the action null.
     */
    public static final String KEY_Action = "action";

    public enum SimpleEditTextDialogAction
    {
        /**
         * The receiving, bulk receiving and bin-to-pick actions have no handling of their own in
         * onPositiveClick. Their text reaches the host screen through OnTextEnteredListener.
         */
        POReceiveEnterReceiveBin,
        POReceiveEnterBulkReceiveBin,
        PickListEnterBinToPick,
        RestockEnterInterimBin,
        WorkOrderPicklistEnterPickingBin,
        CustomColumnEditValue
    }

    /**
     * Implemented by a host screen that takes the entered text itself (for example the bin to
     * receive into).
     */
    public interface OnTextEnteredListener
    {
        /**
         * Receives the trimmed text after the dialog has been dismissed. The text is never empty
         * here, since only the custom column action allows empty text and that action never
         * reaches this call.
         */
        void onTextEntered(SimpleEditTextDialogAction action, String text);
    }

    protected EditTextWithButton editTextWithButton;
    protected TextView messageView;
    protected SimpleEditTextDialogAction action;

    public SimpleEditTextDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SimpleEditTextDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);

        Object a = this.extras.get(KEY_Action);
        this.action = a instanceof SimpleEditTextDialogAction ? (SimpleEditTextDialogAction) a : null;

        this.positiveButtonText = context.getString(R.string.OK);
        this.negativeButtonText = context.getString(R.string.Cancel);
        // An empty neutral label means show adds no neutral button; a subclass can set a label and
        // override onNeutralClick.
        this.neutralButtonText = "";

        // initTexts must run before init, because init puts the message into the message view.
        initTexts();
        init(view);
    }

    /**
     * Title, message and field text for the action
     */
    private void initTexts()
    {
        if (action == null)
        {
            return;
        }

        switch (action)
        {
            case POReceiveEnterReceiveBin:
            case POReceiveEnterBulkReceiveBin:
                title = context.getString(R.string.receiving_bin);
                message = context.getString(R.string.enter_receiving_bin);
                break;
            case PickListEnterBinToPick:
                title = context.getString(R.string.choose_bin);
                message = context.getString(R.string.enter_bin_to_pick);
                break;
            case RestockEnterInterimBin:
                title = context.getString(R.string.interim_bin);
                message = context.getString(R.string.enter_interim_bin);
                break;
            case WorkOrderPicklistEnterPickingBin:
                title = context.getString(R.string.choose_bin);
                message = context.getString(R.string.enter_picking_bin);
                break;
            case CustomColumnEditValue:
                title = String.valueOf(getExtra("ColumnName", ""));
                message = context.getString(R.string.enter_new_value);
                break;
        }
    }

    @Override
    protected void init(View view)
    {
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp is converted to pixels for the sides, the top gets half of that and the bottom
        // none. For example, 40 px sides give a 20 px top.
        int padding = ViewUtils.convertDpToPixelScaled(context, 20);
        layout.setPadding(padding, padding / 2, padding, 0);

        messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);

        editTextWithButton = new EditTextWithButton(context);
        editTextWithButton.getButton().setImageResource(android.R.drawable.ic_menu_camera);
        // The camera button calls scanBarcodeWithCamera, which this class inherits.
        editTextWithButton.getButton().setOnClickListener(v -> scanBarcodeWithCamera());
        layout.addView(editTextWithButton);

        // For a custom column edit, the field starts with the current value's display name, but
        // only if the extra holds a UserDefinedColumnValue.
        if (action == SimpleEditTextDialogAction.CustomColumnEditValue)
        {
            Object value = getExtra("UserDefinedColumnValue", null);
            if (value instanceof UserDefinedColumnValue)
            {
                editTextWithButton.getEditText().setText(((UserDefinedColumnValue) value).getDisplayName());
            }
        }
    }

    public EditTextWithButton getEditTextWithButton()
    {
        return editTextWithButton;
    }

    /**
     * @return the entered text, trimmed
     */
    public String getText()
    {
        // The text is trimmed, so a value of only spaces counts as empty in onPositiveClick.
        return EditTextUtils.getStringFromEditText(editTextWithButton.getEditText()).trim();
    }

    @Override
    public void show()
    {
        // One listener serves all three buttons. It routes positive and neutral clicks to the
        // overridable methods, and negative clicks to a plain dismiss.
        DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                onPositiveClick();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                onNeutralClick();
            }
        };

        // The message is set again here, so a message changed after construction is the one shown.
        messageView.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButtonText, listener);
        if (neutralButtonText != null && !neutralButtonText.isEmpty())
        {
            builder.setNeutralButton(neutralButtonText, listener);
        }

        dialog = builder.create();
        dialog.show();
    }

    protected void onNeutralClick()
    {
        dismiss();
    }

    /**
     * Hands the entered text on, as the action says
     */
    protected void onPositiveClick()
    {
        final String text = getText();

        // Only the custom column edit accepts empty text. Every other action, and a null action,
        // gets an error toast and returns before dismiss.
        if (text.isEmpty() && action != SimpleEditTextDialogAction.CustomColumnEditValue)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        // Dismissing first means the calls below run with the dialog already gone, even if one of
        // them fails.
        dismiss();

        // This point is reached only with non-empty text, because the check above rejects empty
        // text when the action is null.
        if (action == null)
        {
            ConsoleLogger.errorConsole(getClass(), "onPositiveClick: no action in the extras");
            return;
        }

        try
        {
            switch (action)
            {
                case RestockEnterInterimBin:
                    // Only RestockListActivity looks up the interim bin by name through
                    // WarehouseBin_GetByName. On any other screen, the text goes to the listener
                    // below.
                    if (context instanceof RestockListActivity)
                    {
                        Map<String, Object> params = new HashMap<>();
                        params.put("BinName", text);
                        WebServiceHelper.getInstance().makeSCServicesCall(context, new WarehouseBin_GetByName(context, params));
                        return;
                    }
                    break;
                case WorkOrderPicklistEnterPickingBin:
                    // On any other screen, the bin name goes to the listener below instead.
                    if (context instanceof KitAssemblyWorkOrderPickListActivity)
                    {
                        ((KitAssemblyWorkOrderPickListActivity) context).setPickIntoBinName(text);
                        return;
                    }
                    break;
                case CustomColumnEditValue:
                {
                    Map<String, Object> params = new HashMap<>();
                    // The "SKU" extra is sent as the ProductID parameter. The entered text is sent
                    // both as the new value and, in the call extras, as its display name.
                    params.put("ProductID", getStringExtra("SKU"));
                    params.put("ColumnName", String.valueOf(getExtra("ColumnName", "")));
                    params.put("Value", text);
                    Map<String, Object> callExtras = new HashMap<>();
                    callExtras.put("DisplayName", text);
                    WebServiceHelper.getInstance().makeSCServicesCall(context, new UpdateCustomColumnNew(context, params, callExtras));
                    return;
                }
                default:
                    break;
            }

            // Reached by the receiving and bin-to-pick actions, and by the restock and work-order
            // actions on screens other than theirs.
            if (context instanceof OnTextEnteredListener)
            {
                ((OnTextEnteredListener) context).onTextEntered(action, text);
            }
            else
            {
                Trace.logErrorWithMethodName(context, "The screen does not take the text of action " + action, new Object(){});
            }
        }
        catch (Exception e)
        {
            // Any exception from these calls is printed and not rethrown; by this point the dialog
            // is already closed.
            Trace.printStackTrace(getClass(), e);
        }
    }
}
