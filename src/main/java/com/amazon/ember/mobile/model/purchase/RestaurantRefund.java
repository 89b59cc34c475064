package com.amazon.ember.mobile.model.purchase;

/**
 * A refund of a restaurant order, held by RestaurantPurchase. Nothing reads its members, so it has none.
 */
public class RestaurantRefund {
}
