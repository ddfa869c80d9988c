/*
 * An immutable holder of one int type code, which listener callbacks receive to tell events apart.
 */
package ads.helper;

/**
 * An ad network event. Types 4, 7 and 8 are the full-screen ads of AdMob, Facebook and
 * Facebook native.
 */
public class AdEvent {

    private int type;

    public AdEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
