package unnamed;

/**
 * Process-wide values read by the login and area code. USER_TYPE is the stored login mode
 * (TypedPreference.LOGIN_MODE, which the login data sources set); the others live in memory for the
 * run of the process and start at their defaults.
 */
public final class GlobalVariable<T> {

    public static final GlobalVariable<Integer> USER_TYPE = new GlobalVariable<>(TypedPreference.LOGIN_MODE, null);
    public static final GlobalVariable<Integer> LOGIN_COUNTRY_ID = new GlobalVariable<>(null, 0);
    public static final GlobalVariable<String> LOGIN_COUNTRY_NAME = new GlobalVariable<>(null, null);
    public static final GlobalVariable<String> GUEST_SESSION = new GlobalVariable<>(null, null);
    public static final GlobalVariable<String> GUEST_ALIAS = new GlobalVariable<>(null, null);
    public static final GlobalVariable<Boolean> SUPPORT_QUICK_ADD = new GlobalVariable<>(null, false);

    private final TypedPreference<T> stored;
    private final T defaultValue;
    private T value;

    private GlobalVariable(TypedPreference<T> stored, T defaultValue) {
        this.stored = stored;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T get() {
        if (stored != null) {
            return stored.getValue();
        }
        return value;
    }

    /** A null value brings back the default. */
    public void set(T newValue) {
        if (stored != null) {
            stored.setValue(newValue);
            return;
        }
        value = newValue != null ? newValue : defaultValue;
    }
}
