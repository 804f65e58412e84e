// Host-side application for runs under Robolectric: ARouter keeps its state in statics that outlive
// one run in the same sandbox, so it is reset before the app initialises it again.
package com.selrono.wx100_112.stubs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selrono.wx100_112.base.BaseApplication;

public class HostApplication extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            ARouter.openDebug();
            ARouter.getInstance().destroy();
        } catch (RuntimeException firstRun) {
            // not initialised yet
        }
        super.onCreate();
    }
}
