/*
 * Wraps a single host callback in a Runnable so it can be posted; bridge.host is looked up only at
 * run time.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Calls host.onAnimationLoaded when run; it holds no state besides the bridge.
 */
class AnimationLoadedRunnable implements Runnable {
    final WebJsBridge bridge;

    AnimationLoadedRunnable(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.host.onAnimationLoaded();
    }
}
