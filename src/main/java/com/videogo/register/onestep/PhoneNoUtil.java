package com.videogo.register.onestep;

/**
 * Description : 手机号码工具类
 */
public class PhoneNoUtil {
}
