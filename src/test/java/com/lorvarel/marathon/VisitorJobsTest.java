/*
 * Exercises the visitor module from both the resident's side and the gatekeeper's. It covers
 * registering expected visitors and move-ins, and acting on visitors from the list, the detail
 * view and push notifications. It also checks that the gatekeeper sees the whole society. Before
 * each test the society gets the VISITOR module, three visit purposes and a second resident in
 * another flat. Each test then seeds visits, opens the visitor corner through the Visitors tile,
 * and checks the backend's visits map and the reopened list. Most actions reopen VisitorActivity,
 * so helpers return the fragment of the newest screen.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.gatekeeper.visitor.VisitorExpectedDetailFragment;
import app.profile.edit.VisitorCornerFragment;
import app.profile.edit.VisitorFormFragment;

import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.ResidentUser.Visitor.activity.NewExpectedVisitorInDetailView;
import com.lorvarel.marathon.ResidentUser.Visitor.activity.VisitorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Visitors: the resident's visitor corner, a visitor's detail, visitor push messages and the gatekeeper's corner. */
public class VisitorJobsTest extends JobTest {
    /**
     * Two days ahead keeps the chosen date in the future on whatever day the tests run.
     */
    private final LocalDate day = LocalDate.now().plusDays(2);
    private JSONObject neighbour;

    @Before
    public void seedVisitors() throws Exception {
        // Runs before each test, after JobTest's own setup; later tests change this module and
        // these purposes.
        backend.addModule(society, "VISITOR", 0, "fixed");
        backend.setRole(resident, "resident", "spree_mysociety", "spree_visitors");
        // The three purposes are added in this order. In the form, spinner position 1 comes out as
        // Guest, and position 2 is used for the move-in.
        backend.visitors.addPurposes(society, "Guest", "Delivery", "Maid");
        neighbour = backend.addUser("neighbour@example.com", "secret", "Ravi", "Iyer", "9800000002");
        // The neighbour lives in the same society, so visitors at their flat show what each user
        // is and is not shown.
        backend.addResidence(neighbour, society, "B", "202");
    }

    @Test
    public void residentRegistersAnExpectedVisitor() throws Exception {
        VisitorFormFragment form = openForm(resident);
        form.submitButton.performClick();
        // With every field empty, the first check reported is the visitor name.
        assertEquals("Please Enter Visitor Name", ShadowToast.getTextOfLatestToast());

        form.visitorNameEdit.setText("Kiran Mehta");
        // Five digits fail the number check once the other fields are filled in, as the second
        // submit shows.
        form.mobileNumberEdit.setText("98765");
        form.purposeSpinner.setSelection(1);
        // The four vehicle parts are typed in lower case and are expected to be stored joined and
        // upper-cased as MH12AB1234.
        form.vehiclePartOneEdit.setText("mh");
        form.vehiclePartTwoEdit.setText("12");
        form.vehiclePartThreeEdit.setText("ab");
        form.vehiclePartFourEdit.setText("1234");
        form.additionalMemberEdit.setText("2");
        form.notesEdit.setText("Dinner guests");
        // Sets the date to day and the time to 18:30, which the backend stores as day +
        // "T18:30:00".
        pickDateAndTime(form);
        form.submitButton.performClick();
        assertEquals("Please Enter valid number", ShadowToast.getTextOfLatestToast());
        form.mobileNumberEdit.setText("9876543210");
        // The activity is kept before submitting, because the form is removed afterwards and a
        // detached fragment's getActivity returns null.
        FragmentActivity screen = form.getActivity();
        form.submitButton.performClick();
        StartApp.runFor(1500);

        // The backend holds just this one visit, so the first value is that visit.
        JSONObject visit = backend.visitors.visits.values().iterator().next();
        assertEquals("Kiran Mehta", visit.getString("guest_name"));
        assertEquals("MH12AB1234", visit.getString("guest_vehicle_number"));
        assertEquals("Guest", visit.getString("visit_purpose"));
        assertEquals(day + "T18:30:00", visit.getString("expected_at"));
        assertEquals(2, visit.getInt("plus_person"));
        assertFalse(form.isAdded());
        // Once the form closes, the visitor corner in the same activity lists the new visit.
        VisitorCornerFragment list = OsrJobsTest.fragment(screen, VisitorCornerFragment.class);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertTrue(StartApp.describe(screen).contains("Kiran Mehta"));
    }

