package com.jaltavia.jbre.common;

import com.jaltavia.jbre.ProcessLevels;
import com.jaltavia.jbre.ProcessorContext;
import com.jaltavia.jbre.ScopedTransaction;
import com.jaltavia.jbre.SegmentId;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * One shared instance per JVM, obtained through getBaseProcessorContext. Each setCppContextDetails
 * call replaces its native pointers, so every accessor acts on the most recently set context.
 */
public class BaseProcessorContext implements ProcessorContext {
	private long cppProcessorContextRef;
	private BaseScopedTransaction scopedTransactionRef = null;
	private BaseScopedTransaction prevScopedTransactionRef = null;
	private long prevCppScopedTransactionRef;
	private static HashMap<String, Object> objectMap;

	//This is used for debugging purpose.
	private static Logger logger = Logger.getLogger("BaseProcessorContext");

	//This is the singleton BaseProcessorContext.
	private static BaseProcessorContext bProcCtxt = null;


	/**
	 * Instantiates a new base processor context.
	 */
	private BaseProcessorContext () {
		// The object map is static, so its contents outlive a single rule. It is created only
		// once, here, and emptied only by clearMap.
		if (null == objectMap) {
			logger.debug("Creating Object Key Map Once in BaseProcessorContext Constructor");
			objectMap = new HashMap<String, Object>();
		}

	}

	/**
	 * Gets the base processor context, recycled.
	 *
	 * @return baseProcCtxt
	 */
	public static BaseProcessorContext getBaseProcessorContext() {

		// The first call creates the instance; later calls return the same object.
		if (null == bProcCtxt) {
			bProcCtxt = new BaseProcessorContext();
		}

		return bProcCtxt;
	}

	/**
	 * Sets the context information on the Java Side for ProcessorContext.
	 * Specifically the pointer that points to the Scoped Transaction on the C++ Side.
	 * The pointer is always being reused, so comparison is done between this pointer and the
	 * last pointer on the Java Side to see if anything is different, is it different then
	 * the BaseScopedTransaction information is being updated and a last saved pointer is updated.
	 * @param cppProcessorContextRef the C++ Processor Context pointer.
	 * @param cppScopedTransactionRef the C++ Scoped Transaction  pointer.
	 */
	void setCppContextDetails (long cppProcessorContextRef, long cppScopedTransactionRef) {
		// The processor context pointer is always overwritten, unlike the scoped transaction
		// pointer below.
		this.cppProcessorContextRef = cppProcessorContextRef;
		if (logger.isDebugEnabled()) {
			logger.debug("BaseProcessorContext::setCppContextDetails - C++ Scoped Transaction Long :" + cppScopedTransactionRef);
		}

		// A new wrapper is built only when the pointer value changes; a reused pointer keeps the
		// existing wrapper. prevCppScopedTransactionRef starts at 0, so a first call with 0 leaves
		// scopedTransactionRef null.
		if (cppScopedTransactionRef != prevCppScopedTransactionRef) {
			scopedTransactionRef = new BaseScopedTransaction(cppScopedTransactionRef);
			prevCppScopedTransactionRef = cppScopedTransactionRef;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("BaseProcessorContext::setCppContextDetails -Base Scoped Transaction toString() :" + scopedTransactionRef);
		}
	}

	/**
	 * Gets the segment type.
	 *
	 * @return the segment type
	 */
	public String getCurrentSegmentType () {
		return getCurrentSegmentType (
			this.cppProcessorContextRef
		);
	}
	private native String getCurrentSegmentType (long cppProcessorContextRef);

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#getCurrentSegmentId()
	 */
	public SegmentId getCurrentSegmentId () {
		int segmentId = getCurrentSegmentId (
				this.cppProcessorContextRef
		);
		return new SegmentId(segmentId);
	}
	private native int getCurrentSegmentId (long cppProcessorContextRef);
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#getCurrentSegmentIdString()
	 */
	public String getCurrentSegmentIdString () {
		// This calls the same native segment id lookup as getCurrentSegmentId and formats the
		// result through SegmentId.toString.
		int segmentId = this.getCurrentSegmentId (
				this.cppProcessorContextRef);
		return new SegmentId(segmentId).toString();
	}

	/**
	 * Gets the OID.
	 *
	 * @return the OID
	 */
	public String getOid () {
		return getOid (
			this.cppProcessorContextRef
		);
	}
	private native String getOid (long cppProcessorContextRef);

	/**
	 * Gets the instrument id.
	 *
	 * @return the instrument id
	 */
	public String getInstrId () {
		return getInstrId (
			this.cppProcessorContextRef
		);
	}
	private native String getInstrId (long cppProcessorContextRef);

