/*
 * The static compare helper is also how CommonOutput orders outputs by their notice, so both
 * classes sort a missing value first. equals and hashCode read the same four fields that compareTo
 * does, keeping equal notices at equal hashes.
 */
package com.amazon.ember.mobile.model;

/**
 * The service's notice to the user: a title, a message and a link. When forceQuit is set the app
 * must close once the user has read it. Ordered field by field, a null value first; equals is
 * defined as compareTo returning 0.
 */
public class Metadata implements Comparable<Metadata> {

    private boolean forceQuit;
    private String forcedMessageTitle;
    private String forcedMessageText;
    private String forcedMessageURL;

    public boolean isForceQuit() {
        return forceQuit;
    }

    public void setForceQuit(boolean forceQuit) {
        this.forceQuit = forceQuit;
    }

    public String getForcedMessageTitle() {
        return forcedMessageTitle;
    }

    public void setForcedMessageTitle(String forcedMessageTitle) {
        this.forcedMessageTitle = forcedMessageTitle;
    }

    public String getForcedMessageText() {
        return forcedMessageText;
    }

    public void setForcedMessageText(String forcedMessageText) {
        this.forcedMessageText = forcedMessageText;
    }

    public String getForcedMessageURL() {
        return forcedMessageURL;
    }

    public void setForcedMessageURL(String forcedMessageURL) {
        this.forcedMessageURL = forcedMessageURL;
    }

    public int hashCode() {
        // Starts at 2 or 1 by the flag and adds each string's hash, null counting 0; the sum may
        // wrap on overflow, which is harmless for a hash. E.g. forceQuit false with only the title
        // "A" gives 1 + 65 = 66.
        int result = forceQuit ? 2 : 1;
        result += forcedMessageTitle == null ? 0 : forcedMessageTitle.hashCode();
        result += forcedMessageText == null ? 0 : forcedMessageText.hashCode();
        result += forcedMessageURL == null ? 0 : forcedMessageURL.hashCode();
        return result;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Metadata)) return false;
        return compareTo((Metadata) obj) == 0;
    }

    public int compareTo(Metadata other) {
        if (other == null) return -1;
        if (other == this) return 0;
        // A notice that forces quitting orders after one that does not, whatever its texts.
        if (forceQuit != other.forceQuit) return forceQuit ? 1 : -1;
        int r = compare(forcedMessageTitle, other.forcedMessageTitle);
        if (r != 0) return r;
        r = compare(forcedMessageText, other.forcedMessageText);
        if (r != 0) return r;
        return compare(forcedMessageURL, other.forcedMessageURL);
    }

    /**
     * Null orders before any value.
     */
    static <T extends Comparable<T>> int compare(T first, T second) {
        // Catches two nulls as well as the same object, so the later checks see at most one null.
        if (first == second) return 0;
        if (first == null) return -1;
        if (second == null) return 1;
        return first.compareTo(second);
    }
}
