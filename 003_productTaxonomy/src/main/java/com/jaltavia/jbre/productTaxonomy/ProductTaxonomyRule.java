/*
 * Derives one product classification for an instrument and adds it to the incoming message as an
 * IssueClassification segment, or raises a notification when no code or several codes fit.
 * initialize reads the column list and the severity, then builds one EntityDelegate per Comparator
 * class found on the classpath in com.jaltavia.restservice.utils. process skips a message whose
 * first PRODCDE=== classification segment is a delete, is end-dated or already has a CL_VALUE, and
 * skips an instrument whose current classification is locked. Otherwise it reads the instrument's
 * Product_Taxonomy row as a JSON entity, matches it against the delegates and reduces the matched
 * codes, using maps loaded from FT_T_INCL, to the deepest code of one parent chain. Every database
 * helper uses the one DatabaseAccess in turn: set SQL, bind, execute, read, close.
 */
package com.jaltavia.jbre.productTaxonomy;

import com.jaltavia.be.service.data.EntityObject;
import com.jaltavia.entity.parser.data.NonDBJSONEntityObjectParser;
import com.jaltavia.jbre.DatabaseAccess;
import com.jaltavia.jbre.DatabaseObjectContainer;
import com.jaltavia.jbre.JavaRule;
import com.jaltavia.jbre.NotificationCreator;
import com.jaltavia.jbre.ProcessorContext;
import com.jaltavia.jbre.SegmentId;
import com.jaltavia.jbre.XMLMessage;
import com.jaltavia.restservice.utils.EntityDelegate;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * Instance state lasts across process calls: the delegates, the four INCL maps and m_isFirst are
 * filled once and reused, while the message, the connection and the notifier are replaced on every
 * call.
 */
public class ProductTaxonomyRule implements JavaRule {
	private static Logger logger = Logger.getLogger("ProductTaxonomyRule");
	private SegmentId m_currSegmentId;
	private String m_tblKeyText;
	private String m_chalOID;
	private String m_lockLevelTyp;
	private String columnName;
	/**
	 * Compared case-insensitively with INFO, WARNING and ERROR in raiseException; an empty value
	 * becomes WARNING, and any other value makes raiseException send nothing.
	 */
	private String severity;
	/**
	 * Split parts of the first init parameter; they give both the SELECT list and the JSON field
	 * names, in the same order.
	 */
	private String[] columnNameList;
	private XMLMessage m_msg = null;
	private DatabaseAccess m_dbConnection = null;
	private NonDBJSONEntityObjectParser entityObjectParser = null;
	private Map<String, Object> map = new HashMap<String, Object>();
	private NotificationCreator m_notificationCreator = null;
	private StringBuilder m_exceptionParameters = new StringBuilder();
	/**
	 * One EntityDelegate per Comparator class, added by loadComparator in classpath scan order;
	 * that order decides which match process treats as the first.
	 */
	List<EntityDelegate> delegates = new ArrayList<EntityDelegate>();
	/**
	 * Recognises date-time strings read from the view; jsonDateFormat rewrites them in the layout
	 * that Date.toString produces.
	 */
	private SimpleDateFormat viewDateFormat = new SimpleDateFormat(DatabaseAccess.DATETIME_PATTERN);
	private SimpleDateFormat jsonDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
	/**
	 * CL_DESC to CL_VALUE for the PRODCDE=== set; a matching delegate's getProductCode value is
	 * looked up here as a CL_DESC. Empty means not loaded yet.
	 */
	private Map<String, String> mapINCL = new HashMap<String, String>();
	/**
	 * CL_VALUE to CLSF_OID, used for the parent-child map and for the CLSF_OID field of the
	 * derived segment.
	 */
	private Map<String, String> mapProductCodeVsINCLPKValue= new HashMap<String, String>();
	/**
	 * CLSF_OID back to CL_VALUE, used once FindProductCode has picked a leaf CLSF_OID.
	 */
	private Map<String, String> mapINCLPKValueVsProductCode= new HashMap<String, String>();
	/**
	 * CL_VALUE to PRNT_CLSF_OID, with an empty string for a row that has no parent, which marks a
	 * root.
	 */
	private Map<String, String> mapINCLPRNT_CLSF_OIDValue= new HashMap<String, String>();
    /**
     * Holds different things at different steps: the getProductCode value, then a CL_VALUE, then
     * inside FindProductCode a CLSF_OID, and finally a CL_VALUE again.
     */
    private String m_productCode;
    /**
     * True until the first process call has built and parsed a sample view row.
     */
    private boolean m_isFirst;
	
