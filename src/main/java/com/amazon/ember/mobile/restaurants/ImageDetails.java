package com.amazon.ember.mobile.restaurants;

/**
 * An image of a restaurant, held by RestaurantDetails. Nothing reads its members, so it has none.
 */
public class ImageDetails {
}
