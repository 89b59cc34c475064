package com.amazon.ember.mobile.promotions;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Pattern;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.List;

/**
 * Request shape for a promotion to create, adding display, targeting and link fields to Promotion.
 * Equality, hashing and ordering all cover these fields first and then defer to Promotion. A field
 * added to hashCode but not to compareTo would let equal objects hash differently, so change both
 * together.
 */
@Shape
@Wrapper
@XmlName("CreatePromotion")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.promotions/")
public class CreatePromotion extends com.amazon.ember.mobile.promotions.Promotion {
    private String presentationStyle;

    /**
     * The docs say no platforms means all platforms, but null and an empty list are not equal
     * here: compareTo sorts null before any list, so equals fails between them.
     */
    private List<String> vendorPlatforms;

    private String largeImageUrl;

    private List<String> geoSeoNames;

    /**
     * Same rule as vendorPlatforms: null and an empty blacklist compare as different values.
     */
    private List<String> buildNumberBlacklist;

    private String imageUrl;

    private List<String> deviceMagnitudes;

    private String schemeUrl;

    /**
     * Free form text of unbounded length. Useful for descriptions,
     * fine print, etc.
     */
    @Documentation("Free form text of unbounded length. Useful for descriptions, fine print, etc.")
    public String getPresentationStyle() {
        return presentationStyle;
    }

    /**
     * Free form text of unbounded length. Useful for descriptions,
     * fine print, etc.
     */
    public void setPresentationStyle(String presentationStyle) {
        this.presentationStyle = presentationStyle;
    }

    /**
     * A list of supported vendor platforms
     * (No vendor platforms assumes that all platforms are supported).
     */
    @Documentation("A list of supported vendor platforms (No vendor platforms assumes that all platforms are supported).")
    public List<String> getVendorPlatforms() {
        // Returns the stored list itself, not a copy. Changing it changes this object's hashCode
        // and equality, so don't mutate it while the object sits in a hash-based collection.
        return vendorPlatforms;
    }

    /**
     * A list of supported vendor platforms
     * (No vendor platforms assumes that all platforms are supported).
     */
    public void setVendorPlatforms(List<String> vendorPlatforms) {
        this.vendorPlatforms = vendorPlatforms;
    }

