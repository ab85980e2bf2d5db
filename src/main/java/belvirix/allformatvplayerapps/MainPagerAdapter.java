/*
 * Supplies the pager's two tabs: position 0 is a VideoFolderFragment titled Folder, and position 1
 * is a RecentFragment titled from a string resource.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

  private Context context;

  public MainPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
  }

  @Override
  public Fragment getItem(int position) {
    switch (position) {

      case 0:

        return new VideoFolderFragment();

      case 1:

        return new RecentFragment();

      // Any other position falls back to a new folder page.
      default:
        return new VideoFolderFragment();
    }
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    switch (position) {

      case 0:
        return "Folder";


      case 1:
        return this.context.getString(R.string.rectent);

      case 2:
        return this.context.getString(R.string.rectent);

      // Positions other than 1 and 2 are titled Folder.
      default:
        return "Folder";
    }
  }
}
