/*
 * Expects RDFLiterals.transliterate to apply each named case transform to a camel-case word and
 * split it into two words.
 */
package org.norvovik.jenax.model;

import org.junit.Assert;
import org.junit.Test;

public class TestLiterals {

    @Test public void test01() {
        String helloWorld = "helloWorld";
        
        Assert.assertEquals(RDFLiterals.transliterate(helloWorld, "Any-Upper"), "HELLO WORLD");
        Assert.assertEquals(RDFLiterals.transliterate(helloWorld, "Any-Lower"), "hello world");
        Assert.assertEquals(RDFLiterals.transliterate(helloWorld, "Any-Title"), "Hello World");
    }  
}
