/*
 * Each Builder setter writes into one config object, and build() hands back that same object.
 */
package cn.jiguang.verifysdk.api;

/**
 * Stand-in for JVerification's auth page look: a small working replacement, not the library's
 * code. Holds the values set through the Builder.
 */
public class JVerifyUIConfig {

    public String authBGImgPath;
    public int navColor;
    public String navText;
    public int navTextColor;
    public String navReturnImgPath;
    public boolean navTransparent;
    public int logoWidth;
    public int logoHeight;
    public boolean logoHidden;
    public int logoOffsetY;
    public String logoImgPath;
    public int numberColor;
    public int numberSize;
    public int numFieldOffsetY;
    public String logBtnText;
    public int logBtnTextColor;
    public String logBtnImgPath;
    public int logBtnOffsetY;
    public String appPrivacyOneName;
    public String appPrivacyOneUrl;
    public String appPrivacyTwoName;
    public String appPrivacyTwoUrl;
    public String uncheckedImgPath;
    public String checkedImgPath;
    public boolean privacyState;
    public int privacyOffsetY;
    public int sloganTextColor;
    public int sloganOffsetY;

    private JVerifyUIConfig() {
    }

    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        public Builder setAuthBGImgPath(String v) { c.authBGImgPath = v; return this; }

        public Builder setNavColor(int v) { c.navColor = v; return this; }

        public Builder setNavText(String v) { c.navText = v; return this; }

        public Builder setNavTextColor(int v) { c.navTextColor = v; return this; }

        public Builder setNavReturnImgPath(String v) { c.navReturnImgPath = v; return this; }

        public Builder setNavTransparent(boolean v) { c.navTransparent = v; return this; }

        public Builder setLogoWidth(int v) { c.logoWidth = v; return this; }

        public Builder setLogoHeight(int v) { c.logoHeight = v; return this; }

        public Builder setLogoHidden(boolean v) { c.logoHidden = v; return this; }

        public Builder setLogoOffsetY(int v) { c.logoOffsetY = v; return this; }

        public Builder setLogoImgPath(String v) { c.logoImgPath = v; return this; }

        public Builder setNumberColor(int v) { c.numberColor = v; return this; }

        public Builder setNumberSize(int v) { c.numberSize = v; return this; }

        public Builder setNumFieldOffsetY(int v) { c.numFieldOffsetY = v; return this; }

        public Builder setLogBtnText(String v) { c.logBtnText = v; return this; }

        public Builder setLogBtnTextColor(int v) { c.logBtnTextColor = v; return this; }

        public Builder setLogBtnImgPath(String v) { c.logBtnImgPath = v; return this; }

        public Builder setLogBtnOffsetY(int v) { c.logBtnOffsetY = v; return this; }

        public Builder setAppPrivacyOne(String name, String url) {
            c.appPrivacyOneName = name;
            c.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.appPrivacyTwoName = name;
            c.appPrivacyTwoUrl = url;
            return this;
        }

        public Builder setUncheckedImgPath(String v) { c.uncheckedImgPath = v; return this; }

        public Builder setCheckedImgPath(String v) { c.checkedImgPath = v; return this; }

        public Builder setPrivacyState(boolean v) { c.privacyState = v; return this; }

        public Builder setPrivacyOffsetY(int v) { c.privacyOffsetY = v; return this; }

        public Builder setSloganTextColor(int v) { c.sloganTextColor = v; return this; }

        public Builder setSloganOffsetY(int v) { c.sloganOffsetY = v; return this; }

        public JVerifyUIConfig build() {
            return c;
        }
    }
}
