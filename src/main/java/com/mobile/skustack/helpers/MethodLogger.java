/*
 * Builds and logs a text description of a method and of named argument values. The caller passes
 * an object whose class is declared inside the method to describe, such as an anonymous new
 * Object(){}. method() reads that class's enclosing method by reflection and prints its name and
 * parameter types, params() prints the map entries, and getLog joins both for log to send to Trace
 * and the console.
 */
package com.mobile.skustack.helpers;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MethodLogger
{
	
	
	
	/**
	 * Any exception, such as a null obj or params, is logged, and the text built so far is
	 * returned.
	 */
	public static String getLog(final Context context, Object obj, final Map<String, Object> params)
	{
		StringBuilder messageBuilder = new StringBuilder();		
		try
		{
			messageBuilder.append(method(context, obj));
			messageBuilder.append("\n");
			messageBuilder.append(params(context, params));
		}
		catch(Exception e)
		{
			Trace.printStackTrace((context != null) ? context.getClass() : MethodLogger.class, e);
		}
		return messageBuilder.toString();
	}
	
	
	/**
	 * A null context ends in the catch no later than at context.getClass().
	 */
	public static void log(final Context context, Object obj, final Map<String, Object> params)
	{
		try
		{			
			String log = getLog(context, obj, params);
			
			Trace.logInfo(context, log);
			ConsoleLogger.infoConsole(context.getClass(), log);
		}
		catch(Exception e)
		{
			Trace.printStackTrace((context != null) ? context.getClass() : MethodLogger.class, e);
		}
	}
	
	public static String method(final Context context, Object obj)
	{
		StringBuilder sb = new StringBuilder();
		
		// Null when obj's class is not declared inside a method, for example a top-level class or
		// an anonymous class created in a constructor.
		Method method = obj.getClass().getEnclosingMethod();
		if(method == null)
		{
			sb.append("\n\nJava Method: Null");
			return sb.toString();
		}
		
		//Get the calling method name
		final String name = method.getName();
		
		//Get the calling method parameters
		Type param[] = method.getGenericParameterTypes();
		
		if(name != null)
		{
			sb.append("\n\nJava Method: ");
			sb.append((name != null) ? name : "Null");
			sb.append("(");
		}
		else
		{
			ConsoleLogger.errorConsole(context.getClass(), "Name = null");
		}
		
		if(method.getParameterTypes() != null)
		{
			// Separators go between parameters only. Example: an anonymous object in
			// cacheLoginInfo(CachedLoginInfo) gives "Java Method: cacheLoginInfo(class
			// com.mobile.skustack.helpers.LoginHelper$CachedLoginInfo)"; primitive types print
			// bare, such as int.
			for(int i = 0; i < param.length; i++)
			{
				Class<?> receiver = method.getParameterTypes()[i];
				
				if(i < (param.length - 1))
				{
					sb.append((receiver != null) ? receiver.toString() : "Null");
					sb.append(", ");
				}
				else
				{
					sb.append((receiver != null) ? receiver.toString() : "Null");
				}
			}
			sb.append(")");
		}
		else
		{
			ConsoleLogger.infoConsole(context.getClass(), "Params = null");
		}
		
		return sb.toString();
	}
	
	
	
	
	public static String params(final Context context, final Map<String, Object> params)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\n\nJava Method Parameters: ");
		// An empty map prints a fixed placeholder, and a null map throws.
		if(params.size() > 0)
		{		
			// Iterates a copy, so removing each entry empties only the copy and leaves the
			// caller's map intact. Order follows the caller's map, and hasNext after the removal
			// decides whether a comma follows.
			for(Iterator<Map.Entry<String, Object>> iterator = new LinkedHashMap<String, Object>(params).entrySet().iterator(); iterator.hasNext(); ) 
			{
				Map.Entry<String, Object> entry = iterator.next();
				final String key = entry.getKey();
				final Object value = entry.getValue();
				
				iterator.remove();
				if(iterator.hasNext())
				{
					sb.append(key);
					sb.append(" = ");
					sb.append((value != null) ? value : "Null");
					sb.append(", ");
				}
				else
				{
					sb.append(key);
					sb.append(" = ");
					sb.append((value != null) ? value : "Null");
				}
			}
		}
		else
		{
			sb.append(" (IsNotPrimary params) ");
		}
		
		return sb.toString();
	}
	
	
	public static Method getEnclosingMethod(Object target)
	{
		try 
		{
			final Method enclosingMethod = target.getClass().getEnclosingMethod();
			return enclosingMethod;
		}
		catch (Exception e)
		{			
			Trace.printStackTrace(MethodLogger.class, e);
		}
		return null;
	}
	
	/**
	 * Returns an empty string when there is no enclosing method; the reflective lookup may run up
	 * to three times.
	 */
	public static String getEnclosingMethodName(Object target)
	{
		return (getEnclosingMethod(target) != null && getEnclosingMethod(target).getName() != null) ? getEnclosingMethod(target).getName() : "";
	}
}
