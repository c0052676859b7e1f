package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREExtension, which only AIR provides: the class that
 * extension.xml names as initializer, created by the host with its no-argument constructor.
 */
public interface FREExtension {

	void initialize();

	FREContext createContext(String contextType);

	void dispose();

}
