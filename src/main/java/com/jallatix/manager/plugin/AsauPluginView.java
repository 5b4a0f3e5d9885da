/*
 * Base view that hosts an object created from a class loaded through AsauClass and calls into that
 * object by reflection. init stores the host context, loads the class, then instantiates it.
 * Subclasses decide through shouldLoadExternal whether the external class is tried first, and they
 * supply both class names. Failures are logged or printed rather than thrown, so externalClass or
 * coreInstance can stay null.
 */
package com.jallatix.manager.plugin;

import android.content.Context;
import android.widget.FrameLayout;

import com.jallatix.base.asau.AsauClass;
import com.jallatix.base.log.ErrorLogger;

import java.lang.reflect.Method;

public abstract class AsauPluginView extends FrameLayout {
	protected AsauClass.DexClass externalClass = null;
	protected Object coreInstance = null;
	protected Context hostContext = null;

	public AsauPluginView(Context context) {
		super(context);
	}

	/**
	 * Finds the method with getDeclaredMethod on the instance's runtime class, so inherited
	 * methods are not found. Any failure, including a null coreInstance, returns null.
	 */
	protected final Object invokeMethod(String methodName, Class<?>[] parameterTypes, Object... parameterData) {
		Object o = null;
		try {
			Method method = this.coreInstance.getClass().getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			o = method.invoke(this.coreInstance, parameterData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	protected abstract String getCoreClassName();

	protected void loadClass(Context context, String fileName) {
		// Loading happens once per view; a class that is already set is kept.
		if (this.externalClass == null)
			if (shouldLoadExternal(context)) {
				try {
					this.externalClass = AsauClass.getInstance(context, fileName).getExternalClass(getExternalClassPath());
				} catch (Exception e) {
					// When the external load fails, the subclass is switched to core mode through
					// initLoadMode(context, false) before the core class is loaded as a fallback.
					ErrorLogger.log(AsauPluginView.class, e.toString());
					initLoadMode(context, false);
					try {
						this.externalClass = AsauClass.getInstance(context, fileName).getCoreClass(getCoreClassName());
					} catch (Exception e1) {
						ErrorLogger.log(AsauPluginView.class, e1.toString());
					}
				}
			} else try {
				this.externalClass = AsauClass.getInstance(context, fileName).getCoreClass(getCoreClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	protected abstract void initLoadMode(Context context, boolean external);

	protected final void init(Context context,  Class<?> args[], Object argData[], String fileName) {
		this.hostContext = context;
		loadClass(context, fileName);
		// createInstance must follow loadClass. If no class was loaded, the resulting exception is
		// only printed and coreInstance stays null.
		createInstance(args , argData);	
	}

	protected final void createInstance( Class<?>[] args, Object[] argData) {
		try {
			this.coreInstance = this.externalClass.newInstance(args, argData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract boolean shouldLoadExternal(Context context);

	protected final Object getCoreInstance() {
		return this.coreInstance;
	}

	@Override
	protected void finalize() throws Throwable {
		this.coreInstance = null;
		super.finalize();
	}

	protected abstract String getExternalClassPath();
}
