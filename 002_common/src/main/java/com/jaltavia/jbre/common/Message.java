package com.jaltavia.jbre.common;

import com.jaltavia.jbre.SegmentId;
import com.jaltavia.jbre.XMLMessage;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Java side of a message whose data lives in native memory. Each public method checks its
 * arguments, turns SegmentId values into strings and forwards them, with the stored pointer, to a
 * private native method of the same or a similar name. Where a required argument is null, the
 * native call is skipped and the method returns null or false instead.
 */
public class Message implements XMLMessage {

	/*
	 * NOTE: ALL THE PRIVATE NATIVE METHODS IN THIS CLASS ARE IMPLEMENTED
	 * IN THE C++ CODE.
	 */

	/*
	 *  A MESSAGE's C++ POINTER IS STORED AS A LONG AND PASSED AROUND WHEREVER
	 *  IT IS NEEDED.  THIS IS USED TO ENSURE THE FUNCTION CALLS ARE MADE UPON
	 *  THE APPROPRIATE MESSAGE
	 */
	private static Logger logger;
	/**
	 * Set once in the constructor and passed unchanged to every native call. It must refer to a
	 * live native message for as long as this object is used.
	 */
	private final long cppPtrMsgPtr;

	static {
		logger = Logger.getLogger("Message");
	}
	/**
	 * THESE ARE USED TO FORMAT AND PARSE DATE/TIME INFORMATION, WITH ONE FORMATTER PER THREAD.
	 */
	private static ThreadLocal<SimpleDateFormat> dtFormat = null;
	/**
	 * The pattern ends in " a", so a formatted value always ends with a space and the AM/PM
	 * marker. The Timestamp methods rely on this to place the fractional seconds just before that
	 * suffix.
	 */
	private static ThreadLocal<SimpleDateFormat> timestampFormat = null;

	static {
		// Has no fractional-second field. Dates written through it lose their milliseconds, and
		// dates parsed through it always have zero milliseconds.
		dtFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"));
		timestampFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a"));
	}
	/**
	 * The pointer is kept as given, and nothing here checks it.
	 */
	public Message(long ptrValue) {
		cppPtrMsgPtr = ptrValue;
	}
	/**
	 * Get the segment type from the given segment
	 * @param segmentId
	 *            the name corresponding to the segment for which the type
	 *            is to be retrieved
	 * 
	 * @return the type of the segment specified, or null if segmentId is null
	 */
	public String getSegmentType(SegmentId segmentId) {
		// A null id returns null without reaching native code. Any other id is sent as its string
		// form.
		if (segmentId != null)
			return getSegmentType(segmentId.toString(), cppPtrMsgPtr);
		return null;

	}

	/**
	 * Get the segment type from the given segment
	 * @param segmentId
	 *            the name corresponding to the segment for which the type
	 *            is to be retrieved
	 * 
	 * @return the type of the segment specified
	 */
	private native String getSegmentType(String segmentId, long msgPtr);

	/**
	 * Get the number of segments in the message.
	 * 
	 * @return the number of segments in the message
	 */
	public int getSegmentCount() {
		return getSegmentCount(cppPtrMsgPtr);
	}

	/**
	 * Get the number of segments in the message.
	 * 
	 * @return the number of segments in the message
	 */
	private native int getSegmentCount(long msgPtr);

	/**
	 * Count the number of children in the given segment
	 * @param segmentId  the parent segment id
	 * @return the number of children of the segment
	 */
	public int countSegmentChildren(SegmentId segmentId) {
		// Unlike the other wrappers, this one has no null guard. A null segmentId throws
		// NullPointerException from toString().
		return countSegmentChildren(segmentId.toString(), cppPtrMsgPtr);
	}

	/**
	 * Count the number of children in the given segment
	 * @param segmentId  the parent segment id
	 * @return the number of children of the segment
	 */
	private native int countSegmentChildren(String segmentId, long msgPtr);

