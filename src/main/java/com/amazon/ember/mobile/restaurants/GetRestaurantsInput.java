package com.amazon.ember.mobile.restaurants;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.MaxLength;
import com.amazon.coral.annotation.MinLength;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;
import com.amazon.ember.mobile.model.CommonInput;

import java.util.List;

/**
 * Request shape for a restaurant search. The getter annotations limit every string property to
 * 0–512 characters. Coordinates, limit and offset travel as text, and nothing here checks them as
 * numbers.
 */
@Documentation("The input for fetching restaurants.")
@Shape
@Wrapper
@XmlName("GetRestaurantsInput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.restaurants/")
public class GetRestaurantsInput extends CommonInput {
	
	/**
	 * Kept as text. Any numeric meaning is left to whoever reads the request.
	 */
	private String searchLimit;
	
	private String latitude;
	
	private String searchTerms;
	
	/**
	 * Primitive, so it defaults to false and can never be null, unlike the other properties.
	 */
	private boolean currentLocation;
	
	/**
	 * Per its documentation, each filter is additive. The setter stores the caller's list
	 * reference as given, so later changes to that list show through here.
	 */
	private List<SearchFilter> searchFilterList;
	
	private String userLongitude;
	
	private String longitude;
	
	private String searchOffset;
	
	private String userLatitude;
	
	/**
	 * Returns the value of the searchLimit property for this object.
	 *
	 * @return The value of the searchLimit property for this object.
	 */
	@Documentation("A short string with max length of 512 characters.")
	@MaxLength(512)
	@MinLength(0)
	public String getSearchLimit() {
		return searchLimit;
	}
	
	/**
	 * Sets the value of the searchLimit property for this object.
	 *
	 * @param searchLimit The new value for the searchLimit property for this object.
	 */
	public void setSearchLimit(String searchLimit) {
		this.searchLimit = searchLimit;
	}
	
	/**
	 * Returns the value of the latitude property for this object.
	 *
	 * @return The value of the latitude property for this object.
	 */
	@Documentation("A short string with max length of 512 characters.")
	@MaxLength(512)
	@MinLength(0)
	public String getLatitude() {
		return latitude;
	}
	
	/**
	 * Sets the value of the latitude property for this object.
	 *
	 * @param latitude The new value for the latitude property for this object.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * Returns the value of the searchTerms property for this object.
	 *
	 * @return The value of the searchTerms property for this object.
	 */
	@Documentation("A short string with max length of 512 characters.")
	@MaxLength(512)
	@MinLength(0)
	public String getSearchTerms() {
		return searchTerms;
	}
	
	/**
	 * Sets the value of the searchTerms property for this object.
	 *
	 * @param searchTerms The new value for the searchTerms property for this object.
	 */
	public void setSearchTerms(String searchTerms) {
		this.searchTerms = searchTerms;
	}
	
	/**
	 * Returns the value of the currentLocation property for this object.
	 *
	 * @return The value of the currentLocation property for this object.
	 */
	@Documentation("A boolean value representing a true/false condition")
	public boolean isCurrentLocation() {
		return currentLocation;
	}
	
	/**
	 * Sets the value of the currentLocation property for this object.
	 *
	 * @param currentLocation The new value for the currentLocation property for this object.
	 */
	public void setCurrentLocation(boolean currentLocation) {
		this.currentLocation = currentLocation;
	}
	
	/**
	 * Returns the value of the searchFilterList property for this object.
	 *
	 * @return The value of the searchFilterList property for this object.
	 */
	@Documentation("A list of filters applied to a search requests. Each filter is additive.")
	public List<SearchFilter> getSearchFilterList() {
		return searchFilterList;
	}
	
	/**
	 * Sets the value of the searchFilterList property for this object.
	 *
	 * @param searchFilterList The new value for the searchFilterList property for this object.
	 */
	public void setSearchFilterList(java.util.List<SearchFilter> searchFilterList) {
		this.searchFilterList = searchFilterList;
	}
	
	/**
	 * Returns the value of the userLongitude property for this object.
	 *
	 * @return The value of the userLongitude property for this object.
	 */
	@Documentation("A short string with max length of 512 characters.")
	@MaxLength(512)
	@MinLength(0)
	public String getUserLongitude() {
		return userLongitude;
	}
	
	/**
	 * Sets the value of the userLongitude property for this object.
	 *
	 * @param userLongitude The new value for the userLongitude property for this object.
	 */
	public void setUserLongitude(String userLongitude) {
		this.userLongitude = userLongitude;
	}
	
	/**
	 * Returns the value of the longitude property for this object.
	 *
	 * @return The value of the longitude property for this object.
	 */
	@Documentation("A short string with max length of 512 characters.")
	@MaxLength(512)
	@MinLength(0)
	public String getLongitude() {
		return longitude;
	}
	
