/*
 * Screen for the levels menu: a ViewPager with one ChapterFragment per chapter, a squares counter,
 * leaderboard and shop cards, and a banner ad. It serves as the presenter's view. onCreate builds
 * the views and the presenter and starts the chapter load, whose result arrives in
 * onChaptersLoaded and replaces the pager's fragments. onResume refreshes the presenter, may jump
 * to a chapter requested through LevelsMenuState, and shows an interstitial or cross promo when
 * pendingInterstitial is set. Selections from the popup and clicks on the cards also come back
 * here as callbacks.
 */
package net.selvovex.squarez.game.levelsmenu.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.ads.crosspromo.CrossPromo;
import net.selvovex.squarez.ui.GoogleGamesActivity;
import net.selvovex.squarez.ui.InfoDialog;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.display.LevelsMenuState;
import net.selvovex.squarez.game.levelsmenu.LevelsMenuContract;
import net.selvovex.squarez.game.levelsmenu.chapter.view.ChapterFragment;
import net.selvovex.squarez.game.levelsmenu.popup.OnLevelSelectedListener;
import net.selvovex.squarez.game.levelsmenu.presenter.LevelsPresenter;
import net.selvovex.squarez.billing.contract.BillingEvents;
import net.selvovex.squarez.shop.ui.ShopDialog;
import net.selvovex.transition.TransitionPreparer;

public class LevelsMenuActivity extends GoogleGamesActivity implements View.OnClickListener, BillingEvents, LevelsMenuContract.LevelsView, OnLevelSelectedListener {



    private TextView squarezCount;
    private AdView bannerAd;

