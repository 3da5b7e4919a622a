package com.taldavel.hotelbuddy;

/**
 * Three plain string fields. The byte constructor only delegates to the private one.
 */
final class OrderInfoHolder {
    public String first;
    public String second;
    public String third;

    private OrderInfoHolder() {
    }

    OrderInfoHolder(byte b) {
        this();
    }
}
