package com.jaltavia.jbre.common;

import com.jaltavia.jbre.ScopedTransaction;

import org.apache.log4j.Logger;

/**
 * Wraps one native scoped transaction pointer. With a pointer of 0, every getter logs an error and
 * returns a fallback instead of calling native code.
 */
public class BaseScopedTransaction implements ScopedTransaction {

	private long cppScopedTransactionRef = 0;

	// This is used for debugging purpose.
	private static Logger logger = Logger.getLogger("BaseScopedTransaction");

	/**
	 * Instantiates a new base scoped transaction.
	 */
	public BaseScopedTransaction(long cppScopedTransactionRef) {
		this.cppScopedTransactionRef = cppScopedTransactionRef;
	}

	/**
	 * Gets the current severity.
	 *
	 * @return the current severity
	 */
	public int getCurrentSeverity() {
		// -1 is the fallback for a 0 pointer, so it cannot be told apart from a native result of
		// -1.
		int currSeverity = -1;
		if (cppScopedTransactionRef != 0) {
			currSeverity = GetCurrentSeverity(this.cppScopedTransactionRef);
		} else {
			logger.error("Error getting the current severity, the ScopedTransaction pointer is null");
		}
		return currSeverity;
	}
	private native int GetCurrentSeverity(long cppScopedTransactionRef);

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public String getStatus() {
		// Null is the fallback for a 0 pointer, here and in the other string getters.
		String status = null;
		if (cppScopedTransactionRef != 0) {
			status = GetStatus(this.cppScopedTransactionRef);
		} else {
			logger.error("Error getting the current status, the ScopedTransaction pointer is null");
		}
		return status;
	}
	private native String GetStatus(long cppScopedTransactionRef);

	/**
	 * Gets the transaction ID.
	 *
	 * @return the transaction id
	 */
	public String getTransactionID() {
		String transactionID = null;
		if (cppScopedTransactionRef != 0) {
			transactionID = GetTransactionID(this.cppScopedTransactionRef);
		} else {
			logger.error("Error getting the transaction id, the ScopedTransaction pointer is null");
		}
		return transactionID;
	}
	private native String GetTransactionID(long cppScopedTransactionRef);

	/**
	 * Gets the input message type.
	 *
	 * @return the input message type
	 */
	public String getInputMsgType() {
		String msgType = null;
		if (cppScopedTransactionRef != 0) {
			msgType = GetInputMsgType(this.cppScopedTransactionRef);
		} else {
			logger.error("Error getting the input message type, the ScopedTransaction pointer is null");
		}
		return msgType;
	}
	private native String GetInputMsgType(long cppScopedTransactionRef);
}
