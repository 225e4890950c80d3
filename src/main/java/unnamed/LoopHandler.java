/*
 * Turns scroll-task messages into view work: 1000 redraws, 2000 starts the post-fling smooth
 * scroll, and 3000 reports the selected item 200 ms later when a listener is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.hikvision.hikconnect.widget.loopview.LoopView;

public final class LoopHandler 
  extends Handler
{
  final LoopView loopView;
  
  public LoopHandler(LoopView loopView)
  {
    this.loopView = loopView;
  }
  
  public final void handleMessage(Message msg)
  {

    switch (msg.what)
    {
      case 1000:

        this.loopView.invalidate();
        break;
      case 2000:

        this.loopView.smoothScroll(LoopView.ACTION.FLING);
        break;
      case 3000:

        if (this.loopView.itemSelectListener != null)
        {
          this.loopView.postDelayed(new SelectItemTask(this.loopView), 200L);
        }
        break;
    }
  }
}
