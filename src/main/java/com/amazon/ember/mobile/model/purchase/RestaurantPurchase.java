/*
 * Holds one restaurant order as a mutable bean extending PurchaseRecord: pickup details, money
 * totals, ordered items, status and refund. Coral annotations on the getters declare the
 * serialized shape and the value rules for each property. Setters store their argument as given
 * and getters return the stored value, with no checking or conversion in between. hashCode, equals
 * and compareTo read the same fifteen fields through the getters and then defer to PurchaseRecord,
 * and equals is defined as compareTo returning 0, so the three agree on which state matters.
 */
package com.amazon.ember.mobile.model.purchase;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.EnumValues;
import com.amazon.coral.annotation.MaxLength;
import com.amazon.coral.annotation.MinLength;
import com.amazon.coral.annotation.Pattern;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;
import com.amazon.ember.mobile.restaurants.RestaurantResult;
import com.amazon.ember.mobile.restaurants.cart.AdditionalCartItem;
import com.amazon.ember.mobile.restaurants.order.MenuOrderItem;
import com.amazon.embershared.Currency;

import java.util.List;

/**
 * Represents a restaurant purchase.
 */
@Shape
@Wrapper
@XmlName("RestaurantPurchase")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.model.purchase/")
public class RestaurantPurchase extends PurchaseRecord {
  /**
   * Every field is a reference type that starts as null. hashCode counts a null field as 0 and
   * compareTo orders a null field before any non-null value, so an unset field is an ordinary
   * state here, not an error.
   */
  private Long pickupTime;
  private RestaurantResult restaurant;
  private Currency taxTotal;
  private String cartFromOrderUrl;
  private List<AdditionalCartItem> additionalOrderItems;
  private String pickupPhoneNumber;
  private String orderStatusDescription;
  private String pickupName;
  private String orderStatus;
  private Long creationDate;
  private RestaurantRefund refund;
  private Currency subTotal;
  private List<MenuOrderItem> items;
  private String specialInstructions;
  private Currency total;

  /**
   * Returns the stored Long as is, possibly null; it is the first field compareTo looks at, so it
   * dominates the sort order of purchases.
   */
  @Documentation("Time since Jan 1, 1970")
  public Long getPickupTime() {
    return pickupTime;
  }

  /**
   * Stores the value without any check, so null or a negative number is accepted.
   */
  public void setPickupTime(final Long pickupTime) {
    this.pickupTime = pickupTime;
  }

  @Documentation("A restaurant search result. Does not contain all info about a restaurant.")
  public RestaurantResult getRestaurant() {
    return restaurant;
  }

  /**
   * Keeps the given reference, so this field's part in hashCode and compareTo is decided by the
   * restaurant object's own compareTo, or its equals and hashCode.
   */
  public void setRestaurant(final RestaurantResult restaurant) {
    this.restaurant = restaurant;
  }

  public Currency getTaxTotal() {
    return taxTotal;
  }

  public void setTaxTotal(final Currency taxTotal) {
    this.taxTotal = taxTotal;
  }

  /**
   * The value must start with a letter, followed by letters, digits or a few punctuation marks,
   * then a colon and anything after it. A string with no colon, or one that starts with a digit,
   * does not match.
   */
  @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
  @Documentation("A string representing an authoritative urls for RESTful requests.")
  public String getCartFromOrderUrl() {
    return cartFromOrderUrl;
  }

  public void setCartFromOrderUrl(final String cartFromOrderUrl) {
    this.cartFromOrderUrl = cartFromOrderUrl;
  }

  public List<AdditionalCartItem> getAdditionalOrderItems() {
    return additionalOrderItems;
  }

  /**
   * Keeps the caller's list reference, so later adds or removes on that list change this
   * purchase's hashCode and compareTo result. Null and an empty list are distinct states: null
   * sorts before an empty list.
   */
  public void setAdditionalOrderItems(final List<AdditionalCartItem> additionalOrderItems) {
    this.additionalOrderItems = additionalOrderItems;
  }

