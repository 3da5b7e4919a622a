/*
 * Checks two parts of the network models in isolation. An order request round-trips its guest list
 * through an Android Bundle, using one set of indexed keys per guest. Order-detail and room-type
 * parsers report failure when a reply lacks keys they need.
 */
package com.taldavel.hotelbuddy.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetutilsTest {
    @Test
    public void everyGuestOfAnOrderPassesThroughABundle() {
        HotelOrderRequest order = new HotelOrderRequest();
        for (String name : new String[] { "Ann Lee", "Bo Chen" }) {
            GuestInfo guest = new GuestInfo();
            guest.name = name;
            // Mobiles are built from the current list size, giving 13900000000 for the first guest
            // and 13900000001 for the second.
            guest.mobile = "1390000000" + order.guests.size();
            order.guests.add(guest);
        }
        Bundle bundle = new Bundle();
        order.toBundle(bundle);
        // Guest fields are stored under keys with the guest's index appended, starting at 0.
        assertEquals("Ann Lee", bundle.getString("GuestName0"));

        HotelOrderRequest restored = new HotelOrderRequest();
        restored.fromBundle(bundle);
        // The guest count is recovered from the bundle alone, into a fresh request.
        assertEquals(2, restored.guests.size());
        assertEquals("Ann Lee", restored.guests.get(0).name);
        assertEquals("Bo Chen", restored.guests.get(1).name);
        assertEquals("13900000001", restored.guests.get(1).mobile);
    }

    @Test
    public void repliesLackingARequiredKeyFailToParse() throws Exception {
        // an order reply without its dates and prices
        assertFalse(new HotelOrderDetailRespond().parseString("{\"IsError\":false,\"OrderNo\":\"1001\"}"));
        // a room type without its prices and pay type
        assertFalse(new HotelRoomType().parseJsonObject(
                new JSONObject("{\"RoomTypeId\":\"r1\",\"RoomTypeName\":\"Twin\"}")));
    }
}