	/**
	 * Sets the value of the longitude property for this object.
	 *
	 * @param longitude The new value for the longitude property for this object.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Returns the value of the searchOffset property for this object.
	 *
	 * @return The value of the searchOffset property for this object.
	 */
	@Documentation("A short string with max length of 512 characters.")
	@MaxLength(512)
	@MinLength(0)
	public String getSearchOffset() {
		return searchOffset;
	}
	
	/**
	 * Sets the value of the searchOffset property for this object.
	 *
	 * @param searchOffset The new value for the searchOffset property for this object.
	 */
	public void setSearchOffset(String searchOffset) {
		this.searchOffset = searchOffset;
	}
	
	/**
	 * Returns the value of the userLatitude property for this object.
	 *
	 * @return The value of the userLatitude property for this object.
	 */
	@Documentation("A short string with max length of 512 characters.")
	@MaxLength(512)
	@MinLength(0)
	public String getUserLatitude() {
		return userLatitude;
	}
	
	/**
	 * Sets the value of the userLatitude property for this object.
	 *
	 * @param userLatitude The new value for the userLatitude property for this object.
	 */
	public void setUserLatitude(String userLatitude) {
		this.userLatitude = userLatitude;
	}
	
	/**
	* Returns a hash code value for this object.
	*
	* @return A hash code value for this object.
	*/
	@Override
	public int hashCode() {
		// Field hashes are summed, not chained, so the result does not depend on field order. A
		// null counts as 0, and currentLocation adds 1 or 0. With every field null and
		// currentLocation false, the sum is 1, giving 31 + super.hashCode(). Overflow wraps, as
		// int arithmetic does.
		int hashCode = 1;
		hashCode = hashCode + (getSearchLimit() == null ? 0 : getSearchLimit().hashCode());
		hashCode = hashCode + (getLatitude() == null ? 0 : getLatitude().hashCode());
		hashCode = hashCode + (getSearchTerms() == null ? 0 : getSearchTerms().hashCode());
		hashCode = hashCode + (isCurrentLocation() ? 1 : 0);
		hashCode = hashCode + (getSearchFilterList() == null ? 0 : getSearchFilterList().hashCode());
		hashCode = hashCode + (getUserLongitude() == null ? 0 : getUserLongitude().hashCode());
		hashCode = hashCode + (getLongitude() == null ? 0 : getLongitude().hashCode());
		hashCode = hashCode + (getSearchOffset() == null ? 0 : getSearchOffset().hashCode());
		hashCode = hashCode + (getUserLatitude() == null ? 0 : getUserLatitude().hashCode());
		
		// Folds in the superclass fields, which compareTo also checks last. Any field added to the
		// hash must also be compared in compareTo, or objects that compare equal could hash
		// differently.
		hashCode = (31 * hashCode) + super.hashCode();
		return hashCode;
	}
	
