package org.renrira.ane;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the AIR host under Robolectric, as no AIR runtime can be had here; not a test. It starts
 * the extension from extension.xml, then for each line on standard input ("KEY arg arg…") calls
 * that function and prints its ret and msg, and the status events that follow. The tests start the
 * extension through it too, and share its one context.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	private static FREExtension extension;
	private static FREContext context;

	/**
	 * Creates the extension's initializer named in extension.xml and its context once, on an
	 * activity of the host's; clears the events left from before.
	 */
	static FREContext context() throws Exception {
		if (context == null) {
			String initializer = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("extension.xml")).getElementsByTagName("initializer").item(0)
					.getTextContent().trim();
			extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
			extension.initialize();
			context = extension.createContext("");
			context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		}
		context.statusEvents.clear();
		return context;
	}

	/**
	 * Calls the function under key of the started context, with ints, booleans and strings as
	 * ActionScript values; null if there is no such function.
	 */
	static FREObject call(String key, Object... args) throws Exception {
		FREObject[] values = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof Integer) {
				values[i] = FREObject.newObject((Integer) args[i]);
			} else if (args[i] instanceof Boolean) {
				values[i] = FREObject.newObject((Boolean) args[i]);
			} else {
				values[i] = FREObject.newObject((String) args[i]);
			}
		}
		FREFunction function = context.getFunctions().get(key);
		return function == null ? null : function.call(context, values);
	}

	/**
	 * Waits up to millis for the next status event while the UI thread runs; null if none came.
	 */
	static String[] nextEvent(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			String[] event = context.statusEvents.poll(20, TimeUnit.MILLISECONDS);
			if (event != null) {
				return event;
			}
		} while (System.currentTimeMillis() < end);
		return null;
	}

	@Test
	public void session() throws Exception {
		ShadowLog.stream = System.out;
		context();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			Object[] args = new Object[words.length - 1];
			for (int i = 1; i < words.length; i++) {
				if (words[i].equals("true") || words[i].equals("false")) {
					args[i - 1] = Boolean.valueOf(words[i]);
				} else if (words[i].matches("-?\\d{1,9}")) {
					args[i - 1] = Integer.valueOf(words[i]);
				} else {
					args[i - 1] = words[i];
				}
			}
			FREObject result = call(words[0], args);
			if (result == null) {
				System.out.println(words[0] + ": no result");
				continue;
			}
			FREObject msg = result.getProperty("msg");
			System.out.println(words[0] + ": ret=" + result.getProperty("ret").getAsInt() + " msg="
					+ (msg == null ? "undefined" : msg.getAsString()));
			printEvents();
		}
		context.dispose();
		printEvents();
		extension.dispose();
	}

	private static void printEvents() throws InterruptedException {
		for (String[] event; (event = nextEvent(1500)) != null;) {
			System.out.println("event " + event[0] + " level=" + event[1]);
		}
	}

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AirHostExample.class).wasSuccessful() ? 0 : 1);
	}

}
