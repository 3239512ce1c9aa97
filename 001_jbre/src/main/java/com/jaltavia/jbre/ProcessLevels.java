package com.jaltavia.jbre;

/**
 * Holds the two enums passed to ProcessorContext: NodeType picks the audit trail level for
 * SetBusinessOutputToAuditTrail, and AUDITSTATE is the status given to SetAuditTrail.
 */
public class ProcessLevels {

    /**
     * level of processing an audit trail entry belongs to
     */
    public enum NodeType {
        /**
         * Trid trace group.
         */
        TRID,
        /**
         * Segment trace group.
         */
        SEGMENT,
        /**
         * Processor trace group.
         */
        PROCESSOR,
        /**
         * Rule trace group.
         */
        RULE
    }

    /**
     * state of a rule in the currently executing segment
     */
    public enum AUDITSTATE {
        /**
         * Ignore trace status.
         */
        AUDIT_IGNORE,
        /**
         * Skip trace status.
         */
        AUDIT_SKIPPED,
        /**
         * Execute trace status.
         */
        AUDIT_EXECUTED,
        /**
         * Error trace status.
         */
        AUDIT_ERROR
    }

}
