package com.jaltavia.jbre;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Segments are addressed by SegmentId, and two ids are compared through their toString form, such
 * as "16-1". None of these methods declares a checked exception, so the exceptions described for
 * setFieldAttribute, setSegmentAttribute and removeSegmentAttribute can only be unchecked ones.
 * They escape instead of producing a false return. The "not found" results differ by method, so
 * callers must test for the matching one. getStringField, getSegmentAttribute, getRootAttribute
 * and getAction return "". The typed getters for decimal, integer, date and timestamp return null.
 * The two-argument addSegment returns null when it cannot add. getSegmentType returns the text of
 * A_UNKNOWN. A field added without a status is left out of database operations. setFieldValue
 * writes the value whatever the status is. setAction changes only the message text, and no
 * database work runs as a result. The action constants are the strings that getAction can return
 * and that setAction accepts.
 */
public interface XMLMessage {
    // Following is an inventory of the type of actions that may occur within
    // the XML message stream. The UNKNOWN action code is only returned when
    // the segment cannot be identified.

    /**
     * SegmentId action string: unknown
     */
    String A_UNKNOWN = "UNKNOWN";
    /**
     * SegmentId action string: insert
     */
    String A_INSERT = "INSERT";
    /**
     * SegmentId action string: update
     */
    String A_UPDATE = "UPDATE";
    /**
     * SegmentId action string: delete
     */
    String A_DELETE = "DELETE";
    /**
     * SegmentId action string: optimisticinsert
     */
    String A_OPTIMISTICINSERT = "OPTIMISTICINSERT";
    /**
     * SegmentId action string: optimisticupdate
     */
    String A_OPTIMISTICUPDATE = "OPTIMISTICUPDATE";
    /**
     * SegmentId action string: reference
     */
    String A_REFERENCE = "REFERENCE";
    /**
     * SegmentId action string: phydelete
     */
    String A_PHYDELETE = "PHYDELETE";
    /**
     * SegmentId action string: ignore
     */
    String A_IGNORE = "IGNORE";
    /**
     * SegmentId action string: error
     */
    String A_ERROR = "ERROR";

    /**
     * SegmentId action string: d_unknown
     */
    String A_D_UNKNOWN = "D_UNKNOWN";
    /**
     * SegmentId action string: d_insert
     */
    String A_D_INSERT = "D_INSERT";
    /**
     * SegmentId action string: d_update
     */
    String A_D_UPDATE = "D_UPDATE";
    /**
     * SegmentId action string: d_delete
     */
    String A_D_DELETE = "D_DELETE";
    /**
     * SegmentId action string: d_phydelete
     */
    String A_D_PHYDELETE = "D_PHYDELETE";

    /**
     * Extracts the segment type name for a particular segment
     * <p>
     * Syntax Description:
     * <p>
     * <pre><code>public String getSegmentType(SegmentId segmentId)</code></pre>
     * <p>
     * Return The segment name, or the text UNKNOWN if unknown
     *
     * @param segmentId SegmentID object to acquire the segment type from
     * @return a <code>String</code> containing the name of the segment
     */
    public String getSegmentType(SegmentId segmentId);

    /**
     * Informs how many segments are contained within the in-memory stream.
     * <pre><code>syntax:public int getSegmentCount()</code></pre>
     *
     * @return The XML segment count.
     */
    public int getSegmentCount();

    /**
     * Retrieves information on how many segments are children to a specific parent.
     * <pre><code>syntax:public int countSegmentChildren(SegmentId segmentId)</code></pre>
     *
     * @param segmentId SegmentID instance object that represents the parent segment.
     * @return The number of children segments that this segment contains
     */
    public int countSegmentChildren(SegmentId segmentId);

    /**
     * Used to add a new segment to the actual message stream.  It will be added as sequentially as possible,
     * and most importantly, at the right level that it belongs.
     * <p>
     * Syntax Description:
     * <pre><code>public SegmentId addSegment(String newName, String parentName)</code></pre>
     *
     * @param newName    Input name of the new segment to be added
     * @param parentName Input name of segment type to link to
     * @return The SegmentId associated with the newly added segment, or null if unable to add segment.
     */
    public SegmentId addSegment(String newName, String parentName);

    /**
     * Used to add a new segment to the actual message stream. It will be added as
     * sequentially as possible. A Segment Id is passed into this function as the last parameter.
     * <p>
     * Syntax Description:
     * <pre><code>public SegmentId addSegment(String newName, String parentName,
     *                                       SegmentId connectSegmentId)</code></pre>
     *
     * @param newName          Input name of the new segment to be added. A null for this value will cause nothing to be added.
     * @param parentName       Input name of the parent segment type to add to
     * @param connectSegmentId Input SegmentId object to use to connect to the parent of the new segment (cannot be null)
     * @return The SegmentId object to use to reference the new segment
     */
    public SegmentId addSegment(String newName, String parentName, SegmentId connectSegmentId);

