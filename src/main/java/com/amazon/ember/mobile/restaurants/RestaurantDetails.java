/*
 * Holds the details of one restaurant as a plain data shape: images, address, identifier, website,
 * descriptions, name, location, ordering hours and an add-to-cart URL, each with a getter and
 * setter and some with Coral annotations that declare text patterns or lengths. hashCode adds up
 * the hashes of all eleven members. equals delegates to compareTo. compareTo walks the same eleven
 * members in a fixed order and returns at the first member that differs, so earlier members take
 * priority in sorting. No validation happens in the setters, so the annotated constraints are only
 * declared here, not checked.
 */
package com.amazon.ember.mobile.restaurants;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.MaxLength;
import com.amazon.coral.annotation.MinLength;
import com.amazon.coral.annotation.Pattern;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;
import com.amazon.ember.mobile.model.deal.Address;
import com.amazon.ember.mobile.model.geography.GeoCoordinate;

import java.util.List;

/**
 * Details of a restaurant returned with getRestaurantDetails call.
 */
@Documentation("Details of a restaurant returned with getRestaurantDetails call.")
@Shape
@Wrapper
@XmlName("RestaurantDetails")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.restaurants/")
public class RestaurantDetails implements Comparable<RestaurantDetails> {

    /**
     * First member compared in compareTo, so two restaurants are ordered by their gallery images
     * before anything else; the list is held by reference exactly as passed to the setter.
     */
    private List<ImageDetails> galleryImages;

    /**
     * Second key in compareTo; whether it orders by its own compareTo or by equals and hash
     * depends on whether Address implements Comparable.
     */
    private Address address;

    /**
     * Third key in compareTo; compared with String's natural order.
     */
    private String asin;

    private String website;

    private String briefDescription;

    private String name;

    private String fullDescription;

    /**
     * Eighth key in compareTo, handled exactly like galleryImages.
     */
    private List<ImageDetails> heroImages;

    private GeoCoordinate geoCoordinate;

    /**
     * Tenth key in compareTo; ordered by its own compareTo if it is Comparable, otherwise by
     * equals and then hash code.
     */
    private OrderingHours orderingHours;

    /**
     * Last key in compareTo, so it only affects ordering when all ten earlier members compare as
     * equal.
     */
    private String addItemToCartUrl;

    //---- getter/setter methods for members ----//

    public List<ImageDetails> getGalleryImages() {
        return galleryImages;
    }

