package com.videogo.pre.model.device;

import com.videogo.pre.model.RealmListParcelConverter;

/**
 * RealmList<P2PServerInfo>转换器
 */
public class P2PServerInfoRealmListParcelConverter extends RealmListParcelConverter<P2PServerInfo> {
}
