package com.amazon.ember.mobile.deals.current;

/**
 * A deal on offer now, held by the deal outputs. Nothing reads its members, so it has none.
 */
public class CurrentDeal {
}