    /**
     * This method gets the attribute value for the field name that is passed to the function by
     * returning a string containing the whole value of the attribute.
     * <p>
     * Syntax Description:
     * <code><pre>
     * public String getFieldAttribute(String fieldname,SegmentId
     *                 segID,String attributename)</pre></code>
     *
     * @param fieldname     Field name to return the attribute from
     * @param segID         SegmentId object pointing to segment to look in
     * @param attributename Name of the attribute to be retrieved
     * @return the String value of the field attribute
     */
    public String getFieldAttribute(String fieldname, SegmentId segID, String attributename);

    /**
     * This method is to set a field attribute value. If the field does not contain a state or status
     * list, an exception will be thrown.
     * <p>
     * Syntax Description:
     * <pre><code>public boolean setFieldAttribute(String fieldname,SegmentId segID,
     *                 String attributename,String attributevalue)</code></pre>
     *
     * @param fieldname      Input field name to referencing the field value to modify.
     * @param segID          Segment object that contains the field.
     * @param attributename  Input name of the attribute to be changed.
     * @param attributevalue Input value of the attribute to be changed.
     * @return <code>true</code> if operation was successful, <code>false</code> otherwise
     */
    public boolean setFieldAttribute(String fieldname, SegmentId segID, String attributename, String attributevalue);

    /**
     * This method removes an attribute from the field.
     * <pre><code>public boolean removeFieldAttribute(String fieldname,
     *                 SegmentId segID,String attributename)</code></pre>
     *
     * @param fieldname     Input field name to referencing the field.
     * @param segID         Segment name to referencing the field.  If this is empty, it will use the name of the current instruction segment.
     * @param attributename Attribute name to be removed from the field.
     * @return <code>true</code> if operation was successful, <code>false</code> otherwise
     */
    public boolean removeFieldAttribute(String fieldname, SegmentId segID, String attributename);

    /**
     * This method returns the value associated with the parameter attribute name in the segment.
     * <p>
     * Syntax Description:
     * <pre><code>public String getSegmentAttribute(SegmentId segID,String attributename)</code></pre>
     *
     * @param segID         Segment ID object to get the attribute from.
     * @param attributename Input name of the attribute to be retrieved.
     * @return The attribute value for the attribute name.  If not found, it returns an empty string.
     */
    public String getSegmentAttribute(SegmentId segID, String attributename);

    /**
     * This method will set an attribute value on a segment. If the internal representation of the segment does not
     * contain a state/status list, then an exception will be thrown.
     * <p>
     * Syntax Description:
     *<pre><code>public boolean setSegmentAttribute(SegmentId segID,String attributename,
     *                 String attributevalue)</code></pre>
     *
     * @param segID          Segment ID object to set the attribute on.
     * @param attributename  Input name of the attribute to be set.
     * @param attributevalue Input value for the attribute name.
     * @return <code>true</code> if operation was successful, <code>false</code> otherwise
     */
    public boolean setSegmentAttribute(SegmentId segID, String attributename, String attributevalue);

    /**
     * This method removes an attribute from a segment. If the internal representation of the segment does not
     * contain a state/status list, then an exception will be thrown.
     * <p>
     * Syntax Description:
     * <pre><code>public boolean removeSegmentAttribute(SegmentId segID,String attributename)</code></pre>
     *
     * @param segID         Segment ID needed to reference the segment.
     * @param attributename Input name of the attribute to be removed from the segment.
     * @return <code>true</code> if operation was successful, <code>false</code> otherwise
     */
    public boolean removeSegmentAttribute(SegmentId segID, String attributename);

    /**
     * This method returns the action string associated with a given segment, or
     * the state information if the segment uses field level status and not segment level action.
     * <p>
     * Syntax Description:
     * <pre><code>public String getAction(SegmentId segID)</code></pre>
     *
     * @param segID Segment id to determine the action information for, or null for current segment.
     * @return String containing the action type for this method, or the empty string ("") if there are no segments.
     */
    public String getAction(SegmentId segID);

    /**
     * This method allows you to change or override the action on a particular xml
     * segment. No database operations run as a result of the setAction method.
     * Think of it as a permanent update on the xml message stream.
     * <p>
     * Syntax Description:
     * <pre><code>public boolean setAction(SegmentId segID, String newActionValue)</code></pre>
     *
     * @param segID          ID needed to reference the segment.
     * @param newActionValue The action string to set this segment to
     * @return <code>true</code> if successful
     */
    public boolean setAction(SegmentId segID, String newActionValue);