	/**
	 * Add a segment to the message via path starting at the top.
	 * @param segmentType
	 *            the type of segment to add
	 * @param segmentName
	 *            the name to add to the segment
	 * 
	 * @return the new segmentid     
	 */
	public SegmentId addSegment(String segmentType, String segmentName) {
		// This overload adds under the top of the message. The native call returns an int id,
		// which is wrapped in a SegmentId.
		if (segmentType != null && segmentName != null)
			return new SegmentId(addSegment(segmentType, segmentName,
					cppPtrMsgPtr));
		return null;
	}

	/**
	 * Add a segment to the message via path starting at the top.
	 * @param segmentType
	 *            the type of segment to add
	 * @param segmentName
	 *            the name to add to the segment
	 * 
	 * @return the new segmentid
	 */
	private native int addSegment(String segmentType, String segmentName,
			long msgPtr);

	/**
	 * Add a segment to the message via path.
	 * @param segmentType
	 *            the type of segment to add
	 * @param segmentName
	 *            the name to add to the segment
	 * @param parentId
	 *            the id of the parent of the segment to be added
	 * 
	 * @return the new segmentid
	 */
	public SegmentId addSegment(String segmentType, String segmentName,
			SegmentId parentId) {
		if (parentId != null && segmentType != null && segmentName != null) {
			String parentIdString = parentId.toString();
			// With a parent, the native call returns the new id as a String rather than an int. It
			// is still wrapped in a SegmentId.
			return new SegmentId(addSegment(segmentType, segmentName,
					parentIdString, cppPtrMsgPtr));
		}
		return null;
	}

	/**
	 * Add a segment to the message via path.
	 * @param segmentType
	 *            the type of segment to add
	 * @param segmentName
	 *            the name to add to the segment
	 * @param parentId
	 *            the id of the parent of the segment to be added
	 * 
	 * @return the new segmentid
	 */
	private native String addSegment(String segmentType, String segmentName,
			String parentId, long msgPtr);

	/**
	 * Get the attribute of the given field in the given segment
	 * @param attributeName  name of attribute value to retrieve
	 * @return the attribute value for the given attribute name
	 */
	public String getFieldAttribute(String fieldName, SegmentId segmentId,
			String attributeName) {
		if (segmentId != null && fieldName != null && attributeName != null)
			return getFieldAttribute(fieldName, segmentId.toString(),
					attributeName, cppPtrMsgPtr);
		return null;
	}

	/**
	 * Get the attribute of the given field in the given segment
	 * @param attributeName  name of attribute value to retrieve
	 * @return the attribute value for the given attribute name
	 */
	private native String getFieldAttribute(String fieldName, String segmentId,
			String attributeName, long msgPtr);

	/**
	 * Set the attribute of the given field in the given segment
	 * @param attributeName  the name of the attribute to set
	 * @param attributeValue the value to set
	 * @return true if the attribute was correctly set
	 */
	public boolean setFieldAttribute(String fieldName, SegmentId segmentId,
			String attributeName, String attributeValue) {
		if (segmentId != null && fieldName != null && attributeName != null
				&& attributeValue != null)
			return setFieldAttribute(fieldName, segmentId.toString(),
					attributeName, attributeValue, cppPtrMsgPtr);
		return false;
	}

	/**
	 * Set the attribute of the given field in the given segment
	 * @param attributeName  the name of the attribute to set
	 * @param attributeValue the value to set
	 * @return true if the attribute was correctly set
	 */
	private native boolean setFieldAttribute(String fieldName,
			String segmentId, String attributeName, String attributeValue,
			long msgPtr);

	/**
	 * Delete the attribute for this field
	 * @param attributeName the name of the attribute to delete
	 * @return true if the attribute was successfully removed
	 */
	public boolean removeFieldAttribute(String fieldName, SegmentId segmentId,
			String attributeName) {
		if (segmentId != null && fieldName != null && attributeName != null)
			return removeFieldAttribute(fieldName, segmentId.toString(),
					attributeName, cppPtrMsgPtr);
		return false;
	}

