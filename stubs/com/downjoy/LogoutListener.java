package com.downjoy;

// Stand-in for the Downjoy platform SDK's logout listener (see Downjoy).
public interface LogoutListener {
	void onLogoutSuccess();

	void onLogoutError(String errInfo);
}
