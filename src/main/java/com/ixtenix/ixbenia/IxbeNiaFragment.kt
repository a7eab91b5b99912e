/*
 * Shows the view held by the IxbeNiaManager singleton inside a fragment and handles back presses
 * for it. The manager's container is returned as the fragment's view. Once that view exists, the
 * fragment registers itself as a back handler. A back press while the view is showing and no
 * minigame is open hides the ad banner, sends CloseIxbeNia, flags a fresh minigame load and closes
 * the view.
 */
package com.ixtenix.ixbenia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.utils.getFragmentNavigation
import app.utils.setMiniGamesFreshLoad
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.felis.navigation.Navigation
import ixbenia.IxbeNiaLayoutIds
import ixbenia.IxbeNiaManager

/**
 * The layout id given to the constructor is never inflated, because onCreateView returns the
 * shared container held by IxbeNiaManager.
 */
class IxbeNiaFragment : Fragment(IxbeNiaLayoutIds.gw_main_view),
    Navigation.BackHandler {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return IxbeNiaManager.instance.ixbeNiaContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getFragmentNavigation().addBackHandler(viewLifecycleOwner, this)
    }

    override fun onBackPressed(): Boolean {
        val ixbeNia = IxbeNiaManager.instance
        // host must be an IxbeNiaPlugin on this path, or the casts below throw.
        if (ixbeNia.isShowing() && !IxbeNiaManager.minigameOpened) {
            (IxbeNiaManager.host as IxbeNiaPlugin).hideAdBanner()
            (IxbeNiaManager.host as IxbeNiaPlugin).messenger.sendMessage("IxbeNiaPlugin", "CloseIxbeNia", "")
            setMiniGamesFreshLoad(ixbeNia.activity, true)
            ixbeNia.close2(false)
        }
        // Returns false in every case, including after closing.
        return false
    }

}
