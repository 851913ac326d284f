/*
 * Fills annotated fields with views by reflection each time the content view is set, and binds the
 * named methods as click or item-click listeners. Each setContentView first lets the framework
 * attach the view, then runs initInjectedView. That walk stores each found view and resolves its
 * handler methods at once through findMethod. Later clicks reach the handlers through invoke,
 * which unwraps what they throw.
 */
package com.galravex.frame.libraries;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galravex.frame.libraries.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base activity that fills the @ViewInject fields after each setContentView. Each variant hands
 * the view to the Activity version directly, so a subclass that wraps its content and calls
 * super.setContentView once does not come back into its own overrides.
 */
public abstract class JNSmartActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView();
	}

	/**
	 * Fields are looked up through the window, so ids of the title and root layouts are found as
	 * well as those of the caller's layout. Fields of superclasses up to this class count too.
	 */
	private void initInjectedView() {
		// Starts at the concrete class and stops before JNSmartActivity. Every setContentView
		// rescans and reassigns, so a later call replaces views injected earlier.
		for (Class<?> cls = getClass(); cls != null && cls != JNSmartActivity.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				// Null when no view in the window has this id. The field is still set, so it
				// becomes null rather than keeping an older view.
				View view = findViewById(viewInject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("ViewInject: " + field.getName(), e);
				}
				if (view == null) {
					continue;
				}
				if (!TextUtils.isEmpty(viewInject.click())) {
					// Resolved now, not on click, so a handler name that does not exist fails
					// during setContentView with IllegalStateException.
					final Method method = findMethod(viewInject.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(method, v);
						}
					});
				}
				// On a view that is not an AdapterView, the itemClick name is ignored.
				if (!TextUtils.isEmpty(viewInject.itemClick()) && view instanceof AdapterView) {
					final Method method = findMethod(viewInject.itemClick(), AdapterView.class,
							View.class, int.class, long.class);
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							invoke(method, parent, v, position, id);
						}
					});
				}
			}
		}
	}

	private Method findMethod(String name, Class<?>... types) {
		// Unlike the field walk, this goes past JNSmartActivity up to Object, and it matches exact
		// parameter types only.
		for (Class<?> cls = getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				Method method = cls.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		throw new IllegalStateException("ViewInject: no method " + name + " in " + getClass().getName());
	}

	private void invoke(Method method, Object... args) {
		try {
			method.invoke(this, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			// The handler's own unchecked exception or Error is rethrown as it is; a checked one
			// is wrapped in RuntimeException.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
