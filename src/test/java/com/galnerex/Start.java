/*
 * A single Robolectric test with no assertions. It grants the manifest's permissions, takes the
 * launcher activity from the package manager and builds it through its lifecycle. It then prints
 * the visible texts of its view tree and of the latest dialog. print walks each tree depth first,
 * indenting two spaces per level.
 */
package com.galnerex;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, its host here: grants the manifest's permissions as a user would, launches the
 * manifest's launcher activity and prints what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the activity visible, so its
        // views are laid out before printing.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        System.out.println("== " + cls.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        // Only the most recently shown dialog is printed; earlier ones are not reached.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            // A ListView prints every adapter item through toString, not only the laid-out rows,
            // and its child views are then not visited.
            for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println(indent + "- " + list.getAdapter().getItem(i));
            return;
        } else if (view instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view;
            // A ViewPager prints only its selected index, and its children are then visited like
            // any group's.
            System.out.println(indent + "[pages, selected " + pager.getCurrentItem() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
