package com.taobao.trip.train.utils;

/**
 * Assist in implementing {@link Comparable#compareTo} methods.
 * <p>
 * The first comparison that is not equal decides the result:
 *
 * <pre>
 * return new CompareToBuilder()
 *   .appendString(surname, that.surname)
 *   .appendBoolean(active, that.active)
 *   .toComparison();
 * </pre>
 *
 * <p>
 * The <code>toComparison()</code> method of <code>CompareToBuilder</code> returns an <code>int</code>
 * that is suitable to return from <code>Comparable.compareTo(Object)</code>.
 * </p>
 *
 */
public class CompareToBuilder {

	/**
	 * The result stays 0 until the first unequal comparison. Once it is non-zero, later appends
	 * leave it unchanged.
	 */
	private int result = 0;

	/**
	 * The current comparison result.
	 *
	 * @return The result from the first unequal comparison or, if none, zero
	 */
	public int toComparison() {
		return result;
	}


	//-----------------------------------------------------------------------
	/**
	 * <p>Appends to the builder the comparison of two <code>String</code>s.
	 * Two <code>null</code>s are equal; a <code>null</code> left-hand String sorts lower; otherwise a <code>null</code>
	 * right-hand String sorts higher.</p>
	 *
	 * @param lhs  the left-hand <code>String</code>
	 * @param rhs  the right-hand <code>String</code>
	 * @return this - used to chain through additional methods
	 */
	public CompareToBuilder appendString(String lhs, String rhs) {

		// A non-null pair gives String.compareTo's raw value, which is not reduced to -1 or 1. For
		// example, "a" against "c" gives -2.
		if (result == 0) {
			// The null checks come first so that compareTo is never called on a null reference.
			if (lhs == null) {
				this.result = (rhs == null) ? 0 : -1;
			} else if (rhs == null) {
				this.result = 1;
			} else {
				this.result = lhs.compareTo(rhs);

			}
		}
		return this;
	}

	//-----------------------------------------------------------------------
	/**
	 * <p>Appends to the builder the comparison of two <code>boolean</code>s.
	 * <code>false</code> sorts lower than <code>true</code>.</p>
	 *
	 * @param lhs  the left-hand <code>boolean</code>
	 * @param rhs  the right-hand <code>boolean</code>
	 * @return this - used to chain through additional methods
	 */
	public CompareToBuilder appendBoolean(boolean lhs, boolean rhs) {
		// Equal booleans leave the result at 0, so the next append decides the order.
		if (result == 0) {
			if (lhs == rhs) {
				return this;
			}
			if (lhs == false) {
				this.result = -1;
			} else {
				this.result = 1;
			}
		}
		return this;
	}


}
