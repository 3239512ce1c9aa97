/*
 * Runs ProductTaxonomyRule through RuleFactory and JavaRuleHandler.handleRule on small Issue
 * messages written to temporary files. The database is loaded once per class from the rule's
 * schema and the sample data. Each run builds fresh message, transaction, context and table-object
 * handles for one instrument, keeps the message text from before the rule ran, and collects the
 * notifications raised. The tests then check the IssueClassification derived at segment 1, the
 * notifications, or that the message text did not change.
 */
package com.jaltavia.jbre.productTaxonomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaltavia.jbre.GSException;
import com.jaltavia.jbre.JavaRule;
import com.jaltavia.jbre.SegmentId;
import com.jaltavia.jbre.common.BaseProcessorContext;
import com.jaltavia.jbre.common.JavaRuleHandler;
import com.jaltavia.jbre.common.LibraryLoader;
import com.jaltavia.jbre.common.Message;
import com.jaltavia.jbre.common.RuleFactory;

import enginestub.ContextStub;
import enginestub.DatabaseStub;
import enginestub.MessageStub;
import enginestub.TableObjectStub;
import enginestub.TransactionStub;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the rule as the engine does, one instance over many messages, on the sample data in
 * stubs/samples.
 */
public class ProductTaxonomyRuleTest {
	@ClassRule
	public static final TemporaryFolder FOLDER = new TemporaryFolder();
	/**
	 * Each test message holds the Issue at index 0, so when no segments are supplied, the
	 * classification the rule writes is expected at top-level index 1.
	 */
	private static final SegmentId DERIVED = new SegmentId(1);
	/**
	 * One database serves every test in the class, so any row a test changes must be put back.
	 */
	private static long connection;
	private static JavaRule warningRule;

	private Message message;
	private List<String> notifications;
	private int result;

	@BeforeClass
	public static void loadEngineAndData() throws Exception {
		LibraryLoader.initialize();
		connection = DatabaseStub.connect();
		// The schema comes from the classpath, while the sample data is read from a path relative
		// to the working directory, so the tests must run from the module folder.
		try (Reader schema = new InputStreamReader(ProductTaxonomyRule.class.getResourceAsStream("/productTaxonomy_schema.sql"),
				StandardCharsets.UTF_8); Reader data = new FileReader("../stubs/samples/productTaxonomy_data.sql")) {
			DatabaseStub.runScript(connection, schema);
			DatabaseStub.runScript(connection, data);
		}
		// One WARNING instance is built here and reused across tests; tests that need another
		// severity or a fresh instance call rule.
		warningRule = rule("WARNING");
	}

	private static JavaRule rule(String severity) {
		JavaRule rule = RuleFactory.getRuleObject(ProductTaxonomyRule.class.getName());
		// The first parameter is the comma-joined list ASSET_TYP,ISS_TYP and the second is the
		// severity name; initialize must accept both.
		assertTrue(rule.initialize(new String[] {"ASSET_TYP,ISS_TYP", severity}));
		return rule;
	}

	/** Runs the rule on an Issue message for the instrument, with the given segments after the Issue. */
	private String run(JavaRule rule, String instrId, String segments) throws Exception {
		File file = FOLDER.newFile();
		// The Issue carries only INSTR_ID and an UPDATE action, and segments is appended verbatim
		// after it.
		Files.write(file.toPath(), ("<IssueMessage><Issue ACTION=\"UPDATE\"><INSTR_ID>" + instrId + "</INSTR_ID></Issue>"
				+ segments + "</IssueMessage>").getBytes(StandardCharsets.UTF_8));
		Properties input = new Properties();
		// The same properties, holding only the instrument id, feed the transaction, the context
		// and the table-object container.
		input.setProperty("instrId", instrId);
		long handle = MessageStub.open(file);
		long transaction = TransactionStub.create(input);
		message = new Message(handle);
		// Captured before handleRule and returned, so tests can compare it with the text left
		// after the rule ran.
		String before = message.getXMLString();
		// Each run gets its own GSException, which is not kept; the tests check only the result
		// code.
		result = JavaRuleHandler.getJavaRuleHandler().handleRule("ProductTaxonomyRule", rule,
				BaseProcessorContext.getBaseProcessorContext(), handle, TableObjectStub.createContainer(input, connection),
				transaction, ContextStub.create(input), connection, new GSException());
		notifications = TransactionStub.notifications(transaction);
		return before;
	}

	/**
	 * Checks that the rule end-dated a classification: segment 1 carries D_UPDATE, the given
	 * ISS_CLSF_OID and an END_TMS.
	 */
	private void assertEndDated(String issClsfOid) {
		assertEquals(0, result);
		assertEquals("IssueClassification", message.getSegmentType(DERIVED));
		assertEquals("D_UPDATE", message.getAction(DERIVED));
		assertEquals(issClsfOid, message.getStringField("ISS_CLSF_OID", DERIVED));
		assertNotNull(message.getDateTimeField("END_TMS", DERIVED));
	}

	/** The codes of the one MultipleProductCode notification raised. */
	private HashSet<String> multipleCodes(String instrId) {
		// Takes the text after ", CODES=" (8 characters) and splits it on comma-space, so for "…,
		// CODES=EQ, FI" the set is {EQ, FI} and the order of codes does not matter.
		assertEquals(1, notifications.size());
		String notification = notifications.get(0);
		assertTrue(notification, notification.startsWith("671 STRDATA RULEPRC: INSTR_ID=" + instrId + ", ATTRIBUTES={"));
		return new HashSet<String>(Arrays.asList(notification.substring(notification.indexOf(", CODES=") + 8).split(", ")));
	}

