/*
 * Builds a plain-text action log in memory and mirrors it to two places: the StringBuilder itself
 * is serialized to internal storage under "ACTION_STRING_BUILDER", and its text is written to
 * DIR_NAME/<fileName>.txt on external storage. The builder is null until initStringBuilder or
 * setLogBuilder runs, so one of them must come before logAction, clearLogBuilder or a successful
 * deleteFile. logAction appends an entry and logActionAndSave also writes the file.
 * clearLogBuilder and a successful deleteFile reset the builder to its device header and persist
 * it. One instance is shared through getIntsance, together with the static fileName and
 * ANDROID_ID.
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

public class SDActionLogger implements Serializable, Files, MyPreferences {
	private static final long serialVersionUID = -3379615997160484591L;
	public static final String DIR_NAME = "SellerCloud_ActionLog";
	public static final String FILE_PREFIX = DIR_NAME+"/action_log_";
	
	private static SDActionLogger instance;
	/**
	 * Shared by all callers; logActionAndSave and the no-argument deleteFile use it with ".txt"
	 * added.
	 */
	public static String fileName = "action_log";
	/**
	 * Written into the header of every fresh or reset log; it must be set before initStringBuilder
	 * or a reset, because later changes don't alter text already in the builder.
	 */
	public static String ANDROID_ID = "";
	
	/**
	 * Holds the whole log text, header first; loaded or created by initStringBuilder.
	 */
	private StringBuilder logBuilder;

	private SharedPreferences prefs;
	
	private Activity activity;
	
	public SDActionLogger(Activity activity){
		this.activity = activity;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
	}

	/**
	 * Only the first call's activity is kept; later calls return the same instance whatever
	 * activity they pass.
	 */
	public static SDActionLogger getIntsance(Activity activity){
		return instance == null 
				? instance = new SDActionLogger(activity) 
				: instance;
	}

	// *********************************************************************************************
	// CLEAR LOG
	/**
	 * This function clears the log but only from local memory
	 */
	public void clearLogBuilder(){
		String timeStamp = "Device Fingerprint: " + ANDROID_ID + StringUtils.NEW_LINE + "--------------------------------------------------------------" + StringUtils.NEW_LINE;
		// Replacing the full range keeps the same StringBuilder object, so anyone holding it from
		// getLogBuilder sees the reset.
		logBuilder.replace(0, logBuilder.length(), timeStamp);

		InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("ACTION_STRING_BUILDER", logBuilder);
		ConsoleLogger.debugConsole(getClass(), "Log Builder has been cleared!");
	}

	// *********************************************************************************************
	// DELETE FILE
	public boolean deleteFile(String fileName){
		boolean deleted = false;
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		// Looks for fileName plus ".txt" directly under the external storage root, not inside
		// DIR_NAME; LogArchive passes archived names here.
		File targetFile = new File(root, fileName +".txt");

		// File.delete returns false when the file is missing or can't be removed, and in that case
		// the builder is left untouched.
		deleted = targetFile.delete();
		if(deleted){
			ConsoleLogger.debugConsole(getClass(), "File has successfully been deleted!");
			String timeStamp = "Device Fingerprint: " + ANDROID_ID + StringUtils.NEW_LINE + "--------------------------------------------------------------" + StringUtils.NEW_LINE;
			logBuilder.replace(0, logBuilder.length(), timeStamp);
			InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("ACTION_STRING_BUILDER", logBuilder);
		}else{
			ConsoleLogger.debugConsole(getClass(), "File has NOT been deleted successfully!");
		}

		return deleted; 
	}

	// ********************************************************************************************
	// DELETE FILE
	public boolean deleteFile(){
		boolean deleted = false;
		// Targets the current log file, DIR_NAME/<fileName>.txt, the same path that saveLogFile
		// writes for logActionAndSave.
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DIR_NAME);
		File targetFile = new File(root, fileName +".txt");

		deleted = targetFile.delete();
		if(deleted){
			ConsoleLogger.debugConsole(getClass(), "File has successfully been deleted!");
			String timeStamp = "Device Fingerprint: " + ANDROID_ID + StringUtils.NEW_LINE + "--------------------------------------------------------------" + StringUtils.NEW_LINE;
			logBuilder.replace(0, logBuilder.length(), timeStamp);
			InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("ACTION_STRING_BUILDER", logBuilder);
		}else{
			ConsoleLogger.debugConsole(getClass(), "File has NOT been deleted successfully!");
		}

		return deleted; 
	}
	
	/**
	 * Depth-first delete: children go first because a directory must be empty to be removed.
	 * Results for the children are ignored; the return value only reports whether file itself was
	 * deleted, and it is false for a path that doesn't exist.
	 */
	public boolean deleteRecursively(File file){
		if(file.exists()){
			File[] children = file.listFiles();
			// listFiles gives null for a plain file or an unreadable directory, which is then
			// deleted directly.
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
		// The directory is recreated afterwards, so the folder exists but is empty; the in-memory
		// builder and its internally stored copy are not touched.
		deleteRecursively(root);

		File dir = new File(root.getAbsolutePath());
		dir.mkdir();
	}
	

	// **********************************************************************************************
	// INIT STRING BUILDER
	/**
	 * Loads the stored log builder, or creates and stores a new one with the device header.
	 */
	public void initStringBuilder(){
		Object obj = InternalStorageHelper.getIntsance(activity).readObjectFromInternalMemory("ACTION_STRING_BUILDER");
		// Anything other than a stored StringBuilder, including nothing stored, leads to a fresh
		// builder.
		if(obj instanceof StringBuilder){
			StringBuilder builder = (StringBuilder)obj;
			// Sets the builder on the shared instance from getIntsance, which is this object only
			// when this object was created through getIntsance.
			SDActionLogger.getIntsance(activity).setLogBuilder(builder);
		}else{
			StringBuilder builder = new StringBuilder();
			builder.append("Device Fingerprint: ").append(ANDROID_ID).append(StringUtils.NEW_LINE).append("--------------------------------------------------------------").append(StringUtils.NEW_LINE);
			SDActionLogger.getIntsance(activity).setLogBuilder(builder);
			// Stored at once so the next start finds the header-only builder.
			InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("ACTION_STRING_BUILDER", builder);
		}
	}
	
	/**
	 * This method logs the action with the time of day as well and the users name,
	 * but DOES NOT save the file.
	 */
	public void logAction(String action){
		Date date = new Date();
		// Falls back to "default user" when no username preference is stored.
		String userName = prefs.getString("username", "default user");
		// Each entry is three lines, e.g. "<Date.toString()>  ::  <user>", "Action: <action>" and
		// a dashed separator.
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
		// Writes the entire log, header included, so the file mirrors the builder instead of
		// gaining only the new entry.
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

		// Resolves to <external storage>/DIR_NAME/<fileName>.txt.
		File file = new File(sdCard, DIR_NAME + "/" + fileName+".txt");

		if(file.exists()){


			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));
				String line;

				// readLine strips line terminators, so every line is rejoined with '\n', including
				// the last; "a\r\nb" reads back as "a\nb\n".
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
			}catch (IOException e) {
				e.printStackTrace();
			}finally {
				if(br != null){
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
		// mkdir makes only the final DIR_NAME level and returns false if it already exists; the
		// result is ignored either way.
		dir.mkdir();
		logFile = new File(dir, fileName+".txt");
		FileOutputStream fos = null;
		try {
			// Opens without append, so each save replaces the file with data.
			fos = new FileOutputStream(logFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file can't be opened, nothing is written and the builder is not stored.
			return;
		}
		try {
			// getBytes uses the platform default charset.
			fos.write(data.getBytes());
			ConsoleLogger.debugConsole(getClass(), "File " + fileName + " has been saved to the SD card. " + StringUtils.NEW_LINE);
			// Stores the logBuilder field, not data, so a call with other data still saves the
			// current builder.
			InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("ACTION_STRING_BUILDER", logBuilder);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// This also runs after the close inside the try; a second close on a
				// FileOutputStream has no effect.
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
		// Keeps the given object itself, so later appends by either holder change the same log.
		this.logBuilder = builder;
	}

	public static void setFileName(String fileName){
		// Static, so it changes the target file for every caller of logActionAndSave and
		// deleteFile().
		SDActionLogger.fileName = fileName;
	}
	public static String getFileName(){
		return fileName;
	}
}
