/*
 * Tracks activities in a static stack that addActivity appends to, and uses the last entry as the
 * context for starting screens by class name, with optional extras or for a result. The web
 * helpers open WebViewActivity with the url under "load_url"; the welcome variant also adds a
 * "from_welcome" entry. The finish methods remove what they finish: the top entry, all but
 * HomeActivity, or all. The stack is created only in addActivity, so at least one addActivity call
 * must come before getCurrent or any finish method.
 */
package com.selribex.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.system.WebViewActivity;

import java.util.Iterator;
import java.util.Stack;

public class AppManager {

  private static Stack<Activity> activityStacks;
  private static AppManager instance;

  /**
   * Creates the instance on first use; it holds no state of its own, since the stack is static.
   */
  public static AppManager getInstance() {
    if (null == instance) {
      instance = new AppManager();
    }
    return instance;
  }

  public static void addActivity(Activity activity) {
    if (activityStacks == null) {
      activityStacks = new Stack<>();
    }
    activityStacks.add(activity);
  }

  public static Activity getCurrent() {
    // Returns the most recently added activity; on an empty stack, get(-1) throws.
    return activityStacks.get(activityStacks.size() - 1);
  }

  public void showActivity(Class<? extends Activity> cls, Bundle bundle) {
    Activity activity = getCurrent();

    Intent intent = new Intent();
    intent.setClassName(activity, cls.getName());
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    activity.startActivity(intent);
  }

  public void showWebActivity(String url) {
    Activity activity = getCurrent();
    Intent intent = new Intent();
    intent.setClassName(activity, WebViewActivity.class.getName());
    Bundle bundle = new Bundle();
    bundle.putString("load_url", url);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  public void showWebActivityFromWelcome(String url) {
    Activity activity = getCurrent();
    Intent intent = new Intent();
    intent.setClassName(activity, WebViewActivity.class.getName());
    Bundle bundle = new Bundle();
    bundle.putString("load_url", url);
    bundle.putString("from_welcome", "formWelcome");
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  public void showActivityForResult(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
    Intent intent = new Intent();
    Activity activity = getCurrent();
    intent.setClassName(activity, cls.getName());
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    activity.startActivityForResult(intent, requestCode);
  }

  public void finishActivity() {
    Activity activity = activityStacks.get(activityStacks.size() - 1);
    if (activity != null) {
      activity.finish();
      // remove(Object) drops the first matching entry, which is the top one unless the same
      // activity was added twice.
      activityStacks.remove(activity);
    }
  }

  // Finishes every tracked activity except HomeActivity.
  public void backToHomeActivity() {
    // Removing through the iterator keeps the loop valid; removing from the stack directly here
    // would throw ConcurrentModificationException.
    Iterator<Activity> it = activityStacks.iterator();
    while (it.hasNext()) {
      Activity activity = it.next();
      // Compares exact classes, so a subclass of HomeActivity is finished too.
      if (!activity.getClass().equals(HomeActivity.class)) {
        activity.finish();
        it.remove();
      }
    }
  }

  public void finishAllActivity() {
    // Walks from the top down, so removing index i never shifts the entries still to be visited.
    for (int i = activityStacks.size() - 1; i >= 0; i--) {
      if (activityStacks.get(i) != null) {
        activityStacks.get(i).finish();
        activityStacks.remove(i);
      }
    }
    // clear also drops null entries, which the loop skips.
    activityStacks.clear();
  }
}
