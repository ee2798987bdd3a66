/*
 * Replacement for cn.finalteam.galleryfinal.ThemeConfig (galleryfinal is not served). The pictures are
 * picked with the system's own gallery and camera screens, which have their own look, so the theme holds
 * nothing; it is kept because CoreConfig.Builder takes one.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    private ThemeConfig() {
    }

    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
