package com.amazon.ember.mobile.restaurants;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Pattern;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;
import com.amazon.ember.mobile.model.CommonInput;

import java.util.List;

/**
 * Response shape for a restaurant search. It shares the CommonInput base, so ordering, equality
 * and hashing also take the base fields into account.
 */
@Documentation("The output for fetching restaurants.")
@Shape
@Wrapper
@XmlName("GetRestaurantsOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.restaurants/")
public class GetRestaurantsOutput extends CommonInput {
	
	/**
	 * Primitive int, so it defaults to 0 and cannot be null.
	 */
	private int totalResults;
	
	private String getCartUrl;
	
	private List<RestaurantResult> restaurants;
	
	private List<Cuisine> cuisines;
	
	/**
	 * Returns the value of the totalResults property for this object.
	 *
	 * @return The value of the totalResults property for this object.
	 */
	@Documentation("An integer value representing a quantity of some thing.")
	public int getTotalResults() {
		return totalResults;
	}
	
	/**
	 * Sets the value of the totalResults property for this object.
	 *
	 * @param totalResults The new value for the totalResults property for this object.
	 */
	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
	
	/**
	 * Returns the value of the getCartUrl property for this object.
	 *
	 * @return The value of the getCartUrl property for this object.
	 */
	@Documentation("A string representing an authoritative urls for RESTful requests.")
	@Pattern("^[A-Za-z][A-Za-z0-9+-.]*:.*")
	public String getGetCartUrl() {
		return getCartUrl;
	}
	
	/**
	 * Sets the value of the getCartUrl property for this object.
	 *
	 * @param getCartUrl The new value for the getCartUrl property for this object.
	 */
	public void setGetCartUrl(String getCartUrl) {
		this.getCartUrl = getCartUrl;
	}
	
	/**
	 * Returns the value of the restaurants property for this object.
	 *
	 * @return The value of the restaurants property for this object.
	 */
	@Documentation("A set of restaurant search result.")
	public List<RestaurantResult> getRestaurants() {
		return restaurants;
	}
	
	/**
	 * Sets the value of the restaurants property for this object.
	 *
	 * @param restaurants The new value for the restaurants property for this object.
	 */
	public void setRestaurants(java.util.List<RestaurantResult> restaurants) {
		this.restaurants = restaurants;
	}
	
	/**
	 * Returns the value of the cuisines property for this object.
	 *
	 * @return The value of the cuisines property for this object.
	 */
	@Documentation("A list of cuisines.")
	public List<Cuisine> getCuisines() {
		return cuisines;
	}
	
	/**
	 * Sets the value of the cuisines property for this object.
	 *
	 * @param cuisines The new value for the cuisines property for this object.
	 */
	public void setCuisines(java.util.List<Cuisine> cuisines) {
		this.cuisines = cuisines;
	}
	
	/**
	* Returns a hash code value for this object.
	*
	* @return A hash code value for this object.
	*/
	@Override
	public int hashCode() {
		int hashCode = 1;
		// The int is added as-is rather than hashed. With every other field null and totalResults
		// 5, the sum is 6 before the superclass step.
		hashCode = hashCode + getTotalResults();
		hashCode = hashCode + (getGetCartUrl() == null ? 0 : getGetCartUrl().hashCode());
		hashCode = hashCode + (getRestaurants() == null ? 0 : getRestaurants().hashCode());
		hashCode = hashCode + (getCuisines() == null ? 0 : getCuisines().hashCode());
		
		// Folds in the base fields. Every field hashed here must also be compared in compareTo, or
		// equal objects could hash differently.
		hashCode = (31 * hashCode) + super.hashCode();
		return hashCode;
	}
	
	/**
	 * Tests this object for equality with another object.
	 *
	 * @param obj The object to test for equality with this object.
	 * @return {@code true} if {@code obj} is a {@code GetRestaurantsOutput}
	 *     and all fields have equivalent values; {@code false}
	 *     otherwise.  In particular, returns {@code false} if {@code obj} is
	 *     {@code null}.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof GetRestaurantsOutput) {
			// Equality means compareTo returns 0, base fields included.
			return (compareTo((GetRestaurantsOutput)obj) == 0);
		}
		return false;
	}
	
	/**
	 * Compares this object with the specified object for order.
	 *
	 * @param obj The object to be compared with this object.
	 * @return A negative integer, zero, or a positive integer as this object
	 *     is less than, equal to, or greater than the specified object.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(CommonInput obj) {
		// A null argument, or a CommonInput of another type, ranks below this object.
		if (obj == null) {
			return -1;
		} else if (obj == this) {
			return 0;
		} else if (!(obj instanceof GetRestaurantsOutput)) {
			return 1;
		}
		
		// totalResults is compared first and numerically. A response with fewer results sorts
		// earlier whatever its URL or lists hold.
		GetRestaurantsOutput other = (GetRestaurantsOutput)obj;
		int lhsTotalResults = getTotalResults();
		int rhsTotalResults = other.getTotalResults();
		if (lhsTotalResults < rhsTotalResults) {
			return -1;
		} else if (lhsTotalResults > rhsTotalResults) {
			return 1;
		}
		
		Comparable<String> lhsGetCartUrl = getGetCartUrl();
		String rhsGetCartUrl = other.getGetCartUrl();
		if (lhsGetCartUrl != rhsGetCartUrl) {
			if (lhsGetCartUrl == null) {
				return -1;
			} else if (rhsGetCartUrl == null) {
				return 1;
			}
			
			if (lhsGetCartUrl instanceof Comparable) {
				final int diff = lhsGetCartUrl.compareTo(rhsGetCartUrl);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsGetCartUrl.equals(rhsGetCartUrl)) {
				final int lhsHashCode = lhsGetCartUrl.hashCode();
				final int rhsHashCode = rhsGetCartUrl.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		// Null sorts before non-null. Lists that are not Comparable and not equal are ordered by
		// hash code.
		List<RestaurantResult> lhsRestaurants = getRestaurants();
		List<RestaurantResult> rhsRestaurants = other.getRestaurants();
		if (lhsRestaurants != rhsRestaurants) {
			if (lhsRestaurants == null) {
				return -1;
			} else if (rhsRestaurants == null) {
				return 1;
			}
			
			if (lhsRestaurants instanceof Comparable) {
				final int diff = ((Comparable<List<RestaurantResult>>) lhsRestaurants).compareTo(rhsRestaurants);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsRestaurants.equals(rhsRestaurants)) {
				final int lhsHashCode = lhsRestaurants.hashCode();
				final int rhsHashCode = rhsRestaurants.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		List<Cuisine> lhsCuisines = getCuisines();
		List<Cuisine> rhsCuisines = other.getCuisines();
		if (lhsCuisines != rhsCuisines) {
			if (lhsCuisines == null) {
				return -1;
			} else if (rhsCuisines == null) {
				return 1;
			}
			
			if (lhsCuisines instanceof Comparable) {
				final int diff = ((Comparable<List<Cuisine>>) lhsCuisines).compareTo(rhsCuisines);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsCuisines.equals(rhsCuisines)) {
				final int lhsHashCode = lhsCuisines.hashCode();
				final int rhsHashCode = rhsCuisines.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		// Only reached when every field above is equal. The base fields decide.
		return super.compareTo(obj);
	}

}
