package app.tasks;

import android.view.View;

import app.home.HomeFragment3;

/**
 * Each instance runs one fixed action chosen by caseId. The view cases must run on the UI thread,
 * because Android views may only be changed there.
 */
public final class UiVisibilityTask implements Runnable {
  public final int caseId;

  private void doNothing() {}

  public UiVisibilityTask(int caseId) {
    this.caseId = caseId;
  }

  @Override
  public void run() {
    switch (caseId) {
      // Case 0 is the empty upload callback of the alarm scheduler's receiver. Cases 1, 3 and
      // the default do nothing either.
      case 0:
        {
          return;
        }
      case 1:
        {
          return;
        }
      // Case 2 does nothing.
      case 2:
        break;
      case 3:
        {
          break;
        }
      case 4:
        // Cases 4 to 18 each change one static HomeFragment3 view. They throw NullPointerException
        // if that view has not been assigned yet.
        HomeFragment3.shortcutIcon2.setVisibility(View.VISIBLE);
        return;
      case 5:
        HomeFragment3.shortcutIcon3.setVisibility(View.VISIBLE);
        return;
      case 6:
        HomeFragment3.shortcutIcon4.setVisibility(View.VISIBLE);
        return;
      case 7:
        HomeFragment3.shortcutIcon5.setVisibility(View.VISIBLE);
        return;
      case 8:
        HomeFragment3.shortcutIcon6.setVisibility(View.VISIBLE);
        return;
      case 9:
        // GONE also removes the view's layout space. INVISIBLE only hides it and keeps its space.
        HomeFragment3.settingsIcon.setVisibility(View.GONE);
        return;
      case 10:
        HomeFragment3.shortcutIcon1.setVisibility(View.INVISIBLE);
        return;
      case 11:
        HomeFragment3.shortcutIcon2.setVisibility(View.INVISIBLE);
        return;
      case 12:
        HomeFragment3.settingsIcon.setVisibility(View.VISIBLE);
        return;
      case 13:
        HomeFragment3.shortcutIcon3.setVisibility(View.INVISIBLE);
        return;
      case 14:
        HomeFragment3.shortcutIcon4.setVisibility(View.INVISIBLE);
        return;
      case 15:
        HomeFragment3.shortcutIcon5.setVisibility(View.INVISIBLE);
        return;
      case 16:
        HomeFragment3.shortcutIcon6.setVisibility(View.INVISIBLE);
        return;
      case 17:
        HomeFragment3.homeContainer.setVisibility(View.INVISIBLE);
        return;
      case 18:
        HomeFragment3.shortcutIcon1.setVisibility(View.VISIBLE);
        return;
      default:
        {
          return;
        }
    }
  }
}
