/*
 * Names the Realm database file "system.realm" for the RealmComponent contract; realmModule gives
 * null and encryptionKey gives a fixed string literal.
 */
package com.videogo.data.db;

import com.oblatix.ezdatasource.db.RealmComponent;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class SystemDbComponent implements RealmComponent {

    public String dbName() {
        return "system.realm";
    }

    public Object realmModule() {
        return null;
    }

    public String encryptionKey() {
        return "";
    }


}
