package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREFunction, which only AIR provides: a native function that
 * ActionScript calls by its key.
 */
public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);

}
