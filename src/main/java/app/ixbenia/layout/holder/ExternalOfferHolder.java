/*
 * Holds the views of one external offer row. It looks up the icon, texts, button and ad
 * containers, sizes the media area to a 16:9 box spanning the screen width, and shows or hides the
 * ad label according to configuration. Its item list holds a single external data entry built from
 * the app id.
 */
package app.ixbenia.layout.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtenix.ixbenia.ui.views.GWOutlineTextView;
import com.ixtenix.ixbenia.configuration.GWConfiguration;
import com.ixtenix.ixbenia.data.GWExternalData;

import ixbenia.IxbeNiaBooleanIds;
import app.ixbenia.IxbeNiaDrawableIds;
import ixbenia.IxbeNiaIds;
import androidx.appcompat.content.res.AppCompatResources;

public class ExternalOfferHolder extends IxbeniaViewHolder {
    public View container;
    public ImageView iconImage;
    public TextView titleText;
    public TextView descriptionText;
    public TextView adLabel;
    public LinearLayout adChoicesContainer;
    public LinearLayout adMediaContainer;
    public LinearLayout unitContainer;
    public Button offerButton;
    // Text view that shows the offer button's copy
    public GWOutlineTextView offerButtonCopy;

    /**
    * Holds an external offer unit.
    */
    public ExternalOfferHolder(@NonNull View view,
                               String appId, GWConfiguration configuration) {
        super(view);
        container = view;
        iconImage = view.findViewById(IxbeNiaIds.ixbeniaGamesListItemIcon);
        titleText = view.findViewById(IxbeNiaIds.ixbeniaGamesListItemTitle);
        descriptionText = view.findViewById(IxbeNiaIds.ixbeniaGamesListItemDescription);
        LinearLayout listItemTitleLayout = view.findViewById(IxbeNiaIds.ixbeniaGamesListItemTitleLayout);
        adLabel = view.findViewById(IxbeNiaIds.ixbeniaGamesListItemAdText);
        offerButton = view.findViewById(IxbeNiaIds.ixbeNiaExternalOfferButton);
        adChoicesContainer = view.findViewById(IxbeNiaIds.ixbeNiaAdChoicesContainer);
        adMediaContainer = view.findViewById(IxbeNiaIds.ixbeNiaAdMediaContainer);
        unitContainer = view.findViewById(IxbeNiaIds.ixbeNiaUnitExternalContainer);
        offerButtonCopy = view.findViewById(IxbeNiaIds.ixbeNiaExternalOfferButtonCopy);
        // Gives the holder a one-element items list, which is the list that readers of items, such
        // as the scroll impression listener, iterate.
        setItems(new GWExternalData(appId));

        // Media container spans the screen width with a 16:9 aspect ratio
        int height = (int) (container.getContext().getResources().getDisplayMetrics().widthPixels * 9f) / 16;
        // A width of 1080 gives (int)(1080 * 9f) = 9720, and integer division by 16 yields 607.
        // The existing params object is changed in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adMediaContainer.getLayoutParams();
        params.height = height;
        params.width = container.getContext().getResources().getDisplayMetrics().widthPixels;

        // Font padding comes from a boolean resource, and the blank button background is set in
        // code.
        offerButtonCopy.setIncludeFontPadding(itemView.getContext().getResources().getBoolean(IxbeNiaBooleanIds.button_font_padding));
        offerButtonCopy.setBackground(AppCompatResources.getDrawable(itemView.getContext(), IxbeNiaDrawableIds.gw_btn_blank));

        if (configuration.isShowAdLabel()) {
            adLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
            // when the label is turned off.
            adLabel.setVisibility(View.INVISIBLE);
        }
    }
}
