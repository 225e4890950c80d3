/*
 * Maps the integer type ids carried by alarm and alarm-host messages to what the app shows for
 * each type: a list icon, a detail icon, a text entry, and two flags for whether a camera or an
 * alarm host is involved. Each constant is built by one of six private constructors that differ
 * only in which of these values they take. Icons that are not passed fall back to the
 * message_callhelp pair, and flags that are not passed stay false. getAlarmTypeById turns an
 * incoming id back into a constant by scanning the constants in declaration order, so the first
 * match wins and an unmatched id yields UNKNOWN. No member changes a field after construction; the
 * getters only read the stored values.
 */
package com.videogo.alarm;

import unnamed.R;

/**
 * The block comments split the constants into groups (host, video, operation, zone), but the
 * grouping has no effect on the code; only the constructor arguments and the id matter. Give a new
 * constant an id no other constant uses. The lookup returns the first constant whose id matches,
 * so a later constant with the same id can never be reached through getAlarmTypeById.
 */
public enum AlarmType {
	/**
	 * UNKNOWN uses the two-argument constructor, so it gets the fallback icons and both flags
	 * false. getAlarmTypeById returns it for every id that matches nothing, and also for 0, which
	 * is its own id.
	 */
	UNKNOWN(0,R.string.alarm_type_unknown), // 无
	/**
	 * Arguments (int, boolean, int) select the constructor that sets only hasCamera. These first
	 * camera-side types set it true and get the fallback icons.
	 */
	BODY_FEEL(10000,true,R.string.alarm_type_infrared), // 人体感应
	REMOTE_CONTROL(10001,true,R.string.alarm_type_remotecontrol), // 遥控
	MOTION_DETECTION_ALARM(10002,true,R.string.alarm_type_motion_detection),// 运动检测
	BABY_CRY_ALARM(10003,true,R.string.alarm_type_baby_cry), // 婴啼报警
	/**
	 * Four int arguments select the constructor with explicit list and detail icons, while
	 * hasCamera stays false. Icons are shared between types: DOOR_ALARM and
	 * MOVE_MAGNETOMETER_ALARM use the same pair, as do URGENT_BUTTON_ALARM and DOORBELL_ALARM.
	 * Only the id tells such types apart.
	 */
	DOOR_ALARM(10004, R.drawable.message_door, R.drawable.mesage_details_door,R.string.alarm_type_door), // 门磁报警
	SMOKE_ALARM(10005, R.drawable.message_smoke, R.drawable.mesage_details_smoke,R.string.alarm_type_smoke), // 烟感报警
	GAS_ALARM(10006, R.drawable.message_gas, R.drawable.mesage_details_gas,R.string.alarm_type_gas), // 有气报警
	WATER_ALARM(10008, R.drawable.message_water, R.drawable.mesage_details_water,R.string.alarm_type_water), // 水浸报警
	URGENT_BUTTON_ALARM(10009, R.drawable.message_callhelp, R.drawable.mesage_details_callhelp,R.string.alarm_type_urgent_button), // 紧急按钮
	BODY_ALARM(10010, R.drawable.message_infrared, R.drawable.mesage_details_infrared,R.string.alarm_type_person_alarm), // 人体报警
	/**
	 * SHELTER_ALARM passes only an id and a text, so it shows the fallback icons, unlike its
	 * neighbours, which pass their own.
	 */
	SHELTER_ALARM(10011,R.string.alarm_type_shelter),
	VIDEO_LOSS(10012, R.drawable.message_video_loss, R.drawable.mesage_details_video_loss,R.string.alarm_type_video_loss), // 视频丢失
	LINE_DETECTION(10013,R.string.alarm_type_line_detection), // 划线检测
	FIELD_DETECTION(10014,R.string.alarm_type_field_detection),// 侵入禁止侵犯检测
	FACE_DETECTION(10015,R.string.alarm_type_face_detection), // 人脸检测
	DOORBELL_ALARM(10016, R.drawable.message_callhelp, R.drawable.mesage_details_callhelp,R.string.doorbell_title), // 门铃
	IPC_UNLINKED(10017, R.drawable.message_loss, R.drawable.mesage_details_loss,R.string.alarm_type_ipc_unlinked), // IPC未连接
	CURTAIN_ALARM(10018, R.drawable.message_curtain, R.drawable.mesage_details_curtain,R.string.alarm_type_curtain), // 窗帘报警
	MOVE_MAGNETOMETER_ALARM(10019, R.drawable.message_door, R.drawable.mesage_details_door,R.string.alarm_type_move_magnetometer), // 移动门磁
	SCENE_CHANGE_DETECTION(10020,R.string.alarm_type_scene_change_detection),// 场景变化检测
	DEFOCUS(10021,R.string.alarm_type_defocus),// 虚焦检测
	AUDIO_EXCEPTION(10022,R.string.alarm_type_audio_exception),// 音频异常检测
	LEFT_DETECTION(10023,R.string.alarm_type_left_detection),// 物品遗留检测
	TAKE_DETECTION(10024,R.string.alarm_type_take_detection),// 物品拿取检测 
	PARKING_DETECTION(10025,R.string.alarm_type_parking_detection),// 停车检测(AI智能)
	HIGH_DENSITY_DETECTION(10026,R.string.alarm_type_high_density_detection),// 人员聚集检测(AI智能)
	LOITER_DETECTION(10027,R.string.alarm_type_loiter_detection),// 徘徊检测(AI智能)
	RUN_DETECTION(10028,R.string.alarm_type_run_detection),// 奔跑检测(AI智能)
	ENTER_AREA_DETECTION(10029,R.string.alarm_type_enter_area_detection),// 进入区域检测(AI智能)
	EXIT_AREA_DETECTION(10030,R.string.alarm_type_exit_area_detection),// 离开区域检测(AI智能)
	/**
	 * The ids jump here from 10030 to 12173, and elsewhere they appear out of numeric order. The
	 * lookup compares every constant in turn, so ids do not need to be sorted or contiguous.
	 */
	PERSONAL_EMERGENCY(12173,R.string.personal_emergency_alarm),// 紧急求助报警
	PERSONAL_EMERGENCY_RESTORED(12174,R.string.personal_emergency_alarm_restored),// 紧急求助恢复
	THEFT_ALARM(12175,R.string.theft_alarm),// 防盗报警
	THEFT_ALARM_RESTORED(12176,R.string.theft_alarm_restored),// 防盗报警恢复
	GAS_LEAKAGE_ALARM(12177,R.string.gas_leakage_alarm),// 可燃气报警
	GAS_LEAKAGE_ALARM_RESTORED(12178,R.string.gas_leakage_alarm_restored),// 可燃气报警恢复
	LATE_DISARMING(12179,R.string.late_disarming),// 超时撤防报警
	CELLULAR_DATA_NETWORK_DISCONNECTED(12180,R.string.cellular_data_network_disconnected),// 流量卡断网报警
	CELLULAR_DATA_NETWORK_DISCONNECTED_RESTORED(12181,R.string.cellular_data_network_disconnected_restored),// 流量卡断网恢复
	SIREN_LOW_VOLTAGE(12182,R.string.siren_low_voltage),// 警笛低电压
	SIREN_NORMAL_VOLTAGE(12183,R.string.siren_normal_voltage),// 警笛正常电压
	SEND_EMAIL_FAILED(13043,R.string.send_email_failed),// 发送邮件失败
	IPC_DISCONNECTED(13044,R.string.ipc_disconnected),// 摄像头掉线
	IPC_CONNECTED(13045,R.string.ipc_connected),// 摄像头上线
	/**
	 * THIRD_CAPTURE and DETECTOR_IPC_LINK are the only constants whose text value is the literal 0
	 * instead of an R.string entry. getTextResId therefore returns 0 for them, and any code that
	 * displays the text must handle that value. Both set hasCamera true.
	 */
	THIRD_CAPTURE(40001,true,0),
	DETECTOR_IPC_LINK(40002,true,0),
	/**
	 * IO_ALARM through IO16_ALARM use ids 10100 to 10116, so input n has id 10100 + n; for
	 * example, IO7_ALARM is 10107. Each has its own text entry, the fallback icons and both flags
	 * false.
	 */
	IO_ALARM(10100,R.string.alarm_type_io),
	IO1_ALARM(10101,R.string.alarm_type_io1),
	IO2_ALARM(10102,R.string.alarm_type_io2),
	IO3_ALARM(10103,R.string.alarm_type_io3),
	IO4_ALARM(10104,R.string.alarm_type_io4),
	IO5_ALARM(10105,R.string.alarm_type_io5),
	IO6_ALARM(10106,R.string.alarm_type_io6),
	IO7_ALARM(10107,R.string.alarm_type_io7),
	IO8_ALARM(10108,R.string.alarm_type_io8),
	IO9_ALARM(10109,R.string.alarm_type_io9),
	IO10_ALARM(10110,R.string.alarm_type_io10),
	IO11_ALARM(10111,R.string.alarm_type_io11),
	IO12_ALARM(10112,R.string.alarm_type_io12),
	IO13_ALARM(10113,R.string.alarm_type_io13),
	IO14_ALARM(10114,R.string.alarm_type_io14),
	IO15_ALARM(10115,R.string.alarm_type_io15),
	IO16_ALARM(10116,R.string.alarm_type_io16),
	/**
	 * The id 30010 sits outside the surrounding 10xxx range. Where a constant stands in the list
	 * only matters when two constants share an id.
	 */
	OFFLINE_ALARM(30010,R.string.alatm_type_offline), // 掉线报警
	/**
	 * The id 10077 is also used by FACE_STRANGER further down. Because getAlarmTypeById returns
	 * the first match in declaration order, id 10077 always yields STRANGER_ALARM. Swapping the
	 * two declarations would change what the lookup returns for that id.
	 */
	STRANGER_ALARM(10077,R.string.alarm_type_stranger), //陌生人报警
	FACE_COMPARE_ALARM(10078,R.string.alarm_type_face_compare), //人脸比对报警
	/**
	 * The two temperature types use the (int, boolean, int) constructor, so hasCamera is true and
	 * the icons are the fallback pair.
	 */
	TEMPERATURE_TOO_LOWER_ALARM(10090,true,R.string.temperature_too_low_alarm),//低温报警
	TEMPERATURE_TOO_HIGH_ALARM(10091,true,R.string.temperature_too_high_alarm),//高温报警
	/** 远程报警消息 */
	/* 主机类 */
	AC_POWEROFF(12029, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_ac_poweroff),// AC断电
	/**
	 * From AC_POWEROFF above down to INPUT_RECOVER, every host-class constant uses the four-int
	 * constructor with the hostmsg_breakdown pair. They therefore share both icons, keep both
	 * flags false and differ only in id and text.
	 */
	AC_POWERON(12030, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_ac_poweron),// AC通电
	ALARM_HOST_LOW_BATTERY(12031, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_low_battery),// 电池电量低	
	NORMAL_BATTERY(12032, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_normal_battery),// 电池电量正常	
	/**
	 * CONTROL_RESET (12047) is declared between 12032 and 12033. The lookup does not depend on
	 * this ordering, because no other constant uses 12047.
	 */
	CONTROL_RESET(12047, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_control_reset),// 软件复位
	TEL_DISCON(12033, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_telephone_disconnected), // 电话掉线
	TEL_CON(12034, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_telephone_connected), // 电话正常
	XUBS_DISCON(12035, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_xbus_disconnected),// X-BUS无线掉线
	XUBS_CON(12036, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_xbus_connected),// X-BUS无线连接
	KEYPAD_DISCONN(12037, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_keypad_disconnected),// 键盘掉线
	KEYPAD_CONN(12038, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_keypad_connected),// 键盘连接
	KBUS_DISCONN(12039, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_kbus_replay_disconnected),// K-BUS回触掉线
	KBUS_CONN(12040, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_kbus_replay_connected),// K-BUS回触连接
	WIRE_DISCONN(12043, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_wireless_disconnected),// 无线模块掉电
	WIRE_CONN(12044, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_wireless_connceted),// 无线模块复位
	SIM_EXCEPTION(12045, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_sim_exception),// sim卡故障
	SIM_REVOCERED(12046, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_sim_recovered),// sim卡恢复
	KEYPAD_LOCK(12066, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_keypad_locked),// 键盘锁定
	KEYPAD_UNLOCK(12067, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_keypad_unlocked),// 键盘解锁
	SINGLE_DISARMING(12064, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_single_disarming),// 单防区撤防
	SINGLE_ARMING(12065, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_single_arming),// 单防区布防
	PRINTER_DISCONN(12068, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_printer_disconnected),//打印机掉线
	PRINTER_CONN(12069, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_printer_connected),//打印机复位
	KBUS_GBK_DISCONN(12078, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_kbus_gpk_disconnected),//K-BUS GPRS模块掉线
	KBUS_GBK_CONN(12079, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_kbus_gpk_connceted),//K-BUS GPRS模块连接
	MNK_DISCONN(12080, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_mnk_disconnected),//流量卡模块掉线
	MNK_CONN(12081, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_mnk_connected),//流量卡模块复位
	IP_CONFLICT(12082, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_ip_conflict),//IP地址异常
	IP_NORMAL(12083, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_ip_normal),//IP地址恢复
	NETWORK_DISCONN(12084, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_network_disconnceted),//网络掉线
	NETWORK_CONN(12085, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_network_normal),//网络连接
	HDD_FULL(12093, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_hdd_full),//存储设备满
	HDD_FREE(12094, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_hdd_free),// 存储设备空闲
	HDD_EXCEPTION(12095, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_hdd_exception),// 存储设备异常
	HDD_RECOVERED(12096, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_hdd_recovered),// 存储设备恢复
	FAILED_PICTURE(12097, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_failed_picture),// 图片上传失败
	FORMAT_LOSS(12089, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_format_unmatched),// 制式不匹配
	FORMAT_RECOVER(12090, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_format_recovered),// 制式匹配恢复
	INPUT_EXCEP(12091, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_input_exception),// 非法输入报警
	INPUT_RECOVER(12092, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_input_recovered),// 非法输入恢复
	/* 视频类 */
	MOTION_START(12000,true,true, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_motion_started),// 移动侦测开始
	MOTION_STOP(12086,true,true, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_motion_stopped),// 移动侦测结束
	VIDEO_LOSS_ALARM(12001,true,true, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_video_loss),// 视频丢失
	VIDEO_RECOVER_ALARM(12088,true,true, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_video_recovered),// 视频恢复
	TAM_START(12002,true,true, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_tampering_started),// 视频遮挡开始
	TAM_STOP(12087,true,true, R.drawable.hostmsg_breakdown, R.drawable.hostmsg_breakdown_detail,R.string.hostmsg_tampering_stopped),// 视频遮挡结束
	/* 操作类 */
	DISARMING(12048, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_disarming),// 防区操作撤防
	ARMING(12049, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_arming), // 防区操作布防
	AUTO_ARMING(12051, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_auto_arming),// 自动布防
	AUTO_DISARMING(12050, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_auto_disarming),// 自动撤防
	CLEAR_ALARM(12052, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_alarm_clearing),// 消除警报
	INSTANT_ARMING(12053, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_instant_arming),// 即时布防
	INSTANT_DISARMING(12070, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_instant_disarming),// 即时撤防
	KEY_ARMING(12055, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_key_arming),// 按键布防
	KEY_DISARMING(12054, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_key_disarming),// 按键撤防
	STAY_ARMING(12056, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_stay_arming), // 居家布防
	STAY_DISARMING(12071, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_stay_disarming),// 居家撤防
	FORCED_ARMING(12057, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_forced_arming),// 强制布防
	AUTO_ARMING_FAIL(12041, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.auto_arm_failed),// 自动布防失败
	AUTO_DISARMING_FAIL(12042, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_auto_disarming_failed),// 自动撤防失败
	PART_BYPASS(12060, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_partition_bypass),// 分区临时旁路
	PART_BYPASS_RESET(12061, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_partition_bypass_reset),// 分区解除临时旁路
	MANUAL_TEST(12062, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_manual_test),// 手动测试
	SCHEDULE_TEST(12063, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_schedule_test),// 计划测试
	ACTIVATE_TRIGGER(12072, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_activate_trigger),// 触发激活激活
	DEACTIVATE_TRIGGER(12073, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_deactivate_trigger),// 触发激活恢复
	ACTIVATE(12074, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_activating),// 激活
	DEACTIVATE(12075, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_deactivating),// 恢复
	ENTER_PRO(12076, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_enter_programming),// 进入编程
	OUT_PRO(12077, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_exit_programming),// 退出编程
	BUS_CONSULTING(12123, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.business_consulting),// 业务咨询中
	BUS_CONSULTING_OVER(12124, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.business_consulting_over),// 业务咨询结束
	BUS_QUERY(12128, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.bus_query),// 业务查询
	TELEPHONE_CONNECT(12145, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.telephone_connection_test),// 电话连接测试
	DELETE_EXTENSION_MODULE(12155, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.delete_extension_module),// 删除有线扩展模块
	ADD_EXTENSION_MODULE(12156, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.add_extension_module),// 添加有线扩展模块	
	BUS_REGISTER(12159, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.bus_registration),//业务登录
	DELETE_WIRELESS_REPEATER(12157, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.delete_wireless_repeater),//删除无线中继器
	ADD_WIRELESS_REPEATER(12158, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.add_wireless_repeater),//新增无线中继器
	/* 防区类 */
	BYPASS(12058,true,true, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_bypass),// 旁路
	BYPASS_RESET(12059,true,true, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_bypass_reset),// 解除旁路
	SENSOR_TAM(12021,true,true, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_sensor_tampered),// 探测器遮挡
	SENSOR_RECO(12022,true,true, R.drawable.hostmsg_operate, R.drawable.hostmsg_operate_detail,R.string.hostmsg_sensor_recovered),// 探测器恢复
	/**
	 * PANIC through VIRTUAL_ZONE_MEDICAL use the four-int constructor with the hostmsg_myself
	 * pair, and both flags stay false.
	 */
	PANIC(12023, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.hostmsg_panic_alarm), // PANIC报警
	VIRTUAL_FIRE(12024, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.hostmsg_virtual_fire), // 虚拟火警
	VIRTUAL_BUR(12025, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.hostmsg_virtual_burglary), // 虚拟盗警
	DURESS_REPORT(12026, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.hostmsg_duress_report), // 胁迫报告
	BUS_OPEN_ALARM(12129, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.bus_open_alarm),//业务总线开路报警
	BUS_OPEN_ALARM_RESTORED(12130, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.bus_open_restored),//业务总线开路恢复
	BUS_SHORT_ALARM(12131, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.bus_short_alarm),//业务总线短路报警
	BUS_SHORT_ALARM_RESTORED(12132, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.bus_short_restored),//业务总线短路恢复
	EXTENSION_MODULE_EXCEPTION(12133, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_exception),//扩展模块异常报警
	/**
	 * EXTENSION_MODULE_RESTORED (12134) and EXTENSION_MODULE_RESTORE (12138) both point at
	 * R.string.extension_module_restored. They show identical text and icons and differ only by
	 * id.
	 */
	EXTENSION_MODULE_RESTORED(12134, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_restored),//扩展模块异常恢复
	EXTENSION_MODULE_LOW_VOLTAGE(12135, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_low_voltage),//扩展模块电池电压低
	NORMAL_EXTENSION_MODULE_VOLTAGE(12136, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.normal_extension_module_voltage),//扩展模块电池电压恢复正常
	EXTENSION_MODULE_TAMPERED(12137, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_tampered),//扩展模块防拆报警
	EXTENSION_MODULE_RESTORE(12138, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_restored),//扩展模块恢复
	EXTENSION_MODULE_AC_DOWN(12139, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_ac_power_down),//扩展模块交流电断电
	EXTENSION_MODULE_AC_ON(12140, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_ac_power_on),//扩展模块交流电恢复上电
	WIRELESS_TAMERED(12141, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_repeater_tampered),//无线中继器防拆报警
	WIRELESS_RESTORED(12142, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_repeater_restored),//无线中继器防拆恢复
	EXTENSION_MODULE_DISCONNECTED(12146, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_disconnected),//扩展模块掉线
	EXTENSION_MODULE_CONNECTED(12147, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.extension_module_connected),//扩展模块掉线恢复
	WIRELESS_EXT_DISCONN(12148, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_ext_module_disconnected),//无线扩展模块掉线报警
	WIRELESS_EXT_CONN(12149, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_ext_module_connected),//无线扩展模块掉线恢复
	WIRELESS_REPEATER_DISCONNECT(12150, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_repeater_disconnected),//无线中继器断线报警
	WIRELESS_REPEATER_CONN(12151, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_repeater_connected),//无线中继器断线恢复
	NETWORK_FLOW_EXCEEDE(12152, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.network_flow_exceeded),//流量卡流量超额
	WIRELESS_DETECTOR_DISCONN(12098, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_detector_disconnected),//无线探测器掉线报警
	WIRELESS_DETECTOR_CONN(12099, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_detector_connected),//无线探测器掉线恢复
	WIRELESS_DETECTOR_LOW_VOLTAGE(12100, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.wireless_detector_low_voltage),//无线探测器电池电压低
	NORMAL_WIRELESS_DETECTOR_VOLITAGE(12101, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.normal_wireless_detector_voltage),//无线探测器电池电压恢复
	ADD_DETECTOR(12102, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.add_detector),//增加探测器
	DELETE_DETECTOR(12103, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.delete_detector),//删除探测器
	VIRTUAL_ZONE_MEDICAL(13061, R.drawable.hostmsg_myself, R.drawable.hostmsg_myself_detail,R.string.virtual_zone_medical),//	虚拟防区在家报警
	/**
	 * The arguments (12003, true, true, text) bind to the (int, boolean, boolean, int) constructor
	 * rather than the four-int one, because true is a boolean. The result is both flags true with
	 * the fallback icons. The same applies down to NORMAL_RF_SIGNAL.
	 */
	INSTANT_ALARM(12003,true,true,R.string.hostmsg_instant_alarm),// 即时防区报警
	INSTANT_ALARM_RESET(12004,true,true,R.string.hostmsg_instant_alarm_reset),// 即时防区报警恢复
	FIRE_ZONE_ALARM(12011,true,true,R.string.hostmsg_fire_zone_alarm),// 火警防区报警
	FIRE_ALARM_RESET(12012,true,true,R.string.hostmsg_fire_alarm_reset),// 火警防区报警恢复
	SILENT_ALARM(12015,true,true,R.string.hostmsg_24_silent_alarm),// 24小时无声防区报警
	SILENT_ALARM_RESET(12016,true,true,R.string.hostmsg_24_silent_alarm_reset),// 24小时无声防区报警恢复
	ANNUN_ALARM(12005,true,true,R.string.hostmsg_24_annunciation_alarm),// 24小时消声防区报警
	ANNUN_ALARM_RESET(12006,true,true,R.string.hostmsg_24_annunciation_alarm_reset),// 24小时消声防区报警恢复
	AUX_ALARM(12017,true,true,R.string.hostmsg_24_aux_alarm),// 24小时辅助防区报警
	AUX_ALARM_RESET(12018,true,true,R.string.hostmsg_24_aux_alarm_reset),// 24小时辅助防区报警恢复
	VIB_ALARM(12019,true,true,R.string.hostmsg_24_vib_alarm),// 24小时振动防区报警
	VIB_ALARM_RESET(12020,true,true,R.string.hostmsg_24_vib_alarm_reset),// 24小时振动防区报警恢复
	PERIMETER_ALARM(12013,true,true,R.string.hostmsg_perimeter_alarm),// 周边防区报警
	PERIMETER_ALARM_RESET(12014,true,true,R.string.hostmsg_perimeter_alarm_reset),// 周边防区报警恢复
	INTERNAL_DELAYED_ALARM(12009,true,true,R.string.hostmsg_internal_delay_alarm),// 内部延时防区报警
	INTERNAL_DELAYED_ALARM_RESET(12010,true,true,R.string.hostmsg_internal_delay_alarm_reset),// 内部延时防区报警恢复
	DELAY_ALARM(12007,true,true,R.string.hostmsg_delay_alarm),// 延时防区报警
	DELAY_ALARM_RESET(12008,true,true,R.string.hostmsg_delay_alarm_reset),// 延时防区报警恢复
	PANIC_ALARM(12121,true,true,R.string.panic_alarm),//恐慌报警
	PANIC_ALARM_RESTORED(12122,true,true,R.string.panic_alarm_restored),//恐慌报警恢复
	OVERTIME_ALARM(12125,true,true,R.string.overtime_alarm),//超时报警
	OVERTIME_ALARM_RESTORED(12126,true,true,R.string.overtime_alarm_restored),//超时报警解除
	SINGLE_ZONE_ALARM(12127,true,true,R.string.single_zone_alarm_cleared),//单区防拆报警
	ZONE_OPEN_ALARM(12143,true,true,R.string.zone_open_alarm),//防区开路报警
	ZONE_SHORT_ALARM(12144,true,true,R.string.zone_short_alarm),//防区短路报警
	WIFI_COMMUNICATION_FAULT(12104,true,true,R.string.wifi_communication_fault),//WIFI通信故障
	WELL_CONNECTED_WIFI(12105,true,true,R.string.well_connected_wifi),//WIFI连接良好
	RF_SIGNAL_EXCEPTION(12106,true,true,R.string.rf_signal_exception),//射频信号异常
	NORMAL_RF_SIGNAL(12107,true,true,R.string.normal_rf_signal),//射频信号正常
	/**
	 * From DEVICE_ALARM to the end of the list, every constant passes only an id and a text. Each
	 * gets the fallback icons, with hasCamera and hasAlarmHost false.
	 */
	DEVICE_ALARM(12027,R.string.hostmsg_device_alarm), // 设备报警
	DEVICE_ALARM_RESET(12028,R.string.hostmsg_device_alarm_reset), // 设备报警恢复
	MINOR_HOST_DESMANTLE_ALARM(12108,R.string.tamper_alarm_item),//防拆报警
	MINOR_HOST_DESMANTLE_RESUME(12109,R.string.tamper_alarm_resume),//防拆报警恢复
	MINOR_CARD_READER_DESMANTLE_ALARM(12110,R.string.card_tamper_alarm),//读卡器防拆报警
	MINOR_CARD_READER_DESMANTLE_RESUME(12111,R.string.card_tamper_resume),//读卡器防拆恢复
	MINOR_CARD_SENSE_ALARM(12112,R.string.input_alarm),//非法卡打卡报警
	MINOR_CARD_SENSE_RESUME(12113,R.string.input_resume),//非法打卡恢复
	MINOR_SECURITY_MODULE_DESMANTE_ALARM(12114,R.string.security_tamper_alarm),//安全模块防拆报警
	MINOR_SECURITY_MODULE_DESMANTE_RESUME(12115,R.string.security_tamper_resume),//安全模块防拆恢复
	MINOR_NET_BROKEN(12116,R.string.net_break),//网络断开
	MINOR_NET_RESUME(12117,R.string.net_resume),//网络连接
	MINOR_DEV_POWER_ON(12118,R.string.device_power_on_activate),//设备上电启动
	MINOR_DEV_POWER_OFF(12119,R.string.device_power_off),//设备下电断开
	MINOR_DOOR_OPEN_ABNORMAL(12120,R.string.open_door_abnormal),//门禁开门异常
	/**
	 * The ids drop back here to the 10031 to 10080 range after the 12xxx zone types. The lookup
	 * does not care about this, except that FACE_STRANGER shares 10077 with STRANGER_ALARM.
	 */
	MAG_GIM(10031,R.string.mag_gim),//门锁报警
	UNDER_VOLTAGE(10032,R.string.under_voltage),//欠压报警
	INTRUSION(10033,R.string.intrusion),//入侵
	BABY_MOTION(10035,R.string.baby_motion),// 宝宝体动
	POWER_CHANGE(10036,R.string.power_change),// 电源变化
	HIGH_TEMPERATURE(10037,R.string.high_temperature),//高温
	LOW_TEMPERATURE(10038,R.string.low_temperature),//低温
	HIGH_HUMIDITY(10039,R.string.high_humidity),//高湿
	LOW_HUMIDITY(10040,R.string.low_humidity),//低湿
	THERMALIMAGING_FIRE(10041,R.string.thermalimaging_fire),//热成像火点报警
	DOOR_LOCK_FINGERPRINT_OPENDOOR(10043,R.string.door_lock_fingerprint_opendoor),//指纹开门
	DOOR_LOCK_PASSWORD_OPENDOOR(10044,R.string.door_lock_password_opendoor),//密码开门
	DOOR_LOCK_SWIPE_OPENDOOR(10045,R.string.door_lock_swipe_opendoor),//刷卡开门
	DOOR_LOCK_CENTER_REMOTE_OPENDOOR(10046,R.string.door_lock_center_remote_opendoor),//中心遥控开门
	DOOR_LOCK_APP_REMOTE_OPENDOOR(10047,R.string.door_lock_app_remote_opendoor),//APP遥控开门
	DOOR_LOCK_KEY_OPENDOOR(10048,R.string.door_lock_key_opendoor),//钥匙开门
	DOOR_LOCK_REMOTE_DEVICEOPENDOOR(10049,R.string.door_lock_remote_deviceopendoor),//设备端遥控开门
	DOOR_LOCK_FINGERPRINT_INFOCHANGE(10050,R.string.door_lock_fingerprint_infochange),//指纹库信息改变
	DOOR_LOCK_CARD_INFOCHANGE(10051,R.string.door_lock_card_infochange),//卡库信息改变
	DOOR_LOCK_PASSWORD_INFOCHANGE(10052,R.string.door_lock_password_infochange),//密码库信息改变
	DOOR_LOCK_USER_INFOCHANGE(10053,R.string.door_lock_user_infochange),//用户库信息改变
	DOOR_LOCK_SYSTEM_INFOCHANGE(10054,R.string.door_lock_system_infochange),//系统信息改变
	DOOR_LOCK_ANTIHIJACKING_FINGERPRINT(10055,R.string.door_lock_antihijacking_fingerprint),//胁迫开门(指纹)
	DOOR_LOCK_ANTIHIJACKING_PASSWORD(10056,R.string.door_lock_antihijacking_password),//胁迫开门(密码)
	DOOR_LOCK_PRYDOOR(10057,R.string.door_lock_prydoor),//撬门报警
	DOOR_LOCK_LOCKED(10058,R.string.door_lock_locked),//反锁报警
	DOOR_LOCK_BATTERY_LOW(10059,R.string.door_lock_battery_low),//电池电量低
	DOOR_LOCK_BLACKLIST(10060,R.string.door_lock_blacklist),//黑名单验证失败
	DOOR_LOCK_OFFLINE(10061,R.string.door_lock_offline),//门锁离线
	CALL_MSG(10062,R.string.call_msg),//上传来电录音短信
	HANGUP_MSG(10063,R.string.hangup_msg),//上传挂断录音短信
	DOOR_LOCK_DOOROPEN_ALARM(10064,R.string.door_lock_dooropen_alarm),// 门锁开门报警消息（异常开门，技术开门）
	DOOR_LOCK_CONFIGCHANGE_ALARM(10065,R.string.door_lock_configchange_alarm),// 门锁配置更改结束报警
	DOOR_LOCK_DOORBELL_ALARM(10066,R.string.door_lock_doorbell_alarm),// 门锁中心门铃报警
	DOOR_LOCK_RESET(10067,R.string.door_lock_reset),//门锁复位
	DOOR_LOCK_DATA_CLEAR(10068,R.string.door_lock_data_clear),//门锁数据清除
	OPENDOOR_MSG(10069,R.string.opendoor_msg),//上门开锁
	NO_THOME_MSG(10070,R.string.no_thome_msg),//上传不在家短信
	LOW_BATTERY(10071,R.string.low_battery),//门锁电池电量低警报
	ABNORMAL_OPENDOOR(10072,R.string.abnormal_opendoor),//异常开门
	UNCLOSED(10073,R.string.unclosed),//未关闭
	HIJACK(10074,R.string.hijack),//胁迫报警
	PRY(10075,R.string.pry),//撬门报警
	ABNORMAL_HARD_DISK(10076,R.string.abnormal_hard_disk),//硬盘异常
	/**
	 * STRANGER_ALARM above is declared first with the same id 10077, so getAlarmTypeById(10077)
	 * never returns FACE_STRANGER. Only direct references to this constant reach it.
	 */
	FACE_STRANGER(10077,R.string.face_stranger),//陌生人脸
	INTELLIGENT_DETECTION(10079,R.string.intelligent_detection),//智能检测
	TEMPERATURE_ALARM(10080,R.string.temperature_alarm),//体温报警
	WIRELESS_SIREN_TAMP(12160,R.string.wireless_siren_tamp),// 无线报警设备防拆报警
	WIRELESS_SIREN_TAMPRECOV(12161,R.string.wireless_siren_tamprecover),// 无线报警设备防拆恢复
	WIRELESS_SIREN_DISCON(12162,R.string.wireless_siren_discon),// 无线报警设备掉线
	WIRELESS_SIREN_CON(12163,R.string.wireless_siren_con),// 无线报警设备掉线恢复
	ADD_WIRELESS_SIREN(12164,R.string.add_wireless_siren),// 增加无线报警设备
	DEL_WIRELESS_SIREN(12165,R.string.del_wireless_siren),// 删除无线报警设备
	SINGLEDEFENCEAREAALARM(12166,R.string.singledefenceareaalarm),// 单防区报警
	DISPLACEMENTALARM(12167,R.string.displacementalarm),//位移报警
	/**
	 * The door-lock types in this run take the consecutive ids 13000 to 13020, while other
	 * door-lock types earlier in the list use 10043 to 10075.
	 */
	DOOR_LOCK_UNCLOSED(13000,R.string.door_lock_unclosed),//门未关报警
	DOOR_LOCK_TMPPWDOPENDOOR(13001,R.string.door_lock_tmppwdopendoor),//临时密码开关门
	DOOR_LOCK_ADDUSER(13002,R.string.door_lock_adduser),//新增用户
	DOOR_LOCK_DELETEUSER(13003,R.string.door_lock_deleteuser),//删除用户
	DOOR_LOCK_EDITCUSTOMUSERNAME(13004,R.string.door_lock_editcustomusername),//修改用户名
	DOOR_LOCK_EDITREMOTECONTROLINFORMATION(13005,R.string.door_lock_editremotecontrolinformation),//修改遥控信息
	DOOR_LOCK_CLEAR_REMOTECONTROLINFORMATION(13006,R.string.door_lock_clear_remotecontrolinformation),//清空用户遥控信息报警
	DOOR_LOCK_CLEAR_USERINFORMATION(13007,R.string.door_lock_clear_userinformation),//清空用户信息
	DOOR_LOCK_CLEAR_NORMALUSERFINGERPRINT(13008,R.string.door_lock_clear_normaluserfingerprint),//清空普通用户指纹数据
	DOOR_LOCK_CLEAR_CARDS(13009,R.string.door_lock_clear_cards),//清空门锁卡数据
	DOOR_LOCK_CLEAR_PASSWORDS(13010,R.string.door_lock_clear_passwords),//清空密码数据
	DOOR_LOCK_ADD_FINGERPRINT(13011,R.string.door_lock_add_fingerprint),//添加指纹
	DOOR_LOCK_DELETE_FINGERPRINT(13012,R.string.door_lock_delete_fingerprint),//删除指纹
	DOOR_LOCK_ADD_PASSWORD(13013,R.string.door_lock_add_password),//添加密码
	DOOR_LOCK_DELETE_PASSWORD(13014,R.string.door_lock_delete_password),//删除密码
	DOOR_LOCK_ADD_CARD(13015,R.string.door_lock_add_card),//添加卡
	DOOR_LOCK_DELETE_CARD(13016,R.string.door_lock_delete_card),//删除卡
	DOOR_LOCK_NETWORK_STATUSCHANGED(13017,R.string.door_lock_network_statuschanged),//门锁网络状态改变
	DOOR_LOCK_NETWORK_DATACLEARED(13018,R.string.door_lock_network_datacleared),//门锁网络数据清除
	DOOR_LOCK_MASTER_USERS_CLEARED(13019,R.string.door_lock_master_users_cleared),//清空管理员用户
	DOOR_LOCK_VISITORS_CLEARED(13020,R.string.door_lock_visitors_cleared),//清空访客
	MINOR_ILLEGAL_LOGIN(12168,R.string.minor_illegal_login),//非法登入
	REC_OR_CAPEXCEPT(12169,R.string.rec_or_capexcept),//录像或抓拍异常
	HOT_SPAREEXCEPT(12170,R.string.hot_spareexcept),//热备异常
	ACCESS_BOARDEXCEPT(12171,R.string.access_boardexcept),//adsl连接异常
	HDD_SHM_DETECTEXCEPT(12172,R.string.hdd_shm_detectexcept),//硬盘SHM检测异常
	
	
	/**
	 * The semicolon closes the constant list and must precede the fields and constructors. New
	 * constants go before it, each followed by a comma.
	 */
	;
	/**
	 * type_id
	 */
	private int id;
	/**
	 * 是否存在相应的视频
	 */
	private boolean hasCamera;
	/**
	 * 是否有报警主机
	 */
	private boolean hasAlarmHost = false;
	/**
	 * 相应报警类型的图标
	 */
	private int drawableResId;
	/**
	 * 相应报警类型详情页的图标
	 */
	private int detailDrawableResId;
	/**
	 * 文字描述
	 */
	private int textResId;

