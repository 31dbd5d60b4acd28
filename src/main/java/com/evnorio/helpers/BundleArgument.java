/*
 * Shared string keys for category and product id bundle arguments.
 */
package com.evnorio.helpers;

public class BundleArgument {

    /** Category Id **/
    public static final String CATEGORY_ID = "CATEGORY_ID";

    /** Product Id **/
    public static final String PRODUCT_ID = "PRODUCT_ID";
}
