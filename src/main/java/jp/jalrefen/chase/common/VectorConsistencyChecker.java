package jp.jalrefen.chase.common;

import java.util.Vector;

/*
 * VectorConsistencyChecker : tells whether all elements of a vector are equal
 */
public class VectorConsistencyChecker {

	public boolean isUnique(Vector<?> v) {
		for (Object o : v) {
			if (!o.equals(v.firstElement())) {
				return false;
			}
		}
		return true;
	}
}
