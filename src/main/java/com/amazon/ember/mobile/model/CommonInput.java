/*
 * Every instance hashes to 1 and compares as 0 against any non-null input, so a subclass must
 * extend both to tell inputs apart.
 */
package com.amazon.ember.mobile.model;

/**
 * Base of the service's inputs. It holds no fields of its own, so any two inputs tie here and
 * their own fields decide; a null input orders after every input.
 */
public class CommonInput implements Comparable<CommonInput> {

    public int hashCode() {
        return 1;
    }

    public int compareTo(CommonInput other) {
        return other == null ? -1 : 0;
    }
}
