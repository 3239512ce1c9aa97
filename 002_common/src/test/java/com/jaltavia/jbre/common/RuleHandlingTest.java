/*
 * Checks which rule classes RuleFactory builds, and how handleRule turns the body's outcome into a
 * result code and error details: 0 when the body returns true, 1 when it returns false, and 2 when
 * it throws or the rule is null.
 */
package com.jaltavia.jbre.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltavia.jbre.GSException;

import org.junit.Test;

public class RuleHandlingTest extends EngineTestBase {

	@Test
	public void ruleFactoryCreatesKnownClassesOnly() {
		assertTrue(RuleFactory.getRuleObject(ScriptedRule.class.getName()) instanceof ScriptedRule);
		assertNull(RuleFactory.getRuleObject("com.jaltavia.jbre.common.NoSuchRule"));
	}

	@Test
	public void handleRuleReportsTheRuleOutcome() {
		// Setting a code beforehand shows that a successful run resets the error object to code 0
		// and an empty message.
		error.setErrorCode(9);
		assertEquals(0, run((m, d, c, db, n) -> true));
		assertEquals(0, error.getErrorCode());
		assertEquals("", error.getErrorMessage());

		assertEquals(1, run((m, d, c, db, n) -> false));

		assertEquals(2, run((m, d, c, db, n) -> {
			throw new GSException("Rule failed", 42);
		}));
		assertEquals(42, error.getErrorCode());
		assertEquals("Rule failed", error.getErrorMessage());

		assertEquals(2, run((m, d, c, db, n) -> {
			throw new IllegalStateException("broken");
		}));
		// An exception other than GSException leaves code 0 and puts a fixed message naming the
		// rule into the error object.
		assertEquals(0, error.getErrorCode());
		assertEquals("Exception occurred in JavaRuleHandler::handleRule while processing rule ScriptedRule",
				error.getErrorMessage());

		assertEquals(2, run(null, (m, d, c, db, n) -> true));
		assertEquals("Error : The reference of the java rule ScriptedRule is null", error.getErrorMessage());
	}
}
