/*
 * Comparison and hashing rest solely on the held Metadata, so two outputs of different subclasses
 * with equal notices compare and test as equal unless a subclass overrides them.
 */
package com.amazon.ember.mobile.model;

/**
 * Base of the service's outputs. It carries the service's notice, null when there is none. Ordered
 * by the notice, a null notice first; equals is defined as compareTo returning 0.
 */
public class CommonOutput implements Comparable<CommonOutput> {

    private Metadata metadata;

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public int hashCode() {
        // Adds 1 to the notice's hash, so outputs with no notice all hash to 1.
        return 1 + (getMetadata() == null ? 0 : getMetadata().hashCode());
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof CommonOutput)) return false;
        return compareTo((CommonOutput) obj) == 0;
    }

    public int compareTo(CommonOutput other) {
        if (other == null) return -1;
        if (other == this) return 0;
        return Metadata.compare(getMetadata(), other.getMetadata());
    }
}
