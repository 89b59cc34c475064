package com.amazon.ember.mobile.restaurants;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.List;

/**
 * Ordering window for a restaurant. It has no base class, so compareTo ends in 0 and hashCode has
 * no superclass step.
 */
@Documentation("Available days and times when food can be ordered.")
@Shape
@Wrapper
@XmlName("OrderingHours")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.ember.mobile.restaurants/")
public class OrderingHours implements Comparable<OrderingHours> {
	
	private List<OrderingInterval> orderingIntervalList;
	
	/**
	 * Documented as time since the epoch. Boxed, so it can be null, and null sorts before any
	 * value.
	 */
	private Long intervalEnd;
	
	private Long intervalStart;
	
	/**
	 * Returns the value of the orderingIntervalList property for this object.
	 *
	 * @return The value of the orderingIntervalList property for this object.
	 */
	public List<OrderingInterval> getOrderingIntervalList() {
		return orderingIntervalList;
	}
	
	/**
	 * Sets the value of the orderingIntervalList property for this object.
	 *
	 * @param orderingIntervalList The new value for the orderingIntervalList property for this object.
	 */
	public void setOrderingIntervalList(java.util.List<OrderingInterval> orderingIntervalList) {
		this.orderingIntervalList = orderingIntervalList;
	}
	
	/**
	 * Returns the value of the intervalEnd property for this object.
	 *
	 * @return The value of the intervalEnd property for this object.
	 */
	@Documentation("Time since Jan 1, 1970")
	public Long getIntervalEnd() {
		return intervalEnd;
	}
	
	/**
	 * Sets the value of the intervalEnd property for this object.
	 *
	 * @param intervalEnd The new value for the intervalEnd property for this object.
	 */
	public void setIntervalEnd(Long intervalEnd) {
		this.intervalEnd = intervalEnd;
	}
	
	/**
	 * Returns the value of the intervalStart property for this object.
	 *
	 * @return The value of the intervalStart property for this object.
	 */
	@Documentation("Time since Jan 1, 1970")
	public Long getIntervalStart() {
		return intervalStart;
	}
	
	/**
	 * Sets the value of the intervalStart property for this object.
	 *
	 * @param intervalStart The new value for the intervalStart property for this object.
	 */
	public void setIntervalStart(Long intervalStart) {
		this.intervalStart = intervalStart;
	}
	
	/**
	* Returns a hash code value for this object.
	*
	* @return A hash code value for this object.
	*/
	@Override
	public int hashCode() {
		// Sum of the three field hashes, starting at 1. With all fields null the hash is 1.
		int hashCode = 1;
		hashCode = hashCode + (getOrderingIntervalList() == null ? 0 : getOrderingIntervalList().hashCode());
		hashCode = hashCode + (getIntervalEnd() == null ? 0 : getIntervalEnd().hashCode());
		hashCode = hashCode + (getIntervalStart() == null ? 0 : getIntervalStart().hashCode());
		
		return hashCode;
	}
	
	/**
	 * Tests this object for equality with another object.
	 *
	 * @param obj The object to test for equality with this object.
	 * @return {@code true} if {@code obj} is a {@code OrderingHours}
	 *     and all fields have equivalent values; {@code false}
	 *     otherwise.  In particular, returns {@code false} if {@code obj} is
	 *     {@code null}.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof OrderingHours) {
			// Equality means all three fields compare equal.
			return (compareTo((OrderingHours)obj) == 0);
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
	public int compareTo(OrderingHours obj) {
		// A null argument ranks below this object.
		if (obj == null) {
			return -1;
		} else if (obj == this) {
			return 0;
		}
		
		OrderingHours other = (OrderingHours)obj;
		// The interval list is compared first. Unequal lists that are not Comparable are ordered
		// by hash code.
		List<OrderingInterval> lhsOrderingIntervalList = getOrderingIntervalList();
		List<OrderingInterval> rhsOrderingIntervalList = other.getOrderingIntervalList();
		if (lhsOrderingIntervalList != rhsOrderingIntervalList) {
			if (lhsOrderingIntervalList == null) {
				return -1;
			} else if (rhsOrderingIntervalList == null) {
				return 1;
			}
			
			if (lhsOrderingIntervalList instanceof Comparable) {
				final int diff = ((Comparable<List<OrderingInterval>>) lhsOrderingIntervalList).compareTo(rhsOrderingIntervalList);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsOrderingIntervalList.equals(rhsOrderingIntervalList)) {
				final int lhsHashCode = lhsOrderingIntervalList.hashCode();
				final int rhsHashCode = rhsOrderingIntervalList.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		// intervalEnd decides before intervalStart, so hours that end earlier sort first even if
		// they start later. For example, end 100 with start 90 sorts before end 200 with start 10.
		Comparable<Long> lhsIntervalEnd = getIntervalEnd();
		Long rhsIntervalEnd = other.getIntervalEnd();
		if (lhsIntervalEnd != rhsIntervalEnd) {
			if (lhsIntervalEnd == null) {
				return -1;
			} else if (rhsIntervalEnd == null) {
				return 1;
			}
			
			if (lhsIntervalEnd instanceof Comparable) {
				// Long compares numerically, so a negative value sorts before any positive one.
				final int diff = lhsIntervalEnd.compareTo(rhsIntervalEnd);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsIntervalEnd.equals(rhsIntervalEnd)) {
				final int lhsHashCode = lhsIntervalEnd.hashCode();
				final int rhsHashCode = rhsIntervalEnd.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		Comparable<Long> lhsIntervalStart = getIntervalStart();
		Long rhsIntervalStart = other.getIntervalStart();
		if (lhsIntervalStart != rhsIntervalStart) {
			if (lhsIntervalStart == null) {
				return -1;
			} else if (rhsIntervalStart == null) {
				return 1;
			}
			
			if (lhsIntervalStart instanceof Comparable) {
				final int diff = lhsIntervalStart.compareTo(rhsIntervalStart);
				if (diff != 0) {
					return diff;
				}
			} else if (!lhsIntervalStart.equals(rhsIntervalStart)) {
				final int lhsHashCode = lhsIntervalStart.hashCode();
				final int rhsHashCode = rhsIntervalStart.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}
		
		// Every field matched, so the two are equal.
		return 0;
	}

}
