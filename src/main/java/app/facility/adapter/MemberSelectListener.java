package app.facility.adapter;

import app.facility.model.FacilityInfo;

public interface MemberSelectListener {

    void onMemberSelected(FacilityInfo facilityInfo);
}
