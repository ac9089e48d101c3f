/*
 * Checks each SDK function end to end through AFSDK. Before every test, MainActivity is set up, a
 * Game handler replaces AFSDK's handler, a local server knows players u1/t1 and u2/t2, and
 * Fun_Init has run, so each message list starts with 1000. Tests set fields on the Downjoy
 * instance to choose how its dialogs answer, then check message codes, toasts, AFSDK values and
 * what Downjoy recorded.
 */
package com.zenvenor.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.sun.net.httpserver.HttpServer;
import com.zenvenor.library.AFSDK;
import com.zenvenor.quanminsifu.downjoy.Game;
import com.zenvenor.quanminsifu.downjoy.MainActivity;
import com.zenvenor.server.GameServer;

import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {
	private final AFSDK afsdk = AFSDK.getInstance();
	private ActivityController<MainActivity> app;
	private Game game;
	private HttpServer server;
	private Downjoy downjoy;

	@Before
	public void start() throws Exception {
		app = Robolectric.buildActivity(MainActivity.class).setup();
		game = new Game();
		// Client_Url was loaded from sdk.properties by the activity's setContext; the server binds
		// its host, port and path.
		server = GameServer.start(afsdk.getValue("Client_Url"), Map.of("u1", "t1", "u2", "t2"));
		game.call("Fun_Init");
		downjoy = Downjoy.instance;
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void login(String umid, String token) throws InterruptedException {
		downjoy.player = new LoginInfo(umid, token);
		game.call("Fun_Login");
	}

	@Test
	public void lifecycleReachesDownjoyUntilDestroyed() {
		// setup in start resumed the activity before Fun_Init, so the one expected resume is the
		// one between the two pauses, and the call after destroy must not count.
		app.pause().resume().pause().stop().destroy();
		afsdk.callFunction("Fun_Android_On_Resume");
		assertEquals(asList(2, 1, true), asList(downjoy.pauses, downjoy.resumes, downjoy.destroyed));
	}

	@Test
	public void initSetsUpDownjoyThenTellsTheGame() {
		assertEquals(asList(1000), game.messages);
		assertEquals(asList("merchant-id", "app-id", "1", "app-key"), downjoy.settings);
		// Location 0 is expected where an untouched Downjoy keeps -1, so init must set it.
		assertEquals(asList(app.get(), true, 0), asList(downjoy.activity, downjoy.iconAfterLogin, downjoy.location));
	}

	@Test
	public void loginPublishesAKnownPlayer() throws Exception {
		login("u2", "t2");
		assertEquals(asList(1000, 1002), game.messages);
		assertEquals("u2", afsdk.getValue("Game_Sdk_Uid"));
	}

	@Test
	public void checkSessionAfterLogin() throws Exception {
		login("u1", "t1");
		assertEquals(asList(1000, 1002, 1006), game.call("Fun_CheckSession"));
	}

	@Test
	public void unknownTokenOrCancelledLoginFails() throws Exception {
		login("u1", "wrong");
		assertEquals("校验失败", getTextOfLatestToast());
		game.call("Fun_CheckSession");
		// 2001 makes the login dialog fail without recording a player; the list reads init, failed
		// login, failed session check, failed login.
		downjoy.loginCode = 2001;
		assertEquals(asList(1000, 1003, 1007, 1003), game.call("Fun_Login"));
	}

	@Test
	public void noValidAnswerOrServerDownFailsLoginAndSession() throws Exception {
		// /empty answers 204 with no body, /none is expected to find no handler, and at the end
		// the server is down; each case should yield 1003 then 1007.
		server.createContext("/empty", exchange -> exchange.sendResponseHeaders(204, -1));
		for (String path : new String[] {"/empty", "/none"}) {
			afsdk.setValue("Client_Url", "http://127.0.0.1:18765" + path);
			login("u1", "t1");
			game.call("Fun_CheckSession");
		}
		server.stop(0);
		login("u1", "t1");
		assertEquals(asList(1000, 1003, 1007, 1003, 1007, 1003, 1007), game.call("Fun_CheckSession"));
	}

	@Test
	public void switchAccountLogsOutThenInAgain() throws Exception {
		afsdk.callFunction("Fun_SwitchAccount");
		assertEquals("注销失败", getTextOfLatestToast());
		login("u1", "t1");
		assertEquals(asList(1000, 1002, 1002), game.call("Fun_SwitchAccount"));
	}

	@Test
	public void quitFinishesTheGameOnlyWhenConfirmed() {
		downjoy.exitCode = 2002;
		afsdk.callFunction("Fun_QuitDialog");
		assertFalse(app.get().isFinishing());
		downjoy.exitCode = 2000;
		afsdk.callFunction("Fun_QuitDialog");
		assertTrue(app.get().isFinishing());
	}

	@Test
	public void userCentreOpensForTheActivity() {
		afsdk.callFunction("Fun_EnterUserCenter");
		assertSame(app.get(), downjoy.memberCenter);
	}

	@Test
	public void chargeAsksForYuanAndIsPaid() throws Exception {
		game.setCharge("600");
		downjoy.payCode = 2000;
		assertEquals(asList(1000, 1004), game.call("Fun_Charge"));
		// 600 is expected to become 6.0f as money and 6000 joined to Game_Money_Name as both
		// product name and body.
		assertEquals(asList(6.0f, "6000元宝", "6000元宝", "order1", "server1", "role1"), downjoy.order);
		assertEquals("充值成功", getTextOfLatestToast());
	}

	@Test
	public void chargeUnsupportedOrUnpaid() throws Exception {
		// 500000 is expected to be refused before any dialog opens, so order stays null.
		game.setCharge("500000");
		afsdk.callFunction("Fun_Charge");
		assertEquals("暂不支持此额度的支付", getTextOfLatestToast());
		assertNull(downjoy.order);
		game.setCharge("600");
		assertEquals(asList(1000, 1005), game.call("Fun_Charge"));
		assertEquals("充值失败", getTextOfLatestToast());
	}
}
