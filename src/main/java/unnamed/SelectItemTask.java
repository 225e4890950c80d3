/*
 * Passes the view's selected item index to its listener; LoopHandler posts it only when that
 * listener is set.
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

final class SelectItemTask 
  implements Runnable
{
  final LoopView loopView;
  
  SelectItemTask(LoopView loopView)
  {
    this.loopView = loopView;
  }
  
  public final void run()
  {
    loopView.itemSelectListener.onItemSelected(loopView.getSelectedItem());
  }
}
