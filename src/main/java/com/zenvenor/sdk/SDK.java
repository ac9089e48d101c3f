/*
 * Bridges a host framework reached through AFSDK to the Downjoy platform SDK, exposing init,
 * login, session check, account switch, exit, user centre and payment as static methods that AFSDK
 * is told to call by name. androidOnCreate must run first to capture the context, then SDK_Init
 * creates the shared Downjoy instance that every later call uses. Login stores the platform uid
 * and token in static fields, which both server token checks read. Results go back to the host as
 * numeric messages through sendEmptyMessage, and the meaning of each code is left to the receiver.
 */
package com.zenvenor.sdk;

import android.app.Activity;
import android.content.Context;

import com.zenvenor.library.AFSDK;
import com.zenvenor.library.HttpUtil;
import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class SDK {
	/**
	 * Every Downjoy call casts this to Activity, so the host context must be an Activity.
	 */
	private static Context mContext = null;
	private static Downjoy downjoy;
	/**
	 * Stays null until a login callback succeeds with code 2000.
	 */
	private static String uid = null;
    private static String token = null;
	/**
	 * Must run before SDK_Init, since it sets mContext, which every Downjoy call here passes on.
	 */
	public static void androidOnCreate(){
		mContext = AFSDK.getInstance().getContext();
		AFSDK.getInstance().registerFunction("Fun_Android_On_Resume", "androidOnResume");//注册生命周期
		AFSDK.getInstance().registerFunction("Fun_Android_On_Pause", "androidOnPause");
		AFSDK.getInstance().registerFunction("Fun_Android_On_Destroy", "androidOnDestroy");
	}
	//Resume 生命周期
		public static void androidOnResume(){
			if(downjoy!=null){
				downjoy.resume((Activity)mContext);
			}

		}
		
		//Pause 生命周期
		public static void androidOnPause(){
			if(downjoy!=null){
				downjoy.pause();
			}
		}
		
		//Destroy 生命周期
		public static void androidOnDestroy(){
			if(downjoy!=null){
				downjoy.destroy();
				// Clearing the field makes the resume and pause hooks do nothing until SDK_Init
				// builds a new instance.
				downjoy=null;
			}
		}

	/**
	 * Each registration pairs a host key with the name of a static method in this class, so the
	 * names must match the method spellings exactly, such as "SDK_ChechSession".
	 */
	public static void globalInit() {
		AFSDK.getInstance().registerFunction("Fun_Init", "SDK_Init");// 初始化方法
		AFSDK.getInstance().registerFunction("Fun_Login", "SDK_Login");// 登录方法
		AFSDK.getInstance().registerFunction("Fun_CheckSession", "SDK_ChechSession");// 核实是否登录方法
		AFSDK.getInstance().registerFunction("Fun_SwitchAccount", "SDK_SwitchAccount");// 切换账号方法
		AFSDK.getInstance().registerFunction("Fun_QuitDialog", "SDK_QuitDialog");//退出方法
		AFSDK.getInstance().registerFunction("Fun_EnterUserCenter", "SDK_EnterUserCenter");//调出个人中心
		AFSDK.getInstance().registerFunction("Fun_Charge", "SDK_ChargeCoin");// 充值方法
	}
	
	public static void SDK_Init() {
			String  merchantId=AFSDK.getInstance().getValue("Merchantid");//商户id
			String appId=AFSDK.getInstance().getValue("Appid");//appid
			String serverSeqNum="1";//服务器序号，填1即可
			String key=AFSDK.getInstance().getValue("Appkey");//appkey
		// Every method below except the lifecycle hooks dereferences downjoy without a null check,
		// so this must complete first.
		downjoy=	Downjoy.getInstance((Activity)mContext, merchantId, appId, serverSeqNum, key, new InitListener() {
				 @Override 
			        public void onInitComplete() { 
				         downjoy.showDownjoyIconAfterLogined(true);//设置是否在登录后显示平台悬浮窗
//				         设置悬浮窗位置
				         downjoy.setInitLocation(0);
				        // 设置注销监听 
				         downjoy.setLogoutListener(new LogoutListener() { 
				             @Override 
				             public void onLogoutSuccess() { 
				             	// A successful logout, for example one triggered by
				             	// SDK_SwitchAccount, goes straight into a fresh login dialog.
				             	SDK_Login();
				             } 
				             @Override 
				             public void onLogoutError(String errInfo) { 
				            	 AFSDK.getInstance().ToastMessage("注销失败");
				             }
				         });
				         // Sent only from inside onInitComplete, after the icon, location and
				         // logout listener are configured.
				         AFSDK.getInstance().sendEmptyMessage(1000);
				         }
				    });
			
		}
	public static void SDK_Login() {
//		进行登陆操作，登陆后获得token，uid，然后发送uid给游戏服务器，验证token是否有效，有效则返回游戏验证结果
		downjoy.openLoginDialog((Activity)mContext, new CallbackListener<LoginInfo>() {
            public void callback(int code, LoginInfo result) {
                // Only code 2000 with a non-null result saves credentials and starts the server
                // check; 2001 and 2002 send 1003; any other code or a null result sends nothing.
                if (code == 2000 && result != null) {
                    uid = result.getUmid();
                    token = result.getToken();
                    checkLogin();
                }else if (code == 2001 && result != null) {
                	AFSDK.getInstance().sendEmptyMessage(1003);
                }else if (code == 2002 && result != null) {
                	AFSDK.getInstance().sendEmptyMessage(1003);
            	}
            }
        });
	}
	
		private static void checkLogin() {
			
			// The umid and token are sent with operation CHECK_TOKEN to the configured Client_Url,
			// and the host is told the result only through the JSON reply.
			String Url=AFSDK.getInstance().getValue("Client_Url");
			RequestParams params = new RequestParams();
			params.put("operation", "CHECK_TOKEN");
			params.put("umid", uid);
			params.put("token", token);
			HttpUtil.get(Url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject result) {
					// A reply without a "valid" key makes getString throw, which is caught below
					// and handled like an invalid token.
					try {
						// Only the string "true" counts as valid.
						if (result.getString("valid").equals("true")) { 
							// The uid is stored before 1002 is sent, so whatever handles 1002 can
							// already read Game_Sdk_Uid.
							AFSDK.getInstance().setValue("Game_Sdk_Uid", uid);
							AFSDK.getInstance().sendEmptyMessage(1002);
						} else {
							AFSDK.getInstance().ToastMessage("校验失败");
							AFSDK.getInstance().sendEmptyMessage(1003);
						}
					} catch (Exception e) {
						e.printStackTrace();
						AFSDK.getInstance().sendEmptyMessage(1003);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// The two onFailure overloads cover JSON and non-JSON error bodies, and both
					// report 1003.
					AFSDK.getInstance().sendEmptyMessage(1003);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					AFSDK.getInstance().sendEmptyMessage(1003);
				}
			});
		}
