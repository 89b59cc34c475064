/*
 * Every purchase hashes to 1 and compares as 0 against any non-null purchase, so subclasses must
 * extend both to tell purchases apart.
 */
package com.amazon.ember.mobile.model.purchase;

/**
 * Base of the purchase shapes. It holds no fields of its own, so any two purchases tie here and
 * their own fields decide; a null purchase orders after every purchase.
 */
public class PurchaseRecord implements Comparable<PurchaseRecord> {

    public int hashCode() {
        return 1;
    }

    public int compareTo(PurchaseRecord other) {
        return other == null ? -1 : 0;
    }
}
