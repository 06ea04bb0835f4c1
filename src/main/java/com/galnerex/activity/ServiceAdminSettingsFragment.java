package com.galnerex.activity;

import androidx.fragment.app.Fragment;

/**
 * Named only by GeneratedOutlineSupport; this build has no service admin settings screen.
 */
public class ServiceAdminSettingsFragment extends Fragment {
}
