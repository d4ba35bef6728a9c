/*
 * Runs the login flow from a set of credentials to a server call. findServerAndLogin trims the
 * credentials and stores them in the login session. It logs in at once when the cached server info
 * matches the team and has a web service URL; otherwise it first asks for the server URL by team
 * name. login then picks between two calls. A full authentication, which also fetches warehouses,
 * runs when the username or team differs from the cache or no concrete warehouse is given.
 * Otherwise it logs in straight to servers set up from the cached server info.
 */
package com.mobile.skustack.manager;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.helpers.JSONGetHelper;
import com.mobile.skustack.helpers.LoginHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.utils.ConsoleLogger;

public class LoginManager_New
{
	/**
	 * These start as empty strings rather than null, so the getters return "" until a setter has
	 * run.
	 */
	private static String lastLoggedInUsername = "";
	private static String lastLoggedInPassword = "";
	private static String lastLoggedInTeam = "";

	/**
	 * Reads the credentials from the login session filled by findServerAndLogin through setData,
	 * then copies them into the login cache and the current user before marking that user logged
	 * in.
	 */
	public static void initCurrentUserCredentials(Context context)
	{
		String username = LoginSession.getInstance().getUsername();
		String password = LoginSession.getInstance().getPassword();
		LoginHelper.cacheLoginInfo(username, password);
		CurrentUser.getInstance().setUsername(username);
		CurrentUser.getInstance().setPassword(password);
		CurrentUser.getInstance().setLoggedIn(true);
		Trace.logInfo(context, "Login was a success. CurrentUser logged in: \nUserName = " + username);
	}

	/**
	 * Trimming happens before setData, so the session, the cache comparison and the later login
	 * all see the same trimmed values.
	 */
	public static void findServerAndLogin(Context context, String un, String pw, String team)
	{
		try
		{
			un = un.trim();
			pw = pw.trim();
			team = team.trim();
			LoginSession.getInstance().setData(un, pw, team);

			ConsoleLogger.infoConsole(LoginManager_New.class,
					"findServerAndLogin(Context context, String un, String pw, String team) called");

			// Load and check if the serverInfo has already been set
			LoginHelper.ServerInfo serverInfo = LoginHelper.fetchCachedServerInfo();
			String sInfo = serverInfo.toString();					
			ConsoleLogger.infoConsole(LoginManager_New.class, "serverInfo = " + sInfo);
			// The team match ignores case, so a cached "Team" matches the input "team". An empty
			// cached URL forces a fresh lookup even when the team matches.
			if (team.equalsIgnoreCase(serverInfo.teamName) &&
					serverInfo.webServiceUrl.length() > 0)
			{
				ConsoleLogger.infoConsole(LoginManager_New.class,
						"team.equalsIgnoreCase(loginInfo.teamName) && serverInfo.webServiceUrl.length() > 0 == TRUE");
				// serverinfo is current, go ahead and call login
				login(context, un, pw, team);
			}
			else
			{
				// This branch does not call login itself; it hands the trimmed credentials to the
				// team-name server lookup instead.
				ConsoleLogger.infoConsole(LoginManager_New.class,
						"team.equalsIgnoreCase(loginInfo.teamName) && serverInfo.webServiceUrl.length() > 0 == FALSE");

				// server not loaded, request it now
				JSONGetHelper.getServerUrlFromTeamName(context, un, pw, team);
			}
		}
		catch (Exception ex)
		{
			// Any failure is logged and swallowed, including a null argument or a null cached
			// server info, and the void return gives the caller no signal.
			Trace.printStackTrace(LoginManager_New.class, ex);
		}
	}

	/**
	 * Uses the warehouse saved by WarehouseSelectionManager. When that is null or generic, the
	 * five-argument overload takes the full authentication path.
	 */
	public static boolean login(Context context, String un, String pw, String team)
	{
		Warehouse savedWarehouse = WarehouseSelectionManager.getSavedWarehouse();
		return login(context, un, pw, team, savedWarehouse);
	}
	