	/**
	 * Delete the attribute for this field
	 * @param attributeName the name of the attribute to delete
	 * @return true if the attribute was successfully removed
	 */
	private native boolean removeFieldAttribute(String fieldName,
			String segmentId, String attributeName, long msgPtr);

	/**
	 * Get the segment attribute of the given name
	 * @param segmentId the segment to retrieve the attribute value from 
	 * @param attributeName the name of the attribute to retrieve
	 * @return the value for the given attribute
	 */
	public String getSegmentAttribute(SegmentId segmentId,
			String attributeName) {
		if (segmentId != null && attributeName != null)
			return getSegmentAttribute(segmentId.toString(), attributeName,
					cppPtrMsgPtr);
		return null;
	}

	/**
	 * Get the segment attribute of the given name
	 * @param segmentId the segment to retrieve the attribute value from 
	 * @param attributeName the name of the attribute to retrieve
	 * @return the value for the given attribute
	 */
	private native String getSegmentAttribute(String segmentId,
			String attributeName, long msgPtr);

	/**
	 * Set the value of the given segment attribute for the given segment
	 * @param segmentId the segment to set the attribute value on
	 * @param attributeName  the name of the attribute to set
	 * @param attributeValue the value to set
	 * @return true if the attribute was successfully set
	 */
	public boolean setSegmentAttribute(SegmentId segmentId,
			String attributeName, String attributeValue) {
		if (segmentId != null && attributeName != null
				&& attributeValue != null)
			return setSegmentAttribute(segmentId.toString(), attributeName,
					attributeValue, cppPtrMsgPtr);
		return false;
	}

	/**
	 * Set the value of the given segment attribute for the given segment
	 * @param segmentId the segment to set the attribute value on
	 * @param attributeName  the name of the attribute to set
	 * @param attributeValue the value to set
	 * @return true if the attribute was successfully set
	 */
	private native boolean setSegmentAttribute(String segmentId,
			String attributeName, String attributeValue, long msgPtr);

	/**
	 * Delete the given attribute from this segment
	 * @param segmentId id of the segment to delete the attribute from
	 * @param attributeName the name of the attribute to delete
	 * @return true if the attribute was successfully removed
	 */
	public boolean removeSegmentAttribute(SegmentId segmentId,
			String attributeName) {
		if (segmentId != null && attributeName != null)
			return removeSegmentAttribute(segmentId.toString(), attributeName,
					cppPtrMsgPtr);
		return false;
	}

	/**
	 * Delete the given attribute from this segment
	 * @param segmentId id of the segment to delete the attribute from
	 * @param attributeName the name of the attribute to delete
	 * @return true if the attribute was successfully removed
	 */
	private native boolean removeSegmentAttribute(String segmentId,
			String attributeName, long msgPtr);

	/**
	 * Get the action associated with the given segment in the message
	 * @param segmentId id of the segment to retrieve the action from 
	 * @return the action of this segment
	 */
	public String getAction(SegmentId segmentId) {
		if (segmentId != null)
			return getAction(segmentId.toString(), cppPtrMsgPtr);
		return null;
	}

	/**
	 * Get the action associated with the given segment in the message
	 * @param segmentId id of the segment to retrieve the action from 
	 * @return the action of this segment
	 */
	private native String getAction(String segmentId, long msgPtr);

	/**
	 * Set the action of a particular segment of the message.
	 * @param segmentId
	 *            the segmentId corresponding to the segment to be updated
	 * @param action
	 *            the value the action needs to be updated to
	 * 
	 * @return true if the update is successful, false otherwise
	 */
	public boolean setAction(SegmentId segmentId, String action) {
		if (segmentId != null && action != null)
			return setAction(segmentId.toString(), action, cppPtrMsgPtr);
		return false;
	}

	/**
	 * Set the action of a particular segment of the message.
	 * @param segmentId
	 *            the segmentId corresponding to the segment to be updated
	 * @param action
	 *            the value the action needs to be updated to
	 * 
	 * @return true if the update is successful, false otherwise
	 */
	private native boolean setAction(String segmentId, String action,
			long msgPtr);

