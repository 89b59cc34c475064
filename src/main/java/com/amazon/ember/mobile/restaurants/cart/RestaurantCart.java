/*
 * Holds what a client needs to show one restaurant order cart: the ordered menu items and extra
 * cart items, the money amounts, the restaurant, and the URLs for follow-up requests. Each field
 * is a plain reference that a getter returns and a setter stores with no checks of its own, so the
 * length and pattern rules exist only as annotations on the getters. hashCode adds up the hashes
 * of all nineteen fields. equals defers to compareTo, which walks the fields in a fixed order and
 * returns at the first one that differs. Because the list setters keep the caller's reference,
 * changing a list afterwards changes the cart's hash, ordering and equality.
 */
package com.amazon.ember.mobile.restaurants.cart;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.MaxLength;
import com.amazon.coral.annotation.MinLength;
import com.amazon.coral.annotation.Pattern;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;
import com.amazon.ember.mobile.restaurants.RestaurantResult;
import com.amazon.embershared.Currency;

import java.util.List;

/**
 * A {@link RestaurantCart} holds the information about a cart
 * which is sufficient for presentation purposes.
 */
@Documentation("Structure which defines a cart containing the contents of a restaurant order for display.")
@Shape
@Wrapper
@XmlName("RestaurantCart")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.restaurants.cart/")
public class RestaurantCart
    implements Comparable<RestaurantCart>
{
    /**
     * Fields are declared alphabetically, but hashCode and compareTo visit them in a different
     * fixed order, and that order decides sorting. This list is the last key in compareTo, so it
     * decides the order only when all eighteen other fields tie.
     */
    private List<AdditionalCartItem> additionalCartItems;
    /**
     * Third key in compareTo, after items and getCartUrl, compared as a String. Its getter
     * declares a length of 1 to 256 characters.
     */
    private String cartId;
    /**
     * Eighteenth key in compareTo, just before additionalCartItems.
     */
    private String cartPickupInformationUrl;
    /**
     * Fourth key in compareTo, ahead of minimumOrderTotal, taxSubTotal and total. Two carts whose
     * earlier keys tie are ordered by this subtotal even when their grand totals point the other
     * way.
     */
    private Currency cartSubTotal;
    /**
     * Eighth key in compareTo. It sits between the total and the minimum order fee, so it can
     * decide the order before the fee is looked at.
     */
    private String clearCartUrl;
    /**
     * Thirteenth key in compareTo.
     */
    private String createOrderUrl;
    /**
     * Second key in compareTo, consulted only when the item lists tie.
     */
    private String getCartUrl;
    /**
     * Eleventh key in compareTo.
     */
    private String getOrderUrlPrefix;
    /**
     * Tenth key in compareTo; its getter declares free text of unbounded length.
     */
    private String itemException;
    /**
     * First key in compareTo, so any difference in the item lists decides the order before any
     * other field is read.
     */
    private List<MenuCartItem> items;
    /**
     * Ninth key in compareTo. It is compared after clearCartUrl and not beside the other money
     * fields.
     */
    private Currency minimumOrderFee;
    /**
     * Fifth key in compareTo, right after the subtotal.
     */
    private Currency minimumOrderTotal;
    /**
     * Seventeenth key in compareTo. It uses RestaurantResult's own ordering if that type is
     * Comparable, and otherwise equals and hashCode.
     */
    private RestaurantResult restaurant;
    /**
     * Twelfth key in compareTo; its getter declares exactly ten characters drawn from A to Z and 0
     * to 9.
     */
    private String restaurantAsin;
    /**
     * Sixteenth key in compareTo.
     */
    private String restaurantDetailsUrl;
    /**
     * Fourteenth key in compareTo; its getter declares free text of unbounded length.
     */
    private String restaurantException;
    /**
     * Fifteenth key in compareTo; its getter allows 0 to 1024 characters.
     */
    private String restaurantName;
    /**
     * Sixth key in compareTo.
     */
    private Currency taxSubTotal;
    /**
     * Seventh key in compareTo. It is reached only when the items, two strings and three earlier
     * amounts all tie.
     */
    private Currency total;

    /**
     * @return The contents of the order
     */
    @Documentation("List of cart items.")
    public List<MenuCartItem> getItems()
    {
        // Returns the stored list itself, or null if none was set. A caller that adds to it
        // changes this cart's hashCode and its results in compareTo and equals.
        return items;
    }

    /**
     * @param items The contents of the order
     */
    public void setItems(List<MenuCartItem> items)
    {
        // Keeps the caller's reference, not a copy. Passing null is accepted and makes this cart
        // sort before any cart whose item list is non-null, even an empty one.
        this.items = items;
    }

    /**
     * @return URL to fetch the cart
     */
    @Documentation("A string representing an authoritative urls for RESTful requests.")
    @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getGetCartUrl()
    {
        return getCartUrl;
    }

    /**
     * @param getCartUrl URL to fetch the cart
     */
    public void setGetCartUrl(String getCartUrl)
    {
        // Stores any value, including null; nothing here checks the pattern declared on the
        // getter.
        this.getCartUrl = getCartUrl;
    }

    /**
     * @return Opaque value identifying this cart
     */
    @Documentation("A opaque string identifier for an object. Typically should not be presented directly to users. For sanity, assumed\n" +
            "        to be at least one character long and upper-bounded at 256.\n" +
            "\n" +
            "        If your requirements do not fit into this schema, please create a more-specific shape. Also please evaluate why you need\n" +
            "        giant identifiers.")
    @MaxLength(256)
    @MinLength(1)
    public String getCartId()
    {
        // The 1 to 256 length is declared on this getter only. The setter below accepts any string
        // or null.
        return cartId;
    }

    /**
     * @param cartId Opaque value identifying this cart
     */
    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }

    /**
     * @return Total pre-tax item costs
     */
    public Currency getCartSubTotal()
    {
        // Returned as stored. compareTo uses this amount as its fourth key.
        return cartSubTotal;
    }

    /**
     * @param cartSubTotal Total pre-tax item costs
     */
    public void setCartSubTotal(Currency cartSubTotal)
    {
        this.cartSubTotal = cartSubTotal;
    }

    /**
     * @return The minimum total required for an order from the given restaurant
     */
    public Currency getMinimumOrderTotal()
    {
        // Returned as stored; compareTo compares it right after the subtotal.
        return minimumOrderTotal;
    }

    /**
     * @param minimumOrderTotal The minimum total required for an order from the given restaurant
     */
    public void setMinimumOrderTotal(Currency minimumOrderTotal)
    {
        this.minimumOrderTotal = minimumOrderTotal;
    }

    /**
     * @return Total tax for the cart contents
     */
    public Currency getTaxSubTotal()
    {
        // Returned as stored; compareTo compares it after the minimum order total and before the
        // total.
        return taxSubTotal;
    }

    /**
     * @param taxSubTotal Total tax for the cart contents
     */
    public void setTaxSubTotal(Currency taxSubTotal)
    {
        this.taxSubTotal = taxSubTotal;
    }

    /**
     * @return Total cost of the cart
     */
    public Currency getTotal()
    {
        // Returned as stored; compareTo reaches it only after six earlier fields tie.
        return total;
    }

    /**
     * @param total Total cost of the cart
     */
    public void setTotal(Currency total)
    {
        this.total = total;
    }

    /**
     * @return URL to clear cart
     */
    @Documentation("A string representing an authoritative urls for RESTful requests.")
    @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getClearCartUrl()
    {
        // Same scheme-and-colon pattern as the other URL getters; the matching setter does not
        // check it.
        return clearCartUrl;
    }

    /**
     * @param clearCartUrl URL to clear cart
     */
    public void setClearCartUrl(String clearCartUrl)
    {
        this.clearCartUrl = clearCartUrl;
    }

    /**
     * @return The minimum order fee for the restaurant of a given order.
     */
    public Currency getMinimumOrderFee()
    {
        // Returned as stored; compareTo reads it only after clearCartUrl ties.
        return minimumOrderFee;
    }

    /**
     * @param minimumOrderFee The minimum order fee for the restaurant of a given order.
     */
    public void setMinimumOrderFee(Currency minimumOrderFee)
    {
        this.minimumOrderFee = minimumOrderFee;
    }

    /**
     * A human-readable string describing why a given cart item may not be available.
     * @return Exception information describing why the item may not be available from the restaurant.
     */
    @Documentation("Free form text of unbounded length. Useful for descriptions, fine print, etc.")
    public String getItemException()
    {
        // Free text. compareTo orders it case-sensitively, so differences in capitals alone change
        // the order.
        return itemException;
    }

    /**
     * A human-readable string describing why a given cart item may not be available.
     * @param itemException Exception information describing why the item may not be available from the restaurant.
     */
    public void setItemException(String itemException)
    {
        this.itemException = itemException;
    }

    /**
     * @return URL prefix to get details of an order
     */
    @Documentation("A string representing an authoritative urls for RESTful requests.")
    @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getGetOrderUrlPrefix()
    {
        // Same scheme-and-colon pattern as the other URL getters; the value is stored and returned
        // unchanged.
        return getOrderUrlPrefix;
    }

    /**
     * @param getOrderUrlPrefix URL prefix to get details of an order
     */
    public void setGetOrderUrlPrefix(String getOrderUrlPrefix)
    {
        this.getOrderUrlPrefix = getOrderUrlPrefix;
    }

    /**
     * @return Restaurant ASIN associated with this cart
     */
    @Documentation("Amazon Standard Item Number\n" +
            "\n" +
            "        An ASIN is a 10-character string composed of the numbers 0 through 9 and letters A through Z")
    @Pattern("^[A-Z0-9]{10}$")
    public String getRestaurantAsin()
    {
        // Example: "B00EXAMPLE" fits the pattern. "b00example" fails on the lowercase letters, and
        // an eleven-character value fails on length. The setter checks neither.
        return restaurantAsin;
    }

    /**
     * @param restaurantAsin Restaurant ASIN associated with this cart
     */
    public void setRestaurantAsin(String restaurantAsin)
    {
        // Stores the value unchecked; the ten-character rule lives only on the getter's
        // annotation.
        this.restaurantAsin = restaurantAsin;
    }

    /**
     * @return URL to create an order from this cart
     */
    @Documentation("A string representing an authoritative urls for RESTful requests.")
    @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getCreateOrderUrl()
    {
        // Same scheme-and-colon pattern as the other URL getters.
        return createOrderUrl;
    }

    /**
     * @param createOrderUrl URL to create an order from this cart
     */
    public void setCreateOrderUrl(String createOrderUrl)
    {
        this.createOrderUrl = createOrderUrl;
    }

    /**
     * Additional notes, info, asterisks, or footnotes applying to the restaurant
     * @return Restaurant exceptions applying to this cart
     */
    @Documentation("Free form text of unbounded length. Useful for descriptions, fine print, etc.")
    public String getRestaurantException()
    {
        // Free text of unbounded length; compareTo uses it as its fourteenth key.
        return restaurantException;
    }

    /**
     * Additional notes, info, asterisks, or footnotes applying to the restaurant
     * @param restaurantException Restaurant exceptions applying to this cart
     */
    public void setRestaurantException(String restaurantException)
    {
        this.restaurantException = restaurantException;
    }

    /**
     * @return Name of the restaurant
     */
    @Documentation("A short name suitable for displaying to a user in a single-line text box.\n" +
            "\n" +
            "        Upper bounded at 1024 characters as a \"reasonable limit\".")
    @MaxLength(1024)
    @MinLength(0)
    public String getRestaurantName()
    {
        // MinLength of 0 lets the name be present but empty, unlike cartId, which declares at
        // least one character.
        return restaurantName;
    }

    /**
     * @param restaurantName Name of the restaurant
     */
    public void setRestaurantName(String restaurantName)
    {
        this.restaurantName = restaurantName;
    }

    /**
     * @return URL to view restaurant details
     */
    @Documentation("A string representing an authoritative urls for RESTful requests.")
    @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getRestaurantDetailsUrl()
    {
        // Same scheme-and-colon pattern as the other URL getters.
        return restaurantDetailsUrl;
    }

    /**
     * @param restaurantDetailsUrl URL to view restaurant details
     */
    public void setRestaurantDetailsUrl(String restaurantDetailsUrl)
    {
        this.restaurantDetailsUrl = restaurantDetailsUrl;
    }

    /**
     * @return The restaurant that has been ordered from
     */
    @Documentation("A restaurant search result. Does not contain all info about a restaurant.")
    public RestaurantResult getRestaurant()
    {
        // Returns the stored reference. Changes made through it alter this cart's hashCode and
        // comparison results.
        return restaurant;
    }

    /**
     * @param restaurant The restaurant that has been ordered from
     */
    public void setRestaurant(RestaurantResult restaurant)
    {
        this.restaurant = restaurant;
    }

    /**
     * A url that gives pickup information for the order
     * @return The pickup information URL for the order
     */
    @Documentation("A string representing an authoritative urls for RESTful requests.")
    @Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
    public String getCartPickupInformationUrl()
    {
        // Same scheme-and-colon pattern as the other URL getters.
        return cartPickupInformationUrl;
    }

    /**
     * A url that gives pickup information for the order
     * @param cartPickupInformationUrl The pickup information URL for the order
     */
    public void setCartPickupInformationUrl(String cartPickupInformationUrl)
    {
        this.cartPickupInformationUrl = cartPickupInformationUrl;
    }

    /**
     * Additional information pertaining to the cart is returned via this list
     */
    public List<AdditionalCartItem> getAdditionalCartItems()
    {
        // Returns the stored list itself, or null if none was set; it feeds the last term of
        // hashCode and the last key of compareTo.
        return additionalCartItems;
    }

    /**
     * Additional information pertaining to the cart is returned via this list
     */
    public void setAdditionalCartItems(List<AdditionalCartItem> additionalCartItems)
    {
        // Keeps the caller's reference, so later changes to that list show up in this cart's hash
        // and ordering.
        this.additionalCartItems = additionalCartItems;
    }

    /**
     * Adds up the hashes of all nineteen fields, starting from 1. A null field adds 0, and the sum
     * wraps silently on int overflow. Addition ignores order, so swapping the values of two String
     * fields, such as getCartUrl "a" and clearCartUrl "b", gives the same hash. Example: a cart
     * with only cartId "A" set hashes to 1 + 65 = 66.
     */
    @Override
    public int hashCode()
    {
        int hashCode = 1;
        // The null test keeps an unset field from throwing. It also makes a null field add the
        // same amount as a value whose own hash is 0.
        hashCode = hashCode + ((getItems() == null) ? 0 : getItems().hashCode());
        hashCode = hashCode + ((getGetCartUrl() == null) ? 0 : getGetCartUrl().hashCode());
        hashCode = hashCode + ((getCartId() == null) ? 0 : getCartId().hashCode());
        hashCode = hashCode + ((getCartSubTotal() == null) ? 0 : getCartSubTotal().hashCode());
        hashCode = hashCode + ((getMinimumOrderTotal() == null) ? 0 : getMinimumOrderTotal().hashCode());
        hashCode = hashCode + ((getTaxSubTotal() == null) ? 0 : getTaxSubTotal().hashCode());
        hashCode = hashCode + ((getTotal() == null) ? 0 : getTotal().hashCode());
        hashCode = hashCode + ((getClearCartUrl() == null) ? 0 : getClearCartUrl().hashCode());
        hashCode = hashCode + ((getMinimumOrderFee() == null) ? 0 : getMinimumOrderFee().hashCode());
        hashCode = hashCode + ((getItemException() == null) ? 0 : getItemException().hashCode());
        hashCode = hashCode + ((getGetOrderUrlPrefix() == null) ? 0 : getGetOrderUrlPrefix().hashCode());
        hashCode = hashCode + ((getRestaurantAsin() == null) ? 0 : getRestaurantAsin().hashCode());
        hashCode = hashCode + ((getCreateOrderUrl() == null) ? 0 : getCreateOrderUrl().hashCode());
        hashCode = hashCode + ((getRestaurantException() == null) ? 0 : getRestaurantException().hashCode());
        hashCode = hashCode + ((getRestaurantName() == null) ? 0 : getRestaurantName().hashCode());
        hashCode = hashCode + ((getRestaurantDetailsUrl() == null) ? 0 : getRestaurantDetailsUrl().hashCode());
        hashCode = hashCode + ((getRestaurant() == null) ? 0 : getRestaurant().hashCode());
        hashCode = hashCode + ((getCartPickupInformationUrl() == null) ? 0 : getCartPickupInformationUrl().hashCode());
        // By the List contract, a list's hash is built from its elements in order. Reordering the
        // items or additional items therefore changes the sum.
        hashCode = hashCode + ((getAdditionalCartItems() == null) ? 0 : getAdditionalCartItems().hashCode());
        return hashCode;
    }

    /**
     * Two carts are equal exactly when compareTo returns 0. Equality thus follows the same
     * field-by-field rules, including the hash fallback for values that are not Comparable.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean result;
        // Same reference: every field would tie anyway, so the walk over nineteen fields is
        // skipped.
        if (obj == this)
        {
            result = true;
        }
        else if (obj instanceof RestaurantCart)
        {
            // instanceof also admits subclasses and is false for null. So equals(null) returns
            // false without reaching compareTo.
            if (compareTo((RestaurantCart)obj) == 0)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        else
        {
            // Any object that is not a RestaurantCart is unequal, whatever its contents.
            result = false;
        }
        return result;
    }

    /**
     * Orders carts by nineteen fields in a fixed sequence, from items through additionalCartItems.
     * Each field's block returns as soon as it finds a difference, so a later field matters only
     * when all earlier ones tie. The result is the raw value of the deciding comparison, such as
     * -2 for Strings "a" and "c", so callers should test only its sign. Zero means every field
     * tied.
     */
    @Override
    public int compareTo(RestaurantCart other)
    {
        int result = 0;
        // A null argument yields -1 instead of an exception, so this cart counts as less than
        // null.
        if (other == null)
        {
            result = -1;
        }
        else if (other == this)
        {
            // Comparing a cart with itself returns 0 at once.
            result = 0;
        }
        else
        {
            // that names the other cart for the nineteen field blocks below.
            RestaurantCart that = (RestaurantCart)other;
            {
                // First key: the item lists. Every later block follows the same steps, which are
                // explained here once.
                List<MenuCartItem> leftImmutableList = getItems();
                List<MenuCartItem> rightImmutableList = that.getItems();
                // Same reference, which includes both being null, counts as a tie. The walk moves
                // to the next block without calling compareTo or equals.
                if (leftImmutableList != rightImmutableList)
                {
                    // Null sorts first: a cart with null items is less than one holding any list.
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    // The mirror case returns 1, so swapping the two carts flips the sign.
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    // This path is taken only when the runtime list implements Comparable. Common
                    // List implementations such as ArrayList do not, so item lists usually take
                    // the equals and hash branch below.
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<List<MenuCartItem>> leftImmutableComparable = (Comparable<List<MenuCartItem>>)leftImmutableList;
                        // A nonzero answer decides the whole comparison; zero falls through to the
                        // next field.
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        // Unequal values that are not Comparable are ordered by hash code; lists
                        // hashing to 10 and 20 give -1. If the hashes match while equals is false,
                        // neither test fires and the field counts as a tie, so the walk continues.
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Second key, getCartUrl. String implements Comparable, so this block and every
                // later String block is decided by String.compareTo. It compares char by char, and
                // a proper prefix sorts first: "http:a" against "http:ab" gives -1.
                String leftImmutableList = getGetCartUrl();
                String rightImmutableList = that.getGetCartUrl();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Third key, cartId. Example: "A1" against "B1" gives 65 - 66 = -1 and returns at
                // once, whatever the totals below hold.
                String leftImmutableList = getCartId();
                String rightImmutableList = that.getCartId();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Fourth key, the subtotal. Currency takes the Comparable path if its class
                // implements Comparable, and otherwise the equals and hash fallback traced in the
                // item block.
                Currency leftImmutableList = getCartSubTotal();
                Currency rightImmutableList = that.getCartSubTotal();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<Currency> leftImmutableComparable = (Comparable<Currency>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Fifth key, the minimum order total, with the same null-first and Currency rules
                // as the subtotal.
                Currency leftImmutableList = getMinimumOrderTotal();
                Currency rightImmutableList = that.getMinimumOrderTotal();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<Currency> leftImmutableComparable = (Comparable<Currency>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Sixth key, the tax subtotal, reached only when both earlier amounts tie.
                Currency leftImmutableList = getTaxSubTotal();
                Currency rightImmutableList = that.getTaxSubTotal();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<Currency> leftImmutableComparable = (Comparable<Currency>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Seventh key, the total. A cart with a null total sorts before one with any
                // total.
                Currency leftImmutableList = getTotal();
                Currency rightImmutableList = that.getTotal();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<Currency> leftImmutableComparable = (Comparable<Currency>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Eighth key, clearCartUrl, compared as a String.
                String leftImmutableList = getClearCartUrl();
                String rightImmutableList = that.getClearCartUrl();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Ninth key, the minimum order fee. It is a Currency like the other amounts, but
                // it is compared after a URL.
                Currency leftImmutableList = getMinimumOrderFee();
                Currency rightImmutableList = that.getMinimumOrderFee();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<Currency> leftImmutableComparable = (Comparable<Currency>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Tenth key, itemException, compared case-sensitively. Example: "Sold out" against
                // "sold out" gives 'S' minus 's', that is 83 - 115 = -32.
                String leftImmutableList = getItemException();
                String rightImmutableList = that.getItemException();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Eleventh key, getOrderUrlPrefix, compared as a String.
                String leftImmutableList = getGetOrderUrlPrefix();
                String rightImmutableList = that.getGetOrderUrlPrefix();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Twelfth key, restaurantAsin. Among values matching the getter's pattern, digits
                // sort before letters, so "0000000001" comes before "A000000000" since 48 is less
                // than 65.
                String leftImmutableList = getRestaurantAsin();
                String rightImmutableList = that.getRestaurantAsin();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Thirteenth key, createOrderUrl, compared as a String.
                String leftImmutableList = getCreateOrderUrl();
                String rightImmutableList = that.getCreateOrderUrl();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Fourteenth key, restaurantException, compared case-sensitively like
                // itemException.
                String leftImmutableList = getRestaurantException();
                String rightImmutableList = that.getRestaurantException();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Fifteenth key, restaurantName. Carts from the same restaurant usually tie here
                // and fall through to the later keys.
                String leftImmutableList = getRestaurantName();
                String rightImmutableList = that.getRestaurantName();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Sixteenth key, restaurantDetailsUrl, compared as a String.
                String leftImmutableList = getRestaurantDetailsUrl();
                String rightImmutableList = that.getRestaurantDetailsUrl();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Seventeenth key, the restaurant. It uses RestaurantResult's own compareTo when
                // that type is Comparable, and otherwise the hash fallback, where unequal results
                // with equal hashes tie.
                RestaurantResult leftImmutableList = getRestaurant();
                RestaurantResult rightImmutableList = that.getRestaurant();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<RestaurantResult> leftImmutableComparable = (Comparable<RestaurantResult>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Eighteenth key, cartPickupInformationUrl, compared as a String.
                String leftImmutableList = getCartPickupInformationUrl();
                String rightImmutableList = that.getCartPickupInformationUrl();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<String> leftImmutableComparable = (Comparable<String>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

            {
                // Last key, additionalCartItems, handled like the item list. A non-Comparable list
                // is ordered by its hash when unequal.
                List<AdditionalCartItem> leftImmutableList = getAdditionalCartItems();
                List<AdditionalCartItem> rightImmutableList = that.getAdditionalCartItems();
                if (leftImmutableList != rightImmutableList)
                {
                    if (leftImmutableList == null)
                    {
                        result = -1;
                        return result;
                    }
                    if (rightImmutableList == null)
                    {
                        result = 1;
                        return result;
                    }
                    if (leftImmutableList instanceof Comparable)
                    {
                        Comparable<List<AdditionalCartItem>> leftImmutableComparable = (Comparable<List<AdditionalCartItem>>)leftImmutableList;
                        int t_result = leftImmutableComparable.compareTo(rightImmutableList);
                        if (t_result != 0)
                        {
                            result = t_result;
                            return result;
                        }
                    }
                    else if (!leftImmutableList.equals(rightImmutableList))
                    {
                        int h1 = leftImmutableList.hashCode();
                        int h2 = rightImmutableList.hashCode();
                        if (h1 < h2)
                        {
                            result = -1;
                            return result;
                        }
                        if (h1 > h2)
                        {
                            result = 1;
                            return result;
                        }
                    }
                }
            }

        }
        // Reached when every field tied, leaving the initial 0, or from the null (-1) and
        // same-object (0) branches above.
        return result;
    }
}