	/**
	 * This constructor sets only the id and the text. It fills both icons with the
	 * message_callhelp and mesage_details_callhelp pair. hasCamera keeps Java's default false, and
	 * hasAlarmHost keeps its field initializer false.
	 */
	private AlarmType(int id,int textResId) {
		this.id = id;
		// This fallback list icon is the same one that URGENT_BUTTON_ALARM and DOORBELL_ALARM pass
		// explicitly, so in lists those types look the same as types without icons of their own.
		this.drawableResId = R.drawable.message_callhelp;
		this.textResId = textResId;
		// The detail icon falls back in step with the list icon, so a type without explicit icons
		// always has a matching pair.
		this.detailDrawableResId = R.drawable.mesage_details_callhelp;
	}
	
	/**
	 * The four int arguments are the id, the list icon, the detail icon and the text, in that
	 * order. Swapping the two icon arguments swaps which screen shows which icon; the compiler
	 * cannot catch this, since all four are ints.
	 */
	private AlarmType(int id,int drawableResId,int detailDrawableResId,int textResId) {
		this.id = id;
		this.drawableResId = drawableResId;
		this.detailDrawableResId = detailDrawableResId;
		this.textResId = textResId;
	}
	
	/**
	 * This constructor stores the given camera flag and uses the fallback icons, leaving
	 * hasAlarmHost false. Passing false here gives the same result as the two-argument
	 * constructor.
	 */
	private AlarmType(int id,boolean hasCamera,int textResId) {
		this.id = id;
		this.hasCamera = hasCamera;
		this.drawableResId = R.drawable.message_callhelp;
		this.detailDrawableResId = R.drawable.mesage_details_callhelp;
		this.textResId = textResId;
	}
	
