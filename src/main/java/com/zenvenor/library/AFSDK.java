/*
 * One shared bridge: the host supplies an Activity and a Handler, names are mapped to static
 * no-argument methods of SDK, and both sides share string values first loaded from the asset
 * sdk.properties. Context and handler start null until setContext and setHandler run.
 */
package com.zenvenor.library;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.zenvenor.sdk.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** The bridge between the game and SDK: functions called by name, string values, message codes. */
public class AFSDK {
	private static final AFSDK instance = new AFSDK();
	private final Map<String, String> functions = new HashMap<>();
	private final Properties values = new Properties();
	private Context context;
	private Handler handler;

	public static AFSDK getInstance() {
		return instance;
	}

	public void setContext(Activity activity) {
		context = activity;
		// Each call reloads the file into the same Properties, so keys it lists overwrite values
		// set earlier by setValue.
		try (InputStream in = activity.getAssets().open("sdk.properties")) {
			values.load(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Context getContext() {
		return context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void registerFunction(String name, String method) {
		functions.put(name, method);
	}

	public void callFunction(String name) {
		try {
			// An unregistered name passes null to getMethod, which throws NullPointerException;
			// exceptions from the invoked method come back wrapped and are rethrown.
			SDK.class.getMethod(functions.get(name)).invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public String getValue(String key) {
		return values.getProperty(key);
	}

	public void setValue(String key, String value) {
		values.setProperty(key, value);
	}

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void ToastMessage(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
