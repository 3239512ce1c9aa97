/*
 * Wraps a native container handle together with the segment it was built for. getTableObject asks
 * native code for a table-object handle and wraps it in a BaseTableObject.
 */
package com.jaltavia.jbre.common;

import com.jaltavia.jbre.DatabaseObjectContainer;
import com.jaltavia.jbre.SegmentId;
import com.jaltavia.jbre.TableObject;

/**
 * provides access to the <TableObject> object
 * 
 *
 */
public class BaseDatabaseObjectContainer implements DatabaseObjectContainer {
	private final long cppPtrDboc;
	private final SegmentId currSegmentId;

	public BaseDatabaseObjectContainer(long cppPtrDboc, SegmentId currSegmentId) {
		this.cppPtrDboc = cppPtrDboc;
		this.currSegmentId = currSegmentId;
	}

	/**
	 * Gets the table object.
	 *
	 * @return the table object
	 */
	public TableObject getTableObject() {
		long cppPtrTableObject = getTableObject(this.cppPtrDboc);
		// Each call builds a new wrapper. It passes this container's segment id unchanged, so the
		// table object's field reads use the same segment.
		return new BaseTableObject(cppPtrTableObject, this.currSegmentId);
	}

	private native long getTableObject(long ptrDboc);


}
