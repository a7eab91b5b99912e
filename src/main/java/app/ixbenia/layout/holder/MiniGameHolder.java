/*
 * Holder for a mini game banner. A click logs an analytics event, updates the stored mini game
 * launch state and opens the game.
 */
package app.ixbenia.layout.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixtenix.ixbenia.ui.views.GWOutlineTextView;
import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWMiniGame;

import app.component.ServiceLocator;
import app.utils.CommonUtilsKt;
import ixbenia.IxbeNiaIds;
import ixbenia.IxbeNiaManager;
import app.ixbenia.events.IxbeNiaClickEvent;

public class MiniGameHolder extends IxbeniaViewHolder {

    public final ImageView bannerImage;
    public final GWOutlineTextView bannerTitle;

    public MiniGameHolder(@NonNull View view) {
        super(view);
        bannerImage = view.findViewById(IxbeNiaIds.imageview_banner_image);
        bannerTitle = view.findViewById(IxbeNiaIds.outlinetw_banner_title);
    }

    public void onItemClick(GWBaseData item, View itemContainerView) {
        ServiceLocator.getAnalytics().logEvent(new IxbeNiaClickEvent(
                item.getUnitTypeStr(), item.getAppId(),
                item.getRowIdx(), item.getColIdx(),
                item.getType().getName(), item.prepareItemConf()));

        // Precondition: the item must be a GWMiniGame, or this cast throws.
        GWMiniGame minigame = (GWMiniGame) item;
        CommonUtilsKt.incrementMiniGameLaunchCount(itemView.getContext(), minigame);
        // The stored launch count and fresh-load flag are both updated before the game is opened
        // by its id.
        CommonUtilsKt.setMiniGamesFreshLoad(itemView.getContext(), false);
        IxbeNiaManager.openMinigame(minigame.getId());
    }
}
