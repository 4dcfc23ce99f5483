/*
 * A ListView that measures tall enough for all of its rows, with a refresh header and a load-more
 * footer. Every constructor stores the context and builds both; the footer starts hidden. showMore
 * stores a click callback and shows the footer with its button. A tap on that button hides the
 * button, shows the progress bar and calls the callback with null. showRefresh puts the header
 * back and hides the footer; hideHeader takes the header out.
 */
package com.melsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsatro.xutils3.R;

public class ListViewForScrollViewAddFoot extends ListView {

	public ListViewForScrollViewAddFoot(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ListViewForScrollViewAddFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ListViewForScrollViewAddFoot(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	Context context;

	private void init() {
		initHeader();
		initFoot();
	}

	View headerView;
	LinearLayout head;
	TextView txtHead;

	/**
	 * The header is inflated without a parent and added in every constructor, so it shows until
	 * hideHeader is called.
	 */
	private void initHeader() {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.listview_herder_refresh, null, false);
		txtHead = (TextView) headerView.findViewById(R.id.listview_head_txt);
		this.addHeaderView(headerView);
	}

	View footerView;
	Button more;
	ProgressBar progress;

	private void initFoot() {
		footerView = LayoutInflater.from(context).inflate(
				R.layout.listview_foot_more, null);
		// In a layout editor preview the footer is only inflated: its views are not looked up, the
		// click handler is not set and the footer is not added.
		if (!isInEditMode()) {
			more = (Button) footerView.findViewById(R.id.listview_more);
			progress = (ProgressBar) footerView
					.findViewById(R.id.list_more_progress);
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null) {
						// The button is hidden and the progress shown while loading. The listener
						// receives null instead of the clicked view.
						more.setVisibility(View.INVISIBLE);
						progress.setVisibility(View.VISIBLE);
						click.onClick(null);
					}
				}
			});
			addFooterView(footerView);
			// The footer is attached but kept hidden until a showMore call makes it visible.
			footerView.setVisibility(View.GONE);
		}

	}

	View.OnClickListener click;

	/**
	 * Resets the footer to its idle state, with the button visible and the progress hidden, so it
	 * can be called again after a load to re-enable the button.
	 */
	public void showMore(OnClickListener click) {
		this.click = click;
		footerView.setVisibility(View.VISIBLE);
		more.setVisibility(View.VISIBLE);
		progress.setVisibility(View.INVISIBLE);
	}

	public void showMore(OnClickListener click, String showtxt) {
		this.click = click;
		footerView.setVisibility(View.VISIBLE);
		more.setVisibility(View.VISIBLE);
		more.setText(showtxt);
		progress.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the footer only for a full, non-empty page. With pagesize 10, a returnsize of 10 shows
	 * it, while 7 or 0 removes the footer from the list as the last page.
	 */
	public void showMore(OnClickListener click, String showtxt,int pagesize,int returnsize) {
		if(returnsize>=pagesize && returnsize>0){
			showMore(click,showtxt);
			return;
		}
		
		if(footerView!=null)
			this.removeFooterView(footerView);
	}

	/**
	 * Here color is a resource id that is resolved through getResources, whereas setMoreColor
	 * takes a color value directly.
	 */
	public void showMore(OnClickListener click, String showtxt, int color) {
		this.showMore(click, showtxt);
		more.setTextColor(getResources().getColor(color));
	}

	public void showRefresh() {
		// Removing the header first means it is attached exactly once, whether or not it was
		// already showing.
		this.removeHeaderView(headerView);
		this.addHeaderView(headerView);
		footerView.setVisibility(View.GONE);
	}

	public void hideHeader() {
		this.removeHeaderView(headerView);
	}

	public void settopHeadTextColor(int color) {
		txtHead.setTextColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 fits in the size
		// bits. With AT_MOST, the list can grow to the full height of its rows instead of a
		// bounded height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setMoreColor(int color) {
		more.setTextColor(color);
	}
}
