/*
 * A settings screen with three sections, each driven by a spinner filled from the same product
 * problem type string array: create a flag type, set a type's color, and delete flags by type and
 * description. The create and delete sections turn the spinner's item text into a type, while the
 * color section uses the selected position as the type value. The circle ImageView's tag holds the
 * current hex color: setColorTypeCircleColor writes both the tag and the tint, and
 * getColorTypeCircleColor reads the tag for the color picker and the set-color call. Creating,
 * deleting and coloring are all sent through WebServiceCaller, and the refresh and color setters
 * are public so code outside this class can update the screen.
 */
package com.mobile.skustack.activities.settings;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.SupportActionBarHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.products.problem.ClientFlagTypes;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductFlagSettingsActivity extends CommonActivity {

    //create new flag type
    private EditText descriptionField;
    private Spinner createTypeSpinner;
    private Button createNewFlagTypeButton;
    //change color of flag type
    private Spinner setColorTypeSpinner;
    private Button setColorTypeButton;
    /**
     * Its tag, not its tint, is the source of the current color, so the tag must always be set as
     * a hex String.
     */
    private ImageView setColorTypeCircle;
    //delete a flag
    private Spinner deleteDescTypeSpinner;
    /**
     * Holds the descriptions of stored flags whose type matches the type selected in
     * deleteDescTypeSpinner, and is rebuilt whenever that type changes.
     */
    private Spinner deleteDescTypeDescSpinner;
    private Button deleteDescTypeButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_product_flags);
        SupportActionBarHelper.init(this);


        descriptionField = (EditText) findViewById(R.id.descriptionField);
        createTypeSpinner = (Spinner) findViewById(R.id.createTypeSpinner);
        createNewFlagTypeButton = (Button) findViewById(R.id.createNewFlagTypeButton);


        setColorTypeSpinner = (Spinner) findViewById(R.id.setColorTypeSpinner);
        setColorTypeButton = (Button) findViewById(R.id.setColorTypeButton);
        setColorTypeCircle = (ImageView) findViewById(R.id.setColorTypeCircle);


        deleteDescTypeSpinner = (Spinner) findViewById(R.id.deleteDescTypeSpinner);
        deleteDescTypeDescSpinner = (Spinner) findViewById(R.id.deleteDescTypeDescSpinner);
        deleteDescTypeButton = (Button) findViewById(R.id.deleteDescTypeButton);


        // Index i of this array names the same type in all three spinners, and the color section
        // passes i to fromValue(int), so the array's order has to line up with the type values.
        final String[] productProblemTypes = getResources().getStringArray(R.array.productProblemType);

        setupCreateSection(productProblemTypes);
        // This reads productProblemTypes[0] unguarded, so the array needs at least one entry or an
        // ArrayIndexOutOfBoundsException reaches onCreate.
        setupDeleteSection(productProblemTypes);
        setupColorSection(productProblemTypes);

    }

    private void setupCreateSection(final String[] productProblemTypes){

        ViewUtils.setSpinner(this, createTypeSpinner, productProblemTypes);

        createNewFlagTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewFlag();
            }
        });
    }

    private void setupDeleteSection(final String[] productProblemTypes){
        //get list of descriptions given a type



        ViewUtils.setSpinner(this, deleteDescTypeSpinner, productProblemTypes);
        deleteDescTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                //get type
                final String type = (String) deleteDescTypeSpinner.getItemAtPosition(position);
                //get descriptions for that type
                setDeleteDescTypeDescSpinner(type);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //set desc type spinner with descriptions of index[0]
        setDeleteDescTypeDescSpinner(productProblemTypes[0]);


        deleteDescTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFlag();
            }
        });
    }

    private void setupColorSection(final String[] productProblemTypes){

        ViewUtils.setSpinner(this, setColorTypeSpinner, productProblemTypes);


        setColorTypeCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });


        setColorTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProblemTypeColor();
            }
        });

        setColorTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position is used as the type value, not the item text. If no color is stored for
                // the type, the circle shows the default color and tag.
                final ProductProblem.ProductProblemTypeID typeID = ProductProblem.ProductProblemTypeID.fromValue(position);
                // get returns null when no color is stored for the type, which sends the circle to
                // the default color.
                final ProductProblemFlag.ProductProblemFlagColor flagColor = ClientFlagTypeColors.getInstance().get(typeID);
                if(flagColor != null){
                    final String hexColor = flagColor.getColor();
                    setColorTypeCircleColor(hexColor);
                } else {
                    setColorTypeCircleColor(ClientFlagTypeColors.DEFAULT_FLAG_COLOR_HEX);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The circle starts with the stored Picking color or the default, whichever row the
        // spinner shows, until onItemSelected recolors it for the selected position.
        ProductProblemFlag.ProductProblemFlagColor flagColor = ClientFlagTypeColors.getInstance().get(ProductProblem.ProductProblemTypeID.Picking);
        final String hexColor;

        if (flagColor != null){
            hexColor = flagColor.getColor();
        } else {
            hexColor = ClientFlagTypeColors.DEFAULT_FLAG_COLOR_HEX;
        }
        setColorTypeCircleColor(hexColor);

    }




    /**
     * The picker opens on the circle's current tag; the default is used only if reading or casting
     * the tag throws, and a null tag is passed on as null.
     */
    private void showColorPicker(){
        Map<String, Object> extrasMap = new HashMap<>();
        String defaultColor = ClientFlagTypeColors.DEFAULT_FLAG_COLOR_HEX;
        final String currentColor = getColorTypeCircleColor(defaultColor);
        extrasMap.put("startColor", currentColor);
        //26 is the color picker dialog
        DialogManager.getInstance().show(this, 26, extrasMap);
    }




    /**
     * Turns the spinner's item text into a type ID; if fromValue throws, the error is logged and
     * the description spinner keeps its old items.
     */
    private void setDeleteDescTypeDescSpinner(String type){
        try {
            setDeleteDescTypeDescSpinner(ProductProblem.ProductProblemTypeID.fromValue(type));
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Example: stored flags (A,"Bent"), (A,"Wet") and (B,"Bent") with type A give ["Bent","Wet"]
     * in ClientFlagTypes iteration order, and duplicate descriptions stay as separate rows. Type
     * IDs are compared with ==, so they must be the same instances fromValue returns. A type with
     * no flags leaves the spinner empty.
     */
    private void setDeleteDescTypeDescSpinner(ProductProblem.ProductProblemTypeID productProblemTypeID){
        //create list for filtering
        //all descriptions for given type
        //descriptions are stored in spinner
        //and used for deletion
        try {
            ArrayList<String> descriptions = new ArrayList<String>();
            //for every stored flag
            for (ProductProblemFlag problemFlag : ClientFlagTypes.getInstance()) {
                //if the flag's type is the same as the type param
                if (problemFlag.getProductProblemType() == productProblemTypeID) {
                    //add the flag's desc to descriptions list
                    descriptions.add(problemFlag.getProblemDescription());
                }
            }

            // The list is copied into a String[] because setSpinner is given arrays, as with the
            // type spinners.
            final int size = descriptions.size();
            final String[] stringDes = new String[size];
            for (int i = 0; i < size; i++) {
                stringDes[i] = descriptions.get(i);
            }

            ViewUtils.setSpinner(this, deleteDescTypeDescSpinner, stringDes);
        } catch (NullPointerException npe){
            Trace.printStackTrace(getClass(), npe);
        } catch (ClassCastException cce){
            Trace.printStackTrace(getClass(), cce);
        } catch (Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }





    /**
     * Matches on description within the selected type, so every flag of that type with that text
     * gets its own delete call. With an empty spinner the position is -1, the item is null and
     * nothing matches.
     */
    public void deleteFlag(){
        final int position = deleteDescTypeDescSpinner.getSelectedItemPosition();

        final String description = (String) deleteDescTypeDescSpinner.getItemAtPosition(position);
        // The type comes from the type spinner's text via fromValue(String), as in
        // setDeleteDescTypeDescSpinner, not from its position as in the color section.
        final ProductProblem.ProductProblemTypeID typeID = ProductProblem.ProductProblemTypeID.fromValue((String) deleteDescTypeSpinner.getSelectedItem());

        for (ProductProblemFlag problemFlag : ClientFlagTypes.getInstance()) {

            if (problemFlag.getProductProblemType() == typeID && problemFlag.getProblemDescription().equals(description)) {

                // One delete call is made per matching flag, and the description spinner is not
                // rebuilt here.
                WebServiceCaller.productProblemFlagTypeDelete(this, problemFlag);

            }
        }

    }






    /**
     * Rebuilds the description list only when the flag's type is the one currently selected. For
     * example, a change to a type-B flag while type A is shown leaves the list as it is.
     */
    public void refreshDeleteDescTypeDescSpinner(ProductProblemFlag flag){
        final int typePosition = deleteDescTypeSpinner.getSelectedItemPosition();

        final String type = (String) deleteDescTypeSpinner.getItemAtPosition(typePosition);
        ProductProblem.ProductProblemTypeID productProblemTypeID = ProductProblem.ProductProblemTypeID.fromValue(type);

        if(productProblemTypeID == flag.getProductProblemType()){
            setDeleteDescTypeDescSpinner(type);
        }
    }




    /**
     * length() counts characters, so a description made only of spaces passes the check. The type
     * is sent as the create spinner's text, and both parameter keys come from string resources.
     */
    private void createNewFlag()
    {
        //check if user forgot to enter a description
        if(descriptionField.length() == 0){
            ToastMaker.error(this, getString(R.string.Forgot_Description_Error));
            return;
        }


        try {
            //build the parameters for the web service call
            final HashMap<String, String> parametersMap = new HashMapBuilder<String, String>()
                    .add(getString(R.string.ProblemDescription), StringUtils.getStringFromEditText(descriptionField))
                    .add(getString(R.string.ProblemType), createTypeSpinner.getSelectedItem().toString()).build();

            //create the extra map that WebServiceCaller.productProblemFlagTypeCreate will need
            final Map<String, Object> extrasMap = new HashMap<String, Object>();

            // The EditText object itself is passed under this key, not its text.
            extrasMap.put(getString(R.string.descriptionField), descriptionField);

            //close keyboard, so user can see toast feedback
            EditTextUtils.closeKeyboardForField(this, descriptionField);

            //call the web service
            WebServiceCaller.productProblemFlagTypeCreate(this, parametersMap, extrasMap);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }

    }








    /**
     * The call needs a logged-in user and a non-empty tag color. An empty tag gives an error toast
     * and a log entry and skips the call, while a null tag makes length() throw, which the catch
     * logs.
     */
    private void setProblemTypeColor()
    {

        if(CurrentUser.getInstance().isLoggedIn()){
            try {
                //the service needs the color. the color is stored in the setColorTypeCircle's tag.
                final String hexColor = getColorTypeCircleColor();
                if (hexColor.length() == 0)
                {
                    ToastMaker.genericErrorCheckLogFiles(this);
                    Trace.logErrorWithMethodName(this,
                            "Did not call WebService to set the flag color (ProductProblemFlagTypeColor_SetColor). " +
                                    "We weren't able to get the color tagged to the circle ImageView (setColorTypeCircle). " +
                                    "The tag of the ImageView is the current color of it, and in this case, the method getColorTypeCircleColor() returned '" + hexColor + "'. " +
                                    "The color should be set as tag like so: setColorTypeCircle.setTag(color). " +
                                    "Either the tag was never set/changed or ProductFlagSettingsActivity.getColorTypeCircleColor() threw Exception, resulting to an empty String. " +
                                    "We terminated ProductFlagSettingsActivity.setProblemTypeColor() at this point.",
                            new Object(){});
                    return;
                }


                // The position is used as the type value, the same mapping as the color spinner's
                // onItemSelected.
                final int typeID = setColorTypeSpinner.getSelectedItemPosition();
                final ProductProblem.ProductProblemTypeID problemTypeID = ProductProblem.ProductProblemTypeID.fromValue(typeID);
                WebServiceCaller.setProductProblemFlagColor(this, hexColor, problemTypeID);

            } catch (Exception e) {
                //log it
                Trace.printStackTrace(getClass(), e);
            }

        }
        else
        {
            ToastMaker.mustBeLoggedInToPerformAction(this);
            Trace.logErrorWithMethodName(this, "Could not set flag color because the user is not logged in!", new Object(){});
        }

    }






    /**
     * The empty string is the fallback here, and setProblemTypeColor treats it as missing.
     */
    private String getColorTypeCircleColor(){
        return getColorTypeCircleColor("");
    }

    /**
     * Returns the tag cast to String, or defaultValue only when the cast or read throws.
     */
    private String getColorTypeCircleColor(String defaultValue){
        try {
            return (String) setColorTypeCircle.getTag();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return defaultValue;
        }
    }




    /**
     * Writes the tag before the tint, so anything that changes the circle's color should go
     * through here to keep the two in step.
     */
    public void setColorTypeCircleColor(String hexColor) {
        setColorTypeCircle.setTag(hexColor);
        ViewUtils.setImageViewColorTint(setColorTypeCircle, hexColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Turns an int color into hex with ColorsUtils, logs both forms, then takes the same path as
     * the String version.
     */
    public void setColorTypeCircleColor(int color) {
        final String colorHex = ColorsUtils.colorToHexString(color);
        ConsoleLogger.infoConsole(getClass(), "color = " + color);
        ConsoleLogger.infoConsole(getClass(), "colorHex = " + colorHex);
        setColorTypeCircleColor(colorHex);
    }


    public ImageView getSetColorTypeCircle() {
        return setColorTypeCircle;
    }
}
