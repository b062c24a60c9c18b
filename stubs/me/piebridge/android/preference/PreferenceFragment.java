// Stand-in for me.piebridge's PreferenceFragment backport, which no registry here serves: on the
// API levels that the app supports the framework's PreferenceFragment does the same work.
package me.piebridge.android.preference;

public class PreferenceFragment extends android.preference.PreferenceFragment {
}
