package com.amazon.ember.mobile.restaurants;

/**
 * A restaurant in a search result, held by outputs, carts and purchases. Nothing reads its members, so it has none.
 */
public class RestaurantResult {
}
