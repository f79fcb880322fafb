package com.brivolor.android.ui.call;

import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.IdResources;

import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Set;

/** Shared steps of the call tests. */
public final class CallHelp {
	private CallHelp() {
	}

	/** Opens the dialler tab and presses the given keypad buttons. */
	static MainActivity dialler(MainActivity main, int... keys) {
		main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(1));
		StartTest.settle();
		for (int id : keys)
			main.findViewById(id).performClick();
		return main;
	}

	/** Selects the action bar's online toggle (item 0 or 1, whichever is shown). */
	public static void toggleOnline(MainActivity main) {
		main.onOptionsItemSelected((MenuItem) Proxy.newProxyInstance(CallHelp.class.getClassLoader(),
				new Class<?>[] { MenuItem.class }, (p, m, a) -> m.getName().equals("getItemId") ? 1 : null));
		StartTest.settle();
	}

	/**
	 * The contact lookup of a dial runs on an "Off UI" pool thread, where app code prepares a looper that
	 * never loops and builds views: the Choreographer left there would make Robolectric's reset wait for
	 * ever. Forget the Choreographers of threads other than the main one.
	 */
	public static void forgetWorkerChoreographers() throws ReflectiveOperationException {
		Field f = ShadowPausedChoreographer.class.getDeclaredField("activeChoreographers");
		f.setAccessible(true);
		Set<?> all = (Set<?>) f.get(null);
		for (Object c : all.toArray())
			if (ReflectionHelpers.getField(c, "mLooper") != Looper.getMainLooper())
				all.remove(c);
	}

	static final int[] KEYS_5512 = { IdResources.dialler_five, IdResources.dialler_five, IdResources.dialler_one,
			IdResources.dialler_two };
}
