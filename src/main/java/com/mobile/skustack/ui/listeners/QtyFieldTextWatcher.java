/*
 * Validates a quantity typed into an EditText against limits taken from the watched product, and
 * clears the field when the value falls outside them. The constructors store the collaborators and
 * call init, which turns the product's progress and total into a ceiling for positive entries and
 * a floor for negative ones. Each edit then reaches afterTextChanged, which parses the text and
 * checks it against those limits. On failure it empties the field, notifies the changed listener
 * and shows an error toast.
 */
package com.mobile.skustack.ui.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogView;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ValueParser;

import java.math.BigInteger;

@SuppressWarnings("unused")
public class QtyFieldTextWatcher implements TextWatcher
{
    /**
     * Text held just before the most recent edit; written by beforeTextChanged and exposed through
     * getLastSequence.
     */
    private String lastSequence = "";
    /**
     * Rejected text that was wiped from the field, kept so callers can read what the user had
     * entered.
     */
    private String lastClearedSequence = "";
    private Context context;
    private Product productToWatch;
    /**
     * Both limits are overwritten by init, so these defaults only hold until the constructor
     * finishes.
     */
    private int maxQtyAllowedToPrep = Integer.MAX_VALUE;
    private int maxQtyAllowedToUnPrep = Integer.MIN_VALUE;
    private EditText editTextToWatch;
    private QtyFieldTextWatcherOnChangedListener changedListener;
    /**
     * Toast text for rejected positive entries; the negative message is replaced by a string
     * resource when the product reports progress.
     */
    private String posValueErrorMsg = "Qty exceeds max";
    private String negValueErrorMsg = "Cannot have negative Qty";
    private DialogView dialog;

    public QtyFieldTextWatcher(@NonNull Context context, @NonNull Product productToWatch,
                               @NonNull EditText editTextToWatch, @NonNull
                               QtyFieldTextWatcherOnChangedListener changedListener)
    {
        this.context = context;
        this.productToWatch = productToWatch;
        this.editTextToWatch = editTextToWatch;
        this.changedListener = changedListener;
        this.init();
    }

    public QtyFieldTextWatcher(@NonNull Context context, @NonNull Product productToWatch,
                               @NonNull EditText editTextToWatch, @NonNull
                               QtyFieldTextWatcherOnChangedListener changedListener, @NonNull DialogView dialog)
    {
        // Delegating already runs init once; init runs again below after the dialog is stored,
        // recomputing the same limits.
        this(context, productToWatch, editTextToWatch, changedListener);
        this.dialog = dialog;
        this.init();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Captures the text as it was before the pending edit is applied.
        if(s != null) lastSequence = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if(editTextToWatch == null)
        {
            Trace.logError(getContext(), "Error with inside BasicActionPerformDialog. " +
                    "editTextToWatch = null");
            return;
        }
        if(s != null)
        {
            String str = s.toString();
            if(str != null && str.length() > 0)
            {
                int quantity = ValueParser.parseInt(str, 0);
                String trimmed = str.trim();
                // A zero result paired with an all-digit string wider than 31 bits means the text
                // overflowed int; for example "99999999999" needs 37 bits, so it is flagged.
                boolean isOutOfIntRange = quantity == 0 && trimmed.matches("[+-]?\\d+")
                        && new BigInteger(trimmed).bitLength() > 31;
                // Only the sign is kept, which is enough to pick the message: positive overflow
                // gives 1 and the exceeds-max toast, negative gives -1 and the negative-qty toast.
                if (isOutOfIntRange) quantity = new BigInteger(trimmed).signum();
                // Overflowing text is rejected outright without consulting the limits.
                boolean isManualValueValid = !isOutOfIntRange && this.isValidManualType(quantity);
                if ( ! isManualValueValid)
                {
                    // Detaching first keeps setText("") from re-entering afterTextChanged; the
                    // watcher is re-attached after the listener callback so later typing is still
                    // checked.
                    editTextToWatch.removeTextChangedListener(this);
                    editTextToWatch.setText("");
                    this.lastClearedSequence = str;
                    changedListener.afterTextCleared();
                    editTextToWatch.addTextChangedListener(this);

                    String errorMessage;
                    // Zero counts as positive here, so a rejected 0 (possible when progress
                    // exceeds total) shows the exceeds-max message.
                    if(quantity >= 0)
                    {
                        errorMessage = posValueErrorMsg;
                    }
                    else
                    {
                        errorMessage = negValueErrorMsg;
                    }
                    ToastMaker.error(getContext(), errorMessage);
                }
            }
        }
    }

