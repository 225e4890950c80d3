package com.hikvision.hikconnect.cameralist.home.pad.adapter.model

/**
 * pad 卡片网格中补齐一行的空白卡片
 */
class BlankModel
