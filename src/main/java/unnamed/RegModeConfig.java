package unnamed;

/**
 * The registration mode (a DeviceConstant.REG_MODE_TYPE_ENUM value) chosen for the local device
 * that is being added.
 */
public class RegModeConfig {
    private static final RegModeConfig INSTANCE = new RegModeConfig();

    private int regMode;

    public static RegModeConfig getInstance() {
        return INSTANCE;
    }

    public int getRegMode() {
        return regMode;
    }

    public void setRegMode(int regMode) {
        this.regMode = regMode;
    }
}
