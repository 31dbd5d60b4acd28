/*
 * Part of the stand-in for the app's backend (see BackendStub): messages, statistics, settings, bookings and booking hours.
 */
package com.evnorio.stub;

public class ManagerApi {

    static void register(BackendStub stub) {
    }
}
