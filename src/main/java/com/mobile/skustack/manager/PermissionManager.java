/*
 * Works out which runtime permissions the app still lacks and asks the user for them in one system
 * request. getPermissionsNeededToBeGranted builds the list of missing permissions, requestAll
 * feeds it straight to ActivityCompat.requestPermissions, and request does the same for a
 * caller-supplied list; both use request code 999, so results arrive in the activity's
 * onRequestPermissionsResult under that code. A lazily created singleton serves the instance
 * methods.
 */
package com.mobile.skustack.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
	
	private static PermissionManager instance = null;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static PermissionManager getInstance(){
		if(instance == null){
			instance = new PermissionManager();
		}
		return instance;
	}
	
	
	
	/**
	 * Any exception from the check, for example one caused by a null context, is printed and
	 * reported as not granted.
	 */
	public boolean checkSelfPermissionGranted(Context context, String permission){
		try{
			return (ContextCompat.checkSelfPermission(
					context,
					permission) == PackageManager.PERMISSION_GRANTED ?
						true : false);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
		
	/**
     * Returns the permissions that have not been granted yet.
     *
     * @param activity Host activity.
     */
    public static List<String> getPermissionsNeededToBeGranted(Activity activity) {

    	// Below API 23 permissions are granted at install time, so the list stays empty there, and
    	// also when activity is null.
    	List<String> permissionsNeededToBeGranted = new ArrayList<String>();

        // do nothing if we're running on API lower than 23 or activity is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            
            boolean writePermission = ContextCompat.checkSelfPermission(
            		activity,
            		Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            
            boolean cameraPermission = ContextCompat.checkSelfPermission(
            		activity,
            		Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            // This is the running device's SDK level. Example: on API 29 with neither permission
            // granted the result is WRITE_EXTERNAL_STORAGE then CAMERA; on API 30 or later storage
            // is never added, so at most CAMERA is returned.
            int targetSDKVersionNum = Build.VERSION.SDK_INT;
            
            //WRITE_EXTERNAL_STORAGE is only requested below Android 11 (SDK 30)
            if(    targetSDKVersionNum < Build.VERSION_CODES.R
            		&& writePermission == false)
            {
                // No explanation needed; request the permission
            	permissionsNeededToBeGranted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            
            if (!cameraPermission)
            {
                // No explanation needed; request the permission
            	permissionsNeededToBeGranted.add(Manifest.permission.CAMERA);
            }
        }
        
        return permissionsNeededToBeGranted;
    }
    
    
	/**
	 * Request codes for single permissions; none of them is used by the methods in this class,
	 * which all use REQUEST_MULTIPLE_PERMISSIONS.
	 */
	public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 101;
	public static final int MY_PERMISSIONS_REQUEST_VIBRATE = 102;
	public static final int MY_PERMISSIONS_REQUEST_INTERNET = 103;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 104;
	public static final int MY_PERMISSIONS_REQUEST_BLUETOOTH = 105;
	public static final int MY_PERMISSIONS_REQUEST_BLUETOOTH_ADMIN = 106;
	public static final int MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 107;
	public static final int MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE = 108;
	public static final int MY_PERMISSIONS_REQUEST_CAMERA = 109;
	public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 111;
	
	public static final int MY_PERMISSIONS_REQUEST_READ_MEDIA_VISUAL_USER_SELECTED = 112;
	
    /**
     * The only code passed by requestAll and request, so the activity's permission callback must
     * match on 999.
     */
    public static final int REQUEST_MULTIPLE_PERMISSIONS = 999;

	
	/**
	 * Returns true only when a permission dialog was requested; false means everything needed is
	 * already granted, the device is below API 23, or activity is null.
	 */
	public boolean requestAll(final Activity activity){
		
		List<String> permissionsNeededToBeGranted = getPermissionsNeededToBeGranted(activity);
	    
        int length = permissionsNeededToBeGranted.size();
        if(length > 0) {
        	
        	// No explanation needed; request the permission
        	ActivityCompat.requestPermissions(
        			activity,
        			permissionsNeededToBeGranted.toArray(new String[length]),
        			REQUEST_MULTIPLE_PERMISSIONS);
        	
        	return true;
        }
        
        return false;
        
	}
	
	/**
	 * Same as requestAll for a caller-built list; an empty list returns false without prompting,
	 * and a null list throws.
	 */
	public boolean request(Activity activity, List<String> permissionsNeededToBeGranted){
		
        int length = permissionsNeededToBeGranted.size();
        if(length > 0) {
        	
        	// No explanation needed; request the permission
        	ActivityCompat.requestPermissions(
        			activity,
        			permissionsNeededToBeGranted.toArray(new String[length]),
        			REQUEST_MULTIPLE_PERMISSIONS);
        	
        	return true;
        }
        
        return false;
        
	}
	
}
