// Stand-in for the customer-service chat SDK's content factory: only the members the app calls.
package com.hyphenate.helpdesk.model;

/** Makes empty contents; the argument (a template, null in the app) is not read. */
public class ContentFactory {

    public static VisitorInfo createVisitorInfo(Object template) {
        return new VisitorInfo();
    }

    public static VisitorTrack createVisitorTrack(Object template) {
        return new VisitorTrack();
    }

    public static OrderInfo createOrderInfo(Object template) {
        return new OrderInfo();
    }
}
