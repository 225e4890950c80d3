/*
 * Describes one recorded video file and orders files by start time through Comparable. The start
 * and stop times arrive as yyyyMMddHHmmss strings. The setters parse them at once into epoch
 * milliseconds, and the millis getters parse them lazily while a value is still -1. copy
 * overwrites this object from another one, letting explicit millis, a set position and a set flag
 * from the source win. getRemoteFileInfo builds a RemoteFileInfo from the same fields once and
 * caches it.
 */
package com.videogo.restful.bean.resp;

import com.videogo.remoteplayback.RemoteFileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ReportKey;

/**
 * 云端回放信息
 */
public class CloudFile implements Comparable<CloudFile>{
    /**
     * ReportKey values here are mostly snake_case keys such as file_id, so they do not match the
     * field names the way CameraItem's do.
     */
    @ReportKey(value ="file_id")
    private String fileId;

    @ReportKey(value ="dev_serial")
    private String serial;

    @ReportKey(value ="channel_no")
    private int channelNo;

    @ReportKey(value ="file_type")
    private int fileType;

    @ReportKey(value ="file_name")
    private String fileName;

    @ReportKey(value ="start_time")
    private String startTime;

    @ReportKey(value ="stop_time")
    private String stopTime;

    @ReportKey(value ="file_size")
    private int fileSize;

    @ReportKey(value ="create_time")
    private String createTime;

    @ReportKey(value ="cloud_type")
    private int cloudType;

    @ReportKey(value ="key_checksum")
    private String keyChecksum;

    @ReportKey(value ="coverPic")
    private String coverPic;

    @ReportKey(value ="downloadPath")
    private String downLoadPath;

    @ReportKey(value ="file_index")
    private int fileIndex;

    @ReportKey(value ="owner_id")
    private int ownerId;

    @ReportKey(value ="locked")
    private int locked;

    /**
     * Explicitly initialised to 0, which is also the int default; getRemoteFileInfo copies it into
     * RemoteFileInfo.crypt.
     */
    @ReportKey(value ="crypt")
    private int crypt = 0;

    /**
     * 录像时长
     */
    @ReportKey(value ="videoLong")
    private String videoLong;

    /**
     * 是否是云录像
     */
    private boolean isCloud = true;

    /**
     * A value of -1 means not yet parsed; getStartMillis and getStopMillis replace it with the
     * parsed time on first read.
     */
    private long startMillis = -1;
    private long stopMillis = -1;

    // 录像文件显示位置
    private int position = -1;

    /**
     * null means unset; copy takes the source's flag only when the source's flag is not null.
     */
    private String positionFlag = null;

