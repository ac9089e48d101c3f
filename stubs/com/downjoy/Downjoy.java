package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

// Stand-in for the Downjoy platform SDK, which no registry serves: its dialogs answer at once with what
// the caller set beforehand, as a player would; payment is unpaid (2001) unless a test sets payCode.
public class Downjoy {
	public static Downjoy instance;

	public Activity activity;
	public List<String> settings;
	public int loginCode = 2000, exitCode = 2000, payCode = 2001;
	public LoginInfo player;
	public boolean iconAfterLogin, destroyed;
	public int location = -1, resumes, pauses;
	public LogoutListener logoutListener;
	public LoginInfo loggedIn;
	public Activity memberCenter;
	public List<Object> order;

	// Init completes later on the main Looper, after the caller has the instance.
	public static Downjoy getInstance(Activity activity, String merchantId, String appId, String serverSeqNum,
			String appKey, InitListener listener) {
		instance = new Downjoy();
		instance.activity = activity;
		instance.settings = Arrays.asList(merchantId, appId, serverSeqNum, appKey);
		new Handler(Looper.getMainLooper()).post(listener::onInitComplete);
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		iconAfterLogin = show;
	}

	public void setInitLocation(int initLocation) {
		location = initLocation;
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void resume(Activity activity) {
		resumes++;
	}

	public void pause() {
		pauses++;
	}

	public void destroy() {
		destroyed = true;
	}

	public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
		if (loginCode == 2000) {
			loggedIn = player;
		}
		listener.callback(loginCode, player);
	}

	public void logout(Context context) {
		if (loggedIn == null) {
			logoutListener.onLogoutError("not logged in");
		} else {
			loggedIn = null;
			logoutListener.onLogoutSuccess();
		}
	}

	public void openExitDialog(Activity activity, CallbackListener<String> listener) {
		listener.callback(exitCode, null);
	}

	public void finishGameActivity() {
		activity.finish();
	}

	public void openMemberCenterDialog(Activity activity) {
		memberCenter = activity;
	}

	public void openPaymentDialog(Activity activity, float money, String productName, String body, String cpOrderId,
			String serverName, String playerName, CallbackListener<String> listener) {
		order = Arrays.asList(money, productName, body, cpOrderId, serverName, playerName);
		listener.callback(payCode, null);
	}
}
