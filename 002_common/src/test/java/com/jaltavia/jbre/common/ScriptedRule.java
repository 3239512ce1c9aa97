/*
 * Lets a test supply a rule's behaviour as a lambda. process forwards its five arguments to the
 * static body and returns its answer, so handleRule sees whatever the body returns or throws.
 */
package com.jaltavia.jbre.common;

import com.jaltavia.jbre.DatabaseAccess;
import com.jaltavia.jbre.DatabaseObjectContainer;
import com.jaltavia.jbre.GSException;
import com.jaltavia.jbre.JavaRule;
import com.jaltavia.jbre.NotificationCreator;
import com.jaltavia.jbre.ProcessorContext;
import com.jaltavia.jbre.XMLMessage;

/**
 * The rule author's part in the tests: a rule whose process runs the body a test sets.
 */
public class ScriptedRule implements JavaRule {

	/** What process does. */
	interface Body {
		boolean process(XMLMessage message, DatabaseObjectContainer container, ProcessorContext context,
				DatabaseAccess database, NotificationCreator notifications) throws Exception;
	}

	/**
	 * Shared by every instance; it must be set before process runs, or the call fails with a
	 * NullPointerException that passes straight out.
	 */
	static Body body;

	public boolean initialize(String[] parameters) {
		return true;
	}

	public boolean process(XMLMessage message, DatabaseObjectContainer container, ProcessorContext context,
			DatabaseAccess database, NotificationCreator notifications) throws GSException {
		try {
			return body.process(message, container, context, database, notifications);
		} catch (GSException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			// Other checked exceptions, which process cannot declare, are wrapped in an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
	}
}
