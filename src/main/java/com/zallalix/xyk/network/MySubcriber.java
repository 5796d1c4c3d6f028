/*
 * Adapts an HttpResultCallback to an RxJava Subscriber, forwarding each event. It can also show a
 * modal progress dialog, which opens in onStart and closes on completion or error. Its static
 * result is the unwrap step ApiInterface runs on each reply, turning a non-zero resultCode into
 * the ApiException that onError then checks for code 401.
 */
package com.zallalix.xyk.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.zallalix.xyk.entity.LoginExpireEvent;
import com.zallalix.xyk.manager.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Hands one request's result to its HttpResultCallback, with a progress dialog while it runs when
 * asked. A reply that says the login expired also clears the user and posts LoginExpireEvent.
 */
public class MySubcriber<T> extends Subscriber<T> {

    private final Context context;
    private final HttpResultCallback<T> callback;
    private final boolean showProgress;
    private final String message;
    private ProgressDialog progressDialog;

    public MySubcriber(Context context, HttpResultCallback<T> callback, boolean showProgress, String message) {
        this.context = context;
        this.callback = callback;
        this.showProgress = showProgress;
        this.message = message;
    }

    public MySubcriber(HttpResultCallback<T> callback) {
        this(null, callback, false, "");
    }

    /**
     * Unwraps a reply: its data on resultCode 0, else an ApiException with the server's message.
     */
    public static <T> T result(int resultCode, String resultDesc, T data) {
        if (resultCode != 0) {
            throw new ApiException(resultCode, resultDesc);
        }
        return data;
    }

    @Override
    public void onStart() {
        // Shown only for an Activity that isn't finishing. It is not cancelable, so the user can't
        // dismiss it while the request runs.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, message, true, false);
        }
        callback.onStart();
    }

    @Override
    public void onCompleted() {
        dismissProgress();
        callback.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        // The user is cleared before the event is posted, so listeners already see isLogin false;
        // the callback still gets the error afterwards.
        if (e instanceof ApiException && ((ApiException) e).getCode() == ApiException.LOGIN_EXPIRED) {
            UserInfoManager.clearUserInfo(context);
            EventBus.getDefault().post(new LoginExpireEvent(((ApiException) e).getMsg()));
        }
        callback.onError(e);
    }

    @Override
    public void onNext(T t) {
        callback.onNext(t);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared, so a later dismiss does nothing.
        progressDialog = null;
    }
}
