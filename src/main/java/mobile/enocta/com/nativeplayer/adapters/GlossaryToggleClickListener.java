/*
 * Flips one glossary entry's expanded flag when its row is tapped, then updates that row's
 * description visibility and small indicator icon in place.
 */
package mobile.enocta.com.nativeplayer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobile.enocta.com.nativeplayer.DataModels.WordEntry;
import mobile.enocta.com.nativeplayer.R;

class GlossaryToggleClickListener implements View.OnClickListener {
    final GlossaryExpandableAdapter adapter;
    final WordEntry entry;
    final TextView descText;
    final ImageView indicator;
    GlossaryToggleClickListener(GlossaryExpandableAdapter adapter, WordEntry entry, TextView descText, ImageView indicator) {
        this.adapter = adapter;
        this.entry = entry;
        this.descText = descText;
        this.indicator = indicator;
    }
    @Override
    public void onClick(View view) {
        // The flag is stored on the entry, so when the adapter rebinds this row later it restores
        // the same open or closed state.
        entry.setExpanded(!entry.isExpanded());
        descText.setVisibility(entry.isExpanded() ? View.VISIBLE : View.GONE);
        indicator.setImageResource(entry.isExpanded() ? R.drawable.sozluk_kucukok_kapat : R.drawable.sozluk_kucukok_ac);
    }
}
