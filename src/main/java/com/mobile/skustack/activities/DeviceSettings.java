package com.mobile.skustack.activities;

import java.util.HashMap;
import java.util.Map;

/**
 * The payload of the device hub's "ApplySettings" event: the device settings the server pushes,
 * setting key to value ("true"/"false" or a number). DeviceSignalRHubConnection writes each one to
 * the app setting prefs.
 */
public class DeviceSettings
{
	public Map<String, Object> settings = new HashMap<>();
}
