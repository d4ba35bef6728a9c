/*
 * Holds expiring objects in one process-wide map, keyed by each object's identifier and guarded by
 * synchronizing on that map. A background thread started when the class loads sweeps the map and
 * drops entries whose isExpired returns true. getCache also evicts an expired entry on lookup, so
 * it never returns an entry that is expired at lookup time. The static key builders produce string
 * identifiers for specific cache kinds and return null for unusable input, which getCache and
 * removeFromCache treat as a miss.
 */
package com.mobile.skustack.manager;

import com.mobile.skustack.interfaces.ICacheable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.Order;
import com.mobile.skustack.utils.TimeUtils;

import java.util.HashMap;
import java.util.Iterator;

public class CacheManager {
    public static final String PRODUCT_ITF_LIST_CACHE = "PRODUCT_ITF_LIST_CACHE";
    public static final String MORE_BINS_CACHE = "MORE_BINS_CACHE";
    public static final String SCAN_AND_SHIP_LIST_CACHE = "SCAN_AND_SHIP_LIST_CACHE";
    public static final String MORE_LOT_EXPIRY_CACHE = "MORE_LOT_EXPIRY_CACHE";

    /**
     * A raw map whose values are the ICacheable instances stored by putCache; every access locks
     * on it.
     */
    private static HashMap cacheHashMap = new HashMap();

    static {
        //create cleaner thread and start it; it will clean the cache of expired objects
        try {
            // Sweeps under the map lock for a whole pass, so puts and lookups wait until the pass
            // finishes, then sleeps milliSecondSleepTime before the next pass.
            Thread ThreadCleanerUpper = new Thread(new Runnable() {
                long milliSecondSleepTime = TimeUtils.secsToMillis(20);
                public void run() {
                    try {
                        while(true) {
                            System.out.println("ThreadCleanerUpper Scanning For Expired Objects...");
                            try {
                                synchronized (cacheHashMap) {
                                    Iterator keyIterator = cacheHashMap.keySet().iterator();
                                    while (keyIterator.hasNext()) {
                                        Object objectKey = keyIterator.next();
                                        ICacheable iCacheable = (ICacheable) cacheHashMap.get(objectKey);
                                        if (iCacheable.isExpired()) {
                                            // Removing through the iterator while holding the lock
                                            // lets the sweep delete entries during iteration
                                            // without a ConcurrentModificationException.
                                            keyIterator.remove();
                                            System.out.println("ThreadCleanerUpper Running.Found an Expired Object in the Cache.");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // An exception thrown during a pass ends that pass early, but the
                                // loop continues with the next one.
                                e.printStackTrace();
                            }
                            Thread.sleep(milliSecondSleepTime);
                        }
                    }catch(Exception e) {
                        // An InterruptedException from sleep lands here, outside the loop, and
                        // ends the thread for good.
                        e.printStackTrace();
                    }
                }
            });
            ThreadCleanerUpper.setPriority(Thread.MIN_PRIORITY);
            ThreadCleanerUpper.start();
        }catch(Exception e) {
            System.out.println("CacheManager.Static Block: " + e);
        }
    }

    /*ICacheable caching methods*/
    public static void putCache(ICacheable object) {
        // Rejects null objects, null identifiers and empty String identifiers with a logged error;
        // other identifier types are not checked, and an existing entry with an equal identifier
        // is replaced.
        if (object == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(CacheManager.class, "Could not Cache object b/c object == null", new Object(){});
            return;
        }

        if (object.getIdentifier() == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(CacheManager.class, "Could not Cache object b/c object.getIdentifier() == null", new Object(){});
            return;
        }

        if (object.getIdentifier() instanceof String && ((String) object.getIdentifier()).length() == 0) {
            Trace.logErrorAndErrorConsoleWithMethodName(CacheManager.class, "Could not Cache object b/c idString.length() == 0", new Object(){});
            return;
        }

        synchronized (cacheHashMap) {
            cacheHashMap.put(object.getIdentifier(), object);
        }
    }

    /**
     * Returns null for a null identifier, a miss or an expired entry, which is removed on the
     * spot.
     */
    public static ICacheable getCache(Object identifier) {
        if (identifier == null) {
            return null;
        }

        synchronized (cacheHashMap) {
            ICacheable object = (ICacheable) cacheHashMap.get(identifier);

            if (object != null && object.isExpired()) {
                cacheHashMap.remove(identifier);
                object = null;
            }

            return object;
        }
    }

    public static boolean removeFromCache(Object identifier) {
        if (identifier == null) {
            return false;
        }

        synchronized (cacheHashMap) {
            // True only when an entry existed; stored values are never null because putCache
            // rejects null objects.
            return (cacheHashMap.remove(identifier) != null);
        }
    }

    //todo get keys from resources instead
    public static final  String getProductMoreBinsCacheKey(String productSKU) {
        // Upper-casing the SKU makes keys case-insensitive: "abc-1" and "ABC-1" both give
        // "MORE_BINS_CACHE-ABC-1"; a null or empty SKU gives null.
        if (productSKU != null && productSKU.length() != 0) {
            return MORE_BINS_CACHE + '-' + productSKU.toUpperCase();
        }

        return null;
    }

    //todo get key from resources instead
    public static final  String getProductITF14ListCacheKey(String productSKU) {
        // Same scheme with the ITF list prefix; a null or empty SKU gives null.
        if (productSKU != null && productSKU.length() != 0) {
            return PRODUCT_ITF_LIST_CACHE + '-' + productSKU.toUpperCase();
        }

        return null;
    }

    public static final String getScanAndShipListCacheKey(Order order) {
        if (order == null) {
            return null;
        }

        return getScanAndShipListCacheKey(order.getId());
    }

    public static final String getScanAndShipListCacheKey(long orderId) {
        // Ids below 1 give null; 42 gives "SCAN_AND_SHIP_LIST_CACHE#42".
        if (orderId < 1L) {
            return null;
        }

        return SCAN_AND_SHIP_LIST_CACHE + "#" + orderId;
    }

    public static final String getMoreLotExpiryCacheKey(int productId) {
        // Product ids below 1 give null; 7 gives "MORE_LOT_EXPIRY_CACHE#7".
        if (productId < 1) {
            return null;
        }

        return MORE_LOT_EXPIRY_CACHE + "#" + productId;
    }
}
