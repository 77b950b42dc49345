/*
 * Builds the dashboard's swipeable pages by mapping each tab title to a fragment. The ViewPager
 * asks getCount for the number of pages, getPageTitle for each label, and getItem to create a
 * page, which is chosen by switching on the title at that position. Titles that share a screen map
 * to the same fragment class, and unrecognised titles fall back to AboutUsFragment. Because
 * getItemId returns the position, the adapter keys cached fragments by position, so getItem runs
 * only when no fragment exists yet for that slot.
 */
package app.dashboard2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.aboutus.AboutUsFragment;
import app.project.fragment.AboutProjectFragment;
import app.society.about.AboutSocietyFragment;
import app.osr.appointment.OsrAppointmentsFragment;
import app.complaint.create.HelpDeskFragment;
import app.notice.NoticeFragment;
import app.invoice.fragments.InvoiceTabsFragment;
import app.events.fragments.EventTabsFragment;
import app.poll.ui.PollListFragment;
import app.facility.fragment.FacilityTabsFragment;
import admin.societydirectory.SocietyDirectoryFragment;
import app.resident.manual.ResidentManualFragment;
import app.construction.create.ConstructionFragment;
import app.home.fragments.AccountFragment;

public class DashboardPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Reported as the page count separately from pageTitles, so it must not exceed
	 * pageTitles.length, because getItem and getPageTitle index that array by position.
	 */
	public int pageCount;
	public int pageIndex = 0;
	/**
	 * Passed as the child position to every facility page, so all such pages receive the same
	 * value.
	 */
	public int crmItemPosition = 0;
	public String[] pageTitles;
	/**
	 * Gets a fresh Bundle on each getItem call that needs arguments, so each fragment gets its own
	 * Bundle and the field holds only the most recent one.
	 */
	public Bundle fragmentArgs;

	public DashboardPagerAdapter(FragmentManager fragmentManager, int pageCount, int pageIndex, int crmItemPosition,
	                             String[] tabList, Context context) {
		super(fragmentManager);
		this.pageCount = pageCount;
		this.pageIndex = pageIndex;
		this.crmItemPosition = crmItemPosition;
		this.pageTitles = tabList;
		SharedPreferences preferences = context.getSharedPreferences("LORVAREL_PREFS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps existing page fragments in place on notifyDataSetChanged instead of destroying and
		// recreating them.
		return POSITION_UNCHANGED;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment pageFragment;

		// A switch on a null String throws NullPointerException, so every title up to pageCount
		// must be non-null. For example, the title "Polls" at position 3 yields a new
		// PollListFragment.
		switch (pageTitles[position]) {
			case "Help Desk":
				pageFragment = new HelpDeskFragment();
				break;
			case "About RDII":
			case "About Complex":
				pageFragment = new AboutSocietyFragment();
				fragmentArgs = new Bundle();
				// The society page receives its own position and the fixed name "society". For
				// "About Complex" at position 2 that gives pos=2.
				fragmentArgs.putInt("pos", position);
				fragmentArgs.putString("name", "society");

				pageFragment.setArguments(fragmentArgs);

				break;
			case "About Marathon":
				pageFragment = new AboutUsFragment();
				break;
			case "Marathon Projects":
				pageFragment = new AboutProjectFragment();
				break;
			case "Stay Updated":
			case "Construction Updates":
				pageFragment = new ConstructionFragment();
				break;
			case "Events":
				pageFragment = new EventTabsFragment();
				break;

			case "Notice Board":
				pageFragment = new NoticeFragment();
				break;
			case "Polls":
				pageFragment = new PollListFragment();
				break;
			case "My Club":
			case "Down Town":
				pageFragment = new FacilityTabsFragment();
				fragmentArgs = new Bundle();
				fragmentArgs.putInt("crmItemChildPosition", crmItemPosition);
				pageFragment.setArguments(fragmentArgs);

				break;

			case "Osr":
				pageFragment = new OsrAppointmentsFragment();
				break;

			case "Bills & Payment":
			case "Demand & Receipt":
				pageFragment = new InvoiceTabsFragment();
				break;
			case "SOS":
				pageFragment = new SocietyDirectoryFragment();
				break;
			case "My Account":
				pageFragment = new AccountFragment();
				break;
			case "Resident Manual":
				pageFragment = new ResidentManualFragment();
				break;
			default:
				pageFragment = new AboutUsFragment();
				break;
		}

		return pageFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
