package com.jaltavia.jbre;

/**
 * The <code>JavaRule</code> interface must be implemented by any object that is intended
 * to be plugged into the business rules engine. It contains all of the methods that must be
 * implemented in order for the BRE to be able to locate, and invoke the function.
 * <p>
 * Implementing a <code>JavaRule</code> is very simple. There are only two methods that must
 * be implemented, and they provide sufficient interface for the BRE to control the rule.
 * <p>
 * It is important that the package and class name of the module match exactly the name that is
 * registered for the rule. This ensures that the BRE can dynamically load your routine.
 */
public interface JavaRule {

    /**
     * This method allows rules to make more extensive initializations prior
     * to being called for processing. The initialization that can be done in the
     * constructor is limited, and this method allows for the setup of values and
     * objects that may be quite expensive on a per use basis.
     *
     * @param sParms variable length array of arguments
     * @return <code>true</code> if the initialization of the rule was successful, <code>false</code> otherwise.
     */
    public boolean initialize(String[] sParms);

    /**
     * This method provides access to the processing of XML messages after passing in all the necessary
     * information.
     * <p>
     * Syntax description:
     *
     * <pre><code>public boolean process(XMLMessage oMessage, DatabaseObjectContainer oDatabaseObjects, ProcessorContext oProcessorContext,
     * DatabaseAccess oDatabaseAccess, NotificationCreator oNotificationCreator)</code></pre>
     *
     * @param oMessage              XML message object that is the basis for changes to the database
     * @param oDatabaseObjects      container that gives access to the TableObject at the message root.
     * @param oProcessorContext     current context in which the transaction is being processed
     * @param oDatabaseAccess       an object that allows access to the database for simple queries
     * @param oNotificationCreator  an instance of notification creation object to create rule exceptions manually
     * @return <code>true</code> when the rule processing was successful.
     * @throws GSException -- any error information to indicate a problem in the rule execution.
     */
    public boolean process(
            XMLMessage oMessage, DatabaseObjectContainer oDatabaseObjects, ProcessorContext oProcessorContext,
            DatabaseAccess oDatabaseAccess, NotificationCreator oNotificationCreator) throws GSException;
}
