package com.jaltavia.jbre.common;

import com.jaltavia.jbre.JavaRule;

import org.apache.log4j.Logger;

/**
 * Static-only factory that creates rules from a class name at runtime.
 */
public final class RuleFactory {
	private static Logger logger;
	static
	{
		logger = Logger.getLogger("RuleFactory");
	}

	/**
	 * Private, so this class is never instantiated.
	 */
	private RuleFactory() {
	}
	
	/**
	 * Return the instance of the class corresponding to the specified class name,
	 * or null if it cannot be created
	 */
	public static JavaRule getRuleObject(String className) {
		JavaRule retValObj = null;
		try {
			// use the class name to find the class object
			System.out.println("Trying to find class : " + className);
			// Class.forName also runs the class's static initialisers the first time it is loaded.
			Class ruleClass = Class.forName(className);
			// The class needs an accessible no-argument constructor and must implement JavaRule. A
			// failed cast is not among the caught exceptions.
			retValObj = (JavaRule) ruleClass.newInstance();
		} catch (ClassNotFoundException cnfe) {
			if (logger.isDebugEnabled()) { logger.debug("Caught ClassNotFoundException"); }
			System.out.println("Caught ClassNotFoundException");
		} catch (InstantiationException ie) {
			if (logger.isDebugEnabled()) { logger.debug("Caught InstantiationException"); }
			System.out.println("Caught InstantiationException");
		} catch (IllegalAccessException iae) {
			if (logger.isDebugEnabled()) { logger.debug("Caught IllegalAccessException"); }
			System.out.println("Caught IllegalAccessException");
		}
		// Null unless both loading and construction succeeded. The three caught failures are only
		// printed and logged, never rethrown.
		return retValObj;
	}
}