    @Test
    public void residentRegistersAMoveInWithItemsAndPhotos() throws Exception {
        // The storage permission is granted before the photos are picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VisitorFormFragment form = openForm(resident);
        form.visitorNameEdit.setText("Packers and Movers");
        form.mobileNumberEdit.setText("9876500000");
        form.purposeSpinner.setSelection(2);
        pickDateAndTime(form);
        form.moveInCheckBox.setChecked(true);
        form.submitButton.performClick();
        // A move-in needs the number of items, which is checked on submit.
        assertEquals("Please Enter Number Of Items", ShadowToast.getTextOfLatestToast());
        form.numberOfItemsEdit.setText("3");
        form.numberOfItemListEdit.setText("Sofa, bed, table");
        pickFromGallery(form, form.photoImageView);
        // Two photos are picked, one for the visitor photo and one for the upload, which gives two
        // uploads on the backend.
        pickFromGallery(form, form.uploadImageView);
        form.submitButton.performClick();
        StartApp.runFor(1500);

        JSONObject visit = backend.visitors.visits.values().iterator().next();
        // The move-in is stored as the first gatekeeper_mimos entry of the visit, holding the item
        // count, the item list and one document.
        JSONObject mimo = visit.getJSONArray("gatekeeper_mimos").getJSONObject(0);
        assertEquals("move_in", mimo.getString("mimo_type"));
        assertEquals(3, mimo.getInt("item_number"));
        assertEquals("Sofa, bed, table", mimo.getString("details"));
        assertEquals(1, mimo.getJSONArray("documents").length());
        // The visitor's image is served from the backend's own uploads path.
        assertTrue(visit.getString("image").startsWith(backend.url() + "/uploads/"));
        assertEquals(2, backend.uploads.size());
    }

    @Test
    public void residentApprovesRejectsAccompaniesAndDeletesVisitors() throws Exception {
        JSONObject courier = backend.visitors.arriveAtGate(resident, "Courier", "9000000001", "Delivery");
        JSONObject cousin = backend.visitors.arriveAtGate(resident, "Cousin", "9000000002", "Guest");
        JSONObject friend = backend.visitors.arriveAtGate(resident, "Friend", "9000000003", "Guest");
        JSONObject salesman = backend.visitors.arriveAtGate(resident, "Salesman", "9000000004", "Other");
        // The neighbour's visitor must not appear in the resident's list, so five visits give four
        // rows.
        backend.visitors.arriveAtGate(neighbour, "Not mine", "9000000005", "Guest");
        VisitorCornerFragment list = openVisitors(resident);
        assertEquals(4, list.recyclerView.getAdapter().getItemCount());

        // Each tap reopens the visitor corner, so list is replaced after every action. The
        // positions rely on rows being in order of arrival: courier, cousin, friend, salesman.
        list = tapInRow(list, 0, R.id.mTextApprove);
        list = tapInRow(list, 1, R.id.textReject);
        list = tapInRow(list, 2, R.id.textAcompany);
        list = tapInRow(list, 3, R.id.mImageDelete);

        // Approving stores approve as 1 and rejecting stores 2, while accompany is stored as the
        // string "1".
        assertEquals(1, backend.visitors.visits.get(courier.getInt("id")).getInt("approve"));
        assertEquals(2, backend.visitors.visits.get(cousin.getInt("id")).getInt("approve"));
        assertEquals("1", backend.visitors.visits.get(friend.getInt("id")).getString("accompany"));
        assertFalse(backend.visitors.visits.containsKey(salesman.getInt("id")));
        // Deleting the salesman removes the fourth row, leaving the three rows whose statuses are
        // checked next.
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Approved", status(list, 0));
        assertEquals("Rejected", status(list, 1));
        assertEquals("Accompany", status(list, 2));
    }

