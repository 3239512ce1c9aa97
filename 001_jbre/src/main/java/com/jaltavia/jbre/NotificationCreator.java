package com.jaltavia.jbre;

/**
 * This interface permits exceptions to be explicitly raised while the JavaRule is running.
 */
public interface NotificationCreator {
    /**
     * Allows the ability to raise a rule exception by specifying an error id and a list of key/value
     * pairs that go along with building the rule notification.
     *
     * @param sErrorID  the error id of the exception
     * @param sKeys     array of id keys
     * @param sValues   array of ID values
     * @return <code>true</code> indicates success,
     * <code>false</code> indicates failure
     */
    public boolean raiseException(int sErrorID, String[] sKeys, String[] sValues);

    /**
     * Allows the ability to raise a rule exception by specifying the rule name.
     *
     * @param sRulename the name of the rule for the exception
     * @param sField    field where the exception occurred
     * @param sErrorID  error id of the exception
     * @param sFieldIds array of ID keys
     * @param sKeys     array of ID values
     * @return <code>true</code> when successful and <code>false</code> when problems occur.
     */
    public boolean raiseException(String sRulename, String sField, int sErrorID, String[] sFieldIds, String[] sKeys);
}
