/*
 * Shows a success screen after a subscription is added, with a green-tinted icon, the message
 * passed in the launching intent under "successMessage", and a link that opens the login screen
 * with a slide transition.
 */
package com.mobile.skustack.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.utils.ViewUtils;

public class SubscriptionAddCompleteActivity extends CommonActivity {

    private TextView messageView, loginLinkView;
    private ImageView successIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subscription_complete);
        messageView = (TextView) findViewById(R.id.messageView);
        loginLinkView = (TextView) findViewById(R.id.loginLinkView);
        successIcon = (ImageView) findViewById(R.id.successIcon);
        // SRC_ATOP keeps the icon's shape and replaces its colour with green.
        ViewUtils.setImageViewColorTint(successIcon, getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);

        // If the extra is missing, getStringExtra returns null and the message view shows no text.
        String messageText = getIntent().getStringExtra("successMessage");
        messageView.setText(messageText);
        loginLinkView.setOnClickListener(view -> {
            ActivityLauncher.getInstance().startActivityWithSlideTransition(this, LoginActivity.class);
        });
    }

}