    /**
     * Built on demand by getRemoteFileInfo and then reused. Later changes to name, size or times
     * do not rebuild it.
     */
    private RemoteFileInfo fileInfo = null;

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        // Parses immediately, so the string must be fourteen digits in yyyyMMddHHmmss order, read
        // in the default time zone of both SimpleDateFormat and Calendar.
        startMillis = getCalendar(startTime).getTimeInMillis();
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
        // Same immediate parse as setStartTime, keeping stopMillis in step with stopTime.
        stopMillis = getCalendar(stopTime).getTimeInMillis();
    }

    public void setPositionFlag(String positionFlag) {
        this.positionFlag = positionFlag;
    }

    public String getPositionFlag() {
        return this.positionFlag;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }

    public void setKeyChecksum(String keyChecksum) {
        this.keyChecksum = keyChecksum;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getCrypt(){
        return crypt;
    }

    public void setCrypt(int crypt){
        this.crypt=crypt;
    }

    public String getVideoLong() {
        return videoLong;
    }

    public void setVideoLong(String videoLong) {
        this.videoLong = videoLong;
    }

    /**
     * setIsCloud and setCloud write the same isCloud flag and can be used interchangeably.
     */
    public void setIsCloud(boolean isCloud){
        this.isCloud=isCloud;
    }

    public boolean isCloud(){
        return this.isCloud;
    }

    public void setCloud(boolean cloud){
        this.isCloud=cloud;
    }

    public long getStartMillis() {
        // The -1 check makes parsing happen at most once while a valid time is stored; after that
        // the cached millis are returned.
        if (startMillis == -1) {
            startMillis = getCalendar(startTime).getTimeInMillis();
        }
        return startMillis;
    }

    /**
     * Stores the value as given, without checking it against startTime, so the two can disagree
     * after this call.
     */
    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getStopMillis() {
        if (stopMillis == -1) {
            stopMillis = getCalendar(stopTime).getTimeInMillis();
        }
        return stopMillis;
    }

    public void setStopMillis(long stopMillis) {
        this.stopMillis = stopMillis;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Overwrites this object's fields from cf. The setters for start and stop time parse cf's
     * strings first, and setStartMillis and setStopMillis then replace those results with cf's
     * millis. If cf's millis were set directly, they win.
     */
    public void copy(CloudFile cf) {
        setFileId(cf.getFileId());
        setSerial(cf.getSerial());
        setChannelNo(cf.getChannelNo());
        setFileType(cf.getFileType());
        setFileName(cf.getFileName());
        setStartTime(cf.getStartTime());
        setStopTime(cf.getStopTime());
        setFileSize(cf.getFileSize());

        setCreateTime(cf.getCreateTime());
        setCloudType(cf.getCloudType());
        setKeyChecksum(cf.getKeyChecksum());
        setCoverPic(cf.getCoverPic());
        setDownLoadPath(cf.getDownLoadPath());
        setFileIndex(cf.getFileIndex());
        setOwnerId(cf.getOwnerId());
        setLocked(cf.getLocked());
        setCrypt(cf.getCrypt());
        setVideoLong(cf.getVideoLong());
        setIsCloud(cf.isCloud());

        setStartMillis(cf.getStartMillis());
        setStopMillis(cf.getStopMillis());

        // A source position of -1 counts as unset, so this object keeps its own position.
        if (cf.getPosition() != -1) {
            setPosition(cf.getPosition());
        }

        if (cf.getPositionFlag() != null) {
            this.setPositionFlag(cf.getPositionFlag());
        }
        // Only a non-cloud source shares its RemoteFileInfo; calling cf.getRemoteFileInfo may
        // build and cache one on cf first. A cloud source leaves this object's fileInfo unchanged.
        if (!cf.isCloud()){
            this.fileInfo= cf.getRemoteFileInfo();
        }
    }

    /**
     * Uses the startMillis field, not getStartMillis, so an item still at -1 sorts before every
     * parsed one. Items with equal start times return 0.
     */
    @Override
    public int compareTo(CloudFile another) {
        // Shortcut for the same instance, before any millis are compared.
        if (this == another) {
            return 0;
        }
        if(startMillis<another.startMillis)
        {
            return -1;
        }

        // Example: start millis of 1000 against 2000 gives -1, 2000 against 1000 gives 1, and two
        // equal values give 0.
        return startMillis == another.startMillis ? 0 : 1;
    }

    /**
     * Creates a new SimpleDateFormat on every call, so no formatter instance is shared between
     * calls. A ParseException is printed rather than thrown.
     */
    private Calendar getCalendar(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = format.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public RemoteFileInfo getRemoteFileInfo(){
        // Builds the RemoteFileInfo once, turning both time strings into Calendars through
        // getCalendar; later calls return the cached object.
        if(fileInfo==null){
            fileInfo=new RemoteFileInfo();
            fileInfo.fileName=fileName;
            fileInfo.fileSize=fileSize;
            fileInfo.fileType=fileType;
            fileInfo.startTime=getCalendar(startTime);
            fileInfo.stopTime=getCalendar(stopTime);
            fileInfo.crypt=crypt;
            fileInfo.keyChecksum=keyChecksum;
        }
        return this.fileInfo;
    }
}
