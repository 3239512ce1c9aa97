/*
 * Checks how XMLMessage reads, changes and serializes the sample message file opened for each
 * test. Segments are addressed by SegmentId: a single number names a top-level segment, and dashed
 * numbers walk down to children, so 0-0 is the first child of segment 0. Lookups that miss return
 * fixed results (UNKNOWN, an empty string, null or false) instead of throwing; the one exception
 * is setting an attribute on a missing field. Changes made through the message show up in
 * getXMLString.
 */
package com.jaltavia.jbre.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltavia.jbre.SegmentId;
import com.jaltavia.jbre.XMLMessage;

import enginestub.MessageStub;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;

import org.junit.Test;

public class MessageTest extends EngineTestBase {
	/**
	 * Top-level segment 0, the Issue of the sample message.
	 */
	private final SegmentId issue = new SegmentId(0);
	/**
	 * First child of segment 0.
	 */
	private final SegmentId identifier = new SegmentId("0-0");
	/**
	 * Second top-level segment, an IssueClassification; the sample has only two top-level
	 * segments, so index 7 on the next line names nothing.
	 */
	private final SegmentId classification = new SegmentId(1);
	private final SegmentId missing = new SegmentId(7);

	@Test
	public void readsSegmentsFieldsAttributesAndActions() {
		assertEquals(0, run((m, d, c, db, n) -> {
			// getSegmentCount counts top-level segments only, so the child at 0-0 is not included.
			assertEquals(2, m.getSegmentCount());
			assertEquals("Issue", m.getSegmentType(issue));
			assertEquals("IssueIdentifier", m.getSegmentType(identifier));
			assertEquals(1, m.countSegmentChildren(issue));
			assertEquals(0, m.countSegmentChildren(classification));
			assertEquals("INSERT", m.getAction(issue));
			assertEquals("UPDATE", m.getAction(identifier));
			// A segment without an ACTION attribute reads as UNKNOWN, while a segment that does
			// not exist reads as an empty string.
			assertEquals("UNKNOWN", m.getAction(classification));
			assertEquals("US0000000001", m.getStringField("ISS_ID", identifier));
			assertEquals(Integer.valueOf(12), m.getIntegerField("QTY", issue));
			assertEquals(new BigDecimal("10.50"), m.getDecimalField("PRICE", issue));
			// The datetime field is read with a month/day/year hours:minutes:seconds layout.
			assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse("03/04/2026 13:05:07"),
					m.getDateTimeField("START_TMS", issue));
			assertEquals("NEW", m.getFieldAttribute("INSTR_ID", issue, "STATUS"));
			assertEquals("ISSU", m.getSegmentAttribute(issue, "MATCH"));
			assertEquals("2", m.getRootAttribute("VERSION"));
			return true;
		}));
	}

	@Test
	public void missingSegmentsAndFieldsGiveTheirNotFoundResults() {
		assertEquals(0, run((m, d, c, db, n) -> {
			assertEquals("UNKNOWN", m.getSegmentType(missing));
			assertEquals("", m.getAction(missing));
			assertFalse(m.setAction(missing, "UPDATE"));
			// ISS_ID is on the child segment, not on the Issue, so asking the Issue for it gives
			// null.
			assertNull(m.getStringField("ISS_ID", issue));
			assertNull(m.getStringField("ISS_NM", missing));
			// Typed getters return null for an absent field, not zero.
			assertNull(m.getIntegerField("ISS_NM", issue));
			assertNull(m.getDecimalField("ISS_NM", issue));
			assertNull(m.getDateTimeField("END_TMS", issue));
			assertEquals("", m.getFieldAttribute("INSTR_ID", issue, "NONE"));
			assertEquals("", m.getSegmentAttribute(missing, "MATCH"));
			assertEquals("", m.getRootAttribute("NONE"));
			// addField refuses a name the segment already has, so it never makes a duplicate
			// field; setFieldValue changes an existing one.
			assertFalse(m.addField("ISS_NM", issue, "again"));
			assertFalse(m.addField("ISS_NM", missing, "x"));
			assertFalse(m.setFieldValue("NONE", issue, "x"));
			assertFalse(m.removeField("NONE", issue));
			assertFalse(m.removeSegmentAttribute(issue, "NONE"));
			// Unlike the other missing-field calls, setFieldAttribute throws
			// IllegalArgumentException instead of returning false.
			try {
				m.setFieldAttribute("NONE", issue, "STATUS", "NEW");
				fail("an attribute was set on a missing field");
			} catch (IllegalArgumentException expected) {
			}
			return true;
		}));
	}

	@Test
	public void changesShowInTheXmlString() {
		Timestamp timestamp = Timestamp.valueOf("2026-03-04 13:05:07.001500");
		assertEquals(0, run((m, d, c, db, n) -> {
			// With no parent given, the segment is appended at the top level and takes the next
			// index, 2, after the existing two.
			SegmentId added = m.addSegment("INSERT", "IssueDescription");
			assertEquals("2", added.toString());
			// With a parent given, the segment becomes that parent's next child: the Issue already
			// has 0-0, so this one is 0-1.
			assertEquals("0-1", m.addSegment("INSERT", "IssueComment", issue).toString());
			assertTrue(m.addField("DESC_TXT", added, "Added text"));
			assertTrue(m.addField("LINE_NUM", added, 3));
			assertTrue(m.addField("RATE", added, new BigDecimal("1.25")));
			assertTrue(m.addField("ACTIVE", added, Boolean.TRUE));
			assertTrue(m.addField("LAST_CHG_TMS", added, timestamp));
			// The timestamp keeps its fraction below milliseconds, here 1500 microseconds, when
			// read back with getTimestampField.
			assertEquals(timestamp, m.getTimestampField("LAST_CHG_TMS", added));
			assertTrue(m.setFieldValue("ISS_NM", issue, "Renamed issue"));
			assertTrue(m.setFieldValue("QTY", issue, 13));
			assertTrue(m.removeField("PRICE", issue));
			assertTrue(m.removeFieldAttribute("INSTR_ID", issue, "STATUS"));
			assertTrue(m.setSegmentAttribute(classification, "MATCH", "ISCL_MATCH_SET"));
			assertTrue(m.setAction(classification, "UPDATE"));

			String xml = m.getXMLString();
			assertTrue(xml, xml.contains("<IssueDescription ACTION=\"INSERT\">"));
			// A segment with no fields serializes as an empty element.
			assertTrue(xml, xml.contains("<IssueComment ACTION=\"INSERT\"/>"));
			assertTrue(xml, xml.contains("<DESC_TXT>Added text</DESC_TXT>"));
			assertTrue(xml, xml.contains("<LINE_NUM>3</LINE_NUM>"));
			assertTrue(xml, xml.contains("<RATE>1.25</RATE>"));
			assertTrue(xml, xml.contains("<ACTIVE>true</ACTIVE>"));
			assertTrue(xml, xml.contains("<ISS_NM>Renamed issue</ISS_NM>"));
			assertTrue(xml, xml.contains("<QTY>13</QTY>"));
			// After removeField, no PRICE text is left anywhere in the XML.
			assertFalse(xml, xml.contains("PRICE"));
			// Removing the STATUS attribute keeps the field and its value.
			assertTrue(xml, xml.contains("<INSTR_ID>ID00000001</INSTR_ID>"));
			assertTrue(xml, xml.contains("<IssueClassification ACTION=\"UPDATE\" MATCH=\"ISCL_MATCH_SET\">"));
			return true;
		}));
	}

	@Test
	public void datesKeepTheirValuesWhenTwoThreadsUseTheirMessages() {
		assertEquals(0, run((m, d, c, db, n) -> {
			// Thread 1 opens its own Message on the same file, so each thread writes only to its
			// own message.
			XMLMessage[] messages = {m, new Message(MessageStub.open(new File("src/test/resources/message.xml")))};
			return inTwoThreads(thread -> {
				for (int i = 0; i < 2000; i++) {
					LocalDateTime time = LocalDateTime.of(1990 + 50 * thread, 1, 1, 12, 0).plusDays(i).plusSeconds(i);
					Date date = new Date(Timestamp.valueOf(time).getTime());
					// Adding i microseconds pushes the fraction below milliseconds, and that
					// fraction must survive the round trip.
					Timestamp timestamp = Timestamp.valueOf(time.plusNanos(i * 1000L));
					messages[thread].setFieldValue("START_TMS", issue, date);
					// The date is read back before the timestamp overwrites the same field, so
					// both reads check the value that was just set.
					boolean dateKept = date.equals(messages[thread].getDateTimeField("START_TMS", issue));
					messages[thread].setFieldValue("START_TMS", issue, timestamp);
					if (!dateKept || !timestamp.equals(messages[thread].getTimestampField("START_TMS", issue))) {
						return false;
					}
				}
				return true;
			});
		}));
	}
}
