package com.galnerex.weitu.app.ui.user;

import android.app.Fragment;

/**
 * The "me" page; isAPPOpen marks that an in-app page was opened.
 */
public class FragmentWetuMe extends Fragment {
	public static boolean isAPPOpen;
}
