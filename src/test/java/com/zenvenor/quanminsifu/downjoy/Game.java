/*
 * Acts as the game in a Robolectric test: it becomes AFSDK's Handler on the main Looper and
 * records each message code, then drives SDK functions by name. call waits until the list grows
 * and returns the whole shared list, not just the new codes. play starts MainActivity and a server
 * at Client_Url, then prints the results of each function in turn.
 */
package com.zenvenor.quanminsifu.downjoy;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.zenvenor.library.AFSDK;
import com.zenvenor.server.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game engine's part; the README's start command runs play(), which prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Game extends Handler {
	private final AFSDK afsdk = AFSDK.getInstance();
	public final List<Integer> messages = new ArrayList<>();

	public Game() {
		// Messages sent to this Handler run only when call idles the main Looper through its
		// shadow.
		super(Looper.getMainLooper());
		afsdk.setHandler(this);
	}

	@Override
	public void handleMessage(Message msg) {
		messages.add(msg.what);
	}

	/** Calls the function by name, then runs the main Looper until a message comes, 10 s at most. */
	public List<Integer> call(String name) throws InterruptedException {
		int count = messages.size();
		afsdk.callFunction(name);
		// 1000 rounds of idle plus a 10 ms sleep cap the wait near 10 s; the loop ends after the
		// first round that adds any message.
		for (int i = 0; i < 1000 && messages.size() == count; i++) {
			shadowOf(getLooper()).idle();
			Thread.sleep(10);
		}
		return messages;
	}

	public void setCharge(String cents) {
		afsdk.setValue("Game_Charge_Money", cents);
		afsdk.setValue("Game_Money_Name", "元宝");
		afsdk.setValue("Game_Charge_Cpid", "order1");
		afsdk.setValue("Game_Server_Name", "server1");
		afsdk.setValue("Game_Role_Name", "role1");
	}

	@Test
	public void play() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		GameServer.start(afsdk.getValue("Client_Url"), Map.of("player1", "token1"));
		setCharge("600");
		for (String name : new String[] {"Fun_Init", "Fun_Login", "Fun_CheckSession", "Fun_Charge", "Fun_SwitchAccount"}) {
			call(name);
			System.out.println(name + ": messages " + messages + ", toast " + getTextOfLatestToast()
					+ ", Game_Sdk_Uid " + afsdk.getValue("Game_Sdk_Uid"));
			// Sets the player that the next login dialog will return.
			Downjoy.instance.player = new LoginInfo("player1", "token1");
		}
		afsdk.callFunction("Fun_EnterUserCenter");
		System.out.println("Fun_EnterUserCenter: member centre open " + (Downjoy.instance.memberCenter == activity));
		afsdk.callFunction("Fun_QuitDialog");
		System.out.println("Fun_QuitDialog: Activity finishing " + activity.isFinishing());
	}
}
