/*
 * Base holder that keeps the data items a row shows and can collapse the row out of the list.
 */
package app.ixbenia.layout.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.ixbenia.data.GWBaseData;

import java.util.ArrayList;
import java.util.List;

public abstract class IxbeniaViewHolder extends RecyclerView.ViewHolder {
    public List<GWBaseData> items;

    public IxbeniaViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Replaces any previous list with a new one-element list.
     */
    public void setItems(GWBaseData item) {
        ArrayList<GWBaseData> i = new ArrayList<>();
        i.add(item);
        this.items = i;
    }

    public void setContainerVisible(boolean visible) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            // Hiding alone would still leave the row's space. Zero width and height make it take
            // none, and setLayoutParams below applies the change.
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }

        itemView.setLayoutParams(params);
    }
}
