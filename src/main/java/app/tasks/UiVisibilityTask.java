package app.tasks;

import android.view.View;

import app.home.HomePageFragment;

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
        // Cases 4 to 18 each change one static HomePageFragment view. They throw
        // NullPointerException if that view has not been assigned yet.
        HomePageFragment.shortcutIcon2.setVisibility(View.VISIBLE);
        return;
      case 5:
        HomePageFragment.shortcutIcon3.setVisibility(View.VISIBLE);
        return;
      case 6:
        HomePageFragment.shortcutIcon4.setVisibility(View.VISIBLE);
        return;
      case 7:
        HomePageFragment.shortcutIcon5.setVisibility(View.VISIBLE);
        return;
      case 8:
        HomePageFragment.shortcutIcon6.setVisibility(View.VISIBLE);
        return;
      case 9:
        // GONE also removes the view's layout space. INVISIBLE only hides it and keeps its space.
        HomePageFragment.settingsIcon.setVisibility(View.GONE);
        return;
      case 10:
        HomePageFragment.shortcutIcon1.setVisibility(View.INVISIBLE);
        return;
      case 11:
        HomePageFragment.shortcutIcon2.setVisibility(View.INVISIBLE);
        return;
      case 12:
        HomePageFragment.settingsIcon.setVisibility(View.VISIBLE);
        return;
      case 13:
        HomePageFragment.shortcutIcon3.setVisibility(View.INVISIBLE);
        return;
      case 14:
        HomePageFragment.shortcutIcon4.setVisibility(View.INVISIBLE);
        return;
      case 15:
        HomePageFragment.shortcutIcon5.setVisibility(View.INVISIBLE);
        return;
      case 16:
        HomePageFragment.shortcutIcon6.setVisibility(View.INVISIBLE);
        return;
      case 17:
        HomePageFragment.homeContainer.setVisibility(View.INVISIBLE);
        return;
      case 18:
        HomePageFragment.shortcutIcon1.setVisibility(View.VISIBLE);
        return;
      default:
        {
          return;
        }
    }
  }
}
