package com.taldavel.hotelbuddy.netutils;

/**
 * The base model of the entities.
 *
 */
public abstract class BaseModel {

}
