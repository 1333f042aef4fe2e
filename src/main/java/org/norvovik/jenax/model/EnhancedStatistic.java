package org.norvovik.jenax.model;

/**
 * A statistic that offers an exact value, a cheap approximation and bounds that narrow as more is
 * learned. Callers can check approxIsExact() to avoid calling exact(). By the contract below, an
 * approx() of -1 carries no information, while 0 is a chosen guess. The lessThan and moreThan
 * methods may compute the exact value when the bounds cannot decide.
 */
public interface EnhancedStatistic{
    /**
        An give back the exact statistic value. Note: this might
        be a very expensive operation.
    */
    long exact();

    /**
        Give back an approximation[?] of the value.
        An approximation may have very short run time, but could be incorrect.
        What this means in a systematic way needs to be defined more fully.
        It is a primitive way of trying to squeeze constant-time functionality
        out of a paging mechanism.
        It could for example be a cached value, or one made available as a
        side effect of another query plan.
        If no approximation is available, it can be better to return 0 as
        an approximation than to return -1, because the latter would signal
        no information by construction, not by choice.
    */
    long approx();
    
    /**
        True iff approx() gives an exact value. Used to skip trying exact()
        if we're only interested in the approximation.
    */
    boolean approxIsExact();
    
    /**
        Return the greatest known lower bound estimate of this statistic.
        This can only increase as other statistics are queried.
    */
    long lowerBound();
    
    /**
    Return the least known upper bound estimate of this statistic.
    This can only decrease as other statistics are queried.
    */
    long upperBound();
    
    /**
        Answer true iff this statistic is known to be less than the
        given scalar. If it is not known, do whatever is requested,
        and answer true only if the exact value is smaller. (In this
        case, the value SHOULD be cached in the lower and upper bounds.)
    */
    boolean lessThan( long exact );
    
    /**
        Answer true if this statistic is known to be less than the
        given statistic. If it is not known, do whatever is requested,
        and answer true only if the exact values are smaller. (In this
        case, the value SHOULD be cached in the lower and upper bounds.
    */
    boolean lessThan( EnhancedStatistic exact );
    
    /**
        Answer true iff this statistic is known to be greater thanthe
        given scalar. If it is not known, do whatever is requested,
        and answer true only if the exact value is larger. (In this
        case, the value SHOULD be cached in the lower and upper bounds.)
    */
    boolean moreThan( long exact );
    
    /**
        Answer true if this statistic is known to be more than than the
        given statistic. If it is not known, do whatever is requested,
        and answer true only if the exact values are larger. (In this
        case, the value SHOULD be cached in the lower and upper bounds.)
    */
    boolean moreThan( EnhancedStatistic exact );

}
