/* Stand-in for the Bixby SDK's reply channel: see Sbixby. */
package com.samsung.android.sdk.bixby2.action;

public interface ResponseCallback {
    void onComplete(String result);
}
