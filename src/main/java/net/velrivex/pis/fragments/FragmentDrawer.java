/*
 * Builds the navigation drawer: a RecyclerView of Counter items whose taps are passed on to a
 * listener the host supplies. onCreateView fills the list from getDrawerItems and routes touches
 * through RecyclerTouchListener. setUp must then be called with the drawer container id, the
 * DrawerLayout and the Toolbar, because each tap closes the drawer through fields that only setUp
 * fills. setDrawerClickListener must also be called before the first tap. refreshDrawer asks the
 * adapter to update its login entry and redraw.
 */
package net.velrivex.pis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.NavDrawerAdapter;
import net.velrivex.pis.model.Counter;
import net.velrivex.pis.support.AppPreferences;

public class FragmentDrawer extends android.support.v4.app.Fragment {

	private static String TAG = "FragmentDrawer";

	private RecyclerView drawerList;
	private NavDrawerAdapter adapter;
	private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private View containerView;
	private OnDrawerItemClickListener drawerClickListener;
	private static String[] titles;
	private AppPreferences session;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		// getDrawerItems reads the login state from this session, so it has to exist before the
		// adapter is built on the next lines.
		session = new AppPreferences(getActivity());
		drawerList = (RecyclerView) view.findViewById(R.id.drawerList);
		// The item list is built once per view here; later login changes reach the list through
		// refreshDrawer, not by rebuilding it.
		adapter = new NavDrawerAdapter(getActivity(), getDrawerItems());
		drawerList.setAdapter(adapter);
		drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
		drawerList.setItemAnimator(new DefaultItemAnimator());
		drawerList.addOnItemTouchListener(
				new RecyclerTouchListener(getActivity(), drawerList, new RecyclerClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// The host is told first, then the drawer closes. Both drawerClickListener
						// and containerView are set by calls made outside onCreateView, so a tap
						// before those calls throws.
						drawerClickListener.onItemClick(view, position);
						drawerLayout.closeDrawer(containerView);
					}
					@Override
					public void onItemLongClick(View view, int position) {}
				}));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * containerViewId is looked up in the activity, not in this fragment's view, and that view is
	 * the one closed after each tap. getActivity() must already be available when this is called.
	 */
	public void setUp(int containerViewId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		containerView = getActivity().findViewById(containerViewId);
		this.drawerLayout = drawerLayout;
		drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Opening or closing the drawer makes the activity rebuild its options menu.
				FragmentDrawer.this.getActivity().invalidateOptionsMenu();
			}
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// slideOffset runs from 0 (closed) to 1 (open), so toolbar alpha falls from 1 to
				// 0.5. At half open it is 1 - 0.5 / 2 = 0.75.
				toolbar.setAlpha(1 - slideOffset / 2);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				FragmentDrawer.this.getActivity().invalidateOptionsMenu();
			}
		};
		// Registering the toggle is what lets the overridden open, slide and close callbacks above
		// run.
		this.drawerLayout.setDrawerListener(drawerToggle);
		// Posted so drawerToggle.syncState() runs on a later pass of the layout's message queue, not
		// inside setUp.
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});
	}

	public void setDrawerClickListener(OnDrawerItemClickListener listener) {
		this.drawerClickListener = listener;
	}

	/**
	 * Get the drawer nav menu items
	 * @return List of Counters
	 */
	public List<Counter> getDrawerItems() {
		// Insertion order sets the position that onItemClick reports: Home 0, Information 1,
		// Downloads 2, Public Holidays 3, Anthem 4, Feedback 5, FAQ 6, Civil Service Awards 7,
		// login or logout 8.
		List<Counter> items = new ArrayList<>();
		// Home
		Counter homeItem = new Counter();
		// Only Home starts out selected; no other item calls setSelected.
		homeItem.setSelected(true);
		homeItem.setTitle(getActivity().getString(R.string.nav_item_home));
		homeItem.setIcon(R.drawable.icon_home_white);
		homeItem.setSelectedIcon(R.drawable.icon_home_red);
		items.add(homeItem);
		// Information
		Counter aboutItem = new Counter();
		aboutItem.setTitle(getActivity().getString(R.string.nav_item_information));
		aboutItem.setIcon(R.drawable.icon_information_white);
		aboutItem.setSelectedIcon(R.drawable.icon_information_red);
		items.add(aboutItem);
		// Downloads
		Counter itemDownload = new Counter();
		itemDownload.setTitle(getActivity().getString(R.string.nav_item_downloads));
		itemDownload.setIcon(R.drawable.icon_download_white);
		itemDownload.setSelectedIcon(R.drawable.icon_download_red);
		items.add(itemDownload);
		// Public Holidays
		Counter itemPublicHolidays = new Counter();
		itemPublicHolidays.setTitle(getActivity().getString(R.string.txt_public_holidays));
		itemPublicHolidays.setIcon(R.drawable.icon_news_white);
		itemPublicHolidays.setSelectedIcon(R.drawable.icon_news_red);
		items.add(itemPublicHolidays);
		// National Anthem
		Counter itemAnthem = new Counter();
		itemAnthem.setTitle(getActivity().getString(R.string.nav_item_anthem));
		itemAnthem.setIcon(R.drawable.icon_anthem_white);
		itemAnthem.setSelectedIcon(R.drawable.icon_anthem_red);
		items.add(itemAnthem);
		// Feedback
		Counter itemFeedback = new Counter();
		itemFeedback.setTitle(getActivity().getString(R.string.nav_item_feedback));
		itemFeedback.setIcon(R.drawable.icon_feedback_white);
		itemFeedback.setSelectedIcon(R.drawable.icon_feedback_red);
		items.add(itemFeedback);
		// FAQ
		Counter itemFaq = new Counter();
		itemFaq.setTitle(getActivity().getString(R.string.nav_item_faq));
		itemFaq.setIcon(R.drawable.icon_faq_white);
		itemFaq.setSelectedIcon(R.drawable.icon_faq_red);
		items.add(itemFaq);
		// Civil Service Awards
		Counter itemCivilServiceAwards = new Counter();
		itemCivilServiceAwards.setTitle(getActivity().getString(R.string.nav_item_civil_service_awards));
		itemCivilServiceAwards.setIcon(R.drawable.icon_awards_white);
		itemCivilServiceAwards.setSelectedIcon(R.drawable.icon_awards_red);
		items.add(itemCivilServiceAwards);
		// Login / Logout
		Counter itemLogin;
		// The last entry shows logout or login according to the session at build time. Later
		// switches depend on adapter.updateLoginItem in refreshDrawer.
		if (session.isLoggedIn()) {
			itemLogin = new Counter();
			itemLogin.setTitle(getActivity().getString(R.string.nav_item_logout));
			itemLogin.setIcon(R.drawable.icon_logout_white);
			itemLogin.setSelectedIcon(R.drawable.icon_logout_red);
		} else {

			itemLogin = new Counter();
			itemLogin.setTitle(getActivity().getString(R.string.nav_item_login));
			itemLogin.setIcon(R.drawable.icon_login_white);
			itemLogin.setSelectedIcon(R.drawable.icon_login_red);
		}
		items.add(itemLogin);

		return items;
	}

	/**
	 * Needs the adapter created in onCreateView; calling this before the view exists throws.
	 */
	public void refreshDrawer() {
		adapter.updateLoginItem();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Turns raw touches on the list into item taps and long presses by passing intercepted events
	 * to a GestureDetector.
	 */
	static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private RecyclerClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recycleView, final RecyclerClickListener clickListener) {
			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Returning true makes gestureDetector.onTouchEvent report true on tap-up,
					// which is the signal onInterceptTouchEvent uses to fire onItemClick.
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// Finds the row under the press. A press outside any row gives null and is
					// ignored, as it is when no listener is set.
					View child = recycleView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onItemLongClick(child, recycleView.getChildAdapterPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// The checks short-circuit, so the detector only sees events that land on a row while
			// a listener exists. When it reports a completed tap, the row under that point and its
			// adapter position are passed on.
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
			}
			// Returning false never claims the touch stream, so the RecyclerView keeps scrolling
			// and rows keep their own handling.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
	}

	/**
	 * Listener for Recyclerview
	 */
	public interface RecyclerClickListener {
		public void onItemClick(View view, int position);

		public void onItemLongClick(View view, int position);
	}

	/**
	 * Listener container activity
	 */
	public interface OnDrawerItemClickListener {
		/**
		 * position is the adapter position of the tapped row, which follows the order built in
		 * getDrawerItems.
		 */
		void onItemClick(View view, int position);
	}
}
