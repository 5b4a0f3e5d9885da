/*
 * Tests ConfigStore's defaults and how a saved config JSON changes them, both per slot and through
 * an audit switch looked up by a saved audit key.
 */
package com.jallatix.manager.config;

import static org.junit.Assert.*;

import android.app.Application;

import com.jallatix.base.core.MainThreadPoster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MainThreadPoster.setContext(app);
	}

	@Test
	public void defaultsWithoutConfigAndSlotValues() {
		// Before any config, slot s1 gets defaults; a saved slots entry for s1 then overrides its
		// switch and its interval.
		assertTrue(ConfigStore.isAdSwitchOn("s1"));
		assertFalse(ConfigStore.isSecondConfirmed(app));
		assertEquals(1, ConfigStore.getTrackOn());
		assertEquals(20, ConfigStore.getIntervalTime("s1"));
		ConfigStore.saveConfig(app, "{\"slots\":{\"s1\":{\"adswitch\":false,\"intervaltime\":45}}}");
		assertFalse(ConfigStore.isAdSwitchOn("s1"));
		assertEquals(45, ConfigStore.getIntervalTime("s1"));
	}

	@Test
	public void auditSwitchDecidesReadinessAndSecondConfirm() {
		// Ready while no audit key is saved. Once key v2 is saved, switch.v2 decides: with "1" it
		// stays not ready and, with secondconfirm 0, still reports second confirm on. With "2" it
		// is ready and second confirm is off.
		assertTrue(ConfigStore.isAuditReady(app));
		ConfigStore.saveAuditKey(app, "v2");
		assertFalse(ConfigStore.isAuditReady(app));
		ConfigStore.saveConfig(app, "{\"switch\":{\"v2\":\"1\"},\"secondconfirm\":0}");
		assertFalse(ConfigStore.isAuditReady(app));
		assertTrue(ConfigStore.isSecondConfirmed(app));
		ConfigStore.saveConfig(app, "{\"switch\":{\"v2\":\"2\"},\"secondconfirm\":0}");
		assertTrue(ConfigStore.isAuditReady(app));
		assertFalse(ConfigStore.isSecondConfirmed(app));
	}
}
