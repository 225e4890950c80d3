package com.videogo.pre.http.bean.cloud;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.List;

public class CloudFileListResp extends BaseResp {

    /** The files found (the same list that the files-by-id answer names cloudFiles). */
    public List<CloudFile> cloudFiles;
}
