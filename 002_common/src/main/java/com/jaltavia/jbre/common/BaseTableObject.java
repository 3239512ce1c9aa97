package com.jaltavia.jbre.common;

import com.jaltavia.jbre.SegmentId;
import com.jaltavia.jbre.TableObject;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * BaseTableObject represents objects of the table like ETI, RHS..etc
 *
 */
public class BaseTableObject implements TableObject {

	/** Native pointer to the C++ Table Object */
	private final long cppPtrTableObject;

	/** segment where table exist */
	private final SegmentId currSegmentId;

	/** String version of the segment */
	private String strSegmentId;

	/**
	 * Native date-time strings are read in this layout: month/day/year, then 24-hour time with
	 * seconds. Each thread has its own instance, shared by all objects.
	 */
	static private ThreadLocal<SimpleDateFormat> format = ThreadLocal.withInitial(() -> new SimpleDateFormat(
			"MM/dd/yyyy HH:mm:ss"));


	/**
	 * Instantiates a new base table object.
	 *
	 * @param cppPtrTableObject native pointer to the C++ table object
	 * @param currSegmentId segment where the table exists
	 */
	BaseTableObject(long cppPtrTableObject,
			SegmentId currSegmentId) {
		this.cppPtrTableObject = cppPtrTableObject;
		this.currSegmentId = currSegmentId;
		// The segment string is computed once and passed to every field getter. A null
		// currSegmentId throws NullPointerException here.
		this.strSegmentId = this.currSegmentId.toString();
	}

	/**
	 * Gets the primary oid.
	 *
	 * @return the primary oid
	 */
	public String getPrimaryOid () {
		return getPrimaryOid (
				this.cppPtrTableObject);
	}
	private native String getPrimaryOid (long cppPtrTableObject);


	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.TableObject#getState()
	 */
	/**
	 * Returns the data state of the record. 
	 */
	public int getState() {
		return getState(this.cppPtrTableObject);
	}
	private native int getState(long cppPtrTableObject);


	//Methods to get field values of various datatypes

	/**
	 * Gets the field string.
	 *
	 * @param fieldName Table field name
	 * @return the field string
	 */
	public String getFieldString (String fieldName) {
		return getFieldString (
				fieldName,
				this.strSegmentId,
				this.cppPtrTableObject
				);
	}
	private native String getFieldString (String fieldName, String strSegmentId, long cppPtrTableObject);
	
	
	

	/**
	 * Gets the field integer.
	 *
	 * @param fieldName Table field name
	 * @return the field integer
	 */
	public Integer getFieldInteger (String fieldName) {
		return getFieldInteger (
				fieldName,
				this.strSegmentId,
				this.cppPtrTableObject
				);
	}
	private native Integer getFieldInteger (String fieldName, String strSegmentId, long cppPtrTableObject);

	
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.TableObject#getFieldDecimal(java.lang.String)
	 */
	public BigDecimal getFieldDecimal(String fieldName) {
		BigDecimal bDec = null;
		String sDec = getFieldDecimal(fieldName, strSegmentId, cppPtrTableObject);
		// Null and empty text both map to null. Any other text must be a valid BigDecimal such as
		// "12.50", or NumberFormatException is thrown.
		if ((sDec != null) && (0 != sDec.length())) {
			bDec = new BigDecimal(sDec);
		}
		return bDec;
	}
	private native String getFieldDecimal(String fieldName, String strSegmentId, long cppPtrTableObject);
	
	

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.TableObject#getFieldDateTime(java.lang.String)
	 */
	public java.util.Date getFieldDateTime(String fieldName) {
		Date date = null;
		String strDate = getFieldDateTime(fieldName, strSegmentId, cppPtrTableObject); 
		// Null and empty text both mean no value.
		if ((strDate == null) || (strDate.compareTo("") == 0)) {
			date = null;
		} else {
			ParsePosition pp = new ParsePosition(0); 
			// Parsing with a ParsePosition does not throw ParseException, and any text after the
			// seconds field is ignored.
			Date utilDate = format.get().parse(strDate, pp);
			date = new Date(utilDate.getTime());// Looks redundant.
		}
		return date;
	}
	private native String getFieldDateTime(String fieldName, String strSegmentId, long cppPtrTableObject);

	
}
