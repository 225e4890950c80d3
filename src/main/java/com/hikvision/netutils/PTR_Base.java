package com.hikvision.netutils;

//NET_UTILS_SetHttpParam函数第三个和第四个参数的基类
//因为Java无法使用指针，故用类似的操作来替代
public class PTR_Base {

}
