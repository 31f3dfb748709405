package com.ironsource.mediationsdk.settings.general;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.settings.external.i_2;

import java.util.List;

/**
 * Stand-in for the IronSource SDK's mediation-init listener (the SDK is not served), with the three
 * calls the helpers implement: init done (the ad units, whether from cache, the configurations
 * holder), still in progress, and init failed with a message.
 */
public interface n_2 {
    void i(List<IronSource.a> adUnits, boolean fromCache, i_2 holder);

    void j();

    void l(String message);
}
