/*
 * Backs an expandable list where each group is a playback quality group with a name and
 * description, and each child is one of that group's QualityItem entries. Group rows show an up or
 * down arrow by expansion state, with a divider only when collapsed and not last. Child rows show
 * the item name in black when selected and in color c13 otherwise. Views are recycled without a
 * holder, so ids are looked up on every bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS.ui.control.playback.quality.PlaybackQualityGroupInfo;

import java.util.List;

/**
 * 质量分组适配器
 */
public final class QualityGroupAdapter extends BaseExpandableListAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<PlaybackQualityGroupInfo> groups;
	
	public QualityGroupAdapter(Context c, List<PlaybackQualityGroupInfo> Qualitygroup) {
		this.context = c;
		this.groups = Qualitygroup;
		
		this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children come straight from the group's items list, so changes to that list show once
		// the list is redrawn.
		return this.groups.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View contentView = convertView;
		// A recycled view is reused as is; only its text and color are reset below.
		if (contentView == null) {
			contentView = this.inflater.inflate(R.layout.quality_list_childitem_layout, null);
		}
		
		QualityItem item = this.groups.get(groupPosition).items.get(childPosition);
		
		TextView nameView = (TextView)contentView.findViewById(R.id.quality_custom_list_left_textview);
		nameView.setText(item.name);		//视频质量条目名称
		nameView.setTextColor(item.selected ? Color.BLACK : this.context.getResources().getColor(R.color.c13));		//被选中的视频质量条目置为黑色；没有被选中，则置为c13颜色
		return contentView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.groups.get(groupPosition).items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View groupView = convertView;
		if (groupView == null) {
			groupView = this.inflater.inflate(R.layout.quality_list_groupitem_layout, null);
		}
		PlaybackQualityGroupInfo group = this.groups.get(groupPosition);
		
		ImageView arrowView = (ImageView)groupView.findViewById(R.id.custom_quality_unfold_imageview);
		
		//设置背景
		TextView dividerView = (TextView)groupView.findViewById(R.id.custom_quality_list_group_divider);
		// An expanded group points its arrow up and hides the divider; a collapsed group points
		// down and shows it.
		if (isExpanded) {
			arrowView.setBackgroundResource(R.drawable.camera_arrow_up);
			dividerView.setVisibility(View.GONE);
		} else {
			arrowView.setBackgroundResource(R.drawable.camera_arrow_down);
			dividerView.setVisibility(View.VISIBLE);
		}
		//当为最後一组时，不显示分割线
		if(groupPosition == this.groups.size() - 1){
			// The last group hides its divider even when collapsed, overriding the choice above.
			dividerView.setVisibility(View.GONE);
		}
		
		TextView leftTextView = (TextView)groupView.findViewById(R.id.quality_custom_list_left_textview);
		// Formatting with %s shows a null name as the text "null".
		leftTextView.setText(String.format("%s", group.name));
		TextView rightTextView = (TextView)groupView.findViewById(R.id.quality_custom_list_right_textview);
		rightTextView.setText(group.description);
		
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when data changes, so they are declared unstable.
		return false;
	}

	/**
	 * 该子项是否可被选择
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
