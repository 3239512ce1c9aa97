/*
 * Checks that SegmentId splits a dash-joined id into numbers, takes the first number as the
 * segment number, and keeps toString in step as numbers are appended to or dropped from the end.
 */
package com.jaltavia.jbre;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SegmentIdTest {

    @Test
    public void parsesDashedIdsAndRebuildsTheStringAfterEachChange() {
        SegmentId id = new SegmentId("16-1-3");
        assertEquals(3, id.getCount());
        assertEquals(16, id.getSegmentNum());
        assertEquals("16-1-3", id.toString());

        id.add(7);
        assertEquals("16-1-3-7", id.toString());
        id.removeLast();
        id.removeLast();
        assertEquals("16-1", id.toString());
    }
}
