/*
 * Serves a SQLite table of local image and video records to other components through content URIs.
 * Each public method routes its URI through URI_MATCHER, and writes notify observers on the URI
 * they received. Before any query runs, DatabaseHelper makes a one-time pass over local album
 * folders, guarded by a shared preference flag. That pass walks thumbnail folders, inserts a row
 * for each thumbnail whose full-size file is valid, and deletes files and folders that fail its
 * checks. Both insert and the scan derive the folder columns from a file path through
 * putFolderInfo.
 */
package com.videogo.filesmgt;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.videogo.util.DateTimeUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppPreferences;
import unnamed.LocalInfoManager;
import unnamed.AndroidpnLog;

public class ImageProvider extends ContentProvider {
    /**
     * The incoming URI matches the images URI pattern
     */
    private static final int IMAGES = 1;

    /**
     * The incoming URI matches the image ID URI pattern
     */
    private static final int IMAGE_ID = 2;

    /**
     * Matches the folders URI. Those reads use the same images table, narrowed to distinct folder
     * id and name pairs.
     */
    private static final int FOLDERS = 3;

    /**
     * Maps incoming content URIs to the codes above
     */
    private static final UriMatcher URI_MATCHER;

    // Handle to a new DatabaseHelper.
    private DatabaseHelper dbHelper;

    /**
     * A projection map used to select columns from the database
     */
    private static HashMap<String, String> imageProjectionMap;

    /**
     * Only the two folder columns are mapped here. With setDistinct, each folder then comes back
     * once, however many rows it holds.
     */
    private static HashMap<String, String> folderProjectionMap;