	/**
	 * Tests this object for equality with another object.
	 *
	 * @param obj The object to test for equality with this object.
	 * @return {@code true} if {@code obj} is a {@code GetRestaurantsInput}
	 *     and all fields have equivalent values; {@code false}
	 *     otherwise.  In particular, returns {@code false} if {@code obj} is
	 *     {@code null}.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof GetRestaurantsInput) {
			// Equality means compareTo returns 0, and that includes the superclass comparison at
			// its end.
			return (compareTo((GetRestaurantsInput)obj) == 0);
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
		// A null argument ranks below this object. So does any CommonInput that is not a
		// GetRestaurantsInput.
		if (obj == null) {
			return -1;
		} else if (obj == this) {
			return 0;
		} else if (!(obj instanceof GetRestaurantsInput)) {
			return 1;
		}
		
		// Fields are compared in a fixed precedence: searchLimit, latitude, searchTerms,
		// currentLocation, searchFilterList, userLongitude, longitude, searchOffset, userLatitude,
		// then the superclass. The first difference decides, so reordering these blocks changes
		// the sort order.
		GetRestaurantsInput other = (GetRestaurantsInput)obj;
		Comparable<String> lhsSearchLimit = getSearchLimit();
		String rhsSearchLimit = other.getSearchLimit();
		// The same reference, including both null, counts as equal for this field. Otherwise a
		// null value sorts before a non-null one.
		if (lhsSearchLimit != rhsSearchLimit) {
			if (lhsSearchLimit == null) {
				return -1;
			} else if (rhsSearchLimit == null) {
				return 1;
			}
			
			// Strings compare lexicographically, not numerically. For example, a limit of "10"
			// sorts before "9".
			if (lhsSearchLimit instanceof Comparable) {
				final int diff = lhsSearchLimit.compareTo(rhsSearchLimit);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsSearchLimit.equals(rhsSearchLimit)) {
				final int lhsHashCode = lhsSearchLimit.hashCode();
				final int rhsHashCode = rhsSearchLimit.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		Comparable<String> lhsLatitude = getLatitude();
		String rhsLatitude = other.getLatitude();
		if (lhsLatitude != rhsLatitude) {
			if (lhsLatitude == null) {
				return -1;
			} else if (rhsLatitude == null) {
				return 1;
			}
			
			if (lhsLatitude instanceof Comparable) {
				final int diff = lhsLatitude.compareTo(rhsLatitude);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsLatitude.equals(rhsLatitude)) {
				final int lhsHashCode = lhsLatitude.hashCode();
				final int rhsHashCode = rhsLatitude.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		Comparable<String> lhsSearchTerms = getSearchTerms();
		String rhsSearchTerms = other.getSearchTerms();
		if (lhsSearchTerms != rhsSearchTerms) {
			if (lhsSearchTerms == null) {
				return -1;
			} else if (rhsSearchTerms == null) {
				return 1;
			}
			
			if (lhsSearchTerms instanceof Comparable) {
				final int diff = lhsSearchTerms.compareTo(rhsSearchTerms);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsSearchTerms.equals(rhsSearchTerms)) {
				final int lhsHashCode = lhsSearchTerms.hashCode();
				final int rhsHashCode = rhsSearchTerms.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		// false sorts before true.
		boolean lhsCurrentLocation = isCurrentLocation();
		boolean rhsCurrentLocation = other.isCurrentLocation();
		if (!lhsCurrentLocation && rhsCurrentLocation) {
			return -1;
		} else if (lhsCurrentLocation && !rhsCurrentLocation) {
			return 1;
		}
		
		List<SearchFilter> lhsSearchFilterList = getSearchFilterList();
		List<SearchFilter> rhsSearchFilterList = other.getSearchFilterList();
		if (lhsSearchFilterList != rhsSearchFilterList) {
			if (lhsSearchFilterList == null) {
				return -1;
			} else if (rhsSearchFilterList == null) {
				return 1;
			}
			
			// A list that implements Comparable uses its own ordering. Otherwise, unequal lists
			// are ordered by their hash codes.
			if (lhsSearchFilterList instanceof Comparable) {
				final int diff = ((Comparable<List<SearchFilter>>) lhsSearchFilterList).compareTo(rhsSearchFilterList);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsSearchFilterList.equals(rhsSearchFilterList)) {
				final int lhsHashCode = lhsSearchFilterList.hashCode();
				final int rhsHashCode = rhsSearchFilterList.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		Comparable<String> lhsUserLongitude = getUserLongitude();
		String rhsUserLongitude = other.getUserLongitude();
		if (lhsUserLongitude != rhsUserLongitude) {
			if (lhsUserLongitude == null) {
				return -1;
			} else if (rhsUserLongitude == null) {
				return 1;
			}
			
			if (lhsUserLongitude instanceof Comparable) {
				final int diff = lhsUserLongitude.compareTo(rhsUserLongitude);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsUserLongitude.equals(rhsUserLongitude)) {
				final int lhsHashCode = lhsUserLongitude.hashCode();
				final int rhsHashCode = rhsUserLongitude.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		Comparable<String> lhsLongitude = getLongitude();
		String rhsLongitude = other.getLongitude();
		if (lhsLongitude != rhsLongitude) {
			if (lhsLongitude == null) {
				return -1;
			} else if (rhsLongitude == null) {
				return 1;
			}
			
			if (lhsLongitude instanceof Comparable) {
				final int diff = lhsLongitude.compareTo(rhsLongitude);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsLongitude.equals(rhsLongitude)) {
				final int lhsHashCode = lhsLongitude.hashCode();
				final int rhsHashCode = rhsLongitude.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		Comparable<String> lhsSearchOffset = getSearchOffset();
		String rhsSearchOffset = other.getSearchOffset();
		if (lhsSearchOffset != rhsSearchOffset) {
			if (lhsSearchOffset == null) {
				return -1;
			} else if (rhsSearchOffset == null) {
				return 1;
			}
			
			if (lhsSearchOffset instanceof Comparable) {
				final int diff = lhsSearchOffset.compareTo(rhsSearchOffset);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsSearchOffset.equals(rhsSearchOffset)) {
				final int lhsHashCode = lhsSearchOffset.hashCode();
				final int rhsHashCode = rhsSearchOffset.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		Comparable<String> lhsUserLatitude = getUserLatitude();
		String rhsUserLatitude = other.getUserLatitude();
		if (lhsUserLatitude != rhsUserLatitude) {
			if (lhsUserLatitude == null) {
				return -1;
			} else if (rhsUserLatitude == null) {
				return 1;
			}
			
			if (lhsUserLatitude instanceof Comparable) {
				final int diff = lhsUserLatitude.compareTo(rhsUserLatitude);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsUserLatitude.equals(rhsUserLatitude)) {
				final int lhsHashCode = lhsUserLatitude.hashCode();
				final int rhsHashCode = rhsUserLatitude.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		// Only reached when every field above is equal. The superclass fields then decide.
		return super.compareTo(obj);
	}

}
