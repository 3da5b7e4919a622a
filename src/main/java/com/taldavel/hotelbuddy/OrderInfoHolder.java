/*
 * Holds three public string fields for one order; outside the class it can only be built through
 * the byte constructor.
 */
package com.taldavel.hotelbuddy;

final class OrderInfoHolder {
    public String orderId;
    public String status;
    public String third;

    private OrderInfoHolder() {
    }

    OrderInfoHolder(byte b) {
        this();
    }
}
