/*
 * A single logging hook taking a category and an action; DefaultAdProvider writes them to the log.
 */
package ads.helper;

/**
 * Where the ad helper reports its events.
 */
public interface AdProvider {

    void logEvent(String category, String action);
}
