package com.ironsource.mediationsdk.settings.external;

import com.ironsource.mediationsdk.settings.general.ApplicationGeneralSettings;

/**
 * Stand-in for the IronSource SDK's configurations holder that init hands to its listener (the SDK
 * is not served): {@code a()} gives the application part, whose {@code c()} gives its general
 * settings.
 */
public class i_2 {
    private final Application application;

    public i_2(ApplicationGeneralSettings generalSettings) {
        application = new Application(generalSettings);
    }

    public Application a() {
        return application;
    }

    /** The application part of the configurations. */
    public static final class Application {
        private final ApplicationGeneralSettings generalSettings;

        Application(ApplicationGeneralSettings generalSettings) {
            this.generalSettings = generalSettings;
        }

        public ApplicationGeneralSettings c() {
            return generalSettings;
        }
    }
}
