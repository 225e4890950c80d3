/*
 * Keeps the path, user name, password, domain and port of an FTP server as plain fields. Each
 * field is tagged by a ReportKey of the same name and has one getter and one setter.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

/** The FTP server of the upgrade packages (upgrade info's "ftpInfo", a nested bean: the class key lets it fill). */
@ReportKey
public class FtpInfo {

    @ReportKey(value = "path")
    private String path;
    @ReportKey(value = "password")
    private String password;
    @ReportKey(value = "userName")
    private String userName;
    @ReportKey(value = "domain")
    private String domain;
    /**
     * The port is a primitive int, so it reads 0 when never set, while the four String fields read
     * null; no range check is made on the port.
     */
    @ReportKey(value = "port")
    private int port;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
