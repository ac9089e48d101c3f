package com.downjoy;

// Stand-in for the Downjoy platform SDK's callback (see Downjoy).
public interface CallbackListener<T> {
	void callback(int code, T result);
}
