/* Stand-in for the Bixby SDK's action handler: see Sbixby. */
package com.samsung.android.sdk.bixby2.action;

import android.content.Context;
import android.os.Bundle;

public abstract class ActionHandler {
    public abstract void executeAction(Context context, String actionName, Bundle params,
            ResponseCallback responseCallback);
}
