package com.galnerex.activity;

import androidx.fragment.app.Fragment;

/**
 * Named only by GeneratedOutlineSupport; this build has no car wash order screen.
 */
public class CashRegisterCarWashOrder extends Fragment {
}
