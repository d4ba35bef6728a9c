/*
 * Screen for two display settings: the screen orientation and the screen brightness. The radio
 * button for the saved orientation is checked first. A listener then stores each new choice's
 * numeric tag as the "SCREEN_ORIENTATION" preference and applies it. The brightness seek bar
 * starts at the system brightness on a 0–255 scale. Each change sets the window brightness, writes
 * the system brightness and redraws a circle preview. In the preview the upper part of the circle
 * is painted white in proportion to how far brightness is below full.
 */
package com.mobile.skustack.activities.settings;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.helpers.DeviceDisplayHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.MultiRowsRadioGroup;
import com.mobile.skustack.utils.ValueParser;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DisplaySettingsActivity extends CommonActivity {

    /**
     * Holds its buttons in rows of columns, and the saved orientation is found by row and column
     * index.
     */
    private MultiRowsRadioGroup screenOrientationRadioGroup;
    private ImageView brightnessCircle;
    private DiscreteSeekBar brightnessSeekBar;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_display);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        screenOrientationRadioGroup = (MultiRowsRadioGroup) findViewById(R.id.screenOrientationRadioGroup);
        brightnessCircle = (ImageView) findViewById(R.id.brightnessCircle);
        brightnessSeekBar = (DiscreteSeekBar) findViewById(R.id.brightnessSeekBar);

        initScreenOrientationButtons();
        initBrightnessLayout();
    }


    private void initBrightnessLayout() {
        // Read on the same 0–255 scale that the seek bar and `updateBrightness` use.
        int systemBrightness = DeviceDisplayHelper.getSystemBrightness(this);
        // Turns the value into a 0–1 fraction for the preview; for example, 128 / 255 ≈ 0.502.
        float brightnessInDecimal = (float) systemBrightness / 255f;
        setBrightnessCircle(brightnessInDecimal);
        // Progress is set before the listener is attached, so showing the starting value does not
        // write brightness back.
        brightnessSeekBar.setProgress(systemBrightness);
        brightnessSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                updateBrightness(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    /**
     * Checks the button for the saved orientation, then listens for new choices. A saved value
     * that no case matches leaves the id at 0. The lookup then fails and the catch leaves the
     * group unchanged.
     */
    private void initScreenOrientationButtons() {
        /**
         * first, check which radio button is currently selected
         */
        try {
            int savedScreenOrientation = AppSettings.getSavedScreenOrientation();
            int rowIndex = 0;
            int colIndex = 0;
            int radioButtonIdToClick = 0;

            // Every case uses row 0, with column 0 or 1, before the button is looked up by id
            // inside that column.
            switch (savedScreenOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                    rowIndex = 0;
                    colIndex = 0;
                    radioButtonIdToClick = R.id.landscapeRadioButton;
                    break;
                }
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: {
                    rowIndex = 0;
                    colIndex = 1;
                    radioButtonIdToClick = R.id.sensorLandscapeRadioButton;
                    break;
                }
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                    rowIndex = 0;
                    colIndex = 0;
                    radioButtonIdToClick = R.id.reverseLandscapeRadioButton;
                    break;
                }
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
                    rowIndex = 0;
                    colIndex = 0;
                    radioButtonIdToClick = R.id.portraitRadioButton;
                    break;
                }
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT: {
                    rowIndex = 0;
                    colIndex = 1;
                    radioButtonIdToClick = R.id.sensorPortraitRadioButton;
                    break;
                }
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                    rowIndex = 0;
                    colIndex = 0;
                    radioButtonIdToClick = R.id.reversePortraitRadioButton;
                    break;
                }
                case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR: {
                    rowIndex = 0;
                    colIndex = 1;
                    radioButtonIdToClick = R.id.fullSensorRadioButton;
                    break;
                }
            }

            // The casts assume row and column children are LinearLayouts; any mismatch or missing
            // view lands in the catch below.
            LinearLayout rowLayout = (LinearLayout) screenOrientationRadioGroup.getChildAt(rowIndex);
            LinearLayout colLayout = (LinearLayout) rowLayout.getChildAt(colIndex);
            AppCompatRadioButton radioButton = (AppCompatRadioButton) colLayout.findViewById(radioButtonIdToClick);
            radioButton.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached only after the saved choice is checked, so restoring it does not post the
        // preference again.
        screenOrientationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    RadioButton radioButton = group.findViewById(checkedId);

                    // The orientation value comes from the button's tag, not its id; the tag must
                    // be a String that parses as an int.
                    if(radioButton.getTag() != null) {
                        if(radioButton.getTag() instanceof String) {
                            String tag = (String) radioButton.getTag();
                            int result = ValueParser.parseInt(tag, -1);
                            // -1 is the fallback passed to the parser, so an unparsable tag stores
                            // nothing and changes nothing.
                            if(result != -1) {
                                Skustack.postPref(
                                        "SCREEN_ORIENTATION",
                                        result
                                );
                                // Called only after the new value has been posted.
                                setScreenOrientation();
                            }
                        }
                    }
                }catch(Exception e) {
                    Trace.printStackTrace(this.getClass(), e);
                }
            }
        });
    }



    /**
     * Always runs on the UI thread because it updates the ImageView. The argument is copied into a
     * final local so the Runnable can read it.
     */
    private void setBrightnessCircle(float brightnessInDecimal) {
        final float input = brightnessInDecimal;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    float brightnessInDecimal = input;
                    PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                    Bitmap circleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle_primary);
                    // The white area's height is the share of the image left above the brightness
                    // level. For example, with a 200 px image at 0.25 brightness, (int)(200 ×
                    // 0.75) = 150 px is whitened and 50 px keeps its colour. Values above 1 would
                    // give a negative height, so it is clamped to 0.
                    int bottomHeightWhiteArea = (int)(circleBitmap.getHeight() * (1 - brightnessInDecimal));
                    if(bottomHeightWhiteArea < 0) {
                        bottomHeightWhiteArea = 0;
                    }
                    int width = circleBitmap.getWidth();
                    int height = bottomHeightWhiteArea;
                    // At full brightness the height is 0, and Bitmap.createBitmap rejects a zero
                    // height, so the unmasked circle is shown instead.
                    if(height == 0) {
                        brightnessCircle.setImageBitmap(circleBitmap);
                        return;
                    }
                    Bitmap bitmap1 = createMask(width, height);
                    Bitmap maskedCircleBitmap = drawWithPorterDuff(circleBitmap, bitmap1, mode);
                    brightnessCircle.setImageBitmap(maskedCircleBitmap);
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The output has b1's size. b1 is drawn unchanged first and b2 is drawn over it at the
     * top-left with the given mode. With SRC_IN, b2's pixels appear only where b1 already has
     * alpha, so the white mask is clipped to the circle's shape.
     */
    private Bitmap drawWithPorterDuff(Bitmap b1, Bitmap b2, PorterDuff.Mode mode) {
        Bitmap bitmap = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(b1, 0f, 0f, null);

        paint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawBitmap(b2, 0f, 0f, paint);

        return bitmap;
    }

    /**
     * Returns an opaque white rectangle of the given size, used as the source layer in
     * `drawWithPorterDuff`.
     */
    public Bitmap createMask(int width, int height) {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(getResources().getColor(R.color.white));
        bitmapPaint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0f, 0f, (float)width, (float)height, bitmapPaint);
        return bitmap;
    }

    /**
     * adjust brightness to suit the device proper screen screenBrightness.
     */
    private void updateBrightness(int progress) {

        // Seek bar values are on the 0–255 scale; for example, 64 gives 64 / 255 ≈ 0.251.
        float progressInFloat = (float)progress;
        float calculatedScreenBrightness = progressInFloat / 255f;

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window's screenBrightness takes a 0–1 fraction and changes this window's brightness
        // at once.
        layoutParams.screenBrightness = calculatedScreenBrightness;
        getWindow().setAttributes(layoutParams);
        // The raw 0–255 value is also written to the system brightness, so the choice outlasts
        // this screen.
        DeviceDisplayHelper.setSystemBrightness(getApplicationContext(), progress);
        // The preview is redrawn from the same fraction that was applied to the window.
        setBrightnessCircle(calculatedScreenBrightness);
    }


}