    @Test
    public void residentEditsAVisitorFromItsDetail() throws Exception {
        JSONObject visit = backend.visitors.arriveAtGate(resident, "Kiran", "9000000001", "Guest");
        VisitorExpectedDetailFragment detail = openDetail(openVisitors(resident));
        assertEquals("Kiran", detail.visitorNameEdit.getText().toString());

        detail.editImage.performClick();
        assertTrue(detail.visitorNameEdit.isEnabled());
        detail.visitorNameEdit.setText("");
        detail.updateText.performClick();
        // An empty name is refused with a toast.
        assertEquals("Please Fill Name", ShadowToast.getTextOfLatestToast());
        StartApp.runFor(500);
        detail.visitorNameEdit.setText("Kiran Mehta");
        // The new date is chosen through the date picker helper.
        OsrJobsTest.pickDate(detail.getActivity().getSupportFragmentManager(), detail.dateImage, day);
        detail.vehicleNumberEdit.setText("MH12AB1234");
        detail.updateText.performClick();
        StartApp.runFor(1500);

        JSONObject stored = backend.visitors.visits.get(visit.getInt("id"));
        assertEquals("Kiran Mehta", stored.getString("guest_name"));
        assertEquals("MH12AB1234", stored.getString("guest_vehicle_number"));
        // Only the date part of expected_at is checked, because no time was picked here.
        assertTrue(stored.getString("expected_at").startsWith(day.toString()));
        // A successful update starts VisitorActivity again.
        assertEquals(VisitorActivity.class.getName(),
                shadowOf(detail.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void residentApprovesAVisitorFromItsDetail() throws Exception {
        JSONObject visit = backend.visitors.arriveAtGate(resident, "Kiran", "9000000001", "Guest");
        VisitorExpectedDetailFragment detail = openDetail(openVisitors(resident));
        // A visitor who has just arrived at the gate starts as Pending.
        assertEquals("Pending", detail.statusText.getText().toString());

        detail.approveText.performClick();
        StartApp.runFor(1000);

        assertEquals(1, backend.visitors.visits.get(visit.getInt("id")).getInt("approve"));
        // Approving from the detail reopens VisitorActivity, and its list shows the new status.
        VisitorActivity reopened = next(detail.getActivity(), VisitorActivity.class);
        assertTrue(StartApp.describe(reopened).contains("Approved"));
    }

    @Test
    public void residentCancelsASiteVisitFromItsDetail() throws Exception {
        // A site visit with a project, date and time slot, for which the detail is expected to
        // show cancelText.
        JSONObject visit = backend.visitors.addCustomerVisit(resident, "Neha Sales", "Marathon Nexzone",
                day.toString(), "10:00 - 11:00");
        VisitorExpectedDetailFragment detail = openDetail(openVisitors(resident));
        assertEquals(View.VISIBLE, detail.cancelText.getVisibility());

        detail.cancelText.performClick();
        StartApp.runFor(1000);

        JSONObject stored = backend.visitors.visits.get(visit.getInt("id"));
        // Cancelling sets the status both on the nested customer_visit and on the visit's own
        // vstatus.
        assertEquals("Cancelled", stored.getJSONObject("customer_visit").getString("status"));
        assertEquals("Cancelled", stored.getString("vstatus"));
    }

    @Test
    public void residentActsOnAVisitorNotification() throws Exception {
        JSONObject visit = backend.visitors.arriveAtGate(resident, "Courier", "9000000001", "Delivery");
        // The visit has no notes, so the update must not write "Not Available" back, as checked
        // below.
        visit.remove("notes");
        openAppAs(resident);
        // OsrJobsTest.push returns the Intent of the newvisitoruser notification, and buildFrom
        // creates the detail activity from it.
        NewExpectedVisitorInDetailView detail = OsrJobsTest.buildFrom(
                OsrJobsTest.push(resident, "newvisitoruser", "gatekeeper_id", visit.getInt("id")),
                NewExpectedVisitorInDetailView.class);
        assertEquals("Courier", detail.visitorNameEdit.getText().toString());
        assertEquals(View.VISIBLE, detail.approveButton.getVisibility());

        detail.approveButton.performClick();
        StartApp.runFor(1000);
        // Once the visitor is approved, the approve button is hidden.
        assertEquals(View.GONE, detail.approveButton.getVisibility());
        detail.vehicleNumberEdit.setText("MH01ZZ0001");
        detail.additionalMemberEdit.setText("1");
        // The update sends the vehicle number and one extra person, on top of the approval already
        // stored.
        detail.updateButton.performClick();
        StartApp.runFor(1000);

        JSONObject stored = backend.visitors.visits.get(visit.getInt("id"));
        assertEquals(1, stored.getInt("approve"));
        assertEquals("MH01ZZ0001", stored.getString("guest_vehicle_number"));
        assertNotEquals("Not Available", stored.optString("notes"));
        assertEquals(1, stored.getInt("plus_person"));
        assertEquals("Approved", detail.statusView.getText().toString());
    }

    @Test
    public void visitorPushMessagesOpenTheVisitor() throws Exception {
        JSONObject visit = backend.visitors.arriveAtGate(resident, "Courier", "9000000001", "Delivery");
        openAppAs(resident);
        // Four more push types, each expected to open the same detail for the visit given in
        // gatekeeper_id.
        for (String type : new String[]{"newvisitorgatekeeper", "moveinapproveduser", "moveoutapproveduser", "moveooutapproveduser"}) {
            NewExpectedVisitorInDetailView detail = OsrJobsTest.buildFrom(
                    OsrJobsTest.push(resident, type, "gatekeeper_id", visit.getInt("id")), NewExpectedVisitorInDetailView.class);
            // The push type serves as the failure message, naming which of the four failed.
            assertEquals(type, "Courier", detail.visitorNameEdit.getText().toString());
        }
    }

    @Test
    public void gatekeeperSeesEveryVisitorOfTheSociety() throws Exception {
        JSONObject gatekeeper = backend.addUser("gate@example.com", "secret", "Suresh", "Patil", "9800000020");
        backend.addResidence(gatekeeper, society, "Gate", "1");
        // The gatekeeper gets a residence in the society and the spree_gatekeeper permission on
        // top of the visitor ones.
        backend.setRole(gatekeeper, "gatekeeper", "spree_mysociety", "spree_visitors", "spree_gatekeeper");
        backend.visitors.arriveAtGate(resident, "Courier", "9000000001", "Delivery");
        backend.visitors.arriveAtGate(neighbour, "Plumber", "9000000002", "Maid");

        // The gatekeeper's list is expected to hold the visitors of both residents' flats.
        VisitorCornerFragment list = openVisitors(gatekeeper);

        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        String shown = StartApp.describe(list.getActivity());
        // The screen's full text serves as the failure message, showing what was listed.
        assertTrue(shown, shown.contains("Courier") && shown.contains("Plumber"));
    }

    @Test
    public void visitorCornerNeedsTheModuleAndTheSocietysPurposes() throws Exception {
        // Deactivating the society's first module is expected to make the visitor corner show the
        // no-permission error.
        backend.modules.get(society.getInt("id")).getJSONObject(0).put("active", false);
        VisitorCornerFragment closed = openVisitors(resident);
        assertEquals(closed.getString(R.string.no_permission_error), closed.errorText.getText().toString());

        backend.modules.get(society.getInt("id")).getJSONObject(0).put("active", true);
        // With the module active again but no purposes at all, opening the form is expected to
        // show a toast and leave submit disabled.
        backend.visitors.purposes.clear();
        VisitorFormFragment form = openForm(resident);
        assertEquals("Visit purposes are not available", ShadowToast.getTextOfLatestToast());
        assertFalse(form.submitButton.isEnabled());
    }

    // ---- helpers ----

    private VisitorCornerFragment openVisitors(JSONObject user) throws Exception {
        // Signs the user in, taps the Visitors tile and returns the corner fragment of the
        // VisitorActivity that opens.
        CRMActivity crm = openAppAs(user);
        tapTile(crm, "Visitors");
        VisitorActivity screen = next(crm, VisitorActivity.class);
        return OsrJobsTest.fragment(screen, VisitorCornerFragment.class);
    }

    private VisitorFormFragment openForm(JSONObject user) throws Exception {
        VisitorCornerFragment list = openVisitors(user);
        // The add button opens the form inside the same activity.
        list.addButton.performClick();
        StartApp.runFor(1000);
        return OsrJobsTest.fragment(list.getActivity(), VisitorFormFragment.class);
    }

    private void pickDateAndTime(VisitorFormFragment form) throws Exception {
        OsrJobsTest.pickDate(form.getActivity().getSupportFragmentManager(), form.mImageDatePicker, day);
        form.mImageExpectedTime.performClick();
        StartApp.runFor(300);
        // The time picker is a DialogFragment tagged "TimePicker"; updateTime(18, 30) followed by
        // the positive button sets 18:30.
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) form.getActivity().getSupportFragmentManager()
                .findFragmentByTag("TimePicker")).getDialog();
        picker.updateTime(18, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(300);
    }

    /** Taps the image, chooses the gallery in the dialog it opens and hands back a photo, as the gallery app would. */
    private void pickFromGallery(VisitorFormFragment form, View image) throws Exception {
        image.performClick();
        StartApp.runFor(300);
        // The tap opens the photo dialog, and choosing the gallery starts an activity for a
        // result.
        form.dialog.findViewById(R.id.openGallery).performClick();
        ShadowActivity host = shadowOf(form.getActivity());
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        // The request must be an ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        // An 8 by 8 JPEG is written to a temp file, so the returned URI points to a real image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result reaches the host activity as RESULT_OK with the file's URI, matched to the
        // pick request.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StartApp.runFor(300);
    }

    /** Taps a view of the row; the action reopens the visitor corner, whose list is returned. */
    private VisitorCornerFragment tapInRow(VisitorCornerFragment list, int position, int viewId) throws Exception {
        row(list.recyclerView, position).findViewById(viewId).performClick();
        StartApp.runFor(1000);
        // The action starts VisitorActivity again, and the new screen's corner is returned for the
        // next tap.
        VisitorActivity reopened = next(list.getActivity(), VisitorActivity.class);
        return OsrJobsTest.fragment(reopened, VisitorCornerFragment.class);
    }

    private VisitorExpectedDetailFragment openDetail(VisitorCornerFragment list) throws Exception {
        // Tapping the first row's card is expected to open the detail as a child fragment of the
        // corner.
        row(list.recyclerView, 0).findViewById(R.id.mCardView).performClick();
        StartApp.runFor(1000);
        for (androidx.fragment.app.Fragment f : list.getChildFragmentManager().getFragments()) {
            if (f instanceof VisitorExpectedDetailFragment) return (VisitorExpectedDetailFragment) f;
        }
        // Fails the test when the tap showed no detail.
        throw new AssertionError("no visitor detail");
    }

    private static String status(VisitorCornerFragment list, int position) {
        return ((TextView) row(list.recyclerView, position).findViewById(R.id.mStatus)).getText().toString();
    }

    private static View row(RecyclerView rows, int position) {
        // The list is measured and laid out at 1000 by 4000 pixels so that rows get bound.
        // findViewHolderForAdapterPosition returns null for a position with no laid-out row, which
        // the next check reports with its position.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
