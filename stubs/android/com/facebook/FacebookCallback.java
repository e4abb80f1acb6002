/* Stand-in for the Facebook SDK's FacebookCallback: the listener a login outcome is reported to. */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
