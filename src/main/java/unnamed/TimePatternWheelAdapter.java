/*
 * Shows TimePaternData items by their pattern strings, with out-of-range indexes giving null.
 */
package unnamed;

import com.hikvision.hikconnect.widget.timepiker.TimePaternData;

public final class TimePatternWheelAdapter
  extends ArrayWheelAdapter<TimePaternData>
{
  public TimePatternWheelAdapter(TimePaternData[] items)
  {
    super(items);
  }
  
  @Override
  public final String getItem(int index)
  {
    if ((index >= 0) && (index < this.items.length)) {
      return this.items[index].getPatternStr();
    }
    return null;
  }
  
  @Override
  public final int getMaxLength()
  {
    int maxLen = 0;
    for (TimePaternData data : this.items) {
      if (maxLen < data.getPatternStr().length()) {
        maxLen = data.getPatternStr().length();
      }
    }
    // Two is added to the longest pattern, so patterns of lengths 3 and 5 report 7.
    return maxLen + 2;
  }
}
