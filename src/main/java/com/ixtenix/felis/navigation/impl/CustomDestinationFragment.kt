/*
 * Fragment used as a navigation destination that, in onCreate after the superclass call, registers
 * a back handler with the fragment's navigation, bound to this fragment as lifecycle owner.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixtenix.felis.navigation.Navigation
import app.utils.getFragmentNavigation

class CustomDestinationFragment : Fragment(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses are always consumed on this destination
        getFragmentNavigation().addBackHandler(this, object : Navigation.BackHandler {
            override fun onBackPressed(): Boolean {
                return true
            }
        })
    }
}
