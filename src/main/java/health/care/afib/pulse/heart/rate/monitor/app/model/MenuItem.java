package health.care.afib.pulse.heart.rate.monitor.app.model;

/**
 * Holds two int values set at construction; there are no setters.
 */
public class MenuItem {
    int phone;
    int content;

    public MenuItem(int phone, int content) {
        this.phone = phone;
        this.content = content;
    }

    public int getPhone() {
        return phone;
    }

    public int getContent() {
        return content;
    }
}
