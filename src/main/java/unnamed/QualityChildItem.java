/*
 * Holds one quality option's group type, index, name and selection flag. Only the flag can change
 * after construction, and the stored type is never read here.
 */
package unnamed;

import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo;

/**
 * 质量子项
 */
public final class QualityChildItem {
	private QualityGroupInfo.QualityGroupTypeEnum type;		//质量组类型
	private int index = -1;					//索引
    private String name;				    //名称
    private boolean selected = false;		//是否被选中
	
    public QualityChildItem(QualityGroupInfo.QualityGroupTypeEnum t, int id, String n){
		type = t;
		index = id;
		name = n;
	}
	
    /**设置是否被选中*/
	public void setSelected(boolean enable){
		this.selected = enable;
	}
	/**判断当前项是否被选中*/
	public boolean isSelected(){
		return this.selected;
	}
    /**得到当前项的索引*/
	public int getIndex(){
		return index;
	}
	/**得到当前项的名字*/
	public String getName() {
		return name;
	}
}
