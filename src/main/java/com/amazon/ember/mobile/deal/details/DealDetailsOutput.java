/*
 * Response shape that wraps a single current deal together with the fields inherited from
 * CommonOutput. As with the other output shapes, equals delegates to compareTo, which orders by
 * the deal and then by the superclass comparison. hashCode mixes the deal's hash with the
 * superclass hash.
 */
package com.amazon.ember.mobile.deal.details;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;
import com.amazon.ember.mobile.deals.current.CurrentDeal;
import com.amazon.ember.mobile.model.CommonOutput;

@Documentation("deal - A deal paired with buyability for the given geography and asin")
@Shape
@Wrapper
@XmlName("DealDetailsOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.deal.details/")
public class DealDetailsOutput extends CommonOutput {

    private CurrentDeal deal;

    @Documentation("A single current deal -- the union of a deal's details with buyability information for a particular user")
    public CurrentDeal getDeal() {
        return this.deal;
    }

    public void setDeal(CurrentDeal deal) {
        this.deal = deal;
    }

    public int hashCode() {
        int result = 1;
        // With deal hash h and superclass hash s, the result is (1 + h) * 31 + s; a null deal
        // gives 31 + s.
        result += getDeal() == null ? 0 : getDeal().hashCode();
        result *= 31;
        result += super.hashCode();
        return result;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof DealDetailsOutput)) return false;
        return compareTo((DealDetailsOutput)obj) == 0;
    }

    public int compareTo(CommonOutput other) {
        // Null arguments sort after this object, and a CommonOutput of another subtype makes this
        // return 1.
        if (other == null) return -1;
        if (other == this) return 0;
        if (!(other instanceof DealDetailsOutput)) return 1;

        DealDetailsOutput t = (DealDetailsOutput)other;
        int r;
        CurrentDeal o1;
        CurrentDeal o2;
        o1 = this.getDeal();
        o2 = t.getDeal();
        if (o1 != o2) {
            if (o1 == null) return -1;
            if (o2 == null) return 1;

            // If CurrentDeal is Comparable, its own ordering decides; otherwise unequal deals are
            // ordered by hash code.
            if (o1 instanceof Comparable) {
                r = ((Comparable<CurrentDeal>)o1).compareTo(o2);
                if (r != 0) return r;
            }
            else if (!o1.equals(o2)) {
                final int h1 = o1.hashCode();
                final int h2 = o2.hashCode();
                if (h1 < h2) return -1;
                if (h1 > h2) return 1;
            }
        }
        r = super.compareTo((CommonOutput)other);
        if (r != 0) return r;
        return 0;
    }
}
