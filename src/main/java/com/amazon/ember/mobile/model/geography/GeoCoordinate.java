package com.amazon.ember.mobile.model.geography;

/**
 * A point on the map, held by RestaurantDetails. Nothing reads its members, so it has none.
 */
public class GeoCoordinate {
}
