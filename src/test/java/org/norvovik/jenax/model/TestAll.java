/*
 * Groups the pattern-matching tests and the literal transliteration test into one JUnit suite; the
 * class has no body of its own.
 */
package org.norvovik.jenax.model;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;
import org.norvovik.jenax.pattern.TestPatternExtent;
import org.norvovik.jenax.pattern.TestPatternListen;
import org.norvovik.jenax.pattern.TestPatternMark1;
import org.norvovik.jenax.pattern.TestPatternNoListen;

/**
 * The Suite runner executes each listed class.
 */
@RunWith(Suite.class)
@SuiteClasses({
    TestPatternExtent.class, 
    TestPatternListen.class, 
    TestPatternNoListen.class,
    TestPatternMark1.class,
    TestLiterals.class
    })

/** Suite class for all Jena pattern tests */
public class TestAll {
	// Does nothing in itself
}