//	检查是否登陆
	public static void SDK_ChechSession() {
		// Sends the same request as checkLogin, but reports 1006 or 1007 instead and stores
		// nothing, reusing the uid and token from the last login.
		String Url=AFSDK.getInstance().getValue("Client_Url");
		RequestParams params = new RequestParams();
		params.put("operation", "CHECK_TOKEN");
		params.put("umid", uid);
		params.put("token", token);
		HttpUtil.get(Url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject result) {
				try {
//					服务器校验token
					if (result.getString("valid").equals("true")) { 
						AFSDK.getInstance().sendEmptyMessage(1006);
					} else {
						AFSDK.getInstance().sendEmptyMessage(1007);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AFSDK.getInstance().sendEmptyMessage(1007);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				AFSDK.getInstance().sendEmptyMessage(1007);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				AFSDK.getInstance().sendEmptyMessage(1007);
			}
		});
	}

//	调出个人中心
	public static void SDK_EnterUserCenter() {
		downjoy.openMemberCenterDialog((Activity) mContext);
	}

//	退出对话框,确认后结束游戏activity
	public static void SDK_QuitDialog() {
		downjoy.openExitDialog((Activity) mContext, new CallbackListener<String>() { 
      		public void callback(int code, String result) { 
          		// Only code 2000 closes the game activity; any other code leaves the game running.
          		if ( 2000 == code) {  
          			downjoy.finishGameActivity();
          		}
          	}
      	});
	}
	
//	切换账号
	public static void SDK_SwitchAccount() {
		// Its outcome arrives through the LogoutListener set in SDK_Init rather than a return
		// value.
		downjoy.logout(mContext);
	}
	
//	开始充值并处理充值失败或成功的情况
	public static void SDK_ChargeCoin() {
		String user_money=AFSDK.getInstance().getValue("Game_Charge_Money");//充值金额，单位为分
		// For example, Game_Charge_Money "600" gives amount 6.0.
		float amount=Float.parseFloat(user_money)/100;//充值金额，单位为元
		String product_name=AFSDK.getInstance().getValue("Game_Money_Name");
		// With money "600" and Rate "10", this gives (int)(600 × 10) = 6000, so productDesc
		// becomes "6000" followed by the currency name.
		String money=String.valueOf((int) (Float.parseFloat(user_money) * Float.parseFloat(AFSDK.getInstance().getValue("Rate"))));
		String productDesc=money+product_name;//充值描述
		String cpOrderId=AFSDK.getInstance().getValue("Game_Charge_Cpid");//订单号
		String serverName=AFSDK.getInstance().getValue("Game_Server_Name");//充值角色所在区服
		String roleName=AFSDK.getInstance().getValue("Game_Role_Name");//充值角色名字
		// This is an exact string match, so "500000" gets the toast and no dialog, while any other
		// text goes on to the payment dialog.
		if ("500000".equals(user_money)) {
			AFSDK.getInstance().ToastMessage("暂不支持此额度的支付");
		}else {
			// productDesc is passed in two argument positions.
			downjoy.openPaymentDialog((Activity)mContext, amount, productDesc, productDesc, cpOrderId, serverName, roleName, new CallbackListener<String>() {
	            public void callback(int code, String result) {
					//code 为2000则为成功，2001、2002按失败处理
	                if (code == 2000 ) {
	                	AFSDK.getInstance().ToastMessage("充值成功");
						AFSDK.getInstance().sendEmptyMessage(1004);
	                } else if (code == 2001) {
	                	
	                	AFSDK.getInstance().ToastMessage("充值失败");
	                	AFSDK.getInstance().sendEmptyMessage(1005);
					}else  if (code == 2002) {
						 
	                	AFSDK.getInstance().ToastMessage("充值失败");
	                	AFSDK.getInstance().sendEmptyMessage(1005);
					}
	                
	            }
	        });
		}
	}
}
