/*
 * Supplies the fixed contact, social and version text that the about screen shows. The email
 * address and website come from string resources through ResourceStrings. The social links, the
 * version and the version title are constants in code. The share text joins the version title with
 * store and website links from ShareUtils.
 */
package net.selvovex.squarez.main.about.model;

import java.util.Locale;

import net.selvovex.core.ResourceStrings;
import net.selvovex.core.ShareUtils;
import net.selvovex.squarez.R;
import net.selvovex.squarez.main.about.AboutContract;

public class AboutInfo implements AboutContract.AboutInfoContract {
    @Override
    public String getEmail() {
        return ResourceStrings.getString(R.string.email_value);
    }

    @Override
    public String getWebsite() {
        return ResourceStrings.getString(R.string.website_value);
    }

    @Override
    public String getFacebookUrl() {
        return "https://www.facebook.com/examplegame";
    }

    @Override
    public String getTwitterUrl() {
        return "https://twitter.com/examplegame";
    }

    @Override
    public String getInstagramUrl() {
        return "https://www.instagram.com/examplegame";
    }

    @Override
    public String getVersion() {
        return "1.2";
    }

    @Override
    public String getVersionTitle() {
        return "Squarez 1.2";
    }

    @Override
    public String getShareText() {
        // The share text is the version title, a blank line, the store page URL, a newline, and
        // then the website URL followed directly by the device's display-language name.
        return "Squarez 1.2\n\n" + ShareUtils.Info.getStorePageUrl() + "\n" + ShareUtils.Info.getWebsiteUrl() + Locale.getDefault().getDisplayLanguage();
    }

    @Override
    public String getInstagramAuthorUrl() {
        return "https://www.instagram.com/exampleauthor";
    }
}
