/*
 * Runs rule bodies through the engine path set up in EngineTestBase and checks, from inside the
 * body, what the processor context and the notification creator return. After each run, the test
 * reads what the stub handles recorded. The first test also shows that an object set on the
 * context in one run is still there in a later run in the same test, since both runs share the
 * context handle.
 */
package com.jaltavia.jbre.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltavia.jbre.ProcessLevels;
import com.jaltavia.jbre.ScopedTransaction;

import enginestub.ContextStub;
import enginestub.TransactionStub;

import java.util.Arrays;

import org.junit.Test;

public class ContextTest extends EngineTestBase {

	@Test
	public void processorContextKeepsWhatTheRuleStores() {
		assertEquals(0, run((m, d, c, db, n) -> {
			assertEquals("Issue", c.getCurrentSegmentType());
			assertEquals("0", c.getCurrentSegmentIdString());
			assertTrue(c.insertRunTimeCharStorage("LAST_ID", "A1"));
			// A second insert under an existing key returns false and keeps the first value; only
			// updateRunTimeCharStorage replaces it.
			assertFalse(c.insertRunTimeCharStorage("LAST_ID", "B2"));
			assertEquals("A1", c.getRunTimeCharValue("LAST_ID"));
			c.updateRunTimeCharStorage("LAST_ID", "C3");
			assertEquals("C3", c.getRunTimeCharValue("LAST_ID"));

			assertEquals("ID00000001", c.getInstrId());
			c.setInstrId("ID00000002");
			assertEquals("ID00000002", c.getInstrId());

			// The audit trail reads back as the ordinal of the last AUDITSTATE set and starts at
			// zero.
			assertEquals(0, c.GetAuditTrail());
			c.SetAuditTrail(ProcessLevels.AUDITSTATE.AUDIT_EXECUTED);
			assertEquals(ProcessLevels.AUDITSTATE.AUDIT_EXECUTED.ordinal(), c.GetAuditTrail());
			c.SetBusinessOutputToAuditTrail(ProcessLevels.NodeType.RULE, "derived");

			ScopedTransaction transaction = c.getScopedTransaction();
			assertEquals(2, transaction.getCurrentSeverity());
			assertEquals("OPEN", transaction.getStatus());
			assertEquals("TRN0000001", transaction.getTransactionID());
			assertEquals("ISSUE", transaction.getInputMsgType());

			c.setObject("cache", "kept");
			return true;
		}));
		// The entry written by SetBusinessOutputToAuditTrail is read after the run: a leading
		// number, a colon, then the text given.
		assertEquals(Arrays.asList("3: derived"), ContextStub.auditTrail(context));
		assertEquals(0, run((m, d, c, db, n) -> "kept".equals(c.getObject("cache"))));
	}

	@Test
	public void notificationsAreRecordedOnTheTransaction() {
		assertEquals(0, run((m, d, c, db, n) -> {
			assertTrue(n.raiseException(663, new String[] {"INSTR_ID"}, new String[] {"ID00000001"}));
			assertTrue(n.raiseException("STRDATA", "RULEPRC", 671, new String[] {"INSTR_ID", "CODES"},
					new String[] {"ID00000001", "EQ, FI"}));
			// Two names but only one value, so the call returns false, and the expected list below
			// holds nothing for 664.
			assertFalse(n.raiseException(664, new String[] {"INSTR_ID", "CODES"}, new String[] {"ID00000001"}));
			return true;
		}));
		assertEquals(Arrays.asList("663: INSTR_ID=ID00000001", "671 STRDATA RULEPRC: INSTR_ID=ID00000001, CODES=EQ, FI"),
				TransactionStub.notifications(transaction));
	}
}
