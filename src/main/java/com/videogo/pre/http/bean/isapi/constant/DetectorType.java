package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import unnamed.ResourceIds;

public enum DetectorType {
    /**
     * Each detector pairs its exact wire string with the string resource shown for it.
     */
    PANIC_BUTTON("panicButton", ResourceIds.StringIds.hostdet_panic_button), MAGNETIC_CONTACT("magneticContact", ResourceIds.StringIds.magnetic_contact)
    , SMOKE_DETECTOR("smokeDetector", ResourceIds.StringIds.hostdet_smoke_detector), ACTIVE_INFRARED_DETECTOR("activeInfraredDetector", ResourceIds.StringIds.hostdet_active_infrared_detector)
    , PASSIVE_INFRARED_DETECTOR("passiveInfraredDetector", ResourceIds.StringIds.hostdet_passive_infrared_detector), GLASS_BREAK_DETECTOR("glassBreakDetector", ResourceIds.StringIds.hostdet_glass_break_detector)
    , VIBRATION_DETECTOR("vibrationDetector", ResourceIds.StringIds.hostdet_vibration_detector), DUAL_TECHNOLOGY_PIR_DETECTOR("dualTechnologyPirDetector", ResourceIds.StringIds.hostdet_dual_technology_pir_detector)
    , TRIPLE_TECHNOLOGY_PIR_DETECTOR("tripleTechnologyPirDetector", ResourceIds.StringIds.hostdet_triple_technology_pir_detector), HUMIDITY_DETECTOR("humidityDetector", ResourceIds.StringIds.hostdet_humidity_detector)
    , TEMPERATURE_DETECTOR("temperatureDetector", ResourceIds.StringIds.hostdet_temperature_detector), COMBUSTIBLE_GAS_DETECTOR("combustibleGasDetector", ResourceIds.StringIds.hostdet_combustible_gas_detector)
    , DYNAMIC_SWITCH("dynamicSwitch", ResourceIds.StringIds.dynamic_switch), CONTROL_SWITCH("controlSwitch", ResourceIds.StringIds.control_switch)
    , SMART_LOCK("smartLock", ResourceIds.StringIds.smart_lock), WATER_DETECTOR("waterDetector", ResourceIds.StringIds.water_detector)
    , DISPLACEMENT_DETECTOR("displacementDetector", ResourceIds.StringIds.displacement_detector), SINGLE_INFRARED_DETECTOR("singleInfraredDetector",ResourceIds.StringIds.single_infrared_detector)
    , SINGLE_ZONE_MODULE("singleZoneModule", ResourceIds.StringIds.single_zone_module)
    , CURTAIN_INFRARED_DETECTOR("curtainInfraredDetector", ResourceIds.StringIds.curtain_infrared_detector)
    , OTHER("other", ResourceIds.StringIds.hostdet_other_detector);

    private String type;
    private int resId;

    DetectorType(String type, int resId) {
        this.type = type;
        this.resId = resId;
    }

    /**
     * Returns the wire string, not the enum name, e.g. "panicButton" for PANIC_BUTTON.
     */
    public final String getValue(){
        return type;
    }

    public final int getResId(){
        return resId;
    }

    /**
     * Never returns null: unknown, null or differently cased strings all map to OTHER, so callers
     * can always read a label.
     */
    public static DetectorType getDetectorType(String type){
        DetectorType[] detectorTypes = DetectorType.values();
        for (DetectorType detectorType : detectorTypes) {
            if(TextUtils.equals(detectorType.type , type)){
                return detectorType;
            }
        }
        // OTHER is also a real entry, so "other" and any unmatched type give the same result.
        return OTHER;
    }
}