	/**
	 * Expects the column list in initParams[0] and the severity in initParams[1]. With no params
	 * the column list stays unset and the severity becomes WARNING. Any exception, including one
	 * thrown by the classpath scan in loadComparator, makes it return false.
	 */
	@Override
	public boolean initialize(String[] initParams)
	{
		if (logger.isDebugEnabled()){
				logger.debug("Initializing ProductTaxonomyRule with param size"+initParams.length);
		}
		try {
			entityObjectParser = new NonDBJSONEntityObjectParser();
			
			if(initParams.length > 0){
				columnName = initParams[0];
				severity = initParams[1];
				if (logger.isDebugEnabled()){
                    logger.debug("Parameter 1 is set with " + columnName);
                }
				if (logger.isDebugEnabled()){
                    logger.debug("Parameter 2 is set with " + severity);
                }
			}else{
				columnName = "";
				severity = "";
				if (logger.isDebugEnabled()){
                    logger.debug("None of the parameter is set for rule ProductTaxonomyRule "); 
                }
			}
			// split does not trim, so spaces around the commas become part of the column names
			// used in both the SQL and the JSON.
			if(!"".equalsIgnoreCase(columnName)){
				columnNameList = columnName.split(",");
				for (String param1 : columnNameList) {
					if (logger.isDebugEnabled()){
                        logger.debug("param1: " + param1);
                    }
				}
				if (logger.isDebugEnabled()){
                    logger.debug("columnNameList size is :"+columnNameList.length);
                }
			}
			if("".equalsIgnoreCase(severity)){
				severity = "WARNING";
				if (logger.isDebugEnabled()){
                    logger.debug("param2: " + severity);
                }
			}
			// Delegates are appended to the field list, so calling initialize twice on one
			// instance adds a second set.
			loadComparator(delegates);
			m_isFirst = true;
		} catch (Exception e) {
			if (logger.isDebugEnabled()){
				logger.debug("Error while reading parameters of ProductTaxonomyRule" +e.toString()+e.getStackTrace().toString());
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true on every path. The outcome is an added classification segment, an end-dating
	 * segment, a notification, or no change.
	 */
	@Override
	public boolean process(XMLMessage msg, DatabaseObjectContainer container, ProcessorContext processorContext,
			DatabaseAccess dbConnection, NotificationCreator notificationCreator){		
		if (logger.isDebugEnabled()){
			logger.debug("Processing Java rule ProductTaxonomyRule");
		}
		m_dbConnection = dbConnection;
		m_msg = msg;
		m_notificationCreator = notificationCreator;
		
		// The break stops the scan at the first IssueClassification segment whose INDUS_CL_SET_ID
		// is missing or PRODCDE===. A DELETE action, an END_TMS or a CL_VALUE on that segment ends
		// the rule without changes.
		for (int segNum = 0; segNum < m_msg.getSegmentCount(); segNum++) {
			SegmentId segId = new SegmentId(segNum);

			if("IssueClassification".compareTo(m_msg.getSegmentType(segId)) == 0)
			{
				String INDUS_CL_SET_ID = m_msg.getStringField("INDUS_CL_SET_ID", segId);
				if (logger.isDebugEnabled()){
						logger.debug("INDUS_CL_SET_ID found - "+INDUS_CL_SET_ID);
				}
				String trimINDUS_CL_SET_ID = (INDUS_CL_SET_ID == null) ? null : INDUS_CL_SET_ID.trim();
				
				if (null == trimINDUS_CL_SET_ID || trimINDUS_CL_SET_ID.equals("PRODCDE==="))
				{
					String action = m_msg.getAction(segId);
					if ("DELETE".equalsIgnoreCase(action)) {
						if (logger.isDebugEnabled()) {
							logger.debug("IssueClassification segment - ACTION=DELETE. Hence no rule processing is required.");
						}
						return true;
					}
					
					Date END_TMS = m_msg.getDateTimeField("END_TMS", segId);
					if (null != END_TMS) {
						if (logger.isDebugEnabled()) {
							logger.debug("IssueClassification segment has END_TMS present. Hence no rule processing is required.");
						}
						return true;
					}
					
					String CL_VALUE = m_msg.getStringField("CL_VALUE", segId);
					if (null != CL_VALUE) {
						if (logger.isDebugEnabled()) {
							logger.debug("CL_VALUE is present in the incoming message. Hence no rule processing is required.");
						}
						return true;
					}
					break;
				}
			} 
		}
		
		String entityOID = processorContext.getInstrId();
		
		if (entityOID.isEmpty())
		{
			if (logger.isDebugEnabled()){
				logger.debug("EntityOID is empty, returning.");
			}
			return true;
		}
		
		//Is effective ISCL record present for security
		StringBuilder ISS_CLSF_OID = new StringBuilder();
		// ISS_CLSF_OID is filled only when a PRODCDE=== classification is in effect. Its id is
		// used here for the lock check and later for end-dating that classification when no single
		// code is found. A locked classification leaves the instrument unchanged.
		if (CheckIfExistingISCLRecordExist(entityOID, ISS_CLSF_OID)) {
			if (!ISS_CLSF_OID.toString().isEmpty()) {
				if (CheckIfLockExist(ISS_CLSF_OID.toString())){
					if (logger.isDebugEnabled()){
						logger.debug("Lock Exist for ISS_CLSF_OID="+ISS_CLSF_OID.toString()+"; Hence no rule processing is required.");
					}
					return true;
				}
			}
		}
		
		// On the first call one view row, not tied to this instrument, is built into JSON and
		// parsed, and the result is not kept. Deleting the last character removes the trailing
		// comma left by the fetch, and three braces close the three opened in the prefix.
		if (m_isFirst) {
			StringBuilder inputInitialize = new StringBuilder("{\"ProductCode\": {\"ProductCodeDetails\": {");
			//fetching the values from  PRODUCT_TAXONOMY view
			FetchViewRecordInitialize(inputInitialize);
			inputInitialize.delete(inputInitialize.length() - 1, inputInitialize.length());
			inputInitialize.append("}}}");
			if (logger.isDebugEnabled())
			{
				logger.debug("process(): Value of inputInitialize String - " + inputInitialize.toString());
			}
			//parsing the JSON string to perform comparison.
			entityObjectParser.parse(inputInitialize.toString(), new Properties());
			m_isFirst = false;
		}
		
		// The INCL maps are loaded on the first call and then kept; if the query finds no rows
		// they stay empty and loading is tried again on the next call.
		if (mapINCL.size() == 0) {
			ReadINCLInformation();
		}
		
		StringBuilder input = new StringBuilder("{\"ProductCode\": {\"ProductCodeDetails\": {");
		//fetching the values from  PRODUCT_TAXONOMY view
		if (!FetchViewRecord(entityOID, input)) {
			raiseException(entityOID, "Record not found in the view", "NoProductCode", "");
			return true;
		}
		
		// A row whose configured columns are all null or empty appends nothing after the prefix,
		// and this is handled as no record.
		if (input.toString().equals("{\"ProductCode\": {\"ProductCodeDetails\": {")) {
			if (logger.isDebugEnabled()) {
				logger.debug("Record not found in the view for incoming instrument");
			}
			raiseException(entityOID, "Record not found in the view", "NoProductCode", "");
			return true;
		}
		
		if (logger.isDebugEnabled())
		{
			logger.debug("Record found from the view");
		}
		// Example with columns A,B where A is x and B is empty: the builder ends with
		// "A":{"value":"x"}, and dropping that comma and appending three braces gives
		// {"ProductCode": {"ProductCodeDetails": {"A":{"value":"x"}}}}.
		input.delete(input.length() - 1, input.length());
		input.append("}}}");
		if (logger.isDebugEnabled())
		{
			logger.debug("Value of input String - " + input.toString());
		}
		
		m_productCode = "";
		
		EntityObject eo = entityObjectParser.parse(input.toString(), new Properties());
		// The parsed row is wrapped with no comparator and no name so that it can be passed to
		// each delegate's equals.
		EntityDelegate obj = new EntityDelegate(eo, null, null);
		
		//Logic to determine parent child hierarchical order
		int counter = 0;
		// Maps a parent CLSF_OID to the CLSF_OID of the matched code under it. noProductCode
		// records a root matched as the first match, and codes collects the matched CL_VALUEs for
		// the notification.
		Map <String, String>mapParentPCvsChildPC = new HashMap<String, String>();
		String noProductCode = "";
		StringBuilder codes = new StringBuilder();
		
		if (0 == delegates.size()) {
			if (logger.isDebugEnabled()) {
				logger.debug("size of Delegates ArrayList Collection is 0.");
			}
		}
		
		if (null != delegates) {
			if (logger.isDebugEnabled()) {
				logger.debug("Start comparing product codes.");
			}
			
			for (EntityDelegate delegate : delegates) {
				if (logger.isDebugEnabled()) {
					logger.debug("Comparing ---");
				}
				
				if (delegate.equals(obj)) {
					// counter is set to 1 before the INCL lookup, so a first match with no INCL
					// entry still sends later matches to the other branch, with m_productCode left
					// null.
					if (0 == counter) {
						counter = 1;
						if (logger.isDebugEnabled()) {
							logger.debug("First Product Code Match Found.");
						}
						
						m_productCode = delegate.getProductCode();
						if (logger.isDebugEnabled()) {
							logger.debug("Product Code Found - " + m_productCode);
						}
						
						m_productCode = mapINCL.get(m_productCode);
						if (m_productCode != null) {
							// All four maps are filled from the same FT_T_INCL row, so a CL_VALUE
							// found through mapINCL always has entries in the CLSF_OID map and the
							// parent map, and crntParentPKValue is not null here.
							String crntProductCodePKValue = mapProductCodeVsINCLPKValue.get(m_productCode);
							String crntParentPKValue = mapINCLPRNT_CLSF_OIDValue.get(m_productCode);
							
							if (!crntParentPKValue.isEmpty())  {
								mapParentPCvsChildPC.put(crntParentPKValue, crntProductCodePKValue);
							} else {
								noProductCode = m_productCode;
							}
							
							if (logger.isDebugEnabled()) {
								logger.debug("Parent for the current matched product code - " + m_productCode + " is " + crntParentPKValue);
							}
							
							codes.append(m_productCode);
						} else {
							logger.error("INCL entry for above Product Code is missing.");
						}
					} else {
						// Later matches: a code with no INCL entry is skipped and the previous
						// code is restored. A root is rejected only when the first match was also
						// a root; when the first match was not a root, a root found here is
						// neither stored nor rejected.
						String matchedProductCode = m_productCode;
						m_productCode = delegate.getProductCode();
						if (logger.isDebugEnabled()) {
							logger.debug("Product Code Found - " + m_productCode);
						}

						m_productCode = mapINCL.get(m_productCode);
						if (m_productCode == null) {
							logger.error("INCL entry for above Product Code is missing.");
							m_productCode = matchedProductCode;
							continue;
						}

						codes.append(", " + m_productCode);
						// this code is to determine the hierarchical order of the Product Codes match.
						String crntParentPKValue = mapINCLPRNT_CLSF_OIDValue.get(m_productCode);
						String crntProductCodePKValue = mapProductCodeVsINCLPKValue.get(m_productCode);
						if (logger.isDebugEnabled())
						{
							logger.debug("Parent for the current matched product code - " + m_productCode + " is " + crntParentPKValue);
						}
						
						// Two roots mean two separate chains: raise MultipleProductCode listing
						// the codes, end-date any existing classification and stop.
						if (crntParentPKValue.isEmpty()) {
							if (!noProductCode.isEmpty()) {
								if (logger.isDebugEnabled()) {
									logger.debug("Case 1 - Multiple product code found.");
								}
								raiseException(entityOID, input.toString(), "MultipleProductCode", codes.toString());
								if (!ISS_CLSF_OID.toString().isEmpty()) {
									DeleteISCLRecord(ISS_CLSF_OID.toString());
								}
								return true;
							}
						}
						
						if (!crntParentPKValue.isEmpty()){
							if (0 == mapParentPCvsChildPC.size()) {
								mapParentPCvsChildPC.put(crntParentPKValue, crntProductCodePKValue);
							} else {
								// A second child under the same parent is Case 2; for example B
								// and D both under A give two entries for A's CLSF_OID.
								if (null == mapParentPCvsChildPC.get(crntParentPKValue)) {
									mapParentPCvsChildPC.put(crntParentPKValue, crntProductCodePKValue);
								} else {
									if (logger.isDebugEnabled()) {
										logger.debug("Case 2 - Multiple product code found.");
									}
									raiseException(entityOID, input.toString(), "MultipleProductCode", codes.toString());
									if (!ISS_CLSF_OID.toString().isEmpty()) {
										DeleteISCLRecord(ISS_CLSF_OID.toString());
									}
									return true;
								}
							}
						}
					}
				}
			}
		}
		
		//if multiple product codes found, then check the hierarchial order
		if (0 == mapParentPCvsChildPC.size())
		{
			// With no parent-child pairs, the last resolved code stands: a single code or root, an
			// empty string when nothing matched, or null when the first match had no INCL entry.
			if (logger.isDebugEnabled())
			{
				logger.debug("Value of Product Code = " + m_productCode);
			}
		}
		else
		{
			// Example: matches A (root), B under A and C under B give {A's OID: B's OID, B's OID:
			// C's OID}. Only C's OID is not also a key, so C is the single leaf and is mapped back
			// to its CL_VALUE. B under A with E under another parent X would leave two leaves and
			// give Case 3.
			if (FindProductCode(mapParentPCvsChildPC)) {
				m_productCode = mapINCLPKValueVsProductCode.get(m_productCode);
				if (logger.isDebugEnabled()) {
					logger.debug("Value of Product Code = " + m_productCode);
				}
			} else {
				if (logger.isDebugEnabled())
				{
					logger.debug("Case 3 - Multiple product code found.");
				}
				raiseException(entityOID, input.toString(), "MultipleProductCode", codes.toString());
				if (!ISS_CLSF_OID.toString().isEmpty()) {
					DeleteISCLRecord(ISS_CLSF_OID.toString());
				}
				return true;
			}
		}
		
		//add the derived ISCL segment to the XML message by getting the appropriate value for KWD CLSF_OID
		if (null != m_productCode && !m_productCode.isEmpty())
		{
			// The derived segment is added with no end-dating of an existing classification, and
			// the boolean from addISCLSegment is not acted on.
			addISCLSegment(m_productCode, entityOID);
		}
		else
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Product Code not found. Creation of Derived ISCL segment not required.");
			}
			
			//generating an exception message
			raiseException(entityOID, input.toString(), "NoProductCode", "");
			if (!ISS_CLSF_OID.toString().isEmpty())
			{
				DeleteISCLRecord(ISS_CLSF_OID.toString());
			}
		}
		
		if (logger.isDebugEnabled())
		{
			logger.debug("Successfully processed Java rule ProductTaxonomyRule");
		}
		
		return true;
	}
	
	/**
	 * Reads only the first row returned for the instrument, one string per configured column in
	 * SELECT order. Each non-empty value is appended as "column":{"value":...}, leaving a trailing
	 * comma for the caller to remove. Returns false when there is no row or on any exception; the
	 * shared connection is closed in every case.
	 */
	private boolean FetchViewRecord(String instrID, StringBuilder input)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Inside FetchViewRecord function");
		}
		if (logger.isDebugEnabled()){
             logger.debug("columnNameList size is :"+columnNameList.length);
        }
		
