/*
 * Carries one record's four text fields (time, content, heart and record), all set by the
 * constructor. It is Serializable, so it can be passed in serialized form, and content is the only
 * field a caller can change afterwards, through setContent.
 */
package health.care.afib.pulse.heart.rate.monitor.app.model;

import java.io.Serializable;

public class HeartRecord implements Serializable {
    private String time;
    private String content;
    private String heart;
    private String record;

    public HeartRecord(String time, String content, String heart, String record) {
        this.time = time;
        this.content = content;
        this.heart = heart;
        this.record = record;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeart() {
        return heart;
    }
    public String getRecord() {
        return record;
    }

    @Override
    public String toString() {
        // Prints all four fields, each value quoted, inside braces.
        return "HeartRateUser{" +
                "time='" + time + '\'' +
                ", content='" + content + '\'' +
                ", heart='" + heart + '\'' +
                ", record='" + record + '\'' +
                '}';
    }

}
