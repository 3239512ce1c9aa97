package com.jaltavia.jbre;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A <code>TableObject</code> is an object instance that represents the in-memory
 * instance of an actual database record. It gives access to the record’s fields
 * and their current values within a single database table.
 */
public interface TableObject {

    /**
     * Indicates that there is no data yet available.
     */
    static public final int TO_UNINITIALIZED = 0;
    /**
     *        Indicates that this new data object has not been previously loaded or saved to the database
     */
    static public final int TO_NO_DB_RECORD = 1;
    /**
     *  Indicates that this data object was previously loaded from or saved to the database.
     */
    static public final int TO_HAS_DB_RECORD = 2;
    /**
     *  Indicates that a unique Id for this object is not available, and therefore it cannot be found on the database.
     */
    static public final int TO_NO_ID_DATA = 3;
    /**
     *  Indicates that an error has occurred relating to this object retrieval.
     */
    static public final int TO_ERROR = 4;
    /**
     *  Indicates that a data record state does not exist for this segment.
     */
    static public final int TO_NOT_EXISTS = 5;
    // The getPrimaryOid method returns the primary OID in the Table Object.

    /**
     * Provides access to the unique key that was used to find the actual database record.
     * <p>
     * Syntax description:
     *
     * <pre>
     * <code>public String getPrimaryOid()</code>
     * </pre>
     *
     * @return unique string used to identify the record
     */
    public String getPrimaryOid();

    /**
     * Provides access to the <code>TableObject</code> state.
     * A value of <code>TO_NO_DB_RECORD</code> implies that no record has been
     * retrieved from the database. A value of <code>TO_HAS_DB_RECORD</code> implies
     * that data has been retrieved from the database.
     * <p>
     * Syntax description:
     *
     * <pre>
     * <code>public int getState()</code>
     * </pre>
     *
     * @return int value that defines the current state
     */
    public int getState();

    /**
     * This method gets the value of the field that is requested and returns the
     * value as a string. When the value of a database field is null, an empty string
     * is returned.
     * <p>
     * Syntax description:
     *
     * <pre>
     * <code>public String getFieldString(String fieldName)</code>
     * </pre>
     *
     * @param fieldName field to extract the value from
     * @return requested field as a <code>String</code> ("" if null)
     */
    public String getFieldString(String fieldName);

    /**
     * This method gets the value of the field that is requested and returns the
     * value as a object with the data type integer (not a primitive). When the
     * database value of the field is null, a null value is returned.
     * <p>
     * Syntax description:
     *
     * <pre>
     * <code>public Integer getFieldInteger(String fieldName)</code>
     * </pre>
     *
     * @param fieldName field name to extract the value from
     * @return requested field as a Integer (null if null)
     */
    public Integer getFieldInteger(String fieldName);

    /**
     * This method gets the value of the field that is requested and returns the
     * value as a BigDecimal. When the value of a database field is null, a zero
     * value is returned.
     *
     * @param fieldName field to extract the value from
     * @return requested field as a <code>BigDecimal</code> (zero if null)
     */

    public BigDecimal getFieldDecimal(String fieldName);

    /**
     * This method returns null if the value of the field is null. Otherwise, it returns the value.
     * <p>
     * Syntax Description:
     * <pre><code>public Date getFieldDateTime(String fieldName)</code></pre>
     *
     * @param fieldName name of the field
     * @return <code>null</code> when the field is null and <code>java.util.Date</code> if not
     */
    public Date getFieldDateTime(String fieldName);
}
