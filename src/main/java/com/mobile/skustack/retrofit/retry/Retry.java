package com.mobile.skustack.retrofit.retry;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that calls a server endpoint as safe to retry.
 * The annotation is kept at runtime, so it can be checked with <code>isAnnotationPresent(Retry.class)</code>.
 *
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Retry
{
	int value() default 3;
}
