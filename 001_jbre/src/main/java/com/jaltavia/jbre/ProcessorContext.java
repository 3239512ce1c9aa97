package com.jaltavia.jbre;

/**
 * The <code>ProcessorContext</code> interface encapsulates the information required to determine
 * the current state of the business rules engine (BRE), including information on processing
 * contexts, processing states, and the functional area (Oid) that the BRE is performing work in.
 * <p>
 * <code>ProcessorContext</code> is also the interface to the run-time storage facilities of the
 * business rules engine.
 */
public interface ProcessorContext {
    // The current segment type value is the name of the segment.

    /**
     * Get the current segment type value
     *
     * @return the current segment type
     */
    public String getCurrentSegmentType();

    // The current SegmentId can be used to walk the tree of an XML message
    // or be sent to other XMLMessage methods.

    /**
     * Get the current segment ID
     *
     * @return the current segment ID
     */
    public SegmentId getCurrentSegmentId();

    // This method is the same as getCurrentSegmentId.  It permits access to a
    // segment ID in its String form.

    /**
     * Get the current segment ID in the String form
     *
     * @return the current segment ID
     */
    public String getCurrentSegmentIdString();

    /**
     * Get the OID of the database where the current transaction was processed
     *
     * @return the OID
     */
    public String getOid();

    /**
     * Get the instruction id
     *
     * @return the instruction id
     */
    public String getInstrId();

    /**
     * @param newInstrId the new instruction id
     */
    public void setInstrId(String newInstrId);

    /**
     * Sets whether the current message is a new issue.
     *
     * @param newIssue true for a new issue, otherwise false
     */
    public void setIssueStatus(boolean newIssue);

    /**
     * Whether the current message is a new issue.
     *
     * @return true for a new issue, otherwise false
     */
    public boolean isNewIssue();

    /**
     * Whether the current rule is being run in the Reverse or Simulated-Forward mode.
     *
     * @return true for Reverse or Simulated-Forward mode, otherwise false
     */
    public boolean isRunningInVDDBMode();

    // This method allows the developer to directly insert data into the Run Time Character
    // storage of the BRE.  This data is then made accessible to other rules within the scope
    // of the storage.

    /**
     * @param c_Name Storage element name.
     * @param r_value Data value.
     * @return true if rule name not duplicate, otherwise false
     */
    public boolean insertRunTimeCharStorage(String c_Name, String r_value);

    /**
     * Retrieve data from a run time character storage element that was previously inserted by a call to the insertRunTimeCharStorage method.
     * @param c_Name Storage element name.
     * @return The value originally set using insertRunTimeCharStorage method
     */
    public String getRunTimeCharValue(String c_Name);

    /**
     * Update data within a run time character storage element that was previously inserted by a call to the insertRunTimeCharStorage method.
     * @param c_Name Storage element name.
     * @param r_value Data value.
     */
    public void updateRunTimeCharStorage(String c_Name, String r_value);

    // This method allows the developer to acquire a scoped transaction
    // object from the current processing context. Note that a context does not always
    // have a transaction to return.

    /**
     * @return a scoped transaction object
     */
    public ScopedTransaction getScopedTransaction();

    // This method allows a rule to send specific business information data that is to
    // be written into the Audit Trail status area for the notedType.

    void SetBusinessOutputToAuditTrail(ProcessLevels.NodeType notedType, String sStuff);

    // This method allows a rule to send specific status information that is to
    // be written into the Audit Trail status area.  This can be useful if the rule
    // was ignored or had an error (vs. executed normally).
    void SetAuditTrail(ProcessLevels.AUDITSTATE eState);

    // Return the current value for the Audit Trail status
    int GetAuditTrail();

    // This method allows the developer to store an object under a name so that it
    // can be retrieved later with getObject.

    void setObject(String r_name, Object r_value);

    /**
     * This method allows the rule to retrieve an object that was previously stored
     * via the <code>setObject</code> function.
     *
     * @param r_name Storage element name.
     * @return The value originally set using <code>setObject</code>.
     */
    Object getObject(String r_name);

    // This method allows the rule to retrieve the file name whose transactions
    // are currently being processed.

    String getFileName();

}
