package com.hikvision.hikconnect.cameralist.home.card.adapter.model

/**
 * 设备卡片之间的分隔行
 */
class DeviceDividerModel