		String strSQL;
		String strQuery = "";
		String strHeader = "SELECT ";

		boolean firstColumn = true;
		
		for (int counter = 0 ; counter < columnNameList.length ; counter++) {
			if (!firstColumn) {
				strQuery = strQuery + ",";
			}
			String col = columnNameList[counter];
			if (logger.isDebugEnabled()){
	             logger.debug("columnNameList values () :"+col);
	        }
			if (logger.isDebugEnabled()){
	             logger.debug("strQuery :"+strHeader+strQuery);
	        }
			strQuery = strQuery + col;
			firstColumn = false;
		}
		
		// :INSTR_ID<char[11]> is a bind placeholder, filled by the addParameter call below.
		strSQL = strHeader + strQuery + " FROM Product_Taxonomy WHERE INSTR_ID = :INSTR_ID<char[11]> ";
		if (logger.isDebugEnabled())
		{
			logger.debug("Select query:" + strSQL);
		}
		
		try
		{
			m_dbConnection.setSQL(strSQL);
			m_dbConnection.addParameter(instrID);
			m_dbConnection.execute();

			if (m_dbConnection.isEndOfStream() == true)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("No view record found, hence no further processing is required.");
				}
				return false;
			}
			
			for (int counter = 0 ; counter < columnNameList.length ; counter++) {
				// The loop reads exactly one value per configured column, so it depends on the
				// SELECT list built above having the same order and count.
				Object obj = m_dbConnection.getNextString();
				
				// Empty or null view values are left out of the JSON. FetchViewRecordInitialize
				// keeps them.
				if (obj != null && !obj.equals("")) {
					input.append("\"");
					input.append(columnNameList[counter]);
					input.append("\"");
					input.append(":{\"value\":");
					// converting strings to date object
					try {
						// A value that parses with the view's date-time pattern is rewritten in
						// the jsonDateFormat layout; a failed parse leaves the value as read.
						Date date1 = viewDateFormat.parse(obj.toString());
						obj = jsonDateFormat.format(date1);
					} catch (Exception e1) {

					}

					if (obj instanceof String) {
						// Double quotes are escaped with a backslash so that the value stays
						// inside its JSON string.
						obj = ((String) obj).replaceAll("\"", "\\\\\"");
						input.append("\"" + obj + "\"");
					} else if (obj instanceof Date) {
						input.append("\"" + viewDateFormat.format(obj) + "\"");
					} else {
						input.append(obj);
					}

					input.append("},");
					
					if (logger.isDebugEnabled()) {
						logger.debug("Value found in the view are " + obj);
					}
				}
			}			
		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Failed to get view Record - " + e.getMessage());
			}
			return false;
		}
		finally
		{
			m_dbConnection.close();
		}
		return true;
	}
	
	/**
	 * Adds an IssueClassification segment with action D_UNKNOWN, matched through the
	 * ISCL_MATCH_SET attribute, carrying PRODCDE===, the CLSF_OID of cl_value, the instrument id,
	 * cl_value itself and ACTIVE status. A failed MATCH attribute is only logged. A failed field
	 * returns false at that field, and fields already added stay on the segment.
	 */
	public boolean addISCLSegment(String cl_value, String instrID)
	{
		SegmentId addedSegmentId = null;
		boolean bRet = false;
		String segmentName = "IssueClassification";
		int segmentId = -1;
		
		try
		{
			addedSegmentId = m_msg.addSegment("D_UNKNOWN", segmentName);
			segmentId = addedSegmentId.getSegmentNum();
			
			if (-1 == segmentId)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to add new IssueClassification segment.");
				}
				return bRet;
			}
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Added new IssueClassification segment " + segmentName + " - " + segmentId);
			}
			
			//Set MATCH attribute to ISCL_MATCH_SET
			bRet = m_msg.setSegmentAttribute(new SegmentId(segmentId), "MATCH", "ISCL_MATCH_SET");
			if (!bRet)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to Set MATCH attribute.");
				}
			}
			
			//add INDUS_CL_SET_ID field
			bRet = m_msg.addField("INDUS_CL_SET_ID", new SegmentId(segmentId), "PRODCDE===");
			if (!bRet)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to add INDUS_CL_SET_ID");
				}
				return bRet;
			}
			
			//add CLSF_OID field
			String primaryKeyValue = mapProductCodeVsINCLPKValue.get(cl_value);
			if (logger.isDebugEnabled())
			{
				logger.debug("Adding CLSF_OID = " + primaryKeyValue);
			}
			bRet = m_msg.addField("CLSF_OID", new SegmentId(segmentId), primaryKeyValue);
			if (!bRet)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to add CLSF_OID ");
				}
				return bRet;
			}
			
			//add INSTR_ID field
			bRet = m_msg.addField("INSTR_ID", new SegmentId(segmentId), instrID);
			if (!bRet)
			{
				if (logger.isDebugEnabled())  
				{
					logger.debug("Failed to add INSTR_ID");
				}
				return bRet;
			}
			
			//add the CL_VALUE field
			
			bRet = m_msg.addField("CL_VALUE", new SegmentId(segmentId), cl_value);
			if (!bRet)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to add CL_VALUE");
				}
				return bRet;
			}
			
			bRet = m_msg.addField("DATA_STAT_TYP", new SegmentId(segmentId), "ACTIVE");
			if (!bRet)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to add DATA_STAT_TYP");
				}
				return bRet;
			}
		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Error Occured while addISCLSegment() - " + e.getMessage());
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Picks a message id from severity and errorMsg, both compared case-insensitively, with one id
	 * for each of INFO, WARNING and ERROR under NoProductCode and under MultipleProductCode. Any
	 * other pair is logged and nothing is sent. NoProductCode sends INSTR_ID and ATTRIBUTES, and
	 * MultipleProductCode adds CODES. Returns true in every case.
	 */
	public boolean raiseException(String instrID, String inputValue, String errorMsg, String codes)
	{
		int messageID = -1;
		
		if (severity.equalsIgnoreCase("INFO") && errorMsg.equalsIgnoreCase("NoProductCode"))
		{
			messageID = 662;
		}
		else if (severity.equalsIgnoreCase("WARNING") && errorMsg.equalsIgnoreCase("NoProductCode"))
		{		
			messageID = 663;
		}
		else if (severity.equalsIgnoreCase("ERROR") && errorMsg.equalsIgnoreCase("NoProductCode"))
		{
			messageID = 664;
		}
		else if (severity.equalsIgnoreCase("INFO") && errorMsg.equalsIgnoreCase("MultipleProductCode"))
		{
			messageID = 670;
		}
		else if (severity.equalsIgnoreCase("WARNING") && errorMsg.equalsIgnoreCase("MultipleProductCode"))
		{
			messageID = 671;
		}
		else if (severity.equalsIgnoreCase("ERROR") && errorMsg.equalsIgnoreCase("MultipleProductCode"))
		{
			messageID = 672;
		}
		else
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Incorrect severity set in the parameter.");
			}
			return true;
		}
		
		if (errorMsg.equalsIgnoreCase("NoProductCode"))
		{
			String paramName[] = {"INSTR_ID","ATTRIBUTES"};
			String paramVal[] = new String[2];
			paramVal[0] = instrID;
			paramVal[1] = inputValue;
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Parameters Values are - " + Arrays.toString(paramVal));
			}
			
			if (logger.isDebugEnabled())
            {
                logger.debug("NotificationCreator value is:" + m_notificationCreator);
            }
			m_notificationCreator.raiseException("STRDATA", "RULEPRC", messageID, paramName, paramVal);
		}
		else if (errorMsg.equalsIgnoreCase("MultipleProductCode"))
		{
			String paramName[] = {"INSTR_ID","ATTRIBUTES", "CODES"};
			String paramVal[] = new String[3];
			paramVal[0] = instrID;
			paramVal[1] = inputValue;
			paramVal[2] = codes;
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Parameters Values are - " + Arrays.toString(paramVal));
			}
			
			if (logger.isDebugEnabled())
            {
                logger.debug("NotificationCreator value is:" + m_notificationCreator);
            }
			m_notificationCreator.raiseException("STRDATA", "RULEPRC", messageID, paramName, paramVal);
		}
		return true;
	}
	
    /**
     * Scans com.jaltavia.restservice.utils, creates each Comparator class through its public
     * no-argument constructor and wraps it in an EntityDelegate named by the class's simple name.
     * A comparator class that cannot be built this way throws out to initialize, which then
     * returns false.
     */
    private static void loadComparator(List<EntityDelegate> list) 
    		throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException,
			SecurityException {
    	ArrayList<Class<?>> classes = ProductTaxonomyRule.getClassesForPackage("com.jaltavia.restservice.utils");
    	for (Class comparatorClass : classes) {
    		if (logger.isDebugEnabled())
			{
				logger.debug(comparatorClass);
			}
    		// The package also holds classes that are not comparators, such as EntityDelegate.
    		if (!Comparator.class.isAssignableFrom(comparatorClass)) {
    			continue;
    		}
    		
    		//instantiating Comparator Class and adding Comparator Objects as an array element
    		Comparator comparator =  (Comparator)comparatorClass.getConstructor().newInstance();
    		list.add(new EntityDelegate(null, comparator, comparator.
    				getClass().getSimpleName()));
    		if (logger.isDebugEnabled())
			{
				logger.debug(comparator);
			}
		}
    }

    /**
     * Adds each .class file under directory and recurses into subfolders with the folder name
     * added to the package; for example Foo.class in folder sub under package p loads p.sub.Foo.
     * Cutting six characters removes ".class". A class that fails to link with
     * NoClassDefFoundError is skipped, and a missing or non-directory path adds nothing.
     */
    private static void checkDirectory(File directory, String pckgname,
			ArrayList<Class<?>> classes) throws ClassNotFoundException {
    	// Get the list of the files contained in the package
		if (!directory.exists() || !directory.isDirectory()) return;
		
		String[] files = directory.list();
		for (String filePath : files) {
			if (filePath.endsWith(".class")) {
				try {
					// removes the .class extension
					classes.add(Class.forName(pckgname + '.' + filePath.substring(0, filePath.length() - 6)));
				} catch (NoClassDefFoundError e) {}
			} 
			
			else {
				File subDir = new File(directory, filePath);
				if (subDir.isDirectory()) checkDirectory(subDir, pckgname + "."+ filePath, classes);
			}
		}
	}

	/**
	 * Walks every jar entry and loads any whose name contains .class and whose dotted name, after
	 * the last six characters are cut, contains pckgname anywhere, so subpackages are included
	 * too. Class.forName initializes each class it loads, and a class that cannot be found throws
	 * out of the method.
	 */
	private static void checkJarFile(JarURLConnection connection,
			String pckgname, ArrayList<Class<?>> classes)
			throws ClassNotFoundException, IOException {
		JarFile jarFile = connection.getJarFile();
		Enumeration<JarEntry> entries = jarFile.entries();
		String name;

		for (JarEntry jarEntry = null; entries.hasMoreElements()
				&& ((jarEntry = entries.nextElement()) != null);) {
			name = jarEntry.getName();

			if (name.contains(".class")) {
				name = name.substring(0, name.length() - 6).replace('/', '.');

				if (name.contains(pckgname)) {
					classes.add(Class.forName(name));
				}
			}
		}
	}

	/**
	 * Asks the thread's context class loader for each classpath location of the package path. Jar
	 * locations go through checkJarFile, and other locations are read as URL-decoded file paths
	 * through checkDirectory. IO errors, a missing class loader and null pointer failures are all
	 * rethrown as ClassNotFoundException.
	 */
	public static ArrayList<Class<?>> getClassesForPackage(String pckgname)
			throws ClassNotFoundException {
		// This will hold a list of directories matching the pckgname. There may be more than one if a package
		// is split over multiple jars/paths
		ArrayList<Class<?>> classes = new ArrayList<Class<?>>();

		try
		{
			ClassLoader cld = Thread.currentThread().getContextClassLoader();

			if (cld == null) {
				throw new ClassNotFoundException("Can't get class loader.");
			}

			// Ask for all resources for the package path
			Enumeration<URL> resources = cld
					.getResources(pckgname.replace('.', '/'));
			URLConnection connection;

			for (URL url = null; resources.hasMoreElements()
					&& ((url = resources.nextElement()) != null);) {
				try {
					connection = url.openConnection();

					if (connection instanceof JarURLConnection) {
						checkJarFile((JarURLConnection) connection, pckgname,
								classes);
					} else if (connection instanceof URLConnection) {
						try {
							checkDirectory(
									new File(URLDecoder.decode(url.getPath(),
											"UTF-8")), pckgname, classes);
						} catch (UnsupportedEncodingException ex) {
							throw new ClassNotFoundException(
									pckgname
											+ " does not appear to be a valid package (Unsupported encoding)",
									ex);
						}
					} else
						throw new ClassNotFoundException(pckgname + " ("
								+ url.getPath()
								+ ") does not appear to be a valid package");
				} catch (IOException ioex) {
					throw new ClassNotFoundException(
							"IOException was thrown when trying to get all resources for "
									+ pckgname, ioex);
				}
			}
		} catch (NullPointerException ex) {
			throw new ClassNotFoundException(
					pckgname
							+ " does not appear to be a valid package (Null pointer exception)",
					ex);
		} catch (IOException ioex) {
			throw new ClassNotFoundException(
					"IOException was thrown when trying to get all resources for "
							+ pckgname, ioex);
		}

		return classes;
	}
	
	//Function to read database information for IndusClassification table 
	public void ReadINCLInformation()
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("ReadINCLInformation");
		}
		
		String strSQL;

		// Reads every FT_T_INCL row of the PRODCDE=== set. Each loop pass takes four strings in
		// SELECT order, so this column list and the four getNextString calls must stay aligned. A
		// failure part-way is only logged; rows already stored stay, and because mapINCL is then
		// not empty, process does not reload it.
		strSQL = "SELECT CLSF_OID, CL_DESC, CL_VALUE, PRNT_CLSF_OID FROM FT_T_INCL WHERE INDUS_CL_SET_ID = :INDUS_CL_SET_ID<char[11]>";
		if (logger.isDebugEnabled())
		{
			logger.debug("ReadINCLInformation() - Select query:" + strSQL);
		}
		
		try
		{
			m_dbConnection.setSQL(strSQL);
			m_dbConnection.addParameter("PRODCDE===");
			m_dbConnection.execute();

			if (m_dbConnection.isEndOfStream() == true)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("No view record found in FT_T_INCL table for INDUS_CL_SET_ID='PRODCDE==='");
				}
				return;
			}
			
			while (m_dbConnection.isEndOfStream() != true)
			{
				String primaryKeyValue = m_dbConnection.getNextString();
				String clDesc = m_dbConnection.getNextString();
				String clValue = m_dbConnection.getNextString();
				String parentClsfOID = m_dbConnection.getNextString();
				
				// Rows missing CLSF_OID, CL_DESC or CL_VALUE are skipped. A null PRNT_CLSF_OID is
				// stored as empty, which marks a root. A repeated CL_DESC or CL_VALUE keeps the later row.
				if (primaryKeyValue != null && clDesc != null && clValue != null)
				{
					mapINCL.put(clDesc, clValue);
					mapProductCodeVsINCLPKValue.put(clValue, primaryKeyValue); //store PK value which is CLSF_OID
					mapINCLPKValueVsProductCode.put(primaryKeyValue, clValue); //store product code by its CLSF_OID
					mapINCLPRNT_CLSF_OIDValue.put(clValue, parentClsfOID == null ? "" : parentClsfOID);	//store Parent Classification OID
				}
			}
			if (logger.isDebugEnabled())
			{
				logger.debug("Values in INCL Map (clDesc, clValue) " + mapINCL);
			}
			if (logger.isDebugEnabled())
			{
				logger.debug("Values in Product_Code Vs INCL_PK_Value Map " + mapProductCodeVsINCLPKValue);
			}
			if (logger.isDebugEnabled())
			{
				logger.debug("Values in Product_Code Vs INCL_Parent_PK_Value Map " + mapINCLPRNT_CLSF_OIDValue);
			}

		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Failed to get view INCL information - " + e.getMessage());
			}
		}
		finally
		{
			m_dbConnection.close();
		}
	}
	
	//Function to find the product code in the input map
	public boolean FindProductCode(Map <String, String> mapParentPCvsChildPC)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Value in mapParentPCvsChildPC map - " + mapParentPCvsChildPC);
		}
		
		// Counts leaves, meaning children whose CLSF_OID is not also a parent key; each leaf
		// overwrites m_productCode with its CLSF_OID. More than one leaf returns false. With no
		// leaf, as in a loop {x: y, y: x}, it returns true and m_productCode keeps the CL_VALUE it
		// held.
		int counter = 0;
		for (Map.Entry<String, String> entry : mapParentPCvsChildPC.entrySet()) {
			if (!mapParentPCvsChildPC.containsKey(entry.getValue())) {
				m_productCode = entry.getValue();
				counter++;
			}
		}
		
		if (counter > 1)
		{
			return false;
		}
		
		return true;
	}
	/**
	 * Builds the same JSON fragment as FetchViewRecord from a single row, since ROWNUM=1 limits
	 * the result to one row and there is no instrument filter. Each column is written: a null
	 * value fails the date parse inside the try and is appended as the JSON literal null, and an
	 * empty string stays "". With no row it returns false without appending.
	 */
	private boolean FetchViewRecordInitialize(StringBuilder inputInitialize)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Inside FetchViewRecordInitialize function");
		}
		if (logger.isDebugEnabled()){
          logger.debug("columnNameList size is :"+columnNameList.length);
        }
		
		String strSQL;
		String strQuery = "";
		String strHeader = "SELECT ";

		boolean firstColumn = true;
		
		for (int counter = 0 ; counter < columnNameList.length ; counter++) {
			if (!firstColumn) {
				strQuery = strQuery + ",";
			}
			String col = columnNameList[counter];
			if (logger.isDebugEnabled()){
             logger.debug("columnNameList values () :"+col);
            }
			if (logger.isDebugEnabled()){
             logger.debug("strQuery :"+strHeader+strQuery);
            }
			strQuery = strQuery + col;
			firstColumn = false;
		}
		
		strSQL = strHeader + strQuery + " FROM Product_Taxonomy where ROWNUM=1";
		if (logger.isDebugEnabled())
		{
			logger.debug("Select query:" + strSQL);
		}
		
		try
		{
			m_dbConnection.setSQL(strSQL);
			m_dbConnection.execute();

			if (m_dbConnection.isEndOfStream() == true)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("No view record found, hence no further processing is required.");
				}
				return false;
			}
			
			for (int counter = 0 ; counter < columnNameList.length ; counter++) {
				Object obj = m_dbConnection.getNextString();
				inputInitialize.append("\"");
				inputInitialize.append(columnNameList[counter]);
				inputInitialize.append("\"");
				inputInitialize.append(":{\"value\":");
				// converting strings to date object
				try {
					Date date1 = viewDateFormat.parse(obj.toString());
					obj = jsonDateFormat.format(date1);
				} catch (Exception e1) {

				}

				if (obj instanceof String) {
					obj = ((String) obj).replaceAll("\"", "\\\\\"");
					inputInitialize.append("\"" + obj + "\"");
				} else if (obj instanceof Date) {
					inputInitialize.append("\"" + viewDateFormat.format(obj) + "\"");
				} else {
					inputInitialize.append(obj);
				}

				inputInitialize.append("},");
				
				if (logger.isDebugEnabled()) {
					logger.debug("Value found in the view are " + obj);
				}
			}			
		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Failed to get view Record - " + e.getMessage());
			}
			return false;
		}
		finally
		{
			m_dbConnection.close();
		}
		return true;
	}
	
	/**
	 * Looks for a PRODCDE=== classification of the instrument that is in effect now, started and
	 * not ended against SYSDATE. Only the first row is read: its ISS_CLSF_OID is appended to the
	 * caller's builder and its CL_VALUE is only logged. Returns false when none is found or when
	 * the query fails.
	 */
	private boolean CheckIfExistingISCLRecordExist(String instrID, StringBuilder ISS_CLSF_OID)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Inside CheckIfExistingISCLRecordExist function");
		}
		String strSQL;
		strSQL = "SELECT ISS_CLSF_OID, CL_VALUE FROM FT_T_ISCL WHERE INSTR_ID = :INSTR_ID<char[11]> and INDUS_CL_SET_ID = :INDUS_CL_SET_ID<char[11]> AND START_TMS <= SYSDATE AND (END_TMS IS NULL OR END_TMS > SYSDATE)";
		try
		{
			m_dbConnection.setSQL(strSQL);
			m_dbConnection.addParameter(instrID);
			m_dbConnection.addParameter("PRODCDE===");
			m_dbConnection.execute();

			if (m_dbConnection.isEndOfStream() == true)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("No ISCL record found.");
				}
				return false;
			}
			
			ISS_CLSF_OID.append(m_dbConnection.getNextString());
			
			String cl_value = m_dbConnection.getNextString();
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Product Code - " + cl_value + " is already attached to security - " + instrID);
			}
		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Exception occurred while fetching ISCL Record - " + e.getMessage());
			}
			return false;
		}
		finally
		{
			m_dbConnection.close();
		}
		return true;
	}
	
	//adds a segment that end-dates the existing ISCL record
	public boolean DeleteISCLRecord(String ISS_CLSF_OID)
	{
		SegmentId addedSegmentId = null;
		boolean bRet = false;
		String segmentName = "IssueClassification";
		int segmentId = -1;
		
		try
		{
			// A D_UPDATE IssueClassification segment that names the existing ISS_CLSF_OID and sets
			// END_TMS to the current time; unlike addISCLSegment, it sets no MATCH attribute and
			// no other fields. Returns false at the first field that cannot be added.
			addedSegmentId = m_msg.addSegment("D_UPDATE", segmentName);
			segmentId = addedSegmentId.getSegmentNum();
			
			if (-1 == segmentId)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to add new IssueClassification segment.");
				}
				return bRet;
			}
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Added new IssueClassification segment " + segmentName + " - " + segmentId + " to delete existing ISCL.");
			}
			
			//add ISS_CLSF_OID field
			bRet = m_msg.addField("ISS_CLSF_OID", new SegmentId(segmentId), ISS_CLSF_OID);
			if (!bRet)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to add INDUS_CL_SET_ID");
				}
				return bRet;
			}
			
			bRet = m_msg.addField("END_TMS", new SegmentId(segmentId), new java.util.Date());
			if (!bRet)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Failed to add END_TMS");
				}
				return bRet;
			}
		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Error Occured while addISCLSegment() - " + e.getMessage());
			}
			return false;
		}
		return true;
	}
	
	/**
	 * A lock is an FT_T_OVRC row in effect now whose OVR_TBL_KEY_TXT is exactly "ISS_CLSF_OID="
	 * plus the id plus ";", so id X gives "ISS_CLSF_OID=X;". A query failure counts as no lock.
	 */
	private boolean CheckIfLockExist(String ISS_CLSF_OID)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Check if Lock exist for ISS_CLSF_OID=" + ISS_CLSF_OID);
		}
		String strSQL;
		strSQL = "SELECT OVR_REF_OID FROM FT_T_OVRC WHERE OVR_TBL_KEY_TXT = :OVR_TBL_KEY_TXT<char[255]> AND START_TMS <= SYSDATE AND (END_TMS IS NULL OR END_TMS > SYSDATE)";
		try
		{
			m_dbConnection.setSQL(strSQL);
			String lockParamValue = "ISS_CLSF_OID=" + ISS_CLSF_OID + ";";
			m_dbConnection.addParameter(lockParamValue);
			m_dbConnection.execute();

			if (m_dbConnection.isEndOfStream() == true)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("No lock exist.");
				}
				return false;
			}
			m_dbConnection.getNextString();
		}
		catch (Exception e)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Exception occurred while fetching OVRC Record - " + e.getMessage());
			}
			return false;
		}
		finally
		{
			m_dbConnection.close();
		}
		return true;
	}
}
