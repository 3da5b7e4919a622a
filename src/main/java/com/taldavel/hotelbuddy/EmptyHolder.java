/*
 * Declares a public final class with no members of its own.
 */
package com.taldavel.hotelbuddy;

public final class EmptyHolder {
}