  /**
   * Only digits, closing parentheses and hyphens are allowed, in any number, so the empty string
   * matches. A value containing a space, a plus sign or an opening parenthesis does not.
   */
  @Pattern("^[0-9\\)\\-]*")
  @Documentation("Phone number")
  public String getPickupPhoneNumber() {
    return pickupPhoneNumber;
  }

  public void setPickupPhoneNumber(final String pickupPhoneNumber) {
    this.pickupPhoneNumber = pickupPhoneNumber;
  }

  @Documentation("Free form text of unbounded length. Useful for descriptions, fine print, etc.")
  public String getOrderStatusDescription() {
    return orderStatusDescription;
  }

  public void setOrderStatusDescription(final String orderStatusDescription) {
    this.orderStatusDescription = orderStatusDescription;
  }

  /**
   * Allows 0 to 1024 characters, so an empty name is permitted, unlike specialInstructions, which
   * needs at least one.
   */
  @MaxLength(1024)
  @MinLength(0)
  @Documentation("A short name suitable for displaying to a user in a single-line text box.\n"
      + "\n        Upper bounded at 1024 characters as a \"reasonable limit\".")
  public String getPickupName() {
    return pickupName;
  }

  public void setPickupName(final String pickupName) {
    this.pickupName = pickupName;
  }

  /**
   * Declared as a plain String limited by the annotation to five spellings. compareTo orders it as
   * text, so the values sort as Cancelled, Complete, Fulfilled, Pending, Received.
   */
  @EnumValues({"Pending", "Received", "Complete", "Cancelled", "Fulfilled"})
  @Documentation("Order status.")
  public String getOrderStatus() {
    return orderStatus;
  }

  /**
   * Nothing here checks the value against the five listed spellings; any string, or null, is
   * stored.
   */
  public void setOrderStatus(final String orderStatus) {
    this.orderStatus = orderStatus;
  }

  @Documentation("Time since Jan 1, 1970")
  public Long getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(final Long creationDate) {
    this.creationDate = creationDate;
  }

  public RestaurantRefund getRefund() {
    return refund;
  }

  public void setRefund(final RestaurantRefund refund) {
    this.refund = refund;
  }

  public Currency getSubTotal() {
    return subTotal;
  }

  public void setSubTotal(final Currency subTotal) {
    this.subTotal = subTotal;
  }

  @Documentation("List of order items.")
  public List<MenuOrderItem> getItems() {
    return items;
  }

  /**
   * Same reference-keeping rule as the additional items: changing the caller's list afterwards
   * changes this object's hash and ordering.
   */
  public void setItems(final List<MenuOrderItem> items) {
    this.items = items;
  }

  /**
   * Requires 1 to 2048 characters, so an empty string breaks the declared rule even though the
   * setter accepts it.
   */
  @MaxLength(2048)
  @MinLength(1)
  @Documentation("A string representing any special instructions applicable to ordering food from"
      + " a restaurant.")
  public String getSpecialInstructions() {
    return specialInstructions;
  }

  public void setSpecialInstructions(final String specialInstructions) {
    this.specialInstructions = specialInstructions;
  }

  public Currency getTotal() {
    return total;
  }

  public void setTotal(final Currency total) {
    this.total = total;
  }

