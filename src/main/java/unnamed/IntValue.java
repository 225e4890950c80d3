package unnamed;

/**
 * An int posted on the EventBus, such as the guard type picked on the alarm host screen.
 */
public class IntValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}
