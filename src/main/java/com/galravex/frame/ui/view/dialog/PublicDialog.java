/*
 * Builds a dialog from one layout in the constructor and keeps references to its title, content,
 * buttons and divider. The setters only change those views. Each button's own click handler is
 * fixed in the constructor, and the listener set later is read at click time, so it can be set or
 * changed at any point. setContentView is overridden to fill the content area, so the constructor
 * calls the superclass to install the root. showDialog sets the window width after show.
 */
package com.galravex.frame.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.R;

/**
 * The app's common dialog: a title, a text or a caller's view as content, and up to two buttons
 * (left = confirm, right = cancel). A button click dismisses the dialog, then calls the listener
 * set for that button.
 */
public class PublicDialog extends Dialog {

	private TextView tvTitle;

	private TextView tvContent;

	private LinearLayout contentLayout;

	private View bottomLayout;

	private Button btnLeft;

	private Button btnRight;

	private View btnLine;

	private OnClickListener leftListener;

	private OnClickListener rightListener;

	public interface OnClickListener {
		void onClick(View v);
	}

	public PublicDialog(Context context) {
		super(context, R.style.Dialog);
		View root = LayoutInflater.from(context).inflate(R.layout.public_dialog_layout, null);
		// The superclass method is called directly because this class's setContentView writes into
		// contentLayout, which is still null at this point.
		super.setContentView(root);
		tvTitle = (TextView) root.findViewById(R.id.public_dialog_title);
		tvContent = (TextView) root.findViewById(R.id.public_dialog_content);
		contentLayout = (LinearLayout) root.findViewById(R.id.public_dialog_content_layout);
		bottomLayout = root.findViewById(R.id.public_dialog_bt_layout);
		btnLeft = (Button) root.findViewById(R.id.public_dialog_left_bt);
		btnRight = (Button) root.findViewById(R.id.public_dialog_right_bt);
		btnLine = root.findViewById(R.id.public_dialog_btline_view);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener always sees it
				// already closed.
				dismiss();
				if (leftListener != null) {
					leftListener.onClick(v);
				}
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (rightListener != null) {
					rightListener.onClick(v);
				}
			}
		});
	}

	@Override
	public void setTitle(int titleId) {
		tvTitle.setText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	public void setContent(int contentId) {
		tvContent.setText(contentId);
	}

	public void setContent(String content) {
		tvContent.setText(content);
	}

	/**
	 * The view takes the place of the text content; title and buttons stay.
	 */
	@Override
	public void setContentView(View view) {
		// Whatever contentLayout held before is removed, so each call replaces the previous view
		// instead of stacking them.
		contentLayout.removeAllViews();
		contentLayout.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setLeftButton(int textId) {
		btnLeft.setText(textId);
	}

	public void setLeftButton(String text) {
		btnLeft.setText(text);
	}

	public void setRightButton(int textId) {
		btnRight.setText(textId);
	}

	public void setRightButton(String text) {
		btnRight.setText(text);
	}

	public void setLeftButtonClick(OnClickListener listener) {
		leftListener = listener;
	}

	public void setRightButtonClick(OnClickListener listener) {
		rightListener = listener;
	}

	public void setLeftButtonVisible(boolean visible) {
		btnLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
		// The divider is shown only while both buttons are visible.
		refreshButtonLine();
	}

	public void setRightButtonVisible(boolean visible) {
		btnRight.setVisibility(visible ? View.VISIBLE : View.GONE);
		refreshButtonLine();
	}

	/**
	 * Shows or hides the whole button bar.
	 */
	public void setBottomVisible(boolean visible) {
		bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Whether Back and a touch outside close the dialog.
	 */
	public void setDialogCancel(boolean cancel) {
		setCancelable(cancel);
		// Both the Back key and a touch outside follow the same value.
		setCanceledOnTouchOutside(cancel);
	}

	public void showDialog() {
		// The width is applied after show, at 85% of the screen width; a 1080 px screen gives 918
		// px. The height is left as the layout makes it.
		show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
		getWindow().setAttributes(lp);
	}

	private void refreshButtonLine() {
		boolean both = btnLeft.getVisibility() == View.VISIBLE
				&& btnRight.getVisibility() == View.VISIBLE;
		btnLine.setVisibility(both ? View.VISIBLE : View.GONE);
	}
}
