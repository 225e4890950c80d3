package unnamed;

/**
 * Asks the main screen to switch to a tab; menu is the name of a MainMenu constant.
 */
public class TabSwitchEvent {
    private final String menu;

    public TabSwitchEvent(String menu) {
        this.menu = menu;
    }

    public String getMenu() {
        return menu;
    }
}