	/**
	 * This constructor takes explicit icons and the camera flag, while hasAlarmHost keeps its
	 * initializer false.
	 */
	private AlarmType(int id,boolean hasCamera,int drawableResId,int detailDrawableResId,int textResId) {
		this.id = id;
		this.hasCamera = hasCamera;
		this.drawableResId = drawableResId;
		this.detailDrawableResId = detailDrawableResId;
		this.textResId = textResId;
	}
	
	/**
	 * This constructor sets both flags and uses the fallback icons. The zone alarm types from
	 * INSTANT_ALARM to NORMAL_RF_SIGNAL are built with it.
	 */
	private AlarmType(int id,boolean hasCamera,boolean hasAlarmHost,int textResId) {
		this.id = id;
		this.hasCamera = hasCamera;
		this.hasAlarmHost = hasAlarmHost;
		this.drawableResId = R.drawable.message_callhelp;
		this.detailDrawableResId = R.drawable.mesage_details_callhelp;
		this.textResId = textResId;
	}
	
	/**
	 * This constructor sets every field explicitly; none of the stored values comes from a
	 * default.
	 */
	private AlarmType(int id,boolean hasCamera,boolean hasAlarmHost,int drawableResId,int detailDrawableResId,int textResId) {
		this.id = id;
		this.hasCamera = hasCamera;
		this.hasAlarmHost = hasAlarmHost;
		this.drawableResId = drawableResId;
		this.detailDrawableResId = detailDrawableResId;
		this.textResId = textResId;
	}

