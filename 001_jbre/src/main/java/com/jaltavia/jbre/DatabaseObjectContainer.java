package com.jaltavia.jbre;

/**
 * Provides access to the TableObject associated with the message that triggered a user rule to fire.
 */
public interface DatabaseObjectContainer {
    /**
     * This method provides access to the TableObject associated with the currently executing
     * segment. The TableObject provides access to the actual database entry
     * for the object.
     * <p>
     * Syntax description:
     *
     * <pre><code>public TableObject getTableObject()</code></pre>
     *
     * @return the TableObject instance associated with the current execution context
     */
    TableObject getTableObject();
}
