/*
 * Runs a fling in ticks: each subtracts velocity×10/1000 (truncated) from totalScrollY, slows the
 * velocity by 20 and asks LoopHandler to redraw (1000). At speed 20 or less it calls cancelFuture
 * and asks for the smooth scroll (2000).
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

final class FlingScrollTask 
  implements Runnable
{

  float velocity;
  final float initialVelocity;
  final LoopView loopView;
  
  FlingScrollTask(LoopView loopView, float initialVelocity)
  {
    this.loopView = loopView;
    this.initialVelocity = initialVelocity;
    this.velocity = Integer.MAX_VALUE;
  }
  
  public final void run()
  {
    // Integer.MAX_VALUE as a float reads 2147483648, marking the first tick; the start speed is
    // clamped to ±2000, at most 20 pixels a tick.
    if (this.velocity == 2147483648.0F)
    {
      if (Math.abs(this.initialVelocity) > 2000.0F){

        if (this.initialVelocity > 0.0F) {
          this.velocity = 2000.0F;
        }else{
          this.velocity = -2000.0F;
        }
      }else {
        this.velocity = this.initialVelocity;
      }

    }
    if ((Math.abs(this.velocity) >= 0.0F) && (Math.abs(this.velocity) <= 20.0F)){

      this.loopView.cancelFuture();
      this.loopView.handler.sendEmptyMessage(2000);
      return;
    }
    int i = (int)((this.velocity * 10.0F) / 1000.0F);
    loopView.totalScrollY -= i;
    if (!this.loopView.isLoop)
    {
      float f = this.loopView.lineSpacingMultiplier * loopView.maxTextHeight;
      if (this.loopView.totalScrollY <= (int)(-this.loopView.initPosition * f)){
        // A non-looping list is pinned at its end with speed ±40, which decays to 20, so the next
        // tick stops.
        this.velocity = 40.0F;
        this.loopView.totalScrollY = ((int)(-this.loopView.initPosition * f));
      }else if (this.loopView.totalScrollY >= (int)((this.loopView.items.size() - 1 - this.loopView.initPosition) * f)){

        this.loopView.totalScrollY = ((int)((this.loopView.items.size() - 1 - this.loopView.initPosition) * f));
        this.velocity = -40.0F;
      }
    }
    if (this.velocity < 0.0F){
      this.velocity += 20.0F;
    }else{
      this.velocity -= 20.0F;
    }
    loopView.handler.sendEmptyMessage(1000);
  }
}
