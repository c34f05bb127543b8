/*
 * Feeds recorded native messages through the same entry point the game uses and drains the main
 * looper after each one.
 */
package com.dorrotec.NewbornPuppyBirth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, then plays the native game's part: each line of the file named by
 * -Dmessages is one JSON message from native code. Prints the log. Not run by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void run() throws Exception
	{
		// Sends every Log call, NativeGame replies included, to the console as it happens.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(NewbornPuppyBirth.class).setup();
		// Without -Dmessages, Paths.get receives null and the run fails before any message.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("messages"))))
		{
			AndroidNDKHelper.RecieveCppMessage(line);
			// Each posted call finishes before the next line is parsed, so messages act in file
			// order.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
