// Stand-in for xUtils 2's RequestCallBack, called on the main thread. Unlike xUtils it gets the
// body itself (no ResponseInfo) and the IOException (no HttpException).
package com.lidroid.xutils.http.callback;

import java.io.IOException;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(T result);

	public abstract void onFailure(IOException error, String msg);
}
