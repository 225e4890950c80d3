package com.oblatix.ezdatasource.db;

/**
 * Names one database that sessions open through DbManager.
 */
public interface DbComponent {

    String dbName();
}