	/**
	 * Add a string field to a message via path.
	 * @param fieldName
	 *            the field to be updated (as is leaf name or full path
	 *            including root message name)
	 * @param segmentId
	 *            the segmentId of the segment corresponding to the field to be
	 *            updated
	 * @param value
	 *            the string value to update the field with
	 * 
	 * @return true if the update is successful, false otherwise
	 */
	public boolean addField(String fieldName, SegmentId segmentId, String value) {
		// All three arguments must be non-null. An empty string is still passed through.
		if (segmentId != null && fieldName != null && value != null)
			return addField(fieldName, segmentId.toString(), value, cppPtrMsgPtr);
		return false;
	}

	/**
	 * Add a string field to a message via path.
	 * @param fieldName
	 *            the field to be updated (as is leaf name or full path
	 *            including root message name)
	 * @param segmentId
	 *            the segmentId of the segment corresponding to the field to be
	 *            updated
	 * @param value
	 *            the string value to update the field with
	 * 
	 * @return true if the update is successful, false otherwise
	 */
	private native boolean addField(String fieldName, String segmentId,
			String value, long msgPtr);

	/**
	 * Add an int field to a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be updated
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 * @param value      the int primitive value to be added
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean addField(String fieldName, SegmentId segmentId, int value) {
		// An int cannot be null, so only the name and segment id are checked.
		if (segmentId != null && fieldName != null)
			return addField(fieldName, segmentId.toString(), value, cppPtrMsgPtr);
		return false;
	}

	/**
	 * Add an int field to a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be updated
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 * @param value      the int primitive value to be added
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean addField(String fieldName, String segmentId,
			int value, long msgPtr);

	/**
	 * Add a BigDecimal field to a message via path
	 * @param fieldName
	 *            the name of the field corresponding to the field to be updated
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 * @param decimal    the BigDecimal value to be added; null adds an empty value
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean addField(String fieldName, SegmentId segmentId,
			BigDecimal decimal) {
		// Unlike the Date, Timestamp and Boolean overloads, a null value is not rejected here. It
		// is sent as an empty string.
		if (segmentId != null && fieldName != null) {
			String segmentIdString = segmentId.toString();
			String decimalString = "";
			// BigDecimal.toString() can use exponent notation. For example, new BigDecimal("1E+3")
			// is sent as "1E+3", not "1000".
			if (decimal != null)
				decimalString = decimal.toString();
			return addDecimalField(fieldName, segmentIdString, decimalString, cppPtrMsgPtr);
		}
		return false;
	}

	/**
	 * Add a BigDecimal field to a message via path
	 * @param fieldName
	 *            the name of the field corresponding to the field to be updated
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 * @param decimal    the decimal value to be added, as a string
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean addDecimalField(String fieldName, String segmentId,
			String decimal, long msgPtr);

	/**
	 * Add a Date field to a message via path. Use this method for Date/Time 
	 * fields that do not involve fractions of a second
	 * @param fieldName
	 *            the name of the field corresponding to the field to be updated
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 * @param date       the Date value to be added
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean addField(String fieldName, SegmentId segmentId, Date date) {
		// Only whole seconds are sent. A time of 13:05:07.250 reaches native code as 13:05:07.
		if (segmentId != null && fieldName != null && date != null)
			return addDateField(fieldName, segmentId.toString(), dtFormat.get()
					.format(date), cppPtrMsgPtr);
		return false;
	}

	/**
	 * Add a Date field to a message via path. Use this method for Date/Time 
	 * fields that do not involve fractions of a second
	 * @param fieldName
	 *            the name of the field corresponding to the field to be updated
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 * @param date       the formatted Date value to be added
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean addDateField(String fieldName, String segmentId,
			String date, long msgPtr);

	/**
	 * Use this method for Time stamp fields. This method should 
	 * be used for Date/Time fields that involve fractions of a second
	 *
	 * @param fieldName
	 *            the name of the field corresponding to the field to be updated
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 * @param timestamp  the timeStamp value to be added
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean addField(String fieldName, SegmentId segmentId,
			Timestamp timestamp) {
		if (segmentId != null && fieldName != null && timestamp != null) {
			logger.debug("Testing addField 1 - ");
			String segmentIdString = segmentId.toString();
			// Builds "MM/dd/yyyy HH:mm:ss.ffffff a" by inserting six fraction digits before the
			// meridian. For example, 13:05:07 with 1,500,000 nanos becomes "...13:05:07.001500
			// PM".
			String dateTime = timestampFormat.get().format(timestamp);
			int nanoSeconds = timestamp.getNanos();
			// Integer division drops anything below a microsecond. For example, 999 nanos becomes
			// 0 and is sent as "000000".
			int microSeconds = nanoSeconds / 1000;// usec-resolution
			// Assumes the formatted string ends in a space plus a two-character marker, such as "
			// AM". These last three characters are split off and appended again after the
			// fraction.
			String dateTimePart = dateTime.substring(0, dateTime.length() - 3);
			String meridian = dateTime.substring(dateTime.length() - 3);
			StringBuilder builder = new StringBuilder(dateTimePart);
			builder.append(".");
			String microSecondsString = String.valueOf(microSeconds);
			// getNanos() is at most 999,999,999, so microSeconds has at most six digits. Leading
			// zeros pad it to exactly six, so 1500 becomes "001500". Without them, the value would
			// read as a larger fraction.
			for (int i = 0; i < 6 - microSecondsString.length(); i++) {
				builder.append('0');// append 0's upto 6 digits
			}
			builder.append(microSecondsString);
			builder.append(meridian);
			return addTimestampField(fieldName, segmentIdString, builder
					.toString(), cppPtrMsgPtr);
		}
		return false;
	}

	/**
	 * Use this method for Time stamp fields. This method should 
	 * be used for Date/Time fields that involve fractions of a second
	 *
	 * @param fieldName
	 *            the name of the field corresponding to the field to be updated
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 * @param tsValue    the formatted timeStamp value to be added
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean addTimestampField(String fieldName,
			String segmentId, String tsValue, long msgPtr);

	/**
	 * Add a boolean field to a message via path.
	 * @param fieldName
	 *            the field to be updated (as is leaf name or full path
	 *            including root message name)
	 * @param segmentId
	 *            the segmentId of the segment corresponding to the field to be
	 *            updated
	 * @param value
	 *            the Boolean value to update the field with
	 * 
	 * @return true if the update is successful, false otherwise
	 */
	public boolean addField(String fieldName, SegmentId segmentId, Boolean value) {
		// Boolean.toString() sends the literal text "true" or "false".
		if (segmentId != null && fieldName != null && value != null)
			return addBooleanField(fieldName, segmentId.toString(), value.toString(),
					cppPtrMsgPtr);
		return false;
	}