  @Override
  public int hashCode() {
    // Adds up the hash of each non-null field, with null counting as 0, and then folds in the
    // inherited hash. Addition does not care which field a value came from, and int overflow wraps
    // silently. With every field null the sum stays 1, so the method returns 31 plus
    // super.hashCode().
    final int prime = 31;
    int result = 1;
    result += (getPickupTime() == null) ? 0 : getPickupTime().hashCode();
    result += (getRestaurant() == null) ? 0 : getRestaurant().hashCode();
    result += (getTaxTotal() == null) ? 0 : getTaxTotal().hashCode();
    result += (getCartFromOrderUrl() == null) ? 0 : getCartFromOrderUrl().hashCode();
    result += (getAdditionalOrderItems() == null) ? 0 : getAdditionalOrderItems().hashCode();
    result += (getPickupPhoneNumber() == null) ? 0 : getPickupPhoneNumber().hashCode();
    result += (getOrderStatusDescription() == null) ? 0 : getOrderStatusDescription().hashCode();
    result += (getPickupName() == null) ? 0 : getPickupName().hashCode();
    result += (getOrderStatus() == null) ? 0 : getOrderStatus().hashCode();
    result += (getCreationDate() == null) ? 0 : getCreationDate().hashCode();
    result += (getRefund() == null) ? 0 : getRefund().hashCode();
    result += (getSubTotal() == null) ? 0 : getSubTotal().hashCode();
    result += (getItems() == null) ? 0 : getItems().hashCode();
    result += (getSpecialInstructions() == null) ? 0 : getSpecialInstructions().hashCode();
    result += (getTotal() == null) ? 0 : getTotal().hashCode();
    // The single multiply keeps this class's sum apart from the inherited hash; for example, a
    // field sum of 10 and a super hash of 5 give 315.
    return prime * result + super.hashCode();
  }

  @Override
  public boolean equals(final Object obj) {
    // The identity shortcut skips the full field walk when an object is compared with itself.
    if (obj == this) {
      return true;
    }
    // Delegates to compareTo, so equality covers every field compared there plus PurchaseRecord's
    // own comparison. Null or any other type fails the instanceof test and gives false.
    if (obj instanceof RestaurantPurchase) {
      return compareTo((RestaurantPurchase)obj) == 0;
    }
    return false;
  }

