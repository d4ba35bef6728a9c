/*
 * Drives sign-in: resolves a team's server settings, caches them, then starts either an
 * authenticate-and-fetch-warehouses call or a direct login through WebServiceCaller; it also wraps
 * logout and the return to the login screen. findServerAndLogin is the entry point: it stores the
 * credentials in LoginSession, reuses cached server info when the team matches, and otherwise
 * fetches it in getServerUrlFromTeamName, whose callback caches the result and calls login. login
 * needs that cached info to hold a team name and web service URL, and its true result means a
 * request was started, not that the user is signed in.
 */
package com.mobile.skustack.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.activities.SplashActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.helpers.LoginHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.ServerByTeamResponse;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.retrofit.api.ApiSkustack;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Encryptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {
	
	
	//***************************************************************************************************
	//***************************************   LoginManager Caches **************************************
	//***************************************************************************************************
		
	private static String lastLoggedInUsername = "";
	/**
	 * These static values start empty and are read and written only through the getters and
	 * setters at the end of the class; nothing in the login flow of this class updates them.
	 */
	private static String lastLoggedInPassword = "";
	private static String lastLoggedInTeam = "";
	private static String lastLoggedInIP = "";
	
	
	
	/**
	 * Plain holder of a username, password and server info; serverInfo stays null when the
	 * no-argument constructor is used.
	 */
	public static class LoginCache{	
		public String username = "";
		public String password = "";
		public LoginHelper.ServerInfo serverInfo;
		
		public LoginCache() {
			super();
		}
		
		public LoginCache(String username, String password, LoginHelper.ServerInfo serverInfo) {
		    super();
		    this.username = username;
		    this.password = password;
		    this.serverInfo = serverInfo;
		}
		
		/**
		 * Returns an empty string instead of throwing when serverInfo is null, because the
		 * resulting NullPointerException is caught and logged.
		 */
		public String getTeamName(){
			try {
				return serverInfo.teamName;
			}catch(Exception e){
				Trace.printStackTrace(getClass(), e);
			}
			return "";
		}
		
		@Override
		public String toString(){
			return "CachedLoginInfo: "
					+ "username = " + username
					+ ", password = " + password
					+ ", serverInfo = " + (serverInfo != null ? serverInfo.toString() : "NULL");
		}
	}

	
	/**
	 * Copies the credentials held in LoginSession into the login cache and the CurrentUser
	 * singleton and marks the user logged in. It reads only LoginSession, so it must run after
	 * findServerAndLogin has stored the entered values there. The logged password is passed
	 * through Encryptor first.
	 */
	public static void initCurrentUserCredentials(Context context) {
		String username = LoginSession.getInstance().getUsername();
		String password = LoginSession.getInstance().getPassword();
		LoginHelper.cacheLoginInfo(username, password);
		
		CurrentUser.getInstance().setUsername(username);
        CurrentUser.getInstance().setPassword(password);
        String teamName = LoginSession.getInstance().getTeamName();
        CurrentUser.getInstance().setTeamName(teamName);
        CurrentUser.getInstance().setLoggedIn(true);
        
        String loggedInUserMsg =
        		"Login was a success. "
        		+ "CurrentUser logged in: "
        		+ "\nUserName = " + username
        		+ ", Password = " + Encryptor.encryptString(password);
        
        Trace.logInfo(context, loggedInUserMsg);
	}
	
	public static void findServerAndLogin(Context context, String un, String pw, String team) {
		try {
			// A null argument throws here; the outer catch logs it and the method returns without
			// starting any request.
			un = un.trim();
			pw = pw.trim();
			team = team.trim();
			
			// Stored before any server lookup so later steps, such as initCurrentUserCredentials,
			// can read the entered values back from LoginSession.
			LoginSession.getInstance().setData(un, pw, team);
			
			ConsoleLogger.infoConsole(LoginManager.class, "findServerAndLogin(Context context, String un, String pw, String team) called");
			
			// Server info left by an earlier lookup; the branch below compares its team name with
			// the entered one, ignoring case and surrounding spaces, and also requires a non-empty
			// web service URL. Example: cached team Acme with a URL and entered " acme " skip the
			// network lookup and log in directly.
			LoginHelper.ServerInfo serverInfo = LoginHelper.fetchCachedServerInfo();		
			String serverInfoStr = serverInfo.toString();
			ConsoleLogger.infoConsole(LoginManager.class, "serverInfo = " + serverInfoStr);

			
			
			//if already have team name and webServiceUrl are currently cached
			if(    team.equalsIgnoreCase(serverInfo.teamName.trim())
					&& serverInfo.webServiceUrl.trim().length() > 0){
				
				ConsoleLogger.infoConsole(LoginManager.class,
						"team.equalsIgnoreCase(loginInfo.teamName.trim()) && serverInfo.webServiceUrl.trim().length() > 0 && !cacheExpired == TRUE");
				
				// The four-argument login uses the warehouse saved by WarehouseSelectionManager.
				login(
						context,
						un,
						pw,
						team);
				
			}else{
				ConsoleLogger.infoConsole(LoginManager.class, 
						"team.equalsIgnoreCase(loginInfo.teamName) && serverInfo.webServiceUrl.length() > 0 && !cacheExpired == FALSE");
				
				// Asynchronous: it returns once the request is queued, and its callback performs
				// the login.
				getServerUrlFromTeamName(context, un, pw, team);
				
				// This is the apiUrl of the cached info read above, not the one being fetched,
				// which has not arrived yet.
				String apiUrl = serverInfo.apiUrl;
				ConsoleLogger.infoConsole(LoginManager.class, "LoginManager apiURL = " + apiUrl);
			}	
		} catch (Exception e) {
			Trace.printStackTrace(LoginManager.class, e);
		}
	}
	
	
	private static void getServerUrlFromTeamName(
			Context context, String un, String pw, final String team) {

        ApiSkustack service = ApiSkustack.Factory.create();
		// The call is captured by the dialog listeners below, so closing the progress dialog
		// aborts the request.
		final Call<ServerByTeamResponse> call = service.getServerFromTeamName(team);
		
		//if cancel is clicked
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                call.cancel();
            }
        };
       
        // Dismissal cancels the call too, including when the callbacks below close the dialog
        // themselves after handling the response.
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                call.cancel();
            }
        };
        
		MaterialDialogManager.showIndeterminateProgressDialog(
				context,
				context.getString(R.string.logging_into_skustack),
				context.getString(R.string.please_wait_msg),
				context.getResources().getColor(R.color.colorAccent),
				null,
				onCancelListener,
				onDismissListener);
        
  		// Static flag telling LoginActivity that a progress dialog is up; every error path in the
  		// callbacks resets it to false, but a successfully started login leaves both the dialog
  		// and the flag as they are.
  		LoginActivity.isLoadingDialogRunning = true;
		

        
		call.enqueue(new Callback<ServerByTeamResponse>() {

			@Override
			public void onResponse(
					Call<ServerByTeamResponse> call,
					Response<ServerByTeamResponse> response
			) {
				try {
					// body() is null for an unsuccessful HTTP response; the toString call then
					// throws and the catch block treats it as a failure.
					ServerByTeamResponse serverByTeamResponse = response.body();
					String serverByTeamResponseStr = serverByTeamResponse.toString();
					ConsoleLogger.infoConsole(getClass(), serverByTeamResponseStr);
					
					LoginHelper.ServerInfo serverInfo = new LoginHelper.ServerInfo();
					serverInfo.webServiceUrl = serverByTeamResponse.getWebServiceUrl();
					serverInfo.alphaServerUrl = serverByTeamResponse.getAlphaServerUrl();
					serverInfo.deltaServerUrl = serverByTeamResponse.getDeltaServerUrl();
					serverInfo.apiUrl = serverByTeamResponse.getApiUrl();
					serverInfo.isTerriformerClient = serverByTeamResponse.getIsTerriformerClient();
					
					serverInfo.id = serverByTeamResponse.getID();
					// The team name comes from the request, not the response, so the next
					// findServerAndLogin with the same team finds a matching cache entry.
					serverInfo.teamName = team;
					
					String serverInfoLoggerMsg = 
							"Successfully fetched server info"
				    		+ "\n\n" + "@Params: team = " + team
				    		+ "\n" + "@Extras: username = " + un
				    		+ ", password = " + Encryptor.encryptString(pw)
				    		+ "\n" + serverInfo;
				    
				    Trace.logInfoWithMethodName(
				    		context,
				    		serverInfoLoggerMsg,
				    		new Object(){});
					
					// Caching must come before login, because login reads server info from the
					// cache and rejects it when teamName or webServiceUrl is empty.
					LoginHelper.cacheServerInfo(serverInfo);
					
					// A new Warehouse is passed instead of the saved one; whether login then
					// authenticates and fetches warehouses depends on that object's isGeneric
					// result and on whether the username matches the cached one.
					boolean didLogin = LoginManager.login(context, un, pw, team, new Warehouse());
				    // False means no request was started, for example when the response carried an
				    // empty web service URL, so the dialog is closed here; on true it stays open.
				    if(! didLogin){
				    	MaterialDialogManager.dismissIndeterminateProgressDialog();
						LoginActivity.isLoadingDialogRunning = false;

						ToastMaker.genericErrorCheckLogFiles();
						
						goToLoginActivityIfNeeded(context);
				    }

				} catch (Exception e) {
					Trace.printStackTrace(getClass(), e);
					ToastMaker.genericErrorCheckLogFiles();
					
					MaterialDialogManager.dismissIndeterminateProgressDialog();
					LoginActivity.isLoadingDialogRunning = false;
					
					goToLoginActivityIfNeeded(context);
				}

			}

			@Override
			public void onFailure(
					Call<ServerByTeamResponse> call,
					Throwable throwable) {
				// Reached on network errors and on cancellation; unlike the onResponse error path,
				// no toast is shown.
				Trace.printStackTrace(getClass(), throwable);
				
				MaterialDialogManager.dismissIndeterminateProgressDialog();
				LoginActivity.isLoadingDialogRunning = false;	
				
				goToLoginActivityIfNeeded(context);
				
			}

		});
		
	}
	
	/**
	 * Only a SplashActivity caller is sent on to the login screen; from any other context the user
	 * stays where they are.
	 */
	private static void goToLoginActivityIfNeeded(Context context){
		if(context instanceof SplashActivity){
			((SplashActivity) context).goToLoginActivity();
		}
	}
				

	
	/**
	 * Convenience overload that logs in with the warehouse saved by WarehouseSelectionManager,
	 * which may be null; the five-argument version treats null as unspecified.
	 */
	public static boolean login(Context context, String un, String pw, String tm){		
		Warehouse savedWarehouse = WarehouseSelectionManager.getSavedWarehouse();
		return login(context, un, pw, tm, savedWarehouse); 
	}

	/**
	 * Prior to calling login(...) the server info (team name and
	 * web service url) must be cached. Otherwise the login attempt
	 * will fail with an error.
	 * 
	 * @param context
	 * @param un
	 * @param pw
	 * @param tm
	 * @param warehouse
	 * @return false if the login could not be started
	 */
	public static boolean login(
			Context context,
			String un,
			String pw,
			String tm,
			Warehouse warehouse){
		
		try {
			ConsoleLogger.infoConsole(LoginManager.class, "LoginManager.login(Context context, String un, String pw, String tm, Warehouse warehouse) called");
			un = un.trim();
			pw = pw.trim();
			tm = tm.trim();
			
			// These placeholder instances are replaced at once by the cached values fetched next.
			LoginHelper.CachedLoginInfo loginInfo = new LoginHelper.CachedLoginInfo();
			LoginHelper.ServerInfo serverInfo = new LoginHelper.ServerInfo();
			
			loginInfo = LoginHelper.fetchCachedLoginInfo();
			serverInfo = LoginHelper.fetchCachedServerInfo();
			
			// teamName is checked before webServiceUrl, so when both are empty only the team name
			// error is logged; either case shows a generic toast and returns false.
			if(serverInfo.teamName.isEmpty()){
				String errorMsg = "The cached server info is not valid. "
						+ "serverInfo.teamName.length() == 0. "
						+ "This method should not have been called without that being set. "
						+ "Please debug and find out what is happening!";
				Trace.logErrorWithMethodName(context, errorMsg, new Object() {});
				
				ToastMaker.genericErrorCheckLogFiles();
				
				return false;
			}
			
			else if(serverInfo.webServiceUrl.isEmpty()){
				String errorMsg =
						"The cached server info is not valid. "
						+ "serverInfo.webServiceUrl.length() == 0. "
						+ "This method should not have been called without that being set. "
						+ "Please debug and find out what is happening!";
				
				Trace.logErrorWithMethodName(context, errorMsg, new Object() {});
				
				ToastMaker.genericErrorCheckLogFiles();
				
				return false;
			}
			
			
            // Runs only after both checks pass, so servers are never initialised from info lacking
            // a team name or web service URL.
            ServerManager.getInstance().initServers(serverInfo);
            
			

	        String usernameTrimmed = un.trim();
			String loginInfoUsernameTrimmed = loginInfo.username.trim();
			
			// Despite its name, this is true when the entered username differs from the cached
			// one, ignoring case and surrounding spaces. Example: cached jdoe and entered " JDoe "
			// compare equal, so it is false.
			boolean didWarehouseChange = (usernameTrimmed.equalsIgnoreCase(loginInfoUsernameTrimmed)) ? false : true;
			boolean isWarehouseUnspecified = (warehouse == null || warehouse.isGeneric()) ? true : false;

			
			
			// Authentication with a warehouse fetch is chosen when the user changed or no usable
			// warehouse was supplied; only the same user with a specific, non-generic warehouse
			// goes straight to loginSkustack.
			boolean authenticateAndGetWarehouses = false;
			if(didWarehouseChange == true || isWarehouseUnspecified == true)
				authenticateAndGetWarehouses = true;
			
		
			
			
			
			if(authenticateAndGetWarehouses == true){
				ConsoleLogger.infoConsole(LoginManager.class, "authenticateAndGetWarehouses == TRUE");
				
				String loginInfoUsernameTrimmedLogStr = "loginInfo.username.trim(): " + loginInfoUsernameTrimmed;
				ConsoleLogger.infoConsole(LoginManager.class, loginInfoUsernameTrimmedLogStr);
				
				String usernameTrimmedLogStr = "un.trim(): " + usernameTrimmed;
				ConsoleLogger.infoConsole(LoginManager.class, usernameTrimmedLogStr);
				
				
				String serverInfoTeamNameTrimmed = serverInfo.teamName.trim();
				String serverInfoTeamNameTrimmedLogStr = "serverInfo.teamName.trim(): " + serverInfoTeamNameTrimmed;
				ConsoleLogger.infoConsole(LoginManager.class, serverInfoTeamNameTrimmedLogStr);
				
				String tmTrimmedLogStr = "tm.trim(): " + tm.trim();
				ConsoleLogger.infoConsole(LoginManager.class, tmTrimmedLogStr);
				
				
				String warehouseEqualsNullLogStr = "warehouse == null: " + (warehouse == null);
				ConsoleLogger.infoConsole(LoginManager.class, warehouseEqualsNullLogStr);
				
				
				// isGeneric is logged only for a non-null warehouse, to avoid a
				// NullPointerException.
				if(warehouse != null){
					warehouseEqualsNullLogStr = "warehouse.isGeneric(): " + warehouse.isGeneric();
					ConsoleLogger.infoConsole(LoginManager.class, warehouseEqualsNullLogStr);
				}
				
				
				String savedWarehouseLogStr = "SavedWarehouse: " + (warehouse != null ? warehouse.toString() : "NULL WAREHOUSE");
				ConsoleLogger.infoConsole(LoginManager.class, savedWarehouseLogStr);
				
				
				//authenticate and retrieve warehouses for this user
				WebServiceCaller.authenticate_And_GetWarehouses(context, un, pw, tm);
            }else{
				String savedWarehouseLogStr = "SavedWarehouse: " + (warehouse != null ? warehouse.toString() : "NULL WAREHOUSE");
				ConsoleLogger.infoConsole(LoginManager.class, savedWarehouseLogStr);

        		WebServiceCaller.loginSkustack(context, un, pw, tm, warehouse);
            }
			
			// True signals that a request was dispatched; whether the sign-in itself succeeds is
			// decided later by WebServiceCaller.
			return true;

		} catch (Exception e) {
			// Any exception, such as a null argument at the trim calls, is logged and turned into
			// false.
			Trace.printStackTrace(LoginManager.class, e);	
			return false;
		}
	}
		
	/**
	 * Logs out without navigating to the login screen afterwards.
	 */
	public static void logout(Context context){
		logout(context, false);
	}
	
	public static void logout(Context context, boolean gotoLoginScreenWhenFinished){
		WebServiceCaller.logoutSkustack(context, gotoLoginScreenWhenFinished);
	}	
	
	/**
	 * Launches LoginActivity with a clear-top transition, then logs the simple name of the screen
	 * the user left.
	 */
	public static void gotoLoginScreen(Activity activity){
		//Launching the login screen.
		ActivityLauncher.getInstance().leaveActivityWithTransition_ClearActivityTop(activity, LoginActivity.class);
		Trace.logInfo(activity, "User has left the " + activity.getClass().getSimpleName() + " [ User has logged out ]");
	}

	
	public static String getLastLoggedInUsername() {
		return lastLoggedInUsername;
	}

	public static void setLastLoggedInUsername(String lastLoggedInUsername) {
		LoginManager.lastLoggedInUsername = lastLoggedInUsername;
	}

	public static String getLastLoggedInPassword() {
		return lastLoggedInPassword;
	}

	public static void setLastLoggedInPassword(String lastLoggedInPassword) {
		LoginManager.lastLoggedInPassword = lastLoggedInPassword;
	}

	public static String getLastLoggedInTeam() {
		return lastLoggedInTeam;
	}

	public static void setLastLoggedInTeam(String lastLoggedInTeam) {
		LoginManager.lastLoggedInTeam = lastLoggedInTeam;
	}

	public static String getLastLoggedInIP() {
		return lastLoggedInIP;
	}

	public static void setLastLoggedInIP(String lastLoggedInIP) {
		LoginManager.lastLoggedInIP = lastLoggedInIP;
	}
		
}