	/**
	 * Add a boolean field to a message via path.
	 * @param fieldName
	 *            the field to be updated (as is leaf name or full path
	 *            including root message name)
	 * @param segmentId
	 *            the segmentId of the segment corresponding to the field to be
	 *            updated
	 * @param value
	 *            the string value to update the field with
	 * 
	 * @return true if the update is successful, false otherwise
	 */
	private native boolean addBooleanField(String fieldName, String segmentId,
			String value, long msgPtr);

	/**
	 * Get a string field value from a message via path
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return String value of the field; null if fieldName or segmentId is null
	 */
	public String getStringField(String fieldName, SegmentId segmentId) {
		if (segmentId != null && fieldName != null)
			return getStringField(fieldName, segmentId.toString(), cppPtrMsgPtr);
		return null;
	}

	/**
	 * Get a string field value from a message via path
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return String value of the field
	 */
	private native String getStringField(String fieldName, String segmentId,
			long msgPtr);

	/**
	 * Get an int field value from a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return Integer value of the field if one is returned; null otherwise 
	 */
	public Integer getIntegerField(String fieldName, SegmentId segmentId) {

		Integer value = null;
		if (segmentId != null && fieldName != null) {
			String segmentIdString = segmentId.toString();
			// Only a non-null id string reaches native code. Otherwise null is returned.
			if (segmentIdString != null) {
				value = getIntegerField(fieldName, segmentIdString, cppPtrMsgPtr);
				// The native result is returned as is. A null from native code ends in the same
				// null as the guard failures below.
				if (value != null)
					return value;
			}
		}
		return null;
	}

