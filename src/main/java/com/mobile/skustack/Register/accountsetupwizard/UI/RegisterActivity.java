package com.mobile.skustack.Register.accountsetupwizard.UI;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Address;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Company;
import com.mobile.skustack.utils.ConsoleLogger;

/**
 * Host of the sign-up wizard that creates a new team: company and team name
 * (CompanyInfoFragment), address (AddressInfoFragment), then the login (LoginInfoFragment), which
 * creates the team. Each step hands its data here and moves on with selectIndex; LoginInfoFragment
 * reads the company and address back.
 */
public class RegisterActivity extends AppCompatActivity
{
	private static final int STEP_COUNT = 3;

	private Company company;
	private Address address;
	private int currentIndex = -1;
	private TextView stepView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setTitle(R.string.scr_create_team);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setNavigationOnClickListener(v -> onBackPressed());

		stepView = findViewById(R.id.stepView);

		selectIndex(0);
	}

	/**
	 * Shows step index of the wizard: 0 company, 1 address, 2 login.
	 */
	public void selectIndex(int index)
	{
		if (index < 0 || index >= STEP_COUNT || index == currentIndex) return;

		ConsoleLogger.infoConsole(getClass(), "selectIndex(" + index + ")");

		final Fragment fragment;
		switch (index)
		{
			case 0:
				fragment = new CompanyInfoFragment();
				break;
			case 1:
				fragment = new AddressInfoFragment();
				break;
			default:
				fragment = new LoginInfoFragment();
				break;
		}

		currentIndex = index;
		stepView.setText(getString(R.string.scr_register_step, index + 1, STEP_COUNT));
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.registerContainer, fragment)
				.commit();
	}

	/**
	 * Back goes to the previous step, and from the first step leaves the wizard.
	 */
	@Override
	public void onBackPressed()
	{
		if (currentIndex > 0)
		{
			selectIndex(currentIndex - 1);
		}
		else
		{
			ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
		}
	}

	public Company getCompany()
	{
		return company;
	}

	public void setCompany(Company company)
	{
		this.company = company;
	}

	public Address getAddress()
	{
		return address;
	}

	public void setAddress(Address address)
	{
		this.address = address;
	}
}
