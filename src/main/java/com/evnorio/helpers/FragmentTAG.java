/*
 * Constant tag strings for the login, home, order detail and product detail fragments, each a
 * fixed name.
 */
package com.evnorio.helpers;

public class FragmentTAG {

    public static final String FRAG_LOGIN               = "FragLogin";
    public static final String FRAG_HOME                = "FragHome";

    public static final String FRAG_ORDER_DETAIL        = "FragOrderDetail";
    public static final String FRAG_PRODUCT_DETAIL      = "FragProductDetail";
}
