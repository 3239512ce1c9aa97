package com.jaltavia.jbre.common;

import com.jaltavia.jbre.DatabaseAccess;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Parameters are collected as strings and sent with the query in one native call. All result
 * values come back as one flat string array, which the getNext methods read in order, using
 * counter as the cursor.
 */
public class DatabaseAccessImpl implements DatabaseAccess {

	private static Logger logger = Logger.getLogger("DatabaseAccessImpl");
	/* Pointer to otl database connection */
	private long cppPtrOtlConn;
	/* query */
	private String query;
	/* list of params set using 'add*' methods */
	private Vector paramVec;
	/* Database being used */
	private String strDbUsed = null;
	/* Date Format, Database dependent, this object's own copy */
	private SimpleDateFormat dateFormat;
	
	/**
	 * This is 12-hour time with an AM/PM marker, so the hour runs 01 to 12.
	 */
	static private SimpleDateFormat dateFormatOracle = new SimpleDateFormat(DATETIME_PATTERN);
	/**
	 * This is 24-hour time, used whenever goldensource.db is set to anything other than "oracle".
	 */
	static private SimpleDateFormat dateFormatDB2 = new SimpleDateFormat(DB2_DATETIME_PATTERN);
	/**
	 * Same layout as the Oracle format, but it is used for timestamps on every database, after the
	 * fraction has been cut out.
	 */
	static private ThreadLocal<SimpleDateFormat> timestampFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(DATETIME_PATTERN));
	
	/** list of data returned from query */
	private List<String> resultList;
	/** the parsed data pointer */
	private int counter;

	/**
	 * Package private constructor
	 * @param cppPtrOtlConn
	 */
	DatabaseAccessImpl(long cppPtrOtlConn) {
		this.cppPtrOtlConn = cppPtrOtlConn;
		paramVec = new Vector();
		resultList = new ArrayList<String>();
		counter = 0;
		// To determine whether database is Oracle or DB2
		this.strDbUsed = System.getProperty("goldensource.db");
		//If the db being used is other than Oracle, assume DB2 formatting
		if ((this.strDbUsed != null) && (this.strDbUsed.equals("oracle") == false)) {
			// Only a property that is set to something other than "oracle" selects this format; an
			// unset property falls back to the Oracle layout.
			this.dateFormat = (SimpleDateFormat) dateFormatDB2.clone();
		}
		else {
			this.dateFormat = (SimpleDateFormat) dateFormatOracle.clone();
		}
	}


	/**
	 * Sets the SQL string query
	 * @param query
	 */
	public void setSQL(String query) {
		// A new query discards earlier parameters and results, so parameters must be added after
		// setSQL.
		paramVec.clear();
		resultList.clear();
		counter = 0;
		this.query = query;
	}

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#addParameter(int)
	 */
	public void addParameter(int value) {
		// Every parameter is stored as text, and the native side receives only strings.
		paramVec.add(Integer.valueOf(value).toString());
	}

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#addParameter(java.lang.String)
	 */
	public void addParameter(String value) throws Exception {
		if (value != null) {
			paramVec.add(value);
		}
		else {
			throw new Exception("Null object passed to the addParameter() method.");
		}
	}

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#addParameter(java.math.BigDecimal)
	 */
	public void addParameter(BigDecimal value) throws Exception {
		if (value != null) {
			// toPlainString avoids exponent notation, so 1E+3 is sent as "1000".
			paramVec.add(value.toPlainString());
		}
		else {
			throw new Exception("Null object passed to the addParameter() method.");
		}
	}

	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#addParameter(java.util.Date)
	 */
	public void addParameter(java.util.Date value) throws Exception {
		if(value != null) {
			// Dates use the database-dependent format chosen in the constructor.
			String formattedDateTime = this.dateFormat.format(value);
			if (logger.isDebugEnabled()) {
				logger.debug(" Passing parsed date time string : " + formattedDateTime);
			}
			paramVec.add(formattedDateTime);
		}
		else {
			throw new Exception("Null object passed to the addParameter() method.");
		}
	}


	/**
	 * Executes the query and stores the result in resultList
	 */
	public boolean execute() {
		/*  Convert Vector to Array of string  */
		int arrSize = paramVec.size();
		if (logger.isDebugEnabled()) {
			logger.debug(" Query : " + query);
			logger.debug(" Vector Size : " + arrSize);
		}
		String[] params = new String[arrSize];
		for(int count = 0; count < arrSize; count++) {
			String value = (String) paramVec.elementAt(count);
			if (logger.isDebugEnabled()) {
				logger.debug("Passing param : " + value);
			}	
			params[count] = value;
		}
		
		// Earlier results are dropped, but the parameters stay, so execute can run again with the
		// same values.
		resultList.clear();
		counter = 0;
		
		String[] arrResult = executeQuery(query, params, cppPtrOtlConn);
		
		/*  Convert Result Array to List for easy access  */
		if(null != arrResult && 0 != arrResult.length) {
			resultList.addAll(Arrays.asList(arrResult));	
			if (logger.isDebugEnabled()) {
				logger.debug("Size of resultList: " + resultList.size());
			}	
			
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Result of executeQuery - String Array is null or empty.");
			}
		}
		// This returns true whatever the native result; a null or empty array just leaves the list
		// empty.
		return true;
	}

	private native String[] executeQuery(String query, String[] params, long cppObj);


	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#isEndOfStream()
	 */
	public boolean isEndOfStream() {
		// The stream ends once every returned value has been read. With no results, this is true
		// right after execute.
		if (counter == resultList.size()) {
			return true;
		}
		return false;
	}
	private native boolean isEndOfStreamNative();


	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#close()
	 */	
	public void close() {
		//The close operation maps a no-op since everything associated with query is completed in execute method
	}
	private native void closeDataStream();

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getNextInt()
	 */
	public Integer getNextInt() {
		// Each call advances the cursor by one value whatever the type. Reading past the end
		// throws IndexOutOfBoundsException.
		String tmpVal = resultList.get(counter++);
		if (tmpVal.isEmpty()) {
			if (logger.isDebugEnabled()) {
				logger.debug("The String value is either empty or null, so returning Null");
			}
			return null;
		}
		// Non-numeric text throws NumberFormatException.
		return Integer.parseInt(tmpVal);
	}

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getNextString()
	 */
	public String getNextString() {
		return resultList.get(counter++);
	}

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getNextDecimal()
	 */
	public BigDecimal getNextDecimal() {
		String tmpVal = resultList.get(counter++);
		if (tmpVal.isEmpty()) {
			if (logger.isDebugEnabled()) {
				logger.debug("The String value is either empty or null, so returning Null");
			}
			return null;
		}
		return new BigDecimal (tmpVal);
	}
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getNextDate()
	 */
	public java.util.Date getNextDate() {
		Date dateObj = null; 
		String strDate = resultList.get(counter++);
		if (strDate.compareTo("") == 0) {
			logger.debug("String returned from the query result is empty");
			return null;
		} else {
			//Return a java.util.Date object
			try {
				// A ParseException yields null rather than propagating.
				dateObj = this.dateFormat.parse(strDate);
				return dateObj;
			} catch (ParseException pExc) {
				if (logger.isDebugEnabled()) {
					logger.debug("Caught ParseException in getNextDate()");
				}
				return dateObj;
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getNextTimestamp()
	 */
	public java.sql.Timestamp getNextTimestamp() {
		Date dateObj = null;
		String strDate = resultList.get(counter++);
		if (strDate.compareTo("") == 0) {
			logger.debug("String returned from the query result is empty");
			return null;
		} else {
			//Return a java.sql.Timestamp object
			try {
				String nanos = null;
				// For "MM-dd-yyyy hh:mm:ss.345 PM", the fraction is "345" and the text is rebuilt
				// as "MM-dd-yyyy hh:mm:ss PM" so it fits timestampFormat.
				int indexOfFraction = strDate.indexOf(".");
				if(-1 != indexOfFraction) {
					nanos = strDate.substring(indexOfFraction + 1, (strDate.length() - 3)); // strDate ends with the AM/PM marker : MM-DD-YYYY HH:MM:SS.fff AM (hence the -3)
					
					StringBuilder sb = new StringBuilder(strDate.substring(0, indexOfFraction));
					sb.append(strDate.substring(strDate.length() - 3));
					strDate = sb.toString();
				}
				dateObj = timestampFormat.get().parse(strDate);
				
				Timestamp ts = new Timestamp (dateObj.getTime());	
				if(null != nanos) {
					StringBuilder sb = new StringBuilder(nanos);

					// pad the fraction to nine digits of nanoseconds
					for(int i=0; i<(9-nanos.length()); i++) {
						sb.append('0');
					}

					// setNanos replaces the whole fractional second, which the parse left at zero.
					ts.setNanos(Integer.parseInt(sb.toString()));
				}
				
				return ts;
			} catch (ParseException pExc) {
				if (logger.isDebugEnabled()) {
					logger.debug("Caught ParseException in getNextTimestamp()");
				}
				return null;
			}
		}
	}



	private native String getNextStringNative();
	
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#fetchClobData()
	 */	
	public String fetchClobData() {
		/* Convert Vector to Array of String  */
		int arrSize = paramVec.size();
		if (logger.isDebugEnabled()) {
			logger.debug(" Query : " + query);
			logger.debug(" Vector Size : " + arrSize);
		}
		String[] params = new String[arrSize];
		for(int count = 0; count < arrSize; count++) {
			String value = (String) paramVec.elementAt(count);
			if (logger.isDebugEnabled()) {
				logger.debug("Passing param : " + value);
			}
			params[count] = value;
		}
		
		// The CLOB text is returned directly, and resultList and counter are left untouched.
		return executeClobQuery(query, params, cppPtrOtlConn);
	}
	
	private native String executeClobQuery(String query, String[] params, long cppObj);
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getSqlCode()
	 */	
	public int getSqlCode() {
		return getSqlCodeNative();
	}
	private native int getSqlCodeNative();
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getSqlText()
	 */	
	public String getSqlText() {
		// Null from the native side becomes an empty string, as in the other getSql methods.
		String strSqlText = getSqlTextNative();
		if (strSqlText == null) {
			strSqlText = "";
		}
		return strSqlText;
	}
	private native String getSqlTextNative();
	
	
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getVariableInfo()
	 */	
	public String getVariableInfo() {
		String strVarInfo = getVariableInfoNative();
		if (strVarInfo == null) {
			strVarInfo = "";
		}
		return strVarInfo;
	}
	private native String getVariableInfoNative();
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getSqlMessage()
	 */	
	public String getSqlMessage() {
		String strSqlMessage = getSqlMessageNative();
		if (strSqlMessage == null) {
			strSqlMessage = "";
		}
		return strSqlMessage;
	}
	private native String getSqlMessageNative();
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.DatabaseAccess#getSqlState()
	 */	
	public String getSqlState() {
		String strSqlState = getSqlStateNative();
		if (strSqlState == null) {
			strSqlState = "";
		}
		return strSqlState;
	}
	private native String getSqlStateNative();
}
