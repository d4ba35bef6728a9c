/*
 * Keeps a list of archived log entries whose content strings serve as file names, and persists it
 * through InternalStorageHelper under the key "LOG_ARCHIVE". clearThisArchive empties this list,
 * deletes each named file from internal storage and saves the list. clearLogArchiveAndDelete
 * instead reads the stored list and asks SDActionLogger to delete each named file from external
 * storage.
 */
package com.mobile.skustack.log;

import android.app.Activity;

import com.mobile.skustack.constants.Files;
import com.mobile.skustack.helpers.InternalStorageHelper;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LogArchive extends ArrayList<ArchivedLog> implements Files, Serializable {
	private static final long serialVersionUID = 3239292052442361126L;
	
	private static LogArchive instance;
	
	/**
	 * Lazily creates one shared archive; it starts empty and is not loaded from storage here.
	 */
	public static LogArchive getIntsance(){
		return LogArchive.instance == null 
				? instance = new LogArchive() 
				: instance;
	}
	
	public LogArchive(){
		super();
	}
	
	public LogArchive(ArrayList<ArchivedLog> logArchive){
		super(logArchive);
	}
	
	public void clearLogArchiveAndDelete(Activity activity){
		Object obj = InternalStorageHelper.getIntsance(activity).readObjectFromInternalMemory("LOG_ARCHIVE");
		if(obj instanceof LogArchive){
			LogArchive archive = (LogArchive) obj;
			ConsoleLogger.debugConsole(getClass(), 
					"logArchive files BEFORE CLEAR :"+archive.toString());
			// Each entry's content is passed as a name without extension;
			// SDActionLogger.deleteFile adds ".txt" and looks directly under the external storage
			// root.
			for(ArchivedLog log : archive){
				SDActionLogger.getIntsance(activity).deleteFile(log.getContent());
			}
		}
	}
	
	public void clearThisArchive(Activity activity){
		// Iterate over a copy so entries can be removed from this list while looping
		for(ArchivedLog log : new ArrayList<ArchivedLog>(this)){
			this.remove(log);
			InternalStorageHelper.getIntsance(activity).deleteFileFromInternalStorage(
					activity, log.getContent());
		}
		
		// Saved after the loop, so the stored archive becomes this list with every entry removed.
		InternalStorageHelper.getIntsance(activity).saveObjectToInternalMemory("LOG_ARCHIVE", this);
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		
		// Two lines per entry, the content as file name and then a dashed separator; an empty
		// archive gives an empty string.
		for(ArchivedLog log : this){
			builder.append("File name: ").append(log.getContent()).append(StringUtils.NEW_LINE);
			builder.append("--------------------------------------------------------------").append(StringUtils.NEW_LINE);
		}
		
		return builder.toString();
	}

}
