/*
 * Saves one Java-serialized object per file name as a private file in the app's internal storage,
 * reads it back and deletes such files. A shared instance holds the Context used to open the
 * streams. Save and read failures are only logged, and a failed read returns null.
 */
package com.mobile.skustack.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mobile.skustack.utils.ConsoleLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class InternalStorageHelper
{
	
	/**
	 * Context for every file operation except deleteFileFromInternalStorage, which uses its own
	 * Activity argument.
	 */
	private Context activity;
	private static InternalStorageHelper instance;
    
    
    public InternalStorageHelper(final Context activity)
    {
        this.activity = activity;
    }
    
    /**
     * Creates the shared instance lazily from the first caller's context; the context passed on
     * any later call is ignored.
     */
    public static InternalStorageHelper getIntsance(Context activity)
    {
    	if(instance == null)
    	{
    		instance = new InternalStorageHelper(activity);
    	}
    	return instance;
    }
    
    /**
     * Serializes the given object into a private file in internal storage.
     * @param fileName Name of the file
     * @param obj Object to save
     */
    public void saveObjectToInternalMemory(final String fileName, final Object obj)
    {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try
        {
            // MODE_PRIVATE replaces any existing file of this name, so a save that later fails
            // also loses the previously stored object.
            fos = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            // A null obj throws here after the file has already been created; the catch then
            // deletes that file.
            final String objName = obj.getClass().getSimpleName();            
            // obj and everything it references must be Serializable, otherwise writeObject throws
            // and the catch removes the partly written file.
            oos.writeObject(obj);
                        
            Log.d(getClass().getSimpleName(), "Object " + objName + " has been saved with to internal memory under the filename " + fileName); 
            oos.close();
            fos.close();
        }
        catch(Exception e)
        {
        	ConsoleLogger.debugConsole(getClass(), "File " + fileName + " was not saved correctly !");
        	e.printStackTrace();
        	closeQuietly(oos);
        	closeQuietly(fos);
        	// Because the file is deleted after a failure, a later read finds no file and returns
        	// null rather than meeting a truncated stream.
        	activity.deleteFile(fileName);
        }
        finally
        {
        	closeQuietly(oos);
        	closeQuietly(fos);
        }
    }
    
    /**
     * Returns the deserialized object, or null when the file is missing or unreadable, its class
     * cannot be loaded, or any other exception occurs; callers cast the result themselves.
     */
    public Object readObjectFromInternalMemory(final String fileName)
    {
        InputStream is = null;
        ObjectInputStream ois = null;
        try
        {
            is = activity.openFileInput(fileName);
            ois = new ObjectInputStream(is);
            Object returnObj = ois.readObject();
            final String objName = returnObj.getClass().getSimpleName();
            Log.d(getClass().getSimpleName(), "Object " + objName + " has been pulled from internal memory location named " + fileName); 
            is.close();
            ois.close();
            return returnObj;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(ois);
            closeQuietly(is);
        }
        return null;
    }
    
    /**
     * Null-tolerant close that prints and swallows IOException, so cleanup in catch and finally
     * blocks cannot throw.
     */
    private static void closeQuietly(final Closeable c)
    {
        if(c == null)
            return;
        try
        {
            c.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Remove a file from the internal storage of the system.
     * @param activity Activity that called this method
     * @param fileName Name of the file
     */
    public void deleteFileFromInternalStorage(final Activity activity, final String fileName)
    {
        File dir = activity.getFilesDir();
        // File.delete returns false for a missing file, so an absent file is reported as not
        // deleted; the outcome is only logged, never returned.
        boolean wasDeleted = new File(dir, fileName).delete();
        StringBuilder deleteMessage = new StringBuilder();
        deleteMessage.append("File ");
        deleteMessage.append(fileName);
        
        if(wasDeleted)
        	deleteMessage.append(" has been deleted successfully");
        else
        	deleteMessage.append(" has NOT been deleted successfully.");
        ConsoleLogger.debugConsole(getClass(), deleteMessage.toString());
    }
    
}