	/**
	 * Returns true once a request has been dispatched, not once login succeeds. It returns false
	 * only when an exception is thrown on the way, for example from a null un, pw or team.
	 */
	public static boolean login(Context context, String un, String pw, String team, Warehouse warehouse)
	{
		try
		{
			ConsoleLogger.infoConsole(LoginManager_New.class,
					"LoginManager_New.login(Context context, String un, String pw, String tm, Warehouse warehouse) called");

			// initialize the parameter values
			un = un.trim();
			pw = pw.trim();
			team = team.trim();			
			
			//get the cached login and server info
			LoginHelper.CachedLoginInfo loginInfo = LoginHelper.fetchCachedLoginInfo();
			LoginHelper.ServerInfo serverInfo = LoginHelper.fetchCachedServerInfo();
			// Both sides are trimmed and compared ignoring case, so a cached " Bob" against the
			// input "bob" gives false here and counts as the same user.
			boolean newUserNameSupplied = !loginInfo.username.trim().equalsIgnoreCase(un.trim());
			boolean newTeamNameSupplied = !serverInfo.teamName.trim().equalsIgnoreCase(team.trim());
			// A generic warehouse counts the same as no warehouse, so it also forces
			// re-authentication.
			boolean nullWarehouse = (warehouse == null || warehouse.isGeneric());
			
			String nullWarehouseString = "NULL WAREHOUSE";
			
			// The cached serverInfo is reused only when all three checks are false: same username,
			// same team and a concrete warehouse.
			if (newUserNameSupplied || newTeamNameSupplied || nullWarehouse)
			{
				ConsoleLogger.infoConsole(LoginManager_New.class,
						"newUserNameSupplied || newTeamNameSupplied || nullWarehouse");
				ConsoleLogger.infoConsole(LoginManager_New.class, "loginInfo.username.trim(): " + loginInfo.username.trim());
				ConsoleLogger.infoConsole(LoginManager_New.class, "un.trim(): " + un.trim());
				ConsoleLogger.infoConsole(LoginManager_New.class, "serverInfo.teamName.trim(): " + serverInfo.teamName.trim());
				ConsoleLogger.infoConsole(LoginManager_New.class, "tm.trim(): " + team.trim());
				ConsoleLogger.infoConsole(LoginManager_New.class, "warehouse == null: " + String.valueOf(warehouse == null));
				// The null guard keeps this log line from throwing when no warehouse was passed.
				ConsoleLogger.infoConsole(LoginManager_New.class, "warehouse.isGeneric(): " + String.valueOf(warehouse != null && warehouse.isGeneric()));
				ConsoleLogger.infoConsole(LoginManager_New.class, "SavedWarehouse: " + (warehouse != null ? warehouse.toString() : nullWarehouseString));
				// username, password, team, or warehouse have changed
				// this could result in switching servers
				// so log back in to get authenticated and retrieve the warehouses
				// for the warehouse selection screen					
				WebServiceCaller.authenticate_And_GetWarehouses(context, un, pw, team);
			}
			else
			{
				// here we have the same credentials as the last login, thus we will be on the same server
				// so it's safe to call initServers() with the cached serverInfo
				ServerManager.getInstance().initServers(serverInfo);
				// this would be the case where the user has already made the server connection,
				// and just needs to select a warehouse, and login
				ConsoleLogger.infoConsole(LoginManager_New.class, "SavedWarehouse: " + (warehouse != null ? warehouse.toString() : nullWarehouseString));

				// The warehouse is known here to be non-null and not generic, because this branch
				// runs only when nullWarehouse is false.
				WebServiceCaller.loginSkustack(context, un, pw, team, warehouse);
			}
			return true;
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(LoginManager_New.class, ex);
			return false;
		}
	}

	/**
	 * Only sends the logout call. Moving to the login screen is done by gotoLoginScreen, not here.
	 */
	public static void logout(Activity activity)
	{
		WebServiceCaller.logoutSkustack(activity);
	}

	public static void gotoLoginScreen(Activity activity)
	{
		// Leaves the activity with the top-clearing launch, then logs the simple class name of the
		// activity that was left.
		ActivityLauncher.getInstance().leaveActivityWithTransition_ClearActivityTop(activity, LoginActivity.class);
		Trace.logInfo(activity, "User has left the " + activity.getClass().getSimpleName() + " [ User has logged out ]");
	}

	public static String getLastLoggedInUsername()
	{
		return lastLoggedInUsername;
	}

	public static void setLastLoggedInUsername(String lastLoggedInUsername)
	{
		LoginManager_New.lastLoggedInUsername = lastLoggedInUsername;
	}

	public static String getLastLoggedInPassword()
	{
		return lastLoggedInPassword;
	}

	public static void setLastLoggedInPassword(String lastLoggedInPassword)
	{
		LoginManager_New.lastLoggedInPassword = lastLoggedInPassword;
	}

	public static String getLastLoggedInTeam()
	{
		return lastLoggedInTeam;
	}

	public static void setLastLoggedInTeam(String lastLoggedInTeam)
	{
		LoginManager_New.lastLoggedInTeam = lastLoggedInTeam;
	}

	/**
	 * Plain mutable holder for a username, password and server info. With the no-argument
	 * constructor, serverInfo stays null.
	 */
	public static class LoginCache
	{
		public String username = "", password = "";
		public LoginHelper.ServerInfo serverInfo;

		public LoginCache()
		{
		}

		public LoginCache(String username, String password, LoginHelper.ServerInfo serverInfo)
		{
			this.username = username;
			this.password = password;
			this.serverInfo = serverInfo;
		}

		/**
		 * Returns "" instead of throwing when serverInfo is null, because the resulting exception
		 * is caught and logged.
		 */
		public String getTeamName()
		{
			try
			{
				return serverInfo.teamName;
			}
			catch (Exception ex)
			{
				Trace.printStackTrace(getClass(), ex);
			}
			return "";
		}

		@Override
		public String toString()
		{
			// Prints "NULL" for a missing serverInfo so that building the string never
			// dereferences null.
			return "CachedLoginInfo: username = " + username + ", password = " + password +
					", serverInfo = " + (serverInfo != null ? serverInfo.toString() : "NULL");
		}
	}

}
