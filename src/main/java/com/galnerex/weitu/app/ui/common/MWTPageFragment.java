package com.galnerex.weitu.app.ui.common;

import android.app.Fragment;

/**
 * Base of the main pages.
 */
public class MWTPageFragment extends Fragment {
}