    static {
        // Because "#" matches only a numeric segment, getPathSegments().get(1) in query, delete
        // and update is always digits. That makes it safe to concatenate into the where clause.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(Image.AUTHORITY, "images", IMAGES);
        URI_MATCHER.addURI(Image.AUTHORITY, "images/#", IMAGE_ID);
        URI_MATCHER.addURI(Image.AUTHORITY, "folders", FOLDERS);


        // Every mapping is the identity. With a projection map set, a null projection selects
        // every mapped column, and requested columns are checked against the map's keys.
        imageProjectionMap = new HashMap<String, String>();
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_ID, ImagesTable.COLUMN_NAME_ID);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_CAMERAID, ImagesTable.COLUMN_NAME_CAMERAID);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_DEVICEID, ImagesTable.COLUMN_NAME_DEVICEID);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_OSDTIME, ImagesTable.COLUMN_NAME_OSDTIME);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_CREATEDTIME, ImagesTable.COLUMN_NAME_CREATEDTIME);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_TYPE, ImagesTable.COLUMN_NAME_TYPE);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_FILEPATH, ImagesTable.COLUMN_NAME_FILEPATH);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_THUMBPATH, ImagesTable.COLUMN_NAME_THUMBPATH);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_RECPICPATH, ImagesTable.COLUMN_NAME_RECPICPATH);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_USER, ImagesTable.COLUMN_NAME_USER);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_FOLDERID, ImagesTable.COLUMN_NAME_FOLDERID);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_FOLDERNAME, ImagesTable.COLUMN_NAME_FOLDERNAME);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_DOWMLOADCOMPLETE, ImagesTable.COLUMN_NAME_DOWMLOADCOMPLETE);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_CHANNELNO, ImagesTable.COLUMN_NAME_CHANNELNO);
        imageProjectionMap.put(ImagesTable.COLUMN_NAME_CLOUDFILEID, ImagesTable.COLUMN_NAME_CLOUDFILEID);

        folderProjectionMap = new HashMap<String, String>();
        folderProjectionMap.put(ImagesTable.COLUMN_NAME_FOLDERID, ImagesTable.COLUMN_NAME_FOLDERID);
        folderProjectionMap.put(ImagesTable.COLUMN_NAME_FOLDERNAME, ImagesTable.COLUMN_NAME_FOLDERNAME);
    }

    @Override
    public boolean onCreate() {
        // Building the helper opens no file; the database is created or upgraded on the first
        // getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(ImagesTable.TABLE_NAME);

        switch (URI_MATCHER.match(uri)) {
            case IMAGES:
                qb.setProjectionMap(imageProjectionMap);
                break;
            case IMAGE_ID:
                qb.setProjectionMap(imageProjectionMap);
                // appendWhere is ANDed with the caller's selection, so a selection can only narrow
                // the result to within this one id.
                qb.appendWhere(ImagesTable.COLUMN_NAME_ID + "=" + uri.getPathSegments().get(1));
                break;
            case FOLDERS:
                qb.setProjectionMap(folderProjectionMap);
                qb.setDistinct(true);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The scan below runs before every query. It returns at once after its first complete run,
        // so only early queries pay for the disk walk, on the caller's thread.
        SQLiteDatabase roDB = dbHelper.getWritableDatabase();
        dbHelper.persistLocalAlbumToDatabase(roDB);
        Cursor cursor = qb.query(roDB, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for the incoming URI, so the notifyChange calls in insert, update
        // and delete can prompt observers to requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case IMAGES:
            case FOLDERS:
                // The folders URI reports the same directory type as images, because its rows come
                // from the same table.
                return ImagesTable.CONTENT_TYPE;
            case IMAGE_ID:
                return ImagesTable.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Only the collection URI accepts inserts; an insert on "images/5" throws.
        if (URI_MATCHER.match(uri) != IMAGES)
            throw new IllegalArgumentException("Unknown URI " + uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        if (initialValues != null) values = new ContentValues(initialValues);
        else throw new IllegalArgumentException("Failed to insert null " + uri);

        // One timestamp fills both missing time columns, so a defaulted row has equal osdTime and
        // createdTime.
        Long val = System.currentTimeMillis();
        /** Filling the default values for any field not filled in **/
        if (values.containsKey(ImagesTable.COLUMN_NAME_OSDTIME) == false) {
            values.put(ImagesTable.COLUMN_NAME_OSDTIME, val);
        }

        if (values.containsKey(ImagesTable.COLUMN_NAME_CREATEDTIME) == false) {
            values.put(ImagesTable.COLUMN_NAME_CREATEDTIME, val);
        }

        String filePath = values.getAsString(ImagesTable.COLUMN_NAME_FILEPATH);
        // Fills the folder columns only when the file exists on disk. An insert for a missing file
        // leaves them null, and that row then groups under a null folder.
        putFolderInfo(filePath, values);

        // filePath and thumbPath are UNIQUE. A duplicate path makes insert return -1, which falls
        // through to the SQLException below rather than replacing the old row.
        long rowId = db.insert(ImagesTable.TABLE_NAME, ImagesTable.COLUMN_NAME_FILEPATH, values);

        if (rowId > 0) {
            // The row URI is built from IMAGES_URI plus the new id, not from the incoming URI.
            Uri imageUri = ContentUris.withAppendedId(Image.ImageContract.IMAGES_URI, rowId);
            getContext().getContentResolver().notifyChange(imageUri, null);
            return imageUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * The folder id is the hashCode of the lower-cased parent path. For example,
     * "/sdcard/Pics/a.jpg" and "/SDCARD/pics/b.jpg" both get "/sdcard/pics".hashCode(), while
     * folderName keeps the original case ("Pics").
     */
    private static void putFolderInfo(String filePath, ContentValues values) {
        if (filePath == null || values == null) return;
        File file = new File(filePath);
        if (!file.exists()) return;

        File folder = file.getParentFile();
        // A bare file name such as "a.jpg" has no parent, so it is grouped under the root
        // separator, whose getName() is empty.
        if (folder == null) folder = new File(File.separator);
        String folderId = folder.toString().toLowerCase();
        String folderName = folder.getName();

        values.put(ImagesTable.COLUMN_NAME_FOLDERID, folderId.hashCode());
        values.put(ImagesTable.COLUMN_NAME_FOLDERNAME, folderName);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String finalWhere;
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case IMAGE_ID:
                String imageID = uri.getPathSegments().get(1);
                finalWhere = ImagesTable.COLUMN_NAME_ID + "=" + imageID;
                // The caller's clause is wrapped in parentheses, so an OR inside it cannot widen
                // the delete beyond this id.
                if (!TextUtils.isEmpty(where)) finalWhere = finalWhere + " AND (" + where + ")";
                count = db.delete(ImagesTable.TABLE_NAME, finalWhere, whereArgs);
                break;
            case IMAGES:
                // A null or empty where deletes every row in the table.
                count = db.delete(ImagesTable.TABLE_NAME, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when nothing matched and count is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String finalWhere;

        int count = 0;

        switch (URI_MATCHER.match(uri)) {
            case IMAGES:
                count = db.update(ImagesTable.TABLE_NAME, values, where, whereArgs);
                break;
            case IMAGE_ID:
                String imageID = uri.getPathSegments().get(1);
                finalWhere = ImagesTable.COLUMN_NAME_ID + "=" + imageID;
                if (!TextUtils.isEmpty(where)) finalWhere = finalWhere + " AND (" + where + ")";
                // As in delete, the extra clause is parenthesised and ANDed with the id match.
                // whereArgs only fill placeholders in the caller's part.
                count = db.update(ImagesTable.TABLE_NAME, values, finalWhere, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * Owns the schema and the one-time scan that fills the table from files already on external
     * storage.
     */
    static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Kept so the scan can check storage permissions from outside the provider.
         */
        private Context context;

        /**
         * Initialization happens in here - db name, version etc
         */
        DatabaseHelper(Context context) {
            super(context, ImagesTable.DATABASE_NAME, null, ImagesTable.DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Called when no database exists in disk and the helper class needs
         * to create a new one.
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraints on filePath and thumbPath let a rescan over files that are
            // already present add no duplicate rows; those inserts fail and are not counted.
            db.execSQL("CREATE TABLE " + ImagesTable.TABLE_NAME + " ("
                    + ImagesTable.COLUMN_NAME_ID + " INTEGER PRIMARY KEY,"
                    + ImagesTable.COLUMN_NAME_CAMERAID + " TEXT,"
                    + ImagesTable.COLUMN_NAME_DEVICEID + " TEXT,"
                    + ImagesTable.COLUMN_NAME_OSDTIME + " INTEGER,"
                    + ImagesTable.COLUMN_NAME_CREATEDTIME + " INTEGER,"
                    + ImagesTable.COLUMN_NAME_TYPE + " INTEGER,"
                    + ImagesTable.COLUMN_NAME_FILEPATH + " TEXT UNIQUE,"
                    + ImagesTable.COLUMN_NAME_THUMBPATH + " TEXT UNIQUE,"
                    + ImagesTable.COLUMN_NAME_RECPICPATH + " TEXT,"
                    + ImagesTable.COLUMN_NAME_USER + " TEXT,"
                    + ImagesTable.COLUMN_NAME_FOLDERID + " TEXT,"
                    + ImagesTable.COLUMN_NAME_FOLDERNAME + " TEXT,"
                    + ImagesTable.COLUMN_NAME_DOWMLOADCOMPLETE + " INTEGER,"
                    + ImagesTable.COLUMN_NAME_CHANNELNO + " INTEGER,"
                    + ImagesTable.COLUMN_NAME_CLOUDFILEID + " TEXT"
                    + ");");

            // Indexes rows by folder and then osdTime, for per-folder reads ordered by time.
            db.execSQL("CREATE INDEX IF NOT EXISTS image_folder_index" +
                    " ON " + ImagesTable.TABLE_NAME + "(" + ImagesTable.COLUMN_NAME_FOLDERID + ", " + ImagesTable.COLUMN_NAME_OSDTIME + ")");

            // Scans during creation, so a new database is filled before the query that triggered
            // it reads from it.
            persistLocalAlbumToDatabase(db);
        }

        private void persistLocalAlbumToDatabase(SQLiteDatabase db) {
            AndroidpnLog.debug("ImageProvider", "persistenceLocalAlbumToDatabase: ");
            // The flag is set only at the end, after both folders are scanned. The early returns
            // for missing permission or a null storage path leave it false, so the next query
            // tries again.
            if (AppPreferences.scannedLocalAlbum.get())
                return;

            if (!EasyPermissions.hasPermissions(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }

            String sdcardPicturePath = LocalInfoManager.getInstance().storagePath;
            AndroidpnLog.logInfo("ImageProvider", "sdcardPicturePath:" + sdcardPicturePath);
            if (sdcardPicturePath == null) {
                return;
            }

            // Scans the date-folder tree under the storage path first, then the single folder
            // named by newAlbumFolderPath.
            loadImageItemList(db, sdcardPicturePath);
            loadImagesFromPath(db, AppPreferences.newAlbumFolderPath.get());

            AppPreferences.scannedLocalAlbum.set(true);
        }

        /**
         * First pass: it keeps subdirectories of imagePath whose names are eight digits, such as
         * "12345678". It tries to delete every other subdirectory, and File.delete only succeeds
         * on an empty one. Second pass: it feeds each kept folder's thumbnails subfolder to
         * insertImageFiles.
         */
        private static void loadImageItemList(SQLiteDatabase db, String imagePath) {
            int length;
            int itemCount;
            String temp;
            File item;
            String path;
            File file;
            int insertedCount;

            AndroidpnLog.debug("ImageProvider", "loadImageItemList: ");
            ArrayList<String> list = new ArrayList<String>();
            File rootDir = new File(imagePath);
            if (rootDir.exists()) {
                File[] itemList = rootDir.listFiles();
                if (itemList != null) {
                    length = itemList.length;
                    itemCount = 0;
                    while (itemCount < length) {
                        if (itemList[itemCount] != null && itemList[itemCount].isDirectory()) {
                            temp = itemList[itemCount].getName();
                            if (temp.length() == 8 && Utils.isNumeric(temp) && rootDir.listFiles().length > 0) {
                                list.add(temp);
                            } else {
                                AndroidpnLog.logInfo("ImageProvider", "loadImageItemList delete empty Directory:" + temp + ", ret:" + itemList[itemCount].delete());
                            }
                        }
                        itemCount++;
                    }
                }
            }

            int size = list.size();
            itemCount = 0;
            while (itemCount < size) {
                temp = imagePath + "/" + list.get(itemCount);
                AndroidpnLog.logInfo("ImageProvider", "loadImageItemList path:" + temp);
                item = new File(temp);
                if (item.exists()) {
                    File[] itemFiles = item.listFiles();
                    if (itemFiles != null) {
                        length = itemFiles.length;
                        AndroidpnLog.logInfo("ImageProvider", "loadImageItemList files.length:" + length);
                        if (length > 0) {
                            insertedCount = 0;
                            // Walks the listing backwards and acts only on a subdirectory named
                            // "thumbnails", in any letter case, that contains entries.
                            for (int i = length - 1; i >= 0; --i) {
                                if (itemFiles[i].isDirectory()) {
                                    if (itemFiles[i].getName().equalsIgnoreCase("thumbnails")) {
                                        if (itemFiles[i].listFiles().length > 0) {
                                            path = itemFiles[i].getAbsolutePath();
                                            if (path != null) {
                                                file = new File(path);
                                                insertedCount = insertImageFiles(db, file);
                                            }
                                        }
                                    }
                                }
                            }
                            // When no row was inserted, it tries to delete the date folder. The
                            // delete result is logged, and a folder that still holds files stays.
                            if (insertedCount == 0) {
                                AndroidpnLog.logInfo("ImageProvider", "delete list empty path:" + temp + " " + item.delete());
                            }
                        } else {
                            AndroidpnLog.logInfo("ImageProvider", "delete list empty path:" + temp + " " + item.delete());
                        }
                    }
                }
                ++itemCount;
            }
        }

        /**
         * Applies the thumbnails-subfolder logic to one folder directly, without the date-folder
         * layer. A path that does not exist or cannot be listed returns without changes.
         */
        private static void loadImagesFromPath(SQLiteDatabase db, String imagePath) {
            int length;
            File item;
            String path;
            File file;

            AndroidpnLog.logInfo("ImageProvider", "loadImageItemList path:" + imagePath);
            item = new File(imagePath);

            if (!item.exists()) {
                return;
            }

            File[] itemFiles = item.listFiles();
            if (itemFiles == null) {
                return;
            }
            length = itemFiles.length;
            AndroidpnLog.logInfo("ImageProvider", "loadImageItemList files.length:" + length);
            if (length > 0) {
                int insertedCount = 0;
                for (int i = length - 1; i >= 0; --i) {
                    if (itemFiles[i].isDirectory()) {
                        if (itemFiles[i].getName().equalsIgnoreCase("thumbnails")) {
                            if (itemFiles[i].listFiles().length > 0) {
                                path = itemFiles[i].getAbsolutePath();
                                if (path != null) {
                                    file = new File(path);
                                    insertedCount = insertImageFiles(db, file);
                                }
                            }
                        }
                    }
                }
                // Only the count from the thumbnails folder decides this. The delete succeeds only
                // if the folder is empty.
                if (insertedCount == 0) {
                    AndroidpnLog.logInfo("ImageProvider", "delete list empty path:" + imagePath + " " + item.delete());
                }
            } else {
                AndroidpnLog.logInfo("ImageProvider", "delete list empty path:" + imagePath + " " + item.delete());
            }
        }

        /**
         * Returns how many rows were inserted from one thumbnails folder. Each thumbnail maps to a
         * full-size file in the parent folder, and a pair that fails the size checks has both of
         * its files deleted.
         */
        private static int insertImageFiles(SQLiteDatabase db, File thumbnailFileDir) {
            int insertedCount = 0;
            File[] list = thumbnailFileDir.listFiles();
            for (File thumbnailFile : list) {
                String thumbnailFilePath = thumbnailFile.getAbsolutePath().trim();
                int index = thumbnailFilePath.lastIndexOf(".");
                int type = -1;
                if (index != -1) {
                    String extension = thumbnailFilePath.substring(index, thumbnailFilePath.length()).trim();
                    if ((extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg"))) {
                        // Lowercase ".jpeg" gives 1 (video), while ".jpg", ".JPG" or ".JPEG" gives
                        // 0 (image). Any other extension leaves -1, and that file is ignored
                        // without being deleted.
                        type = extension.equals(".jpeg") ? 1 : 0;
                    }
                }

                if (type == 1 || type == 0) {
                    // Removes the "/thumbnails/" segment. For example,
                    // ".../12345678/thumbnails/P_123456789.jpeg" becomes
                    // ".../12345678/P_123456789.jpeg", and for type 1 the next step turns that
                    // into ".../12345678/P_123456789.mp4".
                    String bigImagePath = thumbnailFilePath.replace("/thumbnails/", "/");
                    if (type == 1) {
                        bigImagePath = bigImagePath.replace(".jpeg", ".mp4");
                    }
                    int fileNameStart = thumbnailFilePath.lastIndexOf("/");
                    if (fileNameStart == -1) {
                        fileNameStart = 0;
                    }

                    String fileName = thumbnailFilePath.substring(fileNameStart + 1, thumbnailFilePath.length());
                    // A dot always exists in fileName here, because the type was set from an
                    // extension that contains no slash.
                    String baseName = fileName.substring(0, fileName.lastIndexOf("."));
                    String cloudFileID = baseName.trim();
                    String deviceID = "";
                    long createdTime = 0;

                    File tempBigImage = new File(bigImagePath);
                    File tempThumbnailImage = new File(thumbnailFilePath);
                    // A video must be larger than 1024 bytes, an image larger than 0 bytes, and
                    // the thumbnail non-empty. If any check fails, whichever of the two files
                    // exists is deleted.
                    if (tempBigImage.exists() && ((type == 1 && tempBigImage.length() > 1024) || (type != 1 && tempBigImage.length() > 0)) && tempThumbnailImage.exists() && tempThumbnailImage.length() > 0) {
                        try {
                            ContentValues values = new ContentValues();
                            int lastUnderscore = cloudFileID.lastIndexOf("_");
                            // Takes the nine characters after the last underscore and keeps them
                            // only if they are numeric. For example, "P_123456789" gives
                            // lastUnderscore 1, and 1+10 ≤ 11 yields "123456789".
                            if (lastUnderscore != -1 && lastUnderscore + 10 <= cloudFileID.length()) {
                                deviceID = cloudFileID.substring(lastUnderscore + 1, lastUnderscore + 10);
                                if (!Utils.isNumeric(deviceID)) {
                                    deviceID = "";
                                }
                            }
                            values.put(ImagesTable.COLUMN_NAME_DEVICEID, deviceID);

                            int firstUnderscore = cloudFileID.indexOf("_");
                            if (firstUnderscore != -1) {
                                String temp = cloudFileID.substring(0, firstUnderscore);
                                // Only a 17-character prefix before the first underscore is
                                // parsed. Otherwise osdTime stays 0.
                                if (temp.length() == 17) {
                                    createdTime = DateTimeUtil.parseToMillis(temp);
                                }
                            }
                            values.put(ImagesTable.COLUMN_NAME_OSDTIME, createdTime);
                            // createdTime comes from the thumbnail's modification time, not from
                            // the file name.
                            values.put(ImagesTable.COLUMN_NAME_CREATEDTIME, tempThumbnailImage.lastModified());
                            values.put(ImagesTable.COLUMN_NAME_TYPE, type);
                            values.put(ImagesTable.COLUMN_NAME_FILEPATH, bigImagePath);
                            values.put(ImagesTable.COLUMN_NAME_THUMBPATH, thumbnailFilePath);
                            values.put(ImagesTable.COLUMN_NAME_USER, "");

                            // The full-size file exists at this point, so folder columns are
                            // always filled for scanned rows.
                            ImageProvider.putFolderInfo(bigImagePath, values);

                            // A duplicate filePath or thumbPath makes insert return -1, so files
                            // already in the table do not raise the count.
                            if (db.insert(ImagesTable.TABLE_NAME, ImagesTable.COLUMN_NAME_FILEPATH, values) > 0) {
                                insertedCount++;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        if (tempBigImage.exists()) {
                            AndroidpnLog.logInfo("ImageProvider", "delete tempBigImage:" + cloudFileID + ", ret:" + tempBigImage.delete());
                        }
                        if (tempThumbnailImage.exists()) {
                            AndroidpnLog.logInfo("ImageProvider", "delete tempThumbnailImage:" + cloudFileID + ", ret:" + tempThumbnailImage.delete());
                        }
                    }
                }
            }
            return insertedCount;
        }

        /**
         * Any version change drops the table and rebuilds it; all rows are lost, and the rescan
         * flag is reset so the local album is scanned again.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AndroidpnLog.logWarn("ImageProvider", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + ImagesTable.TABLE_NAME);
            AppPreferences.scannedLocalAlbum.set(false);
            // Recreates the table and, with the flag just cleared, rescans in the same call,
            // provided permissions and a storage path are available.
            onCreate(db);
        }
    }

    /**
     * Holds the database file name, version, table, column and MIME constants shared by the
     * provider and its helper.
     */
    static final class ImagesTable implements BaseColumns {
        /**
         * The database that the provider uses as its underlying data store
         */
        public static final String DATABASE_NAME = "image.db";

        /**
         * The database version
         */
        public static final int DATABASE_VERSION = 3;

        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "images";

        /**
         * Matches BaseColumns._ID, the id column name that cursor adapters expect.
         */
        public static final String COLUMN_NAME_ID = "_id";
        public static final String COLUMN_NAME_CAMERAID = "cameraID";
        public static final String COLUMN_NAME_DEVICEID = "deviceID";
        public static final String COLUMN_NAME_OSDTIME = "osdTime";
        public static final String COLUMN_NAME_CREATEDTIME = "createdTime";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_FILEPATH = "filePath";
        public static final String COLUMN_NAME_THUMBPATH = "thumbPath";
        public static final String COLUMN_NAME_RECPICPATH = "recPicPath";
        public static final String COLUMN_NAME_USER = "user";
        public static final String COLUMN_NAME_FOLDERID = "folderId";
        public static final String COLUMN_NAME_FOLDERNAME = "folderName";
        /**
         * The scan does not set this column, so scanned rows hold null unless a caller writes it.
         */
        public static final String COLUMN_NAME_DOWMLOADCOMPLETE = "downloadComplete";
        public static final String COLUMN_NAME_CHANNELNO = "channelNo";
        public static final String COLUMN_NAME_CLOUDFILEID = "cloudfileId";

        /**
         * getType returns the item type for single-row URIs and the directory type for the images
         * and folders URIs.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.videogo.image";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.videogo.image";
    }
}
