/*
 * Opens folders and text files through Android view intents, falling back to a device file-picker
 * action when nothing can handle them, and provides helpers to empty or delete directory trees and
 * to append text to a file. openFolder and openFile share one flow: log the Uri, build an
 * ACTION_VIEW intent, check that some activity resolves it, and on no match or
 * ActivityNotFoundException show a toast and call openMyFiles. clean walks a directory's direct
 * children and hands each to delete, which recurses depth-first.
 */
package com.mobile.skustack.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileManager {
	
	public static void openMyFiles(Activity activity){
		try {
			// A vendor-specific pick action; on devices without a matching activity,
			// startActivityForResult throws ActivityNotFoundException, which is caught below and
			// turned into a toast instead of a crash.
			Intent folderintent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
			folderintent.putExtra("CONTENT_TYPE", "*/*");
			// Any result is delivered to the activity's onActivityResult with request code 101, so
			// a caller that wants the picked data must check for that code there.
			activity.startActivityForResult(folderintent, 101);
		} catch (ActivityNotFoundException e) {
			Trace.printStackTrace(FileManager.class, e);
			ToastMaker.makeLongToast(activity,
        			ResourceUtils.getString(R.string.couldnt_open_file_error));
			
		}
	}
	
	
	/**
	 * Open folder in File Manager
	 * @param activity The calling activity
	 * @param selectedUri The uri of the folder
	 */
	public static void openFolder(
			Activity activity,
			Uri selectedUri
	){
		// A null Uri is logged as NULL rather than throwing, and the intent is still built with
		// it.
		String selectedUriStr = "selectedUri: " + (selectedUri != null ? selectedUri.toString() : "NULL");
		ConsoleLogger.infoConsole(FileManager.class, selectedUriStr);
		
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(selectedUri, "resource/folder");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	// resolveActivityInfo returns null when no installed app handles this data and MIME
        	// type, so the else branch covers the no-handler case, while the catch still covers a
        	// launch that throws.
        	if (intent.resolveActivityInfo(activity.getPackageManager(), 0) != null) {	
                activity.startActivity(intent);
            } else {
            	String errorMsg = "Could not open file " + selectedUri + ". "
			        		+ "You may not have a File Manager installed!";
			    // The anonymous Object is an instance whose enclosing method is this one, passed
			    // alongside the message to the logger.
			    Trace.logErrorWithMethodName(activity, errorMsg, new Object() {});
			    
			    ToastMaker.makeLongToast(activity,
	        			ResourceUtils.getString(R.string.couldnt_open_file_error));
			    
				// Both failure paths end by trying the file-picker action; if that also fails,
				// openMyFiles shows a second toast.
				FileManager.openMyFiles(activity);
            }
        } catch (ActivityNotFoundException e) {
	    	Trace.printStackTrace(FileManager.class, e);
	    	
	    	ToastMaker.makeLongToast(activity,
        			ResourceUtils.getString(R.string.couldnt_open_file_error));
	    	
	    	FileManager.openMyFiles(activity);
        }
	}
	
	/**
	 * Open file as plain text
	 * @param activity The calling activity
	 * @param selectedUri The uri of the file
	 */
	public static void openFile(
			Activity activity,
			Uri selectedUri
	){
		String selectedUriStr = "selectedUri: " + (selectedUri != null ? selectedUri.toString() : "NULL");
		ConsoleLogger.infoConsole(FileManager.class, selectedUriStr);
		
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same flow as openFolder, but the text/plain MIME type asks for a text viewer.
        intent.setDataAndType(selectedUri, "text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
        	if (intent.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
                activity.startActivity(intent);
            } else {
            	String errorMsg = "Could not open file " + selectedUri + ". "
			        		+ "You may not have a File Manager installed!";	
            	Trace.logErrorWithMethodName(activity, errorMsg, new Object() {});
            	
            	ToastMaker.makeLongToast(activity,
            			ResourceUtils.getString(R.string.couldnt_open_file_error));
            	
            	FileManager.openMyFiles(activity);
            }
        } catch (ActivityNotFoundException e) {
	    	Trace.printStackTrace(FileManager.class, e);
	    	
	    	ToastMaker.makeLongToast(activity,
        			ResourceUtils.getString(R.string.couldnt_open_file_error));
	    	
	    	FileManager.openMyFiles(activity);
	    	
        }
	}
	

	/**
	 * Function to clean the contents of a directory. The directory itself
	 * is kept.
	 * 
	 * @param dir
	 * The directory to be cleaned
	 */
	public static void clean(File dir) {
		// Check if directory was not declared.
		if (dir == null) {
			// A null directory is silently ignored; a path that does not exist or is a regular
			// file is also left untouched by the check below.
			return;
		}

		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			
			// listFiles returns null on an I/O error or when the path cannot be listed, so an
			// empty array is substituted and nothing is deleted.
			for (File file : files != null ? files : new File[0]) {
				// Remove the file.
				delete(file);
			}
		}
	}
	
	/**
	 * Deletes a file or directory tree depth-first: children go first because File.delete fails on
	 * a non-empty directory. Only the top-level result is returned; a failed child delete is not
	 * reported directly, but it leaves the parent non-empty so the final delete returns false. The
	 * argument must be non-null.
	 */
	public static boolean delete(File file) {
        	// Check if the file is a directory.
		if (file.isDirectory()) {
			// Retrieve the children and delete them recusively.
			File[] children = file.listFiles();
			
			for (File child : children != null ? children : new File[0]) {
				// Initiate a recursive delete.
				delete(child);
			}
		}
		
		// Return the status of the file deletion.
		return file.delete();
	}
	
	
	/**
	 * Appends data to the end of the file (the true flag on FileWriter), creating it first if
	 * absent. An IOException, including one from createNewFile when the parent directory is
	 * missing, is printed and swallowed, so callers cannot tell whether the write happened.
	 */
	public static void writeData(File file, String data){
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file, true);
			BufferedWriter bw = new BufferedWriter(fw);
			try {
				bw.write(data);
			} finally {
				// Closing the BufferedWriter flushes it and closes the underlying FileWriter, even
				// when write throws.
				bw.close();
			}
			// The confirmation is logged only when the app-wide showLogCatMsgs flag is set.
			if(Skustack.showLogCatMsgs) {
				System.out.println("Done Writing Data via Trace.writeData(file, data)");
				ConsoleLogger.infoConsole(Trace.class, "Done Writing Data via Trace.writeData(file, data)");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
