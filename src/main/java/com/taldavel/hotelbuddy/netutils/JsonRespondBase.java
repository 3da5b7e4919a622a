package com.taldavel.hotelbuddy.netutils;

/**
 * The base of parsing JSON object.
 *
 */
public abstract class JsonRespondBase {
}
