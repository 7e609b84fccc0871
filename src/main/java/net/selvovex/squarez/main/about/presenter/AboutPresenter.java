/*
 * Turns each about-screen action into a call on the view, using values read from AboutInfo. The
 * presenter keeps no state apart from the view and the model it builds itself. Most actions open a
 * link through view.openUrl. The email action builds a message from the model's address, version
 * title and share text, while sharing is passed straight to the view.
 */
package net.selvovex.squarez.main.about.presenter;

import net.selvovex.squarez.main.about.AboutContract;
import net.selvovex.squarez.main.about.model.AboutInfo;

public class AboutPresenter implements AboutContract.AboutPresenterContract {

    private final AboutContract.AboutInfoContract info;
    private final AboutContract.AboutViewContract view;

    public AboutPresenter(AboutContract.AboutViewContract view) {
        this.view = view;
        // The model is created here instead of being passed in, so this presenter always reads the
        // fixed AboutInfo values.
        this.info = new AboutInfo();
    }

    @Override
    public void loadVersion() {
        view.showVersion(info.getVersion());
    }

    @Override
    public void openAuthorPage() {
        view.openUrl(info.getInstagramAuthorUrl());
    }

    @Override
    public void sendEmail() {
        // The recipient array holds one address. The version title becomes the subject and the
        // share text becomes the body.
        view.sendEmail(new String[]{info.getEmail()}, info.getVersionTitle(), info.getShareText());
    }

    @Override
    public void shareApp() {
        view.shareApp();
    }

    @Override
    public void openWebsite() {
        view.openUrl(info.getWebsite());
    }

    @Override
    public void openFacebook() {
        view.openUrl(info.getFacebookUrl());
    }

    @Override
    public void openTwitter() {
        view.openUrl(info.getTwitterUrl());
    }

    @Override
    public void openInstagram() {
        view.openUrl(info.getInstagramUrl());
    }
}
