/*
 * Offers two subscription choices on one screen: the enterprise button asks DialogManager to show
 * dialog number 98, and the basic button starts RegisterIntroDialog as the sign-up wizard. Both
 * listeners pass SubscriptionActivity.this, as a plain this inside an anonymous listener would
 * refer to the listener object.
 */
package com.mobile.skustack.Register.Subscription;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.RegisterIntroDialog;
import com.mobile.skustack.dialogs.DialogManager;

public class SubscriptionActivity extends AppCompatActivity
{
    SubscriptionActivity activity;
    String TAG = "SubscriptionActivity";

    //Button
    Button basicSubButton, entSubButton;

    //Spinner
    String [] timeSpinner = { "9am-11am EST", "12pm-2pm EST", "2pm-5pm EST" };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);


        //Set layout for class
        setContentView(R.layout.activity_subscription);


        //init button
        entSubButton = findViewById(R.id.entSubButton);
        // The dialog is shown over this activity, and no result from it is read back on this
        // screen.
        entSubButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                DialogManager.getInstance().show(SubscriptionActivity.this,
                        98);

            }
        });

        //Register button
        basicSubButton = findViewById(R.id.basicSubButton);
        basicSubButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Launch sign up wizard screen
                ActivityLauncher.getInstance().startActivity(SubscriptionActivity.this,
                        RegisterIntroDialog.class);

            }
        });



    }//end onCreate

    @Override
    public void onBackPressed()
    {
        // Only delegates to the default behaviour, which finishes this activity; no other back
        // handling is added.
        super.onBackPressed();
    }
}
