package mobile.enocta.com.nativeplayer.ui;

import android.os.CountDownTimer;

class PageTimeoutTimer extends CountDownTimer {
    final NPWebViewFragment owner;

    PageTimeoutTimer(NPWebViewFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Only if onPageFinished never set edgeLoaded in time: loadState returns to 0 and the load
        // error is shown.
        if(!owner.edgeLoaded) {
            owner.loadState = 0;
            owner.showLoadError();
        }
    }
}
