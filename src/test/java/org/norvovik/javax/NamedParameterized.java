package org.norvovik.javax;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.Runner;
import org.junit.runners.Suite;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.TestClass;
import org.junit.runners.parameterized.BlockJUnit4ClassRunnerWithParameters;
import org.junit.runners.parameterized.TestWithParameters;

/**
 * Runs a test class once for each row of its @Parameters method, like JUnit's Parameterized,
 * naming each run by what its @TestName method gives for the row.
 */
public class NamedParameterized extends Suite {

	/**
	 * Marks the static method that gives the rows, each an Object[] of constructor arguments.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Parameters {
	}

	/**
	 * Marks the static method that takes one row's values and gives its name.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface TestName {
	}

	public NamedParameterized(Class<?> klass) throws Throwable {
		super(klass, createRunners(new TestClass(klass)));
	}

	@SuppressWarnings("unchecked")
	private static List<Runner> createRunners(TestClass testClass) throws Throwable {
		FrameworkMethod rows = testClass.getAnnotatedMethods(Parameters.class).get(0);
		FrameworkMethod namer = testClass.getAnnotatedMethods(TestName.class).get(0);
		List<Runner> runners = new ArrayList<Runner>();
		for (Object[] row : (Iterable<Object[]>) rows.invokeExplosively(null)) {
			String name = "[" + namer.invokeExplosively(null, row) + "]";
			runners.add(new BlockJUnit4ClassRunnerWithParameters(new TestWithParameters(name, testClass, Arrays.asList(row))));
		}
		return runners;
	}
}
