/*
 * Replacement for cn.finalteam.galleryfinal.CoreConfig (galleryfinal is not served): what GalleryFinal.init
 * is given. This stand-in needs only the screen that starts picking: each open call brings its own options,
 * and the system's gallery and camera screens draw their own pictures and lists, so the image loader, theme,
 * default options and scroll listener are taken for the callers' sake.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    private final Context context;

    private CoreConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(context);
        }
    }
}
