package com.amazon.ember.mobile.restaurants.cart;

/**
 * An extra item in a cart, held by carts and purchases. Nothing reads its members, so it has none.
 */
public class AdditionalCartItem {
}
