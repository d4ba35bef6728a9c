/*
 * Reflection helpers for reading a field value and looking up or printing a method. The lookups
 * catch their own checked and null-pointer exceptions, log them through Trace and return null. The
 * print methods pass that null on to toString(), so a failed lookup ends as a logged
 * NullPointerException and not a thrown one.
 */
package com.mobile.skustack.utils;

import com.mobile.skustack.log.Trace;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils
{
	/**
	 * Uses getDeclaredField, so only fields declared on the object's own runtime class are found,
	 * not inherited ones. setAccessible lets private fields be read. Failures are thrown to the
	 * caller, not caught.
	 */
	public static Object getField(Object object, String string)
			throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException
	{
		Field field = object.getClass().getDeclaredField(string);
		field.setAccessible(true);
		return field.get(object);
	}
	
	
	/**
	 * Class.getMethod finds only public methods, inherited ones included; params must match the
	 * parameter types exactly.
	 */
	public static Method getMethod(Class<?> clazz, String methodName, Class<?>[] params)
	{
		try
		{
			Method method = clazz.getMethod(methodName, params);
			return method;
		}
		catch (NoSuchMethodException nsme)
		{
			Trace.printStackTrace(ReflectionUtils.class, nsme);
		}
		catch (NullPointerException npe)
		{
			Trace.printStackTrace(ReflectionUtils.class, npe);
		}
		return null;
	}
	
	
	/**
	 * Loads the class by its fully qualified name, then delegates to the Class overload.
	 */
	public static Method getMethod(String className, String methodName, Class<?>[] params)
	{
		try
		{
			Class<?> clazz = Class.forName(className);
			return getMethod(clazz, methodName, params);
		}
		catch (ClassNotFoundException cnfe)
		{
			Trace.printStackTrace(ReflectionUtils.class, cnfe);
		}
		catch (NullPointerException npe)
		{
			Trace.printStackTrace(ReflectionUtils.class, npe);
		}
		return null;
	}
	
	
	public static void printMethod(Class<?> clazz, String methodName, Class<?>[] params)
	{
		try
		{
			Method method = getMethod(clazz, methodName, params);
			// method is null when the lookup failed; the NullPointerException from toString() is
			// caught below.
			ConsoleLogger.infoConsole(ReflectionUtils.class, method.toString());
		}
		catch (NullPointerException npe)
		{
			Trace.printStackTrace(ReflectionUtils.class, npe);
		}
	}
	
	
	public static void printMethod(String className, String methodName, Class<?>[] params)
	{
		try
		{
			Method method = getMethod(className, methodName, params);
			ConsoleLogger.infoConsole(ReflectionUtils.class, method.toString());
		}
		catch (NullPointerException npe)
		{
			Trace.printStackTrace(ReflectionUtils.class, npe);
		}
	}
	
	
}
