// Stand-in for the slider library com.smarteist.autoimageslider, which no registry here serves.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/** Makes and binds the slides that a SliderView shows one at a time. */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
