/*
 * Two environments, each carrying the payment app package name. A single static field, starting at
 * PRODUCTION, holds the active one, and apply replaces it. isProduction and
 * getZaloPayAppPackageName read that field at call time, so anything read before apply reflects
 * PRODUCTION.
 */
package vn.weldalia.sdk;

public enum Environment {
    PRODUCTION(EnvironmentVariables.production()),
    SANDBOX(EnvironmentVariables.sandbox());
    
    private static Environment ENVIRONMENT = PRODUCTION;
    private final String mZaloPayAppPackageName;

    Environment(EnvironmentVariables env) {
        this.mZaloPayAppPackageName = env.packageName;
    }

    static String getZaloPayAppPackageName() {
        return ENVIRONMENT.mZaloPayAppPackageName;
    }

    public static boolean isProduction() {
        return ENVIRONMENT == PRODUCTION;
    }

    void apply() {
        ENVIRONMENT = this;
    }

    /**
     * One instance is built per constant during enum initialisation, and only packageName is read
     * from it.
     */
    private static class EnvironmentVariables {
        private String packageName;

        private static EnvironmentVariables production() {
            EnvironmentVariables env = new EnvironmentVariables();
            env.packageName = "vn.com.vng.zalopay";
            return env;
        }

        private static EnvironmentVariables sandbox() {
            EnvironmentVariables env = new EnvironmentVariables();
            env.packageName = "vn.com.vng.zalopay.sb1";
            return env;
        }
    }
}
