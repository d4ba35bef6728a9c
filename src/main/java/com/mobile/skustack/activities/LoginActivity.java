/*
 * Runs a two-step sign-in screen inside one card. The team name goes first to a server lookup, and
 * the returned server info is cached before the username and password widgets replace the team
 * input. The login step checks the fields, saves or clears remembered credentials, clears Scale4D
 * prefs that belong to another team, and hands off to LoginManager.findServerAndLogin. A separate
 * warehouse card slides over the login card, and its select button calls
 * WebServiceCaller.loginSkustack with the credentials held in LoginSession. Three boolean flags
 * record which step is visible and whether a slide is running, and the back button reads them to
 * undo the last step.
 */
package com.mobile.skustack.activities;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.ExitCounter;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.Subscription.SubscriptionActivity;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.settings.SettingsActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.helpers.ActionBarHelper;
import com.mobile.skustack.helpers.AnimationHelper;
import com.mobile.skustack.helpers.LoginHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.interfaces.SimpleAnimatorListener;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.manager.ServerManager;
import com.mobile.skustack.manager.WarehouseSelectionManager;
import com.mobile.skustack.models.responses.ServerByTeamResponse;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.retrofit.api.ApiSkustack;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.Encryptor;
import com.mobile.skustack.utils.Scale4DUtils;
import com.mobile.skustack.utils.ScreenManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends CommonActivity {

	public static boolean isLoadingDialogRunning = false;

	private TextInputLayout ipInputLayout, teamInputLayout, userInputLayout, passwordInputLayout;
	private EditText ipField, teamField, usernameField, passwordField;
	private Spinner warehouseSpinner;
	private Button loginButton, nextButton;
	private CheckBox rememberMeCheckBox;

	/**
	 * isAnimatingCards blocks a second warehouse slide from starting while one runs.
	 * isWarehouseCardShowing changes only when a slide animation ends, while
	 * isCredentialCardShowing changes at once in the credential show/hide methods.
	 */
	private boolean isAnimatingCards, isCredentialCardShowing, isWarehouseCardShowing;

	private ExitCounter exitCounter = new ExitCounter();

	@Override
	public void onBackPressed() {
		// The warehouse card is checked first because it covers the credential step. Only when
		// neither step is showing does the press reach exitCounter.
		if (isWarehouseCardShowing || isCredentialCardShowing) {
			if (isWarehouseCardShowing) {
				slideOutWarehouseCard();
			} else
				slideOutCredentialCard();
		} else {
			exitCounter.onBackPressed(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		ActionBarHelper.hideActionBar(this);

		Log.i("Device Model = ", Build.MODEL);

		// Get the data that might have been included in the Bundle
		Bundle extras = getIntent().getExtras();

		// Clear WebServiceHelper's static Url
		ServerManager.getInstance().clear();
		// Both server holders are reset every time this screen is created, before any team lookup
		// made here fills them again.
		WebServiceHelper.clear();

		final ImageView settingsIcon = (ImageView) findViewById(R.id.settingsIcon);
		CardView loginCard = (CardView) findViewById(R.id.loginCard);
		teamField = (EditText) findViewById(R.id.teamField);
		teamInputLayout = (TextInputLayout) findViewById(R.id.teamInputLayout);
		ipInputLayout = (TextInputLayout) findViewById(R.id.ipInputLayout);
		ipField = (EditText) findViewById(R.id.IPField);
		// The IP input starts hidden, and slideOutCredentialCard hides it again, so it never shows
		// in either step.
		ipInputLayout.setVisibility(View.GONE);
		ipField.setVisibility(View.GONE);

		// Get the team name from the extras if it's there
		try {
			// The "team" extra pre-fills the team field, but a remembered login read below
			// overwrites it. For example, extra "alpha" with saved team "beta" and a saved
			// username ends with "beta".
			String teamName = null;
			if (extras != null) {
				teamName = extras.getString("team");
			}
			if (teamName != null) {
				teamField.setText(teamName);
			}
		} catch (Exception e) {
			Log.i("Exception:", e.toString());
		}

		userInputLayout = (TextInputLayout) findViewById(R.id.userInputLayout);
		usernameField = (EditText) findViewById(R.id.usernameField);
		passwordInputLayout = (TextInputLayout) findViewById(R.id.passwordInputLayout);
		passwordField = (EditText) findViewById(R.id.passwordField);

		loginButton = (Button) findViewById(R.id.loginButton);
		nextButton = (Button) findViewById(R.id.nextButton);
		// One listener serves both buttons and tells them apart by each view's String tag, so the
		// layout tags must read "login" and "Next" (case ignored).
		CredentialsClickListener credentialsClickListener = new CredentialsClickListener();
		nextButton.setOnClickListener(credentialsClickListener);
		loginButton.setOnClickListener(credentialsClickListener);

		CardView warehouseCard = (CardView) findViewById(R.id.warehouseSelectCard);
		warehouseSpinner = (Spinner) warehouseCard.findViewById(R.id.warehouseSpinner);
		final Button selectButton = (Button) findViewById(R.id.selectButton);
		selectButton.setOnClickListener(v -> onWarehouseSelected());

		final ImageView button = (ImageView) findViewById(R.id.skustack_text_header_image);
		button.setOnClickListener(v -> {
		});
		/*
		 * Click the settings icon to open the
		 * {@link com.mobile.skustack.activities.settings.SettingsActivity}
		 */
		settingsIcon.setOnClickListener(v -> {
			ActivityLauncher.getInstance()
					.startActivityWithSlideTransition(LoginActivity.this, SettingsActivity.class);
		});

		((TextView) findViewById(R.id.signUpText)).setOnClickListener(v -> {
			ActivityLauncher.getInstance()
					.startActivityWithSlideTransition(LoginActivity.this, SubscriptionActivity.class, true);
		});

		rememberMeCheckBox = (CheckBox) findViewById(R.id.reprintPrompt);
		TextView loginWith2D = (TextView) findViewById(R.id.loginWith2DcodeField);
		loginWith2D.setOnClickListener(v -> {
			DialogManager.getInstance().show(LoginActivity.this, 93);
		});

		// A non-empty saved username is the only sign that credentials were remembered. It checks
		// the box and fills all four fields; otherwise the fields keep their current text.
		LoginHelper.RememberMeInfo rememberMeInfo = LoginHelper.fetchRememberMeInfo();
		String username = rememberMeInfo.username;

		String password = "";
		// The raw stored value is assigned before decrypting, so if decryptString throws, the
		// field receives that undecrypted string.
		try {
			password = rememberMeInfo.password;
			password = Encryptor.decryptString(password);
		} catch (Exception e) {
		}

		String team = rememberMeInfo.teamName;
		String ip = rememberMeInfo.ip;

		boolean shouldRememberMe = !username.isEmpty();
		rememberMeCheckBox.setChecked(shouldRememberMe);
		if (shouldRememberMe) {
			usernameField.setText(username);
			passwordField.setText(password);
			teamField.setText(team);
			ipField.setText(ip);
		}
	}

	/**
	 * The password is encrypted before storage to match the decryptString call in onCreate. The
	 * team is only end-trimmed, and the IP is always saved as an empty string.
	 */
	private void rememberMe() {
		String username = EditTextUtils.getStringFromEditTextAndTrimAll(usernameField);
		String password = EditTextUtils.getStringFromEditTextAndTrimAll(passwordField);
		password = Encryptor.encryptString(password);
		String team = EditTextUtils.getStringFromEditText(teamField).trim();
		LoginHelper.rememberLoginInfo(username, password, team, "");
	}

	/**
	 * Empty values make onCreate see an empty username next time, so the checkbox starts unchecked
	 * and the fields stay blank.
	 */
	private void forgetMe() {
		LoginHelper.rememberLoginInfo("", "", "", "");
	}

	public void shakeCredentialsFields() {
		try {
			YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.usernameField));
			YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.passwordField));
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * The login card moves from 0 to -screenWidth while the warehouse card moves from +screenWidth
	 * to 0, both over 250 ms, so the two travel side by side. The card is made visible before the
	 * animation so its first frame is not hidden.
	 */
	public void slideInWarehouseCard() {
		if (isAnimatingCards) {
			return;
		}
		try {
			ConsoleLogger.infoConsole(getClass(), "slideInWarehouseCard()");

			float screenWidth = ScreenManager.getInstance().getScreenWidth(); // screen width

			AnimationHelper.translationX(findViewById(R.id.loginCard), 0, -screenWidth, 250);
			findViewById(R.id.warehouseSelectCard).setVisibility(View.VISIBLE);
			AnimationHelper.translationX(findViewById(R.id.warehouseSelectCard), screenWidth, 0, 250,
					new SimpleAnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
							findViewById(R.id.warehouseSelectCard).setVisibility(View.VISIBLE);
							isAnimatingCards = true;
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// The showing flag is set only at the end, so a back press during the
							// slide-in is not treated as a press on the warehouse card.
							isWarehouseCardShowing = true;
							isAnimatingCards = false;
						}

					});
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * This reverses slideInWarehouseCard with the same distances and duration. The warehouse card
	 * becomes INVISIBLE only after the animation ends, so it stays drawn while it slides off.
	 */
	public void slideOutWarehouseCard() {
		if (isAnimatingCards) {
			return;
		}
		try {
			float screenWidth = ScreenManager.getInstance().getScreenWidth();
			AnimationHelper.translationX(findViewById(R.id.loginCard), -screenWidth, 0, 250);
			AnimationHelper.translationX(findViewById(R.id.warehouseSelectCard), 0, screenWidth, 250, new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					isAnimatingCards = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					findViewById(R.id.warehouseSelectCard).setVisibility(View.INVISIBLE);
					isWarehouseCardShowing = false;
					isAnimatingCards = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	public void setWarehouseSpinner(List<Warehouse> result) {
		WarehouseSelectionManager.initWarehouseSpinner(this, result, warehouseSpinner);
	}

	public Warehouse setWarehouse() {
		return WarehouseSelectionManager.setWarehouse(this, warehouseSpinner);
	}

	/**
	 * The login uses the username, password and team stored in LoginSession, not the text fields,
	 * so an earlier login step must have filled the session. A null warehouse undoes the step: it
	 * shows an error toast, slides the card back and marks the user as logged out.
	 */
	private void onWarehouseSelected() {
		ConsoleLogger.infoConsole(LoginManager.class, "onWarehouseSelected()");

		Warehouse warehouse = setWarehouse();

		if (warehouse != null) {
			int warehouseId = warehouse.getId();
			ConsoleLogger.infoConsole(LoginManager.class, "wh != null, WarehouseID = " + warehouseId);
			ConsoleLogger.infoConsole(getClass(),
					"LoginSession.getInstance().getUsername() = " + LoginSession.getInstance().getUsername());

			WebServiceCaller.loginSkustack(this, LoginSession.getInstance().getUsername(),
					LoginSession.getInstance().getPassword(), LoginSession.getInstance().getTeamName(), warehouse);
		} else {
			Trace.logErrorWithMethodName(this,
					"An error occurred while trying to set the warehouse. setWarehouse() returned FALSE",
					new Object(){});
			ToastMaker.error(this, getString(R.string.set_warehouse_error));
			slideOutWarehouseCard();
			CurrentUser.getInstance().setLoggedIn(false);
		}
	}

	/**
	 * Checks run in the order team, username, password, and the first empty one shows its toast
	 * and stops the login. The password goes only through trim(), unlike the other two fields.
	 */
	private void onLoginClick() {
		String team = EditTextUtils.getStringFromEditTextAndTrimAll(teamField);
		if (team.isEmpty()) {
			ToastMaker.error(this, getString(R.string.forgot_team_name_error));
			return;
		}

		String username = EditTextUtils.getStringFromEditTextAndTrimAll(usernameField);
		if (username.isEmpty()) {
			ToastMaker.error(this, getString(R.string.forgot_username_error));
			return;
		}

		String password = EditTextUtils.getStringFromEditText(passwordField).trim();
		if (password.isEmpty()) {
			ToastMaker.error(this, getString(R.string.forgot_password_error));
			return;
		}

		boolean checked = rememberMeCheckBox.isChecked();
		boolean forgetMe = CurrentUser.getInstance().isForgetLoginCredentials();
		// The user's forget-credentials setting overrides the checkbox. Credentials are saved only
		// when the box is checked and that setting is off; any other combination clears them.
		if (checked && !forgetMe) {
			rememberMe();
		} else {
			forgetMe();
		}

		Trace.logInfoWithMethodName(this,
		        "Login button clicked. LoginActivity.onLoginClick() method called. Username = " + username +
		                ", Team = " + team,
		        new Object() {
		        });

		// 4d scale
		if (Scale4DUtils.checkIfExistingApiKeyIsForCurrentClient(team)) {
			// existing 4d scale api key IS for the current client
			ConsoleLogger.infoConsole(getClass(),
					"existing 4d scale api key IS for current client, leave skustack prefs");
		} else {
			// existing 4d scale api key is NOT for current client, so clear out the prefs from before
			ConsoleLogger.infoConsole(getClass(),
					"existing 4d scale api key is NOT for current client, clear out skustack prefs");
			// When the stored Scale4D key is not for this team, its key and default serial prefs
			// are blanked so another team's scale settings are not carried over.
			Skustack.postPref("Scale4DApiKey", "");
			Skustack.postPref("Scale4DSerialDefault", "");
		}

		// The ExactShip login info is cached before findServerAndLogin starts, using the same
		// trimmed values.
		LoginHelper.cacheExactShipLoginInfo(username, password, team);
		LoginManager.findServerAndLogin(this, username, password, team);
	}

	/**
	 * Logs in with values given by the caller rather than typed ones. The box is forced checked,
	 * so only the forget-credentials setting decides between saving and clearing. The empty-field
	 * checks and Scale4D pref handling in onLoginClick are skipped here.
	 */
	public void setFeildsAfterLoginScanAndlogin(String team,String username,String pass){


		teamField.setText(team);
		usernameField.setText(username);
		passwordField.setText(pass);
		rememberMeCheckBox.setChecked(true);
		if(rememberMeCheckBox.isChecked()&&!CurrentUser.getInstance().isForgetLoginCredentials()){
			rememberMe();
		}else{
			forgetMe();
		}
		LoginManager.findServerAndLogin(this, username, pass, team);
	}

	/**
	 * Both dismiss and cancel handlers on the progress dialog cancel the Retrofit call, so leaving
	 * the dialog stops the lookup.
	 */
	private void getServerFromTeam(String team) {
		Call<ServerByTeamResponse> call = ApiSkustack.Factory.create().getServerFromTeamName(team);
		MaterialDialogManager.showIndeterminateProgressDialog(this,
				getString(R.string.Fetching_Webservice_URL),
				getString(R.string.please_wait_msg),
				getResources().getColor(R.color.colorAccent),
				null,
				dialogInterface -> call.cancel(),
				dialogInterface -> call.cancel());
		call.enqueue(new Callback<ServerByTeamResponse>() {
			@Override
			public void onResponse(final Call<ServerByTeamResponse> call,
								   final Response<ServerByTeamResponse> response) {
				try {
					ServerByTeamResponse serverByTeamResponse = response.body();
					ConsoleLogger.infoConsole(getClass(), "response: " + serverByTeamResponse.toString());

					// A non-null message in the body means the lookup failed. The message is shown
					// as a toast and the screen stays on the team step.
					if (serverByTeamResponse.getMessage() != null) {
						MaterialDialogManager.dismissIndeterminateProgressDialog();
						ToastMaker.error(LoginActivity.this, serverByTeamResponse.getMessage());
						return;
					}

					// All server URLs, the id, the client flag and the typed team name are cached
					// together. The credential step is shown only after that cache write succeeds.
					LoginHelper.ServerInfo serverInfo = new LoginHelper.ServerInfo();
					serverInfo.webServiceUrl = serverByTeamResponse.getWebServiceUrl();
					serverInfo.alphaServerUrl = serverByTeamResponse.getAlphaServerUrl();
					serverInfo.deltaServerUrl = serverByTeamResponse.getDeltaServerUrl();
					serverInfo.apiUrl = serverByTeamResponse.getApiUrl();
					serverInfo.id = serverByTeamResponse.getID();
					serverInfo.isTerriformerClient = serverByTeamResponse.getIsTerriformerClient();
					serverInfo.teamName = team;

					serverInfo.isTerriformerClient = serverByTeamResponse.getIsTerriformerClient();

					LoginHelper.cacheServerInfo(serverInfo);

					slideInCredentialCard();
					MaterialDialogManager.dismissIndeterminateProgressDialog();
				} catch (Exception e) {
					// Any exception while reading the response, such as a null body reaching
					// toString, closes the dialog and shows a generic toast instead of advancing.
					Trace.printStackTrace(getClass(), e);
					MaterialDialogManager.dismissIndeterminateProgressDialog();
					ToastMaker.error(LoginActivity.this, "Failed to get Team Name");
				}
			}

			@Override
			public void onFailure(final Call<ServerByTeamResponse> call, final Throwable t) {
				// On a transport failure the dialog closes with no toast, and the team step stays
				// visible.
				Trace.printStackTrace(getClass(), t);
				MaterialDialogManager.dismissIndeterminateProgressDialog();
			}
		});
	}


	/**
	 * This step has no animation: it swaps widget visibility within the same card and sets the
	 * flag that lets back return to the team step.
	 */
	public void slideInCredentialCard() {

		//Method related to enter team value box
		teamInputLayout.setVisibility(View.GONE);
		ipInputLayout.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);

		//Method related to username and password
		userInputLayout.setVisibility(View.VISIBLE);
		passwordInputLayout.setVisibility(View.VISIBLE);
		rememberMeCheckBox.setVisibility(View.VISIBLE);
		loginButton.setVisibility(View.VISIBLE);
		isCredentialCardShowing = true;
	}

	public void slideOutCredentialCard() {
		//Method related to enter team value box
		teamInputLayout.setVisibility(View.VISIBLE);
		ipInputLayout.setVisibility(View.GONE);
		ipField.setVisibility(View.GONE);
		nextButton.setVisibility(View.VISIBLE);

		//Method related to username and password
		userInputLayout.setVisibility(View.GONE);
		passwordInputLayout.setVisibility(View.GONE);
		rememberMeCheckBox.setVisibility(View.GONE);
		// INVISIBLE, unlike the GONE used on the other credential views, keeps the login button's
		// layout space while it is hidden.
		loginButton.setVisibility(View.INVISIBLE);

		isCredentialCardShowing = false;
	}


	private class CredentialsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks from views with a null or non-String tag are ignored.
			if (v != null && v.getTag() != null && v.getTag() instanceof String) {
				String tag = (String) v.getTag();
				if (tag.equalsIgnoreCase("login")) {
					onLoginClick();
				} else if (tag.equalsIgnoreCase("Next")) {
					String teamString = EditTextUtils.getStringFromEditText(teamField);
					// The Next tag checks only for an empty team before starting the server
					// lookup. A valid lookup then moves the card to the credential step.
					if (teamString.isEmpty()) {
						ToastMaker.error(LoginActivity.this, getString(R.string.forgot_team_name_error));
					} else {
						getServerFromTeam(teamString);
					}
				}
			}
		}

	}
}
