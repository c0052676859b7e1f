package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AIR runtime's FREObject, which only AIR provides: an ActionScript value, here
 * an int, a String, a Boolean or an Object with named properties. Reading it as another type
 * throws, as AIR does.
 */
public class FREObject {
	private final Object _value;
	private final Map<String, FREObject> _properties;

	private FREObject(Object value, Map<String, FREObject> properties) {
		_value = value;
		_properties = properties;
	}

	public static FREObject newObject(int value) {
		return new FREObject(value, null);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value, null);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value, null);
	}

	/**
	 * Creates an instance of an ActionScript class; only "Object" is known here.
	 */
	public static FREObject newObject(String className, FREObject[] constructorArgs) {
		if (!"Object".equals(className)) {
			throw new IllegalArgumentException("unknown class " + className);
		}
		return new FREObject(null, new HashMap<String, FREObject>());
	}

	public int getAsInt() {
		return as(Integer.class);
	}

	public String getAsString() {
		return as(String.class);
	}

	public boolean getAsBool() {
		return as(Boolean.class);
	}

	/**
	 * Returns null for a property that was never set.
	 */
	public FREObject getProperty(String name) {
		return properties().get(name);
	}

	public void setProperty(String name, FREObject value) {
		properties().put(name, value);
	}

	private <T> T as(Class<T> type) {
		if (!type.isInstance(_value)) {
			throw new IllegalStateException("type mismatch: " + _value + " is not " + type.getSimpleName());
		}
		return type.cast(_value);
	}

	private Map<String, FREObject> properties() {
		if (_properties == null) {
			throw new IllegalStateException("not an Object: " + _value);
		}
		return _properties;
	}

}
