/*
 * Eases totalScrollY by totalDistance. Each tick moves a tenth of what remains (at least one
 * pixel) and requests a redraw (1000); once nothing remains it stops and asks for selection
 * (3000).
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

public final class SmoothScrollTask 
  implements Runnable
{

  int remaining;
  int step;
  final LoopView loopView;
  int totalDistance;
  
  public SmoothScrollTask(LoopView loopView, int totalDistance)
  {
    this.loopView = loopView;
    this.totalDistance = totalDistance;
    this.remaining = Integer.MAX_VALUE;
    this.step = 0;
  }
  
  public final void run()
  {
    if (this.remaining == Integer.MAX_VALUE) {
      this.remaining = this.totalDistance;
    }
    // For 25 the steps are 2, 2, 2, 1, 1 and so on until 0; Integer.MAX_VALUE marked the first
    // tick.
    this.step = ((int)(this.remaining * 0.1F));
    if (this.step == 0)
    {
      if (this.remaining < 0) {
        this.step = -1;
      } else {
        this.step = 1;
      }
    }
    if (Math.abs(this.remaining) <= 0)
    {
      this.loopView.cancelFuture();
      this.loopView.handler.sendEmptyMessage(3000);
      return;
    }
    loopView.totalScrollY += this.step;
    this.loopView.handler.sendEmptyMessage(1000);
    this.remaining -= this.step;
  }
}
