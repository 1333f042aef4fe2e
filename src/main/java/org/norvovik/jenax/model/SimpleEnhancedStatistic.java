/*
 * Wraps one known long count as an EnhancedStatistic. Its approximation, both bounds and its exact
 * value are all that same number, so approxIsExact is always true.
 */
package org.norvovik.jenax.model;

/**
 * An EnhancedStatistic with exact, non-nullable value.
 */
public class SimpleEnhancedStatistic implements EnhancedStatistic {

	final long exactValue;
	
	public SimpleEnhancedStatistic(long exact){
		exactValue = exact;
	}
	
	@Override
	public long approx() {
		return exactValue;
	}
		
	@Override
	public boolean approxIsExact() {
		return true;
	}
		
	@Override
	public long exact() {
		return exactValue;
	}
		
	/*
	 * Convenience Predicates
	 */
	@Override
	public boolean lessThan(long x){
		if (exactValue < x) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean lessThan(EnhancedStatistic other) {
		// Asks the other statistic whether it exceeds this value; e.g. a 3 compared with a 5 asks
		// 5 moreThan 3, which is true.
		return other.moreThan(exactValue);
	}
	
	@Override
	public long lowerBound() {
		return exactValue;
	}
	@Override
	public boolean moreThan(long x){
		if (exactValue > x) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean moreThan(EnhancedStatistic other) {
		// Mirrors lessThan above, so the two statistics compare each other symmetrically.
		return other.lessThan(exactValue);
	}
	
	@Override
	public long upperBound(){
		return exactValue;
	}
	

}
