/*
 * Exercises DatabaseAccess and TableObject against a PRICE_HIST table that is rebuilt before each
 * test through the DatabaseStub connection. Each rule body sets SQL whose named placeholders carry
 * a type in angle brackets, binds values with addParameter, executes, then reads columns one at a
 * time with the getNext methods until isEndOfStream. The error details of a failed statement stay
 * readable until the next statement succeeds. TableObject rows are found through a container built
 * from table, key column and key value properties.
 */
package com.jaltavia.jbre.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltavia.jbre.DatabaseAccess;
import com.jaltavia.jbre.TableObject;

import enginestub.DatabaseStub;
import enginestub.TableObjectStub;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

public class DatabaseTest extends EngineTestBase {
	/**
	 * 5000 characters (500 copies of ten digits), so the CLOB read must return far more than a
	 * short column would hold.
	 */
	private static final String LONG_TEXT = String.join("", java.util.Collections.nCopies(500, "0123456789"));

	@Before
	public void createDatabase() throws Exception {
		// The base class leaves connection at zero; opening it here means the setup SQL and each
		// rule's DatabaseAccess use the same database.
		connection = DatabaseStub.connect();
		Connection jdbc = DatabaseStub.connection(connection);
		try (Statement statement = jdbc.createStatement()) {
			// Dropping the table first makes every test start from the same three rows.
			statement.execute("DROP TABLE IF EXISTS PRICE_HIST");
			statement.execute("CREATE TABLE PRICE_HIST (INSTR_ID VARCHAR2(10), NOTE VARCHAR2(40), QTY NUMBER(10),"
					+ " PRICE NUMBER(12,4), PRICE_DTE DATE, LAST_CHG_TMS TIMESTAMP(6), DOC_TXT CLOB)");
			statement.execute("INSERT INTO PRICE_HIST VALUES ('ID1', 'first', 10, 1.5, DATE '2026-03-04',"
					+ " TIMESTAMP '2026-03-04 13:05:07.123', NULL)");
			// These two rows leave NOTE, QTY, PRICE and LAST_CHG_TMS null, which the select test
			// uses to check how nulls read back.
			statement.execute("INSERT INTO PRICE_HIST (INSTR_ID, PRICE_DTE) VALUES ('ID1', DATE '2026-03-05')");
			statement.execute("INSERT INTO PRICE_HIST (INSTR_ID, PRICE_DTE) VALUES ('ID2', DATE '2026-03-06')");
		}
		try (PreparedStatement statement = jdbc.prepareStatement("UPDATE PRICE_HIST SET DOC_TXT = ? WHERE INSTR_ID = 'ID2'")) {
			statement.setString(1, LONG_TEXT);
			statement.executeUpdate();
		}
	}