    /**
     * A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL
     * matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this
     * is actually a URL, simply that it looks like one.
     */
    @Documentation("A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL\n        matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this\n        is actually a URL, simply that it looks like one.")
    @Pattern(value = "^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    /**
     * A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL
     * matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this
     * is actually a URL, simply that it looks like one.
     */
    public void setLargeImageUrl(String largeImageUrl) {
        // The @Pattern on the getter is not checked here, and any string or null is stored as
        // given. For the pattern, "http:x" matches, while a relative path such as "img/a.png" has
        // no colon and does not.
        this.largeImageUrl = largeImageUrl;
    }

    /**
     * A list of geography seo names.
     */
    @Documentation("A list of geography seo names.")
    public List<String> getGeoSeoNames() {
        return geoSeoNames;
    }

    /**
     * A list of geography seo names.
     */
    public void setGeoSeoNames(List<String> geoSeoNames) {
        this.geoSeoNames = geoSeoNames;
    }

    /**
     * A list of blacklisted build numbers for a promotion
     * (No build number assumes that all platforms are supported).
     */
    @Documentation("A list of blacklisted build numbers for a promotion(No build number assumes that all platforms are supported).")
    public List<String> getBuildNumberBlacklist() {
        return buildNumberBlacklist;
    }

    /**
     * A list of blacklisted build numbers for a promotion
     * (No build number assumes that all platforms are supported).
     */
    public void setBuildNumberBlacklist(List<String> buildNumberBlacklist) {
        this.buildNumberBlacklist = buildNumberBlacklist;
    }

    /**
     * A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL
     * matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this
     * is actually a URL, simply that it looks like one.
     */
    @Documentation("A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL\n        matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this\n        is actually a URL, simply that it looks like one.")
    @Pattern(value = "^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL
     * matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this
     * is actually a URL, simply that it looks like one.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A list of supported device magnitudes
     * (No device magnitudes assumes that all magnitudes are supported).
     */
    @Documentation("A list of supported device magnitudes (No device magnitudes assumes that all magnitudes are supported).")
    public List<String> getDeviceMagnitudes() {
        return deviceMagnitudes;
    }

    /**
     * A list of supported device magnitudes
     * (No device magnitudes assumes that all magnitudes are supported).
     */
    public void setDeviceMagnitudes(List<String> deviceMagnitudes) {
        this.deviceMagnitudes = deviceMagnitudes;
    }

    /**
     * A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL
     * matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this
     * is actually a URL, simply that it looks like one.
     */
    @Documentation("A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL\n        matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this\n        is actually a URL, simply that it looks like one.")
    @Pattern(value = "^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getSchemeUrl() {
        return schemeUrl;
    }

    /**
     * A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL
     * matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this
     * is actually a URL, simply that it looks like one.
     */
    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    /**
     * Field hashes are summed, so the order of these lines doesn't matter. Two list fields holding
     * swapped values hash the same. The sum is then scaled by 31 and the Promotion hash added,
     * with int overflow wrapping. Example: presentationStyle "a" (hash 97) with every other field
     * null gives (1 + 97) * 31 = 3038, plus super.hashCode().
     */
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode
                + ((this.getPresentationStyle() == null) ? 0 : this.getPresentationStyle().hashCode());
        hashCode = hashCode
                + ((this.getVendorPlatforms() == null) ? 0 : this.getVendorPlatforms().hashCode());
        hashCode = hashCode
                + ((this.getLargeImageUrl() == null) ? 0 : this.getLargeImageUrl().hashCode());
        hashCode = hashCode
                + ((this.getGeoSeoNames() == null) ? 0 : this.getGeoSeoNames().hashCode());
        hashCode = hashCode
                + ((this.getBuildNumberBlacklist() == null) ? 0 : this.getBuildNumberBlacklist().hashCode());
        hashCode = hashCode
                + ((this.getImageUrl() == null) ? 0 : this.getImageUrl().hashCode());
        hashCode = hashCode
                + ((this.getDeviceMagnitudes() == null) ? 0 : this.getDeviceMagnitudes().hashCode());
        hashCode = hashCode
                + ((this.getSchemeUrl() == null) ? 0 : this.getSchemeUrl().hashCode());
        hashCode = hashCode * 31 + super.hashCode();
        return hashCode;
    }

    /**
     * Equality means compareTo returns 0, so it inherits every rule of compareTo, including the
     * hash-code fallback for values that are not Comparable.
     */
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        } else if (!(that instanceof CreatePromotion)) {
            return false;
        } else {
            return (this.compareTo((CreatePromotion) that) == 0);
        }
    }

    /**
     * Orders by the fields below in declaration order, then by Promotion's own compareTo, and the
     * first differing field decides. A null argument gives -1, so null sorts after this object. A
     * Promotion that is not a CreatePromotion gives 1, so this object sorts after it.
     */
    public int compareTo(Promotion that) {
        if (that == null) {
            // nulls always sort to the end
            return -1;
        } else if (that == this) {
            return 0;
        }

        if (!(that instanceof CreatePromotion)) {
            return 1;
        }
        CreatePromotion other = (CreatePromotion) that;
        int compared;

        // Compare this.presentationStyle and other.presentationStyle

        Object lhsPresentationStyle = this.getPresentationStyle();
        Object rhsPresentationStyle = other.getPresentationStyle();
        // The same reference, or both values null, skips the field. A null on one side sorts that
        // side first.
        if (lhsPresentationStyle != rhsPresentationStyle) {
            if (lhsPresentationStyle == null) {
                return -1;
            } else if (rhsPresentationStyle == null) {
                return 1;
            } else if (lhsPresentationStyle instanceof Comparable) {
                // Strings are Comparable, so the text and URL fields order by String.compareTo.
                compared = ((Comparable<Object>) lhsPresentationStyle).compareTo(rhsPresentationStyle);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsPresentationStyle.equals(rhsPresentationStyle)) {
                compared = lhsPresentationStyle.hashCode();
                int rhsHash = rhsPresentationStyle.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }

        // Compare this.vendorPlatforms and other.vendorPlatforms

        Object lhsVendorPlatforms = this.getVendorPlatforms();
        Object rhsVendorPlatforms = other.getVendorPlatforms();
        if (lhsVendorPlatforms != rhsVendorPlatforms) {
            if (lhsVendorPlatforms == null) {
                return -1;
            } else if (rhsVendorPlatforms == null) {
                return 1;
            } else if (lhsVendorPlatforms instanceof Comparable) {
                compared = ((Comparable<Object>) lhsVendorPlatforms).compareTo(rhsVendorPlatforms);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsVendorPlatforms.equals(rhsVendorPlatforms)) {
                // The java.util lists are not Comparable, so list fields land here. Unequal lists
                // order by hash code. Unequal lists with the same hash count as equal for this
                // field, and later fields decide.
                compared = lhsVendorPlatforms.hashCode();
                int rhsHash = rhsVendorPlatforms.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }

        // Compare this.largeImageUrl and other.largeImageUrl

        Object lhsLargeImageUrl = this.getLargeImageUrl();
        Object rhsLargeImageUrl = other.getLargeImageUrl();
        if (lhsLargeImageUrl != rhsLargeImageUrl) {
            if (lhsLargeImageUrl == null) {
                return -1;
            } else if (rhsLargeImageUrl == null) {
                return 1;
            } else if (lhsLargeImageUrl instanceof Comparable) {
                compared = ((Comparable<Object>) lhsLargeImageUrl).compareTo(rhsLargeImageUrl);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsLargeImageUrl.equals(rhsLargeImageUrl)) {
                compared = lhsLargeImageUrl.hashCode();
                int rhsHash = rhsLargeImageUrl.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }

        // Compare this.geoSeoNames and other.geoSeoNames

        Object lhsGeoSeoNames = this.getGeoSeoNames();
        Object rhsGeoSeoNames = other.getGeoSeoNames();
        if (lhsGeoSeoNames != rhsGeoSeoNames) {
            if (lhsGeoSeoNames == null) {
                return -1;
            } else if (rhsGeoSeoNames == null) {
                return 1;
            } else if (lhsGeoSeoNames instanceof Comparable) {
                compared = ((Comparable<Object>) lhsGeoSeoNames).compareTo(rhsGeoSeoNames);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsGeoSeoNames.equals(rhsGeoSeoNames)) {
                compared = lhsGeoSeoNames.hashCode();
                int rhsHash = rhsGeoSeoNames.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }

        // Compare this.buildNumberBlacklist and other.buildNumberBlacklist

        lhsGeoSeoNames = this.getBuildNumberBlacklist();
        rhsGeoSeoNames = other.getBuildNumberBlacklist();
        // The geoSeoNames locals are reused here and now hold the build number blacklists. The geo
        // names were already settled above.
        if (lhsGeoSeoNames != rhsGeoSeoNames) {
            if (lhsGeoSeoNames == null) {
                return -1;
            } else if (rhsGeoSeoNames == null) {
                return 1;
            } else if (lhsGeoSeoNames instanceof Comparable) {
                compared = ((Comparable<Object>) lhsGeoSeoNames).compareTo(rhsGeoSeoNames);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsGeoSeoNames.equals(rhsGeoSeoNames)) {
                compared = lhsGeoSeoNames.hashCode();
                int rhsHash = rhsGeoSeoNames.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }

        // Compare this.imageUrl and other.imageUrl

        Object lhsImageUrl = this.getImageUrl();
        Object rhsImageUrl = other.getImageUrl();
        if (lhsImageUrl != rhsImageUrl) {
            if (lhsImageUrl == null) {
                return -1;
            } else if (rhsImageUrl == null) {
                return 1;
            } else if (lhsImageUrl instanceof Comparable) {
                compared = ((Comparable<Object>) lhsImageUrl).compareTo(rhsImageUrl);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsImageUrl.equals(rhsImageUrl)) {
                compared = lhsImageUrl.hashCode();
                int rhsHash = rhsImageUrl.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }

        // Compare this.deviceMagnitudes and other.deviceMagnitudes

        Object lhsDeviceMagnitudes = this.getDeviceMagnitudes();
        Object rhsDeviceMagnitudes = other.getDeviceMagnitudes();
        if (lhsDeviceMagnitudes != rhsDeviceMagnitudes) {
            if (lhsDeviceMagnitudes == null) {
                return -1;
            } else if (rhsDeviceMagnitudes == null) {
                return 1;
            } else if (lhsDeviceMagnitudes instanceof Comparable) {
                compared = ((Comparable<Object>) lhsDeviceMagnitudes).compareTo(rhsDeviceMagnitudes);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsDeviceMagnitudes.equals(rhsDeviceMagnitudes)) {
                compared = lhsDeviceMagnitudes.hashCode();
                int rhsHash = rhsDeviceMagnitudes.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }

        // Compare this.schemeUrl and other.schemeUrl

        Object lhsSchemeUrl = this.getSchemeUrl();
        Object rhsSchemeUrl = other.getSchemeUrl();
        if (lhsSchemeUrl != rhsSchemeUrl) {
            if (lhsSchemeUrl == null) {
                return -1;
            } else if (rhsSchemeUrl == null) {
                return 1;
            } else if (lhsSchemeUrl instanceof Comparable) {
                compared = ((Comparable<Object>) lhsSchemeUrl).compareTo(rhsSchemeUrl);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhsSchemeUrl.equals(rhsSchemeUrl)) {
                compared = lhsSchemeUrl.hashCode();
                int rhsHash = rhsSchemeUrl.hashCode();
                if (compared < rhsHash) {
                    return -1;
                } else if (compared > rhsHash) {
                    return 1;
                }
            }
        }

        // Promotion fields only break ties once every field above is equal. Objects that differ
        // above order by that field, whatever their Promotion fields hold.
        compared = super.compareTo(that);
        if (compared != 0) {
            return compared;
        }
        return 0;
    }
}
