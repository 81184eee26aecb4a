// Stand-in for NewbieGuide's HighlightOptions (com.github.huburt-Hu:NewbieGuide): click and relative guide of one highlight.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    public View.OnClickListener onClickListener;
    public RelativeGuide relativeGuide;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        /** Returns the options this builder fills in, so later setters still reach them. */
        public HighlightOptions build() {
            return options;
        }
    }
}
