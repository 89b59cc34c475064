/*
 * Response shape carrying a list of current deals on top of the fields it inherits from
 * CommonOutput. Hashing, equality and ordering combine the deals list with the superclass's own
 * comparison and hash. Equality is defined as compareTo returning 0.
 */
package com.amazon.ember.mobile.currentDealsPromotion;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;
import com.amazon.ember.mobile.deals.current.CurrentDeal;
import com.amazon.ember.mobile.model.CommonOutput;

import java.util.List;

@Shape
@Wrapper
@XmlName("CurrentDealsForPromotionOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.currentDealsPromotion/")
public class CurrentDealsForPromotionOutput extends CommonOutput {

    private List<CurrentDeal> deals;

    @Documentation("A collection of current deals ordered by relevancy to the user (based on buyability, targeting data, etc.)")
    public List<CurrentDeal> getDeals() {
        return this.deals;
    }

    public void setDeals(List<CurrentDeal> deals) {
        this.deals = deals;
    }

    public int hashCode() {
        int result = 1;
        result += getDeals() == null ? 0 : getDeals().hashCode();
        // Multiplying by 31 before adding the superclass hash mixes the two parts; with null deals
        // the result is 31 plus super.hashCode().
        result *= 31;
        result += super.hashCode();
        return result;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof CurrentDealsForPromotionOutput)) return false;
        return compareTo((CurrentDealsForPromotionOutput)obj) == 0;
    }

    public int compareTo(CommonOutput other) {
        if (other == null) return -1;
        if (other == this) return 0;
        // Any other CommonOutput subtype sorts before this one, since the comparison returns 1 for
        // it.
        if (!(other instanceof CurrentDealsForPromotionOutput)) return 1;

        CurrentDealsForPromotionOutput t = (CurrentDealsForPromotionOutput)other;
        int r;
        List<CurrentDeal> o1;
        List<CurrentDeal> o2;
        o1 = this.getDeals();
        o2 = t.getDeals();
        if (o1 != o2) {
            if (o1 == null) return -1;
            if (o2 == null) return 1;

            // Lists that are not Comparable and differ are ordered by their hash codes; equal
            // lists move on to the inherited fields.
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
        // Ties on deals are broken by whatever CommonOutput.compareTo compares.
        r = super.compareTo((CommonOutput)other);
        if (r != 0) return r;
        return 0;
    }
}
