package unnamed;

/**
 * Told by the reset-help page when the user has reset the device and goes on to the next step.
 */
public interface ResetCallback {

    void onNextStep();
}
