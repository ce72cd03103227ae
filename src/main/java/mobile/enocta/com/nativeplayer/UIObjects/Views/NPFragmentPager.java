/*
 * A ViewPager that can block swiping in one or both directions, based on the state held in
 * paginationDirection. updatePagination or setPaginationDirection set that state.
 * onInterceptTouchEvent and onTouchEvent then share startX, lockState, previousLockState and
 * scrollDirection to decide, event by event, whether the pager may scroll. Both handlers clear
 * that gesture state on ACTION_UP.
 */
package mobile.enocta.com.nativeplayer.UIObjects.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NPFragmentPager extends ViewPager {
    public NPFragmentPager(@NonNull Context context) {
        super(context);
    }

    public NPFragmentPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 0 allows both ways, 2 locks leftward finger movement, 1 locks rightward movement and -1
     * locks all; any other value locks nothing.
     */
    private int paginationDirection = 0;
    /**
     * X of the last ACTION_DOWN, recorded only while paginationDirection is 1 or 2; move distances
     * are measured from it.
     */
    private float startX = -1;
    private float lastOffset = 0;
    private int lockState;
    /**
     * -1 means the gesture has no recorded lock state yet; it is set on the first handled event
     * and cleared on ACTION_UP.
     */
    private int previousLockState=-1;
    /**
     * -1 for leftward and 1 for rightward; keeps the first direction of a gesture, because a
     * reversal cannot overwrite a nonzero value before ACTION_UP resets it.
     */
    private int scrollDirection;

    /**
     * Moves paginationDirection through a small state table keyed on the current state, next, and
     * whether the change came from a tap. Non-tap example: from 0, next 1 gives 2, and a following
     * next 2 from state 2 gives -1, which locks both ways.
     */
    public void updatePagination(int next, boolean isTap){
        if(!isTap){
            switch (paginationDirection){
                case -1:{
                    paginationDirection = 0;
                    break;
                }
                case 0:{
                    if(next==1){
                        paginationDirection = 2;
                        return;
                    }else if(next==2){
                        paginationDirection = 1;
                    }
                    break;
                }
                case 1:{
                    if(next==1)
                        paginationDirection = -1;
                    break;
                }
                case 2:{
                    if(next==2)
                        paginationDirection = -1;
                    break;
                }
                default:{
                    paginationDirection = next;
                    break;
                }
            }
        }else{
            // From 1 or 2, the opposite next value clears the lock to 0; every other tap case
            // takes next as the new state.
            switch (paginationDirection){
                case 0:{
                    paginationDirection = 0;
                    paginationDirection=next;
                    return;
                }
                case 1:{
                    if(next==2){
                        paginationDirection = 0;
                        return;
                    }
                    paginationDirection = next;
                    break;
                }
                case 2:{
                    if(next==1){
                        paginationDirection = 0;
                        return;
                    }
                    paginationDirection = next;
                    break;
                }
                default:{
                    paginationDirection = next;
                    return;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the one-way locks need the finger direction; 0 and -1 decide lockState without
        // looking at movement.
        if(paginationDirection==1 || paginationDirection==2){
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    startX = ev.getX();
                    scrollDirection = 0;
                    lockState=0;
                    previousLockState = -1;
                    return super.onInterceptTouchEvent(ev);
                }
                case MotionEvent.ACTION_MOVE:{
                    // Positive dX means the finger moved left of where it went down; for example,
                    // startX 300 and x 250 give dX 50, which locks when the state is 2.
                    float dX =  startX - ev.getX();
                    if(dX > 0){
                        lockState = paginationDirection == 2 ? 1 : 0;
                        Log.i("DIRECTION","LEFT="+lockState);
                        if(scrollDirection == 0 || scrollDirection == -1) {
                            scrollDirection = -1;
                        }
                    }else{
                        lockState = paginationDirection == 1 ? 1 : 0;
                        Log.i("DIRECTION","RIGHT="+lockState);
                        if(scrollDirection == 0 || scrollDirection == 1) {
                            scrollDirection = 1;
                        }
                    }
                    break;
                }
            }
        }else {
            lockState =  paginationDirection == -1 ? 1 : 0;
        }
        // A change of lockState within a gesture is itself locked for that event: going from 1 to
        // 0 records 0 but forces lockState back to 1, so the pager unlocks only from the next
        // event on.
        if(previousLockState != -1){
            if(previousLockState != lockState){//direction changes
                previousLockState = lockState;
                if(lockState==0){
                    lockState =1;
                    Log.wtf("onInterceptTouchEvent","onInterceptTouchEvent: lockScroll = 1");
                }
            }
        }else{
            previousLockState = lockState;
        }

        switch(ev.getAction()) {
            // Lifting the finger clears all gesture state, so the next ACTION_DOWN starts fresh.
            case MotionEvent.ACTION_UP:{
                scrollDirection = 0;
                lockState=0;
                previousLockState = -1;
                break;
            }
            default:{
                if(lockState==1){
                    Log.i("onInterceptTouchEvent","lockScroll");
                    // Returning false without calling super leaves the event to the pager's child
                    // instead of scrolling.
                    return false;
                }else{
                    Log.i("onInterceptTouchEvent","enableScroll");
                    // Also passes the event to ViewPager's own touch handling before the
                    // interception check below.
                    super.onTouchEvent(ev);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Repeats the interception logic for events the pager already owns, except that it does
        // not reset scrollDirection on ACTION_DOWN, and it returns false instead of handling the
        // event when locked.
        if(paginationDirection==1 || paginationDirection==2){
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    startX = ev.getX();
                    lockState=0;
                    previousLockState = -1;
                    return super.onTouchEvent(ev);
                }
                case MotionEvent.ACTION_MOVE:{
                    float dX =  startX - ev.getX();
                    if(dX > 0){
                        lockState = paginationDirection == 2 ? 1 : 0;
                        Log.i("DIRECTION","LEFT="+lockState);
                        if(scrollDirection == 0 || scrollDirection == -1) {
                            scrollDirection = -1;
                        }
                    }else{
                        lockState = paginationDirection == 1 ? 1 : 0;
                        Log.i("DIRECTION","RIGHT="+lockState);
                        if(scrollDirection == 0 || scrollDirection == 1) {
                            scrollDirection = 1;
                        }
                    }
                    break;
                }
            }
        }else {
            lockState =  paginationDirection == -1 ? 1 : 0;
        }

        if(previousLockState != -1){
            if(previousLockState != lockState){//direction changes
                previousLockState = lockState;
                if(lockState==0){
                    lockState =1;
                }
            }
        }else{
            previousLockState = lockState;
        }

        switch(ev.getAction()) {
            case MotionEvent.ACTION_UP:{
                scrollDirection = 0;
                lockState=0;
                previousLockState = -1;
                break;
            }
            default:{
                if(lockState==1){
                    Log.i("onTouchEvent","lockScroll");
                    return false;
                }else{
                    Log.i("onTouchEvent","enableScroll");
                }
            }
        }

        return super.onTouchEvent(ev);
    }


    /**
     * Sets the state directly, bypassing the transitions in updatePagination.
     */
    public void setPaginationDirection(int paginationDirection) {
        this.paginationDirection = paginationDirection;
    }
}
