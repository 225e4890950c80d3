/*
 * Plain holder for one playback quality option. The group adapter reads its public name and
 * selected flag; the private group type is unused here.
 */
package unnamed;

import com.elvoro.iVMS.ui.control.playback.quality.PlaybackQualityGroupInfo;

/**
 * 质量项
 */
public final class QualityItem {
	public QualityItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum t, int id, String n){
		this.type = t;
		this.index = id;
		this.name = n;
	}
	
	private PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum type;	//质量组类型
	public int index = -1;						//索引
	public String name;							//名称
	public boolean selected = false;			//是否被选中
}
