/*
 * Activity that only calls the platform onCreate and sets no layout; createBuilder has an empty
 * body.
 */
package com.mobile.skustack.activities.test;

import android.app.Activity;
import android.os.Bundle;

public class TestSoapRetrofitActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	public void createBuilder()
	{
	}
}
