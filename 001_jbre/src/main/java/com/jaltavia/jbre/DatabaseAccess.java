package com.jaltavia.jbre;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * An interface to access the database from a rule.
 * <p>
 * After <code>execute()</code> the query stream stays open; the user must call
 * the <code>close()</code> method to close the stream.
 * <p>
 * To initialize the DatabaseAccess object in a user-written rule, the <code>setSQL</code> method
 * must be called before any of the <code>addParameter</code> method calls are made.
 */
public interface DatabaseAccess {
    /**
     * Date time pattern for non Db2 databases.
     */
    String DATETIME_PATTERN = "MM-dd-yyyy hh:mm:ss a";
    /**
     * Date time pattern for Db2 databases.
     */
    String DB2_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Sets the initial SQL value for the statement. <code>addParameter()</code> must
     * be used to assign values to all <code>'?'</code> placeholders in the statement.
     * <p> Syntax Description:
     * <code>public void setSQL(String oSQL)</code>
     * <p> Parameters<br>
     * oSQL - SQL statement - Input
     */
    void setSQL(String oSQL);

    // A String parameter
    /** Adds a <code>String</code> parameter to SQL statement which includes '?'.
     * <p> Syntax Description:<br>
     * <code>public void addParameter(String sPStr)</code>
     * <p> Parameters
     * sPStr - String Parameter - Input
     */
    void addParameter(String sPStr) throws Exception;

    // A int parameter
    /** Adds an <code>int</code> parameter to SQL statement which includes '?'.
     * <p> Syntax Description:<br>
     * <code>public void addParameter(int iInt)</code>
     * <p> Parameters
     * iInt - int Parameter - Input
     */
    void addParameter(int iInt);

    // A BigDecimal parameter
    /** Adds a <code>BigDecimal</code> parameter to SQL statement which includes '?'.
     * <p> Syntax Description:<br>
     * <code>public void addParameter(BigDecimal bdBigDecimal)</code>
     * <p> Parameters
     * bdBigDecimal - BigDecimal Parameter - Input
     */
    void addParameter(BigDecimal bdBigDecimal) throws Exception;

    // A Date parameter
    /**
     * Adds a <code>date</code> parameter to SQL statement which includes '?'.
     * <p>
     * Syntax Description:<br>
     * <code>public void addParameter(Date dateDate)</code>
     * <p> Parameters
     * dateDate - Date Parameter - Input
     */
    void addParameter(Date dateDate) throws Exception;

    /**
     * The execute command causes the statement to be executed.  Statements beginning with
     * "select" will result in the retrieval of data, all others immediate execution of the SQL
     * statement.
     * <p>
     * Syntax Description:
     * <code>public boolean execute()</code>
     * <p> Returns <br>
     * <code>true</code> - true if a valid SQL statement is associated with this object<br>
     * <code>false</code> - false if a valid SQL statement is not set.<br>
     */
    boolean execute();

    /**
     * The function isEndOfStream() returns true if the last record is reached in the result set of the SQL
     * statement.
     * <p>Syntax Description:
     * <code>public boolean isEndOfStream()</code><p>
     * Returns <code>true</code> -- end of stream.<br>
     * <code>false</code> -- not the end<br>
     */
    boolean isEndOfStream();

    /**
     * The function getNextString() returns the next string from the result of a
     * select SQL statement.  If the returned field is null, an empty string will be returned ("").
     * <p>Syntax Description:
     * <code>public String getNextString()</code>
     */
    String getNextString();

    /**
     * The function getNextInt() returns the next integer from the result of a select SQL statement.
     * A null value is reported as a zero.
     * <p>Syntax Description:
     * <code>public Integer getNextInt()</code>
     * @see #getNextDecimal()
     */
    Integer getNextInt();

    /**
     * The function getNextDecimal() returns the next decimal from the result of a select
     * SQL statement. A null value is reported as a zero.
     * <p>Syntax Description:
     * <code>public BigDecimal getNextDecimal()</code>
     */
    BigDecimal getNextDecimal();

    /**
     * Like <code>getNextString</code>, the function <code>getNextDate</code> returns
     * the next column as a date variable from the result of a SQL select statement.
     */
    Date getNextDate();

    /**
     * The function fetchClobData() returns the CLOB column of the current Column
     * being fetched.
     *
     * @return returns the CLOB column.
     */
    String fetchClobData();

    /**
     * The function getNextTimestamp() returns the next column as a timestamp field from the
     * result of a SQL select statement.  A null timestamp is reported as a null value.
     * <p>Syntax Description:
     * <code>public java.sql.Timestamp getNextTimestamp()</code>
     */
    Timestamp getNextTimestamp();

    /**
     * The close method closes the result and statement opened for the associated SQL statement.
     * This method must be called at the end of every routine.
     * <p>Syntax Description:
     * <code>public void close()</code>
     */
    void close();

    /**
     * the <code>getSqlCode</code> method returns the SQLCODE or -1 value which indicates an error.
     * @return SQL code
     */
    int getSqlCode();

    /**
     * If an invalid or illegal SQL statement was encountered, this routine will return a
     * message describing the problem. This message is only reset when a new SQL string is added via
     * a call to <code>setSQL</code>.
     * @return  text string of invalid SQL statement or "" if no error. */
    String getSqlText();

    // The method getVariableInfo() returns variable information
    String getVariableInfo();

    /**
     * If an exception is reported by the database server, the error string contained
     * in that message can be retrieved by calling the method getSqlMessage().
     * The message is reset by a call to setSQL();
     * @return  text string reported by the database server
     */
    String getSqlMessage();

    /**
     * The sqlstate is a common standard reference across all databases, and will allow the developer to see
     * what specifically caused the SQL exception thrown by the JDBC driver
     * @return SQLSTATE string
     */
    String getSqlState();

}
