package com.galnerex.activity;

import androidx.fragment.app.Fragment;

/**
 * Named only by GeneratedOutlineSupport; this build has no cash register settings screen.
 */
public class CashRegisterSettingsFragment extends Fragment {
}
