/*
 * Data holder for a deal category with a count, a list of ASIN strings and a display name,
 * annotated as a serializable shape. Equality, hashing and ordering are all built on compareTo. It
 * orders by count first, then the ASIN list, then the display name, with null fields sorting
 * before non-null ones.
 */
package com.amazon.ember.mobile.category;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.MaxLength;
import com.amazon.coral.annotation.MinLength;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.List;

@Documentation("A single deal category -- the display name and what ASINs are members of the category")
@Shape
@Wrapper
@XmlName("Category")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.category/")
public class Category implements Comparable<Category> {

    private int count;

    private List<String> asins;

    private String displayName;

    @Documentation("An integer value representing a quantity of some thing.")
    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getAsins() {
        return this.asins;
    }

    public void setAsins(List<String> asins) {
        this.asins = asins;
    }

    @Documentation("A short string with max length of 512 characters.")
    @MaxLength(value=512)
    @MinLength(value=0)
    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int hashCode() {
        // Sums the parts after a starting value of 1; for count 3 with null ASINs and a null name
        // the result is 4.
        int result = 1;
        result += getCount();
        result += getAsins() == null ? 0 : getAsins().hashCode();
        result += getDisplayName() == null ? 0 : getDisplayName().hashCode();
        return result;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Category)) return false;
        // Two categories are equal only when compareTo finds no difference in any of the three
        // fields.
        return compareTo((Category)obj) == 0;
    }

    public int compareTo(Category other) {
        // A null argument sorts this category first instead of throwing.
        if (other == null) return -1;
        if (other == this) return 0;

        Category t = (Category)other;
        int r;
        // Counts decide first: a count of 2 against 5 returns -1 without looking at the other
        // fields.
        if (this.getCount() < t.getCount()) return -1;
        if (this.getCount() > t.getCount()) return 1;
        List<String> o1;
        List<String> o2;
        o1 = this.getAsins();
        o2 = t.getAsins();
        if (o1 != o2) {
            if (o1 == null) return -1;
            if (o2 == null) return 1;

            // A list that is not Comparable is ordered by hash code when the lists are unequal;
            // equal lists fall through to the name comparison.
            if (o1 instanceof Comparable) {
                r = ((Comparable)o1).compareTo(o2);
                if (r != 0) return r;
            }
            else if (!o1.equals(o2)) {
                final int h1 = o1.hashCode();
                final int h2 = o2.hashCode();
                if (h1 < h2) return -1;
                if (h1 > h2) return 1;
            }
        }
        String s1;
        String s2;
        s1 = this.getDisplayName();
        s2 = t.getDisplayName();
        if (s1 != s2) {
            if (s1 == null) return -1;
            if (s2 == null) return 1;

            // Strings are Comparable, so non-null names are ordered lexicographically by
            // String.compareTo.
            if (s1 instanceof Comparable) {
                r = ((Comparable)s1).compareTo(s2);
                if (r != 0) return r;
            }
            else if (!s1.equals(s2)) {
                final int h1 = s1.hashCode();
                final int h2 = s2.hashCode();
                if (h1 < h2) return -1;
                if (h1 > h2) return 1;
            }
        }
        return 0;
    }
}
