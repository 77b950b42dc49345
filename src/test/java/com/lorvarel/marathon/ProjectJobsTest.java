/*
 * Walks a resident through the builder's other-projects screens. The resident lists the projects,
 * likes one, opens its detail and gallery, likes a gallery image, then unlikes the project from
 * the detail screen. Each like is checked in backend.events and in the counts the screens show.
 * showAll lays out each list on a very large exact size, so every row exists and getChildAt(i)
 * matches adapter position i.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.OtherProjects.activity.OtherProjectDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The builder's other projects (R15): list, like a project, its detail and gallery, like a gallery image. */
public class ProjectJobsTest extends JobTest {

    /** Lays the list out on a long enough screen to show every row (as scrolling would), and returns it. */
    static RecyclerView showAll(RecyclerView list) {
        // EXACTLY 20000 pixels both ways, so no row is left out of layout.
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 20000, 20000);
        return list;
    }

    @Test
    public void residentBrowsesAndLikesTheBuildersProjects() throws Exception {
        // Skyline gets the two gallery documents the detail screen later shows; Greens gets none.
        JSONObject skyline = backend.construction.addProject(8, "Marathon Skyline", "Thane", "Towers by the lake", 2);
        backend.construction.addProject(8, "Marathon Greens", "Pune", "Villas among gardens", 0);
        backend.setRole(resident, "member", "spree_mysociety", "spree_other_projects");
        backend.addModule(society, "OTHERPROJECT", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Marathon Projects");
        MySocietyActivity society = next(crm, MySocietyActivity.class);
        ViewPager pager = society.findViewById(R.id.mPagerAdapter);
        // instantiateItem returns the fragment for the pager's current page, which holds the
        // project list.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        RecyclerView list = showAll(page.getView().findViewById(R.id.mRecyclerView));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Marathon Skyline", ((TextView) list.getChildAt(0).findViewById(R.id.mTextProjectTitle)).getText().toString());
        assertEquals("Marathon Greens", ((TextView) list.getChildAt(1).findViewById(R.id.mTextProjectTitle)).getText().toString());

        list.getChildAt(0).findViewById(R.id.mLikeLayout).performClick();
        StartApp.runFor(2000);
        // Lays the list out again after the like, so child 0 shows the refreshed count.
        showAll(list);
        assertTrue(backend.events.liked("BuilderProject", skyline.getInt("id"), resident));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.mTextTotalLikes)).getText().toString());

        // Tapping the card opens the project's detail screen.
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        OtherProjectDetailActivity detail = next(society, OtherProjectDetailActivity.class);
        assertEquals("Towers by the lake", ((TextView) detail.findViewById(R.id.mTextProjectDescription)).getText().toString());
        RecyclerView gallery = showAll(detail.findViewById(R.id.mRecyclerView));
        assertEquals(2, gallery.getAdapter().getItemCount());

        gallery.getChildAt(1).findViewById(R.id.mLikeLayoutGallery).performClick();
        StartApp.runFor(2000);
        // Document index 1 matches gallery position 1, the image just liked.
        int imageId = skyline.getJSONArray("documents").getJSONObject(1).getInt("id");
        assertTrue(backend.events.liked("Attachfile", imageId, resident));
        gallery = showAll(detail.findViewById(R.id.mRecyclerView));
        assertEquals("1 Likes", ((TextView) gallery.getChildAt(1).findViewById(R.id.imageTextLikes)).getText().toString());

        // The project is already liked, so this tap unlikes it: the count drops from 1 to 0.
        detail.findViewById(R.id.circularLikeLayout).performClick();
        StartApp.runFor(1500);
        assertEquals("0", ((TextView) detail.findViewById(R.id.mTextTotalLikes)).getText().toString());
        assertTrue(!backend.events.liked("BuilderProject", skyline.getInt("id"), resident));
    }
}
