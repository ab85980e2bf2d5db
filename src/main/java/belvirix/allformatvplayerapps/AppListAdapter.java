/*
 * Shows a RecyclerView list of apps built from the parallel lists in AppConstants. Each row gets
 * the name and the Glide-loaded icon at its position, and tapping a row opens the Play Store
 * details page for the package at that position. The row count comes from appPackages alone, so
 * appNames and appIcons need at least as many entries or binding throws IndexOutOfBoundsException.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class AppListAdapter extends RecyclerView.Adapter {

	private Context context;

	public AppListAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Leaves context unset, yet bindHolder passes context to Glide and startActivity, so binding
	 * needs the Context constructor.
	 */
	public AppListAdapter() {

	}

	// Holds the name, icon and row views of one app item
	public class AppViewHolder extends RecyclerView.ViewHolder {

		private TextView nameView;
		private ImageView iconView;
		RelativeLayout rowLayout;

		public AppViewHolder(View view) {
			super(view);

			nameView = view.findViewById(R.id.appName1);
			iconView = view.findViewById(R.id.appIcon1);
			rowLayout = view.findViewById(R.id.rel);

		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return createHolder(parent, viewType);
	}

	/**
	 * Inflates item_addition unattached (false) so the RecyclerView adds the row itself.
	 */
	public AppListAdapter.AppViewHolder createHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_addition, parent, false);
		return new AppViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		bindHolder((AppViewHolder) holder, position);
	}

	public void bindHolder(AppViewHolder holder, final int position) {
		holder.nameView.setText(AppConstants.appNames.get(position));
		// Selecting the label lets a marquee ellipsize scroll long names, if the layout sets one.
		holder.nameView.setSelected(true);
		Glide.with(context).load(AppConstants.appIcons.get(position))
				.into(holder.iconView);
		// The listener captures position at bind time; it stays right because rows are rebound
		// when the lists change.
		holder.rowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String urlStr = ("http://play.google.com/store/apps/details?id="
						+ AppConstants.appPackages.get(position));
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(urlStr)));
			}
		});
	}

	@Override
	public int getItemCount() {
		return AppConstants.appPackages.size();
	}
}
