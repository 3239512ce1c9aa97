/*
 * Sets up log4j and then loads the GSJavaRulesNative library behind this package's native methods,
 * so it must run before any of them is called. A load failure is logged and rethrown to the
 * caller.
 */
package com.jaltavia.jbre.common;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LibraryLoader {
	private static Logger logger = Logger.getLogger("LibraryLoader");

	/** Load log4j properties file and C/C++ initialization resources. */
	public static void initialize() {
		String binaryPath = System.getProperty("base.library.path");
		String libraryBinaryName = "GSJavaRulesNative";
		try {
			/* Configure log4j, then load Java Rules library */
			String log4jPropertiesFileLocation  =System.getProperty("log4j.properties");
			// If the property is unset or blank, log4j is left untouched here. If it is set but
			// does not name an existing file, basic console configuration is used instead.
			if (log4jPropertiesFileLocation != null && !log4jPropertiesFileLocation.trim().equals("")) {
				File f = new File (log4jPropertiesFileLocation);
				if (f.exists() && f.isFile()) {
					PropertyConfigurator.configure(log4jPropertiesFileLocation);
					logger.debug("Loaded log4j properties from [" + log4jPropertiesFileLocation + "]"); 
				}
				else {
					BasicConfigurator.configure();
					logger.debug("Using Basic configuration for log4j");
				}
			}
			if(logger.isDebugEnabled()) { 
				logger.debug("Trying to load library " + libraryBinaryName);
			}
			if(logger.isDebugEnabled()) { 
				logger.debug("-Djava.class.path : " + System.getProperty("java.class.path", "."));
			}
			if(logger.isDebugEnabled()) { 
				logger.debug("-Djava.library.path : " + System.getProperty("java.library.path", "."));
			}
			
			if(binaryPath!=null && !binaryPath.trim().equals("")) {
				logger.debug("Current OS is Windows, loading " + libraryBinaryName + " from [" + binaryPath + "]");
				// The path is joined to the file name with no separator, so it must end with one:
				// "/opt/lib/" gives "/opt/lib/GSJavaRulesNative.dll".
				System.load(binaryPath + libraryBinaryName + ".dll"); 
			}
			else {
				logger.debug("Current OS is Linux, loading " + libraryBinaryName + " from java.library.path");
				System.loadLibrary(libraryBinaryName);
			}

			if(logger.isDebugEnabled()) { logger.debug("Loaded native c++ library Succesfully");}
		}
		catch (Exception ex) {
			logger.error("Loading native c++ library Failed : ", ex);
			throw ex;
		}
		catch(UnsatisfiedLinkError le) {
			// UnsatisfiedLinkError is an Error, not an Exception, so the earlier catch misses it
			// and it needs its own catch to be logged before the rethrow.
			logger.error("Loading native c++ library Failed.");
			le.printStackTrace();
			throw le;
		} 
	}
}
