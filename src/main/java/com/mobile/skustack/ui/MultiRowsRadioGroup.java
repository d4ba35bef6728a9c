/*
 * Lets RadioButtons nested at any depth inside child layouts act as one group. Each ViewGroup
 * child gets a listener on the RadioButtons inside it when the child is added. A check then walks
 * the whole tree to uncheck every other button and records the id on the group. Buttons put into a
 * row after the row was added get no listener.
 */
package com.mobile.skustack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose RadioButtons sit in rows (child layouts): checking one unchecks the others
 * in every row.
 */
public class MultiRowsRadioGroup extends RadioGroup
{
    private boolean protectFromCheckedChange = false;

    public MultiRowsRadioGroup(Context context)
    {
        super(context);
    }

    public MultiRowsRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        super.addView(child, index, params);
        // A RadioButton added directly is not a ViewGroup, so it is left to RadioGroup's own
        // handling.
        if (child instanceof ViewGroup)
        {
            listenToRadioButtons((ViewGroup) child);
        }
    }

    private void listenToRadioButtons(ViewGroup row)
    {
        for (int i = 0; i < row.getChildCount(); i++)
        {
            View view = row.getChildAt(i);
            if (view instanceof RadioButton)
            {
                ((RadioButton) view).setOnCheckedChangeListener(this::onRadioButtonChecked);
            }
            else if (view instanceof ViewGroup)
            {
                listenToRadioButtons((ViewGroup) view);
            }
        }
    }

    private void onRadioButtonChecked(CompoundButton button, boolean isChecked)
    {
        // setChecked(false) in uncheckOthers calls back here with isChecked false and is ignored;
        // the flag stops check() and any other callback from re-entering.
        if (protectFromCheckedChange || !isChecked)
        {
            return;
        }
        protectFromCheckedChange = true;
        uncheckOthers(this, button);
        // Hands the id to RadioGroup.check() so the group's checked id matches the button the user
        // picked.
        check(button.getId());
        protectFromCheckedChange = false;
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked)
    {
        for (int i = 0; i < group.getChildCount(); i++)
        {
            View view = group.getChildAt(i);
            if (view instanceof RadioButton && view != checked)
            {
                ((RadioButton) view).setChecked(false);
            }
            else if (view instanceof ViewGroup)
            {
                uncheckOthers((ViewGroup) view, checked);
            }
        }
    }
}
