package com.jaltavia.jbre;

/**
 * This is an exception that is used to report rule errors carrying an error code and an
 * error message.
 */
public final class GSException extends Exception {
    /**
     * Error code to be delivered with the error message
     */
    private int errorNum = 0;
    /**
     * A description of the specific error
     */
    private String errorText = "";

    // **********************************************
    // Constructors
    // **********************************************
    /**
     * Initializes the GSException class
     */
    public GSException() {
        // set default values
        errorNum = 0;
        // This mirrors the field initializers. Code 0 with empty text is the default state, the
        // same one that reset() restores.
        errorText = "";
    }

    /**
     * Initializes the GSException class
     *
     * @param sError A string that contains the error message.
     */
    public GSException(String sError) {
        // set default error code
        errorNum = 0;
        // set exception value
        setErrorMessage(sError);
    }

    /**
     * Initializes the GSException class
     *
     * @param iError An integer value that contains the error number.
     */
    public GSException(int iError) {
        // set exception value
        errorNum = iError;
        // set default text
        errorText = "";
    }

    /**
     * Initializes the GSException class
     *
     * @param sError A string that contains the error message.
     * @param iError An integer value that contains the error number.
     */
    public GSException(String sError, int iError) {
        // set error num
        errorNum = iError;
        // set the text value
        setErrorMessage(sError);
    }

    // **********************************************
    // Public Methods
    // **********************************************
    /**
     * <p>
     * Syntax Description:
     *
     * <pre><code>public String getErrorMessage()</code></pre>
     *
     * Purpose- Returns the descriptive text for the most recently reported error.
     *
     * Input- None
     *
     * Return Value- The Description.
     *
     * Exceptions- None
     *
     * @see #getErrorCode()
     */
    public final String getErrorMessage() {
        // The result is never null, because errorText is only ever set to a literal "", to text
        // that passed the null check in setErrorMessage, or to another instance's text copied
        // under the same rule. The text is not handed to the Exception superclass, so getMessage()
        // stays null.
        return errorText;
    }

    /**
     *  <p>
     * Syntax Description:
     *
     * <pre><code>public int getErrorCode()</code></pre>
     *
     * Purpose-Returns the value for the most recently reported error code.
     *
     * Input- None
     *
     * Return Value- The error code designated by the user.
     *
     * Exceptions- None
     *
     * @see #getErrorMessage()
     */
    public final int getErrorCode() {
        return errorNum;
    }

    /**
     * <p>
     * Syntax Description:
     *
     * <pre><code>public void setErrorMessage(String new_sError)</code></pre>
     *
     * Purpose- Sets the Description of the error; a null description is stored as "".
     *
     * @param new_sError The description of the error.
     *
     * @see #setErrorCode(int)
     */
    public final void setErrorMessage(String new_sError) {
        // A null description is stored as "" so that callers can use the message without checking
        // for null.
        if (new_sError != null) {
            this.errorText = new_sError;
        } else {
            this.errorText = "";
        }
    }

    /**
     * <p>
     * Syntax Description:
     *
     * <pre><code>public void setErrorCode(int new_iError)</code></pre>
     *
     * Purpose- Sets the value of error code reported to the calling routine.
     *
     * Input
     *
     * @param new_iError The value of the error code.  Sets the error code.
     * @see #getErrorCode()
     */
    public final void setErrorCode(int new_iError) {
        // Any int is accepted, including 0, which is also the code used when none is given.
        this.errorNum = new_iError;
    }

    /**
     * Resets the error code and message to their defaults.
     */
    public final void reset() {
        errorNum = 0;
        errorText = "";
    }

    /**
     * Copies the error code and message of the indicated object into this object.
     *
     * @param CopyError the exception whose values are copied
     */
    public final void copyValues(GSException CopyError) {
        // This reads the other instance's private fields directly, so a null argument throws
        // NullPointerException. Only the code and the text are copied, not the cause or the stack
        // trace.
        this.errorNum = CopyError.errorNum;
        this.errorText = CopyError.errorText;
    }
}
