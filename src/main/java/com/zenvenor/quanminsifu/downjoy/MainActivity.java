/*
 * Hands itself to AFSDK and starts the SDK on create, then forwards resume, pause and destroy to
 * the functions registered under those names.
 */
package com.zenvenor.quanminsifu.downjoy;

import android.app.Activity;
import android.os.Bundle;

import com.zenvenor.library.AFSDK;
import com.zenvenor.sdk.SDK;

/** The launcher: the game's engine would draw here. */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AFSDK.getInstance().setContext(this);
		SDK.androidOnCreate();
		SDK.globalInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// callFunction throws if nothing is registered under this name by the time it runs.
		AFSDK.getInstance().callFunction("Fun_Android_On_Resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AFSDK.getInstance().callFunction("Fun_Android_On_Pause");
	}

	@Override
	protected void onDestroy() {
		AFSDK.getInstance().callFunction("Fun_Android_On_Destroy");
		super.onDestroy();
	}
}
