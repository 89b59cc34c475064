package com.amazon.ember.mobile.restaurants;

/**
 * A kind of cuisine, held by GetRestaurantsOutput. Nothing reads its members, so it has none.
 */
public class Cuisine {
}
