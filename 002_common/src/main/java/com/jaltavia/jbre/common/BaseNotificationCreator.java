package com.jaltavia.jbre.common;

import com.jaltavia.jbre.NotificationCreator;

/**
 * Holds the processor context and scoped transaction pointers given at construction, and passes
 * both to the native side on every raise call.
 */
public class BaseNotificationCreator implements NotificationCreator {

	private long cppPtrProcessorContext = 0;
	private long cppPtrScopedTransaction = 0;

	BaseNotificationCreator(long cppPtrProcessorContext,
			long cppPtrScopedTransaction) {
		this.cppPtrProcessorContext = cppPtrProcessorContext;
		this.cppPtrScopedTransaction = cppPtrScopedTransaction;
	}

	/**
	 * Raises a street lamp exception.
	 *
	 * @param errorId the error id
	 * @param fieldNames the field names
	 * @param values the values
	 * @return true, if successful
	 */
	public boolean raiseException(final int errorId, final String[] fieldNames, final String[] values) {
		// The boolean result comes straight from the native call.
		return raiseStreetLampException(errorId, fieldNames, values, this.cppPtrProcessorContext, this.cppPtrScopedTransaction);
	}

	private static native boolean raiseStreetLampException(int errorId, String[] fieldNames, String[] values, long ctxtPtr, long scPtr);

	/* (non-Javadoc)
	 * @see com.jaltavia.jbre.NotificationCreator#raiseException(java.lang.String, java.lang.String, int, java.lang.String[], java.lang.String[])
	 */
	public boolean raiseException(String symbol, String exception, int errorId, String[] fieldNames, String[] values) {
		// Same as the shorter overload, but it also forwards the symbol and exception strings.
		return raiseStreetLampExceptionWithApplIdPartId(symbol, exception, errorId, fieldNames, values, this.cppPtrProcessorContext, this.cppPtrScopedTransaction);
	}


	private static native boolean raiseStreetLampExceptionWithApplIdPartId(String symbol, String exception, int errorId, String[] fieldNames, String[] values, long ctxtPtr, long scPtr);

}
