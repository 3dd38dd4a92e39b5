package health.care.afib.pulse.heart.rate.monitor.app.model;

/**
 * Holds an icon's drawable id and a label's string id, set at construction; there are no setters.
 */
public class MenuItem {
    int icon;
    int content;

    public MenuItem(int icon, int content) {
        this.icon = icon;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public int getContent() {
        return content;
    }
}
