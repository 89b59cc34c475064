package com.amazon.ember.mobile.restaurants;

/**
 * A restaurant search filter, held by GetRestaurantsInput. Nothing reads its members, so it has none.
 */
public class SearchFilter {
}
