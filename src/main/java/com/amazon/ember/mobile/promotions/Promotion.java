/*
 * Every instance hashes to 1 and compares as 0 with any non-null promotion; subclasses must extend
 * both to distinguish promotions.
 */
package com.amazon.ember.mobile.promotions;

/**
 * Base of the promotion shapes. It holds no fields of its own, so any two promotions tie here and
 * their own fields decide; a null promotion orders after every promotion.
 */
public class Promotion implements Comparable<Promotion> {

    public int hashCode() {
        return 1;
    }

    public int compareTo(Promotion other) {
        return other == null ? -1 : 0;
    }
}
