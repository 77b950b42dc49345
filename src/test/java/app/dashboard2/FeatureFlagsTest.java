/*
 * Tests FeatureFlags. Each test parses a lock_fees JSON list with Gson into a FeeSchedule, passes
 * it to init, then checks the per-module enabled and visible flags and the fee lookup by
 * ModuleType. The flags are static fields, so they are read on the class, not on the instance.
 */
package app.dashboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.fee.FeeSchedule;

import com.google.gson.Gson;

import org.junit.Test;

/** The society's module licences (lock_fees): which modules show a tile and which screens open. */
public class FeatureFlagsTest {

    /**
     * Wraps the given array in a reply with code 200 and passes null as init's first argument, so
     * only the fee schedule feeds the flags.
     */
    private FeatureFlags flagsFrom(String lockFees) {
        FeatureFlags flags = new FeatureFlags();
        flags.init(null, new Gson().fromJson("{\"code\":200,\"lock_fees\":" + lockFees + "}", FeeSchedule.class));
        return flags;
    }

    @Test
    public void eachModuleTakesItsOwnActiveAndVisibleFlags() {
        flagsFrom("[{\"module\":\"helpdesk\",\"active\":true,\"visible\":true},"
                + "{\"module\":\"OSR\",\"active\":false,\"visible\":true}]");
        assertTrue(FeatureFlags.helpdeskEnabled);
        assertTrue(FeatureFlags.helpdeskVisible);
        assertFalse(FeatureFlags.osrEnabled);
        assertTrue(FeatureFlags.osrVisible);
        // a module the society has no licence for stays off
        assertFalse(FeatureFlags.invoiceEnabled);
        assertFalse(FeatureFlags.invoiceVisible);
    }

    @Test
    public void feeLookupNeedsTheExactModuleName() {
        FeatureFlags flags = flagsFrom("[{\"module\":\"CMS\",\"active\":true,\"visible\":true,\"rate\":2.5,\"fee_type\":\"fixed\"},"
                + "{\"module\":\"invoice\",\"active\":true,\"visible\":true}]");
        assertEquals(2.5f, flags.findFeature(ModuleType.CMS).getRate(), 0f);
        // The lowercase "invoice" entry still turns invoiceEnabled on, yet
        // findFeature(ModuleType.INVOICE) returns null while CMS is found with its rate of 2.5, so
        // the flags and the fee lookup match module names differently.
        assertTrue(FeatureFlags.invoiceEnabled);
        assertNull(flags.findFeature(ModuleType.INVOICE));
    }
}
