/*
 * Shows an intro screen with two buttons: one opens the team-name login workflow and the other
 * opens account registration, both started through ActivityLauncher with a slide transition.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.RegisterActivity;

public class RegisterIntroDialog extends AppCompatActivity {

    Button loginBut, regBut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_intro_dialog);
        // Must run before the listeners are attached, since it assigns both buttons.
        initViews();

        loginBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.getInstance().startActivityWithSlideTransition(RegisterIntroDialog.this, TeamNameFragWorkflow.class, true);
            }
        });

        regBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.getInstance().startActivityWithSlideTransition(RegisterIntroDialog.this, RegisterActivity.class, true);
            }
        });
    }

    private void initViews() {
        loginBut = (Button) findViewById(R.id.loginBut);
        regBut = (Button) findViewById(R.id.regBut);
    }
}