    public void setGalleryImages(List<ImageDetails> galleryImages) {
        // Stores the caller's list itself, not a copy, so later changes to that list change this
        // object's hashCode and compareTo results; avoid mutating it while the object sits in a
        // HashSet, HashMap key or sorted collection.
        this.galleryImages = galleryImages;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * The pattern requires exactly ten characters from upper-case A to Z and digits, e.g.
     * "ABC1234567" matches, while "abc1234567" (lower case) or a nine-character value does not.
     */
    @Pattern("^[A-Z0-9]{10}$")
    @Documentation("Amazon Standard Item Number\n" +
                   "\n" +
                   "        An ASIN is a 10-character string composed of the numbers 0 through 9 and letters A through Z")
    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * The pattern only needs a letter, then letters, digits or punctuation from the bracketed set,
     * then a colon; "abc:def" matches, but "1abc:def" (leading digit) and "example" (no colon) do
     * not.
     */
    @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
    @Documentation("A string representing an absolute fully-qualified URL. To ensure this shape is properly applied, a liberal URL\n" +
                   "        matching regular expression is applied as a constraint. This constraint cannot be relied upon to validate that this\n" +
                   "        is actually a URL, simply that it looks like one.")
    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Documentation("Free form text of unbounded length. Useful for descriptions, fine print, etc.")
    public String getBriefDescription() {
        return briefDescription;
    }

    public void setBriefDescription(String briefDescription) {
        this.briefDescription = briefDescription;
    }

    /**
     * With a minimum of 0 and a maximum of 1024, the empty string is an allowed name; nothing in
     * the setter below checks either bound.
     */
    @MaxLength(1024)
    @MinLength(0)
    @Documentation("A short name suitable for displaying to a user in a single-line text box.\n" +
                   "\n" +
                   "        Upper bounded at 1024 characters as a \"reasonable limit\".")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Documentation("Free form text of unbounded length. Useful for descriptions, fine print, etc.")
    public String getFullDescription() {
        return fullDescription;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public List<ImageDetails> getHeroImages() {
        return heroImages;
    }

    public void setHeroImages(List<ImageDetails> heroImages) {
        this.heroImages = heroImages;
    }

    public GeoCoordinate getGeoCoordinate() {
        return geoCoordinate;
    }

    public void setGeoCoordinate(GeoCoordinate geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
    }

    @Documentation("Available days and times when food can be ordered.")
    public OrderingHours getOrderingHours() {
        return orderingHours;
    }

    public void setOrderingHours(OrderingHours orderingHours) {
        this.orderingHours = orderingHours;
    }

    /**
     * Uses the same scheme-then-colon pattern as the website getter, so the same example values
     * pass or fail.
     */
    @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
    @Documentation("A string representing an authoritative urls for RESTful requests.")
    public String getAddItemToCartUrl() {
        return addItemToCartUrl;
    }

    public void setAddItemToCartUrl(String addItemToCartUrl) {
        this.addItemToCartUrl = addItemToCartUrl;
    }


    /**
     * Returns the hash code for this RestaurantDetails. If two restaurants have exactly the
     * same members, their hash codes will be equal. The hash code is based on the contents of the
     * entire structure, not the reference.
     *
     * @return hash code for this shape.
     */
    @Override
    public int hashCode() {
        // The hash starts at 1 and each non-null member adds its own hash; e.g. with only asin set
        // to "A" (String hash 65) and every other member null, the result is 1 + 65 = 66.
        int hashCode = 1;

        // A null member adds 0, so a null list and an unset list give the same contribution, and
        // an object with all members null hashes to 1.
        hashCode += getGalleryImages() == null ? 0 : getGalleryImages().hashCode();
        hashCode += getAddress() == null ? 0 : getAddress().hashCode();
        // Because the hashes are summed, the order of members does not matter: swapping the same
        // two String values between asin and website gives an unchanged hash code.
        hashCode += getAsin() == null ? 0 : getAsin().hashCode();
        hashCode += getWebsite() == null ? 0 : getWebsite().hashCode();
        hashCode += getBriefDescription() == null ? 0 : getBriefDescription().hashCode();
        hashCode += getName() == null ? 0 : getName().hashCode();
        hashCode += getFullDescription() == null ? 0 : getFullDescription().hashCode();
        hashCode += getHeroImages() == null ? 0 : getHeroImages().hashCode();
        hashCode += getGeoCoordinate() == null ? 0 : getGeoCoordinate().hashCode();
        hashCode += getOrderingHours() == null ? 0 : getOrderingHours().hashCode();
        // int addition wraps silently on overflow, so large member hashes produce a wrapped but
        // still deterministic result.
        hashCode += getAddItemToCartUrl() == null ? 0 : getAddItemToCartUrl().hashCode();

        return hashCode;
    }

    /**
     * Compares two restaurants by way of {@link #compareTo(RestaurantDetails)}.
     *
     * @return {@literal true} if all top level fields are equal.
     */
    @Override
    public boolean equals(final Object other) {
        boolean isEqual = true;
        // Same reference short-circuits to true without comparing members.
        if (other != this) {
            // instanceof is false for null, so equals(null) falls into the else branch and returns
            // false rather than throwing.
            if (other instanceof RestaurantDetails) {
                // Equality means compareTo found no member that orders the two objects apart, so
                // changes to compareTo's rules change what equals accepts.
                isEqual = compareTo((RestaurantDetails) other) == 0;
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    /**
     * Compares the top level fields one after another; fields that are not
     * comparable and not equal are ordered by their hash codes.
     * A null object is sorted after other objects.
     *
     * @param other the object this object is to be compared with.
     *
     * @return a negative integer, zero, or a positive integer as
     *         this object is less than, equal to, or greater than the
     *         specified object.
     */
    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(final RestaurantDetails other) {
        // A null argument returns -1 instead of throwing, placing this object before null in any
        // order that passes null in.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        // Alias of the argument; both names refer to the same object for the rest of the method.
        final RestaurantDetails otherRestaurants = other;
        // Only set by the Comparable branches, and any non-zero value is returned immediately, so
        // it is still 0 if the loop over members finishes.
        int compareValue = 0;

        //galleryImages
        final List<ImageDetails> galleryImages = getGalleryImages();
        final List<ImageDetails> otherGalleryImages =  otherRestaurants.getGalleryImages();
        // Reference inequality also covers the case where both are null: two nulls are the same
        // reference and skip straight to the next member.
        if (galleryImages != otherGalleryImages) {
            // A null member on this side sorts before a non-null one, e.g. this with no gallery
            // images against other with an empty list returns -1; the reverse returns 1.
            if (galleryImages == null) {
                return -1;
            } else if (otherGalleryImages == null) {
                return 1;
            } else if (galleryImages instanceof Comparable) {
                // The cast is unchecked, hence the suppression on the method; it relies on the
                // object's Comparable accepting the other side's list type.
                final Comparable<List<ImageDetails>> comparable =
                        (Comparable<List<ImageDetails>>) galleryImages;
                compareValue = comparable.compareTo(otherGalleryImages);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!galleryImages.equals(otherGalleryImages)) {
                // For members that are not Comparable and not equal, ordering falls back to
                // comparing hash codes, e.g. hashes 5 and 9 give -1; equal hashes fall through to
                // the next member.
                final int thisHash = galleryImages.hashCode();
                final int otherHash = otherGalleryImages.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //address
        final Address address = getAddress();
        final Address otherAddress =  otherRestaurants.getAddress();
        // Same null-first, Comparable, then equals-and-hash sequence as for the gallery images,
        // applied to the address.
        if (address != otherAddress) {
            if (address == null) {
                return -1;
            } else if (otherAddress == null) {
                return 1;
            } else if (address instanceof Comparable) {
                final Comparable<Address> comparable =
                        (Comparable<Address>) address;
                compareValue = comparable.compareTo(otherAddress);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!address.equals(otherAddress)) {
                final int thisHash = address.hashCode();
                final int otherHash = otherAddress.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //asin
        final String asin = getAsin();
        final String otherAsin =  otherRestaurants.getAsin();
        // Strings take the Comparable branch and compare lexicographically by UTF-16 code unit, so
        // "ABC1234567" sorts before "BBC1234567" and the first differing character decides.
        if (asin != otherAsin) {
            if (asin == null) {
                return -1;
            } else if (otherAsin == null) {
                return 1;
            } else if (asin instanceof Comparable) {
                final Comparable<String> comparable =
                        (Comparable<String>) asin;
                // String's compareTo returns the difference of the first differing characters (or
                // of the lengths), so the returned value can be any non-zero int, not just -1 or
                // 1.
                compareValue = comparable.compareTo(otherAsin);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!asin.equals(otherAsin)) {
                final int thisHash = asin.hashCode();
                final int otherHash = otherAsin.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //website
        final String website = getWebsite();
        final String otherWebsite =  otherRestaurants.getWebsite();
        // Website comparison runs only when images, address and asin all compare as not different.
        if (website != otherWebsite) {
            if (website == null) {
                return -1;
            } else if (otherWebsite == null) {
                return 1;
            } else if (website instanceof Comparable) {
                final Comparable<String> comparable =
                        (Comparable<String>) website;
                compareValue = comparable.compareTo(otherWebsite);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!website.equals(otherWebsite)) {
                final int thisHash = website.hashCode();
                final int otherHash = otherWebsite.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //briefDescription
        final String briefDescription = getBriefDescription();
        final String otherBriefDescription =  otherRestaurants.getBriefDescription();
        // Case-sensitive: "Pizza" and "pizza" differ here, and "P" (80) against "p" (112) returns
        // a negative value.
        if (briefDescription != otherBriefDescription) {
            if (briefDescription == null) {
                return -1;
            } else if (otherBriefDescription == null) {
                return 1;
            } else if (briefDescription instanceof Comparable) {
                final Comparable<String> comparable =
                        (Comparable<String>) briefDescription;
                compareValue = comparable.compareTo(otherBriefDescription);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!briefDescription.equals(otherBriefDescription)) {
                final int thisHash = briefDescription.hashCode();
                final int otherHash = otherBriefDescription.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //name
        final String name = getName();
        final String otherName =  otherRestaurants.getName();
        // Name only decides the order when the six members before it tie, so a list sorted with
        // this compareTo is not sorted by name alone.
        if (name != otherName) {
            if (name == null) {
                return -1;
            } else if (otherName == null) {
                return 1;
            } else if (name instanceof Comparable) {
                final Comparable<String> comparable =
                        (Comparable<String>) name;
                compareValue = comparable.compareTo(otherName);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!name.equals(otherName)) {
                final int thisHash = name.hashCode();
                final int otherHash = otherName.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //fullDescription
        final String fullDescription = getFullDescription();
        final String otherFullDescription =  otherRestaurants.getFullDescription();
        // Same String handling as briefDescription, checked after name.
        if (fullDescription != otherFullDescription) {
            if (fullDescription == null) {
                return -1;
            } else if (otherFullDescription == null) {
                return 1;
            } else if (fullDescription instanceof Comparable) {
                final Comparable<String> comparable =
                        (Comparable<String>) fullDescription;
                compareValue = comparable.compareTo(otherFullDescription);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!fullDescription.equals(otherFullDescription)) {
                final int thisHash = fullDescription.hashCode();
                final int otherHash = otherFullDescription.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //heroImages
        final List<ImageDetails> heroImages = getHeroImages();
        final List<ImageDetails> otherHeroImages =  otherRestaurants.getHeroImages();
        // Hero images follow the gallery rules: null sorts first, then Comparable order, otherwise
        // equals and hash code.
        if (heroImages != otherHeroImages) {
            if (heroImages == null) {
                return -1;
            } else if (otherHeroImages == null) {
                return 1;
            } else if (heroImages instanceof Comparable) {
                final Comparable<List<ImageDetails>> comparable =
                        (Comparable<List<ImageDetails>>) heroImages;
                compareValue = comparable.compareTo(otherHeroImages);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!heroImages.equals(otherHeroImages)) {
                final int thisHash = heroImages.hashCode();
                final int otherHash = otherHeroImages.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //geoCoordinate
        final GeoCoordinate geoCoordinate = getGeoCoordinate();
        final GeoCoordinate otherGeoCoordinate =  otherRestaurants.getGeoCoordinate();
        // Geographic location is compared by the coordinate type's own rules, or by equals and
        // hash code when it is not Comparable.
        if (geoCoordinate != otherGeoCoordinate) {
            if (geoCoordinate == null) {
                return -1;
            } else if (otherGeoCoordinate == null) {
                return 1;
            } else if (geoCoordinate instanceof Comparable) {
                final Comparable<GeoCoordinate> comparable =
                        (Comparable<GeoCoordinate>) geoCoordinate;
                compareValue = comparable.compareTo(otherGeoCoordinate);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!geoCoordinate.equals(otherGeoCoordinate)) {
                final int thisHash = geoCoordinate.hashCode();
                final int otherHash = otherGeoCoordinate.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //orderingHours
        final OrderingHours orderingHours = getOrderingHours();
        final OrderingHours otherOrderingHours =  otherRestaurants.getOrderingHours();
        // Same sequence applied to the ordering hours.
        if (orderingHours != otherOrderingHours) {
            if (orderingHours == null) {
                return -1;
            } else if (otherOrderingHours == null) {
                return 1;
            } else if (orderingHours instanceof Comparable) {
                final Comparable<OrderingHours> comparable =
                        (Comparable<OrderingHours>) orderingHours;
                compareValue = comparable.compareTo(otherOrderingHours);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!orderingHours.equals(otherOrderingHours)) {
                final int thisHash = orderingHours.hashCode();
                final int otherHash = otherOrderingHours.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        //addItemToCartUrl
        final String addItemToCartUrl = getAddItemToCartUrl();
        final String otherAddItemToCartUrl =  otherRestaurants.getAddItemToCartUrl();
        // Final member; if it also ties, the method falls through to the return below.
        if (addItemToCartUrl != otherAddItemToCartUrl) {
            if (addItemToCartUrl == null) {
                return -1;
            } else if (otherAddItemToCartUrl == null) {
                return 1;
            } else if (addItemToCartUrl instanceof Comparable) {
                final Comparable<String> comparable =
                        (Comparable<String>) addItemToCartUrl;
                compareValue = comparable.compareTo(otherAddItemToCartUrl);
                if (compareValue != 0) {
                    return compareValue;
                }
            } else if (!addItemToCartUrl.equals(otherAddItemToCartUrl)) {
                final int thisHash = addItemToCartUrl.hashCode();
                final int otherHash = otherAddItemToCartUrl.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
                // Different, equal hashcodes.
            }
        }

        // Reached only when no member returned early, which means every member either matched by
        // reference, compared as 0, was equal, or tied on hash code; the value here is always 0.
        return compareValue;
    }
}