	/**
	 * Get an int field value from a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return Integer value of the field, or null
	 */
	private native Integer getIntegerField(String fieldName,
			String segmentId, long msgPtr);

	/**
	 * Get a BigDecimal field value from a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return BigDecimal value of the field if one is returned; null otherwise
	 */
	public BigDecimal getDecimalField(String fieldName, SegmentId segmentId) {

		if (segmentId != null && fieldName != null) {
			String segmentIdString = segmentId.toString();
			if (segmentIdString != null) {
				String tempValue = 
					getDecimalField(fieldName, segmentIdString, cppPtrMsgPtr);
				// Null from native code means no value and gives null.
				if (tempValue != null) {
					// The native string must be a valid BigDecimal. An empty or non-numeric string
					// makes the constructor throw NumberFormatException, which is not caught here.
					return new BigDecimal(tempValue);
				}
			}
		}
		return null;
	}

	/**
	 * Get a BigDecimal field value from a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return the decimal value of the field as a string, or null
	 */
	private native String getDecimalField(String fieldName, String segmentId,
			long msgPtr);

	/**
	 * Get a Date field value from a message via path.
	 * @param fieldName
	 *            the field name corresponding to the field to be retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return Date value of the field if the field exists and is valid; null otherwise.
	 */
	public Date getDateTimeField(String fieldName, SegmentId segmentId) {
		if (segmentId != null && fieldName != null) {

			// A null value is returned as null. Otherwise surrounding whitespace is trimmed before
			// the empty check and the parse.
			String tempVal = getDateTimeField(fieldName, segmentId.toString(), cppPtrMsgPtr);
			if (tempVal != null)
				tempVal = tempVal.trim();
			else
				return null;

			// an empty value yields null
			if (tempVal.length() > 0) {

				Date date = null;
				try {
					// Expects "MM/dd/yyyy HH:mm:ss" with no fraction. Any ParseException is logged
					// at debug level only and turned into null.
					date = dtFormat.get().parse(tempVal);
				} catch (ParseException pe) {

					if (logger.isDebugEnabled())
						logger
								.debug("Caught ParseException in getDateTimeField()");
					return null;
				}

				if (date != null) {
					// Returns a new Date with the same millisecond value as the parsed one.
					long dt = date.getTime();
					return new Date(dt);
				}
			}
		}
		return null;
	}

	/**
	 * Get a Date field value from a message via path.
	 * @param fieldName
	 *            the field name corresponding to the field to be retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return the Date value of the field as a string, or null
	 */
	private native String getDateTimeField(String fieldName, String segmentId,
			long msgPtr);

