/*
 * Declares the about screen's three roles. The info side returns contact details, social page
 * links, version strings and share text, all as strings. The presenter has one action per button
 * plus version loading. The view only shows the version, composes an email from an address array,
 * a subject and a body, opens a link, or shares the app.
 */
package net.selvovex.squarez.main.about;

/**
 * AboutInfoContract is the model, AboutPresenterContract the presenter and AboutViewContract the
 * view of the about screen.
 */
public interface AboutContract {

    interface AboutInfoContract {
        String getEmail();
        String getWebsite();
        String getFacebookUrl();
        String getTwitterUrl();
        String getInstagramUrl();
        String getVersion();
        String getVersionTitle();
        String getShareText();
        String getInstagramAuthorUrl();
    }


    interface AboutPresenterContract {
        void loadVersion();
        void openAuthorPage();
        void sendEmail();
        void shareApp();
        void openWebsite();
        void openFacebook();
        void openTwitter();
        void openInstagram();
    }


    interface AboutViewContract {
        void showVersion(String version);
        void sendEmail(String[] emailArr, String emailSubject, String emailBody);
        void openUrl(String url);
        void shareApp();
    }
}
