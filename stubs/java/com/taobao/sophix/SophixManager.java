package com.taobao.sophix;

import android.os.Process;

/**
 * Stand-in for the Sophix hot-fix manager, written from the app's calls. There are no patches to
 * load; killProcessSafely ends the app's process so that it starts anew, as the service asks the
 * app to do once a patch is ready.
 */
public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }
}
