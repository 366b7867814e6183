package com.synelor.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of the tab classes replace their real code; these shadows take their
 * place, so the app's tabs run the framework's code, and a tab's activity has the tab host as its
 * parent, as LocalActivityManager makes it.
 */
public class RealTabShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@SuppressWarnings("deprecation")
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@SuppressWarnings("deprecation")
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends EmbeddedActivity {
	}

	@Implements(Activity.class)
	public static class EmbeddedActivity extends ShadowActivity {

		@RealObject
		private Activity mActivity;

		@Override
		@Implementation
		protected Activity getParent() {
			Activity parent = super.getParent();
			return parent != null ? parent : ReflectionHelpers.getField(mActivity, "mParent");
		}
	}
}
