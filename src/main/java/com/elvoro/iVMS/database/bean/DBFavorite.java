package com.elvoro.iVMS.database.bean;

/**
 * A row of the favorite table.
 */
public class DBFavorite {

    public long id = -1;
    public String name = "";
}