    /**
     * This method is used to add a brand new field to the xml message stream. The
     * field status is not required on the new field, however if the field
     * status is not set, a database operation will not function on this field.
     * <p>
     * Syntax Description:
     * <pre><code>public boolean addField(String fieldName, SegmentId segID, String value)</code></pre>
     *
     * @param fieldName String name of the field to add. This name is the final name of the field within the database.
     * @param segID     Segment to add field to.
     * @param value     The value to add to the new field. The datatype of this value may be implied depending up on the field name convention.
     * @return <code>true</code> if successful
     */
    public boolean addField(String fieldName, SegmentId segID, String value);

    /**
     * This method is used to add a brand new field to the xml message stream. The
     * field status is not required on the new field, however, if the field
     * status is not set then a database operation will not function on this field.
     * <p>
     * Syntax Description:
     * <pre><code>public boolean addField(String fieldName, SegmentId segID,int value)</code></pre>
     *
     * @param fieldName String name of the field to add. This name is the final name of the field within the database.
     * @param segID     Segment to add field to.
     * @param value     Int value to add to the field. The datatype of this value may be implied depending up on the field name convention.
     * @return <code>true</code> if successful
     */
    public boolean addField(String fieldName, SegmentId segID, int value);

    /**
     * This method is used to add a brand new field to the xml message stream. The
     * field status is not required on the new field, however, if the field
     * status is not set then a database operation will not function on this field.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean addField(String fieldName, SegmentId
     *                 segID,BigDecimal value)</pre></code>
     *
     * @param fieldName String name of the field to add. This name is the final name of the field within the database.
     * @param segID     Segment to add field to.
     * @param value     BigDecimal value to add to the field. The datatype of this value may be implied depending up on the field name convention.
     * @return <code>true</code> if successful
     */
    public boolean addField(String fieldName, SegmentId segID, BigDecimal value);


    /**
     * This method is used to add a brand new field to the xml message stream. The
     * field status is not required on the new field, however, if the field
     * status is not set, then a database operation will not function on this field.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean addField(String fieldName, SegmentId segID,Date value)</pre></code>
     *
     * @param fieldName String name of the field to add. This name is the final name of the field within the database.
     * @param segID     Segment to add field to.
     * @param value     Date value to add to the field. The datatype of this value may be implied depending up on the field name convention.
     * @return <code>true</code> if successful
     */
    public boolean addField(String fieldName, SegmentId segID, Date value);

    /**
     * This method is used to add a brand new field to the xml message stream. The
     * field status is not required on the new field, however, if the field
     * status is not set, then a database operation will not function on this field.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean addField(String fieldName, SegmentId segID,Timestamp value)</pre></code>
     *
     * @param fieldName String name of the field to add. This name is the final name of the field within the database.
     * @param segID     Segment to add field to.
     * @param value     Timestamp value to add to the field. The datatype of this value may be implied depending up on the field name convention.
     * @return <code>true</code> if successful
     */
    public boolean addField(String fieldName, SegmentId segID, Timestamp value);

    /**
     * This method is used to add a brand new field to the xml message stream. The
     * field status is not required on the new field, however, if the field
     * status is not set, then a database operation will not function on this field.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean addField(String fieldName, SegmentId segID,Boolean value)</pre></code>
     *
     * @param fieldName String name of the field to add. This name is the final name of the field within the database.
     * @param segID     id of segment to add field to
     * @param value     Boolean value to add to the field. The datatype of this value may be implied depending up on the field name convention.
     * @return <code>true</code> if successful
     */
    public boolean addField(String fieldName, SegmentId segID, Boolean value);

    /**
     * This method returns a value only if the field referenced by fieldname is a "Char" type.
     * <p>
     * Syntax Description:
     * <code><pre>public String getStringField(String fieldName, SegmentId segID)</pre></code>
     *
     * @param fieldName String name of the field you wish to retrieve the value from.
     * @param segID     id of segment to retrieve the field value from
     * @return The field value if it is a "char" field or "" otherwise.
     */
    public String getStringField(String fieldName, SegmentId segID);

    /**
     * This method returns a value only if the field referenced by fieldname is a decimal type.
     * <p>
     * Syntax Description:
     * <code><pre>public BigDecimal getDecimalField(String fieldName, SegmentId
     *                 segID)</pre></code>
     *
     * @param fieldName String name of the field you wish to retrieve the value from.
     * @param segID     id of segment to retrieve the field value from
     * @return The field value if it is a decimal field or null otherwise.
     */
    public BigDecimal getDecimalField(String fieldName, SegmentId segID);

