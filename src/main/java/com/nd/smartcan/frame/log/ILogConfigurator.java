/*
 * Contract that ConfigureLog4J hands setup, level changes and the configure switch to.
 */
package com.nd.smartcan.frame.log;

@Deprecated
public interface ILogConfigurator {
	void configure();
	void setLevel(final String LogName, final String strLevel);
	String setRootLevel(final String rootLevel,String defaultLevel);
	void canConfigure(final boolean can);
}
