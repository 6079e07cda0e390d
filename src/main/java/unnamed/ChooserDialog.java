/*
 * Builds and shows a full-width, bottom-anchored chooser dialog that lists items in a RecyclerView
 * and passes the tapped item's tag to a listener. createDialog inflates the layout, then sets or
 * hides the header. It creates the dialog through createInstance, which stores it in the static
 * instance field, and attaches a ChooserAdapter. Each row's click handler calls the listener and
 * then dismisses the dialog through getInstance, so createInstance must have run for the dialog
 * being shown. A tap on the dialog itself, with down and up points close together, also dismisses
 * it, as does the end of any animation it listens to.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;

import java.util.List;

public class ChooserDialog extends Dialog implements Animation.AnimationListener {

	/**
	 * Holds the dialog from the latest createInstance call; each call overwrites it, and row
	 * clicks dismiss whichever dialog it holds.
	 */
	public static ChooserDialog instance;
	/**
	 * Position of the last ACTION_DOWN, kept so onTouchEvent can compare it with the ACTION_UP
	 * position.
	 */
	public float touchDownX;
	public float touchDownY;
	/**
	 * Subtracted from the screen height in onCreate, so the bottom-anchored window leaves this
	 * much of the screen uncovered at the top.
	 */
	public int topInset = 0;
	public Activity activity;

	public ChooserDialog(Activity activity, int topInset) {

		super(activity, R.style.ChooserDialogTheme);
		this.activity = activity;
		this.topInset = topInset;
	}

	/**
	 * Returns null when listItem is null or empty, so callers must check before showing. A null
	 * title hides the whole header layout rather than showing it empty.
	 */
	public static Dialog createDialog(Activity activity,ChooserListItemOnClickInterface listener ,String title,int topInset, List<? extends ChooserListDialogItemInterface> listItem){

		if(listItem != null && listItem.size() >0)
		{            
			Dialog dialog;
			View view = activity.getLayoutInflater().inflate(R.layout.chooser_list_dialog_layout, null);
			LinearLayout dialogHeaderLayout = view.findViewById(R.id.dialog_header_layout);
			TextView dialogHeaderTitle = view.findViewById(R.id.dialog_header_title);
			RecyclerView recyclerView = view.findViewById(R.id.chooser_recycler_view);
			recyclerView.setLayoutManager(new LinearLayoutManager(activity));
			if(title != null)
				dialogHeaderTitle.setText(title);
			else
				dialogHeaderLayout.setVisibility(View.GONE);

			// Created through createInstance so that the static instance is this dialog, which the
			// adapter's click handler dismisses.
			dialog = createInstance(activity, topInset);
			dialog.requestWindowFeature(1);
			dialog.setContentView(view);
			recyclerView.setAdapter(new ChooserAdapter(activity, listener, listItem));
			return dialog;
		}
		return null;
	}

	public static ChooserDialog getInstance() {
		return instance;
	}

	public static ChooserDialog createInstance(Activity activity,int topInset) {
		instance = new ChooserDialog(activity, topInset);
		return instance;
	}

	/**
	 * Counts the gesture as a click only when neither axis moved more than 5.0. For example, down
	 * at (10,10) and up at (14,16) moves 4 and 6, so the Y movement exceeds the threshold and it
	 * is not a click.
	 */
	public final boolean isClick(float prevDownX, float currentUpX, float prevDownY, float currentUpY) {
		final float DRAG_THRESHOLD = 5.0f;
		float moveDistanceX = Math.abs(prevDownX - currentUpX);
		float moveDistanceY = Math.abs(prevDownY - currentUpY);
		if (moveDistanceX > DRAG_THRESHOLD || moveDistanceY > DRAG_THRESHOLD) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Calls super.dismiss so the dialog closes when an animation that has this listener
		// attached finishes.
		super.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.dialog_background_color);

		// Sizes the window to the full screen width and the screen height minus topInset, then
		// pins it to the bottom.
		int width = (int) UiUtils.getScreenWidth(activity);
		int height = (int) (UiUtils.getScreenHeight(activity) - topInset);
		getWindow().setLayout(width, height);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		// Clears only the dim flag, keeping every other window flag, so content behind the dialog
		// is not darkened.
		params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Records the down point, and on up dismisses if the movement stayed within the click
		// threshold; returning false leaves the event unconsumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			if (isClick(touchDownX, upX, touchDownY, upY)) {
				dismiss();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * Binds each item's icon, title and tag to a row; the tag stored on the row view is what the
	 * listener receives on click.
	 */
	public static class ChooserAdapter extends RecyclerView.Adapter<ChooserAdapter.ItemHolder> {

		public List<? extends ChooserListDialogItemInterface> items;
		public Context context;
		public ChooserListItemOnClickInterface listener;

		public ChooserAdapter(Context context,ChooserListItemOnClickInterface listener ,List<? extends ChooserListDialogItemInterface> items) {

			this.items = items;
			this.context= context;
			this.listener = listener;
		}

		@Override
		public ChooserAdapter.ItemHolder onCreateViewHolder(ViewGroup parent,	int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chooser_list_item, parent, false);
			return new ChooserAdapter.ItemHolder(v);
		}

		public  ChooserListDialogItemInterface getItem(int position){

			return items.get(position);
		}

		@Override
		public void onBindViewHolder(ChooserAdapter.ItemHolder holder,	int position) {

			final ChooserListDialogItemInterface item = getItem(position);

			// An icon value of 0 means no icon; INVISIBLE keeps the icon's space so titles stay
			// aligned across rows.
			if(item.getIcon() == 0 )
				holder.icon.setVisibility(View.INVISIBLE);
			else{

				holder.icon.setVisibility(View.VISIBLE);
				UiUtils.setDrawableToImageView(context, holder.icon, item.getIcon());
			}
			if(item.getItemTitle() != null){

				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(item.getItemTitle());
			}
			else
				holder.title.setVisibility(View.GONE);

			// The tag is reset to null explicitly because a recycled row would otherwise keep an
			// earlier item's tag.
			if(item.getItemTag() != null)
				holder.container.setTag(item.getItemTag());
			else
				holder.container.setTag(null);
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(listener != null)
						listener.onChooserListItemClick(v.getTag());
					// Dismisses through the static instance field, which holds the dialog from the
					// latest createInstance call.
					ChooserDialog.getInstance().dismiss();
				}
			});
		}

		@Override
		public int getItemCount() {

			return items.size();
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		public class ItemHolder extends RecyclerView.ViewHolder {

			public ImageView icon;
			public TextView title;
			public View container;

			public ItemHolder(View v) {

				super(v);
				// Looks up the icon and title in the row layout; the whole row view serves as the
				// click target.
				icon = (ImageView) v.findViewById(R.id.list_item_icon);
				title = (TextView) v.findViewById(R.id.list_item_title);
				ImageView selectedIcon = v.findViewById(R.id.selected_icon);
				container = v;
			}
		}
	}
}
