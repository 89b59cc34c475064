/*
 * Request shape that carries one CreatePromotion to be created, on top of the shared CommonInput
 * fields, and its promotion getter is marked required. Equality and hashing are both built from
 * the promotion plus whatever the base class contributes. equals delegates to compareTo, which
 * orders first by the promotion and then by the base comparison, so two inputs of this type are
 * equal only when compareTo returns 0.
 */
package com.amazon.ember.mobile.promotions;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Required;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

/**
 * Take in a promotion to create,
 * along with a list of deals associated with it.
 */
@Documentation("Take in a promotion to create,\n        along with a list of deals associated with it.")
@Shape
@Wrapper
@XmlName("CreatePromotionsInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.promotions/")
public class CreatePromotionsInput extends com.amazon.ember.mobile.model.CommonInput {
    /**
     * Set only through setPromotion and null until then; hashCode and compareTo both handle the
     * null case.
     */
    private CreatePromotion promotion;

    /**
     * The promotion we want to create
     */
    @Required
    public CreatePromotion getPromotion() {
        return promotion;
    }

    /**
     * The promotion we want to create
     */
    public void setPromotion(CreatePromotion promotion) {
        this.promotion = promotion;
    }

    /**
     * Adds the promotion's hash (0 when null) to 1, multiplies by 31 and adds the base hash; for
     * example, a null promotion gives 1*31 + super.hashCode().
     */
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode
                + ((this.getPromotion() == null) ? 0 : this.getPromotion().hashCode());
        hashCode = hashCode * 31 + super.hashCode();
        return hashCode;
    }

    /**
     * Delegating to compareTo keeps equality consistent with the ordering, and the instanceof
     * check makes a null argument return false.
     */
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        } else if (!(that instanceof com.amazon.ember.mobile.promotions.CreatePromotionsInput)) {
            return false;
        } else {
            return (this.compareTo((com.amazon.ember.mobile.promotions.CreatePromotionsInput) that) == 0);
        }
    }

    public int compareTo(com.amazon.ember.mobile.model.CommonInput that) {
        if (that == null) {
            // nulls always sort to the end
            return -1;
        } else if (that == this) {
            return 0;
        }

        // Any CommonInput that is not this type sorts after this one, and no fields are compared.
        if (!(that instanceof CreatePromotionsInput)) {
            return 1;
        }
        CreatePromotionsInput other = (CreatePromotionsInput) that;
        int compared;
        
        // Compare this.promotion and other.promotion
        
        CreatePromotion lhsPromotion = this.getPromotion();
        CreatePromotion rhsPromotion = other.getPromotion();
        // Promotions that are the same reference, including both null, skip straight to the base
        // comparison.
        if (lhsPromotion != rhsPromotion) {
            // A null promotion on this side sorts first; a null on the other side makes this one
            // sort after.
            if (lhsPromotion == null) {
                return -1;
            } else if (rhsPromotion == null) {
                return 1;
            } else if (lhsPromotion instanceof Comparable) {
                compared = ((Comparable<com.amazon.ember.mobile.promotions.Promotion>) lhsPromotion).compareTo(rhsPromotion);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsPromotion.equals(rhsPromotion)) {
                // Unequal promotions that are not Comparable are ordered by hash code, and equal
                // hashes fall through to the base comparison.
                compared = lhsPromotion.hashCode();
                int rhsHash = rhsPromotion.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }
        
        // Base fields only break ties once the promotions compare equal.
        compared = super.compareTo(that);
        if (compared != 0) {
            return compared;
        } 
        return 0;
    }


}
