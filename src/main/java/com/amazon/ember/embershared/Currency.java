/*
 * A mutable value object compared by amount and code together, so changing either part of an
 * instance used as a hash key strands it.
 */
package com.amazon.embershared;

/**
 * An amount of money: a whole number of cents (pence) and the ISO currency code, e.g. 1250 and
 * "USD" for $12.50. Two currencies are equal when both parts are.
 */
public class Currency {

    private long amount;
    private String code;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int hashCode() {
        // Folds the long's high half into the low as Long.hashCode does, then adds the code's
        // hash, a null code counting 0.
        return 31 * (int) (amount ^ (amount >>> 32)) + (code == null ? 0 : code.hashCode());
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Currency)) return false;
        Currency other = (Currency) obj;
        return amount == other.amount && (code == null ? other.code == null : code.equals(other.code));
    }
}
