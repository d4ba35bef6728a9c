/*
 * Keeps a plain-text settings log in the same way as SDActionLogger, but under the internal key
 * "SETTINGS_STRING_BUILDER" and the external folder DIR_NAME. The StringBuilder is serialized to
 * internal storage, while logActionAndSave writes its text to DIR_NAME/<fileName>.txt.
 * initStringBuilder or setLogBuilder has to run first, because the builder starts null and
 * logAction, clearLogBuilder and a successful deleteFile use it. Every header, fresh or reset,
 * takes its device id from SDActionLogger.ANDROID_ID, so that value must be set for headers here
 * too.
 */
package com.mobile.skustack.log;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.mobile.skustack.constants.Files;
import com.mobile.skustack.constants.MyPreferences;
import com.mobile.skustack.helpers.InternalStorageHelper;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class SettingsLogger implements Serializable, Files, MyPreferences {
	private static final long serialVersionUID = -3379615997160484591L;
	public static final String DIR_NAME = "SellerCloud_SettingsLog";
	public static final String FILE_PREFIX = DIR_NAME+"/settings_log_";
	
	private static SettingsLogger instance;
	/**
	 * Static default "settings_log"; setFileName changes it for every caller.
	 */
	public static String fileName = "settings_log";
	public static String ANDROID_ID = "";
	
	/**
	 * Null until initStringBuilder or setLogBuilder assigns it.
	 */
	private StringBuilder logBuilder;

	private SharedPreferences prefs;
	
	private Activity activity;
	
	public SettingsLogger(Activity activity){
		this.activity = activity;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
	}

	/**
	 * The instance keeps whichever activity created it; the argument is ignored once the instance
	 * exists.
	 */
	public static SettingsLogger getIntsance(Activity activity){
		return instance == null 
				? instance = new SettingsLogger(activity) 
				: instance;
	}

	// *********************************************************************************************
	// CLEAR LOG
	/**
	 * This function clears the log but only from local memory
	 */
	public void clearLogBuilder(){
		// The header is rebuilt from SDActionLogger.ANDROID_ID, so a reset reflects that field's
		// current value.
		String timeStamp = "Device Fingerprint: " + SDActionLogger.ANDROID_ID + StringUtils.NEW_LINE + "--------------------------------------------------------------" + StringUtils.NEW_LINE;
		// All entries are dropped but the object is kept, so references from getLogBuilder stay
		// valid.
		logBuilder.replace(0, logBuilder.length(), timeStamp);

		// Persisting right away means the next initStringBuilder loads the cleared log rather than
		// the old one.
		InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("SETTINGS_STRING_BUILDER", logBuilder);
		ConsoleLogger.debugConsole(getClass(), "Log Builder has been cleared!");
	}

	// *********************************************************************************************
	// DELETE FILE
	public boolean deleteFile(String fileName){
		boolean deleted = false;
		// The path is <external storage root>/<fileName>.txt, with no DIR_NAME folder in between.
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		File targetFile = new File(root, fileName +".txt");

		deleted = targetFile.delete();
		// Only a successful delete resets and stores the builder; a missing file just logs and
		// returns false.
		if(deleted){
			ConsoleLogger.debugConsole(getClass(), "File has successfully been deleted!");
			String timeStamp = "Device Fingerprint: " + SDActionLogger.ANDROID_ID + StringUtils.NEW_LINE + "--------------------------------------------------------------" + StringUtils.NEW_LINE;
			logBuilder.replace(0, logBuilder.length(), timeStamp);
			InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("SETTINGS_STRING_BUILDER", logBuilder);
		}else{
			ConsoleLogger.debugConsole(getClass(), "File has NOT been deleted successfully!");
		}

		return deleted; 
	}

	// ********************************************************************************************
	// DELETE FILE
	public boolean deleteFile(){
		boolean deleted = false;
		// Same folder and name that saveLogFile uses in logActionAndSave, so this removes the
		// current log file.
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DIR_NAME);
		File targetFile = new File(root, fileName +".txt");

		deleted = targetFile.delete();
		if(deleted){
			ConsoleLogger.debugConsole(getClass(), "File has successfully been deleted!");
			String timeStamp = "Device Fingerprint: " + SDActionLogger.ANDROID_ID + StringUtils.NEW_LINE + "--------------------------------------------------------------" + StringUtils.NEW_LINE;
			logBuilder.replace(0, logBuilder.length(), timeStamp);
			InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("SETTINGS_STRING_BUILDER", logBuilder);
		}else{
			ConsoleLogger.debugConsole(getClass(), "File has NOT been deleted successfully!");
		}

		return deleted; 
	}
	
	/**
	 * Removes file and, for a directory, everything below it, children before parents so that each
	 * directory is empty when deleted; only the top-level result is returned.
	 */
	public boolean deleteRecursively(File file){
		if(file.exists()){
			File[] children = file.listFiles();
			// Null from listFiles means file is not a listable directory, so it is deleted as is.
			if(children == null){
				return file.delete();
			}
			for (int i = 0; i < children.length; i++){
				if(children[i].isDirectory()){
					deleteRecursively(children[i]);
				}else{
					children[i].delete();
				}
			}
		}
		return file.delete();
	}
	
	public void deleteFolder(){
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DIR_NAME);
		deleteRecursively(root);

		// The same path is then made again as an empty directory; the stored builder is kept.
		File dir = new File(root.getAbsolutePath());
		dir.mkdir();
	}
	

	// **********************************************************************************************
	// INIT STRING BUILDER
	/**
	 * Loads the stored log builder, or creates and stores a new one with the device header.
	 */
	public void initStringBuilder(){
		Object obj = InternalStorageHelper.getIntsance(activity).readObjectFromInternalMemory("SETTINGS_STRING_BUILDER");
		// A missing or non-StringBuilder stored value falls through to a new header-only builder.
		if(obj instanceof StringBuilder){
			StringBuilder builder = (StringBuilder)obj;
			// Goes through getIntsance, so the shared instance receives the builder even if this
			// method is called on another instance.
			SettingsLogger.getIntsance(activity).setLogBuilder(builder);
		}else{
			StringBuilder builder = new StringBuilder();
			builder.append("Device Fingerprint: ").append(SDActionLogger.ANDROID_ID).append(StringUtils.NEW_LINE).append("--------------------------------------------------------------").append(StringUtils.NEW_LINE);
			SettingsLogger.getIntsance(activity).setLogBuilder(builder);
			// Saved straight away so that the header-only builder is found on the next start.
			InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("SETTINGS_STRING_BUILDER", builder);
		}
	}
	
	/**
	 * This method logs the action with the time of day as well and the users name,
	 * but DOES NOT save the file.
	 */
	public void logAction(String action){
		Date date = new Date();
		// Reads the "username" preference on each call, defaulting to "default user".
		String userName = prefs.getString("username", "default user");
		// An entry is a timestamp line "<date>  ::  <user>", an "Action: ..." line and a dashed
		// line, each ended with StringUtils.NEW_LINE.
		logBuilder.append(date.toString()).append("  ::  ").append(userName).append(StringUtils.NEW_LINE);
		logBuilder.append("Action: ").append(action).append(StringUtils.NEW_LINE);
		logBuilder.append("--------------------------------------------------------------").append(StringUtils.NEW_LINE);

		ConsoleLogger.debugConsole(getClass(), "Action " + action +" has been logged");
	}

	/**
	 * This method logs the action with the time of day as well and the users name,
	 * AND SAVES THE FILE
	 */
	public void logActionAndSave(String action){
		logAction(action);
		// The full builder text overwrites the file, so the file matches memory after each save.
		saveLogFile(fileName, logBuilder.toString());
	}

	// *********************************************************************************************
	// READ LOG
	/** 
	 * Reads the log file from the DIR_NAME folder on external storage, where saveLogFile writes it,
	 * or returns a message if it doesn't exist.
	 * @param fileName the file name without the ".txt" extension
	 */
	public String readLogFile(String fileName){
		File sdCard = Environment.getExternalStorageDirectory();
		StringBuilder text = new StringBuilder();

		// fileName is joined inside DIR_NAME with ".txt" added; "settings_log" gives
		// DIR_NAME/settings_log.txt.
		File file = new File(sdCard, DIR_NAME + "/" + fileName+".txt");

		if(file.exists()){


			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));
				String line;

				// Lines come back joined by '\n', with one after the final line too, whatever
				// terminators the file used.
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
			}catch (IOException e) {
				// An IOException stops reading, and the partial text is returned all the same.
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			ConsoleLogger.debugConsole(getClass(), text.toString());
			return text.toString();
		}else{
			// A missing file yields a message string rather than null, so the return is never
			// null.
			StringBuilder builder = new StringBuilder();
			builder.append("Sorry the file ").append(fileName).append(" doesn't exist");
			ConsoleLogger.debugConsole(getClass(), builder.toString());
			return builder.toString();
		}
	}

	// **********************************************************************************************************
	// SAVE LOG FILE
	public void saveLogFile(String fileName, String data){
		File root = Environment.getExternalStorageDirectory();
		String dirPath = new StringBuilder().append(root.getAbsolutePath()).append("/").append(DIR_NAME).append("/").toString();
		
		ConsoleLogger.debugConsole(getClass(), " dirPath: "+dirPath);
		File dir = null;
		File logFile = null;

		dir = new File(dirPath);
		// Only DIR_NAME itself is created; the ignored result is false when the folder already
		// exists.
		dir.mkdir();
		logFile = new File(dir, fileName+".txt");
		FileOutputStream fos = null;
		try {
			// FileOutputStream without append truncates, so each save replaces the whole file.
			fos = new FileOutputStream(logFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returning here skips both the write and the internal store.
			return;
		}
		try {
			// The bytes use the platform default charset.
			fos.write(data.getBytes());
			ConsoleLogger.debugConsole(getClass(), "File " + fileName + " has been saved to the SD card. " + StringUtils.NEW_LINE);
			// Persists the logBuilder field rather than data, and only after the file write
			// succeeded.
			InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("SETTINGS_STRING_BUILDER", logBuilder);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Also reached after the close in the try block; closing a FileOutputStream a
				// second time has no further effect.
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// *********************************************************************************************
	// GETTERS & SETTERS
	public StringBuilder getLogBuilder(){
		return this.logBuilder;
	}

	public void setLogBuilder(StringBuilder builder){
		// Assigns the given builder itself; later appends through either reference change that one
		// object.
		this.logBuilder = builder;
	}

	public static void setFileName(String fileName){
		SettingsLogger.fileName = fileName;
	}
	public static String getFileName(){
		return fileName;
	}
}
