/*
 * Holds per-module switches derived from a FeeSchedule's lock-fee rules. init stores the schedule
 * and, for each ModuleType value, looks up the matching rule's active and visible values and
 * copies them into static booleans that other code reads directly. Because the booleans are
 * static, they are shared process-wide and keep whatever the last init call wrote, whichever
 * instance ran it. init must run with a non-null schedule before isEnabledFor or isVisibleFor are
 * used, since those dereference featureSource without checking it; findFeature tolerates a null
 * schedule.
 */
package app.dashboard2;

import android.content.Context;

import app.fee.FeeRule;
import app.fee.FeeSchedule;

public class FeatureFlags {

	/**
	 * Created lazily on the first getInstance call and returned on every later call.
	 */
	public static FeatureFlags instance;

	public static FeatureFlags getInstance() {

		if (instance == null) {
			instance = new FeatureFlags();
		}

		return instance;
	}

	public static boolean helpdeskEnabled;
	public static boolean osrEnabled;
	public static boolean eventsEnabled;
	public static boolean pollsEnabled;
	public static boolean noticeboardEnabled;
	public static boolean cmsEnabled;
	public static boolean invoiceEnabled;
	public static boolean visitorEnabled;
	public static boolean quickCallEnabled;
	public static boolean helpdeskVisible;
	public static boolean osrVisible;
	public static boolean eventsVisible;
	public static boolean pollsVisible;
	public static boolean noticeboardVisible;
	public static boolean cmsVisible;
	public static boolean invoiceVisible;
	public static boolean visitorVisible;
	public static boolean quickCallVisible;
	public static boolean residentManualVisible;
	/**
	 * Starts true, so the about-us section counts as visible before init runs. init then
	 * overwrites it and sets it to false when no matching rule exists.
	 */
	public static boolean aboutUsVisible = true;
	public static boolean otherProjectVisible;
	public static boolean aboutComplexVisible;
	public static boolean conciergeVisible;

	public FeeSchedule featureSource;

	public void init(final Context context, FeeSchedule featureSource) {

		this.featureSource = featureSource;

		// Each enum value reaches exactly one case; values without a case fall to default and set
		// nothing.
		for (ModuleType moduleType : ModuleType.values()) {
			switch (moduleType) {
				case HELPDESK:
					helpdeskEnabled = isEnabledFor(ModuleType.HELPDESK.toString());
					helpdeskVisible = isVisibleFor(ModuleType.HELPDESK.toString());
					break;
				case OSR:
					osrEnabled = isEnabledFor(ModuleType.OSR.toString());
					osrVisible = isVisibleFor(ModuleType.OSR.toString());
					break;
				case EVENT:
					eventsEnabled = isEnabledFor(ModuleType.EVENT.toString());
					eventsVisible = isVisibleFor(ModuleType.EVENT.toString());
					break;
				case POLL:
					pollsEnabled = isEnabledFor(ModuleType.POLL.toString());
					pollsVisible = isVisibleFor(ModuleType.POLL.toString());
					break;
				case NOTICEBOARD:
					noticeboardEnabled = isEnabledFor(ModuleType.NOTICEBOARD.toString());
					noticeboardVisible = isVisibleFor(ModuleType.NOTICEBOARD.toString());
					break;
				case CMS:
					cmsEnabled = isEnabledFor(ModuleType.CMS.toString());
					cmsVisible = isVisibleFor(ModuleType.CMS.toString());
					break;
				case INVOICE:
					invoiceEnabled = isEnabledFor(ModuleType.INVOICE.toString());
					invoiceVisible = isVisibleFor(ModuleType.INVOICE.toString());
					break;
				case FNB:
					isEnabledFor(ModuleType.FNB.toString());
					isVisibleFor(ModuleType.FNB.toString());
					break;
				case VISITOR:
					visitorEnabled = isEnabledFor(ModuleType.VISITOR.toString());
					visitorVisible = isVisibleFor(ModuleType.VISITOR.toString());
					break;
				case QUICK_CALL:
					quickCallEnabled = isEnabledFor(ModuleType.QUICK_CALL.toString());
					quickCallVisible = isVisibleFor(ModuleType.QUICK_CALL.toString());
					break;
				case FITOUTS:
					isEnabledFor(ModuleType.FITOUTS.toString());
					isVisibleFor(ModuleType.FITOUTS.toString());
					break;
				case ABOUTUS:
					isEnabledFor(ModuleType.ABOUTUS.toString());
					aboutUsVisible = isVisibleFor(ModuleType.ABOUTUS.toString());
					break;
				case OTHERPROJECT:
					isEnabledFor(ModuleType.OTHERPROJECT.toString());
					otherProjectVisible = isVisibleFor(ModuleType.OTHERPROJECT.toString());
					break;
				case ABOUTCOMPLEX:
					isEnabledFor(ModuleType.ABOUTCOMPLEX.toString());
					aboutComplexVisible = isVisibleFor(ModuleType.ABOUTCOMPLEX.toString());
					break;
				case CONCIERGE:
					isEnabledFor(ModuleType.CONCIERGE.toString());
					conciergeVisible = isVisibleFor(ModuleType.CONCIERGE.toString());
					break;
				case RESIDENTMANUAL:
					isEnabledFor(ModuleType.RESIDENTMANUAL.toString());
					residentManualVisible = isVisibleFor(ModuleType.RESIDENTMANUAL.toString());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns the first rule whose module name equals the module's toString() exactly, case
	 * included. Returns null when there is no schedule or no match.
	 */
	public FeeRule findFeature(ModuleType moduleType) {
		if (featureSource != null) {
			for (FeeRule feature : featureSource.getLockFees()) {
				if (feature.getModuleName().equals(moduleType.toString())) {
					return feature;
				}
			}
		}

		return null;
	}

	public final boolean isEnabledFor(String type) {
		boolean enabled = false;
		// Matching ignores case and keeps scanning, so the last matching rule wins, and the result
		// is false when nothing matches. For example, rules "poll" active and "POLL" inactive give
		// false for "POLL".
		for (FeeRule feature : this.featureSource.getLockFees()) {
			if (feature.getModuleName().equalsIgnoreCase(type)) {
				enabled = feature.getActive();
			}
		}
		return enabled;
	}

	public final boolean isVisibleFor(String type) {
		boolean visibility = false;
		// Uses the same scan as isEnabledFor but reads getVisible. The last case-insensitive match
		// wins, and the result is false when nothing matches.
		for (FeeRule feature : this.featureSource.getLockFees()) {
			if (feature.getModuleName().equalsIgnoreCase(type)) {
				visibility = feature.getVisible();
			}
		}
		return visibility;
	}
}
