package sdui.sdui.com.sdui30;

public enum Environment {
    /**
     * APP's host matches BuildConfig.DEFAULT_APP_URL. The constant names are what fromString
     * compares against, so renaming one changes which strings resolve to it.
     */
    APP("campus.example"),
    DEVELOPMENT("campus-dev.example"),
    FEATURE("feature.campus-dev.example"),
    STAGING("staging.campus-dev.example"),
    PRODUCTION("beta.app.campus-de.example"),
    CLASSBOOK("classbook.campus-dev.example"),
    CLASSBOOK_PERIODS("classbook-periods.campus-dev.example"),
    PLAYGROUND("playground.campus-dev.example"),
    Q1("q1.campus-dev.example"),
    Q2("q2.campus-dev.example"),
    Q3("q3.campus-dev.example"),
    QA1("qa1.campus-dev.example"),
    QA2("qa2.campus-dev.example"),
    QA3("qa3.campus-dev.example"),
    FEATURE1("feature1.campus-dev.example"),
    FEATURE2("feature2.campus-dev.example"),
    FEATURE3("feature3.campus-dev.example"),
    FEATURE4("feature4.campus-dev.example"),
    FEATURE5("feature5.campus-dev.example"),
    FEATURE6("feature6.campus-dev.example"),
    FEATURE7("feature7.campus-dev.example"),
    FEATURE8("feature8.campus-dev.example"),
    FEATURE9("feature9.campus-dev.example"),
    FEATURE10("feature10.campus-dev.example"),
    FEATURE11("feature11.campus-dev.example"),
    FEATURE12("feature12.campus-dev.example"),
    FEATURE13("feature13.campus-dev.example"),
    FEATURE14("feature14.campus-dev.example"),
    FEATURE15("feature15.campus-dev.example"),
    FEATURE16("feature16.campus-dev.example"),
    FEATURE17("feature17.campus-dev.example"),
    FEATURE18("feature18.campus-dev.example"),
    FEATURE19("feature19.campus-dev.example"),
    FEATURE20("feature20.campus-dev.example"),
    FEATURE21("feature21.campus-dev.example"),
    FEATURE22("feature22.campus-dev.example"),
    FEATURE23("feature23.campus-dev.example"),
    FEATURE24("feature24.campus-dev.example"),
    FEATURE25("feature25.campus-dev.example"),
    FEATURE26("feature26.campus-dev.example"),
    FEATURE27("feature27.campus-dev.example"),
    FEATURE28("feature28.campus-dev.example"),
    FEATURE29("feature29.campus-dev.example"),
    FEATURE30("feature30.campus-dev.example"),
    FEATURE31("feature31.campus-dev.example"),
    FEATURE32("feature32.campus-dev.example"),
    FEATURE33("feature33.campus-dev.example"),
    FEATURE34("feature34.campus-dev.example"),
    FEATURE35("feature35.campus-dev.example"),
    FEATURE36("feature36.campus-dev.example"),
    FEATURE37("feature37.campus-dev.example"),
    FEATURE38("feature38.campus-dev.example"),
    FEATURE39("feature39.campus-dev.example"),
    FEATURE40("feature40.campus-dev.example"),
    FEATURE41("feature41.campus-dev.example"),
    FEATURE42("feature42.campus-dev.example"),
    FEATURE43("feature43.campus-dev.example"),
    FEATURE44("feature44.campus-dev.example"),
    FEATURE45("feature45.campus-dev.example"),
    FEATURE46("feature46.campus-dev.example"),
    FEATURE47("feature47.campus-dev.example"),
    FEATURE48("feature48.campus-dev.example"),
    FEATURE49("feature49.campus-dev.example"),
    FEATURE50("feature50.campus-dev.example"),
    FEATURE51("feature51.campus-dev.example"),
    FEATURE52("feature52.campus-dev.example"),
    FEATURE53("feature53.campus-dev.example"),
    FEATURE54("feature54.campus-dev.example"),
    FEATURE55("feature55.campus-dev.example"),
    FEATURE56("feature56.campus-dev.example"),
    FEATURE57("feature57.campus-dev.example"),
    FEATURE58("feature58.campus-dev.example"),
    FEATURE59("feature59.campus-dev.example"),
    FEATURE60("feature60.campus-dev.example"),
    FEATURE61("feature61.campus-dev.example"),
    FEATURE62("feature62.campus-dev.example"),
    FEATURE63("feature63.campus-dev.example"),
    FEATURE64("feature64.campus-dev.example"),
    FEATURE65("feature65.campus-dev.example"),
    FEATURE66("feature66.campus-dev.example"),
    FEATURE67("feature67.campus-dev.example"),
    FEATURE68("feature68.campus-dev.example"),
    FEATURE69("feature69.campus-dev.example"),
    FEATURE70("feature70.campus-dev.example"),
    FEATURE71("feature71.campus-dev.example"),
    FEATURE72("feature72.campus-dev.example"),
    FEATURE73("feature73.campus-dev.example"),
    FEATURE74("feature74.campus-dev.example"),
    FEATURE75("feature75.campus-dev.example"),
    FEATURE76("feature76.campus-dev.example"),
    FEATURE77("feature77.campus-dev.example"),
    FEATURE78("feature78.campus-dev.example"),
    FEATURE79("feature79.campus-dev.example"),
    FEATURE80("feature80.campus-dev.example"),
    FEATURE81("feature81.campus-dev.example"),
    FEATURE82("feature82.campus-dev.example"),
    FEATURE83("feature83.campus-dev.example"),
    FEATURE84("feature84.campus-dev.example"),
    FEATURE85("feature85.campus-dev.example"),
    FEATURE86("feature86.campus-dev.example"),
    FEATURE87("feature87.campus-dev.example"),
    FEATURE88("feature88.campus-dev.example"),
    FEATURE89("feature89.campus-dev.example"),
    FEATURE90("feature90.campus-dev.example"),
    FEATURE91("feature91.campus-dev.example"),
    FEATURE92("feature92.campus-dev.example"),
    FEATURE93("feature93.campus-dev.example"),
    FEATURE94("feature94.campus-dev.example"),
    FEATURE95("feature95.campus-dev.example"),
    FEATURE96("feature96.campus-dev.example"),
    FEATURE97("feature97.campus-dev.example"),
    FEATURE98("feature98.campus-dev.example"),
    FEATURE99("feature99.campus-dev.example"),
    ALPHA("alpha.campus-dev.example"),
    TESTING("testing.campus-dev.example");

