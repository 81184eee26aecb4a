// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator, not served): only what this app calls.
package com.shizhefei.view.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** A row of tabs, one per position of an IndicatorAdapter, one of them current. */
public interface Indicator {
    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    int getCurrentItem();

    void setCurrentItem(int item, boolean anim);

    /** The tab view at this position, or null. */
    View getItemView(int item);

    void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener);

    /** Told when a tab is tapped. */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Supplies the tab views. */
    abstract class IndicatorAdapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /** Has the indicator rebuild its tabs. */
        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
