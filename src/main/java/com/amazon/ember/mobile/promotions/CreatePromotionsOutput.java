/*
 * Response shape that hands back the created Promotion alongside the shared CommonOutput fields.
 * Unlike the input, its promotion is not marked required and is typed as the base Promotion.
 * hashCode, equals and compareTo follow the same scheme as the input: the promotion is weighed
 * first and the base class settles ties, with equals defined as compareTo returning 0.
 */
package com.amazon.ember.mobile.promotions;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

/**
 * Returns the create promotion
 */
@Documentation("Returns the create promotion")
@Shape
@Wrapper
@XmlName("CreatePromotionsOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.promotions/")
public class CreatePromotionsOutput extends com.amazon.ember.mobile.model.CommonOutput {
    /**
     * May hold any Promotion subtype; null means none was set.
     */
    private Promotion promotion;

    /**
     * The promotion that was created
     */
    public Promotion getPromotion() {
        return promotion;
    }

    /**
     * The promotion that was created
     */
    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    /**
     * Sum of 1 and the promotion's hash (0 if null), times 31, plus the base hash; for a promotion
     * hashing to 5 this is 6*31 + super.hashCode().
     */
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode
                + ((this.getPromotion() == null) ? 0 : this.getPromotion().hashCode());
        hashCode = hashCode * 31 + super.hashCode();
        return hashCode;
    }

    /**
     * Identity short-circuits to true before the field-by-field compareTo runs.
     */
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        } else if (!(that instanceof com.amazon.ember.mobile.promotions.CreatePromotionsOutput)) {
            return false;
        } else {
            return (this.compareTo((com.amazon.ember.mobile.promotions.CreatePromotionsOutput) that) == 0);
        }
    }

    public int compareTo(com.amazon.ember.mobile.model.CommonOutput that) {
        if (that == null) {
            // nulls always sort to the end
            return -1;
        } else if (that == this) {
            return 0;
        }

        // Different CommonOutput subclasses never compare as 0 here, and this instance reports
        // itself greater.
        if (!(that instanceof CreatePromotionsOutput)) {
            return 1;
        }
        CreatePromotionsOutput other = (CreatePromotionsOutput) that;
        int compared;
        
        // Compare this.promotion and other.promotion
        
        Promotion lhsPromotion = this.getPromotion();
        Promotion rhsPromotion = other.getPromotion();
        if (lhsPromotion != rhsPromotion) {
            if (lhsPromotion == null) {
                return -1;
            } else if (rhsPromotion == null) {
                return 1;
            } else if (lhsPromotion instanceof Comparable) {
                // The promotion's own compareTo sets the order when it implements Comparable, and
                // a nonzero result ends the comparison.
                compared = ((Comparable<com.amazon.ember.mobile.promotions.Promotion>) lhsPromotion).compareTo(rhsPromotion);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsPromotion.equals(rhsPromotion)) {
                // Fallback for non-Comparable promotions that differ by equals: the smaller hash
                // code sorts first.
                compared = lhsPromotion.hashCode();
                int rhsHash = rhsPromotion.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }
        
        // Reached only when the promotions are the same reference, compare as 0, are equal, or tie
        // on hash.
        compared = super.compareTo(that);
        if (compared != 0) {
            return compared;
        } 
        return 0;
    }


}
