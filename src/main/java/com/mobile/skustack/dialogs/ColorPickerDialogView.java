/*
 * Shows a color picker in which the user sets a color with three red, green and blue seek bars or
 * by picking a swatch from a scrolling row, while a preview panel, a hex string and a color name
 * follow the current choice. The constructor runs init, which takes a starting color from the
 * extras, seeds the bars and the swatch row, and paints the preview. Every bar move rewrites one
 * of the shared mRed, mGreen and mBlue fields and recomputes mColor from all three. show wraps the
 * view in an AlertDialog whose Set button hands mColor to the host activity.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.WriteNoteActivity;
import com.mobile.skustack.activities.settings.ProductFlagSettingsActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ColorChoiceScrollHelper;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ColorPickerDialogView
        extends DialogView
        implements DiscreteSeekBar.OnProgressChangeListener
{

    private LinearLayout colorChoiceScrollLinearLayout;
    private DiscreteSeekBar mRedBar;
    private DiscreteSeekBar mGreenBar;
    private DiscreteSeekBar mBlueBar;

    private TextView mColorStringHexView;
    private TextView mColorStringNameView;

    private RelativeLayout mTopColorView;

    private int mRed = 0;
    private int mGreen = 0;
    private int mBlue = 0;
    /**
     * Default color, kept when the extras hold no starting color or hold one of an unsupported
     * type.
     */
    private int mColor = ResourceUtils.getColor(R.color.white);
    /**
     * One drawable is reused for the preview panel and recolored in place by changeTopColorView.
     */
    private ColorDrawable mColorDrawable = new ColorDrawable(mColor);

    /**
     * Its value may be a hex String or an Integer color; any other type is ignored.
     */
    public static final String KEY_Extra_StartingColor = "startColor";

    public ColorPickerDialogView(Context context, Map<String, Object> extras) {
        super(context, R.layout.dialog_color_picker, extras);
        // init reads this.view and this.extras, so it can only run after the superclass
        // constructor has run.
        init(view);
    }

    public ColorPickerDialogView(Context context) {
        this(context, new HashMap<>());
    }

    @Override
    protected void init(View view) {
        mTopColorView = (RelativeLayout) this.view.findViewById(R.id.topColorView);
        mColorStringHexView = (TextView) this.view.findViewById(R.id.colorString);
        mColorStringNameView = (TextView) this.view.findViewById(R.id.colorStringName);

        mRedBar = (DiscreteSeekBar) this.view.findViewById(R.id.redBar);
        mGreenBar = (DiscreteSeekBar) this.view.findViewById(R.id.greenBar);
        mBlueBar = (DiscreteSeekBar) this.view.findViewById(R.id.blueBar);

        colorChoiceScrollLinearLayout = (LinearLayout) this.view.findViewById(R.id.colorChoiceScrollLinearLayout);

        // The keyboard is opened only when the host is a WarehouseManagementActivity.
        if(getContext() instanceof Activity){
            Activity activity = (Activity) getContext();
            if(activity instanceof WarehouseManagementActivity){
                AndroidUtils.openKeyboard(activity);
            }
        }

        //set tags
        mRedBar.setTag("r");
        // onProgressChanged tells the bars apart by these tags, so they must match its switch
        // cases.
        mGreenBar.setTag("g");
        mBlueBar.setTag("b");

        mRedBar.setOnProgressChangeListener(this);
        mGreenBar.setOnProgressChangeListener(this);
        mBlueBar.setOnProgressChangeListener(this);

        // A String is parsed with hexToColor and an Integer is used as is; the drawable is rebuilt
        // in both cases.
        if (this.extras.containsKey(KEY_Extra_StartingColor)) {
            if (this.extras.get(KEY_Extra_StartingColor) instanceof String) {
                mColor = ColorsUtils.hexToColor((String) this.extras.get(KEY_Extra_StartingColor));
                mColorDrawable = new ColorDrawable(mColor);

            } else if (this.extras.get(KEY_Extra_StartingColor) instanceof Integer) {
                mColor = (Integer) this.extras.get(KEY_Extra_StartingColor);
                mColorDrawable = new ColorDrawable(mColor);
            }
        }

        // The start color is split into components so the bars can be placed on it.
        ColorsUtils.RGB rgb = ColorsUtils.colorToRGB(mColor);

        // The swatch row is seeded before the bars, and the UI is painted only after setColorBars
        // has set mRed, mGreen, mBlue and mColor.
        initColorScrollPicker(colorChoiceScrollLinearLayout, mColor);
        setColorBars(rgb);
        changeColorUI(mColor);
    }


    private void initColorScrollPicker(LinearLayout linearLayout, int startingColor){
        // When a swatch is picked, setColorBars recomputes mColor from its components, so the
        // mColor passed to changeColorUI is already the new color.
        ColorChoiceScrollHelper.initColorScrollPicker(context, linearLayout, startingColor, color -> {
            setColorBars(ColorsUtils.getInstance().getRed(color), ColorsUtils.getInstance().getGreen(color), ColorsUtils.getInstance().getBlue(color));
            changeColorUI(mColor);
        });
    }


    /**
     *
     * @param rgb / RGB value
     */
    private void setColorBars(ColorsUtils.RGB rgb){
        // Stores all three components before moving any bar, so any progress callback sees
        // matching fields; the preview is not repainted here, and callers call changeColorUI
        // afterwards.
        mRed = rgb.getRed();
        mGreen = rgb.getGreen();
        mBlue = rgb.getBlue();
        // Color.rgb gives an opaque color, e.g. (255, 128, 0) becomes 0xFFFF8000.
        mColor = Color.rgb(mRed, mGreen, mBlue);

        mRedBar.setProgress(mRed);
        mGreenBar.setProgress(mGreen);
        mBlueBar.setProgress(mBlue);
    }

    /**
     * Alternative extended flow
     * @param red / set color red component
     * @param green / set color green component
     * @param blue / set color blue component
     */
    private void setColorBars(int red, int green, int blue){ setColorBars(new ColorsUtils.RGB(red, green, blue)); }

    /**
     * Change string of color and display
     * @param color / int value of the color
     */
    private void changeColorString(int color){
        // If formatting or naming fails, the error is logged and the labels keep their previous
        // text.
        try{
            String colorString = ColorsUtils.colorToHexString(color);
            //keep the text readable on very dark colors
            int textColor = ColorsUtils.isVeryBlack(mRed, mGreen, mBlue) ?
                    ResourceUtils.getColor(R.color.white) :
                    ResourceUtils.getColor(R.color.black_trans75);

            // The contrast check and the name lookup read mRed, mGreen and mBlue, not the color
            // parameter, so callers must keep those fields in step with it.
            mColorStringHexView.setTextColor(textColor);
            mColorStringHexView.setText(colorString);

            mColorStringNameView.setTextColor(textColor);
            String colorName = ColorsUtils.getInstance().getColorNameFromRgb(mRed, mGreen, mBlue);
            mColorStringNameView.setText(colorName);

            ConsoleLogger.infoConsole(getClass(), "changeColorString: color = " + color);
            ConsoleLogger.infoConsole(getClass(), "changeColorString: colorString = " + colorString);
            ConsoleLogger.infoConsole(getClass(), "changeColorString: name = " + colorName);

        }catch (Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Change main view color
     * @param color / current color
     */
    private void changeTopColorView(int color){
        // Recolors the shared drawable and sets it again as the panel background.
        mColorDrawable.setColor(color);
        mTopColorView.setBackgroundDrawable(mColorDrawable);
    }

    /**
     * Make Color UI changes
     * @param color / current color
     */
    private void changeColorUI(int color){
        // Updates the labels first, then the preview background.
        changeColorString(color);
        changeTopColorView(color);
    }


    /**
     * onProgress change for color seek bars
     * @param seekBar / current bar, which change progress
     * @param value / current progress value of current bar
     * @param b / boolean
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
        // Only the three bars tagged in init carry a String tag; any other bar is ignored.
        if (seekBar.getTag() == null || !(seekBar.getTag() instanceof String))
            return;

        String tag = (String) seekBar.getTag();

        // An unrecognized tag changes no component, though mColor is still recomputed below.
        switch (tag){
            case "r":
                mRed = value;
                break;
            case "g":
                mGreen = value;
                break;
            case "b":
                mBlue = value;
                break;
        }

        // E.g. with green and blue at 0, moving the red bar to 200 gives 0xFFC80000.
        mColor = Color.rgb(mRed, mGreen, mBlue);
        changeColorUI(mColor);
    }

    private void setColor(){
        // Only these two host activities receive the chosen color; with any other context, Set
        // just closes the dialog.
        if(context instanceof ProductFlagSettingsActivity){
            ((ProductFlagSettingsActivity)context).setColorTypeCircleColor(mColor);

        }else if(context instanceof WriteNoteActivity){
            ((WriteNoteActivity)context).changeColor(mColor);
        }
    }

    /**
     * Required by the listener interface; nothing happens when a drag starts or stops.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Show the color choice dialog.
     */
    @Override
    public void show(){
        //define dialog click listener
        final DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                // The color is applied before the dialog closes.
                setColor();
                dialog.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                // show sets no neutral button, so this handler only dismisses.
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        // Cancel dismisses without calling setColor, so the host keeps its old color.
        builder.setPositiveButton(context.getString(R.string.Set),dialogClickListener);
        builder.setNegativeButton(context.getString(R.string.Cancel), dialogClickListener);
        // Each call to show builds a new dialog around the same view that init prepared.
        builder.setView(view);
        dialog = builder.create();
        // The zoom animation is set on the window before the dialog is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;

        // On every dismissal the keyboard is closed and the swatch helper is cleared, but only
        // when the context is an Activity.
        dialog.setOnDismissListener(dialog ->{
            if(getContext() instanceof Activity){
                Activity activity = (Activity) getContext();
                AndroidUtils.closeKeyboard(activity);
                ColorChoiceScrollHelper.clear();
            }
        });

        dialog.show();
    }

}