    /**
     * This method returns a value only if the field referenced by fieldname is a Integer type.
     * <p>
     * Syntax Description:
     * <code><pre>public Integer getIntegerField(String fieldName, SegmentId segID)</pre></code>
     *
     * @param fieldName String name of the field you wish to retrieve the value from.
     * @param segID     id of segment to retrieve the field value from
     * @return The field value if it is an integer field or null otherwise.
     */
    public Integer getIntegerField(String fieldName, SegmentId segID);

    /**
     * This method returns a value only if the field referenced by fieldname is a Date type.
     * <p>
     * Syntax Description:
     * <code><pre>public Date getDateTimeField(String fieldName, SegmentId segID)</pre></code>
     *
     * @param fieldName String name of the field you wish to retrieve the value from.
     * @param segID     id of segment to retrieve the field value from
     * @return The field value if it is a date field or null otherwise.
     */
    public Date getDateTimeField(String fieldName, SegmentId segID);

    /**
     * This method returns a value only if the field referenced by fieldname is a Timestamp type.
     * <p>
     * Syntax Description:
     * <code><pre>
     * public Timestamp getTimestampField(String fieldName, SegmentId
     *                 segID)</pre></code>
     *
     * @param fieldName String name of the field you wish to retrieve the value from.
     * @param segID     id of segment to retrieve the field value from
     * @return The field value if it is a timestamp field or null otherwise.
     */
    public Timestamp getTimestampField(String fieldName, SegmentId segID);

    /**
     * This method removes the field specified from the xml message stream. Think
     * of it as a "Permanent Delete" of the field in the actual text.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean removeField(String fieldName, SegmentId segID)</pre></code>
     *
     * @param fieldName String name of the field you wish to delete
     * @param segID     id of segment to remove the field from
     * @return <code>true</code> if successful
     */
    public boolean removeField(String fieldName, SegmentId segID);

    /**
     * This method sets the value of a field regardless of field status.
     * The datatype of the value is taken into consideration.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean setFieldValue(String fieldName, SegmentId segID,String value)</pre></code>
     *
     * @param fieldName String name of the field you wish to set the value on
     * @param segID     id of segment to set the field value on
     * @param value     String representation of the new value to set
     * @return <code>true</code> if successful
     */
    public boolean setFieldValue(String fieldName, SegmentId segID, String value);

    /**
     * This method sets the value of a field regardless of field status.
     * The datatype of the value is taken into consideration.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean setFieldValue(String fieldName, SegmentId segID,int value)</pre></code>
     *
     * @param fieldName String name of the field you wish to set the value on
     * @param segID     id of segment to set the field value on
     * @param value     int value of the new field value to set
     * @return <code>true</code> if successful
     */
    public boolean setFieldValue(String fieldName, SegmentId segID, int value);

    /**
     * This method sets the value of a field regardless of field status.
     * The datatype of the value is taken into consideration.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean setFieldValue(String fieldName, SegmentId
     *                 segID,BigDecimal value)</pre></code>
     *
     * @param fieldName String name of the field you wish to set the value on
     * @param segID     id of segment to set the field value on
     * @param value     BigDecimal value of the new field value to set
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public boolean setFieldValue(String fieldName, SegmentId segID, BigDecimal value);

    /**
     * This method sets the value of a field regardless of field status.
     * The datatype of the value is taken into consideration.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean setFieldValue(String fieldName, SegmentId segID,Date value)</pre></code>
     *
     * @param fieldName String name of the field you wish to set the value on
     * @param segID     id of segment to set the field value on
     * @param value     Date value of the new field value to set
     * @return <code>true</code> if successful
     */
    public boolean setFieldValue(String fieldName, SegmentId segID, Date value);

    /**
     * This method sets the value of a field regardless of field status.
     * The datatype of the value is taken into consideration.
     * <p>
     * Syntax Description:
     * <code><pre>public boolean setFieldValue(String fieldName, SegmentId segID,Timestamp value)</pre></code>
     *
     * @param fieldName String name of the field you wish to set the value on
     * @param segID     id of segment to set the field value on
     * @param value     Timestamp value of the new field value to set
     * @return <code>true</code> if successful
     */
    public boolean setFieldValue(String fieldName, SegmentId segID, Timestamp value);

    /**
     * Returns the XML message as a string.
     * <p>
     * Syntax Description:
     * <code><pre>public String getXMLString()</pre></code>
     *
     * @return a <code>String</code> containing the XML message
     */
    public String getXMLString();

    /**
     * Returns the requested root tag attribute; otherwise, it returns the empty string if the attribute is unknown.
     * <p>
     * Syntax Description:
     * <code><pre>public String getRootAttribute(String attributeName)</pre></code>
     *
     * @param attributeName The attribute you are retrieving
     * @return a <code>String</code> containing the requested root tag attribute
     */
    public String getRootAttribute(String attributeName);
}