	/**
	 * This is the value that getAlarmTypeById compares against. Two constants can return the same
	 * id, as STRANGER_ALARM and FACE_STRANGER both return 10077.
	 */
	public final int getId() {
		return id;
	}

	/**
	 * This returns true only for constants built with a true camera argument. Every constant made
	 * with the two-argument or four-int constructor returns false.
	 */
	public final boolean hasCamera() {
		return hasCamera;
	}
	
	/**
	 * This returns true only for constants built with the constructors that take a hasAlarmHost
	 * argument set to true, such as the video, bypass and zone alarm groups. All others return
	 * false.
	 */
	public final boolean hasAlarmHost(){
		return hasAlarmHost;
	}
	
	/**
	 * This is the list icon: either the value passed in or, when none was passed, the
	 * message_callhelp fallback.
	 */
	public final int getDrawableResId() {
		return drawableResId;
	}
	
	/**
	 * This is the detail icon: either the value passed in or, when none was passed, the
	 * mesage_details_callhelp fallback.
	 */
	public final int getDetailDrawableResId() {
		return detailDrawableResId;
	}

	/**
	 * This is the text value passed to the constructor. It is 0 for THIRD_CAPTURE and
	 * DETECTOR_IPC_LINK and an R.string entry for every other constant.
	 */
	public final int getTextResId() {
		return textResId;
	}

	/**
	 * getAlarmTypeById 根据id查询AlarmType
	 * 
	 * @param id
	 *            AlarmTypeid
	 * @return AlarmType
	 */
	public static AlarmType getAlarmTypeById(int id) {
		// Enum values() returns a new array on every call, so each lookup allocates it and then
		// scans it linearly. The cost grows with the number of constants, which is a few hundred
		// here.
		AlarmType[] alarmTypes = AlarmType.values();
		for (AlarmType type : alarmTypes) {
			// The first constant in declaration order whose id equals the argument is returned.
			// For example, 10077 matches STRANGER_ALARM before FACE_STRANGER is reached, and 12003
			// returns INSTANT_ALARM.
			if (id == type.id) {
				return type;
			}
		}
		// The method never returns null; an unmatched id such as 99999 yields UNKNOWN. A caller
		// cannot tell an unmatched id from the id 0 by the result alone, only by checking the
		// argument it passed.
		return UNKNOWN;
	}
}