    /**
     * This class reads it and resets it only in onResume and never sets it to true, so the request
     * to check for an ad comes from outside.
     */
    public boolean pendingInterstitial = false;
    private ViewPager viewPager;
    private ChapterPagerAdapter pagerAdapter;
    private Dialog dialog;
    private LevelsMenuContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels_menu);
        initViews();
        prepareReveal();
    }

    private void initViews() {

        squarezCount = (TextView) findViewById(R.id.squarezCount);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        findViewById(R.id.leatherboard_cardView).setOnClickListener(this);
        findViewById(R.id.shop_cardView).setOnClickListener(this);

        // The adapter starts empty, and pages appear only when onChaptersLoaded supplies
        // fragments.
        pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);

        // The presenter must exist before onResume, which calls presenter.onResume. onStart starts
        // the chapter load.
        presenter = new LevelsPresenter(this);
        presenter.onStart();

        bannerAd = (AdView) findViewById(R.id.bannerView);
        loadAds();
    }

    private void loadAds(){
        // Premium users get the banner hidden and no ad request is made. Otherwise a request is
        // built and the banner is made visible. onBillingError calls this again, so the choice
        // follows the latest isPremiumUser value.
        if(GameSettings.isPremiumUser()){
            bannerAd.setVisibility(View.GONE);
        }else{
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B5A22FD0B0CF98A738A0DD6CFD510B3B")
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("6541B18F211C556BEA8DC23804B472EC")
                    .addTestDevice("E1EA2B820546E44778F0B73BA512B1DA")
                    .addTestDevice("97CA0B1A39CB653BBA3165554427315A")
                    .build();
            bannerAd.loadAd(adRequest);
            bannerAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChaptersLoaded(List<ChapterEntity> chapters) {

        List<Fragment> fragments = new ArrayList<>();

        // Adds one fragment per chapter entity in list order, so page i shows the chapter at list
        // position i, identified by its number field.
        for(ChapterEntity chapterEntity : chapters){
            fragments.add(ChapterFragment.newInstance(chapterEntity.number));
        }
        pagerAdapter.setFragments(fragments);

        // The loaded chapters are also pushed to the leaderboard, but only when isLeaderboardStale
        // reports true.
        if(isLeaderboardStale()){
            pushChaptersToLeaderboard(chapters);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        // chapterToShow holds a 1-based chapter to jump to, with -1 meaning none. A value of 3
        // selects page 2. It is cleared only after the pager moves, so with an empty pager, or one
        // already on that page, it stays set.
        if(LevelsMenuState.chapterToShow != -1) {
            // Chapters load asynchronously from onCreate, so the pager may still be empty on the
            // first onResume. onChaptersLoaded does not read chapterToShow, so in that case the
            // jump waits for a later onResume.
            if (pagerAdapter != null && pagerAdapter.getCount() > 0 && viewPager != null && viewPager.getCurrentItem() != LevelsMenuState.chapterToShow - 1) {
                viewPager.setCurrentItem(LevelsMenuState.chapterToShow - 1);
                LevelsMenuState.chapterToShow = -1;
            }
        }
        // The flag is cleared after the check even when nothing was shown, so one request leads to
        // at most one ad check.
        if (pendingInterstitial) {
            showInterstitialIfDue();
        }
        pendingInterstitial = false;
    }

    private void showInterstitialIfDue() {
        // Each check counts an action with AdManager before asking whether an ad is due. The cross
        // promo is only the fallback when no ad is due, is skipped for premium users, and is
        // disabled once shown.
        AdManager.getInstance().countAction();
        if (AdManager.getInstance().shouldShowAd()) {
            AdManager.getInstance().showAd();
        } else if (!GameSettings.isPremiumUser() && GameSettings.shouldShowCrossPromo()) {
            CrossPromo.show(this);
            GameSettings.disableCrossPromo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter's onPause only sets its paused flag.
        presenter.onPause();
    }

    @Override
    public void showSquaresCount(int squaresCount) {
        squarezCount.setText(String.valueOf(squaresCount));
    }

    public void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
    }
    @Override
    public void showShop() {
        // The whole shop opening is inside a catch of Throwable, so a failure while preparing the
        // transition or showing the dialog is logged and the screen stays as it was.
        try {
            ShopDialog shopDialog = new ShopDialog();
            // The transition is prepared from the shop icon bitmap and the shop image view, and it
            // is applied to the dialog before the dialog is shown.
            TransitionPreparer.create(this)
                    .setBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_shop))
                    .setView(findViewById(R.id.shop_imageView))
                    .prepare(shopDialog);
            shopDialog.show(getSupportFragmentManager(),"ShopDialog");
        } catch (Throwable e) {
            Logger.logException(e,"Exception showing Shop");
        }
    }

    @Override
    public void openLeaderboards() {
        showLeaderboards();
    }

    /**
     * Passes openLeaderboards as the callback for the silent sign-in.
     */
    @Override
    public void signInAndOpenLeaderboards() {
        signInSilently(new Runnable() {
            @Override
            public void run() {
                openLeaderboards();
            }
        });
    }

    /**
     * Reloads chapters through presenter.loadChapters. It is skipped before initViews has created the
     * adapter.
     */
    public void refreshChapters() {
        if (pagerAdapter != null) {
            presenter.loadChapters();
        }
    }

    @Override
    public void startSignIn() {
        startSignInIntent();
    }

    /**
     * Left empty, so the value the presenter derives from the current chapter is not shown on this
     * screen.
     */
    @Override
    public void showChapterCount(int chapterCount) {

    }

    @Override
    public void showInfinityUnlocked() {
        InfoDialog.show(this, getString(R.string.infinity_unlocked_title), getString(R.string.infinity_unlocked_content));
    }

    @Override
    public void markDestroyed() {
        // Disposes of the chapter load through the presenter first, then dismisses any dialog.
        presenter.markDestroyed();
        dismissDialog();
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the exit uses the slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * A short vibration follows either card click.
     */
    @Override
    public void onClick(View v) {
        // Only the two cards register this listener in initViews, so these two ids are the only
        // ones handled.
        switch (v.getId()) {
            case R.id.leatherboard_cardView:
                presenter.onLeaderboardClicked();
                break;
            case R.id.shop_cardView:
                presenter.onShopClicked();
                break;

        }
        vibrateShort();
    }


    @Override
    public void onBillingReady() {
        presenter.onBillingReady();
    }

    @Override
    public void onBillingError() {
        presenter.onBillingError();
        // Runs loadAds again, so the banner is shown or hidden according to the current
        // isPremiumUser value.
        loadAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logVerbose("onActivityResult: " + requestCode);
    }

    //ViewPager
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.logVerbose("onPageScrolled: " + positionOffset + " " +positionOffsetPixels);
        }
        @Override
        public void onPageSelected(int position) {
            Logger.logVerbose("positionPageSelectedon: " + position);

        }
        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.logVerbose("onPageScrollStateChanged: " + state);

            // The counter fades out over 200 ms while the pager is being dragged or settling, and
            // fades back in once the pager is idle.
            if(state == ViewPager.SCROLL_STATE_IDLE){
                squarezCount.animate().setDuration(200).alpha(1).start();
            }else{
                squarezCount.animate().setDuration(200).alpha(0).start();
            }
        }
    };

    /**
     * Chapters are 1-based and pages 0-based, so chapter 1 shows page 0.
     */
    @Override
    public void onChapterSelected(int chapter) {
        viewPager.setCurrentItem(chapter-1);
    }
}
