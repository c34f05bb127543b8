/*
 * Routes JSON messages between the native game and Java. Incoming messages are matched by name to
 * a public method of the one registered receiver, and that method is run on the main thread.
 * Outgoing messages are packed and handed to the native library on the caller's thread.
 * SetNDKReciever must run before the first incoming message.
 */
package com.dorrotec.NewbornPuppyBirth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between native code and Java. Both ways a message is one JSON string:
 * {"calling_method_name": name, "calling_method_params": {...}}, the parameters left out when null.
 */
public class AndroidNDKHelper
{
	private static final String METHOD_NAME = "calling_method_name";
	private static final String METHOD_PARAMS = "calling_method_params";

	/**
	 * Null until SetNDKReciever runs; a message arriving earlier fails with a
	 * NullPointerException, which neither catch below handles.
	 */
	static Object callHandler;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/* Implemented by the game's native library. */
	private static native void CPPNativeCallHandler(String json);

	public static void SetNDKReciever(Object receiver)
	{
		callHandler = receiver;
	}

	/* Called by native code: runs the receiver's method of that name on the main thread. */
	public static void RecieveCppMessage(String json)
	{
		try
		{
			JSONObject message = new JSONObject(json);
			final NDKMessage msg = new NDKMessage();
			// Only a public method taking exactly one JSONObject matches. The lookup runs before
			// posting, so an unknown name is only logged and nothing reaches the main thread.
			msg.methodToCall = callHandler.getClass().getMethod(message.getString(METHOD_NAME), JSONObject.class);
			// Null when the key is missing or is not an object, and the method then receives null.
			msg.methodParams = message.optJSONObject(METHOD_PARAMS);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						msg.methodToCall.invoke(callHandler, msg.methodParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		catch (NoSuchMethodException e)
		{
			Log.e("AndroidNDKHelper", "No such method: " + e.getMessage());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public static void SendMessageWithParameters(String methodName, JSONObject params)
	{
		JSONObject message = new JSONObject();
		try
		{
			message.put(METHOD_NAME, methodName);
			// In org.json a null value removes the key, so the message then holds only the method
			// name.
			message.put(METHOD_PARAMS, params);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		CPPNativeCallHandler(message.toString());
	}
}