	/**
	 * Get a Timestamp field value from a message via path.
	 * @param fieldName
	 *            the field name corresponding to the field to be retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return Timestamp value of the field if the field exists and is valid; null otherwise
	 */
	public Timestamp getTimestampField(String fieldName, SegmentId segmentId) {
		if (segmentId != null && fieldName != null) {

			// Same null, trim and empty-value handling as getDateTimeField.
			String tempVal = getTimestampField(fieldName, segmentId.toString(), cppPtrMsgPtr);
			if (tempVal != null)
				tempVal = tempVal.trim();
			else
				return null;

			// an empty value yields null
			if (tempVal.length() > 0) {
				Date date = null;
				Timestamp outputTimestamp = null;

				try {
					int integerPartIndex = -1;
					String microStr = null;

					// split off the fractional seconds between '.' and the meridian
					integerPartIndex = tempVal.indexOf(".");
					// Expects the layout written by the Timestamp setters: "...HH:mm:ss.ffffff a".
					// The fraction runs from just after '.' to just before the final three
					// characters, " AM" or " PM".
					if (-1 != integerPartIndex) {
						// For example, "...13:05:07.001500 PM" gives microStr "001500".
						microStr = tempVal.substring((integerPartIndex + 1), tempVal.length() - 3);
						// Removes the fraction so that timestampFormat, which has no fractional
						// field, can parse the rest. In the example the string becomes
						// "...13:05:07 PM".
						tempVal = tempVal.substring(0, integerPartIndex)
								+ tempVal.substring(tempVal.length() - 3);
					}

					// The parsed Date has zero milliseconds, so the fraction comes only from
					// microStr.
					date = timestampFormat.get().parse(tempVal);
					long dt = date.getTime();
					outputTimestamp = new Timestamp(dt);
					if (null != microStr) {
						StringBuilder builder = new StringBuilder(microStr);
						// Right-pads the digits to nine so they read as nanoseconds. For example,
						// "001500" becomes "001500000", which is 1,500,000 nanos.
						for (int i = 0; i < 9 - microStr.length(); i++)
							builder.append('0');// append 0's upto 9 digits
						// setNanos sets the whole fractional second, so the value comes only from
						// microStr.
						outputTimestamp.setNanos(Integer.parseInt(builder.toString()));
					}
				} catch (ParseException pe) {
					if (logger.isDebugEnabled())
						logger.debug("Caught ParseException in getTimestampField()");
					return null;
				}

				// Without a '.', the nanos stay at zero.
				return outputTimestamp;
			}
		}
		return null;
	}

	/**
	 * Get a Timestamp field value from a message via path.
	 * @param fieldName
	 *            the field name corresponding to the field to be retrieved
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be retrieved from
	 * 
	 * @return the Timestamp value of the field as a string, or null
	 */
	private native String getTimestampField(String fieldName,
			String segmentId, long msgPtr);