  @Override
  public int compareTo(final PurchaseRecord other) {
    // A null argument returns -1 instead of throwing, so x.compareTo(null) places x first.
    if (other == null) {
      return -1;
    }
    else if (other == this) {
      return 0;
    }
    else if (!(other instanceof RestaurantPurchase)) {
      // A PurchaseRecord of any other subclass makes this method return 1, so with this object on
      // the left it sorts after other kinds of purchase.
      return 1;
    }
    RestaurantPurchase otherPurchase = (RestaurantPurchase)other;
    int cmp;
    Long v0;
    Long v1;
    String s0;
    String s1;
    List<?> l0;
    List<?> l1;
    // Fields are compared one at a time in this fixed order: pickupTime, restaurant, taxTotal,
    // cartFromOrderUrl, additionalOrderItems, pickupPhoneNumber, orderStatusDescription,
    // pickupName, orderStatus, creationDate, refund, subTotal, items, specialInstructions, total.
    // The first difference decides the result, so moving a block changes how purchases sort.
    v0 = getPickupTime();
    v1 = otherPurchase.getPickupTime();
    // The block is skipped when both sides are the same object or both are null. Otherwise a null
    // side sorts first, so a purchase with no pickup time precedes one that has a pickup time.
    if (v0 != v1) {
      if (v0 == null) {
        return -1;
      }
      if (v1 == null) {
        return 1;
      }
      if (v0 instanceof Comparable<?>) {
        Comparable<Long> c = (Comparable<Long>)v0;
        // Long compares numerically; for example, 1000 against 2000 yields -1, which is returned
        // at once.
        cmp = c.compareTo(v1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!v0.equals(v1)) {
        // For a value that is not Comparable but differs by equals, the smaller hashCode sorts
        // first. If both hashes match, this block decides nothing and the next field is compared.
        int hv0 = v0.hashCode();
        int hv1 = v1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    RestaurantResult sv0;
    RestaurantResult sv1;
    sv0 = getRestaurant();
    sv1 = otherPurchase.getRestaurant();
    if (sv0 != sv1) {
      if (sv0 == null) {
        return -1;
      }
      if (sv1 == null) {
        return 1;
      }
      // Whether the restaurant value is Comparable is tested at run time by instanceof. The cast
      // is unchecked, so the compareTo used is whatever the runtime class provides.
      if (sv0 instanceof Comparable<?>) {
        Comparable<RestaurantResult> c = (Comparable<RestaurantResult>)sv0;
        cmp = c.compareTo(sv1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!sv0.equals(sv1)) {
        int hv0 = sv0.hashCode();
        int hv1 = sv1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    Currency ov0;
    Currency ov1;
    ov0 = getTaxTotal();
    ov1 = otherPurchase.getTaxTotal();
    if (ov0 != ov1) {
      if (ov0 == null) {
        return -1;
      }
      if (ov1 == null) {
        return 1;
      }
      if (ov0 instanceof Comparable<?>) {
        Comparable<Currency> c = (Comparable<Currency>)ov0;
        cmp = c.compareTo(ov1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!ov0.equals(ov1)) {
        int hv0 = ov0.hashCode();
        int hv1 = ov1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    s0 = getCartFromOrderUrl();
    s1 = otherPurchase.getCartFromOrderUrl();
    if (s0 != s1) {
      if (s0 == null) {
        return -1;
      }
      if (s1 == null) {
        return 1;
      }
      if (s0 instanceof Comparable<?>) {
        Comparable<String> c = (Comparable<String>)s0;
        // Strings compare lexicographically by char value. For example, "a" against "b" gives -1,
        // and "ab" against "a" gives 1 from the length difference.
        cmp = c.compareTo(s1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!s0.equals(s1)) {
        int hv0 = s0.hashCode();
        int hv1 = s1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    List<AdditionalCartItem> additionalItems0;
    List<AdditionalCartItem> additionalItems1;
    additionalItems0 = getAdditionalOrderItems();
    additionalItems1 = otherPurchase.getAdditionalOrderItems();
    if (additionalItems0 != additionalItems1) {
      if (additionalItems0 == null) {
        return -1;
      }
      if (additionalItems1 == null) {
        return 1;
      }
      // A list that does not implement Comparable takes the equals and hashCode path. List
      // equality there is element by element in order, so the same items in a different order
      // count as different.
      if (additionalItems0 instanceof Comparable<?>) {
        Comparable<List<AdditionalCartItem>> c = (Comparable<List<AdditionalCartItem>>)additionalItems0;
        cmp = c.compareTo(additionalItems1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!additionalItems0.equals(additionalItems1)) {
        int hv0 = additionalItems0.hashCode();
        int hv1 = additionalItems1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    s0 = getPickupPhoneNumber();
    s1 = otherPurchase.getPickupPhoneNumber();
    if (s0 != s1) {
      if (s0 == null) {
        return -1;
      }
      if (s1 == null) {
        return 1;
      }
      if (s0 instanceof Comparable<?>) {
        Comparable<String> c = (Comparable<String>)s0;
        cmp = c.compareTo(s1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!s0.equals(s1)) {
        int hv0 = s0.hashCode();
        int hv1 = s1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    s0 = getOrderStatusDescription();
    s1 = otherPurchase.getOrderStatusDescription();
    if (s0 != s1) {
      if (s0 == null) {
        return -1;
      }
      if (s1 == null) {
        return 1;
      }
      if (s0 instanceof Comparable<?>) {
        Comparable<String> c = (Comparable<String>)s0;
        cmp = c.compareTo(s1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!s0.equals(s1)) {
        int hv0 = s0.hashCode();
        int hv1 = s1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    s0 = getPickupName();
    s1 = otherPurchase.getPickupName();
    if (s0 != s1) {
      if (s0 == null) {
        return -1;
      }
      if (s1 == null) {
        return 1;
      }
      if (s0 instanceof Comparable<?>) {
        Comparable<String> c = (Comparable<String>)s0;
        cmp = c.compareTo(s1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!s0.equals(s1)) {
        int hv0 = s0.hashCode();
        int hv1 = s1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    s0 = getOrderStatus();
    s1 = otherPurchase.getOrderStatus();
    if (s0 != s1) {
      if (s0 == null) {
        return -1;
      }
      if (s1 == null) {
        return 1;
      }
      if (s0 instanceof Comparable<?>) {
        Comparable<String> c = (Comparable<String>)s0;
        cmp = c.compareTo(s1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!s0.equals(s1)) {
        int hv0 = s0.hashCode();
        int hv1 = s1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    // creationDate is compared only after all the text fields before it tie, using the same
    // numeric Long ordering as pickupTime.
    v0 = getCreationDate();
    v1 = otherPurchase.getCreationDate();
    if (v0 != v1) {
      if (v0 == null) {
        return -1;
      }
      if (v1 == null) {
        return 1;
      }
      if (v0 instanceof Comparable<?>) {
        Comparable<Long> c = (Comparable<Long>)v0;
        cmp = c.compareTo(v1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!v0.equals(v1)) {
        int hv0 = v0.hashCode();
        int hv1 = v1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    RestaurantRefund refund0;
    RestaurantRefund refund1;
    // The refund's own comparison, or its equals and hashCode, decides this step, as with the
    // restaurant.
    refund0 = getRefund();
    refund1 = otherPurchase.getRefund();
    if (refund0 != refund1) {
      if (refund0 == null) {
        return -1;
      }
      if (refund1 == null) {
        return 1;
      }
      if (refund0 instanceof Comparable<?>) {
        Comparable<RestaurantRefund> c = (Comparable<RestaurantRefund>)refund0;
        cmp = c.compareTo(refund1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!refund0.equals(refund1)) {
        int hv0 = refund0.hashCode();
        int hv1 = refund1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    ov0 = getSubTotal();
    ov1 = otherPurchase.getSubTotal();
    if (ov0 != ov1) {
      if (ov0 == null) {
        return -1;
      }
      if (ov1 == null) {
        return 1;
      }
      if (ov0 instanceof Comparable<?>) {
        Comparable<Currency> c = (Comparable<Currency>)ov0;
        cmp = c.compareTo(ov1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!ov0.equals(ov1)) {
        int hv0 = ov0.hashCode();
        int hv1 = ov1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    // Wildcard lists are used here so the same variables could hold any element type; the
    // null-first and hash-fallback rules match the additional items.
    l0 = getItems();
    l1 = otherPurchase.getItems();
    if (l0 != l1) {
      if (l0 == null) {
        return -1;
      }
      if (l1 == null) {
        return 1;
      }
      if (l0 instanceof Comparable<?>) {
        Comparable<List<?>> c = (Comparable<List<?>>)l0;
        cmp = c.compareTo(l1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!l0.equals(l1)) {
        int hv0 = l0.hashCode();
        int hv1 = l1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    s0 = getSpecialInstructions();
    s1 = otherPurchase.getSpecialInstructions();
    if (s0 != s1) {
      if (s0 == null) {
        return -1;
      }
      if (s1 == null) {
        return 1;
      }
      if (s0 instanceof Comparable<?>) {
        Comparable<String> c = (Comparable<String>)s0;
        cmp = c.compareTo(s1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!s0.equals(s1)) {
        int hv0 = s0.hashCode();
        int hv1 = s1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    // total is the last field of this class to be compared, after subTotal and taxTotal.
    ov0 = getTotal();
    ov1 = otherPurchase.getTotal();
    if (ov0 != ov1) {
      if (ov0 == null) {
        return -1;
      }
      if (ov1 == null) {
        return 1;
      }
      if (ov0 instanceof Comparable<?>) {
        Comparable<Currency> c = (Comparable<Currency>)ov0;
        cmp = c.compareTo(ov1);
        if (cmp != 0) {
          return cmp;
        }
      }
      else if (!ov0.equals(ov1)) {
        int hv0 = ov0.hashCode();
        int hv1 = ov1.hashCode();
        if (hv0 < hv1) {
          return -1;
        }
        if (hv0 > hv1) {
          return 1;
        }
      }
    }
    // Only when all fifteen fields tie does PurchaseRecord's comparison decide, so equals also
    // depends on the inherited fields.
    return super.compareTo(other);
  }
}
