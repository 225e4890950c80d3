/*
 * Declares the account terminal-binding operations as RxJava Observables. A caller can query or
 * toggle one terminal's binding, list or delete bound terminals, send a verification code by phone
 * or email, and bind with the account, uid and verification string.
 */
package com.videogo.pre.biz.account.terminalbind;

import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;

import java.util.List;

import rx.Observable;

public interface ITerminalBindBiz {
    /**
     * 查询单个终端绑定状态
     */
    Observable<TerminalBindStatusInfo> queryTerminalBindStatus(String terminalId);

    /**
     * 修改单个终端绑定状态
     * @param status (0:解绑 1：绑定)
     */
    Observable<String> enableOneTerminalBindStatus(String terminalId, int status);

    /**
     * Deletion takes the user id and token along with the terminal's type and id; the Observable
     * carries no value, only completion or error.
     */
    Observable<Void> deleteBindTerminals(String userId,String token,String terminalType,String terminalId);

    /**
     * 获取绑定终端列表
     */
    Observable<List<TerminalBindDeviceInfo>> queryTerminalBindList();

    /**
     * 发送绑定终端验证码
     *
     * @param phone      手机号或邮箱
     * @param countryId  phone方式，country id，80861
     * @param type       短信类型，consts中枚举VERFY_CODE_
     * @param isByPhone  是否是手机方式
     */
    Observable<Void> terminalBindValidateByPhoneOrEmail(String phone, String countryId, int type, boolean isByPhone);


    /**
     * Takes the account, uid and verification string as given and emits only completion or error,
     * with no result data.
     */
    Observable<Void> terminalBind(String account ,String uid, String verify);

}
