package com.amazon.ember.mobile.restaurants.cart;

/**
 * A menu item in a cart, held by RestaurantCart. Nothing reads its members, so it has none.
 */
public class MenuCartItem {
}