	/**
	 * Remove a field from a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be removed
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be removed from
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean removeField(String fieldName, SegmentId segmentId) {
		if (segmentId != null && fieldName != null)
			return removeField(fieldName, segmentId.toString(), cppPtrMsgPtr);
		return false;
	}

	/**
	 * Remove a field from a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be removed
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            to be removed from
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean removeField(String fieldName, String segmentId,
			long msgPtr);

	/**
	 * Set the string field value in a message via path
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param value
	 *            the string value of the field
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean setFieldValue(String fieldName, SegmentId segmentId, String value) {
		if (segmentId != null && fieldName != null && value != null)
			return setFieldValue(fieldName, segmentId.toString(), value, cppPtrMsgPtr);
		return false;
	}

	/**
	 * Set the string field value in a message via path
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param value
	 *            the string value of the field
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean setFieldValue(String fieldName, String segmentId,
			String value, long msgPtr);

	/**
	 * Set the int field value in a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param value
	 *            the int value of the field
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean setFieldValue(String fieldName, SegmentId segmentId, int value) {
		if (segmentId != null && fieldName != null)
			return setFieldValue(fieldName, segmentId.toString(), value, cppPtrMsgPtr);
		return false;
	}

	/**
	 * Set the int field value in a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param value
	 *            the int value of the field
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean setFieldValue(String fieldName, String segmentId,
			int value, long msgPtr);

	/**
	 * Set the BigDecimal field value in a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param decimal
	 *            the BigDecimal value of the field; null sets an empty value
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean setFieldValue(String fieldName, SegmentId segmentId,
			BigDecimal decimal) {
		if (segmentId != null && fieldName != null) {
			// A null decimal is sent as an empty string, matching the BigDecimal addField
			// overload. The same exponent-notation note applies to a non-null value.
			String decimalString = "";
			if (decimal != null)
				decimalString = decimal.toString();
			return setDecimalFieldValue(fieldName, segmentId.toString(), decimalString, cppPtrMsgPtr);
		}
		return false;
	}

	/**
	 * Set the BigDecimal field value in a message via path.
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param decimal
	 *            the decimal value of the field, as a string
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean setDecimalFieldValue(String fieldName,
			String segmentId, String decimal, long msgPtr);

	/**
	 * Set the Date field value in a message via path. Use this method for
	 * Date/Time fields where fractional seconds are not required
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param date
	 *            the Date value of the field
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean setFieldValue(String fieldName, SegmentId segmentId,
			Date date) {
		if (segmentId != null && fieldName != null && date != null) {
			// Only whole seconds are sent, as with the Date addField overload.
			String dateString = dtFormat.get().format(date);
			return setDateFieldValue(fieldName, segmentId.toString(), dateString, cppPtrMsgPtr);
		}
		return false;
	}

	/**
	 * Set the Date field value in a message via path. Use this method for
	 * Date/Time fields where fractional seconds are not required
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param dateString
	 *            the formatted Date value of the field
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean setDateFieldValue(String fieldName,
			String segmentId, String dateString, long msgPtr);

	/**
	 * Set the Timestamp field value in a message via path. Use this method for
	 * Date/Time fields where fractional seconds are required
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param timestamp
	 *            the Timestamp value of the field
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	public boolean setFieldValue(String fieldName, SegmentId segmentId,
			Timestamp timestamp) {
		if (segmentId != null && fieldName != null && timestamp != null) {

			// timestamp value is sent in the format
			// MM/dd/yyyy HH:mm:ss.ffffff a
			// get timestamp value as string
			String dateTime = timestampFormat.get().format(timestamp);
			// Uses the same encoding as the Timestamp addField overload. Nanos are truncated to
			// microseconds and zero-padded to six digits before the three-character meridian
			// suffix.
			int nanoSeconds = timestamp.getNanos();
			int microSeconds = nanoSeconds / 1000;// usec-resolution
			String dateTimePart = dateTime.substring(0, dateTime.length() - 3);
			String meridian = dateTime.substring(dateTime.length() - 3);
			StringBuilder builder = new StringBuilder(dateTimePart);
			builder.append(".");
			String microSecondsString = String.valueOf(microSeconds);
			for (int i = 0; i < 6 - microSecondsString.length(); i++)
				builder.append('0');// append 0's upto 6 digits
			builder.append(microSecondsString);
			builder.append(meridian);
			String timestampString = builder.toString();
			return setTimestampFieldValue(fieldName, segmentId.toString(), timestampString, cppPtrMsgPtr);
		}
		return false;
	}

	/**
	 * Set the Timestamp field value in a message via path. Use this method for
	 * Date/Time fields where fractional seconds are required
	 * @param fieldName
	 *            the name of the field corresponding to the field to be
	 *            replaced
	 * @param segmentId
	 *            the segmentId corresponding to the segment where the field is
	 *            set in
	 * @param timestampString
	 *            the formatted Timestamp value of the field
	 * 
	 * @return true if the operation succeeds, false otherwise
	 */
	private native boolean setTimestampFieldValue(String fieldName,
			String segmentId, String timestampString, long msgPtr);

	/**
	 * Get the message as an XML string
	 * 
	 * @return the XML
	 */
	public String getXMLString() {
		// No arguments are checked. The whole message is serialised by native code.
		return getXMLString(cppPtrMsgPtr);
	}

	/**
	 * Get the message as an XML string
	 * 
	 * @return the XML
	 */
	private native String getXMLString(long msgPtr);

	/**
	 * Get the value corresponding to the Root attribute in the message.
	 * @param attributeName
	 *            the name of the attribute corresponding to the value to be
	 *            retrieved
	 * 
	 * @return the attribute value corresponding to the attributeName
	 */
	public String getRootAttribute(String attributeName) {
		// Unlike the other wrappers, attributeName is not checked, so null is passed straight to
		// native code.
		return getRootAttribute(attributeName, cppPtrMsgPtr);
	}

	/**
	 * Get the value corresponding to the Root attribute in the message.
	 * @param attributeName
	 *            the name of the attribute corresponding to the value to be
	 *            retrieved
	 * 
	 * @return the attribute value corresponding to the attributeName
	 */
	private native String getRootAttribute(String attributeName, long msgPtr);
}
