package com.amazon.ember.mobile.model.deal;

/**
 * A street address, held by RestaurantDetails. Nothing reads its members, so it has none.
 */
public class Address {
}
