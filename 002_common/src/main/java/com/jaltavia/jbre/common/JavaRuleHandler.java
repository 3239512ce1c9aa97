package com.jaltavia.jbre.common;

import com.jaltavia.jbre.GSException;
import com.jaltavia.jbre.JavaRule;
import com.jaltavia.jbre.SegmentId;

import org.apache.log4j.Logger;

/**
 * Class to handle the execution of java rules
 *
 */
public class JavaRuleHandler {

	private static Logger logger = Logger.getLogger("JavaRuleHandler");
	private static JavaRuleHandler ruleHandler = null;

	private JavaRuleHandler() {
	}

	/**
	 * The first call creates the handler; later calls return the same one.
	 */
	public static JavaRuleHandler getJavaRuleHandler() {
		if(logger.isDebugEnabled()) {
			logger.debug("JavaRuleHandler::getJavaRuleHandler");
		}

		if(null == ruleHandler) {
			ruleHandler = new JavaRuleHandler();
		}

		return ruleHandler;
	}

	/**
	 * Calls the process method of the given java rule.
	 * The objects passed to the JavaRule process method are as follows :
	 *
	 *	com.jaltavia.jbre.common.Message
	 *	com.jaltavia.jbre.common.BaseDatabaseObjectContainer
	 *	com.jaltavia.jbre.common.BaseProcessorContext
	 *	com.jaltavia.jbre.common.DatabaseAccessImpl
	 *	com.jaltavia.jbre.common.BaseNotificationCreator
	 *
	 * @param strJavaRule name of the rule, used for logging
	 * @param ptrJavaRule Reference of the rule to be called
	 * @param procCtx the processor context
	 * @param cppPtrMessage Message reference
	 * @param cppPtrDboc BaseDatabaseObjectContainer reference
	 * @param cppPtrScopedTransaction  transaction collecting all table modifications
	 * @param cppPtrProcessorContext To gather the processor information
	 * @param cppPtrOtlConn OTL connection reference
	 * @param error General Exception Handler.
	 * @return An integer value indicating the following :
	 * 			1. if (0) the rule processes successfully
	 * 			2. if (1) the rule returned false
	 * 			3. if (2) the rule reference is null or the rule threw an exception
	 */
	public int handleRule (String strJavaRule,JavaRule ptrJavaRule, BaseProcessorContext procCtx, long cppPtrMessage, long cppPtrDboc,
			long cppPtrScopedTransaction, long cppPtrProcessorContext, long cppPtrOtlConn, GSException error) {

		Message message = null;

		String errMsg = null;

		// The caller's error object is reused across calls, so it is reset first; a successful
		// rule leaves it in that reset state.
		error.reset();
		
		int javaRuleFlag = 0;

		// New wrappers are built for every rule call. The context must be set before the segment
		// id is read, because that lookup uses the processor context pointer stored there.
		message = new Message(cppPtrMessage);

		//Set the current pointer of the scopedTransaction in the Java ProcessorContext
		procCtx.setCppContextDetails(cppPtrProcessorContext, cppPtrScopedTransaction);
		
		// Get the segment id
		SegmentId currentSegmentId = procCtx.getCurrentSegmentId();

		// Database Object Container (DBOC) : Used to access the table object
		BaseDatabaseObjectContainer dboc = new BaseDatabaseObjectContainer(cppPtrDboc, currentSegmentId);

		// Database Access
		DatabaseAccessImpl dbAccess = new DatabaseAccessImpl(cppPtrOtlConn);

		// Notification creator : Used to raise exceptions
		BaseNotificationCreator informixExceptions = new BaseNotificationCreator(cppPtrProcessorContext, cppPtrScopedTransaction);

		try {
			// A null rule yields 2 without running anything, and the wrappers built above go
			// unused.
			if (ptrJavaRule != null) {
				if (logger.isDebugEnabled()) { logger.debug("Processing JavaRule : " + strJavaRule);}
				if (ptrJavaRule.process(message, dboc, procCtx, dbAccess, informixExceptions)) {
					if (logger.isDebugEnabled()) { logger.debug("Successfully Processing JavaRule " + strJavaRule);}
				} else {
					if (logger.isDebugEnabled()) { logger.debug("Failed Processing JavaRule " + strJavaRule);}
					// 1 means the rule ran and returned false; the error object stays reset.
					javaRuleFlag = 1;
				}
			} else {
				errMsg = "Error : The reference of the java rule " + strJavaRule + " is null";
				error.setErrorMessage(errMsg);
				if (logger.isDebugEnabled()) {
					logger.debug(errMsg);
				}
				javaRuleFlag = 2;
			}
		} catch(GSException gsExc) {
			// GSException details are copied into the caller's error object, while other
			// exceptions only get a generic message naming the rule.
			error.copyValues(gsExc);
			if (logger.isDebugEnabled()) {
				logger.debug("GSException caught in JavaRuleHandler::handleRule while processing rule "
						+ strJavaRule + ", error code : " + error.getErrorCode() + ", error msg : " + error.getErrorMessage());
			}
			javaRuleFlag = 2;
		} catch(Exception exc) {
			errMsg = "Exception occurred in JavaRuleHandler::handleRule while processing rule " + strJavaRule;
			error.setErrorMessage(errMsg);
			String excMsg = exc.getMessage();
			if (excMsg != null && excMsg.isEmpty() == false) {
				// The exception's own text is logged at debug level only.
				logger.debug(excMsg);
			}
			if (logger.isDebugEnabled()) {
				logger.debug(errMsg);
			}
			javaRuleFlag = 2;
		}
		return javaRuleFlag;
	}
}