	@Test
	public void oneMatchedCodeIsAddedAsAnIssueClassification() throws Exception {
		run(warningRule, "BOND000001", "");
		assertEquals(0, result);
		assertEquals(Collections.emptyList(), notifications);
		assertEquals("IssueClassification", message.getSegmentType(DERIVED));
		// A newly added classification carries D_UNKNOWN, unlike the D_UPDATE of an end-dated one.
		assertEquals("D_UNKNOWN", message.getAction(DERIVED));
		assertEquals("ISCL_MATCH_SET", message.getSegmentAttribute(DERIVED, "MATCH"));
		assertEquals("PRODCDE===", message.getStringField("INDUS_CL_SET_ID", DERIVED));
		assertEquals("INCL000004", message.getStringField("CLSF_OID", DERIVED));
		assertEquals("BOND000001", message.getStringField("INSTR_ID", DERIVED));
		assertEquals("FI", message.getStringField("CL_VALUE", DERIVED));
		assertEquals("ACTIVE", message.getStringField("DATA_STAT_TYP", DERIVED));
	}

	@Test
	public void rootAndChildGiveTheChild() throws Exception {
		run(warningRule, "EQTY000001", "");
		assertEquals("INCL000002", message.getStringField("CLSF_OID", DERIVED));
		assertEquals("EQ-CS", message.getStringField("CL_VALUE", DERIVED));
	}

	@Test
	public void aMatchWithoutAnInclEntryLeavesTheOtherCode() throws Exception {
		// Deleting this FT_T_INCL row turns CONV000001 from two codes into the one that is left,
		// EQ; the finally block restores the row so later tests see the full data.
		DatabaseStub.runScript(connection, new StringReader("DELETE FROM FT_T_INCL WHERE CLSF_OID = 'INCL000004'"));
		try {
			run(rule("WARNING"), "CONV000001", "");
		} finally {
			DatabaseStub.runScript(connection, new StringReader(
					"INSERT INTO FT_T_INCL VALUES ('INCL000004', 'PRODCDE===', 'FI', 'BondProduct', NULL)"));
		}
		assertEquals(Collections.emptyList(), notifications);
		assertEquals("EQ", message.getStringField("CL_VALUE", DERIVED));
	}

	@Test
	public void twoRootsOrTwoSiblingsGiveMultipleProductCodeAndEndDateTheClassification() throws Exception {
		// CONV000001 matches two root codes, EQ and FI, and HYBR000001 matches sibling codes.
		// Either way, one 671 notification lists the codes and the existing classification is
		// end-dated.
		run(warningRule, "CONV000001", "");
		assertEquals(new HashSet<String>(Arrays.asList("EQ", "FI")), multipleCodes("CONV000001"));
		assertEndDated("ISCL000001");

		run(warningRule, "HYBR000001", "");
		// containsAll, not equals, since the notification may list more codes than these two.
		assertTrue(multipleCodes("HYBR000001").containsAll(Arrays.asList("EQ-CS", "EQ-PS")));
		assertEndDated("ISCL000002");
	}

	@Test
	public void noViewRowGivesNoProductCodeWithTheIdOfItsSeverity() throws Exception {
		// The notification id follows the severity given at initialize: INFO 662, WARNING 663,
		// ERROR 664.
		String[][] severities = {{"INFO", "662"}, {"WARNING", "663"}, {"ERROR", "664"}};
		for (String[] severity : severities) {
			String before = run(rule(severity[0]), "NOVW000001", "");
			assertEquals(0, result);
			assertEquals(Arrays.asList(severity[1] + " STRDATA RULEPRC: INSTR_ID=NOVW000001, ATTRIBUTES=Record not found in the view"),
					notifications);
			// When no view row exists, the message text is left exactly as it was.
			assertEquals(before, message.getXMLString());
		}
	}

	@Test
	public void lockedOrSuppliedClassificationsLeaveTheMessageUnchanged() throws Exception {
		// Cases in which the rule must leave the message alone: LOCK000001 alone, then BOND000001
		// with a supplied DELETE classification, with a classification that has END_TMS, and with
		// a classification that has a CL_VALUE.
		String[][] cases = {
			{"LOCK000001", ""},
			{"BOND000001", "<IssueClassification ACTION=\"DELETE\"><INDUS_CL_SET_ID>PRODCDE===</INDUS_CL_SET_ID></IssueClassification>"},
			{"BOND000001", "<IssueClassification><END_TMS>01/02/2026 00:00:00</END_TMS></IssueClassification>"},
			{"BOND000001", "<IssueClassification><INDUS_CL_SET_ID>PRODCDE===</INDUS_CL_SET_ID><CL_VALUE>EQ</CL_VALUE></IssueClassification>"}};
		for (String[] messageCase : cases) {
			String before = run(warningRule, messageCase[0], messageCase[1]);
			assertEquals(0, result);
			assertEquals(Collections.emptyList(), notifications);
			// The case's segments string is the assertion message, so a failure names the case.
			assertEquals(messageCase[1], before, message.getXMLString());
		}
	}

	@Test
	public void initializeWithASingleParameterFails() {
		// Built directly rather than through RuleFactory; with only one parameter, initialize
		// returns false.
		assertFalse(new ProductTaxonomyRule().initialize(new String[] {"ASSET_TYP"}));
	}
}
