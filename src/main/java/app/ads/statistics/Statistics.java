package app.ads.statistics;

/**
 * Keeps the statistics base URL and key given at the ad start.
 */
public class Statistics {
    private static final Statistics INSTANCE = new Statistics();

    public String baseUrl;
    public String statsKey;

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public void init(String baseUrl, String statsKey) {
        this.baseUrl = baseUrl;
        this.statsKey = statsKey;
    }
}
