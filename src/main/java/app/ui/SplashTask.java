/*
 * Stateless singleton Runnable that calls NetUtils.downloadSplashImage each time it is run. One
 * instance can be posted wherever a task is needed.
 */
package app.ui;

import app.core.NetUtils;

public final class SplashTask implements Runnable {

    public final static SplashTask INSTANCE = new SplashTask();

    private SplashTask() {
    }

    @Override
    public final void run() {
        NetUtils.downloadSplashImage();
    }
}