	/**
	 * Sets the instrument id.
	 *
	 */
	public void setInstrId (String instrId) {
		setInstrId (
			instrId,
			this.cppProcessorContextRef
		);
	}
	private native void setInstrId (String instrId, long cppProcessorContextRef);

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#setIssueStatus(boolean)
	 */
	public void setIssueStatus (boolean bIsNewIssue) {
		setIssueStatus (
			bIsNewIssue,
			this.cppProcessorContextRef
		);
	}
	private native void setIssueStatus (boolean bIsNewIssue, long cppProcessorContextRef);
	
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#isNewIssue()
	 */
	public boolean isNewIssue () {
		return isNewIssue (
			this.cppProcessorContextRef
		);
	}
	private native boolean isNewIssue (long cppProcessorContextRef);
	
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#isRunningInVDDBMode()
	 */
	public boolean isRunningInVDDBMode () {
		return isRunningInVDDBMode (
			this.cppProcessorContextRef
		);
	}
	private native boolean isRunningInVDDBMode (long cppProcessorContextRef);


	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#insertRunTimeCharStorage(String name, String value)
	 */
	public boolean insertRunTimeCharStorage(String name, String value) {
		return insertRunTimeCharStorage(
			this.cppProcessorContextRef,
			name,
			value
		);
	}
	private native boolean insertRunTimeCharStorage(long cppProcessorContextRef, String name, String value);
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#getRunTimeCharValue(String name)
	 */
	public String getRunTimeCharValue(String strKey) {
		return getRunTimeCharValue(
				this.cppProcessorContextRef,
				strKey
			);
	}
	public native String getRunTimeCharValue(long cppProcessorContextRef, String strKey);
	
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#updateRunTimeCharStorage(String name, String value)
	 */
	public void updateRunTimeCharStorage(String strKey, String value) {
		updateRunTimeCharStorage(
				this.cppProcessorContextRef,
				strKey,
				value
			);
	}
	public native void updateRunTimeCharStorage(long cppProcessorContextRef, String strKey, String value);


	/**
	 * Gets the scoped transaction.
	 *
	 * @return the scoped transaction
	 */
	public ScopedTransaction getScopedTransaction () {
		// This returns null until setCppContextDetails has built a wrapper. The error is only
		// logged, so callers must check for null.
		if (null == scopedTransactionRef) {
			logger.error("Error: C++ ScopedTransaction pointer is null");
		}
		return scopedTransactionRef;
	}

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#SetBusinessOutputToAuditTrail()
	 */
	public void SetBusinessOutputToAuditTrail (ProcessLevels.NodeType instRHSType, String nodeProperty) {
 		// The enum ordinal is what the native side receives, so reordering the NodeType constants
 		// changes the value sent.
 		int intRHSType = instRHSType.ordinal();
		SetBusinessOutputToAuditTrailNative (
				this.cppProcessorContextRef,intRHSType,nodeProperty
			);
	}
	private native void SetBusinessOutputToAuditTrailNative (long cppProcessorContextRef,int intRHSType,String nodeProperty);

	/*
	 * (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#SetAuditTrail()
	 */
	public void SetAuditTrail (ProcessLevels.AUDITSTATE instAuditState) {
		// The AUDITSTATE constant order likewise decides the int passed to the native side.
		int intAuditState = instAuditState.ordinal();
		SetAuditTrailNative (
				this.cppProcessorContextRef,intAuditState
			);
	}
	private native void SetAuditTrailNative (long cppProcessorContextRef,int intAuditState);

	/*
	 * (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#GetAuditTrail()
	 */
	public int GetAuditTrail() {
		logger.debug(" inside in method of GetAuditTrail ");
		return GetAuditTrailNative (
				this.cppProcessorContextRef
			);
	}
	private native int GetAuditTrailNative (long cppProcessorContextRef);

	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#getObject(String key)
	 */
	public Object getObject(String key) {
		// Null is returned both for an unknown key and for a key stored with a null value.
		if(null != objectMap) {
			return objectMap.get(key);
		}

		return null;
		
	}
	
	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.ProcessorContext#setObject(String key,Object)
	 */
	public void setObject(String Key,Object obj) {
		//Check if the storage is initialized.
		if(objectMap != null) {
			// HashMap accepts a null key and a null value, and an existing key is overwritten.
			objectMap.put(Key,obj);
		}
		
	}
	
	/**
	 * When we believe the rule is going to be done with this storage, the storage should be cleared
	 * all of the key,obj pairs should be removed and the table.size() should be 0.
	 */
	public static void clearMap() {
		// This is static, so it empties the map shared by every caller of the context.
		if(null != objectMap) {
			objectMap.clear();
		}
	}
	
	/**
	 * @return the input file name.
	 */
	
	public String getFileName() {
		logger.debug("Inside java getFileName function");
		return getFileName(
				this.cppProcessorContextRef
			);
		
	}
	private native String getFileName (long cppProcessorContextRef);
	
}