	@Test
	public void selectReadsEveryTypeUntilTheEndOfTheStream() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		List<Object> values = new ArrayList<Object>();
		assertEquals(0, run((m, d, c, db, n) -> {
			// Each placeholder is written as a colon, a name and its type in angle brackets; the
			// same text later appears in getVariableInfo.
			db.setSQL("SELECT NOTE, QTY, PRICE, PRICE_DTE, LAST_CHG_TMS FROM PRICE_HIST"
					+ " WHERE INSTR_ID = :INSTR_ID<char[11]> AND PRICE_DTE >= :FROM_DTE<timestamp> ORDER BY PRICE_DTE");
			// Values bind in placeholder order: the first addParameter fills INSTR_ID and the
			// second fills FROM_DTE.
			db.addParameter("ID1");
			db.addParameter(day.parse("2026-03-01"));
			assertTrue(db.execute());
			// Each pass reads the current row's five columns in select order; the loop ends once
			// isEndOfStream reports that the last row has been read.
			while (!db.isEndOfStream()) {
				values.addAll(Arrays.asList(db.getNextString(), db.getNextInt(), db.getNextDecimal(), db.getNextDate(),
						db.getNextTimestamp()));
			}
			db.close();
			return true;
		}));
		// Two rows match ID1: the full row, then the sparse one, whose null NOTE reads as an empty
		// string while null QTY, PRICE and LAST_CHG_TMS read as null. The ID2 row is left out by
		// the where clause.
		assertEquals(Arrays.asList("first", 10, new BigDecimal("1.5"), day.parse("2026-03-04"),
				Timestamp.valueOf("2026-03-04 13:05:07.123"), "", null, null, day.parse("2026-03-05"), null), values);
	}

	@Test
	public void datesKeepTheirValuesWhenTwoThreadsUseTheirDatabaseAccess() {
		assertEquals(0, run((m, d, c, db, n) -> {
			// Thread 0 uses the rule's own DatabaseAccess and thread 1 uses a second
			// DatabaseAccessImpl on the same connection, so each thread converts dates only
			// through its own instance.
			DatabaseAccess[] databases = {db, new DatabaseAccessImpl(connection)};
			return inTwoThreads(thread -> {
				for (int i = 0; i < 300; i++) {
					// The threads start fifty years apart and step one day and one second per
					// pass, so their values never coincide across 300 passes.
					LocalDateTime time = LocalDateTime.of(1990 + 50 * thread, 1, 1, 12, 0).plusDays(i).plusSeconds(i);
					Date date = new Date(Timestamp.valueOf(time).getTime());
					databases[thread].setSQL("SELECT CAST(:D<timestamp> AS DATE), CAST(:T<timestamp> AS TIMESTAMP) FROM DUAL");
					databases[thread].addParameter(date);
					databases[thread].addParameter(date);
					databases[thread].execute();
					// Both the DATE cast and the TIMESTAMP cast must equal the bound value, time
					// of day included; any mismatch fails the thread.
					if (!date.equals(databases[thread].getNextDate()) || !date.equals(databases[thread].getNextTimestamp())) {
						return false;
					}
				}
				return true;
			});
		}));
	}

	@Test
	public void fetchClobDataGivesTheWholeText() {
		assertEquals(0, run((m, d, c, db, n) -> {
			db.setSQL("SELECT DOC_TXT FROM PRICE_HIST WHERE INSTR_ID = :INSTR_ID<char[11]>");
			db.addParameter("ID2");
			// fetchClobData is called without execute and returns the whole column value of the
			// set statement.
			assertEquals(LONG_TEXT, db.fetchClobData());
			return true;
		}));
	}

	@Test
	public void badStatementIsReportedUntilTheNextGoodOne() {
		assertEquals(0, run((m, d, c, db, n) -> {
			String bad = "SELECT NO_SUCH_COL FROM PRICE_HIST WHERE INSTR_ID = :INSTR_ID<char[11]>";
			db.setSQL(bad);
			db.addParameter("ID1");
			// execute still returns true on an SQL error; the failure shows as an immediate end of
			// stream and in the code, message, state, text and variables checked below.
			assertTrue(db.execute());
			assertTrue(db.isEndOfStream());
			assertNotEquals(0, db.getSqlCode());
			assertTrue(db.getSqlMessage(), db.getSqlMessage().contains("NO_SUCH_COL"));
			assertEquals("42S22", db.getSqlState());
			assertEquals(bad, db.getSqlText());
			// The variable info lists each placeholder as written, followed by an equals sign and
			// its bound value.
			assertEquals(":INSTR_ID<char[11]>=ID1", db.getVariableInfo());

			// A successful statement clears the code, message and SQL text left by the failed one.
			db.setSQL("SELECT COUNT(*) FROM PRICE_HIST");
			db.execute();
			assertEquals(Integer.valueOf(3), db.getNextInt());
			assertEquals(0, db.getSqlCode());
			assertEquals("", db.getSqlMessage());
			assertEquals("", db.getSqlText());
			// A null value cannot be bound: addParameter throws instead of accepting it.
			try {
				db.addParameter((String) null);
				fail("a null parameter was accepted");
			} catch (Exception expected) {
			}
			return true;
		}));
	}

	@Test
	public void tableObjectReadsTheRowBehindTheSegment() throws Exception {
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-04");
		// Each container looks up PRICE_HIST by NOTE, and the key value picks the case: no
		// matching row, the first row, then an empty key.
		dboc = container("none");
		assertEquals(0, run((m, d, c, db, n) -> TableObject.TO_NO_DB_RECORD == d.getTableObject().getState()));
		dboc = container("first");
		assertEquals(0, run((m, d, c, db, n) -> {
			TableObject row = d.getTableObject();
			// The primary oid is the key value; the field reads cover text, a null CLOB as an
			// empty string, an integer, a decimal and a date.
			assertEquals(TableObject.TO_HAS_DB_RECORD, row.getState());
			assertEquals("first", row.getPrimaryOid());
			assertEquals("ID1", row.getFieldString("INSTR_ID"));
			assertEquals("", row.getFieldString("DOC_TXT"));
			assertEquals(Integer.valueOf(10), row.getFieldInteger("QTY"));
			assertEquals(new BigDecimal("1.5"), row.getFieldDecimal("PRICE"));
			assertEquals(day, row.getFieldDateTime("PRICE_DTE"));
			return true;
		}));
		dboc = container("");
		// An empty key value gives TO_NO_ID_DATA instead of a lookup that finds no row.
		assertEquals(0, run((m, d, c, db, n) -> TableObject.TO_NO_ID_DATA == d.getTableObject().getState()));
	}

	/**
	 * Builds the properties that TableObjectStub reads and returns the handle that run passes to
	 * handleRule as dboc.
	 */
	private long container(String keyValue) {
		Properties table = new Properties();
		table.setProperty("table", "PRICE_HIST");
		table.setProperty("keyColumn", "NOTE");
		table.setProperty("keyValue", keyValue);
		return TableObjectStub.createContainer(table, connection);
	}
}
