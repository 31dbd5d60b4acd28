/*
 * Part of the stand-in for the app's backend (see BackendStub): categories, products, daily-menu orders, companies and working hours.
 */
package com.evnorio.stub;

public class CatalogApi {

    static void register(BackendStub stub) {
    }
}
