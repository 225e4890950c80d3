/*
 * Stores UserInfo through RealmDao with a String key type; newModelHolder supplies the copier that
 * RealmDao uses. copy builds a new UserInfo and passes eleven values across: ids, contact details,
 * session ids, loginmode, loginaccount, logintc, the password and the user code. Any UserInfo
 * field that copy does not name comes out at its default, so a field added to UserInfo needs a
 * line here as well.
 */
package com.videogo.pre.model.user;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelHolder;

/**
 * DAO for the one stored UserInfo record, which has no key field.
 */
public class UserInfoDao extends RealmDao<UserInfo, String> {

    public UserInfoDao(DbSession session) {
        super(UserInfo.class, session);
    }

    @Override
    public ModelHolder<UserInfo, String> newModelHolder() {
        return new ModelHolder<UserInfo, String>() {
            @Override
            public UserInfo copy(UserInfo model) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(model.getUserId());
                userInfo.setUsername(model.getUsername());
                userInfo.setPhone(model.getPhone());
                userInfo.setEmail(model.getEmail());
                userInfo.setRfSessionId(model.getRfSessionId());
                userInfo.setSessionid(model.getSessionid());
                userInfo.setLoginmode(model.getLoginmode());
                userInfo.setLoginaccount(model.getLoginaccount());
                userInfo.setLogintc(model.getLogintc());
                userInfo.setPassword(model.getPassword());
                userInfo.setUserCode(model.getUserCode());
                return userInfo;
            }
        };
    }
}
