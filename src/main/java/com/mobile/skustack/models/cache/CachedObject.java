package com.mobile.skustack.models.cache;

import com.mobile.skustack.interfaces.ICacheable;

/**
 * A value kept by CacheManager under an identifier until its lifespan (in milliseconds) runs out.
 */
public class CachedObject implements ICacheable
{
    private Object identifier;
    private Object object;
    private long expiresAt;

    /**
     * The identifier is the String argument: callers pass (key, value, lifespan) or
     * (value, key, lifespan), so when only the second argument is a String it is taken as the key.
     */
    public CachedObject(Object identifier, Object object, int lifespanInMilliseconds)
    {
        if (!(identifier instanceof String) && object instanceof String)
        {
            Object swap = identifier;
            identifier = object;
            object = swap;
        }
        this.identifier = identifier;
        this.object = object;
        this.expiresAt = System.currentTimeMillis() + lifespanInMilliseconds;
    }

    @Override
    public Object getIdentifier()
    {
        return identifier;
    }

    public Object getObject()
    {
        return object;
    }

    @Override
    public boolean isExpired()
    {
        return System.currentTimeMillis() > expiresAt;
    }
}
