// Stand-in for xUtils view injection: binds @ViewInject fields and @OnClick/@OnLongClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(View view) {
		inject(view, view);
	}

	public static void inject(Object handler, Activity activity) {
		inject(handler, activity.getWindow().getDecorView());
	}

	/** Looks the views up in root for every annotated member of handler's class and its app superclasses. */
	public static void inject(Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) continue;
				View v = find(root, vi.parentId(), vi.value());
				if (v == null) continue;
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				OnLongClick olc = m.getAnnotation(OnLongClick.class);
				if (oc == null && olc == null) continue;
				m.setAccessible(true);
				final Object target = handler;
				if (oc != null) {
					for (int i = 0; i < oc.value().length; i++) {
						View v = find(root, parent(oc.parentId(), i), oc.value()[i]);
						if (v != null) v.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) { call(m, target, view); }
						});
					}
				}
				if (olc != null) {
					for (int i = 0; i < olc.value().length; i++) {
						View v = find(root, parent(olc.parentId(), i), olc.value()[i]);
						if (v != null) v.setOnLongClickListener(new View.OnLongClickListener() {
							public boolean onLongClick(View view) {
								Object r = call(m, target, view);
								return r instanceof Boolean ? (Boolean) r : false;
							}
						});
					}
				}
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		String n = c.getName();
		return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.");
	}

	private static int parent(int[] parents, int i) {
		return parents.length > i ? parents[i] : 0;
	}

	private static View find(View root, int parentId, int id) {
		if (root == null) return null;
		if (parentId != 0) {
			View p = root.findViewById(parentId);
			return p == null ? null : p.findViewById(id);
		}
		return root.findViewById(id);
	}

	private static Object call(Method m, Object target, View view) {
		try {
			return m.getParameterTypes().length == 0 ? m.invoke(target) : m.invoke(target, view);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) throw (RuntimeException) t;
			if (t instanceof Error) throw (Error) t;
			throw new RuntimeException(t);
		}
	}
}