    /**
     * Callback hook with an empty default; callers subclass it and override afterTextCleared to
     * react once invalid text has been wiped.
     */
    public static class QtyFieldTextWatcherOnChangedListener
    {
        public void afterTextCleared() {};
    }

    /**
     * Without an IProgressQtyProduct, progress stays 0 and total stays Integer.MAX_VALUE, so any
     * non-negative quantity passes and every negative one fails.
     */
    public void init()
    {
        int progress = 0;
        int total = Integer.MAX_VALUE;
        // Failures while reading the product are logged, and the limits are computed from whatever
        // values were read before the exception.
        try
        {
        Product product = this.productToWatch;
        if(product != null && product instanceof IProgressQtyProduct)
        {
            IProgressQtyProduct prod = (IProgressQtyProduct)product;
            progress = prod.getProgress();
            total = prod.getTotal();
            this.negValueErrorMsg = context.getString(R.string.qty_invalid);
        } }
        catch (Exception e) { Trace.printStackTrace(getClass(), e); }
        // Example: total 10 and progress 4 give a ceiling of 6 and a floor of -4, so 7 and -5 are
        // both rejected while -4 through 6 pass.
        this.maxQtyAllowedToPrep = total -progress;
        this.maxQtyAllowedToUnPrep = progress *-1;

        ConsoleLogger.infoConsoleSpam(getClass(), "QtyFieldTextWatcher.init()", 5);
        ConsoleLogger.infoConsole(getClass(), "total: " + String.valueOf(total));
        ConsoleLogger.infoConsole(getClass(), "progress: " + String.valueOf(progress));
        ConsoleLogger.infoConsole(getClass(), "this.maxQtyAllowedToPrep: " + String.valueOf(this.maxQtyAllowedToPrep));
        ConsoleLogger.infoConsole(getClass(), "this.maxQtyAllowedToUnPrep: " + String.valueOf(this.maxQtyAllowedToUnPrep));
    }

    /**
     * Method that validates the user's response for getting
     * a quantity value manually, for example, the input from the
     * dialog "BasicActionPerformDialog"
     */
    private boolean isValidManualType(final int quantity)
    {
        boolean enable = true;
        try
        {
            // Non-negative entries are bounded by the amount left to prep; negative entries undo
            // progress and are bounded by the negative floor.
            if (quantity >= 0)
            {
                if(quantity > maxQtyAllowedToPrep)
                    enable = false;
            }
            else
            {
                // NOTE THAT INT quantity IS A NEGATIVE NUMBER HERE
                // and this.maxQtyAllowedToUnPrep is also a NEGATIVE number
                if(quantity < maxQtyAllowedToUnPrep)
                    enable = false;
            }
        }
        catch(NumberFormatException e)
        {
            Trace.printStackTrace(getClass(), e);
            enable = false;
        }
        return enable;
    }

    /**
     * Method that validates the user's response for getting
     * a quantity value manually, for example, the input from the
     * dialog "BasicActionPerformDialog"
     */
    private boolean isValidManualType(final String input)
    {
        // Converts the text with ValueParser and applies the same limits as the int overload.
        return this.isValidManualType(ValueParser.parseInt(input,0));
    }

    public Context getContext()
    {
        return this.context;
    }

    public String getLastSequence()
    {
        return this.lastSequence;
    }

    public String getLastClearedSequence()
    {
        return this.lastClearedSequence;
    }

}
