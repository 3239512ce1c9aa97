package com.jaltavia.jbre;

/**
 * The <code>ScopedTransaction</code> interface represents a single transaction within
 * the business rules engine. It is obtained from the <code>ProcessorContext</code>.
 *
 * @see ProcessorContext
 */
public interface ScopedTransaction {
    // This method gets the highest error level that was reported for the current
    // transaction.
    int getCurrentSeverity();

    // This method returns the status of the current transaction as a string.
    String getStatus();

    // This method returns the id of the current transaction.
    String getTransactionID();

    // This method returns the input message type of the current transaction.
    String getInputMsgType();

}
