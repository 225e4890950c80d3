/*
 * Turns a fling into a FlingScrollTask, run on the view's executor from now with a 10 ms delay
 * between runs and the vertical velocity, and consumes the event.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.hikvision.hikconnect.widget.loopview.LoopView;

import java.util.concurrent.TimeUnit;

public final class LoopGestureListener 
  extends GestureDetector.SimpleOnGestureListener
{
  final LoopView loopView;
  
  public LoopGestureListener(LoopView loopView)
  {
    this.loopView = loopView;
  }

  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    // Cancels the running task before its future handle is overwritten.
    this.loopView.cancelFuture();
    this.loopView.future = this.loopView.executor.scheduleWithFixedDelay(new FlingScrollTask(this.loopView, velocityY), 0L, 10L, TimeUnit.MILLISECONDS);
    return true;
  }
}
