/*
 * Pairs each detector kind with its wire string and a string resource for its display label.
 * getDetectorType turns a received string into a constant, while getValue and getResId give back
 * the string to send and the label resource.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import unnamed.R;

public enum DetectorType {
    PANIC_BUTTON("panicButton", R.string.hostdet_panic_button), MAGNETIC_CONTACT("magneticContact", R.string.magnetic_contact)
    , SMOKE_DETECTOR("smokeDetector", R.string.hostdet_smoke_detector), ACTIVE_INFRARED_DETECTOR("activeInfraredDetector", R.string.hostdet_active_infrared_detector)
    , PASSIVE_INFRARED_DETECTOR("passiveInfraredDetector", R.string.hostdet_passive_infrared_detector), GLASS_BREAK_DETECTOR("glassBreakDetector", R.string.hostdet_glass_break_detector)
    , VIBRATION_DETECTOR("vibrationDetector", R.string.hostdet_vibration_detector), DUAL_TECHNOLOGY_PIR_DETECTOR("dualTechnologyPirDetector", R.string.hostdet_dual_technology_pir_detector)
    , TRIPLE_TECHNOLOGY_PIR_DETECTOR("tripleTechnologyPirDetector", R.string.hostdet_triple_technology_pir_detector), HUMIDITY_DETECTOR("humidityDetector", R.string.hostdet_humidity_detector)
    , TEMPERATURE_DETECTOR("temperatureDetector", R.string.hostdet_temperature_detector), COMBUSTIBLE_GAS_DETECTOR("combustibleGasDetector", R.string.hostdet_combustible_gas_detector)
    , DYNAMIC_SWITCH("dynamicSwitch", R.string.dynamic_switch), CONTROL_SWITCH("controlSwitch", R.string.control_switch)
    , SMART_LOCK("smartLock", R.string.smart_lock), WATER_DETECTOR("waterDetector", R.string.water_detector)
    , DISPLACEMENT_DETECTOR("displacementDetector", R.string.displacement_detector), SINGLE_INFRARED_DETECTOR("singleInfraredDetector",R.string.single_infrared_detector)
    , SINGLE_ZONE_MODULE("singleZoneModule", R.string.single_zone_module)
    , CURTAIN_INFRARED_DETECTOR("curtainInfraredDetector", R.string.curtain_infrared_detector)
    , OTHER("other", R.string.hostdet_other_detector);

    /**
     * This is the wire string that incoming values are compared against, exactly and
     * case-sensitively.
     */
    private String type;
    /**
     * Android string resource id for the label of this kind.
     */
    private int resId;

    DetectorType(String type, int resId) {
        this.type = type;
        this.resId = resId;
    }

    public final String getValue(){
        return type;
    }

    public final int getResId(){
        return resId;
    }

    /**
     * Scans all constants in turn and falls back to OTHER instead of null for unknown, differently
     * cased or null input, so the result can always give a label; "smokeDetector" gives
     * SMOKE_DETECTOR but "SmokeDetector" gives OTHER.
     */
    public static DetectorType getDetectorType(String type){
        DetectorType[] detectorTypes = DetectorType.values();
        for (DetectorType detectorType : detectorTypes) {
            if(TextUtils.equals(detectorType.type , type)){
                return detectorType;
            }
        }
        // A new detector kind needs its own constant above, or lookups of its string end up as
        // OTHER.
        return OTHER;
    }
}
