package com.amazon.ember.mobile.restaurants.order;

/**
 * A menu item of an order, held by RestaurantPurchase. Nothing reads its members, so it has none.
 */
public class MenuOrderItem {
}
