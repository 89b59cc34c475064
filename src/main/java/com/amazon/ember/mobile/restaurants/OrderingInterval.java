package com.amazon.ember.mobile.restaurants;

/**
 * A span of ordering time, held by OrderingHours. Nothing reads its members, so it has none.
 */
public class OrderingInterval {
}