    /**
     * Package-private fallback set to APP. fromString returns null rather than this value, so any
     * default has to be applied by the caller.
     */
    static final Environment DEFAULT = APP;

    /**
     * Construct a new Environment with just a hostname, assuming the protocol will just be https.
     */
    Environment(String host) {
        // The host is kept bare, with no scheme or trailing slash, because getUrl adds the scheme
        // itself.
        this.host = host;
    }

    /**
     * Useful for converting a string into an environment.
     */
    static Environment fromString(String envName) {
        // The input is normalized once, before the loop, so each comparison only has to normalize
        // the constant's name. envName must not be null, because normalizedEnvName calls
        // toLowerCase on it.
        envName = normalizedEnvName(envName);

        for (Environment env : Environment.values()) {
            // Both sides go through the same normalization. For example, "Classbook-Periods"
            // becomes "classbook_periods", which equals the normalized name of CLASSBOOK_PERIODS.
            // No two constant names normalize to the same string, so at most one can match.
            if (normalizedEnvName(env.name()).equals(envName))
                return env;
        }
        // Reached for any unmatched input, such as an empty string or "prod", because matching
        // uses constant names and not hosts.
        return null;
    }

    /**
     * Lowercases the name and replaces hyphens with underscores, so e.g. classbook-periods matches CLASSBOOK_PERIODS.
     */
    private static String normalizedEnvName(final String envName) {
        // Only hyphens are rewritten. Spaces and other separators stay as they are, so "classbook
        // periods" does not match.
        return envName.toLowerCase().replace("-", "_");
    }

    /**
     * Set once in the constructor and never changed, so each constant's URL is fixed.
     */
    private final String host;

    public String getUrl() {
        // All environments are https
        return "https://" + this.host;
    }
}
