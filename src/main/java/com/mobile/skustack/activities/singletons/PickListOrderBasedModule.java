package com.mobile.skustack.activities.singletons;



/**
 * Joins the three order based pick list pages: page one (the pick list), page two (the orders of a product) and page three (the products of an order).
 */
public class PickListOrderBasedModule {

    private static PickListOrderBasedModule instance = null;

    private PickListProductOrdersInstance pageTwoInstance;


    public static PickListOrderBasedModule getInstance() {
        if (instance == null) {
            instance = new PickListOrderBasedModule();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public PickListProductOrdersInstance getPageTwoInstance() {
        return pageTwoInstance;
    }

    public void setPageTwoInstance(PickListProductOrdersInstance pageTwoInstance) {
        this.pageTwoInstance = pageTwoInstance;
    }

    public PickListOrderBasedInstance getPageOneInstance() {
        return PickListOrderBasedInstance.getInstance();
    }

    public PickListOrderProductsInstance getPageThreeInstance() {
        return PickListOrderProductsInstance.getInstance();
    }

    /**
     * @return the id of the pick list of page one
     */
    public long getPickListID() {
        return getPageOneInstance().getPickListID();
    }
}
