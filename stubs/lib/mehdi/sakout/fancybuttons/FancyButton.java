/*
 * A small replacement written here for the library Android-FancyButtons (mehdi.sakout.fancybuttons), with only
 * the members the app calls. A button (white text on black by default) whose fill and border colours can be set.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    private GradientDrawable shape;
    private int backgroundColor = 0xFF000000;
    private int borderColor = 0x00000000;
    private int borderWidth;

    public FancyButton(Context context) {
        super(context);
        init();
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        borderWidth = Math.max(1, Math.round(density));
        shape = new GradientDrawable();
        setAllCaps(false);
        setTextColor(0xFFFFFFFF);
        applyShape();
    }

    /** Sets the fill colour (keeping the border). */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyShape();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        applyShape();
    }

    private void applyShape() {
        if (shape == null) {
            return;
        }
        shape.setColor(backgroundColor);
        shape.setStroke(borderWidth, borderColor);
        setBackground(shape);
    }
}
