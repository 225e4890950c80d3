/*
 * Holds one selectable option: an id, a display name and a select flag that starts false until
 * setSelect changes it. Nothing here keeps selections exclusive.
 */
package com.videogo.pre.model.device.alarmhost;

public class DefendTypeInfo {

    private String id;
    private boolean select;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
