package com.zalnobex.azulejar.ui.main

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Both callbacks are empty, so registering this listener leaves the sheet's behaviour unchanged.
 */
class BottomSheetListener : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // No action needed for state changes
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // No action needed during slide
    }
}
