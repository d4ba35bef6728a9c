/*
 * Builds a flag-a-product dialog from the static ProductProblem_Get_Response, which must be set
 * before the constructor runs because init reads it then. It lists the open problems and filters
 * the team's flag types from ClientFlagTypes down to the requested problem type. Those flag types
 * fill a spinner, and a field takes free-form notes. Add closes the dialog and sends
 * ProductProblem_Add with the chosen description and the current user's warehouse, along with
 * whether a bin was given.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.problem.ClientFlagTypes;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.models.responses.product.flag.ProductProblem_Get_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.webservice.product.flag.ProductProblem_Add;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flags a product with a problem: lists the product's open flags (the response set before the
 * dialog opens), lets the user pick one of the team's flag types for this kind of problem, add
 * notes, and adds the flag.
 * Extras: ProductID, ReferenceID, ProblemType (the ProductProblemTypeID name), BinName (optional).
 */
public class FlagProductDialogView extends DialogView
{
    /**
     * This field is static, so every instance shares it and it stays set until replaced. A null
     * value lists no open flags.
     */
    private static ProductProblem_Get_Response response = null;

    private Spinner flagTypeSpinner;
    private EditText notesField;
    /**
     * Filled in init in the same order as the spinner's descriptions, so a spinner position
     * indexes this list.
     */
    private final List<ProductProblemFlag> flagTypes = new ArrayList<>();

    public static ProductProblem_Get_Response getResponse()
    {
        return response;
    }

    public static void setResponse(ProductProblem_Get_Response response)
    {
        FlagProductDialogView.response = response;
    }

    public FlagProductDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public FlagProductDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        this.title = context.getString(R.string.flag_product) + " " + getProductID();
        init(view);
    }

    private String getProductID()
    {
        String productID = getStringExtra("ProductID", "");
        Object product = getExtra("Product", null);
        // ProductID wins. The Product's SKU is used only when ProductID is missing or empty, and
        // "" is returned when neither gives one.
        if ((productID == null || productID.isEmpty()) && product instanceof Product)
        {
            productID = ((Product) product).getSku();
        }
        return productID != null ? productID : "";
    }

    @Override
    protected void init(View view)
    {
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.convertDpToPixelScaled(context, 20);
        layout.setPadding(padding, padding / 2, padding, 0);

        TextView openFlagsView = new TextView(context);
        StringBuilder sb = new StringBuilder();
        if (response != null && response.getProblems() != null)
        {
            for (ProductProblem problem : response.getProblems())
            {
                // Each problem becomes one bullet line, so two problems give "• A\n• B\n" under
                // the open-flags header.
                sb.append("\u2022 ").append(problem.getDescription()).append('\n');
            }
        }
        // The header appears only when at least one line was built; otherwise the no-open-flags
        // text is shown.
        openFlagsView.setText(sb.length() > 0 ? context.getString(R.string.open_flags) + "\n" + sb : context.getString(R.string.no_open_flags));
        layout.addView(openFlagsView);

        String problemType = getStringExtra("ProblemType", "");
        try
        {
            for (ProductProblemFlag flag : ClientFlagTypes.getInstance())
            {
                // An empty ProblemType keeps every flag type. Otherwise a flag type's problem type
                // must match that name exactly through toString, and flag types with no problem
                // type are skipped.
                if (problemType.isEmpty() || (flag.getProductProblemType() != null && flag.getProductProblemType().toString().equals(problemType)))
                {
                    flagTypes.add(flag);
                }
            }
        }
        catch (Exception e)
        {
            // A failure while reading the flag types is logged and leaves the list holding
            // whatever was added before it.
            Trace.printStackTrace(getClass(), e);
        }

        List<String> descriptions = new ArrayList<>();
        for (ProductProblemFlag flag : flagTypes)
        {
            descriptions.add(flag.getProblemDescription());
        }
        flagTypeSpinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, descriptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        flagTypeSpinner.setAdapter(adapter);
        layout.addView(flagTypeSpinner);

        notesField = new EditText(context);
        notesField.setHint(context.getString(R.string.notes));
        layout.addView(notesField);
    }

    private void addFlag()
    {
        int position = flagTypeSpinner.getSelectedItemPosition();
        // An empty spinner reports no selection as a negative position. This guard therefore also
        // covers a team with no matching flag types.
        if (position < 0 || position >= flagTypes.size())
        {
            ToastMaker.error(context, context.getString(R.string.no_flag_types));
            return;
        }

        String binName = getStringExtra("BinName", "");
        Map<String, Object> params = new HashMap<>();
        params.put("ProductID", getProductID());
        // A missing ReferenceID is sent as -1.
        params.put("ReferenceID", getIntExtra("ReferenceID", -1));
        params.put("ProblemType", getStringExtra("ProblemType", ""));
        // The request carries the chosen type's description, not an ID.
        params.put("ProblemDescription", flagTypes.get(position).getProblemDescription());
        // Notes are sent as typed and may be empty.
        params.put("Notes", EditTextUtils.getStringFromEditText(notesField));
        params.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());
        // New flags are always sent as not fixed.
        params.put("IsFixed", false);
        // BinName is included only when non-empty, and the same test sets the last
        // ProductProblem_Add argument.
        if (binName != null && !binName.isEmpty())
        {
            params.put("BinName", binName);
        }

        // A shallow copy of this dialog's extras goes to the request, so later changes to this
        // dialog's map do not reach it.
        Map<String, Object> callExtras = new HashMap<>(extras);
        WebServiceHelper.getInstance().makeSCServicesCall(context,
                new ProductProblem_Add(context, params, callExtras, binName != null && !binName.isEmpty()));
    }

    @Override
    public void show()
    {
        DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                // The dialog is dismissed before addFlag runs, so its validation toast appears
                // with the dialog already closed.
                dialog.dismiss();
                addFlag();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        };

        // Add and Cancel share one listener; only the positive button sends the request.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(context.getString(R.string.Add), listener)
                .setNegativeButton(context.getString(R.string.Cancel), listener)
                .create();
        dialog.show();
    }
}
