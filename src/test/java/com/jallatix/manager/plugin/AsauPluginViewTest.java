/*
 * Tests how AsauPluginView loads a core class by name and calls its methods by reflection.
 * PluginView hands init the constructor argument types and values, names the nested Core as the
 * core class and an external class path, and lets the test decide whether external loading is
 * wanted.
 */
package com.jallatix.manager.plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsauPluginViewTest {
	static class Core {
		private final String name;

		Core(String name) {
			this.name = name;
		}

		/**
		 * Private, so the test shows that invokeMethod can call a private method of the loaded
		 * class.
		 */
		private String greet(String who) {
			return name + " greets " + who;
		}
	}

	static class PluginView extends AsauPluginView {
		final boolean external;
		final List<Boolean> modes = new ArrayList<Boolean>();

		PluginView(Context context, boolean external) {
			super(context);
			this.external = external;
			// Core is built with the String "core", so greet returns "core greets" followed by the
			// argument.
			init(context, new Class<?>[] { String.class }, new Object[] { "core" }, "plugin.dex");
		}

		protected String getCoreClassName() {
			return Core.class.getName();
		}

		protected String getExternalClassPath() {
			return "com.example.ExternalCore";
		}

		protected boolean shouldLoadExternal(Context context) {
			return external;
		}

		protected void initLoadMode(Context context, boolean external) {
			modes.add(external);
		}

		String greet(String who) {
			return (String) invokeMethod("greet", new Class<?>[] { String.class }, who);
		}
	}

	@Test
	public void coreClassIsLoadedAndCalled() {
		PluginView view = new PluginView(RuntimeEnvironment.getApplication(), false);
		assertEquals("core greets page", view.greet("page"));
	}

	@Test
	public void missingExternalFileFallsBackToCore() {
		PluginView view = new PluginView(RuntimeEnvironment.getApplication(), true);
		// Asking for external loading when plugin.dex is missing records load mode false once and
		// still calls into Core.
		assertEquals("[false]", view.modes.toString());
		assertEquals("core greets page", view.greet("page"));
	}
}
