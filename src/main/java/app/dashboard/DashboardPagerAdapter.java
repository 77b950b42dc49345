/*
 * Supplies the dashboard's tab pages, choosing each page's fragment by its title string rather
 * than by index. The titles array drives both getPageTitle and getItem, while getCount reports the
 * separately passed tab count, so that count must not exceed the array length or page lookups
 * index past its end. Unknown titles fall back to the about-us page, and the club page alone
 * receives a position argument.
 */
package app.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.admin.complaint.adapter.PendingComplaintsFragment;
import app.admin.users.manage.UserManageFragment;
import app.notice.pending.fragment.PendingNoticeFragment;
import app.event.admin.fragment.AdminEventsFragment;
import admin.poll.fragment.PollTabsFragment;
import app.admin.facility.fragment.AdminMyZoneFragment;
import app.helpdesk.HelpDeskWebFragment;
import app.construction.ConstructionUpdatesFragment;
import admin.societydirectory.SocietyDirectoryFragment;
import app.aboutus.AboutUsFragment;
import app.osr.appointment.OsrAppointmentsFragment;

/**
 * -> The {@link DashboardPagerAdapter} supplies the dashboard's tabs,
 *    one fragment per feature title.
 */
public class DashboardPagerAdapter extends FragmentPagerAdapter {
    /**
     * Reassigned each time the club page is built, so it holds the arguments of the most recent
     * one.
     */
    public Bundle args;
    public int pageCount;
    public String[] titles;
    public int startIndex = 0;
    public int clubPosition = 0;

    /**
     * The tab count and titles array are stored as given, without copying; clubPosition is only
     * read when the club page is created.
     */
    public DashboardPagerAdapter(FragmentManager supportManager, int tabCount, int startIndex, int clubPosition, String[] titles, Context context) {
        super(supportManager);
        this.pageCount = tabCount;
        this.startIndex = startIndex;
        this.clubPosition = clubPosition;
        this.titles = titles;
        SharedPreferences sharedPreferences = context.getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Item ids equal positions, so the framework reuses an already created fragment at an index
     * even if the title there changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * POSITION_UNCHANGED means a data-set change never removes or replaces pages already created.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // The switch matches titles exactly, so "Help Desk" opens the complaints page while
        // "HelpDesk Reports" opens the web page.
        switch (titles[position]) {

            case "Notice Board":
                fragment = new PendingNoticeFragment();
                break;
            case "Manage User":
                fragment = new UserManageFragment();
                break;
            case "Help Desk":
                fragment = new PendingComplaintsFragment();
                break;
            case "Events":
                fragment = new AdminEventsFragment();
                break;
            case "Polls":
                fragment = new PollTabsFragment();
                break;
            case "My Club":
                fragment = new AdminMyZoneFragment();
                args = new Bundle();
                // The club page gets clubPosition under the key crmItemChildPosition; no other
                // page is given arguments.
                args.putInt("crmItemChildPosition", clubPosition);
                fragment.setArguments(args);
                break;
            // Both titles share one web fragment type, each tab getting its own instance.
            case "HelpDesk Reports":
            case "Stay Updated":
                fragment = new HelpDeskWebFragment();
                break;
            case "Construction Updates":
                fragment = new ConstructionUpdatesFragment();
                break;
            case "SOS":
                fragment = new SocietyDirectoryFragment();
                break;
            case "Osr":
                fragment = new OsrAppointmentsFragment();
                break;
            // Any unmatched title, including a misspelling, shows the about-us page instead of
            // failing.
            default:
                fragment = new AboutUsFragment();
                break;
        }
        return fragment;

    }


}
