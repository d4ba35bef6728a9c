/*
 * Shows one web page in a WebView: the address comes from the "webUrl" intent extra or the default
 * field, followed links open inside the same view, and the back key steps through page history
 * before leaving for the subscription screen.
 */
package com.mobile.skustack.Register.Subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.skustack.R;

public class SimpleWebview  extends AppCompatActivity
{

    //Class Varaibles
    private String url = "https://vendor-site.example/";
    private WebView webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Set layout for class
        setContentView(R.layout.activity_sales_web_view);


        //Get url from intent
        if (getIntent().getExtras() != null)
        {
            // When extras exist but hold no "webUrl" key, getString returns null and that null
            // replaces the default address.
            url = getIntent().getExtras().getString("webUrl");
        }

        //Create webview
        webView1 = (WebView) findViewById(R.id.webView1);
        webView1.getSettings().setLoadsImagesAutomatically(true);
        // Overview mode together with a wide viewport scales the page so its full width fits the
        // screen, and zoomOut then requests one further step out.
        webView1.getSettings().setLoadWithOverviewMode(true);
        webView1.getSettings().setUseWideViewPort(true);
        webView1.getSettings().setBuiltInZoomControls(true);
        webView1.zoomOut();
        webView1.getSettings().setJavaScriptEnabled(true);

        webView1.setWebViewClient(new MyBrowser());
        //Launch url from intent extra
        webView1.loadUrl(url);

    }


    @Override
    //Behavior for back button on device
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
        {
            // At the start of history this activity is not finished; a new SubscriptionActivity is
            // started on top of it, and returning true consumes the key in both branches.
            if (webView1.canGoBack())
            {
                webView1.goBack();

            }
            else
            {
                //If we can't go back in the webpage, go back to subscription
                //activity
                startActivity(new Intent(this, SubscriptionActivity.class));


            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //Inner class
    private class MyBrowser extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

}
