/*
 * Runs two checks on helpers under com.ironsource.mediationsdk. The first calls i on an m1.a twice
 * and compares its external arm event getters, first with a fresh ApplicationGeneralSettings and
 * then with the settings given inside an i_2. The second checks u1.a's a and b against an object
 * and against null.
 */
package com.ironsource.mediationsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.settings.external.i_2;
import com.ironsource.mediationsdk.settings.general.ApplicationGeneralSettings;

import java.util.Collections;

import org.junit.Test;

public class IronSourceHelpersTest {

    @Test
    public void initHandlerKeepsTheDefaultsUntilItReadsItsHolder() {
        com.ironsource.mediationsdk.m1.a handler = new com.ironsource.mediationsdk.m1.a();
        ApplicationGeneralSettings defaults = new ApplicationGeneralSettings();

        // With false and null passed, the asserts expect the getters to still equal those of a
        // fresh ApplicationGeneralSettings.
        handler.i(Collections.emptyList(), false, null);
        assertEquals(defaults.isExternalArmEventsEnabled(), handler.isExternalArmEventsEnabled());
        assertEquals(defaults.getExternalArmEventsUrl(), handler.getExternalArmEventsUrl());

        handler.i(Collections.emptyList(), true, new i_2(new ApplicationGeneralSettings(false, "https://127.0.0.1/aem")));
        assertFalse(handler.isExternalArmEventsEnabled());
        assertEquals("https://127.0.0.1/aem", handler.getExternalArmEventsUrl());
    }

    @Test
    public void nullCheckPassesAnInstanceAndLogsOrThrowsForNull() {
        assertTrue(com.ironsource.mediationsdk.u1.a.a(new Object(), "missing"));
        assertFalse(com.ironsource.mediationsdk.u1.a.a(null, "missing"));
        // For b with true, the test expects a NullPointerException whose message is the text that
        // was passed in.
        NullPointerException thrown = assertThrows(NullPointerException.class,
                () -> com.ironsource.mediationsdk.u1.a.b(null, "missing", true));
        assertEquals("missing", thrown.getMessage());
    }
}
