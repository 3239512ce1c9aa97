/*
 * Gives each test the call path the engine uses. The library is loaded and one ScriptedRule is
 * created once per class. Fresh message, context and transaction handles are built before each
 * test from fixed input properties. run hands these handles to JavaRuleHandler.handleRule along
 * with the body to execute. Subclasses can set dboc and connection before calling run (both start
 * at zero) and can read the handles afterwards through the stubs.
 */
package com.jaltavia.jbre.common;

import com.jaltavia.jbre.GSException;
import com.jaltavia.jbre.JavaRule;

import enginestub.ContextStub;
import enginestub.MessageStub;
import enginestub.TransactionStub;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs ScriptedRule the way the engine does: LibraryLoader, RuleFactory, then
 * JavaRuleHandler.handleRule with the stand-in's handles.
 */
public abstract class EngineTestBase {
	/**
	 * One instance per class, created after LibraryLoader.initialize, and reused by every run in
	 * every test.
	 */
	static JavaRule rule;
	final Properties input = new Properties();
	/**
	 * One error object is passed to every handleRule call in a test, so later asserts read what
	 * the latest run left in it.
	 */
	final GSException error = new GSException();
	long message;
	long context;
	long transaction;
	long dboc;
	long connection;

	@BeforeClass
	public static void loadEngine() {
		LibraryLoader.initialize();
		rule = RuleFactory.getRuleObject(ScriptedRule.class.getName());
	}

	@Before
	public void createHandles() throws Exception {
		input.setProperty("segment", "0");
		input.setProperty("segmentType", "Issue");
		input.setProperty("instrId", "ID00000001");
		input.setProperty("severity", "2");
		input.setProperty("status", "OPEN");
		input.setProperty("transactionId", "TRN0000001");
		input.setProperty("inputMsgType", "ISSUE");
		message = MessageStub.open(new File("src/test/resources/message.xml"));
		context = ContextStub.create(input);
		transaction = TransactionStub.create(input);
	}

	/**
	 * Taking the rule as an argument lets a test pass null and see how handleRule treats a missing
	 * rule.
	 */
	int run(JavaRule javaRule, ScriptedRule.Body body) {
		// The body is a static field on ScriptedRule, so runs must not overlap: each call replaces
		// the body that the shared rule executes.
		ScriptedRule.body = body;
		return JavaRuleHandler.getJavaRuleHandler().handleRule("ScriptedRule", javaRule,
				BaseProcessorContext.getBaseProcessorContext(), message, dboc, transaction, context, connection, error);
	}

	int run(ScriptedRule.Body body) {
		return run(rule, body);
	}

	/** A check that one of two threads makes. */
	interface Check {
		boolean test(int thread) throws Exception;
	}

	/** Runs the check in threads 0 and 1 at once: true when both pass. */
	static boolean inTwoThreads(Check check) throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try {
			Future<Boolean> first = threads.submit(() -> check.test(0));
			Future<Boolean> second = threads.submit(() -> check.test(1));
			// The non-short-circuit & waits on the second future even when the first thread
			// returns false.
			return first.get() & second.get();
		} finally {
			// Shutting down in finally lets the pool threads end even when a check throws.
			threads.shutdown();
		}
	}
}
