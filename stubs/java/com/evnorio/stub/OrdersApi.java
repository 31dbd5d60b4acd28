/*
 * Part of the stand-in for the app's backend (see BackendStub): orders: lists, details, status changes, delivery times, notes, late-delivery notices.
 */
package com.evnorio.stub;

public class OrdersApi {

    static void register(BackendStub stub) {
    }
}
