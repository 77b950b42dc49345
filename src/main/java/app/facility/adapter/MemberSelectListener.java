/*
 * Callback that hands a selected BookingMember to its implementer.
 */
package app.facility.adapter;

import app.facility.model.BookingMember;

public interface MemberSelectListener {

    void onMemberSelected(BookingMember member);
}
