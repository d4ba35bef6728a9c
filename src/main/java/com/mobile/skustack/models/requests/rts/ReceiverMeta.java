package com.mobile.skustack.models.requests.rts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.user.CurrentUser;

import java.util.UUID;

public class ReceiverMeta
{
	/**
	 * Represents the product name
	 */
	@Expose
	@SerializedName("productName")
	private String productName;

	/**
	 * Represents the skustack version
	 */
	@Expose
	@SerializedName("productVersion")
	private String productVersion;

	/**
	 * Defaults to a random UUID
	 */
	@Expose
	@SerializedName("fingerprintId")
	private String fingerprintId;

	/**
	 * Represents the name that will be displayed in the UI
	 */
	@Expose
	@SerializedName("displayName")
	private String displayName;

	/**
	 * Defaults to Platform.Mobile
	 */
	@Expose
	@SerializedName("platform")
	private Platform platform;

	/**
	 * Defaults to the current user's username
	 */
	@Expose
	@SerializedName("userAgent")
	private String userAgent;
	
	/**
	 * Leaves every field null, as when Gson fills the object.
	 */
	public ReceiverMeta()
	{
		
	}
	
	public ReceiverMeta(boolean setDefaults)
	{
		if(setDefaults)
		{
			productName = "skustack";
			productVersion = Skustack.versionName;
			// Each instance built with defaults gets its own newly generated UUID.
			fingerprintId = UUID.randomUUID().toString();
			displayName = "skustack";
			platform = Platform.Mobile;
			// Read once at construction, so a later change of user does not update it.
			userAgent = CurrentUser.getInstance().getUsername();
		}
	}

	/*********************** GETTERS & SETTERS ************************/

	/**
	 * Represents the product name
	 */
	public String getProductName()
	{
		return productName;
	}

	/**
	 * Represents the product name
	 */
	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	/**
	 * Represents the skustack version
	 */
	public String getProductVersion()
	{
		return productVersion;
	}

	/**
	 * Represents the skustack version
	 */
	public void setProductVersion(String productVersion)
	{
		this.productVersion = productVersion;
	}

	/**
	 * Defaults to a random UUID
	 */
	public String getFingerprintId()
	{
		return fingerprintId;
	}

	/**
	 * Defaults to a random UUID
	 */
	public void setFingerprintId(String fingerprintId)
	{
		this.fingerprintId = fingerprintId;
	}

	/**
	 * Represents the name that will be displayed in the UI
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * Defaults to "skustack"
	 */
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * Defaults to Platform.Mobile
	 */
	public Platform getPlatform()
	{
		return platform;
	}

	/**
	 * Defaults to Platform.Mobile
	 */
	public void setPlatform(Platform platform)
	{
		this.platform = platform;
	}

	/**
	 * For our purpose, set this to CurrentUser.getInstance().getUsername()
	 */
	public String getUserAgent()
	{
		return userAgent;
	}

	/**
	 * For our purpose, set this to CurrentUser.getInstance().getUsername()
	 */
	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	/**************************** INNER CLASS(ES) *****************************/

	public enum Platform
	{
		Unknown(0),
		Web(1),
		Mobile(2),
		Desktop(3);
		/**
		 * Numeric code returned by getValue; fromValue(int) must list the same numbers.
		 */
		int value;

		Platform(int value)
		{
			this.value = value;
		}

		/**
		 * Maps the numeric code back to a constant. Any code outside 0 to 3 returns null rather
		 * than Unknown.
		 */
		public static Platform fromValue(int value)
		{
			try
			{
				switch (value)
				{
				case 0:
					return Unknown;

				case 1:
					return Web;

				case 2:
					return Mobile;

				case 3:
					return Desktop;
				}
			}
			catch (Exception ex)
			{
				Trace.printStackTrace(Platform.class, ex);
			}
			return null;
		}

		public static Platform fromValue(String name)
		{
			return fromValue(name, Unknown);
		}

		/**
		 * Matches the exact, case-sensitive constant name, so "mobile" or null falls back to
		 * defaultPlatform after logging.
		 */
		public static Platform fromValue(String name, Platform defaultPlatform)
		{
			try
			{
				return Platform.valueOf(name);
			}
			catch (Exception ex)
			{
				Trace.printStackTrace(Platform.class, ex);
				return defaultPlatform;
			}
		}

		public int getValue()
		{
			return value;
		}
	}
}
